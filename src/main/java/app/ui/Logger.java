/*
 * Splits long log messages into 3800-character chunks so each android.util.Log call stays under
 * Logcat's per-entry size limit.
 */
package app.ui;

import android.util.Log;

/**
 * 可用于输出超长日志的打印类
 */
public class Logger {

    /**
     * Levels 1 to 4 map to v, d, i and w; any other level logs as error. The message is trimmed
     * first, so a message that is empty after trimming logs nothing, and a null msg throws.
     * Example: 8000 characters give chunks starting at 0, 3800 and 7600, of 3800, 3800 and 400
     * characters. Each chunk is trimmed again, so whitespace at chunk edges is lost, and only the
     * first chunk gets the "TAG --- " prefix.
     */
    private static void logWithLevel(int level, String TAG, String msg) {
        String info = msg.trim();
        int i = 0;
        while (i < info.length()) {
            String str = i + 3800 <= info.length() ? info.substring(i, i + 3800) : info.substring(i);
            str = str.trim();
            if (i == 0) {
                str = TAG + " --- " + str.trim();
            }
            if (level == 1) {
                Log.v(TAG, str);
            } else if (level == 2) {
                Log.d(TAG, str);
            } else if (level == 3) {
                Log.i(TAG, str);
            } else if (level == 4) {
                Log.w(TAG, str);
            } else {
                Log.e(TAG, str);
            }
            i += 3800;
        }
    }

    public static void verbose(String TAG, String msg) {
        logWithLevel(1, TAG, msg);
    }

    public static void debug(String TAG, String msg) {
        logWithLevel(2, TAG, msg);
    }

    public static void info(String TAG, String msg) {
        logWithLevel(3, TAG, msg);
    }

    public static void warn(String TAG, String msg) {
        logWithLevel(4, TAG, msg);
    }

    public static void error(String TAG, String msg) {
        logWithLevel(5, TAG, msg);
    }

    public static void error(String TAG, String msg, Throwable tr) {
        logWithLevel(5, TAG, msg + "\n" + Log.getStackTraceString(tr));
    }
}
