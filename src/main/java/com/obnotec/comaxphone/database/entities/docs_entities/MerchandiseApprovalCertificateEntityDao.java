/*
 * Maps MerchandiseApprovalCertificateEntity objects to rows of one SQLite table through greenDAO's
 * AbstractDao, which calls the hooks here whenever it inserts, updates, loads or refreshes such an
 * entity. The Properties ordinals, the column order in createTable, the statement bind indexes
 * (ordinal plus one) and the cursor offsets read back all describe the same 26 columns in the same
 * order, so a column added or moved must be changed in all of them together. The row id in _id is
 * the key: a new entity with no id gets one from SQLite on insert, and updateKeyAfterInsert copies
 * it back. Entities attached by this DAO receive the DaoSession passed to the constructor.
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
 * DAO for table "MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY".
*/
public class MerchandiseApprovalCertificateEntityDao extends AbstractDao<MerchandiseApprovalCertificateEntity, Long> {

    /**
     * The SQL in createTable and dropTable spells out the same quoted name instead of using this
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY";

    /**
     * Properties of entity MerchandiseApprovalCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, entity field name, whether it is the primary
         * key and the column name; the ordinal equals the cursor offset used in readEntity and is
         * one less than the bind index in bindValues. Id is the only property flagged as primary
         * key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property C = new Property(1, Long.class, "C", false, "C");
        public final static Property Ref = new Property(2, String.class, "ref", false, "REF");
        public final static Property Spk = new Property(3, Long.class, "Spk", false, "SPK");
        public final static Property SpkCode = new Property(4, String.class, "SpkCode", false, "SPK_CODE");
        public final static Property SpkName = new Property(5, String.class, "SpkName", false, "SPK_NAME");
        public final static Property CompanyC = new Property(6, String.class, "companyC", false, "COMPANY_C");
        public final static Property StoreC = new Property(7, String.class, "StoreC", false, "STORE_C");
        public final static Property StoreCode = new Property(8, String.class, "StoreCode", false, "STORE_CODE");
        public final static Property StoreName = new Property(9, String.class, "StoreName", false, "STORE_NAME");
        /**
         * Properties with primitive types (int, double, long, boolean) map to NOT NULL columns and
         * are always bound, while the boxed and String ones map to nullable columns and are bound
         * only when non-null.
         */
        public final static Property LinesCount = new Property(10, int.class, "linesCount", false, "LINES_COUNT");
        public final static Property Amount = new Property(11, double.class, "amount", false, "AMOUNT");
        public final static Property DateDoc = new Property(12, String.class, "dateDoc", false, "DATE_DOC");
        public final static Property Time = new Property(13, String.class, "Time", false, "TIME");
        public final static Property TimeStamp = new Property(14, long.class, "timeStamp", false, "TIME_STAMP");
        /**
         * Booleans are stored as INTEGER 1 or 0; bindValues and readEntity do the conversion both
         * ways.
         */
        public final static Property RedPoint = new Property(15, boolean.class, "redPoint", false, "RED_POINT");
        public final static Property OrderNum = new Property(16, String.class, "orderNum", false, "ORDER_NUM");
        public final static Property WorkerC = new Property(17, String.class, "workerC", false, "WORKER_C");
        public final static Property DiscountDoc = new Property(18, double.class, "discountDoc", false, "DISCOUNT_DOC");
        public final static Property Mistach = new Property(19, String.class, "mistach", false, "MISTACH");
        public final static Property MistachUsr_CheckSchoraNm = new Property(20, String.class, "mistachUsr_CheckSchoraNm", false, "MISTACH_USR__CHECK_SCHORA_NM");
        public final static Property LocalDoc = new Property(21, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(22, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(23, String.class, "docNum", false, "DOC_NUM");
        public final static Property Finished = new Property(24, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(25, boolean.class, "transmitted", false, "TRANSMITTED");
    }

    /**
     * Session handed to each attached entity in attachEntity; stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so entities attached through this instance get a null session.
     */
    public MerchandiseApprovalCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session both in AbstractDao and in the field that attachEntity reads.
     */
    public MerchandiseApprovalCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statement, so with ifNotExists
        // true an existing table and index are left as they are, and with false either one already
        // existing makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it the SQLite rowid alias, so inserting
        // NULL there lets SQLite pick the next id. The unique index created after the table
        // rejects a second row with the same C and MISTACH pair; SQLite treats NULLs as distinct
        // in unique indexes, so rows where either value is null never clash. Primitive fields get
        // NOT NULL columns, and the constraint holds because bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"C\" INTEGER," + // 1: C
                "\"REF\" TEXT," + // 2: ref
                "\"SPK\" INTEGER," + // 3: Spk
                "\"SPK_CODE\" TEXT," + // 4: SpkCode
                "\"SPK_NAME\" TEXT," + // 5: SpkName
                "\"COMPANY_C\" TEXT," + // 6: companyC
                "\"STORE_C\" TEXT," + // 7: StoreC
                "\"STORE_CODE\" TEXT," + // 8: StoreCode
                "\"STORE_NAME\" TEXT," + // 9: StoreName
                "\"LINES_COUNT\" INTEGER NOT NULL ," + // 10: linesCount
                "\"AMOUNT\" REAL NOT NULL ," + // 11: amount
                "\"DATE_DOC\" TEXT," + // 12: dateDoc
                "\"TIME\" TEXT," + // 13: Time
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 14: timeStamp
                "\"RED_POINT\" INTEGER NOT NULL ," + // 15: redPoint
                "\"ORDER_NUM\" TEXT," + // 16: orderNum
                "\"WORKER_C\" TEXT," + // 17: workerC
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 18: discountDoc
                "\"MISTACH\" TEXT," + // 19: mistach
                "\"MISTACH_USR__CHECK_SCHORA_NM\" TEXT," + // 20: mistachUsr_CheckSchoraNm
                "\"LOCAL_DOC\" TEXT," + // 21: localDoc
                "\"GUID\" TEXT," + // 22: guid
                "\"DOC_NUM\" TEXT," + // 23: docNum
                "\"FINISHED\" INTEGER NOT NULL ," + // 24: finished
                "\"TRANSMITTED\" INTEGER NOT NULL );"); // 25: transmitted
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY_C_MISTACH " +
                "ON \"MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY\"" +
                " (\"C\" ASC,\"MISTACH\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its unique index in SQLite; with ifExists false a missing
        // table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MERCHANDISE_APPROVAL_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, one bind per column at index ordinal
     * plus one, since SQLite parameters are 1-based. This overload takes greenDAO's
     * DatabaseStatement wrapper; the SQLiteStatement overload below must keep exactly the same
     * index for every column, or rows written through the two paths would not match.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MerchandiseApprovalCertificateEntity entity) {
        // Statements may be reused across entities, and null fields are skipped below rather than
        // bound, so clearing first is what makes a null field write NULL instead of an earlier
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound and therefore NULL, so on insert SQLite assigns the
        // row id; a non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(2, C);
        }
 
        String ref = entity.getRef();
        if (ref != null) {
            stmt.bindString(3, ref);
        }
 
        Long Spk = entity.getSpk();
        if (Spk != null) {
            stmt.bindLong(4, Spk);
        }
 
        String SpkCode = entity.getSpkCode();
        if (SpkCode != null) {
            stmt.bindString(5, SpkCode);
        }
 
        String SpkName = entity.getSpkName();
        if (SpkName != null) {
            stmt.bindString(6, SpkName);
        }
 
        String companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindString(7, companyC);
        }
 
        String StoreC = entity.getStoreC();
        if (StoreC != null) {
            stmt.bindString(8, StoreC);
        }
 
        String StoreCode = entity.getStoreCode();
        if (StoreCode != null) {
            stmt.bindString(9, StoreCode);
        }
 
        String StoreName = entity.getStoreName();
        if (StoreName != null) {
            stmt.bindString(10, StoreName);
        }
        // Primitive fields are bound unconditionally: linesCount as a long and amount as a double,
        // matching their NOT NULL columns.
        stmt.bindLong(11, entity.getLinesCount());
        stmt.bindDouble(12, entity.getAmount());
 
        String dateDoc = entity.getDateDoc();
        if (dateDoc != null) {
            stmt.bindString(13, dateDoc);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(14, Time);
        }
        stmt.bindLong(15, entity.getTimeStamp());
        // redPoint becomes 1 for true and 0 for false; finished and transmitted at indexes 25 and
        // 26 use the same mapping.
        stmt.bindLong(16, entity.getRedPoint() ? 1L: 0L);
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(17, orderNum);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(18, workerC);
        }
        stmt.bindDouble(19, entity.getDiscountDoc());
 
        String mistach = entity.getMistach();
        if (mistach != null) {
            // Together with C at index 2 this is the pair covered by the unique index, so writing
            // a second row with both values non-null and equal to an existing row's fails with a
            // constraint error.
            stmt.bindString(20, mistach);
        }
 
        String mistachUsr_CheckSchoraNm = entity.getMistachUsr_CheckSchoraNm();
        if (mistachUsr_CheckSchoraNm != null) {
            stmt.bindString(21, mistachUsr_CheckSchoraNm);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(22, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(23, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(24, docNum);
        }
        stmt.bindLong(25, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(26, entity.getTransmitted() ? 1L: 0L);
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's own SQLiteStatement; each
     * column goes to the same index in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MerchandiseApprovalCertificateEntity entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must not keep
        // a value from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(2, C);
        }
 
        String ref = entity.getRef();
        if (ref != null) {
            stmt.bindString(3, ref);
        }
 
        Long Spk = entity.getSpk();
        if (Spk != null) {
            stmt.bindLong(4, Spk);
        }
 
        String SpkCode = entity.getSpkCode();
        if (SpkCode != null) {
            stmt.bindString(5, SpkCode);
        }
 
        String SpkName = entity.getSpkName();
        if (SpkName != null) {
            stmt.bindString(6, SpkName);
        }
 
        String companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindString(7, companyC);
        }
 
        String StoreC = entity.getStoreC();
        if (StoreC != null) {
            stmt.bindString(8, StoreC);
        }
 
        String StoreCode = entity.getStoreCode();
        if (StoreCode != null) {
            stmt.bindString(9, StoreCode);
        }
 
        String StoreName = entity.getStoreName();
        if (StoreName != null) {
            stmt.bindString(10, StoreName);
        }
        stmt.bindLong(11, entity.getLinesCount());
        stmt.bindDouble(12, entity.getAmount());
 
        String dateDoc = entity.getDateDoc();
        if (dateDoc != null) {
            stmt.bindString(13, dateDoc);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(14, Time);
        }
        stmt.bindLong(15, entity.getTimeStamp());
        stmt.bindLong(16, entity.getRedPoint() ? 1L: 0L);
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(17, orderNum);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(18, workerC);
        }
        stmt.bindDouble(19, entity.getDiscountDoc());
 
        String mistach = entity.getMistach();
        if (mistach != null) {
            stmt.bindString(20, mistach);
        }
 
        String mistachUsr_CheckSchoraNm = entity.getMistachUsr_CheckSchoraNm();
        if (mistachUsr_CheckSchoraNm != null) {
            stmt.bindString(21, mistachUsr_CheckSchoraNm);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(22, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(23, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(24, docNum);
        }
        stmt.bindLong(25, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(26, entity.getTransmitted() ? 1L: 0L);
    }

    /**
     * Runs when AbstractDao starts tracking an entity; after the base step it hands the entity
     * this DAO's session, which is null if the one-argument constructor built the DAO.
     */
    @Override
    protected final void attachEntity(MerchandiseApprovalCertificateEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this table's first column in the cursor, so the id sits at
        // offset + 0; isNull is checked first so that a NULL id comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 26 columns starting at offset, passing them to the constructor
     * in column order, so the constructor's parameter order must match the column order. Nullable
     * columns are checked with isNull and become null; NOT NULL columns are read directly.
     */
    @Override
    public MerchandiseApprovalCertificateEntity readEntity(Cursor cursor, int offset) {
        MerchandiseApprovalCertificateEntity entity = new MerchandiseApprovalCertificateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // C
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ref
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Spk
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SpkCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SpkName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // companyC
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // StoreC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // StoreCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // StoreName
            cursor.getInt(offset + 10), // linesCount
            cursor.getDouble(offset + 11), // amount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dateDoc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Time
            cursor.getLong(offset + 14), // timeStamp
            cursor.getShort(offset + 15) != 0, // redPoint
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orderNum
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // workerC
            cursor.getDouble(offset + 18), // discountDoc
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // mistach
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // mistachUsr_CheckSchoraNm
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // localDoc
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // guid
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // docNum
            cursor.getShort(offset + 24) != 0, // finished
            cursor.getShort(offset + 25) != 0 // transmitted
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row, using the same offsets as
     * the constructor-based readEntity; a NULL in a nullable column sets the field to null rather
     * than leaving the old value in place.
     */
    @Override
    public void readEntity(Cursor cursor, MerchandiseApprovalCertificateEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRef(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpk(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSpkCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpkName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompanyC(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStoreC(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStoreCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStoreName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLinesCount(cursor.getInt(offset + 10));
        entity.setAmount(cursor.getDouble(offset + 11));
        entity.setDateDoc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTimeStamp(cursor.getLong(offset + 14));
        // getShort(...) != 0 turns the stored 1 or 0 back into true or false; any other non-zero
        // value also reads as true.
        entity.setRedPoint(cursor.getShort(offset + 15) != 0);
        entity.setOrderNum(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWorkerC(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDiscountDoc(cursor.getDouble(offset + 18));
        entity.setMistach(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMistachUsr_CheckSchoraNm(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocalDoc(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setGuid(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDocNum(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFinished(cursor.getShort(offset + 24) != 0);
        entity.setTransmitted(cursor.getShort(offset + 25) != 0);
     }
    
    /**
     * Called after an insert with the row id SQLite returned; storing it in the entity means that
     * an entity inserted with a null id and given rowId 42 now has id 42, and hasKey returns true
     * for it.
     */
    @Override
    protected final Long updateKeyAfterInsert(MerchandiseApprovalCertificateEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity whose id is still null.
     */
    @Override
    public Long getKey(MerchandiseApprovalCertificateEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences the entity, so it needs a non-null argument; it is true once
     * an id has been set by hand or assigned on insert.
     */
    @Override
    public boolean hasKey(MerchandiseApprovalCertificateEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that entities of this type are mutable, so it may change them after the
     * fact, as updateKeyAfterInsert and the setter-based readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
