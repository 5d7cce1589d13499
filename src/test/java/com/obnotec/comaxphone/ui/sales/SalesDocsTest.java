package com.obnotec.comaxphone.ui.sales;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.services.sync.BasicSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.JsonObject;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sales documents (menus 34, 35, 41, 50, 86) and the receipt printer. */
@RunWith(RobolectricTestRunner.class)
public class SalesDocsTest {

    /** The system's part: runs the table sync services the app started on the company choice. */
    @SuppressWarnings("unchecked")
    private static void runSync() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (BasicSyncService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<IntentService>) type, intent).create().handleIntent().destroy();
            }
        }
    }

    private Activity open(int id) throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        return TestHost.openMenuItem(menu, id);
    }

    /**
     * Job 34: customer group, customer (credit check), reference, an item by barcode with its
     * quantity, submit; the stand-in keeps the 670 document and, as the customer has an e-mail
     * address, mails it when the app asks.
     */
    @Test
    public void shipmentIsKeptAndMailed() throws Exception {
        ErpServer server = TestHost.start();
        Activity screen = open(34);
        TestHost.tap(screen, "לקוחות קמעונאיים");
        TestHost.tap(screen, "מכולת השכונה");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
        ((EditText) screen.findViewById(R.id.amount_et)).setText("3");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("3.0"));
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null && screen.findViewById(R.id.ok_button).isShown());
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> !server.data().rows("mailOutbox").isEmpty());
        TestHost.waitFor(() -> "E-mail sent".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        JsonObject doc = null;
        for (JsonObject d : server.data().documents()) {
            if (d.get("DocType").getAsString().equals("670")) {
                doc = d;
            }
        }
        assertEquals("301", doc.get("IdxC").getAsString());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("C").getAsLong());
        assertEquals(3.0, line.get("Cmt").getAsDouble(), 0.001);
        JsonObject mail = server.data().rows("mailOutbox").get(0);
        assertEquals("customer301@example.com", mail.get("To").getAsString());
        assertEquals(doc.get("Doc").getAsString(), mail.get("Doc").getAsString());
    }

}
