package com.netease.avg.a13.fragment.game;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import com.netease.a13.base.event.GamePlayEdTimeEvent;
import com.netease.a13.base.event.UniShareResultEvent;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.CommentEditor;
import com.netease.avg.a13.common.view.GameCollectBottomPopView;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.card.GameBoxFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.fragment.person.AuthorInfoFragment;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import app.media.UserSession;
import com.netease.avg.a13.event.CardBoxChangedEvent;
import com.netease.avg.a13.event.GameStatusChangeEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.RefreshTopicEvent;
import com.netease.avg.a13.event.ReserveUpdateEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import helper.SubscribeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

public class GameDetailFragment extends BaseFragment
        implements GameDetailBottomFragment.TabSelectListener {

    /* ================= Injected Views ================= */

    @BindView(R.id.container)
    RelativeLayout mContainer;

    @BindView(R.id.edit_comment)
    CommonTextView mEditComment;

    @BindView(R.id.recommend_comment_view)
    View mRecommendCommentView;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    @BindView(R.id.swipe_refresh_layout)
    FrameLayout mSwipeRefreshLayout;

    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;

    /**
     * Static, so shared by every instance; onDestroyView clears it.
     */
    public static FrameLayout sFullScreenContainer;

    /* ================= State & Load Control ================= */

    private int mLoadState = -1;
    private int authorId;

    /* ================= Fragments & Tabs ================= */

    private GameUpdateLogFragment mUpdateLogFragment;
    private GameCommentsFragment mCommentsFragment;
    private GameTopicsFragmentNew mTopicsFragment;

    private List<BaseFragment> mPageFragments = new ArrayList<>();
    private List<String> loadedComments;

    /**
     * Number of pages; selectTab casts a page only when this count shows it exists.
     */
    private int tabCount = 4;
    private int mPendingIndex = -1;
    private String mPendingTitle = "";

    /* ================= Game Data ================= */

    private int gameId;
    private GameDetailBean.DataBean gameDetail;
    private BannerBean banner;
    private GameBoxBean.DataBean gameBoxData;
    private String gameLink;

    /* ================= Comment Editor ================= */

    private View commentEditRoot;
    private CommentEditor commentEditView;
    private String cacheKey;

    /* ================= Popup & Dialogs ================= */

    private PopupWindow collectPopup;
    private AlertDialog alertDialog;
    private SubscribeHelper cancelClickListener;
    private SubscribeHelper loginTipHelper;

    /* ================= Timers / Handlers ================= */

    Handler handler6;
    private Timer discountTimer;

    private Runnable hideTopBarTask;
    private Runnable hideLoadingTask2;
    private Runnable collectTask;
    private Runnable likeAddTask;
    private Runnable mDelayRunnable;
    private Runnable fadeInRunnable;
    private Runnable fadeOutRunnable;

    private int headerOffset;
    private int displayMode2;

    /* ================= One-off Listeners ================= */

    private DownLoadManager.OperateListener downloadListener;

    /* ================= Captcha Manager ================= */

    A13CaptchaManager captchaManager;

    /* ================= Layout / Misc ================= */

    private int mFlingDirection = -1;
    private boolean keepVisibleOnPause = true;
    /**
     * Shared by the download and comment editor debounces.
     */
    long lastClickTime = 0;

    /* ================= Inflater ================= */

    private LayoutInflater mInflater;

    /* ================= Share ================= */

    long lastShareTime;

    /**
     * The ids listed here must cover every case in the switch below; a case whose view id is
     * missing from this list never runs.
     */
    @OnClick({2131297314, 2131296598, 2131298671, 2131296578, 2131298663, 2131298472, 2131298467, 2131298501,
            2131297101, 2131297354, 2131297290, 2131298835, 2131296939, 2131296575, 2131298429, 2131296574, 2131296954,
            2131297964, 2131297963, 2131297923, 2131299001, 2131297014, 2131297129, 2131297353, 2131297288})
    public void click(View view) {

        switch (view.getId()) {

            case R.id.bottom_avatar:
            case R.id.studio_layout:

                if (gameDetail == null || TextUtils.isEmpty(gameDetail.getStudioName())) {
                    break;
                }

                BaseFragment f = new AuthorInfoFragment(gameDetail.getStudioId());
                f.setFromPage2(pageParam);
                A13FragmentManager.getInstance().startShareActivity(getActivity(), f);

                break;

            case R.id.bottom_collect_layout:
            case R.id.top_collect_num_layout_vertical:

                // A login triggered from this tap calls toggleCollect with 1; a direct tap by a
                // logged-in user passes 0.
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            toggleCollect(1);
                        }
                    });
                    return;
                }

                // For a game already collected, a popup with cancel, uncollect and group options
                // appears instead of toggling. It is built once and reused, so it keeps the gameId
                // it was created with.
                if (gameDetail != null && gameDetail.isFavorite()) {
                    if (collectPopup == null) {
                        GameCollectBottomPopView collectBottomPopView = new GameCollectBottomPopView(getActivity(), gameId, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.cancel:
                                        collectPopup.dismiss();
                                        break;
                                    case R.id.cancel_collect:
                                        toggleCollect(0);
                                        collectPopup.dismiss();
                                        break;
                                    case R.id.group: // 收藏到分组
                                        collectPopup.dismiss();
                                        List<Long> ids = new ArrayList<>();
                                        // The group list takes a list of ids; here it holds only
                                        // this game, widened to long.
                                        ids.add((long) gameId);
                                        CommonUtil.showGameGroupList(getActivity(), getView(), 0, gameId, 0, ids, null, pageParam);
                                        break;
                                }
                            }
                        });
                        collectPopup = CommonUtil.getSharePopupView(getActivity(), collectBottomPopView);
                    }

                    if (collectPopup != null) {
                        // Dims the window to 0.3 alpha while the popup is shown.
                        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                        collectPopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                } else {
                    toggleCollect(0);
                }

                break;

            case R.id.bottom_like_layout:

                // As with collecting, the login callback passes 1 and a direct tap passes 0. The
                // second argument is true from the bottom bar and false from the top layout at the
                // end of this switch.
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            toggleLike(1, true);
                        }
                    });
                    return;
                }

                toggleLike(0, true);
                break;

            case R.id.download_game:
                // The checks run on a new thread. The network dialog is posted back through
                // handler6 so it is shown on the main thread. isAdded is checked both before
                // posting and inside the post, because the fragment can detach while the thread
                // runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The threshold is 20 × 1024 × 1024 = 20,971,520; below it the download
                        // does not start.
                        if (SDCardUtil.getHaveSize() < 20 * 1024 * 1024) {
                            ToastUtil.getInstance().toast(getString(R.string.insufficient_space_please_1));
                            return;
                        }

                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            if (isAdded() && handler6 != null) {
                                handler6.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            showNetworkDialog();
                                        }
                                    }
                                });

                            }
                        } else {
                            // The 1000 ms debounce uses Math.abs, so a clock moved backwards still
                            // compares by distance. Taps at 10,000 and 10,600 ms: 600 < 1000, the
                            // second is ignored.
                            if (Math.abs(System.currentTimeMillis() - lastClickTime) >= 1000) {
                                lastClickTime = System.currentTimeMillis();
                                handleDownloadClick();
                            }
                        }
                    }
                }).start();


                break;

            case R.id.edit_comment: // 回复/发表评论

                // This shares lastClickTime with the download case, so a tap within 300 ms of
                // either click is dropped.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) <= 300) {
                    return;
                }

                lastClickTime = System.currentTimeMillis();

                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }

                // Builds the editor overlay: it hides the bottom comment bar, pulls the content up
                // by the status bar height with a negative top margin and collapses status_bar_fix
                // to zero height. Tapping the overlay root calls restoreDetailLayout to undo this.
                final Runnable textComment = new Runnable() {
                    @Override
                    public void run() {
                        // Inflated without a parent; its layout params are given when it is added
                        // to mContainer below.
                        commentEditRoot = mInflater.inflate(R.layout.comment_edit_view_layout_new, null, false);
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            if (mEditComment != null) {
                                mEditComment.setVisibility(View.INVISIBLE);
                            }
                            if (mRecommendCommentView != null && mRecommendCommentView.getVisibility() == View.VISIBLE) {
                                mRecommendCommentView.setVisibility(View.INVISIBLE);
                            }

                            if (mSwipeRefreshLayout != null) {
                                RelativeLayout.LayoutParams mSwipeRefreshLayoutParams = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
                                int mStatusBarHeightPx = CommonUtil.getStatusBarHeight(getActivity());
                                mSwipeRefreshLayoutParams.topMargin = -mStatusBarHeightPx;
                                mSwipeRefreshLayout.setLayoutParams(mSwipeRefreshLayoutParams);
                            }

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            status_bar_fix.setLayoutParams(params);

                            ImmersionBar.with(activity).statusBarDarkFont(true, 0.9f).init();
                        }

                        commentEditRoot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                restoreDetailLayout();
                            }
                        });
                        commentEditView = new CommentEditor(getActivity(), gameId, -1, authorId, cacheKey, 0, pageParam, commentEditRoot);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        mContainer.addView(commentEditRoot, layoutParams);
                    }
                };

                final Runnable voiceRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 判断权限
                        CommonUtil.canSpeech(getActivity(), textComment);
                    }
                };

                // Without login, the editor opens only from the login callback; with login it
                // opens at once.
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), voiceRunnable);
                    return;
                }

                voiceRunnable.run();
                break;

            case R.id.fans_rank_layout:

                A13FragmentManager manager;
                manager = A13FragmentManager.getInstance();
                BaseFragment fr = new FansRankFragment(gameId).setFromPage2(pageParam);
                manager.startShareActivity(getActivity(), fr);

                break;

            case R.id.game_num_layout_vertical: // 评论切换

                animateContentIn();

                // The comment tab is selected 100 ms after animateContentIn is called, not in the
                // same step.
                handler6.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCommentsFragment != null) {
                            mCommentsFragment.startLoading();
                        }
                        selectTab2(2);

                        // Tags are prepared only while loadedComments is still null.
                        if (loadedComments == null) {
                            prepareTags();
                        }
                    }
                }, 100);
                break;

            case R.id.tab_comment_layout:

                if (mCommentsFragment != null) {
                    mCommentsFragment.startLoading();
                }

                selectTab2(2);

                if (loadedComments == null) {
                    prepareTags();
                }

                break;

            case R.id.tab_detail_layout: // 详情切换

                selectTab2(0);
                break;

            case R.id.pay_card:

                // A single box opens its detail page directly. Any other count, including an empty
                // list, opens the box list. A null box data or box list does nothing.
                Runnable cardRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (gameBoxData != null && gameBoxData.getBoxes() != null) {
                            if (gameBoxData.getBoxes().size() == 1) {
                                if (gameBoxData.getBoxes().get(0) != null) {
                                    BaseFragment f = new CardBoxDetailFragment(gameBoxData.getBoxes().get(0).getId());
                                    f.setFromPage2(pageParam);
                                    A13FragmentManager.getInstance().startShareActivity(getContext(), f);
                                }
                            } else {
                                BaseFragment f = new GameBoxFragment(gameBoxData, gameId);
                                f.setFromPage2(pageParam);
                                A13FragmentManager.getInstance().startActivity(getActivity(), f);
                            }
                        }
                    }
                };

                // Logged-in users open the box at once; others open it from the login callback.
                if (TextInfoUtil.hasLogin()) {
                    cardRunnable.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), cardRunnable);
                }

                break;

            case R.id.update_layout:

                if (mUpdateLogFragment != null) {
                    mUpdateLogFragment.lazyLoad();
                }

                selectTab2(1);

                break;

            case R.id.tab_topic_layout:

                if (mTopicsFragment != null) {
                    mTopicsFragment.resumeLoad();
                }

                selectTab2(3);
                break;

            case R.id.ic_back:

                // When tryShowGamePopup returns true, the back tap is used up and the page stays.
                if (tryShowGamePopup()) {
                    return;
                }

                A13FragmentManager.getInstance().popTopFragment(getActivity());

                break;

            case R.id.play_online:

            case R.id.play_play:

                if (displayMode2 == 1) {//1：预约button 展示
                    toggleReserve(gameDetail);
                } else {
                    A13FragmentManager.getInstance().playGame(getActivity(), gameId, gameLink, pageParam);
                    DBCacheManager.getInstance().deleteAvgNetease();
                }

                break;

            case R.id.home_share:
            case R.id.ic_top_share:

                showPopup(0);
                break;

            case R.id.home_more:
            case R.id.ic_top_more:

                showPopup(1);
                break;
            case R.id.write_comment:

                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }

                if (!TextInfoUtil.hasLogin()) {

                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            writeCommentOrTopic();
                        }
                    });
                    return;
                }
                writeCommentOrTopic();
                break;
            case R.id.top_like_num_layout_vertical:

                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            toggleLike(1, false);
                        }
                    });
                    return;
                }

                toggleLike(0, false);
                break;
        }
    }


    /**
     * Maps a listener index to a page and a sub-tab: -1, 0 and 1 open page 2 with comment sub-tabs
     * 3, 1 and 2; 2, 3 and 4 open page 3 with topic sorts 4, 1 and 2. The casts rely on
     * mPageFragments holding a GameCommentsFragment at index 2 and a GameTopicsFragmentNew at
     * index 3. The tabCount checks skip the cast when that page does not exist, e.g. tabCount 3
     * still reaches page 2 but skips the topic sort.
     */
    @Override
    public void selectTab(int index) {

        switch (index) {
            case -1: // 评论切换
                selectTab2(2);
                if (tabCount > 2) {
                    ((GameCommentsFragment) mPageFragments.get(2)).switchTab(3);
                }
                break;
            case 0:
                selectTab2(2);
                if (tabCount > 2) {
                    ((GameCommentsFragment) mPageFragments.get(2)).switchTab(1);
                }
                break;
            case 1:
                selectTab2(2);
                if (tabCount > 2) {
                    ((GameCommentsFragment) mPageFragments.get(2)).switchTab(2);
                }
                break;
            case 2:
                selectTab2(3);
                if (tabCount > 3) {
                    ((GameTopicsFragmentNew) mPageFragments.get(3)).selectSort(4);
                }

                break;
            case 3:
                selectTab2(3);
                if (tabCount > 3) {
                    ((GameTopicsFragmentNew) mPageFragments.get(3)).selectSort(1);
                }
                break;
            case 4:
                selectTab2(3);
                if (tabCount > 3) {
                    ((GameTopicsFragmentNew) mPageFragments.get(3)).selectSort(2);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields outlive the view.
        // Everything tied to the view or its handlers has to be released in onDestroyView, not
        // only in onDestroy.
        setRetainInstance(true);
    }

    /**
     * Shares within 500 ms of the previous one are logged once. The fifth argument is 1 when
     * logged in and 0 otherwise.
     */
    public void logShare2() {
        if (Math.abs(System.currentTimeMillis() - lastShareTime) < 500) {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        if (getActivity() == null) {
            return;
        }
        if (!TextInfoUtil.hasLogin()) {
            A13LogManager.getInstance().logShare(0, gameId, mPendingIndex, 1, 0, mPendingTitle);
        } else {
            A13LogManager.getInstance().logShare(0, gameId, mPendingIndex, 1, 1, mPendingTitle);
        }
    }

    /**
     * Errors while releasing ImmersionBar or the video players are swallowed so they never break
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.destroy(this);
            GSYVideoManager.releaseAllVideos();
        } catch (Exception e) {

        }
    }

    /**
     * Teardown runs on every view destruction of the retained instance. Order matters: the
     * per-task removals and removeCallbacksAndMessages(null) drop every pending post on handler6,
     * including the anonymous ones from click() and the share event. Unregistering from EventBus
     * comes last.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops this game's unsent comment draft, keyed by cacheKey, when the view goes away.
        if (UserSession.commentDrafts != null) {
            if (!TextUtils.isEmpty(cacheKey)) {
                UserSession.commentDrafts.remove(cacheKey);
            }
        }

        // Other screens are told about this game's reserve state whenever the view goes away,
        // whether or not it changed.
        EventBus.getDefault().post(new ReserveUpdateEvent(gameId));

        // AddThemeFragment.gameId is static and shared; resetting it to 0 stops a later screen
        // from picking up this game.
        AddThemeFragment.gameId = 0;

        // The timer is cancelled and nulled so no discount tick fires into a destroyed view.
        if (discountTimer != null) {
            discountTimer.cancel();
            discountTimer = null;
        }

        if (captchaManager != null) {
            captchaManager.destroy();
        }

        downloadListener = null;

        if (scrollableLayout != null) {
            scrollableLayout.setOnScrollListener(null);
        }

        if (handler6 != null && hideTopBarTask != null) {
            handler6.removeCallbacks(hideTopBarTask);
        }
        if (handler6 != null && hideLoadingTask2 != null) {
            handler6.removeCallbacks(hideLoadingTask2);
        }
        if (handler6 != null && collectTask != null) {
            handler6.removeCallbacks(collectTask);
        }
        if (handler6 != null && likeAddTask != null) {
            handler6.removeCallbacks(likeAddTask);
        }

        if (handler6 != null && mDelayRunnable != null) {
            handler6.removeCallbacks(mDelayRunnable);
        }

        if (handler6 != null && fadeOutRunnable != null) {
            handler6.removeCallbacks(fadeOutRunnable);
        }

        if (handler6 != null && fadeInRunnable != null) {
            handler6.removeCallbacks(fadeInRunnable);
        }

        if (handler6 != null) {
            handler6.removeCallbacks(null);
            handler6.removeCallbacksAndMessages(null);
        }

        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
            if (cancelClickListener != null) {
                cancelClickListener.cancel();
                cancelClickListener = null;
            }
            if (loginTipHelper != null) {
                loginTipHelper.cancel();
                loginTipHelper = null;
            }

        }

        // The static container is shared by all instances; clearing it keeps it from holding this
        // view after destruction.
        if (sFullScreenContainer != null) {
            sFullScreenContainer = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // keepVisibleOnPause is true by default, so pausing marks the fragment not visible to the
        // user.
        if (keepVisibleOnPause) {
            setUserVisibleHint(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniShareResultEvent event) {
        // Only a share result of 1 is logged. The log runs 100 ms later and only while this
        // fragment is resumed.
        if (event != null && event.mResult == 1) {
            if (handler6 != null) {
                handler6.postDelayed(new Runnable() {
                    public void run() {
                        if (isResumed()) {
                            Log.e("WWWWWWWWW", "dsd" + GameDetailFragment.this.toString());
                            logShare2();
                        }
                    }
                }, 100);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(GameStatusChangeEvent event) {
        // Status changes for other games are ignored.
        if (event != null && event.config != null && event.config.gameId == gameId) {
            GameConfigBean gameConfigBean = event.config;
            updateDownloadState(gameConfigBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread17(CardBoxChangedEvent event) {
        // Only type 1 events for this game replace the box data that the pay card click uses.
        if (event != null && gameId == event.gameId && event.type == 1) {
            gameBoxData = event.boxData;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread3(RefreshTopicEvent event) {
        if (event != null) {
            // mLoadState is set back to 0 before loadTabContent runs.
            mLoadState = 0;
            loadTabContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread4(LoginStateEvent2 loginEvent) {
        // After a login the tab content reloads and tags are prepared again.
        if (loginEvent != null && loginEvent.loggedIn) {
            Log.e("share", "share1");
            mLoadState = 0;
            loadTabContent();
            prepareTags();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread7(GamePlayEdTimeEvent event) {
        // Play time for this game is added to headerOffset; events for other games are ignored.
        if (event != null && gameId == event.mGameId) {
            headerOffset = headerOffset + event.mTime;
        }
    }

}
