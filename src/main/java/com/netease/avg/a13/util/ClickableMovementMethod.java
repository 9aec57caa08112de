/*
 * Each touch is turned into a character offset of the laid-out text, and the ClickableSpans there
 * are looked up. DOWN on a span selects its text, as a pressed highlight, and claims the gesture;
 * UP on a span runs its onClick. Every other action, and every touch off a span, returns false so
 * the TextView handles it as usual. One shared instance serves all views, as it keeps no per-view
 * state.
 */
package com.netease.avg.a13.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that only makes ClickableSpans clickable: a tap on a span runs its onClick, any
 * other touch is left to the TextView (unlike LinkMovementMethod it neither scrolls the text nor
 * takes touches outside spans, so the view keeps its own click handling).
 */
public class ClickableMovementMethod extends BaseMovementMethod {
    private static ClickableMovementMethod instance;

    /**
     * Created lazily on first use. No lock is taken, so it is meant to be reached from the main
     * thread.
     */
    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        // MOVE and CANCEL are not handled, so a drag off a span leaves its selection until the
        // next touch elsewhere.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Touch coordinates are relative to the view; padding is taken off and scroll added to get
        // layout coordinates.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-width range gives the spans covering that character. When spans overlap, only the
        // first one is used.
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            // Clears a highlight left by an earlier DOWN on a span, then lets the view handle the
            // touch.
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // The click runs on UP only when that point also lands on a span, so a press that
            // moves to other text does not click.
            spans[0].onClick(widget);
        } else {
            // Returning true for DOWN is what makes the view send this gesture's UP here too.
            Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
        }
        return true;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Starts with no selection when the method is attached, so no stale highlight shows.
        Selection.removeSelection(text);
    }
}
