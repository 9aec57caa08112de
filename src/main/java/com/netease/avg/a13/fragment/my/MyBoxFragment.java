/*
 * Hosts the "my box" tab screen: five child pages in a ViewPager, with a tab strip whose badge
 * shows the count of new cards fetched from the server. onViewCreated builds or reuses the pages,
 * wires the pager listener, and starts two network loads. One load sets the tab badge and the
 * other stores module visibility for BoxAllFragment. EventBus events from elsewhere trigger
 * reloads, switch pages or recolour the header. The pager listener posts its own scroll and page
 * events back onto the bus. Registration happens in onViewCreated and ends in onDestroyView, so
 * handlers only run while a view exists.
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

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.MyBoxVisiableBean;
import com.netease.avg.a13.bean.UserBoxNumBean;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.fragment.person.CommonBadgeListFragment;
import com.netease.avg.a13.fragment.person.PersonPageCardsFragment;
import com.netease.avg.a13.fragment.usercenter.MyCardFragment;
import com.netease.avg.a13.util.CommonUtil;

import app.media.UserSession;

import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.BoxUpdateEvent;
import com.netease.avg.a13.event.InventoryRefreshEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.NavigateEvent;
import com.netease.avg.a13.event.PageChangedEvent;
import com.netease.avg.a13.event.ScrollStateEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.ShowcaseHiddenEvent;
import com.netease.avg.a13.event.TabIndexEvent;
import com.netease.avg.a13.event.TabSwitchEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab order is fixed at all, badge, sticker, character card, avatar; index-based code in the event
 * handlers and updateWarehouseName depends on that order.
 */
public class MyBoxFragment extends BaseFragment {

    /**
     * Index-aligned with titles; both are cleared and refilled in onViewCreated, and the adapter
     * reads them live through getCount, getItem and getPageTitle.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;
    @BindView(R.id.header_layout)
    View mTitleHeaderView;
    private int defaultPage = 1;

    /**
     * Static, so the last selected index is shared by every instance; loadVisibility reads it to
     * tag its BoxUpdateEvent even when posted after the view is gone.
     */
    public static int currentPage;
    private MyFragment parentFragment;
    private int initialTab;
    /**
     * One-shot flag: set just before a programmatic jump to page 0, it makes the next
     * onPageSelected skip updateWarehouseName, and is then cleared.
     */
    private boolean ignorePageSelect;
    /**
     * Kept across view recreation so the networkState == 1 branch of onViewCreated can reuse these
     * pages instead of creating new ones.
     */
    private BoxAllFragment allFragment;
    private CommonBadgeListFragment badgeFragment;
    private PersonPageCardsFragment cardsFragment;
    private MyCardFragment myCardFragment;
    private BoxAvatarFragment avatarFragment;

    @SuppressLint("ValidFragment")
    public MyBoxFragment(MyFragment parentFragment, int initialTab) {
        this.parentFragment = parentFragment;
        this.initialTab = initialTab;
    }

    @SuppressLint("ValidFragment")
    public MyBoxFragment() {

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
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoxChangedEvent boxEvent) {
        if (boxEvent != null) {
            loadInventory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 loginEvent) {
        if (loginEvent != null) {
            if (TextInfoUtil.hasLogin()) {
                loadInventory();
                loadVisibility();
            } else {
                mTabs.setNewsNum(0);
                showStateView(true, 4);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InventoryRefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            loadInventory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowcaseHiddenEvent hiddenEvent) {
        if (hiddenEvent != null) {
            loadVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSwitchEvent tabEvent) {
        if (tabEvent != null && mViewPager != null && tabEvent.index < 10) {
            mViewPager.setCurrentItem(tabEvent.index);
            if (tabEvent.index == 4 && tabEvent.extra != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable may fire after the fragment is gone, so it bails
                        // out rather than posting for a dead screen.
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        EventBus.getDefault().post(new TabSwitchEvent(40, tabEvent.extra));
                    }
                }, 400);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollStateEvent scrollStateEvent) {
        // Posted by the pager listener below: white header while the pager is dragging or
        // settling, and fully transparent (alpha 00) once it is idle again.
        if (scrollStateEvent != null && mTitleHeaderView != null) {
            if (scrollStateEvent.scrolling) {
                mTitleHeaderView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                mTitleHeaderView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent scrollToTopEvent) {
        // Only jumps when not already on page 0, so the flag is never left set by a jump that
        // triggers no onPageSelected.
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
        if (navigateEvent != null && mViewPager != null) {

            // Maps any index onto a page by its last digit, e.g. 13 selects page 3 (character
            // card) and 4 selects the avatar page.
            mViewPager.setCurrentItem(navigateEvent.index % 10);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 scrollEvent) {
        if (scrollEvent != null) {
            loadInventory();
        }
    }

    /**
     * FragmentPagerAdapter keeps the page fragments in the child FragmentManager and looks them up
     * there again when a page is shown.
     */
    class ShowcasePagerAdapter extends FragmentPagerAdapter {

        public ShowcasePagerAdapter(FragmentManager fm) {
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
        // Registered before any loads start, so events posted in reply to them are received.
        EventBus.getDefault().register(this);
        // Grows the status-bar spacer to the real status-bar height so the header sits below it.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        // reuse the existing pages in this state, otherwise rebuild all of them
        if (UserSession.networkState == 1) {
            if (allFragment == null) {
                allFragment = new BoxAllFragment(CommonUtil.getUserId());
            }
            if (badgeFragment == null) {
                badgeFragment = new CommonBadgeListFragment(20);
            }
            if (cardsFragment == null) {
                cardsFragment = new PersonPageCardsFragment(CommonUtil.getUserId(), 0);
            }
            if (myCardFragment == null) {
                myCardFragment = new MyCardFragment(CommonUtil.getUserId(), false);
            }
            if (avatarFragment == null) {
                avatarFragment = new BoxAvatarFragment();
            }
        } else {
            // FragmentPagerAdapter would reattach the old child fragments it finds in the manager
            // instead of calling getItem, so they are removed synchronously before new instances
            // are made; otherwise the new ones would never be shown.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
            allFragment = new BoxAllFragment(CommonUtil.getUserId());
            badgeFragment = new CommonBadgeListFragment(20);
            cardsFragment = new PersonPageCardsFragment(CommonUtil.getUserId(), 0);
            myCardFragment = new MyCardFragment(CommonUtil.getUserId(), false);
            avatarFragment = new BoxAvatarFragment();
        }
        // Titles and pages are added in the same order so index n of each matches tab n.
        titles.clear();
        titles.add(getString(R.string.all));
        titles.add(getString(R.string.badge));
        titles.add(getString(R.string.sticker));
        titles.add(getString(R.string.character_card));
        titles.add(getString(R.string.avatar_charm));
        fragments.clear();
        fragments.add(allFragment);
        fragments.add(badgeFragment);
        fragments.add(cardsFragment);
        fragments.add(myCardFragment);
        fragments.add(avatarFragment);
        ShowcasePagerAdapter adapter = new ShowcasePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the pager's idle state; any other state (dragging or settling) counts
                // as scrolling.
                if (state == 0) {
                    EventBus.getDefault().post(new ScrollStateEvent(false));
                } else {
                    EventBus.getDefault().post(new ScrollStateEvent(true));
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Records the page before posting, so subscribers and later BoxUpdateEvents see
                // the new index.
                currentPage = position;
                if (!ignorePageSelect) {
                    updateWarehouseName();
                }
                // Cleared unconditionally so only the one selection after a programmatic jump
                // skips the tracking update.
                ignorePageSelect = false;
                // Tells other screens the tab index and asks box pages to refresh for the newly
                // selected index.
                EventBus.getDefault().post(new TabIndexEvent(currentPage));
                EventBus.getDefault().post(new BoxUpdateEvent(currentPage));
            }
        });

        mTabs.setTabPadding(8);
        mTabs.setIndicatorRadius(3);
        mTabs.setIndicatorColor(Color.parseColor("#333333"));
        mTabs.setIndicatorHeight(5.5f);
        mTabs.setTextSize(12);
        mTabs.setViewPager(mViewPager);
        // Both loads run on every view creation; loadInventory itself does nothing when logged
        // out.
        loadInventory();
        loadVisibility();
        // initialTab 1 opens directly on page 3 (character card) without animation.
        if (initialTab == 1) {
            mViewPager.setCurrentItem(3, false);
        }
    }

    private void loadInventory() {
        // Logged-out users get no request, so the badge keeps its last value.
        if (!TextInfoUtil.hasLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map; errors are dropped in onFailure, leaving the badge
        // unchanged.
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/inventory", params,
                new ResultCallback<UserBoxNumBean>() {
                    @Override
                    public void onResponse(UserBoxNumBean response) {
                        if (response != null && response.getData() != null) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                // The badge update is moved onto the main thread before it touches
                                // the tab view.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The response can arrive after the fragment is removed,
                                        // so the tab is only touched while still attached.
                                        if (!isAdded() || isDetached()) {
                                            return;
                                        }
                                        if (mTabs != null) {
                                            mTabs.setNewsNum(response.getData().getNewCards());
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errString) {

                    }
                });
    }

    /**
     * Runs without a login check, unlike loadInventory.
     */
    private void loadVisibility() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/showcase/module/visibility", params,
                new ResultCallback<MyBoxVisiableBean>() {
                    @Override
                    public void onResponse(MyBoxVisiableBean response) {
                        if (response != null && response.getData() != null) {
                            // Stored in a static field of BoxAllFragment, so every instance of
                            // that page reads the same visibility data.
                            BoxAllFragment.visibleBoxItems = response.getData();
                        }
                        // Posted even when the response or its data is null, so box pages redraw
                        // with whatever visibility data is already stored.
                        EventBus.getDefault().post(new BoxUpdateEvent(currentPage));
                    }

                    @Override
                    public void onFailure(String errString) {
                    }
                });
    }

    public void updateWarehouseName() {
        // Defaults to page 0 (all) when the pager is not bound.
        int currentItem = 0;
        try {
            if (mViewPager != null) {
                currentItem = mViewPager.getCurrentItem();
            }
            PageParamBean pageParamBean = new PageParamBean();
            // Indices 0 to 4 follow the tab order built in onViewCreated; any other index leaves
            // the bean with nothing set.
            if (currentItem == 0) {
                pageParamBean.setPageName(getString(R.string.my__showcase__all));
                pageParamBean.setPageUrl("/me/warehouse");
                pageParamBean.setPageDetailType("me_warehouse");
            } else if (currentItem == 1) {
                pageParamBean.setPageName(getString(R.string.my__showcase__badge));
                pageParamBean.setPageUrl("/me/warehouse#badge");
                pageParamBean.setPageDetailType("me_warehouse_badge");
            } else if (currentItem == 2) {
                pageParamBean.setPageName(getString(R.string.my__showcase__sticker));
                pageParamBean.setPageUrl("/me/warehouse#cabinet");
                pageParamBean.setPageDetailType("me_warehouse_cabinet");
            } else if (currentItem == 3) {
                pageParamBean.setPageName(getString(R.string.my__showcase__idol_1));
                pageParamBean.setPageUrl("/me/warehouse#idol");
                pageParamBean.setPageDetailType("me_warehouse_idol");
            } else if (currentItem == 4) {
                pageParamBean.setPageName(getString(R.string.my__showcase__avatar_char));
                pageParamBean.setPageUrl("/me/warehouse#pendant");
                pageParamBean.setPageDetailType("me_warehouse_pendant");
            }
            // Copies the name, url and detail type into the parent's shared page parameters and
            // posts PageChangedEvent so listeners read the new values; any exception along the way
            // is swallowed.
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
