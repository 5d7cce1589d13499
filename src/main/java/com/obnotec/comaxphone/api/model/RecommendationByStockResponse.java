/*
 * Parses a JSON reply into a ParamsBtStock plus a list of RecommendationByStock rows. fromJson
 * fills the params from the Params object and each row from the Table array through
 * RecommendationByStock.fromJson, absorbing a missing or malformed section instead of failing. The
 * four-argument constructor and the setters let callers assemble a response by hand.
 */
package com.obnotec.comaxphone.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendationByStockResponse {
    private Boolean HasMoreRows;
    private Integer TotalRows;
    private List<RecommendationByStock> Table;
    private ParamsBtStock Params;

    public RecommendationByStockResponse() {

    }

    /**
     * Stores each argument as passed, so a null table or totalRows stays null.
     */
    public RecommendationByStockResponse(Boolean hasMoreRows, Integer totalRows, ParamsBtStock params, List<RecommendationByStock> table) {
        HasMoreRows = hasMoreRows;
        TotalRows = totalRows;
        Params = params;
        Table = table;
    }

    public ParamsBtStock getParams() {
        return Params;
    }

    public void setParams(ParamsBtStock params) {
        Params = params;
    }
    public List<RecommendationByStock> getTable() {
        return Table;
    }

    public void setTable(List<RecommendationByStock> table) {
        Table = table;
    }

    public Boolean getHasMoreRows() {
        return HasMoreRows;
    }

    public void setHasMoreRows(Boolean hasMoreRows) {
        HasMoreRows = hasMoreRows;
    }

    public Integer getTotalRows() {
        return TotalRows;
    }

    public void setTotalRows(Integer totalRows) {
        TotalRows = totalRows;
    }

    /**
     * Always returns a response: HasMoreRows is always false, TotalRows is never set and stays
     * null, and Params is always a non-null ParamsBtStock.
     */
    public static RecommendationByStockResponse fromJson(JSONObject jsonObject) {
        RecommendationByStockResponse response = new RecommendationByStockResponse();
        ParamsBtStock params = new ParamsBtStock();

        try {
            // getJSONObject throws if Params is absent or not an object, which skips every setter
            // below; the catch prints the trace and attaches the unfilled params anyway.
            JSONObject jsParams = jsonObject.getJSONObject("Params");
            params.setSwBlock(jsParams.optString("SwBlock"));
            params.setSwNosaf_2(jsParams.optString("SwNosaf_2"));
            params.setSwAzmanaCmtAmr(jsParams.optString("SwAzmanaCmtAmr"));
            // These opt calls without a default give NaN for a missing number, 0 for a missing int
            // and the empty string for missing text, unlike the 0 fallbacks in
            // RecommendationByStock.fromJson.
            params.setCntEndMivza(jsParams.optDouble("CntEndMivza"));
            params.setCntMivza(jsParams.optDouble("CntMivza"));
            params.setCntPrt(jsParams.optDouble("CntPrt"));
            params.setItratDaysSpk1(jsParams.optString("ItratDaysSpk1"));
            params.setItratDaysSpk2(jsParams.optString("ItratDaysSpk2"));
            params.setItratDaysSpkDate1(jsParams.optString("ItratDaysSpkDate1"));
            params.setItratDaysSpkDate2(jsParams.optString("ItratDaysSpkDate2"));
            params.setItratDaysSpkDate2_Save(jsParams.optString("ItratDaysSpkDate2_Save"));
            params.setSwMlayMin(jsParams.optString("SwMlayMin"));
            params.setSwRikuz(jsParams.optString("SwRikuz"));
            params.setItratDaysSpkDay1(jsParams.optString("ItratDaysSpkDay1"));
            params.setItratDaysSpkDay2(jsParams.optString("ItratDaysSpkDay2"));
            params.setTMlayOnLine(jsParams.optInt("TMlayOnLine"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        response.setParams(params);
        response.setHasMoreRows(false);
        List<RecommendationByStock> recommendationByStocks = new ArrayList<>();
        try {
            // If Table is absent, is not an array or holds a non-object element, the exception is
            // swallowed before setTable runs, so getTable returns null rather than an empty or
            // partial list.
            JSONArray jsonArray = jsonObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                recommendationByStocks.add(RecommendationByStock.fromJson(jsonArray.getJSONObject(i)));
            }
            response.setTable(recommendationByStocks);
        } catch (Exception ignore) {

        }
        return response;
    }
}
