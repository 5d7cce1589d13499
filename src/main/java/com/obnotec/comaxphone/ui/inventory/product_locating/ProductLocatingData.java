/*
 * Holds one row of the product-locating response. parse reads five required string keys and stores
 * "Prt_Halufi" as Halufi. Until parse succeeds, every field stays an empty string.
 */
package com.obnotec.comaxphone.ui.inventory.product_locating;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductLocatingData {

    private String PrtC = "";
    private String BarKod = "";
    private String Nm = "";
    private String Itra = "";
    private String Halufi = "";

    public ProductLocatingData() {

    }

    /**
     * All five reads happen before any setter runs. A missing key throws JSONException and leaves
     * the object unchanged.
     */
    public void parse(JSONObject obj) throws JSONException {
        String prtC = obj.getString("PrtC");
        String barKod = obj.getString("BarKod");
        String nm = obj.getString("Nm");
        String itra = obj.getString("Itra");
        String halufi = obj.getString("Prt_Halufi");
        setPrtC(prtC);
        setBarKod(barKod);
        setNm(nm);
        setItra(itra);
        setHalufi(halufi);
    }



    public String getPrtC() {
        return PrtC;
    }

    public String getBarKod() {
        return BarKod;
    }

    public String getNm() {
        return Nm;
    }

    public String getItra() {
        return Itra;
    }

    public String getHalufi() {
        return Halufi;
    }

    public void setPrtC(String prtC) {
        PrtC = prtC;
    }

    public void setBarKod(String barKod) {
        BarKod = barKod;
    }

    public void setNm(String nm) {
        Nm = nm;
    }

    public void setItra(String itra) {
        Itra = itra;
    }

    public void setHalufi(String halufi) {
        Halufi = halufi;
    }
}
