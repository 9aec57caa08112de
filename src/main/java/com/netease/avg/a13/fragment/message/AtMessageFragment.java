/*
 * Shows a paged list of messages fetched from the portal's message API and lets the user open,
 * like, reply to or report each one. loadData asks for the first page at offset 0, and binding the
 * load-more row calls Adapter.loadMore, which moves pageOffset forward and calls loadMessages
 * again; the loadingMore flag keeps one page request in flight at a time.
 * MessageViewHolder.bindData picks each row's text, preview and click targets from the message
 * type. A like is sent through UserLikeManager, and only on success do LikeUpdateRunnable and
 * LikeUiRunnable flip the icon and count. EventBus events, registered in initAdapter and
 * unregistered in onDestroyView, mark every row read or drop rows from a blocked user, and the
 * popupWindow field is shared with the two menu listener classes.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.MessageDataBean;
import com.netease.avg.a13.bean.TopicCommentOne;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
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

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are MessageDataBean.DataBean items; paging state such as pageOffset, pageSize, hasMore and
 * noData is read here but not declared in this class.
 */
public class AtMessageFragment extends BasePageRecyclerViewFragment<MessageDataBean.DataBean> {

    /**
     * An empty public constructor lets the framework recreate the fragment; the lint suppression
     * only silences the ValidFragment check.
     */
    @SuppressLint("ValidFragment")
    public AtMessageFragment() {
    }

    /**
     * Package-private because ReplyMenuClickListener creates and shows the popup and
     * ReplyMenuItemClickListener dismisses it; each row tap replaces the reference, so it always
     * points at the most recent menu.
     */
    PopupWindow popupWindow;

    /**
     * Blocked count as reported by the server. It is reset when a page at offset 0 arrives and
     * only overwritten by a non-zero value, so a later page reporting 0 keeps the earlier count.
     * bindData uses it to choose the end-of-list text.
     */
    private int blockedCount = 0;

    /**
     * Set by a MessageCountEvent of type 3 and never cleared in this class, so it outlives further
     * page loads.
     */
    private boolean allMarkedRead = false;

    /**
     * True while a further page is being requested, so the load-more row does not request it
     * again when rebound.
     */
    private boolean loadingMore = false;

    /**
     * Requests one page with offset and limit as query parameters. Both callbacks clear
     * loadingMore first, so the next bind of the load-more row can fetch again whatever the
     * outcome. A failure goes to showNetworkState, and a null response or null data is passed on
     * as an empty list through showLoadMoreData.
     */
    private void loadMessages(long offset, long limit) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("offset", String.valueOf(offset));
        hashMap.put("limit", String.valueOf(limit));
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/message/at/v2");
        OkHttpManager.getInstance().getAsyn(url.toString(), hashMap, new ResultCallback<MessageDataBean>() {
            @Override
            public void onResponse(MessageDataBean response) {
                loadingMore = false;
                // Offset 0 marks a fresh first page, so any count carried over from an earlier
                // listing is discarded before this page's value is applied.
                if (offset == 0) {
                    blockedCount = 0;
                }
                if (response != null && response.getData() != null) {
                    int tmpBlockCount = response.getData().getBlocked();
                    // Example: page one reports 2 and page two reports 0, so blockedCount stays 2
                    // after page two.
                    if (tmpBlockCount != 0) {
                        blockedCount = tmpBlockCount;
                    }
                    // Passes this page's own blocked count and offset, not the accumulated
                    // blockedCount.
                    showListData(tmpBlockCount, offset, response.getData().getList());
                } else {
                    // A missing body is handed on as a page with no rows.
                    List<MessageDataBean.DataBean> list = new ArrayList<>();
                    showLoadMoreData(list);
                }
            }

            @Override
            public void onFailure(String error) {
                loadingMore = false;
                showNetworkState();
            }
        });
    }

    /**
     * Starts MainDynamicDetailFragment for the topic id through startShareActivity, with
     * secondaryPageParam recorded as the page it came from; 10 and true are passed through as
     * given.
     */
    private void openDynamicDetail(int id, String source) {
        BaseFragment fragment = new MainDynamicDetailFragment(id, 10, true);
        fragment.setFromPage(secondaryPageParam);
        A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
    }

    /**
     * Creates the adapter and layout manager, then sets the title and empty-state text and image.
     * EventBus registration here is undone in onDestroyView, so the two must stay paired over each
     * view lifecycle.
     */
    @Override
    protected void initAdapter() {
        EventBus.getDefault().register(this);
        adapter = new Adapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        setTitle(getString(R.string.received_reply), true);
        setEmptyText(getString(R.string.no_messages_received));
        setEmptyImage(R.drawable.empty_1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops the event handlers, which call adapter, from running once the view
        // is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Jumps back to the first row. It does nothing before the view exists, and any exception
     * thrown while scrolling is swallowed.
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only type 3 is handled. All rows are rebound rather than changing each bean, so the flag
     * hides every unread tag, including on rows loaded later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCountEvent event) {
        if (event != null && event.type == 3) {
            allMarkedRead = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles type 1 with status 1 by removing every row whose sender matches event.userId, then
     * shows the list again through showListData with 1 and offset 0. Example: rows from users 5, 7
     * and 5 with userId 5 leave one row, from user 7. If nothing matched, the list is not redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoSeeBlockEvent event) {
        // The rows are copied into a new list, so removals change that list rather than the one
        // returned by getData.
        List<MessageDataBean.DataBean> data = new ArrayList<>();
        data.addAll(adapter.getData());
        if (event != null && event.type == 1 && event.status == 1) {
            boolean needUpdate = false;
            // Walks from the end so a removal does not shift the indices still to be visited.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getFromUserId() == event.userId) {
                    data.remove(i);
                    needUpdate = true;
                }
            }
            if (needUpdate) {
                showListData(1, 0, data);
            }
        }
    }

    /**
     * Loads the game comment by id first, because GameCommentDetailFragment is built from the
     * loaded data. replyUserId and replyUserName go straight through: callers pass 0 and an empty
     * name, or the sender's id and name for a type 12 reply. A null response or null data shows
     * the deleted-content toast, and a request failure shows the open-failed toast.
     */
    final void openGameComment(int id, String gameName, int replyUserId, String replyUserName) {
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/comment/" + id, null, new ResultCallback<GameCommentOne>() {
            @Override
            public void onResponse(GameCommentOne response) {
                if (response != null && response.getData() != null) {
                    BaseFragment fragment = new GameCommentDetailFragment(response.getData(), gameName, "", replyUserId, replyUserName);
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                } else {
                    ToastUtil.getInstance().toastNoVersion(getString(R.string.content_has_been_deleted_1));
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.getInstance().toast(getString(R.string.opening_failed_please_che));
            }
        });
    }

    /**
     * Same flow as openGameComment, but for a topic comment opened in CommentDetailFragment; type
     * 23 replies pass the sender as the reply target, and other callers pass 0 and an empty name.
     */
    final void openTopicComment(int id, int replyUserId, String replyUserName) {
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/topic/comment/" + id, null, new ResultCallback<TopicCommentOne>() {
            @Override
            public void onResponse(TopicCommentOne response) {
                if (response != null && response.getData() != null) {
                    BaseFragment fragment = new CommentDetailFragment(response.getData(), replyUserId, replyUserName);
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                } else {
                    ToastUtil.getInstance().toast(getString(R.string.content_has_been_deleted_1));
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.getInstance().toast(getString(R.string.opening_failed_please_che));
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, as onCreateView requires; the framework adds the returned
        // view to the container.
        return inflater.inflate(R.layout.reply_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0; later pages come only from Adapter.loadMore.
        loadMessages(0, pageSize);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onRefresh() {

    }

    /**
     * One message row. A holder is recycled across rows of different message types, so bindData
     * resets visibility and rewires every listener on each bind instead of relying on earlier
     * state.
     */
    class MessageViewHolder extends BaseRecyclerViewHolder {

        /**
         * Kept as a field so the package-level helpers that only get a holder (the like runnables
         * and the menu listeners) can reach the fragment, its popupWindow and its open methods.
         */
        final AtMessageFragment fragment = AtMessageFragment.this;

        PageCardView topicImage;
        CommonTextView messageType;
        CommonTextView content;
        CommonTextView name;
        CommonTextView createTime;
        CommonTextView topicName;
        UserIconView authorImage;
        ImageView topicImage1;

        View listBottomLayout;

        View newTag;

        View likeLayout;
        View rightLayout;
        ImageView likeIcon;
        CommonTextView likeNum;
        CommonTextView gameName;

        public MessageViewHolder(View itemView) {
            super(itemView);
            topicImage = itemView.findViewById(R.id.topic_image);
            messageType = itemView.findViewById(R.id.message_type);

            authorImage = itemView.findViewById(R.id.author_image);
            topicName = itemView.findViewById(R.id.topic_name);
            topicImage1 = itemView.findViewById(R.id.topic_image_1);
            createTime = itemView.findViewById(R.id.create_time);
            content = itemView.findViewById(R.id.content);
            name = itemView.findViewById(R.id.name);

            listBottomLayout = itemView.findViewById(R.id.list_bottom_layout);

            newTag = itemView.findViewById(R.id.new_tag);

            likeIcon = itemView.findViewById(R.id.ic_like);
            likeNum = itemView.findViewById(R.id.like_num);
            gameName = itemView.findViewById(R.id.game_name);
            likeLayout = itemView.findViewById(R.id.like_layout);
            rightLayout = itemView.findViewById(R.id.right_layout);
        }

        /**
         * Asks UserLikeManager for the opposite of the icon's current selection, so a selected
         * icon sends an unlike. Types 11 and 12 pass the game id and 2, with 12 also passing the
         * parent id; type 21 passes the topic id to userLike with 1; any other type passes the
         * topic and target ids to userCommentLike with 1. The UI changes only in the success
         * callback, and a failure shows the error text as a toast.
         */
        final void toggleLike(MessageDataBean.DataBean bean) {

            // Built once before the request, so whichever branch runs, its success callback
            // updates this holder and this bean.
            LikeUpdateRunnable runnable = new LikeUpdateRunnable(this, bean);

            if (bean.getMessageType() == 11) {
                UserLikeManager.getInstance().userCommentLike("", (Activity) getContext(), 2, !likeIcon.isSelected(), bean.getGameId(), bean.getTargetId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void fail(String error) {
                        ToastUtil.getInstance().toast(error);
                    }

                    @Override
                    public void success(String message) {
                        runnable.run();
                    }
                });
            } else if (bean.getMessageType() == 12) {
                UserLikeManager.getInstance().userReplyLike(getActivity(), 2, !likeIcon.isSelected(), bean.getGameId(), bean.getParentId(), bean.getTargetId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void fail(String error) {
                        ToastUtil.getInstance().toast(error);
                    }

                    @Override
                    public void success(String message) {
                        runnable.run();
                    }
                });
            } else if (bean.getMessageType() == 21) {
                UserLikeManager.getInstance().userLike("topic_detail", getActivity(), 1, !likeIcon.isSelected(), bean.getTopicId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void fail(String error) {
                        ToastUtil.getInstance().toast(error);
                    }

                    @Override
                    public void success(String message) {
                        runnable.run();
                    }
                });
            } else {
                UserLikeManager.getInstance().userCommentLike("", getActivity(), 1, !likeIcon.isSelected(), bean.getTopicId(), bean.getTargetId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void fail(String error) {
                        ToastUtil.getInstance().toast(error);
                    }

                    @Override
                    public void success(String message) {
                        runnable.run();
                    }
                });
            }
        }

        /**
         * Fills the row from bean. Order matters: the default listeners are set first, and the
         * content and preview branches that follow null out contentView, likeLayout or rightLayout
         * for deleted items, so nothing after those branches may set them again. A null bean
         * leaves the recycled row showing whatever it held before.
         */
        public void bindData(final MessageDataBean.DataBean bean, int position) {
            if (bean != null) {
                authorImage.setAvatarAndPendant(bean.getFromUserAvatar(), bean.getFromUserAvatarAttachmentUrl(), bean.getFromUserVip());
                // Once all messages are marked read, the unread tag stays hidden
                if (bean.getIsRead() == 1 || allMarkedRead) {
                    newTag.setVisibility(View.GONE);
                } else {
                    newTag.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(bean.getGameName())) {
                    gameName.setText("");
                } else {
                    gameName.setText("");
                }
                // The right-hand preview opens the parent comment for type 12, the target comment
                // for type 11, and the topic detail for every other type.
                rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getMessageType() == 12) {
                            openGameComment(bean.getParentId(), bean.getGameName(), 0, "");
                        } else if (bean.getMessageType() == 11) {
                            openGameComment(bean.getTargetId(), bean.getGameName(), 0, "");
                        } else {
                            openDynamicDetail(bean.getTopicId(), bean.getTopicName());
                        }
                    }
                });
                // The end-of-list bar takes no clicks, and this also clears any listener left from
                // an earlier bind.
                listBottomLayout.setOnClickListener(null);
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike(bean);
                    }
                });
                // Tapping the row opens the reply, like and report menu for this bean.
                contentView.setOnClickListener(new ReplyMenuClickListener(this, bean));

                // All previews start hidden; the branches below show at most the one that applies.
                topicName.setVisibility(View.GONE);
                topicImage.setVisibility(View.GONE);
                topicImage1.setVisibility(View.GONE);

                content.setVisibility(View.VISIBLE);
                // Type 21 shows no body text while its topic exists. A deleted topic shows the
                // deleted text and also disables the menu and the like button.
                if (bean.getMessageType() == 21) {
                    if (bean.getIsTopicDeleted() != 1) {
                        content.setText("");
                        content.setVisibility(View.GONE);
                    } else {
                        content.setVisibility(View.VISIBLE);
                        content.setText(getString(R.string.content_has_been_deleted));
                        contentView.setOnClickListener(null);
                        likeLayout.setOnClickListener(null);
                    }
                } else if (bean.getMessageType() == 22 || bean.getMessageType() == 23) {
                    if (bean.getIsTopicDeleted() != 1) {
                        content.setVisibility(View.VISIBLE);
                        // Emptiness is judged on the fromHtml result, while the text shown comes
                        // from fromHtmlNoBreak.
                        if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getTargetContent()))) {
                            content.setText(CommonUtil.fromHtmlNoBreak(bean.getTargetContent()));
                        } else {
                            content.setText(getString(R.string.content_has_been_deleted));
                            contentView.setOnClickListener(null);
                            likeLayout.setOnClickListener(null);
                        }
                    } else {
                        content.setVisibility(View.VISIBLE);
                        content.setText(getString(R.string.content_has_been_deleted));
                        contentView.setOnClickListener(null);
                        likeLayout.setOnClickListener(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getTargetContent()))) {
                        content.setText(CommonUtil.fromHtmlNoBreak(bean.getTargetContent()));
                    } else {
                        content.setText(getString(R.string.content_has_been_deleted));
                        contentView.setOnClickListener(null);
                        likeLayout.setOnClickListener(null);
                    }
                }

                // Preview choice for type 11: the target text if it is non-empty, otherwise the
                // first target card, otherwise the deleted-comment text, with the right and row
                // taps disabled.
                if (bean.getMessageType() == 11) {
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getTargetContent()))) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(bean.getTargetContent()));
                        topicName.setVisibility(View.VISIBLE);
                    } else if (bean.getTargetCards() != null && bean.getTargetCards().size() > 0) {
                        topicImage.setVisibility(View.VISIBLE);
                        if (bean.getTargetCards().get(0) != null) {
                            // bindCard takes a GameBoxBean card, so the id, cover, file type and
                            // property of the first card are copied into one. The cast requires
                            // the list to hold GameCommentBean cards.
                            GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            card.setId(((GameCommentBean.DataBean.CardsBean) bean.getTargetCards().get(0)).getId());
                            card.setCover(((GameCommentBean.DataBean.CardsBean) bean.getTargetCards().get(0)).getCover());
                            card.setFileType(((GameCommentBean.DataBean.CardsBean) bean.getTargetCards().get(0)).getFileType());
                            card.setProperty(((GameCommentBean.DataBean.CardsBean) bean.getTargetCards().get(0)).getProperty());
                            topicImage.setVisibility(View.VISIBLE);
                            topicImage.bindCard(card, 61);
                        }
                    } else {
                        topicName.setText(getString(R.string.comment_has_been_deleted_2));
                        topicName.setVisibility(View.VISIBLE);
                        rightLayout.setOnClickListener(null);
                        contentView.setOnClickListener(null);
                    }
                } else if (bean.getMessageType() == 12) {
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getParentContent()))) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(bean.getParentContent()));
                        topicName.setVisibility(View.VISIBLE);
                    } else if (bean.getParentCards() != null && bean.getParentCards().size() > 0) {
                        topicImage.setVisibility(View.VISIBLE);
                        if (bean.getParentCards().get(0) != null) {
                            GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            card.setId(((GameCommentBean.DataBean.CardsBean) bean.getParentCards().get(0)).getId());
                            card.setCover(((GameCommentBean.DataBean.CardsBean) bean.getParentCards().get(0)).getCover());
                            card.setFileType(((GameCommentBean.DataBean.CardsBean) bean.getParentCards().get(0)).getFileType());
                            card.setProperty(((GameCommentBean.DataBean.CardsBean) bean.getParentCards().get(0)).getProperty());
                            topicImage.setVisibility(View.VISIBLE);
                            topicImage.bindCard(card, 61);
                        }
                    } else {
                        topicName.setText(getString(R.string.comment_has_been_deleted_2));
                        topicName.setVisibility(View.VISIBLE);
                        rightLayout.setOnClickListener(null);
                        contentView.setOnClickListener(null);
                    }
                } else {
                    // For the remaining types the preview comes from the topic: a deleted topic
                    // shows the deleted text and disables the right and row taps; otherwise an
                    // image URL is looked for first.
                    if (bean.getIsTopicDeleted() == 1) {
                        topicName.setText(getString(R.string.content_has_been_deleted));
                        topicName.setVisibility(View.VISIBLE);
                        rightLayout.setOnClickListener(null);
                        contentView.setOnClickListener(null);
                    } else {
                        String imageUrl = "";
                        // Topic type 3 uses the thumbnail of the first video entry with a
                        // non-empty res. A parse error is swallowed and leaves imageUrl empty, so
                        // the preview falls back to text.
                        if (bean.getTopicType() == 3) {
                            if (!TextUtils.isEmpty(bean.getTopicVideoInfo())) {
                                VideoInfoBean videoBean = null;
                                JsonParser parser = new JsonParser();
                                List<VideoInfoBean> list = new ArrayList<>();
                                Gson gson = new Gson();
                                try {
                                    JsonArray array = parser.parse(bean.getTopicVideoInfo()).getAsJsonArray();
                                    for (JsonElement object : array) {//遍历jsonArray
                                        videoBean = gson.fromJson(object, VideoInfoBean.class);//使用GSON，直接转成Bean对象
                                        if (videoBean != null && !TextUtils.isEmpty(videoBean.getRes())) {
                                            list.add(videoBean);
                                            imageUrl = videoBean.getThumbnail();
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } else if (bean.getTopicType() == 4) {
                            // Topic type 4 shows a voice card but leaves imageUrl empty, so the
                            // topic name or content below can show next to it.
                            topicImage.setVisibility(View.VISIBLE);
                            topicImage.showVoiceCard();
                        } else {
                            // Any other topic type uses the res of the first image entry that has
                            // one; a parse error is swallowed and leaves imageUrl empty.
                            if (!TextUtils.isEmpty(bean.getTopicImageInfo())) {
                                ImageInfoBean imageBean = null;
                                JsonParser parser = new JsonParser();
                                List<ImageInfoBean> list = new ArrayList<>();
                                Gson gson = new Gson();
                                try {
                                    JsonArray array = parser.parse(bean.getTopicImageInfo()).getAsJsonArray();
                                    for (JsonElement object : array) {//遍历jsonArray
                                        imageBean = gson.fromJson(object, ImageInfoBean.class);//使用GSON，直接转成Bean对象
                                        if (imageBean != null && !TextUtils.isEmpty(imageBean.getRes())) {
                                            imageUrl = imageBean.getRes();
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Fallback order: cover image, then topic name, then topic content as
                        // HTML; if all three are empty, no preview shows.
                        topicName.setText("");
                        if (!TextUtils.isEmpty(imageUrl)) {
                            topicImage.setVisibility(View.VISIBLE);
                            topicImage.loadCover(imageUrl);
                        } else if (!TextUtils.isEmpty(bean.getTopicName())) {
                            topicName.setText(bean.getTopicName());
                            topicName.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(bean.getTopicContent())) {
                            topicName.setText(CommonUtil.fromHtmlNoBreak(bean.getTopicContent()));
                            topicName.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The like icon state and count color come from the bean on each bind, so a toggle
                // written into the bean survives recycling.
                if (bean.getTargetIsLike() == 1) {
                    likeIcon.setSelected(true);
                    likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                likeNum.setText(CommonUtil.buildNum(bean.getTargetLikeCount()));
                // A zero count shows the plain like label instead of the formatted number 0.
                if (bean.getTargetLikeCount() == 0) {
                    likeNum.setText(getString(R.string.like_2));
                }

                createTime.setText(CommonUtil.longTimeToDateMessage(bean.getCreateTime()));
                name.setText(bean.getFromUserName());
                // Type 21 is labeled as in a dynamic; every other type, including 22, gets the
                // comments label.
                if (bean.getMessageType() == 21) {
                    messageType.setText(getString(R.string.in_the_dynamic));
                } else if (bean.getMessageType() == 22) {
                    messageType.setText(getString(R.string.in_the_comments));
                } else {
                    messageType.setText(getString(R.string.in_the_comments));
                }
                // Tapping the name or the avatar opens the sender's profile.
                View.OnClickListener personClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.openPersonInfo(getContext(), bean.getFromUserId(), secondaryPageParam);
                    }
                };
                name.setOnClickListener(personClickListener);
                authorImage.setOnClickListener(personClickListener);
                // Only the last adapter position shows the end-of-list bar. While more pages
                // remain, that position is the load-more row, so no message row shows the bar
                // until the final page is in. The bar text depends on whether blockedCount is 0.
                if (position + 1 == adapter.getItemCount()) {
                    listBottomLayout.setVisibility(View.VISIBLE);
                    TextView textView = listBottomLayout.findViewById(R.id.list_bottom);
                    if (blockedCount == 0) {
                        textView.setText(R.string.you_have_reached_the_bott_2);
                    } else {
                        textView.setText(R.string.you_have_reached_the_bott);
                    }
                } else {
                    listBottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Lays out the message rows followed by at most one extra row: the load-more row while hasMore
     * is true, or the footer when hasFooter is true. hasHeader is always false here.
     */
    class Adapter extends BasePageRecyclerViewAdapter<MessageDataBean.DataBean> {
        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof MessageViewHolder) {
                // Only reached for message view types, whose positions match indexes in data
                // because no header row comes first.
                MessageDataBean.DataBean dataBean = data.get(position);
                ((MessageViewHolder) holder).bindData(dataBean, position);
            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                // Binding the load-more row is what fetches the next page. A bind while that
                // page is still loading does nothing.
                loadMore();
            } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                ((FooterViewHolder) holder).showMoreButton();
            }
        }

        /**
         * View types: 1, and any unknown value, inflate a message row, 2 the load-more row and 3
         * the footer; these match what getItemViewType returns.
         */
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                default:
                    View itemView = inflater.inflate(R.layout.message_reply_list_item, parent, false);
                    return new MessageViewHolder(itemView);
                case 2:
                    View moreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(moreView);
                case 3:
                    View footerView = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    return new FooterViewHolder(footerView);
            }
        }

        /**
         * Adds one slot for a header and one for the load-more row, or one for the footer. With no
         * header: 10 messages and hasMore give 11; 10 messages, no more pages and hasFooter give
         * 11; 0 messages and hasFooter give 1, the footer alone; 0 messages with neither give 0.
         */
        @Override
        public int getItemCount() {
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

        /**
         * Position 0 is the footer only when the list is empty and hasFooter is true. The last
         * position is the load-more row if hasMore is true, else the footer if hasFooter is true.
         * Every other position is a message row. Example: 10 messages with hasMore gives position
         * 10 type 2.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                if (hasFooter() && data != null && data.size() == 0) {
                    return 3;
                }
                //第一行
                return 1;
            } else if (position == getItemCount() - 1) {
                //最后一行
                if (hasMore()) {
                    return 2;
                } else if (hasFooter()) {
                    return 3;
                } else {
                    return 1;
                }
            }
            return 1;
        }

        /**
         * Moves pageOffset forward by one page before requesting it, for example 0 to 20 to 40
         * with a pageSize of 20. loadingMore stays true until a callback in loadMessages clears
         * it, so rebinding the load-more row in the meantime does not advance the offset twice.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadMessages(pageOffset, pageSize);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return noData;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Footer row with a more button (type_0) and a loading view (type_1); both are looked up
         * only when itemView exists.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {

            View moreButton;
            View loadingView;

            public FooterViewHolder(View view) {
                super(view);
                if (itemView != null) {
                    moreButton = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            /**
             * Each bind puts the footer back into its button state. A tap switches to the loading
             * view, sets hasMore to true and requests the page after the current pageOffset.
             */
            public void showMoreButton() {
                if (moreButton != null) {
                    moreButton.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreButton.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            hasMore = true;
                            loadMore();
                        }
                    });
                }
            }

        }

    }

}
