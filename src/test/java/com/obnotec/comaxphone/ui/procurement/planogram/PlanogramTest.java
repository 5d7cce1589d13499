/*
 * Runs menu 77's planogram screens. A planogram is picked by name, then an item by name. The tests
 * check the recommendation text, change counted stock and order quantities, and compare a row's
 * unit price with menu 11. Saved orders are read back from the server's procurementDrafts table by
 * item code. Each test logs in fresh.
 */
package com.obnotec.comaxphone.ui.procurement.planogram;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.ui.products.ProductsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The qualifiers give every test a screen 360 dp wide and 1000 dp high, the layout on which rows
 * are found by their text and their fields read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PlanogramTest {

    /** Job 77: the planogram list, one planogram's items, an item's recommendation, its stock counted, the order saved. */
    @Test
    public void planogramItemRecommendationSaved() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 77);
        TestHost.tap(screen, "מדף ניקיון");
        TestHost.tap(screen, "אבקת כביסה 3 ק\"ג");
        // stock 7, 1 a day over 14 days: 7 to order
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7 (1.75 יח' )"));

        // Tapping the balance opens a dialog. 3 in balance_fixed, confirmed with ok, replaces the
        // stock and shows as 3 followed by a star.
        screen.findViewById(R.id.balance_tv).performClick();
        Dialog balance = ShadowDialog.getLatestDialog();
        ((EditText) balance.findViewById(R.id.balance_fixed)).setText("3");
        balance.findViewById(R.id.ok).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).toString().contains("3*"));

        ((EditText) screen.findViewById(R.id.order_et)).setText("2");
        // With 2 in the order field, next saves the order. The wait polls the server until a draft
        // for item 1010 exists.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> server.data().find("procurementDrafts", "Prt", "1010") != null);
        JsonObject draft = server.data().find("procurementDrafts", "Prt", "1010");
        // 2 packs of 4
        assertEquals(8.0, draft.get("Cmt").getAsDouble(), 0);
        assertEquals("203", draft.get("Spk").getAsString());
        // back on the planogram's items, the counted stock marked
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("3*"));
    }

    /** Job 77: the recommendation's packs (1.75) taken into the order field, then plus adds one pack to them. */
    @Test
    public void plusAddsToTheRecommendedPacks() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 77);
        TestHost.tap(screen, "מדף ניקיון");
        TestHost.tap(screen, "אבקת כביסה 3 ק\"ג");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7 (1.75 יח' )"));
        // Tapping the recommendation copies its 1.75 packs into order_et, and plus adds one pack:
        // 1.75 + 1 = 2.75. The field is read right away, with no wait.
        screen.findViewById(R.id.recommendation_tv).performClick();
        screen.findViewById(R.id.plus_btn).performClick();
        assertEquals("2.75", ((EditText) screen.findViewById(R.id.order_et)).getText().toString());
    }

    /** Job 77: 1.75 packs ordered from the item screen show on the item's row; the row's minus lowers them by one pack. */
    @Test
    public void rowMinusLowersTheOrderedPacks() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 77);
        TestHost.tap(screen, "מדף ניקיון");
        TestHost.tap(screen, "נוזל כלים 750 מ\"ל");
        // Once next is shown, 1.75 is ordered. The wait needs both the server draft for item 1009
        // and 1.75 visible on the screen.
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        ((EditText) screen.findViewById(R.id.order_et)).setText("1.75");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> server.data().find("procurementDrafts", "Prt", "1009") != null
                && TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("1.75"));
        // The row is reached from its name text by climbing parents until one holds a minus
        // button. Minus takes one pack off, 1.75 − 1 = 0.75, read from that same row's order
        // field.
        View row = TestHost.find(screen.getWindow().getDecorView(), "נוזל כלים 750 מ\"ל");
        while (row.findViewById(R.id.minus_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.minus_btn).performClick();
        assertEquals("0.75", ((EditText) row.findViewById(R.id.order_et)).getText().toString());
    }

    /** Job 77: a row's unit price is the one 11 shows for the same item (the cola, 8.90 for 6). */
    @Test
    public void rowShowsThePriceChecksUnitPrice() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 77);
        TestHost.tap(screen, "מדף משקאות");
        // The row's name is awaited first, then parents are climbed up to the first one that holds
        // mida_price_tv.
        TestHost.waitFor(() -> TestHost.find(screen.getWindow().getDecorView(), "משקה קולה 1.5 ליטר") != null);
        View row = TestHost.find(screen.getWindow().getDecorView(), "משקה קולה 1.5 ליטר");
        while (row.findViewById(R.id.mida_price_tv) == null) {
            row = (View) row.getParent();
        }
        // unit is the row's per-unit price: 8.90 for 6 gives 8.90 / 6 ≈ 1.483, shown as 1.48. per
        // is the header text shown next to it.
        String unit = ((TextView) row.findViewById(R.id.mida_price_tv)).getText().toString();
        String per = ((TextView) row.findViewById(R.id.mida_price_header_tv)).getText().toString();
        assertEquals("1.48", unit);

        // Menu 11, searched by the cola barcode, must show the pack price 8.90. It must also show
        // the row's unit price with the ₪ prefix and the same header text, and on failure the list
        // of visible texts is the assert message.
        Activity price = TestHost.openMenuItem(menu, 11);
        ((SearchView) price.findViewById(R.id.searchView)).setQuery("7290000000060", true);
        waitForText(price, "₪ 8.90");
        List<String> texts = TestHost.visibleTexts(price.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("₪ " + unit) && texts.contains(per));
    }
}
