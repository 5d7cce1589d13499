/*
 * Shared steps for the refund screens. sign searches the whole view tree for the PaintView and
 * feeds it a single touch stroke, and lastDocument returns the server's latest document of a given
 * DocType.
 */
package com.obnotec.comaxphone.ui.procurement;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.views.PaintView;




/** The user's steps on the refund screens (menus 43, 60, 65) and the supplier invoice (menu 31). */
public final class RefundSteps {
    /**
     * Has no instances; only the static steps are used.
     */
    private RefundSteps() {
    }

    /** A stroke drawn with the finger on the signature pad. */
    public static void sign(Activity screen) {
        PaintView pad = findPad(screen.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 40, 0));
    }

    private static PaintView findPad(View v) {
        // The loop stops at once when v is itself a PaintView or has no children, and the return
        // below then handles it. Children are searched depth first, and the first pad found wins.
        for (int i = 0; !(v instanceof PaintView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PaintView p = findPad(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return v instanceof PaintView ? (PaintView) v : null;
    }

    public static JsonObject lastDocument(String docType) throws Exception {
        JsonObject last = null;
        for (JsonObject d : TestHost.start().data().documents()) {
            // Each match replaces the one before, so the last match in documents() order is
            // returned, or null if none matches.
            last = docType.equals(d.get("DocType").getAsString()) ? d : last;
        }
        return last;
    }

}
