/*
 * Holds one supplier invoice as a persistent greenDAO entity and exposes it to the documents
 * showcase through IShowcaseEntryItem. An instance is built either by the full constructor, which
 * copies every stored column, or by the short constructor, which fills store and supplier data and
 * generates a local document id and a GUID. Once __setDaoSession attaches a session, getItems can
 * lazily load the invoice lines and delete, refresh and update can act on the stored row; each of
 * these throws DaoException while the entity is detached. Totals and flags are plain fields that
 * callers set directly, except that setFinished also stamps FinishDate with the current date.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;
import com.obnotec.comaxphone.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Besides the stored columns, the entity keeps two transient fields, the session and its own DAO,
 * which are never persisted and are null until __setDaoSession is called.
 */
public class SupplierInvoiceEntity implements IShowcaseEntryItem {
    private Long id;
    private long reference;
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
    /**
     * guid and docNum start as "***". The short constructor replaces guid with a generated value,
     * but docNum stays "***" until setDocNum is called.
     */
    private String guid = "***";
    private String docNum = "***";
    private double discountDoc = 0.0;
    private double review_number = 0.0;
    private double sumReview_number = 0.0;

    private boolean redPoint = false;
    private boolean finished = false;
    private boolean transmitted = false;

    /**
     * The money totals are boxed Doubles, so a row loaded with nulls returns null from these
     * getters rather than 0.0; only new instances start at 0.0.
     */
    private Double total = 0.0;
    private Double beforeVat = 0.0;
    private Double beforeDiscount = 0.0;
    private Double Vat = 0.0;

    /**
     * SwVAT is stored as text, and getSwVAT turns a null value into "0".
     */
    private String SwVAT = "0";
    private String FinishDate = "";

    private long orderC = 0l;
    private Long orderNumber = 0l;
    private String allocationNum = "";

    /**
     * Cache for the to-many relation: null means not loaded yet. getItems fills it and resetItems
     * clears it.
     */
    private List<SupplierInvoiceItemEntity> items;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient SupplierInvoiceEntityDao myDao;

    /**
     * Assigns every column in the order the DAO passes them. It assigns FinishDate directly rather
     * than calling setFinished, so a loaded finish date is kept as stored instead of being
     * restamped.
     */
    public SupplierInvoiceEntity(Long id, long reference, long companyC,
                                 String storeC, long storeCode, String storeNm, long supplierC,
                                 String supplierName, String supplierCode,
                                 String signatureBase64, String date, String time,
                                 String details, String remarks, String localDoc, String guid,
                                 String docNum, double discountDoc, double review_number,
                                 double sumReview_number, boolean redPoint, boolean finished, boolean transmitted,
                                 Double total, Double beforeVat, Double beforeDiscount, Double vat,
                                 String SwVAT,String FinishDate,long orderC,Long orderNumber,String allocationNum) {
        this.id = id;
        this.reference = reference;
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
        this.review_number = review_number;
        this.sumReview_number = sumReview_number;
        this.redPoint = redPoint;
        this.finished = finished;
        this.transmitted = transmitted;
        this.total = total;
        this.beforeVat = beforeVat;
        this.beforeDiscount = beforeDiscount;
        this.Vat = vat;
        this.SwVAT = SwVAT;
        this.FinishDate = FinishDate ;
        this.orderC = orderC ;
        this.orderNumber = orderNumber ;
        this.allocationNum = allocationNum ;
    }

    public SupplierInvoiceEntity() {
    }

    /**
     * Builds a new unsaved invoice, so id stays null. supplier must be non-null, because its C,
     * Kod and Name are read. storeCodeText must parse as a long: for example "12" gives storeCode
     * 12, while "" or "A1" throws NumberFormatException out of the constructor.
     */
    public SupplierInvoiceEntity(long reference, long companyC, String storeC, String storeCodeText, String storeNm, SupplierEntity supplier, String date, String time, String discountDoc) {

        setReference(reference);
        setCompanyC(companyC);
        setStoreC(storeC);
        setStoreCode(Long.parseLong(storeCodeText));
        setStoreNm(storeNm);
        setSupplierC(supplier.getC());
        setSupplierCode(supplier.getKod());
        setSupplierName(supplier.getName());
        setDate(date);
        setTime(time);
        setLocalDoc(Utils.generateLocalDoc());
        setGuid(Utils.generateGUID());
        // Discount parse errors are swallowed: "5" gives 5.0, and "abc" or null leave discountDoc
        // at 0.0.
        try {
            setDiscountDoc(Double.parseDouble(discountDoc));
        } catch (Exception e) {
            // an unparsable discount leaves the default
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
        // A reference of 0 counts as no reference and shows as an empty string, while 1234 gives
        // "1234".
        if (reference == 0)
            return "";
        return String.valueOf(getReference());
    }

    @Override
    public long getSupplierC() {
        return supplierC;
    }

    @Override
    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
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
        // Derives the timestamp by parsing localDoc as a long. A value that is not a number, such
        // as an empty string, prints the stack trace and returns 0.
        long lTime = 0;
        try {
            lTime = Long.parseLong(getLocalDoc());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lTime;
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
     * Returns the same date field as getDate; the invoice keeps no separate submission date.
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

    @Override
    public DocType getDocType() {
        return DocType.SUPPLIER_INVOICE;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.SUPPLIER_INVOICE;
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

    public void setId(Long id) {
        this.id = id;
    }

    public double getReview_number() {
        return review_number;
    }

    public void setReview_number(double review_number) {
        this.review_number = review_number;
    }

    public boolean isRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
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
        // storeC is already a String, so this String.valueOf returns the text "null" when storeC
        // is null, not a null reference.
        return String.valueOf(storeC);
    }

    public void setStoreC(String storeC) {
        this.storeC = storeC;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(long storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreNm() {
        return storeNm;
    }

    public void setStoreNm(String storeNm) {
        this.storeNm = storeNm;
    }

    public boolean getRedPoint() {
        return redPoint;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        // Every call, whether the flag is true or false, overwrites FinishDate with today in
        // MM/dd/yyyy form, for example "03/07/2024". A caller that wants a specific finish date
        // must call setFinishDate after setFinished.
        this.finished = finished;
        this.FinishDate = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
    }

    public void setSumReview_number(double sumreview_number) {
        this.sumReview_number = sumreview_number;
    }

    public double getSumReview_number() {
        return sumReview_number;
    }

    @Override
    public String getSwVAT() {
        // Only a null value is replaced; an empty string is returned as it is.
        return SwVAT == null ? "0" : SwVAT;
    }

    public void setSwVAT(String swVAT) {
        SwVAT = swVAT;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SupplierInvoiceItemEntity> getItems() {
        // Queries the item lines by this invoice's id the first time they are needed. The query
        // runs outside the lock and the result is stored only if items is still null, so two
        // threads racing on first access may both query, but the first stored list wins and later
        // calls return that same list.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SupplierInvoiceItemEntityDao targetDao = daoSession.getSupplierInvoiceItemEntityDao();
            List<SupplierInvoiceItemEntity> itemsNew = targetDao._querySupplierInvoiceEntity_Items(id);
            // Locks on this, the same monitor that resetItems holds, so a reset cannot interleave
            // with the assignment of the cached list.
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
        // Clearing the cache makes the next getItems query again, which picks up lines inserted or
        // deleted through the item DAO since the last load.
        items = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built by either constructor must be
        // attached, for example by being inserted or loaded through a session, before delete,
        // refresh or update work.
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
        // Reloads this entity's stored columns from the database.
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both transient fields become null, and the DAO
        // operations and first-time item loading throw DaoException again.
        myDao = daoSession != null ? daoSession.getSupplierInvoiceEntityDao() : null;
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
    public String getFinishDate() {
        // A null finish date, as loaded from an old row, is reported as an empty string.
        return this.FinishDate == null ?"" : this.FinishDate;
    }

    public void setFinishDate(String finishDate) {
        this.FinishDate = finishDate;
    }
    public long getOrderC() {
        return this.orderC;
    }

    public void setOrderC(long orderC) {
        this.orderC = orderC;
    }
    /**
     * orderNumber is boxed and may be null for loaded rows, unlike orderC, whose default is 0.
     */
    public Long getOrderNumber() {
        return this.orderNumber;
    }

    public void setOrderNumber(Long orderNumber) {
        this.orderNumber = orderNumber;
    }
    public String getAllocationNum() {
        return this.allocationNum;
    }

    public void setAllocationNum(String allocationNum) {
        this.allocationNum = allocationNum;
    }
}
