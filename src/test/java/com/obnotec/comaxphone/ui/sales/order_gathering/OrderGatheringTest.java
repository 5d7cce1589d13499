package com.obnotec.comaxphone.ui.sales.order_gathering;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_6.OrderGatheringActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu 39: order picking; the mode is the company's Mesofon_SwLikut. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderGatheringTest {

    /** Starts the stand-in with the company's picking mode and opens menu 39. */
    private static Activity open(String mode) throws Exception {
        ErpData data = TestHost.start().data();
        data.set(data.find("companyPrefs", "Company", "1"), "Mesofon_SwLikut", new JsonPrimitive(mode));
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        return TestHost.openMenuItem(menu, 39);
    }

    private static Dialog dialog() throws Exception {
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's confirming button. */
    private static void confirm() throws Exception {
        View root = dialog().getWindow().getDecorView();
        View ok = root.findViewById(R.id.ok);
        (ok != null && ok.isShown() ? ok : root.findViewById(R.id.ok_tv)).performClick();
    }

    private static String dialogText() throws Exception {
        return String.join(" ", TestHost.visibleTexts(dialog().getWindow().getDecorView()));
    }

    private static List<String> texts(Activity a) {
        return TestHost.visibleTexts(a.getWindow().getDecorView());
    }

    private static JsonObject order(ErpData data, String doc) {
        return data.find("likutOrders", "Doc", doc);
    }

    private static double picked(ErpData data, String doc, int line) {
        JsonElement l = order(data, doc).getAsJsonArray("Lines").get(line).getAsJsonObject().get("Lukat");
        return l == null ? 0 : l.getAsDouble();
    }

    private static void next(Activity a) {
        a.findViewById(R.id.actionBarNext).performClick();
    }

    /** On the item screen: types the quantity and confirms it. */
    private static void pick(Activity a, String qty) throws Exception {
        TestHost.waitFor(() -> a.findViewById(R.id.qty_et) != null && a.findViewById(R.id.qty_et).isShown());
        ((EditText) a.findViewById(R.id.qty_et)).setText(qty);
        next(a);
    }

    /** Mode 6 (here the default screen): order by number, each line picked in full, the order closed and kept. */
    @Test
    public void mode6PicksAndClosesOrder() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = open("6");
        assertTrue(screen instanceof OrderGatheringActivity);
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6001");
        next(screen);

        // the first line opens by itself: its barcode, name, ordered quantity, stock and location
        TestHost.waitFor(() -> texts(screen).contains("חלב 3% 1 ליטר"));
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("7290000000015", "לוקט 0 מתוך 6", "40.00", "01/02/01")));
        pick(screen, "6");
        TestHost.waitFor(() -> picked(data, "6001", 0) == 6);
        // the next line opens by itself
        TestHost.waitFor(() -> ((TextView) screen.findViewById(R.id.item_name_tv)).getText().toString().contains("קולה"));
        pick(screen, "4");
        TestHost.waitFor(() -> picked(data, "6001", 1) == 4);

        TestHost.waitFor(() -> screen.findViewById(R.id.qty_et) == null);
        next(screen);
        TestHost.waitFor(() -> screen.findViewById(R.id.print_counter_et) != null);
        next(screen);
        confirm();
        TestHost.waitFor(() -> dialogText().contains(screen.getString(R.string.finish_order_successfully)));
        assertEquals("closed", order(data, "6001").get("Status").getAsString());
        JsonObject kept = null;
        for (JsonObject d : data.documents()) {
            if (d.get("DocType").getAsString().equals("Likut") && d.get("OrderDoc").getAsString().equals("6001")) {
                kept = d;
            }
        }
        assertEquals(6.0, kept.getAsJsonArray("Lines").get(0).getAsJsonObject().get("Lukat").getAsDouble(), 0.001);
    }
}
