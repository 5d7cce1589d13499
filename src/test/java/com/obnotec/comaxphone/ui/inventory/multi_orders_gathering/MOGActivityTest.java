/*
 * Drives the multi-store order picking screen of menu 74 from start to finish against the test
 * server's data. The steps are: filter orders by a date range on supply date, choose one store,
 * enter a picked quantity on one order line, then close the orders. The private order helper reads
 * the server's multiOrders rows, and the test polls it to see what the screen has sent. Each Next
 * is pressed only after the view it depends on is shown, because pressing early would act on the
 * previous step.
 */
package com.obnotec.comaxphone.ui.inventory.multi_orders_gathering;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.procurement.ReceiptApprovalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Menu 74: picking the orders of several stores at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MOGActivityTest {

    /**
     * Scans multiOrders in order and returns the first row whose MlayHzmC equals c. If no row
     * matches it returns null, so the chained calls in the waitFor lambdas would throw instead of
     * waiting.
     */
    private static JsonObject order(ErpData data, int c) {
        for (JsonObject o : data.rows("multiOrders")) {
            if (o.get("MlayHzmC").getAsInt() == c) {
                return o;
            }
        }
        return null;
    }

    /** Dates by supply date, target stores, the lines of their orders, a picked quantity sent per order line, then the orders are closed. */
    @Test
    public void picksOrdersOfChosenStoresAndCloses() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "3 - מחסן ראשי");
        TestHost.runSync();
        // Idling the main looper runs the UI work posted by the sync, so menu 74 opens with the
        // synced data.
        shadowOf(Looper.getMainLooper()).idle();
        Activity screen = TestHost.openMenuItem(menu, 74);
        // The hint check below needs the date screen to be inflated first.
        TestHost.waitFor(() -> screen.findViewById(R.id.from_date_tv) != null);
        assertEquals("From date", String.valueOf(((TextView) screen.findViewById(R.id.from_date_tv)).getHint()));
        ((TextView) screen.findViewById(R.id.from_date_tv)).setText("15/12/2026");
        ((TextView) screen.findViewById(R.id.till_date_tv)).setText("31/12/2026");
        // 7401 is dated 10/12 and supplied 18/12
        TestHost.tap(screen, "Supply date");
        // no store chosen yet: Next opens the store list
        screen.findViewById(R.id.actionBarNext).performClick();
        // Picking the store and pressing Next returns to the date screen. The next Next loads
        // order lines only once that screen is visible again.
        TestHost.tap(screen, "סניף מרכז");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.from_date_tv) != null && screen.findViewById(R.id.from_date_tv).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();

        // only the order to the chosen store shows
        TestHost.tap(screen, "לחם אחיד פרוס");
        // The other store's item must not be listed after the store filter.
        assertFalse(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("לחמניות 6 יחידות"));
        TestHost.waitFor(() -> screen.findViewById(R.id.qty_et) != null && screen.findViewById(R.id.qty_et).isShown());
        ((EditText) screen.findViewById(R.id.qty_et)).setText("5");
        screen.findViewById(R.id.actionBarNext).performClick();
        // Waits until the server has recorded Lukat on the first line of order 7401. The assertion
        // below then allows a 0.001 tolerance around 5.
        TestHost.waitFor(() -> order(data, 7401).getAsJsonArray("Lines").get(0).getAsJsonObject().has("Lukat"));
        assertEquals(5.0, order(data, 7401).getAsJsonArray("Lines").get(0).getAsJsonObject().get("Lukat").getAsDouble(), 0.001);

        // The quantity editor being gone or hidden means the screen is back on the line list.
        TestHost.waitFor(() -> screen.findViewById(R.id.qty_et) == null || !screen.findViewById(R.id.qty_et).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        // The posted work from the first Next has to run before the second Next starts closing.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.actionBarNext).performClick();
        ReceiptApprovalSteps.answer(true);
        // Closing covers only the chosen store, so order 7401 gains Closed while order 7402 stays
        // open.
        TestHost.waitFor(() -> order(data, 7401).has("Closed"));
        assertFalse(order(data, 7402).has("Closed"));
        TestHost.tapInDialog("Order finished");
    }
}
