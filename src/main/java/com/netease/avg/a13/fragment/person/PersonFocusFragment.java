/*
 * Hosts a two-tab pager of followed users and followed topics, either for the own page (mode 0) or
 * for another user's page. The constructor turns mode 2 into mode 0 with the topic tab
 * preselected. onViewCreated builds both child fragments with the same mode and user id, hands
 * them this page's pageParam, and serves them to the pager from the fragments list; the title also
 * depends on the mode. onResume writes the current and source page details into A13LogManager's
 * static fields.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.fragment.dynamic.FocusTopicFragment;
import com.netease.avg.a13.fragment.dynamic.FocusUserFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonFocusFragment extends BaseFragment {
    /**
     * Cleared and refilled in each onViewCreated so a recreated view does not duplicate tabs;
     * index 0 is the user tab and index 1 the topic tab, matching getPageTitle.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private FocusPagerAdapter pagerAdapter;

    /**
     * 0 means the own follow page, and any other stored value means another user's page; 2 is
     * never stored.
     */
    private int pageMode;

    /**
     * Read in onViewCreated to open the pager on the topic tab at index 1.
     */
    private boolean selectTopicTab;

    private int userId;

    @SuppressLint("ValidFragment")
    public PersonFocusFragment(int mode, int uid) {
        super();
        pageMode = mode;
        // Mode 2 is the own follow page opened on the topic tab
        if (pageMode == 2) {
            pageMode = 0;
            selectTopicTab = true;
        }
        userId = uid;
    }

    public void ensurePageParams() {
        super.ensurePageParams();
        // Any mode other than 0 uses the user branch; userId 42 gives "/user/42#follow".
        if (pageMode == 0) {
            pageParam.setPageName(getString(R.string.my_following));
            pageParam.setPageUrl("/me_follow");
            pageParam.setPageDetailType("me_follow");
            pageParam.setPageType("WEBSITE");
        } else {
            pageParam.setPageName(getString(R.string.user_homepage__follow));
            pageParam.setPageUrl("/user/"+userId+"#follow");
            pageParam.setPageDetailType("user_follow");
            pageParam.setPageType("WEBSITE");
        }
    }

    @SuppressLint("ValidFragment")
    public PersonFocusFragment() {
    }

    @OnClick(R.id.ic_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain viewpager, tabs, title_text and ic_back, because the view
        // binding looks them up as required views.
        View contentView = inflater.inflate(R.layout.fragment_collect_main_layout, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageMode == 0) {
            A13LogManager.sPageDetailType = "me_follow";
            A13LogManager.sPageType = "WEBSITE";
            A13LogManager.sPageUrl = "http://games.example/me_follow";
            A13LogManager.sFromPageDetailType = "me";
            A13LogManager.sFromPageType = "WEBSITE";
            A13LogManager.sFromPageUrl = "http://games.example/me";
        } else {
            A13LogManager.sPageDetailType = "user_follow";
            A13LogManager.sPageType = "WEBSITE";
            A13LogManager.sPageUrl = "http://games.example/user/follow";
            A13LogManager.sFromPageDetailType = "user_detail";
            A13LogManager.sFromPageType = "WEBSITE";
            A13LogManager.sFromPageUrl = "http://games.example/user/";
        }

        // Overrides the page types set above: both become COMMUNITY whenever a topic session id is
        // present.
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
            A13LogManager.sPageType = "WEBSITE";
            A13LogManager.sFromPageType = "WEBSITE";
        } else {
            A13LogManager.sPageType = "COMMUNITY";
            A13LogManager.sFromPageType = "COMMUNITY";
        }
    }

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;
    @BindView(R.id.title_text)
    CommonTextView mTitle;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.boldText(mTitle);
        fragments.clear();

        BaseFragment userFragment = new FocusUserFragment(pageMode, userId);
        BaseFragment topicFragment = new FocusTopicFragment(pageMode, userId);
        // Both children receive this page's pageParam as their secondary page parameters.
        userFragment.setSecondaryPageParam(pageParam);
        topicFragment.setSecondaryPageParam(pageParam);
        fragments.add(userFragment);
        fragments.add(topicFragment);

        // The child fragment manager nests the tab fragments under this fragment.
        pagerAdapter = new FocusPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // The tab size is set before setViewPager attaches the indicator to the pager.
        mTabs.setTabSize(40);
        mTabs.setViewPager(mViewPager);
        if (pageMode == 0) {
            mTitle.setText(getString(R.string.my_following));
        } else {
            mTitle.setText(getString(R.string.users_follower));
        }
        // Called after the adapter is set, so index 1 resolves to the topic fragment.
        if (selectTopicTab) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class FocusPagerAdapter extends FragmentPagerAdapter {

        public FocusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Equals the size of the fragments list, which is 2 after onViewCreated.
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the topic title.
            if (position == 0) {
                return getString(R.string.user);
            } else {
                return getString(R.string.topic);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
