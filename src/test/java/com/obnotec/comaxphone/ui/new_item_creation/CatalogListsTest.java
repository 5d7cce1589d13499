package com.obnotec.comaxphone.ui.new_item_creation;

import android.app.Activity;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obnotec.comaxphone.ui.inventory.SavedDocListsTest.rowWith;
import static com.obnotec.comaxphone.TestHost.runStartedServices;

/** The catalog lists: the new item's selectors (NewItemCreationSelectorAdapter) and the items found (ItemListFragment). */
@RunWith(RobolectricTestRunner.class)
public class CatalogListsTest {

    /** Menu 37: the supplier and department lists; the row tapped fills the form's field. */
    @Test
    public void selectorRowFillsTheForm() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 37);
        TestHost.waitFor(() -> screen.findViewById(R.id.main_supplier_tv) != null);
        screen.findViewById(R.id.main_supplier_tv).performClick();
        TestHost.tap(screen, rowWith(screen, "מאפיית הדגמה"));
        TestHost.waitFor(() -> screen.findViewById(R.id.main_supplier_tv) != null
                && ((TextView) screen.findViewById(R.id.main_supplier_tv)).getText().toString().contains("מאפיית הדגמה"));
        screen.findViewById(R.id.department_tv).performClick();
        TestHost.tap(screen, rowWith(screen, "מזון"));
        TestHost.waitFor(() -> screen.findViewById(R.id.department_tv) != null
                && ((TextView) screen.findViewById(R.id.department_tv)).getText().toString().contains("מזון"));
    }

    /** Menu 33 (ItemListFragment): a word several item names share lists them; the row tapped shows that item's balance. */
    @Test
    public void itemListRowShowsItsBalance() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 33);
        android.widget.SearchView search = screen.findViewById(R.id.stock_balance_search_view);
        search.setIconified(false);
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(search.findFocus());
        search.setQuery("ליטר", true);
        rowWith(screen, "חלב 3%");
        TestHost.tap(screen, rowWith(screen, "משקה קולה"));
        // its balance in this store (StockBalanceTest: 60 of it here), the other items gone
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("60.00")
                && !TestHost.visibleTexts(screen.getWindow().getDecorView()).toString().contains("חלב 3%"));
    }
}
