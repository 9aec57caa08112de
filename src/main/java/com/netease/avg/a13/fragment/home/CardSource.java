/*
 * Supplies indexed cards, their count and a base elevation for pager scrolling effects.
 */
package com.netease.avg.a13.fragment.home;

import androidx.cardview.widget.CardView;

public interface CardSource {
    CardView getCardView(int position);

    float getBaseElevation();

    int getCount();
}
