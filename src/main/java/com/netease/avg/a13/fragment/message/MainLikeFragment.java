package com.netease.avg.a13.fragment.message;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.MessageCountEvent;

import java.util.ArrayList;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class MainLikeFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.read_all)
    CommonTextView mReadAll;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.game_text)
    CommonTextView mLikeText;
    @BindView(R.id.game_text_line)
    View mLikeTextLine;
    @BindView(R.id.game_num_layout)
    View mLikeNumLayout;
    @BindView(R.id.game_num_text)
    CommonTextView mLikeNum;
    @BindView(R.id.topic_text)
    CommonTextView mFoucsText;
    @BindView(R.id.topic_text_line)
    View mFoucsTextLine;
    @BindView(R.id.topic_num_layout)
    View mFoucsNumLayout;
    @BindView(R.id.topic_num_text)
    CommonTextView mFoucsNum;

    private LikePagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    private int likeCount;
    private int focusCount;
    private int selectedTab;

    /**
     * The counts and starting tab arrive only through this constructor. A fragment rebuilt through
     * the no-arg constructor starts with 0, 0 and the likes tab.
     */
    @SuppressLint("ValidFragment")
    public MainLikeFragment(int likeCount, int focusCount, int selctedTab) {
        this.likeCount = likeCount;
        this.focusCount = focusCount;
        this.selectedTab = selctedTab;
    }

    @SuppressLint("ValidFragment")
    public MainLikeFragment() {
    }

    private LikeMessageFragment likeFragment;
    private FoucsMessageFragment focusFragment;

    /**
     * refreshPending is set once both tabs have been visited. The two read flags are only ever set
     * to true here, and their requests are held until onDestroyView.
     */
    private boolean refreshPending;
    private boolean likeReadPending;
    private boolean focusReadPending;

    /**
     * Read-all is full strength only while the sum of both counts is positive. For example, 0
     * likes and 3 followers gives 1.0, and 0 and 0 gives 0.5.
     */
    private void updateReadAllAlpha() {
        if (focusCount + likeCount > 0) {
            mReadAll.setAlpha(1.0f);
        } else {
            mReadAll.setAlpha(0.5f);
        }
    }

    /**
     * Both headers are reset first so exactly one stays highlighted. Type 0 shows page 0; any
     * other value shows page 1.
     */
    private void selectTab(int type) {
        mLikeTextLine.setVisibility(View.INVISIBLE);
        mFoucsTextLine.setVisibility(View.INVISIBLE);
        mLikeText.setTextColor(getResources().getColor(R.color.color_99));
        mFoucsText.setTextColor(getResources().getColor(R.color.color_99));
        CommonUtil.unboldText(mLikeText);
        CommonUtil.unboldText(mFoucsText);
        if (type == 0) {
            mLikeTextLine.setVisibility(View.VISIBLE);
            mLikeText.setTextColor(getResources().getColor(R.color.color_33));
            CommonUtil.boldText(mLikeText);
            mViewPager.setCurrentItem(0, true);
        } else {
            mFoucsTextLine.setVisibility(View.VISIBLE);
            mFoucsText.setTextColor(getResources().getColor(R.color.color_33));
            CommonUtil.boldText(mFoucsText);
            mViewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my_message__received_like));
        pageParam.setPageUrl("/me/message/like");
        pageParam.setPageDetailType("me_message_like");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.game_layout, R.id.ic_back, R.id.read_all, R.id.topic_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.topic_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                } else {
                    EventBus.getDefault().post(new MessageCountEvent(4));
                    markFocusRead();

                    // selectedTab keeps the tab the screen opened with, because selectTab never
                    // changes it. If the screen opened on likes, or both tabs were already seen,
                    // moving to follows means both tabs have been visited: mark likes read too,
                    // clear its badge, and dim read-all when nothing is left.
                    if ((selectedTab == 0) || refreshPending) {
                        refreshPending = true;
                        markLikeRead();
                        EventBus.getDefault().post(new MessageCountEvent(4));

                        // 点赞收到为0，且消除点赞收到的红点
                        CommonUtil.buildMessageNum(getActivity(), mLikeNumLayout, mLikeNum, 0);
                        likeCount = 0;
                        updateReadAllAlpha();
                    }
                    selectTab(1);
                }
                break;
            case R.id.game_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                } else {
                    markLikeRead();
                    EventBus.getDefault().post(new MessageCountEvent(1));
                    // This mirrors the follows case. If the screen opened on follows, or both tabs
                    // were already seen, opening likes also clears the follower count and badge.
                    if ((selectedTab == 1) || refreshPending) {
                        refreshPending = true;
                        EventBus.getDefault().post(new MessageCountEvent(1));

                        // 关注收到为0，且消除关注收到的红点
                        CommonUtil.buildMessageNum(getActivity(), mFoucsNumLayout, mFoucsNum, 0);
                        focusCount = 0;
                        updateReadAllAlpha();
                    }
                    selectTab(0);
                }
                break;
            case R.id.read_all:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                // Alpha also serves as the enabled flag. Below 1.0 means both counts are already
                // zero, so the click does nothing.
                if (mReadAll.getAlpha() < 1.0f) {
                    return;
                }
                // Both counts are zeroed before updateReadAllAlpha, so the button dims to 0.5 at
                // the end.
                likeCount = 0;
                focusCount = 0;
                markLikeRead();
                EventBus.getDefault().post(new MessageCountEvent(1));
                CommonUtil.buildMessageNum(getActivity(), mLikeNumLayout, mLikeNum, 0);
                markFocusRead();
                EventBus.getDefault().post(new MessageCountEvent(4));
                CommonUtil.buildMessageNum(getActivity(), mFoucsNumLayout, mFoucsNum, 0);
                updateReadAllAlpha();
                break;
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
        // The mark-read PUTs are sent only when the view is torn down, at most one per opened tab.
        // A failure is ignored, so the counts stay unread on the server.
        if (likeReadPending) {
            OkHttpManager.getInstance().putAsyn("http://portal.example/avg-portal-api/message/like/read", "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    if (response != null) {
                        EventBus.getDefault().post(new MessageCountEvent(4));
                    }
                }

                @Override
                public void onFailure(String errorStr) {

                }
            });
        }
        if (focusReadPending) {
            OkHttpManager.getInstance().putAsyn("http://portal.example/avg-portal-api/message/focus/read", "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    if (response != null) {
                        EventBus.getDefault().post(new MessageCountEvent(4));
                    }
                }

                @Override
                public void onFailure(String errorStr) {

                }
            });
        }
        // When offline, the closing count events are skipped, but the PUTs above are still
        // attempted. Both events are sent if both tabs were visited; otherwise only the one for
        // the opening tab is sent.
        if (NetWorkUtils.getNetWorkType(getContext()) != NetWorkUtils.NetWorkType.NONE) {
            if (refreshPending) {
                EventBus.getDefault().post(new MessageCountEvent(1));
                EventBus.getDefault().post(new MessageCountEvent(4));
            } else if (selectedTab == 0) {
                EventBus.getDefault().post(new MessageCountEvent(1));
            } else {
                EventBus.getDefault().post(new MessageCountEvent(4));
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // statusBarFix is collapsed to zero height when the base layout provides it.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }
        // onViewCreated can run again for the same instance. Clearing keeps the list at exactly
        // two pages instead of appending another pair.
        fragments.clear();

        likeFragment = new LikeMessageFragment();
        likeFragment.setSecondaryPageParam(this.pageParam);

        focusFragment = new FoucsMessageFragment();
        focusFragment.setSecondaryPageParam(this.pageParam);

        fragments.add(likeFragment);
        fragments.add(focusFragment);

        pagerAdapter = new LikePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The adapter must be set first, because ViewPager ignores setCurrentItem while it has no
        // adapter or no pages.
        selectTab(selectedTab);

        CommonUtil.boldText(mTitle);
        mTitle.setText(getString(R.string.likes__followers));
        mLikeText.setText(getString(R.string.received_likes));
        mFoucsText.setText(getString(R.string.new_follower));
        mReadAll.setVisibility(View.GONE);
        CommonUtil.buildMessageNum(getActivity(), mLikeNumLayout, mLikeNum, likeCount);
        CommonUtil.buildMessageNum(getActivity(), mFoucsNumLayout, mFoucsNum, focusCount);
        // The tab shown on entry counts as opened, so its read request is sent in onDestroyView.
        if (selectedTab == 0) {
            markLikeRead();
        } else {
            markFocusRead();
        }
        updateReadAllAlpha();
    }

    private void markLikeRead() {
        likeReadPending = true;
    }

    private void markFocusRead() {
        focusReadPending = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.likes_fragment_main_layout, container, false);
    }

    /**
     * This is an inner class so its pages always come from the outer fragments list.
     */
    class LikePagerAdapter extends FragmentPagerAdapter {

        public LikePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String result = position == 0 ?
                    getResources().getString(R.string.trending) : getResources().getString(R.string.latest_1);
            return result;
        }

        @Override
        public int getCount() {
            // The count equals the list size, and an empty list gives 0 pages. getItem indexes
            // that list, so every position must be below its size.
            int size = fragments.size() > 0 ? fragments.size() : 0;
            return size;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
