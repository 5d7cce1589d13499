/*
 * Describes a selected item: prices, item identifiers and barcodes, cause, getItemCmt and
 * getAdditionalCmt values, and its size.
 */
package com.obnotec.comaxphone.view_model;

import com.obnotec.comaxphone.database.datasource.SizeUnitDataSource;
import com.obnotec.comaxphone.database.entities.SizeUnitEntity;

import java.util.List;

public interface ISelectedItem {
    double getBuyPrice();
    void setBuyPrice(double newValue);
    double getCurrentPrice();
    void setCurrentPrice(double newValue);
    String getItemC();
    String getItemName();
    String getItemBarcode();
    Long getRBarcode();
    String getCause();
    String getCauseTxt();
    Double getItemCmt();
    Double getAdditionalCmt();
    void setAdditionalCmt(double newValue);
    String getSize();
    /**
     * Returns the getKod() of the first entity that findByC finds for getSize(), or an empty
     * string when the lookup throws or finds nothing.
     */
    default String getSizeUnitName() {
        List<SizeUnitEntity> sizeUnitEntities = null;
        try {
            sizeUnitEntities = SizeUnitDataSource.getInstance().findByC(getSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizeUnitEntities == null || sizeUnitEntities.isEmpty() ? "" : sizeUnitEntities.get(0).getKod();
    }

}
