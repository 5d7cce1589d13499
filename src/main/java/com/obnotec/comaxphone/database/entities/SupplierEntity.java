/*
 * Holds one supplier record and exposes its fields both through plain getters and setters and
 * through interface methods that alias them: getName and getSuppliersName return Nm, getSupKod
 * returns Kod, getSuppliersCode returns C. Some getters supply defaults when a field is null or
 * empty. isSupplierStoreMust216 decides per store from SwNotMust216 and a comma-delimited store
 * list in StrNotMust216Store. isSelected carries a selection flag that is set and read through the
 * overridden interface methods.
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.view_model.ISupplier;

public class SupplierEntity implements ISupplier, ISelectedEntity, ISelectorEntity {
    private Long CompanyC = null;
    private Long C = null;
    private String Kod;
    private String Nm;
    private Integer SwDocType;
    private Integer SpkType;
    private String AczDis;
    /**
     * These initial values apply only to the no-argument constructor; the full constructor
     * overwrites them with whatever is passed, null included.
     */
    private String ListReturnType1 = "";
    private String ListReturnType2 = "";
    private Integer RadioHechzerBy = 0;
    private Integer swSupplyMarlog = 0;
    private String SwDutyFreeVAT = "0";

    private String SwNotMust216 = "0";

    private String invalidStores;
    private String invalidDepartments;
    private String Hasimat_EDIRegType;

    private boolean isSelected = false;

    /**
     * SwHzmToday is not a constructor parameter, so it stays false until setSwHzmToday is called.
     */
    private boolean SwHzmToday = false;

    private String StrNotMust216Store = "";

    private String DateStopHechzer;

    private String DateStopSaleBuy;

    public SupplierEntity() {
    }

    /**
     * Parameter order differs from field order: DateStopHechzer comes right after AczDis, and
     * DateStopSaleBuy comes after RadioHechzerBy.
     */
    public SupplierEntity(Long CompanyC, Long C, String Kod, String Nm,
                          Integer SwDocType, Integer SpkType, String AczDis, String DateStopHechzer,
                          String ListReturnType1, String ListReturnType2,
                          Integer RadioHechzerBy, String DateStopSaleBuy, Integer swSupplyMarlog,
                          String SwDutyFreeVAT, String SwNotMust216,
                          String invalidStores, String invalidDepartments, String Hasimat_EDIRegType,
                          boolean isSelected, String StrNotMust216Store) {
        this.CompanyC = CompanyC;
        this.C = C;
        this.Kod = Kod;
        this.Nm = Nm;
        this.SwDocType = SwDocType;
        this.SpkType = SpkType;
        this.AczDis = AczDis;
        this.DateStopHechzer = DateStopHechzer;
        this.ListReturnType1 = ListReturnType1;
        this.ListReturnType2 = ListReturnType2;
        this.RadioHechzerBy = RadioHechzerBy;
        this.DateStopSaleBuy = DateStopSaleBuy;
        this.swSupplyMarlog = swSupplyMarlog;
        this.SwDutyFreeVAT = SwDutyFreeVAT;
        this.SwNotMust216 = SwNotMust216;
        this.invalidStores = invalidStores;
        this.invalidDepartments = invalidDepartments;
        this.Hasimat_EDIRegType = Hasimat_EDIRegType;
        this.isSelected = isSelected;
        this.StrNotMust216Store = StrNotMust216Store;
    }


    public Long getC() {
        return C;
    }

    public void setC(String c) {
        // Parses the text into C and ignores any failure, e.g. "12" sets C to 12, while "abc" or
        // null leaves C at its previous value.
        try {
            this.C = Long.parseLong(c);
        } catch (Exception ignored) {
        }
    }

    @Override
    public String getKod() {
        return Kod;
    }

    public void setKod(String kod) {
        this.Kod = kod;
    }

    public String getNm() {
        return Nm;
    }

    @Override
    public String getStrC() {
        // String.valueOf receives a Long, so a null C gives the text "null" and 12 gives "12".
        return String.valueOf(this.getC());
    }

    @Override
    public String getName() {
        return this.getNm();
    }

    public void setNm(String nm) {
        this.Nm = nm;
    }

    public Integer getSwDocType() {
        return SwDocType;
    }

    public void setSwDocType(Integer swDocType) {
        this.SwDocType = swDocType;
    }

    public Integer getSpkType() {
        return SpkType;
    }

    public void setSpkType(Integer spkType) {
        SpkType = spkType;
    }

    public String getAczDis() {
        return AczDis;
    }

    public void setAczDis(String aczDis) {
        AczDis = aczDis;
    }

    @Override
    public String getSuppliersName() {
        return this.getNm();
    }

    @Override
    public Long getSuppliersKod() {
        // Parses Kod each call and throws NumberFormatException when Kod is null or not numeric;
        // unlike setC(String), it does not catch the failure.
        return Long.parseLong(this.getKod());
    }

    @Override
    public Long getSuppliersCode() {
        return this.getC();
    }

    @Override
    public String getSupplierDateStopHechzer() {
        return this.getDateStopHechzer();
    }

    @Override
    public String getSupKod() {
        return this.getKod();
    }

    public Long getCompanyC() {
        return this.CompanyC;
    }

    public void setCompanyC(Long CompanyC) {
        this.CompanyC = CompanyC;
    }

    public boolean isSwHzmToday() {
        return SwHzmToday;
    }

    public void setSwHzmToday(boolean swHzmToday) {
        SwHzmToday = swHzmToday;
    }

    public String getDateStopHechzer() {
        return DateStopHechzer;
    }

    public void setDateStopHechzer(String dateStopHechzer) {
        DateStopHechzer = dateStopHechzer;
    }

    public String getListReturnType1() {
        return ListReturnType1;
    }

    public void setListReturnType1(String listReturnType1) {
        ListReturnType1 = listReturnType1;
    }

    public String getListReturnType2() {
        return ListReturnType2;
    }

    public void setListReturnType2(String listReturnType2) {
        ListReturnType2 = listReturnType2;
    }

    public Integer getRadioHechzerBy() {
        return RadioHechzerBy;
    }

    public void setRadioHechzerBy(Integer radioHechzerBy) {
        RadioHechzerBy = radioHechzerBy;
    }

    public String getDateStopSaleBuy() {
        return DateStopSaleBuy;
    }

    public void setDateStopSaleBuy(String dateStopSaleBuy) {
        DateStopSaleBuy = dateStopSaleBuy;
    }

    public void setC(Long c) {
        this.C = c;
    }


    public void setSwSupplyMarlog(Integer swSupplyMarlog) {
        this.swSupplyMarlog = swSupplyMarlog;
    }

    public Integer getSwSupplyMarlog() {
        // A null field reads as 0, so callers always get a value.
        return swSupplyMarlog == null ? 0 : swSupplyMarlog;
    }

    public void setSwDutyFreeVAT(String SwDutyFreeVAT) {
        this.SwDutyFreeVAT = SwDutyFreeVAT;
    }

    public String getSwDutyFreeVAT() {
        // A null or empty field reads as "0"; any other text is returned unchanged.
        return SwDutyFreeVAT == null || SwDutyFreeVAT.equals("") ? "0" : SwDutyFreeVAT;
    }

    public String getInvalidStores() {
        return invalidStores;
    }

    public void setInvalidStores(String invalidStores) {
        this.invalidStores = invalidStores;
    }

    @Override
    public boolean getIsSelected() {
        return this.isSelected;
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getSwNotMust216() {
        return this.SwNotMust216;
    }

    public void setSwNotMust216(String SwNotMust216) {
        this.SwNotMust216 = SwNotMust216;
    }

    public String getInvalidDepartments() {
        return this.invalidDepartments;
    }

    public void setInvalidDepartments(String invalidDepartments) {
        this.invalidDepartments = invalidDepartments;
    }

    public String getHasimat_EDIRegType() {
        return this.Hasimat_EDIRegType;
    }

    public void setHasimat_EDIRegType(String Hasimat_EDIRegType) {
        this.Hasimat_EDIRegType = Hasimat_EDIRegType;
    }

    public String getStrNotMust216Store() {
        return StrNotMust216Store;
    }

    public void setStrNotMust216Store(String strNotMust216Store) {
        StrNotMust216Store = strNotMust216Store;
    }

    public boolean isSupplierStoreMust216(String store) {
        // Any SwNotMust216 value other than "0" falls through to the store list. The method
        // assumes both SwNotMust216 and StrNotMust216Store are non-null.
        if (this.getSwNotMust216().equals("0"))
            return true;

        String stores = this.getStrNotMust216Store().trim();
        // An empty list or a lone comma marks no store as required.
        if (stores.equals("") || stores.equals(","))
            return false;

        // Matches only entries wrapped in commas. With list ",3,7,", store "7" gives false and
        // store "5" gives true; with list "3,7", store "3" gives true because ",3," is absent.
        return !stores.contains("," + store + ",");
    }


}
