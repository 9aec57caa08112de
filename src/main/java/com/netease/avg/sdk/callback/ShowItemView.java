/*
 * Takes the activity along with the target view and URL, so the app's loader does the loading.
 */
package com.netease.avg.sdk.callback;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Loads images for the engine's screens with the app's image loader.
 */
public interface ShowItemView {
    void loadImage(Activity activity, ImageView imageView, String url);
}
