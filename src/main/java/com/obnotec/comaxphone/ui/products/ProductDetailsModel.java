/*
 * Plain holder for one product's details that ProductsActivity hands to the details screen. Every
 * field starts null and is set only through its setter, and the getters return the stored value.
 * The screen builds the image address from code, shows barcode and name on their own lines, and
 * shows each code and name pair (department, group, sub-group, supplier) on a single line.
 */
package com.obnotec.comaxphone.ui.products;

class ProductDetailsModel {
    private String name;
    private String departmentCode;
    private String departmentName;
    private String groupCode;
    private String groupName;
    private String supplierCode;
    private String supplierName;
    private String subGroupCode;
    private String subGroupName;
    /**
     * Null tells the details screen to hide the barcode line.
     */
    private Long barcode;
    /**
     * Used for the product image address, separately from barcode.
     */
    private Long code;

    public void setBarcode(Long barcode) {
        this.barcode = barcode;
    }

    public Long getBarcode() {
        return barcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    String getDepartmentCode() {
        return departmentCode;
    }

    void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    String getDepartmentName() {
        return departmentName;
    }

    void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    String getGroupCode() {
        return groupCode;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    String getGroupName() {
        return groupName;
    }

    void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    String getSupplierCode() {
        return supplierCode;
    }

    void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    String getSupplierName() {
        return supplierName;
    }

    String getSubGroupCode() {
        return subGroupCode;
    }

    void setSubGroupCode(String subGroupCode) {
        this.subGroupCode = subGroupCode;
    }

    String getSubGroupName() {
        return subGroupName;
    }

    void setSubGroupName(String subGroupName) {
        this.subGroupName = subGroupName;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Long getCode() {
        return code;
    }
}
