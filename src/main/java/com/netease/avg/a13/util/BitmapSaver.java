/*
 * Compresses at the highest JPEG quality and creates the target directory when it is missing. An
 * existing file with the same name is overwritten, and every failure comes back as "".
 */
package com.netease.avg.a13.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap as a JPEG file.
 */
public class BitmapSaver {

    /**
     * Saves bitmap as dir/name and gives the file's path, or "" when there is no bitmap or it could
     * not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return "";
        }
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, name);
            // The stream is closed in the finally block, even when compress throws; the outer
            // catch then turns the error into "".
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG has no alpha channel, so transparent areas do not keep their transparency
                // in the file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
