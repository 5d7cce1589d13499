package com.obnotec.comaxphone.utils.logging;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Storage helpers for ComaxLog: whether external storage is there, and the log folder under a
 * given base path.
 */
public class FileUtils {

    static final String LOG_FOLDER = "Comax/ComaxLog";

    /**
     * The external storage root, or null when no external storage is mounted.
     */
    public static File getExternalSdCard() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return null;
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Creates the log folder under path, makes it the folder ComaxLog writes to, and has the media
     * scanner index it so it shows when the device is browsed over USB.
     */
    public static boolean mkDirs(String path, Context context) {
        File dir = new File(path, LOG_FOLDER);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("ComaxLog", "cannot create " + dir);
            return false;
        }
        ComaxLog.setLogDir(dir);
        MediaScannerConnection.scanFile(context, new String[]{dir.getAbsolutePath()}, null, null);
        return true;
    }
}
