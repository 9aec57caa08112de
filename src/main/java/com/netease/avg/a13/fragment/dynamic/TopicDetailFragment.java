/*
 * Shows a topic theme page: a collapsing header with the topic name, description, counts and
 * follow button, above a two-tab pager of post lists. Loading runs loadTopicData and then
 * requestTopicDetail, whose successful response is posted to the handler and bound by
 * bindTopicDetail; on its first run bindTopicDetail also creates the tab fragments and the pager
 * adapter. Scrolling past headerScrollThreshold fades the toolbar in and out. Pull-to-refresh and
 * EventBus events re-request the detail. The share and more buttons open pop-ups that are served
 * by one shared click listener. When isSessionOwner is false, loading waits until
 * MainHomePageFragment.pageSelectCount reaches 2.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.UserInfo;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.GameDisReserveDialog;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerViewFragment;
import com.netease.avg.a13.bean.PublishTopicBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicDetailBean;
import com.netease.avg.a13.common.hvp.HeaderScrollHelper;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.SharePopView;
import com.netease.avg.a13.common.view.TopicOperatePopView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;

import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.MainThreadEvent;

import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;
import app.dialog.RichInfoDialog;
import com.gyf.immersionbar.ImmersionBar;

import com.netease.avg.a13.util.StatusBarUtil;

import com.netease.a13.base.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class TopicDetailFragment extends BaseFragment {

    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;
    @BindView(R.id.pagerHeader)
    View mPagerHeader;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.header_layout_bg)
    View mHeaderView;
    @BindView(R.id.title_text)
    CommonTextView mTitleText;
    @BindView(R.id.header_bg)
    ImageView mHeaderBg;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.ic_share)
    ImageView mIcShare;
    @BindView(R.id.ic_more)
    ImageView mIcMore;
    @BindView(R.id.bottom_user_icon)
    ImageView mBottomUserIcon;
    @BindView(R.id.home_share)
    ImageView mHomeShare;
    @BindView(R.id.home_more)
    ImageView mHomeMore;
    @BindView(R.id.bottom_foucs)
    ImageView mBottomFoucs;
    @BindView(R.id.rich_topic_info)
    A13RichView mRichTopicInfo;
    @BindView(R.id.header_layout)
    View mHeaderViewLayout;
    @BindView(R.id.skeleton_img_layout)
    ViewGroup mSkeletonLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.topic_tag)
    ImageView mTopicTag;
    @BindView(R.id.topic_title)
    CommonTextView mTopicTitle;
    @BindView(R.id.game_tag)
    CommonTextView mGameTag;
    @BindView(R.id.topic_info)
    ExpandTextView mTopicInfo;
    @BindView(R.id.topic_num)
    CommonTextView mTopicNum;
    @BindView(R.id.like_status)
    CommonTextView mLikeStatus;
    /**
     * Created once in bindTopicDetail, when the pager has no adapter yet. It reads its titles,
     * count and items straight from fragments.
     */
    protected TopicDetailPagerAdapter pagerAdapter;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    /**
     * Topic theme id used in the detail and delete requests, the share and copy links, page
     * tracking and report, and as the first argument of both list fragments.
     */
    private int topicId;
    private PopupWindow popupWindow;
    private View.OnClickListener shareClickListener;
    /**
     * Holds the two tab lists once bindTopicDetail has run and is empty before that. This is why
     * callers check its size before indexing into it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * True unless the three-argument constructor passes false. False marks an embedded page:
     * loading waits for the home page selection count, the status bar font is left alone, extra
     * top margin and the home share and more icons are used, and no session is created.
     */
    private boolean isSessionOwner = true;
    /**
     * Data from the last successful detail response. While it is null, the post composer and the
     * share listener do nothing.
     */
    private ThemeTopicDetailBean.DataBean topicDetailData;
    /**
     * Scroll distance in pixels at which the toolbar switches between transparent and opaque. It
     * is computed in initViews.
     */
    private int headerScrollThreshold;
    /**
     * The bind task last posted to the handler. It is kept so that onDestroyView can cancel it
     * before it reaches destroyed views.
     */
    private Runnable pendingHeaderRunnable;
    /**
     * The skeleton header currently inside mSkeletonLayout. It is removed before a new one is
     * inflated and again when loading ends.
     */
    View skeletonHeaderView;

    public TopicDetailFragment() {
    }

    /**
     * Only the third argument is stored, as isSessionOwner; the second is not kept.
     */
    public TopicDetailFragment(int topicId, boolean isMainFragment, boolean isMainFragment1) {
        this.topicId = topicId;
        this.isSessionOwner = isMainFragment1;
    }

    /**
     * Leaves isSessionOwner at its default of true, so this is an owner page.
     */
    public TopicDetailFragment(int topicId, boolean isMainFragment) {
        this.topicId = topicId;
    }

    /**
     * A value of 1 means followed: gray rounded background, light text, the following label and
     * the normal icon. Any other value, such as 0, shows the red follow state with white text.
     * Called by bindTopicDetail and by FollowUiUpdateRunnable after a successful toggle.
     */
    final void updateFollowState(int focus) {
        if (focus == 1) {
            CommonUtil.setGradientBackground(mLikeStatus, getActivity(), 50, "#F5F5F5");
            mLikeStatus.setTextColor(Color.parseColor("#CCCCCC"));
            mLikeStatus.setText(getString(R.string.following));
            mBottomFoucs.setImageResource(R.drawable.ic_foucs_topic_bg_normal);
        } else {
            CommonUtil.setGradientBackground(mLikeStatus, getActivity(), 50, "#FF4958");
            mLikeStatus.setTextColor(Color.parseColor("#FFFFFF"));
            mLikeStatus.setText(getString(R.string.follow));
            mBottomFoucs.setImageResource(R.drawable.ic_foucs_topic_bg);
        }
    }

    /**
     * The call arrives through the handler, possibly after the fragment has left its activity or
     * its views are unbound. In that case it returns early and touches no view.
     */
    private void bindTopicDetail(ThemeTopicDetailBean detailBean) {
        if (getActivity() == null || !isAdded() || detailBean == null
                || detailBean.getData() == null || mTopicTitle == null
                || mPagerHeader == null || isDetached()) {
            return;
        }
        hideLoadingNow();
        mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);

        if (UserInfo.isIsLogin() && UserSession.currentUser != null
                && !TextUtils.isEmpty(UserSession.currentUser.getAvatar())) {
            ImageLoadManager.getInstance().loadUserCircleImage(getActivity(),
                    UserSession.currentUser.getAvatar(), mBottomUserIcon);
        } else {
            ImageLoadManager.getInstance().loadResId(this, R.drawable.topic_default_user_icon,
                    mBottomUserIcon);
        }

        // 停止下拉爬的 progress
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        // Tab fragments are built only on the first bind, so later refreshes reuse them. Style 1
        // picks CommonDynamicListFragment and any other style picks
        // CommonDynamicContentListFragment. The second argument is 1 for the first tab and 2 for
        // the second, and removal follows getIsThemeGameAuthor.
        if (fragments != null && fragments.size() == 0) {
            if (detailBean.getData().getStyle() == 1) {
                CommonDynamicListFragment topicFragment = new CommonDynamicListFragment(topicId, 1, 3);
                topicFragment.setSecondaryPageParam(pageParam);
                CommonDynamicListFragment newFragment = new CommonDynamicListFragment(topicId, 2, 3);
                newFragment.setSecondaryPageParam(pageParam);
                topicFragment.setRemoveMode(detailBean.getData().getIsThemeGameAuthor());
                newFragment.setRemoveMode(detailBean.getData().getIsThemeGameAuthor());
                fragments.add(topicFragment);
                fragments.add(newFragment);
            } else {
                CommonDynamicContentListFragment dynamicListFragment1 = new CommonDynamicContentListFragment(topicId, 1, 3);
                dynamicListFragment1.setSecondaryPageParam(pageParam);
                CommonDynamicContentListFragment dynamicListFragment2 = new CommonDynamicContentListFragment(topicId, 2, 3);
                dynamicListFragment2.setSecondaryPageParam(pageParam);
                dynamicListFragment1.setCanRemove(detailBean.getData().getIsThemeGameAuthor());
                dynamicListFragment2.setCanRemove(detailBean.getData().getIsThemeGameAuthor());
                fragments.add(dynamicListFragment1);
                fragments.add(dynamicListFragment2);
            }
        }
        // The adapter is attached only once. The first list becomes the header pager's scroll
        // target, to match the tab shown first.
        if (fragments != null && fragments.size() > 0 && mViewPager.getAdapter() == null) {
            scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
            pagerAdapter = new TopicDetailPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            mTabs.setTabPadding(10);
            // The toolbar title starts invisible; the scroll listener sets its alpha to 1 past the
            // threshold.
            mTitleText.setAlpha(0);
            mTabs.setTextSize(25);
            mTabs.setViewPager(mViewPager);
        }
        mIcShare.setVisibility(View.VISIBLE);
        mIcMore.setVisibility(View.VISIBLE);
        mPagerHeader.setVisibility(View.VISIBLE);
        ImageLoadManager.getInstance().loadHeaderImg(this, detailBean.getData(), mHeaderBg);

        mTopicTitle.setText(detailBean.getData().getName());
        CommonUtil.boldText(mTopicTitle);
        // A positive game id marks a game topic. It gets the game tag icon here and a clickable
        // game label further down.
        if (detailBean.getData().getGameId() > 0) {
            mTopicTag.setImageResource(R.drawable.topic_detail_game_tag);
        } else {
            mTopicTag.setImageResource(R.drawable.topic_detail_normal_tag);
        }
        mTitleText.setText(detailBean.getData().getName());
        CommonUtil.boldText(mTitleText);
        mTopicInfo.setVisibility(View.GONE);
        mRichTopicInfo.setVisibility(View.GONE);
        // tempStr holds the plain text shown in the summary, tempInfo the rich HTML source
        String tempStr = "";
        String tempInfo = "";
        // A rich description takes priority over the plain one. The newline after each closing
        // paragraph tag is dropped first, then fromHtml turns the HTML into the plain summary
        // text.
        if (!TextUtils.isEmpty(detailBean.getData().getRichDescription())) {
            tempInfo = detailBean.getData().getRichDescription();
            tempInfo = tempInfo.replaceAll("</p>\n", "</p>");
            tempStr = CommonUtil.fromHtml(tempInfo);
        } else if (!TextUtils.isEmpty(detailBean.getData().getDescription())) {
            tempStr = detailBean.getData().getDescription();
        }
        // With neither description present the summary and rich views both stay hidden.
        if (!TextUtils.isEmpty(tempStr)) {
            mTopicInfo.setVisibility(View.VISIBLE);
            boolean isExpandable;
            CommonUtil.boldText(mTopicInfo);
            // The summary width is the screen width minus 13 sp on each side. For example, at a
            // scale of 3 this is 1080 minus 78, or 1002 px.
            int width = ScreenUtils.getScreenWidth(getActivity()) - CommonUtil.sp2px(getContext(), 13 * 2);
            mTopicInfo.setLayoutWidth(width);
            mTopicInfo.setMaxLines(2);
            // setTextWithViewAll reports whether the text had to be cut. An uncut rich description
            // is shown in full by mRichTopicInfo instead of the plain summary.
            isExpandable = mTopicInfo.setTextWithViewAll(tempStr, 5);
            if (!isExpandable && !TextUtils.isEmpty(detailBean.getData().getRichDescription())) {
                mTopicInfo.setVisibility(View.GONE);
                mRichTopicInfo.setVisibility(View.VISIBLE);
                mRichTopicInfo.parseAndRenderHtml(tempInfo, 44, pageParam);
            } else {
                mTopicInfo.setVisibility(View.VISIBLE);
                mRichTopicInfo.setVisibility(View.GONE);
            }
            // Only a cut summary is clickable. The dialog shows the rich HTML with mode 1, or the
            // plain description with mode 0.
            if (isExpandable) {
                final String content = tempInfo;
                mTopicInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(detailBean.getData().getRichDescription())) {
                            RichInfoDialog dialog = new RichInfoDialog(getActivity(), detailBean.getData().getName(), content, pageParam,
                                    1);
                            dialog.show();
                        } else {
                            RichInfoDialog dialog = new RichInfoDialog(getActivity(), detailBean.getData().getName(), detailBean.getData().getDescription(),
                                    pageParam, 0);
                            dialog.show();
                        }
                    }
                });
            } else {
                // Clears a listener left over from an earlier bind in which the text had been cut.
                mTopicInfo.setOnClickListener(null);
            }
        }
        // Builds the line as topic count, a middle dot, then views. The count goes through
        // CommonUtil.buildNum, while the click count is passed as a plain number.
        StringBuilder s = new StringBuilder();
        s.append(getContext().getString(R.string.x_status, CommonUtil.buildNum(detailBean.getData().getTopicCount()))).append(" " + "·" + " ").append(getString(R.string.x_views_2, String.valueOf(detailBean.getData().getClickCount())));
        mTopicNum.setText(s);

        updateFollowState(detailBean.getData().getIsFocus());
        // Both follow controls share one listener, and the debounce time is kept on the fragment.
        // A tap on either control therefore blocks both for one second.
        FocusClickListener focusClickListener = new FocusClickListener(this, detailBean);
        mLikeStatus.setOnClickListener(focusClickListener);
        mBottomFoucs.setOnClickListener(focusClickListener);

        if (detailBean.getData().getGameId() > 0) {
            mGameTag.setVisibility(View.VISIBLE);
            // Opens the game detail page for the topic's game id, passing the topic name and this
            // page's tracking params.
            mGameTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new GameDetailFragment(detailBean.getData().getGameId(), detailBean.getData().getName()).setFromPage(pageParam));
                }
            });
        } else {
            mGameTag.setVisibility(View.GONE);
        }
    }

    /**
     * Asks UserLikeManager for the opposite of the current flag: (isFocus + 1) % 2 turns 0 into 1
     * and 1 into 0. The bean changes only later, in FollowUiUpdateRunnable once the request
     * succeeds, so a failed request leaves the button as it was.
     */
    final void toggleFollow(ThemeTopicDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        int toState = (detailBean.getData().getIsFocus() + 1) % 2;
        UserLikeManager.getInstance().userTopics((Activity) getContext(), toState,
                detailBean.getData().getId(), "topic_theme_detail", A13LogManager.TOPIC_SESSION_ID,
                new FollowResultListener(this, detailBean));
    }

    /**
     * Embedded pages skip loading until MainHomePageFragment.pageSelectCount reaches 2, and the
     * MainThreadEvent handler calls this again after that. The skeleton is shown before the
     * request starts and hidden by either response callback.
     */
    private void loadTopicData() {
        if (!isSessionOwner && MainHomePageFragment.pageSelectCount < 2) {
            return;
        }
        initViews();
        showSkeleton(true);
        requestTopicDetail();
        initShareListener();
    }

    private void initViews() {

        // The spinner end target, offset and trigger distance all use 300. The fragment is its own
        // refresh listener, so a completed pull ends in onRefresh.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color));
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }

        // Share and more stay hidden until bindTopicDetail shows them, and an error response hides
        // them again.
        mIcShare.setVisibility(View.GONE);
        mIcMore.setVisibility(View.GONE);
        // The status bar spacer takes the status bar height. It starts fully transparent together
        // with the toolbar background, and the scroll listener makes both opaque.
        status_bar_fix.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        status_bar_fix.setAlpha(0);

        mHeaderView.setAlpha(0);

        int adjustTop = 0;
        // Puts the toolbar just below the status bar by using the status bar height as its top
        // margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeaderViewLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            mHeaderViewLayout.setLayoutParams(layoutParams);
        }

        mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
        // Embedded pages push the refresh layout down by the home page top margin and use the home
        // share and more icons. adjustTop keeps that margin minus 1 sp, which then shrinks the
        // header pager's top offset.
        if (!isSessionOwner) {
            adjustTop = CommonUtil.getDimens(getActivity(), R.dimen.home_normal_page_top_margin);
            RelativeLayout.LayoutParams refreshParams = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            if (refreshParams != null) {
                refreshParams.topMargin = adjustTop;
                mSwipeRefreshLayout.setLayoutParams(refreshParams);
            }
            adjustTop = adjustTop - CommonUtil.sp2px(getActivity(), 1);
            mHomeShare.setVisibility(View.VISIBLE);
            mHomeShare.setImageResource(R.drawable.ic_share4);
            mHomeMore.setVisibility(View.VISIBLE);
            mHomeMore.setImageResource(R.drawable.ic_more4);
        }

        // The header pager stops collapsing at this offset: status bar plus dp_36 plus action bar,
        // minus adjustTop. With, say, 72 + 108 + 168 px and adjustTop 0 on an owner page, the
        // offset is 348 px.
        int topOffset = CommonUtil.getStatusBarHeight(getActivity()) +
                CommonUtil.getDimens(getActivity(), R.dimen.dp_36) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height);
        scrollableLayout.setTopOffset(topOffset - adjustTop);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // After a tab switch both lists are notified 300 ms later. This happens only while
                // the fragment is attached and exactly two tabs exist.
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached() && fragments != null && fragments.size() == 2) {
                                ((BaseRecyclerViewFragment) fragments.get(0)).notifyAdapter();
                                ((BaseRecyclerViewFragment) fragments.get(1)).notifyAdapter();
                            }
                        }
                    }, 300);
                }
                // The newly shown list becomes the header pager's scroll target and is reset.
                if (fragments.size() > position) {
                    scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments.get(position));
                    fragments.get(position).onPageReset();
                }
                // Only the second tab reports exposure. The cast succeeds only for
                // CommonDynamicListFragment, so for the other list type the exception is caught
                // and ignored.
                if (position == 1) {
                    try {
                        ((CommonDynamicListFragment) fragments.get(1)).reportExposure();
                    } catch (Exception e) {
                    }
                }
            }

        });

        // For example, 240 sp is 720 px at a scale of 3. Minus a 72 px status bar and a 168 px
        // action bar, the threshold is 480 px.
        headerScrollThreshold = CommonUtil.sp2px(getActivity(), 240)
                - CommonUtil.getStatusBarHeight(getActivity())
                - CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height);

        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                try {
                    if (mInfoLayout == null
                            || mHeaderView == null
                            || status_bar_fix == null
                            || mTitleText == null) {
                        return;
                    }
                    // Pull-to-refresh is enabled only with the header fully expanded, at scroll
                    // position 0.
                    mSwipeRefreshLayout.setEnabled(currentY == 0);
                    // The alpha checks make each branch run once per crossing, not on every scroll
                    // event. At or past the threshold the toolbar turns opaque with black icons;
                    // below it the toolbar turns transparent with white ones. Only owner pages
                    // change the status bar font, and any exception is swallowed.
                    if (currentY >= headerScrollThreshold) {
                        if (mHeaderView.getAlpha() != 1) {
                            mHeaderView.setAlpha(1f);
                            status_bar_fix.setAlpha(1f);
                            mTitleText.setAlpha(1);
                            mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                            mIcShare.setImageResource(R.drawable.ic_share2);
                            mIcMore.setImageResource(R.drawable.ic_more2);
                            onHeaderVisibilityChanged(true);
                            if (isSessionOwner) {
                                ImmersionBar.with(TopicDetailFragment.this).statusBarDarkFont(true, 0.2f).init();
                            }
                        }
                    } else {
                        if (mHeaderView.getAlpha() != 0) {
                            mHeaderView.setAlpha(0f);
                            status_bar_fix.setAlpha(0f);
                            mTitleText.setAlpha(0);
                            mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                            mIcShare.setImageResource(R.drawable.ic_share4);
                            mIcMore.setImageResource(R.drawable.ic_more4);
                            onHeaderVisibilityChanged(false);
                            if (isSessionOwner) {
                                ImmersionBar.with(TopicDetailFragment.this).statusBarDarkFont(false, 1f).init();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void onHeaderVisibilityChanged(boolean visible) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (scrollableLayout != null) {
            // Only owner pages let the header pager request focus.
            scrollableLayout.setRequestFocus(isSessionOwner);
        }
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        try {
            if (isSessionOwner) {
                // Owner pages start with light status bar text over the transparent header; a
                // failure here is ignored.
                ImmersionBar.with(TopicDetailFragment.this).statusBarDarkFont(false, 1f).init();
            }
        } catch (Exception e) {
        }

        // scrollOffset is inherited from the base class. When it equals 1, the whole view is
        // passed to CommonUtil.viewGray.
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }

        // Retry from the error state hides the content, clears the empty view, shows loading and
        // runs onRefresh, which requests the detail again.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    showEmptyView(false);
                    showLoadingNow();
                    onRefresh();
                }
            }
        });
        // Runs after the retry listener is set, so a failed first request can already be retried.
        loadTopicData();
    }


    /**
     * Sends a GET to the portal topic theme endpoint with topicId appended and an empty parameter
     * map.
     */
    private void requestTopicDetail() {
        int mThemeId = topicId;
        String url = "http://portal.example/avg-portal-api/topic/theme/" + mThemeId;
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<ThemeTopicDetailBean>() {
            @Override
            public void onResponse(final ThemeTopicDetailBean detailBean) {
                // The skeleton is hidden for every response, whatever its outcome.
                showSkeleton(false);
                // Success stores the data for the share and post actions and posts bindTopicDetail
                // through the handler. If there is no handler, nothing is bound.
                if (detailBean != null && detailBean.getData() != null) {
                    topicDetailData = detailBean.getData();
                    pendingHeaderRunnable = new Runnable() {
                        @Override
                        public void run() {
                            bindTopicDetail(detailBean);
                        }
                    };
                    if (handler != null) {
                        handler.post(pendingHeaderRunnable);
                    }
                } else if (detailBean != null && detailBean.getState() != null && detailBean.getState().getCode() == 522012) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isAdded() && getActivity() != null) {
                                        setEmptyText(getString(R.string.topic_has_been_deleted));
                                        setEmptyImage(R.drawable.empty_3);
                                        showStateView(true, 0);
                                        // Error pages switch to the black back icon and hide share
                                        // and more.
                                        mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                                        mIcShare.setVisibility(View.GONE);
                                        mIcMore.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } else if (detailBean != null && detailBean.getState() != null && detailBean.getState().getCode() != 200000) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isAdded() && getActivity() != null) {
                                        setEmptyText(detailBean.getState().getMessage());
                                        setEmptyImage(R.drawable.empty_3);
                                        showStateView(true, 0);
                                        mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                                        mIcShare.setVisibility(View.GONE);
                                        mIcMore.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure shows the network state view and posts the switch to the black
                // back icon, done only while the fragment is still attached.
                showNetworkState();
                showSkeleton(false);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached()) {
                                if (mIcBack != null) {
                                    mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs through the handler and only while the fragment is attached. Each show first removes
     * the previous skeleton header, so repeated calls leave at most one header added by this
     * method.
     */
    private void showSkeleton(final boolean show) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached() && mSkeletonLayout != null) {
                        if (show) {
                            if (skeletonHeaderView != null) {
                                mSkeletonLayout.removeView(skeletonHeaderView);
                            }
                            skeletonHeaderView = layoutInflater.inflate(R.layout.skeleton_topic_theme_header_layout,
                                    mSwipeRefreshLayout, false);
                            mSkeletonLayout.addView(skeletonHeaderView);
                            mSkeletonLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (skeletonHeaderView != null) {
                                mSkeletonLayout.removeView(skeletonHeaderView);
                            }
                            mSkeletonLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Time of the last accepted follow tap, in milliseconds cut to int. FocusClickListener reads
     * and writes it for its one-second debounce.
     */
    int lastClickTime = 0;

    @OnClick({
            R.id.ic_back, R.id.ic_share, R.id.ic_more,
            R.id.send_dynamic, R.id.home_share, R.id.home_more})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_more:
            case R.id.home_more:
                // More and share both build a pop-up with shareClickListener, dim the activity to
                // 30 percent alpha and anchor it at the bottom center. They differ only in the
                // view shown.
                TopicOperatePopView operatePopView = new TopicOperatePopView(getContext(), shareClickListener);
                popupWindow = CommonUtil.getSharePopupView(getActivity(), operatePopView);
                if (popupWindow != null) {
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.ic_share:
            case R.id.home_share:
                SharePopView shareView = new SharePopView(getContext(), shareClickListener);
                popupWindow = CommonUtil.getSharePopupView(getActivity(), shareView);
                if (popupWindow != null) {
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            // Opens the post composer with this topic as its only topic. If the user is logged out
            // or the detail has not loaded, the same runnable goes to the login flow, and it still
            // does nothing while topicDetailData is null.
            case R.id.send_dynamic:
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (topicDetailData == null) return;
                        List<SearchTopicThemeBean.DataBean.ListBean> topics = new ArrayList<>();
                        SearchTopicThemeBean.DataBean.ListBean listBean = new SearchTopicThemeBean.DataBean.ListBean();
                        listBean.setId(topicDetailData.getId());
                        listBean.setName(topicDetailData.getName());
                        listBean.setGameId(topicDetailData.getGameId());
                        topics.add(listBean);
                        CommonUtil.showAddDynamic(getActivity(), mViewPager, 0, topics, pageParam);
                    }
                };
                if (TextInfoUtil.hasLogin() && topicDetailData != null) {
                    runnable.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), runnable);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a DELETE to the manager topic theme endpoint. State 200000 toasts deleted and closes
     * the page, any other state toasts the server message, and a null body or null state says
     * nothing.
     */
    private void deleteTopic() {
        int themeId = topicId;
        String url = "http://portal.example/avg-portal-api/super-manager/topic/theme/" + themeId;

        OkHttpManager.getInstance().deleteAsyn(url, "", new ResultCallback<PublishTopicBean>() {
            @Override
            public void onResponse(PublishTopicBean publishTopicBean) {
                if (publishTopicBean != null && publishTopicBean.getState() != null && publishTopicBean.getState().getCode() == 200000) {
                    ToastUtil.getInstance().toast(getString(R.string.deleted));
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                } else if (publishTopicBean != null && publishTopicBean.getState() != null) {
                    ToastUtil.getInstance().toast(publishTopicBean.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    @Override
    public Fragment getChildFragment() {
        // Returns the current tab's list, or null before the tabs exist or when the pager is
        // unbound.
        if (fragments != null) {
            if (mViewPager != null) {
                int currentItem = mViewPager.getCurrentItem();
                if (fragments.size() > currentItem) {
                    return fragments.get(currentItem);
                }
            }
        }
        return null;
    }

    @Override
    public void ensurePageParams() {
        // Tracking params identify this page by topicId. Only owner pages create a new session.
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.topic_info_page));
        pageParam.setPageUrl("/topic/theme/" + topicId);
        pageParam.setPageDetailType("topic_theme_detail");
        pageParam.setTopicThemeId(topicId);
        pageParam.setPageType("COMMUNITY");
        if (isSessionOwner) {
            CommonUtil.createSession();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(TopicDetailFragment.this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated. Cancelling the pending bind keeps a late
        // response from reaching destroyed views.
        EventBus.getDefault().unregister(this);
        if (handler != null && pendingHeaderRunnable != null) {
            handler.removeCallbacks(pendingHeaderRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent mainThreadEvent) {
        if (mainThreadEvent != null) {
            // Embedded pages load once the home page selection count reaches 2. Owner pages
            // already loaded in onViewCreated and ignore this event.
            if (!isSessionOwner && MainHomePageFragment.pageSelectCount >= 2) {
                loadTopicData();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Fetches the header again and refreshes only the visible tab's list, once both tabs
        // exist.
        requestTopicDetail();
        if (isAdded() && fragments != null && fragments.size() == 2) {
            if (mViewPager.getCurrentItem() == 0) {
                fragments.get(0).onRefresh();
            } else {
                fragments.get(1).onRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes this topic id into a static field of MainDynamicDetailFragment each time the page
        // resumes.
        MainDynamicDetailFragment.userId = topicId;
    }

    class TopicDetailPagerAdapter extends FragmentPagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the trending tab, built with list type 1; every other position is the
            // latest tab.
            if (position == 0) {
                return getString(R.string.trending);
            } else {
                return getString(R.string.latest_1);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public TopicDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Count and items come straight from fragments, so the adapter shows whatever that
            // list holds.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }
    }

    /**
     * Builds the one listener shared by the share and more pop-ups. It is null until loadTopicData
     * runs, so pop-ups opened before then get no listener.
     */
    private void initShareListener() {
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a pop-up has been shown and the detail has loaded.
                if (popupWindow != null && topicDetailData != null) {
                    ShareInfo info = new ShareInfo();
                    info.setType("TYPE_LINK");
                    info.setTitle("1");
                    info.setText(getString(R.string.everyone_is_discussing_ab));
                    info.setDesc("2");
                    String facebook = "";
                    // Each of the three share targets sets shareChannel and the SDK channel,
                    // builds a link from the topic id plus a per-target suffix from UserSession,
                    // dismisses the pop-up and records the channel name. Cancel, copy link, report
                    // and delete finish inside the switch and return. Any other id reaches the
                    // share call with an empty channel name.
                    switch (v.getId()) {
                        case R.id.facebook:
                            shareChannel = 6;
                            info.setShareChannel(108);
                            info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/theme/" + topicDetailData.getId() + UserSession.facebookShare));
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            facebook = "facebook";
                            break;
                        case R.id.twitter:
                            shareChannel = 7;
                            info.setShareChannel(111);
                            info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/theme/" + topicDetailData.getId() + UserSession.twitterShare));
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            facebook = "twitter";
                            break;
                        case R.id.line:
                            shareChannel = 8;
                            info.setShareChannel(114);
                            info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/theme/" + topicDetailData.getId() + UserSession.lineShare));
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            facebook = "line";
                            break;
                        case R.id.cancel:
                        case R.id.cancel_share:
                            popupWindow.dismiss();
                            return;
                        case R.id.copy_link:
                            // The copied link uses topicId, while the share links use the loaded
                            // data's id.
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(CommonUtil.checkUrl("http://portal.example/m/topic/theme/" + topicId));
                            ToastUtil.getInstance().toast(getString(R.string.copied_successfully_1));
                            popupWindow.dismiss();
                            return;
                        case R.id.report:
                            A13FragmentManager.getInstance().startActivity(getContext(), new ReportFragment(7, topicId, topicDetailData.getName()));
                            popupWindow.dismiss();
                            return;
                        // Deletion needs confirmation first: deleteTopic runs only from the
                        // dialog's ok, and cancel does nothing.
                        case R.id.del:
                            final String msg = getString(R.string.confirm_delete_topic);
                            GameDisReserveDialog gameDisReserveDialog = new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
                                @Override
                                public void ok() {
                                    deleteTopic();
                                }

                                @Override
                                public void cancel() {
                                }
                            }, msg, 106);
                            gameDisReserveDialog.show();
                            popupWindow.dismiss();
                            return;
                    }

                    // Outside MainActivity a UniSdkManager is constructed before sharing.
                    if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                        new UniSdkManager(getActivity(), MainActivity.mNetType);
                    }
                    UniSdkManager.shareContent(getActivity(), facebook, info);
                    // Records a share session id after each share.
                    shareSession = DeviceUtils.getShareSession();
                }
            }
        };
    }

    private int shareChannel;
    private Bitmap shareBitmap = null;
    private String shareSession = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 stateEvent) {
        if (stateEvent != null) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout without attaching it; the fields marked with BindView refer to views
        // in this layout.
        return inflater.inflate(R.layout.dynamic_topic_detail_fragment, container, false);
    }
}
