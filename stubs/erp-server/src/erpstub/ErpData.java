// Part of the stand-in for the ERP server: the seed data, and what the server keeps in memory while it runs.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Every top-level array of the seed file is a table of rows; "organization" is the tenant. Rows
 * added, changed or deleted later get a revision number so the sync can send the changes.
 * Sessions, SMS codes, documents and the error log live only in memory. All access is
 * synchronized on this object.
 */
public final class ErpData {
    /** System property naming the seed file. */
    public static final String SEED_SETTING = "erpstub.seed";
    static final String DEFAULT_SEED = "stubs/erp-server/seed.json";

    private final JsonObject org;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Row -> {revision of last change, revision it was added at}. Seed rows are absent (0, 0). */
    private final Map<JsonObject, long[]> revisions = new IdentityHashMap<>();
    /** Deleted rows with the revision of their deletion, per table. */
    private final Map<String, List<Object[]>> deleted = new HashMap<>();
    private long revision = 0;

    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Long> devices = new HashMap<>();
    private final Map<String, Object[]> smsCodes = new HashMap<>();
    private final List<JsonObject> smsOutbox = new ArrayList<>();
    private final List<JsonObject> errorLog = new ArrayList<>();
    private final List<JsonObject> documents = new ArrayList<>();
    private final Map<String, Long> docNumbers = new HashMap<>();
    private final Map<String, long[]> syncMarks = new HashMap<>();
    private long nextLogC;
    private long nextSessionId = 1;
    private long nextMlayDocC = 1;
    private final SecureRandom random = new SecureRandom();

    private ErpData(JsonObject seed) {
        org = seed.getAsJsonObject("organization");
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    rows.add(r.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
        nextLogC = longOf(org, "FirstLogC", 1000);
    }

    /** Reads the seed from the file given, or else from the default places (see {@link #seedFile()}). */
    static ErpData load(String seedPath) throws IOException {
        File file = seedPath != null ? new File(seedPath) : seedFile();
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new ErpData(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /**
     * The seed file: the erpstub.seed setting, else stubs/erp-server/seed.json under the working
     * directory or one of its parents, else beside the compiled classes' project.
     */
    static File seedFile() throws IOException {
        String setting = System.getProperty(SEED_SETTING);
        if (setting != null) {
            return new File(setting);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, DEFAULT_SEED);
            if (f.isFile()) {
                return f;
            }
        }
        try {
            File dir = new File(ErpData.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, DEFAULT_SEED);
                if (f.isFile()) {
                    return f;
                }
            }
        } catch (Exception ignored) {
        }
        throw new IOException("Seed file not found; set -D" + SEED_SETTING + "=<path to seed.json>");
    }

    // ---- tables ----

    public synchronized JsonObject org() {
        return org;
    }

    /** A snapshot of a table's rows (empty when the seed has no such table). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> rows = tables.get(table);
        return rows == null ? new ArrayList<JsonObject>() : new ArrayList<>(rows);
    }

    /** The first row whose field has the given value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The name (Kod) of the item's unit: its Mida is the unit's C among the size units. */
    public String unitName(JsonObject item) {
        return str(find("sizeUnits", "C", str(item, "Mida")), "Kod");
    }

    /** The item's unit price fields: the content (Tchula units) and the measure the unit price is for (Mdr, one unit): price / Tchula x Mdr. */
    public void addUnitPrice(JsonObject row, JsonObject item) {
        double units = longOf(item, "CmtAmr", 0);
        row.addProperty("Tchula", units);
        row.addProperty("Mdr", units > 0 ? 1 : 0);
        row.addProperty("Tchula_Mida", unitName(item));
    }

    public synchronized void insert(String table, JsonObject row) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        rows.add(row);
        revision++;
        revisions.put(row, new long[]{revision, revision});
    }

    /** Sets a field of a row and marks the row changed. */
    public synchronized void set(JsonObject row, String field, JsonElement value) {
        row.add(field, value);
        revision++;
        long[] rev = revisions.get(row);
        if (rev == null) {
            revisions.put(row, new long[]{revision, 0});
        } else {
            rev[0] = revision;
        }
    }

    public synchronized void delete(String table, JsonObject row) {
        List<JsonObject> rows = tables.get(table);
        if (rows != null && rows.remove(row)) {
            revision++;
            revisions.remove(row);
            List<Object[]> gone = deleted.get(table);
            if (gone == null) {
                gone = new ArrayList<>();
                deleted.put(table, gone);
            }
            gone.add(new Object[]{row, revision});
        }
    }

    synchronized long revision() {
        return revision;
    }

    /** {last change, added at} of a live row; {0, 0} for an unchanged seed row. */
    synchronized long[] revisionOf(JsonObject row) {
        long[] rev = revisions.get(row);
        return rev == null ? new long[]{0, 0} : rev.clone();
    }

    /** Rows deleted after the given revision. */
    synchronized List<JsonObject> deletedSince(String table, long since) {
        List<JsonObject> out = new ArrayList<>();
        List<Object[]> gone = deleted.get(table);
        if (gone != null) {
            for (Object[] g : gone) {
                if ((Long) g[1] > since) {
                    out.add((JsonObject) g[0]);
                }
            }
        }
        return out;
    }

    /** The revision a device last finished syncing a table at, and the one its current pass began at. */
    synchronized long[] syncMark(String key) {
        long[] mark = syncMarks.get(key);
        if (mark == null) {
            mark = new long[]{0, 0};
            syncMarks.put(key, mark);
        }
        return mark;
    }

    // ---- sessions, devices, SMS ----

    synchronized JsonObject openSession(JsonObject user, String device) {
        JsonObject s = new JsonObject();
        s.addProperty("LogC", String.valueOf(nextLogC++));
        s.addProperty("SessionID", nextSessionId++);
        s.addProperty("UserC", str(user, "UserC"));
        s.addProperty("Device", device);
        s.addProperty("LastSeen", System.currentTimeMillis());
        sessions.put(s.get("LogC").getAsString(), s);
        return s;
    }

    /** The open session with this LogC (its LastSeen is renewed), or null. */
    synchronized JsonObject session(String logC) {
        JsonObject s = logC == null ? null : sessions.get(logC.trim());
        if (s != null) {
            s.addProperty("LastSeen", System.currentTimeMillis());
        }
        return s;
    }

    synchronized JsonObject closeSession(String logC) {
        return logC == null ? null : sessions.remove(logC.trim());
    }

    /** The device number the server gave this device, given on its first login. */
    synchronized long deviceNo(String deviceId) {
        Long no = devices.get(deviceId);
        if (no == null) {
            no = (long) devices.size() + 1;
            devices.put(deviceId, no);
        }
        return no;
    }

    /** Makes a new one-time login code for the user, valid for the given minutes. */
    synchronized String newSmsCode(JsonObject user, double minutes) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(str(user, "UserC"), new Object[]{code, System.currentTimeMillis() + (long) (minutes * 60000)});
        return code;
    }

    /** True once when the code is the user's current, unexpired one. */
    synchronized boolean useSmsCode(JsonObject user, String code) {
        Object[] c = smsCodes.get(str(user, "UserC"));
        if (c == null || code == null || !c[0].equals(code.trim()) || System.currentTimeMillis() > (Long) c[1]) {
            return false;
        }
        smsCodes.remove(str(user, "UserC"));
        return true;
    }

    /** What a real server would pass on to the SMS gateway. */
    synchronized void sendSms(String phone, String text, String code) {
        JsonObject sms = new JsonObject();
        sms.addProperty("Phone", phone);
        sms.addProperty("Text", text);
        sms.addProperty("Code", code);
        smsOutbox.add(sms);
    }

    /** The SMS messages "sent" so far (Phone, Text, Code), oldest first. */
    public synchronized List<JsonObject> smsOutbox() {
        return new ArrayList<>(smsOutbox);
    }

    synchronized void logError(JsonObject entry) {
        errorLog.add(entry);
    }

    public synchronized List<JsonObject> errorLog() {
        return new ArrayList<>(errorLog);
    }

    // ---- documents ----

    /**
     * Keeps a submitted document and numbers it per company and document type. The GUID is the
     * key: a second submission with a known GUID returns the stored document unchanged, which the
     * caller tells from a new one by {@code result != doc}.
     */
    public synchronized JsonObject saveDocument(String company, String docType, String guid, JsonObject doc) {
        if (guid != null && !guid.trim().isEmpty()) {
            JsonObject old = findDocument(guid);
            if (old != null) {
                return old;
            }
        }
        String key = company + "/" + docType;
        Long last = docNumbers.get(key);
        long number = last == null ? longOf(org, "FirstDocNumber", 1) : last + 1;
        docNumbers.put(key, number);
        doc.addProperty("Company", company);
        doc.addProperty("DocType", docType);
        doc.addProperty("GUID", guid == null ? "" : guid.trim());
        doc.addProperty("Doc", number);
        doc.addProperty("MlayDocC", nextMlayDocC++);
        documents.add(doc);
        return doc;
    }

    public synchronized JsonObject findDocument(String guid) {
        for (JsonObject d : documents) {
            if (str(d, "GUID").equals(guid.trim())) {
                return d;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> documents() {
        return new ArrayList<>(documents);
    }

    // ---- helpers ----

    /** A field as text: "" when absent or not a plain value. */
    static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static long longOf(JsonObject row, String field, long def) {
        try {
            return Long.parseLong(str(row, field).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** True when the row's array field holds the value, or the row has no such field. */
    static boolean listAllows(JsonObject row, String field, String value) {
        JsonElement e = row.get(field);
        if (e == null || !e.isJsonArray()) {
            return true;
        }
        JsonArray a = e.getAsJsonArray();
        for (JsonElement v : a) {
            if (v.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
