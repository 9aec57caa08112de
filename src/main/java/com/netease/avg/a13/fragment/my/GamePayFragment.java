/*
 * Shows the signed-in user's purchased games as a paged list, fetched from the game/pay endpoint
 * with offset and limit parameters. loadData asks for the first page, binding the load-more row
 * calls loadMore for the next one, and requestPayPage hands each result to showLoadMoreData. Those
 * steps share pageOffset, loadingMore and hasMore, and a failed load-more rolls pageOffset back so
 * the same page can be asked for again. A GameItemActionEvent pins an unpinned item locally. For
 * an item that is already pinned, every shown page is fetched again through loadPagesRecursively.
 * EventBus registration starts in initAdapter and ends in onDestroyView.
 */
package com.netease.avg.a13.fragment.my;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GamePayListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.GameItemActionEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.FavoriteOptionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the games the user has purchased.
 */
public class GamePayFragment extends BasePageRecyclerViewFragment<GamePayListBean.DataBean> {
    /**
     * Time of the last accepted play-button press, shared by every row, so a press on any row
     * within 1500 ms of it is dropped.
     */
    long lastPlayClickTime;
    /**
     * Stamped in initAdapter; login events closer than 1000 ms to it are dropped.
     */
    private long lastEventTime;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private int pageIndex2 = 0;
    /**
     * True while a load-more request is pending, so repeated binds of the load-more row start only
     * one request. Any outcome of that request clears it (no login, response or failure), and so
     * does a finished full reload.
     */
    private boolean loadingMore = false;
    /**
     * Gathers the items of a reload chain across its requests; the offset-0 response empties it
     * first, so each chain starts from nothing.
     */
    private List<GamePayListBean.DataBean> loadedItems = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public GamePayFragment() {

    }

    /**
     * Fetches at least as many items as the adapter now holds, in steps of twice pageSize. With
     * pageSize 15 and 40 rows shown, it asks for offset 0 and then offset 30, limit 30 each, and
     * then replaces the list. Does nothing before the adapter exists.
     */
    private void reloadLoadedPages() {
        if (adapter != null) {
            long loadSize = pageSize * 2;
            loadPagesRecursively(0, loadSize, adapter.getDataSize());
        }
    }

    /**
     * Offset 0 is the first page from loadData; any other offset is a load-more request, and only
     * those touch loadingMore and pageOffset.
     */
    private void requestPayPage(long offset, long limit) {
        // Without a login no request is sent; state view 4 is shown, and a load-more flag is
        // released so a later bind can try again.
        if (!TextInfoUtil.hasLogin()) {
            if (offset != 0) {
                loadingMore = false;
            }
            showStateView(true, 4);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/pay", params, new ResultCallback<GamePayListBean>() {
            @Override
            public void onResponse(GamePayListBean response) {
                if (offset != 0) {
                    loadingMore = false;
                }
                GamePayListBean bean = response;
                // A null body or null data list is still passed on, as an empty list, so the page
                // completes with zero items instead of getting no answer.
                if (bean != null && bean.getData() != null) {
                    showLoadMoreData(bean.getData());
                } else {
                    List<GamePayListBean.DataBean> data = new ArrayList<>();
                    showLoadMoreData(data);
                }
            }

            @Override
            public void onFailure(String err) {
                if (offset != 0) {
                    loadingMore = false;
                    // Undoes loadMore's advance so the next load-more asks for the same offset:
                    // pageOffset moves from 15 to 30, the request at 30 fails, and it drops back
                    // to 15. The equality check leaves pageOffset alone if it has changed since,
                    // for example if a reload reset it to 0.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    // Fetches page after page until the already shown count is covered, then replaces the list at once.
    private void loadPagesRecursively(long offset, long cumulativeLimit, int totalCount) {
        // The limit is the same for every request in the chain; only the offset moves forward by
        // it.
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(cumulativeLimit));
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/pay", params, new ResultCallback<GamePayListBean>() {
            @Override
            public void onResponse(GamePayListBean response) {
                // The first response of a chain discards items left over from an earlier reload.
                if (offset == 0) {
                    loadedItems.clear();
                }
                if (response != null && response.getData() != null) {
                    loadedItems.addAll(response.getData());
                }
                // The chain stops once the covered range reaches the shown count. With totalCount
                // 40 and step 30, offset 0 continues (30 < 40) and offset 30 stops (60 >= 40).
                // totalCount is read once, when the chain starts.
                if (offset + cumulativeLimit >= totalCount) {
                    // The adapter's list is emptied here by hand and clearOnLoad is turned off, so
                    // showLoadMoreData puts the collected items into an empty list.
                    adapter.getData().clear();
                    hasMore = true;
                    clearOnLoad = false;
                    // With pageOffset 0 and more than pageSize rows, the next loadMore jumps to
                    // data.size(), right after the reloaded items.
                    pageOffset = 0;
                    loadingMore = false;
                    showLoadMoreData(loadedItems);
                } else {
                    loadPagesRecursively(offset + cumulativeLimit, cumulativeLimit, totalCount);
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    @Override
    public void ensurePageParams() {
        // The base values are set first and then overridden; pageParam is later passed as the
        // source page when the detail page opens or a game is played.
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my__games__purchase));
        pageParam.setPageUrl("/me/game/pay");
        pageParam.setPageDetailType("me_game_pay");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick(value = {R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending refresh and empty-state tasks are removed so they cannot run after the view is
        // gone.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && showEmptyTask != null) {
            handler.removeCallbacks(showEmptyTask);
        }
        // Pairs with the register call in initAdapter; without it, events would keep reaching this
        // fragment after its view is destroyed.
        EventBus.getDefault().unregister(this);
    }


    // Ignores events that arrive within a second of the page being set up.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        long time = System.currentTimeMillis() - lastEventTime;
        if (Math.abs(time) < 1000) {
            return;
        }
        if (event == null) {
            return;
        }
        reloadData();
    }


    /**
     * The most recent refresh posted by onRefresh, kept so onDestroyView can remove it from the
     * handler.
     */
    private Runnable refreshRunnable;

    @Override
    public void onRefresh() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        // The reload runs 500 ms after the swipe; with no handler nothing is posted.
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 500);
        }
    }

    @Override
    protected void initAdapter() {
        // Set before any request is made, since loadData, loadMore and reloadLoadedPages all size
        // their requests from it.
        pageSize = 15;
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        // Starts the one-second window in which login events are ignored.
        lastEventTime = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        adapter = new GamePayAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.favorited_games), true);
        setEmptyText(getString(R.string.make_a_payment_within_a_g));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    protected void loadData() {
        // Marks the next page as a fresh load; loadPagesRecursively sets the flag back to false
        // after emptying the list itself.
        clearOnLoad = true;
        // Offset 0, so requestPayPage leaves loadingMore and pageOffset untouched.
        requestPayPage(0, pageSize);
    }

    @Override
    protected void initView() {

    }

    /**
     * Serves game rows and the load-more row, whose binding pulls the next page, and holds the pin
     * handling driven by GameItemActionEvent.
     */
    class GamePayAdapter extends BasePageRecyclerViewAdapter<GamePayListBean.DataBean> {

        public GamePayAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof GamePayViewHolder) {
                GamePayListBean.DataBean bean = data.get(position);
                ((GamePayViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                // Binding the load-more row is what fetches the next page, unless that page is
                // still loading.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 is a game row and type 2 the load-more row; any other type falls back to a
            // game row.
            switch (viewType) {
                case 1:
                    View view3 = inflater.inflate(R.layout.pay_game_item_layout, parent, false);
                    GamePayViewHolder itemViewHolder = new GamePayViewHolder(view3);
                    return itemViewHolder;
                case 2:
                    View view2 = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(view2);
                    return loadMoreViewHolder;
            }
            View view = inflater.inflate(R.layout.pay_game_item_layout, parent, false);
            GamePayViewHolder itemViewHolder = new GamePayViewHolder(view);
            return itemViewHolder;
        }

        public void moveItemToTop(long id) {
            GamePayListBean.DataBean item = null;
            // Finds the first row with a matching id; index is only read after a match, so its
            // start value of 0 is never used for a removal, and no match changes nothing.
            int index = 0;
            for (int i = 0; i < data.size(); i++) {
                GamePayListBean.DataBean temp = data.get(i);
                if (temp != null && temp.getId() == id) {
                    index = i;
                    item = temp;
                    break;
                }
            }
            if (item != null) {
                // An unpinned item is marked pinned and moved to position 0 locally. For an item
                // that is already pinned, the order is rebuilt from the server with
                // reloadLoadedPages instead.
                if (item.getIsTop() == 0) {
                    data.remove(index);
                    item.setIsTop(1);
                    data.add(0, item);
                    notifyDataSetChanged();
                } else {
                    reloadLoadedPages();
                }
            }
        }

        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // After a reload, pageOffset is 0 but the list can hold more than one page, so the
            // next offset is the list size: 60 rows give offset 60. Otherwise it moves one page
            // on, from 0 to 15 or from 15 to 30.
            if (pageOffset == 0 && data.size() > pageSize) {
                pageOffset = data.size();
            } else {
                pageOffset += pageSize;
            }
            requestPayPage(pageOffset, pageSize);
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
         * Reports the fragment's hasMore flag, which a finished reload sets back to true.
         */
        @Override
        public boolean hasMore() {
            return hasMore;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameItemActionEvent event) {
        if (event == null) {
            return;
        }
        // Type 2 events carry a game id in businessId and go to the pin logic; the cast holds
        // because initAdapter installs a GamePayAdapter.
        if (event.businessType == 2) {
            if (adapter != null) {
                ((GamePayAdapter) adapter).moveItemToTop(event.businessId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 event) {
        if (event == null) {
            return;
        }
        try {
            mRecyclerView.scrollToPosition(0);
            reloadData();
        } catch (Exception e) {
        }
    }

    /**
     * Holds one purchased-game row; its views are looked up once per inflated row and reused on
     * every bind.
     */
    class GamePayViewHolder extends BaseRecyclerViewHolder {
        RoundImageView coverImage;
        CommonTextView gameNameText;
        CommonTextView updateText;
        View bottomDivider;
        CommonTextView lastPlayTimeText;
        CommonTextView playButton;
        CommonTextView playTimeText;

        public GamePayViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundImageView) itemView.findViewById(R.id.game_image);
            gameNameText = (CommonTextView) itemView.findViewById(R.id.game_name);
            updateText = (CommonTextView) itemView.findViewById(R.id.update_text);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            playButton = (CommonTextView) itemView.findViewById(R.id.play);
            playTimeText = (CommonTextView) itemView.findViewById(R.id.game_play_time);
            lastPlayTimeText = (CommonTextView) itemView.findViewById(R.id.last_play_time);
        }

        public void bindData(GamePayListBean.DataBean bean, int position) {
            if (bean != null) {
                // The divider shows only on the row at the last position counted by getItemCount,
                // for example position 9 of 10.
                if (adapter != null && adapter.getItemCount() == position + 1) {
                    bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    bottomDivider.setVisibility(View.GONE);
                }
                playButton.setText(getString(R.string.resume));
                CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#43A4FF");
                // The tag shows the last online date plus the update label, or only the complete
                // label when isFinish is 1.
                StringBuilder updateStr = new StringBuilder(CommonUtil.longTimeToYearMonthDay(bean.getLastOnlineTime()));
                updateStr.append(getString(R.string.update));
                if (bean.getIsFinish() == 1) {
                    updateStr = new StringBuilder(getString(R.string.complete));
                }
                updateText.setText(updateStr);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) updateText.getLayoutParams();
                // A discount name replaces that text and style. Both branches set the background,
                // text size and height, so a recycled row never keeps the other branch's look; 16
                // is converted from sp to pixels.
                if ((!TextUtils.isEmpty(bean.getDiscountName()))) {
                    updateText.setBackgroundResource(R.drawable.discount_tag_bg);
                    updateText.setText(bean.getDiscountName());
                    updateText.setTextSize(11);
                    imageParams.height = CommonUtil.sp2px(getActivity(), 16);
                } else {
                    updateText.setTextSize(9.6f);
                    updateText.setBackgroundResource(R.drawable.bg_label_update);
                    imageParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }
                updateText.setLayoutParams(imageParams);
                StringBuilder playTimeStr = new StringBuilder("");
                playTimeStr.append(getString(R.string.read));
                playTimeStr.append(CommonUtil.buildPlayTime(bean.getPlayedTime()));
                playTimeText.setText(playTimeStr);
                String coverUrl = bean.getCover();
                // A non-empty GIF cover is used in place of the still cover.
                if (!TextUtils.isEmpty(bean.getCoverGif())) {
                    coverUrl = bean.getCoverGif();
                }
                ImageLoadManager.getInstance().loadGameCoverSmall(GamePayFragment.this, coverUrl, coverImage);
                // Pinned games get their name through setTopName; others show plain text.
                if (bean.getIsTop() == 1) {
                    CommonUtil.setTopName(bean.getGameName(), getActivity(), gameNameText);
                } else {
                    gameNameText.setText(bean.getGameName());
                }
                // This view shows the purchase date from getPayTime, followed by the purchase
                // label.
                lastPlayTimeText.setText(CommonUtil.longTimeToYearMonthDay(bean.getPayTime()) + getString(R.string.purchase));
                // Listeners are set again on each bind so they capture the bean at this position,
                // not one from an earlier use of the recycled row.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseFragment fragment = new GameDetailFragment(bean.getId(), bean.getGameName());
                        fragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                    }
                });
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Math.abs(System.currentTimeMillis() - lastPlayClickTime) <= 1500) {
                            return;
                        }
                        lastPlayClickTime = System.currentTimeMillis();
                        A13FragmentManager.getInstance().playGame(getActivity(), bean.getId(), bean.getGameName(), pageParam);
                    }
                });
                contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Posts the pin option event with type 2, the game id and its current pin
                        // state; returning true consumes the long press so the row's click does
                        // not also fire.
                        EventBus.getDefault().post(new FavoriteOptionEvent(2, bean.getId(), bean.getIsTop()));
                        return true;
                    }
                });
                bottomDivider.setOnClickListener(null);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies the layout parameters.
        View itemView = inflater.inflate(R.layout.fragment_game_pay_layout, container, false);
        return itemView;
    }

    /**
     * Left empty without calling super, so the base class's tracking does not run for this page.
     */
    @Override
    public void startPageTracking() {
    }

    @Override
    public void sendHeartbeat() {
    }
}
