/*
 * Maps certificate entities to and from rows of one SQLite table through greenDAO's AbstractDao.
 * The ordinal of each Properties entry is the column's position in createTable's column list, the
 * cursor column that readEntity reads at offset plus that ordinal, and one less than the parameter
 * index that bindValues uses. Those three orders must stay aligned. Writes go through bindValues,
 * and reads go through readKey and readEntity. After an insert, updateKeyAfterInsert copies
 * SQLite's row id into the entity. The DaoSession given to the second constructor is handed to
 * every entity that the base class attaches.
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
 * DAO for table "TRANSFER_TO_FREEZING_CERTIFICATE_ENTITY".
*/
public class TransferToFreezingCertificateEntityDao extends AbstractDao<TransferToFreezingCertificateEntity, Long> {

    /**
     * The same table name also appears as a literal inside the createTable and dropTable SQL
     * strings, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "TRANSFER_TO_FREEZING_CERTIFICATE_ENTITY";

    /**
     * Properties of entity TransferToFreezingCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to the "_id" column. It is a
         * boxed Long, so a new entity can carry null and let SQLite assign the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Reference and CompanyC are primitive long properties and their columns are INTEGER NOT
         * NULL, so readEntity reads them without a null check.
         */
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        public final static Property LocalDoc = new Property(3, String.class, "localDoc", false, "LOCAL_DOC");
        /**
         * Date and Time are plain TEXT columns; nothing in this DAO checks or converts their
         * format.
         */
        public final static Property Date = new Property(4, String.class, "Date", false, "DATE");
        public final static Property Time = new Property(5, String.class, "Time", false, "TIME");
        public final static Property Guid = new Property(6, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(7, String.class, "docNum", false, "DOC_NUM");
        public final static Property ToStoreC = new Property(8, String.class, "toStoreC", false, "TO_STORE_C");
        public final static Property ToStoreCode = new Property(9, String.class, "toStoreCode", false, "TO_STORE_CODE");
        public final static Property ToStoreName = new Property(10, String.class, "toStoreName", false, "TO_STORE_NAME");
        public final static Property FromStoreC = new Property(11, String.class, "fromStoreC", false, "FROM_STORE_C");
        public final static Property FromStoreCode = new Property(12, String.class, "fromStoreCode", false, "FROM_STORE_CODE");
        public final static Property FromStoreName = new Property(13, String.class, "fromStoreName", false, "FROM_STORE_NAME");
        public final static Property Remarks = new Property(14, String.class, "remarks", false, "REMARKS");
        public final static Property RemarksIn = new Property(15, String.class, "remarksIn", false, "REMARKS_IN");
        /**
         * Finished and Transmitted are boolean properties stored in INTEGER NOT NULL columns as 1
         * or 0.
         */
        public final static Property Finished = new Property(16, boolean.class, "finished", false, "FINISHED");
        public final static Property Details = new Property(17, String.class, "details", false, "DETAILS");
        public final static Property Transmitted = new Property(18, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property FinishDate = new Property(19, String.class, "FinishDate", false, "FINISH_DATE");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity hands
     * null to each entity.
     */
    private DaoSession daoSession;


    public TransferToFreezingCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TransferToFreezingCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the concatenated SQL valid, giving "CREATE
        // TABLE IF NOT EXISTS \"...\"".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the ordinals. For example, FINISHED is the 17th column, so it
        // has ordinal 16, cursor column offset+16 and bind index 17.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_TO_FREEZING_CERTIFICATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"LOCAL_DOC\" TEXT," + // 3: localDoc
                "\"DATE\" TEXT," + // 4: Date
                "\"TIME\" TEXT," + // 5: Time
                "\"GUID\" TEXT," + // 6: guid
                "\"DOC_NUM\" TEXT," + // 7: docNum
                "\"TO_STORE_C\" TEXT," + // 8: toStoreC
                "\"TO_STORE_CODE\" TEXT," + // 9: toStoreCode
                "\"TO_STORE_NAME\" TEXT," + // 10: toStoreName
                "\"FROM_STORE_C\" TEXT," + // 11: fromStoreC
                "\"FROM_STORE_CODE\" TEXT," + // 12: fromStoreCode
                "\"FROM_STORE_NAME\" TEXT," + // 13: fromStoreName
                "\"REMARKS\" TEXT," + // 14: remarks
                "\"REMARKS_IN\" TEXT," + // 15: remarksIn
                "\"FINISHED\" INTEGER NOT NULL ," + // 16: finished
                "\"DETAILS\" TEXT," + // 17: details
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 18: transmitted
                "\"FINISH_DATE\" TEXT);"); // 19: FinishDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_TO_FREEZING_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at its ordinal plus one, because statement parameters are 1-based: id goes
     * to 1 and FinishDate to 20. clearBindings runs first so that a null field leaves its
     * parameter unbound, which writes NULL. Without it, a reused statement would keep the previous
     * entity's value for that parameter.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferToFreezingCertificateEntity entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the INTEGER PRIMARY KEY column receives NULL
        // and SQLite picks a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(4, localDoc);
        }
 
        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(5, Date);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(6, Time);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(7, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(8, docNum);
        }
 
        String toStoreC = entity.getToStoreC();
        if (toStoreC != null) {
            stmt.bindString(9, toStoreC);
        }
 
        String toStoreCode = entity.getToStoreCode();
        if (toStoreCode != null) {
            stmt.bindString(10, toStoreCode);
        }
 
        String toStoreName = entity.getToStoreName();
        if (toStoreName != null) {
            stmt.bindString(11, toStoreName);
        }
 
        String fromStoreC = entity.getFromStoreC();
        if (fromStoreC != null) {
            stmt.bindString(12, fromStoreC);
        }
 
        String fromStoreCode = entity.getFromStoreCode();
        if (fromStoreCode != null) {
            stmt.bindString(13, fromStoreCode);
        }
 
        String fromStoreName = entity.getFromStoreName();
        if (fromStoreName != null) {
            stmt.bindString(14, fromStoreName);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(15, remarks);
        }
 
        String remarksIn = entity.getRemarksIn();
        if (remarksIn != null) {
            stmt.bindString(16, remarksIn);
        }
        // Booleans become 1L or 0L to fit the INTEGER NOT NULL column; for example, finished true
        // binds 1 at index 17.
        stmt.bindLong(17, entity.getFinished() ? 1L: 0L);
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(18, details);
        }
        // Transmitted uses the same 1L/0L encoding at index 19, which matches the TRANSMITTED
        // column's ordinal of 18.
        stmt.bindLong(19, entity.getTransmitted() ? 1L: 0L);
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(20, FinishDate);
        }
    }

    /**
     * Performs the same mapping for Android's SQLiteStatement; any change to the index order must
     * be made identically in the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferToFreezingCertificateEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(4, localDoc);
        }
 
        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(5, Date);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(6, Time);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(7, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(8, docNum);
        }
 
        String toStoreC = entity.getToStoreC();
        if (toStoreC != null) {
            stmt.bindString(9, toStoreC);
        }
 
        String toStoreCode = entity.getToStoreCode();
        if (toStoreCode != null) {
            stmt.bindString(10, toStoreCode);
        }
 
        String toStoreName = entity.getToStoreName();
        if (toStoreName != null) {
            stmt.bindString(11, toStoreName);
        }
 
        String fromStoreC = entity.getFromStoreC();
        if (fromStoreC != null) {
            stmt.bindString(12, fromStoreC);
        }
 
        String fromStoreCode = entity.getFromStoreCode();
        if (fromStoreCode != null) {
            stmt.bindString(13, fromStoreCode);
        }
 
        String fromStoreName = entity.getFromStoreName();
        if (fromStoreName != null) {
            stmt.bindString(14, fromStoreName);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(15, remarks);
        }
 
        String remarksIn = entity.getRemarksIn();
        if (remarksIn != null) {
            stmt.bindString(16, remarksIn);
        }
        stmt.bindLong(17, entity.getFinished() ? 1L: 0L);
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(18, details);
        }
        stmt.bindLong(19, entity.getTransmitted() ? 1L: 0L);
 
        String FinishDate = entity.getFinishDate();
        if (FinishDate != null) {
            stmt.bindString(20, FinishDate);
        }
    }

    /**
     * Runs the base attach first and then gives the entity this DAO's session, which is null if
     * the DAO was built without one.
     */
    @Override
    protected final void attachEntity(TransferToFreezingCertificateEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Only the key column at offset+0 is read; a NULL there yields a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransferToFreezingCertificateEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset+0 through offset+19, passing constructor
        // arguments in ordinal order. For example, with offset 0, finished comes from column 16
        // and FinishDate from column 19. TEXT columns and the id become null when NULL. Boolean
        // columns go through getShort(...) != 0, so any nonzero value reads as true.
        TransferToFreezingCertificateEntity entity = new TransferToFreezingCertificateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reference
            cursor.getLong(offset + 2), // companyC
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localDoc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // guid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // docNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // toStoreC
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // toStoreCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // toStoreName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fromStoreC
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fromStoreCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fromStoreName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remarks
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remarksIn
            cursor.getShort(offset + 16) != 0, // finished
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // details
            cursor.getShort(offset + 18) != 0, // transmitted
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // FinishDate
        );
        return entity;
    }

     /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransferToFreezingCertificateEntity entity, int offset) {
        // Overwrites every field of an existing entity, id included, using the same column
        // positions and null handling as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setLocalDoc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDocNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToStoreC(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToStoreCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToStoreName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFromStoreC(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFromStoreCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFromStoreName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemarks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemarksIn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // A stored 0 gives false and any other value gives true, mirroring the 1/0 written by
        // bindValues.
        entity.setFinished(cursor.getShort(offset + 16) != 0);
        entity.setDetails(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTransmitted(cursor.getShort(offset + 18) != 0);
        entity.setFinishDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TransferToFreezingCertificateEntity entity, long rowId) {
        // Copies SQLite's row id into the entity so that later hasKey and getKey calls see it; for
        // example, an insert returning 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransferToFreezingCertificateEntity entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TransferToFreezingCertificateEntity entity) {
        // True once id is set, either by the caller or by updateKeyAfterInsert; unlike getKey,
        // this method dereferences the entity directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
