/*
 * Places an image span so that its drawable is centred on the text line instead of sitting on the
 * baseline. getSize reports the drawable's width and, when the drawable is taller than the font,
 * enlarges the line's metrics evenly on both sides. draw moves the canvas so that the drawable's
 * centre meets the text's centre.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that centres its drawable (a separator dot, label or emotion) on the text line
 * instead of sitting it on the baseline. The drawable keeps the bounds it was given; a resource
 * drawable gets its intrinsic size.
 */
public class PointImageSpan extends ImageSpan {

    public PointImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public PointImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The size comes from the drawable's current bounds, so they must be set before the text
        // is laid out.
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.bottom - rect.top;
            if (drawableHeight > fontHeight) {
                // A drawable taller than the text grows the line evenly above and below.
                int centerY = pfm.ascent + fontHeight / 2;
                fm.ascent = centerY - drawableHeight / 2;
                fm.descent = centerY + drawableHeight / 2;
            } else {
                // A drawable no taller than the font leaves the line at the font's own height.
                fm.ascent = pfm.ascent;
                fm.descent = pfm.descent;
            }
            // Setting top and bottom to ascent and descent keeps this span from adding extra space
            // beyond the chosen height.
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width taken in the line is the right edge of the bounds, which equals the width when
        // the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Text centre relative to the baseline y, minus half the drawable's own extent.
        int transY = y + (fm.descent + fm.ascent) / 2 - (rect.bottom + rect.top) / 2;
        canvas.save();
        // After the translate, the drawable draws at its own bounds, measured from the span's
        // start x and transY.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
