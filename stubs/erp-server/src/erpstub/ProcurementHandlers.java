// Part of the stand-in for the ERP server: suppliers, procurement look-ups and the supplier documents.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;

/** The pages of this area; the parts that need them add them here. */
final class ProcurementHandlers {
    private ProcurementHandlers() {
    }

    static void register(Router r, ErpData d) {
        // ---- issue 16: EDI entry, merchandise approval, entry certificate approval ----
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
        // pages that other procurement screens call too: registered once, by whichever part comes first
        shared(r, "Erp/CheckRef.aspx", "item", ProcurementHandlers::checkRef);
        shared(r, "Erp/AddPick_Nosaf.aspx", "execute", ProcurementHandlers::addImage);
        shared(r, "Mobile/SyncMlayDoc.aspx", "execute", ProcurementHandlers::mobileDoc);
        shared(r, "Erp/Doc250/Write.aspx", "execute", ProcurementHandlers::supplierInvoice);
        shared(r, "Erp/Doc270/PrintMaarazim.aspx", "Print", ProcurementHandlers::printCartonLabels);
        // ---- end of issue 16 ----
    }

    // ---- issue 16: EDI entry, merchandise approval, entry certificate approval ----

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

    private static JsonObject item(Call c, Object prt) {
        return c.data.find("items", "C", String.valueOf(prt));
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

    /** Params.Result 1 when the supplier's reference is already on a kept document of this type, else 0. */
    private static Object checkRef(Call c) {
        if (c.user() == null) {
            return Call.error("Unknown user");
        }
        int used = 0;
        for (JsonObject doc : c.data.documents()) {
            if (str(doc, "Company").equals(c.s("Company")) && str(doc, "DocType").equals(c.s("DocType"))
                    && str(doc, "SpkC").equals(c.s("Idx")) && !c.s("Ref").isEmpty() && str(doc, "Ref").equals(c.s("Ref"))) {
                used = 1;
            }
        }
        JsonObject o = new JsonObject();
        JsonObject p = new JsonObject();
        p.addProperty("Result", used);
        o.add("Params", p);
        return o;
    }

    /** Keeps a photo or signature (base64 JPEG) under the document's GUID. */
    private static Object addImage(Call c) {
        JsonObject o = new JsonObject();
        boolean ok = c.user() != null && !c.s("Guid").isEmpty();
        byte[] pic = null;
        try {
            pic = ok ? Base64.getMimeDecoder().decode(c.s("Pic")) : null;
        } catch (IllegalArgumentException e) {
            ok = false;
        }
        ok &= pic != null && pic.length > 0;
        if (ok) {
            JsonObject row = new JsonObject();
            row.addProperty("Company", c.s("Company"));
            row.addProperty("Guid", c.s("Guid"));
            row.addProperty("Mone", c.s("Mone"));
            row.addProperty("SwSign", c.s("SwSign"));
            row.addProperty("DocType", c.s("DocType"));
            row.addProperty("Bytes", pic.length);
            row.addProperty("Pic", c.s("Pic"));
            c.data.insert("docImages", row);
        }
        o.addProperty("res", ok);
        return o;
    }

    /** Carton labels printed on the server's printer: checked and kept as a print job. */
    private static Object printCartonLabels(Call c) {
        if (c.user() == null || item(c, c.s("Prt")) == null || c.s("CmtMaarazim").isEmpty()) {
            return Call.error("Unknown item or no cartons");
        }
        JsonObject job = new JsonObject();
        for (String f : new String[]{"Company", "Store", "Prt", "Spk", "CmtMaarazim", "DateTokef", "Ref"}) {
            job.addProperty(f, c.s(f));
        }
        c.data.insert("printJobs", job);
        return ok("OK");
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

    /** Mobile document writer (Mode=ADD): keeps the header fields and Data, numbered by GUID. */
    private static Object mobileDoc(Call c) {
        if (!userOrWorker(c)) {
            return Call.error("Unknown user");
        }
        JsonObject data = c.json("Data");
        if (data == null || !data.has("Table") || c.s("GUID").isEmpty()) {
            return Call.error("Missing GUID or Data");
        }
        JsonObject kept = new JsonObject();
        for (String f : new String[]{"Store", "StoreNegdi", "SpkC", "Ref", "UserC", "LocalDoc", "DocRemarks", "RedPoint",
                "RedCause", "CarNum", "NaagNm", "AczDis"}) {
            kept.addProperty(f, c.s(f));
        }
        kept.add("Table", data.get("Table"));
        JsonObject saved = c.data.saveDocument(c.s("Company"), c.s("DocType"), c.s("GUID"), kept);
        if (saved == kept) {
            for (JsonElement e : data.getAsJsonArray("Table")) {
                String ediC = str(e.getAsJsonObject(), "LocalEDI_C");
                if (!ediC.isEmpty() && !ediC.equals("0")) {
                    closeDelivery(c, ediC, null, null);
                }
            }
        }
        return ok("OK");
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
    // ---- end of issue 16 ----
}
