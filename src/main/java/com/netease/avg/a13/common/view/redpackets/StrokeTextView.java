/*
 * Draws TextView text with a coloured outline: a stroked copy of the laid-out text is painted
 * first and the normal fill is painted over it. A second plain TextView is kept in step with this
 * view's text, layout parameters, measure specs and bounds.
 */
package com.netease.avg.a13.common.view.redpackets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {

    private TextView measureView = null;
    private String outlineColor = "#000000";
    private TextPaint outlinePaint;

    /**
     * Takes any string Color.parseColor accepts; one it rejects throws at the next draw.
     */
    public void setOutLineColor(String strokeColor) {
        this.outlineColor = strokeColor;
        invalidate();
    }

    public StrokeTextView(Context context) {
        super(context);
        measureView = new TextView(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measureView = new TextView(context, attrs, defStyleAttr);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measureView = new TextView(context, attrs);
    }

    /**
     * The stroke paint copies size, typeface, flags and alpha from the text paint on every draw,
     * so the outline follows later changes; its 9 px stroke is centred on the glyph edges, so the
     * fill drawn afterwards covers the inner half and leaves about 4.5 px showing outside.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (outlinePaint == null) {
            outlinePaint = new TextPaint();
        }
        TextPaint srcPaint = getPaint();
        outlinePaint.setTextSize(srcPaint.getTextSize());
        outlinePaint.setTypeface(srcPaint.getTypeface());
        outlinePaint.setFlags(srcPaint.getFlags());
        outlinePaint.setAlpha(srcPaint.getAlpha());
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.parseColor(outlineColor));
        outlinePaint.setStrokeWidth(9);

        String text = getText().toString();

        // Lays the outline out like the fill, with the same width, alignment and spacing, and
        // places it on the same baseline as the fill.
        Layout layout = getLayout();
        int baseLine = getBaseline();
        if (layout != null) {
            canvas.save();
            // Shifts by the left compound padding and puts the first line's baseline on the view's
            // baseline, so the outline lines up with the fill.
            canvas.translate(getCompoundPaddingLeft(), baseLine - layout.getLineBaseline(0));
            new StaticLayout(text, outlinePaint, layout.getWidth(), layout.getAlignment(),
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).draw(canvas);
            canvas.restore();
        }
        // Drawn last so the fill sits on top of the outline.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        TextView textView = measureView;
        textView.layout(left, top, right, bottom);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence oldText = measureView.getText();
        // When the text has changed, the copy is updated and a redraw is posted so the outline
        // matches the new text.
        if(oldText==null || !oldText.equals(getText())){
            measureView.setText(getText());
            postInvalidate();
        }
        measureView.measure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        TextView textView = measureView;
        textView.setLayoutParams(params);
    }
}
