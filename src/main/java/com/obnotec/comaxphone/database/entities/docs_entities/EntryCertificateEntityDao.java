/*
 * Maps the EntryCertificateEntity document record to and from one SQLite table through the
 * greenDAO framework, which calls the overridden hooks below. On insert or update the framework
 * hands a reusable statement to one of the two bindValues overloads, which write the entity's 37
 * fields as parameters 1 to 37. On query, readEntity turns a cursor row back into an entity,
 * either new or refreshed in place. After an insert, updateKeyAfterInsert copies the generated row
 * id into the entity. The Properties ordinals, the column order in createTable, the bind indexes
 * and the cursor offsets all follow one shared order, so a column change must be made in each of
 * them.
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
 * DAO for table "ENTRY_CERTIFICATE_ENTITY".
 */
public class EntryCertificateEntityDao extends AbstractDao<EntryCertificateEntity, Long> {

    /**
     * Table name used by greenDAO for this entity; createTable and dropTable spell the same name
     * out in their own SQL literals, so a rename must change those strings as well.
     */
    public static final String TABLENAME = "ENTRY_CERTIFICATE_ENTITY";

    /**
     * Properties of entity EntryCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which is the column's position in
         * createTable and its cursor offset in readEntity; its bind index is the ordinal plus one.
         * Id is the only primary-key property, is boxed so it can be null, and maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive type such as long here marks a column that createTable declares NOT NULL and
         * that bindValues always binds, with no null check.
         */
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        public final static Property StoreC = new Property(3, String.class, "storeC", false, "STORE_C");
        public final static Property StoreName = new Property(4, String.class, "storeName", false, "STORE_NAME");
        public final static Property StoreCode = new Property(5, String.class, "StoreCode", false, "STORE_CODE");
        public final static Property SupplierC = new Property(6, long.class, "supplierC", false, "SUPPLIER_C");
        public final static Property SupplierCode = new Property(7, String.class, "supplierCode", false, "SUPPLIER_CODE");
        public final static Property SupplierName = new Property(8, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static Property SignatureBase64 = new Property(9, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property WorkerC = new Property(10, String.class, "workerC", false, "WORKER_C");
        public final static Property Date = new Property(11, String.class, "date", false, "DATE");
        public final static Property Time = new Property(12, String.class, "time", false, "TIME");
        public final static Property Details = new Property(13, String.class, "details", false, "DETAILS");
        public final static Property Remarks = new Property(14, String.class, "remarks", false, "REMARKS");
        public final static Property RedSignatureCause = new Property(15, String.class, "redSignatureCause", false, "RED_SIGNATURE_CAUSE");
        public final static Property LocalDoc = new Property(16, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(17, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(18, String.class, "docNum", false, "DOC_NUM");
        /**
         * DiscountDoc and Review_number are primitive doubles, so they are stored in NOT NULL REAL
         * columns and always bound, unlike the boxed Double totals further down.
         */
        public final static Property DiscountDoc = new Property(19, double.class, "discountDoc", false, "DISCOUNT_DOC");
        public final static Property Review_number = new Property(20, double.class, "review_number", false, "REVIEW_NUMBER");
        /**
         * Booleans are stored as INTEGER 0 or 1; bindValues writes 1L or 0L and readEntity treats
         * any non-zero value as true.
         */
        public final static Property Finished = new Property(21, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(22, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property IsRedPoint = new Property(23, boolean.class, "isRedPoint", false, "IS_RED_POINT");
        public final static Property GiveredRedPoint = new Property(24, String.class, "giveredRedPoint", false, "GIVERED_RED_POINT");
        /**
         * Boxed Double, so TOTAL may be NULL in the table and comes back as a Java null rather
         * than 0.0.
         */
        public final static Property Total = new Property(25, Double.class, "total", false, "TOTAL");
        public final static Property BeforeVat = new Property(26, Double.class, "beforeVat", false, "BEFORE_VAT");
        public final static Property BeforeDiscount = new Property(27, Double.class, "beforeDiscount", false, "BEFORE_DISCOUNT");
        public final static Property Vat = new Property(28, Double.class, "Vat", false, "VAT");
        public final static Property OrderC = new Property(29, long.class, "orderC", false, "ORDER_C");
        /**
         * OrderNumber is a boxed Long and may be null, while OrderC just above is a primitive long
         * and always holds a value.
         */
        public final static Property OrderNumber = new Property(30, Long.class, "orderNumber", false, "ORDER_NUMBER");
        public final static Property SwVAT = new Property(31, String.class, "SwVAT", false, "SW_VAT");
        /**
         * The column name contains a double underscore; it must match the IS_RED_POINT__AUTO
         * spelling in createTable exactly, or queries built from this property will name a column
         * that does not exist.
         */
        public final static Property IsRedPoint_Auto = new Property(32, boolean.class, "isRedPoint_Auto", false, "IS_RED_POINT__AUTO");
        public final static Property DriverName = new Property(33, String.class, "driverName", false, "DRIVER_NAME");
        public final static Property CarNumber = new Property(34, String.class, "carNumber", false, "CAR_NUMBER");
        public final static Property DriverSignatureBase64 = new Property(35, String.class, "driverSignatureBase64", false, "DRIVER_SIGNATURE_BASE64");
        /**
         * Highest ordinal, 36, so a row has 37 columns and FINISH_DATE is bound as parameter 37.
         */
        public final static Property FinishDate = new Property(36, String.class, "FinishDate", false, "FINISH_DATE");
    }

    /**
     * Session handed to each entity in attachEntity; it stays null when the single-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so any entity attached through this DAO receives a null session.
     */
    public EntryCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session in the field as well as passing it on to the superclass, because
     * attachEntity needs it later.
     */
    public EntryCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, creating an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines ordinals 0 to 36; NOT NULL appears only on columns whose
        // property type is primitive, which is what lets readEntity read those columns without
        // null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTRY_CERTIFICATE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"STORE_C\" TEXT," + // 3: storeC
                "\"STORE_NAME\" TEXT," + // 4: storeName
                "\"STORE_CODE\" TEXT," + // 5: StoreCode
                "\"SUPPLIER_C\" INTEGER NOT NULL ," + // 6: supplierC
                "\"SUPPLIER_CODE\" TEXT," + // 7: supplierCode
                "\"SUPPLIER_NAME\" TEXT," + // 8: supplierName
                "\"SIGNATURE_BASE64\" TEXT," + // 9: signatureBase64
                "\"WORKER_C\" TEXT," + // 10: workerC
                "\"DATE\" TEXT," + // 11: date
                "\"TIME\" TEXT," + // 12: time
                "\"DETAILS\" TEXT," + // 13: details
                "\"REMARKS\" TEXT," + // 14: remarks
                "\"RED_SIGNATURE_CAUSE\" TEXT," + // 15: redSignatureCause
                "\"LOCAL_DOC\" TEXT," + // 16: localDoc
                "\"GUID\" TEXT," + // 17: guid
                "\"DOC_NUM\" TEXT," + // 18: docNum
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 19: discountDoc
                "\"REVIEW_NUMBER\" REAL NOT NULL ," + // 20: review_number
                "\"FINISHED\" INTEGER NOT NULL ," + // 21: finished
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 22: transmitted
                "\"IS_RED_POINT\" INTEGER NOT NULL ," + // 23: isRedPoint
                "\"GIVERED_RED_POINT\" TEXT," + // 24: giveredRedPoint
                "\"TOTAL\" REAL," + // 25: total
                "\"BEFORE_VAT\" REAL," + // 26: beforeVat
                "\"BEFORE_DISCOUNT\" REAL," + // 27: beforeDiscount
                "\"VAT\" REAL," + // 28: Vat
                "\"ORDER_C\" INTEGER NOT NULL ," + // 29: orderC
                "\"ORDER_NUMBER\" INTEGER," + // 30: orderNumber
                "\"SW_VAT\" TEXT," + // 31: SwVAT
                "\"IS_RED_POINT__AUTO\" INTEGER NOT NULL ," + // 32: isRedPoint_Auto
                "\"DRIVER_NAME\" TEXT," + // 33: driverName
                "\"CAR_NUMBER\" TEXT," + // 34: carNumber
                "\"DRIVER_SIGNATURE_BASE64\" TEXT," + // 35: driverSignatureBase64
                "\"FINISH_DATE\" TEXT);"); // 36: FinishDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, dropping a missing table
        // makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTRY_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntryCertificateEntity entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so bindings must be cleared first; otherwise a value from the previous entity would stay
        // in a parameter this entity leaves empty. Cleared parameters are written as NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so NULL goes into the INTEGER PRIMARY KEY column and SQLite
        // assigns a new row id, which updateKeyAfterInsert later stores back in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally at ordinal plus one; for example reference
        // has ordinal 1 and is bound as parameter 2, companyC has ordinal 2 and is bound as
        // parameter 3.
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
 
        // Each nullable String follows the same pattern: bound only when non-null, otherwise left
        // cleared so the column gets NULL.
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(4, storeC);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(5, storeName);
        }
 
        String storeCode = entity.getStoreCode();
        if (storeCode != null) {
            stmt.bindString(6, storeCode);
        }
        stmt.bindLong(7, entity.getSupplierC());
 
        String supplierCode = entity.getSupplierCode();
        if (supplierCode != null) {
            stmt.bindString(8, supplierCode);
        }
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(9, supplierName);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(10, signatureBase64);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(11, workerC);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(13, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(14, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(15, remarks);
        }
 
        String redSignatureCause = entity.getRedSignatureCause();
        if (redSignatureCause != null) {
            stmt.bindString(16, redSignatureCause);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(17, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(18, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(19, docNum);
        }
        // DiscountDoc (ordinal 19) and Review_number (ordinal 20) are primitives and always bound,
        // as parameters 20 and 21.
        stmt.bindDouble(20, entity.getDiscountDoc());
        stmt.bindDouble(21, entity.getReview_number());
        // Booleans become 1L for true and 0L for false, matching the INTEGER NOT NULL columns and
        // the != 0 test in readEntity.
        stmt.bindLong(22, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(23, entity.getTransmitted() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsRedPoint() ? 1L: 0L);
 
        String giveredRedPoint = entity.getGiveredRedPoint();
        if (giveredRedPoint != null) {
            stmt.bindString(25, giveredRedPoint);
        }
 
        // Boxed Doubles are unboxed only after the null check; binding a null Double here directly
        // would throw during unboxing.
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(26, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(27, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(28, beforeDiscount);
        }
 
        Double vat = entity.getVat();
        if (vat != null) {
            stmt.bindDouble(29, vat);
        }
        // OrderC is primitive and always bound as parameter 30, whereas orderNumber next to it is
        // skipped when null.
        stmt.bindLong(30, entity.getOrderC());
 
        Long orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindLong(31, orderNumber);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(32, SwVAT);
        }
        // IsRedPoint_Auto has ordinal 32, so it is bound as parameter 33, between the nullable
        // SwVAT and driverName strings.
        stmt.bindLong(33, entity.getIsRedPoint_Auto() ? 1L: 0L);
 
        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(34, driverName);
        }
 
        String carNumber = entity.getCarNumber();
        if (carNumber != null) {
            stmt.bindString(35, carNumber);
        }
 
        String driverSignatureBase64 = entity.getDriverSignatureBase64();
        if (driverSignatureBase64 != null) {
            stmt.bindString(36, driverSignatureBase64);
        }
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            // Parameter 37 is the last one and matches ordinal 36, FINISH_DATE, the final column
            // in createTable.
            stmt.bindString(37, FinishDate);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for the platform SQLiteStatement; the two
     * bodies must stay identical in order and null handling, since greenDAO may use either one
     * depending on which statement type it holds.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntryCertificateEntity entity) {
        // Clearing is needed here for the same reason as above: skipped nulls must not inherit a
        // previous entity's bound values.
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
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(5, storeName);
        }
 
        String storeCode = entity.getStoreCode();
        if (storeCode != null) {
            stmt.bindString(6, storeCode);
        }
        stmt.bindLong(7, entity.getSupplierC());
 
        String supplierCode = entity.getSupplierCode();
        if (supplierCode != null) {
            stmt.bindString(8, supplierCode);
        }
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(9, supplierName);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(10, signatureBase64);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(11, workerC);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(13, time);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(14, details);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(15, remarks);
        }
 
        String redSignatureCause = entity.getRedSignatureCause();
        if (redSignatureCause != null) {
            stmt.bindString(16, redSignatureCause);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(17, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(18, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(19, docNum);
        }
        stmt.bindDouble(20, entity.getDiscountDoc());
        stmt.bindDouble(21, entity.getReview_number());
        stmt.bindLong(22, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(23, entity.getTransmitted() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsRedPoint() ? 1L: 0L);
 
        String giveredRedPoint = entity.getGiveredRedPoint();
        if (giveredRedPoint != null) {
            stmt.bindString(25, giveredRedPoint);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(26, total);
        }
 
        Double beforeVat = entity.getBeforeVat();
        if (beforeVat != null) {
            stmt.bindDouble(27, beforeVat);
        }
 
        Double beforeDiscount = entity.getBeforeDiscount();
        if (beforeDiscount != null) {
            stmt.bindDouble(28, beforeDiscount);
        }
 
        Double vat = entity.getVat();
        if (vat != null) {
            stmt.bindDouble(29, vat);
        }
        stmt.bindLong(30, entity.getOrderC());
 
        Long orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindLong(31, orderNumber);
        }
 
        String SwVAT = entity.getSwVAT();
        if (SwVAT != null) {
            stmt.bindString(32, SwVAT);
        }
        stmt.bindLong(33, entity.getIsRedPoint_Auto() ? 1L: 0L);
 
        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(34, driverName);
        }
 
        String carNumber = entity.getCarNumber();
        if (carNumber != null) {
            stmt.bindString(35, carNumber);
        }
 
        String driverSignatureBase64 = entity.getDriverSignatureBase64();
        if (driverSignatureBase64 != null) {
            stmt.bindString(36, driverSignatureBase64);
        }
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(37, FinishDate);
        }
    }

    /**
     * Runs when greenDAO attaches an entity to this DAO; besides the superclass step it gives the
     * entity the stored session, which is null if the DAO was built without one.
     */
    @Override
    protected final void attachEntity(EntryCertificateEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset plus 0; a NULL id column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EntryCertificateEntity readEntity(Cursor cursor, int offset) {
        // Offset is the index of this entity's first column in the cursor, so the same code serves
        // plain and joined queries; with offset 5, id is read from column 5, reference from 6 and
        // FinishDate from 41. Arguments are passed positionally in ordinal order, and primitive
        // columns are read without isNull checks because createTable declares them NOT NULL.
        EntryCertificateEntity entity = new EntryCertificateEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reference
            cursor.getLong(offset + 2), // companyC
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // storeC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // storeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // storeCode
            cursor.getLong(offset + 6), // supplierC
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // supplierCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // supplierName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // signatureBase64
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // workerC
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // date
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // details
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remarks
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // redSignatureCause
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // localDoc
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // guid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // docNum
            cursor.getDouble(offset + 19), // discountDoc
            cursor.getDouble(offset + 20), // review_number
            cursor.getShort(offset + 21) != 0, // finished
            cursor.getShort(offset + 22) != 0, // transmitted
            cursor.getShort(offset + 23) != 0, // isRedPoint
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // giveredRedPoint
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // total
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // beforeVat
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // beforeDiscount
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // Vat
            cursor.getLong(offset + 29), // orderC
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // orderNumber
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // SwVAT
            cursor.getShort(offset + 32) != 0, // isRedPoint_Auto
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // driverName
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // carNumber
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // driverSignatureBase64
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // FinishDate
        );
        // Returns a new object on every call; refreshing an object that already exists goes
        // through the three-argument readEntity overload instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EntryCertificateEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets and
        // null rules as the constructor-based overload, so the two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setStoreC(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStoreName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStoreCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSupplierC(cursor.getLong(offset + 6));
        entity.setSupplierCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSupplierName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSignatureBase64(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWorkerC(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDetails(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemarks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRedSignatureCause(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalDoc(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGuid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDocNum(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDiscountDoc(cursor.getDouble(offset + 19));
        entity.setReview_number(cursor.getDouble(offset + 20));
        // getShort is used for the stored 0 or 1; any non-zero value, such as 2, reads as true.
        entity.setFinished(cursor.getShort(offset + 21) != 0);
        entity.setTransmitted(cursor.getShort(offset + 22) != 0);
        entity.setIsRedPoint(cursor.getShort(offset + 23) != 0);
        entity.setGiveredRedPoint(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Nullable REAL columns are tested with isNull first so that NULL becomes a null Double; a
        // bare getDouble would not return null there.
        entity.setTotal(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setBeforeVat(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setBeforeDiscount(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setVat(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setOrderC(cursor.getLong(offset + 29));
        // OrderNumber keeps its null through the isNull test, while orderC on the line above is
        // read directly as a primitive.
        entity.setOrderNumber(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setSwVAT(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIsRedPoint_Auto(cursor.getShort(offset + 32) != 0);
        entity.setDriverName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCarNumber(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDriverSignatureBase64(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // The last column, offset plus 36, fills FinishDate; a row narrower than 37 columns from
        // the offset would fail here.
        entity.setFinishDate(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntryCertificateEntity entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it into the entity means an entity
        // inserted with a null id, for example, gets id 42 if that was the new row id, so later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntryCertificateEntity entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet and
        // so still has a null id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntryCertificateEntity entity) {
        // Requires a non-null entity, unlike getKey above, and reports false for a new entity
        // whose id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table, not only insert and
        // delete them.
        return true;
    }
    
}
