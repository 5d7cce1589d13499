/*
 * Holds one storage location of a product from the location lookup reply: a type code, line,
 * column and height, the quantity held there, and min and max values kept as strings. parse fills
 * these from one JSON table entry. The list fragment later sets two heading flags to mark where
 * the location groups begin, and the adapter reads all of them when binding a row.
 */
package com.obnotec.comaxphone.ui.inventory.location_locating;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationProductData {

    /**
     * Compared with "3" by exact string equality in the fragment to split the list into its two
     * groups.
     */
    private String SugMikum = "";
    private String SLine = "";
    private String SColumn = "";
    private String SHeight = "";
    /**
     * May be negative, which the adapter shows in the error colour.
     */
    private double CmtInMikum = 0;
    private String MlayMax_mikum = "";
    private String MlayMin_mikum = "";
    /**
     * Not touched by parse; the fragment sets it on the first row when that row's type is "3".
     */
    private boolean subHeader1 = false;
    /**
     * Not touched by parse; the fragment sets it on the first row whose type is not "3".
     */
    private boolean subHeader2 = false;
    private int Cmt_Orech = 0;

    /**
     * Each required string key throws JSONException when missing, before any setter runs, so a
     * failed parse leaves the defaults. CmtInMikum and Cmt_Orech fall back to 0 when absent.
     */
    public void parse(JSONObject jsonObject) throws JSONException {
        String SugMikum = jsonObject.getString("SugMikum");
        String SLine = jsonObject.getString("SLine");
        String SColumn = jsonObject.getString("SColumn");
        String SHeight = jsonObject.getString("SHeight");
        double CmtInMikum = jsonObject.optDouble("CmtInMikum", 0);
        String MlayMax_mikum = jsonObject.getString("MlayMax_mikum");
        String MlayMin_mikum = jsonObject.getString("MlayMin_mikum");

        setSugMikum(SugMikum);
        setSLine(SLine);
        setSColumn(SColumn);
        setSHeight(SHeight);
        setCmtInMikum(CmtInMikum);
        setMlayMax_mikum(MlayMax_mikum);
        setMlayMin_mikum(MlayMin_mikum);
        setCmt_Orech(jsonObject.optInt("Cmt_Orech", 0));
    }

    public void setSugMikum(String SugMikum) {
        this.SugMikum = SugMikum;
    }

    public void setSLine(String SLine) {
        this.SLine = SLine;
    }

    public void setSColumn(String SColumn) {
        this.SColumn = SColumn;
    }

    public void setSHeight(String SHeight) {
        this.SHeight = SHeight;
    }

    public void setCmtInMikum(double CmtInMikum) {
        this.CmtInMikum = CmtInMikum;
    }

    public void setMlayMax_mikum(String MlayMax_mikum) {
        this.MlayMax_mikum = MlayMax_mikum;
    }

    public void setMlayMin_mikum(String MlayMin_mikum) {
        this.MlayMin_mikum = MlayMin_mikum;
    }

    public String getSugMikum() {
        return SugMikum;
    }

    public String getSLine() {
        return SLine;
    }

    public String getSColumn() {
        return SColumn;
    }

    public String getSHeight() {
        return SHeight;
    }

    public double getCmtInMikum() {
        return CmtInMikum;
    }

    public String getMlayMax_mikum() {
        return MlayMax_mikum;
    }

    public String getMlayMin_mikum() {
        return MlayMin_mikum;
    }

    public boolean isSubHeader1() {
        return subHeader1;
    }

    public void setSubHeader1(boolean subHeader1) {
        this.subHeader1 = subHeader1;
    }

    public boolean isSubHeader2() {
        return subHeader2;
    }

    public void setSubHeader2(boolean subHeader2) {
        this.subHeader2 = subHeader2;
    }

    public int getCmt_Orech() {
        return Cmt_Orech;
    }

    public void setCmt_Orech(int cmt_Orech) {
        Cmt_Orech = cmt_Orech;
    }
}
