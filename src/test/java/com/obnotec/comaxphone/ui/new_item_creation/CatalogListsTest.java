package com.obnotec.comaxphone.ui.new_item_creation;

import android.app.Activity;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obnotec.comaxphone.ui.inventory.SavedDocListsTest.rowWith;
import static com.obnotec.comaxphone.ui.products.ProductsTest.runStartedServices;

/** Menu 37: the new item's selector lists (NewItemCreationSelectorAdapter). */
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
}
