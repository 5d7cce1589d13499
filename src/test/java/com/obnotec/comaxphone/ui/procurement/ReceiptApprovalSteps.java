package com.obnotec.comaxphone.ui.procurement;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import erpstub.ErpData;

import static org.robolectric.Shadows.shadowOf;

/** The user's steps on the receipt and approval screens. */
public final class ReceiptApprovalSteps {
    private ReceiptApprovalSteps() {
    }

    /** Lets the screen's posted work and its next frame run (the clock stands still otherwise). */
    public static boolean settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /** Sets a company preference on the stand-in (Prt/getParams) and returns its old value. */
    public static String companyPref(ErpData data, String key, String value) {
        JsonObject row = data.find("companyPrefs", "Company", "1");
        String old = row.has(key) ? row.get(key).getAsString() : null;
        if (value == null) {
            row.remove(key);
        } else {
            data.set(row, key, new JsonPrimitive(value));
        }
        return old;
    }

    /** Types into the screen's search field and submits, as a scan does. */
    public static void search(Activity activity, String query) throws Exception {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, true);
        settle();
    }

    /** Types into the field once the screen shows it. */
    public static void type(Activity activity, int id, String text) throws Exception {
        TestHost.waitFor(() -> settle() && activity.findViewById(id) != null && activity.findViewById(id).isShown());
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The toolbar's Next button. */
    public static void next(Activity activity) throws Exception {
        activity.findViewById(R.id.actionBarNext).performClick();
        settle();
    }

    /** Waits until the screen shows the text. */
    public static void see(Activity activity, String text) throws Exception {
        try {
            TestHost.waitFor(() -> settle() && TestHost.visibleTexts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + TestHost.visibleTexts(activity.getWindow().getDecorView())
                    + "; dialogs: " + TestHost.dialogTexts());
        }
    }

    /** Answers the open yes/no question. */
    public static void answer(boolean yes) throws Exception {
        TestHost.waitFor(() -> settle() && button(yes) != null);
        button(yes).performClick();
        settle();
    }

    private static View button(boolean yes) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (!d.isShowing()) {
                continue;
            }
            for (int id : yes ? new int[]{R.id.ok_tv, R.id.ok} : new int[]{R.id.cancel_tv, R.id.cancel}) {
                View v = d.findViewById(id);
                if (v != null && v.isShown()) {
                    return v;
                }
            }
        }
        return null;
    }
}
