// Part of the stand-in for the ERP server: order gathering, carts, picking pallets and tasks.
package erpstub;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;

/** The pages of this area. */
final class PickingHandlers {
    private PickingHandlers() {
    }

    static void register(Router r, ErpData d) {
        // picking review, tasks picking, multi-order picking, modes 7 and 8
        r.on("Likut/LikutReview/getItemforReview.aspx", "table", PickingHandlers::reviewItems);
        r.on("Likut/LikutReview/SyncOrderReviewLine.aspx", "execute", PickingHandlers::reviewLine);
        r.on("Likut/LikutReview/CloseReview.aspx", "execute", PickingHandlers::closeReview);
        if (r.find("Server/Combo/Mikum_Ezor.aspx", "table") == null) {
            r.on("Server/Combo/Mikum_Ezor.aspx", "table", PickingHandlers::areas);
        }
        r.on("Likut/LikutTasks/TasksItem.aspx", "table", PickingHandlers::tasks);
        r.on("Likut/LikutTasks/TasksItem.aspx", "item", PickingHandlers::taskItems);
        r.on("Likut/LikutTasks/TasksItem.aspx", "update_record", PickingHandlers::taskLineQty);
        r.on("Likut/LikutTasks/TasksItem.aspx", "execute", PickingHandlers::closeTask);
        r.on("ShoppingCart/getCollectionOrderItems.aspx", "table", PickingHandlers::multiOrderLines);
        r.on("ShoppingCart/SyncOrderLine.aspx", "execute", PickingHandlers::multiOrderLine);
        r.on("ShoppingCart/CloseOrder.aspx", "execute", PickingHandlers::closeMultiOrders);
        // mode 8 pallets (mode 0 of order picking opens and closes pallets too) and mode 7 packages
        shared(r, "Likut/Mishtachim/AddMishtach.aspx", "execute", PickingHandlers::openPallet);
        shared(r, "Likut/Mishtachim/AddMishtach.aspx", "update_record", PickingHandlers::closePallet);
        shared(r, "Likut/Mishtachim/AddMishtach.aspx", "table", PickingHandlers::orderPallets);
        shared(r, "Likut/Mishtachim/AddMishtach.aspx", "item", PickingHandlers::palletItems);
        shared(r, "Likut/Mishtachim/AddMishtach.aspx", "Print", PickingHandlers::printPallet);
        shared(r, "Likut/SyncOrderLine.aspx", "delete_record", PickingHandlers::cancelSplit);
        shared(r, "Production/OrderLinesList.aspx", "Check", PickingHandlers::checkPackageOfSurface);
        // the line sync and the order's lines of order picking, with what modes 7 and 8 add to them
        shared(r, "Likut/SyncOrderLine.aspx", "execute", PickingHandlers::syncLineOnPallet);
        shared(r, "Likut/getLikutOrder.aspx", "table", PickingHandlers::orderOrSplitPart);
        // ---- order picking, modes 0, 6, 10, 11 (pages the other modes use too are guarded) ----
        shared(r, "Likut/LoadOrdersToLikut.aspx", "table", PickingHandlers::ordersToPick);
        shared(r, "Likut/getLikutOrder.aspx", "table", PickingHandlers::orderToPick);
        shared(r, "Likut/SyncOrderLine.aspx", "execute", PickingHandlers::syncOrderLine);
        shared(r, "Likut/CloseOrder.aspx", "execute", PickingHandlers::closeOrder);
        shared(r, "Likut/UpdStatusHzm.aspx", "execute", PickingHandlers::releaseOrder);
        shared(r, "Likut/GetMikum.aspx", "table", PickingHandlers::itemLocations);
        shared(r, "Likut/GetSdarot.aspx", "table", PickingHandlers::batches);
        shared(r, "Likut/GetSdarot.aspx", "update_record", PickingHandlers::setLineBatch);
        shared(r, "Prt/Prt_Makbil.aspx", "table", PickingHandlers::alternatives);
        shared(r, "Likut/PrintLkDetalies.aspx", "Print", PickingHandlers::printLabel);
        shared(r, "Likut/GetPrtDegetGodelToLikut.aspx", "item", PickingHandlers::itemToAdd);
        shared(r, "Likut/Mishtachim/MlayMishtach.aspx", "add_record", PickingHandlers::closeSurface);
        shared(r, "Likut/Mishtachim/WriteDoc470.aspx", "execute", PickingHandlers::surfaceTransfer);
    }

    private static void shared(Router r, String path, String cmd, Router.Handler h) {
        if (r.find(path, cmd) == null) {
            r.on(path, cmd, h);
        }
    }

    // ---- order picking ----

    private static boolean ours(Call c, JsonObject o) {
        return str(o, "Company").equals(c.s("Company")) && str(o, "Store").equals(c.s("Store"));
    }

    /** The order of the company and store by its key (MlayHzmC / OrderC) or its number (DocNum). */
    private static JsonObject order(Call c, String key, String doc) {
        for (JsonObject o : c.data.rows("likutOrders")) {
            if (ours(c, o) && (!key.isEmpty() && !key.equals("0") ? str(o, "MlayHzmC").equals(key) : str(o, "Doc").equals(doc))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject item(Call c, String prt) {
        return c.data.find("items", "C", prt);
    }

    private static String customerName(Call c, JsonObject o) {
        JsonObject lk = c.data.find("customers", "C", str(o, "Lk"));
        return lk == null ? "" : str(lk, "Nm");
    }

    /** Likut/LoadOrdersToLikut table: the open orders of the picking store, those given to the chosen worker (UserC) or to no one. */
    private static Object ordersToPick(Call c) {
        if (!c.tenantOk()) {
            return Call.error("Unknown tenant");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : c.data.rows("likutOrders")) {
            String worker = str(o, "Worker");
            if (ours(c, o) && !str(o, "Status").equals("closed")
                    && (worker.isEmpty() || c.s("UserC").equals("0") || worker.equals(c.s("UserC")))) {
                JsonObject row = Call.pick(o, "MlayHzmC", "Doc", "Ref", "TeurKav", "DateDoc");
                row.addProperty("CntLines", o.getAsJsonArray("Lines").size());
                // a store's order names the store it goes to; a customer's order names the customer
                JsonObject store = c.data.find("stores", "C", str(o, "ToStore"));
                row.addProperty("StoreNm", str(store, "Nm"));
                row.addProperty("LkNm", customerName(c, o));
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    private static JsonObject lineRow(Call c, JsonObject o, JsonObject line) {
        JsonObject it = item(c, str(line, "Prt"));
        JsonObject row = line.deepCopy();
        row.addProperty("MlayHzm", longOf(o, "MlayHzmC", 0));
        row.addProperty("BarKod", str(it, "BarKod"));
        row.addProperty("Kod", str(it, "Kod"));
        row.addProperty("Nm", str(it, "PrtNm"));
        row.addProperty("CmtAmr", longOf(it, "CmtAmr", 1));
        // an item kept in batches is picked by batch where the store (SwSidra) or the company (SwSidraComp) works with them
        JsonObject prefs = c.data.find("companyPrefs", "Company", c.s("Company"));
        boolean batches = str(c.data.find("stores", "C", c.s("Store")), "SwSidra").equals("1") || str(prefs, "SwSidraComp").equals("true");
        row.addProperty("SwSidra", batches ? longOf(it, "SwSidra", 0) : 0);
        row.addProperty("SwShakil", longOf(it, "SwShakil", 0));
        row.addProperty("Prt_Halufi", str(it, "Prt_Halufi"));
        JsonElement stock = it == null ? null : it.getAsJsonObject("Stock").get(c.s("Store"));
        row.addProperty("Itra", stock == null ? 0 : stock.getAsDouble());
        if (!row.has("CmtHzm")) {
            row.addProperty("CmtHzm", line.get("Cmt").getAsDouble());
        }
        if (!row.has("CmtAmtHzm")) {
            // the ordered cartons
            row.addProperty("CmtAmtHzm", line.get("Cmt").getAsDouble() / longOf(it, "CmtAmr", 1));
        }
        row.addProperty("CmtLukat", line.has("Lukat") ? line.get("Lukat").getAsDouble() : 0);
        row.remove("Lukat");
        model(row, it);
        return row;
    }

    /** The model (Nosaf_2, else the item itself) and size (NosafC) of the item, by which mode 11 groups lines. */
    private static void model(JsonObject row, JsonObject it) {
        boolean own = str(it, "Nosaf_2").isEmpty();
        row.addProperty("DegemC", own ? str(it, "C") : str(it, "Nosaf_2"));
        row.addProperty("DegemKod", own ? str(it, "Kod") : str(it, "Nosaf_2"));
        row.addProperty("DegemNm", own ? str(it, "PrtNm") : str(it, "Nosaf_2"));
        row.addProperty("GimorC", str(it, "NosafC"));
        row.addProperty("GimorKod", str(it, "NosafC"));
        row.addProperty("GimorNm", str(it, "NosafNm"));
    }

    private static JsonObject result(int result, String message) {
        JsonObject p = new JsonObject();
        p.addProperty("result", result);
        p.addProperty("Message", message);
        JsonObject o = new JsonObject();
        o.add("Params", p);
        return o;
    }

    /**
     * Likut/getLikutOrder table: opens the order for picking by the signed-in user (it is refused when another
     * user holds it or it is closed) and answers its lines, or only the line MlayHzmLineC, or (SwHzmInLikut 1) the
     * lines still to pick.
     */
    private static Object orderToPick(Call c) {
        if (c.user() == null) {
            return result(0, "Unknown user");
        }
        JsonObject o = order(c, c.s("MlayHzmC"), c.s("DocNum"));
        if (o == null) {
            return result(0, "הזמנה " + c.s("DocNum") + " לא קיימת");
        }
        if (str(o, "Status").equals("closed")) {
            return result(0, "הזמנה " + str(o, "Doc") + " כבר לוקטה");
        }
        String holder = str(o, "PickedBy");
        if (!holder.isEmpty() && !holder.equals(c.s("UserC"))) {
            return result(0, "הזמנה " + str(o, "Doc") + " בליקוט אצל משתמש אחר");
        }
        c.data.set(o, "PickedBy", new com.google.gson.JsonPrimitive(c.s("UserC")));
        if (!c.s("UserMC").equals("0") && !c.s("UserMC").isEmpty()) {
            c.data.set(o, "Worker", new com.google.gson.JsonPrimitive(c.s("UserMC")));
        }
        JsonObject answer = result(1, "");
        JsonObject p = answer.getAsJsonObject("Params");
        p.addProperty("MlayHzmC", longOf(o, "MlayHzmC", 0));
        p.addProperty("DocNum", str(o, "Doc"));
        p.addProperty("DocType", longOf(o, "DocType", 0));
        p.addProperty("TeurKav", str(o, "TeurKav"));
        p.addProperty("SwHafakat_Chavilot", 0);
        p.addProperty("SwNoHafakat_Chavilot", 0);
        JsonArray table = new JsonArray();
        int row = 0;
        for (JsonElement e : o.getAsJsonArray("Lines")) {
            JsonObject line = e.getAsJsonObject();
            row++;
            // SwHzmInLikut 1 (online picking) asks for the lines not yet picked, in route order
            boolean open = !line.has("Lukat") && !line.has("SwNoInMlay");
            if ((c.s("MlayHzmLineC").isEmpty() || str(line, "C").equals(c.s("MlayHzmLineC")))
                    && (!c.s("SwHzmInLikut").equals("1") || open)) {
                JsonObject r = lineRow(c, o, line);
                r.addProperty("rowNumber", row);
                table.add(r);
            }
        }
        answer.add("Table", table);
        return answer;
    }

    private static JsonObject msg(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Msg", msg);
        return o;
    }

    /**
     * Likut/SyncOrderLine execute: adds the picked quantity (a delta) to the order line; a GUID already taken is
     * "DUPLICATE". With an alternative item (PrtMakbil) a new line of that item is added to the order for what is left
     * to pick of the line and its key is answered in OrderLinesMakbilC; so is the key of the new line made for an item the order does not
     * hold (OrderLineC 0).
     */
    private static Object syncOrderLine(Call c) {
        JsonObject o = order(c, c.s("OrderC"), "");
        if (o == null || str(o, "Status").equals("closed")) {
            JsonObject a = msg("הזמנה לא פתוחה לליקוט");
            a.addProperty("SwSyncLikut", "1");
            return a;
        }
        JsonArray log = o.has("Log") ? o.getAsJsonArray("Log") : new JsonArray();
        String guid = c.s("GUID");
        if (!guid.isEmpty()) {
            for (JsonElement e : log) {
                if (str(e.getAsJsonObject(), "GUID").equals(guid)) {
                    return msg("DUPLICATE");
                }
            }
        }
        JsonObject line = null;
        for (JsonElement e : o.getAsJsonArray("Lines")) {
            if (str(e.getAsJsonObject(), "C").equals(c.s("OrderLineC"))) {
                line = e.getAsJsonObject();
            }
        }
        if (line == null && c.l("OrderLineC", 0) == 0 && item(c, c.s("ItemC")) != null) {
            // an item picked that the order does not hold: a new line of it, not ordered
            line = new JsonObject();
            long lineC = longOf(o, "MlayHzmC", 0) * 100 + o.getAsJsonArray("Lines").size() + 1;
            line.addProperty("C", lineC);
            line.addProperty("Prt", c.l("ItemC", 0));
            line.addProperty("Cmt", 0);
            line.addProperty("CmtHzm", 0);
            o.getAsJsonArray("Lines").add(line);
        }
        if (line == null) {
            JsonObject a = msg("שורה " + c.s("OrderLineC") + " לא קיימת בהזמנה");
            a.addProperty("SwSyncLikut", "1");
            return a;
        }
        double qty;
        try {
            qty = Double.parseDouble(c.s("Cmt"));
        } catch (NumberFormatException e) {
            return msg("כמות לא תקינה");
        }
        JsonObject answer = msg("OK");
        if (c.l("OrderLineC", 0) == 0) {
            answer.addProperty("OrderLinesMakbilC", longOf(line, "C", 0));
        }
        String makbil = c.s("PrtMakbil");
        if (!makbil.isEmpty() && !makbil.equals("null") && !makbil.equals("0")) {
            JsonObject alt = item(c, makbil);
            if (alt == null) {
                return msg("פריט " + makbil + " לא קיים");
            }
            // the alternative takes over what is left to pick of the line
            double left = line.get("Cmt").getAsDouble() - (line.has("Lukat") ? line.get("Lukat").getAsDouble() : 0);
            JsonObject newLine = new JsonObject();
            long lineC = longOf(o, "MlayHzmC", 0) * 100 + o.getAsJsonArray("Lines").size() + 1;
            newLine.addProperty("C", lineC);
            newLine.addProperty("Prt", longOf(alt, "C", 0));
            newLine.addProperty("Cmt", left);
            newLine.addProperty("CmtHzm", 0);
            if (qty != 0) {
                newLine.addProperty("Lukat", qty);
            }
            newLine.addProperty("MakbilTo", longOf(line, "C", 0));
            JsonArray lines = o.getAsJsonArray("Lines").deepCopy();
            lines.add(newLine);
            c.data.set(o, "Lines", lines);
            answer.addProperty("OrderLinesMakbilC", lineC);
        } else {
            double picked = line.has("Lukat") ? line.get("Lukat").getAsDouble() : 0;
            line.addProperty("Lukat", picked + qty);
            if ("1".equals(c.s("NoInMlay"))) {
                line.addProperty("SwNoInMlay", 1);
            }
            c.data.set(o, "Lines", o.getAsJsonArray("Lines"));
        }
        JsonObject entry = new JsonObject();
        for (String f : new String[]{"GUID", "OrderLineC", "ItemC", "Cmt", "SLine", "SColumn", "SHeight", "ScanBarcode",
                "MishtachNo", "MishtachC", "PrtMakbil", "NoInMlay", "Source"}) {
            if (c.has(f)) {
                entry.addProperty(f, c.s(f));
            }
        }
        log.add(entry);
        c.data.set(o, "Log", log);
        return answer;
    }

    /**
     * Likut/CloseOrder execute: closes the order and keeps it as a picking document (its lines with the picked
     * quantities). An order whose DocType is 416 (a store's internal order) also makes the 470 transfer, said in
     * SwCreate470. With CheckStatus 0 an order with a line not fully picked is refused.
     */
    private static Object closeOrder(Call c) {
        if (c.user() == null) {
            return msg("Unknown user");
        }
        JsonObject o = order(c, c.s("OrderC"), "");
        if (o == null) {
            return msg("הזמנה " + c.s("OrderC") + " לא קיימת");
        }
        if (str(o, "Status").equals("closed")) {
            return msg("הזמנה " + str(o, "Doc") + " כבר נסגרה");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("Lines")) {
            JsonObject l = e.getAsJsonObject();
            lines.add(Call.pick(l, "C", "Prt", "Cmt", "Lukat", "MakbilTo", "SwNoInMlay"));
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("MlayHzmC", longOf(o, "MlayHzmC", 0));
        doc.addProperty("OrderDoc", str(o, "Doc"));
        for (String f : new String[]{"Store", "LogC", "DateDoc", "CntArgaz", "TypeArgaz", "CmtPizul", "CheckStatus", "EzorC"}) {
            doc.addProperty(f, c.s(f));
        }
        doc.add("Lines", lines);
        c.data.saveDocument(c.s("Company"), "Likut", null, doc);
        c.data.set(o, "Status", new com.google.gson.JsonPrimitive("closed"));
        JsonObject answer = msg("OK");
        int created = 0;
        if (longOf(o, "DocType", 0) == 416) {
            JsonObject transfer = new JsonObject();
            transfer.addProperty("MlayHzmC", longOf(o, "MlayHzmC", 0));
            transfer.addProperty("Store", c.s("Store"));
            transfer.add("Lines", lines.deepCopy());
            c.data.saveDocument(c.s("Company"), "470", null, transfer);
            created = 470;
        }
        answer.addProperty("SwCreate470", created);
        return answer;
    }

    /** Likut/UpdStatusHzm execute: the user leaves the order; it is free for picking again. */
    private static Object releaseOrder(Call c) {
        JsonObject o = order(c, c.s("MlayHzmC"), "");
        JsonObject a = new JsonObject();
        a.addProperty("Result", o != null);
        if (o != null) {
            c.data.set(o, "PickedBy", new com.google.gson.JsonPrimitive(""));
        }
        return a;
    }

    /** Likut/GetMikum table: the locations of the item (sent as Prt) in the store (sent as Store). */
    private static Object itemLocations(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : c.data.rows("pickingItemLocations")) {
            if (str(l, "Store").equals(c.s("Store")) && str(l, "ItemC").equals(c.s("Prt"))) {
                rows.add(l.deepCopy());
            }
        }
        return Call.table(rows, false);
    }

    /** Likut/GetSdarot table: the batches of the item in the store. */
    private static Object batches(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : c.data.rows("itemBatches")) {
            if (str(b, "Prt").equals(c.s("Prt")) && str(b, "Store").equals(c.s("Store"))) {
                JsonObject r = Call.pick(b, "SidraC", "Sidra");
                r.add("CmtItra", b.get("Yitra"));
                rows.add(r);
            }
        }
        return Call.table(rows, false);
    }

    /** Likut/GetSdarot update_record: sets the batch of an order line. */
    private static Object setLineBatch(Call c) {
        JsonObject a = new JsonObject();
        for (JsonObject o : c.data.rows("likutOrders")) {
            for (JsonElement e : o.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                if (str(o, "Company").equals(c.s("Company")) && str(line, "C").equals(c.s("OrderLineC"))) {
                    JsonObject b = null;
                    for (JsonObject r : c.data.rows("itemBatches")) {
                        if (str(r, "SidraC").equals(c.s("SidraC")) && str(r, "Prt").equals(str(line, "Prt"))) {
                            b = r;
                        }
                    }
                    if (b != null) {
                        line.addProperty("SidraC", longOf(b, "SidraC", 0));
                        line.addProperty("Sidra", str(b, "Sidra"));
                        line.add("CmtSidra", b.get("Yitra"));
                        c.data.set(o, "Lines", o.getAsJsonArray("Lines"));
                        a.addProperty("Result", "OK");
                        return a;
                    }
                }
            }
        }
        a.addProperty("Result", "ERR");
        return a;
    }

    /** Prt/Prt_Makbil table: the items that may be picked instead of the item (alternativeItems rows). */
    private static Object alternatives(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : c.data.rows("alternativeItems")) {
            JsonObject a = str(m, "Prt").equals(c.s("Prt")) ? item(c, str(m, "Makbil")) : null;
            if (a != null) {
                JsonObject r = Call.pick(a, "C", "Kod", "BarKod");
                r.add("ItemNm", a.get("PrtNm"));
                rows.add(r);
            }
        }
        return Call.table(rows, false);
    }

    /** Likut/PrintLkDetalies Print: the customer's address label of the order, kept as a print job (CntArgaz copies). */
    private static Object printLabel(Call c) {
        JsonObject o = order(c, c.s("OrderC"), "");
        JsonObject a = new JsonObject();
        if (o == null) {
            a.addProperty("Result", "ERR");
            a.addProperty("Msg", "הזמנה " + c.s("OrderC") + " לא קיימת");
            return a;
        }
        JsonObject job = new JsonObject();
        job.addProperty("MlayHzmC", longOf(o, "MlayHzmC", 0));
        job.addProperty("Customer", customerName(c, o));
        job.addProperty("Copies", c.s("CntArgaz"));
        c.data.insert("printJobs", job);
        a.addProperty("Result", "OK");
        return a;
    }

    /**
     * Likut/GetPrtDegetGodelToLikut item: the item (sent as Prt) as a line not yet in the order (C 0), under its model
     * (Nosaf_2) and size (NosafC) when it has them, for picking an item the order does not hold.
     */
    private static Object itemToAdd(Call c) {
        JsonObject it = item(c, c.s("Prt"));
        List<JsonObject> rows = new ArrayList<>();
        if (it != null) {
            JsonObject row = new JsonObject();
            row.addProperty("C", 0);
            row.addProperty("Prt", longOf(it, "C", 0));
            row.addProperty("BarKod", str(it, "BarKod"));
            row.addProperty("Kod", str(it, "Kod"));
            row.addProperty("Nm", str(it, "PrtNm"));
            row.addProperty("Cmt", 0);
            model(row, it);
            rows.add(row);
        }
        return Call.table(rows, false);
    }

    /**
     * Likut/Mishtachim/MlayMishtach add_record: closes the order's surface KodMishtach (the order number and the
     * surface's number) of the surface type ArizaC; it is kept as a closed pallet (pallets) with the lines picked onto
     * that surface (the order's synced lines with that MishtachC), to go to the order's store.
     */
    private static Object closeSurface(Call c) {
        JsonObject o = order(c, c.s("MlayHzmC"), "");
        String kod = c.s("KodMishtach");
        if (o == null || !kod.startsWith(str(o, "Doc")) || c.data.find("packagingTypes", "C", c.s("ArizaC")) == null) {
            return reply(false, "משטח לא תקין");
        }
        if (c.data.find("pallets", "Kod", kod) != null) {
            return reply(false, "משטח " + kod + " כבר נסגר");
        }
        String number = String.valueOf(Long.parseLong(kod.substring(str(o, "Doc").length())));
        JsonArray lines = new JsonArray();
        long last = 0;
        for (JsonElement e : o.has("Log") ? o.getAsJsonArray("Log") : new JsonArray()) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "MishtachC").equals(number)) {
                JsonObject row = Call.pick(l, "OrderLineC");
                row.addProperty("Prt", longOf(l, "ItemC", 0));
                row.addProperty("Cmt", Double.parseDouble(str(l, "Cmt")));
                lines.add(row);
            }
        }
        for (JsonObject p : c.data.rows("pallets")) {
            last = Math.max(last, longOf(p, "C", 0));
        }
        JsonObject pallet = new JsonObject();
        pallet.addProperty("C", last + 1);
        pallet.addProperty("Company", c.s("Company"));
        pallet.addProperty("Store", c.s("Store"));
        pallet.addProperty("Kod", kod);
        pallet.addProperty("MlayHzmC", longOf(o, "MlayHzmC", 0));
        pallet.addProperty("ToStoreC", longOf(o, "ToStore", 0));
        pallet.addProperty("ArizaC", c.l("ArizaC", 0));
        pallet.addProperty("Closed", 1);
        pallet.add("Lines", lines);
        c.data.insert("pallets", pallet);
        return reply(true, "OK");
    }

    /**
     * Likut/Mishtachim/WriteDoc470 execute: a surface of the order is closed; the lines picked onto it (sent with
     * MishtachNo) become a transfer (470) document, whose number is answered.
     */
    private static Object surfaceTransfer(Call c) {
        JsonObject o = order(c, c.s("OrderC"), "");
        JsonArray lines = new JsonArray();
        for (JsonElement e : o == null || !o.has("Log") ? new JsonArray() : o.getAsJsonArray("Log")) {
            if (str(e.getAsJsonObject(), "MishtachNo").equals(c.s("Mishtach"))) {
                lines.add(Call.pick(e.getAsJsonObject(), "OrderLineC", "ItemC", "Cmt"));
            }
        }
        if (lines.size() == 0) {
            return reply(false, "אין שורות במשטח " + c.s("Mishtach"));
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("MlayHzmC", longOf(o, "MlayHzmC", 0));
        doc.addProperty("Store", c.s("Store"));
        doc.addProperty("Mishtach", c.s("Mishtach"));
        doc.add("Lines", lines);
        return reply(true, str(c.data.saveDocument(c.s("Company"), "470", null, doc), "Doc"));
    }

    // ---- picking review, tasks picking, multi-order picking, modes 7 and 8 ----

    private static JsonObject reply(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", ok);
        o.addProperty("Msg", msg);
        return o;
    }

    /** The company's picked order with the given number (reviewOrders), or null. */
    private static JsonObject reviewOrder(Call c, String field, String value) {
        for (JsonObject o : c.data.rows("reviewOrders")) {
            if (str(o, "Company").equals(c.s("Company")) && str(o, field).equals(value.trim())) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject orderLine(JsonObject order, String prtC) {
        for (JsonElement e : order.getAsJsonArray("Lines")) {
            if (str(e.getAsJsonObject(), "PrtC").equals(prtC)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A picked order's lines to re-check, with the item's barcode, name and carton size; none for an unknown order. */
    private static Object reviewItems(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject order = c.user() == null ? null : reviewOrder(c, "Doc", c.s("DocNum"));
        if (order != null) {
            for (JsonElement e : order.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = c.data.find("items", "C", str(line, "PrtC"));
                JsonObject row = Call.pick(line, "LineC", "PrtC", "CmtHzm", "CmtLukat", "CmtBikoret");
                row.add("MlayHzmC", order.get("MlayHzmC"));
                if (item != null) {
                    row.add("PrtBarKod", item.get("BarKod"));
                    row.add("PrtNm", item.get("PrtNm"));
                    row.add("CmtAmr", item.get("CmtAmr"));
                }
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    /** Keeps the checked quantity of one item of the order. */
    private static Object reviewLine(Call c) {
        JsonObject order = reviewOrder(c, "MlayHzmC", c.s("OrderC"));
        JsonObject line = order == null ? null : orderLine(order, c.s("PrtC"));
        if (line == null || str(order, "ReviewClosed").equals("1")) {
            return reply(false, "שורה לא קיימת בהזמנה");
        }
        c.data.set(line, "CmtBikoret", new JsonPrimitive(Double.parseDouble(c.s("Cmt"))));
        return reply(true, "OK");
    }

    /** Closes the review: the order keeps its date, carton count and who closed it. */
    private static Object closeReview(Call c) {
        JsonObject order = reviewOrder(c, "MlayHzmC", c.s("OrderC"));
        if (order == null || str(order, "ReviewClosed").equals("1")) {
            return reply(false, "הזמנה לא קיימת");
        }
        c.data.set(order, "ReviewDate", new JsonPrimitive(c.s("DateDoc")));
        c.data.set(order, "CntArgaz", new JsonPrimitive(c.l("CntArgaz", 0)));
        c.data.set(order, "ReviewUserC", new JsonPrimitive(c.s("UserC")));
        c.data.set(order, "ReviewClosed", new JsonPrimitive("1"));
        return reply(true, "OK");
    }

    /** The picking areas of the company's store (pickingAreas). */
    private static Object areas(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : c.data.rows("pickingAreas")) {
            if (str(a, "Company").equals(c.s("Company")) && str(a, "Store").equals(c.s("Store"))) {
                rows.add(Call.pick(a, "C", "Kod", "Nm", "SwWithWeightStation"));
            }
        }
        return Call.table(rows, false);
    }

    private static JsonObject task(Call c, String taskC) {
        for (JsonObject t : c.data.rows("likutTasks")) {
            if (str(t, "Store").equals(c.s("Store")) && str(t, "C").equals(taskC.trim())) {
                return t;
            }
        }
        return null;
    }

    /** The area's tasks still open in the store: wave, lines and who holds it. */
    private static Object tasks(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : c.data.rows("likutTasks")) {
            if (str(t, "Company").equals(c.s("Company")) && str(t, "Store").equals(c.s("Store"))
                    && str(t, "EzorC").equals(c.s("EzorC")) && !str(t, "Status").equals("סגורה")) {
                JsonObject row = Call.pick(t, "C", "Likut_Waves", "Status", "Users");
                row.addProperty("itemCnt", t.getAsJsonArray("Lines").size());
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    /** The lines of one task of the area, each with its item, location and balance; the user takes the task. */
    private static Object taskItems(Call c) {
        JsonObject t = task(c, c.s("Task"));
        JsonObject o = new JsonObject();
        JsonObject params = new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        if (t == null || !str(t, "EzorC").equals(c.s("EzorC")) || str(t, "Status").equals("סגורה")) {
            params.addProperty("MsgError", "משימה לא קיימת באזור");
        } else {
            params.add("Likut_Waves", t.get("Likut_Waves"));
            params.add("DocType", t.get("DocType"));
            c.data.set(t, "Users", new JsonPrimitive(c.s("UserC")));
            c.data.set(t, "Status", new JsonPrimitive("בליקוט"));
            for (JsonElement e : t.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = c.data.find("items", "C", str(line, "PrtC"));
                JsonObject row = Call.pick(line, "C", "PrtC", "Cmt", "SLine", "SColumn", "SHeight", "SederMaslul");
                if (item != null) {
                    row.add("Nm", item.get("PrtNm"));
                    row.add("BarKod", item.get("BarKod"));
                    row.add("CmtAmr", item.get("CmtAmr"));
                    JsonObject stock = item.getAsJsonObject("Stock");
                    if (stock != null && stock.has(c.s("Store"))) {
                        row.add("StoreBalance", stock.get(c.s("Store")));
                    }
                }
                rows.add(row);
            }
        }
        o.add("Params", params);
        JsonArray table = new JsonArray();
        for (JsonObject row : rows) {
            table.add(row);
        }
        o.add("Table", table);
        return o;
    }

    /** Adds the picked quantity (the change since the last send) to the task line. */
    private static Object taskLineQty(Call c) {
        for (JsonObject t : c.data.rows("likutTasks")) {
            for (JsonElement e : t.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                if (str(line, "C").equals(c.s("TaskLineC")) && str(t, "Store").equals(c.s("Store"))) {
                    double done = line.has("Lukat") ? line.get("Lukat").getAsDouble() : 0;
                    c.data.set(line, "Lukat", new JsonPrimitive(done + Double.parseDouble(c.s("Qty").replace(',', '.'))));
                    return reply(true, "OK");
                }
            }
        }
        return reply(false, "שורת משימה לא קיימת");
    }

    /** Ends the task (SwEnd 1) or hands it back open for another picker (SwEnd 0). */
    private static Object closeTask(Call c) {
        JsonObject t = task(c, c.s("Task"));
        if (t == null) {
            return reply(false, "משימה לא קיימת");
        }
        boolean end = c.s("SwEnd").equals("1");
        c.data.set(t, "Status", new JsonPrimitive(end ? "סגורה" : "פתוחה"));
        c.data.set(t, "Users", new JsonPrimitive(end ? c.s("UserC") : ""));
        return reply(true, "OK");
    }

    /** A date the app sends as MM/dd/yyyy, or one kept as dd/MM/yyyy, as yyyyMMdd; "" when empty. */
    private static String day(String date, boolean monthFirst) {
        String[] p = date.trim().split("/");
        if (p.length != 3) {
            return "";
        }
        return p[2] + (monthFirst ? p[0] + p[1] : p[1] + p[0]);
    }

    /**
     * The open multi-picking orders (multiOrders) of the store to the chosen target stores whose
     * order date (SwSearchDateAsp 0) or supply date (1) lies in the range, each line with its item.
     */
    private static Object multiOrderLines(Call c) {
        JsonObject o = new JsonObject();
        JsonObject params = new JsonObject();
        JsonArray table = new JsonArray();
        List<String> toStores = java.util.Arrays.asList(c.s("ToStore").split(","));
        String from = day(c.s("FDate"), true);
        String till = day(c.s("TDate"), true);
        StringBuilder list = new StringBuilder();
        if (c.user() == null || from.isEmpty()) {
            params.addProperty("result", 0);
            params.addProperty("Message", "חסר תאריך");
        } else {
            for (JsonObject order : c.data.rows("multiOrders")) {
                String d = day(str(order, c.s("SwSearchDateAsp").equals("1") ? "SupplyDate" : "DateDoc"), false);
                if (!str(order, "Company").equals(c.s("Company")) || !str(order, "Store").equals(c.s("Store"))
                        || !toStores.contains(str(order, "ToStore")) || str(order, "Closed").equals("1")
                        || d.compareTo(from) < 0 || (!till.isEmpty() && d.compareTo(till) > 0)) {
                    continue;
                }
                list.append(list.length() == 0 ? "" : ",").append(str(order, "MlayHzmC"));
                JsonObject to = c.data.find("stores", "C", str(order, "ToStore"));
                for (JsonElement e : order.getAsJsonArray("Lines")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject item = c.data.find("items", "C", str(line, "Prt"));
                    JsonObject row = Call.pick(line, "C", "Prt", "Cmt", "Lukat", "SLine", "SColumn", "SHeight", "SederMaslul");
                    row.add("MlayHzm", order.get("MlayHzmC"));
                    row.add("CmtHzm", line.get("Cmt"));
                    if (item != null) {
                        row.add("BarKod", item.get("BarKod"));
                        row.add("Kod", item.get("Kod"));
                        row.add("Nm", item.get("PrtNm"));
                        row.add("CmtAmr", item.get("CmtAmr"));
                    }
                    if (to != null) {
                        row.add("ToStoreKod", to.get("Kod"));
                        row.add("ToStoreNm", to.get("Nm"));
                    }
                    table.add(row);
                }
            }
            params.addProperty("result", 1);
            params.addProperty("MlayHzmList", list.toString());
        }
        o.add("Params", params);
        o.add("Table", table);
        return o;
    }

    /** Keeps the picked quantity of one order line; a GUID already kept answers DUPLICATE. */
    private static Object multiOrderLine(Call c) {
        JsonObject o = new JsonObject();
        for (JsonObject order : c.data.rows("multiOrders")) {
            if (!str(order, "MlayHzmC").equals(c.s("OrderC")) || !str(order, "Company").equals(c.s("Company"))) {
                continue;
            }
            for (JsonElement e : order.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                if (str(line, "C").equals(c.s("OrderLineC")) && str(line, "Prt").equals(c.s("ItemC"))) {
                    if (str(line, "GUID").equals(c.s("GUID"))) {
                        o.addProperty("Msg", "DUPLICATE");
                        return o;
                    }
                    c.data.set(line, "Lukat", new JsonPrimitive(Double.parseDouble(c.s("Cmt"))));
                    c.data.set(line, "GUID", new JsonPrimitive(c.s("GUID")));
                    o.addProperty("Msg", "OK");
                    return o;
                }
            }
        }
        o.addProperty("Msg", "שורה לא קיימת בהזמנה");
        return o;
    }

    /** Closes the picked orders (OrderC is their list) with the document date and carton count. */
    private static Object closeMultiOrders(Call c) {
        JsonObject o = new JsonObject();
        List<String> keys = java.util.Arrays.asList(c.s("OrderC").split(","));
        int closed = 0;
        for (JsonObject order : c.data.rows("multiOrders")) {
            if (keys.contains(str(order, "MlayHzmC")) && str(order, "Company").equals(c.s("Company")) && !str(order, "Closed").equals("1")) {
                closed++;
                if (!c.s("CheckStatus").equals("1")) {
                    c.data.set(order, "Closed", new JsonPrimitive("1"));
                    c.data.set(order, "CloseDate", new JsonPrimitive(c.s("DateDoc")));
                    c.data.set(order, "CntArgaz", new JsonPrimitive(c.l("CntArgaz", 0)));
                }
            }
        }
        o.addProperty("Msg", closed > 0 ? "OK" : "אין הזמנות פתוחות לסגירה");
        o.addProperty("SwCreate470", 0);
        return o;
    }

    // mode 8: pallets of an order (pickingPallets, made here) and the lines split onto them (palletLines)

    private static JsonObject pallet(Call c, String palletC) {
        for (JsonObject m : c.data.rows("pickingPallets")) {
            if (str(m, "C").equals(palletC.trim()) && str(m, "Company").equals(c.s("Company"))) {
                return m;
            }
        }
        return null;
    }

    /** Opens the order's next pallet in the area with its empty weight; Msg is the new pallet's key. */
    private static Object openPallet(Call c) {
        for (JsonObject m : c.data.rows("pickingPallets")) {
            if (str(m, "MlayHzmC").equals(c.s("MlayHzmC")) && str(m, "Kod").equals(c.s("Mishtach")) && str(m, "Company").equals(c.s("Company"))) {
                return reply(false, "משטח כבר קיים");
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("C", 9000 + c.data.rows("pickingPallets").size() + 1);
        m.addProperty("Kod", c.l("Mishtach", 1));
        m.addProperty("Company", c.s("Company"));
        m.addProperty("Store", c.s("Store"));
        m.addProperty("MlayHzmC", c.s("MlayHzmC"));
        m.addProperty("EzorC", c.s("EzorC"));
        m.addProperty("MishkalT", c.s("MishkalT"));
        m.addProperty("Closed", 0);
        c.data.insert("pickingPallets", m);
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.add("Msg", m.get("C"));
        return o;
    }

    /** Closes a pallet with its gross weight. */
    private static Object closePallet(Call c) {
        JsonObject m = pallet(c, c.s("MishtachC"));
        if (m == null || !str(m, "MlayHzmC").equals(c.s("MlayHzmC"))) {
            return reply(false, "משטח לא קיים");
        }
        c.data.set(m, "MishkalB", new JsonPrimitive(c.s("MishkalB")));
        c.data.set(m, "Closed", new JsonPrimitive(1));
        return reply(true, "OK");
    }

    /** The order's pallets (of the area, when one is given). */
    private static Object orderPallets(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : c.data.rows("pickingPallets")) {
            if (str(m, "MlayHzmC").equals(c.s("MlayHzmC")) && str(m, "Company").equals(c.s("Company"))
                    && (c.s("EzorC").isEmpty() || c.s("EzorC").equals("0") || str(m, "EzorC").equals(c.s("EzorC")))) {
                rows.add(Call.pick(m, "C", "Kod", "EzorC", "MishkalT", "MishkalB", "Closed"));
            }
        }
        return Call.table(rows, false);
    }

    /** The items split onto one pallet of the order, with their picked cartons. */
    private static Object palletItems(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : c.data.rows("palletLines")) {
            if (str(l, "MishtachC").equals(c.s("MishtachC")) && str(l, "MlayHzmC").equals(c.s("MlayHzmC"))) {
                JsonObject item = c.data.find("items", "C", str(l, "Prt"));
                JsonObject row = Call.pick(l, "OrderLineC", "Prt", "Cmt");
                if (item != null) {
                    row.add("Nm", item.get("PrtNm"));
                    row.add("BarKod", item.get("BarKod"));
                    double amr = item.get("CmtAmr").getAsDouble();
                    row.addProperty("CmtAmr", Math.round((amr > 0 ? l.get("Cmt").getAsDouble() / amr : l.get("Cmt").getAsDouble()) * 100) / 100.0);
                }
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    /** The pallet's label (its number and the items on it), kept as a job of the store's printer (printJobs). */
    private static Object printPallet(Call c) {
        JsonObject m = pallet(c, c.s("MishtachC"));
        if (m == null) {
            return reply(false, "משטח לא קיים");
        }
        JsonObject job = new JsonObject();
        job.addProperty("MishtachC", longOf(m, "C", 0));
        job.addProperty("Mishtach", longOf(m, "Kod", 0));
        job.addProperty("MlayHzmC", str(m, "MlayHzmC"));
        job.addProperty("EzorC", c.s("EzorC"));
        JsonArray lines = new JsonArray();
        for (JsonObject l : c.data.rows("palletLines")) {
            if (str(l, "MishtachC").equals(str(m, "C"))) {
                lines.add(Call.pick(l, "Prt", "Cmt"));
            }
        }
        job.add("Lines", lines);
        c.data.insert("printJobs", job);
        return reply(true, "OK");
    }

    /** Undoes a split: the pallet's row of the line (MishtachC) takes back the part of the line left for another pallet. */
    private static Object cancelSplit(Call c) {
        JsonObject row = palletLine(c, c.s("OrderLineC"), c.s("MishtachC"));
        if (row == null || !row.has("Split")) {
            return reply(false, "שורה לא פוצלה במשטח");
        }
        row.remove("Split");
        c.data.set(row, "Cmt", row.get("Cmt"));
        return reply(true, "OK");
    }

    private static JsonObject palletLine(Call c, String lineC, String palletC) {
        for (JsonObject l : c.data.rows("palletLines")) {
            if (str(l, "OrderLineC").equals(lineC) && str(l, "MishtachC").equals(palletC)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Likut/SyncOrderLine execute (syncOrderLine), then: a quantity picked onto a pallet (MishtachC) is kept
     * on the pallet's row of the line (palletLines); SwPizulMishtach 1 splits the line there, the pallet keeping what
     * was picked onto it; the packages picked (WorkOrderLinesList) leave the store's stock.
     */
    private static Object syncLineOnPallet(Call c) {
        int before = c.data.rows("palletLines").size();
        JsonObject answer = (JsonObject) syncOrderLine(c);
        if (!str(answer, "Msg").equals("OK")) {
            return answer;
        }
        // syncOrderLine may keep the pallet row itself
        if (c.l("MishtachC", 0) > 0 && c.data.rows("palletLines").size() == before) {
            JsonObject row = palletLine(c, c.s("OrderLineC"), c.s("MishtachC"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("MlayHzmC", c.l("OrderC", 0));
                row.addProperty("MishtachC", c.l("MishtachC", 0));
                row.addProperty("OrderLineC", c.l("OrderLineC", 0));
                row.addProperty("Prt", c.l("ItemC", 0));
                row.addProperty("Cmt", 0);
                c.data.insert("palletLines", row);
            }
            c.data.set(row, "Cmt", new JsonPrimitive(row.get("Cmt").getAsDouble() + Double.parseDouble(c.s("Cmt"))));
            if (c.s("SwPizulMishtach").equals("1")) {
                c.data.set(row, "Split", row.get("Cmt"));
            }
        }
        for (String p : c.s("WorkOrderLinesList").split(",")) {
            JsonObject pkg = c.data.find("workOrderLines", "WorkOrderLinesC", p.trim());
            if (pkg != null && !p.trim().isEmpty()) {
                c.data.set(pkg, "MlayHzmC", new JsonPrimitive(c.l("OrderC", 0)));
            }
        }
        return answer;
    }

    /**
     * Likut/getLikutOrder table (orderToPick), with the order's pallet still open in the area (MishtachC,
     * MishtachKod, Mishkal; else MishtachKod is its last pallet's number) and the pallet each line was picked onto; one
     * line (MlayHzmLineC) split onto pallets answers the part of it left for another pallet.
     */
    private static Object orderOrSplitPart(Call c) {
        JsonObject answer = (JsonObject) orderToPick(c);
        JsonObject params = answer.getAsJsonObject("Params");
        for (JsonObject m : c.data.rows("pickingPallets")) {
            if (params.has("MlayHzmC") && str(m, "MlayHzmC").equals(str(params, "MlayHzmC")) && str(m, "Company").equals(c.s("Company"))) {
                params.addProperty("MishtachKod", Math.max(longOf(params, "MishtachKod", 0), longOf(m, "Kod", 0)));
                if (str(m, "EzorC").equals(c.s("EzorC")) && longOf(m, "Closed", 0) == 0) {
                    params.addProperty("MishtachC", longOf(m, "C", 0));
                    params.addProperty("Mishkal", Double.parseDouble(str(m, "MishkalT")));
                }
            }
        }
        JsonArray table = answer.getAsJsonArray("Table");
        // a line picked onto a pallet names the pallet
        for (int i = 0; table != null && i < table.size(); i++) {
            JsonObject row = table.get(i).getAsJsonObject();
            for (JsonObject l : c.data.rows("palletLines")) {
                JsonObject m = str(l, "OrderLineC").equals(str(row, "C")) ? pallet(c, str(l, "MishtachC")) : null;
                if (m != null) {
                    row.addProperty("MishtachC", longOf(m, "C", 0));
                    row.addProperty("MishtachKod", longOf(m, "Kod", 0));
                }
            }
        }
        if (c.s("MlayHzmLineC").isEmpty() || table == null || table.size() == 0) {
            return answer;
        }
        JsonObject row = table.get(0).getAsJsonObject();
        double kept = 0;
        boolean split = false;
        for (JsonObject l : c.data.rows("palletLines")) {
            if (str(l, "OrderLineC").equals(c.s("MlayHzmLineC")) && l.has("Split")) {
                kept += l.get("Split").getAsDouble();
                split = true;
            }
        }
        if (split) {
            row.addProperty("Cmt", row.get("Cmt").getAsDouble() - kept);
            row.addProperty("Lukat", 0);
            row.addProperty("CmtLukat", 0);
            row.remove("MishtachC");
            row.remove("MishtachKod");
        }
        return answer;
    }

    // mode 7: the packages of work orders (workOrderLines; Production/WorkOrder_Lines Check is StocktakingHandlers' page)

    /**
     * Production/OrderLinesList Check: the packages of the item (ItemId) still in the store (StoreId) from work orders
     * older than WorkOrderId. Params.result false means there are: the oldest one's order and date, and their count.
     */
    private static Object checkPackageOfSurface(Call c) {
        JsonObject o = new JsonObject();
        JsonObject params = new JsonObject();
        JsonObject oldest = null;
        int count = 0;
        for (JsonObject p : c.data.rows("workOrderLines")) {
            if (str(p, "ItemId").equals(c.s("ItemId")) && str(p, "Store").equals(c.s("StoreId")) && str(p, "Company").equals(c.s("Company"))
                    && longOf(p, "WorkOrder", 0) < c.l("WorkOrderId", 0) && !p.has("MlayHzmC")) {
                count++;
                if (oldest == null || longOf(p, "WorkOrder", 0) < longOf(oldest, "WorkOrder", 0)) {
                    oldest = p;
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        if (oldest != null) {
            JsonObject row = Call.pick(oldest, "manufacturingDate", "workOrderCode");
            row.addProperty("cntPlaston", count);
            rows.add(row);
        }
        params.addProperty("result", rows.isEmpty());
        o.add("Params", params);
        o.add("Table", Call.table(rows, false).get("Table"));
        return o;
    }
}
