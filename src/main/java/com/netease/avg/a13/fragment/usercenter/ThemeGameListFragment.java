/*
 * Shows a paged list of games for one theme, tag or match, with a popup to switch between two sort
 * orders. initAdapter builds the adapter, sets the title and inflates the sort popup; loadData
 * clears the list and requests offset 0, and each time the adapter binds its loading-more row it
 * moves pageOffset on by pageSize and asks for the next page. loadGameList picks the endpoint and
 * query from matchId, themeId, tag and orderType and hands the items to showLoadMoreData, while
 * the loadingMore flag keeps loadMore from starting a second page request before the first ends.
 * themeId, themeName and tag travel through the saved state so a recreated fragment asks for the
 * same list.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.ThemeGameItemBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;

import com.netease.avg.a13.event.FavoriteChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

public class ThemeGameListFragment extends BasePageRecyclerViewFragment<ThemeGameItemBean.DataBean.GameListBean> implements SwipeItemLayout.OnSwipeListener {

    /**
     * Bound to the view with id delete but used as the sort button: click routes it to
     * showSortPopup, initAdapter sets its text, and it is hidden for the lucky-bag tag.
     */
    @BindView(R.id.delete)
    protected CommonTextView mSrot;

    /**
     * Created on the first showSortPopup and reused after that; its content is popupView.
     */
    private PopupWindow sortPopup;

    private RelativeLayout defaultOrderItem;
    private RelativeLayout timeOrderItem;

    private ImageView defaultOrderIcon;
    private ImageView timeOrderIcon;

    private CommonTextView defaultOrderText;
    private CommonTextView timeOrderText;

    /**
     * 0 selects the default order (HEAT, or popularity for a match), 1 the online-time order;
     * written only by change.
     */
    private int orderType = 0;
    private View popupView;

    /**
     * When true, onDestroyView posts one FavoriteChangedEvent and clears the flag.
     */
    private boolean needRefresh = false;
    /**
     * Set by loadMore before a later-page request and cleared when that request answers or fails;
     * a first-page request at offset 0 leaves it alone.
     */
    private boolean loadingMore = false;

    /**
     * When non-empty it takes precedence over themeId and tag: the match endpoint is queried and
     * the title becomes themeName.
     */
    private String matchId;
    private int themeId;
    private String themeName;
    private String tag;

    /**
     * A system-recreated fragment comes through this no-arg constructor. onCreate then restores
     * themeId, themeName and tag from the saved state.
     */
    @SuppressLint("ValidFragment")
    public ThemeGameListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the state carries themeId, so without it the values set by the
        // constructor stay.
        if (savedInstanceState != null && savedInstanceState.containsKey("themeId")) {
            themeId = savedInstanceState.getInt("themeId");
            themeName = savedInstanceState.getString("themeName");
            tag = savedInstanceState.getString("tag");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones onCreate reads back.
        outState.putInt("themeId", themeId);
        outState.putString("themeName", themeName);
        outState.putString("tag", tag);
    }

    /**
     * Resets both popup rows to the plain colour and hidden icon, then highlights the row for
     * type; any type other than 0 or 1 is still stored in orderType but leaves both rows
     * unselected.
     */
    private void change(int type) {
        defaultOrderText.setTextColor(getResources().getColor(R.color.text_color_33));
        timeOrderText.setTextColor(getResources().getColor(R.color.text_color_33));
        defaultOrderIcon.setVisibility(View.INVISIBLE);
        timeOrderIcon.setVisibility(View.INVISIBLE);
        orderType = type;
        switch (orderType) {
            case 0:
                defaultOrderText.setTextColor(getResources().getColor(R.color.main_theme_color));
                defaultOrderIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                timeOrderText.setTextColor(getResources().getColor(R.color.main_theme_color));
                timeOrderIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Each row dismisses the popup and records the new order before reloading, so the reload's
     * request already reads the new orderType.
     */
    private void initListener() {
        defaultOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortPopup.dismiss();
                change(0);
                reloadData();
            }
        });
        timeOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortPopup.dismiss();
                change(1);
                reloadData();
            }
        });
    }

    /**
     * Sends offset pcursor and limit pageSize, e.g. pcursor 20 and pageSize 10 give offset=20 and
     * limit=10. Without matchId, a non-zero themeId picks the theme endpoint and parameter,
     * otherwise the tag ones; with matchId only the match endpoint and its own orderBy names are
     * used.
     */
    private void loadGameList(long pcursor, long pageSize) {

        HashMap<String, String> params = new HashMap();
        params.put("offset", String.valueOf(pcursor));
        params.put("limit", String.valueOf(pageSize));
        String apiString;
        if (TextUtils.isEmpty(matchId)) {
            if (themeId != 0) {
                params.put("themeId", String.valueOf(themeId));
            } else {
                params.put("tag", String.valueOf(tag));
            }
            if (orderType == 0) {
                params.put("orderBy", "HEAT");
            } else {
                params.put("orderBy", "ONLINE_TIME");
            }
            if (themeId != 0) {
                apiString = "http://api.example/portal-api/game/themeId";
            } else {
                apiString = "http://api.example/portal-api/game/tag";
            }
            // Checked after the endpoint choice, so the lucky-bag tag replaces either URL while
            // the themeId or tag and orderBy parameters stay in the query.
            if (getString(R.string.lucky_bag).equals(tag)) {
                apiString = "http://api.example/portal-api/game/cards/recommend";
            }
        } else {
            if (orderType == 0) {
                params.put("orderBy", "popularity");
            } else {
                params.put("orderBy", "last_online_time");
            }
            apiString = "http://api.example/portal-api/match/" + matchId + "/game";
        }

        OkHttpManager.getInstance().getAsyn(apiString, params, new ResultCallback<ThemeGameItemBean>() {
            @Override
            public void onResponse(ThemeGameItemBean response) {
                // Only a later page clears loadingMore, because only loadMore set it.
                if (pcursor != 0) {
                    loadingMore = false;
                }
                // Items are copied into a new list and passed on as one page.
                if (response != null && response.getData() != null) {
                    List<ThemeGameItemBean.DataBean.GameListBean> gameListBeanList = new ArrayList<>();
                    for (ThemeGameItemBean.DataBean.GameListBean gameListBean : response.getData().getGameList()) {
                        gameListBeanList.add(gameListBean);
                    }
                    ThemeGameListFragment.this.showLoadMoreData(gameListBeanList);
                } else {
                    // A null response or data is passed on as an empty page rather than treated as
                    // a failure.
                    List<ThemeGameItemBean.DataBean.GameListBean> gameListBeanList = new ArrayList<>();
                    ThemeGameListFragment.this.showLoadMoreData(gameListBeanList);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A failed later page gives back its step, so the next bind asks for it again.
                if (pcursor != 0) {
                    loadingMore = false;
                    // The step back happens only while pageOffset still equals this request's
                    // offset, so a newer advance is not undone; e.g. pageOffset 20, pageSize 10,
                    // the request for 20 fails, pageOffset drops to 10 and the next loadMore asks
                    // for 20 again.
                    if (pageOffset == pcursor) {
                        pageOffset -= pageSize;
                    }
                }
                // Any failure, first page or later, ends in the network-state view.
                ThemeGameListFragment.this.showNetworkState();
            }
        });
    }

    /**
     * Calls arrive from the binding class: ic_back pops this fragment off the stack, delete opens
     * the sort popup.
     */
    @OnClick({R.id.ic_back, R.id.delete})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.delete:
                showSortPopup();
                break;
            default:
                break;
        }
    }

    private void showSortPopup() {
        if (sortPopup == null) {
            // Needs popupView, which initAdapter inflates; the last argument makes the window
            // focusable.
            sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            sortPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // The negative x offset shifts the popup left of the sort button.
        sortPopup.showAsDropDown(mSrot, -430, 0);
    }


    /**
     * These values are kept in the saved state, so a recreated fragment shows the same list.
     */
    @SuppressLint("ValidFragment")
    public ThemeGameListFragment(int themeId, String themeName, String tag) {
        this.themeId = themeId;
        this.themeName = themeName;
        this.tag = tag;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding class requires views with ids delete and ic_back in this layout.
        return inflater.inflate(R.layout.fragment_scan_history_layout, container, false);
    }

    @Override
    protected void initAdapter() {
        mSrot.setText(getString(R.string.sort_by));

        adapter = new ThemeGameAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);

        // setTitle is called several times and the last call wins: themeName when matchId is set,
        // else themeName for a non-zero themeId, else tag.
        setTitle(getString(R.string.browse_record), true);
        setEmptyText(getString(R.string.no_content));
        setEmptyImage(R.drawable.empty_3);

        if (themeId != 0) {
            setTitle(themeName, true);
        } else {
            setTitle(tag, true);
        }
        if (!TextUtils.isEmpty(matchId)) {
            setTitle(themeName, true);
        }

        // The six popup views are looked up before change(0) and initListener, which both use
        // them.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.game_theme_order_layout, null);
        defaultOrderItem = (RelativeLayout) popupView.findViewById(R.id.order_default);
        timeOrderItem = (RelativeLayout) popupView.findViewById(R.id.order_time);
        defaultOrderText=(CommonTextView)popupView.findViewById(R.id.order_default1);
        timeOrderText=(CommonTextView)popupView.findViewById(R.id.order_time1);
        defaultOrderIcon = (ImageView) popupView.findViewById(R.id.order_default2);
        timeOrderIcon = (ImageView) popupView.findViewById(R.id.order_time2);
        // Also resets orderType to 0, so each initAdapter starts in the default order.
        change(0);
        initListener();

        // The lucky-bag list gets no sort button; its endpoint is chosen without regard to order.
        if (getString(R.string.lucky_bag).equals(tag)) {
            mSrot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * Clears the shown items and asks for the first page at offset 0; later pages follow through
     * loadMore when the loading row is bound.
     */
    @Override
    protected void loadData() {
        try {
            if (adapter != null) {
                adapter.clearData();
            }
        } catch (Exception e) {
        }

        loadGameList(0, pageSize);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSwipe(int position, int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is cleared before posting, so one set flag gives one event.
        if (needRefresh) {
            needRefresh = false;
            EventBus.getDefault().post(new FavoriteChangedEvent());
        }
    }

    /**
     * No header or footer; view type 1 is a game row, 2 the loading row that asks for the next
     * page when bound, and any other type uses another item layout with the same holder.
     */
    class ThemeGameAdapter extends BasePageRecyclerViewAdapter<ThemeGameItemBean.DataBean.GameListBean> {

        public ThemeGameAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.search_game_list_item_layout, parent, false);
                    return new GameViewHolder(view);
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                default:
                    view = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    return new GameViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof GameViewHolder) {
                final ThemeGameItemBean.DataBean.GameListBean bean = data.get(position);
                ((GameViewHolder) holder).bind(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                // Binding the loading row is what drives paging.
                this.loadMore();
            }
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Returns at once while a page is pending, so repeated binds of the loading row add no
         * request; otherwise moves pageOffset on one page first, e.g. 0 to 10 with pageSize 10,
         * and asks for that offset.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadGameList(pageOffset, pageSize);
        }
    }

    /**
     * Looks up the row's views once; bind fills them for each position.
     */
    class GameViewHolder extends BaseRecyclerViewHolder {
        ImageView coverImage;
        CommonTextView nameText;
        CommonTextView tagText;
        CommonTextView authorText;
        CommonTextView bottomText;

        public GameViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.game_image);
            nameText = (CommonTextView) itemView.findViewById(R.id.game_name);
            tagText = (CommonTextView) itemView.findViewById(R.id.game_tag);
            authorText = (CommonTextView) itemView.findViewById(R.id.game_author);
            bottomText = (CommonTextView) itemView.findViewById(R.id.list_bottom);
        }

        public void bind(final ThemeGameItemBean.DataBean.GameListBean bean, int position) {
            if (bean != null) {
                ImageLoadManager.getInstance().loadUrlImage(getContext(), bean.getCover(), coverImage);
                nameText.setText(bean.getGameName());
                authorText.setText(bean.getStudioName());

                StringBuilder stringBuilder = new StringBuilder("");
                SpannableString spannableString = new SpannableString("");

                // Join tags with a dot, at most 14 characters, and draw each dot as an image
                try {
                    if (!TextUtils.isEmpty(bean.getTags())) {
                        String[] strings = bean.getTags().split(",");
                        int count = 0;
                        if (strings.length > 0) {
                            for (int i = 0; i < strings.length; i++) {
                                // Each tag costs its length plus one for the dot, e.g. tags
                                // "ab,cde,fghijklm": 0+2+1=3 adds "ab·", 3+3+1=7 adds "cde·",
                                // 7+8+1=16 is over 14 and stops, leaving count 2.
                                if (stringBuilder.length() + strings[i].length() + 1 > 14) {
                                    break;
                                }
                                stringBuilder.append(strings[i]).append("·");
                                count++;
                            }
                        }

                        if (stringBuilder.length() > 0) {
                            // Drops the trailing dot, so "ab·cde·" is shown as "ab·cde".
                            spannableString = new SpannableString(stringBuilder.toString().substring(0, stringBuilder.length() - 1));

                            int i = 0;
                            int j = 0;
                            try {
                                for (; i < count; i++) {
                                    ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.point_11);
                                    // j is where tag i starts, and the span covers the one dot
                                    // character right after it, e.g. positions 2 to 3 for "ab".
                                    spannableString.setSpan(imageSpan, j + strings[i].length(), j + (strings[i].length()) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    j += (strings[i].length()) + 1;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                }

                tagText.setText(spannableString);

                // The end-of-list text shows only on the last row, once hasMore is false and at
                // least ten rows exist: with 10 items row 9 shows it, with 9 items no row does.
                if (position > 8 && hasMore == false && position == adapter.getItemCount() - 1) {
                    bottomText.setVisibility(View.VISIBLE);
                } else {
                    bottomText.setVisibility(View.GONE);
                }

                // A tap on the row opens GameDetailFragment for the bound game's id and name.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        A13FragmentManager.getInstance().startShareActivity(ThemeGameListFragment.this.getContext(), new GameDetailFragment(bean.getId(),
                                bean.getGameName()));
                    }
                });

                // The empty listener makes the end-of-list text clickable, so taps on it are
                // consumed by that view.
                bottomText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }


}
