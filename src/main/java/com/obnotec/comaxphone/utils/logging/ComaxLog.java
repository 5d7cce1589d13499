package com.obnotec.comaxphone.utils.logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App trace log. The policy is a bit set: POLICY_LOGCAT writes to logcat, POLICY_FILE appends to a
 * daily file in the folder FileUtils.mkDirs made (3 = both). Disabled, nothing is written.
 */
public class ComaxLog {

    public static final int POLICY_LOGCAT = 1;
    public static final int POLICY_FILE = 2;
    private static final String TAG = "ComaxLog";
    private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;

    private static boolean enabled = true;
    private static int policy = POLICY_LOGCAT;
    private static File logDir;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ComaxLog.enabled = enabled;
    }

    public static void setPolicy(int policy) {
        ComaxLog.policy = policy;
    }

    static void setLogDir(File dir) {
        logDir = dir;
    }

    public static synchronized void watch(String message) {
        if (!enabled) return;
        if ((policy & POLICY_LOGCAT) != 0) {
            Log.d(TAG, message);
        }
        if ((policy & POLICY_FILE) != 0 && logDir != null) {
            Date now = new Date();
            File file = new File(logDir, "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt");
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + message + "\n");
            } catch (IOException e) {
                Log.e(TAG, "cannot write " + file, e);
            }
        }
    }

    /**
     * Deletes log files three days old or more from the log folder, once it is known.
     */
    public static void deleteOldLogFiles() {
        if (logDir == null) return;
        File[] files = logDir.listFiles();
        if (files == null) return;
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() >= THREE_DAYS) {
                file.delete();
            }
        }
    }
}
