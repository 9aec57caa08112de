/*
 * Shows avatar attachments as a grid of four per row inside a paged RecyclerView fragment, marking
 * an equipped item and a secondary item. loadData chooses the request from equipType: type 2 pages
 * through results 40 at a time, and binding the load-more row fetches the next page; other types
 * fetch up to 1000 items at once and, on the first response, scroll to the row holding selectedId.
 * Item taps post an EquipClickEvent, and the EquipClickEvent and EquipStateEvent handlers update
 * the selection fields and rebind every row, while LoginStateEvent2 reloads the data.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.manager.A13FragmentManager;

import app.config.AppConfig;

import com.netease.avg.a13.event.EquipClickEvent;
import com.netease.avg.a13.event.EquipStateEvent;
import com.netease.avg.a13.event.LoginStateEvent2;

import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class CommonAvatarListFragment extends BasePageRecyclerViewFragment<AvatarEquipListBean.DataBean.ListBean> {
    /**
     * Chooses endpoint and paging mode: 2 means the paged game/all request, any other value means
     * the single large user request; it is also copied into each posted EquipClickEvent.
     */
    private int equipType;
    /**
     * When true, the initial selectedId is not highlighted and no scroll to it is attempted.
     */
    private boolean userOnly;
    /**
     * Whether the item whose id equals selectedId gets the selected background.
     */
    private boolean hasSelectedItem;
    /**
     * Whether the item whose id equals secondarySelectedId shows its marker view; set only from
     * EquipStateEvent.
     */
    private boolean hasSecondarySelection;
    private int selectedId;
    private int secondarySelectedId;

    /**
     * Delayed reload posted by onRefresh, kept so onDestroyView can cancel it.
     */
    private Runnable reloadRunnable;
    private Runnable scrollRunnable;
    /**
     * Row index, not item index, because each adapter position holds four items; it stays 0 if
     * selectedId is not found.
     */
    private int scrollRowIndex;
    /**
     * Set after the first non-type-2 response with data and never reset, so the
     * scroll-to-selection can run only for that first response.
     */
    private boolean hasLoadedFirstPage;
    /**
     * Keeps loadMore from issuing a second page request while one is pending; only the callbacks
     * of requests with an offset above 0 clear it.
     */
    private boolean mLoadingMore = false;
    /**
     * Last value computed by getItemCount: the item count divided by four, rounded up.
     */
    private int rowCount = 0;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void initView() {

    }

    /**
     * Back-button handler reached through the view binding; it asks A13FragmentManager to pop the
     * top fragment of the host activity.
     */
    @OnClick(R.id.ic_back)
    public void click(View view) {
        if (view.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(this.getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending delayed reload so it cannot run after the view is gone.
        if(handler != null && reloadRunnable != null){
            handler.removeCallbacks(reloadRunnable);
        }
        // Pairs with the register call in onViewCreated so the bus stops delivering events once
        // the view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_avatar_list_fragment_layout, container, false);
    }

    /**
     * Leaves equipType 0, userOnly false and hasSelectedItem false, unlike the three-argument form
     * called with userOnly false.
     */
    @SuppressLint("ValidFragment")
    public CommonAvatarListFragment() {

    }

    @SuppressLint("ValidFragment")
    public CommonAvatarListFragment(int equipType, boolean userOnly, int selectedId) {
        this.equipType = equipType;
        this.userOnly = userOnly;
        this.selectedId = selectedId;
        // Outside userOnly mode the passed selectedId is highlighted from the first bind; in
        // userOnly mode highlighting waits for an EquipClickEvent.
        if (!userOnly) {
            hasSelectedItem = true;
        }
    }

    @Override
    public void onRefresh() {
        // Each refresh replaces the stored reference, so onDestroyView can cancel only the most
        // recent runnable.
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        // Reloads after a one-second delay; with no handler, the refresh does nothing.
        if(handler != null){
            handler.postDelayed(reloadRunnable,1000);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        setEmptyText(getString(R.string.still_waiting_for_author_));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    protected void initAdapter() {
        // Page size used for type 2 paging; other types pass 1000 directly instead.
        pageSize = 40L;
        adapter = new CommonAvatarListFragment.CommonAvatarListAdapter(getActivity());
        linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // A fresh load starts at offset 0 and sets the base-class flag clearOnLoad before the
        // response arrives.
        clearOnLoad = true;
        pageOffset = 0;
        // Type 2 asks for 40 items; other types ask for 1000 at offset 0 and never page further,
        // because hasMore returns false for them.
        if (equipType == 2) {
            loadAvatars(pageOffset, pageSize);
        } else {
            loadAvatars(pageOffset, 1000);
        }
    }

    /**
     * Both parameters are captured by the callbacks, so each response is handled against the
     * offset it requested, whatever the pageOffset field holds by then.
     */
    private void loadAvatars(final long pageOffset, final long pageSize) {
        String url = "http://portal.example/avg-portal-api/user/avatar-attachment";
        if (equipType == 2) {
            url = "http://portal.example/avg-portal-api/avatar-attachment/game/all";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(pageOffset));
        params.put("limit", String.valueOf(pageSize));
        params.put("showAll", String.valueOf(1));
        params.put("showUserAll", String.valueOf(0));
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<AvatarEquipListBean>() {
            @Override
            public void onResponse(AvatarEquipListBean avatarEquipListBean) {
                // Only follow-up pages clear the loading flag, since the first page at offset 0
                // never set it.
                if (pageOffset > 0) {
                    mLoadingMore = false;
                }
                // A null body or missing data returns without touching the list; the loading flag
                // has already been cleared above.
                if (avatarEquipListBean == null || avatarEquipListBean.getData() == null) {
                    return;
                }
                // Type 2 appends the paged list; other types read the combined list from
                // getAllAist.
                if (equipType == 2) {
                    showLoadMoreData(avatarEquipListBean.getData().getList());
                } else {
                    showLoadMoreData(avatarEquipListBean.getData().getAllAist());
                    // On the first load, scroll to the row holding the selected item
                    if (handler != null && !hasLoadedFirstPage && !userOnly) {
                        // Finds the first item with selectedId and converts its index to a row:
                        // index 9 gives row 9 / 4 = 2.
                        for(int i = 0; i < avatarEquipListBean.getData().getAllAist().size(); i ++) {
                            AvatarEquipListBean.DataBean.ListBean listBean = avatarEquipListBean.getData().getAllAist().get(i);
                            if (listBean != null) {
                                if (listBean.getId() == selectedId) {
                                    scrollRowIndex = i / 4;
                                    break;
                                }
                            }
                        }
                        // Scrolling is posted 30 ms later instead of run inline after
                        // showLoadMoreData; any exception from scrollToPosition is swallowed.
                        scrollRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mRecyclerView.scrollToPosition(scrollRowIndex);
                                } catch (Exception e) {

                                }
                            }
                        };
                        handler.postDelayed(scrollRunnable, 30L);
                    }
                    // Set even when no scroll was scheduled, so later responses never trigger one.
                    hasLoadedFirstPage = true;
                }
            }

            @Override
            public void onFailure(String msg) {
                // Rolls back a failed follow-up page. If pageOffset is still the value loadMore
                // set, for example 80 for the third page, it returns to 40, so the next loadMore
                // requests 80 again.
                if (pageOffset > 0) {
                    mLoadingMore = false;
                    if (CommonAvatarListFragment.this.pageOffset == pageOffset) {
                        CommonAvatarListFragment.this.pageOffset -= pageSize;
                    }
                }
                // Called on every failure, first page included.
                showNetworkState();
            }
        });
    }

    /**
     * Each adapter position is one row of four entries from the shared data list, with no header
     * or footer positions.
     */
    class CommonAvatarListAdapter extends BasePageRecyclerViewAdapter<AvatarEquipListBean.DataBean.ListBean> {
        public CommonAvatarListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Item rows bind four consecutive entries; binding a load-more row triggers the next
            // page request.
            if (holder instanceof AvatarItemViewHolder) {
                ((AvatarItemViewHolder) holder).bind(position, data);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //根据不同的 itemType ，返回不同的 viewHolder
            switch (viewType) {
                // View type 2 builds the load-more row; every other type, 1 included, builds a
                // four-slot row from the same layout.
                case 2:
                    View footerView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(footerView);
                case 1:
                    return new AvatarItemViewHolder(inflater.inflate(R.layout.all_avatar_pendant_layout, parent, false));
                default:
                    return new AvatarItemViewHolder(inflater.inflate(R.layout.all_avatar_pendant_layout, parent, false));
            }
        }


        @Override
        public int getItemCount() {
            // Rows are the item count divided by four, rounded up: 10 items give 10 / 4 + 1 = 3, 8
            // items give 2, and 0 items give 0. The result is also stored in rowCount.
            int size = data.size();
            // 根据size 对应计算 RecyclerView 的 itemCount
            if (size == 0) {
                rowCount = 0;
            } else if (size % 4 == 0) {
                rowCount = size / 4;
            } else {
                rowCount = size / 4 + 1;
            }
            return rowCount;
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
            // Only type 2 reports the base hasMore flag; other types load everything at once.
            if (equipType == 2) {
                return hasMore;
            }
            return false;
        }

        /**
         * Advances pageOffset by one page, for example 0 to 40, before the request; onFailure
         * undoes the step if the offset is unchanged.
         */
        public void loadMore() {
            // Every bind of the load-more row calls here, so while a request is pending, further
            // calls return at once.
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadAvatars(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    /**
     * Holds four slots per row, each with a container, marker, title and UserIconView; the divider
     * and header text layout are only ever hidden, and headerTitleText is not set.
     */
    class AvatarItemViewHolder extends BaseRecyclerViewHolder {
        View item1View;
        View item2View;
        View item3View;
        View item4View;

        View selectedView1;
        View selectedView2;
        View selectedView3;
        View selectedView4;

        CommonTextView titleText1;
        CommonTextView titleText2;
        CommonTextView titleText3;
        CommonTextView titleText4;

        UserIconView avatarView1;
        UserIconView avatarView2;
        UserIconView avatarView3;
        UserIconView avatarView4;

        View dividerLine;
        View headerTextLayout;
        CommonTextView headerTitleText;

        public AvatarItemViewHolder(View view) {
            super(view);
            item1View = view.findViewById(R.id.item_1);
            item2View = view.findViewById(R.id.item_2);
            item3View = view.findViewById(R.id.item_3);
            item4View = view.findViewById(R.id.item_4);

            selectedView1 = view.findViewById(R.id.selected_1);
            selectedView2 = view.findViewById(R.id.selected_2);
            selectedView3 = view.findViewById(R.id.selected_3);
            selectedView4 = view.findViewById(R.id.selected_4);

            titleText1 = view.findViewById(R.id.text_1);
            titleText2 = view.findViewById(R.id.text_2);
            titleText3 = view.findViewById(R.id.text_3);
            titleText4 = view.findViewById(R.id.text_4);

            avatarView1 = view.findViewById(R.id.user_avatar_1);
            avatarView2 = view.findViewById(R.id.user_avatar_2);
            avatarView3 = view.findViewById(R.id.user_avatar_3);
            avatarView4 = view.findViewById(R.id.user_avatar_4);

            dividerLine = view.findViewById(R.id.line);
            headerTextLayout = view.findViewById(R.id.head_text_layout);
            headerTitleText = view.findViewById(R.id.title_text);
        }

        public void bind(final int position, List<AvatarEquipListBean.DataBean.ListBean> dataList) {
            // Nothing is bound while the fragment is not added to an activity.
            if (!isAdded()) {
                return;
            }
            // With a null dividerLine or list, the row keeps whatever it last showed.
            if (dividerLine == null || dataList == null)  {
                return;
            }
            dividerLine.setVisibility(View.GONE);
            headerTextLayout.setVisibility(View.GONE);

            // temp is the number of slots this row fills. With 10 items, row 2 has 10 - 8 = 2
            // left, so temp is 2; a row with four or more items remaining, or a remainder of 0,
            // gets 4.
            int size = dataList.size() - position * 4;
            int temp = size % 4;
            // 最后一行，不够4个
            if (dataList.size() - position * 4 >= 4) {
                temp = 0;
            }
            if (temp == 0) {
                temp = 4;
            }
            // Each bind resets all four slots to white, invisible, unmarked and unclickable,
            // because a recycled holder still carries its previous row's state.
            item1View.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item2View.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item3View.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item4View.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item1View.setVisibility(View.INVISIBLE);
            item2View.setVisibility(View.INVISIBLE);
            item3View.setVisibility(View.INVISIBLE);
            item4View.setVisibility(View.INVISIBLE);
            item1View.setOnClickListener(null);
            item2View.setOnClickListener(null);
            item3View.setOnClickListener(null);
            item4View.setOnClickListener(null);

            selectedView1.setVisibility(View.GONE);
            selectedView2.setVisibility(View.GONE);
            selectedView3.setVisibility(View.GONE);
            selectedView4.setVisibility(View.GONE);
            if (temp >= 1) {
                // Slot 1 reads data index position * 4; slots 2 to 4 read offsets 1 to 3 and
                // repeat the same steps.
                final AvatarEquipListBean.DataBean.ListBean listBean = dataList.get(position * 4);
                titleText1.setText(listBean.getName());
                // Every slot draws AppConfig.userAvatar combined with the item's url, not a
                // separate avatar per item.
                avatarView1.setAvatarAndPendant(AppConfig.userAvatar,
                        listBean.getUrl(), 0);
                // The selected background and the secondary marker are independent: one item can
                // show both, and turning either flag off hides that mark on every item.
                if (hasSelectedItem && listBean.getId() == selectedId) {
                    item1View.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                }
                if (hasSecondarySelection && listBean.getId() == secondarySelectedId) {
                    selectedView1.setVisibility(View.VISIBLE);
                }
                item1View.setVisibility(View.VISIBLE);
                // A tap only posts an event; the selection changes when the EquipClickEvent
                // handler receives it.
                item1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new EquipClickEvent(equipType, listBean));
                    }
                });
            }

            if (temp >= 2) {
                final AvatarEquipListBean.DataBean.ListBean listBean = dataList.get(position * 4 + 1);
                titleText2.setText(listBean.getName());
                avatarView2.setAvatarAndPendant(AppConfig.userAvatar,
                        listBean.getUrl(), 0);
                if (hasSelectedItem && listBean.getId() == selectedId) {
                    item2View.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                }
                if (hasSecondarySelection && listBean.getId() == secondarySelectedId) {
                    selectedView2.setVisibility(View.VISIBLE);
                }
                item2View.setVisibility(View.VISIBLE);
                item2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new EquipClickEvent(equipType, listBean));
                    }
                });
            }

            if (temp >= 3) {
                final AvatarEquipListBean.DataBean.ListBean listBean = dataList.get(position * 4 + 2);
                titleText3.setText(listBean.getName());
                avatarView3.setAvatarAndPendant(AppConfig.userAvatar,
                        listBean.getUrl(), 0);
                if (hasSelectedItem && listBean.getId() == selectedId) {
                    item3View.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                }
                if (hasSecondarySelection && listBean.getId() == secondarySelectedId) {
                    selectedView3.setVisibility(View.VISIBLE);
                }
                item3View.setVisibility(View.VISIBLE);
                item3View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new EquipClickEvent(equipType, listBean));
                    }
                });
            }

            if (temp >= 4) {
                final AvatarEquipListBean.DataBean.ListBean listBean = dataList.get(position * 4 + 3);
                titleText4.setText(listBean.getName());
                avatarView4.setAvatarAndPendant(AppConfig.userAvatar,
                        listBean.getUrl(), 0);
                if (hasSelectedItem && listBean.getId() == selectedId) {
                    item4View.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                }
                if (hasSecondarySelection && listBean.getId() == secondarySelectedId) {
                    selectedView4.setVisibility(View.VISIBLE);
                }
                item4View.setVisibility(View.VISIBLE);
                item4View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new EquipClickEvent(equipType, listBean));
                    }
                });
            }
        }
    }


    /**
     * Inflates the empty-state layout with loadingContainer as parent for layout parameters,
     * without attaching it.
     */
    @Override
    protected RelativeLayout createEmptyView() {
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_layout, loadingContainer, false);
    }

    /**
     * Handles every posted EquipClickEvent, including this grid's own taps. Type 0 turns the
     * highlight off, any other type turns it on, and selectedId takes the tapped id either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EquipClickEvent event) {
        if (event != null && event.item != null) {
            if (event.equipType == 0) {
                hasSelectedItem = false;
            } else {
                hasSelectedItem = true;
            }
            selectedId = event.item.getId();
            // Rebinds every row, because the old and new selected items may sit anywhere in the
            // list.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EquipStateEvent event) {
        if (event != null && event.item != null) {
            // Only the latest id is remembered, so marking a new item moves the marker off the
            // previous one.
            hasSecondarySelection = event.selected;
            secondarySelectedId = event.item.getId();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any non-null login-state event reloads the list through the base reloadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            reloadData();
        }
    }
}
