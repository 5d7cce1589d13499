/*
 * Holds five values: an id, an order line number, a quantity, a surface barcode and a surface id,
 * each with a getter and setter. With the no-arg constructor, id starts null, the Long fields
 * start at 0L, qty starts at 0.0 and barcodeSurface starts at "". The five-argument constructor
 * stores its arguments exactly as given, nulls included.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

public class OrderGathering7SurfaceItemEntity implements Cloneable, Comparable<OrderGathering7SurfaceItemEntity> {
    private Long id; // id in db
    private Long orderLineC=0L;
    private Double qty=0.0;
    private String barcodeSurface="";
    private Long surfaceId=0L;

    public OrderGathering7SurfaceItemEntity() {
    }

    public OrderGathering7SurfaceItemEntity(Long id, Long orderLineC, Double qty, String barcodeSurface, Long surfaceId) {
        this.id = id;
        this.orderLineC = orderLineC;
        this.qty = qty;
        this.barcodeSurface = barcodeSurface;
        this.surfaceId = surfaceId;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public Long getOrderLineC() {
        return orderLineC;
    }

    public void setOrderLineC(Long orderLineC) {
        this.orderLineC = orderLineC;
    }


    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }


    public String getBarcodeSurface() {
        return barcodeSurface;
    }

    public void setBarcodeSurface(String barcodeSurface) {
        this.barcodeSurface = barcodeSurface;
    }

    public Long getSurfaceId() {
        return surfaceId;
    }

    public void setSurfaceId(Long surfaceId) {
        this.surfaceId = surfaceId;
    }


    @Override
    public int compareTo(OrderGathering7SurfaceItemEntity o) {
        return 0;
    }


}
