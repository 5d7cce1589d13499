// Part of the stand-in for the ERP server: the master-data sync (MobileSync, 29 table programs), document numbers by GUID, and the upload jobs' document writers.
package erpstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;

/**
 * Mobile/Sync/MobileSync.aspx: one table per ProgramNum, paged by key. The app asks again with
 * MyMaxC (and myMax2 for two-part keys) set to the last key it got, until a page is empty.
 * SwDel_Tbls=1 sends the whole table as inserts (SwSinc 1); SwDel_Tbls=0 sends what changed since
 * the device last finished that table (1 added, 2 changed, 3 deleted). Rows are limited to the
 * asked company (field Company), item company (Prt_Company) and, when the app sends one, store.
 */
final class SyncHandlers {

    private static final class Program {
        final String table;
        final String key1;
        final String key2;
        final String[] fields;

        Program(String table, String key1, String key2, String... fields) {
            this.table = table;
            this.key1 = key1;
            this.key2 = key2;
            this.fields = fields;
        }
    }

    private static final Map<Integer, Program> PROGRAMS = new HashMap<>();

    static {
        PROGRAMS.put(4, new Program("stores", "C", null, "Kod", "Nm", "Fax", "Snif", "StoreType", "MechironS",
                "St_Maavar", "SwMikum", "SwSidra", "SwDateTokef", "SwSrak", "SwMust216", "SwHasumToStoreHasum",
                "ShiuchEDI", "DateClose_BuyAnd470", "SLine_Likut", "SColumn_Likut", "SHeight_Likut",
                "St_Mesofon_SwLikut", "St_Mesofon_LikutAgala", "St_Mesofon_Likut_SwNoThreadSync",
                "SwNoHavaraStoreMishtach", "SwStoreWorkWithMishtachim", "SwShow_Get_Store", "kTranzilaId"));
        PROGRAMS.put(2, new Program("suppliers", "C", null, "Kod", "Nm", "AczDis", "SwNoMaam", "SpkType",
                "SwDocType", "SwNotMust216", "StrNotMust216Store", "SwAspMarlog", "Idx_Dep", "Idx_Store",
                "DateStopSaleBuy", "DateStopHechzer", "RadioHechzerBy", "ListReturnType1", "ListReturnType2",
                "Hasimat_EDIRegType"));
        PROGRAMS.put(1, new Program("departments", "C", null, "Kod", "Nm", "Store", "SwNoMaam"));
        PROGRAMS.put(18, new Program("itemGroups", "C", null, "Kod", "Nm", "Dep"));
        PROGRAMS.put(19, new Program("itemSubGroups", "C", null, "Kod", "Nm"));
        PROGRAMS.put(3, new Program("items", "C", null, "Kod", "BarKod", "PrtNm", "Grp", "GrpTt", "Dep", "Spk",
                "Mida", "MidaAmr", "CmtAmr", "SwPikadon", "PikadonCmt", "SwKot", "Prt_Halufi", "ArchiveDate",
                "DateStop_Buy", "DateStop_HzmBuy", "DateStop_Hashmadot", "SwShakil", "SwSidra", "Miskal",
                "Nosaf_2", "SwDate_Tokef", "SwDateTokef", "MlayDays_Tokef", "Tokef_Hatrha", "Tokef_Hasima",
                "SwKlali", "NosafC", "NosafNm"));
        PROGRAMS.put(5, new Program("priceLists", "C", null, "Kod", "Nm", "Sug", "SwMaam"));
        PROGRAMS.put(6, new Program("supplierItems", "C", null, "Spk", "Prt", "Makat"));
        PROGRAMS.put(28, new Program("customerGroups", "C", null, "Kod", "Nm", "MechironMin", "SwHasimaMin"));
        PROGRAMS.put(7, new Program("customers", "C", null, "Kod", "Nm", "AczDis", "City", "Street", "Street_No",
                "Osek", "Mechiron", "Idx_Grp", "SwNoMaam"));
        PROGRAMS.put(15, new Program("barcodes", "C", null, "Prt", "BarKod"));
        PROGRAMS.put(31, new Program("workers", "C", null, "Kod", "Nm", "Store", "MenuTv", "TypeSochen"));
        PROGRAMS.put(20, new Program("sizeUnits", "C", null, "Kod"));
        PROGRAMS.put(21, new Program("stocktakers", "C", null, "Kod", "Nm"));
        PROGRAMS.put(26, new Program("refundCauses", "C", null, "Kod", "Nm", "Sug"));
        PROGRAMS.put(16, new Program("deposits", "Prt", null, "PrtPikdon"));
        PROGRAMS.put(23, new Program("transferCauses", "C", null, "Kod", "Nm"));
        PROGRAMS.put(38, new Program("supplierDepBlocked", "IndDep", "Idx", "SwSugReturnType", "ListReturnType"));
        PROGRAMS.put(39, new Program("supplierGroupBlocked", "Grp", "Idx", "SwSugReturnType", "ListReturnType"));
        PROGRAMS.put(40, new Program("supplierSubGroupBlocked", "GrpTt", "Idx", "SwSugReturnType", "ListReturnType"));
        PROGRAMS.put(41, new Program("supplierItemBlocked", "Prt", "Idx", "SwSugReturnType", "ListReturnType"));
        PROGRAMS.put(42, new Program("redSignatureCauses", "C", null, "Kod", "Nm"));
        PROGRAMS.put(36, new Program("storeSupplierBlocked", "C", null, "Idx", "Store"));
        PROGRAMS.put(37, new Program("storeSupplierItemBlocked", "C", null, "Idx", "Prt", "Store"));
        PROGRAMS.put(27, new Program("itemBlocked", "Prt", "Store", "Store_DateStop_Buy", "Store_DateStop_Sell"));
        PROGRAMS.put(17, new Program("supplierPercentages", "Spk", null, "Idx_Acz_Srika"));
        PROGRAMS.put(43, new Program("agents", "C", null, "Kod", "Nm"));
        PROGRAMS.put(44, new Program("supplierItemBlockedToRefund", "C", null, "Prt", "Spk"));
        PROGRAMS.put(45, new Program("barcodeFormats", "C", null, "Prefix", "PrefixFrom", "PrefixTo", "LenBarKod",
                "KodFrom", "KodTo", "CmtFrom", "CmtTo", "NumDigit", "Bikoret", "SwBikoretKod"));
    }

    private SyncHandlers() {
    }

    static void register(Router r, ErpData d) {
        r.on("Mobile/Sync/MobileSync.aspx", "execute", SyncHandlers::mobileSync);
        r.on("Mobile/SyncMlayDoc.aspx", "item", SyncHandlers::docNumber);
        // the document writers the upload jobs post to. They belong to the areas whose
        // screens write the same documents; an area that registered one already keeps its own.
        if (r.find("Mobile/SyncMlayDoc.aspx", "execute") == null) {
            r.on("Mobile/SyncMlayDoc.aspx", "execute", c -> writeDocument(c, c.s("DocType")));
        }
        if (r.find("Erp/Sfira/Write.aspx", "execute") == null) {
            r.on("Erp/Sfira/Write.aspx", "execute", c -> writeDocument(c, "Sfira"));
        }
    }

    /**
     * Keeps a posted document (its header fields and the Data JSON's Table lines and Params) under
     * its GUID and numbers it. A GUID sent again answers DocReg with the number it already has.
     */
    private static Object writeDocument(Call c, String docType) {
        if (c.user() == null) {
            return Call.error("Unknown organization or user");
        }
        if (c.company() == null) {
            return Call.error("Unknown company");
        }
        JsonObject data = c.json("Data");
        if (data == null || !data.has("Table") || !data.get("Table").isJsonArray()) {
            return Call.error("Data.Table is missing");
        }
        if (docType.isEmpty()) {
            return Call.error("DocType is missing");
        }
        JsonObject params = data.has("Params") && data.get("Params").isJsonObject()
                ? data.getAsJsonObject("Params") : new JsonObject();
        String guid = c.has("GUID") ? c.s("GUID") : str(params, "GUID");
        JsonObject doc = new JsonObject();
        for (String f : new String[]{"Store", "SpkC", "Ref", "RefA", "Pratim", "DateDoc", "DocTime", "DocRemarks",
                "LocalDoc", "MobileNo", "UserC", "DocCauseType", "DocCauseC", "AczDis"}) {
            if (c.has(f)) {
                doc.addProperty(f, c.s(f));
            }
        }
        doc.add("Params", params.deepCopy());
        doc.add("Table", data.get("Table").deepCopy());
        JsonObject kept = c.data.saveDocument(c.s("Company"), docType, guid, doc);
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", kept == doc ? "OK" : "DocReg => התעודה קיימת");
        o.addProperty("Doc", str(kept, "Doc"));
        o.addProperty("DocNum", str(kept, "Doc"));
        return o;
    }

    /** A row and the SwSinc it goes out with. */
    private static final class Change {
        final JsonObject row;
        final String swSinc;
        final long k1;
        final long k2;

        Change(JsonObject row, String swSinc, Program p) {
            this.row = row;
            this.swSinc = swSinc;
            this.k1 = longOf(row, p.key1, 0);
            this.k2 = p.key2 == null ? 0 : longOf(row, p.key2, 0);
        }
    }

    private static Object mobileSync(Call c) {
        if (!c.tenantOk() || c.user() == null) {
            return Call.error("Unknown organization or user");
        }
        JsonObject company = c.company();
        if (company == null) {
            return Call.error("Unknown company");
        }
        int programNum = (int) c.l("ProgramNum", -1);
        Program p = PROGRAMS.get(programNum);
        if (p == null) {
            return Call.error("Unknown ProgramNum " + c.s("ProgramNum"));
        }
        String prtCompany = c.has("Prt_Company") ? c.s("Prt_Company") : str(company, "Prt_Company");
        boolean full = "1".equals(c.s("SwDel_Tbls"));
        long max1 = c.l("MyMaxC", 0);
        long max2 = p.key2 == null ? 0 : c.l("myMax2", 0);
        String device = c.has("MobileNo") ? c.s("MobileNo") : c.s("MobileNumber");
        String markKey = device + "|" + programNum + "|" + c.s("Company") + "|" + c.s("Store");
        int pageRows = (int) longOf(c.data.org(), "SyncPageRows", 100);

        ErpData d = c.data;
        List<Change> page = new ArrayList<>();
        boolean more;
        synchronized (d) {
            long[] mark = d.syncMark(markKey);
            if (max1 == 0 && max2 == 0) {
                mark[1] = d.revision();
            }
            long since = full ? -1 : mark[0];
            List<Change> changes = new ArrayList<>();
            for (JsonObject row : d.rows(p.table)) {
                if (inScope(c, row, prtCompany)) {
                    long[] rev = d.revisionOf(row);
                    if (full || rev[0] > since) {
                        changes.add(new Change(row, full || rev[1] > since ? "1" : "2", p));
                    }
                }
            }
            if (!full) {
                for (JsonObject row : d.deletedSince(p.table, since)) {
                    if (inScope(c, row, prtCompany)) {
                        changes.add(new Change(row, "3", p));
                    }
                }
            }
            Collections.sort(changes, (a, b) -> a.k1 != b.k1 ? Long.compare(a.k1, b.k1) : Long.compare(a.k2, b.k2));
            int after = 0;
            for (Change ch : changes) {
                if (ch.k1 > max1 || (p.key2 != null && ch.k1 == max1 && ch.k2 > max2)) {
                    if (page.size() < pageRows) {
                        page.add(ch);
                    }
                    after++;
                }
            }
            more = after > page.size();
            if (page.isEmpty()) {
                mark[0] = mark[1];
            }
        }

        List<JsonObject> rows = new ArrayList<>();
        for (Change ch : page) {
            JsonObject out = new JsonObject();
            out.addProperty("SwSinc", ch.swSinc);
            out.add(p.key1, ch.row.get(p.key1).deepCopy());
            if (p.key2 != null) {
                out.add(p.key2, ch.row.get(p.key2).deepCopy());
            }
            JsonObject fields = Call.pick(ch.row, p.fields);
            for (String f : fields.keySet()) {
                out.add(f, fields.get(f));
            }
            rows.add(out);
        }
        return Call.table(rows, more);
    }

    /** A row belongs to the asked company, item company and store when it names them. */
    private static boolean inScope(Call c, JsonObject row, String prtCompany) {
        if (row.has("Company") && !str(row, "Company").equals(c.s("Company"))) {
            return false;
        }
        if (row.has("Prt_Company") && !str(row, "Prt_Company").equals(prtCompany)) {
            return false;
        }
        return !(c.has("Store") && row.has("Store") && !str(row, "Store").equals(c.s("Store")));
    }

    /** The number a kept document got, asked by its GUID. */
    private static Object docNumber(Call c) {
        if (!c.tenantOk()) {
            return Call.error("Unknown organization");
        }
        JsonObject o = new JsonObject();
        JsonObject doc = c.s("GUID").isEmpty() ? null : c.data.findDocument(c.s("GUID"));
        if (doc != null && str(doc, "Company").equals(c.s("Company"))
                && (c.s("DocType").isEmpty() || str(doc, "DocType").equals(c.s("DocType")))) {
            o.addProperty("Msg", "OK");
            o.addProperty("DocNum", str(doc, "Doc"));
        } else {
            o.addProperty("Msg", "Document not found");
            o.addProperty("DocNum", "0");
        }
        return o;
    }
}
