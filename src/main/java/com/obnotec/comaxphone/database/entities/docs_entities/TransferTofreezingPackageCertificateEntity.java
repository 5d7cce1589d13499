/*
 * A plain data holder for one item line inside a numbered package, tied to its parent record by
 * parentEntityId. It has only fields, two constructors and getters and setters, with no logic.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

/**
 * Item quantity packed into one numbered package of a transfer-to-freezing certificate.
 */
public class TransferTofreezingPackageCertificateEntity {

    private Long id;
    /**
     * Boxed and null until set; this id links the line to its parent record.
     */
    private Long parentEntityId;
    /**
     * packageNumber and packageType are primitive ints and default to 0.
     */
    private int packageNumber;
    /**
     * item_C, the text fields and quantity start non-null for the no-argument constructor; the
     * full constructor can replace them with null.
     */
    private Long item_C = 0L;
    private String barcode = "";
    private String itemName = "";
    private Double quantity = 0D;
    private int packageType;
    private String dateTokef = "";


    public TransferTofreezingPackageCertificateEntity() {
    }

    /**
     * Copies every argument as given, with no checks, so the field defaults do not apply to this
     * path.
     */
    public TransferTofreezingPackageCertificateEntity(Long id, Long parentEntityId, int packageNumber, Long item_C, String barcode, String itemName, Double quantity, int packageType, String dateTokef) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.packageNumber = packageNumber;
        this.item_C = item_C;
        this.barcode = barcode;
        this.itemName = itemName;
        this.quantity = quantity;
        this.packageType = packageType;
        this.dateTokef = dateTokef;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentEntityId() {
        return parentEntityId;
    }

    public void setParentEntityId(Long parentEntityId) {
        this.parentEntityId = parentEntityId;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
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

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getDateTokef() {
        return dateTokef;
    }

    public void setDateTokef(String dateTokef) {
        this.dateTokef = dateTokef;
    }


}
