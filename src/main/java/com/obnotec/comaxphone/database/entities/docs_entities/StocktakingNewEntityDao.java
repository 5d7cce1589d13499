/*
 * Maps StocktakingNewEntity objects to rows of a 32-column SQLite table through greenDAO's
 * AbstractDao. The static createTable and dropTable manage the schema. The bindValues pair writes
 * an entity's fields into a prepared statement, and readKey and the readEntity pair turn cursor
 * rows back into entities. All of them rely on one column order, the ordinals in Properties:
 * ordinal n is cursor column offset+n and statement parameter n+1. attachEntity hands the
 * constructor's DaoSession to each tracked entity, and updateKeyAfterInsert copies the new SQLite
 * row id into the entity's id.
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
 * DAO for table "STOCKTAKING_NEW_ENTITY".
*/
public class StocktakingNewEntityDao extends AbstractDao<StocktakingNewEntity, Long> {

    /**
     * Table name for greenDAO; createTable and dropTable spell the same quoted name out again
     * rather than using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "STOCKTAKING_NEW_ENTITY";

    /**
     * Properties of entity StocktakingNewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key (fourth argument true); its
         * column _id is declared INTEGER PRIMARY KEY, so SQLite treats it as the row id. The first
         * argument of every Property is its position: it must equal the column's place in
         * createTable, its bind index minus one in bindValues, and its cursor offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UniqueId = new Property(1, Long.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property CompanyC = new Property(2, Long.class, "CompanyC", false, "COMPANY_C");
        public final static Property Lk = new Property(3, String.class, "Lk", false, "LK");
        public final static Property SwSQL = new Property(4, String.class, "SwSQL", false, "SW_SQL");
        public final static Property UserC = new Property(5, String.class, "UserC", false, "USER_C");
        public final static Property Company = new Property(6, String.class, "Company", false, "COMPANY");
        public final static Property PrtC = new Property(7, String.class, "PrtC", false, "PRT_C");
        public final static Property Cmt = new Property(8, String.class, "Cmt", false, "CMT");
        public final static Property DateDoc = new Property(9, String.class, "DateDoc", false, "DATE_DOC");
        public final static Property Remark = new Property(10, String.class, "Remark", false, "REMARK");
        public final static Property StoreC = new Property(11, String.class, "StoreC", false, "STORE_C");
        public final static Property SvgSfira = new Property(12, String.class, "SvgSfira", false, "SVG_SFIRA");
        public final static Property ProductBarcode = new Property(13, String.class, "productBarcode", false, "PRODUCT_BARCODE");
        public final static Property AlternativeItem = new Property(14, String.class, "AlternativeItem", false, "ALTERNATIVE_ITEM");
        public final static Property ProductName = new Property(15, String.class, "productName", false, "PRODUCT_NAME");
        /**
         * Double-typed properties map to REAL columns; a null Double reaches the table as SQL NULL
         * because bindValues leaves its parameter unbound.
         */
        public final static Property ProductConversion = new Property(16, Double.class, "productConversion", false, "PRODUCT_CONVERSION");
        public final static Property ProductAmount = new Property(17, Double.class, "productAmount", false, "PRODUCT_AMOUNT");
        public final static Property Time = new Property(18, String.class, "time", false, "TIME");
        /**
         * Primitive boolean, unlike the boxed types around it: the column is INTEGER NOT NULL
         * holding 1 or 0, and the entity can't hold null here. IsPackage and Transmitted at
         * ordinals 30 and 31 work the same way.
         */
        public final static Property Finished = new Property(19, boolean.class, "finished", false, "FINISHED");
        public final static Property CountCode = new Property(20, String.class, "countCode", false, "COUNT_CODE");
        public final static Property TotalQuantity = new Property(21, Double.class, "totalQuantity", false, "TOTAL_QUANTITY");
        public final static Property StockTackingType = new Property(22, String.class, "stockTackingType", false, "STOCK_TACKING_TYPE");
        public final static Property LocalDoc = new Property(23, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(24, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(25, String.class, "docNum", false, "DOC_NUM");
        public final static Property Location = new Property(26, String.class, "location", false, "LOCATION");
        public final static Property Stockteker = new Property(27, String.class, "stockteker", false, "STOCKTEKER");
        public final static Property CreateDate = new Property(28, String.class, "createDate", false, "CREATE_DATE");
        public final static Property FinishDate = new Property(29, String.class, "finishDate", false, "FINISH_DATE");
        public final static Property IsPackage = new Property(30, boolean.class, "isPackage", false, "IS_PACKAGE");
        public final static Property Transmitted = new Property(31, boolean.class, "transmitted", false, "TRANSMITTED");
    }

    /**
     * Set only by the two-argument constructor and handed to entities in attachEntity; stays null
     * when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so attachEntity passes null to each entity it attaches.
     */
    public StocktakingNewEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference besides passing the session to AbstractDao, since attachEntity reads
     * this field.
     */
    public StocktakingNewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, SQLite reports an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions the bind and read methods assume. UNIQUE on
        // UNIQUE_ID makes an insert fail when another row already has the same non-null value,
        // while SQLite allows several NULLs in it. Only the three boolean columns are NOT NULL;
        // every other column accepts NULL, which matches the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCKTAKING_NEW_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" INTEGER UNIQUE ," + // 1: uniqueId
                "\"COMPANY_C\" INTEGER," + // 2: CompanyC
                "\"LK\" TEXT," + // 3: Lk
                "\"SW_SQL\" TEXT," + // 4: SwSQL
                "\"USER_C\" TEXT," + // 5: UserC
                "\"COMPANY\" TEXT," + // 6: Company
                "\"PRT_C\" TEXT," + // 7: PrtC
                "\"CMT\" TEXT," + // 8: Cmt
                "\"DATE_DOC\" TEXT," + // 9: DateDoc
                "\"REMARK\" TEXT," + // 10: Remark
                "\"STORE_C\" TEXT," + // 11: StoreC
                "\"SVG_SFIRA\" TEXT," + // 12: SvgSfira
                "\"PRODUCT_BARCODE\" TEXT," + // 13: productBarcode
                "\"ALTERNATIVE_ITEM\" TEXT," + // 14: AlternativeItem
                "\"PRODUCT_NAME\" TEXT," + // 15: productName
                "\"PRODUCT_CONVERSION\" REAL," + // 16: productConversion
                "\"PRODUCT_AMOUNT\" REAL," + // 17: productAmount
                "\"TIME\" TEXT," + // 18: time
                "\"FINISHED\" INTEGER NOT NULL ," + // 19: finished
                "\"COUNT_CODE\" TEXT," + // 20: countCode
                "\"TOTAL_QUANTITY\" REAL," + // 21: totalQuantity
                "\"STOCK_TACKING_TYPE\" TEXT," + // 22: stockTackingType
                "\"LOCAL_DOC\" TEXT," + // 23: localDoc
                "\"GUID\" TEXT," + // 24: guid
                "\"DOC_NUM\" TEXT," + // 25: docNum
                "\"LOCATION\" TEXT," + // 26: location
                "\"STOCKTEKER\" TEXT," + // 27: stockteker
                "\"CREATE_DATE\" TEXT," + // 28: createDate
                "\"FINISH_DATE\" TEXT," + // 29: finishDate
                "\"IS_PACKAGE\" INTEGER NOT NULL ," + // 30: isPackage
                "\"TRANSMITTED\" INTEGER NOT NULL );"); // 31: transmitted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table is silent instead of an error; the
        // table and all its rows are gone either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCKTAKING_NEW_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Each nullable field is bound only when
     * non-null; a parameter left unbound is NULL, which is how nulls reach the table. Parameter
     * indices are 1-based, one above the Property ordinal: productBarcode has ordinal 13 and binds
     * at 14.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StocktakingNewEntity entity) {
        // Needed because greenDAO reuses prepared statements: the null branches below bind
        // nothing, so without clearing, a field that is null now would keep the value bound for
        // the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite picks a new row id; a set id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindLong(2, uniqueId);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(3, CompanyC);
        }
 
        String Lk = entity.getLk();
        if (Lk != null) {
            stmt.bindString(4, Lk);
        }
 
        String SwSQL = entity.getSwSQL();
        if (SwSQL != null) {
            stmt.bindString(5, SwSQL);
        }
 
        String UserC = entity.getUserC();
        if (UserC != null) {
            stmt.bindString(6, UserC);
        }
 
        String Company = entity.getCompany();
        if (Company != null) {
            stmt.bindString(7, Company);
        }
 
        String PrtC = entity.getPrtC();
        if (PrtC != null) {
            stmt.bindString(8, PrtC);
        }
 
        String Cmt = entity.getCmt();
        if (Cmt != null) {
            stmt.bindString(9, Cmt);
        }
 
        String DateDoc = entity.getDateDoc();
        if (DateDoc != null) {
            stmt.bindString(10, DateDoc);
        }
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(11, Remark);
        }
 
        String StoreC = entity.getStoreC();
        if (StoreC != null) {
            stmt.bindString(12, StoreC);
        }
 
        String SvgSfira = entity.getSvgSfira();
        if (SvgSfira != null) {
            stmt.bindString(13, SvgSfira);
        }
 
        String productBarcode = entity.getProductBarcode();
        if (productBarcode != null) {
            stmt.bindString(14, productBarcode);
        }
 
        String AlternativeItem = entity.getAlternativeItem();
        if (AlternativeItem != null) {
            stmt.bindString(15, AlternativeItem);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(16, productName);
        }
 
        // productConversion, productAmount and totalQuantity are bound with bindDouble into REAL
        // columns; null is left unbound just like the strings.
        Double productConversion = entity.getProductConversion();
        if (productConversion != null) {
            stmt.bindDouble(17, productConversion);
        }
 
        Double productAmount = entity.getProductAmount();
        if (productAmount != null) {
            stmt.bindDouble(18, productAmount);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(19, time);
        }
        // Booleans are bound every time as 1 or 0, which the NOT NULL constraint on FINISHED
        // requires.
        stmt.bindLong(20, entity.getFinished() ? 1L: 0L);
 
        String countCode = entity.getCountCode();
        if (countCode != null) {
            stmt.bindString(21, countCode);
        }
 
        Double totalQuantity = entity.getTotalQuantity();
        if (totalQuantity != null) {
            stmt.bindDouble(22, totalQuantity);
        }
 
        String stockTackingType = entity.getStockTackingType();
        if (stockTackingType != null) {
            stmt.bindString(23, stockTackingType);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(24, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(25, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(26, docNum);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(27, location);
        }
 
        String stockteker = entity.getStockteker();
        if (stockteker != null) {
            stmt.bindString(28, stockteker);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(29, createDate);
        }
 
        String finishDate = entity.getFinishDate();
        if (finishDate != null) {
            stmt.bindString(30, finishDate);
        }
        // IS_PACKAGE and TRANSMITTED fill the last parameters, 31 and 32, so with the 30 above the
        // statement gets its 32 placeholders.
        stmt.bindLong(31, entity.getIsPackage() ? 1L: 0L);
        stmt.bindLong(32, entity.getTransmitted() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload but over Android's SQLiteStatement directly;
     * the two must stay identical, so an added or reordered column has to be changed in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StocktakingNewEntity entity) {
        // Cleared for the same reason as in the other overload: a reused statement would otherwise
        // keep stale values for fields that are null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindLong(2, uniqueId);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(3, CompanyC);
        }
 
        String Lk = entity.getLk();
        if (Lk != null) {
            stmt.bindString(4, Lk);
        }
 
        String SwSQL = entity.getSwSQL();
        if (SwSQL != null) {
            stmt.bindString(5, SwSQL);
        }
 
        String UserC = entity.getUserC();
        if (UserC != null) {
            stmt.bindString(6, UserC);
        }
 
        String Company = entity.getCompany();
        if (Company != null) {
            stmt.bindString(7, Company);
        }
 
        String PrtC = entity.getPrtC();
        if (PrtC != null) {
            stmt.bindString(8, PrtC);
        }
 
        String Cmt = entity.getCmt();
        if (Cmt != null) {
            stmt.bindString(9, Cmt);
        }
 
        String DateDoc = entity.getDateDoc();
        if (DateDoc != null) {
            stmt.bindString(10, DateDoc);
        }
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(11, Remark);
        }
 
        String StoreC = entity.getStoreC();
        if (StoreC != null) {
            stmt.bindString(12, StoreC);
        }
 
        String SvgSfira = entity.getSvgSfira();
        if (SvgSfira != null) {
            stmt.bindString(13, SvgSfira);
        }
 
        String productBarcode = entity.getProductBarcode();
        if (productBarcode != null) {
            stmt.bindString(14, productBarcode);
        }
 
        String AlternativeItem = entity.getAlternativeItem();
        if (AlternativeItem != null) {
            stmt.bindString(15, AlternativeItem);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(16, productName);
        }
 
        Double productConversion = entity.getProductConversion();
        if (productConversion != null) {
            stmt.bindDouble(17, productConversion);
        }
 
        Double productAmount = entity.getProductAmount();
        if (productAmount != null) {
            stmt.bindDouble(18, productAmount);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(19, time);
        }
        stmt.bindLong(20, entity.getFinished() ? 1L: 0L);
 
        String countCode = entity.getCountCode();
        if (countCode != null) {
            stmt.bindString(21, countCode);
        }
 
        Double totalQuantity = entity.getTotalQuantity();
        if (totalQuantity != null) {
            stmt.bindDouble(22, totalQuantity);
        }
 
        String stockTackingType = entity.getStockTackingType();
        if (stockTackingType != null) {
            stmt.bindString(23, stockTackingType);
        }
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(24, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(25, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(26, docNum);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(27, location);
        }
 
        String stockteker = entity.getStockteker();
        if (stockteker != null) {
            stmt.bindString(28, stockteker);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(29, createDate);
        }
 
        String finishDate = entity.getFinishDate();
        if (finishDate != null) {
            stmt.bindString(30, finishDate);
        }
        stmt.bindLong(31, entity.getIsPackage() ? 1L: 0L);
        stmt.bindLong(32, entity.getTransmitted() ? 1L: 0L);
    }

    /**
     * Runs when the DAO starts tracking an entity; after the base class registers it, the entity
     * receives the same session this DAO was built with, or null when built without one.
     */
    @Override
    protected final void attachEntity(StocktakingNewEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column at the given offset, checked with isNull first so a NULL _id gives
     * null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor's current row. The offset is where this entity's columns
     * begin, so the same code works when they follow other columns in a joined query: with offset
     * 5, finished (ordinal 19) is read from column 24. Nullable columns go through isNull and come
     * back as null; the three booleans are read as short and compared with 0, relying on their NOT
     * NULL columns.
     */
    @Override
    public StocktakingNewEntity readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity's all-fields constructor, which follows the
        // ordinals; swapping two arguments of the same type would still compile but fill the wrong
        // fields.
        StocktakingNewEntity entity = new StocktakingNewEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uniqueId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // CompanyC
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Lk
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SwSQL
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // UserC
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Company
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // PrtC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Cmt
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // DateDoc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Remark
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // StoreC
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // SvgSfira
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // productBarcode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // AlternativeItem
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // productName
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // productConversion
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // productAmount
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // time
            cursor.getShort(offset + 19) != 0, // finished
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // countCode
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // totalQuantity
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // stockTackingType
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // localDoc
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // guid
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // docNum
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // location
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // stockteker
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // createDate
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // finishDate
            cursor.getShort(offset + 30) != 0, // isPackage
            cursor.getShort(offset + 31) != 0 // transmitted
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance from the row instead of allocating one, with the same offsets
     * and null handling as the overload above. All 32 fields are assigned, so nothing of the
     * instance's earlier state survives.
     */
    @Override
    public void readEntity(Cursor cursor, StocktakingNewEntity entity, int offset) {
        // A NULL _id clears any id the instance held, since the setter receives null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompanyC(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLk(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSwSQL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserC(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompany(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrtC(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCmt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDateDoc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStoreC(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSvgSfira(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProductBarcode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAlternativeItem(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProductName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProductConversion(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setProductAmount(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // A stored 0 sets false and any other value sets true.
        entity.setFinished(cursor.getShort(offset + 19) != 0);
        entity.setCountCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTotalQuantity(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setStockTackingType(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLocalDoc(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setGuid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDocNum(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLocation(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStockteker(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCreateDate(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setFinishDate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIsPackage(cursor.getShort(offset + 30) != 0);
        entity.setTransmitted(cursor.getShort(offset + 31) != 0);
     }
    
    /**
     * Called after an insert with the row id SQLite produced. Because _id is INTEGER PRIMARY KEY
     * it is that row id, so copying it makes the object's key match its row: an entity inserted
     * with a null id into a table whose largest id is 7 normally gets 8.
     */
    @Override
    protected final Long updateKeyAfterInsert(StocktakingNewEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id, or null both for a null entity and for one not yet given an id;
     * this is the key AbstractDao uses to find the entity's row.
     */
    @Override
    public Long getKey(StocktakingNewEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether set by hand or by updateKeyAfterInsert; false means
     * it has no row key yet.
     */
    @Override
    public boolean hasKey(StocktakingNewEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that entities of this type may be updated in place, not
     * only inserted and deleted.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
