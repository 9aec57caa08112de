/*
 * Sets a view's text and connects every ImageSpan drawable in the stored text to a callback that
 * invalidates the view, so a drawable that changes redraws the view. Each call retires the
 * callback kept in the view's tag and installs a new one. It also attaches the shared watcher, so
 * spans that are removed later drop their callback. The callback holds the view weakly and can
 * limit how often it redraws.
 */
package app.imagespan;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

import java.lang.ref.WeakReference;

/**
 * 文本内容中含有ImageSpan时，让其Drawable刷新时重绘所在的TextView。
 */

public class TextViewImageHelper {

    private static ImageSpanWatcher spanWatcher = new ImageSpanWatcher();

    @Deprecated
    public static void setTextWithImages(CommonTextView view, CharSequence source, TextView.BufferType type){
        view.setText(source,type);
        // Spans are read from the text the view now holds, not from source, because the callbacks
        // and the watcher must sit on the object the view draws.
        CharSequence slice = view.getText();
        if (slice instanceof Spannable) {
            ImageSpan[] spans = ((Spannable) slice).getSpans(0, slice.length(), ImageSpan.class);
            Object old = view.getTag(R.id.drawable_callback_tag);
            // Disabling the previous callback stops drawables from the earlier text from still
            // redrawing this view.
            if (old != null && old instanceof DrawableCallback) {
                ((DrawableCallback) old).disable();
            }
            DrawableCallback dc = new DrawableCallback(view);
            view.setTag(R.id.drawable_callback_tag, dc);
            for (ImageSpan span : spans) {
                Drawable drawable = span.getDrawable();
                if (drawable != null) {
                    drawable.setCallback(dc);
                }
            }
            ((Spannable) slice).setSpan(spanWatcher, 0, slice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | Spanned.SPAN_PRIORITY);
        }
        view.invalidate();
    }

    @Deprecated
    public static void setText(CommonTextView view,CharSequence source){
        // SPANNABLE makes the view hold a Spannable, so the span branch in setTextWithImages runs.
        setTextWithImages(view, source, TextView.BufferType.SPANNABLE);
    }


    public static class DrawableCallback implements Drawable.Callback {

        private boolean enabled = true;
        private long lastInvalidateTime;
        private WeakReference<CommonTextView> viewRef;
        private boolean throttled = false;

        public DrawableCallback(CommonTextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            if (!enabled) return;
            CommonTextView view = viewRef.get();
            if (view == null) return;
            if (throttled) {
                // While throttled, redraws happen at most once per more than 40 ms; e.g. with
                // lastInvalidateTime 1000, a call at 1030 is skipped (30 is not over 40), and a
                // call at 1041 redraws and stores 1041.
                if (System.currentTimeMillis() - lastInvalidateTime > 40) {
                    lastInvalidateTime = System.currentTimeMillis();
                    view.invalidate();
                }
            } else {
                view.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {}

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {}

        public void disable(){
            enabled = false;
        }
    }

}
