/*
 * Holds one customer order document: header data for customer, store, agent and dates,
 * identifiers, money totals, state flags and a lazily loaded list of order lines. A new order is
 * built from a CustomerEntity plus the current store in UniRequest, while the all-fields
 * constructor fills every field directly from given values. It is presented through
 * IShowcaseSalesItem, where a few members return null or do nothing. After __setDaoSession
 * attaches a session, getItems, delete, refresh and update work through that session's DAOs; while
 * detached, each of them throws DaoException.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseSalesItem;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CustomerOrderEntity implements IShowcaseSalesItem {

    private Long id;
    private long reference;
    private long companyC;
    private long customerC;
    private String storeC = "";
    private String storeName = "";
    private long agentC;
    private String signatureBase64 = "";
    private String date = "";
    private String time = "";
    private String dateAsp = "";
    private String details = "";
    private String remarks = "";
    private String localDoc = "";
    /**
     * guid and docNum start as the literal "***"; the creating constructor replaces guid, but
     * docNum keeps "***" unless setDocNum or the all-fields constructor supplies another value.
     */
    private String guid = "***";
    private String docNum = "***";
    private boolean finished = false;
    private boolean transmitted = false;
    private String customerKod;
    private String customerName;
    private double discountDoc= 0.0;
    /**
     * The totals are boxed Doubles that start at 0.0, but the all-fields constructor and the
     * setters accept null, so code that unboxes them must allow for null.
     */
    private Double  total = 0.0,
            beforeVat = 0.0,
            beforeDiscount = 0.0,
            Vat = 0.0,
            AczMaam = 0.0;
    private String SwVAT = "0";
    private Long mainCopmanyCustomerC=0L;
    private String mainCopmanyCustomerName="";
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient CustomerOrderEntityDao myDao;

    /**
     * A null list means the lines have not been loaded yet; getItems fills it and resetItems
     * empties it again.
     */
    private List<CustomerOrderItemEntity> items;

    /**
     * Leaves every default in place: id null, numeric fields 0, most strings "" and customerKod
     * and customerName null.
     */
    public CustomerOrderEntity() {
    }

    /**
     * The customer, its getSwNoMaam() value and UniRequest.store must all be non-null, or this
     * throws NullPointerException; id stays null, so an insert assigns it.
     */
    public CustomerOrderEntity(long reference, long companyC, CustomerEntity customer, String date, String time, String dateAsp) {
        setReference(reference);
        setCompanyC(companyC);
        setCustomerKod(customer.getKod());
        setCustomerName(customer.getNm());
        setCustomerC(customer.getC());
        setDate(date);
        setTime(time);
        setDateAsp(dateAsp);
        // Each new order gets a fresh localDoc and guid, and getTimeStamp later parses localDoc as
        // a number.
        setLocalDoc(Utils.generateLocalDoc());
        setGuid(Utils.generateGUID());
        // When the customer's getSwNoMaam() is "1", AczMaam is 0.0; for any other value, such as
        // "0", it takes ICache.DISCOUNT_VAT as a double.
        setAczMaam(customer.getSwNoMaam().equals("1") ? 0.0 : ICache.DISCOUNT_VAT.doubleValue());
        setStoreC(UniRequest.store.getC());
        setStoreName(UniRequest.store.getName());

    }

    /**
     * Assigns every field exactly as passed, with no defaults, so a null string or a null Double
     * passed in stays null.
     */
    public CustomerOrderEntity(Long id, long reference, long companyC, long customerC, String storeC, String storeName, long agentC, String signatureBase64, String date, String time, String dateAsp, String details, String remarks, String localDoc, String guid, String docNum, boolean finished, boolean transmitted, String customerKod, String customerName,double discountDoc,Double  total,
                               Double beforeVat,
                               Double beforeDiscount,
                               Double Vat,
                               Double AczMaam,String SwVAT,Long mainCopmanyCustomerC,String mainCopmanyCustomerName) {
        this.id = id;
        this.reference = reference;
        this.companyC = companyC;
        this.customerC = customerC;
        this.storeC = storeC;
        this.storeName = storeName;
        this.agentC = agentC;
        this.signatureBase64 = signatureBase64;
        this.date = date;
        this.time = time;
        this.dateAsp = dateAsp;
        this.details = details;
        this.remarks = remarks;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.finished = finished;
        this.transmitted = transmitted;
        this.customerKod = customerKod;
        this.customerName = customerName;
        this.discountDoc=discountDoc;
        this.total=total;
        this.beforeVat=beforeVat;
        this.beforeDiscount=beforeDiscount;
        this.Vat=Vat;
        this.AczMaam=AczMaam;
        this.SwVAT=SwVAT;
        this.mainCopmanyCustomerC=mainCopmanyCustomerC;
        this.mainCopmanyCustomerName=mainCopmanyCustomerName;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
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
    public long getCustomerC() {
        return customerC;
    }

    public void setCustomerC(long customerC) {
        this.customerC = customerC;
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
     * This document type has no submission date; the method returns null every time.
     */
    @Override
    public String getSubmissionDate() {
        return null;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String getTime() {
        return time;
    }
    @Override
    public double getDiscountDoc() {
        return discountDoc;
    }


    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String getDateAsp() {
        return dateAsp;
    }
    @Override
    public String getStoreName() {
        return storeName;
    }
    public void setDateAsp(String dateAsp) {
        this.dateAsp = dateAsp;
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

    @Override
    public long getTimeStamp(){
        // If localDoc is not a whole number, for example the "" left by the no-arg constructor,
        // the exception is printed and the method returns 0; a localDoc of "12345" gives 12345.
        long timeStamp=0;
        try {
            timeStamp =Long.parseLong(getLocalDoc());
        }catch (Exception e){
            e.printStackTrace();
        }

        return timeStamp;
    }

    @Override
    public Integer getPrintCounter() {
        return null;
    }

    public void setLocalDoc(String localDoc) {
        this.localDoc = localDoc;
    }

    @Override
    public DocType getDocType() {
        // getDocType and getDocTypeNumber both report CUSTOMER_ORDER for every instance of this
        // class.
        return DocType.CUSTOMER_ORDER;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.CUSTOMER_ORDER;
    }


    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public String getDocNum() {
        return docNum;
    }

    @Override
    public Double getBeforeDiscount() {
        return beforeDiscount;
    }

    @Override
    public Double getBeforeVat() {
        return beforeVat;
    }

    @Override
    public Double getTotal() {
        return total;
    }

    @Override
    public Double getVat() {
        return Vat;
    }

    @Override
    public String getSwVAT() {
        return SwVAT;
    }

    /**
     * Customer balance and print counter are not stored here: their getters return null and their
     * setters ignore the value.
     */
    @Override
    public Double getCustomerBalance() {
        return null;
    }

    @Override
    public void setBeforeDiscount(Double beforeDiscount) {
        this.beforeDiscount=beforeDiscount;
    }

    @Override
    public void setBeforeVat(Double beforeVat) {
        this.beforeVat=beforeVat;
    }

    @Override
    public void setTotal(Double total) {
        this.total=total;
    }

    @Override
    public void setVat(Double vat) {
        this.Vat=vat;
    }

    @Override
    public void setCustomerBalance(Double customerBalance) {

    }

    @Override
    public void setPrintCounter(Integer printCounter) {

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

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CustomerOrderItemEntity> getItems() {
        // On the first call the lines are queried by this order's id through the item DAO; later
        // calls return the same cached list, even if the database has changed, until resetItems
        // clears it.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            // Needs a session from __setDaoSession; without one the lines cannot be loaded and
            // DaoException is thrown.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerOrderItemEntityDao targetDao = daoSession.getCustomerOrderItemEntityDao();
            List<CustomerOrderItemEntity> itemsNew = targetDao._queryCustomerOrderEntity_Items(id);
            // The query runs outside the lock; inside it, the list is stored only if no other
            // thread stored one first, so every caller ends up with the same list.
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
        // Synchronized on the same object that getItems locks while it stores the list, so
        // clearing and storing do not interleave.
        items = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update all need myDao, which only __setDaoSession sets; without it
        // each throws DaoException before touching the database.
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both fields, but an already loaded items
        // list stays cached.
        myDao = daoSession != null ? daoSession.getCustomerOrderEntityDao() : null;
    }

    @Override
    public String getCustomerKod() {
        return customerKod;
    }

    public void setCustomerKod(String customerKod) {
        this.customerKod = customerKod;
    }

    @Override
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getAgentC() {
        return agentC;
    }

    public void setAgentC(long agentC) {
        this.agentC = agentC;
    }

    public void setDiscountDoc(double discountDoc) {
        this.discountDoc=discountDoc;
    }

    public void setSwVAT(String swVAT) {
        this.SwVAT=swVAT;
    }

    public Long getMainCopmanyCustomerC() {
        return mainCopmanyCustomerC;
    }

    public void setMainCopmanyCustomerC(Long mainCopmanyCustomerC) {
        this.mainCopmanyCustomerC = mainCopmanyCustomerC;
    }
    public String getMainCopmanyCustomerName() {
        return mainCopmanyCustomerName;
    }

    public void setMainCopmanyCustomerName(String mainCopmanyCustomerName) {
        this.mainCopmanyCustomerName = mainCopmanyCustomerName;
    }

    public Double getAczMaam() {
        return AczMaam;
    }

    /**
     * Assigns the field directly, with no rounding or range check, so any value, including null,
     * is kept as given.
     */
    public void setAczMaam(Double aczMaam) {
        AczMaam = aczMaam;
    }
    public String getStoreC() {
        return storeC;
    }

    public void setStoreC(String storeC) {
        this.storeC = storeC;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
