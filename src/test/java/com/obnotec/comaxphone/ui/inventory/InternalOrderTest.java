/*
 * Robolectric tests drive the internal-order screen (menu 38) against the ErpData server. Each
 * test logs in, syncs, opens the menu and picks a target store. It then adds a line by tapping a
 * row or scanning a barcode, and either signs and submits or checks that the screen refuses the
 * input. Submitted orders are found with lastDoc, and the assertions read that order's Params and
 * first line. Tests that change the device database or ErpData rows undo the change in a finally
 * block.
 */
package com.obnotec.comaxphone.ui.inventory;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.InternalOrderDataSource;
import com.obnotec.comaxphone.database.datasource.InternalOrderItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import erpstub.ErpData;

import static com.obnotec.comaxphone.ui.inventory.TransferApprovalTest.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Menu 38: internal order from the store to the warehouse. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternalOrderTest {

    /**
     * Returns the last document of the given type in list order, or null when there is none. Each
     * match overwrites the previous one, so with two 416 documents the second is returned. Every
     * document must carry a DocType: Gson's get returns null for a missing key, and getAsString
     * would then throw.
     */
    private static JsonObject lastDoc(ErpData data, String docType) {
        JsonObject last = null;
        for (JsonObject d : data.documents()) {
            if (d.get("DocType").getAsString().equals(docType)) {
                last = d;
            }
        }
        return last;
    }

    /** By balance (the company lists the warehouse): the items the store is short of, with both balances; one is ordered. */
    @Test
    public void ordersByBalance() throws Exception {
        // The ErpData returned by start is the one the later assertions read the submitted order
        // from.
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        // Syncing before the menu opens loads the stores and items that the store picker and the
        // balance list read.
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 38);
        // The target-store field exists only once the screen has loaded, so clicking before this
        // wait could find null.
        TestHost.waitFor(() -> screen.findViewById(R.id.to_store_tv) != null);
        screen.findViewById(R.id.to_store_tv).performClick();
        TestHost.tap(screen, "מחסן ראשי");
        screen.findViewById(R.id.actionBarNext).performClick();

        // dish soap: 18 here, 120 in the warehouse; milk (40 here) is not short
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000091"));
        // sort and cut open by a tap on their rows; the cut screen's Clear all leads back to the list
        TestHost.tap(screen, screen.getString(R.string.sortBy));
        // The sort dialog is only checked to open, by its name row, and is closed without choosing
        // anything.
        TestHost.openDialog(d -> d.findViewById(R.id.name_ll) != null).dismiss();
        TestHost.tap(screen, screen.getString(R.string.choose_cut));
        TestHost.tap(screen, "Clear all");
        // The list is awaited again after Clear all so that the snapshot below shows the full
        // list.
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000091"));
        // The snapshot is taken before the item screen opens, because the assertions below concern
        // the list rows.
        java.util.List<String> texts = TestHost.visibleTexts(screen.getWindow().getDecorView());
        TestHost.tap(screen, "נוזל כלים 750 מ\"ל");
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("40");
        // Next keeps the amount of 40 and closes the item screen; the wait for amount_et to
        // disappear confirms that the line was taken.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        assertFalse(texts.contains("חלב 3% 1 ליטר"));
        // Balances are shown with two decimals: the store's 18 as 18.00 and the warehouse's 120 as
        // 120.00.
        assertTrue(texts.contains("120.00") && texts.contains("18.00"));
        // A second Next leaves the list for the signature screen, which the PaintView wait
        // detects.
        screen.findViewById(R.id.actionBarNext).performClick();

        TestHost.waitFor(() -> TestHost.find(screen.getWindow().getDecorView(), com.obnotec.comaxphone.views.PaintView.class) != null);
        sign(screen);
        screen.findViewById(R.id.actionBarNext).performClick();
        // Requiring StoreC 13 picks out this test's order from other 416 documents;
        // ordersItemFromWarehouse waits for 12 instead.
        TestHost.waitFor(() -> lastDoc(data, "416") != null && lastDoc(data, "416").getAsJsonObject("Params").get("StoreC").getAsLong() == 13);
        JsonObject line = lastDoc(data, "416").getAsJsonArray("Lines").get(0).getAsJsonObject();
        // Item 1009 is the soap, whose barcode the last test restores to 7290000000091, and 40 is
        // the amount typed above.
        assertEquals(1009, line.get("C").getAsLong());
        assertEquals(40.0, line.get("Cmt").getAsDouble(), 0.001);
    }

    /** Plain: target store, an item by barcode with its quantity, signature, submit; the order number is kept on the device. */
    @Test
    public void ordersItemFromWarehouse() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 38);

        // no target store yet: Next refuses
        TestHost.waitFor(() -> screen.findViewById(R.id.to_store_tv) != null);
        screen.findViewById(R.id.actionBarNext).performClick();
        // Any dialog counts as the refusal and is dismissed so that the store can be chosen.
        TestHost.openDialog(d -> true).dismiss();
        screen.findViewById(R.id.to_store_tv).performClick();
        TestHost.tap(screen, "סניף צפון");
        ((EditText) screen.findViewById(R.id.reference_et)).setText("3801");
        // The reference 3801 is typed before Next, while the header fields are still on screen.
        screen.findViewById(R.id.actionBarNext).performClick();

        SearchView search = screen.findViewById(R.id.search_view);
        TestHost.waitFor(search::isShown);
        // Focus is placed on the search view, and setQuery with true submits the barcode as a
        // search.
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(search);
        search.setQuery("7290000000121", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("30");
        // eggs come 30 a carton: the cartons show two digits
        assertEquals("1.00", ((EditText) screen.findViewById(R.id.conversion_et)).getText().toString());
        // The carton value checked above follows from 30 typed divided by 30 per carton, which
        // gives 1.00. Next then keeps the line, and the wait below confirms that the item screen
        // has closed.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        screen.findViewById(R.id.actionBarNext).performClick();

        TestHost.waitFor(() -> TestHost.find(screen.getWindow().getDecorView(), com.obnotec.comaxphone.views.PaintView.class) != null);
        sign(screen);
        screen.findViewById(R.id.actionBarNext).performClick();
        // Waiting for StoreC 12 picks this test's order rather than one sent to another store.
        TestHost.waitFor(() -> lastDoc(data, "416") != null && lastDoc(data, "416").getAsJsonObject("Params").get("StoreC").getAsLong() == 12);
        JsonObject doc = lastDoc(data, "416");
        JsonObject line = doc.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals(1012, line.get("C").getAsLong());
        assertEquals(30.0, line.get("Cmt").getAsDouble(), 0.001);
        JsonObject params = doc.getAsJsonObject("Params");
        assertEquals(12, params.get("StoreC").getAsLong());
        assertEquals(11, params.get("ToStoreC").getAsLong());
        // the number the server gave is kept with the order on the device
        TestHost.waitFor(() -> {
            // Polls the device's order table until an order carries the number the server put in
            // Doc. loadAll is read again on every poll because the local save can lag behind the
            // server's reply.
            for (InternalOrderEntity e : InternalOrderDataSource.getInstance().loadAll()) {
                if (doc.get("Doc").getAsString().equals(e.getDocNum())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Tomatoes (weighed, so their quantity takes a point) with a quantity of only a point: Next asks for the amount, as for an empty one. */
    @Test
    public void quantityOfOnlyAPointAsksForIt() throws Exception {
        // Only a started host is needed, because nothing is read from ErpData; the finally block
        // clears the local order tables instead.
        TestHost.start();
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            TestHost.runSync();
            Activity screen = TestHost.openMenuItem(menu, 38);
            TestHost.waitFor(() -> screen.findViewById(R.id.to_store_tv) != null);
            screen.findViewById(R.id.to_store_tv).performClick();
            TestHost.tap(screen, "סניף צפון");
            screen.findViewById(R.id.actionBarNext).performClick();
            SearchView search = screen.findViewById(R.id.search_view);
            TestHost.waitFor(search::isShown);
            org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(search);
            search.setQuery("7290000000114", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
            ((EditText) screen.findViewById(R.id.amount_et)).setText(".");
            // dialogAfter returns the text of the dialog that Next raises. A lone point must give
            // the same text as an empty amount field.
            assertEquals("Alert Please enter amount", TestHost.dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()));
        } finally {
            // the database outlives a test in this process: leave no order open
            InternalOrderItemDataSource.getInstance().deleteAll();
            // Order items are deleted before the orders they belong to.
            InternalOrderDataSource.getInstance().deleteAll();
        }
    }

    /** The company reads scale barcodes and an item of the by-balance list has a 13-digit code that starts with 2: scanning it finds that item. */
    @Test
    public void byBalanceScanOfAWholeCodeStartingWithTwoFindsItsItem() throws Exception {
        ErpData data = TestHost.start().data();
        // Both rows are kept so that the finally block can undo the two changes below.
        JsonObject prefs = data.find("companyPrefs", "Company", "1");
        JsonObject soap = data.find("items", "C", "1009");
        data.set(prefs, "Mesofon_SwShakil", new JsonPrimitive("1"));
        // With scale-barcode reading on, the soap gets a 13-digit code that starts with 2, so the
        // scan must still match the whole code to an item.
        data.set(soap, "BarKod", new JsonPrimitive(2000000001009L));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            TestHost.runSync();
            Activity screen = TestHost.openMenuItem(menu, 38);
            TestHost.waitFor(() -> screen.findViewById(R.id.to_store_tv) != null);
            screen.findViewById(R.id.to_store_tv).performClick();
            TestHost.tap(screen, "מחסן ראשי");
            screen.findViewById(R.id.actionBarNext).performClick();
            // Seeing 7290000000022 shows the list has loaded with other items in it.
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000022"));

            ((SearchView) screen.findViewById(R.id.search_view)).setQuery("2000000001009", true);
            // The test passes only when the soap's code is shown and 7290000000022 is gone,
            // meaning the list has been filtered down to the scanned item.
            TestHost.waitFor(() -> {
                java.util.List<String> texts = TestHost.visibleTexts(screen.getWindow().getDecorView());
                return texts.contains("2000000001009") && !texts.contains("7290000000022");
            });
        } finally {
            prefs.remove("Mesofon_SwShakil");
            // Restores the barcode 7290000000091 that ordersByBalance waits for, so the other
            // tests see the soap as before.
            data.set(soap, "BarKod", new JsonPrimitive(7290000000091L));
        }
    }
}
