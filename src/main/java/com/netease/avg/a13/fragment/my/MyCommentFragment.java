/*
 * Shows the user's comments as two ViewPager pages, each a MyGameCommentsFragment (constructed
 * with 0 and 1), under an indicator strip. onViewCreated fills the shared fragments and tabTitles
 * lists, then sets the adapter and the page listener; getChildFragment, the adapter and the
 * listener all read those lists. When a page is selected, tracking values are copied into the
 * parent MyFragment's page param and announced on the EventBus. NavigateEvent and ScrollToTopEvent
 * switch pages from outside, and the EventBus registration made in onViewCreated is released in
 * onDestroyView.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.util.CommonUtil;

import app.media.UserSession;
import com.netease.avg.a13.event.NavigateEvent;
import com.netease.avg.a13.event.PageChangedEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MyCommentFragment extends BaseFragment {
    // Set when the page is switched programmatically, so that selection does not update the page info
    private boolean skipPageInfoUpdate;
    /**
     * Parent whose page param receives tracking values in updatePageInfo. It is null when the
     * no-argument constructor was used, and then that update is skipped.
     */
    private MyFragment parentFragment;

    @Override
    public Fragment getChildFragment() {
        if (fragments != null && mViewPager != null) {
            int position = mViewPager.getCurrentItem();
            if (fragments.size() > position) {
                return fragments.get(position);
            }
        }
        return null;
    }

    @Override
    public void sendHeartbeat() {
    }

    @Override
    public void startPageTracking() {
    }

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;

    /**
     * Shared with the adapter: getCount and getItem read this list directly, so its order is the
     * page order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private CommentPagerAdapter pagerAdapter;

    private MyGameCommentsFragment gameCommentsFragment;
    private MyGameCommentsFragment statusCommentsFragment;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated. Every recreated view registers again, and
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NavigateEvent event) {
        if (event != null && mViewPager != null) {
            // Only the last decimal digit of the index picks the page; for example, index 13 goes
            // to page 3. ViewPager clamps any value above the last page (here 1) to the last page.
            mViewPager.setCurrentItem(event.index % 10);
        }
    }

    @SuppressLint("ValidFragment")
    public MyCommentFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyCommentFragment(MyFragment parent) {
        this.parentFragment = parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        EventBus.getDefault().register(this);
        // When networkState equals 1, existing page instances are kept and only missing ones are
        // created.
        if (UserSession.networkState == 1) {
            if (gameCommentsFragment == null) {
                gameCommentsFragment = new MyGameCommentsFragment(0);
            }
            if (statusCommentsFragment == null) {
                statusCommentsFragment = new MyGameCommentsFragment(1);
            }
        } else {
            // Otherwise every child fragment is removed synchronously before the new pages are
            // made. FragmentPagerAdapter first looks for an already attached fragment under its
            // position tag, and it would reuse that old instance instead of calling getItem.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
            gameCommentsFragment = new MyGameCommentsFragment(0);
            statusCommentsFragment = new MyGameCommentsFragment(1);
        }
        // Both lists are cleared before refilling because onViewCreated runs again whenever the
        // view is recreated while this fragment instance survives.
        tabTitles.clear();
        tabTitles.add(getString(R.string.game_comments));
        tabTitles.add(getString(R.string.status_comments));
        fragments.clear();
        fragments.add(gameCommentsFragment);
        fragments.add(statusCommentsFragment);
        pagerAdapter = new CommentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A selection caused by ScrollToTopEvent skips the tracking update once. The flag
                // is reset on every selection, so only that one selection is skipped.
                if (!skipPageInfoUpdate) {
                    updatePageInfo();
                }
                skipPageInfoUpdate = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is SCROLL_STATE_IDLE, so subscribers get false once the pager settles
                // and true while it is dragged or settling.
                if (state == 0) {
                    EventBus.getDefault().post(new ScrollStateEvent(false));
                } else {
                    EventBus.getDefault().post(new ScrollStateEvent(true));
                }
            }
        });
        mTabs.setTextSize(10);
        mTabs.setTextColor(Color.parseColor("#333333"));
        mTabs.setIndicatorHeight(5.5f);
        mTabs.setIndicatorRadius(5);
        mTabs.setTabPadding(12);
        mTabs.setViewPager(mViewPager);
    }

    class CommentPagerAdapter extends FragmentPagerAdapter {

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to a fixed title when asked for a position beyond the title list.
            if (tabTitles.size() > position) {
                return tabTitles.get(position);
            }
            return "自然";
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    public void updatePageInfo() {
        try {
            // Defaults to page 0 when the pager is unbound. Any index other than 0 or 1 leaves the
            // bean at its defaults, and those defaults are still copied to the parent.
            int currentIndex = 0;
            if (mViewPager != null) {
                currentIndex = mViewPager.getCurrentItem();
            }
            PageParamBean pageParamBean = new PageParamBean();
            if (currentIndex == 0) {
                pageParamBean.setPageName("我的-评论-作品评论");
                pageParamBean.setPageUrl("/me/comment#game");
                pageParamBean.setPageDetailType("me_comment_game");
            } else if (currentIndex == 1) {
                pageParamBean.setPageName("我的-评论-动态评论");
                pageParamBean.setPageUrl("/me/comment#topic");
                pageParamBean.setPageDetailType("me_comment_topic");
            }
            // The parent's page param is changed in place and its type is forced to WEBSITE, then
            // PageChangedEvent tells listeners to read it. Any exception along the way is
            // swallowed.
            if (parentFragment != null && parentFragment.getPageParam() != null) {
                parentFragment.getPageParam().setPageName(pageParamBean.getPageName());
                parentFragment.getPageParam().setPageUrl(pageParamBean.getPageUrl());
                parentFragment.getPageParam().setPageDetailType(pageParamBean.getPageDetailType());
                parentFragment.getPageParam().setPageType("WEBSITE");
                EventBus.getDefault().post(new PageChangedEvent());
            }
        } catch (Exception e) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent event) {
        if (event != null && mViewPager != null) {
            try {
                // Switches only when not already on page 0. Setting the same item fires no
                // selection, so the flag would stay set and suppress the next real selection.
                if (mViewPager.getCurrentItem() != 0) {
                    skipPageInfoUpdate = true;
                    mViewPager.setCurrentItem(0);
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout in which the generated binding looks up the viewpager, tabs and
        // ic_back views.
        return inflater.inflate(R.layout.fragment_my_content_ayout, container, false);
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        view.getId();
    }
}
