/*
 * Copies one file's bytes to another path, first creating the destination and any missing parent
 * directories, then moving data through a 1024-byte buffer until the source reports end of stream.
 */
package com.obnotec.comaxphone.utils.sql_export_utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    public static void copy(File src, File dst) throws IOException
    {
        if (!dst.exists()) {
            dst.getParentFile().mkdirs();
            dst.createNewFile();
        }

        InputStream in = new FileInputStream(src);

        OutputStream out = new FileOutputStream(dst);

        byte[] buf = new byte[1024];
        int len;

        // Only the first len bytes of buf are written, so a short final chunk, say 300 bytes, is
        // copied exactly; read returns -1 at end of stream, which ends the loop.
        while ((len = in.read(buf)) > 0)
        {
            out.write(buf, 0, len);
        }

        in.close();
        out.close();
    }
}
