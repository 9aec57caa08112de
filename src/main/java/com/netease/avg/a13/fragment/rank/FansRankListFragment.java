/*
 * Shows one fan ranking as a paged list under a header row, loads users from the portal API and
 * keeps a local copy of the first page so it can be shown offline. loadData asks for offset 0 and,
 * separately, for the publish time that becomes the pull-to-refresh text. Later pages are
 * requested when the adapter binds its load-more row, which advances pageOffset under the
 * loadingMore guard. Responses are appended through showLoadMoreData, and failures fall back to
 * the cached page through showNetworkState. The inner holders read the fragment's rankConfig and
 * dataLoaded to choose layouts and the empty state.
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
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.FansRankListBean;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.bean.RankTime;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.db.RankDaoUtils;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;

import app.dialog.H5RuleDialog;
import app.media.UserSession;

import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class FansRankListFragment extends BasePageRecyclerViewFragment<FansRankListBean.DataBean> {

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.join_rule)
    CommonTextView mJoinRule;
    @BindView(R.id.join_play)
    CommonTextView mJoinPlay;

    /**
     * Sent as the "type" query parameter and also used as the key of the cached first page, so two
     * lists with the same type share one cache entry.
     */
    private int requestType;
    private RankConfigBean1 rankConfig;
    /**
     * Path appended to the portal API base; when empty, loadRankPage falls back to the general
     * ranking path.
     */
    private String requestUrl;
    private RankDaoUtils rankDao;
    /**
     * Set by every response or failure and never by the header, so the header shows the empty
     * picture only after a request has finished, not during the first load.
     */
    private boolean dataLoaded;
    /**
     * Guards loadMore against firing a second request while one is in flight; it is cleared only
     * by callbacks for offsets other than 0.
     */
    private boolean loadingMore;
    /**
     * Supplies getRankPageParam for opened links and profiles; item binding is skipped entirely
     * while it is null.
     */
    private RankFragment parentFragment;
    /**
     * Kept so onDestroyView can cancel a delayed reload; each onRefresh replaces it.
     */
    private Runnable refreshRunnable;
    private Runnable noticeRunnable;

    /**
     * No-argument form used when the system re-creates the fragment; rankConfig and parentFragment
     * then stay null, which the null checks below tolerate.
     */
    @SuppressLint("ValidFragment")
    public FansRankListFragment() {
    }

    @Override
    protected void initView() {
        // Hands the bound refresh layout to the base class field that drives pull-to-refresh.
        refreshLayout = mSwipeRefreshLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_rank_list_fragment, container, false);
    }

    /**
     * With null data, requestType stays 0 and requestUrl stays null, so requests go to the default
     * ranking path with type 0.
     */
    @SuppressLint("ValidFragment")
    public FansRankListFragment(RankConfigBean1 data, RankFragment parentFragment) {
        this.parentFragment = parentFragment;
        // Zero delay for the base class's first load.
        loadDelay = 0;
        if (data != null) {
            List<RankConfigBean1.SubRankObjBean> subRankObj = data.getSubRankObj();
            RankConfigBean1.SubRankObjBean subRankObjBean1 = null;
            if (subRankObj != null && subRankObj.size() > 0) {
                subRankObjBean1 = subRankObj.get(0);
            }
            // The first sub rank, if present, overrides the request settings of the rank itself
            if (subRankObjBean1 != null) {
                requestType = subRankObjBean1.getSubRequestType();
                rankConfig = data;
                requestUrl = subRankObjBean1.getSubRankRequestUrl();
                // This writes into the passed config object itself, so the caller's bean
                // afterwards carries the sub rank's notice text.
                rankConfig.setRankNoticeStr(subRankObjBean1.getSubRankNoticeStr());
            } else {
                requestType = data.getRequestType();
                rankConfig = data;
                requestUrl = data.getRequestUrl();
            }
        }

    }

    @Override
    public void startPageTracking() {

    }

    @Override
    public void sendHeartbeat() {

    }

    @Override
    protected void loadData() {
        dataLoaded = false;
        // Always restarts from offset 0; pageOffset and hasMore are reset separately in
        // initAdapter.
        loadRankPage(0, pageSize);
        // Runs in parallel with the page request; its result only changes the refresh text.
        loadPublishTime();
    }

    @Override
    public void showNetworkState() {
        // More than one item means rows exist beyond the header, so the current list is kept and
        // only the spinner stops.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
        } else {
            // Fall back to the cached first page when nothing is shown yet
            FansRankListBean dataBean = null;
            // rankDao is created in onViewCreated, so this path depends on that having run first.
            RankBean bean = rankDao.queryOne(requestType);
            if (bean != null) {
                try {
                    // A missing or unparsable cache entry leaves dataBean null and falls through
                    // to the base class's network-error view.
                    dataBean = new Gson().fromJson(bean.getJson(), FansRankListBean.class);
                } catch (Exception e) {
                }
            }
            if (dataBean != null && dataBean.getData() != null && dataBean.getData().size() > 0) {
                showLoadMoreData(dataBean.getData());
            } else {
                super.showNetworkState();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && noticeRunnable != null) {
            handler.removeCallbacks(noticeRunnable);
        }
    }

    @Override
    protected void initAdapter() {
        dataLoaded = false;
        // Page size 15 means the second page is requested with offset 15 and limit 15.
        pageSize = 15;
        pageOffset = 0;
        loadingMore = false;

        hasMore = true;
        // Sizes the spacer view to the status bar height when the layout contains one.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        adapter = new FansRankAdapter(getActivity());
        // Button A is shown only when its title is non-empty; the click handler separately
        // requires a non-empty URL.
        if (rankConfig != null && rankConfig.getExtraBtnA() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnA().getTitle())) {
            mJoinPlay.setVisibility(View.VISIBLE);
            mJoinPlay.setText(rankConfig.getExtraBtnA().getTitle());
        } else {
            mJoinPlay.setVisibility(View.GONE);
        }
        if (rankConfig != null && rankConfig.getExtraBtnB() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnB().getTitle())) {
            mJoinRule.setVisibility(View.VISIBLE);
            mJoinRule.setText(rankConfig.getExtraBtnB().getTitle());
        } else {
            mJoinRule.setVisibility(View.GONE);
        }
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mJoinRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button B opens the rule page in a dialog, without any login check.
                if (rankConfig != null && rankConfig.getExtraBtnB() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnB().getUrl())) {
                    new H5RuleDialog(getActivity(), rankConfig.getExtraBtnB().getUrl()).show();
                }
            }
        });
        mJoinPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login first, and the same URL check and open run in
                // the callback once login finishes.
                if (TextInfoUtil.hasLogin()) {
                    if (parentFragment != null && rankConfig != null && rankConfig.getExtraBtnA() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnA().getUrl())) {
                        CommonUtil.openUrl(getActivity(), rankConfig.getExtraBtnA().getUrl(), parentFragment.getRankPageParam());
                    }
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            if (parentFragment != null && rankConfig != null && rankConfig.getExtraBtnA() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnA().getUrl())) {
                                CommonUtil.openUrl(getActivity(), rankConfig.getExtraBtnA().getUrl(), parentFragment.getRankPageParam());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reload runs 1000 ms after the pull, and the runnable is stored so onDestroyView can
        // remove it if the view goes away first.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };

        // Without a handler nothing is posted, so the pull starts no reload.
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cache helper is made here rather than in the constructor because it needs a Context.
        rankDao = new RankDaoUtils(getContext());

        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error view and shows the loading state before reloading from the
                // first page.
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });

        // When the inherited scrollOffset is 1, the whole view is drawn in gray.
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
    }

    /**
     * offset and limit go out as strings in the query; the callbacks compare the captured offset
     * against pageOffset to tell the first page from later ones.
     */
    private void loadRankPage(long offset, long limit) {
        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("type", String.valueOf(requestType));
        queryParam.put("offset", String.valueOf(offset));
        queryParam.put("limit", String.valueOf(limit));
        String url;
        if (!TextUtils.isEmpty(requestUrl)) {
            url = "http://portal.example/portal-api/" + requestUrl;
        } else {
            url = "http://portal.example/portal-api/game/ranking";
        }
        OkHttpManager.getInstance().getAsyn(url, queryParam,
                new ResultCallback<FansRankListBean>() {
                    @Override
                    public void onResponse(FansRankListBean responseBean) {
                        // Only later pages clear loadingMore, because the first page is not
                        // started through loadMore.
                        if (offset != 0) {
                            loadingMore = false;
                        }
                        dataLoaded = true;
                        if (responseBean != null && responseBean.getData() != null) {
                            // A response with null data is ignored here, so neither the list nor
                            // the cache changes.
                            showLoadMoreData(responseBean.getData());
                            // Cache the first page for offline display
                            if (pageOffset == 0) {
                                Gson gson = new Gson();
                                RankBean rankBean = new RankBean(gson.toJson(responseBean), requestType);
                                // Deleting before inserting keeps a single cached entry per
                                // requestType. The check above reads the field pageOffset, not the
                                // requested offset.
                                rankDao.deleteOne(requestType);
                                rankDao.insertOne(rankBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        dataLoaded = true;
                        // A failed later page gives back its step, so the next bind asks for it
                        // again.
                        if (offset != 0) {
                            loadingMore = false;
                            // Rolls back only if no later page has moved pageOffset since; e.g.
                            // with pageSize 15, a failed request for offset 15 sets pageOffset
                            // back to 0, so the next loadMore asks for 15 again.
                            if (pageOffset == offset) {
                                pageOffset -= pageSize;
                            }
                        }
                        // Shows the cached page or the error view only when the list holds no more
                        // than the header row.
                        showNetworkState();
                    }
                });
    }

    private void loadPublishTime() {
        HashMap<String, String> queryParam = new HashMap<>();
        // Takes no query parameters; the response only feeds the refresh text.
        String url = "http://portal.example/portal-api/game/ranking/publish/time";
        OkHttpManager.getInstance().getAsyn(url, queryParam,
                new ResultCallback<RankTime>() {
                    @Override
                    public void onResponse(RankTime responseBean) {
                        if (responseBean != null && responseBean.getData() != null) {
                            // Stored so onDestroyView can drop it if it has not yet run on the
                            // handler.
                            noticeRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    StringBuilder sbContent = new StringBuilder();
                                    if (rankConfig != null && !TextUtils.isEmpty(rankConfig.getRankNoticeStr())) {
                                        // "@" in the notice is the placeholder for the publish time
                                        sbContent.append(rankConfig.getRankNoticeStr().replace("@", CommonUtil.longTimeToDayTime(responseBean.getData().getPublishTime())));
                                    } else {
                                        // Without a notice template, the fixed "updated at" string
                                        // is followed by the formatted publish time.
                                        sbContent.append(getString(R.string.ranking_updated_at))
                                                .append(CommonUtil.longTimeToDayTime(responseBean.getData().getPublishTime()));
                                    }
                                    setRefreshText(sbContent.toString());
                                }
                            };
                            if (handler != null) {
                                handler.post(noticeRunnable);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * Row 0 is the header, so data index i sits at adapter row i + 1. Rows are built as header,
     * rank item or load-more row according to the view type.
     */
    class FansRankAdapter extends BasePageRecyclerViewAdapter<FansRankListBean.DataBean> {

        public FansRankAdapter(Context context) {
            super(context);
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
        public boolean hasMore() {
            // Reads the fragment's hasMore flag, which initAdapter sets to true.
            return hasMore;
        }

        @Override
        public void onBindViewHolder(final BaseRecyclerViewHolder holder, final int position) {
            if (holder instanceof FansRankItemHolder) {
                // Subtracts one for the header row, e.g. adapter row 1 shows data index 0.
                final FansRankListBean.DataBean bean = (FansRankListBean.DataBean) data.get(position - 1);
                FansRankItemHolder itemHolder = (FansRankItemHolder) holder;
                itemHolder.bind(bean, position - 1);
            } else if (holder instanceof FansRankHeaderHolder) {
                FansRankHeaderHolder headerHolder = (FansRankHeaderHolder) holder;
                headerHolder.bind();
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row is what triggers the next page request; a duplicate
                // bind is stopped by the loadingMore guard.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 builds the header, 1 a rank item, 2 the load-more row, and any other
            // value also builds a rank item.
            switch (viewType) {
                case 0: {
                    final View view = inflater.inflate(R.layout.fans_rank_header_item_layout, parent, false);
                    FansRankHeaderHolder holder = new FansRankHeaderHolder(view);
                    return holder;
                }
                case 1: {
                    View view = inflater.inflate(R.layout.fans_rank_item, parent, false);
                    FansRankItemHolder fansRankItemHolder = new FansRankItemHolder(view);
                    return fansRankItemHolder;
                }
                case 2: {
                    final View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(view);
                    return loadMoreViewHolder;
                }
                default: {
                    View view = inflater.inflate(R.layout.fans_rank_item, parent, false);
                    FansRankItemHolder fansRankItemHolder = new FansRankItemHolder(view);
                    return fansRankItemHolder;
                }
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // Runs the shared RecyclerView tuning after every recycled holder.
            optimizeRecyclerView(mRecyclerView);
        }

        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // The offset is advanced before the request, so the request asks for the new offset
            // and a failure must roll it back.
            pageOffset += pageSize;
            loadRankPage(pageOffset, pageSize);
        }
    }

    /**
     * Holds the views of one ranked user; which of type0 and type1 shows depends on the config's
     * description type.
     */
    class FansRankItemHolder extends BaseRecyclerViewHolder {
        UserIconView userIcon;
        CommonTextView gameName;
        CommonTextView giftNum;
        CommonTextView listBottom;
        ImageView tagImage;
        CommonTextView excellentNum;
        View giftLayout;
        View type0;
        View type1;

        public FansRankItemHolder(View itemView) {
            super(itemView);
            userIcon = (UserIconView) itemView.findViewById(R.id.game_image);
            gameName = (CommonTextView) itemView.findViewById(R.id.game_name);
            giftNum = (CommonTextView) itemView.findViewById(R.id.gift_num);
            listBottom = (CommonTextView) itemView.findViewById(R.id.list_bottom);
            tagImage = (ImageView) itemView.findViewById(R.id.image_tag);
            excellentNum = (CommonTextView) itemView.findViewById(R.id.excellent_num);
            giftLayout = itemView.findViewById(R.id.gift_layout);
            type0 = itemView.findViewById(R.id.type_0);
            type1 = itemView.findViewById(R.id.type_1);
        }

        /**
         * position is the data index, not the adapter row. Every view is reset on each bind
         * because holders are reused.
         */
        public void bind(final FansRankListBean.DataBean bean, int position) {
            if (bean == null || parentFragment == null) {
                return;
            }
            userIcon.setAvatarAndPendant(FansRankListFragment.this, bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());
            gameName.setText(bean.getUserName());
            type0.setVisibility(View.GONE);
            type1.setVisibility(View.GONE);
            // Description type 1 shows the contribution value; any other type, or no config, shows
            // the sugar value.
            if (rankConfig != null && rankConfig.getDescType() == 1) {
                type1.setVisibility(View.VISIBLE);
                if (bean.getContribution() > 0) {
                    giftLayout.setVisibility(View.VISIBLE);
                    giftNum.setText(String.valueOf(bean.getContribution()));
                    giftNum.setTextColor(Color.parseColor("#333333"));
                } else {
                    // INVISIBLE rather than GONE keeps the row's layout the same when the value is
                    // zero or negative.
                    giftLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                type0.setVisibility(View.VISIBLE);
                if (bean.getSugar() > 0) {
                    giftLayout.setVisibility(View.VISIBLE);
                    giftNum.setText(String.valueOf(bean.getSugar()));
                    giftNum.setTextColor(Color.parseColor("#999999"));
                } else {
                    giftLayout.setVisibility(View.INVISIBLE);
                }
            }
            CommonUtil.boldText(gameName);
            // Default badge style, overwritten below for the first three ranks.
            CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#F4F4F6");
            excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
            excellentNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2px(getActivity(), 10.6f));
            // Ranks 1 to 99 get a number; index 99 and beyond, i.e. rank 100 on, get an empty,
            // invisible badge.
            if (position <= 98) {
                excellentNum.setVisibility(View.VISIBLE);
                excellentNum.setText(String.valueOf(position + 1));
            } else {
                excellentNum.setText("");
                excellentNum.setVisibility(View.INVISIBLE);
            }
            // The first three ranks each get their own badge background and text color; every
            // other index gets the default style again.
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
                }
            } else {
                CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#F4F4F6");
                excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
            }
            // A new entry always shows the "new" icon whatever its increment; otherwise the sign
            // of getRankIncrement chooses the icon and zero shows "hold".
            if (bean.getIsNew() == 1) {
                tagImage.setImageResource(R.drawable.ic_ranking2_new);
            } else if (bean.getRankIncrement() > 0) {
                tagImage.setImageResource(R.drawable.ic_ranking2_down);
            } else if (bean.getRankIncrement() < 0) {
                tagImage.setImageResource(R.drawable.ic_ranking2_up);
            } else {
                tagImage.setImageResource(R.drawable.ic_ranking2_hold);
            }

            // Show the bottom marker only on the last item
            listBottom.setVisibility(View.GONE);
            // Data index p sits at adapter row p + 1, so p + 2 equal to the item count means this
            // is the adapter's last row; e.g. header plus 15 items gives a count of 16, matched at
            // p = 14.
            if (position + 2 == adapter.getItemCount()) {
                listBottom.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user's profile by id, tagged with the parent fragment's page
                    // parameter.
                    A13FragmentManager.getInstance().startPersonActivity(getActivity(),
                            new PersonInfoFragment(bean.getId()).setFromPage(parentFragment.getRankPageParam()));
                }
            });

            // An empty listener makes the marker clickable, so a tap on it is handled here and
            // does not open the profile through the row's listener.
            listBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    /**
     * The single header row shows an optional activity banner and, once loading has finished with
     * no data, the empty picture.
     */
    class FansRankHeaderHolder extends BaseRecyclerViewHolder {

        LinearLayout contentLayout;
        View emptyView;
        ImageView emptyImage;

        public FansRankHeaderHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content);
            emptyView = itemView.findViewById(R.id.ep_view);
            emptyImage = (ImageView) itemView.findViewById(R.id.empty_img);
        }

        public void bind() {
            // Skips binding when the fragment is detached or the header views are missing.
            if (!isAdded() || contentLayout == null || emptyView == null || adapter == null) {
                return;
            }
            boolean hasCusConfig = false;
            // The banner appears only when the session's fancy rank config exists and its isShow
            // is 1.
            if (UserSession.eventAdvLocation != null && UserSession.eventAdvLocation.getFancyRankConfig() != null && UserSession.eventAdvLocation.getFancyRankConfig().getIsShow() == 1) {
                hasCusConfig = true;
            }

            if (hasCusConfig) {
                contentLayout.setVisibility(View.VISIBLE);
                ConfigAppBean.DataBean.EventAdvLocationsBean.FancyRankConfigBean fancyConfig = UserSession.eventAdvLocation.getFancyRankConfig();
                CommonUtil.buildActivityView(contentLayout, fancyConfig.getTitle(), fancyConfig.getHelpUrl(), getActivity(),
                        fancyConfig.getUrl(), fancyConfig.getNeedLogin(), fancyConfig.getBgImg(), secondaryPageParam);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            // Both conditions are needed: an empty list while the first request is still running
            // keeps the empty view hidden.
            if (adapter.getDataSize() == 0 && dataLoaded) {
                emptyView.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.empty_1);
            } else {
                emptyView.setVisibility(View.GONE);
                // Clearing the drawable releases the empty picture while it is not shown.
                emptyImage.setImageDrawable(null);
            }
        }
    }
}
