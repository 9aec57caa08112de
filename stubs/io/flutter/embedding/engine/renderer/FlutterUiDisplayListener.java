// Stand-in for the Flutter embedding (io.flutter), which no registry serves for a plain JVM. No
// Dart code runs here: told when the Flutter UI starts or stops showing.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
