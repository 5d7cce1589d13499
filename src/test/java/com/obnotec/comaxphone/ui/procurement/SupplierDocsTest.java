package com.obnotec.comaxphone.ui.procurement;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupplierDocsTest {

    /** Runs the started background services (the sync chain) as the system would. */
    private static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (!IntentService.class.isAssignableFrom(type)) continue;
            IntentService service = (IntentService) Robolectric.buildService(type.asSubclass(IntentService.class), intent).create().get();
            Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(service, intent);
        }
    }

    @Test
    public void explore() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 31);
        TestHost.waitFor(() -> true);
        System.out.println("SCREEN " + screen.getClass() + " " + TestHost.visibleTexts(screen.getWindow().getDecorView()));
        SearchView sv = screen.findViewById(R.id.supplier_invoice_search_view);
        sv.setQuery("1", true);
        TestHost.waitFor(() -> true);
        System.out.println("SCREEN2 " + TestHost.visibleTexts(screen.getWindow().getDecorView()));
        ((android.widget.EditText) screen.findViewById(R.id.sup_invoice_ref_number_et)).setText("9101");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.sup_invoice_ref_number_et) == null);
        System.out.println("SCREEN3 " + TestHost.visibleTexts(screen.getWindow().getDecorView()));
        sv.setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        System.out.println("SCREEN4 " + TestHost.visibleTexts(screen.getWindow().getDecorView()));
        ((android.widget.EditText) screen.findViewById(R.id.amount_et)).setText("12");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        System.out.println("SCREEN5 " + TestHost.visibleTexts(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
        System.out.println("SCREEN6 " + TestHost.visibleTexts(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> !TestHost.start().data().documents().isEmpty());
        TestHost.waitFor(() -> true);
        System.out.println("DOCS " + TestHost.start().data().documents());
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + (dlg == null ? null : TestHost.visibleTexts(dlg.getWindow().getDecorView())));
    }
}
