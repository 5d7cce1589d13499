// Part of the stand-in for the ERP server: suppliers, procurement look-ups and the supplier documents.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static erpstub.ErpData.str;

/** The pages of this area; the parts that need them add them here. */
final class ProcurementHandlers {
    private ProcurementHandlers() {
    }

    static void register(Router r, ErpData d) {
        // issue 17: supplier invoices (250), refunds (271, 274), refund approval. Pages other
        // procurement screens share (CheckRef, the closed-month check, images, the mobile document
        // writer, open orders) are registered only when no other block has registered them.
        onceOn(r, "Erp/CheckRef.aspx", "item", ProcurementHandlers::checkRef);
        onceOn(r, "Erp/Chk_MlayDoc_CloseMonth.aspx", "Check", ProcurementHandlers::closeMonth);
        onceOn(r, "Erp/AddPick_Nosaf.aspx", "execute", ProcurementHandlers::addPicture);
        onceOn(r, "Mobile/SyncMlayDoc.aspx", "execute", ProcurementHandlers::writeMobileDoc);
        onceOn(r, "Erp/Doc250/Write.aspx", "execute", ProcurementHandlers::writeInvoice);
        onceOn(r, "Erp/Doc270/GetOpenOrders.aspx", "table", ProcurementHandlers::openOrders);
        onceOn(r, "Erp/Doc270/GetOpenOrders.aspx", "item", ProcurementHandlers::openOrderLines);
        onceOn(r, "Mobile/GetIshurDocs.aspx", "item", ProcurementHandlers::refundLines);
        onceOn(r, "Mobile/GetIshurDocs.aspx", "execute", ProcurementHandlers::approveRefund);
        // The same table page lists incoming transfers when no DocType is sent (the inventory area).
        r.on("Mobile/GetIshurDocs.aspx", "table", c -> isRefundApprovalList(c) ? refundsToApprove(c)
                : Call.error("No list for DocType " + c.s("DocType")));
    }

    // ---- issue 17: supplier invoices and refunds ----

    private static void onceOn(Router r, String path, String cmd, Router.Handler h) {
        if (r.find(path, cmd) == null) {
            r.on(path, cmd, h);
        }
    }

    /** Mobile/GetIshurDocs table with a DocType: the refunds (271) waiting for the driver's approval. */
    static boolean isRefundApprovalList(Call c) {
        return "271".equals(c.s("DocType"));
    }

    /** The documents kept for a company and type (GUID-numbered by ErpData.saveDocument). */
    private static List<JsonObject> docs(Call c, String docType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject doc : c.data.documents()) {
            if (str(doc, "Company").equals(c.s("Company")) && str(doc, "DocType").equals(docType)) {
                out.add(doc);
            }
        }
        return out;
    }

    /** Params.Result 1 when the supplier's reference is already on a kept document of this type. */
    private static Object checkRef(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown organization or user");
        }
        int result = 0;
        for (JsonObject doc : docs(c, c.s("DocType"))) {
            if (str(doc, "Idx").equals(c.s("Idx")) && !c.s("Ref").isEmpty() && str(doc, "Ref").equals(c.s("Ref"))) {
                result = 1;
            }
        }
        JsonObject params = new JsonObject();
        params.addProperty("Result", result);
        JsonObject o = new JsonObject();
        o.add("Params", params);
        return o;
    }

    /** Result false when the document date (dd/MM/yyyy) falls in a month closed for the company (and supplier). */
    private static Object closeMonth(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown organization or user");
        }
        String date = c.s("DateDoc");
        String month = date.length() >= 10 ? date.substring(3, 10) : date;
        for (JsonObject row : c.data.rows("closedMonths")) {
            if (str(row, "Company").equals(c.s("Company")) && str(row, "Month").equals(month)
                    && (!row.has("Idx") || str(row, "Idx").equals(c.s("Idx")))) {
                JsonObject o = new JsonObject();
                o.addProperty("Result", false);
                o.addProperty("Msg", "החודש " + month + " סגור לתעודות ספק");
                return o;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", "");
        return o;
    }

    /** A photo or signature for the document with this GUID, kept in the table docPictures. */
    private static Object addPicture(Call c) {
        JsonObject o = new JsonObject();
        if (c.user() == null || c.s("Guid").isEmpty() || c.s("Pic").isEmpty()) {
            o.addProperty("res", false);
            return o;
        }
        JsonObject pic = new JsonObject();
        pic.addProperty("Company", c.s("Company"));
        pic.addProperty("Guid", c.s("Guid"));
        pic.addProperty("Mone", c.s("Mone"));
        pic.addProperty("SwSign", c.s("SwSign"));
        pic.addProperty("DocType", c.s("DocType"));
        pic.addProperty("Pic", c.s("Pic"));
        c.data.insert("docPictures", pic);
        o.addProperty("res", true);
        return o;
    }

    /** The lines of a Data field, each item code checked against the company's items. */
    private static JsonArray lines(Call c, JsonObject data, String itemField) throws Exception {
        JsonArray table = data == null || !data.has("Table") ? null : data.getAsJsonArray("Table");
        if (table == null || table.size() == 0) {
            throw new Exception("No lines in the document");
        }
        String prtCompany = str(c.company(), "Prt_Company");
        for (JsonElement e : table) {
            String prt = str(e.getAsJsonObject(), itemField);
            JsonObject item = c.data.find("items", "C", prt);
            if (item == null || !str(item, "Prt_Company").equals(prtCompany)) {
                throw new Exception("Unknown item " + prt);
            }
        }
        return table;
    }

    /** Mobile/SyncMlayDoc execute: keeps a mobile document (271, 274, ...) by GUID; its number is asked later by GUID. */
    private static Object writeMobileDoc(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown organization, user or company");
        }
        if (!"ADD".equalsIgnoreCase(c.s("Mode")) || c.s("GUID").isEmpty()) {
            return Call.error("Mode ADD and a GUID are needed");
        }
        if (c.has("SpkC") && c.data.find("suppliers", "C", c.s("SpkC")) == null) {
            return Call.error("Unknown supplier " + c.s("SpkC"));
        }
        JsonArray table;
        try {
            table = lines(c, c.json("Data"), "Prt");
        } catch (Exception e) {
            return Call.error(e.getMessage());
        }
        JsonObject doc = new JsonObject();
        for (String f : new String[]{"Store", "StoreNegdi", "UserC", "LogC", "Ref", "DateDoc", "DocTime", "DocRemarks",
                "RefA", "Pratim", "DocCauseType", "DocCauseC", "DocCauseInternalC", "DocCauseInternalC ", "AczDis",
                "LocalDoc", "CreateDate", "FinishDate", "ImgSign"}) {
            if (c.has(f)) {
                doc.addProperty(f.trim(), c.s(f));
            }
        }
        doc.addProperty("Idx", c.s("SpkC"));
        doc.add("Lines", table);
        c.data.saveDocument(c.s("Company"), c.s("DocType"), c.s("GUID"), doc);
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", "OK");
        return o;
    }

    /** Erp/Doc250/Write: keeps a supplier invoice; a second post of its GUID answers DocReg with the same number. */
    private static Object writeInvoice(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown organization, user or company");
        }
        JsonObject data = c.json("Data");
        JsonObject params = data == null || !data.has("Params") ? new JsonObject() : data.getAsJsonObject("Params");
        if (c.data.find("suppliers", "C", str(params, "IdxC")) == null) {
            return Call.error("Unknown supplier " + str(params, "IdxC"));
        }
        JsonArray table;
        try {
            table = lines(c, data, "C");
        } catch (Exception e) {
            return Call.error(e.getMessage());
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("Idx", str(params, "IdxC"));
        doc.addProperty("Ref", c.s("Ref"));
        doc.addProperty("Store", str(params, "StoreC"));
        doc.addProperty("AczDisDoc", c.s("AczDisDoc"));
        doc.addProperty("RedPoint", c.s("RedPoint"));
        doc.addProperty("ImgSign", c.s("ImgSign"));
        doc.add("Params", params);
        doc.add("Lines", table);
        JsonObject kept = c.data.saveDocument(c.s("Company"), "250", c.s("GUID"), doc);
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", kept == doc ? "Ok" : "DocReg =>  התעודה קיימת");
        o.addProperty("Doc", str(kept, "Doc"));
        return o;
    }

    /** The open supplier orders of the company, store (Store) and supplier (Idx), from the seed table openOrders. */
    private static Object openOrders(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown organization or user");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : c.data.rows("openOrders")) {
            if (str(order, "Company").equals(c.s("Company")) && str(order, "Store").equals(c.s("Store"))
                    && str(order, "Idx").equals(c.s("Idx"))) {
                JsonObject row = Call.pick(order, "Y", "Doc", "C", "DateDoc", "TimeDoc", "SupplyDate", "Acz_Dis", "Acz_Maam", "Ref");
                row.addProperty("MlayHzmC", str(order, "C"));
                JsonObject sup = c.data.find("suppliers", "C", str(order, "Idx"));
                row.addProperty("CustomerC", str(sup, "C"));
                row.addProperty("CustomerKod", str(sup, "Kod"));
                row.addProperty("CustomerNm", str(sup, "Nm"));
                rows.add(row);
            }
        }
        return Call.table(rows, false);
    }

    /** The lines of one open order (Doc, Year, supplier Idx), each with its item's names and units. */
    private static Object openOrderLines(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown organization or user");
        }
        for (JsonObject order : c.data.rows("openOrders")) {
            if (str(order, "Company").equals(c.s("Company")) && str(order, "Doc").equals(c.s("Doc"))
                    && str(order, "Y").equals(c.s("Year")) && str(order, "Idx").equals(c.s("Idx"))) {
                List<JsonObject> rows = new ArrayList<>();
                int line = 0;
                for (JsonElement e : order.getAsJsonArray("Lines")) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject item = c.data.find("items", "C", str(l, "PrtC"));
                    JsonObject row = Call.pick(l, "LineC", "PrtC", "Cmt", "AczDis", "Remark");
                    row.addProperty("C", str(l, "LineC"));
                    row.addProperty("Line", ++line);
                    row.addProperty("ItemC", str(l, "PrtC"));
                    row.addProperty("BarKod", str(item, "BarKod"));
                    row.addProperty("Prt_Nm", str(item, "PrtNm"));
                    row.addProperty("CmtH", str(l, "Cmt"));
                    row.addProperty("DateDoc", str(order, "DateDoc"));
                    row.add("MhrToDoc", l.get("Mhr"));
                    row.add("AczDisToDoc", l.get("AczDis"));
                    row.addProperty("SwGivun", supplierSells(c, str(order, "Idx"), str(l, "PrtC")) ? 1 : 0);
                    row.addProperty("SwChas", blocked(c, "storeSupplierBlocked", str(order, "Store"), str(order, "Idx"), null) ? 1 : 0);
                    row.addProperty("Prt_Store_Hasum", blocked(c, "storeSupplierItemBlocked", str(order, "Store"), str(order, "Idx"), str(l, "PrtC")) ? 1 : 0);
                    for (String f : new String[]{"SwPikadon", "Mida", "MidaAmr", "CmtAmr", "SwShakil", "SwKot", "ArchiveDate", "DateStop_Buy"}) {
                        if (item != null && item.has(f)) {
                            row.add(f, item.get(f));
                        }
                    }
                    rows.add(row);
                }
                return Call.table(rows, false);
            }
        }
        return Call.table(new ArrayList<JsonObject>(), false);
    }

    /** The supplier has the item in its range (supplierItems). */
    private static boolean supplierSells(Call c, String idx, String prt) {
        for (JsonObject row : c.data.rows("supplierItems")) {
            if (str(row, "Spk").equals(idx) && str(row, "Prt").equals(prt)) {
                return true;
            }
        }
        return false;
    }

    /** A row of the block table for the store and supplier (and item, when given). */
    private static boolean blocked(Call c, String table, String store, String idx, String prt) {
        for (JsonObject row : c.data.rows(table)) {
            if (str(row, "Store").equals(store) && str(row, "Idx").equals(idx) && (prt == null || str(row, "Prt").equals(prt))) {
                return true;
            }
        }
        return false;
    }

    /** Refunds to approve: the seed's refundsToApprove and the kept 271 documents not yet approved. */
    private static List<JsonObject> refunds(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : c.data.rows("refundsToApprove")) {
            if (str(row, "Company").equals(c.s("Company"))) {
                out.add(row);
            }
        }
        out.addAll(docs(c, "271"));
        return out;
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
                    || (!idx.isEmpty() && !"0".equals(idx) && !"null".equals(idx) && !str(doc, "Idx").equals(idx))
                    || (!c.s("Doc").isEmpty() && !str(doc, "Doc").equals(c.s("Doc")))) {
                continue;
            }
            double cmt = 0;
            for (JsonElement e : doc.getAsJsonArray("Lines")) {
                cmt += e.getAsJsonObject().get("Cmt").getAsDouble();
            }
            JsonObject sup = c.data.find("suppliers", "C", str(doc, "Idx"));
            JsonObject row = new JsonObject();
            row.addProperty("Counter", counter(doc));
            row.addProperty("Doc", str(doc, "Doc"));
            row.addProperty("DateDoc", str(doc, "DateDoc"));
            row.addProperty("TotLine", doc.getAsJsonArray("Lines").size());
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
        for (JsonElement e : doc.getAsJsonArray("Lines")) {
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
}
