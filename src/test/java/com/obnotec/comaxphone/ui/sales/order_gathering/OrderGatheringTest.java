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

import java.util.List;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Menu 39: order picking; the mode is the company's Mesofon_SwLikut. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderGatheringTest {

    /** Starts the stand-in with the company's picking mode and opens menu 39. */
    private static Activity open(String mode) throws Exception {
        return open(mode, "0");
    }

    /** The same, with the company's print-at-end setting (Masofon_Print_End). */
    private static Activity open(String mode, String printEnd) throws Exception {
        ErpData data = TestHost.start().data();
        JsonObject prefs = data.find("companyPrefs", "Company", "1");
        data.set(prefs, "Mesofon_SwLikut", new JsonPrimitive(mode));
        data.set(prefs, "Masofon_Print_End", new JsonPrimitive(printEnd));
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        return TestHost.openMenuItem(menu, 39);
    }

    private static Dialog dialog() throws Exception {
        return TestHost.openDialog(d -> true);
    }

    /** Taps the dialog's confirming button. */
    private static void confirm() throws Exception {
        View root = dialog().getWindow().getDecorView();
        View ok = root.findViewById(R.id.ok);
        (ok != null && ok.isShown() ? ok : root.findViewById(R.id.ok_tv)).performClick();
    }

    private static String dialogText() throws Exception {
        return String.join(" ", TestHost.dialogTexts());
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
        TestHost.waitFor(() -> a.findViewById(R.id.qty_et) != null);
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
        // the large picture and the location fields stay hidden until asked for
        assertFalse(screen.findViewById(R.id.larg_img_layout).isShown());
        assertFalse(screen.findViewById(R.id.location_validation_ll).isShown());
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

    /** Mode 0: the order chosen from the store's list; a line picked short (confirmed); closing makes the 470 transfer. */
    @Test
    public void mode0PicksFromListAndCloses() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = open("0");
        assertTrue(screen instanceof com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0.OG0Activity);
        TestHost.waitFor(() -> screen.findViewById(R.id.load_order_btn) != null);
        screen.findViewById(R.id.load_order_btn).performClick();
        // the store's order shows the store it goes to, a customer's order its customer
        TestHost.waitFor(() -> texts(screen).contains("סניף צפון") && texts(screen).contains("קיוסק התחנה"));
        // mode 0 writes no date into its order rows, so their date block stays hidden
        assertFalse(screen.findViewById(R.id.date_ll).isShown());
        TestHost.tap(screen, "6002");
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null
                && ((EditText) screen.findViewById(R.id.order_et)).getText().toString().equals("6002"));
        next(screen);

        TestHost.waitFor(() -> texts(screen).contains("מיץ תפוזים 1 ליטר"));
        TestHost.tap(screen, "מיץ תפוזים 1 ליטר");
        pick(screen, "5");
        TestHost.waitFor(() -> picked(data, "6002", 0) == 5);
        // back on the list after each line
        TestHost.waitFor(() -> screen.findViewById(R.id.qty_et) == null && texts(screen).contains("יוגורט טבעי 200 גרם"));
        TestHost.tap(screen, "יוגורט טבעי 200 גרם");
        pick(screen, "8");
        // less than ordered: the user confirms
        confirm();
        TestHost.waitFor(() -> picked(data, "6002", 1) == 8);

        TestHost.waitFor(() -> screen.findViewById(R.id.qty_et) == null);
        next(screen);
        TestHost.waitFor(() -> screen.findViewById(R.id.print_counter_et) != null);
        next(screen);
        confirm();
        TestHost.waitFor(() -> dialogText().contains(screen.getString(R.string.finish_order_successfully_470_is_received)));
        boolean transfer = false;
        for (JsonObject d : data.documents()) {
            transfer |= d.get("DocType").getAsString().equals("470") && d.get("MlayHzmC").getAsLong() == 7002;
        }
        assertTrue(transfer);
    }

    /** Mode 10 (online): each line goes to the server as it is picked and the server names the next; then the order closes. */
    @Test
    public void mode10PicksOnlineAndCloses() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = open("10", "1");
        assertTrue(screen instanceof com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10.OG10Activity);
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6005");
        next(screen);

        TestHost.waitFor(() -> texts(screen).contains("לחמניות 6 יחידות"));
        pick(screen, "2");
        TestHost.waitFor(() -> picked(data, "6005", 0) == 2);
        TestHost.waitFor(() -> screen.findViewById(R.id.item_name_tv) != null
                && ((TextView) screen.findViewById(R.id.item_name_tv)).getText().toString().contains("מים"));
        pick(screen, "6");
        TestHost.waitFor(() -> picked(data, "6005", 1) == 6);
        TestHost.waitFor(() -> texts(screen).contains("2 לוקטו"));

        // print at end: the customer's label first, then the closing screen
        next(screen);
        confirm();
        TestHost.waitFor(() -> screen.findViewById(R.id.print_counter_et) != null);
        assertEquals("מכולת השכונה", data.rows("printJobs").get(0).get("Customer").getAsString());
        next(screen);
        confirm();
        TestHost.waitFor(() -> dialogText().contains(screen.getString(R.string.finish_order_successfully)));
        assertEquals("closed", order(data, "6005").get("Status").getAsString());
    }

    private static void scan(Activity a, String barcode) throws Exception {
        android.widget.SearchView search = a.findViewById(R.id.search_view);
        TestHost.waitFor(search::isShown);
        search.setQuery(barcode, true);
    }

    /** Mode 11: each scan picks one; an item the order does not hold is added as a new line; closing keeps both. */
    @Test
    public void mode11ScansItemsAndCloses() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = open("11");
        TestHost.runSync();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen instanceof com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11.OG11Activity);
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6006");
        next(screen);

        // lines grouped by model: the model's code and name, the quantity ordered
        TestHost.waitFor(() -> texts(screen).contains("1009 נוזל כלים 750 מ\"ל"));
        scan(screen, "7290000000091");
        TestHost.waitFor(() -> picked(data, "6006", 0) == 1);
        scan(screen, "7290000000091");
        TestHost.waitFor(() -> picked(data, "6006", 0) == 2);
        scan(screen, "7290000000107");
        TestHost.waitFor(() -> order(data, "6006").getAsJsonArray("Lines").size() == 2 && picked(data, "6006", 1) == 1);
        assertEquals(1010, order(data, "6006").getAsJsonArray("Lines").get(1).getAsJsonObject().get("Prt").getAsLong());

        next(screen);
        confirm();
        TestHost.waitFor(() -> dialogText().contains(screen.getString(R.string.finish_order_successfully)));
        assertEquals("closed", order(data, "6006").get("Status").getAsString());
    }

    /**
     * Mode 6 mistakes and the alternative item: an unknown order number shows the server's message; a typed barcode
     * of another item is refused and nothing is sent; the alternative item becomes a new line that is picked instead.
     */
    @Test
    public void mode6UnknownOrderWrongBarcodeAndAlternative() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = open("6");
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("9999");
        next(screen);
        TestHost.waitFor(() -> dialogText().contains("הזמנה 9999 לא קיימת"));
        dialog().dismiss();

        ((EditText) screen.findViewById(R.id.order_et)).setText("6003");
        next(screen);
        TestHost.waitFor(() -> texts(screen).contains("משקה קולה 1.5 ליטר"));
        ((EditText) screen.findViewById(R.id.barcode_validation_et)).setText("7290000000015");
        pick(screen, "3");
        TestHost.waitFor(() -> dialogText().contains(screen.getString(R.string.wrong_barcode)));
        dialog().dismiss();
        assertEquals(0, picked(data, "6003", 0), 0.001);

        ((EditText) screen.findViewById(R.id.barcode_validation_et)).setText("");
        screen.findViewById(R.id.alternative_item_btn).performClick();
        TestHost.waitFor(() -> texts(screen).contains("מים מינרליים 1.5 ליטר"));
        TestHost.tap(screen, "מים מינרליים 1.5 ליטר");
        // the alternative's new line is listed beside the line; its quantity is picked
        TestHost.waitFor(() -> order(data, "6003").getAsJsonArray("Lines").size() == 2);
        TestHost.waitFor(() -> texts(screen).contains("2 שורות"));
        TestHost.tap(screen, "מים מינרליים 1.5 ליטר");
        pick(screen, "3");
        TestHost.waitFor(() -> picked(data, "6003", 1) == 3);
        JsonObject alt = order(data, "6003").getAsJsonArray("Lines").get(1).getAsJsonObject();
        assertEquals(1007, alt.get("Prt").getAsLong());
        assertEquals(70031, alt.get("MakbilTo").getAsLong());
    }

    /** Leaving an order's list before anything is picked gives the order back (UpdStatusHzm); the first screen keeps its number, and Next loads the order again. */
    @Test
    public void mode0BackReleasesOrder() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = open("0");
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6004");
        next(screen);
        TestHost.waitFor(() -> texts(screen).contains("גבינה לבנה 5% 250 גרם"));
        assertEquals("7", order(data, "6004").get("PickedBy").getAsString());

        screen.onBackPressed();
        TestHost.waitFor(() -> order(data, "6004").get("PickedBy").getAsString().isEmpty());
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null
                && ((EditText) screen.findViewById(R.id.order_et)).getText().toString().equals("6004"));

        // Next on the first screen loads the order again; the screen stays open
        next(screen);
        TestHost.waitFor(() -> texts(screen).contains("גבינה לבנה 5% 250 גרם"));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        TestHost.waitFor(() -> order(data, "6004").get("PickedBy").getAsString().isEmpty());
    }

    /** Mode 0: with the list set to the fully picked lines, the barcode of a fully picked line finds that line. */
    @Test
    public void mode0FindsFullyPickedLineByBarcode() throws Exception {
        // an order no other test picks: 6002 as the seed gives it
        TestHost.start().data().insert("likutOrders", com.google.gson.JsonParser.parseString("{\"MlayHzmC\": 7092, \"Doc\": 6092,"
                + " \"DocType\": 416, \"Company\": 1, \"Store\": 11, \"ToStore\": 12, \"Lk\": 302, \"Ref\": \"A-92\", \"TeurKav\": \"קו צפון\","
                + " \"DateDoc\": \"14/12/2026\", \"Lines\": [{\"C\": 70921, \"Prt\": 1008, \"Cmt\": 5, \"SLine\": \"01\", \"SColumn\": \"03\","
                + " \"SHeight\": \"01\", \"SederMaslul\": 1}, {\"C\": 70922, \"Prt\": 1003, \"Cmt\": 10, \"SLine\": \"01\", \"SColumn\": \"04\","
                + " \"SHeight\": \"01\", \"SederMaslul\": 2}]}").getAsJsonObject());
        Activity screen = open("0");
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6092");
        next(screen);
        TestHost.waitFor(() -> texts(screen).contains("מיץ תפוזים 1 ליטר"));
        TestHost.tap(screen, "מיץ תפוזים 1 ליטר");
        pick(screen, "5");
        TestHost.waitFor(() -> screen.findViewById(R.id.qty_et) == null && texts(screen).contains("יוגורט טבעי 200 גרם"));

        screen.findViewById(R.id.lines_ll).performClick();
        TestHost.dialogTap(R.id.menu_closed_items_tv);
        ((android.widget.SearchView) screen.findViewById(R.id.search_view)).setQuery("7290000000084", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.qty_et) != null);
        assertEquals("מיץ תפוזים 1 ליטר", ((TextView) screen.findViewById(R.id.item_name_tv)).getText().toString());
    }

    /** Mode 10: back from an order's closing screen to the first screen, another order chosen: the closing screen shows it. */
    @Test
    public void mode10ClosingScreenShowsOrderChosenAfterBack() throws Exception {
        ErpData data = TestHost.start().data();
        for (String n : new String[] {"3", "4"}) {
            data.insert("likutOrders", com.google.gson.JsonParser.parseString("{\"MlayHzmC\": 709" + n + ", \"Doc\": 609" + n
                    + ", \"DocType\": 416, \"Company\": 1, \"Store\": 11, \"Lk\": 301, \"Ref\": \"A-9" + n + "\", \"DateDoc\": \"17/12/2026\","
                    + " \"Lines\": [{\"C\": 709" + n + "1, \"Prt\": 1008, \"Cmt\": 5, \"SLine\": \"01\", \"SColumn\": \"03\", \"SHeight\": \"01\","
                    + " \"SederMaslul\": 1}]}").getAsJsonObject());
        }
        Activity screen = open("10");
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6093");
        for (String doc : new String[] {"6093", "6094"}) {
            next(screen);
            // the first line opens by itself; back on the order's lines, Next opens the closing screen
            TestHost.waitFor(() -> screen.findViewById(R.id.qty_et) != null);
            screen.onBackPressed();
            TestHost.waitFor(() -> screen.findViewById(R.id.qty_et) == null && texts(screen).contains("מיץ תפוזים 1 ליטר"));
            next(screen);
            TestHost.waitFor(() -> screen.findViewById(R.id.print_counter_et) != null);
            assertEquals(doc, ((TextView) screen.findViewById(R.id.order_tv)).getText().toString());
            screen.onBackPressed();
            TestHost.waitFor(() -> screen.findViewById(R.id.print_counter_et) == null && texts(screen).contains("מיץ תפוזים 1 ליטר"));
            screen.onBackPressed();
            TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null && order(data, doc).get("PickedBy").getAsString().isEmpty());
            if (doc.equals("6093")) {
                screen.findViewById(R.id.load_order_btn).performClick();
                TestHost.waitFor(() -> screen.findViewById(R.id.selector_searchview) != null);
                ((android.widget.SearchView) screen.findViewById(R.id.selector_searchview)).setQuery("6094", true);
                TestHost.tap(screen, "6094");
                TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null
                        && ((EditText) screen.findViewById(R.id.order_et)).getText().toString().equals("6094"));
            }
        }
    }

    /** The company's setting for the next sign-in (prefs are read when the company is chosen). */
    private static void pref(String name, String value) throws Exception {
        ErpData data = TestHost.start().data();
        data.set(data.find("companyPrefs", "Company", "1"), name, new JsonPrimitive(value));
    }

    /**
     * Mode 10 with the location change (Mesofon_LikutSwChangeMikum 2): the item's locations in the store are listed,
     * the one chosen is picked from and sent with the line; the next line is picked as its alternative item.
     */
    @Test
    public void mode10ChangesLocationAndPicksAlternative() throws Exception {
        ErpData data = TestHost.start().data();
        pref("Mesofon_LikutSwChangeMikum", "2");
        Activity screen = open("10");
        pref("Mesofon_LikutSwChangeMikum", "0");
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6021");
        next(screen);

        TestHost.waitFor(() -> texts(screen).contains("01/02/01"));
        screen.findViewById(R.id.change_location_btn).performClick();
        TestHost.tap(screen, "03");
        TestHost.waitFor(() -> texts(screen).contains("03/01/02") && texts(screen).contains("10.00"));
        pick(screen, "3");
        TestHost.waitFor(() -> picked(data, "6021", 0) == 3);
        assertEquals("03", order(data, "6021").getAsJsonArray("Log").get(0).getAsJsonObject().get("SLine").getAsString());

        TestHost.waitFor(() -> screen.findViewById(R.id.item_name_tv) != null
                && ((TextView) screen.findViewById(R.id.item_name_tv)).getText().toString().contains("קולה"));
        ((EditText) screen.findViewById(R.id.qty_et)).setText("2");
        screen.findViewById(R.id.alternative_item_btn).performClick();
        TestHost.tap(screen, "מים מינרליים 1.5 ליטר");
        TestHost.waitFor(() -> picked(data, "6021", 1) == 2);
        TestHost.waitFor(() -> texts(screen).contains("2 לוקטו"));
    }

    /**
     * Mode 10 with the location check (Mesofon_LikutChkMikum 1): the location typed by hand, field by field; moving on
     * from the line field to the column field checks nothing yet, and the line is picked at the location typed.
     */
    @Test
    public void mode10TakesLocationTypedFieldByField() throws Exception {
        ErpData data = TestHost.start().data();
        data.insert("likutOrders", com.google.gson.JsonParser.parseString("{\"MlayHzmC\": 7095, \"Doc\": 6095, \"DocType\": 416,"
                + " \"Company\": 1, \"Store\": 11, \"Lk\": 301, \"Ref\": \"A-95\", \"DateDoc\": \"17/12/2026\", \"Lines\": [{\"C\": 70951,"
                + " \"Prt\": 1008, \"Cmt\": 5, \"SLine\": \"01\", \"SColumn\": \"03\", \"SHeight\": \"01\", \"SederMaslul\": 1}]}").getAsJsonObject());
        pref("Mesofon_LikutChkMikum", "1");
        Activity screen = open("10");
        pref("Mesofon_LikutChkMikum", "0");
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6095");
        next(screen);

        TestHost.waitFor(() -> screen.findViewById(R.id.line_et) != null && screen.findViewById(R.id.line_et).isShown());
        EditText line = screen.findViewById(R.id.line_et);
        EditText column = screen.findViewById(R.id.column_et);
        EditText height = screen.findViewById(R.id.height_et);
        line.requestFocus();
        line.setText("01");
        column.requestFocus();
        TestHost.waitFor(() -> true);
        assertFalse(dialogText(), dialogText().contains("מיקום שגוי"));
        assertEquals("01", line.getText().toString());
        column.setText("03");
        height.requestFocus();
        height.setText("01");
        pick(screen, "5");
        TestHost.waitFor(() -> picked(data, "6095", 0) == 5);
        TestHost.waitFor(() -> texts(screen).contains("1 לוקטו"));
    }

    /**
     * Mode 0 on surfaces (Masofon_SwScan_Mishtach 1) with an item kept in batches where the store works with them:
     * the surface's type is chosen, the line's batch is chosen, a quantity over the batch's balance is refused; the
     * line goes onto the surface, and closing the surface keeps it as a closed pallet for the order's store.
     */
    @Test
    public void mode0PicksBatchOntoSurfaceAndClosesIt() throws Exception {
        ErpData data = TestHost.start().data();
        data.set(data.find("stores", "C", "11"), "SwSidra", new JsonPrimitive("1"));
        data.set(data.find("items", "C", "1012"), "SwSidra", new JsonPrimitive(1));
        pref("Masofon_SwScan_Mishtach", "1");
        Activity screen = open("0");
        pref("Masofon_SwScan_Mishtach", "0");
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("6022");
        next(screen);
        TestHost.tapInDialog("משטח עץ");

        TestHost.tap(screen, "ביצים L תבנית 12");
        TestHost.waitFor(() -> screen.findViewById(R.id.sidra_ll) != null);
        screen.findViewById(R.id.sidra_ll).performClick();
        TestHost.tapInDialog("B-2026-12");
        TestHost.waitFor(() -> texts(screen).contains("B-2026-12"));
        assertEquals(2, order(data, "6022").getAsJsonArray("Lines").get(0).getAsJsonObject().get("SidraC").getAsInt());
        pick(screen, "13");
        TestHost.waitFor(() -> dialogText().contains("כמות חורגת בסדרה"));
        dialog().dismiss();
        assertEquals(0, picked(data, "6022", 0), 0.001);
        pick(screen, "4");
        TestHost.waitFor(() -> picked(data, "6022", 0) == 4);

        TestHost.tap(screen, "סגור משטח");
        TestHost.waitFor(() -> data.find("pallets", "Kod", "602201") != null);
        JsonObject pallet = data.find("pallets", "Kod", "602201");
        assertEquals(12, pallet.get("ToStoreC").getAsInt());
        JsonObject line = pallet.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals(1012, line.get("Prt").getAsInt());
        assertEquals(4, line.get("Cmt").getAsDouble(), 0.001);
    }

    /**
     * Mode 6 with surfaces closed by the picker (Masofon_SwLikutCloseMishtah 1), for an organisation (4318) whose
     * closed surface becomes a transfer: the line goes with its surface number; closing surface 1 keeps its 470.
     */
    @Test
    public void mode6ClosesSurfaceIntoTransfer() throws Exception {
        ErpData data = TestHost.start().data();
        data.org().addProperty("LkC", "4318");
        pref("Masofon_SwLikutCloseMishtah", "1");
        try {
            Activity screen = open("6");
            TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
            ((EditText) screen.findViewById(R.id.order_et)).setText("6023");
            next(screen);
            TestHost.waitFor(() -> texts(screen).contains("גבינה לבנה 5% 250 גרם"));
            pick(screen, "2");
            TestHost.waitFor(() -> picked(data, "6023", 0) == 2);

            TestHost.waitFor(() -> screen.findViewById(R.id.item_name_tv) != null
                    && ((TextView) screen.findViewById(R.id.item_name_tv)).getText().toString().contains("יוגורט"));
            screen.findViewById(R.id.surface_btn).performClick();
            confirm();
            TestHost.waitFor(() -> data.documents().stream().anyMatch(d -> d.has("Mishtach")));
            JsonObject transfer = data.documents().stream().filter(d -> d.has("Mishtach")).findFirst().get();
            assertEquals("1", transfer.get("Mishtach").getAsString());
            assertEquals("470", transfer.get("DocType").getAsString());
            assertEquals(1002, transfer.getAsJsonArray("Lines").get(0).getAsJsonObject().get("ItemC").getAsInt());
        } finally {
            data.org().addProperty("LkC", "1000");
            pref("Masofon_SwLikutCloseMishtah", "0");
        }
    }
}
