/*
 * Maps MerchandiseApprovalItemEntity objects to rows of one SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads copy an
 * entity's 26 fields into statement parameters 1 to 26 for inserts and updates, and the two
 * readEntity methods turn cursor columns offset+0 to offset+25 back into an entity. The same
 * column order is shared by the Properties indexes, the CREATE TABLE column list, the bind indexes
 * (always one higher) and the cursor offsets, so a column added or moved must be changed in all
 * four places together. The Long id stored in "_id" is the key used by readKey, getKey, hasKey and
 * updateKeyAfterInsert, and a query built once and cached lists the items whose PARENT_ENTITY_ID
 * equals a given parent id.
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
 * DAO for table "MERCHANDISE_APPROVAL_ITEM_ENTITY".
*/
public class MerchandiseApprovalItemEntityDao extends AbstractDao<MerchandiseApprovalItemEntity, Long> {

    /**
     * The same table name is written again as a literal inside the SQL of createTable and
     * dropTable, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "MERCHANDISE_APPROVAL_ITEM_ENTITY";

    /**
     * Properties of entity MerchandiseApprovalItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, which is the cursor offset
         * used in readEntity and one less than the bind index in bindValues; Id is the only
         * property flagged as primary key (true), and it maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        public final static Property LineC = new Property(2, String.class, "LineC", false, "LINE_C");
        public final static Property Item_C = new Property(3, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(4, String.class, "barcode", false, "BARCODE");
        public final static Property AlternativeItem = new Property(5, String.class, "alternativeItem", false, "ALTERNATIVE_ITEM");
        public final static Property ProductName = new Property(6, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(7, Double.class, "quantity", false, "QUANTITY");
        public final static Property CmtAmr = new Property(8, Double.class, "cmtAmr", false, "CMT_AMR");
        public final static Property CmtAmr_N = new Property(9, Double.class, "cmtAmr_N", false, "CMT_AMR__N");
        public final static Property Conversion = new Property(10, Double.class, "conversion", false, "CONVERSION");
        public final static Property Supplied = new Property(11, Double.class, "supplied", false, "SUPPLIED");
        public final static Property SuppliedInPast = new Property(12, Double.class, "suppliedInPast", false, "SUPPLIED_IN_PAST");
        public final static Property Size = new Property(13, String.class, "size", false, "SIZE");
        /**
         * Only CurrentPrice and SwTree use primitive classes (double.class and int.class), which
         * matches the only two NOT NULL columns; bindValues binds them without a null check, and
         * readEntity reads them without an isNull test.
         */
        public final static Property CurrentPrice = new Property(14, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property IsDiversity = new Property(15, Integer.class, "isDiversity", false, "IS_DIVERSITY");
        public final static Property IsForeseeable = new Property(16, Integer.class, "isForeseeable", false, "IS_FORESEEABLE");
        public final static Property AmountInOrder = new Property(17, Double.class, "amountInOrder", false, "AMOUNT_IN_ORDER");
        public final static Property SalePrice = new Property(18, Double.class, "salePrice", false, "SALE_PRICE");
        public final static Property Remark = new Property(19, String.class, "Remark", false, "REMARK");
        public final static Property CauseName = new Property(20, String.class, "causeName", false, "CAUSE_NAME");
        public final static Property CauseC = new Property(21, String.class, "causeC", false, "CAUSE_C");
        public final static Property SwTree = new Property(22, int.class, "swTree", false, "SW_TREE");
        public final static Property MidaAmrIn = new Property(23, String.class, "MidaAmrIn", false, "MIDA_AMR_IN");
        public final static Property MidaTchula = new Property(24, String.class, "MidaTchula", false, "MIDA_TCHULA");
        public final static Property PriceMidaTchula = new Property(25, Double.class, "PriceMidaTchula", false, "PRICE_MIDA_TCHULA");
    }

    /**
     * Built on the first call to _queryMerchandiseApprovalCertificateEntity_Items and reused by
     * every later call on this DAO; each thread works on its own copy obtained through
     * forCurrentThread.
     */
    private Query<MerchandiseApprovalItemEntity> merchandiseApprovalCertificateEntity_ItemsQuery;

    public MerchandiseApprovalItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MerchandiseApprovalItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the clause "IF NOT EXISTS " is inserted, so calling this again on
        // an existing table does nothing; with false, SQLite reports an error if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column the SQLite rowid, so an insert with id left
        // unbound gets a new rowid. LINE_C is UNIQUE: inserting a second row with the same
        // non-null LineC fails with a constraint error, while SQLite lets several rows hold NULL
        // there.
        db.execSQL("CREATE TABLE " + constraint + "\"MERCHANDISE_APPROVAL_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"LINE_C\" TEXT UNIQUE ," + // 2: LineC
                "\"ITEM__C\" INTEGER," + // 3: item_C
                "\"BARCODE\" TEXT," + // 4: barcode
                "\"ALTERNATIVE_ITEM\" TEXT," + // 5: alternativeItem
                "\"PRODUCT_NAME\" TEXT," + // 6: productName
                "\"QUANTITY\" REAL," + // 7: quantity
                "\"CMT_AMR\" REAL," + // 8: cmtAmr
                "\"CMT_AMR__N\" REAL," + // 9: cmtAmr_N
                "\"CONVERSION\" REAL," + // 10: conversion
                "\"SUPPLIED\" REAL," + // 11: supplied
                "\"SUPPLIED_IN_PAST\" REAL," + // 12: suppliedInPast
                "\"SIZE\" TEXT," + // 13: size
                "\"CURRENT_PRICE\" REAL NOT NULL ," + // 14: currentPrice
                "\"IS_DIVERSITY\" INTEGER," + // 15: isDiversity
                "\"IS_FORESEEABLE\" INTEGER," + // 16: isForeseeable
                "\"AMOUNT_IN_ORDER\" REAL," + // 17: amountInOrder
                "\"SALE_PRICE\" REAL," + // 18: salePrice
                "\"REMARK\" TEXT," + // 19: Remark
                "\"CAUSE_NAME\" TEXT," + // 20: causeName
                "\"CAUSE_C\" TEXT," + // 21: causeC
                "\"SW_TREE\" INTEGER NOT NULL ," + // 22: swTree
                "\"MIDA_AMR_IN\" TEXT," + // 23: MidaAmrIn
                "\"MIDA_TCHULA\" TEXT," + // 24: MidaTchula
                "\"PRICE_MIDA_TCHULA\" REAL);"); // 25: PriceMidaTchula
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MERCHANDISE_APPROVAL_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MerchandiseApprovalItemEntity entity) {
        // The statement is reused from one entity to the next; clearing first resets every
        // parameter to NULL, so a field that is null and skipped below doesn't keep the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null field is simply not bound and is stored as NULL; when id is null, the "_id"
        // column gets a new rowid from SQLite on insert.
        if (id != null) {
            // SQLite parameters start at 1, so each bind index is the property index plus one: id
            // (property 0) goes to parameter 1, and PriceMidaTchula (property 25) goes to
            // parameter 26.
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        String LineC = entity.getLineC();
        if (LineC != null) {
            stmt.bindString(3, LineC);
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
 
        Double cmtAmr = entity.getCmtAmr();
        if (cmtAmr != null) {
            stmt.bindDouble(9, cmtAmr);
        }
 
        Double cmtAmr_N = entity.getCmtAmr_N();
        if (cmtAmr_N != null) {
            stmt.bindDouble(10, cmtAmr_N);
        }
 
        Double conversion = entity.getConversion();
        if (conversion != null) {
            stmt.bindDouble(11, conversion);
        }
 
        Double supplied = entity.getSupplied();
        if (supplied != null) {
            stmt.bindDouble(12, supplied);
        }
 
        Double suppliedInPast = entity.getSuppliedInPast();
        if (suppliedInPast != null) {
            stmt.bindDouble(13, suppliedInPast);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(14, size);
        }
        // currentPrice is bound with no null check because its column is NOT NULL.
        stmt.bindDouble(15, entity.getCurrentPrice());
 
        Integer isDiversity = entity.getIsDiversity();
        if (isDiversity != null) {
            // Integer values are widened to long for bindLong; SQLite stores them in the INTEGER
            // column.
            stmt.bindLong(16, isDiversity);
        }
 
        Integer isForeseeable = entity.getIsForeseeable();
        if (isForeseeable != null) {
            stmt.bindLong(17, isForeseeable);
        }
 
        Double amountInOrder = entity.getAmountInOrder();
        if (amountInOrder != null) {
            stmt.bindDouble(18, amountInOrder);
        }
 
        Double salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindDouble(19, salePrice);
        }
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(20, Remark);
        }
 
        String causeName = entity.getCauseName();
        if (causeName != null) {
            stmt.bindString(21, causeName);
        }
 
        String causeC = entity.getCauseC();
        if (causeC != null) {
            stmt.bindString(22, causeC);
        }
        // swTree is bound with no null check because SW_TREE is NOT NULL.
        stmt.bindLong(23, entity.getSwTree());
 
        String MidaAmrIn = entity.getMidaAmrIn();
        if (MidaAmrIn != null) {
            stmt.bindString(24, MidaAmrIn);
        }
 
        String MidaTchula = entity.getMidaTchula();
        if (MidaTchula != null) {
            stmt.bindString(25, MidaTchula);
        }
 
        Double PriceMidaTchula = entity.getPriceMidaTchula();
        if (PriceMidaTchula != null) {
            stmt.bindDouble(26, PriceMidaTchula);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MerchandiseApprovalItemEntity entity) {
        // Same mapping as the DatabaseStatement overload above, written against Android's
        // SQLiteStatement; any change to a bind index or null rule must be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        String LineC = entity.getLineC();
        if (LineC != null) {
            stmt.bindString(3, LineC);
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
 
        Double cmtAmr = entity.getCmtAmr();
        if (cmtAmr != null) {
            stmt.bindDouble(9, cmtAmr);
        }
 
        Double cmtAmr_N = entity.getCmtAmr_N();
        if (cmtAmr_N != null) {
            stmt.bindDouble(10, cmtAmr_N);
        }
 
        Double conversion = entity.getConversion();
        if (conversion != null) {
            stmt.bindDouble(11, conversion);
        }
 
        Double supplied = entity.getSupplied();
        if (supplied != null) {
            stmt.bindDouble(12, supplied);
        }
 
        Double suppliedInPast = entity.getSuppliedInPast();
        if (suppliedInPast != null) {
            stmt.bindDouble(13, suppliedInPast);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(14, size);
        }
        stmt.bindDouble(15, entity.getCurrentPrice());
 
        Integer isDiversity = entity.getIsDiversity();
        if (isDiversity != null) {
            stmt.bindLong(16, isDiversity);
        }
 
        Integer isForeseeable = entity.getIsForeseeable();
        if (isForeseeable != null) {
            stmt.bindLong(17, isForeseeable);
        }
 
        Double amountInOrder = entity.getAmountInOrder();
        if (amountInOrder != null) {
            stmt.bindDouble(18, amountInOrder);
        }
 
        Double salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindDouble(19, salePrice);
        }
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(20, Remark);
        }
 
        String causeName = entity.getCauseName();
        if (causeName != null) {
            stmt.bindString(21, causeName);
        }
 
        String causeC = entity.getCauseC();
        if (causeC != null) {
            stmt.bindString(22, causeC);
        }
        stmt.bindLong(23, entity.getSwTree());
 
        String MidaAmrIn = entity.getMidaAmrIn();
        if (MidaAmrIn != null) {
            stmt.bindString(24, MidaAmrIn);
        }
 
        String MidaTchula = entity.getMidaTchula();
        if (MidaTchula != null) {
            stmt.bindString(25, MidaTchula);
        }
 
        Double PriceMidaTchula = entity.getPriceMidaTchula();
        if (PriceMidaTchula != null) {
            stmt.bindDouble(26, PriceMidaTchula);
        }
    }

    /**
     * The key is the "_id" column at the given offset; the result is null when that column holds
     * NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MerchandiseApprovalItemEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in property-index order, which must match the parameter order of
        // the entity's constructor. The offset lets the entity's columns start partway through a
        // row: with offset 3, id is read from column 3 and PriceMidaTchula from column 28. Each
        // nullable column is checked with isNull first, so SQL NULL becomes a Java null rather
        // than 0 or an empty value.
        MerchandiseApprovalItemEntity entity = new MerchandiseApprovalItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LineC
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // item_C
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alternativeItem
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productName
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // quantity
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // cmtAmr
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // cmtAmr_N
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // conversion
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // supplied
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // suppliedInPast
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // size
            cursor.getDouble(offset + 14), // currentPrice
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isDiversity
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isForeseeable
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // amountInOrder
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // salePrice
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // Remark
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // causeName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // causeC
            cursor.getInt(offset + 22), // swTree
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // MidaAmrIn
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // MidaTchula
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25) // PriceMidaTchula
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MerchandiseApprovalItemEntity entity, int offset) {
        // Fills an existing instance in place, using the same column mapping and null handling as
        // the constructor-based readEntity above, instead of creating a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLineC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_C(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlternativeItem(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setCmtAmr(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setCmtAmr_N(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setConversion(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setSupplied(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setSuppliedInPast(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setSize(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // No isNull check here because CURRENT_PRICE is NOT NULL; the same holds for swTree below.
        entity.setCurrentPrice(cursor.getDouble(offset + 14));
        entity.setIsDiversity(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsForeseeable(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAmountInOrder(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setSalePrice(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCauseName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCauseC(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSwTree(cursor.getInt(offset + 22));
        entity.setMidaAmrIn(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMidaTchula(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPriceMidaTchula(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MerchandiseApprovalItemEntity entity, long rowId) {
        // The rowid returned by the insert is written back as the entity's id; because "_id" is
        // the rowid, the entity then holds its real key (for example, rowId 42 gives id 42).
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MerchandiseApprovalItemEntity entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MerchandiseApprovalItemEntity entity) {
        // Becomes true once an id is set, for example by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that rows of this entity may be changed by updates and not
        // only inserted or deleted.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of MerchandiseApprovalCertificateEntity. */
    public List<MerchandiseApprovalItemEntity> _queryMerchandiseApprovalCertificateEntity_Items(Long parentEntityId) {
        // The lock covers only the first build, so two threads calling at once can't both build
        // and assign the cached query; later calls find it non-null and skip the builder.
        synchronized (this) {
            if (merchandiseApprovalCertificateEntity_ItemsQuery == null) {
                QueryBuilder<MerchandiseApprovalItemEntity> queryBuilder = queryBuilder();
                // The condition on ParentEntityId is built once as parameter index 0; the real
                // parent id is set on each call through setParameter below.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                merchandiseApprovalCertificateEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the query that belongs to the calling thread, so
        // setting the parameter here does not change the parameter of a query another thread is
        // running.
        Query<MerchandiseApprovalItemEntity> query = merchandiseApprovalCertificateEntity_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentEntityId);
        // Runs the query and returns every row whose PARENT_ENTITY_ID equals parentEntityId; when
        // no row matches, the list is empty.
        return query.list();
    }

}
