/*
 * Copies one refresh row's JSON fields into plain fields, using empty strings or zero for missing
 * keys.
 */
package com.obnotec.comaxphone.ui.marlog.refresh;

import org.json.JSONObject;

public class RefreshData {

    String itemName = "";
    String itemCode = "";

    String fromLine = "";
    String fromColumn = "";
    String fromLevel = "";

    String toLine = "";
    String toColumn = "";
    String toLevel = "";

    int facing = 0;
    double balance = 0;
    double qty = 0;

    public static RefreshData fromJson(JSONObject object){
        RefreshData data = new RefreshData();

        data.itemName = object.optString("PrtNm","");
        // BarKod is read as a double and printed without decimals, so 7290001 shows as "7290001";
        // a missing key gives "0".
        data.itemCode =  String.format("%.0f", object.optDouble("BarKod",0));
        data.fromLine = object.optString("SLineFrom","");
        data.fromColumn = object.optString("SColumnFrom","");
        data.fromLevel = object.optString("SHeightFrom","");

        data.toLine = object.optString("SLineTo","");
        data.toColumn = object.optString("SColumnTo","");
        data.toLevel = object.optString("SHeightTo","");

        data.facing = object.optInt("Facing",0);
        data.balance = object.optDouble("Itra",0.0);
        data.qty = object.optDouble("Cmt",0.0);

        return data;
    }
}
