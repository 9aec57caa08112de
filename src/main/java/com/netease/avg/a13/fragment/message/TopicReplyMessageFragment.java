/*
 * Shows messages in which other users replied to or commented on the current user's topics,
 * statuses and comments, as a paged RecyclerView list. loadData asks the server for the first
 * page. Later pages are requested by loadMore when the adapter binds its loading row, and every
 * response goes back to the base class through showListData or showLoadMoreData. Each
 * ReplyViewHolder draws one message and routes taps to game, topic, profile, like, reply and
 * report actions. Shared fragment fields pace paging (mLoadingMore, pageOffset), pick the
 * end-of-list text (blockedCount), hide unread tags (markedRead) and hold the open action sheet
 * (popupWindow), and the EventBus registration made in initAdapter is undone in onDestroyView.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.MessageDataBean;
import com.netease.avg.a13.bean.TopicCommentOne;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.ReplyBottomPopView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.topic.CommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.MessageCountEvent;
import com.netease.avg.a13.event.NoSeeBlockEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicReplyMessageFragment extends BasePageRecyclerViewFragment<MessageDataBean.DataBean> {
    /**
     * Holds the most recently opened action popup; the popup item listener dismisses whatever this
     * field refers to when an item is tapped.
     */
    PopupWindow popupWindow;

    /**
     * Blocked count from the latest response that reported a non-zero value; bindData reads it to
     * choose between the two end-of-list texts.
     */
    private int blockedCount = 0;
    /**
     * Set once a type 3 MessageCountEvent arrives; from then on bindData hides the new tag on
     * every row regardless of that row's own read flag.
     */
    private boolean markedRead = false;
    /**
     * True while a page after the first is in flight, so repeated binds of the loading row do not
     * send extra requests; cleared on both success and failure of any request with a positive
     * offset.
     */
    private boolean mLoadingMore = false;

    @SuppressLint("ValidFragment")
    public TopicReplyMessageFragment() {
    }

    @Override
    protected void initAdapter() {
        // Registration happens before the adapter is created and pairs with the unregister in
        // onDestroyView, so once the view is destroyed the count and block events stop arriving.
        EventBus.getDefault().register(this);
        adapter = new Adapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        setTitle(getString(R.string.received_reply), true);
        setEmptyText(getString(R.string.no_messages_received));
        setEmptyImage(R.drawable.empty_1);
    }

    /**
     * Does nothing before the list view exists, and any exception thrown while scrolling is
     * swallowed.
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * The first page is always requested at offset 0 with the base class page size.
     */
    @Override
    protected void loadData() {
        loadReplies(0, pageSize);
    }

    /**
     * This override is empty and does not call the base implementation, so a refresh request
     * triggers no reload here.
     */
    @Override
    public void onRefresh() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reply_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends one page request with offset and limit as query parameters; offset 0 means a first
     * page, any positive offset a later one. The callback captures this offset, so each response
     * is handled for the page it asked for, not for whatever pageOffset holds when it arrives.
     */
    private void loadReplies(final long offset, long pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        StringBuilder url = new StringBuilder("http://api.example/avg-portal-api/message/reply").append("/topic").append("/v2");
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<MessageDataBean>() {
            @Override
            public void onResponse(MessageDataBean response) {
                // Only later-page requests set mLoadingMore, so only they release it here.
                if (offset > 0) {
                    mLoadingMore = false;
                }
                //will reset blocked value when offset=0 (refresh)
                if (offset == 0) {
                    blockedCount = 0;
                }
                // A missing body or data object is treated as an empty further page rather than as
                // an error, so the base class receives an empty list.
                if (response == null || response.getData() == null) {
                    List<MessageDataBean.DataBean> list = new ArrayList<>();
                    showLoadMoreData(list);
                } else {
                    int blocked = response.getData().getBlocked();
                    // A zero blocked value leaves the earlier count in place, so a later page
                    // without blocked rows keeps the end-of-list text chosen by an earlier page.
                    if (blocked != 0) {
                        blockedCount = blocked;
                    }
                    // The raw blocked value and the offset the rows start at go to the base class
                    // together with the rows.
                    showListData(blocked, offset, response.getData().getList());
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // loadMore advanced pageOffset before sending, so it is moved back only if no
                // newer page has advanced it since. Example: pageSize 20 and pageOffset moved from
                // 20 to 40 for this call; on failure it returns to 20, and the next loadMore asks
                // for offset 40 again.
                if (offset > 0) {
                    mLoadingMore = false;
                    if (pageOffset == offset) {
                        pageOffset = pageOffset - pageSize;
                    }
                }
                // Failures of any page, first or later, end in the same network-state display.
                showNetworkState();
            }
        });
    }

    /**
     * Adapter whose rows are the message list plus at most one trailing slot: a loading row while
     * more pages exist, or a footer row when noData is set.
     */
    class Adapter extends BasePageRecyclerViewAdapter<MessageDataBean.DataBean> {
        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof ReplyViewHolder) {
                MessageDataBean.DataBean dataBean = data.get(position);
                ((ReplyViewHolder) holder).bindData(dataBean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Paging is driven by binding: each time the loading row is bound while no page
                // is loading, pageOffset moves on by pageSize and another request goes out.
                loadMore();
            } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                ((FooterViewHolder) holder).bindFooter();
            }
        }

        // view types: 1 reply item, 2 loading more, 3 footer
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 1 to 3 falls back to a reply row, so every slot still gets
            // a holder.
            switch (viewType) {
                case 1:
                    View messageView = inflater.inflate(R.layout.message_reply_list_item, parent, false);
                    return new ReplyViewHolder(messageView);
                case 2:
                    View loadmoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadmoreView);
                case 3:
                    View footerView = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(footerView);
            }
            View defaultView = inflater.inflate(R.layout.message_reply_list_item, parent, false);
            return new ReplyViewHolder(defaultView);
        }

        @Override
        public int getItemCount() {
            // hasHeader always returns false in this adapter, so the first branch is not taken.
            // Example: 20 rows with hasMore gives 21, the extra slot being the loading row; no
            // rows with noData set gives 1, the footer alone; no rows without the footer gives 0
            // even when hasMore is set.
            if (data.size() != 0 && hasHeader() && hasMore()) {
                return data.size() + 2;
            } else if (data.size() != 0 && hasMore()) {
                return data.size() + 1;
            } else if (data.size() != 0 && hasFooter()) {
                return data.size() + 1;
            } else if (hasHeader()) {
                return data.size() + 1;
            } else if (hasFooter()) {
                return data.size() + 1;
            } else {
                return data.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the footer only when the list is empty, which matches the single-slot
            // count from getItemCount; otherwise it is a reply row.
            if (position == 0) {
                if (hasFooter() && data != null && data.size() == 0) {
                    return 3;
                } else {
                    return 1;
                }
            } else if (position == getItemCount() - 1) {
                if (hasMore()) {
                    return 2;
                } else if (hasFooter()) {
                    return 3;
                }
                return 1;
            } else {
                return 1;
            }
        }

        /**
         * The flag check stops repeated binds of the loading row from sending more than one
         * request at a time. pageOffset is advanced before the request so the failure path can
         * roll it back by exactly one page.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadReplies(pageOffset, pageSize);
        }

        @Override
        public boolean hasFooter() {
            // The footer follows the base class noData flag, so whatever sets noData also decides
            // whether the footer slot is counted.
            return noData;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return TopicReplyMessageFragment.this.hasMore;
        }

        /**
         * Footer with two alternative views: type_0 is shown at rest and type_1 once the footer
         * has been tapped.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            View firstView;
            View secondView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                // Both views are looked up only for a non-null itemView; bindFooter then does
                // nothing when type_0 was not found.
                if (itemView != null) {
                    firstView = itemView.findViewById(R.id.type_0);
                    secondView = itemView.findViewById(R.id.type_1);
                }
            }

            public void bindFooter() {
                if (firstView != null) {
                    firstView.setVisibility(View.VISIBLE);
                    secondView.setVisibility(View.GONE);
                    // A tap forces the outer hasMore flag on and calls loadMore directly, so the
                    // next page is requested without waiting for the loading row to be bound.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            firstView.setVisibility(View.GONE);
                            secondView.setVisibility(View.VISIBLE);
                            TopicReplyMessageFragment.this.hasMore = true;
                            Adapter.this.loadMore();
                        }
                    });
                }
            }
        }
    }

    /**
     * Holder for one message row; the like listeners it creates draw their result on this holder's
     * own likeIcon and likeCount views.
     */
    class ReplyViewHolder extends BaseRecyclerViewHolder {

        PageCardView topicImage;
        CommonTextView messageType;
        UserIconView authorAvatar;
        CommonTextView topicName;
        ImageView topicThumbnail;
        CommonTextView createTime;
        CommonTextView content;
        CommonTextView authorName;
        View bottomLayout;
        View newTag;
        ImageView likeIcon;
        CommonTextView likeCount;
        CommonTextView gameName;
        View likeLayout;
        View rightLayout;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            topicImage = (PageCardView) itemView.findViewById(R.id.topic_image);
            messageType = (CommonTextView) itemView.findViewById(R.id.message_type);
            authorAvatar = (UserIconView) itemView.findViewById(R.id.author_image);
            topicName = (CommonTextView) itemView.findViewById(R.id.topic_name);
            topicThumbnail = (ImageView) itemView.findViewById(R.id.topic_image_1);
            createTime = (CommonTextView) itemView.findViewById(R.id.create_time);
            content = (CommonTextView) itemView.findViewById(R.id.content);
            authorName = (CommonTextView) itemView.findViewById(R.id.name);
            bottomLayout = itemView.findViewById(R.id.list_bottom_layout);
            newTag = itemView.findViewById(R.id.new_tag);
            likeIcon = (ImageView) itemView.findViewById(R.id.ic_like);
            likeCount = (CommonTextView) itemView.findViewById(R.id.like_num);
            gameName = (CommonTextView) itemView.findViewById(R.id.game_name);
            likeLayout = itemView.findViewById(R.id.like_layout);
            rightLayout = itemView.findViewById(R.id.right_layout);

        }

        /**
         * Both branches send the same request, asking for the opposite of the icon's current
         * selected state; they differ only in which listener updates the row afterwards, chosen by
         * message type 21.
         */
        final void likeComment(MessageDataBean.DataBean dataBean) {
            if (dataBean.getMessageType() == 21) {
                UserLikeManager.getInstance().userCommentLike("", getActivity(), 1, !likeIcon.isSelected(), dataBean.getTopicId(), dataBean.getTargetId(), new StatusCommentLikeListener(dataBean));
            } else {
                UserLikeManager.getInstance().userCommentLike("", getActivity(), 1, !likeIcon.isSelected(), dataBean.getTopicId(), dataBean.getTargetId(), new ReplyCommentLikeListener(dataBean));
            }
        }

        /**
         * Every view and listener is set again on each bind, because holders are reused; listeners
         * cleared further down for deleted content come back on the next bind of a live message.
         */
        public void bindData(final MessageDataBean.DataBean dataBean, final int position) {
            if (dataBean != null) {
                authorAvatar.setAvatarAndPendant(dataBean.getFromUserAvatar(),
                        dataBean.getFromUserAvatarAttachmentUrl(), dataBean.getFromUserVip());
                // markedRead overrides the per-row flag, so rows stay read after a mark-all event
                // even though their beans still carry the old value.
                if (dataBean.getIsRead() == 1 || markedRead) {
                    newTag.setVisibility(View.GONE);
                } else {
                    newTag.setVisibility(View.VISIBLE);
                }
                // An empty game name leaves the label blank instead of showing a lone '#'.
                if (TextUtils.isEmpty(dataBean.getGameName())) {
                    gameName.setText("");
                } else {
                    gameName.setText("#" + dataBean.getGameName());
                }
                gameName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseFragment gameDetailFragment = new GameDetailFragment(dataBean.getGameId(), dataBean.getGameName());
                        gameDetailFragment.setFromPage(secondaryPageParam);
                        A13FragmentManager.getInstance().startShareActivity(getActivity(), gameDetailFragment);
                    }
                });
                rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTopicDetail(dataBean.getTopicId(), dataBean.getTopicName());
                    }
                });
                // The bottom strip itself takes no taps.
                bottomLayout.setOnClickListener(null);
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeComment(dataBean);
                    }
                });
                // Tapping the row body opens the action popup for this message; the branches below
                // remove this listener again when the target or the topic is gone.
                contentView.setOnClickListener(new ReplyMorePopupClickListener(dataBean));

                // All three topic preview views start hidden, and the branches below turn on only
                // what the message needs.
                topicName.setVisibility(View.GONE);
                topicImage.setVisibility(View.GONE);
                topicThumbnail.setVisibility(View.GONE);

                // For message type 21 an empty text body can still be a card-only post, shown as
                // an image placeholder; only when there are no cards either is it treated as
                // deleted, which also disables the popup and like taps.
                if (dataBean.getMessageType() == 21) {
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(dataBean.getTargetContent()))) {
                        content.setText(CommonUtil.fromHtmlNoBreak(dataBean.getTargetContent()));
                    } else {
                        if (dataBean.getTargetCards() != null && dataBean.getTargetCards().size() > 0) {

                            content.setText(TopicReplyMessageFragment.this.getString(R.string.image_1));
                        } else {

                            content.setText(TopicReplyMessageFragment.this.getString(R.string.content_has_been_deleted));
                            contentView.setOnClickListener(null);
                            likeLayout.setOnClickListener(null);
                        }
                    }
                } else {
                    // Other message types have no card fallback: empty text after HTML conversion
                    // means the target is shown as deleted.
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(dataBean.getTargetContent()))) {
                        content.setText(CommonUtil.fromHtmlNoBreak(dataBean.getTargetContent()));
                    } else {

                        content.setText(TopicReplyMessageFragment.this.getString(R.string.content_has_been_deleted));
                        contentView.setOnClickListener(null);
                        likeLayout.setOnClickListener(null);
                    }
                }

                // A deleted topic replaces the preview with the deleted text and disables both the
                // topic tap and the row popup, even when the reply itself still exists.
                if (dataBean.getIsTopicDeleted() == 1) {
                    topicName.setText(TopicReplyMessageFragment.this.getString(R.string.content_has_been_deleted));
                    topicName.setVisibility(View.VISIBLE);
                    rightLayout.setOnClickListener(null);
                    contentView.setOnClickListener(null);
                } else {
                    String imageUrl = "";
                    // Topic type 3 takes its preview from the video info JSON array, type 4 shows
                    // a voice card, and every other type takes its preview from the image info
                    // JSON array.
                    if (dataBean.getTopicType() == 3) {
                        boolean hasImage = false;
                        if (!TextUtils.isEmpty(dataBean.getTopicVideoInfo())) {

                            List<VideoInfoBean> videoInfoBeans = new ArrayList<>();
                            Gson mGson = new Gson();
                            try {
                                JsonParser parser = new JsonParser();
                                JsonArray Jarray = parser.parse(dataBean.getTopicVideoInfo()).getAsJsonArray();

                                // The first video entry with a non-empty res supplies the
                                // thumbnail; hasImage makes later entries ignored while the loop
                                // still runs to the end. A parse error leaves imageUrl empty.
                                for (JsonElement obj : Jarray) {
                                    VideoInfoBean bean = mGson.fromJson(obj, VideoInfoBean.class);
                                    if (bean != null && !TextUtils.isEmpty(bean.getRes()) && (!hasImage)) {
                                        hasImage = true;
                                        videoInfoBeans.add(bean);
                                        imageUrl = bean.getThumbnail();
                                    }
                                }
                            } catch (Exception e) {
                            }

                        }
                    } else if (dataBean.getTopicType() == 4) {
                        // A voice card leaves imageUrl empty, so the topic name can also be shown
                        // below when it is non-empty.
                        topicImage.setVisibility(View.VISIBLE);
                        topicImage.showVoiceCard();
                    } else {
                        if (!TextUtils.isEmpty(dataBean.getTopicImageInfo())) {

                            List<ImageInfoBean> imageInfoBeans = new ArrayList<>();
                            Gson mGson = new Gson();
                            try {
                                JsonParser parser = new JsonParser();
                                JsonArray Jarray = parser.parse(dataBean.getTopicImageInfo()).getAsJsonArray();
                                // Here the image's res itself is the preview URL, and the loop
                                // stops at the first usable entry; a parse error again leaves
                                // imageUrl empty.
                                for (JsonElement obj : Jarray) {
                                    ImageInfoBean bean = mGson.fromJson(obj, ImageInfoBean.class);
                                    if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                        imageUrl = bean.getRes();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                            }


                        }
                    }
                    // With a preview URL the cover is loaded; otherwise the topic name, if any, is
                    // shown as text; with neither, the preview area stays empty.
                    topicName.setText("");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        topicImage.setVisibility(View.VISIBLE);
                        topicImage.loadCover(imageUrl);
                    } else if (!TextUtils.isEmpty(dataBean.getTopicName())) {
                        topicName.setText(dataBean.getTopicName());
                        topicName.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(dataBean.getTopicName())) {
                        topicName.setText(dataBean.getTopicName());
                        topicName.setVisibility(View.VISIBLE);
                    }
                }
                // The like state and its colour come from the bean at each bind, so a local toggle
                // made earlier survives only through the bean's updated count.
                if (dataBean.getTargetIsLike() == 1) {
                    likeIcon.setSelected(true);
                    likeCount.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeCount.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                likeCount.setText(String.valueOf(dataBean.getTargetLikeCount()));
                // A zero count is shown as the like label text instead of the number 0.
                if (dataBean.getTargetLikeCount() == 0) {
                    likeCount.setText(TopicReplyMessageFragment.this.getString(R.string.like_2));
                }
                createTime.setText(CommonUtil.longTimeToDateMessage(dataBean.getCreateTime()));
                authorName.setText(dataBean.getFromUserName());
                // Type 21 reads as a comment on the user's status, 22 as a reply to the user's
                // comment, and any other value as a plain reply.
                if (dataBean.getMessageType() == 21) {
                    messageType.setText(TopicReplyMessageFragment.this.getString(R.string.commented_on_your_status));
                } else if (dataBean.getMessageType() == 22) {
                    messageType.setText(TopicReplyMessageFragment.this.getString(R.string.replied_to_your_comment));
                } else {
                    messageType.setText(TopicReplyMessageFragment.this.getString(R.string.replied_you));
                }

                // One listener serves both the name and the avatar, opening the sender's profile.
                View.OnClickListener personClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.openPersonInfo(getContext(), dataBean.getFromUserId(), secondaryPageParam);
                    }
                };
                authorName.setOnClickListener(personClickListener);
                authorAvatar.setOnClickListener(personClickListener);
                // The end-of-list strip appears only when this reply holds the adapter's last
                // slot, which happens when no loading or footer row follows it. blockedCount then
                // chooses the text, 0 meaning no blocked rows were reported.
                if (position + 1 == TopicReplyMessageFragment.this.adapter.getItemCount()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    CommonTextView listBottomTextView = (CommonTextView) bottomLayout.findViewById(R.id.list_bottom);
                    if (blockedCount == 0) {
                        listBottomTextView.setText(R.string.you_have_reached_the_bott_2);
                    } else {
                        listBottomTextView.setText(R.string.you_have_reached_the_bott);
                    }

                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Opens the bottom action sheet for one message; the bean is captured at bind time, so
         * every action applies to the message this row showed when it was bound.
         */
        class ReplyMorePopupClickListener implements View.OnClickListener {
            private MessageDataBean.DataBean bean;


            ReplyMorePopupClickListener(MessageDataBean.DataBean dataBean) {
                bean = dataBean;
            }

            @Override
            public void onClick(View v) {
                ReplyBottomPopView sharePopView = new ReplyBottomPopView(getActivity(), new ReplyPopupItemClickListener(), likeIcon.isSelected(), 1, bean.getFromUserId());
                // The popup is kept in the shared field so the item listener can dismiss it; when
                // the helper returns null, nothing is dimmed or shown.
                popupWindow = CommonUtil.getSharePopupView(getActivity(), sharePopView);
                if (popupWindow != null) {
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }

            class ReplyPopupItemClickListener implements View.OnClickListener {


                @Override
                public void onClick(View v) {
                    // Every handled item dismisses the popup, and block only dismisses it; ids not
                    // listed leave the popup open.
                    switch (v.getId()) {
                        case R.id.block_someone:
                            popupWindow.dismiss();
                            break;
                        case R.id.cancel:
                            popupWindow.dismiss();
                            break;
                        case R.id.like:
                            likeComment(bean);
                            popupWindow.dismiss();
                            break;
                        case R.id.reply:
                            // For a status comment (type 21) the target itself is the comment to
                            // open, with no user to reply to; otherwise the parent comment is
                            // opened with the sender set as the reply target.
                            if (bean.getMessageType() == 21) {
                                openCommentDetail(bean.getTargetId(), 0, "");
                            } else {
                                openCommentDetail(bean.getParentId(), bean.getFromUserId(), bean.getFromUserName());
                            }
                            popupWindow.dismiss();
                            break;
                        case R.id.report:
                            BaseFragment reportFragment;
                            // Report type 5 is used for status comments and 6 for every other
                            // message type, both about the target id and its content.
                            if (bean.getMessageType() == 21) {
                                reportFragment = new ReportFragment(5, bean.getTargetId(), bean.getTargetContent());
                            } else {
                                reportFragment = new ReportFragment(6, bean.getTargetId(), bean.getTargetContent());
                            }
                            reportFragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), reportFragment);
                            popupWindow.dismiss();
                            break;
                    }
                }
            }
        }

        /**
         * Callback for type 21 likes; success moves the UI work onto the main thread, and without
         * an activity the update is dropped.
         */
        class StatusCommentLikeListener implements UserLikeManager.UserLikeManagerListener {
            MessageDataBean.DataBean bean;

            StatusCommentLikeListener(MessageDataBean.DataBean dataBean) {
                bean = dataBean;
            }

            @Override
            public void success(String msg) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new StatusCommentLikeUiUpdater());
                }
            }

            @Override
            public void fail(String msg) {
                // Failure only shows the server message; the row is left as it was, since nothing
                // changed before the request.
                ToastUtil.getInstance().toast(msg);
            }

            /**
             * Flips the row's like state locally instead of rereading it: a selected icon becomes
             * unselected with the count lowered by one, otherwise selected with the count raised
             * by one. Example: count 3 and unselected becomes 4 and selected. The count is written
             * as a number, so a drop to 0 shows 0 until the next bind, and exceptions are
             * swallowed.
             */
            class StatusCommentLikeUiUpdater implements Runnable {
                @Override
                public void run() {
                    try {
                        if (likeIcon.isSelected()) {
                            if (likeIcon != null) {
                                likeIcon.setSelected(false);
                            }
                            if (likeCount != null && bean != null) {
                                likeCount.setTextColor(getResources().getColor(R.color.text_color_99));
                                bean.setTargetLikeCount(bean.getTargetLikeCount() - 1);
                                likeCount.setText(String.valueOf(bean.getTargetLikeCount()));
                            }
                        } else {
                            if (likeIcon != null) {
                                likeIcon.setSelected(true);
                            }
                            if (likeCount != null && bean != null) {
                                likeCount.setTextColor(getResources().getColor(R.color.main_theme_color));
                                bean.setTargetLikeCount(bean.getTargetLikeCount() + 1);
                                likeCount.setText(String.valueOf(bean.getTargetLikeCount()));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * Same flow as the status listener, used for every message type other than 21.
         */
        class ReplyCommentLikeListener implements UserLikeManager.UserLikeManagerListener {
            MessageDataBean.DataBean bean;

            ReplyCommentLikeListener(MessageDataBean.DataBean dataBean) {
                bean = dataBean;
            }

            @Override
            public void success(String msg) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new ReplyCommentLikeUiUpdater());
                }
            }

            @Override
            public void fail(String msg) {
                ToastUtil.getInstance().toast(msg);
            }

            /**
             * Same local toggle as the status updater: the bean's count moves by one in the
             * direction of the new state, and exceptions are swallowed.
             */
            class ReplyCommentLikeUiUpdater implements Runnable {
                @Override
                public void run() {
                    try {
                        if (likeIcon.isSelected()) {
                            if (likeIcon != null) {
                                likeIcon.setSelected(false);
                            }
                            if (likeCount != null && bean != null) {
                                likeCount.setTextColor(getResources().getColor(R.color.text_color_99));
                                bean.setTargetLikeCount(bean.getTargetLikeCount() - 1);
                                likeCount.setText(String.valueOf(bean.getTargetLikeCount()));
                            }
                        } else {
                            if (likeIcon != null) {
                                likeIcon.setSelected(true);
                            }
                            if (likeCount != null && bean != null) {
                                likeCount.setTextColor(getResources().getColor(R.color.main_theme_color));
                                bean.setTargetLikeCount(bean.getTargetLikeCount() + 1);
                                likeCount.setText(String.valueOf(bean.getTargetLikeCount()));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Fetches one comment by id before opening its detail page, so a comment that no longer exists
     * ends in a toast instead of a page. userId and userName pass straight through; the type 21
     * reply path sends 0 and an empty name.
     */
    final void openCommentDetail(int commentId, final int userId, final String userName) {
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/topic"
                + "/comment/" + commentId, null, new ResultCallback<TopicCommentOne>() {
            @Override
            public void onResponse(TopicCommentOne response) {
                if (response != null && response.getData() != null) {
                    BaseFragment commentDetailFragment = new CommentDetailFragment(response.getData(), userId, userName);
                    commentDetailFragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), commentDetailFragment);
                } else {
                    ToastUtil.getInstance().toast(TopicReplyMessageFragment.this.getString(R.string.content_has_been_deleted_1));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.getInstance().toast(TopicReplyMessageFragment.this.getString(R.string.opening_failed_please_che));
            }
        });
    }

    /**
     * Opens the dynamic detail page for the topic id with the fixed arguments 10 and true.
     */
    private void openTopicDetail(int topicId, String topicName) {
        BaseFragment dynamicDetailFragment = new MainDynamicDetailFragment(topicId, 10, true);
        dynamicDetailFragment.setFromPage(secondaryPageParam);
        A13FragmentManager.getInstance().startShareActivity(getContext(), dynamicDetailFragment);
    }

    /**
     * Unregisters the subscriber registered in initAdapter, after the base teardown has run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCountEvent event) {
        // Type 3 marks every row read, so the reply rows are rebound to hide the tags.
        if (event != null && event.type == 3) {
            markedRead = true;
            // Only slots that hold messages are refreshed; a trailing loading or footer slot is
            // left alone.
            adapter.notifyItemRangeChanged(0, adapter.getData().size());
        }
    }

    /**
     * Handles a block event: type 1 with status 1 removes every message from the given user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoSeeBlockEvent noSeeBlockEvent) {
        // Rows are removed from a copy, and the adapter sees the change only through showListData.
        List<MessageDataBean.DataBean> list = new ArrayList<>();
        list.addAll(adapter.getData());
        if (noSeeBlockEvent == null) return;
        if (noSeeBlockEvent.type == 1 && noSeeBlockEvent.status == 1) {
            boolean needChange = false;
            // Iterating from the end keeps each removal from shifting rows not yet checked.
            // Example: senders [A, B, A] with A blocked: index 2 is removed, B stays, index 0 is
            // removed, leaving [B].
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getFromUserId() == noSeeBlockEvent.userId) {
                    list.remove(i);
                    needChange = true;
                }
            }
            if (needChange) {
                // The filtered list goes back through showListData with blocked 1 and offset 0,
                // the offset a first-page load uses; nothing is redrawn when no row matched.
                showListData(1, 0l, list);
            }
        }
    }
}
