/*
 * Shows a paged list of boxes two per row, fetched from a remote endpoint with offset, limit and
 * sort-order parameters. loadData asks for the first page. Each time the adapter binds its loading
 * row, loadMore advances pageOffset by pageSize and calls loadCards. mLoadingMore makes further
 * loadMore calls return early until that request ends. Each response is merged by copying
 * owned-card amounts and new flags onto matching cards before showLoadMoreData gets it. When
 * pageType is 0 the page requires login, hides the header, uses a swipe-refresh layout and offers
 * a sort popup. Reloads also come from refresh, login-state, scroll-to-top and tab events, which
 * EventBus delivers between onCreateView and onDestroyView.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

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
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.TabIndexEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 贴纸列表
 */
public class PersonPageCardsFragment extends BasePageRecyclerViewFragment<PersonBoxBean.DataBean> {
    /**
     * Filled by PersonPageCardsFragment_ViewBinding. initAdapter gives it the two-per-row adapter,
     * and getContentView returns it.
     */
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * The pending delayed reload from onRefresh, kept so onDestroyView can remove it from handler.
     */
    private Runnable reloadRunnable;

    /**
     * Created lazily by showSortPopup around sortPopupView, which createSortPopup must already
     * have inflated.
     */
    private PopupWindow sortPopupWindow;
    private View sortPopupView;
    private CommonTextView sortByCompletionButton;
    private CommonTextView sortByNameButton;
    private CommonTextView cancelButton;
    /**
     * Sent as the order parameter: the completion button sets 1 (the default) and the name button
     * sets 2.
     */
    private int sortOrder = 1;

    private int pageType;
    private int userId;
    /**
     * True while a load-more request (offset above 0) is outstanding. loadMore sets it; the
     * loadCards callbacks or its login-required early return clear it.
     */
    private boolean mLoadingMore = false;
    private View topMoreView;

    /**
     * Each sort button sets sortOrder before reloadData so the new request already carries that
     * order, then closes the sheet. Only showSortPopup creates sortPopupWindow, which the
     * listeners dismiss.
     */
    private void createSortPopup() {
        sortPopupView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sticker_sorting_layout, null);
        sortByNameButton = (CommonTextView) sortPopupView.findViewById(R.id.sort_by_work_name);
        sortByCompletionButton = (CommonTextView) sortPopupView.findViewById(R.id.sort_by_completion);
        cancelButton = (CommonTextView) sortPopupView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopupWindow.dismiss();
            }
        });
        sortByNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = 2;
                reloadData();
                sortPopupWindow.dismiss();
            }
        });
        sortByCompletionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = 1;
                reloadData();
                sortPopupWindow.dismiss();
            }
        });
    }

    /**
     * The window is built once and reused on later openings, anchored at the bottom of the
     * fragment's root view.
     */
    private void showSortPopup() {
        if (sortPopupWindow == null) {
            sortPopupWindow = new PopupWindow(sortPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            sortPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        sortPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Precondition: for pageType 0 a logged-out user gets state view 4 and no request is sent.
     * Otherwise one asynchronous GET is made, and its callbacks update mLoadingMore, pageOffset
     * and the list.
     */
    private void loadCards(final long offset, long limit) {
        if (!TextInfoUtil.hasLogin() && pageType == 0) {
            mLoadingMore = false;
            showStateView(true, 4);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        StringBuilder url = new StringBuilder();
        url.append("http://api.example/avg-portal-api/card-box");
        // Only pageType 1 adds userId to the path; every other type uses the base path.
        if (pageType == 1) {
            url.append("/user/").append(userId);
        }
        params.put("offset", String.valueOf(offset));
        params.put("order", String.valueOf(sortOrder));
        params.put("limit", String.valueOf(limit));

        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<PersonBoxBean>() {
            @Override
            public void onResponse(PersonBoxBean response) {
                // Only load-more requests clear the flag, since a first-page load never sets it.
                if (offset > 0) {
                    mLoadingMore = false;
                }
                // A null response or null data leaves the list unchanged and shows no state view.
                if (response != null && response.getData() != null) {
                    // 把已解锁的重新打一个标记
                    for (PersonBoxBean.DataBean dataBean : response.getData()) {
                        if (dataBean == null || dataBean.getOwnedCards() == null || dataBean.getCards() == null) {
                            continue;
                        }

                        // For each owned card, the first card with the same id as its gameCardId
                        // takes its amount and isNew. Cards with no owned entry keep their own
                        // values. The cost is owned count times card count per box.
                        for (int i = 0; i < dataBean.getOwnedCards().size(); i++) {
                            PersonBoxBean.DataBean.OwnedCardsBean ownedCards = dataBean.getOwnedCards().get(i);
                            for (int k = 0; k < dataBean.getCards().size(); k++) {
                                PersonBoxBean.DataBean.CardsBean cards = dataBean.getCards().get(k);
                                if (cards.getId() == ownedCards.getGameCardId()) {
                                    cards.setAmount(ownedCards.getAmount());
                                    cards.setIsNew(ownedCards.getIsNew());
                                    break;
                                }
                            }
                        }
                    }
                    showLoadMoreData(response.getData());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (offset > 0) {
                    mLoadingMore = false;
                    // Example with pageSize 20: loadMore moved pageOffset from 20 to 40 and the
                    // request at 40 fails. pageOffset drops back to 20, so the next loadMore asks
                    // for 40 again. The equality check leaves pageOffset alone if it has moved on
                    // since this request.
                    if (pageOffset == offset) {
                        pageOffset = pageOffset - pageSize;
                    }
                }
                // Runs on every failure, whether for the first page or for a later one.
                showNetworkState();
            }
        });

    }

    @Override
    public void sendHeartbeat() {
        // pageType 0 skips the base heartbeat; other types keep the base behaviour.
        if (pageType == 0) {
            return;
        }
        super.sendHeartbeat();
    }

    @Override
    public void startPageTracking() {
        // As with sendHeartbeat, pageType 0 skips the base page tracking.
        if (pageType == 0) {
            return;
        }
        super.startPageTracking();
    }

    @Override
    public void ensurePageParams() {
        // The base fills defaults first, then the name, address, detail type and page type are
        // replaced by the set for pageType 0 or by the user set.
        super.ensurePageParams();
        if (pageType == 0) {
            pageParam.setPageName(getString(R.string.my__showcase__sticker));
            pageParam.setPageUrl("/me/warehouse#cabinet");
            pageParam.setPageDetailType("me_warehouse_cabinet");
            pageParam.setPageType("WEBSITE");
        } else {
            pageParam.setPageName(getString(R.string.users_sticker_1));
            pageParam.setPageUrl("user/" + userId + "#follow/cabinet");
            pageParam.setPageDetailType("user_cabinet");
            pageParam.setPageType("WEBSITE");
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View v) {
        if (v.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Leaves userId and pageType at 0, so a fragment built this way behaves as the pageType 0
     * page.
     */
    @SuppressLint("ValidFragment")
    public PersonPageCardsFragment() {

    }

    /**
     * Both values are kept only in fields, not in the fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public PersonPageCardsFragment(int userId, int pageType) {
        this.userId = userId;
        this.pageType = pageType;
    }

    /**
     * Set only by the pageType 0 layout in onCreateView, and null otherwise.
     */
    private SwipeRefreshLayout boxRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister(this) call in onDestroyView.
        EventBus.getDefault().register(this);
        View v;
        // Only the pageType 0 layout sets boxRefreshLayout and topMoreView. For the other types
        // both stay null, so initAdapter skips the sort setup.
        if (pageType == 0) {
            v = inflater.inflate(R.layout.fragment_box_avatar_list_layout, container, false);
            boxRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
            topMoreView = v.findViewById(R.id.top_more);
        } else {
            v = inflater.inflate(R.layout.fragment_person_game_page_layout, container, false);
        }
        return v;
    }

    /**
     * Scrolls to the top and reloads. Any exception from either step is swallowed, so the event
     * just has no effect.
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the runnable stops a refresh posted under 500 ms before teardown from reloading
        // a destroyed view.
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            reloadData();
        }
    }

    @Override
    public void onRefresh() {
        // 延时500ms去请求网络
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
    public void onResume() {
        super.onResume();
        // Rebinds all current rows without fetching again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initAdapter() {
        // pageSize is set here before any load, because loadData and loadMore both use it. 20
        // boxes fill 10 rows.
        pageSize = 20;
        // The sort entry needs both boxRefreshLayout and topMoreView, which only the pageType 0
        // layout provides.
        if (pageType == 0 && headerLayout != null && statusBarFix != null) {
            headerLayout.setVisibility(View.GONE);
            statusBarFix.setVisibility(View.GONE);
            if (boxRefreshLayout != null && topMoreView != null) {
                setSwipeRefreshLayout(boxRefreshLayout);
                createSortPopup();
                topMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-out user is sent to login with showing the popup as the
                        // completion action. Otherwise the popup opens at once.
                        Runnable loginComplete = new Runnable() {
                            @Override
                            public void run() {
                                showSortPopup();
                            }
                        };
                        if (!TextInfoUtil.hasLogin()) {
                            LoginManager.getInstance().loginIn(getActivity(), loginComplete);
                        } else {
                            loginComplete.run();
                        }
                    }
                });
            }
        }
        adapter = new CardPairAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);

        // Default title and empty text are set first, then replaced for pageType 0 and 2; pageType
        // 1 and any other value keep the defaults.
        setTitle(getString(R.string.users_sticker_1), true);
        if (pageType == 0) {
            setTitle(getString(R.string.my_sticker), true);
        } else if (pageType == 2) {
            setTitle(getString(R.string.disassemble_sticker), true);
        }
        setEmptyText(getString(R.string.no_stickers_1));
        if (pageType == 0 || pageType == 2) {
            setEmptyText(getString(R.string.you_do_not_have_any_stick_1));
        }
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    protected void loadData() {
        // Asks for the first pageSize boxes from offset 0. pageOffset is not changed here.
        clearOnLoad = true;
        loadCards(0, pageSize);
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabIndexEvent event) {
        if (event != null) {
            if (event.index != 2) {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                if (Math.abs(System.currentTimeMillis() - lastRequestTime) < 500) {
                    return;
                }
                lastRequestTime = System.currentTimeMillis();
                reloadData();
            }
        }
    }

    /**
     * Maps row r to boxes 2r and 2r+1 of data, so the row count is half the box count.
     */
    class CardPairAdapter extends BasePageRecyclerViewAdapter<PersonBoxBean.DataBean> {

        public CardPairAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CardPairViewHolder) {
                // Example with 5 boxes: row 2 checks 5 > 5, which is false, so it gets only
                // data[4].
                List<PersonBoxBean.DataBean> list = new ArrayList<>();
                if (data.size() > position * 2 + 1) {
                    list.add(data.get(position * 2));
                    list.add(data.get(position * 2 + 1));
                } else {
                    list.add(data.get(position * 2));
                }
                ((CardPairViewHolder) holder).bindRow(list, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the loading row is what requests the next page.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 2 gets the loading row; any other type gets a two-box row.
            switch (viewType) {
                case 2:
                    View rowView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(rowView);
                default:
                    rowView = inflater.inflate(R.layout.person_game_page_item_2, parent, false);
                    return new CardPairViewHolder(rowView);
            }
        }

        /**
         * Example: pageOffset 0 and pageSize 20 give a request at offset 20 with limit 20. While
         * that request is in flight, further calls return early.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadCards(pageOffset, pageSize);
        }

        @Override
        public int getItemCount() {
            // Rounds the box count up to whole rows: 4 boxes give 2 rows, 5 give 3, and no data
            // gives 0.
            if (data == null) {
                return 0;
            }
            if (data.size() % 2 == 0) {
                return data.size() / 2;
            }
            return data.size() / 2 + 1;
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        /**
         * Reports no header or footer to the base adapter.
         */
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
    }

    /**
     * Holds one row: a left and a right card view, plus a divider shown only under the last row.
     */
    class CardPairViewHolder extends BaseRecyclerViewHolder {
        PersonPageCardItem leftItem;
        PersonPageCardItem rightItem;
        View bottomDivider;
        View rowView;

        public CardPairViewHolder(View itemView) {
            super(itemView);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            rowView = itemView;
            leftItem = itemView.findViewById(R.id.item1);
            rightItem = itemView.findViewById(R.id.item2);
        }

        public void bindRow(List<PersonBoxBean.DataBean> dataBeanList, int position) {
            // Skips binding once the fragment is detached or before the views exist.
            if (!isAdded() || dataBeanList == null || adapter == null || leftItem == null) {
                return;
            }
            // Both views are hidden first, so a recycled row with one box does not show the
            // previous right-hand box.
            leftItem.setVisibility(View.GONE);
            rightItem.setVisibility(View.GONE);
            if (position == 0) {
                // The first row gets a top padding of 7 sp converted to pixels; every other row
                // resets it to 0.
                rowView.setPadding(0, CommonUtil.sp2px(getActivity(), 7), 0, 0);
            } else {
                rowView.setPadding(0, 0, 0, 0);
            }
            if (dataBeanList.size() >= 1 && dataBeanList.get(0) != null) {
                leftItem.setVisibility(View.VISIBLE);
                // pageType 0 and 2 both bind with mode 0; any other pageType is passed through as
                // the mode.
                int mode = pageType == 0 ? 0 : pageType;
                if (pageType == 2) {
                    mode = 0;
                }
                leftItem.bindDataWithMode(PersonPageCardsFragment.this, dataBeanList.get(0), mode);
                leftItem.setFromPageParamInfo(pageParam);
            }
            if (dataBeanList.size() >= 2 && dataBeanList.get(1) != null) {
                rightItem.setVisibility(View.VISIBLE);
                int mode = pageType == 0 ? 0 : pageType;
                if (pageType == 2) {
                    mode = 0;
                }
                rightItem.bindDataWithMode(PersonPageCardsFragment.this, dataBeanList.get(1), mode);
                rightItem.setFromPageParamInfo(pageParam);
            }
            // Compares with the current row count, so the divider follows the last row as pages
            // are added.
            if (position == adapter.getItemCount() - 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }
        }
    }
}
