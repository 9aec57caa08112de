/*
 * A LinearLayout wrapping an optional ScaleRatingBar; setNum shows an integer as its rating and
 * does nothing while the bar is null.
 */
package com.netease.avg.a13.fragment.game;

import android.widget.LinearLayout;

import com.willy.ratingbar.ScaleRatingBar;

public class SummaryView extends LinearLayout {
    private ScaleRatingBar ratingBar;

    public void setNum(int num) {
        if (ratingBar!=null){
            ratingBar.setRating(num);
        }
    }

    protected SummaryView() {
        super(null);
    }
}
