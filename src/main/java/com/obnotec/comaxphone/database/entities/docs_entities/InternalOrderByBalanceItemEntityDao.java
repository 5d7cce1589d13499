/*
 * A greenDAO DAO that maps InternalOrderByBalanceItemEntity objects to rows of a single SQLite
 * table. Four places must agree on the same fourteen-column order: the Properties ordinals, the
 * column list in createTable, the 1-based positions used by bindValues, and the offset+ordinal
 * reads in readEntity. Boxed fields are nullable columns and are bound only when they are
 * non-null. The primitive fields use NOT NULL columns and are always bound. The SQLite row id
 * becomes the primary key and is written back to the entity after an insert.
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

/** 
 * DAO for table "INTERNAL_ORDER_BY_BALANCE_ITEM_ENTITY".
*/
public class InternalOrderByBalanceItemEntityDao extends AbstractDao<InternalOrderByBalanceItemEntity, Long> {

    public static final String TABLENAME = "INTERNAL_ORDER_BY_BALANCE_ITEM_ENTITY";

    /**
     * Properties of entity InternalOrderByBalanceItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which is the column position within the
         * row that readEntity uses. Id is the only property marked as the primary key, and its
         * column is named "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column name is "ITEM__C", with two underscores. Queries that use this Property get
         * the right name, but hand-written SQL must use the same spelling.
         */
        public final static Property Item_C = new Property(1, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(2, String.class, "barcode", false, "BARCODE");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        /**
         * These four properties use primitive types, matching the NOT NULL columns in createTable.
         * They are always bound and read with no null check.
         */
        public final static Property ToStoreBalance = new Property(6, double.class, "toStoreBalance", false, "TO_STORE_BALANCE");
        public final static Property FromStoreBalance = new Property(7, double.class, "fromStoreBalance", false, "FROM_STORE_BALANCE");
        public final static Property SalesCount = new Property(8, double.class, "salesCount", false, "SALES_COUNT");
        public final static Property Foreseeable = new Property(9, int.class, "Foreseeable", false, "FORESEEABLE");
        public final static Property DepCode = new Property(10, String.class, "depCode", false, "DEP_CODE");
        public final static Property GroupCode = new Property(11, String.class, "groupCode", false, "GROUP_CODE");
        public final static Property SupplierNm = new Property(12, String.class, "supplierNm", false, "SUPPLIER_NM");
        public final static Property SupplierC = new Property(13, Long.class, "supplierC", false, "SUPPLIER_C");
    }

    public InternalOrderByBalanceItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public InternalOrderByBalanceItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it when the table already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The type "INTEGER PRIMARY KEY" makes "_id" an alias of the SQLite rowid. Inserting with
        // a null id therefore gets a new key assigned, and updateKeyAfterInsert copies that key
        // back.
        db.execSQL("CREATE TABLE " + constraint + "\"INTERNAL_ORDER_BY_BALANCE_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM__C\" INTEGER," + // 1: item_C
                "\"BARCODE\" TEXT," + // 2: barcode
                "\"CODE\" TEXT," + // 3: code
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"QUANTITY\" REAL," + // 5: quantity
                "\"TO_STORE_BALANCE\" REAL NOT NULL ," + // 6: toStoreBalance
                "\"FROM_STORE_BALANCE\" REAL NOT NULL ," + // 7: fromStoreBalance
                "\"SALES_COUNT\" REAL NOT NULL ," + // 8: salesCount
                "\"FORESEEABLE\" INTEGER NOT NULL ," + // 9: Foreseeable
                "\"DEP_CODE\" TEXT," + // 10: depCode
                "\"GROUP_CODE\" TEXT," + // 11: groupCode
                "\"SUPPLIER_NM\" TEXT," + // 12: supplierNm
                "\"SUPPLIER_C\" INTEGER);"); // 13: supplierC
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERNAL_ORDER_BY_BALANCE_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InternalOrderByBalanceItemEntity entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Clearing first turns each skipped position into SQL NULL; without it, a skipped position
        // would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so each position is the Property ordinal plus one. An
            // unbound null id inserts as NULL, and SQLite assigns a new rowid.
            stmt.bindLong(1, id);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(2, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(3, barcode);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        // Positions 7 to 10 come from primitive getters and are always bound, so these columns
        // never receive NULL from this DAO.
        stmt.bindDouble(7, entity.getToStoreBalance());
 
        stmt.bindDouble(8, entity.getFromStoreBalance());
 
        stmt.bindDouble(9, entity.getSalesCount());
 
        // Foreseeable is an int, widened to long for bindLong.
        stmt.bindLong(10, entity.getForeseeable());
 
        String depCode = entity.getDepCode();
        if (depCode != null) {
            stmt.bindString(11, depCode);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(12, groupCode);
        }
 
        String supplierNm = entity.getSupplierNm();
        if (supplierNm != null) {
            stmt.bindString(13, supplierNm);
        }
 
        Long supplierC = entity.getSupplierC();
        if (supplierC != null) {
            stmt.bindLong(14, supplierC);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InternalOrderByBalanceItemEntity entity) {
        // The same binding for Android's SQLiteStatement. Its positions and null checks must be
        // kept identical to the DatabaseStatement version above, because either one may be used.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(2, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(3, barcode);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        stmt.bindDouble(7, entity.getToStoreBalance());
 
        stmt.bindDouble(8, entity.getFromStoreBalance());
 
        stmt.bindDouble(9, entity.getSalesCount());
 
        stmt.bindLong(10, entity.getForeseeable());
 
        String depCode = entity.getDepCode();
        if (depCode != null) {
            stmt.bindString(11, depCode);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(12, groupCode);
        }
 
        String supplierNm = entity.getSupplierNm();
        if (supplierNm != null) {
            stmt.bindString(13, supplierNm);
        }
 
        Long supplierC = entity.getSupplierC();
        if (supplierC != null) {
            stmt.bindLong(14, supplierC);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InternalOrderByBalanceItemEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. Each column is read at
        // offset+ordinal, and the values are passed in the order of the entity constructor's
        // parameters. For example, with offset 3, barcode is read from column 5.
        InternalOrderByBalanceItemEntity entity = new InternalOrderByBalanceItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // item_C
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // barcode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
            cursor.getDouble(offset + 6), // toStoreBalance
            cursor.getDouble(offset + 7), // fromStoreBalance
            cursor.getDouble(offset + 8), // salesCount
            cursor.getInt(offset + 9), // Foreseeable
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // depCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // groupCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // supplierNm
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // supplierC
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InternalOrderByBalanceItemEntity entity, int offset) {
        // This variant refreshes an existing instance instead of creating a new one. It overwrites
        // every field, including id, from the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItem_C(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBarcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setToStoreBalance(cursor.getDouble(offset + 6));
        entity.setFromStoreBalance(cursor.getDouble(offset + 7));
        entity.setSalesCount(cursor.getDouble(offset + 8));
        entity.setForeseeable(cursor.getInt(offset + 9));
        entity.setDepCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGroupCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSupplierNm(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSupplierC(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InternalOrderByBalanceItemEntity entity, long rowId) {
        // Stores the rowid that the insert produced as the entity's id. Later updates and deletes
        // find the row by that id, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InternalOrderByBalanceItemEntity entity) {
        // getKey accepts a null entity and returns null for it. hasKey below does not do this, and
        // a null entity passed to hasKey throws NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InternalOrderByBalanceItemEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run update operations on these entities.
        return true;
    }
    
}
