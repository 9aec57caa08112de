// Stand-in for the CJT2325 camera library (com.cjt2325.cameralibrary), which no registry serves.
// The shared camera holder; no camera is opened here, so there is nothing to free.
package com.cjt2325.cameralibrary;

public class CameraInterface {

    private CameraInterface() {
    }

    public static void destroyCameraInterface() {
    }
}
