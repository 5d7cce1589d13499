/*
 * Models one order line parsed from a JSON record that may use either of two key spellings. At
 * construction it decides from several flags and dates whether the line is blocked, and a blocked
 * line gets a supplied quantity of 0. The store can then be assigned from an IBranch. The line
 * converts either to a local ItemEntity, looked up by product code, or to a new refund line linked
 * to a parent entity.
 */
package com.obnotec.comaxphone.objects;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenOrderItem {
    private long LineC;
    private int Line;
    private long PrtC;
    private long Barkod;
    private String Prt_Nm;
    private double Cmt;
    private String DateDoc;
    private int SwPikadon;
    private int Mida;
    private int MidaAmr;
    private double CmtAmr;
    private String Remark;
    private double AczDis;
    private Integer isDiversity;
    private Integer isBlockToStoreSupplier;
    private int SwShakil;
    private int SwKot;
    private String ArchiveDate;
    private String BlockToPurchase;
    private Integer isBlockToStore;
    /**
     * Price taken from "MhrToDoc". It is NaN when that key is absent, because the 0.0 set first in
     * the constructor is overwritten.
     */
    private Double CurrentPrice;
    /**
     * Stays 0 with an empty store name until setStore is called, so a refund line built before
     * then carries store 0.
     */
    private Integer storeC;
    private String storeName;
    /**
     * Never read from JSON. It stays "" unless set explicitly.
     */
    private String ExpirationDate = "";
    /**
     * Quantity actually supplied. It starts at 0.0 and is the value copied into a refund line, not
     * Cmt.
     */
    private double supplied;
    private Boolean isBlocked;

    public OpenOrderItem(JSONObject item) throws JSONException {
        // Defaults are assigned before parsing so the blocking checks below can only turn the flag
        // on.
        this.isBlocked = false;
        this.storeC = 0;
        this.storeName = "";
        this.CurrentPrice = 0.0;
        // Each opt call nests a fallback key, so records using either naming convention parse.
        // When both keys are missing the numbers default to 0 and the name to "".
        this.LineC = item.optLong("LineC", item.optLong("C"));
        this.Line = item.optInt("Line");
        this.PrtC = item.optLong("PrtC", item.optLong("ItemC"));
        this.Barkod = item.optLong("Barkod", item.optLong("BarKod", 0));
        this.Prt_Nm = item.optString("Prt_Nm", item.optString("Nm"));
        // Falls back from "Cmt" to "Quantity", and to NaN when both are absent.
        this.Cmt = item.optDouble("Cmt", item.optDouble("Quantity"));
        // A positive "CmtH" replaces the quantity. With Cmt 5 and CmtH 2 the line holds 2, while
        // CmtH 0 or absent keeps 5.
        if (item.optDouble("CmtH", 0.0) > 0) {
            this.Cmt = item.optDouble("CmtH", 0.0);
        }
        this.DateDoc = item.optString("DateDoc");
        this.SwPikadon = item.optInt("SwPikadon");
        this.Mida = item.optInt("Mida");
        this.MidaAmr = item.optInt("MidaAmr");
        this.CmtAmr = item.optDouble("CmtAmr");
        this.Remark = item.optString("Remark");
        this.AczDis = item.optDouble("AczDis", item.optDouble("AczDisToDoc"));
        // optInt returns 0 for a missing "SwGivun", and that 0 blocks the line in the checks
        // below.
        this.isDiversity = item.optInt("SwGivun");
        this.isBlockToStoreSupplier = item.optInt("SwChas");
        this.SwShakil = item.optInt("SwShakil");
        this.SwKot = item.optInt("SwKot");
        this.ArchiveDate = item.optString("ArchiveDate");
        this.BlockToPurchase = item.optString("DateStop_Buy", "");
        this.isBlockToStore = item.optInt("Prt_Store_Hasum");
        this.CurrentPrice = item.optDouble("MhrToDoc");

        // The checks run in order and stop at the first that applies, but each one only sets the
        // blocked flag. For example, a line with Prt_Store_Hasum 1 is blocked without looking at
        // its dates. The date checks block when Utils.dateDDMMIsOver reports the archive date or
        // the purchase-stop date as over.
        if (this.isBlockToStore == 1) {
            setBlocked(true);
        } else if (Utils.dateDDMMIsOver(this.ArchiveDate)) {
            setBlocked(true);
        } else if (Utils.dateDDMMIsOver(this.BlockToPurchase)) {
            setBlocked(true);
        } else if (this.isDiversity == 0) {
            setBlocked(true);
        } else if (this.isBlockToStoreSupplier.equals(1)) {
            setBlocked(true);
        }
        // A blocked line is forced to a supplied quantity of 0.0, so refund lines built from it
        // carry no quantity.
        if (getBlocked()) {
            setSupplied(0.0);
        }
    }

    public long getLineC() {
        return LineC;
    }

    public int getLine() {
        return Line;
    }

    public long getPrtC() {
        return PrtC;
    }

    public long getBarkod() {
        return Barkod;
    }

    public String getPrt_Nm() {
        return Prt_Nm;
    }

    public double getCmt() {
        return Cmt;
    }

    public String getDateDoc() {
        return DateDoc;
    }

    public int getSwPikadon() {
        return SwPikadon;
    }

    public int getMida() {
        return Mida;
    }

    public int getMidaAmr() {
        return MidaAmr;
    }

    public double getCmtAmr() {
        return CmtAmr;
    }

    public String getRemark() {
        return Remark;
    }

    public double getAczDis() {
        return AczDis;
    }

    public Integer getIsDiversity() {
        return isDiversity;
    }

    public Integer getIsBlockToStoreSupplier() {
        return isBlockToStoreSupplier;
    }

    public String getBlockToPurchase() {
        return BlockToPurchase;
    }

    public Integer getIsBlockToStore() {
        return isBlockToStore;
    }

    public int getSwShakil() {
        return SwShakil;
    }

    public int getSwKot() {
        return SwKot;
    }

    public String getArchiveDate() {
        return ArchiveDate;
    }

    public double getSupplied() {
        return supplied;
    }

    public Boolean getBlocked() {
        return isBlocked;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setBlocked(Boolean blocked) {
        isBlocked = blocked;
    }

    public void setSupplied(double supplied) {
        this.supplied = supplied;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    public void setCmt(double cmt) {
        Cmt = cmt;
    }

    public void setLineC(long lineC) {
        LineC = lineC;
    }

    public void setLine(int line) {
        Line = line;
    }

    public void setPrtC(long prtC) {
        PrtC = prtC;
    }

    public void setBarkod(long barkod) {
        Barkod = barkod;
    }

    public void setPrt_Nm(String prt_Nm) {
        Prt_Nm = prt_Nm;
    }

    public void setDateDoc(String dateDoc) {
        DateDoc = dateDoc;
    }

    public void setSwPikadon(int swPikadon) {
        SwPikadon = swPikadon;
    }

    public void setMida(int mida) {
        Mida = mida;
    }

    public void setMidaAmr(int midaAmr) {
        MidaAmr = midaAmr;
    }

    public void setCmtAmr(double cmtAmr) {
        CmtAmr = cmtAmr;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setAczDis(double aczDis) {
        AczDis = aczDis;
    }

    public void setIsDiversity(Integer diversity) {
        isDiversity = diversity;
    }

    public void setIsBlockToStoreSupplier(Integer blockToStoreSupplier) {
        isBlockToStoreSupplier = blockToStoreSupplier;
    }

    public void setSwShakil(int swShakil) {
        SwShakil = swShakil;
    }

    public void setSwKot(int swKot) {
        SwKot = swKot;
    }

    public void setArchiveDate(String archiveDate) {
        ArchiveDate = archiveDate;
    }

    public void setBlockToPurchase(String blockToPurchase) {
        BlockToPurchase = blockToPurchase;
    }

    public void setIsBlockToStore(Integer blockToStore) {
        isBlockToStore = blockToStore;
    }

    public Double getCurrentPrice() {
        return CurrentPrice;
    }

    public void setCurrentPrice(Double currentPrice) {
        CurrentPrice = currentPrice;
    }

    public Integer getStoreC() {
        return storeC;
    }

    public void setStoreC(Integer storeC) {
        this.storeC = storeC;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Integer.parseInt throws NumberFormatException if the branch code is not numeric, and in that
     * case the name has already been set but the code has not.
     */
    public void setStore(IBranch store) {
        setStoreName(store.getBranchName());
        setStoreC(Integer.parseInt(store.getBranchC()));
    }

    /**
     * Looks up the local item table by the product code as text and takes the first match,
     * replacing its quantity with this line's Cmt. With no match, or on any exception, an empty
     * new ItemEntity is returned.
     */
    public ItemEntity convertToItemEntity() {
        ItemEntity item = new ItemEntity();
        try {
            List<ItemEntity> itemFromDb = ItemDataSource.getInstance().findByC(this.getPrtC() + "");
            if (itemFromDb != null && !itemFromDb.isEmpty()) {
                item = itemFromDb.get(0);
                item.setProductCmt(this.getCmt());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * Copies this line into a new refund entity under the given parent. The quantity comes from
     * the supplied amount, and the order line link from LineC. An exception partway leaves the
     * remaining fields unset.
     */
    public CustomerRefundItemEntity convertToRefundItemEntity(Long parentEntityId) {
        CustomerRefundItemEntity item = new CustomerRefundItemEntity();

        try {
            item.setItem_C(this.PrtC);
            item.setParentEntityId(parentEntityId);
            item.setBarcode(String.valueOf(this.getBarkod()));
            item.setProductName(this.getPrt_Nm());
            item.setQuantity(this.getSupplied());
            item.setCurrentPrice(this.getCurrentPrice());
            item.setDiscount(this.getAczDis());
            item.setOrderLineC(this.getLineC());
            item.setStore(getStoreC());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

}
