package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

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
import android.widget.SearchView;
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

/** Menu 65: the refund certificate without inventory (274). */
@RunWith(RobolectricTestRunner.class)
public class RefundNoInventoryJobsTest {

    /** Supplier, reference, an item and its quantity, the signature, submit: the stand-in keeps a 274 with the line. */
    @Test
    public void refundWithoutInventoryIsKept() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 65);
        SearchView search = screen.findViewById(R.id.search_view);
        search.setQuery("1", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
        ((EditText) screen.findViewById(R.id.ref_number_et)).setText("6601");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
        search.setQuery("7290000000022", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("4");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);

        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.msg_must_sign)));
        ShadowDialog.getLatestDialog().dismiss();
        sign(screen);
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));

        JsonObject doc = lastDocument("274");
        assertEquals("201", doc.get("SpkC").getAsString());
        assertEquals("6601", doc.get("Ref").getAsString());
        assertFalse(doc.get("ImgSign").getAsString().isEmpty());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1002, line.get("Prt").getAsInt());
        assertEquals(4.0, Math.abs(line.get("Cmt").getAsDouble()), 0);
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

    private static JsonObject lastDocument(String docType) throws Exception {
        JsonObject last = null;
        for (JsonObject d : TestHost.start().data().documents()) {
            last = docType.equals(d.get("DocType").getAsString()) ? d : last;
        }
        return last;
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
