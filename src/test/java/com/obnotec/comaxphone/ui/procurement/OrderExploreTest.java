package com.obnotec.comaxphone.ui.procurement;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderExploreTest {
    @Test
    public void explore() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        java.lang.reflect.Method m = RefundExploreTest.class.getDeclaredMethod("runStartedServices");
        m.setAccessible(true);
        m.invoke(null);
        Activity first = TestHost.openMenuItem(menu, 31);
        ((SearchView) first.findViewById(R.id.supplier_invoice_search_view)).setQuery("1", true);
        Activity screen = TestHost.next(first);
        System.out.println("O1 " + screen.getClass().getSimpleName() + TestHost.visibleTexts(screen.getWindow().getDecorView()) + RefundExploreTest.dlg());
        ((EditText) screen.findViewById(R.id.ref_number_et)).setText("7301");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        System.out.println("O2 " + TestHost.visibleTexts(screen.getWindow().getDecorView()) + RefundExploreTest.dlg());
        TestHost.tap(screen, "1 - סניף מרכז");
        System.out.println("O3 " + TestHost.visibleTexts(screen.getWindow().getDecorView()) + RefundExploreTest.dlg());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
        TestHost.waitFor(() -> true);
        System.out.println("O4 " + TestHost.visibleTexts(screen.getWindow().getDecorView()) + RefundExploreTest.dlg());
    }
}
