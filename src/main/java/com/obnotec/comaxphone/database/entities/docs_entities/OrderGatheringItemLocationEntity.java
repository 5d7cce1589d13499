/*
 * Holds one storage location (line, column, height, surface) for an order line, together with that
 * location's balance and the quantities collected and transmitted there. Instances come from four
 * sources: the all-arguments constructor used when rows are read, the two constructors that copy
 * location fields from OrderGatheringItemEntity or OrderGatheringItemBySurfaceEntity, and
 * fromJson, which parses a server location object. toItemLocation turns an instance into an
 * ItemLocation. Any field a creation path does not set keeps its declared default of 0, 0.0 or
 * "0".
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.objects.ItemLocation;

import org.json.JSONObject;

public class OrderGatheringItemLocationEntity {

    /**
     * Primary key; stays null until the row is inserted, when the DAO writes the assigned row id
     * back.
     */
    private Long id;

    private Long orderLineC;
    private Integer surface = 0;
    private String line = "0";
    private String column = "0";
    private String height = "0";
    private Double balance = 0.0;
    private Double collectedQty = 0.0;
    private Double transmittedQty = 0.0;


    public OrderGatheringItemLocationEntity() {
    }

    /**
     * Sets every field exactly as given, nulls included, so the declared defaults do not apply;
     * the DAO's readEntity calls it with cursor columns in table order.
     */
    public OrderGatheringItemLocationEntity(Long id, Long orderLineC, Integer surface, String line,
            String column, String height, Double balance, Double collectedQty,
            Double transmittedQty) {
        this.id = id;
        this.orderLineC = orderLineC;
        this.surface = surface;
        this.line = line;
        this.column = column;
        this.height = height;
        this.balance = balance;
        this.collectedQty = collectedQty;
        this.transmittedQty = transmittedQty;
    }

    /**
     * Copies the order line, the location fields and the balance; surface stays 0, collectedQty
     * and transmittedQty stay 0.0, and id stays null so an insert creates a new row.
     */
    public OrderGatheringItemLocationEntity(OrderGatheringItemEntity orderGatheringItemEntity) {
        setOrderLineC(orderGatheringItemEntity.getOrderLineC());
        setColumn(orderGatheringItemEntity.getLocationColumn());
        setLine(orderGatheringItemEntity.getLocationLine());
        setHeight(orderGatheringItemEntity.getLocationHeight());
        setBalance(orderGatheringItemEntity.getBalance());
    }

    /**
     * Same copy as the previous constructor, but the surface comes from the caller instead of
     * staying 0.
     */
    public OrderGatheringItemLocationEntity(OrderGatheringItemBySurfaceEntity orderGatheringItemEntity,int surface) {
        setOrderLineC(orderGatheringItemEntity.getOrderLineC());
        setColumn(orderGatheringItemEntity.getLocationColumn());
        setLine(orderGatheringItemEntity.getLocationLine());
        setHeight(orderGatheringItemEntity.getLocationHeight());
        setBalance(orderGatheringItemEntity.getBalance());
        setSurface(surface);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLine() {
        return this.line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getColumn() {
        return this.column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public Double getCollectedQty() {
        return this.collectedQty;
    }

    public void setCollectedQty(Double collectedQty) {
        this.collectedQty = collectedQty;
    }

    public Double getTransmittedQty() {
        return this.transmittedQty;
    }

    public void setTransmittedQty(Double transmittedQty) {
        this.transmittedQty = transmittedQty;
    }

    public Long getOrderLineC() {
        return this.orderLineC;
    }

    public void setOrderLineC(Long orderLineC) {
        this.orderLineC = orderLineC;
    }

    /**
     * SLine, SColumn and SHeight each fall back to "0" when the key is missing and are trimmed, so
     * " 3 " is stored as "3"; surface, balance and both quantities keep their defaults.
     */
    public static OrderGatheringItemLocationEntity fromJson(Long lineC, JSONObject locationObj) {
        OrderGatheringItemLocationEntity itemLocation = new OrderGatheringItemLocationEntity();
        itemLocation.setOrderLineC(lineC);
        itemLocation.setLine(locationObj.optString("SLine", "0").trim());
        itemLocation.setColumn(locationObj.optString("SColumn", "0").trim());
        itemLocation.setHeight(locationObj.optString("SHeight", "0").trim());
        return itemLocation;
    }

    /**
     * Reads from the argument rather than from this instance, and carries over only the order
     * line, line, column and height.
     */
    public ItemLocation toItemLocation(OrderGatheringItemLocationEntity locationEntity) {
        return new ItemLocation(locationEntity.getOrderLineC(), locationEntity.getLine(),
                locationEntity.getColumn(), locationEntity.getHeight());
    }

    public Double getBalance() {
        return this.balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Integer getSurface() {
        return this.surface;
    }

    public void setSurface(Integer surface) {
        this.surface = surface;
    }


}
