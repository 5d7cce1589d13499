// Part of the stand-in for the ERP server: suppliers, procurement look-ups and the supplier documents.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;

/** The pages of this area. */
final class ProcurementHandlers {
    private ProcurementHandlers() {
    }

    static void register(Router r, ErpData d) {
        // purchasing recommendations, planogram, supplier order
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

        // goods receipt (entry certificate, plain and from open orders)
        r.on("Erp/CheckRef.aspx", "item", ProcurementHandlers::checkRef);
        r.on("Erp/Chk_MlayDoc_CloseMonth.aspx", "Check", ProcurementHandlers::closeMonth);
        r.on("Mobile/GetIshurDocs.aspx", "TableStore", ProcurementHandlers::openDocForApproval);
        r.on("Erp/AddPick_Nosaf.aspx", "execute", ProcurementHandlers::addImage);
        r.on("Mobile/SyncMlayDoc.aspx", "execute", ProcurementHandlers::writeMobileDoc);
        r.on("Erp/Doc270/PrintMaarazim.aspx", "Print", ProcurementHandlers::printConversionList);
        r.on("Erp/Doc270/GetOpenOrders.aspx", "table", ProcurementHandlers::openOrders);
        r.on("Erp/Doc270/GetOpenOrders.aspx", "item", ProcurementHandlers::openOrderLines);
        r.on("Prt/getMhr.aspx", "item", ProcurementHandlers::price);
        // ---- EDI entry, merchandise approval, entry certificate approval ----
        r.on("Erp/Doc270/Edi_RegType.aspx", "table", ProcurementHandlers::ediRegTypes);
        r.on("Erp/Doc270/BeginEDI_Lines.aspx", "table", ProcurementHandlers::ediDeliveries);
        r.on("Erp/Doc270/BeginEDI.aspx", "table", ProcurementHandlers::ediLines);
        r.on("Erp/Doc270/MlayEDI_dhia.aspx", "execute", ProcurementHandlers::ediReject);
        r.on("Erp/GetPrtTreeBeb.aspx", "table", ProcurementHandlers::itemTree);
        r.on("Erp/Doc270/Doc270_HV.aspx", "table", ProcurementHandlers::entryApprovals);
        r.on("Erp/Doc270/Doc270_HV_Lines.aspx", "table", ProcurementHandlers::entryApprovalLines);
        r.on("Erp/Doc270/Doc470_Begin_270_HV.aspx", "execute", ProcurementHandlers::entryApprovalSubmit);
        r.on("Erp/Doc250_270_Ishur/Doc250_270_IshurV.aspx", "table", ProcurementHandlers::merchandiseApprovals);
        r.on("Erp/Doc250_270_Ishur/Doc250_270_Ishur_Doc250_270_Ishur_LinesV.aspx", "table",
                ProcurementHandlers::merchandiseLines);
        r.on("Erp/Doc250_270_Ishur/Doc250_270UpdtCmtIshurSupakIo_sql.aspx", "execute",
                ProcurementHandlers::merchandiseSubmit);
        r.on("Erp/Doc250_270_Ishur/GetSetMishtach.aspx", "table", ProcurementHandlers::merchandisePallets);
        // a page that other procurement screens call too: registered once, by whichever area comes first
        shared(r, "Erp/Doc250/Write.aspx", "execute", ProcurementHandlers::supplierInvoice);
        // ---- refund approval (supplier invoices and refunds use the pages above) ----
        shared(r, "Mobile/GetIshurDocs.aspx", "item", ProcurementHandlers::refundLines);
        shared(r, "Mobile/GetIshurDocs.aspx", "execute", ProcurementHandlers::approveRefund);
        // The same table page lists the transfers waiting for approval when no DocType is sent (the inventory area).
        r.on("Mobile/GetIshurDocs.aspx", "table", c -> isRefundApprovalList(c) ? refundsToApprove(c)
                : InventoryHandlers.transfersToApprove(c, false));
    }

    // ---- goods receipt ----

    /** The form fields a mobile document (Mobile/SyncMlayDoc execute) is kept with, besides Data. */
    private static final String[] MOBILE_DOC_FIELDS = {"Mode", "UserC", "LogC", "Ref", "AczDis", "Store", "StoreNegdi",
            "SpkC", "DateDoc", "DocTime", "RedCause", "DocRemarks", "RedPoint", "IsRedPoint_Auto", "GiveredRedPoint",
            "LocalDoc", "MobileNo", "CurrVer", "SwSetMhr", "SwRemotePrinter", "ImgSign", "UDID", "CarNum", "NaagNm",
            "Store_GetMlay", "DocRemarksIn", "Pratim470", "RefA", "Pratim", "DateIshur", "DocCauseInternalC"};

    private static JsonObject params(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("Params", p);
        return o;
    }

    /** Kept documents of the company (and doc type, when given). */
    private static List<JsonObject> keptDocs(Call c, String docType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject doc : c.data.documents()) {
            if (str(doc, "Company").equals(c.s("Company")) && (docType == null || str(doc, "DocType").equals(docType))) {
                out.add(doc);
            }
        }
        return out;
    }

    /** Erp/CheckRef item: Params.Result 1 when the supplier's reference is already on a kept document of the type. */
    private static Object checkRef(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        int result = 0;
        for (JsonObject doc : keptDocs(c, c.s("DocType"))) {
            if (str(doc, "SpkC").equals(c.s("Idx")) && str(doc, "Ref").equals(c.s("Ref"))) {
                result = 1;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("Result", result);
        return params(p);
    }

    private static Date ddMMyyyy(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Erp/Chk_MlayDoc_CloseMonth Check: Result false when the date (dd/MM/yyyy) falls in a closed period of the supplier. */
    private static Object closeMonth(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        Date date = ddMMyyyy(c.s("DateDoc"));
        if (date == null) {
            return Call.error("Bad DateDoc " + c.s("DateDoc"));
        }
        JsonObject o = new JsonObject();
        for (JsonObject row : c.data.rows("closedMonths")) {
            Date until = ddMMyyyy(str(row, "ClosedUntil"));
            if (str(row, "Company").equals(c.s("Company"))
                    && (longOf(row, "Idx", 0) == 0 || str(row, "Idx").equals(c.s("Idx")))
                    && until != null && !date.after(until)) {
                o.addProperty("Result", false);
                o.addProperty("Msg", "החודש סגור עד " + str(row, "ClosedUntil"));
                return o;
            }
        }
        o.addProperty("Result", true);
        o.addProperty("Msg", "OK");
        return o;
    }

    /** Mobile/GetIshurDocs TableStore: the number of a document of the supplier in the store still waiting for approval, else 0. */
    private static Object openDocForApproval(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> waiting = new ArrayList<>(keptDocs(c, c.s("DocType")));
        waiting.addAll(c.data.rows("docsForApproval"));
        long doc = 0;
        for (JsonObject row : waiting) {
            if (str(row, "Company").equals(c.s("Company")) && str(row, "DocType").equals(c.s("DocType"))
                    && str(row, "SpkC").equals(c.s("IdxC")) && str(row, "Store").equals(c.s("Store"))
                    && !"1".equals(str(row, "Approved"))) {
                doc = longOf(row, "Doc", 0);
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Doc", doc);
        return o;
    }

    /** Erp/AddPick_Nosaf execute: keeps a photo or signature (a JPEG or PNG in Base64) under the document's GUID. */
    private static Object addImage(Call c) {
        JsonObject o = new JsonObject();
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(c.s("Pic"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        boolean image = bytes.length > 4 && ((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8
                || (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G');
        if (c.user() == null || c.company() == null || c.s("Guid").isEmpty() || !image) {
            o.addProperty("res", false);
            return o;
        }
        JsonObject row = new JsonObject();
        row.addProperty("Company", c.s("Company"));
        row.addProperty("Guid", c.s("Guid"));
        row.addProperty("Mone", c.s("Mone"));
        row.addProperty("SwSign", c.s("SwSign"));
        row.addProperty("DocType", c.s("DocType"));
        row.addProperty("Bytes", bytes.length);
        row.addProperty("Pic", c.s("Pic"));
        c.data.insert("docImages", row);
        o.addProperty("res", true);
        return o;
    }

    /**
     * Mobile/SyncMlayDoc execute, the mobile document writer: keeps the document with its lines
     * (Data) under its GUID and numbers it; the number is asked later by GUID (SyncHandlers).
     */
    private static Object writeMobileDoc(Call c) {
        if (!userOrWorker(c) || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        JsonObject data = c.json("Data");
        if (c.s("GUID").isEmpty() || c.s("DocType").isEmpty() || data == null || !data.has("Table")
                || data.getAsJsonArray("Table").size() == 0) {
            return Call.error("Missing GUID, DocType or lines");
        }
        JsonObject doc = new JsonObject();
        for (String f : MOBILE_DOC_FIELDS) {
            if (c.has(f)) {
                doc.addProperty(f, c.p(f));
            }
        }
        doc.add("Table", data.get("Table"));
        doc.add("Params", data.has("Params") ? data.get("Params") : new JsonObject());
        JsonObject mikum = c.json("LinesMikum");
        if (mikum != null) {
            doc.add("LinesMikum", mikum.get("Table"));
        }
        if (c.data.saveDocument(c.s("Company"), c.s("DocType"), c.s("GUID"), doc) == doc) {
            if ("470".equals(c.s("DocType"))) {
                InventoryHandlers.incomingTransfer(c, doc);
            }
            for (JsonElement e : data.getAsJsonArray("Table")) {
                String ediC = str(e.getAsJsonObject(), "LocalEDI_C");
                if (!ediC.isEmpty() && !ediC.equals("0")) {
                    closeDelivery(c, ediC, null, null);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", "OK");
        return o;
    }

    /** Erp/Doc270/PrintMaarazim Print: a carton-label job for the store's printer, checked and kept (printJobs). */
    private static Object printConversionList(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        JsonObject item = c.data.find("items", "C", c.s("Prt"));
        JsonObject supplier = c.data.find("suppliers", "C", c.s("Spk"));
        if (item == null || supplier == null || !c.s("CmtMaarazim").matches("\\d+(,\\d+)*")) {
            return Call.error("Unknown item or supplier, or no cartons to print");
        }
        JsonObject job = new JsonObject();
        job.addProperty("Company", c.s("Company"));
        job.addProperty("Store", c.s("Store"));
        job.addProperty("Prt", c.s("Prt"));
        job.addProperty("PrtNm", str(item, "PrtNm"));
        job.addProperty("Spk", c.s("Spk"));
        job.addProperty("CmtMaarazim", c.s("CmtMaarazim"));
        job.addProperty("DateTokef", c.s("DateTokef"));
        job.addProperty("Ref", c.s("Ref"));
        c.data.insert("printJobs", job);
        JsonObject o = new JsonObject();
        o.addProperty("Msg", "OK");
        return o;
    }

    /** The quantity of an order line already received on kept entry certificates (lines with its LineC). */
    private static double received(Call c, String lineC) {
        double sum = 0;
        for (JsonObject doc : keptDocs(c, "270")) {
            if (!doc.has("Table")) {
                continue;
            }
            for (JsonElement e : doc.getAsJsonArray("Table")) {
                JsonObject line = e.getAsJsonObject();
                if (str(line, "LineC").equals(lineC)) {
                    try {
                        sum += Double.parseDouble(str(line, "Cmt").replace(',', '.'));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return sum;
    }

    /** The open lines of an order: ordered quantity less what was received. */
    private static List<JsonObject> openLines(Call c, JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("Lines")) {
            JsonObject line = e.getAsJsonObject();
            double left = Double.parseDouble(str(line, "Cmt")) - received(c, str(line, "LineC"));
            if (left > 0) {
                JsonObject l = line.deepCopy();
                l.addProperty("CmtH", left);
                out.add(l);
            }
        }
        return out;
    }

    private static boolean orderOf(Call c, JsonObject order) {
        return str(order, "Company").equals(c.s("Company")) && str(order, "Spk").equals(c.s("Idx"));
    }

    /** Erp/Doc270/GetOpenOrders table: the supplier's orders to the store that still have lines to receive. */
    private static Object openOrders(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        JsonObject supplier = c.data.find("suppliers", "C", c.s("Idx"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : c.data.rows("openOrders")) {
            if (orderOf(c, order) && str(order, "Store").equals(c.s("Store")) && !openLines(c, order).isEmpty()) {
                JsonObject row = Call.pick(order, "Y", "Doc", "MlayHzmC", "DateDoc", "TimeDoc", "SupplyDate", "Acz_Dis", "Ref");
                row.addProperty("CustomerNm", str(supplier, "Nm"));
                row.addProperty("CustomerKod", str(supplier, "Kod"));
                row.addProperty("CustomerC", longOf(supplier, "C", 0));
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    /** Erp/Doc270/GetOpenOrders item: the open lines of one order, with the item's data and blocks for the store. */
    private static Object openOrderLines(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        String store = c.has("StoreC") ? c.s("StoreC") : c.s("Store");
        for (JsonObject order : c.data.rows("openOrders")) {
            if (orderOf(c, order) && str(order, "Doc").equals(c.s("Doc")) && str(order, "Y").equals(c.s("Year"))) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject line : openLines(c, order)) {
                    JsonObject item = c.data.find("items", "C", str(line, "Prt"));
                    JsonObject row = Call.pick(line, "LineC", "Line", "Cmt", "CmtH", "Remark", "AczDis");
                    row.addProperty("PrtC", longOf(item, "C", 0));
                    row.add("BarKod", item.get("BarKod"));
                    row.addProperty("Prt_Nm", str(item, "PrtNm"));
                    row.add("MidaAmr", item.get("MidaAmr"));
                    row.add("CmtAmr", item.get("CmtAmr"));
                    row.add("SwPikadon", item.get("SwPikadon"));
                    row.add("SwShakil", item.get("SwShakil"));
                    row.add("SwKot", item.get("SwKot"));
                    row.addProperty("ArchiveDate", str(item, "ArchiveDate"));
                    row.addProperty("DateStop_Buy", str(item, "DateStop_Buy"));
                    row.addProperty("MhrToDoc", line.has("Mhr") ? line.get("Mhr").getAsDouble() : item.get("MhrBuy").getAsDouble());
                    row.addProperty("SwGivun", has(c, "supplierItems", "Spk", str(order, "Spk"), "Prt", str(line, "Prt"), null) ? 1 : 0);
                    row.addProperty("SwChas", has(c, "storeSupplierItemBlocked", "Idx", str(order, "Spk"), "Prt", str(line, "Prt"), store) ? 1 : 0);
                    row.addProperty("Prt_Store_Hasum", has(c, "itemBlocked", "Prt", str(line, "Prt"), null, null, store) ? 1 : 0);
                    rows.add(row);
                }
                return Call.table(rows, false);
            }
        }
        return Call.error("No such open order");
    }

    /** Buying documents: supplier order, invoice, entry, refunds. */
    private static final List<String> BUY_DOCS = java.util.Arrays.asList("216", "250", "270", "271", "274");

    /**
     * Prt/getMhr item: the item's price for the party (IdxC) on a document type. Buying documents
     * take the buy price without VAT; others the sell price with VAT. AczDis is the line's discount,
     * the item's own (the customer's discount goes on the document, not on each line).
     * Without PrtC only SwMaam is answered.
     */
    private static Object price(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        boolean buy = BUY_DOCS.contains(c.s("DocType"));
        JsonObject p = new JsonObject();
        p.addProperty("SwMaam", buy ? "0" : "1");
        if (!c.s("PrtC").isEmpty()) {
            JsonObject item = c.data.find("items", "C", c.s("PrtC"));
            if (item == null || !str(item, "Prt_Company").equals(str(c.company(), "Prt_Company"))) {
                return Call.error("Unknown item " + c.s("PrtC"));
            }
            p.add("Mhr", item.get(buy ? "MhrBuy" : "MhrSell"));
            p.addProperty("AczDis", item.has("AczDis") ? item.get("AczDis").getAsDouble() : 0);
            p.add("MhrSell", item.get("MhrSell"));
            p.add("MhrSpk", item.get("MhrBuy"));
            p.add("MhrM", item.get("MhrSell"));
            p.addProperty("SwGetMhrSpk", buy ? "1" : "0");
        }
        return params(p);
    }

    /** True when the table has a row with the given values (a null name or store is not compared). */
    private static boolean has(Call c, String table, String f1, String v1, String f2, String v2, String store) {
        for (JsonObject row : c.data.rows(table)) {
            if (str(row, f1).equals(v1) && (f2 == null || str(row, f2).equals(v2))
                    && (store == null || str(row, "Store").equals(store))) {
                return true;
            }
        }
        return false;
    }

    // ---- EDI entry, merchandise approval, entry certificate approval ----

    private static void shared(Router r, String path, String cmd, Router.Handler h) {
        if (r.find(path, cmd) == null) {
            r.on(path, cmd, h);
        }
    }

    /** The document writers send the worker's code as UserC when one was entered, else the user's. */
    private static boolean userOrWorker(Call c) {
        if (c.user() != null) {
            return true;
        }
        JsonObject worker = c.tenantOk() ? c.data.find("workers", "C", c.s("UserC")) : null;
        return worker != null && str(worker, "Company").equals(c.s("Company"));
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", msg);
        return o;
    }

    private static JsonObject params(JsonObject answer, String key, String value) {
        JsonObject p = new JsonObject();
        p.addProperty(key, value);
        answer.add("Params", p);
        return answer;
    }

    private static JsonObject supplier(Call c, Object spk) {
        return c.data.find("suppliers", "C", String.valueOf(spk));
    }

    /** The item is in the supplier's assortment: its own supplier, or a supplier-item row. */
    private static boolean supplies(Call c, String spk, JsonObject item) {
        if (str(item, "Spk").equals(spk)) {
            return true;
        }
        for (JsonObject si : c.data.rows("supplierItems")) {
            if (str(si, "Spk").equals(spk) && str(si, "Prt").equals(str(item, "C"))) {
                return true;
            }
        }
        return false;
    }

    /** Marks a line whose item is built of parts (itemTrees), which the screens open as a tree. */
    private static void markTree(Call c, JsonObject row, String prt) {
        for (JsonObject t : c.data.rows("itemTrees")) {
            if (str(t, "Prt").equals(prt)) {
                row.addProperty("swTree", 1);
                row.addProperty("Sw470M_Auto_In270", 1);
                row.addProperty("Sw470M_Auto_In250", 1);
                return;
            }
        }
    }

    /** The pallet a merchandise line came on; lines that came loose are listed as "ללא משטח" (no pallet). */
    private static String palletOf(JsonObject line) {
        return str(line, "Mishtach").isEmpty() ? "ללא משטח" : str(line, "Mishtach");
    }

    private static List<JsonObject> lines(JsonObject doc) {
        List<JsonObject> out = new ArrayList<>();
        if (doc.has("Lines")) {
            for (JsonElement e : doc.getAsJsonArray("Lines")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(str(row, field).trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean open(JsonObject doc) {
        return str(doc, "Status").isEmpty();
    }

    /** A document of the tenant's company (and store, when the app sends one) that is still open. */
    private static JsonObject openDoc(Call c, String table, String key, String value) {
        JsonObject doc = c.data.find(table, key, value);
        return doc != null && open(doc) && str(doc, "Company").equals(c.s("Company")) ? doc : null;
    }

    private static boolean hasItem(JsonObject doc, String prtC) {
        if (prtC.isEmpty()) {
            return true;
        }
        for (JsonObject line : lines(doc)) {
            if (str(line, "Prt").equals(prtC)) {
                return true;
            }
        }
        return false;
    }

    private static Object ediRegTypes(Call c) {
        if (!c.tenantOk() || c.company() == null) {
            return Call.error("Unknown organization or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : c.data.rows("ediRegTypes")) {
            rows.add(Call.pick(row, "Kod", "Nm"));
        }
        return Call.table(rows, false);
    }

    /** Open EDI deliveries to the store, those holding the item PrtC when one is sent. */
    private static Object ediDeliveries(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject edi : c.data.rows("ediDeliveries")) {
            if (!open(edi) || !str(edi, "Company").equals(c.s("Company")) || !str(edi, "Store").equals(c.s("StoreC"))
                    || !hasItem(edi, c.s("PrtC"))) {
                continue;
            }
            JsonObject spk = supplier(c, str(edi, "Spk"));
            double total = 0;
            int unknown = 0;
            for (JsonObject line : lines(edi)) {
                total += num(line, "Cmt");
                if (item(c, str(line, "Prt")) == null) {
                    unknown++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("MlayEDIC", longOf(edi, "MlayEDIC", 0));
            o.addProperty("DateDoc", str(edi, "DateDoc"));
            o.addProperty("Ref", str(edi, "Ref"));
            o.addProperty("SpkC", longOf(edi, "Spk", 0));
            o.addProperty("SpkNm", str(spk, "Nm"));
            o.addProperty("SpkKod", str(spk, "Kod"));
            o.addProperty("CntLines", lines(edi).size());
            o.addProperty("Cmt", total);
            o.addProperty("AczDis", num(spk, "AczDis"));
            o.addProperty("MlayHzm_Doc", str(edi, "MlayHzm_Doc").isEmpty() ? "0" : str(edi, "MlayHzm_Doc"));
            o.addProperty("DocType", longOf(edi, "DocType", 270));
            o.addProperty("ediStoreC", str(edi, "Store"));
            o.addProperty("SwEdiFromHzm", str(edi, "SwEdiFromHzm").isEmpty() ? "0" : str(edi, "SwEdiFromHzm"));
            o.addProperty("PrtNew", unknown);
            rows.add(o);
        }
        return Call.table(rows, false);
    }

    /** The lines of one open delivery, with the item data the screen checks them against. */
    private static Object ediLines(Call c) {
        JsonObject answer = new JsonObject();
        JsonObject edi = c.user() == null ? null : openDoc(c, "ediDeliveries", "MlayEDIC", c.s("MlayEDI"));
        if (edi == null || !str(edi, "Spk").equals(c.s("SpkC"))) {
            params(answer, "Res", "Err");
            answer.getAsJsonObject("Params").addProperty("Msg", "תעודת EDI " + c.s("MlayEDI") + " אינה פתוחה");
            return answer;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : lines(edi)) {
            JsonObject it = item(c, str(line, "Prt"));
            JsonObject o = new JsonObject();
            o.addProperty("MlayEDIC", longOf(edi, "MlayEDIC", 0));
            o.addProperty("MlayEDI_LinesC", longOf(line, "MlayEDI_LinesC", 0));
            o.addProperty("PrtC", longOf(line, "Prt", 0));
            o.addProperty("Cmt", num(line, "Cmt"));
            o.addProperty("MhrBuy", line.has("MhrBuy") ? num(line, "MhrBuy") : num(it, "MhrBuy"));
            o.addProperty("AczDis", num(line, "AczDis"));
            if (line.has("CmtBeginHzm")) {
                o.addProperty("CmtBeginHzm", num(line, "CmtBeginHzm"));
            }
            o.addProperty("RefEDI", str(line, "RefEDI"));
            markTree(c, o, str(line, "Prt"));
            if (it != null) {
                o.addProperty("PrtNm", str(it, "PrtNm"));
                o.addProperty("BarKod", str(it, "BarKod"));
                o.addProperty("Prt_Halufi", str(it, "Prt_Halufi"));
                o.addProperty("CmtAmr", num(it, "CmtAmr"));
                o.addProperty("MhrSell", num(it, "MhrSell"));
                o.addProperty("ArchiveDate", str(it, "ArchiveDate"));
                o.addProperty("DateStop_Buy", str(it, "DateStop_Buy"));
                o.addProperty("SwShakil", longOf(it, "SwShakil", 0));
                o.addProperty("SwKot", longOf(it, "SwKot", 0));
                o.addProperty("SwGivun", supplies(c, str(edi, "Spk"), it) ? 1 : 0);
            } else {
                o.addProperty("PrtNm", "פריט לא מוכר");
                o.addProperty("SwGivun", 0);
            }
            rows.add(o);
        }
        return params(Call.table(rows, false), "Res", "Ok");
    }

    /** Turns an open delivery down with a rejection type; it leaves the list. */
    private static Object ediReject(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        JsonObject edi = openDoc(c, "ediDeliveries", "MlayEDIC", c.s("MlayEDI"));
        if (edi == null || c.l("RegType", 0) <= 0) {
            return Call.error("No open EDI delivery " + c.s("MlayEDI") + " or no rejection type");
        }
        c.data.set(edi, "Status", new JsonPrimitive("Rejected"));
        c.data.set(edi, "RegType", new JsonPrimitive(c.s("RegType")));
        c.data.set(edi, "RejectedBy", new JsonPrimitive(c.s("UserC")));
        return ok("OK");
    }

    /** The components of an item (rows of itemTrees), with their names and barcodes. */
    private static Object itemTree(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : c.data.rows("itemTrees")) {
            if (str(t, "Prt").equals(c.s("PrtC"))) {
                JsonObject part = item(c, str(t, "Part"));
                JsonObject o = new JsonObject();
                o.addProperty("PrtC", longOf(t, "Part", 0));
                o.addProperty("PrtNm", str(part, "PrtNm"));
                o.addProperty("BarKod", str(part, "BarKod"));
                o.addProperty("Cmt", num(t, "Cmt"));
                rows.add(o);
            }
        }
        return Call.table(rows, false);
    }

    /** Entry certificates (270) of the store that wait for approval. */
    private static Object entryApprovals(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject doc : c.data.rows("entryApprovals")) {
            if (!open(doc) || !str(doc, "Company").equals(c.s("Company")) || !str(doc, "Store").equals(c.s("StoreC"))) {
                continue;
            }
            JsonObject spk = supplier(c, str(doc, "Spk"));
            double total = 0;
            for (JsonObject line : lines(doc)) {
                total += num(line, "Cmt");
            }
            JsonObject o = new JsonObject();
            o.addProperty("MlayDocC", longOf(doc, "MlayDocC", 0));
            o.addProperty("Doc", str(doc, "Doc"));
            o.addProperty("DateDoc", str(doc, "DateDoc"));
            o.addProperty("Ref", str(doc, "Ref"));
            o.addProperty("SpkC", longOf(doc, "Spk", 0));
            o.addProperty("SpkNm", str(spk, "Nm"));
            o.addProperty("SpkKod", str(spk, "Kod"));
            o.addProperty("CntLines", lines(doc).size());
            o.addProperty("Cmt", total);
            rows.add(o);
        }
        return Call.table(rows, false);
    }

    private static Object entryApprovalLines(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        JsonObject doc = openDoc(c, "entryApprovals", "Doc", c.s("Doc"));
        if (doc == null) {
            return Call.error("No entry certificate " + c.s("Doc") + " waits for approval");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : lines(doc)) {
            JsonObject it = item(c, str(line, "Prt"));
            JsonObject o = new JsonObject();
            o.addProperty("C", longOf(line, "Prt", 0));
            o.addProperty("Line", longOf(line, "Line", 0));
            o.addProperty("BarKod", str(it, "BarKod"));
            o.addProperty("PrtNm", str(it, "PrtNm"));
            o.addProperty("Cmt", num(line, "Cmt"));
            o.addProperty("Supak", num(line, "Supak"));
            rows.add(o);
        }
        return Call.table(rows, false);
    }

    /** Keeps the approval (what was received of each line, and why not all) and closes the certificate. */
    private static Object entryApprovalSubmit(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        JsonObject doc = c.data.find("entryApprovals", "MlayDocC", c.s("MlayDocC"));
        JsonObject data = c.json("Data");
        if (doc == null || !str(doc, "Doc").equals(c.s("Doc")) || data == null || !data.has("Table")) {
            return Call.error("Unknown entry certificate or no lines");
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("EntryMlayDocC", c.s("MlayDocC"));
        kept.addProperty("EntryDoc", c.s("Doc"));
        kept.addProperty("Store", c.s("Store"));
        kept.addProperty("UserC", c.s("UserC"));
        kept.addProperty("RedPoint", c.s("RedPoint"));
        kept.add("Table", data.get("Table"));
        JsonObject saved = c.data.saveDocument(c.s("Company"), "470", c.s("GUID"), kept);
        if (saved == kept) {
            c.data.set(doc, "Status", new JsonPrimitive("Approved"));
        }
        JsonObject o = ok("OK");
        o.addProperty("Doc", str(saved, "Doc"));
        return o;
    }

    /** Supplier documents (250/270) of the store whose goods wait for approval; filtered by item or pallet. */
    private static Object merchandiseApprovals(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject doc : c.data.rows("merchandiseApprovals")) {
            if (!open(doc) || !str(doc, "Company").equals(c.s("Company")) || !str(doc, "Store").equals(c.s("StoreC"))
                    || !hasItem(doc, c.s("PrtC"))) {
                continue;
            }
            double total = 0;
            boolean pallet = c.s("Mishtach").isEmpty();
            for (JsonObject line : lines(doc)) {
                total += num(line, "Cmt") - num(line, "CmtIshur");
                pallet |= palletOf(line).equals(c.s("Mishtach"));
            }
            if (!pallet) {
                continue;
            }
            JsonObject spk = supplier(c, str(doc, "Idx"));
            JsonObject o = new JsonObject();
            o.addProperty("MlayDocC", longOf(doc, "MlayDocC", 0));
            o.addProperty("DateDoc", str(doc, "DateDoc"));
            o.addProperty("Ref", str(doc, "Ref"));
            o.addProperty("IdxC", longOf(doc, "Idx", 0));
            o.addProperty("IdxNm", str(spk, "Nm"));
            o.addProperty("IdxKod", str(spk, "Kod"));
            o.addProperty("Cnt_Lines", lines(doc).size());
            o.addProperty("Cmt", total);
            rows.add(o);
        }
        return Call.table(rows, false);
    }

    /**
     * The lines of a document (of one pallet when Mishtach is sent). Opening a pallet assigns it
     * to the user; another user is refused with "mishtach in used" unless SwResetUsr=1 takes it over.
     */
    private static Object merchandiseLines(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        JsonObject doc = openDoc(c, "merchandiseApprovals", "MlayDocC", c.s("MlayDocC"));
        if (doc == null) {
            return Call.error("No open document " + c.s("MlayDocC"));
        }
        String pallet = c.s("Mishtach");
        if (!pallet.isEmpty()) {
            JsonObject locks = doc.has("Locks") ? doc.getAsJsonObject("Locks").deepCopy() : new JsonObject();
            String holder = str(locks, pallet);
            if (!holder.isEmpty() && !holder.equals(c.s("UserC")) && !"1".equals(c.s("SwResetUsr"))) {
                return params(Call.table(new ArrayList<JsonObject>(), false), "Result", "mishtach in used");
            }
            locks.addProperty(pallet, c.s("UserC"));
            c.data.set(doc, "Locks", locks);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : lines(doc)) {
            if (!pallet.isEmpty() && !palletOf(line).equals(pallet)) {
                continue;
            }
            JsonObject it = item(c, str(line, "Prt"));
            JsonObject o = new JsonObject();
            o.addProperty("LineC", str(line, "LineC"));
            o.addProperty("PrtC", longOf(line, "Prt", 0));
            o.addProperty("PrtNm", str(it, "PrtNm"));
            o.addProperty("Barkod", str(it, "BarKod"));
            o.addProperty("Cmt", num(line, "Cmt"));
            o.addProperty("CmtIshur", num(line, "CmtIshur"));
            o.addProperty("CmtAmr", num(it, "CmtAmr"));
            o.addProperty("Mhr", num(line, "Mhr"));
            o.addProperty("Remark", str(line, "Remark"));
            o.addProperty("MidaAmrIn", str(it, "MidaAmr"));
            markTree(c, o, str(line, "Prt"));
            rows.add(o);
        }
        return params(Call.table(rows, false), "Result", "OK");
    }

    /** The pallets of a document (those holding the item PrtC when sent) and who is receiving each. */
    private static Object merchandisePallets(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        JsonObject doc = openDoc(c, "merchandiseApprovals", "MlayDocC", c.s("DocC"));
        if (doc == null) {
            return Call.error("No open document " + c.s("DocC"));
        }
        JsonObject locks = doc.has("Locks") ? doc.getAsJsonObject("Locks") : new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : lines(doc)) {
            String pallet = palletOf(line);
            if (c.has("PrtC") && !str(line, "Prt").equals(c.s("PrtC"))) {
                continue;
            }
            JsonObject o = null;
            for (JsonObject r : rows) {
                if (str(r, "Mishtach").equals(pallet)) {
                    o = r;
                }
            }
            if (o == null) {
                JsonObject holder = c.data.find("users", "UserC", str(locks, pallet));
                o = new JsonObject();
                o.addProperty("Mishtach", pallet);
                o.addProperty("Usr_CheckSchoraKod", longOf(holder, "UserCode", 0));
                o.addProperty("Usr_CheckSchoraNm", str(holder, "UserName"));
                o.addProperty("CntLines", 0);
                o.addProperty("CmtPrt", 0);
                rows.add(o);
            }
            o.addProperty("CntLines", o.get("CntLines").getAsInt() + 1);
            o.addProperty("CmtPrt", o.get("CmtPrt").getAsDouble() + num(line, "Cmt") - num(line, "CmtIshur"));
        }
        return Call.table(rows, false);
    }

    /** Adds the approved quantities to the lines; the document closes when every line is approved. */
    private static Object merchandiseSubmit(Call c) {
        if (!userOrWorker(c)) {
            return Call.error("Unknown user");
        }
        JsonObject doc = openDoc(c, "merchandiseApprovals", "MlayDocC", c.s("MlayDocC"));
        JsonObject data = c.json("Data");
        if (doc == null || data == null || !data.has("Table")) {
            return Call.error("No open document " + c.s("MlayDocC") + " or no lines");
        }
        JsonArray newLines = new JsonArray();
        boolean done = true;
        for (JsonObject line : lines(doc)) {
            JsonObject copy = line.deepCopy();
            for (JsonElement e : data.getAsJsonArray("Table")) {
                JsonObject sent = e.getAsJsonObject();
                if (str(sent, "LineC").equals(str(line, "LineC"))) {
                    copy.addProperty("CmtIshur", num(copy, "CmtIshur") + num(sent, "Cmt"));
                    copy.addProperty("SwRegType", str(sent, "SwRegType"));
                }
            }
            String cause = str(copy, "SwRegType");
            done &= num(copy, "CmtIshur") >= num(copy, "Cmt") || !(cause.isEmpty() || cause.equals("0"));
            newLines.add(copy);
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("ApprovedMlayDocC", c.s("MlayDocC"));
        kept.addProperty("Mishtach", c.s("Mishtach"));
        kept.addProperty("UserC", c.s("UserC"));
        kept.addProperty("ImgSign", c.s("ImgSign"));
        kept.add("Table", data.get("Table"));
        c.data.saveDocument(c.s("Company"), "250", null, kept);
        c.data.set(doc, "Lines", newLines);
        if (doc.has("Locks")) {
            JsonObject locks = doc.getAsJsonObject("Locks").deepCopy();
            locks.remove(c.s("Mishtach"));
            c.data.set(doc, "Locks", locks);
        }
        if (done) {
            c.data.set(doc, "Status", new JsonPrimitive("Approved"));
        }
        return ok("true");
    }

    /** Marks the EDI delivery the document's lines came from as received. */
    private static void closeDelivery(Call c, String ediC, String spk, String ref) {
        for (JsonObject edi : c.data.rows("ediDeliveries")) {
            if (open(edi) && (str(edi, "MlayEDIC").equals(ediC)
                    || (ediC == null && str(edi, "Spk").equals(spk) && str(edi, "Ref").equals(ref)))) {
                c.data.set(edi, "Status", new JsonPrimitive("Received"));
            }
        }
    }

    /** Supplier invoice (250): kept and numbered by GUID; "DocReg" for a GUID already kept. */
    private static Object supplierInvoice(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        JsonObject data = c.json("Data");
        if (data == null || !data.has("Table") || !data.has("Params") || c.s("GUID").isEmpty()) {
            return Call.error("Missing GUID or Data");
        }
        JsonObject head = data.getAsJsonObject("Params");
        JsonObject kept = new JsonObject();
        kept.addProperty("SpkC", str(head, "IdxC"));
        kept.addProperty("Ref", c.s("Ref"));
        kept.addProperty("Store", str(head, "StoreC"));
        kept.addProperty("UserC", c.s("UserC"));
        kept.add("Params", head);
        kept.add("Table", data.get("Table"));
        JsonObject saved = c.data.saveDocument(c.s("Company"), "250", c.s("GUID"), kept);
        if (saved != kept) {
            JsonObject o = ok("DocReg => התעודה קיימת");
            o.addProperty("Doc", str(saved, "Doc"));
            return o;
        }
        boolean edi = false;
        for (JsonElement e : data.getAsJsonArray("Table")) {
            edi |= e.getAsJsonObject().has("MlayEDI_LinesC");
        }
        if (edi) {
            closeDelivery(c, null, str(head, "IdxC"), str(head, "Reference"));
        }
        JsonObject o = ok("Ok");
        o.addProperty("Doc", str(saved, "Doc"));
        return o;
    }

    // ---- supplier invoices and refunds ----

    /** Mobile/GetIshurDocs table with a DocType: the refunds (271) waiting for the driver's approval. */
    static boolean isRefundApprovalList(Call c) {
        return "271".equals(c.s("DocType"));
    }

    /** Refunds to approve: the seed's refundsToApprove and the kept 271 documents not yet approved. */
    private static List<JsonObject> refunds(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : c.data.rows("refundsToApprove")) {
            if (str(row, "Company").equals(c.s("Company"))) {
                out.add(row);
            }
        }
        out.addAll(keptDocs(c, "271"));
        return out;
    }

    /** A seed row has Idx and Lines; a kept document has SpkC and Table. */
    private static String supplierOf(JsonObject doc) {
        return doc.has("Idx") ? str(doc, "Idx") : str(doc, "SpkC");
    }

    private static JsonArray linesOf(JsonObject doc) {
        return doc.getAsJsonArray(doc.has("Lines") ? "Lines" : "Table");
    }

    /** Counter is the seed row's C, or the kept document's MlayDocC. */
    private static String counter(JsonObject doc) {
        return doc.has("MlayDocC") ? str(doc, "MlayDocC") : str(doc, "C");
    }

    private static Object refundsToApprove(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown organization or user");
        }
        String idx = c.s("Idx");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject doc : refunds(c)) {
            if (doc.has("Approved") || !str(doc, "Store").equals(c.s("Store"))
                    || (!idx.isEmpty() && !"0".equals(idx) && !"null".equals(idx) && !supplierOf(doc).equals(idx))
                    || (!c.s("Doc").isEmpty() && !str(doc, "Doc").equals(c.s("Doc")))) {
                continue;
            }
            double cmt = 0;
            for (JsonElement e : linesOf(doc)) {
                cmt += e.getAsJsonObject().get("Cmt").getAsDouble();
            }
            JsonObject sup = c.data.find("suppliers", "C", supplierOf(doc));
            JsonObject row = new JsonObject();
            row.addProperty("Counter", counter(doc));
            row.addProperty("Doc", str(doc, "Doc"));
            row.addProperty("DateDoc", str(doc, "DateDoc"));
            row.addProperty("TotLine", linesOf(doc).size());
            row.addProperty("TotCmt", cmt);
            row.addProperty("IdxKod", str(sup, "Kod"));
            row.addProperty("IdxNm", str(sup, "Nm"));
            rows.add(row);
        }
        return Call.table(rows, false);
    }

    private static JsonObject refund(Call c, String counter) {
        for (JsonObject doc : refunds(c)) {
            if (counter(doc).equals(counter)) {
                return doc;
            }
        }
        return null;
    }

    private static Object refundLines(Call c) {
        JsonObject doc = c.user() == null ? null : refund(c, c.s("DocC"));
        if (doc == null) {
            return Call.error("Unknown document " + c.s("DocC"));
        }
        List<JsonObject> rows = new ArrayList<>();
        int line = 0;
        for (JsonElement e : linesOf(doc)) {
            JsonObject l = e.getAsJsonObject();
            JsonObject item = c.data.find("items", "C", str(l, "Prt"));
            JsonObject row = new JsonObject();
            row.addProperty("Line", ++line);
            row.addProperty("BarKod", str(item, "BarKod"));
            row.addProperty("Nm", str(item, "PrtNm"));
            row.add("Cmt", l.get("Cmt"));
            rows.add(row);
        }
        return Call.table(rows, false);
    }

    /** The driver's approval: car, driver and signature are kept on the refund, which leaves the list. */
    private static Object approveRefund(Call c) {
        JsonObject doc = c.user() == null ? null : refund(c, c.s("DocC"));
        JsonObject o = new JsonObject();
        if (doc == null || doc.has("Approved") || !str(doc, "Doc").equals(c.s("Doc")) || c.s("SignReceive").isEmpty()) {
            o.addProperty("Result", false);
            o.addProperty("Msg", "Document not found or already approved");
            return o;
        }
        JsonObject approval = new JsonObject();
        approval.addProperty("CarNm", c.s("CarNm"));
        approval.addProperty("Driver", c.s("Driver"));
        approval.addProperty("SignReceive", c.s("SignReceive"));
        approval.addProperty("UserC", c.s("UserC"));
        c.data.set(doc, "Approved", approval);
        o.addProperty("Result", true);
        o.addProperty("Msg", "OK");
        return o;
    }

    // ---- purchasing recommendations, planogram, supplier order ----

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
            if ((!spk.isEmpty() && !spk.equals("null") && !supplies(c, spk, it))
                    || (!dep.isEmpty() && !dep.equals("null") && !ErpData.str(it, "Dep").equals(dep))
                    || (!prt.isEmpty() && !ErpData.str(it, "C").equals(prt))
                    || (!search.isEmpty() && !(ErpData.str(it, "PrtNm").contains(search)
                    || ErpData.str(it, "Kod").contains(search) || ErpData.str(it, "BarKod").contains(search)))) {
                continue;
            }
            rows.add(recommendationRow(c, it, store, spk.isEmpty() || spk.equals("null") ? ErpData.str(it, "Spk") : spk));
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

    /** The item's recommendation row when bought from the given supplier. */
    private static JsonObject recommendationRow(Call c, JsonObject it, String store, String spk) {
        String prt = ErpData.str(it, "C");
        JsonObject supplier = c.data.find("suppliers", "C", spk);
        double[] days = deliveryDays(c, spk, store);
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
        row.addProperty("MidaNm", c.data.unitName(it));
        row.addProperty("Spk", spk);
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
        for (JsonObject draft : drafts(c, store, spk)) {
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
        // Day and Date*_Save hold weekday names, Date the dates
        p.addProperty("ItratDaysSpk1", String.join(";", spk1));
        p.addProperty("ItratDaysSpkDay1", String.join(";", day1));
        p.addProperty("ItratDaysSpkDate1", String.join(";", date1));
        p.addProperty("ItratDaysSpkDate1_Save", String.join(";", day1));
        p.addProperty("ItratDaysSpk2", String.join(";", spk2));
        p.addProperty("ItratDaysSpkDay2", String.join(";", day2));
        p.addProperty("ItratDaysSpkDate2", String.join(";", date2));
        p.addProperty("ItratDaysSpkDate2_Save", String.join(";", day2));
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
        String spk = c.s("wSpk").isEmpty() || c.s("wSpk").equals("null") ? ErpData.str(it, "Spk") : c.s("wSpk");
        JsonObject row = recommendationRow(c, it, store, spk);
        row.addProperty("SwUpData", 1);
        rows.add(row);
        JsonObject o = Call.table(rows, false);
        List<String> spks = new ArrayList<>();
        spks.add(spk);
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
                JsonObject rec = recommendationRow(c, it, store, ErpData.str(it, "Spk"));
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
                row.addProperty("MidaAmrIn", c.data.unitName(it));
                c.data.addUnitPrice(row, it);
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

    // ---- shared look-ups ----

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

    private static Calendar today() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
