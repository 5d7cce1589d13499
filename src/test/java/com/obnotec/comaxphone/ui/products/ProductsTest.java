/*
 * Robolectric tests cover the products screen, menu item 6, together with waitForText, a shared
 * wait that ProductPriceTest also imports. After login and the started services, the list shows
 * products as "code - name". One test taps a product and checks its details and the 64 by 64 image
 * the server serves. The other searches for a text with no match and waits for the not-found
 * toast.
 */
package com.obnotec.comaxphone.ui.products;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;

import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /** Waits until the screen shows the text; on a time-out the failure lists what it shows. */
    public static void waitForText(Activity activity, String text) throws Exception {
        // The root view is taken once, so the retry and the failure message read the same view
        // tree.
        View root = activity.getWindow().getDecorView();
        try {
            TestHost.waitFor(() -> TestHost.visibleTexts(root).contains(text));
        } catch (AssertionError e) {
            // The AssertionError from waitFor is replaced by one that names the missing text and
            // lists every visible text.
            throw new AssertionError("no \"" + text + "\" in " + TestHost.visibleTexts(root));
        }
    }

    /** Job 6: the synced products, one product's details with its image from the stand-in. */
    @Test
    public void productDetailsWithImage() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 6);
        View root = screen.getWindow().getDecorView();
        waitForText(screen, "1001 - חלב 3% 1 ליטר");
        TestHost.tap(screen, "1001 - חלב 3% 1 ליטר");
        // The details screen shows the product name without its code, which tells it apart from
        // the list row tapped above.
        waitForText(screen, "חלב 3% 1 ליטר");
        List<String> texts = TestHost.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("10 - מזון"));
        assertTrue(texts.toString(), texts.contains("101 - מוצרי חלב"));
        assertTrue(texts.toString(), texts.contains("1 - ספק מוצרי חלב בע\"מ"));
        // the image comes from the loopback URL the stand-in serves: its 64 x 64 picture, not the layout's placeholder
        ImageView image = screen.findViewById(R.id.productDetailsImage);
        // The wait also ends if the image view is not visible. The VISIBLE assertion below then
        // reports that case at once, instead of waiting out the time-out.
        TestHost.waitFor(() -> image.getVisibility() != View.VISIBLE || image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Checking the height after the width confirms the full 64 by 64 size.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    /** Job 6: a search that finds no product says so. */
    @Test
    public void searchWithNoMatchSaysNotFound() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 6);
        waitForText(screen, "1001 - חלב 3% 1 ליטר");
        // TestHost.find returns a SearchView found in the screen's view tree, and setQuery with
        // submit set to true runs the search.
        TestHost.find(screen.getWindow().getDecorView(), SearchView.class).setQuery("אין כזה", true);
        // The expected text is the app's item_not_exist string, compared with the latest toast's
        // text.
        TestHost.waitFor(() -> screen.getString(R.string.item_not_exist).equals(ShadowToast.getTextOfLatestToast()));
    }
}
