/*
 * Loads a local image file into an ImageView through Glide, bound to the view's own context.
 */
package com.netease.avg.a13.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageLoadUtil {

    public static void loadNetImage(ImageView img, String url, int width) {
    }

    public static void loadNetImage(ImageView img, int src, int width) {
    }

    public static void loadLocalImage(ImageView img, File file, int width) {
        Glide.with(img.getContext()).load(file).into(img);
    }

}
