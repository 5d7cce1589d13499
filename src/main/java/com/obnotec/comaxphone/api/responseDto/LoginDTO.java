/*
 * Holds the values returned by a login call, filled by parse from a JSON object. Required keys are
 * read with get methods that throw when absent, while optional keys fall back to defaults. Storing
 * SwLoMhrUpDocs also writes it into the shared Cache singleton, so parse changes state outside
 * this object.
 */
package com.obnotec.comaxphone.api.responseDto;

import com.obnotec.comaxphone.utils.Cache;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDTO {
    private String userC;
    private String lkc;
    private String logC;
    private String swSql;
    private String userCode;
    private String userName;
    private String mUser_SwAddPrt;
    private String mSwLoMhrUpDocs;
    private String deviceNo;

    private int VersToUp;
    private boolean SwMurshe_RejectEDI;

    /**
     * Boxed types, so each reads null until parse reaches its key.
     */
    private Integer blockToBuyPrices, blockToSalePrices, aSuper;
    private Long sessionID;

    private void setLkc(String s) {
        lkc = s;
    }

    public String getLkc() {
        return lkc;
    }

    private void setSwSql(String s) {
        swSql = s;
    }

    public String getSwSql() {
        return swSql;
    }

    private void setUserC(String s) {
        userC = s;
    }

    public String getUserC() {
        return userC;
    }

    private void setUserCode(String s) {
        userCode = s;
    }

    public String getUserCode() {
        return userCode;
    }

    private void setLogC(String s) {
        logC = s;
    }

    public String getLogC() {
        return logC;
    }

    private void setBlockToBuyPrices(Integer i) {
        blockToBuyPrices = i;
    }

    public Integer getBlockToBuyPrices() {
        return blockToBuyPrices;
    }

    private void setBlockToSalePrices(Integer i) {
        blockToSalePrices = i;
    }

    public Integer getBlockToSalePrices() {
        return blockToSalePrices;
    }

    private void setSuper(Integer i) {
        aSuper = i;
    }

    public Integer getaSuper() {
        return aSuper;
    }

    public void setaSuper(Integer aSuper) {
        this.aSuper = aSuper;
    }

    private void setUserName(String s) {
        userName = s;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Besides storing the value, writes it to the Cache singleton; each call overwrites the cached
     * value.
     */
    public void setSwLoMhrUpDocs(String swLoMhrUpDocs) {
        mSwLoMhrUpDocs = swLoMhrUpDocs;
        Cache.getInstance().setSwLoMhrUpDocs(swLoMhrUpDocs);
    }

    public String getSwLoMhrUpDocs() {
        return mSwLoMhrUpDocs;
    }

    public int getVersToUp() {return VersToUp;}

    public void setVersToUp(int versToUp) { VersToUp = versToUp; }

    public String getUser_SwAddPrt() {
        return mUser_SwAddPrt;
    }

    public Long getSessionID() { return sessionID; }

    public void setSessionID(Long sessionID) { this.sessionID = sessionID; }

    public void setUser_SwAddPrt(String user_swAddPrt) {
        this.mUser_SwAddPrt = user_swAddPrt;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public boolean isSwMurshe_RejectEDI() {return  SwMurshe_RejectEDI;}

    /**
     * Reads keys in a fixed order; a JSONException from any required key stops parsing, keeping
     * the fields already assigned and leaving later ones unset. The Cache write happens only if
     * parsing gets past the price and user keys.
     */
    public void parse(final JSONObject jsonObject) throws JSONException {
        setLkc(jsonObject.getString("LkC"));
        setSwSql(jsonObject.getString("SwSQL"));
        setUserC(jsonObject.getString("UserC"));
        setUserCode(jsonObject.getString("UserCode"));
        setLogC(jsonObject.getString("LogC"));
        setBlockToBuyPrices(jsonObject.getInt("SwBlockToBuyPrices"));
        setBlockToSalePrices(jsonObject.getInt("SwBlockToSalePrices"));
        setSuper(jsonObject.getInt("Super"));
        setUserName(jsonObject.getString("UserName"));
        // Optional keys with defaults: SwLoMhrUpDocs "1", VersToUp 0, Mesofon_SwAddPrt "0" and
        // DeviceNo "".
        setSwLoMhrUpDocs(jsonObject.optString("SwLoMhrUpDocs", "1"));
        setVersToUp(jsonObject.optInt("VersToUp",0));
        setUser_SwAddPrt(jsonObject.optString("Mesofon_SwAddPrt", "0"));
        setDeviceNo(jsonObject.optString("DeviceNo", ""));
        // Required key; only the value 1 sets the flag, so 0 or 2 both leave it false.
        SwMurshe_RejectEDI = jsonObject.getInt("SwMurshe_RejectEDI") == 1;
        // optLong without a default gives 0 for a missing key, so sessionID becomes 0L rather than
        // null after a full parse.
        setSessionID(jsonObject.optLong("SessionID"));
    }
}
