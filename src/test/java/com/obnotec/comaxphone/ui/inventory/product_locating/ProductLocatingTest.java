/*
 * Opens product locating for menu 48, types a location and presses Next through the stocktaking
 * test's helpers. It then asserts on the text of every visible view in the window.
 */
package com.obnotec.comaxphone.ui.inventory.product_locating;

import android.app.Activity;
import android.widget.EditText;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.next;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.waitView;
import static org.junit.Assert.assertTrue;

/** Menu 48, product locating. */
@RunWith(RobolectricTestRunner.class)
public class ProductLocatingTest {

    /** Job 48: a location typed as "1/2/1" shows the items the stand-in holds at 01/02/01; company 1 works with
     *  Mesofon_Mlay_SwWorkMikumType 1, so the rows show no quantities. */
    @Test
    public void locationShowsItsItems() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 48);
        waitView(screen, R.id.line_et);
        ((EditText) screen.findViewById(R.id.line_et)).setText("1");
        ((EditText) screen.findViewById(R.id.column_et)).setText("2");
        ((EditText) screen.findViewById(R.id.level_et)).setText("1");
        next(screen);
        // Waits for one item of the location to appear, then takes a single snapshot for the
        // checks below.
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("גבינה לבנה 5% 250 גרם"));
        List<String> texts = TestHost.visibleTexts(screen.getWindow().getDecorView());
        // Passing texts.toString() as the message shows the whole visible list on failure. The two
        // numbers must not appear anywhere on screen.
        assertTrue(texts.toString(), texts.contains("חלב 3% 1 ליטר") && !texts.contains("24.0") && !texts.contains("10.0"));
    }
}
