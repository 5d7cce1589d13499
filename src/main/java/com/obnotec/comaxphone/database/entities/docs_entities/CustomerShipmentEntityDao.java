/*
 * Maps CustomerShipmentEntity objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao, using a nullable Long row id as the key. createTable and dropTable run the table's
 * DDL. The two bindValues overloads fill the 27 parameters of an insert or update statement in
 * column order, and the two readEntity overloads rebuild an entity from a cursor starting at a
 * given offset. Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus
 * one) and the cursor offsets must all agree, or values land in the wrong columns. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity, and attachEntity hands
 * each attached entity the session.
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
 * DAO for table "CUSTOMER_SHIPMENT_ENTITY".
*/
public class CustomerShipmentEntityDao extends AbstractDao<CustomerShipmentEntity, Long> {

    /**
     * The same table name also appears literally in the createTable and dropTable SQL, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "CUSTOMER_SHIPMENT_ENTITY";

    /**
     * Properties of entity CustomerShipmentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the "_id" column. Its boxed Long type lets a
         * new entity have no id, so SQLite can assign one on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal is the column's position in a cursor row (read at offset + ordinal) and,
         * plus one, its parameter index in bindValues. For example, CustomerName has ordinal 6 and
         * is bound at index 7. Primitive types here map to NOT NULL columns, while boxed and
         * String types may be NULL.
         */
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        public final static Property CustomerC = new Property(3, long.class, "customerC", false, "CUSTOMER_C");
        public final static Property StoreC = new Property(4, String.class, "storeC", false, "STORE_C");
        public final static Property StoreName = new Property(5, String.class, "storeName", false, "STORE_NAME");
        public final static Property CustomerName = new Property(6, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property SignatureBase64 = new Property(7, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property Date = new Property(8, String.class, "date", false, "DATE");
        public final static Property Time = new Property(9, String.class, "time", false, "TIME");
        public final static Property DateAsp = new Property(10, String.class, "dateAsp", false, "DATE_ASP");
        public final static Property Details = new Property(11, String.class, "details", false, "DETAILS");
        public final static Property Remarks = new Property(12, String.class, "remarks", false, "REMARKS");
        public final static Property LocalDoc = new Property(13, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(14, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(15, String.class, "docNum", false, "DOC_NUM");
        /**
         * DiscountDoc is a primitive double, so its column is NOT NULL and it is always bound,
         * with 0.0 stored as a real value rather than NULL.
         */
        public final static Property DiscountDoc = new Property(16, double.class, "discountDoc", false, "DISCOUNT_DOC");
        /**
         * PrintCounter is a boxed Integer, so an unset count is stored as SQL NULL and read back
         * as null, not 0.
         */
        public final static Property PrintCounter = new Property(17, Integer.class, "printCounter", false, "PRINT_COUNTER");
        /**
         * Booleans are stored in INTEGER columns as 1 or 0.
         */
        public final static Property Finished = new Property(18, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(19, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property CustomerBalance = new Property(20, Double.class, "customerBalance", false, "CUSTOMER_BALANCE");
        public final static Property Total = new Property(21, Double.class, "total", false, "TOTAL");
        public final static Property BeforeVat = new Property(22, Double.class, "beforeVat", false, "BEFORE_VAT");
        public final static Property BeforeDiscount = new Property(23, Double.class, "beforeDiscount", false, "BEFORE_DISCOUNT");
        /**
         * The fourth argument is the entity field name as spelled, which keeps its capital
         * letters. The column name is the upper-case underscore form.
         */
        public final static Property Vat = new Property(24, Double.class, "Vat", false, "VAT");
        public final static Property AczMaam = new Property(25, Double.class, "AczMaam", false, "ACZ_MAAM");
        public final static Property SwVAT = new Property(26, String.class, "SwVAT", false, "SW_VAT");
    }

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes that
     * null to every entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so attached entities receive a null session.
     */
    public CustomerShipmentEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can give it to every entity this DAO attaches.
     */
    public CustomerShipmentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing, so it can be called on every start.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields become TEXT, long and boolean fields INTEGER, and double fields REAL, and
        // only primitive-backed columns get NOT NULL. "_id" INTEGER PRIMARY KEY is SQLite's rowid
        // alias, so inserting a NULL id gives the row the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_SHIPMENT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"CUSTOMER_C\" INTEGER NOT NULL ," + // 3: customerC
                "\"STORE_C\" TEXT," + // 4: storeC
                "\"STORE_NAME\" TEXT," + // 5: storeName
                "\"CUSTOMER_NAME\" TEXT," + // 6: customerName
                "\"SIGNATURE_BASE64\" TEXT," + // 7: signatureBase64
                "\"DATE\" TEXT," + // 8: date
                "\"TIME\" TEXT," + // 9: time
                "\"DATE_ASP\" TEXT," + // 10: dateAsp
                "\"DETAILS\" TEXT," + // 11: details
                "\"REMARKS\" TEXT," + // 12: remarks
                "\"LOCAL_DOC\" TEXT," + // 13: localDoc
                "\"GUID\" TEXT," + // 14: guid
                "\"DOC_NUM\" TEXT," + // 15: docNum
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 16: discountDoc
                "\"PRINT_COUNTER\" INTEGER," + // 17: printCounter
                "\"FINISHED\" INTEGER NOT NULL ," + // 18: finished
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 19: transmitted
                "\"CUSTOMER_BALANCE\" REAL," + // 20: customerBalance
                "\"TOTAL\" REAL," + // 21: total
                "\"BEFORE_VAT\" REAL," + // 22: beforeVat
                "\"BEFORE_DISCOUNT\" REAL," + // 23: beforeDiscount
                "\"VAT\" REAL," + // 24: Vat
                "\"ACZ_MAAM\" REAL," + // 25: AczMaam
                "\"SW_VAT\" TEXT);"); // 26: SwVAT
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent; with true, a
        // missing table is ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_SHIPMENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerShipmentEntity entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without this clear, a null field would keep the previous entity's value instead
        // of NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which lets SQLite pick the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive-backed fields cannot be null, so they are bound without a check. Parameters 2
        // to 4 match ordinals 1 to 3.
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
        stmt.bindLong(4, entity.getCustomerC());
 
        // Each nullable String is bound only when it is non-null. Otherwise the cleared parameter
        // stays NULL, which the TEXT column accepts.
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(5, storeC);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(6, storeName);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(7, customerName);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(8, signatureBase64);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
 
        String dateAsp = entity.getDateAsp();
        if (dateAsp != null) {
            stmt.bindString(11, dateAsp);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(12, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(13, remarks);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(14, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(15, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(16, docNum);
        }
        // discountDoc is a primitive, so parameter 17 is always bound, which the NOT NULL column
        // requires.
        stmt.bindDouble(17, entity.getDiscountDoc());
 
        // The Integer print counter is bound as a long. When it is null, parameter 18 stays NULL.
        Integer printCounter = entity.getPrintCounter();
        if (printCounter != null) {
            stmt.bindLong(18, printCounter);
        }
        // true becomes 1 and false becomes 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(19, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(20, entity.getTransmitted() ? 1L: 0L);
 
        // The nullable Double amounts follow the same rule as the strings: bound only when
        // present, otherwise left NULL.
        Double customerBalance = entity.getCustomerBalance();
        if (customerBalance != null) {
            stmt.bindDouble(21, customerBalance);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(22, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(23, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(24, beforeDiscount);
        }
 
        Double Vat = entity.getVat();
        if (Vat != null) {
            stmt.bindDouble(25, Vat);
        }
 
        Double AczMaam = entity.getAczMaam();
        if (AczMaam != null) {
            stmt.bindDouble(26, AczMaam);
        }
 
        // SwVAT is the last parameter, index 27, matching ordinal 26, the final column.
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(27, SwVAT);
        }
    }

    /**
     * Repeats the DatabaseStatement binding for Android's SQLiteStatement. Both overloads must
     * stay in step with each other and with the column list.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerShipmentEntity entity) {
        // Clearing is needed here for the same reason: skipped null fields must not inherit the
        // previous entity's bindings.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id, the parameter stays NULL, so the insert gets a rowid from SQLite.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
        stmt.bindLong(4, entity.getCustomerC());
 
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(5, storeC);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(6, storeName);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(7, customerName);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(8, signatureBase64);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
 
        String dateAsp = entity.getDateAsp();
        if (dateAsp != null) {
            stmt.bindString(11, dateAsp);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(12, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(13, remarks);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(14, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(15, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(16, docNum);
        }
        stmt.bindDouble(17, entity.getDiscountDoc());
 
        Integer printCounter = entity.getPrintCounter();
        if (printCounter != null) {
            stmt.bindLong(18, printCounter);
        }
        // Boolean flags are written as 1 or 0, exactly as in the other overload.
        stmt.bindLong(19, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(20, entity.getTransmitted() ? 1L: 0L);
 
        Double customerBalance = entity.getCustomerBalance();
        if (customerBalance != null) {
            stmt.bindDouble(21, customerBalance);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(22, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(23, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(24, beforeDiscount);
        }
 
        Double Vat = entity.getVat();
        if (Vat != null) {
            stmt.bindDouble(25, Vat);
        }
 
        Double AczMaam = entity.getAczMaam();
        if (AczMaam != null) {
            stmt.bindDouble(26, AczMaam);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            // The final parameter, index 27, must match the SW_VAT column, the last one in
            // createTable.
            stmt.bindString(27, SwVAT);
        }
    }

    @Override
    protected final void attachEntity(CustomerShipmentEntity entity) {
        // The base class attaches the entity first, and then the entity gets the session this DAO
        // was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's range. A NULL value gives a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerShipmentEntity readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's 27 columns start anywhere in a wider row. Column offset +
        // k holds ordinal k, so at offset 5 the guid sits at column 19. Nullable columns are
        // checked with isNull first, because getLong or getDouble would turn NULL into 0.
        CustomerShipmentEntity entity = new CustomerShipmentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reference
            cursor.getLong(offset + 2), // companyC
            cursor.getLong(offset + 3), // customerC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // storeC
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // storeName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customerName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signatureBase64
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // date
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dateAsp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // details
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remarks
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localDoc
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // guid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // docNum
            cursor.getDouble(offset + 16), // discountDoc
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // printCounter
            cursor.getShort(offset + 18) != 0, // finished
            cursor.getShort(offset + 19) != 0, // transmitted
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // customerBalance
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // total
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // beforeVat
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // beforeDiscount
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // Vat
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // AczMaam
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // SwVAT
        );
        // The entity is returned as built and is not attached here.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerShipmentEntity entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // version, overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setCustomerC(cursor.getLong(offset + 3));
        entity.setStoreC(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStoreName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCustomerName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignatureBase64(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDateAsp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDetails(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemarks(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalDoc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGuid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDocNum(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDiscountDoc(cursor.getDouble(offset + 16));
        // A NULL print counter stays null, so it is not confused with a count of 0.
        entity.setPrintCounter(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        // getShort(...) != 0 turns the stored 0 or 1 back into a boolean, and any nonzero value
        // counts as true.
        entity.setFinished(cursor.getShort(offset + 18) != 0);
        entity.setTransmitted(cursor.getShort(offset + 19) != 0);
        entity.setCustomerBalance(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setTotal(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setBeforeVat(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setBeforeDiscount(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setVat(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setAczMaam(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        // SwVAT is read from the last column, offset + 26.
        entity.setSwVAT(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomerShipmentEntity entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so later updates or deletes of this
        // object hit the same row. The value is returned boxed as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerShipmentEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CustomerShipmentEntity entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws a
        // NullPointerException. An entity with a null id counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities of this table as updateable for the base class.
        return true;
    }
    
}
