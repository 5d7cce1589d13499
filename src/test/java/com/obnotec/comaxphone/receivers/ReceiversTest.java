/*
 * Checks two broadcast receivers through the live app. A screen-off broadcast must take and
 * release a wake lock only once the kiosk-mode preference is on. A connectivity broadcast seen by
 * an open login screen must flip the app's network manager between not connected and connected.
 * Every broadcast is followed by idling the main looper, since receivers run there.
 */
package com.obnotec.comaxphone.receivers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.TestHost;
import com.obnotec.comaxphone.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /** The screen going off wakes the device again only in kiosk mode (the application registers the receiver). */
    @Test
    public void screenOffWakesTheDeviceInKioskMode() throws Exception {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With kiosk mode still off, no wake lock has been created.
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // commit writes synchronously, so the preference is in place before the next broadcast is
        // handled.
        app.getSharedPreferences("comaxprefs", Context.MODE_PRIVATE).edit().putBoolean("pref_kiosk_mode", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Held once and already released: the lock wakes the device briefly rather than keeping it
        // on.
        assertEquals(1, shadowOf(lock).getTimesHeld());
        assertFalse(lock.isHeld());
    }

    /** A connectivity change seen by an open screen updates the network state the network calls check. */
    @Test
    public void connectivityChangeUpdatesTheNetworkState() throws Exception {
        TestHost.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ComaxPhoneApplication.getInstance().getNetworkManager().notConnected());

        shadowOf(cm).setActiveNetworkInfo(network);
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ComaxPhoneApplication.getInstance().getNetworkManager().notConnected());
    }
}
