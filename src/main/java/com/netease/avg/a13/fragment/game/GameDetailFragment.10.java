package com.netease.avg.a13.fragment.game;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.event.UserCollectEvent;
import com.netease.a13.base.event.UserLikeEvent;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.A13TextView;
import com.netease.avg.a13.common.view.DownloadProgressButton;
import com.netease.avg.a13.common.view.CommentEditor;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.home.MainHomePageFragment;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.event.TopChangedEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.event.ReserveStateEvent;
import com.netease.avg.a13.event.EnterCommentEvent;
import com.netease.avg.a13.event.MainThreadEvent;
import com.netease.avg.a13.event.ShareActionEvent;
import app.media.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Game detail screen for one gameId. It receives events through EventBus once onViewCreated has
 * registered it. It keeps like, favorite and reserve state in gameDetail and copies the counts
 * into the bottom bar, the top bar and the vertical header.
 */
public class GameDetailFragment extends BaseFragment implements GameDetailBottomFragment.TabSelectListener {
    private View mGameLayoutView;
    private View mBackgroundView;
    private ImageView mBackgroundImage;

    private CommonTextView mDiscountInfoView;
    private CommonTextView mDiscountTimeView;

    private A13TextView mGameNameView;
    private CommonTextView mGameSubTitleView;
    private LinearLayout mGameTagLayoutView;
    private LoadingDialog2 loadingDialog;

    A13CaptchaManager captchaManager;
    private GameDetailBean.DataBean gameDetail;
    Handler handler6;
    private GameCommentsFragment mCommentsFragment;
    private GameTotalConfigBean gameTotalConfig;
    private CommentEditor commentEditView;
    private String gameLink;

    @BindView(R.id.bottom_collect_layout)
    View mBottomCollectLayout;
    @BindView(R.id.bottom_like_layout)
    View mBottomLikeLayout;
    @BindView(R.id.discount_icon)
    ImageView mDiscountIcon;
    @BindView(R.id.discount_info)
    CommonTextView mDiscountInfo;
    @BindView(R.id.discount_layout)
    View mDiscountLayout;
    @BindView(R.id.discount_time)
    CommonTextView mDiscountTime;
    @BindView(R.id.download_game)
    DownloadProgressButton mDownLoadButton;
    @BindView(R.id.fans_rank_title)
    CommonTextView mFansRankTitle;
    @BindView(R.id.fans_rank_layout)
    View mFansRankView;
    @BindView(R.id.video_full_container)
    FrameLayout mFrameLayout;
    @BindView(R.id.game_name_layout)
    View mGameLayout;
    @BindView(R.id.game_name)
    A13TextView mGameName;
    @BindView(R.id.game_sub_title)
    CommonTextView mGameSubTitle;
    @BindView(R.id.game_tag_layout)
    LinearLayout mGameTagLayout;
    @BindView(R.id.home_more)
    ImageView mHomeMore;
    @BindView(R.id.home_share)
    ImageView mHomeShare;
    @BindView(R.id.pay_card)
    CommonTextView mPayCard;
    @BindView(R.id.play_online)
    CommonTextView mPlayOnline;
    @BindView(R.id.play_play)
    CommonTextView mPlayPlay;
    @BindView(R.id.popularity)
    CommonTextView mPopularity;
    @BindView(R.id.popularity_layout_big)
    View mPopularityLayout;
    @BindView(R.id.popularity_layout_big_vertical)
    View mPopularityLayoutVertical;
    @BindView(R.id.popularity_vertical)
    CommonTextView mPopularityVertical;
    @BindView(R.id.skeleton_vertical_layout)
    View mSkeletonVerticalLayout;
    @BindView(R.id.studio_layout)
    View mStudioLayout;
    @BindView(R.id.studio_name)
    CommonTextView mStudioName;
    @BindView(R.id.tab_comment)
    CommonTextView mTabComment;
    @BindView(R.id.tab_comment_layout)
    View mTabCommentLayout;
    @BindView(R.id.tab_comment_line)
    View mTabCommentLine;
    @BindView(R.id.tab_detail)
    CommonTextView mTabDetail;
    @BindView(R.id.tab_detail_layout)
    View mTabDetailLayout;
    @BindView(R.id.tab_detail_line)
    View mTabDetailLine;
    @BindView(R.id.tab_topic)
    CommonTextView mTabTopic;
    @BindView(R.id.tab_topic_layout)
    View mTabTopicLayout;
    @BindView(R.id.tab_topic_line)
    View mTabTopicLine;
    @BindView(R.id.update)
    CommonTextView mTabUpdate;
    @BindView(R.id.update_line)
    View mTabUpdateLine;
    @BindView(R.id.title_text)
    CommonTextView mTitleText;
    @BindView(R.id.ic_back)
    ImageView mTopBack;
    @BindView(R.id.top_collect_num)
    CommonTextView mTopCollectNum;
    @BindView(R.id.game_num)
    CommonTextView mTopGameNum;
    @BindView(R.id.top_like_num)
    CommonTextView mTopLikeNum;
    @BindView(R.id.ic_top_more)
    ImageView mTopMore;
    @BindView(R.id.ic_top_share)
    ImageView mTopShare;
    @BindView(R.id.pagerHeader)
    View mTopView;
    @BindView(R.id.update_layout)
    View mUpdateLayout;
    @BindView(R.id.top_collect_num_layout_vertical)
    RelativeLayout mVerticalCollectNumLayout;
    @BindView(R.id.game_num_layout_vertical)
    RelativeLayout mVerticalGameNumLayout;
    @BindView(R.id.layout_vertical_guide)
    FrameLayout mVerticalGuideLayout;
    @BindView(R.id.top_like_num_layout_vertical)
    RelativeLayout mVerticalTopLikeLayout;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;


    private int mLoadState = -1;

    private int gameId;

    private boolean isTwitterShare = false;
    private boolean keepVisibleOnPause = true;


    private int mInitialWindowHeight;

    public static FrameLayout sFullScreenContainer;

    private int animState = -1;

    private boolean cancelLoadingAllowed = false;

    private DownLoadManager.OperateListener downloadListener;

    private Runnable fadeInRunnable;
    private Runnable fadeOutRunnable;

    @Override
    public void onResume() {
        super.onResume();
        // When keepVisibleOnPause is set, every resume marks the fragment visible again.
        if (keepVisibleOnPause) {
            setUserVisibleHint(true);
        }
        CommonUtil.loadGlobalConfig();
        captchaManager = new A13CaptchaManager(getContext(), this);
        A13LogManager.sPageDetailType = "game_detail";
        A13LogManager.sFromPageDetailType = "game_detail";

        // The log page type follows the topic session: with no session id the page is logged as
        // WEBSITE, otherwise as COMMUNITY.
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
            A13LogManager.sPageType = "WEBSITE";
            A13LogManager.sFromPageType = "WEBSITE";
        } else {
            A13LogManager.sPageType = "COMMUNITY";
            A13LogManager.sFromPageType = "COMMUNITY";
        }

        // These statics are shared across screens. Each resume of this page resets
        // AddThemeFragment.gameId to 0 and sets MainDynamicDetailFragment.userId to this page's
        // gameId.
        AddThemeFragment.gameId = 0;
        MainDynamicDetailFragment.userId = gameId;
        // The share is logged on the first resume after the flag is set. The flag is then cleared
        // so later resumes do not log it again.
        if (isTwitterShare) {
            logShare2();
            isTwitterShare = false;
        }
        // Any exception from rescheduleCards is dropped so the rest of onResume still runs.
        try {
            if (commentEditView != null) {
                commentEditView.rescheduleCards();
            }
        } catch (Exception e) {
        }
        // The static container points to the most recently resumed detail page that has a bound
        // container.
        if (mFrameLayout != null) {
            sFullScreenContainer = mFrameLayout;
        }
    }

    private LayoutInflater mInflater;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (scrollableLayout != null) {
            scrollableLayout.setRequestFocus(false);
        }

        // The whole view is drawn in gray only when scrollOffset is exactly 1.
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
        mSkeletonVerticalLayout.setVisibility(View.VISIBLE);

        if (UserInfo.isIsLogin()) {
            Log.e("UserId", ":" + UserInfo.getUId());
        }

        // Records the difference between the first and a later visible window height
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int visibleHeight = r.height();
                    // The first layout pass records the starting visible height. Nothing is
                    // measured until a later pass reports a different height.
                    if (mInitialWindowHeight == 0) {
                        mInitialWindowHeight = visibleHeight;
                    } else {
                        if (mInitialWindowHeight != visibleHeight) {
                            int heightDiff = mInitialWindowHeight - visibleHeight;
                            // The height difference is stored once and never overwritten while
                            // nonzero. Example: a start of 1920 px and a later 1200 px store 720.
                            // A later height above the start stores a negative value.
                            if (UserSession.pageSize == 0) {
                                UserSession.pageSize = heightDiff;
                            }
                        }
                    }
                }
            }
        };
        // The listener is attached only while no height difference has been recorded yet.
        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null &&
                getActivity().getWindow().getDecorView().getViewTreeObserver() != null) {
            if (UserSession.pageSize == 0) {
                getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }
        }
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.9f).init();
        } catch (Exception e) {
        }


        // Created on the thread running onViewCreated, so posted runnables run on the main thread.
        handler6 = new Handler();

        CommonUtil.boldText(mFansRankTitle);
        mTitleText.setText(gameLink);
        CommonUtil.setStrokeGradientBackground(mFansRankView, getActivity(), 8.0F, "#FFFFFF", 2, "#EAEAE8");
        CommonUtil.boldText(mGameName);
        CommonUtil.boldText(mTabDetail);
        CommonUtil.boldText(mTabUpdate);
        CommonUtil.boldText(mTabComment);
        CommonUtil.boldText(mTabTopic);
        CommonUtil.boldText(mPlayPlay);
        CommonUtil.boldText(mPayCard);
        CommonUtil.boldText(mPlayOnline);
        CommonUtil.boldText(mDownLoadButton);
        CommonUtil.boldText(mPopularity);
        CommonUtil.boldText(mPopularityVertical);
        CommonUtil.boldText(mTopCollectNum);
        CommonUtil.boldText(mTopLikeNum);
        CommonUtil.boldText(mTopGameNum);
        CommonUtil.boldText(mStudioName);

        CommonUtil.setGradientBackground(mTabDetailLine, getActivity(), 2.0F, "#333333");
        CommonUtil.setGradientBackground(mTabUpdateLine, getActivity(), 2.0F, "#333333");
        CommonUtil.setGradientBackground(mTabCommentLine, getActivity(), 2.0F, "#333333");
        CommonUtil.setGradientBackground(mTabTopicLine, getActivity(), 2.0F, "#333333");
        CommonUtil.setGradientBackground(mPopularityLayout, getActivity(), 8.0F, "#66FFFFFF");
        CommonUtil.setGradientBackground(mPopularityLayoutVertical, getActivity(), 8.0F, "#66FFFFFF");
        CommonUtil.setGradientBackground(mPopularityLayout, getActivity(), 8.0F, "#F9F9F9");
        CommonUtil.setTopGradientBackground(mGameLayout, getActivity(), 12, "#FFFFFF");

        CommonUtil.setClickRippleBg(getActivity(), mHomeShare, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mHomeMore, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mTopBack, 6.0F);

        CommonUtil.setClickRippleBg(getActivity(), mTopShare, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mTopMore, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mStudioLayout, 6.0F);
        CommonUtil.setClickRippleFg(getActivity(), mFansRankView, 6.0F);

        CommonUtil.setClickRippleBg(getActivity(), mTabDetailLayout, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mTabCommentLayout, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mUpdateLayout, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mTabTopicLayout, 6.0F);

        CommonUtil.setClickRippleBg(getActivity(), mBottomLikeLayout, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mBottomCollectLayout, 6.0F);

        CommonUtil.setClickRippleBg(getActivity(), mVerticalCollectNumLayout, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mVerticalTopLikeLayout, 6.0F);
        CommonUtil.setClickRippleBg(getActivity(), mVerticalGameNumLayout, 6.0F);

        mGameLayoutView = mGameLayout;
        mBackgroundView = mDiscountLayout;
        mBackgroundImage = mDiscountIcon;

        mDiscountInfoView = mDiscountInfo;
        mDiscountTimeView = mDiscountTime;
        mGameNameView = mGameName;
        mGameSubTitleView = mGameSubTitle;
        mGameTagLayoutView = mGameTagLayout;

        // The header stays invisible and the skeleton stays shown until detail data is filled in.
        mTopView.setVisibility(View.INVISIBLE);
        showSkeleton(true);

        // The dialog cannot be dismissed by the user, and the screen behind it is not dimmed.
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.analyzing_the_game));
        loadingDialog.getWindow().setDimAmount(0f);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        A13LogManager.getInstance().logUniSdk(getActivity());
        mInflater = LayoutInflater.from(getActivity());
        mDownLoadButton.setShowBorder(false);
        mDownLoadButton.setCurrentText(getString(R.string.download));
        // A finished download reschedules callbacks only while cancelLoadingAllowed is set and the
        // fragment is still attached. Exceptions are dropped.
        downloadListener = new DownLoadManager.OperateListener() {
            @Override
            public void finish() {
                try {
                    if (getActivity() != null) {
                        if (cancelLoadingAllowed) {
                            rescheduleCallbacks();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };

        // This runnable dismisses the loading dialog and clears cancelLoadingAllowed. Download
        // completions after this point no longer reschedule.
        fadeInRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    cancelLoadingAllowed = false;
                } catch (Exception e) {
                }
            }
        };
        // This runnable shows the dialog only if it is not already showing. The message changes to
        // "processing" after show.
        fadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                        loadingDialog.setMessage(getString(R.string.processing));
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                    }
                } catch (Exception e) {
                }
            }
        };
        // Subscriber methods receive nothing before this registration.
        EventBus.getDefault().register(this);
        initGameDetailViews();

        // Every touch on the guide layout goes to the gesture detector and is consumed. Views
        // beneath it never receive touches.
        mVerticalGuideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGuideGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * A reload happens only for pages created with keepVisibleOnPause false, and only after the
     * home pager has selected pages at least twice. The reload resets mLoadState to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent mainThreadEvent) {
        if (mainThreadEvent != null) {
            if (!keepVisibleOnPause) {
                if (MainHomePageFragment.pageSelectCount >= 2) {
                    mLoadState = 0;
                    initGameDetailViews();
                }
            }
        }
    }

    /**
     * Events for other games are ignored. State 1 adds one favorite only if the game was not
     * already a favorite, so a repeated event does not count twice. The reserve state itself is
     * stored for every state value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveStateEvent reserveEvent) {
        if (reserveEvent != null && reserveEvent.gameId == gameId) {
            if (gameDetail != null) {
                try {
                    if (reserveEvent.reserveState == 1) {
                        if (!gameDetail.isFavorite()) {
                            gameDetail.setRevisedFavoriteCount(gameDetail.getRevisedFavoriteCount() + 1);
                            gameDetail.setFavorite(true);
                            mIcCollect.setSelected(true);
                            mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                            mCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
                            mTopCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
                            mTopCollectNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
                            mTopCollectNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
                            mTopCollectNumIcon.setImageResource(R.drawable.game_detail_vertical_collet_done);
                        }
                    }
                    gameDetail.setIsReserved(reserveEvent.reserveState);
                    updatePlayButtons(-1);

                    // The updated detail is written to the saved copy for this game's detail URL
                    // on a separate thread, off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GameDetailBean gameDetailBean = new GameDetailBean();
                            gameDetailBean.setData(gameDetail);
                            CommonUtil.saveNetUrlData(gameDetailBean, CommonUtil.checkUrl("http://portal.example/portal-api/game/" + gameId + "/detail"));
                        }
                    }).start();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The label shows the stored topic count minus one. The stored count is left unchanged, so
     * each removal event shows the same value. A null gameDetail throws, and the exception is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRemovedEvent topicRemovedEvent) {
        if (topicRemovedEvent != null) {
            if (topicRemovedEvent.topicId > 0) {
                try {
                    mTabTopicNum.setText(CommonUtil.buildNum(gameDetail.getTopicCount() - 1));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only a negative index switches the page to tab 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterCommentEvent enterCommentPCEvent) {
        if (enterCommentPCEvent != null) {
            if (enterCommentPCEvent.index < 0) {
                try {
                    selectTab2(3);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The lint check is suppressed because this fragment takes constructor arguments. gameId and
     * keepVisibleOnPause are kept in fields, not in a Bundle.
     */
    @SuppressLint("ValidFragment")
    public GameDetailFragment(int gameId, boolean keepVisibleOnPause) {
        this.gameId = gameId;
        retryCount = gameId;
        this.keepVisibleOnPause = keepVisibleOnPause;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareActionEvent shareEvent) {
        if (shareEvent != null) {
            // Only actions 1 and 2 for this gameId are handled. Both reload with mLoadState 1, and
            // only action 1 also restores the detail layout.
            if ((shareEvent.action == 1 || shareEvent.action == 2) && shareEvent.id == gameId) {
                mLoadState = 1;
                loadTabContent();
                if (shareEvent.action == 1) {
                    restoreDetailLayout();
                }
                // Clearing loadedTabs makes the comment fragment treat every tab as not yet
                // loaded.
                if (mCommentsFragment != null) {
                    if (mCommentsFragment.loadedTabs != null) {
                        mCommentsFragment.loadedTabs.clear();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopChangedEvent changedEvent) {
        if (changedEvent != null) {
            // Type 0 maps to load state 1 and type 1 to load state 2. Any other type keeps the
            // current state but still reloads.
            if (changedEvent.type == 0) {
                mLoadState = 1;
            }
            if (changedEvent.type == 1) {
                mLoadState = 2;
            }
            loadTabContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserLikeEvent event) {
        // Only events with mType 2 are handled here. The shown count comes from the event rather
        // than being incremented locally.
        if (event != null && event.mType == 2) {
            if (event.mIsLike) {
                mIcLike.setSelected(true);
                mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                if (gameDetail != null) {
                    gameDetail.setIsLike(true);
                    gameDetail.setRevisedLikeCount(event.mLikeCount);
                }
                mLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                mTopLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                mTopLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                mTopLikeNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                mTopLikeNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
                mTopLikeNumIcon.setImageResource(R.drawable.game_detail_vertical_nice_done);

            } else {
                mIcLike.setSelected(false);
                mLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                if (gameDetail != null) {
                    gameDetail.setIsLike(false);
                    gameDetail.setRevisedLikeCount(event.mLikeCount);
                }
                mLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                mTopLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                mTopLikeNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                // After an unlike, the top counters are white while animState is 0 and the theme
                // color otherwise.
                if (animState == 0) {
                    mTopLikeNum.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                    mTopLikeNumVertical.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                } else {
                    mTopLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    mTopLikeNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
                }
                mTopLikeNumIcon.setImageResource(R.drawable.game_detail_vertical_nice);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCollectEvent event) {
        // Only events with mType 2 are handled. The favorite count is taken from the event, and
        // all three counters are updated after either branch.
        if (event != null && event.mType == 2) {
            if (event.mIsFavorite) {
                mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                mIcCollect.setSelected(true);
                if (gameDetail != null) {
                    gameDetail.setIsFavorite(true);
                    gameDetail.setRevisedFavoriteCount(event.mFavoriteCount);
                }
                mTopCollectNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
                mTopCollectNumIcon.setImageResource(R.drawable.game_detail_vertical_collet_done);
            } else {
                mCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
                mIcCollect.setSelected(false);
                if (gameDetail != null) {
                    gameDetail.setIsFavorite(false);
                    gameDetail.setRevisedFavoriteCount(event.mFavoriteCount);
                }
                mTopCollectNumVertical.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                mTopCollectNumIcon.setImageResource(R.drawable.game_detail_vertical_collet);
            }
            mCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
            mTopCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
            mTopCollectNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
        }
    }
}
