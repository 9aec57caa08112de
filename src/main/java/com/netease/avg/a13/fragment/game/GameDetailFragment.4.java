package com.netease.avg.a13.fragment.game;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.view.A13TextView;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.PreloadUtils;
import com.netease.avg.a13.util.ToastUtil;
import java.util.Timer;

/**
 * Game detail screen: fills the header, counters and discount views from a GameDetailBean.DataBean
 * and keeps the like and favorite state in step with the server. It also listens for tab selection
 * in the bottom fragment.
 */
public class GameDetailFragment extends BaseFragment implements GameDetailBottomFragment.TabSelectListener {

    /**
     * Static reference to the full-screen video container. Every refreshDetail call overwrites it,
     * so it always points at the container of the fragment refreshed most recently.
     */
    public static FrameLayout sFullScreenContainer;

    private int gameId;
    @BindView(R.id.game_sub_title)
    CommonTextView mGameSubTitle;
    @BindView(R.id.tab_comment_num)
    CommonTextView mTabCommentNum;
    @BindView(R.id.tab_topic_num)
    CommonTextView mTabTopicNum;

    @BindView(R.id.title_text)
    CommonTextView mTitleText;
    private GameDetailBean.DataBean gameDetail;
    private GameDetailBottomFragment bottomFragment;
    private BannerBean banner;
    private String gameLink;
    private Timer discountTimer;
    private boolean mIsVerticalLayout;

    @BindView(R.id.game_image1)
    ImageView mGameImage1;

    @BindView(R.id.game_cover_mask)
    ImageView mGameCoverMask;

    @BindView(R.id.game_name)
    A13TextView mGameName;

    @BindView(R.id.top_like_num)
    CommonTextView mTopLikeNum;
    @BindView(R.id.top_collect_num)
    CommonTextView mTopCollectNum;
    @BindView(R.id.bottom_like_num)
    CommonTextView mLikeNum;
    @BindView(R.id.bottom_collect_num)
    CommonTextView mCollectNum;
    @BindView(R.id.popularity)
    CommonTextView mPopularity;

    @BindView(R.id.game_num)
    CommonTextView mTopGameNum;


    @BindView(R.id.bottom_ic_like)
    ImageView mIcLike;

    @BindView(R.id.bottom_ic_collect)
    ImageView mIcCollect;

    @BindView(R.id.update_layout)
    View mUpdateLayout;

    @BindView(R.id.game_num_layout)
    View mGamaNumLayout;

    @BindView(R.id.discount_layout)
    View mDiscountLayout;

    @BindView(R.id.discount_icon)
    ImageView mDiscountIcon;

    @BindView(R.id.discount_info)
    CommonTextView mDiscountInfo;


    @BindView(R.id.top_collect_num_ic)
    ImageView mTopCollectNumIcon;
    @BindView(R.id.top_collect_num_vertical)
    CommonTextView mTopCollectNumVertical;

    @BindView(R.id.popularity_vertical)
    CommonTextView mPopularityVertical;

    @BindView(R.id.top_like_num_ic)
    ImageView mTopLikeNumIcon;
    @BindView(R.id.top_like_num_vertical)
    CommonTextView mTopLikeNumVertical;

    @BindView(R.id.game_num_vertical)
    CommonTextView mTopGameNumVertical;

    @BindView(R.id.video_full_container)
    FrameLayout mFrameLayout;

    /**
     * A negative value means the detail is not forwarded to the bottom fragment. Once a forward
     * succeeds it becomes 0, so every later refresh forwards again.
     */
    private int mLoadState = -1;
    /**
     * 0 selects the light styling: white text and the vertical discount background. Any other
     * value selects dark text and the normal background.
     */
    private int animState = -1;

    private boolean coverReady;

    /**
     * When this is 1, the update row and the word-count row are hidden.
     */
    private int displayMode2;

    /**
     * Rebinds every header view from gameDetail and can run many times. The module-show log fires
     * only once, because mIsVerticalLayout is set before the null checks. It is sent even when the
     * detail has not arrived yet.
     */
    private void refreshDetail() {
        if (!mIsVerticalLayout) {
            mIsVerticalLayout = true;
            A13LogManager.getInstance().gameModuleShow(gameId, "0", getContext().getString(R.string.game_preview));
        }
        // mTabCommentNum stands in for "views are bound". No view is touched without a detail,
        // bound views and an attached activity.
        if (gameDetail == null || mTabCommentNum == null || getActivity() == null) {
            return;
        }
        // The cover pager is built only for details with coverPrior 1, and only until coverReady
        // is set.
        if (!coverReady && gameDetail.getCoverPrior() == 1) {
            initCoverPager();
        }
        sFullScreenContainer = mFrameLayout;
        mTabCommentNum.setText(CommonUtil.buildNum(gameDetail.getCommentCount()));
        mTopGameNumVertical.setText(CommonUtil.buildNum(gameDetail.getCommentCount()));

        mTabTopicNum.setText(CommonUtil.buildNum(gameDetail.getTopicCount()));

        // The state is read when the task runs, not when it is posted. The task checks isAdded
        // again because the fragment can be removed during the 40 ms delay.
        if (mLoadState >= 0) {
            handler6.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && bottomFragment != null) {
                        bottomFragment.updateGameDetail(gameDetail, mLoadState);
                        mLoadState = 0;
                    }
                }
            }, 40);
        }
        banner = PreloadUtils.sGameDeatilBannerBean;
        bindFansRank();
        showAdBanner(banner, 0);
        // The mask shows the GIF cover when there is one. mGameImage1 always gets the static
        // cover.
        String cover = gameDetail.getCover();
        if (!TextUtils.isEmpty(gameDetail.getCoverGif())) {
            cover = gameDetail.getCoverGif();
        }
        ImageLoadManager.getInstance().loadHomeBanner(this, cover, mGameCoverMask);
        ImageLoadManager.getInstance().loadHomeBanner(this, gameDetail.getCover(), mGameImage1);
        // Remove the cover mask once the cover image has had time to load
        handler6.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs a second later and may find the fragment already detached, so views
                // are left alone in that case.
                if (isDetached() || !isAdded()) {
                    return;
                }
                if (mGameCoverMask != null) {
                    mGameCoverMask.setImageDrawable(null);
                    ViewGroup viewGroup = (ViewGroup) mGameCoverMask.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(mGameCoverMask);
                    }
                    // Clearing the field makes the removal happen at most once. Later timers skip
                    // it through the null check.
                    mGameCoverMask = null;
                }
            }
        }, 1000);

        String gameName = gameDetail.getGameName();
        mTitleText.setText(gameName);
        gameLink = gameName;
        mGameName.setText(gameName);
        CommonUtil.boldText(mGameName);
        mGameName.setTextSize(20);
        if (animState == 0) {
            mGameName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            mGameName.setTextColor(Color.parseColor("#000000"));
        }
        if (TextUtils.isEmpty(gameDetail.getSubtitle())) {
            mGameSubTitle.setVisibility(View.GONE);
        } else {
            mGameSubTitle.setText(gameDetail.getSubtitle());
        }
        if (displayMode2 == 1) {
            mUpdateLayout.setVisibility(View.GONE);
            mGamaNumLayout.setVisibility(View.GONE);
        } else {
            mUpdateLayout.setVisibility(View.VISIBLE);
            mGamaNumLayout.setVisibility(View.VISIBLE);
        }

        // A non-empty discount name shows the banner and starts a countdown to its end time.
        // Without one, the banner drawables are cleared and any running timer is cancelled so it
        // stops ticking.
        if (!TextUtils.isEmpty(gameDetail.getDiscountName())) {
            mDiscountLayout.setVisibility(View.VISIBLE);
            if (animState == 0) {
                mDiscountLayout.setBackgroundResource(R.drawable.game_detail_discount_bg_vertical);
            } else {
                mDiscountLayout.setBackgroundResource(R.drawable.game_detail_discount_bg_normal);
            }
            mDiscountIcon.setImageResource(R.drawable.game_detail_discount_icon);
            mDiscountInfo.setText(gameDetail.getDiscountName());
            CommonUtil.boldText(mDiscountInfo);
            startCountdown(gameDetail.getDiscountEndTime1());
        } else {
            mDiscountLayout.setVisibility(View.GONE);
            mDiscountLayout.setBackground(null);
            mDiscountIcon.setImageDrawable(null);
            if (discountTimer != null) {
                discountTimer.cancel();
                discountTimer = null;
            }
        }
        refreshTags();
        updateStudioInfo();
        loadGameConfig();

        mTopGameNum.setText(CommonUtil.buildNum(gameDetail.getWordCount()));
        mPopularity.setText(CommonUtil.buildNum(gameDetail.getPopularity()));
        mPopularityVertical.setText(CommonUtil.buildNum(gameDetail.getPopularity()));

        // Top, vertical and bottom counters all show the same revised counts formatted by
        // buildNum.
        mTopCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
        mTopCollectNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
        mTopLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
        mTopLikeNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));

        mLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
        mCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
        // A liked game uses the theme colour everywhere. Otherwise the colours follow animState.
        if (gameDetail.isIsLike()) {
            mIcLike.setSelected(true);
            mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopLikeNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopLikeNumIcon.setImageResource(R.drawable.game_detail_vertical_nice_done);
        } else {
            mIcLike.setSelected(false);
            if (animState == 0) {
                mLikeNum.setTextColor(getResources().getColor(R.color.text_color_white));
            } else {
                mLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
            }
            if (animState == 0) {
                mTopLikeNum.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                mTopLikeNumVertical.setTextColor(getResources().getColor(R.color.color_white_ffffff));
            } else {
                mTopLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                mTopLikeNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
            }
            mTopLikeNumIcon.setImageResource(R.drawable.game_detail_vertical_nice);
        }
        if (gameDetail.isIsFavorite()) {
            mIcCollect.setSelected(true);
            mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopCollectNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
            mTopCollectNumIcon.setImageResource(R.drawable.game_detail_vertical_collet_done);
        } else {
            mIcCollect.setSelected(false);
            if (animState == 0) {
                mCollectNum.setTextColor(getResources().getColor(R.color.text_color_white));
            } else {
                mCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
            }
            // The vertical favorite counter is white whenever the game is not a favorite, whatever
            // animState is.
            mTopCollectNumVertical.setTextColor(getResources().getColor(R.color.color_white_ffffff));
            mTopCollectNumIcon.setImageResource(R.drawable.game_detail_vertical_collet);
        }
    }

    /**
     * Flips the favorite state on the server. type 1 can only add, so a call to add an existing
     * favorite returns without a request. The local flag, count and views change only after the
     * success callback. On failure nothing changes.
     */
    private void toggleCollect(int type) {
        if (gameDetail == null) {
            return;
        }
        // The direction is fixed when the call is made, not when the server answers.
        final boolean collect = !gameDetail.isIsFavorite();
        // Type 1 only adds to favorites, never removes
        if (!collect && type == 1) {
            return;
        }

        // Kept in a field so the success callback posts the latest task. The views may be unbound
        // by the time it runs, hence the null checks. Example: a count of 10 becomes 11 on add and
        // is shown on all three collect counters.
        collectTask = new Runnable() {

            @Override
            public void run() {
                if (mIcCollect == null || mCollectNum == null || gameDetail == null) {
                    return;
                }
                if (collect) {
                    mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    mIcCollect.setSelected(true);
                    gameDetail.setIsFavorite(true);
                    gameDetail.setRevisedFavoriteCount(gameDetail.getRevisedFavoriteCount() + 1);
                    mTopCollectNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
                    mTopCollectNumIcon.setImageResource(R.drawable.game_detail_vertical_collet_done);
                } else {
                    mCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    mIcCollect.setSelected(false);
                    gameDetail.setIsFavorite(false);
                    gameDetail.setRevisedFavoriteCount(gameDetail.getRevisedFavoriteCount() - 1);
                    mTopCollectNumVertical.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                    mTopCollectNumIcon.setImageResource(R.drawable.game_detail_vertical_collet);
                }
                mCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
                mTopCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
                mTopCollectNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
            }
        };
        UserCollectManager.getInstance().userCollect("",
            getActivity(), 2, collect, gameId, new UserCollectManager.UserFavoriteListener() {
                @Override
                public void success(String text) {
                    if (handler6 != null && collectTask != null) {
                        handler6.post(collectTask);
                    }
                }

                @Override
                public void fail(String msg) {
                }
            });
    }

    /**
     * Every toggleLike call replaces these tasks. Callbacks from earlier requests then post the
     * newest ones.
     */
    private Runnable likeAddTask, likeRemoveTask, likeSelectedTask, likeDeselectedTask, collectTask;
    Handler handler6;

    /**
     * Whether a request likes or unlikes depends on gameDetail.isIsLike(), not on `like`. `like`
     * only decides how the add is shown: with the animation and a 200 ms delay, or at once.
     * Example: a count of 5 goes to 6 on add and back to 5 on remove.
     */
    private void toggleLike(int type, final boolean like) {
        likeAddTask = new Runnable() {
            @Override
            public void run() {
                if (like) {
                    if (mIcLike != null && mLikeNum != null && mTopLikeNum != null && mTopLikeNumVertical != null) {
                        gameDetail.setIsLike(true);

                        // The animation starts first. The selected colours and icon follow 200 ms
                        // later through likeSelectedTask.
                        mIcLike.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.like_animation_show));
                        gameDetail.setRevisedLikeCount(gameDetail.getRevisedLikeCount() + 1);
                        mLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        mTopLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        mTopLikeNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        if (handler6 != null && likeSelectedTask != null) {
                            handler6.postDelayed(likeSelectedTask, 200);
                        }
                    }
                } else {
                    if (mIcLike != null && mLikeNum != null && mTopLikeNum != null && mTopLikeNumVertical != null) {
                        gameDetail.setIsLike(true);
                        gameDetail.setRevisedLikeCount(gameDetail.getRevisedLikeCount() + 1);
                        mLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        mTopLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        mTopLikeNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        if (handler6 != null && likeSelectedTask != null) {
                            handler6.post(likeSelectedTask);
                        }
                    }
                }
            }
        };

        likeRemoveTask = new Runnable() {
            @Override
            public void run() {
                // Both branches do the same thing: decrement the count, refresh the three
                // counters, then post the deselected styling.
                if (like) {
                    if (mIcLike != null && mLikeNum != null && mTopLikeNum != null && mTopLikeNumVertical != null) {
                        gameDetail.setIsLike(false);
                        gameDetail.setRevisedLikeCount(gameDetail.getRevisedLikeCount() - 1);
                        mLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        mTopLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        mTopLikeNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        if (handler6 != null && likeDeselectedTask != null) {
                            handler6.post(likeDeselectedTask);
                        }
                    }
                } else {
                    if (mIcLike != null && mLikeNum != null && mTopLikeNum != null && mTopLikeNumVertical != null) {
                        gameDetail.setIsLike(false);
                        gameDetail.setRevisedLikeCount(gameDetail.getRevisedLikeCount() - 1);
                        mLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        mTopLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        mTopLikeNumVertical.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
                        if (handler6 != null && likeDeselectedTask != null) {
                            handler6.post(likeDeselectedTask);
                        }
                    }
                }
            }
        };

        // Applies the liked styling only. The count is updated by the add task before this runs.
        likeSelectedTask = new Runnable() {
            @Override
            public void run() {
                if (mIcLike != null && mLikeNum != null && mTopLikeNum != null && mTopLikeNumVertical != null) {
                    mIcLike.setSelected(true);
                    mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    mTopLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    mTopLikeNumVertical.setTextColor(getResources().getColor(R.color.main_theme_color));
                    mTopLikeNumIcon.setImageResource(R.drawable.game_detail_vertical_nice_done);
                }
            }
        };

        // The bottom counter always turns grey here. The top counters follow animState, as in
        // refreshDetail.
        likeDeselectedTask = new Runnable() {
            @Override
            public void run() {
                if (mIcLike != null && mLikeNum != null && mTopLikeNum != null && mTopLikeNumVertical != null) {
                    mIcLike.setSelected(false);
                    mLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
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
        };

        // type 1 is like-only: an already liked game is left as it is and no request is sent.
        if (gameDetail.isIsLike() && type == 1) {
            return;
        }
        if (gameDetail != null && !gameDetail.isIsLike()) {
            UserLikeManager.getInstance().userLike("",
                getActivity(), 2, true, gameId,
                new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String text) {
                        if (handler6 != null && likeAddTask != null) {
                            handler6.post(likeAddTask);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // On failure the server message is shown and the local like state and
                        // count stay unchanged.
                        ToastUtil.getInstance().toast(msg);
                    }
                });
        } else {
            UserLikeManager.getInstance().userLike("",
                getActivity(), 2, false, gameId,
                new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String text) {
                        if (handler6 != null && likeRemoveTask != null) {
                            handler6.post(likeRemoveTask);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().toast(msg);
                    }
                });
        }
    }

}
