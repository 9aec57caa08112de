/*
 * Shows topic themes as tabs in a view pager, with one TopicListFragment for each theme whose id
 * is positive and tab titles cut to 12 characters. Themes come either from the constructor, which
 * also sets the starting page, or from the theme-category request, which opens on page 0. Pager
 * setup is posted to the handler as pendingSetupTask. onDestroyView removes that task and the
 * EventBus registration made in onViewCreated. A RefreshRankEvent only hides the loading view.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.TopicThemeListBean;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.RefreshRankEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllTopicFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    FixBugViewpager mViewPager;

    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;

    @BindView(R.id.title_text)
    CommonTextView mTitle;

    /**
     * Holds titles for themes with positive ids, in theme order, so index i lines up with
     * tabFragments index i.
     */
    private List<String> tabTitles = new ArrayList<>();

    private List<Fragment> tabFragments = new ArrayList<>();


    /**
     * Unfiltered copy of the themes, which may include null entries or ids of 0 or less.
     * setupViewPager applies the same filter as the titles.
     */
    List<TopicThemeListBean.DataBean> themeList = new ArrayList<>();

    private TopicPagerAdapter pagerAdapter;

    /**
     * Page selected once the pager is built. The network path resets it to 0.
     */
    private int initialPage;
    /**
     * Kept so onDestroyView can cancel a setup that has not run yet.
     */
    private Runnable pendingSetupTask;

    /**
     * A null list leaves both lists empty, so onViewCreated fetches themes. A name longer than 12
     * characters keeps its first 12; for example, a 15-character name loses its last 3.
     */
    @SuppressLint("ValidFragment")
    public AllTopicFragment(List<TopicThemeListBean.DataBean> themeList, int initialPage) {
        if (themeList != null) {
            for (TopicThemeListBean.DataBean dataBean : themeList) {
                if (dataBean != null && dataBean.getId() > 0) {
                    if (dataBean.getName().length() > 12) {
                        tabTitles.add(dataBean.getName().substring(0, 12));
                    } else {
                        tabTitles.add(dataBean.getName());
                    }
                }
            }
            this.themeList.addAll(themeList);
        }
        this.initialPage = initialPage;
    }

    @SuppressLint("ValidFragment")
    public AllTopicFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_all_topic_layout, container, false);
        return contentView;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("社区搜索主题");
        pageParam.setPageUrl("/topic/search/theme");
        pageParam.setPageDetailType("topic_search_theme");
        pageParam.setPageType("COMMUNITY");
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (handler != null && pendingSetupTask != null) {
            handler.removeCallbacks(pendingSetupTask);
        }
    }

    /**
     * Sizes the status bar spacer to the real status bar height and gives it a solid color on API
     * 21 and below. Retry refetches only while no themes are loaded, so it does nothing after a
     * successful load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        if (statusBarFix != null) {
            ViewGroup.LayoutParams lp = statusBarFix.getLayoutParams();
            lp.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(lp);
            if (android.os.Build.VERSION.SDK_INT <= 21) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        CommonUtil.boldText(mTitle);
        if (themeList.size() > 0) {
            setupViewPager();
        } else {
            loadThemeCategories();
        }
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeList.size() <= 0) {
                    loadThemeCategories();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshRankEvent event) {
        if (null != event) {
            hideLoadingDelayed(200);
        }
    }

    /**
     * Fetches up to 500 categories in one request. On failure it shows the network state, whose
     * retry listener calls this method again.
     */
    private void loadThemeCategories() {
        showLoadingDelayed(500);
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(500));
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/topic/theme/category",
                params, new ResultCallback<TopicThemeListBean>() {

                    @Override
                    public void onResponse(TopicThemeListBean response) {
                        if (response != null && response.getData() != null) {
                            hideLoadingNow();
                            showEmptyView(false);
                            // Titles are appended without clearing, using the same id filter as
                            // setupViewPager, so titles and fragments keep the same order.
                            for (TopicThemeListBean.DataBean dataBean : response.getData()) {
                                if (dataBean != null && dataBean.getId() > 0) {
                                    if (dataBean.getName().length() > 12) {
                                        tabTitles.add(dataBean.getName().substring(0, 12));
                                    } else {
                                        tabTitles.add(dataBean.getName());
                                    }
                                }
                            }
                            themeList.clear();
                            themeList.addAll(response.getData());
                            initialPage = 0;
                            setupViewPager();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        hideLoadingNow();
                        showNetworkState();
                    }
                });
    }

    /**
     * Runs on the handler after the current message, and the task checks that the fragment is
     * still added and the pager is bound. Each run rebuilds tabFragments from themeList. Any
     * exception during setup is swallowed.
     */
    private void setupViewPager() {
        pendingSetupTask = new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || isDetached() || mViewPager == null) {
                    return;
                }
                try {
                    tabFragments.clear();
                    for (TopicThemeListBean.DataBean data : themeList) {
                        if (data == null || data.getId() <= 0) {
                            continue;
                        }
                        Fragment f = new TopicListFragment(data.getId(), 0);
                        tabFragments.add(f);
                    }

                    pagerAdapter = new TopicPagerAdapter(getChildFragmentManager());
                    mViewPager.setAdapter(pagerAdapter);
                    mTabs.setViewPager(mViewPager);
                    // Keeps one page on each side of the current page alive.
                    mViewPager.setOffscreenPageLimit(1);
                    mViewPager.setCurrentItem(initialPage, true);
                } catch (Exception e) {
                }
            }
        };
        if (handler != null) {
            handler.post(pendingSetupTask);
        }
    }

    /**
     * Pages over tabFragments. When a position has no title, the tab shows "1".
     */
    class TopicPagerAdapter extends FragmentStatePagerAdapter {

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (tabTitles.size() > position) {
                return tabTitles.get(position);
            }
            return String.valueOf(1);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }
    }

}
