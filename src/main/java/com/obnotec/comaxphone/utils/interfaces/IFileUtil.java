/*
 * Declares a log-directory File lookup and an output Uri chosen by an int type.
 */
package com.obnotec.comaxphone.utils.interfaces;

import android.net.Uri;

import java.io.File;

public interface IFileUtil {

    File getLogDir();

    Uri getOutputMediaFileUri(int type);
}
