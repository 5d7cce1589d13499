package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToMany;

@SuppressWarnings("unused")
@Entity
public class RefundNoInventoryCertificateEntity implements IShowcaseEntryItem {

    @Id(autoincrement = true)
    private Long id;

    private long reference;
    private long companyC;
    private String branchC;
    private long supplierC;
    private String supplierCode;

    private String supplierName;

    private String storeC;
    private String storeName;

    private String signatureBase64 = "";
    private String docCauseC = "";
    private String docCauseName = "";
    private String docCauseType = "";
    private String workerC = "0";
    private String docCauseInternalC = "0";

    private String date = "";
    private String time = "";
    private String details = "";
    private String remarks = "";
    private String localDoc = "";
    private String guid = "***";
    private String docNum = "***";
    private double discountDoc = 0;

    private boolean finished = false;
    private boolean transmitted = false;
    private String CreateDate = "";
    private String FinishDate = "";
    //rows
    @ToMany(referencedJoinProperty = "headerC")
    private List<RefundNoInventoryCertificateItemEntity> items;
    private Double total = 0D;
    private Double beforeVat = 0D;
    private Double beforeDiscount = 0D;
    private Double Vat = 0D;

    private String SwVAT = "0";

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RefundNoInventoryCertificateEntityDao myDao;

    @Generated(hash = 132111522)
    public RefundNoInventoryCertificateEntity() {
    }

    @Keep
    public RefundNoInventoryCertificateEntity(long reference, long companyC, String storeC, String storeName, SupplierEntity supplier, String date, String localDoc, String guid, String discountDoc, String createDate) {
        setReference(reference);
        setCompanyC(companyC);
        setStoreC(storeC);
        setStoreName(storeName);
        setSupplierC(supplier.getC());
        setSupplierCode(supplier.getKod());
        setSupplierName(supplier.getName());
        setDate(date);
        setTime(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        setLocalDoc(localDoc);
        setGuid(guid);
        setCreateDate(createDate);

        try {
            setDiscountDoc(Double.parseDouble(discountDoc));
        } catch (Exception e) {
        }
    }

    @Keep()
    public RefundNoInventoryCertificateEntity(Long id, long reference, long companyC, String branchC, long supplierC, String supplierCode, String supplierName, String storeC, String storeName, String signatureBase64, String docCauseC, String docCauseName, String docCauseType, String workerC, String docCauseInternalC, String date, String time, String details, String remarks, String localDoc, String guid, String docNum, double discountDoc, boolean finished, boolean transmitted, String createDate, String finishDate, Double total, Double beforeVat, Double beforeDiscount, Double Vat, String swVAT) {
        this.id = id;
        this.reference = reference;
        this.companyC = companyC;
        this.branchC = branchC;
        this.supplierC = supplierC;
        this.supplierCode = supplierCode;
        this.supplierName = supplierName;
        this.storeC = storeC;
        this.storeName = storeName;
        this.signatureBase64 = signatureBase64;
        this.docCauseC = docCauseC;
        this.docCauseName = docCauseName;
        this.docCauseType = docCauseType;

        this.workerC = workerC;
        this.docCauseInternalC = docCauseInternalC;

        this.date = date;
        this.time = time;
        this.details = details;
        this.remarks = remarks;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.discountDoc = discountDoc;
        this.finished = finished;
        this.transmitted = transmitted;
        this.CreateDate = createDate;
        this.FinishDate = finishDate;
        this.total = total;
        this.beforeVat = beforeVat;
        this.beforeDiscount = beforeDiscount;
        this.Vat = Vat;
        this.SwVAT = swVAT;

    }

    public long getReference() {
        return reference;
    }

    public void setReference(long reference) {
        this.reference = reference;
    }

    public long getCompanyC() {
        return companyC;
    }

    public void setCompanyC(long companyC) {
        this.companyC = companyC;
    }

    @Override
    public String getRef() {
        return String.valueOf(getReference()).equals("0") ? "" : String.valueOf(getReference());
    }

    @Override
    public long getSupplierC() {
        return supplierC;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    @Override
    public long getTimeStamp() {
        long time = 0;
        try {
            time = Long.parseLong(getLocalDoc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public void setSupplierC(long supplierC) {
        this.supplierC = supplierC;
    }

    public String getSignatureBase64() {
        return signatureBase64;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public String getSubmissionDate() {
        return date;
    }

    @Override
    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String getLocalDoc() {
        return localDoc;
    }

    public void setLocalDoc(String localDoc) {
        this.localDoc = localDoc;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public DocType getDocType() {
        return DocType.REFUND_CERTIFICATE_NO_INVENTORY;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.REFUND_NO_INVENTORY_CERTIFICATE;
    }

    @Override
    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public boolean getTransmitted() {
        return this.transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public String getDocCauseC() {
        return docCauseC;
    }

    public void setDocCauseC(String docCauseC) {
        this.docCauseC = docCauseC;
    }

    public String getDocCauseName() {
        return docCauseName;
    }

    public void setDocCauseName(String docCauseName) {
        this.docCauseName = docCauseName;
    }

    public String getDocCauseType() {
        return docCauseType;
    }

    public void setDocCauseType(String docCauseType) {
        this.docCauseType = docCauseType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public double getDiscountDoc() {
        return discountDoc;
    }

    public void setDiscountDoc(double discountDoc) {
        this.discountDoc = discountDoc;
    }

    @Override
    public String getStoreC() {
        return storeC;
    }

    public void setStoreC(String storeC) {
        this.storeC = storeC;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }


    @Override
    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        FinishDate = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());

    }

    @Override
    public String getSwVAT() {
        return SwVAT == null ? "0" : SwVAT;
    }

    public void setSwVAT(String swVAT) {
        SwVAT = swVAT;
    }

    @Override
    public Double getTotal() {
        return total;
    }

    @Override
    public void setTotal(Double total) {
        this.total = total;
    }

    @Override
    public Double getBeforeVat() {
        return beforeVat;
    }

    @Override
    public void setBeforeVat(Double beforeVat) {
        this.beforeVat = beforeVat;
    }

    @Override
    public Double getBeforeDiscount() {
        return beforeDiscount;
    }

    @Override
    public void setBeforeDiscount(Double beforeDiscount) {
        this.beforeDiscount = beforeDiscount;
    }

    @Override
    public Double getVat() {
        return Vat;
    }

    @Override
    public void setVat(Double vat) {
        Vat = vat;
    }


    public String getDocCauseInternalC() {
        if (docCauseInternalC == null) {
            docCauseInternalC = "";
        }
        return this.docCauseInternalC;
    }

    public void setDocCauseInternalC(String docCauseInternalC) {
        this.docCauseInternalC = docCauseInternalC;
    }


    public String getBranchC() {
        return this.branchC;
    }

    public void setBranchC(String branchC) {
        this.branchC = branchC;
    }


    public String getCreateDate() {
        return CreateDate == null ? "" : CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }


    public String getWorkerC() {
        return this.workerC;
    }

    public void setWorkerC(String workerC) {
        this.workerC = workerC;
    }


    public String getFinishDate() {
        return FinishDate == null ? "" : FinishDate;
    }

    public void setFinishDate(String FinishDate) {
        this.FinishDate = FinishDate;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1155192297)
    public List<RefundNoInventoryCertificateItemEntity> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RefundNoInventoryCertificateItemEntityDao targetDao = daoSession.getRefundNoInventoryCertificateItemEntityDao();
            List<RefundNoInventoryCertificateItemEntity> itemsNew = targetDao._queryRefundNoInventoryCertificateEntity_Items(id);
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
    @Generated(hash = 524757449)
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

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1204931513)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRefundNoInventoryCertificateEntityDao() : null;
    }
}
