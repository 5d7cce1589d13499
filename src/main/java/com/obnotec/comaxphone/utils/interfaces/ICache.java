/*
 * Declares the settings contract that callers read and write for the current user, company, store,
 * department, product and device, plus constants shared by every implementation. The constants
 * cover a broadcast action and its status key, request error texts, two login modes, String
 * program numbers for table syncs, int screen and job codes, a query limit and network delays. The
 * rest is mostly getter and setter pairs. Most values cross as Strings, but several getters return
 * int or Boolean while their setters take a String, so an implementation must convert on read.
 * setDataForOffline takes a LoginDTO and getDataForOffline returns nothing, so its effect can only
 * reach callers through the implementing object's state.
 */
package com.obnotec.comaxphone.utils.interfaces;

import com.obnotec.comaxphone.api.responseDto.LoginDTO;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.objects.Branch;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.view_model.IBranch;

/**
 * Every field declared here is implicitly public static final, so each constant is shared by all
 * implementations and can be read as ICache.NAME without an instance.
 */
public interface ICache {

    //receiver actions
    String ACTION_COMPANY_CHANGED = "com.obnotec.comaxphone.company_changed";
    /**
     * Used as a key string, so whoever puts the status value and whoever reads it must both use
     * this constant for the lookup to match.
     */
    String SYNC_INTENT_KEY_STATUS = "status";

    /**
     * Held as the String "45", not a number, so it must be compared with equals against string
     * input; == on strings would compare references.
     */
    String FORMAT_BARCODE = "45";
    String PARAMETER_LOCKED = "Parameter Locked";

    //request error messages
    String REQUEST_FAIL = "Request failed";
    /**
     * A different text from REQUEST_FAIL, so a caller comparing against each constant can tell a
     * missing network apart from a request that failed.
     */
    String REQUEST_NO_CONNECTION = "No network connection";


    //login prod|demo
    short LOGIN_PROD = 1;
    /**
     * Both login modes are short; comparing one with an int widens it, so LOGIN_DEMO == 2 is true
     * without a cast.
     */
    short LOGIN_DEMO = 2;

    //programNums
    String DIVERSITY_SYNC_PROGRAM_NUM = "6";
    /**
     * Program numbers are Strings, so compare them with equals. The 27 values in this group are
     * all distinct, ranging from "1" to "44", so each sync program maps to exactly one constant.
     */
    String CUSTOMER_SYNC_PROGRAM_NUM = "7";
    String TRANSFER_CAUSE_SYNC_PROGRAM_NUM = "23";
    String STOCKTAKER_SYNC_PROGRAM_NUM = "21";
    String SIZE_UNIT_SYNC_PROGRAM_NUM = "20";
    String SUPPLIER_SYNC_PROGRAM_NUM = "2";
    String SUPPLIER_ITEM_BLOCKED_SYNC_PROGRAM_NUM = "41";
    /**
     * Lacks the _SYNC_PROGRAM_NUM suffix but holds a program number of the same form as its
     * neighbours, and its value "44" is used by no other constant in the group.
     */
    String SUPPLIER_ITEM_BLOCKED_TO_REFUND = "44";
    String ITEM_DEP_SYNC_PROGRAM_NUM = "1";
    String STORE_SYNC_PROGRAM_NUM = "4";
    String STORE_ITEM_BLOCKED_SYNC_PROGRAM_NUM = "27";
    String STORE_SUPPLIER_BLOCKED_SYNC_PROGRAM_NUM = "36";
    String STORE_SUPPLIER_ITEM_BLOCKED_SYNC_PROGRAM_NUM = "37";
    String BARCODE_SYNC_PROGRAM_NUM = "15";
    String DEPOSIT_DETAIL_SYNC_PROGRAM_NUM = "16";
    String SUPPLIER_ITEM_DEP_BLOCKED_SYNC_PROGRAM_NUM = "38";
    String SUPPLIER_ITEM_GROUP_BLOCKED_SYNC_PROGRAM_NUM = "39";
    String SUPPLIER_ITEM_SUB_GROUP_BLOCKED_SYNC_PROGRAM_NUM = "40";
    String ITEM_SUBGROUP_SYNC_PROGRAM_NUM = "19";
    String ITEM_SYNC_PROGRAM_NUM = "3";
    String REFUND_CAUSE_SYNC_PROGRAM_NUM = "26";
    String ENTRY_CERTIFICATE_RED_CAUSES_SYNC_PROGRAM_NUM = "42";
    String PERCENTAGES_ASPAKA_SYNC_PROGRAM_NUM = "17";
    String CUSTOMER_GROUP_SYNC_PROGRAM_NUM = "28";
    String ITEM_GROUP_SYNC_PROGRAM_NUM = "18";
    String AGENTS_SYNC_PROGRAM_NUM = "43";
    String WORKER_SYNC_PROGRAM_NUM = "31";


    /**
     * Screen codes. BRANCHES (-10) and DEFAULT (-2) are negative, and none of the positive codes
     * here (5, 6, 10, 11, 18, 20, 41) appears among the job codes below.
     */
    int CUSTOMER = 5;
    int ITEMS = 10;
    int ITEMS_PRICE = 11;
    int SEARCH_ITEMS = 6;
    int HISTORY = 18;
    int EXIT = 20;
    int BRANCHES = -10;
    int DEFAULT = -2;
    int CUSTOMER_ORDER = 41;

    //jobs for strategies
    int CUSTOMER_SHIPMENT_CERTIFICATE = 34;
    int CUSTOMER_TAX_INVOICE = 35;
    int USER_PROPERTIES = 55;
    int MULTI_ORDER_GATHERING = 74;
    int COMPANY_PREFS = 1;
    int ENTRY_CERTIFICATE = 44;
    int SUPPLIER_ORDER_NEW = 52;
    int TRANSFER_CERTIFICATE = 46;
    int NEW_ITEM_CREATION = 37;
    int CUSTOMER_REFUND_CERTIFICATE = 50;
    int MERCHANDISE_APPROVAL = 54;
    int REFUND_CERTIFICATE = 43;
    int TABLES = 17;
    int ORDER_GATHERING = 39;
    int PACKAGE_LOCATION_TRANSFER = 56;
    int STOCKTAKING_NEW = 47;
    int COMBINED_ORDER = 45;
    int CARTS_TRANSFER = 75;
    int CARTS_REVIEW = 73;
    int GATHERING_REVIEW = 66;
    int LOCATION_MANAGEMENT = 42;
    int RECOMMENDATION_EXPRESS = 40;
    int INTERNAL_ORDER = 38;
    int ITEM_LOCATION_TRANSFER = 36;
    int MODEL_PHOTO = 30;
    int TRANSFER_APPROVAL = 29;
    int DEFINITIONS = 19;
    int PRODUCT_LOCATION = 48;
    int LOCATIONS = 49;
    int DOC_UPDATE_DATA = 51;
    int EDI_ENTRY_NEW = 53;
    int REFUND_BEGIN_ORDER_CERTIFICATE = 86;
    int SURFACE_CONSTRUCTION = 88;
    int SROCKTAKING_PACKAGE = 87;
    int STOCKTAKING_REQUESTS = 85;
    int DOCS_SHOWCASE = 32;
    int SUPPLIER_INVOICE = 31;
    int STOCK_BALANCE = 33;
    int TRANSFER_TO_FREEZING = 84;
    int LOCATION_STOCKTAKING = 83;
    int TASKS_GATHERING = 82;
    int TRANSFER_PACKAGES = 80;
    int TRANSFER_CERTIFICATE_PACKAGES = 57;
    int ITEMS_ON_SALE = 59;
    int REFUND_CERTIFICATE_APPROVAL = 60;
    int ENTRY_CERTIFICATE_APPROVAL = 58;
    int SURFCASE_TRANSFER = 62;
    int SURFCASE_LOCATION = 61;
    int REFUND_NO_INVENTORY_CERTIFICATE = 65;
    int RESET_LOCATION = 64;
    int PROCUREMENT_BY_STOCK = 63;
    int IMMEDIATE_STORAGE = 68;
    int STORAGE = 67;
    int UPDATE_ITEM_LOCATION_LIKUT = 69;
    int UPDATE_ITEM_LOCATION_ACHSANA = 70;
    int REFRESH = 71;
    int TRANSFER_APPROVAL_ITEM = 72;
    int PROCUREMENT = 15;
    int TRANSFER_FOR_RETURNS = 76;
    int PLANOGRAM = 77;
    int CHECK_PACKAGE = 78;
    int TRANSFER_DOC_SURFACE = 81;
    int TRANSFER_APPROVAL_FROM_MARLOG = 79;

    /**
     * Set at 200 and 201, above the highest job code (88) and above DEFAULT_FROM_MENU_FRAG (100),
     * so these two never coincide with any other int code here.
     */
    int PROCUREMENT_ORDER = 200;
    int PROCUREMENT_ORDER_EXPRESS = 201;

    //limit items to query
    int LIMIT_STD = 100;

    /**
     * Shares the value 100 with LIMIT_STD but means something else. Comparing an int against both
     * would match either one, so test it only where a menu choice is expected.
     */
    int DEFAULT_FROM_MENU_FRAG = 100;//user choose from menu

    //delays for network job
    long DELAY_FAST = 2000L;
    /**
     * DELAY_STD is three times DELAY_FAST (6000 against 2000). All three are long, so passing one
     * where an int is required needs an explicit cast.
     */
    long DELAY_STD = 6000L;
    long DELAY_NO_AUTO = 0L;

    //debug
    boolean DEBUG_REQUEST = true;

    //local db user pref - api ver
    int getCurrVer();

    /**
     * Current and to-update versions are plain ints with separate accessors, so zero is an
     * ordinary storable value and cannot mark "unset" through the type.
     */
    void setCurrVer(int ver);


    int getVersToUp();

    void setVersToUp(int verToUp);


    //local db user pref
    boolean isFirstSync();

    void setFirstSync(boolean firstSync);


    //local db user pref
    boolean hasLoginConnection();

    void setHasLoginConnection(boolean hasLoginConnection);

    boolean getWorkWithAmr();

    void setWorkWithAmr(boolean value);

    /**
     * The store is typed as the concrete Branch, the warehouse below as the IBranch view-model
     * type, and getBranch returns a CategoryEntity. The three are separate types and cannot be
     * swapped for one another.
     */
    Branch getStore();

    void setStore(Branch branch);

    IBranch getWarehouse();

    /**
     * Acts as the warehouse setter despite having no set prefix; it is the only member shown that
     * takes the IBranch that getWarehouse returns.
     */
    void warehouse(IBranch warehouse);

    //local db user pref
    Department getDepartment();

    void setDepartment(Department department);

    //local db user pref
    Product getProduct();

    void setProduct(Product product);


    /**
     * A boxed Boolean with no setter here. Unboxing it in a condition throws a
     * NullPointerException if an implementation returns null, so test it against null first.
     */
    Boolean getConnected();


    /**
     * Read-only through this interface, unlike the unique device id below, which has both a getter
     * and a setter.
     */
    String getManufacturerSerial();

    String getUniqueDeviceId();

    void setUniqueDeviceId(String uniqueDeviceId);


    int getDoc();

    void setDoc(int doc);

    /**
     * One of only three getters that take an argument. Each DocTypeNumber keys its own
     * DocPrefsEntity, so callers must pass the document type they are working with.
     */
    DocPrefsEntity getDocPrefs(DocTypeNumber docTypeNumber);

    //enable scan agorot flow
    Boolean getEdi();

    /**
     * Takes and returns a boxed Boolean, so null can be stored and read back; the same null check
     * applies as for getConnected.
     */
    void setEdi(Boolean value);

    //billing info
    Double DISCOUNT_VAT = 17.0;

    Boolean getClose();

    void setClose(Boolean close);

    //user db select
    String getDepartmentRequired();

    void setDepartmentRequired(String value);

    //user db select
    String getGroupRequired();

    void setGroupRequired(String value);

    //user db select
    String getSubGroupRequired();

    void setSubGroupRequired(String value);

    /**
     * The type and status values have no setters here and can only be read.
     */
    String getSwtype();

    String getSwstatus();

    //user db select
    String getSort();

    void setSort(String sort);

    //companyUuid and userUuid from sidra info
    String getSwSidraComp();

    void setSwSidraComp(String value);

    String getBegin_Hazmana();

    void setBegin_Hazmana(String value);

    //user db select
    String getSupplierRequired();

    void setSupplierRequired(String value);


    //work with collections or doc-with_model
    int getSwWork_With_Model();

    /**
     * The setter takes a String while getSwWork_With_Model returns int, so the implementation must
     * parse the stored text on read. Any non-numeric input has to be handled there, since the
     * getter cannot return it as text.
     */
    void setSwWork_With_Model(String value);

    //local db user pref
    CategoryEntity getBranch();

    void setBranch(CategoryEntity categoryEntity);

    String getMhrComp();

    void setMhrComp(String value);

    /**
     * A boxed Long on both sides, so null can pass through. Unbox it only after a null check.
     */
    Long getPickUpAreaC();

    void setPickUpAreaC(Long value);

    String getDocSwSelectByUser();

    void setDocSwSelectByUser(String value);

    String getDoc_600_No_Amara();

    void setDoc_600_No_Amara(String value);

    String getLastTablesSyncDateTime();

    void setLastTablesSyncDateTime(String lastTablesSyncDateTime);

    /**
     * Returns a type nested inside the concrete Cache class, so this interface depends on that
     * class, and any implementation must return that exact nested type.
     */
    Cache.StocktakingPrefs getStocktakingPrefsInstance();

    String getOrderGathering_userC();

    void setOrderGathering_userC(String orderGathering_userC);


    String getLikut_SwShiuhHzmBy();

    void setLikut_SwShiuhHzmBy(String value);

    String getLkC_fromPrefs();

    void setLkC_fromPrefs(String value);

    String getLikut_SwLikut_Bikoret();

    void setLikut_SwLikut_Bikoret(String value);

    String getLikutSwChangeMikum();

    void setLikutSwChangeMikum(String value);


    String getSwPikadonSpecial();

    void setSwPikadonSpecial(String value);

    String getPrtPikadon();

    void setPrtPikadon(String value);

    String getRef();

    void setRef(String value);


    String getMasofon_Print_End();

    void setMasofon_Print_End(String value);

    String getMasofon_SwPic();

    void setMasofon_SwPic(String value);

    String getSwPic271();

    void setSwPic271(String value);

    String getMesofon_270_SwNoChangeDate();

    void setMesofon_270_SwNoChangeDate(String value);

    String getMesofon_270_SwMustCar();

    void setMesofon_270_SwMustCar(String value);

    String getMesofon_271_SwMustCar();

    void setMesofon_271_SwMustCar(String value);

    String getMesofon_470_SwMustCar();

    void setMesofon_470_SwMustCar(String value);

    String getMesofon_270_SwShowSaleMhr();

    String getMesofon_470_AmaraM();

    void setMesofon_470_AmaraM(String value);

    void setMesofon_270_SwShowSaleMhr(String value);


    String getSwNoMhrTikun();

    void setSwNoMhrTikun(String value);

    /**
     * Unlike the other plain getters, this one takes a String argument, so callers must supply a
     * value even though they only want to read.
     */
    String getMesofon_270_SwInsMishtahim(String SwInsMishtahim);

    void setMesofon_270_SwInsMishtahim(String SwInsMishtahim);

    String getMesofon_670_SwMustSign();

    void setMesofon_670_SwMustSign(String value);

    String getMesofon_671_SwMustSign();

    void setMesofon_671_SwMustSign(String value);


    String getMesofon_SwMhrFrom652();

    void setMesofon_SwMhrFrom652(String value);


    String getMesofon_SwShort_Serial();

    void setMesofon_SwShort_Serial(String value);


    String getMesofon_SwAddPrt();

    void setMesofon_SwAddPrt(String value);

    String getMesofon_SwShowItra();

    void setMesofon_SwShowItra(String value);

    String getMesofon_Likut_AdminPassword();

    void setMesofon_Likut_AdminPassword(String value);

    String getMesofon_Likut_BlockCmt_Menael();

    void setMesofon_Likut_BlockCmt_Menael(String value);

    String getSwLoMhrUpDocs();

    void setSwLoMhrUpDocs(String value);


    String getEDI_SwMustSrika();

    void setEDI_SwMustSrika(String value);

    String getSwStop_OdefEDI();

    void setSwStop_OdefEDI(String value);

    String getSwMustSign_LkInvoice();

    void setSwMustSign_LkInvoice(String value);

    String getUser_SwAddPrt();

    void setUser_SwAddPrt(String value);


    String getMesofon_No216();

    void setMesofon_No216(String value);


    String getMesofon_SwAmara();

    void setMesofon_SwAmara(String value);


    String getMasofon_SwPrintLk();

    void setMasofon_SwPrintLk(String value);


    String getMesofion_271_Ref();

    void setMesofion_271_Ref(String value);

    /**
     * The setter takes a String but the getter returns int, so the stored text has to be converted
     * when read, as with getSwWork_With_Model.
     */
    int getMasofon_StokLocationChk();

    void setMasofon_StokLocationChk(String value);

    String getMesofon_Mikum_Amara();

    void setMesofon_Mikum_Amara(String value);

    String getMesofion_271_Ishur();

    void setMesofion_271_Ishur(String value);


    String getMasofon_NotShowQtyInConf250();

    void setMasofon_NotShowQtyInConf250(String value);

    String getMasofon_SwMustScan_Ishur250();

    void setMasofon_SwMustScan_Ishur250(String value);

    String getMasofon_SwScan_Mishtach();

    void setMasofon_SwScan_Mishtach(String value);

    String getMasofon_SwFullAsp();

    void setMasofon_SwFullAsp(String value);


    String getMesofon_Sfira_SwByMikum();

    void setMesofon_Sfira_SwByMikum(String value);

    String getMesofon_Sfira_MultiLines();

    void setMesofon_Sfira_MultiLines(String value);

    String getMesofon_Sfira_PassWord();

    void setMesofon_Sfira_PassWord(String value);

    String getMesofon_Sfira_AdminPassword();

    void setMesofon_Sfira_AdminPassword(String value);


    String getMesofion_250_HideKeyboard();

    void setMesofion_250_HideKeyboard(String value);


    String getMesofion_270_HideKeyboard();

    void setMesofion_270_HideKeyboard(String value);


    String getMesofion_216_Amara();

    void setMesofion_216_Amara(String value);

    String getMesofion_271_Amara();

    void setMesofion_271_Amara(String value);

    String getMesofion_470_Amara();

    void setMesofion_470_Amara(String value);


    /**
     * The only Mesofon Amara getter here that returns Boolean; its setter takes a String. The text
     * is turned into a boxed Boolean on read, and the null check that applies to getConnected
     * applies here too.
     */
    Boolean getMesofon_270_Amara();

    void setMesofon_270_Amara(String value);

    String getMesofon_650_Amara();

    void setMesofon_650_Amara(String value);

    String getMesofon_470Ishur_SwMustSign();

    void setMesofon_470Ishur_SwMustSign(String value);

    String getMesofon_470_SwIntegrated_PrtMishtach();

    void setMesofon_470_SwIntegrated_PrtMishtach(String value);

    String getMesofon_271_SwMustSign();

    void setMesofon_271_SwMustSign(String value);


    String getMesofon_270_ShowBegin();

    void setMesofon_270_ShowBegin(String value);

    String getMesofon_270_SpkEdi_Access();

    void setMesofon_270_SpkEdi_Access(String value);


    String getMesofon_416_SwPrtList();

    void setMesofon_416_SwPrtList(String value);


    String getMesofon_270_SwDefCmt();

    void setMesofon_270_SwDefCmt(String value);


    String getMesofon_270_SwMustSign();

    void setMesofon_270_SwMustSign(String value);


    String getMesofon_SwLikut();

    void setMesofon_SwLikut(String value);


    /**
     * A primitive boolean with no setter here, so it cannot be null and can only be read.
     */
    boolean getWorkWithVAT();


    void setMikumBarKod_SifBikoret(String value);

    String getMikumBarKod_SifBikoret();

    void setMesofion_250_schum_Bikoret(String value);

    String getMesofion_250_schum_Bikoret();

    /**
     * Takes the full login response in one call, unlike the single-value setters around it.
     */
    void setDataForOffline(LoginDTO response);

    /**
     * Returns void despite its get prefix, so any data it restores reaches callers only through
     * the other getters.
     */
    void getDataForOffline();

    /**
     * Takes a Long and answers with a boxed Boolean, checked against the list given to
     * setList_Block_PrtNosaf. Passing null or unboxing a null result would throw a
     * NullPointerException.
     */
    Boolean isPrtNosafIsBlocked(Long PrtNosaf);

    /**
     * Takes the whole block list as one String; there is no matching getter, and the list is only
     * queried one value at a time through isPrtNosafIsBlocked.
     */
    void setList_Block_PrtNosaf(String value);


    String getLikut_SwNoThreadSync();

    void setLikut_SwNoThreadSync(String value);


    void setMesofon_Mlay_SwWorkMikumType(String value);

    String getMesofon_Mlay_SwWorkMikumType();


    String getSwLikutUpdateLines();

    void setSwLikutUpdateLines(String value);

    /**
     * One of two PListStore setters with no getter here. The values they set can only be read
     * through other members, if at all.
     */
    void setPListStore_Mesofon_SwEDIMistach(String value);

    void setPListStore_270_Amara(String value);

    String getMesofon_SwEDIMistach();

    void setMesofon_SwEDIMistach(String value);

    String getSwLikutCloseMishtah();

    void setSwLikutCloseMishtah(String value);

    String getSwMustSign_SpkInvoice();

    void setSwMustSign_SpkInvoice(String value);

    String getMesofion_270_RedPoint_SwFromOved();

    void setMesofion_270_RedPoint_SwFromOved(String value);

    String getSwDefaultToCmt1();

    void setSwDefaultToCmt1(String value);

    String getMasofon_Sw250Lines_Tikun();

    void setMasofon_Sw250Lines_Tikun(String value);

    String getMasofon_Sw270Lines_Tikun();

    void setMasofon_Sw270Lines_Tikun(String value);

    String getMesofion_216_Ref();

    void setMesofion_216_Ref(String value);

    String getMesofion_216_Ref2();

    void setMesofion_216_Ref2(String value);

    String getSLine_Nm();

    void setSLine_Nm(String value);

    String getSColumn_Nm();

    void setSColumn_Nm(String value);

    String getSHeight_Nm();

    void setSHeight_Nm(String value);

    String getPosition_Struct_RTL();

    void setPosition_Struct_RTL(String value);

    /**
     * The location part lengths are ints on both sides, unlike most settings, so no parsing is
     * needed on read.
     */
    int getMesofon_MikumSLine_Len();

    void setMesofon_MikumSLine_Len(int value);

    int getMesofon_MikumSColumn_Len();

    void setMesofon_MikumSColumn_Len(int value);

    int getMesofon_MikumSHeight_Len();

    void setMesofon_MikumSHeight_Len(int value);

    void setSwWorkWithAlfaMikum(String value);

    String getSwWorkWithAlfaMikum();

    String getMesofon_SwLineRem270();

    void setMesofon_SwLineRem270(String value);

    String getMesofon_SwLineRem470();

    void setMesofon_SwLineRem470(String value);

    String getMesofon_EDI_ListTeuda();

    void setMesofon_EDI_ListTeuda(String value);

    String getSwBlockOverQty();

    void setMesofon_470_MustSiba(String value);

    String getMesofon_470_MustSiba();

    void setSwBlockOverQty(String value);

    String getMesofon_470_SwDefCmt();

    void setMesofon_470_SwDefCmt(String value);

    String getMesofon_Sfira_Cmt_Brera();

    void setMesofon_Sfira_Cmt_Brera(String value);

    void setMesofon_Sfira_Cmt_Max(String value);

    String getMesofon_Sfira_Cmt_Max();

    void setMesofon_271_Block_Days(String value);

    /**
     * The setter takes a String and the getter returns an int day count, so the text must be
     * numeric for the conversion on read to work.
     */
    int getMesofon_271_Block_Days();

    void setMesofon_SwNotShowQtyEdi(String value);

    String getMesofon_SwNotShowQtyEdi();

    void setMesofon_SwKlita_ByMishtach(String value);

    String getMesofon_SwKlita_ByMishtach();

    String getMesofon_CheckMhrPrintFormat();

    void setMesofon_CheckMhrPrintFormat(String value);

    String getMesofon_LikutDefCmt();

    void setMesofon_LikutDefCmt(String value);

    String getMesofon_Sfira_SwEnterCmt();

    void setMesofon_Sfira_SwEnterCmt(String value);

    void setMesofon_SwCloseMonth_V2(String value);

    /**
     * Like getMesofon_271_Block_Days, this returns int from a value set as a String.
     */
    int getMesofon_SwCloseMonth_V2();

    String getMesofon_416_PListStore();

    void setMesofon_416_PListStore(String value);

    void setMesofon_SwLineRem271(String value);

    String getMesofon_SwLineRem271();

    String getRememberLoginUser();

    void setRememberLoginUser(String value);

    /**
     * Typed int on both sides, while Mesofon_LikutSwPrt_Halufi further down is a String; the two
     * are separate members with separate types.
     */
    int getMesofon_SwPrtHalufi();

    void setMesofon_SwPrtHalufi(int value);

    String getSwShowVatInLines();

    void setSwShowVatInLines(String value);

    String getMesofon_LikutByEzor();

    void setMesofon_LikutByEzor(String value);

    String getMasofon_SwLikutIzunStockLocation();

    void setMasofon_SwLikutIzunStockLocation(String value);

    void setMesofon_LikutSwPrt_Halufi(String value);

    String getMesofon_LikutSwPrt_Halufi();

    void setMlay_MikumNumDigit(String value);

    String getMlay_MikumNumDigit();

    String getMesofon_SwCreateDocBikoret();

    void setMesofon_SwCreateDocBikoret(String value);

    void setMesofon_LikutChkBarKod(String value);

    String getMesofon_LikutChkBarKod();

    void setMesofon_LikutCreateDocType(String value);

    String getMesofon_LikutCreateDocType();

    void setMesofon_LikutAddMishtach(String value);

    String getMesofon_LikutAddMishtach();

    void setMesofon_LikutMustOved(String value);

    String getMesofon_LikutMustOved();

    void setMesofon_SwBegin416(String value);

    String getMesofon_SwBegin416();

    void setMesofon_LikutChkMikum(String value);

    String getMesofon_LikutChkMikum();

    String getMesofon_616_HefreshLikut_Status();

    void setMesofon_616_HefreshLikut_Status(String value);

    /**
     * A separate member from getMasofon_SwFullAsp despite the similar name. Match the exact name
     * when reading or writing, because each has its own setter.
     */
    String getMesofon_SwFullAspaka();

    void setMesofon_SwFullAspaka(String value);

    String getMesofon_SwShakil();

    void setMesofon_SwShakil(String value);

}
