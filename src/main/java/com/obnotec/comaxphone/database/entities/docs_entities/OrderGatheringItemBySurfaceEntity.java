/*
 * Holds one order line for a gathering pass: its item identifiers, ordered, collected and
 * transmitted quantities, shelf location, surface and route position, plus the remaining fields
 * copied from the server record. Instances come from the full constructor, which copies every
 * argument as given, or from fromJson, which reads a JSONObject field by field, trims most strings
 * and reads two Cache settings to decide which fields are filled. compareTo orders lines by route
 * so a list can be sorted into walking order. A few getters normalize or change state when read:
 * getCmtAmr, getMidaAmrInKod and getmAdditionalCmt write to their fields, and the color, size and
 * group getters turn null into "".
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderGatheringItemBySurfaceEntity implements Cloneable, Comparable<OrderGatheringItemBySurfaceEntity> {
    /**
     * Neither fromJson nor the no-argument constructor sets this, so it stays null until setId or
     * the full constructor supplies it.
     */
    private Long id;

    private Long orderC = 0L,
            orderLineC = 0L,
            itemC = 0L;

    private String itemBarcode = "",
            itemCode = "",
            alternativeItem = "";

    private String itemName = "";

    /**
     * Every value here starts at 0 except cmtAmr, which starts at 1, the same value getCmtAmr
     * falls back to.
     */
    private Double quantityInOrder = 0D,
            amrInOrder = 0D,
            OrginalQuantityInOrder = 0D,
            cmtAmr = 1D,
            collectedQuantity = 0D,
            collectedAmr = 0D,
            CollectedQuantityFromPreviousPickup = 0D,
            balance = 0D;

    private String weightScanned = "";

    /**
     * Location parts are strings defaulting to "0", matching the default fromJson passes when a
     * location key is absent.
     */
    private String locationLine = "0",
            locationColumn = "0",
            locationHeight = "0";

    /**
     * fromJson fills either surface alone or both surface and surfaceCode, depending on a Cache
     * flag; the one not filled stays 0.
     */
    private Integer surface = 0,
            surfaceCode = 0,
            orderRoute = 0;

    private String remark = "";

    private String colorName = "";

    private String sizeName = "";

    private String groupName = "";

    private boolean finished = false;

    /**
     * Primitive, unlike its Double counterpart transmittedAmr, so it can never be null.
     */
    private double transmittedQty = 0;

    private Double transmittedAmr = 0D;
    // Sidra
    private Integer SwSidra = 0;
    private String Sidra = "";
    private Integer SidraC = 0;

    private Integer SwHsmSidra = 0;
    private Integer SwPagTokefSidra = 0;
    private Double CmtSidra = 0D;
    private Integer rowNumber = 0;

    private boolean SwShakil = false;

    private String MidaAmrInKod = "";

    private String scanedBarcode = "";

    private boolean SwFreeAmara = false;

    private String DeliveryDateDoc ="";//DateAsp
    private String RefDoc ="";// Res
    private String ScanBarcode = "";
    private String BarcodeBox = "";
    /**
     * Starts as a non-null empty list because setQtyList clears and refills the held list instead
     * of replacing it.
     */
    private List<String> qtyList = new ArrayList<>();

    /**
     * A pending one-shot value: getmAdditionalCmt returns it and resets it to 0.
     */
    private double mAdditionalCmt = 0D;

    /**
     * Set from JSON only in one Cache mode inside fromJson; otherwise it keeps 0.
     */
    private int StatusItem = 0;

    /**
     * Not a constructor argument and not read by fromJson, so only setNextItemInTheSameLocation
     * changes it.
     */
    private boolean nextItemInTheSameLocation = false;

    public OrderGatheringItemBySurfaceEntity() {

    }

    /**
     * orderLineC comes before orderC in the parameter list, the reverse of the field order.
     * Arguments are stored without trimming or null defaults, unlike setItemName and setRemark,
     * which trim. qtyList keeps the caller's list object itself, so later changes the caller makes
     * to it show up here. mAdditionalCmt and nextItemInTheSameLocation are not parameters and keep
     * their defaults.
     */
    public OrderGatheringItemBySurfaceEntity(Long id, Long orderLineC, Long orderC, Long itemC,
                                             String itemBarcode, String itemCode, String alternativeItem,
                                             String itemName,
                                             Double quantityInOrder, String weightScanned,
                                             Double amrInOrder, Double orginalQuantityInOrder,
                                             Double cmtAmr, Double collectedQuantity,
                                             Double collectedAmr,
                                             Double collectedQuantityFromPreviousPickup,
                                             String locationLine, String locationColumn,
                                             String locationHeight, Double balance, Integer surface,
                                             Integer surfaceCode, Integer orderRoute,
                                             String remark, String colorName,
                                             String sizeName, String groupName,
                                             boolean finished, double transmittedQty,
                                             Double transmittedAmr,
                                             Integer swSidra,
                                             String sidra,
                                             Integer sidraC,
                                             Integer swHsmSidra,
                                             Integer swPagTokefSidra,
                                             Double cmtSidra,
                                             Integer rowNumber,
                                             boolean swShakil,
                                             String midaAmrInKod,
                                             String scanedBarcode, boolean swFreeAmara, String deliveryDateDoc, String refDoc,
                                             String scanBarcode, String barcodeBox,
                                             List<String> qtyList, int statusItem) {
        this.id = id;
        this.orderLineC = orderLineC;
        this.orderC = orderC;
        this.itemC = itemC;
        this.itemBarcode = itemBarcode;
        this.itemCode = itemCode;
        this.alternativeItem = alternativeItem;
        this.itemName = itemName;
        this.quantityInOrder = quantityInOrder;
        this.weightScanned = weightScanned;

        this.amrInOrder = amrInOrder;
        this.OrginalQuantityInOrder = orginalQuantityInOrder;
        this.cmtAmr = cmtAmr;
        this.collectedQuantity = collectedQuantity;
        this.collectedAmr = collectedAmr;
        this.CollectedQuantityFromPreviousPickup = collectedQuantityFromPreviousPickup;

        this.locationLine = locationLine;
        this.locationColumn = locationColumn;
        this.locationHeight = locationHeight;
        this.balance = balance;
        this.surface = surface;
        this.surfaceCode = surfaceCode;
        this.orderRoute = orderRoute;
        this.remark = remark;
        this.colorName = colorName;
        this.sizeName = sizeName;
        this.groupName = groupName;
        this.finished = finished;
        this.transmittedQty = transmittedQty;
        this.transmittedAmr = transmittedAmr;
        this.SwSidra = swSidra;
        this.Sidra = sidra;
        this.SidraC = sidraC;
        this.SwHsmSidra = swHsmSidra;
        this.SwPagTokefSidra = swPagTokefSidra;
        this.CmtSidra = cmtSidra;
        this.rowNumber = rowNumber;
        this.SwShakil = swShakil;

        this.MidaAmrInKod = midaAmrInKod;

        this.scanedBarcode = scanedBarcode;

        this.SwFreeAmara = swFreeAmara;
        this.DeliveryDateDoc = deliveryDateDoc;
        this.RefDoc = refDoc;
        this.ScanBarcode = scanBarcode;
        this.BarcodeBox = barcodeBox;

        this.qtyList = qtyList;
        this.StatusItem = statusItem;
    }


    // Properties
    public Long getOrderC() {
        return orderC;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same qtyList object; setQtyList on
     * either instance changes the list both see.
     */
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void setOrderC(Long orderC) {
        this.orderC = orderC;
    }


    public Long getOrderLineC() {
        return orderLineC;
    }

    public void setOrderLineC(Long orderLineC) {
        this.orderLineC = orderLineC;
    }

    public Long getItemC() {
        return itemC;
    }

    public void setItemC(Long itemC) {
        this.itemC = itemC;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        // trim is called on the argument, so a null name throws NullPointerException; callers must
        // pass a non-null string.
        this.itemName = itemName.trim();
    }

    public Double getQuantityInOrder() {
        return quantityInOrder;
    }

    public void setQuantityInOrder(Double quantityInOrder) {
        this.quantityInOrder = quantityInOrder;
    }

    public Double getCmtAmr() {
        // A null, zero or negative value is replaced with 1 and stored back before returning. For
        // example, a stored 0 or -2 returns 1 and the field becomes 1, so later reads see 1 too.
        if (cmtAmr == null || cmtAmr <= 0) {
            cmtAmr = 1D;
        }
        return cmtAmr;
    }

    public void setCmtAmr(Double cmtAmr) {
        this.cmtAmr = cmtAmr;
    }

    public Double getCollectedQuantity() {
        return collectedQuantity;
    }

    public void setCollectedQuantity(Double collectedQuantity) {
        this.collectedQuantity = collectedQuantity;
    }

    public String getLocationLine() {
        return locationLine;
    }

    public void setLocationLine(String locationLine) {
        this.locationLine = locationLine;
    }

    public String getLocationColumn() {
        return locationColumn;
    }

    public void setLocationColumn(String locationColumn) {
        this.locationColumn = locationColumn;
    }

    public String getLocationHeight() {
        return locationHeight;
    }

    public void setLocationHeight(String locationHeight) {
        this.locationHeight = locationHeight;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public int getStatusItem() {
        return StatusItem;
    }

    public void setStatusItem(int statusItem) {
        StatusItem = statusItem;
    }

    // Mapping json from ComaxPhone to ItemBySurfaceEntity
    public static OrderGatheringItemBySurfaceEntity fromJson(JSONObject json) {
        OrderGatheringItemBySurfaceEntity entity = new OrderGatheringItemBySurfaceEntity();

        // Each opt call supplies a default, so absent keys never throw; numeric fields fall back
        // to 0 and string fields to "" or "0".
        entity.setOrderC(json.optLong("MlayHzm", 0));
        entity.setOrderLineC(json.optLong("C", 0));
        entity.setItemC(json.optLong("Prt", 0));
        // The barcode is read as a long and converted to text, so an absent or zero value gives
        // "0". For example, 12345 gives "12345".
        entity.setItemBarcode(String.valueOf(json.optLong("BarKod", 0)));
        entity.setItemCode(String.valueOf(json.optInt("Kod", 0)));
        entity.setItemName(json.optString("Nm", "").trim());
        entity.setQuantityInOrder(json.optDouble("Cmt", 0D));
        entity.setAmrInOrder(json.optDouble("CmtAmtHzm", 0D));
        entity.setOrginalQuantityInOrder(json.optDouble("CmtHzm", 0D));
        // Location strings are trimmed, and their "0" default matches the field initial values.
        entity.setLocationLine(json.optString("SLine", "0")
                .trim());
        entity.setLocationColumn(json.optString("SColumn", "0")
                .trim());
        entity.setLocationHeight(json.optString("SHeight", "0")
                .trim());
        entity.setBalance(json.optDouble("Itra", 0D));
        entity.setCollectedQuantity(json.optDouble("Lukat", 0D));
        entity.setCollectedQuantityFromPreviousPickup(json.optDouble("CmtLukat", 0D));

        // Defaults to 1 when the key is absent. A zero or negative value from JSON is stored as is
        // and only replaced with 1 when getCmtAmr is called.
        entity.setCmtAmr(json.optDouble("CmtAmr", 1D));

        // The setting is trimmed before the exact comparison with "1". When it matches, only
        // surface is filled, from MishtachNo, and surfaceCode keeps 0. Otherwise surface comes
        // from MishtachC and surfaceCode from MishtachKod.
        if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
            entity.setSurface(json.optInt("MishtachNo", 0));
        } else {
            entity.setSurface(json.optInt("MishtachC", 0));
            entity.setSurfaceCode(json.optInt("MishtachKod", 0));
        }

        entity.setOrderRoute(json.optInt("SederMaslul", 0));

        entity.setRemark(json.optString("Remark", "").trim());

        entity.setAlternativeItem(json.optString("Prt_Halufi", ""));

        entity.setColorName(json.optString("Prt_Godel_Nm", "").trim());
        entity.setSizeName(json.optString("Prt_Gimor_Nm", "").trim());
        entity.setGroupName(json.optString("Grp_Nm", "").trim());

        // Sidra
        entity.setSwSidra(json.optInt("SwSidra", 0));
        // Unlike the other string keys, this one defaults to "0", not "".
        entity.setSidra(json.optString("Sidra", "0").trim());
        entity.setSidraC(json.optInt("SidraC", 0));

        entity.setSwHsmSidra(json.optInt("SwHsmSidra", 0));
        entity.setSwPagTokefSidra(json.optInt("SwPagTokefSidra", 0));
        entity.setCmtSidra(json.optDouble("CmtSidra", 0D));
        entity.setRowNumber(json.optInt("rowNumber", 0));
        // Only the exact integer 1 maps to true; 0, 2 or an absent key give false. SwFreeAmara
        // below follows the same rule.
        entity.setSwShakil(json.optInt("SwShakil", 0) == 1);

        entity.setMidaAmrInKod(json.optString("MidaAmrInKod", ""));

        // No trim here, unlike the surface setting check above; any other mode leaves StatusItem
        // at 0.
        if (Cache.getInstance().getMesofon_SwLikut().equals("7")) {
            int SwFinish = json.optInt("SwNoInMlay", 0);
            entity.setStatusItem(SwFinish);
        }
        // Free Amara
        entity.setSwFreeAmara(json.optInt("SwFreeAmara", 0) == 1);

        // Map Doc
        // DateAsp
        // Res
        entity.setDeliveryDateDoc(json.optString("DateAsp", ""));
        entity.setRefDoc(json.optString("Res", ""));
        // Box barcode stays "" when BarKod is absent or zero, while itemBarcode above becomes "0"
        // in the same case. For example, BarKod 12345 sets both to "12345". Fields not read here,
        // such as id, collectedAmr, weightScanned, scanedBarcode, ScanBarcode, finished and
        // qtyList, keep their initial values.
        entity.setBarcodeBox(json.optLong("BarKod", 0) != 0 ? String.valueOf(json.optLong("BarKod", 0)) : "");

        return entity;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Integer getSurface() {
        return surface;
    }

    public void setSurface(Integer surface) {
        this.surface = surface;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        // trim is called on the argument, so null must not be passed.
        this.remark = remark.trim();
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getAlternativeItem() {
        return alternativeItem;
    }

    public void setAlternativeItem(String alternativeItem) {
        this.alternativeItem = alternativeItem;
    }

    // returns the pending additional cmt and resets it
    public double getmAdditionalCmt() {
        // The value is read once and then cleared. For example, after setmAdditionalCmt(2.5) the
        // first call returns 2.5 and a second call returns 0.
        double tempCmt = mAdditionalCmt;
        mAdditionalCmt = 0;
        return tempCmt;
    }

    public void setmAdditionalCmt(double mAdditionalCmt) {
        this.mAdditionalCmt = mAdditionalCmt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getOrderRoute() {
        return orderRoute;
    }

    public void setOrderRoute(Integer orderRoute) {
        this.orderRoute = orderRoute;
    }

    public double getTransmittedQty() {
        return transmittedQty;
    }

    public void setTransmittedQty(double tansmittedQty) {
        this.transmittedQty = tansmittedQty;
    }

    public Double getOrginalQuantityInOrder() {
        return OrginalQuantityInOrder;
    }

    public void setOrginalQuantityInOrder(Double orginalQuantityInOrder) {
        OrginalQuantityInOrder = orginalQuantityInOrder;
    }

    public Double getCollectedQuantityFromPreviousPickup() {
        return CollectedQuantityFromPreviousPickup;
    }

    public void setCollectedQuantityFromPreviousPickup(Double collectedQuantityFromPreviousPickup) {
        CollectedQuantityFromPreviousPickup = collectedQuantityFromPreviousPickup;
    }

    public boolean isNextItemInTheSameLocation() {
        return nextItemInTheSameLocation;
    }

    public void setNextItemInTheSameLocation(boolean nextItemInTheSameLocation) {
        this.nextItemInTheSameLocation = nextItemInTheSameLocation;
    }

    // sorts items by order route
    @Override
    public int compareTo(OrderGatheringItemBySurfaceEntity another) {
        // Both routes are unboxed for comparison, so each compared instance needs a non-null
        // orderRoute. For example, route 3 against route 5 returns -1, so route 3 sorts first.
        Integer thisRoute = this.orderRoute;
        Integer otherRoute = another.getOrderRoute();


        if (thisRoute > otherRoute) return 1;
        else if (thisRoute < otherRoute) return -1;
        // Equal routes return 0, so a stable sort such as Collections.sort keeps lines with the
        // same route in their existing order.
        return 0;
    }

    public String getColorName() {
        // Null is reported as "" without changing the field; the size and group getters below do
        // the same.
        return colorName == null ? "" : colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getSizeName() {
        return sizeName == null ? "" : sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getSwSidra() {
        return SwSidra;
    }

    public void setSwSidra(Integer swSidra) {
        this.SwSidra = swSidra;
    }

    public String getSidra() {
        return Sidra;
    }

    public void setSidra(String sidra) {
        this.Sidra = sidra;
    }

    public Integer getSidraC() {
        return SidraC;
    }

    public void setSidraC(Integer sidraC) {
        this.SidraC = sidraC;
    }

    public Integer getSwHsmSidra() {
        return SwHsmSidra;
    }

    public void setSwHsmSidra(Integer swHsmSidra) {
        this.SwHsmSidra = swHsmSidra;
    }

    public Double getCmtSidra() {
        return CmtSidra;
    }

    public void setCmtSidra(Double cmtSidra) {
        this.CmtSidra = cmtSidra;
    }

    public Integer getSwPagTokefSidra() {
        return SwPagTokefSidra;
    }

    public void setSwPagTokefSidra(Integer swPagTokefSidra) {
        this.SwPagTokefSidra = swPagTokefSidra;
    }

    public Integer getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(Integer rowNumber) {
        this.rowNumber = rowNumber;
    }

    public Double getAmrInOrder() {
        return amrInOrder;
    }

    public void setAmrInOrder(Double amrInOrder) {
        this.amrInOrder = amrInOrder;
    }

    public Double getCollectedAmr() {
        return collectedAmr;
    }

    public void setCollectedAmr(Double collectedAmr) {
        this.collectedAmr = collectedAmr;
    }

    public String getWeightScanned() {
        return weightScanned;
    }

    public void setWeightScanned(String weightScanned) {
        this.weightScanned = weightScanned;
    }

    public boolean getSwShakil() {
        return SwShakil;
    }

    public void setSwShakil(boolean swShakil) {
        this.SwShakil = swShakil;
    }

    public String getMidaAmrInKod() {
        // A null value is replaced with "" and stored. The returned value is trimmed, but the
        // stored text keeps any surrounding spaces.
        if (MidaAmrInKod == null) {
            MidaAmrInKod = "";
        }
        return MidaAmrInKod.trim();
    }

    public void setMidaAmrInKod(String midaAmrInKod) {
        this.MidaAmrInKod = midaAmrInKod;
    }

    public String getScanedBarcode() {
        return scanedBarcode;
    }

    public void setScanedBarcode(String scanedBarcode) {
        this.scanedBarcode = scanedBarcode;
    }

    public Double getTransmittedAmr() {
        return transmittedAmr;
    }

    public void setTransmittedAmr(Double transmittedAmr) {
        this.transmittedAmr = transmittedAmr;
    }

    public List<String> getQtyList() {
        return qtyList;
    }

    public void setQtyList(List<String> qtyList) {
        // The held list object is kept and only its contents are replaced, so any other holder of
        // that list object, including a clone or the list passed to the constructor, sees the new
        // contents. The argument must be non-null.
        this.qtyList.clear();
        this.qtyList.addAll(qtyList);
    }

    public boolean getSwFreeAmara() {
        return SwFreeAmara;
    }

    public void setSwFreeAmara(boolean swFreeAmara) {
        SwFreeAmara = swFreeAmara;
    }


    public Integer getSurfaceCode() {
        return surfaceCode;
    }

    public void setSurfaceCode(Integer surfaceCode) {
        this.surfaceCode = surfaceCode;
    }

    public String getDeliveryDateDoc() {
        return DeliveryDateDoc;
    }

    public void setDeliveryDateDoc(String deliveryDateDoc) {
        this.DeliveryDateDoc = deliveryDateDoc;
    }

    public String getRefDoc() {
        return RefDoc;
    }

    public void setRefDoc(String refDoc) {
        this.RefDoc = refDoc;
    }

    public String getScanBarcode() {
        return ScanBarcode;
    }

    public void setScanBarcode(String scanBarcode) {
        ScanBarcode = scanBarcode;
    }

    public String getBarcodeBox() {
        return BarcodeBox;
    }

    public void setBarcodeBox(String barcodeBox) {
        BarcodeBox = barcodeBox;
    }
}
