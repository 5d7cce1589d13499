package com.obnotec.comaxphone.ui.sales;

import android.app.Activity;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ReceiptPrinter;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.CustomerOrderDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerOrderItemDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundItemDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentItemDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTap;
import static com.obnotec.comaxphone.TestHost.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sales documents (menus 34, 35, 41, 50, 86) and the receipt printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReceiptPrinter.PairedPrinter.class)
public class SalesDocsTest {

    private Activity open(int id) throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        return TestHost.openMenuItem(menu, id);
    }

    /**
     * Job 34: customer group, a blocked customer, then back to the groups and a good one (credit
     * check), reference, an item by barcode with its quantity, submit; the stand-in keeps the 670
     * document and, as the customer has an e-mail address, mails it when the app asks; the receipt is
     * printed on the Bluetooth printer. The customer's 5% discount is taken once, on the document.
     */
    @Test
    public void shipmentIsKeptAndMailed() throws Exception {
        ErpServer server = TestHost.start();
        ReceiptPrinter printer = new ReceiptPrinter();
        Activity screen = open(34);
        TestHost.tap(screen, "לקוחות קמעונאיים");
        blockedCustomerStaysOnTheList(screen);
        screen.onBackPressed();
        TestHost.tap(screen, "לקוחות סיטונאיים");
        TestHost.tap(screen, "מסעדת הים");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        addItem(screen, "3", "3.0\tיח'");
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> !server.data().rows("mailOutbox").isEmpty());
        TestHost.waitFor(() -> ShadowToast.showedToast("E-mail sent"));
        dialogTap(R.id.ok);
        TestHost.waitFor(() -> printer.text().contains("7290000000015"));
        dialogTap(R.id.cancel);
        TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));

        JsonObject doc = kept(server, "670");
        assertEquals("302", doc.get("IdxC").getAsString());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("C").getAsLong());
        assertEquals(3.0, line.get("Cmt").getAsDouble(), 0.001);
        JsonObject mail = server.data().rows("mailOutbox").get(0);
        assertEquals("customer302@example.com", mail.get("To").getAsString());
        assertEquals(doc.get("Doc").getAsString(), mail.get("Doc").getAsString());
        // the receipt reached the printer: store, the line, and the totals the server gave (printed right to left)
        String receipt = printer.text();
        assertTrue(receipt.contains("Private company 514000001"));
        assertTrue(receipt.contains("3.00    7290000000015"));
        assertTrue(receipt.contains(new StringBuilder(doc.get("Doc").getAsString()).reverse().toString()));
        // 3 x 6.20 = 18.60, less the customer's 5% = 17.67
        assertTrue(receipt, receipt.contains("Total     76.71"));
    }

    /** Job 34: the restaurant, then back to the customers and the head office: the kept 670 takes the head office's 3% discount. */
    @Test
    public void shipmentTakesTheCustomerChosenAgain() throws Exception {
        ErpServer server = TestHost.start();
        try {
            Activity screen = open(34);
            customerChosenAgain(screen);
            addItem(screen, "1", null);
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
            assertEquals("304", kept(server, "670").get("IdxC").getAsString());
            assertEquals(3.0, kept(server, "670").getAsJsonObject("Params").get("AczDis").getAsDouble(), 0.001);
        } finally {
            CustomerShipmentDataSource.getInstance().deleteAll();
            CustomerShipmentItemDataSource.getInstance().deleteAll();
        }
    }

    /** Job 34's item screen for a user blocked from sale prices (SwBlockToSalePrices) shows no price fields. */
    @Test
    public void blockedUserSeesNoSalePrices() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject user = server.data().find("users", "Login", "demo");
        server.data().set(user, "SwBlockToSalePrices", new JsonPrimitive(1));
        try {
            Activity screen = milkOnItemScreen();
            for (int id : new int[]{R.id.current_price_et, R.id.discount_et, R.id.net_price_et}) {
                assertFalse(screen.findViewById(id).isShown());
            }
        } finally {
            server.data().set(user, "SwBlockToSalePrices", new JsonPrimitive(0));
            CustomerShipmentDataSource.getInstance().deleteAll();
        }
    }

    /** Job 34 for a user blocked from sale prices: the kept line carries milk's price for the restaurant, not 0. */
    @Test
    public void blockedUserLineKeepsItsPrice() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject user = server.data().find("users", "Login", "demo");
        server.data().set(user, "SwBlockToSalePrices", new JsonPrimitive(1));
        try {
            Activity screen = milkOnItemScreen();
            addItem(screen, "2", null);
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
            JsonObject line = kept(server, "670").getAsJsonArray("Table").get(0).getAsJsonObject();
            assertEquals(6.2, line.get("Mhr").getAsDouble(), 0.001);
        } finally {
            server.data().set(user, "SwBlockToSalePrices", new JsonPrimitive(0));
            CustomerShipmentDataSource.getInstance().deleteAll();
            CustomerShipmentItemDataSource.getInstance().deleteAll();
        }
    }

    /** Job 34: the item screen shows milk's unit (its Mida is the size unit's C) and the submission the total quantity, 6 as "6.00". */
    @Test
    public void itemUnitAndTotalQuantityShow() throws Exception {
        TestHost.start();
        try {
            Activity screen = milkOnItemScreen();
            assertEquals("יח'", ((TextView) screen.findViewById(R.id.size_unit_tv)).getText().toString());
            addItem(screen, "6", null);
            assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("6.00"));
        } finally {
            CustomerShipmentDataSource.getInstance().deleteAll();
            CustomerShipmentItemDataSource.getInstance().deleteAll();
        }
    }

    /** Job 35's item screen: "." then "5" typed into the conversion field stay ".5", and milk's 12 a carton give the quantity 6.00. */
    @Test
    public void conversionKeepsALeadingPoint() throws Exception {
        TestHost.start();
        try {
            Activity screen = open(35);
            TestHost.tap(screen, "לקוחות קמעונאיים");
            TestHost.tap(screen, "מכולת השכונה");
            TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> true);
            ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000015", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.conversion_et) != null && screen.findViewById(R.id.conversion_et).isShown());
            EditText conversion = screen.findViewById(R.id.conversion_et);
            conversion.setText(".");
            conversion.append("5");
            assertEquals(".5", conversion.getText().toString());
            assertEquals("6.00", ((EditText) screen.findViewById(R.id.amount_et)).getText().toString());
        } finally {
            CustomerTaxInvoiceDataSource.getInstance().deleteAll();
            CustomerTaxInvoiceItemDataSource.getInstance().deleteAll();
        }
    }

    /**
     * Job 41: a customer that orders for the head office (the company's document preference
     * MoveToComp_Spk names it) picks the head-office customer from the server's list, then an item
     * and submit; the stand-in keeps the 616 order for both customers.
     */
    @Test
    public void customerOrderForHeadOffice() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = null;
        for (JsonObject row : server.data().rows("docPrefs")) {
            if (row.get("Type").getAsString().equals("616")) {
                prefs = row;
            }
        }
        server.data().set(prefs, "MoveToComp_Spk", new JsonPrimitive("304"));
        Activity screen = open(41);
        TestHost.tap(screen, "לקוחות סיטונאיים");
        TestHost.tap(screen, "משרדי הדגמה");
        // the head office's customers, from the server, take the list's place
        TestHost.waitFor(() -> screen.getString(R.string.main_company_customer_search)
                .equals(String.valueOf(((SearchView) screen.findViewById(R.id.top_search_view)).getQueryHint())));
        TestHost.tap(screen, "משרדי הדגמה");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        addItem(screen, "12", "7290000000015");
        sign(((ViewGroup) screen.findViewById(R.id.paint_container)).getChildAt(0));
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
        server.data().set(prefs, "MoveToComp_Spk", new JsonPrimitive(""));

        JsonObject doc = kept(server, "616");
        JsonObject head = doc.getAsJsonObject("Params");
        assertEquals("304", head.get("IdxC").getAsString());
        assertEquals("304", head.get("IdxComp").getAsString());
        assertFalse(head.get("ImgSign").getAsString().isEmpty());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("C").getAsLong());
        assertEquals(12.0, line.get("Cmt").getAsDouble(), 0.001);
    }

    /** Job 41: a customer, on to the items, back to the customers and another one: the order is for the one chosen last. */
    @Test
    public void customerOrderTakesTheCustomerChosenAgain() throws Exception {
        TestHost.start();
        try {
            Activity screen = open(41);
            customerChosenAgain(screen);
            addItem(screen, "1", "7290000000015");
            assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("4 - משרדי הדגמה"));
        } finally {
            CustomerOrderDataSource.getInstance().deleteAll();
            CustomerOrderItemDataSource.getInstance().deleteAll();
        }
    }

    /**
     * Job 50, the invoice check: a blocked customer stays on the list; with the company preference
     * Mesofon_SwMhrFrom652 on, a refund names the customer's invoice; a number the customer has no invoice with is refused, the
     * customer's real invoice lets the refund go on to its items and submit; the stand-in keeps the 671.
     */
    @Test
    public void refundNeedsAnExistingInvoice() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = server.data().rows("companyPrefs").get(0);
        server.data().set(prefs, "Mesofon_SwMhrFrom652", new JsonPrimitive("1"));
        try {
            Activity screen = open(50);
            TestHost.tap(screen, "לקוחות קמעונאיים");
            blockedCustomerStaysOnTheList(screen);
            TestHost.openDialog(d -> true).dismiss();
            TestHost.tap(screen, "מכולת השכונה");
            TestHost.waitFor(() -> screen.findViewById(R.id.invoice_tv) != null && screen.findViewById(R.id.actionBarNext).isShown());
            ((EditText) screen.findViewById(R.id.invoice_tv)).setText("9999");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> TestHost.dialogTexts().contains("Incorrect invoice"));
            TestHost.openDialog(d -> true).dismiss();
            ((EditText) screen.findViewById(R.id.invoice_tv)).setText("4401");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.invoice_tv) == null && screen.findViewById(R.id.top_search_view).isShown());
            addItem(screen, "4", "7290000000015");
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
            JsonObject line = kept(server, "671").getAsJsonArray("Table").get(0).getAsJsonObject();
            assertEquals(1001, line.get("C").getAsLong());
            assertEquals(4.0, line.get("Cmt").getAsDouble(), 0.001);
        } finally {
            server.data().set(prefs, "Mesofon_SwMhrFrom652", new JsonPrimitive("0"));
        }
    }

    /** Job 50: the restaurant, then back to the customers and the head office: the kept 671 takes the head office's 3% discount. */
    @Test
    public void refundTakesTheCustomerChosenAgain() throws Exception {
        ErpServer server = TestHost.start();
        try {
            Activity screen = open(50);
            customerChosenAgain(screen);
            addItem(screen, "1", null);
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
            assertEquals("304", kept(server, "671").get("IdxC").getAsString());
            assertEquals(3.0, kept(server, "671").getAsJsonObject("Params").get("AczDis").getAsDouble(), 0.001);
        } finally {
            CustomerRefundDataSource.getInstance().deleteAll();
            CustomerRefundItemDataSource.getInstance().deleteAll();
        }
    }

    /** Job 35: a blocked customer then a good one (credit check), an item, submit; the print data comes from the server and the invoice is printed. */
    @Test
    public void taxInvoiceIsKeptAndPrinted() throws Exception {
        ErpServer server = TestHost.start();
        ReceiptPrinter printer = new ReceiptPrinter();
        Activity screen = open(35);
        TestHost.tap(screen, "לקוחות קמעונאיים");
        blockedCustomerStaysOnTheList(screen);
        TestHost.tap(screen, "מכולת השכונה");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        addItem(screen, "2", "2.0\tיח'");
        screen.findViewById(R.id.ok_button).performClick();
        dialogTap(R.id.ok);
        TestHost.waitFor(() -> printer.text().contains("7290000000015"));
        JsonObject doc = kept(server, "650");
        assertEquals("301", doc.get("IdxC").getAsString());
        assertEquals(2.0, doc.getAsJsonArray("Table").get(0).getAsJsonObject().get("Cmt").getAsDouble(), 0.001);
        assertTrue(printer.text().contains(new StringBuilder(doc.get("Doc").getAsString()).reverse().toString()));
    }

    /** Job 35: the restaurant, then back to the customers and the head office: the kept 650 takes the head office's 3% discount. */
    @Test
    public void taxInvoiceTakesTheCustomerChosenAgain() throws Exception {
        ErpServer server = TestHost.start();
        try {
            Activity screen = open(35);
            customerChosenAgain(screen);
            addItem(screen, "1", null);
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
            assertEquals("304", kept(server, "650").get("IdxC").getAsString());
            assertEquals(3.0, kept(server, "650").getAsJsonObject("Params").get("AczDis").getAsDouble(), 0.001);
        } finally {
            CustomerTaxInvoiceDataSource.getInstance().deleteAll();
            CustomerTaxInvoiceItemDataSource.getInstance().deleteAll();
        }
    }

    /** Job 86: the store's open customer order, its reference, a line's quantity, submit; the stand-in keeps the 671 refund. */
    @Test
    public void refundFromOpenOrderIsKept() throws Exception {
        ErpServer server = TestHost.start();
        Activity screen = open(86);
        TestHost.tap(screen, "6101");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.top_search_view).isShown());
        addItem(screen, "3", null);
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
        JsonObject line = kept(server, "671").getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("C").getAsLong());
        assertEquals(3.0, line.get("Cmt").getAsDouble(), 0.001);
    }

    /** Job 86: an order opened, left from its reference screen, then another customer's order: the refund goes to that customer. */
    @Test
    public void refundFromSecondOpenOrderTakesItsCustomer() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject order = JsonParser.parseString("{\"Company\": 1, \"Store\": 11, \"Idx\": 301, \"Y\": \"2026\", \"Doc\": 6102,"
                + " \"MlayHzmC\": 96102, \"DateDoc\": \"12/12/2026\", \"TimeDoc\": \"11:00\", \"SupplyDate\": \"14/12/2026\", \"Ref\": \"0\", \"Acz_Dis\": 0,"
                + " \"Acz_Maam\": 17, \"Lines\": [{\"LineC\": 961021, \"Line\": 1, \"Prt\": 1001, \"Cmt\": 5, \"Mhr\": 5.9, \"AczDis\": 0, \"Remark\": \"\"}]}").getAsJsonObject();
        server.data().insert("customerOrders", order);
        try {
            Activity screen = open(86);
            TestHost.tap(screen, "6101");
            TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.top_search_view).isShown());
            screen.onBackPressed();
            TestHost.waitFor(() -> !screen.findViewById(R.id.top_search_view).isShown());
            screen.onBackPressed();
            dialogTap(R.id.ok);
            TestHost.tap(screen, "6102");
            TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.top_search_view).isShown());
            addItem(screen, "2", null);
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
            assertEquals("301", kept(server, "671").getAsJsonObject("Params").get("IdxC").getAsString());
        } finally {
            server.data().delete("customerOrders", order);
        }
    }

    /** Job 35: a quantity of only a point added to a line already on the list keeps the line, as an empty one does. */
    @Test
    public void taxInvoiceQuantityOfOnlyAPointKeepsTheLine() throws Exception {
        TestHost.start();
        try {
            Activity screen = open(35);
            wholesaleRestaurantItems(screen);
            ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000114", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
            ((EditText) screen.findViewById(R.id.amount_et)).setText("2");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.top_search_view).isShown());
            ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000114", true);
            dialogTap(R.id.ok);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
            ((EditText) screen.findViewById(R.id.amount_et)).setText(".");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.top_search_view).isShown());
            double tomatoes = 0;
            for (CustomerTaxInvoiceItemEntity line : CustomerTaxInvoiceItemDataSource.getInstance().loadAll()) {
                tomatoes += line.getItem_C() == 1011 ? line.getQuantity() : 0;
            }
            assertEquals(2.0, tomatoes, 0);
        } finally {
            CustomerTaxInvoiceDataSource.getInstance().deleteAll();
            CustomerTaxInvoiceItemDataSource.getInstance().deleteAll();
        }
    }

    /** Job 41: a quantity of only a point on a new line asks for the amount, as an empty one does. */
    @Test
    public void customerOrderQuantityOfOnlyAPointAsksForIt() throws Exception {
        TestHost.start();
        try {
            Activity screen = open(41);
            wholesaleRestaurantItems(screen);
            assertEquals("Alert Please enter amount", quantityOfOnlyAPoint(screen));
        } finally {
            CustomerOrderDataSource.getInstance().deleteAll();
        }
    }

    /** Job 50: a quantity of only a point on a new line asks for the amount, as an empty one does. */
    @Test
    public void refundQuantityOfOnlyAPointAsksForIt() throws Exception {
        TestHost.start();
        try {
            Activity screen = open(50);
            wholesaleRestaurantItems(screen);
            assertEquals("Alert Please enter amount", quantityOfOnlyAPoint(screen));
        } finally {
            CustomerRefundDataSource.getInstance().deleteAll();
        }
    }

    /** The kiosk is over its credit limit and blocked: the credit answer's message shows (a toast, 50 an alert) and the list stays, with no reference screen. */
    private static void blockedCustomerStaysOnTheList(Activity screen) throws Exception {
        TestHost.tap(screen, "קיוסק התחנה");
        TestHost.waitFor(() -> (ShadowToast.getTextOfLatestToast() + TestHost.dialogTexts()).contains("עוברת את המסגרת 5000.00"));
        assertFalse(screen.findViewById(R.id.actionBarNext).isShown());
    }

    /** Wholesale customers: the restaurant, on to the items, back to the customers, then the head office and on to its items. */
    private static void customerChosenAgain(Activity screen) throws Exception {
        TestHost.tap(screen, "לקוחות סיטונאיים");
        TestHost.tap(screen, "מסעדת הים");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.top_search_view).isShown());
        screen.onBackPressed();
        TestHost.waitFor(() -> !screen.findViewById(R.id.top_search_view).isShown());
        screen.onBackPressed();
        TestHost.tap(screen, "משרדי הדגמה");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
    }

    /** Wholesale customers: the restaurant, on to the items. */
    private static void wholesaleRestaurantItems(Activity screen) throws Exception {
        TestHost.tap(screen, "לקוחות סיטונאיים");
        TestHost.tap(screen, "מסעדת הים");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.top_search_view).isShown());
    }

    /** On the items screen: tomatoes (weighed, so their quantity takes a point) scanned, "." typed, Next; the alert's text. */
    private static String quantityOfOnlyAPoint(Activity screen) throws Exception {
        ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000114", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
        ((EditText) screen.findViewById(R.id.amount_et)).setText(".");
        return TestHost.dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick());
    }

    /** Job 34 for the restaurant (wholesale customers): milk scanned, its item screen open. */
    private Activity milkOnItemScreen() throws Exception {
        Activity screen = open(34);
        TestHost.tap(screen, "לקוחות סיטונאיים");
        TestHost.tap(screen, "מסעדת הים");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
        return screen;
    }

    /** On the items screen: scans 7290000000015, types the quantity, Next; once the screen shows the text (if not null), Next up to the OK button. */
    public static void addItem(Activity screen, String quantity, String shownAfterNext) throws Exception {
        ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
        ((EditText) screen.findViewById(R.id.amount_et)).setText(quantity);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> shownAfterNext == null || TestHost.visibleTexts(screen.getWindow().getDecorView()).contains(shownAfterNext));
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null && screen.findViewById(R.id.ok_button).isShown());
    }

    /** The stand-in's last kept document of the type, or null. */
    public static JsonObject kept(ErpServer server, String type) {
        JsonObject doc = null;
        for (JsonObject d : server.data().documents()) {
            if (d.get("DocType").getAsString().equals(type)) {
                doc = d;
            }
        }
        return doc;
    }
}
