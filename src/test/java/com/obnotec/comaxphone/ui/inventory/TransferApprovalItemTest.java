/*
 * Robolectric tests approve incoming transfers item by item through menus 72 and 79. Each test
 * opens a transfer from its list, confirms lines by scanning or by tapping, signs, and then reads
 * the approval written to that transfer's row in ErpData. Each line must be closed, shown by
 * supplied_et disappearing, before the next line starts. synced runs before any scan so that the
 * item is already in the device table. The helpers sign, transfer and yes are shared from
 * TransferApprovalTest.
 */
package com.obnotec.comaxphone.ui.inventory;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import erpstub.ErpData;

import static com.obnotec.comaxphone.ui.inventory.TransferApprovalTest.sign;
import static com.obnotec.comaxphone.ui.inventory.TransferApprovalTest.transfer;
import static com.obnotec.comaxphone.ui.inventory.TransferApprovalTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Menus 72 and 79: approval of an incoming transfer item by item, plain and from Marlog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferApprovalItemTest {

    /**
     * Submits the barcode as a search query in the same way a scan arrives on this screen.
     */
    private static void scan(Activity screen, String barcode) {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(barcode, true);
    }

    /** Waits until the background sync has brought the item into the device's table. */
    static void synced(String itemC) throws Exception {
        // Starts the sync and then polls, because the item reaches the device table later than the
        // call returns.
        TestHost.runSync();
        TestHost.waitFor(() -> com.obnotec.comaxphone.database.datasource.ItemDataSource.getInstance().findByItemC(itemC) != null);
    }

    /** 72: one line supplied short; the shortage goes to the stand-in as the difference of that line. */
    @Test
    public void approvesTransferWithShortage() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 72);

        // Only transfer 701 is listed here; 702 belongs to the menu 79 list.
        TestHost.tap(screen, "701");
        assertFalse(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("702"));
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000015"));

        // Waiting for item 1099 keeps the scans below from running before the sync has filled the
        // table.
        synced("1099");
        // an unknown barcode: the item does not exist
        scan(screen, "999");
        // Any dialog is taken as the unknown-item message and closed so that scanning can
        // continue.
        TestHost.openDialog(d -> true).dismiss();

        // the milk came 20 instead of 24
        scan(screen, "7290000000015");
        TestHost.waitFor(() -> screen.findViewById(R.id.supplied_et) != null);
        assertFalse(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("Amount line"));
        ((EditText) screen.findViewById(R.id.supplied_et)).setText("20");
        screen.findViewById(R.id.actionBarNext).performClick();
        // A supplied quantity below the one sent asks for confirmation, and yes accepts it.
        yes();
        TestHost.waitFor(() -> screen.findViewById(R.id.supplied_et) == null);
        // the cola came as sent: tap the line, then its document quantity
        TestHost.tap(screen, "7290000000060");
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_tv) != null);
        // Tapping the document quantity takes it as the supplied amount, so the line counts as
        // received as sent.
        screen.findViewById(R.id.amount_tv).performClick();
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.supplied_et) == null);
        // With both lines done, Next opens the confirmation screen.
        screen.findViewById(R.id.actionBarNext).performClick();

        TestHost.waitFor(() -> screen.findViewById(R.id.confirmation_ok_button) != null);
        sign(screen);
        screen.findViewById(R.id.confirmation_ok_button).performClick();
        // The approval arrives after the click, so the test waits for the Approved key.
        TestHost.waitFor(() -> transfer(data, "9001").has("Approved"));
        JsonObject approval = transfer(data, "9001").getAsJsonObject("Approved");
        assertEquals(1, approval.getAsJsonArray("tblHoserPrt").size());
        JsonObject shortage = approval.getAsJsonArray("tblHoserPrt").get(0).getAsJsonObject();
        assertEquals(90011, shortage.get("MlayDoc_LinesC").getAsLong());
        assertEquals(4.0, shortage.get("Cmt").getAsDouble(), 0.001);
        assertEquals(0, approval.getAsJsonArray("tblOdefPrt").size());
        assertEquals("", approval.get("storeHistaigut").getAsString());
    }

    /** 79: the Marlog list; received as sent, with the differences store. */
    @Test
    public void approvesTransferFromMarlog() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        Activity screen = TestHost.openMenuItem(menu, 79);

        TestHost.tap(screen, "702");
        assertFalse(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("701"));
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000091"));
        // both lines received as sent: the user taps each line, then its document quantity
        synced("1099");
        // Each barcode goes through the same sequence: tap the line, tap its document quantity,
        // press Next, wait for the line to close.
        for (String barcode : new String[]{"7290000000091", "7290000000107"}) {
            TestHost.tap(screen, barcode);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_tv) != null);
            screen.findViewById(R.id.amount_tv).performClick();
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.supplied_et) == null);
        }
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.confirmation_ok_button) != null);
        sign(screen);
        screen.findViewById(R.id.confirmation_ok_button).performClick();
        TestHost.waitFor(() -> transfer(data, "9002").has("Approved"));
        JsonObject approval = transfer(data, "9002").getAsJsonObject("Approved");
        // storeHistaigut is 13 here, whereas the menu 72 approval leaves it empty.
        assertEquals("13", approval.get("storeHistaigut").getAsString());
        // After clearing "[]" from the second table's text, the joined result equals "[]" only
        // when both tables are empty; for example, one line in tblOdefPrt would remain in the
        // string.
        assertEquals("[]", approval.getAsJsonArray("tblHoserPrt").toString() + approval.getAsJsonArray("tblOdefPrt").toString().replace("[]", ""));
    }
}
