/*
 * Shows one paged ranking list, using the request type, URL and notice text taken from a
 * RankConfigBean1. loadData() fetches the first page of 15 entries and the ranking publish time at
 * the same time. Binding the adapter's load-more row calls loadMore(), which advances pageOffset
 * and fetches the next page. A successful first page is posted on EventBus and stored as JSON in a
 * RankDaoUtils cache keyed by the request type. When a request fails and the list is empty,
 * showNetworkState() shows that cached page before falling back to the base error view.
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
import androidx.recyclerview.widget.RecyclerView;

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
import com.netease.avg.a13.util.CommonUtil;

import app.media.UserSession;

import com.netease.avg.a13.common.view.PointImageSpan;

import com.netease.avg.a13.event.RefreshRankEvent;

import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

public class NormalRankFragment extends BasePageRecyclerViewFragment<RankListBean.DataBean> {
    /**
     * Sent as the "type" query parameter, and used as the cache key. A value of 1 also allows the
     * pay-rank header block.
     */
    private int requestType;
    /**
     * Reset at the start of each loadData(). It becomes true after a response with data or after
     * any failure, and the header shows its empty image only while it is true.
     */
    private boolean dataLoaded;
    /**
     * Set by loadMore() and cleared when a later page answers or fails. It keeps at most one
     * later-page request in flight.
     */
    private boolean loadingMore;
    /**
     * Notice template whose "@" characters are replaced by the formatted publish time.
     */
    private String rankNoticeStr;
    /**
     * Path appended to the API base. When it is null or empty, the default ranking path is used.
     */
    private String requestUrl;
    private RankDaoUtils rankDaoUtils;
    private Runnable refreshRunnable;
    private Runnable publishTimeRunnable;
    private int currentPage = 0;
    /**
     * Supplies getRankPageParam() for the header block and the detail page. It is null when the
     * no-argument constructor is used.
     */
    private RankFragment parentFragment;
    private RankConfigBean1 rankConfig;
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;

    @SuppressLint("ValidFragment")
    public NormalRankFragment(RankConfigBean1 rankConfig, RankFragment rankFragment) {
        parentFragment = rankFragment;
        loadDelay = 0;
        RankConfigBean1.SubRankObjBean rankObjBean = null;
        if (rankConfig != null) {
            List<RankConfigBean1.SubRankObjBean> subRankObjList = rankConfig.getSubRankObj();
            if (subRankObjList != null && subRankObjList.size() > 0) {
                rankObjBean = subRankObjList.get(0);
            }
        }
        if (rankObjBean != null) {
            requestType = rankObjBean.getSubRequestType();
            rankNoticeStr = rankObjBean.getSubRankNoticeStr();
            requestUrl = rankObjBean.getSubRankRequestUrl();
        } else if (rankConfig != null) {
            requestType = rankConfig.getRequestType();
            rankNoticeStr = rankConfig.getRankNoticeStr();
            requestUrl = rankConfig.getRequestUrl();
        }
        this.rankConfig = rankConfig;
    }


    @SuppressLint("ValidFragment")
    public NormalRankFragment() {
    }

    public void sendHeartbeat() {
    }

    public void onVisible() {
    }

    @Override
    public void startPageTracking() {
    }

    @Override
    protected void initAdapter() {
        // Only hands the swipe layout to the base class as refreshLayout; the adapter itself is
        // created in initView().
        refreshLayout = mSwipeRefreshLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_normal_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showNetworkState() reads the cache through this object, so it has to exist before any
        // request's failure path runs.
        rankDaoUtils = new RankDaoUtils(getContext());
        // Retry hides the empty view, shows the loading state and restarts loading through the
        // base class's reloadData().
        setRetryListener(new View.OnClickListener() {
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
    protected void initView() {
        // Resets paging to offset 0 with pages of 15 and hasMore true, so the first loadMore()
        // asks for offset 15.
        dataLoaded = false;
        pageSize = 15;
        pageOffset = 0;
        loadingMore = false;
        hasMore = true;
        // When the layout has statusBarFix, its height is set to the device's status-bar height.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        adapter = new NormalRankAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Always starts again at offset 0. The list and publish-time requests run independently,
        // and either may finish first.
        dataLoaded = false;
        loadRankList(0, pageSize);
        loadPublishTime();
    }

    /**
     * The offset is captured by both callbacks, where 0 marks a first-page load and any other
     * value marks a loadMore() page.
     */
    private void loadRankList(long offset, long number) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(requestType));
        param.put("offset", String.valueOf(offset));
        param.put("limit", String.valueOf(number));
        String url;
        if (!TextUtils.isEmpty(requestUrl)) {
            url = "http://portal.example/api/" + requestUrl;
        } else {
            url = "http://portal.example/api/game/ranking";
        }
        OkHttpManager.getInstance().getAsyn(url, param, new ResultCallback<RankListBean>() {
            @Override
            public void onResponse(RankListBean result) {
                // Only later pages set loadingMore, so it is cleared only for them.
                if (offset != 0) {
                    loadingMore = false;
                }
                // A null result or null data changes nothing here: dataLoaded stays false and no
                // rows are added.
                if (result != null && result.getData() != null) {
                    dataLoaded = true;
                    // While pageOffset is still 0, this response is the first page. It is posted
                    // on EventBus and saved as one cache row per request type: the old row is
                    // deleted, then the whole response is inserted as JSON.
                    if (pageOffset == 0) {
                        EventBus.getDefault().post(result.getData());
                        Gson mGson = new Gson();
                        RankBean rankBean = new RankBean(mGson.toJson(result), requestType);
                        rankDaoUtils.deleteOne(requestType);
                        rankDaoUtils.insertOne(rankBean);

                    }
                    showLoadMoreData(result.getData());
                }
            }

            @Override
            public void onFailure(String failStr) {
                dataLoaded = true;
                // A failed later page gives back its step, so the next bind asks for it again.
                if (offset != 0) {
                    loadingMore = false;
                    // The offset is handed back only if no newer page has moved pageOffset since.
                    // For example, a failure for offset 30 while pageOffset is 30 sets it to 15,
                    // and the next loadMore() asks for 30 again.
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                showNetworkState();
                // Posted after every failure, whether the list showed cached rows or the error
                // state.
                EventBus.getDefault().post(new RefreshRankEvent());
            }
        });
    }

    private void loadPublishTime() {
        HashMap<String, String> param = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/api/game/ranking/publish/time",
                param, new ResultCallback<RankTime>() {
                    @Override
                    public void onResponse(final RankTime result) {
                        if (result != null && result.getData() != null) {
                            // The UI update is posted through the handler and kept in a field so
                            // that onDestroyView() can cancel it. The isAdded() check covers a
                            // response that arrives after the fragment is gone.
                            publishTimeRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded() || isDetached()) {
                                        return;
                                    }
                                    StringBuilder rankNoticeBuilder = new StringBuilder();
                                    // String.replace swaps every "@" in the template for the
                                    // formatted time. Without a template, the ranking_updated_at
                                    // string is followed by the time.
                                    if (!TextUtils.isEmpty(rankNoticeStr)) {
                                        rankNoticeBuilder.append(rankNoticeStr.replace("@",
                                                CommonUtil.longTimeToDayTime(result.getData().getPublishTime())));
                                    } else {
                                        rankNoticeBuilder.append(getString(R.string.ranking_updated_at));
                                        rankNoticeBuilder.append(CommonUtil.longTimeToDayTime(result.getData().getPublishTime()));
                                    }
                                    setRefreshText(rankNoticeBuilder.toString());
                                }
                            };
                            // Without a handler, the notice is not updated at all.
                            if (handler != null) {
                                handler.post(publishTimeRunnable);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String failStr) {
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The reload waits 1000 ms on the handler, and the stored runnable lets onDestroyView()
        // cancel it. Without a handler, a pull-to-refresh reloads nothing.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }


    /**
     * Rows are the header at position 0, then one rank row per entry, then a load-more row whose
     * binding fetches the next page.
     */
    class NormalRankAdapter extends BasePageRecyclerViewAdapter<RankListBean.DataBean> {

        public NormalRankAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 0, 1 or 2 still yields a RankItemHolder, so
            // onBindViewHolder binds it as a data row.
            switch (viewType) {
                case 0:
                    View rankHeaderView = inflater.inflate(R.layout.normal_rank_list_header, parent, false);
                    RankHeaderHolder rankHeaderHolder = new RankHeaderHolder(rankHeaderView);
                    return rankHeaderHolder;
                case 1:
                    View excellentItemView = inflater.inflate(R.layout.fragment_excellent_item_layout, parent, false);
                    RankItemHolder excellentItemHolder = new RankItemHolder(excellentItemView);
                    return excellentItemHolder;
                case 2:
                    View loadMoreview = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(loadMoreview);
                    return loadMoreViewHolder;
                default:
                    View testView = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    RankItemHolder testHolder = new RankItemHolder(testView);
                    return testHolder;
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                // Data indexes are shifted by one because hasHeader() is true and the header takes
                // position 0. Binding a LoadMoreViewHolder is what starts the next page request.
                if (holder instanceof RankItemHolder) {
                    ((RankItemHolder) holder).bindItem(data.get(position - 1), position - 1);
                } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                    loadMore();
                } else if (holder instanceof RankHeaderHolder) {
                    ((RankHeaderHolder) holder).bindHeader();
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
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
            // Reports the fragment's hasMore field, which initView() sets to true.
            return hasMore;
        }

        public void loadMore() {
            // Advances by one page unless a later page is still loading. From 0, the next request
            // asks for offset 15, limit 15.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadRankList(pageOffset, pageSize);
        }
    }

    class RankHeaderHolder extends BaseRecyclerViewHolder {
        LinearLayout headerContent;
        View emptyView;
        ImageView emptyImage;

        public RankHeaderHolder(View view) {
            super(view);
            headerContent = (LinearLayout) view.findViewById(R.id.content);
            emptyView = view.findViewById(R.id.ep_view);
            emptyImage = (ImageView) view.findViewById(R.id.empty_img);
        }

        public void bindHeader() {
            // Returns early until the fragment is added and the header views and adapter exist.
            if (!isAdded() || headerContent == null || emptyView == null || adapter == null) {
                return;
            }
            // The pay-rank block appears only for request type 1, when the session's pay-rank
            // config exists with isShow equal to 1 and a parent fragment is present.
            boolean showPayRank = requestType == 1
                    && UserSession.eventAdvLocation != null
                    && UserSession.eventAdvLocation.getPayRankConfig() != null
                    && UserSession.eventAdvLocation.getPayRankConfig().getIsShow() == 1;
            if (showPayRank && parentFragment != null) {
                headerContent.setVisibility(View.VISIBLE);
                CommonUtil.buildActivityView(headerContent,
                        UserSession.eventAdvLocation.getPayRankConfig(),
                        parentFragment.getRankPageParam(), getActivity());
            } else {
                headerContent.setVisibility(View.GONE);
            }
            // The empty image is not shown during the first load, only once a request has finished
            // (or failed) with no rows.
            if (adapter.getDataSize() == 0
                    && dataLoaded) {
                emptyView.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.empty_1);
            } else {
                emptyView.setVisibility(View.GONE);
                emptyImage.setImageDrawable(null);
            }
        }
    }


    class RankItemHolder extends BaseRecyclerViewHolder {
        ImageView gameImage;
        ImageView tagImage;
        CommonTextView gameName;
        CommonTextView gameTag;
        CommonTextView excellentNum;
        CommonTextView collectNum;
        CommonTextView wordNum;
        CommonTextView listBottom;
        CommonTextView timeText;
        View collectIcon;
        View wordIcon;

        public RankItemHolder(View view) {
            super(view);
            gameImage = (ImageView) view.findViewById(R.id.game_image);
            gameName = (CommonTextView) view.findViewById(R.id.game_name);
            gameTag = (CommonTextView) view.findViewById(R.id.game_tag);
            listBottom = (CommonTextView) view.findViewById(R.id.list_bottom);
            tagImage = (ImageView) view.findViewById(R.id.image_tag);
            excellentNum = (CommonTextView) view.findViewById(R.id.excellent_num);
            collectNum = (CommonTextView) view.findViewById(R.id.collect_num);
            wordNum = (CommonTextView) view.findViewById(R.id.word_num);
            collectIcon = view.findViewById(R.id.ic_collect);
            wordIcon = view.findViewById(R.id.ic_word);
            CommonUtil.boldText(gameName);
            timeText = (CommonTextView) view.findViewById(R.id.time);
            // The collect and word counters are made visible only for header type 1. For any other
            // type, they keep the visibility set in the inflated layout.
            if (rankConfig != null && rankConfig.getRankHeaderType()==1) {
                collectNum.setVisibility(View.VISIBLE);
                wordNum.setVisibility(View.VISIBLE);
                collectIcon.setVisibility(View.VISIBLE);
                wordIcon.setVisibility(View.VISIBLE);
            }

        }

        public void bindItem(final RankListBean.DataBean item, final int postion) {
            if (item != null) {
                String url = item.getCover();
                String gifUrl = "";
                // A cover GIF is preferred over the static cover when one is present.
                if (!TextUtils.isEmpty(item.getCoverGif())) {
                    gifUrl = item.getCoverGif();
                } else {
                    gifUrl = url;
                }
                ImageLoadManager.getInstance().loadGameSecondImage(NormalRankFragment.this, gifUrl, gameImage);
                gameName.setText(item.getGameName());
                // The discount label reuses timeText. Without a discount, its background is
                // cleared because holders are reused for other rows.
                if (!TextUtils.isEmpty(item.getDiscountName())) {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setBackgroundResource(R.drawable.discount_tag_bg);
                    timeText.setText(item.getDiscountName());
                } else {
                    timeText.setVisibility(View.GONE);
                    timeText.setBackground(null);
                }
                // The rank badge is first reset to the default style, because a recycled holder
                // may still carry a top-three style. The switch below then overrides it for
                // positions 0 to 2.
                CommonUtil.setGradientBackground(excellentNum, getActivity(), 17f, "#F4F4F6");
                excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
                excellentNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2px(getActivity(), 10.6f));

                // Indexes 0 to 98 show ranks 1 to 99. From index 99 (rank 100) on, the badge is
                // blanked and made INVISIBLE, so it keeps its space in the row.
                if (postion <= 98) {
                    excellentNum.setVisibility(View.VISIBLE);
                    excellentNum.setText(String.valueOf(postion + 1));
                } else {
                    excellentNum.setText("");
                    excellentNum.setVisibility(View.INVISIBLE);
                }
                collectNum.setText(CommonUtil.buildNum(item.getRevisedFavoriteCount()));
                wordNum.setText(CommonUtil.buildNum(item.getWordCount()));
                // Each of the first three rows gets its own background and text colour. Every
                // other row gets the same grey style as the reset above.
                switch (postion) {
                    case 0:
                        excellentNum.setVisibility(View.VISIBLE);
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17f, "#FFEDAE");
                        excellentNum.setTextColor(Color.parseColor("#FB7A18"));
                        break;
                    case 1:
                        excellentNum.setVisibility(View.VISIBLE);
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17f, "#E6EDF2");
                        excellentNum.setTextColor(Color.parseColor("#8AA2B4"));
                        break;
                    case 2:
                        excellentNum.setVisibility(View.VISIBLE);
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17f, "#F4D4A1");
                        excellentNum.setTextColor(Color.parseColor("#B8822E"));
                        break;
                    default:
                        CommonUtil.setGradientBackground(excellentNum, getActivity(), 17f, "#F4F4F6");
                        excellentNum.setTextColor(Color.parseColor("#BBBBBB"));
                        break;
                }
                tagImage.setVisibility(View.VISIBLE);
                //-1上升 0不变 1下降
                if (item.isIsNew()) {
                    tagImage.setImageResource(R.drawable.ic_ranking2_new);
                } else {
                    if (item.getRankIncrement() == null) {
                        tagImage.setVisibility(View.GONE);
                    } else if (item.getRankIncrement() > 0) {
                        tagImage.setImageResource(R.drawable.ic_ranking2_down);
                    } else if (item.getRankIncrement() < 0) {
                        tagImage.setImageResource(R.drawable.ic_ranking2_up);
                    } else {
                        tagImage.setImageResource(R.drawable.ic_ranking2_hold);
                    }
                }
                // Tags are joined with "·" up to 50 characters, and the result is shown only when
                // there is no subtitle.
                StringBuilder tagsBuilder = new StringBuilder("");
                SpannableString tagSpannable = new SpannableString("");
                try {
                    if (!TextUtils.isEmpty(item.getTags())) {
                        String[] tags = item.getTags().split(",");
                        int count = 0;
                        if (tags.length > 0) {
                            for (int i = 0; i < tags.length; i++) {
                                //拼接的时候最多50个字符
                                if (tagsBuilder.length() + tags[i].length() + 1 <= 50) {
                                    tagsBuilder.append(tags[i]);
                                    tagsBuilder.append("·");
                                    count += 1;
                                } else {
                                    break;
                                }

                            }
                        }
                        if (tagsBuilder.length() > 0) {
                            // Drops the trailing "·", so "ab·cde·" becomes "ab·cde".
                            tagSpannable = new SpannableString(tagsBuilder.toString().substring(0, tagsBuilder.length() - 1));
                            int ts = 0;
                            int te;
                            for (int i = 0; i < count; i++) {
                                PointImageSpan imageSpan = new PointImageSpan(getContext(), R.drawable.point_112);
                                // the span replaces the separator after each tag
                                te = ts + tags[i].length();
                                ts = te + 1;
                                tagSpannable.setSpan(imageSpan, te, ts, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                // A non-empty subtitle replaces the tag line completely.
                if (!TextUtils.isEmpty(item.getSubtitle())) {
                    gameTag.setText(item.getSubtitle());
                } else {
                    gameTag.setText(tagSpannable);
                }

                // Shows listBottom only when this row's index plus 2 equals getItemCount(). For
                // example, with an item count of 12, only the row with index 10 shows it.
                if (postion + 2 == adapter.getItemCount()) {
                    listBottom.setVisibility(View.VISIBLE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list entry is turned into a detail bean through a Gson round trip,
                        // and the id is set again on the converted bean. If the conversion gives
                        // null, the detail page is built from the id and name only.
                        final GameDetailBean.DataBean gameDetailBean = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, new Gson().toJson(item));
                        GameDetailFragment detailFragment;
                        if (gameDetailBean != null) {
                            gameDetailBean.setId(item.getId());
                            detailFragment = new GameDetailFragment(gameDetailBean);
                        } else {
                            detailFragment = new GameDetailFragment(item.getId(), item.getGameName());
                        }
                        if (parentFragment != null) {
                            detailFragment.setFromPage(parentFragment.getRankPageParam());
                        }
                        A13FragmentManager.getInstance().startShareActivity(getContext(), detailFragment);
                    }
                });
                // The empty listener makes listBottom clickable, so a tap on it is taken here and
                // does nothing.
                listBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }


    @Override
    public void showNetworkState() {
        // When rows are already shown, a failure only stops the refresh animation and keeps the
        // list.
        if (adapter != null && adapter.getDataSize() > 0) {
            stopRefreshing();
            return;
        }
        RankListBean rankListBean = null;
        // Falls back to the last first page cached for this request type. If there is no non-empty
        // cached list, the base class shows its network error state.
        RankBean rankBeans = rankDaoUtils.queryOne(requestType);
        if (rankBeans != null) {
            rankListBean = rankBeans.getData();
        }
        if (rankListBean != null && rankListBean.getData() != null && rankListBean.getData().size() > 0) {
            showLoadMoreData(rankListBean.getData());
        } else {
            super.showNetworkState();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes pending refresh and publish-time runnables, so a delayed reload or notice update
        // never runs after the view is gone.
        super.onDestroyView();
        if (handler != null) {
            if (refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
            }
        }
        if (handler != null) {
            if (publishTimeRunnable != null) {
                handler.removeCallbacks(publishTimeRunnable);
            }
        }
    }
}
