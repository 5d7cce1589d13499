/*
 * Robolectric tests of the quick recommendation on menu item 40. An item is found by barcode, and
 * its single supplier's recommendation opens at once. The tests correct the stock balance and the
 * quantity to order, then check what the ErpServer kept. stockAt reads an item's stock for a store
 * straight from the server data, which confirms the correction reached the server and not only the
 * screen.
 */
package com.obnotec.comaxphone.ui.recommendation_express;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RecommendationExpressTest {

    /** Job 40: item by barcode, its one supplier and delivery days, the stock balance corrected, the quantity saved. */
    @Test
    public void expressRecommendationSaved() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 40);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("7290000000091", true);
        // one supplier: its recommendation opens at once (stock 18; 5 a day over 14 days to the delivery after next = 70, so 52 to order)
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("18.00"));
        assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("52.00"));

        ((EditText) screen.findViewById(R.id.stock_balance_et)).setText("10");
        TestHost.tap(screen, "Stock balance update");
        // the stock counted is kept, so 60 to order
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("60.00"));
        // Store 11's balance for item 1009 on the server must now hold the 10 typed.
        assertEquals(10.0, stockAt(server, "1009", "11"), 0);

        ((EditText) screen.findViewById(R.id.to_order_et)).setText("48");
        // Next saves a procurement draft for supplier 203, keeping the 48 typed over the 60
        // suggested.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> server.data().find("procurementDrafts", "Prt", "1009") != null);
        JsonObject draft = server.data().find("procurementDrafts", "Prt", "1009");
        assertEquals("203", draft.get("Spk").getAsString());
        assertEquals(48.0, draft.get("Cmt").getAsDouble(), 0);
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("Recommendation saved"));
    }

    /** Job 40: the stock balance's update link shows only once the balance is changed. */
    @Test
    public void stockBalanceUpdateShowsOnlyAfterAChange() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 40);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("7290000000091", true);
        // The field appears only after the item and its supplier load, so its being shown marks
        // the screen as ready.
        TestHost.waitFor(() -> screen.findViewById(R.id.stock_balance_et) != null && screen.findViewById(R.id.stock_balance_et).isShown());
        assertFalse(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("Stock balance update"));
        ((EditText) screen.findViewById(R.id.stock_balance_et)).setText("7");
        // No wait precedes this check: the link must appear within setText itself.
        assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("Stock balance update"));
    }

    /**
     * Returns the Stock value for the store of the first item whose C matches, or -1 when none
     * matches, a value the assertion on 10 rejects.
     */
    private static double stockAt(ErpServer server, String prt, String store) {
        for (JsonObject item : server.data().rows("items")) {
            if (item.get("C").getAsString().equals(prt)) {
                return item.getAsJsonObject("Stock").get(store).getAsDouble();
            }
        }
        return -1;
    }
}
