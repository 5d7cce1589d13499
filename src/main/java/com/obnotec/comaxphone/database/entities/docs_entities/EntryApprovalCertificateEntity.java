package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToMany;
import org.json.JSONObject;

@Entity
public class EntryApprovalCertificateEntity implements IShowcaseEntryItem {

    @Id
    private Long id;
    @Property(nameInDb = "DocC")
    private Long edi_C = 0L;
    @Property(nameInDb = "Ref")
    private String ref="";
    @Property(nameInDb = "SPK")
    private Long Spk = 0L;
    @Property(nameInDb = "SPKKOD")
    private String SpkCode = "";
    @Property(nameInDb = "SPK_NM")
    private String SpkName = "";
    @Property(nameInDb = "CompanyC")
    private String companyC = null;
    @Property(nameInDb = "ediStoreC")
    private String ediStoreC = null;
    @Property(nameInDb = "StoreC")
    private String StoreC = null;
    @Property(nameInDb = "StoreCode")
    private String StoreCode = null;
    @Property(nameInDb = "StoreName")
    private String StoreName = null;
    @Property(nameInDb = "lines_count")
    private int linesCount = 0;
    @Property(nameInDb = "amount")
    private double amount;
    @Property(nameInDb = "DATEDOC")
    private String dateDoc;
    @Property(nameInDb = "SubmissioDate")
    private String submissioDate;
    @Property(nameInDb = "Time")
    private String Time;
    @Property(nameInDb = "TIME_STAMP")
    private long timeStamp;
    @Property(nameInDb = "RED_POINT")
    private boolean redPoint = false;
    @Property(nameInDb = "ORDER_NUM")
    private String orderNum = "";
    @Property(nameInDb = "SIGNATURE")
    private String signatureBase64 = "";
    @Property(nameInDb = "GIVERED_RED_POINT")
    private String givered_red_point = "0";
    @Property(nameInDb = "RED_SIGNATURE_CAUSE")
    private String redSignatureCause = "";
    @Property(nameInDb = "discount_doc")
    private double discountDoc = 0d;
    @Property(nameInDb = "SUPAK")
    private double supak = 0d;
    @Property(nameInDb = "LOCALDOCNUM")
    private String localDoc = "";
    @Property(nameInDb = "Guid")
    private String guid = "***";
    @Property(nameInDb = "DocNum")
    private String docNum = "***";
    @Property(nameInDb = "Finished")
    private boolean finished = false;
    @Property(nameInDb = "Transmitted")
    private boolean transmitted = false;
    @Property(nameInDb = "isSupplier")
    private boolean isSupplier = false;


    @ToMany(referencedJoinProperty = "myParentID")
    private List<EntryApprovalItemEntity> items;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 1332379627)
    private transient EntryApprovalCertificateEntityDao myDao;

    @Generated(hash = 1871126880)
    public EntryApprovalCertificateEntity(Long id, Long edi_C, String ref,
            Long Spk, String SpkCode, String SpkName, String companyC,
            String StoreC, String StoreCode, String StoreName, int linesCount,
            double amount, String dateDoc, String Time, long timeStamp,
            boolean redPoint, String orderNum, String signatureBase64,
            String givered_red_point, String redSignatureCause,
            double discountDoc, double supak, String localDoc, String guid,
            String docNum, boolean finished, boolean transmitted,
            boolean isSupplier) {
        this.id = id;
        this.edi_C = edi_C;
        this.ref = ref;
        this.Spk = Spk;
        this.SpkCode = SpkCode;
        this.SpkName = SpkName;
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

    @Generated(hash = 7743620)
    public EntryApprovalCertificateEntity(Long id, Long edi_C, String ref,
            Long Spk, String SpkCode, String SpkName, String companyC, String ediStoreC, String StoreC,
            String StoreCode, String StoreName, int linesCount, double amount,
            String dateDoc, String submissioDate, String Time, long timeStamp,
            boolean redPoint, String orderNum, String signatureBase64,
            String givered_red_point, String redSignatureCause,
            double discountDoc, double supak, String localDoc, String guid,
            String docNum, boolean finished, boolean transmitted,
            boolean isSupplier) {
        this.id = id;
        this.edi_C = edi_C;
        this.ref = ref;
        this.Spk = Spk;
        this.SpkCode = SpkCode;
        this.SpkName = SpkName;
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
        this.finished = finished;
        this.transmitted = transmitted;
        this.isSupplier = isSupplier;
    }

    @Generated(hash = 1477986744)
    public EntryApprovalCertificateEntity() {
    }

    public EntryApprovalCertificateEntity(String barcode, ISupplier supplier, boolean redPoint,String edi, String guid) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatterDate = new SimpleDateFormat();
        formatterDate.applyPattern("dd/MM/yyyy");

        SimpleDateFormat formatterTime = new SimpleDateFormat();
        formatterTime.applyPattern("HH:mm");

        String currentDate = formatterDate.format(calendar.getTime());
        String currentTime = formatterTime.format(calendar.getTime());

        setCompanyC(Cache.getInstance().getBranch().getC());
        setDateDoc(currentDate);
        setTime(currentTime);
        setTimeStamp(calendar.getTimeInMillis());
        setRef(barcode);

        setSpk(supplier.getSuppliersCode());
        setSpkCode(supplier.getSupKod());
        setSpkName(supplier.getSuppliersName());
        setDocNum(edi);
        setGuid(guid);
        setRedPoint(redPoint);

    }


    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getRef() {
        return this.ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public Long getSpk() {
        return this.Spk;
    }

    public void setSpk(Long Spk) {
        this.Spk = Spk;
    }

    public String getSpkCode() {
        return this.SpkCode;
    }

    public void setSpkCode(String SpkCode) {
        this.SpkCode = SpkCode;
    }

    public String getSpkName() {
        return this.SpkName;
    }

    public void setSpkName(String SpkName) {
        this.SpkName = SpkName;
    }

    public String getCompanyC() {
        return this.companyC;
    }

    public void setCompanyC(String companyC) {
        this.companyC = companyC;
    }

    public String getDateDoc() {
        return this.dateDoc;
    }

    public void setDateDoc(String dateDoc) {
        this.dateDoc = dateDoc;
    }

    @Override
    public String getTime() {
        return this.Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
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
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean getRedPoint() {
        return this.redPoint;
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
        return this.submissioDate;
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

    public void setSupak(double supak) {
        this.supak = supak;
    }

    @Keep
    @Override
    public Double getBeforeDiscount() {
        return null;
    }

    @Keep
    @Override
    public Double getBeforeVat() {
        return null;
    }

    @Keep
    @Override
    public double getDiscountDoc() {
        return 0;
    }

    @Keep
    @Override
    public void setBeforeDiscount(Double beforeDiscount) {
    }

    @Keep
    @Override
    public void setBeforeVat(Double beforeVat) {
    }

    @Keep
    @Override
    public String getSwVAT() {
        return null;
    }

    @Keep
    @Override
    public void setTotal(Double total) {
    }

    @Keep
    @Override
    public void setVat(Double vat) {

    }

    @Keep
    @Override
    public Double getTotal() {
        return null;
    }

    @Keep
    @Override
    public Double getVat() {
        return null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 565990766)
    public List<EntryApprovalItemEntity> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<EntryApprovalItemEntity> itemsNew = daoSession.getEntryApprovalItemEntityDao()
                    ._queryEntryApprovalCertificateEntity_Items(id);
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
    @Generated(hash = 850942808)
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
    @Generated(hash = 135313365)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEntryApprovalCertificateEntityDao() : null;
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

    public static EntryApprovalCertificateEntity fromJson(JSONObject json) {
        EntryApprovalCertificateEntity certificateEntity = new EntryApprovalCertificateEntity();
        try {
            certificateEntity.setCompanyC(Cache.getInstance().getBranch().getC());
            certificateEntity.setStoreC(UniRequest.store.getC());
            certificateEntity.setStoreName(UniRequest.store.getName());
            certificateEntity.setStoreCode(UniRequest.store.getBranchCode());
            certificateEntity.setDateDoc(json.getString("DateDoc").trim());
            certificateEntity.setRef(json.getString("Ref"));
            certificateEntity.setEdi_C(json.getLong("MlayDocC"));
            certificateEntity.setDocNum(json.getString("Doc"));
            certificateEntity.setSpk(json.getLong("SpkC"));
            certificateEntity.setSpkName(json.getString("SpkNm").trim());
            certificateEntity.setSpkCode(json.getString("SpkKod"));
            certificateEntity.setLinesCount(json.getInt("CntLines"));
            certificateEntity.setAmount(json.getDouble("Cmt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certificateEntity;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSignatureBase64() {
        return this.signatureBase64;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    public String getRedSignatureCause() {
        return this.redSignatureCause;
    }

    public void setRedSignatureCause(String redSignatureCause) {
        this.redSignatureCause = redSignatureCause;
    }

    @Override
    public String getStoreC() {
        return this.StoreC;
    }

    public void setStoreC(String StoreC) {
        this.StoreC = StoreC;
    }

    public String getStoreCode() {
        return this.StoreCode;
    }

    public void setStoreCode(String StoreCode) {
        this.StoreCode = StoreCode;
    }

    public String getStoreName() {
        return this.StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public void setDiscountDoc(double discountDoc) {
        this.discountDoc = discountDoc;
    }

    public String getGivered_red_point() {
        return this.givered_red_point;
    }

    public void setGivered_red_point(String givered_red_point) {
        this.givered_red_point = givered_red_point;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public double getSupak() {
        return this.supak;
    }

    public boolean getIsSupplier() {
        return this.isSupplier;
    }

    public void setIsSupplier(boolean isSupplier) {
        this.isSupplier = isSupplier;
    }

    public String getSubmissioDate() {
        return this.submissioDate;
    }

    public void setSubmissioDate(String submissioDate) {
        this.submissioDate = submissioDate;
    }

    public String getEdiStoreC() {
        return this.ediStoreC;
    }

    public void setEdiStoreC(String ediStoreC) {
        this.ediStoreC = ediStoreC;
    }
}
