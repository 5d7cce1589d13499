package com.symbol.emdk.profile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Copies classpath resources to temp files that are deleted on JVM exit.
 */
public class ResourceManager {

  private static Hashtable<String, String> fileCache = new Hashtable<String, String>();

  /**
   * Returns the temp file's absolute path. Each resource name is cached for the life of the
   * process, so later calls return the same path without copying again. Returns null for a null
   * name, a missing resource or an IOException.
   */
  public static String extract(String filename) {
    if (filename == null) return null;

    // These are cached to save unneeded FileOutputStream creation
    if (fileCache.containsKey(filename)) {
      return fileCache.get(filename);
    }

    // Get input stream
    InputStream input = null;
    input = ResourceManager.class.getResourceAsStream(filename);

    if (input == null)
      return null;

    File file = null;
    OutputStream out = null;

    // Get a temp file for the resource
    try {
      String[] pieces = filename.split("\\/");
      // The last path segment becomes the temp file suffix so the extension survives, e.g.
      // "/icons/EMDK.png" gives a name ending in "EMDK.png".
      file = File.createTempFile("1234", pieces[pieces.length - 1]);
      file.deleteOnExit();

      out = new FileOutputStream(file);

      // Transfer bytes from in to out
      byte[] buf = new byte[1024];
      int len;
      while ((len = input.read(buf)) != -1) {
        out.write(buf, 0, len);
      }

      // Add to cache so we don't have to do all this work again.
      fileCache.put(filename, file.getAbsolutePath());

      input.close();
      out.close();

      return file.getAbsolutePath();
    } catch (IOException e) {
      // Do nothing
    } finally {
      try {
        input.close();
      } catch (IOException e) {
        // Do nothing
      }
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          // Do nothing
        }
      }
    }
    return null;
  }
}
