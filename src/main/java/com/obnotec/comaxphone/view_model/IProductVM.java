/*
 * Describes a product as view models see it: identifiers, barcode, name, prices, quantity in
 * order, block and archive state, and size values, with setters for the editable fields. Its two
 * default methods turn a size value into a display name by looking it up through the
 * SizeUnitDataSource singleton and taking the first match.
 */
package com.obnotec.comaxphone.view_model;

import com.obnotec.comaxphone.database.datasource.SizeUnitDataSource;
import com.obnotec.comaxphone.database.entities.SizeUnitEntity;

import java.util.List;

public interface IProductVM {
    String getItemC();
    String getProductC();
    String getProductCode();
    String getProductBarcode();
    String getProductKod();
    String getProductName();
    void setName(String productName);
    double getQuantityInOrder();
    void setQuantityInOrder(double newValue);
    double getBuyPrice();
    void setBuyPrice(double newValue);
    double getCurrentPrice();
    void setCurrentPrice(double newValue);
    Double getProductCmt();
    void setProductCmt(Double newValue);
    String getDateStop_HzmBuy();
    long getDateStop_HzmBuy_asTimestamp();
    boolean isBlockedForProcurementNow();
    boolean isProductArchived();
    void setProductCause(String s);
    void setProductCauseTxt(String s);
    void setProductCode(String s);
    Double getAdditionalCmt();
    void setAdditionalCmt(double newValue);
    String getSize();
    String getPrice();
    void setProductBarcode(String s);
    Double getProductCmtAmr();
    void setProductCmtAmr(Double newValue);
    Long getSizeAmr();
    String getAlternativeItem();
    /**
     * Looks up getSize() through findByC and returns the first entity's getKod(). A lookup that
     * throws, returns null or returns an empty list gives an empty string, and the exception is
     * only printed.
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
    /**
     * Same lookup for getSizeAmr(). String.valueOf turns a null Long into the text "null", which
     * is then looked up like any other key.
     */
    default String getSizeAmrName() {
        List<SizeUnitEntity> sizeUnitEntities = null;
        try {
            sizeUnitEntities = SizeUnitDataSource.getInstance().findByC(String.valueOf(getSizeAmr()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizeUnitEntities == null || sizeUnitEntities.isEmpty() ? "" : sizeUnitEntities.get(0).getKod();
    }
}
