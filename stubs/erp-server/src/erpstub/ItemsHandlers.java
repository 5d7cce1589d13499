// Part of the stand-in for the ERP server: items, barcodes, prices and stock balances.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;

/** The pages of this area. */
final class ItemsHandlers {
    private ItemsHandlers() {
    }

    static void register(Router r, ErpData d) {
        // catalog and information screens
        r.on("Lk/Lk.aspx", "table", ItemsHandlers::customers);
        r.on("Lk/Lk.aspx", "next_item", c -> stepCustomer(c, 1));
        r.on("Lk/Lk.aspx", "prev_item", c -> stepCustomer(c, -1));
        r.on("Lk/GiulHovot.aspx", "table", ItemsHandlers::debts);
        r.on("Lk/OpenInv.aspx", "table", ItemsHandlers::openInvoices);
        r.on("Prt/FindPrtC.aspx", "table", ItemsHandlers::findItems);
        r.on("Prt/Mhr_Shelf.aspx", "table", ItemsHandlers::shelfPrice);
        r.on("Prt/GetMlayMinMax.aspx", "item", ItemsHandlers::minMax);
        r.on("Prt/GetMlayMinMax.aspx", "update_record", ItemsHandlers::updateMinMax);
        r.on("Mikum/GetMikumListByPrt.aspx", "table", ItemsHandlers::itemLocations);
        r.on("Prt/Prt_PrintStickerListSync.aspx", "execute", c -> passOn(c, "stickerPrints", "PrtC"));
        r.on("Prt/SyncStore_MadafPrices.aspx", "execute", ItemsHandlers::shelfPrices);
        r.on("Prt/ItemBalanceByStore.aspx", "table", ItemsHandlers::balanceByStore);
        r.on("Prt/Prt_ItrotMlay.aspx", "item", ItemsHandlers::balanceDetail);
        r.on("Erp/AddPrt.aspx", "item", c -> addItem(c, false));
        r.on("Erp/AddPrt.aspx", "update_record", c -> addItem(c, true));
        r.on("Prt/Sheilta_Prt_Mivza.aspx", "table", ItemsHandlers::itemsOnSale);
        r.on("Prt/PicUpload.aspx", "execute", ItemsHandlers::pictureUpload);
        r.on("Mobile/SyncMlayDoc.aspx", "Print", ItemsHandlers::printOnServer);
    }

    // ---- customers ----

    private static boolean ownCompany(JsonObject row, Call c) {
        return !row.has("Company") ? "1".equals(c.s("Company")) : str(row, "Company").equals(c.s("Company"));
    }

    /** The company's customers in (Kod, C) order. */
    private static List<JsonObject> customerRows(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : c.data.rows("customers")) {
            if (ownCompany(row, c)) {
                out.add(row);
            }
        }
        Collections.sort(out, Comparator.comparingLong((JsonObject r) -> longOf(r, "Kod", 0))
                .thenComparingLong(r -> longOf(r, "C", 0)));
        return out;
    }

    private static JsonObject customerRow(Call c, JsonObject row) {
        JsonObject o = Call.pick(row, "C", "Kod", "Nm", "Tel", "Pelefon", "Email", "City", "Street");
        JsonObject group = c.data.find("customerGroups", "C", str(row, "Idx_Grp"));
        if (group != null) {
            o.addProperty("GroupNm", str(group, "Nm"));
        }
        return o;
    }

    /** Search by code, name or city; keyset paging on (Kod, C) after lastC/SortValue. */
    private static Object customers(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        String q = c.s("q");
        long afterKod = c.l("SortValue", Long.MIN_VALUE);
        long afterC = c.l("lastC", Long.MIN_VALUE);
        long max = c.l("TableRows", Long.MAX_VALUE);
        List<JsonObject> rows = new ArrayList<>();
        boolean more = false;
        for (JsonObject row : customerRows(c)) {
            if (!q.isEmpty() && !str(row, "Kod").contains(q) && !str(row, "Nm").contains(q) && !str(row, "City").contains(q)) {
                continue;
            }
            long kod = longOf(row, "Kod", 0);
            if (c.has("lastC") && (kod < afterKod || kod == afterKod && longOf(row, "C", 0) <= afterC)) {
                continue;
            }
            if (rows.size() >= max) {
                more = true;
                break;
            }
            rows.add(customerRow(c, row));
        }
        return Call.table(rows, more);
    }

    /** The customer after (or before) the one named by C, in (Kod, C) order. */
    private static Object stepCustomer(Call c, int step) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        List<JsonObject> all = customerRows(c);
        for (int i = 0; i < all.size(); i++) {
            if (str(all.get(i), "C").equals(c.s("C"))) {
                int j = i + step;
                if (j < 0 || j >= all.size()) {
                    return Call.table(new ArrayList<JsonObject>(), false);
                }
                return Call.table(Collections.singletonList(customerRow(c, all.get(j))), false);
            }
        }
        return Call.error("Unknown customer");
    }

    private static List<JsonObject> invoicesOf(Call c, String customer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : c.data.rows("customerInvoices")) {
            if (str(row, "Lk").equals(customer) && str(row, "Company").equals(c.s("Company"))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Open invoices of the customer, by document date, with their total balance. */
    private static Object openInvoices(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        List<JsonObject> rows = invoicesOf(c, c.s("idxC"));
        final SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        Collections.sort(rows, Comparator.comparingLong(r -> {
            try {
                return f.parse(str(r, "DateDoc")).getTime();
            } catch (Exception e) {
                return 0L;
            }
        }));
        JsonObject customer = c.data.find("customers", "C", c.s("idxC"));
        double total = 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject o = row.deepCopy();
            o.remove("Lk");
            o.remove("Company");
            o.addProperty("Idx", str(customer, "Nm"));
            o.addProperty("IdxKod", longOf(customer, "Kod", 0));
            o.addProperty("DateUpdate", str(row, "DateDoc"));
            o.addProperty("DateIt", str(row, "DateDoc"));
            o.addProperty("Scm", row.get("ScmDoc").getAsDouble());
            o.addProperty("Remarks", str(row, "Details"));
            total += row.get("Yitra").getAsDouble();
            out.add(o);
        }
        JsonObject answer = Call.table(out, false);
        JsonObject params = new JsonObject();
        params.addProperty("Total", Math.round(total * 100) / 100.0);
        answer.add("Params", params);
        return answer;
    }

    /**
     * Debt aging of the customer in year Y: the open balance per month of the document date
     * (Sug 1) or of the payment date (Sug 2), then the year's total as the last entry.
     */
    private static Object debts(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        JsonObject customer = c.data.find("customers", "C", c.s("idxC"));
        if (customer == null) {
            return Call.error("Unknown customer");
        }
        String dateField = "2".equals(c.s("Sug")) ? "DatePeraon" : "DateDoc";
        String year = c.s("Y");
        Map<String, Double> months = new LinkedHashMap<>();
        for (int m = 1; m <= 12; m++) {
            months.put(String.format("%02d/%s", m, year), 0.0);
        }
        double total = 0;
        double balance = 0;
        for (JsonObject inv : invoicesOf(c, c.s("idxC"))) {
            double open = inv.get("Yitra").getAsDouble();
            balance += open;
            String date = str(inv, dateField);
            String key = date.length() >= 10 ? date.substring(3, 10) : "";
            if (months.containsKey(key)) {
                months.put(key, months.get(key) + open);
                total += open;
            }
        }
        JsonObject row = new JsonObject();
        int i = 1;
        for (Map.Entry<String, Double> e : months.entrySet()) {
            row.addProperty("M" + i, e.getKey());
            row.addProperty("Scm" + i, Math.round(e.getValue() * 100) / 100.0);
            i++;
        }
        row.addProperty("M" + i, "סה\"כ");
        row.addProperty("Scm" + i, Math.round(total * 100) / 100.0);
        row.addProperty("Yitra", Math.round(balance * 100) / 100.0);
        row.addProperty("TotScm", Math.round(total * 100) / 100.0);
        JsonObject terms = c.data.find("customerTerms", "Lk", str(customer, "C"));
        row.addProperty("PayType", terms == null ? "null" : str(terms, "PayType"));
        row.addProperty("PlusDays", terms == null ? "null" : str(terms, "PlusDays"));
        return Call.table(Collections.singletonList(row), false);
    }

    // ---- items, prices, stock ----

    /** The item of the company's catalogue with this C, or null. */
    private static JsonObject item(Call c, String itemC) {
        JsonObject company = c.company();
        JsonObject it = c.data.find("items", "C", itemC == null ? "" : itemC.trim());
        if (it == null || company == null || !str(it, "Prt_Company").equals(str(company, "Prt_Company"))) {
            return null;
        }
        return it;
    }

    private static double stock(JsonObject item, String store) {
        JsonElement s = item.has("Stock") ? item.getAsJsonObject("Stock").get(store) : null;
        return s == null ? 0 : s.getAsDouble();
    }

    private static String nameOf(ErpData d, String table, String c) {
        JsonObject row = d.find(table, "C", c);
        return row == null ? "" : str(row, "Nm");
    }

    private static String kodOf(ErpData d, String table, String c) {
        JsonObject row = d.find(table, "C", c);
        return row == null ? "" : str(row, "Kod");
    }

    /** The promotion of the item that is on in the store's company, or null. */
    private static JsonObject promotion(Call c, String itemC) {
        for (JsonObject p : c.data.rows("promotions")) {
            if (str(p, "Prt").equals(itemC) && str(p, "Company").equals(c.s("Company"))) {
                return p;
            }
        }
        return null;
    }

    /** Items whose code, barcode (main or extra) or name holds the search text, at most 100. */
    private static Object findItems(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        String q = c.s("Search");
        String store = c.s("StoreC");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject it : c.data.rows("items")) {
            if (!str(it, "Prt_Company").equals(c.s("Prt_Company"))) {
                continue;
            }
            boolean hit = q.isEmpty() || str(it, "Kod").equals(q) || str(it, "BarKod").equals(q) || str(it, "PrtNm").contains(q);
            for (JsonObject b : c.data.rows("barcodes")) {
                hit |= str(b, "Prt").equals(str(it, "C")) && str(b, "BarKod").equals(q);
            }
            if (!hit) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("C", longOf(it, "C", 0));
            o.addProperty("Kod", str(it, "Kod"));
            o.addProperty("Nm", str(it, "PrtNm"));
            o.addProperty("BarKod", str(it, "BarKod"));
            o.addProperty("MhrSell", it.get("MhrSell").getAsDouble());
            o.addProperty("MhrBuy", it.get("MhrBuy").getAsDouble());
            o.addProperty("Balance", stock(it, store));
            o.addProperty("Mida", str(it, "Mida"));
            o.addProperty("CmtAmr", str(it, "CmtAmr"));
            o.addProperty("DepKod", kodOf(c.data, "departments", str(it, "Dep")));
            o.addProperty("DepNm", nameOf(c.data, "departments", str(it, "Dep")));
            o.addProperty("GrpKod", kodOf(c.data, "itemGroups", str(it, "Grp")));
            o.addProperty("GrpNm", nameOf(c.data, "itemGroups", str(it, "Grp")));
            o.addProperty("SwPikadon", str(it, "SwPikadon"));
            o.addProperty("SwPic", 1);
            rows.add(o);
            if (rows.size() >= 100) {
                break;
            }
        }
        return Call.table(rows, false);
    }

    private static JsonObject table(List<JsonObject> rows) {
        JsonObject t = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        t.add("Table", a);
        return t;
    }

    private static JsonObject limits(Call c, String itemC, String store) {
        for (JsonObject l : c.data.rows("itemStoreLimits")) {
            if (str(l, "Prt").equals(itemC) && str(l, "Store").equals(store)) {
                return l;
            }
        }
        return null;
    }

    /** The shelf card: store price, balance, min/max, supplier prices, promotion texts. */
    private static Object shelfPrice(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("PrtC"));
        if (it == null) {
            return Call.error("Unknown item");
        }
        String store = c.s("StoreC");
        JsonObject mhr = new JsonObject();
        double price = it.get("MhrSell").getAsDouble();
        JsonObject shelf = c.data.find("shelfPrices", "Key", store + "/" + str(it, "C"));
        double cashier = shelf == null ? price : shelf.get("MhrKupa").getAsDouble();
        mhr.addProperty("ItraCmt", stock(it, store));
        mhr.addProperty("MhrNew", shelf == null ? price : shelf.get("MhrNew").getAsDouble());
        mhr.addProperty("PrtMhrK", price);
        mhr.addProperty("MhrKupa", cashier);
        c.data.addUnitPrice(mhr, it);
        // the club price: the item's MhrMoadon, where the seed gives one
        double club = it.has("MhrMoadon") ? it.get("MhrMoadon").getAsDouble() : 0;
        mhr.addProperty("SwMhrMoadon", club > 0 ? 1 : 0);
        mhr.addProperty("MhrMoadon", club);
        JsonObject lim = limits(c, str(it, "C"), store);
        if (lim != null) {
            mhr.addProperty("StoreMlayMin", lim.get("StoreMlayMin").getAsDouble());
            mhr.addProperty("StoreMlayMax", lim.get("StoreMlayMax").getAsDouble());
        }
        List<JsonObject> spk = new ArrayList<>();
        JsonObject sup = c.data.find("suppliers", "C", str(it, "Spk"));
        if (sup != null) {
            JsonObject s = new JsonObject();
            s.addProperty("Kod", str(sup, "Kod"));
            s.addProperty("Nm", str(sup, "Nm"));
            s.addProperty("Mhr", it.get("MhrBuy").getAsDouble());
            spk.add(s);
        }
        List<JsonObject> tagmul = new ArrayList<>();
        List<JsonObject> mivza = new ArrayList<>();
        JsonObject p = promotion(c, str(it, "C"));
        if (p != null) {
            tagmul.add(Call.pick(p, "TextForWeb"));
            mivza.add(Call.pick(p, "ToDate", "MhrNeto"));
        }
        JsonObject params = new JsonObject();
        params.add("tblMhr", table(Collections.singletonList(mhr)));
        params.add("tblMhrSpk", table(spk));
        params.add("tblTagmul", table(tagmul));
        params.add("tblMivza", table(mivza));
        JsonObject o = new JsonObject();
        o.add("Params", params);
        return o;
    }

    private static Object minMax(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("Prt"));
        if (it == null) {
            return Call.error("Unknown item");
        }
        JsonObject lim = limits(c, str(it, "C"), c.s("Store"));
        JsonObject row = new JsonObject();
        row.addProperty("StoreMlayMin", lim == null ? 0 : lim.get("StoreMlayMin").getAsDouble());
        row.addProperty("StoreMlayMax", lim == null ? 0 : lim.get("StoreMlayMax").getAsDouble());
        return Call.table(Collections.singletonList(row), false);
    }

    /** Keeps the store's min/max of the item; a value that is no number is refused. */
    private static Object updateMinMax(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("Prt"));
        double min;
        double max;
        try {
            min = Double.parseDouble(c.s("StoreMlayMin"));
            max = Double.parseDouble(c.s("StoreMlayMax"));
        } catch (NumberFormatException e) {
            return Call.error("Min and max must be numbers");
        }
        if (it == null || c.s("Store").isEmpty()) {
            return Call.error("Unknown item or store");
        }
        JsonObject lim = limits(c, str(it, "C"), c.s("Store"));
        if (lim == null) {
            lim = new JsonObject();
            lim.addProperty("Prt", longOf(it, "C", 0));
            lim.addProperty("Store", c.l("Store", 0));
            lim.addProperty("StoreMlayMin", min);
            lim.addProperty("StoreMlayMax", max);
            c.data.insert("itemStoreLimits", lim);
        } else {
            c.data.set(lim, "StoreMlayMin", new JsonPrimitive(min));
            c.data.set(lim, "StoreMlayMax", new JsonPrimitive(max));
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", "OK");
        return o;
    }

    /** The item's locations in the store, with its header in Params. */
    private static Object itemLocations(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("Prt"));
        if (it == null) {
            return Call.error("Unknown item");
        }
        List<JsonObject> rows = new ArrayList<>();
        double inLocations = 0;
        for (JsonObject l : c.data.rows("itemLocations")) {
            if (str(l, "Prt").equals(str(it, "C")) && str(l, "Store").equals(c.s("Store"))) {
                rows.add(Call.pick(l, "SugMikum", "SLine", "SColumn", "SHeight", "MlayMax_mikum", "MlayMin_mikum", "CmtInMikum"));
                inLocations += l.has("CmtInMikum") ? l.get("CmtInMikum").getAsDouble() : 0;
            }
        }
        JsonObject params = new JsonObject();
        params.addProperty("PrtKod", str(it, "Kod"));
        params.addProperty("PrtBarKod", str(it, "BarKod"));
        params.addProperty("PrtNm", str(it, "PrtNm"));
        params.addProperty("PrtHalufi", str(it, "Prt_Halufi"));
        params.addProperty("CmtAmr", str(it, "CmtAmr"));
        params.addProperty("CmtMlay", stock(it, c.s("Store")));
        params.addProperty("SwShowItra", 1);
        JsonObject o = Call.table(rows, false);
        o.add("Params", params);
        return o;
    }

    /** What the server only passes on (sticker print in the store): kept with its fields and acknowledged. */
    private static Object passOn(Call c, String log, String itemField) {
        JsonObject o = new JsonObject();
        JsonObject it = c.user() == null ? null : item(c, c.s(itemField));
        if (it == null || c.s("Store").isEmpty()) {
            o.addProperty("Msg", "Unknown item or store");
            return o;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("Store", c.s("Store"));
        entry.addProperty("PrtC", str(it, "C"));
        entry.addProperty("UserC", c.s("UserC"));
        c.data.insert(log, entry);
        o.addProperty("Msg", "OK");
        return o;
    }

    /** New shelf prices of the item in the store: kept, and read back by the shelf card. */
    private static Object shelfPrices(Call c) {
        JsonObject o = new JsonObject();
        JsonObject it = c.user() == null ? null : item(c, c.s("PrtC"));
        double kupa;
        double neu;
        double madaf;
        try {
            kupa = Double.parseDouble(c.s("MhrKupa").replace(',', '.'));
            neu = Double.parseDouble(c.s("MhrNew").replace(',', '.'));
            madaf = Double.parseDouble(c.s("MhrMadaf").replace(',', '.'));
        } catch (NumberFormatException e) {
            o.addProperty("Msg", "Prices must be numbers");
            return o;
        }
        if (it == null || c.s("Store").isEmpty()) {
            o.addProperty("Msg", "Unknown item or store");
            return o;
        }
        String key = c.s("Store") + "/" + str(it, "C");
        JsonObject row = c.data.find("shelfPrices", "Key", key);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("Key", key);
            c.data.insert("shelfPrices", row);
        }
        c.data.set(row, "MhrKupa", new JsonPrimitive(kupa));
        c.data.set(row, "MhrNew", new JsonPrimitive(neu));
        c.data.set(row, "MhrMadaf", new JsonPrimitive(madaf));
        o.addProperty("Msg", "OK");
        return o;
    }

    /** The item's balance in each of the company's stores (or the one named), by name. */
    private static Object balanceByStore(Call c) {
        JsonObject it = c.user() == null ? null : item(c, c.s("PrtC"));
        if (it == null) {
            return Call.error("Unknown item");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : c.data.rows("stores")) {
            if (!str(st, "Company").equals(c.s("Company")) || c.has("Store") && !str(st, "C").equals(c.s("Store"))) {
                continue;
            }
            JsonObject o = Call.pick(st, "C", "Kod", "Nm");
            o.addProperty("Cmt", stock(it, str(st, "C")));
            rows.add(o);
        }
        Collections.sort(rows, Comparator.comparing(r -> str(r, "Nm")));
        return Call.table(rows, false);
    }

    /** Balance detail of the item: in the store, in the company, and open orders from the documents kept. */
    private static Object balanceDetail(Call c) {
        JsonObject it = c.tenantOk() ? item(c, c.s("PrtC")) : null;
        if (it == null) {
            return Call.error("Unknown item");
        }
        double company = 0;
        for (JsonObject st : c.data.rows("stores")) {
            if (str(st, "Company").equals(c.s("Company"))) {
                company += stock(it, str(st, "C"));
            }
        }
        double store = stock(it, c.s("StoreC"));
        double supplierOrders = 0;
        for (JsonObject doc : c.data.documents()) {
            if ("216".equals(str(doc, "DocType")) && str(doc, "Company").equals(c.s("Company")) && doc.has("Lines")
                    && doc.get("Lines").isJsonArray()) {
                for (JsonElement l : doc.getAsJsonArray("Lines")) {
                    JsonObject line = l.getAsJsonObject();
                    if (str(line, "PrtC").equals(str(it, "C")) || str(line, "Prt").equals(str(it, "C"))) {
                        supplierOrders += longOf(line, "Cmt", 0);
                    }
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("CmtStore", store);
        row.addProperty("CmtCompany", company);
        row.addProperty("CmtAmr", longOf(it, "CmtAmr", 0));
        row.addProperty("CmtHzmLk", 0);
        row.addProperty("CmtHzmSpk", supplierOrders);
        row.addProperty("CmtBalance", store + supplierOrders);
        return Call.table(Collections.singletonList(row), false);
    }

    /** Creates an item (cmd item) or changes the one with C = Counter (update_record). */
    private static Object addItem(Call c, boolean update) {
        JsonObject o = new JsonObject();
        JsonObject company = c.company();
        if (c.user() == null || company == null) {
            o.addProperty("Result", false);
            o.addProperty("Msg", "Unknown user or company");
            return o;
        }
        String barcode = c.s("BarKod");
        if (barcode.isEmpty() || c.s("Nm").isEmpty()) {
            o.addProperty("Result", false);
            o.addProperty("Msg", "חסר ברקוד או שם פריט");
            return o;
        }
        JsonObject it = update ? item(c, c.s("Counter")) : null;
        if (update && it == null) {
            o.addProperty("Result", false);
            o.addProperty("Msg", "פריט לא קיים");
            return o;
        }
        for (JsonObject other : c.data.rows("items")) {
            if (other == it || !str(other, "Prt_Company").equals(str(company, "Prt_Company"))) {
                continue;
            }
            if (str(other, "Kod").equals(c.s("Kod")) || str(other, "BarKod").equals(barcode)) {
                // the app tells these two answers apart
                o.addProperty("Result", false);
                o.addProperty("Msg", str(other, "Kod").equals(c.s("Kod")) ? "Existing Kod" : "Existing BarKod");
                return o;
            }
        }
        if (it == null) {
            long next = 0;
            for (JsonObject other : c.data.rows("items")) {
                next = Math.max(next, longOf(other, "C", 0));
            }
            it = new JsonObject();
            it.addProperty("C", next + 1);
            it.addProperty("Prt_Company", longOf(company, "Prt_Company", 0));
            it.add("Stock", new JsonObject());
            c.data.insert("items", it);
        }
        String kod = c.s("Kod").isEmpty() ? str(it, "C") : c.s("Kod");
        c.data.set(it, "Kod", new JsonPrimitive(kod));
        c.data.set(it, "BarKod", new JsonPrimitive(barcode));
        c.data.set(it, "PrtNm", new JsonPrimitive(c.s("Nm")));
        c.data.set(it, "Prt_Halufi", new JsonPrimitive(c.s("Prt_Halufi")));
        for (String f : new String[]{"Dep", "Grp", "GrpTt", "Spk"}) {
            c.data.set(it, f, new JsonPrimitive(c.l(f, 0)));
        }
        // MhrM is the sale price, Mhr the supplier's
        c.data.set(it, "MhrSell", new JsonPrimitive(number(c.s("MhrM"))));
        c.data.set(it, "MhrBuy", new JsonPrimitive(number(c.s("Mhr"))));
        o.addProperty("Result", true);
        o.addProperty("Msg", "Ok");
        o.addProperty("PrtC", longOf(it, "C", 0));
        return o;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Items on promotion of the company, by ProgNum: 1 supplier, 2 department, 3 group, 4 sub
     * group (Str_Find = their C's joined by commas; empty = all), 5 one item (Str_Find = its C).
     * The device sends no date: only promotions running today (ToDate, dd/MM/yyyy, not passed).
     */
    private static Object itemsOnSale(Call c) {
        JsonObject company = c.company();
        if (c.user() == null || company == null) {
            return Call.error("Unknown user or company");
        }
        String field;
        switch ((int) c.l("ProgNum", 0)) {
            case 1: field = "Spk"; break;
            case 2: field = "Dep"; break;
            case 3: field = "Grp"; break;
            case 4: field = "GrpTt"; break;
            case 5: field = "C"; break;
            default: return Call.error("Unknown ProgNum");
        }
        List<String> wanted = c.s("Str_Find").isEmpty() ? null : Arrays.asList(c.s("Str_Find").split("\\s*,\\s*"));
        List<JsonObject> rows = new ArrayList<>();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new java.util.Date());
        for (JsonObject p : c.data.rows("promotions")) {
            JsonObject it = str(p, "Company").equals(c.s("Company")) ? item(c, str(p, "Prt")) : null;
            String[] dmy = str(p, "ToDate").split("/");
            if (it == null || wanted != null && !wanted.contains(str(it, field)) || dmy.length == 3 && (dmy[2] + dmy[1] + dmy[0]).compareTo(today) < 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("PrtC", longOf(it, "C", 0));
            o.addProperty("PrtBarkod", longOf(it, "BarKod", 0));
            o.addProperty("PrtNm", str(it, "PrtNm"));
            o.addProperty("PrtMhrK", it.get("MhrSell").getAsDouble());
            // a promotion that is no price ("2 ב-11", "1+1") goes as null, and the list shows its KodTagmul
            String sale = str(p, "MhrMivza");
            o.add("MhrMivza", sale.matches("\\d+(\\.\\d+)?") ? new JsonPrimitive(sale) : com.google.gson.JsonNull.INSTANCE);
            o.addProperty("KodTagmul", longOf(p, "KodTagmul", 0));
            rows.add(o);
        }
        return Call.table(rows, false);
    }

    // ---- print server ----

    /**
     * Mobile/SyncMlayDoc Print: a kept document (by GUID, else by MlayDocC) of the company and type is
     * queued for the server's printer (printJobs); Msg is what the device shows.
     */
    private static Object printOnServer(Call c) {
        JsonObject doc = null;
        for (JsonObject d : c.data.documents()) {
            if (str(d, "Company").equals(c.s("Company")) && str(d, "DocType").equals(c.s("DocType"))
                    && (!c.s("GUID").isEmpty() ? str(d, "GUID").equals(c.s("GUID")) : str(d, "MlayDocC").equals(c.s("MlayDocC")))) {
                doc = d;
            }
        }
        if (c.user() == null || doc == null) {
            return Call.error("אין מסמך להדפסה");
        }
        JsonObject job = new JsonObject();
        job.addProperty("Company", c.s("Company"));
        job.addProperty("DocType", c.s("DocType"));
        job.addProperty("Doc", str(doc, "Doc"));
        job.addProperty("SwStoreNegdi", c.s("SwStoreNegdi"));
        job.addProperty("SwRemotePrinter", c.s("SwRemotePrinter"));
        c.data.insert("printJobs", job);
        JsonObject o = new JsonObject();
        o.addProperty("Msg", "מסמך " + str(doc, "Doc") + " נשלח להדפסה");
        return o;
    }

    // ---- item photos ----

    /** Keeps the item's photo (a Base64 JPEG); later image requests of the item get it. */
    private static Object pictureUpload(Call c) {
        JsonObject o = new JsonObject();
        JsonObject it = c.user() == null ? null : item(c, c.s("PrtC"));
        JsonObject data = c.json("Data");
        String image = data == null || !data.has("Params") ? "" : str(data.getAsJsonObject("Params"), "ImgSign");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (it == null || bytes.length == 0) {
            o.addProperty("Result", false);
            o.addProperty("Msg", it == null ? "Unknown item" : "No image");
            return o;
        }
        JsonObject pic = new JsonObject();
        pic.addProperty("Company", c.s("Company"));
        pic.addProperty("PrtC", str(it, "C"));
        pic.addProperty("SwDegem", c.s("SwDegem"));
        pic.addProperty("ImgSign", Base64.getEncoder().encodeToString(bytes));
        c.data.insert("itemPictures", pic);
        o.addProperty("Result", true);
        o.addProperty("Msg", "Ok");
        return o;
    }

    /** The last photo uploaded for the item in the company, or null. */
    private static byte[] pictureOf(ErpData d, String company, String itemC) {
        byte[] found = null;
        for (JsonObject p : d.rows("itemPictures")) {
            if (str(p, "Company").equals(company) && str(p, "PrtC").equals(itemC)) {
                found = Base64.getDecoder().decode(str(p, "ImgSign"));
            }
        }
        return found;
    }

    /**
     * GET Max2000Upload/{Lk}/Prt_Pic/{company}/{item}.jpg (or _{item}.jpg, the small one): the
     * item's uploaded photo, else a small PNG drawn here for an item of the company; 404 otherwise. Sent as application/octet-stream so that URL.getContent() gives a stream.
     */
    static void servePicture(HttpExchange ex, ErpData d) throws IOException {
        String[] parts = ex.getRequestURI().getPath().replaceAll("/+", "/").split("/");
        byte[] body = null;
        if (parts.length >= 6 && str(d.org(), "LkC").equals(parts[2])) {
            String company = parts[4];
            String itemC = parts[5].replaceFirst("^_", "").replaceFirst("\\.jpg$", "");
            body = pictureOf(d, company, itemC);
            JsonObject co = d.find("companies", "C", company);
            JsonObject it = d.find("items", "C", itemC);
            if (body == null && co != null && it != null && str(it, "Prt_Company").equals(str(co, "Prt_Company"))) {
                body = drawPicture(itemC);
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private static byte[] drawPicture(String itemC) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Math.abs(itemC.hashCode()) % 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.drawString(itemC, 8, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
