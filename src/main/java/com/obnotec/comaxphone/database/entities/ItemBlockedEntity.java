/*
 * Plain holder for one row: its own id, a store id, an item id and two date strings, read and
 * written by ItemBlockedEntityDao. The no-argument constructor leaves id null, so an insert takes
 * its key from SQLite. It also sets both date strings to empty text rather than null, so they are
 * stored as empty TEXT instead of NULL. The DAO uses the full constructor when it reads a row.
 */
package com.obnotec.comaxphone.database.entities;

public class ItemBlockedEntity {
    private Long id;
    private Long store;
    private Long item;
    private String Store_DateStop_Buy;
    private String Store_DateStop_Sell;

    public ItemBlockedEntity() {
        this.store = null;
        this.item = null;
        this.Store_DateStop_Buy = "";
        this.Store_DateStop_Sell = "";
    }

    public ItemBlockedEntity(Long id, Long store, Long item, String Store_DateStop_Buy, String Store_DateStop_Sell) {
        this.id = id;
        this.store = store;
        this.item = item;
        this.Store_DateStop_Buy = Store_DateStop_Buy;
        this.Store_DateStop_Sell = Store_DateStop_Sell;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getItem() {
        return this.item;
    }

    public void setItem(Long item) {
        this.item = item;
    }

    public Long getStore() {
        return this.store;
    }

    public void setStore(Long store) {
        this.store = store;
    }

    public String getStore_DateStop_Buy() {
        return this.Store_DateStop_Buy;
    }

    public void setStore_DateStop_Buy(String Store_DateStop_Buy) {
        this.Store_DateStop_Buy = Store_DateStop_Buy;
    }

    public String getStore_DateStop_Sell() {
        return this.Store_DateStop_Sell;
    }

    public void setStore_DateStop_Sell(String Store_DateStop_Sell) {
        this.Store_DateStop_Sell = Store_DateStop_Sell;
    }


}
