/*
 * Shows a user's profile page: a collapsing header with avatar, name, counts and follow button
 * over a six-page tab pager, plus a horizontal strip of recommended users. onViewCreated starts
 * loadPersonInfo and builds the tab fragments in initViews; the response is bound later through
 * the handler by bindPersonInfo, which calls updateEmptyState, then updateTabVisibility, then
 * selectTab. Tab indexes 0 to 5 (collection, dynamics, game comments, topic comments, joined
 * games, cards) are fixed by the order in which initViews fills tabFragments, and every cast on
 * tabFragments.get(n) depends on that order. Page pull-to-refresh, the retry button and
 * CollectionRefreshEvent all lead into onRefresh.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.bean.PersonInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.pull.PullRefreshRecyclerView;
import com.netease.avg.a13.common.pull.PullToRefreshBase;
import com.netease.avg.a13.common.view.A13TextView;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;
import com.netease.avg.a13.common.view.SuperMuteDialog;
import com.netease.avg.a13.fragment.MyLevelFragment;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.AllRecommandUserFragment;
import com.netease.avg.a13.fragment.dynamic.CommonCollectionListFragment;
import com.netease.avg.a13.fragment.dynamic.CommonDynamicListFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.usercenter.UserInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;

import com.netease.avg.a13.event.CollectionRefreshEvent;
import com.netease.avg.a13.event.AdapterRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.avg.a13.util.StatusBarUtil;

import app.media.UserSession;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

/**
 * handler, pageParam and retryCount are not declared here and are inherited from BaseFragment; the
 * bound views below are used only after onViewCreated.
 */
public class PersonInfoFragment extends BaseFragment {
    protected PersonPagerAdapter pagerAdapter;
    @BindView(R.id.swipe_refresh_layout)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Profile owner's id. It drives the request URL, every tab fragment, the report and menu
     * actions, and the own-profile check against UserSession.currentUser. It stays 0 when the
     * no-arg constructor is used.
     */
    private int userId;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.pagerHeader)
    View mTopView;
    @BindView(R.id.person_icon)
    UserIconView mPersonIcon;
    @BindView(R.id.header_bg)
    ImageView mHeaderBg;
    @BindView(R.id.edit_info)
    CommonTextView mEditInfo;
    @BindView(R.id.title_text)
    CommonTextView mTitleText;
    @BindView(R.id.header_layout_bg)
    View mHeaderView;
    @BindView(R.id.header_layout)
    View mHeaderView1;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.ic_top_more)
    ImageView mTopMore;
    @BindView(R.id.line_w)
    View mLineW;
    @BindView(R.id.person_empty)
    View mPersonEmpty;
    @BindView(R.id.gender_img)
    ImageView mGenderImg;
    @BindView(R.id.foucs_num)
    CommonTextView mFoucsNum;
    @BindView(R.id.user_id)
    CommonTextView mUserId;
    @BindView(R.id.cn_id)
    CommonTextView mCnId;
    @BindView(R.id.cn_id_layout)
    View mCnIdLayout;
    @BindView(R.id.person_name)
    A13TextView mPersonName;
    @BindView(R.id.fan_num)
    CommonTextView mFanNum;
    @BindView(R.id.person_name_1)
    A13TextView mPersonName1;
    @BindView(R.id.like_status)
    CommonTextView mLikeStatus;
    @BindView(R.id.tag_layout_1)
    RelativeLayout mTagText;
    @BindView(R.id.user_title)
    CommonTextView mUserTitle;
    @BindView(R.id.author_lv)
    ImageView mAuthorLv;
    @BindView(R.id.person_info)
    ExpandTextView mTextInfo;
    @BindView(R.id.position_layout)
    HorizontalScrollView mTabs;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tab_join_text)
    CommonTextView mTabJoinText;
    @BindView(R.id.tab_join_line)
    View mTabJoinLine;
    @BindView(R.id.tab_join_layout)
    View mTabJoinLayout;
    @BindView(R.id.recommend_layout)
    View mRecommendLayout;
    @BindView(R.id.recommend_recycler_view)
    PullRefreshRecyclerView mRecommendRecyclerView;
    @BindView(R.id.tab_card_layout)
    View mTabCardLayout;
    @BindView(R.id.tab_card_text)
    CommonTextView mTabCardText;
    @BindView(R.id.tab_card_line)
    View mTabCardLine;
    @BindView(R.id.tab_game_comment_layout)
    View mTabGameCommentLayout;
    @BindView(R.id.tab_game_comment_text)
    CommonTextView mTabGameCommentText;
    @BindView(R.id.tab_game_comment_line)
    View mTabGameCommentLine;
    @BindView(R.id.tab_topic_comment_layout)
    View mTabTopicCommentLayout;
    @BindView(R.id.tab_topic_comment_text)
    CommonTextView mTabTopicCommentText;
    @BindView(R.id.tab_topic_comment_line)
    View mTabTopicCommentLine;
    @BindView(R.id.tab_dynamic_layout)
    View mTabDynamicLayout;
    @BindView(R.id.tab_dynamic_text)
    CommonTextView mTabDynamicText;
    @BindView(R.id.tab_dynamic_line)
    View mTabDynamicLine;
    @BindView(R.id.tab_collection_layout)
    View mTabCollectionLayout;
    @BindView(R.id.tab_collection_text)
    CommonTextView mTabCollectionText;
    @BindView(R.id.tab_collection_line)
    View mTabCollectionLine;
    /**
     * Built on the first click of the more button and reused on later clicks.
     */
    private PopupWindow morePopup;
    /**
     * Latest bound response. updateEmptyState and updateTabVisibility read its counts and do
     * nothing while it is null.
     */
    private PersonInfoBean personInfo;
    private String userName;
    RecommendUserAdapter recommendAdapter;
    private LinearLayoutManager recommendLayoutManager;

    /**
     * Package-visible so FollowSuccessRunnable can check it. setFollowStatus keeps its isFocus in
     * step with the header button, and the like_status click reads that value back.
     */
    PersonInfoBean.DataBean.UserInfoBean userInfo;

    /**
     * First position in the recommended strip not yet reported through recommendUserShow; every
     * position below it has already been logged.
     */
    private int recommendExposeIndex = 0;

    /**
     * Tab to restore after each bind. A value of 0 also means no choice has been made yet, and in
     * that case updateTabVisibility replaces it with the left-most visible tab.
     */
    private int currentTabIndex = 0;

    private List<BaseFragment> tabFragments = new ArrayList<>();
    /**
     * Both tasks are kept so onDestroyView can remove them from the handler if they are still
     * pending.
     */
    private Runnable loadInfoTask;
    private Runnable recommendTask;

    /**
     * Last index passed to selectTab; it is used only to decide whether to post
     * AdapterRefreshEvent.
     */
    private int selectedTab = 0;

    /**
     * Only this constructor sets userId.
     */
    @SuppressLint("ValidFragment")
    public PersonInfoFragment(int userId) {
        this.userId = userId;
        this.retryCount = userId;
    }

    @SuppressLint("ValidFragment")
    public PersonInfoFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_info_fragment_layout, container, false);
        return view;
    }

    /**
     * Fills the header from a profile response and then re-decides which tabs show. It runs later
     * from loadInfoTask, so the first guard drops the result if the fragment was detached in the
     * meantime.
     */
    private void bindPersonInfo(PersonInfoBean personInfoBean) {
        if (!isAdded() || isDetached()) {
            return;
        }
        if (personInfoBean == null || personInfoBean.getData() == null) {
            return;
        }
        // Stops the pull spinner and reveals the content that onViewCreated hid. This runs even
        // when the guard below aborts the rest of the bind.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        hideLoadingNow();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // Binding stops here if there is no context, the views are not bound, or the response has
        // no user. The loading state has already been cleared above.
        if (getContext() == null ||
                personInfoBean.getData() == null ||
                personInfoBean.getData().getUserInfo() == null ||
                mPersonIcon == null ||
                mPersonName == null) {
            return;
        }
        this.personInfo = personInfoBean;
        userName = personInfoBean.getData().getUserInfo().getUserName();
        userInfo = personInfoBean.getData().getUserInfo();
        // The cnUserId badge is shown only for a positive value; 0 or a negative value hides it.
        if (userInfo.getCnUserId() > 0) {
            CommonUtil.setGradientBackground(mCnIdLayout, getActivity(), 4, "#28000000");
            mCnId.setText(String.valueOf(userInfo.getCnUserId()));
            mCnIdLayout.setVisibility(View.VISIBLE);
        } else {
            mCnIdLayout.setVisibility(View.GONE);
        }

        // On the viewer's own profile the follow button is INVISIBLE (it keeps its space), the
        // more menu is gone and edit is shown. For anyone else the follow state comes from
        // isFocus, where only 1 counts as following.
        if (UserSession.currentUser != null && UserSession.currentUser.getId() == userId) {
            mLikeStatus.setVisibility(View.INVISIBLE);
            mTopMore.setVisibility(View.GONE);
            mEditInfo.setVisibility(View.VISIBLE);
        } else {
            mTopMore.setVisibility(View.VISIBLE);
            mEditInfo.setVisibility(View.GONE);
            mLikeStatus.setVisibility(View.VISIBLE);
            if (userInfo.getIsFocus() == 1) {
                setFollowStatus(true);
            } else {
                setFollowStatus(false);
            }
        }
        ((CommonCollectionListFragment) tabFragments.get(0)).updateCollectionCount(personInfoBean.getData().getTopicCollectionCount());
        mPersonIcon.setAvatarAndPendant(personInfoBean.getData().getUserInfo().getAvatar(), personInfoBean.getData().getUserInfo().getAvatarAttachmentUrl(), personInfoBean.getData().getUserInfo().getVip());
        mHeaderBg.setImageResource(R.drawable.user_center_bg);
        if (TextUtils.isEmpty(personInfoBean.getData().getUserInfo().getAuthorIntroduction())) {
            mTextInfo.setVisibility(View.GONE);
        } else {
            mTextInfo.setVisibility(View.VISIBLE);
            // The intro is collapsed to one line at screen width minus 19sp on each side. Example:
            // a 1080px screen with 19sp = 50px gives a width of 980px.
            int maxWidth = ScreenUtils.getScreenWidth(getActivity()) - CommonUtil.sp2px(getContext(), 19) * 2;
            mTextInfo.setLayoutWidth(maxWidth);
            mTextInfo.setMaxLines(1);
            mTextInfo.setCloseText(personInfoBean.getData().getUserInfo().getAuthorIntroduction());
        }

        String userName = personInfoBean.getData().getUserInfo().getUserName();
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        mTitleText.setText(userName);

        CommonUtil.boldText(mFanNum);
        CommonUtil.boldText(mFoucsNum);
        CommonUtil.boldText(mPersonName);
        mFanNum.setText(CommonUtil.buildNum(personInfoBean.getData().getUserInfo().getFollowerCount()));
        // The following count is users followed plus topic themes followed, formatted by buildNum.
        // Example: 12 followed users and 3 followed themes show 15.
        mFoucsNum.setText(CommonUtil.buildNum((personInfoBean.getData().getUserInfo().getFollowingCount() + personInfoBean.getData().getFocusTopicThemeCount())));
        int gender = personInfoBean.getData().getUserInfo().getGender();
        // Gender -1 or 0 hides the icon, 1 and 2 pick the boy or girl image, and any other value
        // leaves the icon as it was.
        if (gender == -1 || gender == 0) {
            mGenderImg.setVisibility(View.GONE);
        } else if (gender == 1) {
            mGenderImg.setVisibility(View.VISIBLE);
            mGenderImg.setImageResource(R.drawable.ic_gender_boy_normal);
        } else if (gender == 2) {
            mGenderImg.setVisibility(View.VISIBLE);
            mGenderImg.setImageResource(R.drawable.ic_gender_girl_normal);
        }
        mUserId.setText("UID：" + personInfoBean.getData().getUserInfo().getId());
        mPersonName.setText(userName);
        CommonUtil.boldText(mPersonName);
        CommonUtil.boldText(mPersonName1);
        mPersonName.setTextSize(16);
        mPersonName.setTextColor(Color.parseColor("#000000"));
        // mPersonName1 holds one letter in the same 16sp black style as the name. Its measured
        // height sets the tag row's height in the delayed block below.
        mPersonName1.setText("H");
        mPersonName1.setTextSize(16);
        mPersonName1.setTextColor(Color.parseColor("#000000"));
        mPersonName1.invalidate();
        CommonUtil.bindAuthorLv(mAuthorLv, personInfoBean.getData().getUserInfo().getLv());
        // Delayed by 50ms so the name and tag views have been laid out and getWidth returns real
        // sizes. Any exception, such as views gone after detach, is swallowed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mTagText.setVisibility(View.VISIBLE);
                    int w = mPersonName.getWidth();

                    // Room beside the name. Example: mWidth 1080, name width 400 and 38sp = 100
                    // give a margin of 580. A 200px tag plus 6sp (16px) fits, so it sits at
                    // leftMargin 416, bottom-aligned with the name.
                    int margin = A13LogManager.mWidth - w - CommonUtil.sp2px(getActivity(), 38);
                    RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) mTagText.getLayoutParams();
                    if (paramsLeft != null) {
                        // Put the tags below the name when they don't fit beside it
                        if (mTagText.getWidth() + CommonUtil.sp2px(getActivity(), 6) > margin) {
                            paramsLeft.leftMargin = 0;
                            paramsLeft.addRule(RelativeLayout.BELOW, mPersonName.getId());
                        } else {
                            paramsLeft.height = mPersonName1.getHeight() - CommonUtil.sp2px(getActivity(), 2);
                            paramsLeft.leftMargin = w + CommonUtil.sp2px(getActivity(), 6);
                            paramsLeft.addRule(RelativeLayout.ALIGN_BOTTOM, mPersonName.getId());
                        }
                        mTagText.setLayoutParams(paramsLeft);
                    }
                } catch (Exception e) {

                }
            }
        }, 50);

        if (!TextUtils.isEmpty(personInfoBean.getData().getUserInfo().getUserTitle())) {
            mUserTitle.setText(personInfoBean.getData().getUserInfo().getUserTitle());
            mUserTitle.setVisibility(View.VISIBLE);
        } else {
            mUserTitle.setVisibility(View.GONE);

        }
        // Last step, so the tab layout reflects the counts in this response.
        updateEmptyState();
    }

    /**
     * Updates both the header button's look and userInfo.isFocus (1 or 0), so the next like_status
     * click reads the state just shown. Called from bindPersonInfo and FollowSuccessRunnable; it
     * does nothing before userInfo exists or after the views are unbound.
     */
    final void setFollowStatus(boolean isFollowing) {
        if (mLikeStatus == null || userInfo == null) {
            return;
        }
        if (isFollowing) {
            userInfo.setIsFocus(1);
            mLikeStatus.setText(getString(R.string.following));
            mLikeStatus.setTextColor(Color.parseColor("#CCCCCC"));
            CommonUtil.setGradientBackground(mLikeStatus, getActivity(), 50, "#F5F5F5");
        } else {
            userInfo.setIsFocus(0);
            mLikeStatus.setText(getString(R.string.follow));
            mLikeStatus.setTextColor(Color.parseColor("#FFFFFF"));
            mLikeStatus.setBackgroundResource(R.drawable.play_online_color_bg);
        }
    }

    /**
     * Shows a tab header for each kind of content with a positive count, then selects one tab.
     * Example: only gameCommentSize 4 and participateGameCount 2 are positive, so firstTabIndex
     * becomes 4 and then 2, and with currentTabIndex 0 tab 2 is selected.
     */
    private void updateTabVisibility() {
        if (!isAdded()) {
            return;
        }
        if (personInfo == null || personInfo.getData() == null) {
            return;
        }
        if (mViewPager == null || tabFragments == null) {
            return;
        }

        if (mTabJoinLayout == null) {
            return;
        }
        // Every tab starts hidden; each count check below shows its own tab again. The
        // topic-comment tab is never shown here.
        mTabJoinLayout.setVisibility(View.GONE);
        mTabDynamicLayout.setVisibility(View.GONE);
        mTabGameCommentLayout.setVisibility(View.GONE);
        mTabTopicCommentLayout.setVisibility(View.GONE);
        mTabCardLayout.setVisibility(View.GONE);
        mTabCollectionLayout.setVisibility(View.GONE);
        // Ends up as the left-most visible tab, used when no tab is selected yet
        int firstTabIndex = 0;
        int avatarCount = personInfo.getData().getAvatarAttachments() != null ? personInfo.getData().getAvatarAttachments().size() : 0;

        // The checks run from the right-most tab leftwards, so each positive check overwrites
        // firstTabIndex. The card tab needs role cards, avatar attachments, cards and badges to
        // sum above zero.
        if (personInfo.getData().getGameRoleCardSize() + avatarCount + personInfo.getData().getCardSize() + personInfo.getData().getBadgeCount() > 0) {
            mTabCardLayout.setVisibility(View.VISIBLE);
            firstTabIndex = 5;
        }
        if (personInfo.getData().getParticipateGameCount() > 0) {
            mTabJoinLayout.setVisibility(View.VISIBLE);
            firstTabIndex = 4;
        }
        // Index 3 (topic comments) can never be visible after this method, so a stored 3 always
        // falls back.
        if (currentTabIndex == 3) {
            currentTabIndex = 0;
        }
        if (personInfo.getData().getGameCommentSize() > 0) {
            mTabGameCommentLayout.setVisibility(View.VISIBLE);
            firstTabIndex = 2;
        } else {
            // A stored tab whose content count has dropped to zero is cleared to 0, which the
            // final check turns into the first visible tab.
            if (currentTabIndex == 2) {
                currentTabIndex = 0;
            }
        }
        if (personInfo.getData().getTopicCount() > 0) {
            mTabDynamicLayout.setVisibility(View.VISIBLE);
            firstTabIndex = 1;
        } else {
            if (currentTabIndex == 1) {
                currentTabIndex = 0;
            }
        }
        if (personInfo.getData().getTopicCollectionCount() > 0) {
            mTabCollectionLayout.setVisibility(View.VISIBLE);
            firstTabIndex = 0;
        }
        // Because 0 means no choice yet, a visible collection tab keeps index 0 anyway
        // (firstTabIndex is 0 then), while a hidden one falls through to the first visible tab.
        if (currentTabIndex == 0) {
            currentTabIndex = firstTabIndex;
        }
        selectTab(currentTabIndex);

    }

    /**
     * Sets up page refresh, the header offsets, the six tab fragments and their pager, the header
     * scroll effects and the recommended strip. Called once from onViewCreated, after
     * loadPersonInfo has already been started.
     */
    private void initViews() {
        if (mSwipeRefreshLayout != null) {
            // The pull spinner ends at 300px and a 300px drag triggers refresh. Pulling calls this
            // fragment's onRefresh.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }

        // status_bar_fix is sized to the status bar height and starts transparent along with the
        // header background; onScroll makes both opaque once the page is scrolled far enough.
        status_bar_fix.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        status_bar_fix.setAlpha(0f);
        mHeaderView.setAlpha(0f);


        // The title bar is pushed down by the same status bar height, so it sits below the status
        // bar.
        android.widget.FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHeaderView1.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            mHeaderView1.setLayoutParams(layoutParams);
        }

        // Cleared first so the six adds below define the only index order.
        tabFragments.clear();

        BaseFragment collectionFragment = new CommonCollectionListFragment(userId, 2);
        collectionFragment.setSecondaryPageParam(pageParam);

        BaseFragment dynamicFragment = new CommonDynamicListFragment(userId, 0, 4);
        dynamicFragment.setSecondaryPageParam(pageParam);

        BaseFragment gameCommentFragment = new PersonSpeechFragment(userId, 0);
        gameCommentFragment.setSecondaryPageParam(pageParam);

        BaseFragment topicCommentFragment = new PersonSpeechFragment(userId, 1);
        topicCommentFragment.setSecondaryPageParam(pageParam);

        BaseFragment joinedFragment = new PersonJoinedGamesFragment(userId);
        joinedFragment.setSecondaryPageParam(pageParam);

        BaseFragment cardFragment = new PersonCardBoxFragment(userId, mSwipeRefreshLayout);
        cardFragment.setSecondaryPageParam(pageParam);

        // This add order fixes the indexes that selectTab, click, onRefresh and
        // updateTabVisibility rely on: 0 collection, 1 dynamics, 2 game comments, 3 topic
        // comments, 4 joined games, 5 cards.
        tabFragments.add(collectionFragment);
        tabFragments.add(dynamicFragment);
        tabFragments.add(gameCommentFragment);
        tabFragments.add(topicCommentFragment);
        tabFragments.add(joinedFragment);
        tabFragments.add(cardFragment);

        pagerAdapter = new PersonPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 5 keeps all six pages alive, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(5);
        mTitleText.setAlpha(0f);
        mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);

        // The header scrolls against the current page's scrollable content. It starts with page 0
        // and follows page changes through the listener below, whose cast requires every tab
        // fragment to be a ScrollableContainer.
        scrollableLayout.setCurrentScrollableContainer(tabFragments.get(0));
        // The header stops collapsing at status bar + 36dp + action bar height, which leaves the
        // title bar and tab strip on screen.
        scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.getDimens(getActivity(), R.dimen.dp_36) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer((com.netease.avg.a13.common.hvp.HeaderScrollHelper.ScrollableContainer) tabFragments.get(position));
            }
        });
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (mHeaderView == null || status_bar_fix == null || mTitleText == null) {
                    return;
                }
                // Swipe-to-refresh is enabled only while the header is fully expanded, so a pull
                // made while content is scrolled does not start a page refresh.
                if (currentY == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                // Past 173sp of scroll the title bar switches to opaque with dark icons; below
                // that it is transparent with white icons. It is a hard switch, not a gradual
                // fade.
                if (currentY >= CommonUtil.sp2px(getActivity(), 173)) {
                    mHeaderView.setAlpha(1f);
                    status_bar_fix.setAlpha(1f);
                    mTitleText.setAlpha(1f);
                    mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                    mTopMore.setImageResource(R.drawable.ic_nav_more_normal_2x_black_new);
                    mEditInfo.setTextColor(getResources().getColor(R.color.color_33));
                } else {
                    mHeaderView.setAlpha(0f);
                    status_bar_fix.setAlpha(0f);
                    mTitleText.setAlpha(0f);
                    mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                    mTopMore.setImageResource(R.drawable.ic_nav_more_normal_2x);
                    mEditInfo.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                }
            }
        });
        // The strip starts hidden and appears only after loadRecommendUsers returns a non-empty
        // list.
        mRecommendLayout.setVisibility(View.GONE);
        recommendLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Placeholder adapter; showRecommendUsers replaces it when data arrives.
        recommendAdapter = new RecommendUserAdapter(getContext());
        mRecommendRecyclerView.setAdapter(recommendAdapter);
        setRecommendVisible(false);
        // A pull on the strip ends the refresh indicator and, 200ms later, opens the full
        // recommended-users page with this page as its source.
        mRecommendRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshView.onRefreshComplete();
                            BaseFragment fragment = new AllRecommandUserFragment(0);
                            fragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                        } catch (Exception e) {

                        }
                    }
                }, 200);
            }
        });
        // Both callbacks report the ids shown since recommendExposeIndex and then move the index
        // past the last visible position. The index only grows, so each position is logged at most
        // once.
        mRecommendRecyclerView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    try {
                        if (recommendAdapter == null) {
                            return;
                        }
                        // Log the recommended users that became visible since the last report
                        int firstVisibleItemPosition = ((LinearLayoutManager) mRecommendRecyclerView.getRefreshableView().getLayoutManager()).findLastVisibleItemPosition();
                        List<FoucsRecomUserBean.DataBean.ListBean> list = recommendAdapter.getData();
                        if (recommendExposeIndex <= firstVisibleItemPosition && list != null) {
                            List<Integer> exposeUserList = new ArrayList<>();
                            for (int i = recommendExposeIndex; i < firstVisibleItemPosition; i++) {
                                if (list.size() >= firstVisibleItemPosition && list.get(i) != null) {
                                    exposeUserList.add(list.get(i).getId());
                                }
                            }
                            A13LogManager.getInstance().recommendUserShow(pageParam, exposeUserList);
                            recommendExposeIndex = firstVisibleItemPosition + 1;
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Example: index 0 and last visible position 2 log the ids at 0, 1 and 2 and
                    // set the index to 3. A later scroll with last visible still 2 logs nothing.
                    int firstVisibleItemPosition = ((LinearLayoutManager) mRecommendRecyclerView.getRefreshableView().getLayoutManager()).findLastVisibleItemPosition();
                    List<FoucsRecomUserBean.DataBean.ListBean> list = recommendAdapter.getData();
                    if (recommendExposeIndex <= firstVisibleItemPosition && list != null) {
                        List<Integer> exposeUserList = new ArrayList<>();
                        for (int i = recommendExposeIndex; i <= firstVisibleItemPosition; i++) {
                            // An id is read only when the list is longer than the last visible
                            // position, which keeps list.get inside range.
                            if (list.size() > firstVisibleItemPosition && list.get(i) != null) {
                                exposeUserList.add(list.get(i).getId());
                            }
                        }
                        A13LogManager.getInstance().recommendUserShow(pageParam, exposeUserList);
                        recommendExposeIndex = firstVisibleItemPosition + 1;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Chooses between the empty placeholder and the pager from the sum of all content counts, then
     * leaves per-tab visibility to updateTabVisibility. Without personInfo or bound views it
     * leaves the UI unchanged.
     */
    private void updateEmptyState() {
        if (personInfo == null || personInfo.getData() == null) {
            return;
        }
        if (mViewPager == null || tabFragments == null) {
            return;
        }
        if (mTabGameCommentLayout == null) {
            return;
        }
        // Tab headers are hidden here and only updateTabVisibility shows them again; if that call
        // returns early, for example when the fragment is not added, they stay hidden.
        mTabGameCommentLayout.setVisibility(View.GONE);
        mTabTopicCommentLayout.setVisibility(View.GONE);
        mTabJoinLayout.setVisibility(View.GONE);
        mTabCardLayout.setVisibility(View.GONE);
        mTabDynamicLayout.setVisibility(View.GONE);
        mTabCollectionLayout.setVisibility(View.GONE);
        mLineW.setVisibility(View.VISIBLE);
        int avatiendCount = personInfo.getData().getAvatarAttachments() != null ? personInfo.getData().getAvatarAttachments().size() : 0;
        // Example: all counts 0 and no avatar attachments show mPersonEmpty and hide the divider,
        // the pager and page 0's content view. Any single positive count shows the pager instead.
        if (avatiendCount +
                personInfo.getData().getGameCommentSize() +
                personInfo.getData().getGameRoleCardSize() +
                personInfo.getData().getCardSize() +
                personInfo.getData().getTopicCount() +
                personInfo.getData().getParticipateGameCount() +
                personInfo.getData().getTopicCollectionCount() == 0) {
            mLineW.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mPersonEmpty.setVisibility(View.VISIBLE);
            if (tabFragments.size() > 0 && tabFragments.get(0) != null && tabFragments.get(0).getContentView() != null) {
                tabFragments.get(0).getContentView().setVisibility(View.GONE);
            }
        } else {
            if (tabFragments.size() > 0 && tabFragments.get(0) != null && tabFragments.get(0).getContentView() != null) {
                tabFragments.get(0).getContentView().setVisibility(View.VISIBLE);
            }
            mLineW.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mPersonEmpty.setVisibility(View.GONE);
        }
        updateTabVisibility();
    }

    /**
     * Fetches the profile. A null body or null data shows the network-error state. A good response
     * is bound 300ms later through loadInfoTask, which onDestroyView can cancel; with no handler
     * the response is dropped. Also called by onRefresh and after a userReset succeeds.
     */
    private void loadPersonInfo() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/space/" + userId, params,
                new ResultCallback<PersonInfoBean>() {
                    @Override
                    public void onResponse(final PersonInfoBean bean) {
                        if (bean == null || bean.getData() == null) {
                            showNetworkState();
                            return;
                        }
                        loadInfoTask = new Runnable() {
                            @Override
                            public void run() {
                                bindPersonInfo(bean);
                            }
                        };
                        if (handler != null) {
                            handler.postDelayed(loadInfoTask, 300);
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        showNetworkState();
                    }
                });
    }

    /**
     * Requests up to 10 recommended users. A missing or empty list leaves the strip hidden, while
     * a request failure switches the page to the network-error state.
     */
    private void loadRecommendUsers() {
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/user/focus/recommend");
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(10));

        OkHttpManager.getInstance().getAsyn(url.toString(), params,
                new ResultCallback<FoucsRecomUserBean>() {
                    @Override
                    public void onResponse(FoucsRecomUserBean bean) {
                        if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                            showRecommendUsers(bean.getData().getList());
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        showNetworkState();
                    }
                });
    }

    /**
     * Posts a task that builds a fresh adapter with the list, swaps it into the strip and shows
     * the strip. The new adapter replaces recommendAdapter, which the exposure logger and view
     * holders read. Without a handler nothing happens.
     */
    private void showRecommendUsers(List<FoucsRecomUserBean.DataBean.ListBean> list) {
        if (handler != null) {
            recommendTask =
                    new Runnable() {
                        @Override
                        public void run() {
                            if (mRecommendRecyclerView != null) {
                                recommendAdapter = new RecommendUserAdapter(getActivity());
                                recommendAdapter.addData(list);
                                mRecommendRecyclerView.setAdapter(recommendAdapter);
                            }
                            if (mRecommendLayout != null) {
                                mRecommendLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    };
            handler.post(recommendTask);
        }
    }

    /**
     * Showing is asynchronous (a request, then showRecommendUsers); hiding is immediate. Ignored
     * when the fragment is not added or the view is unbound.
     */
    private void setRecommendVisible(boolean isVisible) {
        if (!isAdded()) {
            return;
        }
        if (mRecommendLayout == null) {
            return;
        }
        if (isVisible) {
            loadRecommendUsers();
        } else {
            mRecommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights tab index, triggers that page's own load hook, scrolls the tab strip so the label
     * is in view, and moves the pager. An index outside 0 to 5 resets all labels without
     * highlighting any.
     */
    private void selectTab(int index) {
        if (mTabJoinLine == null || mTabCardLine == null || mTabGameCommentLine == null || mTabDynamicLine == null || isDetached()) {
            return;
        }
        // AdapterRefreshEvent is posted only when the tab actually changes, not when the same tab
        // is selected again.
        if (selectedTab != index) {
            EventBus.getDefault().post(new AdapterRefreshEvent());
        }
        selectedTab = index;
        mTabJoinLine.setVisibility(View.GONE);
        mTabCardLine.setVisibility(View.GONE);
        mTabGameCommentLine.setVisibility(View.GONE);
        mTabTopicCommentLine.setVisibility(View.GONE);
        mTabDynamicLine.setVisibility(View.GONE);
        mTabCollectionLine.setVisibility(View.GONE);

        mTabJoinText.setTextColor(getResources().getColor(R.color.text_color_99));
        mTabCardText.setTextColor(getResources().getColor(R.color.text_color_99));
        mTabGameCommentText.setTextColor(getResources().getColor(R.color.text_color_99));
        mTabTopicCommentText.setTextColor(getResources().getColor(R.color.text_color_99));
        mTabDynamicText.setTextColor(getResources().getColor(R.color.text_color_99));
        mTabCollectionText.setTextColor(getResources().getColor(R.color.text_color_99));

        // Every label is reset with unboldText before the selected one gets boldText.
        CommonUtil.unboldText(mTabJoinText);
        CommonUtil.unboldText(mTabCardText);
        CommonUtil.unboldText(mTabGameCommentText);
        CommonUtil.unboldText(mTabTopicCommentText);
        CommonUtil.unboldText(mTabDynamicText);
        CommonUtil.unboldText(mTabCollectionText);

        TextView textView = null;
        // Each case casts the page at its fixed index and calls its load hook before styling; the
        // cast breaks if the order in initViews changes.
        switch (index) {
            case 0:
                ((CommonCollectionListFragment) tabFragments.get(0)).ensureLoaded();
                CommonUtil.boldText(mTabCollectionText);
                mTabCollectionText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabCollectionLine.setVisibility(View.VISIBLE);
                textView = mTabCollectionText;
                break;
            case 1:
                ((CommonDynamicListFragment) tabFragments.get(1)).requestLoad();
                CommonUtil.boldText(mTabDynamicText);
                mTabDynamicText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabDynamicLine.setVisibility(View.VISIBLE);
                textView = mTabDynamicText;
                break;
            case 2:
                ((PersonSpeechFragment) tabFragments.get(2)).ensureLoaded();
                CommonUtil.boldText(mTabGameCommentText);
                mTabGameCommentText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabGameCommentLine.setVisibility(View.VISIBLE);
                textView = mTabGameCommentText;
                break;
            case 3:
                ((PersonSpeechFragment) tabFragments.get(3)).ensureLoaded();
                CommonUtil.boldText(mTabTopicCommentText);
                mTabTopicCommentText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabTopicCommentLine.setVisibility(View.VISIBLE);
                textView = mTabTopicCommentText;
                break;
            case 4:
                ((PersonJoinedGamesFragment) tabFragments.get(4)).lazyLoad();
                CommonUtil.boldText(mTabJoinText);
                mTabJoinText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabJoinLine.setVisibility(View.VISIBLE);
                textView = mTabJoinText;
                break;
            case 5:
                ((PersonCardBoxFragment) tabFragments.get(5)).loadIfNeeded();
                CommonUtil.boldText(mTabCardText);
                mTabCardText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabCardLine.setVisibility(View.VISIBLE);
                textView = mTabCardText;
                break;
            default:
                break;
        }
        if (textView != null) {
            // Scroll the tab strip so the selected tab is not hidden at either edge
            int[] location = new int[2];
            int width = textView.getWidth();
            textView.getLocationInWindow(location);
            int x = location[0];
            int x1 = x + width;
            if (x < CommonUtil.sp2px(getActivity(), 54)) {
                mTabs.smoothScrollBy(x - CommonUtil.sp2px(getActivity(), 54), 0);
            } else if (x1 > A13LogManager.mWidth - CommonUtil.sp2px(getActivity(), 54)) {
                if (A13LogManager.mWidth > 0) {
                    mTabs.smoothScrollBy(x1 - (A13LogManager.mWidth - CommonUtil.sp2px(getActivity(), 54)), 0);
                }
            }
        }

        // Also fires onPageSelected, which moves the header's scroll target to this page.
        mViewPager.setCurrentItem(index);
    }

    /**
     * Fills pageParam, which is shared with the tab fragments and passed as the source page to
     * screens opened from here, with this page's name, a /user/ path ending in userId, and its
     * detail type and page type.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.user_homepage));
        pageParam.setPageUrl("/user/" + userId);
        pageParam.setPageDetailType("user_detail");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back, R.id.like_status, R.id.close_recommend_layout, R.id.foucs_layout, R.id.tab_dynamic_layout,
            R.id.tab_collection_layout, R.id.tab_game_comment_layout, R.id.edit_info, R.id.tab_topic_comment_layout,
            R.id.person_icon_click, R.id.ic_top_more, R.id.author_lv, R.id.tab_join_layout, R.id.tab_card_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.foucs_layout: {
                BaseFragment fragment = new PersonFocusFragment(1, userId);
                fragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                break;
            }
            // A click on the own profile is ignored. Example: isFocus 0 means not following, so a
            // follow (true) is requested and FollowResultListener gets wasFollowing false, which
            // becomes setFollowStatus(true) on success.
            case R.id.like_status:
                if (userInfo != null) {
                    if (UserSession.currentUser != null && UserSession.currentUser.getId() == userId) {
                        return;
                    }
                    boolean isFoucs = true;
                    if (userInfo.getIsFocus() == 0) {
                        isFoucs = false;
                    } else {
                        isFoucs = true;
                    }
                    UserLikeManager.getInstance().userFoucs(getActivity(), !isFoucs, userInfo.getId(), new FollowResultListener(this, isFoucs));
                }
                break;
            case R.id.close_recommend_layout:
                setRecommendVisible(false);
                break;
            case R.id.edit_info:
                if (UserSession.currentUser != null) {
                    BaseFragment fragment = new UserInfoFragment(UserSession.currentUser);
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
                break;
            // Each tab click selects and shows its page, stores it in currentTabIndex so the next
            // bind or refresh restores it, then calls the page's onPageReset.
            case R.id.tab_collection_layout:
                selectTab(0);
                mViewPager.setCurrentItem(0);
                currentTabIndex = 0;
                ((CommonCollectionListFragment) tabFragments.get(0)).onPageReset();
                break;
            case R.id.tab_dynamic_layout:
                selectTab(1);
                mViewPager.setCurrentItem(1);
                currentTabIndex = 1;
                ((CommonDynamicListFragment) tabFragments.get(1)).onPageReset();
                break;
            case R.id.tab_game_comment_layout:
                selectTab(2);
                mViewPager.setCurrentItem(2);
                currentTabIndex = 2;
                ((PersonSpeechFragment) tabFragments.get(2)).onPageReset();
                break;
            case R.id.tab_topic_comment_layout:
                selectTab(3);
                mViewPager.setCurrentItem(3);
                currentTabIndex = 3;
                ((PersonSpeechFragment) tabFragments.get(3)).onPageReset();
                break;
            case R.id.tab_join_layout:
                selectTab(4);
                mViewPager.setCurrentItem(4);
                currentTabIndex = 4;
                ((PersonJoinedGamesFragment) tabFragments.get(4)).onPageReset();
                break;
            case R.id.tab_card_layout:
                selectTab(5);
                mViewPager.setCurrentItem(5);
                currentTabIndex = 5;
                ((PersonCardBoxFragment) tabFragments.get(5)).onPageReset();
                break;
            // Opens the level page built from the signed-in user's data, not the profile owner's.
            // A user who is not logged in is sent through LoginManager.loginIn with the same task.
            case R.id.author_lv:
                Runnable authorTask = new Runnable() {
                    @Override
                    public void run() {
                        if (UserSession.currentUser != null) {
                            BaseFragment fragment = new MyLevelFragment(UserSession.currentUser.getUserName(), UserSession.currentUser.getAvatar(), UserSession.currentUser.getAvatarAttachmentUrl(), UserSession.currentUser.getVip());
                            fragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                        }
                    }
                };
                if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {

                    authorTask.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), authorTask);
                }
                break;
            case R.id.person_icon_click:
                if (userInfo != null) {
                    BaseFragment fragment = new PersonIconFragment(userInfo.getId(),
                            userInfo.getAvatar(), userInfo.getAvatarAttachmentUrl(), userInfo.getVip(), userInfo.getAvatarAttachmentId());
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
                }
                break;
            case R.id.ic_top_more:
                // The menu is built once and reused; its click handler reads userId and userName
                // when each item is tapped.
                if (morePopup == null) {
                    BottomPopView bottomPopView = new BottomPopView(getActivity(), userId, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.cancel:
                                    morePopup.dismiss();
                                    break;
                                case R.id.save_pic:
                                    BaseFragment reportFragment = new ReportFragment(10, userId, userName);
                                    A13FragmentManager.getInstance().startActivity(getContext(), reportFragment);
                                    morePopup.dismiss();
                                    break;
                                case R.id.not_look_ta:
                                    // Toggle items choose their action from their current label. A
                                    // label equal to hide_contents adds a not-look entry and any
                                    // other label removes it. supper_1 to supper_3 follow the same
                                    // pattern with mute, ban and block_in_all_games.
                                    if (view instanceof CommonTextView && ((CommonTextView) view).getText().equals(getString(R.string.hide_contents))) {
                                        UserLikeManager.getInstance().putNotLook(getActivity(), userId, null);
                                    } else {
                                        UserLikeManager.getInstance().delNotLook(userId, null);
                                    }
                                    morePopup.dismiss();
                                    break;
                                case R.id.supper_1:
                                    if (view instanceof CommonTextView && ((CommonTextView) view).getText().equals(getString(R.string.mute))) {
                                        SuperMuteDialog muteDialog = new SuperMuteDialog(getActivity(), userId, 0);
                                        muteDialog.show();
                                    } else {
                                        UserLikeManager.getInstance().userMute(0, userId, false, 0, null);
                                    }
                                    morePopup.dismiss();
                                    break;
                                case R.id.supper_2:
                                    if (view instanceof CommonTextView && ((CommonTextView) view).getText().equals(getString(R.string.ban))) {
                                        UserLikeManager.getInstance().userBan(userId, true, null);
                                    } else {
                                        UserLikeManager.getInstance().userBan(userId, false, null);
                                    }
                                    morePopup.dismiss();
                                    break;
                                case R.id.supper_3:
                                    if (view instanceof CommonTextView && ((CommonTextView) view).getText().equals(getString(R.string.block_in_all_games))) {
                                        SuperMuteDialog muteDialog = new SuperMuteDialog(getActivity(), userId, 0, getString(R.string.block_1));
                                        muteDialog.show();
                                    } else {
                                        UserLikeManager.getInstance().userBlock(userId, 0, 0, false, null);
                                    }
                                    morePopup.dismiss();
                                    break;
                                case R.id.supper_4:
                                    // supper_4 to supper_6 call userReset with types 1, 2 and 3
                                    // and reload the profile on success; failures are ignored.
                                    UserLikeManager.getInstance().userReset(userId, 1, new UserLikeManager.UserLikeManagerListener() {
                                        @Override
                                        public void success(String message) {
                                            loadPersonInfo();
                                        }

                                        @Override
                                        public void fail(String errMsg) {

                                        }
                                    });
                                    morePopup.dismiss();
                                    break;
                                case R.id.supper_5:
                                    UserLikeManager.getInstance().userReset(userId, 2, new UserLikeManager.UserLikeManagerListener() {
                                        @Override
                                        public void success(String message) {
                                            loadPersonInfo();
                                        }

                                        @Override
                                        public void fail(String errMsg) {

                                        }
                                    });
                                    morePopup.dismiss();
                                    break;
                                case R.id.supper_6:
                                    UserLikeManager.getInstance().userReset(userId, 3, new UserLikeManager.UserLikeManagerListener() {
                                        @Override
                                        public void success(String message) {
                                            loadPersonInfo();
                                        }

                                        @Override
                                        public void fail(String errMsg) {

                                        }
                                    });
                                    morePopup.dismiss();
                                    break;
                            }
                        }
                    });
                    bottomPopView.titleText.setText(getString(R.string.report_user));
                    morePopup = CommonUtil.getSharePopupView(getActivity(), bottomPopView);
                }
                if (morePopup != null) {
                    // The window behind is dimmed to 0.3 alpha before the popup is shown at the
                    // bottom centre.
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    morePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with ImmersionBar.with(this).init in onViewCreated; any exception is
            // swallowed.
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the EventBus registration made in onViewCreated and removes pending bind and
        // recommend posts so they do not run against destroyed views.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && loadInfoTask != null) {
            handler.removeCallbacks(loadInfoTask);
        }
        if (handler != null) {
            if (recommendTask != null) {
                handler.removeCallbacks(recommendTask);
            }
        }
    }

    /**
     * Reloads the header and refreshes each tab page whose header is currently visible. The
     * pager's current page is saved first so updateTabVisibility restores it once the new data
     * binds. The reload starts even if the fragment is no longer added.
     */
    @Override
    public void onRefresh() {
        loadPersonInfo();
        currentTabIndex = mViewPager.getCurrentItem();
        if (!isAdded()) {
            return;
        }
        // The fixed indexes 0 to 5 below require exactly six pages.
        if (mTabJoinLayout == null || tabFragments == null || tabFragments.size() != 6) {
            return;
        }
        if (mTabCollectionLayout.getVisibility() == View.VISIBLE) {
            ((CommonCollectionListFragment) tabFragments.get(0)).onRefresh();
        }
        if (mTabDynamicLayout.getVisibility() == View.VISIBLE) {
            ((CommonDynamicListFragment) tabFragments.get(1)).onRefresh();
        }
        if (mTabGameCommentLayout.getVisibility() == View.VISIBLE) {
            ((PersonSpeechFragment) tabFragments.get(2)).onRefresh();
        }
        if (mTabTopicCommentLayout.getVisibility() == View.VISIBLE) {
            ((PersonSpeechFragment) tabFragments.get(3)).onRefresh();
        }
        if (mTabJoinLayout.getVisibility() == View.VISIBLE) {
            ((PersonJoinedGamesFragment) tabFragments.get(4)).onRefresh();
        }
        if (mTabCardLayout.getVisibility() == View.VISIBLE) {
            ((PersonCardBoxFragment) tabFragments.get(5)).onRefresh();
        }
    }

    /**
     * Publishes this profile to static logging state: the user id for MainDynamicDetailFragment,
     * plus page types of COMMUNITY when a topic session id is set and WEBSITE otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainDynamicDetailFragment.userId = userId;
        A13LogManager.sPageDetailType = "user_detail";
        A13LogManager.sFromPageDetailType = "topic_detail";
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
            A13LogManager.sPageType = "WEBSITE";
            A13LogManager.sFromPageType = "WEBSITE";
        } else {
            A13LogManager.sPageType = "COMMUNITY";
            A13LogManager.sFromPageType = "COMMUNITY";
        }
    }

    /**
     * Runs on the main thread and treats any CollectionRefreshEvent as a full page refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionRefreshEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Content stays hidden until bindPersonInfo shows it.
        mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {

        }

        // Retry hides the content, clears the empty view, shows loading and repeats the full
        // refresh.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSwipeRefreshLayout == null) {
                    return;
                }
                mSwipeRefreshLayout.setVisibility(View.GONE);
                showEmptyView(false);
                showLoadingNow();
                onRefresh();
            }
        });
        // loadPersonInfo starts before initViews, but its result reaches bindPersonInfo only
        // through a delayed handler post. The bind relies on tabFragments, which initViews fills.
        showLoadingNow();
        loadPersonInfo();
        initViews();
    }

    /**
     * Serves pages straight from tabFragments, so position n is tabFragments.get(n) and the count
     * is six after initViews.
     */
    class PersonPagerAdapter extends FragmentPagerAdapter {

        public PersonPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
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

    /**
     * Adapter for the recommended strip. Items come only from addData in showRecommendUsers, and
     * closing a card removes it through deleteOneItem.
     */
    class RecommendUserAdapter extends BasePageRecyclerViewAdapter<FoucsRecomUserBean.DataBean.ListBean> {

        public RecommendUserAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                // Holder types other than user card and loading footer are ignored, and any
                // exception while binding is swallowed.
                if (holder instanceof RecommendUserViewHolder) {
                    FoucsRecomUserBean.DataBean.ListBean bean = data.get(position);
                    ((RecommendUserViewHolder) holder).bind(bean, position);
                }
                if (holder instanceof LoadMoreViewHolder) {
                    loadMore();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // View type 2 gives a loading footer; type 1 and any other type give a user card.
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.person_info_recomment_item_layout, parent, false);
                    return new RecommendUserViewHolder(view);
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                default:
                    view = inflater.inflate(R.layout.person_info_recomment_item_layout, parent, false);
                    return new RecommendUserViewHolder(view);
            }
        }

        /**
         * No paging: loadMore does nothing, and the flags below report no more pages, no header
         * and no footer.
         */
        public void loadMore() {
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        /**
         * Removes the first item whose id matches and animates its removal at that index, after
         * super.deleteOneItem runs. An id with no match leaves the list unchanged.
         */
        @Override
        public void deleteOneItem(int id) {
            super.deleteOneItem(id);
            FoucsRecomUserBean.DataBean.ListBean deleteBean = null;
            int index = 0;
            for (int i = 0; i < data.size(); i++) {
                deleteBean = data.get(i);
                if (deleteBean != null && deleteBean.getId() == id) {
                    index = i;
                    break;
                }
                deleteBean = null;
            }
            if (deleteBean != null && data.contains(deleteBean)) {
                if (data.size() > index) {
                    data.remove(deleteBean);
                    notifyItemRemoved(index);
                }
            }
        }
    }

    class RecommendUserViewHolder extends BaseRecyclerViewHolder {
        /**
         * The enclosing page, exposed so RecommendFollowClickListener and the callbacks after it
         * can reach the activity and recommendAdapter.
         */
        final PersonInfoFragment fragment = PersonInfoFragment.this;
        UserIconView iconView;
        CommonTextView nameView;
        CommonTextView infoView;
        CommonTextView likeStatusView;
        ImageView closeView;
        View itemView;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.icon);
            closeView = itemView.findViewById(R.id.close);
            nameView = itemView.findViewById(R.id.name);
            infoView = itemView.findViewById(R.id.info);
            likeStatusView = itemView.findViewById(R.id.like_status);
        }

        /**
         * Same look as the header's setFollowStatus, but it only changes the view; the bean's
         * isFocus is flipped by RecommendFollowRunnable.
         */
        private void setFollowButton(boolean isFollowing, CommonTextView likeStatusView) {
            if (likeStatusView == null) {
                return;
            }
            if (isFollowing) {
                likeStatusView.setText(getString(R.string.following));
                likeStatusView.setTextColor(Color.parseColor("#CCCCCC"));
                CommonUtil.setGradientBackground(likeStatusView, getActivity(), 50, "#F5F5F5");
            } else {
                likeStatusView.setText(getString(R.string.follow));
                likeStatusView.setTextColor(Color.parseColor("#FFFFFF"));
                likeStatusView.setBackgroundResource(R.drawable.play_online_color_bg);
            }
        }

        public void bind(FoucsRecomUserBean.DataBean.ListBean bean, int position) {
            // Skips binding when the fragment is detached or the adapter is not set.
            if (!isAdded() || itemView == null || recommendAdapter == null || getActivity() == null) {
                return;
            }
            nameView.setText(bean.getUserName());
            CommonUtil.boldText(nameView);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the last remaining card hides the whole strip instead of leaving it
                    // empty.
                    if (recommendAdapter.getItemCount() == 1) {
                        setRecommendVisible(false);
                    } else {
                        recommendAdapter.deleteOneItem(bean.getId());
                    }
                }
            });
            if (!TextUtils.isEmpty(bean.getAuthorIntroduction())) {
                infoView.setText(bean.getAuthorIntroduction());
            } else {
                // When there is no intro, 12 topics with 25 followers show the status count and
                // follower count joined by a dot, while 12 topics with 19 followers fall back to
                // you_may_find_interesting.
                if (bean.getFollowerCount() >= 20 && bean.getTopicCount() >= 10) {
                    StringBuilder value = new StringBuilder(getString(R.string.x_status, CommonUtil.buildNum(bean.getTopicCount())) + " · " + CommonUtil.buildNum(bean.getFollowerCount()) + getString(R.string.follower));
                    infoView.setText(value);
                } else {
                    infoView.setText(getString(R.string.you_may_find_interesting));
                }
            }
            if (bean.getIsFocus() == 1) {
                setFollowButton(true, likeStatusView);
            } else {
                setFollowButton(false, likeStatusView);
            }
            iconView.setAvatarAndPendant(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens another PersonInfoFragment for that user, with this
                    // page as its source.
                    BaseFragment fragment = new PersonInfoFragment(bean.getId());
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startPersonActivity(getContext(), fragment);
                }
            });
            likeStatusView.setOnClickListener(new RecommendFollowClickListener(this, bean));
            RecyclerView.MarginLayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (lp != null) {
                // The first card gets a 19sp left inset and the last a 19sp right inset; the
                // others overlap their neighbour by 0.5sp. With a single card the first-card case
                // applies.
                if (position == 0) {
                    lp.leftMargin = CommonUtil.sp2px(getContext(), 19);
                    lp.rightMargin = 0;
                } else if (position == recommendAdapter.getItemCount() - 1) {
                    lp.leftMargin = -CommonUtil.sp2px(getContext(), 0.5f);
                    lp.rightMargin = CommonUtil.sp2px(getContext(), 19);
                } else {
                    lp.leftMargin = -CommonUtil.sp2px(getContext(), 0.5f);
                    lp.rightMargin = 0;
                }
                itemView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Holder for the loading footer; binding it calls the adapter's loadMore.
     */
    class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
