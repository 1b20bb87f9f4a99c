/*
 * Opens zip and jar archives and keeps them in a shared static table keyed by path, so each path
 * is opened only once.
 */
package com.cyrenia.together.tools;

import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipFile;

public class ZipSystem {
    public static Hashtable path2zip = new Hashtable();
    static public ZipFile    getZipFile(String path) {
      ZipFile zipFile = (ZipFile)path2zip.get(path);
      if (zipFile != null) return zipFile;
      try {
        zipFile = new ZipFile(path);
        path2zip.put(path, zipFile);
        return zipFile;
      } catch (IOException e) {
        // A failed open is not stored, so a later call tries again.
        return null;
      }
    }
    static public boolean isZipFile(String file) {
        int i = file.lastIndexOf('.');
        if (i != -1) {
            // Only the text after the last '.' is compared, against "zip" and "jar".
            String suffix = file.substring(i+1);
            return (suffix != null && FileName.equals(suffix, "zip")) || FileName.equals(suffix, "jar");
        } else {
            return false;
        }
    }
}
