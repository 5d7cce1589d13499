package com.obnotec.comaxphone.ui.sales;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.services.sync.BasicSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales documents (menus 34, 35, 41, 50, 86) and the receipt printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SalesDocsTest.PairedPrinter.class)
public class SalesDocsTest {

    /** The paired printer takes the driver's insecure RFCOMM connection on the same socket as a secure one. */
    @Implements(BluetoothDevice.class)
    public static class PairedPrinter extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    /** The system's part: runs the table sync services the app started on the company choice. */
    @SuppressWarnings("unchecked")
    private static void runSync() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (BasicSyncService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<IntentService>) type, intent).create().handleIntent().destroy();
            }
        }
    }


    /**
     * The receipt printer, a device: a paired Bluetooth printer named "Star Micronics" (a portable
     * model) whose socket keeps what is printed and answers the driver's queries: the real-time
     * status (DLE EOT n: online, cover closed, paper in), the model and firmware (ESC GS) and the
     * print-completion check around each job (ESC FS NAK: done).
     */
    private static final class ReceiptPrinter extends Thread {
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        private final PipedInputStream in;
        private final PipedOutputStream answers;

        ReceiptPrinter() throws Exception {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:15:0E:10:20:30");
            shadowOf(device).setName("Star Micronics");
            shadowOf(adapter).setEnabled(true);
            shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
            shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            in = new PipedInputStream(1 << 20);
            shadowOf(socket).setOutputStream(new PipedOutputStream(in));
            answers = shadowOf(socket).getInputStreamFeeder();
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            byte[] buf = new byte[4096];
            try {
                int n;
                while ((n = in.read(buf)) >= 0) {
                    synchronized (printed) {
                        printed.write(buf, 0, n);
                    }
                    if (n >= 3 && buf[n - 3] == 0x10 && buf[n - 2] == 0x04) {
                        answers.write(0x10);
                    } else if (n >= 6 && buf[n - 6] == 0x1b && buf[n - 5] == 0x1c && buf[n - 4] == 0x15) {
                        answers.write('&');
                    } else if (n >= 2 && buf[n - 2] == 0x1b && buf[n - 1] == 0x1d) {
                        answers.write("SM-S210i Ver2.4\n\0".getBytes(StandardCharsets.US_ASCII));
                    }
                    answers.flush();
                }
            } catch (IOException ignored) {
                // the driver let the port go
            }
        }

        String text() {
            synchronized (printed) {
                return new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
            }
        }
    }

    private Activity open(int id) throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        return TestHost.openMenuItem(menu, id);
    }

    /**
     * Job 34: customer group, customer (credit check), reference, an item by barcode with its
     * quantity, submit; the stand-in keeps the 670 document and, as the customer has an e-mail
     * address, mails it when the app asks; the receipt is printed on the Bluetooth printer.
     */
    @Test
    public void shipmentIsKeptAndMailed() throws Exception {
        ErpServer server = TestHost.start();
        ReceiptPrinter printer = new ReceiptPrinter();
        Activity screen = open(34);
        TestHost.tap(screen, "לקוחות קמעונאיים");
        TestHost.tap(screen, "מכולת השכונה");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
        ((EditText) screen.findViewById(R.id.amount_et)).setText("3");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("3.0"));
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null && screen.findViewById(R.id.ok_button).isShown());
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> !server.data().rows("mailOutbox").isEmpty());
        TestHost.waitFor(() -> "E-mail sent".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        dialogTap(R.id.ok);
        TestHost.waitFor(() -> printer.text().contains("7290000000015"));
        dialogTap(R.id.cancel);
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && TestHost.visibleTexts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(screen.getString(R.string.the_certificate_was_received)));

        JsonObject doc = null;
        for (JsonObject d : server.data().documents()) {
            if (d.get("DocType").getAsString().equals("670")) {
                doc = d;
            }
        }
        assertEquals("301", doc.get("IdxC").getAsString());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("C").getAsLong());
        assertEquals(3.0, line.get("Cmt").getAsDouble(), 0.001);
        JsonObject mail = server.data().rows("mailOutbox").get(0);
        assertEquals("customer301@example.com", mail.get("To").getAsString());
        assertEquals(doc.get("Doc").getAsString(), mail.get("Doc").getAsString());
        // the receipt reached the printer: store, the line, and the totals the server gave (printed right to left)
        String receipt = printer.text();
        assertTrue(receipt.contains("Private company 514000001"));
        assertTrue(receipt.contains("3.00    7290000000015"));
        assertTrue(receipt.contains(new StringBuilder(doc.get("Doc").getAsString()).reverse().toString()));
        assertTrue(receipt.contains("Total     06.81"));
    }

    /**
     * Job 41: a customer that orders for the head office (the company's document preference
     * MoveToComp_Spk names it) picks the head-office customer from the server's list, then an item
     * and submit; the stand-in keeps the 616 order for both customers.
     */
    @Test
    public void customerOrderForHeadOffice() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = null;
        for (JsonObject row : server.data().rows("docPrefs")) {
            if (row.get("Type").getAsString().equals("616")) {
                prefs = row;
            }
        }
        server.data().set(prefs, "MoveToComp_Spk", new JsonPrimitive("304"));
        Activity screen = open(41);
        TestHost.tap(screen, "לקוחות סיטונאיים");
        TestHost.tap(screen, "משרדי הדגמה");
        TestHost.tap(screen, "משרדי הדגמה");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
        ((EditText) screen.findViewById(R.id.amount_et)).setText("12");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000015"));
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null && screen.findViewById(R.id.ok_button).isShown());
        sign(((ViewGroup) screen.findViewById(R.id.paint_container)).getChildAt(0));
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && TestHost.visibleTexts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(screen.getString(R.string.the_certificate_was_received)));
        server.data().set(prefs, "MoveToComp_Spk", new JsonPrimitive(""));

        JsonObject doc = null;
        for (JsonObject d : server.data().documents()) {
            if (d.get("DocType").getAsString().equals("616")) {
                doc = d;
            }
        }
        JsonObject head = doc.getAsJsonObject("Params");
        assertEquals("304", head.get("IdxC").getAsString());
        assertEquals("304", head.get("IdxComp").getAsString());
        assertFalse(head.get("ImgSign").getAsString().isEmpty());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("C").getAsLong());
        assertEquals(12.0, line.get("Cmt").getAsDouble(), 0.001);
    }

    /**
     * Job 50, the invoice check: with the company preference Mesofon_SwMhrFrom652 on, a refund
     * names the customer's invoice; a number the customer has no invoice with is refused, the
     * customer's real invoice lets the refund go on to its items and submit; the stand-in keeps the 671.
     */
    @Test
    public void refundNeedsAnExistingInvoice() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = server.data().rows("companyPrefs").get(0);
        server.data().set(prefs, "Mesofon_SwMhrFrom652", new JsonPrimitive("1"));
        try {
            Activity screen = open(50);
            TestHost.tap(screen, "לקוחות קמעונאיים");
            TestHost.tap(screen, "מכולת השכונה");
            TestHost.waitFor(() -> screen.findViewById(R.id.invoice_tv) != null && screen.findViewById(R.id.actionBarNext).isShown());
            ((EditText) screen.findViewById(R.id.invoice_tv)).setText("9999");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && TestHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Incorrect invoice"));
            ShadowDialog.getLatestDialog().dismiss();
            ((EditText) screen.findViewById(R.id.invoice_tv)).setText("4401");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.invoice_tv) == null && screen.findViewById(R.id.top_search_view).isShown());
            ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000015", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
            ((EditText) screen.findViewById(R.id.amount_et)).setText("4");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000015"));
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null && screen.findViewById(R.id.ok_button).isShown());
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && TestHost.visibleTexts(ShadowDialog.getLatestDialog()
                    .getWindow().getDecorView()).contains(screen.getString(R.string.the_certificate_was_received)));
            JsonObject line = kept(server, "671").getAsJsonArray("Table").get(0).getAsJsonObject();
            assertEquals(1001, line.get("C").getAsLong());
            assertEquals(4.0, line.get("Cmt").getAsDouble(), 0.001);
        } finally {
            server.data().set(prefs, "Mesofon_SwMhrFrom652", new JsonPrimitive("0"));
        }
    }

    /** Job 35: customer (credit check), an item, submit; the print data comes from the server and the invoice is printed. */
    @Test
    public void taxInvoiceIsKeptAndPrinted() throws Exception {
        ErpServer server = TestHost.start();
        ReceiptPrinter printer = new ReceiptPrinter();
        Activity screen = open(35);
        TestHost.tap(screen, "לקוחות קמעונאיים");
        TestHost.tap(screen, "מכולת השכונה");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
        ((EditText) screen.findViewById(R.id.amount_et)).setText("2");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("2.0"));
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null && screen.findViewById(R.id.ok_button).isShown());
        screen.findViewById(R.id.ok_button).performClick();
        dialogTap(R.id.ok);
        TestHost.waitFor(() -> printer.text().contains("7290000000015"));
        JsonObject doc = null;
        for (JsonObject d : server.data().documents()) {
            if (d.get("DocType").getAsString().equals("650")) {
                doc = d;
            }
        }
        assertEquals("301", doc.get("IdxC").getAsString());
        assertEquals(2.0, doc.getAsJsonArray("Table").get(0).getAsJsonObject().get("Cmt").getAsDouble(), 0.001);
        assertTrue(printer.text().contains(new StringBuilder(doc.get("Doc").getAsString()).reverse().toString()));
    }

    /** Job 86: the store's open customer order, its reference, a line's quantity, submit; the stand-in keeps the 671 refund. */
    @Test
    public void refundFromOpenOrderIsKept() throws Exception {
        ErpServer server = TestHost.start();
        Activity screen = open(86);
        TestHost.tap(screen, "6101");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.top_search_view).isShown());
        ((SearchView) screen.findViewById(R.id.top_search_view)).setQuery("7290000000015", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null && screen.findViewById(R.id.amount_et).isShown());
        ((EditText) screen.findViewById(R.id.amount_et)).setText("3");
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null && screen.findViewById(R.id.ok_button).isShown());
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && TestHost.visibleTexts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(screen.getString(R.string.the_certificate_was_received)));
        JsonObject line = kept(server, "671").getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("C").getAsLong());
        assertEquals(3.0, line.get("Cmt").getAsDouble(), 0.001);
    }

    /** The stand-in's last kept document of the type, or null. */
    private static JsonObject kept(ErpServer server, String type) {
        JsonObject doc = null;
        for (JsonObject d : server.data().documents()) {
            if (d.get("DocType").getAsString().equals(type)) {
                doc = d;
            }
        }
        return doc;
    }

    /** A finger stroke across the signature pad. */
    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {80, 60}, {140, 30}, {200, 90}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0));
        }
    }

    /** Taps the view with the id on the dialog on top. */
    private static void dialogTap(int id) throws Exception {
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestHost.waitFor(() -> true);
    }
}
