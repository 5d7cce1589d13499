/*
 * Maps TransferPackCertificateEntity objects to and from rows of a 13-column SQLite table through
 * greenDAO. createTable and dropTable manage the schema. The two bindValues methods write an
 * entity into a prepared statement using 1-based parameter indexes. Both readEntity methods read
 * columns back at the cursor offset plus the column's 0-based position, so both paths must follow
 * the Properties ordinals. The selectedOrders list is stored as one TEXT value by a single
 * GreenConverter shared by the write and read paths, and attachEntity passes the session to each
 * entity this DAO hands out.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obnotec.comaxphone.database.GreenConverter;
import com.obnotec.comaxphone.database.entities.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
*  DAO for table "TRANSFER_PACK_CERTIFICATE_ENTITY".
*/
public class TransferPackCertificateEntityDao extends AbstractDao<TransferPackCertificateEntity, Long> {

    /**
     * Table name used in the CREATE and DROP statements below; it must match the quoted name in
     * both.
     */
    public static final String TABLENAME = "TRANSFER_PACK_CERTIFICATE_ENTITY";

    /**
     * Properties of entity TransferPackCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal equals the cursor column position in readEntity and is one less than the
         * bind index in bindValues. Id is the only key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Reference = new Property(1, long.class, "reference", false, "REFERENCE");
        public final static Property CompanyC = new Property(2, long.class, "companyC", false, "COMPANY_C");
        public final static Property FromDate = new Property(3, String.class, "fromDate", false, "FROM_DATE");
        public final static Property ToDate = new Property(4, String.class, "toDate", false, "TO_DATE");
        public final static Property Remarks = new Property(5, String.class, "remarks", false, "REMARKS");
        public final static Property RemarksIn = new Property(6, String.class, "remarksIn", false, "REMARKS_IN");
        /**
         * The property names for the store codes start with a capital letter and must be used
         * exactly so wherever they are referenced by name.
         */
        public final static Property FromStoreC = new Property(7, String.class, "FromStoreC", false, "FROM_STORE_C");
        public final static Property ToStoreC = new Property(8, String.class, "ToStoreC", false, "TO_STORE_C");
        /**
         * Boolean properties are stored as INTEGER 0 or 1 rather than a native boolean.
         */
        public final static Property Finished = new Property(9, boolean.class, "finished", false, "FINISHED");
        public final static Property Details = new Property(10, String.class, "details", false, "DETAILS");
        public final static Property Transmitted = new Property(11, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property SelectedOrders = new Property(12, String.class, "selectedOrders", false, "SELECTED_ORDERS");
    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands null
     * to each entity.
     */
    private DaoSession daoSession;

    /**
     * One converter instance per DAO, used both when binding selectedOrders and when reading it
     * back, so the two directions stay consistent.
     */
    private final GreenConverter selectedOrdersConverter = new GreenConverter();

    public TransferPackCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TransferPackCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backing primitive fields are NOT NULL, while object fields are nullable; "_id
        // INTEGER PRIMARY KEY" lets SQLite assign the row id when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_PACK_CERTIFICATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE\" INTEGER NOT NULL ," + // 1: reference
                "\"COMPANY_C\" INTEGER NOT NULL ," + // 2: companyC
                "\"FROM_DATE\" TEXT," + // 3: fromDate
                "\"TO_DATE\" TEXT," + // 4: toDate
                "\"REMARKS\" TEXT," + // 5: remarks
                "\"REMARKS_IN\" TEXT," + // 6: remarksIn
                "\"FROM_STORE_C\" TEXT," + // 7: FromStoreC
                "\"TO_STORE_C\" TEXT," + // 8: ToStoreC
                "\"FINISHED\" INTEGER NOT NULL ," + // 9: finished
                "\"DETAILS\" TEXT," + // 10: details
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 11: transmitted
                "\"SELECTED_ORDERS\" TEXT);"); // 12: selectedOrders
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_PACK_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferPackCertificateEntity entity) {
        // Statements are reused between entities, and null fields below skip binding, so without
        // clearing, a previous entity's value would remain in that parameter instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL so SQLite picks the row id on insert;
        // updateKeyAfterInsert then copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
 
        String fromDate = entity.getFromDate();
        if (fromDate != null) {
            stmt.bindString(4, fromDate);
        }
 
        String toDate = entity.getToDate();
        if (toDate != null) {
            stmt.bindString(5, toDate);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(6, remarks);
        }
 
        String remarksIn = entity.getRemarksIn();
        if (remarksIn != null) {
            stmt.bindString(7, remarksIn);
        }
 
        String FromStoreC = entity.getFromStoreC();
        if (FromStoreC != null) {
            stmt.bindString(8, FromStoreC);
        }
 
        String ToStoreC = entity.getToStoreC();
        if (ToStoreC != null) {
            stmt.bindString(9, ToStoreC);
        }
        // true is written as 1 and false as 0; readEntity reverses this with getShort != 0, so any
        // non-zero stored value reads as true.
        stmt.bindLong(10, entity.getFinished() ? 1L: 0L);
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(11, details);
        }
        stmt.bindLong(12, entity.getTransmitted() ? 1L: 0L);
 
        List<String> selectedOrders = entity.getSelectedOrders();
        if (selectedOrders != null) {
            // A null list leaves the column NULL, and readEntity turns NULL back into null without
            // calling the converter, so a null list survives a round trip.
            stmt.bindString(13, selectedOrdersConverter.convertToDatabaseValue(selectedOrders));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for the Android SQLiteStatement type; the
     * two must be kept identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferPackCertificateEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReference());
        stmt.bindLong(3, entity.getCompanyC());
 
        String fromDate = entity.getFromDate();
        if (fromDate != null) {
            stmt.bindString(4, fromDate);
        }
 
        String toDate = entity.getToDate();
        if (toDate != null) {
            stmt.bindString(5, toDate);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(6, remarks);
        }
 
        String remarksIn = entity.getRemarksIn();
        if (remarksIn != null) {
            stmt.bindString(7, remarksIn);
        }
 
        String FromStoreC = entity.getFromStoreC();
        if (FromStoreC != null) {
            stmt.bindString(8, FromStoreC);
        }
 
        String ToStoreC = entity.getToStoreC();
        if (ToStoreC != null) {
            stmt.bindString(9, ToStoreC);
        }
        stmt.bindLong(10, entity.getFinished() ? 1L: 0L);
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(11, details);
        }
        stmt.bindLong(12, entity.getTransmitted() ? 1L: 0L);
 
        List<String> selectedOrders = entity.getSelectedOrders();
        if (selectedOrders != null) {
            stmt.bindString(13, selectedOrdersConverter.convertToDatabaseValue(selectedOrders));
        }
    }

    @Override
    protected final void attachEntity(TransferPackCertificateEntity entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its own relation and persistence calls can reach
        // the database.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransferPackCertificateEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order; offset lets this read a row where this
        // table's columns start later, e.g. with offset 5 reference comes from cursor column 6.
        TransferPackCertificateEntity entity = new TransferPackCertificateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reference
            cursor.getLong(offset + 2), // companyC
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // toDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remarks
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remarksIn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // FromStoreC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ToStoreC
            cursor.getShort(offset + 9) != 0, // finished
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // details
            cursor.getShort(offset + 11) != 0, // transmitted
            cursor.isNull(offset + 12) ? null : selectedOrdersConverter.convertToEntityProperty(cursor.getString(offset + 12)) // selectedOrders
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransferPackCertificateEntity entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference(cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.getLong(offset + 2));
        entity.setFromDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemarks(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemarksIn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromStoreC(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToStoreC(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFinished(cursor.getShort(offset + 9) != 0);
        entity.setDetails(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTransmitted(cursor.getShort(offset + 11) != 0);
        entity.setSelectedOrders(cursor.isNull(offset + 12) ? null : selectedOrdersConverter.convertToEntityProperty(cursor.getString(offset + 12)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TransferPackCertificateEntity entity, long rowId) {
        // The row id returned by the insert becomes the entity id, so later update or delete calls
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransferPackCertificateEntity entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TransferPackCertificateEntity entity) {
        // True once an id exists, whether set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to greenDAO that rows of this table may be changed in place.
        return true;
    }
    
}
