/*
 * Shows one game comment or bulletin as a header row above a paged list of its replies, with an
 * input bar for replying and per-reply like, hate, reply and long-press actions. A constructor
 * takes the comment bean and its flags. onViewCreated wires the input bar and the menu views, and
 * initAdapter builds the adapter, creates mainHandler and the runnables it later posts. loadData
 * then asks loadReplies for the first page, whose callback feeds showListData and may post the
 * focus runnables. Sending goes through UserReplyManager, whose success, fail and again callbacks
 * on this fragment clear the input, reload or start a captcha, while fields such as replyTargetId,
 * selectedReply and blockedState carry state between these steps.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingDialog2;
import com.netease.avg.a13.common.view.PointImageSpan;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.CommentEditBean;
import com.netease.avg.a13.bean.CommentReplyBean;
import com.netease.avg.a13.bean.EditBagCardsBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.CommentEditor;
import com.netease.avg.a13.common.view.GameBulletinItemView;
import com.netease.avg.a13.common.view.GameCommentItemView;
import com.netease.avg.a13.common.view.GameCommentOperatePopView;
import com.netease.avg.a13.common.view.SuperMuteDialog;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.add.AtUserFragment;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.manager.UserReplyManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.config.AppConfig;

import app.dialog.ContentActionDialog;

import com.netease.avg.a13.event.CommentLikeEvent;
import com.netease.avg.a13.event.CommentPublishedEvent;

import com.netease.avg.a13.event.ShareActionEvent;

import com.netease.a13.base.net.ResultCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the reply-manager listener so the success, fail and again methods below receive the
 * outcome of sendReply, and ContentActionListener so the long-press dialog on a reply can call
 * back with copy, report, hide, block, mute and delete choices.
 */
@SuppressWarnings({"unchecked", "FieldCanBeLocal"})
public class GameCommentDetailFragment extends BasePageRecyclerViewFragment<CommentReplyBean.DataBean>
        implements UserReplyManager.UserReplyManagerListener,
        ContentActionDialog.ContentActionListener {

    @BindView(R.id.add_at)
    ImageView mAddAt;
    @BindView(R.id.container)
    RelativeLayout mContainer;
    // Reply input; its @-mention list travels with each sent reply, and its mention count caps how
    // many more users the '@' watcher will let the user pick.
    @BindView(R.id.edit_text)
    AtDeletableEditText mEditText;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.send_reply)
    View mSendReply;
    @BindView(R.id.reply_layout)
    View mReplyLayout;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;

    // Overlay on the input; a tap on it goes through CommonUtil.canSpeech before the keyboard
    // opens, and the auto-reply focus step hides it.
    @BindView(R.id.edit_text_mask)
    View mCommonEditTextMask;

    // Holds the most recent like/hate update so onDestroyView can remove it from mainHandler; each
    // new toggle replaces it.
    Runnable pendingUpdate;
    // Built in initAdapter and shown only when a send has not finished within 1000 ms, because
    // showSubmitRunnable is posted with that delay and cancelled by dismissSubmitDialog.
    private LoadingDialog2 submitDialog;

    // The comment shown in the header and the source of game id and comment id for every request;
    // loadComment may replace it after an edit, and when it is null loadReplies returns without a
    // request.
    GameCommentBean.DataBean gameComment;

    // Shown together with mMask1 while the layout listener sees the list shrink by 200 px or more,
    // which happens when the keyboard opens; tapping either one hides the keyboard and the emoji
    // panel.
    @BindView(R.id.mask)
    View mMask;
    @BindView(R.id.mask1)
    View mMask1;

    private int replyCount;

    // Created in initAdapter; every post checks it for null except the hate-success path, and
    // onDestroyView removes the pending runnables from it.
    Handler mainHandler;

    // Set only by the five-argument constructor and posted at most once, after the first reply
    // response, to open the input addressed to a given user.
    private Runnable focusRunnable;
    // Bottom edge of the list at the first layout pass that records it, kept as the baseline for
    // detecting the keyboard; a value of 0 means not yet recorded.
    private int recyclerBottom;

    // Built in initAdapter; focuses the input addressed to the comment author and is posted after
    // the first response when autoReplyPending is set.
    private Runnable focusReplyRunnable;

    // commentEditor and commentEditView exist only while the edit overlay opened by openEditView
    // is present; handleBackPress checks both to decide whether Back closes the overlay.
    private CommentEditor commentEditor;

    private View commentEditView;

    @BindView(R.id.del_status)
    View mDelStatus;

    // Reply chosen by the last long press; the ContentActionListener callbacks read it to know
    // which reply or author to act on.
    private CommentReplyBean.DataBean selectedReply;

    private ContentActionDialog replyOperateDialog;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    // False until the first response or failure arrives, so the header's "no reply" view is not
    // shown while the first page is still loading.
    private boolean hasLoaded;
    // Guard set by loadMore and cleared in both loadReplies callbacks, so rebinding the load-more
    // row does not start a second request.
    private boolean loadingMore;

    // Last nonzero "blocked" value returned since the first page; reset to 0 only when a response
    // for offset 0 arrives, and read by getItemCount and the bottom text.
    private int blockedState = 0;

    // 1 when a later page came back empty, unblocked, while the adapter held no data; getItemCount
    // uses it to show "no reply" even when blockedState is 1.
    private int emptyPageFlag;

    private boolean pendingFlag = false;

    // -1 sends a reply to the comment itself; any value of 0 or more sends it to that user id.
    // Name taps and reply buttons set it, and a successful send resets it to -1.
    int replyTargetId = -1;

    private boolean canModify;

    // Set by the four-argument constructor; consumed, and cleared, by the first successful reply
    // response that carries a list.
    private boolean autoReplyPending = false;

    // True only from the five-argument constructor; loadReplies clears it after the first response
    // so focusRunnable runs at most once.
    private boolean shouldRunFocus = false;

    private String sourcePage = "";

    private String sourceType = "";

    private View headerItemView;

    private View moreMenuView;

    // Copied from the bean; 1 makes the header a GameBulletinItemView, anything else a
    // GameCommentItemView, and every cast of headerItemView or the header holder's view follows
    // the same test.
    private int bulletinFlag = 0;

    private View deleteLine;

    private View shareLine;

    private View addLine;

    private View topLine;

    private View noSeeLine;

    private View supDeleteLine;

    private View supMuteLine;

    private View supBlockLine;

    private CommonTextView reportMenuItem;

    private CommonTextView deleteMenuItem;

    private CommonTextView shareMenuItem;

    private CommonTextView addMenuItem;

    private CommonTextView topMenuItem;

    private CommonTextView noSeeMenuItem;

    private CommonTextView supDeleteMenuItem;

    private CommonTextView supMuteMenuItem;

    private CommonTextView supBlockMenuItem;
    // Rebuilt on each tap of the more icon by showMorePopupWindow; the popup's own click listener
    // dismisses it before acting.
    private PopupWindow morePopupWindow;

    @BindView(R.id.ic_more)
    ImageView mIcMore;

    @BindView(R.id.ic_share)
    ImageView mIcShare;

    // 1 switches loadReplies to the "my comment" reply path, which omits the v2 suffix.
    private int fromMyPage;

    // Recreated in every onResume and destroyed in onDestroyView; its validate token is read at
    // each send and cleared after a successful one.
    private A13CaptchaManager captchaManager;

    private Runnable showSubmitRunnable;

    private Runnable dismissSubmitRunnable;

    // No-argument form leaves gameComment null, so no replies load, the header is not bound and
    // ensurePageParams uses 0 for both ids.
    @SuppressLint("ValidFragment")
    public GameCommentDetailFragment() {
    }

    // Created on first use and then reused, so removeCallbacks can cancel a pending show by
    // identity.
    private Runnable showEmojiRunnable;

    // Variant that opens the input addressed to replyUserId once the first page has loaded, by way
    // of focusRunnable and shouldRunFocus.
    @SuppressLint("ValidFragment")
    public GameCommentDetailFragment(GameCommentBean.DataBean gameComment, String sourcePage, String sourceType,
                                     int replyUserId, String replyUserName) {
        this.gameComment = gameComment;
        this.replyCount = gameComment.getReplyCount();
        this.sourcePage = sourcePage;
        this.sourceType = sourceType;
        this.bulletinFlag = gameComment.getIsBulletin();
        this.canModify = this.gameComment.isCanModify();
        this.fromMyPage = gameComment.getIsFromMyPage();
        this.shouldRunFocus = true;
        // Runs only when replyUserId is positive and replyUserName is non-empty; exceptions are
        // swallowed because it is posted and may run after the view has gone.
        focusRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (replyUserId > 0 && !TextUtils.isEmpty(replyUserName)) {
                        mEditText.setFocusable(true);
                        mEditText.setFocusableInTouchMode(true);
                        mEditText.requestFocus();
                        CommonUtil.showSoftInput(mEditText, getActivity());
                        mEditText.setHint(getString(R.string.reply_) + replyUserName);
                        // Long names are cut for the hint: a 15-character name keeps its first 11
                        // characters followed by the ellipsis string, while a 12-character name is
                        // kept whole.
                        if (replyUserName.length() > 12) {
                            mEditText.setHint(getString(R.string.reply_) + replyUserName.substring(0, 11) + getString(R.string.___));
                        }
                        // Setting the target here makes the next sendReply address this user
                        // instead of the comment.
                        replyTargetId = replyUserId;
                    }
                } catch (Exception e) {

                }

            }
        };
    }

    // Each constructor copies getIsFromMyPage(), which switches loadReplies to the "my comment"
    // endpoint.
    @SuppressLint("ValidFragment")
    public GameCommentDetailFragment(GameCommentBean.DataBean gameComment, String sourcePage, String sourceType) {
        this.gameComment = gameComment;
        this.replyCount = gameComment.getReplyCount();
        this.sourcePage = sourcePage;
        this.sourceType = sourceType;
        this.bulletinFlag = gameComment.getIsBulletin();
        this.canModify = this.gameComment.isCanModify();
        this.fromMyPage = gameComment.getIsFromMyPage();
    }

    // Variant that, after the first page loads, focuses the input addressed to the comment author
    // through focusReplyRunnable.
    @SuppressLint("ValidFragment")
    public GameCommentDetailFragment(GameCommentBean.DataBean gameComment, String sourcePage, String sourceType,
                                     boolean autoReply) {
        this.gameComment = gameComment;
        this.replyCount = gameComment.getReplyCount();
        this.sourcePage = sourcePage;
        this.sourceType = sourceType;
        this.bulletinFlag = gameComment.getIsBulletin();
        this.canModify = this.gameComment.isCanModify();
        this.fromMyPage = gameComment.getIsFromMyPage();
        this.autoReplyPending = autoReply;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.fragment_comment_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is matched by the unregister in onDestroyView; both subscriber methods
        // below run on the main thread.
        EventBus.getDefault().register(this);
        mIcShare.setVisibility(View.VISIBLE);
        mA13EmojiView.setEditText(mEditText);
        // Starts with the emoji panel hidden and without opening the keyboard.
        setEmojiPanelVisible(false, false);
        // Inflated with no parent and searched once here, so the menu items and separator lines
        // are all found before any tap.
        moreMenuView = LayoutInflater.from(getContext()).inflate(R.layout.game_comment_ic_more_layout, null);
        reportMenuItem = (CommonTextView) moreMenuView.findViewById(R.id.menu_report);
        deleteMenuItem = (CommonTextView) moreMenuView.findViewById(R.id.menu_delete);
        shareMenuItem = (CommonTextView) moreMenuView.findViewById(R.id.menu_share);
        addMenuItem = (CommonTextView) moreMenuView.findViewById(R.id.menu_add);
        topMenuItem = (CommonTextView) moreMenuView.findViewById(R.id.menu_top);
        noSeeMenuItem = (CommonTextView) moreMenuView.findViewById(R.id.menu_no_see);
        supDeleteMenuItem = (CommonTextView) moreMenuView.findViewById(R.id.menu_sup_del);
        supMuteMenuItem = (CommonTextView) moreMenuView.findViewById(R.id.menu_sup_mute);
        supBlockMenuItem = (CommonTextView) moreMenuView.findViewById(R.id.menu_sup_block);
        deleteLine = moreMenuView.findViewById(R.id.line_delete);
        shareLine = moreMenuView.findViewById(R.id.line_share);
        addLine = moreMenuView.findViewById(R.id.line_add);
        topLine = moreMenuView.findViewById(R.id.line_top);
        noSeeLine = moreMenuView.findViewById(R.id.line_no_see);
        supDeleteLine = moreMenuView.findViewById(R.id.line_sup_del);
        supMuteLine = moreMenuView.findViewById(R.id.line_sup_mute);
        supBlockLine = moreMenuView.findViewById(R.id.line_sup_block);
        if ("baidu".equals(ClientInfoManager.sAppChannel) && AppConfig.shareSwitch == 0) {
            mIcShare.setVisibility(View.GONE);
        }
        // collapse the top space view of the base page
        if (headerLayout != null) {
            ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
            // Header views without layout params get fresh ones, so the height can still be set to
            // 0 to collapse the base page's top space.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = 0;
            headerLayout.setLayoutParams(layoutParams);
        }
        // For a deleted comment the deleted status shows and the reply bar and share icon are
        // hidden; replies still load, and bindReply hides their action controls.
        if (gameComment != null && gameComment.getIsDelete() > 0) {
            mDelStatus.setVisibility(View.VISIBLE);
            mReplyLayout.setVisibility(View.GONE);
            mIcShare.setVisibility(View.GONE);
        } else {
            mDelStatus.setVisibility(View.GONE);
            mReplyLayout.setVisibility(View.VISIBLE);
            mIcShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void loadData() {
        // First page starts at offset 0 with the base class page size; later pages come from
        // Adapter.loadMore.
        loadReplies(0, pageSize);
    }

    @Override
    protected void initView() {

    }

    // Builds the name line of a reply: either the author alone, or "author, reply word, target".
    // Each name is a ClickableSpan that puts "reply" plus the name into the hint and sets
    // replyTargetId, so tapping a name redirects the next send.
    private void bindReplyText(CommonTextView replyTextView, CommentReplyBean.DataBean replyBean) {
        if (replyBean != null) {
            // No reply name means the reply answers the comment itself, so only the author's name
            // is shown.
            if (TextUtils.isEmpty(replyBean.getReplyName())) {
                CharSequence authorName = replyBean.getAuthorName();
                // Author names over 14 characters keep their first 13 plus "...": a 20-character
                // name becomes 16 characters before any tag spacing.
                if (replyBean.getAuthorName().length() > 14) {
                    authorName = replyBean.getAuthorName().substring(0, 13) + "...";
                }
                int authorType = 0;
                if (replyBean.getIsGameAuthor() == 1) {
                    // Two spaces are appended so the last one can carry the tag image span while
                    // the first separates it from the name; authorType records which tag to draw.
                    authorName = authorName + "  ";
                    authorType = 1;
                } else if (gameComment != null && gameComment.getGameAssistants() != null && gameComment.getGameAssistants().contains(replyBean.getAuthorId())) {
                    authorName = authorName + "  ";
                    authorType = 2;
                }

                SpannableString s1 = new SpannableString(authorName);

                // Copied into a final local so the anonymous span below can capture it; the hint
                // then includes the trailing spaces.
                CharSequence authorName1 = authorName;
                s1.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mEditText.setHint(getString(R.string.reply_) + authorName1);
                        replyTargetId = replyBean.getAuthorId();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Gray color over the whole name, including the spaces that may carry a tag.
                s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0,
                        authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (authorType == 1) {
                    // The image span covers only the last character, the second appended space, so
                    // the tag image takes its place.
                    PointImageSpan span = new PointImageSpan(getContext(), R.drawable.game_author_tag);
                    s1.setSpan(span,
                            authorName.length() - 1, authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (authorType == 2) {
                    PointImageSpan span = new PointImageSpan(getContext(), R.drawable.game_assistant_tag);
                    s1.setSpan(span,
                            authorName.length() - 1, authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                replyTextView.setText(s1);
                // LinkMovementMethod is needed for the TextView to pass taps to the
                // ClickableSpans.
                replyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // A missing author name becomes empty so the length calls below do not hit null.
                if (TextUtils.isEmpty(replyBean.getAuthorName())) {
                    replyBean.setAuthorName("");
                }
                CharSequence s = replyBean.getAuthorName();
                CharSequence separator = " " + getString(R.string.reply__1) + " ";
                CharSequence s1 = replyBean.getReplyName();

                try {
                    // With maxLength 10, an author name over 10 keeps 9 characters plus the
                    // ellipsis, and so does a target name; when both are over 10 the target is cut
                    // harder to 5. Example: author of 12 and target of 15 characters become
                    // 9+ellipsis and 5+ellipsis.
                    int maxLength = 10;
                    if (replyBean.getAuthorName().length() > maxLength) {
                        s = replyBean.getAuthorName().substring(0, maxLength - 1) + getString(R.string.___);
                    }
                    if (replyBean.getReplyName().length() > maxLength) {
                        s1 = replyBean.getReplyName().substring(0, maxLength - 1) + getString(R.string.___);
                    }
                    if (replyBean.getReplyName().length() > maxLength && replyBean.getAuthorName().length() > maxLength) {
                        s1 = replyBean.getReplyName().substring(0, maxLength / 2) + getString(R.string.___);
                    }

                } catch (Exception e) {

                }
                int authorType = 0;
                if (replyBean.getIsGameAuthor() == 1) {
                    s = s + "  ";
                    authorType = 1;
                } else if (gameComment != null && gameComment.getGameAssistants() != null && gameComment.getGameAssistants().contains(replyBean.getAuthorId())) {
                    s = s + "  ";
                    authorType = 2;
                }
                int replyType = 0;
                // The target gets the same tag treatment, using its own author flag and checking
                // the assistant list by reply id rather than author id.
                if (replyBean.getIsReplyGameAuthor() == 1) {
                    s1 = s1 + "  ";
                    replyType = 1;
                } else if (gameComment != null && gameComment.getGameAssistants() != null && gameComment.getGameAssistants().contains(replyBean.getReplyId())) {
                    s1 = s1 + "  ";
                    replyType = 2;
                }
                // s2 is the author, s3 the gray separator and s4 the target; only s2 and s4 are
                // clickable.
                SpannableString s2 = new SpannableString(s);
                SpannableString s3 = new SpannableString(separator);
                SpannableString s4 = new SpannableString(s1);

                CharSequence finalS = s;
                s2.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mEditText.setHint(getString(R.string.reply_) + finalS);
                        replyTargetId = replyBean.getAuthorId();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                s2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0,
                        s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (authorType == 1) {
                    PointImageSpan span = new PointImageSpan(getContext(), R.drawable.game_author_tag);
                    s2.setSpan(span,
                            s.length() - 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (authorType == 2) {
                    PointImageSpan span = new PointImageSpan(getContext(), R.drawable.game_assistant_tag);
                    s2.setSpan(span,
                            s.length() - 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                s3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_66)), 0,
                        separator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                s4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0,
                        s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (replyType == 1) {
                    PointImageSpan span = new PointImageSpan(getContext(), R.drawable.game_author_tag);
                    s4.setSpan(span,
                            s1.length() - 1, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (replyType == 2) {
                    PointImageSpan span = new PointImageSpan(getContext(), R.drawable.game_assistant_tag);
                    s4.setSpan(span,
                            s1.length() - 1, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                CharSequence finalS1 = s1;
                // Tapping the target name addresses the next reply to the target's id, not the
                // author's.
                s4.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mEditText.setHint(getString(R.string.reply_) + finalS1);
                        replyTargetId = replyBean.getReplyId();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // Parts are joined in author, separator, target order, so the span offsets set
                // above stay relative to each part.
                replyTextView.setText(s2);
                replyTextView.append(s3);
                replyTextView.append(s4);
                replyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    // Fetches one page of replies at the given offset and limit and hands the list to
    // showListData, updating the blocked and empty flags on the way. The response also triggers
    // the one-time focus steps set up by the constructors.
    private void loadReplies(final long offset, long limit) {
        if (gameComment == null) {
            return;
        }

        // Path is built from game id and comment id; fromMyPage 1 selects the "my" variant, others
        // the v2 variant.
        StringBuilder sb = new StringBuilder("http://api.example/avg-portal-api/game");
        if (fromMyPage == 1) {
            sb.append("/");
            sb.append(gameComment.getGameId());
            sb.append("/my/comment/");
            sb.append(gameComment.getId());
            sb.append("/reply");
        } else {
            sb.append("/");
            sb.append(gameComment.getGameId());
            sb.append("/comment/");
            sb.append(gameComment.getId());
            sb.append("/reply/v2");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        OkHttpManager.getInstance().getAsyn(sb.toString(), params, new ResultCallback<CommentReplyBean>() {
            @Override
            public void onFailure(String errorMsg) {
                // A failure also marks the page as loaded and frees the load-more guard, so a
                // later bind of the load-more row can retry.
                hasLoaded = true;
                loadingMore = false;
                showNetworkState();
            }

            @Override
            public void onResponse(CommentReplyBean response) {
                hasLoaded = true;
                loadingMore = false;
                // Only the first page resets the blocked and empty flags; later pages keep what
                // earlier ones set.
                if (offset == 0) {
                    blockedState = 0;
                    emptyPageFlag = 0;
                }
                // A missing data or list is treated as a deleted comment and drops to the
                // empty-state branch below.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    int blocked = response.getData().getBlocked();
                    // Example: the request at offset 20 returns 0 items with blocked 0 while the
                    // adapter holds no data, so emptyPageFlag becomes 1; any other combination
                    // sets it to 0.
                    if (offset != 0 && blocked == 0 && adapter != null && adapter.getDataSize() == 0
                            && response.getData().getList().size() == 0) {
                        emptyPageFlag = 1;
                    } else {
                        emptyPageFlag = 0;
                    }
                    // A nonzero blocked value is kept until a first-page response resets it, so
                    // later unblocked pages do not clear it.
                    if (blocked != 0) {
                        blockedState = blocked;
                    }
                    showListData(blocked, offset, response.getData().getList());

                    // Auto-reply runs once: canSpeech gates the posted focus, and the flag is
                    // cleared at once so later pages do not repeat it.
                    if (mainHandler != null && focusReplyRunnable != null && autoReplyPending) {
                        Runnable reply = new Runnable() {
                            @Override
                            public void run() {
                                mainHandler.post(focusReplyRunnable);
                            }
                        };
                        CommonUtil.canSpeech(getActivity(), reply);
                        autoReplyPending = false;
                    }
                } else if (getActivity() != null) {
                    // UI changes go through runOnUiThread, and the try swallows errors such as
                    // getString failing once the fragment is detached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setEmptyText(getString(R.string.comment_has_been_deleted_1));
                                setEmptyImage(R.drawable.empty_3);
                                showStateView(true, 0);
                                mIcMore.setVisibility(View.GONE);
                                mIcShare.setVisibility(View.GONE);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
                // Runs after a success whether or not the list was present, but not after a
                // failure; the flag is cleared regardless of whether focusRunnable was posted.
                if (shouldRunFocus && mainHandler != null && focusRunnable != null) {
                    mainHandler.post(focusRunnable);
                }
                shouldRunFocus = false;
            }
        });
    }

    // Builds a new operate popup for the header comment each time, handling copy and edit taps,
    // and shows it at the bottom over a background dimmed to 0.3 alpha.
    private void showMorePopupWindow() {
        GameCommentOperatePopView sharePopView = new GameCommentOperatePopView(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (morePopupWindow != null && morePopupWindow.isShowing()) {
                        morePopupWindow.dismiss();
                    }
                    if (v.getId() == R.id.copy) {
                        if (gameComment != null) {
                            // Copies the text with links; a comment whose text is empty but has
                            // cards shows a "stickers cannot be copied" toast instead.
                            String content = A13RichView.parseHtmlToTextWithLinks(gameComment.getContent());
                            if (TextUtils.isEmpty(content) && gameComment.getCards() != null &&
                                    gameComment.getCards().size() > 0) {
                                ToastUtil.getInstance().toast(getString(R.string.stickers_cannot_be_copied));
                            } else {
                                CommonUtil.copyString(getActivity(), content);
                            }
                        }
                    } else if (v.getId() == R.id.edit) {
                        openEditView();
                    }
                } catch (Exception e) {

                }
            }
        }, 1, gameComment);

        // If no popup comes back, nothing is shown and the background alpha is left as it was.
        morePopupWindow = CommonUtil.getSharePopupView(getActivity(), sharePopView);
        if (morePopupWindow != null) {
            CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
            morePopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick({R.id.edit_text_mask, R.id.edit_text, R.id.add_at, R.id.face, R.id.send_reply, R.id.ic_back, R.id.ic_share, R.id.mask, R.id.mask1, R.id.ic_more})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.add_at:
                // A selection start of -1 means the input has no cursor; inserting a space,
                // selecting after it, deleting it and selecting 0 forces a cursor at the start so
                // the picker has an insert point.
                if (mEditText.getSelectionStart() == -1) {
                    mEditText.requestFocus();
                    mEditText.getText().insert(0, " ");

                    mEditText.setSelection(1);
                    mEditText.getText().delete(0, 1);
                    mEditText.setSelection(0);
                }
                // Opens the mention picker after login if needed; -1 as its position marks a
                // button tap, unlike the '@' watcher which passes the typed index.
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(-1, mEditText));
                        }
                    });
                } else {
                    A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(-1, mEditText));
                }
                break;
            // Tapping the mask opens the keyboard with the emoji panel closed, then removes the
            // mask so later taps reach the input.
            case R.id.edit_text_mask:
                Runnable emoji = new Runnable() {
                    @Override
                    public void run() {
                        setEmojiPanelVisible(false, true);
                        mCommonEditTextMask.setVisibility(View.GONE);
                    }
                };
                CommonUtil.canSpeech(getActivity(), emoji);
                break;
            case R.id.edit_text:
                setEmojiPanelVisible(false, false);
                break;
            // Toggles between the emoji panel and the keyboard, based on the panel's current
            // visibility.
            case R.id.face:
                Runnable face = new Runnable() {
                    @Override
                    public void run() {
                        if (mA13EmojiView.getVisibility() == View.GONE) {
                            setEmojiPanelVisible(true, false);
                        } else {
                            setEmojiPanelVisible(false, true);
                        }
                    }
                };
                CommonUtil.canSpeech(getActivity(), face);
                break;
            case R.id.send_reply:
                // Rejects null, empty and all-space input: "   " becomes "" after removing spaces
                // and is refused.
                if (mEditText.getText() == null || TextUtils.isEmpty(mEditText.getText().toString()) || TextUtils.isEmpty(mEditText.getText().toString().replaceAll(" ", ""))) {
                    ToastUtil.getInstance().toast(getString(R.string.entered_content_is_blank));
                    return;
                }
                if (!TextInfoUtil.canCommit()) {
                    return;
                }

                // The commit time is recorded before the network and mention checks, so those
                // early returns also count toward the commit interval; again() resets it to 0.
                TextInfoUtil.setLastCommitTime(System.currentTimeMillis());
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                // More than 50 mentions are refused, so 50 passes and 51 shows the toast.
                if (mEditText != null && mEditText.getAtNameList() != null && mEditText.getAtNameList().size() > 50) {
                    ToastUtil.getInstance().toast(getString(R.string.you_can_at_people));
                    return;
                }
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            sendReply();
                        }
                    });
                } else {
                    sendReply();
                }
                break;
            case R.id.ic_more:
                showMorePopupWindow();
                break;
            case R.id.ic_share:
                A13FragmentManager.getInstance().startShareActivity(getContext(), new ShareGameCommentFragment(sourcePage,
                        "", 3.0f, gameComment));
                break;
            case R.id.ic_back:
                // The keyboard is hidden before the activity finishes.
                CommonUtil.hideSoftInput(mEditText, getActivity());
                getActivity().finish();
                break;
            case R.id.mask:
            case R.id.mask1:
                CommonUtil.hideSoftInput(mEditText, getActivity());
                setEmojiPanelVisible(false, false);
                break;
            default:
                break;
        }
    }

    // Delays the progress dialog by 1000 ms so a reply that answers faster never shows it.
    private void scheduleSubmitDialog() {
        if (mainHandler != null && showSubmitRunnable != null) {
            mainHandler.postDelayed(showSubmitRunnable, 1000);
        }
    }

    // Cancels a show that has not run yet and posts a dismiss, covering both the case where the
    // dialog never appeared and the case where it is showing.
    private void dismissSubmitDialog() {
        if (mainHandler != null && showSubmitRunnable != null) {
            mainHandler.removeCallbacks(showSubmitRunnable);
        }
        if (mainHandler != null && dismissSubmitRunnable != null) {
            mainHandler.post(dismissSubmitRunnable);
        }
    }

    // Sends the input as HTML with any captcha token and the mention list.
    // CommonUtil.isSendQuickly(0) can drop the call before anything is scheduled; outcomes arrive
    // in success, fail or again on this fragment.
    private void sendReply() {
        if (CommonUtil.isSendQuickly(0)) {
            return;
        }
        scheduleSubmitDialog();
        // Read from the input as HTML so the mention markup is kept.
        String htmlString = mEditText.getHtmlEditString();
        String token = "";
        if (captchaManager != null) {
            token = captchaManager.getmValidate();
        }
        // A target of 0 or more replies to that user with its id; otherwise the reply goes to the
        // comment with 0 as target, and the fourth argument differs between the two cases.
        if (replyTargetId >= 0) {
            UserReplyManager.getInstance().userReply(token, getActivity(), 2, 2,
                    htmlString, gameComment.getGameId(), gameComment.getId(), -1, replyTargetId, this, mEditText.getAtNameList());
        } else {
            UserReplyManager.getInstance().userReply(token, getActivity(), 2, 1,
                    htmlString, gameComment.getGameId(), gameComment.getId(), -1, 0, this, mEditText.getAtNameList());
        }
    }

    // Shows or hides the emoji panel. Showing hides the keyboard and posts the panel 200 ms later
    // so it appears after the keyboard has closed; hiding cancels any pending show, optionally
    // opens the keyboard and restores the emoji icon.
    private void setEmojiPanelVisible(boolean visible, boolean showKeyboard) {
        if (mA13EmojiView == null) {
            return;
        }
        mA13EmojiView.setEditText(mEditText);
        if (visible) {
            CommonUtil.hideSoftInput(mEditText, getActivity());
            if (showEmojiRunnable == null) {
                showEmojiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mA13EmojiView != null && mFace != null) {
                            mA13EmojiView.setVisibility(View.VISIBLE);
                            mFace.setImageResource(R.drawable.edit_keyboard_new);
                        }
                    }
                };
            }
            if (mainHandler != null && showEmojiRunnable != null) {
                // Removing before posting keeps one pending show even after rapid taps.
                mainHandler.removeCallbacks(showEmojiRunnable);
                mainHandler.postDelayed(showEmojiRunnable, 200);
            }
        } else {
            if (mainHandler != null && showEmojiRunnable != null) {
                mainHandler.removeCallbacks(showEmojiRunnable);
            }
            if (showKeyboard) {
                CommonUtil.showSoftInput(mEditText, getActivity());
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable.edit_emoji_new);
        }
    }

    // Returns true after closing the edit overlay when it is open; otherwise pops the top fragment
    // and returns false.
    public boolean handleBackPress() {
        boolean back = false;

        if (commentEditView != null && commentEditor != null) {
            closeEditView();
            back = true;
        }
        if (!back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
        return back;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        int gameId = 0;
        int commentId = 0;
        if (gameComment != null) {
            gameId = gameComment.getGameId();
            commentId = gameComment.getId();
        }
        pageParam.setPageName(getString(R.string.game_comment_details));
        pageParam.setPageUrl("/m/game/" + gameId + "/comment/detail/" + commentId);
        pageParam.setPageDetailType("game_comment_detail");
        pageParam.setPageType("WEBSITE");
    }

    // Adapter rows: position 0 is the comment header, positions 1 to n are replies at data index
    // position-1, and a last row may be the load-more row or the footer.
    class Adapter extends BasePageRecyclerViewAdapter<CommentReplyBean.DataBean> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // "No reply" shows once loading finished with no data and either nothing is blocked,
            // or blocked is 1 and the empty-page flag is set.
            if (data.size() == 0 && (hasLoaded && (blockedState == 0 || (blockedState == 1 && emptyPageFlag == 1)))) {
                updateHeaderState(true);
            } else {
                updateHeaderState(false);
            }

            // Examples: 5 replies with more pages give 7 rows (header, 5, loader); 5 replies with
            // footer give 7; 5 replies with neither give 6; 0 replies with footer give 2.
            if (data.size() != 0 && hasHeader() && hasMore()) {
                return data.size() + 2;
            } else if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            } else if (data.size() != 0 && hasFooter()) {
                return data.size() + 2;
            } else if (hasHeader() && hasFooter()) {
                return data.size() + 2;
            } else if (hasHeader()) {
                return data.size() + 1;
            } else if (hasFooter()) {
                return data.size() + 1;
            }
            return data.size();
        }

        /**
         * The cast follows bulletinFlag to match the header type made in onCreateViewHolder; a
         * mismatch is swallowed.
         */
        private void updateHeaderState(boolean visible) {
            try {
                if (headerItemView != null) {
                    if (bulletinFlag == 1) {
                        ((GameBulletinItemView) headerItemView).setNoReplyVisible(visible);
                    } else {
                        ((GameCommentItemView) headerItemView).showNoReply(visible);
                    }
                }
            } catch (Exception e) {

            }
        }

        // 0: comment header, 1: reply, 2: load more, 3: footer
        @Override
        public int getItemViewType(int position) {
            // Example: 5 replies and more pages make 7 rows, so position 0 is 0, positions 1 to 5
            // are 1, and position 6 is 2. Position 1 is the footer only when there is no data and
            // a footer exists.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                if (hasFooter()) {
                    if (data != null && data.size() == 0) {
                        return 3;
                    }
                }
                return 1;
            }
            if (position == getItemCount() - 1) {
                if (hasMore()) {
                    return 2;
                } else if (hasFooter()) {
                    return 3;
                }
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Binding the load-more row starts the next page, so scrolling it into view is what
            // loads more.
            if (holder instanceof ReplyViewHolder) {
                ((ReplyViewHolder) holder).bindReply(data.get(position - 1), position - 1);
            } else if (holder instanceof CommentHeaderViewHolder) {
                ((CommentHeaderViewHolder) holder).bindHeader(position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                ((FooterViewHolder) holder).bindFooter();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header view is kept in headerItemView so updateHeaderState can reach it from
            // getItemCount.
            if (viewType == 0) {
                ViewGroup header;
                if (bulletinFlag == 1) {
                    header = new GameBulletinItemView(GameCommentDetailFragment.this.getContext(), false, false);
                    headerItemView = header;
                } else {
                    header = new GameCommentItemView(GameCommentDetailFragment.this.getContext(), false);
                    headerItemView = header;
                }
                return new CommentHeaderViewHolder(header);
            } else if (viewType == 2) {
                return new LoadMoreViewHolder(inflater.inflate(R.layout.bottom_loading_more_layout, parent, false));
            } else if (viewType == 3) {
                return new FooterViewHolder(inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false));
            }

            View v = inflater.inflate(R.layout.reply_item_layout, parent, false);
            return new ReplyViewHolder(v);
        }

        @Override
        public void deleteOneItem(int commentId) {
            super.deleteOneItem(commentId);
            CommentReplyBean.DataBean toDel = null;
            if (data != null && data.size() > 0) {
                for (CommentReplyBean.DataBean dataBean : data) {
                    if (dataBean.getId() == commentId) {
                        toDel = dataBean;
                        break;
                    }
                }
            }
            if (toDel != null && data.contains(toDel)) {
                data.remove(toDel);
                notifyDataSetChanged();
            }
        }

        /**
         * The offset moves before the request, e.g. with pageSize 20 the second page asks for
         * offset 20. A call while a page is still loading does not request again.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadReplies(pageOffset, pageSize);
        }

        @Override
        public boolean hasFooter() {
            return noData;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Footer that starts as a prompt; a tap switches to the loading view, forces hasMore to
         * true and requests the next page.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {

            View promptView, loadingView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    promptView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            public void bindFooter() {
                if (promptView != null) {
                    promptView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            promptView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            hasMore = true;
                            loadMore();
                        }
                    });
                }
            }
        }
    }

    // Binds the comment or bulletin view in position 0, passing a reply listener that addresses
    // the input to the comment author.
    class CommentHeaderViewHolder extends BaseRecyclerViewHolder {
        public CommentHeaderViewHolder(View itemView) {
            super(itemView);
        }

        public void bindHeader(final int position) {
            if (gameComment != null) {
                View.OnClickListener replyClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        Runnable reply = new Runnable() {
                            @Override
                            public void run() {
                                mEditText.setHint(getString(R.string.reply_) + gameComment.getAuthorName());
                                // Same truncation as elsewhere: over 12 characters keeps 11 plus
                                // the ellipsis string.
                                if (gameComment.getAuthorName().length() > 12) {
                                    mEditText.setHint(getString(R.string.reply_) + gameComment.getAuthorName().substring(0, 11) + getString(R.string.___));
                                }
                                replyTargetId = gameComment.getAuthorId();
                                mEditText.setFocusable(true);
                                mEditText.setFocusableInTouchMode(true);
                                mEditText.requestFocus();
                                CommonUtil.showSoftInput(mEditText, getActivity());
                            }
                        };
                        CommonUtil.canSpeech(getActivity(), reply);
                    }
                };
                // The holder's view is cast by bulletinFlag, matching the type onCreateViewHolder
                // created.
                if (bulletinFlag == 1) {
                    ((GameBulletinItemView) contentView).bind(GameCommentDetailFragment.this, gameComment, sourcePage, sourceType, replyClick,
                            0);
                } else {
                    ((GameCommentItemView) contentView).bindData(GameCommentDetailFragment.this, gameComment, 2, position,
                            2, replyClick, sourcePage, sourceType, 0);
                }
            }
        }
    }

    // Holder for one reply row: avatar, name line, time, rich content, like and hate icons, and a
    // section header and bottom text shown only on the first and last rows.
    class ReplyViewHolder extends BaseRecyclerViewHolder {
        UserIconView avatarView;
        CommonTextView authorNameView;
        CommonTextView createTimeView;
        A13RichView contentView2;
        CommonTextView likeNumView;
        CommonTextView replyView, replyNumView;
        LinearLayout headerLayout;
        ImageView likeIcon;
        CommonTextView listBottomView, commentNumTag;
        ImageView hateIcon;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.author_image);
            authorNameView = itemView.findViewById(R.id.author_name);
            createTimeView = itemView.findViewById(R.id.create_time);
            contentView2 = itemView.findViewById(R.id.content);
            likeNumView = itemView.findViewById(R.id.like_num);
            replyView = itemView.findViewById(R.id.reply);
            replyNumView = itemView.findViewById(R.id.reply_num);
            headerLayout = itemView.findViewById(R.id.header_layout);
            likeIcon = itemView.findViewById(R.id.ic_like);
            listBottomView = itemView.findViewById(R.id.list_bottom);
            commentNumTag = itemView.findViewById(R.id.comment_num_tag);
            hateIcon = itemView.findViewById(R.id.ic_hate);
        }

        /**
         * Sets both icons' selected state from the bean, colors the like count by like state and
         * shows the count through CommonUtil.buildNumZero; errors are swallowed.
         */
        final void updateLikeState(CommentReplyBean.DataBean replyBean) {
            try {
                likeIcon.setSelected(replyBean.isLike());
                hateIcon.setSelected(replyBean.isHate());
                if (replyBean.isLike()) {
                    likeIcon.setSelected(true);
                    likeNumView.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeNumView.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                likeNumView.setText(CommonUtil.buildNumZero(replyBean.getLikeCount()));
            } catch (Exception e) {

            }
        }

        public void bindReply(final CommentReplyBean.DataBean replyBean, int position) {
            if (replyBean == null || adapter == null) {
                return;
            }

            // The first reply row shows the section header with the comment's reply count, such as
            // "(12)".
            if (position == 0) {
                headerLayout.setVisibility(View.VISIBLE);
                replyNumView.setText("(" + gameComment.getReplyCount() + ")");
            } else {
                headerLayout.setVisibility(View.GONE);
            }

            // Index itemCount-2 is the last reply only when no loader row follows: 5 replies with
            // no more give 6 rows, so index 4 shows the bottom text; with a loader, 7 rows give 5
            // and no row matches.
            if (position == (adapter.getItemCount() - 2)) {
                listBottomView.setVisibility(View.VISIBLE);
                // Bottom text differs when any page reported replies as blocked.
                if (blockedState == 0) {
                    listBottomView.setText(R.string.you_have_reached_the_bott_2);
                } else {
                    listBottomView.setText(R.string.you_have_reached_the_bott);
                }
            } else {
                listBottomView.setVisibility(View.GONE);
            }
            CommonUtil.boldText(commentNumTag);
            try {
                bindReplyText(authorNameView, replyBean);
            } catch (Exception e) {
            }

            // VIP level defaults to 0 when the reply has no author object.
            int vipType = replyBean.getAuthor() != null ? replyBean.getAuthor().getVip() : 0;
            // Replies under a deleted comment lose their like, hate and reply controls.
            if (gameComment != null && gameComment.getIsDelete() > 0) {
                likeIcon.setVisibility(View.GONE);
                likeNumView.setVisibility(View.GONE);
                hateIcon.setVisibility(View.GONE);
                replyView.setVisibility(View.GONE);
            } else {
                likeIcon.setVisibility(View.VISIBLE);
                likeNumView.setVisibility(View.VISIBLE);
                hateIcon.setVisibility(View.VISIBLE);
                replyView.setVisibility(View.VISIBLE);
            }
            avatarView.setAvatarAndPendant(replyBean.getAuthorAvatar(), replyBean.getAuthorAvatarAttachmentUrl(), vipType);
            createTimeView.setText(CommonUtil.longTimeToDate(replyBean.getCreateTime()));
            // Holders are recycled, so old content is cleared before the new HTML is rendered.
            contentView2.clearContent();
            contentView2.parseAndRenderHtml(replyBean.getContent(), 0, pageParam);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.openPersonInfo(getContext(), replyBean.getAuthorId(), pageParam);
                }
            });

            updateLikeState(replyBean);
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 300 ms of the last one are ignored.
                    if (CommonUtil.isUrlOpenQuickly(300L)) {
                        return;
                    }
                    // Sends the opposite of the current like state; the bean changes only after
                    // the server confirms.
                    UserLikeManager.getInstance().userReplyLike(getActivity(), 2, !replyBean.isLike(),
                            gameComment.getGameId(), replyBean.getCommentId(), replyBean.getId(), new UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void success(String successMsg) {
                                    pendingUpdate = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Liking clears a hate first; then the count moves,
                                            // for example 3 unliked becomes 4 liked, and 4 liked
                                            // becomes 3 unliked.
                                            if (!replyBean.isLike() && replyBean.isHate()) {
                                                replyBean.setHate(false);
                                            }
                                            if (!replyBean.isLike()) {
                                                replyBean.setLikeCount(replyBean.getLikeCount() + 1);
                                            } else {
                                                replyBean.setLikeCount(replyBean.getLikeCount() - 1);
                                            }
                                            replyBean.setLike(!replyBean.isLike());
                                            updateLikeState(replyBean);
                                        }
                                    };
                                    // The update is posted and kept in pendingUpdate so
                                    // onDestroyView can cancel it.
                                    if (mainHandler != null) {
                                        mainHandler.post(pendingUpdate);
                                    }
                                }

                                @Override
                                public void fail(String failMsg) {
                                    ToastUtil.getInstance().toast(failMsg);
                                }
                            });
                }
            });

            hateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isUrlOpenQuickly(300L)) {
                        return;
                    }
                    UserLikeManager.getInstance().userReplyHate(getActivity(), !replyBean.isHate(),
                            gameComment.getGameId(), replyBean.getCommentId(), replyBean.getId(), new UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void success(String successMsg) {
                                    pendingUpdate = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hating a liked reply also removes the like, for
                                            // example a liked reply at 4 becomes 3, not liked and
                                            // hated.
                                            if (!replyBean.isHate() && replyBean.isLike()) {
                                                replyBean.setLike(false);
                                                replyBean.setLikeCount(replyBean.getLikeCount() - 1);
                                            }
                                            replyBean.setHate(!replyBean.isHate());
                                            updateLikeState(replyBean);
                                        }
                                    };
                                    mainHandler.post(pendingUpdate);
                                }

                                @Override
                                public void fail(String failMsg) {
                                    ToastUtil.getInstance().toast(failMsg);
                                }
                            });
                }
            });

            // The reply button addresses the input to this reply's author, gated by
            // CommonUtil.canSpeech.
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Runnable speech = new Runnable() {
                        @Override
                        public void run() {
                            mEditText.setFocusable(true);
                            mEditText.setFocusableInTouchMode(true);
                            mEditText.requestFocus();
                            CommonUtil.showSoftInput(mEditText, getActivity());
                            mEditText.setHint(getString(R.string.reply_) + replyBean.getAuthorName());
                            if (replyBean.getAuthorName().length() > 12) {
                                mEditText.setHint(getString(R.string.reply_) + replyBean.getAuthorName().substring(0, 11) + getString(R.string.___));
                            }
                            replyTargetId = replyBean.getAuthorId();
                        }
                    };
                    CommonUtil.canSpeech(getActivity(), speech);
                }
            });

            // A long press anywhere on the row opens the action dialog for this reply; under a
            // deleted comment it is consumed with no dialog.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (gameComment != null && gameComment.getIsDelete() > 0) {
                        return true;
                    }
                    selectedReply = replyBean;
                    replyOperateDialog = new ContentActionDialog(getContext(), 1, gameComment.getGameId(),
                            replyBean.getAuthorId());
                    replyOperateDialog.setListener(GameCommentDetailFragment.this);
                    replyOperateDialog.setCanceledOnTouchOutside(true);
                    replyOperateDialog.setCancelable(true);
                    // The delete option depends on whether this reply can be modified.
                    replyOperateDialog.showForDelete(replyBean.isCanModify());
                    return true;
                }
            });
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new Adapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // mainHandler exists from here on; runnables checked against it earlier are skipped.
        mainHandler = new Handler();
        // Keyboard detection: with a baseline of 1800 and a current bottom of 1100 the difference
        // is 700, at least 200, so the masks show; when it falls back below 200 they hide.
        ViewTreeObserver observer = mFace.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRecyclerView == null) {
                    return;
                }
                // The baseline is taken once; while the recorded bottom is still 0, the next
                // layout pass records it.
                if (recyclerBottom == 0) {
                    recyclerBottom = mRecyclerView.getBottom();
                }
                if (recyclerBottom - mRecyclerView.getBottom() >= 200) {
                    if (mMask.getVisibility() != View.VISIBLE) {
                        mMask.setVisibility(View.VISIBLE);
                        mMask1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mMask.getVisibility() != View.GONE) {
                        mMask.setVisibility(View.GONE);
                        mMask1.setVisibility(View.GONE);
                    }
                }
            }
        });

        showLoadingNow();
        // Built here rather than in a constructor because it touches the bound views; loadReplies
        // posts it for auto-reply.
        focusReplyRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mEditText.setHint(getString(R.string.reply_) + gameComment.getAuthorName());
                    if (gameComment.getAuthorName().length() > 12) {
                        mEditText.setHint(getString(R.string.reply_) + gameComment.getAuthorName().substring(0, 11) + getString(R.string.___));
                    }
                    replyTargetId = gameComment.getAuthorId();
                    mEditText.setFocusable(true);
                    mEditText.setFocusableInTouchMode(true);
                    mEditText.requestFocus();

                    CommonUtil.showSoftInput(mEditText, getActivity());
                    mCommonEditTextMask.setVisibility(View.GONE);
                } catch (Exception e) {

                }

            }
        };

        // No dimming and no dismissal by outside touch; its message changes to "submitting" when
        // showSubmitRunnable shows it.
        submitDialog = new LoadingDialog2(getActivity());
        submitDialog.setMessage(getString(R.string.inserting_image));
        submitDialog.getWindow().setDimAmount(0f);
        submitDialog.setCanceledOnTouchOutside(false);
        submitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dismissSubmitRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismisses only while the fragment is attached; errors are swallowed.
                    if (isAdded() && submitDialog != null) {
                        submitDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        };

        showSubmitRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Shows only when not already showing, so repeated posts do not stack.
                    if (submitDialog != null && !submitDialog.isShowing()) {
                        submitDialog.show();
                        submitDialog.setMessage(getString(R.string.submitting));
                    }
                } catch (Exception e) {

                }
            }
        };
        // Opens the mention picker whenever a single '@' is typed.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, final int start, int before, int count) {
                if (count == 1 && '@' == s.charAt(start)) {// a single '@' was just typed at position start
                    // Once 50 mentions are present, a typed '@' just stays as text.
                    if (mEditText.getAtNumber() >= 50) {
                        return;
                    }
                    if (!TextInfoUtil.hasLogin()) {
                        LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                // The '@' index is passed so the picker inserts at that point.
                                A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(start, mEditText));
                            }
                        });
                    } else {
                        A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(start, mEditText));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void success(String successMsg) {
        replyTargetId = -1;
        if (gameComment != null) {
            gameComment.setReplyCount(gameComment.getReplyCount() + 1);
            EventBus.getDefault().post(new CommentLikeEvent(gameComment.getId(), gameComment.isIsLike(), gameComment.isHate(),
                    gameComment.getLikeCount(), gameComment.getReplyCount()));
        }
        dismissSubmitDialog();
        if (captchaManager != null) {
            // The used token is cleared so it is not sent with the next reply.
            captchaManager.setmValidate("");
        }
        ToastUtil.getInstance().toast(successMsg);
        // Clearing, reloading and closing the input happen 100 ms later through mainHandler.
        clearEditRunnable = new Runnable() {
            @Override
            public void run() {
                if (mEditText != null) {
                    mEditText.setText("");
                    mEditText.setHint(getString(R.string.how_about_saying_somethin));
                }
                reloadData();
                CommonUtil.hideSoftInput(mEditText, getActivity());
                setEmojiPanelVisible(false, false);
            }
        };
        if (mainHandler != null) {
            mainHandler.postDelayed(clearEditRunnable, 100);
        }
    }

    // Held so onDestroyView can cancel a clear-and-reload that has not run yet.
    private Runnable clearEditRunnable;

    @Override
    public void onResume() {
        super.onResume();
        captchaManager = new A13CaptchaManager(getContext(), this);

        try {
            if (commentEditor != null) {
                commentEditor.restoreKeyboard();
            }
        } catch (Exception e) {

        }
    }

    // Closes the panels, removes the overlay, releases the editor and drops it; errors are
    // swallowed. commentEditView itself keeps its last value.
    private void closeEditView() {
        try {
            if (commentEditor != null) {
                commentEditor.togglePanel(false);
                commentEditor.switchPanel(false, false, false);
                mContainer.removeView(commentEditView);
                commentEditor.release();
                commentEditor = null;
            }
        } catch (Exception e) {

        }
    }

    // Opens an edit overlay over the page, preloaded with the current comment's text, cards and
    // id.
    private void openEditView() {
        if (gameComment == null || mContainer == null) {
            return;
        }
        // A tap on the overlay background closes it.
        commentEditView = layoutInflater.inflate(R.layout.comment_edit_view_layout_new, null, false);
        commentEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeEditView();
            }
        });
        int gameId = gameComment.getGameId();
        int gameAuthorId = gameComment.getGameAuthorId();
        CommentEditBean commentEditBean = new CommentEditBean();

        List<EditBagCardsBean.CardBean> cards = new ArrayList<>();
        // Cards are copied by a Gson round trip into the editor's card type; if that fails the
        // list stays empty.
        try {
            Type type = new TypeToken<ArrayList<EditBagCardsBean.CardBean>>() {
            }.getType();
            Gson gson = new Gson();
            String s = gson.toJson(gameComment.getCards());
            cards = gson.fromJson(s, type);
        } catch (Exception e) {

        }
        commentEditBean.setmIds(cards);
        commentEditBean.setmEditInfo(gameComment.getContent());
        commentEditBean.setmIsBulletin(1);
        commentEditBean.setmId(gameComment.getId());
        commentEditor = new CommentEditor(getActivity(), gameId, -1, gameAuthorId,
                "", 0, pageParam, commentEditView, commentEditBean);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The overlay fills the container, over the list and input bar.
        mContainer.addView(commentEditView, layoutParams);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentPublishedEvent event) {
        if (event != null) {
            if (event.score > 0 && gameComment != null) {
                gameComment.setScore(event.score);
                gameComment.setContent(event.content);
            }
            reloadData();
        }
    }

    private Runnable deleteReplyRunnable;

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareActionEvent event) {
        if (event != null) {
            if (commentEditor != null) {
                closeEditView();
                if (gameComment != null) {
                    loadComment(gameComment.getId());
                }
            }
        }
    }

    // Replaces gameComment with the fetched one and refreshes the adapter; a failure leaves the
    // current comment.
    private void loadComment(final int commentId) {
        String url = "http://api.example/avg-portal-api/game/comment/" + commentId;

        OkHttpManager.getInstance().getAsyn(url, null, new ResultCallback<GameCommentOne>() {
            @Override
            public void onResponse(GameCommentOne response) {
                if (response != null && response.getData() != null) {
                    gameComment = response.getData();
                    notifyAdapter();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    // Pending callbacks on mainHandler are removed so they do not run against a destroyed view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before the pending runnables are removed, so no event handler starts new
        // work.
        EventBus.getDefault().unregister(this);
        if (mainHandler != null && pendingUpdate != null) {
            mainHandler.removeCallbacks(pendingUpdate);
        }
        if (mainHandler != null && focusRunnable != null) {
            mainHandler.removeCallbacks(focusRunnable);
        }
        if (mainHandler != null && pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        if (mainHandler != null && deleteReplyRunnable != null) {
            mainHandler.removeCallbacks(deleteReplyRunnable);
        }
        if (mainHandler != null && showSubmitRunnable != null) {
            mainHandler.removeCallbacks(showSubmitRunnable);
        }
        if (mainHandler != null && dismissSubmitRunnable != null) {
            mainHandler.removeCallbacks(dismissSubmitRunnable);
        }
        if (mainHandler != null && pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        if (mainHandler != null && clearEditRunnable != null) {
            mainHandler.removeCallbacks(clearEditRunnable);
        }
        // Releases the captcha manager made in onResume.
        if (captchaManager != null) {
            captchaManager.destroy();
        }
    }

    @Override
    public void onCopy() {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (selectedReply != null) {
            cmb.setText(A13RichView.parseHtmlToText(selectedReply.getContent()));
        }
        ToastUtil.getInstance().toast(getString(R.string.copied_to_clipboard));
    }

    @Override
    public void onReport() {
        A13FragmentManager.getInstance().startActivity(getContext(), new ReportFragment(3, selectedReply.getId(), selectedReply.getContent()));
    }

    @Override
    public void onToggleHide(boolean toHide) {
        int authorId = 0;
        if (selectedReply != null) {
            authorId = selectedReply.getAuthorId();
        }
        if (toHide) {
            UserLikeManager.getInstance().putNotLook(getActivity(), authorId, null);
        } else {
            UserLikeManager.getInstance().delNotLook(authorId, null);
        }
    }


    @Override
    public void onToggleBlock(boolean toBlock) {
        int gameId = 0;
        if (gameComment != null) {
            gameId = gameComment.getGameId();
        }
        int authorId = 0;
        if (selectedReply != null) {
            authorId = selectedReply.getAuthorId();
        }
        if (toBlock) {
            SuperMuteDialog superMuteDialog = new SuperMuteDialog(getActivity(), authorId, gameId, getString(R.string.block_1));
            superMuteDialog.show();
        } else {
            UserLikeManager.getInstance().userBlock(authorId, gameId, 0, false, null);
        }
    }

    @Override
    public void fail(String failMsg) {
        dismissSubmitDialog();
        ToastUtil.getInstance().toast(failMsg);
        CommonUtil.hideSoftInput(mEditText, getActivity());
    }

    @Override
    public void again(String failMsg) {
        dismissSubmitDialog();
        TextInfoUtil.setLastCommitTime(0);
        pendingTask = new Runnable() {
            @Override
            public void run() {
                if (captchaManager != null && isAdded()) {
                    captchaManager.setDoAgainListener(new A13CaptchaManager.DoAgainListener() {
                        @Override
                        public void doAgain() {
                            if (mSendReply != null) {
                                mSendReply.callOnClick();
                            }
                        }
                    });
                    captchaManager.startCaptcha();
                }
            }
        };
        if (mainHandler != null) {
            mainHandler.post(pendingTask);
        }
    }

    @Override
    public void onToggleMute(boolean toMute) {
        int gameId = 0;
        if (gameComment != null) {
            gameId = gameComment.getGameId();
        }
        int authorId = 0;
        if (selectedReply != null) {
            authorId = selectedReply.getAuthorId();
        }
        if (toMute) {
            SuperMuteDialog superMuteDialog = new SuperMuteDialog(getActivity(), authorId, gameId);
            superMuteDialog.show();
        } else {
            UserLikeManager.getInstance().userMute(gameId, authorId, toMute, -1, new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void success(String successMsg) {

                }

                @Override
                public void fail(String failMsg) {

                }
            });
        }
    }

    @Override
    public void onSuperDelete() {
        int replyId = 0;
        if (selectedReply != null) {
            replyId = selectedReply.getId();
        }
        UserLikeManager.getInstance().userDel(2, replyId, new UserLikeManager.UserLikeManagerListener() {
            @Override
            public void success(String successMsg) {
                ToastUtil.getInstance().toast(getString(R.string.operation_successful_1));
                deleteReplyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null && selectedReply != null && gameComment != null) {
                            adapter.deleteOneItem(selectedReply.getId());
                            gameComment.setReplyCount(gameComment.getReplyCount() - 1);
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new CommentLikeEvent(gameComment.getId(), gameComment.isIsLike(),
                                    gameComment.isHate(), gameComment.getLikeCount(), gameComment.getReplyCount()));
                        }
                    }
                };
                if (mainHandler != null) {
                    mainHandler.post(deleteReplyRunnable);
                }
            }

            @Override
            public void fail(String failMsg) {

            }
        });
    }

    @Override
    public void onDelete() {
        UserReplyManager.getInstance().deleteCommentReply(getActivity(), 2, gameComment.getGameId(),
                selectedReply.getCommentId(), selectedReply.getId(), new UserReplyManager.UserReplyManagerListener() {
                    @Override
                    public void success(String successMsg) {
                        ToastUtil.getInstance().toast(getString(R.string.deletion_successful));
                        deleteReplyRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null && selectedReply != null && gameComment != null) {
                                    adapter.deleteOneItem(selectedReply.getId());
                                    gameComment.setReplyCount(gameComment.getReplyCount() - 1);
                                    adapter.notifyDataSetChanged();
                                    // This fragment's own ShareActionEvent handler acts only while
                                    // the edit overlay is open.
                                    EventBus.getDefault().post(new ShareActionEvent(2, gameComment.getGameId()));
                                    EventBus.getDefault().post(new CommentLikeEvent(gameComment.getId(), gameComment.isIsLike(),
                                            gameComment.isHate(), gameComment.getLikeCount(), gameComment.getReplyCount()));
                                }
                            }
                        };
                        if (mainHandler != null) {
                            mainHandler.post(deleteReplyRunnable);
                        }
                    }

                    @Override
                    public void fail(String failMsg) {
                        ToastUtil.getInstance().toast(failMsg);
                    }

                    @Override
                    public void again(String failMsg) {

                    }
                });
    }
}
