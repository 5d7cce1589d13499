// Part of the stand-in for the ERP server: suppliers, procurement look-ups and the supplier documents.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The pages of this area; the parts that need them add them here. */
final class ProcurementHandlers {
    private ProcurementHandlers() {
    }

    static void register(Router r, ErpData d) {
        // issue 14: purchasing recommendations, planogram, supplier order
        r.on("Mobile/Spk.aspx", "table", ProcurementHandlers::suppliers);
        r.on("Erp/Dep/Ind_Dep.aspx", "table", ProcurementHandlers::departments);
        r.on("Procurement/Recommendation_by_Selling.aspx", "table", ProcurementHandlers::recommendation);
        r.on("Procurement/Recommendation_by_Selling_Idx.aspx", "table", ProcurementHandlers::recommendation);
        r.on("Procurement/Recommendation_by_Selling.aspx", "Check", ProcurementHandlers::checkDate);
        r.on("Procurement/Recommendation_by_Selling.aspx", "CheckCmtHzm", ProcurementHandlers::checkDraft);
        r.on("Procurement/Recommendation_by_Selling.aspx", "TikunItra", ProcurementHandlers::correctStock);
        r.on("Procurement/Recommendation_by_Selling.aspx", "SaveCmtHzm", ProcurementHandlers::saveDraft);
        r.on("Procurement/Recommendation_by_Selling.aspx", "MlayMadaf", ProcurementHandlers::shelfStock);
        r.on("Procurement/SearchSpk_NoBlock.aspx", "table", ProcurementHandlers::itemSuppliers);
        r.on("Spk/Idx_DaySuplayByStore.aspx", "table", ProcurementHandlers::supplierDays);
        r.on("Mikum/Planograma/GetList.aspx", "table", ProcurementHandlers::planograms);
        r.on("Mikum/Planograma/GetList.aspx", "item", ProcurementHandlers::planogramItems);
        r.on("Erp/Doc216/Write.aspx", "execute", ProcurementHandlers::writeSupplierOrder);
        r.on("Prt/getMhr.aspx", "item", ProcurementHandlers::itemPrice);
    }

    // ---- issue 14: purchasing recommendations, planogram, supplier order ----

    private static final String[] DAY_NAMES = {"ראשון", "שני", "שלישי", "רביעי", "חמישי", "שישי", "שבת"};

    /** Suppliers whose name, code or C holds the search text, or who supply the item with that barcode. */
    private static Object suppliers(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        String q = c.s("SearchString");
        Set<String> ofItem = new LinkedHashSet<>();
        JsonObject item = itemByBarcode(c, q);
        if (item != null) {
            ofItem.add(ErpData.str(item, "Spk"));
            for (JsonObject si : c.data.rows("supplierItems")) {
                if (ErpData.str(si, "Prt").equals(ErpData.str(item, "C"))) {
                    ofItem.add(ErpData.str(si, "Spk"));
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : c.data.rows("suppliers")) {
            if (ofItem.contains(ErpData.str(s, "C")) || ErpData.str(s, "Nm").contains(q)
                    || ErpData.str(s, "Kod").equals(q) || ErpData.str(s, "C").equals(q)) {
                rows.add(Call.pick(s, "C", "Kod", "Nm", "DateStopHechzer"));
            }
        }
        return Call.table(rows, false);
    }

    /** Departments by name or code; with a supplier (GivunToSpk), only those the supplier's items are in. */
    private static Object departments(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        String q = c.s("q");
        String spk = c.s("GivunToSpk");
        Set<String> ofSupplier = new LinkedHashSet<>();
        for (JsonObject it : companyItems(c)) {
            if (ErpData.str(it, "Spk").equals(spk)) {
                ofSupplier.add(ErpData.str(it, "Dep"));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dep : c.data.rows("departments")) {
            if ((ofSupplier.isEmpty() || ofSupplier.contains(ErpData.str(dep, "C")))
                    && (ErpData.str(dep, "Nm").contains(q) || ErpData.str(dep, "Kod").contains(q))) {
                rows.add(Call.pick(dep, "C", "Kod", "Nm"));
            }
        }
        return Call.table(rows, false);
    }

    /**
     * The recommendation: the company's items of the supplier (wSpk) and department (wDep), or the
     * one item (wPrt), with stock, sales, open orders and the quantity to order until the next
     * delivery after the one coming. Also the Retrofit pages (plain JSON; same shape).
     */
    private static Object recommendation(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Not signed in");
        }
        String store = store(c);
        String spk = c.s("wSpk");
        String dep = c.s("wDep");
        String prt = c.s("wPrt");
        String search = c.s("SKod");
        if (c.path.toLowerCase(Locale.ROOT).contains("_idx")) {
            dep = c.s("IsSortDesc");
        }
        if ("1".equals(c.s("SwDelCmtHzm"))) {
            for (JsonObject draft : drafts(c, store, spk)) {
                c.data.delete("procurementDrafts", draft);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject it : companyItems(c)) {
            if ((!spk.isEmpty() && !spk.equals("null") && !ErpData.str(it, "Spk").equals(spk))
                    || (!dep.isEmpty() && !dep.equals("null") && !ErpData.str(it, "Dep").equals(dep))
                    || (!prt.isEmpty() && !ErpData.str(it, "C").equals(prt))
                    || (!search.isEmpty() && !(ErpData.str(it, "PrtNm").contains(search)
                    || ErpData.str(it, "Kod").contains(search) || ErpData.str(it, "BarKod").contains(search)))) {
                continue;
            }
            rows.add(recommendationRow(c, it, store));
        }
        final String sort = c.s("NewSort");
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String f = "2".equals(sort) ? "Nm" : "3".equals(sort) ? "BarKod" : "4".equals(sort) ? "Dep" : "Kod";
                return f.equals("Nm") ? ErpData.str(a, f).compareTo(ErpData.str(b, f))
                        : Double.compare(num(a, f), num(b, f));
            }
        });
        Set<String> spks = new LinkedHashSet<>();
        if (!spk.isEmpty() && !spk.equals("null")) {
            spks.add(spk);
        }
        for (JsonObject row : rows) {
            spks.add(ErpData.str(row, "Spk"));
        }
        JsonObject o = Call.table(rows, false);
        o.addProperty("TotalRows", rows.size());
        o.add("Params", params(c, store, new ArrayList<>(spks), rows));
        return o;
    }

    private static JsonObject recommendationRow(Call c, JsonObject it, String store) {
        String prt = ErpData.str(it, "C");
        JsonObject supplier = c.data.find("suppliers", "C", ErpData.str(it, "Spk"));
        double[] days = deliveryDays(c, ErpData.str(it, "Spk"), store);
        double stock = stock(it, store);
        double week = 0;
        double month = 0;
        for (JsonObject s : c.data.rows("itemSales")) {
            if (ErpData.str(s, "Prt").equals(prt) && ErpData.str(s, "Store").equals(store)) {
                week = num(s, "WeekSell");
                month = num(s, "MonthSell");
            }
        }
        double onOrder = 0;
        for (JsonObject doc : c.data.documents()) {
            if ("216".equals(ErpData.str(doc, "DocType")) && store.equals(ErpData.str(doc, "StoreC"))
                    && doc.has("Table")) {
                for (JsonElement line : doc.getAsJsonArray("Table")) {
                    if (ErpData.str(line.getAsJsonObject(), "C").equals(prt)) {
                        onOrder += num(line.getAsJsonObject(), "Cmt");
                    }
                }
            }
        }
        double daily = month / 30.0;
        // what sells until the delivery after the coming one, less what is on the shelf and on order
        double forecast = Math.round(daily * (days[0] + days[1]) * 100) / 100.0;
        double needed = Math.max(0, Math.ceil(forecast - stock - onOrder));
        JsonObject row = new JsonObject();
        row.addProperty("C", Long.parseLong(prt));
        row.addProperty("Kod", num(it, "Kod"));
        row.addProperty("Nm", ErpData.str(it, "PrtNm"));
        row.add("BarKod", it.get("BarKod"));
        row.addProperty("ItraV", stock);
        row.addProperty("OnAzmama", onOrder);
        row.addProperty("Mumlaz", needed);
        row.addProperty("MumlazHarig", 0);
        row.addProperty("WeekSell", week);
        row.addProperty("MonthSell", month);
        row.addProperty("Sell", month);
        row.addProperty("SellYomi", Math.round(daily * 100) / 100.0);
        row.addProperty("ZefiMchr", forecast);
        row.addProperty("CmtAmr", num(it, "CmtAmr"));
        row.addProperty("MidaNm", ErpData.str(it, "Mida"));
        row.addProperty("Spk", ErpData.str(it, "Spk"));
        row.addProperty("SpkNm", ErpData.str(supplier, "Nm"));
        row.addProperty("Supak", 0);
        row.addProperty("Dep", num(it, "Dep"));
        row.addProperty("MhrKnia_Now", num(it, "MhrBuy"));
        row.addProperty("MhrKnia_Next", num(it, "MhrBuy"));
        row.addProperty("SwShakil", ErpData.str(it, "SwShakil"));
        row.addProperty("SwNew", 0);
        row.addProperty("SwBlockPrt", 0);
        row.addProperty("MivzaType", 0);
        row.addProperty("ItratDaysSpk", (long) (days[0] + days[1]));
        // no promotions, shelf displays or groupings are kept: their figures are zero
        for (String f : new String[]{"DaysForCalcAmlazaRcs", "SellMivza", "SwAmlazaByDayOfTheWeek", "Sw216CalcAmlaza",
                "ZefiMchrMivza", "MekdemGidolMechira", "AczMekademMivzaBuy", "Q1234", "AczGibuyMivzaMhr", "MivzaSell",
                "SellYomiMivzaKodem", "Z", "ItratMivza", "AczMadafMin", "CmtViewTmp", "DifDate", "SwEndMivza", "Onot",
                "SwMhrUp", "MlayMadaf"}) {
            row.addProperty(f, 0);
        }
        row.addProperty("KodRikuz", "");
        row.addProperty("NmRikuz", "");
        // the quantity of a saved draft order
        for (JsonObject draft : drafts(c, store, ErpData.str(it, "Spk"))) {
            if (ErpData.str(draft, "Prt").equals(prt)) {
                row.addProperty("Supak", num(draft, "Cmt"));
                row.addProperty("CmtView", num(draft, "Cmt"));
            }
        }
        return row;
    }

    /**
     * The delivery days of each supplier, each list ";"-separated in the suppliers' order: days to
     * the coming delivery, its weekday and date, then the next one (or the date the user chose).
     */
    private static JsonObject params(Call c, String store, List<String> spks, List<JsonObject> rows) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        List<String> spk1 = new ArrayList<>(), day1 = new ArrayList<>(), date1 = new ArrayList<>();
        List<String> spk2 = new ArrayList<>(), day2 = new ArrayList<>(), date2 = new ArrayList<>();
        if (spks.isEmpty()) {
            spks.add("");
        }
        for (String spk : spks) {
            double[] days = deliveryDays(c, spk, store);
            Calendar first = today();
            first.add(Calendar.DAY_OF_MONTH, (int) days[0]);
            Calendar second = (Calendar) first.clone();
            second.add(Calendar.DAY_OF_MONTH, (int) days[1]);
            spk1.add(String.valueOf((int) days[0]));
            day1.add(DAY_NAMES[first.get(Calendar.DAY_OF_WEEK) - 1]);
            date1.add(f.format(first.getTime()));
            spk2.add(String.valueOf((int) days[1]));
            day2.add(DAY_NAMES[second.get(Calendar.DAY_OF_WEEK) - 1]);
            date2.add(f.format(second.getTime()));
        }
        JsonObject p = new JsonObject();
        p.addProperty("SwBlock", "0");
        p.addProperty("SwAzmanaCmtAmr", "0");
        p.addProperty("CntPrt", rows.size());
        p.addProperty("CntMivza", 0);
        p.addProperty("CntEndMivza", 0);
        p.addProperty("ItratDaysSpk1", String.join(";", spk1));
        p.addProperty("ItratDaysSpkDay1", String.join(";", day1));
        p.addProperty("ItratDaysSpkDate1", String.join(";", date1));
        p.addProperty("ItratDaysSpkDate1_Save", String.join(";", date1));
        p.addProperty("ItratDaysSpk2", String.join(";", spk2));
        p.addProperty("ItratDaysSpkDay2", String.join(";", day2));
        p.addProperty("ItratDaysSpkDate2", String.join(";", date2));
        p.addProperty("ItratDaysSpkDate2_Save", String.join(";", date2));
        p.addProperty("SwRikuz", "0");
        p.addProperty("SwMlayMin", "0");
        p.addProperty("TMlayOnLine", 0);
        p.addProperty("SwBlockPrt_216", 0);
        return p;
    }

    /** {days from today to the supplier's coming delivery, days from it to the next one}; weekly when the supplier has no days set. */
    private static double[] deliveryDays(Call c, String spk, String store) {
        List<Integer> weekdays = new ArrayList<>();
        for (JsonObject row : c.data.rows("supplierDeliveryDays")) {
            if (ErpData.str(row, "Spk").equals(spk) && ErpData.str(row, "Store").equals(store)) {
                weekdays.add((int) num(row, "YomAsp"));
            }
        }
        if (weekdays.isEmpty()) {
            return new double[]{7, 7};
        }
        int today = today().get(Calendar.DAY_OF_WEEK);
        int first = 8;
        for (int w : weekdays) {
            first = Math.min(first, (w - today + 6) % 7 + 1);
        }
        int second = 8;
        for (int w : weekdays) {
            second = Math.min(second, (w - (today + first - 1) % 7 - 1 + 6) % 7 + 1);
        }
        return new double[]{first, second};
    }

    /** The store may calculate a recommendation today: it holds no "NoRecommendation" date for today. */
    private static Object checkDate(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(today().getTime());
        JsonObject o = new JsonObject();
        JsonObject store = c.data.find("stores", "C", store(c));
        boolean blocked = store != null && ErpData.listAllows(store, "NoRecommendationDates", today)
                && store.has("NoRecommendationDates");
        o.addProperty("Msg_OfCurrentDate", blocked ? "NoCalc" : "OK");
        o.addProperty("Msg_SaleWithinRange", "");
        return o;
    }

    /** Whether a saved draft order exists for the store, supplier (and department). */
    private static Object checkDraft(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        String dep = c.s("wDep");
        boolean found = false;
        for (JsonObject draft : drafts(c, store(c), c.s("wSpk"))) {
            JsonObject it = item(c, ErpData.str(draft, "Prt"));
            found |= dep.isEmpty() || dep.equals("null") || (it != null && ErpData.str(it, "Dep").equals(dep));
        }
        JsonObject p = new JsonObject();
        p.addProperty("SwCmtHzm", found);
        JsonObject o = new JsonObject();
        o.add("Params", p);
        return o;
    }

    /** Sets the store's stock of the item to the counted quantity and answers the item's new recommendation. */
    private static Object correctStock(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        JsonObject it = item(c, c.s("Prt"));
        if (it == null) {
            return Call.error("Unknown item");
        }
        double count;
        try {
            count = Double.parseDouble(c.s("CmtItra"));
        } catch (NumberFormatException e) {
            return Call.error("Bad quantity");
        }
        String store = store(c);
        JsonObject stock = it.has("Stock") ? it.getAsJsonObject("Stock").deepCopy() : new JsonObject();
        stock.addProperty(store, count);
        c.data.set(it, "Stock", stock);
        List<JsonObject> rows = new ArrayList<>();
        JsonObject row = recommendationRow(c, it, store);
        row.addProperty("SwUpData", 1);
        rows.add(row);
        JsonObject o = Call.table(rows, false);
        List<String> spks = new ArrayList<>();
        spks.add(ErpData.str(it, "Spk"));
        o.add("Params", params(c, store, spks, rows));
        return o;
    }

    /** Keeps the draft order quantities (one row per store and item, the last quantity wins). */
    private static Object saveDraft(Call c) {
        JsonObject o = new JsonObject();
        JsonObject p = new JsonObject();
        o.add("Params", p);
        JsonObject data = c.json("Data");
        if (c.user() == null || data == null || !data.has("Table") || data.getAsJsonArray("Table").size() == 0) {
            p.addProperty("res", 0);
            o.addProperty("Msg", "אין פריטים לשמירה");
            return o;
        }
        String store = store(c);
        for (JsonElement e : data.getAsJsonArray("Table")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject it = item(c, ErpData.str(line, "C"));
            if (it == null) {
                p.addProperty("res", 0);
                o.addProperty("Msg", "פריט לא קיים " + ErpData.str(line, "C"));
                return o;
            }
            String spk = ErpData.str(line, "Spk").isEmpty() || ErpData.str(line, "Spk").equals("null")
                    ? ErpData.str(it, "Spk") : ErpData.str(line, "Spk");
            for (JsonObject old : c.data.rows("procurementDrafts")) {
                if (ErpData.str(old, "Company").equals(c.s("Company")) && ErpData.str(old, "Store").equals(store)
                        && ErpData.str(old, "Prt").equals(ErpData.str(it, "C"))) {
                    c.data.delete("procurementDrafts", old);
                }
            }
            JsonObject draft = new JsonObject();
            draft.addProperty("Company", c.s("Company"));
            draft.addProperty("Store", store);
            draft.addProperty("Spk", spk);
            draft.addProperty("Prt", ErpData.str(it, "C"));
            draft.add("Cmt", line.get("Cmt"));
            draft.addProperty("UserC", c.s("UserC"));
            c.data.insert("procurementDrafts", draft);
        }
        p.addProperty("res", 1);
        return o;
    }

    /** Keeps the shelf stock the user gave for an item. */
    private static Object shelfStock(Call c) {
        if (c.user() == null || item(c, c.s("Prt")) == null) {
            return Call.error("Unknown item");
        }
        JsonObject row = new JsonObject();
        row.addProperty("Company", c.s("Company"));
        row.addProperty("Store", store(c));
        row.addProperty("Prt", c.s("Prt"));
        row.addProperty("Cmt", c.s("Cmt"));
        c.data.insert("shelfStock", row);
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        return o;
    }

    /** The suppliers an item can be ordered from, and whether today is their order day. */
    private static Object itemSuppliers(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        JsonObject it = item(c, c.s("PrtC"));
        List<JsonObject> rows = new ArrayList<>();
        if (it != null) {
            Set<String> spks = new LinkedHashSet<>();
            spks.add(ErpData.str(it, "Spk"));
            for (JsonObject si : c.data.rows("supplierItems")) {
                if (ErpData.str(si, "Prt").equals(ErpData.str(it, "C"))) {
                    spks.add(ErpData.str(si, "Spk"));
                }
            }
            int today = today().get(Calendar.DAY_OF_WEEK);
            for (String spk : spks) {
                JsonObject s = c.data.find("suppliers", "C", spk);
                if (s == null) {
                    continue;
                }
                JsonObject row = Call.pick(s, "C", "Kod", "Nm");
                int orderToday = 0;
                for (JsonObject d : c.data.rows("supplierDeliveryDays")) {
                    if (ErpData.str(d, "Spk").equals(spk) && ErpData.str(d, "Store").equals(c.s("Store"))
                            && (int) num(d, "YomHzm") == today) {
                        orderToday = 1;
                    }
                }
                row.addProperty("SwHzmToday", orderToday);
                rows.add(row);
            }
        }
        JsonObject o = Call.table(rows, false);
        JsonObject p = new JsonObject();
        p.addProperty("SwBlockPrt_216", 0);
        o.add("Params", p);
        return o;
    }

    /** A supplier's order and delivery days at the store. */
    private static Object supplierDays(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : c.data.rows("supplierDeliveryDays")) {
            if (ErpData.str(d, "Spk").equals(c.s("Idx")) && ErpData.str(d, "Store").equals(c.s("Store"))) {
                JsonObject row = new JsonObject();
                row.addProperty("YomHzm", DAY_NAMES[(int) num(d, "YomHzm") - 1]);
                row.addProperty("YomAsp", DAY_NAMES[(int) num(d, "YomAsp") - 1]);
                row.add("HzmToShaa", d.get("HzmToShaa"));
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    /** The store's planograms by name (Remark; FileNm is the picture, none kept here), or holding an item (Prt: its C, barcode or code); all without either. */
    private static Object planograms(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        String name = c.s("Remark");
        JsonObject it = item(c, c.s("Prt")) != null ? item(c, c.s("Prt")) : itemByBarcode(c, c.s("Prt"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pl : c.data.rows("planograms")) {
            if (!ErpData.str(pl, "Company").equals(c.s("Company")) || !ErpData.str(pl, "Store").equals(c.s("Store"))) {
                continue;
            }
            boolean hasItem = it != null && pl.has("Items") && ErpData.listAllows(pl, "Items", ErpData.str(it, "C"));
            if ((name.isEmpty() && c.s("Prt").isEmpty()) || (!name.isEmpty() && ErpData.str(pl, "Remarks").contains(name)) || hasItem) {
                rows.add(Call.pick(pl, "MikumC", "FileNm", "Remarks"));
            }
        }
        return Call.table(rows, false);
    }

    /** The items of a planogram with their stock, sales, open orders and recommended quantity. */
    private static Object planogramItems(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        JsonObject pl = c.data.find("planograms", "MikumC", c.s("MikumC"));
        List<JsonObject> rows = new ArrayList<>();
        if (pl != null) {
            String store = c.s("Store");
            for (JsonElement e : pl.getAsJsonArray("Items")) {
                JsonObject it = item(c, e.getAsString());
                if (it == null) {
                    continue;
                }
                JsonObject rec = recommendationRow(c, it, store);
                JsonObject row = new JsonObject();
                row.add("PrtC", rec.get("C"));
                row.add("BarKod", it.get("BarKod"));
                row.add("PrtNm", rec.get("Nm"));
                row.addProperty("Spk", Long.parseLong(ErpData.str(it, "Spk")));
                row.add("MhrMchira", it.get("MhrSell"));
                row.add("SpkAzm", rec.get("OnAzmama"));
                row.add("SalesWeek", rec.get("WeekSell"));
                row.add("SalesMonth", rec.get("MonthSell"));
                row.add("CmtAmr", it.get("CmtAmr"));
                row.add("CmtOzmena", rec.has("CmtView") ? rec.get("CmtView") : rec.get("Mumlaz"));
                row.add("ItraStore", rec.get("ItraV"));
                row.add("ItraV", rec.get("ItraV"));
                row.add("MidaAmrIn", it.get("Mida"));
                row.addProperty("SwBlockPrt", 0);
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    /** A supplier order (document 216): kept and numbered; a GUID sent before answers the document that exists. */
    private static Object writeSupplierOrder(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Not signed in");
        }
        JsonObject data = c.json("Data");
        if (data == null || !data.has("Table") || data.getAsJsonArray("Table").size() == 0) {
            return Call.error("אין שורות בתעודה");
        }
        if (c.data.find("suppliers", "C", c.s("SpkC")) == null) {
            return Call.error("ספק לא קיים");
        }
        JsonObject doc = new JsonObject();
        for (String f : new String[]{"SpkC", "StoreC", "Remarks", "Ref", "Ref2", "SwOneStoreOnly", "SwUpdateDoc", "SwSetMhr", "UserC"}) {
            doc.addProperty(f, c.s(f));
        }
        doc.addProperty("StoreC", store(c));
        doc.add("Table", data.getAsJsonArray("Table"));
        doc.add("Params", data.has("Params") ? data.get("Params") : new JsonObject());
        JsonObject kept = c.data.saveDocument(c.s("Company"), "216", c.p("GUID"), doc);
        JsonObject o = new JsonObject();
        o.addProperty("SDoc", ErpData.str(kept, "Doc"));
        o.addProperty("Doc", ErpData.str(kept, "Doc"));
        if (kept != doc) {
            o.addProperty("Result", false);
            o.addProperty("Msg", "DocReg =>  התעודה קיימת");
            return o;
        }
        // the drafts of the ordered items are done with
        for (JsonElement e : data.getAsJsonArray("Table")) {
            for (JsonObject draft : drafts(c, store(c), c.s("SpkC"))) {
                if (ErpData.str(draft, "Prt").equals(ErpData.str(e.getAsJsonObject(), "C"))) {
                    c.data.delete("procurementDrafts", draft);
                }
            }
        }
        o.addProperty("Result", true);
        o.addProperty("Msg", "");
        return o;
    }

    /** An item's price for a party (IdxC: supplier for documents 2xx, else customer): buy or sale price, the party's discount. */
    private static Object itemPrice(Call c) {
        if (c.user() == null) {
            return Call.error("Not signed in");
        }
        boolean supplierDoc = c.s("DocType").startsWith("2");
        JsonObject party = c.data.find(supplierDoc ? "suppliers" : "customers", "C", c.s("IdxC"));
        JsonObject it = item(c, c.s("PrtC"));
        JsonObject p = new JsonObject();
        p.addProperty("SwMaam", "1".equals(ErpData.str(party, "SwNoMaam")) ? "0" : "1");
        if (it != null) {
            p.addProperty("Mhr", num(it, supplierDoc ? "MhrBuy" : "MhrSell"));
            p.addProperty("AczDis", num(party, "AczDis"));
            p.addProperty("MhrSell", num(it, "MhrSell"));
            p.addProperty("MhrM", num(it, "MhrSell"));
            p.addProperty("MhrSpk", num(it, "MhrBuy"));
            p.addProperty("SwGetMhrSpk", 0);
        }
        JsonObject o = new JsonObject();
        o.add("Params", p);
        return o;
    }

    // ---- helpers of issue 14 ----

    /** The store of the call: Prt_Store, Store or StoreC. */
    private static String store(Call c) {
        return !c.s("Prt_Store").isEmpty() ? c.s("Prt_Store") : !c.s("Store").isEmpty() ? c.s("Store") : c.s("StoreC");
    }

    private static List<JsonObject> companyItems(Call c) {
        JsonObject company = c.company();
        String catalog = company == null ? "" : ErpData.str(company, "Prt_Company");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : c.data.rows("items")) {
            if (ErpData.str(it, "Prt_Company").equals(catalog)) {
                out.add(it);
            }
        }
        return out;
    }

    private static JsonObject item(Call c, String prt) {
        for (JsonObject it : companyItems(c)) {
            if (ErpData.str(it, "C").equals(prt.trim())) {
                return it;
            }
        }
        return null;
    }

    /** The company's item with this main or extra barcode, or this code; null when none. */
    private static JsonObject itemByBarcode(Call c, String code) {
        if (code.isEmpty()) {
            return null;
        }
        for (JsonObject it : companyItems(c)) {
            if (ErpData.str(it, "BarKod").equals(code) || ErpData.str(it, "Kod").equals(code)) {
                return it;
            }
        }
        for (JsonObject b : c.data.rows("barcodes")) {
            if (ErpData.str(b, "BarKod").equals(code)) {
                return item(c, ErpData.str(b, "Prt"));
            }
        }
        return null;
    }

    private static List<JsonObject> drafts(Call c, String store, String spk) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : c.data.rows("procurementDrafts")) {
            if (ErpData.str(d, "Company").equals(c.s("Company")) && ErpData.str(d, "Store").equals(store)
                    && (spk.isEmpty() || spk.equals("null") || ErpData.str(d, "Spk").equals(spk))) {
                out.add(d);
            }
        }
        return out;
    }

    private static double stock(JsonObject it, String store) {
        return it.has("Stock") ? num(it.getAsJsonObject("Stock"), store) : 0;
    }

    private static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(ErpData.str(row, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Calendar today() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
