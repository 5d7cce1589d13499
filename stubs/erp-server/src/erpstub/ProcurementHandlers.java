// Part of the stand-in for the ERP server: suppliers, procurement look-ups and the supplier documents.
package erpstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;

/** The pages of this area; the parts that need them add them here. */
final class ProcurementHandlers {
    private ProcurementHandlers() {
    }

    static void register(Router r, ErpData d) {
        // issue 15: goods receipt (entry certificate, plain and from open orders)
        r.on("Erp/CheckRef.aspx", "item", ProcurementHandlers::checkRef);
        r.on("Erp/Chk_MlayDoc_CloseMonth.aspx", "Check", ProcurementHandlers::closeMonth);
        r.on("Mobile/GetIshurDocs.aspx", "TableStore", ProcurementHandlers::openDocForApproval);
        r.on("Erp/AddPick_Nosaf.aspx", "execute", ProcurementHandlers::addImage);
        r.on("Mobile/SyncMlayDoc.aspx", "execute", ProcurementHandlers::writeMobileDoc);
        r.on("Erp/Doc270/PrintMaarazim.aspx", "Print", ProcurementHandlers::printConversionList);
        r.on("Erp/Doc270/GetOpenOrders.aspx", "table", ProcurementHandlers::openOrders);
        r.on("Erp/Doc270/GetOpenOrders.aspx", "item", ProcurementHandlers::openOrderLines);
        r.on("Prt/getMhr.aspx", "item", ProcurementHandlers::price);
    }

    // ---- issue 15: goods receipt ----

    /** The form fields a mobile document (Mobile/SyncMlayDoc execute) is kept with, besides Data. */
    private static final String[] MOBILE_DOC_FIELDS = {"Mode", "UserC", "LogC", "Ref", "AczDis", "Store", "StoreNegdi",
            "SpkC", "DateDoc", "DocTime", "RedCause", "DocRemarks", "RedPoint", "IsRedPoint_Auto", "GiveredRedPoint",
            "LocalDoc", "MobileNo", "CurrVer", "SwSetMhr", "SwRemotePrinter", "ImgSign", "UDID", "CarNum", "NaagNm"};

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
        c.data.insert("docImages", row);
        o.addProperty("res", true);
        return o;
    }

    /**
     * Mobile/SyncMlayDoc execute, the mobile document writer: keeps the document with its lines
     * (Data) under its GUID and numbers it; the number is asked later by GUID (SyncHandlers).
     */
    private static Object writeMobileDoc(Call c) {
        if (c.user() == null || c.company() == null) {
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
        c.data.saveDocument(c.s("Company"), c.s("DocType"), c.s("GUID"), doc);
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
     * take the buy price without VAT; others the sell price with VAT and the customer's discount.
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
            JsonObject customer = buy ? null : c.data.find("customers", "C", c.s("IdxC"));
            p.add("Mhr", item.get(buy ? "MhrBuy" : "MhrSell"));
            p.addProperty("AczDis", customer == null ? 0 : Double.parseDouble(str(customer, "AczDis")));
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
}
