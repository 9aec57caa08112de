/*
 * Displays a paged ranking of role cards, with an optional row of sub-rank tabs in the list
 * header. The constructor fills subRankList from the rank config. onViewCreated then copies the
 * selected entry's type, request type, URL path and notice format into fields. loadData fetches
 * the first page and the publish time. Each later page is requested when the adapter binds its
 * load-more row, with pageOffset and loadingMore as the shared paging state. The first page's
 * response is stored in the database under rankType, and showNetworkState falls back to that copy
 * when the list is empty and a request fails.
 */
package com.netease.avg.a13.fragment.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.bean.RankTime;
import com.netease.avg.a13.bean.RoleRankListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoleCardView;
import com.netease.avg.a13.db.RankDaoUtils;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.fragment.celebrity.CelebrityFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.common.view.PointImageSpan;

public class RoleRankListFragment extends BasePageRecyclerViewFragment<RoleRankListBean.DataBean> {

    /**
     * Set true once any rank-list response or failure has arrived; the header's empty image is
     * shown only after this, so it does not appear while the first page is still loading.
     */
    private boolean dataLoaded;
    /**
     * Guards load-more so that repeated binds of the load-more row send only one page request at a
     * time; cleared when a later page succeeds or fails.
     */
    private boolean loadingMore;
    /**
     * Comes from the selected sub-rank; it is also the key for the cached first page in the rank
     * database.
     */
    private int rankType;
    private int requestType;
    private String requestUrl;
    /**
     * Publish-time text template in which the "@" character is replaced by the formatted time.
     */
    private String noticeFormat;

    private List<RankConfigBean1.SubRankObjBean> subRankList = new ArrayList<>();
    private int selectedSubRankIndex;

    /**
     * Fragment-level and only ever replaced by a longer name, so it holds the longest sub-rank
     * name across every header holder created.
     */
    private String longestSubRankName = "";

    private RankConfigBean1 rankConfig;

    private RankDaoUtils rankDao;

    private RankFragment rankFragment;

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;

    @SuppressLint("ValidFragment")
    public RoleRankListFragment() {

    }

    @SuppressLint("ValidFragment")
    public RoleRankListFragment(RankConfigBean1 rankConfig, RankFragment rankFragment) {
        // loadDelay is a base-class field; it is set to zero here.
        this.rankFragment = rankFragment;
        this.loadDelay = 0;
        List<RankConfigBean1.SubRankObjBean> subRankObj = rankConfig != null ? rankConfig.getSubRankObj() : null;

        // With no sub-ranks configured, one entry is built from the top-level config, so
        // selectSubRank(0) and the loaders work the same in both cases. A null config leaves the
        // list empty, and the fields keep their defaults.
        if (subRankObj != null && subRankObj.size() > 0) {
            subRankList.clear();
            subRankList.addAll(subRankObj);
        } else if (rankConfig != null) {
            subRankList.clear();
            RankConfigBean1.SubRankObjBean tmp = new RankConfigBean1.SubRankObjBean();
            tmp.setSubRankNoticeStr(rankConfig.getRankNoticeStr());
            tmp.setSubRankRequestUrl(rankConfig.getRequestUrl());
            tmp.setSubRankType(rankConfig.getRankType());
            tmp.setSubRankName(rankConfig.getRankName());
            tmp.setSubRankNoticeStr(rankConfig.getRankNoticeStr());
            tmp.setSubRequestType(rankConfig.getRequestType());
            subRankList.add(tmp);
        }
        this.rankConfig = rankConfig;
    }

    @Override
    protected void initView() {
        refreshLayout = mSwipeRefreshLayout;
    }

    /**
     * The first page is requested with offset 0; later pages come from loadMore with the advanced
     * pageOffset. offset and limit are sent as query parameters together with the selected
     * requestType.
     */
    private void loadRankList(long offset, final long limit) {

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", String.valueOf(requestType));
        paramMap.put("offset", String.valueOf(offset));
        paramMap.put("limit", String.valueOf(limit));
        String url = "";
        // An empty requestUrl uses the default role-ranking endpoint; otherwise the sub-rank's
        // path is appended to the API base.
        if (TextUtils.isEmpty(requestUrl)) {
            url = "http://portal.example/api/game-role/ranking";
        } else {
            url = "http://portal.example/api/" + requestUrl;
        }
        OkHttpManager.getInstance().getAsyn(url, paramMap,
                new ResultCallback<RoleRankListBean>() {

                    @Override
                    public void onResponse(final RoleRankListBean roleRank) {
                        // Only later pages clear loadingMore; the first-page request (offset 0)
                        // never sets it.
                        if (offset != 0) {
                            loadingMore = false;
                        }
                        // A null body or null data leaves dataLoaded unchanged, and no cache write
                        // or network-state display happens.
                        if (null == roleRank || null == roleRank.getData()) {
                            return;
                        }
                        dataLoaded = true;
                        showLoadMoreData(roleRank.getData());
                        // The cache is written only while pageOffset is still zero, so only the
                        // first page is stored. The old row is deleted before the insert to keep
                        // one row per rankType.
                        if (pageOffset == 0) {
                            Gson gson = new Gson();
                            RankBean rankBean = new RankBean(gson.toJson(roleRank), rankType);
                            rankDao.deleteOne(rankType);
                            rankDao.insertOne(rankBean);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        dataLoaded = true;
                        // A failed later page gives back its step, so the next bind asks for it
                        // again.
                        if (offset != 0) {
                            loadingMore = false;
                            // The rollback only happens when no newer step was taken. For example,
                            // offset 30 fails while pageOffset is 30, so pageOffset returns to 15,
                            // and the next loadMore moves it back to 30 and asks for that page
                            // again.
                            if (pageOffset == offset) {
                                pageOffset -= pageSize;
                            }
                        }
                        // Shows cached or default state only when the list has no rows yet; see
                        // showNetworkState.
                        showNetworkState();
                    }
                });
    }

    private Runnable reloadRunnable;

    @Override
    public void onRefresh() {
        // Each pull replaces the runnable, so onDestroyView can remove only the most recently
        // posted one. The reload runs one second after the pull.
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

    private void loadPublishTime() {
        HashMap<String, String> paramMap = new HashMap<>();
        String url = "http://portal.example/api/game/ranking/publish/time";
        OkHttpManager.getInstance().getAsyn(url, paramMap,
                new ResultCallback<RankTime>() {

                    @Override
                    public void onResponse(final RankTime time) {
                        // A failed or empty publish-time reply leaves the refresh text unchanged;
                        // onFailure does nothing.
                        if (null == time || time.getData() == null) {
                            return;
                        }
                        // The text is built inside a runnable posted to the handler, and the field
                        // is kept so onDestroyView can cancel it. Example: a template of "Updated
                        // @" becomes "Updated " followed by the day-time string; without a
                        // template, the updated-at string resource is followed by the time.
                        publishTimeRunnable = new Runnable() {
                            @Override
                            public void run() {
                                StringBuilder builder = new StringBuilder();
                                if (!TextUtils.isEmpty(noticeFormat)) {
                                    builder.append(noticeFormat.replace("@", CommonUtil
                                            .longTimeToDayTime(time.getData().getPublishTime())));
                                } else {
                                    builder.append(getString(R.string.ranking_updated_at));
                                    builder.append(CommonUtil.longTimeToDayTime(time.getData().getPublishTime()));
                                }
                                setRefreshText(builder.toString());
                            }
                        };
                        if (handler != null) {
                            handler.post(publishTimeRunnable);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                    }
                });
    }

    private Runnable publishTimeRunnable;

    @Override
    protected void loadData() {
        // Cleared before the first-page request so that the header's empty image stays hidden
        // until the new reply or failure arrives.
        dataLoaded = false;
        loadRankList(0, pageSize);
        loadPublishTime();
    }

    @Override
    protected void initAdapter() {
        // Resets paging for a fresh list: page size 15, offset 0, no load in flight, and more
        // pages assumed.
        dataLoaded = false;
        pageSize = 15;
        pageOffset = 0;
        loadingMore = false;
        hasMore = true;
        // The status bar spacer, when present, is resized to the status bar height reported for
        // this activity.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }

        adapter = new RankListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank_normal_layout, container, false);
        return rootView;
    }

    @Override
    public void startPageTracking() {

    }

    /**
     * 列表为空时先尝试显示缓存的榜单数据，否则显示默认状态
     */
    @Override
    public void showNetworkState() {
        // A count above 1 means at least one data row besides the header, so current content stays
        // and only the refresh indicator stops.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
            return;
        }
        RankBean rankBean = rankDao.queryOne(rankType);
        RoleRankListBean roleRankListBean = null;
        if (rankBean != null) {
            // A cached JSON value that fails to parse is treated like a missing cache, and the
            // base network state is shown.
            try {
                roleRankListBean = new Gson().fromJson(rankBean.getJson(), RoleRankListBean.class);
            } catch (Exception e) {
            }
        }
        if (roleRankListBean != null && roleRankListBean.getData() != null && roleRankListBean.getData().size() > 0) {
            showLoadMoreData(roleRankListBean.getData());
        } else {
            super.showNetworkState();
        }
    }



    class RankListAdapter extends BasePageRecyclerViewAdapter<RoleRankListBean.DataBean> {

        public RankListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder recyclerViewHolder = null;
            View col;
            // View type 0 is the header, 1 a rank row and 2 the load-more row. Any other type
            // falls back to the rank-row layout.
            switch (viewType) {
                // 头部
                case 0:
                    col = inflater.inflate(R.layout.role_rank_header_layout, parent, false);
                    recyclerViewHolder = new RankHeaderViewHolder(col);
                    break;

                case 1:
                    col = inflater.inflate(R.layout.role_rank_list_item, parent, false);
                    recyclerViewHolder = new RankItemViewHolder(col);
                    break;

                // 加载更多
                case 2:
                    col = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    recyclerViewHolder = new LoadMoreViewHolder(col);
                    break;

                default:
                    col = inflater.inflate(R.layout.role_rank_list_item, parent, false);
                    recyclerViewHolder = new RankItemViewHolder(col);
                    break;
            }

            return recyclerViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof RankItemViewHolder) {
                // Position 0 is the header (hasHeader returns true), so adapter position 1 maps to
                // data index 0; the same shifted index is passed on for the last-row check.
                RoleRankListBean.DataBean bean = data.get(position - 1);
                ((RankItemViewHolder) holder).bindData(bean, position - 1);
            } else if (holder instanceof RankHeaderViewHolder) {
                ((RankHeaderViewHolder) holder).refreshEmptyView();
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row is what requests the next page. A bind while no later
                // page is loading moves pageOffset forward by pageSize, so with a page size of 15
                // the requests go out at offsets 0, 15, 30 and so on.
                loadMore();
            }
        }

        public void loadMore() {
            // While a later page is in flight, further binds of the load-more row are ignored; the
            // flag is cleared in both response paths of loadRankList.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadRankList(pageOffset, pageSize);
        }

        @Override
        public boolean hasMore() {
            return hasMore;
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
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // Runs the base-class optimizeRecyclerView on the list after every recycled holder.
            optimizeRecyclerView(mRecyclerView);
        }
    }


    //ItemViewHolder
    class RankItemViewHolder extends BaseRecyclerViewHolder {

        RoleCardView gameImage;
        CommonTextView cardName, gameName, giftNum, authorName;
        ImageView tagImage;
        CommonTextView listBottom;
        View giftLayout;
        CommonTextView excellentNum, buyGiftView, popularTip;

        View popularTipLayout;

        public RankItemViewHolder(View itemView) {
            super(itemView);
            gameImage = itemView.findViewById(R.id.game_image);
            cardName = itemView.findViewById(R.id.card_name);
            gameName = itemView.findViewById(R.id.game_name);
            giftNum = itemView.findViewById(R.id.gift_num);
            authorName = itemView.findViewById(R.id.author_name);
            listBottom = itemView.findViewById(R.id.list_bottom);
            tagImage = itemView.findViewById(R.id.image_tag);
            giftLayout = itemView.findViewById(R.id.gift_layout);
            excellentNum = itemView.findViewById(R.id.excellent_num);
            buyGiftView = itemView.findViewById(R.id.buy_gift);
            popularTip = itemView.findViewById(R.id.popular_tip);
            popularTipLayout = itemView.findViewById(R.id.popular_tip_layout);

            // The gift button background and the bold card name are set once per holder, because
            // they do not depend on the bound row.
            CommonUtil.setGradientBackground(buyGiftView, getActivity(), 12, "#FFF3F9");
            CommonUtil.boldText(cardName);
        }

        public void bindData(RoleRankListBean.DataBean bean, int position) {
            // Rows are not bound when the fragment is detached or has no parent RankFragment,
            // because the click handlers below need rankFragment.getRankPageParam() and the
            // activity.
            if (null == bean || rankFragment == null || !isAdded() || getActivity() == null) {
                return;
            }
            gameImage.bindCard(bean.getPainting(), bean.getDecoration(), bean.getDecorationMoving(), bean.getIsPopular());

            gameName.setText(getResources().getString(R.string.x_6, bean.getGameName()));
            cardName.setText(bean.getRoleName());
            if (TextUtils.isEmpty(bean.getPopularTip())) {
                popularTipLayout.setVisibility(View.GONE);
            } else {
                popularTip.setText(bean.getPopularTip());
                popularTipLayout.setVisibility(View.VISIBLE);
                // Tip style 1 gets a filled background; any other value gets a stroked outline.
                if (bean.getPopularTipsStyle() == 1) {
                    CommonUtil.setGradientBackground(popularTipLayout, getActivity(), 2, "#FFF7DA");
                } else {
                    CommonUtil.setStrokeGradientBackground(popularTipLayout, getActivity(), 2, "#00F7F7F7", 2, "#EFAE45");
                }
            }

            // The listener is attached on every bind, but it acts only when the row has a popular
            // URL.
            popularTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.getPopularUrl())) {
                        CommonUtil.openUrl(getActivity(), bean.getPopularUrl(), rankFragment.getRankPageParam());
                    }
                }
            });

            StringBuilder str = new StringBuilder();
            // The best-rank part is added only for a max rank from 1 to 20. A Top5 count is added
            // after it, joined by "·" when both exist. Example: max rank 3 and top5Cnt 2 give the
            // popularity prefix, then 3, then "·Top5 2", then the times suffix.
            if (bean.getMaxRank() <= 20 && bean.getMaxRank() > 0) {
                str.append(getString(R.string.popularity_no));
                str.append(bean.getMaxRank());
            }
            if (bean.getTop5Cnt() > 0) {
                if (TextUtils.isEmpty(str)) {
                    str.append("Top5 ");
                    str.append(bean.getTop5Cnt());
                    str.append(getString(R.string.times));
                } else {
                    str.append("·");
                    str.append("Top5 ");
                    str.append(bean.getTop5Cnt());
                    str.append(getString(R.string.times));
                }
                // For a count of exactly 1 on one specific app channel, the last character of the
                // built text is dropped.
                if (bean.getTop5Cnt() == 1) {
                    if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
                        str = new StringBuilder(str.substring(0, str.length() - 1));
                    }
                }
            }

            // The "·" separator is covered by an image span (point_112 drawable), so it shows as a
            // dot image and not as the text character.
            if (str.toString().contains("·")) {
                SpannableString spannableString = new SpannableString(str.toString());
                int index = str.toString().indexOf("·");
                PointImageSpan imageSpan = new PointImageSpan(getActivity(), R.drawable.point_112);
                spannableString.setSpan(imageSpan, index, index + 1, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                authorName.setText(spannableString);
            } else {
                authorName.setText(str);
            }

            // The line is hidden entirely when neither the rank part nor the Top5 part was added.
            if (str.length() > 0) {
                authorName.setVisibility(View.VISIBLE);
            } else {
                authorName.setVisibility(View.GONE);
            }

            giftNum.setText(CommonUtil.buildNum(bean.getSugar()));
            // INVISIBLE, not GONE, so the gift area keeps its space in the row when the sugar
            // count is zero or negative.
            if (bean.getSugar() <= 0) {
                giftLayout.setVisibility(View.INVISIBLE);
            } else {
                giftLayout.setVisibility(View.VISIBLE);
            }

            // The buy-gift button opens the role card page using the row's own id; the row click
            // below opens the game page using gameId.
            buyGiftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new MainRoleCardFragment(bean.getId()).
                                    setFromPage(rankFragment.getRankPageParam()));
                }
            });
            // Color and size are reset on every bind because the top-3 branch below changes the
            // text color on recycled holders.
            excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
            excellentNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2px(getActivity(), 10.6f));
            // Order numbers up to 99 are shown; larger ones hide the badge but keep its space.
            if (bean.getOrderId() <= 99) {
                excellentNum.setVisibility(View.VISIBLE);
                excellentNum.setText(String.valueOf(bean.getOrderId()));
            } else {
                excellentNum.setVisibility(View.INVISIBLE);
                excellentNum.setText("");
            }

            if (bean.getOrderId() < 4) {
                // Order ids 1, 2 and 3 map to cases 0, 1 and 2, each with its own background and
                // text color. Ids from 4 up get the plain grey badge.
                switch (bean.getOrderId() - 1) {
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
            // A new entry shows the new tag. Otherwise a positive rank increment shows the down
            // drawable, a negative one the up drawable, and zero the hold drawable.
            if (bean.getIsNew() == 1) {
                tagImage.setImageResource(R.drawable.ic_ranking2_new);
            } else {
                if (bean.getRankIncrement() > 0) {
                    tagImage.setImageResource(R.drawable.ic_ranking2_down);
                } else if (bean.getRankIncrement() < 0) {
                    tagImage.setImageResource(R.drawable.ic_ranking2_up);
                } else {
                    tagImage.setImageResource(R.drawable.ic_ranking2_hold);
                }
            }

            listBottom.setVisibility(View.GONE);
            // Shows the bottom marker only on the row whose data index plus 2 equals the adapter's
            // item count. For example, with an item count of 16, data index 14 is that row.
            if ((position + 1) + 1 == adapter.getItemCount()) {
                listBottom.setVisibility(View.VISIBLE);
            }

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rank row is copied into a game-detail bean through a JSON round trip so
                    // the detail page can start with the fields it shares. The id is then set to
                    // gameId, because the row's own id is the one passed to the role card page.
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(bean);
                    GameDetailBean.DataBean dataBean = CommonUtil.getJsonObject
                            (GameDetailBean.DataBean.class, jsonStr);
                    if (dataBean != null) {
                        dataBean.setId(bean.getGameId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new GameDetailFragment(dataBean).setFromPage(rankFragment.getRankPageParam
                                        ()));
                    } else {
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new GameDetailFragment(bean.getGameId(), bean.getGameName())
                                        .setFromPage(rankFragment.getRankPageParam
                                                ()));
                    }
                }
            });

            // An empty listener is attached on every bind; whether the bottom marker consumes taps
            // depends on the view's own handling.
            listBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    class RankHeaderViewHolder extends BaseRecyclerViewHolder {
        LinearLayout titleLayout;
        View emptyView;
        ImageView emptyImage;
        LinearLayout contentLayout;

        public RankHeaderViewHolder(final View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.top_title_layout);
            emptyView = itemView.findViewById(R.id.ep_view);
            emptyImage = itemView.findViewById(R.id.empty_img);
            contentLayout = itemView.findViewById(R.id.content);

            CommonUtil.setGradientBackground(titleLayout, getActivity(), 14, "#F7F7F7");

            // Scans every non-null, named sub-rank for the longest name; that name is written into
            // each tab's name_hide view next to its own name.
            for (int i = 0; i < subRankList.size(); i++) {
                RankConfigBean1.SubRankObjBean subRankObjBean = subRankList.get(i);
                if (subRankObjBean != null && !TextUtils.isEmpty(subRankObjBean.getSubRankName())) {
                    if (subRankObjBean.getSubRankName().length() > longestSubRankName.length()) {
                        longestSubRankName = subRankObjBean.getSubRankName();
                    }
                }
            }

            // Tabs and the content area are shown only when the config itself lists sub-ranks. The
            // single entry built in the constructor for a plain rank does not produce a tab.
            if (rankConfig != null && rankConfig.getSubRankObj() != null && rankConfig.getSubRankObj().size() > 0) {
                titleLayout.removeAllViews();
                titleLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < subRankList.size(); i++) {
                    RankConfigBean1.SubRankObjBean subRankObjBean = subRankList.get(i);
                    // Null entries get no tab, so each tab captures its list index i for the click
                    // rather than relying on its child position.
                    if (subRankObjBean != null) {
                        //title view
                        View titleItem = layoutInflater.inflate(R.layout.rank_sub_title_layout_item, titleLayout, false);
                        TextView name = titleItem.findViewById(R.id.name);
                        TextView nameHide = titleItem.findViewById(R.id.name_hide);

                        name.setText(subRankObjBean.getSubRankName());
                        nameHide.setText(longestSubRankName);
                        final int index = i;

                        titleItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // selectSubRank must run before reloadData so the reload uses the
                                // new rankType, requestType, URL and notice format.
                                selectSubRank(index);
                                highlightSubRankTab(index);
                                reloadData();
                            }
                        });
                        titleLayout.addView(titleItem);
                    }
                }
            } else {
                titleLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }

            // The content area opens the celebrity page, and only when a parent RankFragment is
            // present to supply the page parameter.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rankFragment != null) {
                        CelebrityFragment celebrityFragment = new CelebrityFragment();
                        A13FragmentManager.getInstance().startShareActivity(getActivity(),
                                celebrityFragment.setFromPage(rankFragment.getRankPageParam()));
                    }
                }
            });
        }

        private void highlightSubRankTab(int index) {
            // Returns without change when the tab row is hidden or the index has no child view,
            // for example before tabs exist or on a plain rank.
            if (titleLayout == null || titleLayout.getVisibility() != View.VISIBLE || titleLayout.getChildCount() <= index) {
                return;
            }
            for (int i = 0; i < titleLayout.getChildCount(); i++) {
                View tabChild = titleLayout.getChildAt(i);
                CommonTextView tabName = tabChild.findViewById(R.id.name);
                // The selected tab gets the highlighted drawable with dark bold text; every other
                // tab gets a transparent background and grey, non-bold text.
                if (i == index) {
                    tabChild.setBackgroundResource(R.drawable.rank_top_title_layout_bg);
                    tabName.setTextColor(Color.parseColor("#333333"));
                    CommonUtil.boldText(tabName);
                } else {
                    CommonUtil.setGradientBackground(tabChild, getActivity(), 14, "#00000000");
                    tabName.setTextColor(Color.parseColor("#999999"));
                    CommonUtil.unboldText(tabName);
                }
            }
        }

        public void refreshEmptyView() {
            // Called each time the header is bound, so the tab highlight and empty state follow
            // the current data after every adapter refresh.
            if (!isAdded() || titleLayout == null || emptyView == null || adapter == null) {
                return;
            }
            highlightSubRankTab(selectedSubRankIndex);
            // The empty image appears only when there are no rows and a reply or failure has
            // arrived; otherwise it is cleared, releasing the drawable.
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
     * The index is always stored. The request fields change only when the index is in range and
     * its entry is non-null; otherwise they keep their previous values.
     */
    public void selectSubRank(int index) {
        this.selectedSubRankIndex = index;
        if (subRankList.size() > index && subRankList.get(index) != null) {
            this.rankType = subRankList.get(index).getSubRankType();
            this.requestType = subRankList.get(index).getSubRequestType();
            this.requestUrl = subRankList.get(index).getSubRankRequestUrl();
            this.noticeFormat = subRankList.get(index).getSubRankNoticeStr();
        }
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Applies the stored selection before any request is sent, so the first load uses the
        // chosen sub-rank's type and URL.
        selectSubRank(selectedSubRankIndex);

        // Response handlers and showNetworkState use rankDao without a null check, so it has to
        // exist before any of them run.
        rankDao = new RankDaoUtils(getContext());

        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });

        // 置灰页面
        if (scrollOffset == 1) {
            CommonUtil.viewGray(rootView, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending reload and publish-time runnables, so that they do not run against a
        // destroyed view.
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (handler != null && publishTimeRunnable != null) {
            handler.removeCallbacks(publishTimeRunnable);
        }
    }

    @Override
    public void sendHeartbeat() {

    }
}
