// Part of the stand-in for the ERP server: transfers, internal orders, packages and pallets.
package erpstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static erpstub.ErpData.str;
import static erpstub.StocktakingHandlers.at;
import static erpstub.StocktakingHandlers.item;

/** The pages of this area; the parts that need them add them here. */
final class InventoryHandlers {
    private InventoryHandlers() {
    }

    static void register(Router r, ErpData d) {
        // issue 20: item locations (itemLocations rows, see StocktakingHandlers)
        r.on("Mikum/ChangeMikum.aspx", "item", InventoryHandlers::itemAtLocation);
        r.on("Mikum/ChangeMikum.aspx", "execute", InventoryHandlers::moveItem);
        r.on("Packages/ChangeMikum_Package.aspx", "execute", InventoryHandlers::movePackage);
        r.on("Mikum/GetPrtByMikum.aspx", "table", InventoryHandlers::itemsAtLocation);
        r.on("Mikum/AddMikum_PrtList.aspx", "execute", InventoryHandlers::setItemsAtLocation);
        r.on("Mikum/AddMikum_PrtList.aspx", "delete_record", InventoryHandlers::removeItemFromLocation);
        r.on("Mikum/GetPrtListByMikum.aspx", "table", InventoryHandlers::locateItems);
        r.on("Erp/ChekMikum.aspx", "table", InventoryHandlers::locationExists);
        r.on("Mikum/DelPrtMikum.aspx", "execute", InventoryHandlers::emptyLocations);
        // issue 13 answers this page as well (the item card); whichever registers first serves it
        if (r.find("Mikum/GetMikumListByPrt.aspx", "table") == null) {
            r.on("Mikum/GetMikumListByPrt.aspx", "table", InventoryHandlers::itemLocations);
        }
    }

    // ---- issue 20: item locations ----

    private static JsonObject result(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", ok);
        o.addProperty("Msg", msg);
        return o;
    }

    private static double qty(JsonObject row) {
        return row.has("CmtInMikum") ? row.get("CmtInMikum").getAsDouble() : 0;
    }

    /** The item's row at the given place of the store, or null. */
    static JsonObject itemAt(Call c, String prt, String line, String column, String level) {
        for (JsonObject l : c.data.rows("itemLocations")) {
            if (str(l, "Prt").equals(prt) && at(l, c.s("Store"), line, column, level)) {
                return l;
            }
        }
        return null;
    }

    /** Mikum/ChangeMikum item: the item's quantity at the location (TotCmt) and its carton size (CmtAmr). */
    private static Object itemAtLocation(Call c) {
        JsonObject it = !c.tenantOk() ? null : item(c, c.s("PrtC"));
        JsonObject from = it == null ? null : itemAt(c, str(it, "C"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"));
        if (from == null) {
            return result(false, "הפריט לא משויך למיקום");
        }
        JsonObject o = result(true, "Ok");
        o.addProperty("TotCmt", qty(from));
        o.addProperty("CmtAmr", str(it, "CmtAmr"));
        return o;
    }

    /** Mikum/ChangeMikum execute: moves ToCmt of the item from its location to the To location. */
    private static Object moveItem(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("PrtC"));
        JsonObject from = it == null ? null : itemAt(c, str(it, "C"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"));
        if (from == null) {
            return result(false, "הפריט לא משויך למיקום");
        }
        double moved;
        try {
            moved = Double.parseDouble(c.s("ToCmt"));
        } catch (NumberFormatException e) {
            return result(false, "כמות לא תקינה");
        }
        if (moved <= 0 || moved > qty(from)) {
            return result(false, "כמות גדולה מהיתרה במיקום");
        }
        JsonObject to = itemAt(c, str(it, "C"), c.s("ToLine"), c.s("ToColumn"), c.s("ToHeight"));
        if (to == null) {
            to = new JsonObject();
            to.add("Prt", it.get("C").deepCopy());
            to.addProperty("Store", Long.parseLong(c.s("Store")));
            to.add("SugMikum", from.get("SugMikum") == null ? new JsonPrimitive(1) : from.get("SugMikum").deepCopy());
            to.addProperty("SLine", c.s("ToLine"));
            to.addProperty("SColumn", c.s("ToColumn"));
            to.addProperty("SHeight", c.s("ToHeight"));
            to.addProperty("MlayMax_mikum", 0);
            to.addProperty("MlayMin_mikum", 0);
            to.addProperty("CmtInMikum", 0);
            c.data.insert("itemLocations", to);
        }
        c.data.set(to, "CmtInMikum", new JsonPrimitive(qty(to) + moved));
        if (moved == qty(from)) {
            c.data.delete("itemLocations", from);
        } else {
            c.data.set(from, "CmtInMikum", new JsonPrimitive(qty(from) - moved));
        }
        return result(true, "Ok");
    }

    /** Packages/ChangeMikum_Package execute: the package (packageLocations, by Wbarkod) at the given location moves to the To location. */
    private static Object movePackage(Call c) {
        if (c.user() == null) {
            return result(false, "Unknown user");
        }
        for (JsonObject p : c.data.rows("packageLocations")) {
            if (str(p, "Wbarkod").equals(c.s("Wbarkod")) && at(p, c.s("Store"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"))) {
                c.data.set(p, "SLine", new JsonPrimitive(c.s("ToLine")));
                c.data.set(p, "SColumn", new JsonPrimitive(c.s("ToColumn")));
                c.data.set(p, "SHeight", new JsonPrimitive(c.s("ToHeight")));
                return result(true, "Ok");
            }
        }
        return result(false, "האריזה " + c.s("Wbarkod") + " לא נמצאה במיקום");
    }

    /** The store's itemLocations rows at the place named by SLine, SColumn, SHeight. */
    static List<JsonObject> rowsAt(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : c.data.rows("itemLocations")) {
            if (at(l, c.s("Store"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"))) {
                out.add(l);
            }
        }
        return out;
    }

    /** Mikum/GetPrtByMikum table: the items at the location with their quantity, sizes, limits and order. */
    private static Object itemsAtLocation(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : rowsAt(c)) {
            JsonObject o = Call.pick(l, "Cmt_Orech", "Cmt_Rochav", "Cmt_Gova", "Seder");
            o.add("C", l.get("Prt").deepCopy());
            o.addProperty("Cmt", qty(l));
            if (l.has("MlayMax_mikum")) {
                o.add("pMlayMax_mikum", l.get("MlayMax_mikum").deepCopy());
            }
            if (l.has("MlayMin_mikum")) {
                o.add("pMlayMin_mikum", l.get("MlayMin_mikum").deepCopy());
            }
            rows.add(o);
        }
        return Call.table(rows, false);
    }

    private static void setNumber(Call c, JsonObject row, String field, JsonObject from, String fromField) {
        String v = str(from, fromField).trim();
        if (!v.isEmpty()) {
            try {
                c.data.set(row, field, new JsonPrimitive(Double.parseDouble(v)));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Mikum/AddMikum_PrtList execute: puts the Data items at the location with their values
     * (SwOnlyShiuchPrt=1: only links them); SwDelLastMikum or SwDellShiuchimNosafim = 1 takes them off
     * their other locations in the store.
     */
    private static Object setItemsAtLocation(Call c) {
        JsonObject data = c.json("Data");
        if (c.user() == null || data == null || !data.has("Table")) {
            return result(false, "Bad request");
        }
        boolean onlyLink = "1".equals(c.s("SwOnlyShiuchPrt"));
        boolean dropOthers = "1".equals(c.s("SwDelLastMikum")) || "1".equals(c.s("SwDellShiuchimNosafim"));
        for (JsonElement e : data.getAsJsonArray("Table")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject it = item(c, str(line, "Prt"));
            if (it == null) {
                return result(false, "פריט לא קיים " + str(line, "Prt"));
            }
            if (dropOthers) {
                for (JsonObject l : c.data.rows("itemLocations")) {
                    if (str(l, "Prt").equals(str(it, "C")) && str(l, "Store").equals(c.s("Store"))
                            && !at(l, c.s("Store"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"))) {
                        c.data.delete("itemLocations", l);
                    }
                }
            }
            JsonObject row = itemAt(c, str(it, "C"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"));
            if (row == null) {
                row = new JsonObject();
                row.add("Prt", it.get("C").deepCopy());
                row.addProperty("Store", Long.parseLong(c.s("Store")));
                row.addProperty("SugMikum", 1);
                row.addProperty("SLine", c.s("SLine"));
                row.addProperty("SColumn", c.s("SColumn"));
                row.addProperty("SHeight", c.s("SHeight"));
                row.addProperty("MlayMax_mikum", 0);
                row.addProperty("MlayMin_mikum", 0);
                row.addProperty("CmtInMikum", 0);
                c.data.insert("itemLocations", row);
            }
            if (!onlyLink) {
                setNumber(c, row, "CmtInMikum", line, "Cmt");
                setNumber(c, row, "Cmt_Orech", line, "Cmt_Orech");
                setNumber(c, row, "Cmt_Rochav", line, "Cmt_Rochav");
                setNumber(c, row, "Cmt_Gova", line, "Cmt_Gova");
                setNumber(c, row, "MlayMax_mikum", line, "pMlayMax_mikum");
                setNumber(c, row, "MlayMin_mikum", line, "pMlayMin_mikum");
                setNumber(c, row, "Seder", line, "Seder");
            }
        }
        return result(true, "OK");
    }

    /** Mikum/AddMikum_PrtList delete_record: takes the item off the location. */
    private static Object removeItemFromLocation(Call c) {
        JsonObject row = c.user() == null ? null : itemAt(c, c.s("Prt"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"));
        if (row == null) {
            return result(false, "הפריט לא משויך למיקום");
        }
        c.data.delete("itemLocations", row);
        return result(true, "OK");
    }

    /** Mikum/GetPrtListByMikum table: the items at the location with their quantity there; Params.SugMikum is the location's kind. */
    private static Object locateItems(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        String kind = "";
        for (JsonObject l : c.data.rows("locations")) {
            if (at(l, c.s("Store"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"))) {
                kind = str(l, "SugMikum");
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : rowsAt(c)) {
            JsonObject it = item(c, str(l, "Prt"));
            if (it != null) {
                JsonObject o = new JsonObject();
                o.addProperty("PrtC", str(it, "C"));
                o.addProperty("BarKod", str(it, "BarKod"));
                o.addProperty("Nm", str(it, "PrtNm"));
                o.addProperty("Itra", String.valueOf(qty(l)));
                o.addProperty("Prt_Halufi", str(it, "Prt_Halufi"));
                rows.add(o);
                kind = kind.isEmpty() ? str(l, "SugMikum") : kind;
            }
        }
        JsonObject params = new JsonObject();
        params.addProperty("SugMikum", kind);
        JsonObject o = Call.table(rows, false);
        o.add("Params", params);
        return o;
    }

    /** Mikum/GetMikumListByPrt table: the item's locations in the store; Params describe the item and its stock. */
    private static Object itemLocations(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("Prt"));
        if (it == null) {
            return Call.error("פריט לא קיים");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : c.data.rows("itemLocations")) {
            if (str(l, "Prt").equals(str(it, "C")) && str(l, "Store").equals(c.s("Store"))) {
                rows.add(Call.pick(l, "SugMikum", "SLine", "SColumn", "SHeight", "MlayMax_mikum", "MlayMin_mikum", "CmtInMikum"));
            }
        }
        JsonObject params = new JsonObject();
        params.addProperty("PrtKod", str(it, "Kod"));
        params.addProperty("PrtBarKod", str(it, "BarKod"));
        params.addProperty("PrtNm", str(it, "PrtNm"));
        params.addProperty("PrtHalufi", str(it, "Prt_Halufi"));
        params.addProperty("CmtAmr", str(it, "CmtAmr"));
        params.addProperty("CmtMlay", StocktakingHandlers.stock(it, c.s("Store")));
        params.addProperty("SwShowItra", 1);
        JsonObject o = Call.table(rows, false);
        o.add("Params", params);
        return o;
    }

    /** Erp/ChekMikum table: res true when the store has the location (in locations or holding items). */
    private static Object locationExists(Call c) {
        boolean found = c.user() != null && !rowsAt(c).isEmpty();
        for (JsonObject l : c.data.rows("locations")) {
            found |= c.user() != null && at(l, c.s("Store"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("res", found);
        return o;
    }

    /** Mikum/DelPrtMikum execute: takes every item off each location of MikumData's Table. */
    private static Object emptyLocations(Call c) {
        JsonObject data = c.json("MikumData");
        if (c.user() == null || data == null || !data.has("Table")) {
            return result(false, "Bad request");
        }
        for (JsonElement e : data.getAsJsonArray("Table")) {
            JsonObject loc = e.getAsJsonObject();
            for (JsonObject l : c.data.rows("itemLocations")) {
                if (at(l, c.s("Store"), str(loc, "SLine"), str(loc, "SColumn"), str(loc, "SHeight"))) {
                    c.data.delete("itemLocations", l);
                }
            }
        }
        return result(true, "OK");
    }
}
