/*
 * Holds one product's data and serves it through three interfaces by mapping their accessors onto
 * the same fields. For example, getProductCmt and getItemCmt both return amount, and getProductC,
 * getItemC and getStrC all render C as text. All three constructors start with the same default
 * assignments: zero amounts and prices, "0" flags and empty strings. They then fill fields from
 * explicit arguments or from a JSON object. The procurement-block check parses the MM/dd/yyyy text
 * in DateStop_HzmBuy against the current time. getAdditionalCmt is read-once: it hands back the
 * pending extra quantity and clears it.
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISelectedItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Entity class used to hold product data.
 * It implements interfaces IProductVM, ISelectedItem, ISelectedEntity for some shared methods.
 * </p>
 */
public class ItemEntity implements IProductVM, ISelectedItem, ISelectedEntity {
    /**
     *  C: Product Code
     */
    private Long C = null;


    /**
     * Pending extra quantity. It is set through setAdditionalCmt and consumed, then reset to 0, by
     * getAdditionalCmt.
     */
    private double mAdditionalCmt;
    private double mCurrentPrice;
    private double mBuyPrice;
    private double amaraCalculatedQty;
    /**
     * Boxed, but every constructor sets both inventory bounds to 0.0, so they are null only if a
     * setter stores null.
     */
    private Double mInventoryMax;
    private Double mInventoryMin;

    private Long CompanyC = null;
    private Long barKod = null;
    private Long spk = null;
    private Long group = null;
    /**
     * Defaults to 0.0, but the full constructor assigns its argument afterwards, so a null
     * argument leaves weight null.
     */
    private Double weight = 0d;
    private Long RBarCode;
    /**
     * getSize trims this value, so size must be non-null when getSize is called; every constructor
     * starts it as "", but the full constructor may overwrite it with null.
     */
    private String size = "";
    /**
     * Raw stored count; getCountAmr replaces null or any value of 0 or below with 1.0 and keeps
     * that replacement.
     */
    private Double countAmr = 0d;
    private Long sizeAmr;

    private String archiveDate;
    private Integer deposit;
    private Integer depositCount;
    private Integer kot;
    private Integer department;
    private String alternativeItem;
    private Integer subGroup;
    private String stopBuyDate;
    private Integer foreseeable;
    private Integer order;
    private String additionalNum;

    /**
     * Both start as "" in every constructor and change only through setProductCause and
     * setProductCauseTxt.
     */
    private String cause, causeTxt;
    /**
     * Product quantity. It is not set by the no-argument or full constructors, so getProductCmt
     * returns null until the JSON constructor or setProductCmt fills it.
     */
    private Double amount;
    /**
     * Product name
     */
    private String name;

    private Double mAmountByLenght;
    private Double mAmountByWidth;
    private Double mAmountByHeight;
    private Integer mOrderBy;

    /**
     * Stored separately from DateStop_HzmBuy; only DateStop_HzmBuy feeds the procurement-block
     * check.
     */
    private String DateStop_Buy;
    /**
     * Procurement stop date, in MM/dd/yyyy format
     */
    private String DateStop_HzmBuy;

    public void setDateStop_HzmBuy(String dateStop_HzmBuy) {
        DateStop_HzmBuy = dateStop_HzmBuy;
    }

    /**
     * Parses with the default time zone, and SimpleDateFormat is lenient by default, so
     * out-of-range parts roll over rather than fail. A parse failure is printed and yields 0.
     * Callers should rule out null first, as isBlockedForProcurementNow does.
     */
    @Override
    public long getDateStop_HzmBuy_asTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        long result = 0;
        try {
            result = sdf.parse(getDateStop_HzmBuy()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean isBlockedForProcurementNow(){
        Calendar cal = Calendar.getInstance();
        // Null or blank means not blocked. A non-blank unparseable value gives timestamp 0, which is
        // always in the past, so the item counts as blocked. Otherwise the item is blocked from
        // the start of the stop day on.
        return getDateStop_HzmBuy() != null && !getDateStop_HzmBuy().trim().equals("") && getDateStop_HzmBuy_asTimestamp()<= cal.getTimeInMillis();
    }

    @Override
    public String getDateStop_HzmBuy() {
        return DateStop_HzmBuy;
    }
    private String DateStop_Hashmadot;
    private String SwExpirationDate;
    private String Inventory_days;
    private String Alret_days;
    private String Block_days;
    /**
     * These Sw* flags are kept as text; the constructors set SwDateTokef, SwGeneralItem and
     * SwUpdate to "0" before any argument or JSON value replaces them.
     */
    private String SwGeneralItem;
    private String SwDateTokef;
    private String SwUpdate;
    /**
     * Starts as 0L in every constructor, but the full constructor may replace it with a null
     * argument.
     */
    private Long Nosaf;
    private String NosafName;

    /**
     * mDiscount is declared further down but still assigned here, because all fields exist before
     * the constructor body runs.
     */
    public ItemEntity() {
        mCurrentPrice = mAdditionalCmt = 0;
        mAmountByLenght = mAmountByWidth = mAmountByHeight = weight = countAmr = 0d;
        mOrderBy = 0;
        SwDateTokef = "0";
        SwGeneralItem = "0";
        SwUpdate = "0";
        Nosaf = 0L;
        NosafName ="";
        cause = causeTxt = size = "";
        mBuyPrice = mDiscount = 0d;
        mInventoryMin = mInventoryMax = 0d;
    }

    /**
     * Repeats the default block and then overwrites it with the arguments. Fields that are not
     * parameters keep their defaults: prices, discount, inventory bounds, per-dimension amounts,
     * order-by, cause texts and amount. Boxed arguments may be null and replace defaults such as
     * weight, countAmr, size or Nosaf.
     */
    public ItemEntity(
            Long aC,
            Long aCompanyC,
            Long aBarKod,
            Long aSpk,
            String aName,
            Long aGroup,
            Double aWeight,
            Long aRBarCode,
            String aSize,
            Double aCountAmr, Long aSizeAmr, String aArchiveDate,
            Integer aDeposit,
            Integer aDepositCount,
            Integer aKot,
            Integer aDepartment,
            String aAlternativeItem,
            Integer aSubGroup,
            String aStopBuyDate,
            Integer aForeseeable,
            Integer aOrder,
            String aAdditionalNum,
            String aDateStop_Buy,
            String aDateStop_HzmBuy,
            String aSwExpirationDate,
            String aInventory_days,
            String aAlret_days,
            String aBlock_days,
            String aDateStop_Hashmadot,
            String aSwDateTokef,
            String aSwGeneralItem,
            String aSwUpdate,
            Long aNosaf,
            String aNosafName
    ) {
        mCurrentPrice = mAdditionalCmt = 0;
        mAmountByLenght = mAmountByWidth = mAmountByHeight = weight = countAmr = 0d;
        mOrderBy = 0;
        SwDateTokef = "0";
        SwGeneralItem = "0";
        SwUpdate = "0";
        Nosaf = 0L;
        NosafName ="";
        cause = causeTxt = size = "";
        mBuyPrice = mDiscount = 0d;
        mInventoryMin = mInventoryMax = 0d;
        C = aC;
        CompanyC = aCompanyC;
        barKod = aBarKod;
        spk = aSpk;
        name = aName;
        group = aGroup;
        weight = aWeight;
        RBarCode = aRBarCode;
        size = aSize;
        countAmr = aCountAmr;
        sizeAmr = aSizeAmr;
        archiveDate = aArchiveDate;
        deposit = aDeposit;
        depositCount = aDepositCount;
        kot = aKot;
        department = aDepartment;
        alternativeItem = aAlternativeItem;
        subGroup = aSubGroup;
        stopBuyDate = aStopBuyDate;
        foreseeable = aForeseeable;
        order = aOrder;
        additionalNum = aAdditionalNum;
        DateStop_Buy = aDateStop_Buy;
        DateStop_HzmBuy = aDateStop_HzmBuy;
        SwExpirationDate = aSwExpirationDate;
        Inventory_days = aInventory_days;
        Alret_days = aAlret_days;
        Block_days = aBlock_days;
        DateStop_Hashmadot = aDateStop_Hashmadot;
        SwDateTokef = aSwDateTokef;
        SwGeneralItem = aSwGeneralItem;
        SwUpdate = aSwUpdate;
        Nosaf = aNosaf;
        NosafName = aNosafName;
    }


    /**
     * Reads three keys in order: "Prt" into C, "Cmt" into amount and "DateTokef" into SwDateTokef.
     * A missing or unconvertible key throws, which stops the remaining reads. For example, an
     * object with Prt and Cmt but no DateTokef sets C and amount and leaves SwDateTokef at "0".
     */
    public ItemEntity(JSONObject prt){
        mCurrentPrice = mAdditionalCmt = 0;
        mAmountByLenght = mAmountByWidth = mAmountByHeight = weight = countAmr = 0d;
        mOrderBy = 0;
        SwDateTokef = "0";
        SwGeneralItem = "0";
        SwUpdate = "0";
        Nosaf = 0L;
        NosafName ="";
        cause = causeTxt = size = "";
        mBuyPrice = mDiscount = 0d;
        mInventoryMin = mInventoryMax = 0d;

        try {
            C = prt.getLong("Prt");
            amount = prt.getDouble("Cmt");
            SwDateTokef = prt.getString("DateTokef");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getters/setters
     */
    public Long getC() {
        return this.C;
    }

    public void setC(Long C) {
        this.C = C;
    }

    public Long getGroup() {
        return this.group;
    }

    public void setGroup(Long Group) {
        this.group = Group;
    }

    public Long getBarKod() {
        return this.barKod;
    }

    public void setBarKod(Long BarKod) {
        this.barKod = BarKod;
    }

    public Long getSpk() {
        return this.spk;
    }

    /**
     * Writes the same spk field as setSpk, so the two setters are interchangeable.
     */
    public void setSupplier(Long Supplier) {
        this.spk = Supplier;
    }

    public Double getWeight() {
        return this.weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public  void setRBarCode(Long aRBarCode){this.RBarCode=aRBarCode;}
    public Long getRBarCode(){return  this.RBarCode;}

    public void setSize(String size) { this.size = size; }

    /**
     * Trimmed on every read, so a stored "  L " comes back as "L".
     */
    @Override
    public String getSize() { return this.size.trim();     }

    public void setCountAmr(Double countAmr) { this.countAmr = countAmr; }

    // Missing or non-positive package counts default to 1
    public Double getCountAmr() {         if (this.countAmr==null || this.countAmr<= 0d){ this.countAmr = 1d;}return this.countAmr;    }

    public void setSizeAmr(Long sizeAmr){this.sizeAmr=sizeAmr;}

    @Override
    public Long getSizeAmr(){return this.sizeAmr;}

    public void setArchiveDate(String archiveDate){this.archiveDate=archiveDate;}

    public String getArchiveDate(){return this.archiveDate;}

    public void setDeposit(Integer deposit){this.deposit=deposit;}

    public Integer getDeposit(){return this.deposit;}

    public void setDepositCount(Integer depositCount){this.depositCount=depositCount;}
    public Integer getDepositCount(){return this.depositCount;}
    public void setKot(Integer kot){this.kot=kot;}
    public Integer getKot(){return this.kot;}

    public void setDepartment(Integer department){this.department=department;}
    public Integer getDepartment(){return this.department;}

    public void setAlternativeItem(String alternativeItem){this.alternativeItem=alternativeItem;}

    @Override
    public String getAlternativeItem(){return this.alternativeItem;}

    public void setSubGroup(Integer subGroup){this.subGroup=subGroup;}
    public Integer getSubGroup(){return this.subGroup;}

    public void setStopBuyDate(String stopBuyDate){this.stopBuyDate=stopBuyDate;}

    public String getStopBuyDate(){return this.stopBuyDate;}

    public void setForeseeable(Integer foreseeable) {
        this.foreseeable = foreseeable;    }
    public Integer getForeseeable() {
        // A null foreseeable reads as 0, so callers never get null here.
        return foreseeable == null ? 0 : foreseeable;
    }

    public void setOrder(Integer order){this.order=order;}

    public void setAdditionalNum(String additionalNum){this.additionalNum=additionalNum;}

    public String getAdditionalNum(){return this.additionalNum;}

    public void setSpk(Long spk) {        this.spk = spk;    }

    public Integer getOrder(){return order;}

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getStrC() {
        // String.valueOf receives the boxed Long, so an unset C gives the text "null" rather than
        // throwing.
        return String.valueOf(getC());
    }

    @Override
    public String getName() { return this.name; }

    /**
     * interface IProductVM
     */
    @Override
    public String getProductName() {
        return name;
    }

    @Override
    public String getProductBarcode() {
        // String concatenation turns a null barKod into "null".
        return barKod + "";
    }

    @Override
    public String getProductC() {
        // Same as getStrC: an unset C becomes "null".
        return C + "";
    }

    @Override
    public Double getProductCmt() {
        return amount;
    }

    @Override
    public void setProductCmt(Double cmt) {
        amount = cmt;
    }

    // Returns the pending additional quantity and resets it
    @Override
    public Double getAdditionalCmt() {
        // A second call returns 0.0 until setAdditionalCmt stores a new value; isAdditionalCmt
        // checks for a pending value without consuming it.
        Double tmpA = mAdditionalCmt;
        setAdditionalCmt(0);
        return tmpA;
    }

    public Boolean isAdditionalCmt() {
        return mAdditionalCmt != 0;
    }

    @Override
    public void setAdditionalCmt(double mAdditionalCmt) {
        this.mAdditionalCmt = mAdditionalCmt;
    }

    @Override
    public String getProductCode() {
        Long c = getC();
        // Unlike getProductC, an unset C gives null here, not the text "null".
        if (c != null) return String.valueOf(c);
        else return null;
    }

    @Override
    public String getSizeUnitName() {
        return IProductVM.super.getSizeUnitName();
    }

    @Override
    public String getSizeAmrName() {
        // Trims whatever the IProductVM default returns.
        return IProductVM.super.getSizeAmrName().trim();
    }

    @Override
    public Double getProductCmtAmr() {
        // Goes through getCountAmr, so a stored count of 0 or below, or null, comes back as 1.0.
        return getCountAmr();
    }

    @Override
    public void setProductCmtAmr(Double cmt) {
        setCountAmr(cmt);
    }

    @Override
    public void setProductCode(String code) {
        // Trims before parsing, so " 42 " sets C to 42. Non-numeric text throws
        // NumberFormatException and leaves C unchanged.
        this.setC(Long.parseLong(code.trim()));
    }

    @Override
    public void setProductBarcode(String barcode) {
        // Same parsing rules as setProductCode, applied to barKod.
        this.setBarKod(Long.parseLong(barcode.trim()));
    }

    @Override
    public void setProductCause(String cause) {
        this.cause = cause;
    }

    @Override
    public void setProductCauseTxt(String causeTxt) {
        this.causeTxt = causeTxt;
    }

    @Override
    public boolean isProductArchived() {
        // Archival is decided only by Utils.dateMMDDIsOver applied to archiveDate.
        return (Utils.dateMMDDIsOver(archiveDate));
    }

    @Override
    public String getKod() {
        return null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    /**
     * interface ISelectedItem
     */
    @Override
    public String getItemName() {
        return name;
    }

    @Override
    public String getItemBarcode() {
        // A null barKod becomes "null", the same as getProductBarcode.
        return String.valueOf(barKod);
    }

    @Override
    public Double getItemCmt() {
        // Reads the same amount field as getProductCmt.
        return getProductCmt();
    }

    @Override
    public String getItemC() {
        return String.valueOf(C);
    }

    @Override
    public String getCauseTxt() {
        return causeTxt;
    }

    @Override
    public String getCause() {
        return cause;
    }

    @Override
    public Long getRBarcode(){return RBarCode;}


    //current price/buy price
    @Override
    public double getCurrentPrice() {
        // Both this pair and getMCurrentPrice/setMCurrentPrice use mCurrentPrice, so a change
        // through either is visible through the other.
        return getMCurrentPrice();
    }

    @Override
    public void setCurrentPrice(double currentPrice) {
        this.setMCurrentPrice(currentPrice);
    }

    @Override
    public double getBuyPrice() {
        return mBuyPrice;
    }

    @Override
    public void setBuyPrice(double buyPrice) {
        mBuyPrice = buyPrice;
    }

    @Override
    public String getProductKod() { return null;
    }

    /**
     * ISelectedEntity
     */
    public Long getId(){ return null;}

    public void setId(Long id) {}

    @Override
    public boolean getIsSelected() {
        // Selection is not stored: this always returns false, and setIsSelected has no effect.
        return false;
    }

    @Override
    public void setIsSelected(boolean isSelected) {

    }

    @Override
    public double getQuantityInOrder() {
        // Always 0, and setQuantityInOrder stores nothing.
        return 0;
    }

    @Override
    public void setQuantityInOrder(double quantityInOrder) {

    }


    public Long getCompanyC() {
        return CompanyC;
    }

    public void setCompanyC(Long companyC) {
        CompanyC = companyC;
    }


    public double getMCurrentPrice() {
        return mCurrentPrice;
    }

    public void setMCurrentPrice(double aCurrentPrice) {
        mCurrentPrice = aCurrentPrice;
    }

    /**
     * Primitive, and no constructor assigns it, so it starts at 0.0.
     */
    public double getAmaraCalculatedQty() {
        return amaraCalculatedQty;
    }

    public void setAmaraCalculatedQty(double amaraCalculatedQty) {
        this.amaraCalculatedQty = amaraCalculatedQty;
    }

    public String getDateStop_Buy() {
        return DateStop_Buy;
    }

    public void setDateStop_Buy(String dateStop_Buy) {
        DateStop_Buy = dateStop_Buy;
    }

    /**
     * The three per-dimension amounts start at 0.0 in every constructor; only their setters change
     * them.
     */
    public Double getAmountByLenght() {
        return mAmountByLenght;
    }

    public void setAmountByLenght(Double amountByLenght) {
        mAmountByLenght = amountByLenght;
    }

    public Double getAmountByWidth() {
        return mAmountByWidth;
    }

    public void setAmountByWidth(Double amountByWidth) {
        mAmountByWidth = amountByWidth;
    }

    public Double getAmountByHeight() {
        return mAmountByHeight;
    }

    public void setAmountByHeight(Double amountByHeight) {
        mAmountByHeight = amountByHeight;
    }

    /**
     * Starts at 0 in every constructor; a setter may store null.
     */
    public Integer getOrderBy() {
        return mOrderBy;
    }

    public void setOrderBy(Integer orderBy) {
        this.mOrderBy = orderBy;
    }

    public Double getInventoryMax() {
        return mInventoryMax;
    }

    public void setInventoryMax(Double inventoryMax) {
        mInventoryMax = inventoryMax;
    }

    public Double getInventoryMin() {
        return mInventoryMin;
    }

    public void setInventoryMin(Double inventoryMin) {
        mInventoryMin = inventoryMin;
    }

    /**
     * Starts at 0.0 through the constructors' default block.
     */
    private double mDiscount;

    public double getDiscount() {
        return mDiscount;
    }

    public void setDiscount(double discount) {
        mDiscount = discount;
    }

    /**
     * Set only by the full constructor or this setter, so it stays null otherwise.
     */
    public String getSwExpirationDate() {
        return SwExpirationDate;
    }

    public void setSwExpirationDate(String swExpirationDate) {
        SwExpirationDate = swExpirationDate;
    }

    public String getInventory_days() {
        return Inventory_days;
    }

    public void setInventory_days(String inventory_days) {
        Inventory_days = inventory_days;
    }

    public String getAlret_days() {
        return Alret_days;
    }

    public void setAlret_days(String alret_days) {
        Alret_days = alret_days;
    }

    public String getBlock_days() {
        return Block_days;
    }

    public void setBlock_days(String block_days) {
        Block_days = block_days;
    }

    public String getSwGeneralItem() {
        return SwGeneralItem;
    }

    public void setSwGeneralItem(String swGeneralItem) {
        SwGeneralItem = swGeneralItem;
    }

    public String getDateStop_Hashmadot() {
        return DateStop_Hashmadot;
    }

    public void setDateStop_Hashmadot(String dateStop_Hashmadot) {
        DateStop_Hashmadot = dateStop_Hashmadot;
    }

    public String getSwDateTokef() {
        return SwDateTokef;
    }

    public void setSwDateTokef(String swDateTokef) {
        SwDateTokef = swDateTokef;
    }

    public String getSwUpdate() {
        return SwUpdate;
    }

    public void setSwUpdate(String swUpdate) {
        SwUpdate = swUpdate;
    }

    public Long getNosaf() {
        return Nosaf;
    }

    public void setNosaf(Long nosaf) {
        Nosaf = nosaf;
    }

    /**
     * Starts as "" in every constructor, but the full constructor may replace it with null.
     */
    public String getNosafName() {
        return NosafName;
    }

    public void setNosafName(String nosafName) {
        NosafName = nosafName;
    }

}
