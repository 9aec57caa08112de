// Stand-in for the Flutter embedding (io.flutter), which no registry serves for a plain JVM. No
// Dart code runs here: the messenger that channels are built on.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
