/*
 * Maps StoreEntity objects to and from rows of the STORE_ENTITY SQLite table through greenDAO's
 * AbstractDao, which calls the hooks here when it inserts, loads, refreshes and updates. Each
 * field has one fixed position, its ordinal in Properties. createTable declares the columns in
 * that order, bindValues writes a field to statement slot ordinal + 1, and readEntity reads it
 * from cursor index offset + ordinal. Properties, createTable, both bindValues overloads and both
 * readEntity methods must therefore change together when a column is added, removed or reordered.
 * The key is the C property on the _id column, and updateKeyAfterInsert copies the new SQLite row
 * id into it after an insert.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches property C at ordinal 0, which is the only property marked as primary
 * key and is stored in the _id column.
 */
public class StoreEntityDao extends AbstractDao<StoreEntity, Long> {

    /**
     * Must stay equal to the quoted table name written out in createTable, in the index statement
     * and in dropTable, because those build their SQL from literals rather than from this
     * constant.
     */
    public static final String TABLENAME = "STORE_ENTITY";

    /**
     * Properties of entity StoreEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 places this value at cursor index offset + 0 and statement slot 1. The true
         * flag makes it the primary key, and its column name _id is the one the unique index in
         * createTable covers.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Code = new Property(2, Long.class, "code", false, "CODE");
        public final static Property CompanyC = new Property(3, Long.class, "CompanyC", false, "COMPANY_C");
        public final static Property PriceList = new Property(4, Long.class, "priceList", false, "PRICE_LIST");
        public final static Property Scan = new Property(5, Long.class, "scan", false, "SCAN");
        public final static Property Branch = new Property(6, Long.class, "branch", false, "BRANCH");
        public final static Property TransferStore = new Property(7, Long.class, "transferStore", false, "TRANSFER_STORE");
        public final static Property Fax = new Property(8, String.class, "fax", false, "FAX");
        public final static Property StoreType = new Property(9, Long.class, "storeType", false, "STORE_TYPE");
        /**
         * The column name ORDER is an SQL keyword, so createTable wraps it in double quotes. Any
         * SQL written by hand against this column must quote it as well.
         */
        public final static Property Order = new Property(10, String.class, "order", false, "ORDER");
        public final static Property Must216 = new Property(11, String.class, "must216", false, "MUST216");
        public final static Property DateValidity = new Property(12, String.class, "dateValidity", false, "DATE_VALIDITY");
        public final static Property StoreWorkWithLayer = new Property(13, String.class, "storeWorkWithLayer", false, "STORE_WORK_WITH_LAYER");
        public final static Property TranzilaId = new Property(14, String.class, "tranzilaId", false, "TRANZILA_ID");
        public final static Property Place = new Property(15, String.class, "place", false, "PLACE");
        public final static Property LineTotal = new Property(16, String.class, "lineTotal", false, "LINE_TOTAL");
        public final static Property ColumnTotal = new Property(17, String.class, "columnTotal", false, "COLUMN_TOTAL");
        public final static Property HeightTotal = new Property(18, String.class, "heightTotal", false, "HEIGHT_TOTAL");
        public final static Property TerminalTotal = new Property(19, String.class, "terminalTotal", false, "TERMINAL_TOTAL");
        public final static Property TerminalTotalNoSync = new Property(20, String.class, "terminalTotalNoSync", false, "TERMINAL_TOTAL_NO_SYNC");
        public final static Property SwDateTokef = new Property(21, String.class, "SwDateTokef", false, "SW_DATE_TOKEF");
        public final static Property SwStoreWorkWithMishtachim = new Property(22, String.class, "SwStoreWorkWithMishtachim", false, "SW_STORE_WORK_WITH_MISHTACHIM");
        public final static Property SwHasumToStoreHasum = new Property(23, String.class, "SwHasumToStoreHasum", false, "SW_HASUM_TO_STORE_HASUM");
        public final static Property SwNoHavaraStoreMishtach = new Property(24, String.class, "SwNoHavaraStoreMishtach", false, "SW_NO_HAVARA_STORE_MISHTACH");
        /**
         * The column name doubles each underscore of the property name, so hand-written queries
         * must use SW_SHOW__GET__STORE exactly as spelled here.
         */
        public final static Property SwShow_Get_Store = new Property(25, String.class, "SwShow_Get_Store", false, "SW_SHOW__GET__STORE");
        /**
         * Held as a Java Integer but stored in an INTEGER column: bindValues widens it with
         * bindLong and the readers narrow it back with getInt.
         */
        public final static Property ShiuchEDI = new Property(26, Integer.class, "ShiuchEDI", false, "SHIUCH_EDI");
        /**
         * Stored as an INTEGER column of epoch milliseconds. For example, new Date(1000) is bound
         * as 1000 via getTime and read back as new Date(1000), so any time zone is lost and only
         * the instant is kept.
         */
        public final static Property DateClose_BuyAnd470 = new Property(27, java.util.Date.class, "DateClose_BuyAnd470", false, "DATE_CLOSE__BUY_AND470");
        public final static Property St_Mesofon_SwLikut = new Property(28, String.class, "St_Mesofon_SwLikut", false, "ST__MESOFON__SW_LIKUT");
    }


    public StoreEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to the base class, alongside the table configuration that both
     * constructors hand over.
     */
    public StoreEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the CREATE TABLE and the CREATE UNIQUE INDEX statements,
        // so calling this with true on a database that already has the table and index does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns are listed in the same order as the Property ordinals, and bindValues and
        // readEntity rely on that order. The _id INTEGER PRIMARY KEY column acts as SQLite's
        // rowid, so a NULL inserted there gets an id assigned. A unique index on _id follows in a
        // second statement.
        db.execSQL("CREATE TABLE " + constraint + "\"STORE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: c
                "\"NAME\" TEXT," + // 1: name
                "\"CODE\" INTEGER," + // 2: code
                "\"COMPANY_C\" INTEGER," + // 3: CompanyC
                "\"PRICE_LIST\" INTEGER," + // 4: priceList
                "\"SCAN\" INTEGER," + // 5: scan
                "\"BRANCH\" INTEGER," + // 6: branch
                "\"TRANSFER_STORE\" INTEGER," + // 7: transferStore
                "\"FAX\" TEXT," + // 8: fax
                "\"STORE_TYPE\" INTEGER," + // 9: storeType
                "\"ORDER\" TEXT," + // 10: order
                "\"MUST216\" TEXT," + // 11: must216
                "\"DATE_VALIDITY\" TEXT," + // 12: dateValidity
                "\"STORE_WORK_WITH_LAYER\" TEXT," + // 13: storeWorkWithLayer
                "\"TRANZILA_ID\" TEXT," + // 14: tranzilaId
                "\"PLACE\" TEXT," + // 15: place
                "\"LINE_TOTAL\" TEXT," + // 16: lineTotal
                "\"COLUMN_TOTAL\" TEXT," + // 17: columnTotal
                "\"HEIGHT_TOTAL\" TEXT," + // 18: heightTotal
                "\"TERMINAL_TOTAL\" TEXT," + // 19: terminalTotal
                "\"TERMINAL_TOTAL_NO_SYNC\" TEXT," + // 20: terminalTotalNoSync
                "\"SW_DATE_TOKEF\" TEXT," + // 21: SwDateTokef
                "\"SW_STORE_WORK_WITH_MISHTACHIM\" TEXT," + // 22: SwStoreWorkWithMishtachim
                "\"SW_HASUM_TO_STORE_HASUM\" TEXT," + // 23: SwHasumToStoreHasum
                "\"SW_NO_HAVARA_STORE_MISHTACH\" TEXT," + // 24: SwNoHavaraStoreMishtach
                "\"SW_SHOW__GET__STORE\" TEXT," + // 25: SwShow_Get_Store
                "\"SHIUCH_EDI\" INTEGER," + // 26: ShiuchEDI
                "\"DATE_CLOSE__BUY_AND470\" INTEGER," + // 27: DateClose_BuyAnd470
                "\"ST__MESOFON__SW_LIKUT\" TEXT);"); // 28: St_Mesofon_SwLikut
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_STORE_ENTITY__id ON \"STORE_ENTITY\"" +
                " (\"_id\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table does not exist; with true,
        // the statement is a no-op in that case. SQLite removes the table's indexes together with
        // the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement greenDAO reuses for inserts and updates. Slot numbers are 1-based and
     * equal the property ordinal plus one; for example, name at ordinal 1 goes to slot 2. A null
     * field is simply not bound, so that slot is written as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreEntity entity) {
        // The statement is reused from entity to entity, so without this a null field would keep
        // the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        // When C is null, slot 1 stays NULL. On insert this lets SQLite assign the next rowid to
        // _id, which updateKeyAfterInsert then copies back into the entity.
        Long c = entity.getC();
        if (c != null) {
            stmt.bindLong(1, c);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(3, code);
        }

        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(4, CompanyC);
        }

        Long priceList = entity.getPriceList();
        if (priceList != null) {
            stmt.bindLong(5, priceList);
        }

        Long scan = entity.getScan();
        if (scan != null) {
            stmt.bindLong(6, scan);
        }

        Long branch = entity.getBranch();
        if (branch != null) {
            stmt.bindLong(7, branch);
        }

        Long transferStore = entity.getTransferStore();
        if (transferStore != null) {
            stmt.bindLong(8, transferStore);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(9, fax);
        }

        Long storeType = entity.getStoreType();
        if (storeType != null) {
            stmt.bindLong(10, storeType);
        }

        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(11, order);
        }

        String must216 = entity.getMust216();
        if (must216 != null) {
            stmt.bindString(12, must216);
        }

        String dateValidity = entity.getDateValidity();
        if (dateValidity != null) {
            stmt.bindString(13, dateValidity);
        }

        String storeWorkWithLayer = entity.getStoreWorkWithLayer();
        if (storeWorkWithLayer != null) {
            stmt.bindString(14, storeWorkWithLayer);
        }

        String tranzilaId = entity.getTranzilaId();
        if (tranzilaId != null) {
            stmt.bindString(15, tranzilaId);
        }

        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(16, place);
        }

        String lineTotal = entity.getLineTotal();
        if (lineTotal != null) {
            stmt.bindString(17, lineTotal);
        }

        String columnTotal = entity.getColumnTotal();
        if (columnTotal != null) {
            stmt.bindString(18, columnTotal);
        }

        String heightTotal = entity.getHeightTotal();
        if (heightTotal != null) {
            stmt.bindString(19, heightTotal);
        }

        String terminalTotal = entity.getTerminalTotal();
        if (terminalTotal != null) {
            stmt.bindString(20, terminalTotal);
        }

        String terminalTotalNoSync = entity.getTerminalTotalNoSync();
        if (terminalTotalNoSync != null) {
            stmt.bindString(21, terminalTotalNoSync);
        }

        String SwDateTokef = entity.getSwDateTokef();
        if (SwDateTokef != null) {
            stmt.bindString(22, SwDateTokef);
        }

        String SwStoreWorkWithMishtachim = entity.getSwStoreWorkWithMishtachim();
        if (SwStoreWorkWithMishtachim != null) {
            stmt.bindString(23, SwStoreWorkWithMishtachim);
        }

        String SwHasumToStoreHasum = entity.getSwHasumToStoreHasum();
        if (SwHasumToStoreHasum != null) {
            stmt.bindString(24, SwHasumToStoreHasum);
        }

        String SwNoHavaraStoreMishtach = entity.getSwNoHavaraStoreMishtach();
        if (SwNoHavaraStoreMishtach != null) {
            stmt.bindString(25, SwNoHavaraStoreMishtach);
        }

        String SwShow_Get_Store = entity.getSwShow_Get_Store();
        if (SwShow_Get_Store != null) {
            stmt.bindString(26, SwShow_Get_Store);
        }

        Integer ShiuchEDI = entity.getShiuchEDI();
        if (ShiuchEDI != null) {
            // The Integer is auto-unboxed and widened to long. For example, 5 is bound as 5L,
            // which suits the INTEGER column.
            stmt.bindLong(27, ShiuchEDI);
        }

        java.util.Date DateClose_BuyAnd470 = entity.getDateClose_BuyAnd470();
        if (DateClose_BuyAnd470 != null) {
            // Only the millisecond instant from getTime is stored, and readEntity rebuilds the
            // Date from that same number.
            stmt.bindLong(28, DateClose_BuyAnd470.getTime());
        }

        String St_Mesofon_SwLikut = entity.getSt_Mesofon_SwLikut();
        if (St_Mesofon_SwLikut != null) {
            // Slot 29 is the last of the 29 values and pairs with ordinal 28, the last column in
            // createTable.
            stmt.bindString(29, St_Mesofon_SwLikut);
        }
    }

    /**
     * The same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
     * The two slot maps must stay identical, because each statement type is filled by its own
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreEntity entity) {
        // Cleared for the same reason as in the other overload: leftover bindings from the
        // previous entity would otherwise be written in place of NULL.
        stmt.clearBindings();

        Long c = entity.getC();
        if (c != null) {
            stmt.bindLong(1, c);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(3, code);
        }

        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(4, CompanyC);
        }

        Long priceList = entity.getPriceList();
        if (priceList != null) {
            stmt.bindLong(5, priceList);
        }

        Long scan = entity.getScan();
        if (scan != null) {
            stmt.bindLong(6, scan);
        }

        Long branch = entity.getBranch();
        if (branch != null) {
            stmt.bindLong(7, branch);
        }

        Long transferStore = entity.getTransferStore();
        if (transferStore != null) {
            stmt.bindLong(8, transferStore);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(9, fax);
        }

        Long storeType = entity.getStoreType();
        if (storeType != null) {
            stmt.bindLong(10, storeType);
        }

        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(11, order);
        }

        String must216 = entity.getMust216();
        if (must216 != null) {
            stmt.bindString(12, must216);
        }

        String dateValidity = entity.getDateValidity();
        if (dateValidity != null) {
            stmt.bindString(13, dateValidity);
        }

        String storeWorkWithLayer = entity.getStoreWorkWithLayer();
        if (storeWorkWithLayer != null) {
            stmt.bindString(14, storeWorkWithLayer);
        }

        String tranzilaId = entity.getTranzilaId();
        if (tranzilaId != null) {
            stmt.bindString(15, tranzilaId);
        }

        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(16, place);
        }

        String lineTotal = entity.getLineTotal();
        if (lineTotal != null) {
            stmt.bindString(17, lineTotal);
        }

        String columnTotal = entity.getColumnTotal();
        if (columnTotal != null) {
            stmt.bindString(18, columnTotal);
        }

        String heightTotal = entity.getHeightTotal();
        if (heightTotal != null) {
            stmt.bindString(19, heightTotal);
        }

        String terminalTotal = entity.getTerminalTotal();
        if (terminalTotal != null) {
            stmt.bindString(20, terminalTotal);
        }

        String terminalTotalNoSync = entity.getTerminalTotalNoSync();
        if (terminalTotalNoSync != null) {
            stmt.bindString(21, terminalTotalNoSync);
        }

        String SwDateTokef = entity.getSwDateTokef();
        if (SwDateTokef != null) {
            stmt.bindString(22, SwDateTokef);
        }

        String SwStoreWorkWithMishtachim = entity.getSwStoreWorkWithMishtachim();
        if (SwStoreWorkWithMishtachim != null) {
            stmt.bindString(23, SwStoreWorkWithMishtachim);
        }

        String SwHasumToStoreHasum = entity.getSwHasumToStoreHasum();
        if (SwHasumToStoreHasum != null) {
            stmt.bindString(24, SwHasumToStoreHasum);
        }

        String SwNoHavaraStoreMishtach = entity.getSwNoHavaraStoreMishtach();
        if (SwNoHavaraStoreMishtach != null) {
            stmt.bindString(25, SwNoHavaraStoreMishtach);
        }

        String SwShow_Get_Store = entity.getSwShow_Get_Store();
        if (SwShow_Get_Store != null) {
            stmt.bindString(26, SwShow_Get_Store);
        }

        Integer ShiuchEDI = entity.getShiuchEDI();
        if (ShiuchEDI != null) {
            stmt.bindLong(27, ShiuchEDI);
        }

        java.util.Date DateClose_BuyAnd470 = entity.getDateClose_BuyAnd470();
        if (DateClose_BuyAnd470 != null) {
            stmt.bindLong(28, DateClose_BuyAnd470.getTime());
        }

        String St_Mesofon_SwLikut = entity.getSt_Mesofon_SwLikut();
        if (St_Mesofon_SwLikut != null) {
            stmt.bindString(29, St_Mesofon_SwLikut);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor index where this entity's columns begin, which is 0 for a plain
        // query and larger when other columns come first. A NULL _id yields null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public StoreEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow ordinals 0 through 28 exactly. Every column is
        // checked with isNull first, so a NULL column becomes a null field instead of whatever
        // getLong or getString yields for NULL.
        StoreEntity entity = new StoreEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // c
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // code
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // CompanyC
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // priceList
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // scan
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // branch
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // transferStore
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fax
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // storeType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // order
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // must216
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dateValidity
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // storeWorkWithLayer
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tranzilaId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // place
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lineTotal
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // columnTotal
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // heightTotal
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // terminalTotal
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // terminalTotalNoSync
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // SwDateTokef
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // SwStoreWorkWithMishtachim
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // SwHasumToStoreHasum
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // SwNoHavaraStoreMishtach
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // SwShow_Get_Store
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // ShiuchEDI
                cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)), // DateClose_BuyAnd470
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // St_Mesofon_SwLikut
        );
        // A new instance is returned on each call; the three-argument overload below fills an
        // existing instance instead.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StoreEntity entity, int offset) {
        // Refreshes an existing instance in place. Every field is overwritten, and a NULL column
        // sets the field to null rather than leaving its old value. The index arithmetic is the
        // same as in the constructing overload.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCompanyC(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPriceList(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setScan(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setBranch(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTransferStore(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setFax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStoreType(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setOrder(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMust216(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDateValidity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStoreWorkWithLayer(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTranzilaId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPlace(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLineTotal(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setColumnTotal(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeightTotal(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTerminalTotal(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTerminalTotalNoSync(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSwDateTokef(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSwStoreWorkWithMishtachim(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSwHasumToStoreHasum(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSwNoHavaraStoreMishtach(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSwShow_Get_Store(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // getInt narrows the stored INTEGER to int, mirroring the widening bindLong in bindValues.
        entity.setShiuchEDI(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        // Rebuilds the Date from the stored epoch milliseconds. For example, a stored 86400000
        // gives the instant one day after the epoch.
        entity.setDateClose_BuyAnd470(cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)));
        entity.setSt_Mesofon_SwLikut(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(StoreEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id returned by the insert is the _id
        // value. For example, an insert with C null that SQLite numbers 7 leaves C equal to 7. C
        // is overwritten even if it was already set.
        entity.setC(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(StoreEntity entity) {
        // A null entity returns null here instead of throwing.
        if (entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(StoreEntity entity) {
        // Unlike getKey, this requires a non-null entity, since it calls getC on it directly. It
        // is true only when C has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getC() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may write into existing entity instances, such as
        // storing the generated key through updateKeyAfterInsert.
        return true;
    }

}
