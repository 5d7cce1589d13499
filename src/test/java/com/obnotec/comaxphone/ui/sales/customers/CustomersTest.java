package com.obnotec.comaxphone.ui.sales.customers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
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
        // twelve months and the total, each after a divider, then the sum
        assertEquals(28, ((TableLayout) screen.findViewById(R.id.table)).getChildCount());

        screen.findViewById(R.id.new_invoice).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(root).contains("1,370.5"));
        texts = TestHost.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("מכולת השכונה"));
        System.out.println("PROBE " + texts);
    }
}
