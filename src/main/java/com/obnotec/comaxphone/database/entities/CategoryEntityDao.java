package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CATEGORY_ENTITY".
*/
public class CategoryEntityDao extends AbstractDao<CategoryEntity, Long> {

    public static final String TABLENAME = "CATEGORY_ENTITY";

    /**
     * Properties of entity CategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property C = new Property(1, String.class, "C", false, "C");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Prt_company = new Property(4, String.class, "prt_company", false, "PRT_COMPANY");
        public final static Property RegisteredBusiness = new Property(5, Double.class, "registeredBusiness", false, "REGISTERED_BUSINESS");
        public final static Property Tel = new Property(6, String.class, "tel", false, "TEL");
        public final static Property Street = new Property(7, String.class, "street", false, "STREET");
        public final static Property StreetNo = new Property(8, String.class, "streetNo", false, "STREET_NO");
        public final static Property CityNm = new Property(9, String.class, "cityNm", false, "CITY_NM");
    }

    public CategoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"C\" TEXT," + // 1: C
                "\"CODE\" TEXT," + // 2: code
                "\"NAME\" TEXT," + // 3: name
                "\"PRT_COMPANY\" TEXT," + // 4: prt_company
                "\"REGISTERED_BUSINESS\" REAL," + // 5: registeredBusiness
                "\"TEL\" TEXT," + // 6: tel
                "\"STREET\" TEXT," + // 7: street
                "\"STREET_NO\" TEXT," + // 8: streetNo
                "\"CITY_NM\" TEXT);"); // 9: cityNm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String C = entity.getC();
        if (C != null) {
            stmt.bindString(2, C);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String prt_company = entity.getPrt_company();
        if (prt_company != null) {
            stmt.bindString(5, prt_company);
        }
 
        Double registeredBusiness = entity.getRegisteredBusiness();
        if (registeredBusiness != null) {
            stmt.bindDouble(6, registeredBusiness);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(8, street);
        }
 
        String streetNo = entity.getStreetNo();
        if (streetNo != null) {
            stmt.bindString(9, streetNo);
        }
 
        String cityNm = entity.getCityNm();
        if (cityNm != null) {
            stmt.bindString(10, cityNm);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String C = entity.getC();
        if (C != null) {
            stmt.bindString(2, C);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String prt_company = entity.getPrt_company();
        if (prt_company != null) {
            stmt.bindString(5, prt_company);
        }
 
        Double registeredBusiness = entity.getRegisteredBusiness();
        if (registeredBusiness != null) {
            stmt.bindDouble(6, registeredBusiness);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(8, street);
        }
 
        String streetNo = entity.getStreetNo();
        if (streetNo != null) {
            stmt.bindString(9, streetNo);
        }
 
        String cityNm = entity.getCityNm();
        if (cityNm != null) {
            stmt.bindString(10, cityNm);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CategoryEntity readEntity(Cursor cursor, int offset) {
        CategoryEntity entity = new CategoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // C
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // prt_company
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // registeredBusiness
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // street
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // streetNo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // cityNm
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CategoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setC(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrt_company(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegisteredBusiness(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setTel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStreet(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStreetNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCityNm(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CategoryEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CategoryEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
