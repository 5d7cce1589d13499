/*
 * Records menu openings as small text files and deletes them after three days. Every intent first
 * removes expired files. A menu intent then writes a new timestamped file and re-arms one alarm
 * three days out. When that alarm fires, WakefulLogReceiver restarts the service with the alarm
 * flag, which runs only the cleanup.
 */
package com.obnotec.comaxphone.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.receivers.WakefulLogReceiver;
import com.obnotec.comaxphone.utils.FileUtil;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.UserCredentials;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class LogService extends IntentService {
    private static final String KEY_EXTRA_MENU_ID = "key_menu_id";
    private static final String KEY_ALARM = "key_alarm";
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which still fits in int arithmetic before it
     * widens to long.
     */
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000;
    private static final int ALARM_REQUEST_CODE = 150;

    public static Intent getIntent(Context context, String menuId) {
        Intent intent = getIntent(context);
        intent.putExtra(KEY_EXTRA_MENU_ID, menuId);
        return intent;
    }

    private static Intent getIntent(Context context) {
        return new Intent(context, LogService.class);
    }

    public static Intent getAlarmIntent(Context context) {
        Intent intent = getIntent(context);
        intent.putExtra(KEY_ALARM, true);
        return intent;
    }

    public LogService() {
        super("LogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long now = System.currentTimeMillis();
        File logDir = new FileUtil().getLogDir();
        if (!logDir.exists())
            logDir.mkdirs();

        checkForClear(logDir, now);

        if (!intent.getBooleanExtra(KEY_ALARM, false)) {
            log(logDir, now, intent.getStringExtra(KEY_EXTRA_MENU_ID));
            subscribeToAlarm();
        }
    }

    private void subscribeToAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, WakefulLogReceiver.class);
        intent.setAction(WakefulLogReceiver.ACTION);
        // FLAG_CANCEL_CURRENT with the fixed request code 150 replaces any pending alarm. Each
        // logged menu therefore pushes the cleanup to three days after the latest log.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + THREE_DAYS, pendingIntent);
    }

    private void checkForClear(File logDir, long now) {
        try {
            File[] files = logDir.listFiles();
            // listFiles returns null when the directory cannot be listed; nothing is deleted then.
            if (files == null) return;
            for (File file : files) {
                // Compares modification time, so a file written 72 hours ago is deleted and one
                // written 71 hours ago is kept.
                if (now - file.lastModified() >= THREE_DAYS) {
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void log(File logDir, long now, String menuId) {
        // One file per call, named by the millisecond timestamp. FileWriter truncates, so two
        // calls in the same millisecond keep only the second line.
        File logFile = new File(logDir, "log" + now + ".txt");
        try {
            if (!logFile.exists())
                logFile.createNewFile();
            UserCredentials userCredentials = UserCredentials.getInstance(ComaxPhoneApplication.getInstance());

            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile));
            // Joins store, current user, formatted time and menu id with " - " and ends with "/>".
            // A missing menu id is written as "null".
            buf.write(userCredentials.StoreN + " - " + getPrefs().getCurrentUser() + " - " + Formatter.getLogTimeStamp(new Date(now)) +
                    " - " + menuId + "/>");
            buf.flush();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private IPrefs getPrefs() {
        return ComaxPhoneApplication.getInstance().getPrefs();
    }
}
