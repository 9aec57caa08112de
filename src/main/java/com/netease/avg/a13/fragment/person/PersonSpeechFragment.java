/*
 * Shows one user's comments as a paged list, either comments on games (commentType 0) or comments
 * on topics (any other value), and keeps each row's like and reply counts current. Nothing is
 * fetched until ensureLoaded() sets loadStarted. loadData() then asks for offset 0, and every
 * later page comes from binding the adapter's load-more row, which calls loadMore() to advance
 * pageOffset by pageSize. Results go to showLoadMoreData(), and a failed page request puts
 * pageOffset back. Each comment row listens on EventBus while it is attached so like changes made
 * elsewhere show up, and the fragment listens for deletions. Taps open comment, game, topic or
 * card screens through A13FragmentManager.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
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

import butterknife.BindView;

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
import com.netease.avg.a13.bean.PersonSayItemBean;
import com.netease.avg.a13.bean.TopicCommentOne;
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

import com.netease.avg.a13.event.ItemDeletedEvent;
import com.netease.avg.a13.event.CommentLikeEvent;
import com.netease.avg.a13.event.TopicLikeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pages of PersonSayItemBean.DataBean, with the page size, the offset and the hasMore flag taken
 * from the base fragment. The layout comes from onCreateView, and the list wiring is done in
 * initAdapter().
 */
public class PersonSpeechFragment extends BasePageRecyclerViewFragment<PersonSayItemBean.DataBean> {

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * A value of 0 picks the game-comment request path, game titles and the game detail screen,
     * and any other value picks the topic ones. The like handling and the TopicLikeEvent filter
     * compare it with 1 instead.
     */
    int commentType = 0;
    /**
     * Set only by ensureLoaded(). Both loadComments() and loadMore() return early while it is
     * false.
     */
    private boolean loadStarted;
    /**
     * True while a page after the first is being requested. It stops a second loadMore() from
     * advancing the offset again, and both response callbacks clear it when their offset is above
     * 0.
     */
    private boolean mLoadingMore = false;
    private int userId;
    /**
     * Assigned at the end of initAdapter(). Row holders and CardAdapter inflate through it, so
     * initAdapter() must run before the list creates any view.
     */
    private LayoutInflater inflater;
    /**
     * Holds the user whose comments are listed and the comment kind. With the no-argument
     * constructor below, both keep their default of 0.
     */
    @SuppressLint("ValidFragment")
    public PersonSpeechFragment(int userId, int commentType) {
        super();
        this.userId = userId;
        this.commentType = commentType;
    }

    @SuppressLint("ValidFragment")
    public PersonSpeechFragment() {
        super();
    }

    @Override
    protected void initView() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain base_recycler_view, because that is the view
        // mRecyclerView is bound to and what getContentView() returns.
        return inflater.inflate(R.layout.fragment_person_collect_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    protected void initAdapter() {
        // The same 15 is the limit of every request and the step of pageOffset, so pages begin at
        // offsets 0, 15, 30 and so on.
        pageSize = 15L;
        // Lets the fragment receive ItemDeletedEvent. onDestroyView() removes the registration
        // again.
        EventBus.getDefault().register(this);
        adapter = new CommentAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Text and image that the base fragment uses for its empty state, which deleteOneItem()
        // and showNewEmptyView() can bring up.
        setEmptyText(getString(R.string.no_comments_1));
        setEmptyImage(R.drawable.empty_1);
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Adapter over the fragment's page data. It relies on the fragment for paging state, the
     * inflater and the loading of further pages.
     */
    class CommentAdapter extends BasePageRecyclerViewAdapter<PersonSayItemBean.DataBean> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean hasMore() {
        // Gives the adapter the fragment's own hasMore field, so the adapter and the fragment
        // always agree on whether another page exists.
        return PersonSpeechFragment.this.hasMore;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder viewHolder;
        // View type 2 gets the bottom loading row. Type 1 and every other type get a comment row.
        switch (viewType) {
            case 2: {
                View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                viewHolder = new LoadMoreViewHolder(view);
                break;
            }
            case 1: {
                View view = inflater.inflate(R.layout.person_comment_item_layout, parent, false);
                viewHolder = new CommentViewHolder(view);
                break;
            }
            default: {
                View view = inflater.inflate(R.layout.person_comment_item_layout, parent, false);
                viewHolder = new CommentViewHolder(view);
                break;
            }

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The size check keeps a comment holder from reading past the data when its position lies
        // beyond the loaded items.
        if (holder instanceof CommentViewHolder) {
            if (data.size() > position) {
                PersonSayItemBean.DataBean item = data.get(position);
                ((CommentViewHolder) holder).bind(item, position);
            }
        } else if (holder instanceof LoadMoreViewHolder) {
            // Binding the bottom loading row is what asks for the next page, so scrolling to the
            // end of the list starts loading.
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
    public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Returns at once while a page is already pending or before ensureLoaded(). Otherwise it moves
     * the offset forward before sending the request. For example, pageOffset 0 becomes 15 and
     * offset 15 with limit 15 is requested. If that request is rejected, onFailure moves the
     * offset back to 0.
     */
    public void loadMore() {
        if (mLoadingMore || !loadStarted) {
            return;
        }
        mLoadingMore = true;
        pageOffset = pageOffset + pageSize;
        loadComments(pageOffset, pageSize);
    }

    /**
     * Scans the whole list and keeps the last item whose id matches, then removes it and redraws
     * every row. When the list becomes empty it shows the empty state. Ids that match nothing
     * leave the list unchanged.
     */
    @Override
    public void deleteOneItem(int itemId) {
        super.deleteOneItem(itemId);
        PersonSayItemBean.DataBean dataBean = null;
        for (PersonSayItemBean.DataBean item2 : data) {
            if (item2 != null && item2.getId() == itemId) {
                dataBean = item2;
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
}

    /**
     * One comment row. It finds its views once, when it is created. It remembers the bound item so
     * that EventBus like events can be matched to it, and it posts its like results through the
     * fragment's handler.
     */
    class CommentViewHolder extends BaseRecyclerViewHolder {
        UserIconView authorImage;
        CommonTextView authorName;
        MyGridView1 cardGrid;
        ImageView authorLevel;
        CommonTextView gameName;
        CommonTextView likeNum;
        CommonTextView commentNum;
        CommonTextView createTime;
        AutoTextview content;
        View authorLayout;
        View nameTable;
        View listBottom;
        ImageView likeIcon;
        View itemView;
        /**
         * The item most recently bound. Both event handlers compare incoming ids with it.
         */
        PersonSayItemBean.DataBean bean;
        /**
         * The latest LikeSuccessTask created for this row, which is posted to the fragment's
         * handler.
         */
        Runnable pendingRunnable;
        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            authorImage = itemView.findViewById(R.id.author_image);
            authorName = itemView.findViewById(R.id.author_name);
            createTime = itemView.findViewById(R.id.create_time);
            content = itemView.findViewById(R.id.content);
            likeIcon = itemView.findViewById(R.id.ic_like);
            likeNum = itemView.findViewById(R.id.like_num);
            commentNum = itemView.findViewById(R.id.comment_num);
            gameName = itemView.findViewById(R.id.game_name);
            listBottom = itemView.findViewById(R.id.list_bottom);
            authorLayout = itemView.findViewById(R.id.author_layout);
            nameTable = itemView.findViewById(R.id.name_table);
            cardGrid = itemView.findViewById(R.id.grid_view);
            // Comment text is cut off at three lines in the list.
            content.setMaxLines(3);
            authorLevel = itemView.findViewById(R.id.author_lv);
            // Each row is registered only while it is attached to the window, so rows scrolled off
            // screen or recycled away get no like events. Every attach is paired with the
            // unregister on detach.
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
         * Fetches the comment again by id before opening it. For game comments, commentType 0, it
         * opens GameCommentDetailFragment with the game name. Otherwise it opens
         * CommentDetailFragment. A response without data shows the "content has been deleted"
         * toast, and a request that fails shows the "opening failed" toast.
         */
        private void openComment(int id, String gameName) {
            if (commentType == 0 ) {
                OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/game/comment/" + id,
                        null, new ResultCallback<GameCommentOne>() {

                    @Override
                    public void onResponse(GameCommentOne response) {
                        if (response != null && response.getData() != null) {
                            BaseFragment fragment = new GameCommentDetailFragment(response.getData(), gameName, "");
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                        } else {
                            ToastUtil.getInstance().toast(getString(R.string.content_has_been_deleted_1));
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtil.getInstance().toast(getString(R.string.opening_failed_please_che));
                    }
                });
            } else {
                OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/topic/comment/" + id,
                        null, new ResultCallback<TopicCommentOne>() {

                    @Override
                    public void onResponse(TopicCommentOne response) {
                        if (response != null && response.getData() != null) {
                            BaseFragment fragment = new CommentDetailFragment(response.getData(), 0);
                            fragment.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                        } else {
                            ToastUtil.getInstance().toast(getString(R.string.content_has_been_deleted_1));
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtil.getInstance().toast(getString(R.string.opening_failed_please_che));
                    }
                });
            }
        }

        /**
         * Does nothing for a null item or when the fragment is no longer added, since the
         * getString and getResources calls below need an attached fragment.
         */
        public void bind(final PersonSayItemBean.DataBean item, int position) {
            if (item != null) {
                if (!isAdded()) {
                    return;
                }
                bean = item;
                createTime.setText(CommonUtil.longTimeToDate(item.getCreateTime()));
                // The avatar is drawn with vip 0 when the item has no author object.
                int vip = 0;
                if (item.getAuthor() != null) {
                    vip = item.getAuthor().getVip();
                }
                authorImage.setAvatarAndPendant(item.getAuthorAvatar(), item.getAuthorAvatarAttachmentUrl(), vip);
                // The author area opens the same comment detail as tapping the row itself.
                authorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openComment(item.getId(), item.getGameName());
                    }
                });
                // Each map holds only the card's index under the key "image". For three cards the
                // list is {image:0}, {image:1}, {image:2}. CardAdapter overrides getView and reads
                // the card itself by position.
                if (item.getCards() != null && item.getCards().size() > 0) {
                    cardGrid.setVisibility(View.VISIBLE);
                    String[] cardsArray = new String[]{"image"};
                    int[] integers = new int[]{R.id.image};

                    List<Map<String, Integer>> lists = new ArrayList<>();
                    for (int i = 0; i < item.getCards().size(); i++) {
                        Map<String, Integer> map = new HashMap<>();

                        map.put(cardsArray[0], i);
                        lists.add(map);
                    }
                    CardAdapter adapter = new CardAdapter(getContext(), lists, R.layout.new_comment_card_item, cardsArray,
                            integers, item.getCards());
                    cardGrid.setAdapter(adapter);
                } else {
                    cardGrid.setVisibility(View.GONE);
                }
                // For game comments the title is the game name in the x_6 format. For topics it is
                // the topic title, else the plain text of the HTML abstract, else a label for type
                // 2 (image), 3 (video) or 4 (audio). Any other type leaves an empty name inside
                // the tag_2 format.
                String blockTitle = "";
                if (commentType == 0) {
                    blockTitle = getString(R.string.x_6, item.getGameName());
                } else {
                    String topicTitle = "";
                    if (!TextUtils.isEmpty(item.getTopicTitle())) {
                        topicTitle = item.getTopicTitle();
                    } else if (!TextUtils.isEmpty(item.getTopicContentAbstract())) {
                        topicTitle = CommonUtil.fromHtmlNoBreak(item.getTopicContentAbstract());
                    } else {
                        if (item.getTopicType() == 2) {
                            topicTitle = getString(R.string.image);
                        } else if (item.getTopicType() == 3) {
                            topicTitle = getString(R.string.video);
                        } else if (item.getTopicType() == 4) {
                            topicTitle = getString(R.string.audio_1);
                        }
                    }

                    blockTitle = getString(R.string.tag_2, topicTitle);
                }
                // index is where blockTitle first appears inside the from_x_3 text. Only that part
                // is recolored, and the span covers blockTitle's length from there.
                String s1 = getString(R.string.from_x_3, blockTitle);
                SpannableString sps1 = new SpannableString(s1);
                int index = s1.indexOf(blockTitle);
                ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.parseColor("#333333"));
                sps1.setSpan(spanColor, index, index + blockTitle.length(),                           //开始和结束位置
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                gameName.setText(sps1);
                CommonUtil.setGradientBackground(nameTable, getActivity(), 4, "#F6F7F9");
                commentNum.setText(String.valueOf(item.getReplyCount()));
                authorName.setText(item.getAuthorName());
                // Empty content only hides the view. The text is still set through
                // setFaceTextWithImageLabel just below.
                if (TextUtils.isEmpty(item.getContent())) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                }
                CommonUtil.setFaceTextWithImageLabel(getContext(), item.getContent(), content);
                likeNum.setText(String.valueOf(item.getLikeCount()));
                // The source tag opens the game by gameId for game comments, or the topic by
                // topicId for topic comments.
                nameTable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentType == 0) {
                            BaseFragment fragment1 = new GameDetailFragment(item.getGameId(), "");
                            fragment1.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startShareActivity(getContext(), fragment1);
                        } else {
                            BaseFragment fragment1 = new MainDynamicDetailFragment(item.getTopicId(), 15, true);
                            fragment1.setFromPage(secondaryPageParam);
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), fragment1);
                        }
                    }
                });

                // Taps on the empty area of the card grid open the comment, so the grid does not
                // swallow taps on the row.
                cardGrid.setOnTouchBlankPositionListener(new MyGridView1.OnBlankTouchListener() {
                    @Override
                    public void onTouchBlankPosition(MotionEvent event) {
                        openComment(item.getId(), item.getGameName());
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openComment(item.getId(), item.getGameName());
                    }
                });
                // The bottom divider shows only on the row whose position is the adapter's last
                // one. For example, with 5 items, position 4 shows it.
                if (adapter != null && adapter.getItemCount() == position + 1) {
                    listBottom.setVisibility(View.VISIBLE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                // Like state is set on every bind because holders are reused. A recycled row would
                // otherwise keep the previous item's icon and color.
                if (item.isLike()) {
                    likeIcon.setSelected(true);
                    likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                // A new listener on each bind ties the tap to the item that is bound now, not to
                // one the holder showed earlier.
                likeIcon.setOnClickListener(new LikeClickListener(this, item));
            }
        }

        /**
         * Asks for the opposite of the item's current like state. The row only changes after the
         * server accepts the request.
         */
        private class LikeClickListener implements View.OnClickListener {
            final CommentViewHolder holder;
            final PersonSayItemBean.DataBean item;

            public LikeClickListener(CommentViewHolder holder, PersonSayItemBean.DataBean item) {
                this.holder = holder;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // like is the wanted new state, computed before the request.
                boolean like = !item.isLike();
                int topicId = item.getGameId();
                int type;
                // Only commentType 1 sends type 1 with the topic id. Every other value sends type
                // 2 with the game id.
                if (PersonSpeechFragment.this.commentType == 1) {
                    topicId = item.getTopicId();
                    type = 1;
                } else {
                    type = 2;
                }
                UserLikeManager.getInstance().userCommentLike("", getActivity(), type, true, topicId, item.getId(),
                        new LikeCallback(this, like));
            }

            /**
             * Carries the wanted state from the tap through to the UI update.
             */
            private class LikeCallback implements UserLikeManager.UserLikeManagerListener {

                final boolean liked;
                final LikeClickListener clickListener;

                public LikeCallback(LikeClickListener clickListener, boolean liked) {
                    this.clickListener = clickListener;
                    this.liked = liked;
                }

                @Override
                public void success(String dynamicId) {
                    // The task is stored on the holder and posted to the main handler only while
                    // the fragment is still added and not detached. fail() is empty, so a rejected
                    // request leaves the row as it was.
                    clickListener.holder.pendingRunnable = new LikeSuccessTask(this);
                    if (PersonSpeechFragment.this.handler != null && PersonSpeechFragment.this.isAdded() && !PersonSpeechFragment.this.isDetached()) {
                        PersonSpeechFragment.this.handler.post(clickListener.holder.pendingRunnable);
                    }
                }

                @Override
                public void fail(String failedMsg) {
                }

                /**
                 * Applies the change locally without refetching. For example, tapping an unliked
                 * item with 4 likes gives liked true, a toast, a count of 5 and the theme color.
                 * Unliking 5 gives 4 and the grey color.
                 */
                private class LikeSuccessTask implements Runnable {

                    final LikeCallback callback;

                    public LikeSuccessTask(LikeCallback callback) {
                        this.callback = callback;
                    }

                    @Override
                    public void run() {
                        // Checked again because the posted task runs later, when the fragment may
                        // have gone.
                        if (clickListener.holder.likeIcon != null && PersonSpeechFragment.this.isAdded() && !PersonSpeechFragment.this.isDetached()) {
                            if (callback.liked) {
                                ToastUtil.getInstance().toast(PersonSpeechFragment.this.getString(R.string.liked_successfully_2));
                                item.setLikeCount(item.getLikeCount() + 1);
                                clickListener.holder.likeNum.setTextColor(PersonSpeechFragment.this.getResources().getColor(R.color.main_theme_color));
                            } else {
                                item.setLikeCount(item.getLikeCount() - 1);
                                clickListener.holder.likeNum.setTextColor(PersonSpeechFragment.this.getResources().getColor(R.color.text_color_99));
                            }
                            // Updating the item itself means a later bind of this row shows the
                            // new state and count.
                            clickListener.item.setLike(callback.liked);
                            clickListener.holder.likeIcon.setSelected(callback.liked);
                            clickListener.holder.likeNum.setText(String.valueOf(clickListener.item.getLikeCount()));
                        }
                    }
                }
            }
        }

        /**
         * Handles only game comments, commentType 0, whose id equals the bound item's. It copies
         * the like state, the like count and the reply count from the event into the item and then
         * redraws the row's counters.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(final CommentLikeEvent event) {
            if (event != null && likeNum != null && bean != null && commentType == 0 && event.commentId == bean.getId()) {
                bean.setLike(event.isLike);
                bean.setLikeCount(event.likeCount);
                bean.setReplyCount(event.replyCount);
                if (event.isLike) {
                    likeIcon.setSelected(true);
                    likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                // These counts are formatted with buildNumZero, while bind() and the like task use
                // String.valueOf.
                likeNum.setText(CommonUtil.buildNumZero(event.likeCount));
                commentNum.setText(CommonUtil.buildNumZero(event.replyCount));
            }
        }

        /**
         * Handles only topic comments, commentType 1, with the same id check and updates as the
         * game comment event above.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(final TopicLikeEvent event) {
            if (event != null && likeNum != null && bean != null && commentType == 1 && event.id == bean.getId()) {
                bean.setLike(event.like);
                bean.setLikeCount(event.likeCount);
                bean.setReplyCount(event.replyCount);
                if (event.like) {
                    likeIcon.setSelected(true);
                    likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                likeNum.setText(CommonUtil.buildNumZero(event.likeCount));
                commentNum.setText(CommonUtil.buildNumZero(event.replyCount));
            }
        }

        /**
         * Card thumbnails in a comment row. cardItems feeds the thumbnails. boxCards holds the
         * same cards converted for the full-screen card viewer.
         */
        class CardAdapter extends SimpleAdapter {

            private List<Map<String, Integer>> cardMaps = new ArrayList<>();
            private List<GameCommentBean.DataBean.CardsBean> cardItems = new ArrayList<>();
            private List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCards = new ArrayList<>();

            public CardAdapter(Context context, List<Map<String, Integer>> data, int resource, String[] from, int[] to,
                               List<GameCommentBean.DataBean.CardsBean> cardItems) {
                super(context, data, resource, from, to);
                this.cardMaps.addAll(data);
                this.cardItems.clear();
                this.cardItems.addAll(cardItems);
                // Null cards are skipped while converting, so they never reach boxCards.
                if (this.cardItems != null) {
                    for (GameCommentBean.DataBean.CardsBean card : this.cardItems) {
                        if (card != null) {
                            GameBoxBean.DataBean.BoxesBean.CardsBean card1 = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            card1.setId(card.getId());
                            card1.setCover(card.getCover());
                            card1.setFileType(card.getFileType());
                            card1.setProperty(card.getProperty());
                            card1.setCardUrl(card.getCardUrl());
                            card1.setUserName(card.getUserName());
                            card1.setGameCardBoxId(card.getGameCardBoxId());
                            card1.setName(card.getName());
                            card1.setDescription(card.getDescription());
                            boxCards.add(card1);
                        }
                    }
                }
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.person_speech_card_item, null);
                }
                final PageCardView afterView = convertView.findViewById(R.id.image);
                // A position past the end of cardItems, or a null card, returns the view with no
                // card bound and no click listener.
                if (afterView != null && cardItems != null && cardItems.size() > position && cardItems.get(position) != null) {
                    GameBoxBean.DataBean.BoxesBean.CardsBean card1 = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    card1.setId(cardItems.get(position).getId());
                    card1.setCover(cardItems.get(position).getCover());
                    card1.setFileType(cardItems.get(position).getFileType());
                    card1.setProperty(cardItems.get(position).getProperty());
                    afterView.bindCard(card1, 107);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemDeletedEvent event) {
        if (event != null && event.type == commentType) {
            if (adapter != null) {
                adapter.deleteOneItem(event.id);
            }
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onPageReset() {
        if (isAdded() && mRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void loadData() {
        loadComments(0, pageSize);
    }

    /**
     * Calls the user's space path, ending in gameComment or topicComment by commentType, with
     * userId, offset and limit as query parameters.
     */
    private void loadComments(final long pageOffset, final long pageLimit) {
        // Nothing is requested until ensureLoaded() has set loadStarted, so loadData() and loadMore()
        // do nothing before then. The first page is fetched only once, when ensureLoaded() is
        // called.
        if (!loadStarted) return;
        StringBuilder url = new StringBuilder("http://api.example/portal-api/space/");
        url.append(userId);
        if (commentType == 0) {
            url.append("/gameComment");
        } else {
            url.append("/topicComment");
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("offset", String.valueOf(pageOffset));
        params.put("limit", String.valueOf(pageLimit));
        OkHttpManager.getInstance().getAsyn(url.toString(),
                params, new ResultCallback<PersonSayItemBean>() {
                    @Override
                    public void onResponse(PersonSayItemBean response) {
                        // Only later pages set mLoadingMore, so only they clear it. A first-page
                        // response leaves the flag alone.
                        if (pageOffset > 0) {
                            mLoadingMore = false;
                        }
                        // A null response or null data becomes an empty list, so showLoadMoreData
                        // always gets a list.
                        List<PersonSayItemBean.DataBean> list = new ArrayList<>();
                        if (response != null && response.getData() != null) {
                            list.addAll(response.getData());
                        }
                        showLoadMoreData(list);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The offset goes back one page only if no other call has moved it in the
                        // meantime. For example, a request for offset 30 that fails while
                        // pageOffset is still 30 sets it to 15, so the next loadMore() asks for 30
                        // again.
                        if (pageOffset > 0) {
                            mLoadingMore = false;
                            if (PersonSpeechFragment.this.pageOffset == pageOffset) {
                                PersonSpeechFragment.this.pageOffset -= pageSize;
                            }
                        }
                        // This runs for any failure, whether it was the first page or a later one.
                        showNewEmptyView();
                    }
                });
    }

    /**
     * The first call starts loading. Every later call does nothing, so it can be called each time
     * the page becomes visible.
     */
    public void ensureLoaded() {
        if (!loadStarted) {
            loadStarted = true;
            loadData();
        }
    }
}
