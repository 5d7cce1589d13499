package com.obnotec.comaxphone.ui.inventory;

import android.app.Activity;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Menu 57: transfer of packages of the open orders between two stores. */
@RunWith(RobolectricTestRunner.class)
public class TransferPackTest {

    @Test
    public void transfersScannedPackage() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 57);

        TestHost.tap(screen, "מחסן ראשי");
        // the open orders to this store have come when the orders field is emptied
        TestHost.waitFor(() -> screen.findViewById(R.id.byOrdersSelected) != null
                && ((TextView) screen.findViewById(R.id.byOrdersSelected)).getText().length() == 0);
        screen.findViewById(R.id.actionBarNext).performClick();

        // the packages of the open order to this store; a barcode that is none of them is refused
        SearchView search = screen.findViewById(R.id.search_view);
        TestHost.waitFor(search::isShown);
        search.setQuery("9999", true);
        TestHost.openDialog(d -> true).dismiss();
        search.setQuery("7001", true);
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7001"));
        screen.findViewById(R.id.actionBarNext).performClick();   // differences: 1 of 12, and package 7002 not taken
        screen.findViewById(R.id.actionBarNext).performClick();   // the summary
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
        screen.findViewById(R.id.actionBarNext).performClick();   // submit

        TestHost.waitFor(() -> {
            for (JsonObject d : data.documents()) {
                if (d.has("ToStore") && d.get("ToStore").getAsString().equals("13")) {
                    return true;
                }
            }
            return false;
        });
        JsonObject doc = data.documents().get(data.documents().size() - 1);
        assertEquals("11", doc.get("FromStore").getAsString());
        JsonObject line = doc.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals(7001, line.get("ChavilaC").getAsLong());
        assertEquals(1, line.get("Cmt").getAsInt());
        assertEquals(1, doc.getAsJsonArray("Lines").size());
        // the package is no longer open in its order
        assertTrue(data.rows("packageOrders").get(0).getAsJsonArray("Packages").get(0).getAsJsonObject().has("MlayDocC"));
    }

    /** Menu 57 on a device with no notification sound: OK on the refusal of a barcode that is none of the packages closes it. */
    @Test
    public void refusalClosesOnOkWithoutNotificationSound() throws Exception {
        Activity screen = openPackagesToMainStore();
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("9999", true);
        TestHost.tapInDialog("OK");
        assertFalse(TestHost.dialogTexts().contains("No package in the selected order"));
    }

    /** Logs in, opens 57 to the main store and goes on to its packages. */
    private static Activity openPackagesToMainStore() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 57);
        TestHost.tap(screen, "מחסן ראשי");
        TestHost.waitFor(() -> screen.findViewById(R.id.byOrdersSelected) != null
                && ((TextView) screen.findViewById(R.id.byOrdersSelected)).getText().length() == 0);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(screen.findViewById(R.id.search_view)::isShown);
        return screen;
    }
}
