/*
 * Maps SupplierInvoiceItemEntity to the SQLite table SUPPLIER_INVOICE_ITEM_ENTITY for greenDAO.
 * createTable and dropTable manage the schema. The two bindValues methods write entity fields into
 * 1-based statement parameters, and readKey and readEntity read them back from a cursor at a
 * 0-based offset. Properties describes the same columns for query building. The column order must
 * match in createTable, both bind methods, both readEntity methods and Properties. A cached,
 * per-thread query lists the lines of one parent invoice.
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
 * The key is the Long id. AbstractDao runs insert, update, delete and load through the overrides
 * below.
 */
public class SupplierInvoiceItemEntityDao extends AbstractDao<SupplierInvoiceItemEntity, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so a rename must touch
     * all three.
     */
    public static final String TABLENAME = "SUPPLIER_INVOICE_ITEM_ENTITY";
    /**
     * Query for entity in one-to-many.
     */
    private Query<SupplierInvoiceItemEntity> supplierInvoiceEntity_ItemsQuery;

    /**
     * Used when no DaoSession is supplied.
     */
    public SupplierInvoiceItemEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Ties this DAO to a DaoSession.
     */
    public SupplierInvoiceItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is a no-op on an existing table instead of an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns; boxed and String fields may be NULL. Because "_id
        // INTEGER PRIMARY KEY" aliases the SQLite rowid, a NULL id on insert gets a fresh rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_INVOICE_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"EXPIRATION_DATE\" TEXT," + // 2: ExpirationDate
                "\"ITEM__C\" INTEGER," + // 3: item_C
                "\"BARCODE\" TEXT," + // 4: barcode
                "\"PRODUCT_NAME\" TEXT," + // 5: productName
                "\"QUANTITY\" REAL," + // 6: quantity
                "\"SIZE\" TEXT," + // 7: size
                "\"CURRENT_PRICE\" REAL NOT NULL ," + // 8: currentPrice
                "\"BUY_PRICE\" REAL NOT NULL ," + // 9: buyPrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 10: discount
                "\"BUY_PRICE_CORRECTION\" REAL NOT NULL ," + // 11: buyPriceCorrection
                "\"DISCOUNT_CORRECTION\" REAL NOT NULL ," + // 12: discountCorrection
                "\"BONUS\" INTEGER NOT NULL ," + // 13: bonus
                "\"QUANTITY_TIKUN\" REAL," + // 14: quantityTikun
                "\"REMARK\" TEXT," + // 15: remark
                "\"LINE_C\" INTEGER);"); // 16: line_c
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_INVOICE_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierInvoiceItemEntity entity) {
        // Statements can be reused between entities. Clearing resets every parameter to NULL
        // first; otherwise a null field, which is skipped below, would keep the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter n holds column n-1, so id goes to parameter 1 (_id) and line_c to
            // parameter 17.
            stmt.bindLong(1, id);
        }

        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }

        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(3, ExpirationDate);
        }

        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }

        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
        // Primitive values are always bound, matching their NOT NULL columns.
        stmt.bindDouble(9, entity.getCurrentPrice());
        stmt.bindDouble(10, entity.getBuyPrice());
        stmt.bindDouble(11, entity.getDiscount());
        stmt.bindDouble(12, entity.getBuyPriceCorrection());
        stmt.bindDouble(13, entity.getDiscountCorrection());
        // Bonus is stored as 1 for true and 0 for false.
        stmt.bindLong(14, entity.getBonus() ? 1L : 0L);

        Double quantityTikun = entity.getQuantityTikun();
        if (quantityTikun != null) {
            stmt.bindDouble(15, quantityTikun);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }

        Long line_c = entity.getLine_c();
        if (line_c != null) {
            stmt.bindLong(17, line_c);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierInvoiceItemEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }

        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(3, ExpirationDate);
        }

        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }

        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
        stmt.bindDouble(9, entity.getCurrentPrice());
        stmt.bindDouble(10, entity.getBuyPrice());
        stmt.bindDouble(11, entity.getDiscount());
        stmt.bindDouble(12, entity.getBuyPriceCorrection());
        stmt.bindDouble(13, entity.getDiscountCorrection());
        stmt.bindLong(14, entity.getBonus() ? 1L : 0L);

        Double quantityTikun = entity.getQuantityTikun();
        if (quantityTikun != null) {
            stmt.bindDouble(15, quantityTikun);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }

        Long line_c = entity.getLine_c();
        if (line_c != null) {
            stmt.bindLong(17, line_c);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. The offset lets those columns start
        // partway through a row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SupplierInvoiceItemEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor, in column order. A NULL in a nullable
        // column gives null, not the field default; for example, a NULL BARCODE yields barcode
        // null rather than "".
        SupplierInvoiceItemEntity entity = new SupplierInvoiceItemEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ExpirationDate
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // item_C
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barcode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productName
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // quantity
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // size
                cursor.getDouble(offset + 8), // currentPrice
                cursor.getDouble(offset + 9), // buyPrice
                cursor.getDouble(offset + 10), // discount
                cursor.getDouble(offset + 11), // buyPriceCorrection
                cursor.getDouble(offset + 12), // discountCorrection
                cursor.getShort(offset + 13) != 0, // bonus
                cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // quantityTikun
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // line_c
        );
        // Bonus was read as getShort(...) != 0, so any nonzero stored value becomes true.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SupplierInvoiceItemEntity entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as above. conversion
        // is left as it was, since it has no column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExpirationDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_C(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrentPrice(cursor.getDouble(offset + 8));
        entity.setBuyPrice(cursor.getDouble(offset + 9));
        entity.setDiscount(cursor.getDouble(offset + 10));
        entity.setBuyPriceCorrection(cursor.getDouble(offset + 11));
        entity.setDiscountCorrection(cursor.getDouble(offset + 12));
        entity.setBonus(cursor.getShort(offset + 13) != 0);
        entity.setQuantityTikun(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLine_c(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(SupplierInvoiceItemEntity entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates and deletes by key
        // hit this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SupplierInvoiceItemEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SupplierInvoiceItemEntity entity) {
        // The entity must not be null. The result tells whether an id has been assigned, for
        // example by a previous insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table may be updated in place by key.
        return true;
    }

    /**
     * Internal query to resolve the "supplierInvoiceEntity_Items" to-many
     * relationship of SupplierInvoiceEntity.
     */
    public List<SupplierInvoiceItemEntity> _querySupplierInvoiceEntity_Items(Long parentEntityId) {
        // The query is built once, on first use, and cached. The lock stops two threads from
        // building it at the same time. The eq(null) only sets up parameter 0, which setParameter
        // fills on each call.
        synchronized (this) {
            if (supplierInvoiceEntity_ItemsQuery == null) {
                QueryBuilder<SupplierInvoiceItemEntity> queryBuilder = this.queryBuilder();
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                supplierInvoiceEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb the same query on other threads.
        Query<SupplierInvoiceItemEntity> query = supplierInvoiceEntity_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentEntityId);
        // Returns every line whose PARENT_ENTITY_ID equals the given id, in no order set here.
        return query.list();
    }

    /**
     * Each Property holds the ordinal, the Java type, the field name, the primary-key flag and the
     * column name. The ordinals equal the cursor offsets used in readEntity.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        public final static Property ExpirationDate = new Property(2, String.class, "ExpirationDate", false, "EXPIRATION_DATE");
        public final static Property Item_C = new Property(3, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(4, String.class, "barcode", false, "BARCODE");
        public final static Property ProductName = new Property(5, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(6, Double.class, "quantity", false, "QUANTITY");
        public final static Property Size = new Property(7, String.class, "size", false, "SIZE");
        public final static Property CurrentPrice = new Property(8, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property BuyPrice = new Property(9, double.class, "buyPrice", false, "BUY_PRICE");
        public final static Property Discount = new Property(10, double.class, "discount", false, "DISCOUNT");
        public final static Property BuyPriceCorrection = new Property(11, double.class, "buyPriceCorrection", false, "BUY_PRICE_CORRECTION");
        public final static Property DiscountCorrection = new Property(12, double.class, "discountCorrection", false, "DISCOUNT_CORRECTION");
        public final static Property Bonus = new Property(13, boolean.class, "bonus", false, "BONUS");
        public final static Property QuantityTikun = new Property(14, Double.class, "quantityTikun", false, "QUANTITY_TIKUN");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
        public final static Property Line_c = new Property(16, Long.class, "line_c", false, "LINE_C");
    }

}
