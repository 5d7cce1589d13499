/*
 * Robolectric test of the stock-based procurement recommendation on menu item 63. It picks a
 * supplier by name, a department and a sort, then checks the delivery text. Next it opens a stock
 * line, types a quantity and submits. Finally it reads the supplier order the ErpServer kept. Each
 * tap waits on the screen the previous one opened, and server round trips are awaited before the
 * next step.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The qualifiers fix the screen at 360 by 1000 dp, so the views the test reads are laid out at a
 * known size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ProcurementByStockTest {

    /** Job 63: supplier by name, department, sort, options; the stock lines; a quantity typed and sent as supplier order. */
    @Test
    public void recommendationByStockSentAsSupplierOrder() throws Exception {
        ErpServer server = TestHost.start();
        // Documents are counted before anything runs, so the new order is found at index
        // docsBefore.
        int docsBefore = server.data().documents().size();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 63);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("משקאות", true);
        TestHost.tap(screen, "משקאות");
        TestHost.tap(screen, "Item name");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).toString().contains("יסופק בעוד"));
        // the coming delivery's weekday and date, the next one's weekday, and its date in the date field
        String day = "(ראשון|שני|שלישי|רביעי|חמישי|שישי|שבת)";
        String params = ((TextView) screen.findViewById(R.id.params)).getText().toString();
        // The delivery text must match exactly, double space included, and end after the second
        // date's prefix, since that date shows in params_date.
        assertTrue(params, params.matches("יסופק בעוד \\d+ ימים ביום  " + day + " ה- \\d\\d/\\d\\d/\\d{4} ואמור להספיק עד ליום " + day + " ה- "));
        assertTrue(((TextView) screen.findViewById(R.id.params_date)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.tap(screen, "מים מינרליים 1.5 ליטר");
        List<String> row = TestHost.visibleTexts(screen.getWindow().getDecorView());
        // stock 80, month sales 240: 8 a day over the 6 + 7 days to the delivery after next = 104, so 24 to order
        assertTrue(row.toString(), row.contains("(4) 24"));

        RecyclerView list = screen.findViewById(R.id.list);
        ((EditText) list.getChildAt(0).findViewById(R.id.toOrder)).setText("24");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.dialogTap(R.id.klita_menu);
        TestHost.dialogTap(R.id.submit);
        // Submitting runs in the background; waiting for exactly one more document confirms a
        // single order was kept.
        TestHost.waitFor(() -> server.data().documents().size() == docsBefore + 1);
        JsonObject doc = server.data().documents().get(docsBefore);
        assertEquals("216", doc.get("DocType").getAsString());
        // SpkC must be the supplier picked by name at the start, and the line must be item 1007,
        // the water tapped.
        assertEquals("202", doc.get("SpkC").getAsString());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals("1007", line.get("C").getAsString());
        assertEquals(24.0, line.get("Cmt").getAsDouble(), 0);
        assertTrue(doc.get("Remarks").getAsString().contains("רישום הזמנה מהמלצה"));
    }

}
