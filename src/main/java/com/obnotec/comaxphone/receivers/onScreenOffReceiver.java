package com.obnotec.comaxphone.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.obnotec.comaxphone.ComaxPhoneApplication;

/**
 * Kiosk mode: when the screen goes off while kiosk mode is on, the screen is woken again at once
 * through the application's wake lock. Registered by ComaxPhoneApplication for ACTION_SCREEN_OFF.
 */
public class onScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ComaxPhoneApplication app = (ComaxPhoneApplication) context.getApplicationContext();
            if (app.getPrefs().getKioskModeState()) {
                wakeUpDevice(app);
            }
        }
    }

    private void wakeUpDevice(ComaxPhoneApplication app) {
        PowerManager.WakeLock wakeLock = app.getWakeLock();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // ACQUIRE_CAUSES_WAKEUP turns the screen on; the lock is let go right away.
        wakeLock.acquire();
        wakeLock.release();
    }
}
