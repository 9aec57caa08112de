/*
 * Shows one paged list of messages for a single position id, fetched over HTTP and drawn in a
 * RecyclerView. loadData asks for the first page with offset -1. The inner adapter asks for each
 * later page when its loading row is bound, passing the publish time of the last loaded message as
 * the next offset. Every response, empty or not, goes to the base class's showLoadMoreData, and
 * the base-class hasMore flag decides whether the last row shows the end-of-list footer.
 * Constructor arguments supply the page URL suffix, the avatar drawn on rows, the title and how
 * many leading rows carry the new tag.
 */
package com.netease.avg.a13.fragment.message;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.TypeMessageBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.a13.base.net.ResultCallback;
import app.dialog.CopyDialog;
import com.netease.avg.a13.event.MessageCountEvent;
import android.text.method.LinkMovementMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeadlineFragment extends BasePageRecyclerViewFragment<TypeMessageBean.DataBean> {

    /**
     * Used in both the page URL and the request path; stays 0 when the no-argument constructor is
     * used.
     */
    private long positionId;
    /**
     * Avatar set on every bound row, whatever the message is.
     */
    private String iconUrl;
    private String title;
    /**
     * Rows at positions below this count get the new tag even when their message is marked read.
     */
    private int unreadCount;

    @SuppressLint("ValidFragment")
    public HeadlineFragment() {

    }

    @SuppressLint("ValidFragment")
    public HeadlineFragment(long positionId, String iconUrl, String title, int unreadCount) {
        this.positionId = positionId;
        this.iconUrl = iconUrl;
        this.title = title;
        this.unreadCount = unreadCount;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my_message__sub_list));
        // The id is joined with no separator, so positionId 42 gives /me/message/list42.
        pageParam.setPageUrl("/me/message/list" + positionId);
        pageParam.setPageDetailType("me_message_list");
        pageParam.setPageType("WEBSITE");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_match_layout, container, false);
        return mContentView;
    }

    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                // Removes this fragment from the app's fragment stack; the generated binding class
                // routes ic_back taps here.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initAdapter() {
        adapter = new MessageAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Lets rows built on SwipeItemLayout receive swipe gestures through the RecyclerView.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle(title, true);
        setEmptyText(getString(R.string.no_messages));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void loadData() {
        // Offset -1 marks the first page; onResponse checks the same value to tell the first load
        // from later pages.
        loadMessages(-1, pageSize);
    }


    /**
     * Offset is either -1 or a publish-time cursor from loadMore; the callback captures it, so it
     * must stay effectively final.
     */
    private void loadMessages(long offset, final long limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/message/app/position/1/id/" + positionId, map, new ResultCallback<TypeMessageBean>() {
            @Override
            public void onResponse(TypeMessageBean bean) {
                // first page loaded: notify listeners about the message count change
                if (offset == -1) {
                    EventBus.getDefault().post(new MessageCountEvent(-1));
                }

                // A null body or null data is passed on as an empty list, so it is handled the
                // same way as an empty page.
                if (bean != null && bean.getData() != null) {
                    showLoadMoreData(bean.getData());
                } else {
                    List<TypeMessageBean.DataBean> list = new ArrayList<>();
                    showLoadMoreData(list);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Network errors hand control to the base class's network-state view and add no
                // rows.
                showNetworkState();
            }
        });
    }

    /**
     * One message row; longPressed is shared by the content's touch, long-click and link listeners
     * so the link can skip the click that ends a long press.
     */
    class MessageViewHolder extends BaseRecyclerViewHolder {

        UserIconView iconView;
        CommonTextView titleView;
        CommonTextView contentText;
        CommonTextView timeView;
        CommonTextView bottomView;
        View newTagView;
        boolean longPressed;

        public MessageViewHolder(View itemView) {
            super(itemView);

            iconView = (UserIconView) itemView.findViewById(R.id.icon);
            titleView = (CommonTextView) itemView.findViewById(R.id.title);
            contentText = (CommonTextView) itemView.findViewById(R.id.content);
            timeView = (CommonTextView) itemView.findViewById(R.id.create_time);
            bottomView = (CommonTextView) itemView.findViewById(R.id.list_bottom);
            newTagView = itemView.findViewById(R.id.new_tag);

            // contentView is the whole row. The message text lives in contentText.
            contentView = itemView;
        }

        /**
         * Returns early for a null message, a missing title view or no adapter; otherwise it
         * resets every visible part of the row, because holders are reused.
         */
        public void bind(final TypeMessageBean.DataBean bean, final int position) {
            if (bean == null || titleView == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            // Reset so a flag left over from this holder's previous row cannot block link clicks.
            longPressed = false;
            iconView.setAvatarAndPendant(iconUrl, "", 0);
            titleView.setText(bean.getTitle());

            CommonUtil.boldText(titleView);
            // Null content becomes an empty string, so the concatenation below does not insert the
            // word null and length() does not throw.
            if (TextUtils.isEmpty(bean.getContent())) {
                bean.setContent("");
            }
            if (!TextUtils.isEmpty(bean.getUrl())) {
                if (TextUtils.isEmpty(bean.getUrlName())) {
                    bean.setUrlName(getString(R.string.view_details));
                }
                // The link name is appended after the content; with content Hi and link name More,
                // both spans cover indices 2 to 6.
                final StringBuilder spannableUserName = new StringBuilder(bean.getContent()).append(bean.getUrlName());
                SpannableString spannableStringUserName = new SpannableString(spannableUserName);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // ignore the click that ends a long press
                        if (!TextUtils.isEmpty(bean.getUrl()) && !longPressed) {
                            String url = bean.getUrl();
                            CommonUtil.openUrl(getActivity(), url, pageParam);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                spannableStringUserName.setSpan(clickableSpan, bean.getContent().length(), spannableUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringUserName.setSpan(new ForegroundColorSpan(Color.parseColor("#288CFF")), bean.getContent().length(), spannableUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, the TextView would not pass taps on to the
                // ClickableSpan.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                contentText.setText(spannableStringUserName);
            } else {
                contentText.setText(bean.getContent());
            }

            // The footer appears only on the last row, and only once the base class reports no
            // further pages.
            if (!hasMore && position == adapter.getItemCount() - 1) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }

            if (bean.getIsRead() == 1) {
                newTagView.setVisibility(View.GONE);
            } else {
                newTagView.setVisibility(View.VISIBLE);
            }
            // This check can only add the tag: for unreadCount 3, positions 0, 1 and 2 are tagged
            // whatever getIsRead returns.
            if (unreadCount > 0 && unreadCount > position) {
                newTagView.setVisibility(View.VISIBLE);
            }
            timeView.setText(CommonUtil.longTimeToDateMessage(bean.getPublishTime()));
            // Read after setText, so for rows with a link the copied text includes the appended
            // link name.
            final String text = contentText.getText().toString();

            contentText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each new gesture clears the flag; returning false leaves the event to the
                    // long-click and link handling.
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        longPressed = false;
                    }
                    return false;
                }
            });
            contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Set before the dialog opens, so the link span's onClick on finger release
                    // does nothing.
                    longPressed = true;
                    Dialog copyDialog = new CopyDialog(getContext(), new CopyDialog.OnCopyListener() {
                        @Override
                        public void onCopy() {
                            // Passes the text through parseHtmlToText first, so the clipboard gets
                            // the plain form of what the row shows.
                            CommonUtil.copyString(getActivity(), A13RichView.parseHtmlToText(text));
                        }
                    });
                    copyDialog.setCanceledOnTouchOutside(true);
                    copyDialog.setCancelable(true);
                    copyDialog.show();
                    return true;
                }
            });

            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

    }

    /**
     * Has no header or footer rows, so adapter positions map straight onto indices of data.
     */
    class MessageAdapter extends BasePageRecyclerViewAdapter<TypeMessageBean.DataBean> {

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof MessageViewHolder) {
                TypeMessageBean.DataBean item = (TypeMessageBean.DataBean) data.get(position);
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                messageViewHolder.bind(item, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the loading row is what starts the fetch of the next page.
                loadMore();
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
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder holder;
            // Type 2 is the loading row; type 1 and every other type get a MessageViewHolder and
            // differ only in the layout inflated.
            switch (viewType) {
                case 2:
                    View bottomView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreViewHolder(bottomView);
                    break;
                case 1:
                    View topView = inflater.inflate(R.layout.head_line_item_layout, parent, false);
                    holder = new MessageViewHolder(topView);
                    break;
                default:
                    View view3 = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    holder = new MessageViewHolder(view3);
                    break;
            }
            return holder;
        }

        @Override
        public boolean hasMore() {
            // Reads the fragment's paging flag instead of keeping a separate copy.
            return hasMore;
        }

        public void loadMore() {
            try {
                // The last message's publish time becomes the cursor for the next request; on an
                // empty list, get(-1) throws.
                pageOffset = data.get(data.size() - 1).getPublishTime();
            } catch (Exception e) {
                // empty list: keep the current offset
            }
            loadMessages(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }
}
