/*
 * Describes one location of an item, given as line, column and level strings plus a balance and
 * several flags. It is built either in code or from a JSON object by parseFromJSON. The
 * no-argument constructor sets the defaults, the four-argument constructor calls it before setting
 * the position, and parseFromJSON starts from those defaults and replaces each field with a JSON
 * value or its own fallback.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONObject;

public class ItemLocation {

    private Long itemC;
    private String line;
    private String column;
    private String level;
    private Double balance;
    private int PrtCmtAmr;
    private Integer locationType;
    private boolean isAvailable;
    private boolean isFull;
    private int orderRoute;
    private Long locationC;
    private int LocationLength;
    private int SwBlockCollection;

    //Constructor
    public ItemLocation(Long itemC, String line, String column, String level) {
        // Runs the no-argument constructor first, so the fields not passed here get its defaults.
        this();
        this.itemC = itemC;
        this.line = line;
        this.column = column;
        this.level = level;

    }

    /**
     * LocationLength is not set here and keeps the int default 0.
     */
    public ItemLocation() {
        this.itemC = 0L;
        this.locationC = 0L;
        this.line = "";
        this.column = "";
        this.level = "";
        this.balance = 0D;
        this.PrtCmtAmr = 0;
        this.locationType = 0;
        this.isAvailable = false;
        this.isFull = false;
        this.SwBlockCollection = 0;
        this.orderRoute=0;
    }


    public Long getItemC() {
        return itemC;
    }

    public void setItemC(Long itemC) {
        this.itemC = itemC;
    }

    /**
     * Trims on every read, so line, column and level must be non-null, or these getters throw
     * NullPointerException.
     */
    public String getLine() {
        return line.trim();
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getColumn() {
        return column.trim();
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getLevel() {
        return level.trim();
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Integer getLocationType() {
        return locationType;
    }

    public void setLocationType(Integer locationType) {
        this.locationType = locationType;
    }


    /**
     * Uses opt reads, so a missing key never throws but yields the given fallback. The position
     * strings default to "0" here, while the constructor uses "".
     */
    public static ItemLocation parseFromJSON(JSONObject jsonObject) {
        ItemLocation itemLocation = new ItemLocation();
        itemLocation.setItemC(jsonObject.optLong("ItemC", 0L));
        // "Itra" is used when present, otherwise "CmtMikum", otherwise 0. For example,
        // {"CmtMikum": 3} gives 3.0.
        itemLocation.setBalance(jsonObject.optDouble("Itra", jsonObject.optDouble("CmtMikum", 0D)));
        itemLocation.setPrtCmtAmr(jsonObject.optInt("PrtCmtAmr", 0));
        itemLocation.setLine(jsonObject.optString("SLine", "0").trim());
        itemLocation.setColumn(jsonObject.optString("SColumn", "0").trim());
        itemLocation.setLevel(jsonObject.optString("SHeight", "0").trim());
        itemLocation.setLocationType(jsonObject.optInt("SugMikum", 0));
        // Only the value 1 marks the location full; 0, 2 or a missing key all give false.
        itemLocation.setFull(jsonObject.optInt("SwFill", 0) == 1);
        itemLocation.setOrderRoute(jsonObject.optInt("SederMaslul", 0));
        itemLocation.setLocationC(jsonObject.optLong("MikumC", 0L));
        itemLocation.setLocationLength(jsonObject.optInt("Cmt_Orech", 0));
        itemLocation.setSwBlockCollection(jsonObject.optInt("SwBlockCollection", 0));
        // isAvailable is not read from JSON, so a parsed location reports false until setAvailable
        // is called.
        return itemLocation;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public int getPrtCmtAmr() {
        return PrtCmtAmr;
    }

    public void setPrtCmtAmr(int prtCmtAmr) {
        PrtCmtAmr = prtCmtAmr;
    }

    public int getOrderRoute() {
        return orderRoute;
    }

    public void setOrderRoute(int orderRoute) {
        this.orderRoute = orderRoute;
    }

    public Long getLocationC() {
        return locationC;
    }

    public void setLocationC(Long locationC) {
        this.locationC = locationC;
    }

    public int getLocationLength() {
        return LocationLength;
    }

    public void setLocationLength(int locationLength) {
        LocationLength = locationLength;
    }

    public int getSwBlockCollection() {
        return SwBlockCollection;
    }

    public void setSwBlockCollection(int swBlockCollection) {
        SwBlockCollection = swBlockCollection;
    }
}
