/*
 * Reacts to connectivity broadcasts by asking the application singleton to re-check its network
 * state. That re-check runs for every broadcast, before the action is inspected. The preference
 * query follows only for CONNECTIVITY_ACTION while an Internet connection is reported.
 */
package com.obnotec.comaxphone.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obnotec.comaxphone.ComaxPhoneApplication;

/**
 * Receiver sub-class to listen for Internet connectivity broadcast intents
 * and refresh the app's network state.
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    public ConnectionChangeReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ComaxPhoneApplication.getInstance().checkNetworkConnection();
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) &&
                ComaxPhoneApplication.getInstance().hasInternetConnection(context)) {
                    ComaxPhoneApplication.getInstance().getPrefs().isWaitingForNetworkToSync();
        }
    }

}
