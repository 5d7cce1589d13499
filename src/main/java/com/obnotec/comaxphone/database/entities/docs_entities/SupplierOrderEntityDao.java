/*
 * Maps supplier order entities to and from the SUPPLIER_ORDER_ENTITY SQLite table for greenDAO.
 * The Properties ordinals, the column order in createTable, the cursor offsets read in readEntity
 * and the bind slots in bindValues all follow one fixed order of 21 columns, so any added or moved
 * field must change all four in step. Writes go through bindValues, reads go through readKey and
 * readEntity, and attachEntity hands the session to each loaded entity. That session is what lets
 * the entity's own delete, update, refresh and item-list lookups work.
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

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * DAO for table "SUPPLIER_ORDER_ENTITY".
*/
public class SupplierOrderEntityDao extends AbstractDao<SupplierOrderEntity, Long> {

    /**
     * Table name quoted in the CREATE and DROP statements below; the queries built by the base
     * class also rely on it.
     */
    public static final String TABLENAME = "SUPPLIER_ORDER_ENTITY";

    /**
     * Properties of entity SupplierOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property, mapped to the "_id" column; readKey and
         * readEntity read the key at cursor offset + 0 because of this.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal is also the cursor offset used in readEntity, and ordinal + 1 is the bind
         * slot in bindValues (for example, Reference is ordinal 1 and is bound at slot 2).
         */
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property Reference2 = new Property(2, long.class, "reference2", false, "REFERENCE2");
        public final static Property CompanyC = new Property(3, long.class, "companyC", false, "COMPANY_C");
        public final static Property StoreC = new Property(4, String.class, "storeC", false, "STORE_C");
        public final static Property StoreCode = new Property(5, long.class, "storeCode", false, "STORE_CODE");
        public final static Property StoreNm = new Property(6, String.class, "storeNm", false, "STORE_NM");
        public final static Property SupplierC = new Property(7, long.class, "supplierC", false, "SUPPLIER_C");
        public final static Property SupplierName = new Property(8, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static Property SupplierCode = new Property(9, String.class, "supplierCode", false, "SUPPLIER_CODE");
        public final static Property SignatureBase64 = new Property(10, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property Date = new Property(11, String.class, "date", false, "DATE");
        public final static Property Time = new Property(12, String.class, "time", false, "TIME");
        public final static Property Details = new Property(13, String.class, "details", false, "DETAILS");
        public final static Property Remarks = new Property(14, String.class, "remarks", false, "REMARKS");
        public final static Property LocalDoc = new Property(15, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(16, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(17, String.class, "docNum", false, "DOC_NUM");
        public final static Property DiscountDoc = new Property(18, double.class, "discountDoc", false, "DISCOUNT_DOC");
        public final static Property Finished = new Property(19, boolean.class, "finished", false, "FINISHED");
        /**
         * Booleans are stored as INTEGER columns holding 1 or 0, and readEntity turns any non-zero
         * value back into true.
         */
        public final static Property Transmitted = new Property(20, boolean.class, "transmitted", false, "TRANSMITTED");
    };

    /**
     * Null when the single-argument constructor is used; attachEntity then passes null, so loaded
     * entities stay detached and their delete, update and refresh calls throw DaoException.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so entities it loads cannot resolve their items or act on
     * themselves.
     */
    public SupplierOrderEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class and also kept here, because attachEntity needs it to
     * wire each loaded entity.
     */
    public SupplierOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and is a no-op
        // on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while String and Long fields may hold NULL, which
        // matches the isNull checks in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_ORDER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"REFERENCE2\" INTEGER NOT NULL ," + // 2: reference2
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 3: companyC
                "\"STORE_C\" TEXT," + // 4: storeC
                "\"STORE_CODE\" INTEGER NOT NULL ," + // 5: storeCode
                "\"STORE_NM\" TEXT," + // 6: storeNm
                "\"SUPPLIER_C\" INTEGER NOT NULL ," + // 7: supplierC
                "\"SUPPLIER_NAME\" TEXT," + // 8: supplierName
                "\"SUPPLIER_CODE\" TEXT," + // 9: supplierCode
                "\"SIGNATURE_BASE64\" TEXT," + // 10: signatureBase64
                "\"DATE\" TEXT," + // 11: date
                "\"TIME\" TEXT," + // 12: time
                "\"DETAILS\" TEXT," + // 13: details
                "\"REMARKS\" TEXT," + // 14: remarks
                "\"LOCAL_DOC\" TEXT," + // 15: localDoc
                "\"GUID\" TEXT," + // 16: guid
                "\"DOC_NUM\" TEXT," + // 17: docNum
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 18: discountDoc
                "\"FINISHED\" INTEGER NOT NULL ," + // 19: finished
                "\"TRANSMITTED\" INTEGER NOT NULL );"); // 20: transmitted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_ORDER_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds the 21 fields in column order, using 1-based slots. Slot 1 is the id, and slot 21 is
     * transmitted.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierOrderEntity entity) {
        // Clearing first matters because the statement is reused: a null field is simply not
        // bound, so without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns a new rowid to the INTEGER PRIMARY
        // KEY on insert; updateKeyAfterInsert then writes that rowid back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getReference2());
        stmt.bindLong(4, entity.getCompanyC());
 
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(5, storeC);
        }
        stmt.bindLong(6, entity.getStoreCode());
 
        String storeNm = entity.getStoreNm();
        if (storeNm != null) {
            stmt.bindString(7, storeNm);
        }
        stmt.bindLong(8, entity.getSupplierC());
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(9, supplierName);
        }
 
        String supplierCode = entity.getSupplierCode();
        if (supplierCode != null) {
            stmt.bindString(10, supplierCode);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(11, signatureBase64);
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
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(16, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(17, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(18, docNum);
        }
        stmt.bindDouble(19, entity.getDiscountDoc());
        // Boolean true is written as 1 and false as 0; for example, a finished but untransmitted
        // order binds 1 at slot 20 and 0 at slot 21.
        stmt.bindLong(20, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(21, entity.getTransmitted() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, written against the raw Android statement
     * type; both must stay identical when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierOrderEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getReference2());
        stmt.bindLong(4, entity.getCompanyC());
 
        String storeC = entity.getStoreC();
        if (storeC != null) {
            stmt.bindString(5, storeC);
        }
        stmt.bindLong(6, entity.getStoreCode());
 
        String storeNm = entity.getStoreNm();
        if (storeNm != null) {
            stmt.bindString(7, storeNm);
        }
        stmt.bindLong(8, entity.getSupplierC());
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(9, supplierName);
        }
 
        String supplierCode = entity.getSupplierCode();
        if (supplierCode != null) {
            stmt.bindString(10, supplierCode);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(11, signatureBase64);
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
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(16, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(17, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(18, docNum);
        }
        stmt.bindDouble(19, entity.getDiscountDoc());
        stmt.bindLong(20, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(21, entity.getTransmitted() ? 1L: 0L);
    }

    /**
     * Each entity loaded or inserted through this DAO gets the session here. Without it, getItems
     * and the entity's delete, update and refresh throw DaoException.
     */
    @Override
    protected final void attachEntity(SupplierOrderEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Returns null when the _id column is NULL, so the key is a Long and never a default of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SupplierOrderEntity readEntity(Cursor cursor, int offset) {
        // Goes through the all-fields constructor, not the one that takes a SupplierEntity, so no
        // new local document number or GUID is generated for rows that already exist.
        SupplierOrderEntity entity = new SupplierOrderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reference
            cursor.getLong(offset + 2), // reference2
            cursor.getLong(offset + 3), // companyC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // storeC
            cursor.getLong(offset + 5), // storeCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // storeNm
            cursor.getLong(offset + 7), // supplierC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // supplierName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // supplierCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // signatureBase64
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // date
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // details
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remarks
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // localDoc
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // guid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // docNum
            cursor.getDouble(offset + 18), // discountDoc
            cursor.getShort(offset + 19) != 0, // finished
            cursor.getShort(offset + 20) != 0 // transmitted
        );
        // The returned entity is not yet attached; attachEntity gives it its session separately.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SupplierOrderEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setReference2(cursor.getLong(offset + 2));
        entity.setCompanyC(cursor.getLong(offset + 3));
        entity.setStoreC(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStoreCode(cursor.getLong(offset + 5));
        entity.setStoreNm(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSupplierC(cursor.getLong(offset + 7));
        entity.setSupplierName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSupplierCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSignatureBase64(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDetails(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemarks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalDoc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGuid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDocNum(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDiscountDoc(cursor.getDouble(offset + 18));
        entity.setFinished(cursor.getShort(offset + 19) != 0);
        // Any stored value other than 0 reads as true, so the 1/0 written by bindValues
        // round-trips exactly.
        entity.setTransmitted(cursor.getShort(offset + 20) != 0);
     }
    
    /**
     * Called after an insert with the rowid SQLite assigned; for example, a new order inserted
     * with id null gets id 7 if 7 is the new rowid.
     */
    @Override
    protected final Long updateKeyAfterInsert(SupplierOrderEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SupplierOrderEntity entity) {
        // Returns null for a null entity rather than failing, and also returns null for an entity
        // that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id exists, whether it was set by the caller, read from a row or assigned after
     * insert.
     */
    @Override
    public boolean hasKey(SupplierOrderEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class run update statements on this table, and the entity's
     * update() method depends on that.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
