/*
 * Tests menu 61's search by pallet number, item barcode, or location line, column and height.
 * dialogAfter captures the dialog text for an empty search and for unknown pallet 999. An item
 * barcode must then list its pallet line with its fields. After going back, a location must list
 * exactly one pallet number. idle runs the main looper's pending tasks after going back.
 */
package com.obnotec.comaxphone.ui.inventory.surface_location;

import android.app.Activity;
import android.widget.EditText;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.obnotec.comaxphone.TestHost.dialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu id 61: where the pallets holding an item, a pallet number or a location are, and what they hold. */
@RunWith(RobolectricTestRunner.class)
public class SurfcaseLocationTest {

    /** Nothing typed and an unknown pallet are told; an item's barcode lists its pallet line; a location lists that pallet. */
    @Test
    public void searchPalletsByItemAndLocation() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 61);
        // No field is filled yet, so Next asks for any value.
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains(screen.getString(R.string.enter_any_value)));
        ((EditText) screen.findViewById(R.id.surfcase_et)).setText("999");
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains(screen.getString(R.string.Mishtach_not_found)));

        ((EditText) screen.findViewById(R.id.surfcase_et)).setText("");
        ((EditText) screen.findViewById(R.id.item_et)).setText("7290000000015");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.findViewById(R.id.main_frame)).contains("חלב 3% 1 ליטר"));
        List<String> row = TestHost.visibleTexts(screen.findViewById(R.id.main_frame));
        // containsAll checks only that each text is present, not which field shows it.
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("701", "7290000000015", "40.00", "4", "03/01/02", "12/31/2026")));
        // The other item's name must not show, so the search lists only lines of the scanned item.
        assertTrue(!row.contains("גבינה לבנה 5% 250 גרם"));

        screen.onBackPressed();
        // Back leaves the results, and idling lets that finish before the location fields are
        // filled.
        idle();
        ((EditText) screen.findViewById(R.id.item_et)).setText("");
        ((EditText) screen.findViewById(R.id.location_line_et)).setText("04");
        ((EditText) screen.findViewById(R.id.location_column_et)).setText("01");
        ((EditText) screen.findViewById(R.id.location_height_et)).setText("01");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.findViewById(R.id.main_frame)).contains("703"));
        // Counts texts matching "70" plus one digit, so exactly one pallet number from 700 to 709
        // may be listed.
        assertEquals(1, TestHost.visibleTexts(screen.findViewById(R.id.main_frame)).stream().filter(t -> t.matches("70\\d")).count());
    }

    private static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
