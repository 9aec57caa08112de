/*
 * Styles a clickable range of text as a plain coloured run with no underline and no click action.
 * The colour string is parsed each time the span is drawn; the no-argument form leaves the paint
 * colour as it is.
 */
package com.netease.avg.a13.common.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Span over an author name or code in a text: drawn without the link underline, in the given
 * colour ("#RRGGBB") or, without one, in the colour of the spans already on the text. It takes
 * the touch for its range and does nothing else on click.
 */
public class AuthorClickSpan extends ClickableSpan {
    private final String color;

    public AuthorClickSpan() {
        this(null);
    }

    public AuthorClickSpan(String color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // bad colour fails when the text is drawn, not when the span is built.
            ds.setColor(Color.parseColor(color));
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
