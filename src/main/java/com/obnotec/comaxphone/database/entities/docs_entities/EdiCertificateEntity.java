package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.OrderBy;
import org.greenrobot.greendao.annotation.ToMany;
import org.json.JSONObject;

@Entity
public class EdiCertificateEntity implements IShowcaseEntryItem {
    @Id
    private Long id;
    private Long edi_C = 0L;
    private String ref = "";
    private Long Spk = 0L;
    private String SpkCode = "";
    private String SpkName = "";
    private String companyC = null;
    private String ediStoreC = null;
    private String StoreC = null;
    private String StoreCode = null;
    private String StoreName = null;
    private int linesCount = 0;
    private String dateDoc;
    private String submissioDate;
    private String Time;
    private long timeStamp;
    private double amount;
    private boolean redPoint = false;
    private String orderNum = "";
    private String signatureBase64 = "";
    private String givered_red_point = "0";
    private String redSignatureCause = "";
    private double discountDoc = 0;
    private double supak = 0;
    private String localDoc = "";
    private String guid = "***";
    private String docNum = "***";
    private String remark = "";
    private boolean finished = false;
    private boolean transmitted = false;
    private boolean isSupplier = false;

    private boolean isRedPoint_Auto = false;
    private String driverName = "";
    private String carNumber = "";
    private String driverSignatureBase64 = "";

    private String workerC = "0";
    private String SwEdiFromHzm = "0";
    private boolean SwNoCheck_Ordered_Qty = false;
    private boolean SwStop_HarigQty_HzmSpkStore = false;
    private String finishDate = "";
    private String NoseHzm = "";
    private int linesBlockedCount = 0;

    @ToMany(referencedJoinProperty = "doc")
    @OrderBy("priority ASC")
    private List<EdiItemEntity> items;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    @Generated(hash = 756613904)
    private transient EdiCertificateEntityDao myDao;

    public EdiCertificateEntity() {
    }

    public EdiCertificateEntity(Long id, Long edi_C, String ref, Long spk, String spkCode, String spkName, String companyC, String StoreC, String StoreCode, String StoreName, int linesCount, double amount, String dateDoc, String Time, long timeStamp, boolean redPoint, String orderNum, String signatureBase64, String givered_red_point, String redSignatureCause, double discountDoc, double supak, String localDoc, String guid, String docNum, boolean finished, boolean transmitted, boolean isSupplier) {
        this.id = id;
        this.edi_C = edi_C;
        this.ref = ref;
        this.Spk = spk;
        this.SpkCode = spkCode;
        this.SpkName = spkName;
        this.companyC = companyC;
        this.StoreC = StoreC;
        this.StoreCode = StoreCode;
        this.StoreName = StoreName;
        this.linesCount = linesCount;
        this.amount = amount;
        this.dateDoc = dateDoc;
        this.Time = Time;
        this.timeStamp = timeStamp;
        this.redPoint = redPoint;
        this.orderNum = orderNum;
        this.signatureBase64 = signatureBase64;
        this.givered_red_point = givered_red_point;
        this.redSignatureCause = redSignatureCause;
        this.discountDoc = discountDoc;
        this.supak = supak;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.finished = finished;
        this.transmitted = transmitted;
        this.isSupplier = isSupplier;
    }

    public EdiCertificateEntity(Long id, Long edi_C, String ref, Long spk, String spkCode, String spkName,
            String companyC, String ediStoreC, String StoreC, String StoreCode, String StoreName,
            int linesCount, double amount, String dateDoc, String submissioDate, String Time,
            long timeStamp, boolean redPoint, String orderNum, String signatureBase64,
            String givered_red_point, String redSignatureCause, double discountDoc, double supak,
            String localDoc, String guid, String docNum, String remark, boolean finished,
            boolean transmitted, boolean isSupplier, boolean isRedPoint_Auto, String driverName,
            String carNumber, String driverSignatureBase64, String workerC, String SwEdiFromHzm,
            boolean SwNoCheck_Ordered_Qty, boolean SwStop_HarigQty_HzmSpkStore, String finishDate, String NoseHzm, int linesBlockedCount) {
        this.id = id;
        this.edi_C = edi_C;
        this.ref = ref;
        this.Spk = spk;
        this.SpkCode = spkCode;
        this.SpkName = spkName;
        this.companyC = companyC;
        this.ediStoreC = ediStoreC;
        this.StoreC = StoreC;
        this.StoreCode = StoreCode;
        this.StoreName = StoreName;
        this.linesCount = linesCount;
        this.amount = amount;
        this.dateDoc = dateDoc;
        this.submissioDate = submissioDate;
        this.Time = Time;
        this.timeStamp = timeStamp;
        this.redPoint = redPoint;
        this.orderNum = orderNum;
        this.signatureBase64 = signatureBase64;
        this.givered_red_point = givered_red_point;
        this.redSignatureCause = redSignatureCause;
        this.discountDoc = discountDoc;
        this.supak = supak;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.remark = remark;
        this.finished = finished;
        this.transmitted = transmitted;
        this.isSupplier = isSupplier;
        this.isRedPoint_Auto = isRedPoint_Auto;
        this.driverName = driverName;
        this.carNumber = carNumber;
        this.driverSignatureBase64 = driverSignatureBase64;
        this.workerC = workerC;
        this.SwEdiFromHzm = SwEdiFromHzm;
        this.SwNoCheck_Ordered_Qty = SwNoCheck_Ordered_Qty;
        this.SwStop_HarigQty_HzmSpkStore = SwStop_HarigQty_HzmSpkStore;
        this.finishDate = finishDate;
        this.NoseHzm = NoseHzm;
        this.linesBlockedCount = linesBlockedCount;
    }


    @Override
    public Double getBeforeDiscount() {return null;}

    @Override
    public void setBeforeDiscount(Double beforeDiscount) {}

    @Override
    public Double getBeforeVat() {return null;}

    @Override
    public void setBeforeVat(Double beforeVat) {}

    @Override
    public Double getTotal() {return null;}

    @Override
    public void setTotal(Double total) {}

    @Override
    public Double getVat() {return null;}

    @Override
    public void setVat(Double vat) {}

    @Override
    public double getDiscountDoc() {
        return discountDoc;
    }

    @Override
    public String getSwVAT() {
        return null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public Long getSpk() {
        return Spk;
    }

    public void setSpk(Long spk) {
        this.Spk = spk;
    }

    public String getSpkCode() {
        return SpkCode;
    }

    public void setSpkCode(String spkCode) {
        this.SpkCode = spkCode;
    }

    public String getSpkName() {
        return SpkName;
    }

    public void setSpkName(String spkName) {
        this.SpkName = spkName;
    }

    public String getCompanyC() {
        return companyC;
    }

    public void setCompanyC(String companyC) {
        this.companyC = companyC;
    }

    public String getDateDoc() {
        return dateDoc;
    }

    public void setDateDoc(String dateDoc) {
        this.dateDoc = dateDoc;
    }

    @Override
    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    @Override
    public long getSupplierC() {
        return getSpk();
    }

    @Override
    public String getSupplierCode() {
        return getSpkCode();
    }

    @Override
    public String getSupplierName() {
        return getSpkName();
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public String getDate() {
        return getDateDoc();
    }

    @Override
    public String getSubmissionDate() {
        return submissioDate;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public DocType getDocType() {
        return isSupplier ? DocType.SUPPLIER_INVOICE_EDI : DocType.EDI_CERTIFICATE;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return isSupplier ? DocTypeNumber.SUPPLIER_INVOICE : DocTypeNumber.EDI_CERTIFICATE;
    }

    @Override
    public String getDocNum() {
        return docNum;
    }

    @Override
    public String getLocalDoc() {
        return localDoc;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1952006117)
    public List<EdiItemEntity> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EdiItemEntityDao targetDao = daoSession.getEdiItemEntityDao();
            List<EdiItemEntity> itemsNew = targetDao._queryEdiCertificateEntity_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 866489591)
    public synchronized void resetItems() {
        items = null;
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
    @Generated(hash = 849675082)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEdiCertificateEntityDao() : null;
    }

    public boolean getTransmitted() {
        return this.transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public void setLocalDoc(String localDoc) {
        this.localDoc = localDoc;
    }

    public Long getEdi_C() {
        return edi_C;
    }

    public void setEdi_C(Long edi_C) {
        this.edi_C = edi_C;
    }

    public int getLinesCount() {
        return linesCount;
    }

    public void setLinesCount(int linesCount) {
        this.linesCount = linesCount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public static EdiCertificateEntity fromJson(JSONObject jsonCerteficate) {
        EdiCertificateEntity edi = new EdiCertificateEntity();
        try {
            edi.setCompanyC(Cache.getInstance().getBranch().getC());
            edi.setStoreC(UniRequest.store.getC());
            edi.setStoreName(UniRequest.store.getName());
            edi.setStoreCode(UniRequest.store.getBranchCode());


            edi.setEdi_C(jsonCerteficate.getLong("MlayEDIC"));
            edi.setDateDoc(jsonCerteficate.getString("DateDoc").trim());
            edi.setRef(jsonCerteficate.getString("Ref"));
            edi.setSpk(jsonCerteficate.getLong("SpkC"));
            edi.setSpkName(jsonCerteficate.getString("SpkNm").trim());
            edi.setSpkCode(jsonCerteficate.getString("SpkKod"));
            edi.setLinesCount(jsonCerteficate.getInt("CntLines"));
            edi.setAmount(jsonCerteficate.getDouble("Cmt"));
            edi.setDiscountDoc(jsonCerteficate.getDouble("AczDis"));
            edi.setOrderNum(jsonCerteficate.getString("MlayHzm_Doc"));
            long docType = jsonCerteficate.getLong("DocType");
            edi.setIsSupplier(docType == 250);
            edi.setEdiStoreC(jsonCerteficate.getString("ediStoreC"));

            edi.setSwEdiFromHzm(jsonCerteficate.getString("SwEdiFromHzm"));
            edi.setSwNoCheck_Ordered_Qty(jsonCerteficate.optInt("SwNoCheck_Ordered_Qty", 0) == 1);
            edi.setSwStop_HarigQty_HzmSpkStore((jsonCerteficate.optInt("SwStop_HarigQty_HzmSpkStore", 0)) == 1);
            edi.setNoseHzm(jsonCerteficate.optString("NoseHzm", ""));
            int PrtNew = jsonCerteficate.getInt("PrtNew");
            edi.setLinesBlockedCount(PrtNew);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return edi;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSignatureBase64() {
        return signatureBase64;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    public String getRedSignatureCause() {
        return redSignatureCause;
    }

    public void setRedSignatureCause(String redSignatureCause) {
        this.redSignatureCause = redSignatureCause;
    }

    @Override
    public String getStoreC() {
        return StoreC;
    }

    public void setStoreC(String storeC) {
        this.StoreC = storeC;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        this.StoreCode = storeCode;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        this.StoreName = storeName;
    }

    public void setDiscountDoc(double discount) {
        this.discountDoc = discount;
    }

    public String getGivered_red_point() {
        return givered_red_point;
    }

    public void setGivered_red_point(String givered_red_point) {
        this.givered_red_point = givered_red_point;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public double getSupak() {
        return supak;
    }

    public void setSupak(double supak) {
        this.supak = supak;
    }

    public boolean getIsSupplier() {
        return isSupplier;
    }

    public void setIsSupplier(boolean supplier) {
        this.isSupplier = supplier;
    }

    public String getSubmissioDate() {
        return submissioDate;
    }

    public void setSubmissioDate(String submissioDate) {
        this.submissioDate = submissioDate;
    }

    public String getEdiStoreC() {
        return ediStoreC;
    }

    public void setEdiStoreC(String ediStoreC) {
        this.ediStoreC = ediStoreC;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String ratioRemark) {
        this.remark = ratioRemark;
    }

    public boolean getIsRedPoint_Auto() {
        return isRedPoint_Auto;
    }

    public void setIsRedPoint_Auto(boolean isRedPoint_Auto) {
        this.isRedPoint_Auto = isRedPoint_Auto;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getDriverSignatureBase64() {
        return driverSignatureBase64;
    }

    public void setDriverSignatureBase64(String driverSignatureBase64) {
        this.driverSignatureBase64 = driverSignatureBase64;
    }

    public String getWorkerC() {
    	if(workerC == null) setWorkerC("0");
        return workerC;
    }

    public void setWorkerC(String workerC) {
        this.workerC = workerC;
    }

    public String getSwEdiFromHzm() {
        return SwEdiFromHzm;
    }

    public void setSwEdiFromHzm(String SwEdiFromHzm) {
        this.SwEdiFromHzm = SwEdiFromHzm;
    }

    public boolean getSwNoCheck_Ordered_Qty() {
        return SwNoCheck_Ordered_Qty;
    }

    public void setSwNoCheck_Ordered_Qty(boolean SwNoCheck_Ordered_Qty) {
        this.SwNoCheck_Ordered_Qty = SwNoCheck_Ordered_Qty;
    }

    public boolean getSwStop_HarigQty_HzmSpkStore() {
        return SwStop_HarigQty_HzmSpkStore;
    }

    public void setSwStop_HarigQty_HzmSpkStore(boolean SwStop_HarigQty_HzmSpkStore) {
        this.SwStop_HarigQty_HzmSpkStore = SwStop_HarigQty_HzmSpkStore;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String FinishDate) {
        this.finishDate = FinishDate;
    }

    public String getNoseHzm() {
        return NoseHzm;
    }

    public void setNoseHzm(String noseHzm) {
        this.NoseHzm = noseHzm;
    }

    public int getLinesBlockedCount() {
        return linesBlockedCount;
    }

    public void setLinesBlockedCount(int linesBlockedCount) {
        this.linesBlockedCount = linesBlockedCount;
    }
}
