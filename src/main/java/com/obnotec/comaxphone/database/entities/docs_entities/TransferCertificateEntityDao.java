/*
 * Maps TransferCertificateEntity objects to and from rows of the SQLite table
 * TRANSFER_CERTIFICATE_ENTITY through greenDAO's AbstractDao, which calls the overridden hooks
 * here during its insert, update, load and refresh operations. createTable and dropTable manage
 * the schema. The two bindValues methods write an entity's fields into a prepared statement by
 * 1-based position. The readEntity methods read a cursor row back by 0-based offset, and the key
 * methods expose the "_id" column as the entity's identity. Property ordinals, CREATE TABLE column
 * order, bind positions (ordinal + 1) and cursor offsets (offset + ordinal) must all stay in step,
 * because a shift in one silently moves values into the wrong columns.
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
 * The key type is Long, the id property, so an entity without an id yet is represented by a null
 * key rather than a sentinel number.
 */
public class TransferCertificateEntityDao extends AbstractDao<TransferCertificateEntity, Long> {

    /**
     * The table name is repeated as a quoted literal in createTable and dropTable, so renaming it
     * means changing all three places.
     */
    public static final String TABLENAME = "TRANSFER_CERTIFICATE_ENTITY";

    /**
     * Properties of entity TransferCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals its column's 0-based
         * position in the table and cursor row. true marks the primary key. Id uses the nullable
         * Long.class so a new entity can be inserted with no id and receive one from SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long.class properties map to NOT NULL INTEGER columns, are bound
         * unconditionally and are read with getLong without a null check.
         */
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        public final static Property SignatureBase64 = new Property(3, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property LocalDoc = new Property(6, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(7, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(8, String.class, "docNum", false, "DOC_NUM");
        public final static Property ToStoreC = new Property(9, String.class, "toStoreC", false, "TO_STORE_C");
        public final static Property ToStoreCode = new Property(10, String.class, "toStoreCode", false, "TO_STORE_CODE");
        public final static Property ToStoreName = new Property(11, String.class, "toStoreName", false, "TO_STORE_NAME");
        public final static Property FromStoreC = new Property(12, String.class, "fromStoreC", false, "FROM_STORE_C");
        public final static Property FromStoreCode = new Property(13, String.class, "fromStoreCode", false, "FROM_STORE_CODE");
        public final static Property FromStoreName = new Property(14, String.class, "fromStoreName", false, "FROM_STORE_NAME");
        public final static Property TargetStoreC = new Property(15, String.class, "targetStoreC", false, "TARGET_STORE_C");
        public final static Property TargetStoreCode = new Property(16, String.class, "targetStoreCode", false, "TARGET_STORE_CODE");
        public final static Property TargetStoreName = new Property(17, String.class, "targetStoreName", false, "TARGET_STORE_NAME");
        public final static Property WorkerC = new Property(18, String.class, "workerC", false, "WORKER_C");
        public final static Property CarNumber = new Property(19, String.class, "carNumber", false, "CAR_NUMBER");
        public final static Property DriverName = new Property(20, String.class, "driverName", false, "DRIVER_NAME");
        public final static Property Remarks = new Property(21, String.class, "remarks", false, "REMARKS");
        public final static Property RemarksIn = new Property(22, String.class, "remarksIn", false, "REMARKS_IN");
        /**
         * Boolean properties are stored as INTEGER 0 or 1 in a NOT NULL column, so a row never
         * holds NULL for them.
         */
        public final static Property Finished = new Property(23, boolean.class, "finished", false, "FINISHED");
        public final static Property Details = new Property(24, String.class, "details", false, "DETAILS");
        public final static Property Transmitted = new Property(25, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property FinishDate = new Property(26, String.class, "FinishDate", false, "FINISH_DATE");
        /**
         * OrderC uses the boxed Long.class, unlike Reference and CompanyC, so ORDER_C has no NOT
         * NULL constraint and is null-checked both when binding and when reading.
         */
        public final static Property OrderC = new Property(27, Long.class, "orderC", false, "ORDER_C");
        public final static Property OrderDoc = new Property(28, String.class, "orderDoc", false, "ORDER_DOC");
        /**
         * FindItemBy is a primitive int, the last column at ordinal 29, which becomes bind
         * position 30 and cursor offset + 29.
         */
        public final static Property FindItemBy = new Property(29, int.class, "findItemBy", false, "FIND_ITEM_BY");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity passes
     * null to every entity it attaches.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO with no session, so loaded entities get a null session from attachEntity.
     */
    public TransferCertificateEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session so attachEntity can hand it to each entity it
     * attaches.
     */
    public TransferCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts "CREATE TABLE IF NOT EXISTS
        // \"TRANSFER_CERTIFICATE_ENTITY\" (" and does nothing on an existing table. With false,
        // SQLite raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so inserting with
        // the id unbound lets SQLite assign it. Only the primitive-backed columns carry NOT NULL,
        // matching which fields bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_CERTIFICATE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"SIGNATURE_BASE64\" TEXT," + // 3: signatureBase64
                "\"DATE\" TEXT," + // 4: date
                "\"TIME\" TEXT," + // 5: time
                "\"LOCAL_DOC\" TEXT," + // 6: localDoc
                "\"GUID\" TEXT," + // 7: guid
                "\"DOC_NUM\" TEXT," + // 8: docNum
                "\"TO_STORE_C\" TEXT," + // 9: toStoreC
                "\"TO_STORE_CODE\" TEXT," + // 10: toStoreCode
                "\"TO_STORE_NAME\" TEXT," + // 11: toStoreName
                "\"FROM_STORE_C\" TEXT," + // 12: fromStoreC
                "\"FROM_STORE_CODE\" TEXT," + // 13: fromStoreCode
                "\"FROM_STORE_NAME\" TEXT," + // 14: fromStoreName
                "\"TARGET_STORE_C\" TEXT," + // 15: targetStoreC
                "\"TARGET_STORE_CODE\" TEXT," + // 16: targetStoreCode
                "\"TARGET_STORE_NAME\" TEXT," + // 17: targetStoreName
                "\"WORKER_C\" TEXT," + // 18: workerC
                "\"CAR_NUMBER\" TEXT," + // 19: carNumber
                "\"DRIVER_NAME\" TEXT," + // 20: driverName
                "\"REMARKS\" TEXT," + // 21: remarks
                "\"REMARKS_IN\" TEXT," + // 22: remarksIn
                "\"FINISHED\" INTEGER NOT NULL ," + // 23: finished
                "\"DETAILS\" TEXT," + // 24: details
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 25: transmitted
                "\"FINISH_DATE\" TEXT," + // 26: finishDate
                "\"ORDER_C\" INTEGER," + // 27: orderC
                "\"ORDER_DOC\" TEXT," + // 28: orderDoc
                "\"FIND_ITEM_BY\" INTEGER NOT NULL );"); // 29: findItemBy
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error. With true, the
        // call is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferCertificateEntity entity) {
        // The statement object is reused for many entities, and null fields are simply left
        // unbound below. Without clearing, a value bound for a previous entity would stay in that
        // position and be written for this one. After clearing, every unbound parameter is NULL.
        stmt.clearBindings();

        // A null id leaves position 1 NULL, so on insert SQLite assigns a fresh rowid, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions are 1-based, one more than the Property ordinal: Reference has ordinal 1 and
        // binds at 2, CompanyC has ordinal 2 and binds at 3.
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());

        // Each nullable String follows the same pattern: bind only when non-null, otherwise the
        // cleared slot stays NULL. An empty string is bound as-is and stays distinct from NULL.
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(4, signatureBase64);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(7, localDoc);
        }

        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(8, guid);
        }

        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(9, docNum);
        }

        String toStoreC = entity.getToStoreC();
        if (toStoreC != null) {
            stmt.bindString(10, toStoreC);
        }

        String toStoreCode = entity.getToStoreCode();
        if (toStoreCode != null) {
            stmt.bindString(11, toStoreCode);
        }

        String toStoreName = entity.getToStoreName();
        if (toStoreName != null) {
            stmt.bindString(12, toStoreName);
        }

        String fromStoreC = entity.getFromStoreC();
        if (fromStoreC != null) {
            stmt.bindString(13, fromStoreC);
        }

        String fromStoreCode = entity.getFromStoreCode();
        if (fromStoreCode != null) {
            stmt.bindString(14, fromStoreCode);
        }

        String fromStoreName = entity.getFromStoreName();
        if (fromStoreName != null) {
            stmt.bindString(15, fromStoreName);
        }

        String targetStoreC = entity.getTargetStoreC();
        if (targetStoreC != null) {
            stmt.bindString(16, targetStoreC);
        }

        String targetStoreCode = entity.getTargetStoreCode();
        if (targetStoreCode != null) {
            stmt.bindString(17, targetStoreCode);
        }

        String targetStoreName = entity.getTargetStoreName();
        if (targetStoreName != null) {
            stmt.bindString(18, targetStoreName);
        }

        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(19, workerC);
        }

        String carNumber = entity.getCarNumber();
        if (carNumber != null) {
            stmt.bindString(20, carNumber);
        }

        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(21, driverName);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(22, remarks);
        }

        String remarksIn = entity.getRemarksIn();
        if (remarksIn != null) {
            stmt.bindString(23, remarksIn);
        }
        // true is stored as 1 and false as 0. readEntity treats any nonzero value as true.
        stmt.bindLong(24, entity.getFinished() ? 1L : 0L);

        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(25, details);
        }
        stmt.bindLong(26, entity.getTransmitted() ? 1L : 0L);

        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(27, FinishDate);
        }

        // The boxed Long is bound with bindLong only when present; a null orderC leaves position
        // 28 NULL.
        Long orderC = entity.getOrderC();
        if (orderC != null) {
            stmt.bindLong(28, orderC);
        }

        String orderDoc = entity.getOrderDoc();
        if (orderDoc != null) {
            stmt.bindString(29, orderDoc);
        }
        // Position 30 is the last parameter and matches the 30 columns in createTable. Adding a
        // column means extending both bindValues overloads, both readEntity methods and the schema
        // together.
        stmt.bindLong(30, entity.getFindItemBy());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for the platform SQLiteStatement type.
     * Any change to one overload's positions must be repeated here, or inserts through the two
     * paths will disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferCertificateEntity entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must not
        // inherit values from a previously bound entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());

        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(4, signatureBase64);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(7, localDoc);
        }

        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(8, guid);
        }

        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(9, docNum);
        }

        String toStoreC = entity.getToStoreC();
        if (toStoreC != null) {
            stmt.bindString(10, toStoreC);
        }

        String toStoreCode = entity.getToStoreCode();
        if (toStoreCode != null) {
            stmt.bindString(11, toStoreCode);
        }

        String toStoreName = entity.getToStoreName();
        if (toStoreName != null) {
            stmt.bindString(12, toStoreName);
        }

        String fromStoreC = entity.getFromStoreC();
        if (fromStoreC != null) {
            stmt.bindString(13, fromStoreC);
        }

        String fromStoreCode = entity.getFromStoreCode();
        if (fromStoreCode != null) {
            stmt.bindString(14, fromStoreCode);
        }

        String fromStoreName = entity.getFromStoreName();
        if (fromStoreName != null) {
            stmt.bindString(15, fromStoreName);
        }

        String targetStoreC = entity.getTargetStoreC();
        if (targetStoreC != null) {
            stmt.bindString(16, targetStoreC);
        }

        String targetStoreCode = entity.getTargetStoreCode();
        if (targetStoreCode != null) {
            stmt.bindString(17, targetStoreCode);
        }

        String targetStoreName = entity.getTargetStoreName();
        if (targetStoreName != null) {
            stmt.bindString(18, targetStoreName);
        }

        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(19, workerC);
        }

        String carNumber = entity.getCarNumber();
        if (carNumber != null) {
            stmt.bindString(20, carNumber);
        }

        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(21, driverName);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(22, remarks);
        }

        String remarksIn = entity.getRemarksIn();
        if (remarksIn != null) {
            stmt.bindString(23, remarksIn);
        }
        stmt.bindLong(24, entity.getFinished() ? 1L : 0L);

        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(25, details);
        }
        stmt.bindLong(26, entity.getTransmitted() ? 1L : 0L);

        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(27, FinishDate);
        }

        Long orderC = entity.getOrderC();
        if (orderC != null) {
            stmt.bindLong(28, orderC);
        }

        String orderDoc = entity.getOrderDoc();
        if (orderDoc != null) {
            stmt.bindString(29, orderDoc);
        }
        stmt.bindLong(30, entity.getFindItemBy());
    }

    @Override
    protected final void attachEntity(TransferCertificateEntity entity) {
        // After the base class's handling, the entity receives this DAO's session, which is null
        // if the DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset and returns null for a NULL value, so no
        // entity needs to be built just to learn its key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TransferCertificateEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. It can be nonzero when the row
        // also carries other columns before these. For example, with offset 5, reference comes
        // from column 6 and findItemBy from column 34. The argument order must match the entity
        // constructor's parameter order exactly.
        TransferCertificateEntity entity = new TransferCertificateEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // reference
                cursor.getLong(offset + 2), // companyC
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // signatureBase64
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localDoc
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // guid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // docNum
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // toStoreC
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // toStoreCode
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // toStoreName
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fromStoreC
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fromStoreCode
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fromStoreName
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // targetStoreC
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // targetStoreCode
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // targetStoreName
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // workerC
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // carNumber
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // driverName
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // remarks
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // remarksIn
                cursor.getShort(offset + 23) != 0, // finished
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // details
                cursor.getShort(offset + 25) != 0, // transmitted
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // FinishDate
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // orderC
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // orderDoc
                cursor.getInt(offset + 29) // findItemBy
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TransferCertificateEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setSignatureBase64(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalDoc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDocNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToStoreC(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToStoreCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setToStoreName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFromStoreC(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFromStoreCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFromStoreName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTargetStoreC(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTargetStoreCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTargetStoreName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWorkerC(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCarNumber(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDriverName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRemarks(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRemarksIn(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Same conversion as in the constructor path: a nonzero short means true.
        entity.setFinished(cursor.getShort(offset + 23) != 0);
        entity.setDetails(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTransmitted(cursor.getShort(offset + 25) != 0);
        entity.setFinishDate(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // Keeps a NULL ORDER_C as null rather than 0, so an unset order stays distinguishable from
        // order 0.
        entity.setOrderC(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setOrderDoc(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setFindItemBy(cursor.getInt(offset + 29));
    }

    @Override
    protected final Long updateKeyAfterInsert(TransferCertificateEntity entity, long rowId) {
        // Copies the rowid SQLite returned for the insert into the entity and also returns it as
        // the key. For example, inserting an entity with a null id that SQLite stores as rowid 42
        // leaves entity.getId() == 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TransferCertificateEntity entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TransferCertificateEntity entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null entity. It
        // returns false for a new entity whose id has not yet been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that existing instances of this entity may be updated in place,
        // which the three-argument readEntity and the entity's setters support.
        return true;
    }
}
