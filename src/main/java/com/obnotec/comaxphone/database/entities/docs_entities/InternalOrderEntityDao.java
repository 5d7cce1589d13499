/*
 * Maps InternalOrderEntity objects to rows of the INTERNAL_ORDER_ENTITY table for greenDAO and
 * back again. On insert or update, AbstractDao calls bindValues to fill a prepared statement, and
 * then updateKeyAfterInsert writes the new row id back into the entity. When loading, it calls
 * readKey and readEntity, and attachEntity hands the shared DaoSession to each loaded entity. The
 * Properties ordinals, the column order in createTable, the bind parameter numbers (ordinal + 1)
 * and the cursor columns (offset + ordinal) all follow one layout, so adding or reordering a
 * column means changing all four together.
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
 * DAO for table "INTERNAL_ORDER_ENTITY".
*/
public class InternalOrderEntityDao extends AbstractDao<InternalOrderEntity, Long> {

    /**
     * Table name used in the SQL strings below; it has to match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "INTERNAL_ORDER_ENTITY";

    /**
     * Properties of entity InternalOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column offset + 0 and bind parameter 1. The true flag marks it as
         * the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Reference = new Property(1, String.class, "reference", false, "REFERENCE");
        /**
         * A primitive long, so the column is INTEGER NOT NULL: it is always bound and read back
         * without a null check.
         */
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property LocalDoc = new Property(5, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(6, String.class, "guid", false, "GUID");
        public final static Property ToStoreC = new Property(7, long.class, "toStoreC", false, "TO_STORE_C");
        public final static Property ToStoreCode = new Property(8, String.class, "toStoreCode", false, "TO_STORE_CODE");
        public final static Property ToStoreName = new Property(9, String.class, "toStoreName", false, "TO_STORE_NAME");
        public final static Property FromStoreC = new Property(10, long.class, "fromStoreC", false, "FROM_STORE_C");
        public final static Property FromStoreCode = new Property(11, String.class, "fromStoreCode", false, "FROM_STORE_CODE");
        public final static Property FromStoreName = new Property(12, String.class, "fromStoreName", false, "FROM_STORE_NAME");
        public final static Property Remarks = new Property(13, String.class, "remarks", false, "REMARKS");
        public final static Property SignatureBase64 = new Property(14, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property DocNum = new Property(15, String.class, "docNum", false, "DOC_NUM");
        /**
         * A boolean stored as INTEGER NOT NULL that holds 1 or 0. bindValues writes it and
         * readEntity decodes it.
         */
        public final static Property Finished = new Property(16, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(17, boolean.class, "transmitted", false, "TRANSMITTED");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;

    public InternalOrderEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * greenDAO uses this constructor when it builds the DAO inside a DaoSession, which lets
     * attachEntity connect loaded entities to that session.
     */
    public InternalOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTERNAL_ORDER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" TEXT," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"DATE\" TEXT," + // 3: date
                "\"TIME\" TEXT," + // 4: time
                "\"LOCAL_DOC\" TEXT," + // 5: localDoc
                "\"GUID\" TEXT," + // 6: guid
                "\"TO_STORE_C\" INTEGER NOT NULL ," + // 7: toStoreC
                "\"TO_STORE_CODE\" TEXT," + // 8: toStoreCode
                "\"TO_STORE_NAME\" TEXT," + // 9: toStoreName
                "\"FROM_STORE_C\" INTEGER NOT NULL ," + // 10: fromStoreC
                "\"FROM_STORE_CODE\" TEXT," + // 11: fromStoreCode
                "\"FROM_STORE_NAME\" TEXT," + // 12: fromStoreName
                "\"REMARKS\" TEXT," + // 13: remarks
                "\"SIGNATURE_BASE64\" TEXT," + // 14: signatureBase64
                "\"DOC_NUM\" TEXT," + // 15: docNum
                "\"FINISHED\" INTEGER NOT NULL ," + // 16: finished
                "\"TRANSMITTED\" INTEGER NOT NULL);"); // 17: transmitted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERNAL_ORDER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InternalOrderEntity entity) {
        // The statement is reused for every entity. Clearing first resets all 18 parameters to
        // NULL, so a null field is never sent with the previous entity's value.
        stmt.clearBindings();

        // A null id is left unbound and so goes in as NULL. SQLite then assigns a rowid to the
        // INTEGER PRIMARY KEY, which updateKeyAfterInsert copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(2, reference);
        }
 
        // Bind parameters count from 1, so companyC (ordinal 2) goes to parameter 3. It is bound
        // unconditionally because the getter returns a primitive.
        stmt.bindLong(3, entity.getCompanyC());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(6, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(7, guid);
        }
 
        stmt.bindLong(8, entity.getToStoreC());
 
        String toStoreCode = entity.getToStoreCode();
        if (toStoreCode != null) {
            stmt.bindString(9, toStoreCode);
        }
 
        String toStoreName = entity.getToStoreName();
        if (toStoreName != null) {
            stmt.bindString(10, toStoreName);
        }
 
        stmt.bindLong(11, entity.getFromStoreC());
 
        String fromStoreCode = entity.getFromStoreCode();
        if (fromStoreCode != null) {
            stmt.bindString(12, fromStoreCode);
        }
 
        String fromStoreName = entity.getFromStoreName();
        if (fromStoreName != null) {
            stmt.bindString(13, fromStoreName);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(14, remarks);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(15, signatureBase64);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(16, docNum);
        }
 
        // The boolean becomes 1 or 0. For example, finished == true binds 1 at parameter 17, which
        // readEntity reads back from column offset + 16.
        stmt.bindLong(17, entity.getFinished() ? 1L: 0L);
 
        stmt.bindLong(18, entity.getTransmitted() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InternalOrderEntity entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement.
        // The two bodies have to stay identical or the two paths will write different rows.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(2, reference);
        }
 
        stmt.bindLong(3, entity.getCompanyC());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(6, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(7, guid);
        }
 
        stmt.bindLong(8, entity.getToStoreC());
 
        String toStoreCode = entity.getToStoreCode();
        if (toStoreCode != null) {
            stmt.bindString(9, toStoreCode);
        }
 
        String toStoreName = entity.getToStoreName();
        if (toStoreName != null) {
            stmt.bindString(10, toStoreName);
        }
 
        stmt.bindLong(11, entity.getFromStoreC());
 
        String fromStoreCode = entity.getFromStoreCode();
        if (fromStoreCode != null) {
            stmt.bindString(12, fromStoreCode);
        }
 
        String fromStoreName = entity.getFromStoreName();
        if (fromStoreName != null) {
            stmt.bindString(13, fromStoreName);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(14, remarks);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(15, signatureBase64);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(16, docNum);
        }
 
        stmt.bindLong(17, entity.getFinished() ? 1L: 0L);
 
        stmt.bindLong(18, entity.getTransmitted() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(InternalOrderEntity entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives this DAO's session (null
        // if the one-argument constructor was used).
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, so the key can be found without building the whole entity. A
        // NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InternalOrderEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which here matches the column
        // order. Nullable TEXT columns give null when NULL, the NOT NULL integer columns are read
        // directly, and booleans are nonzero tests.
        InternalOrderEntity entity = new InternalOrderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // reference
            cursor.getLong(offset + 2), // companyC
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localDoc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // guid
            cursor.getLong(offset + 7), // toStoreC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // toStoreCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // toStoreName
            cursor.getLong(offset + 10), // fromStoreC
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fromStoreCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fromStoreName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remarks
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // signatureBase64
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // docNum
            cursor.getShort(offset + 16) != 0, // finished
            cursor.getShort(offset + 17) != 0 // transmitted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InternalOrderEntity entity, int offset) {
        // Fills an existing instance in place instead of making a new one. Every field is
        // overwritten, including with null, so nothing from the entity's earlier state is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalDoc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToStoreC(cursor.getLong(offset + 7));
        entity.setToStoreCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToStoreName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFromStoreC(cursor.getLong(offset + 10));
        entity.setFromStoreCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFromStoreName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemarks(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSignatureBase64(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDocNum(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Any nonzero stored value reads as true. A 0 reads as false.
        entity.setFinished(cursor.getShort(offset + 16) != 0);
        entity.setTransmitted(cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InternalOrderEntity entity, long rowId) {
        // Called after an insert: the row id SQLite assigned becomes the entity's id and is also
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InternalOrderEntity entity) {
        // Unlike hasKey, this accepts a null entity and returns a null key for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InternalOrderEntity entity) {
        // True once the entity has an id, whether set by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets readEntity(cursor, entity, offset) refresh existing instances in
        // place.
        return true;
    }
    
}
