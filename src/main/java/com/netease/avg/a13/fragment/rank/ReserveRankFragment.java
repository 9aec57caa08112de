/*
 * Shows one ranking of upcoming games as a paged list, with a header of sub-rank tabs and, on each
 * row, a rank badge and a reservation button. Choosing a tab through selectSubRank sets the
 * request type, URL and notice text that loadRankData sends. loadData asks for offset 0, and
 * loadMore moves the offset forward by pageSize each time the loading row is bound. The first page
 * for each request type is stored as JSON through RankDaoUtils, and showNetworkState reads it back
 * when a request fails and no rows are shown. Reservation changes reach the list as
 * ReserveStateEvent posts over EventBus, registered in initAdapter and unregistered in
 * onDestroyView.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.bean.RankListBean;
import com.netease.avg.a13.bean.RankTime;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.db.RankDaoUtils;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.ReserveStateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReserveRankFragment extends BasePageRecyclerViewFragment<RankListBean.DataBean> {

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    /**
     * Cache of first pages keyed by request type; it is created in onViewCreated, so it must exist
     * before any response or showNetworkState reads it.
     */
    private RankDaoUtils rankDao;
    private RankConfigBean1 rankConfig;
    /**
     * Parent rank screen; bindItem leaves rows unbound while it is null, and row taps take its
     * page parameter.
     */
    private RankFragment rankFragment;
    /**
     * Relative path appended to the portal base URL; when it is empty the default ranking endpoint
     * is used.
     */
    private String subRankUrl;
    /**
     * Sent as the type query parameter and also used as the cache key for the stored first page.
     */
    private int subRequestType;
    /**
     * Index of the selected tab; it starts at 0 and is highlighted again whenever the header
     * binds.
     */
    private int subRankIndex;
    private List<RankConfigBean1.SubRankObjBean> subRankList = new ArrayList<>();
    /**
     * Only grows; each header built in this fragment keeps the longest name seen so far.
     */
    private String longestSubRankName = "";
    /**
     * Notice template for the selected sub rank; an @ in it is replaced by the publish time.
     */
    private String subRankNoticeStr;
    /**
     * Kept, like noticeRunnable, so onDestroyView can remove it from handler if it is still
     * pending.
     */
    private Runnable reloadRunnable;
    private Runnable noticeRunnable;
    /**
     * False from loadData until the next response or failure of any page request; it gates both
     * paging and the empty view.
     */
    private boolean dataLoaded;
    /**
     * True while a later page is in flight, so repeated binds of the loading row send only one
     * request.
     */
    private boolean loadingMore;

    /**
     * Leaves rankConfig null and subRankList empty, so the header hides its tabs and requests use
     * type 0 and the default URL.
     */
    @SuppressLint("ValidFragment")
    public ReserveRankFragment() {

    }

    @SuppressLint("ValidFragment")
    public ReserveRankFragment(RankConfigBean1 rankConfig, RankFragment rankFragment1) {
        this.rankFragment = rankFragment1;
        this.rankConfig = rankConfig;
        this.loadDelay = 0;
        List<RankConfigBean1.SubRankObjBean> subRankObjBeanList = rankConfig != null ? rankConfig.getSubRankObj() : null;
        // A configured list is copied into subRankList, so later changes to rankConfig's list do
        // not change the tabs.
        if (subRankObjBeanList != null && subRankObjBeanList.size() > 0) {
            subRankList.clear();
            subRankList.addAll(subRankObjBeanList);
        } else if (rankConfig != null) {
            // No sub ranks configured: treat the rank itself as the only sub rank
            RankConfigBean1.SubRankObjBean subRankObjBean = new RankConfigBean1.SubRankObjBean();
            subRankObjBean.setSubRankNoticeStr(this.rankConfig.getRankNoticeStr());
            subRankObjBean.setSubRankRequestUrl(this.rankConfig.getRequestUrl());
            subRankObjBean.setSubRankType(this.rankConfig.getRankType());
            subRankObjBean.setSubRankName(this.rankConfig.getRankName());
            subRankObjBean.setSubRankNoticeStr(this.rankConfig.getRankNoticeStr());
            subRankObjBean.setSubRequestType(this.rankConfig.getRequestType());
            subRankList.add(subRankObjBean);
        }

    }

    @Override
    protected void initAdapter() {
        // Resets paging before any load: the first page starts at offset 0 with 15 rows, and
        // hasMore starts true.
        this.dataLoaded = false;
        this.pageSize = 15;
        this.pageOffset = 0;
        this.loadingMore = false;
        this.hasMore = true;
        if (this.statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        // Must stay paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        adapter = new RankAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Clearing dataLoaded here blocks loadMore until this first page answers.
        dataLoaded = false;
        loadRankData(0, pageSize);
        loadPublishTime();
    }

    private void loadRankData(long pageOffset, long pageSize) {
        // Only the first page may start before a response; a later offset asked for while
        // dataLoaded is false is dropped.
        if (!dataLoaded && pageOffset != 0) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(subRequestType));
        map.put("offset", String.valueOf(pageOffset));
        map.put("limit", String.valueOf(pageSize));
        String url = "http://api.example/portal-api/game/ranking";
        // subRankUrl replaces everything after the portal prefix rather than being added to the
        // default ranking path.
        if (!TextUtils.isEmpty(subRankUrl)) {
            url = "http://api.example/portal-api/" + subRankUrl;
        }
        // With the defaults, page two sends type set to subRequestType, offset 15 and limit 15.
        OkHttpManager.getInstance().getAsyn(url, map,
                new ResultCallback<RankListBean>() {
                    @Override
                    public void onResponse(RankListBean result) {
                        // Only later pages clear loadingMore, since the first page never sets it.
                        if (pageOffset != 0) {
                            loadingMore = false;
                        }
                        dataLoaded = true;
                        if (result != null && result.getData() != null) {
                            showLoadMoreData(result.getData());
                            // Cache the first page for offline display
                            if (ReserveRankFragment.this.pageOffset == 0) {
                                Gson gson = new Gson();
                                RankBean rankBean = new RankBean(gson.toJson(result), subRequestType);
                                // Any earlier row for this type is deleted before the new one is
                                // inserted.
                                rankDao.deleteOne(subRequestType);
                                rankDao.insertOne(rankBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        dataLoaded = true;
                        // A failed later page gives back its step, so the next bind asks for it
                        // again.
                        if (pageOffset != 0) {
                            loadingMore = false;
                            // The step is undone only if no other request has moved the offset
                            // since; for example, a failing offset 30 puts the field back to 15.
                            if (ReserveRankFragment.this.pageOffset == pageOffset) {
                                ReserveRankFragment.this.pageOffset -= pageSize;
                            }
                        }
                        // A failure on any page goes through showNetworkState, which keeps the
                        // rows if any are shown.
                        showNetworkState();
                    }
                });
    }

    private void loadPublishTime() {
        HashMap<String, String> map = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/game/ranking/publish/time", map,
                new ResultCallback<RankTime>() {
                    @Override
                    public void onResponse(final RankTime result) {
                        if (result != null && result.getData() != null) {
                            // The notice is built on the handler rather than in the callback, and
                            // is kept in noticeRunnable so onDestroyView can cancel it.
                            noticeRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    if (!TextUtils.isEmpty(subRankNoticeStr)) {
                                        // Every @ in the template becomes the publish time
                                        // formatted by longTimeToDayTime; without a template, a
                                        // default label is followed by that time.
                                        stringBuilder.append(subRankNoticeStr.replace("@", CommonUtil.longTimeToDayTime(result.getData().getPublishTime())));
                                    } else {
                                        stringBuilder.append(getString(R.string.ranking_updated_at));
                                        stringBuilder.append(CommonUtil.longTimeToDayTime(result.getData().getPublishTime()));
                                    }
                                    setRefreshText(stringBuilder.toString());
                                }
                            };
                            if (handler != null) {
                                handler.post(noticeRunnable);
                            }
                        }
                    }

                    // A failed publish-time request leaves the refresh text as selectSubRank set
                    // it.
                    @Override
                    public void onFailure(String e) {
                    }
                });
    }

    /**
     * Because hasHeader is true, items start at adapter position 1; the header at position 0 holds
     * the tabs and the empty view.
     */
    class RankAdapter extends BasePageRecyclerViewAdapter<RankListBean.DataBean> {

        public RankAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            return ReserveRankFragment.this.hasMore;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // View type 0 is the header, 1 a game row and 2 the loading row; any other type falls
            // back to a game row.
            switch (viewType) {
                case 0:
                    view = inflater
                            .inflate(R.layout.match_rank_header_layout, parent,
                                    false);
                    return new HeaderHolder(view);
                case 1:
                    view = inflater
                            .inflate(R.layout.fragment_reserve_rank_list_item, parent,
                                    false);
                    return new ItemHolder(view);
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent,
                            false);
                    return new LoadMoreViewHolder(view);
                default:
                    view = inflater
                            .inflate(R.layout.fragment_reserve_rank_list_item, parent,
                                    false);
                    return new ItemHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final BaseRecyclerViewHolder holder,
                                     final int position) {
            // Position 0 is the header, so data items are shifted by one
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).bindItem(data.get(position - 1), position - 1);
            } else if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).updateEmptyView();
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the loading row is what asks for the next page; the guards in loadMore
                // keep repeated binds to one request.
                loadMore();
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        /**
         * Updates only the first row with the given game id and redraws the whole list; when no
         * row has that id, nothing changes.
         */
        public void updateReserveStatus(int gameId, int reserveStatus) {
            if (data != null) {
                for (RankListBean.DataBean dataBean : data) {
                    if (dataBean != null && dataBean.getId() == gameId) {
                        dataBean.setIsReserved(reserveStatus);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        public void loadMore() {
            // No paging happens before a first response or while a later page is pending.
            if (!dataLoaded || loadingMore) {
                return;
            }
            loadingMore = true;
            // Example: with pageSize 15, successive calls ask for offsets 15, 30 and 45; onFailure
            // steps back one page.
            ReserveRankFragment.this.pageOffset = ReserveRankFragment.this.pageOffset + ReserveRankFragment.this.pageSize;
            loadRankData(ReserveRankFragment.this.pageOffset, ReserveRankFragment.this.pageSize);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reserve_rank_list_fragment, container,
                false);
        return view;
    }

    @Override
    public void startPageTracking() {

    }

    @Override
    public void sendHeartbeat() {

    }

    /**
     * Row for one game; fragment gives ReserveClickListener access to the outer fragment for its
     * lastRequestTime, context and strings.
     */
    class ItemHolder extends BaseRecyclerViewHolder {
        final ReserveRankFragment fragment = ReserveRankFragment.this;
        ImageView gameImage, tagImage;
        CommonTextView gameName, reserveStatus, listBottom, excellentNum, gameTag, reserveNum, reserveTime;

        public ItemHolder(View itemView) {
            super(itemView);
            gameImage = (ImageView) itemView.findViewById(R.id.game_image);
            gameName = (CommonTextView) itemView.findViewById(R.id.game_name);
            reserveTime = (CommonTextView) itemView.findViewById(R.id.reserve_time);
            listBottom = (CommonTextView) itemView.findViewById(R.id.list_bottom);
            tagImage = (ImageView) itemView.findViewById(R.id.image_tag);
            excellentNum = (CommonTextView) itemView.findViewById(R.id.excellent_num);
            reserveStatus = (CommonTextView) itemView.findViewById(R.id.reserve_status);
            gameTag = (CommonTextView) itemView.findViewById(R.id.game_tag);
            reserveNum = (CommonTextView) itemView.findViewById(R.id.reserve_num);
            CommonUtil.boldText(gameName);
        }

        /**
         * Status 1 shows the grey registered style; any other value shows the red pre-register
         * style.
         */
        private void setReserveStatusStyle(int isReserved) {
            if (isReserved == 1) {
                CommonUtil.setGradientBackground(reserveStatus, getActivity(), 12, "#F5F5F5");
                reserveStatus.setText(getString(R.string.preregistered_1));
                reserveStatus.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                CommonUtil.setGradientBackground(reserveStatus, getActivity(), 12, "#FC4554");
                reserveStatus.setText(getString(R.string.preregister));
                reserveStatus.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        final void reserveGame(RankListBean.DataBean bean) {
            if (bean == null) {
                return;
            }
            // Needs an attached activity because the reservation request is sent with it.
            if (getActivity() == null) {
                return;
            }
            int currentStatus = bean.getIsReserved();
            // Toggle between reserved (1) and not reserved (0)
            int type = (currentStatus + 1) % 2;
            // The row's shown status is not changed here; it changes through updateReserveStatus
            // when a ReserveStateEvent arrives.
            UserLikeManager.getInstance().userGameReserve(getActivity(), type, bean.getId(), new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void fail(String msg) {
                    ToastUtil.getInstance().toast(msg);
                }

                @Override
                public void success(String tip) {
                }
            });
        }

        public void bindItem(RankListBean.DataBean bean, int position) {
            // Without a parent rank fragment, the row keeps whatever an earlier bind put there.
            if (rankFragment == null || bean == null) {
                return;
            }
            String staticUrl = bean.getCover();
            // The animated cover is used when coverGif is set; otherwise the static cover is
            // loaded.
            String gifUrl = staticUrl;
            if (!TextUtils.isEmpty(bean.getCoverGif())) {
                gifUrl = bean.getCoverGif();
            }
            ImageLoadManager.getInstance().loadGameSecondImage(ReserveRankFragment.this, gifUrl, gameImage);
            gameName.setText(bean.getGameName());
            reserveTime.setText(CommonUtil.longTimeToYearMonthDay(bean.getEstimatedOnlineTime()));
            setReserveStatusStyle(bean.getIsReserved());
            reserveNum.setText(CommonUtil.buildNum(bean.getReserveCount()));
            reserveStatus.setOnClickListener(new ReserveClickListener(this, bean));
            CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#F4F4F6");
            excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
            excellentNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2px(getActivity(), 10.6f));
            // position is zero-based, so the badge shows 1 to 99 for positions 0 to 98 and is
            // hidden from the hundredth row on.
            if (position <= 98) {
                excellentNum.setVisibility(View.VISIBLE);
                excellentNum.setText(String.valueOf(position + 1));
            } else {
                excellentNum.setText("");
                excellentNum.setVisibility(View.INVISIBLE);
            }
            // The first three rows get their own badge colours; the else branch resets colours
            // that a recycled view may carry over from a top-three row.
            if (position < 3) {
                excellentNum.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#FFEDAE");
                        excellentNum.setTextColor(Color.parseColor("#FB7A18"));
                        break;
                    case 1:
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#E6EDF2");
                        excellentNum.setTextColor(Color.parseColor("#8AA2B4"));
                        break;
                    case 2:
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#F4D4A1");
                        excellentNum.setTextColor(Color.parseColor("#B8822E"));
                        break;
                    default:
                        break;
                }
            } else {
                CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#F4F4F6");
                excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
            }
            tagImage.setVisibility(View.VISIBLE);
            // New entries take precedence. Otherwise a null increment hides the tag, a positive
            // one shows the down icon, a negative one the up icon, and zero the hold icon.
            if (bean.isIsNew()) {
                tagImage.setImageResource(R.drawable.ic_ranking2_new);
            } else if (bean.getRankIncrement() == null) {
                tagImage.setVisibility(View.GONE);
            } else if (bean.getRankIncrement() > 0) {
                tagImage.setImageResource(R.drawable.ic_ranking2_down);
            } else if (bean.getRankIncrement() < 0) {
                tagImage.setImageResource(R.drawable.ic_ranking2_up);
            } else {
                tagImage.setImageResource(R.drawable.ic_ranking2_hold);
            }
            listBottom.setVisibility(View.GONE);
            // Shows the end-of-list footer on the row whose adapter index, position + 1, is the
            // last slot; for example, position 14 when getItemCount() is 16.
            if ((position + 1) + 1 == adapter.getItemCount()) {
                listBottom.setVisibility(View.VISIBLE);
            }
            // A subtitle takes precedence over tags; missing tags show as empty text.
            if (!TextUtils.isEmpty(bean.getSubtitle())) {
                gameTag.setText(bean.getSubtitle());
            } else {
                gameTag.setText(bean.getTags() != null ? bean.getTags() : "");
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the rank entry to a detail bean by a JSON round trip and copies the
                    // id explicitly; if the conversion gives null, the detail page opens by id and
                    // name instead.
                    GameDetailBean.DataBean dataBean = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, new Gson().toJson(bean));
                    if (dataBean != null) {
                        dataBean.setId(bean.getId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(dataBean).setFromPage(rankFragment.getRankPageParam()));
                    } else {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(bean.getId(), bean.getGameName()).setFromPage(rankFragment.getRankPageParam()));
                    }
                }
            });
            listBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


    }

    /**
     * Built once per header view: it finds the longest tab name, then hides the tab bar when
     * rankConfig lists no sub ranks, and otherwise inflates one tab for each non-null entry.
     */
    class HeaderHolder extends BaseRecyclerViewHolder {
        LinearLayout titleLayout;
        View emptyView;
        ImageView emptyImage;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.top_title_layout);
            emptyView = itemView.findViewById(R.id.ep_view);
            emptyImage = (ImageView) itemView.findViewById(R.id.empty_img);
            CommonUtil.setGradientBackground(titleLayout, getActivity(), 14, "#F7F7F7");
            // The longest name sizes every tab equally via the hidden text view
            for (int i = 0; i < subRankList.size(); i++) {
                RankConfigBean1.SubRankObjBean subRankObjBean = subRankList.get(i);
                if (subRankObjBean != null && !TextUtils.isEmpty(subRankObjBean.getSubRankName())) {
                    if (subRankObjBean.getSubRankName().length() > longestSubRankName.length()) {
                        longestSubRankName = subRankObjBean.getSubRankName();
                    }
                }
            }
            // Checks rankConfig rather than subRankList, so the single sub rank the constructor
            // builds never gets a tab.
            if (rankConfig == null || rankConfig.getSubRankObj() == null || rankConfig.getSubRankObj().size() <= 0) {
                titleLayout.setVisibility(View.GONE);
                return;
            }
            titleLayout.removeAllViews();
            titleLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < subRankList.size(); i++) {
                RankConfigBean1.SubRankObjBean subRankObjBean = subRankList.get(i);
                if (subRankObjBean != null) {
                    View view = layoutInflater.inflate(R.layout.rank_sub_title_layout_item, titleLayout, false);
                    CommonTextView name = (CommonTextView) view.findViewById(R.id.name);
                    CommonTextView nameHide = (CommonTextView) view.findViewById(R.id.name_hide);
                    name.setText(subRankObjBean.getSubRankName());
                    nameHide.setText(longestSubRankName);
                    // Copied into a final local so each listener keeps its own tab index.
                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order matters: selectSubRank sets the type and URL before reloadData
                            // sends the request.
                            selectSubRank(position);
                            highlightSubRank(position);
                            reloadData();
                        }
                    });
                    titleLayout.addView(view);
                }
            }

        }

        /**
         * Does nothing when the tab bar is hidden or has no child at the position. Otherwise the
         * chosen tab gets the selected background and bold dark text, and the others become
         * transparent, grey and regular.
         */
        private void highlightSubRank(int position) {
            if (titleLayout == null) {
                return;
            }
            if (titleLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            if (titleLayout.getChildCount() <= position) {
                return;
            }
            for (int i = 0; i < titleLayout.getChildCount(); i++) {
                View child = titleLayout.getChildAt(i);
                CommonTextView name = (CommonTextView) child.findViewById(R.id.name);
                if (i == position) {
                    child.setBackgroundResource(R.drawable.rank_top_title_layout_bg);
                    name.setTextColor(Color.parseColor("#333333"));
                    CommonUtil.boldText(name);
                } else {
                    CommonUtil.setGradientBackground(child, getActivity(), 14, "#00000000");
                    name.setTextColor(Color.parseColor("#999999"));
                    CommonUtil.unboldText(name);
                }
            }
        }

        public void updateEmptyView() {
            // Skips binding when the fragment is detached or when views or the adapter are not
            // there yet.
            if (!isAdded()) {
                return;
            }
            if (titleLayout == null) {
                return;
            }
            if (emptyView == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            highlightSubRank(subRankIndex);
            // The empty picture appears only after a request has answered with no rows, not while
            // the first load is pending.
            if (adapter.getDataSize() == 0 && dataLoaded) {
                emptyView.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.empty_1);
            } else {
                emptyView.setVisibility(View.GONE);
                emptyImage.setImageDrawable(null);
            }
        }
    }

    /**
     * A null or out-of-range entry leaves the previous request type, URL and notice in place,
     * though subRankIndex still takes the new value.
     */
    public void selectSubRank(int position) {
        subRankIndex = position;
        if (subRankList.size() > subRankIndex) {
            if (subRankList.get(subRankIndex) != null) {
                subRequestType = subRankList.get(subRankIndex).getSubRequestType();
                subRankUrl = subRankList.get(subRankIndex).getSubRankRequestUrl();
                subRankNoticeStr = subRankList.get(subRankIndex).getSubRankNoticeStr();
            }
        }
        // Tab 0 gets one refresh label and every other tab another; a later publish-time response
        // replaces it.
        if (subRankIndex == 0) {
            setRefreshText(getString(R.string.todays_popularity_is_upda));
        } else {
            setRefreshText(getString(R.string.total_popularity_is_updat));
        }
    }

    @Override
    protected void initView() {
        refreshLayout = mSwipeRefreshLayout;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after the view exists; response callbacks and showNetworkState use it.
        rankDao = new RankDaoUtils(getContext());
        // Applies the current tab's request fields again, so a recreated view keeps the tab it
        // had.
        selectSubRank(subRankIndex);
        // Retry hides the empty view and shows loading before it reloads.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending reload and notice posts are removed so they do not run against a destroyed view.
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (handler != null && noticeRunnable != null) {
            handler.removeCallbacks(noticeRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveStateEvent event) {
        if (event != null) {
            int gameId = event.gameId;
            // Events with a non-positive game id are ignored.
            if (gameId > 0) {
                if (adapter != null) {
                    ((RankAdapter)adapter).updateReserveStatus(gameId, event.reserveState);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs one second after the pull, and is kept so onDestroyView can cancel it.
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

    @Override
    public void showNetworkState() {
        // More than one item means there are rows besides the header, so the current list stays
        // and only the refresh indicator stops.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
            return;
        }
        // Fall back to the cached first page when nothing is shown yet
        RankBean rankBean = rankDao.queryOne(subRequestType);
        RankListBean rankListBean = null;
        if (rankBean != null) {
            // Cached JSON that fails to parse is ignored and treated as no cache.
            try {
                rankListBean = new Gson().fromJson(rankBean.getJson(), RankListBean.class);
            } catch (Exception e) {
            }
        }
        // Cached rows are shown only when the cached page has entries; otherwise the base class
        // shows its network error state.
        if (rankListBean != null && rankListBean.getData() != null && rankListBean.getData().size() > 0) {
            showLoadMoreData(rankListBean.getData());
        } else {
            super.showNetworkState();
        }
    }
}
