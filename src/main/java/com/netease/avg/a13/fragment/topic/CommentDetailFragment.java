/*
 * Shows one topic comment as a header, with its paged replies below and a reply input bar at the
 * bottom. loadChildren fetches each page and updates the shared flags dataLoaded, loadingMore,
 * blockedState and emptyFlag. Together with the base fragment's hasMore and noData, these flags
 * decide how many rows the inner Adapter reports and what type each row is. Name taps, reply
 * buttons and the author constructor set replyToId, which sendReply reads after the send button's
 * blank, throttle, network, mention and login checks. UserReplyManager reports back through
 * success, fail and again. Work posted on mainHandler is removed again in onDestroyView.
 */
package com.netease.avg.a13.fragment.topic;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.avg.a13.common.view.AuthorClickSpan;
import com.netease.avg.a13.common.view.PointImageSpan;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.CommentReplyBean;
import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.DynamicCommentOperatePopView;
import com.netease.avg.a13.common.view.SuperMuteDialog;
import com.netease.avg.a13.common.view.TopicCommentItemView;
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

import com.netease.avg.a13.event.TopicLikeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.avg.a13.event.ShareActionEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import app.dialog.ContentActionDialog;

/**
 * 评论详情页
 */

public class CommentDetailFragment extends BasePageRecyclerViewFragment<CommentReplyBean.DataBean> implements UserReplyManager.UserReplyManagerListener, ContentActionDialog.ContentActionListener {
    /**
     * Main-thread handler created in initAdapter. Focus, dialog show and hide, like refresh, row
     * removal, captcha and emoji work are all posted on it. Every place that posts checks it for
     * null, so nothing is posted before initAdapter runs.
     */
    Handler mainHandler;
    /**
     * Target user of the next send. -1 means a reply to the comment itself: sendReply then uses
     * reply type 1 with target 0. Any value of 0 or more sends type 2 with this id. Name taps,
     * reply buttons and the author prefill set it; a header tap or a successful send resets it to
     * -1.
     */
    int replyToId = -1;
    /**
     * Comment shown in the header. Its topic id and id build every request, and its reply count is
     * adjusted locally after sends and deletions. It is null only with the no-argument
     * constructor, and then loadChildren returns at once.
     */
    TopicCommentBean.DataBean topicComment;
    /**
     * Number shown in the "(n)" label above the first reply row. It is copied from topicComment at
     * construction and again after each send or deletion.
     */
    private int replyCount;
    @BindView(R.id.add_at)
    ImageView mAddAt;
    @BindView(R.id.mask1)
    View mMask1;
    @BindView(R.id.edit_text_mask)
    View mEditTextMask;
    @BindView(R.id.mask)
    View mMask;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;
    /**
     * Passed on to the header item, the action dialog, the block dialog and the more popup. Only
     * the first constructor sets it, so it stays 0 with the other two.
     */
    private int sourceType;
    /**
     * When this is 1, loadChildren uses the "my comment" children path; any other value selects
     * the v2 children path.
     */
    private int fromMyPage;
    @BindView(R.id.del_status)
    View mDelStatus;
    @BindView(R.id.reply_layout)
    View mReplyLayout;
    @BindView(R.id.edit_text)
    AtDeletableEditText mEditText;
    @BindView(R.id.ic_more)
    ImageView mIcMore;
    @BindView(R.id.send_reply)
    View mSendReply;

    /**
     * Requests one page of child replies, passing offset and limit as query parameters, and
     * reports it through the base class's showListData. The adapter's loadMore calls it with
     * growing offsets, and loadData calls it with offset 0.
     */
    private void loadChildren(final long offset, final long limit) {
        if (topicComment == null) {
            return;
        }
        StringBuilder uri = new StringBuilder("http://api.example/avg-portal-api/topic");
        // Both paths are built from the topic id and the comment id. Only the middle segment and
        // the trailing version suffix differ.
        if (fromMyPage == 1) {
            uri.append("/").append(topicComment.getTopicId()).append("/my/comment/").append(topicComment.getId()).append("/children");
        } else {
            uri.append("/").append(topicComment.getTopicId()).append("/comment/").append(topicComment.getId()).append("/children/v2");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn(uri.toString(), params, new ResultCallback<CommentReplyBean>() {
            @Override
            public void onResponse(CommentReplyBean response) {
                // Both flags are cleared on success and on failure alike. After any answer, the
                // adapter may show the no-reply state and loadMore may request again.
                dataLoaded = true;
                loadingMore = false;
                // A first-page load starts from a state that is neither blocked nor empty. On
                // later pages blockedState only changes when the server reports a nonzero value,
                // so an earlier block stays in effect.
                if (offset == 0) {
                    blockedState = 0;
                    emptyFlag = 0;
                }
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    int blocked = response.getData().getBlocked();
                    if (blocked != 0) {
                        blockedState = blocked;
                    }
                    // Example: a request at offset 20 that returns blocked 0 and an empty list
                    // while the adapter holds no data sets emptyFlag to 1. Any other response
                    // clears it. The adapter reads emptyFlag only when blockedState is 1.
                    if (offset != 0 && blocked == 0 && adapter != null && adapter.getDataSize() == 0 && response.getData().getList().size() == 0) {
                        emptyFlag = 1;
                    } else {
                        emptyFlag = 0;
                    }
                    // The replies are copied into a fresh list, which is passed to showListData
                    // together with the blocked value and the offset.
                    List<CommentReplyBean.DataBean> list = new ArrayList<>();
                    for (CommentReplyBean.DataBean data : response.getData().getList()) {
                        list.add(data);
                    }
                    showListData(blocked, offset, list);
                }
                // The focus prepared by the author constructor runs after the first response, even
                // one without a list, and the flag is then cleared so it runs only once. A failure
                // leaves the flag set, so the next successful response runs it instead.
                if (needFocusOnLoad && mainHandler != null && focusInputRunnable != null) {
                    mainHandler.post(focusInputRunnable);
                }
                needFocusOnLoad = false;
            }

            @Override
            public void onFailure(String errMsg) {
                dataLoaded = true;
                loadingMore = false;
                showNetworkState();
            }
        });
    }

    /**
     * Set only by the constructor that takes an author, so that the input is focused once the
     * first page has answered.
     */
    private boolean needFocusOnLoad = false;

    /**
     * Stays false until the first response or failure. Until then the adapter does not switch the
     * header to its no-reply state, so a list that is still loading is not shown as empty.
     */
    private boolean dataLoaded;
    /**
     * Prevents duplicate page requests when the load-more row is bound again, or the footer is
     * tapped, before the previous page has answered.
     */
    private boolean loadingMore;
    /**
     * Last nonzero blocked value reported by the server; 0 means not blocked. It chooses the
     * bottom-tip text and gates the header's no-reply state.
     */
    private int blockedState = 0;

    @SuppressLint("ValidFragment")
    public CommentDetailFragment(TopicCommentBean.DataBean commentBean, int sourceType) {
        super();
        this.topicComment = commentBean;
        this.replyCount = commentBean.getReplyCount();
        this.sourceType = sourceType;
        this.fromMyPage = commentBean.getIsFromMyPage();
    }

    @SuppressLint("ValidFragment")
    public CommentDetailFragment(TopicCommentBean.DataBean commentBean, final int authorId, final String authorName) {
        super();
        this.topicComment = commentBean;
        this.replyCount = commentBean.getReplyCount();
        this.fromMyPage = commentBean.getIsFromMyPage();
        needFocusOnLoad = true;
        focusInputRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mEditText.setFocusable(true);
                    mEditText.setFocusableInTouchMode(true);
                    mEditText.requestFocus();
                    CommonUtil.showSoftInput(mEditText, getActivity());
                    if (authorId > 0 && !TextUtils.isEmpty(authorName)) {
                        mEditText.setHint(getString(R.string.reply_) + authorName);
                        // Names longer than 12 characters are cut. A 15-character name shows its
                        // first 11 characters followed by the R.string.___ suffix.
                        if (authorName.length() > 12) {
                            mEditText.setHint(getString(R.string.reply_) + authorName.substring(0, 11) + getString(R.string.___));
                        }
                        replyToId = authorId;
                    }
                } catch (Exception e) {

                }
            }
        };
    }

    @SuppressLint("ValidFragment")
    public CommentDetailFragment() {
    }

    @Override
    protected void initView() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 将顶部视图高度置为0
        if (headerLayout != null) {
            // When the header has no layout params yet, new ones are created so that the zero
            // height can still be applied.
            ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = 0;
            headerLayout.setLayoutParams(layoutParams);
        }
        setTitle(getString(R.string.comment_1), true);
        // The emoji panel is wired to this input and starts closed with the keyboard hidden.
        mA13EmojiView.setEditText(mEditText);
        toggleEmojiPanel(false, false);
        // A deleted comment cannot be replied to: the deleted-status view replaces the input bar.
        // Reply rows hide their like and reply controls for the same reason.
        if (topicComment != null && topicComment.getIsDelete() > 0) {
            mDelStatus.setVisibility(View.VISIBLE);
            mReplyLayout.setVisibility(View.GONE);
        } else {
            mDelStatus.setVisibility(View.GONE);
            mReplyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new captcha manager is created on each resume; onDestroyView destroys the current one.
        captchaManager = new A13CaptchaManager(getContext(), this);
    }

    @Override
    protected void loadData() {
        // Always the first page; later pages come from Adapter.loadMore.
        loadChildren(0, pageSize);
    }

    @Override
    protected void initAdapter() {
        adapter = new Adapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Detects the soft keyboard from how far the list's bottom has moved. Example: the bottom
        // is first recorded at 1800; when the keyboard shrinks the list to a bottom of 1100, the
        // difference of 700 is at least 200, so both masks appear. Tapping a mask hides the
        // keyboard and the emoji panel.
        mFace.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (mRecyclerView != null) {
                    // The baseline is taken from the first layout with a nonzero bottom and is
                    // kept after that.
                    if (recyclerBottom == 0) {
                        recyclerBottom = mRecyclerView.getBottom();
                    }
                    if ((recyclerBottom - mRecyclerView.getBottom()) >= 200) {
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
            }
        });
        mainHandler = new Handler();
        // Paired with the unregister(this) call in onDestroyView.
        EventBus.getDefault().register(this);
        // The submit dialog has no dim and cannot be dismissed by tapping outside. It is only ever
        // shown through showDialogRunnable, which switches its message to the submitting text.
        submitDialog = new LoadingDialog2(getActivity());
        submitDialog.setMessage(getString(R.string.inserting_image));
        submitDialog.getWindow().setDimAmount(0);
        // 设置点击外部不取消
        submitDialog.setCanceledOnTouchOutside(false);
        submitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        // Posted by hideSubmitDialog after any pending show has been cancelled.
        hideDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (submitDialog != null) {
                    submitDialog.dismiss();
                }
            }
        };
        showDialogRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs 1 second after sendReply. It is wrapped in a try block because the window
                // may already be gone.
                try {
                    if (submitDialog != null && !submitDialog.isShowing()) {
                        submitDialog.show();
                        submitDialog.setMessage(getString(R.string.submitting));
                    }
                } catch (Exception e) {

                }
            }
        };
        // 监听文本框内容变化
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, final int start, int before, int count) {
                // Typing a single '@' opens the mention picker at the '@' position. This happens
                // only while the text has fewer than 999 characters and fewer than 50 mentions,
                // and the user logs in first if needed. A paste inserts more than one character,
                // so it never triggers the picker.
                if (count == 1) { // 监听到@
                    char keyChar = s.charAt(start);
                    int numInt = '@';
                    if (numInt == keyChar) {
                        if (mEditText.getEditStringNum() < 999 && mEditText.getAtNumber() < 50) {
                            if (!TextInfoUtil.hasLogin()) {
                                LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(start, mEditText));
                                    }
                                });
                            } else {
                                A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(start, mEditText));
                            }
                        }
                    }
                }
                // A one-shot static flag on the edit text. When it is set, it is cleared and this
                // change skips the 1000-character trim.
                if (AtDeletableEditText.ignoreChange) {
                    AtDeletableEditText.ignoreChange = false;
                    return;
                } else {
                    AtDeletableEditText.ignoreChange = false;
                }
                // Trims only the inserted characters. Example: pasting 5 characters into 998 gives
                // 1003, so length is 3 and the range from start+2 to start+5 is deleted, which
                // keeps 2 of the pasted characters.
                if (mEditText.getEditStringNum() > 1000) {
                    if (count > 0) {
                        // 超出1000字时删除多出的输入
                        try {
                            Editable editable = mEditText.getText();
                            int length = mEditText.getEditStringNum() - 1000;
                            editable.delete(start + count - length, start + count);
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 监听退格键删除@符号事件
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The delete key is passed to deleteAtSpan, and its return value decides whether
                // the event is consumed. This is what lets a whole mention be removed in one
                // press.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        return ((AtDeletableEditText) v).deleteAtSpan();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Full-height bottom of the list, recorded once by the keyboard detector.
     */
    private int recyclerBottom;
    /**
     * 1 only after a later page came back empty into an empty, unblocked list; see loadChildren.
     */
    private int emptyFlag;

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        int topicId = 0;
        int commentId = 0;
        if (topicComment != null) {
            topicId = topicComment.getTopicId();
            commentId = topicComment.getId();
        }
        // When the page was opened from topic detail, that page's parameters are copied and
        // reused. Otherwise the parameters are filled from the comment's topic id and id. Either
        // way the page type is then set to COMMUNITY.
        if (pageParam != null && pageParam.getFromPage() != null && "topic_detail".equals(pageParam.getFromPage().getPageDetailType())) {
            pageParam = CommonUtil.copyPageParamBean(pageParam.getFromPage());
        } else {
            pageParam.setPageName(getString(R.string.status_comment_details));
            pageParam.setPageUrl("/m/topic/" + topicId + "/comment/detail/" + commentId);
            pageParam.setPageDetailType("topic_comment_detail");
        }
        pageParam.setPageType("COMMUNITY");
        CommonUtil.createSession();
    }

    /**
     * Row layout: position 0 is always the comment header and the replies follow. Then, in this
     * priority, come a load-more row, a blocked footer, or nothing. The count and the type of each
     * row are derived from data plus the fragment's flags.
     */
    class Adapter extends BasePageRecyclerViewAdapter<CommentReplyBean.DataBean> {

        /**
         * View types returned by getItemViewType. Reply rows use BLANK_ITEM.
         */
        private static final int HEADER = 0;
        private static final int BLANK_ITEM = 1;
        private static final int SHOW_MORE = 2;
        private static final int FOOTER = 3;

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // The header shows its no-reply state only after a load has finished and the list is
            // empty. It also needs either no block, or a block of 1 together with emptyFlag.
            if (data.size() == 0 && dataLoaded && (blockedState == 0 || (blockedState == 1 && emptyFlag == 1))) {
                refreshHeader(true);
            } else {
                refreshHeader(false);
            }

            // Examples: 20 replies with more pages gives 22 rows (header, replies, load-more). 20
            // replies with neither more pages nor footer gives 21. An empty list with the footer
            // flag gives 2, and an empty list without it gives only the header.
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
            } else {
                return data.size();
            }
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasMore() {
            return CommentDetailFragment.this.hasMore;
        }

        @Override
        public boolean hasFooter() {
            return CommentDetailFragment.this.noData;
        }

        public void loadMore() {
            // The offset grows by one page on every call made while no page is loading. For
            // example, with pageSize 20, successive calls request offsets 20, 40 and 60.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadChildren(pageOffset, pageSize);
        }

        private void refreshHeader(boolean noReplyVisible) {
            // commentItemView exists only after the header row has been created. Exceptions are
            // swallowed so that counting rows cannot fail here.
            try {
                if (commentItemView != null) {
                    ((TopicCommentItemView) commentItemView).setNoReplyVisible(noReplyVisible);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example: 3 replies with more pages gives 5 rows. Position 0 is the header, positions
            // 1 to 3 are replies and position 4 is SHOW_MORE. Position 1 becomes a footer only
            // when there is no data.
            if (position == 0) {
                return HEADER;
            } else if (position == 1) {
                if (hasFooter() && (data != null && data.size() == 0)) {
                    return FOOTER;
                }
                return BLANK_ITEM;
            } else if (position == getItemCount() - 1) {
                if (hasMore()) {
                    return SHOW_MORE;
                } else if (hasFooter()) {
                    return FOOTER;
                }
                return BLANK_ITEM;
            }
            return BLANK_ITEM;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof ReplyViewHolder) {
                // Reply rows are shifted by one for the header, so position 1 binds data index 0.
                CommentReplyBean.DataBean myreply = data.get(position - 1);
                ((ReplyViewHolder) holder).bind(myreply, position - 1);
            } else if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bindHeader(null, position);
            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                // Binding the load-more row is what triggers the next page. A bind while a page
                // is still loading does not request again.
                loadMore();
            } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                ((FooterViewHolder) holder).bindFooter();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case HEADER:
                    // A fresh header view is kept in commentItemView so that refreshHeader can
                    // reach it when the count changes.
                    commentItemView = new TopicCommentItemView(getContext(), false);
                    return new HeaderViewHolder(commentItemView);
                case BLANK_ITEM:
                    View commentView = inflater.inflate(R.layout.topic_reply_item, parent, false);
                    return new ReplyViewHolder(commentView);
                case FOOTER:
                    final View footerView = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(footerView);
                case SHOW_MORE:
                    final View moreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(moreView);
            }
            // Any unknown type falls back to a reply row.
            View commentView = inflater.inflate(R.layout.topic_reply_item, parent, false);
            return new ReplyViewHolder(commentView);
        }

        /**
         * 删除一个评论
         */
        @Override
        public void deleteOneItem(int replyId) {
            // Removes the first reply whose id matches and refreshes the whole list. An id that is
            // not in the list leaves the data unchanged.
            super.deleteOneItem(replyId);
            CommentReplyBean.DataBean replyDelete = null;
            if (data != null && data.size() > 0) {
                for (CommentReplyBean.DataBean replyTemp : data) {
                    if (replyTemp.getId() == replyId) {
                        replyDelete = replyTemp;
                        break;
                    }
                }
            }
            if (replyDelete != null && data.contains(replyDelete)) {
                data.remove(replyDelete);
                this.notifyDataSetChanged();
            }
        }

        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            /**
             * The footer layout holds two children, type_0 and type_1. bindFooter treats the first
             * as the blocked tip and the second as the loading indicator.
             */
            View blockedTipView;
            View loadingView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    blockedTipView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            /**
             * Shows the blocked tip. Tapping it switches to the loading view, forces hasMore on
             * and requests the next page through loadMore, which skips the request if one is
             * already running.
             */
            public void bindFooter() {
                if (blockedTipView != null) {
                    blockedTipView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            blockedTipView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            CommentDetailFragment.this.hasMore = true;
                            Adapter.this.loadMore();
                        }
                    });
                }
            }
        }

        class HeaderViewHolder extends BaseRecyclerViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }

            public void bindHeader(CommentReplyBean.DataBean myreply, int position) {
                // The header always shows topicComment, whatever reply is passed in. Nothing is
                // bound when topicComment is null.
                if (topicComment != null) {
                    ((TopicCommentItemView) contentView).bindData(topicComment, position, -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping reply on the header goes back to replying to the comment
                            // itself: it restores the default hint, resets replyToId and opens the
                            // keyboard. The runnable is handed to CommonUtil.canSpeech instead of
                            // being run directly.
                            Runnable showInputRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    mEditText.setHint(getString(R.string.how_about_saying_somethin));
                                    replyToId = -1;
                                    mEditText.setFocusable(true);
                                    mEditText.setFocusableInTouchMode(true);
                                    mEditText.requestFocus();
                                    CommonUtil.showSoftInput(mEditText, getActivity());
                                }
                            };
                            CommonUtil.canSpeech(getActivity(), showInputRunnable);
                        }
                    }, sourceType);
                    ((TopicCommentItemView) contentView).setPageParamBean(pageParam);
                }
            }
        }

        /**
         * Holds the views of one reply row. bind refills all of them, because holders are reused
         * for other replies.
         */
        class ReplyViewHolder extends BaseRecyclerViewHolder {
            UserIconView avatarView;
            CommonTextView authorNameView;
            CommonTextView createTimeView;
            A13RichView contentRichView;
            CommonTextView likeNumView;
            CommonTextView replyView;
            CommonTextView replyCountView;
            LinearLayout headerLayout;
            ImageView likeIcon;
            View authorLayout;
            CommonTextView commentNumTagView;
            CommonTextView bottomTipView;

            public ReplyViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.author_image);
                authorNameView = itemView.findViewById(R.id.author_name);
                createTimeView = itemView.findViewById(R.id.create_time);
                contentRichView = itemView.findViewById(R.id.content);
                likeNumView = itemView.findViewById(R.id.like_num);
                replyView = itemView.findViewById(R.id.reply);
                replyCountView = itemView.findViewById(R.id.reply_num);
                headerLayout = itemView.findViewById(R.id.header_layout);
                likeIcon = itemView.findViewById(R.id.ic_like);
                authorLayout = itemView.findViewById(R.id.author_layout);
                commentNumTagView = itemView.findViewById(R.id.comment_num_tag);
                bottomTipView = itemView.findViewById(R.id.list_bottom);
            }


            public void bind(final CommentReplyBean.DataBean reply, int position) {
                if (reply == null) {
                    return;
                }
                CommonUtil.boldText(commentNumTagView);
                // Only the first reply (data index 0) shows the section header with the "(n)"
                // reply count.
                if (position == 0) {
                    headerLayout.setVisibility(View.VISIBLE);
                    replyCountView.setText("(" + replyCount + ")");

                } else {
                    headerLayout.setVisibility(View.GONE);
                }
                try {
                    bindReplyText(authorNameView, reply);
                } catch (Exception e) {

                }
                // Shows the end-of-list tip on the last reply only when the list has neither a
                // load-more row nor a footer. Example: 5 replies give 6 rows, so the tip goes on
                // index 4. With a load-more row or footer the count is 7, and no reply has index
                // 5. The wording depends on whether the list is blocked.
                if (adapter != null && position == adapter.getItemCount() - 2) {
                    bottomTipView.setVisibility(View.VISIBLE);
                    if (blockedState == 0) {
                        bottomTipView.setText(R.string.you_have_reached_the_bott_2);
                    } else {
                        bottomTipView.setText(R.string.you_have_reached_the_bott);
                    }
                } else {
                    bottomTipView.setVisibility(View.GONE);
                }
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reply != null) {
                            CommonUtil.openPersonInfo(getContext(), reply.getAuthorId(), pageParam);
                        }
                    }
                });
                // Replies without author details are drawn as non-vip (0).
                int vip = 0;
                if (reply.getAuthor() != null) {
                    vip = reply.getAuthor().getVip();
                }
                avatarView.setAvatarAndPendant(reply.getAuthorAvatar(), reply.getAuthorAvatarAttachmentUrl(), vip);

                createTimeView.setText(CommonUtil.longTimeToDate(reply.getCreateTime()));
                // The old rich content is cleared before parsing, because holders are reused.
                contentRichView.clearContent();
                contentRichView.parseAndRenderHtml(reply.getContent(), 0, pageParam);
                likeNumView.setText(String.valueOf(reply.getLikeCount()));
                if (reply.isLike()) {
                    likeIcon.setSelected(true);
                    likeNumView.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeNumView.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                // Under a deleted comment, replies can be read but not liked or answered.
                if (topicComment != null && topicComment.getIsDelete() > 0) {
                    likeIcon.setVisibility(View.GONE);
                    likeNumView.setVisibility(View.GONE);
                    replyView.setVisibility(View.GONE);
                } else {
                    likeIcon.setVisibility(View.VISIBLE);
                    likeNumView.setVisibility(View.VISIBLE);
                    replyView.setVisibility(View.VISIBLE);
                }
                // New listeners on each bind capture this holder and this reply. The like refresh
                // later updates exactly these views.
                likeIcon.setOnClickListener(new ReplyLikeClickListener(this, reply));
                replyView.setOnClickListener(new ReplyCommentClickListener(this, reply));
                contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Under a deleted comment the long press is consumed without opening
                        // anything.
                        if (topicComment != null && topicComment.getIsDelete() > 0) {
                            return true;
                        }
                        // Records which reply the action dialog's callbacks (copy, report, delete,
                        // hide, block) will act on.
                        selectedReply = reply;
                        operateDialog = new ContentActionDialog(getContext(), 0, sourceType, selectedReply.getAuthorId());
                        operateDialog.setListener(CommentDetailFragment.this);
                        operateDialog.setCanceledOnTouchOutside(true);
                        operateDialog.setCancelable(true);
                        operateDialog.showForDelete(reply.isCanModify());
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Builds the clickable name line of a reply. It has two forms: just the author's name, or
     * "author reply target" when the reply answers another user. Tapping a name targets that user
     * for the next send, except the comment's own author, which resets the target to the comment
     * itself.
     */
    private void bindReplyText(CommonTextView noticeTextView, CommentReplyBean.DataBean replyBean) {
        if (replyBean == null) {
            return;
        }
        // Single-name form. When the author is the topic author, two spaces are appended and the
        // last one is drawn as an icon.
        if (TextUtils.isEmpty(replyBean.getReplyName())) {
            String authorTag = "";
            if (replyBean.getIsTopicAuthor() == 1) {
                authorTag = "  ";
            }
            String replyNameText = replyBean.getAuthorName();
            // Example: a 20-character name becomes its first 13 characters plus "...". With the
            // author tag it is 18 characters long, and the icon covers the character at index 17.
            if (replyBean.getAuthorName().length() > 14) {
                replyNameText = replyBean.getAuthorName().substring(0, 13) + "...";
            }
            replyNameText += authorTag;
            final String finalReplyNameText = replyNameText;
            SpannableString replyNameSpan = new SpannableString(finalReplyNameText);
            replyNameSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (replyBean.getAuthorId() != topicComment.getAuthorId()) {
                        mEditText.setHint(getString(R.string.reply_) + finalReplyNameText);
                        replyToId = replyBean.getAuthorId();
                    } else {
                        mEditText.setHint(getString(R.string.how_about_saying_somethin));
                        replyToId = -1;
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, finalReplyNameText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyNameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, finalReplyNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyNameSpan.setSpan(new AuthorClickSpan(), 0, finalReplyNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(authorTag)) {
                replyNameSpan.setSpan(new PointImageSpan(getContext(), R.drawable.ic_topic_author), finalReplyNameText.length() - 1, finalReplyNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            noticeTextView.setText(replyNameSpan);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            noticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            String replyUser1text = "";
            if (replyBean.getIsTopicAuthor() == 1) {
                replyUser1text = "  ";
            }
            String replyText = " " + getString(R.string.reply__1) + " ";

            String replyUser2text = "";
            if (replyBean.getIsTopicAuthorOnReply() == 1) {
                replyUser2text = "  ";
            }
            String authorNameText = replyBean.getAuthorName();
            String replyNameText = replyBean.getReplyName();
            // Both names are cut to 9 characters plus "..." when longer than 10. When both are
            // long, the reply target is cut harder, to 5. Example: a 12-character author and a
            // 15-character target give 9+"..." and 5+"...".
            try {
                if (replyBean.getAuthorName().length() > 10) {
                    authorNameText = replyBean.getAuthorName().substring(0, 9) + "...";
                }
                if (replyBean.getReplyName().length() > 10) {
                    replyNameText = replyBean.getReplyName().substring(0, 9) + "...";
                }
                if (replyBean.getReplyName().length() > 10 && replyBean.getAuthorName().length() > 10) {
                    replyNameText = replyBean.getReplyName().substring(0, 5) + "...";
                }
            } catch (Exception e) {

            }
            authorNameText += replyUser1text;
            replyNameText += replyUser2text;
            final String finalAuthorNameText = authorNameText;
            final String finalReplyNameText = replyNameText;
            SpannableString authorNameSpan = new SpannableString(finalAuthorNameText);
            SpannableString replyText1Span = new SpannableString(replyText);
            SpannableString replyNameSpan = new SpannableString(finalReplyNameText);
            authorNameSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (replyBean.getAuthorId() != topicComment.getAuthorId()) {
                        mEditText.setHint(getString(R.string.reply_) + finalAuthorNameText);
                        replyToId = replyBean.getAuthorId();
                    } else {
                        mEditText.setHint(getString(R.string.how_about_saying_somethin));
                        replyToId = -1;
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, finalAuthorNameText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            authorNameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, finalAuthorNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            authorNameSpan.setSpan(new AuthorClickSpan(), 0, finalAuthorNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(replyUser1text)) {
                authorNameSpan.setSpan(new PointImageSpan(getContext(), R.drawable.ic_topic_author), finalAuthorNameText.length() - 1, finalAuthorNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The joining word sits between the two names in its own colour and has no click span.
            replyText1Span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_66)), 0, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyNameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, finalReplyNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyNameSpan.setSpan(new AuthorClickSpan(), 0, finalReplyNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(replyUser2text)) {
                replyNameSpan.setSpan(new PointImageSpan(getContext(), R.drawable.ic_topic_author), finalReplyNameText.length() - 1, finalReplyNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            replyNameSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The target span compares the reply's replyId, not its author id, with the
                    // comment author. Its hint uses the shortened target name.
                    if (replyBean.getReplyId() != topicComment.getAuthorId()) {
                        mEditText.setHint(getString(R.string.reply_) + finalReplyNameText);
                        replyToId = replyBean.getReplyId();
                    } else {
                        mEditText.setHint(getString(R.string.how_about_saying_somethin));
                        replyToId = -1;
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, finalReplyNameText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The three parts are set and then appended in order, so every span keeps its own
            // range.
            noticeTextView.setText(authorNameSpan);
            noticeTextView.append(replyText1Span);
            noticeTextView.append(replyNameSpan);
            noticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Latest like refresh posted by LikeRequestListener; onDestroyView removes it.
     */
    Runnable likeRunnable;

    @Override
    public void onToggleMute(boolean isMute) {

    }

    @Override
    public void onToggleHide(boolean isHide) {
        // The user is the author of the reply chosen by the last long press, or 0 when none was
        // chosen.
        int userId = selectedReply != null ? selectedReply.getAuthorId() : 0;
        if (isHide) {
            UserLikeManager.getInstance().putNotLook(getActivity(), userId, null);
        } else {
            UserLikeManager.getInstance().delNotLook(userId, null);
        }
    }

    @Override
    public void onToggleBlock(boolean isBlock) {
        int type = sourceType;
        int userId = selectedReply != null ? selectedReply.getAuthorId() : 0;
        // Blocking opens a confirmation dialog; unblocking is requested at once with no callback.
        if (isBlock) {
            new SuperMuteDialog(getActivity(), userId, type, getString(R.string.block_1)).show();
        } else {
            UserLikeManager.getInstance().userBlock(userId, type, 0, false, null);
        }
    }

    /**
     * Both fields are set by a reply's long press, and every dialog callback below acts on
     * selectedReply.
     */
    private ContentActionDialog operateDialog;
    private CommentReplyBean.DataBean selectedReply;

    @Override
    public void onReport() {
        // Report type 6 is sent with the reply's id and raw content. A long press must have set
        // selectedReply first.
        A13FragmentManager.getInstance().startActivity(getActivity(), new ReportFragment(6, selectedReply.getId(), selectedReply.getContent()));
    }

    @Override
    public void onCopy() {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (selectedReply != null) {
            CommentReplyBean.DataBean dataBean = selectedReply;
            // Copies the reply as plain text converted from its HTML, not the markup itself.
            cmb.setText(A13RichView.parseHtmlToText(dataBean.getContent()));
        }
        ToastUtil.getInstance().toast(getString(R.string.copied_to_clipboard));
    }

    @Override
    public void onDelete() {
        // Deletes the selected reply from the comment's topic. On success it notifies other
        // screens, lowers the reply count and removes the row.
        UserReplyManager.getInstance().deleteCommentReply(getActivity(), 1, this.topicComment.getTopicId(), selectedReply.getId(), -1, new UserReplyManager.UserReplyManagerListener() {
            @Override
            public void success(String msg) {
                if (topicComment != null) {
                    EventBus.getDefault().post(new ShareActionEvent(4, topicComment.getTopicId()));
                }
                ToastUtil.getInstance().toast(getString(R.string.deletion_successful));
                if (topicComment != null) {
                    // The count shown in the "(n)" label and the TopicLikeEvent are both taken
                    // from the decremented comment count. Example: 8 becomes 7.
                    topicComment.setReplyCount(topicComment.getReplyCount() - 1);
                    replyCount = topicComment.getReplyCount();
                    EventBus.getDefault().post(new TopicLikeEvent(topicComment.getId(), topicComment.isIsLike(), topicComment.getLikeCount(), topicComment.getReplyCount()));
                }
                // The removal is posted, and it reads selectedReply when it runs rather than when
                // it was posted.
                deleteItemRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null && selectedReply != null) {
                            adapter.deleteOneItem(selectedReply.getId());
                            adapter.notifyDataSetChanged();
                        }
                    }
                };
                if (mainHandler != null) {
                    mainHandler.post(deleteItemRunnable);
                }
            }

            @Override
            public void again(String msg) {

            }

            @Override
            public void fail(String msg) {
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    @Override
    public void onSuperDelete() {
        // Deletes the reply through UserLikeManager with type 4. On success it makes the same
        // count and row updates as onDelete, but posts no ShareActionEvent and shows nothing on
        // failure.
        int replyId = selectedReply != null ? selectedReply.getId() : 0;
        UserLikeManager.getInstance().userDel(4, replyId, new UserLikeManager.UserLikeManagerListener() {
            @Override
            public void success(String msg) {
                ToastUtil.getInstance().toast(getString(R.string.operation_successful));
                if (topicComment != null) {
                    topicComment.setReplyCount(topicComment.getReplyCount() - 1);
                    replyCount = topicComment.getReplyCount();
                    EventBus.getDefault().post(new TopicLikeEvent(topicComment.getId(), topicComment.isIsLike(), topicComment.getLikeCount(), topicComment.getReplyCount()));
                }
                deleteItemRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null && selectedReply != null) {
                            adapter.deleteOneItem(selectedReply.getId());
                            adapter.notifyDataSetChanged();
                        }
                    }
                };
                if (mainHandler != null) {
                    mainHandler.post(deleteItemRunnable);
                }
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Every runnable that may still be pending is removed because each one touches views that
        // are being destroyed.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mainHandler != null && likeRunnable != null) {
            mainHandler.removeCallbacks(likeRunnable);
        }
        if (mainHandler != null && focusInputRunnable != null) {
            mainHandler.removeCallbacks(focusInputRunnable);
        }
        if (mainHandler != null && pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }

        if (mainHandler != null && deleteItemRunnable != null) {
            mainHandler.removeCallbacks(deleteItemRunnable);
        }

        if (mainHandler != null && sendSuccessRunnable != null) {
            mainHandler.removeCallbacks(sendSuccessRunnable);
        }
        if (mainHandler != null && hideDialogRunnable != null) {
            mainHandler.removeCallbacks(hideDialogRunnable);
        }
        if (mainHandler != null && showDialogRunnable != null) {
            mainHandler.removeCallbacks(showDialogRunnable);
        }
        if (mainHandler != null && captchaRunnable != null) {
            mainHandler.removeCallbacks(captchaRunnable);
        }
        if (captchaManager != null) {
            captchaManager.destroy();
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Reply button of a row. It hands a focus runnable targeting that reply's author to
     * CommonUtil.canSpeech.
     */
    class ReplyCommentClickListener implements View.OnClickListener {
        private final Adapter.ReplyViewHolder holder;
        private final CommentReplyBean.DataBean reply;

        public ReplyCommentClickListener(Adapter.ReplyViewHolder holder, CommentReplyBean.DataBean reply) {
            this.holder = holder;
            this.reply = reply;
        }

        @Override
        public void onClick(View v) {
            Runnable focusRunnable = new ReplyFocusRunnable(this);
            CommonUtil.canSpeech(getActivity(), focusRunnable);
        }
    }

    /**
     * Focuses the input, opens the keyboard and targets the clicked reply's author. Names longer
     * than 12 characters are cut to 11 plus the suffix, as in the author constructor.
     */
    class ReplyFocusRunnable implements Runnable {
        private final ReplyCommentClickListener clickListener;

        public ReplyFocusRunnable(ReplyCommentClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void run() {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            CommonUtil.showSoftInput(mEditText, getActivity());
            mEditText.setHint(getString(R.string.reply_) + clickListener.reply.getAuthorName());
            if (clickListener.reply.getAuthorName().length() > 12) {
                mEditText.setHint(getString(R.string.reply_) + clickListener.reply.getAuthorName().substring(0, 11) + getString(R.string.___));
            }
            replyToId = clickListener.reply.getAuthorId();
        }
    }

    /**
     * Built only by the author constructor, run once after the first response and removed in
     * onDestroyView.
     */
    private Runnable focusInputRunnable;

    /**
     * Like icon of a row. It keeps the holder and the reply so that the request's answer can
     * update that row.
     */
    class ReplyLikeClickListener implements View.OnClickListener {
        private final Adapter.ReplyViewHolder holder;
        private final CommentReplyBean.DataBean reply;

        public ReplyLikeClickListener(Adapter.ReplyViewHolder holder, CommentReplyBean.DataBean reply) {
            this.holder = holder;
            this.reply = reply;
        }

        @Override
        public void onClick(View v) {
            // Requests the opposite of the reply's current like state, for this reply under the
            // comment's topic.
            UserLikeManager.getInstance().userCommentLike(pageParam, getActivity(), 1, !reply.isLike(), topicComment.getTopicId(), reply.getId(), new LikeRequestListener(ReplyLikeClickListener.this));
        }
    }

    /**
     * On success it posts LikeStateRunnable; on failure it only shows the message.
     */
    class LikeRequestListener implements UserLikeManager.UserLikeManagerListener {
        private final ReplyLikeClickListener clickListener;

        public LikeRequestListener(ReplyLikeClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void success(String msg) {
            likeRunnable = new LikeStateRunnable(this);
            if (mainHandler != null) {
                mainHandler.post(likeRunnable);
            }
        }

        @Override
        public void fail(String msg) {
            ToastUtil.getInstance().toast(msg);
        }
    }

    /**
     * Flips the like state on the reply object and its holder locally instead of reading it back
     * from the server. Example: a liked reply with 8 likes becomes unliked with 7; a second toggle
     * gives liked with 8 again.
     */
    class LikeStateRunnable implements Runnable {
        private final LikeRequestListener requestListener;

        public LikeStateRunnable(LikeRequestListener requestListener) {
            this.requestListener = requestListener;
        }

        @Override
        public void run() {
            Adapter.ReplyViewHolder viewHolder = requestListener.clickListener.holder;
            // Skips the update when the row's views are missing or the fragment is no longer
            // attached.
            if (viewHolder.likeNumView == null || viewHolder.likeIcon == null || !isAdded() || isDetached()) {
                return;
            }
            if (requestListener.clickListener.reply.isLike()) {
                viewHolder.likeNumView.setTextColor(getResources().getColor(R.color.text_color_99));
                viewHolder.likeIcon.setSelected(false);
                requestListener.clickListener.reply.setLike(false);
                requestListener.clickListener.reply.setLikeCount(requestListener.clickListener.reply.getLikeCount() - 1);
                viewHolder.likeNumView.setText(String.valueOf(requestListener.clickListener.reply.getLikeCount()));
            } else {
                viewHolder.likeNumView.setTextColor(getResources().getColor(R.color.main_theme_color));
                viewHolder.likeIcon.setSelected(true);
                requestListener.clickListener.reply.setLike(true);
                requestListener.clickListener.reply.setLikeCount(requestListener.clickListener.reply.getLikeCount() + 1);
                viewHolder.likeNumView.setText(String.valueOf(requestListener.clickListener.reply.getLikeCount()));
            }
        }
    }


    /**
     * Header view created by the adapter and used by refreshHeader.
     */
    private View commentItemView;
    private Runnable sendSuccessRunnable;
    /**
     * Created on the first emoji open and reused afterwards, so each removeCallbacks call matches
     * the posted instance.
     */
    private Runnable showEmojiRunnable;
    private Runnable deleteItemRunnable;
    private Runnable hideDialogRunnable;
    private Runnable showDialogRunnable;
    private Runnable captchaRunnable;
    /**
     * Submitting dialog, shown through showDialogRunnable and hidden through hideDialogRunnable.
     */
    private LoadingDialog2 submitDialog;
    private A13CaptchaManager captchaManager;
    /**
     * Popup from the more button. Its own close button dismisses it while it is showing.
     */
    private PopupWindow popupWindow;

    /**
     * The reply was accepted. The target and captcha token are reset, the count goes up by one and
     * is broadcast, and after 100 ms the input is cleared and the list is reloaded.
     */
    @Override
    public void success(String msg) {
        hideSubmitDialog();
        replyToId = -1;
        if (captchaManager != null) {
            // The captcha token is cleared, so the next send carries an empty validate value.
            captchaManager.setmValidate("");
        }
        ToastUtil.getInstance().toast(msg);
        if (topicComment != null) {
            topicComment.setReplyCount(topicComment.getReplyCount() + 1);
            replyCount = topicComment.getReplyCount();
            EventBus.getDefault().post(new TopicLikeEvent(topicComment.getId(), topicComment.isIsLike(), topicComment.getLikeCount(), topicComment.getReplyCount()));
        }
        sendSuccessRunnable = new Runnable() {
            @Override
            public void run() {
                if (mEditText != null) {
                    mEditText.setText("");
                }
                reloadData();
                CommonUtil.hideSoftInput(mEditText, getActivity());
                toggleEmojiPanel(false, false);
            }
        };
        if (mainHandler != null) {
            mainHandler.postDelayed(sendSuccessRunnable, 100);
        }
    }

    /**
     * Cancels a dialog show that is still pending before posting the hide. Example: a server
     * answer after 400 ms means the dialog, due after 1000 ms, never appears.
     */
    private void hideSubmitDialog() {
        if (mainHandler != null && showDialogRunnable != null) {
            mainHandler.removeCallbacks(showDialogRunnable);
        }
        if (mainHandler != null && hideDialogRunnable != null) {
            mainHandler.post(hideDialogRunnable);
        }
    }

    @Override
    public void fail(String msg) {
        ToastUtil.getInstance().toast(msg);
        hideSubmitDialog();
    }

    /**
     * The server asked for a captcha. The last-commit timestamp is set to 0, and on a passed
     * captcha the send button is clicked again. That click repeats every check and sends with the
     * new token.
     */
    @Override
    public void again(String msg) {
        hideSubmitDialog();
        TextInfoUtil.setLastCommitTime(0);
        captchaRunnable = new Runnable() {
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
            mainHandler.post(captchaRunnable);
        }
    }

    @OnClick({R.id.add_at, R.id.mask, R.id.mask1, R.id.ic_back, R.id.send_reply, R.id.ic_more, R.id.face, R.id.ic_share, R.id.edit_text, R.id.edit_text_mask})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.add_at:
                // When the input has no cursor, a space is inserted and deleted again so that the
                // cursor lands at position 0 before the picker inserts a mention.
                if (mEditText.getSelectionStart() == -1) {
                    mEditText.requestFocus();
                    Editable editable = mEditText.getText();
                    editable.insert(0, " ");
                    mEditText.setSelection(1);
                    mEditText.getText().delete(0, 1);
                    mEditText.setSelection(0);
                }
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            // Position -1 tells the picker that no '@' was typed.
                            A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(-1, mEditText));
                        }
                    });
                } else {
                    A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(-1, mEditText));
                }
                break;
            case R.id.edit_text:
                toggleEmojiPanel(false, false);
                break;
            case R.id.edit_text_mask:
                // The mask over the input opens the keyboard and hides the mask itself once
                // CommonUtil.canSpeech runs the runnable.
                Runnable maskRunnable = new Runnable() {
                    @Override
                    public void run() {
                        toggleEmojiPanel(false, true);
                        if (mEditTextMask != null) {
                            mEditTextMask.setVisibility(View.GONE);
                        }
                    }
                };
                CommonUtil.canSpeech(getActivity(), maskRunnable);
                break;
            case R.id.face:
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Toggles the panel: it opens when hidden, and otherwise closes it and
                        // brings the keyboard back.
                        if (mA13EmojiView != null && mA13EmojiView.getVisibility() == View.GONE) {
                            toggleEmojiPanel(true, false);
                        } else {
                            toggleEmojiPanel(false, true);
                        }
                    }
                };
                CommonUtil.canSpeech(getActivity(), r);
                break;
            case R.id.mask:
            case R.id.mask1:
                CommonUtil.hideSoftInput(mEditText, getActivity());
                toggleEmojiPanel(false, false);
                break;
            case R.id.ic_back:
                CommonUtil.hideSoftInput(mEditText, getActivity());
                getActivity().finish();
                break;
            case R.id.ic_share:
                ToastUtil.getInstance().toast(getString(R.string.adjusting));
                break;
            case R.id.send_reply:
                // Only plain space characters are stripped for the blank check, so "   " is
                // rejected as empty.
                if (!TextUtils.isEmpty(mEditText.getText().toString()) && !TextUtils.isEmpty(mEditText.getText().toString().replaceAll(" ", ""))) {
                    if (!TextInfoUtil.canCommit()) {
                        return;
                    } else {
                        // The commit time is recorded as soon as the throttle passes, before the
                        // network, mention and login checks run.
                        TextInfoUtil.setLastCommitTime(System.currentTimeMillis());
                    }
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                        return;
                    }
                    if (mEditText != null && mEditText.getAtNameList() != null) {
                        // More than 50 mentions block the send with a message.
                        if (mEditText.getAtNameList().size() > 50) {
                            ToastUtil.getInstance().toast(getString(R.string.you_can_at_people));
                            return;
                        }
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
                } else {
                    ToastUtil.getInstance().toast(getString(R.string.entered_content_is_blank));
                }
                break;
            case R.id.ic_more:
                DynamicCommentOperatePopView dynamicCommentOperatePopView = new DynamicCommentOperatePopView(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }, sourceType, topicComment);
                popupWindow = CommonUtil.getSharePopupView(getActivity(), dynamicCommentOperatePopView);
                if (popupWindow != null) {
                    // The background is dimmed to 0.3 alpha while the popup is shown.
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the input's HTML content with the current captcha token, or an empty token, to the
     * comment. The target depends on replyToId. A send made too quickly after the previous one
     * returns before any dialog is scheduled.
     */
    private void sendReply() {
        if (CommonUtil.isSendQuickly(0)) {
            return;
        }
        scheduleShowSubmitDialog();
        String validate = "";
        if (captchaManager != null) {
            validate = captchaManager.getmValidate();
        }
        String content = mEditText.getHtmlEditString();
        if (replyToId >= 0) {
            UserReplyManager.getInstance().userReply(validate, getActivity(), 1, 2, content, topicComment.getTopicId(), -1, topicComment.getId(), replyToId, this, mEditText.getAtNameList(), pageParam);
        } else {
            UserReplyManager.getInstance().userReply(validate, getActivity(), 1, 1, content, topicComment.getTopicId(), -1, topicComment.getId(), 0, this, mEditText.getAtNameList(), pageParam);
        }
    }

    private void scheduleShowSubmitDialog() {
        if (mainHandler != null && showDialogRunnable != null) {
            // The dialog appears only if the send takes longer than 1 second; hideSubmitDialog
            // cancels it otherwise.
            mainHandler.postDelayed(showDialogRunnable, 1000);
        }
    }

    /**
     * Switches between the emoji panel and the soft keyboard and swaps the face icon to match.
     * Opening hides the keyboard first and shows the panel 200 ms later; closing shows the
     * keyboard only when showKeyBoard is true.
     */
    private void toggleEmojiPanel(boolean showEmoji, boolean showKeyBoard) {
        if (mA13EmojiView == null) {
            return;
        }
        mA13EmojiView.setEditText(mEditText);
        if (showEmoji) {
            //弹出表情键盘时，收起软键盘，同时更换图标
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
                // The pending show is removed before posting again, so repeated taps give one show
                // 200 ms after the last tap.
                mainHandler.removeCallbacks(showEmojiRunnable);
                mainHandler.postDelayed(showEmojiRunnable, 200);
            }
        } else {
            if (mainHandler != null && showEmojiRunnable != null) {
                // A pending show is cancelled, so that a quick close is not undone by a show that
                // fires late.
                mainHandler.removeCallbacks(showEmojiRunnable);
            }
            //隐藏表情键盘时，按需弹出软键盘，同时更换图标
            if (showKeyBoard) {
                CommonUtil.showSoftInput(mEditText, getActivity());
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable.edit_emoji_new);
        }
    }
}
