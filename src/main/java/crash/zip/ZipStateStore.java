/*
 * Records, for each archive file name, the time it was marked uploaded. It reads the properties
 * file in the archive's folder, sets one entry and writes the whole file back. The singleton's
 * synchronised method keeps threads in this process from interleaving that read-modify-write.
 */
package crash.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Remembers which crash archives were uploaded and when, in a properties file beside them.
 */
public class ZipStateStore {

    private static final String STATE_FILE = "zip_upload_state.properties";
    private static final ZipStateStore sInstance = new ZipStateStore();

    public static ZipStateStore getInstance() {
        return sInstance;
    }

    public synchronized void updateUploadState(String zipFileName) {
        if (zipFileName == null) {
            return;
        }
        File zip = new File(zipFileName);
        // Each folder gets its own state file. A name with no parent gives a null parent, so the
        // state file resolves against the working directory.
        File state = new File(zip.getParentFile(), STATE_FILE);
        Properties properties = new Properties();
        try {
            // The first upload in a folder starts from empty properties.
            if (state.exists()) {
                FileInputStream in = new FileInputStream(state);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            }
            // Keyed by the bare file name, so uploading the same name again overwrites its time;
            // the value is epoch milliseconds as text.
            properties.setProperty(zip.getName(), String.valueOf(System.currentTimeMillis()));
            // Rewrites the whole file; any I/O error in this method is swallowed.
            FileOutputStream out = new FileOutputStream(state);
            try {
                properties.store(out, null);
            } finally {
                out.close();
            }
        } catch (Exception e) {
        }
    }
}
