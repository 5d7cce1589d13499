/*
 * Carries one store's settings and serves them through two interfaces. IBranch uses the getBranch*
 * methods that turn C, name and code into text, and ISelectorEntity uses getStrC, getKod and
 * getName. With the no-argument constructor, the Sw* switches start at "0", ShiuchEDI at 0 and
 * St_Mesofon_SwLikut empty, while the full constructor copies every argument as given, nulls
 * included. getStoreType and getSwShow_Get_Store replace a null field with a default on read and
 * store it, so those getters change state. getSt_Mesofon_SwLikutInt turns its raw string into a
 * number with a fallback.
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.view_model.IBranch;

import java.util.Date;

public class StoreEntity implements IBranch, ISelectorEntity {
    public StoreEntity() {
    }

    /**
     * Assigns every argument straight to its field, so a null passed for SwDateTokef or ShiuchEDI
     * replaces the "0" or 0 default with null; isChecked is not a parameter and stays false.
     */
    public StoreEntity(
            Long C,
            String name,
            Long code,
            Long companyC,
            Long priceList,
            Long scan,
            Long branch,
            Long transferStore,
            String fax,
            Long storeType,
            String order,
            String must216,
            String dateValidity,
            String storeWorkWithLayer,
            String tranzilaId,
            String place,
            String lineTotal,
            String columnTotal,
            String heightTotal,
            String terminalTotal,
            String terminalTotalNoSync,
            String SwDateTokef,
            String SwStoreWorkWithMishtachim,
            String SwHasumToStoreHasum,
            String SwNoHavaraStoreMishtach,
            String SwShow_Get_Store,
            Integer ShiuchEDI,
            Date DateClose_BuyAnd470,
            String St_Mesofon_SwLikut
    ) {
        this.C = C;
        this.name = name;
        this.code = code;
        this.CompanyC = companyC;
        this.priceList = priceList;
        this.scan = scan;
        this.branch = branch;
        this.transferStore = transferStore;
        this.fax = fax;
        this.storeType = storeType;
        this.order = order;
        this.must216 = must216;
        this.dateValidity = dateValidity;
        this.storeWorkWithLayer = storeWorkWithLayer;
        this.tranzilaId = tranzilaId;
        this.place = place;
        this.lineTotal = lineTotal;
        this.columnTotal = columnTotal;
        this.heightTotal = heightTotal;
        this.terminalTotal = terminalTotal;
        this.terminalTotalNoSync = terminalTotalNoSync;
        this.SwDateTokef = SwDateTokef;
        this.SwStoreWorkWithMishtachim = SwStoreWorkWithMishtachim;
        this.SwHasumToStoreHasum = SwHasumToStoreHasum;
        this.SwNoHavaraStoreMishtach = SwNoHavaraStoreMishtach;
        this.SwShow_Get_Store = SwShow_Get_Store;
        this.ShiuchEDI = ShiuchEDI;
        this.DateClose_BuyAnd470 = DateClose_BuyAnd470;
        this.St_Mesofon_SwLikut = St_Mesofon_SwLikut;
    }

    /**
     * Field initializers run before the constructor body, so these defaults survive only when the
     * no-argument constructor is used.
     */
    private Long C = null;

    private String name = null;

    private Long code = null;

    private Long CompanyC = null;

    private String SwDateTokef = "0";

    private String SwStoreWorkWithMishtachim = "0";

    private String SwHasumToStoreHasum = "0";

    private String SwNoHavaraStoreMishtach = "0";

    private String SwShow_Get_Store = "0";

    /**
     * Integer rather than int, so the full constructor can store null here.
     */
    private Integer ShiuchEDI = 0;

    private Date DateClose_BuyAnd470 = null;

    /**
     * Starts empty, which getSt_Mesofon_SwLikutInt reads as -1.
     */
    private String St_Mesofon_SwLikut = "";

    private boolean isChecked = false;

    private Long priceList;
    private Long scan;
    private Long branch;
    private Long transferStore;
    private String fax;
    private Long storeType;
    private String order;
    private String must216;
    private String dateValidity;
    private String storeWorkWithLayer;
    private String tranzilaId;
    private String place;
    private String lineTotal;
    private String columnTotal;
    private String heightTotal;
    private String terminalTotal;
    private String terminalTotalNoSync;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Long getC() {
        return C;
    }

    @Override
    public String getStrC() {
        // C is a Long, so String.valueOf takes the Object overload: C 12 gives "12" and an unset C
        // gives the text "null".
        return String.valueOf(C);
    }

    @Override
    public String getKod() {
        // Reports the branch code as text rather than a stored Kod field: code 305 gives "305", an
        // unset code gives "null".
        return getBranchCode();
    }

    public void setC(Long c) {
        C = c;
    }

    public void setPriceList(Long list) {
        priceList = list;
    }

    public long getPriceList() {
        return priceList;
    }

    public void setScan(Long scan) {
        this.scan = scan;
    }

    public long getScan() {
        return scan;
    }

    public void setBranch(Long branch) {
        this.branch = branch;
    }

    public Long getBranch() {
        return branch;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFax() {
        return fax;
    }

    public void setStoreType(Long storeType) {
        this.storeType = storeType;
    }

    public Long getStoreType() {
        // A null storeType is replaced by 0L and written back, so callers get 0 instead of null
        // and the field holds 0 until setStoreType changes it.
        if (storeType == null) {
            storeType = 0L;
        }
        return storeType;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    public void setMust216(String must216) {
        this.must216 = must216;
    }

    public String getMust216() {
        return must216;
    }

    public void setDateValidity(String dateValidity) {
        this.dateValidity = dateValidity;
    }

    public String getDateValidity() {
        return dateValidity;
    }

    public void setStoreWorkWithLayer(String storeWorkWithLayer) {
        this.storeWorkWithLayer = storeWorkWithLayer;
    }

    public String getStoreWorkWithLayer() {
        return storeWorkWithLayer;
    }

    public void setTranzilaId(String tranzilaId) {
        this.tranzilaId = tranzilaId;
    }

    public String getTranzilaId() {
        return tranzilaId;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlace() {
        return place;
    }

    public void setLineTotal(String lineTotal) {
        this.lineTotal = lineTotal;
    }

    public String getLineTotal() {
        return lineTotal;
    }

    public void setColumnTotal(String columnTotal) {
        this.columnTotal = columnTotal;
    }

    public String getColumnTotal() {
        return columnTotal;
    }

    public void setHeightTotal(String heightTotal) {
        this.heightTotal = heightTotal;
    }

    public String getHeightTotal() {
        return heightTotal;
    }

    public void setTerminalTotal(String terminalTotal) {
        this.terminalTotal = terminalTotal;
    }

    public String getTerminalTotal() {
        return terminalTotal;
    }

    public void setTerminalTotalNoSync(String terminalTotalNoSync) {
        this.terminalTotalNoSync = terminalTotalNoSync;
    }

    public String getTerminalTotalNoSync() {
        return terminalTotalNoSync;
    }

    public String getBranchC() {
        // Same text as getStrC: C 12 gives "12".
        return String.valueOf(getC());
    }

    public void setBranchC(String _c) {
        // Accepts only a decimal long: "12" sets C to 12, while "", "null" or "12a" throw
        // NumberFormatException, so the "null" text getBranchC gives for an unset C cannot be
        // passed back here.
        setC(Long.parseLong(_c));
    }

    public String getBranchName() {
        return getName();
    }

    public String getBranchCode() {
        // String.valueOf on the Long code: code 7 gives "7", null gives "null".
        return String.valueOf(getCode());
    }

    public Long getCompanyC() {
        return CompanyC;
    }

    public void setCompanyC(Long companyC) {
        this.CompanyC = companyC;
    }

    public Long getTransferStore() {
        return transferStore;
    }

    public void setTransferStore(Long transferStore) {
        this.transferStore = transferStore;
    }

    public String getSwDateTokef() {
        return SwDateTokef;
    }

    public void setSwDateTokef(String swDateTokef) {
        SwDateTokef = swDateTokef;
    }

    public String getSwStoreWorkWithMishtachim() {
        return SwStoreWorkWithMishtachim;
    }

    public void setSwStoreWorkWithMishtachim(String swStoreWorkWithMishtachim) {
        SwStoreWorkWithMishtachim = swStoreWorkWithMishtachim;
    }

    public String getSwHasumToStoreHasum() {
        return SwHasumToStoreHasum;
    }

    public void setSwHasumToStoreHasum(String swHasumToStoreHasum) {
        SwHasumToStoreHasum = swHasumToStoreHasum;
    }

    public String getSwNoHavaraStoreMishtach() {
        return SwNoHavaraStoreMishtach;
    }

    public void setSwNoHavaraStoreMishtach(String swNoHavaraStoreMishtach) {
        SwNoHavaraStoreMishtach = swNoHavaraStoreMishtach;
    }

    public String getSwShow_Get_Store() {
        // Puts back the "0" default when null was stored through the full constructor or the
        // setter, writing it into the field.
        if (SwShow_Get_Store == null) SwShow_Get_Store = "0";
        return SwShow_Get_Store;
    }

    public void setSwShow_Get_Store(String swShow_Get_Store) {
        SwShow_Get_Store = swShow_Get_Store;
    }

    public Integer getShiuchEDI() {
        return ShiuchEDI;
    }

    public void setShiuchEDI(Integer shiuchEDI) {
        ShiuchEDI = shiuchEDI;
    }

    public boolean isChecked() {
        // isChecked belongs to no constructor and starts false on every new instance.
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Date getDateClose_BuyAnd470() {
        return DateClose_BuyAnd470;
    }

    public void setDateClose_BuyAnd470(Date dateClose_BuyAnd470) {
        // Keeps the caller's Date instance, so later changes to that object show through this
        // getter.
        DateClose_BuyAnd470 = dateClose_BuyAnd470;
    }

    /** Parses the picking switch as an integer; -1 when missing or not a number. */
    public Integer getSt_Mesofon_SwLikutInt() {
        // Integer.parseInt does not trim or accept decimals, so "3" gives 3 but " 3", "3.0", ""
        // and "x" land in the catch and give -1.
        try {
            if (St_Mesofon_SwLikut != null) {
                return Integer.parseInt(St_Mesofon_SwLikut);
            }
            } catch (Exception e) {
        }
        // Reached for a null field and after any failed parse.
        return -1;
    }

        public String getSt_Mesofon_SwLikut() {
        // Raw value without the -1 fallback; may be null or empty.
        return St_Mesofon_SwLikut;

    }

    public void setSt_Mesofon_SwLikut(String st_Mesofon_SwLikut) {
        St_Mesofon_SwLikut = st_Mesofon_SwLikut;
    }

}
