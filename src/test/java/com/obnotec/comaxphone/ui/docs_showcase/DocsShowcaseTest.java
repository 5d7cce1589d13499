package com.obnotec.comaxphone.ui.docs_showcase;

import android.app.Activity;
import android.app.Dialog;

import android.view.View;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ReceiptPrinter;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.ui.sales.SalesDocsTest;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Documents showcase (menu 32): a shipment kept on the device, its items and prices, and its receipt printed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReceiptPrinter.PairedPrinter.class)
public class DocsShowcaseTest {

    /**
     * Job 32: a shipment made on menu 34 is kept on the device; the showcase lists it under sales,
     * opens its items and their prices, prints it on the receipt printer and sends it to the print server
     * without holding up the screen.
     */
    @Test
    public void keptShipmentShownAndPrinted() throws Throwable {
        ErpServer server = TestHost.start();
        ReceiptPrinter printer = new ReceiptPrinter();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 34);
        TestHost.tap(screen, "לקוחות קמעונאיים");
        TestHost.tap(screen, "מכולת השכונה");
        TestHost.waitFor(() -> screen.findViewById(R.id.actionBarNext).isShown());
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
        SalesDocsTest.addItem(screen, "3", "3.0\tיח'");
        screen.findViewById(R.id.ok_button).performClick();
        TestHost.waitFor(() -> !server.data().rows("mailOutbox").isEmpty());
        dialogTap(R.id.cancel);
        dialogTap(R.id.cancel);
        screen.finish();
        String docNo = SalesDocsTest.kept(server, "670").get("Doc").getAsString();

        Activity showcase = TestHost.openMenuItem(menu, 32);
        ((BottomNavigationView) showcase.findViewById(R.id.navigation)).setSelectedItemId(R.id.docs_showcase_navigation_sales);
        TestHost.waitFor(() -> settled(showcase).contains("תעודת משלוח"));
        // the list shows no item totals or prices button until a document is opened
        assertFalse(showcase.findViewById(R.id.navigation_doc_item).isShown());
        assertTrue(settled(showcase).containsAll(Arrays.asList(docNo, "1 - מכולת השכונה")));
        RecyclerView list = TestHost.find(showcase.findViewById(R.id.showcase_main_frame), RecyclerView.class);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestHost.waitFor(() -> settled(showcase).contains("7290000000015"));
        assertTrue(settled(showcase).containsAll(Arrays.asList("חלב 3% 1 ליטר", "3.0\tיח'", "6.20")));
        showcase.findViewById(R.id.prices).performClick();
        TestHost.waitFor(() -> settled(showcase).contains("18.60"));
        // before VAT, VAT, total
        assertTrue(settled(showcase).containsAll(Arrays.asList("15.90", "2.70", "18.60")));
        showcase.onBackPressed();
        TestHost.waitFor(() -> settled(showcase).contains("7290000000015"));
        showcase.onBackPressed();
        TestHost.waitFor(() -> TestHost.find(showcase.findViewById(R.id.showcase_main_frame), RecyclerView.class) != null && settled(showcase).contains("תעודת משלוח")
                && TestHost.find(showcase.findViewById(R.id.showcase_main_frame), RecyclerView.class).findViewHolderForAdapterPosition(0) != null);

        int before = printer.text().length();
        RecyclerView docs = TestHost.find(showcase.findViewById(R.id.showcase_main_frame), RecyclerView.class);
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.showcase_sales_menu_ib).performClick();
        dialogTap(R.id.print_btn);
        TestHost.waitFor(() -> printer.text().substring(before).contains("7290000000015"));
        String receipt = printer.text().substring(before);
        assertTrue(receipt.contains("Private company 514000001"));
        assertTrue(receipt.contains("3.00    7290000000015"));
        assertTrue(receipt.contains(new StringBuilder(docNo).reverse().toString()));
        // the server's totals are the showcase's (printed right to left): 18.60 with VAT
        assertTrue(receipt.contains("Total     06.81"));

        // "Print server": the stand-in queues the kept document and its answer shows; while it is slow the screen still answers
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.showcase_sales_menu_ib).performClick();
        Dialog options = TestHost.openDialog(d -> d.findViewById(R.id.printServer_btn) != null);
        assertTrue(returnsWhileServerBusy(server, () -> options.findViewById(R.id.printServer_btn).performClick()));
        TestHost.waitFor(() -> ("מסמך " + docNo + " נשלח להדפסה").equals(ShadowToast.getTextOfLatestToast()));
        JsonObject job = server.data().rows("printJobs").get(0);
        assertEquals(Arrays.asList("670", docNo), Arrays.asList(job.get("DocType").getAsString(), job.get("Doc").getAsString()));
    }

    /** The screen recreated (a rotation) while a document's prices are shown comes back on the document lists. */
    @Test
    public void recreatedOnPricesShowsTheListsAgain() throws Exception {
        Activity showcase = keptRefundItems("7290000000015");
        showcase.findViewById(R.id.prices).performClick();
        TestHost.waitFor(() -> showcase.findViewById(R.id.sum_including_vat_tv) != null);
        showcase.recreate();
        TestHost.waitFor(() -> true);
        Activity again = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof DocsShowcaseActivity) again = a;
        }
        assertTrue(again != null && !again.isFinishing());
    }

    /** A search inside a document's items, then the box cleared: all its items are shown again. */
    @Test
    public void clearedItemSearchShowsAllItemsAgain() throws Exception {
        Activity showcase = keptRefundItems("7290000000015", "7290000000022");
        SearchView search = showcase.findViewById(R.id.docs_search_view);
        search.setQuery("7290000000022", true);
        TestHost.waitFor(() -> !settled(showcase).contains("7290000000015"));
        search.setQuery("", false);
        TestHost.waitFor(() -> true);
        assertTrue(settled(showcase).containsAll(Arrays.asList("7290000000015", "7290000000022")));
    }

    /** A sent refund (reference 7790) of 3 of each barcode, kept on the device; the showcase (menu 32) opened on its items. */
    private static Activity keptRefundItems(String... barcodes) throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        RefundCertificateEntity doc = saveRefund(7790, "GUID-SHOWCASE-ITEMS", true);
        for (String barcode : barcodes) {
            RefundCertificateItemEntity line = new RefundCertificateItemEntity();
            line.setParentEntityId(doc.getId());
            line.setBarcode(barcode);
            line.setQuantity(3.0);
            RefundCertificateItemDataSource.getInstance().insert(line);
        }
        Activity showcase = TestHost.openMenuItem(menu, 32);
        TestHost.waitFor(() -> settled(showcase).contains("7790"));
        RecyclerView list = TestHost.find(showcase.findViewById(R.id.showcase_main_frame), RecyclerView.class);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestHost.waitFor(() -> settled(showcase).containsAll(Arrays.asList(barcodes)));
        return showcase;
    }

    /** The entry list shows a sent refund, and not one kept on the device until the network is back. */
    @Test
    public void refundNotYetSentIsNotListed() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        saveRefund(7788, "GUID-SHOWCASE-SENT", true);
        saveRefund(7789, "GUID-SHOWCASE-SAVED", false);
        Activity showcase = TestHost.openMenuItem(menu, 32);
        TestHost.waitFor(() -> settled(showcase).contains("7788"));
        assertFalse(settled(showcase).contains("7789"));
    }

    /** A refund as its screen keeps it: finished, and sent or not. */
    private static RefundCertificateEntity saveRefund(long ref, String guid, boolean sent) {
        RefundCertificateEntity doc = new RefundCertificateEntity();
        doc.setReference(ref);
        doc.setCompanyC(1);
        doc.setGuid(guid);
        doc.setLocalDoc(String.valueOf(System.currentTimeMillis()));
        doc.setDate(new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        doc.setFinished(true);
        doc.setTransmitted(sent);
        RefundCertificateDataSource.getInstance().insert(doc);
        return doc;
    }

    /** Runs the action while the stand-in is busy for up to 5 s; true if the action came back before then. */
    public static boolean returnsWhileServerBusy(ErpServer server, ThrowingRunnable action) throws Throwable {
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        boolean[] early = new boolean[1];
        Thread holder = new Thread(() -> {
            synchronized (server.data()) {
                busy.countDown();
                try {
                    early[0] = done.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        });
        holder.start();
        busy.await();
        action.run();
        done.countDown();
        holder.join();
        return early[0];
    }

    /** Lays the screen out as a frame would and gives its visible texts. */
    private static java.util.List<String> settled(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return TestHost.visibleTexts(decor);
    }
}
