/*
 * Runs the refund certificate flow of menu 43 from start to end against the stub ERP server under
 * Robolectric. It checks the type 271 document the server receives, the photo and signature sent
 * with it, and the document number read back onto the device. Most tests share
 * refundReadyToSubmit, which logs in, dismisses any stored document, picks a supplier and
 * reference, adds one item with quantity 3 and a cause, and stops on the submit screen with
 * warehouse approval chosen. Tests that change server rows put them back in finally, and several
 * empty the refund tables because the device database stays in place between tests.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.services.sync.SyncWithServerHelper;
import com.obnotec.comaxphone.services.sync_from_device.RefundNewSyncUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import erpstub.ErpData;
import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.procurement.RefundSteps.lastDocument;
import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.ui.procurement.RefundSteps.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu 43: the refund certificate to a supplier (271). */
@RunWith(RobolectricTestRunner.class)
public class RefundCertificateJobsTest {

    /** Supplier, reference, an item with its cause, approval by the supplier's driver, a photo from the camera, the signature, submit; the number comes by GUID. */
    @Test
    public void refundIsSentWithPhotoAndSignatureAndGetsItsNumber() throws Exception {
        // The helper leaves the submit screen with warehouse approval chosen and has already
        // asserted that the car row is hidden.
        Activity screen = refundReadyToSubmit("2", "5501", "7290000000060");
        // Switching the approval to the supplier option must reveal the car and driver fields that
        // were hidden under warehouse approval.
        screen.findViewById(R.id.approval_type_ll).performClick();
        tapInDialog("לספק");
        assertEquals(View.VISIBLE, carRow(screen).getVisibility());
        ((EditText) screen.findViewById(R.id.car_number_et)).setText("1234567");
        ((EditText) screen.findViewById(R.id.driver_name_et)).setText("משה לוי");
        // With shoot true a real JPEG is written for the camera intent, so the company's photo
        // requirement is met before submit.
        takePhoto(screen, true);
        sign(screen);
        screen.findViewById(R.id.ok_button).performClick();
        // Submit completes only after the click returns; the received-certificate dialog is the
        // sign that the document reached the server.
        TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));

        JsonObject doc = lastDocument("271");
        // Searching supplier "2" shows up as supplier code 202 on the sent document. Barcode
        // 7290000000060 is item 1006, sent with quantity 3 and return type "1".
        assertEquals("202", doc.get("SpkC").getAsString());
        assertEquals("5501", doc.get("Ref").getAsString());
        assertFalse(doc.get("ImgSign").getAsString().isEmpty());
        assertEquals("1234567", doc.get("RefA").getAsString());
        assertEquals("משה לוי", doc.get("Pratim").getAsString());
        // The approval date is compared with today's date formatted as MM/dd/yyyy, the same
        // pattern the test expects in DateIshur.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), doc.get("DateIshur").getAsString());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1006, line.get("Prt").getAsInt());
        assertEquals(3.0, line.get("Cmt").getAsDouble(), 0);
        assertEquals("1", line.get("ReturnType").getAsString());
        // The photo counts as kept only if some docImages row carries the document's GUID and Mone
        // "1". The |= operator keeps the flag true once any row has matched.
        boolean photoKept = false;
        for (JsonObject pic : TestHost.start().data().rows("docImages")) {
            photoKept |= pic.get("Guid").getAsString().equals(doc.get("GUID").getAsString()) && pic.get("Mone").getAsString().equals("1");
        }
        assertTrue(photoKept);

        // the document number is asked by GUID, as the sync service does
        new SyncWithServerHelper(screen, null).fetchDocsNumFromSpool();
        // The transmitted documents are scanned for the GUID the server saw. If several match, the
        // last one wins; if none matches, kept stays null.
        RefundCertificateEntity kept = null;
        for (RefundCertificateEntity e : RefundCertificateDataSource.getInstance().findTransmittedDocs()) {
            kept = e.getGuid().equals(doc.get("GUID").getAsString()) ? e : kept;
        }
        // The number stored on the device must equal the Doc number that the server gave the same
        // document.
        assertEquals(doc.get("Doc").getAsString(), kept.getDocNum());
    }

    /**
     * Sent without network (a company that asks for no photo and no closed-month check): the refund
     * stays on the device, and the upload job (id 3) sends it later with its signature.
     */
    @Test
    public void refundSentWithoutNetworkIsUploadedWithItsSignature() throws Exception {
        // Photo and closed-month checks are switched off on the first companyPrefs row so the only
        // thing that blocks sending is the network; finally sets both back to "1".
        JsonObject prefs = TestHost.start().data().rows("companyPrefs").get(0);
        TestHost.start().data().set(prefs, "SwPic271", new JsonPrimitive("0"));
        TestHost.start().data().set(prefs, "Mesofon_SwCloseMonth_V2", new JsonPrimitive("0"));
        try {
            Activity screen = refundReadyToSubmit("2", "5503", "7290000000060");
            sign(screen);
            // The active network is saved before it is cleared so it can be restored later. The
            // connectivity broadcast lets the app's listeners see the change before submit.
            ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestHost.waitFor(() -> true);
            // With no active network the submit keeps the refund on the device and shows the
            // upload-later message instead of sending it.
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.no_connection_will_upload_after)));
            // Restoring the saved network and broadcasting again gives the upload job a connection
            // to send over.
            shadowOf(cm).setActiveNetworkInfo(network);
            screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestHost.waitFor(() -> true);
            // The upload job is built and started directly with null parameters. Its onStartJob
            // returning true means the work goes on in the background, so the test waits for the
            // job to be finished before reading the server.
            JobService job = Robolectric.buildService(RefundNewSyncUploadService.class).create().get();
            assertTrue(job.onStartJob(null));
            TestHost.waitFor(() -> shadowOf(job).getIsJobFinished());
            // The document that reached the server must be this refund, reference 5503, with a
            // non-empty signature image.
            JsonObject doc = lastDocument("271");
            assertEquals("5503", doc.get("Ref").getAsString());
            assertFalse(doc.get("ImgSign").getAsString().isEmpty());
        } finally {
            TestHost.start().data().set(prefs, "SwPic271", new JsonPrimitive("1"));
            TestHost.start().data().set(prefs, "Mesofon_SwCloseMonth_V2", new JsonPrimitive("1"));
        }
    }

    /** The item's discount (5) comes prefilled; the user types 0 over it, and the refund's line goes out without a discount. */
    @Test
    public void discountTypedAsZeroIsKept() throws Exception {
        // This test turns off the photo and closed-month checks, sets the user's SwLoMhrUpDocs to
        // 0, and gives item 1006 a discount of 5. The finally block sets each of these back.
        ErpServer server = TestHost.start();
        JsonObject prefs = server.data().rows("companyPrefs").get(0);
        JsonObject user = server.data().find("users", "Login", "demo");
        JsonObject item = server.data().find("items", "C", "1006");
        server.data().set(prefs, "SwPic271", new JsonPrimitive("0"));
        server.data().set(prefs, "Mesofon_SwCloseMonth_V2", new JsonPrimitive("0"));
        server.data().set(user, "SwLoMhrUpDocs", new JsonPrimitive("0"));
        server.data().set(item, "AczDis", new JsonPrimitive(5));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 43);
            // The stored-document dismissal and supplier steps are written out here instead of
            // calling refundReadyToSubmit, because the discount must be typed before the item
            // screen is left.
            if (dialogTexts().contains(screen.getString(R.string.stored_docs_exist))) {
                Dialog d = ShadowDialog.getLatestDialog();
                // Stored-document dialogs differ in their cancel view. cancel_tv is clicked when
                // it exists and is shown; otherwise the view with id cancel is clicked.
                View no = d.findViewById(R.id.cancel_tv);
                (no != null && no.isShown() ? no : d.findViewById(R.id.cancel)).performClick();
                TestHost.waitFor(() -> true);
            }
            SearchView search = screen.findViewById(R.id.search_view);
            search.setQuery("2", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
            ((EditText) screen.findViewById(R.id.ref_number_et)).setText("5505");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
            search.setQuery("7290000000060", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
            EditText discount = screen.findViewById(R.id.discount_et);
            // The prefilled "5.00" is checked first, which proves the typed 0 replaces an existing
            // discount rather than filling an empty field.
            assertEquals("5.00", discount.getText().toString());
            discount.setText("0");
            ((EditText) screen.findViewById(R.id.amount_et)).setText("3");
            screen.findViewById(R.id.item_cause_tv).performClick();
            tapInDialog("החזרה לספק");
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
            screen.findViewById(R.id.approval_type_ll).performClick();
            tapInDialog("למחסן");
            sign(screen);
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.the_certificate_was_received)));

            // The line's AczDis must arrive as 0 and must not fall back to the item's discount of
            // 5.
            JsonObject line = lastDocument("271").getAsJsonArray("Table").get(0).getAsJsonObject();
            assertEquals(0.0, line.get("AczDis").getAsDouble(), 0);
        } finally {
            server.data().set(prefs, "SwPic271", new JsonPrimitive("1"));
            server.data().set(prefs, "Mesofon_SwCloseMonth_V2", new JsonPrimitive("1"));
            server.data().set(user, "SwLoMhrUpDocs", new JsonPrimitive("1"));
            server.data().set(item, "AczDis", new JsonPrimitive(0));
        }
    }

    /** An item sold by weight (its quantity takes a point) with a quantity of only a point: the cause keeps the item screen and Next asks for the amount, as for an empty one. */
    @Test
    public void quantityOfOnlyAPointAsksForIt() throws Exception {
        // Item 1002 is made a weighed item (SwShakil 1), so its quantity field accepts a decimal
        // point; finally sets it back to 0.
        JsonObject item = TestHost.start().data().find("items", "C", "1002");
        TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(1));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 43);
            if (dialogTexts().contains(screen.getString(R.string.stored_docs_exist))) {
                Dialog d = ShadowDialog.getLatestDialog();
                View no = d.findViewById(R.id.cancel_tv);
                (no != null && no.isShown() ? no : d.findViewById(R.id.cancel)).performClick();
                TestHost.waitFor(() -> true);
            }
            SearchView search = screen.findViewById(R.id.search_view);
            search.setQuery("1", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
            ((EditText) screen.findViewById(R.id.ref_number_et)).setText("5506");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
            search.setQuery("7290000000022", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
            ((EditText) screen.findViewById(R.id.amount_et)).setText(".");
            screen.findViewById(R.id.item_cause_tv).performClick();
            tapInDialog("החזרה לספק");
            // Picking a cause normally closes the item screen, as the other tests wait for. Here
            // the amount field must still be shown.
            assertTrue(screen.findViewById(R.id.amount_et).isShown());
            // dialogAfter returns the text of the dialog that the Next click opens, and it must be
            // the missing-amount alert in English.
            assertEquals("Alert Please enter amount", TestHost.dialogAfter(() -> screen.findViewById(R.id.actionBarNext).performClick()));
        } finally {
            TestHost.start().data().set(item, "SwShakil", new JsonPrimitive(0));
            // the database outlives a test in this process: leave no document open
            RefundCertificateItemDataSource.getInstance().deleteAll();
            RefundCertificateDataSource.getInstance().deleteAll();
        }
    }

    /** The closed-month check of the supplier stops the submit, with its message, and nothing is kept. */
    @Test
    public void closedMonthStopsTheRefund() throws Exception {
        // A closedMonths row for company 1, Idx 203, closed until today in dd/MM/yyyy, puts
        // today's date inside the closed period for the supplier searched as "3".
        JsonObject closed = new JsonObject();
        closed.addProperty("Company", 1);
        closed.addProperty("Idx", 203);
        closed.addProperty("ClosedUntil", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        TestHost.start().data().insert("closedMonths", closed);
        try {
            Activity screen = refundReadyToSubmit("3", "5502", "7290000000091");
            takePhoto(screen, true);
            sign(screen);
            // The server's document count is taken before submit, so the assertion shows that the
            // refused refund added none.
            int before = TestHost.start().data().documents().size();
            screen.findViewById(R.id.ok_button).performClick();
            TestHost.waitFor(() -> dialogTexts().contains("לא ניתן לקלוט תעודה לספק זה בתאריך זה לאחר סגירת חודש"));
            assertEquals(before, TestHost.start().data().documents().size());
        } finally {
            // The closed-month row is removed so that later submits to this supplier are not
            // blocked.
            TestHost.start().data().delete("closedMonths", closed);
        }
    }

    /** The camera is left without a picture: no photo is added, so the photo the company asks for is still asked for. */
    @Test
    public void cancelledCameraAddsNoPhoto() throws Exception {
        // SwPic271 is left at "1" here, so the company still asks for a photo, and a cancelled
        // camera must leave that requirement unmet.
        Activity screen = refundReadyToSubmit("2", "5504", "7290000000060");
        takePhoto(screen, false);
        sign(screen);
        int before = TestHost.start().data().documents().size();
        screen.findViewById(R.id.ok_button).performClick();
        // The photo-required message blocks the submit, and the unchanged document count shows
        // nothing was sent.
        TestHost.waitFor(() -> dialogTexts().contains("חובה לצלם תמונה"));
        assertEquals(before, TestHost.start().data().documents().size());
    }

    /** The screen recreated (a rotation) on the supplier's reference screen opens again. */
    @Test
    public void recreatedOnReferenceScreenOpensAgain() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 43);
        if (dialogTexts().contains(screen.getString(R.string.stored_docs_exist))) {
            Dialog d = ShadowDialog.getLatestDialog();
            View no = d.findViewById(R.id.cancel_tv);
            (no != null && no.isShown() ? no : d.findViewById(R.id.cancel)).performClick();
            TestHost.waitFor(() -> true);
        }
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("2", true);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
        // recreate destroys and rebuilds the activity. Idling the main looper runs that lifecycle
        // before the resumed activities are searched.
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity again = null;
        // The recreated screen is a new instance, so it is looked up among the resumed activities
        // in the lifecycle registry instead of through the old reference.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof RefundCertificateActivity) again = a;
        }
        assertTrue(again != null && !again.isFinishing());
    }

    /**
     * The company's special deposit switch on and no price for the deposit item on the server: the
     * deposit line is built again each time the user comes back to the items and goes on, and there
     * stays one.
     */
    @Test
    public void depositLineWithoutPriceIsBuiltOnce() throws Exception {
        // Turns on the company's special deposit switch, SwStatus for type 271 and SwKot 3 on
        // deposit item 1099. The finally block removes or resets each of these.
        ErpData data = TestHost.start().data();
        JsonObject company = data.find("companyPrefs", "Company", "1");
        JsonObject prefs = data.find("docPrefs", "Type", "271");
        JsonObject deposit = data.find("items", "C", "1099");
        data.set(company, "SwPikadonSpecial", new JsonPrimitive("1"));
        data.set(prefs, "SwStatus", new JsonPrimitive("1"));
        data.set(deposit, "SwKot", new JsonPrimitive(3));
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            // Prt_Company is changed only after login and the started services have run, so the
            // steps before it read the deposit item unchanged.
            data.set(deposit, "Prt_Company", new JsonPrimitive(2));
            Activity screen = TestHost.openMenuItem(menu, 43);
            if (dialogTexts().contains(screen.getString(R.string.stored_docs_exist))) {
                // a document another test left open on this device: start a new one
                Dialog d = ShadowDialog.getLatestDialog();
                View no = d.findViewById(R.id.cancel_tv);
                (no != null && no.isShown() ? no : d.findViewById(R.id.cancel)).performClick();
                TestHost.waitFor(() -> true);
            }
            SearchView search = screen.findViewById(R.id.search_view);
            search.setQuery("2", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
            ((EditText) screen.findViewById(R.id.ref_number_et)).setText("5507");
            screen.findViewById(R.id.actionBarNext).performClick();
            TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
            search.setQuery("7290000000060", true);
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
            ((EditText) screen.findViewById(R.id.amount_et)).setText("3");
            screen.findViewById(R.id.item_cause_tv).performClick();
            tapInDialog("החזרה לספק");
            TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
            // Next is clicked in two rounds; each round shows the add-deposit dialog, dismisses it
            // and reaches the summary. After the first round a back press returns to the items, so
            // the second Next builds the deposit line again.
            for (int i = 0; i < 2; i++) {
                screen.findViewById(R.id.actionBarNext).performClick();
                TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.add_deposit_items)));
                TestHost.openDialog(d -> true).dismiss();
                TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
                if (i == 0) {
                    screen.onBackPressed();
                    TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) == null);
                }
            }
            // After both rounds the device's refund items must hold exactly one line for deposit
            // item 1099.
            assertEquals(1, RefundCertificateItemDataSource.getInstance().findByC("1099").size());
        } finally {
            company.remove("SwPikadonSpecial");
            data.set(prefs, "SwStatus", new JsonPrimitive("0"));
            data.set(deposit, "SwKot", new JsonPrimitive(0));
            data.set(deposit, "Prt_Company", new JsonPrimitive(1));
            // the summary's reference check answers from the request pool: let it store the
            // document before it is deleted, not in the next test
            ComaxPhoneApplication.getInstance().getNetworkManager().shutdownAndAwaitTermination();
            // Idling the main looper after the pool stops runs whatever the finished requests
            // posted, before the tables are emptied.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // the database outlives a test in this process: leave no document open
            RefundCertificateItemDataSource.getInstance().deleteAll();
            RefundCertificateDataSource.getInstance().deleteAll();
        }
    }

    // ---- the user's steps ----

    private static Activity refundReadyToSubmit(String supplier, String ref, String barcode) throws Exception {
        // Every step below waits for a view to appear or disappear, because each screen change
        // completes only after the click or query call has returned.
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 43);
        if (dialogTexts().contains(screen.getString(R.string.stored_docs_exist))) {
            // a document another test left open on this device: start a new one
            Dialog d = ShadowDialog.getLatestDialog();
            View no = d.findViewById(R.id.cancel_tv);
            (no != null && no.isShown() ? no : d.findViewById(R.id.cancel)).performClick();
            TestHost.waitFor(() -> true);
        }
        SearchView search = screen.findViewById(R.id.search_view);
        // Searching the supplier code with submit true opens the reference entry, and the
        // reference field goes away once Next accepts the reference.
        search.setQuery(supplier, true);
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) != null);
        ((EditText) screen.findViewById(R.id.ref_number_et)).setText(ref);
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ref_number_et) == null);
        // The barcode is searched in the same search view; amount 3 and a cause picked from the
        // dialog close the item screen.
        search.setQuery(barcode, true);
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) != null);
        ((EditText) screen.findViewById(R.id.amount_et)).setText("3");
        screen.findViewById(R.id.item_cause_tv).performClick();
        tapInDialog("החזרה לספק");
        TestHost.waitFor(() -> screen.findViewById(R.id.amount_et) == null);
        // Next from the item list leads to the submit screen, which is recognised by ok_button.
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> screen.findViewById(R.id.ok_button) != null);
        // the car and driver fields open only with the approval by the supplier's driver
        assertEquals(View.GONE, carRow(screen).getVisibility());
        screen.findViewById(R.id.approval_type_ll).performClick();
        // Warehouse approval is chosen last, so callers start with the car row hidden and can
        // switch to the supplier option themselves.
        tapInDialog("למחסן");
        return screen;
    }

    /** The submit screen's car row (the reference screen below it has one too). */
    private static View carRow(Activity screen) {
        // Searching from ok_button's parent rather than from the whole activity finds the submit
        // screen's car_number_ll.
        return ((View) screen.findViewById(R.id.ok_button).getParent()).findViewById(R.id.car_number_ll);
    }

    /** The camera is a device: it writes its picture to the file the app names, then answers the intent (or is cancelled). */
    private static void takePhoto(Activity screen, boolean shoot) throws Exception {
        // The package is tied to this process's uid, and external storage is granted and
        // registered, so the app's file provider can give a content URI for the photo file.
        shadowOf(screen.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), screen.getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // a fresh process: the file provider's roots are worked out again for this run's storage
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map in FileProvider; clearing it through reflection makes the
        // roots be read again for this run's storage path.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Tapping the add-image text and then the camera option makes the app start the camera for
        // a result. The shadow records that intent instead of launching anything.
        TestHost.tap(screen, "Add image");
        tapInDialog("צילום תמונה");
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT path begins with /external_files/. Dropping that prefix and resolving
        // the rest under external storage turns /external_files/a.jpg into external storage's
        // a.jpg.
        File shot = new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external_files/", ""));
        if (!shoot) {
            // RESULT_CANCELED with no data is what a camera closed without a picture returns, and
            // no file is written in this case.
            shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
            TestHost.waitFor(() -> true);
            return;
        }
        try (OutputStream os = new FileOutputStream(shot)) {
            // A 64 by 48 bitmap of a single colour is compressed as a JPEG at quality 90 into the
            // file the app named.
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xff336699);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // RESULT_OK with an empty intent matches a camera that wrote to EXTRA_OUTPUT. The wait
        // ends once the app's handling of the result has left no file at that path.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestHost.waitFor(() -> !shot.exists());
    }
}
