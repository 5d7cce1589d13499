// Part of the stand-in for the ERP server: one decoded request and the helpers handlers share.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

/**
 * A posted request with every form value already decrypted. A value the app sent as null (the
 * literal "null", not encrypted) reads as null.
 */
final class Call {
    final String path;
    final ErpData data;
    private final Map<String, String> params;

    Call(String path, Map<String, String> params, ErpData data) {
        this.path = path;
        this.params = params;
        this.data = data;
    }

    boolean has(String name) {
        return params.get(name) != null;
    }

    /** The value, or null when absent or sent as null. */
    String p(String name) {
        return params.get(name);
    }

    String p(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** The value trimmed, "" when absent. */
    String s(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    long l(String name, long def) {
        try {
            return Long.parseLong(s(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A form field that carries a JSON object as text (Data, LinesMikum, ...), or null. */
    JsonObject json(String name) {
        String v = p(name);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        JsonElement e = JsonParser.parseString(v);
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** True when Lk is the tenant's key. */
    boolean tenantOk() {
        return data.org().get("LkC").getAsString().equals(s("Lk"));
    }

    /** The signed-in user named by Lk and UserC, or null. */
    JsonObject user() {
        if (!tenantOk()) {
            return null;
        }
        return data.find("users", "UserC", s("UserC"));
    }

    /** The company named by the Company field, or null. */
    JsonObject company() {
        return data.find("companies", "C", s("Company"));
    }

    // ---- answers ----

    /** {"Table":[rows], "HasMoreRows":more} */
    static JsonObject table(List<JsonObject> rows, boolean more) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        o.add("Table", a);
        o.addProperty("HasMoreRows", more);
        return o;
    }

    /** The error answer the list and write readers take as a failure: no Table, Result false. */
    static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", false);
        o.addProperty("Msg", msg);
        o.addProperty("MsgToShow", msg);
        o.addProperty("errorMessage", msg);
        return o;
    }

    /** A copy of the row with only the named fields that the row has. */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                o.add(f, row.get(f).deepCopy());
            }
        }
        return o;
    }
}
