/*
 * Drives menu item 84 through three pages: the header (destination store and reference number),
 * plaston scanning, and a submit page where the scanned item is put on a pallet. dialogText reads
 * a new dialog's texts and then dismisses it, so it does not cover the screen for the next step.
 * The last and shown captures make each later check read only a dialog opened after them. At the
 * end, the new ERP document is checked for its type, its work-order lines, its table rows and its
 * destination store.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_to_freezing;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu id 84: scanned packages (plastons) onto pallets, sent as a transfer to the freezing store. */
@RunWith(RobolectricTestRunner.class)
public class TransferToFreezingTest {

    /**
     * The predicate skips previous, or accepts any dialog when previous is null, and the dialog is
     * dismissed once its text has been read.
     */
    private static String dialogText(Dialog previous) throws Exception {
        Dialog dialog = TestHost.openDialog(d -> d != previous);
        String text = String.join(" ", TestHost.visibleTexts(dialog.getWindow().getDecorView()));
        dialog.dismiss();
        return text;
    }

    /** Unknown and repeated plastons are refused; two of one item go onto one wooden pallet and the transfer is kept. */
    @Test
    public void packagesOntoPalletAndSubmit() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 84);
        // the only store that works with pallets is chosen at once
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
        assertEquals("4 - מחסן קירור", ((TextView) screen.findViewById(R.id.to_store_tv)).getText().toString());
        ((EditText) screen.findViewById(R.id.ref_number_et)).setText("555");
        screen.findViewById(R.id.actionBarNext).performClick();
        // Idling the main looper runs the page change queued by Next before the search view is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        SearchView search = screen.findViewById(R.id.search_view);
        search.setQuery("999990000001", true);
        assertTrue(dialogText(null).contains("לא נמצא פלסטון 999990000001"));
        Dialog last = ShadowDialog.getLatestDialog();
        search.setQuery("100100000001", true);
        // The item's name appearing on screen is the sign that the first plaston was accepted.
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("חלב 3% 1 ליטר"));
        search.setQuery("100100000001", true);
        assertTrue(dialogText(last).contains("ברקוד זה כבר נסרק"));
        search.setQuery("100100000002", true);
        // The second plaston is confirmed through the local item table's row count rather than
        // through a dialog.
        TestHost.waitFor(() -> com.obnotec.comaxphone.database.datasource.TransferToFreezingCertificateItemDataSource.getInstance().count() == 2);
        Dialog shown = ShadowDialog.getLatestDialog();

        screen.findViewById(R.id.actionBarNext).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pallet types are loaded into a static list, and the type dialog below can be opened
        // only once both have arrived.
        TestHost.waitFor(() -> TransferToFreezingSubmitFragment.surfaceTypeStrList.size() == 2);
        screen.findViewById(R.id.package_btn).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 picks the first pallet type offered.
        types.getListView().performItemClick(null, 0, 0);
        // Idling for 200 ms lets delayed posts run, so the quantity field is read only after it
        // has been filled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("20.00", ((EditText) screen.findViewById(R.id.qty_et)).getText().toString());
        ((TextView) screen.findViewById(R.id.date_tokef_tv)).setText("31/12/2099");
        screen.findViewById(R.id.add_item_to_package_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The document count taken before sending is the index the new document will take.
        List<JsonObject> before = TestHost.start().data().documents();
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.start().data().documents().size() == before.size() + 1);
        JsonObject doc = TestHost.start().data().documents().get(before.size());
        assertEquals("470", doc.get("DocType").getAsString());
        // Both scanned plastons' work-order lines are sent as one comma-joined list.
        assertEquals("901,902", doc.get("WorkOrder_LineC_List").getAsString());
        // the pallet's header row (its type's item, quantity 1), then the item with all 20 units
        assertEquals("[1099, 1001]", "[" + doc.getAsJsonObject("Data").getAsJsonArray("Table").get(0).getAsJsonObject().get("C")
                + ", " + doc.getAsJsonObject("Data").getAsJsonArray("Table").get(1).getAsJsonObject().get("C") + "]");
        assertEquals(20.0, doc.getAsJsonObject("Data").getAsJsonArray("Table").get(1).getAsJsonObject().get("Cmt").getAsDouble(), 0);
        // The store shown as 4 is sent by its code 14.
        assertEquals("14", doc.getAsJsonObject("Data").getAsJsonObject("Params").get("ToStoreC").getAsString());
        assertTrue(dialogText(shown).contains(screen.getString(R.string.update_success)));
    }
}
