/*
 * Maps ItemDepEntity objects to rows of the ITEM_DEP_ENTITY table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. Both bindValues overloads copy entity fields into
 * statement parameters 1 to 7. The readEntity overloads and readKey read the same columns back
 * from a cursor, starting at a given offset. After an insert, updateKeyAfterInsert writes the
 * generated row id back into the entity's C. The column order in createTable, the Properties
 * ordinals, the bind indices and the cursor offsets must all agree, so changing one means changing
 * all four.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// * DAO for table "ITEM_DEP_ENTITY".
public class ItemDepEntityDao extends AbstractDao<ItemDepEntity, Long> {

    /**
     * Table name as written in the SQL of createTable and dropTable; queries built from Properties
     * refer to this table.
     */
    public static final String TABLENAME = "ITEM_DEP_ENTITY";

    // Properties of entity ItemDepEntity.
    // Can be used for QueryBuilder and for referencing column names.
    public static class Properties {
        /**
         * C is the key column "_id". Its ordinal 0 matches cursor offset 0 and bind index 1; every
         * other property follows the same ordinal-to-index shift of one.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property CompanyC = new Property(3, Long.class, "CompanyC", false, "COMPANY_C");
        public final static Property Store = new Property(4, String.class, "store", false, "STORE");
        public final static Property SwVatCalculate = new Property(5, String.class, "SwVatCalculate", false, "SW_VAT_CALCULATE");
        /**
         * Primitive boolean, so the column is declared NOT NULL and stored as the integer 1 or 0.
         */
        public final static Property IsSelected = new Property(6, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public ItemDepEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant ties the DAO to a DaoSession, while the single-argument form takes only
     * the configuration.
     */
    public ItemDepEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and its index, so a repeated call with
        // ifNotExists true succeeds instead of failing on existing objects.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so inserting with
        // a NULL key lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_DEP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"NAME\" TEXT," + // 1: name
                "\"CODE\" TEXT," + // 2: code
                "\"COMPANY_C\" INTEGER," + // 3: CompanyC
                "\"STORE\" TEXT," + // 4: store
                "\"SW_VAT_CALCULATE\" TEXT," + // 5: SwVatCalculate
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 6: isSelected
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ITEM_DEP_ENTITY__id ON \"ITEM_DEP_ENTITY\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_DEP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemDepEntity entity) {
        // Clearing first matters because statements are reused; a null field is then left unbound,
        // which SQLite reads as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long C = entity.getC();
        if (C != null) {
            // If C is null, index 1 stays unbound, the insert stores NULL in "_id", and SQLite
            // generates the key that updateKeyAfterInsert later copies back.
            stmt.bindLong(1, C);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(4, CompanyC);
        }
 
        String store = entity.getStore();
        if (store != null) {
            stmt.bindString(5, store);
        }
 
        String SwVatCalculate = entity.getSwVatCalculate();
        if (SwVatCalculate != null) {
            stmt.bindString(6, SwVatCalculate);
        }
        // isSelected is always bound, because the column is NOT NULL; true becomes 1 and false
        // becomes 0.
        stmt.bindLong(7, entity.getIsSelected() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemDepEntity entity) {
        stmt.clearBindings();
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(4, CompanyC);
        }
 
        String store = entity.getStore();
        if (store != null) {
            stmt.bindString(5, store);
        }
 
        String SwVatCalculate = entity.getSwVatCalculate();
        if (SwVatCalculate != null) {
            stmt.bindString(6, SwVatCalculate);
        }
        stmt.bindLong(7, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at the offset itself; a NULL column
        // yields a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public ItemDepEntity readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a row. For example, with offset
        // 3, C is read from column 3 and isSelected from column 9, where any non-zero value means
        // true.
        ItemDepEntity entity = new ItemDepEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // CompanyC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // store
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SwVatCalculate
            cursor.getShort(offset + 6) != 0 // isSelected
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ItemDepEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same column order and null handling
        // as the constructing overload.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyC(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStore(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSwVatCalculate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsSelected(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ItemDepEntity entity, long rowId) {
        // The row id SQLite returned becomes the entity's C, so the object can be updated or
        // deleted by key afterwards.
        entity.setC(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ItemDepEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemDepEntity entity) {
        // Unlike getKey, this dereferences entity directly, so it requires a non-null argument.
        return entity.getC() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this table through the DAO.
        return true;
    }
    
}
