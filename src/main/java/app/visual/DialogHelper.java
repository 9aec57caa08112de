/*
 * Static helpers that show short toasts. Toast.makeText needs a thread with a Looper, normally the
 * UI thread.
 */
package app.visual;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Short notices of the visual editor session shown on the current page.
 */
public class DialogHelper {

    /**
     * The editor switched the page to another variable version (its "version" field).
     */
    public static void showVersionSwitched(Activity activity, JSONObject config) {
        // A null config shows an empty version, and optString also gives an empty string when
        // "version" is absent.
        String version = config == null ? "" : config.optString("version");
        Toast.makeText(activity, "Version switched: " + version, Toast.LENGTH_SHORT).show();
    }

    public static void showConnectionError(Activity activity) {
        Toast.makeText(activity, "Editor connection lost", Toast.LENGTH_SHORT).show();
    }
}
