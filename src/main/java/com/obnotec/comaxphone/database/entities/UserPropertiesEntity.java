/*
 * Plain holder for a set of settings: printer type and index, stocktaking date and time, a
 * remote-printer flag, order-gathering options and a work station. UserPropertiesEntityDao reads
 * and writes it column by column. The getters and setters do no checking. The static
 * getSwRemotePrinter reads the stored rows through UserPropertiesDataSource and turns the first
 * row's remote-printer flag into the string "1" or "0".
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;

public class UserPropertiesEntity {


    /**
     * setting printer type.
     */
    private Integer TypePrint;

    /**
     * setting, printer index.
     */
    private Integer PrintIndex = 0;

    /**
     * id stays null until the DAO writes the inserted rowid into it; the stocktaking strings
     * default to empty rather than null.
     */
    private Long id = null;
    private String stocktakingDate = "";
    private String stocktakingTime = "";
    private boolean remotePrinter = false;

    /**
     * These package-private fields are primitives, so they can never be null; the DAO stores them
     * in NOT NULL columns, and here they default to false and 0.
     */
    boolean OrderGatheringMarkLastLine = false;
    int OrderGatheringAddItemToOrder = 0;
    int OrderGatheringExceedingAmount = 0;
    int OrderGatheringSearchBy = 0;
    int OrderGatheringSubmitQty = 0;

    int WorkStationC = 0;
    String WorkStationName = "";

    /**
     * Keeps the field defaults: TypePrint null, PrintIndex 0, empty stocktaking and work station
     * strings, false flags and zero counters.
     */
    public UserPropertiesEntity() {
    }

    /**
     * Assigns every argument as given, so a null PrintIndex or null strings replace the 0 and
     * empty-string defaults; the DAO calls this with nulls read from NULL columns.
     */
    public UserPropertiesEntity(Long id, Integer TypePrint, Integer PrintIndex, String stocktakingDate, String stocktakingTime, boolean remotePrinter, boolean OrderGatheringMarkLastLine, int OrderGatheringAddItemToOrder, int OrderGatheringExceedingAmount, int OrderGatheringSearchBy, int OrderGatheringSubmitQty, int WorkStationC, String WorkStationName) {
        this.id = id;
        this.TypePrint = TypePrint;
        this.PrintIndex = PrintIndex;
        this.stocktakingDate = stocktakingDate;
        this.stocktakingTime = stocktakingTime;
        this.remotePrinter = remotePrinter;
        this.OrderGatheringMarkLastLine = OrderGatheringMarkLastLine;
        this.OrderGatheringAddItemToOrder = OrderGatheringAddItemToOrder;
        this.OrderGatheringExceedingAmount = OrderGatheringExceedingAmount;
        this.OrderGatheringSearchBy = OrderGatheringSearchBy;
        this.OrderGatheringSubmitQty = OrderGatheringSubmitQty;
        this.WorkStationC = WorkStationC;
        this.WorkStationName = WorkStationName;
    }

    public Integer getTypePrint() {
        return TypePrint;
    }

    public void setTypePrint(Integer typePrint) {
        TypePrint = typePrint;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStocktakingDate() {
        return stocktakingDate;
    }

    public void setStocktakingDate(String stocktakingDate) {
        this.stocktakingDate = stocktakingDate;
    }

    public String getStocktakingTime() {
        return stocktakingTime;
    }

    public void setStocktakingTime(String stocktakingTime) {
        this.stocktakingTime = stocktakingTime;
    }

    public boolean getRemotePrinter() {
        return remotePrinter;
    }

    public void setRemotePrinter(boolean remotePrinter) {
        this.remotePrinter = remotePrinter;
    }


    /**
     * Returns "0" when no rows are stored or when the first row's remote-printer flag is false,
     * and returns "1" only when that flag is true; later rows are never examined.
     */
    public static String getSwRemotePrinter(){
        UserPropertiesDataSource instance = UserPropertiesDataSource.getInstance();
        // The size check guards the get(0) below.
        if(instance.loadAll().size() == 0){
            return "0";
        }
        if (instance.loadAll().get(0).getRemotePrinter()){
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * PrintIndex is an Integer, so this can return null even though the field starts at 0, for
     * example after the full constructor receives null.
     */
    public Integer getPrintIndex() {
        return PrintIndex;
    }

    public void setPrintIndex(Integer printIndex) {
        PrintIndex = printIndex;
    }

    public boolean getOrderGatheringMarkLastLine() {
        return OrderGatheringMarkLastLine;
    }

    public void setOrderGatheringMarkLastLine(boolean orderGatheringMarkLastLine) {
        OrderGatheringMarkLastLine = orderGatheringMarkLastLine;
    }

    public int getOrderGatheringAddItemToOrder() {
        return OrderGatheringAddItemToOrder;
    }

    public void setOrderGatheringAddItemToOrder(int orderGatheringAddItemToOrder) {
        OrderGatheringAddItemToOrder = orderGatheringAddItemToOrder;
    }

    public int getOrderGatheringExceedingAmount() {
        return OrderGatheringExceedingAmount;
    }

    public void setOrderGatheringExceedingAmount(int orderGatheringExceedingAmount) {
        OrderGatheringExceedingAmount = orderGatheringExceedingAmount;
    }

    public int getOrderGatheringSearchBy() {
        return OrderGatheringSearchBy;
    }

    public void setOrderGatheringSearchBy(int orderGatheringSearchBy) {
        OrderGatheringSearchBy = orderGatheringSearchBy;
    }

    public int getOrderGatheringSubmitQty() {
        return OrderGatheringSubmitQty;
    }

    public void setOrderGatheringSubmitQty(int orderGatheringSubmitQty) {
        OrderGatheringSubmitQty = orderGatheringSubmitQty;
    }

    public int getWorkStationC() {
        return WorkStationC;
    }

    public void setWorkStationC(int workStationC) {
        WorkStationC = workStationC;
    }

    public String getWorkStationName() {
        return WorkStationName;
    }

    public void setWorkStationName(String workStationName) {
        WorkStationName = workStationName;
    }
}
