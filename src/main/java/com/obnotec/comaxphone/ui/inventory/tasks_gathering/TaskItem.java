/*
 * Holds one line of a gathering task: item identity, ordered and collected quantities, location
 * line, column and height strings, and a status code. fromJson fills it from a JSON object. The
 * list fragment reads the quantity and status fields to decide which filter an item falls under,
 * and compareTo orders items by orderRoute so that sorted lists follow route order.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import org.json.JSONObject;

public class TaskItem implements Comparable<TaskItem>{
    long task = 0;
    String itemName = "";
    String itemBarcode = "";
    Double balance = 0d;
    long taskLineC = 0;
    long itemC = 0;
    /**
     * Starts at 0 and is not read by fromJson; any value above 0 takes the item out of the open
     * filter.
     */
    Double collectedQty = 0d;
    Double qty = 0d;
    int conversion = 0;
    /**
     * Has no initializer, so it is 0 unless set; it is the only sort key compareTo uses.
     */
    int orderRoute;
    String locationLine = "";
    String locationColumn = "";
    String locationHeight = "";
    /**
     * 0 until set, and fromJson never reads it; any non-zero value puts the item under missing and
     * out of open and partial.
     */
    int status = 0;
    String additionalBarcodeList = "";
    Double submitedQty = 0d;
    String noInventoryLocationList = "";

    public TaskItem(){
    }

    /**
     * Missing keys fall back to 0 for numbers and "" for strings. collectedQty, status,
     * submitedQty and noInventoryLocationList are not read here and keep their defaults.
     */
    public static TaskItem fromJson(long task, JSONObject jsonObject) {
        TaskItem taskItem = new TaskItem();
        taskItem.task = task;
        taskItem.itemName = jsonObject.optString("Nm", "");
        // A barcode sent as a string is kept as sent. A number is printed with no decimals:
        // 7290000000001.0 becomes "7290000000001". A missing value becomes "".
        Object barKod = jsonObject.opt("BarKod");
        taskItem.itemBarcode = barKod instanceof String ? (String) barKod
                : barKod instanceof Number ? String.format("%.0f", ((Number) barKod).doubleValue()) : "";
        // Android's optDouble, optLong and optInt also parse numeric strings and return the
        // fallback 0 for anything else.
        taskItem.balance = jsonObject.optDouble("StoreBalance", 0);
        taskItem.qty = jsonObject.optDouble("Cmt", 0);
        taskItem.taskLineC = jsonObject.optLong("C", 0);
        taskItem.itemC = jsonObject.optLong("PrtC", 0);
        taskItem.conversion = jsonObject.optInt("CmtAmr", 0);
        taskItem.orderRoute = jsonObject.optInt("SederMaslul", 0);
        taskItem.additionalBarcodeList = jsonObject.optString("BarkodNosaf", "");

        taskItem.locationLine = jsonObject.optString("SLine", "");
        taskItem.locationColumn = jsonObject.optString("SColumn", "");
        taskItem.locationHeight = jsonObject.optString("SHeight", "");

        return taskItem;
    }

    public long getTask() {
        return task;
    }

    public void setTask(long task) {
        this.task = task;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    /**
     * A stored 0 is treated as 1 and written back, so this never returns 0; fromJson with no
     * CmtAmr key stores 0, and the first read turns it into 1. Negative values pass through
     * unchanged.
     */
    public int getConversion() {
        if (conversion == 0) conversion = 1;
        return conversion;
    }

    public void setConversion(int conversion) {
        this.conversion = conversion;
    }

    /**
     * Location getters trim on read while setters store values as given, so a stored value can
     * carry spaces that the getter drops.
     */
    public String getLocationLine() {
        return locationLine.trim();
    }

    public void setLocationLine(String locationLine) {
        this.locationLine = locationLine;
    }

    public String getLocationColumn() {
        return locationColumn.trim();
    }

    public void setLocationColumn(String locationColumn) {
        this.locationColumn = locationColumn;
    }

    public String getLocationHeight() {
        return locationHeight.trim();
    }

    public void setLocationHeight(String locationHeight) {
        this.locationHeight = locationHeight;
    }

    public long getTaskLineC() {
        return taskLineC;
    }

    public void setTaskLineC(long taskLineC) {
        this.taskLineC = taskLineC;
    }

    public long getItemC() {
        return itemC;
    }

    public void setItemC(long itemC) {
        this.itemC = itemC;
    }

    /**
     * Returns the boxed value; if it is set to null, the fragment's numeric comparisons throw when
     * they unbox it.
     */
    public Double getCollectedQty() {
        return collectedQty;
    }

    public void setCollectedQty(Double collectedQty) {
        this.collectedQty = collectedQty;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderRoute() {
        return orderRoute;
    }

    public void setOrderRoute(int orderRoute) {
        this.orderRoute = orderRoute;
    }

    public String getAdditionalBarcodeList() {
        return additionalBarcodeList;
    }

    public Double getSubmitedQty() {
        return submitedQty;
    }

    public void setSubmitedQty(Double submitedQty) {
        this.submitedQty = submitedQty;
    }

    public String getNoInventoryLocationList() {
        return noInventoryLocationList;
    }

    public void setNoInventoryLocationList(String noInventoryLocationList) {
        this.noInventoryLocationList = noInventoryLocationList;
    }

    /**
     * Orders by orderRoute ascending only: routes 3 and 7 give -1, 7 and 3 give 1, and equal
     * routes give 0 even when other fields differ.
     */
    @Override
    public int compareTo(TaskItem taskItem) {
        Integer ordRoute = this.orderRoute;
        Integer itemOrdRoute = taskItem.getOrderRoute();
        if (ordRoute > itemOrdRoute) return 1;
        else if (ordRoute < itemOrdRoute) return -1;
        else return 0;
    }
}
