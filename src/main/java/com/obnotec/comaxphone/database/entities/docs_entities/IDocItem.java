/*
 * Common read view of a document line, so code can price, show and resolve a line without knowing
 * its concrete class.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.ItemEntity;

public interface IDocItem {
    public String getBarcode();
    public String getProductName();
    public Double getQuantity();
    public String getSize();
    public double getCurrentPrice();
    public String getSidraCode();
    public ItemEntity convertToItemEntity();
    public double getBuyPrice();
    public double getDiscount();
}
