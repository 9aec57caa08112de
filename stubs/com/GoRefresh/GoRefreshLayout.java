// Stand-in for the GoRefresh pull-to-refresh library (com.GoRefresh), which no registry serves.
// Holds one scrolling child. Pulling down while the child is at its top slides it down and shows
// the header; letting go past the header height keeps the header showing, tells the header and
// calls the RefreshListener, until refreshComplete(). Pulling up at the bottom shows the bottom
// view, which springs back on release.
package com.GoRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class GoRefreshLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private PullRefreshHeader header;
    private View bottomView;
    private RefreshListener refreshListener;
    private int headerHeight;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean triggered;
    private boolean refreshing;
    private float offset;
    private ValueAnimator animator;

    public GoRefreshLayout(Context context) {
        this(context, null);
    }

    public GoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(PullRefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        View view = header.getView();
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        view.setVisibility(INVISIBLE);
        header.onReady();
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        if (header != null) {
            header.getView().getLayoutParams().height = height;
            header.getView().requestLayout();
        }
    }

    public void setBottomView(View view) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.BOTTOM;
        addView(view, 0, params);
        view.setVisibility(INVISIBLE);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a running refresh: the header is told and the content slides back. */
    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header != null) {
            header.onComplete();
        }
        animateTo(0);
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && child != bottomView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            View view = header.getView();
            view.layout(0, -headerHeight, right - left, 0);
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || !isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !content.canScrollVertically(-1) && header != null) {
                    dragging = true;
                    header.getView().setVisibility(VISIBLE);
                    header.onPullStart();
                } else if (dy < -touchSlop && !content.canScrollVertically(1) && bottomView != null) {
                    dragging = true;
                    bottomView.setVisibility(VISIBLE);
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset += (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                if (offset > 0 && header == null || offset < 0 && bottomView == null) {
                    offset = 0;
                }
                applyOffset();
                if (offset > 0 && header != null) {
                    header.onPull(Math.min(1f, offset / headerHeight));
                    boolean nowTriggered = offset >= headerHeight;
                    if (nowTriggered != triggered) {
                        triggered = nowTriggered;
                        header.onPullStateChanged(triggered);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= headerHeight && header != null) {
                    refreshing = true;
                    triggered = false;
                    animateTo(headerHeight);
                    header.onRefresh();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    triggered = false;
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                applyOffset();
                if (offset == 0) {
                    if (header != null) {
                        header.getView().setVisibility(INVISIBLE);
                        if (!refreshing) {
                            header.onReady();
                        }
                    }
                    if (bottomView != null) {
                        bottomView.setVisibility(INVISIBLE);
                    }
                }
            }
        });
        animator.start();
    }

    private void applyOffset() {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.getView().setTranslationY(Math.max(0, offset));
        }
    }
}
