/*
 * Shows the signed-in user's own comments as a paged, swipe-to-refresh list: comments on games
 * when commentType is 0, and comments on dynamic topics for any other value. loadData asks for the
 * first page, and binding the load-more footer row calls loadMore, which advances pageOffset by
 * pageSize and calls requestComments; each response goes to the base class through
 * showLoadMoreData. EventBus keeps the list current: a login change and ScrollToTopEvent2 reload
 * it, ItemDeletedEvent removes a row, and each attached row listens for like events and updates
 * its counts in place. Tapping a row fetches that one comment by id and opens its detail screen,
 * tapping the source bar opens the game or topic, and tapping a card opens the large card viewer.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.PersonSayItemBean;
import com.netease.avg.a13.bean.TopicCommentOne;
import com.netease.avg.a13.bean.UserCommentBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.AutoTextview;
import com.netease.avg.a13.common.view.MyGridView1;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.topic.CommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CommentLikeEvent;
import com.netease.avg.a13.event.ItemDeletedEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.TopicLikeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class MyGameCommentsFragment extends BasePageRecyclerViewFragment<PersonSayItemBean.DataBean> {

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in initAdapter, and used only to ignore LoginStateEvent2 events that arrive within one
     * second of setup.
     */
    private long lastRefreshTime;
    private LayoutInflater cardInflater;
    /**
     * Kept so that onDestroyView can cancel a reload that is still waiting; only the most recently
     * posted runnable is held here.
     */
    private Runnable reloadRunnable;
    /**
     * Allows one load-more request at a time. loadMore sets it, and it is cleared when a request
     * with offset greater than 0 succeeds or fails, or when the user is found to be signed out.
     */
    private boolean mLoadingMore = false;

    /**
     * 0 selects game comments. Any other value selects topic comments. It decides the request URL,
     * the detail screen, which like event a row handles and the like type sent to UserLikeManager.
     */
    int commentType;

    /**
     * The no-argument form falls back to game comments (commentType 0).
     */
    @SuppressLint("ValidFragment")
    public MyGameCommentsFragment() {
        this.commentType = 0;
    }

    @SuppressLint("ValidFragment")
    public MyGameCommentsFragment(int commentType) {
        this.commentType = commentType;
    }

    /**
     * Sets the page-tracking name, URL and detail type for types 0 and 1. Any other type keeps
     * what super set, but the page type is still forced to WEBSITE.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if(commentType == 0){
            pageParam.setPageName("我的-评论-作品评论");
            pageParam.setPageUrl("/me/comment#game");
            pageParam.setPageDetailType("me_comment_game");
        }else if(commentType == 1){
            pageParam.setPageName("我的-评论-动态评论");
            pageParam.setPageUrl("/me/comment#topic");
            pageParam.setPageDetailType("me_comment_topic");
        }
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Removes a pending delayed reload so that reloadData cannot run after the view is gone. The
     * unregister call balances the register call in initAdapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Debounces against setup time: an event 400 ms after initAdapter gives 400 < 1000 and is
     * dropped, while an event at 1500 ms reloads. Math.abs also drops events when the clock has
     * moved back by less than a second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 loginStateEvent) {
        if (Math.abs((System.currentTimeMillis() - lastRefreshTime)) < 1000) {
            return;
        }
        if (null != loginStateEvent) {
            reloadData();
        }
    }

    /**
     * The reload runs 500 ms after the swipe. Each swipe replaces reloadRunnable, so onDestroyView
     * can remove only the latest one; earlier posts still run.
     */
    @Override
    public void onRefresh() {
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(reloadRunnable, 500);
        }
    }

    @Override
    protected void initAdapter() {
        // The page size also sets the loadMore step. pageOffset advances by this value on every
        // load-more.
        pageSize = 15;
        // Starts the one-second window that onEventMainThread(LoginStateEvent2) checks.
        lastRefreshTime = System.currentTimeMillis();
        // Registration happens here, not in onCreateView, so onDestroyView's unregister is its
        // counterpart.
        EventBus.getDefault().register(this);
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        adapter = new MyGameCommentsFragment.CommentAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        setEmptyText(getString(R.string.no_comments_1));
        setEmptyImage(R.drawable.empty_1);
        // Used by CardGridAdapter.getView to inflate card cells.
        cardInflater = LayoutInflater.from(getContext());
    }

    /**
     * Sets clearOnLoad before requesting the first page, from offset 0 with pageSize (15) items.
     */
    @Override
    protected void loadData() {
        clearOnLoad = true;
        requestComments(0, pageSize);

    }

    /**
     * Jumps to the top and then reloads. Any exception, for example when the view is not bound, is
     * swallowed so the event has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 event) {
        if (event != null) {
            try {
                mRecyclerView.scrollToPosition(0);
                reloadData();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only removes a row when the event type equals commentType, so a deleted game comment cannot
     * remove a topic comment that happens to share its id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemDeletedEvent itemDeletedEvent) {
        if (itemDeletedEvent == null) {
            return;
        }
        if (itemDeletedEvent.type == commentType) {
            if (adapter != null) {
                adapter.deleteOneItem(itemDeletedEvent.id);
            }
        }
    }

    /**
     * Only type 3 is handled, and it scrolls without reloading, unlike ScrollToTopEvent2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent event) {
        if (event != null && event.type == 3) {
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads one page of the user's comments. A signed-out user gets state view 4 and no request,
     * and clearing mLoadingMore lets a later loadMore try again.
     */
    private void requestComments(long offset, long limit) {
        if (!TextInfoUtil.hasLogin()) {
            mLoadingMore = false;
            showStateView(true, 4);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Game comments and topic parent comments come from different endpoints. Both take the
        // same offset and limit query parameters.
        if(commentType == 0){
            stringBuilder.append("http://portal.example/avg-portal-api/game/comment/my");
        }else{
            stringBuilder.append("http://portal.example/avg-portal-api/topic/comment/parent/my");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn(stringBuilder.toString(),
                params, new ResultCallback<UserCommentBean>() {
                    @Override
                    public void onResponse(UserCommentBean response) {
                        // Offset 0 is a first load or a refresh, which never set mLoadingMore, so
                        // only load-more responses clear it.
                        if (offset > 0) {
                            mLoadingMore = false;
                        }
                        if (response != null && response.getData() != null
                                && response.getData().getList() != null) {
                            List<PersonSayItemBean.DataBean> dataBeans = response.getData().getList();
                            showLoadMoreData(dataBeans);
                        } else {
                            List<PersonSayItemBean.DataBean> dataBeans = new ArrayList<>();
                            showLoadMoreData(dataBeans);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Rolls back a failed load-more: loadMore moved pageOffset from 15 to 30,
                        // the request fails, 30 == 30, so pageOffset returns to 15 and the next
                        // loadMore asks for offset 30 again. If pageOffset changed in the
                        // meantime, it is left alone.
                        if (offset > 0) {
                            mLoadingMore = false;
                            if (pageOffset == offset) {
                                pageOffset = pageOffset - pageSize;
                            }
                        }
                        showNetworkState();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout must contain the base_recycler_view and swipe_refresh_layout ids that
        // ButterKnife binds to the fields above.
        View view = inflater.inflate(R.layout.fragment_my_comment_layout, container, false);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void showNewLoadingView() {

    }

    @Override
    public void clearNewLoadingView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Its hasMore flag comes from the fragment, and its list holds the beans passed to
     * showLoadMoreData.
     */
    class CommentAdapter extends BasePageRecyclerViewAdapter<PersonSayItemBean.DataBean> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            BaseRecyclerViewHolder baseRecyclerViewHolder;
            // View type 2 is the load-more footer. Type 1 and every other type get a comment row.
            switch (viewType) {
                case 1:
                    baseRecyclerViewHolder = new CommentViewHolder(inflater.inflate(R.layout.person_comment_item_layout, parent, false));
                    break;
                case 2:
                    baseRecyclerViewHolder = new LoadMoreViewHolder(inflater.inflate(R.layout.bottom_loading_more_layout, parent, false));
                    break;
                default:
                    baseRecyclerViewHolder = new CommentViewHolder(inflater.inflate(R.layout.person_comment_item_layout, parent, false));
                    break;
            }
            return baseRecyclerViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position) {
            // Rows are bound only while the position lies inside data. A footer that comes into
            // view calls loadMore, so scrolling to the end fetches the next page.
            if (viewHolder instanceof CommentViewHolder) {
                if (data.size() > position) {
                    final PersonSayItemBean.DataBean bean = data.get(position);
                    ((CommentViewHolder) viewHolder).bind(bean, position);
                }
            } else if (viewHolder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public boolean hasMore() {
            // Delegates to the fragment's hasMore, which the paging base class maintains.
            return MyGameCommentsFragment.this.hasMore;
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
         * Runs the base deletion first, then looks for a matching id in this list. If several rows
         * match, the last one found is removed. When the list becomes empty, empty state 0 is
         * shown.
         */
        @Override
        public void deleteOneItem(int id) {
            super.deleteOneItem(id);
            PersonSayItemBean.DataBean dataBean = null;
            for (PersonSayItemBean.DataBean dataBean1 : data) {
                if (dataBean1 != null && dataBean1.getId() == id) {
                    dataBean = dataBean1;
                }
            }
            if (dataBean != null && data.contains(dataBean)) {
                data.remove(dataBean);
                notifyDataSetChanged();
                if (data.size() == 0) {
                    showStateView(true, 0);
                }
            }
        }

        /**
         * Moves the offset forward before requesting. With pageSize 15, successive calls ask for
         * offsets 15, 30, 45, and a repeat call while mLoadingMore is true is ignored.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            requestComments(pageOffset, pageSize);
        }
    }

    /**
     * data holds the bean bound last, so like events can be matched to this row by id.
     */
    class CommentViewHolder extends BaseRecyclerViewHolder {

        PersonSayItemBean.DataBean data;
        CommonTextView gameName;
        CommonTextView commentNum;
        UserIconView authorIcon;
        CommonTextView authorName;
        CommonTextView createTime;
        AutoTextview content;
        ImageView likeIcon;
        CommonTextView likeNum;
        View itemView;
        View nameTable;
        MyGridView1 cardGrid;
        Runnable likeRunnable;
        ImageView authorLevel;
        View delStatus;
        View likeLayout;
        View commentLayout;
        View bottomLine;
        View authorLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            authorIcon = itemView.findViewById(R.id.author_image);
            authorName = itemView.findViewById(R.id.author_name);
            createTime = itemView.findViewById(R.id.create_time);
            content = itemView.findViewById(R.id.content);
            likeIcon = itemView.findViewById(R.id.ic_like);
            likeNum = itemView.findViewById(R.id.like_num);
            commentNum = itemView.findViewById(R.id.comment_num);
            gameName = itemView.findViewById(R.id.game_name);
            bottomLine = itemView.findViewById(R.id.list_bottom);
            authorLayout = itemView.findViewById(R.id.author_layout);
            nameTable = itemView.findViewById(R.id.name_table);
            cardGrid = itemView.findViewById(R.id.grid_view);

            // Long comment text is cut off at three lines in the list.
            content.setMaxLines(3);

            authorLevel = itemView.findViewById(R.id.author_lv);
            delStatus = itemView.findViewById(R.id.del_status);
            likeLayout = itemView.findViewById(R.id.like_layout);
            commentLayout = itemView.findViewById(R.id.comment_layout1);
            // EventBus registration follows window attachment, so only rows that are currently
            // attached receive like events. A row that is off-screen gets its state from the bean
            // the next time it is bound.
            this.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    EventBus.getDefault().register(CommentViewHolder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(CommentViewHolder.this);
                }
            });
        }

        /**
         * Handles likes on game comments only (commentType 0). When the ids match, it writes the
         * new like state and counts into the bean, so a later rebind shows the same values, and
         * then updates the icon, colour and numbers.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CommentLikeEvent commentLikeEvent) {
            if (commentLikeEvent == null) {
                return;
            }
            if (likeNum == null || data == null) {
                return;
            }
            if (commentType != 0) {
                return;
            }
            if (commentLikeEvent.commentId == data.getId()) {
                data.setLike(commentLikeEvent.isLike);
                data.setLikeCount(commentLikeEvent.likeCount);
                data.setReplyCount(commentLikeEvent.replyCount);

                if (commentLikeEvent.isLike) {
                    likeIcon.setSelected(true);
                    likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                likeNum.setText(CommonUtil.buildNumZero(commentLikeEvent.likeCount));
                commentNum.setText(CommonUtil.buildNumZero(commentLikeEvent.replyCount));
            }


        }

        /**
         * The topic-comment counterpart of the CommentLikeEvent handler, used only when
         * commentType is 1. It matches on the event's id field.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TopicLikeEvent topicLikeEvent) {
            if (topicLikeEvent == null) {
                return;
            }
            if (likeNum == null || data == null) {
                return;
            }
            if (commentType != 1) {
                return;
            }
            if (topicLikeEvent.id == data.getId()) {
                data.setLike(topicLikeEvent.like);
                data.setLikeCount(topicLikeEvent.likeCount);
                data.setReplyCount(topicLikeEvent.replyCount);
                if (topicLikeEvent.like) {
                    likeIcon.setSelected(true);
                    likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                likeNum.setText(CommonUtil.buildNumZero(topicLikeEvent.likeCount));
                commentNum.setText(CommonUtil.buildNumZero(topicLikeEvent.replyCount));
            }

        }

        /**
         * Fetches a fresh copy of the comment by id instead of using the list bean, and marks it
         * with setIsFromMyPage(1) before opening its detail screen. The isAdded checks skip
         * getString and navigation once the fragment is detached.
         */
        private void openDetail(int id, String gameName) {
            if (commentType == 0) {
                OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/comment/my/" + id,
                        null, new ResultCallback<GameCommentOne>() {
                            @Override
                            public void onResponse(GameCommentOne response) {
                                if (!MyGameCommentsFragment.this.isAdded()) {
                                    return;
                                }
                                // A null body or null data is treated as a deleted comment and
                                // shown as a toast.
                                if (response != null && response.getData() != null) {
                                    response.getData().setIsFromMyPage(1);
                                    BaseFragment fragment = new GameCommentDetailFragment(response.getData(), gameName, "");
                                    fragment.setFromPage(pageParam);
                                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                                } else {
                                    ToastUtil.getInstance().toast(getString(R.string.content_has_been_deleted_1));
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                if (!MyGameCommentsFragment.this.isAdded()) {
                                    return;
                                }
                                ToastUtil.getInstance().toast(getString(R.string.opening_failed_please_che));
                            }
                        });
            } else {
                // Topic comments are fetched from the topic endpoint and open
                // CommentDetailFragment instead of the game comment detail.
                OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/topic/comment/parent/my/" + id,
                        null, new ResultCallback<TopicCommentOne>() {
                            @Override
                            public void onResponse(TopicCommentOne response) {
                                if (!MyGameCommentsFragment.this.isAdded()) {
                                    return;
                                }
                                if (response != null && response.getData() != null) {
                                    response.getData().setIsFromMyPage(1);
                                    BaseFragment fragment = new CommentDetailFragment(response.getData(), 0);
                                    fragment.setFromPage(pageParam);
                                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                                } else {
                                    ToastUtil.getInstance().toast(getString(R.string.content_has_been_deleted_1));
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                if (!MyGameCommentsFragment.this.isAdded()) {
                                    return;
                                }
                                ToastUtil.getInstance().toast(getString(R.string.opening_failed_please_che));
                            }
                        });
            }
        }

        /**
         * Fills a row from bean. It does nothing when the fragment is not added, because getString
         * and getResources below need an attached fragment. data is set before any view work so
         * that like events match this row.
         */
        public void bind(PersonSayItemBean.DataBean bean, final int position) {
            if (bean == null) {
                return;
            }
            if (!MyGameCommentsFragment.this.isAdded()) {
                return;
            }
            this.data = bean;

            createTime.setText(CommonUtil.longTimeToDate(bean.getCreateTime()));
            // A missing author gives a VIP level of 0 for the avatar pendant.
            int vipLv = bean.getAuthor() != null ? bean.getAuthor().getVip() : 0;
            authorIcon.setAvatarAndPendant(MyGameCommentsFragment.this, bean.getAuthorAvatar(), bean.getAuthorAvatarAttachmentUrl(), vipLv);

            // Tapping the author area, the blank space in the card grid or the whole row all lead
            // to openDetail for the same comment.
            authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(bean.getId(), bean.getGameName());
                }
            });
            // SimpleAdapter only needs one map per card to know how many cells there are. Each map
            // holds the card's index, and the card beans themselves are passed separately and
            // drawn in getView.
            if (bean.getCards() != null && bean.getCards().size() > 0) {
                cardGrid.setVisibility(View.VISIBLE);
                String[] from = {"image"};
                int[] to = {R.id.image};
                List<Map<String, Integer>> games = new ArrayList<Map<String, Integer>>();
                for (int card = 0; card < bean.getCards().size(); card++) {
                    Map<String, Integer> herPoint = new HashMap<String, Integer>();
                    herPoint.put("image", card);
                    games.add(herPoint);
                }
                CardGridAdapter cardGridAdapter = new CardGridAdapter(getContext(), games, R.layout.new_comment_card_item, from, to, bean.getCards());
                cardGrid.setAdapter(cardGridAdapter);
            } else {
                cardGrid.setVisibility(View.GONE);
            }
            // A comment with an isDelete value greater than 0 shows the deleted marker and hides
            // its like and reply controls.
            if (bean.getIsDelete() > 0) {
                delStatus.setVisibility(View.VISIBLE);
                likeLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            } else {
                delStatus.setVisibility(View.GONE);
                likeLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
            }
            // For game comments the source is the game name. For topics it is, in order, the topic
            // title, the abstract converted from HTML, or a label for topic type 2 (image), 3
            // (video) or 4 (audio), and otherwise the generic status string.
            String source;
            if (commentType == 0) {
                source = getString(R.string.x_6, bean.getGameName());
            } else {
                String strText = getString(R.string.status);
                if (!TextUtils.isEmpty(bean.getTopicTitle())) {
                    strText = bean.getTopicTitle();
                } else if (!TextUtils.isEmpty(bean.getTopicContentAbstract())) {
                    strText = CommonUtil.fromHtmlNoBreak(bean.getTopicContentAbstract());
                } else if (bean.getTopicType() == 2) {
                    strText = getString(R.string.image);
                } else if (bean.getTopicType() == 3) {
                    strText = getString(R.string.video);
                } else if (bean.getTopicType() == 4) {
                    strText = getString(R.string.audio_1);
                }
                source = getString(R.string.tag_2, strText);
            }
            String resource = getString(R.string.from_x_3, source);

            // The source text is found by indexOf inside the "from" string and coloured #333333,
            // so it stands out from the rest of the wrapper text.
            SpannableString spannableStringBuilder = new SpannableString(resource);
            int index = resource.indexOf(source);
            ForegroundColorSpan forecolorSpanRed = new ForegroundColorSpan(Color.parseColor("#333333"));

            spannableStringBuilder.setSpan(forecolorSpanRed, index, index + source.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            gameName.setText(spannableStringBuilder);
            CommonUtil.setGradientBackground(nameTable, getActivity(), 4.0F, "#F6F7F9");
            // The reply count is shown as a plain number here. The like event handlers format it
            // with CommonUtil.buildNumZero.
            commentNum.setText(String.valueOf(bean.getReplyCount()));

            authorName.setText(bean.getAuthorName());
            if (TextUtils.isEmpty(bean.getContent())) {
                // The content view is hidden when there is no text, but setFaceTextWithImageLabel is still
                // called with the empty value.
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
            }
            CommonUtil.setFaceTextWithImageLabel(getContext(), bean.getContent(),
                    content);
            likeNum.setText(String.valueOf(bean.getLikeCount()));
            // The source bar goes to the item itself rather than to the comment: the game detail
            // for type 0, or the topic's dynamic detail for other types.
            nameTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commentType == 0) {
                        BaseFragment fragment = new GameDetailFragment(bean.getGameId(), "");
                        fragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                    } else {
                        BaseFragment fragment = new MainDynamicDetailFragment(bean.getTopicId(), 15, true);
                        fragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
                    }
                }
            });
            cardGrid.setOnTouchBlankPositionListener(new MyGridView1.OnBlankTouchListener() {
                @Override
                public void onTouchBlankPosition(MotionEvent event) {
                    openDetail(bean.getId(), bean.getGameName());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(bean.getId(), bean.getGameName());

                }
            });

            // The bottom divider shows only when this position is the adapter's final item. For
            // example, with 10 items, position 9 shows it.
            if (adapter != null && adapter.getItemCount() == position + 1) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
            // The selected icon and the theme-coloured count reflect the bean's current like state
            // each time the row is bound.
            if (bean.isLike()) {
                likeIcon.setSelected(true);
                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                likeIcon.setSelected(false);
                likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
            }

            // A new listener is made on every bind so that it always holds the bean now shown in
            // this row.
            likeIcon.setOnClickListener(new LikeClickListener(bean));
        }

        /**
         * Toggles the like on one comment through UserLikeManager. Type 2 with the game id is used
         * for game comments, and type 1 with the topic id for topic comments; the comment id is
         * sent in both cases.
         */
        class LikeClickListener implements View.OnClickListener {
            PersonSayItemBean.DataBean bean;

            public LikeClickListener(PersonSayItemBean.DataBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View view) {

                // The requested state is the opposite of what the bean shows now.
                boolean isLike = !bean.isLike();
                int type = 2;
                int id = bean.getId();
                int gameId = bean.getGameId();
                if (commentType == 1) {
                    type = 1;
                    gameId = bean.getTopicId();
                }
                UserLikeManager.getInstance().userCommentLike("", getActivity(), type, isLike, gameId, id, new LikeCallback(isLike));
            }

            class LikeCallback implements UserLikeManager.UserLikeManagerListener {

                boolean like;

                public LikeCallback(boolean like) {
                    this.like = like;
                }

                /**
                 * The UI update is posted to the fragment's handler and rechecks attachment when
                 * it runs. The count moves by one: for example, 7 likes with like true gives 8 and
                 * a success toast, while unliking 7 gives 6.
                 */
                @Override
                public void success(String text) {
                    likeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (null == likeIcon || !isAdded() || isDetached()) {
                                return;
                            }
                            if (like) {
                                ToastUtil.getInstance().toast(getString(R.string.liked_successfully_2));
                                bean.setLikeCount(bean.getLikeCount() + 1);
                                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                            } else {
                                bean.setLikeCount(bean.getLikeCount() - 1);
                                likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                            }

                            bean.setLike(like);
                            likeIcon.setSelected(like);
                            likeNum.setText(String.valueOf(bean.getLikeCount()));
                        }
                    };

                    // Nothing is posted when there is no handler or the fragment has left, so the
                    // bean and the views stay unchanged.
                    if (handler != null && isAdded() && !isDetached()) {
                        handler.post(likeRunnable);
                    }
                }

                /**
                 * A failed like leaves the bean and the icon as they were.
                 */
                @Override
                public void fail(String msg) {

                }

            }
        }

        /**
         * Builds the card cells for one comment and keeps a second list of box-card beans that the
         * large card viewer needs.
         */
        class CardGridAdapter extends SimpleAdapter {

            private List<Map<String, Integer>> cardMaps = new ArrayList<>();
            private List<GameCommentBean.DataBean.CardsBean> cards = new ArrayList<>();
            private List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCards = new ArrayList<>();

            public CardGridAdapter(Context context, List<Map<String, Integer>> data, int resource, String[] from, int[] to, List<GameCommentBean.DataBean.CardsBean> cards) {
                super(context, data, resource, from, to);
                // Copies the passed lists so the adapter does not depend on later changes to the
                // bean's card list.
                this.cardMaps.addAll(data);
                this.cards.clear();
                this.cards.addAll(cards);
                if (this.cards != null) {
                    // Null cards are skipped when the box-card list is built, and each box card
                    // copies id, cover, file type, property, URL, user name, box id, name and
                    // description.
                    for (GameCommentBean.DataBean.CardsBean card : this.cards) {
                        if (card == null) {
                            continue;
                        }
                        GameBoxBean.DataBean.BoxesBean.CardsBean boxCard = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        boxCard.setId(card.getId());
                        boxCard.setCover(card.getCover());
                        boxCard.setFileType(card.getFileType());
                        boxCard.setProperty(card.getProperty());
                        boxCard.setCardUrl(card.getCardUrl());
                        boxCard.setUserName(card.getUserName());
                        boxCard.setGameCardBoxId(card.getGameCardBoxId());
                        boxCard.setName(card.getName());
                        boxCard.setDescription(card.getDescription());
                        this.boxCards.add(boxCard);
                    }
                }
            }

            /**
             * Reuses convertView when one is offered. Each cell shows a small card bean with id,
             * cover, file type and property copied from cards at this position, drawn through
             * bindCard.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = cardInflater.inflate(R.layout.person_speech_card_item, null);
                }
                final PageCardView monsterView = convertView.findViewById(R.id.image);
                if (monsterView != null && cards != null && cards.size() > position && cards.get(position) != null) {
                    GameBoxBean.DataBean.BoxesBean.CardsBean boxCard = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    boxCard.setId(cards.get(position).getId());
                    boxCard.setCover(cards.get(position).getCover());
                    boxCard.setFileType(cards.get(position).getFileType());
                    boxCard.setProperty(cards.get(position).getProperty());

                    monsterView.bindCard(boxCard, 107);
                    // Tapping a cell opens MainBigPageCardFragment with the full box-card list and
                    // this position, tagged with secondaryPageParam as its source page.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaseFragment fragment = new MainBigPageCardFragment(boxCards, position, 2);
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment);
                        }
                    });
                }
                return convertView;
            }
        }
    }

}
