/*
 * Wraps one Bitmap reference, which is stored exactly as passed to the constructor.
 */
package com.netease.avg.a13.event;

import android.graphics.Bitmap;

public class BitmapEvent {
    public Bitmap bitmap;

    public BitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
