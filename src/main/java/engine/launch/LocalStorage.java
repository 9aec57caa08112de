/*
 * Static wrapper over two private preferences files, one for values and one holding the last error
 * text. prepare must run before any other call, because until then reads give null or empty and
 * writes return an error. Value writes use commit, so each setItem blocks until the disk write
 * ends and reports whether it succeeded. Error records use apply.
 */
package engine.launch;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.a13.base.bean.LocalStorageBean;

/**
 * The engine's key-value storage (the games' localStorage), kept in one preferences file that
 * prepare opens. A failed write is remembered as error info until it is read or cleared, and is
 * sent with the next crash report.
 */
public class LocalStorage {

    private static final String FILE_NAME = "avg_engine_local_storage";
    private static final String ERROR_INFO = "avg_local_storage_error";

    private static SharedPreferences sPreferences;
    private static SharedPreferences sErrorPreferences;

    public static synchronized void prepare(Context context) {
        // Effective once: later calls, or a null context, change nothing.
        if (sPreferences == null && context != null) {
            sPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            sErrorPreferences = context.getApplicationContext().getSharedPreferences(ERROR_INFO, Context.MODE_PRIVATE);
        }
    }

    /**
     * The stored value, or null when the key has none.
     */
    public static LocalStorageBean getItem(String key) {
        // contains is checked so that a stored empty string is told apart from a missing value.
        if (sPreferences == null || key == null || !sPreferences.contains(key)) {
            return null;
        }
        return new LocalStorageBean(key, sPreferences.getString(key, ""));
    }

    /**
     * Stores the value; gives "" when it was written, otherwise what went wrong.
     */
    public static String setItem(LocalStorageBean bean) {
        if (sPreferences == null) {
            // Before prepare, sErrorPreferences is also null, so this error is returned but not
            // stored.
            return recordError("local storage not prepared");
        }
        if (bean == null || bean.getKey() == null) {
            return recordError("key is empty");
        }
        // commit returns false when the write fails, and the error text then names the key.
        if (!sPreferences.edit().putString(bean.getKey(), bean.getValue()).commit()) {
            return recordError("write failed: " + bean.getKey());
        }
        // A successful write does not clear an earlier recorded error.
        return "";
    }

    public static boolean removeItem(String key) {
        if (sPreferences == null || key == null) {
            return false;
        }
        return sPreferences.edit().remove(key).commit();
    }

    public static void clear() {
        if (sPreferences != null) {
            // Removes every stored key at once; the error text lives in the other file, hence the
            // separate clear.
            sPreferences.edit().clear().commit();
        }
        clearErrorInfo();
    }

    public static String getErrorInfo() {
        if (sErrorPreferences == null) {
            return "";
        }
        // The error file uses its own file name as its single key.
        return sErrorPreferences.getString(ERROR_INFO, "");
    }

    public static void clearErrorInfo() {
        if (sErrorPreferences != null) {
            sErrorPreferences.edit().remove(ERROR_INFO).apply();
        }
    }

    private static String recordError(String error) {
        if (sErrorPreferences != null) {
            // Only the latest error is kept, since each record replaces the previous one.
            sErrorPreferences.edit().putString(ERROR_INFO, error).apply();
        }
        return error;
    }
}
