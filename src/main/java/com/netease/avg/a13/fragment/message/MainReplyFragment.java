package com.netease.avg.a13.fragment.message;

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

import org.greenrobot.eventbus.EventBus;

public class MainReplyFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.read_all)
    CommonTextView mReadAll;
    @BindView(R.id.game_text)
    CommonTextView mGameText;
    @BindView(R.id.game_text_line)
    View           mGameTextLine;
    @BindView(R.id.game_num_layout)
    View           mGameNumLayout;
    @BindView(R.id.game_num_text)
    CommonTextView mGameNum;
    @BindView(R.id.topic_text)
    CommonTextView mTopicText;
    @BindView(R.id.topic_text_line)
    View           mTopicTextLine;
    @BindView(R.id.topic_num_layout)
    View           mTopicNumLayout;
    @BindView(R.id.topic_num_text)
    CommonTextView mTopicNum;
    @BindView(R.id.at_text)
    CommonTextView mAtText;
    @BindView(R.id.at_text_line)
    View           mAtTextLine;
    @BindView(R.id.at_num_layout)
    View           mAtNumLayout;
    @BindView(R.id.at_num_text)
    CommonTextView mAtNum;
    private ReplyPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private TopicReplyMessageFragment topicReplyFragment;
    private GameReplyMessageFragment  gameReplyFragment;
    private boolean topicReadPending;
    private boolean gameReadPending;
    private boolean atReadPending;
    private AtMessageFragment atMessageFragment;
    private int gameNum;
    private int topicNum;
    private int atNum;
    private int initialTab;

    @SuppressLint("ValidFragment")
    public MainReplyFragment() {
    }

    @SuppressLint("ValidFragment")
    public MainReplyFragment(int gameNum, int topicNum, int atNum, int initialTab) {
        this.gameNum = gameNum;
        this.topicNum = topicNum;
        this.atNum = atNum;
        this.initialTab = initialTab;
    }

    private void refreshReadAllAlpha() {
        if (topicNum + gameNum + atNum > 0) {
            mReadAll.setAlpha(1);
        } else {
            mReadAll.setAlpha(0.5f);
        }
    }

    private void selectTab(int position) {
        mGameTextLine.setVisibility(View.INVISIBLE);
        mTopicTextLine.setVisibility(View.INVISIBLE);
        mAtTextLine.setVisibility(View.INVISIBLE);
        mGameText.setTextColor(getResources().getColor(R.color.color_99));
        mTopicText.setTextColor(getResources().getColor(R.color.color_99));
        mAtText.setTextColor(getResources().getColor(R.color.color_99));
        CommonUtil.unboldText(mGameText);
        CommonUtil.unboldText(mTopicText);
        CommonUtil.unboldText(mAtText);
        if (position == 0) {
            mGameTextLine.setVisibility(View.VISIBLE);
            mGameText.setTextColor(getResources().getColor(R.color.color_33));
            CommonUtil.boldText(mGameText);
            gameReplyFragment.scrollToTop();
            mViewPager.setCurrentItem(0,true);
        } else if (position == 1) {
            mTopicTextLine.setVisibility(View.VISIBLE);
            mTopicText.setTextColor(getResources().getColor(R.color.color_33));
            CommonUtil.boldText(mTopicText);
            topicReplyFragment.scrollToTop();
            mViewPager.setCurrentItem(1,true);
        } else {
            mAtTextLine.setVisibility(View.VISIBLE);
            mAtText.setTextColor(getResources().getColor(R.color.color_33));
            CommonUtil.boldText(mAtText);
            atMessageFragment.scrollToTop();
            mViewPager.setCurrentItem(2,true);
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my_message__received_repl));
        pageParam.setPageUrl("/m/me/message/reply");
        pageParam.setPageDetailType("me_message_reply");
        pageParam.setPageType("WEBSITE");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.replys_message_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Collapse the status bar spacer
        if(statusBarFix != null) {
            final ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }
        fragments.clear();
        Fragment page = findPage(0);
        gameReplyFragment = page instanceof GameReplyMessageFragment ? (GameReplyMessageFragment) page : new GameReplyMessageFragment();
        gameReplyFragment.setSecondaryPageParam(secondaryPageParam);
        page = findPage(1);
        topicReplyFragment = page instanceof TopicReplyMessageFragment ? (TopicReplyMessageFragment) page : new TopicReplyMessageFragment();
        topicReplyFragment.setSecondaryPageParam(secondaryPageParam);
        page = findPage(2);
        atMessageFragment = page instanceof AtMessageFragment ? (AtMessageFragment) page : new AtMessageFragment();
        atMessageFragment.setSecondaryPageParam(secondaryPageParam);
        fragments.add(gameReplyFragment);
        fragments.add(topicReplyFragment);
        fragments.add(atMessageFragment);
        pagerAdapter = new ReplyPagerAdapter(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        selectTab(initialTab);
        CommonUtil.buildMessageNum(getActivity(), mGameNumLayout, mGameNum, gameNum);
        CommonUtil.buildMessageNum(getActivity(), mTopicNumLayout, mTopicNum, topicNum);
        CommonUtil.buildMessageNum(getActivity(), mAtNumLayout, mAtNum, atNum);
        if (initialTab == 0) {
            markGameReadPending();
        } else if (initialTab == 1) {
            markTopicReadPending();
        } else {
            markAtReadPending();
        }
        refreshReadAllAlpha();
    }

    @OnClick({R.id.ic_back, R.id.read_all, R.id.game_layout, R.id.topic_layout, R.id.at_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.read_all:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                if (mReadAll.getAlpha() < 1) {
                    return;
                }
                gameNum = 0;
                topicNum = 0;
                atNum = 0;
                markGameReadPending();
                EventBus.getDefault().post(new MessageCountEvent(2));
                CommonUtil.buildMessageNum(getActivity(), mGameNumLayout, mGameNum, gameNum);
                markTopicReadPending();
                EventBus.getDefault().post(new MessageCountEvent(3));
                CommonUtil.buildMessageNum(getActivity(), mTopicNumLayout, mTopicNum, topicNum);
                markAtReadPending();
                EventBus.getDefault().post(new MessageCountEvent(3));
                CommonUtil.buildMessageNum(getActivity(), mAtNumLayout, mAtNum, atNum);
                refreshReadAllAlpha();
                break;
            case R.id.game_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                markGameReadPending();
                selectTab(0);
                break;
            case R.id.topic_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                markTopicReadPending();
                selectTab(1);
                break;
            case R.id.at_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                markAtReadPending();
                selectTab(2);
                break;
        }
    }

    private Fragment findPage(int position) {
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    private void markTopicReadPending() {
        topicReadPending = true;
    }

    private void markGameReadPending() {
        gameReadPending = true;
    }

    private void markAtReadPending() {
        atReadPending = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Report the viewed categories as read once the page is left
        if (topicReadPending) {
            OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/message/reply/topic/read", "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    if (response != null) {
                        EventBus.getDefault().post(new MessageCountEvent(3));
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }
        if (gameReadPending) {
            OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/message/reply/game/read", "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    if (response != null) {
                        EventBus.getDefault().post(new MessageCountEvent(2));
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }
        if (atReadPending) {
            OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/message/at/read", "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    if (response != null) {
                        EventBus.getDefault().post(new MessageCountEvent(2));
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }
    }

    class ReplyPagerAdapter extends FragmentPagerAdapter {
        public ReplyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getResources().getString(R.string.trending) : getResources().getString(R.string.latest_1);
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
}
