/*
 * Starts SyncService from the main thread through one shared Handler, so several requests made
 * close together lead to a single pending start. The public doSync passes no callback. The private
 * overload can register a one-shot receiver that passes the success or failure broadcast to a
 * callback and then unregisters itself.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.obnotec.comaxphone.utils.Callback;

/**
 * The type Upload saved docs sync manager.
 */
public class UploadSavedDocsSyncManager {
    private static Handler mHandler;
    private static Runnable mRunnable;

    private UploadSavedDocsSyncManager() {
    }

    /**
     * Do sync.
     *
     * @param aContext the context
     */
    public static void doSync(Context aContext) {
        doSync(aContext, null);
    }

    private static void doSync(final Context context, final Callback callback) {
        if (callback != null) {
            // The receiver is registered on the application context, not the caller's context, and
            // whichever of the two broadcasts arrives first unregisters it.
            final Context applicationContext = context.getApplicationContext();
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if ("BROADCAST_DATA_SYNC_SUCCESS".equals(intent.getAction())) {
                        applicationContext.unregisterReceiver(this);
                        callback.onSuccess(null);
                    } else if ("BROADCAST_DATA_SYNC_FAILURE".equals(intent.getAction())) {
                        applicationContext.unregisterReceiver(this);
                        callback.onFailure(null);
                    }
                }
            };
            IntentFilter filter = new IntentFilter("BROADCAST_DATA_SYNC_SUCCESS");
            filter.addAction("BROADCAST_DATA_SYNC_FAILURE");
            applicationContext.registerReceiver(receiver, filter);
        }

        startSyncService(context, 0);
    }

    private static void startSyncService(final Context context, int delay) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (mRunnable == null) {
            // The runnable is built only once, so it keeps the context of the first call for all
            // later starts.
            mRunnable = () -> context.startService(new Intent(context, SyncService.class));
        }
        // Removing the pending post first means that a new call replaces a start that has not run
        // yet, instead of adding a second one.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, delay);
    }
}
