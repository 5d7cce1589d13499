/*
 * Maps CustomerOrderEntity objects to rows of the CUSTOMER_ORDER_ENTITY SQLite table for
 * greenDAO's AbstractDao, keyed by a nullable Long id in the _id column. createTable and dropTable
 * manage the schema. The two bindValues overloads write an entity's fields into an insert or
 * update statement, and readKey and the two readEntity methods turn a cursor row back into a key
 * or an entity. All of them rely on one column order, fixed by the ordinals in Properties: ordinal
 * n is cursor offset n and statement parameter n + 1. After an insert, updateKeyAfterInsert copies
 * the new row id into the entity, and attachEntity gives entities the DaoSession this DAO was
 * built with.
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
 * DAO for table "CUSTOMER_ORDER_ENTITY".
 */
public class CustomerOrderEntityDao extends AbstractDao<CustomerOrderEntity, Long> {

    /**
     * The same table name is also written out literally in createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "CUSTOMER_ORDER_ENTITY";

    /**
     * Properties of entity CustomerOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property is (ordinal, Java type, entity field name, primary-key flag, column name),
         * and only Id is the key. An ordinal must equal the column's position in createTable and
         * its readEntity offset. A new property therefore goes at the end with the next ordinal;
         * inserting one in the middle would shift every later index in this class.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types here (long, boolean, double) pair with NOT NULL columns and are bound
         * and read without a null check. Wrapper types such as Long and Double, and all Strings,
         * pair with nullable columns.
         */
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        public final static Property CustomerC = new Property(3, long.class, "customerC", false, "CUSTOMER_C");
        public final static Property StoreC = new Property(4, String.class, "storeC", false, "STORE_C");
        public final static Property StoreName = new Property(5, String.class, "storeName", false, "STORE_NAME");
        public final static Property AgentC = new Property(6, long.class, "agentC", false, "AGENT_C");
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
         * Booleans are stored as INTEGER 1 or 0.
         */
        public final static Property Finished = new Property(16, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(17, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property CustomerKod = new Property(18, String.class, "customerKod", false, "CUSTOMER_KOD");
        public final static Property CustomerName = new Property(19, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property DiscountDoc = new Property(20, double.class, "discountDoc", false, "DISCOUNT_DOC");
        public final static Property Total = new Property(21, Double.class, "total", false, "TOTAL");
        public final static Property BeforeVat = new Property(22, Double.class, "beforeVat", false, "BEFORE_VAT");
        public final static Property BeforeDiscount = new Property(23, Double.class, "beforeDiscount", false, "BEFORE_DISCOUNT");
        public final static Property Vat = new Property(24, Double.class, "Vat", false, "VAT");
        public final static Property AczMaam = new Property(25, Double.class, "AczMaam", false, "ACZ_MAAM");
        public final static Property SwVAT = new Property(26, String.class, "SwVAT", false, "SW_VAT");
        public final static Property MainCopmanyCustomerC = new Property(27, Long.class, "mainCopmanyCustomerC", false, "MAIN_COPMANY_CUSTOMER_C");
        public final static Property MainCopmanyCustomerName = new Property(28, String.class, "mainCopmanyCustomerName", false, "MAIN_COPMANY_CUSTOMER_NAME");
    }

    /**
     * Set only by the second constructor and handed to each attached entity. With the one-argument
     * constructor it stays null, and attachEntity passes null on.
     */
    private DaoSession daoSession;


    public CustomerOrderEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Stores the session both in AbstractDao and in the daoSession field that attachEntity reads.
     */
    public CustomerOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "CUSTOMER_ORDER_ENTITY"
        // (...), which does nothing when the table already exists; with false, SQLite raises an
        // error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. Because _id is INTEGER PRIMARY KEY,
        // SQLite fills it with a new row id when an insert leaves it NULL. The NOT NULL columns
        // are exactly those backed by primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_ORDER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"CUSTOMER_C\" INTEGER NOT NULL ," + // 3: customerC
                "\"STORE_C\" TEXT," + // 4: storeC
                "\"STORE_NAME\" TEXT," + // 5: storeName
                "\"AGENT_C\" INTEGER NOT NULL ," + // 6: agentC
                "\"SIGNATURE_BASE64\" TEXT," + // 7: signatureBase64
                "\"DATE\" TEXT," + // 8: date
                "\"TIME\" TEXT," + // 9: time
                "\"DATE_ASP\" TEXT," + // 10: dateAsp
                "\"DETAILS\" TEXT," + // 11: details
                "\"REMARKS\" TEXT," + // 12: remarks
                "\"LOCAL_DOC\" TEXT," + // 13: localDoc
                "\"GUID\" TEXT," + // 14: guid
                "\"DOC_NUM\" TEXT," + // 15: docNum
                "\"FINISHED\" INTEGER NOT NULL ," + // 16: finished
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 17: transmitted
                "\"CUSTOMER_KOD\" TEXT," + // 18: customerKod
                "\"CUSTOMER_NAME\" TEXT," + // 19: customerName
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 20: discountDoc
                "\"TOTAL\" REAL," + // 21: total
                "\"BEFORE_VAT\" REAL," + // 22: beforeVat
                "\"BEFORE_DISCOUNT\" REAL," + // 23: beforeDiscount
                "\"VAT\" REAL," + // 24: Vat
                "\"ACZ_MAAM\" REAL," + // 25: AczMaam
                "\"SW_VAT\" TEXT," + // 26: SwVAT
                "\"MAIN_COPMANY_CUSTOMER_C\" INTEGER," + // 27: mainCopmanyCustomerC
                "\"MAIN_COPMANY_CUSTOMER_NAME\" TEXT);"); // 28: mainCopmanyCustomerName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists true yields DROP TABLE IF EXISTS "CUSTOMER_ORDER_ENTITY", which
        // succeeds even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_ORDER_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Writes every column of the entity into the statement in Property order at parameter index
     * ordinal + 1, since SQLite parameters start at 1. For example, reference (ordinal 1) goes to
     * parameter 2 and mainCopmanyCustomerName (ordinal 28) to parameter 29. This overload takes
     * greenDAO's DatabaseStatement; the one below takes Android's SQLiteStatement and must bind
     * the same indexes in the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerOrderEntity entity) {
        // Resets all parameters to NULL first. Null fields below are simply not bound, so without
        // this reset a reused statement would keep the value bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id on insert, and
        // updateKeyAfterInsert then stores it in the entity.
        if (id != null) {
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
        stmt.bindLong(7, entity.getAgentC());
 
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
        // true binds 1 and false binds 0, matching the getShort(...) != 0 test in readEntity.
        stmt.bindLong(17, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(18, entity.getTransmitted() ? 1L: 0L);
 
        String customerKod = entity.getCustomerKod();
        if (customerKod != null) {
            stmt.bindString(19, customerKod);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(20, customerName);
        }
        // discountDoc is a primitive, so it is always bound and never left NULL.
        stmt.bindDouble(21, entity.getDiscountDoc());
 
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
            stmt.bindString(27, SwVAT);
        }
 
        Long mainCopmanyCustomerC = entity.getMainCopmanyCustomerC();
        if (mainCopmanyCustomerC != null) {
            stmt.bindLong(28, mainCopmanyCustomerC);
        }
 
        String mainCopmanyCustomerName = entity.getMainCopmanyCustomerName();
        if (mainCopmanyCustomerName != null) {
            stmt.bindString(29, mainCopmanyCustomerName);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * AbstractDao may call either variant, so any change to one must be repeated in the other with
     * identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerOrderEntity entity) {
        // Same reset as above: null fields that are skipped must end up NULL, not hold a value
        // left over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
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
        stmt.bindLong(7, entity.getAgentC());
 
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
        stmt.bindLong(17, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(18, entity.getTransmitted() ? 1L: 0L);
 
        String customerKod = entity.getCustomerKod();
        if (customerKod != null) {
            stmt.bindString(19, customerKod);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(20, customerName);
        }
        stmt.bindDouble(21, entity.getDiscountDoc());
 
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
            stmt.bindString(27, SwVAT);
        }
 
        Long mainCopmanyCustomerC = entity.getMainCopmanyCustomerC();
        if (mainCopmanyCustomerC != null) {
            stmt.bindLong(28, mainCopmanyCustomerC);
        }
 
        String mainCopmanyCustomerName = entity.getMainCopmanyCustomerName();
        if (mainCopmanyCustomerName != null) {
            stmt.bindString(29, mainCopmanyCustomerName);
        }
    }

    /**
     * Runs AbstractDao's attach step, then gives the entity this DAO's session. That session is
     * null if the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(CustomerOrderEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, so offset + 0 is _id. A
        // NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerOrderEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, passing constructor arguments in ordinal order and
        // reading column offset + n for ordinal n. For example, with offset 5, total (ordinal 21)
        // comes from cursor column 26. Nullable columns become null through the isNull checks, NOT
        // NULL columns are read directly, and any nonzero boolean value reads as true.
        CustomerOrderEntity entity = new CustomerOrderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reference
            cursor.getLong(offset + 2), // companyC
            cursor.getLong(offset + 3), // customerC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // storeC
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // storeName
            cursor.getLong(offset + 6), // agentC
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signatureBase64
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // date
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dateAsp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // details
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remarks
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localDoc
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // guid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // docNum
            cursor.getShort(offset + 16) != 0, // finished
            cursor.getShort(offset + 17) != 0, // transmitted
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // customerKod
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // customerName
            cursor.getDouble(offset + 20), // discountDoc
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // total
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // beforeVat
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // beforeDiscount
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // Vat
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // AczMaam
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // SwVAT
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // mainCopmanyCustomerC
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // mainCopmanyCustomerName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerOrderEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets and
        // null handling as the constructor path above, so the two must list the columns
        // identically.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setCustomerC(cursor.getLong(offset + 3));
        entity.setStoreC(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStoreName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAgentC(cursor.getLong(offset + 6));
        entity.setSignatureBase64(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDateAsp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDetails(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemarks(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalDoc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGuid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDocNum(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFinished(cursor.getShort(offset + 16) != 0);
        entity.setTransmitted(cursor.getShort(offset + 17) != 0);
        entity.setCustomerKod(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCustomerName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDiscountDoc(cursor.getDouble(offset + 20));
        entity.setTotal(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setBeforeVat(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setBeforeDiscount(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setVat(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setAczMaam(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setSwVAT(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMainCopmanyCustomerC(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setMainCopmanyCustomerName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomerOrderEntity entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Writing it back lets a later update or
        // delete of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerOrderEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CustomerOrderEntity entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException.
        // An entity whose id is still null, such as one not yet inserted, returns false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity; those calls locate the
        // row by its id.
        return true;
    }
    

}
