/*
 * Maps OrderGathering7SurfaceItemEntity objects to and from rows of a five-column SQLite table
 * through greenDAO's AbstractDao. createTable and dropTable manage the schema. greenDAO calls
 * bindValues to fill insert and update statements, readEntity and readKey to turn cursor rows back
 * into objects, and updateKeyAfterInsert to copy the new row id into the object. All of these rely
 * on one column order: _id, ORDER_LINE_C, QTY, BARCODE_SURFACE, SURFACE_ID. A column that is added
 * or moved must be changed in Properties, the CREATE statement, both bindValues overloads and both
 * readEntity overloads together.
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
 * DAO for table "ORDER_GATHERING7_SURFACE_ITEM_ENTITY".
*/
public class OrderGathering7SurfaceItemEntityDao extends AbstractDao<OrderGathering7SurfaceItemEntity, Long> {

    /**
     * Must match the table name quoted inside createTable and dropTable.
     */
    public static final String TABLENAME = "ORDER_GATHERING7_SURFACE_ITEM_ENTITY";

    /**
     * Properties of entity OrderGathering7SurfaceItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal. It is the cursor offset used
         * by readEntity and, plus one, the 1-based bind index used by bindValues. Only Id is
         * marked as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderLineC = new Property(1, Long.class, "orderLineC", false, "ORDER_LINE_C");
        public final static Property Qty = new Property(2, Double.class, "qty", false, "QTY");
        public final static Property BarcodeSurface = new Property(3, String.class, "barcodeSurface", false, "BARCODE_SURFACE");
        public final static Property SurfaceId = new Property(4, Long.class, "surfaceId", false, "SURFACE_ID");
    }

    public OrderGathering7SurfaceItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only hand their arguments to AbstractDao; this class sets up no state of
     * its own.
     */
    public OrderGathering7SurfaceItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats an INTEGER PRIMARY KEY _id as the row id, so a row inserted with NULL
        // there gets the next free id. No column is NOT NULL, which matches the boxed Long, Double
        // and String fields.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_GATHERING7_SURFACE_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_LINE_C\" INTEGER," + // 1: orderLineC
                "\"QTY\" REAL," + // 2: qty
                "\"BARCODE_SURFACE\" TEXT," + // 3: barcodeSurface
                "\"SURFACE_ID\" INTEGER);"); // 4: surfaceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_GATHERING7_SURFACE_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderGathering7SurfaceItemEntity entity) {
        // Clearing leaves every parameter NULL. A field skipped below because it is null is then
        // written as NULL, not as a value left from the entity previously bound to this reused
        // statement.
        stmt.clearBindings();

        // The bind index is the Property ordinal plus one: id binds at 1, orderLineC at 2, qty at
        // 3, barcodeSurface at 4 and surfaceId at 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderLineC = entity.getOrderLineC();
        if (orderLineC != null) {
            stmt.bindLong(2, orderLineC);
        }
 
        Double qty = entity.getQty();
        if (qty != null) {
            stmt.bindDouble(3, qty);
        }
 
        String barcodeSurface = entity.getBarcodeSurface();
        if (barcodeSurface != null) {
            stmt.bindString(4, barcodeSurface);
        }
 
        Long surfaceId = entity.getSurfaceId();
        if (surfaceId != null) {
            stmt.bindLong(5, surfaceId);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement; the
     * two must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderGathering7SurfaceItemEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderLineC = entity.getOrderLineC();
        if (orderLineC != null) {
            stmt.bindLong(2, orderLineC);
        }
 
        Double qty = entity.getQty();
        if (qty != null) {
            stmt.bindDouble(3, qty);
        }
 
        String barcodeSurface = entity.getBarcodeSurface();
        if (barcodeSurface != null) {
            stmt.bindString(4, barcodeSurface);
        }
 
        Long surfaceId = entity.getSurfaceId();
        if (surfaceId != null) {
            stmt.bindLong(5, surfaceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and _id is the first of
        // them. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderGathering7SurfaceItemEntity readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL QTY becomes a null qty rather than
        // 0.0. The arguments must follow the entity constructor's parameter order.
        OrderGathering7SurfaceItemEntity entity = new OrderGathering7SurfaceItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderLineC
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // qty
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcodeSurface
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // surfaceId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderGathering7SurfaceItemEntity entity, int offset) {
        // Refreshes an existing object in place from the same columns, so callers holding that
        // reference see the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderLineC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQty(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setBarcodeSurface(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSurfaceId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderGathering7SurfaceItemEntity entity, long rowId) {
        // Runs after an insert with SQLite's row id; storing it lets later update and delete calls
        // find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderGathering7SurfaceItemEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderGathering7SurfaceItemEntity entity) {
        // Unlike getKey, this reads the id directly, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates on this table, not only inserts and deletes.
        return true;
    }
    
}
