/*
 * Looks up an item's locations in menu 49 through the search helper of StocktakingTest, and checks
 * them by the texts visible on the screen. An unknown barcode must open the item-not-exist dialog,
 * and a known one must show the item's stock and storage locations.
 */
package com.obnotec.comaxphone.ui.inventory.location_locating;

import android.app.Activity;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.runSync;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.search;
import static org.junit.Assert.assertTrue;

/** Menu 49, the locations of an item. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    /** Job 49: an unknown barcode is refused; a known item shows its store stock (40) and its locations: 01/02/01 holding 24, then the storage group. */
    @Test
    public void itemLocationsShow() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        Activity screen = TestHost.openMenuItem(menu, 49);
        search(screen, "999999");
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.item_not_exist)));
        // The refusal is dismissed so that it does not cover the screen for the next search.
        TestHost.openDialog(d -> true).dismiss();
        search(screen, "7290000000015");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("חלב 3% 1 ליטר"));
        List<String> texts = TestHost.visibleTexts(screen.getWindow().getDecorView());
        // Passing texts.toString() as the message prints every visible text if one of the three
        // values is missing.
        assertTrue(texts.toString(), texts.contains("40.00") && texts.contains("24.00") && texts.contains("מיקומי אחסנה"));
    }
}
