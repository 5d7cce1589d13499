/*
 * Covers job 59 in both of its modes: by department, through the row checkboxes, and by product,
 * through the search view. findText walks the view tree to reach a department's row, whose parent
 * holds the checkbox. Printing is checked by looking for the print record the server keeps. The
 * product search checks the no-results alert and a row whose promotion is not a price.
 */
package com.obnotec.comaxphone.ui.items_on_sale;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.ui.products.ProductsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemOnSaleTest {

    /**
     * Depth-first, pre-order search that returns the first TextView whose trimmed text equals text
     * exactly, or null if none does. A longer label that only contains the text does not match.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        // Only ViewGroups are recursed into, and the children are searched in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Job 59: items on sale of chosen departments (not a promotion that ended), one of them sent to the store's printer; an unknown product finds none, a product on a promotion that is no price shows its code. */
    @Test
    public void itemsOnSaleByDepartmentAndPrint() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        // Runs the services that entering the app started, before the screen that reads their data
        // is opened.
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 59);
        View root = screen.getWindow().getDecorView();

        TestHost.tap(screen, "By dep");
        // The department rows load asynchronously, and findText would return null, failing the
        // next line, if they were not shown yet.
        waitForText(screen, "משקאות");
        ((View) findText(root, "משקאות").getParent()).findViewById(R.id.check_box).performClick();
        ((View) findText(root, "ניקיון").getParent()).findViewById(R.id.check_box).performClick();
        // Next sends the two checked departments, drinks and cleaning.
        screen.findViewById(R.id.actionBarNext).performClick();
        waitForText(screen, "משקה קולה 1.5 ליטר");
        List<String> texts = TestHost.visibleTexts(root);
        // the promotion price and the catalogue price; the other departments' promotions are not listed
        assertTrue(texts.toString(), texts.contains("7.90") && texts.contains("8.90"));
        assertFalse(texts.toString(), texts.contains("חלב 3% 1 ליטר"));
        // the cleaning department's "1+1" ended on 30/11/2026
        assertFalse(texts.toString(), texts.contains("נוזל כלים 750 מ\"ל"));

        TestHost.tap(screen, "משקה קולה 1.5 ליטר");
        screen.findViewById(R.id.menu_ib).performClick();
        // the menu's one entry: print in the store
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = TestHost.find(popup.getContentView(), ListView.class);
        // The entry is clicked with the adapter's own view, position and id for row 0, as a real
        // tap would report them.
        entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, entries.getAdapter().getItemId(0));
        // The server holding a print row with PrtC 1006 shows that the request reached it.
        TestHost.waitFor(() -> server.data().find("stickerPrints", "PrtC", "1006") != null);

        // Two back presses, each idled, return to the choice between the two search modes.
        screen.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestHost.tap(screen, "By product");
        SearchView search = screen.findViewById(R.id.search_view);
        // The search view is expanded and given focus before the query, as a user would do before
        // typing.
        search.setIconified(false);
        shadowOf(screen).setCurrentFocus(search.findFocus());
        search.setQuery("9999", true);
        // An unknown product gives an alert rather than an empty list, so the test waits for the
        // alert before reading it.
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No results", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // the milk's promotion is "2 ב-11": the row shows the promotion's code and the catalogue price
        search.setQuery("7290000000015", true);
        waitForText(screen, "חלב 3% 1 ליטר");
        texts = TestHost.visibleTexts(root);
        // 501 is the promotion's code and 6.20 the catalogue price.
        assertTrue(texts.toString(), texts.contains("501") && texts.contains("6.20"));
    }
}
