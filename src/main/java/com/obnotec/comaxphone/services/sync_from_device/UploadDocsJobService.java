/*
 * Job that fans out the upload work. When it runs, its thread schedules
 * StocktakingNewSyncUploadService under job ID 2 and RefundNewSyncUploadService under ID 3, each
 * needing some network, and then finishes without asking for a reschedule. The scheduled jobs then
 * run on their own once a network is available. cancleJob cancels only the job with this class's
 * own ID 1, and setActivity stores a static activity reference.
 */
package com.obnotec.comaxphone.services.sync_from_device;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.util.Log;

import com.obnotec.comaxphone.ui.upload_data_from_device.UploadDataFromDeviceActivity;

import java.util.ArrayList;

public class UploadDocsJobService extends JobService {
    private static String TAG = "UploadDocsJobService";
    /**
     * cancleJob cancels only this ID. The jobs scheduled in scheduleJob use IDs 2 and 3.
     */
    private int scheduleID = 1;
    /**
     * Set by onStopJob; the thread checks it once, before scheduling.
     */
    private boolean jobCancelled = false;
    private static UploadDataFromDeviceActivity activity;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG,"job started");
        doBackgroundWork(params);
        return true;
    }
    private void doBackgroundWork(JobParameters params) {
        new Thread(() -> {
            if (jobCancelled)
                return;
            scheduleJob();
            // false: this run is not rescheduled.
            jobFinished(params, false);
        }).start();
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG,"Job cancelled before complition");
        jobCancelled = true;
        // Returning true asks JobScheduler to reschedule the job.
        return true;
    }
    public void cancleJob(){
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(scheduleID);
        Log.d(TAG,"Job Cancelled");
    }
    public void scheduleJob(){
        ArrayList<ComponentName> list = new ArrayList<>();
        list.add(new ComponentName(this, StocktakingNewSyncUploadService.class));
        list.add(new ComponentName(this, RefundNewSyncUploadService.class));
        // Stocktaking gets ID 2 and refunds ID 3; ID 1 is this hourly job. Scheduling an ID again
        // replaces its pending job.
        int count = 2;
        for (ComponentName componentName : list){
            // IDs follow list order through count, so reordering the list swaps which service gets
            // 2 and which gets 3.
            JobInfo jobInfo = new JobInfo.Builder(count, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            count++;
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            scheduler.schedule(jobInfo);
        }
    }

    public static void setActivity(UploadDataFromDeviceActivity activity) {
        UploadDocsJobService.activity = activity;
    }
}
