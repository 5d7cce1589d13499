/*
 * Drives the item location transfer of menu 36 with the type helper and the StocktakingTest
 * helpers. A source location and an item barcode are typed, then a target location and a quantity.
 * The server's itemLocations rows are read back to check the move. A second test turns on pallets
 * for store 11 and restores the flag in a finally block.
 */
package com.obnotec.comaxphone.ui.inventory.item_location_transfer;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.next;
import static com.obnotec.comaxphone.TestHost.runSync;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.waitView;
import static org.junit.Assert.assertEquals;

/** Menu 36, item location transfer. */
@RunWith(RobolectricTestRunner.class)
public class ItemLocationTransferTest {

    /**
     * Sets the text directly, without key events, so no listener for typed keys runs.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Job 36: more than the location holds is refused; part of the item's stock moves to another location at the stand-in. */
    @Test
    public void itemQuantityMovesToAnotherLocation() throws Exception {
        // The server is kept so that its itemLocations rows can be read after the move.
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        Activity screen = TestHost.openMenuItem(menu, 36);
        waitView(screen, R.id.item_et);
        type(screen, R.id.line_et, "01");
        type(screen, R.id.column_et, "02");
        type(screen, R.id.level_et, "01");
        type(screen, R.id.item_et, "7290000000015");
        next(screen);
        // The target fields appear only after Next accepts the source and the item.
        waitView(screen, R.id.to_line_et);
        type(screen, R.id.to_line_et, "02");
        type(screen, R.id.to_column_et, "01");
        type(screen, R.id.to_level_et, "01");
        type(screen, R.id.to_quantity_et, "30");
        next(screen);
        // The quantity 30 is more than the 24 at the source, so it is refused with the balance
        // message.
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.qty_bigger_then_balance)));
        TestHost.openDialog(d -> true).dismiss();
        // The quantity 10 fits within 24 and is accepted.
        type(screen, R.id.to_quantity_et, "10");
        next(screen);
        TestHost.waitFor(() -> dialogTexts().contains("Item location changed"));
        List<String> held = new ArrayList<>();
        for (JsonObject l : server.data().rows("itemLocations")) {
            if (l.get("Prt").getAsInt() == 1001) {
                // Each row of item 1001 is written as line and column, then its quantity; the
                // level is left out.
                held.add(l.get("SLine").getAsString() + l.get("SColumn").getAsString() + ":" + l.get("CmtInMikum").getAsDouble());
            }
        }
        // The source drops from 24 to 14, the 0701 location keeps 16, and a new 0201 row holds the
        // 10 moved, listed last.
        assertEquals("[0102:14.0, 0701:16.0, 0201:10.0]", held.toString());
    }

    /** A store that works with pallets: a one-character pallet code is told as not found, and the screen stays. */
    @Test
    public void oneCharacterPalletIsNotFound() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject store = server.data().find("stores", "C", "11");
        // Turning on SwStoreWorkWithMishtachim for store 11 makes the screen ask for a pallet.
        server.data().set(store, "SwStoreWorkWithMishtachim", new JsonPrimitive("1"));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runSync();
            Activity screen = TestHost.openMenuItem(menu, 36);
            // The pallet field shows only when the store works with pallets.
            waitView(screen, R.id.mistach_et);
            EditText pallet = screen.findViewById(R.id.mistach_et);
            pallet.setText("7");
            // The Done action starts the lookup, just as the keyboard would.
            pallet.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // The not-found error is set on the field itself rather than in a dialog, so the
            // screen stays open.
            assertEquals("משטח לא נמצא", String.valueOf(pallet.getError()));
        } finally {
            // The flag is set back to "0" whether or not the steps above pass.
            server.data().set(store, "SwStoreWorkWithMishtachim", new JsonPrimitive("0"));
        }
    }
}
