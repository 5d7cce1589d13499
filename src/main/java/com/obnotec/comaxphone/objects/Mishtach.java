/*
 * Wraps one JSON record as a product entry with quantity, barcode, name, validity date, codes,
 * sizes and three optional location strings. Only the constructor reads JSON, and the getters and
 * setters then expose or replace each field one by one.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Mishtach {

    /**
     * Boxed fields, so a value the constructor never reached stays null, not 0.
     */
    private Long Prt;
    private Double Cmt;
    private String PrtBarKod;
    private String PrtNm;
    private String DateTokef;
    private Long MlayMishtachC;
    private Long Kod;
    private int Neto_Ariza;
    private int MidaAmrIn;
    private int MidaAmrIn_N;
    /**
     * The three location strings start empty so they are never null, even when parsing stops
     * early.
     */
    private String SLine = "";
    private String SColumn = "";
    private String SHeight = "";

    /**
     * The first ten keys use the throwing getters. If one is missing or mistyped, for example
     * "Cmt" holding "abc", the JSONException stops the copy there: earlier fields keep their
     * values, later boxed fields remain null and later int fields remain 0.
     */
    public Mishtach(JSONObject item) {
        try {
            Prt = item.getLong("Prt");
            Cmt = item.getDouble("Cmt");
            PrtBarKod = item.getString("PrtBarKod");
            PrtNm = item.getString("PrtNm");
            DateTokef = item.getString("DateTokef");
            MlayMishtachC = item.getLong("MlayMishtachC");
            Kod = item.getLong("Kod");
            Neto_Ariza = item.getInt("Neto_Ariza");
            MidaAmrIn = item.getInt("MidaAmrIn");
            MidaAmrIn_N = item.getInt("MidaAmrIn_N");
            // optString returns an empty string for an absent key, so an entry without location
            // data gets "" rather than an error.
            SLine = item.optString("SLine");
            SColumn = item.optString("SColumn");
            SHeight = item.optString("SHeight");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Long getPrt() {
        return Prt;
    }

    public void setPrt(Long prt) {
        Prt = prt;
    }

    public Double getCmt() {
        return Cmt;
    }

    public void setCmt(Double cmt) {
        Cmt = cmt;
    }

    public String getPrtBarKod() {
        return PrtBarKod;
    }

    public void setPrtBarKod(String prtBarKod) {
        PrtBarKod = prtBarKod;
    }

    public String getPrtNm() {
        return PrtNm;
    }

    public void setPrtNm(String prtNm) {
        PrtNm = prtNm;
    }

    public String getDateTokef() {
        return DateTokef;
    }

    public void setDateTokef(String dateTokef) {
        DateTokef = dateTokef;
    }

    public Long getMlayMishtachC() {
        return MlayMishtachC;
    }

    public void setMlayMishtachC(Long mlayMishtachC) {
        MlayMishtachC = mlayMishtachC;
    }

    public Long getKod() {
        return Kod;
    }

    public void setKod(Long kod) {
        Kod = kod;
    }

    public int getNeto_Ariza() {
        return Neto_Ariza;
    }

    public void setNeto_Ariza(int neto_Ariza) {
        Neto_Ariza = neto_Ariza;
    }

    public int getMidaAmrIn() {
        return MidaAmrIn;
    }

    public void setMidaAmrIn(int midaAmrIn) {
        MidaAmrIn = midaAmrIn;
    }

    public int getMidaAmrIn_N() {
        return MidaAmrIn_N;
    }

    public void setMidaAmrIn_N(int midaAmrIn_N) {
        MidaAmrIn_N = midaAmrIn_N;
    }

    public String getSLine() {
        return SLine;
    }

    public void setSLine(String SLine) {
        this.SLine = SLine;
    }

    public String getSColumn() {
        return SColumn;
    }

    public void setSColumn(String SColumn) {
        this.SColumn = SColumn;
    }

    public String getSHeight() {
        return SHeight;
    }

    public void setSHeight(String SHeight) {
        this.SHeight = SHeight;
    }
}
