/*
 * Static helpers that join dir and name with "/" and then create, delete, open or measure that
 * file. Failures don't reach the caller: createFile returns the File even when creation threw,
 * openInputStream returns null for a missing file, and deleteFile ignores the result of delete.
 */
package app.file;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils {

    public static File createFile(String dir, String name) {
        String fileAddress = FileUtils.getFilePath(dir, name);
        File file = new File(fileAddress);
        Log.d("---------------------------------------", "Create file address: " + FileUtils.getFilePath(dir, name));
        try {
            // createNewFile returns false when the file already exists; that result is ignored, so
            // an existing file is returned unchanged.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void deleteFile(String dir, String name) {
        File file = new File(FileUtils.getFilePath(dir, name));
        file.delete();
    }

    public static FileInputStream openInputStream(String dir, String name) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(FileUtils.getFilePath(dir, name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    public static long getFileLength(String dir, String name) {
        File file = new File(FileUtils.getFilePath(dir, name));
        // File.length returns 0 when the file does not exist.
        return file.length();
    }

    public static String getFilePath(String dir, String name) {
        // Example: ("/data/x", "a.txt") gives "/data/x/a.txt"; a dir ending in "/" produces a
        // doubled slash.
        return dir + "/" + name;
    }
}
