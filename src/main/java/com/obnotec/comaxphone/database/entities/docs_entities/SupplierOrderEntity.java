package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class SupplierOrderEntity implements IShowcaseEntryItem {
    @Id
    private Long id;
    private long reference;
    private long reference2;
    private long companyC;
    private String storeC;
    private long storeCode;
    private String storeNm;
    private long supplierC;
    private String supplierName;
    private String supplierCode;
    private String signatureBase64 = "";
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
    @ToMany(referencedJoinProperty = "header")
    private List<SupplierOrderItemEntity> items;

    @Generated(hash = 334523905)
    public SupplierOrderEntity() {
    }

    public SupplierOrderEntity(long reference, long reference2, long companyC, String storeC, String storeCode, String storeNm, SupplierEntity supp,
                               String date, String time) {
        this.setReference(reference);
        this.setReference2(reference2);
        this.setCompanyC(companyC);
        this.setStoreC(storeC);
        this.setStoreCode(Long.parseLong(storeCode));
        this.setStoreNm(storeNm);
        this.setSupplierC(supp.getC());
        this.setSupplierCode(supp.getKod());
        this.setSupplierName(supp.getName());
        this.setDate(date);
        this.setTime(time);
        this.setLocalDoc(Utils.generateLocalDoc());
        this.setGuid(Utils.generateGUID());
    }

    @Generated(hash = 1374198728)
    public SupplierOrderEntity(Long id, long reference, long reference2,
            long companyC, String storeC, long storeCode, String storeNm,
            long supplierC, String supplierName, String supplierCode,
            String signatureBase64, String date, String time, String details,
            String remarks, String localDoc, String guid, String docNum,
            double discountDoc, boolean finished, boolean transmitted) {
        this.id = id;
        this.reference = reference;
        this.reference2 = reference2;
        this.companyC = companyC;
        this.storeC = storeC;
        this.storeCode = storeCode;
        this.storeNm = storeNm;
        this.supplierC = supplierC;
        this.supplierName = supplierName;
        this.supplierCode = supplierCode;
        this.signatureBase64 = signatureBase64;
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
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Double getBeforeDiscount() {
        return null;
    }

    @Override
    public Double getBeforeVat() {
        return null;
    }

    @Override
    public String getSwVAT() {
        return null;
    }

    @Override
    public Double getVat() {
        return null;
    }

    @Override
    public Double getTotal() {
        return null;
    }

    @Override
    public void setBeforeDiscount(Double value) { /*NOP*/ }

    @Override
    public void setBeforeVat(Double value) { /*NOP*/ }

    @Override
    public void setVat(Double value) { /*NOP*/ }

    @Override
    public void setTotal(Double value){ /*NOP*/ }


    @Override
    public DocType getDocType() {
        return DocType.SUPPLIER_ORDER;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.SUPPLIER_ORDER;
    }

    @Override
    public String getDocNum() {
        return docNum;
    }

    @Override
    public String getLocalDoc() {
        return localDoc;
    }

    @Override
    public long getTimeStamp() {
        long l = 0;
        try {
            l = Long.parseLong(getLocalDoc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    @Override
    public String getGuid() {
        return guid;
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

    @Override
    public double getDiscountDoc() {
        return discountDoc;
    }

    public void setDiscountDoc(double discountdoc){
        this.discountDoc = discountdoc;
    }

    @Override
    public String getStoreC() {
        return String.valueOf(storeC);
    }

    public void setStoreC(String storec){
        this.storeC = storec;
    }

    public void setTime(String time){
        this.time = time;
    }

    public long getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(long storecode){
        this.storeCode = storecode;
    }

    public String getStoreNm() {
        return storeNm;
    }

    public void setStoreNm(String storenm){
        this.storeNm = storenm;
    }

    @Override
    public String getRef() {
        if (getReference() == 0) {
            return "";
        } else {
            return String.valueOf(getReference());
        }
    }

    public long getReference() {
        return this.reference;
    }

    public long getReference2() {
        return this.reference2;
    }

    public void setReference(long reference) {
        this.reference = reference;
    }

    public void setReference2(long reference2) {
        this.reference2 = reference2;
    }

    public long getCompanyC() {
        return this.companyC;
    }

    public void setCompanyC(long companyC) {
        this.companyC = companyC;
    }

    @Override
    public long getSupplierC() {
        return this.supplierC;
    }

    @Override
    public String getSupplierName() {
        return this.supplierName;
    }

    @Override
    public String getSupplierCode() {
        return this.supplierCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSupplierC(long supplierC) {
        this.supplierC = supplierC;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSignatureBase64() {
        return this.signatureBase64;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDetails() {
        return this.details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setLocalDoc(String localDoc) {
        this.localDoc = localDoc;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean getTransmitted() {
        return this.transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1176847429)
    public List<SupplierOrderItemEntity> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SupplierOrderItemEntityDao targetDao = daoSession.getSupplierOrderItemEntityDao();
            List<SupplierOrderItemEntity> itemsNew = targetDao._querySupplierOrderEntity_Items(id);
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
    @Generated(hash = 1039204154)
    public synchronized void resetItems() {
        items = null;
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 1401446579)
    private transient SupplierOrderEntityDao myDao;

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
    @Generated(hash = 1828076159)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSupplierOrderEntityDao() : null;
    }

}
