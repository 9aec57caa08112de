/*
 * Displays a studio's home page: one request fetches the studio record for studioId, whose fields
 * fill a header row and whose game list fills the rows below it. loadStudioInfo stores the
 * response in studioInfo and sets hasLoaded, which GameListAdapter reads to decide whether
 * position 0 is the header, so game rows read their data at position minus one. A scroll listener
 * sums scroll deltas to switch the overlay title bar between transparent and opaque. The follow
 * button requests the opposite of the current follow flag and, on success, writes the new flag
 * into studioInfo on the UI thread before restyling the button.
 */
package com.netease.avg.a13.fragment.person;

import com.gyf.immersionbar.ImmersionBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AuthorInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import com.netease.avg.a13.util.StatusBarUtil;

import com.netease.a13.base.net.ResultCallback;

/**
 * The paged items are the fetched games only; the header row is not part of the data list.
 */
public class AuthorInfoFragment extends BasePageRecyclerViewFragment<AuthorInfoBean.DataBean.GameListBean> {
    @BindView(R.id.swipe_refresh_layout)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.header_layout_bg)
    View mHeaderView;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.header_layout)
    View mHeaderView1;
    @BindView(R.id.title_text)
    CommonTextView mTitleText;

    /**
     * Last studio record received; null until the first successful response, and bindHeader and
     * FollowSuccessRunnable skip their work while it is null.
     */
    AuthorInfoBean.DataBean studioInfo;
    /**
     * Running sum of every vertical scroll delta seen by the list listener; it is compared against
     * a fixed threshold rather than read back from the RecyclerView.
     */
    private int scrollY = 0;
    /**
     * True only after a non-null response arrives; it decides whether the adapter shows the header
     * row, and loadStudioInfo clears it at the start of each request.
     */
    private  boolean hasLoaded = false;

    /**
     * Studio id used in the request path, the page URL and the follow call; it stays 0 when the
     * no-argument constructor is used.
     */
    int studioId;

    @SuppressLint("ValidFragment")
    public AuthorInfoFragment() {

    }

    @SuppressLint("ValidFragment")
    public AuthorInfoFragment(int studioId) {
        this.studioId = studioId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_author_info_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        loadStudioInfo();
    }

    @Override
    protected void initView() {
    }

    /**
     * Shows the button and styles it as following only when the flag is exactly 1; any other value
     * is treated as not following and rewritten to 0, so a flag of 2 becomes 0. This keeps the !=
     * 0 test in FollowClickListener in line with what the button shows.
     */
    final void updateFollowButton(AuthorInfoBean.DataBean studioInfo, CommonTextView commonTextView) {
        if (studioInfo == null || commonTextView == null) {
            return;
        }
        commonTextView.setVisibility(View.VISIBLE);
        if (studioInfo.getIsStudioFocus() == 1) {
            // 已关注用户, 需要更新
            studioInfo.setIsStudioFocus(1);
            commonTextView.setText(getString(R.string.following));
            commonTextView.setTextColor(Color.parseColor("#CCCCCC"));
            CommonUtil.setGradientBackground(commonTextView, getActivity(), 50, "#F5F5F5");
        } else {
            // 未关注用户, 需要更新
            studioInfo.setIsStudioFocus(0);
            commonTextView.setText(getString(R.string.follow));
            commonTextView.setTextColor(Color.parseColor("#FFFFFF"));
            commonTextView.setBackgroundResource(R.drawable.play_online_color_bg);
        }
    }

    /**
     * Clearing hasLoaded and refreshing the adapter drops the header row while the request is
     * running.
     */
    private void loadStudioInfo() {
        this.hasLoaded = false;
        notifyAdapter();
        HashMap params = new HashMap<>();
        int fid = studioId;
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/studio/space/" + fid, params, new ResultCallback<AuthorInfoBean>() {
            @Override
            public void onResponse(AuthorInfoBean cardInfoResponse) {
                // A null body or null data leaves hasLoaded false and shows neither content nor
                // the network error state.
                if (cardInfoResponse == null || cardInfoResponse.getData() == null) {
                    return;
                }
                // hasLoaded is set before the games are handed over, so the adapter already counts
                // the header row when they arrive.
                hasLoaded = true;
                notifyAdapter();
                studioInfo = cardInfoResponse.getData();
                // A missing game list is passed on as an empty list, so the base paging still
                // receives a page.
                if (cardInfoResponse.getData().getGameList() != null) {
                    showLoadMoreData(cardInfoResponse.getData().getGameList());
                } else {
                    showLoadMoreData(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(String request) {
                // Any request failure hands over to the base class's network error display.
                showNetworkState();
            }
        });
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.studio_homepage));
        // For studio 42 the page URL becomes /studio/42.
        pageParam.setPageUrl("/studio/" + studioId);
        pageParam.setPageDetailType("studio_detail");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // The back icon pops the top fragment for this activity.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from releasing the immersion bar is swallowed so it cannot interrupt
        // teardown.
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initAdapter() {
        pageSize = 15;
        adapter = new GameListAdapter(getActivity());
        try {
            // Dark status bar icons are requested; a failure here is ignored so the list setup
            // below still runs.
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {
        }
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle(" ",true);
        setEmptyText(getString(R.string.no_content));
        mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
        // The status bar filler takes the real status bar height, and the title bar below gets the
        // same top margin so it sits under the status bar.
        status_bar_fix.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(getActivity())));
        // Both start fully transparent with the white back icon, matching a scrollY of 0 in the
        // scroll listener.
        status_bar_fix.setAlpha(0f);
        mHeaderView.setAlpha(0f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHeaderView1.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            mHeaderView1.setLayoutParams(layoutParams);
        }
        setEmptyImage(R.drawable.empty_3);
        if (mSwipeRefreshLayout != null) {
            // Pull-to-refresh uses a 300 px travel and trigger distance, and this fragment's
            // onRefresh is its callback.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(Color.RED);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            setRefreshLayout(null);
        }
        // Switches the title bar between two states in one step rather than fading it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll events arriving after the fragment is detached are ignored.
                if (getContext() == null) {
                    return;
                }
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the distance from the top as long as every scroll event is counted.
                scrollY = scrollY + dy;
                if (mHeaderView == null || status_bar_fix == null || mTitleText == null) {
                    return;
                }
                // The threshold is 165 sp converted to pixels; at a scaled density of 3.0 that is
                // 495 px, so the bar turns opaque with the dark back icon once the list has moved
                // 495 px and turns transparent again below that.
                if (scrollY >= CommonUtil.sp2px(getActivity(), 165)) {
                    mHeaderView.setAlpha(1f);
                    status_bar_fix.setAlpha(1f);
                    mTitleText.setAlpha(1f);
                    mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                } else {
                    mHeaderView.setAlpha(0f);
                    status_bar_fix.setAlpha(0f);
                    mTitleText.setAlpha(0f);
                    mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Row order: the header at position 0 while hasLoaded is true, then one row per game;
     * hasFooter and hasMore both return false.
     */
    class GameListAdapter extends BasePageRecyclerViewAdapter<AuthorInfoBean.DataBean.GameListBean> {

        public GameListAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return hasLoaded;
        }

        @Override
        public void deleteOneItem(int pos) {
            super.deleteOneItem(pos);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view;
            BaseRecyclerViewHolder holder;
            // viewType 0 is the header, 1 a game row and 2 the loading footer; any other type
            // falls back to a game row.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.author_info_header_layout, parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.author_product_item, parent, false);
                    holder = new GameItemViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.author_product_item, parent, false);
                    holder = new GameItemViewHolder(view);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Game rows exist only after a load, when the header holds position 0, so position 3
            // reads data index 2.
            if (holder instanceof GameItemViewHolder) {
                // position 0 is the header
                AuthorInfoBean.DataBean.GameListBean bean = data.get(position - 1);
                ((GameItemViewHolder) holder).bindGameItem(bean, position);
            } else if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bindHeader();
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        public void loadMore() {
        }
    }

    /**
     * Views of one game row, looked up once in the constructor and refilled by bindGameItem on
     * each bind.
     */
    class GameItemViewHolder extends BaseRecyclerViewHolder {
        RoundImageView gameImage;
        View recommendLayout;
        CommonTextView recommendText;
        CommonTextView contentTag;
        View listBottom;
        CommonTextView gameName;
        CommonTextView timeText;
        View itemView;

        public GameItemViewHolder(View itemView) {
            super(itemView);
            gameImage = (RoundImageView) itemView.findViewById(R.id.game_image);
            recommendLayout = itemView.findViewById(R.id.recommend_layout);
            recommendText = (CommonTextView) itemView.findViewById(R.id.recommend_text);
            contentTag = (CommonTextView) itemView.findViewById(R.id.content_tag);
            listBottom = itemView.findViewById(R.id.list_bottom);
            gameName = (CommonTextView) itemView.findViewById(R.id.game_name);
            timeText = (CommonTextView) itemView.findViewById(R.id.time);
            this.itemView = itemView;
        }

        public void bindGameItem(AuthorInfoBean.DataBean.GameListBean bean, int position) {
            // Binding stops once the fragment is detached, because getString and getActivity need
            // an attached fragment.
            if (!isAdded() || bean == null) {
                return;
            }
            // Status label priority: the server's status name, else the completed text when
            // isFinish is 1, else the label is hidden.
            recommendLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getCurrentStatusName())) {
                recommendText.setText(bean.getCurrentStatusName());
            } else {
                if (bean.getIsFinish() == 1) {
                    recommendText.setText(getString(R.string.complete));
                } else {
                    recommendText.setText("");
                    recommendLayout.setVisibility(View.GONE);
                }
            }
            // Only the last adapter row shows the bottom spacer; with a header and three games the
            // count is 4, so only position 3 shows it.
            if (position == adapter.getItemCount() - 1) {
                listBottom.setVisibility(View.VISIBLE);
            } else {
                listBottom.setVisibility(View.GONE);
            }

            // The discount text reuses the time view as a tag; its background is cleared when
            // there is no discount because recycled rows may still carry it.
            if (!TextUtils.isEmpty(bean.getDiscountName())) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setBackgroundResource(R.drawable.discount_tag_bg);
                timeText.setText(bean.getDiscountName());
            } else {
                timeText.setVisibility(View.GONE);
                timeText.setBackground(null);
            }
            gameName.setText(bean.getGameName());
            // Hidden first so a recycled row never keeps an old tag.
            contentTag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getTags())) {
                // Only the first comma-separated tag is shown, so "drama,romance" shows "drama";
                // the length check matters because a tags string of only commas, such as ",",
                // splits into an empty array.
                String[] tag = bean.getTags().split(",");
                if (tag.length > 0) {
                    contentTag.setVisibility(View.VISIBLE);
                    contentTag.setText(tag[0]);
                    CommonUtil.buildTextColor(contentTag, getActivity());
                }
            }
            // An animated cover, when present, replaces the static one.
            String imageUrl = bean.getCover();
            if (!TextUtils.isEmpty(bean.getCoverGif())) {
                imageUrl = bean.getCoverGif();
            }

            ImageLoadManager.getInstance().loadHomeBanner(getActivity(), imageUrl, gameImage);
            // A new listener is set on every bind, so a tap opens the detail page of the game
            // bound last, with this page passed as its source.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BaseFragment fragment = new GameDetailFragment(bean.getId(), bean.getGameName());
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                }
            });
        }
    }

    /**
     * Views of the header row, filled from studioInfo by bindHeader.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {
        ImageView headerBg;
        UserIconView personIcon;
        CommonTextView personName;
        ExpandTextView personInfo;
        CommonTextView fanNum;
        CommonTextView likeStatus;
        CommonTextView groupTitle;
        RecyclerView groupView;
        View groupHeader;
        View divider;
        CommonTextView gameTitle;
        View gameHeader;
        View emptyView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerBg = (ImageView) itemView.findViewById(R.id.header_bg);
            personIcon = (UserIconView) itemView.findViewById(R.id.person_icon);
            personName = (CommonTextView) itemView.findViewById(R.id.person_name);
            personInfo = (ExpandTextView) itemView.findViewById(R.id.person_info);
            fanNum = (CommonTextView) itemView.findViewById(R.id.fan_num);
            likeStatus = (CommonTextView) itemView.findViewById(R.id.like_status);
            groupTitle = (CommonTextView) itemView.findViewById(R.id.group_text);
            groupView = itemView.findViewById(R.id.group_view);
            groupHeader = itemView.findViewById(R.id.group_header);
            divider = itemView.findViewById(R.id.line);
            gameTitle = (CommonTextView) itemView.findViewById(R.id.game_text);
            gameHeader = itemView.findViewById(R.id.game_header);
            emptyView = itemView.findViewById(R.id.empty_view_new);
        }

        public void bindHeader() {

            // Nothing is filled in until the fragment is attached and a studio record exists, so a
            // header bound before the response keeps its layout defaults.
            if (!isAdded() || getActivity() == null || studioInfo == null || groupView == null) {
                return;
            }
            // Binding the header is where a running pull-to-refresh spinner is stopped and the
            // refresh layout is made visible.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            CommonUtil.boldText(gameTitle);
            CommonUtil.boldText(groupTitle);

            // The description width is the screen width minus two dp_19 margins; at 1080 px with
            // dp_19 at 57 px that is 1080 - 114 = 966 px, and it starts collapsed to one line.
            int width = ScreenUtils.getScreenWidth(getActivity()) - CommonUtil.getDimens(getContext(), R.dimen.dp_19) * 2;
            personInfo.setLayoutWidth(width);
            personInfo.setMaxLines(1);

            personInfo.setCloseText(studioInfo.getDescription());
            fanNum.setText(CommonUtil.buildNum(studioInfo.getFollowerCount()));

            personIcon.setAvatarAndPendant(studioInfo.getLogo(), studioInfo.getStudioLvImg(), 0);
            // Taps on the avatar's bottom tip open the studio help page in a web fragment;
            // isClickQuickly drops rapid repeated taps.
            personIcon.setBottomTipsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isClickQuickly()) {
                        return;
                    }
                    H5PageFragment fragment = new H5PageFragment(CommonUtil.checkUrl("http://portal.example/appHelp/studioIntroduce.html"),
                            true);
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
                }
            });
            headerBg.setImageResource(R.drawable.work_room_bg);
            personName.setText(studioInfo.getStudioName());
            // The overlay title also gets the studio name, which shows once the scroll listener
            // makes the bar opaque.
            mTitleText.setText(studioInfo.getStudioName());
            CommonUtil.boldText(personName);
            CommonUtil.boldText(mTitleText);
            CommonUtil.boldText(fanNum);

            // The follow button is restyled from the current flag and gets a new click listener on
            // every bind.
            updateFollowButton(studioInfo, likeStatus);
            likeStatus.setOnClickListener(new FollowClickListener());

            // The group section is always hidden on this page.
            groupView.setVisibility(View.GONE);
            groupHeader.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            // The empty hint sits inside the header, which still shows when the studio has no
            // games.
            if (studioInfo.getGameList() != null && studioInfo.getGameList().size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Toggles the follow state for studioId; the button shows the new state only after the
         * server confirms it.
         */
        class FollowClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // Read at click time and carried into the callback, so the reply flips the state
                // the user saw when tapping.
                boolean wasFocused = (studioInfo.getIsStudioFocus() != 0);

                // !wasFocused asks to follow when not following and to unfollow when following.
                UserLikeManager.getInstance().userFoucsStudio(getActivity(),
                        !wasFocused,
                        studioId,
                        new FollowCallback(wasFocused));
            }

            class FollowCallback implements UserLikeManager.UserLikeManagerListener {
                final boolean wasFocused;

                FollowCallback(boolean wasFocused) {
                    this.wasFocused = wasFocused;
                }

                @Override
                public void success(String msg) {
                    // The update touches views, so it is posted to the UI thread; with no activity
                    // it is dropped and the button keeps its old look.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new FollowSuccessRunnable());
                    }
                }

                @Override
                public void fail(String msg) {
                    // On failure the server's message is shown as a toast and studioInfo is left
                    // unchanged.
                    ToastUtil.getInstance().toast(msg);
                }

                class FollowSuccessRunnable implements Runnable {
                    @Override
                    public void run() {
                        // The fragment may have been detached, or its views or data cleared, while
                        // the request was in flight.
                        if (!isAdded()) {
                            return;
                        }
                        if (likeStatus == null || studioInfo == null) {
                            return;
                        }

                        // 改变 follow
                        if (!wasFocused) {
                            // 关注
                            studioInfo.setIsStudioFocus(1);
                        } else {
                            // 取消关注
                            studioInfo.setIsStudioFocus(0);
                        }
                        // The flag has just been set to the opposite of wasFocused, so a 0 before
                        // the click becomes 1, and the button is restyled from it.
                        updateFollowButton(studioInfo, likeStatus);
                    }
                }
            }
        }
    }
}
