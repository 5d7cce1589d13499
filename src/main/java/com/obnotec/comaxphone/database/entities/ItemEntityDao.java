/*
 * Maps ItemEntity objects to rows of the SQLite table ITEM_ENTITY through greenDAO's AbstractDao,
 * with the Long field C as the primary key. One column order runs through the whole class: each
 * Property ordinal is the column's position in createTable, the bind parameter index is that
 * ordinal plus one, and the cursor column is the read offset plus that ordinal. On writes,
 * bindValues copies the entity's non-null fields into a prepared statement. On reads, readKey and
 * readEntity turn cursor columns back into fields, and updateKeyAfterInsert copies the row id
 * SQLite assigned back into C. createTable must have run on a database before this DAO can read or
 * write it.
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
 * DAO for table "ITEM_ENTITY".
*/
public class ItemEntityDao extends AbstractDao<ItemEntity, Long> {

    /**
     * The statements in createTable and dropTable spell the table name out as a literal instead of
     * using this constant, so renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "ITEM_ENTITY";

    /**
     * Properties of entity ItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name. C is the only property flagged as primary key, and its ordinal 0 is why
         * readKey reads the cursor at offset + 0.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "C");
        public final static Property CompanyC = new Property(1, Long.class, "CompanyC", false, "COMPANY_C");
        public final static Property BarKod = new Property(2, Long.class, "barKod", false, "BAR_KOD");
        public final static Property Spk = new Property(3, Long.class, "spk", false, "SPK");
        /**
         * NAME is one of the TEXT columns with its own index in createTable, alongside BAR_KOD,
         * SPK and RBAR_CODE.
         */
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        /**
         * GROUP here, and ORDER at ordinal 20, are SQL keywords, so they only work as column names
         * because createTable double-quotes every identifier. Hand-written SQL against this table
         * must quote them the same way.
         */
        public final static Property Group = new Property(5, Long.class, "group", false, "GROUP");
        /**
         * Double properties map to REAL columns and go through bindDouble and getDouble. The Long
         * and Integer properties map to INTEGER columns.
         */
        public final static Property Weight = new Property(6, Double.class, "weight", false, "WEIGHT");
        public final static Property RBarCode = new Property(7, Long.class, "RBarCode", false, "RBAR_CODE");
        public final static Property Size = new Property(8, String.class, "size", false, "SIZE");
        public final static Property CountAmr = new Property(9, Double.class, "countAmr", false, "COUNT_AMR");
        public final static Property SizeAmr = new Property(10, Long.class, "sizeAmr", false, "SIZE_AMR");
        public final static Property ArchiveDate = new Property(11, String.class, "archiveDate", false, "ARCHIVE_DATE");
        /**
         * Integer properties share the INTEGER column type with Long ones. They are widened to
         * long for bindLong on write and read back with getInt, so a stored value outside int
         * range would not come back unchanged.
         */
        public final static Property Deposit = new Property(12, Integer.class, "deposit", false, "DEPOSIT");
        public final static Property DepositCount = new Property(13, Integer.class, "depositCount", false, "DEPOSIT_COUNT");
        public final static Property Kot = new Property(14, Integer.class, "kot", false, "KOT");
        public final static Property Department = new Property(15, Integer.class, "department", false, "DEPARTMENT");
        public final static Property AlternativeItem = new Property(16, String.class, "alternativeItem", false, "ALTERNATIVE_ITEM");
        public final static Property SubGroup = new Property(17, Integer.class, "subGroup", false, "SUB_GROUP");
        public final static Property StopBuyDate = new Property(18, String.class, "stopBuyDate", false, "STOP_BUY_DATE");
        public final static Property Foreseeable = new Property(19, Integer.class, "foreseeable", false, "FORESEEABLE");
        public final static Property Order = new Property(20, Integer.class, "order", false, "ORDER");
        public final static Property AdditionalNum = new Property(21, String.class, "additionalNum", false, "ADDITIONAL_NUM");
        /**
         * The column name for this property contains a double underscore (DATE_STOP__BUY), unlike
         * the property name. The same pattern appears at ordinals 23 and 28, and queries must use
         * these exact column names.
         */
        public final static Property DateStop_Buy = new Property(22, String.class, "DateStop_Buy", false, "DATE_STOP__BUY");
        public final static Property DateStop_HzmBuy = new Property(23, String.class, "DateStop_HzmBuy", false, "DATE_STOP__HZM_BUY");
        public final static Property SwExpirationDate = new Property(24, String.class, "SwExpirationDate", false, "SW_EXPIRATION_DATE");
        public final static Property Inventory_days = new Property(25, String.class, "Inventory_days", false, "INVENTORY_DAYS");
        public final static Property Alret_days = new Property(26, String.class, "Alret_days", false, "ALRET_DAYS");
        public final static Property Block_days = new Property(27, String.class, "Block_days", false, "BLOCK_DAYS");
        public final static Property DateStop_Hashmadot = new Property(28, String.class, "DateStop_Hashmadot", false, "DATE_STOP__HASHMADOT");
        public final static Property SwDateTokef = new Property(29, String.class, "SwDateTokef", false, "SW_DATE_TOKEF");
        public final static Property SwGeneralItem = new Property(30, String.class, "SwGeneralItem", false, "SW_GENERAL_ITEM");
        public final static Property SwUpdate = new Property(31, String.class, "SwUpdate", false, "SW_UPDATE");
        public final static Property Nosaf = new Property(32, Long.class, "Nosaf", false, "NOSAF");
        /**
         * NosafName is the last property at ordinal 33, so a row has 34 columns. That is why the
         * highest bind index is 34 and readEntity reads up to offset + 33.
         */
        public final static Property NosafName = new Property(33, String.class, "NosafName", false, "NOSAF_NAME");
    }


    /**
     * Builds the DAO without a session, passing the config straight to AbstractDao.
     */
    public ItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with its owning DaoSession, which AbstractDao keeps alongside the config.
     */
    public ItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the table and for all five indexes. With ifNotExists true,
        // every statement can run against an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order in this statement must stay in step with the Property ordinals. readEntity
        // reads by position, so inserting a column in the middle would shift every later field. C
        // is declared INTEGER PRIMARY KEY, which makes it an alias of SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_ENTITY\" (" + //
                "\"C\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: CompanyC
                "\"BAR_KOD\" INTEGER," + // 2: barKod
                "\"SPK\" INTEGER," + // 3: spk
                "\"NAME\" TEXT," + // 4: name
                "\"GROUP\" INTEGER," + // 5: group
                "\"WEIGHT\" REAL," + // 6: weight
                "\"RBAR_CODE\" INTEGER," + // 7: RBarCode
                "\"SIZE\" TEXT," + // 8: size
                "\"COUNT_AMR\" REAL," + // 9: countAmr
                "\"SIZE_AMR\" INTEGER," + // 10: sizeAmr
                "\"ARCHIVE_DATE\" TEXT," + // 11: archiveDate
                "\"DEPOSIT\" INTEGER," + // 12: deposit
                "\"DEPOSIT_COUNT\" INTEGER," + // 13: depositCount
                "\"KOT\" INTEGER," + // 14: kot
                "\"DEPARTMENT\" INTEGER," + // 15: department
                "\"ALTERNATIVE_ITEM\" TEXT," + // 16: alternativeItem
                "\"SUB_GROUP\" INTEGER," + // 17: subGroup
                "\"STOP_BUY_DATE\" TEXT," + // 18: stopBuyDate
                "\"FORESEEABLE\" INTEGER," + // 19: foreseeable
                "\"ORDER\" INTEGER," + // 20: order
                "\"ADDITIONAL_NUM\" TEXT," + // 21: additionalNum
                "\"DATE_STOP__BUY\" TEXT," + // 22: DateStop_Buy
                "\"DATE_STOP__HZM_BUY\" TEXT," + // 23: DateStop_HzmBuy
                "\"SW_EXPIRATION_DATE\" TEXT," + // 24: SwExpirationDate
                "\"INVENTORY_DAYS\" TEXT," + // 25: Inventory_days
                "\"ALRET_DAYS\" TEXT," + // 26: Alret_days
                "\"BLOCK_DAYS\" TEXT," + // 27: Block_days
                "\"DATE_STOP__HASHMADOT\" TEXT," + // 28: DateStop_Hashmadot
                "\"SW_DATE_TOKEF\" TEXT," + // 29: SwDateTokef
                "\"SW_GENERAL_ITEM\" TEXT," + // 30: SwGeneralItem
                "\"SW_UPDATE\" TEXT," + // 31: SwUpdate
                "\"NOSAF\" INTEGER," + // 32: Nosaf
                "\"NOSAF_NAME\" TEXT);"); // 33: NosafName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ITEM_ENTITY_C ON \"ITEM_ENTITY\"" +
                " (\"C\" ASC);");
        // These four indexes are not unique, so several rows may share a BAR_KOD, SPK, NAME or
        // RBAR_CODE value. Only C has a unique index.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ITEM_ENTITY_BAR_KOD ON \"ITEM_ENTITY\"" +
                " (\"BAR_KOD\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ITEM_ENTITY_SPK ON \"ITEM_ENTITY\"" +
                " (\"SPK\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ITEM_ENTITY_NAME ON \"ITEM_ENTITY\"" +
                " (\"NAME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ITEM_ENTITY_RBAR_CODE ON \"ITEM_ENTITY\"" +
                " (\"RBAR_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail. SQLite drops
        // the table's indexes together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemEntity entity) {
        // The statement is reused from one entity to the next, and null fields below are skipped
        // rather than bound. Clearing first is what makes a skipped parameter NULL. Without it,
        // binding entity A with name "x" and then entity B with a null name would write "x" into
        // B's row.
        stmt.clearBindings();
 
        Long C = entity.getC();
        // When C is null it stays unbound, so the insert passes NULL for the INTEGER PRIMARY KEY
        // and SQLite assigns the next row id. updateKeyAfterInsert then copies that id back into
        // the entity.
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(2, CompanyC);
        }
 
        Long barKod = entity.getBarKod();
        if (barKod != null) {
            stmt.bindLong(3, barKod);
        }
 
        Long spk = entity.getSpk();
        if (spk != null) {
            stmt.bindLong(4, spk);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Strings are bound as given, so an empty string is stored as an empty TEXT value, not
            // as NULL. Only a null reference leaves the column NULL.
            stmt.bindString(5, name);
        }
 
        Long group = entity.getGroup();
        if (group != null) {
            stmt.bindLong(6, group);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            // A Double is unboxed for bindDouble only after the null check. Binding a null Double
            // directly would throw a NullPointerException on unboxing.
            stmt.bindDouble(7, weight);
        }
 
        Long RBarCode = entity.getRBarCode();
        if (RBarCode != null) {
            stmt.bindLong(8, RBarCode);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }
 
        Double countAmr = entity.getCountAmr();
        if (countAmr != null) {
            stmt.bindDouble(10, countAmr);
        }
 
        Long sizeAmr = entity.getSizeAmr();
        if (sizeAmr != null) {
            stmt.bindLong(11, sizeAmr);
        }
 
        String archiveDate = entity.getArchiveDate();
        if (archiveDate != null) {
            stmt.bindString(12, archiveDate);
        }
 
        Integer deposit = entity.getDeposit();
        if (deposit != null) {
            // The Integer is unboxed and widened to long for bindLong. There is no separate int
            // binding here, so INTEGER columns all go through the same call.
            stmt.bindLong(13, deposit);
        }
 
        Integer depositCount = entity.getDepositCount();
        if (depositCount != null) {
            stmt.bindLong(14, depositCount);
        }
 
        Integer kot = entity.getKot();
        if (kot != null) {
            stmt.bindLong(15, kot);
        }
 
        Integer department = entity.getDepartment();
        if (department != null) {
            stmt.bindLong(16, department);
        }
 
        String alternativeItem = entity.getAlternativeItem();
        if (alternativeItem != null) {
            stmt.bindString(17, alternativeItem);
        }
 
        Integer subGroup = entity.getSubGroup();
        if (subGroup != null) {
            stmt.bindLong(18, subGroup);
        }
 
        String stopBuyDate = entity.getStopBuyDate();
        if (stopBuyDate != null) {
            stmt.bindString(19, stopBuyDate);
        }
 
        Integer foreseeable = entity.getForeseeable();
        if (foreseeable != null) {
            stmt.bindLong(20, foreseeable);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            // This binds the ORDER column, whose keyword name is quoted in the table definition.
            // The statement the parameter belongs to is built by greenDAO from the column names.
            stmt.bindLong(21, order);
        }
 
        String additionalNum = entity.getAdditionalNum();
        if (additionalNum != null) {
            stmt.bindString(22, additionalNum);
        }
 
        String DateStop_Buy = entity.getDateStop_Buy();
        if (DateStop_Buy != null) {
            stmt.bindString(23, DateStop_Buy);
        }
 
        String DateStop_HzmBuy = entity.getDateStop_HzmBuy();
        if (DateStop_HzmBuy != null) {
            stmt.bindString(24, DateStop_HzmBuy);
        }
 
        String SwExpirationDate = entity.getSwExpirationDate();
        if (SwExpirationDate != null) {
            stmt.bindString(25, SwExpirationDate);
        }
 
        String Inventory_days = entity.getInventory_days();
        if (Inventory_days != null) {
            stmt.bindString(26, Inventory_days);
        }
 
        String Alret_days = entity.getAlret_days();
        if (Alret_days != null) {
            stmt.bindString(27, Alret_days);
        }
 
        String Block_days = entity.getBlock_days();
        if (Block_days != null) {
            stmt.bindString(28, Block_days);
        }
 
        String DateStop_Hashmadot = entity.getDateStop_Hashmadot();
        if (DateStop_Hashmadot != null) {
            stmt.bindString(29, DateStop_Hashmadot);
        }
 
        String SwDateTokef = entity.getSwDateTokef();
        if (SwDateTokef != null) {
            stmt.bindString(30, SwDateTokef);
        }
 
        String SwGeneralItem = entity.getSwGeneralItem();
        if (SwGeneralItem != null) {
            stmt.bindString(31, SwGeneralItem);
        }
 
        String SwUpdate = entity.getSwUpdate();
        if (SwUpdate != null) {
            stmt.bindString(32, SwUpdate);
        }
 
        Long Nosaf = entity.getNosaf();
        if (Nosaf != null) {
            stmt.bindLong(33, Nosaf);
        }
 
        String NosafName = entity.getNosafName();
        if (NosafName != null) {
            // This is the last parameter, index 34. Adding a property means adding a matching step
            // here, in the other bindValues, in both readEntity methods and in createTable, all at
            // the same position.
            stmt.bindString(34, NosafName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemEntity entity) {
        // This clear has the same role as in the other overload. Parameters left unbound for null
        // fields must not keep the previous entity's values.
        stmt.clearBindings();
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(2, CompanyC);
        }
 
        Long barKod = entity.getBarKod();
        if (barKod != null) {
            stmt.bindLong(3, barKod);
        }
 
        Long spk = entity.getSpk();
        if (spk != null) {
            stmt.bindLong(4, spk);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Long group = entity.getGroup();
        if (group != null) {
            stmt.bindLong(6, group);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(7, weight);
        }
 
        Long RBarCode = entity.getRBarCode();
        if (RBarCode != null) {
            stmt.bindLong(8, RBarCode);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }
 
        Double countAmr = entity.getCountAmr();
        if (countAmr != null) {
            stmt.bindDouble(10, countAmr);
        }
 
        Long sizeAmr = entity.getSizeAmr();
        if (sizeAmr != null) {
            stmt.bindLong(11, sizeAmr);
        }
 
        String archiveDate = entity.getArchiveDate();
        if (archiveDate != null) {
            stmt.bindString(12, archiveDate);
        }
 
        Integer deposit = entity.getDeposit();
        if (deposit != null) {
            stmt.bindLong(13, deposit);
        }
 
        Integer depositCount = entity.getDepositCount();
        if (depositCount != null) {
            stmt.bindLong(14, depositCount);
        }
 
        Integer kot = entity.getKot();
        if (kot != null) {
            stmt.bindLong(15, kot);
        }
 
        Integer department = entity.getDepartment();
        if (department != null) {
            stmt.bindLong(16, department);
        }
 
        String alternativeItem = entity.getAlternativeItem();
        if (alternativeItem != null) {
            stmt.bindString(17, alternativeItem);
        }
 
        Integer subGroup = entity.getSubGroup();
        if (subGroup != null) {
            stmt.bindLong(18, subGroup);
        }
 
        String stopBuyDate = entity.getStopBuyDate();
        if (stopBuyDate != null) {
            stmt.bindString(19, stopBuyDate);
        }
 
        Integer foreseeable = entity.getForeseeable();
        if (foreseeable != null) {
            stmt.bindLong(20, foreseeable);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(21, order);
        }
 
        String additionalNum = entity.getAdditionalNum();
        if (additionalNum != null) {
            stmt.bindString(22, additionalNum);
        }
 
        String DateStop_Buy = entity.getDateStop_Buy();
        if (DateStop_Buy != null) {
            stmt.bindString(23, DateStop_Buy);
        }
 
        String DateStop_HzmBuy = entity.getDateStop_HzmBuy();
        if (DateStop_HzmBuy != null) {
            stmt.bindString(24, DateStop_HzmBuy);
        }
 
        String SwExpirationDate = entity.getSwExpirationDate();
        if (SwExpirationDate != null) {
            stmt.bindString(25, SwExpirationDate);
        }
 
        String Inventory_days = entity.getInventory_days();
        if (Inventory_days != null) {
            stmt.bindString(26, Inventory_days);
        }
 
        String Alret_days = entity.getAlret_days();
        if (Alret_days != null) {
            stmt.bindString(27, Alret_days);
        }
 
        String Block_days = entity.getBlock_days();
        if (Block_days != null) {
            stmt.bindString(28, Block_days);
        }
 
        String DateStop_Hashmadot = entity.getDateStop_Hashmadot();
        if (DateStop_Hashmadot != null) {
            stmt.bindString(29, DateStop_Hashmadot);
        }
 
        String SwDateTokef = entity.getSwDateTokef();
        if (SwDateTokef != null) {
            stmt.bindString(30, SwDateTokef);
        }
 
        String SwGeneralItem = entity.getSwGeneralItem();
        if (SwGeneralItem != null) {
            stmt.bindString(31, SwGeneralItem);
        }
 
        String SwUpdate = entity.getSwUpdate();
        if (SwUpdate != null) {
            stmt.bindString(32, SwUpdate);
        }
 
        Long Nosaf = entity.getNosaf();
        if (Nosaf != null) {
            stmt.bindLong(33, Nosaf);
        }
 
        String NosafName = entity.getNosafName();
        if (NosafName != null) {
            // As in the other overload, 34 is the final parameter, matching the 34 columns in
            // createTable.
            stmt.bindString(34, NosafName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ItemEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and follow the column order, so this argument list
        // must match ItemEntity's constructor exactly. Several neighbouring parameters share a
        // type, so a swap would still compile but would silently fill the wrong fields.
        ItemEntity entity = new ItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CompanyC
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // barKod
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // spk
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // group
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // weight
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // RBarCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // size
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // countAmr
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // sizeAmr
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // archiveDate
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // deposit
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // depositCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // kot
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // department
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // alternativeItem
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // subGroup
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // stopBuyDate
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // foreseeable
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // order
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // additionalNum
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // DateStop_Buy
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // DateStop_HzmBuy
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // SwExpirationDate
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // Inventory_days
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // Alret_days
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // Block_days
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // DateStop_Hashmadot
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // SwDateTokef
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // SwGeneralItem
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // SwUpdate
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // Nosaf
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // NosafName
        );
        // The cursor is only read here, never moved or closed. The caller still owns its position
        // and lifetime.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ItemEntity entity, int offset) {
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBarKod(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSpk(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroup(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setWeight(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setRBarCode(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCountAmr(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setSizeAmr(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setArchiveDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // As in the constructing variant, Integer columns are read with getInt, matching how they
        // were widened for bindLong.
        entity.setDeposit(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDepositCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setKot(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setDepartment(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAlternativeItem(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSubGroup(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setStopBuyDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setForeseeable(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setOrder(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setAdditionalNum(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDateStop_Buy(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDateStop_HzmBuy(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSwExpirationDate(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setInventory_days(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAlret_days(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBlock_days(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDateStop_Hashmadot(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSwDateTokef(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSwGeneralItem(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSwUpdate(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setNosaf(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        // The last column read is offset + 33. A shorter cursor or a wrong offset would make these
        // reads fail or pick up another table's columns.
        entity.setNosafName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ItemEntity entity, long rowId) {
        entity.setC(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ItemEntity entity) {
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ItemEntity entity) {
        return entity.getC() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
