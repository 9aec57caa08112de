/*
 * Base class that the adapter holds and StackCardsView draws. getView caches whatever createView
 * returns, StackCardsView reads enabled when a drag starts and flags when one ends, and onClick is
 * the tap hook that subclasses override.
 */
package com.netease.avg.a13.common.view.stackcards;

import android.view.View;
import android.view.ViewGroup;

/**
 * One card of a StackCardsView. flags are the directions it may be swiped away in (SWIPE_LEFT,
 * SWIPE_RIGHT, SWIPE_UP, SWIPE_DOWN or'ed; 15 = all); a card that is not enabled cannot be
 * swiped. The card builds its view once and keeps it.
 */
public abstract class StackCard {
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 2;
    public static final int SWIPE_UP = 4;
    public static final int SWIPE_DOWN = 8;

    /**
     * By default only horizontal swipes are allowed (1 | 2 = 3).
     */
    public int flags = SWIPE_LEFT | SWIPE_RIGHT;
    public boolean enabled = true;
    private View view;

    /** The card's view, built by createView on first use. */
    public View getView(ViewGroup parent) {
        if (view == null) {
            // The view is built only once, and later calls return the same view even for another
            // parent, so StackCardsView detaches it from any old parent before adding it.
            view = createView(parent);
        }
        return view;
    }

    protected abstract View createView(ViewGroup parent);

    /** A tap on the card while it is on top; position is its index in the adapter. */
    public void onClick(int position) {
    }
}
