/*
 * Drives the cart transfer of menu 75: a source cart, a target cart and a return date are typed,
 * and Next loads the source cart's packages for that date. After each package is scanned in the
 * search view, Next moves them. The test then reads both carts from the ERP server's data to check
 * that the package left one cart and joined the other.
 */
package com.obnotec.comaxphone.ui.inventory.carts_transfer;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpData;

import static com.obnotec.comaxphone.TestHost.dialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu id 75: a cart's packages scanned, then moved into another cart. */
@RunWith(RobolectricTestRunner.class)
public class CartsTransferTest {

    /** A date with no packages is refused; after the one package is scanned, cart 32 moves into cart 33. */
    @Test
    public void moveCartIntoAnother() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 75);
        ((EditText) screen.findViewById(R.id.from_cart_id_et)).setText("32");
        ((EditText) screen.findViewById(R.id.to_cart_id_et)).setText("33");
        ((TextView) screen.findViewById(R.id.return_date_tv)).setText("21/12/2026");
        // No packages exist for cart 32 on this date, so Next is refused and the scan screen never
        // opens.
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains("אין חבילות בעגלה זו"));
        ((TextView) screen.findViewById(R.id.return_date_tv)).setText("20/12/2026");
        // With the other date, the same two carts are accepted.
        screen.findViewById(R.id.actionBarNext).performClick();
        SearchView search = screen.findViewById(R.id.search_view);
        TestHost.waitFor(search::isShown);
        search.setQuery("880010", true);
        // Cart 32 has the single package 880010 on this date, so scanning it is enough for the
        // move to succeed, and the message names target cart 33.
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains("חבילות הועברו בהצלחה לעגלה מס 33"));

        ErpData data = TestHost.start().data();
        // The source cart's Packages array is empty after the move, so its JSON text is "[]".
        assertEquals("[]", data.find("carts", "Cart", "32").get("Packages").toString());
        // The moved package is now the first entry of cart 33, matched by its BarKod.
        assertEquals("880010", data.find("carts", "Cart", "33").getAsJsonArray("Packages").get(0).getAsJsonObject().get("BarKod").getAsString());
    }
}
