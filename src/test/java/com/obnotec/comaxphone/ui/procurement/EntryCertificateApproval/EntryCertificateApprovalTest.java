/*
 * Walks the entry certificate approval screen, menu 58, from login to its result under
 * Robolectric, against the ERP server that TestHost.start returns. Each test logs in, runs the
 * services the login started, opens menu 58 and taps a certificate by its reference. It then works
 * the lines with the shared steps (search, type, next, see, answer). Assertions read the server's
 * data (the kept document and the certificate's Status) or the local data sources. Tests that
 * change server rows put them back in finally, and some also clear the local certificate tables.
 */
package com.obnotec.comaxphone.ui.procurement.EntryCertificateApproval;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.EntryApprovalDataSource;
import com.obnotec.comaxphone.database.datasource.EntryApprovalItemDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import erpstub.ErpData;
import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.runStartedServices;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static com.obnotec.comaxphone.ui.procurement.ReceiptApprovalSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The qualifiers fix one screen size, so the visible-text checks always run against the same
 * layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EntryCertificateApprovalTest {

    /** 58: a certificate from the server, one line received in full, one short with a cause, submitted. */
    @Test
    public void approveEntryCertificate() throws Exception {
        // The returned server is kept because the assertions at the end read its data.
        ErpServer server = TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        // Runs the services the login started before the menu item opens, so their work is done
        // and not left pending.
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 58);
        // see keeps idling the looper until the list shows reference 550101; if it never does, it
        // fails and reports the texts that were visible and the open dialogs.
        see(screen, "550101");
        TestHost.tap(screen, "550101");
        // The item's text is shown only once the certificate's lines are open.
        see(screen, "ביצים L תבנית 12");

        // Submitting a barcode in the search field acts as a scan and opens that line's supplied
        // field.
        search(screen, "7290000000015");
        // 10 typed here is the full amount, so the following Next moves on without asking for a
        // cause.
        type(screen, R.id.supplied_et, "10");
        next(screen);
        search(screen, "7290000000121");
        // 3 is less than this line's ordered amount, so the following Next stops to ask for a
        // cause.
        type(screen, R.id.supplied_et, "3");
        next(screen);                      // short: the causes open
        tapInDialog("פריט פגום");
        see(screen, "0 לטיפול");           // both lines handled

        next(screen);                      // to the summary
        see(screen, "3101");
        // 13.00 equals the two supplied amounts added together: 10 + 3.
        assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("13.00"));
        TestHost.tap(screen, "Ok");
        // Exit closes the dialog that appears once the certificate is submitted.
        tapInDialog("Exit");

        // kept looks up the server document linked to certificate 7001 through its EntryMlayDocC
        // field.
        JsonObject doc = kept(server.data(), "7001");
        assertNotNull(doc);
        JsonArray lines = doc.getAsJsonArray("Table");
        // Lines are checked by position. Index 0 is the first scanned line with 10, and index 1 is
        // the short line with 3 and the cause picked in the dialog.
        assertEquals(10.0, lines.get(0).getAsJsonObject().get("Supak").getAsDouble(), 0.001);
        assertEquals(3.0, lines.get(1).getAsJsonObject().get("Supak").getAsDouble(), 0.001);
        assertEquals("פריט פגום", lines.get(1).getAsJsonObject().get("Siba").getAsString());
        // The certificate's own row on the server changes its Status to Approved when it is
        // submitted.
        assertEquals("Approved", server.data().find("entryApprovals", "MlayDocC", "7001").get("Status").getAsString());
    }

    /** A lone decimal point typed as the supplied amount counts as nothing supplied: the causes open, the screen stays. */
    @Test
    public void lonePointAsSuppliedAsksForACause() throws Exception {
        // No server handle is kept, because only the screen is checked.
        TestHost.start();
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        runStartedServices();
        Activity screen = TestHost.openMenuItem(menu, 58);
        see(screen, "550102");
        TestHost.tap(screen, "550102");
        see(screen, "נוזל כלים 750 מ\"ל");
        search(screen, "7290000000091");
        // A lone point has no digits, so it is read as no amount at all and the line counts as
        // short.
        type(screen, R.id.supplied_et, ".");
        next(screen);
        // openDialog succeeds only if a shown dialog lists the cause. That dialog exists only
        // because the line was treated as short.
        TestHost.openDialog(d -> TestHost.visibleTexts(d.getWindow().getDecorView()).contains("פריט פגום"));
    }

    /** With the company's alternative-item search on, a scanned barcode still opens its line. */
    @Test
    public void scanWithAlternativeItemSearchOpensTheLine() throws Exception {
        ErpServer server = TestHost.start();
        // companyPref returns the earlier value, which may be null. Passing null back in finally
        // removes the key again.
        String old = companyPref(server.data(), "Mesofon_SwPrtHalufi", "1");
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 58);
            see(screen, "550101");
            TestHost.tap(screen, "550101");
            see(screen, "ביצים L תבנית 12");
            search(screen, "7290000000015");
            // No assertion follows: the test passes if type finds the supplied field shown after
            // the scan, and fails if it times out.
            type(screen, R.id.supplied_et, "10");
        } finally {
            companyPref(server.data(), "Mesofon_SwPrtHalufi", old);
            // the database outlives a test in this process: leave no certificate open
            EntryApprovalItemDataSource.getInstance().deleteAll();
            EntryApprovalDataSource.getInstance().deleteAll();
        }
    }

    /**
     * The company's special deposit switch on and no price for the deposit item on the server: the
     * deposit line is built again each time the user comes back to the lines and goes on, and there
     * stays one.
     */
    @Test
    public void depositLineWithoutPriceIsBuiltOnce() throws Exception {
        // Every change to server rows below is undone in finally, since later tests read the same
        // data.
        ErpServer server = TestHost.start();
        ErpData data = server.data();
        JsonObject prefs = data.find("docPrefs", "Type", "270");
        JsonObject deposit = data.find("items", "C", "1099");
        // A hand-built certificate 7003 with reference 550103 and a single line for item 1006, so
        // this test does not share a certificate with the others.
        JsonObject certificate = new JsonObject();
        certificate.addProperty("MlayDocC", 7003);
        certificate.addProperty("Company", 1);
        certificate.addProperty("Store", 11);
        certificate.addProperty("Doc", "3103");
        certificate.addProperty("DateDoc", "16/12/2026");
        certificate.addProperty("Ref", "550103");
        certificate.addProperty("Spk", 202);
        JsonObject cola = new JsonObject();
        cola.addProperty("Line", 1);
        cola.addProperty("Prt", 1006);
        cola.addProperty("Cmt", 6);
        JsonArray lines = new JsonArray();
        lines.add(cola);
        certificate.add("Lines", lines);
        // Turns on SwPikadonSpecial for the company, SwStatus for document type 270 and SwKot 3 on
        // deposit item 1099, then makes the certificate visible on the server.
        String old = companyPref(data, "SwPikadonSpecial", "1");
        data.set(prefs, "SwStatus", new JsonPrimitive("1"));
        data.set(deposit, "SwKot", new JsonPrimitive(3));
        data.insert("entryApprovals", certificate);
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            // This is changed only after login and the started services have run, so those
            // services saw the item's earlier Prt_Company. The screen opened next sees 2.
            data.set(deposit, "Prt_Company", new JsonPrimitive(2));
            Activity screen = TestHost.openMenuItem(menu, 58);
            see(screen, "550103");
            TestHost.tap(screen, "550103");
            see(screen, "משקה קולה 1.5 ליטר");
            search(screen, "7290000000060");
            type(screen, R.id.supplied_et, "6");
            next(screen);
            see(screen, "0 לטיפול");
            // There are two passes. On the first, Next reaches the summary through the add-deposit
            // dialog and Back returns to the lines. The second repeats the Next, so the deposit
            // line is built twice.
            for (int i = 0; i < 2; i++) {
                next(screen);
                TestHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.add_deposit_items)));
                TestHost.openDialog(d -> true).dismiss();
                see(screen, "3103");
                // settle always returns true, so it leads the condition and idles the looper on
                // every poll. The wait ends once the lines screen's counter text is gone.
                TestHost.waitFor(() -> settle() && !TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("0 לטיפול"));
                if (i == 0) {
                    screen.onBackPressed();
                    see(screen, "0 לטיפול");
                }
            }
            // After two builds only one local row for item 1099 may exist; a second build that
            // appended would make this 2.
            assertEquals(1, EntryApprovalItemDataSource.getInstance().findByC("1099").size());
        } finally {
            companyPref(data, "SwPikadonSpecial", old);
            data.set(prefs, "SwStatus", new JsonPrimitive("0"));
            data.set(deposit, "SwKot", new JsonPrimitive(0));
            data.set(deposit, "Prt_Company", new JsonPrimitive(1));
            // The hand-built certificate is removed so that lists in later tests no longer show
            // 550103.
            data.delete("entryApprovals", certificate);
            EntryApprovalItemDataSource.getInstance().deleteAll();
            EntryApprovalDataSource.getInstance().deleteAll();
        }
    }

    /** The screen recreated (a rotation) on a certificate's summary opens again on the certificate list. */
    @Test
    public void recreatedOnSummaryOpensAgain() throws Exception {
        TestHost.start();
        try {
            Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            runStartedServices();
            Activity screen = TestHost.openMenuItem(menu, 58);
            see(screen, "550102");
            TestHost.tap(screen, "550102");
            see(screen, "נוזל כלים 750 מ\"ל");
            // Approve-all asks for confirmation first, and answer(true) accepts it.
            screen.findViewById(R.id.provider_all_ib).performClick();
            answer(true);                      // approve all: no line left open
            see(screen, "0 לטיפול");
            next(screen);                      // to the summary
            see(screen, "3102");
            // Recreates the activity as a rotation would, and settle lets the new instance reach
            // the resumed stage.
            screen.recreate();
            settle();
            Activity again = null;
            // Keeps the last resumed EntryCertificateApprovalActivity found. If none is resumed,
            // again stays null and the assertion fails.
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                if (a instanceof EntryCertificateApprovalActivity) again = a;
            }
            assertTrue(again != null && !again.isFinishing());
            // The new instance shows the certificate list, with reference 550102, and not the
            // summary it was recreated on.
            see(again, "550102");
        } finally {
            // the database outlives a test in this process: leave no certificate open
            EntryApprovalItemDataSource.getInstance().deleteAll();
            EntryApprovalDataSource.getInstance().deleteAll();
        }
    }

    /**
     * Scans the server's documents in order and returns the first whose EntryMlayDocC matches as a
     * string, or null if none does.
     */
    private static JsonObject kept(ErpData data, String mlayDocC) {
        for (JsonObject d : data.documents()) {
            if (d.has("EntryMlayDocC") && d.get("EntryMlayDocC").getAsString().equals(mlayDocC)) {
                return d;
            }
        }
        return null;
    }
}
