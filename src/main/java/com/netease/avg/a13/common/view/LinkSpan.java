/*
 * A clickable text span that passes taps to a supplied listener and draws its text in a given
 * color resource with no underline.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    private Context context;
    private int colorRes;

    public LinkSpan(Context context, View.OnClickListener listener, int colorRes) {
        this.listener = listener;
        this.context = context;
        this.colorRes = colorRes;
    }

    /**
     * May be null, in which case taps do nothing.
     */
    View.OnClickListener listener;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // colorRes must be a color resource id that the stored context can resolve; it is looked
        // up on every redraw.
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(false);
    }
}
