/*
 * Shows a horizontally scrolling row of icon tabs beside a send button. addTab appends tabs whose
 * clicks report their insertion index to TabItemClickListener, and selectTab colors the chosen tab
 * and scrolls it into view. Both click listeners are read when a click happens, so they can be set
 * before or after tabs are added.
 */
package com.netease.avg.a13.common.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

import java.util.ArrayList;
import java.util.List;

import com.netease.avg.a13.util.DensityUtil;

public class EmojiconScrollTabBar extends RelativeLayout {
    private Context context;
    private HorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    private CommonTextView sendButton;
    private List<ImageView> tabIcons = new ArrayList<ImageView>();
    /**
     * In dp; addTab converts it to pixels for each icon's width.
     */
    private int tabWidth = 60;
    private View.OnClickListener sendClickListener;
    private TabItemClickListener tabClickListener;

    public EmojiconScrollTabBar(Context context) {
        this(context, null);
    }

    public EmojiconScrollTabBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public EmojiconScrollTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.common_emoj_widget_emojicon_tab_bar, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        sendButton = (CommonTextView) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendClickListener != null) {
                    sendClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Indexes past the last tab are ignored. The work is posted to the scroll view so it runs
     * after layout, when child positions and widths are set.
     */
    private void scrollToTab(final int position) {
        if (position < tabContainer.getChildCount()) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int x = tabContainer.getScrollX();
                    int newX = (int) tabContainer.getChildAt(position).getX();
                    // A tab starting left of the current offset is scrolled to its left edge.
                    if (newX < x) {
                        scrollView.scrollTo(newX, 0);
                        return;
                    }
                    int width = tabContainer.getChildAt(position).getWidth();
                    int measureWidth = scrollView.getWidth();
                    // A tab ending past the right edge is brought into view; e.g. newX 300, width
                    // 60, x 0 and a 320-wide view give 300 + 60 > 320, so it scrolls to 40.
                    if (newX + width > x + measureWidth) {
                        scrollView.scrollTo(newX + width - x - measureWidth, 0);
                    }
                }
            });
        }
    }

    /**
     * 添加一个新tab
     *
     * @param iconRes
     */
    public void addTab(int iconRes) {
        View item = View.inflate(context, R.layout.common_emoj_scroll_tab_item, null);
        ImageView icon = (ImageView) item.findViewById(R.id.iv_icon);
        icon.setImageResource(iconRes);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, tabWidth),
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Width is fixed per tab and height fills the bar.
        icon.setLayoutParams(layoutParams);
        tabContainer.addView(item);
        tabIcons.add(icon);
        // Captured at add time, so the first tab reports 0, the next 1, and so on, matching
        // tabIcons.
        final int index = tabIcons.size() - 1;
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabItemClick(index);
                }
            }
        });
    }

    /**
     * 选中一个tab
     *
     * @param position
     */
    public void selectTab(int position) {
        // An out-of-range position still recolors every tab with the normal color, leaving none
        // selected.
        scrollToTab(position);
        for (int i = 0; i < tabIcons.size(); i++) {
            if (position == i) {
                tabIcons.get(i).setBackgroundColor(ContextCompat.getColor(context, R.color.emojicon_tab_selected));
            } else {
                tabIcons.get(i).setBackgroundColor(ContextCompat.getColor(context, R.color.emojicon_tab_nomal));
            }
        }
    }

    public void setSendBtnListener(View.OnClickListener listener) {
        this.sendClickListener = listener;
    }

    public void setTabBarItemClickListener(TabItemClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface TabItemClickListener {
        void onTabItemClick(int position);
    }
}
