/*
 * Maps CustomerTaxInvoiceItemEntity objects to and from rows of the
 * CUSTOMER_TAX_INVOICE_ITEM_ENTITY SQLite table through greenDAO's AbstractDao. The ten columns
 * keep one fixed order everywhere: Properties ordinals 0–9, the CREATE TABLE column list,
 * statement bind indexes 1–10 and cursor offsets +0 to +9. Inserts flow through bindValues, and
 * row reads flow through readEntity. After an insert, the generated row id is written back into
 * the entity. Items belonging to one parent are fetched through a lazily built query that is
 * shared by all callers and copied per thread.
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

public class CustomerTaxInvoiceItemEntityDao extends AbstractDao<CustomerTaxInvoiceItemEntity, Long> {

    public static final String TABLENAME = "CUSTOMER_TAX_INVOICE_ITEM_ENTITY";

    /**
     * Properties of entity CustomerTaxInvoiceItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable and its cursor offset in
         * readEntity. Id is the primary key and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        public final static Property Item_C = new Property(2, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property Conversion = new Property(6, Double.class, "conversion", false, "CONVERSION");
        public final static Property Size = new Property(7, String.class, "size", false, "SIZE");
        /**
         * Declared as primitive double, unlike the nullable wrappers above, which is why
         * CURRENT_PRICE and DISCOUNT are created NOT NULL.
         */
        public final static Property CurrentPrice = new Property(8, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property Discount = new Property(9, double.class, "discount", false, "DISCOUNT");
    }

    /**
     * Built on first use and then reused by every call. Creation is guarded by synchronized(this).
     */
    private Query<CustomerTaxInvoiceItemEntity> customerTaxInvoiceEntity_ItemsQuery;

    public CustomerTaxInvoiceItemEntityDao(DaoConfig config) {
        super(config);
    }

    public CustomerTaxInvoiceItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, so repeated calls do not fail on an
        // existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" makes the column an alias of SQLite's rowid, so inserting with
        // no id lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_TAX_INVOICE_ITEM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"ITEM__C\" INTEGER," + // 2: item_C
                "\"BARCODE\" TEXT," + // 3: barcode
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"QUANTITY\" REAL," + // 5: quantity
                "\"CONVERSION\" REAL," + // 6: conversion
                "\"SIZE\" TEXT," + // 7: size
                "\"CURRENT_PRICE\" REAL NOT NULL ," + // 8: currentPrice
                "\"DISCOUNT\" REAL NOT NULL );"); // 9: discount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists=true yields DROP TABLE IF EXISTS
        // "CUSTOMER_TAX_INVOICE_ITEM_ENTITY".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_TAX_INVOICE_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerTaxInvoiceItemEntity entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values. Any
        // parameter skipped below because its field is null is then bound as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each one is the Property ordinal plus one.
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

        Double conversion = entity.getConversion();
        if (conversion != null) {
            stmt.bindDouble(7, conversion);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
        // Price and discount are bound with no null check, matching their NOT NULL columns.
        stmt.bindDouble(9, entity.getCurrentPrice());
        stmt.bindDouble(10, entity.getDiscount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerTaxInvoiceItemEntity entity) {
        // Same bindings as the DatabaseStatement variant above. Both overloads must be changed
        // together, or the two statement paths will write different rows.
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

        Double conversion = entity.getConversion();
        if (conversion != null) {
            stmt.bindDouble(7, conversion);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
        stmt.bindDouble(9, entity.getCurrentPrice());
        stmt.bindDouble(10, entity.getDiscount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start later in a wider cursor. The key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomerTaxInvoiceItemEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. With offset 0, the cursor's column 3 becomes
        // barcode and column 8 becomes currentPrice.
        CustomerTaxInvoiceItemEntity entity = new CustomerTaxInvoiceItemEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item_C
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // conversion
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // size
                cursor.getDouble(offset + 8), // currentPrice
                cursor.getDouble(offset + 9) // discount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomerTaxInvoiceItemEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same offset scheme as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem_C(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setConversion(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrentPrice(cursor.getDouble(offset + 8));
        entity.setDiscount(cursor.getDouble(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomerTaxInvoiceItemEntity entity, long rowId) {
        // Because _id aliases rowid, the row id is the primary key. For example, an entity
        // inserted with a null id that SQLite stores as row 5 gets id 5 here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomerTaxInvoiceItemEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerTaxInvoiceItemEntity entity) {
        // Unlike getKey, there is no null guard here, so a null entity raises a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "items" to-many relationship of CustomerTaxInvoiceEntity.
     */
    public List<CustomerTaxInvoiceItemEntity> _queryCustomerTaxInvoiceEntity_Items(Long parentEntityId) {
        // The lock covers only the one-time build. This prevents two threads from creating the
        // shared query at the same moment.
        synchronized (this) {
            if (customerTaxInvoiceEntity_ItemsQuery == null) {
                QueryBuilder<CustomerTaxInvoiceItemEntity> queryBuilder = queryBuilder();
                // The condition is built with a null argument. Each call then sets parameter 0 to
                // the real parent id before listing.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                customerTaxInvoiceEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // change another thread's query.
        Query<CustomerTaxInvoiceItemEntity> query = customerTaxInvoiceEntity_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentEntityId);
        // Returns every item whose PARENT_ENTITY_ID equals the given id.
        return query.list();
    }

}
