package com.netease.avg.a13.fragment.game;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import com.google.gson.Gson;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.common.hvp.HeaderViewPager;
import com.netease.avg.a13.common.view.CommentEditor;
import com.netease.avg.a13.common.view.GameOperatePopView;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.SharePopView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.db.KeyValueDaoUtils;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import app.dialog.CollectRemindDialog;
import app.media.UserSession;
import com.netease.avg.a13.util.ScreenUtil;
import java.util.ArrayList;
import java.util.List;

public class GameDetailFragment extends BaseFragment implements GameDetailBottomFragment.TabSelectListener {

    /**
     * Starts at -1, so with contentOffset at 0 the sum is -1, well below the 600 needed for the
     * collect reminder.
     */
    private int headerOffset = -1;
    private int contentOffset;
    private int gameId;
    private GameDetailBean.DataBean gameDetail;
    private GameDetailBottomFragment bottomFragment;
    @BindView(R.id.bottom_bg)
    View mBottomLayout;
    @BindView(R.id.bottom_ic_like)
    ImageView mIcLike;
    @BindView(R.id.bottom_like_num)
    CommonTextView mLikeNum;
    @BindView(R.id.bottom_ic_collect)
    ImageView mIcCollect;
    @BindView(R.id.bottom_collect_num)
    CommonTextView mCollectNum;
    @BindView(R.id.write_comment)
    ImageView mWriteComment;
    @BindView(R.id.header_layout)
    View mHeaderView;
    @BindView(R.id.top_mask)
    View mTopMaskLayout;
    @BindView(R.id.vertical_top_bg)
    View mVerticalTopBg;
    @BindView(R.id.game_comment)
    View mGameComment;
    @BindView(R.id.bottom_bg_line)
    View mBottomLine;
    @BindView(R.id.bottom_like_layout)
    View mBottomLikeLayout;
    @BindView(R.id.bottom_collect_layout)
    View mBottomCollectLayout;
    @BindView(R.id.title_text)
    CommonTextView mTitleText;
    @BindView(R.id.swipe_refresh_layout)
    FrameLayout mSwipeRefreshLayout;
    @BindView(R.id.bottom_avatar)
    UserIconView mBottomAvatar;
    @BindView(R.id.tab_layout)
    LinearLayout mTabLayout;
    @BindView(R.id.tab_comment_layout)
    View mTabCommentLayout;
    @BindView(R.id.tab_topic_layout)
    View mTabTopicLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;

    @BindView(R.id.skeleton_img_layout)
    ViewGroup mSkeletonLayout;

    Handler handler6;
    private Runnable mDelayTask10;
    View mContentView;
    private android.view.LayoutInflater mInflater;
    private View.OnClickListener shareClickListener;
    private PopupWindow mPopupWindow;
    private View.OnClickListener mShareClickListener;
    private View commentEditRoot;
    private CommentEditor commentEditView;
    private List<BaseFragment> mPageFragments = new ArrayList<>();
    private GameUpdateLogFragment mUpdateLogFragment;

    /**
     * Either 4 or 2; it must follow the tab visibility set in updateTabLayout.
     */
    private int tabCount = 4;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Game ids for which the collect reminder was already shown, stored as strings and saved as
     * JSON.
     */
    private List<String> popupGameIds = new ArrayList<>();

    /**
     * With no task yet, this schedules the skeleton inflation 100 ms later; with force false no
     * runnable is built first. Once a task exists, a later call cancels that pending inflation and
     * removes any inflated skeleton content.
     */
    private void showSkeleton(boolean force) {
        if (handler6 != null) {
            if (mDelayTask10 == null) {
                if (force) {
                    mDelayTask10 = new Runnable() {
                        @Override
                        public void run() {
                            // Posted runnables can run after the fragment is detached, so views
                            // are left alone then.
                            if (!isAdded() || isDetached()) {
                                return;
                            }
                            if (mSkeletonLayout != null) {
                                // Drops the previous skeleton so repeated runs never stack two
                                // copies in the layout.
                                if (mContentView != null) {
                                    mSkeletonLayout.removeView(mContentView);
                                }
                                mContentView = mInflater.inflate(R.layout.skeleton_game_detail_layout,
                                        mSkeletonLayout, false);
                                mSkeletonLayout.addView(mContentView);
                                mSkeletonLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                }
                handler6.postDelayed(mDelayTask10, 100);
            } else {
                handler6.removeCallbacks(mDelayTask10);
                handler6.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        if (mSkeletonLayout != null) {
                            if (mContentView != null) {
                                mSkeletonLayout.removeView(mContentView);
                            }
                            mSkeletonLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    private void showPopup(int pos) {

        LinearLayout layout = null;
        // Position 0 opens the share view; any other value opens the game operations view.
        if (pos == 0) {
            layout = new SharePopView(getContext(), shareClickListener);
        } else {
            layout = new GameOperatePopView(getContext(), mShareClickListener);
        }

        mPopupWindow = CommonUtil.getSharePopupView(getActivity(), layout);
        if (mPopupWindow != null) {
            // The window behind is dimmed to 0.3 alpha only when a popup window was actually
            // created.
            CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
            mPopupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    private int animState = -1;
    private int mFlingDirection = -1;
    private boolean isVerticalMode = false;
    private int currentTab = 0;

    private void switchToVerticalLayout() {
        // Nothing changes while animState is 1.
        if (animState == 1) {
            return;
        }
        isVerticalMode = true;
        if (bottomFragment != null) {
            bottomFragment.restoreVideoCover();
        }

        // The header stays locked while the detail content is slid away and the vertical layout is
        // shown.
        scrollableLayout.setCanScroll(false);
        ObjectAnimator fadeDuration = ObjectAnimator.ofFloat(mSwipeRefreshLayout,
                "translationY", 0f, ScreenUtil.getScreenHeight());
        fadeDuration.setDuration(300);
        fadeDuration.start();

        ObjectAnimator titleBgDuration = ObjectAnimator.ofFloat(scrollableLayout,
                "alpha",  1f, 0f);
        titleBgDuration.setDuration(200);
        titleBgDuration.start();

        mBottomLayout.setVisibility(View.VISIBLE);
        mWriteComment.setVisibility(View.GONE);
        mGameComment.setVisibility(View.GONE);

        mBottomLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        mBottomLine.setVisibility(View.GONE);
        mIcCollect.setImageResource(R.drawable.ic_collect_game_detail_vertical);
        mIcLike.setImageResource(R.drawable.ic_like_game_detail_vertical);
        mBottomLikeLayout.setVisibility(View.GONE);
        mBottomCollectLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(gameDetail.getStudioName())) {
            mBottomAvatar.setVisibility(View.VISIBLE);
        } else {
            mBottomAvatar.setVisibility(View.GONE);
        }
        if (gameDetail != null && gameDetail.isIsLike()) {
            mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            mLikeNum.setTextColor(Color.parseColor("#ffffff"));
        }
        if (gameDetail != null && gameDetail.isIsFavorite()) {
            mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            mCollectNum.setTextColor(Color.parseColor("#ffffff"));
        }
        updatePlayButtons(currentTab);
        mTopMaskLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        // The listener is added after start(), yet it still gets the end callback because the 300
        // ms slide ends later. The content is hidden only once it has moved a full screen height
        // off.
        fadeDuration.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mFlingDirection = -1;

        ObjectAnimator verticalBgDuration = ObjectAnimator.ofFloat(mVerticalTopBg,
                "alpha", 0f, 1f);
        verticalBgDuration.setDuration(300);
        verticalBgDuration.start();
        ObjectAnimator titleBgHide = ObjectAnimator.ofFloat(mTitleText,
                "alpha", 1f, 0f);
        titleBgHide.setDuration(300);
        titleBgHide.start();
    }

    private void updateTabLayout() {
        // While unsyncedChanges is positive, only two tabs show. The 55sp side padding re-centres
        // them, and tabCount must match the number of visible tabs.
        if (UserSession.unsyncedChanges > 0) {
            mTabLayout.setPadding(CommonUtil.sp2px(getActivity(), 55), CommonUtil.sp2px(getActivity(), 0), CommonUtil.sp2px(getActivity(), 55), CommonUtil.sp2px(getActivity(), 0));
            mTabCommentLayout.setVisibility(View.GONE);
            mTabTopicLayout.setVisibility(View.GONE);
            tabCount = 2;
        } else {
            mTabLayout.setPadding(0, 0, 0, 0);
            mTabCommentLayout.setVisibility(View.VISIBLE);
            mTabTopicLayout.setVisibility(View.VISIBLE);
            // Exactly two pages means the comment and update-log pages were left out earlier.
            // Re-adding only at size 2 keeps repeated calls from adding them twice; the adapter
            // must be told, or the pager keeps showing two pages.
            if (mPageFragments.size() == 2) {
                mPageFragments.add(bottomFragment);
                mPageFragments.add(mUpdateLogFragment);
                if (mPagerAdapter != null) {
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
            tabCount = 4;
        }
    }

    private void writeCommentOrTopic() {
        // Page 2 writes a game comment and needs a network connection. Any other page starts a
        // post with this game's topic theme already selected.
        if (mViewPager.getCurrentItem() == 2) {
            if(NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE){
                ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                return;
            }
            if (gameDetail != null) {
                BaseFragment fragment = new AddGameCommentFragmentNew(gameId, -1,
                        gameDetail.getAuthorId(), false);
                fragment.setFromPage2(pageParam);
                A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
            }
        } else {
            SearchTopicThemeBean.DataBean.ListBean listBean;
            if (gameDetail != null) {
                listBean = new SearchTopicThemeBean.DataBean.ListBean();
                listBean.setId(gameDetail.getTopicThemeId());
                listBean.setName(gameDetail.getGameName());
                listBean.setGameId(gameDetail.getId());
                List<SearchTopicThemeBean.DataBean.ListBean> selectedTopics = new ArrayList<>();
                selectedTopics.add(listBean);
                CommonUtil.showAddDynamic(getActivity(), mHeaderView, gameDetail.getId(), selectedTopics, pageParam);
            }
        }
    }

    @Override
    public Fragment getChildFragment() {
        if (mPageFragments != null && mViewPager != null) {
            int index = mViewPager.getCurrentItem();
            // The current item can exceed the list when only two pages are present, so this
            // returns null rather than throwing.
            if (mPageFragments.size() > index) {
                return mPageFragments.get(index);
            }
        }
        return null;
    }

    @Override
    protected RelativeLayout createEmptyView() {
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.empty_view_with_back_layout,
                loadingContainer, false);
        layout.findViewById(R.id.ic_back_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        return layout;
    }

    public boolean tryShowGamePopup() {
        boolean result = false;
        if (bottomFragment != null) {
            // Back handling runs in order: the bottom fragment first, then an open comment editor,
            // which is closed and always consumes the press. The collect reminder is offered only
            // if neither consumed it.
            result = bottomFragment.handleBackPressed();
        }
        if (commentEditRoot != null && commentEditView != null) {
            restoreDetailLayout();
            result = true;
        }
        // Offer to collect the game once, when it is not collected yet and the threshold is reached
        if (!result && popupGameIds != null && !popupGameIds.contains(String.valueOf(gameId)) &&
                headerOffset + contentOffset >= 600
                && gameDetail != null && !gameDetail.isFavorite()) {
            new CollectRemindDialog(getActivity(), gameId,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().popTopFragment(getActivity());
                        }
                    }
            ).show();
            popupGameIds.add(String.valueOf(gameId));
            // The database write runs off the UI thread. By the time it starts the fragment may be
            // detached, so it stops without writing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || !isAdded() || isDetached()) {
                        return;
                    }
                    if (popupGameIds != null) {
                        new KeyValueDaoUtils(getActivity()).insertData("had_popup_game_ids",
                                new Gson().toJson(popupGameIds));
                    }
                }
            }).start();
            return true;
        }
        return result;
    }

    @Override
    public void ensurePageParams() {
        // Fields are set after super so they override its defaults. The page URL embeds gameId, so
        // gameId must be assigned before this runs.
        super.ensurePageParams();
        pageParam.setPageName("游戏详情");
        pageParam.setPageUrl("/game/detail/" + gameId);
        pageParam.setPageDetailType("game_detail");
        pageParam.setGameId(gameId);
        pageParam.setPageType("WEBSITE");
    }
}
