/*
 * Maps SupplierInvoiceEntity objects to rows of the SUPPLIER_INVOICE_ENTITY SQLite table through
 * greenDAO's AbstractDao, which calls these overrides when saving and loading. Each column has a
 * fixed ordinal that is shared by Properties, the CREATE TABLE statement, the bind methods
 * (ordinal plus one) and the cursor readers (offset plus ordinal). All of these must change
 * together when a column is added, removed or reordered. Inserts go through bindValues and then
 * updateKeyAfterInsert, which copies the SQLite row id back into the entity. Loaded entities are
 * built by readEntity and receive the DaoSession given at construction through attachEntity.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obnotec.comaxphone.database.entities.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUPPLIER_INVOICE_ENTITY".
 */
public class SupplierInvoiceEntityDao extends AbstractDao<SupplierInvoiceEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "SUPPLIER_INVOICE_ENTITY";

    /**
     * Properties of entity SupplierInvoiceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must equal the cursor offset used in
         * readEntity and be one less than the bind index. The fourth argument marks the primary
         * key, and only Id sets it, mapping to SQLite's _id column. Primitive Java types here
         * (long, double, boolean) correspond to NOT NULL columns; wrapper types and String
         * correspond to nullable ones.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        public final static Property StoreC = new Property(3, String.class, "storeC", false, "STORE_C");
        public final static Property StoreCode = new Property(4, long.class, "storeCode", false, "STORE_CODE");
        public final static Property StoreNm = new Property(5, String.class, "storeNm", false, "STORE_NM");
        public final static Property SupplierC = new Property(6, long.class, "supplierC", false, "SUPPLIER_C");
        public final static Property SupplierName = new Property(7, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static Property SupplierCode = new Property(8, String.class, "supplierCode", false, "SUPPLIER_CODE");
        public final static Property SignatureBase64 = new Property(9, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property Date = new Property(10, String.class, "date", false, "DATE");
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
        public final static Property Details = new Property(12, String.class, "details", false, "DETAILS");
        public final static Property Remarks = new Property(13, String.class, "remarks", false, "REMARKS");
        public final static Property LocalDoc = new Property(14, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(15, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(16, String.class, "docNum", false, "DOC_NUM");
        public final static Property DiscountDoc = new Property(17, double.class, "discountDoc", false, "DISCOUNT_DOC");
        public final static Property Review_number = new Property(18, double.class, "review_number", false, "REVIEW_NUMBER");
        public final static Property SumReview_number = new Property(19, double.class, "sumReview_number", false, "SUM_REVIEW_NUMBER");
        /**
         * The three boolean properties are stored as INTEGER 1 or 0, since SQLite has no boolean
         * column type.
         */
        public final static Property RedPoint = new Property(20, boolean.class, "redPoint", false, "RED_POINT");
        public final static Property Finished = new Property(21, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(22, boolean.class, "transmitted", false, "TRANSMITTED");
        /**
         * Total, BeforeVat, BeforeDiscount and Vat use Double, so a missing amount stays null
         * instead of reading back as 0.0.
         */
        public final static Property Total = new Property(23, Double.class, "total", false, "TOTAL");
        public final static Property BeforeVat = new Property(24, Double.class, "beforeVat", false, "BEFORE_VAT");
        public final static Property BeforeDiscount = new Property(25, Double.class, "beforeDiscount", false, "BEFORE_DISCOUNT");
        public final static Property Vat = new Property(26, Double.class, "Vat", false, "VAT");
        public final static Property SwVAT = new Property(27, String.class, "SwVAT", false, "SW_VAT");
        public final static Property FinishDate = new Property(28, String.class, "FinishDate", false, "FINISH_DATE");
        public final static Property OrderC = new Property(29, long.class, "orderC", false, "ORDER_C");
        /**
         * OrderC is a primitive over a NOT NULL column, while OrderNumber is a Long whose column
         * accepts NULL, so only OrderNumber can come back as null.
         */
        public final static Property OrderNumber = new Property(30, Long.class, "orderNumber", false, "ORDER_NUMBER");
        public final static Property AllocationNum = new Property(31, String.class, "allocationNum", false, "ALLOCATION_NUM");
    }

    /**
     * Set only by the two-argument constructor and handed to each entity passed to attachEntity;
     * it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so attachEntity gives entities a null session.
     */
    public SupplierInvoiceEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes both to the superclass and into the field that attachEntity reads.
     */
    public SupplierInvoiceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the ordinals used everywhere else. Because _id is INTEGER
        // PRIMARY KEY, SQLite uses it as the row id and fills it in when an insert leaves it NULL.
        // Columns for primitive fields carry NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_INVOICE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"STORE_C\" TEXT," + // 3: storeC
                "\"STORE_CODE\" INTEGER NOT NULL ," + // 4: storeCode
                "\"STORE_NM\" TEXT," + // 5: storeNm
                "\"SUPPLIER_C\" INTEGER NOT NULL ," + // 6: supplierC
                "\"SUPPLIER_NAME\" TEXT," + // 7: supplierName
                "\"SUPPLIER_CODE\" TEXT," + // 8: supplierCode
                "\"SIGNATURE_BASE64\" TEXT," + // 9: signatureBase64
                "\"DATE\" TEXT," + // 10: date
                "\"TIME\" TEXT," + // 11: time
                "\"DETAILS\" TEXT," + // 12: details
                "\"REMARKS\" TEXT," + // 13: remarks
                "\"LOCAL_DOC\" TEXT," + // 14: localDoc
                "\"GUID\" TEXT," + // 15: guid
                "\"DOC_NUM\" TEXT," + // 16: docNum
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 17: discountDoc
                "\"REVIEW_NUMBER\" REAL NOT NULL ," + // 18: review_number
                "\"SUM_REVIEW_NUMBER\" REAL NOT NULL ," + // 19: sumReview_number
                "\"RED_POINT\" INTEGER NOT NULL ," + // 20: redPoint
                "\"FINISHED\" INTEGER NOT NULL ," + // 21: finished
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 22: transmitted
                "\"TOTAL\" REAL," + // 23: total
                "\"BEFORE_VAT\" REAL," + // 24: beforeVat
                "\"BEFORE_DISCOUNT\" REAL," + // 25: beforeDiscount
                "\"VAT\" REAL," + // 26: Vat
                "\"SW_VAT\" TEXT," + // 27: SwVAT
                "\"FINISH_DATE\" TEXT," + // 28: FinishDate
                "\"ORDER_C\" INTEGER NOT NULL ," + // 29: orderC
                "\"ORDER_NUMBER\" INTEGER," + // 30: orderNumber
                "\"ALLOCATION_NUM\" TEXT);"); // 31: allocationNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; true makes
        // the drop skip it quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_INVOICE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Indexes are 1-based, one more than the
     * property ordinal; for example Total has ordinal 23 and is bound at 24.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierInvoiceEntity entity) {
        // Clearing first matters because a null field is simply not bound. Without the clear, a
        // reused statement would keep the previous entity's value in that slot instead of writing
        // NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert writes NULL into _id and SQLite assigns the next
        // row id, which updateKeyAfterInsert later copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
 
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(4, storeC);
        }
        stmt.bindLong(5, entity.getStoreCode());
 
        String storeNm = entity.getStoreNm();
        if (storeNm != null) {
            stmt.bindString(6, storeNm);
        }
        stmt.bindLong(7, entity.getSupplierC());
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(8, supplierName);
        }
 
        String supplierCode = entity.getSupplierCode();
        if (supplierCode != null) {
            stmt.bindString(9, supplierCode);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(10, signatureBase64);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(13, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(14, remarks);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(15, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(16, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(17, docNum);
        }
        // Primitive doubles are always bound, so an untouched discount is stored as 0.0 rather
        // than NULL, matching the NOT NULL columns.
        stmt.bindDouble(18, entity.getDiscountDoc());
        stmt.bindDouble(19, entity.getReview_number());
        stmt.bindDouble(20, entity.getSumReview_number());
        // Booleans are written as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(21, entity.getRedPoint() ? 1L : 0L);
        stmt.bindLong(22, entity.getFinished() ? 1L : 0L);
        stmt.bindLong(23, entity.getTransmitted() ? 1L: 0L);
 
        // Nullable amounts are bound only when present; otherwise the cleared slot leaves the
        // column NULL.
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(24, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(25, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(26, beforeDiscount);
        }
 
        Double Vat = entity.getVat();
        if (Vat != null) {
            stmt.bindDouble(27, Vat);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(28, SwVAT);
        }
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(29, FinishDate);
        }
        // orderC is always bound because it is a primitive; the orderNumber check below exists
        // only because that field is a Long.
        stmt.bindLong(30, entity.getOrderC());
 
        Long orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindLong(31, orderNumber);
        }
 
        String allocationNum = entity.getAllocationNum();
        if (allocationNum != null) {
            stmt.bindString(32, allocationNum);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for a plain Android
     * SQLiteStatement. Any column change must be made identically in both overloads, or rows
     * written through one path would read back with values in the wrong columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierInvoiceEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
 
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(4, storeC);
        }
        stmt.bindLong(5, entity.getStoreCode());
 
        String storeNm = entity.getStoreNm();
        if (storeNm != null) {
            stmt.bindString(6, storeNm);
        }
        stmt.bindLong(7, entity.getSupplierC());
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(8, supplierName);
        }
 
        String supplierCode = entity.getSupplierCode();
        if (supplierCode != null) {
            stmt.bindString(9, supplierCode);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(10, signatureBase64);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(13, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(14, remarks);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(15, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(16, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(17, docNum);
        }
        stmt.bindDouble(18, entity.getDiscountDoc());
        stmt.bindDouble(19, entity.getReview_number());
        stmt.bindDouble(20, entity.getSumReview_number());
        stmt.bindLong(21, entity.getRedPoint() ? 1L : 0L);
        stmt.bindLong(22, entity.getFinished() ? 1L : 0L);
        stmt.bindLong(23, entity.getTransmitted() ? 1L: 0L);
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(24, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(25, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(26, beforeDiscount);
        }
 
        Double Vat = entity.getVat();
        if (Vat != null) {
            stmt.bindDouble(27, Vat);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(28, SwVAT);
        }
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(29, FinishDate);
        }
        stmt.bindLong(30, entity.getOrderC());
 
        Long orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindLong(31, orderNumber);
        }
 
        String allocationNum = entity.getAllocationNum();
        if (allocationNum != null) {
            stmt.bindString(32, allocationNum);
        }
    }

    /**
     * Runs when greenDAO attaches an entity. After the superclass hook, the entity receives this
     * DAO's session, which is null if the one-argument constructor built the DAO.
     */
    @Override
    protected final void attachEntity(SupplierInvoiceEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the current row, reading ordinal n at offset + n. The offset lets
     * the same code read this table's columns when they start partway into a wider row. The
     * constructor arguments must follow ordinal order exactly. Nullable columns go through isNull
     * so they become null, NOT NULL columns are read directly, and booleans are true for any
     * nonzero short.
     */
    @Override
    public SupplierInvoiceEntity readEntity(Cursor cursor, int offset) {
        SupplierInvoiceEntity entity = new SupplierInvoiceEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reference
            cursor.getLong(offset + 2), // companyC
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // storeC
            cursor.getLong(offset + 4), // storeCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // storeNm
            cursor.getLong(offset + 6), // supplierC
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // supplierName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // supplierCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // signatureBase64
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // date
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // details
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remarks
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // localDoc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // guid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // docNum
            cursor.getDouble(offset + 17), // discountDoc
            cursor.getDouble(offset + 18), // review_number
            cursor.getDouble(offset + 19), // sumReview_number
            cursor.getShort(offset + 20) != 0, // redPoint
            cursor.getShort(offset + 21) != 0, // finished
            cursor.getShort(offset + 22) != 0, // transmitted
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // total
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // beforeVat
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // beforeDiscount
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // Vat
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // SwVAT
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // FinishDate
            cursor.getLong(offset + 29), // orderC
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // orderNumber
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // allocationNum
        );
        return entity;
    }
     
    /**
     * Overwrites the fields of an existing entity from the row instead of creating one, using the
     * same offsets as the constructor form above. A column added to one reader must be added to
     * the other.
     */
    @Override
    public void readEntity(Cursor cursor, SupplierInvoiceEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setStoreC(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStoreCode(cursor.getLong(offset + 4));
        entity.setStoreNm(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSupplierC(cursor.getLong(offset + 6));
        entity.setSupplierName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSupplierCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSignatureBase64(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDetails(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemarks(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalDoc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGuid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDocNum(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDiscountDoc(cursor.getDouble(offset + 17));
        entity.setReview_number(cursor.getDouble(offset + 18));
        entity.setSumReview_number(cursor.getDouble(offset + 19));
        // A stored 1 reads as true and 0 as false, the reverse of the mapping in bindValues.
        entity.setRedPoint(cursor.getShort(offset + 20) != 0);
        entity.setFinished(cursor.getShort(offset + 21) != 0);
        entity.setTransmitted(cursor.getShort(offset + 22) != 0);
        entity.setTotal(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setBeforeVat(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setBeforeDiscount(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setVat(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setSwVAT(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFinishDate(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setOrderC(cursor.getLong(offset + 29));
        // NULL becomes null here, unlike orderC on the line above, which has no null check because
        // its column is NOT NULL.
        entity.setOrderNumber(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setAllocationNum(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /**
     * After an insert, the SQLite row id becomes the entity's id and is returned as its key. For
     * example, an entity inserted with a null id that SQLite stored as row 42 now holds id 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(SupplierInvoiceEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity whose id has not been set yet.
     */
    @Override
    public Long getKey(SupplierInvoiceEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed once its id is set, either by the caller before insert or by
     * updateKeyAfterInsert afterwards.
     */
    @Override
    public boolean hasKey(SupplierInvoiceEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that entity objects may be changed after creation, which the setter-based readEntity
     * overload and updateKeyAfterInsert both do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
