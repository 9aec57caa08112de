/*
 * Shows one game's fan ranking for one rank type as a paged list under a header of top entries.
 * loadData resets the paging flags and requests offset 0. The callback in loadRankPage keeps the
 * whole first page in mTopList for the header and passes the remaining rows to showPageData, which
 * posts the adapter update to the handler and decides whether more pages exist. The adapter's
 * header holder draws the top entries from mTopList and its item holder draws list rows. Binding
 * the loading row calls loadMore for the next page. mTopList, mHeaderLoaded, mLoadingMore, hasMore
 * and pageOffset are shared by the network callbacks, the adapter and the scroll listener.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameFansRankBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.FansTitleView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

/**
 * The lint check on fragment constructors is suppressed because of the two-argument constructor
 * below, which sets the game and rank type as plain fields rather than putting them in a Bundle.
 */
@SuppressLint("ValidFragment")
public class FansRankItemFragment extends
        BasePageRecyclerViewFragment<GameFansRankBean.DataBean.ListBean> {

    /**
     * mWhiteBg is made visible only when the header uses the normal layout, which happens when
     * there are more than three top entries, and hidden for the special layout.
     */
    @BindView(R.id.white_bg)
    protected View mWhiteBg;
    /**
     * mOpenHeader and mWhiteBgOpen stay visible until the first response or failure calls
     * hideOpenHeader.
     */
    @BindView(R.id.open_header)
    protected View mOpenHeader;
    @BindView(R.id.white_bg_open)
    protected View mWhiteBgOpen;
    @BindView(R.id.tab_layout_view)
    protected View mTabView;
    /**
     * Shows a header background image only while showStateView(true, ...) is in effect.
     */
    @BindView(R.id.empty_header_view)
    protected ImageView mEmptyHeaderView;
    /**
     * Turned visible by the scroll listener once the accumulated scroll reaches scrollThreshold.
     */
    @BindView(R.id.scroll_white_bg)
    protected View mScrollWhiteBg;
    /**
     * Holds the whole offset-0 page, up to 15 entries, not just the six drawn in the header. It is
     * replaced only by offset-0 responses, and the header binding, the scroll listener and
     * bindData all read it.
     */
    private List<GameFansRankBean.DataBean.ListBean> mTopList = new ArrayList<>();
    private int mRankType;
    private int mGameId;
    /**
     * Running sum of every vertical dy seen while the normal header is active; scrolling up
     * subtracts because dy is negative.
     */
    private int listScrollOffset;
    /**
     * 172sp converted to pixels in initAdapter; the tab view is fully opaque at this offset.
     */
    private int scrollThreshold;

    /**
     * With this constructor mGameId and mRankType stay 0, so both the request URL and its
     * parameters carry 0.
     */
    public FansRankItemFragment() {

    }

    public FansRankItemFragment(int gameId, int rankType) {
        this.mRankType = rankType;
        this.mGameId = gameId;
    }

    /**
     * Both tracking hooks are overridden as no-ops for this fragment.
     */
    @Override
    public void startPageTracking() {
    }

    @Override
    public void sendHeartbeat() {
    }

    /**
     * The hide is posted with zero delay, so it runs on a later pass of the handler's queue. The
     * isAdded/isDetached check skips it if the fragment left in between.
     */
    private void hideOpenHeader() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        if (mWhiteBgOpen != null) {
                            mWhiteBgOpen.setVisibility(View.GONE);
                            mOpenHeader.setVisibility(View.GONE);
                        }
                    }
                }
            }, 0);
        }
    }

    @Override
    public void showStateView(boolean show, int time) {
        // The base state view is handled first, then the header image is matched to it: it is set
        // when shown and released when hidden. Any exception here is swallowed.
        super.showStateView(show, time);
        try {
            if (show) {
                mEmptyHeaderView.setVisibility(View.VISIBLE);
                mEmptyHeaderView.setImageResource(R.drawable.fans_rank_header_bg);
            } else {
                mEmptyHeaderView.setVisibility(View.GONE);
                mEmptyHeaderView.setImageDrawable(null);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_header_fans_rank_layout, container, false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initAdapter() {
        adapter = new FansRankAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyImage(R.drawable.empty_fans_rank);
        setEmptyText(getString(R.string.be_the_first_one_on_the_l_1));

        // The two white backgrounds and the loading container get the same gradient call, so their
        // tops look alike.
        CommonUtil.setTopGradientBackground(mWhiteBg, getActivity(), 11, "#FFFFFF");
        CommonUtil.setTopGradientBackground(mWhiteBgOpen, getActivity(), 11, "#FFFFFF");
        CommonUtil.setTopGradientBackground(loadingContainer, getActivity(), 11, "#FFFFFF");

        // For example, on a screen scaling sp by 3 the threshold is 516 px.
        scrollThreshold = CommonUtil.sp2px(getActivity(), 172.0F);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The tab bar fades in as the list scrolls past the header
                if (mTopList != null && mTopList.size() > 3) {
                    // Only reached when the header uses the normal layout (more than three top
                    // entries); with three or fewer, neither the offset nor the tab alpha changes.
                    if (mTabView != null) {
                        // With a 516 px threshold, scrolling down 258 px gives alpha 0.5, and the
                        // tab reaches alpha 1 at 516 px.
                        listScrollOffset += dy;
                        mTabView.setAlpha((float) listScrollOffset / scrollThreshold);
                        // The white strip behind the tab bar is shown once the offset reaches the
                        // threshold and hidden again below it.
                        if (listScrollOffset >= scrollThreshold) {
                            mScrollWhiteBg.setVisibility(View.VISIBLE);
                        } else {
                            mScrollWhiteBg.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // pageSize 15 must match the first request's limit for the hasMore test in showPageData.
        // Setting mHeaderLoaded to false hides the header row until the response arrives, and
        // clearOnLoad makes the next showPageData drop old rows before adding new ones.
        pageSize = 15;
        mHeaderLoaded = false;
        hasMore = true;
        clearOnLoad = true;
        loadRankPage(0, 15);
    }

    /**
     * mHeaderLoaded gates hasHeader. mLoadingMore stops loadMore from sending a second request
     * while a later page is pending; it is cleared only by callbacks whose offset is not 0.
     */
    private boolean mHeaderLoaded;
    private boolean mLoadingMore;

    /**
     * gameId and rankType go both into the URL path and into the query parameters, together with
     * offset and limit. Every response and failure first hides the opening header.
     */
    public void loadRankPage(final long offset, final long limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rankType", String.valueOf(mRankType));
        map.put("gameId", String.valueOf(mGameId));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/game/" + mGameId + "/fans/ranking/" + mRankType, map, new ResultCallback<GameFansRankBean>() {
            @Override
            public void onResponse(GameFansRankBean rankBean) {
                // The first page never sets mLoadingMore, so only later pages clear it.
                if (offset != 0) {
                    mLoadingMore = false;
                }
                hideOpenHeader();
                // A null response, data or list is treated as an empty page. At offset 0 that sets
                // hasMore to false, because 0 is below 9, and can lead to the empty state.
                if (rankBean != null && rankBean.getData() != null && rankBean.getData().getList() != null) {
                    if (offset == 0) {
                        // mTopList and mHeaderLoaded change only on the first page, so later pages
                        // leave the header untouched.
                        if (mTopList != null) {
                            mTopList.clear();
                            mTopList.addAll(rankBean.getData().getList());
                            mHeaderLoaded = true;
                        }
                    }
                    List<GameFansRankBean.DataBean.ListBean> list = new ArrayList<>();
                    if (offset == 0) {
                        // The first six entries are shown in the header, the list starts after them
                        list.addAll(rankBean.getData().getList());
                        // Removes the list head up to six times. A 15-entry page leaves 9 rows,
                        // ranks 7 to 15. A 4-entry page removes all four, so every entry appears
                        // only in the header.
                        for (int i = 0; i < rankBean.getData().getList().size(); i++) {
                            if (i < 6) {
                                list.remove(0);
                            } else {
                                break;
                            }
                        }
                    } else {
                        list.addAll(rankBean.getData().getList());
                    }
                    showPageData(offset, list);
                } else {
                    showPageData(offset, new ArrayList<GameFansRankBean.DataBean.ListBean>());
                }
            }

            @Override
            public void onFailure(String msg) {
                // Rolls back the offset that loadMore advanced so the same page is asked for
                // again. For example, pageOffset 15 becomes 30 in loadMore, a failure brings it
                // back to 15, and the next loadMore again requests 30.
                if (offset != 0) {
                    mLoadingMore = false;
                    if (pageOffset == offset) {
                        pageOffset -= pageSize;
                    }
                }
                hideOpenHeader();
                showNetworkState();
            }
        });
    }

    @Override
    protected void showPageData(final long offset, final List<GameFansRankBean.DataBean.ListBean> data) {
        // The update is stored in pendingRunnable and posted to the handler, so loading views,
        // refresh state and adapter contents all change together inside that runnable.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                hideLoadingNow();
                stopRefreshing();
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                if (data != null) {
                    if (offset == 0) {
                        // The first page lost six entries to the header, so a full page shows
                        // pageSize - 6 = 9 rows. For example, a 12-entry first page leaves 6 rows,
                        // which is below 9, so hasMore turns false and no loading row follows.
                        if (data.size() < (pageSize - 6)) {
                            hasMore = false;
                        }
                    } else {
                        if (data.size() < pageSize) {
                            hasMore = false;
                        }
                    }
                    // clearOnLoad is true only right after loadData, so a reload replaces the rows
                    // while later pages append to them.
                    if (clearOnLoad) {
                        adapter.clearData();
                    }
                    clearOnLoad = false;
                    adapter.addData(data);
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }
                // The count includes the header and loading rows. A first page of four entries
                // leaves no list rows but a header, so the count is 1 and the empty view is
                // hidden. An empty first page has no header, gives 0, and shows the state view.
                if (adapter.getItemCount() == 0) {
                    showStateView(true, 0);
                } else {
                    showEmptyView(false);
                }
            }
        };
        if (handler != null) {
            handler.post(pendingRunnable);
        }
    }

    /**
     * Paged adapter over the list rows, with an optional header row first and a loading row last
     * while hasMore is true.
     */
    class FansRankAdapter extends BasePageRecyclerViewAdapter<GameFansRankBean.DataBean.ListBean> {
        public FansRankAdapter(Context ct) {
            super(ct);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            BaseRecyclerViewHolder holder;
            // viewType 0 builds the header holder, 2 the bottom loading row, and any other value a
            // rank row.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.fans_rank_item_header_layout, parent, false);
                    holder = new FansRankItemFragment.FansRankHeaderViewHolder(view);
                    break;
                case 2:
                    // 底部loading的显示
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.fans_rank_item_layout, parent, false);
                    holder = new FansRankItemFragment.FansRankItemViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            optimizeRecyclerView(mRecyclerView);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            if (holder instanceof FansRankItemFragment.FansRankHeaderViewHolder) {
                FansRankItemFragment.FansRankHeaderViewHolder h = (FansRankItemFragment.FansRankHeaderViewHolder) holder;
                h.bindHeader();
                return;
            } else if (holder instanceof FansRankItemFragment.FansRankItemViewHolder) {
                FansRankItemFragment.FansRankItemViewHolder h = (FansRankItemFragment.FansRankItemViewHolder) holder;
                GameFansRankBean.DataBean.ListBean bean = null;
                // Adapter position 1 maps to data index 0 because the header takes position 0.
                // Past the end of data, bean stays null and bindData draws nothing.
                if (data != null) {
                    if (data.size() > position - 1) {
                        bean = data.get(position - 1);
                    }
                }
                h.bindData(bean, position, 0);
                return;
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the loading row is what requests the next page, unless that page is
                // still loading.
                loadMore();
            }
        }

        @Override
        public int getItemCount() {
            // For example, 9 rows with a header and more pages give 11 items: the header, 9 rows
            // and the loading row. With a header and no more pages the count is 10.
            if (hasHeader() && hasMore()) {
                return data.size() + 2;
            } else if (hasMore()) {
                return data.size() + 1;
            } else if (hasFooter()) {
                return data.size() + 1;
            } else {
                if (hasHeader()) {
                    return data.size() + 1;
                }
                return data.size();
            }
        }

        @Override
        public boolean hasHeader() {
            // The header row exists only after a first-page response has been processed and
            // produced at least one entry.
            return mHeaderLoaded && mTopList != null && mTopList.size() > 0;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        /**
         * The flag is set before the offset advances, so repeated binds of the loading row send
         * one request. With pageSize 15, pageOffset 0 becomes 15, which matches the 15 entries the
         * first page covered.
         */
        public void loadMore() {
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset += pageSize;
            loadRankPage(pageOffset, pageSize);
        }
    }

    /**
     * Header row that draws up to six top entries from mTopList. The special layout is used for
     * three or fewer entries; otherwise the normal layout shows three slots plus added rows for
     * ranks 4 to 6.
     */
    class FansRankHeaderViewHolder extends BaseRecyclerViewHolder {

        LinearLayout normalLayout;
        LinearLayout specialLayout;

        public FansRankHeaderViewHolder(View itemView) {
            super(itemView);
            normalLayout = (LinearLayout) itemView.findViewById(R.id.normal_layout);
            specialLayout = (LinearLayout) itemView.findViewById(R.id.special_layout);
        }

        /**
         * Everything runs inside one try. If a named id field does not exist, the lookup throws
         * and the rest of the header is left unbound.
         */
        public void bindHeader() {
            try {
                if (isAdded()) {
                    if (mTopList != null && normalLayout != null) {
                        // With three or fewer entries, the special layout is shown and only slots
                        // 1 to i+1 are made visible.
                        if (mTopList.size() <= 3) {
                            mWhiteBg.setVisibility(View.GONE);
                            normalLayout.setVisibility(View.GONE);
                            specialLayout.setVisibility(View.VISIBLE);

                            for (int i = 0; i < mTopList.size(); i++) {
                                if (i < 3) {
                                    final GameFansRankBean.DataBean.ListBean bean = mTopList.get(i);
                                    if (bean != null) {
                                        // View ids are looked up by name for each of the three slots
                                        int id = R.id.class.getDeclaredField("special_" + (i + 1)).getInt(R.drawable.class);
                                        specialLayout.findViewById(id).setVisibility(View.VISIBLE);
                                        int id2 = R.id.class.getDeclaredField("special_icon_" + (i + 1)).getInt(R.drawable.class);
                                        ImageView icon = specialLayout.findViewById(id2);
                                        ImageLoadManager.getInstance().loadUserCircleImage(getActivity(), bean.getAvatar(), icon);
                                        // Tapping a top avatar opens that user's person page,
                                        // tagged with secondaryPageParam as the source page.
                                        icon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                A13FragmentManager.getInstance().startPersonActivity(getContext(), new PersonInfoFragment(bean.getId()).setFromPage(secondaryPageParam));
                                            }
                                        });
                                        int id3 = R.id.class.getDeclaredField("special_name_" + (i + 1)).getInt(R.drawable.class);
                                        CommonTextView specialName = specialLayout.findViewById(id3);
                                        specialName.setText(bean.getUserName());
                                        int id4 = R.id.class.getDeclaredField("special_title_" + (i + 1)).getInt(R.drawable.class);
                                        FansTitleView specialTitle = specialLayout.findViewById(id4);
                                        specialTitle.bindFansTitle(bean.getFanLevel(), bean.getFanTitle(), secondaryPageParam);
                                        int id5 = R.id.class.getDeclaredField("special_fans_num_" + (i + 1)).getInt(R.drawable.class);
                                        CommonTextView specialFans = specialLayout.findViewById(id5);
                                        specialFans.setText(getContext().getString(R.string.x_fans, String.valueOf(bean.getFanScore())));
                                    }
                                }
                            }
                        } else {
                            mWhiteBg.setVisibility(View.VISIBLE);
                            normalLayout.setVisibility(View.VISIBLE);
                            specialLayout.setVisibility(View.GONE);

                            for (int i = 0; i < mTopList.size(); i++) {
                                if (i < 3) {
                                    final GameFansRankBean.DataBean.ListBean bean = mTopList.get(i);
                                    if (bean != null) {
                                        int id2 = R.id.class.getDeclaredField("normal_icon_" + (i + 1)).getInt(R.drawable.class);
                                        ImageView icon = normalLayout.findViewById(id2);
                                        ImageLoadManager.getInstance().loadUserCircleImage(getActivity(), bean.getAvatar(), icon);
                                        icon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                A13FragmentManager.getInstance().startPersonActivity(getContext(), new PersonInfoFragment(bean.getId()).setFromPage(secondaryPageParam));
                                            }
                                        });
                                        int id3 = R.id.class.getDeclaredField("normal_name_" + (i + 1)).getInt(R.drawable.class);
                                        CommonTextView nameView = normalLayout.findViewById(id3);
                                        nameView.setText(bean.getUserName());
                                        nameView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    int counts = nameView != null && nameView.getLayout() != null ? nameView.getLayout().getEllipsisCount(0) : 0;
                                                    if (counts > 0) {
                                                        if (bean != null && bean.getUserName() != null) {
                                                            if (bean.getUserName().length() > counts) {
                                                                String str = bean.getUserName().substring(0, bean.getUserName().length() - counts) + getString(R.string.___);
                                                                nameView.setText(str);
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                        int id4 = R.id.class.getDeclaredField("normal_title_" + (i + 1)).getInt(R.drawable.class);
                                        FansTitleView titleView = normalLayout.findViewById(id4);
                                        titleView.bindFansTitle(bean.getFanLevel(), bean.getFanTitle(), secondaryPageParam);
                                        int id5 = R.id.class.getDeclaredField("normal_fans_num_" + (i + 1)).getInt(R.drawable.class);
                                        CommonTextView nameFans = normalLayout.findViewById(id5);
                                        // Unlike the special layout, the normal layout formats the
                                        // fan score through CommonUtil.buildNum.
                                        nameFans.setText(getContext().getString(R.string.x_fans, CommonUtil.buildNum(bean.getFanScore())));
                                    }
                                }
                            }
                            // Keep only the first child (the top three), drop previously added rows
                            for (int i = normalLayout.getChildCount(); i > 1; i--) {
                                // Removing from the last index down keeps the remaining indexes
                                // stable. With 4 children it removes indexes 3, 2 and 1, so a
                                // rebind does not stack duplicate rows.
                                normalLayout.removeViewAt(i - 1);
                            }
                            if (mTopList.size() > 3) {
                                // Entries at index 3 to 5 become ranks 4 to 6. They are bound with
                                // type 1 so bindData uses the index as the rank base and mTopList
                                // for the divider.
                                for (int i = 3; i < mTopList.size(); i++) {
                                    if (i < 6) {
                                        final GameFansRankBean.DataBean.ListBean bean = mTopList.get(i);
                                        if (bean != null) {
                                            View v = layoutInflater.inflate(R.layout.fans_rank_item_layout, null, false);
                                            FansRankItemFragment.FansRankItemViewHolder h = new FansRankItemFragment.FansRankItemViewHolder(v);
                                            h.bindData(bean, i, 1);
                                            View view = v.findViewById(R.id.content);
                                            // Only the first added row gets the rounded-top
                                            // gradient; the later ones are plain white beneath it.
                                            if (i == 3) {
                                                CommonUtil.setTopGradientBackground(view, getActivity(), 11, "#FFFFFF");
                                            } else {
                                                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            // 9sp side margins are converted to pixels and applied
                                            // to each added row.
                                            int dimen = CommonUtil.sp2px(getActivity(), 9.0F);
                                            params.leftMargin = dimen;
                                            params.rightMargin = dimen;
                                            normalLayout.addView(v, params);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rank row used both for list rows (type 0, position is the adapter position) and for header
     * rows 4 to 6 (type 1, position is the mTopList index).
     */
    class FansRankItemViewHolder extends BaseRecyclerViewHolder {
        private UserIconView avatarView;
        private CommonTextView nameView;
        private FansTitleView titleView;
        private CommonTextView infoView;
        private CommonTextView fansNumView;
        private CommonTextView rankView;
        private View bottomDivider;

        public FansRankItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (UserIconView) itemView.findViewById(R.id.icon);
            nameView = (CommonTextView) itemView.findViewById(R.id.name);
            titleView = (FansTitleView) itemView.findViewById(R.id.title);
            infoView = (CommonTextView) itemView.findViewById(R.id.info);
            fansNumView = (CommonTextView) itemView.findViewById(R.id.fans_num);
            rankView = (CommonTextView) itemView.findViewById(R.id.rank);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            // The rank number is set to bold once, when the holder is created.
            CommonUtil.boldText(rankView);
        }

        public void bindData(final GameFansRankBean.DataBean.ListBean bean, final int position, int type) {
            // Nothing is bound if the bean, the title view, the adapter or mTopList is null.
            if (bean != null && titleView != null && adapter != null && mTopList != null) {
                avatarView.setAvatarAndPendant(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());
                if (type == 0) {
                    // When a loading row exists it is the last adapter position, so a list row
                    // shows its divider only after hasMore turns false.
                    if (position == adapter.getItemCount() - 1) {
                        bottomDivider.setVisibility(View.VISIBLE);
                    } else {
                        bottomDivider.setVisibility(View.GONE);
                    }
                } else {
                    // Header rows reach this only when mTopList has four to six entries. With four
                    // or five, the divider also gets 14sp top and 124sp bottom padding.
                    if (position == mTopList.size() - 1) {
                        bottomDivider.setVisibility(View.VISIBLE);
                        if (mTopList.size() == 4 || mTopList.size() == 5) {
                            bottomDivider.setPadding(0, CommonUtil.sp2px(getActivity(), 14.0F), 0, CommonUtil.sp2px(getActivity(), 124.0F));
                        }
                    } else {
                        bottomDivider.setVisibility(View.GONE);
                    }
                }

                // List rows follow the six header entries; header rows start at rank 1
                if (type == 0) {
                    // Adapter position 1 gives rank 7. Positions 1 to 3 give ranks up to 9, where
                    // a visible divider becomes INVISIBLE and keeps its space without being drawn.
                    rankView.setText(String.valueOf(position + 6));
                    if (bottomDivider.getVisibility() == View.VISIBLE && (position + 6) <= 9) {
                        bottomDivider.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Header rows have ranks 4 to 6, all at most 9, so a divider shown here always
                    // ends up INVISIBLE, with its padding still taking space.
                    rankView.setText(String.valueOf(position + 1));
                    if (bottomDivider.getVisibility() == View.VISIBLE && (position + 1) <= 9) {
                        bottomDivider.setVisibility(View.INVISIBLE);
                    }
                }
                // The extra info line is hidden when the bean's title is empty or null.
                if (TextUtils.isEmpty(bean.getTitle())) {
                    infoView.setVisibility(View.GONE);
                } else {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setText(bean.getTitle());
                }
                titleView.bindFansTitle(bean.getFanLevel(), bean.getFanTitle(), secondaryPageParam);
                fansNumView.setText(getContext().getString(R.string.x_fans, CommonUtil.buildNum(bean.getFanScore())));
                nameView.setText(bean.getUserName());
                // Same post-layout shortening as in the header: cut characters are removed from
                // the end and the R.string.___ suffix is added.
                nameView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int counts = nameView != null && nameView.getLayout() != null ? nameView.getLayout().getEllipsisCount(0) : 0;
                            if (counts > 0) {
                                if (bean != null && bean.getUserName() != null) {
                                    if (bean.getUserName().length() > counts) {
                                        String str = bean.getUserName().substring(0, bean.getUserName().length() - counts) + getString(R.string.___);
                                        nameView.setText(str);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                // A tap anywhere on the row opens the user's person page with secondaryPageParam
                // as the source.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startPersonActivity(getContext(), new PersonInfoFragment(bean.getId()).setFromPage(secondaryPageParam));
                    }
                });
            }
        }
    }
}
