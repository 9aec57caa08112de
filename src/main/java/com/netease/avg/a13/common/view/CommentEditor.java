/*
 * Drives a comment composer built over an existing view tree. It combines a rich-text editor, an
 * emoji panel, a card-picker panel fed by two network queries, a strip of picked cards and a send
 * button. The constructor looks up the views, binds clicks and wires the text watcher. It then
 * restores either the comment being edited or a draft stored in UserSession.commentDrafts under
 * commentKey, and shows the keyboard after 100 ms. Sending uploads local images, builds HTML from
 * the editor items and the returned URLs, and posts or puts JSON; some server codes route through
 * a captcha and resend the same payload. The host must call release() to save or drop the draft,
 * cancel posted tasks and unregister from EventBus, which the constructor registers for card
 * preview events.
 */
package com.netease.avg.a13.common.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.GsonBuilder;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AddCommentBean;
import com.netease.avg.a13.bean.AddTopicCommentBean;
import com.netease.avg.a13.bean.CommentEditBean;
import com.netease.avg.a13.bean.EditAvailBagBean;
import com.netease.avg.a13.bean.EditBagCardsBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.fragment.dynamic.add.AddCommentUrlFragment;
import com.netease.avg.a13.fragment.dynamic.add.AtUserFragment;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.GuideWordsUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.ShareActionEvent;
import app.media.UserSession;
import app.dialog.LoadingDialog2;
import com.netease.avg.a13.event.CardPreviewEvent;
import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.util.ScreenUtil;
import com.netease.avg.a13.manager.UniSdkManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

// 评论编辑器

public class CommentEditor implements RichTextEditor.CloseImageListener {
    /**
     * Owning activity, used for the window's soft-input mode, resources, dialogs and fragment
     * launches, and finished when the publish dialog is dismissed before publishing completes.
     */
    Activity activity;

    /**
     * Holds the view with id mainview found inside the root passed to the constructor, not that
     * root itself. It receives the top-rounded white background and the shared click listener.
     */
    View rootView;
    /**
     * Its alpha doubles as its enabled state: 0.5 means nothing to send, and the click handler
     * ignores taps while alpha is below 1.
     */
    CommonTextView sendButton;
    A13EmojiInputView emojiInput;
    MyRelativeLayout cardLayout;
    ImageView emojiButton;
    ImageView cardButton;
    ImageView atButton;
    ImageView urlButton;
    RecyclerView tabRecycler;
    /**
     * Rich editor whose currentEditText is the live input; that field is re-read each time it is
     * needed rather than cached.
     */
    RichTextEditor richTextEditor;
    /**
     * Shows "count/limit"; it is hidden in some small-layout game cases by updateSendState.
     */
    CommonTextView textCount;
    ViewPager cardPager;
    CommonTextView emptyView;
    /**
     * Horizontal strip of picked cards; it becomes visible once the first card is added or
     * restored.
     */
    RecyclerView selectedRecycler;

    /**
     * Bulletin toggle row; initViews shows it only for game comments, and only to the owner or to
     * super managers.
     */
    View authorLayout;
    ImageView authorCheck;
    ImageView editLayoutButton;
    FrameLayout richTextLayout;

    /**
     * A positive gameId raises the character limit to 3000, enables the bulletin row and gameMode,
     * and selects the game comment path when topicId is not positive.
     */
    int gameId;
    /**
     * Key for this composer's draft in UserSession.commentDrafts; when it is empty, no draft is
     * read, saved or removed.
     */
    String commentKey;

    /**
     * Publishing progress dialog, shown 1000 ms after sending starts so that fast responses never
     * display it.
     */
    private LoadingDialog2 publishDialog;
    private LinearLayoutManager cardLayoutManager;
    private CardPagerAdapter pagerAdapter;
    private SelectedCardAdapter selectedAdapter;
    private CardTabAdapter tabAdapter;
    private LoadingDialog2 insertDialog;
    /**
     * Set to true by dismissPublishDialog before the dialog hides, so the dismiss listener can
     * tell a completed publish from any other dismissal.
     */
    private boolean publishFinished = false;
    /**
     * Created in initViews on the constructing thread; every posted task below runs on that
     * thread.
     */
    Handler handler;
    private LinearLayoutManager tabLayoutManager;

    private int maxLength = 15;
    /**
     * Maximum counted characters: 1000 by default and 3000 when gameId is positive; it is passed
     * to the editor and the emoji input.
     */
    private int charLimit = 1000;

    /**
     * Posted tasks, kept as fields so that release() can remove them from the handler.
     */
    private Runnable populateBagTask;
    private Runnable showDialogTask;
    private Runnable hideDialogTask;
    private Runnable refreshCardsTask;
    /**
     * Compared with the logged-in user's id to decide whether the bulletin row is shown.
     */
    private int ownerId;
    private Runnable showKeyboardTask;
    /**
     * Cards picked for this comment, in pick order. Each add also goes to selectedAdapter, and
     * deletes remove the same index from both, so the two lists stay parallel. The click handlers
     * cap it at 9.
     */
    private List<EditBagCardsBean.CardBean> selectedCards = new ArrayList<>();
    /**
     * A positive topicId makes sendComment use the topic path, add page-tracking fields and post a
     * type-3 share event on success.
     */
    int topicId;

    /**
     * True after the keyboard path was requested, false once a panel opens or the keyboard is
     * hidden; restoreKeyboard reads it.
     */
    private boolean keyboardVisible;
    /**
     * Guards loadAvailableBags so that the tab list is fetched once; a failed fetch clears it.
     */
    private boolean bagLoaded;
    // 是否公告 0否 1是
    private int bulletinFlag = 0;
    // 0键盘 1表情 2卡片
    private int editMode = 0;
    // 0小 1大
    private int editLayoutMode;

    /**
     * Card preview popup, created on the first CardPreviewEvent and then reused.
     */
    private PopupWindow previewPopup;
    private View popupView;
    /**
     * Card view inside popupView that the preview event binds at size 131.
     */
    private PageCardView previewCard;
    /**
     * Sent as fromGameId with topic comments only when it is positive.
     */
    private int fromGameId;
    /**
     * Supplies the validate value for every send and runs the captcha flow on the retry codes;
     * release() destroys it.
     */
    A13CaptchaManager captchaManager;

    /**
     * Non-null when an existing comment is being edited. In that case sending becomes a PUT via
     * updateComment, the bulletin toggle is locked and the draft lookup is skipped.
     */
    private CommentEditBean editingComment;
    /**
     * Page-tracking info, copied into topic comments and handed to the at-user fragment.
     */
    private PageParamBean pageParam;

    /**
     * Stores mode and swaps icons so that the button of the panel currently open shows a keyboard
     * icon, offering a way back to typing. Mode 0 shows both normal icons; values other than 0, 1
     * and 2 only update editMode.
     */
    private void setEditIcons(int mode) {
        editMode = mode;
        switch (mode) {
            case 0:
                emojiButton.setImageResource(R.drawable.edit_emoji_new);
                cardButton.setImageResource(R.drawable.edit_card_new);
                break;
            case 1:
                emojiButton.setImageResource(R.drawable.edit_keyboard_new);
                cardButton.setImageResource(R.drawable.edit_card_new);
                break;
            case 2:
                emojiButton.setImageResource(R.drawable.edit_emoji_new);
                cardButton.setImageResource(R.drawable.edit_keyboard_new);
                break;
        }
    }

    /**
     * Shows or hides the soft keyboard for the current edit text and tags the editor with 1 or
     * null to match. The show path focuses the field first, because the input method only shows
     * for a focused view.
     */
    private void toggleKeyboard(boolean show) {
        keyboardVisible = show;
        if (show) {
            richTextEditor.currentEditText.requestFocus();
            richTextEditor.currentEditText.setFocusable(true);
            richTextEditor.currentEditText.setFocusableInTouchMode(true);
            inputMethodManager.showSoftInput(richTextEditor.currentEditText, 0);
            richTextEditor.setTag(1);
        } else {
            inputMethodManager.hideSoftInputFromWindow(richTextEditor.getWindowToken(),
                    0); //隐藏键盘
            richTextEditor.setTag(null);
        }
    }

    /**
     * Writes the window's softInputMode, skipping finishing activities and unchanged values so
     * that setAttributes is not called for nothing.
     */
    private void setSoftInputMode(Activity activity, int modeFlags) {
        if (activity.isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (params.softInputMode == modeFlags) {
            return;
        }
        params.softInputMode = modeFlags;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Sizes the card panel to UserSession.keyboardHeight, or to 282sp when that is not positive.
     * Layout params are only reset when the height actually changes.
     */
    private void adjustEditHeight() {
        if (cardLayout != null) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
            int targetHeight = UserSession.keyboardHeight;
            if (targetHeight <= 0) {
                targetHeight = CommonUtil.sp2px(activity, 282);
            }
            // sp2px could yield 0 on an odd density, so the height is applied only when it is
            // positive; an equal height returns early to avoid a needless relayout.
            if (targetHeight > 0) {
                if (params != null) {
                    if (params.height == targetHeight) {
                        return;
                    }
                    params.height = targetHeight;
                    cardLayout.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * One listener switches on the clicked view's id for every button. Send starts dimmed until
     * updateSendState or a card pick raises its alpha.
     */
    private void bindClickListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.is_author_layout:
                        // While an existing comment is edited the bulletin flag is frozen.
                        // Otherwise each tap flips bulletinFlag between 0 and 1, and the link
                        // button is shown only while it is 1.
                        if (editingComment != null) {
                            return;
                        }
                        if (bulletinFlag == 0) {
                            bulletinFlag = 1;
                            authorCheck.setImageResource(
                                    R.drawable.ic_common_select2_selected_3);
                            if (urlButton != null) {
                                urlButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            bulletinFlag = 0;
                            authorCheck.setImageResource(
                                    R.drawable.ic_common_select2_normal);
                            if (urlButton != null) {
                                urlButton.setVisibility(View.GONE);
                            }
                        }
                        return;
                    case R.id.edit_layout:
                        // Focus returns to the text and both icons reset. The keyboard path is
                        // taken only when isKeyboardShown reports no keyboard and a panel mode was
                        // active, so a tap while already typing does nothing extra.
                        richTextEditor.currentEditText.setFocusable(true);
                        richTextEditor.currentEditText.setFocusableInTouchMode(true);
                        richTextEditor.currentEditText.requestFocus();
                        emojiButton.setImageResource(R.drawable.edit_emoji_new);
                        cardButton.setImageResource(R.drawable.edit_card_new);
                        if (!isKeyboardShown() && editMode != 0) {
                            switchPanel(false, true, false);
                        }
                        editMode = 0;
                        break;

                    case R.id.change_edit_layout:
                        // Toggles the editor height by comparing it with 66sp: a height of 66sp
                        // grows to 224sp (mode 1, counter shown), and any other height, including
                        // 224sp, shrinks back to 66sp (mode 0).
                        LinearLayout.LayoutParams params =
                                (LinearLayout.LayoutParams) richTextLayout.getLayoutParams();
                        int height = CommonUtil.sp2px(activity, 66);
                        if (params.height == height) {
                            params.height = CommonUtil.sp2px(activity, 224);
                            editLayoutButton.setImageResource(
                                    R.drawable.edit_layout_big);
                            editLayoutMode = 1;
                            textCount.setVisibility(View.VISIBLE);
                        } else {
                            editLayoutButton.setImageResource(
                                    R.drawable.edit_layout_small);
                            params.height = height;
                            editLayoutMode = 0;
                            // In small mode, game comments with a link button hide the counter
                            // unless it reads "0/…", the same rule used by updateSendState.
                            if (urlButton != null && gameMode == 1 && !textCount.getText().toString().startsWith("0")) {
                                textCount.setVisibility(View.INVISIBLE);
                            }
                        }
                        richTextLayout.setLayoutParams(params);
                        break;
                    case R.id.send:
                        // The alpha gate rejects sends with nothing to send. The network check
                        // comes next, then TextInfoUtil.canCommit throttles repeats, and the
                        // commit time is stamped only once a send is going ahead.
                        if (sendButton.getAlpha() < 1) {
                            return;
                        }
                        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast(ScreenUtil.getAppContext()
                                    .getString(R.string.no_network_connection_ple_1));
                            return;
                        }
                        if (!TextInfoUtil.canCommit()) {
                            return;
                        }
                        TextInfoUtil.setLastCommitTime(System.currentTimeMillis());
                        // The dialog is scheduled before the upload so that it covers both the
                        // image upload and the post.
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {
                                startPublishDialog();
                                uploadImagesAndSend();
                            }
                        };
                        // A logged-out user goes through LoginManager.loginIn with this runnable;
                        // otherwise it runs at once.
                        if (!TextInfoUtil.hasLogin()) {
                            LoginManager.getInstance().loginIn(activity, run);
                        } else {
                            run.run();
                        }
                        break;
                    case R.id.add_enjoy:
                        // The emoji button maps to target 0, the card button to target 1; see
                        // switchEditMode for the transitions.
                        switchEditMode(0);
                        break;
                    case R.id.add_pic:
                        // The card panel is resized to the keyboard height before it opens, so
                        // switching from keyboard to cards keeps the same bottom height.
                        adjustEditHeight();
                        switchEditMode(1);
                        break;
                    case R.id.add_at:
                        // Position -1 tells AtUserFragment the mention comes from the button; a
                        // typed '@' passes its text index instead.
                        BaseFragment addAtFragment = new AtUserFragment(-1, richTextEditor.currentEditText);
                        addAtFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance()
                                .startActivity(activity, addAtFragment);
                        break;
                    case R.id.add_url:
                        // The returned description and URL are inserted as a link into the field
                        // focused at submit time; nothing happens if the editor is gone.
                        AddCommentUrlFragment fragment = new AddCommentUrlFragment(new AddCommentUrlFragment.OnUrlSubmitListener() {

                            @Override
                            public void onSubmit(String describ, String url) {
                                if (richTextEditor != null && richTextEditor.currentEditText != null) {
                                    richTextEditor.currentEditText.insertLink(url, describ);
                                }
                            }
                        });
                        A13FragmentManager.getInstance()
                                .startActivity(activity, fragment);
                        break;
                }
            }
        };
        sendButton.setOnClickListener(clickListener);
        sendButton.setAlpha(0.5f);
        emojiButton.setOnClickListener(clickListener);
        cardButton.setOnClickListener(clickListener);
        atButton.setOnClickListener(clickListener);
        if (urlButton != null) {
            urlButton.setOnClickListener(clickListener);
        }
        editLayoutButton.setOnClickListener(clickListener);
        authorLayout.setOnClickListener(clickListener);
        // The mainview id matches none of the cases, so clicks on that view are absorbed without
        // any action.
        rootView.setOnClickListener(clickListener);
    }

    private void setSendEnabled(boolean enabled) {
    }

    /**
     * Recomputes the send alpha, the counter text, colour and visibility, the width of two
     * buttons, and the visibility of the at button from the current text. It runs on every text
     * change and after a draft is restored.
     */
    private void updateSendState() {
        // Newlines alone do not count as content: text "\n\n" with no cards leaves send dimmed at
        // 0.5.
        if (richTextEditor.getEditString().replaceAll("\n", "").length() == 0 &&
                selectedCards.size() == 0) {
            sendButton.setAlpha(0.5f);
        } else {
            sendButton.setAlpha(1.0f);
        }
        if (textCount == null) {
            return;
        }
        textCount.setText(
                new StringBuilder().append(richTextEditor.getEditStringNum()).append("/").append(charLimit));

        // Example: a game comment in small mode showing "12/3000" hides the counter, while
        // "0/3000" stays visible.
        if (urlButton != null && editLayoutMode == 0 && gameMode == 1
                && !textCount.getText().toString().startsWith("0")) {
            textCount.setVisibility(View.INVISIBLE);
        } else {
            textCount.setVisibility(View.VISIBLE);
        }
        // The counter turns the theme colour within 10 of the limit: with a limit of 1000, counts
        // from 991 upward.
        if (richTextEditor.getEditStringNum() > charLimit - 10) {
            textCount.setTextColor(activity.getResources().getColor(R.color.main_theme_color));
        } else {
            textCount.setTextColor(activity.getResources().getColor(R.color.text_color_99));
        }
        // Above 99 characters the counter is wider, so the card and at buttons shrink from 41sp to
        // 37sp with a 6sp left padding; at 99 or fewer they return to 41sp with even 10sp padding.
        if (authorLayout.getVisibility() == View.VISIBLE) {
            int paddingLeft = CommonUtil.sp2px(activity, 6);
            int padding10 = CommonUtil.sp2px(activity, 10);
            if (richTextEditor.getEditStringNum() > 99) {
                RelativeLayout.LayoutParams cardButtonParams =
                        (RelativeLayout.LayoutParams) cardButton.getLayoutParams();
                cardButtonParams.width = CommonUtil.sp2px(activity, 37);
                cardButton.setLayoutParams(cardButtonParams);
                cardButton.setPadding(paddingLeft, padding10, padding10, padding10);

                RelativeLayout.LayoutParams atButtonParams =
                        (RelativeLayout.LayoutParams) atButton.getLayoutParams();
                atButtonParams.width = CommonUtil.sp2px(activity, 37);
                atButton.setLayoutParams(atButtonParams);
                atButton.setPadding(paddingLeft, padding10, padding10, padding10);
            } else {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) cardButton.getLayoutParams();
                params.width = CommonUtil.sp2px(activity, 41);
                cardButton.setLayoutParams(params);
                cardButton.setPadding(padding10, padding10, padding10, padding10);

                RelativeLayout.LayoutParams atButtonParams =
                        (RelativeLayout.LayoutParams) atButton.getLayoutParams();
                atButtonParams.width = CommonUtil.sp2px(activity, 41);
                atButton.setLayoutParams(atButtonParams);
                atButton.setPadding(padding10, padding10, padding10, padding10);

            }
        }
        // From 999 characters (limit 1000) the at button hides, matching the text watcher, which
        // also stops opening the mention picker at that count.
        if (richTextEditor.getEditStringNum() >= charLimit - 1) {
            atButton.setVisibility(View.GONE);
        } else {
            atButton.setVisibility(View.VISIBLE);
        }
        // The shared static flag is left false on every call, whether or not it had been set.
        if (AtDeletableEditText.ignoreChange) {
            AtDeletableEditText.ignoreChange = false;
            return;
        }
        AtDeletableEditText.ignoreChange = false;
    }

    /**
     * Opens a composer for a new comment; with no edit bean, any draft under commentKey is
     * restored.
     */
    public CommentEditor(Activity activity, final int gameId, int topicId, int ownerId, String commentKey, int fromGameId,
                  PageParamBean pageParam, View rootView) {
        this(activity, gameId, topicId, ownerId, commentKey, fromGameId, pageParam, rootView, null);
    }

    /**
     * 1 for game comments (positive gameId), otherwise 0; it only affects when the counter is
     * hidden.
     */
    private int gameMode;

    /**
     * Order matters: views are looked up first, bindClickListeners and initViews then use them,
     * and initViews creates the handler that the fade-in below posts to.
     */
    public CommentEditor(Activity activity, final int gameId, int topicId, int ownerId, String commentKey, int fromGameId,
                  PageParamBean pageParam, View rootView, CommentEditBean commentEditBean) {
        this.editingComment = commentEditBean;
        this.pageParam = pageParam;
        this.rootView = rootView.findViewById(R.id.mainview);
        // Except for the mainview field above, views are looked up in the passed root, so they may
        // sit outside mainview.
        sendButton = rootView.findViewById(R.id.send);
        emojiInput = rootView.findViewById(R.id.a13_emoji);
        cardLayout = rootView.findViewById(R.id.card_layout);
        emojiButton = rootView.findViewById(R.id.add_enjoy);
        cardButton = rootView.findViewById(R.id.add_pic);
        atButton = rootView.findViewById(R.id.add_at);
        urlButton = rootView.findViewById(R.id.add_url);
        tabRecycler = rootView.findViewById(R.id.bag_recyclerview);
        richTextEditor = rootView.findViewById(R.id.rich_text);
        textCount = rootView.findViewById(R.id.text_num);
        cardPager = rootView.findViewById(R.id.page_viewpager);
        emptyView = rootView.findViewById(R.id.empty_view_11);
        selectedRecycler = rootView.findViewById(R.id.choose_view);
        authorLayout = rootView.findViewById(R.id.is_author_layout);
        authorCheck = rootView.findViewById(R.id.author_check);
        editLayoutButton = rootView.findViewById(R.id.change_edit_layout);
        richTextLayout = rootView.findViewById(R.id.rich_text_layout);

        this.activity = activity;

        // Starts in resize mode so that the keyboard pushes the composer up; the panels switch to
        // ADJUST_NOTHING while open.
        setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.gameId = gameId;
        this.fromGameId = fromGameId;
        this.topicId = topicId;
        this.ownerId = ownerId;
        this.commentKey = commentKey;

        bindClickListeners();
        initViews();

        adjustEditHeight();

        CommonUtil.setGradientBackground(sendButton, activity, 4, "#FF4958");

        CommonUtil.setGradientBackground(richTextEditor, activity, 4, "#F6F7F9");
        CommonUtil.setTopGradientBackground(this.rootView, activity, 9,
                "#FFFFFF");

        // The init listener is empty; only getmValidate and the retry listener set during sends
        // are used.
        captchaManager = new A13CaptchaManager(activity, new A13CaptchaManager.InitListener() {
            @Override
            public void captchaFinish() {
            }
        });
        // After 100 ms the bg view fades from transparent to 50% black over 300 ms, with
        // ArgbEvaluator interpolating the colour channels rather than the raw int.
        final View bgView = rootView.findViewById(R.id.bg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置从透明到黑色半透明的渐变
                ValueAnimator backgroundColorAnimator =
                        ObjectAnimator.ofInt(bgView, "backgroundColor", 0x00000000,
                                0x80000000);
                backgroundColorAnimator.setDuration(300); // 设置动画持续时间
                backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
                backgroundColorAnimator.start();//开始动画
            }
        }, 100);
        // Receives CardPreviewEvent on the main thread; release() unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the two loading dialogs without dimming and without closing on outside touches. The
     * publish dialog's message is replaced with the publishing text each time it is shown.
     */
    private void createDialogs() {
        insertDialog = new LoadingDialog2(activity);
        insertDialog.setMessage(ScreenUtil.getAppContext().getString(R.string.inserting_image));
        insertDialog.getWindow().setDimAmount(0);
        insertDialog.setCanceledOnTouchOutside(false);
        publishDialog = new LoadingDialog2(activity);
        publishDialog.setMessage(ScreenUtil.getAppContext().getString(R.string.inserting_image));
        publishDialog.getWindow().setDimAmount(0);
        publishDialog.setCanceledOnTouchOutside(false);

        // dismissPublishDialog sets publishFinished before hiding the dialog, so any other
        // dismissal while a publish is running finishes the activity.
        publishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!publishFinished) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * Treats the keyboard as shown when the visible frame's bottom is above two thirds of the
     * decor height: with a 1920 px decor, a bottom below 1280 counts as shown.
     */
    private boolean isKeyboardShown() {
        int heightDiff =
                activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        return (heightDiff * 2 / 3) > rect.bottom;
    }

    private void initViews() {

        // Must be set before any panel switch, since toggleKeyboard and togglePanel call it
        // directly.
        inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        richTextEditor.setCloseImageLister(this);
        // Game comments get 3000 characters and everything else 1000; the counter starts at
        // "0/limit".
        if (gameId > 0) {
            charLimit = 3000;
        }
        textCount.setText(new StringBuilder().append("0/").append(charLimit));
        richTextEditor.setMaxNum(charLimit);

        richTextEditor.setHintString(ScreenUtil.getAppContext().getString(R.string.enter_comment));
        richTextEditor.currentEditText.setHint(ScreenUtil.getAppContext().getString(R.string.enter_comment));

        emojiInput.setEditText(richTextEditor.currentEditText);

        tabAdapter = new CardTabAdapter(activity);
        tabLayoutManager = new WrapContentLinearLayoutManager(activity);
        tabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabRecycler.setLayoutManager(tabLayoutManager);
        tabAdapter = new CardTabAdapter(activity);
        tabRecycler.setAdapter(tabAdapter);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The preview layout is inflated once and later wrapped by the lazily created popup.
        popupView = inflater.inflate(R.layout.choose_card_big_pop, null);
        previewCard = popupView.findViewById(R.id.big_img);
        selectedAdapter = new SelectedCardAdapter(activity);
        cardLayoutManager = new WrapContentLinearLayoutManager(activity);
        cardLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectedRecycler.setLayoutManager(cardLayoutManager);
        selectedAdapter = new SelectedCardAdapter(activity);
        selectedRecycler.setAdapter(selectedAdapter);

        // The bulletin row applies only to game comments: super managers (level 1) always see it,
        // and other users see it only when they own the content (ownerId).
        if (gameId > 0) {
            if (UserSession.superManagerLevel != 1) {
                if (UserSession.currentUser != null &&
                        UserSession.currentUser.getId() == ownerId) {
                    authorLayout.setVisibility(View.VISIBLE);
                } else {
                    authorLayout.setVisibility(View.GONE);
                }
            } else {
                authorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            authorLayout.setVisibility(View.GONE);
        }

        if (gameId > 0) {
            gameMode = 1;
        }

        pagerAdapter = new CardPagerAdapter();
        cardPager.setAdapter(pagerAdapter);
        // Selecting a page scrolls the tab strip to it and redraws the tab highlights. It also
        // remembers the tab id as the last pick and binds that page's cards through
        // refreshCardsTask.
        cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                tabRecycler.smoothScrollToPosition(i);
                tabAdapter.notifyDataSetChanged();
                selectedTabIndex = i;
                if (availableBags != null && availableBags.getData() != null &&
                        availableBags.getData().size() > i && availableBags.getData().get(i) != null) {
                    TextInfoUtil.setLastPickCardId(availableBags.getData().get(i).getId());
                }
                if (handler != null && refreshCardsTask != null) {
                    handler.post(refreshCardsTask);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Run after the tab list arrives. It selects the tab whose id matches the last pick (index
        // 0 if none matches), loads the tab strip, and creates one CardPageView per non-null tab
        // with its list index.
        populateBagTask = new Runnable() {
            @Override
            public void run() {
                if (tabRecycler == null || tabAdapter == null || availableBags == null ||
                        availableBags.getData() == null || cardPager == null) {
                    return;
                }
                for (int j = 0; j < availableBags.getData().size(); j++) {
                    if (availableBags.getData().get(j) != null &&
                            availableBags.getData().get(j).getId() == TextInfoUtil.getLastPickCardId()) {
                        selectedTabIndex = j;
                        break;
                    }
                }
                tabAdapter.clearData();
                tabAdapter.addData(availableBags.getData());
                for (int i = 0; i < availableBags.getData().size(); i++) {
                    EditAvailBagBean.DataBean dataBean = availableBags.getData().get(i);
                    if (dataBean != null) {
                        pageViews.add(new CardPageView(activity,
                                dataBean.getId(), i));
                    }
                }
                pagerAdapter.notifyDataSetChanged();
            }
        };

        // Binds only the currently selected page; other pages load when selected, or through the
        // neighbouring window fetched by loadBagCards.
        refreshCardsTask = new Runnable() {
            @Override
            public void run() {
                if (pageViews != null && pageViews.size() > selectedTabIndex && pageViews.get(selectedTabIndex) != null) {
                    pageViews.get(selectedTabIndex).bindCards();
                }
            }
        };

        richTextEditor.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A single typed '@' opens the mention picker at that index, but only while the
                // text is below limit − 1 and fewer than 50 mentions exist.
                if (count == 1 && '@' == s.charAt(start) &&
                        richTextEditor.getEditStringNum() < charLimit - 1
                        && richTextEditor.getAtNum() < 50) {
                    BaseFragment addAtFragment = new AtUserFragment(start, richTextEditor.currentEditText);
                    addAtFragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance()
                            .startActivity(activity, addAtFragment);
                }
                updateSendState();
                // Trims an over-limit insertion from its end. Example: limit 1000, five characters
                // pasted at index 998 giving 1003 → delete 1000..1003, keeping two of them.
                // Deletion errors are swallowed.
                if (richTextEditor.getEditStringNum() > charLimit &&
                        count > 0) {
                    try {
                        richTextEditor.currentEditText.getText()
                                .delete(start + count - (richTextEditor.getEditStringNum() - charLimit),
                                        start + count);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (richTextEditor == null || richTextEditor.currentEditText == null) {
                    return;
                }
                // Re-applies the hint once the text is emptied, because the current edit text may
                // lose it.
                if (richTextEditor.getEditStringNum() == 0) {
                    richTextEditor.currentEditText.setHint(ScreenUtil.getAppContext().getString(R.string.enter_comment));
                }
            }
        });

        createDialogs();
        // Created after the runnables above but before any post below; the bag tasks run only
        // after network callbacks, so they cannot run earlier.
        handler = new Handler();

        richTextEditor.currentEditText.setFocusable(true);
        richTextEditor.currentEditText.setFocusableInTouchMode(true);
        richTextEditor.currentEditText.requestFocus();
        // Tapping the editor counts as returning to the keyboard: mode 0 and both normal icons.
        richTextEditor.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = 0;
                emojiButton.setImageResource(R.drawable.edit_emoji_new);
                cardButton.setImageResource(R.drawable.edit_card_new);
            }
        });

        // Opens the keyboard path; posted 100 ms after setup and removed in release() if still
        // pending.
        showKeyboardTask = new Runnable() {
            @Override
            public void run() {
                switchPanel(false, true, false);
            }
        };
        // An edit bean takes precedence; otherwise the draft under commentKey is used when drafts
        // exist and the key is non-empty.
        if ((UserSession.commentDrafts != null && !TextUtils.isEmpty(commentKey)) ||
                editingComment != null) {
            CommentEditBean commentEditBean = editingComment;
            if (commentEditBean == null) {
                commentEditBean =
                        UserSession.commentDrafts.get(commentKey);
            }
            if (commentEditBean != null) {
                bulletinFlag = commentEditBean.getmIsBulletin();
                // A bulletin edit shows a distinct selected icon, since the toggle cannot be
                // changed while editing.
                if (bulletinFlag == 1) {
                    if (editingComment == null) {
                        authorCheck.setImageResource(
                                R.drawable.ic_common_select2_selected_3);
                    } else {
                        authorCheck.setImageResource(
                                R.drawable.ic_common_select2_edit_selected);
                    }
                    if (urlButton != null) {
                        urlButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    authorCheck.setImageResource(
                            R.drawable.ic_common_select2_normal);
                    if (urlButton != null) {
                        urlButton.setVisibility(View.GONE);
                    }
                }
                List<EditBagCardsBean.CardBean> cardBeans =
                        commentEditBean.getmIds();
                if (cardBeans != null && cardBeans.size() > 0) {
                    // Restored cards go into both lists so that indexes line up for deletes; send
                    // brightens because cards alone count as content.
                    selectedCards.addAll(cardBeans);
                    selectedAdapter.addData(cardBeans);
                    // The strip is made visible after 200 ms, with any error swallowed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                selectedRecycler.setVisibility(View.VISIBLE);
                            } catch (Exception e) {

                            }
                        }
                    }, 200);
                    setSendEnabled(true);
                    sendButton.setAlpha(1.0f);
                }
                // Restores the 224sp editor height without touching the counter, which the check
                // below and updateSendState handle.
                if (commentEditBean.getmBigEditLayout() == 1) {
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) richTextLayout.getLayoutParams();
                    int height = CommonUtil.sp2px(activity, 224);
                    params.height = height;
                    editLayoutButton.setImageResource(
                            R.drawable.edit_layout_big);
                    editLayoutMode = 1;
                }
                // 解析图片和文字
                String editInfoHtml = commentEditBean.getmEditInfo();
                if (urlButton != null && editLayoutMode == 0 && gameMode == 1
                        && !textCount.getText().toString().startsWith("0")) {
                    textCount.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(editInfoHtml)) {
                    richTextEditor.clearContent();
                    // The HTML is parsed back into text and images after clearing the editor, then
                    // updateSendState syncs the counter and send state.
                    richTextEditor.setRichView(editInfoHtml);
                    updateSendState();
                }
            }
            handler.postDelayed(showKeyboardTask, 100);
        } else {
            handler.postDelayed(showKeyboardTask, 100);
        }

        // Dismisses the publish dialog; posted by dismissPublishDialog after publishFinished is
        // set.
        hideDialogTask = new Runnable() {
            @Override
            public void run() {
                if (publishDialog != null) {
                    publishDialog.dismiss();
                }
            }
        };
        showDialogTask = new Runnable() {
            @Override
            public void run() {
                // Shows the dialog only if it is not already showing; exceptions from showing are
                // swallowed.
                try {
                    if (publishDialog != null && !publishDialog.isShowing()) {
                        publishDialog.show();
                        publishDialog.setMessage(ScreenUtil.getAppContext().getString(R.string.publishing_comment));
                    }
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * Fetches the card tabs. gameId is only sent when non-zero. On failure bagLoaded is reset to
     * false, so the next opening of the card panel tries again.
     */
    private void loadAvailableBags() {
        HashMap<String, String> params = new HashMap<>();
        if (gameId != 0) {
            params.put("gameId", String.valueOf(gameId));
        }
        // Set before the request so that reopening the card panel while it is in flight does not
        // fire a second request.
        bagLoaded = true;
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/cards/available/tab",
                params, new ResultCallback<EditAvailBagBean>() {
                    @Override
                    public void onResponse(EditAvailBagBean response) {
                        if (response != null && response.getData() != null) {
                            // The tab list is copied into a fresh ArrayList, which replaces the
                            // response's list before it is stored.
                            List<EditAvailBagBean.DataBean> tmpList = new ArrayList<>();
                            tmpList.addAll(response.getData());
                            response.setData(tmpList);
                            availableBags = response;
                            if (handler != null && populateBagTask != null) {
                                handler.post(populateBagTask);
                            }
                            if (handler != null) {
                                // After 150 ms, long enough for populateBagTask to pick
                                // selectedTabIndex and fill the pager, the pager jumps to that
                                // tab.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            cardPager.setCurrentItem(selectedTabIndex);
                                        } catch (Exception e) {

                                        }
                                    }
                                }, 150);
                            }
                        }
                        bagLoaded = true;
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Cleared so that the next showEditPanel retries the fetch.
                        bagLoaded = false;
                    }
                });
    }

    /**
     * Cards per tab id, merged from every loadBagCards response; entries are never removed in this
     * class, so a tab is fetched once.
     */
    HashMap<Integer, List<EditBagCardsBean.CardBean>> cardsByTab = new HashMap<>();
    /**
     * Index of the selected tab and page, shared by the tab highlight, refreshCardsTask and the
     * pager jump.
     */
    private int selectedTabIndex = 0;
    EditAvailBagBean availableBags;

    /**
     * Requests the cards of tabs startIndex..endIndex−1 in one call, as comma-joined ids. Example:
     * with 3 tabs, (0, 7) sends "a,b,c"; the comma is omitted after the last index in range or
     * list. The response is merged into cardsByTab and the selected page is re-bound.
     */
    private void loadBagCards(final int startIndex, final int endIndex) {
        StringBuilder idBuilder = new StringBuilder();
        if (availableBags == null || availableBags.getData() == null) {
            return;
        }
        for (int i = startIndex; i < endIndex; i++) {
            if (i < availableBags.getData().size()) {
                if (availableBags.getData().get(i) != null) {
                    idBuilder.append(availableBags.getData().get(i).getId());
                    if (i != endIndex - 1 && i != availableBags.getData().size() - 1) {
                        idBuilder.append(",");
                    }
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tabIds", idBuilder.toString());
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/cards/available/tab/content",
                params, new ResultCallback<EditBagCardsBean>() {
                    @Override
                    public void onResponse(EditBagCardsBean response) {
                        if (response != null && response.getData() != null) {
                            cardsByTab.putAll(response.getData());
                            if (handler != null && refreshCardsTask != null) {
                                handler.post(refreshCardsTask);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                    }
                });
    }

    /**
     * One pager page per tab, listing that tab's cards four per row. pageStart is its tab index,
     * used to choose the window of tabs to fetch; tabId keys cardsByTab.
     */
    class CardPageView extends LinearLayout {

        private CommonTextView emptyView;
        private RecyclerView cardRecycler;
        public List<EditBagCardsBean.CardBean> cards = new ArrayList<>();
        private CardRowAdapter adapter;
        private LinearLayoutManager layoutManager;
        private Activity activity;
        private int tabId = 0;
        private int pageStart = 0;

        public CardPageView(Context context, int tabId, int index) {
            super(context);
            activity = (Activity) context;
            this.pageStart = index;
            this.tabId = tabId;
            LayoutInflater.from(context)
                    .inflate(R.layout.card_page_item_view_layout, this);
            cardRecycler = findViewById(R.id.card_recyclerview);
            emptyView = findViewById(R.id.empty_view);
            adapter = new CardRowAdapter(context);
            layoutManager = new WrapContentLinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            cardRecycler.setLayoutManager(layoutManager);
            adapter = new CardRowAdapter(context);
            cardRecycler.setAdapter(adapter);
            scrollY = 0;
            // Accumulates vertical scroll, which the long-click handlers pass on when a drag
            // preview starts.
            cardRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollY = scrollY + dy;
                }
            });
        }

        /**
         * Row adapter: each item is a row of four card slots over the page's card list.
         */
        class CardRowAdapter extends BasePageRecyclerViewAdapter<EditBagCardsBean.CardBean> {

            public CardRowAdapter(Context context) {
                super(context);
            }

            @Override
            public int getItemCount() {
                if (data == null) {
                    return 0;
                }
                if (data.size() % 4 == 0) {
                    return data.size() / 4;
                } else {
                    return data.size() / 4 + 1;
                }
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    View view = inflater.inflate(R.layout.edit_card_item_4, parent, false);
                    return new CardRowHolder(view);
                } else {
                    View view = inflater.inflate(R.layout.edit_card_item_4, parent, false);
                    return new CardRowHolder(view);
                }
            }

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position) {
                if (viewHolder instanceof CardRowHolder) {
                    ((CardRowHolder) viewHolder).bindRow(position);
                }
            }

            @Override
            public boolean hasHeader() {
                return false;
            }

            @Override
            public boolean hasFooter() {
                return false;
            }

            @Override
            public boolean hasMore() {
                return false;
            }
        }

        /**
         * Holds the four card slots and the divider of one row.
         */
        class CardRowHolder extends BaseRecyclerViewHolder {
            PageCardView card1;
            PageCardView card2;
            PageCardView card3;
            PageCardView card4;
            View divider;

            public CardRowHolder(View v) {
                super(v);
                contentView = v;
                card1 = (PageCardView) v.findViewById(R.id.img_1);
                card2 = (PageCardView) v.findViewById(R.id.img_2);
                card3 = (PageCardView) v.findViewById(R.id.img_3);
                card4 = (PageCardView) v.findViewById(R.id.img_4);
                divider = v.findViewById(R.id.line);
            }

            /**
             * Fills one row. Each slot is reset to invisible with no click listener first, so
             * recycled rows keep no stale cards.
             */
            public void bindRow(final int row) {
                if (cards == null) {
                    return;
                }
                card1.setVisibility(View.INVISIBLE);
                card1.setOnClickListener(null);
                card2.setVisibility(View.INVISIBLE);
                card2.setOnClickListener(null);
                card3.setVisibility(View.INVISIBLE);
                card3.setOnClickListener(null);
                card4.setVisibility(View.INVISIBLE);
                card4.setOnClickListener(null);
                // count is the number of cards in this row. Example with 10 cards: row 1 has 6
                // left → full row of 4; row 2 has 2 left → count 2.
                int isEmpty = (cards.size() - row * 4) % 4;
                if (cards.size() - row * 4 >= 4) {
                    isEmpty = 0;
                }
                // The divider shows under a partial row, or under a full row that ends the list (8
                // cards, row 1). Full rows in the middle hide it.
                if (isEmpty == 0) {
                    if ((row + 1) * 4 == cards.size()) {
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                int count = 4;
                if (isEmpty != 0) {
                    count = isEmpty;
                }
                if (count >= 1) {
                    card1.setVisibility(View.VISIBLE);
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cards.get(row * 4).getId());
                    cardsBean.setCover(cards.get(row * 4).getCover());
                    cardsBean.setFileType(cards.get(row * 4).getFileType());
                    cardsBean.setProperty(cards.get(row * 4).getProperty());
                    card1.bindCard(cardsBean, 75);
                    // A long press stores this page's scrollY in MyRelativeLayout.screenWidth,
                    // sets isDragging and calls cardLayout.notifyPosition; it returns true so no
                    // click follows.
                    card1.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            MyRelativeLayout.screenWidth = scrollY;
                            MyRelativeLayout.isDragging = true;
                            cardLayout.notifyPosition();
                            return true;
                        }
                    });
                    // A tap appends the card to selectedCards and the strip (at most 9), scrolls
                    // the strip to the new end and brightens send.
                    card1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedCards.size() >= 9) {
                                ToastUtil.getInstance()
                                        .toast(getContext().getString(R.string.up_to_9_can_be_added));
                            } else {
                                selectedCards.add(cards.get(row * 4));
                                List<EditBagCardsBean.CardBean> cardBeans =
                                        new ArrayList<>();
                                cardBeans.add(cards.get(row * 4));
                                selectedAdapter.addData(cardBeans);
                                selectedAdapter.notifyDataSetChanged();
                                selectedRecycler.smoothScrollToPosition(selectedCards.size() - 1);
                                selectedRecycler.setVisibility(View.VISIBLE);
                                setSendEnabled(true);
                                sendButton.setAlpha(1.0f);
                            }
                        }
                    });
                }
                // Slots 2 to 4 repeat the first slot's logic with indexes row*4+1, +2 and +3.
                if (count >= 2) {
                    card2.setVisibility(View.VISIBLE);
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cards.get(1 + row * 4).getId());
                    cardsBean.setCover(cards.get(1 + row * 4).getCover());
                    cardsBean.setFileType(cards.get(1 + row * 4).getFileType());
                    cardsBean.setProperty(cards.get(1 + row * 4).getProperty());
                    card2.bindCard(cardsBean, 75);
                    card2.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            MyRelativeLayout.screenWidth = scrollY;
                            MyRelativeLayout.isDragging = true;
                            cardLayout.notifyPosition();
                            return true;
                        }
                    });
                    card2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedCards.size() >= 9) {
                                ToastUtil.getInstance()
                                        .toast(getContext().getString(R.string.up_to_9_can_be_added));
                            } else {
                                selectedCards.add(cards.get(1 + row * 4));
                                List<EditBagCardsBean.CardBean> cardBeans =
                                        new ArrayList<>();
                                cardBeans.add(cards.get(1 + row * 4));
                                selectedAdapter.addData(cardBeans);
                                selectedAdapter.notifyDataSetChanged();
                                selectedRecycler.smoothScrollToPosition(selectedCards.size() - 1);
                                selectedRecycler.setVisibility(View.VISIBLE);
                                setSendEnabled(true);
                                sendButton.setAlpha(1.0f);
                            }
                        }
                    });
                }
                if (count >= 3) {
                    card3.setVisibility(View.VISIBLE);
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cards.get(2 + row * 4).getId());
                    cardsBean.setCover(cards.get(2 + row * 4).getCover());
                    cardsBean.setFileType(cards.get(2 + row * 4).getFileType());
                    cardsBean.setProperty(cards.get(2 + row * 4).getProperty());
                    card3.bindCard(cardsBean, 75);
                    card3.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            MyRelativeLayout.screenWidth = scrollY;
                            MyRelativeLayout.isDragging = true;
                            cardLayout.notifyPosition();
                            return true;
                        }
                    });
                    card3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedCards.size() >= 9) {
                                ToastUtil.getInstance()
                                        .toast(getContext().getString(R.string.up_to_9_can_be_added));
                            } else {
                                selectedCards.add(cards.get(2 + row * 4));
                                List<EditBagCardsBean.CardBean> cardBeans =
                                        new ArrayList<>();
                                cardBeans.add(cards.get(2 + row * 4));
                                selectedAdapter.addData(cardBeans);
                                selectedAdapter.notifyDataSetChanged();
                                selectedRecycler.smoothScrollToPosition(selectedCards.size() - 1);
                                selectedRecycler.setVisibility(View.VISIBLE);
                                setSendEnabled(true);
                                sendButton.setAlpha(1.0f);
                            }
                        }
                    });
                }
                if (count >= 4) {
                    card4.setVisibility(View.VISIBLE);
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cards.get(3 + row * 4).getId());
                    cardsBean.setCover(cards.get(3 + row * 4).getCover());
                    cardsBean.setFileType(cards.get(3 + row * 4).getFileType());
                    cardsBean.setProperty(cards.get(3 + row * 4).getProperty());
                    card4.bindCard(cardsBean, 75);
                    card4.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            MyRelativeLayout.screenWidth = scrollY;
                            MyRelativeLayout.isDragging = true;
                            cardLayout.notifyPosition();
                            return true;
                        }
                    });
                    card4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedCards.size() >= 9) {
                                ToastUtil.getInstance()
                                        .toast(getContext().getString(R.string.up_to_9_can_be_added));
                            } else {
                                selectedCards.add(cards.get(3 + row * 4));
                                List<EditBagCardsBean.CardBean> cardBeans =
                                        new ArrayList<>();
                                cardBeans.add(cards.get(3 + row * 4));
                                selectedAdapter.addData(cardBeans);
                                selectedAdapter.notifyDataSetChanged();
                                selectedRecycler.smoothScrollToPosition(selectedCards.size() - 1);
                                selectedRecycler.setVisibility(View.VISIBLE);
                                setSendEnabled(true);
                                sendButton.setAlpha(1.0f);
                            }
                        }
                    });
                }
            }
        }

        private int scrollY = 0;

        /**
         * Without cached cards for its tab, the page fetches tabs from pageStart−7 (floored at 0)
         * to pageStart+6 and returns. Example: pageStart 10 → tabs 3..16. The response re-binds
         * the selected page only.
         */
        public void bindCards() {
            if (cardsByTab == null || cardsByTab.get(tabId) == null) {
                int start = pageStart - 7;
                if (start < 0) {
                    start = 0;
                }
                loadBagCards(start, pageStart + 7);
                return;
            }
            cards.clear();
            cards.addAll(cardsByTab.get(tabId));
            adapter.clearData();
            adapter.addData(cards);
            // Only the "recently used" tab (id −2) shows the empty view when it has no cards;
            // other empty tabs show a blank list.
            if (tabId == -2 && cards.size() == 0) {
                cardRecycler.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
            } else {
                cardRecycler.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
            }
        }
    }

    /**
     * Cleared after a successful send, so that release() removes the draft instead of saving it.
     */
    boolean shouldSaveDraft = true;

    /**
     * Posts a new comment, or for an edit bean delegates to updateComment. text is the finished
     * HTML and list the card ids.
     */
    final void sendComment(final String text, final List<Integer> list) {

        if (editingComment != null) {
            updateComment(editingComment.getmId(), text, list);
            return;
        }
        if (CommonUtil.isSendQuickly(0)) {
            return;
        }
        final String key;
        // A positive topicId selects the topic comment path; otherwise the game path with gameId
        // is used.
        if (topicId > 0) {
            key = "http://api.example/avg-portal-api/topic/" + topicId + "/comment";
        } else {
            key = "http://api.example/avg-portal-api/game/" + gameId + "/comment";
        }
        AddTopicCommentBean addTopicCommentBean = new AddTopicCommentBean();
        // Topic comments carry page-tracking fields; without a from-page, the source defaults to
        // the topic detail page in the community section.
        if (topicId > 0) {
            if (pageParam != null) {
                addTopicCommentBean.setPageType(pageParam.getPageType());
                addTopicCommentBean.setPageDetailType(pageParam.getPageDetailType());
            }
            if (pageParam != null && pageParam.getFromPage() != null) {
                addTopicCommentBean.setFromPageType(pageParam.getFromPage().getPageType());
                addTopicCommentBean.setFromPageDetailType(pageParam.getFromPage().getPageDetailType());
            } else {
                addTopicCommentBean.setFromPageDetailType("topic_detail");
                addTopicCommentBean.setFromPageType("COMMUNITY");
            }
            addTopicCommentBean.setSessionId(A13LogManager.TOPIC_SESSION_ID);
            if (fromGameId > 0) {
                addTopicCommentBean.setFromGameId(fromGameId);
            }
        }
        addTopicCommentBean.setContent(text);
        addTopicCommentBean.setCardIds(list);
        addTopicCommentBean.setIsBulletin(bulletinFlag);
        addTopicCommentBean.setDunToken("");
        if (captchaManager != null) {
            addTopicCommentBean.setValidate(captchaManager.getmValidate());
        }

        // Each non-empty mention name from the editor becomes an AtUserBean; the field is left
        // unset when there are none.
        if (richTextEditor != null && richTextEditor.getAtNames() != null &&
                richTextEditor.getAtNames().size() > 0) {
            List<AddTopicCommentBean.AtUserBean> atUserBeans = new ArrayList<>();
            for (String name : richTextEditor.getAtNames()) {
                if (!TextUtils.isEmpty(name)) {
                    AddTopicCommentBean.AtUserBean userBean = new AddTopicCommentBean.AtUserBean();
                    userBean.setUserName(name);
                    atUserBeans.add(userBean);
                }
            }
            addTopicCommentBean.setAtUsers(atUserBeans);
        }
        String postData = new GsonBuilder()
                //禁止HTML转义
                .disableHtmlEscaping()
                .create().toJson(addTopicCommentBean);
        OkHttpManager.getInstance().postAsyn(key, postData,
                new CommentPostCallback(text, list));
    }

    /**
     * Sends the edit as a PUT to the game path with the comment id, whatever topicId is. Only
     * content, cards, validate and mentions are included: no bulletin flag or page fields.
     */
    final void updateComment(int commentId, final String text, final List<Integer> list) {
        if (CommonUtil.isSendQuickly(0)) {
            return;
        }
        final String key;
        key = "http://api.example/avg-portal-api/game/" + gameId + "/comment/" + commentId;

        AddTopicCommentBean addTopicCommentBean = new AddTopicCommentBean();
        addTopicCommentBean.setContent(text);
        addTopicCommentBean.setCardIds(list);
        if (captchaManager != null) {
            addTopicCommentBean.setValidate(captchaManager.getmValidate());
        }

        if (richTextEditor != null && richTextEditor.getAtNames() != null &&
                richTextEditor.getAtNames().size() > 0) {
            List<AddTopicCommentBean.AtUserBean> atUserBeans = new ArrayList<>();
            for (String name : richTextEditor.getAtNames()) {
                if (!TextUtils.isEmpty(name)) {
                    AddTopicCommentBean.AtUserBean userBean = new AddTopicCommentBean.AtUserBean();
                    userBean.setUserName(name);
                    atUserBeans.add(userBean);
                }
            }
            addTopicCommentBean.setAtUsers(atUserBeans);
        }
        String postData = new GsonBuilder()
                //禁止HTML转义
                .disableHtmlEscaping()
                .create().toJson(addTopicCommentBean);
        OkHttpManager.getInstance().putAsyn(key, postData,
                new TopicCommentPostCallback(commentId, text, list));
    }

    /**
     * Handles the response to updateComment's PUT. It keeps the id, text and card ids so the
     * captcha path can resend the same update.
     */
    class TopicCommentPostCallback extends ResultCallback<AddCommentBean> {
        final int commentId;
        final String text;
        final List cardIds;

        TopicCommentPostCallback(int commentId, final String text, final List list) {
            this.commentId = commentId;
            this.text = text;
            this.cardIds = list;
        }

        @Override
        public void onResponse(AddCommentBean response) {
            // Code 200000 means success. The dialog closes, local picture files are deleted, the
            // draft is dropped and a type-1 event with gameId is posted.
            if (response != null && response.getState() != null &&
                    response.getState().getCode() == 200000) {
                dismissPublishDialog();
                if (activity == null) {
                    return;
                }
                SDCardUtil.deleteAllPic();
                shouldSaveDraft = false;
                if (UserSession.commentDrafts != null && !TextUtils.isEmpty(commentKey)) {
                    UserSession.commentDrafts.remove(commentKey);
                }
                EventBus.getDefault().post(new ShareActionEvent(1, gameId));
            } else if (response != null && response.getState() != null &&
                    (response.getState().getCode() == 522008 ||
                            response.getState().getCode() == 522009 ||
                            response.getState().getCode() == 533003)) {
                // Codes 522008, 522009 and 533003 start the captcha; only the first two show the
                // server message.
                if (response.getState().getCode() != 533003) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
                retryTask = new CaptchaRetryTask(this);
                if (handler != null) {
                    handler.post(retryTask);
                }
            } else if (response != null && response.getState() != null) {
                dismissPublishDialog();
                ToastUtil.getInstance().toast(response.getState().getMessage());
                // Any other error closes the dialog and shows the message. The keyboard is also
                // hidden when UserSession.deviceToken contains the URL-encoded device model.
                String deviceModel = "unknown";
                try {
                    deviceModel = URLEncoder.encode(Build.MODEL, "utf-8");
                } catch (Exception e) {

                }
                if (!TextUtils.isEmpty(UserSession.deviceToken) &&
                        !TextUtils.isEmpty(deviceModel) &&
                        UserSession.deviceToken.contains(deviceModel)) {
                    if (richTextEditor != null && richTextEditor.currentEditText != null) {
                        CommonUtil.hideSoftInput(richTextEditor.currentEditText, activity);
                    }
                }
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            ToastUtil.getInstance().toast(errorMessage);
            dismissPublishDialog();
        }

        /**
         * Closes the dialog and starts the captcha; after it passes, doAgain resends through the
         * listener.
         */
        class CaptchaRetryTask implements Runnable {
            TopicCommentPostCallback callback;

            CaptchaRetryTask(TopicCommentPostCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                dismissPublishDialog();
                if (captchaManager != null) {
                    captchaManager.setDoAgainListener(new CaptchaRetryListener(this));
                    captchaManager.startCaptcha();
                }
            }
        }

        class CaptchaRetryListener implements A13CaptchaManager.DoAgainListener {
            CaptchaRetryTask task;

            CaptchaRetryListener(CaptchaRetryTask task) {
                this.task = task;
            }

            @Override
            public void doAgain() {
                // Repeats the PUT with the same id, HTML and cards; the images are not uploaded
                // again.
                updateComment(task.callback.commentId, task.callback.text, task.callback.cardIds);
            }
        }
    }

    /**
     * Handles the response to sendComment's POST; keeps the text and card ids so the captcha path
     * can resend them unchanged.
     */
    class CommentPostCallback extends ResultCallback<AddCommentBean> {

        final String text;
        final List cardIds;


        CommentPostCallback(final String text, final List list) {
            this.text = text;
            cardIds = list;
        }

        @Override
        public void onResponse(AddCommentBean response) {
            // Success here also requires a data body, which supplies the experience points shown
            // in the toast.
            if (response != null && response.getState() != null &&
                    response.getState().getCode() == 200000 &&
                    response.getData() != null) {
                dismissPublishDialog();
                // Clears the picker cache kept by ImageLoadManager before the activity check, so
                // it is cleared even without an activity.
                ImageLoadManager.sFilePickerCache.clear();
                if (activity == null) {
                    return;
                }
                UniSdkManager.trackFirebaseAdEvent("comment", null);
                // Topic comments use the guide-word text, with experience when it is positive;
                // other comments use the published or successful strings.
                if (topicId > 0) {// 话题评论
                    if (response.getData().getExp() > 0) {
                        ToastUtil.getInstance().toast(ScreenUtil.getAppContext().getString(R.string.experience_info2,
                                GuideWordsUtil.getComments(), String.valueOf(response.getData().getExp())));
                    } else {
                        ToastUtil.getInstance().toast(GuideWordsUtil.getComments());
                    }
                } else {// 评论
                    if (response.getData().getExp() > 0) {
                        ToastUtil.getInstance().toast(ScreenUtil.getAppContext().getString(R.string.published_successfully_ex_1,
                                String.valueOf(response.getData().getExp())));
                    } else {
                        ToastUtil.getInstance().toast(ScreenUtil.getAppContext().getString(R.string.comment_successful));
                    }
                }

                SDCardUtil.deleteAllPic();
                shouldSaveDraft = false;
                if (UserSession.commentDrafts != null && !TextUtils.isEmpty(commentKey)) {
                    UserSession.commentDrafts.remove(commentKey);
                }
                // The success event is type 3 with topicId for topic comments, otherwise type 1
                // with gameId.
                if (topicId > 0) {
                    EventBus.getDefault().post(new ShareActionEvent(3, topicId));
                } else {
                    EventBus.getDefault().post(new ShareActionEvent(1, gameId));
                }
            } else if (response != null && response.getState() != null &&
                    (response.getState().getCode() == 522008 ||
                            response.getState().getCode() == 522009 ||
                            response.getState().getCode() == 533003)) {
                if (response.getState().getCode() != 533003) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
                // Stored in the field so that release() can remove it if it is still queued.
                retryTask = new CaptchaRetryTask(this);
                if (handler != null) {
                    handler.post(retryTask);
                }
            } else if (response != null && response.getState() != null) {
                dismissPublishDialog();
                ToastUtil.getInstance().toast(response.getState().getMessage());
                String deviceModel = "unknown";
                try {
                    deviceModel = URLEncoder.encode(Build.MODEL, "utf-8");
                } catch (Exception e) {

                }
                if (!TextUtils.isEmpty(UserSession.deviceToken) &&
                        !TextUtils.isEmpty(deviceModel) &&
                        UserSession.deviceToken.contains(deviceModel)) {
                    if (richTextEditor != null && richTextEditor.currentEditText != null) {
                        CommonUtil.hideSoftInput(richTextEditor.currentEditText, activity);
                    }
                }
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            ToastUtil.getInstance().toast(errorMessage);
            dismissPublishDialog();
        }

        class CaptchaRetryTask implements Runnable {
            CommentPostCallback callback;

            CaptchaRetryTask(CommentPostCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                dismissPublishDialog();
                if (captchaManager != null) {
                    captchaManager.setDoAgainListener(new CaptchaRetryListener(this));
                    captchaManager.startCaptcha();
                }
            }
        }

        class CaptchaRetryListener implements A13CaptchaManager.DoAgainListener {
            CaptchaRetryTask task;

            CaptchaRetryListener(CaptchaRetryTask task) {
                this.task = task;
            }

            @Override
            public void doAgain() {
                // Resends through sendComment, so an edit bean would still route to updateComment.
                sendComment(task.callback.text, task.callback.cardIds);
            }
        }
    }

    /**
     * Last posted captcha retry task, from either callback type.
     */
    Runnable retryTask;

    /**
     * Collects the local image paths of the editor items in order; their count decides whether an
     * upload happens.
     */
    private List<String> getImagePaths() {
        List<RichTextEditor.RichItem> dataList = richTextEditor.getItems();
        List<String> imagePaths = new ArrayList<>();
        if (dataList != null) {
            for (RichTextEditor.RichItem item : dataList) {
                if (item.imagePath != null) {
                    imagePaths.add(item.imagePath);
                }
            }
        }
        return imagePaths;
    }

    /**
     * Turns the editor items, as returned for the current bulletin mode, into HTML. Text goes
     * through buildA13Html and the i-th image present is given urls[i], so with null URLs every
     * image is dropped; that is the case for drafts and text-only sends.
     */
    private String buildContentHtml(List<String> urls) {
        if (richTextEditor == null) {
            return "";
        }
        List<RichTextEditor.RichItem> dataList = richTextEditor.getItemsWithMode(bulletinFlag);
        StringBuffer htmlBuilder = new StringBuffer();
        int imageIndex = 0;
        boolean isFirstLine = true;
        for (RichTextEditor.RichItem item : dataList) {
            if (item.text != null) {
                // isFirstLine is true for the first text and for the first text after an image,
                // and false otherwise.
                htmlBuilder.append(CommonUtil.buildA13Html(item.text, isFirstLine));
                isFirstLine = false;
            } else if (item.imagePath != null) {
                // An image with no usable URL slot is left out and does not advance imageIndex.
                if (urls != null && urls.size() > imageIndex &&
                        !TextUtils.isEmpty(urls.get(imageIndex))) {
                    // 如果是图片
                    if (item.width > 0 && item.height > 0) {
                        // Example: 300×200 → <img src="u" width="300" height="200"
                        // style="width:300px;height:200px"/>; without a size only src is written.
                        StringBuilder styleBuilder = new StringBuilder();
                        styleBuilder = styleBuilder
                                .append("width:")
                                .append(item.width)
                                .append("px")
                                .append(";")
                                .append("height:")
                                .append(item.height)
                                .append("px");
                        htmlBuilder = htmlBuilder.append("<img src=\"")
                                .append(urls.get(imageIndex))
                                .append("\" width=\"")
                                .append(item.width)
                                .append("\" height=\"")
                                .append(item.height)
                                .append("\" style=\"");
                        htmlBuilder.append(styleBuilder);
                        htmlBuilder.append("\"/>");
                    } else {
                        htmlBuilder.append("<img src=\"");
                        htmlBuilder.append(urls.get(imageIndex));
                        htmlBuilder.append("\"/>");
                    }
                    imageIndex++;
                    isFirstLine = true;
                }
            }
        }
        // The assembled HTML passes through CommonUtil.changeHtml before it is sent or saved.
        return CommonUtil.changeHtml(htmlBuilder.toString());
    }

    /**
     * Uploads local images first, then sends with their URLs. Card ids are passed on both the
     * image and the no-image path. An upload failure closes the dialog and shows a
     * toast.
     */
    private void uploadImagesAndSend() {
        // Images are uploaded as a batch and the comment is sent only after success, with URLs in
        // path order.
        List<String> imagePaths = getImagePaths();
        if (imagePaths.size() > 0) {
            ImageLoadManager.getInstance().upLoadImage(imagePaths,
                    new ImageLoadManager.UploadImageListener() {
                        @Override
                        public void fail(String msg) {
                            dismissPublishDialog();
                            ToastUtil.getInstance()
                                    .toast(ScreenUtil.getAppContext().getString(R.string.failed_to_upload_the_imag));
                        }

                        @Override
                        public void success(List<String> urls) {
                            sendComment(buildContentHtml(urls), getSelectedCardIds());
                        }

                        @Override
                        public void progress(int progress) {
                        }
                    });
        } else {
            sendComment(buildContentHtml(null), getSelectedCardIds());
        }
    }

    /**
     * Maps selectedCards to their ids in pick order, skipping nulls.
     */
    private List<Integer> getSelectedCardIds() {
        List<Integer> ids = new ArrayList<>();
        for (EditBagCardsBean.CardBean cardBean : selectedCards) {
            if (cardBean != null) {
                ids.add(cardBean.getId());
            }
        }
        return ids;
    }


    /**
     * Marks the publish as done so the dismiss listener leaves the activity open. It then cancels
     * a still-pending show, so a response within 1000 ms never flashes the dialog, and posts the
     * hide.
     */
    final void dismissPublishDialog() {
        publishFinished = true;
        if (handler != null && showDialogTask != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (handler != null && hideDialogTask != null) {
            handler.post(hideDialogTask);
        }
    }

    /**
     * Clears publishFinished and shows the dialog after 1000 ms unless dismissPublishDialog
     * cancels it first.
     */
    private void startPublishDialog() {
        publishFinished = false;
        if (handler != null && showDialogTask != null) {
            handler.postDelayed(showDialogTask, 1000);
        }
    }

    /**
     * Must be called when the host closes. It hides the keyboard, saves or removes the draft,
     * cancels pending tasks, destroys the captcha manager and unregisters from EventBus.
     */
    public void release() {
        CommonUtil.hideSoftInput(richTextEditor.currentEditText, activity);
        if (shouldSaveDraft && UserSession.commentDrafts != null &&
                !TextUtils.isEmpty(commentKey)) {
            // Drafts store HTML built without URLs, so inserted images are not kept; cards are
            // copied into a new list.
            String editInfoHtml = buildContentHtml(null);
            List<EditBagCardsBean.CardBean> cardIds = new ArrayList<>();
            if (selectedCards != null) {
                cardIds.addAll(selectedCards);
            }
            // An empty draft is removed only when the editor is also small. The big layout alone
            // still saves a draft so the size is restored next time.
            if (TextUtils.isEmpty(editInfoHtml) && cardIds.size() <= 0 &&
                    editLayoutMode != 1) {
                UserSession.commentDrafts.remove(commentKey);
            } else {
                CommentEditBean editBean = new CommentEditBean();
                editBean.setmEditInfo(editInfoHtml);
                editBean.setmIds(cardIds);
                editBean.setmBigEditLayout(editLayoutMode);
                editBean.setmIsBulletin(bulletinFlag);
                UserSession.commentDrafts.put(commentKey, editBean);
            }
        } else if (UserSession.commentDrafts != null &&
                !TextUtils.isEmpty(commentKey)) {
            // After a successful send, or with shouldSaveDraft false, any existing draft under the
            // key is removed.
            UserSession.commentDrafts.remove(commentKey);
        }
        if (handler != null && showKeyboardTask != null) {
            handler.removeCallbacks(showKeyboardTask);
        }
        if (handler != null && hideDialogTask != null) {
            handler.removeCallbacks(hideDialogTask);
        }
        if (handler != null && showDialogTask != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (handler != null && retryTask != null) {
            handler.removeCallbacks(retryTask);
        }

        if (captchaManager != null) {
            captchaManager.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Index of the card shown in the preview popup, or −1 when none; repeated events for the same
     * index do not redraw.
     */
    int previewIndex = -1;

    private InputMethodManager inputMethodManager = null;

    /**
     * Transitions for the emoji button (target 0): keyboard → emoji, emoji → keyboard, card →
     * emoji. For the card button (target 1): keyboard or emoji → card, card → keyboard.
     */
    private void switchEditMode(int targetMode) {
        // 点击表情或卡片按钮时
        if (targetMode == 0) {
            if (editMode == 0) {
                setEditIcons(1);
                switchPanel(true, false, false);
            } else if (editMode == 1) {
                setEditIcons(0);
                switchPanel(false, true, false);
            } else if (editMode == 2) {
                setEditIcons(1);
                switchPanel(true, false, false);
            }
        } else {
            if (editMode == 0) {
                setEditIcons(2);
                switchPanel(false, false, true);
            } else if (editMode == 1) {
                setEditIcons(2);
                switchPanel(false, false, true);
            } else if (editMode == 2) {
                setEditIcons(0);
                switchPanel(false, true, false);
            }
        }
    }

    /**
     * Hides both panels and restores resize mode so that the keyboard again pushes the layout.
     */
    public void hideEditPanel() {
        if (cardLayout.getVisibility() != View.GONE) {
            cardLayout.setVisibility(View.GONE);
        }
        if (emojiInput.getVisibility() != View.GONE) {
            emojiInput.setVisibility(View.GONE);
        }
        setSoftInputMode(activity,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Shows the keyboard path, or hides only the keyboard and leaves the panels as they are.
     */
    public void togglePanel(boolean show) {
        if (show) {
            switchPanel(false, true, false);
        } else {
            inputMethodManager.hideSoftInputFromWindow(richTextEditor.getWindowToken(),
                    0);
            richTextEditor.setTag(null);
        }
    }

    /**
     * Rebinds the emoji input to the current edit text first, since it may have changed. Only one
     * mode is acted on, with keyboard checked before emoji and emoji before card; all false only
     * clears keyboardVisible.
     */
    public void switchPanel(boolean isEmoji, boolean isKeyboard, boolean isCard) {
        emojiInput.setEditText(richTextEditor.currentEditText);
        emojiInput.setRichTextEditor(richTextEditor, charLimit);
        if (isKeyboard) {
            toggleKeyboard(true);
            // Panels stay up for 500 ms while the keyboard rises, then hideKeyboardTask removes
            // them; opening a panel in that window cancels the task.
            cardLayout.postDelayed(hideKeyboardTask, 500);
        } else {
            keyboardVisible = false;
            if (isEmoji) {
                showEmojiPanel();
            } else {
                if (isCard) {
                    showEditPanel();
                }
            }
        }
    }

    /**
     * Cancels a pending panel hide and switches to ADJUST_NOTHING before dropping the keyboard, so
     * the layout keeps its height while the emoji panel takes the keyboard's place.
     */
    public void showEmojiPanel() {
        cardLayout.removeCallbacks(hideKeyboardTask);
        setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        emojiInput.setVisibility(View.VISIBLE);
        cardLayout.setVisibility(View.GONE);
        toggleKeyboard(false);
    }

    /**
     * Same ordering as showEmojiPanel for the card panel; the tab list is fetched on first open or
     * after a failed fetch.
     */
    public void showEditPanel() {
        cardLayout.removeCallbacks(hideKeyboardTask);
        setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        cardLayout.setVisibility(View.VISIBLE);
        emojiInput.setVisibility(View.GONE);
        toggleKeyboard(false);
        if (!bagLoaded) {
            loadAvailableBags();
        }
    }

    private Runnable hideKeyboardTask = new Runnable() {

        @Override
        public void run() {
            hideEditPanel();
        }
    };

    /**
     * Shows the keyboard again only when the keyboard path was the last one requested.
     */
    public void restoreKeyboard() {
        if (keyboardVisible) {
            CommonUtil.showSoftInput(richTextEditor.currentEditText, activity);
        }
    }

    /**
     * Adapter for the picked-card strip; its data is kept index-aligned with selectedCards.
     */
    class SelectedCardAdapter extends BasePageRecyclerViewAdapter<EditBagCardsBean.CardBean> {

        public SelectedCardAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.edit_choose_item_layout, parent, false);
                return new SelectedCardHolder(view);
            } else {
                View view = inflater.inflate(R.layout.edit_choose_item_layout, parent, false);
                return new SelectedCardHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position) {
            if (viewHolder instanceof SelectedCardHolder) {
                EditBagCardsBean.CardBean cardBean = data.get(position);
                ((SelectedCardHolder) viewHolder).bindCard(cardBean, position, data.size());
            }
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public void deleteOneItem(int position) {
            // A position equal to the size passes this check and reaches remove.
            if (data == null || data.size() < position) {
                return;
            }
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    class SelectedCardHolder extends BaseRecyclerViewHolder {
        PageCardView cardView;
        ImageView deleteButton;

        public SelectedCardHolder(View v) {
            super(v);
            contentView = v;
            cardView = v.findViewById(R.id.img);
            deleteButton = v.findViewById(R.id.del);
        }

        /**
         * Binds a picked card at size 64. The first item gets a 12sp left margin, the last a 12sp
         * right margin, and the rest 4sp left; a single card takes the first branch.
         */
        public void bindCard(EditBagCardsBean.CardBean cardBean, final int position, int size) {
            if (cardBean == null || activity == null) {
                return;
            }
            GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
            cardsBean.setId(cardBean.getId());
            cardsBean.setCover(cardBean.getCover());
            cardsBean.setFileType(cardBean.getFileType());
            cardsBean.setProperty(cardBean.getProperty());
            cardView.bindCard(cardsBean, 64);

            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) cardView.getLayoutParams();

            if (position == 0) {
                params.leftMargin = CommonUtil.sp2px(activity, 12);
                params.rightMargin = CommonUtil.sp2px(activity, 0);

            } else if (position == size - 1) {
                params.leftMargin = CommonUtil.sp2px(activity, 4);
                params.rightMargin = CommonUtil.sp2px(activity, 12);
            } else {
                params.leftMargin = CommonUtil.sp2px(activity, 4);
                params.rightMargin = CommonUtil.sp2px(activity, 0);
            }
            cardView.setLayoutParams(params);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same position is removed from adapter and list. With no cards and no
                    // text left, send dims and the strip hides.
                    selectedAdapter.deleteOneItem(position);
                    selectedCards.remove(position);
                    if (selectedCards.size() == 0 &&
                            richTextEditor.getEditString().replaceAll("\n",
                                    "")
                                    .length() == 0) {
                        sendButton.setAlpha(0.5f);
                        selectedRecycler.setVisibility(View.GONE);
                        setSendEnabled(false);
                    } else {
                        setSendEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Adapter for the horizontal tab strip; each item is one card tab.
     */
    class CardTabAdapter extends BasePageRecyclerViewAdapter<EditAvailBagBean.DataBean> {

        public CardTabAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.edit_card_tab_item, parent, false);
                return new CardTabHolder(view);
            } else {
                View view = inflater.inflate(R.layout.edit_card_tab_item, parent, false);
                return new CardTabHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position) {
            if (viewHolder instanceof CardTabHolder) {
                EditAvailBagBean.DataBean dataBean = data.get(position);
                ((CardTabHolder) viewHolder).bindTab(dataBean, position, data.size());
            }
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }

    class CardTabHolder extends BaseRecyclerViewHolder {
        CommonTextView tabName;

        View tabLine;

        public CardTabHolder(View v) {
            super(v);
            contentView = v;
            tabName = v.findViewById(R.id.tab_name);
            tabLine = v.findViewById(R.id.bag_line);
        }

        /**
         * Highlights the selected tab, hides the separator on the last tab and labels the special
         * ids. Binding position 0 also binds the first page, which is how the first tab's cards
         * load.
         */
        public void bindTab(final EditAvailBagBean.DataBean dataBean, final int position, int count) {
            if (dataBean == null || activity == null) {
                return;
            }
            if (position == selectedTabIndex) {
                tabName.setBackgroundColor(Color.parseColor("#EFEFEF"));
                tabName.setTextColor(Color.parseColor("#666666"));
            } else {
                tabName.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tabName.setTextColor(Color.parseColor("#999999"));
            }

            if (position == count - 1) {
                tabLine.setVisibility(View.INVISIBLE);
            } else {
                tabLine.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                pageViews.get(0).bindCards();
            }

            // Ids −2 and −1 use the recently used and recently obtained labels; other ids show
            // their game name.
            if (dataBean.getId() == -2) {
                tabName.setText(ScreenUtil.getAppContext().getString(R.string.recently_used));
            } else if (dataBean.getId() == -1) {
                tabName.setText(ScreenUtil.getAppContext().getString(R.string.recently_obtained));
            } else {
                tabName.setText(dataBean.getGameName());
            }

            tabName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab tap records its id as the last pick and moves the pager; the page
                    // listener then refreshes the cards.
                    TextInfoUtil.setLastPickCardId(dataBean.getId());
                    if (cardPager != null) {
                        cardPager.setCurrentItem(position);
                    }
                    if (tabAdapter != null) {
                        tabAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onCloseImage() {

    }

    /**
     * Pager over the prebuilt page views: pages are added on instantiate and removed on destroy,
     * never recreated.
     */
    class CardPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }


    private List<CardPageView> pageViews = new ArrayList<>();

    /**
     * Drives the drag preview from CardPreviewEvent: event.index is a card index on the current
     * page, and event.x/y place the popup from the bottom-left of the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardPreviewEvent event) {
        if (event != null) {
            if (previewPopup == null) {
                previewPopup = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT, true);
                previewPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            List<EditBagCardsBean.CardBean> cards = new ArrayList<>();
            // The current page's cards are copied so that the index checks below work on a fixed
            // list.
            cards.addAll(pageViews.get(cardPager.getCurrentItem()).cards);
            // An out-of-range or null index closes the preview and ends dragging.
            if (event.index < 0 || cards.size() <= event.index ||
                    cards.get(event.index) == null) {
                MyRelativeLayout.isDragging = false;
                if (previewPopup.isShowing()) {
                    previewIndex = -1;
                    previewPopup.dismiss();
                }
            } else {
                // A new index rebinds the preview, closes the open popup and shows it again at the
                // new coordinates; the same index leaves it unchanged.
                if (previewIndex != event.index) {
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cards.get(event.index).getId());
                    cardsBean.setCover(cards.get(event.index).getCover());
                    cardsBean.setFileType(cards.get(event.index).getFileType());
                    cardsBean.setProperty(cards.get(event.index).getProperty());
                    previewCard.bindCard(cardsBean, 131);
                    // 重置
                    if (previewPopup.isShowing()) {
                        previewIndex = -1;
                        previewPopup.dismiss();
                    }
                    previewPopup.showAtLocation(cardPager,
                            Gravity.BOTTOM | Gravity.LEFT, event.x, event.y);
                }
                previewIndex = event.index;
            }
            // Index −1 ends dragging and closes the popup; any other index keeps isDragging true,
            // even when it was out of range.
            if (event.index == -1) {
                MyRelativeLayout.isDragging = false;
                if (previewPopup.isShowing()) {
                    previewIndex = -1;
                    previewPopup.dismiss();
                }
            } else {
                MyRelativeLayout.isDragging = true;
            }
        }
    }
}
