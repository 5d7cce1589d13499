// Part of the stand-in for the ERP server: login (with the SMS code), session, companies, stores, menu, preferences, date, error log.
package erpstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static erpstub.ErpData.listAllows;
import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;

/** The entry flow: login, companies, stores, the menu, the preference tables the menu loads. */
final class LoginSetupHandlers {
    private static final String[] COMPANY_FIELDS = {"C", "Kod", "Nm", "Prt_Company", "Prt_CompanyNm", "Store",
            "Mhr", "MaxCmt", "SwMeshofonMuliLines", "RegisteredBusiness", "Tel"};

    private LoginSetupHandlers() {
    }

    static void register(Router r, ErpData d) {
        r.on("Organization/Login.aspx", "login", LoginSetupHandlers::login);
        r.on("Organization/Login.aspx", "logout", LoginSetupHandlers::logout);
        r.on("Organization/UserLoginKeepAlive.aspx", "execute", LoginSetupHandlers::keepAlive);
        r.on("Organization/SendSMS.aspx", "Check", LoginSetupHandlers::smsCheck);
        r.on("Organization/SendSMS.aspx", "execute", LoginSetupHandlers::smsSend);
        r.on("Organization/Companies.aspx", "table", LoginSetupHandlers::companies);
        r.on("Server/Combo/Store.aspx", "table", LoginSetupHandlers::stores);
        r.on("Menu/Menu_Iphone.aspx", "table", LoginSetupHandlers::menu);
        r.on("Prt/getParams.aspx", "table", c -> companyTable(c, "companyPrefs"));
        r.on("Mobile/PrmDoc.aspx", "table", c -> companyTable(c, "docPrefs"));
        r.on("Mobile/PrmSfira.aspx", "table", c -> companyTable(c, "stocktakingPrefs"));
        r.on("Mobile/GetDate.aspx", "execute", LoginSetupHandlers::serverDate);
        r.on("Erp/Sfira/SfiraDoc_Svg.aspx", "table", c -> tenantTable(c, "stocktakingCauses", "C", "Kod", "Nm"));
        r.on("Mobile/Doc271/Edi_ReturnType.aspx", "table", c -> tenantTable(c, "ediReturnTypes", "Kod", "Nm"));
        r.on("Errors/WriteError.aspx", "execute", LoginSetupHandlers::writeError);
    }

    // ---- login and session ----

    private static JsonObject loginError(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("SwErr", true);
        o.addProperty("ErrMessage", msg);
        return o;
    }

    /** The user with this login name (case-insensitive), or null. */
    private static JsonObject userByLogin(ErpData d, String login) {
        for (JsonObject u : d.rows("users")) {
            if (str(u, "Login").equalsIgnoreCase(login.trim())) {
                return u;
            }
        }
        return null;
    }

    /** The organisation sends one-time codes and this user logs in with them. */
    private static boolean smsLogin(ErpData d, JsonObject user) {
        return longOf(d.org(), "SwMasofonSMS", 0) == 1 && longOf(user, "SwSmsLogin", 0) == 1;
    }

    private static Object login(Call c) {
        JsonObject org = c.data.org();
        if (!str(org, "Org").equalsIgnoreCase(c.s("org"))) {
            return loginError("Incorrect organization code");
        }
        JsonObject user = userByLogin(c.data, c.s("username"));
        if (user == null) {
            return loginError("Wrong input");
        }
        boolean ok;
        if ("1".equals(c.s("SwPasswordSMSLk"))) {
            ok = smsLogin(c.data, user) && c.data.useSmsCode(user, c.p("password"));
        } else {
            ok = !smsLogin(c.data, user) && str(user, "Password").equals(c.p("password", ""));
        }
        if (!ok) {
            return loginError("Wrong input");
        }
        if (longOf(user, "SwBlocked", 0) == 1) {
            return loginError("User blocked to mesofon");
        }
        String device = c.has("deviceOpenUDID") ? c.s("deviceOpenUDID") : c.s("MobileNo");
        JsonObject session = c.data.openSession(user, device);

        JsonObject o = new JsonObject();
        o.addProperty("SwErr", false);
        o.addProperty("ErrMessage", "");
        o.addProperty("LkC", str(org, "LkC"));
        o.addProperty("SwSQL", str(org, "SwSQL"));
        o.addProperty("UserC", str(user, "UserC"));
        o.addProperty("UserCode", str(user, "UserCode"));
        o.addProperty("UserName", str(user, "UserName"));
        o.addProperty("LogC", str(session, "LogC"));
        o.addProperty("SessionID", session.get("SessionID").getAsLong());
        o.addProperty("SwBlockToBuyPrices", longOf(user, "SwBlockToBuyPrices", 0));
        o.addProperty("SwBlockToSalePrices", longOf(user, "SwBlockToSalePrices", 0));
        o.addProperty("Super", longOf(user, "Super", 0));
        o.addProperty("SwMurshe_RejectEDI", longOf(user, "SwMurshe_RejectEDI", 0));
        o.addProperty("SwLoMhrUpDocs", user.has("SwLoMhrUpDocs") ? str(user, "SwLoMhrUpDocs") : "1");
        o.addProperty("Mesofon_SwAddPrt", user.has("Mesofon_SwAddPrt") ? str(user, "Mesofon_SwAddPrt") : "0");
        o.addProperty("VersToUp", longOf(org, "VersToUp", 0));
        o.addProperty("DeviceNo", String.valueOf(c.data.deviceNo(device)));
        return o;
    }

    /** Ends the session; the app clears its tenant key only on Result "OK" (a string). */
    private static Object logout(Call c) {
        JsonObject o = new JsonObject();
        if (c.user() == null) {
            o.addProperty("Result", "Err");
            o.addProperty("Msg", "Unknown user");
            return o;
        }
        c.data.closeSession(c.p("LogC"));
        o.addProperty("Result", "OK");
        return o;
    }

    /** Answers raw text: the session's LogC, a new one when the server no longer knows it, "" for a stranger. */
    private static Object keepAlive(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return "";
        }
        JsonObject session = c.data.session(c.p("LogC"));
        if (session != null && str(session, "UserC").equals(str(user, "UserC"))) {
            return str(session, "LogC");
        }
        return str(c.data.openSession(user, c.s("Device_Id")), "LogC");
    }

    private static Object smsCheck(Call c) {
        JsonObject org = c.data.org();
        JsonObject o = new JsonObject();
        boolean orgOk = str(org, "Org").equalsIgnoreCase(c.s("org"));
        JsonObject user = orgOk ? userByLogin(c.data, c.s("username")) : null;
        o.addProperty("SwMasofonSMS", user != null && smsLogin(c.data, user) ? 1 : 0);
        if (orgOk) {
            o.addProperty("Lk", longOf(org, "LkC", 0));
        }
        return o;
    }

    /** Makes a code and hands it to the SMS gateway (here: kept in the outbox and printed). */
    private static Object smsSend(Call c) {
        JsonObject org = c.data.org();
        JsonObject o = new JsonObject();
        JsonObject user = str(org, "LkC").equals(c.s("Lk")) ? userByLogin(c.data, c.s("User")) : null;
        if (user == null || !smsLogin(c.data, user)) {
            o.addProperty("Result", false);
            o.addProperty("Msg", "Err_LoginKod");
            return o;
        }
        String phone = str(user, "Phone").trim();
        if (phone.isEmpty()) {
            o.addProperty("Result", false);
            o.addProperty("Msg", "Err_Pelefon");
            return o;
        }
        double minutes = org.has("SmsPass_ActiveMin") ? org.get("SmsPass_ActiveMin").getAsDouble() : 5;
        String code = c.data.newSmsCode(user, minutes);
        String text = "קוד הכניסה שלך: " + code;
        c.data.sendSms(phone, text, code);
        System.out.println("ERP stand-in SMS to " + phone + ": " + text);
        o.addProperty("Result", true);
        o.addProperty("Msg", "קוד נשלח לטלפון ***" + phone.substring(Math.max(0, phone.length() - 4)));
        o.addProperty("SmsPass_ActiveMin", minutes);
        o.addProperty("DisableSendAgain_Min", longOf(org, "DisableSendAgain_Min", 0));
        return o;
    }

    // ---- companies, stores, menu ----

    private static boolean contains(JsonObject row, String q) {
        return q == null || q.trim().isEmpty()
                || str(row, "Kod").contains(q.trim()) || str(row, "Nm").contains(q.trim());
    }

    private static void sortByKod(List<JsonObject> rows) {
        Collections.sort(rows, Comparator.comparingLong(r -> longOf(r, "Kod", 0)));
    }

    private static Object companies(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.error("Unknown user");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject co : c.data.rows("companies")) {
            if (listAllows(user, "Companies", str(co, "C")) && contains(co, c.p("q"))) {
                out.add(co);
            }
        }
        sortByKod(out);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject co : out) {
            rows.add(Call.pick(co, COMPANY_FIELDS));
        }
        return Call.table(rows, false);
    }

    /** The company's stores, those the user may use when UserC is sent (a super user's end with "no store"), up to TableRows rows. */
    private static Object stores(Call c) {
        if (!c.tenantOk()) {
            return Call.error("Unknown organization");
        }
        JsonObject user = null;
        if (c.has("UserC")) {
            user = c.user();
            if (user == null) {
                return Call.error("Unknown user");
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : c.data.rows("stores")) {
            if (str(st, "Company").equals(c.s("Company")) && contains(st, c.p("q"))
                    && (user == null || listAllows(user, "Stores", str(st, "C")))) {
                out.add(st);
            }
        }
        sortByKod(out);
        long max = c.l("TableRows", Long.MAX_VALUE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : out) {
            if (rows.size() >= max) {
                break;
            }
            rows.add(Call.pick(st, "C", "Kod", "Nm"));
        }
        if (rows.size() < max && user != null && longOf(user, "Super", 0) == 1) {
            // A super user may work with no store: a last row with an empty code, which the app takes as no store.
            JsonObject none = new JsonObject();
            none.addProperty("C", "");
            none.addProperty("Kod", "0");
            none.addProperty("Nm", "ללא סניף");
            rows.add(none);
        }
        return Call.table(rows, rows.size() < out.size());
    }

    /** The menu codes the user has in the company: the user's own list, else the company's. */
    private static Object menu(Call c) {
        JsonObject user = c.user();
        JsonObject company = c.company();
        if (user == null || company == null || !listAllows(user, "Companies", str(company, "C"))) {
            return Call.error("No menu for this user and company");
        }
        JsonElement codes = user.has("Menu") ? user.get("Menu") : company.get("Menu");
        List<JsonObject> rows = new ArrayList<>();
        if (codes != null) {
            for (JsonElement k : codes.getAsJsonArray()) {
                JsonObject row = new JsonObject();
                row.addProperty("Kod", k.getAsString());
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    // ---- preferences and look-up tables ----

    /** Rows of a per-company table: those of this company, and those that name none. */
    private static Object companyTable(Call c, String table) {
        if (!c.tenantOk() || c.company() == null) {
            return Call.error("Unknown organization or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : c.data.rows(table)) {
            if (!row.has("Company") || str(row, "Company").equals(c.s("Company"))) {
                JsonObject copy = row.deepCopy();
                copy.remove("Company");
                rows.add(copy);
            }
        }
        return Call.table(rows, false);
    }

    private static Object tenantTable(Call c, String table, String... fields) {
        if (!c.tenantOk()) {
            return Call.error("Unknown organization");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : c.data.rows(table)) {
            rows.add(Call.pick(row, fields));
        }
        return Call.table(rows, false);
    }

    /** The server's date, dd/MM/yyyy, in its own time zone (setting erpstub.timezone, else the host's); the app compares it with the device's. */
    private static Object serverDate(Call c) {
        if (!c.tenantOk()) {
            return Call.error("Unknown organization");
        }
        JsonObject o = new JsonObject();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        String zone = System.getProperty("erpstub.timezone");
        if (zone != null) {
            format.setTimeZone(TimeZone.getTimeZone(zone));
        }
        o.addProperty("Date", format.format(new Date()));
        return o;
    }

    private static Object writeError(Call c) {
        // the crash handler logs out before it writes the error, so a report may come with no key
        if (!c.tenantOk() && !c.s("Lk").isEmpty()) {
            return Call.error("Unknown organization");
        }
        if (c.s("Message").isEmpty()) {
            return Call.error("Message is missing");
        }
        JsonObject entry = new JsonObject();
        for (String f : new String[]{"MobileNo", "Usr", "Company", "Asp", "Message", "Prm"}) {
            entry.addProperty(f, c.s(f));
        }
        c.data.logError(entry);
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", "OK");
        return o;
    }
}
