/*
 * Shows every topic in one collection as a two-column grid where the user ticks topics and removes
 * them from the collection in one request. The base page fragment drives loading through loadData
 * and loadMore, which both end in loadTopics, paging by pageOffset and pageSize and appending each
 * page through showLoadMoreData. Item views write ticked ids into the shared selectedIds list and
 * call updateRemoveButton after each tap. The remove button confirms through a dialog before
 * removeSelectedTopics sends those ids. Scrolling logs the exposure of newly visible topics, and a
 * RefreshEvent5 reloads the list while the view exists.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.CollectionChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.MakeSureDialog2;

import com.netease.avg.a13.event.RefreshEvent5;

public class CollectionRemoveFragment extends BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> {
    protected StaggeredGridLayoutManager staggeredLayoutManager;
    @BindView(R.id.add)
    CommonTextView mRemove;
    /**
     * Target collection for both the list request and the delete request; the no-argument
     * constructor leaves it at 0 and collectionName at null.
     */
    private int collectionId;
    /**
     * Only used inside the confirmation text built in click.
     */
    private String collectionName;
    /**
     * Stops loadMore from starting a second page request while one is pending; only responses with
     * a non-zero offset clear it, because the first page never sets it.
     */
    private boolean loadingMore;

    @SuppressLint("ValidFragment")
    public CollectionRemoveFragment(int collectionId, String collectionName) {
        this.collectionId = collectionId;
        this.collectionName = collectionName;
    }

    @SuppressLint("ValidFragment")
    public CollectionRemoveFragment() {
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    protected void initView() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collection_add_layout, container, false);
    }

    /**
     * Any non-null RefreshEvent5 reloads the list, delivered on the main thread only between the
     * register in initAdapter and the unregister in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent5 event) {
        if (event != null) {
            reloadData();
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.collection_status_removal));
        pageParam.setPageUrl("/topic/collection_remove");
        pageParam.setPageDetailType("topic_collection_remove");
        pageParam.setPageType("COMMUNITY");
    }

    @OnClick({R.id.ic_back, R.id.add, R.id.cancel})
    public void click(View view) {
        switch (view.getId()) {
            // The button is restyled by updateRemoveButton but never disabled, so with nothing
            // selected the dialog still opens with a count of 0.
            case R.id.add:
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append(getString(R.string.remove_of_x_statuses_out_,
                        String.valueOf(selectedIds.size()), collectionName));

                // Nothing is sent until the user confirms; ok hands over to removeSelectedTopics,
                // which reads selectedIds at that moment, and cancel does nothing.
                MakeSureDialog2 dialog = new MakeSureDialog2(getActivity(), strBuilder.toString(), new MakeSureDialog2.ConfirmListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void ok() {
                        removeSelectedTopics();
                    }
                }, getString(R.string.remove_status));
                dialog.show();
                break;
            // Back icon and cancel both leave the screen without sending anything.
            case R.id.ic_back:
            case R.id.cancel:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in initAdapter, so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // Always starts from offset 0; later pages come from the adapter's loadMore.
        loadTopics(0, pageSize);
    }

    @Override
    protected void initAdapter() {
        EventBus.getDefault().register(this);
        // Twenty topics per request; loadMore advances pageOffset by this same step.
        pageSize = 20;
        adapter = new CollectionTopicAdapter(getActivity());
        // Two columns, which is why the scroll listener reads the last visible positions into an
        // array of length 2.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredLayoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyText(getString(R.string.no_content));

        mRemove.setText(getString(R.string.remove_status));
        setTitle(getString(R.string.remove_status), true);
        setEmptyImage(R.drawable.empty_1);

        // Gives the button its empty-selection look before any item is tapped.
        updateRemoveButton();

        // Reports the ids of newly visible topics for exposure logging.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] lastVisibleItemPositions = new int[2];
                staggeredLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);

                // Index 1 is the second column's last visible position. It is -1 when that column
                // shows nothing; the loop then adds no ids, topicShow gets an empty list and
                // lastReportedPosition is kept.
                int lastVisibleItem = lastVisibleItemPositions[1];

                // While scrolling, report from lastReportedPosition inclusive, but only if
                // clearOnLoad is set or nothing has moved past position 0 yet.
                if (clearOnLoad || lastReportedPosition == 0) {
                    // Example: on the first scroll with lastReportedPosition 0 and lastVisibleItem
                    // 5, ids of items 0 to 5 are logged and the mark becomes 5; with clearOnLoad
                    // false, later scrolls skip this branch and only the idle handler reports.
                    List<Integer> list = new ArrayList<>();
                    for (int i = lastReportedPosition; i <= lastVisibleItem; i++) {
                        // Skips positions that have no data item, such as the load-more or footer
                        // rows at the end.
                        if (adapter.getDataSize() > i) {
                            list.add(adapter.getData().get(i).getId());
                        }
                    }
                    A13LogManager.getInstance().topicShow(pageParam, list);
                    if (lastVisibleItem >= 0) {
                        lastReportedPosition = lastVisibleItem;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, only positions past the mark are logged. Example: mark 5
                // and lastVisibleItem 9 log items 6 to 9 and move the mark to 9; scrolling back up
                // logs nothing, because the mark never goes down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] lastVisibleItemPositions = new int[2];
                    staggeredLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
                    int lastVisibleItem = lastVisibleItemPositions[1];

                    if (lastReportedPosition < lastVisibleItem) {
                        List<Integer> list = new ArrayList<>();
                        for (int i = lastReportedPosition + 1; i <= lastVisibleItem; i++) {
                            if (adapter.getDataSize() > i) {
                                list.add(adapter.getData().get(i).getId());
                            }
                        }
                        A13LogManager.getInstance().topicShow(pageParam, list);
                        if (lastVisibleItem >= 0) {
                            lastReportedPosition = lastVisibleItem;
                        }
                    }
                }
            }
        });
    }

    /**
     * Starting at 0 lets the first onScrolled call report the first screen even when
     * clearOnLoad is false.
     */
    private int lastReportedPosition = 0;

    class TopicItemHolder extends BaseRecyclerViewHolder {
        public TopicItemHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(TopicListBean.DataBean.ListBean listBean, int position) {
            // Binding is skipped once the fragment is detached, since the item view is handed the
            // fragment and its page info.
            if (listBean != null && contentView != null && CollectionRemoveFragment.this.isAdded()) {
                try {
                    // Copy the bean so the item view works on its own instance.
                    Gson gson = new Gson();
                    TopicListBean.DataBean.ListBean newBean = gson.fromJson(gson.toJson(listBean), TopicListBean.DataBean.ListBean.class);
                    ((DynamicItemView) contentView).bindWithSelection(CollectionRemoveFragment.this, newBean, position, CollectionRemoveFragment.this.adapter.getItemCount(), selectedIds, -500, new View.OnClickListener() {
                        // selectedIds is passed by reference, so the item view edits the
                        // fragment's own list and this callback then restyles the remove button to
                        // match.
                        @Override
                        public void onClick(View v) {
                            updateRemoveButton();
                        }
                    });
                    ((DynamicItemView) contentView).setFromPageParamInfo(pageParam);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Ids of ticked topics, shared with every bound item view. Its size feeds the confirmation
     * text, and its JSON form is the delete request body.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * Only changes the button's background and text colour, one style for an empty selection and
     * another otherwise; the click itself stays active.
     */
    private void updateRemoveButton() {
        if (selectedIds.size() == 0) {
            mRemove.setBackgroundResource(R.drawable.bg_cc_50);
            mRemove.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mRemove.setBackgroundResource(R.drawable.bt_bg_theme_radius_50);
            mRemove.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Row whose binding triggers loadMore, so reaching the end of the list fetches the next page.
     */
    class LoadMoreHolder extends BaseRecyclerViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterHolder extends BaseRecyclerViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    class CollectionTopicAdapter extends BasePageRecyclerViewAdapter<TopicListBean.DataBean.ListBean> {
        public CollectionTopicAdapter(Context context) {
            super(context);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                // Load-more and footer rows stretch across both columns.
                if (holder instanceof LoadMoreHolder || holder instanceof FooterHolder) {
                    lp.setFullSpan(true);
                } else {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (p != null) {
                        // Example, in sp2px units: the left column gets 9 outside and 3.5 inside,
                        // and the right column the mirror. Both outer edges are then 9 and the gap
                        // between columns is 3.5 + 3.5 = 7.
                        if (lp.getSpanIndex() == 0) {
                            p.leftMargin = CommonUtil.sp2px(CollectionRemoveFragment.this.getActivity(), 9);
                            p.rightMargin = CommonUtil.sp2px(CollectionRemoveFragment.this.getActivity(), 3.5f);
                        } else {
                            p.leftMargin = CommonUtil.sp2px(CollectionRemoveFragment.this.getActivity(), 3.5f);
                            p.rightMargin = CommonUtil.sp2px(CollectionRemoveFragment.this.getActivity(), 9);
                        }
                        holder.itemView.setLayoutParams(p);
                    }
                    lp.setFullSpan(false);
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int pos) {
            if (holder instanceof TopicItemHolder) {
                TopicListBean.DataBean.ListBean legoMyGameBean = data.get(pos);
                ((TopicItemHolder) holder).bindItem(legoMyGameBean, pos);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the load-more row, which happens as it comes into view, requests the
                // next page; loadingMore keeps repeated binds from stacking requests.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 and any unlisted type build a topic item view; 2 is the load-more row and 3
            // the footer.
            switch (viewType) {
                case 1:
                    DynamicItemView contentView = new DynamicItemView(CollectionRemoveFragment.this.getContext(), 4, true);
                    return new TopicItemHolder(contentView);
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreHolder(loadMoreView);
                case 3:
                    View footerView = inflater.inflate(R.layout.bottom_fooder_layout, parent, false);
                    return new FooterHolder(footerView);
            }
            DynamicItemView contentView = new DynamicItemView(CollectionRemoveFragment.this.getContext(), 4, true);
            return new TopicItemHolder(contentView);
        }

        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // The offset moves before the request is sent, so a failed page must hand it back.
            // Example: pageOffset 20 becomes 40 and asks for items 40 to 59.
            pageOffset += pageSize;
            loadTopics(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public boolean hasMore() {
            // Reads the fragment's hasMore flag rather than keeping its own.
            return CollectionRemoveFragment.this.hasMore;
        }

        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }
    }

    /**
     * Fetches one page of the collection's topics with offset and limit as query parameters, and
     * ends in either showLoadMoreData or showNetworkState.
     */
    private void loadTopics(final long offset, final long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        OkHttpManager.getInstance().getAsyn(
                "http://api.example/avg-portal-api/topic/collection/" + collectionId + "/topics/all",
                params, new ResultCallback<TopicListBean>() {
                    @Override
                    public void onResponse(final TopicListBean result) {
                        // The first page (offset 0) never set loadingMore, so only later pages
                        // clear it.
                        if (offset != 0) {
                            loadingMore = false;
                        }
                        // A null or empty result still goes through showLoadMoreData, as an empty
                        // list, so one path handles both cases.
                        if (result != null && result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            showLoadMoreData(result.getData().getList());
                        } else {
                            ArrayList<TopicListBean.DataBean.ListBean> list = new ArrayList<>();
                            showLoadMoreData(list);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed load switches the page to its network-state view. A failed later
                        // page also gives back its step so the next attempt asks for it again.
                        if (offset != 0) {
                            loadingMore = false;
                            // Rolls back only when no newer request has moved pageOffset since.
                            // Example: offset 40 fails while pageOffset is 40, so pageOffset
                            // returns to 20 and the next loadMore asks for 40 again.
                            if (pageOffset == offset) {
                                pageOffset -= pageSize;
                            }
                        }
                        showNetworkState();
                    }
                });
    }

    private void removeSelectedTopics() {
        Gson gson = new Gson();
        // The request body is the selected ids as a JSON array of integers.
        String str = gson.toJson(selectedIds);

        OkHttpManager.getInstance().deleteAsyn("http://api.example/avg-portal-api/topic/collection/" + collectionId + "/rel", str, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean result) {
                // On success the toast and the pop need the fragment attached, but
                // CollectionChangedEvent is posted regardless, so listeners elsewhere update even
                // if this screen is already gone.
                if (result != null && result.getState() != null && result.getState().getCode() == 200000) {
                    if (isAdded()) {
                        ToastUtil.getInstance().toast(getString(R.string.status_removed_from_the_c));
                    }
                    EventBus.getDefault().post(new CollectionChangedEvent());
                    if (isAdded()) {
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    }
                } else if (result != null && result.getState() != null) {
                    ToastUtil.getInstance().toast(result.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request shows the callback's message; the screen stays open and the
                // selection is kept.
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

}
