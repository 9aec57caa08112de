// Stand-in for the Flutter embedding (io.flutter), which no registry serves for a plain JVM. No
// Dart code runs here: the channel that tells Dart the app's lifecycle state, so nothing is sent.
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {

    public void appIsResumed() {
    }

    public void appIsInactive() {
    }

    public void appIsPaused() {
    }

    public void appIsDetached() {
    }
}
