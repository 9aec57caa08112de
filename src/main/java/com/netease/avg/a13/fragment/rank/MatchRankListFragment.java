/*
 * Shows a paged ranking list of games with optional sub-rank tabs, loading pages over HTTP and
 * keeping the first page of each request type in a local table as a fallback. The constructor
 * builds the sub-rank list; onViewCreated selects the current tab, which sets requestType,
 * requestUrl and noticeText for every later request. loadData fetches page 0 and the publish time,
 * and binding the load-more row fetches the next page through the adapter. The header row holds
 * the tabs and the empty view, and dataLoaded, loadingMore, pageOffset and selectedIndex are
 * shared between the callbacks, the adapter and the view holders.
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
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import app.dialog.H5RuleDialog;

import com.netease.avg.a13.common.view.PointImageSpan;

/**
 * The adapter puts one header row ahead of the data, so data index i sits at adapter position i +
 * 1 throughout.
 */
@SuppressLint("ValidFragment")
public class MatchRankListFragment extends BasePageRecyclerViewFragment<RankListBean.DataBean> {

    /**
     * Template for the refresh text, where each "@" is replaced by the formatted publish time; it
     * comes from the selected sub-rank.
     */
    private String noticeText;

    private int selectedIndex;
    /**
     * Stays false until the current load answers, either way, so the header shows the empty view
     * only after a real answer and not while the first page is loading.
     */
    private boolean dataLoaded;
    /**
     * Set by loadMore and cleared by the callback of any request with a non-zero offset, so only
     * one later page is in flight at a time.
     */
    private boolean loadingMore;

    public MatchRankListFragment() {
    }

    /**
     * When the config has no sub-rank list, one entry is built from its top-level fields, so
     * subRankObjs has an entry 0 whenever rankConfig is not null and selectSubRank(0) can read a
     * request type and URL.
     */
    public MatchRankListFragment(RankConfigBean1 rankConfig, RankFragment rankFragment) {
        this.rankFragment = rankFragment;
        // A zero loadDelay is passed on to the base fragment.
        this.loadDelay = 0;
        List<RankConfigBean1.SubRankObjBean> subRankObjBeans = null;
        if (rankConfig != null) {
            subRankObjBeans = rankConfig.getSubRankObj();
        }
        if (subRankObjBeans != null && subRankObjBeans.size() > 0) {
            subRankObjs.clear();
            subRankObjs.addAll(subRankObjBeans);
        } else {
            if (rankConfig != null) {
                RankConfigBean1.SubRankObjBean subRankObjBean = new RankConfigBean1.SubRankObjBean();
                subRankObjBean.setSubRankNoticeStr(rankConfig.getRankNoticeStr());
                subRankObjBean.setSubRankRequestUrl(rankConfig.getRequestUrl());
                subRankObjBean.setSubRankType(rankConfig.getRankType());
                subRankObjBean.setSubRankName(rankConfig.getRankName());
                subRankObjBean.setSubRankNoticeStr(rankConfig.getRankNoticeStr());
                subRankObjBean.setSubRequestType(rankConfig.getRequestType());
                subRankObjs.add(subRankObjBean);
            }
        }
        // This single built entry does not make tabs, because the header checks
        // rankConfig.getSubRankObj() and not subRankObjs.
        this.rankConfig = rankConfig;
    }

    @Override
    protected void initView() {
        refreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void onDestroyView() {
        // The pending reload and notice runnables are removed so they do not run against a view
        // that no longer exists.
        super.onDestroyView();
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (handler != null && noticeRunnable != null) {
            handler.removeCallbacks(noticeRunnable);
        }
    }

    private List<RankConfigBean1.SubRankObjBean> subRankObjs = new ArrayList<>();
    /**
     * Longest non-empty sub-rank name, computed in the header constructor and written into every
     * tab's hidden name view.
     */
    private String longestSubName = "";

    /**
     * Cache of list responses keyed by requestType, created in onViewCreated and used by the
     * response callback and showNetworkState.
     */
    private RankDaoUtils rankDao;

    /**
     * A custom requestUrl is appended to the API base path, and without one the default ranking
     * endpoint is used; offset and limit go out as query parameters next to the type.
     */
    private void loadRankList(long offset, final long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(requestType));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        String url = "http://portal.example/avg-portal-api/game/ranking";
        if (!TextUtils.isEmpty(requestUrl)) {
            url = "http://portal.example/avg-portal-api/" + requestUrl;
        }
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<RankListBean>() {
            @Override
            public void onResponse(final RankListBean response) {
                // Page 0 never set loadingMore, so only a later page's answer clears it.
                if (offset != 0) {
                    loadingMore = false;
                }
                dataLoaded = true;
                if (response != null && response.getData() != null) {
                    showLoadMoreData(response.getData());
                    // Only the answer received while pageOffset is still 0 is cached, and it
                    // replaces the previous row for this requestType by a delete followed by an
                    // insert.
                    if (pageOffset == 0) {
                        Gson gson = new Gson();
                        RankBean rankBean = new RankBean(gson.toJson(response), requestType);
                        rankDao.deleteOne(requestType);
                        rankDao.insertOne(rankBean);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                dataLoaded = true;
                // A failed later page gives back its step, so the next bind asks for it again.
                if (offset != 0) {
                    loadingMore = false;
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                showNetworkState();
            }
        });
    }

    private Runnable noticeRunnable;

    /**
     * The publish time is turned into refresh text only on success, and a failure leaves the
     * current text in place.
     */
    private void loadPublishTime() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/ranking/publish/time", params, new ResultCallback<RankTime>() {
            @Override
            public void onResponse(final RankTime response) {
                if (response != null && response.getData() != null) {
                    // The text is built in a runnable posted to the handler rather than in the
                    // network callback. With noticeText "Updated @", the result is "Updated "
                    // followed by the formatted publish time.
                    noticeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder builder = new StringBuilder();
                            if (!TextUtils.isEmpty(noticeText)) {
                                builder.append(noticeText.replace("@", CommonUtil.longTimeToDayTime(response.getData().getPublishTime())));
                            } else {
                                builder.append(getString(R.string.ranking_updated_at));
                                builder.append(CommonUtil.longTimeToDayTime(response.getData().getPublishTime()));
                            }
                            setRefreshText(builder.toString());
                        }
                    };
                    if (handler != null) {
                        handler.post(noticeRunnable);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    @Override
    public void startPageTracking() {

    }

    @Override
    public void sendHeartbeat() {

    }

    /**
     * Any adapter count above 1 means at least one data row besides the header, so the list is
     * kept and only the refresh indicator stops.
     */
    @Override
    public void showNetworkState() {
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
        } else {
            // With no rows on screen, the cached first page for the current requestType is shown
            // instead. A missing row, a JSON parse failure or an empty list falls back to the base
            // network-state view.
            RankBean rankBean = rankDao.queryOne(requestType);
            RankListBean rankListBean = null;
            if (rankBean != null) {
                try {
                    Gson gson = new Gson();
                    rankListBean = gson.fromJson(rankBean.getJson(), RankListBean.class);
                } catch (Exception e) {
                }
            }
            if (rankListBean != null && rankListBean.getData() != null && rankListBean.getData().size() > 0) {
                showLoadMoreData(rankListBean.getData());
            } else {
                super.showNetworkState();
            }
        }
    }

    class RankListAdapter extends BasePageRecyclerViewAdapter<RankListBean.DataBean> {

        public RankListAdapter(Context context) {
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

        /**
         * Reads the fragment's hasMore flag, which initAdapter sets to true.
         */
        @Override
        public boolean hasMore() {
            return MatchRankListFragment.this.hasMore;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView;
            // View type 0 is the header, 1 a ranked game, and 2 the load-more row, whose binding
            // triggers the next page; other types get a plain item holder on a separate layout.
            switch (viewType) {
                case 0:
                    rootView = inflater.inflate(R.layout.match_rank_header_layout, parent, false);
                    return new HeaderViewHolder(rootView);
                case 1:
                    rootView = inflater.inflate(R.layout.fragment_match_rank_list_item, parent, false);
                    return new ItemViewHolder(rootView);
                case 2:
                    rootView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(rootView);
                default:
                    rootView = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    ItemViewHolder itemViewHolder = new ItemViewHolder(rootView);
                    return itemViewHolder;
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                // the first adapter position is taken by the header
                ((ItemViewHolder) holder).bind(data.get(position - 1), position - 1);
            } else if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).refreshState();
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        public void loadMore() {
            // The offset advances before the request, so pages are requested at 0, 15, 30 and so
            // on with the pageSize of 15 set in initAdapter. Binding the load-more row triggers
            // this, unless a later page is still loading.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadRankList(pageOffset, pageSize);
        }
    }

    class HeaderViewHolder extends BaseRecyclerViewHolder {
        LinearLayout topTitleLayout;
        View epView;
        ImageView emptyImageView;

        /**
         * Each tab click selects that sub-rank, highlights its tab and reloads, so the next
         * request uses the new type and URL.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            topTitleLayout = (LinearLayout) itemView.findViewById(R.id.top_title_layout);
            epView = itemView.findViewById(R.id.ep_view);
            emptyImageView = (ImageView) itemView.findViewById(R.id.empty_img);

            CommonUtil.setGradientBackground(topTitleLayout, getActivity(), 14, "#F7F7F7");

            for (int i = 0; i < subRankObjs.size(); i++) {
                RankConfigBean1.SubRankObjBean subRankObjBean = subRankObjs.get(i);
                if (subRankObjBean != null && !TextUtils.isEmpty(subRankObjBean.getSubRankName()) && subRankObjBean.getSubRankName().length() > longestSubName.length()) {
                    longestSubName = subRankObjBean.getSubRankName();
                }
            }

            // Tabs are built only when the config itself lists sub-ranks, and otherwise the tab
            // bar is hidden.
            if (rankConfig != null && rankConfig.getSubRankObj() != null && rankConfig.getSubRankObj().size() > 0) {
                topTitleLayout.removeAllViews();
                topTitleLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < subRankObjs.size(); i++) {
                    final RankConfigBean1.SubRankObjBean subRankObjBean = subRankObjs.get(i);
                    final int positionIn = i;
                    if (subRankObjBean != null) {
                        View childView = layoutInflater.inflate(R.layout.rank_sub_title_layout_item, topTitleLayout, false);
                        final CommonTextView nameText = (CommonTextView) childView.findViewById(R.id.name);
                        final CommonTextView nameText1 = (CommonTextView) childView.findViewById(R.id.name_hide);
                        nameText.setText(subRankObjBean.getSubRankName());
                        nameText1.setText(longestSubName);
                        childView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectSubRank(positionIn);
                                highlightTab(positionIn);
                                reloadData();
                            }
                        });
                        topTitleLayout.addView(childView);
                    }
                }
            } else {
                topTitleLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Nothing happens when the bar is hidden or the position has no tab. The chosen tab gets
         * the selected background and dark bold text, and every other tab gets a transparent
         * background and gray regular text.
         */
        private void highlightTab(int position) {

            if (topTitleLayout != null && topTitleLayout.getVisibility() == View.VISIBLE) {
                if (topTitleLayout.getChildCount() > position) {
                    for (int i = 0; i < topTitleLayout.getChildCount(); i++) {
                        View child = topTitleLayout.getChildAt(i);
                        CommonTextView nameText = (CommonTextView) child.findViewById(R.id.name);
                        if (i == position) {
                            child.setBackgroundResource(R.drawable.rank_top_title_layout_bg);
                            nameText.setTextColor(Color.parseColor("#333333"));
                            CommonUtil.boldText(nameText);
                        } else {
                            CommonUtil.setGradientBackground(child, getActivity(), 14, "#00000000");
                            nameText.setTextColor(Color.parseColor("#999999"));
                            CommonUtil.unboldText(nameText);
                        }
                    }
                }
            }
        }

        /**
         * Runs on every header bind, so the tab highlight and the empty view follow selectedIndex
         * and dataLoaded after each reload.
         */
        public void refreshState() {
            if (isAdded() && topTitleLayout != null && epView != null && adapter != null) {
                highlightTab(selectedIndex);

                if (adapter.getDataSize() == 0 && dataLoaded) {
                    epView.setVisibility(View.VISIBLE);
                    emptyImageView.setImageResource(R.drawable.empty_1);
                } else {
                    epView.setVisibility(View.GONE);
                    emptyImageView.setImageDrawable(null);
                }
            }
        }
    }

    class ItemViewHolder extends BaseRecyclerViewHolder {
        ImageView gameImage;
        CommonTextView gameName;
        CommonTextView gameTag;
        CommonTextView listBottom;
        ImageView imageTag;
        CommonTextView excellentNum;
        CommonTextView popularity;
        CommonTextView timeView;

        public ItemViewHolder(View view) {
            super(view);
            gameImage = (ImageView) view.findViewById(R.id.game_image);
            gameName = (CommonTextView) view.findViewById(R.id.game_name);
            gameTag = (CommonTextView) view.findViewById(R.id.game_tag);
            listBottom = (CommonTextView) view.findViewById(R.id.list_bottom);
            imageTag = (ImageView) view.findViewById(R.id.image_tag);
            excellentNum = (CommonTextView) view.findViewById(R.id.excellent_num);
            popularity = (CommonTextView) view.findViewById(R.id.game_popularity);
            CommonUtil.boldText(gameName);
            timeView = (CommonTextView) view.findViewById(R.id.time);
        }

        /**
         * The position is the data index, so 0 is the first-ranked game.
         */
        public void bind(final RankListBean.DataBean bean, final int position) {
            // The row's click handlers need rankFragment.getRankPageParam(), so nothing is bound
            // without it.
            if (rankFragment == null) {
                return;
            }

            if (bean == null) {
                return;
            }

            final String shareUrl = bean.getCover();

            String gameUrl = "";

            // An animated cover is preferred, and the static cover is used when the GIF URL is
            // empty.
            if (!TextUtils.isEmpty(bean.getCoverGif())) {
                gameUrl = bean.getCoverGif();
            } else {
                gameUrl = shareUrl;
            }

            ImageLoadManager.getInstance().loadGameSecondImage(MatchRankListFragment.this, gameUrl, gameImage);

            gameName.setText(bean.getGameName());

            // Request type 7 labels the popularity as today's, and every other type labels it as
            // the total.
            if (requestType == 7) {
                popularity.setText(new StringBuilder(getContext().getString(R.string.todays_popularity_x, String.valueOf(bean.getNewPopularity()))));
            } else {
                popularity.setText(new StringBuilder(getContext().getString(R.string.total_popularity_, String.valueOf(bean.getNewPopularity()))));
            }
            if (!TextUtils.isEmpty(bean.getDiscountName())) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setBackgroundResource(R.drawable.discount_tag_bg);
                timeView.setText(bean.getDiscountName());
            } else {
                timeView.setVisibility(View.GONE);
                timeView.setBackground(null);
            }

            CommonUtil.setGradientBackground(excellentNum, getActivity(), 17, "#F4F4F6");
            excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
            excellentNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2px(getActivity(), 10.6f));
            // Ranks 1 to 99 (positions 0 to 98) show their number, and later rows keep the badge's
            // space but hide it.
            if (position <= 98) {
                excellentNum.setVisibility(View.VISIBLE);
                excellentNum.setText(String.valueOf(position + 1));
            } else {
                excellentNum.setText("");
                excellentNum.setVisibility(View.INVISIBLE);
            }
            // The first three rows get their own badge colors, and the others reset to the gray
            // badge, since holders are reused.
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

            imageTag.setVisibility(View.VISIBLE);
            // A new game shows the new icon. Otherwise a missing increment hides the icon, a
            // positive increment shows the down icon, a negative one the up icon, and zero the
            // hold icon.
            if (bean.isIsNew()) {
                imageTag.setImageResource(R.drawable.ic_ranking2_new);
            } else {
                if (bean.getRankIncrement() == null) {
                    imageTag.setVisibility(View.GONE);
                } else {
                    if (bean.getRankIncrement() > 0) {
                        imageTag.setImageResource(R.drawable.ic_ranking2_down);
                    } else if (bean.getRankIncrement() < 0) {
                        imageTag.setImageResource(R.drawable.ic_ranking2_up);
                    } else {
                        imageTag.setImageResource(R.drawable.ic_ranking2_hold);
                    }
                }
            }

            StringBuilder tagText = new StringBuilder("");//画图标记的字符串(中间画圆点)
            SpannableString spanText = new SpannableString("");
            try {
                if (!TextUtils.isEmpty(bean.getTags())) {
                    // Each tag counts its length plus one separator, and tags are added while the
                    // running total stays at 50 or less. For "ab,cde" the totals are 3 and 7,
                    // giving "ab·cde·", and the last separator is cut off before spanning.
                    String[] tags = bean.getTags().split(",");
                    int len = 0;
                    if (tags.length > 0) {
                        for (int i = 0; i < tags.length; i++) {
                            len += tags[i].length();
                            len += 1;
                            if (len <= 50) {
                                tagText.append(tags[i]);
                                tagText.append("·");
                            } else {
                                break;
                            }
                        }
                    }
                    if (tagText.length() > 0) {
                        spanText = new SpannableString(tagText.toString().substring(0, tagText.length() - 1));
                        int start = 0;
                        int end = 0;
                        // The span for each tag covers the separator just after it, for example
                        // index 2 in "ab·cde". For the last kept tag the span lies past the
                        // trimmed text, so setSpan throws and the catch ends the loop.
                        for (int i = 0; i < tags.length; i++) {
                            try {
                                start += tags[i].length();
                                end = start + 1;
                                spanText.setSpan(new PointImageSpan(getContext(), R.drawable.point_112), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                start = end;
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

            // A subtitle takes precedence, and the dotted tag text is shown only when it is empty.
            if (!TextUtils.isEmpty(bean.getSubtitle())) {
                gameTag.setText(bean.getSubtitle());
            } else {
                gameTag.setText(spanText);
            }

            listBottom.setVisibility(View.GONE);
            // Data index + 1 is the adapter position, so this is true only when the row is the
            // last item in the adapter.
            if (position + 1 + 1 == adapter.getItemCount()) {
                listBottom.setVisibility(View.VISIBLE);
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list bean is copied into a detail bean by a Gson JSON round trip, with
                    // the id set again explicitly. If the conversion gives null, the detail page
                    // is opened from the id and name alone.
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
     * selectedIndex is always updated, but the request fields change only for an in-range,
     * non-null entry. Tab 0 gets the today's-popularity refresh text and every other tab the
     * total-popularity text, until loadPublishTime replaces it.
     */
    public void selectSubRank(int position) {
        selectedIndex = position;
        if (subRankObjs.size() > position && subRankObjs.get(position) != null) {
            requestType = subRankObjs.get(position).getSubRequestType();
            requestUrl = subRankObjs.get(position).getSubRankRequestUrl();
            noticeText = subRankObjs.get(position).getSubRankNoticeStr();
        }
        if (position == 0) {
            setRefreshText(getString(R.string.todays_popularity_is_upda));
        } else {
            setRefreshText(getString(R.string.total_popularity_is_updat));
        }
    }

    private Runnable reloadRunnable;

    @Override
    public void onRefresh() {
        // Each pull-to-refresh replaces the stored runnable and reloads after a 1000 ms delay.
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
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_rank_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rankDao = new RankDaoUtils(getContext());
        // Sets the request type, URL and notice from the current tab before any list request is
        // made.
        selectSubRank(selectedIndex);
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry hides the empty view, shows the loading state and reloads from the
                // current tab.
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
    }

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;


    @BindView(R.id.join_play)
    CommonTextView mJoinPlay;
    @BindView(R.id.join_rule)
    CommonTextView mJoinRule;

    /**
     * Resets paging for a fresh list: pages of 15 starting at offset 0, no page in flight, more
     * pages assumed and no answer yet.
     */
    @Override
    protected void initAdapter() {
        dataLoaded = false;
        pageSize = 15;
        pageOffset = 0;
        loadingMore = false;
        hasMore = true;
        if(statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            // The status-bar spacer is sized to the real status-bar height.
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        adapter = new RankListAdapter(getActivity());
        // Each extra button is shown only when its config entry has a non-empty title.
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
            public void onClick(View view) {
                if (rankConfig != null && rankConfig.getExtraBtnB() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnB().getUrl())) {
                    new H5RuleDialog(getActivity(), rankConfig.getExtraBtnB().getUrl()).show();
                }
            }
        });
        mJoinPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login, the same URL is opened from the login callback, and in both
                // paths nothing opens unless rankFragment and a non-empty URL are present.
                if (TextInfoUtil.hasLogin()) {
                    if (rankFragment != null) {
                        if (rankConfig != null && rankConfig.getExtraBtnA() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnA().getUrl())) {
                            CommonUtil.openUrl(getActivity(), rankConfig.getExtraBtnA().getUrl(), rankFragment.getRankPageParam());
                        }
                    }
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            if (rankFragment != null) {
                                if (rankConfig != null && rankConfig.getExtraBtnA() != null && !TextUtils.isEmpty(rankConfig.getExtraBtnA().getUrl())) {
                                    CommonUtil.openUrl(getActivity(), rankConfig.getExtraBtnA().getUrl(), rankFragment.getRankPageParam());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private String requestUrl;
    /**
     * Chosen by selectSubRank; it is sent as the "type" parameter and is the key of the cached
     * page.
     */
    private int requestType;

    private RankFragment rankFragment;

    private RankConfigBean1 rankConfig;

    @Override
    protected void loadData() {
        dataLoaded = false;
        loadRankList(0, pageSize);
        loadPublishTime();
    }
}
