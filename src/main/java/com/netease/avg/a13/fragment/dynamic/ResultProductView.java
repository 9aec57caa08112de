/*
 * Shows paged game search results in a vertical list. The constructor inflates the layout, wires
 * the adapter and picks page-tracking parameters by type. setKeyword or refresh resets the paging
 * state, and requestGames fetches one page asynchronously. Each response is applied on the
 * handler's thread, where it appends items or shows the empty view, and it is dropped if the
 * keyword has changed since the request. Binding the adapter's load-more row calls loadMore, which
 * moves offset on by limit; refresh and loadMore both return early while the shared loading flag
 * is set. Game rows highlight the keyword and open a game detail screen when tapped.
 */
package com.netease.avg.a13.fragment.dynamic;

import com.netease.a13.base.net.ResultCallback;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.SearchGameListBean;
import com.netease.a13.base.view.FullyLinearLayoutManager;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import app.media.GlideFacade;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the search state that the adapter and holders read directly: keyword, offset, limit,
 * hasMore, firstPage and loading.
 */
public class ResultProductView extends LinearLayout {
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LayoutInflater inflater;
    private SearchResultListener listener;
    private View emptyView;
    private ImageView emptyImg;
    private CommonTextView emptyText;

    /**
     * Type 0 selects the community-search tracking values and any other value the general search
     * ones. pageParam is declared near the end of the class, but its initializer runs after
     * super() and before this body, so it is non-null here. new Handler() binds to the
     * constructing thread's Looper, and that is where response runnables later run.
     */
    public ResultProductView(Context context, SearchResultListener listener,
            int type) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.view_search_history_layout, this);
        inflater = LayoutInflater.from(context);
        handler = new Handler();
        this.listener = listener;
        recyclerView = (RecyclerView) findViewById(R.id.default_recycler_view);
        adapter = new SearchResultAdapter(getContext());
        layoutManager = new FullyLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        emptyText = (CommonTextView) findViewById(R.id.empty_text);
        emptyImg.setImageResource(R.drawable.empty_search);
        // The empty view stays hidden until an applied response leaves the adapter with no items.
        emptyView.setVisibility(GONE);
        if (type == 0) {
            pageParam.setPageName("社区搜索结果");
            pageParam.setPageUrl("/topic/search/result");
            pageParam.setPageDetailType("topic_search_result");
            pageParam.setPageType("COMMUNITY");
        } else {
            pageParam.setPageName(getContext().getString(R.string.search_results));
            pageParam.setPageUrl("/search/result");
            pageParam.setPageDetailType("search_result");
            pageParam.setPageType("WEBSITE");
        }

    }

    /**
     * Colors every case-insensitive occurrence of keyword in str with the theme color, then
     * replaces resultName's text with the spanned string. Overlapping matches each get their own
     * span: "Abab" with keyword "ab" gets spans 0-2 and 2-4. If any argument is null or empty it
     * returns without touching the view, so the caller's plain setText stays.
     */
    private void highlightKeyword(CommonTextView resultName, String str,
            String keyword) {
        if (resultName == null || TextUtils.isEmpty(str)
                || TextUtils.isEmpty(keyword)) {
            return;
        }
        SpannableString spannableString = new SpannableString(str);
        for (int i = 0; i < str.length(); i++) {
            // regionMatches returns false when fewer than keyword.length() characters remain, so
            // no span can run past the end of str.
            if (str.regionMatches(true, i, keyword, 0, keyword.length())) {
                spannableString.setSpan(
                        new ForegroundColorSpan(getResources().getColor(
                                R.color.main_theme_color)), i, i
                                + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        resultName.setText(spannableString);
    }

    private String keyword;
    private boolean loading;

    /**
     * Resets paging to the first page and empties the list without sending a request, so refresh
     * must follow. Clearing loading here lets that refresh run even while a request for the
     * previous keyword is still pending.
     */
    public void setKeyword(String keyword) {
        loading = false;
        firstPage = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        this.keyword = keyword;
    }

    public void refresh() {
        // While loading is true, further refresh calls return at once; setKeyword or the end of
        // the request clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        firstPage = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        offset = 0;
        hasMore = true;
        // Fetches the first page: offset 0 with the page size limit (15).
        requestGames(keyword, 0, limit);
    }

    /**
     * offset is the start index of the last requested page. limit is both the page size and the
     * threshold below which a page counts as the last.
     */
    private int offset = 0;
    private int limit = 15;

    /**
     * Sends keyword, offset and limit as query parameters. The callback captures the keyword as
     * requestKeyword, so its effects apply only while that keyword is current. This method does
     * not set loading itself; refresh and loadMore set it before calling.
     */
    public void requestGames(String keyword, long offset, long limit) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        final String requestKeyword = keyword;
        OkHttpManager.getInstance().getAsyn(
                "http://api.example/portal-api/search/game", params,
                new ResultCallback<SearchGameListBean>() {

                    @Override
                    public void onResponse(final SearchGameListBean response) {
                        // Only an answer for the current keyword ends the loading state, so a late
                        // answer for an earlier keyword leaves a newer request's flag set.
                        if (TextUtils.equals(requestKeyword, ResultProductView.this.keyword)) {
                            loading = false;
                        }
                        // A response without data or a game list changes nothing else. onFailure
                        // only clears loading too, so offset and the other flags stay as they were.
                        if (response != null && response.getData() != null
                                && response.getData().getGameList() != null) {
                            if (listener != null) {
                                // The listener receives getMaxSize straight from the callback,
                                // before the runnable's keyword check.
                                listener.updateGamesTitle(response.getData()
                                        .getMaxSize());
                            }
                            // The adapter and view changes are posted to the handler so they run
                            // on the thread that built the view, whatever thread delivers the
                            // callback. refreshRunnable keeps only the most recently created
                            // runnable.
                            refreshRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter == null || emptyView == null) {
                                        return;
                                    }
                                    // A page fetched for an earlier keyword is not shown.
                                    if (!TextUtils.equals(requestKeyword, ResultProductView.this.keyword)) {
                                        return;
                                    }
                                    // A page shorter than limit marks the end. With limit 15, a
                                    // page of 9 games sets hasMore to false, and the adapter's
                                    // hasMore() then reports that.
                                    if (response.getData().getGameList().size() < ResultProductView.this.limit) {
                                        hasMore = false;
                                    }
                                    // firstPage stays true from setKeyword or refresh until the
                                    // first page is applied. That page therefore replaces anything
                                    // left in the adapter, while later pages append.
                                    if (firstPage) {
                                        adapter.clearData();
                                    }
                                    adapter.addData(response.getData()
                                            .getGameList());
                                    firstPage = false;
                                    // Checks the total in the adapter after adding, so the empty
                                    // view appears only when the first applied page is itself
                                    // empty.
                                    if (adapter.getDataSize() == 0) {
                                        emptyView.setVisibility(VISIBLE);
                                        emptyText.setText(getContext().getString(R.string.no_related_content_found_));
                                    } else {
                                        emptyView.setVisibility(GONE);
                                    }
                                }
                            };
                            handler.post(refreshRunnable);
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (TextUtils.equals(requestKeyword, ResultProductView.this.keyword)) {
                            loading = false;
                        }
                    }
                });
    }

    /**
     * Game items live in the base adapter's data list. onCreateViewHolder maps view type 2 to the
     * load-more row and every other type to a game row.
     */
    class SearchResultAdapter extends
            BasePageRecyclerViewAdapter<SearchGameListBean.DataBean.GameListBean> {

        public SearchResultAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof GameItemViewHolder) {
                SearchGameListBean.DataBean.GameListBean gameListBean = data
                        .get(position);
                ((GameItemViewHolder) holder).bindData(gameListBean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the load-more row is what fetches the next page, unless a request is
                // already in flight.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            BaseRecyclerViewHolder baseRecyclerViewHolder = null;
            switch (viewType) {
            case 1:
                View view = inflater.inflate(
                        R.layout.search_game_list_item_layout, parent, false);
                baseRecyclerViewHolder = new GameItemViewHolder(view);
                break;
            case 2:
                baseRecyclerViewHolder = new LoadMoreViewHolder(
                        inflater.inflate(R.layout.bottom_loading_more_layout,
                                parent, false));
                break;
            default:
                View view1 = inflater.inflate(
                        R.layout.search_game_list_item_layout, parent, false);
                baseRecyclerViewHolder = new GameItemViewHolder(view1);
                break;
            }
            return baseRecyclerViewHolder;
        }

        /**
         * Runs for each recycled holder after the base handling. It shrinks the item view cache to
         * 2, empties the shared recycled-view pool and clears the image memory cache through
         * GlideFacade. Any exception from these steps is swallowed.
         */
        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            try {
                // Keep the view cache small and drop pooled views and cached images
                recyclerView.setItemViewCacheSize(2);
                recyclerView.getRecycledViewPool().clear();
                if (getContext() != null) {
                    GlideFacade.withApplicationContext(getContext())
                            .clearMemory();
                }
            } catch (Exception e) {

            }
        }

        public void loadMore() {
            // offset moves one page ahead before the request: 0, 15, 30 with limit 15. Ignored
            // while a request is in flight.
            if (loading) {
                return;
            }
            loading = true;
            offset += limit;
            requestGames(keyword, offset, limit);
        }

        /**
         * Reports the shared flag, which a short page sets false and which setKeyword and refresh
         * set back to true.
         */
        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

    }

    /**
     * Looks up the row's views once. bindData then fills them for each item, reading keyword,
     * hasMore and adapter from the enclosing view.
     */
    class GameItemViewHolder extends BaseRecyclerViewHolder {

        ImageView gameImage;
        CommonTextView gameName;
        CommonTextView gameTag;
        CommonTextView gameAuthor;
        CommonTextView listBottom;
        CommonTextView time;
        CommonTextView recommendText;

        public GameItemViewHolder(View view) {
            super(view);
            gameImage = (ImageView) view.findViewById(R.id.game_image);
            gameName = (CommonTextView) view.findViewById(R.id.game_name);
            gameTag = (CommonTextView) view.findViewById(R.id.game_tag);
            gameAuthor = (CommonTextView) view.findViewById(R.id.game_author);
            listBottom = (CommonTextView) view.findViewById(R.id.list_bottom);
            contentView = view;
            time = (CommonTextView) view.findViewById(R.id.time);
            recommendText = (CommonTextView) view
                    .findViewById(R.id.recommend_text);
            CommonUtil.boldText(gameName);
        }

        public void bindData(final SearchGameListBean.DataBean.GameListBean bean,
                int position) {
            if (bean == null) {
                return;
            }

            // Uses the animated cover when getCoverGif is non-empty, otherwise the static cover.
            String url = bean.getCover();
            if (!TextUtils.isEmpty(bean.getCoverGif())) {
                url = bean.getCoverGif();
            }
            ImageLoadManager.getInstance().loadUrlImage(getContext(),
                    url,
                    gameImage);

            gameName.setText(bean.getGameName());
            // setText shows the plain name first. highlightKeyword replaces it with the spanned
            // version only when the name and the keyword are both non-empty.
            highlightKeyword(gameName, bean.getGameName(), keyword);

            gameAuthor.setText(bean.getAuthorName());
            // The author text is filled in, but the view is always hidden.
            gameAuthor.setVisibility(View.GONE);
            // The status name takes precedence, then the "complete" label when getIsFinish is 1.
            // Otherwise the label is cleared and hidden, which matters because holders are reused
            // for other items.
            if (!TextUtils.isEmpty(bean.getCurrentStatusName())) {
                recommendText.setText(bean.getCurrentStatusName());
                recommendText.setVisibility(VISIBLE);
                recommendText
                        .setBackgroundResource(R.drawable.bg_common_label1);
            } else if (bean.getIsFinish() == 1) {
                recommendText.setText(getContext().getString(R.string.complete));
                recommendText.setVisibility(VISIBLE);
                recommendText
                        .setBackgroundResource(R.drawable.bg_common_label1);
            } else {
                recommendText.setText("");
                recommendText.setVisibility(GONE);
                recommendText.setBackground(null);
            }

            StringBuilder subScribe = new StringBuilder("");
            SpannableString subscribeSpanned = new SpannableString("");
            try {
                // Splits the comma-separated tags and moves those containing keyword to the front,
                // keeping the original order within each group. This containment test is
                // case-sensitive, unlike highlightKeyword. Any exception in this block leaves the
                // tag line as built so far, or empty.
                if (!TextUtils.isEmpty(bean.getTags())) {
                    ArrayList<String> tagsList = new ArrayList<>(
                            Arrays.asList(bean.getTags().split(",")));
                    List<String> filterList = new ArrayList<String>();
                    List<String> otherList = new ArrayList<String>();
                    for (String s : tagsList) {
                        if (s.contains(keyword)) {
                            filterList.add(s);
                        } else {
                            otherList.add(s);
                        }
                    }
                    filterList.addAll(otherList);
                    tagsList.clear();
                    tagsList.addAll(filterList);

                    // Appends each tag plus "·" while the total stays within 50 characters, and
                    // the first tag that would exceed the limit ends the loop. Example: tags of
                    // length 20, 20 and 5 need 21, 42 and then 48 characters; a fourth tag of
                    // length 3 would need 52, so it and every later tag are dropped. tagCount
                    // records how many tags were appended.
                    int tagCount = 0;
                    if (tagsList.size() > 0) {
                        for (int i = 0; i < tagsList.size(); i++) {
                            if (subScribe.length() + tagsList.get(i)
                                    .length() + 1 > 50) {
                                break;
                            }
                            subScribe.append(tagsList.get(i));
                            subScribe.append("·");
                            tagCount = i + 1;
                        }
                    }
                    // Cuts off the trailing separator, then places a point_11 ImageSpan over each
                    // tag's separator. length tracks where tag i starts, so its separator sits at
                    // length plus the tag's length: in "ab·cde", tag 0's separator spans 2-3.
                    if (subScribe.length() > 0) {
                        subscribeSpanned = new SpannableString(
                                subScribe.toString().substring(0,
                                        subScribe.length() - 1));
                        int length = 0;
                        for (int i = 0; i < tagCount; i++) {
                            ImageSpan imageSpan = new ImageSpan(getContext(),
                                    R.drawable.point_11);
                            subscribeSpanned.setSpan(imageSpan,
                                    length + tagsList.get(i).length(),
                                    length + tagsList.get(i).length() + 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            length += tagsList.get(i).length() + 1;
                        }
                    }
                }
            } catch (Exception e) {

            }
            // A non-empty subtitle is shown instead of the tag line and is not highlighted.
            if (!TextUtils.isEmpty(bean.getSubtitle())) {
                gameTag.setText(bean.getSubtitle());
            } else {
                gameTag.setText(subscribeSpanned);
                highlightKeyword(gameTag, subscribeSpanned.toString(),
                        keyword);
            }
            // The discount name is shown as a tag; its background is removed when the name is
            // empty, because holders are reused.
            if (!TextUtils.isEmpty(bean.getDiscountName())) {
                time.setVisibility(VISIBLE);
                time.setBackgroundResource(R.drawable.discount_tag_bg);
                time.setText(bean.getDiscountName());
            } else {
                time.setVisibility(GONE);
                time.setBackground(null);
            }

            // The bottom-of-list marker appears only on the last adapter position, and only once
            // hasMore is false.
            if (!hasMore && position == adapter.getItemCount() - 1) {
                listBottom.setVisibility(View.VISIBLE);
            } else {
                listBottom.setVisibility(View.GONE);
            }

            // On tap, converts the item to GameDetailBean.DataBean through a Gson round trip and
            // copies the id across. If the conversion yields null, the detail fragment is opened
            // from the id and name instead. Either way pageParam is passed as the source page.
            this.contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailBean.DataBean dataBean = CommonUtil.getJsonObject(
                            GameDetailBean.DataBean.class,
                            new Gson().toJson(bean));
                    if (dataBean != null) {
                        dataBean.setId(bean.getId());
                        A13FragmentManager.getInstance()
                                .startShareActivity(getContext(),
                                        new GameDetailFragment(dataBean)
                                                .setFromPage(pageParam));
                    } else {
                        A13FragmentManager.getInstance()
                                .startShareActivity(getContext(),
                                        new GameDetailFragment(bean.getId(),
                                                bean.getGameName())
                                                .setFromPage(pageParam));
                    }

                }
            });
            // Setting any click listener makes listBottom clickable, so taps on the marker are
            // handled here and do not reach the row's listener.
            listBottom.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Holds only the inflated footer layout; binding it is what triggers loadMore in the adapter.
     */
    class LoadMoreViewHolder extends BaseRecyclerViewHolder {

        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Starts true and is set false by a page shorter than limit; setKeyword and refresh restore
     * it.
     */
    private boolean hasMore = true;
    private PageParamBean pageParam = new PageParamBean();
    /**
     * Created in the constructor; every response runnable is posted to it.
     */
    private Handler handler;
    private Runnable refreshRunnable;
    /**
     * True until the first page after a reset is applied, so that page clears the adapter before
     * adding its items.
     */
    private boolean firstPage = true;
}
