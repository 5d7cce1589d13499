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
        // end of issue 23
    }

    // ---- issue 23 ----

    private static JsonObject result(boolean ok, String msg) {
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
            return result(false, "שורה לא קיימת בהזמנה");
        }
        c.data.set(line, "CmtBikoret", new JsonPrimitive(Double.parseDouble(c.s("Cmt"))));
        return result(true, "OK");
    }

    /** Closes the review: the order keeps its date, carton count and who closed it. */
    private static Object closeReview(Call c) {
        JsonObject order = reviewOrder(c, "MlayHzmC", c.s("OrderC"));
        if (order == null || str(order, "ReviewClosed").equals("1")) {
            return result(false, "הזמנה לא קיימת");
        }
        c.data.set(order, "ReviewDate", new JsonPrimitive(c.s("DateDoc")));
        c.data.set(order, "CntArgaz", new JsonPrimitive(c.l("CntArgaz", 0)));
        c.data.set(order, "ReviewUserC", new JsonPrimitive(c.s("UserC")));
        c.data.set(order, "ReviewClosed", new JsonPrimitive("1"));
        return result(true, "OK");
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
                    return result(true, "OK");
                }
            }
        }
        return result(false, "שורת משימה לא קיימת");
    }

    /** Ends the task (SwEnd 1) or hands it back open for another picker (SwEnd 0). */
    private static Object closeTask(Call c) {
        JsonObject t = task(c, c.s("Task"));
        if (t == null) {
            return result(false, "משימה לא קיימת");
        }
        boolean end = c.s("SwEnd").equals("1");
        c.data.set(t, "Status", new JsonPrimitive(end ? "סגורה" : "פתוחה"));
        c.data.set(t, "Users", new JsonPrimitive(end ? c.s("UserC") : ""));
        return result(true, "OK");
    }
}
