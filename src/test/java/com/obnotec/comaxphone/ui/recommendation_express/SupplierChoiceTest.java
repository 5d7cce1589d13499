/*
 * Robolectric test of menu item 40 for an item two suppliers deliver. The barcode search lists
 * both supplier rows. Tapping one must open that supplier's recommendation, which shows its name
 * and its stock and order figures.
 */
package com.obnotec.comaxphone.ui.recommendation_express;

import android.app.Activity;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.obnotec.comaxphone.ui.inventory.SavedDocListsTest.rowWith;
import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static org.junit.Assert.assertTrue;

/** Menu 40 (RecommendationExpressSupListFragment): an item two suppliers deliver lists both; the row tapped opens that supplier's recommendation. */
@RunWith(RobolectricTestRunner.class)
public class SupplierChoiceTest {

    @Test
    public void itemWithTwoSuppliersListsThemAndTheTappedOneIsTaken() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 40);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("7290000000121", true);
        // rowWith gives the text of the row holding each supplier name; both rows must be found
        // before either is tapped.
        String dairy = rowWith(screen, "ספק מוצרי חלב");
        String vegetables = rowWith(screen, "ספק ירקות");
        assertTrue(dairy != null && vegetables != null);
        // The vegetables supplier is tapped, so the figures checked below must be its own and not
        // the dairy supplier's.
        TestHost.tap(screen, vegetables);
        TestHost.waitFor(() -> screen.findViewById(R.id.to_order_et) != null && screen.findViewById(R.id.to_order_et).isShown());
        List<String> texts = TestHost.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("ספק ירקות"));
        // its recommendation: stock 20; 4 a day over the 14 days to the delivery after next = 56, so 36 to order
        assertTrue(texts.toString(), texts.contains("20.00") && texts.contains("36.00"));
    }
}
