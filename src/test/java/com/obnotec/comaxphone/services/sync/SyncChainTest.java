/*
 * Drives the app through login and company choice, runs the master-data sync through TestHost, and
 * checks the device tables against the rows the ErpServer holds and against the counts the Tables
 * screen (menu item 17) shows. serverRows counts server-side rows and cell reads a count cell.
 * wipeWithPassword walks the Tables screen's fixed dialog order: options menu, yes/no, then
 * password, so its wipe and the export test's CSV export only run after the right password. Each
 * test enters the app on its own, and a later step reads only state the earlier steps left behind.
 */
package com.obnotec.comaxphone.services.sync;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.api.requests.ServerChooser;
import com.obnotec.comaxphone.database.datasource.BarcodeDataSource;
import com.obnotec.comaxphone.database.datasource.CompanyDataSource;
import com.obnotec.comaxphone.database.datasource.FormatBarcodeDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.ItemEntityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The master-data sync chain after a company is chosen, and the Tables screen (menu id 17) with its wipe. */
@RunWith(RobolectricTestRunner.class)
public class SyncChainTest {

    /**
     * Counts rows of a server table: a null field counts every row, otherwise only rows whose
     * field, read as a string, equals value. When field is non-null, value must be non-null and
     * each row must carry that field, or the lookup throws. For example, ("items", "Prt_Company",
     * "1") counts company 1's items.
     */
    private static long serverRows(ErpServer server, String table, String field, String value) {
        long n = 0;
        for (JsonObject row : server.data().rows(table)) {
            if (field == null || value.equals(row.get(field).getAsString())) {
                n++;
            }
        }
        return n;
    }

    /**
     * The id must name a TextView on the screen, or the cast fails; the screen shows each count as
     * "<n> rows".
     */
    private static String cell(Activity tables, int id) {
        return ((TextView) tables.findViewById(id)).getText().toString();
    }

    /** Choosing a company syncs every table page by page; the Tables screen shows the counts the stand-in has. */
    @Test
    public void companyChoiceSyncsAllTablesAndTablesScreenCountsThem() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        // The server handle is taken after login so the test can compare local counts with the
        // server's own rows.
        ErpServer server = TestHost.start();

        // Scans every broadcast sent so far; the |= keeps announced true once any intent carries
        // the company-changed action, wherever it sits in the list.
        boolean announced = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            announced |= "com.obnotec.comaxphone.company_changed".equals(sent.getAction());
        }
        assertTrue(announced);
        List<String> ran = TestHost.runSync();
        // all 29 in the chain's order, each once; position 9 is unused
        assertEquals(29, ran.size());
        // A set as large as the list means no service name appears twice.
        assertEquals(29, new java.util.HashSet<>(ran).size());
        assertEquals("CompanySyncDownService", ran.get(0));
        assertEquals("FormatsBarcodeService", ran.get(28));

        // 15 items of company 1 come in pages of 10: all of them arrive
        long items = serverRows(server, "items", "Prt_Company", "1");
        assertEquals(items, ItemDataSource.getInstance().queryBuilder()
                .where(ItemEntityDao.Properties.CompanyC.eq(1L)).count());
        // More than 10 items means at least two pages had to be fetched, so an equal count shows
        // paging went past the first page.
        assertTrue(items > 10);
        assertEquals(serverRows(server, "stores", "Company", "1"), StoreDataSource.getInstance().count());
        assertEquals(serverRows(server, "barcodeFormats", null, null), FormatBarcodeDataSource.getInstance().count());

        Activity tables = TestHost.openMenuItem(menu, 17);
        assertEquals(items + " rows", cell(tables, R.id.tvItems));
        assertEquals(new CompanyDataSource().count() + " rows", cell(tables, R.id.tvCompanies));
        assertEquals(BarcodeDataSource.getInstance().count() + " rows", cell(tables, R.id.tvBarcode));
    }

    /** The wipe asks yes/no and the admin password; a wrong password changes nothing, the right one wipes and re-syncs. */
    @Test
    public void tablesScreenWipeNeedsPasswordThenResyncs() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        // Counted before the extra row is added, so after the wipe and re-sync the count must
        // return to exactly this value.
        long items = ItemDataSource.getInstance().count();
        // An item the server does not have, under id 999999, so the re-sync cannot bring it back
        // and its absence proves the wipe.
        ItemEntity stale = new ItemEntity();
        stale.setC(999999L);
        stale.setCompanyC(1L);
        stale.setName("stale");
        ItemDataSource.getInstance().insert(stale);

        Activity tables = TestHost.openMenuItem(menu, 17);
        assertEquals((items + 1) + " rows", cell(tables, R.id.tvItems));

        wipeWithPassword(tables, "wrong");
        assertEquals(items + 1, ItemDataSource.getInstance().count());
        // An empty run list means the rejected password also started no sync.
        assertTrue(TestHost.runSync().isEmpty());

        wipeWithPassword(tables, "PASSWORD_PLACEHOLDER");
        // peekNextStartedService leaves the queued start in place, so runSync can still pick it up
        // after the table is seen empty.
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(0, ItemDataSource.getInstance().count());
        assertEquals(29, TestHost.runSync().size());
        assertEquals(items, ItemDataSource.getInstance().count());
        assertEquals(null, ItemDataSource.getInstance().load(999999L));
    }

    /** The SQL export asks yes/no and the admin password, then writes each table to a CSV file. */
    @Test
    public void tablesScreenExportsTablesToCsv() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        Activity tables = TestHost.openMenuItem(menu, 17);
        tables.findViewById(R.id.actionBarNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.export_sql_menu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.txt_message)).setText("PASSWORD_PLACEHOLDER");
        passwordDialog.findViewById(R.id.btn_ok).performClick();

        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "sql_export");
        java.io.File last = new java.io.File(dir, "REFUND_CAUSE_ENTITY.csv");
        // Waits until REFUND_CAUSE_ENTITY.csv has content and no dialog is showing; the test
        // treats that file as the last one written.
        TestHost.waitFor(() -> last.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        List<String> lines = java.nio.file.Files.readAllLines(new java.io.File(dir, "ITEM_ENTITY.csv").toPath());
        // One header line plus one line per item row.
        assertEquals(ItemDataSource.getInstance().count() + 1, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("\"COMPANY_C\""));
        assertTrue(String.join("\n", lines).contains("\"חלב 3% 1 ליטר\""));
    }

    /** With the server out of reach, a company sync keeps the companies the device has. */
    @Test
    public void companySyncKeepsCompaniesWhenServerOutOfReach() throws Exception {
        TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        TestHost.runSync();
        long companies = new CompanyDataSource().count();
        assertTrue(companies > 0);

        // Port 1 on the loopback has nothing listening, so the company fetch fails to connect; the
        // finally puts the server's URL back so later tests reach it.
        System.setProperty(ServerChooser.SERVER_URL_SETTING, "http://127.0.0.1:1/");
        try {
            Robolectric.buildIntentService(CompanySyncDownService.class,
                    CompanySyncDownService.getIntent(RuntimeEnvironment.getApplication())).create().handleIntent();
        } finally {
            System.setProperty(ServerChooser.SERVER_URL_SETTING, server.url());
        }
        assertEquals(companies, new CompanyDataSource().count());
    }

    /**
     * Options menu, colors_menu entry, yes on the confirm dialog, then the password dialog. Idling
     * the main looper between clicks runs posted work, so getLatestDialog returns the dialog just
     * shown rather than the one before it.
     */
    private static void wipeWithPassword(Activity tables, String password) throws Exception {
        tables.findViewById(R.id.actionBarNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.colors_menu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.txt_message)).setText(password);
        passwordDialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
