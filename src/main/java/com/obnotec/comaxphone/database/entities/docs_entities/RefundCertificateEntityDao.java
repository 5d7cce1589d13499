/*
 * Stores and loads RefundCertificateEntity objects in the SQLite table REFUND_CERTIFICATE_ENTITY,
 * on top of greenDAO's AbstractDao, keyed by a nullable Long in the _id column. Properties,
 * createTable, both bindValues overloads and both readEntity methods share one fixed column order.
 * Property ordinal n is cursor index offset+n and statement slot n+1. AbstractDao drives the flow:
 * it binds an entity into a cached statement before an insert or update, calls
 * updateKeyAfterInsert to copy the new row id back, and uses readKey and readEntity to turn query
 * cursors into objects. Entities it attaches get this DAO's DaoSession through attachEntity.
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
 * DAO for table "REFUND_CERTIFICATE_ENTITY".
*/
public class RefundCertificateEntityDao extends AbstractDao<RefundCertificateEntity, Long> {

    /**
     * Must equal the quoted table name that createTable and dropTable hard-code; renaming the
     * table means changing all three together.
     */
    public static final String TABLENAME = "REFUND_CERTIFICATE_ENTITY";

    /**
     * Properties of entity RefundCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the only property flagged as primary key (fourth argument true). Its column _id
         * is declared INTEGER PRIMARY KEY in createTable, so SQLite uses it as the row id.
         * Ordinals 0 to 35 are the cursor indexes that readEntity reads at offset+n, and one more
         * than the slots that bindValues fills.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types such as long mark columns that createTable declares NOT NULL, so the
         * readers fetch them without an isNull check. Boxed types such as Long, String and Double
         * mark nullable columns, which are checked for NULL first.
         */
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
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
        public final static Property CarNum = new Property(13, String.class, "carNum", false, "CAR_NUM");
        public final static Property DriverName = new Property(14, String.class, "driverName", false, "DRIVER_NAME");
        public final static Property WorkerC = new Property(15, String.class, "workerC", false, "WORKER_C");
        public final static Property DocCauseInternalC = new Property(16, String.class, "docCauseInternalC", false, "DOC_CAUSE_INTERNAL_C");
        /**
         * Date and time are kept as TEXT, so comparing or ordering them in a query is done as
         * strings, not as timestamps.
         */
        public final static Property Date = new Property(17, String.class, "date", false, "DATE");
        public final static Property Time = new Property(18, String.class, "time", false, "TIME");
        public final static Property Details = new Property(19, String.class, "details", false, "DETAILS");
        public final static Property Remarks = new Property(20, String.class, "remarks", false, "REMARKS");
        public final static Property Testing = new Property(21, String.class, "testing", false, "TESTING");
        public final static Property LocalDoc = new Property(22, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(23, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(24, String.class, "docNum", false, "DOC_NUM");
        public final static Property DiscountDoc = new Property(25, double.class, "discountDoc", false, "DISCOUNT_DOC");
        /**
         * Booleans are stored as INTEGER 1 or 0 and turned back into true or false when read.
         */
        public final static Property Finished = new Property(26, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(27, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property CreateDate = new Property(28, String.class, "CreateDate", false, "CREATE_DATE");
        public final static Property FinishDate = new Property(29, String.class, "FinishDate", false, "FINISH_DATE");
        /**
         * Total and the amounts after it are boxed Double, so, unlike the primitive DISCOUNT_DOC,
         * they may be NULL in the table.
         */
        public final static Property Total = new Property(30, Double.class, "total", false, "TOTAL");
        public final static Property BeforeVat = new Property(31, Double.class, "beforeVat", false, "BEFORE_VAT");
        public final static Property BeforeDiscount = new Property(32, Double.class, "beforeDiscount", false, "BEFORE_DISCOUNT");
        public final static Property Vat = new Property(33, Double.class, "Vat", false, "VAT");
        public final static Property SwVAT = new Property(34, String.class, "SwVAT", false, "SW_VAT");
        public final static Property ApprovalType = new Property(35, int.class, "approvalType", false, "APPROVAL_TYPE");
    }

    /**
     * Kept only so attachEntity can give it to each entity it attaches; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Builds the DAO without a session, so attachEntity will set null as the session on every
     * entity.
     */
    public RefundCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session both to AbstractDao and to the local field that attachEntity reads.
     */
    public RefundCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because readEntity reads by
        // position, not by name. A new column must be added at the same position here, in
        // Properties, in both bindValues overloads and in both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"REFUND_CERTIFICATE_ENTITY\" (" +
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
                "\"CAR_NUM\" TEXT," + // 13: carNum
                "\"DRIVER_NAME\" TEXT," + // 14: driverName
                "\"WORKER_C\" TEXT," + // 15: workerC
                "\"DOC_CAUSE_INTERNAL_C\" TEXT," + // 16: docCauseInternalC
                "\"DATE\" TEXT," + // 17: date
                "\"TIME\" TEXT," + // 18: time
                "\"DETAILS\" TEXT," + // 19: details
                "\"REMARKS\" TEXT," + // 20: remarks
                "\"TESTING\" TEXT," + // 21: testing
                "\"LOCAL_DOC\" TEXT," + // 22: localDoc
                "\"GUID\" TEXT," + // 23: guid
                "\"DOC_NUM\" TEXT," + // 24: docNum
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 25: discountDoc
                "\"FINISHED\" INTEGER NOT NULL ," + // 26: finished
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 27: transmitted
                "\"CREATE_DATE\" TEXT," + // 28: CreateDate
                "\"FINISH_DATE\" TEXT," + // 29: FinishDate
                "\"TOTAL\" REAL," + // 30: total
                "\"BEFORE_VAT\" REAL," + // 31: beforeVat
                "\"BEFORE_DISCOUNT\" REAL," + // 32: beforeDiscount
                "\"VAT\" REAL," + // 33: Vat
                "\"SW_VAT\" TEXT," + // 34: SwVAT
                "\"APPROVAL_TYPE\" INTEGER NOT NULL );"); // 35: approvalType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFUND_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement for an insert or update. Slot n+1 takes property ordinal
     * n; for example, reference at ordinal 1 goes to slot 2 and approvalType at ordinal 35 goes to
     * slot 36.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RefundCertificateEntity entity) {
        // Clearing sets every slot to NULL. Statements are reused across entities and null fields
        // are skipped below, so without this a null field would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite picks a new row id for the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Values from primitive getters are bound every time, matching the NOT NULL columns they
        // fill.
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
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(14, carNum);
        }
 
        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(15, driverName);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(16, workerC);
        }
 
        String docCauseInternalC = entity.getDocCauseInternalC();
        if (docCauseInternalC != null) {
            stmt.bindString(17, docCauseInternalC);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(18, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(19, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(20, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(21, remarks);
        }
 
        String testing = entity.getTesting();
        if (testing != null) {
            stmt.bindString(22, testing);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(23, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(24, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(25, docNum);
        }
        // discountDoc is a primitive double, so it is always bound, even when it is 0.0.
        stmt.bindDouble(26, entity.getDiscountDoc());
        // Written as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(27, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(28, entity.getTransmitted() ? 1L: 0L);
 
        String CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindString(29, CreateDate);
        }
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(30, FinishDate);
        }
 
        // A null Double leaves the REAL column NULL instead of storing 0.0, so readEntity can
        // restore null.
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(31, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(32, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(33, beforeDiscount);
        }
 
        Double Vat = entity.getVat();
        if (Vat != null) {
            stmt.bindDouble(34, Vat);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(35, SwVAT);
        }
        // The last slot, 36, fills APPROVAL_TYPE, the 36th column at ordinal 35.
        stmt.bindLong(36, entity.getApprovalType());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but into a raw Android
     * SQLiteStatement. The two overloads must be changed together, or rows written through one
     * path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RefundCertificateEntity entity) {
        // Needed here for the same reason: skipped null fields must not keep values bound for an
        // earlier entity.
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
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(14, carNum);
        }
 
        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(15, driverName);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(16, workerC);
        }
 
        String docCauseInternalC = entity.getDocCauseInternalC();
        if (docCauseInternalC != null) {
            stmt.bindString(17, docCauseInternalC);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(18, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(19, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(20, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(21, remarks);
        }
 
        String testing = entity.getTesting();
        if (testing != null) {
            stmt.bindString(22, testing);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(23, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(24, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(25, docNum);
        }
        stmt.bindDouble(26, entity.getDiscountDoc());
        // Same boolean encoding as the other overload: 1 for true, 0 for false.
        stmt.bindLong(27, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(28, entity.getTransmitted() ? 1L: 0L);
 
        String CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindString(29, CreateDate);
        }
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(30, FinishDate);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(31, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(32, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(33, beforeDiscount);
        }
 
        Double Vat = entity.getVat();
        if (Vat != null) {
            stmt.bindDouble(34, Vat);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(35, SwVAT);
        }
        // Slot numbers here must stay identical to those in the DatabaseStatement overload.
        stmt.bindLong(36, entity.getApprovalType());
    }

    /**
     * Runs the base attach first, then gives the entity this DAO's session field. With the
     * one-argument constructor that session is null.
     */
    @Override
    protected final void attachEntity(RefundCertificateEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column. A NULL there yields null rather than whatever getLong returns
        // for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RefundCertificateEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin: 0 for a plain query, and
        // higher when other columns come first. For example, with offset 5, reference is read from
        // index 6. Nullable columns are checked with isNull so they come back as null; NOT NULL
        // columns are read directly.
        RefundCertificateEntity entity = new RefundCertificateEntity(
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
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // carNum
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // driverName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // workerC
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // docCauseInternalC
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // date
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // time
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // details
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // remarks
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // testing
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // localDoc
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // guid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // docNum
            cursor.getDouble(offset + 25), // discountDoc
            cursor.getShort(offset + 26) != 0, // finished
            cursor.getShort(offset + 27) != 0, // transmitted
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // CreateDate
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // FinishDate
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // total
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // beforeVat
            cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // beforeDiscount
            cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33), // Vat
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // SwVAT
            cursor.getInt(offset + 35) // approvalType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RefundCertificateEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same order as the
        // constructor-based readEntity, so no field keeps a value from before the read.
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
        entity.setCarNum(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDriverName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWorkerC(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDocCauseInternalC(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDetails(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRemarks(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTesting(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLocalDoc(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setGuid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDocNum(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDiscountDoc(cursor.getDouble(offset + 25));
        // Any nonzero stored value reads as true; bindValues writes only 1 or 0.
        entity.setFinished(cursor.getShort(offset + 26) != 0);
        entity.setTransmitted(cursor.getShort(offset + 27) != 0);
        entity.setCreateDate(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setFinishDate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // A NULL REAL value stays null instead of becoming 0.0, which keeps it apart from a real
        // zero total.
        entity.setTotal(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setBeforeVat(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setBeforeDiscount(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setVat(cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33));
        entity.setSwVAT(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setApprovalType(cursor.getInt(offset + 35));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RefundCertificateEntity entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity. For example, an insert with a
        // null id into a table whose highest _id is 6 usually yields rowId 7, and the entity's id
        // becomes 7. The returned value is that same id as a Long.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RefundCertificateEntity entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RefundCertificateEntity entity) {
        // Expects a non-null entity. Returns true only once an id is set, for example after an
        // insert has assigned one through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances of this entity may be changed after
        // creation, as updateKeyAfterInsert and the in-place readEntity do when they write ids and
        // column values back into existing objects.
        return true;
    }
    
}
