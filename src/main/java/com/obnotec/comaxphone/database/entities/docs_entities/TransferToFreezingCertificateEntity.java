/*
 * Holds one transfer-to-freezing document: its header fields, its mapping onto the
 * IShowcaseStockItem list interface, and links to item and package rows stored separately.
 * setDataEntity fills a new document from the caller's choices, the current clock and the cached
 * branch, while the full constructor rebuilds one from stored values. getItems and getPackages
 * load related rows lazily through the DaoSession set by __setDaoSession. Those loads, delete,
 * refresh and update all throw DaoException until the entity has been attached. Several interface
 * methods reuse fields: the store is the source store, the submission date is FinishDate and the
 * company is companyC as text.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseStockItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Transfer-to-freezing document entity.
 */
public class TransferToFreezingCertificateEntity implements IShowcaseStockItem {

    /**
     * Parent key passed to the item and package queries in getItems and getPackages.
     */
    private Long id;
    private long reference;
    private long companyC;
    private String localDoc = "";
    /**
     * Date and Time are filled by setDataEntity; Time uses "HH:mm" in 24-hour form, e.g. "14:05".
     */
    private String Date = "";
    private String Time = "";
    /**
     * guid and docNum start as "***" and keep that value until a constructor or setter replaces
     * them.
     */
    private String guid = "***";
    private String docNum = "***";
    private String toStoreC;
    private String toStoreCode;
    private String toStoreName;
    private String fromStoreC;
    private String fromStoreCode;
    private String fromStoreName;
    private String remarks;
    private String remarksIn;
    /**
     * finished and transmitted start false; isFinished and getFinished (and isTransmitted and
     * getTransmitted) read the same field.
     */
    private boolean finished = false;
    private String details;
    private boolean transmitted = false;
    /**
     * Empty until setFinishDate is called; getSubmissionDate returns this value.
     */
    private String FinishDate = "";

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient TransferToFreezingCertificateEntityDao myDao;

    /**
     * Cached related rows; null means not loaded yet or reset, which makes the next getter call
     * query again.
     */
    private List<TransferTofreezingItemCertificateEntity> items;
    private List<TransferTofreezingPackageCertificateEntity> packages;

    public TransferToFreezingCertificateEntity() {
    }

    /**
     * Takes every persisted field in declaration order; no field defaults apply, so a null passed
     * for guid or Date stays null.
     */
    public TransferToFreezingCertificateEntity(Long id, long reference, long companyC, String localDoc, String Date, String Time, String guid,
                                               String docNum, String toStoreC, String toStoreCode,
                                               String toStoreName, String fromStoreC, String fromStoreCode, String fromStoreName,
                                               String remarks, String remarksIn, boolean finished, String details, boolean transmitted, String FinishDate) {
        this.id = id;
        this.reference = reference;
        this.companyC = companyC;
        this.localDoc = localDoc;
        this.Date = Date;
        this.Time = Time;
        this.guid = guid;
        this.docNum = docNum;
        this.toStoreC = toStoreC;
        this.toStoreCode = toStoreCode;
        this.toStoreName = toStoreName;
        this.fromStoreC = fromStoreC;
        this.fromStoreCode = fromStoreCode;
        this.fromStoreName = fromStoreName;
        this.remarks = remarks;
        this.remarksIn = remarksIn;
        this.finished = finished;
        this.details = details;
        this.transmitted = transmitted;
        this.FinishDate = FinishDate;
    }

    /**
     * Only localDoc and guid are set; all other fields keep their declared defaults, e.g. docNum
     * "***" and Date "".
     */
    public TransferToFreezingCertificateEntity(String localDoc, String guid) {
        this.setLocalDoc(localDoc);
        this.setGuid(guid);
    }

    /**
     * Leaves id, localDoc, guid, docNum, finished, transmitted and FinishDate unchanged, so those
     * must be set separately.
     */
    public void setDataEntity(long reference,
                              String fromStoreC, String fromStoreCode, String fromStoreName,
                              String toStoreC, String toStoreCode, String toStoreName,
                              String remarks, String remarksIn, String details){
        this.setReference(reference);
        // A new formatter is created per call, so calls do not share formatter state.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        this.setTime(sdf.format(Calendar.getInstance().getTime()));
        this.setDate(Formatter.formatMMDDYYYY(Calendar.getInstance().getTime()));
        // The branch code is parsed as a number, e.g. "12" gives 12; a non-numeric code throws
        // NumberFormatException before the store fields below are set.
        this.setCompanyC(Long.parseLong(Cache.getInstance().getBranch().getC()));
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

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
    public double getDiscountDoc() {
        // Documents of this type always report no discount.
        return 0;
    }

    @Override
    public String getSubmissionDate() {
        return getFinishDate();
    }

    @Override
    public String getTime() {
        return Time;
    }

    @Override
    public long getTimeStamp() {
        // Always 0; this entity keeps no timestamp.
        return 0;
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

    @Override
    public String getDate() {
        return Date;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public DocType getDocType() {
        // Both type methods report the TRANSFER_CERTIFICATE value.
        return DocType.TRANSFER_CERTIFICATE;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.TRANSFER_CERTIFICATE;
    }

    @Override
    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public String getToStoreC() {
        return toStoreC;
    }

    public void setToStoreC(String toStoreC) {
        this.toStoreC = toStoreC;
    }

    public String getToStoreCode() {
        return toStoreCode;
    }

    public void setToStoreCode(String toStoreCode) {
        this.toStoreCode = toStoreCode;
    }

    public String getToStoreName() {
        return toStoreName;
    }

    public void setToStoreName(String toStoreName) {
        this.toStoreName = toStoreName;
    }

    public String getFromStoreC() {
        return fromStoreC;
    }

    public void setFromStoreC(String fromStoreC) {
        this.fromStoreC = fromStoreC;
    }

    public String getFromStoreCode() {
        return fromStoreCode;
    }

    public void setFromStoreCode(String fromStoreCode) {
        this.fromStoreCode = fromStoreCode;
    }

    public String getFromStoreName() {
        return fromStoreName;
    }

    public void setFromStoreName(String fromStoreName) {
        this.fromStoreName = fromStoreName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarksIn() {
        return remarksIn;
    }

    public void setRemarksIn(String remarksIn) {
        this.remarksIn = remarksIn;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public boolean isTransmitted() {
        return transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }

    public void setPackages(List<TransferTofreezingPackageCertificateEntity> ListPackages) {
        // A non-null list here is returned by getPackages without any query; passing null makes
        // the next getPackages call load from the database.
        packages = ListPackages;
    }

    @Override
    public String getStoreC() {
        // The store shown for the document is the source store, not the destination.
        return getFromStoreC();
    }

    @Override
    public String getStoreCode() {
        return this.getFromStoreCode();
    }

    @Override
    public String getCompany() {
        // companyC rendered as a decimal string, e.g. 12 becomes "12".
        return String.valueOf(getCompanyC());
    }

    public boolean getFinished() {
        return finished;
    }

    public boolean getTransmitted() {
        return transmitted;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TransferTofreezingItemCertificateEntity> getItems() {
        // The query runs outside the lock, so two threads may both query, but only the first
        // result is kept and both calls return that list.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TransferTofreezingItemCertificateEntityDao targetDao = daoSession.getTransferTofreezingItemCertificateEntityDao();
            // Passes id as is, so a null id is handed to the query unchanged.
            List<TransferTofreezingItemCertificateEntity> itemsNew = targetDao._queryTransferToFreezingCertificateEntity_Items(id);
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
        // Synchronized with the assignment in getItems so a reset cannot be lost between check and
        // set.
        items = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TransferTofreezingPackageCertificateEntity> getPackages() {
        if (packages == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TransferTofreezingPackageCertificateEntityDao targetDao = daoSession.getTransferTofreezingPackageCertificateEntityDao();
            List<TransferTofreezingPackageCertificateEntity> packagesNew = targetDao._queryTransferToFreezingCertificateEntity_Packages(id);
            synchronized (this) {
                if (packages == null) {
                    packages = packagesNew;
                }
            }
        }
        return packages;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPackages() {
        packages = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires a prior __setDaoSession with a non-null session; otherwise throws instead of
        // touching the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update throw until a session is
        // set again.
        myDao = daoSession != null ? daoSession.getTransferToFreezingCertificateEntityDao() : null;
    }

    public void setDate(String date) {
        // Writes the field read by getDate; setDataEntity fills it with the current date.
        Date = date;
    }

    public void setTime(String time) {
        Time = time;
    }

}
