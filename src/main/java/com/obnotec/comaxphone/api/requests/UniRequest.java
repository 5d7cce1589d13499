/*
 * Builds the header and parameter maps for one backend POST and holds the logged-in session in
 * static fields that every request reads. Each constructor resolves the URL and adds the "Device"
 * header plus the DeviceType, MobileNumber, Version and IphoneC lines. The static create*
 * factories layer Lk and SwSQL, then UserC, then a store code under an endpoint-specific key on
 * top of that. The factories copy the statics when the request is built, so setupUserData must run
 * after login before any request carries credentials. The URL and both maps are exposed
 * package-privately for the code that sends the request.
 */
package com.obnotec.comaxphone.api.requests;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.responseDto.LoginDTO;
import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.objects.Project;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.util.HashMap;

public class UniRequest {
    public static final String DEVICE = "Mesofon_Android";
    public static Long LastTime = null;
    public static String LkC = "";
    public static String LogC = "";
    /**
     * Both price-block flags start at 1, so isBlockToBuyPrices and isBlockToSalePrices return true
     * until setupUserData replaces them.
     */
    public static Integer SwBlockToBuyPrices = 1;
    public static Integer SwBlockToSalePrices = 1;
    public static String SwSQL = "";
    public static String UserC = "";
    public static String UserCode = "";
    public static String UserName = "";
    public static Long sessionID = null;
    public static boolean isTestMode = false;
    public static boolean SwMurshe_RejectEDI = false;
    private static final boolean[][] access = new boolean[9][10];
    public static Supplier supplier = null;
    /**
     * Starts at 0, so isSuper is false until login sets the value to 1.
     */
    public static Integer Super = 0;
    public static String agent = null;
    public static Customer customer = null;
    public static String dep = null;
    public static String IphoneC = "";
    public static Product product = null;
    public static Project project = null;
    /**
     * Current store. While it is null, setupStoreC adds no store line at all, so the key is left
     * out rather than sent empty.
     */
    public static BranchEntity store = null;
    /**
     * Both maps are created lazily on the first add. After any constructor, the headers map holds
     * "Device" and the params map holds the device lines.
     */
    private HashMap<String, String> mHeadersMap;
    private HashMap<String, String> mParamsMap;
    private String url = null;
    public final String userAgent;

    static {
        for (int i = 0; i < access.length; i++) {
            for (int j = 0; j < access.length; j++) {
                access[i][j] = false;
            }
        }
    }

    /**
     * Appends the path to the base URL chosen by ServerChooser and adds no "cmd" parameter.
     */
    public UniRequest(String path) {
        this.url = ServerChooser.getUrl() + path;
        this.userAgent = ComaxPhoneApplication.getInstance().getUserAgent();
        addHeader("Device", "Ipad");
        addLine("DeviceType", DEVICE);
        addLine("MobileNumber", Utils.getUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
        addLine("Version", String.valueOf(Cache.getInstance().getCurrVer()));
        addLine("IphoneC", IphoneC);
    }

    public UniRequest(String path, String cmd) {
        this.url = ServerChooser.getUrl() + path;
        this.userAgent = ComaxPhoneApplication.getInstance().getUserAgent();
        addHeader("Device", "Ipad");
        addLine("DeviceType", DEVICE);
        addLine("MobileNumber", Utils.getUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
        addLine("Version", String.valueOf(Cache.getInstance().getCurrVer()));
        addLine("IphoneC", IphoneC);
        addParameter("cmd", cmd);
    }

    /**
     * Takes a complete URL and uses it as-is, bypassing ServerChooser.
     */
    public UniRequest(String url, String cmd, Boolean flag) {
        this.url = url;
        this.userAgent = ComaxPhoneApplication.getInstance().getUserAgent();
        addHeader("Device", "Ipad");
        addLine("DeviceType", DEVICE);
        addLine("MobileNumber", Utils.getUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
        addLine("Version", String.valueOf(Cache.getInstance().getCurrVer()));
        addLine("IphoneC", IphoneC);
        addParameter("cmd", cmd);
    }

    /**
     * Private builder used by the partner-server factories. When rami is true the path goes onto
     * the partner base URL, and the caller adds "cmd" afterwards.
     */
    private UniRequest(String path, boolean rami) {
        if (rami) {
            this.url = ServerChooser.getRamiUrl() + path;
        } else {
            this.url = ServerChooser.getUrl() + path;
        }
        this.userAgent = ComaxPhoneApplication.getInstance().getUserAgent();
        addHeader("Device", "Ipad");
        addLine("DeviceType", DEVICE);
        addLine("MobileNumber", Utils.getUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
        addLine("Version", String.valueOf(Cache.getInstance().getCurrVer()));
        addLine("IphoneC", IphoneC);
    }

    public static boolean isNoBranch() {
        return Cache.getInstance().getBranch() == null;
    }

    /**
     * A null name is silently ignored, and a repeated name overwrites the earlier value.
     */
    private void addHeader(String name, String value) {
        if (name != null) {
            if (this.mHeadersMap == null) {
                this.mHeadersMap = new HashMap<>();
            }
            this.mHeadersMap.put(name, value);
        }
    }

    private void addParameter(String name, String value) {
        if (name != null) {
            if (this.mParamsMap == null) {
                this.mParamsMap = new HashMap<>();
            }
            this.mParamsMap.put(name, value);
        }
    }

    HashMap<String, String> getHttpHeadersMap() {
        return this.mHeadersMap;
    }

    HashMap<String, String> getHttpParamsMap() {
        return this.mParamsMap;
    }

    String getUrl() {
        return this.url;
    }

    /**
     * Both branches store the value unchanged, so a null value still creates the key with a null
     * mapping. How that null is encoded is left to the sender.
     */
    public void addLine(String name, String value) {
        if (value != null) {
            addParameter(name, value);
        } else {
            addParameter(name, null);
        }
    }

    /**
     * The three statics default to "", so this returns true before setupUserData has run and
     * whenever any one of the three is empty.
     */
    public static boolean isNotLogged() {
        return TextUtils.isEmpty(LkC) || TextUtils.isEmpty(SwSQL) || TextUtils.isEmpty(UserC);
    }

    public static UniRequest createBasic(String path, String cmd) {
        UniRequest request = new UniRequest(path, cmd);
        request.addLine("Lk", LkC);
        request.addLine("SwSQL", SwSQL);
        return request;
    }

    /**
     * Has the same body as createRamiProcurementBasic, and both target the partner server.
     */
    public static UniRequest createBasicRami(String path, String cmd) {
        UniRequest request = new UniRequest(path, true);
        request.addParameter("cmd", cmd);
        request.addLine("Lk", LkC);
        request.addLine("SwSQL", SwSQL);
        return request;
    }

    public static UniRequest createRamiProcurementBasic(String path, String cmd) {
        UniRequest request = new UniRequest(path, true);
        request.addParameter("cmd", cmd);
        request.addLine("Lk", LkC);
        request.addLine("SwSQL", SwSQL);
        return request;
    }

    public static UniRequest createBasicUser(String path, String cmd) {
        UniRequest request = createBasic(path, cmd);
        request.addLine("UserC", UserC);
        return request;
    }

    public static UniRequest createBasicRamiUser(String path, String cmd) {
        UniRequest request = createBasicRami(path, cmd);
        request.addLine("UserC", UserC);
        return request;
    }

    public static UniRequest createRamiProcurementBasicUser(String path, String cmd) {
        UniRequest request = createRamiProcurementBasic(path, cmd);
        request.addLine("UserC", UserC);
        return request;
    }

    /**
     * The store-code factories differ only in the key they use: Prt_Store here, StoreC and Store
     * in the ones below. Each endpoint expects its own name for the same value.
     */
    public static UniRequest createStoreCAsPrt_Store(String path, String cmd) {
        UniRequest createBasicUser = createBasicUser(path, cmd);
        setupStoreC("Prt_Store", createBasicUser);
        return createBasicUser;
    }

    public static UniRequest createRamiStoreCAsPrt_Store(String path, String cmd) {
        UniRequest createRamiProcurementBasicUser = createRamiProcurementBasicUser(path, cmd);
        setupStoreC("Prt_Store", createRamiProcurementBasicUser);
        return createRamiProcurementBasicUser;
    }

    public static UniRequest createStoreCAsStoreC(String path, String cmd) {
        UniRequest createBasicUser = createBasicUser(path, cmd);
        setupStoreC("StoreC", createBasicUser);
        return createBasicUser;
    }

    public static UniRequest createStoreCAsStore(String path, String cmd) {
        UniRequest createBasicUser = createBasicUser(path, cmd);
        setupStoreC("Store", createBasicUser);
        return createBasicUser;
    }

    /**
     * Reads the static store once, so the null check and getC act on the same object.
     */
    private static void setupStoreC(String key, UniRequest uniRequest) {
        BranchEntity currentStore = store;
        if (currentStore != null) {
            uniRequest.addLine(key, currentStore.getC());
        }
    }

    /**
     * Copies the login reply into the statics and caches it for offline use first. Every later
     * factory call picks up these values, and each login replaces the previous session field by
     * field.
     */
    public static void setupUserData(LoginDTO loginDTO) {
        Cache.getInstance().setDataForOffline(loginDTO);
        LkC = loginDTO.getLkc();
        SwSQL = loginDTO.getSwSql();
        UserC = loginDTO.getUserC();
        UserCode = loginDTO.getUserCode();
        LogC = loginDTO.getLogC();
        SwBlockToBuyPrices = loginDTO.getBlockToBuyPrices();
        SwBlockToSalePrices = loginDTO.getBlockToSalePrices();
        Super = loginDTO.getaSuper();
        UserName = loginDTO.getUserName();
        IphoneC = loginDTO.getDeviceNo();
        SwMurshe_RejectEDI = loginDTO.isSwMurshe_RejectEDI();
        sessionID = loginDTO.getSessionID();
        Cache.getInstance().setLkC_fromPrefs(loginDTO.getLkc());
        Cache.getInstance().setVersToUp(loginDTO.getVersToUp());
        Cache.getInstance().setUser_SwAddPrt(loginDTO.getUser_SwAddPrt());
    }

    /**
     * Only the exact value 1 counts as true; 0 or 2, for example, return false. The two flags
     * below follow the same rule.
     */
    public static boolean isSuper() {
        return 1 == Super.intValue();
    }

    public static boolean isBlockToBuyPrices() {
        return 1 == SwBlockToBuyPrices.intValue();
    }

    public static boolean isBlockToSalePrices() {
        return 1 == SwBlockToSalePrices.intValue();
    }

    public static boolean isIsTestMode() {
        return isTestMode;
    }

    public static void setIsTestMode(boolean isTestMode) {
        UniRequest.isTestMode = isTestMode;
    }
}
