/*
 * Shows a three-column grid of badges whose layout, endpoint, page size, title, page tracking and
 * tap behaviour all depend on the integer type passed to a constructor. initAdapter picks the page
 * size and builds the adapter and grid; loadData fetches the first page through loadBadges. For
 * types 12 and 13, binding the adapter's load-more row fetches later pages, coordinated through
 * the shared pageOffset and loadingMore fields. Tapping a badge either equips it with a PUT
 * request (type 1) or opens a detail dialog or the game's page. EventBus events for login, tab
 * index, empty box and scroll-to-top reload or scroll the list between onViewCreated, where the
 * fragment registers, and onDestroyView, where it unregisters.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AllBadgeListBean;
import com.netease.avg.a13.bean.BadgeBean;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.EquipBadgeBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.my.AllBadgeListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.BadgeEquipEvent;
import com.netease.avg.a13.event.CardBoxEmptyEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.TabIndexEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.BadgeDetailDialog;

public class CommonBadgeListFragment extends BasePageRecyclerViewFragment<BadgeItemBean> {

    /**
     * Set by each onRefresh; onDestroyView removes the runnable stored here from the handler so a
     * pending reload does not run after the view is gone.
     */
    private Runnable reloadRunnable;
    /**
     * Read only for type 2, where it goes into both the tracked page URL and the request path.
     */
    private int userId;
    /**
     * Selects layout, endpoint, page size, title and click behaviour; the default 0 falls through
     * to the all-badges endpoint and title.
     */
    private int type = 0;
    private GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout boxRefreshLayout;
    private View moreView;
    /**
     * Time of the last accepted equip request, compared in equipBadge to drop repeats.
     */
    private long lastClickTime = 0;
    /**
     * Sent with every equip request; stays 0 unless the two-argument constructor set it.
     */
    private int orderId;
    /**
     * Raised by loadMore and lowered only when a type 12 or 13 request with a non-zero offset
     * completes, so repeated binds of the load-more row start one page fetch at a time.
     */
    private boolean loadingMore = false;

    @SuppressLint("ValidFragment")
    public CommonBadgeListFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommonBadgeListFragment(int type) {
        this.type = type;
    }

    /**
     * Stores userId, which only type 2 reads.
     */
    @SuppressLint("ValidFragment")
    public CommonBadgeListFragment(int type, int userId, boolean noParam) {
        this.type = type;
        this.userId = userId;
    }

    @SuppressLint("ValidFragment")
    public CommonBadgeListFragment(int type, int orderId) {
        this.type = type;
        this.orderId = orderId;
    }


    /**
     * Type 20 skips the base heartbeat and, below, the base page tracking; every other type keeps
     * the base behaviour.
     */
    @Override
    public void sendHeartbeat() {
        if (type == 20) {
            return;
        }
        super.sendHeartbeat();
    }

    @Override
    public void startPageTracking() {
        if (type == 20) {
            return;
        }
        super.startPageTracking();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected RelativeLayout createEmptyView() {
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_layout,
                loadingContainer, false);
    }

    /**
     * Types 2, 20, and 1 or 21 overwrite the page name, URL and detail type; any other type keeps
     * what the base class set.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if (type == 2) {
            pageParam.setPageName(getString(R.string.users_badge));
            pageParam.setPageUrl("user/" + userId + "/badge");
            pageParam.setPageDetailType("user_badge");
            pageParam.setPageType("WEBSITE");
        } else if (type == 20) {
            pageParam.setPageName(getString(R.string.my__showcase__badge));
            pageParam.setPageUrl("/me/warehouse" + "#badge");
            pageParam.setPageDetailType("me_warehouse_badge");
            pageParam.setPageType("WEBSITE");
        } else if (type == 21 || type == 1) {
            pageParam.setPageName(getString(R.string.my_badge));
            pageParam.setPageUrl("/me/warehouse" + "#badge");
            pageParam.setPageDetailType("me_badge");
            pageParam.setPageType("WEBSITE");
        }
    }

    /**
     * Bound to the ic_back view by the generated view binding; it pops the top fragment of the
     * activity.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Only the type 20 layout supplies boxRefreshLayout and moreView; initAdapter relies on
        // them being set here first.
        if (type == 20) {
            view = inflater.inflate(R.layout.fragment_box_badge_list_layout, container, false);
            boxRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            moreView = view.findViewById(R.id.top_more);
        } else {
            view = inflater.inflate(R.layout.common_badge_list_fragment_layout, container, false);
        }
        return view;
    }

    /**
     * Cancels the pending delayed reload and ends the EventBus registration made in onViewCreated.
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
     * Pull-to-refresh reloads after a 1000 ms delay; when handler is null the runnable is stored
     * but never posted, so no reload happens.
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
            handler.postDelayed(reloadRunnable, 1000);
        }
    }

    /**
     * Any login state change reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 loginStateEvent) {
        if (loginStateEvent != null) {
            reloadData();
        }
    }

    /**
     * Index 1 reloads; any other index only scrolls back to the first item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabIndexEvent tabIndexEvent) {
        if (tabIndexEvent != null) {
            if (tabIndexEvent.index == 1) {
                reloadData();
            } else {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Acts only for event type 1 while the fragment is attached: the reload is started first, then
     * the current items are cleared so the grid shows empty until the reload's response arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardBoxEmptyEvent cardBoxEmptyEvent) {
        if (cardBoxEmptyEvent != null) {
            if (isAdded()) {
                if (adapter != null) {
                    if (cardBoxEmptyEvent.type == 1) {
                        reloadData();
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Only event type 4 scrolls; any exception from scrolling is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent scrollToTopEvent) {
        if (scrollToTopEvent != null) {
            if (scrollToTopEvent.type == 4) {
                try {
                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(0);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Scrolls to the top and reloads; an exception from the scroll also skips the reload because
     * both sit in the same try block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 scrollToTopEvent2) {
        if (scrollToTopEvent2 != null) {
            try {
                mRecyclerView.scrollToPosition(0);
                reloadData();
            } catch (Exception e) {

            }
        }
    }

    /**
     * View type 2 is the load-more row, 3 the footer, and any other value a badge cell;
     * initAdapter's span lookup reads the same view types to widen rows 2 and 3.
     */
    class BadgeListAdapter extends BasePageRecyclerViewAdapter<BadgeItemBean> {

        public BadgeListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup
                                                                 parent, int viewType) {
            BaseRecyclerViewHolder holder = null;
            switch (viewType) {
                // badge items, also used for any unknown view type
                default:
                    View view = inflater.inflate(R.layout.badge_item_layout, parent,
                            false);
                    holder = new BadgeViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent,
                            false);
                    holder = new LoadMoreViewHolder(view);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.avatar_list_footer, parent, false);
                    holder = new FooterViewHolder(view);
                    break;
            }
            return holder;
        }

        /**
         * position indexes data directly, which holds because hasHeader returns false.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int
                position) {
            if (holder instanceof BadgeViewHolder) {
                final BadgeItemBean data1 = data.get(position);
                ((BadgeViewHolder) holder).bind(data1);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row moves paging forward unless a page is still loading.
                loadMore();
            }
        }

        /**
         * For every type other than 12 and 13, initAdapter sets pageSize to 10000, so those lists
         * never show a load-more row.
         */
        @Override
        public boolean hasMore() {
            // a page size of 10000 means everything is loaded at once
            if (pageSize == 10000) {
                return false;
            }
            return hasMore;
        }

        /**
         * Always reporting a footer means the list always ends with a row that spans all three
         * columns.
         */
        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        /**
         * The offset moves forward before the fetch and back if it fails; with pageSize 30 the
         * requests use offsets 30, 60, 90 and so on.
         */
        public void loadMore() {
            // While a page is in flight, rebinding the load-more row does nothing.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadBadges(pageOffset, pageSize);
        }
    }

    /**
     * Needs a network connection, then drops taps within 300 ms of the last accepted one, and PUTs
     * the badge id, orderId and isEquipped 1 as JSON. On a state code equal to NORMAL_CODE it
     * toasts, posts BadgeEquipEvent and finishes the hosting activity; another code with a
     * non-null state shows the server's message; a null body or state and transport failures
     * change nothing on screen.
     */
    private void equipBadge(int badgeId) {
        if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }

        // ignore repeated clicks within 300 ms
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
            // Example: a tap accepted at t=1000 makes a tap at 1250 return (250 is not over 300),
            // while one at 1400 is accepted; Math.abs also lets a tap through when the clock moved
            // back by more than 300 ms.
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }

        Gson gson = new Gson();
        EquipBadgeBean equipBadgeBean = new EquipBadgeBean();
        equipBadgeBean.setId(badgeId);
        equipBadgeBean.setOrderId(orderId);
        equipBadgeBean.setIsEquipped(1);
        String paramsStr = gson.toJson(equipBadgeBean);
        String putUrl = "http://api.example/portal-api/card-box/badge/equipment";
        // Resolved before the asynchronous call, so the callback only toasts a stored string.
        final String equippedText = getString(R.string.equipped_successfully_1);
        OkHttpManager.getInstance().putAsyn(putUrl, paramsStr, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == Constant.NORMAL_CODE) {
                    ToastUtil.getInstance().toast(equippedText);
                    EventBus.getDefault().post(new BadgeEquipEvent());
                    // The response may arrive after the fragment lost its activity, so finish is
                    // called only when one is still attached.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (baseBean == null || baseBean.getState() == null) {
                } else {
                    ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Views are looked up once per holder; for every type except 20 the image container loses its
     * background.
     */
    class BadgeViewHolder extends BaseRecyclerViewHolder {

        ImageView badgeImg;
        CommonTextView badgeName;
        ImageView equipStatus;
        View gameLayout;
        CommonTextView gameName;
        View imgLayout;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            badgeImg = (ImageView) itemView.findViewById(R.id.badge_img);
            badgeName = (CommonTextView) itemView.findViewById(R.id.badge_name);
            equipStatus = (ImageView) itemView.findViewById(R.id.equip_status);
            gameLayout = itemView.findViewById(R.id.game_layout);
            gameName = (CommonTextView) itemView.findViewById(R.id.game_name);
            imgLayout = itemView.findViewById(R.id.img_layout);
            if (type != 20) {
                imgLayout.setBackground(null);
            }
        }

        /**
         * Skips binding entirely when the item, adapter or contentView is null or the fragment is
         * no longer added.
         */
        public void bind(BadgeItemBean badgeItem) {
            if (badgeItem == null || adapter == null || contentView ==
                    null) {
                return;
            }
            if (!isAdded()) {
                return;
            }

            ImageLoadManager.getInstance().loadOriImg(CommonBadgeListFragment.this, badgeItem.getIconUrl(), badgeImg);
            badgeName.setText(badgeItem.getName());
            // The equipped marker can appear only for type 1, and then only for items whose
            // isEquipped is 1.
            if (type == 1) {
                if (badgeItem.getIsEquipped() == 1) {
                    equipStatus.setVisibility(View.VISIBLE);
                } else {
                    equipStatus.setVisibility(View.GONE);
                }
            } else {
                equipStatus.setVisibility(View.GONE);
            }
            // Text color and image alpha are reset on every bind because holders are reused for
            // other items.
            badgeName.setTextColor(Color.parseColor("#333333"));
            badgeImg.setAlpha(1f);

            // Official badges (official == 1) hide the game label. Other names longer than 6
            // characters keep their first 6 followed by the R.string.___ text, so an 8-character
            // name loses its last 2.
            if (badgeItem.getOfficial() == 1) {
                gameLayout.setVisibility(View.GONE);
            } else {
                gameLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(badgeItem.getGameName()) && badgeItem.getGameName().length() > 6) {
                    gameName.setText(badgeItem.getGameName().substring(0, 6) + getString(R.string.___));
                } else {
                    gameName.setText(badgeItem.getGameName());
                }
            }
            // For type 1, tapping the game label tries to equip unless the badge is already
            // equipped; for other types it opens GameDetailFragment for the badge's game id.
            gameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        if (badgeItem.getIsEquipped() == 1) {
                            ToastUtil.getInstance().toast(getString(R.string.you_are_already_equipping));
                        } else {
                            equipBadge(badgeItem.getId());
                        }
                    } else {
                        A13FragmentManager.getInstance().startShareActivity
                                (getActivity(), new GameDetailFragment(badgeItem
                                        .getGameId(), "").setFromPage(pageParam));
                    }
                }
            });

            // Type 1 taps on the whole cell behave like the game label; other types open
            // BadgeDetailDialog with a one-item list starting at index 0.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        if (badgeItem.getIsEquipped() == 1) {
                            ToastUtil.getInstance().toast(getString(R.string.you_are_already_equipping));
                        } else {
                            equipBadge(badgeItem.getId());
                        }
                    } else {
                        List<BadgeItemBean> tmpList = new ArrayList<>();
                        tmpList.add(badgeItem);
                        BadgeDetailDialog badgeDetailDialog = new BadgeDetailDialog
                                (getActivity(), tmpList, 0, pageParam);
                        badgeDetailDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Types 12 and 13 page 30 items at a time; all others ask for 10000 at once, which hasMore
     * treats as no paging. Type 20 hands the refresh layout found in onCreateView to the base
     * class and makes its more view open AllBadgeListFragment.
     */
    @Override
    protected void initAdapter() {
        if (type == 12 || type == 13) {
            pageSize = 30;
        } else {
            pageSize = 10000;
        }
        if (type == 20) {
            if (boxRefreshLayout != null) {
                setSwipeRefreshLayout(boxRefreshLayout);
                // moreView is set only together with boxRefreshLayout in onCreateView, so the null
                // check on boxRefreshLayout also covers it.
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                A13FragmentManager.getInstance().startShareActivity
                                        (getActivity(), new AllBadgeListFragment()
                                                .setFromPage(pageParam));
                            }
                        };
                        // A logged-in user opens the page directly; otherwise the same runnable is
                        // passed to LoginManager.loginIn.
                        if (TextInfoUtil.hasLogin()) {
                            runnable.run();
                        } else {
                            LoginManager.getInstance().loginIn(getActivity(),
                                    runnable);
                        }
                    }
                });
            }
        }
        adapter = new BadgeListAdapter(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This local type is the adapter's view type and shadows the fragment's type
                // field.
                int type = -1;
                if (adapter != null) {
                    type = adapter.getItemViewType(position);
                }
                // load-more and footer rows span the whole width
                if ((type == 2 || type == 3)) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        if (type == 21 || type == 1) {
            setTitle(getString(R.string.my_badge), true);
        } else if (type == 2) {
            setTitle(getString(R.string.users_badge), true);
        } else {
            setTitle(getString(R.string.all_badges), true);
        }
        // Types 12, 13 and 20 hide both the status bar spacer and the header row.
        if (type == 12 || type == 13 || type == 20) {
            if (statusBarFix != null) {
                statusBarFix.setVisibility(View.GONE);
            }
            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always requests from offset 0 with clearOnLoad set; later pages reach loadBadges only
     * through loadMore.
     */
    @Override
    protected void loadData() {
        clearOnLoad = true;
        loadBadges(0, pageSize);
    }

    /**
     * Registers with EventBus here, matching the unregister in onDestroyView. Type 12 gets its own
     * empty-state text, and the retry action opens AllBadgeListFragment.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        if (type == 12) {
            setEmptyText(getString(R.string.the_author_is_still_worki_1));
        } else {
            setEmptyText(getString(R.string.no_badges_received));
        }
        setEmptyImage(R.drawable.empty_3);
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startShareActivity
                        (getActivity(), new AllBadgeListFragment().setFromPage(pageParam));
            }
        });
    }

    /**
     * Type 20 without a login shows state view 4 and sends nothing. Types 12 and 13 call their own
     * endpoints and read data.list from AllBadgeListBean; every other type reads a plain list from
     * BadgeBean, with types 1, 21 and 20 using the own-badge path, type 2 the per-user path and
     * the rest the all-badges path.
     */
    private void loadBadges(long offset, long limit) {
        if (!TextInfoUtil.hasLogin() && type == 20) {
            showStateView(true, 4);
            return;
        }
        String getUrl = "";
        if (type == 12) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("offset", String.valueOf(offset));
            paramMap.put("limit", String.valueOf(limit));
            OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/card-box/badge/all/v2", paramMap, new
                    ResultCallback<AllBadgeListBean>() {
                        @Override
                        public void onResponse(AllBadgeListBean allBadgeListBean) {
                            // Only a non-zero offset comes from loadMore, so only those responses
                            // lower loadingMore; a null body, data or list reaches
                            // showLoadMoreData as an empty list.
                            if (offset != 0) {
                                loadingMore = false;
                            }
                            List<BadgeItemBean> dataList = new ArrayList<>();
                            if (allBadgeListBean != null && allBadgeListBean.getData() != null
                                    && allBadgeListBean.getData().getList() != null) {
                                dataList.addAll(allBadgeListBean.getData().getList());
                            }
                            showLoadMoreData(dataList);
                        }

                        @Override
                        public void onFailure(String message) {
                            // Rolls back loadMore's advance only if pageOffset still equals this
                            // request's offset. Example with pageSize 30: loadMore moved
                            // pageOffset to 60, the fetch at 60 fails, pageOffset returns to 30,
                            // and the next loadMore asks for 60 again.
                            if (offset != 0) {
                                loadingMore = false;
                                if (pageOffset == offset) {
                                    pageOffset -= pageSize;
                                }
                            }
                            showNetworkState();
                        }
                    });
        } else if (type == 13) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("offset", String.valueOf(offset));
            paramMap.put("limit", String.valueOf(limit));
            OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/card-box/badge/official/all", paramMap, new
                    ResultCallback<AllBadgeListBean>() {
                        @Override
                        public void onResponse(AllBadgeListBean allBadgeListBean) {
                            if (offset != 0) {
                                loadingMore = false;
                            }
                            List<BadgeItemBean> dataList = new ArrayList<>();
                            if (allBadgeListBean != null && allBadgeListBean.getData() != null
                                    && allBadgeListBean.getData().getList() != null) {
                                dataList.addAll(allBadgeListBean.getData().getList());
                            }
                            showLoadMoreData(dataList);
                        }

                        @Override
                        public void onFailure(String message) {
                            if (offset != 0) {
                                loadingMore = false;
                                if (pageOffset == offset) {
                                    pageOffset -= pageSize;
                                }
                            }
                            showNetworkState();
                        }
                    });
        } else {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("offset", String.valueOf(offset));
        paramMap.put("limit", String.valueOf(limit));
        if (type == 1 || type == 21 || type == 20) {
            getUrl = "http://api.example/portal-api/card-box/badge";
        } else if (type == 2) {
            getUrl = "http://api.example/portal-api/card-box/" + userId + "/badge";
        } else {
            getUrl = "http://api.example/portal-api/card-box/badge/all";
        }
        OkHttpManager.getInstance().getAsyn(getUrl, paramMap, new
                ResultCallback<BadgeBean>() {
                    @Override
                    public void onResponse(BadgeBean badgeBean) {
                        // A null body or null data leaves the list as it was; an empty type 1 list
                        // shows state view 8 instead of the grid.
                        if (badgeBean != null && badgeBean.getData() != null) {
                            List<BadgeItemBean> dataList = new ArrayList<>();
                            for (BadgeItemBean badgeItemBean : badgeBean.getData()) {
                                dataList.add(badgeItemBean);
                            }
                            if (type == 1 && dataList.size() == 0) {
                                showStateView(true, 8);
                            } else if ((type == 12 || type == 13) && dataList.size() == 0) {
                                showStateView(true, 9);
                            } else {
                                showLoadMoreData(badgeBean.getData());
                            }
                        }
                    }

                    // Any failure shows the network state view; this branch never touches
                    // loadingMore or pageOffset.
                    @Override
                    public void onFailure(String message) {
                        showNetworkState();
                    }
                });
        }
    }


}
