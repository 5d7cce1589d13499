// Part of the stand-in for the ERP server: transfers, internal orders, packages and pallets.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;
import static erpstub.StocktakingHandlers.at;

/** The pages of this area. */
final class InventoryHandlers {
    private InventoryHandlers() {
    }

    static void register(Router r, ErpData d) {
        // item locations (itemLocations rows, see StocktakingHandlers)
        r.on("Mikum/ChangeMikum.aspx", "item", InventoryHandlers::itemAtLocation);
        r.on("Mikum/ChangeMikum.aspx", "execute", c -> orElse(moveItem(c), () -> LogisticsHandlers.locationQtyMove(c)));
        r.on("Packages/ChangeMikum_Package.aspx", "execute", InventoryHandlers::movePackage);
        r.on("Mikum/GetPrtByMikum.aspx", "table", InventoryHandlers::itemsAtLocation);
        r.on("Mikum/AddMikum_PrtList.aspx", "execute", InventoryHandlers::setItemsAtLocation);
        r.on("Mikum/AddMikum_PrtList.aspx", "delete_record", InventoryHandlers::removeItemFromLocation);
        r.on("Mikum/GetPrtListByMikum.aspx", "table", InventoryHandlers::locateItems);
        r.on("Erp/ChekMikum.aspx", "table", c -> orElse(locationExists(c), () -> LogisticsHandlers.locationExists(c)));
        r.on("Mikum/DelPrtMikum.aspx", "execute", InventoryHandlers::emptyLocations);
        // ItemsHandlers answers this page as well (the item card); whichever registers first serves it
        if (r.find("Mikum/GetMikumListByPrt.aspx", "table") == null) {
            r.on("Mikum/GetMikumListByPrt.aspx", "table", InventoryHandlers::itemLocations);
        }
        // transfers between stores, transfer approvals, internal and combined orders
        shared(r, "Server/Combo/Store_Zahian.aspx", "table", InventoryHandlers::targetStores);
        shared(r, "Erp/OpenOrdersLines.aspx", "table", InventoryHandlers::orderLines);
        shared(r, "Server/Combo/PrtSidra.aspx", "table", InventoryHandlers::itemBatches);
        shared(r, "Erp/ChangeBet_Store.aspx", "table", InventoryHandlers::ordersBetweenStores);
        shared(r, "Erp/ChangeBet_Store.aspx", "item", InventoryHandlers::packagesOfOrders);
        shared(r, "Erp/ChangeBet_Store.aspx", "execute", InventoryHandlers::transferPackages);
        shared(r, "Mobile/GetIshurDocs.aspx", "table", c -> transfersToApprove(c, false));
        shared(r, "Downloads/Doc/GetIshurDocs_Marlog.aspx", "table", c -> transfersToApprove(c, true));
        shared(r, "Erp/Doc470/Doc470_Lines.aspx", "table", InventoryHandlers::transferLines);
        shared(r, "Mobile/IshurDoc.aspx", "execute", InventoryHandlers::approveTransfer);
        shared(r, "Prt/GetPrtItraInStore.aspx", "table", InventoryHandlers::balanceInStores);
        shared(r, "Prt/GetPrtItraAndMcrInStore.aspx", "table", InventoryHandlers::itemsByBalance);
        shared(r, "Erp/Doc416/Write.aspx", "execute", InventoryHandlers::writeInternalOrder);
        shared(r, "Erp/Azmanot_Meshulav.aspx", "item", InventoryHandlers::combinedOrderItem);
        shared(r, "Erp/Azmanot_Meshulav.aspx", "SaveCmtHzm", InventoryHandlers::saveCombinedOrder);
    }

    // ---- transfers between stores, transfer approvals, internal and combined orders ----

    /** Pages that other areas may serve too (the generic document writer, the approval lists) are taken once. */
    private static void shared(Router r, String path, String cmd, Router.Handler h) {
        if (r.find(path, cmd) == null) {
            r.on(path, cmd, h);
        }
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", msg);
        return o;
    }

    private static JsonObject item(Call c, String prtC) {
        JsonObject it = c.data.find("items", "C", prtC);
        JsonObject co = c.company();
        return it != null && co != null && str(it, "Prt_Company").equals(str(co, "Prt_Company")) ? it : null;
    }

    private static double stock(JsonObject item, String store) {
        JsonElement s = item == null ? null : item.get("Stock");
        if (s == null || !s.isJsonObject() || !s.getAsJsonObject().has(store)) {
            return 0;
        }
        return s.getAsJsonObject().get(store).getAsDouble();
    }

    private static boolean ourCompany(Call c, JsonObject row) {
        return str(row, "Company").equals(c.s("Company"));
    }

    /** The company's other stores a transfer can go to (Kod, Nm, C), filtered by q. */
    private static Object targetStores(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : c.data.rows("stores")) {
            if (ourCompany(c, st) && !str(st, "C").equals(c.s("Store"))
                    && (c.s("q").isEmpty() || str(st, "Nm").contains(c.s("q")) || str(st, "Kod").equals(c.s("q")))) {
                rows.add(Call.pick(st, "C", "Kod", "Nm"));
            }
        }
        return Call.table(rows, false);
    }

    /** A transfer written between two stores waits at the target store for approval (the mobile document writer calls this with the kept document). */
    static void incomingTransfer(Call c, JsonObject doc) {
        JsonObject t = new JsonObject();
        t.addProperty("Counter", str(doc, "MlayDocC"));
        t.addProperty("Doc", str(doc, "Doc"));
        t.addProperty("Company", c.s("Company"));
        t.addProperty("FromStore", c.s("Store"));
        t.addProperty("ToStore", c.s("Store_GetMlay").isEmpty() ? c.s("StoreNegdi") : c.s("Store_GetMlay"));
        t.addProperty("DateDoc", c.s("DateDoc"));
        t.addProperty("Remarks", c.s("DocRemarks"));
        t.addProperty("Ref", c.s("Ref"));
        JsonObject user = c.user();
        t.addProperty("ByUserNm", str(user, "UserName"));
        JsonArray lines = new JsonArray();
        int n = 1;
        for (JsonElement e : c.json("Data").getAsJsonArray("Table")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("C", longOf(doc, "MlayDocC", 0) * 1000 + n);
            line.addProperty("Line", n++);
            line.addProperty("PrtC", str(l, "Prt"));
            line.addProperty("Cmt", l.get("Cmt").getAsDouble());
            lines.add(line);
        }
        t.add("Lines", lines);
        c.data.insert("transfers470", t);
    }

    /** Lines of an open order of the store, by its number (this year) or its C. */
    private static Object orderLines(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : c.data.rows("storeOrders")) {
            boolean byDoc = c.has("OrderDoc") && str(o, "Doc").equals(c.s("OrderDoc"))
                    && (!o.has("Year") || str(o, "Year").equals(c.s("OrderY")));
            boolean byC = c.has("OrderC") && str(o, "C").equals(c.s("OrderC"));
            if (ourCompany(c, o) && str(o, "Store").equals(c.s("StoreC")) && (byDoc || byC)) {
                for (JsonElement e : o.getAsJsonArray("Lines")) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject it = item(c, str(l, "ItemC"));
                    if (it == null) {
                        continue;
                    }
                    JsonObject row = Call.pick(l, "C", "ItemC", "CmtH");
                    row.add("BarKod", it.get("BarKod"));
                    row.add("Nm", it.get("PrtNm"));
                    row.add("Price", it.get("MhrSell"));
                    row.addProperty("AlternateId", str(it, "Prt_Halufi"));
                    rows.add(row);
                }
            }
        }
        return Call.table(rows, false);
    }

    /** Batches (sidra) of an item with their balance in the store. */
    private static Object itemBatches(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : c.data.rows("itemBatches")) {
            if (str(b, "Prt").equals(c.s("Prt")) && str(b, "Store").equals(c.s("Store"))
                    && ("1".equals(c.s("SwAll")) || longOf(b, "Yitra", 0) > 0)) {
                rows.add(Call.pick(b, "SidraC", "Sidra", "Yitra"));
            }
        }
        return Call.table(rows, false);
    }

    private static boolean between(Call c, JsonObject o) {
        return ourCompany(c, o) && str(o, "FromStore").equals(c.s("FromStore")) && str(o, "ToStore").equals(c.s("ToStore"));
    }

    /** Open orders from one store to another (their packages are not yet transferred). */
    private static Object ordersBetweenStores(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : c.data.rows("packageOrders")) {
            if (between(c, o) && !openPackages(o).isEmpty()) {
                rows.add(Call.pick(o, "MlayHzmC", "MlayHzm_Doc", "DatePeraon"));
            }
        }
        return Call.table(rows, false);
    }

    private static List<JsonObject> openPackages(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("Packages")) {
            if (!e.getAsJsonObject().has("MlayDocC")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The packages of the chosen orders (Data.Table[].MlayHzmC) still to transfer. */
    private static Object packagesOfOrders(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        JsonObject data = c.json("Data");
        List<String> chosen = new ArrayList<>();
        if (data != null && data.has("Table")) {
            for (JsonElement e : data.getAsJsonArray("Table")) {
                chosen.add(str(e.getAsJsonObject(), "MlayHzmC"));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : c.data.rows("packageOrders")) {
            if (between(c, o) && chosen.contains(str(o, "MlayHzmC"))) {
                for (JsonObject p : openPackages(o)) {
                    JsonObject row = Call.pick(p, "ChavilaC", "ChavilaKod", "ChavilaDate", "Itra");
                    row.addProperty("StrMlayHzmC", str(o, "MlayHzmC"));
                    rows.add(row);
                }
            }
        }
        return Call.table(rows, false);
    }

    /** A transfer document of packages: kept and numbered; its packages leave the orders' open lists. */
    private static Object transferPackages(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        JsonObject data = c.json("Data");
        if (data == null || !data.has("Table") || data.getAsJsonArray("Table").size() == 0) {
            return Call.error("No packages");
        }
        JsonObject doc = new JsonObject();
        for (String f : new String[]{"FromStore", "ToStore", "Ref", "DocRemarks", "DocRemarksIn", "Pratim470", "UserC"}) {
            doc.addProperty(f, c.s(f));
        }
        doc.add("Lines", data.getAsJsonArray("Table"));
        JsonObject kept = c.data.saveDocument(c.s("Company"), "470", null, doc);
        for (JsonElement e : data.getAsJsonArray("Table")) {
            String chavila = str(e.getAsJsonObject(), "ChavilaC");
            for (JsonObject o : c.data.rows("packageOrders")) {
                for (JsonElement p : o.getAsJsonArray("Packages")) {
                    if (str(p.getAsJsonObject(), "ChavilaC").equals(chavila)) {
                        c.data.set(p.getAsJsonObject(), "MlayDocC", new JsonPrimitive(longOf(kept, "MlayDocC", 0)));
                    }
                }
            }
        }
        JsonObject o = ok("OK");
        o.addProperty("Doc", longOf(kept, "Doc", 0));
        return o;
    }

    /** Transfers that wait at the store for approval; the Marlog list holds those from the logistics centre. */
    static Object transfersToApprove(Call c, boolean marlog) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : c.data.rows("transfers470")) {
            if (ourCompany(c, t) && str(t, "ToStore").equals(c.s("Store")) && !t.has("Approved")
                    && marlog == "1".equals(str(t, "SwMarlog"))) {
                JsonObject row = Call.pick(t, "Counter", "Doc", "DateDoc", "Remarks", "RemarksIn", "Ref", "ByUserNm",
                        "MitanNo", "RefA");
                JsonObject from = c.data.find("stores", "C", str(t, "FromStore"));
                row.addProperty("StoreNm", str(from, "Nm"));
                row.addProperty("StoreHefresh", (int) longOf(t, "FromStore", 0));
                double cmt = 0;
                for (JsonElement e : t.getAsJsonArray("Lines")) {
                    cmt += e.getAsJsonObject().get("Cmt").getAsDouble();
                }
                row.addProperty("TotLine", t.getAsJsonArray("Lines").size());
                row.addProperty("TotCmt", cmt);
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    private static JsonObject transfer(Call c) {
        for (JsonObject t : c.data.rows("transfers470")) {
            if (ourCompany(c, t) && str(t, "Counter").equals(c.s("MlayDocC"))) {
                return t;
            }
        }
        return null;
    }

    /** The lines of a transfer with the items' barcode, name and weighed flag. */
    private static Object transferLines(Call c) {
        JsonObject t = c.user() == null ? null : transfer(c);
        if (t == null) {
            return Call.error("Unknown transfer");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("Lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject it = item(c, str(l, "PrtC"));
            JsonObject row = Call.pick(l, "C", "PrtC", "Cmt", "Line");
            row.add("BarKod", it == null ? new JsonPrimitive(0) : it.get("BarKod"));
            row.addProperty("Nm", str(it, "PrtNm"));
            row.addProperty("SwShakil", longOf(it, "SwShakil", 0));
            rows.add(row);
        }
        return Call.table(rows, false);
    }

    /** Receives a transfer: the differences (shortage, surplus, items not on it) are kept with the approval. */
    private static Object approveTransfer(Call c) {
        JsonObject t = c.user() == null ? null : transfer(c);
        JsonObject o = new JsonObject();
        if (t == null || !str(t, "Doc").equals(c.s("Doc"))) {
            o.addProperty("Msg", "Unknown transfer");
            return o;
        }
        if (t.has("Approved")) {
            o.addProperty("Msg", "Transfer already approved");
            return o;
        }
        JsonObject approval = new JsonObject();
        approval.addProperty("SignReceive", c.s("SignReceive"));
        approval.addProperty("UserC", c.s("UserC"));
        approval.addProperty("storeHistaigut", c.s("storeHistaigut"));
        approval.addProperty("ImgSign", c.s("ImgSign"));
        for (String f : new String[]{"tblNewPrt", "tblHoserPrt", "tblOdefPrt"}) {
            JsonObject tbl = c.json(f);
            approval.add(f, tbl == null ? new JsonArray() : tbl.get("Table"));
        }
        c.data.set(t, "Approved", approval);
        o.addProperty("Msg", "OK");
        return o;
    }

    /** An item's balance in the from and to stores: rows StoreKod, Itra. */
    private static Object balanceInStores(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("Prt"));
        if (it == null) {
            return Call.error("Unknown item");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String store : new String[]{c.s("FStore"), c.s("TStore")}) {
            JsonObject st = c.data.find("stores", "C", store);
            JsonObject row = new JsonObject();
            row.addProperty("StoreKod", str(st, "Kod"));
            row.addProperty("Itra", stock(it, store));
            rows.add(row);
        }
        return Call.table(rows, false);
    }

    /** Items the ordering store (TStore) holds less than two order units (CmtAmr) of while the supplying store (FStore) has some. */
    private static Object itemsByBalance(Call c) {
        JsonObject co = c.user() == null ? null : c.company();
        if (co == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject it : c.data.rows("items")) {
            double from = stock(it, c.s("FStore"));
            double to = stock(it, c.s("TStore"));
            double unit = Math.max(1, longOf(it, "CmtAmr", 1));
            if (str(it, "Prt_Company").equals(str(co, "Prt_Company")) && from > 0 && to < 2 * unit) {
                JsonObject row = new JsonObject();
                row.add("PrtC", it.get("C"));
                row.add("BarKod", it.get("BarKod"));
                row.add("PrtKod", it.get("Kod"));
                row.add("PrtNm", it.get("PrtNm"));
                row.addProperty("FromStoreItra", from);
                row.addProperty("ToStoreItra", to);
                row.addProperty("CmtMcr", 0);
                row.addProperty("SwShakil", longOf(it, "SwShakil", 0));
                JsonObject dep = c.data.find("departments", "C", str(it, "Dep"));
                row.addProperty("DepKod", str(dep, "Kod"));
                JsonObject grp = c.data.find("itemGroups", "C", str(it, "Grp"));
                row.addProperty("GrpKod", str(grp, "Kod"));
                JsonObject spk = c.data.find("suppliers", "C", str(it, "Spk"));
                row.addProperty("SpkNm", str(spk, "Nm"));
                row.add("SpkC", it.get("Spk"));
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    /** An internal order (416): kept and numbered; a second post of the same GUID answers DocReg. */
    private static Object writeInternalOrder(Call c) {
        JsonObject o = new JsonObject();
        JsonObject data = c.user() == null || c.company() == null ? null : c.json("Data");
        if (data == null || !data.has("Table") || data.getAsJsonArray("Table").size() == 0) {
            o.addProperty("Msg", "No lines");
            return o;
        }
        JsonObject doc = new JsonObject();
        doc.add("Params", data.get("Params"));
        doc.add("Lines", data.get("Table"));
        doc.addProperty("LocalDoc", c.s("LocalDoc"));
        JsonObject kept = c.data.saveDocument(c.s("Company"), "416", c.s("GUID"), doc);
        o.addProperty("Msg", kept == doc ? "Ok" : "DocReg => התעודה קיימת");
        o.addProperty("Doc", longOf(kept, "Doc", 0));
        return o;
    }

    private static JsonObject combinedRow(Call c) {
        for (JsonObject row : c.data.rows("combinedOrders")) {
            if (ourCompany(c, row) && str(row, "Store").equals(c.s("Store")) && str(row, "PrtC").equals(c.s("PrtC"))) {
                return row;
            }
        }
        return null;
    }

    /** The quantity the store already has on the combined order for the item (CmtUp), and the company's show-additional-number flag. */
    private static Object combinedOrderItem(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("PrtC"));
        if (it == null) {
            return Call.error("Unknown item");
        }
        JsonObject row = new JsonObject();
        JsonObject saved = combinedRow(c);
        row.addProperty("CmtUp", saved == null ? 0 : saved.get("Cmt").getAsDouble());
        row.addProperty("SwPrt_Nosaf2", str(it, "Nosaf_2").isEmpty() ? 0 : 1);
        List<JsonObject> rows = new ArrayList<>();
        rows.add(row);
        JsonObject o = Call.table(rows, false);
        JsonObject params = new JsonObject();
        params.addProperty("SwPrt_Nosaf2", row.get("SwPrt_Nosaf2").getAsInt());
        o.add("Params", params);
        return o;
    }

    /** Sets the store's quantity of the item on the combined order. */
    private static Object saveCombinedOrder(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("PrtC"));
        double cmt;
        try {
            cmt = Double.parseDouble(c.s("Cmt"));
        } catch (NumberFormatException e) {
            return Call.error("Bad quantity");
        }
        if (it == null || cmt < 0) {
            return Call.error("Unknown item or bad quantity");
        }
        JsonObject saved = combinedRow(c);
        if (saved == null) {
            saved = new JsonObject();
            saved.addProperty("Company", c.s("Company"));
            saved.addProperty("Store", c.s("Store"));
            saved.addProperty("PrtC", c.s("PrtC"));
            saved.addProperty("UserC", c.s("UserC"));
            saved.addProperty("Cmt", cmt);
            c.data.insert("combinedOrders", saved);
        } else {
            c.data.set(saved, "Cmt", new JsonPrimitive(cmt));
        }
        return ok("OK");
    }

    // ---- item locations ----

    /** The store's item locations and the Marlog locations (LogisticsHandlers) are kept apart: what this area refuses, Marlog answers. */
    private static Object orElse(Object first, java.util.function.Supplier<Object> marlog) {
        JsonObject o = first instanceof JsonObject ? (JsonObject) first : null;
        boolean refused = o != null && (o.has("Result") && !o.get("Result").getAsBoolean() || o.has("res") && !o.get("res").getAsBoolean());
        return refused ? marlog.get() : first;
    }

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

    /**
     * Mikum/GetPrtListByMikum table: the items at the location with their quantity there;
     * Params.SugMikum is the location's kind (from locations, else the Marlog storeLocations, else
     * its items' rows), Params.SwMikumExist whether the store has it.
     */
    private static Object locateItems(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        String kind = "";
        boolean exists = false;
        for (String table : new String[]{"locations", "storeLocations"}) {
            for (JsonObject l : c.data.rows(table)) {
                if (at(l, c.s("Store"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"))) {
                    kind = kind.isEmpty() ? str(l, "SugMikum") : kind;
                    exists = true;
                }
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
        params.addProperty("SwMikumExist", exists || !rows.isEmpty());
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
