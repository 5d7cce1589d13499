package com.obnotec.comaxphone.ui.inventory;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.views.PaintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Menu 29: approval of an incoming transfer by its certificate; the stand-in keeps the approval. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferApprovalTest {

    static JsonObject transfer(ErpData data, String counter) {
        for (JsonObject t : data.rows("transfers470")) {
            if (t.get("Counter").getAsString().equals(counter)) {
                return t;
            }
        }
        return null;
    }

    /** Draws a stroke on the first signature pad of the screen, as a finger does. */
    static void sign(Activity activity) {
        PaintView pad = TestHost.find(activity.getWindow().getDecorView(), PaintView.class);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 20, 0));
    }

    /** Answers the open yes/no dialog with its first (yes) button. */
    static void yes() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View ok = d.findViewById(R.id.ok_tv);
        if (ok == null || !ok.isShown()) {
            ok = d.findViewById(R.id.ok);
        }
        ok.performClick();
    }

    @Test
    public void approvesIncomingTransferWithSignature() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        // on this device the milk was counted item by item first (menu 72: 20 of 24), the cola not
        Activity byItems = TestHost.openMenuItem(menu, 72);
        TestHost.tap(byItems, "701");
        TestHost.waitFor(() -> TestHost.visibleTexts(byItems.getWindow().getDecorView()).contains("7290000000015"));
        TransferApprovalItemTest.synced("1099");
        ((android.widget.SearchView) byItems.findViewById(R.id.search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> byItems.findViewById(R.id.supplied_et) != null);
        ((android.widget.EditText) byItems.findViewById(R.id.supplied_et)).setText("20");
        byItems.findViewById(R.id.actionBarNext).performClick();
        yes();
        TestHost.waitFor(() -> byItems.findViewById(R.id.supplied_et) == null);
        byItems.finish();
        Activity screen = TestHost.openMenuItem(menu, 29);

        // the list shows the transfer waiting at this store, not the one from Marlog
        TestHost.tap(screen, "701");
        assertFalse(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("702"));
        // its lines, read from the stand-in
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000015"));
        screen.findViewById(R.id.actionBarNext).performClick();

        // unsigned: refused, nothing sent
        TestHost.waitFor(() -> screen.findViewById(R.id.confirmation_ok_button) != null);
        screen.findViewById(R.id.confirmation_ok_button).performClick();
        assertFalse(transfer(data, "9001").has("Approved"));

        sign(screen);
        screen.findViewById(R.id.confirmation_ok_button).performClick();
        TestHost.waitFor(() -> transfer(data, "9001").has("Approved"));
        JsonObject approval = transfer(data, "9001").getAsJsonObject("Approved");
        assertEquals("7", approval.get("UserC").getAsString());
        assertFalse(approval.get("ImgSign").getAsString().isEmpty());
        // the milk's shortage goes; the untouched cola, still open on the items screen, is taken as sent
        assertEquals("[{\"MlayDoc_LinesC\":90011,\"Cmt\":4.0}]", approval.getAsJsonArray("tblHoserPrt").toString());
        assertEquals("[]", approval.getAsJsonArray("tblOdefPrt").toString());
    }
}
