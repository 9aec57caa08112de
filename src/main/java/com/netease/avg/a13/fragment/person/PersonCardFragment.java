/*
 * Shows a user's role cards as a paged list with three cards per row, fetched from the portal API
 * by user id. initAdapter sets pageSize to 30 and installs CardAdapter, and loadData requests
 * offset 0. When the load-more holder is bound, the adapter advances pageOffset and requests the
 * next page, while the shared loadingMore flag blocks another request until the callback clears
 * it. Responses are passed to showLoadMoreData, and failures restore the offset and show the empty
 * view. Rows are built by grouping the flat data list by index, and tapping a card opens
 * RoleCardDialog over the whole list at that card's flat index.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoleCardView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;

import app.dialog.RoleCardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class PersonCardFragment extends BasePageRecyclerViewFragment<RoleCardListBean.DataBean.UserGameRoleListBean> {
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it 0, which is
     * then sent as the userId parameter and used in the page URL.
     */
    private int userId;
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    private RoleCardDialog cardDialog;
    /**
     * Set by loadMore and cleared only by callbacks for non-zero offsets, so the initial load
     * never changes it.
     */
    private boolean loadingMore = false;

    @Override
    public View getContentView() {
        // Returns the bound recycler view, which is null until the view binding has run.
        return mRecyclerView;
    }

    @SuppressLint("ValidFragment")
    public PersonCardFragment(int uid) {
        super();
        userId = uid;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("ValidFragment")
    public PersonCardFragment() {
    }

    /**
     * Builds analytics metadata from userId; for userId 42 the URL is "user/42#follow/idol".
     */
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.users_idol_1));
        pageParam.setPageUrl("user/"+userId+"#follow/idol");
        pageParam.setPageDetailType("user_idol");
        pageParam.setPageType("WEBSITE");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.ic_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Each adapter position is a row of up to three consecutive items from the flat data list.
     */
    class CardAdapter extends BasePageRecyclerViewAdapter<RoleCardListBean.DataBean.UserGameRoleListBean> {
        public CardAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int pos) {
            // Picks the items for row pos by checking how far the list reaches. With 7 items, row
            // 1 gets indices 3, 4 and 5 because 7 > 5, and row 2 gets only index 6 because 7 is
            // not greater than 8 or 7.
            if (holder instanceof CardViewHolder) {
                List<RoleCardListBean.DataBean.UserGameRoleListBean> beans = new ArrayList<>();
                int size = data.size();
                if (size > pos * 3 + 2) {
                    beans.add(data.get(pos * 3));
                    beans.add(data.get(pos * 3 + 1));
                    beans.add(data.get(pos * 3 + 2));
                } else if (size > pos * 3 + 1) {
                    beans.add(data.get(pos * 3));
                    beans.add(data.get(pos * 3 + 1));
                } else {
                    beans.add(data.get(pos * 3));
                }
                ((CardViewHolder) holder).bindRow(beans, pos);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more holder is what triggers the fetch of the next page.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 2 gives the load-more footer; type 1 and any other type give a card row.
            switch (viewType) {
                case 1:
                    View itemView = inflater.inflate(R.layout.my_card_list_item_layout, parent, false);
                    return new CardViewHolder(itemView);
                case 2:
                    View loadMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(loadMoreView);
                default:
                    View mainItemView = inflater.inflate(R.layout.my_card_list_item_layout, parent, false);
                    return new CardViewHolder(mainItemView);
            }
        }

        @Override
        public int getItemCount() {
            // Counts rows by rounding the item count up to a multiple of three, so 6 items give 2
            // rows and 7 give 3.
            if (data == null) {
                return 0;
            } else {
                return data.size() % 3 == 0 ? data.size() / 3 : data.size() / 3 + 1;
            }
        }

        /**
         * The offset moves forward before the request and is rolled back if it fails. With
         * pageSize 30 the second request asks for offset 30. A bind while that page is still
         * loading does nothing.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // loadCards receives the advanced offset, which the failure callback later compares
            // with pageOffset.
            pageOffset += pageSize;
            loadCards(pageOffset, pageSize);
        }

        @Override
        public void deleteOneItem(int pos) {
            super.deleteOneItem(pos);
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
            // Delegates to the enclosing fragment's hasMore flag.
            return PersonCardFragment.this.hasMore;
        }
    }

    /**
     * Holds one row whose three card slots are found by numbered view ids.
     */
    class CardViewHolder extends BaseRecyclerViewHolder {
        View bottomView;
        public CardViewHolder(View itemView) {
            super(itemView);
            bottomView = itemView.findViewById(R.id.list_bottom);
        }

        public void bindRow(List<RoleCardListBean.DataBean.UserGameRoleListBean> list, final int row) {
            // Any reflection error or missing view ends the bind silently, leaving the slots as
            // far as they were set.
            try {
                bottomView.setVisibility(View.GONE);
                // Only the last row shows the bottom view; with 7 items, rows run 0 to 2 and only
                // row 2 shows it.
                if (row == adapter.getItemCount() - 1) {
                    bottomView.setVisibility(View.VISIBLE);
                }

                // The three card slots use numbered view ids, resolved by name
                for (int i = 0; i < 3; i++) {
                    // getInt reads a static field, so the object passed to it is ignored and the
                    // id value comes from R.id.
                    int resIdCard = R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class);
                    View cardLayout = itemView.findViewById(resIdCard);
                    // All three slots are reset first because holders are reused. INVISIBLE keeps
                    // each slot's space, so a short final row stays aligned with the full rows.
                    cardLayout.setVisibility(View.INVISIBLE);
                    cardLayout.setOnClickListener(null);
                }
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        final RoleCardListBean.DataBean.UserGameRoleListBean bean = list.get(i);
                        if (bean != null) {
                            // Copied into a final local so the click listener can capture this
                            // slot index.
                            final int pos = i;
                            int resIdCard = R.id.class.getDeclaredField("card_layout_" + (i + 1)).getInt(R.drawable.class);
                            View cardLayout = itemView.findViewById(resIdCard);
                            cardLayout.setVisibility(View.VISIBLE);
                            cardLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (adapter != null) {
                                        // The dialog receives the full data list and the card's
                                        // flat index; row 2, slot 1 gives index 7.
                                        cardDialog = new RoleCardDialog(getActivity(), adapter.getData(), row * 3 + pos);
                                        cardDialog.show();
                                    }
                                }
                            });
                            // The upgrade badge and game view of each filled slot are always
                            // hidden in this list.
                            int upgradeId = R.id.class.getDeclaredField("upgrade_" + (i + 1)).getInt(R.drawable.class);
                            ((ImageView) itemView.findViewById(upgradeId)).setVisibility(View.GONE);

                            int resId = R.id.class.getDeclaredField("card_image_" + (i + 1)).getInt(R.drawable.class);
                            RoleCardView roleCardView = itemView.findViewById(resId);
                            // Passes the painting, decoration, moving decoration and popularity
                            // flag to the card view.
                            roleCardView.bindCard(bean.getPainting(), bean.getDecoration(), bean.getDecorationMoving(), bean.getIsPopular());

                            int resId2 = R.id.class.getDeclaredField("card_name_" + (i + 1)).getInt(R.drawable.class);
                            CommonTextView textView = itemView.findViewById(resId2);
                            textView.setText(bean.getRoleName());

                            int resId3 = R.id.class.getDeclaredField("game_view_" + (i + 1)).getInt(R.drawable.class);
                            itemView.findViewById(resId3).setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends every value as a string query parameter; for example, userId 42 with offset 30 and
     * limit 30.
     */
    private void loadCards(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        OkHttpManager.getInstance().getAsyn("http://games.example/avg-portal-api/game-role", params, new ResultCallback<RoleCardListBean>() {
            @Override
            public void onResponse(RoleCardListBean resultBean) {
                // Only loadMore passes a non-zero offset, so only its responses release the
                // loadingMore flag.
                if (offset != 0) {
                    loadingMore = false;
                }
                // A null bean, data or role list is replaced by an empty list, so showLoadMoreData
                // always receives a non-null list.
                if (resultBean == null ||
                        resultBean.getData() == null ||
                        resultBean.getData().getUserGameRoleList() == null) {
                    List<RoleCardListBean.DataBean.UserGameRoleListBean> userGameRoleList = new ArrayList<>();
                    showLoadMoreData(userGameRoleList);
                } else {
                    showLoadMoreData(resultBean.getData().getUserGameRoleList());
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (offset != 0) {
                    loadingMore = false;
                    // Steps back one page only while pageOffset still equals this request's
                    // offset, so the next loadMore asks for the same page again.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                // Runs for any failure, including a failure while loading a later page.
                showNewEmptyView();
            }
        });
    }

    @Override
    protected void initAdapter() {
        // Set before the adapter is created so that loadData and loadMore both use pages of 30.
        pageSize = 30L;
        adapter = new CardAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Adds the swipe touch handling from SwipeItemLayout to the list.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        mRecyclerView.setAdapter(adapter);
        // Shows the loading state until the first response or failure arrives.
        showLoadingNow();
        setTitle(getString(R.string.users_idol_1), true);
        setEmptyText(getString(R.string.you_do_not_have_any_cards));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0 and leaves loadingMore unchanged.
        loadCards(0L, pageSize);
    }

    @Override
    protected void initView() {
    }
}
