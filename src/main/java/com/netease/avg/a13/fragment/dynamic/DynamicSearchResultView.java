/*
 * Builds a five-page search result panel: a ViewPager of result views with a tab indicator. The
 * tab order depends on searchType: 0 puts topic second and games last, and any other value puts
 * games second and user last. search() passes one keyword to every page. Selecting any page but
 * the first refreshes that page. Each page reports back through SearchResultListener to rewrite
 * its tab title; every such update schedules tabRefresher, which moves the pager to page 0 and
 * back while resettingTabs blocks those refreshes.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;


import java.util.ArrayList;
import java.util.List;

public class DynamicSearchResultView extends LinearLayout implements SearchResultListener {
    private Fragment host;
    private List<View> pageViews = new ArrayList<>();
    private ViewPager viewPager;
    private A13SimpleViewpagerIndicator tabIndicator;
    /**
     * ARGB colors for the selected and unselected tab text, passed to the indicator in the
     * constructor.
     */
    private static int textColorSelected = 0xff333333;
    private static int textColorNormal = 0xff999999;
    /**
     * The constructor always replaces this with a five-entry array whose order matches pageViews.
     */
    private String[] tabTitles = {getContext().getString(R.string.general), getContext().getString(R.string.user),
            getContext().getString(R.string.games), getContext().getString(R.string.topic)};

    private int searchType;
    /**
     * Index of the selected page, written by onPageSelected and read by tabRefresher to return to
     * it.
     */
    private int currentPage = 0;
    /**
     * Wall-clock milliseconds of the latest search() call.
     */
    public long lastSearchTime;
    private ResultMainView mainView;
    private ResultProductView productView;
    private ResultUserView userView;
    private ResultTopicThemeView topicView;
    private ResultCollectionView collectionView;

    private ResultPagerAdapter pagerAdapter;

    // 标题闪动
    private Handler handler;
    /**
     * Posted on handler 100 ms after a title update; removing it before each repost turns a burst
     * of updates into one refresh.
     */
    private Runnable tabRefresher;
    /**
     * True only while tabRefresher is moving the pager, so onPageSelected skips page refreshes
     * during that move.
     */
    private boolean resettingTabs = false;

    /**
     * Inflates the layout into this view and creates all five result pages with this view as their
     * listener; only the main page also receives the host fragment.
     */
    public DynamicSearchResultView(Context context, Fragment host, int searchType) {
        super(context);
        this.host = host;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dynamic_search_result_layout, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabIndicator = (A13SimpleViewpagerIndicator) findViewById(R.id.tabs);

        this.searchType = searchType;
        mainView = new ResultMainView(getContext(), host, this, searchType);
        userView = new ResultUserView(getContext(), this, searchType);
        productView = new ResultProductView(getContext(), this, searchType);
        topicView = new ResultTopicThemeView(getContext(), this, searchType);
        collectionView = new ResultCollectionView(getContext(), this, searchType);

        // The order of titles and the order of pageViews must agree, because the adapter takes
        // page i's title from tabTitles[i]; the update methods and onPageSelected hard-code the
        // same indices.
        if (searchType == 0) {
            tabTitles = new String[]{getContext().getString(R.string.general),
                    getContext().getString(R.string.topic), getContext().getString(R.string.collection),
                    getContext().getString(R.string.user), getContext().getString(R.string.games)};
            pageViews.add(mainView);
            pageViews.add(topicView);
            pageViews.add(collectionView);
            pageViews.add(userView);
            pageViews.add(productView);
        } else {
            tabTitles = new String[]{getContext().getString(R.string.general),
                    getContext().getString(R.string.games), getContext().getString(R.string.topic),
                    getContext().getString(R.string.collection), getContext().getString(R.string.user)};
            pageViews.add(mainView);
            pageViews.add(productView);
            pageViews.add(topicView);
            pageViews.add(collectionView);
            pageViews.add(userView);
        }

        pagerAdapter = new ResultPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every page within range of any selected page, so all
        // five stay attached while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        tabIndicator.setTextSize(10);
        tabIndicator.setTextColor(textColorSelected, textColorNormal);
        tabIndicator.setViewPager(viewPager);

        // Tab标题闪动重新设置
        handler = new Handler();
        tabRefresher = new Runnable() {
            @Override
            public void run() {
                if (tabIndicator == null) {
                    return;
                }
                if (tabTitles == null) {
                    return;
                }

                if (viewPager != null) {
                    // 重新设置TabTitle并刷新
                    int currentPage = DynamicSearchResultView.this.currentPage;
                    resettingTabs = true;
                    // The finally block clears resettingTabs even if a setCurrentItem call throws,
                    // so later tab selections still refresh their pages.
                    try {
                        // If the current page is already 0, neither call changes the page.
                        viewPager.setCurrentItem(0);
                        viewPager.setCurrentItem(currentPage);
                    } finally {
                        resettingTabs = false;
                    }
                }
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Set before the resettingTabs check, so currentPage follows every selection,
                // including the moves made by tabRefresher.
                currentPage = position;
                if (resettingTabs) {
                    return;
                }
                // Position 0 is the main page and is not refreshed on selection; for example, with
                // searchType 0, selecting position 2 refreshes the collection page.
                if (searchType == 0) {
                    switch (position) {
                        case 1:
                            topicView.refresh();
                            break;
                        case 2:
                            collectionView.refresh();
                            break;
                        case 3:
                            userView.refresh();
                            break;
                        case 4:
                            productView.refresh();
                            break;
                    }
                } else {
                    switch (position) {
                        case 1:
                            productView.refresh();
                            break;
                        case 2:
                            topicView.refresh();
                            break;
                        case 3:
                            collectionView.refresh();
                            break;
                        case 4:
                            userView.refresh();
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Serves the fixed pageViews list; each page's key object is its own view, so isViewFromObject
     * is an identity test.
     */
    class ResultPagerAdapter extends PagerAdapter {
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title for a position beyond the title array instead of throwing.
            if (tabTitles.length > position) {
                return tabTitles[position];
            }
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 重置话题Tab标题并刷新
     */
    @Override
    public void updateTopicTitle(int count) {
        // Puts the plain topic title back into the topic slot (index 1 for searchType 0, otherwise
        // 2). If three updates arrive within 100 ms, only one refresh runs, 100 ms after the last
        // of them.
        String themeTitle = getContext().getString(R.string.topic);
        if (tabTitles == null) {
            return;
        }
        if (handler == null) {
            return;
        }
        if (tabRefresher == null) {
            return;
        }

        if (searchType == 0) {
            tabTitles[1] = themeTitle;
        } else {
            tabTitles[2] = themeTitle;
        }
        handler.removeCallbacks(tabRefresher);
        handler.postDelayed(tabRefresher, 100);
    }

    /**
     * 重置用户Tab标题并刷新
     */
    @Override
    public void updateUserTitle(int count) {
        // Writes the plain user title to index 3 for searchType 0 or index 4 otherwise, then
        // reschedules the single delayed refresh.
        String userTitle = getContext().getString(R.string.user);
        if (tabTitles == null) {
            return;
        }
        if (handler == null) {
            return;
        }
        if (tabRefresher == null) {
            return;
        }

        if (searchType == 0) {
            tabTitles[3] = userTitle;
        } else {
            tabTitles[4] = userTitle;
        }
        handler.removeCallbacks(tabRefresher);
        handler.postDelayed(tabRefresher, 100);
    }

    /**
     * 重置游戏Tab标题并刷新
     */
    @Override
    public void updateGamesTitle(int count) {
        // Writes the plain games title to index 4 for searchType 0 or index 1 otherwise, then
        // reschedules the refresh.
        String gamesTitle = getContext().getString(R.string.games);
        if (tabTitles == null) {
            return;
        }
        if (handler == null) {
            return;
        }
        if (tabRefresher == null) {
            return;
        }

        if (searchType == 0) {
            tabTitles[4] = gamesTitle;
        } else {
            tabTitles[1] = gamesTitle;
        }
        handler.removeCallbacks(tabRefresher);
        handler.postDelayed(tabRefresher, 100);
    }

    /**
     * 重置合集Tab标题并刷新
     */
    @Override
    public void updateCollectionTitle(int count) {
        // Writes the plain collection title to index 2 for searchType 0 or index 3 otherwise, then
        // reschedules the refresh.
        String collectionTitle = getContext().getString(R.string.collection);
        if (tabTitles == null) {
            return;
        }
        if (handler == null) {
            return;
        }
        if (tabRefresher == null) {
            return;
        }

        if (searchType == 0) {
            tabTitles[2] = collectionTitle;
        } else {
            tabTitles[3] = collectionTitle;
        }
        handler.removeCallbacks(tabRefresher);
        handler.postDelayed(tabRefresher, 100);
    }

    /**
     * 主Tab换回原来的标题
     */
    @Override
    public void resetGeneralTitle(int count) {
        if (tabTitles == null) {
            return;
        }
        if (handler == null) {
            return;
        }
        if (tabRefresher == null) {
            return;
        }

        // The general tab is index 0 in both orders, so no branch on searchType is needed.
        tabTitles[0] = getContext().getString(R.string.general);
        handler.removeCallbacks(tabRefresher);
        handler.postDelayed(tabRefresher, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending refresh so it does not run against a view that has left the window.
        if (handler != null && tabRefresher != null) {
            handler.removeCallbacks(tabRefresher);
        }
    }

    public void search(String keyWord) {
        lastSearchTime = System.currentTimeMillis();
        // Only the main page is told to search; the other pages get the keyword and are refreshed
        // when their tab is selected through onPageSelected.
        mainView.search(keyWord);
        productView.setKeyword(keyWord);
        userView.setKeyword(keyWord);
        topicView.resetWithKeyword(keyWord);
        collectionView.setKeyword(keyWord);
    }

    @Override
    public void selectTab(int index) {
        try {
            // Jumps without animation and still triggers onPageSelected, so a non-zero index
            // refreshes its page; any exception is ignored.
            viewPager.setCurrentItem(index, false);
        } catch (Exception e) {
        }
    }
}
