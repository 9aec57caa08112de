/*
 * Exposes three reads: each position's CardView, the page count, and one base elevation shared by
 * all cards.
 */
package com.netease.avg.a13.fragment.game;

import androidx.cardview.widget.CardView;

/**
 * Pager adapter of cards that ShadowTransformer scales and raises as the pager scrolls.
 */
public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
