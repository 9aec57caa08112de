/*
 * Links a ViewPager to a CardSource so the card gaining focus grows and rises while the one losing
 * focus shrinks and sinks. The constructor registers it as the pager's page-change listener;
 * onPageScrolled then sets scale and elevation on two adjacent cards during each scroll, and
 * setZoomed turns the scale part on or off with an animation on the current card. Only the
 * page-change path does work; the page-transformer and other listener methods are empty.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class ShadowTransformer
        implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private CardSource adapter;
    private ViewPager viewPager;
    private float lastOffset;
    private boolean zoomed;

    public ShadowTransformer(ViewPager viewPager, CardSource adapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    /**
     * Acts only when the flag changes: the current card animates to 1.12 when zoom turns on and
     * back to 1 when it turns off, and a null card is skipped.
     */
    public void setZoomed(boolean zoomed) {
        if (this.zoomed && !zoomed) {
            FrameLayout cardView = adapter.getCardView(viewPager.getCurrentItem());
            if (cardView != null) {
                cardView.animate().scaleY(1);
                cardView.animate().scaleX(1);
            }
        } else if (!this.zoomed && zoomed) {
            FrameLayout cardView = adapter.getCardView(viewPager.getCurrentItem());
            if (cardView != null) {
                cardView.animate().scaleY(1.12f);
                cardView.animate().scaleX(1.12f);
            }
        }
        this.zoomed = zoomed;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float currentTransformation;

        float baseElevation = adapter.getBaseElevation();

        // Direction comes from the previous offset; for example 0.1 then 0.25 at position 2 is
        // rightward, so current is 2, next is 3 and t is 0.25, giving scales 1.09 and 1.03 and
        // elevations 6.25 and 2.75 times base.
        boolean goingLeft = lastOffset > positionOffset;

        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            currentTransformation = (1 - positionOffset);
        } else {
            realCurrentPosition = position;
            nextPosition = position + 1;
            currentTransformation = positionOffset;
        }

        // Stops at the last page, where position + 1 has no card.
        if (nextPosition > adapter.getCount() - 1
                || realCurrentPosition > adapter.getCount() - 1) {
            return;
        }

        CardView currentCard = adapter.getCardView(realCurrentPosition);
        if (currentCard != null) {

            if (zoomed) {
                float scale =
                        (float) (1 + (0.12 * (1 - currentTransformation)));
                currentCard.setScaleX(scale);
                currentCard.setScaleY(scale);
            }
            // Elevation runs from base at t = 1 up to 8 times base at t = 0.
            currentCard.setCardElevation(
                    ((baseElevation + baseElevation
                            * 7 * (1 - currentTransformation))) / 1);
        }

        CardView nextCard = adapter.getCardView(nextPosition);
        if (nextCard != null) {

            if (zoomed) {
                float scale =
                        (float) (1 + 0.12 * currentTransformation);
                nextCard.setScaleX(scale);
                nextCard.setScaleY(scale);
            }
            nextCard.setCardElevation(
                    ((baseElevation
                            + 7 * baseElevation * currentTransformation)) / 1);
        }

        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
