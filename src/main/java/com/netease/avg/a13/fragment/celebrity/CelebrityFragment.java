/*
 * Shows a hall-of-fame screen with three pages (popular, UR and SSR), each a CelebrityCardFragment
 * in a ViewPager under a collapsing header. onViewCreated builds the pages and listeners and calls
 * loadData. The network callback stores the response and posts contentUpdater, so updateContent
 * runs through the handler. updateContent drops or restores the popular page, sets popularStatus
 * and hands each page its list. selectTab and click both rely on popularStatus to translate
 * between pager positions and the fixed tab numbering. A CardDataEvent on the event bus, or a tap
 * on the retry view, starts another load.
 */
package com.netease.avg.a13.fragment.celebrity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.CelebrityDataBean;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.NewFixBugViewpager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.CardDataEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CelebrityFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    NewFixBugViewpager mViewPager;
    @BindView(R.id.tab_layout)
    View mTabLayout;
    @BindView(R.id.ur)
    CommonTextView mUr;
    @BindView(R.id.ssr)
    CommonTextView mSsr;
    @BindView(R.id.popular)
    CommonTextView mPopular;
    @BindView(R.id.header_layout_bg)
    View mHeaderView;
    @BindView(R.id.header_layout)
    View mHeaderViewLayout;
    @BindView(R.id.status_bar_fix)
    View mStatusBarFix;
    @BindView(R.id.title_text)
    CommonTextView mTitleText;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.header_bg)
    ImageView mHeaderBg;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager mScrollableLayout;

    /**
     * Pager pages in display order. It holds popular, UR and SSR until updateContent removes the
     * popular page, so its size is 3 or 2, and adapter positions index straight into it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private CelebrityPagerAdapter pagerAdapter;
    private CelebrityCardFragment urFragment;
    private CelebrityCardFragment ssrFragment;
    private CelebrityCardFragment popularFragment;
    private CelebrityDataBean.DataBean celebrityData;
    /**
     * -1 before any data has been applied, 1 when the popular page is present, 0 when it was
     * removed. selectTab and click use it to map between pager positions and tab numbers.
     */
    private int popularStatus = -1;
    /**
     * Posted to handler from the network callback so that updateContent runs through the handler
     * rather than inside the callback.
     */
    private Runnable contentUpdater;
    /**
     * Scroll offset in pixels at which the header switches to its collapsed look; it is computed
     * once in onViewCreated.
     */
    private int scrollThreshold;

    @SuppressLint("ValidFragment")
    public CelebrityFragment() {

    }

    /**
     * Highlights the tab for pager position index, then moves the header scroll container and the
     * pager to that page. All three tabs are first reset to blue, regular weight and a transparent
     * background; then one is painted white and bold on the tab background. Tab numbers are fixed
     * (0 popular, 1 UR, 2 SSR), while positions shift when the popular page is absent. For
     * example, with popularStatus 0, index 0 gives tabIndex 1 and highlights UR, which matches
     * fragments.get(0), urFragment.
     */
    private void selectTab(int index) {
        if (!isAdded()) {
            return;
        }
        // Bound views are set to null when the bindings are cleared, so a call that arrives after
        // that stops here.
        if (mUr == null) {
            return;
        }
        mUr.setTextColor(Color.parseColor("#2585FF"));
        mSsr.setTextColor(Color.parseColor("#2585FF"));
        mPopular.setTextColor(Color.parseColor("#2585FF"));

        CommonUtil.unboldText(mUr);
        CommonUtil.unboldText(mSsr);
        CommonUtil.unboldText(mPopular);
        CommonUtil.setGradientBackground(mUr, getActivity(), 14.0F, "#00000000");
        CommonUtil.setGradientBackground(mSsr, getActivity(), 14.0F, "#00000000");
        CommonUtil.setGradientBackground(mPopular, getActivity(), 14.0F, "#00000000");
        // Without the popular page, page indices are one behind the tab numbering
        int tabIndex = index;
        if (popularStatus == 0) {
            tabIndex = index + 1;
        }
        if (tabIndex == 1) {
            mUr.setBackgroundResource(R.drawable.celebrity_tab_bg_1);
            mUr.setTextColor(Color.parseColor("#ffffff"));
            CommonUtil.boldText(mUr);
        } else if (tabIndex == 2) {
            mSsr.setBackgroundResource(R.drawable.celebrity_tab_bg_1);
            mSsr.setTextColor(Color.parseColor("#ffffff"));
            CommonUtil.boldText(mSsr);
        } else {
            mPopular.setBackgroundResource(R.drawable.celebrity_tab_bg_1);
            mPopular.setTextColor(Color.parseColor("#ffffff"));
            CommonUtil.boldText(mPopular);
        }
        // The header layout is pointed at the same fragment the pager is about to show, so both
        // follow one page.
        mScrollableLayout.setCurrentScrollableContainer(fragments.get(index));
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.hall_of_fame));
        pageParam.setPageUrl("/character/famous");
        pageParam.setPageDetailType("character_famous");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * popular always maps to position 0. UR and SSR map to positions 1 and 2 when the popular page
     * exists, and to 0 and 1 when it does not.
     */
    @OnClick({R.id.ic_back, R.id.popular, R.id.ssr, R.id.ur})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.popular:
                selectTab(0);
                break;
            case R.id.ssr:
                if (popularStatus == 1) {
                    selectTab(2);
                } else {
                    selectTab(1);
                }
                break;
            case R.id.ur:
                if (popularStatus == 1) {
                    selectTab(1);
                } else {
                    selectTab(0);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onViewCreated, so events stop reaching this fragment once its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoadingDelayed(500);

        EventBus.getDefault().register(this);
        pagerAdapter = new CelebrityPagerAdapter(getChildFragmentManager());
        // The popular page is built with 1 and the UR and SSR pages with 0. All three are added
        // with popular at position 0, and updateContent may take it out later.
        urFragment = new CelebrityCardFragment(0);
        ssrFragment = new CelebrityCardFragment(0);
        popularFragment = new CelebrityCardFragment(1);
        fragments.clear();
        fragments.add(popularFragment);
        fragments.add(urFragment);
        fragments.add(ssrFragment);
        urFragment.setSecondaryPageParam(pageParam);
        ssrFragment.setSecondaryPageParam(pageParam);
        popularFragment.setSecondaryPageParam(pageParam);

        mViewPager.setAdapter(pagerAdapter);
        // A limit of 2 on each side keeps all three pages alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(2);
        loadData();

        // The retry view repeats the same request.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        contentUpdater = new Runnable() {
            @Override
            public void run() {
                updateContent();
            }
        };
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The status bar filler is sized to the status bar height. Like the collapsed header
        // background and the title, it starts fully transparent.
        mStatusBarFix.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(getActivity())));
        mStatusBarFix.setAlpha(0);
        mHeaderView.setAlpha(0);
        mTitleText.setAlpha(0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeaderViewLayout.getLayoutParams();
        // Pushes the header layout down below the status bar.
        if (layoutParams != null) {
            layoutParams.topMargin = CommonUtil.getStatusBarHeight(getActivity());
            mHeaderViewLayout.setLayoutParams(layoutParams);
        }
        // 0.618 of A13LogManager.mWidth minus the status bar, the action bar and 51sp. For
        // example, with 1080, 72, 144 and 153 px: (int)667.44 = 667, and 667 − 72 − 144 − 153 =
        // 298. The top offset on the next line is the sum of the same three heights, 369 in that
        // example.
        scrollThreshold = (int) (0.618f * A13LogManager.mWidth) - CommonUtil.getStatusBarHeight(getActivity()) - CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height) - CommonUtil.sp2px(getActivity(), 51.0F);
        mScrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.sp2px(getActivity(), 51.0F) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height));
        mScrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                try {
                    if (mHeaderView == null||mStatusBarFix==null||mTitleText==null) {
                        return;
                    }
                    // The current alpha is checked first, so the views are only touched when the
                    // scroll crosses the threshold, not on every scroll event.
                    if (currentY >= scrollThreshold) {
                        if (mHeaderView.getAlpha() != 1.0f) {
                            mHeaderView.setAlpha(1f);
                            mStatusBarFix.setAlpha(1f);
                            mTitleText.setAlpha(1f);
                            mHeaderBg.setAlpha(0f);
                            mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                        }
                    } else {
                        if (mHeaderView.getAlpha() != 0f) {
                            mHeaderView.setAlpha(0f);
                            mStatusBarFix.setAlpha(0f);
                            mTitleText.setAlpha(0f);
                            mHeaderBg.setAlpha(1f);
                            mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                        }
                    }
                }catch(Exception e){}
            }
        });
    }

    /**
     * Reads straight from the fragments list. Inserting or removing a page there and then calling
     * notifyDataSetChanged changes what the pager shows.
     */
    class CelebrityPagerAdapter extends FragmentPagerAdapter {

        public CelebrityPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "1";
        }

        /**
         * FragmentPagerAdapter finds an existing page fragment by this id. Keying it on the
         * fragment instead of the position lets UR and SSR keep their fragments when the popular
         * page is removed and their positions shift.
         */
        @Override
        public long getItemId(int position) {
            return fragments.get(position).hashCode();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * POSITION_NONE makes the pager recheck every page on notifyDataSetChanged. This is needed
         * because positions shift when the popular page is inserted or removed.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Requests the hall-of-fame data with an empty parameter map. A response without data shows
     * the network state but still posts contentUpdater, which then returns early unless data from
     * an earlier load is still stored. A failure only shows the network state.
     */
    private void loadData() {
        HashMap<String, String> maps = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/game-role/hof", maps,
                new ResultCallback<CelebrityDataBean>() {
                    @Override
                    public void onResponse(CelebrityDataBean response) {
                        if (response != null && response.getData() != null) {
                            celebrityData = response.getData();
                        } else {
                            showNetworkState();
                        }
                        if (handler != null&&contentUpdater!=null) {
                            handler.post(contentUpdater);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        showNetworkState();
                    }
                });
    }

    /**
     * Applies celebrityData to the pager and the tabs, returning early with no data or when the
     * fragment is not attached. A non-empty popular list sets popularStatus to 1, shows the
     * popular tab and puts popularFragment back at position 0 if only two pages remain. Otherwise
     * popularFragment is removed, popularStatus becomes 0 and the tab is hidden. popularStatus is
     * set before selectTab so the current position maps to the right tab. Then the loading and
     * empty views are hidden and each page gets its list.
     */
    private void updateContent() {
        if (celebrityData == null) {
            return;
        }
        if (!isAdded() || isDetached() || urFragment == null || pagerAdapter == null) {
            return;
        }
        // Runs only on the first update that gets this far.
        if (popularStatus == -1) {
            mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
        }
        if (celebrityData.getPopular() != null && celebrityData.getPopular().size() > 0) {
            popularStatus = 1;
            mPopular.setVisibility(View.VISIBLE);
            if (fragments.size() == 2) {
                fragments.add(0, popularFragment);
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            fragments.remove(popularFragment);
            pagerAdapter.notifyDataSetChanged();
            popularStatus = 0;
            mPopular.setVisibility(View.GONE);
            if (fragments.size() == 3) {
                fragments.remove(popularFragment);
                pagerAdapter.notifyDataSetChanged();
            }
        }
        // Re-highlights whatever position the pager now shows, using the updated mapping.
        selectTab(mViewPager.getCurrentItem());
        hideLoadingNow();
        showEmptyView(false);
        popularFragment.setData(celebrityData.getPopular());
        urFragment.setData(celebrityData.getUr());
        ssrFragment.setData(celebrityData.getSsr());
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_celebrity_layout, container, false);
    }

    /**
     * Any non-null CardDataEvent reloads the whole screen; it is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardDataEvent cardDataEvent) {
        if (cardDataEvent != null) {
            loadData();
        }
    }

}
