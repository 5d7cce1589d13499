/*
 * Runs the supplier invoice flow of menu 31 under Robolectric against the stub server. It covers a
 * supplier without orders and a supplier whose invoice starts from an open order, checking the
 * type 250 document sent and the rows kept on the device. The helpers are called in order:
 * openInvoices logs in and clears any stored document, and chooseSupplierAndReference picks the
 * supplier and types the reference. After that, scan finds an item by barcode, and next clicks
 * Next and waits for a given condition. Tests that change server rows put them back in finally,
 * and some empty the invoice tables.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceItemDataSource;
import com.obnotec.comaxphone.ui.procurement.Invoice_begin_order.InvoiceBeginOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

import erpstub.ErpData;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.procurement.RefundSteps.lastDocument;
import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu 31: the supplier invoice (250), plain and from an open order. */
@RunWith(RobolectricTestRunner.class)
public class SupplierInvoiceJobsTest {

    /** Supplier 205 needs no order: reference, an item by barcode, its quantity, submit; the same reference is then refused. */
    @Test
    public void invoiceIsKeptAndItsReferenceIsNotTakenTwice() throws Exception {
        // Searching supplier "5" shows up as supplier code 205 on the sent document, and barcode
        // 7290000000121 is item 1012.
        Activity screen = openInvoices();
        chooseSupplierAndReference(screen, "5", "9101");
        scan(screen, R.id.supplier_invoice_search_view, "7290000000121");
        ((EditText) screen.findViewById(R.id.amount_et)).setText("12");
        // The first Next closes the item screen, and the second reaches the summary with
        // ok_button.
        next(screen, () -> screen.findViewById(R.id.amount_et) == null);
        next(screen, () -> screen.findViewById(R.id.ok_button) != null);
        // The summary is checked by its visible texts: the supplier line, the reference and the
        // quantity shown as 12.00. The whole list becomes the failure message.
        List<String> summary = TestHost.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(summary.toString(), summary.contains("5 - ספק ירקות בע\"מ") && summary.contains("9101") && summary.contains("12.00"));

        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
        JsonObject doc = lastDocument("250");
        assertEquals("205", doc.get("SpkC").getAsString());
        assertEquals("9101", doc.get("Ref").getAsString());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1012, line.get("C").getAsInt());
        assertEquals(12.0, line.get("Cmt").getAsDouble(), 0);

        // Tapping New on the success dialog starts another invoice, and TestHost.next takes the
        // screen it opens.
        tapInDialog("New");
        Activity again = TestHost.next(screen);
        chooseSupplierAndReference(again, "5", "9101");
        // Reusing reference 9101 with the same supplier must raise the reference-exists dialog and
        // keep the reference field on screen. chooseSupplierAndReference can return here only
        // because its wait also ends on any dialog.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(again.getString(R.string.enter_reference_exist)));
        assertTrue(again.findViewById(R.id.sup_invoice_ref_number_et).isShown());
    }

    /** A document discount typed as an amount on the prices screen (Done) is the one the invoice keeps. */
    @Test
    public void discountAmountTypedOnThePricesScreenIsKept() throws Exception {
        Activity screen = openInvoices();
        chooseSupplierAndReference(screen, "5", "9102");
        scan(screen, R.id.supplier_invoice_search_view, "7290000000121");
        ((EditText) screen.findViewById(R.id.amount_et)).setText("10");
        next(screen, () -> screen.findViewById(R.id.amount_et) == null);
        next(screen, () -> screen.findViewById(R.id.ok_button) != null);
        screen.findViewById(R.id.prices_button).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.discount_Doc_et) != null);
        // A tenth of the summary's sum is typed as the document discount amount, formatted with
        // Locale.US so that the decimal separator is a point. For example, a sum of 123.40 gives
        // 12.34.
        double sum = Double.parseDouble(((TextView) screen.findViewById(R.id.sum_tv)).getText().toString());
        EditText amount = screen.findViewById(R.id.discount_Doc_et);
        amount.setText(String.format(Locale.US, "%.2f", sum / 10));
        // Calling onEditorAction with IME_ACTION_DONE runs the field's Done handling, as the
        // keyboard's Done key would.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        next(screen, () -> screen.findViewById(R.id.ok_button) != null);
        // The device's invoice header must hold a DiscountDoc of 10 within 0.01. For example,
        // 12.34 typed against a sum of 123.40 is kept as 10.
        assertEquals(10.0, SupplierInvoiceDataSource.getInstance().findByReference("9102").get(0).getDiscountDoc(), 0.01);
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
    }

    /** An item sold by weight (its quantity takes a point) with a quantity of only a point: Next asks for the amount, as for an empty one. */
    @Test
    public void quantityOfOnlyAPointAsksForIt() throws Exception {
        // Item 1012 is made a weighed item, so a lone "." is accepted as typed text but must still
        // be refused as an amount.
        JsonObject item = TestHost.start().data().find("items", "C", "1012");
        TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(1));
        try {
            Activity screen = openInvoices();
            chooseSupplierAndReference(screen, "5", "9104");
            scan(screen, R.id.supplier_invoice_search_view, "7290000000121");
            ((EditText) screen.findViewById(R.id.amount_et)).setText(".");
            assertEquals("Alert Please enter amount", TestHost.dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()));
        } finally {
            TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(0));
            // the database outlives a test in this process: leave no document open
            SupplierInvoiceItemDataSource.getInstance().deleteAll();
            SupplierInvoiceDataSource.getInstance().deleteAll();
        }
    }

    /** From an open order, an item sold by weight with a quantity of only a point: Next asks for the amount, as for an empty one. */
    @Test
    public void orderQuantityOfOnlyAPointAsksForIt() throws Exception {
        JsonObject item = TestHost.start().data().find("items", "C", "1002");
        TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(1));
        try {
            Activity first = openInvoices();
            ((SearchView) first.findViewById(R.id.supplier_invoice_search_view)).setQuery("1", true);
            // Supplier 1 moves to another activity, the open-order flow, and TestHost.next returns
            // it.
            Activity screen = TestHost.next(first);
            ((EditText) screen.findViewById(R.id.ref_number_et)).setText("7303");
            screen.findViewById(R.id.actionBarNext).performClick();
            // The order list must show order 5001. Tapping it loads the order's lines, and barcode
            // 7290000000015 among them marks that the lines are ready to scan against.
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("5001"));
            TestHost.tap(screen, "5001");
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000015"));
            scan(screen, R.id.search_view, "7290000000022");
            ((EditText) screen.findViewById(R.id.amount_et)).setText(".");
            assertEquals("Alert Please enter amount", TestHost.dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()));
        } finally {
            TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(0));
            // the database outlives a test in this process: leave no document open
            SupplierInvoiceItemDataSource.getInstance().deleteAll();
            SupplierInvoiceDataSource.getInstance().deleteAll();
        }
    }

    /** Supplier 201 works by orders (Begin_Hazmana 3): store, its open order, a line received, submit tied to the order line. */
    @Test
    public void invoiceFromAnOpenOrder() throws Exception {
        Activity first = openInvoices();
        ((SearchView) first.findViewById(R.id.supplier_invoice_search_view)).setQuery("1", true);
        Activity screen = TestHost.next(first);
        // A supplier working by orders opens InvoiceBeginOrderActivity instead of the plain
        // invoice screen.
        assertTrue(screen instanceof InvoiceBeginOrderActivity);
        ((EditText) screen.findViewById(R.id.ref_number_et)).setText("7301");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("5001"));
        TestHost.tap(screen, "5001");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000015"));
        scan(screen, R.id.search_view, "7290000000015");
        ((EditText) screen.findViewById(R.id.amount_et)).setText("24");
        next(screen, () -> screen.findViewById(R.id.amount_et) == null);
        next(screen, () -> true); // from the order's lines to the lines taken
        next(screen, () -> screen.findViewById(R.id.ok_button) != null);
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));

        JsonObject doc = lastDocument("250");
        assertEquals("7301", doc.get("Ref").getAsString());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("C").getAsInt());
        // The sent line carries item 1001 and is tied to its order line through MlayHzm_LinesC
        // 90011.
        assertEquals(90011, line.get("MlayHzm_LinesC").getAsInt());
    }

    /**
     * The company's special deposit switch on and no price for the deposit item on the server: the
     * deposit line is built again each time the user comes back to the items and goes on, and there
     * stays one.
     */
    @Test
    public void depositLineWithoutPriceIsBuiltOnce() throws Exception {
        ErpData data = TestHost.start().data();
        JsonObject company = data.find("companyPrefs", "Company", "1");
        JsonObject prefs = data.find("docPrefs", "Type", "250");
        JsonObject deposit = data.find("items", "C", "1099");
        data.set(company, "SwPikadonSpecial", new JsonPrimitive("1"));
        data.set(prefs, "SwStatus", new JsonPrimitive("1"));
        data.set(deposit, "SwKot", new JsonPrimitive(3));
        try {
            Activity screen = openInvoices();
            // As in the refund test, Prt_Company is changed only after login and the started
            // services have run inside openInvoices.
            data.set(deposit, "Prt_Company", new JsonPrimitive(2));
            chooseSupplierAndReference(screen, "2", "9103");
            scan(screen, R.id.supplier_invoice_search_view, "7290000000060");
            ((EditText) screen.findViewById(R.id.amount_et)).setText("6");
            next(screen, () -> screen.findViewById(R.id.amount_et) == null);
            // There are two rounds: the back press after the first sends the user back to the
            // items, so the deposit line is built a second time.
            for (int i = 0; i < 2; i++) {
                next(screen, () -> dialogTexts().contains(screen.getString(R.string.add_deposit_items)));
                TestHost.openDialog(d -> true).dismiss();
                TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
                if (i == 0) {
                    screen.onBackPressed();
                    TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) == null);
                }
            }
            // Exactly one invoice line for deposit item 1099 must remain on the device.
            assertEquals(1, SupplierInvoiceItemDataSource.getInstance().findByC("1099").size());
        } finally {
            company.remove("SwPikadonSpecial");
            data.set(prefs, "SwStatus", new JsonPrimitive("0"));
            data.set(deposit, "SwKot", new JsonPrimitive(0));
            data.set(deposit, "Prt_Company", new JsonPrimitive(1));
            // the database outlives a test in this process: leave no document open
            SupplierInvoiceItemDataSource.getInstance().deleteAll();
            SupplierInvoiceDataSource.getInstance().deleteAll();
        }
    }

    /** From an open order, the red point checked on the summary goes with the invoice. */
    @Test
    public void redPointCheckedOnAnOrdersInvoiceIsKept() throws Exception {
        // SwRedPoint_Reason is set to 0 on the type 250 document prefs, and finally removes the
        // key instead of restoring a value.
        JsonObject prefs = TestHost.start().data().find("docPrefs", "Type", "250");
        TestHost.start().data().set(prefs, "SwRedPoint_Reason", new JsonPrimitive("0"));
        try {
            Activity first = openInvoices();
            ((SearchView) first.findViewById(R.id.supplier_invoice_search_view)).setQuery("1", true);
            Activity screen = TestHost.next(first);
            ((EditText) screen.findViewById(R.id.ref_number_et)).setText("7302");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("5001"));
            TestHost.tap(screen, "5001");
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000015"));
            scan(screen, R.id.search_view, "7290000000015");
            ((EditText) screen.findViewById(R.id.amount_et)).setText("24");
            next(screen, () -> screen.findViewById(R.id.amount_et) == null);
            next(screen, () -> true); // from the order's lines to the lines taken
            next(screen, () -> screen.findViewById(R.id.ok_button) != null);
            ((CheckBox) screen.findViewById(R.id.red_point_cb)).setChecked(true);
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));

            assertTrue(SupplierInvoiceDataSource.getInstance().findByReference("7302").get(0).getRedPoint());
        } finally {
            prefs.remove("SwRedPoint_Reason");
        }
    }

    // ---- the user's steps ----

    private static Activity openInvoices() throws Exception {
        // The login and stored-document dismissal are the same as in the refund tests. The screen
        // returned is where the supplier is searched.
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 31);
        if (dialogTexts().contains(screen.getString(R.string.stored_docs_exist))) {
            // a document another test left open on this device: start a new one
            Dialog d = ShadowDialog.getLatestDialog();
            // cancel_tv is clicked when it exists and is shown; otherwise the view with id cancel
            // is clicked.
            View no = d.findViewById(R.id.cancel_tv);
            (no != null && no.isShown() ? no : d.findViewById(R.id.cancel)).performClick();
            TestHost.waitFor(() -> true);
        }
        return screen;
    }

    private static void chooseSupplierAndReference(Activity screen, String supplier, String ref) throws Exception {
        ((SearchView) screen.findViewById(R.id.supplier_invoice_search_view)).setQuery(supplier, true);
        TestHost.waitFor(() -> screen.findViewById(R.id.sup_invoice_ref_number_et) != null);
        ((EditText) screen.findViewById(R.id.sup_invoice_ref_number_et)).setText(ref);
        screen.findViewById(R.id.actionBarNext).performClick();
        // The wait ends when the reference field is gone (accepted) or when any dialog shows
        // (refused), so callers must check which one happened.
        TestHost.waitFor(() -> screen.findViewById(R.id.sup_invoice_ref_number_et) == null || !dialogTexts().isEmpty());
    }

    private static void scan(Activity screen, int searchView, String barcode) throws Exception {
        ((SearchView) screen.findViewById(searchView)).setQuery(barcode, true);
        // amount_et appears only once the barcode has matched an item.
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
    }

    /**
     * The argument then is the condition that shows the expected screen has been reached.
     */
    private static void next(Activity screen, java.util.concurrent.Callable<Boolean> then) throws Exception {
        screen.findViewById(R.id.actionBarNext).performClick();
        try {
            TestHost.waitFor(then);
        } catch (AssertionError e) {
            // On timeout the AssertionError is replaced by one that lists the visible texts and
            // the dialog texts, to show which screen was reached instead.
            throw new AssertionError(TestHost.visibleTexts(screen.getWindow().getDecorView()) + " " + dialogTexts());
        }
    }
}
