/*
 * Holds one refund certificate document: header data (supplier, store, cause, driver, worker,
 * dates, totals and flags) plus a list of line items loaded on demand. It exposes the header
 * through IShowcaseEntryItem so a document listing can show it. A new document comes from the
 * supplier-based constructor, which stamps the current date and time. A stored one is rebuilt
 * through the full-argument constructor, which copies every column as given. The item list and the
 * delete, refresh and update calls need __setDaoSession to have been called with a non-null
 * session first; otherwise they throw DaoException.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Many string fields start as "" or "0" so that documents built by the two shorter constructors
 * never return null from their getters; the full constructor can still store nulls, which only
 * some getters replace.
 */
public class RefundCertificateEntity implements IShowcaseEntryItem {
    private Long id;
    private long reference;
    private long companyC;
    private String branchC;

    private long supplierC;
    private String supplierCode;
    private String supplierName;

    private String storeC;

    private String storeName;

    /**
     * Starts empty; only the setter or the full constructor stores a signature here.
     */
    private String signatureBase64 = "";

    private String docCauseC = "";
    private String docCauseName = "";
    private String docCauseType = "";
    private String carNum = "";
    private String driverName = "";


    /**
     * workerC and docCauseInternalC start as the text "0", not as an empty string.
     */
    private String workerC = "0";

    private String docCauseInternalC = "0";

    private String date = "";
    private String time = "";
    private String details = "";
    private String remarks = "";
    private String testing = "";
    private String localDoc = "";
    /**
     * guid and docNum both start as "***"; the supplier-based constructor replaces guid but leaves
     * docNum as "***" until setDocNum is called.
     */
    private String guid = "***";
    private String docNum = "***";
    /**
     * Stays 0 when the supplier-based constructor cannot parse its discount text.
     */
    private double discountDoc = 0;
    private boolean finished = false;
    private boolean transmitted = false;

    /**
     * Null here is reported as "" by getCreateDate and getFinishDate, so callers never see null
     * through those getters.
     */
    private String CreateDate = "";
    private String FinishDate = "";
    /**
     * The totals are boxed and are never computed in this class; they hold whatever the full
     * constructor or the setters gave, including null.
     */
    private Double total = 0.0;
    private Double beforeVat = 0.0;
    private Double beforeDiscount = 0.0;
    private Double Vat = 0.0;
    /**
     * Kept as text; getSwVAT turns a null here into "0".
     */
    private String SwVAT = "0";
    /**
     * Package-private, unlike the other fields, so classes in this package can read it without the
     * getter.
     */
    int approvalType = 0;
    /**
     * Null means "not loaded yet": getItems fills it from the database on first use, and
     * resetItems clears it again.
     */
    private List<RefundCertificateItemEntity> items;
    /**
     * Used for active entity operations.
     */
    private transient RefundCertificateEntityDao myDao;
    /**
     * Set only through __setDaoSession; getItems needs it to reach the item DAO.
     */
    private transient DaoSession daoSession;

    public RefundCertificateEntity() {
    }

    /**
     * Builds a new, unsaved document (id stays null, branchC stays null). The supplier's C, Kod
     * and Name are copied, so the supplier entity must not be null. The date uses MM/dd/yyyy and
     * the time uses 24-hour HH:mm in the default zone, so 2:07 pm gives "14:07". The discount text
     * is parsed, so "12.5" becomes 12.5, while an empty, null or non-numeric text is caught and
     * leaves discountDoc at 0.
     */
    public RefundCertificateEntity(long reference, long companyC, String storeC, String storeName, SupplierEntity entity, String localDoc, String guid, String discount,String CreateDate) {
        this.setReference(reference);
        this.setCompanyC(companyC);
        this.setStoreC(storeC);
        this.setStoreName(storeName);
        this.setSupplierC(entity.getC());
        this.setSupplierCode(entity.getKod());
        this.setSupplierName(entity.getName());
        this.setLocalDoc(localDoc);
        this.setGuid(guid);
        this.setCreateDate(CreateDate);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date todayWithZeroTime = new Date();
        this.setDate(sdf.format(todayWithZeroTime));
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();
        this.setTime(sdfTime.format(cal.getTime()));
        try {
            double discountDoc = Double.parseDouble(discount);
            this.setDiscountDoc(discountDoc);
        } catch (Exception e) {
            // an unparsable discount leaves the default in place
        }
    }

    /**
     * Restores every column exactly as passed, with no defaults applied, so null arguments stay
     * null here; the null checks in getCreateDate, getFinishDate, getSwVAT and
     * getDocCauseInternalC cover some of these cases.
     */
    public RefundCertificateEntity(Long id, long reference, long companyC, String branchC,
                                   long supplierC, String supplierCode, String supplierName, String storeC,
                                   String storeName, String signatureBase64, String docCauseC, String docCauseName,
                                   String docCauseType, String carNum, String driverName, String workerC,
                                   String docCauseInternalC, String date, String time, String details,
                                   String remarks, String testing, String localDoc, String guid,
                                   String docNum, double discountDoc, boolean finished, boolean transmitted,
                                   String CreateDate, String FinishDate, Double total, Double beforeVat,
                                   Double beforeDiscount, Double Vat, String SwVAT, int approvalType) {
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
        this.carNum = carNum;
        this.driverName = driverName;
        this.workerC = workerC;
        this.docCauseInternalC = docCauseInternalC;
        this.date = date;
        this.time = time;
        this.details = details;
        this.remarks = remarks;
        this.testing = testing;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.discountDoc = discountDoc;
        this.finished = finished;
        this.transmitted = transmitted;
        this.CreateDate = CreateDate;
        this.FinishDate = FinishDate;
        this.total = total;
        this.beforeVat = beforeVat;
        this.beforeDiscount = beforeDiscount;
        this.Vat = Vat;
        this.SwVAT = SwVAT;
        this.approvalType = approvalType;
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
        // A reference of 0 is treated as "no reference" and shown as an empty string; any other
        // value, such as 1234, is returned as "1234".
        if (String.valueOf(getReference()).equals("0")){
            return "";
        }
        return String.valueOf(getReference());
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

    /**
     * The local document text is read as a number, so "12345" gives 12345. An empty or non-numeric
     * value prints the stack trace and returns 0 instead of throwing.
     */
    @Override
    public long getTimeStamp() {
        long timeStamp = 0;
        try {
            timeStamp = Long.parseLong(this.getLocalDoc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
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

    /**
     * Returns the same stored date as getDate; no separate submission date is kept.
     */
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

    /**
     * Both type getters return fixed constants, so every instance reports itself as a refund
     * certificate no matter what its fields hold.
     */
    @Override
    public DocType getDocType() {
        return DocType.REFUND_CERTIFICATE;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.REFUND_CERTIFICATE;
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

    public String getDocCauseName() {
        return docCauseName;
    }

    public void setDocCauseC(String docCauseC) {
        this.docCauseC = docCauseC;
    }

    public void setDocCauseName(String docCauseName) {
        this.docCauseName = docCauseName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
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
        return this.id;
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

    public String getTesting() {
        return testing;
    }

    public void setTesting(String testing) {
        this.testing = testing;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Null becomes "0", which matches the field's initial value.
     */
    @Override
    public String getSwVAT() {
        if (this.SwVAT == null) {
            return "0";
        }
        return this.SwVAT;
    }

    public void setSwVAT(String SwVAT) {
        this.SwVAT = SwVAT;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RefundCertificateItemEntity> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RefundCertificateItemEntityDao targetDao = daoSession.getRefundCertificateItemEntityDao();
            List<RefundCertificateItemEntity> itemsNew = targetDao._queryRefundCertificateEntity_Items(id);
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
    public synchronized void resetItems() {
        // Synchronized on the same monitor that getItems uses when it stores its result, so a
        // reset cannot interleave with that store.
        items = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes this instance to the entity DAO; the cached item list and the fields here are
        // left unchanged.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this instance's columns from the database into its own fields through the DAO.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back through the DAO; the item list is not written, as
        // the note on getItems says.
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, so the next delete, refresh, update or first getItems
        // call throws DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRefundCertificateEntityDao() : null;
    }

    /**
     * Returns the stored value as-is and may return null; nothing here derives total from
     * beforeVat, Vat or the discount.
     */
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
    public void setVat(Double Vat) {
        this.Vat = Vat;
    }

    public String getDocCauseInternalC() {
        // Unlike the other null-safe getters, this one writes "" back into the field, so later
        // reads and the full constructor's null no longer show up.
        if (docCauseInternalC == null) {
            docCauseInternalC = "";
        }
        return docCauseInternalC;
    }

    public void setDocCauseInternalC(String docCauseInternalC) {
        this.docCauseInternalC = docCauseInternalC;
    }

    public String getBranchC() {
        return branchC;
    }

    public void setBranchC(String branchC) {
        this.branchC = branchC;
    }

    public String getCreateDate() {
        // Returns "" for a null creation date and never stores the replacement, so the field
        // itself can stay null.
        if (CreateDate == null) {
            return "";
        } else {
            return CreateDate;
        }
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getApprovalType() {
        return approvalType;
    }

    public void setApprovalType(int approvalType) {
        this.approvalType = approvalType;
    }

    public String getWorkerC() {
        return workerC;
    }

    public void setWorkerC(String workerC) {
        this.workerC = workerC;
    }

    public String getFinishDate() {
        // Same rule as getCreateDate: null is returned as "" without changing the field.
        if (FinishDate == null) {
            return "";
        } else {
            return FinishDate;
        }
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }
}
