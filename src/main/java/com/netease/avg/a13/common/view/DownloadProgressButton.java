/*
 * Draws a rounded button with a custom background under the TextView's own text. setState picks
 * between a full theme-colour fill and a pale track filled up to the progress. setProgressText
 * sets both that progress and the label. State and progress only change the drawing; onDraw paints
 * the fill and the optional border, then lets the TextView draw the text on top.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Rounded download button. State 0 (normal) fills it with the theme colour and shows the current
 * text; states 1 (downloading) and 2 (paused or waiting) fill it up to the progress and show the
 * progress text with the percentage. An optional border outlines the button.
 */
public class DownloadProgressButton extends AppCompatTextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * One colour for the full fill, the progress fill, the border and the paused text. Changing
     * this field alone would not recolour the paints, because they copy it in the constructor.
     */
    private int themeColor = Color.parseColor("#FF4958");
    private int state = STATE_NORMAL;
    private int progress;
    private boolean showBorder = true;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The pale track shows through the part of the button that is not yet filled in the
        // downloading and paused states.
        backgroundPaint.setColor(Color.parseColor("#FFE4E6"));
        progressPaint.setColor(themeColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border is one density-independent pixel wide; onDraw insets by half of it.
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(themeColor);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Sets the text colour for the initial normal state (white) before any setState call.
        applyTextColor();
    }

    public void setState(int state) {
        this.state = state;
        applyTextColor();
        invalidate();
    }

    public void setCurrentText(String text) {
        setText(text == null ? "" : text);
    }

    private void applyTextColor() {
        // Paused text uses the theme colour; every other state uses white, including the
        // downloading state, where the text may sit over the pale unfilled part.
        setTextColor(state == STATE_PAUSED ? themeColor : Color.WHITE);
    }

    /** Shows "text percent%" with the button filled to percent (0-100). */
    public void setProgressText(String text, int percent) {
        // Clamps to 0..100: 130 becomes 100 and -5 becomes 0. The clamped value is also the one
        // shown in the label.
        this.progress = Math.max(0, Math.min(100, percent));
        // ("Downloading", 42) shows "Downloading 42%". A null text gives " 42%", with the leading
        // space.
        setCurrentText((text == null ? "" : text) + " " + this.progress + "%");
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half the stroke keeps the whole border
        // inside the view. With a 3 px stroke, the rect runs from 1.5 to width - 1.5.
        float inset = showBorder ? borderPaint.getStrokeWidth() / 2f : 0f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A corner radius of half the height makes the ends fully round, giving a pill shape.
        float radius = rect.height() / 2f;
        if (state == STATE_NORMAL) {
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        } else {
            canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
            canvas.save();
            // The progress fill is the full rounded shape clipped to a width fraction. With a 200
            // px rect and progress 30, only the left 60 px of the fill are drawn, so the rounded
            // left end is kept.
            canvas.clipRect(rect.left, rect.top, rect.left + rect.width() * progress / 100f, rect.bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
            canvas.restore();
        }
        if (showBorder) {
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
        // The text itself is drawn by the TextView over the background.
        super.onDraw(canvas);
    }
}
