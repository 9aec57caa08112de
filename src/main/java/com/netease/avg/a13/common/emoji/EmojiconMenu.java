/*
 * Assembles the emoji keyboard from a pager of emoji pages, a tab bar and an indicator row, all
 * found in an inflated layout. After inflation, init asks EmojiconManager for the emoji list and,
 * when the callback runs, puts them all into one group under a smile tab. Page events from the
 * pager flow through EmojiconPagerListener to the indicator and tab bar, tab clicks flow back to
 * the pager, and emoji taps go out to the listener held by EmojiconMenuBase.
 */
package com.netease.avg.a13.common.emoji;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.avg.a13.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * a widget of emojicon keyboard
 * <br/>
 * such as smiley faces
 */

public class EmojiconMenu extends EmojiconMenuBase {
    private EmojiconPagerView pagerView;
    private EmojiconScrollTabBar tabBar;
    private EmojiconIndicatorView indicatorView;
    /**
     * Replaced whole on each load and holds a single group as built in setEmojiconGroups.
     */
    private List<EmojiconGroupEntity> groups = new ArrayList<EmojiconGroupEntity>();
    private int columnCount;

    public EmojiconMenu(Context context) {
        super(context);
        init(context, null);
    }

    @TargetApi(11)
    public EmojiconMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public EmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_emoj_widget_emojicon, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmojiconMenu);
        // Reads the column count from the styleable's attribute at index 1, falling back to 7 when
        // it is not set or attrs is null.
        columnCount = ta.getInt(1, 7);
        ta.recycle();
        // The views are looked up only after inflate, which attaches them to this layout.
        pagerView = (EmojiconPagerView) findViewById(R.id.pager_view);
        indicatorView = (EmojiconIndicatorView) findViewById(R.id.indicator_view);
        tabBar = (EmojiconScrollTabBar) findViewById(R.id.tab_bar);
        EmojiconManager.getInstance().requestEmojicons(new EmojiconManager.EmojiconLoadCallback() {
            @Override
            public void onEmojiconsLoaded(Emojicon[] emojiconModels) {
                setEmojiconGroups(emojiconModels);
            }
        });
    }

    private void setEmojiconGroups(Emojicon[] emojiconModels) {
        groups = new ArrayList<EmojiconGroupEntity>();
        groups.add(new EmojiconGroupEntity(R.drawable.common_emoj_smile, Arrays.asList(emojiconModels)));
        // 添加tab到tab bar
        for (EmojiconGroupEntity group : groups) {
            tabBar.addTab(group.getIcon());
        }
        // The listener is set before setGroups so that page callbacks raised while the groups are
        // laid out reach the indicator and tab bar.
        pagerView.setPagerViewListener(new EmojiconPagerListener());
        pagerView.setGroups(groups, columnCount);
        tabBar.setTabBarItemClickListener(new EmojiconScrollTabBar.TabItemClickListener() {
            @Override
            public void onTabItemClick(int position) {
                // Tab index maps one-to-one to group index, since tabs were added in group order
                // above.
                pagerView.setGroupPostion(position);
            }
        });
    }

    private class EmojiconPagerListener implements EmojiconPagerView.PageListener {
        @Override
        public void onPageCountChanged(int pageCount, int columnCount) {
            // Rebuilds the dots for the new page total and highlights the first tab.
            indicatorView.createDots(pageCount);
            indicatorView.setDotCount(columnCount);
            tabBar.selectTab(0);
        }

        @Override
        public void onPageMoved(int lastPosition, int curPosition) {
            indicatorView.moveSelection(lastPosition, curPosition);
        }

        @Override
        public void onPageScrolled(int position, int count) {
            // count is the number of dots to show and position the tab to highlight, as the pager
            // reports them.
            indicatorView.setDotCount(count);
            tabBar.selectTab(position);
        }

        @Override
        public void onPageSelected(int position) {
            indicatorView.selectDot(position);
        }

        @Override
        public void onEmojiconClick(Emojicon emojicon) {
            // Drops the tap when no menu listener has been set.
            if (listener != null) {
                listener.onEmojiconClick(emojicon);
            }
        }
    }

    public void setSendBtnListener(View.OnClickListener listener) {
        tabBar.setSendBtnListener(listener);
    }

    public void setTabBarVisibility(int visibility) {
        tabBar.setVisibility(visibility);
    }
}
