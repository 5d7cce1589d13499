/*
 * Holds one transfer certificate moving stock from a source store to a destination store. It is
 * shown in the showcase list through IShowcaseStockItem and stored through
 * TransferCertificateEntityDao. Fields start with defaults (guid and docNum "***", workerC "0",
 * several empty strings), so an instance built by the two-argument constructor plus setDataEntity
 * has values before anything is loaded. The all-fields constructor overwrites every field except
 * the session, DAO and items cache. After __setDaoSession attaches a session, getItems lazily
 * loads line items for this id, and delete, refresh and update forward to the DAO; while detached,
 * these throw DaoException.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseStockItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class TransferCertificateEntity implements IShowcaseStockItem {

    private Long id;
    private long reference;
    private long companyC;

    private String signatureBase64 = "";
    private String date = "";
    private String time = "";
    private String localDoc = "";
    /**
     * guid and docNum read "***" until set; the two-argument constructor replaces only guid.
     */
    private String guid = "***";
    private String docNum = "***";
    private String toStoreC;
    private String toStoreCode;
    private String toStoreName;
    private String targetStoreC = "";
    private String targetStoreCode = "";
    private String targetStoreName = "";

    private String fromStoreC;
    private String fromStoreCode;
    private String fromStoreName;
    private String remarks;
    private String remarksIn;
    private String details;
    private String workerC = "0";
    private String carNumber = "";
    private String driverName = "";
    /**
     * A new instance is neither finished nor transmitted, and FinishDate stays empty until
     * setFinished or setFinishDate is called.
     */
    private boolean finished = false;
    private boolean transmitted = false;
    /**
     * Capitalised unlike the other fields. The all-fields constructor assigns it without "this."
     * because its parameter is named finishDate.
     */
    private String FinishDate = "";
    /**
     * Boxed, and defaults to 0L, but the all-fields constructor can still store null here.
     */
    private Long orderC = 0L;
    private String orderDoc = "";
    private int findItemBy = 0;

    /**
     * Transient, so Java serialization skips it. It is set only by __setDaoSession, and null means
     * the entity is detached.
     */
    private transient DaoSession daoSession;
    private transient TransferCertificateEntityDao myDao;

    /**
     * Sets header fields in one call through the setters and leaves localDoc, guid, docNum, target
     * store, worker, car, driver, order and flags untouched. The from-store arguments come before
     * the to-store arguments, so callers must pass them in that order.
     */
    public void setDataEntity(long reference, long companyC, String date, String time, String fromStoreC, String fromStoreCode, String fromStoreName,
                              String toStoreC, String toStoreCode, String toStoreName, String remarks, String remarksIn, String details) {
        this.setReference(reference);
        this.setCompanyC(companyC);
        this.setDate(date);
        this.setTime(time);
        this.setToStoreC(toStoreC);
        this.setToStoreCode(toStoreCode);
        this.setToStoreName(toStoreName);
        this.setFromStoreC(fromStoreC);
        this.setFromStoreCode(fromStoreCode);
        this.setFromStoreName(fromStoreName);
        this.setRemarks(remarks);
        this.setRemarksIn(remarksIn);
        this.setDetails(details);

    }

    /**
     * A null value means the items are not loaded yet. getItems fills it and resetItems clears it.
     */
    private List<TransferCertificateItemEntity> items;

    /**
     * Sets only localDoc and guid; id stays null and every other field keeps its default.
     */
    public TransferCertificateEntity(String localDoc, String guid) {
        this.setLocalDoc(localDoc);
        this.setGuid(guid);
    }

    public long getReference() {
        return this.reference;
    }

    public void setReference(long reference) {
        this.reference = reference;
    }

    public long getCompanyC() {
        return this.companyC;
    }

    public void setCompanyC(long companyC) {
        this.companyC = companyC;
    }

    public String getSignatureBase64() {
        return this.signatureBase64;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    @Override
    public String getDate() {
        return this.date;
    }

    @Override
    public String getTime() {
        return this.time;
    }

    /**
     * Leaves every field at its declared default, with id null and no session.
     */
    public TransferCertificateEntity() {
    }

    /**
     * Overwrites all defaults, so null carNumber, driverName or FinishDate can arrive here; their
     * getters return "" instead.
     */
    public TransferCertificateEntity(Long id, long reference, long companyC,
                                     String signatureBase64, String date, String time, String localDoc, String guid,
                                     String docNum, String toStoreC, String toStoreCode, String toStoreName,
                                     String fromStoreC, String fromStoreCode, String fromStoreName,
                                     String targetStoreC, String targetStoreCode, String targetStoreName, String workerC, String carNumber, String driverName, String remarks, String remarksIn, boolean finished,
                                     String details, boolean transmitted, String finishDate, Long orderC, String orderDoc, int findItemBy) {
        this.id = id;
        this.reference = reference;
        this.companyC = companyC;
        this.signatureBase64 = signatureBase64;
        this.date = date;
        this.time = time;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.toStoreC = toStoreC;
        this.toStoreCode = toStoreCode;
        this.toStoreName = toStoreName;
        this.fromStoreC = fromStoreC;
        this.fromStoreCode = fromStoreCode;
        this.fromStoreName = fromStoreName;
        this.targetStoreC = targetStoreC;
        this.targetStoreCode = targetStoreCode;
        this.targetStoreName = targetStoreName;
        this.workerC = workerC;
        this.carNumber = carNumber;
        this.driverName = driverName;
        this.remarks = remarks;
        this.remarksIn = remarksIn;
        this.finished = finished;
        this.details = details;
        this.transmitted = transmitted;
        FinishDate = finishDate;
        this.orderC = orderC;
        this.orderDoc = orderDoc;
        this.findItemBy = findItemBy;
    }


    public void setTime(String time) {
        this.time = time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String getLocalDoc() {
        return this.localDoc;
    }

    /**
     * Parses localDoc as a long, so "12345" gives 12345. The default "", a null or any non-numeric
     * text throws, which is caught here: the stack trace is printed and 0 is returned.
     */
    @Override
    public long getTimeStamp() {
        long stamp;
        try {
            stamp = Long.parseLong(this.getLocalDoc());
        } catch (Exception e) {
            e.printStackTrace();
            stamp = 0;
        }
        return stamp;
    }

    public void setLocalDoc(String localDoc) {
        this.localDoc = localDoc;
    }

    @Override
    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public DocType getDocType() {
        // The type is fixed for this class, and the showcase uses it to tell document kinds apart.
        return DocType.TRANSFER_CERTIFICATE;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.TRANSFER_CERTIFICATE;
    }

    @Override
    public double getDiscountDoc() {
        // This document carries no discount, so the value is always 0.
        return 0;
    }

    @Override
    public String getSubmissionDate() {
        // Always null, so callers of the interface must handle a missing submission date.
        return null;
    }

    @Override
    public String getDocNum() {
        return this.docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public String getToStoreC() {
        return this.toStoreC;
    }

    public void setToStoreC(String toStoreC) {
        this.toStoreC = toStoreC;
    }

    public boolean getTransmitted() {
        return this.transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public String getFromStoreC() {
        return this.fromStoreC;
    }

    public void setFromStoreC(String fromStoreC) {
        this.fromStoreC = fromStoreC;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to-many-relations are not persisted, make changes to the target entity.
     */
    public List<TransferCertificateItemEntity> getItems() {
        // The items are queried outside the lock and stored under it only if still unset. If two
        // threads load at once, both get the first list stored and the second query's result is
        // dropped. With no session attached, this throws DaoException.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TransferCertificateItemEntityDao targetDao = daoSession.getTransferCertificateItemEntityDao();
            List<TransferCertificateItemEntity> itemsNew = targetDao._queryTransferCertificateEntity_Items(id);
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
        // Uses the same monitor as the store step in getItems, so a reset cannot interleave with
        // that check-and-set.
        items = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession; update and refresh below apply the same check.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, clearing both the session and the DAO.
        myDao = daoSession != null ? daoSession.getTransferCertificateEntityDao() : null;
    }

    @Override
    public Long getId() {
        return this.id;
    }


    public String getToStoreCode() {
        return this.toStoreCode;
    }

    public void setToStoreCode(String toStoreCode) {
        this.toStoreCode = toStoreCode;
    }

    public String getToStoreName() {
        return this.toStoreName;
    }

    public void setToStoreName(String toStoreName) {
        this.toStoreName = toStoreName;
    }

    @Override
    public String getStoreC() {
        // The showcase store id is the source store's id.
        return getFromStoreC();
    }

    /**
     * To Store Code <- From Store Code
     */
    @Override
    public String getStoreCode() {
        // Joins the codes as "to <- from"; toStoreCode "12" and fromStoreCode "7" give "12 <- 7".
        // Both must be non-null, because String.concat throws NullPointerException on a null
        // receiver or argument.
        return getToStoreCode().concat(" <- ").concat(getFromStoreCode());
    }

    @Override
    public String getCompany() {
        // Converts the numeric company id to text, so 5 becomes "5".
        return String.valueOf(this.companyC);
    }

    public String getFromStoreCode() {
        return this.fromStoreCode;
    }

    public void setFromStoreCode(String fromStoreCode) {
        this.fromStoreCode = fromStoreCode;
    }

    public String getFromStoreName() {
        return this.fromStoreName;
    }

    public void setFromStoreName(String fromStoreName) {
        this.fromStoreName = fromStoreName;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarksIn() {
        return this.remarksIn;
    }

    public void setRemarksIn(String remarksIn) {
        this.remarksIn = remarksIn;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return this.details;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        // Every call, including setFinished(false), overwrites FinishDate with today's date as
        // two-digit month, two-digit day and four-digit year, using the default locale and time
        // zone.
        String pattern = "MM/dd/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date currentDate = Calendar.getInstance().getTime();
        String output = simpleDateFormat.format(currentDate);
        this.FinishDate = output;
    }

    public String getWorkerC() {
        return this.workerC;
    }

    public void setWorkerC(String workerC) {
        this.workerC = workerC;
    }

    public String getCarNumber() {
        // Replaces a stored null with "" and keeps it, so this getter never returns null;
        // getDriverName does the same.
        if (this.carNumber == null) {
            this.carNumber = "";
        }
        return this.carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getDriverName() {
        if (this.driverName == null) {
            this.driverName = "";
        }
        return this.driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }


    public Long getOrderC() {
        return this.orderC;
    }

    public void setOrderC(Long orderC) {
        this.orderC = orderC;
    }

    public String getOrderDoc() {
        return this.orderDoc;
    }

    public void setOrderDoc(String orderDoc) {
        this.orderDoc = orderDoc;
    }

    public String getTargetStoreC() {
        return this.targetStoreC;
    }

    public void setTargetStoreC(String targetStoreC) {
        this.targetStoreC = targetStoreC;
    }

    public String getTargetStoreCode() {
        return this.targetStoreCode;
    }

    public void setTargetStoreCode(String targetStoreCode) {
        this.targetStoreCode = targetStoreCode;
    }

    public String getTargetStoreName() {
        return this.targetStoreName;
    }

    public void setTargetStoreName(String targetStoreName) {
        this.targetStoreName = targetStoreName;
    }

    public String getFinishDate() {
        // Returns "" for a null FinishDate without changing the field, unlike getCarNumber and
        // getDriverName.
        return this.FinishDate == null ? "" : this.FinishDate;
    }

    public void setFinishDate(String finishDate) {
        this.FinishDate = finishDate;
    }

    public int getFindItemBy() {
        return findItemBy;
    }

    public void setFindItemBy(int findItemBy) {
        this.findItemBy = findItemBy;
    }
}
