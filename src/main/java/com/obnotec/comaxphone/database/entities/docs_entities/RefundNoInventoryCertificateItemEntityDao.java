/*
 * Maps RefundNoInventoryCertificateItemEntity lines to and from a fourteen-column SQLite table
 * through greenDAO's AbstractDao, and loads all lines of one parent document. createTable and
 * dropTable create and remove the schema. greenDAO calls bindValues on insert and update,
 * readEntity and readKey on cursor rows, and updateKeyAfterInsert to copy the new row id into the
 * object. _queryRefundNoInventoryCertificateEntity_Items caches one query in a field shared by all
 * callers and hands each thread its own copy bound to the requested parent id. The column order in
 * Properties must be matched by the CREATE statement, both bindValues overloads and both
 * readEntity overloads.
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
 * DAO for table "REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY".
*/
public class RefundNoInventoryCertificateItemEntityDao extends AbstractDao<RefundNoInventoryCertificateItemEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY";

    /**
     * Properties of entity RefundNoInventoryCertificateItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its ordinal: readEntity reads at offset plus the ordinal,
         * and bindValues binds at the ordinal plus one. For example, Discount has ordinal 9, so it
         * is bound at 10 and read at offset + 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        /**
         * The column name ITEM__C has a double underscore; raw SQL must use that exact spelling,
         * and using this Property avoids the mismatch.
         */
        public final static Property Item_C = new Property(2, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property Size = new Property(6, String.class, "size", false, "SIZE");
        /**
         * Price, discount and SwSupplied use primitive types, which is why their columns are NOT
         * NULL and the DAO handles them without null checks.
         */
        public final static Property CurrentPrice = new Property(7, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property BuyPrice = new Property(8, double.class, "buyPrice", false, "BUY_PRICE");
        public final static Property Discount = new Property(9, double.class, "discount", false, "DISCOUNT");
        public final static Property ItemCauseC = new Property(10, String.class, "itemCauseC", false, "ITEM_CAUSE_C");
        public final static Property ItemCauseName = new Property(11, String.class, "itemCauseName", false, "ITEM_CAUSE_NAME");
        public final static Property Remark = new Property(12, String.class, "remark", false, "REMARK");
        public final static Property SwSupplied = new Property(13, int.class, "swSupplied", false, "SW_SUPPLIED");
    }

    /**
     * Created by the first items query and reused after that; its creation is guarded by
     * synchronized(this).
     */
    private Query<RefundNoInventoryCertificateItemEntity> refundNoInventoryCertificateEntity_ItemsQuery;

    /**
     * Both constructors only forward their arguments to AbstractDao; this class keeps no state set
     * up here.
     */
    public RefundNoInventoryCertificateItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RefundNoInventoryCertificateItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only with ifNotExists true does the statement read CREATE TABLE IF NOT EXISTS; otherwise
        // an existing table makes it fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, so inserting NULL there assigns a new id.
        // The three price columns and SW_SUPPLIED are NOT NULL to match the primitive fields; the
        // rest accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"ITEM__C\" INTEGER," + // 2: item_C
                "\"BARCODE\" TEXT," + // 3: barcode
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"QUANTITY\" REAL," + // 5: quantity
                "\"SIZE\" TEXT," + // 6: size
                "\"CURRENT_PRICE\" REAL NOT NULL ," + // 7: currentPrice
                "\"BUY_PRICE\" REAL NOT NULL ," + // 8: buyPrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 9: discount
                "\"ITEM_CAUSE_C\" TEXT," + // 10: itemCauseC
                "\"ITEM_CAUSE_NAME\" TEXT," + // 11: itemCauseName
                "\"REMARK\" TEXT," + // 12: remark
                "\"SW_SUPPLIED\" INTEGER NOT NULL);"); // 13: swSupplied
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RefundNoInventoryCertificateItemEntity entity) {
        // Clearing resets all fourteen parameters to NULL. Any null field skipped below is then
        // stored as NULL, not as the value bound for the previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite picks a new id on insert; a non-null id is
        // written as given.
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
 
        // Primitive fields are bound unconditionally, so the NOT NULL columns never get NULL. An
        // unset price is stored as 0.0.
        stmt.bindDouble(8, entity.getCurrentPrice());
 
        stmt.bindDouble(9, entity.getBuyPrice());
 
        stmt.bindDouble(10, entity.getDiscount());
 
        String itemCauseC = entity.getItemCauseC();
        if (itemCauseC != null) {
            stmt.bindString(11, itemCauseC);
        }
 
        String itemCauseName = entity.getItemCauseName();
        if (itemCauseName != null) {
            stmt.bindString(12, itemCauseName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        // The int flag is widened to long for binding, at index 14 (ordinal 13 plus one).
        stmt.bindLong(14, entity.getSwSupplied());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the indices in the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RefundNoInventoryCertificateItemEntity entity) {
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
 
        stmt.bindDouble(9, entity.getBuyPrice());
 
        stmt.bindDouble(10, entity.getDiscount());
 
        String itemCauseC = entity.getItemCauseC();
        if (itemCauseC != null) {
            stmt.bindString(11, itemCauseC);
        }
 
        String itemCauseName = entity.getItemCauseName();
        if (itemCauseName != null) {
            stmt.bindString(12, itemCauseName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        stmt.bindLong(14, entity.getSwSupplied());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first of this entity's columns, at offset; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RefundNoInventoryCertificateItemEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so that NULL becomes null, not 0. The primitive
        // columns, including swSupplied through getInt, are read directly because the schema
        // forbids NULL there. Argument order must match the full constructor.
        RefundNoInventoryCertificateItemEntity entity = new RefundNoInventoryCertificateItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item_C
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // size
            cursor.getDouble(offset + 7), // currentPrice
            cursor.getDouble(offset + 8), // buyPrice
            cursor.getDouble(offset + 9), // discount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // itemCauseC
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // itemCauseName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark
            cursor.getInt(offset + 13) // swSupplied
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RefundNoInventoryCertificateItemEntity entity, int offset) {
        // Overwrites every field of an existing object from the row. NULL columns set fields to
        // null, so the class defaults do not survive a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem_C(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrentPrice(cursor.getDouble(offset + 7));
        entity.setBuyPrice(cursor.getDouble(offset + 8));
        entity.setDiscount(cursor.getDouble(offset + 9));
        entity.setItemCauseC(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setItemCauseName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSwSupplied(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RefundNoInventoryCertificateItemEntity entity, long rowId) {
        // Records SQLite's row id in the entity after an insert, so later updates and deletes
        // target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RefundNoInventoryCertificateItemEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RefundNoInventoryCertificateItemEntity entity) {
        // Reads the id directly, so a null entity throws; a non-null id counts as a stored row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls on this table.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of RefundNoInventoryCertificateEntity. */
    public List<RefundNoInventoryCertificateItemEntity> _queryRefundNoInventoryCertificateEntity_Items(Long parentEntityId) {
        // Locking on the DAO makes only one thread build and store the cached query.
        synchronized (this) {
            if (refundNoInventoryCertificateEntity_ItemsQuery == null) {
                QueryBuilder<RefundNoInventoryCertificateItemEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; each call below supplies
                // the real parent id.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                refundNoInventoryCertificateEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter does
        // not affect a run of the same query on another thread.
        Query<RefundNoInventoryCertificateItemEntity> query = refundNoInventoryCertificateEntity_ItemsQuery.forCurrentThread();
        // Fills the placeholder, parameter 0, with the id of the document whose lines are wanted.
        query.setParameter(0, parentEntityId);
        // Returns every line whose PARENT_ENTITY_ID equals the given id, in no declared order, or
        // an empty list when there are none.
        return query.list();
    }

}
