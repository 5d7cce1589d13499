/*
 * Tests menu 71 after menu 67 has put stock into the milk's storage slot, by reusing
 * StorageTest.storeIntoSuggestion. The refill screen takes a line and a column range, lists the
 * items to refill, and then asks for the scanned item and its source location and quantity. The
 * result is read from marlogItemLocations in the server data. Slot C=2 goes from 52 after storing
 * to 36, and picking slot C=1 to 40.
 */
package com.obnotec.comaxphone.ui.marlog.refresh;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.marlog.storage.StorageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpData;

import static com.obnotec.comaxphone.TestHost.dialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu id 71: picking slots of a line refilled from storage. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    /**
     * Menu 67 stores the milk's 12 into its suggested storage slot; a line with nothing to refill is told; the item
     * must be scanned first; 16 units move from that storage slot (52) to picking.
     */
    @Test
    public void refillPickingSlot() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity storage = TestHost.openMenuItem(menu, 67);
        ((SearchView) storage.findViewById(R.id.search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> storage.findViewById(R.id.a_ok_btn) != null);
        // After this step, storage slot C=2 holds 52, the amount the refill draws on below.
        StorageTest.storeIntoSuggestion(storage);
        Activity screen = TestHost.openMenuItem(menu, 71);
        ((EditText) screen.findViewById(R.id.line_et)).setText("07");
        ((EditText) screen.findViewById(R.id.from_column_et)).setText("01");
        ((EditText) screen.findViewById(R.id.till_column_et)).setText("03");
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains("אין פריטים בשורה זו לריענון"));
        ((EditText) screen.findViewById(R.id.line_et)).setText("01");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_btn) != null);
        assertTrue(TestHost.visibleTexts(screen.findViewById(R.id.fragmentContainer)).contains("חלב 3% 1 ליטר"));
        screen.findViewById(R.id.ok_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Next before any item is scanned asks for a scan.
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains(screen.getString(R.string.scan_item)));

        EditText item = screen.findViewById(R.id.item_et);
        item.setText("7290000000015");
        // The editor's done action submits the barcode as a scan.
        item.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.line_et)).setText("01");
        ((EditText) screen.findViewById(R.id.column_et)).setText("02");
        ((EditText) screen.findViewById(R.id.level_et)).setText("01");
        ((EditText) screen.findViewById(R.id.qty_et)).setText("16");
        // Moves 16 units from storage slot 01/02/01 to picking.
        screen.findViewById(R.id.actionBarNext).performClick();
        ErpData data = TestHost.start().data();
        // Picking reaches 40, which is 24 + 16.
        TestHost.waitFor(() -> data.find("marlogItemLocations", "C", "1").get("TotCmt").getAsDouble() == 40);
        // Storage falls from 52 to 36, which is 52 - 16.
        assertEquals(36.0, data.find("marlogItemLocations", "C", "2").get("TotCmt").getAsDouble(), 0);
    }
}
