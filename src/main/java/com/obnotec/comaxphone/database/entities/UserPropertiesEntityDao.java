/*
 * Maps UserPropertiesEntity objects to the USER_PROPERTIES_ENTITY table through greenDAO's
 * AbstractDao, keyed by the Long id in the _id column. createTable and dropTable manage the
 * schema. The two bindValues overloads write the thirteen fields into a statement, and readKey and
 * the two readEntity methods read them back from a cursor row. All of them share one column order
 * fixed by the Properties ordinals: the bind index is the ordinal plus one, and the cursor
 * position is offset plus the ordinal. Nullable wrapper and string fields map to nullable columns,
 * while boolean and int fields map to NOT NULL columns.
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
 * DAO for table "USER_PROPERTIES_ENTITY".
*/
public class UserPropertiesEntityDao extends AbstractDao<UserPropertiesEntity, Long> {

    public static final String TABLENAME = "USER_PROPERTIES_ENTITY";

    /**
     * Properties of entity UserPropertiesEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 must match both the CREATE TABLE column order and the offsets in
         * readEntity; for example WorkStationC has ordinal 11, is bound at index 12 and is read at
         * offset + 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TypePrint = new Property(1, Integer.class, "TypePrint", false, "TYPE_PRINT");
        public final static Property PrintIndex = new Property(2, Integer.class, "PrintIndex", false, "PRINT_INDEX");
        public final static Property StocktakingDate = new Property(3, String.class, "stocktakingDate", false, "STOCKTAKING_DATE");
        public final static Property StocktakingTime = new Property(4, String.class, "stocktakingTime", false, "STOCKTAKING_TIME");
        /**
         * Properties typed boolean.class or int.class are the primitive entity fields, stored in
         * NOT NULL columns with booleans kept as the integers 1 and 0.
         */
        public final static Property RemotePrinter = new Property(5, boolean.class, "remotePrinter", false, "REMOTE_PRINTER");
        public final static Property OrderGatheringMarkLastLine = new Property(6, boolean.class, "OrderGatheringMarkLastLine", false, "ORDER_GATHERING_MARK_LAST_LINE");
        public final static Property OrderGatheringAddItemToOrder = new Property(7, int.class, "OrderGatheringAddItemToOrder", false, "ORDER_GATHERING_ADD_ITEM_TO_ORDER");
        public final static Property OrderGatheringExceedingAmount = new Property(8, int.class, "OrderGatheringExceedingAmount", false, "ORDER_GATHERING_EXCEEDING_AMOUNT");
        public final static Property OrderGatheringSearchBy = new Property(9, int.class, "OrderGatheringSearchBy", false, "ORDER_GATHERING_SEARCH_BY");
        public final static Property OrderGatheringSubmitQty = new Property(10, int.class, "OrderGatheringSubmitQty", false, "ORDER_GATHERING_SUBMIT_QTY");
        public final static Property WorkStationC = new Property(11, int.class, "WorkStationC", false, "WORK_STATION_C");
        public final static Property WorkStationName = new Property(12, String.class, "WorkStationName", false, "WORK_STATION_NAME");
    }


    public UserPropertiesEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserPropertiesEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index statement, so with ifNotExists true neither the
        // table nor the index creation fails when they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Creates the table and then a unique index on _id. As INTEGER PRIMARY KEY, _id is the
        // SQLite rowid and gets a fresh value when inserted as NULL. The seven primitive-backed
        // columns are NOT NULL, so every insert must bind a value for them.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROPERTIES_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE_PRINT\" INTEGER," + // 1: TypePrint
                "\"PRINT_INDEX\" INTEGER," + // 2: PrintIndex
                "\"STOCKTAKING_DATE\" TEXT," + // 3: stocktakingDate
                "\"STOCKTAKING_TIME\" TEXT," + // 4: stocktakingTime
                "\"REMOTE_PRINTER\" INTEGER NOT NULL ," + // 5: remotePrinter
                "\"ORDER_GATHERING_MARK_LAST_LINE\" INTEGER NOT NULL ," + // 6: OrderGatheringMarkLastLine
                "\"ORDER_GATHERING_ADD_ITEM_TO_ORDER\" INTEGER NOT NULL ," + // 7: OrderGatheringAddItemToOrder
                "\"ORDER_GATHERING_EXCEEDING_AMOUNT\" INTEGER NOT NULL ," + // 8: OrderGatheringExceedingAmount
                "\"ORDER_GATHERING_SEARCH_BY\" INTEGER NOT NULL ," + // 9: OrderGatheringSearchBy
                "\"ORDER_GATHERING_SUBMIT_QTY\" INTEGER NOT NULL ," + // 10: OrderGatheringSubmitQty
                "\"WORK_STATION_C\" INTEGER NOT NULL ," + // 11: WorkStationC
                "\"WORK_STATION_NAME\" TEXT);"); // 12: WorkStationName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_PROPERTIES_ENTITY__id ON \"USER_PROPERTIES_ENTITY\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROPERTIES_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPropertiesEntity entity) {
        // Clearing first lets unbound parameters read as SQL NULL; without it a reused statement
        // would keep the previous entity's values for any null field here.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer wrappers are bound only when non-null, so a null TypePrint or PrintIndex is
        // stored as NULL rather than 0.
        Integer TypePrint = entity.getTypePrint();
        if (TypePrint != null) {
            stmt.bindLong(2, TypePrint);
        }
 
        Integer PrintIndex = entity.getPrintIndex();
        if (PrintIndex != null) {
            stmt.bindLong(3, PrintIndex);
        }
 
        String stocktakingDate = entity.getStocktakingDate();
        if (stocktakingDate != null) {
            stmt.bindString(4, stocktakingDate);
        }
 
        String stocktakingTime = entity.getStocktakingTime();
        if (stocktakingTime != null) {
            stmt.bindString(5, stocktakingTime);
        }
        // The seven primitive fields are always bound, which satisfies their NOT NULL columns;
        // booleans become 1 or 0, so a true remotePrinter is stored as 1.
        stmt.bindLong(6, entity.getRemotePrinter() ? 1L: 0L);
        stmt.bindLong(7, entity.getOrderGatheringMarkLastLine() ? 1L: 0L);
        stmt.bindLong(8, entity.getOrderGatheringAddItemToOrder());
        stmt.bindLong(9, entity.getOrderGatheringExceedingAmount());
        stmt.bindLong(10, entity.getOrderGatheringSearchBy());
        stmt.bindLong(11, entity.getOrderGatheringSubmitQty());
        stmt.bindLong(12, entity.getWorkStationC());
 
        // WorkStationName maps to a nullable column even though the entity defaults it to an empty
        // string; a null set through the setter or constructor is stored as NULL.
        String WorkStationName = entity.getWorkStationName();
        if (WorkStationName != null) {
            stmt.bindString(13, WorkStationName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPropertiesEntity entity) {
        // Same bindings for a plain Android SQLiteStatement; any change to indexes or null
        // handling must be made in both overloads, or stored rows would differ depending on which
        // statement type the base class uses.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer TypePrint = entity.getTypePrint();
        if (TypePrint != null) {
            stmt.bindLong(2, TypePrint);
        }
 
        Integer PrintIndex = entity.getPrintIndex();
        if (PrintIndex != null) {
            stmt.bindLong(3, PrintIndex);
        }
 
        String stocktakingDate = entity.getStocktakingDate();
        if (stocktakingDate != null) {
            stmt.bindString(4, stocktakingDate);
        }
 
        String stocktakingTime = entity.getStocktakingTime();
        if (stocktakingTime != null) {
            stmt.bindString(5, stocktakingTime);
        }
        stmt.bindLong(6, entity.getRemotePrinter() ? 1L: 0L);
        stmt.bindLong(7, entity.getOrderGatheringMarkLastLine() ? 1L: 0L);
        stmt.bindLong(8, entity.getOrderGatheringAddItemToOrder());
        stmt.bindLong(9, entity.getOrderGatheringExceedingAmount());
        stmt.bindLong(10, entity.getOrderGatheringSearchBy());
        stmt.bindLong(11, entity.getOrderGatheringSubmitQty());
        stmt.bindLong(12, entity.getWorkStationC());
 
        String WorkStationName = entity.getWorkStationName();
        if (WorkStationName != null) {
            stmt.bindString(13, WorkStationName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserPropertiesEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that NULL becomes null, not 0. The NOT NULL
        // columns are read directly, and the two flags are decoded with getShort != 0, so a stored
        // 1 reads back as true. A row with a NULL PRINT_INDEX therefore yields a null PrintIndex,
        // not the class default of 0.
        UserPropertiesEntity entity = new UserPropertiesEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // TypePrint
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // PrintIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stocktakingDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stocktakingTime
            cursor.getShort(offset + 5) != 0, // remotePrinter
            cursor.getShort(offset + 6) != 0, // OrderGatheringMarkLastLine
            cursor.getInt(offset + 7), // OrderGatheringAddItemToOrder
            cursor.getInt(offset + 8), // OrderGatheringExceedingAmount
            cursor.getInt(offset + 9), // OrderGatheringSearchBy
            cursor.getInt(offset + 10), // OrderGatheringSubmitQty
            cursor.getInt(offset + 11), // WorkStationC
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // WorkStationName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPropertiesEntity entity, int offset) {
        // Overwrites every field of an existing object, key included, using the same offsets as
        // the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypePrint(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPrintIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setStocktakingDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStocktakingTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemotePrinter(cursor.getShort(offset + 5) != 0);
        entity.setOrderGatheringMarkLastLine(cursor.getShort(offset + 6) != 0);
        entity.setOrderGatheringAddItemToOrder(cursor.getInt(offset + 7));
        entity.setOrderGatheringExceedingAmount(cursor.getInt(offset + 8));
        entity.setOrderGatheringSearchBy(cursor.getInt(offset + 9));
        entity.setOrderGatheringSubmitQty(cursor.getInt(offset + 10));
        entity.setWorkStationC(cursor.getInt(offset + 11));
        entity.setWorkStationName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserPropertiesEntity entity, long rowId) {
        // Stores the rowid that SQLite assigned as the entity's id, so an object inserted with a
        // null id can afterwards be updated by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserPropertiesEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserPropertiesEntity entity) {
        // Dereferences entity directly, so unlike getKey it needs a non-null argument; true means
        // an id has been set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be updated.
        return true;
    }
    
}
