/*
 * Shows a list of recommended collections, each with a favorite button. Ids passed to the
 * constructor are sent with the request as a comma-joined topIds parameter. loadData fetches the
 * list and hands it to showLoadMoreData, or calls showNetworkState on failure. Tapping a row opens
 * CollectionDetailFragment. Tapping the button is debounced and checks the network, then toggles
 * the favorite through UserLikeManager, asking for login first when needed. An EventBus
 * subscription registered in initAdapter and dropped in onDestroyView applies
 * CollectionFavoriteEvent changes to the matching row.
 */
package com.netease.avg.a13.fragment.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.RecommendCollectionBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CollectionFavoriteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

public class DynamicRecommendCollectionFragment extends BasePageRecyclerViewFragment<RecommendCollectionBean.DataBean.ListBean> {

    /**
     * Shared by the status listeners of all rows, so the 500 ms tap window covers the whole list,
     * not each button.
     */
    long lastClickTime;
    /**
     * Set by loadData and cleared by the first bindData call after it, so only one deferred
     * refreshData call is posted per load.
     */
    private boolean scrollPending;
    private List<Integer> excludedIds = new ArrayList<>();
    private List<Integer> cachedList = new ArrayList<>();
    /**
     * Ids from the constructor that go into the topIds query parameter; empty when the no-argument
     * constructor is used.
     */
    private List<Integer> topIds = new ArrayList<>();

    /**
     * A null list leaves topIds empty; otherwise the elements are copied into this fragment's own
     * list.
     */
    @SuppressLint("ValidFragment")
    public DynamicRecommendCollectionFragment(List<Integer> excludeIds) {
        if (excludeIds != null) {
            topIds.addAll(excludeIds);
        }
    }

    /**
     * Leaves topIds empty, so requests carry no topIds parameter.
     */
    @SuppressLint("ValidFragment")
    public DynamicRecommendCollectionFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_collection_layout, container, false);
    }

    /**
     * Only ic_back is handled: it pops the top fragment of the current activity.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        if (view.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Pairs with the register call in initAdapter; after this the fragment receives no more
     * CollectionFavoriteEvent posts.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; ignores a null event, an id of zero or less, or an event that
     * arrives before initAdapter created the adapter. The cast holds because initAdapter always
     * assigns a RecommendCollectionAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionFavoriteEvent event) {
        if (event == null || event.collectionId <= 0 || adapter == null) {
            return;
        }
        ((RecommendCollectionAdapter) adapter).updateFavorite(event.collectionId, event.favoriteState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void initView() {

    }

    /**
     * Registers with EventBus here, so this must run once per view lifetime: registering an
     * already-registered subscriber makes EventBus throw.
     */
    @Override
    protected void initAdapter() {
        pageSize = 15;
        EventBus.getDefault().register(this);
        adapter = new RecommendCollectionAdapter(
                getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.recommended_collection), true);
        setEmptyText(getString(R.string.nothing_here_1));
        setEmptyImage(R.drawable.empty_3);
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
    }

    @Override
    protected void loadData() {
        // clearOnLoad is a base-class flag set before every request from this method.
        clearOnLoad = true;
        scrollPending = true;
        // Always asks for page 0 with pageSize 15, as set in initAdapter.
        loadRecommendList(0, pageSize);
    }

    private void refreshData() {
    }

    /**
     * Builds the query from topIds only. For example, topIds [3, 7, 12] becomes "3,7,12", and an
     * empty list sends no parameters. The GET runs asynchronously and reports back through
     * ResultCallback.
     */
    private void loadRecommendList(final long pageNum, final long pageSize) {
        HashMap<String, String> parameters = new HashMap<>();
        if (topIds != null && topIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < topIds.size(); i++) {
                // A comma goes before every element except the first, so there is no leading or
                // trailing separator.
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(topIds.get(i));
            }
            parameters.put("topIds", builder.toString());
        }
        OkHttpManager.getInstance().getAsyn(
                "http://portal.example/avg-portal-api/topic/collection/recommend",
                parameters,
                new ResultCallback<RecommendCollectionBean>() {
                    @Override
                    public void onResponse(RecommendCollectionBean response) {
                        List<RecommendCollectionBean.DataBean.ListBean> list = new ArrayList<>();
                        // A null response, data or list at any level yields an empty list, so
                        // showLoadMoreData always gets a non-null list.
                        if (response != null && response.getData() != null && response.getData().getList() != null) {
                            list.addAll(response.getData().getList());
                        }
                        showLoadMoreData(list);
                    }

                    @Override
                    public void onFailure(String errrMsg) {
                        showNetworkState();
                    }
                });
    }

    /**
     * The detail type set here is also passed as the source value when toggling a favorite, so
     * changing it changes what toggleFavorite sends.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.community_recommended_col));
        pageParam.setPageUrl("/collectionList/recommend");
        pageParam.setPageDetailType("collection_list_recommend");
        pageParam.setPageType("COMMUNITY");
    }

    /**
     * Adapter with no header, footer or further pages; rows come from the base class's data list.
     */
    class RecommendCollectionAdapter extends
            BasePageRecyclerViewAdapter<RecommendCollectionBean.DataBean.ListBean> {

        public RecommendCollectionAdapter(
                Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            // View type 2 inflates the bottom loading row; 1 and any other value inflate a
            // collection row.
            switch (viewType) {
                case 2:
                    View loadMoreView = inflater.inflate(
                            R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadMoreView);
                case 1:
                default:
                    View view = inflater.inflate(
                            R.layout.dynamic_recommend_collection_item, parent, false);
                    return new RecommendCollectionViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder,
                                     int position) {
            if (holder instanceof RecommendCollectionViewHolder) {
                RecommendCollectionBean.DataBean.ListBean bean = data.get(position);
                ((RecommendCollectionViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // A loading row calls loadMore when bound, and loadMore here has no body.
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
            return false;
        }

        public void loadMore() {
        }

        /**
         * Scans the rows in order, sets the flag on the first row with a matching id, redraws the
         * whole list and stops. If no row matches, nothing changes.
         */
        public void updateFavorite(long collectionId, int favorite) {
            if (data != null) {
                for (RecommendCollectionBean.DataBean.ListBean recommendBean : data) {
                    if (recommendBean != null && recommendBean.getId() == collectionId) {
                        recommendBean.setIsFavorite(favorite);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    class RecommendCollectionViewHolder extends BaseRecyclerViewHolder {

        RoundImageView coverImage;
        CommonTextView nameView;
        CommonTextView authorView;
        CommonTextView tagView;
        View statusView;
        CommonTextView statusText;
        View bottomLine;

        public RecommendCollectionViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.game_image);
            nameView = itemView.findViewById(R.id.name);
            tagView = itemView.findViewById(R.id.tag);
            authorView = itemView.findViewById(R.id.author);
            statusView = itemView.findViewById(R.id.status_view);
            statusText = itemView.findViewById(R.id.status_text);
            bottomLine = itemView.findViewById(R.id.list_bottom);
        }

        /**
         * Fills one row and replaces both click listeners on each bind, so a recycled holder
         * always acts on the bean it currently shows.
         */
        public void bindData(final RecommendCollectionBean.DataBean.ListBean bean, int position) {
            if (bean == null) {
                return;
            }
            // Posting defers refreshData until after the current layout pass instead of calling it
            // while the RecyclerView is binding.
            if (scrollPending && mRecyclerView != null) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted task can run after the fragment was removed, so it returns
                        // unless the fragment is still added and attached.
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        refreshData();
                    }
                });
            }
            scrollPending = false;
            // The divider shows only on the last row: with 15 items, position 14 gives 14 + 1 ==
            // 15.
            if (adapter != null && adapter.getItemCount() == position + 1) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
            ImageLoadManager.getInstance().loadGameSecondImage(
                    getActivity(), bean.getCover(), coverImage);
            nameView.setText(bean.getName());
            authorView.setText(bean.getUserName());
            StringBuilder builder = new StringBuilder();
            // Produces text of the form " · <topic count text> · <word count><word suffix>", with
            // both numbers formatted by CommonUtil.buildNum.
            builder.append(" · ").append(getString(R.string.x_status, CommonUtil.buildNum(bean.getTopicCount())))
                    .append(" · ").append(CommonUtil.buildNum(bean.getWordCount())).append(getString(R.string.word_count));
            tagView.setText(builder);
            CommonUtil.boldText(nameView);
            updateStatus(bean.getIsFavorite());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the collection's detail page with this fragment's pageParam as the
                    // page it was opened from.
                    A13FragmentManager.getInstance().startShareActivity(
                            getContext(),
                            new CollectionDetailFragment(bean.getId(), true).setFromPage(pageParam));
                }
            });
            statusView.setOnClickListener(new StatusClickListener(bean));
            // Clears any listener left on the divider from earlier use of this holder.
            bottomLine.setOnClickListener(null);
        }

        /**
         * A value of 1 shows the grey favorited state; any other value, including unexpected ones,
         * shows the red favorite button.
         */
        private void updateStatus(int isFavorite) {
            if (isFavorite == 1) {
                CommonUtil.setGradientBackground(
                        statusView, getActivity(), 12, "#F5F5F5");
                statusText.setText(getString(R.string.favorited_2));
                statusText.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                CommonUtil.setGradientBackground(
                        statusView, getActivity(), 12, "#FF4958");
                statusText.setText(getString(R.string.favorite_1));
                statusText.setTextColor(getResources().getColor(R.color.text_color_ff));
            }

        }

        /**
         * Sends the new state to UserLikeManager and shows a toast. It does not change the bean's
         * flag or the button; the row only changes when updateFavorite runs, for example from a
         * CollectionFavoriteEvent.
         */
        final void toggleFavorite(final RecommendCollectionBean.DataBean.ListBean bean) {
            if (bean == null || pageParam == null) {
                return;
            }
            // flips the favorite flag between 0 and 1
            final int newState = (bean.getIsFavorite() + 1) % 2;
            // getContext is cast to Activity, so this holder must be used while the fragment is
            // attached to an activity.
            UserLikeManager.getInstance().userCollections((Activity) getContext(), newState, bean.getId(), pageParam.getPageDetailType(), A13LogManager.TOPIC_SESSION_ID, new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void success(String message) {
                    // The toast depends on the requested state: 1 means the collection was just
                    // favorited, and 0 means the favorite was removed.
                    if (newState == 1) {
                        ToastUtil.getInstance().toast(getString(R.string.favorited_2));
                    } else {
                        ToastUtil.getInstance().toast(getString(R.string.favorite_cancelled));
                    }
                }

                @Override
                public void fail(String errorMsg) {
                    ToastUtil.getInstance().toast(errorMsg);
                }
            });
        }

        /**
         * Holds the bean captured when the row was bound, so a tap acts on that bean even if it
         * runs later through login.
         */
        class StatusClickListener implements View.OnClickListener {
            private final RecommendCollectionBean.DataBean.ListBean bean;

            StatusClickListener(RecommendCollectionBean.DataBean.ListBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                // ignore repeated taps within 500 ms
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500L) {
                    return;
                }
                // The timestamp is updated before the network check, so a tap that fails for lack
                // of network still starts a new 500 ms window.
                lastClickTime = System.currentTimeMillis();
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(
                            getString(R.string.no_network_connection_ple_1));
                    return;
                }
                Runnable runnable = new ToggleFavoriteRunnable();
                // When the user is not logged in, the toggle is wrapped in a runnable and given to
                // LoginManager.loginIn instead of running now; otherwise it runs at once.
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(
                            getActivity(),
                            runnable);
                } else {
                    runnable.run();
                }
            }

            /**
             * Wraps toggleFavorite for the bean so the call can be deferred and handed to the
             * login flow.
             */
            class ToggleFavoriteRunnable implements Runnable {

                @Override
                public void run() {
                    toggleFavorite(bean);
                }
            }
        }
    }

}
