/*
 * Shows a paged list of received reply messages, each naming the replier, the game and the content
 * replied to. loadData asks for the first page at offset 0. After that, binding the load-more row
 * calls Adapter.loadMore, which advances the shared pageOffset and calls loadReplies, and the
 * loadingMore flag keeps one follow-up request in flight at a time. Responses go to the base
 * fragment through showListData or showLoadMoreData, and the adapter reads the base class's
 * hasMore and noData flags to decide whether a load-more row or a footer follows the replies.
 * EventBus events, registered in initAdapter and dropped in onDestroyView, mark every row read or
 * remove a blocked user's replies.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.MessageDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.ReplyBottomPopView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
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
 * Holds the paging flags shared by loadReplies, the adapter and the row holders; pageOffset,
 * pageSize, hasMore and noData come from the base class.
 */
@SuppressLint("ValidFragment")
public class GameReplyMessageFragment extends BasePageRecyclerViewFragment<MessageDataBean.DataBean> {
    /**
     * Last nonzero blocked count reported by the server, reset to 0 when a first page answers;
     * bindData picks the end-of-list text from it.
     */
    private int blocked = 0;
    /**
     * Set once a type 2 MessageCountEvent arrives and never cleared here; while true, every row
     * hides its new tag whatever its own read flag says.
     */
    private boolean allRead = false;
    /**
     * True from loadMore until that page's response or failure comes back, so repeated binds of
     * the load-more row do nothing meanwhile.
     */
    private boolean loadingMore = false;
    /**
     * Latest bottom menu shown by any row; the menu buttons dismiss whatever this field holds when
     * clicked.
     */
    PopupWindow popupWindow;

    /**
     * Fetches one page of replies; offset 0 is a fresh first page, and any other offset is a
     * follow-up started by loadMore.
     */
    private void loadReplies(long offset, long limit) {

        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        StringBuilder url = new StringBuilder("http://api.example/avg-portal-api/message/reply").append("/game").append("/v2");
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<MessageDataBean>() {
            @Override
            public void onResponse(MessageDataBean response) {
                // Only follow-up pages set loadingMore, so only they clear it; a first-page answer
                // leaves a pending load-more untouched.
                if (offset != 0) {
                    loadingMore = false;
                }
                // A fresh first page forgets the previous blocked count before this response can
                // set a new one.
                if (offset == 0) {
                    blocked = 0;
                }
                // A missing body is shown as an empty extra page rather than as an error.
                if (response == null || response.getData() == null) {
                    List<MessageDataBean.DataBean> dataBeans = new ArrayList<>();
                    showLoadMoreData(dataBeans);
                } else {
                    int block = response.getData().getBlocked();
                    // A zero count keeps the old value, so a later page without blocked replies
                    // does not undo the end-of-list text chosen from an earlier page.
                    if (block != 0) {
                        blocked = block;
                    }
                    showListData(block, offset, response.getData().getList());
                }

            }

            @Override
            public void onFailure(String e) {
                // A failed later page gives back its step, so the next bind asks for it again.
                if (offset != 0) {
                    loadingMore = false;
                    // Steps back only if pageOffset still points at the failed page; e.g. with
                    // pageSize 20, a failed offset 40 returns pageOffset to 20, and the next
                    // loadMore asks for 40 again.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                // First and later pages both end in the base class's network-error state.
                showNetworkState();
            }
        });
    }


    /**
     * No extra view setup; the list is wired in initAdapter.
     */
    @Override
    protected void initView() {

    }

    /**
     * Jumps to the first row, skipping a missing list and swallowing any exception from the
     * scroll.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initAdapter; EventBus throws when the same subscriber
        // registers twice, so each initAdapter needs an onDestroyView before it runs again.
        EventBus.getDefault().unregister(this);

    }

    /**
     * On a type 2 count event, marks everything read and rebinds the rows so bindData hides each
     * new tag; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCountEvent event) {
        if (event != null) {
            if (event.type == 2) {
                allRead = true;
                // The range covers the data rows only; a trailing load-more or footer row is not
                // rebound.
                adapter.notifyItemRangeChanged(0, adapter.getData().size());
            }
        }
    }

    /**
     * When a type 1 event reports status 1 for a user, removes all of that user's replies and
     * redraws the list; any other event leaves it as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoSeeBlockEvent noSeeBlockEvent) {
        List<MessageDataBean.DataBean> dataBeans = new ArrayList<>();
        // Filters a copy of the adapter's rows, so the adapter's own list is not touched here.
        dataBeans.addAll(adapter.getData());
        if (noSeeBlockEvent != null) {
            if (noSeeBlockEvent.type == 1 && noSeeBlockEvent.status == 1) {
                boolean removed = false;
                // drop every message from the blocked user
                for (int i = dataBeans.size() - 1; i >= 0; i--) {
                    // Walks from the end so a removal never shifts an index the loop has yet to
                    // visit.
                    if (dataBeans.get(i).getFromUserId() == noSeeBlockEvent.userId) {
                        dataBeans.remove(i);
                        removed = true;
                    }
                }
                if (removed) {
                    // Hands back the filtered list with offset 0, the value loadReplies uses for a
                    // fresh first page, and a block value of 1; nothing is redrawn when no row
                    // matched.
                    showListData(1, 0, dataBeans);
                }
            }
        }
    }

    /**
     * Registers for events, wires the adapter and layout manager to the list, then sets the title,
     * empty text and empty image.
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

    /**
     * Lays out the reply rows plus at most one trailing row, either the load-more row or the
     * footer, driven by the fragment's hasMore and noData flags.
     */
    class Adapter extends BasePageRecyclerViewAdapter<MessageDataBean.DataBean> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof ReplyViewHolder) {
                // Reply rows index data directly because no header row is counted.
                MessageDataBean.DataBean bean = data.get(position);
                ((ReplyViewHolder) holder).bindData(bean, position);

            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                // Binding the load-more row is what fetches the next page. Scrolling it into view
                // starts the request, and a rebind while that page is loading does nothing.
                loadMore();
            } else if (holder instanceof BasePageRecyclerViewFragment.FooterViewHolder) {
                ((FooterViewHolder) holder).bindFooter();
            }
        }

        /**
         * Maps the view types from getItemViewType to layouts; an unknown type falls back to a
         * reply row.
         */
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder viewHolder = null;
            View v;
            switch (viewType) {
                case 2:
                    v = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreViewHolder(v);
                    break;
                case 1:
                    v = inflater.inflate(R.layout.message_reply_list_item, parent, false);
                    viewHolder = new ReplyViewHolder(v);
                    break;
                case 3:
                    v = inflater.inflate(R.layout.bottom_block_fooder_layout, parent, false);
                    viewHolder = new FooterViewHolder(v);
                    break;
                default:
                    v = inflater.inflate(R.layout.message_reply_list_item, parent, false);
                    viewHolder = new ReplyViewHolder(v);
                    break;
            }
            return viewHolder;
        }

        // 1: reply item, 2: load-more row, 3: footer
        @Override
        public int getItemViewType(int position) {
            // With no data and noData set, the single row is the footer; otherwise position 0 is a
            // reply.
            if (position == 0) {
                if (hasFooter() && data != null && data.size() == 0) {
                    return 3;
                } else {
                    return 1;
                }
            } else if (position == getItemCount() - 1) {
                // The last position is the load-more row while more pages exist, else the footer
                // when noData is set; e.g. 10 replies with hasMore give 11 rows and type 2 at
                // position 10.
                if (hasMore()) {
                    return 2;
                } else if (hasFooter()) {
                    return 3;
                }
            }
            // Falls through to a reply row, including a last position when neither flag is set.
            return 1;
        }

        /**
         * Counts the replies plus one extra row when hasMore or noData is set; hasHeader is always
         * false here. E.g. 0 replies with noData gives 1, while 0 replies with only hasMore gives
         * 0, so an empty list shows no load-more row.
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
            }
            return data.size();
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            // The footer shows while the base class reports no further data.
            return GameReplyMessageFragment.this.noData;
        }

        @Override
        public boolean hasMore() {
            return GameReplyMessageFragment.this.hasMore;
        }

        /**
         * Advances pageOffset before the request, so the request and any rollback on failure refer
         * to the same value; e.g. with pageSize 20, the first call after the first page asks for
         * offset 20, limit 20.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadReplies(pageOffset, pageSize);
        }

        /**
         * Footer offering tap-to-load: type_0 is the prompt and type_1 the loading indicator.
         */
        protected class FooterViewHolder extends BasePageRecyclerViewFragment.FooterViewHolder {
            View tapToLoadView;
            View loadingView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    tapToLoadView = itemView.findViewById(R.id.type_0);
                    loadingView = itemView.findViewById(R.id.type_1);
                }
            }

            /**
             * Each bind resets the footer to its prompt. A tap switches to the loading view,
             * forces hasMore on and calls loadMore; with hasMore true, getItemViewType picks the
             * load-more row over the footer for the last position.
             */
            public void bindFooter() {
                if (tapToLoadView != null) {
                    tapToLoadView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tapToLoadView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            GameReplyMessageFragment.this.hasMore = true;
                            Adapter.this.loadMore();
                        }
                    });
                }

            }
        }


    }

    /**
     * Binds one reply row and owns its like, comment, game, profile and menu actions.
     */
    class ReplyViewHolder extends BaseRecyclerViewHolder {
        PageCardView topicImage;
        CommonTextView messageType;
        CommonTextView topicName;
        CommonTextView createTime;
        UserIconView authorAvatar;
        CommonTextView userName;
        CommonTextView gameName;
        CommonTextView content;
        View bottomLayout;
        View newTag;
        View likeLayout;
        ImageView likeIcon;
        CommonTextView likeCount;
        View rightLayout;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            topicImage = (PageCardView) itemView.findViewById(R.id.topic_image);
            messageType = (CommonTextView) itemView.findViewById(R.id.message_type);
            authorAvatar = (UserIconView) itemView.findViewById(R.id.author_image);
            topicName = (CommonTextView) itemView.findViewById(R.id.topic_name);
            createTime = (CommonTextView) itemView.findViewById(R.id.create_time);
            content = (CommonTextView) itemView.findViewById(R.id.content);
            userName = (CommonTextView) itemView.findViewById(R.id.name);
            bottomLayout = itemView.findViewById(R.id.list_bottom_layout);
            newTag = itemView.findViewById(R.id.new_tag);
            likeIcon = (ImageView) itemView.findViewById(R.id.ic_like);
            likeCount = (CommonTextView) itemView.findViewById(R.id.like_num);
            gameName = (CommonTextView) itemView.findViewById(R.id.game_name);
            likeLayout = itemView.findViewById(R.id.like_layout);
            rightLayout = itemView.findViewById(R.id.right_layout);
        }

        /**
         * A selected like icon means the reply is already liked and the like can't be undone;
         * otherwise asks UserLikeManager to like the reply identified by game id, parent id and
         * target id.
         */
        final void likeReply(final MessageDataBean.DataBean bean) {
            if (likeIcon.isSelected()) {
                ToastUtil.getInstance().toast(getString(R.string.like_cannot_be_cancelled_1));
            } else {
                UserLikeManager.getInstance().userReplyLike(getActivity(), 2, true, bean.getGameId(), bean.getParentId(), bean.getTargetId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String result) {
                        if (getActivity() != null) {
                            // View updates are posted to the UI thread and skipped once the
                            // fragment has no activity.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (likeIcon != null) {
                                            likeIcon.setSelected(true);
                                        }
                                        if (likeCount != null && bean != null) {
                                            likeCount.setTextColor(getResources().getColor(R.color.main_theme_color));
                                            // The shown count is derived from the bean, which is
                                            // not changed: a reply with 4 likes shows 5 after
                                            // success.
                                            likeCount.setText(String.valueOf(bean.getTargetLikeCount() + 1));
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                            });
                        }

                    }

                    @Override
                    public void fail(String result) {
                        // A failure shows the manager's message as given.
                        ToastUtil.getInstance().toast(result);
                    }
                });
            }
        }

        /**
         * Sets every view and listener from the bean, since recycled holders keep the previous
         * row's state; a null bean leaves the row untouched.
         */
        public void bindData(final MessageDataBean.DataBean bean, final int position) {
            if (bean != null) {
                authorAvatar.setAvatarAndPendant(bean.getFromUserAvatar(), bean.getFromUserAvatarAttachmentUrl(), bean.getFromUserVip());
                // The new tag hides when the server marked the reply read or an all-read event
                // arrived.
                if (bean.getIsRead() == 1 || allRead) {
                    newTag.setVisibility(View.GONE);
                } else {
                    newTag.setVisibility(View.VISIBLE);
                }
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeReply(bean);
                    }
                });

                // The game name shows with a leading #, and stays blank when missing.
                if (TextUtils.isEmpty(bean.getGameName())) {
                    gameName.setText("");
                } else {
                    gameName.setText("#" + bean.getGameName());
                }
                gameName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameDetailFragment fragment = new GameDetailFragment(bean.getGameId(), bean.getGameName());
                        fragment.setFromPage(secondaryPageParam);
                        A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
                    }
                });
                rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the parent comment with no user to reply to, passing id 0 and an
                        // empty name.
                        openGameComment(bean.getParentId(), bean.getGameName(), 0, "");
                    }
                });

                // Clears any earlier click handler on the bottom area so taps there do nothing.
                bottomLayout.setOnClickListener(null);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu gets the current like state and the replier's id; its buttons
                        // act on this bean and dismiss the shared popupWindow.
                        ReplyBottomPopView view = new ReplyBottomPopView(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.like:
                                        likeReply(bean);
                                        popupWindow.dismiss();
                                        break;
                                    case R.id.reply:
                                        openGameComment(bean.getParentId(), bean.getGameName(), bean.getFromUserId(), bean.getFromUserName());
                                        popupWindow.dismiss();
                                        break;
                                    case R.id.block_someone:
                                        popupWindow.dismiss();
                                        break;
                                    case R.id.cancel:
                                        popupWindow.dismiss();
                                        break;
                                    case R.id.report:
                                        // Reporting opens with kind 3 and the reply's id and
                                        // content.
                                        BaseFragment fragment = new ReportFragment(3, bean.getTargetId(), bean.getTargetContent());
                                        fragment.setFromPage(secondaryPageParam);
                                        A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                                        popupWindow.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, likeIcon.isSelected(), bean.getFromUserId());
                        popupWindow = CommonUtil.getSharePopupView(getActivity(), view);
                        if (popupWindow != null) {
                            // Dims the activity background to 0.3 alpha before showing the menu at
                            // the bottom of the fragment's view.
                            CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                            popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
                // Hides both parent previews first, then the code below shows whichever one the
                // bean supports.
                topicName.setVisibility(View.GONE);
                topicImage.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(bean.getTargetContent())) {
                    content.setText(CommonUtil.fromHtmlNoBreak(bean.getTargetContent()));
                } else {
                    content.setText(getString(R.string.content_has_been_deleted));
                    // A deleted reply can't be opened from its content or liked, so the handlers
                    // set above are cleared; this must come after their setup.
                    contentView.setOnClickListener(null);
                    likeLayout.setOnClickListener(null);
                }
                // Both branches preview the parent the same way: text first, else the first
                // attached card, else a deleted notice that clears the parent and menu handlers.
                // Only the non-11 branch also clears the like handler.
                if (bean.getMessageType() == 11) {
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getParentContent()))) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(bean.getParentContent()));
                        topicName.setVisibility(View.VISIBLE);
                    } else if (bean.getParentCards() != null && bean.getParentCards().size() > 0) {
                        topicImage.setVisibility(View.VISIBLE);
                        if (bean.getParentCards().get(0) != null) {
                            // Copies the first card's id, cover, file type and property into the
                            // card type PageCardView binds.
                            GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            cardsBean.setId(bean.getParentCards().get(0).getId());
                            cardsBean.setCover(bean.getParentCards().get(0).getCover());
                            cardsBean.setFileType(bean.getParentCards().get(0).getFileType());
                            cardsBean.setProperty(bean.getParentCards().get(0).getProperty());
                            topicImage.setVisibility(View.VISIBLE);
                            topicImage.bindCard(cardsBean, 61);
                        }
                    } else {
                        topicName.setText(getString(R.string.comment_has_been_deleted_2));
                        topicName.setVisibility(View.VISIBLE);
                        rightLayout.setOnClickListener(null);
                        contentView.setOnClickListener(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(bean.getParentContent()))) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(bean.getParentContent()));
                        topicName.setVisibility(View.VISIBLE);
                    } else if (bean.getParentCards() != null && bean.getParentCards().size() > 0) {
                        topicImage.setVisibility(View.VISIBLE);
                        if (bean.getParentCards().get(0) != null) {
                            GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            cardsBean.setId(bean.getParentCards().get(0).getId());
                            cardsBean.setCover(bean.getParentCards().get(0).getCover());
                            cardsBean.setFileType(bean.getParentCards().get(0).getFileType());
                            cardsBean.setProperty(bean.getParentCards().get(0).getProperty());
                            topicImage.setVisibility(View.VISIBLE);
                            topicImage.bindCard(cardsBean, 61);
                        }
                    } else {
                        topicName.setText(getString(R.string.comment_has_been_deleted_2));
                        topicName.setVisibility(View.VISIBLE);
                        rightLayout.setOnClickListener(null);
                        contentView.setOnClickListener(null);
                        likeLayout.setOnClickListener(null);
                    }

                }
                // Like state and count colour come from the server's flag for this reply.
                if (bean.getTargetIsLike() == 1) {
                    likeIcon.setSelected(true);
                    likeCount.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeCount.setTextColor(getResources().getColor(R.color.text_color_99));
                }

                likeCount.setText(String.valueOf(bean.getTargetLikeCount()));
                // Zero likes shows the like label instead of the number.
                if (bean.getTargetLikeCount() == 0) {
                    likeCount.setText(getString(R.string.like_2));
                }
                createTime.setText(CommonUtil.longTimeToDateMessage(bean.getCreateTime()));
                userName.setText(bean.getFromUserName());
                // Type 11 is labelled as a reply to a comment, every other type as a direct reply.
                if (bean.getMessageType() == 11) {
                    messageType.setText(getString(R.string.replied_to_your_comment));
                } else {
                    messageType.setText(getString(R.string.replied_you));
                }
                // One listener serves both name and avatar, each opening the replier's profile.
                final View.OnClickListener userClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.openPersonInfo(getContext(), bean.getFromUserId(), secondaryPageParam);
                    }
                };
                userName.setOnClickListener(userClickListener);
                authorAvatar.setOnClickListener(userClickListener);
                // The end-of-list note shows only on a reply row that is the adapter's last row,
                // i.e. when no load-more or footer row follows; e.g. 10 replies with both flags
                // off give 10 rows and the note at position 9.
                if (position + 1 == adapter.getItemCount()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    final TextView bottomText = (CommonTextView) bottomLayout.findViewById(R.id.list_bottom);
                    // The text depends on whether any page reported blocked replies.
                    if (blocked == 0) {
                        bottomText.setText(R.string.you_have_reached_the_bott_2);
                    } else {
                        bottomText.setText(R.string.you_have_reached_the_bott);
                    }
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fetches the comment by id and opens its detail page with the game name and an optional user
     * to reply to; an empty body means the comment is gone, and only a toast shows.
     */
    final void openGameComment(int commentId, final String gameName, final int userId, final String userName) {
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/game/comment/" + commentId, null, new ResultCallback<GameCommentOne>() {
            @Override
            public void onResponse(GameCommentOne response) {
                if (response != null && response.getData() != null) {
                    // Passes an empty string in the third slot, followed by the reply target's id
                    // and name.
                    BaseFragment fragment = new GameCommentDetailFragment(response.getData(), gameName, "",userId,userName);
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                } else {
                    ToastUtil.getInstance().toastNoVersion(getString(R.string.content_has_been_deleted_1));
                }
            }

            @Override
            public void onFailure(String e) {
                ToastUtil.getInstance().toast(getString(R.string.opening_failed_please_che));
            }
        });
    }

    /**
     * Inflates the fragment's layout without attaching it to the container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reply_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Asks for the first page at offset 0; blocked is reset when it answers.
     */
    @Override
    protected void loadData() {
        loadReplies(0, pageSize);
    }

    /**
     * Pull-to-refresh has no action in this fragment.
     */
    @Override
    public void onRefresh() {

    }
}
