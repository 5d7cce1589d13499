/*
 * Holds the header of one customer refund document and presents it to the document showcase
 * through IShowcaseSalesItem. It can be built empty, from every column value in table order, or
 * from a CustomerEntity plus store, date, time and local-document values. In that last case, unset
 * fields keep their declared defaults, such as empty strings, "***" for guid and docNum, and 0.0
 * for the amounts. The showcase methods derive their answers from stored fields: getTimeStamp
 * parses localDoc and getDateAsp returns date. getItems loads the lines lazily through the
 * DaoSession, which must first be attached with __setDaoSession, and caches the list until
 * resetItems clears it.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseSalesItem;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Header of a customer refund certificate (doc 671); its lines are CustomerRefundItemEntity rows.
 */
public class CustomerRefundEntity implements IShowcaseSalesItem {

    /**
     * Row key; null until the entity has been stored.
     */
    private Long id;
    /**
     * A primitive, so it is 0 until a reference is set; getRef turns it into text.
     */
    private long reference;
    private long companyC;
    private long customerC;
    private String customerName = "";
    private String customerCode = "";
    private String storeC = "";
    private String storeName = "";
    private String signatureBase64 = "";
    private String date = "";
    private String time = "";
    private String details = "";
    private String remarks = "";
    private String internalRemarks = "";
    private String localDoc = "";
    /**
     * guid and docNum start as "***" rather than empty. The customer constructor replaces guid but
     * leaves docNum at "***".
     */
    private String guid = "***";
    private String docNum = "***";
    private double discountDoc;
    /**
     * Starts at 0 but is boxed, so unlike discountDoc it can be set to null.
     */
    private Integer printCounter = 0;
    /**
     * Boxed and without a default, so it is null until set.
     */
    private Long invoiceC;
    private boolean finished;
    private boolean transmitted;
    /**
     * These amounts start at 0.0 but are boxed. Code reading them must allow for null once a
     * setter or the full constructor has been given null.
     */
    private Double customerBalance = 0.0;
    private Double total = 0.0;
    private Double beforeVat = 0.0;
    private Double beforeDiscount = 0.0;
    private Double Vat = 0.0;
    private Double AczMaam = 0.0;
    private String SwVAT = "0";

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CustomerRefundEntityDao myDao;

    /**
     * Cached line list. Null means not yet loaded, or reset, and makes the next getItems call
     * query again.
     */
    private List<CustomerRefundItemEntity> items;


    public CustomerRefundEntity() {
    }

    /**
     * Parameters follow the field order. This constructor takes every value as given, nulls
     * included, so the declared defaults do not apply.
     */
    public CustomerRefundEntity(Long id, long reference, long companyC, long customerC, String customerName, String customerCode, String storeC, String storeName, String signatureBase64, String date, String time, String details, String remarks, String internalRemarks, String localDoc, String guid, String docNum, double discountDoc, Integer printCounter, Long invoiceC, boolean finished, boolean transmitted, Double customerBalance, Double total, Double beforeVat, Double beforeDiscount, Double Vat, Double AczMaam, String SwVAT) {
        this.id = id;
        this.reference = reference;
        this.companyC = companyC;
        this.customerC = customerC;
        this.customerName = customerName;
        this.customerCode = customerCode;
        this.storeC = storeC;
        this.storeName = storeName;
        this.signatureBase64 = signatureBase64;
        this.date = date;
        this.time = time;
        this.details = details;
        this.remarks = remarks;
        this.internalRemarks = internalRemarks;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.discountDoc = discountDoc;
        this.printCounter = printCounter;
        this.invoiceC = invoiceC;
        this.finished = finished;
        this.transmitted = transmitted;
        this.customerBalance = customerBalance;
        this.total = total;
        this.beforeVat = beforeVat;
        this.beforeDiscount = beforeDiscount;
        this.Vat = Vat;
        this.AczMaam = AczMaam;
        this.SwVAT = SwVAT;
    }

    /**
     * customer must be non-null. Fields not set here keep their declared defaults.
     */
    public CustomerRefundEntity(long companyC, String storeC, String storeName, CustomerEntity customer, String date, String time, String localDoc, String guid) {
        // id stays null, and reference, discountDoc, finished, transmitted and the other unset
        // fields keep their defaults, so the result is a new, unsaved refund.
        setCompanyC(companyC);
        // customer must be non-null, and its getSwNoMaam() must not return null, since the VAT
        // choice below calls equals on it.
        setCustomerC(customer.getC());
        setCustomerName(customer.getNm());
        setCustomerCode(customer.getKod());
        setStoreC(storeC);
        setStoreName(storeName);
        setDate(date);
        setTime(time);
        setLocalDoc(localDoc);
        setGuid(guid);
        // No VAT for a customer whose SwNoMaam is "1".
        setAczMaam(customer.getSwNoMaam().equals("1") ? 0.0 : ICache.DISCOUNT_VAT);
    }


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

    public long getCustomerC() {
        return customerC;
    }

    public void setCustomerC(long customerC) {
        this.customerC = customerC;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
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

    public String getSignatureBase64() {
        return signatureBase64;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getInternalRemarks() {
        return internalRemarks;
    }

    public void setInternalRemarks(String internalRemarks) {
        this.internalRemarks = internalRemarks;
    }

    public String getLocalDoc() {
        return localDoc;
    }

    public void setLocalDoc(String localDoc) {
        this.localDoc = localDoc;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public double getDiscountDoc() {
        return discountDoc;
    }

    public void setDiscountDoc(double discountDoc) {
        this.discountDoc = discountDoc;
    }

    public Integer getPrintCounter() {
        return printCounter;
    }

    public void setPrintCounter(Integer printCounter) {
        this.printCounter = printCounter;
    }

    public Long getInvoiceC() {
        return invoiceC;
    }

    public void setInvoiceC(Long invoiceC) {
        this.invoiceC = invoiceC;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean getTransmitted() {
        return transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public Double getCustomerBalance() {
        return customerBalance;
    }

    public void setCustomerBalance(Double customerBalance) {
        this.customerBalance = customerBalance;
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

    public Double getAczMaam() {
        return AczMaam;
    }

    public void setAczMaam(Double AczMaam) {
        this.AczMaam = AczMaam;
    }

    public String getSwVAT() {
        return SwVAT;
    }

    public void setSwVAT(String SwVAT) {
        this.SwVAT = SwVAT;
    }

    /**
     * The reference as text, "0" included.
     */
    public String getRef() {
        // Applies String.valueOf to the primitive reference: 1234 gives "1234", and an unset
        // reference gives "0".
        return String.valueOf(getReference());
    }

    /**
     * A refund has no separate supply date, so its document date is used.
     */
    @Override
    public String getDateAsp() {
        return getDate();
    }

    @Override
    public long getTimeStamp() {
        // localDoc is parsed as a long. For example, "12345" gives 12345, while the default "" or
        // any non-numeric text throws, prints the stack trace and yields 0.
        long temp;
        try {
            temp = Long.parseLong(getLocalDoc());
        } catch (Exception e) {
            e.printStackTrace();
            temp = 0;
        }
        return temp;
    }

    @Override
    public String getSubmissionDate() {
        // Returns null, so callers must handle a missing submission date.
        return null;
    }

    @Override
    public DocType getDocType() {
        // getDocType and getDocTypeNumber both return their CUSTOMER_REFUND constant.
        return DocType.CUSTOMER_REFUND;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.CUSTOMER_REFUND;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CustomerRefundItemEntity> getItems() {
        // Fast path without locking once the list has been loaded.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when no session has been attached through __setDaoSession, for example on
                // an entity built with a constructor and not yet attached.
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerRefundItemEntityDao targetDao = daoSession.getCustomerRefundItemEntityDao();
            // The query runs outside the lock and selects the lines whose parent id equals this
            // header's id.
            List<CustomerRefundItemEntity> itemsNew = targetDao._queryCustomerRefundEntity_Items(id);
            synchronized (this) {
                // Second check under the lock. If another thread stored a list in the meantime,
                // that list is kept and this thread's result is dropped, so all callers share one
                // list.
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItems() {
        // Only clears the cache; no rows change, and the next getItems call reloads from the
        // database.
        items = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both the session and myDao become null. After that,
        // getItems throws until a session is attached again, unless the items are already cached.
        myDao = daoSession != null ? daoSession.getCustomerRefundEntityDao() : null;
    }

}
