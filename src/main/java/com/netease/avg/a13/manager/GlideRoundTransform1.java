/*
 * A Glide bitmap transformation. centerCrop first fits the image to the target size, then the
 * result is painted through a bitmap shader into a rounded rectangle on a pooled bitmap. equals,
 * hashCode and updateDiskCacheKey all depend only on the radius, so Glide treats instances with
 * the same radius as one for memory and disk caching.
 */
package com.netease.avg.a13.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops an image to its view (center crop) and rounds its corners by a radius given in dp.
 */
public class GlideRoundTransform1 extends BitmapTransformation {

    private static final String ID = "com.netease.avg.a13.manager.GlideRoundTransform1";

    private final float radius;

    public GlideRoundTransform1(Context context, int dp) {
        // Converts dp to pixels with the system display density, e.g. 4 dp at density 3.0 gives 12
        // px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Glide's pool hands back a bitmap with transparent pixels, so the corners outside the
        // rounded rect stay clear.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform1 && ((GlideRoundTransform1) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Adds radius × 10, truncated: 12.0 adds 120. Radii closer than 0.1 may share a hash, but
        // equals still tells them apart.
        return ID.hashCode() + (int) (radius * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius text is part of the key, so cached files for one radius are never reused for
        // another.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
