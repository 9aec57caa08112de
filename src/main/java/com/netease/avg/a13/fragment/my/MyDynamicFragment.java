/*
 * Shows the user's status area as four ViewPager pages: two DynamicPublishFragment instances
 * (constructed with 0 and 1), a browse-history page and a draft list, with a draft counter beside
 * the tabs. onViewCreated builds the shared fragments and tabTitles lists, the adapter and the
 * page listener, then starts a draft count. The count is queried on a background thread and
 * written to mDraftNum on the UI thread. User, draft and ScrollToTopEvent2 events refresh it. When
 * a page is selected, tracking values are copied into the parent MyFragment's page param and an
 * AdapterRefreshEvent is posted.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.util.CommonUtil;

import app.media.UserSession;
import com.netease.avg.a13.event.NavigateEvent;
import com.netease.avg.a13.event.PageChangedEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.AdapterRefreshEvent;
import com.netease.avg.a13.event.DraftRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.avg.a13.event.UserChangedEvent;

import org.greenrobot.eventbus.ThreadMode;

public class MyDynamicFragment extends BaseFragment {
    // Set when the page is switched programmatically, so that selection does not update the page info
    private boolean skipPageInfoUpdate;
    /**
     * Parent that receives tracking values. It is null with the no-argument constructor, which
     * disables that update.
     */
    private MyFragment parentFragment;
    /**
     * Created in onViewCreated and read from the background count thread.
     */
    private TopicDraftDaoUtils draftDao;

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
    @BindView(R.id.draftNum)
    CommonTextView mDraftNum;

    /**
     * Page order is my posts, favorites, history, drafts. tabTitles is filled in the same order,
     * and updatePageInfo maps positions 0 to 3 onto it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private DynamicPagerAdapter pagerAdapter;

    private DynamicPublishFragment publishFragment;
    private DynamicPublishFragment publishTopicFragment;
    private DynamicDraftListFragment draftListFragment;
    private DynamicHistoryFragment historyFragment;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the registration made in onViewCreated. EventBus would reject a second
        // registration when the view is recreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NavigateEvent event) {
        if (event != null && mViewPager != null) {
            // Keeps the last decimal digit; for example, index 12 selects page 2 (history). Values
            // above 3 are clamped by ViewPager to the draft page.
            mViewPager.setCurrentItem(event.index % 10);
        }
    }

    @SuppressLint("ValidFragment")
    public MyDynamicFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyDynamicFragment(MyFragment parent) {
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
        draftDao = new TopicDraftDaoUtils(getContext());
        // When networkState equals 1, existing pages are kept and only missing ones are created.
        if (UserSession.networkState == 1) {
            if (publishFragment == null) {
                publishFragment = new DynamicPublishFragment(0);
            }
            if (publishTopicFragment == null) {
                publishTopicFragment = new DynamicPublishFragment(1);
            }
            if (draftListFragment == null) {
                draftListFragment = new DynamicDraftListFragment();
            }
            if (historyFragment == null) {
                historyFragment = new DynamicHistoryFragment();
            }
        } else {
            // Otherwise all child fragments are removed at once. The adapter looks for an attached
            // fragment by position tag before calling getItem, so this makes it build pages from
            // the new instances.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
            publishFragment = new DynamicPublishFragment(0);
            publishTopicFragment = new DynamicPublishFragment(1);
            draftListFragment = new DynamicDraftListFragment();
            historyFragment = new DynamicHistoryFragment();
        }
        tabTitles.clear();
        // The draft counter is made visible before its value arrives. Until loadDraftCount
        // finishes, it shows whatever text it already had.
        mDraftNum.setVisibility(View.VISIBLE);
        tabTitles.add(getString(R.string.my));
        tabTitles.add(getString(R.string.favorite_1));
        tabTitles.add(getString(R.string.browse));
        tabTitles.add(getString(R.string.draft));
        fragments.clear();
        // History is added before drafts so that positions match the title order above and the
        // indexes in updatePageInfo.
        fragments.add(publishFragment);
        fragments.add(publishTopicFragment);
        fragments.add(historyFragment);
        fragments.add(draftListFragment);
        pagerAdapter = new DynamicPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // User-driven selections also post AdapterRefreshEvent. A switch made by
                // ScrollToTopEvent skips both the tracking update and that event once.
                if (!skipPageInfoUpdate) {
                    updatePageInfo();
                    EventBus.getDefault().post(new AdapterRefreshEvent());
                }
                skipPageInfoUpdate = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is SCROLL_STATE_IDLE: false when the pager has settled, true while it is
                // dragging or settling.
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
        // Started after the views are bound, so showDraftCount can find mDraftNum.
        loadDraftCount();
    }

    // Counts the current user's drafts off the main thread
    private void loadDraftCount() {
        // Each call starts a new thread. Overlapping calls can finish in any order, and the last
        // one to post its count wins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                if (draftDao != null && tabTitles != null) {
                    // Drafts are filtered by the current user id, and a null result counts as 0.
                    List<TopicDraftDataBean> draftList = draftDao.queryAll(CommonUtil.getUserId());
                    if (draftList != null) {
                        count = draftList.size();
                    }
                }
                showDraftCount(count);
            }
        }).start();
    }

    private void showDraftCount(final int count) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been removed while the query ran, so the text is set
                    // only while it is still added and the view field is bound. For example, 3
                    // drafts show as (3).
                    if (isAdded() && !isDetached()) {
                        if (mDraftNum != null) {
                            String str = "(" + count + ")";
                            mDraftNum.setText(str);
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserChangedEvent event) {
        if (event != null) {
            loadDraftCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DraftRefreshEvent event) {
        if (event != null) {
            loadDraftCount();
        }
    }

    class DynamicPagerAdapter extends FragmentPagerAdapter {

        public DynamicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (tabTitles.size() > position) {
                return tabTitles.get(position);
            }
            // Fixed fallback title for a position beyond the title list.
            return "1";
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
            // Defaults to 0 when the pager is unbound. A position outside 0 to 3 leaves the bean
            // at its defaults, which are still copied to the parent.
            int position = 0;
            if (mViewPager != null) {
                position = mViewPager.getCurrentItem();
            }
            PageParamBean pageParamBean = new PageParamBean();
            if (position == 0) {
                pageParamBean.setPageName(getString(R.string.my__status__my));
                pageParamBean.setPageUrl("/me/voice#topic");
                pageParamBean.setPageDetailType("me_voice_topic");
            } else if (position == 1) {
                pageParamBean.setPageName(getString(R.string.my__status__favorite));
                pageParamBean.setPageUrl("/me/collection#topic");
                pageParamBean.setPageDetailType("me_collection_topic");
            } else if (position == 2) {
                pageParamBean.setPageName(getString(R.string.my__status__browse));
                pageParamBean.setPageUrl("/me/history#topic");
                pageParamBean.setPageDetailType("me_history_topic");
            } else if (position == 3) {
                pageParamBean.setPageName(getString(R.string.my__status__draft));
                pageParamBean.setPageUrl("/me/topic/draft");
                pageParamBean.setPageDetailType("me_topic_draft");
            }
            // Writes into the parent's page param in place, forces its type to WEBSITE and posts
            // PageChangedEvent. Any exception is swallowed.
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
                // Setting the same item fires no selection, so the flag is set only when a switch
                // to page 0 will really happen. Otherwise it would suppress the next real
                // selection.
                if (mViewPager.getCurrentItem() != 0) {
                    skipPageInfoUpdate = true;
                    mViewPager.setCurrentItem(0);
                }
            } catch (Exception e) {

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 event) {
        // This event only reloads the draft count; it does not change pages.
        if (event != null) {
            loadDraftCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollStateEvent event) {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain viewpager, tabs, draftNum and ic_back, because the binding
        // requires each of them.
        return inflater.inflate(R.layout.fragment_mine_dynamic_layout, container, false);
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        view.getId();
    }
}
