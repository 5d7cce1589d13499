// Part of the stand-in for the ERP server: stocktaking counts and requests.
package erpstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;

/**
 * The pages of this area. Locations ("locations": C is
 * the MikumC, Store, SLine, SColumn, SHeight, SugMikum, SwSfira 1 = to be counted) hold items
 * through "itemLocations" rows (Prt, Store and the same SLine, SColumn, SHeight).
 */
final class StocktakingHandlers {
    private StocktakingHandlers() {
    }

    static void register(Router r, ErpData d) {
        // stocktaking by location
        r.on("Mikum/MikumSfira.aspx", "table", StocktakingHandlers::locationsToCount);
        r.on("Mikum/AddingDeletingItemsFromLocations.aspx", "table", StocktakingHandlers::itemsInLocation);
        r.on("Mikum/AddingDeletingItemsFromLocations.aspx", "execute", StocktakingHandlers::addRemoveItems);
        // stocktaking by package (a work order's filled package, as LogisticsHandlers keeps them)
        if (r.find("Production/WorkOrder_Lines.aspx", "Check") == null) {
            r.on("Production/WorkOrder_Lines.aspx", "Check", StocktakingHandlers::workOrderLine);
        }
        r.on("Production/Sfira_Package/Write.aspx", "execute", StocktakingHandlers::writePackageCount);
        // stocktaking requests
        r.on("Erp/Sfira/BakashotSfira/BakashotSfira.aspx", "table", StocktakingHandlers::requests);
        r.on("Erp/Sfira/BakashotSfira/BakashotSfira.aspx", "item", StocktakingHandlers::requestItems);
        r.on("Erp/Sfira/BakashotSfira/BakashotSfira.aspx", "update_record", StocktakingHandlers::releaseRequest);
        r.on("Erp/Sfira/BakashotSfira/CloseBakasha.aspx", "execute", StocktakingHandlers::closeRequest);
        if (r.find("Prt/ItemBalanceByStore.aspx", "table") == null) {
            r.on("Prt/ItemBalanceByStore.aspx", "table", StocktakingHandlers::balanceByStore);
        }
    }

    // ---- locations, shared with the location pages of InventoryHandlers ----

    static JsonObject item(Call c, String prtC) {
        return c.data.find("items", "C", prtC.trim());
    }

    /** The item's stock in the store ("Stock" per store C), 0 when none. */
    static double stock(JsonObject item, String store) {
        JsonObject s = item.has("Stock") && item.get("Stock").isJsonObject() ? item.getAsJsonObject("Stock") : null;
        return s != null && s.has(store) ? s.get(store).getAsDouble() : 0;
    }

    /** The store's location with this MikumC, or null. */
    static JsonObject location(Call c, String mikumC) {
        for (JsonObject l : c.data.rows("locations")) {
            if (str(l, "C").equals(mikumC.trim()) && str(l, "Store").equals(c.s("Store"))) {
                return l;
            }
        }
        return null;
    }

    /** A location part as typed or scanned: "01" and "1" are the same place. */
    static String part(String v) {
        String t = v == null ? "" : v.trim();
        return t.matches("\\d+") ? t.replaceFirst("^0+(?=.)", "") : t;
    }

    static boolean at(JsonObject row, String store, String line, String column, String level) {
        return str(row, "Store").equals(store) && part(str(row, "SLine")).equals(part(line))
                && part(str(row, "SColumn")).equals(part(column)) && part(str(row, "SHeight")).equals(part(level));
    }

    /** The item-location rows at the location. */
    static List<JsonObject> links(Call c, JsonObject loc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : c.data.rows("itemLocations")) {
            if (at(l, str(loc, "Store"), str(loc, "SLine"), str(loc, "SColumn"), str(loc, "SHeight"))) {
                out.add(l);
            }
        }
        return out;
    }

    /** Puts the item at the location (a new itemLocations row numbered after the others). */
    static JsonObject link(Call c, JsonObject loc, JsonObject item, double qty) {
        long next = 1;
        for (JsonObject l : c.data.rows("itemLocations")) {
            next = Math.max(next, longOf(l, "C", 0) + 1);
        }
        JsonObject row = Call.pick(loc, "Store", "SugMikum", "SLine", "SColumn", "SHeight");
        row.addProperty("C", next);
        row.add("Prt", item.get("C").deepCopy());
        row.addProperty("MlayMax_mikum", 0);
        row.addProperty("MlayMin_mikum", 0);
        row.addProperty("CmtInMikum", qty);
        c.data.insert("itemLocations", row);
        return row;
    }

    private static JsonObject result(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", ok);
        o.addProperty("Msg", msg);
        return o;
    }

    /** Mikum/MikumSfira table: the store's locations marked to be counted, with what each holds (Itra). */
    private static Object locationsToCount(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : c.data.rows("locations")) {
            if (str(l, "Store").equals(c.s("Store")) && "1".equals(str(l, "SwSfira"))) {
                JsonObject o = Call.pick(l, "SLine", "SColumn", "SHeight", "SugMikum");
                o.add("MikumC", l.get("C").deepCopy());
                double held = 0;
                for (JsonObject in : links(c, l)) {
                    held += in.has("CmtInMikum") ? in.get("CmtInMikum").getAsDouble() : 0;
                }
                o.addProperty("Itra", held);
                rows.add(o);
            }
        }
        return Call.table(rows, false);
    }

    /** Mikum/AddingDeletingItemsFromLocations table: the items at the location, their store stock and whether they have another location. */
    private static Object itemsInLocation(Call c) {
        JsonObject loc = c.user() == null ? null : location(c, c.s("MikumC"));
        if (loc == null) {
            return Call.error("Unknown location");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : links(c, loc)) {
            JsonObject it = item(c, str(l, "Prt"));
            if (it == null) {
                continue;
            }
            int elsewhere = 0;
            for (JsonObject other : c.data.rows("itemLocations")) {
                if (other != l && str(other, "Prt").equals(str(l, "Prt")) && str(other, "Store").equals(c.s("Store"))) {
                    elsewhere++;
                }
            }
            JsonObject o = Call.pick(it, "PrtNm", "BarKod");
            o.add("Prt", it.get("C").deepCopy());
            o.addProperty("ItraStore", stock(it, c.s("Store")));
            o.addProperty("MikumPrt_C", longOf(l, "C", 0));
            o.addProperty("SwShiuchNosaf", elsewhere);
            rows.add(o);
        }
        return Call.table(rows, false);
    }

    /** Mikum/AddingDeletingItemsFromLocations execute: takes the ListToDel items off the location and puts the ListToAdd items on it. */
    private static Object addRemoveItems(Call c) {
        JsonObject loc = c.user() == null ? null : location(c, c.s("MikumC"));
        if (loc == null) {
            return result(false, "מיקום לא קיים");
        }
        for (String prt : c.s("ListToDel").split(",")) {
            for (JsonObject l : links(c, loc)) {
                if (!prt.trim().isEmpty() && str(l, "Prt").equals(prt.trim())) {
                    c.data.delete("itemLocations", l);
                }
            }
        }
        for (String prt : c.s("ListToAdd").split(",")) {
            JsonObject it = prt.trim().isEmpty() ? null : item(c, prt);
            if (it != null) {
                link(c, loc, it, 0);
            }
        }
        return result(true, "OK");
    }

    /** Prt/ItemBalanceByStore table: the item's stock per store of the company (Store narrows it to one). */
    private static Object balanceByStore(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("PrtC"));
        if (it == null) {
            return Call.error("Unknown item");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : c.data.rows("stores")) {
            if (str(st, "Company").equals(c.s("Company")) && (!c.has("Store") || str(st, "C").equals(c.s("Store")))) {
                JsonObject o = Call.pick(st, "C", "Kod", "Nm");
                o.addProperty("Cmt", stock(it, str(st, "C")));
                rows.add(o);
            }
        }
        return Call.table(rows, false);
    }

    // ---- stocktaking by package ----

    /** Production/WorkOrder_Lines Check: the package of the work order with this barcode: its item, line and quantity. */
    private static Object workOrderLine(Call c) {
        for (JsonObject line : c.data.rows("workOrderLines")) {
            if (str(line, "Company").equals(c.s("Company")) && str(line, "PlastonBarKod").equals(c.s("PlastonBarKod"))
                    && str(line, "workOrderCode").equals(c.s("workOrderCode"))) {
                JsonObject o = Call.pick(line, "ItemId", "WorkOrderLinesC", "PlastoneQuantity", "WorkOrder");
                o.addProperty("Result", true);
                o.addProperty("Msg", "");
                return o;
            }
        }
        return Call.error("לא נמצא פלסטון " + c.s("PlastonBarKod"));
    }

    /** Production/Sfira_Package/Write execute: keeps the count of known packages and numbers it; a GUID sent again keeps its number. */
    private static Object writePackageCount(Call c) {
        JsonObject data = c.json("Data");
        if (c.user() == null || c.company() == null || data == null || !data.has("Table")) {
            return Call.error("Bad request");
        }
        for (com.google.gson.JsonElement e : data.getAsJsonArray("Table")) {
            String lineC = str(e.getAsJsonObject(), "WorkOrder_LinesC");
            if (c.data.find("workOrderLines", "WorkOrderLinesC", lineC) == null) {
                return Call.error("אריזה לא קיימת " + lineC);
            }
        }
        JsonObject params = data.has("Params") ? data.getAsJsonObject("Params") : new JsonObject();
        JsonObject doc = new JsonObject();
        doc.add("Params", params.deepCopy());
        doc.add("Table", data.get("Table").deepCopy());
        JsonObject kept = c.data.saveDocument(c.s("Company"), "SfiraPackage", str(params, "GUID"), doc);
        return docAnswer(kept, kept == doc);
    }

    static JsonObject docAnswer(JsonObject kept, boolean isNew) {
        JsonObject o = result(true, isNew ? "OK" : "DocReg => התעודה קיימת");
        o.addProperty("Doc", str(kept, "Doc"));
        return o;
    }

    // ---- stocktaking requests ("stocktakingRequests": Status 0 open, 1 taken by TakenBy, 2 closed) ----

    private static JsonObject request(Call c) {
        JsonObject q = c.data.find("stocktakingRequests", "C", c.s("BakashatSfiraC"));
        return q != null && str(q, "Company").equals(c.s("Company")) && str(q, "Store").equals(c.s("Store")) ? q : null;
    }

    /** BakashotSfira table: the store's requests not yet closed. */
    private static Object requests(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : c.data.rows("stocktakingRequests")) {
            if (str(q, "Company").equals(c.s("Company")) && str(q, "Store").equals(c.s("Store")) && !"2".equals(str(q, "Status"))) {
                rows.add(Call.pick(q, "C", "Kod", "Dt", "NmGroup", "SfiraGroupC", "SvgSfira", "SwUpd_MlayTifuli"));
            }
        }
        return Call.table(rows, false);
    }

    /** BakashotSfira item: the request's items, and the request taken by the user; none when another user has it. */
    private static Object requestItems(Call c) {
        JsonObject q = c.user() == null ? null : request(c);
        if (q == null) {
            return Call.error("Unknown request");
        }
        List<JsonObject> rows = new ArrayList<>();
        if ("1".equals(str(q, "Status")) && !str(q, "TakenBy").equals(c.s("UserC")) || "2".equals(str(q, "Status"))) {
            return Call.table(rows, false);
        }
        c.data.set(q, "Status", new com.google.gson.JsonPrimitive("1"));
        c.data.set(q, "TakenBy", new com.google.gson.JsonPrimitive(c.s("UserC")));
        for (com.google.gson.JsonElement prt : q.getAsJsonArray("Items")) {
            JsonObject it = item(c, prt.getAsString());
            if (it != null) {
                rows.add(Call.pick(it, "C", "PrtNm", "BarKod"));
            }
        }
        return Call.table(rows, false);
    }

    /** BakashotSfira update_record: the user leaves the request; it is open again. */
    private static Object releaseRequest(Call c) {
        JsonObject q = c.user() == null ? null : request(c);
        if (q == null) {
            return result(false, "Unknown request");
        }
        c.data.set(q, "Status", new com.google.gson.JsonPrimitive("0"));
        c.data.set(q, "TakenBy", new com.google.gson.JsonPrimitive(""));
        return result(true, "OK");
    }

    /** CloseBakasha execute: keeps the counts as a numbered document and closes the request. */
    private static Object closeRequest(Call c) {
        JsonObject q = c.user() == null ? null : request(c);
        JsonObject data = c.json("Data");
        if (q == null || data == null || !data.has("Table")) {
            return result(false, "בקשת ספירה לא קיימת");
        }
        JsonObject params = data.has("Params") ? data.getAsJsonObject("Params") : new JsonObject();
        JsonObject doc = new JsonObject();
        doc.addProperty("BakashatSfiraC", c.s("BakashatSfiraC"));
        doc.addProperty("SfiraGroupC", c.s("SfiraGroupC"));
        doc.addProperty("Store", c.s("Store"));
        doc.add("Params", params.deepCopy());
        doc.add("Table", data.get("Table").deepCopy());
        JsonObject kept = c.data.saveDocument(c.s("Company"), "BakashatSfira", str(params, "GUID"), doc);
        c.data.set(q, "Status", new com.google.gson.JsonPrimitive("2"));
        return docAnswer(kept, kept == doc);
    }
}
