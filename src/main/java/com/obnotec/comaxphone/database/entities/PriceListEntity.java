/*
 * Holds one stored price-list row, exposed through plain getters and setters: its C identifier,
 * owning company, a numeric kod, a name and two text fields. It also implements the product and
 * selection interfaces, whose methods return fixed values and ignore their arguments, so a
 * price-list row shown as a product carries none of its own data through them. PriceListDataSource
 * looks these rows up by C.
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISelectedItem;

public class PriceListEntity implements IProductVM, ISelectedItem {
    /**
     * C is the row identifier, filled from the constructor's id parameter.
     */
    private Long C;
    /**
     * These are nullable wrapper types, so a missing company or kod stays null instead of becoming
     * zero.
     */
    private Long CompanyC = null, kod = null;
    private String nm, swMaam, sug = null;

    public PriceListEntity() {
    }

    /**
     * Parameter order differs from the field declarations because sug comes before swMaam, so
     * swapping the two string arguments silently stores each in the other field.
     */
    public PriceListEntity(Long id, Long companyC, Long kod, String nm, String sug, String swMaam) {
        this.C = id;
        this.CompanyC = companyC;
        this.kod = kod;
        this.nm = nm;
        this.sug = sug;
        this.swMaam = swMaam;
    }

    public Long getC() {
        return this.C;
    }

    public void setC(Long c) {
        this.C = c;
    }

    public Long getCompanyC() {
        return this.CompanyC;
    }

    public void setCompanyC(Long companyC) {
        CompanyC = companyC;
    }

    public Long getKod() {
        return this.kod;
    }

    public void setKod(Long kod) {
        this.kod = kod;
    }

    public String getNm() {
        return this.nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getSug() {
        return this.sug;
    }

    public void setSug(String sug) {
        this.sug = sug;
    }

    public String getSwMaam() {
        return this.swMaam;
    }

    public void setSwMaam(String swMaam) {
        this.swMaam = swMaam;
    }

    @Override
    public Long getRBarcode() {
        return null;
    }

    @Override
    public double getBuyPrice() {
        return 0;
    }

    /**
     * The interface setters, like this one, discard their argument, so nothing passed in is
     * stored.
     */
    @Override
    public void setProductBarcode(String barcode) {

    }

    @Override
    public void setProductCode(String code) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public String getItemC() {
        return null;
    }

    @Override
    public String getItemBarcode() {
        return null;
    }

    @Override
    public Double getItemCmt() {
        return null;
    }

    @Override
    public String getItemName() {
        return null;
    }

    public String getMlayEDI_LinesC() {
        return null;
    }

    /**
     * Returns 0 whatever the stored fields hold.
     */
    @Override
    public double getCurrentPrice() {
        return 0;
    }

    @Override
    public void setCurrentPrice(double currentPrice) {

    }

    @Override
    public String getCause() {
        return null;
    }

    @Override
    public String getProductC() {
        return null;
    }

    @Override
    public String getProductCode() {
        return null;
    }

    @Override
    public String getProductBarcode() {
        return null;
    }

    /**
     * Returns null instead of nm, so a name read through the product interface is absent even when
     * nm is set.
     */
    @Override
    public String getProductName() {
        return null;
    }

    @Override
    public String getProductKod() {
        return null;
    }

    @Override
    public Double getProductCmt() {
        return null;
    }

    @Override
    public Double getProductCmtAmr() {
        return null;
    }

    /**
     * Returns 0.0 rather than null, unlike the other Double getters here, so a caller unboxing the
     * result gets zero instead of a NullPointerException.
     */
    @Override
    public Double getAdditionalCmt() {
        return 0.0;
    }

    @Override
    public void setAdditionalCmt(double additionalCmt) {

    }

    public double getProductProvider() {
        return 0;
    }

    public int getProductSwDiversity() {
        return 0;
    }

    public int getProductPrtStoreBlocked() {
        return 0;
    }

    public Double getProductQuantity() {
        return null;
    }

    public boolean getProductSwBonus() {
        return false;
    }

    public String getProductCause() {
        return null;
    }

    public String getProductCauseTxt() {
        return null;
    }

    @Override
    public void setProductCause(String productCause) {

    }

    @Override
    public void setProductCauseTxt(String productCauseTxt) {

    }

    @Override
    public void setProductCmt(Double productCmt) {

    }

    @Override
    public void setProductCmtAmr(Double productCmtAmr) {

    }

    @Override
    public boolean isBlockedForProcurementNow() {
        return false;
    }

    @Override
    public String getCauseTxt() {
        return null;
    }

    @Override
    public boolean isProductArchived() {
        return false;
    }

    @Override
    public String getDateStop_HzmBuy() {
        return null;
    }

    /**
     * Returns 0, which a caller reading it as a timestamp sees as the epoch rather than a missing
     * date.
     */
    @Override
    public long getDateStop_HzmBuy_asTimestamp() {
        return 0;
    }

    @Override
    public double getQuantityInOrder() {
        return 0;
    }

    @Override
    public void setQuantityInOrder(double quantityInOrder) {

    }

    @Override
    public Long getSizeAmr() {
        return null;
    }

    /**
     * Returns an empty string, as does getSizeUnitName, while getSizeAmrName returns null.
     */
    @Override
    public String getSize() {
        return "";
    }

    @Override
    public String getSizeUnitName() {
        return "";
    }

    @Override
    public String getSizeAmrName() {
        return null;
    }

    @Override
    public void setBuyPrice(double price) {

    }

    /**
     * Returns null; no price text is derived from the row.
     */
    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getAlternativeItem() {
        return null;
    }

}
