/*
 * Plain value holder pairing a store value with a supplier value, plus a nullable Long c.
 */
package com.obnotec.comaxphone.database.entities;

public class StoreSupplierBlockedEntity {
    /**
     * Being a boxed Long, c can stay null, while store and supplier are primitives that stay 0
     * when the no-argument constructor is used.
     */
    private Long c;
    private long store;
    private long supplier;

    public StoreSupplierBlockedEntity(Long c, long store, long supplier) {
        this.c = c;
        this.store = store;
        this.supplier = supplier;
    }

    public StoreSupplierBlockedEntity() {
    }

    public Long getC() {
        return c;
    }

    public void setC(Long c) {
        this.c = c;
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
}
