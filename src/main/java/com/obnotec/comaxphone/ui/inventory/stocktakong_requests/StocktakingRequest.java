/*
 * Holds one stocktaking request as read from a server JSON object. fromJSON maps the server keys
 * onto the fields, and the remaining members are plain accessors.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

import org.json.JSONObject;

public class StocktakingRequest {
    /**
     * Fields that fromJSON does not reach keep these defaults: 0, empty strings and false.
     */
    long C = 0;
    String code = "";
    String date = "";
    String groupName = "";
    long groupC;
    int type;
    boolean SwUpd_MlayTifuli = false;

    /**
     * Missing or non-numeric keys become 0 through optLong and optInt, and missing strings become
     * "" before trimming; the flag is true only when SwUpd_MlayTifuli equals 1, so 0, 2 or a
     * missing key all give false.
     */
    public static StocktakingRequest fromJSON(JSONObject jsonObject) {
        StocktakingRequest request = new StocktakingRequest();
        request.setC(jsonObject.optLong("C"));
        request.setCode(jsonObject.optString("Kod").trim());
        request.setDate(jsonObject.optString("Dt").trim());
        request.setGroupName(jsonObject.optString("NmGroup").trim());
        request.setGroupC(jsonObject.optLong("SfiraGroupC"));
        request.setType(jsonObject.optInt("SvgSfira"));
        request.setSwUpd_MlayTifuli(jsonObject.optInt("SwUpd_MlayTifuli") == 1);
        return request;
    }

    public long getC() {
        return C;
    }

    public void setC(long c) {
        C = c;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getGroupC() {
        return groupC;
    }

    public void setGroupC(long groupC) {
        this.groupC = groupC;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSwUpd_MlayTifuli() {
        return SwUpd_MlayTifuli;
    }

    public void setSwUpd_MlayTifuli(boolean swUpd_MlayTifuli) {
        SwUpd_MlayTifuli = swUpd_MlayTifuli;
    }
}
