/*
 * Checks the reset locations screen of menu 64 against the server's itemLocations rows. The enter
 * helper submits a location by pressing Done on the level field, with no Next. An unknown
 * location, 09/09/09, must raise location_not_exist. The known location 01/02/01 is accepted,
 * which clears the fields. The delete button and OK then empty it on the server.
 */
package com.obnotec.comaxphone.ui.inventory.reset_locations;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static org.junit.Assert.assertEquals;

/** Menu 64, reset locations. */
@RunWith(RobolectricTestRunner.class)
public class ResetLocationsTest {

    /** Types a location and presses Done on the keyboard. */
    private static void enter(Activity screen, String line, String column, String level) throws Exception {
        ((EditText) screen.findViewById(R.id.location_line_et)).setText(line);
        ((EditText) screen.findViewById(R.id.location_column_et)).setText(column);
        EditText levelField = screen.findViewById(R.id.location_height_et);
        levelField.setText(level);
        // Calling onEditorAction with IME_ACTION_DONE acts as the keyboard's Done key, which is
        // what starts the lookup.
        levelField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestHost.waitFor(() -> true);
    }

    /** Job 64: a location the store lacks is refused; a known one is listed and emptied at the stand-in. */
    @Test
    public void locationIsEmptied() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 64);
        enter(screen, "09", "09", "09");
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.location_not_exist)));
        // Dismisses whichever dialog is open so the second location can be typed.
        TestHost.openDialog(d -> true).dismiss();
        enter(screen, "01", "02", "01");
        // An empty line field shows that the known location was accepted and the entry fields were
        // reset.
        TestHost.waitFor(() -> ((EditText) screen.findViewById(R.id.location_line_et)).getText().length() == 0);
        screen.findViewById(R.id.delete_items_location_btn).performClick();
        tapInDialog("OK");
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.items_delete)));
        // Counts the remaining rows whose line is 01 and column is 02, at any level. After the
        // delete, none must be left.
        int left = 0;
        for (JsonObject l : server.data().rows("itemLocations")) {
            left += l.get("SLine").getAsString().equals("01") && l.get("SColumn").getAsString().equals("02") ? 1 : 0;
        }
        assertEquals(0, left);
    }
}
