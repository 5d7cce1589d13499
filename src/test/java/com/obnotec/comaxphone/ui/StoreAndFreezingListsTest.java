package com.obnotec.comaxphone.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.inventory.SavedDocListsTest;
import com.obnotec.comaxphone.ui.procurement.RefundSteps;
import com.obnotec.comaxphone.ui.procurement.Invoice_begin_order.InvoiceBeginOrderActivity;
import com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders.OpenOrdersEntryCertificateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lists reached only on a device whose store works with pallets or is a Marlog store: the stored
 * transfers to freezing (menu 84) and the source-store choice of goods receipt (44), its open
 * orders and the invoice from an order (31).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAndFreezingListsTest {

    /** Store 11 made a Marlog store (type 14) and suppliers 201, 203 supplying Marlog, or back as seeded. */
    private static void marlog(boolean on) throws Exception {
        ErpData data = TestHost.start().data();
        data.set(data.find("stores", "C", "11"), "StoreType", new JsonPrimitive(on ? 14 : 1));
        data.set(data.find("suppliers", "C", "201"), "SwAspMarlog", new JsonPrimitive(on ? 1 : 0));
        data.set(data.find("suppliers", "C", "203"), "SwAspMarlog", new JsonPrimitive(on ? 1 : 0));
    }

    private Activity menu;

    private Activity enter(int menuId) throws Exception {
        menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        return TestHost.openMenuItem(menu, menuId);
    }

    /** The source-store list opens by itself; the row tapped becomes the document's source store. */
    private static void chooseSourceStore(Activity screen) throws Exception {
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("מחסן ראשי"));
        TestHost.tap(screen, "סניף צפון");
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_from_store_tv) != null && screen.findViewById(R.id.ref_from_store_tv).isShown());
        assertEquals("2 - סניף צפון", ((TextView) screen.findViewById(R.id.ref_from_store_tv)).getText().toString());
    }

    /** Menu 84 (TransferToFreezingDocListFragment): a document left after its reference is listed on the next visit; its row reopens it at its packages. */
    @Test
    public void freezingTransferLeftIsListedAndReopened() throws Exception {
        Activity screen = enter(84);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
        ((EditText) screen.findViewById(R.id.ref_number_et)).setText("8401");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.search_view).isShown() && screen.findViewById(R.id.ref_number_et) == null);
        screen.finish();

        Activity again = TestHost.openMenuItem(menu, 84);
        TestHost.tapInDialog("OK");
        TestHost.waitFor(() -> !again.findViewById(R.id.search_view).isShown());
        String row = SavedDocListsTest.rowWith(again, "8401");
        assertTrue(TestHost.visibleTexts(again.getWindow().getDecorView()).contains("4-מחסן קירור"));
        TestHost.tap(again, row);
        TestHost.waitFor(() -> again.findViewById(R.id.search_view).isShown()
                && !TestHost.visibleTexts(again.getWindow().getDecorView()).contains(row));
    }

    /** Menu 44 (EntryCertificateStoreSelectorAdapter): in a Marlog store a Marlog supplier's receipt asks for its source store. */
    @Test
    public void entryCertificateInMarlogStoreTakesTheSourceStore() throws Exception {
        marlog(true);
        try {
            Activity screen = enter(44);
            ((SearchView) screen.findViewById(R.id.search_view)).setQuery("3", true);
            chooseSourceStore(screen);
        } finally {
            marlog(false);
        }
    }

    /** Menu 44, supplier 201 working by orders (OpenOrdersEntryCertificateStoreSelectorAdapter): the same choice on the open-orders screen. */
    @Test
    public void openOrdersReceiptInMarlogStoreTakesTheSourceStore() throws Exception {
        marlog(true);
        try {
            Activity entry = enter(44);
            ((SearchView) entry.findViewById(R.id.search_view)).setQuery("1", true);
            Activity screen = TestHost.next(entry);
            assertTrue(screen instanceof OpenOrdersEntryCertificateActivity);
            chooseSourceStore(screen);
        } finally {
            marlog(false);
        }
    }

    /**
     * Menu 31, supplier 201 working by orders (InvoiceBeginOrderStoreSelectorAdapter): the invoice
     * from an order takes its source store: that store's open order is listed with its lines as
     * blocked there (the yoghurt, for this supplier), the summary shows the store and the invoice is
     * kept for it.
     */
    @Test
    public void invoiceFromOrderInMarlogStoreTakesTheSourceStore() throws Exception {
        marlog(true);
        // the north store's order is for the yoghurt, which the supplier is then taken to supply
        JsonObject yoghurt = new JsonObject();
        yoghurt.addProperty("C", 8);
        yoghurt.addProperty("Prt_Company", 1);
        yoghurt.addProperty("Spk", 201);
        yoghurt.addProperty("Prt", 1003);
        TestHost.start().data().insert("supplierItems", yoghurt);
        try {
            Activity first = enter(31);
            ((SearchView) first.findViewById(R.id.supplier_invoice_search_view)).setQuery("1", true);
            Activity screen = TestHost.next(first);
            assertTrue(screen instanceof InvoiceBeginOrderActivity);
            chooseSourceStore(screen);
            ((EditText) screen.findViewById(R.id.ref_number_et)).setText("7302");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.tap(screen, "5002");
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000039"));
            String blocked = screen.getString(R.string.item_blocked_for_procurement);
            assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains(blocked + "!!"));
            ((SearchView) screen.findViewById(R.id.search_view)).setQuery("7290000000039", true);
            TestHost.openDialog(d -> TestHost.visibleTexts(d.getWindow().getDecorView()).contains(blocked));
            TestHost.tapInDialog(screen.getString(R.string.o_k));
            assertTrue(screen.findViewById(R.id.amount_et) == null);
            ((SearchView) screen.findViewById(R.id.search_view)).setQuery("7290000000015", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
            ((EditText) screen.findViewById(R.id.amount_et)).setText("24");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> true);
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
            assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("2 - סניף צפון"));
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> TestHost.dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));
            assertEquals("12", RefundSteps.lastDocument("250").getAsJsonObject("Params").get("StoreC").getAsString());
        } finally {
            TestHost.start().data().delete("supplierItems", yoghurt);
            marlog(false);
        }
    }
}
