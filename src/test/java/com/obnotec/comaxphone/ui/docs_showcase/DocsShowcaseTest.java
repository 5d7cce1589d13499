package com.obnotec.comaxphone.ui.docs_showcase;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;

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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Documents showcase (menu 32): a shipment kept on the device, its items and prices, and its receipt printed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DocsShowcaseTest.PairedPrinter.class)
public class DocsShowcaseTest {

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

    /**
     * Job 32: a shipment made on menu 34 is kept on the device; the showcase lists it under sales,
     * opens its items and their prices, prints it on the receipt printer and sends it to the print server.
     */
    @Test
    public void keptShipmentShownAndPrinted() throws Exception {
        ErpServer server = TestHost.start();
        ReceiptPrinter printer = new ReceiptPrinter();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runSync();
        Activity screen = TestHost.openMenuItem(menu, 34);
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
        dialogTap(R.id.cancel);
        dialogTap(R.id.cancel);
        screen.finish();
        String docNo = null;
        for (JsonObject d : server.data().documents()) {
            if (d.get("DocType").getAsString().equals("670")) {
                docNo = d.get("Doc").getAsString();
            }
        }

        Activity showcase = TestHost.openMenuItem(menu, 32);
        ((BottomNavigationView) showcase.findViewById(R.id.navigation)).setSelectedItemId(R.id.docs_showcase_navigation_sales);
        TestHost.waitFor(() -> settled(showcase).contains("תעודת משלוח"));
        assertTrue(settled(showcase).containsAll(Arrays.asList(docNo, "1 - מכולת השכונה")));
        RecyclerView list = firstRecycler(showcase.findViewById(R.id.showcase_main_frame));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestHost.waitFor(() -> settled(showcase).contains("7290000000015"));
        assertTrue(settled(showcase).containsAll(Arrays.asList("חלב 3% 1 ליטר", "3.0", "6.20")));
        showcase.findViewById(R.id.prices).performClick();
        TestHost.waitFor(() -> settled(showcase).contains("18.60"));
        // before VAT, VAT, total
        assertTrue(settled(showcase).containsAll(Arrays.asList("15.90", "2.70", "18.60")));
        showcase.onBackPressed();
        TestHost.waitFor(() -> settled(showcase).contains("7290000000015"));
        showcase.onBackPressed();
        TestHost.waitFor(() -> firstRecycler(showcase.findViewById(R.id.showcase_main_frame)) != null && settled(showcase).contains("תעודת משלוח")
                && firstRecycler(showcase.findViewById(R.id.showcase_main_frame)).findViewHolderForAdapterPosition(0) != null);

        int before = printer.text().length();
        RecyclerView docs = firstRecycler(showcase.findViewById(R.id.showcase_main_frame));
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.showcase_sales_menu_ib).performClick();
        dialogTap(R.id.print_btn);
        TestHost.waitFor(() -> printer.text().substring(before).contains("7290000000015"));
        String receipt = printer.text().substring(before);
        assertTrue(receipt.contains("Private company 514000001"));
        assertTrue(receipt.contains("3.00    7290000000015"));
        assertTrue(receipt.contains(new StringBuilder(docNo).reverse().toString()));
        // the server's totals are the showcase's (printed right to left): 18.60 with VAT
        assertTrue(receipt.contains("Total     06.81"));

        // "Print server": the stand-in queues the kept document and its answer shows
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.showcase_sales_menu_ib).performClick();
        dialogTap(R.id.printServer_btn);
        assertEquals("מסמך " + docNo + " נשלח להדפסה", ShadowToast.getTextOfLatestToast());
        JsonObject job = server.data().rows("printJobs").get(0);
        assertEquals(Arrays.asList("670", docNo), Arrays.asList(job.get("DocType").getAsString(), job.get("Doc").getAsString()));
    }

    /** Lays the screen out as a frame would and gives its visible texts. */
    private static java.util.List<String> settled(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return TestHost.visibleTexts(decor);
    }

    private static RecyclerView firstRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Taps the view with the id on the dialog on top. */
    private static void dialogTap(int id) throws Exception {
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestHost.waitFor(() -> true);
    }
}
