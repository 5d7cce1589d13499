/*
 * Launches the login screen when the device finishes booting, but only on the one device whose
 * ANDROID_ID matches the fixed value checked below. On every other device the broadcast is
 * ignored.
 */
package com.obnotec.comaxphone.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.obnotec.comaxphone.ui.login.LoginActivity;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if(android_id.equals("44555bfb9a38275f")){
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                Intent myIntent = LoginActivity.getIntent(context);
                context.startActivity(myIntent);
            }
        }
    }

}
