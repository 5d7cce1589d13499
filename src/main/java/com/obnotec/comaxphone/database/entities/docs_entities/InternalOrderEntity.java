/*
 * A greenDAO entity for the header of an internal order that moves stock from one store
 * (fromStore) to another (toStore). Its item rows are loaded lazily through the DaoSession that
 * __setDaoSession attaches. getItems throws if no session is attached and nothing is cached. As an
 * IShowcaseStockItem, it adapts its own fields for the showcase. The store is the source store,
 * the store code shows both ends, the discount is 0, and the timestamp is parsed from localDoc.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseStockItem;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Header of an internal order between stores (doc 416); its lines are InternalOrderItemEntity rows.
 */
public class InternalOrderEntity implements IShowcaseStockItem {

    private Long id;
    /**
     * reference is a String here and starts as an empty string. guid and docNum start as "***".
     */
    private String reference = "";
    private long companyC;
    private String date = "";
    private String time = "";
    private String localDoc = "";
    private String guid = "***";
    private long toStoreC;
    private String toStoreCode = "";
    private String toStoreName = "";
    private long fromStoreC;
    private String fromStoreCode = "";
    private String fromStoreName = "";
    private String remarks = "";
    private String signatureBase64 = "";
    private String docNum = "***";
    private boolean finished;
    private boolean transmitted;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InternalOrderEntityDao myDao;

    private List<InternalOrderItemEntity> items;


    public InternalOrderEntity() {
    }

    /**
     * Used when loading rows from the database. It assigns each argument as given, and its
     * parameter order must match the order in which the DAO reads the columns.
     */
    public InternalOrderEntity(Long id, String reference, long companyC, String date, String time, String localDoc, String guid, long toStoreC, String toStoreCode, String toStoreName, long fromStoreC, String fromStoreCode, String fromStoreName, String remarks, String signatureBase64, String docNum, boolean finished, boolean transmitted) {
        this.id = id;
        this.reference = reference;
        this.companyC = companyC;
        this.date = date;
        this.time = time;
        this.localDoc = localDoc;
        this.guid = guid;
        this.toStoreC = toStoreC;
        this.toStoreCode = toStoreCode;
        this.toStoreName = toStoreName;
        this.fromStoreC = fromStoreC;
        this.fromStoreCode = fromStoreCode;
        this.fromStoreName = fromStoreName;
        this.remarks = remarks;
        this.signatureBase64 = signatureBase64;
        this.docNum = docNum;
        this.finished = finished;
        this.transmitted = transmitted;
    }

    /**
     * Used to create a new order. The caller supplies localDoc and guid. id stays null, so the row
     * gets a key on insert. signatureBase64 stays "", docNum stays "***", and both finished and
     * transmitted start as false.
     */
    public InternalOrderEntity(String reference, long companyC, String date, String time, String localDoc, String guid,
                               long toStoreC, String toStoreCode, String toStoreName,
                               long fromStoreC, String fromStoreCode, String fromStoreName, String remarks) {
        this.reference = reference;
        this.companyC = companyC;
        this.date = date;
        this.time = time;
        this.localDoc = localDoc;
        this.guid = guid;
        this.toStoreC = toStoreC;
        this.toStoreCode = toStoreCode;
        this.toStoreName = toStoreName;
        this.fromStoreC = fromStoreC;
        this.fromStoreCode = fromStoreCode;
        this.fromStoreName = fromStoreName;
        this.remarks = remarks;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public long getCompanyC() {
        return companyC;
    }

    public void setCompanyC(long companyC) {
        this.companyC = companyC;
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

    public long getToStoreC() {
        return toStoreC;
    }

    public void setToStoreC(long toStoreC) {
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

    public long getFromStoreC() {
        return fromStoreC;
    }

    public void setFromStoreC(long fromStoreC) {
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

    public String getSignatureBase64() {
        return signatureBase64;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<InternalOrderItemEntity> getItems() {
        // Loads the items with double-checked locking. The query runs outside the lock, and only
        // the first list stored is kept and returned to every caller. The query uses this header's
        // id, so the header must be inserted before its items can be found.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InternalOrderItemEntityDao targetDao = daoSession.getInternalOrderItemEntityDao();
            List<InternalOrderItemEntity> itemsNew = targetDao._queryInternalOrderEntity_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItems() {
        // The next getItems call queries again. Do this after adding or removing item rows,
        // because the cached list does not see those changes.
        items = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and myDao becomes null with it. A list that is already
        // cached is still returned after that.
        myDao = daoSession != null ? daoSession.getInternalOrderEntityDao() : null;
    }

    @Override
    public String getSubmissionDate() {
        return null;
    }

    @Override
    public DocType getDocType() {
        return DocType.INTERNAL_ORDER;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.INTERNAL_ORDER;
    }

    @Override
    public long getTimeStamp() {
        // Parses localDoc as a long. For example, "987" gives 987. Empty, null or non-numeric text
        // is caught: the stack trace is printed and 0 is returned.
        long stamp;
        try {
            stamp = Long.parseLong(getLocalDoc());
        } catch (Exception e) {
            e.printStackTrace();
            stamp = 0;
        }
        return stamp;
    }

    @Override
    public double getDiscountDoc() {
        // Internal orders carry no document discount.
        return 0;
    }

    @Override
    public String getStoreC() {
        // Reports the source store as the showcase store. For example, fromStoreC 12 gives "12".
        return String.valueOf(getFromStoreC());
    }

    @Override
    public String getCompany() {
        // Converts the numeric company to text, so companyC 3 gives "3".
        return String.valueOf(getCompanyC());
    }

    @Override
    public String getStoreCode() {
        // Shows the direction of the order. For example, toStoreCode "A1" with fromStoreCode "B2"
        // gives "A1 <- B2". Both codes must be non-null, because concat throws
        // NullPointerException on a null receiver or argument.
        return getToStoreCode().concat(" <- ").concat(getFromStoreCode());
    }

}
