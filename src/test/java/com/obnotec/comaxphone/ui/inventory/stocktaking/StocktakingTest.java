package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.utils.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpServer;

import static com.obnotec.comaxphone.TestHost.dialogTexts;
import static com.obnotec.comaxphone.TestHost.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu 47, stocktaking: counting items by barcode into a document and sending it. */
@RunWith(RobolectricTestRunner.class)
public class StocktakingTest {

    public static void search(Activity screen, String text) throws Exception {
        SearchView field = screen.findViewById(screen.findViewById(R.id.searchView) != null ? R.id.searchView : R.id.search_view);
        // the user opens the search field (a tap on its icon) and the scanner types into it
        if (field.isIconified()) {
            field.setIconified(false);
        }
        View src = field.findViewById(field.getResources().getIdentifier("android:id/search_src_text", null, null));
        src.requestFocus();
        shadowOf(screen).setCurrentFocus(src);
        field.setQuery(text, true);
        TestHost.waitFor(() -> true);
    }

    public static void next(Activity screen) throws Exception {
        screen.findViewById(R.id.actionBarNext).performClick();
        TestHost.waitFor(() -> true);
    }

    public static void waitView(Activity screen, int id) throws Exception {
        TestHost.waitFor(() -> screen.findViewById(id) != null && screen.findViewById(id).isShown());
    }

    /**
     * Job 47: the stocktaker and the time on the reference screen, an item counted by its barcode,
     * then submit; the stand-in keeps the count document and the device keeps its number.
     */
    @Test
    public void countIsSentAndNumbered() throws Exception {
        ErpServer server = TestHost.start();
        Activity screen = openStocktaking();
        waitView(screen, R.id.stocktaker_tv);
        screen.findViewById(R.id.stocktaker_tv).performClick();
        TestHost.tap(screen, "צוות ספירה א");
        waitView(screen, R.id.hourValStock);
        assertFalse(screen.findViewById(R.id.actionBarNext).isShown());   // no Next before a time is chosen
        screen.findViewById(R.id.hourValStock).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.type_of_counting_val).performClick();
        tapInDialog("1 - ספירה שוטפת");
        next(screen);
        countTheItem(screen, "7290000000015", "6");
        assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("חלב 3% 1 ליטר"));
        JsonObject doc = sendTheCount(screen, server);
        assertEquals("Sfira", doc.get("DocType").getAsString());
        assertEquals("1", doc.getAsJsonObject("Params").get("SvgSfira").getAsString());
        assertEquals("1", doc.getAsJsonObject("Params").get("StocktekerC").getAsString());
        assertEquals("09:30", doc.getAsJsonObject("Params").get("DocTime").getAsString());
        JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
        assertEquals(1001, line.get("PrtC").getAsInt());
        assertEquals(6.0, line.get("Cmt").getAsDouble(), 0);
        assertEquals(doc.get("Doc").getAsString(), StocktakingNewEntityDataSource
                .getInstance().findByC(String.valueOf(((StocktakingActivity) screen).currentStocktaking.getId())).get(0).getDocNum());
    }

    /**
     * Job 47 with the counting type required: the type row shows its name, a tap on it opens the
     * types, and with one picked Next goes on to the items.
     */
    @Test
    public void requiredCountingTypeIsChosenOnItsRow() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = server.data().rows("stocktakingPrefs").get(0);
        server.data().set(prefs, "SwMustSugSfira", new JsonPrimitive("1"));
        Activity menu;
        try {
            menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
            TestHost.waitFor(() -> Cache.getInstance().getStocktakingPrefsInstance().getTypeStochtakingRequired().equals("1"));
        } finally {
            server.data().set(prefs, "SwMustSugSfira", new JsonPrimitive("0"));
        }
        TestHost.runSync();
        Activity screen = TestHost.openMenuItem(menu, 47);
        chooseTheOfferedTime(screen);
        TextView type = screen.findViewById(R.id.spiner_name);
        assertTrue(type.isShown());
        assertEquals(screen.getString(R.string.type_of_counting), String.valueOf(type.getHint()));
        View row = type;
        while (!row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        tapInDialog("1 - ספירה שוטפת");
        assertEquals("ספירה שוטפת", type.getText().toString());
        next(screen);
        waitView(screen, R.id.searchView);
        assertEquals("1", ((StocktakingActivity) screen).currentStocktaking.getSvgSfira());
        // the database outlives the test: the next one starts without this unfinished count
        StocktakingNewEntityDataSource.getInstance().deleteAll();
    }

    /**
     * Job 47 with batches on (the company, store 11 and the eggs): the item's batch row opens the
     * list of its batches, the one tapped shows on the row and the counted line is sent with it.
     */
    @Test
    public void countIsSentWithTheChosenBatch() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = server.data().find("companyPrefs", "Company", "1");
        JsonObject store = server.data().find("stores", "C", "11");
        JsonObject eggs = server.data().find("items", "C", "1012");
        server.data().set(prefs, "SwSidraComp", new JsonPrimitive(true));
        server.data().set(store, "SwSidra", new JsonPrimitive("1"));
        server.data().set(eggs, "SwSidra", new JsonPrimitive(1));
        try {
            Activity screen = openStocktaking();
            chooseTheOfferedTime(screen);
            next(screen);
            search(screen, "7290000000121");
            waitView(screen, R.id.item_sidra_ll);
            screen.findViewById(R.id.item_sidra_ll).performClick();
            TestHost.waitFor(() -> dialogTexts().contains("B-2026-11") && dialogTexts().contains("B-2026-12"));
            tapInDialog("B-2026-12");
            assertEquals("B-2026-12", ((TextView) screen.findViewById(R.id.item_sidra_tv)).getText().toString());
            ((EditText) screen.findViewById(R.id.amount_et)).setText("5");
            next(screen);
            JsonObject doc = sendTheCount(screen, server);
            JsonObject line = doc.getAsJsonArray("Table").get(0).getAsJsonObject();
            assertEquals(1012, line.get("PrtC").getAsInt());
            assertEquals(2, line.get("SfiraSidra").getAsInt());
        } finally {
            server.data().set(prefs, "SwSidraComp", new JsonPrimitive(false));
            server.data().set(store, "SwSidra", new JsonPrimitive("0"));
            server.data().set(eggs, "SwSidra", new JsonPrimitive(0));
        }
    }

    /**
     * Job 47 with batches on: the screen recreated (a rotation) while the item's batch list is open
     * comes back offering the saved count, and the batch list is closed.
     */
    @Test
    public void batchListClosesWhenTheScreenIsRecreated() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = server.data().find("companyPrefs", "Company", "1");
        JsonObject store = server.data().find("stores", "C", "11");
        JsonObject eggs = server.data().find("items", "C", "1012");
        server.data().set(prefs, "SwSidraComp", new JsonPrimitive(true));
        server.data().set(store, "SwSidra", new JsonPrimitive("1"));
        server.data().set(eggs, "SwSidra", new JsonPrimitive(1));
        try {
            Activity screen = openStocktaking();
            chooseTheOfferedTime(screen);
            next(screen);
            search(screen, "7290000000121");
            waitView(screen, R.id.item_sidra_ll);
            screen.findViewById(R.id.item_sidra_ll).performClick();
            TestHost.waitFor(() -> dialogTexts().contains("B-2026-11"));
            screen.recreate();
            TestHost.waitFor(() -> dialogTexts().contains("Saved documents exist on the device"));
            assertFalse(dialogTexts().contains("B-2026-11"));
        } finally {
            StocktakingNewEntityDataSource.getInstance().deleteAll();
            server.data().set(prefs, "SwSidraComp", new JsonPrimitive(false));
            server.data().set(store, "SwSidra", new JsonPrimitive("0"));
            server.data().set(eggs, "SwSidra", new JsonPrimitive(0));
        }
    }

    /**
     * Job 47 with batches on: a counted line whose item is no longer on the device opens for update
     * from the list of counted lines.
     */
    @Test
    public void lineOfAnItemGoneFromTheDeviceOpensForUpdate() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = server.data().find("companyPrefs", "Company", "1");
        JsonObject store = server.data().find("stores", "C", "11");
        server.data().set(prefs, "SwSidraComp", new JsonPrimitive(true));
        server.data().set(store, "SwSidra", new JsonPrimitive("1"));
        ItemEntity milk = null;
        try {
            Activity screen = openStocktaking();
            chooseTheOfferedTime(screen);
            next(screen);
            countTheItem(screen, "7290000000015", "6");
            milk = ItemDataSource.getInstance().findByItemC("1001");
            ItemDataSource.getInstance().delete(milk);
            TestHost.tap(screen, "חלב 3% 1 ליטר");
            TestHost.dialogTap(R.id.update);
            waitView(screen, R.id.amount_et);
            assertEquals("6.0", ((EditText) screen.findViewById(R.id.amount_et)).getText().toString());
        } finally {
            if (milk != null) {
                ItemDataSource.getInstance().insertOrReplace(milk);
            }
            // the database outlives the test: the next one starts without this unfinished count
            StocktakingNewEntityDataSource.getInstance().deleteAll();
            server.data().set(prefs, "SwSidraComp", new JsonPrimitive(false));
            server.data().set(store, "SwSidra", new JsonPrimitive("0"));
        }
    }

    /**
     * Job 47 without network: the count is kept on the device as finished and unsent, with its
     * stocktaker; once the network is back the stocktaking upload job (id 2) sends it and its
     * number comes back.
     */
    @Test
    public void countSavedOfflineIsUploadedByTheJob() throws Exception {
        ErpServer server = TestHost.start();
        Activity screen = openStocktaking();
        waitView(screen, R.id.stocktaker_tv);
        screen.findViewById(R.id.stocktaker_tv).performClick();
        TestHost.tap(screen, "צוות ספירה ב");
        chooseTheOfferedTime(screen);
        next(screen);
        countTheItem(screen, "7290000000022", "3");
        next(screen);
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        next(screen);
        tapInDialog("OK");
        TestHost.waitFor(() -> dialogTexts().contains("Stocktaking saved"));
        StocktakingNewEntity saved = ((StocktakingActivity) screen).currentStocktaking;
        assertTrue(saved.getFinished() && !saved.getTransmitted());
        assertEquals(null, server.data().findDocument(saved.getGuid()));

        shadowOf(cm).setActiveNetworkInfo(network);
        JobScheduler scheduler = (JobScheduler) screen.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = null;
        for (JobInfo j : scheduler.getAllPendingJobs()) {
            job = j.getId() == 2 ? j : job;
        }
        if (job == null) {
            // the hourly job (id 1) schedules the stocktaking upload
            for (JobInfo j : scheduler.getAllPendingJobs()) {
                job = j.getId() == 1 ? j : job;
            }
            runJob(job);
            for (JobInfo j : scheduler.getAllPendingJobs()) {
                job = j.getId() == 2 ? j : job;
            }
        }
        runJob(job);
        JsonObject doc = server.data().findDocument(saved.getGuid());
        assertEquals(1002, doc.getAsJsonArray("Table").get(0).getAsJsonObject().get("PrtC").getAsInt());
        assertEquals("2", doc.getAsJsonObject("Params").get("StocktekerC").getAsString());
        StocktakingNewEntity sent = StocktakingNewEntityDataSource.getInstance().load(saved.getId());
        assertEquals(doc.get("Doc").getAsString(), sent.getDocNum());
    }

    /**
     * Job 47: an item scanned again opens its counted line; Back leaves it unchanged, and the next
     * item scanned gets a line of its own, so both lines are sent.
     */
    @Test
    public void backFromACountedLineKeepsItForTheNextItem() throws Exception {
        ErpServer server = TestHost.start();
        Activity screen = openStocktaking();
        chooseTheOfferedTime(screen);
        next(screen);
        countTheItem(screen, "7290000000015", "6");
        search(screen, "7290000000015");
        tapInDialog("OK");
        waitView(screen, R.id.amount_et);
        screen.onBackPressed();
        TestHost.waitFor(() -> true);
        countTheItem(screen, "7290000000022", "3");
        JsonObject doc = sendTheCount(screen, server);
        assertEquals(2, doc.getAsJsonArray("Table").size());
        double counted1001 = 0, counted1002 = 0;
        for (int i = 0; i < 2; i++) {
            JsonObject line = doc.getAsJsonArray("Table").get(i).getAsJsonObject();
            counted1001 += line.get("PrtC").getAsInt() == 1001 ? line.get("Cmt").getAsDouble() : 0;
            counted1002 += line.get("PrtC").getAsInt() == 1002 ? line.get("Cmt").getAsDouble() : 0;
        }
        assertEquals(6.0, counted1001, 0);
        assertEquals(3.0, counted1002, 0);
    }

    /** Job 47 with immediate entry and one per scan: a scanned item is counted at once as 1, no location asked. */
    @Test
    public void immediateEntryCountsTheScannedItemAtOnce() throws Exception {
        ErpServer server = TestHost.start();
        JsonObject prefs = server.data().find("companyPrefs", "Company", "1");
        server.data().set(prefs, "Mesofon_Sfira_SwEnterCmt", new JsonPrimitive("1"));
        server.data().set(prefs, "Mesofon_Sfira_Cmt_Brera", new JsonPrimitive("1"));
        try {
            Activity screen = openStocktaking();
            chooseTheOfferedTime(screen);
            next(screen);
            search(screen, "7290000000015");
            TestHost.waitFor(() -> ((StocktakingActivity) screen).currentStocktaking.getStockTakingItemEntityList().size() == 1);
            waitView(screen, R.id.searchView);
            assertFalse(dialogTexts().toString(), dialogTexts().contains(screen.getString(R.string.press_location)));
            assertEquals(1.0, ((StocktakingActivity) screen).currentStocktaking.getStockTakingItemEntityList().get(0).getQuantity(), 0);
        } finally {
            // the database outlives the test: the next one starts without this unfinished count
            StocktakingNewEntityDataSource.getInstance().deleteAll();
            server.data().set(prefs, "Mesofon_Sfira_SwEnterCmt", new JsonPrimitive("0"));
            server.data().set(prefs, "Mesofon_Sfira_Cmt_Brera", new JsonPrimitive("0"));
        }
    }

    /** Job 47: an amount of only a decimal point is kept as an empty one, and the list of counted lines shows again. */
    @Test
    public void amountOfOnlyAPointIsKeptAsEmpty() throws Exception {
        TestHost.start();
        try {
            Activity screen = openStocktaking();
            chooseTheOfferedTime(screen);
            next(screen);
            countTheItem(screen, "7290000000015", ".");
            waitView(screen, R.id.searchView);
            assertEquals(0.0, ((StocktakingActivity) screen).currentStocktaking.getStockTakingItemEntityList().get(0).getQuantity(), 0);
        } finally {
            // the database outlives the test: the next one starts without this unfinished count
            StocktakingNewEntityDataSource.getInstance().deleteAll();
        }
    }

    /** Job 47: a remark typed on the reference screen stays after Back to that screen and is sent. */
    @Test
    public void remarkIsKeptWhenTheReferenceScreenOpensAgain() throws Exception {
        ErpServer server = TestHost.start();
        Activity screen = openStocktaking();
        chooseTheOfferedTime(screen);
        ((EditText) screen.findViewById(R.id.remark_et)).setText("מדף עליון");
        next(screen);
        waitView(screen, R.id.searchView);
        screen.onBackPressed();
        waitView(screen, R.id.remark_et);
        next(screen);
        countTheItem(screen, "7290000000015", "2");
        JsonObject doc = sendTheCount(screen, server);
        assertEquals("מדף עליון", doc.getAsJsonObject("Params").get("Remark").getAsString());
    }

    /** Logs in to the first company's central store, syncs and opens 47 on its reference screen. */
    private static Activity openStocktaking() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        TestHost.runSync();
        return TestHost.openMenuItem(menu, 47);
    }

    /** The hour row opens the time dialog, and OK takes the time it offers. */
    private static void chooseTheOfferedTime(Activity screen) throws Exception {
        waitView(screen, R.id.hourValStock);
        screen.findViewById(R.id.hourValStock).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** On the items screen: the barcode scanned, its amount typed, and Next keeps the counted line. */
    private static void countTheItem(Activity screen, String barcode, String amount) throws Exception {
        search(screen, barcode);
        waitView(screen, R.id.amount_et);
        ((EditText) screen.findViewById(R.id.amount_et)).setText(amount);
        next(screen);
    }

    /** From the list of counted lines: Next twice and OK send the count; the document the stand-in received last. */
    private static JsonObject sendTheCount(Activity screen, ErpServer server) throws Exception {
        next(screen);
        next(screen);
        tapInDialog("OK");
        TestHost.waitFor(() -> dialogTexts().contains("Stocktaking received"));
        return server.data().documents().get(server.data().documents().size() - 1);
    }

    /** Runs a scheduled job as the system would, until it reports it is finished. */
    private static void runJob(JobInfo job) throws Exception {
        JobService service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
        assertTrue(service.onStartJob(null));
        TestHost.waitFor(() -> shadowOf(service).getIsJobFinished());
    }
}
