/*
 * Holds a local id, an order number kept as text and a serverId, all nullable because each is
 * boxed or a reference type. The no-argument constructor leaves every field null; the
 * three-argument one sets them in the order id, orderNumber, serverId.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Order number kept with the server id it was saved under.
 */
public class OrderEntity {

    private Long id;
    private String orderNumber;
    private Long serverId;


    public OrderEntity() {
    }

    public OrderEntity(Long id, String orderNumber, Long serverId) {
        this.id = id;
        this.orderNumber = orderNumber;
        this.serverId = serverId;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }


}
