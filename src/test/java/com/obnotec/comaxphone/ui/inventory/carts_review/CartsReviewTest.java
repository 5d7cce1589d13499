/*
 * Drives the cart review of menu 73 through TestHost under Robolectric: log in, open the menu
 * item, type a cart number and a return date, then scan packages into the search view and press
 * Next. Each refusal is checked by the text of the dialog that one action opens, through
 * dialogAfter. The last step reads the print rows that the ERP server recorded.
 */
package com.obnotec.comaxphone.ui.inventory.carts_review;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obnotec.comaxphone.TestHost.dialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu id 73: a cart's packages for a return date, scanned off one by one, then the cart printed. */
@RunWith(RobolectricTestRunner.class)
public class CartsReviewTest {

    /** Unknown cart and unknown package refused; printing waits until every package is scanned; the print is passed on. */
    @Test
    public void reviewCartThenPrint() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 73);
        ((EditText) screen.findViewById(R.id.cart_id_et)).setText("99");
        ((TextView) screen.findViewById(R.id.return_date_tv)).setText("20/12/2026");
        // Cart 99 is refused on Next with the unknown-cart message, before any package list opens.
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains("עגלה 99 לא קיימת"));
        ((EditText) screen.findViewById(R.id.cart_id_et)).setText("31");
        // The same return date with cart 31 is accepted and opens the package list.
        screen.findViewById(R.id.actionBarNext).performClick();
        SearchView search = screen.findViewById(R.id.search_view);
        // Waiting for package 880002 to be listed makes sure the list has loaded before the next
        // check.
        TestHost.waitFor(() -> search.isShown() && TestHost.visibleTexts(screen.findViewById(R.id.main_frame)).contains("880002"));
        // Package 880003 must not be in the list that cart 31 shows for this date.
        assertTrue(!TestHost.visibleTexts(screen.findViewById(R.id.main_frame)).contains("880003"));

        search.setQuery("880001", true);
        // Only 880001 is scanned, so Next is refused while 880002 is still open.
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains("טרם נסרקו כל החבילות"));
        // Package 777 is not in the cart, so the scan is refused.
        assertTrue(dialogAfter(() -> search.setQuery("777", true)).contains("חבילה לא קיימת בעגלה"));
        // Scanning 880001 a second time does not stop the review from finishing once 880002 is
        // scanned.
        search.setQuery("880001", true);
        search.setQuery("880002", true);
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains("ביקורת עגלה הסתיימה בהצלחה"));
        // Exactly one print is recorded, and it names cart 31.
        assertEquals(1, TestHost.start().data().rows("cartPrints").size());
        assertEquals("31", TestHost.start().data().rows("cartPrints").get(0).get("Cart").getAsString());
    }
}
