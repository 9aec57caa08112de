/*
 * Builds a search landing panel as a single RecyclerView whose first row holds three keyword
 * groups (search history, recommended themes, hot words) and whose remaining rows lay out topics
 * four per row. The constructor starts the hot-word and theme requests and settles the topic list
 * at once; the host must call loadSearchHistory for the history flag to be set. Each loader fills
 * its shared list and sets its own loaded flag, and notifyIfAllLoaded posts one adapter refresh
 * only once all four flags are true. Tapping any keyword records it in the local history DAO and
 * passes it to the SearchListener.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.SearchHisBean;
import com.netease.avg.a13.bean.SearchWordBean;
import com.netease.avg.a13.bean.TopicThemeConfigBean;
import com.netease.avg.a13.bean.TopicThemeListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.MaxLineFlowLayout;
import com.netease.avg.a13.db.SearchHisDaoUtils;
import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

/**
 * The Activity casts in the binders mean the view must be built with an Activity context, or
 * binding throws a ClassCastException.
 */
public class DynamicSearchHistoryView extends LinearLayout {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view; the refresh therefore runs there, not on the network callback thread.
     */
    private Handler handler;
    /**
     * Assigned only at the end of the constructor, after the loaders have started, so
     * notifyIfAllLoaded checks it for null.
     */
    private Runnable refreshRunnable;
    /**
     * History keywords shown in the header; filled from the server by loadSearchHistory, or from
     * the local DAO (type 1) when that request yields nothing.
     */
    private List<RealmSearchHistoryBean> historyList = new ArrayList<>();
    private List<String> hotWords = new ArrayList<>();
    private List<TopicThemeConfigBean.DataBean.ListBean> recommendThemes = new ArrayList<>();
    private List<TopicThemeListBean.DataBean> topics = new ArrayList<>();
    private SearchListener listener;
    /**
     * 0 selects the first hot-word endpoint; any other value selects the v2 endpoint, and exactly
     * 1 also skips the recommended-theme request.
     */
    private int mode;
    private LayoutInflater inflater;
    private SearchHisDaoUtils historyDao;
    /**
     * Sent as the limit parameter of both hot-word requests.
     */
    private int searchLimit = 20;
    /**
     * These four flags gate the adapter refresh; each loader sets its flag on success and on
     * failure alike, so a failed request does not block the refresh.
     */
    private boolean hotWordsLoaded = false;
    private boolean historyLoaded = false;
    private boolean themesLoaded = false;
    private boolean topicsLoaded = false;
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;

    public DynamicSearchHistoryView(Context context, SearchListener listener, int mode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_search_history_layout, this);
        inflater = LayoutInflater.from(context);
        handler = new Handler();
        historyDao = new SearchHisDaoUtils(getContext());
        this.listener = listener;
        this.mode = mode;

        recyclerView = findViewById(R.id.default_recycler_view);
        adapter = new SearchAdapter(getContext());
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The theme loader and markTopicsLoaded may call notifyIfAllLoaded before refreshRunnable
        // exists; historyLoaded is still false then, so nothing is posted.
        if (this.mode == 0) {
            loadHotWords();
        } else {
            loadHotWordsV2();
        }
        markTopicsLoaded();
        loadRecommendThemes();

        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Rebinds every row with notifyDataSetChanged, posted through the handler rather than called
     * directly, so it runs on the handler's thread even when reached from a network callback.
     */
    private void notifyIfAllLoaded() {
        // historyLoaded only turns true after loadSearchHistory or loadLocalHistory, so no refresh
        // happens until the host has asked for history.
        if (historyLoaded && hotWordsLoaded && topicsLoaded && themesLoaded) {
            if (handler != null && refreshRunnable != null) {
                handler.post(refreshRunnable);
            }
        }
    }

    /**
     * Wipes type-1 history from the local DAO and the in-memory list, then asks the server to
     * delete its history. The local clear and refresh do not wait for the server result. If the
     * header was visible only because of history, the empty lists drop the header row on the next
     * refresh.
     */
    private void clearHistory() {
        if (historyDao != null) {
            historyDao.deleteAll(1);
            historyList.clear();
            notifyIfAllLoaded();
        }
        // The body is an empty string; neither callback changes the view's state.
        OkHttpManager.getInstance().deleteAsyn("http://app.example/portal-api/search/app/history",
                "",
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null) {
                            response.getState().getCode();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Sets the topic flag at once and leaves the topic list empty, so with no topics getItemCount
     * gives at most the single header row.
     */
    private void markTopicsLoaded() {
        topicsLoaded = true;
        topics.clear();
        notifyIfAllLoaded();
    }

    /**
     * Used when mode is not 0; apart from the endpoint it matches loadHotWords.
     */
    private void loadHotWordsV2() {
        String str = String.valueOf(searchLimit);
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", str);
        OkHttpManager.getInstance().getAsyn("http://app.example/portal-api/search/hot/v2",
                params,
                new ResultCallback<SearchWordBean>() {
                    @Override
                    public void onResponse(SearchWordBean response) {
                        // The list is cleared before it is refilled, so a second response replaces
                        // rather than appends. Null or empty words are dropped, so a data array of
                        // ["a", "", null] leaves just "a".
                        hotWords.clear();
                        if (response != null && response.getData() != null) {
                            for (String word : response.getData()) {
                                if (!TextUtils.isEmpty(word)) {
                                    hotWords.add(word);
                                }
                            }
                        }
                        hotWordsLoaded = true;
                        notifyIfAllLoaded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        hotWords.clear();
                        hotWordsLoaded = true;
                        notifyIfAllLoaded();
                    }
                });
    }

    /**
     * Requests up to searchLimit hot words and filters them the same way as the v2 loader.
     */
    private void loadHotWords() {
        String str = String.valueOf(searchLimit);
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", str);
        OkHttpManager.getInstance().getAsyn("http://app.example/portal-api/search/hot",
                params,
                new ResultCallback<SearchWordBean>() {
                    @Override
                    public void onResponse(SearchWordBean response) {
                        hotWords.clear();
                        if (response != null && response.getData() != null) {
                            for (String word : response.getData()) {
                                if (!TextUtils.isEmpty(word)) {
                                    hotWords.add(word);
                                }
                            }
                        }
                        hotWordsLoaded = true;
                        notifyIfAllLoaded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        hotWords.clear();
                        hotWordsLoaded = true;
                        notifyIfAllLoaded();
                    }
                });
    }

    /**
     * Fallback history source. It reads type-1 records from the local DAO, which are the same
     * records the keyword click handlers write with setmType(1). A null result leaves the list
     * empty but still marks history loaded.
     */
    private void loadLocalHistory() {
        historyList.clear();
        List<RealmSearchHistoryBean> savedHistory = historyDao.queryAll(1);
        if (savedHistory != null) {
            historyList.addAll(savedHistory);
        }
        historyLoaded = true;
        notifyIfAllLoaded();
    }

    /**
     * In mode 1 the request is skipped and the list is left empty, so the theme section stays
     * hidden and only the flag is set.
     */
    private void loadRecommendThemes() {
        if (mode == 1) {
            recommendThemes.clear();
            themesLoaded = true;
            notifyIfAllLoaded();
            return;
        }
        // Fetches up to 500 configured themes from offset 0 in one request.
        String offset = String.valueOf(0);
        String limit = String.valueOf(500);
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", offset);
        params.put("limit", limit);
        OkHttpManager.getInstance().getAsyn("http://app.example/portal-api/topic/theme/hot/config",
                params,
                new ResultCallback<TopicThemeConfigBean>() {
                    @Override
                    public void onResponse(TopicThemeConfigBean response) {
                        recommendThemes.clear();
                        // The previous list is cleared first, so a null or empty response leaves
                        // no themes and the section is hidden on bind.
                        if (response != null && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            recommendThemes.addAll(response.getData().getList());
                        }
                        themesLoaded = true;
                        notifyIfAllLoaded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        recommendThemes.clear();
                        themesLoaded = true;
                        notifyIfAllLoaded();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * 初始化历史搜索记录
     */
    public void loadSearchHistory() {
        // Returns early, with no request and no flag change, when CommonUtil.isUrlOpenQuickly
        // reports a repeat call within its 300 ms window.
        if (CommonUtil.isUrlOpenQuickly(300L)) {
            return;
        }
        // At most 15 server history keywords are requested.
        String count = String.valueOf(15);
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", count);
        OkHttpManager.getInstance().getAsyn("http://app.example/portal-api/search/app/history",
                params,
                new ResultCallback<SearchHisBean>() {
                    @Override
                    public void onResponse(SearchHisBean response) {
                        // A non-null data array, even an empty one, counts as a server answer and
                        // replaces the list. Only a null response, null data or a failure falls
                        // back to local history.
                        if (response != null && response.getData() != null) {
                            // The clear happens here rather than before the request, so the old
                            // list stays in place until a usable answer arrives.
                            historyList.clear();
                            for (SearchHisBean.DataBean keyword : response.getData()) {
                                // Entries with empty keywords are skipped. Only the keyword is
                                // copied into the history bean; time and type stay unset because
                                // these beans are never written to the DAO.
                                if (!TextUtils.isEmpty(keyword.getKeyword())) {
                                    RealmSearchHistoryBean bean = new RealmSearchHistoryBean();
                                    bean.setmHistory(keyword.getKeyword());
                                    historyList.add(bean);
                                }
                            }
                            historyLoaded = true;
                            notifyIfAllLoaded();
                        } else {
                            loadLocalHistory();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadLocalHistory();
                    }
                });
    }

    /**
     * Callbacks to the host. onHistoryKeywordSelected fires on a tap of any history, theme or
     * hot-word chip. onHotWordLoaded receives the first hot word each time the header is bound.
     */
    public interface SearchListener {
        void onHistoryKeywordSelected(String keyword);
        void onHotWordLoaded(String keyword);
    }

    /**
     * Row 0 is the header when any of the three keyword lists has items; every other row shows up
     * to four topics.
     */
    class SearchAdapter extends BaseRecyclerViewAdapter<RealmSearchHistoryBean> {

        public SearchAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 1 and anything else both inflate the topic row, so only 0 gets the header
            // layout.
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.dynamic_search_header_item, parent, false);
                return new HeaderViewHolder(view);
            } else if (viewType == 1) {
                View view = inflater.inflate(R.layout.dynamic_search_topic_item, parent, false);
                return new TopicViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.dynamic_search_topic_item, parent, false);
                return new TopicViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Must use the same condition as getItemCount and bindTopicRow, or the header and
            // topic rows would shift against each other.
            if (position == 0 && (historyList.size() + recommendThemes.size() + hotWords.size() > 0)) {
                return 0;
            }
            return 1;
        }


        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.bindHeaderViews();
            } else if (holder instanceof TopicViewHolder) {
                TopicViewHolder viewHolder = (TopicViewHolder) holder;
                viewHolder.bindTopicRow(position);
            }
        }

        @Override
        public int getItemCount() {
            int topicRows = 0;
            if (topics.size() > 0) {
                if (topics.size() % 4 == 0) {
                    topicRows = topics.size() / 4;
                } else {
                    topicRows = topics.size() / 4 + 1;
                }
            }
            if (historyList.size() + recommendThemes.size() + hotWords.size() > 0) {
                return topicRows + 1;
            }
            return topicRows;
        }
    }

    /**
     * Holds the three flow layouts of the header row. bindHeaderViews rebuilds their chips from
     * the shared lists on every bind.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {
        MaxLineFlowLayout historyWordLayout, recommendThemeLayout, hotWordLayout;
        View historyTitleLayout, deleteHistoryView;
        CommonTextView recommendThemeTitle, historyTitle, hotTitle;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            historyWordLayout = itemView.findViewById(R.id.his_word_layout);
            historyTitleLayout = itemView.findViewById(R.id.his_title_layout);
            historyTitle = itemView.findViewById(R.id.title);
            deleteHistoryView = itemView.findViewById(R.id.del_his);
            CommonUtil.boldText(historyTitle);
            // Line caps passed to the flow layouts: 2 for history, 30 for themes and 3 for hot
            // words.
            historyWordLayout.setMaxLine(2);

            recommendThemeLayout = itemView.findViewById(R.id.recommend_theme_layout);
            recommendThemeTitle = itemView.findViewById(R.id.recommend_theme_title);
            CommonUtil.boldText(recommendThemeTitle);
            recommendThemeLayout.setMaxLine(30);

            hotWordLayout = itemView.findViewById(R.id.hot_word_layout);
            hotTitle = itemView.findViewById(R.id.hot_title);
            CommonUtil.boldText(hotTitle);
            hotWordLayout.setMaxLine(3);
        }

        /**
         * Each section is emptied and refilled from its current list, so a rebind after a refresh
         * never duplicates chips. An empty list hides both the section and its title.
         */
        public void bindHeaderViews() {
            historyWordLayout.removeAllViews();
            recommendThemeLayout.removeAllViews();
            hotWordLayout.removeAllViews();
            if (historyList.size() > 0) {
                historyWordLayout.setVisibility(VISIBLE);
                historyTitleLayout.setVisibility(VISIBLE);
                // The clear action is attached only while history exists; an empty history list
                // hides its row.
                deleteHistoryView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearHistory();
                    }
                });
                // Null beans are skipped without leaving a gap.
                for (int i = 0; i < historyList.size(); i++) {
                    RealmSearchHistoryBean bean = historyList.get(i);
                    if (bean != null) {
                        CommonTextView hotTextView = (CommonTextView) inflater.inflate(R.layout.dynamic_search_hot_text_item, historyWordLayout, false);
                        CommonUtil.setGradientBackground(hotTextView, (Activity) getContext(), 16.0F, "#F6F7F9");
                        // Each chip's listener captures its own keyword, since the loop variable
                        // changes per iteration.
                        String keyword = bean.getmHistory();
                        hotTextView.setText(bean.getmHistory());
                        hotTextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every tap is saved as a new type-1 record with the current time
                                // in milliseconds as a string, so it appears in the local fallback
                                // history. The listener is called without a null check, so one
                                // must be supplied before keywords can be tapped.
                                RealmSearchHistoryBean recentBean = new RealmSearchHistoryBean();
                                recentBean.setmHistory(keyword);
                                recentBean.setmTime(String.valueOf(System.currentTimeMillis()));
                                recentBean.setmType(1);
                                historyDao.insertData(recentBean);
                                listener.onHistoryKeywordSelected(keyword);
                            }
                        });

                        historyWordLayout.addView(hotTextView);
                    }
                }
            } else {
                historyWordLayout.setVisibility(GONE);
                historyTitleLayout.setVisibility(GONE);
            }

            if (recommendThemes.size() > 0) {
                recommendThemeLayout.setVisibility(VISIBLE);
                recommendThemeTitle.setVisibility(VISIBLE);
                for (int i = 0; i < recommendThemes.size(); i++) {
                    View recommendThemeItem = inflater.inflate(R.layout.dynamic_search_recommend_theme_item, recommendThemeLayout, false);
                    CommonUtil.setGradientBackground(recommendThemeItem, (Activity) getContext(), 16.0F, "#F6F7F9");
                    CommonTextView title = ((CommonTextView) recommendThemeItem.findViewById(R.id.title));
                    ImageView image = ((ImageView) recommendThemeItem.findViewById(R.id.image));
                    TopicThemeConfigBean.DataBean.ListBean bean = recommendThemes.get(i);
                    if (bean != null) {
                        // TextUtils.isEmpty covers null as well, so the name becomes "" and both
                        // the label and the tapped keyword are never null.
                        if (TextUtils.isEmpty(bean.getName())) {
                            bean.setName("");
                        }
                        title.setText(bean.getName());
                        title.setTextColor(Color.parseColor("#333333"));
                        // A game id of zero or below gets the topic icon; a positive id gets the
                        // game icon.
                        if (bean.getGameId() <= 0) {
                            image.setImageResource(R.drawable.black_topic_tag_1);
                        } else {
                            image.setImageResource(R.drawable.black_game_tag_1);
                        }

                        String keyword = bean.getName();
                        recommendThemeItem.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RealmSearchHistoryBean recentBean = new RealmSearchHistoryBean();
                                recentBean.setmHistory(keyword);
                                recentBean.setmTime(String.valueOf(System.currentTimeMillis()));
                                recentBean.setmType(1);
                                historyDao.insertData(recentBean);
                                listener.onHistoryKeywordSelected(keyword);
                            }
                        });
                        recommendThemeLayout.addView(recommendThemeItem);
                    }
                }
            } else {
                recommendThemeLayout.setVisibility(GONE);
                recommendThemeTitle.setVisibility(GONE);
            }

            if (hotWords.size() > 0) {
                hotWordLayout.setVisibility(VISIBLE);
                hotTitle.setVisibility(VISIBLE);
                for (int i = 0; i < hotWords.size(); i++) {
                    CommonTextView hotTextView = (CommonTextView) inflater.inflate(R.layout.dynamic_search_hot_text_item, hotWordLayout, false);
                    String keyword = hotWords.get(i);
                    // Fires on every header bind, not only on the first load, so the host may
                    // receive the first hot word several times.
                    if (i == 0 && listener != null) {
                        listener.onHotWordLoaded(keyword);
                    }
                    hotTextView.setText(hotWords.get(i));
                    CommonUtil.setGradientBackground(hotTextView, (Activity) getContext(), 16.0F, "#F6F7F9");
                    hotTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RealmSearchHistoryBean bean = new RealmSearchHistoryBean();
                            bean.setmHistory(keyword);
                            bean.setmTime(String.valueOf(System.currentTimeMillis()));
                            bean.setmType(1);
                            historyDao.insertData(bean);
                            listener.onHistoryKeywordSelected(keyword);
                        }
                    });

                    hotWordLayout.addView(hotTextView);
                }
            } else {
                hotWordLayout.setVisibility(GONE);
                hotTitle.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows one row of up to four topic slots. The first topic row also shows a section header and
     * an entry that opens the full topic list.
     */
    class TopicViewHolder extends BaseRecyclerViewHolder {

        private CommonTextView topicTitle1;
        private CommonTextView topicTitle2;
        private CommonTextView topicTitle3;
        private CommonTextView topicTitle4;
        private View topicItem1;
        private View topicItem2;
        private View topicItem3;
        private View topicItem4;
        private View header;
        private CommonTextView titleText;
        private View rightArrow;
        private ImageView topicImage1;
        private ImageView topicImage2;
        private ImageView topicImage3;
        private ImageView topicImage4;
        private View listBottom;

        public TopicViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            titleText = itemView.findViewById(R.id.title_text);
            rightArrow = itemView.findViewById(R.id.right);
            topicImage1 = itemView.findViewById(R.id.img1);
            topicImage2 = itemView.findViewById(R.id.img2);
            topicImage3 = itemView.findViewById(R.id.img3);
            topicImage4 = itemView.findViewById(R.id.img4);
            topicTitle1 = itemView.findViewById(R.id.title_1);
            topicTitle2 = itemView.findViewById(R.id.title_2);
            topicTitle3 = itemView.findViewById(R.id.title_3);
            topicTitle4 = itemView.findViewById(R.id.title_4);
            topicItem1 = itemView.findViewById(R.id.view_1);
            topicItem2 = itemView.findViewById(R.id.view_2);
            topicItem3 = itemView.findViewById(R.id.view_3);
            topicItem4 = itemView.findViewById(R.id.view_4);
            listBottom = itemView.findViewById(R.id.list_bottom);
            CommonUtil.boldText(titleText);
        }

        /**
         * A null view or adapter returns before binding. The whole bind runs inside a catch that
         * discards any exception, so a failure leaves the row partly bound instead of crashing.
         */
        public void bindTopicRow(final int position) {
            if (topicItem1 == null || adapter == null) {
                return;
            }
            try {
                // The bottom footer is shown only on the adapter's last item.
                if (adapter.getItemCount() == position + 1) {
                    listBottom.setVisibility(View.VISIBLE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                // Rows are recycled, so every slot is first hidden and stripped of its click
                // listener; only slots with data are shown again below.
                topicItem1.setVisibility(View.INVISIBLE);
                topicItem2.setVisibility(View.INVISIBLE);
                topicItem3.setVisibility(View.INVISIBLE);
                topicItem4.setVisibility(View.INVISIBLE);
                topicItem1.setOnClickListener(null);
                topicItem2.setOnClickListener(null);
                topicItem3.setOnClickListener(null);
                topicItem4.setOnClickListener(null);
                // The header row occupies adapter position 0 when any header content exists
                int pos = position;
                // The header row's condition must match getItemViewType and getItemCount. Example:
                // with history present, adapter position 3 becomes topic row 2.
                if (historyList.size() + hotWords.size() + recommendThemes.size() > 0) {
                    pos = position - 1;
                }
                // The section header shows only on topic row 0.
                if (pos == 0) {
                    header.setVisibility(View.VISIBLE);
                } else {
                    header.setVisibility(View.GONE);
                }
                // The arrow opens the full topic list at index 0 for every row.
                rightArrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startActivity(getContext(),
                                new AllTopicFragment(topics, 0));
                    }
                });
                // Slot k is shown when at least k topics remain from index pos*4. Example: 9
                // topics at row 2 leaves 9 - 8 = 1, so only slot 1 is shown.
                if (topics.size() - pos * 4 >= 1) {
                    // On topic row 0 the first slot shows the "all topics" entry with a fixed icon
                    // and label, so topics.get(0) is not displayed there.
                    if (pos == 0) {
                        topicImage1.setImageResource(R.drawable.all_topic);
                        topicTitle1.setText(getContext().getString(R.string.all_topics_1));
                        topicItem1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is logged as a page click before the full topic list
                                // opens.
                                A13LogManager.getInstance().logPageClick(0, "http://app.example/topic/search", "http://app.example/topic/search/theme/", "topic_search", "topic_search_theme", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, 0);
                                A13FragmentManager.getInstance().startActivity(getContext(),
                                        new AllTopicFragment(topics, 0));
                            }
                        });
                    } else {
                        // A copy is needed because pos is reassigned above, and anonymous classes
                        // can only capture effectively final locals.
                        int finalPos = pos;
                        ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), topics.get(pos * 4).getUrl(), topicImage1);
                        topicTitle1.setText(topics.get(pos * 4).getName());
                        // The index passed is one less than the topic's list index. Example: row
                        // 2, slot 1 shows topic 8 and passes 7.
                        topicItem1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                A13FragmentManager.getInstance().startActivity(getContext(),
                                        new AllTopicFragment(topics, finalPos * 4 - 1));
                            }
                        });
                    }
                    topicItem1.setVisibility(View.VISIBLE);
                }
                // Slot 2 shows topic pos*4+1 and passes pos*4 when tapped, one below its own
                // index, like slots 3 and 4.
                if (topics.size() - pos * 4 >= 2) {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), topics.get(pos * 4 + 1).getUrl(), topicImage2);
                    topicTitle2.setText(topics.get(pos * 4 + 1).getName());
                    topicItem2.setVisibility(View.VISIBLE);
                    int finalPos = pos;
                    topicItem2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startActivity(getContext(),
                                    new AllTopicFragment(topics, finalPos * 4));
                        }
                    });
                }
                if (topics.size() - pos * 4 >= 3) {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), topics.get(pos * 4 + 2).getUrl(), topicImage3);
                    topicTitle3.setText(topics.get(pos * 4 + 2).getName());
                    topicItem3.setVisibility(View.VISIBLE);
                    int finalPos = pos;
                    topicItem3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startActivity(getContext(),
                                    new AllTopicFragment(topics, finalPos * 4 + 1));
                        }
                    });
                }
                // Slot 4 needs all four topics of the row. Example: 8 topics at row 1 leaves 8 - 4
                // = 4, so topic 7 is shown and a tap passes 6.
                if (topics.size() - pos * 4 >= 4) {
                    ImageLoadManager.getInstance().loadOriImg((Activity) getContext(), topics.get(pos * 4 + 3).getUrl(), topicImage4);
                    topicTitle4.setText(topics.get(pos * 4 + 3).getName());
                    topicItem4.setVisibility(View.VISIBLE);
                    int finalPos = pos;
                    topicItem4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startActivity(getContext(),
                                    new AllTopicFragment(topics, finalPos * 4 + 2));
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }
}
