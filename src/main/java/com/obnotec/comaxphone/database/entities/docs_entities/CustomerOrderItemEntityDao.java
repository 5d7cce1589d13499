/*
 * Maps CustomerOrderItemEntity, one line of a customer order, to and from a nine-column SQLite
 * table, and loads the lines that belong to one parent order. bindValues writes each field into
 * the statement slot one above its Properties ordinal, and readEntity reads columns at offset plus
 * ordinal, so Properties, the CREATE TABLE text and both directions must keep the same order.
 * Nullable fields are bound only when non-null. currentPrice and discount are primitives that are
 * always bound and sit in NOT NULL columns. _queryCustomerOrderEntity_Items builds its query once,
 * caches it in a field shared by all threads, and then runs a per-thread copy with the parent id
 * filled in.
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
 * DAO for table "CUSTOMER_ORDER_ITEM_ENTITY".
*/
public class CustomerOrderItemEntityDao extends AbstractDao<CustomerOrderItemEntity, Long> {

    public static final String TABLENAME = "CUSTOMER_ORDER_ITEM_ENTITY";

    /**
     * Properties of entity CustomerOrderItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: readEntity reads it at offset+0 and bindValues binds it at index
         * 1. Every other property follows the same plus-one rule.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        public final static Property Item_C = new Property(2, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property Size = new Property(6, String.class, "size", false, "SIZE");
        /**
         * Uses double.class, not Double.class, because the entity holds this value as a primitive,
         * so a bound entity can never put null in this column.
         */
        public final static Property CurrentPrice = new Property(7, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property Discount = new Property(8, double.class, "discount", false, "DISCOUNT");
    }

    /**
     * Built lazily on the first call of _queryCustomerOrderEntity_Items and reused afterwards. It
     * is created while holding this DAO's monitor.
     */
    private Query<CustomerOrderItemEntity> customerOrderEntity_ItemsQuery;

    public CustomerOrderItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerOrderItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CURRENT_PRICE and DISCOUNT are NOT NULL; the other columns accept NULL, matching the
        // boxed entity fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_ORDER_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"ITEM__C\" INTEGER," + // 2: item_C
                "\"BARCODE\" TEXT," + // 3: barcode
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"QUANTITY\" REAL," + // 5: quantity
                "\"SIZE\" TEXT," + // 6: size
                "\"CURRENT_PRICE\" REAL NOT NULL ," + // 7: currentPrice
                "\"DISCOUNT\" REAL NOT NULL);"); // 8: discount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_ORDER_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerOrderItemEntity entity) {
        // Clearing first resets every slot to NULL, so on a reused statement a skipped null field
        // does not keep the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id goes in as NULL, which the INTEGER PRIMARY KEY column turns into a new
            // row id.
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
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(7, size);
        }
 
        // There is no null check here because currentPrice and discount are primitive doubles.
        // Slots 8 and 9 are therefore always bound, which satisfies the NOT NULL columns.
        stmt.bindDouble(8, entity.getCurrentPrice());
 
        stmt.bindDouble(9, entity.getDiscount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerOrderItemEntity entity) {
        // Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement; keep
        // both in step.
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
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(7, size);
        }
 
        stmt.bindDouble(8, entity.getCurrentPrice());
 
        stmt.bindDouble(9, entity.getDiscount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomerOrderItemEntity readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns map directly: 0 is id, 5 is quantity, 7 is currentPrice and 8
        // is discount. Nullable fields go through isNull first, while price and discount are read
        // straight as doubles.
        CustomerOrderItemEntity entity = new CustomerOrderItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item_C
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // size
            cursor.getDouble(offset + 7), // currentPrice
            cursor.getDouble(offset + 8) // discount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomerOrderItemEntity entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same column
        // positions as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem_C(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrentPrice(cursor.getDouble(offset + 7));
        entity.setDiscount(cursor.getDouble(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomerOrderItemEntity entity, long rowId) {
        // Stores the row id that SQLite assigned, so the entity is seen as persisted from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomerOrderItemEntity entity) {
        if(entity != null) {
            // A null entity yields a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerOrderItemEntity entity) {
        // entity must be non-null here; a null id means the entity has not been stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing order-line rows to be updated through this DAO.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of CustomerOrderEntity. */
    public List<CustomerOrderItemEntity> _queryCustomerOrderEntity_Items(Long parentEntityId) {
        // Locking on the DAO ensures only one thread builds and assigns the shared query. Later
        // calls find it set and skip the builder.
        synchronized (this) {
            if (customerOrderEntity_ItemsQuery == null) {
                QueryBuilder<CustomerOrderItemEntity> queryBuilder = queryBuilder();
                // The null in eq(null) is only a placeholder for parameter 0. It is replaced with
                // the real parent id before each run.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                customerOrderEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance bound to this thread. Setting the parameter
        // here therefore does not change what another thread running the same cached query sees.
        Query<CustomerOrderItemEntity> query = customerOrderEntity_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentEntityId);
        // Returns every line whose PARENT_ENTITY_ID equals parentEntityId. For example, 42 gives
        // each line stored with parentEntityId 42, and an empty list when there is none.
        return query.list();
    }

}
