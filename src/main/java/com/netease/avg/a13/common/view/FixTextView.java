/*
 * Inserts hard line breaks into a source text by measuring each character against the content
 * width. setSourceText stores the text and clears the remembered width. The next onMeasure with a
 * real width then re-breaks the text and shows the result with setText before measuring normally.
 * The breaking is redone only when the width changes.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that breaks its source text at the last character that fits each line, instead of at
 * word boundaries, so lines mixing CJK and long Latin words or links fill the width. Spans on the
 * source text are kept.
 */
public class FixTextView extends AppCompatTextView {
    private CharSequence sourceText;
    /**
     * Content width the current text was broken for; -1 means it has not been broken yet, so the
     * next measure must break it.
     */
    private int brokenForWidth = -1;

    public FixTextView(Context context) {
        super(context);
    }

    public FixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text to break; the view shows it re-broken once its width is known. */
    public void setSourceText(CharSequence sourceText) {
        this.sourceText = sourceText;
        // Clearing the width forces a re-break even if the new text arrives at the same width as
        // the old one.
        brokenForWidth = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the content width counts, because padding is not available to the text.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED or zero width gives no real line length, so the text is left as it is
        // until a measure with a usable width arrives.
        if (sourceText != null && width > 0 && width != brokenForWidth
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            brokenForWidth = width;
            // The text is set before super.onMeasure, so the height is measured for the broken
            // text.
            setText(breakLines(sourceText, width));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence breakLines(CharSequence source, int width) {
        TextPaint paint = getPaint();
        // A SpannableStringBuilder copy keeps the source's spans, and the inserted newlines move
        // those spans along instead of dropping them.
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        float lineWidth = 0;
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            // An existing newline already starts a line, so the running width restarts there.
            if (c == '\n') {
                lineWidth = 0;
                continue;
            }
            // Measuring whole code points keeps surrogate pairs, such as emoji, together, and they
            // are never split by an inserted newline.
            int n = Character.charCount(Character.codePointAt(builder, i));
            float w = paint.measureText(builder, i, i + n);
            // The lineWidth > 0 test always puts at least one character on a line, so a character
            // wider than the view is placed alone instead of looping forever.
            if (lineWidth + w > width && lineWidth > 0) {
                // After the insert, i points at the new newline. continue moves past it, so the
                // same character is measured again at the start of the new line. With width 100
                // and 40-px characters, the third character hits 80 + 40 > 100 and starts a new
                // line.
                builder.insert(i, "\n");
                lineWidth = 0;
                continue;
            }
            lineWidth += w;
            // Skips the second half of a surrogate pair that has already been measured.
            i += n - 1;
        }
        return builder;
    }
}
