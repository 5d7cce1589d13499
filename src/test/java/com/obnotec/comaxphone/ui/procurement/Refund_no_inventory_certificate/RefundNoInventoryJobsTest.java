/*
 * Drives the refund certificate without inventory, menu 65: choose a supplier through search,
 * enter a reference, scan an item and give its quantity, then submit from the summary with a
 * signature. Each screen change is detected by waiting for a field to appear or vanish
 * (ref_number_et, amount_et, ok_button), not by text. Results are read from the server's last 274
 * document or from the local data sources. Server rows changed by a test are reset in finally, and
 * where a test leaves a document open, the local certificate tables are cleared because the
 * database outlives a test in the process.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.RefundNoInventoryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundNoInventoryCertificateItemDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import erpstub.ErpData;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.ui.procurement.RefundSteps.lastDocument;
import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.ui.procurement.RefundSteps.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu 65: the refund certificate without inventory (274). */
@RunWith(RobolectricTestRunner.class)
public class RefundNoInventoryJobsTest {

    /** Supplier, reference, an item and its quantity, the signature, submit: the stand-in keeps a 274 with the line. */
    @Test
    public void refundWithoutInventoryIsKept() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 65);
        SearchView search = screen.findViewById(R.id.search_view);
        // The search "1" picks a supplier, and the SpkC 201 asserted below is the one it picks.
        // The reference field appears once the choice is made.
        search.setQuery("1", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
        ((EditText) screen.findViewById(R.id.ref_number_et)).setText("6601");
        screen.findViewById(R.id.actionBarNext).performClick();
        // The reference field vanishing shows that the screen has moved on to the items.
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
        // This barcode opens item 1002, the Prt asserted below.
        search.setQuery("7290000000022", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("4");
        // The first Next saves the line and closes the amount field. The second moves on to the
        // summary, which holds ok_button.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);

        // Ok with the pad still empty has to produce the must-sign dialog.
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.msg_must_sign)));
        TestHost.openDialog(d -> true).dismiss();
        sign(screen);
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));

        // lastDocument returns the newest 274 on the server, which is the one just submitted.
        JsonObject doc = lastDocument("274");
        assertEquals("201", doc.get("SpkC").getAsString());
        assertEquals("6601", doc.get("Ref").getAsString());
        assertFalse(doc.get("ImgSign").getAsString().isEmpty());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1002, line.get("Prt").getAsInt());
        // The absolute value accepts the quantity whether it is stored as 4 or as -4.
        assertEquals(4.0, Math.abs(line.get("Cmt").getAsDouble()), 0);
    }

    /** The item's discount (5) comes prefilled; the user types 0 over it, and the refund's line goes out without a discount. */
    @Test
    public void discountTypedAsZeroIsKept() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject user = server.data().find("users", "Login", "demo");
        JsonObject item = server.data().find("items", "C", "1002");
        // SwLoMhrUpDocs "0" on the user and AczDis 5 on item 1002; finally sets them back to "1"
        // and 0.
        server.data().set(user, "SwLoMhrUpDocs", new JsonPrimitive("0"));
        server.data().set(item, "AczDis", new JsonPrimitive(5));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 65);
            SearchView search = screen.findViewById(R.id.search_view);
            search.setQuery("1", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
            ((EditText) screen.findViewById(R.id.ref_number_et)).setText("6602");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
            search.setQuery("7290000000022", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
            EditText discount = screen.findViewById(R.id.discount_et);
            // The item's discount of 5 is shown prefilled with two decimals.
            assertEquals("5.00", discount.getText().toString());
            discount.setText("0");
            ((EditText) screen.findViewById(R.id.amount_et)).setText("4");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
            sign(screen);
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));

            JsonObject line = lastDocument("274").getAsJsonArray("Table").get(0).getAsJsonObject();
            // A line still carrying the prefilled 5 would fail here, so the typed 0 has to reach
            // the line.
            assertEquals(0.0, line.get("AczDis").getAsDouble(), 0);
        } finally {
            server.data().set(user, "SwLoMhrUpDocs", new JsonPrimitive("1"));
            server.data().set(item, "AczDis", new JsonPrimitive(0));
        }
    }

    /** An item sold by weight (its quantity takes a point) with a quantity of only a point: Next asks for the amount, as for an empty one. */
    @Test
    public void quantityOfOnlyAPointAsksForIt() throws Exception {
        JsonObject item = TestHost.start().data().find("items", "C", "1002");
        // With SwShakil 1 the item's quantity accepts a decimal point.
        TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(1));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 65);
            SearchView search = screen.findViewById(R.id.search_view);
            search.setQuery("1", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
            ((EditText) screen.findViewById(R.id.ref_number_et)).setText("6603");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
            search.setQuery("7290000000022", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
            ((EditText) screen.findViewById(R.id.amount_et)).setText(".");
            // dialogAfter runs the click and returns the text of the dialog it opens. The whole
            // text must match, so "." is treated like an empty amount.
            assertEquals("Alert Please enter amount", TestHost.dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()));
        } finally {
            TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(0));
            // the database outlives a test in this process: leave no document open
            RefundNoInventoryCertificateItemDataSource.getInstance().deleteAll();
            RefundNoInventoryCertificateDataSource.getInstance().deleteAll();
        }
    }

    /** The screen recreated (a rotation) on the supplier's reference screen opens again. */
    @Test
    public void recreatedOnReferenceScreenOpensAgain() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 65);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("1", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
        // Recreates the activity as a rotation would, and idling the looper lets the new instance
        // resume.
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity again = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            // Keeps the last resumed RefundNoInventoryActivity; if none is resumed, again stays
            // null and the assertion fails.
            if (a instanceof RefundNoInventoryActivity) again = a;
        }
        assertTrue(again != null && !again.isFinishing());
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
        JsonObject prefs = data.find("docPrefs", "Type", "274");
        JsonObject deposit = data.find("items", "C", "1099");
        // The key is set directly here, not through a helper that remembers the old value, so
        // finally removes it outright.
        data.set(company, "SwPikadonSpecial", new JsonPrimitive("1"));
        // SwStatus "1" for document type 274 and SwKot 3 on deposit item 1099 go with the special
        // deposit switch.
        data.set(prefs, "SwStatus", new JsonPrimitive("1"));
        data.set(deposit, "SwKot", new JsonPrimitive(3));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            // This is changed only after login and the started services have run, so the screen
            // opened next sees Prt_Company 2 while those services saw the earlier value.
            data.set(deposit, "Prt_Company", new JsonPrimitive(2));
            Activity screen = TestHost.openMenuItem(menu, 65);
            SearchView search = screen.findViewById(R.id.search_view);
            // The search "2" picks a different supplier from the first test's.
            search.setQuery("2", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
            ((EditText) screen.findViewById(R.id.ref_number_et)).setText("6604");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
            search.setQuery("7290000000060", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
            ((EditText) screen.findViewById(R.id.amount_et)).setText("2");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            // There are two passes. Each Next raises the add-deposit dialog before the summary.
            // Back on the first pass leaves the summary, so the second pass builds the deposit
            // line again.
            for (int i = 0; i < 2; i++) {
                screen.findViewById(R.id.actionBarNext).performClick();
                TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.add_deposit_items)));
                TestHost.openDialog(d -> true).dismiss();
                TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
                if (i == 0) {
                    screen.onBackPressed();
                    TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) == null);
                }
            }
            // Two builds but one local row for item 1099; an appended second build would make this
            // 2.
            assertEquals(1, RefundNoInventoryCertificateItemDataSource.getInstance().findByC("1099").size());
        } finally {
            // The key is removed, not reset, since it was set directly above.
            company.remove("SwPikadonSpecial");
            data.set(prefs, "SwStatus", new JsonPrimitive("0"));
            data.set(deposit, "SwKot", new JsonPrimitive(0));
            data.set(deposit, "Prt_Company", new JsonPrimitive(1));
            // the summary's reference check answers from the request pool: let it store the
            // document before it is deleted, not in the next test
            ComaxPhoneApplication.getInstance().getNetworkManager().shutdownAndAwaitTermination();
            // Idling the main looper delivers the results the finished requests posted back before
            // the tables are cleared.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // the database outlives a test in this process: leave no document open
            RefundNoInventoryCertificateItemDataSource.getInstance().deleteAll();
            RefundNoInventoryCertificateDataSource.getInstance().deleteAll();
        }
    }
}
