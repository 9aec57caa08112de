package com.netease.avg.a13.fragment.game;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.CommentEditor;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.usercenter.ThemeGameListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import java.util.ArrayList;
import java.util.List;

import app.dialog.WorksSoldOutDialog;

import com.gyf.immersionbar.ImmersionBar;

import com.netease.avg.a13.util.ScreenUtil;

import app.media.UserSession;

import com.netease.avg.a13.util.StatusBarUtil;

public class GameDetailFragment extends BaseFragment implements GameDetailBottomFragment.TabSelectListener {

    public static int displayMode;

    @BindView(R.id.container)
    RelativeLayout mContainer;
    @BindView(R.id.swipe_refresh_layout)
    FrameLayout mSwipeRefreshLayout;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    @BindView(R.id.skeleton_vertical_layout)
    View mSkeletonVerticalLayout;

    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;

    @BindView(R.id.top_mask)
    View mTopMaskLayout;
    @BindView(R.id.title_text)
    CommonTextView mTitleText;

    @BindView(R.id.bottom_bg)
    View mBottomLayout;

    @BindView(R.id.bottom_bg_line)
    View mBottomLine;

    @BindView(R.id.bottom_like_layout)
    View mBottomLikeLayout;
    @BindView(R.id.bottom_like_num)
    CommonTextView mLikeNum;
    @BindView(R.id.bottom_ic_like)
    ImageView mIcLike;
    @BindView(R.id.bottom_collect_layout)
    View mBottomCollectLayout;
    @BindView(R.id.bottom_collect_num)
    CommonTextView mCollectNum;
    @BindView(R.id.bottom_ic_collect)
    ImageView mIcCollect;
    @BindView(R.id.game_comment)
    View mGameComment;
    @BindView(R.id.edit_comment)
    CommonTextView mEditComment;
    @BindView(R.id.write_comment)
    ImageView mWriteComment;
    @BindView(R.id.recommend_comment_view)
    View mRecommendCommentView;

    @BindView(R.id.vertical_top_bg)
    View mVerticalTopBg;
    @BindView(R.id.top_like_num_vertical)
    CommonTextView mTopLikeNumVertical;
    @BindView(R.id.top_like_num_ic)
    ImageView mTopLikeNumIcon;
    @BindView(R.id.top_collect_num_vertical)
    CommonTextView mTopCollectNumVertical;
    @BindView(R.id.top_collect_num_ic)
    ImageView mTopCollectNumIcon;

    @BindView(R.id.top_like_num)
    CommonTextView mTopLikeNum;
    @BindView(R.id.bottom_avatar)
    UserIconView mBottomAvatar;
    @BindView(R.id.game_tag_layout)
    LinearLayout mGameTagLayout;

    @BindView(R.id.tab_comment_layout)
    View mTabCommentLayout;
    private LayoutInflater mInflater;
    private GameDetailBean.DataBean gameDetail;
    private ExtendedDetailPagerAdapter mCoverAdapter;
    private List<View> coverViews = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * This is the real number of cover images. It starts at 1 until buildCoverViews runs.
     */
    private int coverCount = 1;
    private int gameId;
    /**
     * -1 means no version is known yet. Download registration requires a positive value.
     */
    private int gameVersion = -1;
    private String description;
    private int commentCount;
    private int authorId;
    
    Handler handler6;
    private Runnable mDelayTask6;
    private Runnable hideTopBarTask;

    private int displayMode2;
    private CommentEditor commentEditView;
    private View commentEditRoot;
    private DownLoadManager.OperateListener downloadListener;

    private int animState = -1;

    private int mFlingDirection = -1;

    private boolean isVerticalMode = false;
    private Runnable fadeOutRunnable;
    private Runnable cancelableRunnable;
    private Runnable fadeInRunnable;
    private WorksSoldOutDialog expiredDialog;
    private int currentTab = 0;

    final void rescheduleCallbacks() {
        // 移除待执行的任务，400ms 后重新投递 fadeInRunnable
        if (handler6 != null && fadeOutRunnable != null) {
            handler6.removeCallbacks(fadeOutRunnable);
        }
        if (handler6 != null && cancelableRunnable != null) {
            handler6.removeCallbacks(cancelableRunnable);
        }
        if (handler6 != null && fadeInRunnable != null) {
            handler6.postDelayed(fadeInRunnable, 400);
        }
    }

    /**
     * Order matters: the panel is closed and detached from mContainer before release(), and the
     * field is nulled so a second call cannot touch a released editor. Everything runs inside one
     * try, so if commentEditView is already null the first call throws and the whole restore,
     * including status bar and visibility resets, is skipped without notice.
     */
    private void restoreDetailLayout() {
        try {
            commentEditView.togglePanel(false);
            commentEditView.switchPanel(false, false, false);
            mContainer.removeView(commentEditRoot);
            commentEditView.release();
            commentEditView = null;

            FragmentActivity activity = getActivity();
            if (mSwipeRefreshLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mSwipeRefreshLayout.getLayoutParams();
                // The topMargin is reset to 0, and the status bar filler gets the full width (-1)
                // and the current status bar height.
                layoutParams.topMargin = 0;
                mSwipeRefreshLayout.setLayoutParams(layoutParams);
                status_bar_fix.setLayoutParams(new RelativeLayout.LayoutParams(-1, StatusBarUtil.getStatusBarHeight(getActivity())));
            }

            // Dark status bar font is only applied while the fragment is attached to an activity.
            if (activity != null) {
                ImmersionBar.with(this).statusBarDarkFont(true, 0.9F).init();
            }

            // This fires the comment tab's own click handler, so the comment tab is selected the
            // same way as a user tap.
            mTabCommentLayout.callOnClick();
            // Only views hidden as INVISIBLE are shown again. Views set to GONE stay hidden.
            if (mEditComment != null && mEditComment.getVisibility() == View.INVISIBLE) {
                mEditComment.setVisibility(View.VISIBLE);
            }

            if (mRecommendCommentView != null && mRecommendCommentView.getVisibility() == View.INVISIBLE) {
                mRecommendCommentView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    private void addCategoryTag(GameDetailBean.DataBean.CategoriesBean bean) {
        final CommonTextView tagView = (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout,
                mGameTagLayout, false);
        tagView.setText(bean.getName());
        final GameDetailBean.DataBean.CategoriesBean catBean = new GameDetailBean.DataBean.CategoriesBean();
        // CategoriesBean fields are reused as a filter: name holds the filter kind ("categories",
        // "tags", "matchId"), id holds the label and key holds the value. The other tag builders
        // follow the same mapping.
        catBean.setKey(bean.getId());
        catBean.setId(bean.getName());
        catBean.setName("categories");
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tag click is refused with a toast while UserSession.unsyncedChanges is
                // above zero, before any fragment is created.
                if (UserSession.unsyncedChanges > 0) {
                    ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                    return;
                }
                List<GameDetailBean.DataBean.CategoriesBean> categoriesBeans = new ArrayList<>();
                categoriesBeans.add(catBean);
                BaseFragment fragment = new ClassifyFragment(categoriesBeans, 0);
                fragment.setFromPage2(secondaryPageParam);
                A13FragmentManager.getInstance().startActivity(getContext(), fragment);
            }
        });
        mGameTagLayout.addView(tagView);
        // The inflate call used mGameTagLayout as the parent without attaching, so the params are
        // LinearLayout params. The 4sp gap is converted to pixels on each call.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        if (params != null) {
            params.rightMargin = CommonUtil.sp2px(getActivity(), 4f);
            tagView.setLayoutParams(params);
        }
    }

    private void addTagView(final String text, int tagType) {
        final CommonTextView tagView = (CommonTextView) mInflater.inflate(R.layout.game_detail_content_tag_layout,
                mGameTagLayout, false);
        tagView.setText(text);
        // Types 1 to 4 are theme, tag, match and series. Any other tagType still adds the tag, but
        // with no click action.
        switch (tagType) {
            case 1://主题
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.unsyncedChanges > 0) {
                            ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                            return;
                        }
                        // gameDetail is read when the tag is tapped, not when it is built, so the
                        // latest loaded detail is used.
                        BaseFragment fragment = new ThemeGameListFragment(gameDetail.getThemeId(), gameDetail.getThemeName(), "");
                        fragment.setFromPage2(secondaryPageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                    }
                });
                break;
            case 2://标签
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.unsyncedChanges > 0) {
                            ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                            return;
                        }
                        List<GameDetailBean.DataBean.CategoriesBean> categoriesBeans = new ArrayList<>();
                        GameDetailBean.DataBean.CategoriesBean catBean = new GameDetailBean.DataBean.CategoriesBean();
                        catBean.setName("tags");
                        catBean.setId(text);
                        catBean.setKey(text);
                        categoriesBeans.add(catBean);
                        BaseFragment fragment = new ClassifyFragment(categoriesBeans, 0);
                        fragment.setFromPage2(secondaryPageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);

                    }
                });
                break;
            case 3://比赛
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.unsyncedChanges > 0) {
                            ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                            return;
                        }
                        GameDetailBean.DataBean.CategoriesBean catBean = new GameDetailBean.DataBean.CategoriesBean();
                        catBean.setName("matchId");
                        catBean.setId(gameDetail.getMatchName());
                        catBean.setKey(gameDetail.getMatchId());
                        List<GameDetailBean.DataBean.CategoriesBean> categoriesBeans = new ArrayList<>();
                        categoriesBeans.add(catBean);
                        BaseFragment fragment = new ClassifyFragment(categoriesBeans, 0);
                        fragment.setFromPage2(secondaryPageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                    }
                });
                break;
            case 4:
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.unsyncedChanges > 0) {
                            ToastUtil.getInstance().toastCenter(getString(R.string.not_supported_in_the_unde));
                            return;
                        }
                        String seriesName = text;
                        // Series lookup passes theme id 0 and uses the tag text as both name and
                        // series key.
                        BaseFragment fragment = new ThemeGameListFragment(0, seriesName, seriesName);
                        fragment.setFromPage2(secondaryPageParam);
                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                    }
                });
                break;
        }
        mGameTagLayout.addView(tagView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        if (params != null) {
            params.rightMargin = CommonUtil.sp2px(getActivity(), 4f);
            tagView.setLayoutParams(params);
        }
    }

    private void handleDownloadClick() {
        // This cleanup and the loading-dismiss timer run before the config lookup, on every click,
        // whichever branch follows.
        DBCacheManager.getInstance().deleteAvgNetease();

        armLoadingDismiss();

        final GameConfigBean avgGameConfig = DBCacheManager.getInstance().getGameConfigBean(gameId);
        if (avgGameConfig == null) {
            // 本地无配置：有版本信息则直接入库，否则请求配置
            if (DownLoadService.getDownLoadManager() != null && gameDetail != null && gameVersion > 0) {
                String coverUrl = gameDetail.getCover();
                if (!TextUtils.isEmpty(gameDetail.getCoverGif())) {
                    coverUrl = gameDetail.getCoverGif();
                }
                DownLoadService.getDownLoadManager().addGameInfoToDB(
                        gameDetail.getId(), gameVersion, gameDetail.getGameName(),
                        coverUrl, 0, downloadListener, true);
            } else {
                requestGameConfig(true, null);
            }
        } else if (avgGameConfig.getFeatureVersion() == 0
                || (avgGameConfig.status == 2
                && gameVersion > avgGameConfig.gameVersion)) {
            // 无功能版本，或状态为 2 且有新版本
            String coverUrl = gameDetail.getCover();
            if (!TextUtils.isEmpty(gameDetail.getCoverGif())) {
                coverUrl = gameDetail.getCoverGif();
            }
            if (DownLoadService.getDownLoadManager() != null) {
                DownLoadService.getDownLoadManager()
                        .addGameInfoToDB((int) avgGameConfig.gameId, gameVersion, gameDetail.getGameName(),
                                coverUrl, 1, downloadListener, true);
            } else {
                // When the download service is missing, the listener is still finished so the
                // caller's loading state ends, and a toast is shown.
                downloadListener.finish();
                ToastUtil.getInstance().toast(getString(R.string.service_error_please_try_));
            }
        } else {
            // 按当前下载状态处理：1/5/6 停止下载，4/7 重新入库，其余不处理
            int status = avgGameConfig.getStatus();
            if (status == 1 || status == 5 || status == 6) {
                // Stopping a download runs on a new background thread. Statuses other than 1, 4,
                // 5, 6 and 7 leave the click with no download action.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (DownLoadService.getDownLoadManager() != null) {
                            DownLoadService.getDownLoadManager()
                                    .stopGameDownload((int) avgGameConfig.gameId,
                                            4, downloadListener, 0);
                        } else {
                            downloadListener.finish();
                            ToastUtil.getInstance().toast(getString(R.string.service_error_please_try_));
                        }
                    }
                }).start();
            } else if (status == 4 || status == 7) {
                if (DownLoadService.getDownLoadManager() != null) {
                    // Re-adding reuses the stored version from the local config and the static
                    // cover, not the GIF, unlike the other branches.
                    DownLoadService.getDownLoadManager()
                            .addGameInfoToDB(gameDetail.getId(), avgGameConfig.gameVersion,
                                    gameDetail.getGameName(), gameDetail.getCover(),
                                    0, downloadListener, true);
                } else {
                    downloadListener.finish();
                    ToastUtil.getInstance().toast(getString(R.string.service_error_please_try_));
                }
            }
        }
    }

    private void animateContentIn() {
        // animState 1 makes this a no-op, so the entry animation is not replayed.
        if (animState == 1) return;

        isVerticalMode = false;
        scrollableLayout.setCanScroll(true);
        ObjectAnimator.ofFloat(scrollableLayout, "alpha", 0.0F, 1.0F)
                .setDuration(300L).start();
        // The content slides up from one full screen height to 0 while fading in, both over 300
        // ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mSwipeRefreshLayout, "translationY",
                ScreenUtil.getScreenHeight(), 0.0F);
        anim.setDuration(300L);
        anim.start();
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        mFlingDirection = -1;

        // displayMode is static, so the last value set by any instance decides the bottom bar. 0
        // shows it, 3 shows the write button, and 2 shows the comment entry with a rounded #F6F7F9
        // background.
        if (displayMode == 0) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }

        if (displayMode == 3) {
            mWriteComment.setVisibility(View.VISIBLE);
        } else {
            mWriteComment.setVisibility(View.GONE);
        }

        if (displayMode == 2) {
            mGameComment.setVisibility(View.VISIBLE);
            CommonUtil.setGradientBackground(mEditComment, getActivity(), 15.0F, "#F6F7F9");
        } else {
            mGameComment.setVisibility(View.GONE);
        }

        // The bottom bar fades in even when displayMode hid it above. It stays invisible because
        // GONE wins over alpha.
        ObjectAnimator.ofFloat(mBottomLayout, "alpha", 0.0F, 1.0F)
                .setDuration(300L).start();
        mBottomLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        mBottomLine.setVisibility(View.VISIBLE);
        mBottomLikeLayout.setVisibility(View.VISIBLE);
        mBottomCollectLayout.setVisibility(View.VISIBLE);
        mBottomAvatar.setVisibility(View.GONE);
        mIcCollect.setImageResource(R.drawable.ic_collect_game_detail);
        mIcLike.setImageResource(R.drawable.ic_like_game_detail);
        // A null gameDetail is drawn as not liked and not favorited.
        if (gameDetail != null && gameDetail.isIsLike()) {
            mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopLikeNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopLikeNumIcon.setImageResource(R.drawable.game_detail_vertical_nice_done);
        } else {
            mLikeNum.setTextColor(Color.parseColor("#999999"));
            mTopLikeNum.setTextColor(getResources().getColor(R.color.color_white_ffffff));
            mTopLikeNumVertical.setTextColor(getResources().getColor(R.color.color_white_ffffff));
            mTopLikeNumIcon.setImageResource(R.drawable.game_detail_vertical_nice);
        }
        if (gameDetail != null && gameDetail.isIsFavorite()) {
            mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopCollectNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopCollectNumIcon.setImageResource(R.drawable.game_detail_vertical_collet_done);
        } else {
            mCollectNum.setTextColor(Color.parseColor("#999999"));
            mTopCollectNumVertical.setTextColor(getResources().getColor(R.color.color_white_ffffff));
            mTopCollectNumIcon.setImageResource(R.drawable.game_detail_vertical_collet);
        }

        // Play buttons are refreshed for the tab last reported through TabSelectListener, which is
        // 0 until a tab is chosen.
        updatePlayButtons(currentTab);

        mTopMaskLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ObjectAnimator.ofFloat(mTopMaskLayout, "alpha", 0.0f, 1.0f).setDuration(400).start();

        ObjectAnimator.ofFloat(mVerticalTopBg, "alpha", 1.0f, 0.0f).setDuration(300).start();
        ObjectAnimator.ofFloat(mTitleText, "alpha", 0.0f, 1.0f).setDuration(300).start();

    }

    private void handleDetailResponse(final GameDetailBean response) {
        // Only state code 200000 with non-null data counts as success. A 505103 response is
        // treated as sold out or expired, and every other outcome shows the error state.
        if (response != null && response.getData() != null
                && response.getState() != null && response.getState().getCode() == 200000) {

            gameDetail = response.getData();

            displayMode2 = gameDetail.getReserve();
            description = gameDetail.getDescription();
            commentCount = gameDetail.getCommentCount();
            authorId = gameDetail.getAuthorId();
            // UI work is posted to handler6 instead of run inline. If handler6 is null, nothing is
            // shown for any outcome.
            if (handler6 != null && hideTopBarTask != null) {
                handler6.post(hideTopBarTask);
            }

        } else if (response != null && response.getState() != null
                && response.getState().getCode() == 505103) {

            mDelayTask6 = new Runnable() {
                @Override
                public void run() {
                    StringBuilder messageBuilder;
                    // The server message, when present, is the dialog text. The empty view then
                    // shows the fixed delisted string in state 0, otherwise it shows state 1.
                    if (!TextUtils.isEmpty(response.getState().getMessage())) {
                        messageBuilder = new StringBuilder(response.getState().getMessage());
                    } else {
                        messageBuilder = new StringBuilder(getString(R.string.this_content_has_expired_));
                    }

                    expiredDialog = new WorksSoldOutDialog(getActivity(),
                            new WorksSoldOutDialog.OkListener() {
                                @Override
                                public void ok() {
                                    // Confirming the dialog leaves the page by popping the top
                                    // fragment.
                                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                                }
                            }, messageBuilder.toString());
                    expiredDialog.show();
                    if (!TextUtils.isEmpty(response.getState().getMessage())) {
                        setEmptyText(getString(R.string.game_already_delisted_1));
                        showStateView(true, 0);
                    } else {
                        showStateView(true, 1);
                    }
                    mSkeletonVerticalLayout.setVisibility(View.GONE);
                }
            };
            if (handler6 != null) {
                handler6.post(mDelayTask6);
            }

        } else {
            mDelayTask6 = new Runnable() {
                @Override
                public void run() {
                    if (response != null && response.getState() != null
                            && !TextUtils.isEmpty(response.getState().getMessage())) {
                        setEmptyText(response.getState().getMessage());
                        showStateView(true, 0);
                    } else {
                        showStateView(true, 1);
                    }
                    mSkeletonVerticalLayout.setVisibility(View.GONE);
                }
            };
            if (handler6 != null) {
                handler6.post(mDelayTask6);
            }
        }
    }

    private void buildCoverViews() {
        coverViews.clear();

        List<String> coverUrls = new ArrayList<>();

        bannerUrls.clear();

        if (gameDetail != null) {
            // The GIF cover wins over the static cover when present. The cover is always the first
            // banner entry, ahead of any preview picture.
            String staticUrl = gameDetail.getCover();
            if (!TextUtils.isEmpty(gameDetail.getCoverGif())) {
                staticUrl = gameDetail.getCoverGif();
            }
            if (!TextUtils.isEmpty(staticUrl)) {
                coverUrls.add(staticUrl);
            }
        }

        if (gameDetail != null && !TextUtils.isEmpty(gameDetail.getPreviewPictures())) {
            String previewPictures = gameDetail.getPreviewPictures();
            // Preview pictures are one comma-separated string. Empty pieces, for example from
            // "a,,b" or a trailing comma, are dropped.
            String[] pictureUrls = previewPictures.split(",");
            if (pictureUrls.length > 0) {
                for (int i = 0; i < pictureUrls.length; i++) {
                    if (!TextUtils.isEmpty(pictureUrls[i])) {
                        coverUrls.add(pictureUrls[i]);
                    }
                }
            }
        }

        // coverCount is the count of distinct images before any duplication below, so it can be
        // smaller than bannerUrls.size().
        coverCount = coverUrls.size();

        // Banner sizing: 0 or 1 image is used as is, exactly 2 become A-B-A-B, and 3 or more are
        // used as is. bannerUrls therefore never holds exactly 2 entries. Example: a cover plus
        // one preview gives coverCount 2 and 4 banner pages.
        if (coverUrls.size() < 2) {
            bannerUrls.addAll(coverUrls);
        } else if (coverUrls.size() < 3) {
            // 2张：按 A-B-A-B 填充
            bannerUrls.add(coverUrls.get(0));
            bannerUrls.add(coverUrls.get(1));
            bannerUrls.add(coverUrls.get(0));
            bannerUrls.add(coverUrls.get(1));
        } else {
            bannerUrls.addAll(coverUrls);
        }

        // There is one cover view per banner entry, so duplicated banner URLs get their own views.
        // Views are inflated without a parent, so their layout params come from the pager that
        // adds them.
        for (int i = 0; i < bannerUrls.size(); i++) {
            if (i == 0) {
                View coverView = mInflater.inflate(R.layout.game_detail_cover_1, null, false);
                coverViews.add(coverView);
            } else {
                View coverView = mInflater.inflate(R.layout.game_detail_cover_1, null, false);
                coverViews.add(coverView);
            }
        }
        
    }

}
