package com.obnotec.comaxphone.ui.marlog.transfer_for_return;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obnotec.comaxphone.TestHost.dialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu id 76: quantities taken from their locations to the returns location. */
@RunWith(RobolectricTestRunner.class)
public class TransferForReturnTest {

    /**
     * Fills the line, column and level fields, with height going to the level field.
     */
    private static void location(Activity screen, String line, String column, String height) {
        ((EditText) screen.findViewById(R.id.line_et)).setText(line);
        ((EditText) screen.findViewById(R.id.column_et)).setText(column);
        ((EditText) screen.findViewById(R.id.level_et)).setText(height);
    }

    /** More than the location holds is refused, a location that is no returns location too; 10 units move to returns. */
    @Test
    public void moveToReturnsLocation() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 76);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("50");
        location(screen, "03", "01", "02");
        // 50 is more than slot 03/01/02 holds, so the move is refused with the low-balance
        // message.
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains("יתרה במיקום קטנה מהכמות"));
        ((EditText) screen.findViewById(R.id.amount_et)).setText("10");
        screen.findViewById(R.id.actionBarNext).performClick();
        // The amount field disappearing shows that the screen has moved past the quantity page.
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        screen.findViewById(R.id.actionBarNext).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        location(screen, "05", "01", "01");
        // 05/01/01 is not a returns location and is refused.
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains("מיקום החזרה לא תקין"));
        location(screen, "90", "01", "01");
        assertTrue(dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()).contains(screen.getString(R.string.transfer_saved)));

        // The source slot is left with 30, which is 40 - 10.
        assertEquals(30.0, TestHost.start().data().find("marlogItemLocations", "C", "2").get("TotCmt").getAsDouble(), 0);
        boolean moved = false;
        for (JsonObject l : TestHost.start().data().rows("marlogItemLocations")) {
            moved |= l.get("SLine").getAsString().equals("90") && l.get("TotCmt").getAsDouble() == 10;
        }
        assertTrue(moved);
    }
}
