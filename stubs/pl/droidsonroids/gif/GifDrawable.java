// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose published build decodes through
// native code. This one decodes the GIF's first frame with BitmapFactory and draws it still.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable {

    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(InputStream stream) throws IOException {
        try {
            frame = BitmapFactory.decodeStream(stream);
        } finally {
            stream.close();
        }
        if (frame == null) {
            throw new IOException("GIF could not be decoded");
        }
    }

    /**
     * Always the first frame here, since nothing advances it; in the library the bitmap this
     * returns changes as the animation plays.
     */
    public Bitmap getCurrentFrame() {
        return frame;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
