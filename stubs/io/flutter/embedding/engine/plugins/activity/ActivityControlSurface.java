// Stand-in for the Flutter embedding (io.flutter), which no registry serves for a plain JVM. No
// Dart code runs here: the engine's link to its activity for plugins; no plugin is registered, so nothing
// handles a result.
package io.flutter.embedding.engine.plugins.activity;

import android.content.Intent;

public class ActivityControlSurface {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    public void detachFromActivity() {
    }
}
