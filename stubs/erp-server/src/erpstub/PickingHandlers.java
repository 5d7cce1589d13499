// Part of the stand-in for the ERP server: order gathering, carts, picking pallets and tasks.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static erpstub.ErpData.str;

/** The pages of this area; the parts that need them add them here. */
final class PickingHandlers {
    private PickingHandlers() {
    }

    static void register(Router r, ErpData d) {
        // issue 23: picking review, tasks picking, multi-order picking, modes 7 and 8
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
        // mode 8 pallets (mode 0 of issue 22 opens and closes pallets too) and mode 7 packages
        once(r, "Likut/Mishtachim/AddMishtach.aspx", "execute", PickingHandlers::openPallet);
        once(r, "Likut/Mishtachim/AddMishtach.aspx", "update_record", PickingHandlers::closePallet);
        once(r, "Likut/Mishtachim/AddMishtach.aspx", "table", PickingHandlers::orderPallets);
        once(r, "Likut/Mishtachim/AddMishtach.aspx", "item", PickingHandlers::palletItems);
        once(r, "Likut/Mishtachim/AddMishtach.aspx", "Print", PickingHandlers::printPallet);
        once(r, "Likut/SyncOrderLine.aspx", "delete_record", PickingHandlers::cancelSplit);
        once(r, "Production/OrderLinesList.aspx", "Check", PickingHandlers::checkPackageOfSurface);
        once(r, "Production/WorkOrder_Lines.aspx", "Check", PickingHandlers::findPackage);
        // end of issue 23
    }

    // ---- issue 23 ----

    private static void once(Router r, String path, String cmd, Router.Handler h) {
        if (r.find(path, cmd) == null) {
            r.on(path, cmd, h);
        }
    }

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
                    row.addProperty("CmtAmr", amr > 0 ? l.get("Cmt").getAsDouble() / amr : l.get("Cmt").getAsDouble());
                }
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    /** What a real server sends to the pallet label printer: checked and counted. */
    private static Object printPallet(Call c) {
        JsonObject m = pallet(c, c.s("MishtachC"));
        if (m == null) {
            return reply(false, "משטח לא קיים");
        }
        c.data.set(m, "Printed", new JsonPrimitive(ErpData.longOf(m, "Printed", 0) + 1));
        return reply(true, "OK");
    }

    /** Undoes a split: the line's quantity on that pallet goes back to the line. */
    private static Object cancelSplit(Call c) {
        boolean found = false;
        for (JsonObject l : c.data.rows("palletLines")) {
            if (str(l, "OrderLineC").equals(c.s("OrderLineC")) && str(l, "MishtachC").equals(c.s("MishtachC"))) {
                c.data.delete("palletLines", l);
                found = true;
            }
        }
        return reply(found, found ? "OK" : "שורה לא קיימת במשטח");
    }

    // mode 7: packages (pickingPackages) built on work orders

    /** A pallet of the store by its key: Params.result false means found, with its first row. */
    private static Object checkPackageOfSurface(Call c) {
        JsonObject o = new JsonObject();
        JsonObject params = new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : c.data.rows("pickingPackages")) {
            if (str(p, "WorkOrderLinesC").equals(c.s("ItemId")) && str(p, "Store").equals(c.s("StoreId"))
                    && str(p, "Company").equals(c.s("Company"))) {
                rows.add(Call.pick(p, "PlastoneQuantity", "cntPlaston", "manufacturingDate", "workOrderCode"));
            }
        }
        params.addProperty("result", rows.isEmpty());
        o.add("Params", params);
        o.add("Table", Call.table(rows, false).get("Table"));
        return o;
    }

    /** A package by its work order and package barcode. */
    private static Object findPackage(Call c) {
        for (JsonObject p : c.data.rows("pickingPackages")) {
            if (str(p, "workOrderCode").equals(c.s("workOrderCode")) && str(p, "PlastonBarKod").equals(c.s("PlastonBarKod"))
                    && str(p, "Company").equals(c.s("Company"))) {
                JsonObject o = Call.pick(p, "WorkOrderLinesC", "ItemId", "PlastoneQuantity", "WorkOrder", "cntPlaston", "manufacturingDate", "workOrderCode");
                o.addProperty("Result", true);
                o.addProperty("Msg", "OK");
                return o;
            }
        }
        JsonObject o = reply(false, "אריזה לא נמצאה");
        o.addProperty("WorkOrderLinesC", 0);
        return o;
    }
}
