/*
 * Shows a paged list of likes the user has received, and opens the liked item when a row is
 * tapped. loadData requests the first page at offset 0. After that, binding the loading footer
 * calls the adapter's loadMore, which moves pageOffset forward by pageSize and requests the next
 * page; mLoadingMore stops a second page request from starting while one is pending. Every
 * successful response goes to showLoadMoreData. LikeMessageViewHolder.bind then fills each row
 * according to its message type, choosing the preview through bindTopicContent or the liked
 * comment's cards. It routes taps to openDynamicDetail, openGameComment or openTopicComment, and
 * the comment openers fetch the full comment by id before starting its detail screen.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.OnClick;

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
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.LikeMessageBean;
import com.netease.avg.a13.bean.TopicCommentOne;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.topic.CommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class LikeMessageFragment extends BasePageRecyclerViewFragment<LikeMessageBean.DataBean> {

    /**
     * Number of leading rows that get the new tag whatever their read flag is. bind compares the
     * row position against it, so with a value of 3 the rows at positions 0, 1 and 2 are tagged.
     */
    private int newMessageCount = 0;
    /**
     * True while a next-page request started by loadMore is pending, and loadMore returns early
     * while it is set. Both callbacks of loadLikeMessages clear it for any offset above 0. The
     * first page, at offset 0, neither sets nor clears it.
     */
    private boolean mLoadingMore = false;

    @SuppressLint("ValidFragment")
    public LikeMessageFragment() {
    }

    /**
     * Back button handler, wired up by the generated binding; it pops this fragment off the
     * fragment manager's stack.
     */
    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * Sets up the list screen. It hides the base header and the status bar spacer, attaches the
     * like adapter with a wrap-content linear layout manager, and sets the title plus the text and
     * image shown when the list is empty.
     */
    @Override
    protected void initAdapter() {
        headerLayout.setVisibility(View.GONE);
        statusBarFix.setVisibility(View.GONE);
        adapter = new LikeMessageAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.received_likes), true);
        setEmptyText(getString(R.string.no_messages_received));
        setEmptyImage(R.drawable.empty_1);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The first page always starts at offset 0; later pages are requested by
     * LikeMessageAdapter.loadMore.
     */
    @Override
    protected void loadData() {
        loadLikeMessages(0L, pageSize);
    }

    /**
     * Requests one page of like messages, passing offset and limit as query parameters. The
     * callbacks capture offset, so they can tell the first page (0) from a follow-up page and undo
     * paging state only for a follow-up page.
     */
    private void loadLikeMessages(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://app.example/avg-portal-api/message/like", params, new ResultCallback<LikeMessageBean>() {

            @Override
            public void onResponse(LikeMessageBean response) {
                if (offset > 0) {
                    mLoadingMore = false;
                }
                // A null response or a null data list is passed on as an empty list, so
                // showLoadMoreData is called for every successful response.
                if (response != null && response.getData() != null) {
                    showLoadMoreData(response.getData());
                }else {
                    List<LikeMessageBean.DataBean> data = new ArrayList<>();
                    showLoadMoreData(data);
                }
            }

            @Override
            public void onFailure(String info) {
                // On a failed follow-up page, pageOffset is stepped back so that the same page is
                // requested again next time. With pageSize 20: loadMore moved pageOffset from 20
                // to 40 and asked for offset 40. On failure, 40 equals offset, so pageOffset goes
                // back to 20 and the next loadMore asks for 40 again. The equality check skips the
                // rollback if pageOffset has already moved on.
                if (offset > 0) {
                    mLoadingMore = false;
                    if (pageOffset == offset) {
                        pageOffset = pageOffset - pageSize;
                    }
                }
                // A failed first page and a failed later page both end in showNetworkState.
                showNetworkState();
            }
        });
    }

    private void openDynamicDetail(int topicId) {
        // Checks connectivity before opening anything; with no network it shows a toast and
        // returns.
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.network_not_connected_ple));
            return;
        }
        // Opens the dynamic detail for the topic id, tags it with this page's source parameter and
        // starts it through the share-activity path.
        BaseFragment fragment = new MainDynamicDetailFragment(topicId, 10, true);
        fragment.setFromPage(secondaryPageParam);
        A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
    }

    /**
     * Fetches the full game comment by id, then opens its detail screen together with the game
     * name, so the screen only appears after the request returns.
     */
    private void openGameComment(int id, int gameId, String gameName) {
        OkHttpManager.getInstance().getAsyn("http://app.example/avg-portal-api/game/comment/" + id, null, new ResultCallback<GameCommentOne>() {

            @Override
            public void onResponse(GameCommentOne response) {
                // Nothing opens and no toast is shown when the response or its data is null.
                if (response != null && response.getData() != null) {
                    BaseFragment fragment = new GameCommentDetailFragment(response.getData(), gameName, "");
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            }

            @Override
            public void onFailure(String info) {
                // The toast is shown only while the fragment is still added, because getString
                // needs an attached host and the request may finish after the user has left the
                // screen.
                if (LikeMessageFragment.this.isAdded() && !isDetached()) {
                    ToastUtil.getInstance().toast(getString(R.string.opening_failed_please_che));
                }
            }
        });
    }

    /**
     * Same fetch-then-open flow as openGameComment, here for a topic comment id, with the fetched
     * data passed to the comment detail fragment.
     */
    private void openTopicComment(int id) {
        OkHttpManager.getInstance().getAsyn("http://app.example/avg-portal-api/topic/comment/" + id, null, new ResultCallback<TopicCommentOne>() {

            @Override
            public void onResponse(TopicCommentOne response) {
                if (response != null && response.getData() != null) {
                    BaseFragment fragment = new CommentDetailFragment(response.getData(), 0);
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
            }

            @Override
            public void onFailure(String info) {
                if (LikeMessageFragment.this.isAdded() && !isDetached()) {
                    ToastUtil.getInstance().toast(getString(R.string.opening_failed_please_che));
                }
            }
        });
    }

    /**
     * Adapter for the like list. Rows are read from the base adapter's data list, and binding the
     * footer row drives paging.
     */
    class LikeMessageAdapter extends BasePageRecyclerViewAdapter<LikeMessageBean.DataBean> {

        public LikeMessageAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder viewHolder;
            View view = null;
            // View type 2 inflates the loading footer; type 1 and any other value inflate a like
            // row.
            switch (viewType) {
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.message_like_list_item, parent, false);
                    viewHolder = new LikeMessageViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.message_like_list_item, parent, false);
                    viewHolder = new LikeMessageViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int i) {
            if (holder instanceof LikeMessageViewHolder) {
                // Each row binds from the adapter data at the same index, and the position is
                // passed on for the new tag and the last-row divider.
                final LikeMessageBean.DataBean bean = data.get(i);
                ((LikeMessageViewHolder) holder).bind(bean, i);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the footer is what requests the next page, unless that page is still
                // loading.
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


        /**
         * Reports the hasMore value held by the fragment base class.
         */
        @Override
        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Moves pageOffset forward before the request, so the callbacks can compare it with the
         * captured offset. While a page is pending, repeated footer binds are ignored by the
         * mLoadingMore check, so pageOffset is not moved forward twice for one page.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadLikeMessages(pageOffset, pageSize);
        }
    }

    /**
     * Holds the views of one like row. They are looked up once in the constructor and reused on
     * each bind as the RecyclerView recycles rows.
     */
    class LikeMessageViewHolder extends BaseRecyclerViewHolder {

        UserIconView userIcon;
        CommonTextView topicName;
        CommonTextView createTime;
        CommonTextView content;
        CommonTextView name;
        CommonTextView messageType;
        View bottomDivider;
        View newTag;
        View rightLayout;
        PageCardView pageView;

        public LikeMessageViewHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.author_image);
            topicName = itemView.findViewById(R.id.topic_name);
            createTime = itemView.findViewById(R.id.create_time);
            content = itemView.findViewById(R.id.content);
            name = itemView.findViewById(R.id.name);
            messageType = itemView.findViewById(R.id.message_type);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            newTag = itemView.findViewById(R.id.new_tag);
            rightLayout = itemView.findViewById(R.id.right_layout);
            pageView = itemView.findViewById(R.id.page_view);
        }

        /**
         * Fills the topic preview by hiding both views first and then showing at most one of them.
         * Topic type 3 parses the video info and shows the cover of the first entry whose res is
         * not empty. Type 4 shows the voice card without parsing. Other types use the first image
         * entry whose res is not empty, then the topic name as text, then the topic content as
         * text.
         */
        private void bindTopicContent(final LikeMessageBean.DataBean bean, PageCardView pageCardView, CommonTextView textView) {
            if (bean == null || pageCardView == null || textView == null) {
                return;
            }
            pageCardView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            if (bean.getTopicType() == 3) {
                if (!TextUtils.isEmpty(bean.getTopicVideoInfo())) {
                    List<VideoInfoBean> videoInfoBeanList = new ArrayList<>();
                    Gson gson = new Gson();
                    try {
                        // The stored string must be a JSON array. Anything else throws, the catch
                        // below swallows it, and both views stay hidden.
                        JsonArray topicVideoInfo = new JsonParser().parse(bean.getTopicVideoInfo()).getAsJsonArray();
                        for (JsonElement jsonElement : topicVideoInfo) {
                            // Gson maps each array element to a VideoInfoBean; elements that are
                            // null or have an empty res are skipped, and the loop stops at the
                            // first usable one.
                            VideoInfoBean bean1 = gson.fromJson(jsonElement, VideoInfoBean.class);
                            if (bean1 != null && !TextUtils.isEmpty(bean1.getRes())) {
                                videoInfoBeanList.add(bean1);
                                // Video previews load the entry's cover, while the image previews
                                // below load the entry's res.
                                pageCardView.loadCover(bean1.getCover());
                                pageCardView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (bean.getTopicType() == 4) {
                pageCardView.showVoiceCard();
                pageCardView.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(bean.getTopicImageInfo())) {
                    List<ImageInfoBean> imageInfoBeanList = new ArrayList<>();
                    Gson gson = new Gson();
                    try {
                        JsonArray cardImageInfo = new JsonParser().parse(bean.getTopicImageInfo()).getAsJsonArray();
                        for (JsonElement jsonElement : cardImageInfo) {
                            ImageInfoBean bean1 = gson.fromJson(jsonElement, ImageInfoBean.class);
                            if (bean1 != null && !TextUtils.isEmpty(bean1.getRes())) {
                                imageInfoBeanList.add(bean1);
                                pageCardView.loadCover(bean1.getRes());
                                pageCardView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (!TextUtils.isEmpty(bean.getTopicName())) {
                    // Topic name and content are rendered from HTML without line breaks.
                    textView.setText(CommonUtil.fromHtmlNoBreak(bean.getTopicName()));
                    textView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(bean.getTopicContent())) {
                    textView.setText(CommonUtil.fromHtmlNoBreak(bean.getTopicContent()));
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Binds one row; a null bean leaves the holder's views as they were from their previous
         * use.
         */
        public void bind(final LikeMessageBean.DataBean bean, int position) {
            if (bean != null) {
                //头像
                userIcon.setAvatarAndPendant(bean.getFromUserAvatar(), bean.getFromUserAvatarAttachmentUrl(), bean.getFromUserVip());
                // A read flag of 1 hides the new tag and any other value shows it; the check below
                // then forces the tag on for the first newMessageCount positions.
                if (bean.getIsRead() == 1) {
                    newTag.setVisibility(View.GONE);
                } else {
                    newTag.setVisibility(View.VISIBLE);
                }
                if (newMessageCount > 0 && position < newMessageCount) {
                    newTag.setVisibility(View.VISIBLE);
                }
                String type = "";
                content.setVisibility(View.GONE);
                // Both click listeners are set on every bind, before the type switch, because
                // holders are recycled and a previous row may have cleared them for deleted
                // content; the switch below clears them again where this row's content is gone.
                // The right layout sends types 21 to 23 to the dynamic detail, and types 11 and 12
                // to the game comment, using the parent id for type 12.
                rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (bean.getMessageType()) {
                            case 21:
                            case 22:
                            case 23:
                                openDynamicDetail(bean.getTopicId());
                                break;
                            case 11:
                                openGameComment(bean.getTargetId(), bean.getGameId(), bean.getGameName());
                                break;
                            case 12:
                                openGameComment(bean.getParentId(), bean.getGameId(), bean.getGameName());
                                break;
                        }
                    }
                });
                // The content area instead opens the topic comment for type 22 (by target id) and
                // type 23 (by parent id). Types not listed in either switch do nothing when
                // tapped.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (bean.getMessageType()) {
                            case 21:
                                openDynamicDetail(bean.getTopicId());
                                break;
                            case 22:
                                openTopicComment(bean.getTargetId());
                                break;
                            case 23:
                                openTopicComment(bean.getParentId());
                                break;
                            case 11:
                                openGameComment(bean.getTargetId(), bean.getGameId(), bean.getGameName());
                                break;
                            case 12:
                                openGameComment(bean.getParentId(), bean.getGameId(), bean.getGameName());
                                break;
                        }
                    }
                });
                // Reset before the switch, since only some cases make these views visible again.
                topicName.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);
                // Each message type sets the preview, the content line, which taps stay active,
                // and the label string shown as the message type.
                switch (bean.getMessageType()) {
                    case 21:
                        // A deleted topic shows the deleted text in place of the preview and turns
                        // off both taps.
                        if (bean.getIsTopicDeleted() == 1) {
                            topicName.setText(getString(R.string.content_has_been_deleted));
                            rightLayout.setOnClickListener(null);
                            contentView.setOnClickListener(null);
                            topicName.setVisibility(View.VISIBLE);
                        } else {
                            bindTopicContent(bean, pageView, topicName);
                        }
                        content.setVisibility(View.GONE);
                        type = getString(R.string.liked_your_status);
                        break;
                    case 22:
                        if (bean.getIsTopicDeleted() == 1) {
                            topicName.setText(getString(R.string.content_has_been_deleted));
                            contentView.setOnClickListener(null);
                            topicName.setVisibility(View.VISIBLE);
                        } else {
                            bindTopicContent(bean, pageView, topicName);
                        }
                        content.setVisibility(View.VISIBLE);
                        // Emptiness is tested on the HTML-parsed text, but the no-break version is
                        // what gets displayed. When there is no text but there are cards, the
                        // image placeholder string is shown. When there are neither, the deleted
                        // text is shown and the content tap is removed. A reply name is passed
                        // only when it is not empty.
                        if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getTargetContent()))) {
                            if (TextUtils.isEmpty(bean.getTargetReplyName())) {
                                CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(bean.getTargetContent()), null);
                            } else {
                                CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(bean.getTargetContent()), bean.getTargetReplyName());
                            }
                        } else if (bean.getTargetCards() != null && bean.getTargetCards().size() > 0) {
                            if (TextUtils.isEmpty(bean.getTargetReplyName())) {
                                CommonUtil.bindReplyContent(getActivity(), content, getString(R.string.image_1), null);
                            } else {
                                CommonUtil.bindReplyContent(getActivity(), content, getString(R.string.image_1), bean.getTargetReplyName());
                            }
                        } else {
                            content.setText(getString(R.string.content_has_been_deleted));
                            contentView.setOnClickListener(null);
                        }
                        type = getString(R.string.liked_your_comment_for_a__1);
                        break;
                    case 23:
                        if (bean.getIsTopicDeleted() == 1) {
                            topicName.setText(getString(R.string.content_has_been_deleted));
                            rightLayout.setOnClickListener(null);
                            contentView.setOnClickListener(null);
                            topicName.setVisibility(View.VISIBLE);
                        } else {
                            bindTopicContent(bean, pageView, topicName);
                        }
                        // Type 23 follows the same preview and content rules as type 22, with the
                        // reply label.
                        content.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getTargetContent()))) {
                            if (TextUtils.isEmpty(bean.getTargetReplyName())) {
                                CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(bean.getTargetContent()), null);
                            } else {
                                CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(bean.getTargetContent()), bean.getTargetReplyName());
                            }
                        } else if (bean.getTargetCards() != null && bean.getTargetCards().size() > 0) {
                            if (TextUtils.isEmpty(bean.getTargetReplyName())) {
                                CommonUtil.bindReplyContent(getActivity(), content, getString(R.string.image_1), null);
                            } else {
                                CommonUtil.bindReplyContent(getActivity(), content, getString(R.string.image_1), bean.getTargetReplyName());
                            }
                        } else {
                            content.setText(getString(R.string.content_has_been_deleted));
                            contentView.setOnClickListener(null);
                        }
                        type = getString(R.string.liked_your_reply);
                        break;
                    case 11:
                        // The liked game comment goes in the preview slot: its text if there is
                        // any, else its first card copied into a card bean (id, cover, file type,
                        // property) for the page view, else the deleted text with both taps
                        // removed. A null first card leaves the preview hidden and the taps
                        // active.
                        if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getTargetContent()))) {
                            topicName.setText(CommonUtil.fromHtmlNoBreak(bean.getTargetContent()));
                            topicName.setVisibility(View.VISIBLE);
                        } else if (bean.getTargetCards() != null && bean.getTargetCards().size() > 0) {
                            if (bean.getTargetCards().get(0) != null) {
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(bean.getTargetCards().get(0).getId());
                                cardsBean.setCover(bean.getTargetCards().get(0).getCover());
                                cardsBean.setFileType(bean.getTargetCards().get(0).getFileType());
                                cardsBean.setProperty(bean.getTargetCards().get(0).getProperty());
                                pageView.setVisibility(View.VISIBLE);
                                pageView.bindCard(cardsBean, 61);
                            }
                        } else {
                            topicName.setVisibility(View.VISIBLE);
                            topicName.setText(getString(R.string.content_has_been_deleted));
                            rightLayout.setOnClickListener(null);
                            contentView.setOnClickListener(null);
                        }
                        content.setVisibility(View.GONE);
                        type = getString(R.string.liked_your_comment_for_a_);
                        break;
                    case 12:
                        // Type 12 previews the parent comment in the same way and shows the liked
                        // reply in the content line, using the image placeholder when the reply's
                        // text is empty.
                        if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getParentContent()))) {
                            topicName.setText(CommonUtil.fromHtmlNoBreak(bean.getParentContent()));
                            topicName.setVisibility(View.VISIBLE);
                        } else if (bean.getParentCards() != null && bean.getParentCards().size() > 0) {
                            if (bean.getParentCards().get(0) != null) {
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(bean.getParentCards().get(0).getId());
                                cardsBean.setCover(bean.getParentCards().get(0).getCover());
                                cardsBean.setFileType(bean.getParentCards().get(0).getFileType());
                                cardsBean.setProperty(bean.getParentCards().get(0).getProperty());
                                pageView.setVisibility(View.VISIBLE);
                                pageView.bindCard(cardsBean, 61);
                            }
                        } else {
                            topicName.setVisibility(View.VISIBLE);
                            topicName.setText(getString(R.string.content_has_been_deleted));
                            rightLayout.setOnClickListener(null);
                            contentView.setOnClickListener(null);
                        }
                        content.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(bean.getTargetReplyName())) {
                            if (TextUtils.isEmpty(CommonUtil.fromHtml(bean.getTargetContent()))) {
                                CommonUtil.bindReplyContent(getActivity(), content, getString(R.string.image_1), null);
                            } else {
                                CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(bean.getTargetContent()), null);
                            }
                        } else {
                            if (TextUtils.isEmpty(CommonUtil.fromHtml(bean.getTargetContent()))) {
                                CommonUtil.bindReplyContent(getActivity(), content, getString(R.string.image_1), bean.getTargetReplyName());
                            } else {
                                CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(bean.getTargetContent()), bean.getTargetReplyName());
                            }
                        }
                        type = getString(R.string.liked_your_reply_for_a_ga);
                        break;
                }
                // Tapping either the avatar or the name opens the sender's profile.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.openPersonInfo(getContext(), bean.getFromUserId(), secondaryPageParam);
                    }
                };
                name.setOnClickListener(clickListener);
                userIcon.setOnClickListener(clickListener);
                name.setText(bean.getFromUserName());
                messageType.setText(type);
                createTime.setText(CommonUtil.longTimeToDateMessage(bean.getCreateTime()));
                // The bottom divider shows only on the last adapter item; with 10 items, only
                // position 9 gets it.
                if (position + 1 == adapter.getItemCount()) {
                    bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    bottomDivider.setVisibility(View.GONE);
                }
                bottomDivider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拦截点击事件
                    }
                });
            }
        }
    }
}
