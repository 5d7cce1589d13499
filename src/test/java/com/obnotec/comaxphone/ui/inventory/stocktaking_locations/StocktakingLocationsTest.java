/*
 * Drives menu 83 through the app's screens against the ERP server data from TestHost.start, then
 * reads that data to check the outcome. The company preference row is set to "2" only while
 * logging in, and a finally block sets it to "1" again, so the shared data ends at "1" for later
 * tests. The held helper sums CmtInMikum over the store 11 itemLocations rows of one line, column
 * and level. The test expects that sum among the location list's visible texts before it counts
 * the location, and checks the location's rows afterwards.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_locations;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.next;
import static com.obnotec.comaxphone.TestHost.runSync;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu 83, stocktaking by location. */
@RunWith(RobolectricTestRunner.class)
public class StocktakingLocationsTest {

    /**
     * Job 83: a location to count is chosen and checked by its parts, one item scanned, an item not
     * there added, the unscanned one taken off; the stand-in's location then holds what was found.
     * In a company that keeps its locations' quantities, each location to count shows what it holds.
     */
    @Test
    public void countedLocationKeepsWhatWasFound() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = server.data().rows("companyPrefs").get(0);
        server.data().set(prefs, "Mesofon_Mlay_SwWorkMikumType", new JsonPrimitive("2"));
        Activity menu;
        try {
            // The finally block runs even when enterApp throws, so a failed login still leaves "1"
            // in the shared preference row.
            menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        } finally {
            server.data().set(prefs, "Mesofon_Mlay_SwWorkMikumType", new JsonPrimitive("1"));
        }
        runSync();
        Activity screen = TestHost.openMenuItem(menu, 83);
        // The location list fills after the screen opens, so its texts are read only once "02"
        // shows.
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("02"));
        List<String> balances = TestHost.visibleTexts(screen.getWindow().getDecorView());
        // The expected text is String.valueOf of a double, so a sum of 12 must show as "12.0". On
        // failure the message prints every visible text.
        assertTrue(balances.toString(), balances.contains(String.valueOf(held(server, "01", "02", "01"))));
        TestHost.tap(screen, "02");
        // Tapping "02" opens the review dialog, taken here as the most recent dialog.
        Dialog review = ShadowDialog.getLatestDialog();
        ((EditText) review.findViewById(R.id.line_et)).setText("01");
        ((EditText) review.findViewById(R.id.column_et)).setText("02");
        ((EditText) review.findViewById(R.id.level_et)).setText("01");
        review.findViewById(R.id.line_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        review.findViewById(R.id.ok).performClick();
        // The location's items are listed once this barcode appears, and only then are scans sent.
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000022"));
        search(screen, "7290000000015");
        // The second barcode is the item not in the location. The OK that follows adds it, and the
        // wait for its name confirms it was listed.
        search(screen, "7290000000039");
        tapInDialog("OK");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("יוגורט טבעי 200 גרם"));
        next(screen);
        // The screen reports "Update success" only after the unscanned item is taken off, so the
        // rows below are read after that change.
        tapInDialog("Reset location item");
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("Update success"));
        List<String> held = new ArrayList<>();
        for (JsonObject l : server.data().rows("itemLocations")) {
            if (l.get("Store").getAsInt() == 11 && l.get("SLine").getAsString().equals("01") && l.get("SColumn").getAsString().equals("02")) {
                held.add(l.get("Prt").getAsString());
            }
        }
        assertEquals("[1001, 1003]", held.toString());
    }

    /** What the stand-in's location of store 11 holds. */
    private static double held(ErpServer server, String line, String column, String level) {
        // Returns 0 when no row matches. Line, column and level are compared as strings, so "1"
        // does not match "01".
        double sum = 0;
        for (JsonObject l : server.data().rows("itemLocations")) {
            if (l.get("Store").getAsInt() == 11 && l.get("SLine").getAsString().equals(line) && l.get("SColumn").getAsString().equals(column)
                    && l.get("SHeight").getAsString().equals(level)) {
                sum += l.get("CmtInMikum").getAsDouble();
            }
        }
        return sum;
    }
}
