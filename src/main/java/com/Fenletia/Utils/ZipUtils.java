/*
 * Writes every regular file under a directory into one zip, walking subfolders recursively.
 */
package com.Fenletia.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Utility class to zip up a directory.
 */
public final class ZipUtils {

    /**
     * The zip stream is closed in finally, so a failed walk still releases the output file.
     */
    public static final void zipDirectory(final File dir, final File zipFile) throws IOException {
      ZipOutputStream zip = null;
      FileOutputStream fileWriter = null;
      fileWriter = new FileOutputStream(zipFile);
      zip = new ZipOutputStream(fileWriter);
      try {
        addToZip(dir, dir, zip);
      } finally {
        zip.close();
      }
    }

    /**
     * Entry names are paths relative to base: with base /data/logs, /data/logs/a/b.txt becomes
     * a/b.txt. Folders get no entries of their own, so empty folders are left out.
     */
    private static final void addToZip(final File directory, final File base,
                                       final ZipOutputStream zip) throws IOException {
      File[] files = directory.listFiles();
      FileInputStream in;
      byte[] tmpBuf = new byte[8192];
      int len;
      int fileCount = files.length;

      for (int i = 0; i < fileCount; i++) {
        if (!files[i].isDirectory()) {
          in = new FileInputStream(files[i]);
          try {
            ZipEntry entry = new ZipEntry(files[i].getPath().substring(base.getPath().length() + 1));
            zip.putNextEntry(entry);
            while (-1 != (len = in.read(tmpBuf))) {
              zip.write(tmpBuf, 0, len);
            }
          } finally {
            // Each input file is closed even when reading or writing fails.
            in.close();
          }
        } else {
          addToZip(files[i], base, zip);
        }
      }
    }
}
