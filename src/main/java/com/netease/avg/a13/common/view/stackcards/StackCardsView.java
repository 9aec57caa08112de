/*
 * Shows at most three cards, adding them in reverse order so the current card is the last child
 * and drawn on top, while the cards behind are scaled down and lowered by depth. A touch becomes a
 * drag once it passes the touch slop, seen in either onInterceptTouchEvent or onTouchEvent; the
 * drag moves the top card and pulls the cards behind forward. On release the card either springs
 * back or goes to dismissTop, which flies it out, advances position, rebuilds the stack and
 * notifies listeners. The animating flag blocks new drags and swipes until that rebuild has run.
 */
package com.netease.avg.a13.common.view.stackcards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from a StackCardsAdapter: the current card on top, the next ones smaller and
 * lower behind it. The top card follows a drag; released far enough (a third of the view) in a
 * direction its flags allow, it flies out and the next card comes up, otherwise it springs back.
 * autoSwipe does the same without a drag. A tap on the top card goes to StackCard.onClick.
 */
public class StackCardsView extends FrameLayout {
    /**
     * The top card plus two behind it.
     */
    private static final int VISIBLE_CARDS = 3;
    /**
     * Each step back shrinks a card by 8% and lowers it by 0.06 of the view height.
     */
    private static final float SCALE_STEP = 0.08f;
    private static final long ANIM_DURATION = 300;

    private StackCardsAdapter adapter;
    /**
     * Adapter index of the top card; every card before it has been dismissed.
     */
    private int position;
    private final List<OnCardChangeListener> listeners = new ArrayList<>();
    /**
     * Distance in px a finger must move before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean animating;

    public StackCardsView(Context context) {
        this(context, null);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Lets cards draw outside the view's bounds while they are lowered, tilted or flung.
        setClipChildren(false);
    }

    public void setAdapter(StackCardsAdapter adapter) {
        this.adapter = adapter;
        // attach runs before onItemsChanged so that later setItems calls reach this view; the
        // stack then starts at card 0.
        adapter.attach(this);
        onItemsChanged();
    }

    public void addOnCardChangeListener(OnCardChangeListener listener) {
        listeners.add(listener);
    }

    void onItemsChanged() {
        // Any change to the items starts the stack again at the first card.
        position = 0;
        rebuild();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private View topView() {
        // The last child draws on top, and rebuild makes that child the current card.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Re-adds the visible cards, last one first so the current card ends on top. */
    private void rebuild() {
        removeAllViews();
        // With 5 cards and position 3, last = min(5, 6) - 1 = 4, so cards 4 and 3 are added. When
        // position is past the end, the loop adds nothing.
        int last = Math.min(count(), position + VISIBLE_CARDS) - 1;
        for (int i = last; i >= position; i--) {
            View view = adapter.getItem(i).getView(this);
            // A card keeps its view across rebuilds, so the view may still be attached; it is
            // removed first because addView rejects a child that already has a parent.
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            // Clears what a drag or fling left on a reused view before applyDepth sets its scale
            // and offset.
            view.animate().cancel();
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // i - position is the depth, which is 0 for the top card.
            applyDepth(view, i - position, 0f);
        }
    }

    /** Places a card depth steps behind the top one; progress (0-1) moves it a step forward. */
    private void applyDepth(View view, int depth, float progress) {
        // Depth 1 at progress 0.5 gives level 0.5; depth 0 stays at level 0 whatever the progress.
        float level = Math.max(0f, depth - progress);
        // Level 2 gives scale 1 - 0.16 = 0.84.
        float scale = 1f - SCALE_STEP * level;
        view.setScaleX(scale);
        view.setScaleY(scale);
        // In a 1000 px tall view, depth 1 sits 1000 × 0.08 × 0.75 = 60 px lower and depth 2 sits
        // 120 px lower.
        view.setTranslationY(getHeight() * SCALE_STEP * 0.75f * level);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offsets of the cards behind depend on the height.
        applyBehind(0f);
    }

    private void applyBehind(float progress) {
        int n = getChildCount();
        // Skips the last child, the top card, whose position follows the finger; child i sits n -
        // 1 - i steps behind it.
        for (int i = 0; i < n - 1; i++) {
            applyDepth(getChildAt(i), n - 1 - i, progress);
        }
    }

    /** Swipes the top card away in direction (StackCard.SWIPE_LEFT, SWIPE_RIGHT, SWIPE_UP, SWIPE_DOWN). */
    public void autoSwipe(int direction) {
        View top = topView();
        // Does nothing when there is no card, while a card is animating, or when the top card is
        // the last one, so the last card never leaves the stack.
        if (top == null || animating || position >= count() - 1) {
            return;
        }
        dismissTop(top, direction);
    }

    private void dismissTop(final View top, int direction) {
        animating = true;
        float dx = 0;
        float dy = 0;
        if (direction == StackCard.SWIPE_LEFT) {
            // 1.5 view widths carries the full-width card past the view's edge.
            dx = -getWidth() * 1.5f;
        } else if (direction == StackCard.SWIPE_RIGHT) {
            dx = getWidth() * 1.5f;
        } else if (direction == StackCard.SWIPE_UP) {
            dy = -getHeight() * 1.5f;
        } else {
            // Any other value, SWIPE_DOWN included, flies the card downwards.
            dy = getHeight() * 1.5f;
        }
        // The cards behind move one step forward at once, not animated, while the top card flies.
        applyBehind(1f);
        top.animate().translationX(dx).translationY(dy).setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the listener so that later animations on this reused view do not
                        // run this end action again.
                        top.animate().setListener(null);
                        animating = false;
                        int dismissed = position;
                        position++;
                        // Rebuild resets the flung view's translation and adds the next card at
                        // the back.
                        rebuild();
                        // Iterates over a copy, so a listener that adds listeners during the
                        // callback does not break the loop.
                        for (OnCardChangeListener listener : new ArrayList<>(listeners)) {
                            listener.onCardDismissed(dismissed);
                            // After rebuild, topView() is the new top card, or null if none is
                            // left.
                            listener.onScrollProgress(1f, position, topView());
                        }
                    }
                }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts undecided; it becomes a drag only after moving past the slop
                // from this point.
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag() && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    // Stops a scrolling parent from taking the gesture once the card is being
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Once true, the rest of the gesture comes to onTouchEvent instead of the
                // children.
                return dragging;
            default:
                return false;
        }
    }

    private boolean canDrag() {
        // Neither the last card (position == count - 1) nor a card with enabled false can be
        // dragged.
        return !animating && topView() != null && position < count() - 1
                && adapter.getItem(position).enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topView();
        // While a card is flying out, touches are not consumed.
        if (top == null || animating) {
            return false;
        }
        // Offsets are measured from the down point stored by whichever method saw ACTION_DOWN.
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Returning true keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Needed for gestures that reach this method without passing through interception.
                if (!dragging && canDrag() && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    // Tilts 10 degrees per view width: a 540 px drag on a 1080 px view gives 5
                    // degrees.
                    top.setRotation(10f * dx / Math.max(1, getWidth()));
                    // On a 1080 px wide view the threshold is 360 px, so a 180 px drag gives 0.5
                    // and the cards behind move half a step.
                    float ratio = Math.min(1f, (float) Math.hypot(dx, dy) / threshold());
                    applyBehind(ratio);
                    for (OnCardChangeListener listener : listeners) {
                        listener.onDrag(top, ratio, position);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A release within the slop counts as a tap on the current card.
                    if (position < count() && Math.hypot(dx, dy) <= touchSlop) {
                        adapter.getItem(position).onClick(position);
                    }
                    return true;
                }
                dragging = false;
                // The longer axis wins: dx -200 with dy 50 gives SWIPE_LEFT. A tie goes to the
                // vertical axis.
                int direction = Math.abs(dx) > Math.abs(dy)
                        ? (dx < 0 ? StackCard.SWIPE_LEFT : StackCard.SWIPE_RIGHT)
                        : (dy < 0 ? StackCard.SWIPE_UP : StackCard.SWIPE_DOWN);
                // The card is dismissed only past a third of the width and only in a direction its
                // flags allow; a card allowing just left springs back from a long right drag.
                if (Math.hypot(dx, dy) > threshold() && (adapter.getItem(position).flags & direction) != 0) {
                    // Rotation is cleared first, since dismissTop animates translation only.
                    top.setRotation(0);
                    dismissTop(top, direction);
                } else {
                    springBack(top);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag returns the card just as a short release does.
                if (dragging) {
                    dragging = false;
                    springBack(top);
                }
                return true;
            default:
                return true;
        }
    }

    private float threshold() {
        // A third of the width, kept at 1 px or more so the drag ratio never divides by zero
        // before layout.
        return Math.max(1, getWidth() / 3f);
    }

    private void springBack(View top) {
        // The top card animates back, while the cards behind return to their depths at once.
        top.animate().translationX(0).translationY(0).rotation(0).setDuration(ANIM_DURATION).start();
        applyBehind(0f);
    }

    /**
     * onDrag runs on every drag move; after a dismissal, onCardDismissed and then onScrollProgress
     * run for each listener.
     */
    public interface OnCardChangeListener {
        /** The card at pos left the stack. */
        void onCardDismissed(int pos);

        /** The top card at position is being dragged, ratio 0-1 of the way to being dismissed. */
        void onDrag(View view, float ratio, int position);

        /** The card at position came to the top (progress 1) after the previous one left. */
        void onScrollProgress(float progress, int position, View view);
    }
}
