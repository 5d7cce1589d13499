/*
 * Maps OrderGatheringItemLocationEntity objects to the ORDER_GATHERING_ITEM_LOCATION_ENTITY SQLite
 * table through greenDAO's AbstractDao, keyed by the Long id. Writes go through bindValues, which
 * binds each field to the statement parameter one above its Properties ordinal. Reads go through
 * readKey and the two readEntity forms, which take column i from cursor position offset + i. The
 * createTable column order, the Properties ordinals, the bind indexes and the cursor offsets must
 * all agree, so adding or reordering a field means changing all four.
 * _queryOrderGatheringItemEntity_Locations lists the locations of one order line through a query
 * that is built once and reused.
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
 * DAO for table "ORDER_GATHERING_ITEM_LOCATION_ENTITY".
*/
public class OrderGatheringItemLocationEntityDao extends AbstractDao<OrderGatheringItemLocationEntity, Long> {

    public static final String TABLENAME = "ORDER_GATHERING_ITEM_LOCATION_ENTITY";

    /**
     * Properties of entity OrderGatheringItemLocationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property and maps to the _id column, which readKey and
         * getKey treat as the entity key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals follow the parameter order of the entity's all-arguments constructor, which
         * readEntity relies on when it passes cursor columns by position.
         */
        public final static Property OrderLineC = new Property(1, Long.class, "orderLineC", false, "ORDER_LINE_C");
        public final static Property Surface = new Property(2, Integer.class, "surface", false, "SURFACE");
        public final static Property Line = new Property(3, String.class, "line", false, "LINE");
        public final static Property Column = new Property(4, String.class, "column", false, "COLUMN");
        public final static Property Height = new Property(5, String.class, "height", false, "HEIGHT");
        public final static Property Balance = new Property(6, Double.class, "balance", false, "BALANCE");
        public final static Property CollectedQty = new Property(7, Double.class, "collectedQty", false, "COLLECTED_QTY");
        public final static Property TransmittedQty = new Property(8, Double.class, "transmittedQty", false, "TRANSMITTED_QTY");
    }

    /**
     * Built on the first call of _queryOrderGatheringItemEntity_Locations and reused for every
     * order line after that; creation is guarded by synchronizing on this DAO.
     */
    private Query<OrderGatheringItemLocationEntity> orderGatheringItemEntity_LocationsQuery;

    public OrderGatheringItemLocationEntityDao(DaoConfig config) {
        super(config);
    }
    
    public OrderGatheringItemLocationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes _id an alias of SQLite's rowid, so an insert with a null
        // id gets the next row id, which updateKeyAfterInsert copies back. No other column is NOT
        // NULL, so null fields are stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_GATHERING_ITEM_LOCATION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_LINE_C\" INTEGER," + // 1: orderLineC
                "\"SURFACE\" INTEGER," + // 2: surface
                "\"LINE\" TEXT," + // 3: line
                "\"COLUMN\" TEXT," + // 4: column
                "\"HEIGHT\" TEXT," + // 5: height
                "\"BALANCE\" REAL," + // 6: balance
                "\"COLLECTED_QTY\" REAL," + // 7: collectedQty
                "\"TRANSMITTED_QTY\" REAL);"); // 8: transmittedQty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is absent raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_GATHERING_ITEM_LOCATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderGatheringItemLocationEntity entity) {
        // Statements are reused, so clearing comes first: a null field skips its bind below, and
        // without the clear that parameter would keep the previous entity's value instead of being
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Parameter indexes are 1-based, one above each Properties ordinal: id binds to 1,
        // orderLineC to 2, and so on up to transmittedQty at 9.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderLineC = entity.getOrderLineC();
        if (orderLineC != null) {
            stmt.bindLong(2, orderLineC);
        }
 
        Integer surface = entity.getSurface();
        if (surface != null) {
            // The Integer surface is widened to long because bindLong is the statement's only
            // integer binder.
            stmt.bindLong(3, surface);
        }
 
        String line = entity.getLine();
        if (line != null) {
            stmt.bindString(4, line);
        }
 
        String column = entity.getColumn();
        if (column != null) {
            stmt.bindString(5, column);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }
 
        Double balance = entity.getBalance();
        if (balance != null) {
            stmt.bindDouble(7, balance);
        }
 
        Double collectedQty = entity.getCollectedQty();
        if (collectedQty != null) {
            stmt.bindDouble(8, collectedQty);
        }
 
        Double transmittedQty = entity.getTransmittedQty();
        if (transmittedQty != null) {
            stmt.bindDouble(9, transmittedQty);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderGatheringItemLocationEntity entity) {
        // Same bindings as the DatabaseStatement overload but for the platform SQLiteStatement;
        // the two must stay identical so that both write paths store the same values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderLineC = entity.getOrderLineC();
        if (orderLineC != null) {
            stmt.bindLong(2, orderLineC);
        }
 
        Integer surface = entity.getSurface();
        if (surface != null) {
            stmt.bindLong(3, surface);
        }
 
        String line = entity.getLine();
        if (line != null) {
            stmt.bindString(4, line);
        }
 
        String column = entity.getColumn();
        if (column != null) {
            stmt.bindString(5, column);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }
 
        Double balance = entity.getBalance();
        if (balance != null) {
            stmt.bindDouble(7, balance);
        }
 
        Double collectedQty = entity.getCollectedQty();
        if (collectedQty != null) {
            stmt.bindDouble(8, collectedQty);
        }
 
        Double transmittedQty = entity.getTransmittedQty();
        if (transmittedQty != null) {
            stmt.bindDouble(9, transmittedQty);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, otherwise the row id as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderGatheringItemLocationEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and it may be non-zero when
        // the cursor also holds other columns. Each NULL column becomes a null field rather than 0
        // or "0", so the entity's declared defaults do not apply to loaded rows.
        OrderGatheringItemLocationEntity entity = new OrderGatheringItemLocationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderLineC
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // surface
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // line
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // column
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // height
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // balance
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // collectedQty
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8) // transmittedQty
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderGatheringItemLocationEntity entity, int offset) {
        // Refills an existing instance in place using the same column-to-field mapping, and
        // overwrites its id as well.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderLineC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSurface(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLine(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColumn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBalance(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setCollectedQty(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setTransmittedQty(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrderGatheringItemLocationEntity entity, long rowId) {
        // Stores SQLite's row id in the entity, so a later update or delete of the same object
        // targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderGatheringItemLocationEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OrderGatheringItemLocationEntity entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Loads the locations belonging to the given order line. */
    public List<OrderGatheringItemLocationEntity> _queryOrderGatheringItemEntity_Locations(Long orderLineC) {
        // Building under the lock means only one query object is created, even if several threads
        // reach this point first at the same time.
        synchronized (this) {
            if (orderGatheringItemEntity_LocationsQuery == null) {
                QueryBuilder<OrderGatheringItemLocationEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; setParameter supplies
                // the actual order line on each call.
                queryBuilder.where(Properties.OrderLineC.eq(null));
                orderGatheringItemEntity_LocationsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter does not disturb other threads. For example, orderLineC 42 lists every row
        // whose ORDER_LINE_C is 42, or an empty list if none match. A null orderLineC is compared
        // with = NULL and so matches no row.
        Query<OrderGatheringItemLocationEntity> query = orderGatheringItemEntity_LocationsQuery.forCurrentThread();
        query.setParameter(0, orderLineC);
        return query.list();
    }

}
