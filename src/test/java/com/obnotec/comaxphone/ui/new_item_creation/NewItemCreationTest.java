/*
 * Exercises new-item creation (menu 37) against the stub server. fill types the five form fields
 * and lastAlert returns the latest alert's message, or null when there is none. The test submits
 * three times in order: an empty name refused on the device, a barcode already in the seed refused
 * by the barcode check, and a new barcode whose item row is then read back from the server's items
 * table. ShadowAlertDialog.reset after the first step makes lastAlert return null until the
 * barcode check answers, so waitFor can tell the new alert from the old one.
 */
package com.obnotec.comaxphone.ui.new_item_creation;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewItemCreationTest {

    /**
     * Sets the fields in this order: barcode, item code, name, buy price, sell price; every call
     * overwrites all five, so no value from a previous try is left behind.
     */
    private static void fill(Activity screen, String barcode, String kod, String name, String buy, String sell) {
        ((EditText) screen.findViewById(R.id.barcode_et)).setText(barcode);
        ((EditText) screen.findViewById(R.id.item_code_et)).setText(kod);
        ((EditText) screen.findViewById(R.id.name_et)).setText(name);
        ((EditText) screen.findViewById(R.id.supplier_price_et)).setText(buy);
        ((EditText) screen.findViewById(R.id.sale_price_et)).setText(sell);
    }

    private static String lastAlert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into the text null, so a dialog without a message is
        // still told apart from no dialog at all.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Job 37: a new item is created on the server; the form's missing-value check and a barcode in use are refused. */
    @Test
    public void createItemAndRefusals() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 37);

        fill(screen, "7290000000503", "1050", "", "3.10", "5.90");
        screen.findViewById(R.id.actionBarNext).performClick();
        assertEquals("Please select item name", lastAlert());
        ShadowAlertDialog.reset();

        // 7290000000015 is a barcode the seed already holds, the same one the location tests look
        // up, so the server must refuse it.
        fill(screen, "7290000000015", "1050", "שוקו 1 ליטר", "3.10", "5.90");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> lastAlert() != null);
        assertEquals("Barcode already in use", lastAlert());

        fill(screen, "7290000000503", "1050", "שוקו 1 ליטר", "3.10", "5.90");
        screen.findViewById(R.id.actionBarNext).performClick();
        // The loop waits until the stub server has an item with Kod 1050, the only submission here
        // with a barcode that is not in use.
        TestHost.waitFor(() -> server.data().find("items", "Kod", "1050") != null);
        JsonObject item = server.data().find("items", "Kod", "1050");
        assertEquals("שוקו 1 ליטר", item.get("PrtNm").getAsString());
        assertEquals("7290000000503", item.get("BarKod").getAsString());
        // The sell price typed as 5.90 is compared as a double within 0.001, so any numeric form
        // of 5.9 passes.
        assertEquals(5.9, item.get("MhrSell").getAsDouble(), 0.001);
        TestHost.waitFor(() -> TestHost.dialogTexts().contains("Item created"));
    }
}
