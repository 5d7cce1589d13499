package com.obnotec.comaxphone.ui.inventory;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.products.ProductsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static org.junit.Assert.assertFalse;

/** Inventory lists: the saved documents of menus 46 and 38 taken up again, a transfer's causes, a scanned package, the stocktakers. */
@RunWith(RobolectricTestRunner.class)
public class SavedDocListsTest {

    /** Menu 46 (TransferDocListFragment): target store chosen, a line with its cause, left; on the next visit the list's row reopens it at its items. */
    @Test
    public void transferLeftIsListedAndReopened() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 46);
        TestHost.tap(screen, "סניף צפון");
        screen.findViewById(R.id.actionBarNext).performClick();
        android.widget.SearchView search = screen.findViewById(R.id.search_view);
        TestHost.waitFor(search::isShown);
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(search);
        search.setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("6");
        // the cause list (TransferCauseSelectorAdapter): the row tapped is the line's cause, and the line is taken
        screen.findViewById(R.id.item_cause_tv).performClick();
        TestHost.tap(screen, rowWith(screen, "השלמת מלאי"));
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        screen.finish();

        Activity again = TestHost.openMenuItem(menu, 46);
        tapInDialog("OK");
        TestHost.waitFor(() -> !again.findViewById(R.id.search_view).isShown());
        String row = rowWith(again, "סניף צפון");
        TestHost.tap(again, row);
        TestHost.waitFor(() -> again.findViewById(R.id.search_view).isShown());
        assertFalse(TestHost.visibleTexts(again.getWindow().getDecorView()).contains(row));
        ProductsTest.waitForText(again, "7290000000015");
    }

    /** Menu 38 (InternalOrderDocListFragment): store and reference typed, left; the list's row reopens it at its items. */
    @Test
    public void internalOrderLeftIsListedAndReopened() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 38);
        TestHost.waitFor(() -> screen.findViewById(R.id.to_store_tv) != null);
        screen.findViewById(R.id.to_store_tv).performClick();
        TestHost.tap(screen, "סניף צפון");
        ((EditText) screen.findViewById(R.id.reference_et)).setText("3802");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.search_view).isShown());
        screen.finish();

        Activity again = TestHost.openMenuItem(menu, 38);
        tapInDialog("OK");
        TestHost.tap(again, "3802");
        TestHost.waitFor(() -> again.findViewById(R.id.search_view).isShown()
                && !TestHost.visibleTexts(again.getWindow().getDecorView()).contains("3802"));
    }

    /** Menu 57 (TransferPackItemSelectionFragment, TransferPackItemDataFragment): a scanned package's row offers its update, whose screen takes the amount. */
    @Test
    public void scannedPackageRowOpensItsAmount() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 57);
        TestHost.tap(screen, "מחסן ראשי");
        TestHost.waitFor(() -> screen.findViewById(R.id.to_store_tv) != null);
        screen.findViewById(R.id.actionBarNext).performClick();
        android.widget.SearchView search = screen.findViewById(R.id.search_view);
        TestHost.waitFor(search::isShown);
        search.setQuery("7001", true);
        TestHost.tap(screen, "7001");
        TestHost.dialogTap(R.id.update);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
    }

    /** Menu 47 (StocktakerSelectorAdapter): the stocktakers list; the row tapped is the count's stocktaker. */
    @Test
    public void stocktakerRowIsTaken() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 47);
        TestHost.waitFor(() -> screen.findViewById(R.id.stocktaker_tv) != null && screen.findViewById(R.id.stocktaker_tv).isShown());
        screen.findViewById(R.id.stocktaker_tv).performClick();
        TestHost.tap(screen, rowWith(screen, "צוות ספירה ב"));
        TestHost.waitFor(() -> screen.findViewById(R.id.stocktaker_tv) != null && screen.findViewById(R.id.stocktaker_tv).isShown()
                && ((TextView) screen.findViewById(R.id.stocktaker_tv)).getText().toString().contains("צוות ספירה ב"));
    }

    /** The text of the first visible label on the screen that contains the part. */
    public static String rowWith(Activity screen, String part) throws Exception {
        try {
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).toString().contains(part));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + part + "\" in " + TestHost.visibleTexts(screen.getWindow().getDecorView()));
        }
        for (String t : TestHost.visibleTexts(screen.getWindow().getDecorView())) {
            if (t.contains(part)) {
                return t;
            }
        }
        return null;
    }
}
