/*
 * Maps RefundNoInventoryCertificateEntity objects to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. Properties fixes each column's ordinal, type and name,
 * and createTable builds the table with the same 32 columns in the same order. Both bindValues
 * overloads write entity fields to statement positions ordinal plus one, while readEntity reads
 * them back at cursor offset plus ordinal. The ordinal order must stay identical across
 * Properties, createTable, bindValues and readEntity, because every position is hard-coded. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity, and attachEntity hands it
 * the DAO session.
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
 * DAO for table "REFUND_NO_INVENTORY_CERTIFICATE_ENTITY".
 */
public class RefundNoInventoryCertificateEntityDao extends AbstractDao<RefundNoInventoryCertificateEntity, Long> {

    /**
     * Table name used by greenDAO; createTable and dropTable repeat the same literal instead of
     * referencing this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "REFUND_NO_INVENTORY_CERTIFICATE_ENTITY";

    /**
     * Properties of entity RefundNoInventoryCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column "_id"; readKey and
         * readEntity read it at offset + 0, and its boxed Long type lets it be null before the
         * first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive-typed properties such as this long correspond to NOT NULL columns in
         * createTable and are bound and read without a null check; the first argument must equal
         * the column's position in the table.
         */
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        /**
         * Properties typed String or a boxed Double are nullable columns: a null field is left
         * unbound on write and read back as null.
         */
        public final static Property BranchC = new Property(3, String.class, "branchC", false, "BRANCH_C");
        public final static Property SupplierC = new Property(4, long.class, "supplierC", false, "SUPPLIER_C");
        public final static Property SupplierCode = new Property(5, String.class, "supplierCode", false, "SUPPLIER_CODE");
        public final static Property SupplierName = new Property(6, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static Property StoreC = new Property(7, String.class, "storeC", false, "STORE_C");
        public final static Property StoreName = new Property(8, String.class, "storeName", false, "STORE_NAME");
        public final static Property SignatureBase64 = new Property(9, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property DocCauseC = new Property(10, String.class, "docCauseC", false, "DOC_CAUSE_C");
        public final static Property DocCauseName = new Property(11, String.class, "docCauseName", false, "DOC_CAUSE_NAME");
        public final static Property DocCauseType = new Property(12, String.class, "docCauseType", false, "DOC_CAUSE_TYPE");
        public final static Property WorkerC = new Property(13, String.class, "workerC", false, "WORKER_C");
        public final static Property DocCauseInternalC = new Property(14, String.class, "docCauseInternalC", false, "DOC_CAUSE_INTERNAL_C");
        public final static Property Date = new Property(15, String.class, "date", false, "DATE");
        public final static Property Time = new Property(16, String.class, "time", false, "TIME");
        public final static Property Details = new Property(17, String.class, "details", false, "DETAILS");
        public final static Property Remarks = new Property(18, String.class, "remarks", false, "REMARKS");
        public final static Property LocalDoc = new Property(19, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(20, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(21, String.class, "docNum", false, "DOC_NUM");
        /**
         * Primitive double, so DISCOUNT_DOC is REAL NOT NULL and is always bound, defaulting to
         * whatever the entity getter returns, such as 0.0.
         */
        public final static Property DiscountDoc = new Property(22, double.class, "discountDoc", false, "DISCOUNT_DOC");
        /**
         * Booleans have no SQLite type; this one is stored as an INTEGER NOT NULL holding 1 or 0,
         * and FINISHED and TRANSMITTED share that encoding.
         */
        public final static Property Finished = new Property(23, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(24, boolean.class, "transmitted", false, "TRANSMITTED");
        /**
         * The property name keeps the entity's capitalized field name "CreateDate", while the
         * column name is CREATE_DATE; queries built with this Property object use the column name.
         */
        public final static Property CreateDate = new Property(25, String.class, "CreateDate", false, "CREATE_DATE");
        public final static Property FinishDate = new Property(26, String.class, "FinishDate", false, "FINISH_DATE");
        /**
         * Boxed Double, unlike DiscountDoc, so TOTAL may be NULL and readEntity restores null
         * rather than 0.0.
         */
        public final static Property Total = new Property(27, Double.class, "total", false, "TOTAL");
        public final static Property BeforeVat = new Property(28, Double.class, "beforeVat", false, "BEFORE_VAT");
        public final static Property BeforeDiscount = new Property(29, Double.class, "beforeDiscount", false, "BEFORE_DISCOUNT");
        public final static Property Vat = new Property(30, Double.class, "Vat", false, "VAT");
        public final static Property SwVAT = new Property(31, String.class, "SwVAT", false, "SW_VAT");
    }

    /**
     * Session handed to every attached entity; it is set only by the two-argument constructor and
     * stays null otherwise.
     */
    private DaoSession daoSession;


    /**
     * With this constructor daoSession remains null, so attachEntity passes null to each entity it
     * attaches.
     */
    public RefundNoInventoryCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes to the superclass and is also kept here, because attachEntity needs it to
     * call __setDaoSession.
     */
    public RefundNoInventoryCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS" and does nothing
        // when the table is already there; with false SQLite reports an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the ordinals used everywhere else; the six NOT NULL columns
        // are exactly the primitive-typed properties, and "_id" as INTEGER PRIMARY KEY is SQLite's
        // rowid alias, so a NULL id on insert gets a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"REFUND_NO_INVENTORY_CERTIFICATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"BRANCH_C\" TEXT," + // 3: branchC
                "\"SUPPLIER_C\" INTEGER NOT NULL ," + // 4: supplierC
                "\"SUPPLIER_CODE\" TEXT," + // 5: supplierCode
                "\"SUPPLIER_NAME\" TEXT," + // 6: supplierName
                "\"STORE_C\" TEXT," + // 7: storeC
                "\"STORE_NAME\" TEXT," + // 8: storeName
                "\"SIGNATURE_BASE64\" TEXT," + // 9: signatureBase64
                "\"DOC_CAUSE_C\" TEXT," + // 10: docCauseC
                "\"DOC_CAUSE_NAME\" TEXT," + // 11: docCauseName
                "\"DOC_CAUSE_TYPE\" TEXT," + // 12: docCauseType
                "\"WORKER_C\" TEXT," + // 13: workerC
                "\"DOC_CAUSE_INTERNAL_C\" TEXT," + // 14: docCauseInternalC
                "\"DATE\" TEXT," + // 15: date
                "\"TIME\" TEXT," + // 16: time
                "\"DETAILS\" TEXT," + // 17: details
                "\"REMARKS\" TEXT," + // 18: remarks
                "\"LOCAL_DOC\" TEXT," + // 19: localDoc
                "\"GUID\" TEXT," + // 20: guid
                "\"DOC_NUM\" TEXT," + // 21: docNum
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 22: discountDoc
                "\"FINISHED\" INTEGER NOT NULL ," + // 23: finished
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 24: transmitted
                "\"CREATE_DATE\" TEXT," + // 25: CreateDate
                "\"FINISH_DATE\" TEXT," + // 26: FinishDate
                "\"TOTAL\" REAL," + // 27: total
                "\"BEFORE_VAT\" REAL," + // 28: beforeVat
                "\"BEFORE_DISCOUNT\" REAL," + // 29: beforeDiscount
                "\"VAT\" REAL," + // 30: Vat
                "\"SW_VAT\" TEXT);"); // 31: SwVAT
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; otherwise SQLite raises one.
        // Dropping removes every stored row along with the schema.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFUND_NO_INVENTORY_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity: statement positions are 1-based, so the
     * column with ordinal n is bound at position n + 1 (for example docNum, ordinal 21, goes to
     * 22).
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RefundNoInventoryCertificateEntity entity) {
        // The statement is reused between entities, and null fields are skipped rather than bound;
        // clearing first turns every skipped position into NULL instead of leaving the previous
        // entity's value in place.
        stmt.clearBindings();
 
        // A null id leaves position 1 as NULL, which makes SQLite assign a new row id on insert;
        // updateKeyAfterInsert then writes that id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so reference and companyC are bound
        // unconditionally to match their NOT NULL columns.
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
 
        String branchC = entity.getBranchC();
        if (branchC != null) {
            stmt.bindString(4, branchC);
        }
        stmt.bindLong(5, entity.getSupplierC());
 
        String supplierCode = entity.getSupplierCode();
        if (supplierCode != null) {
            stmt.bindString(6, supplierCode);
        }
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(7, supplierName);
        }
 
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(8, storeC);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(9, storeName);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(10, signatureBase64);
        }
 
        String docCauseC = entity.getDocCauseC();
        if (docCauseC != null) {
            stmt.bindString(11, docCauseC);
        }
 
        String docCauseName = entity.getDocCauseName();
        if (docCauseName != null) {
            stmt.bindString(12, docCauseName);
        }
 
        String docCauseType = entity.getDocCauseType();
        if (docCauseType != null) {
            stmt.bindString(13, docCauseType);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(14, workerC);
        }
 
        String docCauseInternalC = entity.getDocCauseInternalC();
        if (docCauseInternalC != null) {
            stmt.bindString(15, docCauseInternalC);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(16, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(17, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(18, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(19, remarks);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(20, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(21, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(22, docNum);
        }
        // Primitive double, bound without a null check for the NOT NULL DISCOUNT_DOC column.
        stmt.bindDouble(23, entity.getDiscountDoc());
        // true is stored as 1L and false as 0L; readEntity reverses this with getShort(...) != 0.
        stmt.bindLong(24, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(25, entity.getTransmitted() ? 1L: 0L);
 
        String CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindString(26, CreateDate);
        }
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(27, FinishDate);
        }
 
        // The null check must come before bindDouble, since unboxing a null Double there would
        // throw; skipping it leaves TOTAL as NULL.
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(28, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(29, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(30, beforeDiscount);
        }
 
        Double Vat = entity.getVat();
        if (Vat != null) {
            stmt.bindDouble(31, Vat);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            // Position 32 is the last of 32 columns, so the number of bound positions matches the
            // column count in createTable.
            stmt.bindString(32, SwVAT);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; the two
     * must bind identical positions, so a change to one has to be copied into the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RefundNoInventoryCertificateEntity entity) {
        // Cleared for the same reason as the other overload: skipped null fields must end up NULL,
        // not carry over from a previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
 
        String branchC = entity.getBranchC();
        if (branchC != null) {
            stmt.bindString(4, branchC);
        }
        stmt.bindLong(5, entity.getSupplierC());
 
        String supplierCode = entity.getSupplierCode();
        if (supplierCode != null) {
            stmt.bindString(6, supplierCode);
        }
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(7, supplierName);
        }
 
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(8, storeC);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(9, storeName);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(10, signatureBase64);
        }
 
        String docCauseC = entity.getDocCauseC();
        if (docCauseC != null) {
            stmt.bindString(11, docCauseC);
        }
 
        String docCauseName = entity.getDocCauseName();
        if (docCauseName != null) {
            stmt.bindString(12, docCauseName);
        }
 
        String docCauseType = entity.getDocCauseType();
        if (docCauseType != null) {
            stmt.bindString(13, docCauseType);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(14, workerC);
        }
 
        String docCauseInternalC = entity.getDocCauseInternalC();
        if (docCauseInternalC != null) {
            stmt.bindString(15, docCauseInternalC);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(16, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(17, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(18, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(19, remarks);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(20, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(21, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(22, docNum);
        }
        stmt.bindDouble(23, entity.getDiscountDoc());
        stmt.bindLong(24, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(25, entity.getTransmitted() ? 1L: 0L);
 
        String CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindString(26, CreateDate);
        }
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(27, FinishDate);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(28, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(29, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(30, beforeDiscount);
        }
 
        Double Vat = entity.getVat();
        if (Vat != null) {
            stmt.bindDouble(31, Vat);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(32, SwVAT);
        }
    }

    @Override
    protected final void attachEntity(RefundNoInventoryCertificateEntity entity) {
        // The superclass handles its own attach work first; the session is then given to the
        // entity.
        super.attachEntity(entity);
        // Gives the entity the DAO session, which is null when the one-argument constructor built
        // this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; a NULL there yields a null key rather than 0. The
        // offset lets this entity's columns start later in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RefundNoInventoryCertificateEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the entity constructor's parameter order, which here
        // mirrors the column ordinals; nullable columns use isNull checks, while the primitive
        // ones are read directly, relying on the NOT NULL constraints from createTable.
        RefundNoInventoryCertificateEntity entity = new RefundNoInventoryCertificateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reference
            cursor.getLong(offset + 2), // companyC
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // branchC
            cursor.getLong(offset + 4), // supplierC
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // supplierCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // supplierName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // storeC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // storeName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // signatureBase64
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // docCauseC
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // docCauseName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // docCauseType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // workerC
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // docCauseInternalC
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // date
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // time
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // details
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // remarks
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // localDoc
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // guid
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // docNum
            cursor.getDouble(offset + 22), // discountDoc
            cursor.getShort(offset + 23) != 0, // finished
            cursor.getShort(offset + 24) != 0, // transmitted
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // CreateDate
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // FinishDate
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // total
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // beforeVat
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // beforeDiscount
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // Vat
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // SwVAT
        );
        // Returns a new detached object; attaching it to the session is left to the caller.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RefundNoInventoryCertificateEntity entity, int offset) {
        // Overwrites every field of an existing entity from the current row, with the same
        // ordinals and null handling as the constructing readEntity, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setBranchC(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSupplierC(cursor.getLong(offset + 4));
        entity.setSupplierCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSupplierName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStoreC(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStoreName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSignatureBase64(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDocCauseC(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDocCauseName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDocCauseType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWorkerC(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDocCauseInternalC(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDetails(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRemarks(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocalDoc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGuid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDocNum(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDiscountDoc(cursor.getDouble(offset + 22));
        // Decodes the 1/0 stored by bindValues: 1 gives true, 0 gives false, and any other nonzero
        // value also gives true.
        entity.setFinished(cursor.getShort(offset + 23) != 0);
        entity.setTransmitted(cursor.getShort(offset + 24) != 0);
        entity.setCreateDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFinishDate(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // The isNull check keeps a NULL TOTAL as null; cursor.getDouble alone could not
        // distinguish it from a stored value.
        entity.setTotal(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setBeforeVat(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setBeforeDiscount(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setVat(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setSwVAT(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RefundNoInventoryCertificateEntity entity, long rowId) {
        // Copies the database row id into the entity, so an insert with a null id (for example one
        // assigned row id 15) leaves entity id 15 for later updates and deletes; the same value is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RefundNoInventoryCertificateEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RefundNoInventoryCertificateEntity entity) {
        // True only after the entity carries an id, either set by the caller or written by
        // updateKeyAfterInsert; a null entity is not checked here, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type can be updated, not only
        // inserted and deleted.
        return true;
    }
    
}
