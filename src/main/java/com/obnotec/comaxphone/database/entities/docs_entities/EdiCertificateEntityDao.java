/*
 * Maps EdiCertificateEntity objects to and from rows of the EDI_CERTIFICATE_ENTITY SQLite table as
 * a greenDAO AbstractDao keyed by a nullable Long id. The column layout appears four times and the
 * copies must stay in step: the ordinals in Properties, the column order in createTable, the
 * 1-based parameter indexes in both bindValues methods, and the offset-based cursor reads in both
 * readEntity methods. Writes go from entity getters into statement parameters, and reads go from
 * cursor columns into the entity constructor or setters. After an insert the SQLite row id becomes
 * the entity's id. When the DAO was built with a session, that DaoSession is handed to entities
 * through attachEntity.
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
 * DAO for table "EDI_CERTIFICATE_ENTITY".
 */
public class EdiCertificateEntityDao extends AbstractDao<EdiCertificateEntity, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a quoted literal instead of using
     * the constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "EDI_CERTIFICATE_ENTITY";

    /**
     * Properties of entity EdiCertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property whose primary-key flag is true. Its column "_id" is created as
         * INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so a row inserted without an id
         * receives one from SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 here matches statement parameter 2 in bindValues and cursor column offset + 1
         * in readEntity; every property follows the same rule of ordinal, parameter ordinal + 1,
         * and column offset + ordinal. The column is UNIQUE, so inserting a second row with an
         * equal non-null value fails, while SQLite accepts several NULLs.
         */
        public final static Property Edi_C = new Property(1, Long.class, "edi_C", false, "EDI__C");
        public final static Property Ref = new Property(2, String.class, "ref", false, "REF");
        public final static Property Spk = new Property(3, Long.class, "Spk", false, "SPK");
        public final static Property SpkCode = new Property(4, String.class, "SpkCode", false, "SPK_CODE");
        public final static Property SpkName = new Property(5, String.class, "SpkName", false, "SPK_NAME");
        public final static Property CompanyC = new Property(6, String.class, "companyC", false, "COMPANY_C");
        public final static Property EdiStoreC = new Property(7, String.class, "ediStoreC", false, "EDI_STORE_C");
        public final static Property StoreC = new Property(8, String.class, "StoreC", false, "STORE_C");
        public final static Property StoreCode = new Property(9, String.class, "StoreCode", false, "STORE_CODE");
        public final static Property StoreName = new Property(10, String.class, "StoreName", false, "STORE_NAME");
        /**
         * The primitive-typed properties (int, double, long, boolean) become NOT NULL columns and
         * are always bound by bindValues. The boxed Long and String properties become nullable
         * columns whose parameters are left NULL when the field is null.
         */
        public final static Property LinesCount = new Property(11, int.class, "linesCount", false, "LINES_COUNT");
        public final static Property Amount = new Property(12, double.class, "amount", false, "AMOUNT");
        public final static Property DateDoc = new Property(13, String.class, "dateDoc", false, "DATE_DOC");
        public final static Property SubmissioDate = new Property(14, String.class, "submissioDate", false, "SUBMISSIO_DATE");
        public final static Property Time = new Property(15, String.class, "Time", false, "TIME");
        public final static Property TimeStamp = new Property(16, long.class, "timeStamp", false, "TIME_STAMP");
        /**
         * A boolean property is stored as an INTEGER column holding 1 for true and 0 for false,
         * and is read back as true for any non-zero value.
         */
        public final static Property RedPoint = new Property(17, boolean.class, "redPoint", false, "RED_POINT");
        public final static Property OrderNum = new Property(18, String.class, "orderNum", false, "ORDER_NUM");
        public final static Property SignatureBase64 = new Property(19, String.class, "signatureBase64", false, "SIGNATURE_BASE64");
        public final static Property Givered_red_point = new Property(20, String.class, "givered_red_point", false, "GIVERED_RED_POINT");
        public final static Property RedSignatureCause = new Property(21, String.class, "redSignatureCause", false, "RED_SIGNATURE_CAUSE");
        public final static Property DiscountDoc = new Property(22, double.class, "discountDoc", false, "DISCOUNT_DOC");
        public final static Property Supak = new Property(23, double.class, "supak", false, "SUPAK");
        public final static Property LocalDoc = new Property(24, String.class, "localDoc", false, "LOCAL_DOC");
        public final static Property Guid = new Property(25, String.class, "guid", false, "GUID");
        public final static Property DocNum = new Property(26, String.class, "docNum", false, "DOC_NUM");
        public final static Property Remark = new Property(27, String.class, "remark", false, "REMARK");
        public final static Property Finished = new Property(28, boolean.class, "finished", false, "FINISHED");
        public final static Property Transmitted = new Property(29, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property IsSupplier = new Property(30, boolean.class, "isSupplier", false, "IS_SUPPLIER");
        public final static Property IsRedPoint_Auto = new Property(31, boolean.class, "isRedPoint_Auto", false, "IS_RED_POINT__AUTO");
        public final static Property DriverName = new Property(32, String.class, "driverName", false, "DRIVER_NAME");
        public final static Property CarNumber = new Property(33, String.class, "carNumber", false, "CAR_NUMBER");
        public final static Property DriverSignatureBase64 = new Property(34, String.class, "driverSignatureBase64", false, "DRIVER_SIGNATURE_BASE64");
        public final static Property WorkerC = new Property(35, String.class, "workerC", false, "WORKER_C");
        public final static Property SwEdiFromHzm = new Property(36, String.class, "SwEdiFromHzm", false, "SW_EDI_FROM_HZM");
        public final static Property SwNoCheck_Ordered_Qty = new Property(37, boolean.class, "SwNoCheck_Ordered_Qty", false, "SW_NO_CHECK__ORDERED__QTY");
        public final static Property SwStop_HarigQty_HzmSpkStore = new Property(38, boolean.class, "SwStop_HarigQty_HzmSpkStore", false, "SW_STOP__HARIG_QTY__HZM_SPK_STORE");
        public final static Property FinishDate = new Property(39, String.class, "finishDate", false, "FINISH_DATE");
        public final static Property NoseHzm = new Property(40, String.class, "NoseHzm", false, "NOSE_HZM");
        /**
         * The highest ordinal is 41, so the table has 42 columns and bindValues fills parameters 1
         * through 42.
         */
        public final static Property LinesBlockedCount = new Property(41, int.class, "linesBlockedCount", false, "LINES_BLOCKED_COUNT");
    }

    /**
     * This is null when the single-argument constructor was used, and attachEntity then passes
     * null to the entity.
     */
    private DaoSession daoSession;


    /**
     * Without a session, attachEntity gives entities a null DaoSession.
     */
    public EdiCertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes to the base class and is also kept here so that attachEntity can give it to
     * each attached entity.
     */
    public EdiCertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this statement must match the Properties ordinals, because
        // readEntity reads columns by position (offset + ordinal) and not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"EDI_CERTIFICATE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EDI__C\" INTEGER UNIQUE ," + // 1: edi_C
                "\"REF\" TEXT," + // 2: ref
                "\"SPK\" INTEGER," + // 3: Spk
                "\"SPK_CODE\" TEXT," + // 4: SpkCode
                "\"SPK_NAME\" TEXT," + // 5: SpkName
                "\"COMPANY_C\" TEXT," + // 6: companyC
                "\"EDI_STORE_C\" TEXT," + // 7: ediStoreC
                "\"STORE_C\" TEXT," + // 8: StoreC
                "\"STORE_CODE\" TEXT," + // 9: StoreCode
                "\"STORE_NAME\" TEXT," + // 10: StoreName
                "\"LINES_COUNT\" INTEGER NOT NULL ," + // 11: linesCount
                "\"AMOUNT\" REAL NOT NULL ," + // 12: amount
                "\"DATE_DOC\" TEXT," + // 13: dateDoc
                "\"SUBMISSIO_DATE\" TEXT," + // 14: submissioDate
                "\"TIME\" TEXT," + // 15: Time
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 16: timeStamp
                "\"RED_POINT\" INTEGER NOT NULL ," + // 17: redPoint
                "\"ORDER_NUM\" TEXT," + // 18: orderNum
                "\"SIGNATURE_BASE64\" TEXT," + // 19: signatureBase64
                "\"GIVERED_RED_POINT\" TEXT," + // 20: givered_red_point
                "\"RED_SIGNATURE_CAUSE\" TEXT," + // 21: redSignatureCause
                "\"DISCOUNT_DOC\" REAL NOT NULL ," + // 22: discountDoc
                "\"SUPAK\" REAL NOT NULL ," + // 23: supak
                "\"LOCAL_DOC\" TEXT," + // 24: localDoc
                "\"GUID\" TEXT," + // 25: guid
                "\"DOC_NUM\" TEXT," + // 26: docNum
                "\"REMARK\" TEXT," + // 27: remark
                "\"FINISHED\" INTEGER NOT NULL ," + // 28: finished
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 29: transmitted
                "\"IS_SUPPLIER\" INTEGER NOT NULL ," + // 30: isSupplier
                "\"IS_RED_POINT__AUTO\" INTEGER NOT NULL ," + // 31: isRedPoint_Auto
                "\"DRIVER_NAME\" TEXT," + // 32: driverName
                "\"CAR_NUMBER\" TEXT," + // 33: carNumber
                "\"DRIVER_SIGNATURE_BASE64\" TEXT," + // 34: driverSignatureBase64
                "\"WORKER_C\" TEXT," + // 35: workerC
                "\"SW_EDI_FROM_HZM\" TEXT," + // 36: SwEdiFromHzm
                "\"SW_NO_CHECK__ORDERED__QTY\" INTEGER NOT NULL ," + // 37: SwNoCheck_Ordered_Qty
                "\"SW_STOP__HARIG_QTY__HZM_SPK_STORE\" INTEGER NOT NULL ," + // 38: SwStop_HarigQty_HzmSpkStore
                "\"FINISH_DATE\" TEXT," + // 39: finishDate
                "\"NOSE_HZM\" TEXT," + // 40: NoseHzm
                "\"LINES_BLOCKED_COUNT\" INTEGER NOT NULL );"); // 41: linesBlockedCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error; with it true,
        // the statement is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EDI_CERTIFICATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a prepared insert or update statement. Parameter n takes the property
     * with ordinal n - 1, so Id goes to parameter 1 and LinesBlockedCount to parameter 42.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EdiCertificateEntity entity) {
        // Statements are reused across entities. Null fields are skipped rather than bound, so
        // without this call a skipped slot would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // If id is null, parameter 1 stays NULL, and on insert SQLite then assigns the next
            // rowid to "_id".
            stmt.bindLong(1, id);
        }
 
        Long edi_C = entity.getEdi_C();
        if (edi_C != null) {
            // A null edi_C stays NULL, which the UNIQUE constraint allows for any number of rows.
            stmt.bindLong(2, edi_C);
        }
 
        String ref = entity.getRef();
        if (ref != null) {
            stmt.bindString(3, ref);
        }
 
        Long Spk = entity.getSpk();
        if (Spk != null) {
            stmt.bindLong(4, Spk);
        }
 
        String SpkCode = entity.getSpkCode();
        if (SpkCode != null) {
            stmt.bindString(5, SpkCode);
        }
 
        String SpkName = entity.getSpkName();
        if (SpkName != null) {
            stmt.bindString(6, SpkName);
        }
 
        String companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindString(7, companyC);
        }
 
        String ediStoreC = entity.getEdiStoreC();
        if (ediStoreC != null) {
            stmt.bindString(8, ediStoreC);
        }
 
        String StoreC = entity.getStoreC();
        if (StoreC != null) {
            stmt.bindString(9, StoreC);
        }
 
        String StoreCode = entity.getStoreCode();
        if (StoreCode != null) {
            stmt.bindString(10, StoreCode);
        }
 
        String StoreName = entity.getStoreName();
        if (StoreName != null) {
            stmt.bindString(11, StoreName);
        }
        // The int count is widened to long for binding; as a primitive it is always bound, and
        // zero is stored as 0, not NULL.
        stmt.bindLong(12, entity.getLinesCount());
        stmt.bindDouble(13, entity.getAmount());
 
        String dateDoc = entity.getDateDoc();
        if (dateDoc != null) {
            stmt.bindString(14, dateDoc);
        }
 
        String submissioDate = entity.getSubmissioDate();
        if (submissioDate != null) {
            stmt.bindString(15, submissioDate);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(16, Time);
        }
        // timeStamp is a primitive long and always bound, so a zero value is stored as 0 rather
        // than left NULL.
        stmt.bindLong(17, entity.getTimeStamp());
        // true becomes 1 and false becomes 0, matching the getShort(...) != 0 read in readEntity.
        stmt.bindLong(18, entity.getRedPoint() ? 1L: 0L);
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(19, orderNum);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(20, signatureBase64);
        }
 
        String givered_red_point = entity.getGivered_red_point();
        if (givered_red_point != null) {
            stmt.bindString(21, givered_red_point);
        }
 
        String redSignatureCause = entity.getRedSignatureCause();
        if (redSignatureCause != null) {
            stmt.bindString(22, redSignatureCause);
        }
        // Both double fields are always bound because their columns are REAL NOT NULL.
        stmt.bindDouble(23, entity.getDiscountDoc());
        stmt.bindDouble(24, entity.getSupak());
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(25, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(26, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(27, docNum);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(28, remark);
        }
        // These four flags occupy parameters 29 to 32 in ordinal order, each stored as 1 or 0.
        stmt.bindLong(29, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(30, entity.getTransmitted() ? 1L: 0L);
        stmt.bindLong(31, entity.getIsSupplier() ? 1L: 0L);
        stmt.bindLong(32, entity.getIsRedPoint_Auto() ? 1L: 0L);
 
        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(33, driverName);
        }
 
        String carNumber = entity.getCarNumber();
        if (carNumber != null) {
            stmt.bindString(34, carNumber);
        }
 
        String driverSignatureBase64 = entity.getDriverSignatureBase64();
        if (driverSignatureBase64 != null) {
            stmt.bindString(35, driverSignatureBase64);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(36, workerC);
        }
 
        String SwEdiFromHzm = entity.getSwEdiFromHzm();
        if (SwEdiFromHzm != null) {
            stmt.bindString(37, SwEdiFromHzm);
        }
        // Parameters 38 and 39 come between the nullable string columns SwEdiFromHzm (37) and
        // finishDate (40); changing this order shifts every later column.
        stmt.bindLong(38, entity.getSwNoCheck_Ordered_Qty() ? 1L: 0L);
        stmt.bindLong(39, entity.getSwStop_HarigQty_HzmSpkStore() ? 1L: 0L);
 
        String finishDate = entity.getFinishDate();
        if (finishDate != null) {
            stmt.bindString(40, finishDate);
        }
 
        String NoseHzm = entity.getNoseHzm();
        if (NoseHzm != null) {
            stmt.bindString(41, NoseHzm);
        }
        // The last parameter, 42, holds the primitive int linesBlockedCount, which is always
        // bound.
        stmt.bindLong(42, entity.getLinesBlockedCount());
    }

    /**
     * Same binding as the DatabaseStatement version, for the plain Android SQLiteStatement. Both
     * methods must list the same fields at the same indexes, or rows written through one path
     * would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EdiCertificateEntity entity) {
        // Clears the previous bindings for the same reason as the other bindValues: any null field
        // left unbound must become NULL, not keep an earlier value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long edi_C = entity.getEdi_C();
        if (edi_C != null) {
            stmt.bindLong(2, edi_C);
        }
 
        String ref = entity.getRef();
        if (ref != null) {
            stmt.bindString(3, ref);
        }
 
        Long Spk = entity.getSpk();
        if (Spk != null) {
            stmt.bindLong(4, Spk);
        }
 
        String SpkCode = entity.getSpkCode();
        if (SpkCode != null) {
            stmt.bindString(5, SpkCode);
        }
 
        String SpkName = entity.getSpkName();
        if (SpkName != null) {
            stmt.bindString(6, SpkName);
        }
 
        String companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindString(7, companyC);
        }
 
        String ediStoreC = entity.getEdiStoreC();
        if (ediStoreC != null) {
            stmt.bindString(8, ediStoreC);
        }
 
        String StoreC = entity.getStoreC();
        if (StoreC != null) {
            stmt.bindString(9, StoreC);
        }
 
        String StoreCode = entity.getStoreCode();
        if (StoreCode != null) {
            stmt.bindString(10, StoreCode);
        }
 
        String StoreName = entity.getStoreName();
        if (StoreName != null) {
            stmt.bindString(11, StoreName);
        }
        stmt.bindLong(12, entity.getLinesCount());
        stmt.bindDouble(13, entity.getAmount());
 
        String dateDoc = entity.getDateDoc();
        if (dateDoc != null) {
            stmt.bindString(14, dateDoc);
        }
 
        String submissioDate = entity.getSubmissioDate();
        if (submissioDate != null) {
            stmt.bindString(15, submissioDate);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(16, Time);
        }
        stmt.bindLong(17, entity.getTimeStamp());
        // Stored as 1 or 0, like every boolean parameter in this method.
        stmt.bindLong(18, entity.getRedPoint() ? 1L: 0L);
 
        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(19, orderNum);
        }
 
        String signatureBase64 = entity.getSignatureBase64();
        if (signatureBase64 != null) {
            stmt.bindString(20, signatureBase64);
        }
 
        String givered_red_point = entity.getGivered_red_point();
        if (givered_red_point != null) {
            stmt.bindString(21, givered_red_point);
        }
 
        String redSignatureCause = entity.getRedSignatureCause();
        if (redSignatureCause != null) {
            stmt.bindString(22, redSignatureCause);
        }
        stmt.bindDouble(23, entity.getDiscountDoc());
        stmt.bindDouble(24, entity.getSupak());
 
        String localDoc = entity.getLocalDoc();
        if (localDoc != null) {
            stmt.bindString(25, localDoc);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(26, guid);
        }
 
        String docNum = entity.getDocNum();
        if (docNum != null) {
            stmt.bindString(27, docNum);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(28, remark);
        }
        stmt.bindLong(29, entity.getFinished() ? 1L: 0L);
        stmt.bindLong(30, entity.getTransmitted() ? 1L: 0L);
        stmt.bindLong(31, entity.getIsSupplier() ? 1L: 0L);
        // Parameters 29 to 32 hold the four flags in ordinal order, the same as in the
        // DatabaseStatement version.
        stmt.bindLong(32, entity.getIsRedPoint_Auto() ? 1L: 0L);
 
        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(33, driverName);
        }
 
        String carNumber = entity.getCarNumber();
        if (carNumber != null) {
            stmt.bindString(34, carNumber);
        }
 
        String driverSignatureBase64 = entity.getDriverSignatureBase64();
        if (driverSignatureBase64 != null) {
            stmt.bindString(35, driverSignatureBase64);
        }
 
        String workerC = entity.getWorkerC();
        if (workerC != null) {
            stmt.bindString(36, workerC);
        }
 
        String SwEdiFromHzm = entity.getSwEdiFromHzm();
        if (SwEdiFromHzm != null) {
            stmt.bindString(37, SwEdiFromHzm);
        }
        stmt.bindLong(38, entity.getSwNoCheck_Ordered_Qty() ? 1L: 0L);
        stmt.bindLong(39, entity.getSwStop_HarigQty_HzmSpkStore() ? 1L: 0L);
 
        String finishDate = entity.getFinishDate();
        if (finishDate != null) {
            stmt.bindString(40, finishDate);
        }
 
        String NoseHzm = entity.getNoseHzm();
        if (NoseHzm != null) {
            stmt.bindString(41, NoseHzm);
        }
        // Parameter 42 closes the list, matching the final column of createTable.
        stmt.bindLong(42, entity.getLinesBlockedCount());
    }

    /**
     * The base class attaches the entity first, and then the DAO's session (possibly null) is
     * stored on the entity through __setDaoSession.
     */
    @Override
    protected final void attachEntity(EdiCertificateEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key. offset is the index of this entity's first column in the cursor;
     * for example, with offset 5 the id comes from column 5. A NULL column yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EdiCertificateEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 42 cursor columns starting at offset, passing them in
        // ordinal order to the entity's all-fields constructor. Nullable columns are checked with
        // isNull so that they become null and not 0 or an empty value. Primitive columns are read
        // directly, since their columns are NOT NULL.
        EdiCertificateEntity entity = new EdiCertificateEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // edi_C
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ref
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Spk
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SpkCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SpkName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // companyC
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ediStoreC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // StoreC
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // StoreCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // StoreName
            cursor.getInt(offset + 11), // linesCount
            cursor.getDouble(offset + 12), // amount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dateDoc
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // submissioDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // Time
            cursor.getLong(offset + 16), // timeStamp
            cursor.getShort(offset + 17) != 0, // redPoint
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // orderNum
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // signatureBase64
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // givered_red_point
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // redSignatureCause
            cursor.getDouble(offset + 22), // discountDoc
            cursor.getDouble(offset + 23), // supak
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // localDoc
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // guid
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // docNum
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // remark
            cursor.getShort(offset + 28) != 0, // finished
            cursor.getShort(offset + 29) != 0, // transmitted
            cursor.getShort(offset + 30) != 0, // isSupplier
            cursor.getShort(offset + 31) != 0, // isRedPoint_Auto
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // driverName
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // carNumber
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // driverSignatureBase64
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // workerC
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // SwEdiFromHzm
            cursor.getShort(offset + 37) != 0, // SwNoCheck_Ordered_Qty
            cursor.getShort(offset + 38) != 0, // SwStop_HarigQty_HzmSpkStore
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // finishDate
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // NoseHzm
            cursor.getInt(offset + 41) // linesBlockedCount
        );
        // The new entity is returned unattached; nothing in this method links it to the DAO or the
        // session.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EdiCertificateEntity entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, using the same
        // offset rule as the constructor-based readEntity. A NULL nullable column sets the field
        // to null rather than leaving the old value in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEdi_C(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRef(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpk(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSpkCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpkName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompanyC(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEdiStoreC(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStoreC(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStoreCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStoreName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLinesCount(cursor.getInt(offset + 11));
        entity.setAmount(cursor.getDouble(offset + 12));
        entity.setDateDoc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubmissioDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTimeStamp(cursor.getLong(offset + 16));
        entity.setRedPoint(cursor.getShort(offset + 17) != 0);
        entity.setOrderNum(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSignatureBase64(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGivered_red_point(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRedSignatureCause(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDiscountDoc(cursor.getDouble(offset + 22));
        entity.setSupak(cursor.getDouble(offset + 23));
        entity.setLocalDoc(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setGuid(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDocNum(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRemark(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // Each flag is set from its 1/0 column, and any non-zero value counts as true.
        entity.setFinished(cursor.getShort(offset + 28) != 0);
        entity.setTransmitted(cursor.getShort(offset + 29) != 0);
        entity.setIsSupplier(cursor.getShort(offset + 30) != 0);
        entity.setIsRedPoint_Auto(cursor.getShort(offset + 31) != 0);
        entity.setDriverName(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setCarNumber(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDriverSignatureBase64(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setWorkerC(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setSwEdiFromHzm(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setSwNoCheck_Ordered_Qty(cursor.getShort(offset + 37) != 0);
        entity.setSwStop_HarigQty_HzmSpkStore(cursor.getShort(offset + 38) != 0);
        entity.setFinishDate(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setNoseHzm(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // Column offset + 41 is the last one read, which matches the 42-column layout of
        // createTable.
        entity.setLinesBlockedCount(cursor.getInt(offset + 41));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EdiCertificateEntity entity, long rowId) {
        // Because "_id" is INTEGER PRIMARY KEY, the rowid returned by the insert equals the stored
        // id. For example, if an entity inserted with a null id gets rowid 7, its id becomes 7 and
        // 7 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EdiCertificateEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EdiCertificateEntity entity) {
        // The entity is dereferenced directly, so callers must pass a non-null entity. An entity
        // with no id yet returns false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against rows of this table.
        return true;
    }
    
}
