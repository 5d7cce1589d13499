/*
 * Walks the EDI deliveries screen (menu 53) using the step helpers imported from
 * ReceiptApprovalSteps, such as see, search, type, next, answer, settle and companyPref. Each test
 * logs in, opens a delivery by its number, works through its lines and then reads the stub
 * server's data: the document that was kept, the delivery's Status, or the stored photo. Tests
 * that change a company preference or a user flag write a value back in finally. The private
 * helpers find a button in a list row, find the spinner of the open dialog, answer the camera
 * intent with a JPEG written to the file the submission fragment named, and pick the submitted
 * document that carries EDI line links.
 */
package com.obnotec.comaxphone.ui.procurement.EDI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.List;

import erpstub.ErpData;
import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.procurement.ReceiptApprovalSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real Bitmap pixels, JPEG compression and decoding, which takePhoto
 * and the photo check rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EDIActivityTest {

    /** 53: an EDI delivery checked line by line, one line short with a cause, a photo from the camera, submitted as entry 270. */
    @Test
    public void receiveEdiDeliveryWithPhoto() throws Exception {
        ErpServer server = TestHost.start();
        // Sets Masofon_SwPic270 to 1 for this test; the returned value is what the finally block
        // puts back.
        String oldPic = companyPref(server.data(), "Masofon_SwPic270", "1");
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 53);
            see(screen, "880001");
            TestHost.tap(screen, "880001");
            // The count of lines still to handle drops from 3 to 0 as each scanned line is
            // confirmed with next.
            see(screen, "3 לטיפול");

            search(screen, "7290000000015");
            type(screen, R.id.supplied_et, "24");
            next(screen);
            search(screen, "7290000000022");
            type(screen, R.id.supplied_et, "15");
            next(screen);                          // short: the causes open
            tapInDialog("חוסר במשלוח");
            search(screen, "7290000000121");
            type(screen, R.id.supplied_et, "10");
            next(screen);
            see(screen, "0 לטיפול");
            next(screen);                          // to the summary
            // The summary must show 49.00, which matches the supplied 24 + 15 + 10.
            see(screen, "49.00");

            TestHost.tap(screen, "Add image");
            tapInDialog("צילום תמונה");
            takePhoto(screen);
            TestHost.sign(((ViewGroup) screen.findViewById(R.id.paint_container)).getChildAt(0));   // the seed's Mesofon_270_SwMustSign
            TestHost.tap(screen, "Ok");
            answer(false);                         // no red point
            TestHost.tap(screen, "Ok");
            tapInDialog("Exit");

            // kept takes the 270 document whose first line has LocalEDI_C, so a 270 document
            // without EDI links is not picked.
            JsonObject doc = kept(server.data(), "270");
            assertNotNull(doc);
            JsonArray lines = doc.getAsJsonArray("Table");
            assertFalse(doc.get("ImgSign").getAsString().isEmpty());
            assertEquals(3, lines.size());
            // The second line is the one supplied as 15 and sent to the causes dialog; its Cmt
            // must be 15 and its Siba 1 after the cause was tapped.
            assertEquals(15.0, lines.get(1).getAsJsonObject().get("Cmt").getAsDouble(), 0.001);
            assertEquals("1", lines.get(1).getAsJsonObject().get("Siba").getAsString());
            assertEquals("Received", server.data().find("ediDeliveries", "MlayEDIC", "5001").get("Status").getAsString());
            // The photo row is found by the document's GUID; Pic is Base64, Bytes is how many
            // decoded bytes to read, and a non-null Bitmap shows that those bytes form an image.
            JsonObject photo = server.data().find("docImages", "Guid", doc.get("GUID").getAsString());
            assertNotNull(photo);
            Bitmap received = BitmapFactory.decodeByteArray(Base64.getDecoder().decode(photo.get("Pic").getAsString()), 0,
                    photo.get("Bytes").getAsInt());
            assertNotNull(received);                // a JPEG (the host's MediaStore gives its own 100x100 stand-in picture)
        } finally {
            companyPref(server.data(), "Masofon_SwPic270", oldPic);
        }
    }

    /** A delivery turned down: without a rejection type the user is told to pick one; with one it leaves the list. */
    @Test
    public void rejectDeliveryNeedsAType() throws Exception {
        ErpServer server = TestHost.start();
        // User 7 gets SwMurshe_RejectEDI 1 for the rejection flow; the finally block sets it to 0.
        JsonObject user = server.data().find("users", "UserC", "7");
        server.data().set(user, "SwMurshe_RejectEDI", new JsonPrimitive(1));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            Activity screen = TestHost.openMenuItem(menu, 53);
            see(screen, "660003");
            rowButton(screen, "660003", R.id.doc_rejection_btn).performClick();
            answer(true);                          // reject this document?
            // Confirming without a type raises a message, and Ok on that message reopens the form,
            // which is why the spinner is looked up again afterwards.
            tapInDialog("אישור");                 // no type chosen
            tapInDialog("Ok");                     // "Select refund cause"; the form opens again
            TestHost.waitFor(() -> settle() && spinner() != null);
            spinner().setSelection(1);             // "דחיה"
            settle();
            tapInDialog("אישור");
            // Delivery 5003 gains a Status only once the rejection reaches the server, so has
            // Status is the signal to read Rejected and RegType 27 from it.
            TestHost.waitFor(() -> settle() && server.data().find("ediDeliveries", "MlayEDIC", "5003").has("Status"));
            JsonObject edi = server.data().find("ediDeliveries", "MlayEDIC", "5003");
            assertEquals("Rejected", edi.get("Status").getAsString());
            assertEquals("27", edi.get("RegType").getAsString());
            TestHost.waitFor(() -> settle() && !TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("660003"));
        } finally {
            server.data().set(user, "SwMurshe_RejectEDI", new JsonPrimitive(0));
        }
    }

    /** A supplier-invoice delivery (250): a barcode not on it is refused, the rest is received and sent as invoice 250. */
    @Test
    public void invoiceDeliveryRefusesUnknownBarcode() throws Exception {
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 53);
        see(screen, "770002");
        TestHost.tap(screen, "770002");
        see(screen, "2 לטיפול");
        search(screen, "7290000000107");           // an item of another supplier
        tapInDialog("Ok");                         // "Item not found"
        search(screen, "7290000000060");
        type(screen, R.id.supplied_et, "12");
        next(screen);
        search(screen, "7290000000084");
        type(screen, R.id.supplied_et, "6");
        next(screen);
        next(screen);
        TestHost.sign(((ViewGroup) screen.findViewById(R.id.paint_container)).getChildAt(0));
        TestHost.tap(screen, "Ok");
        tapInDialog("Exit");

        // The loop keeps the last document that has type 250 and Ref 770002; only two lines are
        // expected, because the refused barcode added none.
        JsonObject invoice = null;
        for (JsonObject d : server.data().documents()) {
            if (d.get("DocType").getAsString().equals("250") && "770002".equals(d.get("Ref").getAsString())) {
                invoice = d;
            }
        }
        assertNotNull(invoice);
        assertEquals(2, invoice.getAsJsonArray("Table").size());
        // The second invoice line must carry EDI line number 2, tying it to the delivery's own
        // line.
        assertEquals(2, invoice.getAsJsonArray("Table").get(1).getAsJsonObject().get("MlayEDI_LinesC").getAsInt());
        assertEquals("Received", server.data().find("ediDeliveries", "MlayEDIC", "5002").get("Status").getAsString());
    }

    /** 53: a line whose item is built of parts shows the tree button; it opens the parts, quantities per the line's 10 (a delivery of its own). */
    @Test
    public void itemTreeShowsComponents() throws Exception {
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 53);
        see(screen, "880004");
        TestHost.tap(screen, "880004");
        see(screen, "1 לטיפול");
        search(screen, "7290000000121");
        // The tree button must be visible for the item built of parts; its list shows the part's
        // barcode, the quantity 10 and the item's name.
        View tree = screen.findViewById(R.id.tree_btn);
        assertEquals(View.VISIBLE, tree.getVisibility());
        tree.performClick();
        see(screen, "פיקדון בקבוק");
        List<String> shown = TestHost.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("7290000000992") && shown.contains("10") && shown.contains("ביצים L תבנית 12"));
    }

    /** With the list starting empty (Mesofon_EDI_ListTeuda 1), an item's barcode lists the deliveries that hold it. */
    @Test
    public void itemSearchListsDeliveriesWhenListStartsEmpty() throws Exception {
        ErpServer server = TestHost.start();
        String old = companyPref(server.data(), "Mesofon_EDI_ListTeuda", "1");
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 53);
            // With Mesofon_EDI_ListTeuda at 1 the list fragment starts without rows, so 880004
            // stays absent until a barcode on that delivery is searched.
            TestHost.waitFor(() -> settle() && ((android.support.v4.app.FragmentActivity) screen)
                    .getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof EDIListFragment);
            assertFalse(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("880004"));
            search(screen, "7290000000121");       // the eggs, on delivery 880004
            see(screen, "880004");
        } finally {
            companyPref(server.data(), "Mesofon_EDI_ListTeuda", old);
        }
    }

    /**
     * Runs see first to wait for the text, then searches only the RecyclerView children bound on
     * screen and returns the button in the row showing text; it fails with no row when none
     * matches.
     */
    private static View rowButton(Activity screen, String text, int buttonId) throws Exception {
        see(screen, text);
        RecyclerView list = screen.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (TestHost.visibleTexts(row).contains(text)) {
                return row.findViewById(buttonId);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Spinner spinner() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and skips closed ones, so after the form
        // reopens, the spinner of the fresh dialog is returned rather than the dismissed one's.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.spinner1) != null) {
                return dialogs.get(i).findViewById(R.id.spinner1);
            }
        }
        return null;
    }

    /** The camera, a device: it writes its picture to the file the app named and answers the intent. */
    private static void takePhoto(Activity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        // Waits until the app starts the capture intent for a result; EXTRA_OUTPUT must be set
        // because the picture goes to the file the fragment named, not into the returned intent.
        TestHost.waitFor(() -> settle() && shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertNotNull(request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        EDISubmissionFragment asker = (EDISubmissionFragment) ((android.support.v4.app.FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.main_frame);
        // A 64 by 48 bitmap in one colour, compressed at quality 90, gives a small but real JPEG
        // file.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(asker.mCameraFileName)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent with RESULT_OK is enough because the app takes the image from
        // mCameraFileName, not from the intent's data.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertTrue(!new java.io.File(asker.mCameraFileName).exists());   // read, then deleted
    }

    /**
     * Returns the first document of docType whose Table is non-empty and whose first line has
     * LocalEDI_C, or null; the size check keeps get(0) from throwing on an empty Table.
     */
    private static JsonObject kept(ErpData data, String docType) {
        for (JsonObject d : data.documents()) {
            if (d.get("DocType").getAsString().equals(docType) && d.get("Table").getAsJsonArray().size() > 0
                    && d.get("Table").getAsJsonArray().get(0).getAsJsonObject().has("LocalEDI_C")) {
                return d;
            }
        }
        return null;
    }
}
