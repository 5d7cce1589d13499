/*
 * Maps SurfcaseTransferLineEntity objects to rows of a SQLite table and back through greenDAO's
 * AbstractDao, keyed by a nullable Long "_id". The column order fixed in Properties (ordinals 0 to
 * 14) is shared by createTable, both bindValues overloads and both readEntity methods. The bind
 * methods use parameter ordinal+1 because statement parameters start at 1, and the read methods
 * use cursor column offset+ordinal. greenDAO fills insert and update statements through
 * bindValues, rebuilds entities from query cursors through readEntity and readKey, and copies a
 * newly assigned row id back through updateKeyAfterInsert. Adding or moving a column means
 * changing all of these together.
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
 * DAO for table "SURFCASE_TRANSFER_LINE_ENTITY".
*/
public class SurfcaseTransferLineEntityDao extends AbstractDao<SurfcaseTransferLineEntity, Long> {

    /**
     * The same quoted name is written out literally in createTable and dropTable, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "SURFCASE_TRANSFER_LINE_ENTITY";

    /**
     * Properties of entity SurfcaseTransferLineEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property marked as primary key, and it maps to "_id". Ordinal 0 means it
         * is read at cursor offset+0 and bound at parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SurfcaseC = new Property(1, Long.class, "surfcaseC", false, "SURFCASE_C");
        public final static Property SurfcaseCode = new Property(2, Long.class, "surfcaseCode", false, "SURFCASE_CODE");
        /**
         * Java name "item_C" maps to column "ITEM__C" with a double underscore, and raw SQL must
         * use that exact column name.
         */
        public final static Property Item_C = new Property(3, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(4, String.class, "barcode", false, "BARCODE");
        public final static Property ProductName = new Property(5, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(6, Double.class, "quantity", false, "QUANTITY");
        /**
         * This property name starts with a capital letter, unlike the others, so references by
         * name must keep that spelling.
         */
        public final static Property ExpirationDate = new Property(7, String.class, "ExpirationDate", false, "EXPIRATION_DATE");
        /**
         * This is the only primitive property. Its column is INTEGER NOT NULL, so it is always
         * bound and is never read back as null.
         */
        public final static Property LocationIsAvaibalbe = new Property(8, boolean.class, "locationIsAvaibalbe", false, "LOCATION_IS_AVAIBALBE");
        public final static Property FromLine = new Property(9, String.class, "fromLine", false, "FROM_LINE");
        public final static Property FromColumn = new Property(10, String.class, "fromColumn", false, "FROM_COLUMN");
        public final static Property FromHeight = new Property(11, String.class, "fromHeight", false, "FROM_HEIGHT");
        public final static Property ToLine = new Property(12, String.class, "toLine", false, "TO_LINE");
        public final static Property ToColumn = new Property(13, String.class, "toColumn", false, "TO_COLUMN");
        public final static Property ToHeight = new Property(14, String.class, "toHeight", false, "TO_HEIGHT");
    }


    /**
     * Builds the DAO from a table config only, with no owning session.
     */
    public SurfcaseTransferLineEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with its owning DaoSession, which AbstractDao keeps for session-wide
     * operations.
     */
    public SurfcaseTransferLineEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " lets the quoted table name follow directly. With
        // true the statement starts CREATE TABLE IF NOT EXISTS "SURFCASE_TRANSFER_LINE_ENTITY";
        // with false it starts CREATE TABLE "SURFCASE_TRANSFER_LINE_ENTITY".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of the SQLite rowid, so an insert with
        // no bound id gets a generated one. LOCATION_IS_AVAIBALBE is the only NOT NULL column;
        // every other column takes the NULL produced when bindValues skips a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"SURFCASE_TRANSFER_LINE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SURFCASE_C\" INTEGER," + // 1: surfcaseC
                "\"SURFCASE_CODE\" INTEGER," + // 2: surfcaseCode
                "\"ITEM__C\" INTEGER," + // 3: item_C
                "\"BARCODE\" TEXT," + // 4: barcode
                "\"PRODUCT_NAME\" TEXT," + // 5: productName
                "\"QUANTITY\" REAL," + // 6: quantity
                "\"EXPIRATION_DATE\" TEXT," + // 7: ExpirationDate
                "\"LOCATION_IS_AVAIBALBE\" INTEGER NOT NULL ," + // 8: locationIsAvaibalbe
                "\"FROM_LINE\" TEXT," + // 9: fromLine
                "\"FROM_COLUMN\" TEXT," + // 10: fromColumn
                "\"FROM_HEIGHT\" TEXT," + // 11: fromHeight
                "\"TO_LINE\" TEXT," + // 12: toLine
                "\"TO_COLUMN\" TEXT," + // 13: toColumn
                "\"TO_HEIGHT\" TEXT);"); // 14: toHeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error; with false SQLite
        // reports one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURFCASE_TRANSFER_LINE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 15 from the entity, each at its property ordinal plus one; for example
     * barcode has ordinal 4 and is bound at parameter 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SurfcaseTransferLineEntity entity) {
        // A statement can be reused for many entities. Clearing first makes a skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, parameter 1 stays unbound (NULL), so on insert SQLite assigns the
        // rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long surfcaseC = entity.getSurfcaseC();
        if (surfcaseC != null) {
            stmt.bindLong(2, surfcaseC);
        }
 
        Long surfcaseCode = entity.getSurfcaseCode();
        if (surfcaseCode != null) {
            stmt.bindLong(3, surfcaseCode);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(8, ExpirationDate);
        }
        // The boolean is stored as 1 or 0 and is bound without a null check because its column is
        // NOT NULL. readEntity turns it back with != 0.
        stmt.bindLong(9, entity.getLocationIsAvaibalbe() ? 1L: 0L);
 
        String fromLine = entity.getFromLine();
        if (fromLine != null) {
            stmt.bindString(10, fromLine);
        }
 
        String fromColumn = entity.getFromColumn();
        if (fromColumn != null) {
            stmt.bindString(11, fromColumn);
        }
 
        String fromHeight = entity.getFromHeight();
        if (fromHeight != null) {
            stmt.bindString(12, fromHeight);
        }
 
        String toLine = entity.getToLine();
        if (toLine != null) {
            stmt.bindString(13, toLine);
        }
 
        String toColumn = entity.getToColumn();
        if (toColumn != null) {
            stmt.bindString(14, toColumn);
        }
 
        String toHeight = entity.getToHeight();
        if (toHeight != null) {
            stmt.bindString(15, toHeight);
        }
    }

    /**
     * Performs the same bindings on an Android SQLiteStatement. Keep this overload identical to
     * the DatabaseStatement one, or rows would differ depending on which statement type greenDAO
     * uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SurfcaseTransferLineEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long surfcaseC = entity.getSurfcaseC();
        if (surfcaseC != null) {
            stmt.bindLong(2, surfcaseC);
        }
 
        Long surfcaseCode = entity.getSurfcaseCode();
        if (surfcaseCode != null) {
            stmt.bindLong(3, surfcaseCode);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(8, ExpirationDate);
        }
        stmt.bindLong(9, entity.getLocationIsAvaibalbe() ? 1L: 0L);
 
        String fromLine = entity.getFromLine();
        if (fromLine != null) {
            stmt.bindString(10, fromLine);
        }
 
        String fromColumn = entity.getFromColumn();
        if (fromColumn != null) {
            stmt.bindString(11, fromColumn);
        }
 
        String fromHeight = entity.getFromHeight();
        if (fromHeight != null) {
            stmt.bindString(12, fromHeight);
        }
 
        String toLine = entity.getToLine();
        if (toLine != null) {
            stmt.bindString(13, toLine);
        }
 
        String toColumn = entity.getToColumn();
        if (toColumn != null) {
            stmt.bindString(14, toColumn);
        }
 
        String toHeight = entity.getToHeight();
        if (toHeight != null) {
            stmt.bindString(15, toHeight);
        }
    }

    /**
     * The key is the first column of this entity's block in the cursor. offset lets that block
     * start partway through a wider row, and a NULL id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SurfcaseTransferLineEntity readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity's all-fields constructor and the property ordinals.
        // Each nullable column becomes null for its boxed field.
        SurfcaseTransferLineEntity entity = new SurfcaseTransferLineEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // surfcaseC
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // surfcaseCode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // item_C
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productName
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // quantity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ExpirationDate
            cursor.getShort(offset + 8) != 0, // locationIsAvaibalbe
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fromLine
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fromColumn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fromHeight
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // toLine
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // toColumn
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // toHeight
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SurfcaseTransferLineEntity entity, int offset) {
        // Overwrites every field of an existing instance, id included, from the same columns in
        // place, instead of allocating a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSurfcaseC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSurfcaseCode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItem_C(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setExpirationDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero stored value reads as true; 0 reads as false.
        entity.setLocationIsAvaibalbe(cursor.getShort(offset + 8) != 0);
        entity.setFromLine(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFromColumn(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFromHeight(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setToLine(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setToColumn(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setToHeight(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SurfcaseTransferLineEntity entity, long rowId) {
        // Copies the rowid that SQLite assigned into the entity and returns it as the key. For
        // example, inserting an entity with a null id that SQLite stores as row 42 leaves getId()
        // equal to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SurfcaseTransferLineEntity entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SurfcaseTransferLineEntity entity) {
        // True only once an id has been set or assigned by an insert; the entity itself must not
        // be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao update calls for this entity type.
        return true;
    }
    
}
