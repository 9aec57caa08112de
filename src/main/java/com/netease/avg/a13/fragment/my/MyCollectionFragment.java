/*
 * Shows a three-tab collection screen (favourites, mine, browse history) in a ViewPager. Unlike
 * the box screen, onViewCreated only registers for events; pages are built only when a
 * CollectionRefreshEvent2 arrives and calls initPages. initPages clears old child fragments,
 * creates the pages, attaches the adapter and styles the tab strip. Page changes update the
 * parent's page parameters for tracking and post scroll state on the bus.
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

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;

import com.netease.avg.a13.event.CollectionRefreshEvent2;
import com.netease.avg.a13.event.NavigateEvent;
import com.netease.avg.a13.event.PageChangedEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionFragment extends BaseFragment {

    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;

    private MyFragment parentFragment;
    /**
     * Static and volatile, so every instance shares it: it records that an instance has built its
     * pages. initPages checks the per-instance flag below. Both are cleared in onDestroyView so a
     * new view builds afresh.
     */
    public static volatile boolean pagesInitialized;
    private boolean mPagesInitialized;
    private boolean ignorePageSelect;
    private CollectionListFragment favoriteListFragment;
    private CollectionListFragment myListFragment;
    private CollectionListFragment browseListFragment;

    @SuppressLint("ValidFragment")
    public MyCollectionFragment(MyFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @SuppressLint("ValidFragment")
    public MyCollectionFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_content_ayout, container, false);
    }

    @Override
    public Fragment getChildFragment() {
        if (fragments != null && mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            if (fragments.size() > currentItem) {
                return fragments.get(currentItem);
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pagesInitialized = false;
        mPagesInitialized = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollStateEvent scrollStateEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent scrollToTopEvent) {
        if (scrollToTopEvent != null && mViewPager != null) {
            try {
                if (mViewPager.getCurrentItem() != 0) {
                    ignorePageSelect = true;
                    mViewPager.setCurrentItem(0);
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NavigateEvent navigateEvent) {
        // Uses the last digit of the index as the page, e.g. 12 selects page 2 (browse).
        if (navigateEvent != null && mViewPager != null) {
            mViewPager.setCurrentItem(navigateEvent.index % 10);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionRefreshEvent2 refreshEvent) {
        if (refreshEvent != null) {
            initPages();
        }
    }

    class CollectionPagerAdapter extends FragmentPagerAdapter {

        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the text "1" when asked for a position with no title.
            if (titles.size() > position) {
                return titles.get(position);
            } else {
                return "" + 1;
            }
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers only; pages wait for CollectionRefreshEvent2. onDestroyView unregisters, since
        // EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
    }

    private void initPages() {
        try {
            // Repeated refresh events are ignored once this view has pages.
            if (mPagesInitialized) {
                return;
            }
            // Both flags are set before building, so if any later step throws, later refresh
            // events still return early until onDestroyView clears the flags.
            mPagesInitialized = true;
            pagesInitialized = true;
            // Synchronously removes old child fragments, otherwise FragmentPagerAdapter would find
            // and reattach them by tag instead of asking for the new pages.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
            // Tab 0 gets a list built with 1, tab 1 with 0 and tab 2 with 2; updatePageName's
            // index mapping follows this tab order.
            favoriteListFragment = new CollectionListFragment(1);
            myListFragment = new CollectionListFragment(0);
            browseListFragment = new CollectionListFragment(2);
            titles.clear();
            titles.add(getString(R.string.favorite_1));
            titles.add(getString(R.string.my));
            titles.add(getString(R.string.browse));
            fragments.clear();
            fragments.add(favoriteListFragment);
            fragments.add(myListFragment);
            fragments.add(browseListFragment);
            CollectionPagerAdapter adapter = new CollectionPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(adapter);
            // Each call to initPages adds a new listener, but the guard above allows only one call
            // per view.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (!ignorePageSelect) {
                        updatePageName();
                    }
                    // Cleared every time, so only the one selection after a programmatic jump
                    // skips tracking.
                    ignorePageSelect = false;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is the pager's idle state; dragging or settling posts true.
                    if (state == 0) {
                        EventBus.getDefault().post(new ScrollStateEvent(false));
                    } else {
                        EventBus.getDefault().post(new ScrollStateEvent(true));
                    }
                }
            });

            mTabs.setTabPadding(10);
            mTabs.setIndicatorColor(Color.parseColor("#333333"));
            mTabs.setIndicatorHeight(5.5f);
            mTabs.setTextSize(12);
            mTabs.setIndicatorRadius(5);
            mTabs.setViewPager(mViewPager);
        } catch (Exception e) {

        }
    }

    public void updatePageName() {
        // Defaults to 0 (favourites) when the pager is not bound; an index outside 0 to 2 leaves
        // the bean unset.
        int currentItem = 0;
        try {
            if (mViewPager != null) {
                currentItem = mViewPager.getCurrentItem();
            }
            PageParamBean pageParamBean = new PageParamBean();
            if (currentItem == 1) {
                pageParamBean.setPageName(getString(R.string.my__collection__my));
                pageParamBean.setPageUrl("/me/voice#collection");
                pageParamBean.setPageDetailType("me_voice_collection");
            } else if (currentItem == 0) {
                pageParamBean.setPageName(getString(R.string.my__collection__favorite));
                pageParamBean.setPageUrl("/me/collection#collection");
                pageParamBean.setPageDetailType("me_collection_collection");
            } else if (currentItem == 2) {
                pageParamBean.setPageName(getString(R.string.my__collection__browse));
                pageParamBean.setPageUrl("/me/history#collection");
                pageParamBean.setPageDetailType("me_history_collection");
            }
            // Writes the chosen values into the parent's shared page parameters and posts
            // PageChangedEvent so listeners pick them up; exceptions are swallowed.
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

    @Override
    public void startPageTracking() {
    }

    @Override
    public void sendHeartbeat() {

    }
}
