/*
 * Maps EntryApprovalCertificateEntity objects to rows of one SQLite table through greenDAO's
 * AbstractDao, which calls the methods here when it inserts, updates, loads or refreshes rows. The
 * Properties ordinals, the column order in createTable, the 1-based bind positions in both
 * bindValues overloads and the cursor offsets in both readEntity methods all follow one sequence
 * of 30 columns. A column added, removed or moved must therefore be changed in every one of these
 * places together. Reference-typed fields become nullable columns, primitive fields become NOT
 * NULL columns, and booleans are stored as 1 or 0.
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
 * DAO for table "ENTRY_APPROVAL_CERTIFICATE_ENTITY".
*/
public class EntryApprovalCertificateEntityDao extends AbstractDao<EntryApprovalCertificateEntity, Long> {

    /**
     * Table name exposed as a constant for callers; createTable and dropTable spell the same name
     * as string literals, so a rename must touch all three.
     */
    public static final String TABLENAME = "ENTRY_APPROVAL_CERTIFICATE_ENTITY";

    /**
     * Properties of entity EntryApprovalCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the entity field name, whether it is the
         * primary key, and the column name. The ordinal is also the column's cursor offset and one
         * less than its bind position. Id is the only key, and it maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column is spelled "EDI__C" with two underscores, and createTable declares it UNIQUE,
         * so two rows cannot share the same non-null edi_C value.
         */
        public final static Property Edi_C = new Property(1, Long.class, "edi_C", false, "EDI__C");
        public final static Property Ref = new Property(2, String.class, "ref", false, "REF");
        public final static Property Spk = new Property(3, Long.class, "Spk", false, "SPK");
        public final static Property SpkCode = new Property(4, String.class, "SpkCode", false, "SPK_CODE");
        public final static Property SpkName = new Property(5, String.class, "SpkName", false, "SPK_NAME");
        public final static Property CompanyC = new Property(6, String.class, "companyC", false, "COMPANY_C");
        public final static Property EdiStoreC = new Property(7, String.class, "ediStoreC", false, "EDI_STORE_C");
        public final static Property StoreC = new Property(8, String.class, "StoreC", false, "STORE_C");
        public final static Property StoreCode = new Property(9, String.class, "StoreCode", false, "STORE_CODE");
        public final static Property StoreName = new Property(10, String.class, "StoreName", false, "STORE_NAME");
        /**
         * LinesCount, Amount, TimeStamp, DiscountDoc, Supak and the boolean properties use
         * primitive types. They can never hold null in the entity, and their columns are declared
         * NOT NULL.
         */
        public final static Property LinesCount = new Property(11, int.class, "linesCount", false, "LINES_COUNT");
        public final static Property Amount = new Property(12, double.class, "amount", false, "AMOUNT");
        public final static Property DateDoc = new Property(13, String.class, "dateDoc", false, "DATE_DOC");
        public final static Property SubmissioDate = new Property(14, String.class, "submissioDate", false, "SUBMISSIO_DATE");
        public final static Property Time = new Property(15, String.class, "Time", false, "TIME");
        public final static Property TimeStamp = new Property(16, long.class, "timeStamp", false, "TIME_STAMP");
        /**
         * SQLite has no boolean type, so this and the other boolean properties are stored as
         * INTEGER 1 or 0 and decoded with a non-zero test.
         */
        public final static Property RedPoint = new Property(17, boolean.class, "redPoint", false, "RED_POINT");
        public final static Property OrderNum = new Property(18, String.class, "orderNum", false, "ORDER_NUM");
        public final static Property SignatureBase64 = new Property(19, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property Givered_red_point = new Property(20, String.class, "givered_red_point", false, "GIVERED_RED_POINT");
        public final static Property RedSignatureCause = new Property(21, String.class, "redSignatureCause", false, "RED_SIGNATURE_CAUSE");
        public final static Property DiscountDoc = new Property(22, double.class, "discountDoc", false, "DISCOUNT_DOC");
        public final static Property Supak = new Property(23, double.class, "supak", false, "SUPAK");
        public final static Property LocalDoc = new Property(24, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(25, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(26, String.class, "docNum", false, "DOC_NUM");
        public final static Property Finished = new Property(27, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(28, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property IsSupplier = new Property(29, boolean.class, "isSupplier", false, "IS_SUPPLIER");
    }

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null,
     * and attachEntity then passes null on to entities.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, leaving daoSession null.
     */
    public EntryApprovalCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The base class keeps its own reference to the session; the copy stored here is the one
     * attachEntity hands to each entity.
     */
    public EntryApprovalCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing. The trailing
        // space keeps the keyword apart from the table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so an insert
        // without an id gets one assigned by SQLite. EDI__C is UNIQUE, which rejects a second row
        // with an equal non-null value but still allows many NULLs. Columns for primitive fields
        // carry NOT NULL and always receive a bound value.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTRY_APPROVAL_CERTIFICATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EDI__C\" INTEGER UNIQUE ," + // 1: edi_C
                "\"REF\" TEXT," + // 2: ref
                "\"SPK\" INTEGER," + // 3: Spk
                "\"SPK_CODE\" TEXT," + // 4: SpkCode
                "\"SPK_NAME\" TEXT," + // 5: SpkName
                "\"COMPANY_C\" TEXT," + // 6: companyC
                "\"EDI_STORE_C\" TEXT," + // 7: ediStoreC
                "\"STORE_C\" TEXT," + // 8: StoreC
                "\"STORE_CODE\" TEXT," + // 9: StoreCode
                "\"STORE_NAME\" TEXT," + // 10: StoreName
                "\"LINES_COUNT\" INTEGER NOT NULL ," + // 11: linesCount
                "\"AMOUNT\" REAL NOT NULL ," + // 12: amount
                "\"DATE_DOC\" TEXT," + // 13: dateDoc
                "\"SUBMISSIO_DATE\" TEXT," + // 14: submissioDate
                "\"TIME\" TEXT," + // 15: Time
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 16: timeStamp
                "\"RED_POINT\" INTEGER NOT NULL ," + // 17: redPoint
                "\"ORDER_NUM\" TEXT," + // 18: orderNum
                "\"SIGNATURE_BASE64\" TEXT," + // 19: signatureBase64
                "\"GIVERED_RED_POINT\" TEXT," + // 20: givered_red_point
                "\"RED_SIGNATURE_CAUSE\" TEXT," + // 21: redSignatureCause
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 22: discountDoc
                "\"SUPAK\" REAL NOT NULL ," + // 23: supak
                "\"LOCAL_DOC\" TEXT," + // 24: localDoc
                "\"GUID\" TEXT," + // 25: guid
                "\"DOC_NUM\" TEXT," + // 26: docNum
                "\"FINISHED\" INTEGER NOT NULL ," + // 27: finished
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 28: transmitted
                "\"IS_SUPPLIER\" INTEGER NOT NULL );"); // 29: isSupplier
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is not there does not raise an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTRY_APPROVAL_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Parameter n receives the value of the
     * Property with ordinal n-1, so id goes to 1 and isSupplier to 30. This overload serves
     * greenDAO's Database wrapper, and the next one serves Android's SQLiteStatement; both must
     * keep the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EntryApprovalCertificateEntity entity) {
        // The base DAO reuses compiled statements across entities, so earlier bindings are cleared
        // first. A null field below is simply left unbound and goes in as NULL; without the clear,
        // it would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which on insert lets SQLite choose the key;
        // updateKeyAfterInsert then writes that key back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long edi_C = entity.getEdi_C();
        if (edi_C != null) {
            stmt.bindLong(2, edi_C);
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
 
        String ediStoreC = entity.getEdiStoreC();
        if (ediStoreC != null) {
            stmt.bindString(8, ediStoreC);
        }
 
        String StoreC = entity.getStoreC();
        if (StoreC != null) {
            stmt.bindString(9, StoreC);
        }
 
        String StoreCode = entity.getStoreCode();
        if (StoreCode != null) {
            stmt.bindString(10, StoreCode);
        }
 
        String StoreName = entity.getStoreName();
        if (StoreName != null) {
            stmt.bindString(11, StoreName);
        }
        // Primitive getters need no null check: linesCount and amount are always bound, which
        // satisfies their NOT NULL columns.
        stmt.bindLong(12, entity.getLinesCount());
        stmt.bindDouble(13, entity.getAmount());
 
        String dateDoc = entity.getDateDoc();
        if (dateDoc != null) {
            stmt.bindString(14, dateDoc);
        }
 
        String submissioDate = entity.getSubmissioDate();
        if (submissioDate != null) {
            stmt.bindString(15, submissioDate);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(16, Time);
        }
        stmt.bindLong(17, entity.getTimeStamp());
        // true is written as 1L and false as 0L; readEntity reverses this with getShort(...) != 0.
        stmt.bindLong(18, entity.getRedPoint() ? 1L: 0L);
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(19, orderNum);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(20, signatureBase64);
        }
 
        String givered_red_point = entity.getGivered_red_point();
        if (givered_red_point != null) {
            stmt.bindString(21, givered_red_point);
        }
 
        String redSignatureCause = entity.getRedSignatureCause();
        if (redSignatureCause != null) {
            stmt.bindString(22, redSignatureCause);
        }
        // discountDoc and supak are doubles bound unconditionally, matching the REAL NOT NULL
        // columns at positions 23 and 24.
        stmt.bindDouble(23, entity.getDiscountDoc());
        stmt.bindDouble(24, entity.getSupak());
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(25, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(26, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(27, docNum);
        }
        // The last three booleans fill positions 28 to 30, so the highest bound position equals
        // the column count of 30.
        stmt.bindLong(28, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(29, entity.getTransmitted() ? 1L: 0L);
        stmt.bindLong(30, entity.getIsSupplier() ? 1L: 0L);
    }

    /**
     * Same binding as the Database overload, for a raw Android SQLiteStatement; any change to
     * positions or null handling must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntryApprovalCertificateEntity entity) {
        // Cleared for the same reason as above: null fields left unbound must read as NULL, not as
        // leftovers from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long edi_C = entity.getEdi_C();
        if (edi_C != null) {
            stmt.bindLong(2, edi_C);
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
 
        String ediStoreC = entity.getEdiStoreC();
        if (ediStoreC != null) {
            stmt.bindString(8, ediStoreC);
        }
 
        String StoreC = entity.getStoreC();
        if (StoreC != null) {
            stmt.bindString(9, StoreC);
        }
 
        String StoreCode = entity.getStoreCode();
        if (StoreCode != null) {
            stmt.bindString(10, StoreCode);
        }
 
        String StoreName = entity.getStoreName();
        if (StoreName != null) {
            stmt.bindString(11, StoreName);
        }
        // These primitive values are bound unconditionally, as in the other overload.
        stmt.bindLong(12, entity.getLinesCount());
        stmt.bindDouble(13, entity.getAmount());
 
        String dateDoc = entity.getDateDoc();
        if (dateDoc != null) {
            stmt.bindString(14, dateDoc);
        }
 
        String submissioDate = entity.getSubmissioDate();
        if (submissioDate != null) {
            stmt.bindString(15, submissioDate);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(16, Time);
        }
        stmt.bindLong(17, entity.getTimeStamp());
        stmt.bindLong(18, entity.getRedPoint() ? 1L: 0L);
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(19, orderNum);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(20, signatureBase64);
        }
 
        String givered_red_point = entity.getGivered_red_point();
        if (givered_red_point != null) {
            stmt.bindString(21, givered_red_point);
        }
 
        String redSignatureCause = entity.getRedSignatureCause();
        if (redSignatureCause != null) {
            stmt.bindString(22, redSignatureCause);
        }
        stmt.bindDouble(23, entity.getDiscountDoc());
        stmt.bindDouble(24, entity.getSupak());
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(25, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(26, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(27, docNum);
        }
        stmt.bindLong(28, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(29, entity.getTransmitted() ? 1L: 0L);
        stmt.bindLong(30, entity.getIsSupplier() ? 1L: 0L);
    }

    /**
     * The base class's own attach step runs first. After it, the entity receives this DAO's
     * session through __setDaoSession, and that session is null if the one-argument constructor
     * was used.
     */
    @Override
    protected final void attachEntity(EntryApprovalCertificateEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0. A NULL _id gives a
        // null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EntryApprovalCertificateEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 30 columns that start at offset, so the same code can read
        // this entity's block out of a wider joined cursor. For example, with offset 5, linesCount
        // comes from cursor column 16. The arguments are positional, so their order must match the
        // entity constructor's parameters. Nullable columns are checked with isNull first, so an
        // SQL NULL becomes a Java null; Cursor's typed getters do not promise that on their own.
        EntryApprovalCertificateEntity entity = new EntryApprovalCertificateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // edi_C
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ref
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Spk
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SpkCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SpkName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // companyC
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ediStoreC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // StoreC
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // StoreCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // StoreName
            cursor.getInt(offset + 11), // linesCount
            cursor.getDouble(offset + 12), // amount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dateDoc
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // submissioDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // Time
            cursor.getLong(offset + 16), // timeStamp
            cursor.getShort(offset + 17) != 0, // redPoint
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // orderNum
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // signatureBase64
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // givered_red_point
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // redSignatureCause
            cursor.getDouble(offset + 22), // discountDoc
            cursor.getDouble(offset + 23), // supak
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // localDoc
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // guid
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // docNum
            cursor.getShort(offset + 27) != 0, // finished
            cursor.getShort(offset + 28) != 0, // transmitted
            cursor.getShort(offset + 29) != 0 // isSupplier
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EntryApprovalCertificateEntity entity, int offset) {
        // Refills an existing instance in place from the same column layout, overwriting every
        // field including id, as when the base class refreshes an entity already held in memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEdi_C(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRef(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpk(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSpkCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpkName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompanyC(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEdiStoreC(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStoreC(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStoreCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStoreName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // linesCount and amount are read without isNull checks; their NOT NULL columns keep them
        // from being SQL NULL.
        entity.setLinesCount(cursor.getInt(offset + 11));
        entity.setAmount(cursor.getDouble(offset + 12));
        entity.setDateDoc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubmissioDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTimeStamp(cursor.getLong(offset + 16));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean, and any non-zero value
        // reads as true.
        entity.setRedPoint(cursor.getShort(offset + 17) != 0);
        entity.setOrderNum(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSignatureBase64(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGivered_red_point(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRedSignatureCause(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDiscountDoc(cursor.getDouble(offset + 22));
        entity.setSupak(cursor.getDouble(offset + 23));
        entity.setLocalDoc(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setGuid(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDocNum(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFinished(cursor.getShort(offset + 27) != 0);
        entity.setTransmitted(cursor.getShort(offset + 28) != 0);
        // isSupplier at offset + 29 is the last column, so this method reads columns offset
        // through offset + 29.
        entity.setIsSupplier(cursor.getShort(offset + 29) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EntryApprovalCertificateEntity entity, long rowId) {
        // rowId is the value SQLite returned for the insert, and because _id is INTEGER PRIMARY
        // KEY it equals the stored _id. For example, inserting with a null id into a table whose
        // largest _id is 41 normally yields 42. That value becomes the entity's id and is returned
        // as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EntryApprovalCertificateEntity entity) {
        // A null entity yields a null key, as does an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EntryApprovalCertificateEntity entity) {
        // Unlike getKey, this calls getId on entity directly, so the argument must be non-null. A
        // result of false means the entity has no id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO's update operations run for this entity type, and they
        // locate the row by its _id key.
        return true;
    }
    

}
