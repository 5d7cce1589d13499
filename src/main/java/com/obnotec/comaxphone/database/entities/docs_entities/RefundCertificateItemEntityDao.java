/*
 * Maps RefundCertificateItemEntity lines to and from a fourteen-column SQLite table through
 * greenDAO's AbstractDao, and loads the lines of one parent document. createTable and dropTable
 * manage the schema. greenDAO calls bindValues when inserting or updating, readEntity and readKey
 * when reading cursor rows, and updateKeyAfterInsert to hand the new row id back to the object.
 * _queryRefundCertificateEntity_Items builds its query once, caches it in a field shared by all
 * callers, and gives each thread its own copy with the parent id filled in. The column order fixed
 * in Properties must be matched by the CREATE statement, both bindValues overloads and both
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
 * DAO for table "REFUND_CERTIFICATE_ITEM_ENTITY".
*/
public class RefundCertificateItemEntityDao extends AbstractDao<RefundCertificateItemEntity, Long> {

    /**
     * Must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "REFUND_CERTIFICATE_ITEM_ENTITY";

    /**
     * Properties of entity RefundCertificateItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset in readEntity;
         * bindValues uses ordinal plus one. For example, Quantity has ordinal 5, so it binds at 6
         * and is read at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        /**
         * The column name ITEM__C has a double underscore, so raw SQL must use that exact
         * spelling. Going through this Property avoids the mismatch.
         */
        public final static Property Item_C = new Property(2, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property Size = new Property(6, String.class, "size", false, "SIZE");
        public final static Property ExpirationDate = new Property(7, String.class, "ExpirationDate", false, "EXPIRATION_DATE");
        /**
         * The three price columns use primitive double.class. That is why the table declares them
         * NOT NULL and the DAO binds and reads them without null checks.
         */
        public final static Property CurrentPrice = new Property(8, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property BuyPrice = new Property(9, double.class, "buyPrice", false, "BUY_PRICE");
        public final static Property Discount = new Property(10, double.class, "discount", false, "DISCOUNT");
        public final static Property ItemCauseC = new Property(11, String.class, "itemCauseC", false, "ITEM_CAUSE_C");
        public final static Property ItemCauseName = new Property(12, String.class, "itemCauseName", false, "ITEM_CAUSE_NAME");
        public final static Property Remark = new Property(13, String.class, "remark", false, "REMARK");
    }

    /**
     * Built on the first items query and reused afterwards. It is created under synchronized(this)
     * in _queryRefundCertificateEntity_Items.
     */
    private Query<RefundCertificateItemEntity> refundCertificateEntity_ItemsQuery;

    /**
     * Both constructors only pass their arguments on to AbstractDao; no state of this class is set
     * up here.
     */
    public RefundCertificateItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RefundCertificateItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request, so a plain call on an existing table fails with
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, so a row inserted with NULL there gets a
        // fresh id. CURRENT_PRICE, BUY_PRICE and DISCOUNT are NOT NULL because the entity holds
        // them as primitives; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"REFUND_CERTIFICATE_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"ITEM__C\" INTEGER," + // 2: item_C
                "\"BARCODE\" TEXT," + // 3: barcode
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"QUANTITY\" REAL," + // 5: quantity
                "\"SIZE\" TEXT," + // 6: size
                "\"EXPIRATION_DATE\" TEXT," + // 7: ExpirationDate
                "\"CURRENT_PRICE\" REAL NOT NULL ," + // 8: currentPrice
                "\"BUY_PRICE\" REAL NOT NULL ," + // 9: buyPrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 10: discount
                "\"ITEM_CAUSE_C\" TEXT," + // 11: itemCauseC
                "\"ITEM_CAUSE_NAME\" TEXT," + // 12: itemCauseName
                "\"REMARK\" TEXT);"); // 13: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFUND_CERTIFICATE_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RefundCertificateItemEntity entity) {
        // Clearing resets every parameter to NULL. Each null field skipped below is then written
        // as NULL, not as a value left over from the previously bound entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns a new id on insert; a non-null id
        // is written as given.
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
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(8, ExpirationDate);
        }
 
        // Prices and discount are primitives and are always bound, so the NOT NULL columns never
        // receive NULL. A value that was never set is stored as 0.0.
        stmt.bindDouble(9, entity.getCurrentPrice());
 
        stmt.bindDouble(10, entity.getBuyPrice());
 
        stmt.bindDouble(11, entity.getDiscount());
 
        String itemCauseC = entity.getItemCauseC();
        if (itemCauseC != null) {
            stmt.bindString(12, itemCauseC);
        }
 
        String itemCauseName = entity.getItemCauseName();
        if (itemCauseName != null) {
            stmt.bindString(13, itemCauseName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the indices
     * in the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RefundCertificateItemEntity entity) {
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
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(8, ExpirationDate);
        }
 
        stmt.bindDouble(9, entity.getCurrentPrice());
 
        stmt.bindDouble(10, entity.getBuyPrice());
 
        stmt.bindDouble(11, entity.getDiscount());
 
        String itemCauseC = entity.getItemCauseC();
        if (itemCauseC != null) {
            stmt.bindString(12, itemCauseC);
        }
 
        String itemCauseName = entity.getItemCauseName();
        if (itemCauseName != null) {
            stmt.bindString(13, itemCauseName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RefundCertificateItemEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull, so NULL becomes null rather than 0 or 0.0. The
        // three price columns are read directly because the schema forbids NULL there. The
        // arguments must follow the full constructor's parameter order.
        RefundCertificateItemEntity entity = new RefundCertificateItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item_C
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // size
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ExpirationDate
            cursor.getDouble(offset + 8), // currentPrice
            cursor.getDouble(offset + 9), // buyPrice
            cursor.getDouble(offset + 10), // discount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // itemCauseC
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // itemCauseName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RefundCertificateItemEntity entity, int offset) {
        // Overwrites every field of an existing object from the row, setting fields to null where
        // the column is NULL. The entity class defaults therefore do not survive a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem_C(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExpirationDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrentPrice(cursor.getDouble(offset + 8));
        entity.setBuyPrice(cursor.getDouble(offset + 9));
        entity.setDiscount(cursor.getDouble(offset + 10));
        entity.setItemCauseC(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setItemCauseName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RefundCertificateItemEntity entity, long rowId) {
        // Stores SQLite's row id in the entity after an insert, so later updates and deletes
        // address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RefundCertificateItemEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RefundCertificateItemEntity entity) {
        // Reads the id directly, so a null entity throws. A non-null id counts as a stored row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this table.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of RefundCertificateEntity. */
    public List<RefundCertificateItemEntity> _queryRefundCertificateEntity_Items(Long parentEntityId) {
        // Locking on the DAO makes only one thread build and publish the cached query.
        synchronized (this) {
            if (refundCertificateEntity_ItemsQuery == null) {
                QueryBuilder<RefundCertificateItemEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real parent id is
                // set on each call below.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                refundCertificateEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here does not disturb the same query running on another thread.
        Query<RefundCertificateItemEntity> query = refundCertificateEntity_ItemsQuery.forCurrentThread();
        // Fills parameter 0, the placeholder from the WHERE clause, with this document's id.
        query.setParameter(0, parentEntityId);
        // Runs the query and returns every line whose PARENT_ENTITY_ID equals the given id, with
        // no declared order. The list is empty when no line matches.
        return query.list();
    }

}
