package com.obnotec.comaxphone.ui.inventory;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.inventory.combined_order.CombinedOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import erpstub.ErpData;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu 45: combined order: find an item, its quantity on the order, save. */
@RunWith(RobolectricTestRunner.class)
public class CombinedOrderTest {

    @Test
    public void savesQuantityAndShowsItNextTime() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = openCombinedOrder();
        SearchView search = screen.findViewById(R.id.search_view);
        // the user types into the search field, so it holds the focus (the host's window does not track focus)
        search.setIconified(false);
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(search);

        // an unknown barcode: the item does not exist, nothing is asked of the server
        search.setQuery("12345", true);
        TestHost.openDialog(d -> true).dismiss();

        search.setQuery("7290000000084", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.to_order_et) != null);
        assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("מיץ תפוזים 1 ליטר"));
        ((EditText) screen.findViewById(R.id.to_order_et)).setText("5");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> data.rows("combinedOrders").size() == 1);
        JsonObject saved = data.rows("combinedOrders").get(0);
        assertEquals("11", saved.get("Store").getAsString());
        assertEquals("1008", saved.get("PrtC").getAsString());
        assertEquals(5.0, saved.get("Cmt").getAsDouble(), 0.001);
        TestHost.waitFor(() -> screen.findViewById(R.id.to_order_et) == null && search.isShown());

        // the same item again: the saved quantity comes back from the server
        search.setQuery("7290000000084", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.to_order_et) != null);
        assertEquals("5.00", ((EditText) screen.findViewById(R.id.to_order_et)).getText().toString());
    }

    /** The screen with the search field focused, then the item's quantity screen for this barcode. */
    private static SearchView openAndFind(Activity screen, String barcode) throws Exception {
        SearchView search = screen.findViewById(R.id.search_view);
        search.setIconified(false);
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(search);
        search.setQuery(barcode, true);
        TestHost.waitFor(() -> screen.findViewById(R.id.to_order_et) != null);
        return search;
    }

    /** Logs in to the first company's central store, syncs and opens 45. */
    private static Activity openCombinedOrder() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        return TestHost.openMenuItem(menu, 45);
    }

    /** The orange juice found by its barcode, 5 typed and saved; back on the list, its search field. */
    private static SearchView saveFiveOfTheOrangeJuice(Activity screen, ErpData data) throws Exception {
        SearchView search = openAndFind(screen, "7290000000084");
        ((EditText) screen.findViewById(R.id.to_order_et)).setText("5");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> data.rows("combinedOrders").size() == 1);
        TestHost.waitFor(() -> screen.findViewById(R.id.to_order_et) == null && search.isShown());
        return search;
    }

    /** After a save the empty list shows without Next, so the saved item cannot be sent again from it. */
    @Test
    public void hidesNextAfterSave() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = openCombinedOrder();
        saveFiveOfTheOrangeJuice(screen, data);
        assertFalse(screen.findViewById(R.id.actionBarNext).isShown());
    }

    /** The screen recreated (a rotation) on an item's quantity opens again at the search. */
    @Test
    public void recreatedOnQuantityOpensAgainAtTheSearch() throws Exception {
        TestHost.start();
        Activity screen = openCombinedOrder();
        openAndFind(screen, "7290000000084");
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity again = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof CombinedOrderActivity) again = a;
        }
        assertTrue(again != null && !again.isFinishing());
        assertTrue(again.findViewById(R.id.search_view).isShown());
    }

    /** With a comma as the decimal separator, the saved quantity still comes back as "5.00" and saves again. */
    @Test
    public void presetQuantitySavesInCommaLocale() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = openCombinedOrder();
        SearchView search = saveFiveOfTheOrangeJuice(screen, data);

        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            openAndFind(screen, "7290000000084");
            assertEquals("5.00", ((EditText) screen.findViewById(R.id.to_order_et)).getText().toString());
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.to_order_et) == null && search.isShown());
            assertEquals(5.0, data.rows("combinedOrders").get(0).get("Cmt").getAsDouble(), 0.001);
        } finally {
            Locale.setDefault(before);
        }
    }
}
