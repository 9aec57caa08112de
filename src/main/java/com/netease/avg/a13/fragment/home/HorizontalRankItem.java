/*
 * Renders a home-feed section as a horizontally paged list of ranking pages, each listing up to
 * five games, and reports which games were shown. The constructor builds the view tree once and
 * attaches a PagerSnapHelper so the RecyclerView settles on one page at a time. bind then supplies
 * the section data (rankGroup) and page parameters, or collapses the section when there is nothing
 * to show. GameRankAdapter draws each page from rankGroup through GameRankViewHolder, which
 * inflates one row per game. The scroll listener and getShowBean share exposedPositions and
 * locationName for exposure logging: getShowBean resets both and reports the page in view, and
 * each idle scroll reports a page not yet recorded.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.rank.MainRankFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import com.netease.avg.a13.common.view.PointImageSpan;

public class HorizontalRankItem extends RelativeLayout implements HomeItem {

    Activity activity;
    Fragment fragment;
    private LayoutInflater inflater;
    View rootView;
    HorizontalRecyclerView listRecycler;
    GameRankAdapter adapter;
    private View baseView;
    /**
     * Height and bottom margin of base_view as set by the layout XML, captured in the constructor
     * so bind can restore them after an earlier bind collapsed the section to zero.
     */
    private int baseHeight;
    private int baseBottomMargin;
    /**
     * Section data from the latest bind with a non-empty rank list. The adapter, view holders and
     * both exposure paths read pages from here rather than from the adapter's own list.
     */
    NewHomeDataBean.DataBean.GroupBean rankGroup;
    CommonTextView titleView;
    View moreLayout;
    LinearLayoutManager layoutManager;
    /**
     * Page indexes whose games have already been reported, so the scroll listener reports a page
     * at most once until getShowBean clears the list.
     */
    List<Integer> exposedPositions = new ArrayList<>();
    /**
     * Index passed to bind, reported as the ShowBean id.
     */
    int position;
    /**
     * Label attached to each ShowEntry, built as pageName1 + "_" + section title.
     */
    String locationName;
    PageParamBean pageParam = new PageParamBean();

    /**
     * Builds the whole view tree once; bind only swaps data into it, so everything created here is
     * reused across binds.
     */
    public HorizontalRankItem(Activity activity, Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(activity);
        View view = View.inflate(activity, R.layout.item_horizontal_rank_scroll, this);
        baseView = view.findViewById(R.id.base_view);
        RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
        baseHeight = baseParams.height;
        baseBottomMargin = baseParams.bottomMargin;
        rootView = view;
        titleView = view.findViewById(R.id.title);
        CommonUtil.boldText(titleView);
        moreLayout = view.findViewById(R.id.more_layout);
        listRecycler = view.findViewById(R.id.list_recycler);
        // moreLayout gets the same call that each page header gets in the view holder constructor.
        CommonUtil.setGradientBackground(moreLayout, activity, 6, "#00000000", 0);
        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        listRecycler.setLayoutManager(layoutManager);
        adapter = new GameRankAdapter((Context) activity);
        listRecycler.setAdapter(adapter);
        // attachToRecyclerView throws IllegalStateException if an OnFlingListener is already set,
        // so any existing one is cleared before the snap helper is attached.
        listRecycler.setOnFlingListener(null);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(listRecycler);
        listRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is only checked once scrolling stops, after the snap helper has settled
                // on a page, and only when appCachedData is 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (rankGroup != null && rankGroup.getGameRankList() != null && layoutManager != null && rankGroup.appCachedData == 0) {
                        List<ShowEntry> showEntries = new ArrayList<>();
                        boolean hasChanged = false;
                        // The last visible index stands for the current page, stepped back by one
                        // unless it is the first or last page. For example, with four pages, while
                        // page 1 is centred a sliver of page 2 can still be visible, so 2 becomes
                        // 1; an index of 3 is the last page and is kept, and 0 stays 0.
                        int currentPosition = layoutManager.findLastVisibleItemPosition();
                        if(currentPosition != 0 && currentPosition != rankGroup.getGameRankList().size() - 1){
                            currentPosition--;
                        }
                        if (!exposedPositions.contains(currentPosition)) {
                            hasChanged = true;
                        }
                        if (rankGroup.getGameRankList().size() > currentPosition) {
                            if (rankGroup.getGameRankList().get(currentPosition) != null) {
                                if (hasChanged) {
                                    List<NewHomeDataBean.DataBean.GroupBean.GameListBean> list = rankGroup.getGameRankList()
                                            .get(currentPosition).getGameList();
                                    // locationName is rebuilt only when it is currently non-empty;
                                    // once getShowBean has set it to "", the label stays empty
                                    // until getShowBean or bind sets it again.
                                    if (!TextUtils.isEmpty(locationName)) {
                                        locationName = pageParam.getPageName1() + "_" + rankGroup.getTitle();
                                    }
                                    if (list != null) {
                                        // At most the first five games of the page are reported,
                                        // the same five that bindRank draws; null entries are
                                        // skipped without taking another game's place.
                                        for (int i = 0; i < 5 && i < list.size(); i++) {
                                            NewHomeDataBean.DataBean.GroupBean.GameListBean gameBean = list.get(i);
                                            if (gameBean != null) {
                                                ShowEntry showEntry = new ShowEntry();
                                                showEntry.setId(gameBean.getId());
                                                showEntry.setLabel(locationName);
                                                showEntries.add(showEntry);
                                            }

                                        }
                                    }
                                    exposedPositions.add(currentPosition);
                                }
                            }
                        }
                        // Called on every idle scroll that passes the checks above, even with an
                        // empty list when the page was already in exposedPositions.
                        A13LogManager.getInstance().gameShowNew(pageParam, showEntries);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        OnClickListener moreClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageParam is read when the click happens, so the ranking screen receives the
                // parameters from the most recent bind.
                A13FragmentManager.getInstance().startActivity(HorizontalRankItem.this.activity, new MainRankFragment().setFromPage(pageParam));
            }
        };
        moreLayout.setOnClickListener(moreClick);
    }

    /**
     * Only calls the RelativeLayout constructor; fields such as adapter, baseView, layoutManager
     * and listRecycler stay null along this path.
     */
    public HorizontalRankItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Serves ranking pages with no header, footer or load-more row, so adapter positions map
     * directly to indexes in rankGroup's rank list. The adapter's data, filled in bind, sets the
     * item count.
     */
    class GameRankAdapter extends BasePageRecyclerViewAdapter<NewHomeDataBean.DataBean.GroupBean.GameRankListBean> {

        public GameRankAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
            // The page object comes from rankGroup rather than from the adapter's list; the size
            // check skips binding when the two disagree.
            if (rankGroup != null && rankGroup.getGameRankList() != null) {
                if (rankGroup.getGameRankList().size() > position) {
                    // The cast holds because onCreateViewHolder only ever creates
                    // GameRankViewHolder.
                    GameRankViewHolder holder = (GameRankViewHolder) viewHolder;
                    holder.bindRank(rankGroup.getGameRankList().get(position), position);
                }
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.home_scroll_rank_item, parent, false);
            return new GameRankViewHolder(view);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }

    /**
     * One ranking page: a blurred background from the first game's cover, a header with title and
     * refresh tip, and a vertical list of game rows rebuilt on every bind.
     */
    class GameRankViewHolder extends BaseRecyclerViewHolder {

        ImageView bgImage;
        View bgImageOverlay;
        /**
         * Title of this page, separate from the outer class's section titleView of the same name.
         */
        CommonTextView titleView;
        CommonTextView infoView;
        View headerView;
        LinearLayout gameListView;
        View itemView;

        public GameRankViewHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.bg_image);
            bgImageOverlay = itemView.findViewById(R.id.bg_image_1);
            titleView = itemView.findViewById(R.id.title);
            infoView = itemView.findViewById(R.id.info);
            headerView = itemView.findViewById(R.id.header);
            gameListView = itemView.findViewById(R.id.game_list_view);
            this.itemView = itemView;
            CommonUtil.boldText(titleView);
            CommonUtil.setGradientBackground(headerView, activity, 6, "#00000000", 0);
        }

        /**
         * Shows up to three comma-separated tags joined by a middle dot, then puts a
         * PointImageSpan over each separator. For tags "a,b,c,d" the text becomes "a·b·c" (the
         * trailing dot is dropped by the substring). Each span sits just after tag i, at length +=
         * split[i].length(), then length moves past the separator: spans start at offsets 1 and 3.
         * Empty tags, or any exception while building or spanning, still end with setText, showing
         * whatever text exists at that point.
         */
        private void setTagText(CommonTextView descView,
                                NewHomeDataBean.DataBean.GroupBean.GameListBean itemBean) {
            if (descView == null || itemBean == null) {
                return;
            }
            StringBuilder sb = new StringBuilder("");
            SpannableString spannableString = new SpannableString("");
            String[] split = null;
            int size = 0;
            try {
                if (TextUtils.isEmpty(itemBean.getTags())) {
                    descView.setText(spannableString);
                    return;
                }
                split = itemBean.getTags().split(",");
                if (split.length > 0) {
                    for (int i = 0; i < split.length && i < 3; i++) {
                        sb.append(split[i]).append("·");
                        ++size;
                    }
                }
                if (sb.length() > 0) {
                    spannableString = new SpannableString(sb.toString().substring(0,
                            sb.toString().length() - 1));
                } else {
                    descView.setText(spannableString);
                    return;
                }
            } catch (Exception e) {
                descView.setText(spannableString);
                return;
            }
            try {
                int length = 0;
                for (int i = 0; i < size; i++) {
                    PointImageSpan span = new PointImageSpan(getContext(),
                            R.drawable.point_112);
                    length += split[i].length();
                    spannableString.setSpan(span, length, length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    length += 1;
                }
            } catch (Exception e) {
                descView.setText(spannableString);
                return;
            }
            descView.setText(spannableString);
        }

        /**
         * Inflates one game row without attaching it (attachToRoot false); bindRank adds it to
         * gameListView. position is the row's index in the page and chooses its rank badge.
         */
        private View createGameItemView(NewHomeDataBean.DataBean.GroupBean.GameListBean gameItem, int position) {
            View view = inflater.inflate(R.layout.home_scroll_rank_list_item, gameListView, false);
            ImageView gameImage = view.findViewById(R.id.game_image);
            CommonTextView gameName = view.findViewById(R.id.game_name);
            CommonTextView gameTag = view.findViewById(R.id.game_tag);
            CommonTextView gameInfo = view.findViewById(R.id.game_info);
            ImageView excellentNumIcon = view.findViewById(R.id.excellent_num);
            CommonTextView excellentNum = view.findViewById(R.id.excellent_num_1);
            CommonTextView time = view.findViewById(R.id.time);
            String discountName = gameItem.getDiscountName();
            // The time view holds the discount label: shown with the discount background when a
            // discount name exists, otherwise hidden with no background.
            if (!TextUtils.isEmpty(discountName)) {
                time.setVisibility(VISIBLE);
                time.setBackgroundResource(R.drawable.discount_tag_bg);
                time.setText(gameItem.getDiscountName());
            } else {
                time.setVisibility(GONE);
                time.setBackground(null);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(activity, new GameDetailFragment(gameItem.getId(), gameItem.getGameName())
                            .setFromPage(pageParam));
                }
            });
            String url = gameItem.getCover();
            // A non-empty animated cover takes precedence over the static cover; bindRank uses the
            // same rule for the page background.
            if (!TextUtils.isEmpty(gameItem.getCoverGif())) {
                url = gameItem.getCoverGif();
            }
            ImageLoadManager.getInstance().loadGameCoverSmall(fragment, url, gameImage);
            CommonUtil.setClickRippleFg(activity, view, 6);
            gameName.setText(gameItem.getGameName());
            // Recommendation text is preferred; the plain description is shown only when the
            // recommendation is empty.
            if (!TextUtils.isEmpty(gameItem.getRecommendation())) {
                gameInfo.setText(gameItem.getRecommendation());
            } else {
                gameInfo.setText(gameItem.getDescription());
            }
            setTagText(gameTag, gameItem);
            // Both badge views start hidden and cleared, so rows at index 5 or beyond would show
            // no badge. Rows 0–2 get a medal icon, and rows 3 and 4 get a text badge reading "4"
            // or "5" on a rounded tinted background.
            excellentNumIcon.setVisibility(View.GONE);
            excellentNumIcon.setImageDrawable(null);
            excellentNum.setVisibility(View.GONE);
            excellentNum.setBackground(null);
            switch (position) {
                case 0:
                    excellentNumIcon.setVisibility(View.VISIBLE);
                    excellentNumIcon.setImageResource(R.drawable.ic_ranking2_1);
                    break;
                case 1:
                    excellentNumIcon.setVisibility(View.VISIBLE);
                    excellentNumIcon.setImageResource(R.drawable.ic_ranking2_2);
                    break;
                case 2:
                    excellentNumIcon.setVisibility(View.VISIBLE);
                    excellentNumIcon.setImageResource(R.drawable.ic_ranking2_3);
                    break;
                case 3:
                    CommonUtil.setGradientBackground(excellentNum, activity, 25, "#4BD8D8D8");
                    excellentNum.setVisibility(View.VISIBLE);
                    excellentNum.setText("4");
                    break;
                case 4:
                    CommonUtil.setGradientBackground(excellentNum, activity, 25, "#4BD8D8D8");
                    excellentNum.setVisibility(View.VISIBLE);
                    excellentNum.setText("5");
                    break;
            }
            return view;
        }

        /**
         * Fills one page for adapter position position. It returns early when the page, its game
         * list, the views, adapter or rankGroup are missing, leaving the recycled holder's
         * previous content in place.
         */
        public void bindRank(NewHomeDataBean.DataBean.GroupBean.GameRankListBean rankItem, int position) {
            if (rankItem != null && rankItem.getGameList() != null) {
                if (bgImage == null) {
                    return;
                }
                if (adapter == null || rankGroup == null) {
                    return;
                }
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (layoutParams != null) {
                    // Margins give 12sp at the outer edges and a 6sp gap between pages. The first
                    // page gets 12 left and 6 right, the last 0 left and 12 right, and middle
                    // pages 0 and 6.
                    if (position == 0) {
                        layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 12);
                        layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 6);
                    } else if (position == adapter.getItemCount() - 1) {
                        layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 0);
                        layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 12);
                    } else {
                        layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 0);
                        layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 6);
                    }
                    // When A13LogManager.mWidth is positive, each page is that width minus 24sp,
                    // the sum of the two outer edge margins. For example, if sp2px(24) is 72, a
                    // width of 1080 gives pages 1008 wide.
                    if (A13LogManager.mWidth > 0) {
                        layoutParams.width =  A13LogManager.mWidth - CommonUtil.sp2px(activity, 24);
                    }
                    itemView.setLayoutParams(layoutParams);
                }
                titleView.setText(rankItem.getTitle());
                infoView.setText(rankItem.getRefreshTip());
                // Holders are recycled, so the old rows are removed first; without this, rows from
                // earlier pages would pile up below the new ones.
                gameListView.removeAllViews();
                // Draws at most five games. The background is loaded only when index 0 itself is
                // non-null; if that entry is null the loop skips it and no background is set for
                // this bind.
                for (int i = 0; i < rankItem.getGameList().size() && i < 5; i++) {
                    NewHomeDataBean.DataBean.GroupBean.GameListBean gameItem = rankItem.getGameList().get(i);
                    if (gameItem == null) {
                        continue;
                    }
                    gameListView.addView(createGameItemView(gameItem, i));
                    if (i == 0) {
                        String url = gameItem.getCover();
                        if (!TextUtils.isEmpty(gameItem.getCoverGif())) {
                            url = gameItem.getCoverGif();
                        }
                        ImageLoadManager.getInstance().loadOriBigImg(fragment, url + "?fop=imageView/2/w/500/g/50/f/png", bgImage);
                        CommonUtil.setGradientBackground(bgImageOverlay, activity, 4, "#76000000");
                    }
                }
                // Tapping anywhere on the page outside a game row opens the ranking screen for
                // this page's rank type, passing pageParam.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startActivity(getContext(), new MainRankFragment(true,
                                rankItem.getRankType()).setFromPage(pageParam));
                    }
                });
            }
        }
    }

    /**
     * Builds the exposure record for the whole section. It clears locationName and
     * exposedPositions, then reports up to five games of the page in view, using the same index
     * adjustment as the scroll listener. Because the list was just cleared, the contains check
     * always passes here, and the page is added back so the next idle scroll on the same page
     * reports nothing. Items are set only when layoutManager exists and appCachedData is 0;
     * otherwise the ShowBean carries just id and position.
     */
    @Override
    public ShowBean getShowBean() {
        ShowBean showBean = new ShowBean();
        showBean.setId(position);
        showBean.setPosition(0);
        locationName = "";
        exposedPositions.clear();
        List<ShowEntry> showEntries = new ArrayList<>();
        if (rankGroup != null && rankGroup.getGameRankList() != null) {
            if (layoutManager != null && rankGroup.appCachedData == 0) {
                // collect up to five games of the rank page currently shown
                int currentPosition = layoutManager.findLastVisibleItemPosition();
                if(currentPosition != 0 && currentPosition != rankGroup.getGameRankList().size() - 1){
                    currentPosition--;
                }
                if (rankGroup.getGameRankList().size() > currentPosition) {
                    if (rankGroup.getGameRankList().get(currentPosition) != null) {
                        if (!exposedPositions.contains(currentPosition)) {
                            List<NewHomeDataBean.DataBean.GroupBean.GameListBean> list = rankGroup.getGameRankList()
                                    .get(currentPosition).getGameList();
                            locationName = pageParam.getPageName1() + "_" + rankGroup.getTitle();
                            if (list != null) {
                                for (int i = 0; i < 5 && i < list.size(); i++) {
                                    NewHomeDataBean.DataBean.GroupBean.GameListBean gameBean = list.get(i);
                                    if (gameBean != null) {
                                        ShowEntry showEntry = new ShowEntry();
                                        showEntry.setId(gameBean.getId());
                                        showEntry.setLabel(locationName);
                                        showEntries.add(showEntry);
                                    }

                                }
                            }
                            exposedPositions.add(currentPosition);
                        }
                    }
                }
                showBean.setItems(showEntries);
            }
        }
        return showBean;
    }

    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean item, int position, PageParamBean pageParam) {
        this.position = position;
        boolean isData = true;
        if (item == null || item.getGameRankList() == null) {
            isData = false;
        } else if (item.getGameRankList().size() <= 0) {
            isData = false;
        }
        if (isData) {
            // Restores the captured layout height and margin, since this view may be reused after
            // an earlier bind collapsed it.
            RelativeLayout.LayoutParams shown = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            shown.height = baseHeight;
            shown.bottomMargin = baseBottomMargin;
            baseView.setLayoutParams(shown);
            rankGroup = item;
            // setPageDetailLocationName is applied to the bean returned by copyPageParamBean, and
            // every later click and exposure entry uses this stored bean.
            this.pageParam = CommonUtil.copyPageParamBean(pageParam);
            locationName = this.pageParam.getPageName1() + "_" + rankGroup.getTitle();
            this.pageParam.setPageDetailLocationName(locationName);
            // Clearing before adding replaces the pages rather than appending them to the previous
            // section's pages.
            adapter.clearData();
            adapter.addData(item.getGameRankList());
            // A blank title leaves the text from the previous bind in place.
            if (!TextUtils.isEmpty(item.getTitle())) {
                titleView.setText(item.getTitle());
            }
        } else {
            RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            r.height = 0;
            r.bottomMargin = 0;
            baseView.setLayoutParams(r);
        }
    }
}
