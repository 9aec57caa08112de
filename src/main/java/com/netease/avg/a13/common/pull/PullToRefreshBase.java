/*
 * Turns a drag past the end of a child scrolling view into a pull. onInterceptTouchEvent watches
 * each gesture and takes it over once the child is at its end and the finger has moved beyond the
 * touch slop towards the start, more along the pull axis than across it. onTouchEvent then
 * translates the child by half the distance dragged; on release it either calls the listener or
 * springs the child back. The refreshing flag lets gestures pass straight to the child until
 * onRefreshComplete clears it.
 */
package com.netease.avg.a13.common.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a scrolling view (the refreshable view) so that pulling it on past its end starts a
 * refresh: the view follows the pull at half speed, and released past the threshold it reports
 * onRefresh and stays pulled until onRefreshComplete springs it back. Subclasses make the view,
 * tell when it is at its end and which way it is pulled (horizontally or vertically).
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    /**
     * Half the finger travel moves the view: a 200 px drag translates it by 100 px.
     */
    private static final float RESISTANCE = 0.5f;
    private final T refreshableView;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener<T> onRefreshListener;
    private float downX;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in px: 180 on a density-3 screen. Because of RESISTANCE, the finger must then
        // travel 360 px from where the pull began.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        // createRefreshableView runs here, before the subclass constructor body and field
        // initialisers, so an override cannot rely on the subclass's own fields being set up yet.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to the end it is pulled from. */
    protected abstract boolean isReadyForPull();

    /** True for a pull along x (past the right end), false for a pull along y (past the bottom). */
    protected abstract boolean isHorizontalPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh: the view springs back. */
    public void onRefreshComplete() {
        refreshing = false;
        refreshableView.animate().translationX(0).translationY(0).setDuration(200).start();
    }

    /** Pull distance past the end: positive when pulling towards the start. */
    private float pullDistance(MotionEvent ev) {
        // Measured from downX/downY, which are re-anchored when the pull starts. For example, down
        // at x = 500 and now at x = 380 gives 120 for a horizontal pull.
        return isHorizontalPull() ? downX - ev.getX() : downY - ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh is running, every gesture goes to the child and no new pull can start.
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float along = pullDistance(ev);
                // Movement across the pull axis. The pull is taken only when the distance along
                // the axis is larger, so a mostly vertical swipe over a horizontal list is left to
                // others.
                float across = isHorizontalPull() ? Math.abs(ev.getY() - downY) : Math.abs(ev.getX() - downX);
                if (along > touchSlop && along > across && isReadyForPull()) {
                    pulling = true;
                    // Re-anchoring at the point of takeover makes the translation start at zero,
                    // rather than jumping by the slop already travelled.
                    downX = ev.getX();
                    downY = ev.getY();
                    // Stops parents, such as an enclosing list or pager, from taking the gesture
                    // away mid-pull.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // True only once a pull has begun. From then on the rest of the gesture is delivered to
        // onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // A finger moved back past the start gives a negative distance, which is clamped to 0 so
        // the view never shifts the other way.
        float offset = Math.max(0, pullDistance(ev)) * RESISTANCE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalPull()) {
                    // Negative, so the view follows the finger towards its start and leaves a gap
                    // past its end.
                    refreshableView.setTranslationX(-offset);
                } else {
                    refreshableView.setTranslationY(-offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Only a real lift past the threshold with a listener set starts a refresh, and
                // the view then stays translated until onRefreshComplete. A cancel, a short pull
                // or no listener springs it back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= threshold && onRefreshListener != null) {
                    refreshing = true;
                    onRefreshListener.onRefresh(this);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
