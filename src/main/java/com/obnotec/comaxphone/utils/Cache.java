/*
 * Holds the app's session selections and company switches, backing most of them with key-value
 * storage through PersistenceManager. Most switch getters re-read their PREF_KEY entry on every
 * call and copy it into a same-named field. The matching setters update the field and then save,
 * so storage rather than memory decides what later reads return. A smaller group of fields lives
 * in memory only and starts over whenever a new Cache is built, while the selected branch, store,
 * department and product are loaded lazily from stored objects. A few getters combine a switch
 * with a comma-delimited store list to decide per store. The inner StocktakingPrefs class
 * downloads and stores stocktaking settings, getDataForOffline restores login values saved by
 * setDataForOffline into UniRequest's static fields, and getDocPrefs looks up document preferences
 * from DocPrefDataSource.
 */
package com.obnotec.comaxphone.utils;

import android.content.Context;
import android.os.Build;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.LoginDTO;
import com.obnotec.comaxphone.database.datasource.DocPrefDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.objects.Branch;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.obnotec.comaxphone.view_model.IBranch;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cache implements ICache {

    /**
     * The one persistence helper, created once in the constructor and shared with the inner
     * StocktakingPrefs, which reaches it through its enclosing Cache. Each persisted getter and
     * setter passes one of the PREF_KEY constants to it, so two methods using the same key read
     * and write the same stored value.
     */
    private final PersistenceManager mPersistenceManager;
    /**
     * Static handle to the most recently constructed Cache. It is null until the constructor runs,
     * and building a second Cache replaces it. Code still holding the older object would then see
     * different in-memory fields from code calling getInstance, while both share the same stored
     * preferences.
     */
    private static ICache instance;
    /**
     * Created in the constructor and handed out by getStocktakingPrefsInstance. Because
     * StocktakingPrefs is a non-static inner class, it reads and writes through this Cache's
     * mPersistenceManager and keeps only mirror fields of its own.
     */
    private StocktakingPrefs mStocktakingPrefsInstance;
    /**
     * Reassigned from DocPrefDataSource.getInstance() on each getDocPrefs call rather than being
     * set up at construction.
     */
    private DocPrefDataSource mDocPrefDataSource;
    /**
     * Holds the entity most recently returned by getDocPrefs. Each call overwrites it, so a caller
     * that keeps an earlier reference is unaffected, but this field moves on to the newest lookup.
     */
    private DocPrefsEntity mTransferPref;

    /**
     * Assigns the static instance before PersistenceManager is created, so getInstance already
     * returns this object while construction is still under way. By the time this body runs, Java
     * has already applied the field initializers further down, such as the "0" defaults.
     */
    public Cache(ComaxPhoneApplication application) {
        instance = this;
        mPersistenceManager = new PersistenceManager(application);
        // The inner object captures this Cache. It may be created at any point in the constructor
        // because it touches mPersistenceManager only when its own methods are called.
        mStocktakingPrefsInstance = new StocktakingPrefs();
    }

    /**
     * Returns null if no Cache has been constructed yet, so code that runs before the application
     * creates one must handle a null result.
     */
    public static ICache getInstance() {
        return instance;
    }

    /**
     * Selection filters that start as empty strings rather than null. Their getters consult
     * storage only while the field holds null, so in normal use they return the in-memory text.
     */
    private String swtype = "";
    private String swstatus = "";
    /**
     * Current selections start as null, so the first call to each getter loads the stored object
     * from PersistenceManager. The setters replace both the field and the stored copy.
     */
    private CategoryEntity branch = null;
    private Branch store = null;
    private Department department = null;
    private Product product = null;
    /**
     * Document type number kept in memory. setDoc also saves it under PREF_KEY_SELECTED_DOCTYPE,
     * but getDoc answers from this field alone, so a freshly built Cache reports 0.
     */
    private int doc = 0;
    private long givunMode = 0;

    //region private fields
    private IBranch warehouse;
    /**
     * ref and warehouse are plain in-memory values set through the ICache overrides further down.
     * Neither is saved, so both start empty in each new Cache.
     */
    private String ref;
    /**
     * These Boolean wrappers start as false, not null. Their getters consult storage only when the
     * field holds null, so ordinarily they return the in-memory value that the setters last
     * assigned.
     */
    private Boolean edi = false;
    private Boolean close = false;
    private Boolean connected = false;
    /**
     * Sort code starting at "-1". setSort replaces it and saves the new value, and getSort returns
     * the field unless it is null.
     */
    private String sort = "-1";
    /**
     * Reported by hasLoginConnection(). It is memory only and false in a new Cache.
     */
    private boolean hasLoginConnection;
    //endregion

    //region Preferences keys
    private static final String PREF_KEY_SELECTED_BRANCH = "PREF_KEY_SELECTED_BRANCH";
    /**
     * Each constant's string value is the storage key itself, so changing the text orphans values
     * already saved on a device. If two constants ever shared a text, their settings would
     * overwrite each other.
     */
    private static final String PREF_KEY_SELECTED_DEPARTMENT = "PREF_KEY_SELECTED_DEPARTMENT";
    private static final String PREF_KEY_SELECTED_STORE = "PREF_KEY_SELECTED_STORE";
    private static final String PREF_KEY_SELECTED_DOCTYPE = "PREF_KEY_SELECTED_DOCTYPE";
    private static final String PREF_KEY_SELECTED_SORT = "PREF_KEY_SELECTED_SORT";
    private static final String PREF_KEY_SELECTED_SWTYPE = "PREF_KEY_SELECTED_SWTYPE";
    private static final String PREF_KEY_SELECTED_SWSTATUS = "PREF_KEY_SELECTED_SWSTATUS";
    private static final String PREF_KEY_SELECTED_CLOSE = "PREF_KEY_SELECTED_CLOSE";
    private static final String PREF_KEY_SELECTED_EDI = "PREF_KEY_SELECTED_EDI";
    private static final String PREF_KEY_SELECTED_PRODUCT = "PREF_KEY_SELECTED_PRODUCT";
    private static final String PREF_KEY_SELECTED_CONNECTED = "PREF_KEY_SELECTED_CONNECTED";

    /**
     * Keys for the supplier, department, group and sub-group required switches. The matching
     * getters and setters near the end of the class read and write them as strings.
     */
    private static final String PREF_KEY_GROUP_REQUIRED = "PREF_KEY_GROUP_REQUIRED";
    private static final String PREF_KEY_SUBGROUP_REQUIRED = "PREF_KEY_SUBGROUP_REQUIRED";
    private static final String PREF_KEY_SUPPLIER_REQUIRED = "PREF_KEY_SUPPLIER_REQUIRED";
    private static final String PREF_KEY_DEPARTMENT_REQUIRED = "PREF_KEY_DEPARTMENT_REQUIRED";
    private static final String PREF_KEY_COMPANY_PREFS_LOGIN_REMEMBER_SWITCH = "PREF_KEY_COMPANY_PREFS_LOGIN_REMEMBER_SWITCH";
    private static final String PREF_KEY_COMPANY_PREFS_DOC_PRICE_UPDATE_SW = "PREF_KEY_COMPANY_PREFS_DOC_PRICE_UPDATE_SW";

    /**
     * Several key names differ from the field they back, for example PREF_KEY_PRT_PIKIADON backs
     * PrtPikadon and PREF_KEY_MESOFON_MLAY_SEWORKKIKUMTYPE backs Mesofon_Mlay_SwWorkMikumType.
     * When tracing where a value is stored, search by key constant rather than by field name.
     */
    private static final String PREF_KEY_COMPANY_PREFS_EDI_FULL_ASPAKA_SW = "PREF_KEY_COMPANY_PREFS_EDI_FULL_ASPAKA_SW";
    private static final String PREF_KEY_COMPANY_PREFS_MIKUM_AMARA = "PREF_KEY_COMPANY_PREFS_MIKUM_AMARA";
    private static final String PREF_KEY_COMPANY_PREFS_SW_ADD_PRT = "PREF_KEY_COMPANY_PREFS_SW_ADD_PRT";
    private static final String PREF_KEY_COMPANY_PREFS_SW_ADD_PRT_USER = "PREF_KEY_COMPANY_PREFS_SW_ADD_PRT_USER";
    private static final String PREF_KEY_COMPANY_PREFS_SW_SHOW_VAT_IN_LINES = "PREF_KEY_COMPANY_PREFS_SW_SHOW_VAT_IN_LINES";
    private static final String PREF_KEY_COMPANY_PREFS_MESOFON_270_SW_SHOW_SALE_MHR = "PREF_KEY_COMPANY_PREFS_MESOFON_270_SW_SHOW_SALE_MHR";
    private static final String PREF_KEY_COMPANY_PREFS_DOC_SW_SELECT_BY_USER = "PREF_KEY_COMPANY_PREFS_DOC_SW_SELECT_BY_USER";
    private static final String PREF_KEY_COMPANY_PREFS_MESOFON_271_SW_MUST_CAR = "PREF_KEY_COMPANY_PREFS_MESOFON_271_SW_MUST_CAR";
    private static final String PREF_KEY_MESOFON_270_AMARA = "PREF_KEY_MESOFON_270_AMARA";
    private static final String PREF_KEY_MESOFON_SWEDIMISTACH = "PREF_KEY_MESOFON_SWEDIMISTACH";
    private static final String PREF_KEY_MESOFON_270_SWDEFCMT = "PREF_KEY_MESOFON_270_SWDEFCMT";
    private static final String PREF_KEY_MESOFON_SFIRA_SWENTERCMT = "PREF_KEY_MESOFON_SFIRA_SWENTERCMT";
    private static final String PREF_KEY_MESOFON_SFIRA_SWBYMIKUM = "PREF_KEY_MESOFON_SFIRA_SWBYMIKUM";
    private static final String PREF_KEY_MESOFON_SFIRA_MULTILINES = "PREF_KEY_MESOFON_SFIRA_MULTILINES";
    private static final String PREF_KEY_MESOFON_SFIRA_CMT_MAX = "PREF_KEY_MESOFON_SFIRA_CMT_MAX";
    private static final String PREF_KEY_MESOFON_SFIRA_CMT_BRERA = "PREF_KEY_MESOFON_SFIRA_CMT_BRERA";
    private static final String PREF_KEY_MESOFON_270_REDPOINT_SW_FROM_OVED = "PREF_KEY_MESOFON_270_REDPOINT_SW_FROM_OVED";
    private static final String PREF_KEY_MESOFON_470_MUST_SIBA = "PREF_KEY_MESOFON_470_MUST_SIBA";
    private static final String PREF_KEY_MESOFON_470_ISHUR_SW_MUST_SIGN = "PREF_KEY_MESOFON_470_ISHUR_SW_MUST_SIGN";
    private static final String PREF_KEY_MESOFON_470_SW_DEF_CMT = "PREF_KEY_MESOFON_470_SW_DEF_CMT";
    private static final String PREF_KEY_SW_MUST_SIGN_SPK_INVOICE = "PREF_KEY_SW_MUST_SIGN_SPK_INVOICE";
    private static final String PREF_KEY_SW_MUST_SIGN_LK_INVOICE = "PREF_KEY_SW_MUST_SIGN_LK_INVOICE";
    private static final String PREF_KEY_MESOFON_250_LINES_TIKUN = "PREF_KEY_MESOFON_250_LINES_TIKUN";
    private static final String PREF_KEY_MESOFON_270_LINES_TIKUN = "PREF_KEY_MESOFON_270_LINES_TIKUN";
    private static final String PREF_KEY_MESOFON_270_SHOWBEGIN = "PREF_KEY_MESOFON_270_SHOWBEGIN";
    private static final String PREF_KEY_LIKUT_SW_SHIUCH_HZM_BY = "PREF_KEY_LIKUT_SW_SHIUCH_HZM_BY";
    private static final String PREF_KEY_LIKUT_SW_CHANGE_MIKUM = "PREF_KEY_LIKUT_SW_CHANGE_MIKUM";
    private static final String PREF_KEY_LIKUT_SW_NO_THREAD_SYNC = "PREF_KEY_LIKUT_SW_NO_THREAD_SYNC";
    private static final String PREF_KEY_SW_LIKUT_CLOSE_MISTACH = "PREF_KEY_SW_LIKUT_CLOSE_MISTACH";
    private static final String PREF_KEY_SW_LIKUT_UPDATE_LINES = "PREF_KEY_SW_LIKUT_UPDATE_LINES";
    private static final String PREF_KEY_MIKUM_BARKOD_SIF_BIKORET = "PREF_KEY_MIKUM_BARKOD_SIF_BIKORET";
    private static final String PREF_KEY_MLAY_MIKUM_NUM_DIGIT = "PREF_KEY_MLAY_MIKUM_NUM_DIGIT";
    private static final String PREF_KEY_EDI_SW_MUST_SRIKA = "PREF_KEY_EDI_SW_MUST_SRIKA";
    private static final String PREF_KEY_PRT_PIKIADON = "PREF_KEY_PRT_PIKIADON";
    private static final String PREF_KEY_SW_PIKADON_SPECIAL = "PREF_KEY_SW_PIKADON_SPECIAL";
    private static final String PREF_KEY_MESOFON_671_SW_MUST_SIGN = "PREF_KEY_MESOFON_671_SW_MUST_SIGN";
    private static final String PREF_KEY_MESOFON_270_SW_MUST_SIGN = "PREF_KEY_MESOFON_270_SW_MUST_SIGN";
    private static final String PREF_KEY_MESOFON_271_SW_MUST_SIGN = "PREF_KEY_MESOFON_271_SW_MUST_SIGN";
    private static final String PREF_KEY_MESOFON_670_SW_MUST_SIGN = "PREF_KEY_MESOFON_670_SW_MUST_SIGN";
    private static final String PREF_KEY_MESOFON_SW_LIKUT = "PREF_KEY_MESOFON_SW_LIKUT";
    private static final String PREF_KEY_MESOFION_271_REF = "PREF_KEY_MESOFION_271_REF";
    private static final String PREF_KEY_SCOLUMN_NM = "PREF_KEY_SCOLUMN_NM";
    private static final String PREF_KEY_SLINE_NM = "PREF_KEY_SLINE_NM";
    private static final String PREF_KEY_SHEIGHT_NM = "PREF_KEY_SHEIGHT_NM";
    private static final String PREF_KEY_MESOFON_616_HEFRESH_LIKUT_STATUS = "PREF_KEY_MESOFON_616_HEFRESH_LIKUT_STATUS";
    private static final String PREF_KEY_MESOFON_EDI_LIST_TEUDA = "PREF_KEY_MESOFON_EDI_LIST_TEUDA";
    private static final String PREF_KEY_MASOFON_SWFULLASP = "PREF_KEY_MASOFON_SWFULLASP";
    private static final String PREF_KEY_MESOFON_MLAY_SEWORKKIKUMTYPE = "PREF_KEY_MESOFON_MLAY_SEWORKKIKUMTYPE";
    private static final String PREF_KEY_MESOFON_470_SWMUSTCAR = "PREF_KEY_MESOFON_470_SWMUSTCAR";
    private static final String PREF_KEY_MESOFON_SW_BGINN_416 = "PREF_KEY_MESOFON_SW_BGINN_416";
    private static final String PREF_KEY_MESOFON_SW_PIC = "PREF_KEY_MESOFON_SW_PIC";
    private static final String PREF_KEY_MESOFON_SW_SHOW_ITRA = "PREF_KEY_MESOFON_SW_SHOW_ITRA";
    private static final String PREF_KEY_MASOFON_SWMUSTSCAN_ISHUR250 = "PREF_KEY_MASOFON_SWMUSTSCAN_ISHUR250";
    private static final String PREF_KEY_MESOFON_SWMHR_FROM652 = "PREF_KEY_MESOFON_SWMHR_FROM652";
    private static final String PREF_KEY_MESOFON_416_SWPRT_LIST = "PREF_KEY_MESOFON_416_SWPRT_LIST";
    /**
     * Store list for the 416 settings. setMesofon_416_PListStore saves a lone comma as empty text
     * before it reaches this key.
     */
    private static final String PREF_KEY_MESOFON_416_P_LIST_STORE = "PREF_KEY_MESOFON_416_P_LIST_STORE";
    private static final String PREF_KEY_MESOFON_SFIRA_ADMIN_PASSWORD = "PREF_KEY_MESOFON_SFIRA_ADMIN_PASSWORD";
    private static final String PREF_KEY_MESOFON_SFIRA_PASSWORD = "PREF_KEY_MESOFON_SFIRA_PASSWORD";
    private static final String PREF_KEY_MESOFON_270_SPK_EDI_ACCESS = "PREF_KEY_MESOFON_270_SPK_EDI_ACCESS";
    private static final String PREF_KEY_MESOFON_LIKUT_BLOCKCMT_MENAEL = "PREF_KEY_MESOFON_LIKUT_BLOCKCMT_MENAEL";
    private static final String PREF_KEY_MESOFON_LIKUT_CREATE_DOCTYPE = "PREF_KEY_MESOFON_LIKUT_CREATE_DOCTYPE";
    private static final String PREF_KEY_MESOFON_SW_PRINT_LK = "PREF_KEY_MESOFON_SW_PRINT_LK";
    private static final String PREF_KEY_MESOFON_SW_CREATE_DOC_BIKORET = "PREF_KEY_MESOFON_SW_CREATE_DOC_BIKORET";
    private static final String PREF_KEY_MESOFON_LIKUT_BY_EZOR = "PREF_KEY_MESOFON_LIKUT_BY_EZOR";
    private static final String PREF_KEY_MESOFON_SW_AMARA = "PREF_KEY_MESOFON_SW_AMARA";
    private static final String PREF_KEY_MESOFON_LIKUT_ADD_MISHTACH = "PREF_KEY_MESOFON_LIKUT_ADD_MISHTACH";
    private static final String PREF_KEY_MESOFON_LIKUT_MUST_OVED = "PREF_KEY_MESOFON_LIKUT_MUST_OVED";
    private static final String PREF_KEY_SW_SIDRA_COMP = "PREF_KEY_SW_SIDRA_COMP";
    private static final String PREF_KEY_LIKUT_SW_LIKUT_BIKORET = "PREF_KEY_LIKUT_SW_LIKUT_BIKORET";
    private static final String PREF_KEY_SW_DEFAULT_TO_CMT1 = "PREF_KEY_SW_DEFAULT_TO_CMT1";
    private static final String PREF_KEY_MESOFON_CHECK_MHR_PRINT_FORMAT = "PREF_KEY_MESOFON_CHECK_MHR_PRINT_FORMAT";
    private static final String PREF_KEY_MESOFON_270_SW_INS_MISHTAHIM = "PREF_KEY_MESOFON_270_SW_INS_MISHTAHIM";
    private static final String PREF_KEY_MESOFON_LIKUT_ADMINPASSWORD = "PREF_KEY_MESOFON_LIKUT_ADMINPASSWORD";
    private static final String PREF_KEY_MESOFON_SW_SHORT_SERIAL = "PREF_KEY_MESOFON_SW_SHORT_SERIAL";
    /**
     * These two keys hold comma-delimited store code lists. getMesofon_270_SwInsMishtahim reads
     * the first and getMesofon_270_Amara reads the second to decide whether a switch applies to
     * the current store.
     */
    private static final String PREF_KEY_PLIST_STORE_MESOFON_SWEDIMISTACH = "PREF_KEY_PLIST_STORE_MESOFON_SWEDIMISTACH";
    private static final String PREF_KEY_PLIST_STORE_270_AMARA = "PREF_KEY_PLIST_STORE_270_AMARA";
    private static final String PREF_KEY_MESOFON_SW_KLITA_BY_MISHTACH = "PREF_KEY_MESOFON_SW_KLITA_BY_MISHTACH";
    private static final String PREF_KEY_MESOFON_LIKUT_CHK_MIKUM = "PREF_KEY_MESOFON_LIKUT_CHK_MIKUM";
    private static final String PREF_KEY_MASOFON_SW_SCAN_MISHTACH = "PREF_KEY_MASOFON_SW_SCAN_MISHTACH";
    private static final String PREF_KEY_MESOFON_470_SWINTEGRATED_PRTMISHTACH = "PREF_KEY_MESOFON_470_SWINTEGRATED_PRTMISHTACH";
    private static final String PREF_KEY_MASOFON_PRINT_END = "PREF_KEY_MASOFON_PRINT_END";
    private static final String PREF_KEY_MESOFON_NOT_SHOWQ_QTY_INCONF250 = "PREF_KEY_MESOFON_NOT_SHOWQ_QTY_INCONF250";
    private static final String PREF_KEY_MESOFION_250_HIDE_KEYBOARD = "PREF_KEY_MESOFION_250_HIDE_KEYBOARD";
    private static final String PREF_KEY_MESOFION_270_HIDE_KEYBOARD = "PREF_KEY_MESOFION_270_HIDE_KEYBOARD";
    private static final String PREF_KEY_MESOFON_SWNOT_SHOW_QTY_EDI = "PREF_KEY_MESOFON_SWNOT_SHOW_QTY_EDI";
    private static final String PREF_KEY_SW_PIC_271 = "PREF_KEY_SW_PIC_271";
    /**
     * Read by getMesofon_271_Block_Days, which parses the stored text as an int and falls back to
     * 0.
     */
    private static final String PREF_KEY__271_BLOCK_DAYS = "PREF_KEY__271_BLOCK_DAYS";
    private static final String PREF_KEY_POSITION_STRUCT_RTL = "PREF_KEY_POSITION_STRUCT_RTL";
    private static final String PREF_KEY_MASOFON_STOKLOCATIONCHK = "PREF_KEY_MASOFON_STOKLOCATIONCHK";
    private static final String PREF_KEY_SW_WORK_WITH_MODEL = "PREF_KEY_SW_WORK_WITH_MODEL";
    private static final String PREF_KEY_MESOFON_SW_CLOSEMONTH_V2 = "PREF_KEY_MESOFON_SW_CLOSEMONTH_V2";
    /**
     * Holds the comma-delimited list that isPrtNosafIsBlocked searches on every call.
     */
    private static final String PREF_KEY_LIST_BLOCK_PRTNOSAF = "PREF_KEY_LIST_BLOCK_PRTNOSAF";
    private static final String PREF_KEY_MESOFON_271_ISHUR = "PREF_KEY_MESOFON_271_ISHUR";
    private static final String PREF_KEY_MESOFON_270_SW_MUST_CAR = "PREF_KEY_MESOFON_270_SW_MUST_CAR";
    private static final String PREF_KEY_BEGIN_HAZMANA = "PREF_KEY_BEGIN_HAZMANA";
    /**
     * Segment lengths stored as decimal text by their int setters. The getters parse them back
     * with no fallback value.
     */
    private static final String PREF_KEY_COMPANY_PREFS_MIKUM_LINE_LEN = "PREF_KEY_COMPANY_PREFS_MIKUM_LINE_LEN";
    private static final String PREF_KEY_COMPANY_PREFS_MIKUM_COLUMN_LEN = "PREF_KEY_COMPANY_PREFS_MIKUM_COLUMN_LEN";
    private static final String PREF_KEY_COMPANY_PREFS_MIKUM_HEIGHT_LEN = "PREF_KEY_COMPANY_PREFS_MIKUM_HEIGHT_LEN";
    private static final String PREF_KEY_MHR_COMP = "PREF_KEY_MHR_COMP";
    /**
     * Pickup area code stored as decimal text. getPickUpAreaC parses it and falls back to 0.
     */
    private static final String PREF_KEY_PICKUP_AREA_C = "PREF_KEY_PICKUP_AREA_C";
    private static final String PREF_KEY_LKC = "PREF_KEY_LKC";
    /**
     * Holds the JSON text written by setDataForOffline and parsed back by getDataForOffline.
     */
    private static final String PREF_KEY_DATA_OFFLINE = "PREF_KEY_DATA_OFFLINE";
    /**
     * Last table sync time kept as an opaque string, which this class neither parses nor formats.
     */
    private static final String PREF_KEY_LAST_TABLES_SYNC_DATE_TIME = "PREF_KEY_LAST_TABLES_SYNC_DATE_TIME";
    private static final String PREF_KEY_DOC_600_NO_AMARA = "PREF_KEY_DOC_600_NO_AMARA";
    private static final String PREF_KEY_MESOFON_SW_LINE_REM_270 = "PREF_KEY_MESOFON_SW_LINE_REM_270";
    private static final String PREF_KEY_MESOFON_SW_LINE_REM_271 = "PREF_KEY_MESOFON_SW_LINE_REM_271";
    private static final String PREF_KEY_MESOFON_SW_LINE_REM_470 = "PREF_KEY_MESOFON_SW_LINE_REM_470";
    private static final String PREF_KEY_MESOFON_SW_STOP_ORERR_EDI = "PREF_KEY_MESOFON_SW_STOP_ORERR_EDI";
    private static final String PREF_KEY_MESOFON_SW_SHAKIL = "PREF_KEY_MESOFON_SW_SHAKIL";
    private static final String PREF_KEY_MESOFON_NO_216 = "PREF_KEY_MESOFON_NO_216";
    private static final String PREF_KEY_MESOFION_216_REF = "PREF_KEY_MESOFION_216_REF";
    private static final String PREF_KEY_MESOFION_216_REF2 = "PREF_KEY_MESOFION_216_REF2";
    private static final String PREF_KEY_MESOFION_216_AMARA = "PREF_KEY_MESOFION_216_AMARA";
    private static final String PREF_KEY_MESOFION_271_AMARA = "PREF_KEY_MESOFION_271_AMARA";
    private static final String PREF_KEY_MESOFION_470_AMARA = "PREF_KEY_MESOFION_470_AMARA";
    private static final String PREF_KEY_MESOFION_470_AMARA_M = "PREF_KEY_MESOFION_470_AMARA_M";
    private static final String PREF_KEY_MESOFION_650_AMARA = "PREF_KEY_MESOFION_650_AMARA";
    private static final String PREF_KEY_MESOFON_250_SCHUM_BIKORET = "PREF_KEY_MESOFON_250_SCHUM_BIKORET";
    //endregion

    private boolean workWithVAT = true;
    private boolean workWithAmr;
    /**
     * Last parsed pickup area code. getPickUpAreaC refreshes it from storage on every call, so
     * assigning it directly has no lasting effect.
     */
    private Long PickUpAreaC = 0L;
    /**
     * Memory-only user code. Its getter turns a value of "0" into empty text and keeps that change
     * in the field.
     */
    private String OrderGathering_userC = "";
    /**
     * Mirrors of stored values. Their getters overwrite them from storage before returning, so
     * these initial texts matter only until the first read.
     */
    private String rememberLoginUser = "0";
    private String LkC_fromPrefs = "";
    private String SwLoMhrUpDocs = "0";

    //region company preferences fields
    private String MhrComp = "0";
    /**
     * These "0" defaults are only what the fields hold before the first getter call. The getters
     * return whatever storage yields, so the defaults do not act as fallbacks for preferences that
     * were never saved.
     */
    private String Mesofon_SwFullAspaka = "0";
    private String Mesofon_Mikum_Amara = "0";
    private String Mesofon_SwAddPrt = "0";
    private String User_SwAddPrt = "0";
    private String SwShowVatInLines = "0";
    private String Mesofon_270_SwShowSaleMhr = "0";
    private String DocSwSelectByUser = "0";
    private String Mesofon_271_SwMustCar = "0";
    private String Mesofon_270_Amara = "0";
    private String Mesofon_SwEDIMistach = "0";
    private String Mesofon_270_SwDefCmt = "0";

    private String Mesofon_Sfira_SwEnterCmt = "0";
    private String Mesofon_Sfira_SwByMikum = "0";
    private String Mesofon_Sfira_MultiLines = "0";
    private String Mesofon_Sfira_Cmt_Max = "0";
    private String Mesofon_Sfira_Cmt_Brera = "0";

    private String Mesofion_270_RedPoint_SwFromOved = "0";
    private String Mesofon_470_MustSiba = "0";
    private String Mesofon_470Ishur_SwMustSign = "0";
    private String Mesofon_470_SwDefCmt = "0";

    private String SwMustSign_SpkInvoice = "0";
    private String SwMustSign_LkInvoice = "0";

    private String Masofon_Sw250Lines_Tikun = "0";
    private String Masofon_Sw270Lines_Tikun = "0";
    /**
     * Unlike its neighbours this switch has no key. It is kept in memory only and reads "0" in a
     * new Cache.
     */
    private String Mesofon_270_SwNoChangeDate = "0";
    private String Likut_SwShiuhHzmBy = "0";
    private String LikutSwChangeMikum = "0";

    private String Likut_SwNoThreadSync = "0";
    private String SwLikutCloseMishtah = "0";
    private String SwLikutUpdateLines = "0";
    private String MikumBarKod_SifBikoret = "0";
    private String Mlay_MikumNumDigit = "0";
    private String EDI_SwMustSrika = "0";
    private String PrtPikadon = "0";
    private String SwPikadonSpecial = "0";


    private String Mesofon_671_SwMustSign = "0";
    private String Mesofon_270_SwMustSign = "0";
    private String Mesofon_271_SwMustSign = "0";
    private String Mesofon_670_SwMustSign = "0";
    private String Mesofon_SwLikut = "0";
    private String Mesofion_271_Ref = "0";

    /**
     * Location segment lengths. Their getters replace these zeros with the parsed stored values on
     * every read.
     */
    private int Mesofon_MikumSLine_Len = 0;
    private int Mesofon_MikumSColumn_Len = 0;
    private int Mesofon_MikumSHeight_Len = 0;
    /**
     * Memory-only int flag with plain getter and setter. It is not saved.
     */
    private int Mesofon_SwPrtHalufi = 0;
    private String SupplierRequired = "0";
    private String DepartmentRequired = "0";
    private String GroupRequired = "0";
    private String SubGroupRequired = "0";


    /**
     * Set through setUniqueDeviceId and held in memory only, so it is empty until something
     * assigns it in the current Cache.
     */
    private String mUniqueDeviceId = "";
    /**
     * From here to Mesofon_LikutDefCmt the fields are memory-only settings with empty defaults.
     * They must be assigned again in each new Cache because nothing restores them from storage.
     */
    private String SwWorkWithAlfaMikum = "";
    private String Mesofon_LikutSwPrt_Halufi = "";
    private String SwBlockOverQty = "";
    private String SwNoMhrTikun = "";
    private String Mesofon_LikutChkBarKod = "";
    private String Mesofon_LikutDefCmt = "";

    private String Mesofion_271_Ishur = "";
    private String Mesofon_270_SwMustCar = "";
    private String Begin_Hazmana = "";
    /**
     * Version numbers held in memory only, starting at 0.
     */
    private int VersToUp = 0;
    private int CurrVer = 0;

    private String Mesofon_No216 = "0";
    private String Mesofion_216_Ref = "0";
    private String Mesofion_216_Ref2 = "0";
    private String Mesofion_216_Amara = "0";
    private String Mesofion_271_Amara = "0";
    private String Mesofon_SwLineRem270 = "0";
    private String Mesofon_SwLineRem271 = "0";
    private String Mesofon_SwLineRem470 = "0";
    private String SwStop_OdefEDI = "0";

    private String Doc_600_No_Amara = "0";

    private String Mesofion_250_schum_Bikoret = "0";
    private String Mesofon_470_AmaraM = "0";
    private String Mesofon_650_Amara = "0";

    /**
     * Memory only. Its getter reports "0" when the field is null or empty.
     */
    private String Masofon_SwLikutIzunStockLocation = "0";
    private String Mesofon_270_ShowBegin = "0";

    private String Mesofon_SwShakil = "0";
    /**
     * Empty default. The getter trims the stored text before returning it.
     */
    private String Mesofon_616_HefreshLikut_Status = "";
    private String Mesofon_EDI_ListTeuda = "0";
    private String Masofon_SwFullAsp = "0";
    private String Mesofon_Mlay_SwWorkMikumType = "0";
    private String Mesofon_470_SwMustCar = "0";
    private String Mesofon_SwBegin416 = "0";
    private String SLine_Nm = "";
    private String SColumn_Nm = "";
    private String SHeight_Nm = "";
    private String Masofon_SwPic = "0";
    private String Mesofon_SwShowItra = "0";
    private String Masofon_SwMustScan_Ishur250 = "0";
    private String Mesofon_SwMhrFrom652 = "0";
    private String Mesofon_416_SwPrtList = "0";
    private String Mesofon_416_PListStore = "0";
    /**
     * Password mirrors. Their getters map a stored "0" to empty text before trimming.
     */
    private String Mesofon_Sfira_AdminPassword = "";
    private String Mesofon_Sfira_PassWord = "";
    private String Mesofon_270_SpkEdi_Access = "";
    private String Mesofon_Likut_BlockCmt_Menael = "";
    private String Mesofon_LikutCreateDocType = "0";
    private String Masofon_SwPrintLk = "0";
    private String Mesofon_SwCreateDocBikoret = "0";
    private String Mesofon_LikutByEzor = "0";
    private String Mesofon_SwAmara = "0";
    private String Mesofon_LikutAddMishtach="0";
    private String Mesofon_LikutMustOved="0";
    private String SwSidraComp="0";
    private String Likut_SwLikut_Bikoret= "0";

    private String SwDefaultToCmt1= "0";
    private String Mesofon_CheckMhrPrintFormat= "0";
    private String Mesofion_270_SwInsMishtahim= "0";
    private String Mesofon_Likut_AdminPassword= "0";
    private String PListStore_270_Amara= "0";
    private String PListStore_Mesofon_SwEDIMistach= "0";
    private String Mesofon_SwShort_Serial= "0";
    private String Mesofon_SwKlita_ByMishtach= "0";
    private String Mesofon_LikutChkMikum= "0";
    private String Masofon_SwScan_Mishtach= "0";
    private String Mesofon_470_SwIntegrated_PrtMishtach= "0";
    private String Masofon_Print_End= "0";
    private String Position_Struct_RTL= "0";
 private String Mesofion_270_HideKeyboard= "0";
 private String Mesofion_250_HideKeyboard= "0";
 private String Mesofon_SwNotShowQtyEdi= "0";
 private String Masofon_NotShowQtyInConf250= "0";
 private String SwPic271 = "0";
 private String Mesofon_271_Block_Days = "0";
 private String Masofon_StokLocationChk= "0";
 private String SwWork_With_Model= "0";
 private String Mesofon_SwCloseMonth_V2 = "0";
 /**
  * Comma-delimited list of blocked numbers, refreshed from storage by isPrtNosafIsBlocked on each
  * call.
  */
 private String List_Block_PrtNosaf =  "";
 /**
  * Memory-only first-sync flag, false in a new Cache.
  */
 private boolean  mFirstSync = false;
 /**
  * volatile, so a write by setLastTablesSyncDateTime on one thread is visible to a reader on
  * another. The getter re-reads storage regardless and overwrites it.
  */
 private volatile String mLastTablesSyncDateTime = "";
    //endregion

    public Boolean getConnected() {
        // Storage is consulted only while connected holds null. Since the field starts as false,
        // this normally returns the in-memory flag unchanged.
        if (connected == null) {
            connected = Boolean.valueOf(mPersistenceManager.getString(mPersistenceManager.getString(PREF_KEY_SELECTED_CONNECTED)));
        }
        return connected;
    }

    public String getRememberLoginUser() {
        // Like most switch getters below, this reads storage on every call and copies the result
        // into the field. A value saved under the same key by any other code path is therefore
        // seen on the next call.
        rememberLoginUser = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_LOGIN_REMEMBER_SWITCH);
        return rememberLoginUser;
    }

    public void setRememberLoginUser(String rememberLoginUser) {
        this.rememberLoginUser = rememberLoginUser;
        // Setters of this kind update the field first and then save. The next getter call returns
        // the saved text rather than the field, so for these pairs the field alone does not decide
        // what is read back.
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_LOGIN_REMEMBER_SWITCH, rememberLoginUser);
    }

    public String getSwLoMhrUpDocs() {
        SwLoMhrUpDocs = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_DOC_PRICE_UPDATE_SW);
        return SwLoMhrUpDocs;
    }

    public void setSwLoMhrUpDocs(String swLoMhrUpDocs) {
        SwLoMhrUpDocs = swLoMhrUpDocs;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_DOC_PRICE_UPDATE_SW, swLoMhrUpDocs);
    }

    public String getMesofon_SwLineRem270() {
        // The three SwLineRem switches are kept under separate keys for 270, 271 and 470. Each
        // getter returns its stored text untrimmed.
        Mesofon_SwLineRem270 = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_LINE_REM_270);
        return Mesofon_SwLineRem270;
    }

    public void setMesofon_SwLineRem270(String mesofon_SwLineRem270) {
        Mesofon_SwLineRem270 = mesofon_SwLineRem270;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_LINE_REM_270, mesofon_SwLineRem270);
    }

    public String getMesofon_SwLineRem271() {
        Mesofon_SwLineRem271 = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_LINE_REM_271);
        return Mesofon_SwLineRem271;
    }

    public void setMesofon_SwLineRem271(String mesofon_SwLineRem271) {
        Mesofon_SwLineRem271 = mesofon_SwLineRem271;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_LINE_REM_271, mesofon_SwLineRem271);
    }

    public String getMesofon_SwLineRem470() {
        Mesofon_SwLineRem470 = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_LINE_REM_470);
        return Mesofon_SwLineRem470;
    }

    public void setMesofon_SwLineRem470(String mesofon_SwLineRem470) {
        Mesofon_SwLineRem470 = mesofon_SwLineRem470;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_LINE_REM_470, mesofon_SwLineRem470);
    }

    public String getSwStop_OdefEDI() {
        // The field and method names say OdefEDI while the key says STOP_ORERR_EDI. Both refer to
        // the same stored value.
        SwStop_OdefEDI = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_STOP_ORERR_EDI);
        return SwStop_OdefEDI;
    }

    public void setSwStop_OdefEDI(String swStop_OdefEDI) {
        SwStop_OdefEDI = swStop_OdefEDI;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_STOP_ORERR_EDI, swStop_OdefEDI);
    }

    public String getDoc_600_No_Amara() {
        // Returned untrimmed, so a stored "1 " would not equal "1" in a caller's comparison.
        Doc_600_No_Amara = mPersistenceManager.getString(PREF_KEY_DOC_600_NO_AMARA);
        return Doc_600_No_Amara;
    }

    public void setDoc_600_No_Amara(String doc_600_No_Amara) {
        Doc_600_No_Amara = doc_600_No_Amara;
        mPersistenceManager.saveString(PREF_KEY_DOC_600_NO_AMARA, doc_600_No_Amara);
    }

    public String getMesofon_SwFullAspaka() {
        // Stored under PREF_KEY_COMPANY_PREFS_EDI_FULL_ASPAKA_SW. The Masofon_SwFullAsp switch
        // further down uses PREF_KEY_MASOFON_SWFULLASP, so the two settings are independent.
        Mesofon_SwFullAspaka = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_EDI_FULL_ASPAKA_SW);
        return Mesofon_SwFullAspaka;
    }

    public void setMesofon_SwFullAspaka(String mesofon_SwFullAspaka) {
        Mesofon_SwFullAspaka = mesofon_SwFullAspaka;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_EDI_FULL_ASPAKA_SW, mesofon_SwFullAspaka);
    }

    public String getMesofon_Mikum_Amara() {
        Mesofon_Mikum_Amara = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_MIKUM_AMARA);
        return Mesofon_Mikum_Amara;
    }

    public void setMesofon_Mikum_Amara(String mesofon_Mikum_Amara) {
        Mesofon_Mikum_Amara = mesofon_Mikum_Amara;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_MIKUM_AMARA, mesofon_Mikum_Amara);
    }

    public String getMesofon_SwAddPrt() {
        Mesofon_SwAddPrt = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_SW_ADD_PRT);
        return Mesofon_SwAddPrt;
    }

    public void setMesofon_SwAddPrt(String mesofon_SwAddPrt) {
        Mesofon_SwAddPrt = mesofon_SwAddPrt;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_SW_ADD_PRT, mesofon_SwAddPrt);
    }

    public String getUser_SwAddPrt() {
        // User-level counterpart of Mesofon_SwAddPrt, kept under its own key so the two values can
        // differ.
        User_SwAddPrt = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_SW_ADD_PRT_USER);
        return User_SwAddPrt;
    }

    public void setUser_SwAddPrt(String user_SwAddPrt) {
        User_SwAddPrt = user_SwAddPrt;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_SW_ADD_PRT_USER, user_SwAddPrt);
    }

    public String getMasofon_Sw250Lines_Tikun() {
        // The 250 and 270 Tikun getters return untrimmed stored text. Their setters, placed after
        // them, save the field just assigned rather than the parameter, which stores the same
        // text.
        Masofon_Sw250Lines_Tikun = mPersistenceManager.getString(PREF_KEY_MESOFON_250_LINES_TIKUN);
        return Masofon_Sw250Lines_Tikun;
    }

    public String getMasofon_Sw270Lines_Tikun() {
        Masofon_Sw270Lines_Tikun = mPersistenceManager.getString(PREF_KEY_MESOFON_270_LINES_TIKUN);
        return Masofon_Sw270Lines_Tikun;
    }

    public String getMesofion_270_RedPoint_SwFromOved() {
        // Stored under PREF_KEY_MESOFON_270_REDPOINT_SW_FROM_OVED. The field spelling Mesofion
        // differs from the key spelling.
        Mesofion_270_RedPoint_SwFromOved = mPersistenceManager.getString(PREF_KEY_MESOFON_270_REDPOINT_SW_FROM_OVED);
        return Mesofion_270_RedPoint_SwFromOved;
    }

    public void setMasofon_Sw250Lines_Tikun(String value) {
        Masofon_Sw250Lines_Tikun = value;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_250_LINES_TIKUN, Masofon_Sw250Lines_Tikun);
    }

    public void setMasofon_Sw270Lines_Tikun(String value) {
        Masofon_Sw270Lines_Tikun = value;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_270_LINES_TIKUN, Masofon_Sw270Lines_Tikun);
    }

    public void setMesofion_270_RedPoint_SwFromOved(String value) {
        Mesofion_270_RedPoint_SwFromOved = value;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_270_REDPOINT_SW_FROM_OVED, Mesofion_270_RedPoint_SwFromOved);
    }

    public String getSwShowVatInLines() {
        SwShowVatInLines = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_SW_SHOW_VAT_IN_LINES);
        return SwShowVatInLines;
    }

    public void setSwShowVatInLines(String swShowVatInLines) {
        SwShowVatInLines = swShowVatInLines;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_SW_SHOW_VAT_IN_LINES, swShowVatInLines);
    }

    public String getMesofon_270_SwShowSaleMhr() {
        Mesofon_270_SwShowSaleMhr = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_MESOFON_270_SW_SHOW_SALE_MHR);
        return Mesofon_270_SwShowSaleMhr;
    }

    public void setMesofon_270_SwShowSaleMhr(String mesofon_270_SwShowSaleMhr) {
        Mesofon_270_SwShowSaleMhr = mesofon_270_SwShowSaleMhr;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_MESOFON_270_SW_SHOW_SALE_MHR, mesofon_270_SwShowSaleMhr);
    }

    public String getDocSwSelectByUser() {
        DocSwSelectByUser = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_DOC_SW_SELECT_BY_USER);
        return DocSwSelectByUser;
    }

    public void setDocSwSelectByUser(String docSwSelectByUser) {
        DocSwSelectByUser = docSwSelectByUser;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_DOC_SW_SELECT_BY_USER, docSwSelectByUser);
    }

    public String getMesofon_271_SwMustCar() {
        Mesofon_271_SwMustCar = mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_MESOFON_271_SW_MUST_CAR);
        return Mesofon_271_SwMustCar;
    }

    public void setMesofon_271_SwMustCar(String mesofon_271_SwMustCar) {
        Mesofon_271_SwMustCar = mesofon_271_SwMustCar;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_MESOFON_271_SW_MUST_CAR, mesofon_271_SwMustCar);
    }

    public String getMesofon_SwEDIMistach() {
        Mesofon_SwEDIMistach = mPersistenceManager.getString(PREF_KEY_MESOFON_SWEDIMISTACH);
        return Mesofon_SwEDIMistach;
    }

    public void setMesofon_SwEDIMistach(String mesofon_SwEDIMistach) {
        Mesofon_SwEDIMistach = mesofon_SwEDIMistach;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SWEDIMISTACH, mesofon_SwEDIMistach);
    }

    public String getMesofon_270_SwDefCmt() {
        Mesofon_270_SwDefCmt = mPersistenceManager.getString(PREF_KEY_MESOFON_270_SWDEFCMT);
        return Mesofon_270_SwDefCmt;
    }

    public void setMesofon_270_SwDefCmt(String mesofon_270_SwDefCmt) {
        Mesofon_270_SwDefCmt = mesofon_270_SwDefCmt;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_270_SWDEFCMT, mesofon_270_SwDefCmt);
    }

    public String getMesofon_Sfira_SwEnterCmt() {
        // The sfira SwEnterCmt and Cmt_Brera values set here can also be overwritten by
        // setMesofon_SwShort_Serial("1"), which saves "1" into both keys.
        Mesofon_Sfira_SwEnterCmt = mPersistenceManager.getString(PREF_KEY_MESOFON_SFIRA_SWENTERCMT);
        return Mesofon_Sfira_SwEnterCmt;
    }

    public void setMesofon_Sfira_SwEnterCmt(String mesofon_Sfira_SwEnterCmt) {
        Mesofon_Sfira_SwEnterCmt = mesofon_Sfira_SwEnterCmt;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SFIRA_SWENTERCMT, mesofon_Sfira_SwEnterCmt);
    }

    public String getMesofon_Sfira_SwByMikum() {
        Mesofon_Sfira_SwByMikum = mPersistenceManager.getString(PREF_KEY_MESOFON_SFIRA_SWBYMIKUM);
        return Mesofon_Sfira_SwByMikum;
    }

    public void setMesofon_Sfira_SwByMikum(String mesofon_Sfira_SwByMikum) {
        Mesofon_Sfira_SwByMikum = mesofon_Sfira_SwByMikum;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SFIRA_SWBYMIKUM, mesofon_Sfira_SwByMikum);
    }

    public String getMesofon_Sfira_MultiLines() {
        Mesofon_Sfira_MultiLines = mPersistenceManager.getString(PREF_KEY_MESOFON_SFIRA_MULTILINES);
        return Mesofon_Sfira_MultiLines;
    }

    public void setMesofon_Sfira_MultiLines(String mesofon_Sfira_MultiLines) {
        Mesofon_Sfira_MultiLines = mesofon_Sfira_MultiLines;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SFIRA_MULTILINES, mesofon_Sfira_MultiLines);
    }

    public String getMesofon_Sfira_Cmt_Max() {
        // Returned as text. Any numeric use requires parsing by the caller, since no default or
        // validation is applied here.
        Mesofon_Sfira_Cmt_Max = mPersistenceManager.getString(PREF_KEY_MESOFON_SFIRA_CMT_MAX);
        return Mesofon_Sfira_Cmt_Max;
    }

    public void setMesofon_Sfira_Cmt_Max(String mesofon_Sfira_Cmt_Max) {
        Mesofon_Sfira_Cmt_Max = mesofon_Sfira_Cmt_Max;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SFIRA_CMT_MAX, mesofon_Sfira_Cmt_Max);
    }

    public String getMesofon_Sfira_Cmt_Brera() {
        Mesofon_Sfira_Cmt_Brera = mPersistenceManager.getString(PREF_KEY_MESOFON_SFIRA_CMT_BRERA);
        return Mesofon_Sfira_Cmt_Brera;
    }

    public void setMesofon_Sfira_Cmt_Brera(String mesofon_Sfira_Cmt_Brera) {
        Mesofon_Sfira_Cmt_Brera = mesofon_Sfira_Cmt_Brera;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SFIRA_CMT_BRERA, mesofon_Sfira_Cmt_Brera);
    }

    public String getMesofon_270_SwNoChangeDate() {
        // Returns the memory-only field without reading storage, so a new Cache reports "0" until
        // the setter runs.
        return Mesofon_270_SwNoChangeDate;
    }

    public void setMesofon_270_SwNoChangeDate(String mesofon_270_SwNoChangeDate) {
        Mesofon_270_SwNoChangeDate = mesofon_270_SwNoChangeDate;
    }

    public String getPrtPikadon() {
        // The key spelling PIKIADON differs from the field name PrtPikadon. Both refer to the same
        // value.
        PrtPikadon = mPersistenceManager.getString(PREF_KEY_PRT_PIKIADON);
        return PrtPikadon;
    }

    public void setPrtPikadon(String prtPikadon) {
        PrtPikadon = prtPikadon;
        mPersistenceManager.saveString(PREF_KEY_PRT_PIKIADON, prtPikadon);
    }

    public String getSwPikadonSpecial() {
        SwPikadonSpecial = mPersistenceManager.getString(PREF_KEY_SW_PIKADON_SPECIAL);
        return SwPikadonSpecial;
    }

    public void setSwPikadonSpecial(String swPikadonSpecial) {
        SwPikadonSpecial = swPikadonSpecial;
        mPersistenceManager.saveString(PREF_KEY_SW_PIKADON_SPECIAL, swPikadonSpecial);
    }

    public String getMesofon_470_MustSiba() {
        // The 470 settings each have their own key, so setting one leaves the others unchanged.
        Mesofon_470_MustSiba = mPersistenceManager.getString(PREF_KEY_MESOFON_470_MUST_SIBA);
        return Mesofon_470_MustSiba;
    }

    public void setMesofon_470_MustSiba(String mesofon_470_MustSiba) {
        Mesofon_470_MustSiba = mesofon_470_MustSiba;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_470_MUST_SIBA, mesofon_470_MustSiba);
    }

    public String getMesofon_470Ishur_SwMustSign() {
        Mesofon_470Ishur_SwMustSign = mPersistenceManager.getString(PREF_KEY_MESOFON_470_ISHUR_SW_MUST_SIGN);
        return Mesofon_470Ishur_SwMustSign;
    }

    public void setMesofon_470Ishur_SwMustSign(String mesofon_470Ishur_SwMustSign) {
        Mesofon_470Ishur_SwMustSign = mesofon_470Ishur_SwMustSign;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_470_ISHUR_SW_MUST_SIGN, mesofon_470Ishur_SwMustSign);
    }

    public String getMesofon_470_SwDefCmt() {
        Mesofon_470_SwDefCmt = mPersistenceManager.getString(PREF_KEY_MESOFON_470_SW_DEF_CMT);
        return Mesofon_470_SwDefCmt;
    }

    public void setMesofon_470_SwDefCmt(String mesofon_470_SwDefCmt) {
        Mesofon_470_SwDefCmt = mesofon_470_SwDefCmt;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_470_SW_DEF_CMT, mesofon_470_SwDefCmt);
    }

    public String getSwMustSign_SpkInvoice() {
        // Spk and Lk invoice signature switches are kept under separate keys and read
        // independently.
        SwMustSign_SpkInvoice = mPersistenceManager.getString(PREF_KEY_SW_MUST_SIGN_SPK_INVOICE);
        return SwMustSign_SpkInvoice;
    }

    public void setSwMustSign_SpkInvoice(String swMustSign_SpkInvoice) {
        SwMustSign_SpkInvoice = swMustSign_SpkInvoice;
        mPersistenceManager.saveString(PREF_KEY_SW_MUST_SIGN_SPK_INVOICE, swMustSign_SpkInvoice);
    }


    public String getSwMustSign_LkInvoice() {
        SwMustSign_LkInvoice = mPersistenceManager.getString(PREF_KEY_SW_MUST_SIGN_LK_INVOICE);
        return SwMustSign_LkInvoice;
    }

    public void setSwMustSign_LkInvoice(String swMustSign_LkInvoice) {
        SwMustSign_LkInvoice = swMustSign_LkInvoice;
        mPersistenceManager.saveString(PREF_KEY_SW_MUST_SIGN_LK_INVOICE, swMustSign_LkInvoice);
    }

    /**
     * Decides per store. It returns true when the 270 Amara switch is exactly "1" and the store
     * list is empty, "0" or a lone comma, or when the list contains the current store code wrapped
     * in commas. Example: switch "1", list ",3,7,", store 7 gives true through ",7,". With list
     * ",17," and store 7 the result is false, because the wrapping commas stop ",7," from matching
     * inside ",17,".
     */
    public Boolean getMesofon_270_Amara() {
        Mesofon_270_Amara = mPersistenceManager.getString(PREF_KEY_MESOFON_270_AMARA);
        PListStore_270_Amara = mPersistenceManager.getString(PREF_KEY_PLIST_STORE_270_AMARA);
        // The switch must equal "1" exactly, so "1 " or "true" count as off. setMesofon_270_Amara
        // trims before saving, so values saved through it compare cleanly.
        boolean res = Mesofon_270_Amara.equals("1");
        if (res) {
            if (PListStore_270_Amara.equals("") || PListStore_270_Amara.equals("0") || PListStore_270_Amara.equals(",")) {
                res = true;
            } else {
                // Dereferences UniRequest.store, so it must be non-null whenever a real list is
                // stored. The list must begin and end with commas for its first and last codes to
                // match.
                res = PListStore_270_Amara.contains("," + UniRequest.store.getC() + ",");
            }
        } else {
            res = false;
        }

        return res;
    }

    public void setMesofon_270_Amara(String mesofon_270_Amara) {
        // Trims before storing, so " 1" saved here reads back as "1" and passes the getter's
        // check.
        Mesofon_270_Amara = mesofon_270_Amara.trim();
        mPersistenceManager.saveString(PREF_KEY_MESOFON_270_AMARA, Mesofon_270_Amara);
    }

    public String getLikut_SwShiuhHzmBy() {
        Likut_SwShiuhHzmBy = mPersistenceManager.getString(PREF_KEY_LIKUT_SW_SHIUCH_HZM_BY);
        return Likut_SwShiuhHzmBy;
    }

    public void setLikut_SwShiuhHzmBy(String likut_SwShiuhHzmBy) {
        Likut_SwShiuhHzmBy = likut_SwShiuhHzmBy;
        mPersistenceManager.saveString(PREF_KEY_LIKUT_SW_SHIUCH_HZM_BY, likut_SwShiuhHzmBy);
    }

    public String getLikutSwChangeMikum() {
        LikutSwChangeMikum = mPersistenceManager.getString(PREF_KEY_LIKUT_SW_CHANGE_MIKUM);
        return LikutSwChangeMikum;
    }

    public void setLikutSwChangeMikum(String likutSwChangeMikum) {
        LikutSwChangeMikum = likutSwChangeMikum;
        mPersistenceManager.saveString(PREF_KEY_LIKUT_SW_CHANGE_MIKUM, likutSwChangeMikum);
    }

    public String getLikut_SwNoThreadSync() {
        // Returns the stored text untrimmed, as do the neighbouring Likut switch getters.
        Likut_SwNoThreadSync = mPersistenceManager.getString(PREF_KEY_LIKUT_SW_NO_THREAD_SYNC);
        return Likut_SwNoThreadSync;
    }

    public void setLikut_SwNoThreadSync(String likut_SwNoThreadSync) {
        Likut_SwNoThreadSync = likut_SwNoThreadSync;
        mPersistenceManager.saveString(PREF_KEY_LIKUT_SW_NO_THREAD_SYNC, likut_SwNoThreadSync);
    }

    public String getSwLikutCloseMishtah() {
        SwLikutCloseMishtah = mPersistenceManager.getString(PREF_KEY_SW_LIKUT_CLOSE_MISTACH);
        return SwLikutCloseMishtah;
    }

    public void setSwLikutCloseMishtah(String swLikutCloseMishtah) {
        SwLikutCloseMishtah = swLikutCloseMishtah;
        mPersistenceManager.saveString(PREF_KEY_SW_LIKUT_CLOSE_MISTACH, swLikutCloseMishtah);
    }

    public String getSwLikutUpdateLines() {
        SwLikutUpdateLines = mPersistenceManager.getString(PREF_KEY_SW_LIKUT_UPDATE_LINES);
        return SwLikutUpdateLines;
    }

    public void setSwLikutUpdateLines(String swLikutUpdateLines) {
        SwLikutUpdateLines = swLikutUpdateLines;
        mPersistenceManager.saveString(PREF_KEY_SW_LIKUT_UPDATE_LINES, swLikutUpdateLines);
    }

    public String getMikumBarKod_SifBikoret() {
        MikumBarKod_SifBikoret = mPersistenceManager.getString(PREF_KEY_MIKUM_BARKOD_SIF_BIKORET);
        // Blank stored text is turned into "0", so callers get a numeric-looking default.
        // Non-blank text is returned untrimmed.
        if (MikumBarKod_SifBikoret.trim().equals("") || MikumBarKod_SifBikoret == null) MikumBarKod_SifBikoret = "0";
        return MikumBarKod_SifBikoret;
    }

    public void setMikumBarKod_SifBikoret(String mikumBarKod_SifBikoret) {
        MikumBarKod_SifBikoret = mikumBarKod_SifBikoret;
        mPersistenceManager.saveString(PREF_KEY_MIKUM_BARKOD_SIF_BIKORET, mikumBarKod_SifBikoret);
    }

    public String getMlay_MikumNumDigit() {
        // Digit count returned as text. No parsing or range check is done here.
        Mlay_MikumNumDigit = mPersistenceManager.getString(PREF_KEY_MLAY_MIKUM_NUM_DIGIT);
        return Mlay_MikumNumDigit;
    }

    public void setMlay_MikumNumDigit(String mlay_MikumNumDigit) {
        Mlay_MikumNumDigit = mlay_MikumNumDigit;
        mPersistenceManager.saveString(PREF_KEY_MLAY_MIKUM_NUM_DIGIT, mlay_MikumNumDigit);
    }

    public String getEDI_SwMustSrika() {
        EDI_SwMustSrika = mPersistenceManager.getString(PREF_KEY_EDI_SW_MUST_SRIKA);
        return EDI_SwMustSrika;
    }

    public void setEDI_SwMustSrika(String EDI_SwMustSrika) {
        this.EDI_SwMustSrika = EDI_SwMustSrika;
        mPersistenceManager.saveString(PREF_KEY_EDI_SW_MUST_SRIKA, EDI_SwMustSrika);
    }

    public String getMesofon_671_SwMustSign() {
        // Signature switches for 671, 270, 271 and 670 each use their own key, so enabling one
        // does not affect the others.
        Mesofon_671_SwMustSign = mPersistenceManager.getString(PREF_KEY_MESOFON_671_SW_MUST_SIGN);
        return Mesofon_671_SwMustSign;
    }

    public void setMesofon_671_SwMustSign(String mesofon_671_SwMustSign) {
        Mesofon_671_SwMustSign = mesofon_671_SwMustSign;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_671_SW_MUST_SIGN, mesofon_671_SwMustSign);
    }

    public String getMesofon_270_SwMustSign() {
        Mesofon_270_SwMustSign = mPersistenceManager.getString(PREF_KEY_MESOFON_270_SW_MUST_SIGN);
        return Mesofon_270_SwMustSign;
    }

    public void setMesofon_270_SwMustSign(String mesofon_270_SwMustSign) {
        Mesofon_270_SwMustSign = mesofon_270_SwMustSign;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_270_SW_MUST_SIGN, mesofon_270_SwMustSign);
    }

    public String getMesofon_271_SwMustSign() {
        Mesofon_271_SwMustSign = mPersistenceManager.getString(PREF_KEY_MESOFON_271_SW_MUST_SIGN);
        return Mesofon_271_SwMustSign;
    }

    public void setMesofon_271_SwMustSign(String mesofon_271_SwMustSign) {
        Mesofon_271_SwMustSign = mesofon_271_SwMustSign;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_271_SW_MUST_SIGN, mesofon_271_SwMustSign);
    }

    public String getMesofon_670_SwMustSign() {
        Mesofon_670_SwMustSign = mPersistenceManager.getString(PREF_KEY_MESOFON_670_SW_MUST_SIGN);
        return Mesofon_670_SwMustSign;
    }

    public void setMesofon_670_SwMustSign(String mesofon_670_SwMustSign) {
        Mesofon_670_SwMustSign = mesofon_670_SwMustSign;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_670_SW_MUST_SIGN, mesofon_670_SwMustSign);
    }

    public String getMesofon_SwLikut() {
        Mesofon_SwLikut = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_LIKUT);
        return Mesofon_SwLikut;
    }

    public void setMesofon_SwLikut(String mesofon_SwLikut) {
        Mesofon_SwLikut = mesofon_SwLikut;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_LIKUT, mesofon_SwLikut);
    }

    public String getMesofion_271_Ref() {
        Mesofion_271_Ref = mPersistenceManager.getString(PREF_KEY_MESOFION_271_REF);
        return Mesofion_271_Ref;
    }

    public void setMesofion_271_Ref(String mesofion_271_Ref) {
        Mesofion_271_Ref = mesofion_271_Ref;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_271_REF, mesofion_271_Ref);
    }

    public String getMesofon_270_ShowBegin() {
        Mesofon_270_ShowBegin = mPersistenceManager.getString(PREF_KEY_MESOFON_270_SHOWBEGIN);
        return Mesofon_270_ShowBegin;
    }

    public void setMesofon_270_ShowBegin(String mesofon_270_ShowBegin) {
        Mesofon_270_ShowBegin = mesofon_270_ShowBegin;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_270_SHOWBEGIN, mesofon_270_ShowBegin);
    }

    public String getMesofon_SwShakil() {
        Mesofon_SwShakil = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_SHAKIL);
        return Mesofon_SwShakil;
    }

    public void setMesofon_SwShakil(String mesofon_SwShakil) {
        Mesofon_SwShakil = mesofon_SwShakil;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_SHAKIL, mesofon_SwShakil);

    }

    public String getMesofon_616_HefreshLikut_Status() {
        // From here on most getters trim the stored text before returning it, while the field
        // keeps the untrimmed copy. A value saved as " 2" therefore reads back as "2".
        Mesofon_616_HefreshLikut_Status = mPersistenceManager.getString(PREF_KEY_MESOFON_616_HEFRESH_LIKUT_STATUS);
        return Mesofon_616_HefreshLikut_Status.trim();
    }

    public void setMesofon_616_HefreshLikut_Status(String mesofon_616_HefreshLikut_Status) {
        Mesofon_616_HefreshLikut_Status = mesofon_616_HefreshLikut_Status;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_616_HEFRESH_LIKUT_STATUS, Mesofon_616_HefreshLikut_Status);
    }

    public String getMesofon_EDI_ListTeuda() {
        Mesofon_EDI_ListTeuda = mPersistenceManager.getString(PREF_KEY_MESOFON_EDI_LIST_TEUDA);
        return Mesofon_EDI_ListTeuda.trim();
    }

    public void setMesofon_EDI_ListTeuda(String mesofon_EDI_ListTeuda) {
        Mesofon_EDI_ListTeuda = mesofon_EDI_ListTeuda;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_EDI_LIST_TEUDA, Mesofon_EDI_ListTeuda);
    }

    public String getMasofon_SwFullAsp() {
        Masofon_SwFullAsp = mPersistenceManager.getString(PREF_KEY_MASOFON_SWFULLASP);
        return Masofon_SwFullAsp.trim();
    }

    public void setMasofon_SwFullAsp(String masofon_SwFullAsp) {
        Masofon_SwFullAsp = masofon_SwFullAsp;
        mPersistenceManager.saveString(PREF_KEY_MASOFON_SWFULLASP, Masofon_SwFullAsp);
    }

    public String getMesofon_Mlay_SwWorkMikumType() {
        Mesofon_Mlay_SwWorkMikumType = mPersistenceManager.getString(PREF_KEY_MESOFON_MLAY_SEWORKKIKUMTYPE);
        return Mesofon_Mlay_SwWorkMikumType.trim();
    }

    public void setMesofon_Mlay_SwWorkMikumType(String mesofon_Mlay_SwWorkMikumType) {
        Mesofon_Mlay_SwWorkMikumType = mesofon_Mlay_SwWorkMikumType;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_MLAY_SEWORKKIKUMTYPE, Mesofon_Mlay_SwWorkMikumType);
    }

    public String getMesofon_470_SwMustCar() {
        Mesofon_470_SwMustCar = mPersistenceManager.getString(PREF_KEY_MESOFON_470_SWMUSTCAR);
        return Mesofon_470_SwMustCar.trim();
    }

    public void setMesofon_470_SwMustCar(String mesofon_470_SwMustCar) {
        Mesofon_470_SwMustCar = mesofon_470_SwMustCar;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_470_SWMUSTCAR, Mesofon_470_SwMustCar);
    }

    public String getMesofon_SwBegin416() {
        Mesofon_SwBegin416 = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_BGINN_416);
        return Mesofon_SwBegin416.trim();
    }

    public void setMesofon_SwBegin416(String mesofon_SwBegin416) {
        Mesofon_SwBegin416 = mesofon_SwBegin416;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_BGINN_416, Mesofon_SwBegin416);
    }



    public String getSLine_Nm() {
        // Blank stored text falls back to a built-in label; otherwise the trimmed stored name is
        // returned. The field keeps the raw stored text, not the label that was returned.
        SLine_Nm = mPersistenceManager.getString(PREF_KEY_SLINE_NM);
        if (SLine_Nm.trim().equals(""))
            return "שורה";
        else
            return SLine_Nm.trim();
    }

    public void setSLine_Nm(String SLine_Nm) {
        this.SLine_Nm = SLine_Nm;
        mPersistenceManager.saveString(PREF_KEY_SLINE_NM, SLine_Nm);
    }

    public String getSColumn_Nm() {
        // Same fallback rule as getSLine_Nm, with its own built-in label for an unset column name.
        SColumn_Nm = mPersistenceManager.getString(PREF_KEY_SCOLUMN_NM);
        if (SColumn_Nm.trim().equals(""))
            return "טור";
        else
            return SColumn_Nm.trim();
    }

    public void setSColumn_Nm(String SColumn_Nm) {
        this.SColumn_Nm = SColumn_Nm;
        mPersistenceManager.saveString(PREF_KEY_SCOLUMN_NM, SColumn_Nm);
    }

    public String getSHeight_Nm() {
        // Same fallback rule again, with its own built-in label for an unset height name.
        SHeight_Nm = mPersistenceManager.getString(PREF_KEY_SHEIGHT_NM);
        if (SHeight_Nm.trim().equals(""))
            return "קומה";
        else
            return SHeight_Nm.trim();
    }

    public void setSHeight_Nm(String SHeight_Nm) {
        this.SHeight_Nm = SHeight_Nm;
        mPersistenceManager.saveString(PREF_KEY_SHEIGHT_NM, SHeight_Nm);
    }

    public String getMasofon_SwPic() {
        // Stored under PREF_KEY_MESOFON_SW_PIC even though the field is spelt Masofon. The
        // separate SwPic271 switch has its own key.
        Masofon_SwPic = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_PIC);
        return Masofon_SwPic.trim();
    }

    public void setMasofon_SwPic(String masofon_SwPic) {
        Masofon_SwPic = masofon_SwPic;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_PIC, Masofon_SwPic);
    }

    public String getMesofon_SwShowItra() {
        Mesofon_SwShowItra = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_SHOW_ITRA);
        return Mesofon_SwShowItra.trim();
    }

    public void setMesofon_SwShowItra(String mesofon_SwShowItra) {
        Mesofon_SwShowItra = mesofon_SwShowItra;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_SHOW_ITRA, Mesofon_SwShowItra);
    }

    public String getMasofon_SwMustScan_Ishur250() {
        Masofon_SwMustScan_Ishur250 = mPersistenceManager.getString(PREF_KEY_MASOFON_SWMUSTSCAN_ISHUR250);
        return Masofon_SwMustScan_Ishur250.trim();
    }

    public void setMasofon_SwMustScan_Ishur250(String masofon_SwMustScan_Ishur250) {
        Masofon_SwMustScan_Ishur250 = masofon_SwMustScan_Ishur250;
        mPersistenceManager.saveString(PREF_KEY_MASOFON_SWMUSTSCAN_ISHUR250, Masofon_SwMustScan_Ishur250);
    }

    public String getMesofon_SwMhrFrom652() {
        Mesofon_SwMhrFrom652 = mPersistenceManager.getString(PREF_KEY_MESOFON_SWMHR_FROM652);
        return Mesofon_SwMhrFrom652.trim();
    }

    public void setMesofon_SwMhrFrom652(String mesofon_SwMhrFrom652) {
        Mesofon_SwMhrFrom652 = mesofon_SwMhrFrom652;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SWMHR_FROM652, Mesofon_SwMhrFrom652);
    }

    public String getMesofon_416_SwPrtList() {
        Mesofon_416_SwPrtList = mPersistenceManager.getString(PREF_KEY_MESOFON_416_SWPRT_LIST);
        return Mesofon_416_SwPrtList.trim();
    }

    public void setMesofon_416_SwPrtList(String mesofon_416_SwPrtList) {
        Mesofon_416_SwPrtList = mesofon_416_SwPrtList;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_416_SWPRT_LIST, Mesofon_416_SwPrtList);
    }

    public String getMesofon_416_PListStore() {
        Mesofon_416_PListStore = mPersistenceManager.getString(PREF_KEY_MESOFON_416_P_LIST_STORE);
        return Mesofon_416_PListStore.trim();
    }

    public void setMesofon_416_PListStore(String mesofon_416_PListStore) {
        // A lone comma counts as an empty list and is saved as empty text, so the getter sees ""
        // rather than ","; any other value, including ",,", is saved as given. A null argument
        // throws NullPointerException at equals.
        if (mesofon_416_PListStore.equals(",")) mesofon_416_PListStore = "";
        Mesofon_416_PListStore = mesofon_416_PListStore;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_416_P_LIST_STORE, Mesofon_416_PListStore);
    }

    public String getMesofon_Sfira_AdminPassword() {
        Mesofon_Sfira_AdminPassword = mPersistenceManager.getString(PREF_KEY_MESOFON_SFIRA_ADMIN_PASSWORD);
        // A stored "0" means no admin password and is returned as empty text. The "0" check is
        // made on the untrimmed text, before trim is applied.
        if ("0".equals(Mesofon_Sfira_AdminPassword)) Mesofon_Sfira_AdminPassword = "";
        return Mesofon_Sfira_AdminPassword.trim();
    }

    public void setMesofon_Sfira_AdminPassword(String mesofon_Sfira_AdminPassword) {
        Mesofon_Sfira_AdminPassword = mesofon_Sfira_AdminPassword;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SFIRA_ADMIN_PASSWORD, Mesofon_Sfira_AdminPassword);
    }

    public String getMesofon_Sfira_PassWord() {
        Mesofon_Sfira_PassWord = mPersistenceManager.getString(PREF_KEY_MESOFON_SFIRA_PASSWORD);
        // Same rule as the admin password: a stored "0" reads back as empty text, and anything
        // else is trimmed.
        if ("0".equals(Mesofon_Sfira_PassWord)) Mesofon_Sfira_PassWord = "";
        return Mesofon_Sfira_PassWord.trim();
    }

    public void setMesofon_Sfira_PassWord(String mesofon_Sfira_PassWord) {
        Mesofon_Sfira_PassWord = mesofon_Sfira_PassWord;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SFIRA_PASSWORD, Mesofon_Sfira_PassWord);
    }

    public String getMesofon_270_SpkEdi_Access() {
        Mesofon_270_SpkEdi_Access = mPersistenceManager.getString(PREF_KEY_MESOFON_270_SPK_EDI_ACCESS);
        return Mesofon_270_SpkEdi_Access.trim();
    }

    public void setMesofon_270_SpkEdi_Access(String mesofon_270_SpkEdi_Access) {
        Mesofon_270_SpkEdi_Access = mesofon_270_SpkEdi_Access;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_270_SPK_EDI_ACCESS, Mesofon_270_SpkEdi_Access);
    }

    public String getMesofon_Likut_BlockCmt_Menael() {
        Mesofon_Likut_BlockCmt_Menael = mPersistenceManager.getString(PREF_KEY_MESOFON_LIKUT_BLOCKCMT_MENAEL);
        return Mesofon_Likut_BlockCmt_Menael.trim();
    }

    public void setMesofon_Likut_BlockCmt_Menael(String mesofon_Likut_BlockCmt_Menael) {
        Mesofon_Likut_BlockCmt_Menael = mesofon_Likut_BlockCmt_Menael;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_LIKUT_BLOCKCMT_MENAEL, Mesofon_Likut_BlockCmt_Menael);
    }

    public String getMesofon_LikutCreateDocType() {
        Mesofon_LikutCreateDocType = mPersistenceManager.getString(PREF_KEY_MESOFON_LIKUT_CREATE_DOCTYPE);
        return Mesofon_LikutCreateDocType.trim();
    }

    public void setMesofon_LikutCreateDocType(String mesofon_LikutCreateDocType) {
        Mesofon_LikutCreateDocType = mesofon_LikutCreateDocType;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_LIKUT_CREATE_DOCTYPE, Mesofon_LikutCreateDocType);
    }




    public String getMasofon_SwPrintLk() {
        // Stored under PREF_KEY_MESOFON_SW_PRINT_LK, whose spelling differs from the field's.
        Masofon_SwPrintLk = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_PRINT_LK);
        return Masofon_SwPrintLk.trim();
    }

    public void setMasofon_SwPrintLk(String masofon_SwPrintLk) {
        Masofon_SwPrintLk = masofon_SwPrintLk;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_PRINT_LK, Masofon_SwPrintLk);
    }

    public String getMesofon_SwCreateDocBikoret() {
        Mesofon_SwCreateDocBikoret = mPersistenceManager.getString(PREF_KEY_MESOFON_SW_CREATE_DOC_BIKORET);
        return Mesofon_SwCreateDocBikoret.trim();
    }

    public void setMesofon_SwCreateDocBikoret(String mesofon_SwCreateDocBikoret) {
        Mesofon_SwCreateDocBikoret = mesofon_SwCreateDocBikoret;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_CREATE_DOC_BIKORET, Mesofon_SwCreateDocBikoret);
    }

    public String getMesofon_LikutByEzor() {
        Mesofon_LikutByEzor = mPersistenceManager.getString(PREF_KEY_MESOFON_LIKUT_BY_EZOR);
        return Mesofon_LikutByEzor.trim();
    }

    public void setMesofon_LikutByEzor(String mesofon_LikutByEzor) {
        Mesofon_LikutByEzor = mesofon_LikutByEzor;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_LIKUT_BY_EZOR, Mesofon_LikutByEzor);
    }

    public String getMesofon_SwAmara() {
        // Getters from here through getMesofon_CheckMhrPrintFormat read storage, copy the raw text
        // into the field and return it trimmed. Their setters save the argument as given.
        Mesofon_SwAmara =  mPersistenceManager.getString(PREF_KEY_MESOFON_SW_AMARA);
        return Mesofon_SwAmara.trim();
    }
    public void setMesofon_SwAmara(String v) {
        Mesofon_SwAmara =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_AMARA, v);
    }
    public String getMesofon_LikutAddMishtach() {
        Mesofon_LikutAddMishtach =  mPersistenceManager.getString(PREF_KEY_MESOFON_LIKUT_ADD_MISHTACH);
        return Mesofon_LikutAddMishtach.trim();
    }
    public void setMesofon_LikutAddMishtach(String v) {
        Mesofon_LikutAddMishtach =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_LIKUT_ADD_MISHTACH, v);
    }
    public String getMesofon_LikutMustOved() {
        Mesofon_LikutMustOved =  mPersistenceManager.getString(PREF_KEY_MESOFON_LIKUT_MUST_OVED);
        return Mesofon_LikutMustOved.trim();
    }
    public void setMesofon_LikutMustOved(String v) {
        Mesofon_LikutMustOved =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_LIKUT_MUST_OVED, v);
    }
    public String getSwSidraComp() {
        SwSidraComp =  mPersistenceManager.getString(PREF_KEY_SW_SIDRA_COMP);
        return SwSidraComp.trim();
    }
    public void setSwSidraComp(String v) {
        SwSidraComp =  v;
        mPersistenceManager.saveString(PREF_KEY_SW_SIDRA_COMP, v);
    }
    public String getLikut_SwLikut_Bikoret() {
        Likut_SwLikut_Bikoret =  mPersistenceManager.getString(PREF_KEY_LIKUT_SW_LIKUT_BIKORET);
        return Likut_SwLikut_Bikoret.trim();
    }
    public void setLikut_SwLikut_Bikoret(String v) {
        Likut_SwLikut_Bikoret =  v;
        mPersistenceManager.saveString(PREF_KEY_LIKUT_SW_LIKUT_BIKORET, v);
    }
    public String getSwDefaultToCmt1() {
        SwDefaultToCmt1 =  mPersistenceManager.getString(PREF_KEY_SW_DEFAULT_TO_CMT1);
        return SwDefaultToCmt1.trim();
    }
    public void setSwDefaultToCmt1(String v) {
        SwDefaultToCmt1 =  v;
        mPersistenceManager.saveString(PREF_KEY_SW_DEFAULT_TO_CMT1, v);
    }
    public String getMesofon_CheckMhrPrintFormat() {
        Mesofon_CheckMhrPrintFormat =  mPersistenceManager.getString(PREF_KEY_MESOFON_CHECK_MHR_PRINT_FORMAT);
        return Mesofon_CheckMhrPrintFormat.trim();
    }
    public void setMesofon_CheckMhrPrintFormat(String v) {
        Mesofon_CheckMhrPrintFormat =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_CHECK_MHR_PRINT_FORMAT, v);
    }
    /**
     * Returns "1" when the 270 SwInsMishtahim switch is exactly "1" and the Mesofon_SwEDIMistach
     * store list is "0", a lone comma, or contains the current store code wrapped in commas. It
     * returns "0" when the switch is on but the store is not listed, and otherwise returns the
     * switch text as stored. Example: switch "1", list ",4,9,", store 9 gives "1" and store 5
     * gives "0". An empty list is not one of the accepted all-stores values and contains no code,
     * so it gives "0".
     */
    public String getMesofon_270_SwInsMishtahim(String pListStoreValue) {
        Mesofion_270_SwInsMishtahim =  mPersistenceManager.getString(PREF_KEY_MESOFON_270_SW_INS_MISHTAHIM);
        PListStore_Mesofon_SwEDIMistach = mPersistenceManager.getString(PREF_KEY_PLIST_STORE_MESOFON_SWEDIMISTACH);

        if(Mesofion_270_SwInsMishtahim.equals("1")){
            if (PListStore_Mesofon_SwEDIMistach.equals("0") || PListStore_Mesofon_SwEDIMistach.equals(",")) {
                return "1";
            } else {
                // Dereferences UniRequest.store, so it must be non-null whenever the switch is "1"
                // and a list other than "0" or "," is stored.
                boolean res = PListStore_Mesofon_SwEDIMistach.contains("," + UniRequest.store.getC() + ",");
                if(res) {
                    return "1";
                } else {
                    return "0";
                }
            }
        } else {
            // Any other switch value, such as "0" or "2", is passed through untrimmed.
            return Mesofion_270_SwInsMishtahim;
        }


    }
    public void setMesofon_270_SwInsMishtahim(String v) {
        Mesofion_270_SwInsMishtahim =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_270_SW_INS_MISHTAHIM, v);
    }
    public String getMesofon_Likut_AdminPassword() {
        Mesofon_Likut_AdminPassword =  mPersistenceManager.getString(PREF_KEY_MESOFON_LIKUT_ADMINPASSWORD);
        return Mesofon_Likut_AdminPassword.trim();
    }
    public void setMesofon_Likut_AdminPassword(String v) {
        Mesofon_Likut_AdminPassword =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_LIKUT_ADMINPASSWORD, v);
    }

    public String getMesofon_SwShort_Serial() {
        Mesofon_SwShort_Serial =  mPersistenceManager.getString(PREF_KEY_MESOFON_SW_SHORT_SERIAL);
        return Mesofon_SwShort_Serial.trim();
    }
    public void setMesofon_SwShort_Serial(String v) {
        Mesofon_SwShort_Serial =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_SHORT_SERIAL, v);
        // Setting the switch to exactly "1" also switches on the sfira SwEnterCmt and Cmt_Brera
        // settings and saves both. Any other value leaves those two as they were, so turning this
        // off does not turn them off.
        if(v.equals("1")){
            setMesofon_Sfira_SwEnterCmt("1");
            setMesofon_Sfira_Cmt_Brera("1");
        }
    }
    public String getMesofon_SwKlita_ByMishtach() {
        // Getters from here to getSwPic271 follow the read, mirror and trimmed-return pattern.
        // Each setter saves its argument untrimmed under its own key.
        Mesofon_SwKlita_ByMishtach =  mPersistenceManager.getString(PREF_KEY_MESOFON_SW_KLITA_BY_MISHTACH);
        return Mesofon_SwKlita_ByMishtach.trim();
    }
    public void setMesofon_SwKlita_ByMishtach(String v) {
        Mesofon_SwKlita_ByMishtach =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_KLITA_BY_MISHTACH, v);
    }

    public String getMesofon_LikutChkMikum() {
        Mesofon_LikutChkMikum =  mPersistenceManager.getString(PREF_KEY_MESOFON_LIKUT_CHK_MIKUM);
        return  Mesofon_LikutChkMikum.trim();
    }
    public void setMesofon_LikutChkMikum(String v) {
        Mesofon_LikutChkMikum =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_LIKUT_CHK_MIKUM, v);
    }
    public String getMasofon_SwScan_Mishtach() {
        Masofon_SwScan_Mishtach =  mPersistenceManager.getString(PREF_KEY_MASOFON_SW_SCAN_MISHTACH);
        return  Masofon_SwScan_Mishtach.trim();
    }
    public void setMasofon_SwScan_Mishtach(String v) {
        Masofon_SwScan_Mishtach =  v;
        mPersistenceManager.saveString(PREF_KEY_MASOFON_SW_SCAN_MISHTACH, v);
    }
    public String getMesofon_470_SwIntegrated_PrtMishtach() {
        Mesofon_470_SwIntegrated_PrtMishtach =  mPersistenceManager.getString(PREF_KEY_MESOFON_470_SWINTEGRATED_PRTMISHTACH);
        return  Mesofon_470_SwIntegrated_PrtMishtach.trim();
    }
    public void setMesofon_470_SwIntegrated_PrtMishtach(String v) {
        Mesofon_470_SwIntegrated_PrtMishtach =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_470_SWINTEGRATED_PRTMISHTACH, v);
    }

    public String getMasofon_Print_End() {
        Masofon_Print_End =  mPersistenceManager.getString(PREF_KEY_MASOFON_PRINT_END);
        return  Masofon_Print_End.trim();
    }
    public void setMasofon_Print_End(String v) {
        Masofon_Print_End =  v;
        mPersistenceManager.saveString(PREF_KEY_MASOFON_PRINT_END, v);
    }
    public String getPosition_Struct_RTL() {
        Position_Struct_RTL =  mPersistenceManager.getString(PREF_KEY_POSITION_STRUCT_RTL);
        return  Position_Struct_RTL.trim();
    }
    public void setPosition_Struct_RTL(String v) {
        Position_Struct_RTL =  v;
        mPersistenceManager.saveString(PREF_KEY_POSITION_STRUCT_RTL, v);
    }
    public String getMesofion_270_HideKeyboard() {
        Mesofion_270_HideKeyboard =  mPersistenceManager.getString(PREF_KEY_MESOFION_270_HIDE_KEYBOARD);
        return  Mesofion_270_HideKeyboard.trim();
    }
    public void setMesofion_270_HideKeyboard(String v) {
        Mesofion_270_HideKeyboard =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_270_HIDE_KEYBOARD, v);
    }
    public String getMesofion_250_HideKeyboard() {
        Mesofion_250_HideKeyboard =  mPersistenceManager.getString(PREF_KEY_MESOFION_250_HIDE_KEYBOARD);
        return  Mesofion_250_HideKeyboard.trim();
    }
    public void setMesofion_250_HideKeyboard(String v) {
        Mesofion_250_HideKeyboard =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_250_HIDE_KEYBOARD, v);
    }

    public String getMesofon_SwNotShowQtyEdi() {
        Mesofon_SwNotShowQtyEdi =  mPersistenceManager.getString(PREF_KEY_MESOFON_SWNOT_SHOW_QTY_EDI);
        return  Mesofon_SwNotShowQtyEdi.trim();
    }
    public void setMesofon_SwNotShowQtyEdi(String v) {
        Mesofon_SwNotShowQtyEdi =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SWNOT_SHOW_QTY_EDI, v);
    }

    public String getMasofon_NotShowQtyInConf250() {
        Masofon_NotShowQtyInConf250 =  mPersistenceManager.getString(PREF_KEY_MESOFON_NOT_SHOWQ_QTY_INCONF250);
        return  Masofon_NotShowQtyInConf250.trim();
    }
    public void setMasofon_NotShowQtyInConf250(String v) {
        Masofon_NotShowQtyInConf250 =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_NOT_SHOWQ_QTY_INCONF250, v);
    }

    public String getSwPic271() {
        SwPic271 =  mPersistenceManager.getString(PREF_KEY_SW_PIC_271);
        return  SwPic271.trim();
    }
    public void setSwPic271(String v) {
        SwPic271 =  v;
        mPersistenceManager.saveString(PREF_KEY_SW_PIC_271, v);
    }


    /**
     * Parses the trimmed stored text as an int. Any unparseable text, such as "" or "3.5", yields
     * 0, for example " 14 " gives 14. The field keeps the raw text, not the number.
     */
    public int getMesofon_271_Block_Days() {
        Mesofon_271_Block_Days =  mPersistenceManager.getString(PREF_KEY__271_BLOCK_DAYS);
        try{
            return Integer.parseInt(Mesofon_271_Block_Days.trim());
        } catch (Exception ex) {
            return 0;
        }
    }
    public void setMesofon_271_Block_Days(String v) {
        Mesofon_271_Block_Days =  v;
        mPersistenceManager.saveString(PREF_KEY__271_BLOCK_DAYS, v);
    }

    public int getMasofon_StokLocationChk() {
        // Same parse-or-0 rule as getMesofon_271_Block_Days, so an empty or non-numeric stored
        // value reads as 0.
        Masofon_StokLocationChk =  mPersistenceManager.getString(PREF_KEY_MASOFON_STOKLOCATIONCHK);
        try{
            return Integer.parseInt(Masofon_StokLocationChk.trim());
        } catch (Exception ex) {
            return 0;
        }
    }
    public void setMasofon_StokLocationChk(String v) {
        Masofon_StokLocationChk =  v;
        mPersistenceManager.saveString(PREF_KEY_MASOFON_STOKLOCATIONCHK, v);
    }
    public int getSwWork_With_Model() {
        // Parse-or-0 again: "1" gives 1, while anything that Integer.parseInt rejects gives 0.
        SwWork_With_Model =  mPersistenceManager.getString(PREF_KEY_SW_WORK_WITH_MODEL);
        try{
            return Integer.parseInt(SwWork_With_Model.trim());
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setSwWork_With_Model(String swWork_With_Model) {
        SwWork_With_Model = swWork_With_Model;
        mPersistenceManager.saveString(PREF_KEY_SW_WORK_WITH_MODEL, swWork_With_Model);
    }

    public int getMesofon_SwCloseMonth_V2() {
        // Parse-or-0 rule; the setter saves the argument as text without checking that it is
        // numeric.
        Mesofon_SwCloseMonth_V2 =  mPersistenceManager.getString(PREF_KEY_MESOFON_SW_CLOSEMONTH_V2);
        try{
            return Integer.parseInt(Mesofon_SwCloseMonth_V2.trim());
        } catch (Exception ex) {
            return 0;
        }
    }
    public void setMesofon_SwCloseMonth_V2(String v) {
        Mesofon_SwCloseMonth_V2 =  v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_SW_CLOSEMONTH_V2, v);
    }

    /**
     * Membership test on the stored comma-delimited list: true when it contains the number wrapped
     * in commas. With the list ",15,22," the number 22 matches ",22,". A list saved as "15,22"
     * matches neither entry because neither has a comma on both sides. A null argument becomes
     * ",null," and matches only that literal text.
     */
    public Boolean isPrtNosafIsBlocked(Long prtNosaf) {
        List_Block_PrtNosaf =  mPersistenceManager.getString(PREF_KEY_LIST_BLOCK_PRTNOSAF);
        return List_Block_PrtNosaf.contains("," +prtNosaf +",");
    }
    public void setList_Block_PrtNosaf(String v) {
        List_Block_PrtNosaf =  v;
        mPersistenceManager.saveString(PREF_KEY_LIST_BLOCK_PRTNOSAF, v);
    }
        public void setPListStore_270_Amara(String plStore) {
        // Trims both the field and the saved copy, matching how getMesofon_270_Amara compares the
        // list.
        PListStore_270_Amara = plStore.trim();
        mPersistenceManager.saveString(PREF_KEY_PLIST_STORE_270_AMARA,PListStore_270_Amara);
    }
    public void setPListStore_Mesofon_SwEDIMistach(String plStore) {
        PListStore_Mesofon_SwEDIMistach = plStore;
        // Trims only the saved copy. The field keeps the untrimmed argument until the next getter
        // call reads storage back into it.
        mPersistenceManager.saveString(PREF_KEY_PLIST_STORE_MESOFON_SWEDIMISTACH,plStore.trim());
    }

    public String getMesofion_271_Ishur () {
        // Trimmed on read; saved as given.
        Mesofion_271_Ishur = mPersistenceManager.getString(PREF_KEY_MESOFON_271_ISHUR);
        return Mesofion_271_Ishur.trim();
    }
    public void setMesofion_271_Ishur (String v) {
        Mesofion_271_Ishur = v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_271_ISHUR, v);
    }
    public String getMesofon_270_SwMustCar () {
        Mesofon_270_SwMustCar = mPersistenceManager.getString(PREF_KEY_MESOFON_270_SW_MUST_CAR);
        return Mesofon_270_SwMustCar.trim();
    }
    public void setMesofon_270_SwMustCar (String v) {
        Mesofon_270_SwMustCar = v;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_270_SW_MUST_CAR, v);
    }

    public String getBegin_Hazmana () {
        // Returned trimmed; the setter saves the argument as given.
        Begin_Hazmana = mPersistenceManager.getString(PREF_KEY_BEGIN_HAZMANA);
        return Begin_Hazmana.trim();
    }
    public void setBegin_Hazmana (String v) {
        Begin_Hazmana = v;
        mPersistenceManager.saveString(PREF_KEY_BEGIN_HAZMANA, v);
    }
    public int getMesofon_MikumSLine_Len() {
        // Integer.parseInt is not guarded here, so stored text that is empty or non-numeric throws
        // NumberFormatException to the caller, unlike the int getters above that fall back to 0.
        // Values saved through the matching setter use String.valueOf and parse back cleanly.
        Mesofon_MikumSLine_Len = Integer.parseInt(mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_MIKUM_LINE_LEN));
        return Mesofon_MikumSLine_Len;
    }

    public void setMesofon_MikumSLine_Len(int mesofon_MikumSLine_Len) {
        Mesofon_MikumSLine_Len = mesofon_MikumSLine_Len;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_MIKUM_LINE_LEN,String.valueOf(Mesofon_MikumSLine_Len));
    }

    public int getMesofon_MikumSColumn_Len() {
        // Same unguarded parse as the line length, so the key must hold decimal text before this
        // is called.
        Mesofon_MikumSColumn_Len = Integer.parseInt(mPersistenceManager.getString( PREF_KEY_COMPANY_PREFS_MIKUM_COLUMN_LEN));
        return Mesofon_MikumSColumn_Len;
    }

    public void setMesofon_MikumSColumn_Len(int mesofon_MikumSColumn_Len) {
        Mesofon_MikumSColumn_Len = mesofon_MikumSColumn_Len;
        mPersistenceManager.saveString( PREF_KEY_COMPANY_PREFS_MIKUM_COLUMN_LEN,String.valueOf(Mesofon_MikumSColumn_Len));
    }

    public int getMesofon_MikumSHeight_Len() {
        // Same unguarded parse; a value saved through setMesofon_MikumSHeight_Len, for example 3
        // stored as "3", reads back as 3.
        Mesofon_MikumSHeight_Len = Integer.parseInt(mPersistenceManager.getString(PREF_KEY_COMPANY_PREFS_MIKUM_HEIGHT_LEN));
        return Mesofon_MikumSHeight_Len;
    }

    public void setMesofon_MikumSHeight_Len(int mesofon_MikumSHeight_Len) {
        Mesofon_MikumSHeight_Len = mesofon_MikumSHeight_Len;
        mPersistenceManager.saveString(PREF_KEY_COMPANY_PREFS_MIKUM_HEIGHT_LEN,String.valueOf(Mesofon_MikumSHeight_Len));
    }

    public int getMesofon_SwPrtHalufi() {
        // Memory-only value, 0 in a new Cache.
        return Mesofon_SwPrtHalufi;
    }

    public void setMesofon_SwPrtHalufi(int v) {
        Mesofon_SwPrtHalufi = v;
    }


    public String getMhrComp() {
        // Returned untrimmed from storage on each call.
        MhrComp = mPersistenceManager.getString( PREF_KEY_MHR_COMP);
        return MhrComp;
    }

    public void setMhrComp(String swWorkWithMHRForComp) {
        MhrComp = swWorkWithMHRForComp;
        mPersistenceManager.saveString( PREF_KEY_MHR_COMP, swWorkWithMHRForComp);
    }

    //region local fields getters-setters
    public boolean getWorkWithVAT() {
        // Memory only, true by default.
        return workWithVAT;
    }

    public void setWorkWithVAT(boolean workWithVAT) {
        this.workWithVAT = workWithVAT;
    }

    public Long getPickUpAreaC() {
        try{
            // Parses the stored text as a long, and any failure gives 0L. For example "12" gives
            // 12, and an empty value gives 0.
            PickUpAreaC = Long.parseLong(mPersistenceManager.getString( PREF_KEY_PICKUP_AREA_C));
        } catch (Exception ex) {
            PickUpAreaC = 0L;
        }

        return PickUpAreaC;
    }

    public void setPickUpAreaC(Long pickUpAreaC) {
        PickUpAreaC = pickUpAreaC;
        // String.valueOf on a null Long saves the text "null", which the getter then fails to
        // parse and reports as 0.
        mPersistenceManager.saveString( PREF_KEY_PICKUP_AREA_C,String.valueOf(PickUpAreaC));
    }


    public boolean getWorkWithAmr() {
        return workWithAmr;
    }

    public void setWorkWithAmr(boolean workWithAmr) {
        this.workWithAmr = workWithAmr;
    }

    public String getOrderGathering_userC() {
        // A code of "0", even with surrounding spaces, is cleared to empty text and stays cleared
        // in the field.
        if (OrderGathering_userC.trim().equals("0"))
            OrderGathering_userC = "";

        return OrderGathering_userC;
    }

    public void setOrderGathering_userC(String orderGathering_userC) {
        OrderGathering_userC = orderGathering_userC;
    }

    public String getLkC_fromPrefs() {
        // Returned untrimmed from storage on each call.
        LkC_fromPrefs = mPersistenceManager.getString( PREF_KEY_LKC);
        return LkC_fromPrefs;
    }

    public void setLkC_fromPrefs(String lkC_fromPrefs) {
        LkC_fromPrefs = lkC_fromPrefs;
        mPersistenceManager.saveString( PREF_KEY_LKC, LkC_fromPrefs);
    }



    /**
     * Serialises ten login values into one JSON object and saves its text under
     * PREF_KEY_DATA_OFFLINE, so getDataForOffline can restore them into UniRequest without a new
     * server login.
     */
    @Override
    public void setDataForOffline(LoginDTO loginDTO) {
        JSONObject jsonLogin = new JSONObject();
        try {
            // The JSON names used here must match the ones read back in getDataForOffline. With
            // org.json, putting a null value leaves that name out, and the reader then applies its
            // default.
            jsonLogin.put("LkC", loginDTO.getLkc());
            jsonLogin.put("SwSQL", loginDTO.getSwSql());
            jsonLogin.put("UserC", loginDTO.getUserC());
            jsonLogin.put("UserCode", loginDTO.getUserCode());
            jsonLogin.put("LogC", loginDTO.getLogC());
            jsonLogin.put("SwBlockToBuyPrices", loginDTO.getBlockToBuyPrices());
            jsonLogin.put("SwBlockToSalePrices", loginDTO.getBlockToSalePrices());
            jsonLogin.put("Super", loginDTO.getaSuper());
            jsonLogin.put("UserName", loginDTO.getUserName());
            // The device number is saved under "IphoneC", the same name as the UniRequest field it
            // is restored into.
            jsonLogin.put("IphoneC", loginDTO.getDeviceNo());
        } catch (Exception e){

        }
        String loginStr = jsonLogin.toString();
        // Saved even if a put failed part-way. The stored text then holds only the names written
        // before the exception, and at least "{}" is saved.
        mPersistenceManager.saveString(PREF_KEY_DATA_OFFLINE, loginStr);



    }

    /**
     * Reverse of setDataForOffline: parses the saved JSON and writes each value into UniRequest's
     * static fields. It only has something to restore after setDataForOffline has run in this or
     * an earlier session.
     */
    @Override
    public void getDataForOffline() {
        String loginStr = mPersistenceManager.getString(PREF_KEY_DATA_OFFLINE);
        try {
            JSONObject jsonObject = new JSONObject(loginStr);
            // optString and optInt apply the given defaults when a name is absent, so absent names
            // become "" or 0. optInt also coerces numeric strings, so "Super":"1" gives 1.
            UniRequest.LkC = jsonObject.optString("LkC","");
            UniRequest.SwSQL = jsonObject.optString("SwSQL","");
            UniRequest.UserC = jsonObject.optString("UserC","");
            UniRequest.UserCode = jsonObject.optString("UserCode","");
            UniRequest.LogC = jsonObject.optString("LogC","");
            UniRequest.SwBlockToBuyPrices = jsonObject.optInt("SwBlockToBuyPrices",0);
            UniRequest.SwBlockToSalePrices = jsonObject.optInt("SwBlockToSalePrices",0);
            UniRequest.Super = jsonObject.optInt("Super",0);
            UniRequest.UserName = jsonObject.optString("UserName","");
            UniRequest.IphoneC = jsonObject.optString("IphoneC","");


        } catch (Exception e) {
            // Text that is not valid JSON, such as nothing saved yet, fails in the JSONObject
            // constructor before any assignment. UniRequest then keeps its previous values and
            // only a stack trace is printed.
            e.printStackTrace();
        }


    }
    /**
     * Looks for a hardware serial by calling the hidden android.os.SystemProperties.get through
     * reflection, trying four properties in turn, then Build.SERIAL, then Build.getSerial(). It
     * returns null when none of them gives a usable value.
     */
    @Override
    public String getManufacturerSerial(){
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is static, so the target passed to invoke is ignored. SystemProperties.get
            // returns empty text for an unset property, and each empty result moves on to the next
            // source.
            String value = (String) get.invoke(c, "gsm.sn1");
            if(value.equals("")) {
                value = (String) get.invoke(c, "ril.serialnumber");
            }
            if(value.equals("")) {
                value = (String) get.invoke(c, "ro.serialno");
            }
            if(value.equals("")) {
                value = (String) get.invoke(c, "sys.serialnumber");
            }
            if(value.equals("")) {
                // Build.SERIAL can read "unknown" on newer Android versions, which is why the next
                // check treats "unknown" like empty text.
                value = Build.SERIAL;
            }
            if(value.equals("") || value.equals("unknown")) {
                try {
                    // Build.getSerial exists from API 26 and needs phone-state permission. An
                    // Exception it throws, such as SecurityException, is ignored and value keeps
                    // its earlier text.
                    value = Build.getSerial();
                } catch (Exception ex) {

                }
            }
            // Only a value found by one of the methods above is returned
            if(!value.equals("") && !value.equals("unknown")) {
                serial = value;
            }
        } catch (Exception e) {
            // A reflection failure, for example ClassNotFoundException, lands here before serial
            // is assigned, so the method then returns null.
            e.printStackTrace();
        }
        return serial;
    }

    public String getSwWorkWithAlfaMikum() {
        // The settings from here to setMesofon_LikutDefCmt are memory only. Nothing is saved, so
        // each reads as empty text in a new Cache until its setter runs.
        return SwWorkWithAlfaMikum;
    }

    public void setSwWorkWithAlfaMikum(String swWorkWithAlfaMikum) {
        SwWorkWithAlfaMikum = swWorkWithAlfaMikum;
    }

    public String getMesofon_LikutSwPrt_Halufi() {
        return Mesofon_LikutSwPrt_Halufi;
    }

    public void setMesofon_LikutSwPrt_Halufi(String mesofon_LikutSwPrt_Halufi) {
        Mesofon_LikutSwPrt_Halufi = mesofon_LikutSwPrt_Halufi;
    }

    public String getSwBlockOverQty() {
        return SwBlockOverQty;
    }

    public void setSwBlockOverQty(String swBlockOverQty) {
        SwBlockOverQty = swBlockOverQty;
    }

    public String getSwNoMhrTikun() {
        return SwNoMhrTikun;
    }

    public void setSwNoMhrTikun(String swNoMhrTikun) {
        SwNoMhrTikun = swNoMhrTikun;
    }

    public String getMesofon_LikutChkBarKod() {
        return Mesofon_LikutChkBarKod;
    }

    public String getMesofon_LikutDefCmt() {
        return Mesofon_LikutDefCmt;
    }

    public  void setMesofon_LikutChkBarKod(String v) {
        Mesofon_LikutChkBarKod = v;
    }

    public  void setMesofon_LikutDefCmt(String v) {
        Mesofon_LikutDefCmt = v;
    }

    public String getLastTablesSyncDateTime() {
        // Reads storage on every call, so the volatile field mirrors the last value read rather
        // than acting as a cache.
        mLastTablesSyncDateTime = mPersistenceManager.getString(PREF_KEY_LAST_TABLES_SYNC_DATE_TIME);
        return mLastTablesSyncDateTime;
    }

    public void setLastTablesSyncDateTime(String lastTablesSyncDateTime) {
        mLastTablesSyncDateTime = lastTablesSyncDateTime;
        mPersistenceManager.saveString(PREF_KEY_LAST_TABLES_SYNC_DATE_TIME, mLastTablesSyncDateTime);

    }



    public Boolean getClose() {
        // Storage is consulted only while close holds null. Since the field starts as false, this
        // normally returns the in-memory flag.
        if (close == null) {
            close = Boolean.valueOf(mPersistenceManager.getString(mPersistenceManager.getString(PREF_KEY_SELECTED_CLOSE)));
        }
        return close;
    }

    public void setClose(Boolean close) {
        this.close = close;
        // close must be non-null because toString is called on it. It is stored as the text "true"
        // or "false".
        mPersistenceManager.saveString(PREF_KEY_SELECTED_CLOSE, close.toString());
    }

    public String getSort() {
        // Returns the in-memory sort unless the field is null, in which case the stored sort is
        // loaded into it.
        if (sort == null) {
            sort = mPersistenceManager.getString(PREF_KEY_SELECTED_SORT);
        }
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
        mPersistenceManager.saveString(PREF_KEY_SELECTED_SORT, sort);
    }

    public Product getProduct() {
        if (product == null) {
            // Loaded from storage once; afterwards the field is returned without touching storage.
            // A stored object changed through another path is therefore not seen until the field
            // is set to null.
            product = mPersistenceManager.getObject(PREF_KEY_SELECTED_PRODUCT, Product.class);
        }
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
        // Passing null sets the field to null, so the next getProduct call goes back to storage.
        mPersistenceManager.saveObject(PREF_KEY_SELECTED_PRODUCT, product);
    }

    public long getGivunMode() {
        return givunMode;
    }

    public String getSwtype() {
        // Storage is read only while the field is null. The field starts as empty text, so
        // ordinarily that text is returned.
        if (swtype == null) {
            swtype = mPersistenceManager.getString(PREF_KEY_SELECTED_SWTYPE);
        }
        return swtype;
    }

    public String getSwstatus() {
        // Same lazy rule as getSwtype, under its own key.
        if (swstatus == null) {
            swstatus = mPersistenceManager.getString(PREF_KEY_SELECTED_SWSTATUS);
        }
        return swstatus;
    }

    public CategoryEntity getBranch() {
        // Same load-once rule as getProduct, using the stored CategoryEntity.
        if (branch == null) {
            branch = mPersistenceManager.getObject(PREF_KEY_SELECTED_BRANCH, CategoryEntity.class);
        }
        return branch;
    }

    public void setBranch(CategoryEntity branch) {
        this.branch = branch;
        mPersistenceManager.saveObject(PREF_KEY_SELECTED_BRANCH, branch);
    }

    public int getVersToUp(){
        // Version numbers are memory only and reset to 0 with each new Cache.
        return VersToUp;
    }
    public void setVersToUp(int version){
        VersToUp = version;
    }
    public int getCurrVer(){
        return CurrVer;
    }
    public void setCurrVer(int version){
        CurrVer = version;
    }
    //endregion

    @Override
    public void warehouse(IBranch branch) {
        // Memory-only assignment; getWarehouse returns whatever was set last, or null.
        warehouse = branch;
    }

    @Override
    public IBranch getWarehouse() {
        return warehouse;
    }

    @Override
    public void setRef(String ref) {
        this.ref = ref;
    }

    @Override
    public String getRef() {
        return ref;
    }

    public Department getDepartment() {
        if (department == null) {
            // Same load-once rule as getProduct, under the department key.
            department = mPersistenceManager.getObject(PREF_KEY_SELECTED_DEPARTMENT, Department.class);
        }
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
        mPersistenceManager.saveObject(PREF_KEY_SELECTED_DEPARTMENT, department);
    }




    public Branch getStore() {
        if (store == null) {
            // Same load-once rule, under the store key. It is separate from UniRequest.store,
            // which the store-list checks above use.
            store = mPersistenceManager.getObject(PREF_KEY_SELECTED_STORE, Branch.class);
        }
        return store;
    }

    public void setStore(Branch store) {
        this.store = store;
        mPersistenceManager.saveObject(PREF_KEY_SELECTED_STORE, store);
    }



    public int getDoc() {
        // Answers from memory only; the value saved by setDoc is not read back anywhere in this
        // class.
        return doc;
    }

    public void setDoc(int doc) {
        this.doc = doc;
        // mPersistenceManager is assigned in the constructor, so after construction the save goes
        // ahead.
        if (mPersistenceManager != null) {
            mPersistenceManager.saveString(PREF_KEY_SELECTED_DOCTYPE, String.valueOf(doc));
        }
    }

    @Deprecated
    public Boolean getEdi() {
        // Same lazy rule as getClose: storage is consulted only while the field is null.
        if (edi == null) {
            edi = Boolean.valueOf(mPersistenceManager.getString(mPersistenceManager.getString(PREF_KEY_SELECTED_EDI)));
        }
        return edi;
    }

    @Deprecated
    public void setEdi(Boolean edi) {
        this.edi = edi;
        // edi must be non-null because toString is called on it.
        mPersistenceManager.saveString(PREF_KEY_SELECTED_EDI, edi.toString());
    }

    public String getSupplierRequired() {
        // The four required switches read storage on every call and return the text untrimmed.
        SupplierRequired = mPersistenceManager.getString(PREF_KEY_SUPPLIER_REQUIRED);
        return SupplierRequired;
    }

    public void setSupplierRequired(String supplierRequired) {
        SupplierRequired = supplierRequired;
        mPersistenceManager.saveString(PREF_KEY_SUPPLIER_REQUIRED, supplierRequired);
    }


    public String getDepartmentRequired() {
        DepartmentRequired = mPersistenceManager.getString(PREF_KEY_DEPARTMENT_REQUIRED);
        return DepartmentRequired;
    }

    public void setDepartmentRequired(String departmentRequired) {
        DepartmentRequired = departmentRequired;
        mPersistenceManager.saveString(PREF_KEY_DEPARTMENT_REQUIRED, departmentRequired);
    }

    public String getGroupRequired() {
        GroupRequired = mPersistenceManager.getString(PREF_KEY_GROUP_REQUIRED);
        return GroupRequired;
    }

    public void setGroupRequired(String groupRequired) {
        GroupRequired = groupRequired;
        mPersistenceManager.saveString(PREF_KEY_GROUP_REQUIRED, groupRequired);
    }

    public String getSubGroupRequired() {
        SubGroupRequired = mPersistenceManager.getString(PREF_KEY_SUBGROUP_REQUIRED);
        return SubGroupRequired;
    }

    public void setSubGroupRequired(String subGroupRequired) {
        SubGroupRequired = subGroupRequired;
        mPersistenceManager.saveString(PREF_KEY_SUBGROUP_REQUIRED, subGroupRequired);
    }

    public String getMesofon_No216() {
        // The 216 settings are returned untrimmed and saved as given, each under its own key.
        Mesofon_No216 = mPersistenceManager.getString(PREF_KEY_MESOFON_NO_216);
        return Mesofon_No216;

    }

    public void setMesofon_No216(String mesofon_No216) {
        Mesofon_No216 = mesofon_No216;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_NO_216, Mesofon_No216);
    }


    public String getMesofion_216_Ref() {
        Mesofion_216_Ref = mPersistenceManager.getString(PREF_KEY_MESOFION_216_REF);
        return Mesofion_216_Ref;

    }

    public void setMesofion_216_Ref(String mesofion_216_REF) {
        Mesofion_216_Ref = mesofion_216_REF;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_216_REF, Mesofion_216_Ref);
    }


    public String getMesofion_216_Ref2() {
        Mesofion_216_Ref2 = mPersistenceManager.getString(PREF_KEY_MESOFION_216_REF2);
        return Mesofion_216_Ref2;

    }
    public void setMesofion_216_Ref2(String mesofion_216_REF2) {
        Mesofion_216_Ref2 = mesofion_216_REF2;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_216_REF2, Mesofion_216_Ref2);
    }


    public String getMesofion_216_Amara() {
        Mesofion_216_Amara = mPersistenceManager.getString(PREF_KEY_MESOFION_216_AMARA);
        return Mesofion_216_Amara;

    }
    public void setMesofion_216_Amara(String mesofon_216_Amara1) {
        Mesofion_216_Amara = mesofon_216_Amara1;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_216_AMARA, Mesofion_216_Amara);
    }

    public String getMesofon_470_AmaraM() {
        // Stored under PREF_KEY_MESOFION_470_AMARA_M, which is separate from the key read by
        // getMesofion_470_Amara.
        Mesofon_470_AmaraM = mPersistenceManager.getString(PREF_KEY_MESOFION_470_AMARA_M);
        return Mesofon_470_AmaraM;

    }
    public void setMesofon_470_AmaraM(String mesofon_470_Amara1) {
        Mesofon_470_AmaraM = mesofon_470_Amara1;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_470_AMARA_M, Mesofon_470_AmaraM);
    }
    public String getMesofon_650_Amara() {
        Mesofon_650_Amara = mPersistenceManager.getString(PREF_KEY_MESOFION_650_AMARA);
        return Mesofon_650_Amara;

    }
    public void setMesofon_650_Amara(String mesofon_650_Amara1) {
        Mesofon_650_Amara = mesofon_650_Amara1;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_650_AMARA, Mesofon_650_Amara);
    }



    public String getMesofion_271_Amara() {
        Mesofion_271_Amara = mPersistenceManager.getString(PREF_KEY_MESOFION_271_AMARA);
        return Mesofion_271_Amara;

    }
    public void setMesofion_271_Amara(String mesofon_271_Amara1) {
        Mesofion_271_Amara = mesofon_271_Amara1;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_271_AMARA, Mesofion_271_Amara);
    }
    public String getMesofion_470_Amara() {
        // Reads the 470 Amara key and returns that stored text. It shares its mirror field with
        // getMesofion_271_Amara, so that field holds whichever of the two values was read or set
        // last.
        Mesofion_271_Amara = mPersistenceManager.getString(PREF_KEY_MESOFION_470_AMARA);
        return Mesofion_271_Amara;

    }
    public void setMesofion_470_Amara(String mesofon_470_Amara1) {
        Mesofion_271_Amara = mesofon_470_Amara1;
        mPersistenceManager.saveString(PREF_KEY_MESOFION_470_AMARA, Mesofion_271_Amara);
    }
    public String getMasofon_SwLikutIzunStockLocation() {
        // No storage involved: a null or empty field reads as "0".
        if(Masofon_SwLikutIzunStockLocation == null || Masofon_SwLikutIzunStockLocation.equals("")) return "0";
        return Masofon_SwLikutIzunStockLocation;

    }
    public void setMasofon_SwLikutIzunStockLocation(String masofon_SwLikutIzunStockLocation) {
        Masofon_SwLikutIzunStockLocation = masofon_SwLikutIzunStockLocation;
    }

    public boolean isFirstSync() {
        // Memory-only flag, false in a new Cache.
        return mFirstSync;
    }

    public void setFirstSync(boolean firstSync) {
        mFirstSync = firstSync;
    }

    @Override
    public void setUniqueDeviceId(String id) {
        // Memory only; the id is empty until something sets it in the current Cache.
        mUniqueDeviceId = id;
    }

    @Override
    public String getUniqueDeviceId() {
        return mUniqueDeviceId;
    }

    @Override
    public void setHasLoginConnection(boolean hasLoginConnection) {
        this.hasLoginConnection = hasLoginConnection;
    }

    @Override
    public boolean hasLoginConnection() {
        return hasLoginConnection;
    }

    public String getMesofion_250_schum_Bikoret() {
        // Returned untrimmed from storage on each call.
        Mesofion_250_schum_Bikoret = mPersistenceManager.getString(PREF_KEY_MESOFON_250_SCHUM_BIKORET);
        return Mesofion_250_schum_Bikoret;

    }

    public void setMesofion_250_schum_Bikoret(String mesofon_250_schum_bikoret) {
        Mesofion_250_schum_Bikoret = mesofon_250_schum_bikoret;
        mPersistenceManager.saveString(PREF_KEY_MESOFON_250_SCHUM_BIKORET, Mesofion_250_schum_Bikoret);
    }

    public StocktakingPrefs getStocktakingPrefsInstance() {
        // Returns the same inner object every time, created once in the constructor.
        return mStocktakingPrefsInstance;
    }

    //region Stocktaking prefs nested class
    public class StocktakingPrefs {

        /**
         * Keys used by the stocktaking settings. Their texts are storage keys, so renaming them
         * orphans saved values.
         */
        private static final String PREF_KEY_STOCKTAKING_Location_Required = "PREF_KEY_STOCKTAKING_Location_Required";
        private static final String PREF_KEY_STOCKTAKING_Type_Stochtaking_Required = "PREF_KEY_STOCKTAKING_Type_Stochtaking_Required";
        private static final String PREF_KEY_STOCKTAKING_Hour_Stoctaking = "PREF_KEY_STOCKTAKING_Hour_Stoctaking";
        private static final String PREF_KEY_STOCKTAKING_Minutes_Stoctaking = "PREF_KEY_STOCKTAKING_Minutes_Stoctaking";
        private static final String PREF_KEY_STOCKTAKING_Hour_No_Change_Stoctaking = "PREF_KEY_STOCKTAKING_Hour_No_Change_Stoctaking";
        private static final String PREF_KEY_STOCKTAKING_MaxLine_Masofon_Stoctaking = "PREF_KEY_STOCKTAKING_MaxLine_Masofon_Stoctaking";
        private static final String PREF_KEY_STOCKTAKING_Max_Cmt_Stoctaking = "PREF_KEY_STOCKTAKING_Max_Cmt_Stoctaking";
        private static final String PREF_KEY_STOCKTAKING_Log_Mf_Stoctaking = "PREF_KEY_STOCKTAKING_Log_Mf_Stoctaking";

        /**
         * Default texts are overwritten by each getter before returning, so they matter only
         * before the first read.
         */
        String mLocationRequired = "0";
        String mTypeStochtakingRequired = "0";
        String mHourStoctaking = "0";
        String mMinutesStoctaking = "0";
        String mHourNoChange = "0";
        String max_line = "0";
        String LogMf = "";
        String MaxCmtErr = "0";

        public String getLocationRequired() {
            mLocationRequired = mPersistenceManager.getString(PREF_KEY_STOCKTAKING_Location_Required);
            return mLocationRequired;
        }

        public void setLocationRequired(String locationRequired) {
            mLocationRequired = locationRequired;
            mPersistenceManager.saveString(PREF_KEY_STOCKTAKING_Location_Required, mLocationRequired);
        }

        public String getTypeStochtakingRequired() {
            mTypeStochtakingRequired = mPersistenceManager.getString(PREF_KEY_STOCKTAKING_Type_Stochtaking_Required);
            return mTypeStochtakingRequired;
        }

        public void setTypeStochtakingRequired(String typeStochtakingRequired) {
            mTypeStochtakingRequired = typeStochtakingRequired;
            mPersistenceManager.saveString(PREF_KEY_STOCKTAKING_Type_Stochtaking_Required, mTypeStochtakingRequired);
        }

        public String getHourStoctaking() {
            mHourStoctaking = mPersistenceManager.getString(PREF_KEY_STOCKTAKING_Hour_Stoctaking);
            // Blank stored text reads as "0". The hour setter saves its argument without that
            // normalisation, but this getter applies it on read.
            if (mHourStoctaking.trim().equals("") || mHourStoctaking == null)  mHourStoctaking = "0";
            return mHourStoctaking;
        }

        public void setHourStoctaking(String hourStoctaking) {
            mHourStoctaking = hourStoctaking;
            mPersistenceManager.saveString(PREF_KEY_STOCKTAKING_Hour_Stoctaking, mHourStoctaking);
        }

        public String getMinutesStoctaking() {
            mMinutesStoctaking = mPersistenceManager.getString(PREF_KEY_STOCKTAKING_Minutes_Stoctaking);
            // Same blank-to-"0" rule on read as the hour.
            if (mMinutesStoctaking.trim().equals("") || mMinutesStoctaking == null)  mMinutesStoctaking = "0";
            return mMinutesStoctaking;
        }

        public void setMinutesStoctaking(String minutesStoctaking) {
            mMinutesStoctaking = minutesStoctaking;
            // Blank input is saved as "0", so blank minutes never reach storage through this
            // setter. Non-blank input is saved untrimmed.
            if (mMinutesStoctaking.trim().equals(""))  mMinutesStoctaking = "0";
            mPersistenceManager.saveString(PREF_KEY_STOCKTAKING_Minutes_Stoctaking, mMinutesStoctaking);
        }

        public String getHourNoChange() {
            mHourNoChange = mPersistenceManager.getString(PREF_KEY_STOCKTAKING_Hour_No_Change_Stoctaking);
            // Blank stored text reads as "0".
            if (mHourNoChange.trim().equals(""))  mHourNoChange = "0";
            return mHourNoChange;
        }

        public void setHourNoChange(String hourNoChange) {
            mHourNoChange = hourNoChange;
            // Blank input is saved as "0"; other input is saved as given.
            if (mHourNoChange.trim().equals(""))  mHourNoChange = "0";
            mPersistenceManager.saveString(PREF_KEY_STOCKTAKING_Hour_No_Change_Stoctaking, mHourNoChange);
        }

        public String getMaxLine_masofon() {
            max_line = mPersistenceManager.getString(PREF_KEY_STOCKTAKING_MaxLine_Masofon_Stoctaking);
            // Blank stored text reads as "0".
            if (max_line.trim().equals("")) max_line = "0";
            return max_line;
        }


        public void setMaxLine_masofon(String v) {
            max_line = v;
            if (max_line.trim().equals("")) max_line = "0";
            mPersistenceManager.saveString(PREF_KEY_STOCKTAKING_MaxLine_Masofon_Stoctaking, max_line);
        }

        public String getLogMf() {
                // Returned as stored, with no default applied.
                LogMf = mPersistenceManager.getString(PREF_KEY_STOCKTAKING_Log_Mf_Stoctaking);

            return LogMf;
        }


        public void setLogMf(String v) {
            LogMf = v;

            mPersistenceManager.saveString(PREF_KEY_STOCKTAKING_Log_Mf_Stoctaking, LogMf);
        }

        public String getMaxCmtErr() {
            MaxCmtErr = mPersistenceManager.getString(PREF_KEY_STOCKTAKING_Max_Cmt_Stoctaking);
            // Blank stored text reads as "0"; the setter below applies the same rule before
            // saving.
            if (MaxCmtErr.trim().equals("")) MaxCmtErr = "0";
            return MaxCmtErr;
        }
        public void setMaxCmtErr(String v) {
            MaxCmtErr = v;
            if (MaxCmtErr.trim().equals("")) MaxCmtErr = "0";
            mPersistenceManager.saveString(PREF_KEY_STOCKTAKING_Max_Cmt_Stoctaking, MaxCmtErr);
        }

        public void downloadStocktakingPrefs(Context context) {
            // Shows a wait dialog while the request runs and dismisses it on both success and
            // error, so the context must be able to host a dialog.
            WaitDialog dialog = new WaitDialog(context);
            dialog.show();
            ComaxPhoneApplication.getInstance().getNetworkManager().downloadStocktakingPrefs(new IRequestResultListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    dialog.dismiss();
                    // optJSONArray gives null when "Table" is absent or not an array, and
                    // setStoktacingPrefs then changes nothing.
                    JSONArray preferences = result.optJSONArray("Table");
                    setStoktacingPrefs(preferences);
                }

                @Override
                public void onError(Throwable t, String code) {
                    // On error the dialog is dismissed and the stored stocktaking settings stay as
                    // they were. No error is passed on.
                    dialog.dismiss();

                }
            });
        }

        public void setStoktacingPrefs(JSONArray stocktakingPrefs) {
            if(stocktakingPrefs != null) {
                // Each row writes all eight settings, so with several rows the last one wins. For
                // example, rows with SfiraHH "8" then "10" leave "10". An empty array changes
                // nothing.
                for (int i = 0; i < stocktakingPrefs.length(); i++) {
                    try {
                        JSONObject object = stocktakingPrefs.getJSONObject(i);
                        // Absent names default to "0", or "" for LogMf, and values are trimmed
                        // before reaching the setters. The setters' own blank-to-"0" rules then
                        // apply to minutes, hour-no-change, max line and max count.
                        setLocationRequired(object.optString("SwMustIturInSfira", "0").trim());
                        setTypeStochtakingRequired(object.optString("SwMustSugSfira", "0").trim());
                        setHourStoctaking(object.optString("SfiraHH", "0").trim());
                        setMinutesStoctaking(object.optString("SfiraMM", "0").trim());
                        setHourNoChange(object.optString("SwHourNoUpdate", "0").trim());
                        setMaxLine_masofon(object.optString("MaxLine_Masofon", "0").trim());
                        setMaxCmtErr(object.optString("MaxCmt", "0").trim());
                        setLogMf(object.optString("LogMf", "").trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //endregion

    public DocPrefsEntity getDocPrefs(DocTypeNumber docType){

        // Fetches the data source on each call rather than holding it from construction.
        mDocPrefDataSource = DocPrefDataSource.getInstance();
        // The DocTypeNumber's toString text is the type key passed to the query.
        List<DocPrefsEntity> docPrefsEntities = mDocPrefDataSource.findByType(docType.toString());

        // A null or empty result gives a new blank DocPrefsEntity, so callers receive an entity
        // rather than null.
        if (docPrefsEntities == null || docPrefsEntities.isEmpty()) {
            mTransferPref = new DocPrefsEntity();
        } else {
            // When several rows match, only the first one in the returned list is used.
            mTransferPref = docPrefsEntities.get(0);
        }
        return  mTransferPref;

    }



}
