/*
 * Holds one document line, built either from a JSON object by parse or rebuilt from the database
 * by TransferApprovalItemEntityDao through the all-fields constructor. parse copies the JSON
 * fields, then looks the item up through ItemDataSource to fill a rounded-up package count and its
 * unit name. Fields start with non-null defaults, so a key missing from the JSON still ends up
 * stored as a value and not as SQL NULL.
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;

import org.json.JSONObject;

public class TransferApprovalItemEntity {

    private Long id;

    private Long lineC = 0L;
    private String docC = "";
    private Long itemC = 0L;
    private String itemBarcode = "";
    private String itemName = "";
    private Double DocQty = 0.0;
    private Double DocConversion = 0.0;
    private String DocStrConversion = "";

    /**
     * parse never sets supplied, so a parsed line keeps -1.0 until setSupplied is called.
     */
    private Double supplied = -1.0;

    boolean Foreseeable = false;

    public TransferApprovalItemEntity() {
    }

    /**
     * Parameter order matches the column order the DAO reads, id first and foreseeable last.
     */
    public TransferApprovalItemEntity(Long id, Long lineC, String docC, Long itemC, String itemBarcode, String itemName, Double docQty, Double docConversion, String docStrConversion, Double supplied, boolean foreseeable) {
        this.id = id;
        this.lineC = lineC;
        this.docC = docC;
        this.itemC = itemC;
        this.itemBarcode = itemBarcode;
        this.itemName = itemName;
        DocQty = docQty;
        DocConversion = docConversion;
        DocStrConversion = docStrConversion;
        this.supplied = supplied;
        Foreseeable = foreseeable;
    }

    public Long getLineC() {
        return lineC;
    }

    public void setLineC(Long lineC) {
        this.lineC = lineC;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getDocQty() {
        return DocQty;
    }

    public void setDocQty(Double docQty) {
        DocQty = docQty;
    }

    public Double getSupplied() {
        return supplied;
    }

    public void setSupplied(Double supplied) {
        this.supplied = supplied;
    }

    public static TransferApprovalItemEntity parse(String docC, JSONObject item) {
        TransferApprovalItemEntity entity = new TransferApprovalItemEntity();
        entity.setDocC(docC);

        entity.setLineC(item.optLong("C", 0L));
        entity.setItemC(item.optLong("PrtC", 0L));
        // The barcode arrives as a number and is printed without decimals, e.g. 123456.0 becomes
        // "123456"; a missing key gives 0.0 and so "0", and a fractional value is rounded half up,
        // 12.5 giving "13".
        entity.setItemBarcode(String.format("%.0f", item.optDouble("BarKod", 0.0)));
        entity.setItemName(item.optString("Nm", ""));
        entity.setDocQty(item.optDouble("Cmt", 0.0));
        // Only the value 1 gives true; 0, 2 or a missing key all give false.
        entity.setForeseeable(item.optInt("SwShakil", 0) == 1);


        // The item code is looked up as a string; a null result leaves DocConversion at 0.0 and
        // DocStrConversion empty.
        ItemEntity itemEntity = ItemDataSource.getInstance().findByItemC(String.valueOf(entity.itemC));
        if (itemEntity != null) {
            try {
                // With DocQty 25 and a ProductCmtAmr of 12, 25/12 is about 2.08 and ceil gives
                // 3.0; a factor of 1 or less leaves both conversion fields at their defaults.
                if (itemEntity.getProductCmtAmr() > 1) {
                    entity.setDocConversion(Math.ceil(entity.DocQty / itemEntity.getProductCmtAmr()));
                    entity.setDocStrConversion(itemEntity.getSizeAmrName());
                }
            } catch (Exception error) {
                // conversion is optional; failures leave the defaults
            }
        }

        return entity;
    }

    public Long getItemC() {
        return itemC;
    }

    public void setItemC(Long itemC) {
        this.itemC = itemC;
    }

    public String getDocC() {
        return docC;
    }

    public void setDocC(String docC) {
        this.docC = docC;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getForeseeable() {
        return Foreseeable;
    }

    public void setForeseeable(boolean foreseeable) {
        Foreseeable = foreseeable;
    }

    public Double getDocConversion() {
        return DocConversion;
    }

    public void setDocConversion(Double docConversion) {
        DocConversion = docConversion;
    }

    public String getDocStrConversion() {
        return DocStrConversion;
    }

    public void setDocStrConversion(String docStrConversion) {
        DocStrConversion = docStrConversion;
    }
}
