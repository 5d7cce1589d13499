/*
 * Holds one line of an EDI certificate and, while loading it, decides whether the line is blocked
 * or exceeds its ordered quantity. A line is built in one of three ways. fromJson parses a JSON
 * record and uses flags on the parent EdiCertificateEntity. The item constructor seeds a line from
 * a catalog ItemEntity. The full constructor sets every field from given values. DeviationPer acts
 * as a percentage tolerance in getMaxQuantity and getCmtBeginHzm(true), and fromJson uses the
 * latter to set SwBlockCmtBiggerThenOrder and zeroes supplied on blocked lines.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.utils.Utils;

import org.json.JSONObject;

/**
 * Most getters return the stored field unchanged; the derived values come from getMaxQuantity,
 * getCmtBeginHzm(true), getMidaTchula and getRefEDI.
 */
public class EdiItemEntity implements IDocItem {
    /**
     * Id of the owning certificate, copied from its getId() by fromJson and the item constructor.
     */
    private Long parentEntityId;

    private Long id;

    /**
     * No constructor sets this, so it stays 0 unless setAdditionalCmt is called.
     */
    private double additionalCmt;
    private Long ediLineC = 0L;
    private Long item_C = 0L;
    private String barcode = "";
    private String alternativeItem = "";
    private String productName = "";
    private Double quantity = 0.0;
    private Double conversion = 0.0;
    private Double supplied = 0.0;
    private String size = "";
    private double currentPrice = 0;
    private double discountPrecent = 0;
    private String archiveDate = "";
    private String blockToPurchase = "";
    private Integer isDiversity = 0;
    private Integer isBlockToStore = 0;
    private Integer isBlockToStoreSupplier = 0;
    private Integer isForeseeable = 0;
    /**
     * This 9999 default survives only on a line built with the no-arg constructor and never given
     * a value, because fromJson defaults a missing CmtInHzm to 0 and the item constructor sets 0.
     */
    private Double amountInOrder = 9999.0;
    private Double salePrice = 0.0;
    private String causeName = "";
    /**
     * Kept as a String, with "0" as the starting value rather than an empty string.
     */
    private String causeC = "0";
    private String Remark = "";
    private Boolean isBlocked = false;
    private String ExpirationDate = "";
    private Integer SwBonos = 0;
    private Integer SwKot = 0;
    private int swTree = 0;
    private Long edi_C = 0L;
    private boolean isSupplier = false;

    //        SwBlockCmtBiggerThenOrder = 0 - הפריט נכנס לדוחות ההזמנות והפערים כרגיל
    //        SwBlockCmtBiggerThenOrder = 1 - הפריט לא נכנס לדוחות ההזמנות ונחסם בקליטה
    //        SwBlockCmtBiggerThenOrder = 2 - הפריט הופיע בדואח ההזמנות ובקליטה פריט לא חוקי.
    private int SwBlockCmtBiggerThenOrder = 0;
    /**
     * -1 marks that no ordered quantity is known; the over-order check in fromJson and the
     * tolerance in getCmtBeginHzm(true) both skip that value.
     */
    private double CmtBeginHzm = -1;
    private String conversionList = "";
    /**
     * Percentage tolerance; only values above zero widen a limit, so fromJson's -1 default and 0
     * both leave limits unchanged.
     */
    private int DeviationPer = 0;
    private String RefEDI = "";


    private boolean SwProviderAll = false;
    private String MidaTchula = "";
    private Double PriceMidaTchula = 0.0;

    public EdiItemEntity() {
    }


    /**
     * Starts a line from a catalog item with no delivered quantity, so quantity and supplied keep
     * their 0.0 defaults. item.getItemC() must hold a parseable long, or Long.parseLong throws
     * NumberFormatException before the object is usable.
     */
    public EdiItemEntity(EdiCertificateEntity parentCertificateEntity, ItemEntity item) {
        this.setParentEntityId(parentCertificateEntity.getId());
        this.setEdiLineC(0L);
        this.setProductName(item.getProductName());
        this.setBarcode(String.valueOf(item.getBarKod()));
        this.setAlternativeItem(item.getAlternativeItem());
        this.setItem_C(Long.parseLong(item.getItemC()));
        this.setConversion(item.getProductCmtAmr());
        this.setArchiveDate(item.getArchiveDate());
        this.setBlockToPurchase("");
        // Forced to 1 so the isDiversity == 0 blocking rule in fromJson would not match this line.
        this.setIsDiversity(1);
        this.setIsForeseeable(item.getForeseeable());
        this.setAmountInOrder(0.0);
        this.setIsSupplier(parentCertificateEntity.getIsSupplier());
        this.setEdi_C(parentCertificateEntity.getEdi_C());

    }

    /**
     * Assigns every argument as given, with no defaults or checks, so a null Double passed for
     * quantity is stored and later unboxing in getMaxQuantity would throw NullPointerException.
     */
    public EdiItemEntity(Long parentEntityId,
                         Long id,
                         Long ediLineC,
                         Long item_C,
                         String barcode,
                         String alternativeItem,
                         String productName,
                         Double quantity,
                         Double conversion,
                         Double supplied,
                         String size,
                         double currentPrice,
                         double discountPrecent,
                         String archiveDate,
                         String blockToPurchase,
                         Integer isDiversity,
                         Integer isBlockToStore,
                         Integer isBlockToStoreSupplier,
                         Integer isForeseeable,
                         Double amountInOrder,
                         Double salePrice,
                         String causeName,
                         String causeC,
                         String remark,
                         Boolean isBlocked,
                         String expirationDate,
                         Integer swBonos,
                         Integer swKot,
                         int swTree,
                         Long edi_C,
                         boolean isSupplier,
                         int SwBlockCmtBiggerThenOrder,
                         double CmtBeginHzm,
                         String conversionList,
                         int DeviationPer,
                         String RefEDI,
                         boolean swProviderAll,
                         String midaTchula,
                         Double priceMidaTchula
    ) {
        this.parentEntityId = parentEntityId;
        this.id = id;
        this.ediLineC = ediLineC;
        this.item_C = item_C;
        this.barcode = barcode;
        this.alternativeItem = alternativeItem;
        this.productName = productName;
        this.quantity = quantity;
        this.conversion = conversion;
        this.supplied = supplied;
        this.size = size;
        this.currentPrice = currentPrice;
        this.discountPrecent = discountPrecent;
        this.archiveDate = archiveDate;
        this.blockToPurchase = blockToPurchase;
        this.isDiversity = isDiversity;
        this.isBlockToStore = isBlockToStore;
        this.isBlockToStoreSupplier = isBlockToStoreSupplier;
        this.isForeseeable = isForeseeable;
        this.amountInOrder = amountInOrder;
        this.salePrice = salePrice;
        this.causeName = causeName;
        this.causeC = causeC;
        this.Remark = remark;
        this.isBlocked = isBlocked;
        this.ExpirationDate = expirationDate;
        this.SwBonos = swBonos;
        this.SwKot = swKot;
        this.swTree = swTree;
        this.edi_C = edi_C;
        this.isSupplier = isSupplier;
        this.SwBlockCmtBiggerThenOrder = SwBlockCmtBiggerThenOrder;
        this.CmtBeginHzm = CmtBeginHzm;
        this.conversionList = conversionList;
        this.DeviationPer = DeviationPer;
        this.RefEDI = RefEDI;
        SwProviderAll = swProviderAll;
        MidaTchula = midaTchula;
        PriceMidaTchula = priceMidaTchula;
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

    /**
     * Adds DeviationPer percent to quantity, e.g. quantity 50 with DeviationPer 10 gives 50 + 5 =
     * 55; with DeviationPer 0 or -1 it returns 50.
     */
    public Double getMaxQuantity() {
        if (this.getDeviationPer() > 0) {
            double add = (this.quantity * this.getDeviationPer()) / 100.0;
            return this.quantity + add;
        } else
            return this.quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public Long getParentEntityId() {
        return parentEntityId;
    }

    public void setParentEntityId(Long parentEntityId) {
        this.parentEntityId = parentEntityId;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public Long getEdiLineC() {
        return ediLineC;
    }

    public void setEdiLineC(Long ediLineC) {
        this.ediLineC = ediLineC;
    }

    public String getArchiveDate() {
        return archiveDate;
    }

    public void setArchiveDate(String archiveDate) {
        this.archiveDate = archiveDate;
    }

    public String getBlockToPurchase() {
        return blockToPurchase;
    }

    public void setBlockToPurchase(String blockToPurchase) {
        this.blockToPurchase = blockToPurchase;
    }

    public Integer getIsDiversity() {
        return isDiversity;
    }

    public void setIsDiversity(Integer isDiversity) {
        this.isDiversity = isDiversity;
    }


    public Integer getIsBlockToStore() {
        return isBlockToStore;
    }

    public void setIsBlockToStore(Integer isBlockToStore) {
        this.isBlockToStore = isBlockToStore;
    }

    public Integer getIsForeseeable() {
        return isForeseeable;
    }

    public void setIsForeseeable(Integer isForeseeable) {
        this.isForeseeable = isForeseeable;
    }

    public Double getAmountInOrder() {
        return amountInOrder;
    }

    public void setAmountInOrder(Double amountInOrder) {
        this.amountInOrder = amountInOrder;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Double getSupplied() {
        return supplied;
    }

    public void setSupplied(Double supplied) {
        this.supplied = supplied;
    }

    public Double getConversion() {
        return conversion;
    }

    public void setConversion(Double conversion) {
        this.conversion = conversion;
    }

    /**
     * The buy price is the currentPrice field, which fromJson fills from MhrBuy.
     */
    @Override
    public double getBuyPrice() {
        return currentPrice;
    }

    /**
     * Returns the raw percentage read from AczDis, not an amount of money.
     */
    @Override
    public double getDiscount() {
        return discountPrecent;
    }

    /**
     * Builds a line from one JSON record, defaulting each missing key, then derives the over-order
     * flag, swTree and blocked state. The tolerance check depends on CmtBeginHzm, DeviationPer,
     * SwKot and isForeseeable, so those setters must run before it.
     */
    public static EdiItemEntity fromJson(JSONObject obj, EdiCertificateEntity parentCertificate) {
        EdiItemEntity ediItem = new EdiItemEntity();

        ediItem.setParentEntityId(parentCertificate.getId());
        ediItem.setIsSupplier(parentCertificate.getIsSupplier());
        // optLong and optDouble fall back to the given default when a key is absent or not
        // numeric, so a bad record yields zeros instead of an exception.
        ediItem.setEdi_C(obj.optLong("MlayEDIC", 0));
        ediItem.setEdiLineC(obj.optLong("MlayEDI_LinesC", 0));
        ediItem.setProductName(obj.optString("PrtNm", "").trim());
        // Parsing BarKod as a long turns a missing barcode into "0", and any leading zeros in a
        // numeric value are lost.
        ediItem.setBarcode(String.valueOf(obj.optLong("BarKod", 0)));
        ediItem.setAlternativeItem(obj.optString("Prt_Halufi", "").trim());
        ediItem.setItem_C(obj.optLong("PrtC", 0));
        ediItem.setQuantity(obj.optDouble("Cmt", 0));
        ediItem.setConversion(obj.optDouble("CmtAmr", 0));
        ediItem.setArchiveDate(obj.optString("ArchiveDate", ""));
        ediItem.setBlockToPurchase(obj.optString("DateStop_Buy", ""));
        ediItem.setCurrentPrice(obj.optDouble("MhrBuy", 0));
        ediItem.setDiscountPrecent(obj.optDouble("AczDis", 0));

        ediItem.setSalePrice(obj.optDouble("MhrSell", 0));
        ediItem.setIsBlockToStore(obj.optInt("Prt_Store_Hasum", 0));
        ediItem.setIsBlockToStoreSupplier(obj.optInt("SwChas", 0));
        ediItem.setIsDiversity(obj.optInt("SwGivun", 0));
        ediItem.setIsForeseeable(obj.optInt("SwShakil", 0));
        ediItem.setAmountInOrder(obj.optDouble("CmtInHzm", 0));
        ediItem.setSwBonos(obj.optInt("SB", 0));

        ediItem.setCmtBeginHzm(obj.optInt("CmtBeginHzm", -1));
        // Defaults to -1 here, unlike the field's 0; both mean no tolerance.
        ediItem.setDeviationPer(obj.optInt("DeviationPer", -1));
        ediItem.setSwKot(obj.optInt("SwKot", -1));

        ediItem.setPriceMidaTchula(obj.optDouble("MhrTchula", 0));
        // Mdr is rounded to a whole number when it parses as a double, e.g. "500.0" becomes "500".
        // A non-numeric value makes parseDouble throw, the catch ignores it and the raw text is
        // kept, then Tchula_Mida is appended after a space.
        String Mdr = obj.optString("Mdr", "");
        try {
            Mdr = String.format("%.0f", Double.parseDouble(Mdr));
            Mdr = String.format(Mdr);
        } catch (Exception ignored) {
        }
        ediItem.setMidaTchula(Mdr + " " + obj.optString("Tchula_Mida", ""));

        // Reset first so the flag is 0 whenever the condition below fails.
        ediItem.setSwBlockCmtBiggerThenOrder(0);
        // The item is flagged only when an ordered quantity exists (-1 means none), the ordered
        // quantity with its tolerance is below the delivered Cmt, and SwKot is neither 3 nor 4.
        // Otherwise the flag stays 0.
        if ((ediItem.getCmtBeginHzm(true) > -1) && (ediItem.getCmtBeginHzm(true) < ediItem.getQuantity() && ediItem.getSwKot() != 4 && ediItem.getSwKot() != 3)) {
            // The flag is resolved in order. It starts at 1, drops back to 0 if the certificate or
            // the record's group disables ordered-quantity checks, and otherwise becomes 2 if the
            // certificate has SwStop_HarigQty_HzmSpkStore set. Example: CmtBeginHzm 40,
            // DeviationPer 10, isForeseeable 1 gives a limit of 44; Cmt 50 exceeds it, and with no
            // overrides and the stop flag set the result is 2.
            ediItem.setSwBlockCmtBiggerThenOrder(1);
            if (parentCertificate.getSwNoCheck_Ordered_Qty() || obj.optInt("SwGrpNoCheck_Ordered_Qty", 0) == 1) {
                ediItem.setSwBlockCmtBiggerThenOrder(0);
            } else {
                if (parentCertificate.getSwStop_HarigQty_HzmSpkStore()) {
                    ediItem.setSwBlockCmtBiggerThenOrder(2);
                }
            }
        }

        // swTree is set only when the record's swTree is 1 and at least one of the two Sw470M_Auto
        // flags is 1; otherwise it stays 0.
        if (obj.optInt("swTree", 0) == 1 && (obj.optInt("Sw470M_Auto_In270", 0) == 1 || obj.optInt("Sw470M_Auto_In250", 0) == 1))
            ediItem.setSwTree(1);

        // Any one of five conditions blocks the line: store block 1, either date reported over by
        // Utils.dateDDMMIsOver, isDiversity 0, or supplier block 1. All these fields were set
        // above, so this must come after their setters.
        if (ediItem.getIsBlockToStore() == 1
                || Utils.dateDDMMIsOver(ediItem.getArchiveDate())
                || Utils.dateDDMMIsOver(ediItem.getBlockToPurchase())
                || ediItem.getIsDiversity() == 0
                || ediItem.getIsBlockToStoreSupplier().equals(1))
            ediItem.setBlocked(true);

        // A blocked line always leaves fromJson with supplied set to 0.0.
        if (ediItem.getBlocked())
            ediItem.setSupplied(0.0);
        String RefEDI = obj.optString("RefEDI", "").trim();
        // A RefEDI of "0" counts as no reference and is stored as an empty string.
        if (RefEDI.equals("0"))
            RefEDI = "";
        ediItem.setRefEDI(RefEDI);

        return ediItem;
    }

    public String getCauseName() {
        return causeName;
    }

    public void setCauseName(String causeName) {
        this.causeName = causeName;
    }

    public String getCauseC() {
        return causeC;
    }

    public void setCauseC(String causeC) {
        this.causeC = causeC;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    /**
     * getBlocked/setBlocked and getIsBlocked/setIsBlocked read and write the same isBlocked field.
     */
    public Boolean getBlocked() {
        return isBlocked;
    }

    public void setBlocked(Boolean blocked) {
        isBlocked = blocked;
    }

    @Override
    public ItemEntity convertToItemEntity() {
        return null;
    }

    public boolean getBonus() {
        return false;
    }

    public double getAdditionalCmt() {
        return additionalCmt;
    }

    public void setAdditionalCmt(double additionalCmt) {
        this.additionalCmt = additionalCmt;
    }

    public String getAlternativeItem() {
        return alternativeItem;
    }

    public void setAlternativeItem(String alternativeItem) {
        this.alternativeItem = alternativeItem;
    }

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public double getDiscountPrecent() {
        return discountPrecent;
    }

    public void setDiscountPrecent(double discountPrecent) {
        this.discountPrecent = discountPrecent;
    }


    public Integer getIsBlockToStoreSupplier() {
        return isBlockToStoreSupplier;
    }

    public void setIsBlockToStoreSupplier(Integer isBlockToStoreSupplier) {
        this.isBlockToStoreSupplier = isBlockToStoreSupplier;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    public Integer getSwBonos() {
        return SwBonos;
    }

    public void setSwBonos(Integer swBonos) {
        SwBonos = swBonos;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEdi_C() {
        return edi_C;
    }

    public void setEdi_C(Long edi_C) {
        this.edi_C = edi_C;
    }

    public boolean getIsSupplier() {
        return isSupplier;
    }

    public void setIsSupplier(boolean isSupplier) {
        this.isSupplier = isSupplier;
    }

    public int getSwTree() {
        return swTree;
    }

    public void setSwTree(int swTree) {
        this.swTree = swTree;
    }

    public double getCmtBeginHzm() {
        return CmtBeginHzm;
    }

    /**
     * With deviation true, adds DeviationPer percent to CmtBeginHzm only when CmtBeginHzm is not
     * -1, DeviationPer is positive and isForeseeable is nonzero. For example, 40 with 10 percent
     * gives 44, and with isForeseeable 0 it gives 40. In every other case, including a negative
     * DeviationPer, the raw value is returned, so -1 stays -1.
     */
    public double getCmtBeginHzm(boolean deviation) {
        if (deviation && CmtBeginHzm != -1 && this.getDeviationPer() != 0 && this.getIsForeseeable() != 0) { // יש צפי זמינות
            if (this.getDeviationPer() > 0) {
                double add = (CmtBeginHzm * this.getDeviationPer()) / 100.0;
                return CmtBeginHzm + add;
            } else
                return CmtBeginHzm;
        } else
            return CmtBeginHzm;
    }

    public void setCmtBeginHzm(double cmtBeginHzm) {
        CmtBeginHzm = cmtBeginHzm;
    }

    public int getSwBlockCmtBiggerThenOrder() {
        return SwBlockCmtBiggerThenOrder;
    }

    public void setSwBlockCmtBiggerThenOrder(int swBlockCmtBiggerThenOrder) {
        SwBlockCmtBiggerThenOrder = swBlockCmtBiggerThenOrder;
    }

    public Integer getSwKot() {
        return SwKot;
    }

    public void setSwKot(Integer swKot) {
        SwKot = swKot;
    }

    public String getConversionList() {
        return conversionList;
    }

    public void setConversionList(String conversionList) {
        this.conversionList = conversionList;
    }

    public int getDeviationPer() {
        return DeviationPer;
    }

    public void setDeviationPer(int deviationPer) {
        DeviationPer = deviationPer;
    }

    public String getRefEDI() {
        // Trims on every read, so callers comparing against "" see a padded reference as empty.
        return RefEDI.trim();
    }

    public void setRefEDI(String refEDI) {
        RefEDI = refEDI;
    }

    @Override
    public String getSidraCode() {
        return "";
    }

    public boolean getSwProviderAll() {
        return SwProviderAll;
    }

    public void setSwProviderAll(boolean swProviderAll) {
        SwProviderAll = swProviderAll;
    }

    /**
     * The label text is returned only when PriceMidaTchula is positive. It is a fixed Hebrew
     * prefix followed by the trimmed MidaTchula built in fromJson; a zero price yields an empty
     * string even when MidaTchula is filled.
     */
    public String getMidaTchula() {
        if (getPriceMidaTchula() > 0)
            return "מחיר ל- " + MidaTchula.trim();
        else
            return "";
    }

    public void setMidaTchula(String midaTchula) {
        MidaTchula = midaTchula;
    }

    public Double getPriceMidaTchula() {
        return PriceMidaTchula;
    }

    public void setPriceMidaTchula(Double priceMidaTchula) {
        PriceMidaTchula = priceMidaTchula;
    }

}
