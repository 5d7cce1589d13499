/*
 * Robolectric tests drive the supplier order screen, menu item 52, against the ErpServer that
 * TestHost.start returns. Each test logs in, runs the services the login started, and then
 * searches for suppliers and items through the search helper at the end of the class. The tests
 * type quantities and sign, then check two things: the documents the server received and the rows
 * the device's order data sources keep. The first test saves an order, reopens the screen, takes
 * the saved order up again and sends it. The second test orders the same item twice and reads the
 * stored quantity. The second test deletes both order tables in finally, since later tests in the
 * same process see them.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import com.obnotec.comaxphone.database.datasource.SupplierOrderDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierOrderItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix the window at 360dp wide and 1000dp high, so the isShown and visibleTexts
 * checks run against layouts of that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SupplierOrderTest {

    /** Job 52: supplier by name, reference, an item by barcode with its price and a quantity, signed and saved; then from the saved orders list sent, its number kept on the device. */
    @Test
    public void supplierOrderSubmitted() throws Exception {
        ErpServer server = TestHost.start();
        // Counting the server's documents first lets the later wait look for exactly one more, and
        // lets the test read that document at index docsBefore, whatever earlier tests sent.
        int docsBefore = server.data().documents().size();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        // Running the started services here, before the menu item opens, lets the supplier and
        // item searches find the data those services bring to the device.
        runStartedServices();
        // setting 2 hides the second reference, and only it
        com.obnotec.comaxphone.utils.Cache.getInstance().setMesofion_216_Ref2("2");
        Activity screen = TestHost.openMenuItem(menu, 52);
        search(screen, "מאפיית");
        // the one supplier found opens its reference screen
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("Ref number"));
        // Both reference fields exist in the layout, and the setting only changes their
        // visibility, so the checks use isShown rather than a null from findViewById.
        assertTrue(screen.findViewById(R.id.ref_number_et).isShown());
        assertFalse(screen.findViewById(R.id.ref_number_et_2).isShown());
        // No reference is typed: Next moves on with the field left empty.
        screen.findViewById(R.id.actionBarNext).performClick();
        // This barcode search runs on the items step that Next opened, in the same search view as
        // the supplier search.
        search(screen, "7290000000046");
        // the buy price from the stand-in
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("5.00"));
        ((EditText) screen.findViewById(R.id.amount_et)).setText("5");
        // Next with quantity 5 takes the line; the wait below finds the item's name in the order's
        // lines.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("לחם אחיד פרוס"));
        // This Next leads from the lines to the screen holding paint_container, where the
        // signature is drawn.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.paint_container) != null);
        // TestHost.sign draws on the first child of paint_container, the view the screen puts
        // inside it.
        TestHost.sign(((android.view.ViewGroup) screen.findViewById(R.id.paint_container)).getChildAt(0));
        // kept on the device first, and left
        TestHost.tap(screen, "Save");
        // Exit in the dialog that Save raised leaves the screen with the order kept on the device
        // and not sent.
        tapInDialog("Exit");
        Activity again = TestHost.openMenuItem(menu, 52);
        // Reopening item 52 while an order is saved raises a dialog, and OK there leads to the
        // saved orders list.
        tapInDialog("OK");
        // the saved orders list: the order is taken up again, with its line, and sent
        TestHost.tap(again, "4-מאפיית הדגמה");
        TestHost.waitFor(() -> TestHost.visibleTexts(again.getWindow().getDecorView()).contains("לחם אחיד פרוס"));
        again.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> again.findViewById(R.id.paint_container) != null);
        TestHost.sign(((android.view.ViewGroup) again.findViewById(R.id.paint_container)).getChildAt(0));
        // Ok here, unlike Save above, sends the order to the server.
        TestHost.tap(again, "Ok");

        // The wait holds until the server has exactly one document more than before, so the get
        // below reads the new document.
        TestHost.waitFor(() -> server.data().documents().size() == docsBefore + 1);
        JsonObject doc = server.data().documents().get(docsBefore);
        // DocType 216 is the same number that appears in the setting name Mesofion_216_Ref2 used
        // above.
        assertEquals("216", doc.get("DocType").getAsString());
        assertEquals("204", doc.get("SpkC").getAsString());
        // Only one line was ordered, so the document's Table holds it at index 0.
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals("1004", line.get("C").getAsString());
        assertEquals(5.0, line.get("Cmt").getAsDouble(), 0);
        assertEquals(5.0, line.get("Mhr").getAsDouble(), 0);
        // The dialog appears after the server's reply, so by then the device row should carry the
        // document number.
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("The certificate was received"));
        SupplierOrderEntity kept = null;
        // The kept row is matched by the GUID the server received. If no row matches, kept stays
        // null and the assertion below fails with a NullPointerException.
        for (SupplierOrderEntity e : SupplierOrderDataSource.getInstance().loadAll()) {
            if (doc.get("GUID").getAsString().equals(e.getGuid())) {
                kept = e;
            }
        }
        assertEquals(doc.get("Doc").getAsString(), kept.getDocNum());
        assertTrue(kept.getTransmitted());
    }

    /** Job 52: an item sold by weight ordered (2), then again with a quantity of only a point added: the line keeps its 2, as with an empty one. */
    @Test
    public void quantityOfOnlyAPointKeepsTheLine() throws Exception {
        // Item 1002 is the one the barcode 7290000000022 finds below; the flag is changed on the
        // server before enterApp and runStartedServices, so the device sees it from the start.
        JsonObject item = TestHost.start().data().find("items", "C", "1002");
        TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(1));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 52);
            search(screen, "מוצרי חלב");
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("Ref number"));
            screen.findViewById(R.id.actionBarNext).performClick();
            search(screen, "7290000000022");
            // The null check comes first because amount_et is absent outside the quantity step,
            // and calling isShown on null would throw instead of waiting.
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
            ((EditText) screen.findViewById(R.id.amount_et)).setText("2");
            screen.findViewById(R.id.actionBarNext).performClick();
            // amount_et disappearing marks that the quantity step closed and the line was taken.
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            // Scanning the same barcode again raises a dialog, and its ok button reopens the
            // quantity step for that item.
            search(screen, "7290000000022");
            TestHost.dialogTap(R.id.ok);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
            ((EditText) screen.findViewById(R.id.amount_et)).setText(".");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            // The loop sums every line for item 1002, so the check also catches added lines: a
            // second line of 2 would give 4. A line holding 0 would leave the total unchanged.
            double ordered = 0;
            for (SupplierOrderItemEntity line : SupplierOrderItemDataSource.getInstance().loadAll()) {
                ordered += line.getItem_C() == 1002 ? line.getQuantity() : 0;
            }
            assertEquals(2.0, ordered, 0);
        } finally {
            // Restoring the flag and deleting both tables in finally runs even when an assertion
            // fails, so later tests start from the seed values and no open order.
            TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(0));
            // the database outlives a test in this process: leave no order open
            SupplierOrderItemDataSource.getInstance().deleteAll();
            SupplierOrderDataSource.getInstance().deleteAll();
        }
    }

    /** Types into the search field (the user's finger puts the focus there) and submits. */
    private static void search(Activity screen, String text) {
        SearchView view = screen.findViewById(R.id.supplier_order_search_view);
        // setIconified(false) expands the SearchView so that its text field is laid out and can
        // take focus.
        view.setIconified(false);
        // The inner text field has the platform id android:id/search_src_text, which is not in the
        // app's R, so the code looks it up by name.
        android.view.View field = view.findViewById(view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        // Idling the main looper runs the layout work that expanding posted, before focus is
        // requested.
        shadowOf(Looper.getMainLooper()).idle();
        field.requestFocus();
        // the host's part: Robolectric's activity reports the focused view only when told
        shadowOf(screen).setCurrentFocus(field);
        // setQuery with submit set to true fires the query listener as a submit, and the idle
        // after it runs the work the listener posts.
        view.setQuery(text, true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
