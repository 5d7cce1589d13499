package com.obnotec.comaxphone.ui.inventory;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import erpstub.ErpData;

import static com.obnotec.comaxphone.ui.inventory.TransferApprovalTest.transfer;
import static org.junit.Assert.assertEquals;

/** Menu 46: the transfer certificate between stores; the company's SwBegin416 chooses the plain screen or the one from an order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferTest {

    private static JsonObject lastDoc(ErpData data, String docType) {
        JsonObject last = null;
        for (JsonObject d : data.documents()) {
            if (d.get("DocType").getAsString().equals(docType)) {
                last = d;
            }
        }
        return last;
    }

    private static void dump(Activity a, String label) {
        System.out.println("DBG " + label + " " + TestHost.visibleTexts(a.getWindow().getDecorView()));
    }

    /** SwBegin416 "0": target store, an item by barcode with its quantity, submit; the target store then has it to approve. */
    @Test
    public void plainTransferReachesTargetStore() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TransferApprovalTest.runSync();
        Activity screen = TestHost.openMenuItem(menu, 46);
        assertEquals("TransferActivity", screen.getClass().getSimpleName());
        TestHost.tap(screen, "סניף צפון");
        screen.findViewById(R.id.actionBarNext).performClick();

        SearchView search = screen.findViewById(R.id.search_view);
        TestHost.waitFor(search::isShown);
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(search);
        search.setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("6");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
        screen.findViewById(R.id.ok_button).performClick();

        TestHost.waitFor(() -> lastDoc(data, "470") != null);
        JsonObject doc = lastDoc(data, "470");
        assertEquals("11", doc.get("Store").getAsString());
        assertEquals("12", doc.get("StoreNegdi").getAsString());
        JsonObject line = doc.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals(1001, line.get("Prt").getAsLong());
        assertEquals(6.0, line.get("Cmt").getAsDouble(), 0.001);
        // the transfer now waits at the target store for its approval
        JsonObject incoming = transfer(data, doc.get("MlayDocC").getAsString());
        assertEquals("12", incoming.get("ToStore").getAsString());
    }
}
