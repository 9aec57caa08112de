/*
 * Shows a paged list of ranked games inside a rank screen, with a header row of sub-rank tabs and
 * up to two action buttons taken from the rank configuration. The constructor turns the
 * configuration into a list of sub ranks. selectSubRank copies the chosen entry's request type,
 * endpoint path and notice text into fields that loadRankList and loadPublishTime read. Pages of
 * 15 rows are fetched through the adapter's load-more row, and the first page is stored in the
 * local rank database keyed by request type. showNetworkState uses that stored copy when a request
 * fails while no rows are on screen, and onDestroyView removes the posted refresh and publish-time
 * tasks.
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

public class AutoMatchRankListFragment
        extends BasePageRecyclerViewFragment<RankListBean.DataBean> {
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.join_rule)
    CommonTextView mJoinRule;
    @BindView(R.id.join_play)
    CommonTextView mJoinPlay;
    /**
     * Sent as the "type" query value and used as the database key for the cached first page. It
     * holds 0 until selectSubRank finds a valid entry.
     */
    private int requestType;
    private RankDaoUtils rankDao;
    /**
     * Stays false while a first page is pending and turns true when any response or failure
     * arrives. The header shows the empty picture only when this is true, so a list that is still
     * loading is not shown as empty.
     */
    private boolean hasLoaded;
    private RankFragment parentFragment;
    /**
     * Filled once by the constructor; its indexes match the order of the header tabs and the index
     * passed to selectSubRank.
     */
    private List<RankConfigBean1.SubRankObjBean> subRankList = new ArrayList<>();
    /**
     * Starts at 0, so onViewCreated selects the first sub rank. The header also re-highlights this
     * tab each time it is bound.
     */
    private int selectedIndex;
    /**
     * Path appended to the API base for the selected sub rank; when empty, the default ranking
     * path is requested instead.
     */
    private String subRankUrl;
    private Runnable refreshTask;
    /**
     * Only ever grows, because each header build replaces it only with a longer name; it is
     * written into every tab's hidden name view.
     */
    private String longestSubRankName = "";
    /**
     * Lets loadMore request only one later page at a time; both callbacks clear it for nonzero
     * offsets.
     */
    private boolean loadingMore;
    /**
     * Kept in a field so onDestroyView can remove it from the handler if it has not run yet.
     */
    private Runnable publishTimeTask;
    /**
     * Template in which each "@" is replaced by the formatted publish time.
     */
    private String noticeStr;
    private RankConfigBean1 rankConfig;

    /**
     * With this constructor subRankList stays empty and rankConfig stays null, so the tab strip
     * and both action buttons end up hidden.
     */
    @SuppressLint("ValidFragment")
    public AutoMatchRankListFragment() {
    }

    @SuppressLint("ValidFragment")
    public AutoMatchRankListFragment(RankConfigBean1 rankConfig, RankFragment parentFragment) {
        this.parentFragment = parentFragment;
        loadDelay = 0;
        // A null configuration leaves subRankList empty, and a configuration without sub ranks
        // gets one entry built from its own fields.
        List<RankConfigBean1.SubRankObjBean> subRanks = rankConfig != null ? rankConfig.getSubRankObj() : null;
        if (subRanks != null && subRanks.size() > 0) {
            subRankList.clear();
            subRankList.addAll(subRanks);
        } else {
            if (rankConfig != null) {
                // no sub ranks configured: treat the rank itself as the only sub rank
                RankConfigBean1.SubRankObjBean subRankObjBean = new RankConfigBean1.SubRankObjBean();
                subRankObjBean.setSubRankNoticeStr(rankConfig.getRankNoticeStr());
                subRankObjBean.setSubRankRequestUrl(rankConfig.getRequestUrl());
                subRankObjBean.setSubRankType(rankConfig.getRankType());
                subRankObjBean.setSubRankName(rankConfig.getRankName());
                subRankObjBean.setSubRankNoticeStr(rankConfig.getRankNoticeStr());
                subRankObjBean.setSubRequestType(rankConfig.getRequestType());
                subRankList.add(subRankObjBean);
            }
        }
        this.rankConfig = rankConfig;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull
                    LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_rank_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        // Hands the bound refresh layout to the base class, which reads it through its own
        // refreshLayout field.
        refreshLayout = mSwipeRefreshLayout;
    }

    @Override
    protected void initAdapter() {
        // Resets the paging state, so a newly built adapter starts at offset 0 with no page in
        // flight and more pages assumed.
        hasLoaded = false;
        pageSize = 15;
        pageOffset = 0;
        loadingMore = false;
        hasMore = true;
        // The status bar spacer from the base class is optional; when it exists, its height is set
        // to the status bar height.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }

        adapter = new CacheStore(getActivity());

        // Button A is shown only when the configuration has it with a non-empty title; button B
        // below follows the same rule.
        if (rankConfig != null && rankConfig.getExtraBtnA() != null && !TextUtils
                .isEmpty(rankConfig.getExtraBtnA()
                        .getTitle())) {
            mJoinPlay.setVisibility(View.VISIBLE);
            mJoinPlay.setText(rankConfig.getExtraBtnA().getTitle());
        } else {
            mJoinPlay.setVisibility(View.GONE);
        }
        if (rankConfig != null && rankConfig.getExtraBtnB() != null && !TextUtils
                .isEmpty(rankConfig.getExtraBtnB()
                        .getTitle())) {
            mJoinRule.setVisibility(View.VISIBLE);
            mJoinRule.setText(rankConfig.getExtraBtnB().getTitle());
        } else {
            mJoinRule.setVisibility(View.GONE);
        }
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager((WrapContentLinearLayoutManager) layoutManager);
        mRecyclerView.setAdapter(adapter);

        mJoinRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule dialog only when button B has a non-empty url; otherwise the tap
                // does nothing.
                if (rankConfig != null && rankConfig.getExtraBtnB() != null && !TextUtils
                        .isEmpty(rankConfig.getExtraBtnB()
                                .getUrl())) {
                    new H5RuleDialog(getActivity(), rankConfig.getExtraBtnB().getUrl()).show();
                }
            }
        });
        mJoinPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open button A's url at once. Others go through loginIn, and the
                // same checks and open call are handed to it as a Runnable.
                if (TextInfoUtil.hasLogin()) {
                    if (parentFragment != null && rankConfig != null && rankConfig.getExtraBtnA() != null && !TextUtils
                            .isEmpty(rankConfig.getExtraBtnA()
                                    .getUrl())) {
                        CommonUtil.openUrl(getActivity(), rankConfig.getExtraBtnA()
                                .getUrl(), parentFragment.getRankPageParam());
                    }
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            if (parentFragment != null && rankConfig != null && rankConfig
                                    .getExtraBtnA() != null && !TextUtils
                                    .isEmpty(rankConfig.getExtraBtnA()
                                            .getUrl())) {
                                CommonUtil.openUrl(getActivity(), rankConfig.getExtraBtnA()
                                        .getUrl(), parentFragment
                                        .getRankPageParam());
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // The first page, always at offset 0, and the publish time are requested one after the
        // other without waiting for each other.
        hasLoaded = false;
        loadRankList(0, pageSize);
        loadPublishTime();
    }

    /**
     * Builds the query from requestType, offset and limit, picks the endpoint from subRankUrl, and
     * gives the rows to showLoadMoreData. Failures are routed to showNetworkState, which may show
     * cached rows instead.
     */
    private void loadRankList(final long offset, long limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(requestType));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        String requestUrl;
        // An empty subRankUrl falls back to the default ranking path, so the single entry built
        // from a rank without sub ranks still gets a path.
        if (!TextUtils.isEmpty(subRankUrl)) {
            requestUrl = "http://api.example/avg-portal-api/" + subRankUrl;
        } else {
            requestUrl = "http://api.example/avg-portal-api/game/ranking";
        }
        OkHttpManager.getInstance()
                .getAsyn(requestUrl, map,
                        new ResultCallback<RankListBean>() {
                            @Override
                            public void onResponse(RankListBean object) {
                                hasLoaded = true;
                                // Only later pages clear the flag, because loadMore is the only
                                // caller that sets it and it always requests an offset of at least
                                // pageSize.
                                if (offset != 0) {
                                    loadingMore = false;
                                }
                                // A null body or null data is passed on as an empty list, so the
                                // base class still gets a page result.
                                if (object == null || object.getData() == null) {
                                    showLoadMoreData(new ArrayList<RankListBean.DataBean>());
                                } else {
                                    showLoadMoreData(object.getData());
                                    // cache the first page for offline display
                                    if (pageOffset == 0) {
                                        Gson gson = new Gson();
                                        RankBean rankBean = new RankBean(
                                                gson.toJson(object),
                                                requestType);
                                        // Deleting before inserting keeps at most one cached row
                                        // per request type.
                                        rankDao.deleteOne(requestType);
                                        rankDao.insertOne(rankBean);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                hasLoaded = true;
                                // A failed later page gives back its step, so the next bind
                                // asks for it again.
                                if (offset != 0) {
                                    loadingMore = false;
                                    // Example: a request at offset 30 fails while pageOffset is
                                    // 30, so pageOffset goes back to 15 and the next loadMore asks
                                    // for 30 again. If pageOffset has moved on in the meantime, it
                                    // is left alone.
                                    if (pageOffset == offset) {
                                        pageOffset -= pageSize;
                                    }
                                }
                                showNetworkState();
                            }
                        });
    }

    /**
     * Fetches the time the ranking was published and turns it into the refresh header text for the
     * current sub rank.
     */
    private void loadPublishTime() {
        HashMap<String, String> map = new HashMap<>();
        OkHttpManager.getInstance()
                .getAsyn("http://api.example/avg-portal-api/game/ranking/publish/time", map,
                        new ResultCallback<RankTime>() {
                            @Override
                            public void onResponse(final RankTime object) {
                                if (object != null && object.getData() != null) {
                                    // The text is built inside a Runnable posted to the fragment's
                                    // handler. When the handler is null, the text is never set.
                                    publishTimeTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            StringBuilder stringBuilder = new StringBuilder();
                                            // With a notice template, each "@" becomes the time
                                            // from longTimeToDayTime; without one, a fixed label
                                            // is followed by that time.
                                            if (!TextUtils.isEmpty(noticeStr)) {
                                                stringBuilder.append(noticeStr.replace("@",
                                                        CommonUtil.longTimeToDayTime(
                                                                object.getData().getPublishTime())));
                                            } else {

                                                stringBuilder.append(getString(R.string.ranking_updated_at));
                                                stringBuilder.append(CommonUtil.longTimeToDayTime(
                                                        object.getData().getPublishTime()));
                                            }
                                            setRefreshText(stringBuilder.toString());
                                        }
                                    };
                                    if (handler != null) {
                                        handler.post(publishTimeTask);
                                    }
                                }
                            }

                            // A failure leaves the refresh text that selectSubRank set.
                            @Override
                            public void onFailure(String msg) {

                            }
                        });
    }

    @Override
    public void showNetworkState() {
        // hasHeader is true and rows are bound at position - 1, so a count above 1 means rows are
        // already on screen and only the refresh spinner stops.
        if (adapter != null && adapter.getItemCount() > 1) {
            stopRefreshing();
        } else {
            // fall back to the cached first page
            RankBean rankBean = rankDao.queryOne(requestType);
            RankListBean contentBean = null;
            if (rankBean != null) {
                // A parse error leaves contentBean null, and the base network-state view is shown
                // instead.
                try {
                    Gson gson = new Gson();
                    contentBean = gson.fromJson(rankBean.getJson(), RankListBean.class);
                } catch (Exception e) {

                }
            }
            // An empty cached list counts as no cache.
            if (contentBean != null && contentBean.getData() != null && contentBean.getData()
                    .size() > 0) {
                showLoadMoreData(contentBean.getData());
            } else {
                super.showNetworkState();
            }
        }
    }

    /**
     * Adapter for the list. View type 0 is the tab header, 1 a game row and 2 the load-more row;
     * the base class maps positions to these types.
     */
    class CacheStore
            extends BasePageRecyclerViewAdapter<RankListBean.DataBean> {

        public CacheStore(Context context) {
            super(context);
        }

        /**
         * When the load-more row is bound and no later page is loading, the offset advances by one
         * page before the next request. With pageSize 15, requests go out at offsets 0, 15, 30 and
         * so on.
         */
        public void loadMore() {
            // Binding the load-more row again while a page is still in flight does nothing.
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
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            if (holder instanceof NetworkHandler) {
                // Position 0 is the header, so data index = position - 1; position 5 shows
                // data.get(4) with rank number 5.
                final RankListBean.DataBean dataBean = data.get(position - 1);
                ((NetworkHandler) holder).bind(dataBean, position - 1);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row is what triggers the next page request.
                loadMore();
            } else if (holder instanceof EventFormatter) {
                ((EventFormatter) holder).updateEmptyState();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0: {
                    View v = inflater.inflate(R.layout.match_rank_header_layout, parent, false);
                    return new EventFormatter(v);
                }
                case 1: {
                    View v = inflater.inflate(R.layout.fragment_auto_match_rank_list_item, parent, false);
                    return new NetworkHandler(v);
                }
                case 2: {
                    View v = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(v);
                }
            }
            // Any other view type gets a row holder built from a different layout.
            View v = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
            return new NetworkHandler(v);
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
            // Each recycled holder also triggers the base optimizeRecyclerView on the list.
            optimizeRecyclerView(mRecyclerView);
        }
    }

    /**
     * Holder for one game row: cover, name, popularity, rank number, movement icon, tag line and
     * discount tag.
     */
    class NetworkHandler extends BaseRecyclerViewHolder {
        ImageView coverImage;
        CommonTextView nameText;
        CommonTextView tagText;
        CommonTextView bottomText;
        ImageView rankTagImage;
        CommonTextView excellentNumText;
        CommonTextView popularityText;
        CommonTextView recommendText;
        CommonTextView timeText;

        public NetworkHandler(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.game_image);
            nameText = itemView.findViewById(R.id.game_name);
            tagText = itemView.findViewById(R.id.game_tag);
            bottomText = itemView.findViewById(R.id.list_bottom);
            rankTagImage = itemView.findViewById(R.id.image_tag);
            excellentNumText = itemView.findViewById(R.id.excellent_num);
            popularityText = itemView.findViewById(R.id.game_popularity);
            recommendText = itemView.findViewById(R.id.recommend_friends);
            timeText = itemView.findViewById(R.id.time);
            CommonUtil.boldText(nameText);
            // Styling that never changes is set once per holder; bind resets everything that
            // differs between rows, because holders are reused.
            CommonUtil.setGradientBackground(recommendText, getActivity(), 15, "#FFF3F9");
        }

        /**
         * position is the 0-based data index, not the adapter position.
         */
        public void bind(final RankListBean.DataBean bean, final int position) {
            // Without parentFragment the row is left unbound, because its click handlers need the
            // parent's page parameter.
            if (parentFragment == null || bean == null) {
                return;
            }
            String cover = bean.getCover();
            // The animated cover is preferred; an empty one falls back to the still cover.
            String coverGif = "";
            if (!TextUtils.isEmpty(bean.getCoverGif())) {
                coverGif = bean.getCoverGif();
            } else {
                coverGif = cover;
            }
            ImageLoadManager.getInstance().loadGameSecondImage(AutoMatchRankListFragment.this,
                    coverGif, coverImage);
            nameText.setText(bean.getGameName());
            // Request type 29 formats the popularity with the todays string; every other type uses
            // the total string.
            if (requestType == 29) {
                popularityText.setText(new StringBuilder(
                        getContext().getString(R.string.todays_popularity_x, String.valueOf(bean.getNewPopularity()))));
            } else {
                popularityText.setText(
                        new StringBuilder(
                                getContext().getString(R.string.total_popularity_, String.valueOf(bean.getNewPopularity()))));
            }
            // The discount tag is shown only with a name. Otherwise its background is cleared too,
            // so a reused holder does not keep an old tag.
            if (!TextUtils.isEmpty(bean.getDiscountName())) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setBackgroundResource(R.drawable.discount_tag_bg);
                timeText.setText(bean.getDiscountName());
            } else {
                timeText.setVisibility(View.GONE);
                timeText.setBackground(null);
            }

            // A new listener on each bind captures this row's bean, so a reused holder opens the
            // right game id.
            recommendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://api.example/cp/20210220/createPaperPage?gameId=" + bean.getId();
                    CommonUtil.openH5Page(getActivity(),
                            CommonUtil.checkUrl(url), 0, parentFragment.getRankPageParam());
                }
            });

            // Default styling is applied first, because the holder may have shown top-three colors
            // before.
            CommonUtil.setGradientBackground(excellentNumText, getActivity(), 17, "#F4F4F6");
            excellentNumText.setTextColor(Color.parseColor("#BBBBBB"));
            excellentNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2px(
                    AutoMatchRankListFragment.this.getActivity(), 10.6f));
            // Positions 0 to 98 show rank numbers 1 to 99. From position 99 on, the number is
            // blanked but still takes up its space because the view is INVISIBLE.
            if (position <= 98) {
                excellentNumText.setVisibility(View.VISIBLE);
                excellentNumText.setText(String.valueOf(position + 1));
            } else {
                excellentNumText.setText("");
                excellentNumText.setVisibility(View.INVISIBLE);
            }
            // The first three positions always show their number and get their own background and
            // text colors.
            if (position < 3) {
                excellentNumText.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0: {
                        CommonUtil.setGradientBackground(excellentNumText, getActivity(), 17,
                                "#FFEDAE");
                        excellentNumText.setTextColor(Color.parseColor("#FB7A18"));
                        break;
                    }
                    case 1: {
                        CommonUtil.setGradientBackground(excellentNumText, getActivity(), 17,
                                "#E6EDF2");
                        excellentNumText.setTextColor(Color.parseColor("#8AA2B4"));
                        break;
                    }
                    case 2: {
                        CommonUtil.setGradientBackground(excellentNumText, getActivity(),
                                17,
                                "#F4D4A1");
                        excellentNumText.setTextColor(Color.parseColor("#B8822E"));
                        break;
                    }
                }
            } else {
                CommonUtil.setGradientBackground(excellentNumText, getActivity(), 17, "#F4F4F6");
                excellentNumText.setTextColor(Color.parseColor("#BBBBBB"));
            }
            rankTagImage.setVisibility(View.VISIBLE);
            // isNew wins over movement. Otherwise a null increment hides the icon, a positive one
            // shows the down icon, a negative one the up icon, and zero the hold icon; for
            // example, increment 2 shows down.
            if (bean.isIsNew()) {
                rankTagImage.setImageResource(R.drawable.ic_ranking2_new);
            } else {
                if (bean.getRankIncrement() == null) {
                    rankTagImage.setVisibility(View.GONE);
                } else {
                    if (bean.getRankIncrement() > 0) {
                        rankTagImage.setImageResource(R.drawable.ic_ranking2_down);
                    } else if (bean.getRankIncrement() < 0) {
                        rankTagImage.setImageResource(R.drawable.ic_ranking2_up);
                    } else {
                        rankTagImage.setImageResource(R.drawable.ic_ranking2_hold);
                    }
                }
            }
            // join tags with a dot separator (at most 50 chars) and draw each separator as an image
            StringBuilder text = new StringBuilder("");
            SpannableString spannableString = new SpannableString("");
            if (!TextUtils.isEmpty(bean.getTags())) {
                try {
                    String[] tagsArray = bean.getTags().split(",");
                    int length = 0;
                    if (tagsArray.length > 0) {
                        int maxCount = 50;
                        for (int i = 0; i < tagsArray.length; i++) {
                            // Each tag plus its dot counts toward 50 characters, and the first tag
                            // that would pass it stops the loop. Example: "abc,de" gives "abc·"
                            // (4), then 4 + 2 + 1 = 7 ≤ 50 gives "abc·de·" with length 2.
                            if (text.length() + tagsArray[i].length() + 1 <= maxCount) {
                                text.append(tagsArray[i]);
                                text.append("·");
                            } else {
                                break;
                            }
                            length++;
                        }
                    }
                    if (text.length() > 0) {
                        // The trailing dot is dropped, so "abc·de·" becomes "abc·de".
                        spannableString = new SpannableString(
                                text.toString().substring(0, text.length() - 1));
                        int count = 0;
                        for (int i = 0; i < length; i++) {
                            PointImageSpan colorSpan = new PointImageSpan(
                                    getContext(), R.drawable.point_11);
                            // k is the index of the dot after tag i. For "abc·de" the first dot is
                            // at 3, so the span covers 3 to 4 and count moves to 4.
                            int k = count + tagsArray[i].length();
                            spannableString.setSpan(colorSpan, k, k + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            count = k + 1;
                        }
                    }
                } catch (Exception e) {

                }
            }
            // A subtitle, when present, is shown in place of the tag line.
            if (!TextUtils.isEmpty(bean.getSubtitle())) {
                tagText.setText(bean.getSubtitle());
            } else {
                tagText.setText(spannableString);
            }
            bottomText.setVisibility(View.GONE);
            // The bottom text appears only when position + 2 equals the adapter's item count; with
            // a count of 16, that is position 14.
            if (position + 1 + 1 == adapter.getItemCount()) {
                bottomText.setVisibility(View.VISIBLE);
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row bean is converted to a game detail bean through a Gson round trip.
                    // When that yields null, the detail page is opened from the id and name alone.
                    GameDetailBean.DataBean jsonObject = CommonUtil.getJsonObject(
                            GameDetailBean.DataBean.class, new Gson().toJson(bean));
                    if (jsonObject != null) {
                        jsonObject.setId(bean.getId());
                        A13FragmentManager.getInstance()
                                .startShareActivity(getContext(),
                                        new GameDetailFragment(jsonObject)
                                                .setFromPage(parentFragment.getRankPageParam()));
                    } else {
                        A13FragmentManager.getInstance()
                                .startShareActivity(getContext(),
                                        new GameDetailFragment(bean.getId(), bean.getGameName())
                                                .setFromPage(parentFragment.getRankPageParam()));
                    }
                }
            });
            bottomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Header holder: builds the sub-rank tab strip once and shows or hides the empty-list view on
     * each bind.
     */
    class EventFormatter extends BaseRecyclerViewHolder {
        LinearLayout topTitleLayout;
        View emptyLayout;
        ImageView emptyImage;

        public EventFormatter(View view) {
            super(view);
            topTitleLayout = view.findViewById(R.id.top_title_layout);
            emptyLayout = view.findViewById(R.id.ep_view);
            emptyImage = view.findViewById(R.id.empty_img);
            CommonUtil.setGradientBackground(topTitleLayout, getActivity(), 14, "#F7F7F7");
            // The longest name is found before the tabs are built, because every tab's hidden view
            // is given it.
            for (int i = 0; i < subRankList.size(); i++) {
                RankConfigBean1.SubRankObjBean item = subRankList.get(i);
                if (item != null && !TextUtils.isEmpty(item.getSubRankName())) {
                    if (item.getSubRankName().length() > longestSubRankName.length()) {
                        longestSubRankName = item.getSubRankName();
                    }
                }
            }
            // Tabs are hidden when the configuration has no sub ranks of its own, even though
            // subRankList then holds one entry built from the rank itself.
            if (rankConfig == null || rankConfig.getSubRankObj() == null || rankConfig
                    .getSubRankObj().size() <= 0) {
                topTitleLayout.setVisibility(View.GONE);
                return;
            }
            // Clearing first keeps a rebuilt header from repeating its tabs.
            topTitleLayout.removeAllViews();
            topTitleLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < subRankList.size(); i++) {
                RankConfigBean1.SubRankObjBean item = subRankList.get(i);
                if (item != null) {
                    View child = layoutInflater
                            .inflate(R.layout.rank_sub_title_layout_item, topTitleLayout, false);
                    CommonTextView name = child.findViewById(R.id.name);
                    CommonTextView nameHide = child.findViewById(R.id.name_hide);
                    name.setText(item.getSubRankName());
                    nameHide.setText(longestSubRankName);
                    final int index = i;
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order matters: selectSubRank sets the request type, path and
                            // notice before reloadData issues the request, and highlightTab marks
                            // the tapped tab at once.
                            selectSubRank(index);
                            highlightTab(index);
                            reloadData();
                        }
                    });
                    topTitleLayout.addView(child);
                }
            }
        }

        /**
         * Does nothing when the strip is hidden or the index is past its last child. Otherwise it
         * bolds the chosen tab and un-bolds and dims all the others.
         */
        private void highlightTab(int index) {
            if (topTitleLayout != null && topTitleLayout.getVisibility() == View.VISIBLE && topTitleLayout
                    .getChildCount() > index) {
                for (int i = 0; i < topTitleLayout.getChildCount(); i++) {
                    View child = topTitleLayout.getChildAt(i);
                    CommonTextView name = child.findViewById(R.id.name);
                    if (i == index) {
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
        }

        /**
         * Runs each time the header is bound and re-applies the tab highlight, since a recycled
         * header may show a stale one.
         */
        public void updateEmptyState() {
            if (!isAdded() || topTitleLayout == null || emptyLayout == null || adapter == null) {
                return;
            }
            highlightTab(selectedIndex);
            // The empty picture appears only after a load has finished with zero rows; it is
            // cleared in every other case.
            if (adapter.getDataSize() == 0 && hasLoaded) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.empty_1);
            } else {
                emptyLayout.setVisibility(View.GONE);
                emptyImage.setImageDrawable(null);
            }
        }
    }

    @Override
    public void startPageTracking() {
    }

    /**
     * An index outside the list still updates selectedIndex and the refresh text but keeps the
     * previous request type, path and notice.
     */
    public void selectSubRank(int index) {
        selectedIndex = index;
        if (subRankList.size() > index && subRankList.get(index) != null) {
            requestType = subRankList.get(index).getSubRequestType();
            subRankUrl = subRankList.get(index).getSubRankRequestUrl();
            noticeStr = subRankList.get(index).getSubRankNoticeStr();
        }
        // Tab 0 gets one refresh label and every other tab another; a later publish-time response
        // may replace either.
        if (index == 0) {
            setRefreshText(getString(R.string.todays_popularity_is_upda));
        } else {
            setRefreshText(getString(R.string.total_popularity_is_updat));
        }
    }

    @Override
    public void sendHeartbeat() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        if (handler != null && publishTimeTask != null) {
            handler.removeCallbacks(publishTimeTask);
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs 1000 ms after the pull. Each pull replaces refreshTask, so onDestroyView
        // removes only the most recent task.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshTask, 1000);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The rank database helper is created here; loadRankList and showNetworkState read it.
        rankDao = new RankDaoUtils(getContext());
        // Sets the request type, path and notice from the remembered index before any request is
        // made with them.
        selectSubRank(selectedIndex);
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the empty view and shows the loading view before the list is
                // reloaded.
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });
        if (scrollOffset == 1) {
            CommonUtil.viewGray(view, 0);
        }
    }
}
