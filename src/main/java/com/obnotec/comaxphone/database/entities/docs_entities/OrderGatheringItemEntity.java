package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.GreenConverter;
import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11.OGModelItem;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.json.JSONObject;

@SuppressWarnings("ALL")

@Entity
public class OrderGatheringItemEntity implements Cloneable, Comparable<OrderGatheringItemEntity> {


    @Id(autoincrement = true)
    private Long id;


    private Long orderLineC = 0L;
    private Long orderC = 0L;
    private Long itemC = 0L;
    private String itemBarcode = "";
    private String itemCode = "";
    private String alternativeItem = "";
    private String itemName = "";
    private Double quantityInOrder = 0D;
    private String weightScanned = ""; //משקל
    private Double amrInOrder = 0D;
    private Double OrginalQuantityInOrder = 0D;
    private Double cmtAmr = 1D;

    private Double collectedQuantity = 0D;
    private Double collectedAmr = 0D;
    private Double CollectedQuantityFromPreviousPickup = 0D;


    private String locationLine = "0"; // אזור במגרש
    private String locationColumn = "0"; // מדף מדף
    private String locationHeight = "0";  // מגירה
    private Double balance = 0D;
    private Integer surface = 0;
    private Integer surfaceCode = 0;
    private Integer orderRoute = 0;
    private String remark = ""; // remark
    private String colorName = ""; //godel
    private String sizeName = ""; //gimor
    private String groupName = ""; // Grp_Nm
    private boolean finished = false;

    private double transmittedQty = 0; //transmittedQty
    private Double transmittedAmr = 0D; //transmittedAmr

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
    private String DeliveryDateDoc = "";
    private String RefDoc = "";
    private String ScanBarcode = "";
    private String storeNameCode = "";
    private boolean markLine = false;
    private boolean isNewItem = false;
    private boolean qtyIsCechked = false;

    @Convert(converter = GreenConverter.class, columnType = String.class)
    private List<String> qtyList = new ArrayList<>();

    private double mAdditionalCmt;

    ////////////////////// withCloseContainer//////////////////////////
    private int StatusItem = 0;
    /**
     * inisialize ModelsizeName - View whith the same Model
     */
    private String ModelsizeName = "";
    private boolean nextItemInTheSameLocation = false;

    public OrderGatheringItemEntity() {

    }

    @Generated(hash = 795103408)
    public OrderGatheringItemEntity(Long id, Long orderLineC, Long orderC,
                                    Long itemC, String itemBarcode, String itemCode,
                                    String alternativeItem, String itemName,
                                    Double quantityInOrder, String weightScanned,
                                    Double amrInOrder, Double orginalQuantityInOrder,
                                    Double cmtAmr, Double collectedQuantity, Double collectedAmr,
                                    Double collectedQuantityFromPreviousPickup, String locationLine,
                                    String locationColumn, String locationHeight,
                                    Double balance, Integer surface, Integer surfaceCode,
                                    Integer orderRoute, String remark, String colorName,
                                    String sizeName, String groupName, boolean finished,
                                    double transmittedQty, Double transmittedAmr,
                                    Integer SwSidra, String Sidra, Integer SidraC,
                                    Integer SwHsmSidra, Integer SwPagTokefSidra,
                                    Double CmtSidra, Integer rowNumber, boolean SwShakil,
                                    String MidaAmrInKod, String scanedBarcode,
                                    boolean SwFreeAmara, String DeliveryDateDoc,
                                    String RefDoc, String ScanBarcode, String storeNameCode, List<String> qtyList, int StatusItem) {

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
        this.SwSidra = SwSidra;
        this.Sidra = Sidra;
        this.SidraC = SidraC;
        this.SwHsmSidra = SwHsmSidra;
        this.SwPagTokefSidra = SwPagTokefSidra;
        this.CmtSidra = CmtSidra;
        this.rowNumber = rowNumber;
        this.SwShakil = SwShakil;
        this.MidaAmrInKod = MidaAmrInKod;
        this.scanedBarcode = scanedBarcode;
        this.SwFreeAmara = SwFreeAmara;
        this.DeliveryDateDoc = DeliveryDateDoc;
        this.RefDoc = RefDoc;
        this.ScanBarcode = ScanBarcode;
        this.storeNameCode = storeNameCode;
        this.qtyList = qtyList;
        this.StatusItem = StatusItem;

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Object cloneObject() throws CloneNotSupportedException {
        return clone();
    }


    public Long getOrderC() {
        return orderC;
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
        this.itemName = itemName.trim();
    }


    public Double getQuantityInOrder() {
        return quantityInOrder;
    }

    public void setQuantityInOrder(Double quantityInOrder) {
        this.quantityInOrder = quantityInOrder;
    }


    public Double getCmtAmr() {
        if (cmtAmr == null || cmtAmr <= 0)
            cmtAmr = 1D;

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
        return this.StatusItem;
    }

    public void setStatusItem(int StatusItem) {
        this.StatusItem = StatusItem;
    }


    public static OrderGatheringItemEntity fromJson(JSONObject json) {

        OrderGatheringItemEntity orderGatheringItemEntity = new OrderGatheringItemEntity();
        System.out.println("userrrrrrrrrrrr hi 2");
        orderGatheringItemEntity.setOrderC(json.optLong("MlayHzm", 0L));
        orderGatheringItemEntity.setOrderLineC(json.optLong("C", 0L));
        orderGatheringItemEntity.setItemC(json.optLong("Prt", 0L));
        orderGatheringItemEntity.setItemBarcode(String.valueOf(json.optLong("BarKod", 0L)));
        orderGatheringItemEntity.setItemCode(String.valueOf(json.optInt("Kod", 0)));
        orderGatheringItemEntity.setItemName(json.optString("Nm", "").trim());
        orderGatheringItemEntity.setQuantityInOrder(json.optDouble("Cmt", 0));
        orderGatheringItemEntity.setAmrInOrder(json.optDouble("CmtAmtHzm", 0));
        orderGatheringItemEntity.setOrginalQuantityInOrder(json.optDouble("CmtHzm", 0));
        orderGatheringItemEntity.setLocationLine(json.optString("SLine", "0").trim());
        orderGatheringItemEntity.setLocationColumn(json.optString("SColumn", "0").trim());
        orderGatheringItemEntity.setLocationHeight(json.optString("SHeight", "0").trim());
        orderGatheringItemEntity.setBalance(json.optDouble("Itra", 0));
        orderGatheringItemEntity.setCollectedQuantity(json.optDouble("Lukat", 0));
        orderGatheringItemEntity.setCollectedQuantityFromPreviousPickup(json.optDouble("CmtLukat", 0));
        orderGatheringItemEntity.setCmtAmr(json.optDouble("CmtAmr", 1D));


        String Swlikut = Cache.getInstance().getSwLikutCloseMishtah().trim();
        if (!Swlikut.equals("1")) {
            orderGatheringItemEntity.setSurface(json.optInt("MishtachC", 0));
            orderGatheringItemEntity.setSurfaceCode(json.optInt("MishtachKod", 0));
        } else
            orderGatheringItemEntity.setSurface(json.optInt("MishtachNo", 0));
        orderGatheringItemEntity.setOrderRoute(json.optInt("SederMaslul", 0));
        orderGatheringItemEntity.setRemark(json.optString("Remark", "").trim());
        orderGatheringItemEntity.setAlternativeItem(json.optString("Prt_Halufi", ""));
        orderGatheringItemEntity.setColorName(json.optString("Prt_Godel_Nm", "").trim());
        orderGatheringItemEntity.setSizeName(json.optString("Prt_Gimor_Nm", "").trim());
        orderGatheringItemEntity.setGroupName(json.optString("Grp_Nm", "").trim());
        orderGatheringItemEntity.setSwSidra(json.optInt("SwSidra", 0));
        orderGatheringItemEntity.setSidra(json.optString("Sidra", "0").trim());
        orderGatheringItemEntity.setSidraC(json.optInt("SidraC", 0));
        orderGatheringItemEntity.setSwHsmSidra(json.optInt("SwHsmSidra", 0));
        orderGatheringItemEntity.setSwPagTokefSidra(json.optInt("SwPagTokefSidra", 0));
        orderGatheringItemEntity.setCmtSidra(json.optDouble("CmtSidra", 0));
        orderGatheringItemEntity.setRowNumber(json.optInt("rowNumber", 0));
        orderGatheringItemEntity.setSwShakil(((json.optInt("SwShakil", 0) == 1) ? true : false));
        orderGatheringItemEntity.setMidaAmrInKod(json.optString("MidaAmrInKod", ""));


        if (Cache.getInstance().getMesofon_SwLikut().equals("7")) // sw far close container
        {
            orderGatheringItemEntity.setStatusItem(json.optInt("SwNoInMlay", 0)); //  0 - כל הפריט, 1 - לא כל הפריט
        }
        //SwFreeAmara
        orderGatheringItemEntity.setSwFreeAmara(((json.optInt("SwFreeAmara", 0) == 1) ? true : false));
        //DeliveryDate
        orderGatheringItemEntity.setDeliveryDateDoc(json.optString("DateAsp", ""));
        //Reference
        orderGatheringItemEntity.setRefDoc(json.optString("Res", ""));

        orderGatheringItemEntity.setStoreNameCode(json.optString("ToStoreKod", "").trim() + " - "
                + json.optString("ToStoreNm", "").trim());
        orderGatheringItemEntity.setModelsizeName(json.optString("GodelKod", "").trim());
        if (orderGatheringItemEntity.getOrderLineC() == 0) {
            orderGatheringItemEntity.setNewItem(true);
        }


        return orderGatheringItemEntity;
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


    public double getmAdditionalCmt() {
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

    public void setTransmittedQty(double transmittedQty) {
        this.transmittedQty = transmittedQty;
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

    @Override
    public int compareTo(OrderGatheringItemEntity o) {

        if (this.orderRoute > o.getOrderRoute())
            return 1;
        if (this.orderRoute < o.getOrderRoute())
            return -1;

        return 0;
    }

    public String getColorName() {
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
        SwSidra = swSidra;
    }

    public String getSidra() {
        return Sidra;
    }

    public void setSidra(String sidra) {
        Sidra = sidra;
    }

    public Integer getSidraC() {
        return SidraC;
    }

    public void setSidraC(Integer sidraC) {
        SidraC = sidraC;
    }

    public Integer getSwHsmSidra() {
        return SwHsmSidra;
    }

    public void setSwHsmSidra(Integer swHsmSidra) {
        SwHsmSidra = swHsmSidra;
    }

    public Double getCmtSidra() {
        return CmtSidra;
    }

    public void setCmtSidra(Double cmtSidra) {
        CmtSidra = cmtSidra;
    }

    public Integer getSwPagTokefSidra() {
        return SwPagTokefSidra;
    }

    public void setSwPagTokefSidra(Integer swPagTokefSidra) {
        SwPagTokefSidra = swPagTokefSidra;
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
        return this.SwShakil;
    }

    public void setSwShakil(boolean SwShakil) {
        this.SwShakil = SwShakil;
    }

    public String getMidaAmrInKod() {
        if (this.MidaAmrInKod == null)
            this.MidaAmrInKod = "";

        return this.MidaAmrInKod.trim();
    }

    public void setMidaAmrInKod(String MidaAmrInKod) {
        this.MidaAmrInKod = MidaAmrInKod;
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


    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 835286051)
    private transient OrderGatheringItemEntityDao myDao;


    @ToMany(referencedJoinProperty = "idOrderItem")
    private List<OrderGatheringItemLocationEntity> locations;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 25786373)
    public List<OrderGatheringItemLocationEntity> getLocations() {
        if (locations == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderGatheringItemLocationEntityDao targetDao = daoSession.getOrderGatheringItemLocationEntityDao();
            List<OrderGatheringItemLocationEntity> locationsNew = targetDao._queryOrderGatheringItemEntity_Locations(orderLineC);
            synchronized (this) {
                if (locations == null) {
                    locations = locationsNew;
                }
            }
        }
        return locations;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 139063816)
    public synchronized void resetLocations() {
        locations = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 754010197)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOrderGatheringItemEntityDao() : null;
    }

    public List<String> getQtyList() {
        return qtyList;
    }

    public void setQtyList(List<String> qtyList) {
        this.qtyList = new ArrayList<>(qtyList);
    }


    public boolean getSwFreeAmara() {
        return this.SwFreeAmara;
    }

    public void setSwFreeAmara(boolean SwFreeAmara) {
        this.SwFreeAmara = SwFreeAmara;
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

    public void setDeliveryDateDoc(String DeliveryDateDoc) {
        this.DeliveryDateDoc = DeliveryDateDoc;
    }

    public String getRefDoc() {
        return RefDoc;
    }

    public void setRefDoc(String RefDoc) {
        this.RefDoc = RefDoc;
    }

    public String getScanBarcode() {
        return ScanBarcode;
    }

    public void setScanBarcode(String ScanBarcode) {
        this.ScanBarcode = ScanBarcode;
    }

    public String getStoreNameCode() {
        return storeNameCode;
    }

    public void setStoreNameCode(String storeNameCode) {
        this.storeNameCode = storeNameCode;
    }

    public String getModelsizeName() {
        return ModelsizeName;
    }

    public void setModelsizeName(String ModelsizeName) {
        this.ModelsizeName = ModelsizeName;
    }

    public boolean isMarkLine() {
        return markLine;
    }

    public void setMarkLine(boolean markLine, List<OGModelItem> ogModelItemList) {
        for (OGModelItem ogModelItem : ogModelItemList) {
            for (OrderGatheringItemEntity item : ogModelItem.getItemList()) {
                item.setMarkLine(false);
            }
        }
        this.markLine = markLine;

    }

    public void setMarkLine(boolean markLine) {
        this.markLine = markLine;

    }

    public boolean isNewItem() {
        return isNewItem;
    }

    public void setNewItem(boolean newItem) {
        isNewItem = newItem;
    }

    public boolean isQtyIsCechked() {
        return qtyIsCechked;
    }

    public void setQtyIsCechked(boolean qtyIsCechked) {
        this.qtyIsCechked = qtyIsCechked;
    }
}
