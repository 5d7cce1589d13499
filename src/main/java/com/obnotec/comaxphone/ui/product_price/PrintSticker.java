/*
 * Gathers the text for a product sticker. The constructor looks up an item by code, then its
 * supplier and department, through the singleton data sources, and copies names, barcode, size
 * unit name and foreseeable into fields. Every field first gets a non-null default (empty strings,
 * zeros, maxLength 20), so a missing item, supplier or department leaves those defaults in place.
 * Price, location and Tchula fields are filled only through setters. Several getters and setters
 * reshape the text on the way in or out.
 */
package com.obnotec.comaxphone.ui.product_price;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDepDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.ItemDepEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

public class PrintSticker {
    private String itemName;
    private Long itemBarcode;
    private String supplierName;
    private Double kgPrice;
    private String unitPriceText;
    private Double unitPrice;
    private String itemDepartmentName;
    /**
     * Character limit used only by getItemName; the supplier name has its own fixed limit of 24.
     */
    private Integer maxLength;
    private String StrTchula;
    private String sizeUnitName;
    private Integer foreseeable;
    private String Tchula_Mida;
    private String locationHeight;
    private String locationLength;

    public PrintSticker(String ItemCode) {

        this.itemName = "";
        this.itemBarcode = 0L;
        this.supplierName = "";
        this.kgPrice = 0.0;
        this.unitPriceText = "";
        this.unitPrice = 0.0;
        this.maxLength = 20;
        this.sizeUnitName = "";
        this.StrTchula = "";
        this.Tchula_Mida = "";
        this.locationHeight = "";
        this.locationLength = "";
        this.foreseeable = 0;
        this.itemDepartmentName = "";

        // A null result skips every lookup below, which leaves the name empty and the barcode 0.
        ItemEntity item = ItemDataSource.getInstance().findByItemC(ItemCode);

        if (item != null) {
            this.itemName = item.getItemName();
            this.itemBarcode = item.getRBarCode();

            SupplierEntity Supplier = SupplierDataSource.getInstance().findBySupplierC(item.getSpk());
            if (Supplier != null)
                this.supplierName = Supplier.getName();

            // The department number is converted to its string form because the department lookup
            // takes a String key.
            ItemDepEntity Dep = ItemDepDataSource.getInstance().findByDepC(String.valueOf(item.getDepartment()));
            if (Dep != null)
                this.itemDepartmentName = Dep.getName();

            this.sizeUnitName = item.getSizeUnitName();
            this.foreseeable = item.getForeseeable();
        }
    }

    public String getItemName() {
        // Trims first, then keeps at most maxLength characters. With the default 20, a
        // 26-character name yields its first 20, and a 12-character name comes back whole. A null
        // itemName or maxLength would throw here.
        String name = this.itemName.trim();
        name = name.substring(0, Math.min(name.length(), this.maxLength));
        return name;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Long getItemBarcode() {
        return itemBarcode;
    }

    public void setItemBarcode(Long itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public String getSupplierName() {
        String name = this.supplierName;
        // Not trimmed, unlike getItemName; a 30-character name returns its first 24 characters.
        name = name.substring(0, Math.min(name.length(), 24));
        return name;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Double getKgPrice() {
        return kgPrice;
    }

    public void setKgPrice(Double kgPrice) {
        this.kgPrice = kgPrice;
    }

    public String getUnitPriceText() {
        return unitPriceText;
    }

    public void setUnitPriceText(String unitPriceText) {
        // Each hyphen becomes a space and a colon is appended, so "per-unit" is stored as "per
        // unit:". A null argument throws.
        unitPriceText = unitPriceText.replace("-", " ");
        this.unitPriceText = unitPriceText + ":";
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getItemDepartmentName() {
        return itemDepartmentName;
    }

    public void setItemDepartmentName(String itemDepartmentName) {
        this.itemDepartmentName = itemDepartmentName;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public String getStrTchula() {
        return this.StrTchula;
    }

    public void setStrTchula(String strTchula) {
        this.StrTchula = strTchula;
    }

    public String getSizeUnitName() {
        return sizeUnitName;
    }

    public void setSizeUnitName(String sizeUnitName) {
        this.sizeUnitName = sizeUnitName;
    }

    /**
     * Set only by the constructor; this field has no setter.
     */
    public Integer getForeseeable() {
        return foreseeable;
    }


    public String getTchula_Mida() {
        return Tchula_Mida;
    }

    public void setTchula_Mida(String Tchula) {
        this.Tchula_Mida = Tchula;
    }

    public String getLocationHeight() {
        return locationHeight;
    }

    public void setLocationHeight(String locationHeight) {
        this.locationHeight = locationHeight;
    }

    public String getLocationLength() {
        return locationLength;
    }

    public void setLocationLength(String locationLength) {
        // A literal "0" is stored as an empty string. Any other value, including "00", is kept as
        // given. A null argument throws.
        if (locationLength.equals("0"))
            locationLength= "";

        this.locationLength = locationLength;
    }

}
