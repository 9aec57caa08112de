package com.netease.avg.a13.fragment.game;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.A13TextView;
import com.netease.avg.a13.common.view.ExpandTextViewNew;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.util.ClickableMovementMethod;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;

import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import java.util.ArrayList;
import java.util.List;

import app.media.GlideFacade;
import app.media.UserSession;

import com.netease.avg.a13.util.StatusBarUtil;

/**
 * Game detail screen. It switches between a vertical cover layout and a horizontal pager layout,
 * driven by animState, and hosts the bottom, update-log, comment and topic pages.
 */
public class GameDetailFragment extends BaseFragment implements GameDetailBottomFragment.TabSelectListener {
    /**
     * Static, so it is shared across instances. 0 shows the bottom bar after loading, and any
     * other value hides it.
     */
    public static int displayMode;

    // UI Components

    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;

    @BindView(R.id.pagerHeader)
    View mTopView;

    @BindView(R.id.header_layout)
    View mHeaderView;

    @BindView(R.id.swipe_refresh_layout)
    FrameLayout mSwipeRefreshLayout;

    @BindView(R.id.title_text)
    CommonTextView mTitleText;

    @BindView(R.id.ic_top_share)
    ImageView mTopShare;

    @BindView(R.id.ic_top_more)
    ImageView mTopMore;

    @BindView(R.id.ic_back)
    ImageView mTopBack;

    @BindView(R.id.top_mask_img1)
    View mTopMask1;

    @BindView(R.id.top_mask_img)
    View mTopMask;

    @BindView(R.id.bottom_bg)
    View mBottomLayout;

    @BindView(R.id.home_share)
    ImageView mHomeShare;

    @BindView(R.id.home_more)
    ImageView mHomeMore;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;

    @BindView(R.id.game_cover_view_pager)
    FixBugViewpager mGameCoverViewPager;

    @BindView(R.id.discount_layout)
    View mDiscountLayout;

    @BindView(R.id.discount_layout_vertical)
    View mDiscountLayoutVertical;

    @BindView(R.id.discount_info)
    CommonTextView mDiscountInfo;

    @BindView(R.id.discount_info_vertical)
    CommonTextView mDiscountInfoVertical;

    @BindView(R.id.discount_time)
    CommonTextView mDiscountTime;

    @BindView(R.id.discount_time_vertical)
    CommonTextView mDiscountTimeVertical;

    @BindView(R.id.game_name_layout)
    View mGameLayout;

    @BindView(R.id.game_name_layout_vertical)
    View mGameLayoutVertical;

    @BindView(R.id.game_name)
    A13TextView mGameName;

    @BindView(R.id.game_name_vertical)
    A13TextView mGameNameVertical;

    @BindView(R.id.game_sub_title)
    CommonTextView mGameSubTitle;

    @BindView(R.id.game_sub_title_vertical)
    CommonTextView mGameSubTitleVertical;

    @BindView(R.id.game_tag_layout)
    LinearLayout mGameTagLayout;

    @BindView(R.id.game_tag_layout_vertical)
    LinearLayout mGameTagLayoutVertical;

    @BindView(R.id.discount_icon)
    ImageView mDiscountIcon;

    @BindView(R.id.discount_icon_vertical)
    ImageView mDiscountIconVertical;

    @BindView(R.id.game_image_layout)
    View mGameImageViewPager;

    @BindView(R.id.vertical_bg)
    ImageView mVerticalBg;

    @BindView(R.id.skeleton_vertical_layout)
    View mSkeletonVerticalLayout;

    @BindView(R.id.layout_vertical)
    FrameLayout mVertical;

    @BindView(R.id.layout_vertical_guide)
    FrameLayout mVerticalGuideLayout;

    @BindView(R.id.bottom_like_num)
    CommonTextView mLikeNum;

    @BindView(R.id.bottom_collect_num)
    CommonTextView mCollectNum;

    @BindView(R.id.bottom_collect_layout)
    View mBottomCollectLayout;

    @BindView(R.id.bottom_like_layout)
    View mBottomLikeLayout;

    @BindView(R.id.vertical_top_bg)
    View mVerticalTopBg;

    @BindView(R.id.bottom_ic_collect)
    ImageView mIcCollect;

    @BindView(R.id.bottom_ic_like)
    ImageView mIcLike;

    @BindView(R.id.vertical_guide_bg)
    ImageView mGuideBg;

    @BindView(R.id.popularity_layout_big)
    View mPopularityLayout;

    @BindView(R.id.popularity_layout_big_vertical)
    View mPopularityLayoutVertical;

    @BindView(R.id.summary_text)
    ExpandTextViewNew mSummary;

    @BindView(R.id.studio_name)
    CommonTextView mStudioName;

    // 横版布局中的视图
    private View mGameLayoutView;
    private View mBackgroundView;
    private ImageView mBackgroundImage;
    private CommonTextView mDiscountInfoView;
    private CommonTextView mDiscountTimeView;
    private A13TextView mGameNameView;
    private CommonTextView mGameSubTitleView;
    private LinearLayout mGameTagLayoutView;

    // Fragments
    private GameDetailBottomFragment bottomFragment;
    private GameUpdateLogFragment mUpdateLogFragment;
    private GameCommentsFragment mCommentsFragment;
    private GameTopicsFragmentNew mTopicsFragment;
    private CoverPagerAdapter mCoverAdapter;
    private FragmentPagerAdapter mPagerAdapter;

    // Data
    private GameDetailBean.DataBean gameDetail;
    private String description;
    private int commentCount;

    // State
    private int mLoadPage = 1;
    private boolean coverReady;

    // 延迟任务
    Handler mHandler;
    private Runnable mDelayRunnable;
    private Runnable hideLoadingTask2;
    private Runnable hideTopBarTask;
    private Runnable mPendingTask;

    private ProgressDialog mProgressDialog;
    /**
     * The order of this list matches the tab positions in the view pager.
     */
    private List<BaseFragment> mPageFragments = new ArrayList<>();
    View mContentView;
    private Bitmap mCoverBitmap = null;

    /**
     * 初始化游戏详情页面的所有视图和组件
     * 包括：Fragment初始化、ViewPager设置、滚动监听器、加载延迟等
     */
    private void initGameDetailViews() {
        // Any exception thrown at any step ends setup at that point. Later steps, such as the
        // listeners, the delayed tasks and loadTabContent, are then never reached, and nothing is
        // reported.
        try {
            // 非保持可见状态时，检查页面选择次数（至少选择第2次才初始化）
            if (!keepVisibleOnPause && MainHomePageFragment.pageSelectCount < 2) {
                return;
            }

            // ========== 第一步：重置刷新布局 ==========
            if (mSwipeRefreshLayout != null) {
                setRefreshLayout(null);
            }

            // 显示骨架屏加载动画
            mSkeletonVerticalLayout.setVisibility(View.VISIBLE);
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.initializing_engine));
            mProgressDialog.setCanceledOnTouchOutside(false);

            // ========== 第二步：调整顶部状态栏高度和透明度 ==========
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams statusBarLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            status_bar_fix.setLayoutParams(statusBarLayoutParams);
            // The status bar, title and header start fully transparent. The scroll listener raises
            // their alpha in step with the scroll progress.
            status_bar_fix.setAlpha(0f);  // 初始隐藏
            mTitleText.setAlpha(0f);  // 标题初始隐藏
            mHeaderView.setAlpha(0f);  // Header初始隐藏

            // ========== 第三步：创建所有子Fragment ==========
            mPageFragments.clear();

            bottomFragment = new GameDetailBottomFragment(this, mBottomLayout);
            bottomFragment.setSecondaryPageParam(pageParam);

            mUpdateLogFragment = new GameUpdateLogFragment(gameId);
            mUpdateLogFragment.setSecondaryPageParam(pageParam);

            mCommentsFragment = new GameCommentsFragment(gameId, gameLink, description, commentCount);
            mCommentsFragment.setSecondaryPageParam(pageParam);

            mTopicsFragment = new GameTopicsFragmentNew(gameId, 1);
            mTopicsFragment.setSecondaryPageParam(pageParam);

            // 将Fragment添加到列表
            mPageFragments.add(bottomFragment);
            mPageFragments.add(mUpdateLogFragment);

            // 如果用户没有未同步的更改，添加评论和帖子Tab
            if (UserSession.unsyncedChanges <= 0) {
                mPageFragments.add(mCommentsFragment);
                mPageFragments.add(mTopicsFragment);
            }

            // 更新Tab布局
            updateTabLayout();

            // ========== 第四步：非保持可见模式下调整布局边距 ==========
            if (!keepVisibleOnPause) {
                // 计算正常模式下的顶部边距
                int topMargin = CommonUtil.getDimens(getActivity(), R.dimen.home_normal_page_top_margin);
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = topMargin;
                    mSwipeRefreshLayout.setLayoutParams(layoutParams);
                }
                // 显示分享和更多按钮
                mHomeShare.setVisibility(View.VISIBLE);
                mHomeShare.setImageResource(R.drawable.ic_share1);
                mHomeMore.setVisibility(View.VISIBLE);
                mHomeMore.setImageResource(R.drawable.ic_more1);
            }

            // ========== 第五步：设置ViewPager的Fragment切换滚动容器 ==========
            scrollableLayout.setCurrentScrollableContainer(mPageFragments.get(0));
            // 监听ViewPager切换，同步当前滚动容器
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The position is used directly as an index into mPageFragments. The adapter's
                    // page count must therefore never exceed this list: the list holds 2 pages
                    // when unsyncedChanges > 0, or 4 otherwise.
                    scrollableLayout.setCurrentScrollableContainer(mPageFragments.get(position));
                }
            });

            // ========== 第六步：设置HeaderViewPager的滚动监听 ==========
            scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                @Override
                public void onScroll(int currentY, int maxY) {
                    if (mHeaderView == null || mTitleText == null) {
                        return;
                    }
                    // 如果当前在底部Tab（第0个），刷新话题显示
                    if (bottomFragment != null && mViewPager != null && mViewPager.getCurrentItem() == 0) {
                        // Topic visibility is refreshed on every scroll callback, but only while
                        // the first page is selected.
                        bottomFragment.refreshTopicsVisibility();
                    }
                    // 计算滚动进度（0-1.0）
                    int viewPagerHeight = mGameCoverViewPager.getHeight();
                    float alpha = 0f;
                    // Before the first layout pass both heights are 0. This guard keeps alpha at 0
                    // and avoids dividing by a zero distance.
                    if (mTopMask.getHeight() > 1 && viewPagerHeight > 1) {
                        // mLoadPage是需要滚动的总距离
                        mLoadPage = viewPagerHeight - mTopMask.getHeight();
                        if (mLoadPage < 1) {
                            // Returning here also skips the layout-switch check below, so no
                            // vertical switch happens while the mask is as tall as the cover pager
                            // or taller.
                            return;
                        }
                        alpha = currentY * 1.0f / mLoadPage;
                        // 当滑动到95%以上时，切换到深色图标
                        if (alpha >= 0.95) {
                            mTopShare.setImageResource(R.drawable.ic_share2);
                            mTopMore.setImageResource(R.drawable.ic_more2);
                            mTopBack.setImageResource(R.drawable.ic_nav_back_game_2);
                        } else {
                            // 恢复浅色图标
                            mTopShare.setImageResource(R.drawable.ic_share1);
                            mTopMore.setImageResource(R.drawable.ic_more1);
                            mTopBack.setImageResource(R.drawable.ic_nav_back2);
                        }
                        // 根据滚动进度调整透明度
                        mHeaderView.setAlpha(alpha);
                        mTitleText.setAlpha(alpha);
                        mTopMask1.setAlpha(alpha);
                        mTopMask1.setVisibility(View.VISIBLE);
                    }

                    // ========== 满足条件时切换布局，否则记录滚动位置 ==========
                    if (scrollableLayout.isHeadTop() && mFlingDirection == 0) {
                        switchToVerticalLayout();
                    } else {
                        mFlingDirection = currentY;  // 记录滚动位置
                    }
                }
            });

            // ========== 第七步：设置空状态重试按钮 ==========
            setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry hides the empty view and shows the loader before reloading, so the
                    // loader covers the request.
                    showEmptyView(false);  // 隐藏空状态
                    showLoadingNow();  // 显示加载动画
                    loadTabContent();  // 重新加载标签页内容
                }
            });

            // ========== 第八步：初始化ViewPager适配器和Tab ==========
            mPagerAdapter = new FragmentPageAdapter(getChildFragmentManager());
            // A limit of 3 keeps the current page plus three neighbours alive. With at most 4
            // pages, no fragment is destroyed when switching tabs.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();
            selectTab2(0);  // 默认选中第0个Tab
            // The bottom bar stays invisible until hideTopBarTask decides, from displayMode and
            // animState, whether to show it.
            mBottomLayout.setVisibility(View.INVISIBLE);
            setEmptyText(getString(R.string.game_already_delisted_1));
            setEmptyIcon(R.drawable.empty_1);

            // 定义延迟执行的任务
            // hideLoadingTask2: 隐藏加载动画
            hideLoadingTask2 = new Runnable() {
                @Override
                public void run() {
                    try {
                        hideLoadingNow();
                    } catch (Exception e) {
                        // 延迟任务执行失败，不需要特殊处理
                    }
                }
            };

            // This runs later on the handler, so it checks isAdded and isDetached first. It
            // repoints the shared view fields to either the vertical or the horizontal set before
            // refreshDetail, so that refreshDetail writes into whichever layout is active.
            // Swapping that order would fill the wrong views.
            hideTopBarTask = new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached() && mBottomLayout != null) {
                        mSkeletonVerticalLayout.setVisibility(View.VISIBLE);
                        // displayMode is static, so its value is shared by every instance of this
                        // fragment. In vertical mode the guide branch below shows the bottom bar
                        // regardless of displayMode.
                        if (displayMode == 0) {
                            mBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            mBottomLayout.setVisibility(View.GONE);
                        }
                        mTopShare.setVisibility(View.VISIBLE);
                        mTopMore.setVisibility(View.VISIBLE);
                        mTopView.setVisibility(View.VISIBLE);
                        hideLoadingNow();
                        showEmptyView(false);
                        // 根据显示模式切换UI组件引用
                        if (animState == 0) {
                            // 竖版模式：使用竖版布局
                            mGameLayout = mGameLayoutVertical;
                            mDiscountLayout = mDiscountLayoutVertical;
                            mDiscountIcon = mDiscountIconVertical;
                            mDiscountInfo = mDiscountInfoVertical;
                            mDiscountTime = mDiscountTimeVertical;
                            mGameName = mGameNameVertical;
                            mGameSubTitle = mGameSubTitleVertical;
                            mGameTagLayout = mGameTagLayoutVertical;
                        } else {
                            // 横版模式：使用横版布局
                            mGameLayout = mGameLayoutView;
                            mDiscountLayout = mBackgroundView;
                            mDiscountIcon = mBackgroundImage;
                            mDiscountInfo = mDiscountInfoView;
                            mDiscountTime = mDiscountTimeView;
                            mGameName = mGameNameView;
                            mGameSubTitle = mGameSubTitleView;
                            mGameTagLayout = mGameTagLayoutView;
                        }
                        // A failure in refreshDetail is swallowed so that the mode-specific setup
                        // and the final skeleton hide still run.
                        try {
                            refreshDetail();
                        } catch (Exception e) {
                            // refreshDetail 失败，跳过
                        }
                        // 竖版模式的额外初始化
                        if (animState == 0) {
                            CenterCrop webpDecoder = new CenterCrop();
                            WebpDrawableTransformation exp = new WebpDrawableTransformation(webpDecoder);
                            // The swipe guide is shown only until TextInfoUtil records that it has
                            // been seen. The bottom bar is made visible in both cases.
                            if (!TextInfoUtil.getHadVerticalGuide()) {
                                // 显示滑动引导
                                GlideFacade.withFragmentActivity(getActivity()).load(R.drawable.game_detail_sweep_guide).optionalTransform(WebpDrawable.class, exp)
                                        .placeholder(R.drawable.default_d_radius_4).into(mGuideBg);
                                mVerticalGuideLayout.setVisibility(View.VISIBLE);
                                mBottomLayout.setVisibility(View.VISIBLE);
                            } else {
                                // 已看过引导，直接显示底部栏
                                mVerticalGuideLayout.setVisibility(View.GONE);
                                mBottomLayout.setVisibility(View.VISIBLE);
                            }
                            // gameDetail must already be loaded here. The animated vertical cover
                            // is preferred, and the static one is used only when the animated one
                            // is null or empty.
                            if (!TextUtils.isEmpty(gameDetail.getVerticalCoverGif())) {
                                GlideFacade.withFragmentActivity(getActivity()).load(gameDetail.getVerticalCoverGif()).into(mVerticalBg);
                            } else {
                                GlideFacade.withFragmentActivity(getActivity()).load(gameDetail.getVerticalCover()).into(mVerticalBg);
                            }
                            // The summary width is the screen width minus 36 sp of side space. For
                            // example, 1080 − 108 = 972 px at a scale of 3.
                            int width = ScreenUtils.getScreenWidth(getContext()) - CommonUtil.sp2px(getContext(), 36);
                            mSummary.setLayoutWidth(width);
                            mSummary.setMaxLines(3);
                            String descriptionText = gameDetail.getDescription();
                            mSummary.setVerticalScreenText(descriptionText);
                            mSummary.setMovementMethod(ClickableMovementMethod.getInstance());
                            mSummary.setFocusable(false);
                            mSummary.setClickable(false);
                            mSummary.setLongClickable(false);
                            mSummary.setOnVerticalClick(new ExpandTextViewNew.VerticalClickListener() {
                                @Override
                                public void onVerticalClick() {
                                    // Clicking the vertical summary returns to the first tab
                                    // before the content animates in, so the animation always
                                    // shows that page.
                                    selectTab2(0);  // 切回第0个Tab
                                    animateContentIn();
                                }
                            });
                        }
                        // 布局尚未设置或显示模式改变时，重新设置布局
                        if (!mIsExpanded || initialCoverPrior != animState) {
                            mIsExpanded = true;
                            if(animState == 0) {
                                mVertical.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        // Returning true consumes every touch on the vertical
                                        // layout. The fling detector then receives the full
                                        // gesture stream, and nothing below mVertical gets the
                                        // events.
                                        mFlingDetector.onTouchEvent(motionEvent);
                                        return true;
                                    }
                                });
                                mVertical.setVisibility(View.VISIBLE);
                                // In vertical mode the refresh container and cover pager are
                                // hidden, and touches are handled by mVertical instead.
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                                mGameImageViewPager.setVisibility(View.GONE);
                                mPopularityLayout.setVisibility(View.GONE);
                                mPopularityLayoutVertical.setVisibility(View.VISIBLE);
                                mVerticalTopBg.setVisibility(View.VISIBLE);
                                // 竖版模式
                                int topMargin = CommonUtil.getDimens(getActivity(), R.dimen.home_vertical_page_top_margin);
                                RelativeLayout.LayoutParams layoutParams =
                                        (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.topMargin = topMargin;
                                    mSwipeRefreshLayout.setLayoutParams(layoutParams);
                                }
                                // The top offset is status bar + 43 sp + action bar − top margin.
                                // For example, 72 + 129 + 144 − 100 gives 245 px. The same formula
                                // is used in both branches, so only the top margin dimension
                                // changes it.
                                scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.sp2px(getActivity(), 43) +
                                        CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height) - topMargin);
                                CommonUtil.setGradientBackground(mPopularityLayoutVertical, getActivity(), 8, "#66FFFFFF");
                                mBottomLikeLayout.setVisibility(View.GONE);
                                mBottomCollectLayout.setVisibility(View.GONE);
                                isVerticalMode = true;
                                mStudioName.setVisibility(View.GONE);
                            }else{
                                mVertical.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                mIcCollect.setImageResource(R.drawable.ic_collect_game_detail);
                                mIcLike.setImageResource(R.drawable.ic_like_game_detail);
                                mLikeNum.setTextColor(Color.parseColor("#999999"));
                                mCollectNum.setTextColor(Color.parseColor("#999999"));
                                mVerticalTopBg.setVisibility(View.GONE);
                                mGameImageViewPager.setVisibility(View.VISIBLE);
                                mPopularityLayout.setVisibility(View.VISIBLE);
                                mPopularityLayoutVertical.setVisibility(View.GONE);
                                // 横版模式
                                int topMargin = CommonUtil.getDimens(getActivity(), R.dimen.home_vertical_page_top_margin);
                                RelativeLayout.LayoutParams layoutParams =
                                        (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.topMargin = topMargin;
                                    mSwipeRefreshLayout.setLayoutParams(layoutParams);
                                }
                                scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.sp2px(getActivity(), 43) +
                                        CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height) - topMargin);
                                CommonUtil.setGradientBackground(mPopularityLayout, getActivity(), 8, "#F9F9F9");
                                CommonUtil.setTopGradientBackground(mGameLayout, getActivity(), 12, "#FFFFFF");
                                mBottomLikeLayout.setVisibility(View.VISIBLE);
                                mBottomCollectLayout.setVisibility(View.VISIBLE);
                                isVerticalMode = false;
                                mStudioName.setVisibility(View.VISIBLE);
                            }
                        }
                        // The skeleton is shown again at the start of this task and hidden only
                        // here, after the layout mode has been chosen. A failure above this point
                        // leaves it visible.
                        mSkeletonVerticalLayout.setVisibility(View.GONE);
                    }
                }
            };

            mDelayRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            mHandler.postDelayed(mDelayRunnable, loadDelay);

            initShareListeners();
            loadTabContent();
        } catch (Exception ignored) {
        }
    }

}
