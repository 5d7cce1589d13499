/*
 * Keeps the server session alive: each start command spawns a thread that posts a keep-alive
 * request every three minutes, using the session fields held statically on UniRequest and the
 * device's current IP. The loop ends once Helper reports the app gone or LkC empty, or once
 * checkLoginUser finds an hour without activity and logs out. Removing the task sends a logout and
 * clears LkC on success. checkLoginUser builds its login intent from the context stored by
 * getIntent.
 */
package com.obnotec.comaxphone.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.ui.login.LoginActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import static android.content.ContentValues.TAG;
import static com.obnotec.comaxphone.api.requests.UniRequest.LastTime;
import static com.obnotec.comaxphone.api.requests.UniRequest.LkC;
import static com.obnotec.comaxphone.api.requests.UniRequest.LogC;
import static com.obnotec.comaxphone.api.requests.UniRequest.Super;
import static com.obnotec.comaxphone.api.requests.UniRequest.SwSQL;
import static com.obnotec.comaxphone.api.requests.UniRequest.UserC;
import static com.obnotec.comaxphone.api.requests.UniRequest.UserCode;
import static com.obnotec.comaxphone.api.requests.UniRequest.UserName;

public class DLLUpdateService extends Service {

    private String ip;
    /**
     * 180,000 ms, the three-minute pause between keep-alive posts.
     */
    private static final int DELAY = 180000;
    /**
     * Static, set by getIntent and read by checkLoginUser when it opens the login screen.
     */
    private static Context context;

    public DLLUpdateService() {
    }

    public static Intent getIntent(Context con){
        context = con;
        Intent intent = new Intent(context, DLLUpdateService.class);
        return intent;
    }

    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT, so repeated calls refer to one pending intent
     * instead of stacking new ones.
     */
    private static PendingIntent getPendingIntent(Context context) {
        System.out.println("testerrrr getPendingIntent");
        Intent intent = new Intent(context, DLLUpdateService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * ELAPSED_REALTIME does not wake a sleeping device, so the start fires at the first wake after
     * the delay.
     */
    private void scheduleNextStart(long delay) {
        System.out.println("testerrrr scheduleNextStart");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay, getPendingIntent(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The loop blocks in Thread.sleep, so it runs off the main thread, and every start command
        // spawns its own loop thread. START_STICKY asks the system to recreate the service if its
        // process is killed.
        new Thread(() -> { sync(); }).start();

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
            return null;
    }

    // Sends a keep-alive to the server while the app runs and the login is fresh
    private void sync(){
        // Both checks run before each post. Helper turns false once LkC is empty, and
        // checkLoginUser performs the logout itself when it returns false.
        while (Helper.isAppRunning(getApplicationContext(), getPackageName()) && checkLoginUser()) {
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            getLocalIpAddress();

            UniRequest request = new UniRequest("Organization/UserLoginKeepAlive.aspx", "execute");

            request.addLine("LogC", LogC);
            request.addLine("Session_Id", "0");
            request.addLine("IP", ip);
            request.addLine("Device_Id", android_id);
            request.addLine("UserC", UserC );
            request.addLine("SwSQL", SwSQL);
            request.addLine("Lk", LkC);
            request.addLine("SwVisit", "AN");
            request.addLine("Super", String.valueOf(Super));
            request.addLine("UserName", UserName);
            request.addLine("UserCode", UserCode);

            try{
                // While offline the post is skipped, but the loop still sleeps and retries after
                // DELAY.
                if(!ComaxPhoneApplication.getInstance().getNetworkManager().notConnected() ) {
                    String result = HttpRequest.doPostAsString(request);
                    // The server's reply becomes the LogC sent in later requests, unless it is
                    // empty or, once trimmed, equals the current one.
                    if (result!=null && !result.equals("") && !result.trim().equals(LogC))
                        LogC=result;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            try {
                // An interrupt only cuts this pause short; the loop then re-checks its conditions
                // and continues.
                Thread.sleep(DELAY);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the user removes the app's task. An "OK" result clears LkC, which makes
        // Helper.isAppRunning return false and ends the keep-alive loop.
        UniRequest request = UniRequest.createBasic("Organization/Login.aspx", "logout");
        request.addLine("UserC", UserC);
        request.addLine("LogC", LogC);

        try {
            String result = HttpRequest.doPostAsString(request);

            if(result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("Result").equals("OK")) {

                    LkC = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every interface and address. Each non-loopback address overwrites ip, so the last one
     * found wins, and ip keeps its earlier value when none is found.
     */
    private void getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress();
                        Log.i(TAG, "***** IP=" + ip);
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
    }

    // Logs the user out once an hour has passed since the last activity
    private boolean checkLoginUser(){
        long elapsed = System.currentTimeMillis();

        // With no LastTime recorded yet, the login counts as fresh.
        if (LastTime != null) {
            Long diff = elapsed - LastTime;

            // toHours truncates. A gap of 3,599,999 ms counts as 0 hours and keeps the session,
            // while 3,600,000 ms counts as 1 and logs out.
            if (TimeUnit.MILLISECONDS.toHours(diff) >= 1) {
                ComaxPhoneApplication.getInstance().getNetworkManager().logoutUser();
                Intent intent = LoginActivity.getIntent(context);
                startActivity(intent);

                return false;
            }
        }

        return true;
    }
}
