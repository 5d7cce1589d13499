/*
 * Saves finished refund and stocktaking documents straight into the device database, then runs the
 * upload jobs the app scheduled and checks what the ErpServer kept, and the transmitted flag and
 * document number written back on the device. runJob looks up a pending job by id, builds the
 * JobService its JobInfo names, calls onStartJob and polls until jobFinished. That only works
 * after the app has scheduled the id, which happens at company choice, on a run of job 1, or on
 * the Upload screen's button. forgetSavedDocuments runs before any document is saved, so counts
 * such as findByLocalSaved().size() see only the documents the test itself added. The Upload data
 * screen tests read its saved and sent columns from the visible texts of its list.
 */
package com.obnotec.comaxphone.services.sync_from_device;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateItemDataSource;
import com.obnotec.comaxphone.database.datasource.StockTakingItemNewDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierOrderDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.services.sync.SyncService;
import com.obnotec.comaxphone.services.sync.UploadStocktakingSavedDocsSyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload jobs, the document-number sync and the Upload data screen (menu id 51): saved documents go up by the jobs, and their numbers come back. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

    /**
     * The app's scheduler under Robolectric; its pending jobs are the ones the app scheduled
     * during the test.
     */
    private static JobScheduler scheduler() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Linear search by job id; returns null when that id is not scheduled, which runJob turns into
     * a failure naming the id.
     */
    private static JobInfo pending(int id) {
        for (JobInfo job : scheduler().getAllPendingJobs()) {
            if (job.getId() == id) {
                return job;
            }
        }
        return null;
    }

    /** Runs the scheduled job as the system would: the service named in its JobInfo, onStartJob, until jobFinished. */
    private static void runJob(int id) throws Exception {
        JobInfo job = pending(id);
        assertNotNull("job " + id + " is not scheduled", job);
        // Resolves the class the JobInfo names; asSubclass throws if that class is not a
        // JobService.
        Class<? extends JobService> type = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
        final JobService service = Robolectric.buildService(type).create().get();
        // onStartJob gets null parameters; returning true means the work goes on after the call
        // returns, so the test polls the shadow's finished flag instead of reading results at
        // once.
        assertTrue(service.onStartJob(null));
        TestHost.waitFor(() -> shadowOf(service).getIsJobFinished());
    }

    /**
     * A finished refund for branch 1, store 11, supplier 201, reference 7788, dated today as
     * MM/dd/yyyy, with one line of item 1001, quantity 3, cause "1".
     */
    private static RefundCertificateEntity saveRefund(String guid) {
        RefundCertificateEntity doc = new RefundCertificateEntity();
        doc.setBranchC("1");
        doc.setStoreC("11");
        doc.setSupplierC(201);
        doc.setReference(7788);
        doc.setGuid(guid);
        doc.setDate(new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        doc.setTime("09:30");
        doc.setFinishDate(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));
        doc.setFinished(true);
        // The line is tied to the document by the row id insert returns, so the document must be
        // inserted before its line.
        long id = RefundCertificateDataSource.getInstance().insert(doc);
        RefundCertificateItemEntity line = new RefundCertificateItemEntity();
        line.setParentEntityId(id);
        line.setItem_C(1001L);
        line.setQuantity(3.0);
        line.setItemCauseC("1");
        RefundCertificateItemDataSource.getInstance().insert(line);
        return doc;
    }

    private static StocktakingNewEntity saveStocktaking() {
        StocktakingNewEntity doc = new StocktakingNewEntity();
        doc.setCompanyC(1L);
        doc.setStoreC("11");
        doc.setDateDoc(new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        doc.setFinished(true);
        StocktakingNewEntityDataSource.getInstance().insert(doc);
        StockTakingItemNewEntity line = new StockTakingItemNewEntity();
        // Stocktaking lines are tied by the document's unique id rather than its row id, which is
        // read after the insert.
        line.setUniqueIdReference(doc.getUniqueId());
        line.setItem_C(1002L);
        line.setQuantity(8.0);
        StockTakingItemNewDataSource.getInstance().insert(line);
        return doc;
    }

    /** The database outlives a test in this process: start from no saved documents. */
    private static void forgetSavedDocuments() {
        // Only refunds and stocktakings are cleared; the supplier-order test clears its own table.
        RefundCertificateDataSource.getInstance().deleteAll();
        StocktakingNewEntityDataSource.getInstance().deleteAll();
    }

    private static JsonObject kept(ErpServer server, String guid) {
        // Null when the server never accepted a document with that GUID.
        return server.data().findDocument(guid);
    }

    /**
     * The hourly job (id 1, scheduled when the company is chosen) schedules the two upload jobs and
     * stays scheduled; they send the saved refund and stocktaking, which the stand-in keeps and
     * numbers; the document-number sync then writes the refund's number back.
     */
    @Test
    public void hourlyJobUploadsSavedDocumentsAndTheirNumbersComeBack() throws Exception {
        TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        forgetSavedDocuments();
        RefundCertificateEntity refund = saveRefund("GUID-REFUND-1");
        StocktakingNewEntity count = saveStocktaking();
        // one for a company the server does not know: refused, it stays saved for a later run
        RefundCertificateEntity refused = saveRefund("GUID-REFUND-X");
        refused.setBranchC("99");
        // saveRefund has already inserted the row, so the changed branch needs an update to reach
        // the database.
        RefundCertificateDataSource.getInstance().update(refused);
        // one sent 40 days ago whose number never came: it is not asked for any more and gets "3"
        RefundCertificateEntity stale = saveRefund("GUID-REFUND-OLD");
        // 40 * 86400000L is 3,456,000,000 ms, which is 40 days; the long literal keeps the product
        // from overflowing int, whose maximum is 2,147,483,647.
        stale.setFinishDate(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(System.currentTimeMillis() - 40 * 86400000L)));
        stale.setTransmitted(true);
        RefundCertificateDataSource.getInstance().update(stale);

        // Job 1 is pending and periodic before any run, having been scheduled by the company
        // choice.
        assertEquals(UploadDocsJobService.class.getName(), pending(1).getService().getClassName());
        assertTrue(pending(1).isPeriodic());
        runJob(1);
        // Still pending after its run: the periodic job is not dropped when it schedules jobs 2
        // and 3.
        assertEquals(UploadDocsJobService.class.getName(), pending(1).getService().getClassName());
        assertEquals(StocktakingNewSyncUploadService.class.getName(), pending(2).getService().getClassName());
        assertEquals(RefundNewSyncUploadService.class.getName(), pending(3).getService().getClassName());

        runJob(2);
        runJob(3);
        JsonObject keptRefund = kept(server, "GUID-REFUND-1");
        // DocType 271 marks the refund, Ref carries reference 7788 and the first table line
        // carries item 1001, all as saveRefund set them.
        assertEquals("271", keptRefund.get("DocType").getAsString());
        assertEquals("7788", keptRefund.get("Ref").getAsString());
        assertEquals(1001, keptRefund.getAsJsonArray("Table").get(0).getAsJsonObject().get("Prt").getAsInt());
        JsonObject keptCount = kept(server, count.getGuid());
        assertEquals("11", keptCount.getAsJsonObject("Params").get("StoreC").getAsString());
        StocktakingNewEntity sentCount = StocktakingNewEntityDataSource.getInstance().queryBuilder()
                .where(StocktakingNewEntityDao.Properties.Guid.eq(count.getGuid())).unique();
        // The stocktaking gets its flag and the server's Doc number straight from the upload; the
        // refund only gets its flag here, and its number comes later through SyncService.
        assertTrue(sentCount.getTransmitted());
        assertEquals(keptCount.get("Doc").getAsString(), sentCount.getDocNum());
        assertTrue(RefundCertificateDataSource.getInstance().load(refund.getId()).getTransmitted());
        // Of the three refunds, the sent one and the one marked transmitted are no longer locally
        // saved, leaving only the refused one.
        assertEquals(1, RefundCertificateDataSource.getInstance().findByLocalSaved().size());
        assertEquals("GUID-REFUND-X", RefundCertificateDataSource.getInstance().findByLocalSaved().get(0).getGuid());
        assertEquals(null, kept(server, "GUID-REFUND-X"));

        // the SyncService that the company choice started asks Mobile/SyncMlayDoc for the number by GUID
        Intent sync = null;
        Intent started;
        // Drains every queued service start and keeps the last SyncService intent; the other
        // starts are discarded.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (SyncService.class.getName().equals(started.getComponent().getClassName())) {
                sync = started;
            }
        }
        assertNotNull(sync);
        // Runs the SyncService with the intent that the company choice queued.
        Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
        TestHost.waitFor(() -> keptRefund.get("Doc").getAsString()
                .equals(RefundCertificateDataSource.getInstance().load(refund.getId()).getDocNum()));
        TestHost.waitFor(() -> "3".equals(RefundCertificateDataSource.getInstance().load(stale.getId()).getDocNum()));
    }

    /** Online, the saved-stocktaking service sends a stocktaking kept on the device and takes its number. */
    @Test
    public void savedStocktakingServiceUploadsWhenOnline() throws Exception {
        TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        forgetSavedDocuments();
        StocktakingNewEntity count = saveStocktaking();
        // This manager is started as a plain service, not through the job scheduler.
        Robolectric.buildService(UploadStocktakingSavedDocsSyncManager.class).create().startCommand(0, 1);
        TestHost.waitFor(() -> kept(server, count.getGuid()) != null);
        // Waits for both the server's copy and the empty local saved list before comparing
        // document numbers.
        TestHost.waitFor(() -> StocktakingNewEntityDataSource.getInstance().findByLocalSaved().isEmpty());
        assertEquals(kept(server, count.getGuid()).get("Doc").getAsString(),
                StocktakingNewEntityDataSource.getInstance().load(count.getId()).getDocNum());
    }

    /** A refund kept on the device goes up by the upload job with the internal cause its user chose. */
    @Test
    public void refundJobSendsTheInternalCause() throws Exception {
        TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        ErpServer server = TestHost.start();
        forgetSavedDocuments();
        RefundCertificateEntity refund = saveRefund("GUID-REFUND-CAUSE");
        refund.setDocCauseC("2");
        // The cause and the internal cause differ, so the asserted 5 can only come from the
        // internal-cause field.
        refund.setDocCauseInternalC("5");
        RefundCertificateDataSource.getInstance().update(refund);
        // Built directly, with no lookup in the scheduler, so this test does not depend on job 3
        // being pending.
        JobService job = Robolectric.buildService(RefundNewSyncUploadService.class).create().get();
        assertTrue(job.onStartJob(null));
        TestHost.waitFor(() -> shadowOf(job).getIsJobFinished());
        assertEquals("5", kept(server, "GUID-REFUND-CAUSE").get("DocCauseInternalC").getAsString());
    }

    /** The Upload data screen counts saved and sent documents and its button starts the two upload jobs. */
    @Test
    public void uploadScreenStartsTheJobsAndCountsSentDocuments() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        forgetSavedDocuments();
        saveRefund("GUID-REFUND-2");
        Activity upload = TestHost.openMenuItem(menu, 51);
        RecyclerView list = upload.findViewById(R.id.doc_list);
        // Texts come in screen order: the row's label, then its saved count, then its sent count;
        // the refund starts as 1 saved and 0 sent.
        List<String> texts = TestHost.visibleTexts(list);
        int row = texts.indexOf("תעודת החזר");
        assertEquals("1", texts.get(row + 1));
        assertEquals("0", texts.get(row + 2));

        TestHost.tap(upload, "Upload");
        assertEquals(UploadDocsJobService.class.getName(), pending(1).getService().getClassName());
        assertEquals(StocktakingNewSyncUploadService.class.getName(), pending(2).getService().getClassName());
        // The button's tap must also have scheduled job 3, or runJob fails on the missing id.
        runJob(3);
        assertTrue(upload.findViewById(R.id.upload_btn).isEnabled());

        // the daily check box reloads the counts: the refund is now sent
        CheckBox daily = upload.findViewById(R.id.check_daily);
        // Two clicks leave the box as it was while its handler reloads the list, so the sent
        // column now shows the uploaded refund.
        daily.performClick();
        daily.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        texts = TestHost.visibleTexts(list);
        assertEquals("1", texts.get(texts.indexOf("תעודת החזר") + 2));
        assertFalse(RefundCertificateDataSource.getInstance().findTransmittedDocs().isEmpty());
    }

    /** Without the daily box the screen counts this and last month: a supplier order of last month not yet finished is neither saved nor sent. */
    @Test
    public void monthCountsLeaveOutUnfinishedOrders() throws Exception {
        Activity menu = TestHost.enterApp("1000", "demo", "1234", "חברה ראשית", "1 - סניף מרכז");
        SupplierOrderDataSource.getInstance().deleteAll();
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        Date lastMonth = month.getTime();
        for (Date date : new Date[]{new Date(), lastMonth}) {
            SupplierOrderEntity order = new SupplierOrderEntity();
            order.setStoreC("11");
            order.setDate(new SimpleDateFormat("MM/dd/yyyy").format(date));
            // Reference comparison: only the lastMonth object is left unfinished, while today's
            // order is finished.
            order.setFinished(date != lastMonth);
            SupplierOrderDataSource.getInstance().insert(order);
        }
        Activity upload = TestHost.openMenuItem(menu, 51);
        upload.findViewById(R.id.check_daily).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> texts = TestHost.visibleTexts(upload.findViewById(R.id.doc_list));
        int row = texts.indexOf("הזמנת ספק");
        // Only today's finished order counts as saved, and the unfinished order of last month
        // counts as neither saved nor sent.
        assertEquals("1", texts.get(row + 1));
        assertEquals("0", texts.get(row + 2));
    }
}
