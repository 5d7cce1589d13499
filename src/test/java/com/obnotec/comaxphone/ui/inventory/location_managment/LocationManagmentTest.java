/*
 * Drives the location management of menu 42: a line, column and level are typed, and Next lists
 * the items held at that location. From the list an item is opened to change its quantity, taken
 * off, or added by barcode, and Next saves the list. The heldAt helper reads the server's
 * itemLocations rows back for one line and column to check what was saved.
 */
package com.obnotec.comaxphone.ui.inventory.location_managment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.next;
import static com.obnotec.comaxphone.TestHost.runSync;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.search;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.waitView;
import static org.junit.Assert.assertEquals;

/** Menu 42, location management. */
@RunWith(RobolectricTestRunner.class)
public class LocationManagmentTest {

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Collects the item and its quantity of every row at the given line and column, at any level,
     * in the order of the server's rows.
     */
    private static List<String> heldAt(ErpServer server, String line, String column) {
        List<String> held = new ArrayList<>();
        for (JsonObject l : server.data().rows("itemLocations")) {
            if (l.get("SLine").getAsString().equals(line) && l.get("SColumn").getAsString().equals(column)) {
                held.add(l.get("Prt").getAsString() + ":" + l.get("CmtInMikum").getAsDouble());
            }
        }
        return held;
    }

    /** Job 42: an item of the location opened from the list and a quantity of only a point typed: Next goes back to the list, as with an empty one. */
    @Test
    public void quantityOfOnlyAPointGoesBackToTheList() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        Activity screen = TestHost.openMenuItem(menu, 42);
        waitView(screen, R.id.line_et);
        type(screen, R.id.line_et, "01");
        type(screen, R.id.column_et, "02");
        type(screen, R.id.level_et, "01");
        next(screen);
        // Waiting for an item of the location confirms that the list has loaded.
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("גבינה לבנה 5% 250 גרם"));
        TestHost.tap(screen, "חלב 3% 1 ליטר");
        waitView(screen, R.id.amount_et);
        // A lone point is not a number; Next still closes the item screen.
        type(screen, R.id.amount_et, ".");
        next(screen);
        // The amount field is gone, so the screen is back on the list, as with an empty quantity.
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
    }

    /**
     * Job 42: the items of a location are listed, one is taken off it, another added by barcode with
     * its quantity and the list saved; the stand-in's location holds the new list.
     */
    @Test
    public void locationItemsAreListedChangedAndSaved() throws Exception {
        // The server is kept so that the saved location can be read afterwards.
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        // the company works with item locations of its own kind (Mesofon_Mlay_SwWorkMikumType 1): the list offers to take items off
        Activity screen = TestHost.openMenuItem(menu, 42);
        waitView(screen, R.id.line_et);
        type(screen, R.id.line_et, "01");
        type(screen, R.id.column_et, "02");
        type(screen, R.id.level_et, "01");
        next(screen);
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("גבינה לבנה 5% 250 גרם"));
        // The list is found as the grandparent of a name view, so each row's name view must sit
        // directly inside a row whose parent is the RecyclerView; any other layout breaks the
        // cast.
        RecyclerView list = (RecyclerView) ((View) screen.findViewById(R.id.transferNameVal).getParent()).getParent();
        // Only the rows attached to the RecyclerView are searched; a short list like this one has
        // all its rows attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("גבינה לבנה 5% 250 גרם".equals(((TextView) row.findViewById(R.id.transferNameVal)).getText().toString())) {
                row.findViewById(R.id.del_location_tv).performClick();
            }
        }
        // Taking the item off waits for OK in the dialog that asks to confirm.
        tapInDialog("OK");
        TestHost.waitFor(() -> !TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("גבינה לבנה 5% 250 גרם"));
        // Barcode 7290000000039 adds item 1003 to the list, as the saved result below shows.
        search(screen, "7290000000039");
        waitView(screen, R.id.amount_et);
        type(screen, R.id.amount_et, "8");
        // The first Next ends the item's quantity and returns to the list; the second one saves
        // the list.
        next(screen);
        next(screen);
        // The dialog that the save opens is answered with Cancel, and the save still reports "Data
        // saved".
        tapInDialog("Cancel");
        TestHost.waitFor(() -> dialogTexts().contains("Data saved"));
        // The location keeps item 1001 at 24 and holds the added item 1003 at 8. The row of the
        // item taken off is gone.
        assertEquals("[1001:24.0, 1003:8.0]", heldAt(server, "01", "02").toString());
    }
}
