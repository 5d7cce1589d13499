/*
 * Holds one entry-certificate document as a greenDAO entity. It carries the supplier and store
 * identity, signatures, driver details, VAT and discount amounts, red-point flags and status
 * flags, plus a lazily loaded list of EntryCertificateItemEntity rows. The full-argument
 * constructor sets every field, the no-argument one delegates to it with defaults, and the
 * supplier constructor starts a new document from a SupplierEntity. Through IShowcaseEntryItem it
 * exposes a reference string, a timestamp parsed from localDoc and fixed document-type values.
 * getItems, delete, refresh and update work only after __setDaoSession has attached a session;
 * until then they throw DaoException.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class EntryCertificateEntity implements IShowcaseEntryItem {

    private Long id;

    private long reference;

    private long companyC;

    private String storeC;
    private String storeName;
    private String StoreCode;

    private long supplierC;

    private String supplierCode = "";
    private String supplierName = "";

    private String signatureBase64 = "";
    private String workerC = "0";

    private String date = "";

    private String time = "";
    private String details = "";
    private String remarks = "";
    private String redSignatureCause = "";

    private String localDoc = "";
    /**
     * guid and docNum start as "***", both here and in the no-argument constructor, so a value
     * that was never set reads as that marker rather than as an empty string.
     */
    private String guid = "***";

    private String docNum = "***";
    private double discountDoc = 0.0;

    private double review_number = 0.0;
    private boolean finished = false;
    private boolean transmitted = false;
    private boolean isRedPoint = false;
    /**
     * getGiveredRedPoint reads a null back as "0", but it returns the default empty string
     * unchanged.
     */
    private String giveredRedPoint = "";

    /**
     * The amounts are boxed Doubles, so a null passed to the full constructor or a setter comes
     * back as null from the getter, unlike the primitive discountDoc.
     */
    private Double total = 0.0;

    private Double beforeVat = 0.0;

    private Double beforeDiscount = 0.0;

    private Double Vat = 0.0;

    private long orderC = 0L;

    private Long orderNumber = 0L;

    /**
     * getSwVAT maps null to "0"; any other value, including the empty string, is returned as
     * stored.
     */
    private String SwVAT = "0";
    private boolean isRedPoint_Auto = false;

    private String driverName = "";
    private String carNumber = "";
    private String driverSignatureBase64 = "";
    /**
     * setFinished overwrites this field with the current date, and getFinishDate maps null to "".
     */
    private String FinishDate = "";

    /**
     * A null value means the list has not been loaded yet. getItems fills it and resetItems clears
     * it.
     */
    private List<EntryCertificateItemEntity> items;

    /**
     * These two fields are transient, so Java serialization skips them; they are set only through
     * __setDaoSession.
     */
    private transient DaoSession daoSession;

    private transient EntryCertificateEntityDao myDao;

    public EntryCertificateEntity(
            Long id,
            long reference,
            long companyC,
            String storeC,
            String storeName,
            String StoreCode,
            long supplierC,
            String supplierCode,
            String supplierName,
            String signatureBase64,
            String workerC,
            String date,
            String time,
            String details,
            String remarks,
            String redSignatureCause,
            String localDoc,
            String guid,
            String docNum,
            double discountDoc,
            double review_number,
            boolean finished,
            boolean transmitted,
            boolean isRedPoint,
            String giveredRedPoint,
            Double total,
            Double beforeVat,
            Double beforeDiscount,
            Double Vat,
            long orderC,
            Long orderNumber,
            String SwVAT,
            boolean isRedPoint_Auto,
            String driverName,
            String carNumber,
            String driverSignatureBase64,
            String FinishDate
    ) {
        this.id = id;
        this.reference = reference;
        this.companyC = companyC;
        this.storeC = storeC;
        this.storeName = storeName;
        this.StoreCode = StoreCode;
        this.supplierC = supplierC;
        this.supplierCode = supplierCode;
        this.supplierName = supplierName;
        this.signatureBase64 = signatureBase64;
        this.workerC = workerC;
        this.date = date;
        this.time = time;
        this.details = details;
        this.remarks = remarks;
        this.redSignatureCause = redSignatureCause;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.discountDoc = discountDoc;
        this.review_number = review_number;
        this.finished = finished;
        this.transmitted = transmitted;
        this.isRedPoint = isRedPoint;
        this.giveredRedPoint = giveredRedPoint;
        this.total = total;
        this.beforeVat = beforeVat;
        this.beforeDiscount = beforeDiscount;
        this.Vat = Vat;
        this.orderC = orderC;
        this.orderNumber = orderNumber;
        this.SwVAT = SwVAT;
        this.isRedPoint_Auto = isRedPoint_Auto;
        this.driverName = driverName;
        this.carNumber = carNumber;
        this.driverSignatureBase64 = driverSignatureBase64;
        this.FinishDate = FinishDate;
    }

    public EntryCertificateEntity() {
        // The defaults match the field initializers: strings are "", workerC and SwVAT are "0",
        // guid and docNum are "***". id, storeC, storeName and StoreCode stay null.
        this(null, 0, 0, null, null, null, 0, "", "",
                "", "0", "", "", "", "", "", "", "***", "***", 0, 0, false, false,
                false, "",0.0,0.0,0.0,0.0, 0, 0L, "0",false,"","","","");
    }

    /**
     * This constructor does not chain to another one, so fields it does not set keep their
     * initializer values, and id and the three store fields stay null. A null supplier throws
     * NullPointerException at the first getter call.
     */
    public EntryCertificateEntity(long companyC, SupplierEntity supplier, String date, String localDoc, String guid, String discountDoc) {
        setCompanyC(companyC);
        setSupplierC(supplier.getC());
        setSupplierName(supplier.getName());
        setSupplierCode(supplier.getKod());
        setDate(date);
        setLocalDoc(localDoc);
        setGuid(guid);
        // For example, "12.5" gives 12.5. An empty or non-numeric string throws
        // NumberFormatException, and null throws NullPointerException. Both are swallowed, which
        // leaves discountDoc at its initial 0.0.
        try {
            setDiscountDoc(Double.parseDouble(discountDoc));
        } catch (Exception ignore) {
        }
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
        // The long is turned into decimal text, so reference 0 gives "0".
        return String.valueOf(getReference());
    }

    public long getSupplierC() {
        return supplierC;
    }

    @Override
    public long getTimeStamp() {
        // localDoc is parsed as a decimal long, so "12345" gives 12345. The default "" or any
        // non-numeric text prints a stack trace and yields 0, so the caller never sees an
        // exception.
        long timestamp;
        try {
            timestamp = Long.parseLong(getLocalDoc());
        } catch (Exception e) {
            timestamp = 0;
            e.printStackTrace();
        }
        return timestamp;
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

    public String getDate() {
        return date;
    }

    /**
     * Returns the same date field as getDate; no separate submission value is stored.
     */
    public String getSubmissionDate() {
        return date;
    }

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

    public String getLocalDoc() {
        return localDoc;
    }

    public void setLocalDoc(String localDoc) {
        this.localDoc = localDoc;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public DocType getDocType() {
        return DocType.ENTRY_CERTIFICATE;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.ENTRY_CERTIFICATE;
    }

    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public boolean getTransmitted() {
        return transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getReview_number() {
        return review_number;
    }

    public void setReview_number(double review_number) {
        this.review_number = review_number;
    }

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

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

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

    public void setTime(String time) {
        this.time = time;
    }

    public String getRedSignatureCause() {
        return redSignatureCause;
    }

    public void setRedSignatureCause(String redSignatureCause) {
        this.redSignatureCause = redSignatureCause;
    }


    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        // FinishDate is stamped on every call, whether the argument is true or false, and a later
        // call replaces the earlier stamp. SimpleDateFormat uses the device's default time zone
        // and locale. For example, day 7 of month 3 formats as "03/07/" followed by the four-digit
        // year.
        String pattern = "MM/dd/yyyy";
        DateFormat df = new SimpleDateFormat(pattern);
        Date today = Calendar.getInstance().getTime();
        String _finishDate = df.format(today);
        FinishDate = _finishDate;
        this.finished = finished;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String StoreCode) {
        this.StoreCode = StoreCode;
    }

    public boolean getIsRedPoint() {
        return isRedPoint;
    }

    public void setIsRedPoint(boolean isRedPoint) {
        this.isRedPoint = isRedPoint;
    }

    public String getGiveredRedPoint() {
        // A null stored value is reported as "0" so callers always get a non-null string.
        if (giveredRedPoint == null) {
            return "0";
        } else {
            return giveredRedPoint;
        }
    }

    public void setGiveredRedPoint(String giveredRedPoint) {
        this.giveredRedPoint = giveredRedPoint;
    }

    public String getSwVAT() {
        if (this.SwVAT == null) {
            return "0";
        } else {
            return this.SwVAT;
        }
    }

    public void setSwVAT(String SwVAT) {
        this.SwVAT = SwVAT;
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EntryCertificateItemEntity> getItems() {
        // Double-checked lazy load: the unlocked null test skips the query once the list is
        // cached.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            // Without an attached session there is no DAO to query, so this fails rather than
            // returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntryCertificateItemEntityDao targetDao = daoSession.getEntryCertificateItemEntityDao();
            // The query is keyed by this entity's id. It runs outside the lock, so two threads
            // making the first call may both query.
            List<EntryCertificateItemEntity> itemsNew = targetDao._queryEntryCertificateEntity_Items(id);
            synchronized (this) {
                // The second check keeps only the first list stored, so concurrent callers all end
                // up returning the same instance.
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
        // This synchronizes on the same monitor as the assignment block in getItems, so a reset
        // cannot interleave with that store. The next getItems call queries again.
        items = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with a constructor throws here
        // until it is attached. The same applies to refresh and update.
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
        // Passing null detaches the entity by clearing both the session and the DAO reference.
        myDao = daoSession != null ? daoSession.getEntryCertificateEntityDao() : null;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getBeforeVat() {
        return beforeVat;
    }


    public void setBeforeVat(Double beforeVat) {
        this.beforeVat = beforeVat;
    }

    public Double getBeforeDiscount() {
        return beforeDiscount;
    }

    public void setBeforeDiscount(Double beforeDiscount) {
        this.beforeDiscount = beforeDiscount;
    }

    public Double getVat() {
        return Vat;
    }

    public void setVat(Double Vat) {
        this.Vat = Vat;
    }

    public long getOrderC() {
        return orderC;
    }

    public void setOrderC(long orderC) {
        this.orderC = orderC;
    }

    public Long getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public boolean getIsRedPoint_Auto() {
        return isRedPoint_Auto;
    }

    public void setIsRedPoint_Auto(boolean isRedPoint_Auto) {
        this.isRedPoint_Auto = isRedPoint_Auto;
    }

    public String getWorkerC() {
        return workerC;
    }

    public void setWorkerC(String workerC) {
        this.workerC = workerC;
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

    public String getFinishDate() {
        // A null stored value, for example one passed to the full constructor, is returned as ""
        // so callers get a non-null string.
        if (FinishDate == null) {
            return "";
        } else {
            return FinishDate;
        }
    }

    public void setFinishDate(String FinishDate) {
        this.FinishDate = FinishDate;
    }


}
