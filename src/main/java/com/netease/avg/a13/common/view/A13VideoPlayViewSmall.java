/*
 * Shows the same video player as A13VideoPlayView but builds it from the compact list-item layout.
 * Only the layout id differs; the constructors pass straight to the parent and every other
 * behaviour is inherited.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.avg.a13.R;

/**
 * The game-detail video player of A13VideoPlayView in its small form, for videos inside list
 * items: the same behaviour with the compact controls of a13_video_play_view_small_layout.
 */
public class A13VideoPlayViewSmall extends A13VideoPlayView {

    public A13VideoPlayViewSmall(Context context) {
        super(context);
    }

    public A13VideoPlayViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.a13_video_play_view_small_layout;
    }
}
