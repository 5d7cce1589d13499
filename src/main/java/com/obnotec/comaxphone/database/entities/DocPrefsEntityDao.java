/*
 * Maps DocPrefsEntity objects to and from rows of the SQLite table DOC_PREFS_ENTITY by extending
 * greenDAO's AbstractDao, which drives the calls below. AbstractDao creates or drops the table
 * through the static helpers, writes an entity by calling one of the bindValues overloads on a
 * prepared statement, reads rows back through readKey and the two readEntity methods, and copies a
 * newly assigned row id back into the entity after an insert. Every method relies on one shared
 * layout of 49 columns: a column's position in the CREATE TABLE statement equals its Property
 * ordinal, its statement parameter is that ordinal plus one, and its cursor column is the read
 * offset plus that ordinal. Adding, removing or reordering a column therefore means changing
 * Properties, createTable, both bindValues methods and both readEntity methods together.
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
 * DAO for table "DOC_PREFS_ENTITY".
 */
public class DocPrefsEntityDao extends AbstractDao<DocPrefsEntity, Long> {

    /**
     * Table name exposed for code that builds SQL or queries by name. It has to match the quoted
     * name written literally in createTable and dropTable, which do not read this constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "DOC_PREFS_ENTITY";

    /**
     * Properties of entity DocPrefsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, the ordinal, the Java type, the entity property name,
         * whether it is the primary key, and the column name. Id is the only entry flagged as
         * primary key and maps to the column "_id", which createTable declares INTEGER PRIMARY
         * KEY, so SQLite uses it as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CompanyC is a Long like Id, so it is bound with bindLong and kept in an INTEGER column.
         * Every entry from Type (ordinal 2) through SwNoShiuchEDI (ordinal 36) is a String kept in
         * a TEXT column.
         */
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property Type = new Property(2, String.class, "Type", false, "TYPE");
        public final static Property SwMustRef = new Property(3, String.class, "SwMustRef", false, "SW_MUST_REF");
        public final static Property SwMustScmBikoret = new Property(4, String.class, "SwMustScmBikoret", false, "SW_MUST_SCM_BIKORET");
        public final static Property SwFromGivun = new Property(5, String.class, "SwFromGivun", false, "SW_FROM_GIVUN");
        public final static Property MaxCmt = new Property(6, String.class, "MaxCmt", false, "MAX_CMT");
        public final static Property SwStatus = new Property(7, String.class, "SwStatus", false, "SW_STATUS");
        public final static Property SwPrm1 = new Property(8, String.class, "SwPrm1", false, "SW_PRM1");
        public final static Property SwMikum = new Property(9, String.class, "SwMikum", false, "SW_MIKUM");
        /**
         * Column names are upper case with an underscore between words, and an underscore inside
         * the property name becomes a doubled underscore. For example SwLoMhr_Scr becomes
         * SW_LO_MHR__SCR and DateDoc_From becomes DATE_DOC__FROM, so hand-written SQL must use
         * these exact spellings.
         */
        public final static Property SwLoMhr_Scr = new Property(10, String.class, "SwLoMhr_Scr", false, "SW_LO_MHR__SCR");
        public final static Property DateDoc_From = new Property(11, String.class, "DateDoc_From", false, "DATE_DOC__FROM");
        public final static Property DateDoc_To = new Property(12, String.class, "DateDoc_To", false, "DATE_DOC__TO");
        public final static Property SwChgObligo = new Property(13, String.class, "SwChgObligo", false, "SW_CHG_OBLIGO");
        public final static Property SwChgCmtMlay = new Property(14, String.class, "SwChgCmtMlay", false, "SW_CHG_CMT_MLAY");
        public final static Property SwAmaraCursor = new Property(15, String.class, "SwAmaraCursor", false, "SW_AMARA_CURSOR");
        public final static Property SwCmt1 = new Property(16, String.class, "SwCmt1", false, "SW_CMT1");
        public final static Property SwTk = new Property(17, String.class, "SwTk", false, "SW_TK");
        public final static Property Sign = new Property(18, String.class, "Sign", false, "SIGN");
        public final static Property SwMustReturnType_Doc = new Property(19, String.class, "SwMustReturnType_Doc", false, "SW_MUST_RETURN_TYPE__DOC");
        public final static Property SwMustReturnType_BM = new Property(20, String.class, "SwMustReturnType_BM", false, "SW_MUST_RETURN_TYPE__BM");
        public final static Property Likut_OnlyUserMenuTv = new Property(21, String.class, "Likut_OnlyUserMenuTv", false, "LIKUT__ONLY_USER_MENU_TV");
        public final static Property SwRedPoint_Auto = new Property(22, String.class, "SwRedPoint_Auto", false, "SW_RED_POINT__AUTO");
        public final static Property SwMustPratim = new Property(23, String.class, "SwMustPratim", false, "SW_MUST_PRATIM");
        public final static Property SwMust_KabatNm = new Property(24, String.class, "SwMust_KabatNm", false, "SW_MUST__KABAT_NM");
        public final static Property SwMust_NmNaag = new Property(25, String.class, "SwMust_NmNaag", false, "SW_MUST__NM_NAAG");
        public final static Property SwMust_NumCar = new Property(26, String.class, "SwMust_NumCar", false, "SW_MUST__NUM_CAR");
        public final static Property SwRedPoint_Reason = new Property(27, String.class, "SwRedPoint_Reason", false, "SW_RED_POINT__REASON");
        public final static Property SwMesofon_ChkCmtPrt = new Property(28, String.class, "SwMesofon_ChkCmtPrt", false, "SW_MESOFON__CHK_CMT_PRT");
        public final static Property CmtDocIshur = new Property(29, String.class, "CmtDocIshur", false, "CMT_DOC_ISHUR");
        public final static Property SwMustReceiveSign = new Property(30, String.class, "SwMustReceiveSign", false, "SW_MUST_RECEIVE_SIGN");
        public final static Property SwNotChk_PrtHasum = new Property(31, String.class, "SwNotChk_PrtHasum", false, "SW_NOT_CHK__PRT_HASUM");
        public final static Property SwMustRemarksIn = new Property(32, String.class, "SwMustRemarksIn", false, "SW_MUST_REMARKS_IN");
        public final static Property SwKlitatPrtByAriza = new Property(33, String.class, "SwKlitatPrtByAriza", false, "SW_KLITAT_PRT_BY_ARIZA");
        public final static Property MlyByMhr = new Property(34, String.class, "MlyByMhr", false, "MLY_BY_MHR");
        public final static Property StorePasul = new Property(35, String.class, "StorePasul", false, "STORE_PASUL");
        public final static Property SwNoShiuchEDI = new Property(36, String.class, "SwNoShiuchEDI", false, "SW_NO_SHIUCH_EDI");
        /**
         * SwDeposit is the only Integer wrapper. It is nullable, stored as INTEGER, bound through
         * bindLong after widening to long, and read back with getInt so it fits the Integer field
         * again.
         */
        public final static Property SwDeposit = new Property(37, Integer.class, "SwDeposit", false, "SW_DEPOSIT");
        /**
         * MaxMhr and MaxDocLines are nullable Longs in INTEGER columns. After them the layout
         * returns to String columns, from ordinal 40 up to ordinal 46.
         */
        public final static Property MaxMhr = new Property(38, Long.class, "MaxMhr", false, "MAX_MHR");
        public final static Property MaxDocLines = new Property(39, Long.class, "MaxDocLines", false, "MAX_DOC_LINES");
        public final static Property SwMustRedPoint = new Property(40, String.class, "SwMustRedPoint", false, "SW_MUST_RED_POINT");
        public final static Property SwExpirationDate = new Property(41, String.class, "SwExpirationDate", false, "SW_EXPIRATION_DATE");
        public final static Property SwPrtBonus = new Property(42, String.class, "SwPrtBonus", false, "SW_PRT_BONUS");
        public final static Property SwChkStore_DateStop_Buy = new Property(43, String.class, "SwChkStore_DateStop_Buy", false, "SW_CHK_STORE__DATE_STOP__BUY");
        public final static Property MoveToComp_Spk = new Property(44, String.class, "MoveToComp_Spk", false, "MOVE_TO_COMP__SPK");
        public final static Property MoveToComp_SwUpMhr = new Property(45, String.class, "MoveToComp_SwUpMhr", false, "MOVE_TO_COMP__SW_UP_MHR");
        public final static Property SwNoChkPrtArc = new Property(46, String.class, "SwNoChkPrtArc", false, "SW_NO_CHK_PRT_ARC");
        /**
         * IgulAfterMaam and SwMaxCmt_Block are the only primitive int properties. Because they
         * cannot hold null, their columns are declared INTEGER NOT NULL, both bindValues methods
         * bind them with no null check, and both readEntity methods read them with no isNull
         * check.
         */
        public final static Property IgulAfterMaam = new Property(47, int.class, "IgulAfterMaam", false, "IGUL_AFTER_MAAM");
        public final static Property SwMaxCmt_Block = new Property(48, int.class, "SwMaxCmt_Block", false, "SW_MAX_CMT__BLOCK");
    }


    /**
     * Builds the DAO from its DaoConfig alone, leaving AbstractDao without a session. The table
     * name and column metadata used by the base class come from that config rather than from this
     * class's fields.
     */
    public DocPrefsEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when a DaoSession creates this DAO; the session is handed to AbstractDao together with
     * the same config, so the column layout described above does not change between the two
     * constructors.
     */
    public DocPrefsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing. With it false, a second call fails
        // with an SQLite error because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order 0 to 48, and the trailing comments give each
        // ordinal. bindValues and readEntity use those positions directly, so this order must
        // never change on its own. Only the last two columns carry NOT NULL. When the table
        // already exists, IF NOT EXISTS skips the whole statement, so a column added here does not
        // reach a table created by an earlier layout.
        db.execSQL("CREATE TABLE " + constraint + "\"DOC_PREFS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"TYPE\" TEXT," + // 2: Type
                "\"SW_MUST_REF\" TEXT," + // 3: SwMustRef
                "\"SW_MUST_SCM_BIKORET\" TEXT," + // 4: SwMustScmBikoret
                "\"SW_FROM_GIVUN\" TEXT," + // 5: SwFromGivun
                "\"MAX_CMT\" TEXT," + // 6: MaxCmt
                "\"SW_STATUS\" TEXT," + // 7: SwStatus
                "\"SW_PRM1\" TEXT," + // 8: SwPrm1
                "\"SW_MIKUM\" TEXT," + // 9: SwMikum
                "\"SW_LO_MHR__SCR\" TEXT," + // 10: SwLoMhr_Scr
                "\"DATE_DOC__FROM\" TEXT," + // 11: DateDoc_From
                "\"DATE_DOC__TO\" TEXT," + // 12: DateDoc_To
                "\"SW_CHG_OBLIGO\" TEXT," + // 13: SwChgObligo
                "\"SW_CHG_CMT_MLAY\" TEXT," + // 14: SwChgCmtMlay
                "\"SW_AMARA_CURSOR\" TEXT," + // 15: SwAmaraCursor
                "\"SW_CMT1\" TEXT," + // 16: SwCmt1
                "\"SW_TK\" TEXT," + // 17: SwTk
                "\"SIGN\" TEXT," + // 18: Sign
                "\"SW_MUST_RETURN_TYPE__DOC\" TEXT," + // 19: SwMustReturnType_Doc
                "\"SW_MUST_RETURN_TYPE__BM\" TEXT," + // 20: SwMustReturnType_BM
                "\"LIKUT__ONLY_USER_MENU_TV\" TEXT," + // 21: Likut_OnlyUserMenuTv
                "\"SW_RED_POINT__AUTO\" TEXT," + // 22: SwRedPoint_Auto
                "\"SW_MUST_PRATIM\" TEXT," + // 23: SwMustPratim
                "\"SW_MUST__KABAT_NM\" TEXT," + // 24: SwMust_KabatNm
                "\"SW_MUST__NM_NAAG\" TEXT," + // 25: SwMust_NmNaag
                "\"SW_MUST__NUM_CAR\" TEXT," + // 26: SwMust_NumCar
                "\"SW_RED_POINT__REASON\" TEXT," + // 27: SwRedPoint_Reason
                "\"SW_MESOFON__CHK_CMT_PRT\" TEXT," + // 28: SwMesofon_ChkCmtPrt
                "\"CMT_DOC_ISHUR\" TEXT," + // 29: CmtDocIshur
                "\"SW_MUST_RECEIVE_SIGN\" TEXT," + // 30: SwMustReceiveSign
                "\"SW_NOT_CHK__PRT_HASUM\" TEXT," + // 31: SwNotChk_PrtHasum
                "\"SW_MUST_REMARKS_IN\" TEXT," + // 32: SwMustRemarksIn
                "\"SW_KLITAT_PRT_BY_ARIZA\" TEXT," + // 33: SwKlitatPrtByAriza
                "\"MLY_BY_MHR\" TEXT," + // 34: MlyByMhr
                "\"STORE_PASUL\" TEXT," + // 35: StorePasul
                "\"SW_NO_SHIUCH_EDI\" TEXT," + // 36: SwNoShiuchEDI
                "\"SW_DEPOSIT\" INTEGER," + // 37: SwDeposit
                "\"MAX_MHR\" INTEGER," + // 38: MaxMhr
                "\"MAX_DOC_LINES\" INTEGER," + // 39: MaxDocLines
                "\"SW_MUST_RED_POINT\" TEXT," + // 40: SwMustRedPoint
                "\"SW_EXPIRATION_DATE\" TEXT," + // 41: SwExpirationDate
                "\"SW_PRT_BONUS\" TEXT," + // 42: SwPrtBonus
                "\"SW_CHK_STORE__DATE_STOP__BUY\" TEXT," + // 43: SwChkStore_DateStop_Buy
                "\"MOVE_TO_COMP__SPK\" TEXT," + // 44: MoveToComp_Spk
                "\"MOVE_TO_COMP__SW_UP_MHR\" TEXT," + // 45: MoveToComp_SwUpMhr
                "\"SW_NO_CHK_PRT_ARC\" TEXT," + // 46: SwNoChkPrtArc
                "\"IGUL_AFTER_MAAM\" INTEGER NOT NULL ," + // 47: IgulAfterMaam
                "\"SW_MAX_CMT__BLOCK\" INTEGER NOT NULL );"); // 48: SwMaxCmt_Block
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with it true that
        // case does nothing. Either way every stored row is lost, so calling dropTable and then
        // createTable resets the table to empty.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOC_PREFS_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into the parameters of a greenDAO DatabaseStatement, for AbstractDao's
     * insert and update statements; parameter n receives the column with ordinal n-1. The
     * SQLiteStatement overload below does the same work with Android's statement type, and the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DocPrefsEntity entity) {
        // Statements are reused between calls, so old bindings are cleared first. A parameter
        // skipped below because its value is null is then NULL in SQLite instead of holding the
        // previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, that is NULL, which lets SQLite choose a new row
        // id on insert; updateKeyAfterInsert then stores that id in the entity. For example,
        // inserting an entity with a null id into a table whose largest _id is 6 normally yields
        // row id 7.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // From here each nullable field follows the same pattern: it is read through its getter
        // and bound only when non-null, at the position one above its Property ordinal. For
        // example, companyC has ordinal 1 and goes to parameter 2.
        Long companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindLong(2, companyC);
        }

        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(3, Type);
        }

        String SwMustRef = entity.getSwMustRef();
        if (SwMustRef != null) {
            stmt.bindString(4, SwMustRef);
        }

        String SwMustScmBikoret = entity.getSwMustScmBikoret();
        if (SwMustScmBikoret != null) {
            stmt.bindString(5, SwMustScmBikoret);
        }

        String SwFromGivun = entity.getSwFromGivun();
        if (SwFromGivun != null) {
            stmt.bindString(6, SwFromGivun);
        }

        String MaxCmt = entity.getMaxCmt();
        if (MaxCmt != null) {
            stmt.bindString(7, MaxCmt);
        }

        String SwStatus = entity.getSwStatus();
        if (SwStatus != null) {
            stmt.bindString(8, SwStatus);
        }

        String SwPrm1 = entity.getSwPrm1();
        if (SwPrm1 != null) {
            stmt.bindString(9, SwPrm1);
        }

        String SwMikum = entity.getSwMikum();
        if (SwMikum != null) {
            stmt.bindString(10, SwMikum);
        }

        // Property names containing an underscore are bound like the rest; only their column names
        // differ, with the doubled underscore described in Properties.
        String SwLoMhr_Scr = entity.getSwLoMhr_Scr();
        if (SwLoMhr_Scr != null) {
            stmt.bindString(11, SwLoMhr_Scr);
        }

        String DateDoc_From = entity.getDateDoc_From();
        if (DateDoc_From != null) {
            stmt.bindString(12, DateDoc_From);
        }

        String DateDoc_To = entity.getDateDoc_To();
        if (DateDoc_To != null) {
            stmt.bindString(13, DateDoc_To);
        }

        String SwChgObligo = entity.getSwChgObligo();
        if (SwChgObligo != null) {
            stmt.bindString(14, SwChgObligo);
        }

        String SwChgCmtMlay = entity.getSwChgCmtMlay();
        if (SwChgCmtMlay != null) {
            stmt.bindString(15, SwChgCmtMlay);
        }

        String SwAmaraCursor = entity.getSwAmaraCursor();
        if (SwAmaraCursor != null) {
            stmt.bindString(16, SwAmaraCursor);
        }

        String SwCmt1 = entity.getSwCmt1();
        if (SwCmt1 != null) {
            stmt.bindString(17, SwCmt1);
        }

        String SwTk = entity.getSwTk();
        if (SwTk != null) {
            stmt.bindString(18, SwTk);
        }

        String Sign = entity.getSign();
        if (Sign != null) {
            stmt.bindString(19, Sign);
        }

        String SwMustReturnType_Doc = entity.getSwMustReturnType_Doc();
        if (SwMustReturnType_Doc != null) {
            stmt.bindString(20, SwMustReturnType_Doc);
        }

        String SwMustReturnType_BM = entity.getSwMustReturnType_BM();
        if (SwMustReturnType_BM != null) {
            stmt.bindString(21, SwMustReturnType_BM);
        }

        String Likut_OnlyUserMenuTv = entity.getLikut_OnlyUserMenuTv();
        if (Likut_OnlyUserMenuTv != null) {
            stmt.bindString(22, Likut_OnlyUserMenuTv);
        }

        String SwRedPoint_Auto = entity.getSwRedPoint_Auto();
        if (SwRedPoint_Auto != null) {
            stmt.bindString(23, SwRedPoint_Auto);
        }

        String SwMustPratim = entity.getSwMustPratim();
        if (SwMustPratim != null) {
            stmt.bindString(24, SwMustPratim);
        }

        String SwMust_KabatNm = entity.getSwMust_KabatNm();
        if (SwMust_KabatNm != null) {
            stmt.bindString(25, SwMust_KabatNm);
        }

        String SwMust_NmNaag = entity.getSwMust_NmNaag();
        if (SwMust_NmNaag != null) {
            stmt.bindString(26, SwMust_NmNaag);
        }

        String SwMust_NumCar = entity.getSwMust_NumCar();
        if (SwMust_NumCar != null) {
            stmt.bindString(27, SwMust_NumCar);
        }

        String SwRedPoint_Reason = entity.getSwRedPoint_Reason();
        if (SwRedPoint_Reason != null) {
            stmt.bindString(28, SwRedPoint_Reason);
        }

        String SwMesofon_ChkCmtPrt = entity.getSwMesofon_ChkCmtPrt();
        if (SwMesofon_ChkCmtPrt != null) {
            stmt.bindString(29, SwMesofon_ChkCmtPrt);
        }

        String CmtDocIshur = entity.getCmtDocIshur();
        if (CmtDocIshur != null) {
            stmt.bindString(30, CmtDocIshur);
        }

        String SwMustReceiveSign = entity.getSwMustReceiveSign();
        if (SwMustReceiveSign != null) {
            stmt.bindString(31, SwMustReceiveSign);
        }

        String SwNotChk_PrtHasum = entity.getSwNotChk_PrtHasum();
        if (SwNotChk_PrtHasum != null) {
            stmt.bindString(32, SwNotChk_PrtHasum);
        }

        String SwMustRemarksIn = entity.getSwMustRemarksIn();
        if (SwMustRemarksIn != null) {
            stmt.bindString(33, SwMustRemarksIn);
        }

        String SwKlitatPrtByAriza = entity.getSwKlitatPrtByAriza();
        if (SwKlitatPrtByAriza != null) {
            stmt.bindString(34, SwKlitatPrtByAriza);
        }

        String MlyByMhr = entity.getMlyByMhr();
        if (MlyByMhr != null) {
            stmt.bindString(35, MlyByMhr);
        }

        String StorePasul = entity.getStorePasul();
        if (StorePasul != null) {
            stmt.bindString(36, StorePasul);
        }

        String SwNoShiuchEDI = entity.getSwNoShiuchEDI();
        if (SwNoShiuchEDI != null) {
            stmt.bindString(37, SwNoShiuchEDI);
        }

        // The Integer is auto-unboxed and widened to long for bindLong; for example 3 is stored as
        // the INTEGER 3, and a null SwDeposit leaves parameter 38 NULL.
        Integer SwDeposit = entity.getSwDeposit();
        if (SwDeposit != null) {
            stmt.bindLong(38, SwDeposit);
        }

        // Long wrappers are unboxed for bindLong. A null MaxMhr or MaxDocLines stays NULL in the
        // row, and readEntity turns that back into null rather than 0.
        Long MaxMhr = entity.getMaxMhr();
        if (MaxMhr != null) {
            stmt.bindLong(39, MaxMhr);
        }

        Long MaxDocLines = entity.getMaxDocLines();
        if (MaxDocLines != null) {
            stmt.bindLong(40, MaxDocLines);
        }

        // Binding returns to String columns after the three numeric ones. Positions still rise by
        // one per column with no gaps, ending at 47 for SwNoChkPrtArc.
        String SwMustRedPoint = entity.getSwMustRedPoint();
        if (SwMustRedPoint != null) {
            stmt.bindString(41, SwMustRedPoint);
        }

        String SwExpirationDate = entity.getSwExpirationDate();
        if (SwExpirationDate != null) {
            stmt.bindString(42, SwExpirationDate);
        }

        String SwPrtBonus = entity.getSwPrtBonus();
        if (SwPrtBonus != null) {
            stmt.bindString(43, SwPrtBonus);
        }

        String SwChkStore_DateStop_Buy = entity.getSwChkStore_DateStop_Buy();
        if (SwChkStore_DateStop_Buy != null) {
            stmt.bindString(44, SwChkStore_DateStop_Buy);
        }

        String MoveToComp_Spk = entity.getMoveToComp_Spk();
        if (MoveToComp_Spk != null) {
            stmt.bindString(45, MoveToComp_Spk);
        }

        String MoveToComp_SwUpMhr = entity.getMoveToComp_SwUpMhr();
        if (MoveToComp_SwUpMhr != null) {
            stmt.bindString(46, MoveToComp_SwUpMhr);
        }

        String SwNoChkPrtArc = entity.getSwNoChkPrtArc();
        if (SwNoChkPrtArc != null) {
            stmt.bindString(47, SwNoChkPrtArc);
        }
        // The two int fields are bound without a null check because primitives always have a
        // value. Whatever the getters return is written, so the NOT NULL constraint on these
        // columns is always met, at parameters 48 and 49.
        stmt.bindLong(48, entity.getIgulAfterMaam());
        stmt.bindLong(49, entity.getSwMaxCmt_Block());
    }

    /**
     * Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement
     * directly. AbstractDao uses this one when the statement it holds wraps an SQLiteStatement, so
     * both overloads must bind the same columns at the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DocPrefsEntity entity) {
        // Cleared for the same reason as in the other overload: a reused statement would otherwise
        // keep the last entity's values in every parameter left unbound for a null field.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindLong(2, companyC);
        }

        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(3, Type);
        }

        String SwMustRef = entity.getSwMustRef();
        if (SwMustRef != null) {
            stmt.bindString(4, SwMustRef);
        }

        String SwMustScmBikoret = entity.getSwMustScmBikoret();
        if (SwMustScmBikoret != null) {
            stmt.bindString(5, SwMustScmBikoret);
        }

        String SwFromGivun = entity.getSwFromGivun();
        if (SwFromGivun != null) {
            stmt.bindString(6, SwFromGivun);
        }

        String MaxCmt = entity.getMaxCmt();
        if (MaxCmt != null) {
            stmt.bindString(7, MaxCmt);
        }

        String SwStatus = entity.getSwStatus();
        if (SwStatus != null) {
            stmt.bindString(8, SwStatus);
        }

        String SwPrm1 = entity.getSwPrm1();
        if (SwPrm1 != null) {
            stmt.bindString(9, SwPrm1);
        }

        String SwMikum = entity.getSwMikum();
        if (SwMikum != null) {
            stmt.bindString(10, SwMikum);
        }

        String SwLoMhr_Scr = entity.getSwLoMhr_Scr();
        if (SwLoMhr_Scr != null) {
            stmt.bindString(11, SwLoMhr_Scr);
        }

        String DateDoc_From = entity.getDateDoc_From();
        if (DateDoc_From != null) {
            stmt.bindString(12, DateDoc_From);
        }

        String DateDoc_To = entity.getDateDoc_To();
        if (DateDoc_To != null) {
            stmt.bindString(13, DateDoc_To);
        }

        String SwChgObligo = entity.getSwChgObligo();
        if (SwChgObligo != null) {
            stmt.bindString(14, SwChgObligo);
        }

        String SwChgCmtMlay = entity.getSwChgCmtMlay();
        if (SwChgCmtMlay != null) {
            stmt.bindString(15, SwChgCmtMlay);
        }

        String SwAmaraCursor = entity.getSwAmaraCursor();
        if (SwAmaraCursor != null) {
            stmt.bindString(16, SwAmaraCursor);
        }

        String SwCmt1 = entity.getSwCmt1();
        if (SwCmt1 != null) {
            stmt.bindString(17, SwCmt1);
        }

        String SwTk = entity.getSwTk();
        if (SwTk != null) {
            stmt.bindString(18, SwTk);
        }

        String Sign = entity.getSign();
        if (Sign != null) {
            stmt.bindString(19, Sign);
        }

        String SwMustReturnType_Doc = entity.getSwMustReturnType_Doc();
        if (SwMustReturnType_Doc != null) {
            stmt.bindString(20, SwMustReturnType_Doc);
        }

        String SwMustReturnType_BM = entity.getSwMustReturnType_BM();
        if (SwMustReturnType_BM != null) {
            stmt.bindString(21, SwMustReturnType_BM);
        }

        String Likut_OnlyUserMenuTv = entity.getLikut_OnlyUserMenuTv();
        if (Likut_OnlyUserMenuTv != null) {
            stmt.bindString(22, Likut_OnlyUserMenuTv);
        }

        String SwRedPoint_Auto = entity.getSwRedPoint_Auto();
        if (SwRedPoint_Auto != null) {
            stmt.bindString(23, SwRedPoint_Auto);
        }

        String SwMustPratim = entity.getSwMustPratim();
        if (SwMustPratim != null) {
            stmt.bindString(24, SwMustPratim);
        }

        String SwMust_KabatNm = entity.getSwMust_KabatNm();
        if (SwMust_KabatNm != null) {
            stmt.bindString(25, SwMust_KabatNm);
        }

        String SwMust_NmNaag = entity.getSwMust_NmNaag();
        if (SwMust_NmNaag != null) {
            stmt.bindString(26, SwMust_NmNaag);
        }

        String SwMust_NumCar = entity.getSwMust_NumCar();
        if (SwMust_NumCar != null) {
            stmt.bindString(27, SwMust_NumCar);
        }

        String SwRedPoint_Reason = entity.getSwRedPoint_Reason();
        if (SwRedPoint_Reason != null) {
            stmt.bindString(28, SwRedPoint_Reason);
        }

        String SwMesofon_ChkCmtPrt = entity.getSwMesofon_ChkCmtPrt();
        if (SwMesofon_ChkCmtPrt != null) {
            stmt.bindString(29, SwMesofon_ChkCmtPrt);
        }

        String CmtDocIshur = entity.getCmtDocIshur();
        if (CmtDocIshur != null) {
            stmt.bindString(30, CmtDocIshur);
        }

        String SwMustReceiveSign = entity.getSwMustReceiveSign();
        if (SwMustReceiveSign != null) {
            stmt.bindString(31, SwMustReceiveSign);
        }

        String SwNotChk_PrtHasum = entity.getSwNotChk_PrtHasum();
        if (SwNotChk_PrtHasum != null) {
            stmt.bindString(32, SwNotChk_PrtHasum);
        }

        String SwMustRemarksIn = entity.getSwMustRemarksIn();
        if (SwMustRemarksIn != null) {
            stmt.bindString(33, SwMustRemarksIn);
        }

        String SwKlitatPrtByAriza = entity.getSwKlitatPrtByAriza();
        if (SwKlitatPrtByAriza != null) {
            stmt.bindString(34, SwKlitatPrtByAriza);
        }

        String MlyByMhr = entity.getMlyByMhr();
        if (MlyByMhr != null) {
            stmt.bindString(35, MlyByMhr);
        }

        String StorePasul = entity.getStorePasul();
        if (StorePasul != null) {
            stmt.bindString(36, StorePasul);
        }

        String SwNoShiuchEDI = entity.getSwNoShiuchEDI();
        if (SwNoShiuchEDI != null) {
            stmt.bindString(37, SwNoShiuchEDI);
        }

        // SQLiteStatement has no int binder, so the Integer is widened to long here as well.
        Integer SwDeposit = entity.getSwDeposit();
        if (SwDeposit != null) {
            stmt.bindLong(38, SwDeposit);
        }

        Long MaxMhr = entity.getMaxMhr();
        if (MaxMhr != null) {
            stmt.bindLong(39, MaxMhr);
        }

        Long MaxDocLines = entity.getMaxDocLines();
        if (MaxDocLines != null) {
            stmt.bindLong(40, MaxDocLines);
        }

        String SwMustRedPoint = entity.getSwMustRedPoint();
        if (SwMustRedPoint != null) {
            stmt.bindString(41, SwMustRedPoint);
        }

        String SwExpirationDate = entity.getSwExpirationDate();
        if (SwExpirationDate != null) {
            stmt.bindString(42, SwExpirationDate);
        }

        String SwPrtBonus = entity.getSwPrtBonus();
        if (SwPrtBonus != null) {
            stmt.bindString(43, SwPrtBonus);
        }

        String SwChkStore_DateStop_Buy = entity.getSwChkStore_DateStop_Buy();
        if (SwChkStore_DateStop_Buy != null) {
            stmt.bindString(44, SwChkStore_DateStop_Buy);
        }

        String MoveToComp_Spk = entity.getMoveToComp_Spk();
        if (MoveToComp_Spk != null) {
            stmt.bindString(45, MoveToComp_Spk);
        }

        String MoveToComp_SwUpMhr = entity.getMoveToComp_SwUpMhr();
        if (MoveToComp_SwUpMhr != null) {
            stmt.bindString(46, MoveToComp_SwUpMhr);
        }

        String SwNoChkPrtArc = entity.getSwNoChkPrtArc();
        if (SwNoChkPrtArc != null) {
            stmt.bindString(47, SwNoChkPrtArc);
        }
        // As in the other overload, the two NOT NULL int columns always receive a value, and they
        // are the last two parameters, 48 and 49.
        stmt.bindLong(48, entity.getIgulAfterMaam());
        stmt.bindLong(49, entity.getSwMaxCmt_Block());
    }

    /**
     * Reads only the primary key, from the first column of this entity's block in the cursor.
     * offset is the index of that first column, and it is greater than zero when the query returns
     * other columns first. Checking isNull keeps a NULL _id as null instead of turning it into a
     * number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from one cursor row, starting at column offset, where column offset+k
     * supplies the field with ordinal k. For example, with offset 10, MaxMhr (ordinal 38) is read
     * from column 48 and SwMaxCmt_Block (ordinal 48) from column 58.
     */
    @Override
    public DocPrefsEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match DocPrefsEntity's constructor
        // parameters exactly; a shifted argument of the same type would compile and silently put
        // data in the wrong field. Nullable columns are tested with isNull so a NULL becomes null.
        // The last two, being NOT NULL ints, are read with getInt directly.
        DocPrefsEntity entity = new DocPrefsEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // SwMustRef
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SwMustScmBikoret
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SwFromGivun
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // MaxCmt
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // SwStatus
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // SwPrm1
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // SwMikum
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // SwLoMhr_Scr
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // DateDoc_From
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // DateDoc_To
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // SwChgObligo
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // SwChgCmtMlay
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // SwAmaraCursor
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // SwCmt1
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // SwTk
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // Sign
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // SwMustReturnType_Doc
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // SwMustReturnType_BM
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // Likut_OnlyUserMenuTv
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // SwRedPoint_Auto
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // SwMustPratim
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // SwMust_KabatNm
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // SwMust_NmNaag
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // SwMust_NumCar
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // SwRedPoint_Reason
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // SwMesofon_ChkCmtPrt
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // CmtDocIshur
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // SwMustReceiveSign
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // SwNotChk_PrtHasum
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // SwMustRemarksIn
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // SwKlitatPrtByAriza
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // MlyByMhr
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // StorePasul
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // SwNoShiuchEDI
                cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // SwDeposit
                cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // MaxMhr
                cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // MaxDocLines
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // SwMustRedPoint
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // SwExpirationDate
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // SwPrtBonus
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // SwChkStore_DateStop_Buy
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // MoveToComp_Spk
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // MoveToComp_SwUpMhr
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // SwNoChkPrtArc
                cursor.getInt(offset + 47), // IgulAfterMaam
                cursor.getInt(offset + 48) // SwMaxCmt_Block
        );
        // The entity holds a copy of the row's values at read time; later changes to the row do
        // not reach it unless it is refreshed through the overload below.
        return entity;
    }

    /**
     * Overwrites the fields of an existing entity from the row instead of creating a new one,
     * which lets AbstractDao refresh an object already in memory. All 49 fields are set, so a
     * column holding NULL clears the matching wrapper field to null.
     */
    @Override
    public void readEntity(Cursor cursor, DocPrefsEntity entity, int offset) {
        // The id is overwritten too, so the entity takes the key of whichever row the cursor
        // points at, even if it held a different id before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSwMustRef(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSwMustScmBikoret(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSwFromGivun(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMaxCmt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSwStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSwPrm1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSwMikum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSwLoMhr_Scr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDateDoc_From(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDateDoc_To(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSwChgObligo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSwChgCmtMlay(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSwAmaraCursor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSwCmt1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSwTk(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSign(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSwMustReturnType_Doc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSwMustReturnType_BM(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLikut_OnlyUserMenuTv(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSwRedPoint_Auto(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSwMustPratim(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSwMust_KabatNm(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSwMust_NmNaag(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSwMust_NumCar(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSwRedPoint_Reason(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSwMesofon_ChkCmtPrt(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCmtDocIshur(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSwMustReceiveSign(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSwNotChk_PrtHasum(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSwMustRemarksIn(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSwKlitatPrtByAriza(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setMlyByMhr(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setStorePasul(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setSwNoShiuchEDI(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // SwDeposit is read with getInt to fit its Integer field, matching how it was bound from
        // an Integer.
        entity.setSwDeposit(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setMaxMhr(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setMaxDocLines(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setSwMustRedPoint(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setSwExpirationDate(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSwPrtBonus(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setSwChkStore_DateStop_Buy(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setMoveToComp_Spk(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setMoveToComp_SwUpMhr(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setSwNoChkPrtArc(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        // These two columns are read without isNull, relying on their NOT NULL constraint; the
        // primitive setters could not take null anyway.
        entity.setIgulAfterMaam(cursor.getInt(offset + 47));
        entity.setSwMaxCmt_Block(cursor.getInt(offset + 48));
    }

    /**
     * Called by AbstractDao after a successful insert with the row id SQLite reported. Because _id
     * is INTEGER PRIMARY KEY, the row id and _id are the same value, so rowId 7 means the stored
     * row has _id 7. Writing it into the entity makes getKey and hasKey report the stored row from
     * then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(DocPrefsEntity entity, long rowId) {
        // The id is set before returning so later updates and deletes of this same object target
        // the new row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Gives AbstractDao the key used for updates, deletes and lookups by key.
     */
    @Override
    public Long getKey(DocPrefsEntity entity) {
        // A null entity yields a null key instead of an exception, and so does an entity whose id
        // was never assigned.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so callers must pass a non-null entity. It
     * returns true only once an id exists, either set by the caller or written back by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(DocPrefsEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao it may write back into entities of this type, such as
     * setting the primary key after an insert through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
