/*
 * Tracks the app's activities through Android lifecycle callbacks so the application can ask for
 * the foreground activity and whether any activity is visible. Created and resumed callbacks
 * replace a weak reference to the activity, and started and stopped callbacks move a counter. A
 * destroyed callback shuts down the network manager handed in through setNetworkManager once no
 * activity is resumed or started.
 */
package com.obnotec.comaxphone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Remembers the most recently created or resumed activity and keeps start, resume and background
 * flags. The start and background flags follow a count of started activities; the resume flag is a
 * single boolean and reflects only the latest callback from any activity.
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private boolean isResumed = false;
    private boolean isStarted = false;
    private boolean isInBackground = true;
    private int startedCount = 0;
    /**
     * Held weakly so the listener does not keep a finished activity in memory; get() returns null
     * once it is collected.
     */
    private WeakReference<BaseActivity> mCurrentActivity;

    private INetworkManager networkManager;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d("ALL", "Created " + activity.getClass().getSimpleName());
        // Every activity in the app must extend BaseActivity, or this cast throws
        // ClassCastException.
        mCurrentActivity = new WeakReference<>((BaseActivity) activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("ALL", "Started " + activity.getClass().getSimpleName());

        // With overlapping transitions the count can exceed one: A started (1), B started (2), A
        // stopped (1), so the app still counts as in the foreground.
        startedCount++;
        isInBackground = false;
        isStarted = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("ALL", "Resumed " + activity.getClass().getSimpleName());
        mCurrentActivity = new WeakReference<>((BaseActivity) activity);
        isResumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("ALL", "Paused " + activity.getClass().getSimpleName());

        isResumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("ALL", "Stopped " + activity.getClass().getSimpleName());
        startedCount--;
        // The last stop brings the count to 0, which sets the background flag and clears the
        // started flag together.
        isInBackground = startedCount <= 0;
        isStarted = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("COMAX", "ACTIVITY DESTROYED! " + activity.getClass().getSimpleName());

        // After the last activity is paused and stopped both flags are false, so destroying it
        // ends the shared manager; ComaxPhoneApplication.getNetworkManager builds a new one when
        // the old one reports isTerminated.
        if (!isResumed && !isStarted){
            if (networkManager != null) {
                networkManager.shutdownAndAwaitTermination();
                networkManager = null;
            }
        }
    }

    public BaseActivity getCurrentActivity() {
        // Before the first created or resumed callback the reference field itself is unset, so
        // callers must not ask before an activity exists.
        if (mCurrentActivity.get() != null) {
            return mCurrentActivity.get();
        } else
            return null;

    }

    public boolean isResumed() {
        return isResumed;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean isInBackground() {
        return isInBackground;
    }

    public void setNetworkManager( INetworkManager networkManager) {
        this.networkManager = networkManager;
    }
}
