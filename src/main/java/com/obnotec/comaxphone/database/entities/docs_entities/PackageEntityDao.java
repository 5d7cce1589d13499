/*
 * Maps PackageEntity objects to the PACKAGE_ENTITY table for greenDAO, using the Long C field as
 * the key, stored in the _id column. Writes go through the two bindValues overloads and loads
 * through readKey and readEntity. After an insert, updateKeyAfterInsert hands the generated row id
 * back to the entity. All of them follow one column order, from ordinal 0 (C) to ordinal 6
 * (parentEntityId). A lazily built, cached query returns the packages whose parentEntityId equals
 * a given parent id.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obnotec.comaxphone.database.entities.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PACKAGE_ENTITY".
 */
public class PackageEntityDao extends AbstractDao<PackageEntity, Long> {

    public static final String TABLENAME = "PACKAGE_ENTITY";

    /**
     * Properties of entity PackageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * C is the only primary-key property; its column is _id, so bind parameter 1 and cursor
         * column offset+0 carry the key.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property BarKod = new Property(1, String.class, "BarKod", false, "BAR_KOD");
        public final static Property OrderC_list = new Property(2, String.class, "orderC_list", false, "ORDER_C_LIST");
        public final static Property AmountInOrder = new Property(3, Integer.class, "amountInOrder", false, "AMOUNT_IN_ORDER");
        public final static Property AmountInLikot = new Property(4, Integer.class, "amountInLikot", false, "AMOUNT_IN_LIKOT");
        public final static Property AspDate = new Property(5, String.class, "AspDate", false, "ASP_DATE");
        public final static Property ParentEntityId = new Property(6, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
    }

    /**
     * Built on first use and then reused. The check-and-build of this field in
     * _queryTransferPackCertificateEntity_Packages is guarded by synchronized (this).
     */
    private Query<PackageEntity> transferPackCertificateEntity_PackagesQuery;

    public PackageEntityDao(DaoConfig config) {
        super(config);
    }

    public PackageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid itself, so an
        // insert that binds no C lets SQLite pick the value.
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"BAR_KOD\" TEXT," + // 1: BarKod
                "\"ORDER_C_LIST\" TEXT," + // 2: orderC_list
                "\"AMOUNT_IN_ORDER\" INTEGER," + // 3: amountInOrder
                "\"AMOUNT_IN_LIKOT\" INTEGER," + // 4: amountInLikot
                "\"ASP_DATE\" TEXT," + // 5: AspDate
                "\"PARENT_ENTITY_ID\" INTEGER);"); // 6: parentEntityId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PackageEntity entity) {
        // The statement is reused across entities, and null fields are skipped below. Clearing
        // first makes those fields go in as SQL NULL instead of keeping the previous entity's
        // values.
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            // When C is null, parameter 1 stays NULL and SQLite assigns the rowid on insert.
            stmt.bindLong(1, C);
        }
 
        String BarKod = entity.getBarKod();
        if (BarKod != null) {
            stmt.bindString(2, BarKod);
        }
 
        String orderC_list = entity.getOrderC_list();
        if (orderC_list != null) {
            stmt.bindString(3, orderC_list);
        }
 
        Integer amountInOrder = entity.getAmountInOrder();
        if (amountInOrder != null) {
            // The Integer counts are widened to long for bindLong and read back with getInt.
            stmt.bindLong(4, amountInOrder);
        }
 
        Integer amountInLikot = entity.getAmountInLikot();
        if (amountInLikot != null) {
            stmt.bindLong(5, amountInLikot);
        }
 
        String AspDate = entity.getAspDate();
        if (AspDate != null) {
            stmt.bindString(6, AspDate);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            // parentEntityId at parameter 7 is the value the parent-id query compares against.
            stmt.bindLong(7, parentEntityId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PackageEntity entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must list the same seven parameters in the same order.
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        String BarKod = entity.getBarKod();
        if (BarKod != null) {
            stmt.bindString(2, BarKod);
        }
 
        String orderC_list = entity.getOrderC_list();
        if (orderC_list != null) {
            stmt.bindString(3, orderC_list);
        }
 
        Integer amountInOrder = entity.getAmountInOrder();
        if (amountInOrder != null) {
            stmt.bindLong(4, amountInOrder);
        }
 
        Integer amountInLikot = entity.getAmountInLikot();
        if (amountInLikot != null) {
            stmt.bindLong(5, amountInLikot);
        }
 
        String AspDate = entity.getAspDate();
        if (AspDate != null) {
            stmt.bindString(6, AspDate);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(7, parentEntityId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at relative column 0 here, so with offset 3 it is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PackageEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull because the primitive getters cannot return null. A
        // NULL AMOUNT_IN_ORDER therefore becomes null, not the 0 set by the entity's field
        // initializer.
        PackageEntity entity = new PackageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // BarKod
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderC_list
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // amountInOrder
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // amountInLikot
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // AspDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // parentEntityId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PackageEntity entity, int offset) {
        // Overwrites all seven fields in place, key included, from the cursor.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBarKod(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderC_list(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAmountInOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAmountInLikot(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAspDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentEntityId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PackageEntity entity, long rowId) {
        // Since _id is the rowid, the insert's rowId is the key. If SQLite stores the row as rowid
        // 8, the entity's C becomes 8 and 8 is returned to the base class.
        entity.setC(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PackageEntity entity) {
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PackageEntity entity) {
        // A null C means the entity has no key yet; in that state an insert lets SQLite choose
        // one.
        return entity.getC() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the packages of a TransferPackCertificateEntity by parent id. */
    public List<PackageEntity> _queryTransferPackCertificateEntity_Packages(Long parentEntityId) {
        // The lock covers only the one-time build, so two threads cannot both build and assign the
        // cached query at the same moment.
        synchronized (this) {
            if (transferPackCertificateEntity_PackagesQuery == null) {
                QueryBuilder<PackageEntity> queryBuilder = queryBuilder();
                // eq(null) creates the query's single parameter slot, index 0, holding a
                // placeholder that setParameter replaces on every call.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                transferPackCertificateEntity_PackagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the query owned by the calling thread. Setting its
        // parameter therefore does not disturb other threads using the same cached query.
        Query<PackageEntity> query = transferPackCertificateEntity_PackagesQuery.forCurrentThread();
        query.setParameter(0, parentEntityId);
        // Returns the package rows whose PARENT_ENTITY_ID equals the given id, each built through
        // readEntity.
        return query.list();
    }

}
