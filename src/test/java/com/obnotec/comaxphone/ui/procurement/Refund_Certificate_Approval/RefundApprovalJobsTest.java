package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.views.PaintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Menu 60: the driver approves a refund certificate (271) waiting at the store. */
@RunWith(RobolectricTestRunner.class)
public class RefundApprovalJobsTest {

    /** Supplier, the documents to approve, one document's lines, driver, car and signature, approve; an empty signature is refused first. */
    @Test
    public void refundIsApprovedByTheDriver() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 60);
        EditText supplier = screen.findViewById(R.id.supplier_et);
        supplier.setText("משקאות");
        supplier.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        supplier.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("ספק משקאות בע\"מ"));
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.tap(screen, "4001");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("מים מינרליים 1.5 ליטר"));
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.driver_et) != null);
        ((EditText) screen.findViewById(R.id.driver_et)).setText("משה נהג");
        ((EditText) screen.findViewById(R.id.car_et)).setText("12-345-67");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.msg_must_sign)));
        ShadowDialog.getLatestDialog().dismiss();
        sign(screen);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.doc_confirmed)));

        JsonObject approval = TestHost.start().data().find("refundsToApprove", "C", "701").getAsJsonObject("Approved");
        assertEquals("משה נהג", approval.get("Driver").getAsString());
        assertEquals("12-345-67", approval.get("CarNm").getAsString());
        assertFalse(approval.get("SignReceive").getAsString().isEmpty());
    }

    // ---- the user's steps ----

    /** A stroke drawn with the finger on the signature pad. */
    private static void sign(Activity screen) {
        PaintView pad = findPad(screen.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 40, 0));
    }

    private static PaintView findPad(View v) {
        for (int i = 0; !(v instanceof PaintView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PaintView p = findPad(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return v instanceof PaintView ? (PaintView) v : null;
    }

    /** The background sync the app starts after the store is chosen, run as the system runs started services. */
    private static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                IntentService service = Robolectric.buildService(type.asSubclass(IntentService.class), intent).create().get();
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            }
        }
    }

    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<String>() : TestHost.visibleTexts(d.getWindow().getDecorView());
    }

    private static void tapInDialog(String text) throws Exception {
        TestHost.waitFor(() -> dialogTexts().contains(text));
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
        }
        TestHost.waitFor(() -> true);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
