// Stand-in for LargeImageView (com.shizhefei.view.largeimage), a tiled viewer for very large
// images that no registry serves. It decodes the whole image once, sampled down so that its
// width is no more than twice the view's (or the screen's) width, and shows it at full width.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

import java.io.IOException;

public class LargeImageView extends ImageView {

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_START);
    }

    /**
     * Decodes the whole image at once on the calling thread, unlike LargeImageView, which loads
     * the image in blocks on a background thread as they come into view and lets the user zoom.
     */
    public void setImage(BitmapDecoderFactory factory) {
        int[] size = factory.getImageInfo();
        if (size == null || size[0] <= 0 || size[1] <= 0) {
            setImageDrawable(null);
            return;
        }
        int target = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size[0] / (options.inSampleSize * 2) >= target * 2) {
            options.inSampleSize *= 2;
        }
        BitmapRegionDecoder decoder = null;
        try {
            decoder = factory.made();
            Bitmap bitmap = decoder.decodeRegion(new Rect(0, 0, size[0], size[1]), options);
            setImageBitmap(bitmap);
        } catch (IOException e) {
            setImageDrawable(null);
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
        }
    }
}
