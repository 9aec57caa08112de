// Stand-in for the parts of the PhotoPicker library (me.iwf.photopicker) that the tree lacks; the
// app carries a modified copy of this library, which no registry serves. File paths and Uris.
package me.iwf.photopicker.utils;

import android.net.Uri;

import java.io.File;

public class PathUtils {

    private PathUtils() {
    }

    /** A file Uri for a local path; a path that already is a Uri (content:, file:) is parsed. */
    public static Uri pathToUri(String path) {
        if (path.startsWith("content:") || path.startsWith("file:")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
