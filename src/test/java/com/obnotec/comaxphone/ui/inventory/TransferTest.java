package com.obnotec.comaxphone.ui.inventory;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateItemDataSource;
import com.obnotec.comaxphone.ui.inventory.certificate_transfer.certificate_transfer_order.TransferOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import erpstub.ErpData;
import erpstub.ErpServer;

import static com.obnotec.comaxphone.ui.inventory.TransferApprovalTest.transfer;
import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu 46: the transfer certificate between stores; the company's SwBegin416 chooses the plain screen or the one from an order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferTest {

    /** The kept document's lines (the writers keep them as Lines or as Table). */
    private static com.google.gson.JsonArray lines(JsonObject doc) {
        return doc.has("Lines") ? doc.getAsJsonArray("Lines") : doc.getAsJsonArray("Table");
    }

    private static JsonObject lastDoc(ErpData data, String docType, String company) {
        JsonObject last = null;
        for (JsonObject d : data.documents()) {
            if (d.get("DocType").getAsString().equals(docType) && d.get("Company").getAsString().equals(company)) {
                last = d;
            }
        }
        return last;
    }

    /** Logs in to the first company, opens 46 to the north store and scans the barcode. */
    private static Activity scanForNorthStore(String barcode) throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 46);
        TestHost.tap(screen, "סניף צפון");
        screen.findViewById(R.id.actionBarNext).performClick();
        SearchView search = screen.findViewById(R.id.search_view);
        TestHost.waitFor(search::isShown);
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(search);
        search.setQuery(barcode, true);
        return screen;
    }

    /** Next on the item, Next on the list, and OK sends the document; returns once the app says it was received. */
    private static void nextAndSend(Activity screen) throws Exception {
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.openDialog(d -> dialogTexts().contains("The certificate was received"));
    }

    /** On the order line just tapped: its supplied quantity typed (none keeps what it shows), and Next back to the lines. */
    private static void supplyTheOpenLine(Activity screen, String supplied) throws Exception {
        TestHost.waitFor(() -> screen.findViewById(R.id.supplied_et) != null);
        if (supplied != null) {
            ((EditText) screen.findViewById(R.id.supplied_et)).setText(supplied);
        }
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.supplied_et) == null);
    }

    /** Next on the order's lines and OK send the transfer; the second company's last transfer document, once the app says it was received. */
    private static JsonObject nextOnTheOrderAndSend(Activity screen, ErpData data) throws Exception {
        TestHost.tap(screen, "Next");
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.openDialog(d -> dialogTexts().contains("The certificate was received"));
        return lastDoc(data, "470", "2");
    }

    /** SwBegin416 "0": target store, an item by barcode with its quantity, submit; the target store then has it to approve. */
    @Test
    public void plainTransferReachesTargetStore() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = scanForNorthStore("7290000000015");
        assertEquals("TransferActivity", screen.getClass().getSimpleName());
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("6");
        nextAndSend(screen);
        JsonObject doc = lastDoc(data, "470", "1");
        assertEquals("11", doc.get("Store").getAsString());
        assertEquals("12", doc.get("StoreNegdi").getAsString());
        JsonObject line = lines(doc).get(0).getAsJsonObject();
        assertEquals(1001, line.get("Prt").getAsLong());
        assertEquals(6.0, line.get("Cmt").getAsDouble(), 0.001);
        // the transfer now waits at the target store for its approval
        JsonObject incoming = transfer(data, doc.get("MlayDocC").getAsString());
        assertEquals("12", incoming.get("ToStore").getAsString());
    }

    /** SwBegin416 "1" (the second company): the lines of the store's order by its number, a quantity, submit. */
    @Test
    public void transferFromOrder() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברת בת", "1 - סניף חברת בת");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 46);
        assertEquals("TransferOrderActivity", screen.getClass().getSimpleName());
        // the only other store is chosen at once; no order number: refused
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.openDialog(d -> true).dismiss();
        ((EditText) screen.findViewById(R.id.order_et)).setText("55");
        screen.findViewById(R.id.actionBarNext).performClick();
        // each line of the order is supplied in full; then Next shows
        String[][] lines = {{"קפה טחון 200 גרם", "10"}, {"תה ירוק 25 שקיקים", "6"}};
        for (String[] l : lines) {
            TestHost.tap(screen, l[0]);
            supplyTheOpenLine(screen, l[1]);
        }
        JsonObject doc = nextOnTheOrderAndSend(screen, data);
        assertEquals("2", doc.get("Company").getAsString());
        assertEquals("21", doc.get("Store").getAsString());
        assertEquals(2, lines(doc).size());
        JsonObject line = lines(doc).get(1).getAsJsonObject();
        assertEquals(2002, line.get("Prt").getAsLong());
        assertEquals(6.0, line.get("Cmt").getAsDouble(), 0.001);
    }

    /** SwBegin416 "0": the screen recreated (a rotation) on the summary opens again, offering the saved certificate. */
    @Test
    public void plainRecreatedOnSummaryOpensAgain() throws Exception {
        TestHost.start();
        try {
            Activity screen = scanForNorthStore("7290000000015");
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
            ((EditText) screen.findViewById(R.id.amount_et)).setText("6");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
            screen.recreate();
            TestHost.waitFor(() -> dialogTexts().contains("Saved documents exist on the device"));
        } finally {
            // the database outlives the test: the next one starts without this unsent certificate or its lines
            TransferCertificateDataSource.getInstance().deleteAll();
            TransferCertificateItemDataSource.getInstance().deleteAll();
        }
    }

    /** From an order: the screen recreated (a rotation) on the summary opens again at the order number. */
    @Test
    public void recreatedOnSummaryOpensAgain() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברת בת", "1 - סניף חברת בת");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 46);
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("55");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.tap(screen, "קפה טחון 200 גרם");
        supplyTheOpenLine(screen, "10");
        TestHost.tap(screen, "תה ירוק 25 שקיקים");
        supplyTheOpenLine(screen, "6");
        TestHost.tap(screen, "Next");
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity again = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof TransferOrderActivity) again = a;
        }
        assertTrue(again != null && !again.isFinishing());
        assertNotNull(again.findViewById(R.id.order_et));
        // the database outlives the test: the next one starts without this unsent certificate or its lines
        TransferCertificateDataSource.getInstance().deleteAll();
        TransferCertificateItemDataSource.getInstance().deleteAll();
    }

    /** The keyboard's Next action on the amount does not close the screen; the amount is still sent as typed. */
    @Test
    public void keyboardNextOnAmountKeepsTheLine() throws Exception {
        ErpData data = TestHost.start().data();
        Activity screen = scanForNorthStore("7290000000015");
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        EditText amount = screen.findViewById(R.id.amount_et);
        amount.setText("6");
        amount.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        nextAndSend(screen);
        assertEquals(6.0, lines(lastDoc(data, "470", "1")).get(0).getAsJsonObject().get("Cmt").getAsDouble(), 0.001);
    }

    /** From an order: a supplied line opened again shows its quantity, and confirming it unchanged keeps that quantity. */
    @Test
    public void confirmingAPrefilledOrderLineKeepsItsQuantity() throws Exception {
        ErpData data = TestHost.start().data();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברת בת", "1 - סניף חברת בת");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 46);
        TestHost.waitFor(() -> screen.findViewById(R.id.order_et) != null);
        ((EditText) screen.findViewById(R.id.order_et)).setText("55");
        screen.findViewById(R.id.actionBarNext).performClick();
        String[][] lines = {{"קפה טחון 200 גרם", "10"}, {"קפה טחון 200 גרם", null}, {"תה ירוק 25 שקיקים", "6"}};
        for (String[] l : lines) {
            TestHost.tap(screen, "Status all");
            TestHost.tap(screen, l[0]);
            supplyTheOpenLine(screen, l[1]);
        }
        JsonObject line = lines(nextOnTheOrderAndSend(screen, data)).get(0).getAsJsonObject();
        assertEquals(2001, line.get("Prt").getAsLong());
        assertEquals(10.0, line.get("Cmt").getAsDouble(), 0.001);
    }

    /** Batches on: a new line above its batch's balance (B-2026-12, 12) is refused; one within it is sent with its batch. */
    @Test
    public void newLineAboveBatchBalanceIsRefused() throws Exception {
        ErpServer server = TestHost.start();
        ErpData data = server.data();
        JsonObject prefs = data.find("companyPrefs", "Company", "1");
        JsonObject store = data.find("stores", "C", "11");
        JsonObject eggs = data.find("items", "C", "1012");
        data.set(prefs, "SwSidraComp", new JsonPrimitive(true));
        data.set(store, "SwSidra", new JsonPrimitive("1"));
        data.set(eggs, "SwSidra", new JsonPrimitive(1));
        try {
            Activity screen = scanForNorthStore("7290000000121");
            TestHost.waitFor(() -> screen.findViewById(R.id.item_sidra_ll) != null);
            // the batches load behind the item screen's wait dialog; a user taps the row once it is gone
            TestHost.waitFor(() -> {
                java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
                for (int i = shown.size() - 1; i >= 0; i--) {
                    if (shown.get(i) instanceof com.obnotec.comaxphone.ui.common.dialog.WaitDialog) return !shown.get(i).isShowing();
                }
                return true;
            });
            screen.findViewById(R.id.item_sidra_ll).performClick();
            tapInDialog("B-2026-12");
            ((EditText) screen.findViewById(R.id.amount_et)).setText("13");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.openDialog(d -> dialogTexts().contains("כמות חורגת בסדרה")).dismiss();
            assertNotNull(screen.findViewById(R.id.amount_et));
            ((EditText) screen.findViewById(R.id.amount_et)).setText("5");
            nextAndSend(screen);
            com.google.gson.JsonArray lines = lines(lastDoc(data, "470", "1"));
            assertEquals(1, lines.size());
            JsonObject line = lines.get(0).getAsJsonObject();
            assertEquals(1012, line.get("Prt").getAsLong());
            assertEquals(5.0, line.get("Cmt").getAsDouble(), 0.001);
            assertEquals(2, line.get("Sidra").getAsInt());
        } finally {
            data.set(prefs, "SwSidraComp", new JsonPrimitive(false));
            data.set(store, "SwSidra", new JsonPrimitive("0"));
            data.set(eggs, "SwSidra", new JsonPrimitive(0));
        }
    }
}
