/*
 * Holds one row of a balance-based internal-order listing: an item's code, barcode and name, two
 * balance figures, a sales count, a flag, and department, group and supplier fields.
 * convertFromJson builds a row from a JSON object. convertToOrderItem turns a row into an
 * InternalOrderItemEntity line of a given order, reusing a line already present for the same item.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.InternalOrderItemDataSource;

import org.json.JSONObject;

public class InternalOrderByBalanceItemEntity {
    private Long id;
    private Long item_C = 0L;
    private String barcode = "";
    private String code = "";
    private String productName = "";
    /**
     * convertFromJson never sets quantity, so rows built from JSON keep 0.0 until a caller sets
     * it. convertToOrderItem copies whatever value it holds.
     */
    private Double quantity = 0.00;
    private double toStoreBalance = 0.00;
    private double fromStoreBalance = 0.00;
    private double salesCount = 0.00;
    /**
     * Filled by optInt from the key SwShakil, and 0 when that key is missing.
     */
    private int Foreseeable = 0;
    private String depCode = "";
    private String groupCode = "";
    private String supplierNm = "";
    private Long supplierC = 0L;

    public InternalOrderByBalanceItemEntity() { }

    public InternalOrderByBalanceItemEntity(Long id, Long item_C, String barcode, String code, String productName, Double quantity, double toStoreBalance, double fromStoreBalance, double salesCount, int Foreseeable, String depCode, String groupCode, String supplierNm, Long supplierC) {
        this.id = id;
        this.item_C = item_C;
        this.barcode = barcode;
        this.code = code;
        this.productName = productName;
        this.quantity = quantity;
        this.toStoreBalance = toStoreBalance;
        this.fromStoreBalance = fromStoreBalance;
        this.salesCount = salesCount;
        this.Foreseeable = Foreseeable;
        this.depCode = depCode;
        this.groupCode = groupCode;
        this.supplierNm = supplierNm;
        this.supplierC = supplierC;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getItem_C() {
        return item_C;
    }

    public void setItem_C(Long item_C) {
        this.item_C = item_C;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public double getToStoreBalance() {
        return toStoreBalance;
    }

    public void setToStoreBalance(double toStoreBalance) {
        this.toStoreBalance = toStoreBalance;
    }

    public double getFromStoreBalance() {
        return fromStoreBalance;
    }

    public void setFromStoreBalance(double fromStoreBalance) {
        this.fromStoreBalance = fromStoreBalance;
    }

    public double getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(double salesCount) {
        this.salesCount = salesCount;
    }

    /**
     * Reads each field from its key with the opt methods, which return the given default instead
     * of throwing when a key is missing or cannot be converted. A partial object therefore still
     * yields a row of zeros and empty strings. The id and quantity fields are left unset.
     */
    public static InternalOrderByBalanceItemEntity convertFromJson(JSONObject jsonObject) {
        InternalOrderByBalanceItemEntity orderByBalanceItem = new InternalOrderByBalanceItemEntity();
        try{
            orderByBalanceItem.setItem_C(jsonObject.optLong("PrtC", 0));
            // Barcode and code are read as numbers and printed with no decimals. For example,
            // 7290000000017.0 becomes "7290000000017" rather than "7.290000000017E12", and a
            // missing key becomes "0". A fractional value is rounded, so 12.6 gives "13".
            orderByBalanceItem.setBarcode(String.format("%.0f", jsonObject.optDouble("BarKod", 0.0)));
            orderByBalanceItem.setCode(String.format("%.0f", jsonObject.optDouble("PrtKod", 0.0)));
            orderByBalanceItem.setProductName(jsonObject.optString("PrtNm", ""));
            orderByBalanceItem.setFromStoreBalance(jsonObject.optDouble("FromStoreItra", 0.0));
            orderByBalanceItem.setToStoreBalance(jsonObject.optDouble("ToStoreItra", 0.0));
            orderByBalanceItem.setSalesCount(jsonObject.optDouble("CmtMcr", 0.0));
            orderByBalanceItem.setForeseeable(jsonObject.optInt("SwShakil", 0));
            orderByBalanceItem.setDepCode(jsonObject.optString("DepKod", ""));
            orderByBalanceItem.setGroupCode(jsonObject.optString("GrpKod", ""));
            orderByBalanceItem.setSupplierNm(jsonObject.optString("SpkNm", ""));
            orderByBalanceItem.setSupplierC(jsonObject.optLong("SpkC", 0L));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return orderByBalanceItem;
    }

    /**
     * If InternalOrderItemDataSource finds the order's existing line for this item, that line is
     * returned unchanged, so its quantity is not replaced by the row's. Otherwise a new line is
     * built with the row's item code, barcode, name and quantity, attached to orderId. This method
     * makes no insert call, so the caller decides whether to store the new line.
     */
    public static InternalOrderItemEntity convertToOrderItem(InternalOrderByBalanceItemEntity byOrderBalanceItem, Long orderId) {
        InternalOrderItemEntity item = InternalOrderItemDataSource.getInstance().findByItemC(byOrderBalanceItem.getItem_C(), orderId);
        if (item != null) {
            return item;
        }
        InternalOrderItemEntity newItem = new InternalOrderItemEntity();
        try{
            newItem.setItem_C(byOrderBalanceItem.getItem_C());
            newItem.setBarcode(byOrderBalanceItem.getBarcode());
            newItem.setProductName(byOrderBalanceItem.getProductName());
            newItem.setQuantity(byOrderBalanceItem.getQuantity());
            newItem.setParentEntityId(orderId);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return newItem;
    }

    public int getForeseeable() {
        return Foreseeable;
    }

    public void setForeseeable(int foreseeable) {
        Foreseeable = foreseeable;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public Long getSupplierC() {
        return supplierC;
    }

    public void setSupplierC(Long supplierC) {
        this.supplierC = supplierC;
    }

    public String getSupplierNm() {
        return supplierNm;
    }

    public void setSupplierNm(String supplierNm) {
        this.supplierNm = supplierNm;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
