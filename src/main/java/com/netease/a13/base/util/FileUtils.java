/*
 * Both hash methods delegate to CommonUtil.getFileMD5, with fingerprint adding a null and
 * existence check first. writeFile creates the folder when it is needed and reports any exception
 * as false instead of throwing.
 */
package com.netease.a13.base.util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * File helpers of the crash and upload code: MD5 of a file and writing a text file.
 */
public class FileUtils {

    /**
     * Passes the file straight through, with no null or existence check of its own.
     */
    public static String getFileMd5(File file) {
        return CommonUtil.getFileMD5(file);
    }

    /**
     * The file's MD5, or null when it does not exist; used to tell whether it changed.
     */
    public static String fingerprint(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return CommonUtil.getFileMD5(file);
    }

    /**
     * Writes content (UTF-8) as dir/name, replacing an earlier file. False when it failed.
     */
    public static boolean writeFile(String content, String dir, String name) {
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                // The mkdirs result is ignored; if it fails, opening the stream throws and the
                // method returns false.
                folder.mkdirs();
            }
            // Opening without append truncates an existing file, and the finally block closes the
            // stream even when write throws.
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
