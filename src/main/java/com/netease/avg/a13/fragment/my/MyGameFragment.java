/*
 * Hosts five child pages (the collect, cache, pay, play history and income fragments) in a
 * ViewPager driven by a tab indicator, inside a parent MyFragment. onViewCreated registers with
 * EventBus, builds or reuses the child fragments, and wires up the adapter and page listener;
 * onDestroyView unregisters. Each page selection goes through applyTabSelection, which updates the
 * static selectedTab, schedules postGameStateUpdate for the income page and copies tracking values
 * into the parent's page param through updatePageParams. Badge counts for the first two tabs live
 * in static fields so they survive view recreation. Incoming events switch pages, recolor the
 * header and update those counts.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.LoginEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.event.CollectionRefreshEvent2;
import com.netease.avg.a13.event.NavigateEvent;
import com.netease.avg.a13.event.NetworkDialogDismissEvent;
import com.netease.avg.a13.event.UpdateCountEvent;
import com.netease.avg.a13.event.PageChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

import app.media.UserSession;

public class MyGameFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;
    /**
     * Static, so the badge counts outlive both this view and this instance; onViewCreated
     * reapplies them to the newly bound indicator for tabs 0 and 1.
     */
    public static int collectNewsNum;
    public static int cacheNewsNum;
    @BindView(R.id.header_layout)
    View mTitleHeaderView;

    /**
     * The order of this list fixes the ViewPager index used everywhere else: 0 collect, 1 cache, 2
     * pay, 3 play history, 4 income. pageTitles must follow the same order.
     */
    private List<BaseFragment> pageFragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();

    private GameCollectFragment collectFragment;
    private GameCacheFragment cacheFragment;
    private GamePayFragment payFragment;
    private GamePlayHistoryFragment playHistoryFragment;
    private GameIncomeFragment incomeFragment;
    /**
     * Static, and holds the last page index seen by applyTabSelection; postGameStateUpdate reads
     * it together with MyFragment.currentTab.
     */
    public static int selectedTab;
    /**
     * One-shot flag. The ScrollToTopEvent handler sets it so that the next applyTabSelection skips
     * the state update and page tracking, and applyTabSelection clears it again.
     */
    private boolean skipPageSelect;

    /**
     * Set only by the one-argument constructor. When it is null, updatePageParams still computes
     * the values but copies nothing and posts no PageChangedEvent.
     */
    private MyFragment parentFragment;

    @SuppressLint("ValidFragment")
    public MyGameFragment() {

    }

    @SuppressLint("ValidFragment")
    public MyGameFragment(MyFragment parentFragment) {
        this.parentFragment = parentFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_content_ayout, container, false);
        return view;
    }

    /**
     * Returns the fragment of the page currently shown, or null when the pager is not bound or the
     * index is past the end of the list.
     */
    @Override
    public Fragment getChildFragment() {
        if (pageFragments != null && mViewPager != null) {
            int index = mViewPager.getCurrentItem();
            if (pageFragments.size() > index) {
                return pageFragments.get(index);
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so this fragment only handles events
        // while its view exists.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCountEvent countEvent) {
        // Type 0 updates the collect badge and type 1 the cache badge; any other type goes to the
        // indicator without touching the statics. The sum of the indicator's first two tab counts
        // is then rebroadcast, so counts 2 and 3 post LoginEvent(0, 5).
        if (countEvent != null && mTabs != null) {
            if (countEvent.type == 0) {
                collectNewsNum = countEvent.count;
            } else if (countEvent.type == 1) {
                cacheNewsNum = countEvent.count;
            }
            mTabs.setNewsNum(countEvent.type, countEvent.count);
            EventBus.getDefault().post(new LoginEvent(0, mTabs.firstTabNewsNum + mTabs.secondTabNewsNum));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // The badges are restored from the statics because after recreation the indicator is a new
        // view instance.
        mTabs.setNewsNum(0, collectNewsNum);
        mTabs.setNewsNum(1, cacheNewsNum);
        // When networkState is 1, existing child instances are kept. Otherwise every fragment held
        // by the child manager is removed and all five pages are rebuilt.
        if (UserSession.networkState == 1) {
            if (collectFragment == null) {
                collectFragment = new GameCollectFragment();
            }
            if (cacheFragment == null) {
                cacheFragment = new GameCacheFragment();
            }
            if (payFragment == null) {
                payFragment = new GamePayFragment();
            }
            if (playHistoryFragment == null) {
                playHistoryFragment = new GamePlayHistoryFragment();
            }
            if (incomeFragment == null) {
                incomeFragment = new GameIncomeFragment();
            }
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            // commitNow runs the removal synchronously, so the old fragments are gone before the
            // new adapter attaches pages; allowing state loss lets it run even after state has
            // been saved.
            transaction.commitNowAllowingStateLoss();
            collectFragment = new GameCollectFragment();
            cacheFragment = new GameCacheFragment();
            payFragment = new GamePayFragment();
            playHistoryFragment = new GamePlayHistoryFragment();
            incomeFragment = new GameIncomeFragment();
        }
        // Both lists are cleared before they are refilled, because onViewCreated runs again on
        // every view recreation while the fragment instance and its lists persist.
        pageTitles.clear();
        pageTitles.add(getString(R.string.favorite_1));
        pageTitles.add(getString(R.string.cache));
        pageTitles.add(getString(R.string.purchase));
        pageTitles.add(getString(R.string.browse));
        pageTitles.add(getString(R.string.create));
        // scrollOffset is inherited. A value of 1 passes the tabs through CommonUtil.viewGray and
        // is forwarded only to the collect page.
        if (scrollOffset == 1) {
            CommonUtil.viewGray(mTabs, 0);
            collectFragment.setScrollOffset(scrollOffset);
        }

        pageFragments.clear();
        pageFragments.add(collectFragment);
        pageFragments.add(cacheFragment);
        pageFragments.add(payFragment);
        pageFragments.add(playHistoryFragment);
        pageFragments.add(incomeFragment);
        // A new adapter is built each time. Its item IDs come from fragment identity, so rebuilt
        // fragments get new tags instead of matching the old ones.
        GamePagerAdapter adapter = new GamePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                applyTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // IDLE posts false, while dragging or settling posts true; this fragment's own
                // ScrollStateEvent handler turns that value into the header color. Until
                // MyCollectionFragment.pagesInitialized is true, every scroll-state change also
                // posts a CollectionRefreshEvent2.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new ScrollStateEvent(false));
                } else {
                    EventBus.getDefault().post(new ScrollStateEvent(true));
                }
                if (!MyCollectionFragment.pagesInitialized) {
                    EventBus.getDefault().post(new CollectionRefreshEvent2());
                }
            }
        });
        mTabs.setTabSpacing(8);
        mTabs.setIndicatorColor(Color.parseColor("#333333"));
        mTabs.setIndicatorHeight(5.5f);
        mTabs.setIndicatorRadius(4);
        mTabs.setTextSize(12);
        mTabs.setViewPager(mViewPager);
    }

    /**
     * Runs after 30 ms on the inherited handler, and only if the fragment is still added and
     * incomeFragment exists. When page 4 is selected and MyFragment.currentTab is 0, it sets
     * UserSession.currentPage to 4 and shows the income page's ads; in every other case it sets
     * currentPage to 0 and hides them. The conditions are checked when the task runs, not when it
     * is posted, and nothing is scheduled if handler is null.
     */
    public void postGameStateUpdate() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        if (incomeFragment != null) {
                            if (selectedTab == 4 && MyFragment.currentTab == 0) {
                                UserSession.currentPage = 4;
                                incomeFragment.updateAdVisibility(true);
                            } else {
                                UserSession.currentPage = 0;
                                incomeFragment.hideAdPage();
                            }
                        }
                    }
                }
            }, 30);

        }
    }

    /**
     * Asks the current page to leave edit mode and returns its answer. Pages 0 and 1 call
     * exitEditMode and page 3 calls cancelEditMode, each on the first child fragment of the
     * matching type. Pages 2 and 4, no match, or any exception all return false.
     */
    public boolean isCurrentPageEditing() {
        boolean editing = false;
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null && mViewPager != null) {
                for (Fragment fragment : fragments) {
                    if (mViewPager.getCurrentItem() == 0) {
                        if (fragment instanceof GameCollectFragment) {
                            return ((GameCollectFragment) fragment).exitEditMode();
                        }
                    } else if (mViewPager.getCurrentItem() == 1) {
                        if (fragment instanceof GameCacheFragment) {
                            return ((GameCacheFragment) fragment).exitEditMode();
                        }
                    } else if (mViewPager.getCurrentItem() == 3) {
                        if (fragment instanceof GamePlayHistoryFragment) {
                            return ((GamePlayHistoryFragment) fragment).cancelEditMode();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return editing;
    }

    /**
     * Called on every page selection. Unless skipPageSelect is set, an actual tab change schedules
     * postGameStateUpdate, and page parameters are refreshed even when the tab stays the same.
     */
    private void applyTabSelection(int position) {
        int oldTab = selectedTab;
        selectedTab = position;
        if (!skipPageSelect) {
            if (oldTab != selectedTab) {
                postGameStateUpdate();
            }
            updatePageParams();
        }

        // The indicator's parent must be a RelativeLayout or this cast throws. The right margin is
        // 140 sp on the cache page and 85 sp on every other page, converted to pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabs.getLayoutParams();
        if (position == 1) {
            params.rightMargin = CommonUtil.sp2px(getActivity(), 140.0F);
        } else {
            params.rightMargin = CommonUtil.sp2px(getActivity(), 85.0F);
        }
        mTabs.setLayoutParams(params);
        // Cleared here so that only the one selection caused by ScrollToTopEvent is skipped.
        skipPageSelect = false;
    }

    /**
     * Maps the current page to a name, path and detail type, using page 0 when the pager is not
     * bound; an index outside 0 to 4 leaves the bean's fields at their defaults. The values are
     * copied into the parent's page param with type WEBSITE, followed by a PageChangedEvent. Any
     * exception, for example from getString after detaching, is swallowed.
     */
    public void updatePageParams() {
        try {
            int position = 0;
            if (mViewPager != null) {
                position = mViewPager.getCurrentItem();
            }

            PageParamBean pageParams = new PageParamBean();
            if (position == 0) {
                pageParams.setPageName(getString(R.string.my__games__favorite));
                pageParams.setPageUrl("/me/collection#game");
                pageParams.setPageDetailType("me_collection_game");
            } else if (position == 1) {
                pageParams.setPageName(getString(R.string.my__games__cache));
                pageParams.setPageUrl("/me/download");
                pageParams.setPageDetailType("me_download");
                // The cache page is the only one that also posts a NetworkDialogDismissEvent.
                EventBus.getDefault().post(new NetworkDialogDismissEvent());
            } else if (position == 2) {
                pageParams.setPageName(getString(R.string.my__games__purchase));
                pageParams.setPageUrl("/me/game/pay");
                pageParams.setPageDetailType("me_game_pay");
            } else if (position == 3) {
                pageParams.setPageName(getString(R.string.my__games__browse));
                pageParams.setPageUrl("/me/history");
                pageParams.setPageDetailType("me_history");
            } else if (position == 4) {
                pageParams.setPageName(getString(R.string.my__games__create));
                pageParams.setPageUrl("/me/game/create");
                pageParams.setPageDetailType("me_game_create");
            }
            if (parentFragment != null && parentFragment.getPageParam() != null) {
                parentFragment.getPageParam().setPageName(pageParams.getPageName());
                parentFragment.getPageParam().setPageUrl(pageParams.getPageUrl());
                parentFragment.getPageParam().setPageDetailType(pageParams.getPageDetailType());
                parentFragment.getPageParam().setPageType("WEBSITE");
                EventBus.getDefault().post(new PageChangedEvent());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Serves the prebuilt fragments from pageFragments instead of creating them in getItem.
     */
    class GamePagerAdapter extends FragmentPagerAdapter {

        public GamePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of the title list fall back to the title "1".
            if (pageTitles.size() > position) {
                return pageTitles.get(position);
            } else {
                return "1";
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are destroyed and fetched again.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each fragment with this ID, so using the instance hash
            // keeps a rebuilt page from being matched to a stale fragment at the same position.
            return pageFragments.get(position).hashCode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NavigateEvent navigateEvent) {
        if (navigateEvent != null && mViewPager != null) {
            // Only the last decimal digit of the index is used, so 13 selects page 3. ViewPager
            // clamps the remainder to the valid range, so 7 lands on page 4 and a negative
            // remainder lands on page 0.
            mViewPager.setCurrentItem(navigateEvent.index % 10);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollStateEvent scrollStateEvent) {
        if (scrollStateEvent != null && mTitleHeaderView != null) {
            // The header is opaque white while a page is being dragged or is settling, and fully
            // transparent white when idle.
            if (scrollStateEvent.scrolling) {
                mTitleHeaderView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                mTitleHeaderView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent event) {
        if (event != null && mViewPager != null) {
            //必须判断当前选中的页面，如果是当前页面不处理，否则切换页面
            try {
                // If page 0 is already shown, setCurrentItem fires no selection, and a flag set
                // here would stay set and swallow the next real tab change.
                if (mViewPager.getCurrentItem() != 0) {
                    skipPageSelect = true;
                    mViewPager.setCurrentItem(0);
                }
            } catch (Exception e) {

            }
        }
    }

    public void initPage() {
    }

    public void loadPageData() {
    }
}
