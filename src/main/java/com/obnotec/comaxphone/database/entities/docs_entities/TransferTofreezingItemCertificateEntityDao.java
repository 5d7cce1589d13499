/*
 * A greenDAO DAO that maps TransferTofreezingItemCertificateEntity onto a nine-column SQLite table
 * whose key is "_id". createTable and dropTable manage the schema. bindValues writes entity fields
 * into statement parameters by position, and readEntity reads cursor columns back into entities in
 * the same order. readKey, getKey, hasKey and updateKeyAfterInsert handle the row id. The
 * Properties ordinals, the column list in createTable, the bind indices and the cursor offsets
 * must all stay in the same order, or fields will land in the wrong columns.
 * _queryTransferToFreezingCertificateEntity_Items returns the rows of one parent through a
 * compiled query that is built once and cached.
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
 * DAO for table "TRANSFER_TOFREEZING_ITEM_CERTIFICATE_ENTITY".
*/
public class TransferTofreezingItemCertificateEntityDao extends AbstractDao<TransferTofreezingItemCertificateEntity, Long> {

    /**
     * Must match the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TRANSFER_TOFREEZING_ITEM_CERTIFICATE_ENTITY";

    /**
     * Properties of entity TransferTofreezingItemCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: the bind index is that position plus one, and
         * the cursor index is that position plus offset; for example, Quantity at 5 is bound at 6
         * and read at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        /**
         * The column name has a double underscore and must be spelled the same way as in
         * createTable.
         */
        public final static Property Item_C = new Property(2, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property ItemName = new Property(4, String.class, "itemName", false, "ITEM_NAME");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property PackageBarcode = new Property(6, String.class, "packageBarcode", false, "PACKAGE_BARCODE");
        public final static Property PackageC = new Property(7, String.class, "packageC", false, "PACKAGE_C");
        public final static Property RemainingQuantity = new Property(8, Double.class, "remainingQuantity", false, "REMAINING_QUANTITY");
    }

    /**
     * Built on the first relation query and reused afterwards, with one instance per DAO.
     */
    private Query<TransferTofreezingItemCertificateEntity> transferToFreezingCertificateEntity_ItemsQuery;

    public TransferTofreezingItemCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TransferTofreezingItemCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes "CREATE TABLE IF NOT EXISTS ...", so it
        // does not fail on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid, and an insert
        // with a null id gets a newly assigned value.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_TOFREEZING_ITEM_CERTIFICATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"ITEM__C\" INTEGER," + // 2: item_C
                "\"BARCODE\" TEXT," + // 3: barcode
                "\"ITEM_NAME\" TEXT," + // 4: itemName
                "\"QUANTITY\" REAL," + // 5: quantity
                "\"PACKAGE_BARCODE\" TEXT," + // 6: packageBarcode
                "\"PACKAGE_C\" TEXT," + // 7: packageC
                "\"REMAINING_QUANTITY\" REAL);"); // 8: remainingQuantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_TOFREEZING_ITEM_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferTofreezingItemCertificateEntity entity) {
        // Bindings are cleared first because the statement may be reused; a null field is then
        // simply left unbound and written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Bind indices are 1-based, one above each Property ordinal; id goes to index 1, and an
        // absent id lets SQLite assign one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(3, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(4, barcode);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(5, itemName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        String packageBarcode = entity.getPackageBarcode();
        if (packageBarcode != null) {
            stmt.bindString(7, packageBarcode);
        }
 
        String packageC = entity.getPackageC();
        if (packageC != null) {
            stmt.bindString(8, packageC);
        }
 
        Double remainingQuantity = entity.getRemainingQuantity();
        if (remainingQuantity != null) {
            stmt.bindDouble(9, remainingQuantity);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferTofreezingItemCertificateEntity entity) {
        // Does the same work as the DatabaseStatement overload but for Android's SQLiteStatement;
        // the two overloads must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(3, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(4, barcode);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(5, itemName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        String packageBarcode = entity.getPackageBarcode();
        if (packageBarcode != null) {
            stmt.bindString(7, packageBarcode);
        }
 
        String packageC = entity.getPackageC();
        if (packageC != null) {
            stmt.bindString(8, packageC);
        }
 
        Double remainingQuantity = entity.getRemainingQuantity();
        if (remainingQuantity != null) {
            stmt.bindDouble(9, remainingQuantity);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TransferTofreezingItemCertificateEntity readEntity(Cursor cursor, int offset) {
        // offset lets the cursor carry other columns before this entity's block. Each SQL NULL
        // becomes a null argument here, so a NULL column yields a null field rather than any
        // default.
        TransferTofreezingItemCertificateEntity entity = new TransferTofreezingItemCertificateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item_C
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemName
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packageBarcode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // packageC
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8) // remainingQuantity
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TransferTofreezingItemCertificateEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the
        // constructor-based overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem_C(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setPackageBarcode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPackageC(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemainingQuantity(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TransferTofreezingItemCertificateEntity entity, long rowId) {
        // Writes the new rowid back, so after insert the entity has a key and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TransferTofreezingItemCertificateEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TransferTofreezingItemCertificateEntity entity) {
        // An entity whose id is null is treated as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of TransferToFreezingCertificateEntity. */
    public List<TransferTofreezingItemCertificateEntity> _queryTransferToFreezingCertificateEntity_Items(Long parentEntityId) {
        // The lock makes sure the shared query is built only once even under concurrent first
        // calls.
        synchronized (this) {
            if (transferToFreezingCertificateEntity_ItemsQuery == null) {
                QueryBuilder<TransferTofreezingItemCertificateEntity> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which each call replaces with the
                // real parent id.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                transferToFreezingCertificateEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb other threads using the cached query.
        Query<TransferTofreezingItemCertificateEntity> query = transferToFreezingCertificateEntity_ItemsQuery.forCurrentThread();
        // For example, a parentEntityId of 7 lists every row whose PARENT_ENTITY_ID is 7.
        query.setParameter(0, parentEntityId);
        return query.list();
    }

}
