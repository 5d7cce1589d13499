/*
 * Declares the application-level services the app reaches through one object: the current
 * activity, network manager, preferences, cache, history, device and app identity, connectivity
 * checks and sync start. ComaxPhoneApplication implements it.
 */
package com.obnotec.comaxphone;

import android.content.Context;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;

import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.ui.history.HistoryItem;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;

import java.util.List;

public interface IApp {

    AppCompatActivity getCurrentActivity();

    INetworkManager getNetworkManager();

    IPrefs getPrefs();

    ICache getCache();

    void checkHistorySettingSetup();

    List<HistoryItem> getHistoryList();

    PowerManager.WakeLock getWakeLock();

    String getUID();

    boolean hasInternetConnection(Context context);

    void checkNetworkConnection();

    String getAppName();

    String getAppVersion();

    String getUserAgent();

    boolean isSDKMoreThen23();

    /**
     * Starts a sync now and sets up the recurring sync; isSyncByTime is passed to each sync
     * started.
     */
    void startSync(boolean isSyncByTime);
}
