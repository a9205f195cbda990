/*
 * Static file helpers that report errors by return value rather than exceptions: existence check,
 * recursive delete, zip extraction into a folder and writing a string to a file. Failures are
 * logged through Logging with this class's tag.
 */
package com.iflytek.mobileXCorebusiness.base.utils;

import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件操作
 */
public class FileManager {

    private static final String TAG = "FileManager";

    public static boolean checkFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFileFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFile(new File(path));
    }

    /**
     * Children are removed first because File.delete fails on a non-empty folder; listFiles gives
     * null for a plain file, which is then deleted directly.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (null != children) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Extracts every entry of the zip under dirPath; false on any error.
     */
    public static boolean unZip(String zipPath, String dirPath) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // One 8 KB buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dirPath, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An archive may list a file without its folder entry, so the parent chain is
                // created first.
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(target);
                try {
                    int read;
                    // read returns -1 at the end of the entry; a 20000-byte entry is written as
                    // 8192, 8192 and 3616 bytes.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            Logging.e(TAG, "unZip " + zipPath, e);
            return false;
        } finally {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logging.e(TAG, "", e);
                }
            }
        }
    }

    /**
     * Appends text to the file, or with restart writes the file afresh with only text. Returns the
     * file's length after writing, -1 on error.
     */
    public static int writeString(String path, String text, boolean restart) {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            // A bare name such as "a.txt" has no parent, so nothing is created.
            if (null != file.getParentFile()) {
                file.getParentFile().mkdirs();
            }
            // The append flag is the inverse of restart, so restart truncates the file first.
            out = new FileOutputStream(file, !restart);
            out.write(text.getBytes());
        } catch (IOException e) {
            Logging.e(TAG, "writeString " + path, e);
            return -1;
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logging.e(TAG, "", e);
                }
            }
        }
        // Measured after the stream is closed: a 10-byte file appended with "abc" gives 13, and
        // with restart gives 3.
        return (int) file.length();
    }
}
