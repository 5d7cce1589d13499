package com.obnotec.comaxphone.ui.sales.order_gathering;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.procurement.ReceiptApprovalSteps;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7.OG7Activity;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8.OG8Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu 39 in the picking modes 7 and 8, chosen by the store's St_Mesofon_SwLikut. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderGatheringModesTest {

    /**
     * Signs in to the central store set to the given picking mode (picking by area and onto pallets
     * as the company sets it) and opens menu 39; the store's mode and the company's setting are put back after.
     */
    private static Activity openInMode(String mode, String byArea) throws Exception {
        ErpData data = TestHost.start().data();
        JsonObject store = data.find("stores", "C", "11");
        JsonObject prefs = data.find("companyPrefs", "Company", "1");
        String before = store.get("St_Mesofon_SwLikut").getAsString();
        data.set(store, "St_Mesofon_SwLikut", new JsonPrimitive(mode));
        data.set(prefs, "Mesofon_SwLikutByEzor", new JsonPrimitive(byArea));
        data.set(prefs, "Mesofon_LikutAddMishtach", new JsonPrimitive(byArea));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            TestHost.runSync();
            shadowOf(Looper.getMainLooper()).idle();
            return TestHost.openMenuItem(menu, 39);
        } finally {
            data.set(store, "St_Mesofon_SwLikut", new JsonPrimitive(before));
            data.set(prefs, "Mesofon_SwLikutByEzor", new JsonPrimitive("0"));
            data.set(prefs, "Mesofon_LikutAddMishtach", new JsonPrimitive("0"));
        }
    }

    /**
     * Mode 8 (picking by pallet and area) up to an order's line list: the dry area chosen from the store's areas, the
     * order's number typed.
     */
    private static Activity openMode8Order(String doc) throws Exception {
        Activity screen = openInMode("8", "1");
        assertTrue(screen instanceof OG8Activity);
        TestHost.waitFor(() -> screen.findViewById(R.id.area_ll) != null);
        assertEquals("Area list", String.valueOf(((TextView) screen.findViewById(R.id.area_tv)).getHint()));
        screen.findViewById(R.id.area_ll).performClick();
        TestHost.tapInDialog("1 - אזור יבש");
        assertEquals("1 - אזור יבש", ((TextView) screen.findViewById(R.id.area_tv)).getText().toString());
        ReceiptApprovalSteps.type(screen, R.id.order_et, doc);
        ReceiptApprovalSteps.next(screen);
        return screen;
    }

    /** Opens the next pallet in the dialog that asks for it; its close button shows on the order's lines. */
    private static void openPallet(Activity screen) throws Exception {
        TestHost.tapInDialog("Add");
        TestHost.waitFor(() -> ReceiptApprovalSteps.settle() && screen.findViewById(R.id.close_btn) != null
                && screen.findViewById(R.id.close_btn).isShown());
    }

    private static void seeInDialog(String text) throws Exception {
        TestHost.waitFor(() -> ReceiptApprovalSteps.settle() && TestHost.dialogTexts().toString().contains(text));
    }

    private static JsonObject palletLine(ErpData data, String lineC) {
        return data.find("palletLines", "OrderLineC", lineC);
    }

    /**
     * Mode 8: the order asks for a pallet first; it is opened in the area, a line is picked onto it, the pallet is
     * closed; the order's pallet list shows it with its items, and its label goes to the store's printer.
     */
    @Test
    public void mode8PicksOntoPalletClosesAndPrints() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = openMode8Order("6007");
        openPallet(screen);
        JsonObject pallet = data.find("pickingPallets", "MlayHzmC", "7007");
        assertEquals("1", pallet.get("EzorC").getAsString());

        TestHost.tap(screen, "משקה קולה 1.5 ליטר");
        ReceiptApprovalSteps.type(screen, R.id.qty_et, "4");
        ReceiptApprovalSteps.next(screen);
        TestHost.waitFor(() -> palletLine(data, "70072") != null);
        assertEquals(pallet.get("C").getAsString(), palletLine(data, "70072").get("MishtachC").getAsString());

        // the last line picked: back on the order's lines
        TestHost.tap(screen, "Close");
        TestHost.tapInDialog("סגור");
        TestHost.waitFor(() -> pallet.get("Closed").getAsInt() == 1);

        TestHost.tap(screen, "Surfaces list");
        TestHost.tapInDialog("Items");
        seeInDialog("כמות ליקוט במארזים: 0.67");
        TestHost.tapInDialog("Print");
        TestHost.waitFor(() -> data.find("printJobs", "MlayHzmC", "7007") != null);
        assertEquals(4, data.find("printJobs", "MlayHzmC", "7007").getAsJsonArray("Lines").get(0).getAsJsonObject().get("Cmt").getAsInt());
    }

    /**
     * Mode 8: a line picked short is split, the pallet keeping what was picked and the rest left as a new row; opening
     * that row on the same pallet offers to cancel the split, and the line is whole on the pallet again.
     */
    @Test
    public void mode8SplitsAndCancelsLine() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = openMode8Order("6010");
        openPallet(screen);
        TestHost.tap(screen, "חלב 3% 1 ליטר");
        ReceiptApprovalSteps.type(screen, R.id.qty_et, "4");
        ReceiptApprovalSteps.next(screen);
        TestHost.tapInDialog(screen.getString(R.string.split));
        TestHost.waitFor(() -> palletLine(data, "70101") != null && palletLine(data, "70101").has("Split"));
        // the rest of the line opens as its own row
        ReceiptApprovalSteps.see(screen, "לוקט 0 מתוך 6");
        ReceiptApprovalSteps.type(screen, R.id.qty_et, "6");
        ReceiptApprovalSteps.next(screen);
        TestHost.tapInDialog(screen.getString(R.string.cancel_split));
        TestHost.waitFor(() -> !palletLine(data, "70101").has("Split"));
        // one row of the line again, with what was picked of all of it
        ReceiptApprovalSteps.see(screen, "2 שורות");
        TestHost.tap(screen, "חלב 3% 1 ליטר");
        ReceiptApprovalSteps.see(screen, "לוקט 4 מתוך 10");
    }

    /**
     * Mode 8 rules: no quantity is refused; an order left and opened again keeps its open pallet; once that pallet is
     * closed and the next one opened (number 2), a line picked onto the closed one cannot be opened again.
     */
    @Test
    public void mode8KeepsOpenPalletAndRefusesClosedOne() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = openMode8Order("6011");
        openPallet(screen);
        TestHost.tap(screen, "משקה קולה 1.5 ליטר");
        ReceiptApprovalSteps.next(screen);
        seeInDialog(screen.getString(R.string.enter_quantity));
        TestHost.openDialog(d -> true).dismiss();
        ReceiptApprovalSteps.type(screen, R.id.qty_et, "4");
        ReceiptApprovalSteps.next(screen);
        TestHost.waitFor(() -> palletLine(data, "70111") != null);

        // leaving the order's lines and opening it again: its first line opens on the pallet still open
        ReceiptApprovalSteps.see(screen, "מיץ תפוזים 1 ליטר");
        screen.onBackPressed();
        TestHost.waitFor(() -> ReceiptApprovalSteps.settle() && screen.findViewById(R.id.close_btn) != null);
        screen.onBackPressed();
        // the first screen keeps the area chosen
        TestHost.waitFor(() -> ReceiptApprovalSteps.settle() && screen.findViewById(R.id.area_tv) != null
                && ((TextView) screen.findViewById(R.id.area_tv)).getText().toString().equals("1 - אזור יבש"));
        ReceiptApprovalSteps.type(screen, R.id.order_et, "6011");
        ReceiptApprovalSteps.next(screen);
        ReceiptApprovalSteps.see(screen, "02/01/01");
        assertTrue(!TestHost.dialogTexts().toString().contains("Add"));
        screen.onBackPressed();
        TestHost.tap(screen, "Close");
        TestHost.tapInDialog("סגור");
        openPallet(screen);
        assertTrue(data.rows("pickingPallets").stream().anyMatch(m -> m.get("MlayHzmC").getAsString().equals("7011") && m.get("Kod").getAsInt() == 2));
        TestHost.tap(screen, "משקה קולה 1.5 ליטר");
        seeInDialog(screen.getString(R.string.surface_is_closed));
    }

    /**
     * Mode 8 at an area with a weight station: the scale's address typed in the pallet dialog brings the scale's weight,
     * and the connection to the scale is closed after its reply.
     */
    @Test
    public void mode8ReadsPalletWeightFromScale() throws Exception {
        ErpData data = TestHost.start().data();
        JsonObject area = data.find("pickingAreas", "C", "1");
        java.net.ServerSocket scale = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        boolean[] closed = new boolean[1];
        new Thread(() -> {
            try (java.net.Socket s = scale.accept()) {
                s.getInputStream().read();
                s.getOutputStream().write("12.5\r\n".getBytes());
                closed[0] = s.getInputStream().read() == -1;
            } catch (java.io.IOException ignored) { }
        }).start();
        data.set(area, "SwWithWeightStation", new JsonPrimitive(1));
        try {
            openMode8Order("6007");
            EditText weight = TestHost.openDialog(d -> d.findViewById(R.id.weight_et) != null).findViewById(R.id.weight_et);
            weight.setText("127.0.0.1:" + scale.getLocalPort());
            weight.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            TestHost.waitFor(() -> weight.getText().toString().equals("12.500") && closed[0]);
        } finally {
            data.set(area, "SwWithWeightStation", new JsonPrimitive(0));
            scale.close();
        }
    }

    /** Mode 7 (picking by packages) up to the order's first line, which opens by itself; a line of packages opens its package list. */
    private static Activity openMode7Order(String doc) throws Exception {
        Activity screen = openInMode("7", "0");
        assertTrue(screen instanceof OG7Activity);
        ReceiptApprovalSteps.type(screen, R.id.order_et, doc);
        ReceiptApprovalSteps.next(screen);
        seeInDialog("ליקוט פריט");
        return screen;
    }

    /** Scans a package's barcode into the package list's first empty row. */
    private static void scanPackage(String barcode) throws Exception {
        android.app.Dialog list = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.ok_plus_print_btn) != null) {
                list = d;
            }
        }
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            EditText row = rows.getChildAt(i).findViewById(R.id.qty_et);
            if (row.isFocusable()) {
                row.setText(barcode);
                row.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
                ReceiptApprovalSteps.settle();
                return;
            }
        }
    }

    /**
     * Mode 7: the line of packages takes a scanned package of the item (found by its work order, no older stock of
     * it in the store), its quantity and count go to the line; the next line is picked as its alternative item; the
     * order is closed and kept, the package no longer in stock.
     */
    @Test
    public void mode7PicksPackageAndAlternativeAndCloses() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = openMode7Order("6008");
        scanPackage("00079100100000000001");
        seeInDialog("12.000");
        TestHost.tapInDialog("Ok");
        ReceiptApprovalSteps.see(screen, "12.000");
        ReceiptApprovalSteps.next(screen);
        // the package leaves the store's stock with the line
        JsonObject pkg = data.find("workOrderLines", "WorkOrderLinesC", "7901");
        TestHost.waitFor(() -> pkg.has("MlayHzmC"));
        assertEquals(7008, pkg.get("MlayHzmC").getAsInt());

        // the next line opens: its alternative item is picked instead
        ReceiptApprovalSteps.see(screen, "משקה קולה 1.5 ליטר");
        TestHost.tap(screen, "Alternative item");
        TestHost.tap(screen, "מים מינרליים 1.5 ליטר");
        JsonObject order = data.find("likutOrders", "Doc", "6008");
        TestHost.waitFor(() -> order.getAsJsonArray("Lines").size() == 3);
        // the alternative's new line is listed with the order's lines; it is picked
        ReceiptApprovalSteps.see(screen, "3 שורות");
        ReceiptApprovalSteps.search(screen, "7290000000077");
        TestHost.tap(screen, "מים מינרליים 1.5 ליטר");
        ReceiptApprovalSteps.type(screen, R.id.qty_et, "6");
        ReceiptApprovalSteps.next(screen);
        TestHost.waitFor(() -> order.getAsJsonArray("Lines").get(2).getAsJsonObject().has("Lukat"));

        TestHost.waitFor(() -> ReceiptApprovalSteps.settle() && screen.findViewById(R.id.qty_et) == null);
        ReceiptApprovalSteps.next(screen);
        TestHost.waitFor(() -> ReceiptApprovalSteps.settle() && screen.findViewById(R.id.print_counter_et) != null);
        ReceiptApprovalSteps.next(screen);
        ReceiptApprovalSteps.answer(true);
        seeInDialog(screen.getString(R.string.finish_order_successfully));
        assertEquals("closed", order.get("Status").getAsString());
        JsonObject kept = data.documents().stream().filter(d -> d.get("DocType").getAsString().equals("Likut")
                && d.get("OrderDoc").getAsString().equals("6008")).findFirst().get();
        assertEquals(12, kept.getAsJsonArray("Lines").get(0).getAsJsonObject().get("Lukat").getAsInt());
    }

    /** Types into the text field of the open dialog that shows one (the manager's password) and confirms. */
    private static void typeInDialog(String text) throws Exception {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(TestHost.openDialog(d -> ReceiptApprovalSteps.settle()).getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof EditText) {
                ((EditText) v).setText(text);
            }
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        TestHost.tapInDialog("אישור");
    }

    /**
     * Mode 7 package rules: another item's package, then an unknown one, are refused with their message; a package of
     * a work order newer than stock still in the store warns of the older stock and is taken only with the manager's
     * password of the day (a wrong one is refused).
     */
    @Test
    public void mode7RefusesOtherPackagesAndWarnsOfOlderStock() throws Exception {
        Activity screen = openMode7Order("6009");
        scanPackage("00079100100000000001");
        seeInDialog(screen.getString(R.string.item_not_same));
        TestHost.openDialog(d -> true).dismiss();
        scanPackage("00078100399999999999");
        seeInDialog("לא נמצא פלסטון 00078100399999999999");
        TestHost.openDialog(d -> true).dismiss();

        scanPackage("00078100300000000001");
        seeInDialog("מפקודה ישנה יותר 00077. מתאריך 15/12/2026 . סה''כ כמות פלסטונים:1");
        TestHost.tapInDialog(screen.getString(R.string.manager_password));
        typeInDialog("0000");
        seeInDialog(screen.getString(R.string.wrong_password));
        TestHost.openDialog(d -> true).dismiss();
        char[] day = new java.text.SimpleDateFormat("ddMM").format(new java.util.Date()).toCharArray();
        typeInDialog("" + day[0] + day[2] + day[1] + day[3]);
        seeInDialog("24.000");
    }
}
