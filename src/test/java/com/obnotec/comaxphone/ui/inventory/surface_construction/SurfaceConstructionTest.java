/*
 * Builds a pallet on menu 88 through list dialogs and fields, checks the weight rules and the
 * computed item weight, and then lists and cancels the pallet. choose waits for a showing
 * AlertDialog, clicks one row of its ListView and idles the main looper, so the click's effects
 * run before the next step. The newest builtSurfaces row is kept as one JsonObject. Its Canceled
 * field is read after the delete, so the check needs the server to update that same row object.
 */
package com.obnotec.comaxphone.ui.inventory.surface_construction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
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

/** Menu id 88: build and weigh a pallet at the work station, then find it in the list and cancel it. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceConstructionTest {

    /** Picks a row of the list dialog that is showing. */
    private static void choose(int row) throws Exception {
        // Both the type and isShowing are checked, because a dialog that was closed earlier can
        // still be the latest one.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        // Idling runs the tasks the row click posted, so the next dialog or field is ready.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A negative item weight is refused; the pallet's net weight is kept; the list shows it open and cancels it. */
    @Test
    public void buildWeighListAndCancel() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity subMenu = TestHost.openMenuItem(menu, 88);
        TestHost.tap(subMenu, "בניית משטח חדש");
        Activity screen = TestHost.next(subMenu);
        choose(0); // the station's first group, "חלב ויוגורט"
        TestHost.tap(screen, "יוגורט טבעי 200 גרם");
        choose(0); // carton box, 0.50
        ((EditText) screen.findViewById(R.id.package_qty_et)).setText("24");
        screen.findViewById(R.id.actionBarNext).performClick();
        choose(0); // wooden pallet, 20.00
        EditText weight = screen.findViewById(R.id.weight_et);
        // Worked number: 24 boxes at 0.50 make 12.00, plus a 20.00 pallet, for a tare of 32.00. A
        // gross of 30.000 leaves −2.00, so Next sets an error on the field.
        weight.setText("30.000");
        screen.findViewById(R.id.actionBarNext).performClick();
        assertEquals("משקל שלילי לפריט", String.valueOf(weight.getError()));
        weight.setText("44.000");
        // 44.000 − 12.00 − 20.00 = 12.00. The item weight follows the typed text without another
        // Next.
        assertEquals("12.00", ((TextView) screen.findViewById(R.id.item_weight_tv)).getText().toString());
        // The dialog showing now is remembered, so openDialog waits for a different one after
        // Next.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.actionBarNext).performClick();
        assertTrue(TestHost.visibleTexts(TestHost.openDialog(d -> d != before).getWindow().getDecorView())
                .contains(screen.getString(R.string.the_surface_was_received)));
        // start() is called again here only to reach data().
        List<JsonObject> built = TestHost.start().data().rows("builtSurfaces");
        JsonObject pallet = built.get(built.size() - 1);
        // Cmt holds the net weight shown above, 12.00, not the gross 44.000.
        assertEquals(12.0, pallet.get("Cmt").getAsDouble(), 0);
        assertEquals("1003", pallet.get("PrtC").getAsString());

        TestHost.tap(subMenu, "רשימת משטחים");
        Activity list = TestHost.next(subMenu);
        String barcode = pallet.get("PlastonBarKod").getAsString();
        // The list loads asynchronously, so the new pallet's barcode is waited for before the
        // cancel.
        TestHost.waitFor(() -> TestHost.visibleTexts(list.findViewById(R.id.recycler)).contains(barcode));
        assertTrue(!TestHost.visibleTexts(list.findViewById(R.id.recycler)).contains("10030000990"));
        list.findViewById(R.id.delete_btn).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        View yes = question.findViewById(R.id.ok);
        (yes != null && yes.isShown() ? yes : question.findViewById(R.id.ok_tv)).performClick();
        TestHost.waitFor(() -> !TestHost.visibleTexts(list.findViewById(R.id.recycler)).contains(barcode));
        // Reads the row object fetched before the list opened.
        assertEquals("1", pallet.get("Canceled").getAsString());
    }
}
