/*
 * Scales the two cards taking part in a ViewPager swipe, so the card moving into place grows and
 * the one leaving shrinks, within 0.8 to 1.0. The constructor registers the object as the pager's
 * page-change listener. All the work happens in onPageScrolled, which compares each offset with
 * the previous one to tell the swipe direction. Scaling runs only after setScaleEnabled(true).
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;


public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager viewPager;
    private CardAdapter adapter;
    /**
     * Offset from the previous onPageScrolled call, used to detect a backward swipe.
     */
    private float lastPositionOffset;
    private boolean scaleEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        adapter.getBaseElevation();

        int realCurrentPosition;
        int nextPosition;
        float offset;
        float currentElevation;
        float nextElevation;
        // A decreasing offset means the pager is moving back towards the previous page
        if (lastPositionOffset > positionOffset) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            offset = 1 - positionOffset;
        } else {
            realCurrentPosition = position;
            nextPosition = position + 1;
            offset = positionOffset;
        }


        // Stops when either card would lie past the last adapter position, as when swiping forward
        // from the final card.
        if (nextPosition > adapter.getCount() - 1
                || realCurrentPosition > adapter.getCount() - 1) {
            return;
        }

        FrameLayout currentContainer = adapter.getCardViewAt(realCurrentPosition);
        currentElevation = 1.0f;
        if (currentContainer != null) {
            if (scaleEnabled) {
                // Scale is (1 + 0.3 * (1 - offset)) * 0.8, clamped: at offset 0 it is 1.04,
                // clamped to 1.0; at 0.5 it is 0.92; at 1 it is 0.8. The next card below uses
                // offset instead, mirroring this.
                float scale = (float)((currentElevation + 0.3 * (1 - offset)) * 0.8);
                if (scale > 1.0f) {
                    scale = 1.0f;
                }
                if (scale < 0.8) {
                    scale = 0.8f;
                }
                currentContainer.setScaleX(scale);
                currentContainer.setScaleY(scale);
            }
        }

        // This will take care of adjusting the next card
        FrameLayout nextContainer = adapter.getCardViewAt(nextPosition);
        nextElevation = 1.0f;
        if (nextContainer != null) {
            if (scaleEnabled) {
                float scale = (float)((nextElevation + 0.3 * (offset)) * 0.8);
                if (scale > 1.0f) {
                    scale = 1.0f;
                }
                if (scale < 0.8) {
                    scale = 0.8f;
                }
                nextContainer.setScaleX(scale);
                nextContainer.setScaleY(scale);
            }
        }

        lastPositionOffset = positionOffset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }
}
