package com.obnotec.comaxphone.services.sync;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.utils.Callback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Background service that periodically checks connectivity and, when online, starts a server sync,
 * reporting start, success and failure by broadcast.
 */
public class SyncService extends Service {

  public static final String BROADCAST_DATA_SYNC_ACTION = "BROADCAST_DATA_SYNC_ACTION";
  public static final String BROADCAST_DATA_SYNC_SUCCESS = "BROADCAST_DATA_SYNC_SUCCESS";
  public static final String BROADCAST_DATA_SYNC_FAILURE = "BROADCAST_DATA_SYNC_FAILURE";

  private volatile Thread mSyncThread = null;
  private volatile Timer mTimer = null;
  private SyncWithServerHelper mSyncWithServerHelper;
  private boolean mWaitingToSync = false;
  private Callback mSyncWithServerCallback;

  private Handler mHandler = new Handler();

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    if (isSyncWorking()) {
      mWaitingToSync = true; // we are waiting for the current sync operation to be done, we wish to sync again
    } else {
      startSyncAction();
    }

    // START_STICKY has the system recreate the service after it is killed; the intent is not read
    // here, so a null one on restart is harmless.
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    mWaitingToSync = false;
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    super.onDestroy();
  }

  private boolean isSyncWorking() {
    return mSyncThread != null;
  }

  private boolean isWaitingToSync() {
    return mWaitingToSync;
  }

  private void startSyncAction() {

    mWaitingToSync = false;

    if (mTimer != null) {
      mTimer.cancel();
    }
    Timer myTimer = new Timer();
    mTimer = myTimer;
    // First run is immediate, then every 600,000 ms; schedule() is fixed-delay, so a long run
    // pushes the next one back.
    myTimer.schedule(new TimerTask() {
      @Override
      public void run() {

        // An empty LkC cancels this timer for good; only a new startSyncAction schedules runs
        // again.
        if ("".equals(UniRequest.LkC))
        {
          myTimer.cancel();
          myTimer.purge();
          return;
        }

        Thread t = new Thread(
            () -> {
              if (ComaxPhoneApplication.getInstance().hasInternetConnection(SyncService.this)) {
                ComaxPhoneApplication.getInstance().getPrefs().setWaitingForNetworkToSync(false); // reset sync all docs flag
                // there is an internet connection, sync with the server
                doSyncWithServer();
              } else {
                ComaxPhoneApplication.getInstance().getPrefs().setWaitingForNetworkToSync(true); // mark that there is no internet connection and we have to sync all docs
              }
            });
        mSyncThread = t;
        t.start();
        try {
          // Blocks the timer thread until the check and sync start have finished, so runs of one
          // timer never overlap; an interrupt is swallowed.
          t.join();
        } catch (Exception ex) {
        }

        mSyncThread = null; // reset the thread, if there is another request to sync
        if (isWaitingToSync())
          startSyncAction();
      }
    }, 0, 1000 * 60 * 10); // run every ten minutes
  }

  private void doSyncWithServer() {

    // send broadcast to update view that the sync has started
    sendBroadcast(new Intent(SyncService.BROADCAST_DATA_SYNC_ACTION));

    // create the callback
    mSyncWithServerCallback =
        new Callback() {
          @Override
          public void onSuccess(Object obj) {
            // Callbacks may arrive off the main thread; mHandler was created with the service, so
            // broadcasts are posted back to that thread's looper.
            mHandler.post(() -> sendBroadcast(new Intent(SyncService.BROADCAST_DATA_SYNC_SUCCESS)));
          }

          @Override
          public void onFailure(Object obj) {
            mHandler.post(() -> sendBroadcast(new Intent(SyncService.BROADCAST_DATA_SYNC_FAILURE)));
          }
        };

    // sync with server
    mSyncWithServerHelper =
        new SyncWithServerHelper(this, mSyncWithServerCallback);
    mSyncWithServerHelper.fetchDocsNumFromSpool();
  }
}
