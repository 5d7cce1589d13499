package com.obnotec.comaxphone.ui.stock_balance;

import android.app.Activity;
import android.view.View;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.api.requests.ServerChooser;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.ui.docs_showcase.DocsShowcaseTest.returnsWhileServerBusy;
import static com.obnotec.comaxphone.ui.products.ProductsTest.waitForText;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockBalanceTest {

    /** Job 33: an item's balance in the store and the company, then its balance in each store. */
    @Test
    public void balanceInStoreAndPerStore() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 33);
        SearchView search = screen.findViewById(R.id.stock_balance_search_view);
        // the user taps the search field: it opens and has the focus
        search.setIconified(false);
        shadowOf(screen).setCurrentFocus(search.findFocus());
        search.setQuery("1006", true);
        waitForText(screen, "משקה קולה 1.5 ליטר");
        List<String> texts = TestHost.visibleTexts(screen.getWindow().getDecorView());
        // in this store 60, in the company's stores 60 + 36 + 600
        assertTrue(texts.toString(), texts.contains("60.00") && texts.contains("696.00"));
        screen.findViewById(R.id.stock_balance_company_ll).performClick();
        waitForText(screen, "סניף צפון");
        texts = TestHost.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("36.00") && texts.contains("מחסן ראשי") && texts.contains("600.00"));
    }

    /** Job 33: an item picked from several matches; the screen answers while its balances are on the way. */
    @Test
    public void balanceOfAnItemPickedFromTheMatches() throws Throwable {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 33);
        SearchView search = screen.findViewById(R.id.stock_balance_search_view);
        search.setIconified(false);
        shadowOf(screen).setCurrentFocus(search.findFocus());
        search.setQuery("1.5 ליטר", true);
        waitForText(screen, "מים מינרליים 1.5 ליטר");
        assertTrue(returnsWhileServerBusy(server, () -> TestHost.tap(screen, "משקה קולה 1.5 ליטר")));
        waitForText(screen, "696.00");
        assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("60.00"));
    }

    /** Job 33 with the server out of reach: the item's balances are not shown as zeros, the search screen stays. */
    @Test
    public void balanceRequestFailureShowsNoZeroBalances() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 33);
        SearchView search = screen.findViewById(R.id.stock_balance_search_view);
        search.setIconified(false);
        shadowOf(screen).setCurrentFocus(search.findFocus());
        int before = ShadowDialog.getShownDialogs().size();
        System.setProperty(ServerChooser.SERVER_URL_SETTING, "http://127.0.0.1:1/");
        try {
            search.setQuery("1006", true);
            // the balance request's wait dialog opened and closed again
            TestHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().skip(before)
                    .anyMatch(d -> d instanceof WaitDialog && !d.isShowing()));
        } finally {
            System.setProperty(ServerChooser.SERVER_URL_SETTING, server.url());
        }
        TestHost.waitFor(() -> true);
        assertNull(screen.findViewById(R.id.stock_balance_company_ll));
    }

    /** Job 33: back from the per-store list returns to the item's details, with the search there again for the next item. */
    @Test
    public void searchShowsAgainAfterBackFromPerStoreList() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 33);
        SearchView search = screen.findViewById(R.id.stock_balance_search_view);
        search.setIconified(false);
        shadowOf(screen).setCurrentFocus(search.findFocus());
        search.setQuery("1006", true);
        waitForText(screen, "696.00");
        screen.findViewById(R.id.stock_balance_company_ll).performClick();
        waitForText(screen, "סניף צפון");
        screen.findViewById(R.id.cancel).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.stock_balance_company_ll) != null);
        assertTrue(search.isShown());
    }
}
