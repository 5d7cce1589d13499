package com.obnotec.comaxphone.ui.marlog.storage;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpData;

import static com.obnotec.comaxphone.TestHost.dialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Menu id 67 (68 opens the same screen): goods waiting on the receiving floor stored into the item's picking and storage slots. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * An item with nothing to store is told; a wrong location is refused; 12 units move from the
     * floor to the picking slot, and the other 12 to the suggested storage location.
     */
    @Test
    public void storeIntoPickingSlot() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 67);
        SearchView search = screen.findViewById(R.id.search_view);
        assertTrue(dialogAfter(() -> search.setQuery("7290000000022", true)).contains("אין פעולת אחסנה לפריט"));
        search.setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.l_ok_btn) != null);
        assertEquals("12", ((TextView) screen.findViewById(R.id.l_qty_tv)).getText().toString());
        assertEquals("01", ((TextView) screen.findViewById(R.id.l_line_tv)).getText().toString());

        screen.findViewById(R.id.l_ok_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.line_et)).setText("01");
        ((EditText) confirm.findViewById(R.id.column_et)).setText("09");
        ((EditText) confirm.findViewById(R.id.level_et)).setText("01");
        ((EditText) confirm.findViewById(R.id.qty_et)).setText("12");
        String refused = dialogAfter(() -> confirm.findViewById(R.id.ok_btn).performClick());
        assertTrue(refused, refused.contains(screen.getString(R.string.invalid_location)));
        ((EditText) confirm.findViewById(R.id.column_et)).setText("02");
        confirm.findViewById(R.id.ok_btn).performClick();
        TestHost.waitFor(() -> !screen.findViewById(R.id.l_ok_btn).isEnabled());
        ErpData data = TestHost.start().data();
        assertEquals(36.0, data.find("marlogItemLocations", "C", "1").get("TotCmt").getAsDouble(), 0);
        assertEquals(18.0, data.find("marlogItemLocations", "C", "4").get("TotCmt").getAsDouble(), 0);
        assertFalse(confirm.isShowing());

        // the storage half: the item's storage slot is suggested, and the server knows it as a storage location
        storeIntoSuggestion(screen);
        assertEquals(6.0, data.find("marlogItemLocations", "C", "4").get("TotCmt").getAsDouble(), 0);
        assertEquals(52.0, data.find("marlogItemLocations", "C", "2").get("TotCmt").getAsDouble(), 0);
        // the list button offers the store's storage locations, the suggested one among them
        screen.findViewById(R.id.location_list_btn).performClick();
        TestHost.waitFor(() -> TestHost.find(screen.getWindow().getDecorView(), "05") != null && TestHost.find(screen.getWindow().getDecorView(), "03") != null);
    }

    /** After an unknown barcode the item still on screen has no selection behind it: OK tells the user instead of crashing. */
    @Test
    public void okAfterUnknownBarcodeIsRefused() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 67);
        SearchView search = screen.findViewById(R.id.search_view);
        search.setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.a_ok_btn) != null);
        assertTrue(dialogAfter(() -> search.setQuery("1234567", true)).contains(screen.getString(R.string.item_not_exist)));

        screen.findViewById(R.id.a_ok_btn).performClick();
        Dialog storing = TestHost.openDialog(d -> d.findViewById(R.id.qty_et) != null);
        ((EditText) storing.findViewById(R.id.line_et)).setText("03");
        ((EditText) storing.findViewById(R.id.column_et)).setText("01");
        ((EditText) storing.findViewById(R.id.level_et)).setText("02");
        ((EditText) storing.findViewById(R.id.qty_et)).setText("1");
        String refused = dialogAfter(() -> storing.findViewById(R.id.ok_btn).performClick());
        assertTrue(refused, refused.contains(screen.getString(R.string.item_not_exist)));
    }

    /** The storage pane suggests the milk's storage slot 03/01/02; the 12 units that don't fit in picking go there. */
    public static void storeIntoSuggestion(Activity screen) throws Exception {
        assertEquals("03", ((TextView) screen.findViewById(R.id.a_line_tv)).getText().toString());
        assertEquals("12", ((TextView) screen.findViewById(R.id.a_qty_tv)).getText().toString());
        screen.findViewById(R.id.a_ok_btn).performClick();
        Dialog storing = TestHost.openDialog(d -> d.findViewById(R.id.qty_et) != null);
        ((EditText) storing.findViewById(R.id.line_et)).setText("03");
        ((EditText) storing.findViewById(R.id.column_et)).setText("01");
        ((EditText) storing.findViewById(R.id.level_et)).setText("02");
        ((EditText) storing.findViewById(R.id.qty_et)).setText("12");
        storing.findViewById(R.id.ok_btn).performClick();
        TestHost.waitFor(() -> !screen.findViewById(R.id.a_ok_btn).isEnabled());
    }
}
