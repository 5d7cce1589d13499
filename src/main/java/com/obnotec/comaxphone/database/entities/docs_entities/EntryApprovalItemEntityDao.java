/*
 * Maps EntryApprovalItemEntity objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads copy an
 * entity's 27 fields into a prepared statement, and the two readEntity variants build or refresh
 * an entity from a cursor row. Four things share one column order and must change together: the
 * Properties ordinals, the CREATE TABLE column list, the bind indices (ordinal plus one) and the
 * cursor offsets. The items lookup for a parent builds one query filtered on PARENT_ENTITY_ID,
 * caches it, and gives each thread its own copy before binding the parent id.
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
 * DAO for table "ENTRY_APPROVAL_ITEM_ENTITY".
 */
public class EntryApprovalItemEntityDao extends AbstractDao<EntryApprovalItemEntity, Long> {

    /**
     * The CREATE and DROP statements below spell this name as a literal rather than using this
     * constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "ENTRY_APPROVAL_ITEM_ENTITY";

    /**
     * Properties of entity EntryApprovalItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal: the column's position in the table and
         * the cursor offset readEntity reads it from, while the statement bind index is one
         * higher. The fourth argument marks the primary key and the last is the SQL column name.
         */
        public final static Property ParentEntityId = new Property(0, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        /**
         * The key is the second column (ordinal 1), not the first, which is why readKey reads
         * offset plus 1 and the id is bound at index 2 rather than 1.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property EdiLineC = new Property(2, Long.class, "ediLineC", false, "EDI_LINE_C");
        /**
         * The column name carries two underscores, matching ITEM__C in createTable; any query
         * built from this Property uses that exact spelling.
         */
        public final static Property Item_C = new Property(3, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(4, String.class, "barcode", false, "BARCODE");
        public final static Property AlternativeItem = new Property(5, String.class, "alternativeItem", false, "ALTERNATIVE_ITEM");
        public final static Property ProductName = new Property(6, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(7, Double.class, "quantity", false, "QUANTITY");
        public final static Property Conversion = new Property(8, Double.class, "conversion", false, "CONVERSION");
        public final static Property Supplied = new Property(9, Double.class, "supplied", false, "SUPPLIED");
        public final static Property Size = new Property(10, String.class, "size", false, "SIZE");
        /**
         * CurrentPrice and DiscountPrecent use primitive double, so they can never be null: their
         * columns are NOT NULL, and bindValues and readEntity handle them without null checks.
         */
        public final static Property CurrentPrice = new Property(11, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property DiscountPrecent = new Property(12, double.class, "discountPrecent", false, "DISCOUNT_PRECENT");
        public final static Property ArchiveDate = new Property(13, String.class, "archiveDate", false, "ARCHIVE_DATE");
        public final static Property BlockToPurchase = new Property(14, String.class, "blockToPurchase", false, "BLOCK_TO_PURCHASE");
        public final static Property IsDiversity = new Property(15, Integer.class, "isDiversity", false, "IS_DIVERSITY");
        public final static Property IsBlockToStore = new Property(16, Integer.class, "isBlockToStore", false, "IS_BLOCK_TO_STORE");
        public final static Property IsBlockToStoreSupplier = new Property(17, Integer.class, "isBlockToStoreSupplier", false, "IS_BLOCK_TO_STORE_SUPPLIER");
        public final static Property IsForeseeable = new Property(18, Integer.class, "isForeseeable", false, "IS_FORESEEABLE");
        public final static Property AmountInOrder = new Property(19, Double.class, "amountInOrder", false, "AMOUNT_IN_ORDER");
        public final static Property SalePrice = new Property(20, Double.class, "salePrice", false, "SALE_PRICE");
        public final static Property CauseName = new Property(21, String.class, "causeName", false, "CAUSE_NAME");
        public final static Property CauseC = new Property(22, String.class, "causeC", false, "CAUSE_C");
        public final static Property Remark = new Property(23, String.class, "Remark", false, "REMARK");
        /**
         * The only Boolean property; SQLite has no boolean type, so it is kept in an INTEGER
         * column as 1 or 0.
         */
        public final static Property IsBlocked = new Property(24, Boolean.class, "isBlocked", false, "IS_BLOCKED");
        public final static Property ExpirationDate = new Property(25, String.class, "ExpirationDate", false, "EXPIRATION_DATE");
        public final static Property SwBonos = new Property(26, Integer.class, "SwBonos", false, "SW_BONOS");
    }

    /**
     * Built on the first items lookup and reused after that; the check and the build happen inside
     * a lock on this DAO.
     */
    private Query<EntryApprovalItemEntity> entryApprovalCertificateEntity_ItemsQuery;

    /**
     * Constructor without a session; the config carries the table metadata that AbstractDao needs.
     */
    public EntryApprovalItemEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor used when the DAO belongs to a DaoSession, which is passed up to AbstractDao
     * along with the config.
     */
    public EntryApprovalItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid alias: inserting
        // with no id bound lets SQLite assign one, and updateKeyAfterInsert copies it back into
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTRY_APPROVAL_ITEM_ENTITY\" (" + //
                "\"PARENT_ENTITY_ID\" INTEGER," + // 0: parentEntityId
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: id
                "\"EDI_LINE_C\" INTEGER," + // 2: ediLineC
                "\"ITEM__C\" INTEGER," + // 3: item_C
                "\"BARCODE\" TEXT," + // 4: barcode
                "\"ALTERNATIVE_ITEM\" TEXT," + // 5: alternativeItem
                "\"PRODUCT_NAME\" TEXT," + // 6: productName
                "\"QUANTITY\" REAL," + // 7: quantity
                "\"CONVERSION\" REAL," + // 8: conversion
                "\"SUPPLIED\" REAL," + // 9: supplied
                "\"SIZE\" TEXT," + // 10: size
                "\"CURRENT_PRICE\" REAL NOT NULL ," + // 11: currentPrice
                "\"DISCOUNT_PRECENT\" REAL NOT NULL ," + // 12: discountPrecent
                "\"ARCHIVE_DATE\" TEXT," + // 13: archiveDate
                "\"BLOCK_TO_PURCHASE\" TEXT," + // 14: blockToPurchase
                "\"IS_DIVERSITY\" INTEGER," + // 15: isDiversity
                "\"IS_BLOCK_TO_STORE\" INTEGER," + // 16: isBlockToStore
                "\"IS_BLOCK_TO_STORE_SUPPLIER\" INTEGER," + // 17: isBlockToStoreSupplier
                "\"IS_FORESEEABLE\" INTEGER," + // 18: isForeseeable
                "\"AMOUNT_IN_ORDER\" REAL," + // 19: amountInOrder
                "\"SALE_PRICE\" REAL," + // 20: salePrice
                "\"CAUSE_NAME\" TEXT," + // 21: causeName
                "\"CAUSE_C\" TEXT," + // 22: causeC
                "\"REMARK\" TEXT," + // 23: Remark
                "\"IS_BLOCKED\" INTEGER," + // 24: isBlocked
                "\"EXPIRATION_DATE\" TEXT," + // 25: ExpirationDate
                "\"SW_BONOS\" INTEGER);"); // 26: SwBonos
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTRY_APPROVAL_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field into a statement of the greenDAO Database abstraction. Bind index is the
     * property ordinal plus one because SQLite parameters are 1-based; for example SwBonos,
     * ordinal 26, goes to index 27.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EntryApprovalItemEntity entity) {
        // A statement can be reused for several entities; clearing first resets every slot to
        // NULL, so a null field skipped below cannot inherit the previous entity's value.
        stmt.clearBindings();
 
        // Nullable fields are bound only when set; a slot left unbound stays NULL after
        // clearBindings, which is how a null is stored.
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(1, parentEntityId);
        }
 
        // The id is bound only if present; a null id leaves _id NULL, so SQLite picks a new rowid
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long ediLineC = entity.getEdiLineC();
        if (ediLineC != null) {
            stmt.bindLong(3, ediLineC);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String alternativeItem = entity.getAlternativeItem();
        if (alternativeItem != null) {
            stmt.bindString(6, alternativeItem);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(7, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(8, quantity);
        }
 
        Double conversion = entity.getConversion();
        if (conversion != null) {
            stmt.bindDouble(9, conversion);
        }
 
        Double supplied = entity.getSupplied();
        if (supplied != null) {
            stmt.bindDouble(10, supplied);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(11, size);
        }
        // No null check here because these getters return primitive double; they fill the two NOT
        // NULL columns.
        stmt.bindDouble(12, entity.getCurrentPrice());
        stmt.bindDouble(13, entity.getDiscountPrecent());
 
        String archiveDate = entity.getArchiveDate();
        if (archiveDate != null) {
            stmt.bindString(14, archiveDate);
        }
 
        String blockToPurchase = entity.getBlockToPurchase();
        if (blockToPurchase != null) {
            stmt.bindString(15, blockToPurchase);
        }
 
        Integer isDiversity = entity.getIsDiversity();
        if (isDiversity != null) {
            stmt.bindLong(16, isDiversity);
        }
 
        Integer isBlockToStore = entity.getIsBlockToStore();
        if (isBlockToStore != null) {
            stmt.bindLong(17, isBlockToStore);
        }
 
        Integer isBlockToStoreSupplier = entity.getIsBlockToStoreSupplier();
        if (isBlockToStoreSupplier != null) {
            stmt.bindLong(18, isBlockToStoreSupplier);
        }
 
        Integer isForeseeable = entity.getIsForeseeable();
        if (isForeseeable != null) {
            stmt.bindLong(19, isForeseeable);
        }
 
        Double amountInOrder = entity.getAmountInOrder();
        if (amountInOrder != null) {
            stmt.bindDouble(20, amountInOrder);
        }
 
        Double salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindDouble(21, salePrice);
        }
 
        String causeName = entity.getCauseName();
        if (causeName != null) {
            stmt.bindString(22, causeName);
        }
 
        String causeC = entity.getCauseC();
        if (causeC != null) {
            stmt.bindString(23, causeC);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(24, remark);
        }
 
        // Stored as 1 for true and 0 for false; readEntity turns any non-zero value back into
        // true.
        Boolean isBlocked = entity.getIsBlocked();
        if (isBlocked != null) {
            stmt.bindLong(25, isBlocked ? 1L: 0L);
        }
 
        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(26, expirationDate);
        }
 
        Integer swBonos = entity.getSwBonos();
        if (swBonos != null) {
            stmt.bindLong(27, swBonos);
        }
    }

    /**
     * Same binding as the Database overload but against a raw Android SQLiteStatement; the two
     * must stay in step, field for field and index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntryApprovalItemEntity entity) {
        // Resets all slots for the same reason as in the other overload, so skipped nulls are
        // written as NULL.
        stmt.clearBindings();
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(1, parentEntityId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long ediLineC = entity.getEdiLineC();
        if (ediLineC != null) {
            stmt.bindLong(3, ediLineC);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String alternativeItem = entity.getAlternativeItem();
        if (alternativeItem != null) {
            stmt.bindString(6, alternativeItem);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(7, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(8, quantity);
        }
 
        Double conversion = entity.getConversion();
        if (conversion != null) {
            stmt.bindDouble(9, conversion);
        }
 
        Double supplied = entity.getSupplied();
        if (supplied != null) {
            stmt.bindDouble(10, supplied);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(11, size);
        }
        stmt.bindDouble(12, entity.getCurrentPrice());
        stmt.bindDouble(13, entity.getDiscountPrecent());
 
        String archiveDate = entity.getArchiveDate();
        if (archiveDate != null) {
            stmt.bindString(14, archiveDate);
        }
 
        String blockToPurchase = entity.getBlockToPurchase();
        if (blockToPurchase != null) {
            stmt.bindString(15, blockToPurchase);
        }
 
        Integer isDiversity = entity.getIsDiversity();
        if (isDiversity != null) {
            stmt.bindLong(16, isDiversity);
        }
 
        Integer isBlockToStore = entity.getIsBlockToStore();
        if (isBlockToStore != null) {
            stmt.bindLong(17, isBlockToStore);
        }
 
        Integer isBlockToStoreSupplier = entity.getIsBlockToStoreSupplier();
        if (isBlockToStoreSupplier != null) {
            stmt.bindLong(18, isBlockToStoreSupplier);
        }
 
        Integer isForeseeable = entity.getIsForeseeable();
        if (isForeseeable != null) {
            stmt.bindLong(19, isForeseeable);
        }
 
        Double amountInOrder = entity.getAmountInOrder();
        if (amountInOrder != null) {
            stmt.bindDouble(20, amountInOrder);
        }
 
        Double salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindDouble(21, salePrice);
        }
 
        String causeName = entity.getCauseName();
        if (causeName != null) {
            stmt.bindString(22, causeName);
        }
 
        String causeC = entity.getCauseC();
        if (causeC != null) {
            stmt.bindString(23, causeC);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(24, remark);
        }
 
        Boolean isBlocked = entity.getIsBlocked();
        if (isBlocked != null) {
            stmt.bindLong(25, isBlocked ? 1L: 0L);
        }
 
        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(26, expirationDate);
        }
 
        Integer swBonos = entity.getSwBonos();
        if (swBonos != null) {
            stmt.bindLong(27, swBonos);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain select of
        // this table; the key sits at offset plus 1, and a NULL there yields a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    @Override
    public EntryApprovalItemEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match the entity constructor's
        // parameter order as well as the column order; swapping two arguments of the same type
        // would compile and silently mix fields. Each nullable column is checked with isNull
        // first, because getLong or getDouble on a NULL column can return 0 rather than null.
        EntryApprovalItemEntity entity = new EntryApprovalItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // parentEntityId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // ediLineC
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // item_C
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alternativeItem
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productName
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // quantity
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // conversion
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // supplied
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // size
            cursor.getDouble(offset + 11), // currentPrice
            cursor.getDouble(offset + 12), // discountPrecent
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // archiveDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // blockToPurchase
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isDiversity
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isBlockToStore
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // isBlockToStoreSupplier
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // isForeseeable
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // amountInOrder
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // salePrice
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // causeName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // causeC
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // remark
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isBlocked
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // expirationDate
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26) // swBonos
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, including its id, using the
     * same offsets as the constructor variant, so an object can be reloaded without allocating a
     * new one.
     */
    @Override
    public void readEntity(Cursor cursor, EntryApprovalItemEntity entity, int offset) {
        entity.setParentEntityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEdiLineC(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItem_C(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlternativeItem(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setConversion(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setSupplied(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setSize(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Read without isNull because these columns are NOT NULL; a NULL from any other source
        // could come back as 0.0.
        entity.setCurrentPrice(cursor.getDouble(offset + 11));
        entity.setDiscountPrecent(cursor.getDouble(offset + 12));
        entity.setArchiveDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBlockToPurchase(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsDiversity(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsBlockToStore(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIsBlockToStoreSupplier(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIsForeseeable(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAmountInOrder(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setSalePrice(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setCauseName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCauseC(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRemark(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // A stored 0 becomes false, any other value true, and NULL stays null.
        entity.setIsBlocked(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setExpirationDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSwBonos(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EntryApprovalItemEntity entity, long rowId) {
        // rowId is the value SQLite gave the new row; writing it into the entity lets later
        // updates and deletes find the row by _id. Example: an entity inserted with a null id gets
        // rowid 57 from SQLite, and getId() then returns 57.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EntryApprovalItemEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntryApprovalItemEntity entity) {
        // This dereferences the entity directly, so callers must pass a non-null entity. An entity
        // whose id is still null is reported as having no key, which is how it is told apart from
        // one already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO to write changed rows back to the table.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of EntryApprovalCertificateEntity. */
    public List<EntryApprovalItemEntity> _queryEntryApprovalCertificateEntity_Items(Long parentEntityId) {
        // The null check sits inside the lock so the query is built only once even when several
        // threads call this method at the same time.
        synchronized (this) {
            if (entryApprovalCertificateEntity_ItemsQuery == null) {
                QueryBuilder<EntryApprovalItemEntity> queryBuilder = queryBuilder();
                // eq(null) only sets up one positional parameter in the WHERE clause; the real
                // parent id is supplied on each call through setParameter at index 0.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                entryApprovalCertificateEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter on
        // it does not disturb a lookup running on another thread with a different parent id.
        Query<EntryApprovalItemEntity> query = entryApprovalCertificateEntity_ItemsQuery.forCurrentThread();
        // Index 0 is the only parameter, the one created by the eq condition when the query was
        // built.
        query.setParameter(0, parentEntityId);
        // Runs the select and returns each row whose PARENT_ENTITY_ID equals the given id, each
        // row read through readEntity; when no row matches, the list is empty.
        return query.list();
    }

}
