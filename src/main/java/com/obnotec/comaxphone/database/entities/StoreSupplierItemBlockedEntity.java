/*
 * Plain data holder for one blocked store, supplier and item combination, with a nullable Long
 * identifier and three required long values.
 */
package com.obnotec.comaxphone.database.entities;

public class StoreSupplierItemBlockedEntity {
    private Long id;
    private long store;
    private long supplier;
    private long item;

    public StoreSupplierItemBlockedEntity(Long id, long store, long supplier, long item) {
        this.id = id;
        this.store = store;
        this.supplier = supplier;
        this.item = item;
    }

    public StoreSupplierItemBlockedEntity(){}

    /**
     * The field is called id, but it is read and written through getC and setC, which are the
     * names StoreSupplierItemBlockedEntityDao uses for its key property.
     */
    public Long getC() {
        return id;
    }

    public void setC(Long id) {
        this.id = id;
    }

    public long getStore() {
        return store;
    }

    public void setStore(long store) {
        this.store = store;
    }

    public long getSupplier() {
        return supplier;
    }

    public void setSupplier(long supplier) {
        this.supplier = supplier;
    }

    public long getItem() {
        return item;
    }

    public void setItem(long item) {
        this.item = item;
    }
}
