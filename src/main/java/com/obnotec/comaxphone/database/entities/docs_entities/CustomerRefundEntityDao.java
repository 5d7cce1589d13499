/*
 * Maps CustomerRefundEntity objects to and from rows of the CUSTOMER_REFUND_ENTITY table through
 * greenDAO's AbstractDao. createTable defines 29 columns in a fixed order. Both bindValues methods
 * write entity fields into statement parameters 1 to 29 in that same order, and the readEntity
 * methods read cursor columns offset+0 to offset+28 back into an entity. The Properties ordinals,
 * the CREATE TABLE column order, the bind indexes (ordinal + 1) and the cursor offsets (offset +
 * ordinal) must all stay in step, so adding or moving a column means editing every one of them.
 * The _id key may be left null on insert; the new row id is then written back by
 * updateKeyAfterInsert.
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
 * DAO for table "CUSTOMER_REFUND_ENTITY".
*/
public class CustomerRefundEntityDao extends AbstractDao<CustomerRefundEntity, Long> {

    /**
     * The same name is repeated as a quoted literal in createTable and dropTable, so a rename must
     * touch all three places.
     */
    public static final String TABLENAME = "CUSTOMER_REFUND_ENTITY";

    /**
     * Properties of entity CustomerRefundEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; it must equal the cursor offset used in
         * readEntity and be one less than the bind index in bindValues (Id is ordinal 0, bound at
         * 1, read at offset + 0). The true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive Java type such as long here goes with a NOT NULL column and is bound and
         * read without a null check; a boxed type such as Integer for PrintCounter goes with a
         * nullable column and is guarded by null checks on both paths.
         */
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        public final static Property CustomerC = new Property(3, long.class, "customerC", false, "CUSTOMER_C");
        public final static Property CustomerName = new Property(4, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property CustomerCode = new Property(5, String.class, "customerCode", false, "CUSTOMER_CODE");
        public final static Property StoreC = new Property(6, String.class, "storeC", false, "STORE_C");
        public final static Property StoreName = new Property(7, String.class, "storeName", false, "STORE_NAME");
        public final static Property SignatureBase64 = new Property(8, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property Date = new Property(9, String.class, "date", false, "DATE");
        public final static Property Time = new Property(10, String.class, "time", false, "TIME");
        public final static Property Details = new Property(11, String.class, "details", false, "DETAILS");
        public final static Property Remarks = new Property(12, String.class, "remarks", false, "REMARKS");
        public final static Property InternalRemarks = new Property(13, String.class, "internalRemarks", false, "INTERNAL_REMARKS");
        public final static Property LocalDoc = new Property(14, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(15, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(16, String.class, "docNum", false, "DOC_NUM");
        public final static Property DiscountDoc = new Property(17, double.class, "discountDoc", false, "DISCOUNT_DOC");
        public final static Property PrintCounter = new Property(18, Integer.class, "printCounter", false, "PRINT_COUNTER");
        public final static Property InvoiceC = new Property(19, Long.class, "invoiceC", false, "INVOICE_C");
        /**
         * Booleans are stored as INTEGER NOT NULL holding 1 or 0.
         */
        public final static Property Finished = new Property(20, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(21, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property CustomerBalance = new Property(22, Double.class, "customerBalance", false, "CUSTOMER_BALANCE");
        public final static Property Total = new Property(23, Double.class, "total", false, "TOTAL");
        public final static Property BeforeVat = new Property(24, Double.class, "beforeVat", false, "BEFORE_VAT");
        public final static Property BeforeDiscount = new Property(25, Double.class, "beforeDiscount", false, "BEFORE_DISCOUNT");
        public final static Property Vat = new Property(26, Double.class, "Vat", false, "VAT");
        public final static Property AczMaam = new Property(27, Double.class, "AczMaam", false, "ACZ_MAAM");
        public final static Property SwVAT = new Property(28, String.class, "SwVAT", false, "SW_VAT");
    }

    /**
     * Only set by the two-argument constructor and only used in attachEntity.
     */
    private DaoSession daoSession;


    /**
     * With this constructor daoSession stays null, so attachEntity passes null to the entity.
     */
    public CustomerRefundEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerRefundEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets schema setup run again on a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL and wrapper fields stay nullable, matching the null checks
        // in bindValues and readEntity. Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row
        // id, so inserting with a NULL id makes SQLite assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_REFUND_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"CUSTOMER_C\" INTEGER NOT NULL ," + // 3: customerC
                "\"CUSTOMER_NAME\" TEXT," + // 4: customerName
                "\"CUSTOMER_CODE\" TEXT," + // 5: customerCode
                "\"STORE_C\" TEXT," + // 6: storeC
                "\"STORE_NAME\" TEXT," + // 7: storeName
                "\"SIGNATURE_BASE64\" TEXT," + // 8: signatureBase64
                "\"DATE\" TEXT," + // 9: date
                "\"TIME\" TEXT," + // 10: time
                "\"DETAILS\" TEXT," + // 11: details
                "\"REMARKS\" TEXT," + // 12: remarks
                "\"INTERNAL_REMARKS\" TEXT," + // 13: internalRemarks
                "\"LOCAL_DOC\" TEXT," + // 14: localDoc
                "\"GUID\" TEXT," + // 15: guid
                "\"DOC_NUM\" TEXT," + // 16: docNum
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 17: discountDoc
                "\"PRINT_COUNTER\" INTEGER," + // 18: printCounter
                "\"INVOICE_C\" INTEGER," + // 19: invoiceC
                "\"FINISHED\" INTEGER NOT NULL ," + // 20: finished
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 21: transmitted
                "\"CUSTOMER_BALANCE\" REAL," + // 22: customerBalance
                "\"TOTAL\" REAL," + // 23: total
                "\"BEFORE_VAT\" REAL," + // 24: beforeVat
                "\"BEFORE_DISCOUNT\" REAL," + // 25: beforeDiscount
                "\"VAT\" REAL," + // 26: Vat
                "\"ACZ_MAAM\" REAL," + // 27: AczMaam
                "\"SW_VAT\" TEXT);"); // 28: SwVAT
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_REFUND_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerRefundEntity entity) {
        // Statements are reused between rows, and null fields skip their bind call. Without this
        // clear, a skipped slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // If id is null, parameter 1 stays NULL so SQLite chooses the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
        stmt.bindLong(4, entity.getCustomerC());
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(5, customerName);
        }
 
        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(6, customerCode);
        }
 
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(7, storeC);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(8, storeName);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(9, signatureBase64);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(12, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(13, remarks);
        }
 
        String internalRemarks = entity.getInternalRemarks();
        if (internalRemarks != null) {
            stmt.bindString(14, internalRemarks);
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
        // discountDoc is a primitive double, so it is always bound. An unset value goes in as 0.0,
        // never NULL.
        stmt.bindDouble(18, entity.getDiscountDoc());
 
        Integer printCounter = entity.getPrintCounter();
        if (printCounter != null) {
            stmt.bindLong(19, printCounter);
        }
 
        Long invoiceC = entity.getInvoiceC();
        if (invoiceC != null) {
            stmt.bindLong(20, invoiceC);
        }
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(21, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(22, entity.getTransmitted() ? 1L: 0L);
 
        // Money fields are nullable Doubles: a null total is stored as SQL NULL, not 0, and comes
        // back as null.
        Double customerBalance = entity.getCustomerBalance();
        if (customerBalance != null) {
            stmt.bindDouble(23, customerBalance);
        }
 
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
 
        Double AczMaam = entity.getAczMaam();
        if (AczMaam != null) {
            stmt.bindDouble(28, AczMaam);
        }
 
        // SwVAT is the last parameter (29); its column is the last in createTable and is read at
        // offset + 28.
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(29, SwVAT);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload for Android's own SQLiteStatement. Both
     * bodies must be kept identical, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerRefundEntity entity) {
        // The same reason applies as in the other overload: reused statements would otherwise
        // carry over values into slots skipped for null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
        stmt.bindLong(4, entity.getCustomerC());
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(5, customerName);
        }
 
        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(6, customerCode);
        }
 
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(7, storeC);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(8, storeName);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(9, signatureBase64);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(12, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(13, remarks);
        }
 
        String internalRemarks = entity.getInternalRemarks();
        if (internalRemarks != null) {
            stmt.bindString(14, internalRemarks);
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
 
        Integer printCounter = entity.getPrintCounter();
        if (printCounter != null) {
            stmt.bindLong(19, printCounter);
        }
 
        Long invoiceC = entity.getInvoiceC();
        if (invoiceC != null) {
            stmt.bindLong(20, invoiceC);
        }
        // This uses the same 1/0 encoding as the other overload.
        stmt.bindLong(21, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(22, entity.getTransmitted() ? 1L: 0L);
 
        Double customerBalance = entity.getCustomerBalance();
        if (customerBalance != null) {
            stmt.bindDouble(23, customerBalance);
        }
 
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
 
        Double AczMaam = entity.getAczMaam();
        if (AczMaam != null) {
            stmt.bindDouble(28, AczMaam);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(29, SwVAT);
        }
    }

    /**
     * Gives each entity this DAO's session after the base hook runs; when the DAO was built
     * without a session, the entity gets null.
     */
    @Override
    protected final void attachEntity(CustomerRefundEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerRefundEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; field n is read at offset
        // + n. Nullable columns are checked with isNull so SQL NULL becomes Java null, not
        // whatever the numeric getter returns. NOT NULL columns are read directly. Example with
        // offset 0: a row whose column 23 is NULL gives total == null, and column 20 holding 1
        // gives finished == true.
        CustomerRefundEntity entity = new CustomerRefundEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reference
            cursor.getLong(offset + 2), // companyC
            cursor.getLong(offset + 3), // customerC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customerName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customerCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // storeC
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // storeName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // signatureBase64
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // date
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // details
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remarks
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // internalRemarks
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // localDoc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // guid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // docNum
            cursor.getDouble(offset + 17), // discountDoc
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // printCounter
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // invoiceC
            cursor.getShort(offset + 20) != 0, // finished
            cursor.getShort(offset + 21) != 0, // transmitted
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // customerBalance
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // total
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // beforeVat
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // beforeDiscount
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // Vat
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // AczMaam
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // SwVAT
        );
        // The new instance is not attached to the session here.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerRefundEntity entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same offsets
        // and null handling as the constructor form. The two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setCustomerC(cursor.getLong(offset + 3));
        entity.setCustomerName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomerCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStoreC(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStoreName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSignatureBase64(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDetails(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemarks(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setInternalRemarks(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalDoc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGuid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDocNum(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDiscountDoc(cursor.getDouble(offset + 17));
        entity.setPrintCounter(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setInvoiceC(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        // Any non-zero stored value counts as true, for example 2 reads as finished.
        entity.setFinished(cursor.getShort(offset + 20) != 0);
        entity.setTransmitted(cursor.getShort(offset + 21) != 0);
        entity.setCustomerBalance(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setTotal(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setBeforeVat(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setBeforeDiscount(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setVat(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setAczMaam(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setSwVAT(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomerRefundEntity entity, long rowId) {
        // Since _id is the row id, the rowId from the insert is the entity's key. It is stored on
        // the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerRefundEntity entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CustomerRefundEntity entity) {
        // True once an id exists, whether the caller set it or updateKeyAfterInsert set it after
        // an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update rows by key, not only insert and delete them.
        return true;
    }
    
}
