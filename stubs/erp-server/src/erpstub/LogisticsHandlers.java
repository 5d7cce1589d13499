// Part of the stand-in for the ERP server: packages, pallets, carts, surfaces, locations, the logistics centre (Marlog) and production.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static erpstub.ErpData.str;

/** The pages of this area. */
final class LogisticsHandlers {
    private LogisticsHandlers() {
    }

    static void register(Router r, ErpData d) {
        // packages, pallets, carts, surfaces and Marlog
        r.on("Erp/Packages/DocumentsToPackages.aspx", "table", LogisticsHandlers::packageDocSearch);
        r.on("Erp/Packages/DocumentsToPackages.aspx", "execute", LogisticsHandlers::packageCreate);
        shared(r, "Production/WorkOrder_Lines.aspx", "Check", LogisticsHandlers::workOrderLine);
        r.on("Server/Combo/Ariza.aspx", "table", LogisticsHandlers::packagingTypes);
        r.on("Production/WriteTofreezing.aspx", "execute", LogisticsHandlers::freezingTransfer);
        r.on("Likut/Mishtachim/MlayMishtach.aspx", "table", LogisticsHandlers::palletsToShip);
        r.on("Likut/Mishtachim/MlayMishtach.aspx", "execute", LogisticsHandlers::palletsTransferDoc);
        r.on("Downloads/Mlay/GetPackageList.aspx", "table", LogisticsHandlers::truckPackages);
        r.on("Downloads/Mlay/UpdatePackagesScan.aspx", "execute", LogisticsHandlers::truckPackagesScanned);
        r.on("ShoppingCart/CartReview.aspx", "table", LogisticsHandlers::cartPackages);
        r.on("ShoppingCart/CartReview.aspx", "Print", LogisticsHandlers::cartPrint);
        r.on("ShoppingCart/CartReview.aspx", "execute", LogisticsHandlers::cartTransfer);
        r.on("Erp/Doc470/GetMishtach_Prt.aspx", "item", LogisticsHandlers::palletContents);
        r.on("Erp/Doc470/GetMishtach_Prt.aspx", "Check", LogisticsHandlers::palletLookup);
        shared(r, "Erp/ChekMikum.aspx", "table", LogisticsHandlers::locationExists);
        r.on("Erp/Doc470/Doc470BeginMishtach.aspx", "execute", LogisticsHandlers::palletsMove);
        r.on("Server/Combo/WorkStation.aspx", "table", LogisticsHandlers::workStations);
        r.on("Production/PackagesAndSurfacesList.aspx", "table", LogisticsHandlers::packagingMaterials);
        r.on("Production/WorkStation_PrtGrpTt.aspx", "table", LogisticsHandlers::workStationGroups);
        r.on("Production/ItemsList.aspx", "table", LogisticsHandlers::workStationItems);
        r.on("Production/Plaston_Surface.aspx", "add_record", LogisticsHandlers::surfaceBuild);
        r.on("Production/Plaston_Surface.aspx", "table", LogisticsHandlers::surfacesBuilt);
        r.on("Production/Plaston_Surface.aspx", "delete_record", LogisticsHandlers::surfaceCancel);
        r.on("Marlog/LikutMrlog/ChangeLikutMrlog_MikumListPrt.aspx", "table", LogisticsHandlers::marlogSlotChange);
        r.on("Marlog/LikutMrlog/GetLikutMrlog_Storage_New.aspx", "table", LogisticsHandlers::storageSuggestion);
        r.on("Downloads/LikutMrlog/GetLikutMrlog_PrtMikumAchsana.aspx", "table", LogisticsHandlers::storageLocations);
        shared(r, "Mikum/ChangeMikum.aspx", "execute", LogisticsHandlers::locationQtyMove);
        r.on("Mikum/get_ChangeMikum.aspx", "item", LogisticsHandlers::locationQty);
        r.on("Marlog/LikutMrlog/GetLikutMrlog_Refresh.aspx", "table", LogisticsHandlers::refreshList);
        r.on("Mikum/ChangeMikumToReturn.aspx", "execute", LogisticsHandlers::moveToReturns);
    }

    // ---- packages, pallets, carts, surfaces and Marlog ----

    /** An endpoint another area's screens call too: registered here only when that area has not already. */
    private static void shared(Router r, String path, String cmd, Router.Handler h) {
        if (r.find(path, cmd) == null) {
            r.on(path, cmd, h);
        }
    }

    /** The company's rows of a seed table. */
    private static List<JsonObject> companyRows(Call c, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : c.data.rows(table)) {
            if (str(row, "Company").equals(c.s("Company"))) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonObject withParams(JsonObject answer, String key, String value) {
        JsonObject params = new JsonObject();
        params.addProperty(key, value);
        answer.add("Params", params);
        return answer;
    }

    /** A document of the source store to the destination, found by its number; empty with Params.Msg when none. */
    private static Object packageDocSearch(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doc : companyRows(c, "packageDocuments")) {
            if (str(doc, "Doc").equals(c.s("q")) && str(doc, "FromStore").equals(c.s("FromStore"))
                    && str(doc, "ToStore").equals(c.s("ToStore"))) {
                found.add(Call.pick(doc, "Doc", "DocC", "HzmC", "DateDoc", "DocType"));
            }
        }
        return withParams(Call.table(found, false), "Msg", found.isEmpty() ? "מסמך " + c.s("q") + " לא נמצא" : "");
    }

    /** Keeps a package of the listed documents and answers its number. */
    private static Object packageCreate(Call c) {
        String[] docs = c.s("ListDocC").split(",");
        String[] hzm = c.s("ListHzmC").split(",");
        JsonArray lines = new JsonArray();
        for (int i = 0; i < docs.length; i++) {
            if (c.data.find("packageDocuments", "DocC", docs[i].trim()) == null) {
                return Call.error("Unknown document " + docs[i]);
            }
            JsonObject line = new JsonObject();
            line.addProperty("DocC", docs[i].trim());
            line.addProperty("HzmC", i < hzm.length ? hzm[i].trim() : "0");
            lines.add(line);
        }
        JsonObject pack = new JsonObject();
        pack.addProperty("FromStore", c.s("FromStore"));
        pack.addProperty("ToStore", c.s("ToStore"));
        pack.addProperty("DateDoc", c.s("DateDoc"));
        pack.add("Lines", lines);
        pack = c.data.saveDocument(c.s("Company"), "Package", null, pack);
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("PackageKod", str(pack, "Doc"));
        return o;
    }

    /** A filled package (plaston) of a work order, by its barcode: its item, line and quantity. */
    private static Object workOrderLine(Call c) {
        for (JsonObject line : companyRows(c, "workOrderLines")) {
            if (str(line, "PlastonBarKod").equals(c.s("PlastonBarKod")) && str(line, "workOrderCode").equals(c.s("workOrderCode"))) {
                JsonObject o = Call.pick(line, "ItemId", "WorkOrderLinesC", "PlastoneQuantity");
                o.addProperty("Result", true);
                o.addProperty("Msg", "");
                return o;
            }
        }
        return Call.error("לא נמצא פלסטון " + c.s("PlastonBarKod"));
    }

    /** Packaging (pallet) types of the given kind. */
    private static Object packagingTypes(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : c.data.rows("packagingTypes")) {
            if (str(t, "Type").equals(c.s("Type"))) {
                out.add(Call.pick(t, "C", "Nm", "Prt"));
            }
        }
        return Call.table(out, false);
    }

    /** A transfer (470) of packages to the freezing store: every package must be known; kept and numbered. */
    private static Object freezingTransfer(Call c) {
        JsonObject data = c.json("Data");
        if (c.user() == null || data == null) {
            return Call.error("Bad request");
        }
        for (String lineC : c.s("WorkOrder_LineC_List").split(",")) {
            if (c.data.find("workOrderLines", "WorkOrderLinesC", lineC.trim()) == null) {
                return Call.error("Unknown package " + lineC);
            }
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("Store", c.s("Store"));
        doc.addProperty("LocalDoc", c.s("LocalDoc"));
        doc.addProperty("WorkOrder_LineC_List", c.s("WorkOrder_LineC_List"));
        doc.add("Data", data);
        JsonObject kept = c.data.saveDocument(c.s("Company"), c.s("DocType"), c.p("GUID"), doc);
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", "OK");
        o.addProperty("Doc", str(kept, "Doc"));
        return o;
    }

    /** Closed pallets of this store that no transfer document holds yet, with their destination. */
    private static Object palletsToShip(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : companyRows(c, "pallets")) {
            if (str(p, "Store").equals(c.s("Store")) && "1".equals(str(p, "Closed")) && str(p, "Doc470").isEmpty()) {
                JsonObject row = Call.pick(p, "C", "Kod", "MlayHzmC", "ToStoreC");
                double qty = 0;
                for (com.google.gson.JsonElement l : p.getAsJsonArray("Lines")) {
                    qty += l.getAsJsonObject().get("Cmt").getAsDouble();
                }
                row.addProperty("Cmt", qty);
                JsonObject to = c.data.find("stores", "C", str(p, "ToStoreC"));
                row.addProperty("ToStoreKod", str(to, "Kod"));
                row.addProperty("ToStoreNm", str(to, "Nm"));
                out.add(row);
            }
        }
        return Call.table(out, false);
    }

    /** One transfer (470) document of the listed pallets to their store; the pallets leave the list. */
    private static Object palletsTransferDoc(Call c) {
        JsonObject list = c.json("MishtachList");
        if (c.user() == null || list == null || list.getAsJsonArray("Table").size() == 0) {
            return Call.error("No pallets");
        }
        List<JsonObject> pallets = new ArrayList<>();
        for (com.google.gson.JsonElement e : list.getAsJsonArray("Table")) {
            JsonObject p = c.data.find("pallets", "C", str(e.getAsJsonObject(), "MishtachC"));
            if (p == null || !str(p, "ToStoreC").equals(c.s("ToStore")) || !str(p, "Doc470").isEmpty()) {
                return Call.error("Pallet " + str(e.getAsJsonObject(), "MishtachKod") + " can't be sent");
            }
            pallets.add(p);
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("Store", c.s("Store"));
        doc.addProperty("ToStore", c.s("ToStore"));
        doc.add("MishtachList", list);
        doc = c.data.saveDocument(c.s("Company"), "470", null, doc);
        for (JsonObject p : pallets) {
            c.data.set(p, "Doc470", doc.get("Doc"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", str(doc, "Doc"));
        return o;
    }

    /** The packages a truck brings to this store, by the car's number or by one of its packages. */
    private static Object truckPackages(Call c) {
        String car = c.s("CarNum");
        if (car.isEmpty()) {
            for (JsonObject p : companyRows(c, "truckPackages")) {
                if (str(p, "MitanNo").equals(c.s("Package")) && str(p, "Store").equals(c.s("Store"))) {
                    car = str(p, "CarNum");
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : companyRows(c, "truckPackages")) {
            if (!car.isEmpty() && str(p, "CarNum").equals(car) && str(p, "Store").equals(c.s("Store"))) {
                JsonObject row = Call.pick(p, "MitanNo");
                row.addProperty("SwScan", "1".equals(str(p, "Scanned")));
                out.add(row);
            }
        }
        return withParams(Call.table(out, false), "CarNum", car);
    }

    /** Marks the truck's listed packages as checked at this store; "1" when the truck has them all. */
    private static Object truckPackagesScanned(Call c) {
        List<JsonObject> marked = new ArrayList<>();
        for (String no : c.s("ArrPackage").split(",")) {
            JsonObject found = null;
            for (JsonObject p : companyRows(c, "truckPackages")) {
                if (str(p, "MitanNo").equals(no.trim()) && str(p, "CarNum").equals(c.s("CarNum")) && str(p, "Store").equals(c.s("Store"))) {
                    found = p;
                }
            }
            if (found == null && !no.trim().isEmpty()) {
                return "0";
            }
            if (found != null) {
                marked.add(found);
            }
        }
        for (JsonObject p : marked) {
            c.data.set(p, "Scanned", new com.google.gson.JsonPrimitive(1));
        }
        return "1";
    }

    private static JsonObject cart(Call c, String code) {
        for (JsonObject cart : companyRows(c, "carts")) {
            if (str(cart, "Cart").equals(code.trim()) && str(cart, "Store").equals(c.s("Store"))) {
                return cart;
            }
        }
        return null;
    }

    private static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Msg", text);
        return o;
    }

    /** The packages in a cart for the given return date (dd/MM/yyyy), each with its count. */
    private static Object cartPackages(Call c) {
        JsonObject cart = cart(c, c.s("Cart"));
        if (cart == null) {
            return withParams(new JsonObject(), "Msg", "עגלה " + c.s("Cart") + " לא קיימת");
        }
        List<JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : cart.getAsJsonArray("Packages")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "ReturnDate").equals(c.s("ReturnDate"))) {
                out.add(Call.pick(p, "BarKod", "QuantityPackaging"));
            }
        }
        return withParams(Call.table(out, false), "Msg", "OK");
    }

    /** The cart's list printed on the store's printer: what the server passes on is kept. */
    private static Object cartPrint(Call c) {
        JsonObject cart = cart(c, c.s("Cart"));
        if (cart == null) {
            return msg("עגלה " + c.s("Cart") + " לא קיימת");
        }
        JsonObject print = new JsonObject();
        print.addProperty("Company", c.s("Company"));
        print.addProperty("Store", c.s("Store"));
        print.addProperty("Cart", c.s("Cart"));
        print.add("Packages", cart.get("Packages").deepCopy());
        c.data.insert("cartPrints", print);
        return msg("OK");
    }

    /** Moves every package of one cart into another cart of the store. */
    private static Object cartTransfer(Call c) {
        JsonObject from = cart(c, c.s("FromCart"));
        JsonObject to = cart(c, c.s("ToCart"));
        if (from == null || to == null || from == to) {
            return msg("עגלה " + (from == null ? c.s("FromCart") : c.s("ToCart")) + " לא קיימת");
        }
        JsonArray moved = to.getAsJsonArray("Packages").deepCopy();
        moved.addAll(from.getAsJsonArray("Packages"));
        c.data.set(to, "Packages", moved);
        c.data.set(from, "Packages", new JsonArray());
        return msg("OK");
    }

    /** An item of the company's catalogue by its number, code or barcode, or null. */
    private static JsonObject item(Call c, String key) {
        JsonObject company = c.company();
        for (JsonObject it : c.data.rows("items")) {
            if (str(it, "Prt_Company").equals(str(company, "Prt_Company")) && !key.trim().isEmpty()
                    && (str(it, "C").equals(key.trim()) || str(it, "Kod").equals(key.trim()) || str(it, "BarKod").equals(key.trim()))) {
                return it;
            }
        }
        return null;
    }

    /** The lines of this store's pallets, narrowed by pallet number, item and location where given. */
    private static Object palletContents(Call c) {
        JsonObject wanted = c.s("wPrt").isEmpty() ? null : item(c, c.s("wPrt"));
        if (!c.s("wPrt").isEmpty() && wanted == null) {
            return Call.table(new ArrayList<JsonObject>(), false);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : companyRows(c, "pallets")) {
            if (!str(p, "Store").equals(c.s("Store"))
                    || (!c.s("Mishtach").isEmpty() && !str(p, "Kod").equals(c.s("Mishtach")))
                    || (c.has("SLine") && !(str(p, "SLine").equals(c.s("SLine")) && str(p, "SColumn").equals(c.s("SColumn"))
                    && str(p, "SHeight").equals(c.s("SHeight"))))) {
                continue;
            }
            for (com.google.gson.JsonElement e : p.getAsJsonArray("Lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject it = c.data.find("items", "C", str(line, "Prt"));
                if (wanted == null || wanted == it) {
                    JsonObject row = Call.pick(p, "Kod", "SLine", "SColumn", "SHeight");
                    row.add("PrtBarKod", it.get("BarKod"));
                    row.add("PrtNm", it.get("PrtNm"));
                    row.add("Cmt", line.get("Cmt"));
                    row.add("CmtAriza", line.get("CmtAriza"));
                    row.add("DateTokef", line.get("DateTokef"));
                    out.add(row);
                }
            }
        }
        return Call.table(out, false);
    }

    /** A pallet of this store by its number: one row per line, dates as the screen shows them (dd/MM/yyyy). */
    private static Object palletLookup(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : companyRows(c, "pallets")) {
            if (str(p, "Store").equals(c.s("Store")) && str(p, "Kod").equals(c.s("Mishtach"))) {
                for (com.google.gson.JsonElement e : p.getAsJsonArray("Lines")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject it = c.data.find("items", "C", str(line, "Prt"));
                    JsonObject row = Call.pick(p, "Kod", "SLine", "SColumn", "SHeight");
                    row.add("MlayMishtachC", p.get("C"));
                    row.add("Prt", line.get("Prt"));
                    row.addProperty("PrtBarKod", str(it, "BarKod"));
                    row.add("PrtNm", it.get("PrtNm"));
                    row.add("Cmt", line.get("Cmt"));
                    String[] mdy = str(line, "DateTokef").split("/");
                    row.addProperty("DateTokef", mdy.length == 3 ? mdy[1] + "/" + mdy[0] + "/" + mdy[2] : "");
                    out.add(row);
                }
            }
        }
        return Call.table(out, false);
    }

    private static JsonObject storeLocation(Call c, String store, String line, String column, String height) {
        for (JsonObject l : c.data.rows("storeLocations")) {
            if (str(l, "Store").equals(store) && str(l, "SLine").equals(line) && str(l, "SColumn").equals(column)
                    && str(l, "SHeight").equals(height)) {
                return l;
            }
        }
        return null;
    }

    /** Whether the store has the location (line/column/height). */
    static Object locationExists(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("res", storeLocation(c, c.s("Store"), c.s("SLine"), c.s("SColumn"), c.s("SHeight")) != null);
        return o;
    }

    /**
     * Moves pallets between locations of the store as a 470 document: PrtTable names the pallets,
     * MikumTable line n is a pallet's source and line n+300 its target, MikumTableToUp marks each
     * target full (Zminut 0) or still free (1).
     */
    private static Object palletsMove(Call c) {
        JsonObject prt = c.json("PrtTable");
        JsonObject mikum = c.json("MikumTable");
        JsonObject toUp = c.json("MikumTableToUp");
        if (c.user() == null || prt == null || mikum == null || toUp == null) {
            return msg("Bad request");
        }
        JsonArray rows = prt.getAsJsonArray("Table");
        List<JsonObject> pallets = new ArrayList<>();
        List<JsonObject> targets = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject p = c.data.find("pallets", "C", str(rows.get(i).getAsJsonObject(), "MishtachNo"));
            JsonObject to = null;
            for (com.google.gson.JsonElement e : mikum.getAsJsonArray("Table")) {
                if (str(e.getAsJsonObject(), "Line").equals(String.valueOf(i + 301))) {
                    to = e.getAsJsonObject();
                }
            }
            if (p == null || !str(p, "Store").equals(c.s("Store")) || to == null
                    || storeLocation(c, c.s("Store"), str(to, "SLine"), str(to, "SColumn"), str(to, "SHeight")) == null) {
                return msg("משטח או מיקום לא תקין");
            }
            pallets.add(p);
            targets.add(to);
        }
        for (int i = 0; i < pallets.size(); i++) {
            for (String f : new String[]{"SLine", "SColumn", "SHeight"}) {
                c.data.set(pallets.get(i), f, targets.get(i).get(f));
            }
        }
        for (com.google.gson.JsonElement e : toUp.getAsJsonArray("Table")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject l = storeLocation(c, c.s("Store"), str(u, "SLine"), str(u, "SColumn"), str(u, "SHeight"));
            if (l != null) {
                c.data.set(l, "Zminut", u.get("Zminut"));
            }
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("Store", c.s("Store"));
        doc.add("PrtTable", prt);
        doc.add("MikumTable", mikum);
        c.data.saveDocument(c.s("Company"), "470", null, doc);
        return msg("OK");
    }

    /** The work stations of the store. */
    private static Object workStations(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : companyRows(c, "workStations")) {
            if (str(w, "Store").equals(c.s("Store"))) {
                out.add(Call.pick(w, "C", "Nm"));
            }
        }
        return Call.table(out, false);
    }

    /** Pallets (type 1) and packages the work station packs with, each with its own weight. */
    private static Object packagingMaterials(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : companyRows(c, "packagingMaterials")) {
            if (str(m, "WorkStation").equals(c.s("workStationId"))) {
                out.add(Call.pick(m, "id", "name", "type", "packageWeight", "barcode"));
            }
        }
        return Call.table(out, false);
    }

    /** The item sub-groups the work station packs. */
    private static Object workStationGroups(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : companyRows(c, "workStations")) {
            if (str(w, "C").equals(c.s("workStationId")) && w.has("GrpTt")) {
                for (com.google.gson.JsonElement g : w.getAsJsonArray("GrpTt")) {
                    JsonObject group = c.data.find("itemSubGroups", "C", g.getAsString());
                    JsonObject row = new JsonObject();
                    row.add("id", group.get("C"));
                    row.add("name", group.get("Nm"));
                    out.add(row);
                }
            }
        }
        return Call.table(out, false);
    }

    /** The catalogue's items of a sub-group. */
    private static Object workStationItems(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : c.data.rows("items")) {
            if (str(it, "Prt_Company").equals(c.s("Prt_Company")) && str(it, "GrpTt").equals(c.s("GrpTtId"))) {
                JsonObject row = new JsonObject();
                row.add("id", it.get("C"));
                row.add("name", it.get("PrtNm"));
                row.add("barcode", it.get("BarKod"));
                out.add(row);
            }
        }
        return Call.table(out, false);
    }

    /** A pallet built at a work station: the item's net weight on a pallet with its packages; open until shipped. */
    private static Object surfaceBuild(Call c) {
        JsonObject it = c.data.find("items", "C", c.s("PrtC"));
        if (c.user() == null || it == null || c.data.find("packagingMaterials", "id", c.s("PrtAriza")) == null
                || c.data.find("packagingMaterials", "id", c.s("CaseItem")) == null) {
            return Call.error("פריט או אריזה לא תקינים");
        }
        JsonObject built = new JsonObject();
        built.addProperty("Company", c.s("Company"));
        built.addProperty("Store", c.s("Store"));
        built.addProperty("WorkStation", c.s("workStationId"));
        built.add("PrtC", it.get("C"));
        built.addProperty("Cmt", Double.parseDouble(c.s("Cmt")));
        built.addProperty("PrtAriza", c.s("PrtAriza"));
        built.addProperty("CaseItem", c.s("CaseItem"));
        built.addProperty("CaseItemQuantity", c.s("CaseItemQuantity"));
        built.addProperty("SwSupak", 0);
        built.addProperty("DateColse", "");
        synchronized (c.data) {
            long no = 1001 + c.data.rows("builtSurfaces").size();
            built.addProperty("WorkOrderLinesC", no);
            built.addProperty("PlastonBarKod", String.format("%s%07d", str(it, "Kod"), no));
            c.data.insert("builtSurfaces", built);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", str(built, "PlastonBarKod"));
        return o;
    }

    /** Built pallets of the store: open (Type 0), closed on a date (1, DateClose MM/dd/yy) or all (2); optionally of one item. */
    private static Object surfacesBuilt(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : companyRows(c, "builtSurfaces")) {
            boolean closed = "1".equals(str(b, "SwSupak"));
            boolean wanted = "2".equals(c.s("Type")) || ("0".equals(c.s("Type")) && !closed)
                    || ("1".equals(c.s("Type")) && closed && str(b, "DateColse").equals(c.s("DateClose")));
            if (wanted && str(b, "Store").equals(c.s("Store")) && !"1".equals(str(b, "Canceled"))
                    && (c.l("PrtC", 0) == 0 || str(b, "PrtC").equals(c.s("PrtC")))) {
                JsonObject it = c.data.find("items", "C", str(b, "PrtC"));
                JsonObject row = Call.pick(b, "PlastonBarKod", "WorkOrderLinesC", "DateColse", "SwSupak", "Cmt");
                row.add("Nm", it.get("PrtNm"));
                row.add("Kod", it.get("Kod"));
                out.add(row);
            }
        }
        return Call.table(out, false);
    }

    /** Cancels an open built pallet. */
    private static Object surfaceCancel(Call c) {
        JsonObject b = c.data.find("builtSurfaces", "WorkOrderLinesC", c.s("WorkOrderLinesC"));
        JsonObject o = new JsonObject();
        if (b == null || "1".equals(str(b, "SwSupak")) || !str(b, "Store").equals(c.s("Store"))) {
            o.addProperty("Result", false);
            return o;
        }
        c.data.set(b, "Canceled", new com.google.gson.JsonPrimitive(1));
        o.addProperty("Result", true);
        return o;
    }

    /**
     * Sets an item's picking (IsLikut 1, location type 3) or storage (0, type 4) slot. An unknown
     * location or one of another type is refused. When the item already has slots of that kind and
     * the user has not chosen yet, they come back to choose from; the chosen ones (FromMikumList)
     * move to the new slot, and without any the slot is added.
     */
    private static Object marlogSlotChange(Call c) {
        String sug = "1".equals(c.s("IsLikut")) ? "3" : "4";
        JsonObject slot = storeLocation(c, c.s("Store"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"));
        if (slot == null) {
            return withParams(Call.table(new ArrayList<JsonObject>(), false), "Msg", "MikumNotExist");
        }
        if (!str(slot, "SugMikum").equals(sug)) {
            return withParams(Call.table(new ArrayList<JsonObject>(), false), "Msg", "MikumNoType");
        }
        List<JsonObject> current = new ArrayList<>();
        for (JsonObject l : companyRows(c, "marlogItemLocations")) {
            if (str(l, "Store").equals(c.s("Store")) && str(l, "Prt").equals(c.s("PrtC")) && str(l, "SugMikum").equals(sug)) {
                current.add(l);
            }
        }
        if (!current.isEmpty() && !"1".equals(c.s("IsMikumExistsOk"))) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : current) {
                JsonObject row = new JsonObject();
                row.add("FromMikumC", l.get("C"));
                row.add("FromSLine", l.get("SLine"));
                row.add("FromSColumn", l.get("SColumn"));
                row.add("FromSHeight", l.get("SHeight"));
                row.add("TotCmt", l.get("TotCmt"));
                row.addProperty("SwChoose", false);
                out.add(row);
            }
            return withParams(Call.table(out, false), "Msg", "");
        }
        JsonObject chosen = c.json("FromMikumList");
        if (chosen != null && chosen.getAsJsonArray("Table").size() > 0) {
            for (com.google.gson.JsonElement e : chosen.getAsJsonArray("Table")) {
                JsonObject l = c.data.find("marlogItemLocations", "C", str(e.getAsJsonObject(), "C"));
                if (l != null && current.contains(l)) {
                    for (String f : new String[]{"SLine", "SColumn", "SHeight"}) {
                        c.data.set(l, f, new com.google.gson.JsonPrimitive(c.s(f)));
                    }
                }
            }
        } else {
            JsonObject l = new JsonObject();
            l.addProperty("C", 100 + c.data.rows("marlogItemLocations").size());
            l.addProperty("Company", c.s("Company"));
            l.addProperty("Store", c.s("Store"));
            l.addProperty("Prt", c.s("PrtC"));
            l.addProperty("SugMikum", Integer.parseInt(sug));
            for (String f : new String[]{"SLine", "SColumn", "SHeight"}) {
                l.addProperty(f, c.s(f));
            }
            l.addProperty("TotCmt", 0);
            c.data.insert("marlogItemLocations", l);
        }
        return withParams(Call.table(new ArrayList<JsonObject>(), false), "Msg", "OK");
    }

    /** The item's slot of a kind (3 picking, 4 storage, 2 the receiving stage 99/99/99) in the store, or null. */
    private static JsonObject marlogSlot(Call c, String store, String prt, String sug) {
        for (JsonObject l : companyRows(c, "marlogItemLocations")) {
            if (str(l, "Store").equals(store) && str(l, "Prt").equals(prt) && str(l, "SugMikum").equals(sug)) {
                return l;
            }
        }
        return null;
    }

    /** What to store of an item: its picking slot with room left, its storage slot, and what waits on the floor. */
    private static Object storageSuggestion(Call c) {
        JsonObject floor = marlogSlot(c, c.s("Store"), c.s("Prt"), "2");
        JsonObject picking = marlogSlot(c, c.s("Store"), c.s("Prt"), "3");
        JsonObject it = c.data.find("items", "C", c.s("Prt"));
        List<JsonObject> out = new ArrayList<>();
        if (floor != null && floor.get("TotCmt").getAsDouble() > 0 && picking != null) {
            JsonObject row = Call.pick(picking, "SLine", "SColumn", "SHeight", "Facing");
            row.add("MlayMax_Mikum", picking.get("MlayMax"));
            row.add("CmtMikum", picking.get("TotCmt"));
            row.add("CmtMikumFloor", floor.get("TotCmt"));
            row.add("CmtAmr", it.get("CmtAmr"));
            row.add("Cmt", it.getAsJsonObject("Stock").get(c.s("Store")));
            JsonObject storage = marlogSlot(c, c.s("Store"), c.s("Prt"), "4");
            if (storage != null) {
                row.add("storage_line", storage.get("SLine"));
                row.add("storage_column", storage.get("SColumn"));
                row.add("storage_level", storage.get("SHeight"));
            }
            out.add(row);
        }
        return Call.table(out, false);
    }

    /** The store's storage locations (type 4) to store the item in, with how much of it each holds (Itra). */
    private static Object storageLocations(Call c) {
        JsonObject it = c.user() == null ? null : c.data.find("items", "C", c.s("Prt"));
        if (it == null) {
            return Call.error("Unknown item");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : c.data.rows("storeLocations")) {
            if (str(l, "Store").equals(c.s("Store")) && "4".equals(str(l, "SugMikum"))) {
                JsonObject row = Call.pick(l, "SLine", "SColumn", "SHeight", "SugMikum");
                JsonObject held = itemAt(c, c.s("Prt"), str(l, "SLine"), str(l, "SColumn"), str(l, "SHeight"));
                row.add("ItemC", it.get("C"));
                row.add("PrtCmtAmr", it.get("CmtAmr"));
                row.addProperty("Itra", held == null ? 0 : held.get("TotCmt").getAsDouble());
                out.add(row);
            }
        }
        return Call.table(out, false);
    }

    /** Moves a quantity of an item from one of its locations to another location of the store. */
    static Object locationQtyMove(Call c) {
        JsonObject from = null;
        JsonObject to = null;
        for (JsonObject l : companyRows(c, "marlogItemLocations")) {
            if (str(l, "Store").equals(c.s("Store")) && str(l, "Prt").equals(c.s("PrtC"))) {
                if (str(l, "SLine").equals(c.s("SLine")) && str(l, "SColumn").equals(c.s("SColumn")) && str(l, "SHeight").equals(c.s("SHeight"))) {
                    from = l;
                }
                if (str(l, "SLine").equals(c.s("ToLine")) && str(l, "SColumn").equals(c.s("ToColumn")) && str(l, "SHeight").equals(c.s("ToHeight"))) {
                    to = l;
                }
            }
        }
        double qty;
        try {
            qty = Double.parseDouble(c.s("ToCmt"));
        } catch (NumberFormatException e) {
            qty = 0;
        }
        JsonObject o = new JsonObject();
        JsonObject slot = storeLocation(c, c.s("Store"), c.s("ToLine"), c.s("ToColumn"), c.s("ToHeight"));
        if (c.user() == null || from == null || slot == null || qty <= 0 || from.get("TotCmt").getAsDouble() < qty) {
            o.addProperty("Result", false);
            o.addProperty("Msg", from == null || qty <= 0 || slot == null ? "מיקום לא תקין" : "אין מספיק כמות במיקום");
            return o;
        }
        if (to == null) {
            to = new JsonObject();
            to.addProperty("C", 100 + c.data.rows("marlogItemLocations").size());
            to.addProperty("Company", c.s("Company"));
            to.addProperty("Store", c.s("Store"));
            to.addProperty("Prt", c.s("PrtC"));
            to.add("SugMikum", slot.has("SugMikum") ? slot.get("SugMikum") : new com.google.gson.JsonPrimitive(0));
            to.addProperty("SLine", c.s("ToLine"));
            to.addProperty("SColumn", c.s("ToColumn"));
            to.addProperty("SHeight", c.s("ToHeight"));
            to.addProperty("TotCmt", 0);
            c.data.insert("marlogItemLocations", to);
        }
        c.data.set(from, "TotCmt", new com.google.gson.JsonPrimitive(from.get("TotCmt").getAsDouble() - qty));
        c.data.set(to, "TotCmt", new com.google.gson.JsonPrimitive(to.get("TotCmt").getAsDouble() + qty));
        o.addProperty("Result", true);
        o.addProperty("Msg", "Ok");
        o.addProperty("ResultFromDLL", "");
        return o;
    }

    private static JsonObject itemAt(Call c, String prt, String line, String column, String height) {
        for (JsonObject l : companyRows(c, "marlogItemLocations")) {
            if (str(l, "Store").equals(c.s("Store")) && str(l, "Prt").equals(prt) && str(l, "SLine").equals(line)
                    && str(l, "SColumn").equals(column) && str(l, "SHeight").equals(height)) {
                return l;
            }
        }
        return null;
    }

    /** How much of the item lies at the location. */
    private static Object locationQty(Call c) {
        JsonObject l = itemAt(c, c.s("PrtC"), c.s("SLine"), c.s("SColumn"), c.s("SHeight"));
        JsonObject o = msg(l == null ? "הפריט לא נמצא במיקום זה" : "OK");
        if (l != null) {
            o.add("TotCmt", l.get("TotCmt"));
        }
        return o;
    }

    /** Moves the listed quantities from their locations to a returns location (type 0, warehouse) of the store. */
    private static Object moveToReturns(Call c) {
        JsonObject slot = storeLocation(c, c.s("Store"), c.s("ToLine"), c.s("ToColumn"), c.s("ToHeight"));
        JsonObject lines = c.json("TblPrtMikum");
        if (slot == null || !"0".equals(str(slot, "SugMikum"))) {
            return msg("מיקום החזרה לא תקין");
        }
        if (c.user() == null || lines == null) {
            return msg("Bad request");
        }
        List<JsonObject> from = new ArrayList<>();
        for (com.google.gson.JsonElement e : lines.getAsJsonArray("Table")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject l = itemAt(c, str(r, "PrtC"), str(r, "FromSLine"), str(r, "FromSColumn"), str(r, "FromSHeight"));
            if (l == null || l.get("TotCmt").getAsDouble() < r.get("Cmt").getAsDouble()) {
                return msg("אין מספיק כמות לפריט " + str(r, "PrtC"));
            }
            from.add(l);
        }
        JsonArray rows = lines.getAsJsonArray("Table");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i).getAsJsonObject();
            double qty = r.get("Cmt").getAsDouble();
            JsonObject to = itemAt(c, str(r, "PrtC"), c.s("ToLine"), c.s("ToColumn"), c.s("ToHeight"));
            if (to == null) {
                to = new JsonObject();
                to.addProperty("C", 100 + c.data.rows("marlogItemLocations").size());
                to.addProperty("Company", c.s("Company"));
                to.addProperty("Store", c.s("Store"));
                to.addProperty("Prt", str(r, "PrtC"));
                to.addProperty("SugMikum", 0);
                to.addProperty("SLine", c.s("ToLine"));
                to.addProperty("SColumn", c.s("ToColumn"));
                to.addProperty("SHeight", c.s("ToHeight"));
                to.addProperty("TotCmt", 0);
                c.data.insert("marlogItemLocations", to);
            }
            c.data.set(from.get(i), "TotCmt", new com.google.gson.JsonPrimitive(from.get(i).get("TotCmt").getAsDouble() - qty));
            c.data.set(to, "TotCmt", new com.google.gson.JsonPrimitive(to.get("TotCmt").getAsDouble() + qty));
        }
        return msg("OK");
    }

    /**
     * Picking slots in a line, columns ColumnF to ColumnT, that have room below their maximum while
     * the item has stock in a storage slot: how much to bring from where to where.
     */
    private static Object refreshList(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pick : companyRows(c, "marlogItemLocations")) {
            if (!str(pick, "Store").equals(c.s("Store")) || !"3".equals(str(pick, "SugMikum")) || !str(pick, "SLine").equals(c.s("Line"))
                    || str(pick, "SColumn").compareTo(c.s("ColumnF")) < 0 || str(pick, "SColumn").compareTo(c.s("ColumnT")) > 0) {
                continue;
            }
            JsonObject stock = marlogSlot(c, c.s("Store"), str(pick, "Prt"), "4");
            double room = pick.get("MlayMax").getAsDouble() - pick.get("TotCmt").getAsDouble();
            if (stock == null || stock.get("TotCmt").getAsDouble() <= 0 || room <= 0) {
                continue;
            }
            JsonObject it = c.data.find("items", "C", str(pick, "Prt"));
            JsonObject row = new JsonObject();
            row.add("Prt", it.get("C"));
            row.add("PrtNm", it.get("PrtNm"));
            row.add("BarKod", it.get("BarKod"));
            row.addProperty("Cmt", Math.min(room, stock.get("TotCmt").getAsDouble()));
            row.add("CmtAmr", it.get("MidaAmr"));
            row.add("MidaAmrIn", it.get("MidaAmr"));
            row.add("Facing", pick.get("Facing"));
            row.add("Itra", pick.get("TotCmt"));
            row.add("ItraAchsana", stock.get("TotCmt"));
            row.add("MlayMax_mikum", pick.get("MlayMax"));
            row.add("SLineFrom", stock.get("SLine"));
            row.add("SColumnFrom", stock.get("SColumn"));
            row.add("SHeightFrom", stock.get("SHeight"));
            row.add("SLineTo", pick.get("SLine"));
            row.add("SColumnTo", pick.get("SColumn"));
            row.add("SHeightTo", pick.get("SHeight"));
            row.addProperty("SwRefresh", false);
            out.add(row);
        }
        return Call.table(out, false);
    }
}
