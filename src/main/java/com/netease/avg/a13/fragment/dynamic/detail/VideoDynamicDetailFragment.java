/*
 * Shows one video post: it binds the post into the header, player, counters and tag row, and
 * handles follow, like, favorite, share and an operations menu, plus a comment editor and a
 * slide-up comment panel with paged loading. The constructor stores the post. onViewCreated
 * registers for EventBus, builds bindDetailRunnable and posts it to the handler. refreshTopic,
 * TopicChangeEvent and TopicDetailEvent replace `topic` and post that same runnable again. The
 * share and operations popups share the `popupWindow` field and the one `shareClickListener`, so
 * initShareListener must run before either popup opens. commentPopState records whether the
 * comment panel is open and decides which way toggleCommentPop moves it.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.event.UniShareResultEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.CloseVideoPlayEvent;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.CommentEditor;
import com.netease.avg.a13.common.view.DynamicOperatePopView;
import com.netease.avg.a13.common.view.ExpansionView;
import com.netease.avg.a13.common.view.LeftIconText;
import com.netease.avg.a13.common.view.RightIconText;
import com.netease.avg.a13.common.view.SharePopView;
import com.netease.avg.a13.common.view.SuperMuteDialog;
import com.netease.avg.a13.common.view.TopicCommentItemView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVideoFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.manager.UserDeleteManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.GuideWordsUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.netease.avg.a13.event.EssentialChangedEvent;
import com.netease.avg.a13.event.NoSeeBlockEvent;
import com.netease.avg.a13.event.PopupStateEvent;
import com.netease.avg.a13.event.RefreshEvent5;
import com.netease.avg.a13.event.TopChangedEvent;
import com.netease.avg.a13.event.TopicChangeEvent;
import com.netease.avg.a13.event.TopicDetailEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.netease.a13.base.net.ResultCallback;
import app.dialog.ConfirmDialog2;
import app.media.UserSession;
import com.netease.avg.a13.manager.ShareHelper;

import me.iwf.photopicker.widget.PopDirListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

public class VideoDynamicDetailFragment extends BaseFragment
{
    @BindView(R.id.header_layout)
    View              mHeaderView;
    @BindView(R.id.like_status)
    CommonTextView    mLikeStatus;
    @BindView(R.id.container)
    RelativeLayout    mContainer;
    @BindView(R.id.warning_info)
    CommonTextView    mWarningText;
    @BindView(R.id.warning_layout)
    View              mWarningLayout;
    @BindView(R.id.video_play_layout)
    RelativeLayout    mVideoLayout;
    @BindView(R.id.video_cover)
    ImageView         mVideoCoverImg;
    @BindView(R.id.video_cover_show)
    ImageView         mVideoCoverImgShow;
    @BindView(R.id.loading)
    View              mVideoLoading;
    @BindView(R.id.pop_layout_view)
    View              maskView;
    @BindView(R.id.bottom_ic_like)
    ImageView         mIcLike;
    @BindView(R.id.bottom_like_num)
    CommonTextView    mLikeNum;
    @BindView(R.id.bottom_collect_num)
    CommonTextView    mCollectNum;
    @BindView(R.id.bottom_ic_collect)
    ImageView         mIcCollect;
    @BindView(R.id.bottom_comment_num)
    CommonTextView    mCommentNum;
    @BindView(R.id.ic_share)
    View              mIcShare;
    @BindView(R.id.ic_more)
    View              mIcMore;
    @BindView(R.id.mask_view)
    View              mMaskView;
    @BindView(R.id.info_title)
    CommonTextView    mInfoTitle;
    @BindView(R.id.info)
    ExpansionView     mInfo;
    @BindView(R.id.author_img)
    UserIconView      mAuthorImg;
    @BindView(R.id.ic_back)
    ImageView         mIcBack;
    @BindView(R.id.left_icon_text)
    LeftIconText      mLeftIconText;
    @BindView(R.id.right_icon_text)
    RightIconText     mRightIconText;
    @BindView(R.id.info_layout)
    View              mInfoView;
    @BindView(R.id.job_layout)
    LinearLayout      mJobLayout;
    @BindView(R.id.author_name)
    CommonTextView    mAuthorName;
    @BindView(R.id.job)
    CommonTextView    mJob;
    @BindView(R.id.author_lv)
    ImageView         mAuthorLv;
    @BindView(R.id.pop_layout)
    FrameLayout       mPopLayout;
    @BindView(R.id.tag)
    LinearLayout      mTag;
    /**
     * Replaced with a new player on every playVideo call and null until the first one, which is
     * why each use of it sits inside a try block.
     */
    public EmptyControlVideo videoPlayer;
    /**
     * Taken from the first entry of the post's video-info JSON array whose res is non-empty;
     * playVideo hands it to the player.
     */
    private String           videoUrl;
    private String           videoCover;
    private AlertDialog      removeDialog;
    private ConfirmDialog2        deleteDialog;
    private boolean              topicDeleted;
    private CommentEditor        commentEditController;
    /**
     * Height of the first visible display frame the layout listener measures; a later, different
     * height is compared against it to work out the keyboard height.
     */
    private int                  windowHeight;
    private View                 commentEditView;
    private Bitmap               shareBitmap               = null;
    /**
     * Refreshed on each share tap and reused by recordShare, so the attempt log and the completion
     * log carry the same session value.
     */
    private String               shareSession              = "";
    /**
     * Set by playVideo to "topic_comment_" plus the post id and given to CommentEditor; the
     * matching entry in UserSession.commentDrafts is dropped on the next play and in
     * onDestroyView.
     */
    private String               commentCacheKey;
    private int                  commentCount;
    /**
     * 1 while the comment panel is open and 0 while it is closed; toggleCommentPop flips it and
     * handleBackPress and hideCommentEdit read it.
     */
    private int                  commentPopState;
    private CommentPopView       commentPopView;
    /**
     * Read once by bindDetailRunnable and then cleared, so later rebinds triggered by events or
     * refreshes do not restart playback.
     */
    private boolean              autoPlay;
    /**
     * Top padding of the comment panel, worked out the first time toggleCommentPop runs with a
     * measured container; 0 means it has not been worked out yet.
     */
    private int                  popupOffsetY;
    private boolean              infoExpandable;
    /**
     * Set by any comment, favorite-style share or like action; onDestroyView uses it to reset or
     * advance the browse counter.
     */
    boolean                      hasInteracted             = false;
    /**
     * When set, onResume records a share once and then clears it.
     */
    private boolean              shareOnResume;
    int topicId;
    private PopupWindow  popupWindow;
    /**
     * Channel number chosen by the share button that was tapped and passed to both share log
     * calls.
     */
    private int shareChannel;
    Runnable likeStateUpdater;
    private Runnable bindDetailRunnable;
    /**
     * One listener serves both popups: views tagged 2 to 11 go to handleOperateClick, and share
     * buttons are handled by their view id.
     */
    private View.OnClickListener shareClickListener;
    /**
     * Defaults to -1 and is passed to DynamicOperatePopView unchanged; setOperateIndex replaces
     * it.
     */
    private int operateIndex = -1;
    public TopicDetailBean.DataBean topic;
    /**
     * Passed to the operations menu only when fromPageInfo describes this same post; otherwise the
     * menu gets 0.
     */
    private int sourcePosition;
    /**
     * Passed to UserDeleteManager.remove when the user confirms the remove dialog.
     */
    private int removePosition;
    /**
     * Makes recordLike raise the like counter at most once for each fragment instance, however
     * often the user toggles the like.
     */
    private boolean likeRecorded;
    /**
     * Time of the last accepted recordShare call, used for its 500 ms debounce.
     */
    long lastShareTime;
    boolean shareTriggered2;
    /**
     * Only cleared from the handler in onDestroyView.
     */
    Runnable hideRunnable;

    /**
     * topicId is copied from the post only when one is given; with a null post it stays 0.
     */
    @SuppressLint("ValidFragment")
    public VideoDynamicDetailFragment(TopicDetailBean.DataBean topic, boolean autoPlay,
            int sourcePosition, int removePosition)
    {
        this.topic = topic;
        this.autoPlay = autoPlay;
        if (topic != null)
        {
            topicId = topic.getId();
        }
        this.sourcePosition = sourcePosition;
        this.removePosition = removePosition;
    }

    /**
     * Leaves topic null and topicId 0, so bindDetailRunnable returns early until a post is
     * supplied.
     */
    @SuppressLint("ValidFragment")
    public VideoDynamicDetailFragment()
    {
    }

    private void showCommentEdit()
    {
        // lastRequestTime is shared with the bottom comment button, so a tap on either within 300
        // ms of the other is ignored; Math.abs also rejects a time 300 ms in the future.
        if (Math.abs(System.currentTimeMillis() - lastRequestTime) <= 300)
        {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // Both guide bubbles are hidden before the network check, so they disappear even when the
        // editor then refuses to open.
        mLeftIconText.setVisibility(View.GONE);
        mRightIconText.setVisibility(View.GONE);
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE)
        {
            ToastUtil.getInstance()
                    .toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        // The editor setup is wrapped in a Runnable so the same code can run at once for a
        // logged-in user or be handed to LoginManager otherwise.
        Runnable showCommentEdit = new Runnable()
        {
            @Override
            public void run()
            {
                // Opening the editor counts as a comment interaction: the comment counter goes up,
                // the browse counter goes back to 0, and hasInteracted stops onDestroyView from
                // counting this as a plain browse.
                GuideWordsUtil.setComment(GuideWordsUtil.getComment() + 1);
                GuideWordsUtil.setBrowse(0);
                hasInteracted = true;

                if (secondaryPageParam == null)
                {
                    secondaryPageParam = new PageParamBean();
                }
                commentEditView = layoutInflater.inflate(
                        R.layout.comment_edit_view_layout, null, false);
                FragmentActivity activity = getActivity();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                if (activity != null)
                {
                    // The status-bar spacer collapses to 0 height and the video layout is pulled
                    // up by the status bar height; hideCommentEdit restores both, so the two
                    // methods must keep mirror-image values.
                    if (statusBarFix != null)
                    {
                        ViewGroup.LayoutParams params1 = statusBarFix.getLayoutParams();
                        params1.height = 0;
                        statusBarFix.setLayoutParams(params1);
                    }

                    if (mVideoLayout != null)
                    {
                        mVideoLayout.setPadding(0, -CommonUtil.getStatusBarHeight(getActivity()),
                                0, 0);
                    }

                    if (mPopLayout != null)
                    {
                        // Keeps the comment panel at the same screen position after the spacer
                        // collapses: for example, with popupOffsetY 566 and a 72 px status bar the
                        // top padding becomes 494.
                        mPopLayout.setPadding(0, popupOffsetY - CommonUtil.getStatusBarHeight(
                                getActivity()), 0, 0);
                    }
                    ImmersionBar.with(activity).statusBarColor("#000000").init();
                    ImmersionBar.with(activity).statusBarColor("#000000").statusBarDarkFont(false, 1f).init();
                }
                // A tap on the editor's own backdrop closes the editor through the same path as
                // the back key.
                commentEditView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        hideCommentEdit();
                    }
                });
                // Made INVISIBLE rather than GONE so the layout keeps its size; hideCommentEdit
                // shows it again after 150 ms.
                mInfoView.setVisibility(View.INVISIBLE);
                int gameId = 0;
                if (fromPageInfo != null)
                {
                    gameId = fromPageInfo.getGameId();
                }
                // The game id comes from fromPageInfo when there is one and is 0 otherwise;
                // commentCacheKey ties the editor to this post's saved draft.
                commentEditController = new CommentEditor(getActivity(),
                        -1, topicId, -1, commentCacheKey,
                        gameId, secondaryPageParam, commentEditView);
                mContainer.addView(commentEditView, params);
                // Other listeners learn that a popup is open; hideCommentEdit posts the matching
                // false event only when the comment panel is also closed.
                EventBus.getDefault()
                        .post(new PopupStateEvent(1, true));
            }
        };

        if (!TextInfoUtil.hasLogin())
        {
            LoginManager.getInstance()
                    .loginIn(getActivity(), showCommentEdit);
        }
        else
        {
            showCommentEdit.run();
        }
    }

    /**
     * The topic parameter, usually freshly fetched, is only handed on to DynamicOperatePopView;
     * the modify and deleted flags are read from the field this.topic.
     */
    private void showOperatePop(TopicDetailBean.DataBean topic)
    {
        int canModify = 0;
        boolean isDeleted = false;
        if (this.topic != null && this.topic.isCanModify())
        {
            canModify = 1;
        }

        // A post counts as deleted when getIsDelete is 1 or its review status is -1.
        if (this.topic != null && (this.topic.getIsDelete() == 1 || this.topic.getReviewStatus() == -1))
        {
            isDeleted = true;
        }

        int canAddEssential = 0;
        int isEssential = 0;
        int canTop = 0;
        int isTop = 0;
        int isNosee = 0;
        int isBlock = 0;
        int sourcePosition = 0;

        int gameId = 0;
        // Essential, top, no-see and block states, the source position and the game id are only
        // trusted when fromPageInfo describes this same post; otherwise all stay 0.
        if (fromPageInfo != null)
        {
            if (topicId == fromPageInfo.getTopicId())
            {
        canAddEssential = fromPageInfo.getCanAddEssential();
        isEssential = fromPageInfo.getIsEssential();

        canTop = fromPageInfo.getCanTop();
        isTop = fromPageInfo.getIsTop();

        isNosee = fromPageInfo.getIsNoSee();
        isBlock = fromPageInfo.getIsBlock();

                sourcePosition = this.sourcePosition;
                gameId = fromPageInfo.getGameId();
            }
        }

        int authorId = 0;
        if (this.topic != null)
        {
            authorId = this.topic.getAuthorId();
        }

        DynamicOperatePopView operatePopView = new DynamicOperatePopView(getContext(), shareClickListener, canModify, isDeleted,
                sourcePosition, canAddEssential, isEssential, topicId, canTop, isTop, isNosee,
                isBlock, gameId, authorId, operateIndex, topic);
        // The result is stored in popupWindow, which the menu actions later dismiss; the
        // background is dimmed to 0.3 only when a window was actually created.
        popupWindow = CommonUtil.getSharePopupView(getActivity(), operatePopView);
        if (popupWindow != null)
        {
            CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
            popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Reached from the operations menu, so popupWindow is already set when it is dismissed here.
     */
    private void blockUser()
    {
        popupWindow.dismiss();

        int gameId = 0;
        if (fromPageInfo != null)
        {
            if (topicId == fromPageInfo.getTopicId())
            {
                gameId = fromPageInfo.getGameId();
            }
        }
        int authorId = 0;
        if (topic != null)
        {
            authorId = topic.getAuthorId();
        }
        // The current block state is read from fromPageInfo only for a matching post; 0 opens
        // SuperMuteDialog, any other value goes straight to userBlock with 0 and false.
        int isBlock = 0;
        if (fromPageInfo != null)
        {
            if (topicId == fromPageInfo.getTopicId())
            {
                isBlock = fromPageInfo.getIsBlock();
            }
        }
        if (isBlock == 0)
        {
            // Both listeners ignore the outcome; fromPageInfo's block flag is changed only through
            // a NoSeeBlockEvent.
            new SuperMuteDialog(getActivity(), authorId, gameId, getString(R.string.block_1),
                    new UserLikeManager.UserLikeManagerListener()
                    {
                        @Override
                        public void success(String s)
                        {
                        }

                        @Override
                        public void fail(String errorMsg)
                        {

                        }
                    }).show();
        }
        else
        {
            UserLikeManager.getInstance()
                    .userBlock(authorId, gameId, 0, false,
                            new UserLikeManager.UserLikeManagerListener()
                            {
                                @Override
                                public void success(String s)
                                {
                                }

                                @Override
                                public void fail(String errorMsg)
                                {

                                }
                            });
        }
    }

    private void editTheme()
    {
        // Checked before launching the editor so nothing opens while offline.
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE)
        {
            ToastUtil.getInstance()
                    .toast("网络未连接，请检查您的网络设置");
            return;
        }
        if (topic != null)
        {
            // AddThemeFragment receives the post id and its current theme list, so it starts from
            // the themes already attached.
            A13FragmentManager.getInstance()
                    .startActivity(getActivity(), new AddThemeFragment(topic.getId(), topic.getThemes())
                            .setFromPage(pageParam));
        }
    }

    /**
     * Relies on the window's content being the DynamicOperatePopView built in showOperatePop;
     * toggleTop runs on that view before the window closes.
     */
    private void dismissOperatePop()
    {
        DynamicOperatePopView view = (DynamicOperatePopView) popupWindow.getContentView();
        view.toggleTop();
        popupWindow.dismiss();
    }

    /**
     * Called from bindDetailRunnable with the follow button; it returns without change when either
     * argument is null, the fragment is detached or no post is loaded.
     */
    final void bindFollowButton(TopicDetailBean.DataBean bean, CommonTextView followButton)
    {
        if (bean == null || followButton == null)
        {
            return;
        }
        if (!isAdded() || topic == null)
        {
            return;
        }

        UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = UserSession.currentUser;
        // The button is hidden when the logged-in user wrote the post, because following oneself
        // is not offered.
        if (userInfoBean != null && userInfoBean.getId() == topic.getAuthorId())
        {
            followButton.setVisibility(View.GONE);
        }
        else
        {
            followButton.setVisibility(View.VISIBLE);
            // getIsAuthorFocus() 1 gives the grey "following" style; any other value gives the red
            // "follow" style.
            if (bean.getIsAuthorFocus() == 1)
            {
                followButton.setBackgroundResource(R.drawable.bg_cc_50);
                followButton.setTextColor(Color.parseColor("#CCCCCC"));
                followButton.setText(getString(R.string.following));
            }
            else
            {
                CommonUtil.setGradientBackground(followButton, getActivity(), 12, "#FFF3F9");
                followButton.setTextColor(Color.parseColor("#FF4958"));
                followButton.setText(getString(R.string.follow));
            }
        }
    }

    /**
     * Deletes through userDel with type 3; unlike showDeleteDialog this runs without a
     * confirmation dialog.
     */
    private void deleteTopic()
    {
        popupWindow.dismiss();

        UserLikeManager.getInstance()
                .userDel(3, topicId,
                        new UserLikeManager.UserLikeManagerListener()
                        {
                            @Override
                            public void success(String s)
                            {
                                ToastUtil.getInstance()
                                        .toast(getString(R.string.operation_successful_1));
                                if (topic != null)
                                {
                                    // Builds a comma-led list of the game ids of the post's
                                    // themes, skipping ids of 0 or less: themes with ids 12, 0 and
                                    // 34 give ",12,34". Lists that show those games can refresh
                                    // from the RefreshEvent5.
                                    String gameIds = "";
                                    if (topic.getThemes() != null)
                                    {
                                        for (ThemeTopicBean.DataBean bean : topic.getThemes())
                                        {
                                            if (bean != null && bean.getGameId() > 0)
                                            {
                                                gameIds += "," + bean.getGameId();
                                            }
                                        }
                                    }
                                    EventBus.getDefault()
                                            .post(new RefreshEvent5(gameIds));
                                }
                                // The page closes after a successful delete, since the post no
                                // longer exists.
                                A13FragmentManager.getInstance()
                                        .popTopFragment(getActivity());
                            }

                            @Override
                            public void fail(String errorMsg)
                            {

                            }
                        });
    }

    private void showDeleteDialog()
    {
        // The actual delete runs only from ok(); cancel() does nothing, and the dialog closes
        // itself.
        deleteDialog = new ConfirmDialog2(getContext(), getString(R.string.delete_this_status), new ConfirmDialog2.ConfirmListener()
        {
            @Override
            public void cancel()
            {
            }

            @Override
            public void ok()
            {
                UserDeleteManager.getInstance()
                        .delete(getActivity(), 1, topicId, 0,
                                new UserDeleteManager.UserDeleteListener()
                                {
                                    @Override
                                    public void success(String s)
                                    {
                                        if (topic != null)
                                        {
                                            String gameIds = "";
                                            if (topic.getThemes() != null)
                                            {
                                                for (ThemeTopicBean.DataBean bean : topic.getThemes())
                                                {
                                                    if (bean != null && bean.getGameId() > 0)
                                                    {
                                                        gameIds += "," + bean.getGameId();
                                                    }
                                                }
                                            }
                                            EventBus.getDefault()
                                                    .post(new RefreshEvent5(gameIds));
                                        }
                                        // The page is popped before the toast, so the toast is
                                        // guarded by isAdded in case popping has already detached
                                        // the fragment.
                                        A13FragmentManager.getInstance()
                                                .popTopFragment(getActivity());
                                        if (isAdded())
                                        {
                                            ToastUtil.getInstance()
                                                    .toast(getString(R.string.deleted_successfully));
                                        }
                                    }

                                    @Override
                                    public void fail(String errorMsg)
                                    {
                                        ToastUtil.getInstance()
                                                .toast(errorMsg);
                                    }
                                });
            }
        });
        // Touching outside cannot cancel the dialog; only its buttons close it.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        // The menu closes right after the dialog opens, so only the dialog stays on screen.
        popupWindow.dismiss();
    }

    private void hideCommentEdit()
    {
        try
        {
            // If no editor is open, commentEditController is null, this line throws, and the catch
            // skips every later step, so calling this with no editor (as TopicChangeEvent may)
            // changes nothing.
            commentEditController.togglePanel(false);
            commentEditController.switchPanel(false, false, false);
            mContainer.removeView(commentEditView);
            commentEditController.release();
            // Clearing the controller marks the editor as closed; handleBackPress checks this
            // field before deciding what the back key closes.
            commentEditController = null;
            // The restore is staged at 150, 200 and 300 ms: the info panel comes back first, then
            // the progress-only state, which needs the panel visible, then the status bar and
            // paddings.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mInfoView != null && isAdded())
                    {
                        mInfoView.setVisibility(View.VISIBLE);
                    }
                }
            }, 150);
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The player switches to progress-only mode only when its controls are up
                        // and the info panel is visible again.
                        if (videoPlayer.getBottomContainerVisible() && mInfoView.getVisibility() == View.VISIBLE)
                        {
                            videoPlayer.showProgressBarOnly();
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            }, 200);
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (getActivity() != null)
                    {
                        if (statusBarFix != null)
                        {
                            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
                            // Undoes showCommentEdit: the spacer gets its status-bar height back,
                            // the video layout loses its negative padding, and the comment panel
                            // returns to popupOffsetY.
                            params.height = CommonUtil.getStatusBarHeight(getActivity());
                            statusBarFix.setLayoutParams(params);
                        }
                        if (mVideoLayout != null)
                        {
                            mVideoLayout.setPadding(0, 0, 0, 0);
                        }
                        if (mPopLayout != null)
                        {
                            mPopLayout.setPadding(0, popupOffsetY, 0, 0);
                        }
                        ImmersionBar.with(getActivity()).statusBarColor("#000000").init();
                        ImmersionBar.with(getActivity()).statusBarDarkFont(false, 1f).init();

                        // The popup-closed event is posted only if the comment panel is also
                        // closed; otherwise a popup is still showing.
                        if (commentPopState == 0)
                        {
                            EventBus.getDefault()
                                    .post(new PopupStateEvent(1, false));
                        }
                    }
                }
            }, 300);
        }
        catch (Exception e)
        {

        }
    }

    private void editVideo()
    {
        // AddThemeFragment.secondaryId is static and shared, so it is reset to 0 first and then
        // set to this page's game id when one exists.
        AddThemeFragment.secondaryId = 0;
        if (fromPageInfo != null)
        {
            AddThemeFragment.secondaryId = fromPageInfo.getGameId();
        }
        A13FragmentManager.getInstance()
                .startActivity(getActivity(), new AddVideoFragment(topic)
                        .setFromPage(secondaryPageParam));
        popupWindow.dismiss();
    }

    private void reportTopic()
    {
        // Type 4 and the post's content are handed to ReportFragment; a post must already be
        // loaded here because getContent is called on it.
        ReportFragment reportFragment = new ReportFragment(4, topicId,
                topic.getContent());
        if (fromPageInfo != null)
        {
            reportFragment.setFromGameId(fromPageInfo.getGameId());
        }
        A13FragmentManager.getInstance()
                .startActivity(getContext(), reportFragment);
        popupWindow.dismiss();
    }

    /**
     * Shows the right guide bubble when the like-and-comment counter has reached 4, then resets
     * that counter: 4 shows the bubble and stores 0, 3 hides it. A bubble already visible is left
     * alone.
     */
    private void updateRightIcon()
    {
        if (mRightIconText.getVisibility() == View.VISIBLE)
        {
            return;
        }
        if (GuideWordsUtil.getLike_comment() >= 4)
        {
            mRightIconText.setVisibility(View.VISIBLE);
            GuideWordsUtil.setLike_comment(0);
        }
        else
        {
            mRightIconText.setVisibility(View.GONE);
        }
    }

    private void handleOperateClick(View v)
    {
        // The tag must be an Integer; shareClickListener only forwards views whose tag lies
        // between 2 and 11.
        switch ((int) v.getTag(R.id.id_click_tag))
        {
            case 2:
                reportTopic();
                break;

            case 3:
                final Runnable gotoEditFragment = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        editVideo();
                    }
                };

                // isGrantExternalRW receives the runnable too; when it returns true the permission
                // is already held and editing starts at once.
                if (CommonUtil.isGrantExternalRW(getActivity(), true, gotoEditFragment))
                {
                    gotoEditFragment.run();
                }
                break;

            case 4:
                showDeleteDialog();
                break;

            case 5:
                showRemoveDialog();
                break;

            case 6:
                // Toggles the essential flag only when the page allows it: (isEssential + 1) % 2
                // turns 0 into 1 and 1 into 0. The menu closes either way.
                if (fromPageInfo != null && fromPageInfo.getCanAddEssential() == 1)
                {
                    UserLikeManager.getInstance()
                            .topicEssential(getActivity(), fromPageInfo.getGameId(), topicId, (fromPageInfo.getIsEssential() + 1) % 2);
                }
                popupWindow.dismiss();
                break;

            case 7:
                deleteTopic();
                break;

            case 8:
                dismissOperatePop();
                break;

            case 9:
                toggleNotLook();
                break;

            case 10:
                blockUser();
                break;

            case 11:
                editTheme();
                if (popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * The first call per instance raises the like counter and resets the browse counter; later
     * calls only keep likeRecorded set.
     */
    final void recordLike()
    {
        if (!likeRecorded)
        {
            GuideWordsUtil.setLike(GuideWordsUtil.getLike() + 1);
            GuideWordsUtil.setBrowse(0);
            hasInteracted = true;
        }
        likeRecorded = true;
    }

    /**
     * Fetches the post again: data replaces topic and triggers a rebind; state code 522003 marks
     * the post deleted and rebinds so the deleted page shows; any other response changes nothing;
     * failure shows the network state view.
     */
    private void refreshTopic()
    {
        final int id = topicId;
        OkHttpManager.getInstance()
                .getAsyn("http://portal.example/avg-portal-api/topic/" + id, null,
                        new ResultCallback<TopicDetailBean>()
                        {
                            @Override
                            public void onResponse(TopicDetailBean response)
                            {
                                if (response != null && response.getData() != null)
                                {
                                    topic = response.getData();
                                    // Binding is posted to the handler instead of run in the
                                    // callback, and only once onViewCreated has built the
                                    // runnable.
                                    if (handler != null && bindDetailRunnable != null)
                                    {
                                        handler.post(bindDetailRunnable);
                                    }
                                }
                                else if (response != null && response
                                        .getState() != null && response.getState()
                                        .getCode() == 522003)
                                {
                                    topicDeleted = true;
                                    if (handler != null && bindDetailRunnable != null)
                                    {
                                        handler.post(bindDetailRunnable);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg)
                            {
                                showNetworkState();
                            }
                        });
    }

    /**
     * Fetches the post before opening the menu, so the menu gets up-to-date data; if the response
     * carries no data the cached post is used instead, and on failure only a toast appears.
     */
    private void showOperateMenu(int index)
    {
        final int id = topicId;
        OkHttpManager.getInstance()
                .getAsyn("http://portal.example/avg-portal-api/topic/" + id, null,
                        new ResultCallback<TopicDetailBean>()
                        {
                            @Override
                            public void onResponse(final TopicDetailBean response)
                            {
                                if (handler != null)
                                {
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // The response can arrive after the user has left the
                                            // page, so no popup is built for a detached fragment.
                                            if (!isAdded() || isDetached())
                                            {
                                                return;
                                            }
                                            if (response != null && response.getData() != null)
                                            {
                                                showOperatePop(response.getData());
                                            }
                                            else
                                            {
                                                showOperatePop(topic);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg)
                            {
                                ToastUtil.getInstance()
                                        .toast(errorMsg);
                            }
                        });
    }

    private void toggleNotLook()
    {
        popupWindow.dismiss();

        int authorId = 0;
        if (topic != null)
        {
            authorId = topic.getAuthorId();
        }
        // Reads the no-see state only for a matching post: 1 calls delNotLook, anything else calls
        // putNotLook.
        int isNosee = 0;
        if (fromPageInfo != null)
        {
            if (topicId == fromPageInfo.getTopicId())
            {
                isNosee = fromPageInfo.getIsNoSee();
            }
        }
        if (isNosee == 1)
        {
            UserLikeManager.getInstance()
                    .delNotLook(authorId, new UserLikeManager.UserLikeManagerListener()
                    {
                        @Override
                        public void success(String s)
                        {
                        }

                        @Override
                        public void fail(String errorMsg)
                        {

                        }
                    });
        }
        else
        {
            UserLikeManager.getInstance()
                    .putNotLook(getActivity(), authorId, new UserLikeManager.UserLikeManagerListener()
                    {
                        @Override
                        public void success(String s)
                        {
                        }

                        @Override
                        public void fail(String errorMsg)
                        {

                        }
                    });
        }
    }

    private void showRemoveDialog()
    {
        // The positive button removes the post, which is separate from deleting it; the remove
        // call carries removePosition.
        removeDialog = new AlertDialog.Builder(getContext()).setTitle(getString(R.string.remove_status))
                .setMessage(getString(R.string.remove_this_status_from_t_2))
                .setPositiveButton(getString(R.string.confirm_1), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        UserDeleteManager.getInstance()
                                .remove(getActivity(), topicId, removePosition,
                                        new UserDeleteManager.UserDeleteListener()
                                        {
                                            @Override
                                            public void success(String s)
                                            {
                                                ToastUtil.getInstance()
                                                        .toast(getString(R.string.removal_successful));
                                                // TopicRemovedEvent carries the post id so other
                                                // screens can drop it before this page closes.
                                                EventBus.getDefault()
                                                        .post(new TopicRemovedEvent(topicId));
                                                A13FragmentManager.getInstance()
                                                        .popTopFragment(getActivity());
                                            }

                                            @Override
                                            public void fail(String errorMsg)
                                            {
                                                ToastUtil.getInstance()
                                                        .toast(errorMsg);
                                            }
                                        });

                    }
                }).setNegativeButton(getString(R.string.cancel_3), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).create();
        removeDialog.setCanceledOnTouchOutside(false);
        removeDialog.show();
        // The button and message views only exist once show() has built the dialog, so restyling
        // comes after it; the try covers a missing view or a message that is not a CommonTextView.
        try
        {
            Button btn1 = removeDialog.findViewById(android.R.id.button1);
            Button btn2 = removeDialog.findViewById(android.R.id.button2);
            CommonTextView msg = removeDialog.findViewById(android.R.id.message);
            btn1.setTextColor(Color.parseColor("#FF4958"));
            btn2.setTextColor(Color.parseColor("#999999"));
            msg.setTextColor(Color.parseColor("#999999"));
        }
        catch (Exception e)
        {

        }
        popupWindow.dismiss();
    }

    public void showVideoCover()
    {
        try
        {
            // Called when the page stops being visible to the user.
            if (mVideoCoverImgShow.getVisibility() != View.VISIBLE)
            {
                mVideoCoverImgShow.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {

        }
    }

    @OnClick({R.id.ic_back, R.id.like_status, R.id.author_img,
              R.id.pop_layout_view, R.id.bottom_like_layout, R.id.bottom_comment_layout,
              R.id.bottom_collect_layout, R.id.mask_view, R.id.ic_more, R.id.info_layout,
              R.id.ic_share, R.id.info_layout_1, R.id.mask_view_1,
              R.id.left_icon_text, R.id.reply, R.id.author_table})
    public void click(View v)
    {
        // Views bound through ButterKnife all arrive here and are told apart by id.
        switch (v.getId())
        {
            case R.id.reply:
                showCommentEdit();
                break;

            case R.id.mask_view_1:
                if (videoPlayer != null)
                {
                    // Tapping the video toggles the player controls and moves the info panel the
                    // opposite way: controls up means the panel comes back, controls hidden means
                    // it goes away.
                    if (videoPlayer.mBottomContainer != null &&
                            videoPlayer.mBottomContainer.getVisibility() == View.VISIBLE)
                    {
                        mInfoView.setVisibility(View.VISIBLE);
                        videoPlayer.onClickUiToggle();
                    }
                    else
                    {
                        mInfoView.setVisibility(View.GONE);
                        videoPlayer.onClickUiToggle();
                    }
                }

                break;

            case R.id.like_status:
                UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = UserSession.currentUser;
                // Following is skipped for the user's own post; topic must already be loaded,
                // because it is dereferenced here.
                if (userInfoBean != null && userInfoBean.getId() == topic.getAuthorId())
                {
                    return;
                }
                // focus is the current state; the request asks for the opposite and FocusCallback
                // gets the old value.
                final boolean focus = topic.getIsAuthorFocus() != 0;
                UserLikeManager.getInstance()
                        .userFoucs((Activity) getContext(), !focus, topic.getAuthorId(), new FocusCallback(
                                this, focus));
                break;

            case R.id.ic_back:
                A13FragmentManager.getInstance()
                        .popTopFragment(getActivity());
                break;

            case R.id.ic_share:
                // Creates a new share popup and puts it in popupWindow in place of any earlier
                // window; its buttons go to shareClickListener.
                SharePopView sharePopView = new SharePopView(getContext(), shareClickListener);
                popupWindow = CommonUtil.getSharePopupView(getActivity(), sharePopView);
                if (popupWindow != null)
                {
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;

            case R.id.ic_more:
                showOperateMenu(0);
                break;

            case R.id.pop_layout_view:
                toggleCommentPop();
                break;

            case R.id.bottom_like_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE)
                {
                    ToastUtil.getInstance()
                            .toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }

                if (topic != null)
                {
                    // isLike is the target state, the opposite of the current one, and
                    // LikeCallback receives it.
                    final boolean isLike = !topic.isLike();
                    int gameId = 0;
                    if (fromPageInfo != null)
                    {
                        gameId = fromPageInfo.getGameId();
                    }
                    UserLikeManager.getInstance()
                            .userLike(secondaryPageParam, getActivity(), 1, isLike, topicId,
                                    gameId,
                                    new LikeCallback(this, isLike));
                }
                break;

            case R.id.bottom_collect_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE)
                {
                    ToastUtil.getInstance()
                            .toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                if (topic == null)
                {
                    break;
                }
                // isFavorite is the target state; a tap before the post has loaded does nothing.
                final boolean isFavorite = !topic.isFavorite();
                UserCollectManager.getInstance()
                        .userCollect(secondaryPageParam, getActivity(), 1, isFavorite, topicId,
                                new FavoriteCallback(this,
                                        isFavorite));

                break;

            case R.id.bottom_comment_layout:
                // Uses the same 300 ms lastRequestTime guard as showCommentEdit, so a double tap
                // cannot open and then close the panel.
                if (Math.abs(System.currentTimeMillis() - lastRequestTime) <= 300)
                {
                    return;
                }
                lastRequestTime = System.currentTimeMillis();
                mLeftIconText.setVisibility(View.GONE);
                // The counter goes up before the network check, so an offline tap still counts as
                // a comment interaction.
                GuideWordsUtil.setComment(GuideWordsUtil.getComment() + 1);
                GuideWordsUtil.setBrowse(0);
                hasInteracted = true;
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE)
                {
                    ToastUtil.getInstance()
                            .toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                toggleCommentPop();
                mRightIconText.setVisibility(View.GONE);
                break;

            case R.id.author_table:
                if (topic != null)
                {
                    A13FragmentManager.getInstance()
                            .startPersonActivity(getActivity(), new PersonInfoFragment(topic.getAuthorId()));
                }
                break;

            case R.id.author_img:
                if (topic != null)
                {
                    A13FragmentManager.getInstance()
                            .startPersonActivity(getActivity(), new PersonInfoFragment(topic.getAuthorId()));
                }
                break;

            case R.id.info_layout_1:
            case R.id.mask_view:
                // Expands the text when the mask is showing or when infoExpandable is false;
                // otherwise collapses it and shows the mask again.
                if (mMaskView.getVisibility() == View.VISIBLE || !infoExpandable)
                {
                    mMaskView.setVisibility(View.GONE);
                    mInfo.expand(topic.getContent(), secondaryPageParam);
                }
                else
                {
                    mMaskView.setVisibility(View.VISIBLE);
                    mInfo.collapse(topic.getContent(), secondaryPageParam);
                }
                break;
        }
    }

    public void shakeView(View iv)
    {
        // Rotation keyframes 0, 30, -30, 30, -30, 0 degrees over 1000 ms; one repeat plays them
        // twice, for 2 seconds in total.
        ObjectAnimator anim = ObjectAnimator.ofFloat(iv, "rotation", 0, 30, -30, 30, -30, 0);
        anim.setDuration(1000);
        anim.setRepeatCount(1);
        anim.start();
    }

    /**
     * Returns true when a back press was used up: the editor is closed first if it is open,
     * otherwise an open comment panel; false lets the caller handle back normally.
     */
    public boolean handleBackPress()
    {
        if (commentEditView != null && commentEditController != null)
        {
            hideCommentEdit();
            return true;
        }
        else if (commentPopState == 1)
        {
            hideCommentPop();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result pair 1000 and 1001 closes this page; any other result is ignored.
        if (requestCode == 1000 && resultCode == 1001)
        {
            A13FragmentManager.getInstance()
                    .popTopFragment(getActivity());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // releaseAllVideos acts on the player manager as a whole, not just this page's player;
            // the try covers a page whose player was never created.
            GSYVideoManager.releaseAllVideos();
            videoPlayer.setVideoAllCallBack(null);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops this post's unsent comment draft when the view goes away.
        if (UserSession.commentDrafts != null && !TextUtils.isEmpty(
                commentCacheKey))
        {
        UserSession.commentDrafts.remove(commentCacheKey);
        }
        // Pairs with the register call in onViewCreated so a destroyed view receives no more
        // events.
        EventBus.getDefault()
                .unregister(this);
        try
        {
            ImmersionBar.destroy(this);
        }
        catch (Exception e)
        {

        }

        // Removes the page's pending runnables so none of them runs against a destroyed view.
        if (handler != null && bindDetailRunnable != null)
        {
            handler.removeCallbacks(bindDetailRunnable);
        }
        if (handler != null && hideRunnable != null)
        {
            handler.removeCallbacks(hideRunnable);
        }
        if (handler != null && likeStateUpdater != null)
        {
            handler.removeCallbacks(likeStateUpdater);
        }
        // A visit with no interaction raises the browse counter; any interaction resets it. Browse
        // 8 with no interaction becomes 9, which meets updateLeftIconDelayed's threshold the next
        // time a post that is not liked binds.
        if (!hasInteracted)
        {
            GuideWordsUtil.setBrowse(GuideWordsUtil.getBrowse() + 1);
        }
        else
        {
            GuideWordsUtil.setBrowse(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniShareResultEvent event)
    {
        // Only result 1 counts; the 100 ms delay and the isResumed check mean only the page the
        // user is looking at records the share.
        if (event != null && event.mResult == 1)
        {
            if (handler != null)
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isResumed())
                        {
                            Log.e("WWWWWWWWW", "dsd" + VideoDynamicDetailFragment.this.toString());
                            recordShare();
                        }
                    }
                }, 100);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicChangeEvent event)
    {
        // Reacts only to an update of this same post; the open editor is closed first and the page
        // rebinds with the new data.
        if (event != null && event.topic != null && topic != null && topic.getId() == event.topic.getId())
        {
            hideCommentEdit();
            topic = event.topic;
            topicId = topic.getId();
            if (handler != null && bindDetailRunnable != null)
            {
                handler.post(bindDetailRunnable);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
                // Pausing also puts the player in progress-only mode; the try covers a player that
                // was never created.
                videoPlayer.onVideoPause();
            videoPlayer.showProgressBarOnly();
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // GuideWordsUtil decides whether this is the first post of the day, and if so the like
        // icon wiggles to draw attention.
        if (GuideWordsUtil.isTodayFirstDynamic())
        {
            shakeView(mIcLike);
        }
        try
        {
            videoPlayer.onVideoResume();
        }
        catch (Exception e)
        {

        }
        try
        {
            // Progress-only mode comes back only when the info panel is showing, matching what
            // hideCommentEdit does.
            if (mInfoView.getVisibility() == View.VISIBLE)
            {
                videoPlayer.showProgressBarOnly();
            }
        }
        catch (Exception e)
        {

        }
        // A share flagged earlier is recorded once, and the flag is cleared right away.
        if (shareOnResume)
        {
            recordShare();
            shareOnResume = false;
        }
        try
        {
            // An editor that was open when the page paused gets its keyboard back.
            if (commentEditController != null)
            {
                commentEditController.restoreKeyboard();
            }

        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault()
                .register(this);
        // The first callback records the full visible height; a later, different height gives the
        // keyboard height, stored once. For example 2000 then 1200 stores 800.
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                if (getActivity() != null && getActivity().getWindow() != null &&
                        getActivity().getWindow()
                        .getDecorView() != null)
                {
                    getActivity().getWindow()
                            .getDecorView()
                            .getWindowVisibleDisplayFrame(r);
                    int visibleHeight = r.height();
                    if (windowHeight == 0)
                    {
                        windowHeight = visibleHeight;
                    }
                    else
                    {
                        if (windowHeight != visibleHeight)
                        {
                            int height = windowHeight - visibleHeight;
                            if (UserSession.keyboardHeight == 0)
                            {
                                UserSession.keyboardHeight = height;
                            }
                        }
                    }
                }
            }
        };
        if (getActivity() != null && getActivity().getWindow() != null &&
                getActivity().getWindow()
                .getDecorView() != null && getActivity().getWindow()
                .getDecorView()
                .getViewTreeObserver() != null)
        {
            // The listener is added only while no keyboard height has been saved yet.
            if (UserSession.keyboardHeight == 0)
            {
                getActivity().getWindow()
                        .getDecorView()
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(globalLayoutListener);
            }
        }
        if (statusBarFix != null)
        {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        try
        {
            ImmersionBar.with(this).statusBarColor("#000000").init();
            ImmersionBar.with(this).statusBarDarkFont(false, 1f).init();

        }
        catch (Exception e)
        {

        }
        // The guide bubbles are set up and given their texts before the post binds.
        updateRightIcon();
        mRightIconText.setText(GuideWordsUtil.getComments());
        mLeftIconText.setText(GuideWordsUtil.getTips());
        // Retry shows loading after 500 ms and fetches the post again; refreshTopic then posts
        // bindDetailRunnable.
        setRetryListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showLoadingDelayed(500);
                refreshTopic();
            }
        });
        // Must run before any popup opens, because both popups send their clicks to
        // shareClickListener.
        initShareListener();
        // bindDetailRunnable is the single binding pass for the topic. Events, the network refresh
        // and retry all post it. onDestroyView removes it from the handler.
        bindDetailRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (isAdded() && getActivity() != null)
                {
                    // The deleted page is shown only when the back icon is bound; otherwise the
                    // normal binding goes on.
                    if (topicDeleted)
                    {
                        if (mIcBack != null)
                        {
                            mIcBack.setImageResource(
                                    R.drawable.ic_nav_back1_black);
                            setEmptyText(getString(R.string.status_has_been_deleted));
                            setEmptyImage(R.drawable.empty_3);
                            showStateView(true, 0);
                            return;
                        }
                    }
                }

                // Binding needs an attached fragment, a bound view and a post; a post fetched
                // later posts this runnable again.
                if (!isAdded() || mInfo == null || topic == null || getActivity() == null)
                {
                    return;
                }
                hideLoadingNow();
                mInfoView.setVisibility(View.VISIBLE);
                mIcShare.setVisibility(View.VISIBLE);
                mIcMore.setVisibility(View.VISIBLE);
                mInfo.expand(topic.getContent(), secondaryPageParam);

                bindFollowButton(topic, mLikeStatus);
                // Reads the first entry of the JSON array with a non-empty res: its URL is kept
                // for playVideo and its cover is loaded into both images. Without a cover the
                // small image falls back to the app drawable, and bad JSON leaves the previous URL
                // in place.
                if (!TextUtils.isEmpty(topic.getVideoInfo()))
                {
                    List<VideoInfoBean> video = new ArrayList<>();
                    Gson gson = new Gson();
                    try
                    {
                        JsonArray array =
                                new JsonParser().parse(topic.getVideoInfo())
                                        .getAsJsonArray();
                        for (JsonElement element : array)
                        {
                            VideoInfoBean infoBean =
                                    gson.fromJson(element, VideoInfoBean.class);
                            if (infoBean != null && !TextUtils.isEmpty(infoBean.getRes()))
                            {
                                videoUrl = infoBean.getRes();
                                videoCover = infoBean.getCover();
                                ImageLoadManager.getInstance()
                                        .loadVideoCoverImg(getActivity(), videoCover, mVideoCoverImg);
                                ImageLoadManager.getInstance()
                                        .loadVideoCoverImgFullWidth(getActivity(), videoCover, mVideoCoverImgShow);
                                if (TextUtils.isEmpty(videoCover))
                                {
                                    mVideoCoverImg.setImageResource(R.drawable.avg_app);
                                }
                                break;
                            }
                        }
                    }
                    catch (Exception ignore)
                    {
                    }
                }

                if (autoPlay)
                {
                    playVideo();
                }
                // Cleared after the first bind so events that rebind the page do not start
                // playback again.
                autoPlay = false;

                // The warning is reset on every bind; the deleted check comes after the review
                // check, so a post that is both shows the deleted text and the 12 sp padding.
                mWarningLayout.setVisibility(View.GONE);
                if (topic.getReviewStatus() == -1)
                {
                    mWarningLayout.setVisibility(View.VISIBLE);
                    mWarningLayout.setPadding(0, CommonUtil.sp2px(
                            getActivity(), 8), 0, CommonUtil.sp2px(
                            getActivity(), 8));
                    mWarningText
                            .setText(getString(R.string.this_status_has_violated__1));
                }
                if (topic.getIsDelete() == 1)
                {
                    mWarningLayout.setVisibility(View.VISIBLE);
                    mWarningLayout.setPadding(0, CommonUtil.sp2px(
                            getActivity(), 12), 0, CommonUtil.sp2px(
                            getActivity(), 12));
                    mWarningText.setText(getString(R.string.this_status_has_been_dele_1));
                }
                // Content that reduces to empty text once the HTML is stripped hides the text
                // view.
                if (TextUtils.isEmpty(CommonUtil.fromHtmlNoBreak(topic.getContent())))
                {
                    mInfo.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(topic.getTitle()))
                {
                    mInfoTitle.setVisibility(View.GONE);
                }
                else
                {
                    mInfoTitle.setText(topic.getTitle());
                    mInfoTitle.setVisibility(View.VISIBLE);
                }

                mAuthorName.setText(topic.getAuthorName());
                CommonUtil.boldText(mAuthorName);
                if (topic.getAuthor() != null && !TextUtils.isEmpty(
                        topic.getAuthor()
                                .getUserTitle()))
                {
                    mJobLayout.setVisibility(View.VISIBLE);
                    mJob.setText(topic.getAuthor()
                            .getUserTitle());
                }
                else
                {
                    mJobLayout.setVisibility(View.GONE);
                }

                // The author's vip flag, or 0 when there is no author object, decides how the
                // avatar and pendant are drawn.
                int isVgirlAuthor = 0;
                if (topic.getAuthor() != null)
                {
                    isVgirlAuthor = topic.getAuthor()
                            .getVip();
                }
                mAuthorImg.setAvatarAndPendant(topic.getAuthorAvatar(),
                        topic.getAuthorAvatarAttachmentUrl(), isVgirlAuthor);
                if (topic.getAuthor() != null)
                {
                    CommonUtil.bindAuthorLv(mAuthorLv, topic.getAuthor()
                            .getLv());
                }
                if (topic.isLike())
                {
                    mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                }
                else
                {
                    mLikeNum.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                }
                if (topic.isFavorite())
                {
                    mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    mCollectNum.setText(getString(R.string.received));
                    mIcCollect.setSelected(true);
                }
                else
                {
                    mCollectNum.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                    mCollectNum.setText(getString(R.string.favorite_1));
                    mIcCollect.setSelected(false);
                }
                // Zero counts show a label instead of "0"; larger counts are formatted by
                // CommonUtil.buildNum.
                if (topic.getLikeCount() > 0)
                {
                    mLikeNum.setText(CommonUtil.buildNum(topic.getLikeCount()));
                }
                else
                {
                    mLikeNum.setText(getString(R.string.like_2));
                }
                if (topic.getCommentCount() > 0)
                {
                    mCommentNum.setText(CommonUtil.buildNum(topic.getCommentCount()));
                }
                else
                {
                    mCommentNum.setText(getString(R.string.comment_1));
                }
                mIcLike.setSelected(topic.isLike());
                // The left guide bubble is only considered while the post is not liked.
                if (!topic.isLike())
                {
                    updateLeftIconDelayed();
                }
                mIcCollect.setSelected(topic.isFavorite());
                // Keeps the comment count in step with the post and reloads an open comment panel
                // so it shows the new data.
                commentCount = topic.getCommentCount();
                if (commentPopView != null)
                {
                    commentPopView.reload();
                }
                if (topic.getThemes() != null && topic.getThemes()
                        .size() > 0)
                {
                    mTag.removeAllViews();
                    for (int j = 0; j < topic.getThemes()
                            .size(); j++)
                    {
                        View tagLayout = layoutInflater.inflate(R.layout.topic_detail_theme_tag,
                                mTag, false);
                        CommonTextView title = tagLayout.findViewById(R.id.title);
                        final ThemeTopicBean.DataBean theme = topic.getThemes()
                                .get(j);
                        ImageView image = tagLayout.findViewById(R.id.image);
                        if (theme != null)
                        {
                            // A theme with an empty name gets "" written back into the bean before
                            // its text is set.
                            if (TextUtils.isEmpty(theme.getName()))
                            {
                                theme.setName("");
                            }
                            title.setText(theme.getName());
                            // Themes with a game id of 0 or less get the second tag icon; the
                            // others get the first.
                            if (theme.getGameId() <= 0)
                            {
                                image.setImageResource(R.drawable.topic_tag_white2);
                            }
                            else
                            {
                                image.setImageResource(R.drawable.topic_tag_white1);
                            }
                            tagLayout.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    A13FragmentManager.getInstance().startShareActivity(
                                            getActivity(), new TopicDetailFragment(theme.getId(), false));
                                }
                            });
                            mTag.addView(tagLayout);
                        }
                    }
                }
            }
        };
        // The first bind is queued on the handler, so it runs after onViewCreated has finished.
        if (handler != null)
        {
            handler.post(bindDetailRunnable);
        }
        showLoadingDelayed(1);
        // Syncs only the like icon and its count colour with topic.isLike(); onDestroyView removes
        // it from the handler.
        likeStateUpdater = new Runnable()
        {
            @Override
            public void run()
            {
                if (topic == null)
                {
                    return;
                }
                boolean isLike = topic.isLike();
                if (mIcLike != null && mLikeNum != null)
                {
                    if (isLike)
                    {
                        mIcLike.setSelected(true);
                        mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    }
                    else
                    {
                        mIcLike.setSelected(false);
                        mLikeNum.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                    }
                }
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // The pager's visibility hint starts playback when the page becomes visible and brings
        // back the cover when it leaves; the try covers calls before the view exists.
        super.setUserVisibleHint(isVisibleToUser);
        try
        {
            if (isVisibleToUser)
            {
                playVideo();
            }
            else
            {
                showVideoCover();
            }
        }
        catch (Exception e)
        {

        }
    }

    public void playVideo()
    {
        if (handler != null)
        {
            // Everything runs after 200 ms inside one try, so a missing post or unbound view
            // simply skips playback.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        mMaskView.setVisibility(View.GONE);
                        mInfo.expand(topic.getContent(), secondaryPageParam);
                        // The previous post's draft is dropped before the key changes; post id 42
                        // gives the key "topic_comment_42".
                        if (UserSession.commentDrafts != null && !TextUtils.isEmpty(
                                commentCacheKey))
                        {
                            UserSession.commentDrafts.remove(commentCacheKey);
                        }
                        commentCacheKey = "topic_comment_" + (topic.getId());
                        mInfoView.setVisibility(View.VISIBLE);
                        // Other players are released and the layout emptied so only one player
                        // exists, and each call builds a new one.
                        GSYVideoManager.releaseAllVideos();
                        mVideoLayout.removeAllViews();
                        videoPlayer = new EmptyControlVideo(getActivity());
                        videoPlayer.setCover(mVideoCoverImgShow);
                        videoPlayer.setLoadingView(mVideoLoading);
                        mVideoLayout.addView(videoPlayer);
                        File path = new File(SDCardUtil.getVideoCacheDir());
                        videoPlayer.setLooping(true);
                        // When CommonUtil finds a local file for the URL it is played with caching
                        // off; otherwise the remote URL streams with caching into the video cache
                        // directory.
                        String prefile = CommonUtil.getVideoPreFile(videoUrl);
                        Map<String, String> headData = new HashMap<>();
                        // Every video request carries the configured Referer header.
                        headData.put("Referer", Config.getReferer());
                        videoPlayer.setMapHeadData(headData);
                        if (!TextUtils.isEmpty(prefile))
                        {
                            videoPlayer.setUp(prefile, false, path, getString(R.string.video));
                        }
                        else
                        {
                            videoPlayer.setUp(videoUrl, true, path, getString(R.string.video));
                        }

                        // Layout height is read after layout has run, which a post on the player
                        // ensures.
                        videoPlayer.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                videoPlayer.setVideoLayoutHeight(mVideoLayout.getHeight());
                            }
                        });
                        videoPlayer.startPlayLogic();
                    }
                    catch (Exception e)
                    {

                    }
                }
            }, 200);
        }
    }

    private void hideCommentPop()
    {
        // Toggling closes the panel only while it is open; callers reach this from the open panel
        // or after handleBackPress has checked commentPopState.
        toggleCommentPop();
    }

    private void updateLeftIconDelayed()
    {
        // After 200 ms the like icon has been laid out, so its position can place the bubble.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    int[] loc = new int[2];
                    mIcLike.getLocationInWindow(loc);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLeftIconText.getLayoutParams();
                    // Lines the bubble up with the like icon: width 1080, icon x 900 and 46 sp at
                    // 138 px give a right margin of 1080 - 900 - 138 = 42.
                    params.rightMargin = A13LogManager.mWidth - loc[0] - CommonUtil.sp2px(
                            getActivity(), 46);
                    mLeftIconText.setLayoutParams(params);
                    if (mLeftIconText.getVisibility() == View.VISIBLE)
                    {
                        return;
                    }
                    // The bubble shows once the browse counter reaches 9 and the counter resets;
                    // below 9 it stays hidden.
                    if (GuideWordsUtil.getBrowse() >= 9)
                    {
                        mLeftIconText.setVisibility(View.VISIBLE);
                        GuideWordsUtil.setBrowse(0);
                    }
                    else
                    {
                        mLeftIconText.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {

                }
            }
        }, 200);
    }

    private void initShareListener()
    {
        shareClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without an open popup or a loaded post the tap is ignored.
                if (popupWindow == null || topic == null)
                {
                    return;
                }
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setType("TYPE_LINK");
                shareInfo.setTitle(1 + "");
                if (!TextUtils.isEmpty(topic.getTitle()))
                {
                    shareInfo.setText(topic.getTitle());
                }
                else
                {
                    shareInfo.setText(getString(R.string.ive_found_something_inter_1));
                }

                shareInfo.setDesc(2 + "");
                // Views tagged 2 to 11 are operations menu items, so they leave before any share
                // logic runs.
                if (v.getTag(R.id.id_click_tag) != null && (int) v.getTag(
                        R.id.id_click_tag) >= 2 && (int) v.getTag(R.id.id_click_tag) <= 11)
                {
                    handleOperateClick(v);
                    return;
                }

                String text = topic.getContent();

                String port = "";
                switch (v.getId())
                {
                    // Each share button sets the logged channel, the share channel and a link
                    // built from the post id plus a per-channel suffix from UserSession, counts
                    // the interaction and closes the popup.
                    case R.id.facebook:
                        shareChannel = 6;
                        GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                        GuideWordsUtil.setBrowse(0);
                        hasInteracted = true;
                        shareInfo.setShareChannel(108);
                        shareInfo.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/detail/" +
                                topic.getId() + UserSession.facebookShare));
                        if (popupWindow != null)
                        {
                            popupWindow.dismiss();
                        }
                        port = "facebook";

                        break;

                    case R.id.line:
                        shareChannel = 8;
                        GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                        GuideWordsUtil.setBrowse(0);
                        hasInteracted = true;
                        shareInfo.setShareChannel(114);
                        shareInfo.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/detail/" +
                                topic.getId() + UserSession.lineShare));
                        if (popupWindow != null)
                        {
                            popupWindow.dismiss();
                        }
                        port = "line";
                        break;

                    case R.id.twitter:
                        shareChannel = 7;
                        GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                        GuideWordsUtil.setBrowse(0);
                        hasInteracted = true;
                        shareInfo.setShareChannel(111);
                        shareInfo.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/detail/" +
                                topic.getId() + UserSession.twitterShare));
                        if (popupWindow != null)
                        {
                            popupWindow.dismiss();
                        }
                        port = "twitter";
                        break;

                    // Copy link writes the page URL to the clipboard and returns, so it is never
                    // logged as a share.
                    case R.id.copy_link:
                        try
                        {
                            ClipboardManager cmb = (ClipboardManager) getActivity().
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(CommonUtil.checkUrl("http://portal.example/topic/detail/" +
                                    topicId));
                            ToastUtil.getInstance()
                                    .toast(getString(R.string.copied_successfully_1));
                            popupWindow.dismiss();
                        }
                        catch (Exception e)
                        {

                        }
                        return;

                    case R.id.cancel:
                    case R.id.cancel_share:
                        popupWindow.dismiss();
                        return;

                    // Any other id falls through with an empty port and is shared without a link.
                    default:
                        break;
                }
                // Outside MainActivity a ShareHelper is built first for this activity before the
                // static share call.
                if (getActivity() != null && !(getActivity() instanceof MainActivity))
                {
                    new ShareHelper(getActivity(), MainActivity.mNetType);
                }
                ShareHelper.share(getActivity(), port, shareInfo);
                shareSession = DeviceUtils.getShareSession();
                // Logs the share attempt with 0 in the fourth argument and the login flag in the
                // fifth; recordShare logs the same channel and session with 1 once the share
                // completes.
                if (TextInfoUtil.hasLogin())
                {
                    A13LogManager.getInstance()
                            .logShare(1, topicId, shareChannel, 0, 1, shareSession);
                }
                else
                {
                    A13LogManager.getInstance()
                            .logShare(1, topicId, shareChannel, 0, 0, shareSession);
                }
            }
        };
    }

    public void setOperateIndex(int operateIndex)
    {
        this.operateIndex = operateIndex;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_video_dynamic_layout, container, false);
    }

    public void recordShare()
    {
        // Calls within 500 ms of the last accepted one are dropped, so a result event and a resume
        // cannot both log the same share.
        if (Math.abs(System.currentTimeMillis() - lastShareTime) < 500)
        {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        shareTriggered2 = true;
        if (getActivity() == null)
        {
            return;
        }

        A13LogManager.getInstance()
                .topicShare(topicId);
        if (!TextInfoUtil.hasLogin())
        {
            A13LogManager.getInstance()
                    .logShare(1, topicId, shareChannel, 1, 0, shareSession);
        }
        else
        {
            A13LogManager.getInstance()
                    .logShare(1, topicId, shareChannel, 1, 1, shareSession);
        }
    }

    public void toggleCommentPop()
    {
        try
        {
            // The panel offset is the container height minus 478 sp: a 2000 px container with 478
            // sp at 1434 px gives 566. A container not measured yet leaves 0, and the offset is
            // worked out again next time.
            if (popupOffsetY == 0)
            {
                if (mContainer != null)
                {
                    int height = mContainer.getHeight();
                    popupOffsetY = height;
                    if (height != 0)
                    {
                        popupOffsetY = height - CommonUtil.sp2px(getActivity(), 478);
                    }
                }
            }
            // Closing fades the panel out and slides it down by the video layout height over 300
            // ms; the layout is emptied and hidden when the animation ends or is cancelled.
            if (commentPopState == 1)
            {
                commentPopState = 0;
                if (commentPopView != null)
                {
                    commentPopView.hideLoading();
                }
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mPopLayout, "alpha", 1f, 0f);
                alphaAnim.setDuration(300);
                ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mPopLayout, "translationY",
                        0f, mVideoLayout.getHeight());
                translateAnim.setDuration(300);
                translateAnim.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        try
                        {
                            if (mPopLayout != null)
                            {
                                mPopLayout.removeAllViews();
                                mPopLayout.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        try
                        {
                            if (mPopLayout != null)
                            {
                                mPopLayout.removeAllViews();
                                mPopLayout.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(alphaAnim, translateAnim);
                animatorSet.start();
                PopDirListView.setBackgroundAlphaAnimation(maskView, false);
                // Once the 300 ms animation is over the dim mask and panel are hidden.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if (maskView != null)
                            {
                                maskView.setVisibility(View.GONE);
                                mPopLayout.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }, 300);
                EventBus.getDefault()
                        .post(new PopupStateEvent(1, false));
            }
            else
            {
                // Opening builds a new CommentPopView each time, so the panel starts from the
                // first page of comments with the last sort order.
                mPopLayout.setPadding(0, popupOffsetY, 0, 0);
                commentPopState = 1;
                commentPopView = new CommentPopView(getContext());
                mPopLayout.removeAllViews();
                mPopLayout.addView(commentPopView);
                mPopLayout.setAlpha(1f);
                mPopLayout.setVisibility(View.VISIBLE);
                if (maskView != null)
                {
                    maskView.setVisibility(View.GONE);
                }
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mPopLayout, "alpha", 0f, 1f);
                alphaAnim.setDuration(300);
                ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mPopLayout, "translationY",
                        mVideoLayout.getHeight(), 0f);
                translateAnim.setDuration(300);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(alphaAnim, translateAnim);
                animatorSet.start();
                PopDirListView.setBackgroundAlphaAnimation(maskView, true);
                // The mask appears 10 ms later, after its alpha animation has started.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if (maskView != null)
                            {
                                maskView.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }, 10);
                EventBus.getDefault()
                        .post(new PopupStateEvent(1, true));
            }
        }
        catch (Exception e)
        {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseVideoPlayEvent event)
    {
        // Only pages not in the foreground close their activity; the page being watched stays
        // open.
        if (event != null && !isResumed() && getActivity() != null)
        {
            getActivity().finish();
        }
    }

    /**
     * The comment panel: it pages comments from the server into a RecyclerView and mirrors the
     * post's like, favorite and comment counts. It shares the fragment's handler, topic and
     * topicId. offset, hasMore, showFooter and blockedState carry the paging state between
     * loadComments, onCommentsLoaded and the adapter.
     */
    class CommentPopView extends LinearLayout
    {
        final VideoDynamicDetailFragment fragment = VideoDynamicDetailFragment.this;
        private RelativeLayout      loadingView;
        private LottieAnimationView loadingAnimation;
        private ValueAnimator       loadingAnimator;
        private CommonTextView      commentNumTag;
        private CommonTextView      commentNumView;
        private View                shareLayout;
        private View                closeView;
        private RecyclerView        commentList;
        private View                replyView;
        private View                bottomCommentLayout;
        private CommonTextView      bottomCommentNum;
        private View                bottomLikeLayout;
        private View                bottomCollectLayout;
        ImageView                  bottomLikeIcon;
        ImageView                  bottomCollectIcon;
        CommonTextView BottomLikeNum;
        CommonTextView BottomCollectNum;
        private Runnable            loadingRunnable;
        private View                emptyView;
        /**
         * Comments fetched per request; loadMore advances offset by this amount.
         */
        private int                 pageSize = 15;
        private int                 offset = 0;
        private boolean             hasMore  = true;
        private boolean             showFooter;
        private CommonTextView      newestTab;
        private CommonTextView      hottestTab;
        /**
         * Sort order sent to the server: the newest tab sets 2, the hottest tab sets 1.
         */
        private int                 sortType     = 2;
        /**
         * Non-zero once any page reports blocked comments; only a load at offset 0 resets it.
         */
        private int                 blockedState = 0;

        protected LinearLayoutManager layoutManager;
        private Adapter               adapter;

        public CommentPopView(Context context)
        {
            super(context);
            LayoutInflater.from(context)
                    .inflate(
                            R.layout.comment_pop_layout, this);
            loadingView = findViewById(R.id.loading_view);
            loadingAnimation = findViewById(R.id.animation_view);
            commentNumTag = findViewById(R.id.comment_num_tag);
            commentNumView = findViewById(R.id.comment_view_num);
            shareLayout = findViewById(R.id.share_layout);
            closeView = findViewById(R.id.close);
            commentList = findViewById(R.id.recyclerView);
            replyView = findViewById(R.id.reply);
            bottomCommentLayout = findViewById(R.id.bottom_comment_layout);
            bottomCommentNum = findViewById(R.id.bottom_comment_num);
            bottomLikeLayout = findViewById(R.id.bottom_like_layout);
            bottomCollectLayout = findViewById(R.id.bottom_collect_layout);
            bottomLikeIcon = findViewById(R.id.bottom_ic_like);
            bottomCollectIcon = findViewById(R.id.bottom_ic_collect);
            BottomLikeNum = findViewById(R.id.bottom_like_num);
            BottomCollectNum = findViewById(R.id.bottom_collect_num);
            emptyView = findViewById(R.id.empty_view);
            newestTab = findViewById(R.id.newest);
            hottestTab = findViewById(R.id.hottest);
            layoutManager = new WrapContentLinearLayoutManager(getActivity());
            adapter = new Adapter(getActivity());
            commentList.setLayoutManager(layoutManager);
            commentList.setAdapter(adapter);
            CommonUtil.boldText(commentNumTag);
            // Loads the first page as soon as the panel is built.
            reload();
        }

        private void loadComments(final long offset, long pageSize)
        {
            // topicId is captured when the request starts, so the URL belongs to the post shown at
            // that moment.
            final int topicId = VideoDynamicDetailFragment.this.topicId;
            HashMap<String, String> params = new HashMap<>();
            params.put("offset", String.valueOf(offset));
            params.put("limit", String.valueOf(pageSize));
            // Each comment carries up to 3 child replies.
            params.put("childrenLimit", String.valueOf(3));
            params.put("sort", String.valueOf(sortType));
            OkHttpManager.getInstance()
                    .getAsyn("http://portal.example/avg-portal-api/topic/" + topicId + "/comment/new/v2", params,
                            new ResultCallback<TopicCommentBean>()
                            {
                                @Override
                                public void onResponse(TopicCommentBean response)
                                {
                                    // A first-page response clears the blocked state and footer
                                    // before anything else, even when the response turns out to be
                                    // empty.
                                    if (offset == 0)
                                    {
                                        blockedState = 0;
                                        showFooter = false;
                                    }
                                    if (response == null || response.getData() == null ||
                                            response.getData()
                                                    .getList() == null)
                                    {
                                        return;
                                    }
                                    int isBlockedPage = response.getData()
                                            .getBlocked();
                                    if (isBlockedPage != 0)
                                    {
                                        blockedState = isBlockedPage;
                                    }
                                    onCommentsLoaded(isBlockedPage, offset, response.getData()
                                            .getList());
                                }

                                @Override
                                public void onFailure(String errorMsg)
                                {
                                    ToastUtil.getInstance()
                                            .toast(errorMsg);
                                    // A failed load still goes through onCommentsLoaded with a
                                    // null list, so the spinner stops and the empty state is
                                    // checked again.
                                    onCommentsLoaded(0, offset, null);
                                }
                            });
        }

        protected void startLoadingDelayed(int timeout)
        {
            // Stored in the fragment-level showLoadingTask field so hideLoading can cancel it
            // before it fires.
            showLoadingTask = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {

                        loadingContainer.setVisibility(View.VISIBLE);
                        if (loadingView != null && loadingAnimation != null)
                        {
                            loadingView.setVisibility(View.VISIBLE);
                            if (loadingAnimator != null)
                            {
                                loadingAnimator.cancel();
                            }
                            // An infinite 0-to-1 animator, as long as the Lottie clip, drives the
                            // clip's progress, and any earlier animator is cancelled first.
                            loadingAnimator = ValueAnimator.ofFloat(0, 1);
                            loadingAnimator.setDuration(loadingAnimation.getDuration());
                            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                            {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation)
                                {
                                    if (loadingAnimation != null)
                                    {
                                        loadingAnimation.setProgress(
                                                interpolate(0, 1, (float) animation.getAnimatedValue()));
                                    }
                                }
                            });
                            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            loadingAnimator.start();
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            };
            if (handler != null)
            {
                handler.postDelayed(showLoadingTask, timeout);
            }
        }

        public void reload()
        {
            // Nothing loads until a post exists.
            if (topic == null)
            {
                return;
            }
            startLoadingDelayed(200);
            // Paging restarts from offset 0 and the list is cleared before the first page is
            // requested.
            offset = 0;
            hasMore = true;
            adapter.clearData();
            loadComments(offset, pageSize);
            // Like and favorite colours and texts follow the post's current state, the same way
            // bindDetailRunnable styles the main bar.
            if (topic.isLike())
            {
                BottomLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            }
            else
            {
                BottomLikeNum.setTextColor(getResources().getColor(R.color.text_color_33));
            }
            if (topic.isFavorite())
            {
                BottomCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                BottomCollectNum.setText(getString(R.string.received));
            }
            else
            {
                BottomCollectNum.setText(getString(R.string.favorite_1));
            }
            BottomLikeNum.setText(CommonUtil.buildNum(topic.getLikeCount()));
            commentNumView.setText(CommonUtil.buildNum(topic.getCommentCount()));
            if (topic.getCommentCount() > 0)
            {
                bottomCommentNum.setText(CommonUtil.buildNum(topic.getCommentCount()));
            }
            else
            {
                bottomCommentNum.setText(getString(R.string.comment_1));
            }
            shareLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
            bottomLikeIcon.setSelected(topic.isLike());
            bottomCollectIcon.setSelected(topic.isFavorite());
            // Listeners are set again on every reload with fresh objects bound to this panel.
            bottomLikeLayout.setOnClickListener(new CommentLikeClickListener(
                    CommentPopView.this));
            bottomCollectLayout.setOnClickListener(new CommentCollectClickListener(
                    CommentPopView.this));
            replyView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showCommentEdit();
                }
            });
            closeView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    hideCommentPop();
                }
            });
            bottomCommentLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    hideCommentPop();
                }
            });
            // Switching tabs resets paging and the footer and clears the list before loading page
            // one in the new order.
            newestTab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    sortType = 2;
                    offset = 0;
                    hasMore = true;
                    newestTab.setTextColor(Color.parseColor("#FF4958"));
                    hottestTab.setTextColor(Color.parseColor("#999999"));
                    showFooter = false;
                    adapter.clearData();
                    loadComments(offset, pageSize);
                }
            });
            hottestTab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    sortType = 1;
                    offset = 0;
                    hasMore = true;
                    hottestTab.setTextColor(Color.parseColor("#FF4958"));
                    newestTab.setTextColor(Color.parseColor("#999999"));
                    showFooter = false;
                    adapter.clearData();
                    loadComments(offset, pageSize);
                }
            });
        }

        void hideLoading()
        {
            // A spinner still pending is cancelled; one already showing is hidden on the next
            // handler turn.
            if (handler != null && showLoadingTask != null)
            {
                handler.removeCallbacks(showLoadingTask);
            }

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        loadingView.setVisibility(GONE);
                        if (loadingAnimator != null)
                        {
                            loadingAnimator.cancel();
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
        }

        void setEmptyVisible(final boolean flag, final int tip)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Posted to the handler like the other panel updates.
                        if (flag)
                        {
                            emptyView.setVisibility(VISIBLE);
                        }
                        else
                        {
                            emptyView.setVisibility(GONE);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
        }

        protected void onCommentsLoaded(final int blockedPage, final long offset,
                final List<TopicCommentBean.DataBean> list)
        {
            loadingRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    hideLoading();
                    clearNewLoadingView();
                    if (refreshLayout != null)
                    {
                        refreshLayout.refreshComplete();
                    }

                    if (list != null)
                    {
                        // An empty page ends paging, so the load-more row disappears.
                        if (list.size() == 0)
                        {
                            hasMore = false;
                        }

                        // The tap-to-load footer appears only when a page comes back empty and is
                        // marked blocked.
                        if (list.size() == 0 && blockedPage == 1)
                        {
                            showFooter = true;
                        }
                        else
                        {
                            showFooter = false;
                        }
                        adapter.addData(list);
                        if (refreshLayout != null)
                        {
                            refreshLayout.refreshComplete();
                        }
                    }
                    // The empty view shows only when no rows exist and the page is not blocked. A
                    // blocked empty first page instead gives hasMore false and one footer row, so
                    // getItemCount is 1 and the empty view stays hidden.
                    if (adapter.getItemCount() == 0 && blockedPage == 0)
                    {
                        setEmptyVisible(true, 0);
                    }
                    else
                    {
                        setEmptyVisible(false, 0);
                    }
                }
            };

            if (handler != null)
            {
                handler.post(loadingRunnable);
            }
        }

        class CommentViewHolder extends BaseRecyclerViewHolder
        {
            public CommentViewHolder(View contentView)
            {
                super(contentView);
            }

            public void bind(TopicCommentBean.DataBean data, int position)
            {
                // The comment count is read from the post each time a row binds, so rows follow
                // later post updates.
                if (topic != null)
                {
                    commentCount = topic.getCommentCount();
                }
                int gameId = 0;
                if (fromPageInfo != null)
                {
                    gameId = fromPageInfo.getGameId();
                }
                ((TopicCommentItemView) contentView).bindData(data, position, commentCount, null, gameId);

                if (adapter != null)
                {
                    // Only the last row gets a bottom state: 1 normally, 4 while blockedState is
                    // 1; every other row gets 0.
                    if (adapter.getItemCount() - 1 == position)
                    {
                        int state = 1;
                        if (blockedState == 1)
                        {
                            state = 4;
                        }
                        ((TopicCommentItemView) contentView).setBottomState(state, null);
                    }
                    else
                    {
                        ((TopicCommentItemView) contentView).setBottomState(0, null);
                    }
                }
                else
                {
                    ((TopicCommentItemView) contentView).setBottomState(0, null);
                }
                ((TopicCommentItemView) contentView).setPageParamBean(secondaryPageParam);
            }
        }

        protected class LoadMoreViewHolder extends BaseRecyclerViewHolder
        {
            public LoadMoreViewHolder(View view)
            {
                super(view);
            }
        }

        class Adapter extends BasePageRecyclerViewAdapter<TopicCommentBean.DataBean>
        {
            public Adapter(Context context)
            {
                super(context);
            }

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder holder, int position)
            {
                if (holder instanceof CommentViewHolder)
                {
                    TopicCommentBean.DataBean data = this.data.get(position);
                    ((CommentViewHolder) holder).bind(data, position);
                }
                else if (holder instanceof LoadMoreViewHolder)
                {
                    // Binding the load-more row requests the next page, so paging follows
                    // scrolling.
                    loadMore();
                }
                else if (holder instanceof FooterViewHolder)
                {
                    ((FooterViewHolder) holder).bindTip();
                }
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                View item;
                // View type 2 is the load-more row, 3 is the blocked footer, and anything else is
                // a comment.
                switch (viewType)
                {
                    case 2:
                        item = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                        return new LoadMoreViewHolder(item);

                    case 3:
                        item = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                        return new FooterViewHolder(item);

                    case 1:
                    default:
                        TopicCommentItemView contentView = new TopicCommentItemView(
                                CommentPopView.this.getContext(), true);
                        return new CommentViewHolder(contentView);
                }
            }

            @Override
            public int getItemCount()
            {
                // Row count is the comments, plus one load-more row while hasMore is set and at
                // least one comment is listed, plus one footer row while showFooter is set. For
                // example, 15 comments with more to come and no footer gives 16 rows, and the last
                // row is the load-more row.
                return (hasFooter() ? 1 : 0) + (hasMore() && data.size() > 0 ? data.size() + 1 : data.size());
            }

            @Override
            public int getItemViewType(int position)
            {
                // At position 0 with no comments, a visible footer is the only row; otherwise the
                // first row is a comment.
                if (position == 0)
                {
                    if (hasFooter() && data != null && data.size() == 0)
                    {
                        return 3;
                    }
                    return 1;
                }
                // The last row is the load-more row while more pages exist, else the footer when
                // it is shown.
                if (position == getItemCount() - 1)
                {
                    if (hasMore())
                    {
                        return 2;
                    }
                    if (hasFooter())
                    {
                        return 3;
                    }
                }
                return 1;
            }

            public void loadMore()
            {
                // Offsets step by 15: 0, then 15, then 30.
                offset += pageSize;
                loadComments(offset, pageSize);
            }

            @Override
            public boolean hasHeader()
            {
                return false;
            }

            @Override
            public boolean hasMore()
            {
                return hasMore;
            }

            @Override
            public boolean hasFooter()
            {
                return showFooter;
            }

            protected class FooterViewHolder extends BaseRecyclerViewHolder
            {
                View tapTipView;
                View loadingTipView;

                public FooterViewHolder(View view)
                {
                    super(view);
                    if (view != null)
                    {
                        tapTipView = view.findViewById(R.id.type_0);
                        loadingTipView = view.findViewById(R.id.type_1);
                    }
                }

                public void bindTip()
                {
                    // Tapping the footer swaps its tip for the loading tip, turns paging back on,
                    // hides the footer and requests the next page.
                    if (tapTipView != null)
                    {
                        tapTipView.setVisibility(View.VISIBLE);
                        loadingTipView.setVisibility(View.GONE);
                        itemView.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                tapTipView.setVisibility(View.GONE);
                                loadingTipView.setVisibility(View.VISIBLE);
                                hasMore = true;
                                showFooter = false;
                                Adapter.this.loadMore();
                            }
                        });
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EssentialChangedEvent event)
    {
        // Keeps the cached essential flag current, so the next toggle from the menu computes the
        // right target.
        if (event != null && event.topicId == topicId)
        {
            if (fromPageInfo != null)
            {
                fromPageInfo.setIsEssential(event.isEssential);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoSeeBlockEvent event)
    {
        if (event != null && topic != null && topic.getAuthorId() == event.userId)
        {
            if (fromPageInfo != null)
            {
                // Updates apply to this post's author; type 1 sets the no-see flag and type 2 the
                // block flag.
                if (event.type == 1)
                {
                    fromPageInfo.setIsNoSee(event.status);
                }
                else if (event.type == 2)
                {
                    fromPageInfo.setIsBlock(event.status);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopChangedEvent event)
    {
        // Keeps the cached top flag current for the next time the operations menu opens.
        if (event != null && event.id == topicId)
        {
            if (fromPageInfo != null)
            {
                fromPageInfo.setIsTop(event.isTop);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDetailEvent event)
    {
        // Like TopicChangeEvent but without closing the editor: the matching post is replaced and
        // bound again.
        if (event != null && topic != null && event.topic != null && topic.getId() == event.topic.getId())
        {
            topic = event.topic;
            topicId = topic.getId();
            if (handler != null && bindDetailRunnable != null)
            {
                handler.post(bindDetailRunnable);
            }
        }
    }

}
