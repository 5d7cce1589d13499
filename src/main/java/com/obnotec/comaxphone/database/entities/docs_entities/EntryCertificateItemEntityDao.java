/*
 * Maps EntryCertificateItemEntity to the SQLite table ENTRY_CERTIFICATE_ITEM_ENTITY for the
 * greenDAO framework. createTable and dropTable manage the table. The AbstractDao base calls
 * bindValues to turn an entity into statement parameters, readKey and readEntity to turn cursor
 * rows back into entities, and updateKeyAfterInsert to store the generated row id. Four things
 * share the column positions: Properties, the CREATE statement, the bind indices (position plus
 * one) and the cursor offsets, so all four must change together.
 * _queryEntryCertificateEntity_Items lists the lines of one parent document.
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

public class EntryCertificateItemEntityDao extends AbstractDao<EntryCertificateItemEntity, Long> {

    public static final String TABLENAME = "ENTRY_CERTIFICATE_ITEM_ENTITY";

    /**
     * Properties of entity EntryCertificateItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name. The ordinal is the column's position in the table and in every
         * cursor read here. Only Id is the key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        /**
         * Note the double underscore in ITEM__C; SQL written by hand must use this exact column
         * name.
         */
        public final static Property Item_C = new Property(2, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property Size = new Property(6, String.class, "size", false, "SIZE");
        /**
         * The property name is capitalised here because the entity field is named ExpirationDate.
         */
        public final static Property ExpirationDate = new Property(7, String.class, "ExpirationDate", false, "EXPIRATION_DATE");
        /**
         * The four primitive fields (currentPrice, buyPrice, discount, bonus) map to NOT NULL
         * columns; all other columns accept NULL.
         */
        public final static Property CurrentPrice = new Property(8, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property BuyPrice = new Property(9, double.class, "buyPrice", false, "BUY_PRICE");
        public final static Property Discount = new Property(10, double.class, "discount", false, "DISCOUNT");
        public final static Property Bonus = new Property(11, boolean.class, "bonus", false, "BONUS");
        public final static Property QuantityTikun = new Property(12, Double.class, "quantityTikun", false, "QUANTITY_TIKUN");
        public final static Property Remark = new Property(13, String.class, "remark", false, "REMARK");
        public final static Property Line_c = new Property(14, Long.class, "line_c", false, "LINE_C");
        public final static Property ConversionList = new Property(15, String.class, "conversionList", false, "CONVERSION_LIST");
    }

    /**
     * Built on first use by _queryEntryCertificateEntity_Items and then reused; its creation is
     * guarded by synchronized (this).
     */
    private Query<EntryCertificateItemEntity> entryCertificateEntity_ItemsQuery;

    public EntryCertificateItemEntityDao(DaoConfig config) {
        super(config);
    }

    public EntryCertificateItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so an insert without
        // an id gets one generated.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTRY_CERTIFICATE_ITEM_ENTITY\" (" +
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
                "\"BONUS\" INTEGER NOT NULL ," + // 11: bonus
                "\"QUANTITY_TIKUN\" REAL," + // 12: quantityTikun
                "\"REMARK\" TEXT," + // 13: remark
                "\"LINE_C\" INTEGER," + // 14: line_c
                "\"CONVERSION_LIST\" TEXT);"); // 15: conversionList
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTRY_CERTIFICATE_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to an insert or update statement, with parameter n+1 holding the
     * column of ordinal n. clearBindings runs first because statements are reused. A null field is
     * then simply skipped and goes in as NULL, instead of keeping the previous entity's value.
     * Primitive fields are always bound, and bonus is stored as 1 or 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EntryCertificateItemEntity entity) {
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
        stmt.bindLong(12, entity.getBonus() ? 1L: 0L);

        Double quantityTikun = entity.getQuantityTikun();
        if (quantityTikun != null) {
            stmt.bindDouble(13, quantityTikun);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }

        Long line_c = entity.getLine_c();
        if (line_c != null) {
            stmt.bindLong(15, line_c);
        }

        String conversionList = entity.getConversionList();
        if (conversionList != null) {
            stmt.bindString(16, conversionList);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the
     * two overloads must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntryCertificateItemEntity entity) {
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
        stmt.bindLong(12, entity.getBonus() ? 1L: 0L);

        Double quantityTikun = entity.getQuantityTikun();
        if (quantityTikun != null) {
            stmt.bindDouble(13, quantityTikun);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }

        Long line_c = entity.getLine_c();
        if (line_c != null) {
            stmt.bindLong(15, line_c);
        }

        String conversionList = entity.getConversionList();
        if (conversionList != null) {
            stmt.bindString(16, conversionList);
        }
    }

    /**
     * The key is the first of this entity's columns. It is read at offset because the cursor may
     * hold other columns before them, and NULL gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row, passing the columns in ordinal order to the
     * sixteen-argument constructor. Nullable columns become null, which replaces the entity's ""
     * and 0 defaults. So an entity read back can hold null text even though a new one starts with
     * empty strings. Any non-zero bonus value reads as true.
     */
    @Override
    public EntryCertificateItemEntity readEntity(Cursor cursor, int offset) {
        EntryCertificateItemEntity entity = new EntryCertificateItemEntity( //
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
                cursor.getShort(offset + 11) != 0, // bonus
                cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // quantityTikun
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // line_c
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // conversionList
        );

        return entity;
    }

    /**
     * Refills an existing entity in place from the row, using the same column mapping as the other
     * readEntity. Every field is overwritten, including the id.
     */
    @Override
    public void readEntity(Cursor cursor, EntryCertificateItemEntity entity, int offset) {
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
        entity.setBonus(cursor.getShort(offset + 11) != 0);
        entity.setQuantityTikun(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLine_c(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setConversionList(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * Called after an insert with the row id SQLite generated. Since _id aliases the rowid, this
     * is the new primary key, and storing it on the entity lets later updates and deletes find the
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(EntryCertificateItemEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(EntryCertificateItemEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The base class uses this to tell stored entities, which have an id, from new ones.
     */
    @Override
    public boolean hasKey(EntryCertificateItemEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the items belonging to the given parent entity. */
    public List<EntryCertificateItemEntity> _queryEntryCertificateEntity_Items(Long parentEntityId) {
        // The query is built only once, under the lock, so concurrent first callers do not each
        // build one. Its single condition on PARENT_ENTITY_ID is parameter 0, which each call sets
        // below.
        synchronized (this) {
            if (entryCertificateEntity_ItemsQuery == null) {
                QueryBuilder<EntryCertificateItemEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                entryCertificateEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here cannot change the value another thread is using.
        Query<EntryCertificateItemEntity> query = entryCertificateEntity_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentEntityId);
        // Returns every line whose PARENT_ENTITY_ID equals the given id, or an empty list when
        // none match.
        return query.list();
    }

}
