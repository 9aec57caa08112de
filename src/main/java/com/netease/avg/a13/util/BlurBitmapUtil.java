/*
 * The output is a new bitmap a quarter of the source's size. Three passes of a box blur roughly
 * give a Gaussian blur. Each pass runs along rows from the pixel array into the buffer and then
 * along columns back into the array, so after every pass the result sits in the pixel array again.
 * The box average slides along each line, adding one pixel and removing one, so a line costs about
 * the same for any radius.
 */
package com.netease.avg.a13.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gaussian-like blur of a bitmap: the image is scaled down to a quarter, blurred with three box
 * passes of the given radius each way, and returned at that smaller size (an ImageView scales it
 * back up, which smooths it further). The source bitmap is not changed.
 */
public class BlurBitmapUtil {
    private static final float SCALE = 0.25f;

    public static Bitmap blurBitmap(Context context, Bitmap source, float radius) {
        // Each side is scaled by 0.25 and rounded, at least 1; a 1080x1920 source becomes 270x480.
        int width = Math.max(1, Math.round(source.getWidth() * SCALE));
        int height = Math.max(1, Math.round(source.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        // The copy is mutable ARGB_8888, which setPixels needs, whatever config the scaled bitmap
        // has.
        Bitmap output = small.copy(Bitmap.Config.ARGB_8888, true);
        // The radius is scaled like the image, so the blur looks the same at full size; radius 20
        // gives r = 5, and anything under 6 gives 1.
        int r = Math.max(1, Math.round(radius * SCALE));
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can return the source itself when the size is unchanged, and the
        // caller's bitmap must not be recycled.
        if (small != source && small != output) {
            small.recycle();
        }
        return output;
    }

    /** One box-blur pass along rows (horizontal) or columns, from in to out. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            // The window starts as positions -r..r clipped to the line, so at its ends fewer
            // pixels are averaged, not edge pixels repeated.
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < length) {
                    int c = in[index(line, i, width, horizontal)];
                    a += c >>> 24; red += (c >> 16) & 0xff; green += (c >> 8) & 0xff; blue += c & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the rounded-down mean over the current window; count is never
                // zero because position i is always inside.
                out[index(line, i, width, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16
                        | (green / count) << 8 | (blue / count));
                // This moves the window from [i-r, i+r] to [i-r+1, i+r+1] for the next position;
                // with r = 2 at i = 3, pixel 1 leaves and pixel 6 enters.
                int leaving = i - r;
                int entering = i + r + 1;
                if (leaving >= 0) {
                    int c = in[index(line, leaving, width, horizontal)];
                    a -= c >>> 24; red -= (c >> 16) & 0xff; green -= (c >> 8) & 0xff; blue -= c & 0xff;
                    count--;
                }
                if (entering < length) {
                    int c = in[index(line, entering, width, horizontal)];
                    a += c >>> 24; red += (c >> 16) & 0xff; green += (c >> 8) & 0xff; blue += c & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Rows are stored one after another, so a column step moves by width; in a 270-wide image,
        // column 5 at row 2 is index 545.
        return horizontal ? line * width + i : i * width + line;
    }
}
