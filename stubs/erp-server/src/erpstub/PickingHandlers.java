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
}
