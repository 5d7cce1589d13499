/*
 * Works out where logs and captured images go on external storage. getLogDir picks its base
 * directory by Android version. getOutputMediaFile creates its Pictures directory on demand and
 * returns a timestamped .jpg path, and getOutputMediaFileUri wraps that path as a file Uri.
 */
package com.obnotec.comaxphone.utils;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.obnotec.comaxphone.utils.interfaces.IFileUtil;

import java.io.File;
import java.util.Date;

public class FileUtil implements IFileUtil {

    @Override
    public File getLogDir() {
        // This only builds the File; nothing here creates the directory. LOG_DIR begins with a
        // slash, so concatenation gives Comax/logs inside public Documents on KitKat and later, or
        // inside the storage root before that.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + LOG_DIR)
                : new File(Environment.getExternalStorageDirectory() + LOG_DIR);
    }

    @Override
    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        // A null file is passed through as a null Uri instead of going to Uri.fromFile.
        return file == null ? null : Uri.fromFile(file);
    }

    private static final String LOG_DIR = "/Comax/logs";

    /**
     * Returns null if the Pictures directory cannot be created or for any type other than
     * MEDIA_TYPE_IMAGE (1). The file itself is not created.
     */
    public static File getOutputMediaFile(int type) {

        // This is Pictures under the storage root, not the public-directory lookup that the log
        // path uses.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("Item Attachment", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = Formatter.getFileTimeStamp(new Date());
        File mediaFile = null;
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");
        }
        return mediaFile;
    }
}
