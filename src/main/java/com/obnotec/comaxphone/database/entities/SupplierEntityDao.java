/*
 * Maps SupplierEntity objects to rows of the SUPPLIER_ENTITY SQLite table through greenDAO's
 * AbstractDao, with the Long field C as the primary key in the _id column. createTable and
 * dropTable manage the schema. bindValues copies an entity's twenty fields into a prepared
 * statement for writes, and readKey and the readEntity overloads turn a cursor row back into
 * objects. All of these share one fixed column order, the ordinal in Properties, so a column that
 * is added or moved must change in createTable, both bindValues methods, both readEntity methods
 * and Properties together. After an insert, updateKeyAfterInsert stores the new row id in the
 * entity.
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
 * DAO for table "SUPPLIER_ENTITY".
*/
public class SupplierEntityDao extends AbstractDao<SupplierEntity, Long> {

    /**
     * Table name exposed to callers; it equals the quoted name hard-coded in createTable and
     * dropTable, so a rename must touch all three.
     */
    public static final String TABLENAME = "SUPPLIER_ENTITY";

    /**
     * Properties of entity SupplierEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Each Property takes the column ordinal, Java type, property name, a primary-key flag and
         * the column name. The ordinal is the 0-based cursor column read in readEntity and one
         * less than the 1-based parameter index in bindValues; for example, Nm at ordinal 3 is
         * read at offset + 3 and bound at index 4.
         */
        public final static Property CompanyC = new Property(0, Long.class, "CompanyC", false, "COMPANY_C");
        /**
         * The only property flagged as primary key; it maps to _id, which is second in the column
         * order, so readKey reads offset + 1 rather than offset + 0.
         */
        public final static Property C = new Property(1, Long.class, "C", true, "_id");
        public final static Property Kod = new Property(2, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(3, String.class, "Nm", false, "NM");
        public final static Property SwDocType = new Property(4, Integer.class, "SwDocType", false, "SW_DOC_TYPE");
        public final static Property SpkType = new Property(5, Integer.class, "SpkType", false, "SPK_TYPE");
        public final static Property AczDis = new Property(6, String.class, "AczDis", false, "ACZ_DIS");
        public final static Property DateStopHechzer = new Property(7, String.class, "DateStopHechzer", false, "DATE_STOP_HECHZER");
        public final static Property ListReturnType1 = new Property(8, String.class, "ListReturnType1", false, "LIST_RETURN_TYPE1");
        public final static Property ListReturnType2 = new Property(9, String.class, "ListReturnType2", false, "LIST_RETURN_TYPE2");
        public final static Property RadioHechzerBy = new Property(10, Integer.class, "RadioHechzerBy", false, "RADIO_HECHZER_BY");
        public final static Property DateStopSaleBuy = new Property(11, String.class, "DateStopSaleBuy", false, "DATE_STOP_SALE_BUY");
        public final static Property SwSupplyMarlog = new Property(12, Integer.class, "swSupplyMarlog", false, "SW_SUPPLY_MARLOG");
        public final static Property SwDutyFreeVAT = new Property(13, String.class, "SwDutyFreeVAT", false, "SW_DUTY_FREE_VAT");
        public final static Property SwNotMust216 = new Property(14, String.class, "SwNotMust216", false, "SW_NOT_MUST216");
        public final static Property InvalidStores = new Property(15, String.class, "invalidStores", false, "INVALID_STORES");
        public final static Property InvalidDepartments = new Property(16, String.class, "invalidDepartments", false, "INVALID_DEPARTMENTS");
        public final static Property Hasimat_EDIRegType = new Property(17, String.class, "Hasimat_EDIRegType", false, "HASIMAT__EDIREG_TYPE");
        /**
         * The only primitive property: a boolean stored in a NOT NULL INTEGER column as 1 or 0, so
         * it is never null on either side.
         */
        public final static Property IsSelected = new Property(18, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property StrNotMust216Store = new Property(19, String.class, "StrNotMust216Store", false, "STR_NOT_MUST216_STORE");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao; the second also passes a
     * DaoSession to the base class.
     */
    public SupplierEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SupplierEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index, so calling with ifNotExists true
        // on a database that already has them does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the ordinals used everywhere else. Declaring _id as INTEGER
        // PRIMARY KEY makes it an alias of SQLite's rowid, so an insert with a null key lets
        // SQLite choose the value; IS_SELECTED is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_ENTITY\" (" + //
                "\"COMPANY_C\" INTEGER," + // 0: CompanyC
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: C
                "\"KOD\" TEXT," + // 2: Kod
                "\"NM\" TEXT," + // 3: Nm
                "\"SW_DOC_TYPE\" INTEGER," + // 4: SwDocType
                "\"SPK_TYPE\" INTEGER," + // 5: SpkType
                "\"ACZ_DIS\" TEXT," + // 6: AczDis
                "\"DATE_STOP_HECHZER\" TEXT," + // 7: DateStopHechzer
                "\"LIST_RETURN_TYPE1\" TEXT," + // 8: ListReturnType1
                "\"LIST_RETURN_TYPE2\" TEXT," + // 9: ListReturnType2
                "\"RADIO_HECHZER_BY\" INTEGER," + // 10: RadioHechzerBy
                "\"DATE_STOP_SALE_BUY\" TEXT," + // 11: DateStopSaleBuy
                "\"SW_SUPPLY_MARLOG\" INTEGER," + // 12: swSupplyMarlog
                "\"SW_DUTY_FREE_VAT\" TEXT," + // 13: SwDutyFreeVAT
                "\"SW_NOT_MUST216\" TEXT," + // 14: SwNotMust216
                "\"INVALID_STORES\" TEXT," + // 15: invalidStores
                "\"INVALID_DEPARTMENTS\" TEXT," + // 16: invalidDepartments
                "\"HASIMAT__EDIREG_TYPE\" TEXT," + // 17: Hasimat_EDIRegType
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 18: isSelected
                "\"STR_NOT_MUST216_STORE\" TEXT);"); // 19: StrNotMust216Store
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SUPPLIER_ENTITY__id ON \"SUPPLIER_ENTITY\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails if the table is absent; SQLite removes the
        // table's indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierEntity entity) {
        // The statement is reused across entities and bindings persist between executions, so
        // clearing first makes each null field below go in as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one more than the Property ordinal; each nullable field
        // is bound only when non-null and is otherwise left NULL by clearBindings.
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(1, CompanyC);
        }
 
        // When C is null, _id receives NULL and SQLite assigns a new rowid on insert, which
        // updateKeyAfterInsert then copies back into the entity.
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(2, C);
        }
 
        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(3, Kod);
        }
 
        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(4, Nm);
        }
 
        // Integer values are widened to long for bindLong, since SQLite stores integers as up to
        // 64 bits.
        Integer SwDocType = entity.getSwDocType();
        if (SwDocType != null) {
            stmt.bindLong(5, SwDocType);
        }
 
        Integer SpkType = entity.getSpkType();
        if (SpkType != null) {
            stmt.bindLong(6, SpkType);
        }
 
        String AczDis = entity.getAczDis();
        if (AczDis != null) {
            stmt.bindString(7, AczDis);
        }
 
        String DateStopHechzer = entity.getDateStopHechzer();
        if (DateStopHechzer != null) {
            stmt.bindString(8, DateStopHechzer);
        }
 
        String ListReturnType1 = entity.getListReturnType1();
        if (ListReturnType1 != null) {
            stmt.bindString(9, ListReturnType1);
        }
 
        String ListReturnType2 = entity.getListReturnType2();
        if (ListReturnType2 != null) {
            stmt.bindString(10, ListReturnType2);
        }
 
        Integer RadioHechzerBy = entity.getRadioHechzerBy();
        if (RadioHechzerBy != null) {
            stmt.bindLong(11, RadioHechzerBy);
        }
 
        String DateStopSaleBuy = entity.getDateStopSaleBuy();
        if (DateStopSaleBuy != null) {
            stmt.bindString(12, DateStopSaleBuy);
        }
 
        Integer swSupplyMarlog = entity.getSwSupplyMarlog();
        if (swSupplyMarlog != null) {
            stmt.bindLong(13, swSupplyMarlog);
        }
 
        String SwDutyFreeVAT = entity.getSwDutyFreeVAT();
        if (SwDutyFreeVAT != null) {
            stmt.bindString(14, SwDutyFreeVAT);
        }
 
        String SwNotMust216 = entity.getSwNotMust216();
        if (SwNotMust216 != null) {
            stmt.bindString(15, SwNotMust216);
        }
 
        String invalidStores = entity.getInvalidStores();
        if (invalidStores != null) {
            stmt.bindString(16, invalidStores);
        }
 
        String invalidDepartments = entity.getInvalidDepartments();
        if (invalidDepartments != null) {
            stmt.bindString(17, invalidDepartments);
        }
 
        String Hasimat_EDIRegType = entity.getHasimat_EDIRegType();
        if (Hasimat_EDIRegType != null) {
            stmt.bindString(18, Hasimat_EDIRegType);
        }
        // Bound unconditionally because the field is primitive and the column is NOT NULL; for
        // example, true binds 1L at index 19.
        stmt.bindLong(19, entity.getIsSelected() ? 1L: 0L);
 
        String StrNotMust216Store = entity.getStrNotMust216Store();
        if (StrNotMust216Store != null) {
            stmt.bindString(20, StrNotMust216Store);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; the two
     * must use identical indexes, so a change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierEntity entity) {
        stmt.clearBindings();
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(1, CompanyC);
        }
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(2, C);
        }
 
        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(3, Kod);
        }
 
        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(4, Nm);
        }
 
        Integer SwDocType = entity.getSwDocType();
        if (SwDocType != null) {
            stmt.bindLong(5, SwDocType);
        }
 
        Integer SpkType = entity.getSpkType();
        if (SpkType != null) {
            stmt.bindLong(6, SpkType);
        }
 
        String AczDis = entity.getAczDis();
        if (AczDis != null) {
            stmt.bindString(7, AczDis);
        }
 
        String DateStopHechzer = entity.getDateStopHechzer();
        if (DateStopHechzer != null) {
            stmt.bindString(8, DateStopHechzer);
        }
 
        String ListReturnType1 = entity.getListReturnType1();
        if (ListReturnType1 != null) {
            stmt.bindString(9, ListReturnType1);
        }
 
        String ListReturnType2 = entity.getListReturnType2();
        if (ListReturnType2 != null) {
            stmt.bindString(10, ListReturnType2);
        }
 
        Integer RadioHechzerBy = entity.getRadioHechzerBy();
        if (RadioHechzerBy != null) {
            stmt.bindLong(11, RadioHechzerBy);
        }
 
        String DateStopSaleBuy = entity.getDateStopSaleBuy();
        if (DateStopSaleBuy != null) {
            stmt.bindString(12, DateStopSaleBuy);
        }
 
        Integer swSupplyMarlog = entity.getSwSupplyMarlog();
        if (swSupplyMarlog != null) {
            stmt.bindLong(13, swSupplyMarlog);
        }
 
        String SwDutyFreeVAT = entity.getSwDutyFreeVAT();
        if (SwDutyFreeVAT != null) {
            stmt.bindString(14, SwDutyFreeVAT);
        }
 
        String SwNotMust216 = entity.getSwNotMust216();
        if (SwNotMust216 != null) {
            stmt.bindString(15, SwNotMust216);
        }
 
        String invalidStores = entity.getInvalidStores();
        if (invalidStores != null) {
            stmt.bindString(16, invalidStores);
        }
 
        String invalidDepartments = entity.getInvalidDepartments();
        if (invalidDepartments != null) {
            stmt.bindString(17, invalidDepartments);
        }
 
        String Hasimat_EDIRegType = entity.getHasimat_EDIRegType();
        if (Hasimat_EDIRegType != null) {
            stmt.bindString(18, Hasimat_EDIRegType);
        }
        stmt.bindLong(19, entity.getIsSelected() ? 1L: 0L);
 
        String StrNotMust216Store = entity.getStrNotMust216Store();
        if (StrNotMust216Store != null) {
            stmt.bindString(20, StrNotMust216Store);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the row, 0 for a plain query on this
        // table. The key is the second column, so a row read at offset 0 takes _id from column 1,
        // and a NULL there yields null.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public SupplierEntity readEntity(Cursor cursor, int offset) {
        // Columns are read by position in Properties order and passed to the all-fields
        // constructor in that order. Each nullable column is checked with isNull first so that SQL
        // NULL becomes Java null rather than whatever the getter returns for NULL.
        SupplierEntity entity = new SupplierEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // CompanyC
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // C
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Kod
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Nm
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // SwDocType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // SpkType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // AczDis
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // DateStopHechzer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ListReturnType1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ListReturnType2
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // RadioHechzerBy
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // DateStopSaleBuy
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // swSupplyMarlog
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // SwDutyFreeVAT
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // SwNotMust216
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // invalidStores
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // invalidDepartments
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Hasimat_EDIRegType
            cursor.getShort(offset + 18) != 0, // isSelected
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // StrNotMust216Store
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SupplierEntity entity, int offset) {
        // Refills an existing object in place, for example when an entity is refreshed, using the
        // same positions and null handling as the constructor form.
        entity.setCompanyC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSwDocType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSpkType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAczDis(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateStopHechzer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setListReturnType1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setListReturnType2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRadioHechzerBy(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDateStopSaleBuy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSwSupplyMarlog(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSwDutyFreeVAT(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSwNotMust216(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInvalidStores(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInvalidDepartments(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHasimat_EDIRegType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // There is no isNull check because IS_SELECTED is NOT NULL; any nonzero stored value reads
        // as true.
        entity.setIsSelected(cursor.getShort(offset + 18) != 0);
        entity.setStrNotMust216Store(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SupplierEntity entity, long rowId) {
        // rowId is the SQLite rowid of the inserted row, which equals _id because _id is an
        // INTEGER PRIMARY KEY. For example, inserting with C null into a table whose highest _id
        // is 41 usually yields 42, which is stored into C and returned as the key.
        entity.setC(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SupplierEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SupplierEntity entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // object; a null C means no key is known for it.
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the entity can be modified, which it relies on
        // when insert sets the key through updateKeyAfterInsert.
        return true;
    }
    
}
