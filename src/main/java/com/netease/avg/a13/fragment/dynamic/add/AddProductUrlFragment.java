/*
 * Lets the user pick a game and publish a link to its detail page. With an empty search box it
 * pages through a ranking list, and typing schedules a search 300 ms later that fetches matching
 * games instead. Search hits are converted into the ranking bean type, so one adapter shows both
 * sources. Paging is driven by the adapter: binding the load-more footer calls loadMore, which
 * advances pageOffset by pageSize and is guarded by mLoadingMore; the request callbacks release
 * that guard and, on failure, roll the offset back. Tapping a row posts an OpenUrlEvent on
 * EventBus and pops this fragment.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.RankListBean;
import com.netease.avg.a13.bean.SearchGameListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.event.OpenUrlEvent;
import com.netease.a13.base.net.ResultCallback;

public class AddProductUrlFragment extends BasePageRecyclerViewFragment<RankListBean.DataBean> {
    @BindView(R.id.search_text_edit)
    CommonEditText mEdit;
    @BindView(R.id.clear_edit_text)
    View mClear;
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.self_empty)
    View mSelfEmpty;
    /**
     * Current search text, copied from the edit box in afterTextChanged; when empty loadGames
     * requests the ranking list, otherwise the search endpoint.
     */
    private String keyword = "";
    /**
     * The pending delayed search, kept so it can be removed when the text changes again or the
     * view is destroyed.
     */
    private Runnable searchTask;
    /**
     * Static flag cleared in onDestroyView; nothing in this class sets it to true.
     */
    public static boolean isActive = false;
    /**
     * True from loadMore until a response for an offset above zero arrives, so repeated footer
     * binds do not issue overlapping page requests.
     */
    private boolean mLoadingMore = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_product_url_layout, container, false);
        return view;
    }

    @Override
    protected void initView() {

    }

    /**
     * Starts again from the first page: offset 0 with the current page size.
     */
    @Override
    protected void loadData() {
        clearOnLoad = true;
        pageOffset = 0;
        loadGames(pageOffset, pageSize);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Both the back icon and the clear button reach this method through the binding class.
     */
    @OnClick({R.id.clear_edit_text, R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back: {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            }
            case R.id.clear_edit_text: {
                // Clearing the text fires afterTextChanged, which hides the clear button and,
                // since keyword becomes empty, schedules a reload of the ranking list.
                mEdit.setText("");
            }
        }
    }

    /**
     * One result row, showing the game name in bold dark grey; its click handler is set again on
     * each bind.
     */
    class ResultViewHolder extends BaseRecyclerViewHolder {
        public CommonTextView titleView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.search_prompt_text);
            titleView.setTextColor(Color.parseColor("#333333"));
            CommonUtil.boldText(titleView);
        }

        public void bindItem(final RankListBean.DataBean bean, int position) {
            if (bean != null) {
                if (titleView != null) {
                    titleView.setText(bean.getGameName());
                }
            }

            // With a null bean the listener does nothing. Otherwise the URL is built from the game
            // id, so id 42 gives ".../game/detail/42", posted with the game name before this
            // fragment is popped.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null) {
                        int gameId = bean.getId();
                        EventBus.getDefault().post(new OpenUrlEvent("http://games.example/game/detail/" + gameId, bean.getGameName()));
                        A13FragmentManager.getInstance().popTopFragment(AddProductUrlFragment.this.getActivity());
                    }
                }
            });
        }
    }

    /**
     * View type 2 is the load-more footer; every other type gets a result row.
     */
    class ResultAdapter extends BasePageRecyclerViewAdapter<RankListBean.DataBean> {

        public ResultAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder viewHolder;
            switch (viewType) {
                // 2 is the loading-more footer
                case 2:
                    viewHolder = new BasePageRecyclerViewFragment.LoadMoreViewHolder(inflater.inflate(R.layout.bottom_loading_more_layout, parent, false));
                    return viewHolder;
                case 1:
                    viewHolder = new ResultViewHolder(inflater.inflate(R.layout.search_prompt_item_layout, parent, false));
                    return viewHolder;
                default:
                    viewHolder = new ResultViewHolder(inflater.inflate(R.layout.search_prompt_item_layout, parent, false));
                    return viewHolder;
            }
        }


        @Override
        public boolean hasMore() {
            // Reads the hasMore field of the enclosing fragment.
            return AddProductUrlFragment.this.hasMore;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        /**
         * With pageOffset 0 and pageSize 10 this requests offset 10; a second call before that
         * response arrives returns at once.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadGames(pageOffset, pageSize);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof ResultViewHolder) {
                RankListBean.DataBean bean = data.get(position);
                ((ResultViewHolder) holder).bindItem(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the footer is what starts the next page, so loading begins when the
                // footer scrolls into view.
                loadMore();
            }
        }
    }

    @SuppressLint("ValidFragment")
    public AddProductUrlFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isActive = false;
        // Drops any pending delayed search so reloadData does not run after the view is gone.
        if (handler != null && searchTask != null) {
            handler.removeCallbacks(searchTask);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new ResultAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.add_game_link), true);
        setEmptyText(getString(R.string.nothing_here));
        setEmptyImage(R.drawable.empty_1);
        // Debounces searching: every edit cancels the scheduled search and schedules a new one.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    keyword = s.toString();

                    if (TextUtils.isEmpty(s)) {
                        mClear.setVisibility(View.GONE);
                    } else {
                        mClear.setVisibility(View.VISIBLE);
                    }
                    // Set here as well as in loadData because reloadData is called in place of it.
                    clearOnLoad = true;
                    // cancel the pending search before scheduling a new one
                    if (handler != null && searchTask != null) {
                        handler.removeCallbacks(searchTask);
                    }
                    // With keystrokes 100 ms apart only the last task survives, so reloadData runs
                    // once, 300 ms after the final keystroke.
                    searchTask = new Runnable() {
                        @Override
                        public void run() {
                            reloadData();
                        }
                    };
                    if (handler != null) {
                        // Without a handler nothing is scheduled and the typed text is only stored
                        // in keyword.
                        handler.postDelayed(searchTask, 300);
                    }
                }
            }
        });
    }

    /**
     * Both endpoints share the type, offset and limit parameters. The limit is always 10 whatever
     * pageSize is passed, and the search request adds the keyword.
     */
    private void loadGames(final long offset, long pageSize) {
        String url = "http://games.example/avg-portal-api/game/ranking";
        this.pageSize = 10L;
        HashMap<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(3));
        param.put("offset", String.valueOf(offset));
        param.put("limit", String.valueOf(this.pageSize));
        if (getActivity() != null) {
            // The empty view is hidden on the UI thread, and only while the fragment is still
            // added.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        if (mSelfEmpty != null) {
                            mSelfEmpty.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        if (TextUtils.isEmpty(keyword)) {
            this.pageSize = 10L;
            OkHttpManager.getInstance().getAsyn(url, param, new ResultCallback<RankListBean>() {
                @Override
                public void onResponse(RankListBean bean) {
                    // An offset above zero means this answers loadMore, so its guard is released;
                    // offset 0 comes from loadData or reloadData.
                    if (offset > 0) {
                        mLoadingMore = false;
                    }
                    if (offset == 0) {
                        clearOnLoad = true;
                    }
                    if (bean != null && bean.getData() != null) {
                        showLoadMoreData(bean.getData());
                    } else {
                        // Missing data is passed on as an empty list, so the base class still
                        // receives a page.
                        List<RankListBean.DataBean> list = new ArrayList<>();
                        showLoadMoreData(list);
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // On failure the offset is rolled back, but only if no later request has moved
                    // it. For example, a page failing at offset 20 sets pageOffset back to 10, so
                    // the next loadMore asks for 20 again.
                    if (offset > 0) {
                        mLoadingMore = false;
                        if (pageOffset == offset) {
                            pageOffset = pageOffset - pageSize;
                        }
                    }
                    showNetworkState();
                }
            });
        } else {
            param.put("keyword", keyword);
            mSelfEmpty.setVisibility(View.GONE);
            // The loading indicator is shown only for keyword searches.
            showLoadingDelayed(1000);
            OkHttpManager.getInstance().getAsyn("http://games.example/avg-portal-api/search/game", param, new ResultCallback<SearchGameListBean>() {
                @Override
                public void onResponse(final SearchGameListBean bean) {
                    if (offset > 0) {
                        mLoadingMore = false;
                    }
                    hideLoadingDelayed(1);
                    if (offset == 0) {
                        clearOnLoad = true;
                    }
                    // Each non-null search hit becomes a RankListBean.DataBean carrying only its
                    // id and name, which is all the row and click handler read.
                    if (bean != null && bean.getData() != null && bean.getData().getGameList() != null && bean.getData().getGameList().size() > 0) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        if (mSelfEmpty != null) {
                                            mSelfEmpty.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }
                        List<RankListBean.DataBean> list = new ArrayList<>();
                        for (SearchGameListBean.DataBean.GameListBean gameListBean : bean.getData().getGameList()) {
                            if (gameListBean != null) {
                                RankListBean.DataBean data = new RankListBean.DataBean();
                                data.setId(gameListBean.getId());
                                data.setGameName(gameListBean.getGameName());
                                list.add(data);
                            }
                        }
                        showLoadMoreData(list);
                    } else {
                        List<RankListBean.DataBean> list = new ArrayList<>();
                        showLoadMoreData(list);
                        // An empty or missing result shows the empty view only for the first page;
                        // an empty later page leaves it hidden.
                        if (getActivity() != null && offset == 0) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        if (mSelfEmpty != null) {
                                            mSelfEmpty.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // Same rollback as the ranking request, so a failed search page can be asked
                    // for again.
                    if (offset > 0) {
                        mLoadingMore = false;
                        if (pageOffset == offset) {
                            pageOffset = pageOffset - pageSize;
                        }
                    }
                    showNetworkState();
                }
            });
        }
    }
}
