/*
 * Maps TransferTofreezingPackageCertificateEntity objects to and from a nine-column SQLite table
 * through greenDAO's AbstractDao. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into an insert or update statement, and readKey and the two readEntity
 * overloads read a cursor row back. The Property ordinals 0 to 8 fix the column order: each bind
 * index is the ordinal plus one and each cursor read is offset plus the ordinal, so all three must
 * change together. The row id is the key, written back into the entity after an insert, and the
 * packages of one parent are loaded through a query built once and then copied per thread.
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
 * DAO for table "TRANSFER_TOFREEZING_PACKAGE_CERTIFICATE_ENTITY".
*/
public class TransferTofreezingPackageCertificateEntityDao extends AbstractDao<TransferTofreezingPackageCertificateEntity, Long> {

    /**
     * createTable and dropTable spell the table name out again in their SQL, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "TRANSFER_TOFREEZING_PACKAGE_CERTIFICATE_ENTITY";

    /**
     * Properties of entity TransferTofreezingPackageCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is flagged as the key (the true argument), and its ordinal 0 is the cursor column
         * that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        /**
         * PackageNumber, like PackageType below, is a primitive int: the table declares it NOT
         * NULL, bindValues binds it with no null check, and readEntity reads it with no isNull
         * test.
         */
        public final static Property PackageNumber = new Property(2, int.class, "packageNumber", false, "PACKAGE_NUMBER");
        /**
         * The column is ITEM__C, with two underscores, while the property is item_C, so raw SQL
         * must use the column name.
         */
        public final static Property Item_C = new Property(3, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(4, String.class, "barcode", false, "BARCODE");
        public final static Property ItemName = new Property(5, String.class, "itemName", false, "ITEM_NAME");
        public final static Property Quantity = new Property(6, Double.class, "quantity", false, "QUANTITY");
        public final static Property PackageType = new Property(7, int.class, "packageType", false, "PACKAGE_TYPE");
        public final static Property DateTokef = new Property(8, String.class, "dateTokef", false, "DATE_TOKEF");
    }

    /**
     * Cached query for the packages of one parent.
     * _queryTransferToFreezingCertificateEntity_Packages builds it on first use, and each call
     * then works on a per-thread copy.
     */
    private Query<TransferTofreezingPackageCertificateEntity> transferToFreezingCertificateEntity_PackagesQuery;

    public TransferTofreezingPackageCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TransferTofreezingPackageCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of failing
        // with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order. The "_id" column is declared INTEGER PRIMARY
        // KEY, so SQLite assigns it when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_TOFREEZING_PACKAGE_CERTIFICATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"PACKAGE_NUMBER\" INTEGER NOT NULL ," + // 2: packageNumber
                "\"ITEM__C\" INTEGER," + // 3: item_C
                "\"BARCODE\" TEXT," + // 4: barcode
                "\"ITEM_NAME\" TEXT," + // 5: itemName
                "\"QUANTITY\" REAL," + // 6: quantity
                "\"PACKAGE_TYPE\" INTEGER NOT NULL ," + // 7: packageType
                "\"DATE_TOKEF\" TEXT);"); // 8: dateTokef
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_TOFREEZING_PACKAGE_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferTofreezingPackageCertificateEntity entity) {
        // Statements are reused, and a null field skips its bind. Without clearing first, a value
        // bound for the previous entity would stay at that index; cleared indexes are bound as
        // NULL.
        stmt.clearBindings();

        // Index 1 is the id. When the entity has no id it stays unbound (NULL), so SQLite assigns
        // a new one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        // The bind index is the ordinal plus one: PackageNumber has ordinal 2, so it binds at 3.
        stmt.bindLong(3, entity.getPackageNumber());
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(6, itemName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }
 
        stmt.bindLong(8, entity.getPackageType());
 
        String dateTokef = entity.getDateTokef();
        if (dateTokef != null) {
            stmt.bindString(9, dateTokef);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferTofreezingPackageCertificateEntity entity) {
        // The same binding as the DatabaseStatement overload above, but for Android's
        // SQLiteStatement; the two overloads must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        stmt.bindLong(3, entity.getPackageNumber());
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(6, itemName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }
 
        stmt.bindLong(8, entity.getPackageType());
 
        String dateTokef = entity.getDateTokef();
        if (dateTokef != null) {
            stmt.bindString(9, dateTokef);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the entity's first column; every read adds the column's
        // ordinal to it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TransferTofreezingPackageCertificateEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order 0 to 8. Each nullable column checks isNull first,
        // because Cursor.getLong and getDouble return 0 for NULL and would turn a missing value
        // into 0.
        TransferTofreezingPackageCertificateEntity entity = new TransferTofreezingPackageCertificateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
            cursor.getInt(offset + 2), // packageNumber
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // item_C
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemName
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // quantity
            cursor.getInt(offset + 7), // packageType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // dateTokef
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TransferTofreezingPackageCertificateEntity entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPackageNumber(cursor.getInt(offset + 2));
        entity.setItem_C(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItemName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setPackageType(cursor.getInt(offset + 7));
        entity.setDateTokef(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TransferTofreezingPackageCertificateEntity entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, rowId equals _id. Storing it makes hasKey true,
        // so later saves update this row instead of inserting a new one.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TransferTofreezingPackageCertificateEntity entity) {
        // A null entity gives null here rather than throwing; hasKey below has no such check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TransferTofreezingPackageCertificateEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "packages" to-many relationship of TransferToFreezingCertificateEntity. */
    public List<TransferTofreezingPackageCertificateEntity> _queryTransferToFreezingCertificateEntity_Packages(Long parentEntityId) {
        // Only the lazy build runs under the lock, so two threads cannot both build the cached
        // query. The list call runs outside the lock on a per-thread copy.
        synchronized (this) {
            if (transferToFreezingCertificateEntity_PackagesQuery == null) {
                QueryBuilder<TransferTofreezingPackageCertificateEntity> queryBuilder = queryBuilder();
                // eq(null) only creates parameter 0; the real parent id is set on each per-thread
                // copy below.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                transferToFreezingCertificateEntity_PackagesQuery = queryBuilder.build();
            }
        }
        Query<TransferTofreezingPackageCertificateEntity> query = transferToFreezingCertificateEntity_PackagesQuery.forCurrentThread();
        query.setParameter(0, parentEntityId);
        return query.list();
    }

}
