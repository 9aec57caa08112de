/*
 * Clears the drawable callback of each ImageSpan that is removed from the text it watches, so that
 * drawable stops asking the view to redraw. Span additions and changes are ignored.
 */
package app.imagespan;

import android.graphics.drawable.Drawable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * 移除ImageSpan时解除其Drawable的回调。
 */

class ImageSpanWatcher implements SpanWatcher {

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        if (what instanceof ImageSpan) {
            ImageSpan span = (ImageSpan) what;
            // getDrawable may return null, so the callback is cleared only when a drawable exists.
            Drawable drawable = span.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    }

}
