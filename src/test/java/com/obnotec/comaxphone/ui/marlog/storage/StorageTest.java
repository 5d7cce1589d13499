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

/** Menu id 67 (68 opens the same screen): goods waiting on the receiving floor stored into the item's picking slot. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * An item with nothing to store is told; a wrong location is refused; 12 units move from the
     * floor to the picking slot, and the other 12 to a storage location chosen from the list.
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

        // the storage half: the store's storage locations, one chosen; the server knows it as a storage location
        screen.findViewById(R.id.location_list_btn).performClick();
        TestHost.tap(screen, "08");
        TestHost.waitFor(() -> screen.findViewById(R.id.a_line_tv) != null && "08".equals(((TextView) screen.findViewById(R.id.a_line_tv)).getText().toString()));
        assertEquals("12", ((TextView) screen.findViewById(R.id.a_qty_tv)).getText().toString());
        screen.findViewById(R.id.a_ok_btn).performClick();
        Dialog storing = TestHost.openDialog(d -> d.findViewById(R.id.qty_et) != null);
        ((EditText) storing.findViewById(R.id.line_et)).setText("08");
        ((EditText) storing.findViewById(R.id.column_et)).setText("01");
        ((EditText) storing.findViewById(R.id.level_et)).setText("01");
        ((EditText) storing.findViewById(R.id.qty_et)).setText("12");
        storing.findViewById(R.id.ok_btn).performClick();
        TestHost.waitFor(() -> !screen.findViewById(R.id.a_ok_btn).isEnabled());
        assertEquals(6.0, data.find("marlogItemLocations", "C", "4").get("TotCmt").getAsDouble(), 0);
        double stored = 0;
        for (com.google.gson.JsonObject l : data.rows("marlogItemLocations")) {
            stored += l.get("Prt").getAsString().equals("1001") && l.get("SLine").getAsString().equals("08") ? l.get("TotCmt").getAsDouble() : 0;
        }
        assertEquals(12.0, stored, 0);
    }
}
