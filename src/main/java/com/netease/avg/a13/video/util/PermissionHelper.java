/*
 * Checks, without requesting anything, whether camera, microphone and external-storage write
 * permissions are currently granted. Each check goes through one shared ContextCompat comparison
 * against PERMISSION_GRANTED.
 */
package com.netease.avg.a13.video.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the permissions the video recorder needs are granted.
 */
public class PermissionHelper {

    public static boolean hasCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasRecordAudioPermission(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasStoragePermission(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean granted(Context context, String permission) {
        // Any result other than granted, including denied, gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
