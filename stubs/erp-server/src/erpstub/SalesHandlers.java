// Part of the stand-in for the ERP server: customers and the sales documents.
package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static erpstub.ErpData.longOf;
import static erpstub.ErpData.str;

/** The pages of this area. */
final class SalesHandlers {
    private SalesHandlers() {
    }

    static void register(Router r, ErpData d) {
        // ---- sales documents (670, 650, 616, 671), credit check, mail, print data ----
        r.on("Idx/GetLk_Obligo.aspx", "table", SalesHandlers::obligo);
        r.on("Erp/Doc670/Write.aspx", "execute", c -> writeDoc(c, "670"));
        r.on("Erp/Doc650/Write.aspx", "execute", c -> writeDoc(c, "650"));
        r.on("Erp/Doc616/Write.aspx", "execute", c -> writeDoc(c, "616"));
        r.on("Erp/Doc671/Write.aspx", "execute", c -> writeDoc(c, "671"));
        r.on("Erp/DocMail/DocMail.aspx", "execute", SalesHandlers::mailDoc);
        r.on("Erp/Doc616/getInfoForPrint.aspx", "item", SalesHandlers::infoForPrint);
        r.on("Server/Combo/Idx_Company.aspx", "table", SalesHandlers::headOfficeCustomers);
        r.on("Erp/DocList.aspx", "table", SalesHandlers::invoiceList);
        r.on("Erp/OpenOrders.aspx", "table", SalesHandlers::openOrders);
        r.on("Erp/OpenOrders.aspx", "item", SalesHandlers::openOrderLines);
    }

    private static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(str(row, field).trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The customer's debt: its opening balance (customerCredit) and the kept documents billed to it since. */
    private static double balance(Call c, JsonObject customer) {
        JsonObject credit = c.data.find("customerCredit", "Idx", str(customer, "C"));
        double sum = num(credit, "Obligo");
        for (JsonObject doc : c.data.documents()) {
            if (str(doc, "Company").equals(c.s("Company")) && str(doc, "IdxC").equals(str(customer, "C"))) {
                String type = str(doc, "DocType");
                if (type.equals("670") || type.equals("650")) {
                    sum += total(doc)[4];
                } else if (type.equals("671")) {
                    sum -= total(doc)[4];
                }
            }
        }
        return sum;
    }

    /**
     * {before discount, discount, before VAT, VAT, total} of a kept document, from its lines and header.
     * A sales document's prices include VAT (Prt/getMhr answers SwMaam 1 for them), as the device reckons them.
     */
    private static double[] total(JsonObject doc) {
        JsonObject head = doc.getAsJsonObject("Params");
        double scm = 0;
        for (JsonElement e : doc.getAsJsonArray("Table")) {
            JsonObject line = e.getAsJsonObject();
            scm += num(line, "Cmt") * num(line, "Mhr") * (100.0 - num(line, "AczDis")) / 100.0;
        }
        double withoutVat = scm / (1 + num(head, "AczMaam") / 100.0);
        double dis = num(head, "AczDis") / 100.0 * withoutVat;
        double beforeVat = withoutVat - dis;
        double total = scm * (100.0 - num(head, "AczDis")) / 100.0;
        return new double[]{withoutVat, dis, beforeVat, total - beforeVat, total};
    }

    /**
     * Idx/GetLk_Obligo table (idxC is the customer's Kod): over its credit limit (customerCredit
     * Misgeret) the customer is warned with the message, and blocked as well when the row says so (SwBlock).
     */
    private static Object obligo(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        JsonObject customer = c.data.find("customers", "Kod", c.s("idxC"));
        JsonObject o = new JsonObject();
        JsonObject credit = customer == null ? null : c.data.find("customerCredit", "Idx", str(customer, "C"));
        double limit = num(credit, "Misgeret");
        double debt = customer == null ? 0 : balance(c, customer);
        boolean over = credit != null && limit > 0 && debt > limit;
        boolean block = over && "1".equals(str(credit, "SwBlock"));
        o.addProperty("SwWarn", over ? 1 : 0);
        o.addProperty("SwBlockCustomer", block ? 1 : 0);
        o.addProperty("MessageToDisplay", over ? String.format("יתרת החוב %.2f עוברת את המסגרת %.2f", debt, limit) : "");
        return o;
    }

    /** The sales document writers: kept and numbered by GUID; "DocReg" for a GUID already kept. */
    private static Object writeDoc(Call c, String docType) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        JsonObject data = c.json("Data");
        if (data == null || !data.has("Table") || !data.has("Params") || c.s("GUID").isEmpty()
                || data.getAsJsonArray("Table").size() == 0) {
            return Call.error("Missing GUID or lines");
        }
        JsonObject head = data.getAsJsonObject("Params");
        JsonObject customer = c.data.find("customers", "C", str(head, "IdxC"));
        if (customer == null) {
            return Call.error("לקוח לא מוכר " + str(head, "IdxC"));
        }
        for (JsonElement e : data.getAsJsonArray("Table")) {
            if (c.data.find("items", "C", str(e.getAsJsonObject(), "C")) == null) {
                return Call.error("פריט לא מוכר " + str(e.getAsJsonObject(), "C"));
            }
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("IdxC", str(head, "IdxC"));
        kept.addProperty("Store", str(head, "StoreC"));
        kept.addProperty("UserC", c.s("UserC"));
        kept.addProperty("SwSetMhr", c.has("SwSetMhr") ? c.s("SwSetMhr") : str(head, "SwSetMhr"));
        kept.add("Params", head);
        kept.add("Table", data.get("Table"));
        JsonObject saved = c.data.saveDocument(c.s("Company"), docType, c.s("GUID"), kept);
        String number = str(saved, "Doc");
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", saved == kept ? "Ok" : "DocReg => התעודה קיימת");
        o.addProperty("MsgToShow", "מסמך מספר " + number + " נקלט");
        o.addProperty("Doc", number);
        o.addProperty("MlayDocC", longOf(saved, "MlayDocC", 0));
        if (docType.equals("670")) {
            o.addProperty("SwToSendMail", !str(customer, "Email").isEmpty());
        }
        if (docType.equals("650")) {
            o.addProperty("Spool_IsraelInvoicesC", longOf(saved, "MlayDocC", 0));
        }
        return o;
    }

    /** Erp/DocMail execute: what a real server mails to the customer is checked and kept (mailOutbox). */
    private static Object mailDoc(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        JsonObject doc = null;
        for (JsonObject d : c.data.documents()) {
            if (str(d, "MlayDocC").equals(c.s("MlayDocC")) && str(d, "Doc").equals(c.s("MlayDoc"))
                    && str(d, "DocType").equals(c.s("DocType")) && str(d, "Company").equals(c.s("Company"))) {
                doc = d;
            }
        }
        JsonObject customer = c.data.find("customers", "Kod", c.s("IdxKod"));
        if (doc == null || customer == null || !str(doc, "IdxC").equals(str(customer, "C"))
                || str(customer, "Email").isEmpty()) {
            return Call.error("אין מסמך " + c.s("MlayDoc") + " או כתובת דואר ללקוח " + c.s("IdxKod"));
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("To", str(customer, "Email"));
        mail.addProperty("DocType", c.s("DocType"));
        mail.addProperty("Doc", c.s("MlayDoc"));
        mail.addProperty("MlayDocC", c.s("MlayDocC"));
        c.data.insert("mailOutbox", mail);
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("Msg", "המסמך נשלח אל " + str(customer, "Email"));
        return o;
    }

    /** /Erp/Doc616/getInfoForPrint item: the totals of a kept document, its customer's debt and the allocation number. */
    private static Object infoForPrint(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        JsonObject doc = null;
        for (JsonObject d : c.data.documents()) {
            if (str(d, "Company").equals(c.s("Company")) && str(d, "DocType").equals(c.s("DocType"))
                    && str(d, "Doc").equals(c.s("Doc"))) {
                doc = d;
            }
        }
        if (doc == null) {
            return Call.error("No document " + c.s("Doc"));
        }
        double[] t = total(doc);
        JsonObject row = new JsonObject();
        row.addProperty("Scm", t[4]);
        row.addProperty("ScmBeforeDis", t[0]);
        row.addProperty("ScmBeforeMaam", t[2]);
        row.addProperty("Scm_Maam", t[3]);
        row.addProperty("Obligo", balance(c, c.data.find("customers", "C", str(doc, "IdxC"))));
        row.addProperty("Allocation_Num", String.format("%09d", longOf(doc, "MlayDocC", 0)));
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject details = new JsonObject();
        details.add("DocDedtails", rows);
        JsonObject o = new JsonObject();
        o.addProperty("Params", details.toString());
        return o;
    }

    /** Server/Combo/Idx_Company table: the head office's customers (headOfficeCustomers) of the company. */
    private static Object headOfficeCustomers(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : c.data.rows("headOfficeCustomers")) {
            JsonObject customer = c.data.find("customers", "C", str(h, "Idx"));
            if (str(h, "Company").equals(c.s("Company")) && customer != null) {
                JsonObject o = new JsonObject();
                o.addProperty("IdxC", longOf(customer, "C", 0));
                o.addProperty("IdxKod", str(customer, "Kod"));
                o.addProperty("IdxNm", str(customer, "Nm"));
                rows.add(o);
            }
        }
        return Call.table(rows, false);
    }

    /** Erp/DocList table (DocType 652): the customer's invoice with that number, from salesInvoices and kept tax invoices. */
    private static Object invoiceList(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> invoices = c.data.rows("salesInvoices");
        for (JsonObject d : c.data.documents()) {
            if (str(d, "DocType").equals("650")) {
                JsonObject inv = new JsonObject();
                inv.addProperty("Company", str(d, "Company"));
                inv.addProperty("C", longOf(d, "MlayDocC", 0));
                inv.addProperty("Idx", str(d, "IdxC"));
                inv.addProperty("Doc", str(d, "Doc"));
                invoices.add(inv);
            }
        }
        for (JsonObject inv : invoices) {
            if (str(inv, "Company").equals(c.s("Company")) && str(inv, "Idx").equals(c.s("IdxC"))
                    && str(inv, "Doc").equals(c.s("Doc"))) {
                rows.add(Call.pick(inv, "C", "Doc", "DateDoc"));
            }
        }
        return Call.table(rows, false);
    }

    /** What of an order line was refunded on kept refunds (lines with its MlayHzm_LinesC). */
    private static double refunded(Call c, String lineC) {
        double sum = 0;
        for (JsonObject doc : c.data.documents()) {
            if (str(doc, "DocType").equals("671") && str(doc, "Company").equals(c.s("Company"))) {
                for (JsonElement e : doc.getAsJsonArray("Table")) {
                    if (str(e.getAsJsonObject(), "MlayHzm_LinesC").equals(lineC)) {
                        sum += num(e.getAsJsonObject(), "Cmt");
                    }
                }
            }
        }
        return sum;
    }

    private static List<JsonObject> openLines(Call c, JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("Lines")) {
            JsonObject line = e.getAsJsonObject();
            double left = num(line, "Cmt") - refunded(c, str(line, "LineC"));
            if (left > 0) {
                JsonObject item = c.data.find("items", "C", str(line, "Prt"));
                JsonObject o = Call.pick(line, "LineC", "Line", "AczDis", "Remark");
                o.addProperty("PrtC", longOf(line, "Prt", 0));
                o.addProperty("BarKod", str(item, "BarKod"));
                o.addProperty("Prt_Nm", str(item, "PrtNm"));
                o.addProperty("Cmt", left);
                o.addProperty("MhrToDoc", num(line, "Mhr"));
                o.addProperty("SwGivun", 1);
                out.add(o);
            }
        }
        return out;
    }

    /** /Erp/OpenOrders table: the store's customer orders (customerOrders) with lines not yet refunded. */
    private static Object openOrders(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : c.data.rows("customerOrders")) {
            if (str(order, "Company").equals(c.s("Company")) && str(order, "Store").equals(c.s("StoreC"))
                    && !openLines(c, order).isEmpty()) {
                JsonObject customer = c.data.find("customers", "C", str(order, "Idx"));
                JsonObject o = Call.pick(order, "Y", "Doc", "MlayHzmC", "DateDoc", "TimeDoc", "SupplyDate", "Ref", "Acz_Dis", "Acz_Maam");
                o.addProperty("CustomerC", longOf(customer, "C", 0));
                o.addProperty("CustomerKod", str(customer, "Kod"));
                o.addProperty("CustomerNm", str(customer, "Nm"));
                rows.add(o);
            }
        }
        return Call.table(rows, false);
    }

    /** /Erp/OpenOrders item: the open lines of one order (OrderC is its MlayHzmC). */
    private static Object openOrderLines(Call c) {
        if (c.user() == null || c.company() == null) {
            return Call.error("Unknown user or company");
        }
        JsonObject order = c.data.find("customerOrders", "MlayHzmC", c.s("OrderC"));
        if (order == null || !str(order, "Company").equals(c.s("Company"))) {
            return Call.error("No open order " + c.s("OrderC"));
        }
        return Call.table(openLines(c, order), false);
    }
}
