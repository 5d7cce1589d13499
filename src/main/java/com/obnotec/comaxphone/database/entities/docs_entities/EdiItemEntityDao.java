/*
 * Maps EdiItemEntity objects to rows of the SQLite table EDI_ITEM_ENTITY through greenDAO's
 * AbstractDao, with _id as the Long key. One column order ties the code together: each Properties
 * ordinal n is cursor column offset + n in both readEntity methods and bind index n + 1 in both
 * bindValues methods, and createTable declares the columns in that same order. Nullable wrapper
 * fields become SQL NULL by being left unbound, while primitive fields go into NOT NULL columns
 * and are always written. The one piece of shared state is a lazily built query that loads the
 * rows whose PARENT_ENTITY_ID equals a given value.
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
 * DAO for table "EDI_ITEM_ENTITY".
*/
public class EdiItemEntityDao extends AbstractDao<EdiItemEntity, Long> {

    /**
     * Same name as the quoted table in createTable, dropTable and the index statement; renaming
     * the table means changing all of them together.
     */
    public static final String TABLENAME = "EDI_ITEM_ENTITY";

    /**
     * Properties of entity EdiItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position, so changing it must be matched in createTable, in
         * both bindValues methods (index = ordinal + 1) and in both readEntity methods (offset +
         * ordinal); for example Barcode at 4 is bound at index 5 and read at offset + 4.
         */
        public final static Property ParentEntityId = new Property(0, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        /**
         * The only property flagged as primary key; it sits at ordinal 1 rather than 0, which is
         * why readKey reads offset + 1 and bindValues binds the id at index 2.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property EdiLineC = new Property(2, Long.class, "ediLineC", false, "EDI_LINE_C");
        public final static Property Item_C = new Property(3, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(4, String.class, "barcode", false, "BARCODE");
        public final static Property AlternativeItem = new Property(5, String.class, "alternativeItem", false, "ALTERNATIVE_ITEM");
        public final static Property ProductName = new Property(6, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(7, Double.class, "quantity", false, "QUANTITY");
        public final static Property Conversion = new Property(8, Double.class, "conversion", false, "CONVERSION");
        public final static Property Supplied = new Property(9, Double.class, "supplied", false, "SUPPLIED");
        public final static Property Size = new Property(10, String.class, "size", false, "SIZE");
        /**
         * A primitive double class marks a NOT NULL column: the value is bound unconditionally and
         * read back without an isNull check, unlike the Double-typed columns around it.
         */
        public final static Property CurrentPrice = new Property(11, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property DiscountPrecent = new Property(12, double.class, "discountPrecent", false, "DISCOUNT_PRECENT");
        public final static Property ArchiveDate = new Property(13, String.class, "archiveDate", false, "ARCHIVE_DATE");
        public final static Property BlockToPurchase = new Property(14, String.class, "blockToPurchase", false, "BLOCK_TO_PURCHASE");
        /**
         * Integer wrapper flags like this one and the three after it may be null, and they are
         * stored as nullable INTEGER columns.
         */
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
         * Boolean stored as INTEGER, written as 1 or 0; a null Boolean leaves the column NULL, and
         * reading it back restores null rather than false.
         */
        public final static Property IsBlocked = new Property(24, Boolean.class, "isBlocked", false, "IS_BLOCKED");
        public final static Property ExpirationDate = new Property(25, String.class, "ExpirationDate", false, "EXPIRATION_DATE");
        public final static Property SwBonos = new Property(26, Integer.class, "SwBonos", false, "SW_BONOS");
        public final static Property SwKot = new Property(27, Integer.class, "SwKot", false, "SW_KOT");
        /**
         * Primitive int, so the SW_TREE column is NOT NULL and always bound.
         */
        public final static Property SwTree = new Property(28, int.class, "swTree", false, "SW_TREE");
        public final static Property Edi_C = new Property(29, Long.class, "edi_C", false, "EDI__C");
        /**
         * Primitive boolean stored as a NOT NULL 1/0 integer; it is also the last column of the
         * unique index built in createTable.
         */
        public final static Property IsSupplier = new Property(30, boolean.class, "isSupplier", false, "IS_SUPPLIER");
        public final static Property SwBlockCmtBiggerThenOrder = new Property(31, int.class, "SwBlockCmtBiggerThenOrder", false, "SW_BLOCK_CMT_BIGGER_THEN_ORDER");
        public final static Property CmtBeginHzm = new Property(32, double.class, "CmtBeginHzm", false, "CMT_BEGIN_HZM");
        public final static Property ConversionList = new Property(33, String.class, "conversionList", false, "CONVERSION_LIST");
        public final static Property DeviationPer = new Property(34, int.class, "DeviationPer", false, "DEVIATION_PER");
        public final static Property RefEDI = new Property(35, String.class, "RefEDI", false, "REF_EDI");
        public final static Property SwProviderAll = new Property(36, boolean.class, "SwProviderAll", false, "SW_PROVIDER_ALL");
        public final static Property MidaTchula = new Property(37, String.class, "MidaTchula", false, "MIDA_TCHULA");
        public final static Property PriceMidaTchula = new Property(38, Double.class, "PriceMidaTchula", false, "PRICE_MIDA_TCHULA");
    }

    /**
     * Built once on first use inside a synchronized block in _queryEdiCertificateEntity_Items and
     * shared by every caller; each thread runs it through its own forCurrentThread copy.
     */
    private Query<EdiItemEntity> ediCertificateEntity_ItemsQuery;

    public EdiItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao along with the config; the one-argument constructor
     * above passes only the config.
     */
    public EdiItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the CREATE TABLE and the CREATE UNIQUE INDEX statements,
        // so with ifNotExists true, running this again on an existing schema does not fail on
        // either one.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Properties ordinals. The index created next is
        // unique over EDI_LINE_C, ITEM__C, EDI__C and IS_SUPPLIER, so inserting two rows with the
        // same four non-null values fails with a constraint error. SQLite treats NULLs as distinct
        // in a unique index, so rows with a null in any of those columns never collide on it.
        db.execSQL("CREATE TABLE " + constraint + "\"EDI_ITEM_ENTITY\" (" + //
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
                "\"SW_BONOS\" INTEGER," + // 26: SwBonos
                "\"SW_KOT\" INTEGER," + // 27: SwKot
                "\"SW_TREE\" INTEGER NOT NULL ," + // 28: swTree
                "\"EDI__C\" INTEGER," + // 29: edi_C
                "\"IS_SUPPLIER\" INTEGER NOT NULL ," + // 30: isSupplier
                "\"SW_BLOCK_CMT_BIGGER_THEN_ORDER\" INTEGER NOT NULL ," + // 31: SwBlockCmtBiggerThenOrder
                "\"CMT_BEGIN_HZM\" REAL NOT NULL ," + // 32: CmtBeginHzm
                "\"CONVERSION_LIST\" TEXT," + // 33: conversionList
                "\"DEVIATION_PER\" INTEGER NOT NULL ," + // 34: DeviationPer
                "\"REF_EDI\" TEXT," + // 35: RefEDI
                "\"SW_PROVIDER_ALL\" INTEGER NOT NULL ," + // 36: SwProviderAll
                "\"MIDA_TCHULA\" TEXT," + // 37: MidaTchula
                "\"PRICE_MIDA_TCHULA\" REAL);"); // 38: PriceMidaTchula
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EDI_ITEM_ENTITY_EDI_LINE_C_ITEM__C_EDI__C_IS_SUPPLIER " +
                "ON \"EDI_ITEM_ENTITY\"" +
                " (\"EDI_LINE_C\" ASC,\"ITEM__C\" ASC,\"EDI__C\" ASC,\"IS_SUPPLIER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent; dropping the table
        // also removes the unique index that is defined on it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EDI_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EdiItemEntity entity) {
        // Fields that are null are simply not bound below, so clearing first is what turns them
        // into NULL. Without it, a statement that is reused would keep the previous entity's value
        // at that index.
        stmt.clearBindings();
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(1, parentEntityId);
        }
 
        // When the id is null, index 2 stays NULL and SQLite assigns a rowid to the INTEGER
        // PRIMARY KEY; updateKeyAfterInsert then writes that value back into the entity.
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
        // Primitive getters, bound without a null check, which matches the NOT NULL declarations
        // of CURRENT_PRICE and DISCOUNT_PRECENT.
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
            // The Integer is unboxed and widened to long; the same applies to the other Integer
            // flags bound with bindLong.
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
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(24, Remark);
        }
 
        Boolean isBlocked = entity.getIsBlocked();
        if (isBlocked != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(25, isBlocked ? 1L: 0L);
        }
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(26, ExpirationDate);
        }
 
        Integer SwBonos = entity.getSwBonos();
        if (SwBonos != null) {
            stmt.bindLong(27, SwBonos);
        }
 
        Integer SwKot = entity.getSwKot();
        if (SwKot != null) {
            stmt.bindLong(28, SwKot);
        }
        // swTree is primitive, so it is always bound; a default 0 in the entity is written as 0,
        // never as NULL.
        stmt.bindLong(29, entity.getSwTree());
 
        Long edi_C = entity.getEdi_C();
        if (edi_C != null) {
            stmt.bindLong(30, edi_C);
        }
        // Always 1 or 0 and never NULL. Because this column is part of the unique index, two rows
        // that differ only in this flag can coexist.
        stmt.bindLong(31, entity.getIsSupplier() ? 1L: 0L);
        stmt.bindLong(32, entity.getSwBlockCmtBiggerThenOrder());
        stmt.bindDouble(33, entity.getCmtBeginHzm());
 
        String conversionList = entity.getConversionList();
        if (conversionList != null) {
            stmt.bindString(34, conversionList);
        }
        // Primitive int bound as a long into the NOT NULL DEVIATION_PER column.
        stmt.bindLong(35, entity.getDeviationPer());
 
        String RefEDI = entity.getRefEDI();
        if (RefEDI != null) {
            stmt.bindString(36, RefEDI);
        }
        stmt.bindLong(37, entity.getSwProviderAll() ? 1L: 0L);
 
        String MidaTchula = entity.getMidaTchula();
        if (MidaTchula != null) {
            stmt.bindString(38, MidaTchula);
        }
 
        Double PriceMidaTchula = entity.getPriceMidaTchula();
        if (PriceMidaTchula != null) {
            // The last index, 39, equals the highest ordinal, 38, plus one; adding a column means
            // extending this sequence, the overload below, createTable and both readEntity
            // methods.
            stmt.bindDouble(39, PriceMidaTchula);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, written against Android's
     * SQLiteStatement; any change to columns or indices must be made identically in both, or rows
     * will differ depending on which overload is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EdiItemEntity entity) {
        // Needed for the same reason as in the other overload: unbound null fields would otherwise
        // keep values from an earlier binding.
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
        // Unconditional binds for the primitive price and discount fields, matching their NOT NULL
        // columns.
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
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(24, Remark);
        }
 
        Boolean isBlocked = entity.getIsBlocked();
        if (isBlocked != null) {
            // Boolean mapped to 1 or 0 exactly as in the DatabaseStatement overload.
            stmt.bindLong(25, isBlocked ? 1L: 0L);
        }
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(26, ExpirationDate);
        }
 
        Integer SwBonos = entity.getSwBonos();
        if (SwBonos != null) {
            stmt.bindLong(27, SwBonos);
        }
 
        Integer SwKot = entity.getSwKot();
        if (SwKot != null) {
            stmt.bindLong(28, SwKot);
        }
        stmt.bindLong(29, entity.getSwTree());
 
        Long edi_C = entity.getEdi_C();
        if (edi_C != null) {
            stmt.bindLong(30, edi_C);
        }
        // isSupplier, SwBlockCmtBiggerThenOrder and CmtBeginHzm are primitives and are bound on
        // every call.
        stmt.bindLong(31, entity.getIsSupplier() ? 1L: 0L);
        stmt.bindLong(32, entity.getSwBlockCmtBiggerThenOrder());
        stmt.bindDouble(33, entity.getCmtBeginHzm());
 
        String conversionList = entity.getConversionList();
        if (conversionList != null) {
            stmt.bindString(34, conversionList);
        }
        stmt.bindLong(35, entity.getDeviationPer());
 
        String RefEDI = entity.getRefEDI();
        if (RefEDI != null) {
            stmt.bindString(36, RefEDI);
        }
        // SwProviderAll is a primitive boolean and is stored as 1 or 0 in a NOT NULL column.
        stmt.bindLong(37, entity.getSwProviderAll() ? 1L: 0L);
 
        String MidaTchula = entity.getMidaTchula();
        if (MidaTchula != null) {
            stmt.bindString(38, MidaTchula);
        }
 
        Double PriceMidaTchula = entity.getPriceMidaTchula();
        if (PriceMidaTchula != null) {
            stmt.bindDouble(39, PriceMidaTchula);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second entity column, so it is read at offset + 1; a NULL _id yields a
        // null key instead of 0.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public EdiItemEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so each argument reads column
        // offset + n in ordinal order, and the constructor's parameter order must match. Nullable
        // columns are checked with isNull so they come back as null, while NOT NULL columns are
        // read directly. Boolean columns compare getShort with 0, so any stored non-zero value
        // such as 2 reads as true.
        EdiItemEntity entity = new EdiItemEntity( //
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
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // Remark
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isBlocked
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ExpirationDate
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // SwBonos
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // SwKot
            cursor.getInt(offset + 28), // swTree
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // edi_C
            cursor.getShort(offset + 30) != 0, // isSupplier
            cursor.getInt(offset + 31), // SwBlockCmtBiggerThenOrder
            cursor.getDouble(offset + 32), // CmtBeginHzm
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // conversionList
            cursor.getInt(offset + 34), // DeviationPer
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // RefEDI
            cursor.getShort(offset + 36) != 0, // SwProviderAll
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // MidaTchula
            cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38) // PriceMidaTchula
        );
        // A new instance every call; the three-argument readEntity below fills an existing
        // instance instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EdiItemEntity entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets and null handling as the
        // constructor-based readEntity; the two must change together.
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
        // Keeps the three states of isBlocked: NULL gives null, 0 gives false, and anything else
        // gives true.
        entity.setIsBlocked(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setExpirationDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSwBonos(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setSwKot(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setSwTree(cursor.getInt(offset + 28));
        entity.setEdi_C(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        // Read without an isNull check, since IS_SUPPLIER is NOT NULL; the same holds for the
        // primitive columns that follow.
        entity.setIsSupplier(cursor.getShort(offset + 30) != 0);
        entity.setSwBlockCmtBiggerThenOrder(cursor.getInt(offset + 31));
        entity.setCmtBeginHzm(cursor.getDouble(offset + 32));
        entity.setConversionList(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDeviationPer(cursor.getInt(offset + 34));
        entity.setRefEDI(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setSwProviderAll(cursor.getShort(offset + 36) != 0);
        entity.setMidaTchula(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Last column, at offset + 38, matching bind index 39 in both bindValues methods.
        entity.setPriceMidaTchula(cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EdiItemEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the rowid returned by the insert is the _id value, so
        // storing it lets later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EdiItemEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EdiItemEntity entity) {
        // Unlike getKey, this dereferences the entity without a null check; it returns false while
        // the id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on existing rows of this entity.
        return true;
    }
    
    /** Internal query to resolve the items to-many relationship of EdiCertificateEntity. */
    public List<EdiItemEntity> _queryEdiCertificateEntity_Items(Long parentEntityId) {
        // The lock ensures the Query is built once even if several threads call this at the same
        // time. The eq(null) condition only creates parameter slot 0, which is filled in below for
        // each call.
        synchronized (this) {
            if (ediCertificateEntity_ItemsQuery == null) {
                QueryBuilder<EdiItemEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                ediCertificateEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query instance, so setting the parameter here
        // does not race with other threads using the shared query.
        Query<EdiItemEntity> query = ediCertificateEntity_ItemsQuery.forCurrentThread();
        // Parameter 0 is the single PARENT_ENTITY_ID condition. If parentEntityId is null, the SQL
        // comparison "= NULL" is never true, so the list comes back empty.
        query.setParameter(0, parentEntityId);
        // Runs the query and loads every matching row into EdiItemEntity objects through
        // readEntity.
        return query.list();
    }

}
