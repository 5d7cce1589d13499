/*
 * Drives the item-location screen for menu ids 69 and 70 and checks each step's dialog text. open
 * logs in, syncs, opens the menu item, searches a barcode and types the three slot fields.
 * dialogAfter runs one action and returns the text of the dialog that action raised. Each test
 * first tries a slot that must be refused, then one that is accepted, and finally reads the stub
 * server's marlogItemLocations rows to confirm the change reached them.
 */
package com.obnotec.comaxphone.ui.marlog.update_item_location;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu ids 69 and 70: an item's picking or storage slot set in the logistics centre. */
@RunWith(RobolectricTestRunner.class)
public class UpdateItemLocationTest {

    /**
     * The newest dialog is captured before the action so that openDialog waits for a different
     * one; without this snapshot a dialog left from an earlier step would be returned at once.
     */
    private static String dialogAfter(Runnable action) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        Dialog dialog = TestHost.openDialog(d -> d != before);
        String text = String.join(" ", TestHost.visibleTexts(dialog.getWindow().getDecorView()));
        // An UpdateItemLocationDialog is left open because the caller still ticks its checkbox and
        // presses its ok button through getLatestDialog; plain message dialogs are dismissed so
        // they do not stack up.
        if (!(dialog instanceof UpdateItemLocationDialog)) {
            dialog.dismiss();
        }
        return text;
    }

    /**
     * Logs in as the demo user at the first store, then submits barcode as the search query, and
     * waits for the item panel before typing, so the slot values go into a screen that already
     * shows the item.
     */
    private static Activity open(int id, String barcode, String line, String column, String height) throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, id);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(barcode, true);
        TestHost.waitFor(() -> screen.findViewById(R.id.item_data_ll).isShown());
        ((EditText) screen.findViewById(R.id.line_et)).setText(line);
        ((EditText) screen.findViewById(R.id.column_et)).setText(column);
        ((EditText) screen.findViewById(R.id.level_et)).setText(height);
        return screen;
    }

    /** 69: the item's picking slot already exists, so the user chooses it and it moves to the new slot. */
    @Test
    public void pickingSlotMovesTheChosenOne() throws Exception {
        Activity screen = open(69, "7290000000015", "09", "09", "09");
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains(screen.getString(R.string.location_not_exist)));
        ((EditText) screen.findViewById(R.id.column_et)).setText("03");
        ((EditText) screen.findViewById(R.id.line_et)).setText("01");
        ((EditText) screen.findViewById(R.id.level_et)).setText("01");
        // The chooser text must name the milk item and hold 02; the test then ticks location_cb in
        // that still-open dialog and presses its ok button.
        String choice = dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick());
        assertTrue(choice, choice.contains("חלב 3% 1 ליטר") && choice.contains("02"));
        Dialog list = ShadowDialog.getLatestDialog();
        ((CheckBox) list.findViewById(R.id.location_cb)).setChecked(true);
        assertTrue(dialogAfter(() -> list.findViewById(R.id.ok_btn).performClick()).contains("עדכון מיקום ליקוט בוצע בהצלחה"));
        ErpData data = TestHost.start().data();
        assertEquals("03", data.find("marlogItemLocations", "C", "1").get("SColumn").getAsString());
        assertEquals("03", data.find("marlogItemLocations", "C", "2").get("SLine").getAsString());
    }

    /** 70: an unknown item is told, a slot of the wrong kind refused, a first storage slot added. */
    @Test
    public void storageSlotAdded() throws Exception {
        Activity screen = open(70, "7290000000060", "01", "02", "01");
        // The query 123 matches no item and raises item_not_exist; the real barcode is searched
        // again and its panel awaited, so the slot checks run against that item.
        assertTrue(dialogAfter(() -> ((SearchView) screen.findViewById(R.id.search_view)).setQuery("123", true))
                .contains(screen.getString(R.string.item_not_exist)));
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("7290000000060", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.item_data_ll).isShown());
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains(screen.getString(R.string.invalid_location)));
        ((EditText) screen.findViewById(R.id.line_et)).setText("05");
        ((EditText) screen.findViewById(R.id.column_et)).setText("01");
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains("עדכון מיקום אחסנה בוצע בהצלחה"));
        boolean added = false;
        for (com.google.gson.JsonObject l : TestHost.start().data().rows("marlogItemLocations")) {
            added |= l.get("Prt").getAsString().equals("1006") && l.get("SLine").getAsString().equals("05")
                    && l.get("SugMikum").getAsInt() == 4;
        }
        assertTrue(added);
    }
}
