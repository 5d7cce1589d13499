/*
 * Holds one stored price row: three amounts, an owning company, a code and a part, a start date,
 * and a combined code-part key that the DAO indexes uniquely. The persisted fields are set through
 * the constructor and the plain getters and setters, which PriceEntityDao calls when it binds
 * statements and reads cursors. The product and selection interface methods return fixed values
 * and ignore their arguments, so code that treats this row as a product sees nulls, zeros, false
 * or empty strings instead of the stored price data.
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISelectedItem;

public class PriceEntity implements IProductVM, ISelectedItem {
    /**
     * These are stored as NOT NULL REAL columns, so the primitives default to 0.0 rather than null
     * when never set.
     */
    private double
            AczDis,
            Mhr,
            CmtMhr;
    /**
     * These are nullable wrapper types: a null id lets the database assign the row id on insert,
     * and a null CompanyC is stored as NULL.
     */
    private Long id, CompanyC = null;
    /**
     * MhrC_Prt is not kept in step with MhrC and Prt automatically; it changes only through its
     * setter, the constructor or generateMhrC_Prt.
     */
    private String FromDate, MhrC, Prt, MhrC_Prt;

    public PriceEntity() {
    }

    /**
     * Parameter order matches the table's column order, which the DAO's readEntity relies on when
     * it builds an entity from a cursor row; artC fills MhrC.
     */
    public PriceEntity(Long id,
                       Long companyC,
                       String artC,
                       String prt,
                       String MhrC_Prt,
                       double mMhr,
                       String fromDate,
                       double mCmtMhr,
                       double acz_Dis) {
        this.id = id;
        this.CompanyC = companyC;
        this.MhrC = artC;
        this.Prt = prt;
        this.MhrC_Prt = MhrC_Prt;
        this.Mhr = mMhr;
        this.FromDate = fromDate;
        this.CmtMhr = mCmtMhr;
        this.AczDis = acz_Dis;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCompanyC() {
        return this.CompanyC;
    }

    public void setCompanyC(Long companyC) {
        CompanyC = companyC;
    }

    public String getMhrC() {
        return this.MhrC;
    }

    public void setMhrC(String artC) {
        this.MhrC = artC;
    }

    public String getPrt() {
        return this.Prt;
    }

    public void setPrt(String prt) {
        this.Prt = prt;
    }

    public double getMhr() {
        return this.Mhr;
    }

    public void setMhr(double mhr) {
        this.Mhr = mhr;
    }

    public String getFromDate() {
        return this.FromDate;
    }

    public void setFromDate(String from_Date) {
        this.FromDate = from_Date;
    }

    public double getCmtMhr() {
        return this.CmtMhr;
    }

    public void setCmtMhr(double cmtMhr) {
        this.CmtMhr = cmtMhr;
    }

    public double getAczDis() {
        return AczDis;
    }

    public void setAczDis(double aczDis) {
        AczDis = aczDis;
    }

    public String getMhrC_Prt() {
        return MhrC_Prt;
    }

    public void setMhrC_Prt(String mhrC_Prt) {
        this.MhrC_Prt = mhrC_Prt;
    }

    /**
     * Joins MhrC and Prt with an underscore, so MhrC "A1" and Prt "7" give "A1_7". Call it after
     * both are set, since a null MhrC or Prt throws NullPointerException from the concat calls.
     */
    public void generateMhrC_Prt() {
        this.setMhrC_Prt(this.getMhrC().concat("_").concat(this.getPrt()));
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
     * The interface setters, like this one, discard their argument, so values passed in are
     * neither stored nor persisted.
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
     * Returns 0 regardless of the stored Mhr amount; price values are read through getMhr,
     * getCmtMhr and getAczDis instead.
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

    @Override
    public Double getAdditionalCmt() {
        return null;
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
     * Returns an empty string, not null, as does getSizeUnitName, so callers can use these two
     * without a null check.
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
     * Returns null rather than any text derived from Mhr.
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
