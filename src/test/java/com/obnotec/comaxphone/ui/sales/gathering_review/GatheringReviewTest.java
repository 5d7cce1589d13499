/*
 * Robolectric tests that drive menu 66, the review of a picked order, through TestHost and check
 * the results in the ERP data the host starts. Each test signs in with the same company and branch
 * and opens menu item 66. It then types an order number, scans barcodes through the search view
 * and types checked quantities. Assertions read both the visible texts and the "reviewOrders"
 * rows, using the order and reviewed helpers. The one test that inserts an order removes it in a
 * finally block, so later tests see the seeded rows.
 */
package com.obnotec.comaxphone.ui.sales.gathering_review;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu 66: picking review of a picked order. */
@RunWith(RobolectricTestRunner.class)
public class GatheringReviewTest {

    /**
     * Scans every reviewOrders row for a matching Doc and returns null when none matches, so
     * callers that dereference the result fail for an unknown order.
     */
    private static JsonObject order(ErpData data, int doc) {
        for (JsonObject o : data.rows("reviewOrders")) {
            if (o.get("Doc").getAsInt() == doc) {
                return o;
            }
        }
        return null;
    }

    /**
     * Yields the CmtBikoret of the line with the given PrtC, or -1 when no line has it, so a wait
     * such as == 20.0 stays false instead of passing on a missing line.
     */
    private static double reviewed(ErpData data, int doc, int prtC) {
        for (JsonElement e : order(data, doc).getAsJsonArray("Lines")) {
            if (e.getAsJsonObject().get("PrtC").getAsInt() == prtC) {
                return e.getAsJsonObject().get("CmtBikoret").getAsDouble();
            }
        }
        return -1;
    }

    /**
     * setQuery with submit set to true fires the search view's submit; waiting for isShown first
     * makes sure the list step is on screen when the barcode goes in.
     */
    private static void scan(Activity screen, String barcode) throws Exception {
        SearchView search = screen.findViewById(R.id.search_view);
        TestHost.waitFor(search::isShown);
        search.setQuery(barcode, true);
    }

    /** Order number, the order's items, a checked quantity sent per line, then close with the carton count. */
    @Test
    public void reviewsAndClosesOrder() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 66);
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6601");
        screen.findViewById(R.id.actionBarNext).performClick();
        // The heading naming order 6601 marks the loaded order; the first scan waits for it.
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("ביקורת הזמנה 6601"));

        scan(screen, "7290000000015");
        TestHost.waitFor(() -> screen.findViewById(R.id.review_qty_et) != null);
        ((EditText) screen.findViewById(R.id.review_qty_et)).setText("20");
        screen.findViewById(R.id.actionBarNext).performClick();
        // Polls the stored line rather than the screen, proving that the checked quantity 20 for
        // item 1001 reached the data.
        TestHost.waitFor(() -> reviewed(data, 6601, 1001) == 20.0);
        // the list shows the checked lines
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("חלב 3% 1 ליטר"));

        // the list's Next sends what is still unsent and opens the closing step
        screen.findViewById(R.id.actionBarNext).performClick();
        // Presence alone is not enough; the wait also requires the carton field to be shown,
        // meaning the closing step is visible.
        TestHost.waitFor(() -> screen.findViewById(R.id.print_counter_et) != null && screen.findViewById(R.id.print_counter_et).isShown());
        ((EditText) screen.findViewById(R.id.print_counter_et)).setText("3");
        screen.findViewById(R.id.actionBarNext).performClick();
        // ReviewClosed appears on the stored order once it is closed; CntArgaz then holds the 3
        // typed as the carton count.
        TestHost.waitFor(() -> order(data, 6601).has("ReviewClosed"));
        assertEquals(3, order(data, 6601).get("CntArgaz").getAsInt());
        // The predicate accepts any dialog, so this only waits until some dialog is open after
        // closing.
        TestHost.openDialog(d -> true);
    }

    /** An order taken to its closing step, then back to the order number and another order: the closing step shows that order. */
    @Test
    public void closingStepShowsTheOrderLoadedLast() throws Exception {
        ErpData data = TestHost.start().data();
        // A second order, 6602, with one line of item 1001: 5 ordered, 5 picked, none checked.
        JsonObject other = JsonParser.parseString("{\"Company\": 1, \"Store\": 11, \"Doc\": 6602, \"MlayHzmC\": 96602,"
                + " \"Lines\": [{\"LineC\": 1, \"PrtC\": 1001, \"CmtHzm\": 5, \"CmtLukat\": 5, \"CmtBikoret\": 0}]}").getAsJsonObject();
        data.insert("reviewOrders", other);
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            Activity screen = TestHost.openMenuItem(menu, 66);
            // Loads 6602 first and 6601 second, so a closing step still showing the first order
            // fails the order_tv assertion on the second round.
            for (String doc : new String[]{"6602", "6601"}) {
                TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
                ((EditText) screen.findViewById(R.id.order_et)).setText(doc);
                screen.findViewById(R.id.actionBarNext).performClick();
                TestHost.waitFor(() -> screen.findViewById(R.id.search_view).isShown());
                screen.findViewById(R.id.actionBarNext).performClick();
                TestHost.waitFor(() -> screen.findViewById(R.id.order_tv) != null);
                assertEquals(doc, ((TextView) screen.findViewById(R.id.order_tv)).getText().toString());
                // The first back returns to the list, shown by the search view; the second returns
                // to the order number field for the next round.
                screen.onBackPressed();
                TestHost.waitFor(() -> screen.findViewById(R.id.search_view).isShown());
                screen.onBackPressed();
            }
        } finally {
            data.delete("reviewOrders", other);
        }
    }

    /** An unknown order is refused; a checked quantity above the picked one is refused and not sent; an item not picked asks first. */
    @Test
    public void refusesUnknownOrderAndTooMuch() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 66);
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6699");
        screen.findViewById(R.id.actionBarNext).performClick();
        // 6699 has no row in reviewOrders, so this refusal dialog appears and the test dismisses
        // it before retrying with 6601.
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("הזמנה לא קיימת/ לא קיימים פריטים בהזמנה"));
        TestHost.openDialog(d -> true).dismiss();

        ((EditText) screen.findViewById(R.id.order_et)).setText("6601");
        screen.findViewById(R.id.actionBarNext).performClick();
        // Item 1009: the 9 typed is above its picked quantity, so a dialog opens, the quantity
        // field stays shown and the stored CmtBikoret stays 0.
        scan(screen, "7290000000091");
        TestHost.waitFor(() -> screen.findViewById(R.id.review_qty_et) != null);
        ((EditText) screen.findViewById(R.id.review_qty_et)).setText("9");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.openDialog(d -> true);
        assertTrue(screen.findViewById(R.id.review_qty_et).isShown());
        assertEquals(0.0, reviewed(data, 6601, 1009), 0.001);
        TestHost.openDialog(d -> true).dismiss();

        // cola was not picked on the handheld: the review asks before it opens
        screen.onBackPressed();
        scan(screen, "7290000000060");
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("פריט לא לוקט במסופון, האם להמשיך לביקורת?"));
        // Passes whether the quantity field was never inflated or exists but is hidden behind the
        // question.
        assertTrue(screen.findViewById(R.id.review_qty_et) == null || screen.findViewById(R.id.review_qty_et).getVisibility() != View.VISIBLE);
    }

    /** A checked quantity of just "." counts as none: Next goes back to the list instead of crashing the screen. */
    @Test
    public void loneDecimalPointCountsAsNoQuantity() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 66);
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6601");
        screen.findViewById(R.id.actionBarNext).performClick();
        scan(screen, "7290000000091");
        TestHost.waitFor(() -> screen.findViewById(R.id.review_qty_et) != null);
        ((EditText) screen.findViewById(R.id.review_qty_et)).setText(".");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.search_view).isShown() && screen.findViewById(R.id.review_qty_et) == null);
    }
}
