package com.obnotec.comaxphone.ui.sales.customers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    /** Job 5: the customer list, a customer's details with the debts table and chart, then the open invoices. */
    @Test
    public void customerDetailsDebtsAndInvoices() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 5);
        View root = screen.getWindow().getDecorView();
        TestHost.tap(screen, "מכולת השכונה");
        TestHost.waitFor(() -> ((LinearLayout) screen.findViewById(R.id.graphDateDoc)).getChildCount() == 1);
        List<String> texts = TestHost.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("03-6000301"));
        assertTrue(texts.toString(), texts.contains("הרצל תל אביב"));
        assertTrue(texts.toString(), texts.contains("לקוחות קמעונאיים"));
        assertEquals("שוטף + 60", ((TextView) screen.findViewById(R.id.conditionPaymentValue)).getText().toString());
        // the months of this year and the total, each after a divider, then the sum
        assertTrue(((TableLayout) screen.findViewById(R.id.table)).getChildCount() >= 28);

        screen.findViewById(R.id.new_invoice).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(root).contains("1,370.5"));
        texts = TestHost.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("מכולת השכונה"));
        // the customer's open invoices, oldest first
        assertTrue(texts.toString(), texts.contains("12/01/2026") && texts.contains("600 / 5101") && texts.contains("1,250"));
    }

    /** Job 5: the debts table shows its rows, the total sum among them. */
    @Test
    public void debtsTableShowsTheSumRow() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 5);
        TestHost.tap(screen, "מכולת השכונה");
        TestHost.waitFor(() -> ((LinearLayout) screen.findViewById(R.id.graphDateDoc)).getChildCount() == 1);
        List<String> texts = TestHost.visibleTexts(screen.findViewById(R.id.table));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.all_sum)));
    }

    /** The search keeps to the company's customers; the details step to the next customer by code. */
    @Test
    public void searchAndNextCustomer() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 5);
        View root = screen.getWindow().getDecorView();
        TestHost.waitFor(() -> TestHost.visibleTexts(root).contains("מכולת השכונה"));
        SearchView search = screen.findViewById(R.id.searchView);
        search.setIconified(false);
        search.setQuery("חיפה", true);
        TestHost.waitFor(() -> !TestHost.visibleTexts(root).contains("מכולת השכונה"));
        List<String> texts = TestHost.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("מסעדת הים"));
        // the other company's customer in the same city is not listed
        assertFalse(texts.toString(), texts.contains("לקוח חברת בת"));

        TestHost.tap(screen, "מסעדת הים");
        TestHost.waitFor(() -> TestHost.visibleTexts(root).contains("03-6000302"));
        screen.findViewById(R.id.prev_next_next_btn).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(root).contains("03-6000303"));
        assertTrue(TestHost.visibleTexts(root).contains("קיוסק התחנה"));
    }
}
