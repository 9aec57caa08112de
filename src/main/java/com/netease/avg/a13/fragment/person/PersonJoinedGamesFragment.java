/*
 * Shows a paged list of the games one user has joined, loaded from the `/space/{userId}/game`
 * endpoint in pages of `offset`/`limit`. Nothing is fetched until `lazyLoad` sets `dataRequested`
 * and calls `loadData`, which asks for the first page. After that, binding the adapter's load-more
 * row calls `loadMore`, which moves `pageOffset` forward and requests the next page. Replies go to
 * `showLoadMoreData` and failures to `showNetworkState`. `mLoadingMore` stops next-page requests
 * from overlapping, and a failed page moves `pageOffset` back. The `EventBus` registration made in
 * `initAdapter` is undone in `onDestroyView`.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import com.netease.a13.base.net.ResultCallback;

public class PersonJoinedGamesFragment extends BasePageRecyclerViewFragment<GameHistoryBean.DataBean> {

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Goes into the request path as-is; it stays 0 when the no-argument constructor is used.
     */
    private int userId = 0;

    @SuppressLint("ValidFragment")
    public PersonJoinedGamesFragment() {
    }

    @SuppressLint("ValidFragment")
    public PersonJoinedGamesFragment(int userId) {
        this.userId = userId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_join_layout, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    /**
     * Set only by `lazyLoad`. While it is false, `loadJoinedGames` and `loadMore` return early, so
     * nothing loads until `lazyLoad` has run once.
     */
    private boolean dataRequested = false;
    /**
     * True from the moment a next page is requested until its reply or failure comes back. Only
     * requests with offset > 0 set or clear it.
     */
    private boolean mLoadingMore = false;

    /**
     * Only the first call starts a load; every later call returns at once.
     */
    public void lazyLoad() {
        if (dataRequested) {
            return;
        } else {
            dataRequested = true;
            loadData();
        }
    }

    @Override
    public void onPageReset() {
        // Skips the scroll when the fragment is detached or the view binding has not filled
        // `mRecyclerView`.
        if (isAdded() && mRecyclerView != null) {
            // Scrolls only when the adapter holds items.
            if (adapter != null && adapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the `register` call in `initAdapter`; the two must stay paired or the fragment
        // stays registered after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initAdapter() {
        EventBus.getDefault().register(this);
        // With 15, the first request is offset 0 and limit 15, and the first `loadMore` asks for
        // offset 15 and limit 15.
        pageSize = 15;
        adapter = new JoinedGamesAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.browse_record), true);
        setEmptyText(getString(R.string.no_items));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    public void onRefresh() {
        reloadData();
    }


    @Override
    protected void loadData() {
        // Set before the offset-0 request; nothing in this file sets it back to false.
        clearOnLoad = true;
        loadJoinedGames(0, pageSize);
    }

    class JoinedGamesAdapter extends BasePageRecyclerViewAdapter<GameHistoryBean.DataBean> {

        public JoinedGamesAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 is the load-more row. Type 1 and any other type get a game item.
            switch (viewType) {
                case 1:
                    View joinedGameView = inflater.inflate(R.layout.fragment_join_item, parent, false);
                    return new JoinedGameViewHolder(joinedGameView);
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadMoreView);
                default:
                    View root = inflater.inflate(R.layout.fragment_join_item, parent, false);
                    return new JoinedGameViewHolder(root);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof JoinedGameViewHolder) {
                GameHistoryBean.DataBean bean = data.get(position);
                ((JoinedGameViewHolder) holder).bind(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row, which happens when it scrolls into view, is what
                // requests the next page.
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
        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Returns if a page is already in flight or `lazyLoad` has not run. Otherwise it moves the
         * offset before requesting; for example, `pageOffset` 15 becomes 30 and the request is
         * offset 30, limit 15.
         */
        public void loadMore() {
            if (mLoadingMore || !dataRequested) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadJoinedGames(pageOffset, pageSize);
        }
    }

    class JoinedGameViewHolder extends BaseRecyclerViewHolder {
        View listBottom;
        CommonTextView gameName;
        CommonTextView gameInfo;
        RoundImageView gameImage;
        View itemView;
        View recommendLayout;
        CommonTextView recommendText;
        CommonTextView contentTag;

        public JoinedGameViewHolder(View itemView) {
            super(itemView);
            gameImage = itemView.findViewById(R.id.game_image);
            recommendLayout = itemView.findViewById(R.id.recommend_layout);
            recommendText = itemView.findViewById(R.id.recommend_text);
            contentTag = itemView.findViewById(R.id.content_tag);
            listBottom = itemView.findViewById(R.id.list_bottom);
            gameName = itemView.findViewById(R.id.game_name);
            gameInfo = itemView.findViewById(R.id.game_info);
            this.itemView = itemView;
        }

        public void bind(final GameHistoryBean.DataBean bean, int position) {
            // `getString` below needs an attached fragment, so a detached fragment or a null bean
            // leaves the row as it was.
            if (!isAdded() || bean == null) {
                return;
            }
            // The status label uses the status name if there is one, then the complete text when
            // `isFinish` is 1, and otherwise is hidden.
            recommendLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getCurrentStatusName())) {
                recommendText.setText(bean.getCurrentStatusName());
            } else {
                if (bean.getIsFinish() == 1) {
                    recommendText.setText(getString(R.string.complete));
                } else {
                    recommendText.setText("");
                    recommendLayout.setVisibility(View.GONE);
                }
            }

            // Hidden first because holders are reused; a row with no usable tag must not keep the
            // previous row's tag.
            contentTag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getTags())) {
                // Only the first comma-separated tag is shown, so "a,b" shows "a". For the input
                // "," the split gives an empty array, which the length check catches.
                String tags[] = bean.getTags().split(",");
                if (tags.length > 0) {
                    contentTag.setVisibility(View.VISIBLE);
                    contentTag.setText(tags[0]);
                    CommonUtil.buildTextColor(contentTag, getActivity());
                }
            }

            // Only the adapter's last position shows the bottom marker. The else branch hides it
            // again on reused holders.
            if (position == adapter.getItemCount() - 1) {
                listBottom.setVisibility(View.VISIBLE);
            } else {
                listBottom.setVisibility(View.GONE);
            }
            gameName.setText(bean.getGameName());
            gameInfo.setText(getString(R.string.role) + bean.getPosition());

            String imageUrl = bean.getCover();
            // A non-empty GIF cover takes the place of the static cover.
            if (!TextUtils.isEmpty(bean.getCoverGif())) {
                imageUrl = bean.getCoverGif();
            }
            ImageLoadManager.getInstance().loadHomeBanner(getActivity(), imageUrl, gameImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the game's detail page and passes `secondaryPageParam` as its source
                    // page.
                    BaseFragment fragment = new GameDetailFragment(bean.getId(), bean.getGameName());
                    fragment.setFromPage(secondaryPageParam);
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                }
            });
        }
    }

    /**
     * Both the first page and later pages go through here, and `offset` tells them apart.
     */
    private void loadJoinedGames(final long offset, long limit) {
        if (!dataRequested) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/space/" + userId + "/game", params,
                new ResultCallback<GameHistoryBean>() {
                    @Override
                    public void onResponse(GameHistoryBean response) {
                        // Only next-page requests set `mLoadingMore`, so only they clear it. It is
                        // cleared before the null check so that an empty reply does not block
                        // later pages.
                        if (offset > 0) {
                            mLoadingMore = false;
                        }
                        // A null reply or null data leaves the list unchanged.
                        if (response == null || response.getData() == null) {
                            return;
                        }

                        showLoadMoreData(response.getData());
                    }

                    @Override
                    public void onFailure(String errorString) {
                        if (offset > 0) {
                            mLoadingMore = false;
                            // Moves back only if no later advance has happened. For example, if
                            // offset 30 fails while `pageOffset` is 30, it returns to 15, and the
                            // next `loadMore` asks for 30 again.
                            if (pageOffset == offset) {
                                pageOffset = pageOffset - pageSize;
                            }
                        }
                        showNetworkState();
                    }
                });
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // Inflated without attaching; the caller decides where it goes.
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, loadingContainer, false);
    }
}
