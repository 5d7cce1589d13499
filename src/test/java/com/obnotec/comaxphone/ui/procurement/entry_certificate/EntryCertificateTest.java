/*
 * Exercises the goods-receipt screen of menu 44 end to end against the ErpServer. Each test enters
 * the app through enter44 and walks the screen with search, type and next. It then checks what the
 * server kept or what the device's data sources hold. The menu field, set in enter44, is reused by
 * tests that later reopen menu 44 or open another menu. Some helpers play the device's part:
 * allowStorage grants all-files access, camera answers the image-capture intent with a generated
 * JPEG, and sign draws on the signature view. Server-side checks look a document up by the GUID of
 * the transmitted entity and filter other tables with rows.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.EntryCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.services.sync.SyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.TestHost.sign;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.next;
import static com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingTest.waitView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu 44, goods receipt: the entry certificate, its rules, and the open-orders flow it leads to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryCertificateTest {

    /**
     * The main menu from the last enter44 call, kept so that a test can open menu 44 again, or
     * another menu such as 32, after its first screen is done.
     */
    private Activity menu;

    /**
     * Logs in and syncs, then empties both entry-certificate tables before the screen opens. This
     * way the get(0) lookups in the tests, on transmitted or open documents, can only find the
     * document the current test created.
     */
    private Activity enter44() throws Exception {
        menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        // a device without documents kept from earlier work
        com.obnotec.comaxphone.database.datasource.EntryCertificateItemDataSource.getInstance().deleteAll();
        EntryCertificateDataSource.getInstance().deleteAll();
        return TestHost.openMenuItem(menu, 44);
    }

    /** Types or scans into the screen's search field and submits. */
    private static void search(Activity screen, String text) throws Exception {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(text, true);
        TestHost.waitFor(() -> true);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Blocks until the texts of the open dialogs include this one. Callers pass strings read from
     * the screen's resources, so the match follows the app's language.
     */
    private static void waitDialog(String text) throws Exception {
        TestHost.waitFor(() -> dialogTexts().contains(text));
    }

    /** The device's shared storage; the user allows the app all-files access in the settings. */
    private static void allowStorage(Activity screen) {
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        // The app's uid is mapped to its package before the app op is set, so the operation mode
        // is recorded for a uid and package pair that belong together. The shared storage root is
        // the added sdcard directory.
        int uid = screen.getApplicationInfo().uid;
        shadowOf(screen.getPackageManager()).setPackagesForUid(uid, screen.getPackageName());
        shadowOf(screen.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                uid, screen.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The camera, a device: writes its picture into the file the intent names and answers OK. */
    private static void camera(Activity screen) throws Exception {
        // Waits until the screen has started an activity for a result, then takes it off the
        // queue. Its action must be image capture, and the output Uri is the one the app put in
        // EXTRA_OUTPUT.
        TestHost.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A single-color 640 by 480 picture is compressed as JPEG at quality 90 into that Uri, so
        // real image bytes are there before the result arrives.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        try (OutputStream os = screen.getContentResolver().openOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // RESULT_OK is delivered with no data intent, so the app has to read the picture from the
        // Uri it chose itself.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /**
     * Scans one server table and keeps the rows whose field exists and whose string value equals
     * value exactly. Rows without the field are skipped before getAsString is called. An empty
     * list means no match.
     */
    private static List<JsonObject> rows(ErpServer server, String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : server.data().rows(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonObject keptDoc(ErpServer server, String guid) {
        return server.data().findDocument(guid);
    }

    /**
     * Job 44: supplier, reference, an item by barcode counted in cartons whose list is printed, a
     * photo, the signature, submit; the stand-in keeps the document, its photo and the print job,
     * and the number it gave shows in the documents showcase once the app's document sync asked
     * for it by GUID.
     */
    @Test
    public void entryCertificateIsSentWithPhotoAndSignatureAndGetsItsNumber() throws Exception {
        // The server is kept so the document, its image row and the print job can be read back
        // after submit.
        ErpServer server = TestHost.start();
        Activity screen = enter44();
        // Supplier search 3 and reference 4711. The reference field vanishing shows that the
        // header step was accepted.
        search(screen, "3");
        waitView(screen, R.id.ref_number_et);
        type(screen, R.id.ref_number_et, "4711");
        next(screen);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
        search(screen, "7290000000091");
        waitView(screen, R.id.conversion_list_v);
        // The conversion list opens a dialog of carton rows. The first two rows get 5 and 7, and
        // ok_plus_print_btn both applies them and sends the print job checked further down.
        screen.findViewById(R.id.conversion_list_v).performClick();
        Dialog cartons = ShadowDialog.getLatestDialog();
        RecyclerView list = cartons.findViewById(R.id.list);
        TestHost.waitFor(() -> list.getChildCount() > 1);
        ((EditText) list.getChildAt(0).findViewById(R.id.qty_et)).setText("5");
        ((EditText) list.getChildAt(1).findViewById(R.id.qty_et)).setText("7");
        cartons.findViewById(R.id.ok_plus_print_btn).performClick();
        // The amount field is awaited until it reads 144.00, the total the two carton counts
        // produce. The Cmt assert below expects the same 144.
        TestHost.waitFor(() -> "144.00".equals(((EditText) screen.findViewById(R.id.amount_et)).getText().toString()));
        // The first next closes the item line and returns to the search view. The second leaves
        // the items for the photo and signature step.
        next(screen);
        waitView(screen, R.id.search_view);
        next(screen);
        waitView(screen, R.id.add_image_iv);
        allowStorage(screen);
        // Storage access is granted before add_image_iv is tapped, so the app already sees it
        // allowed at that tap. The first entry of the image-source list is chosen, which leads to
        // the capture intent that camera() answers.
        screen.findViewById(R.id.add_image_iv).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        camera(screen);
        // The signature is drawn on the first child of paint_container. Tapping Ok then submits,
        // and the received message confirms the send.
        sign(((ViewGroup) screen.findViewById(R.id.paint_container)).getChildAt(0));
        TestHost.tap(screen, "Ok");
        waitDialog(screen.getString(R.string.the_certificate_was_received));

        // The transmitted entity gives the GUID under which the server stored the document. get(0)
        // depends on enter44 having emptied the table.
        EntryCertificateEntity sent = EntryCertificateDataSource.getInstance().findTransmittedDocs().get(0);
        JsonObject doc = keptDoc(server, sent.getGuid());
        assertEquals("270", doc.get("DocType").getAsString());
        assertEquals("203", doc.get("SpkC").getAsString());
        assertEquals("4711", doc.get("Ref").getAsString());
        // ImgSign only has to be non-empty, which shows that a drawn signature was sent with the
        // document.
        assertFalse(doc.get("ImgSign").getAsString().isEmpty());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1009, line.get("Prt").getAsLong());
        assertEquals(144.0, line.get("Cmt").getAsDouble(), 0.001);
        assertEquals("6.1", line.get("Mhr").getAsString());
        // Exactly one image row is stored under the document's GUID. The print job, found by
        // reference 4711, joins the carton counts with a comma in row order, 5,7, and names item
        // 1009.
        assertEquals(1, rows(server, "docImages", "Guid", sent.getGuid()).size());
        JsonObject print = rows(server, "printJobs", "Ref", "4711").get(0);
        assertEquals("5,7", print.get("CmtMaarazim").getAsString());
        assertEquals("1009", print.get("Prt").getAsString());
        // Exit closes the screen. The number check then depends on the sync service alone.
        tapInDialog(screen.getString(R.string.exit));
        assertTrue(screen.isFinishing());

        // the system runs the document sync the app asked for; it asks the number by GUID
        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        // startCommand with start id 1 runs the service once. The test waits until the entity,
        // found again by id, holds as its docNum the Doc value the server gave. Menu 32, opened
        // from the kept main menu, must then show that number.
        String number = doc.get("Doc").getAsString();
        TestHost.waitFor(() -> number.equals(EntryCertificateDataSource.getInstance()
                .findById(sent.getId()).get(0).getDocNum()));
        Activity showcase = TestHost.openMenuItem(menu, 32);
        TestHost.waitFor(() -> TestHost.visibleTexts(showcase.getWindow().getDecorView()).contains(number));
    }

    /** Job 44's carton list: a count typed into the row after the list's last counts as well, 2 cartons of 12 give 24. */
    @Test
    public void cartonsTypedInTheLastRowCount() throws Exception {
        TestHost.start();
        Activity screen = enter44();
        search(screen, "3");
        waitView(screen, R.id.ref_number_et);
        type(screen, R.id.ref_number_et, "4713");
        next(screen);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
        search(screen, "7290000000091");
        waitView(screen, R.id.conversion_list_v);
        screen.findViewById(R.id.conversion_list_v).performClick();
        Dialog cartons = ShadowDialog.getLatestDialog();
        RecyclerView list = cartons.findViewById(R.id.list);
        // The adapter's last row may be off screen, so the list scrolls to it and waits for a
        // bound holder before 2 is typed into its quantity field.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        ((EditText) list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.qty_et)).setText("2");
        // The plain ok_btn is used here, not the print variant. A count of 2 in the last row alone
        // must give 24.00 in the amount field.
        cartons.findViewById(R.id.ok_btn).performClick();
        TestHost.waitFor(() -> "24.00".equals(((EditText) screen.findViewById(R.id.amount_et)).getText().toString()));
    }

    /**
     * The open-orders flow from 44: a supplier that must order first; the store's open orders
     * from the server, one order's lines, a received quantity, submit; the kept document names
     * the order line it received.
     */
    @Test
    public void openOrderIsReceived() throws Exception {
        ErpServer server = TestHost.start();
        Activity entry = enter44();
        // Supplier 1 makes next open OpenOrdersEntryCertificateActivity. TestHost.next returns
        // that new activity, which the assert checks by type.
        search(entry, "1");
        Activity screen = TestHost.next(entry);
        assertTrue(screen instanceof com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders.OpenOrdersEntryCertificateActivity);
        waitView(screen, R.id.ref_number_et);
        type(screen, R.id.ref_number_et, "8801");
        next(screen);
        // Tapping order 5001 opens its lines, and barcode ...022 showing means they have loaded.
        // Item ...015 is then searched and received with a quantity of 10.
        TestHost.tap(screen, "5001");
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000022"));
        search(screen, "7290000000015");
        waitView(screen, R.id.amount_et);
        type(screen, R.id.amount_et, "10");
        next(screen);
        // 10.00 in the list shows that the line took the quantity. The next two next taps lead to
        // the search view and then to the signature view.
        TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("10.00"));
        next(screen);
        waitView(screen, R.id.search_view);
        next(screen);
        waitView(screen, R.id.paint_container);
        sign(((ViewGroup) screen.findViewById(R.id.paint_container)).getChildAt(0));
        TestHost.tap(screen, "Ok");
        waitDialog(screen.getString(R.string.the_certificate_was_received));

        EntryCertificateEntity sent = EntryCertificateDataSource.getInstance().findTransmittedDocs().get(0);
        JsonObject doc = keptDoc(server, sent.getGuid());
        assertEquals("201", doc.get("SpkC").getAsString());
        assertEquals(1, doc.getAsJsonArray("Table").size());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals("90011", line.get("LineC").getAsString());
        assertEquals(1001, line.get("Prt").getAsLong());
        assertEquals(10.0, line.get("Cmt").getAsDouble(), 0.001);
    }

    /** From an open order, an item sold by weight received (2), then again with a quantity of only a point added: the line keeps its 2, as with an empty one. */
    @Test
    public void openOrderQuantityOfOnlyAPointKeepsTheLine() throws Exception {
        // SwShakil is set to 1 on item 1002 on the server before login, so the synced item carries
        // it. The finally block sets it back to 0 whatever happens in between, so the change does
        // not outlast this test.
        JsonObject item = TestHost.start().data().find("items", "C", "1002");
        TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(1));
        try {
            Activity entry = enter44();
            search(entry, "1");
            Activity screen = TestHost.next(entry);
            waitView(screen, R.id.ref_number_et);
            type(screen, R.id.ref_number_et, "8802");
            next(screen);
            TestHost.tap(screen, "5001");
            TestHost.waitFor(() -> TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("7290000000022"));
            // First pass: barcode ...022 is received with 2 and closed by next.
            search(screen, "7290000000022");
            waitView(screen, R.id.amount_et);
            type(screen, R.id.amount_et, "2");
            next(screen);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            // The second scan of the same barcode asks in a dialog. add opens another entry, and a
            // bare point is typed as its quantity.
            search(screen, "7290000000022");
            TestHost.dialogTap(R.id.add);
            waitView(screen, R.id.amount_et);
            type(screen, R.id.amount_et, ".");
            next(screen);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            // Sums the quantity of every stored line for item 1002, so a split across lines still
            // counts. The total must stay exactly 2, meaning the point added nothing.
            double received = 0;
            for (EntryCertificateItemEntity line : com.obnotec.comaxphone.database.datasource.EntryCertificateItemDataSource.getInstance().loadAll()) {
                received += line.getItem_C() == 1002 ? line.getQuantity() : 0;
            }
            assertEquals(2.0, received, 0);
        } finally {
            TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(0));
        }
    }

    /**
     * A document kept on the device whose supplier is no longer on it: reopening it from the
     * documents list tells that the supplier is not found.
     */
    @Test
    public void storedDocumentWhoseSupplierIsGoneIsTold() throws Exception {
        TestHost.start();
        Activity screen = enter44();
        search(screen, "3");
        waitView(screen, R.id.ref_number_et);
        type(screen, R.id.ref_number_et, "4712");
        next(screen);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
        // After the header step the document is stored as open. Its supplier is set to 99999
        // straight in the database and saved, so the reopened row points at a supplier the device
        // does not have.
        EntryCertificateEntity kept = EntryCertificateDataSource.getInstance().findOpenDocs().get(0);
        kept.setSupplierC(99999);
        EntryCertificateDataSource.getInstance().update(kept);

        Activity again = TestHost.openMenuItem(menu, 44);
        // Reopening 44 with an open document first shows a dialog, accepted with OK. The row is
        // then found by reference 4712.
        tapInDialog(again.getString(R.string.o_k));
        TestHost.tap(again, "4712");
        waitDialog(again.getString(R.string.supplier_not_found));
        // The not-found dialog is dismissed so that no dialog is left open.
        TestHost.openDialog(d -> true).dismiss();
    }

    /**
     * Rules on the way: an open refund waiting for approval is told before the supplier is
     * taken; a reference the supplier already delivered with is refused; an unknown barcode is
     * told; a date in a closed month keeps the document from being sent, and it stays in the
     * documents list on the device.
     */
    @Test
    public void usedReferenceUnknownBarcodeAndClosedMonthAreStopped() throws Exception {
        ErpServer server = TestHost.start();
        // Before the app starts, the server keeps a type 270 document from supplier 204 with
        // reference 777, so entering the same pair on the device is refused as already used.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("SpkC", "204");
        earlier.addProperty("Ref", "777");
        server.data().saveDocument("1", "270", java.util.UUID.randomUUID().toString(), earlier);
        Activity screen = enter44();
        // Supplier 4 first raises the open-approval dialog, which must be accepted before the
        // reference field appears.
        search(screen, "4");
        waitDialog(screen.getString(R.string.open_271_doc_for_approval));
        tapInDialog(screen.getString(R.string.o_k));
        waitView(screen, R.id.ref_number_et);
        type(screen, R.id.ref_number_et, "777");
        next(screen);
        waitDialog(screen.getString(R.string.ref_in_used));
        TestHost.openDialog(d -> true).dismiss();
        // After the refusal the reference field is still shown, so the user stays on the header
        // and can type a new reference.
        assertTrue(screen.findViewById(R.id.ref_number_et).isShown());
        // The date is written straight into dateVal. The closed-month refusal appears only at the
        // last next, after the item line has been entered.
        type(screen, R.id.ref_number_et, "778");
        ((TextView) screen.findViewById(R.id.dateVal)).setText("15/06/2019");
        next(screen);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
        // 999 matches no item. Its dialog is dismissed and the screen stays on item search.
        search(screen, "999");
        waitDialog(screen.getString(R.string.item_not_exist_or_no_in_diversity));
        TestHost.openDialog(d -> true).dismiss();
        search(screen, "7290000000046");
        waitView(screen, R.id.amount_et);
        type(screen, R.id.amount_et, "3");
        next(screen);
        waitView(screen, R.id.search_view);
        next(screen);
        // The closed-month message is matched as a literal rather than a resource. While it shows,
        // both ok_button and the next button are hidden.
        waitDialog("לא ניתן לקלוט תעודה לספק זה בתאריך זה לאחר סגירת חודש");
        assertFalse(screen.findViewById(R.id.ok_button).isShown());
        assertFalse(screen.findViewById(R.id.actionBarNext).isShown());
        // No server document may carry reference 778. Documents without Ref are compared as an
        // empty string and pass.
        for (JsonObject kept : server.data().documents()) {
            assertFalse("778".equals(kept.has("Ref") ? kept.get("Ref").getAsString() : ""));
        }

        // the document stays on the device: the next visit offers the documents list, and it reopens
        Activity again = TestHost.openMenuItem(menu, 44);
        // The row for reference 778 reopens, and the item line's text must show again.
        tapInDialog(again.getString(R.string.o_k));
        TestHost.tap(again, "778");
        TestHost.waitFor(() -> TestHost.visibleTexts(again.getWindow().getDecorView()).contains("לחם אחיד פרוס"));
    }
}
