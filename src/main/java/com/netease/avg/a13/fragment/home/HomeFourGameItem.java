/*
 * A home-page group card that shows four or six game tiles for one NewHomeDataBean group and lets
 * the user switch sort tabs, swap in other games, open a fuller list and toggle preregistration.
 * bind() stores the group and page parameters, attaches every click handler and calls
 * refreshGameItems, which picks a source list from randomGames, the group's game list or its
 * all-games list and fills the numbered tile views. Tab clicks either redraw from local lists or
 * call requestGames, whose response replaces the group's all-games list and redraws on the UI
 * thread. While attached, the card listens on EventBus for ReserveStateEvent and redraws when a
 * shown game's reserved flag changes.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.ClassifListBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.ReserveStateEvent;
import com.netease.avg.a13.event.NavigateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.common.view.PointImageSpan;
import com.netease.a13.base.net.ResultCallback;

public class HomeFourGameItem extends RelativeLayout implements HomeItem {
    /**
     * The inflated layout; every per-tile view is looked up from it by id.
     */
    View rootView;
    CommonTextView titleText;
    CommonTextView showMoreText;
    CommonTextView changeText;
    /**
     * The group from the last successful bind; requestGames overwrites its all-games list and the
     * tab handler writes the order type back into it.
     */
    NewHomeDataBean.DataBean.GroupBean group;
    Fragment fragment;
    /**
     * Collapsed to zero height and bottom margin when bind receives an empty group, and restored
     * from the two saved values below on a later bind.
     */
    View baseView;
    /**
     * Captured once in the constructor so a collapsed card can get its layout height and margin
     * back.
     */
    private int baseViewHeight;
    private int baseViewBottomMargin;
    private int position;
    /**
     * Index of the selected tab, 0 to 2. It picks between getGameList (0) and getAllGameList
     * (anything else), and requestGames sends it as order = orderType + 1.
     */
    int orderType;
    CommonTextView tabText0;
    CommonTextView tabText1;
    CommonTextView tabText2;
    /**
     * Copy of group.getCategory() taken in bind; it drives the source list, the tab labels and how
     * the change button picks games.
     */
    int category;
    /**
     * Games picked by the change button. When non-empty they override every other source in
     * refreshGameItems; bind and tab clicks clear it.
     */
    List<NewHomeDataBean.DataBean.GroupBean.GameListBean> randomGames = new ArrayList<>();
    /**
     * The list last rendered, kept for exposure entries in getShowBean and for matching ids in the
     * ReserveStateEvent handler.
     */
    private List<NewHomeDataBean.DataBean.GroupBean.GameListBean> displayGames = new ArrayList<>();
    /**
     * Cursor for category 5 rotation; reset to 0 in bind, incremented before each pick and used
     * modulo the list size, so it never needs wrapping.
     */
    int rotateIndex;
    private int recommendGroupId;
    private int recommendId;
    /**
     * Sent as limit with offset 0, so every request asks for the first 40 games of the chosen
     * order.
     */
    int pageSize = 40;
    /**
     * Page parameters from bind with the detail location name set to sourceName; passed to logs
     * and to every fragment this card opens.
     */
    private PageParamBean pageParam = new PageParamBean();
    Activity activity;
    /**
     * Number of tiles; 6 selects the six-tile layouts, any other value the four-tile ones.
     */
    int itemCount;
    /**
     * Label "<pageName1>_<group title>" attached to each exposure entry.
     */
    String sourceName;
    /**
     * When 1, tiles show a preregister button and estimated date instead of tags and labels. The
     * constructor sets it from style 1103 or 1104 and bind resets it from group style 102 or 103,
     * but only the constructor chooses the layout.
     */
    private int reserveMode = 0;

    /**
     * Inflates one of four layouts: style 1103 or 1104 picks the reserve variants, and itemCount 6
     * picks the six-tile variant over the four-tile one. It then saves baseView's height and
     * bottom margin so bind can restore them.
     */
    public HomeFourGameItem(Activity activity, Fragment fragment,
                            int itemCount, int style) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.itemCount = itemCount;
        if (style == 1103 || style == 1104) {
            reserveMode = 1;
            if (itemCount == 6) {
                rootView = inflate(activity, R.layout.home_page_item_six_reserve_layout, this);
            } else {
                rootView = inflate(activity, R.layout.home_page_item_four_reserve_layout, this);
            }
        } else {
            reserveMode = 0;
            if (itemCount == 6) {
                rootView = inflate(activity, R.layout.home_page_item_six_layout, this);
            } else {
                rootView = inflate(activity, R.layout.home_page_item_four_layout, this);
            }
        }
        baseView = rootView.findViewById(R.id.base_view);
        RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
        baseViewHeight = baseParams.height;
        baseViewBottomMargin = baseParams.bottomMargin;
        titleText = findViewById(R.id.title);
        showMoreText = findViewById(R.id.show_more);
        changeText = findViewById(R.id.show_others);
        CommonUtil.setGradientBackground(showMoreText, this.activity, 17, "#F9F9F9", 0);
        CommonUtil.setGradientBackground(changeText, this.activity, 17, "#F9F9F9", 0);
        CommonUtil.boldText(titleText);
        tabText0 = rootView.findViewById(R.id.time_text_0);
        tabText1 = rootView.findViewById(R.id.time_text_1);
        tabText2 = rootView.findViewById(R.id.time_text_2);
    }

    /**
     * An isReserved value of 1 shows the greyed "preregistered" text; any other value, including
     * 0, shows the highlighted "preregister" text.
     */
    private void setPreregisterView(int isReserved, CommonTextView reserveStatus) {
        if (isReserved == 1) {
            CommonUtil.setGradientBackground(reserveStatus, activity, 12, "#F5F5F5");
            reserveStatus.setText(getResources().getString(R.string.preregistered_1));
            reserveStatus.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            CommonUtil.setGradientBackground(reserveStatus, activity, 12, "#FFF3F9");
            reserveStatus.setText(getResources().getString(R.string.preregister));
            reserveStatus.setTextColor(Color.parseColor("#FF4958"));
        }
    }

    /**
     * Redraws every tile from the current state and, when needLog is true, reports which games are
     * now shown. bind passes false; the tab, change, response and event paths decide their own
     * flag. Any exception inside is caught and discarded, so a failure part-way leaves the tiles
     * as far as they had been updated.
     */
    private void refreshGameItems(boolean needLog) {
        try {
            // the numbered item views are looked up by their id names
            for (int i = 0; i < itemCount; i++) {
                // Every tile starts invisible and loses its click listener, so slots past the end
                // of the list stay blank and cannot be tapped.
                int id = R.id.class.getDeclaredField("item" + (i + 1)).getInt(R.drawable.class);
                View item = rootView.findViewById(id);
                item.setVisibility(View.INVISIBLE);
                item.setOnClickListener(null);
            }
            // Row containers are hidden here and shown again inside the fill loop according to how
            // many games there are.
            rootView.findViewById(R.id.item_0).setVisibility(View.GONE);
            rootView.findViewById(R.id.item_1).setVisibility(View.GONE);
            if (itemCount == 6) {
                rootView.findViewById(R.id.item_2).setVisibility(View.GONE);
            }
            // The bottom bar with "more" and "change" is hidden only when both lists, counting
            // null as empty, have at most itemCount games. With itemCount 4, a game list of 4 and
            // an empty all-games list, it is hidden; a game list of 5 shows it.
            if ((group.getGameList() == null || group.getGameList().size() <= itemCount)
                    && (group.getAllGameList() == null || group.getAllGameList().size() <= itemCount)) {
                rootView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            }
            showMoreText.setText(getResources().getString(R.string.view_more_1));
            changeText.setText(getResources().getString(R.string.change));
            List<NewHomeDataBean.DataBean.GroupBean.GameListBean> gameListBeans = new ArrayList<>();
            // Source priority: games picked by the change button first; then for categories 3, 4,
            // 6 and 7 the game list on tab 0 or the all-games list on other tabs; every other
            // category always uses the game list.
            if (randomGames.size() != 0) {
                gameListBeans.addAll(randomGames);
            } else if (category == 6 || category == 7) {
                if (orderType == 0) {
                    gameListBeans.addAll(group.getGameList());
                } else {
                    gameListBeans.addAll(group.getAllGameList());
                }
            } else if (category == 3 || category == 4) {
                if (orderType == 0) {
                    gameListBeans.addAll(group.getGameList());
                } else {
                    gameListBeans.addAll(group.getAllGameList());
                }
            } else {
                gameListBeans.addAll(group.getGameList());
            }
            // displayGames shares the bean objects with the source lists, so the reserve event
            // handler's flag change is also seen in the group's lists.
            displayGames.clear();
            displayGames.addAll(gameListBeans);
            if (needLog) {
                List<ShowEntry> entries = new ArrayList<>();
                // Entries are built only when appCachedData is 0; otherwise an empty entry list is
                // still passed to gameShowNew. At most itemCount non-null games are included.
                if(group != null && displayGames != null && group.appCachedData == 0) {
                    if(TextUtils.isEmpty(sourceName)) {
                        sourceName = pageParam.getPageName1() + "_" + group.getTitle();
                    }
                    for(int i = 0; i < itemCount && i < displayGames.size(); i++) {
                        NewHomeDataBean.DataBean.GroupBean.GameListBean dataBean = displayGames.get(i);
                        if(dataBean != null) {
                            ShowEntry entry = new ShowEntry();
                            entry.setId(dataBean.getId());
                            entry.setLabel(sourceName);
                            entries.add(entry);
                        }
                    }
                }
                A13LogManager.getInstance().gameShowNew(pageParam, entries);
            }
            int index = 0;
            for (int i = 0; i < itemCount && i < gameListBeans.size(); i++) {
                // Row containers follow the list size: with itemCount of at least 5 and at least 5
                // games all three rows show, otherwise at least 3 games show two rows and at least
                // 1 game shows one. A four-tile card with 4 games fails the first test and shows
                // item_0 and item_1.
                if (itemCount >= 5 && gameListBeans.size() >= 5) {
                    rootView.findViewById(R.id.item_0).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.item_1).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.item_2).setVisibility(View.VISIBLE);
                } else if (gameListBeans.size() >= 3) {
                    rootView.findViewById(R.id.item_0).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.item_1).setVisibility(View.VISIBLE);
                } else if (gameListBeans.size() >= 1) {
                    rootView.findViewById(R.id.item_0).setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                    break;
                }
                // Tile view ids are 1-based (item1, game_image1, …) while the list is 0-based,
                // hence i + 1.
                index = i + 1;
                int id = R.id.class.getDeclaredField("game_image" + (index)).getInt(R.drawable.class);
                ImageView imageView = rootView.findViewById(id);
                int id2 = R.id.class.getDeclaredField("game_name" + (index)).getInt(R.drawable.class);
                CommonTextView gameNameText = rootView.findViewById(id2);
                int id3 = R.id.class.getDeclaredField("game_tag" + (index)).getInt(R.drawable.class);
                CommonTextView gameTagText = rootView.findViewById(id3);
                int id4 = R.id.class.getDeclaredField("recommend_text" + (index)).getInt(R.drawable.class);
                CommonTextView recommendText = rootView.findViewById(id4);
                int id5 = R.id.class.getDeclaredField("time" + (index)).getInt(R.drawable.class);
                CommonTextView timeText = rootView.findViewById(id5);
                // The corner label is reset on every pass because the same views are reused across
                // binds and redraws.
                timeText.setVisibility(View.GONE);
                timeText.setBackground(null);
                CommonTextView reserveStatus = null;
                ImageView reserveTimeIcon = null;
                // The reserve date icon and status button are looked up only in reserve mode and
                // otherwise stay null.
                if (reserveMode == 1) {
                    int iconId = R.id.class.getDeclaredField("ic_reserve_time" + (index)).getInt(R.drawable.class);
                    reserveTimeIcon = rootView.findViewById(iconId);
                    int statusId = R.id.class.getDeclaredField("reserve_status" + (index)).getInt(R.drawable.class);
                    reserveStatus = rootView.findViewById(statusId);
                }
                int id6 = R.id.class.getDeclaredField("item" + (index)).getInt(R.drawable.class);
                View item = rootView.findViewById(id6);
                timeText.setMaxLines(1);
                timeText.setEllipsize(TextUtils.TruncateAt.END);
                item.setVisibility(View.VISIBLE);
                NewHomeDataBean.DataBean.GroupBean.GameListBean game = gameListBeans.get(i);
                if (game != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) timeText.getLayoutParams();
                    // Corner label priority: a discount name, then for category 3 the last update
                    // day, then for category 5 the played time. The played-time label appears only
                    // when playedTime / 60 is above 0, so a value of 59 gives 0 and leaves the
                    // label hidden while 60 shows it.
                    if (!TextUtils.isEmpty(game.getDiscountName())) {
                        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params.height = CommonUtil.sp2px(activity, 17.3f);
                        timeText.setPadding(CommonUtil.sp2px(activity, 3.7f), 0, CommonUtil.sp2px(activity, 3.7f), 0);
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setBackgroundResource(R.drawable.discount_tag_bg);
                        timeText.setText(game.getDiscountName());
                    } else if (group.getCategory() == 3) {
                        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params.height = CommonUtil.sp2px(activity, 24);
                        timeText.setPadding(0, 0, CommonUtil.sp2px(activity, 5), 0);
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setBackgroundResource(R.drawable.collection_new_topic_bg);
                        timeText.setText(getResources().getString(R.string.update_time__1) + CommonUtil.longTimeToChineseDay(game.getLastOnlineTime()));
                    } else if (group.getCategory() == 5) {
                        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params.height = CommonUtil.sp2px(activity, 24);
                        timeText.setPadding(0, 0, CommonUtil.sp2px(activity, 5), 0);
                        if (game.getPlayedTime() > 0 && game.getPlayedTime() / 60 > 0) {
                            timeText.setVisibility(View.VISIBLE);
                            timeText.setBackgroundResource(R.drawable.collection_new_topic_bg);
                            CommonUtil.bindPlayTimeString(timeText, game.getPlayedTime());
                        }
                    }
                    // Status label priority: the current status name, then "complete" when
                    // isFinish is 1, otherwise the label is cleared and hidden.
                    if (!TextUtils.isEmpty(game.getCurrentStatusName())) {
                        recommendText.setText(game.getCurrentStatusName());
                        recommendText.setVisibility(View.VISIBLE);
                        recommendText.setBackgroundResource(R.drawable.bg_common_label1);
                    } else if (game.getIsFinish() == 1) {
                        recommendText.setText(getResources().getString(R.string.complete));
                        recommendText.setVisibility(View.VISIBLE);
                        recommendText.setBackgroundResource(R.drawable.bg_common_label1);
                    } else {
                        recommendText.setText("");
                        recommendText.setVisibility(View.GONE);
                        recommendText.setBackground(null);
                    }
                    // In reserve mode the preregister button takes the place of both labels, so
                    // they are hidden after being set above.
                    if (reserveMode == 1 && reserveStatus != null) {
                        recommendText.setVisibility(View.GONE);
                        timeText.setVisibility(View.GONE);
                    }
                    gameNameText.setText(game.getGameName());
                    // Reserve tiles show the estimated online date with its icon when that time is
                    // above 0, else the subtitle, else the raw tags string, else nothing; other
                    // tiles use setGameTags.
                    if (reserveMode == 1) {
                        if (reserveStatus != null) {
                            reserveStatus.setOnClickListener(new ReserveClickListener(this, game));
                            setPreregisterView(game.getIsReserved(), reserveStatus);
                            reserveTimeIcon.setVisibility(View.GONE);
                            if (game.getEstimatedOnlineTime() > 0) {
                                reserveTimeIcon.setVisibility(View.VISIBLE);
                                gameTagText.setText(CommonUtil.longTimeToYearMonthDay(game.getEstimatedOnlineTime()));
                            } else if (!TextUtils.isEmpty(game.getSubtitle())) {
                                gameTagText.setText(game.getSubtitle());
                            } else if (!TextUtils.isEmpty(game.getTags())) {
                                gameTagText.setText(game.getTags());
                            } else {
                                gameTagText.setText("");
                            }
                        }
                    } else {
                        setGameTags(gameTagText, game);
                    }
                    String cover = game.getCover();
                    // A non-empty animated cover replaces the static cover.
                    if (!TextUtils.isEmpty(game.getCoverGif())) {
                        cover = game.getCoverGif();
                    }
                    ImageLoadManager.getInstance().loadGameCoverSmall(fragment, cover, imageView);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list bean is turned into a detail bean through a Gson round trip
                            // so the detail page receives all matching fields. If that yields
                            // null, the page is opened with only the id and name.
                            GameDetailBean.DataBean dataBean = CommonUtil.getJsonObject(GameDetailBean.DataBean.class, new Gson().toJson(game));
                            if (dataBean != null) {
                                dataBean.setId(game.getId());
                                A13FragmentManager.getInstance()
                                        .startShareActivity(getContext(), new GameDetailFragment(dataBean).setFromPage(pageParam));
                            } else {
                                A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(game.getId(), game.getGameName()).setFromPage(pageParam));
                            }
                        }
                    });
                    CommonUtil.setClickRippleFg(activity, item, 6);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Text priority: recommendation, then subtitle, then up to the first three comma-separated
     * tags joined by "·". Null arguments return without touching the view. Any exception while
     * building the spans is caught, and whatever tagsString holds at that point is shown.
     */
    private void setGameTags(CommonTextView tagsText, NewHomeDataBean.DataBean.GroupBean.GameListBean item) {
        if (tagsText == null || item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.getRecommendation())) {
            tagsText.setText(item.getRecommendation());
            return;
        } else if (!TextUtils.isEmpty(item.getSubtitle())) {
            tagsText.setText(item.getSubtitle());
            return;
        }
        StringBuilder buffer = new StringBuilder("");
        SpannableString tagsString = new SpannableString("");
        try {
            int value = 0;
            String[] tags;
            if (!TextUtils.isEmpty(item.getTags())) {
                tags = item.getTags().split(",");
                if (tags.length > 0) {
                    for (int i = 0; i < tags.length; i++) {
                        // Only the first three tags are kept; value ends as the number of tags
                        // appended.
                        if (i >= 3) {
                            break;
                        }
                        buffer.append(tags[i]).append("·");
                        value = i + 1;
                    }
                }
                if (buffer.length() > 0) {
                    // The substring drops the trailing "·" added after the last tag; for "a,b,c,d"
                    // the text becomes "a·b·c".
                    tagsString = new SpannableString(buffer.toString().substring(0, buffer.length() - 1));
                    int start = 0;
                    for (int j = 0; j < value; j++) {
                        PointImageSpan span = new PointImageSpan(getContext(), R.drawable.point_112);
                        // Each separator is the single character right after its tag, so the span
                        // covers [start + tag length, that + 1). For "a·b·c", j = 0 spans index 1
                        // and the next tag starts at 2.
                        int end = (start + tags[j].length()) + 1;
                        tagsString.setSpan(span, start + tags[j].length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = end;
                    }

                }
            }
        } catch (Exception e) {
        }
        tagsText.setText(tagsString);
    }

    /**
     * All three tabs are hidden first, and reserve mode returns while they are still hidden.
     * Otherwise every tab is greyed, the tab matching tag gets the theme colour, and only
     * categories 3 and 4 (two tabs) or 6 and 7 (three tabs) make any tab visible.
     */
    private void updateTabs(int tag) {
        tabText0.setVisibility(View.GONE);
        tabText1.setVisibility(View.GONE);
        tabText2.setVisibility(View.GONE);
        if (reserveMode == 1) {
            return;
        }
        tabText0.setTextColor(getResources().getColor(R.color.text_color_99));
        tabText1.setTextColor(getResources().getColor(R.color.text_color_99));
        tabText2.setTextColor(getResources().getColor(R.color.text_color_99));
        switch (tag) {
            case 0:
                tabText0.setTextColor(getResources().getColor(R.color.main_theme_color));
                break;
            case 1:
                tabText1.setTextColor(getResources().getColor(R.color.main_theme_color));
                break;
            case 2:
                tabText2.setTextColor(getResources().getColor(R.color.main_theme_color));
                break;
            default:
                break;
        }
        if (category == 3 || category == 4) {
            tabText0.setVisibility(View.VISIBLE);
            tabText1.setVisibility(View.VISIBLE);
            tabText0.setText(getResources().getString(R.string.contract));
            tabText1.setText(getResources().getString(R.string.all));
        } else if (category == 6 || category == 7) {
            tabText0.setVisibility(View.VISIBLE);
            tabText1.setVisibility(View.VISIBLE);
            tabText2.setVisibility(View.VISIBLE);
            tabText0.setText(getResources().getString(R.string.popularity_1));
            tabText1.setText(getResources().getString(R.string.update));
            tabText2.setText(getResources().getString(R.string.most_popular_1));
        }
    }

    /**
     * Fetches the first pageSize games for the selected order and the group's filters, then
     * replaces the group's all-games list and redraws with logging. Does nothing before the first
     * bind, while group is null.
     */
    private void requestGames() {
        if (group == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("order", String.valueOf(orderType + 1));
        param.put("offset", String.valueOf(0));
        param.put("limit", String.valueOf(pageSize));
        String url;
        // A category 6 group with a null categories list skips this branch and is handled like the
        // last branch, by creative types.
        if (group.getCategory() == 6 && group.getGameCategories() != null) {
            for (NewHomeDataBean.DataBean.GroupBean.GameCategoriesBean item : group.getGameCategories()) {
                if (item != null && item.getId() > 0) {
                    // Only ids above 0 are joined, comma-separated: category ids 5, 0 and 9 give
                    // categories=5,9.
                    if (TextUtils.isEmpty(param.get("categories"))) {
                        param.put("categories", String.valueOf(item.getId()));
                    } else {
                        param.put("categories", new StringBuilder(param.get("categories")).append(",")
                                .append(item.getId()).toString());
                    }
                }
            }
            url = "http://api.example/avg-portal-api/tags/game";
        } else if (group.getCategory() == 7) {
            // Both values come from the group in bind.
            param.put("recommendId", String.valueOf(recommendId));
            param.put("recommendGroupId", String.valueOf(recommendGroupId));
            url = "http://api.example/avg-portal-api/tags/game/index-recommend";
        } else {
            if (group.getCreativeTypes() != null) {
                for (NewHomeDataBean.DataBean.GroupBean.CreativeTypesBean item : group.getCreativeTypes()) {
                    if (TextUtils.isEmpty(param.get("creativeType"))) {
                        param.put("creativeType", String.valueOf(item.getCreativeType()));
                    } else {
                        param.put("creativeType", new StringBuilder(param.get("creativeType")).append(",")
                                .append(item.getCreativeType()).toString());
                    }
                }
            }
            url = "http://api.example/avg-portal-api/tags/game";
        }
        OkHttpManager.getInstance()
                .getAsyn(url, param,
                        new ResultCallback<ClassifListBean>() {
                            @Override
                            public void onResponse(final ClassifListBean response) {
                                // A null response, missing data or a missing game list leaves the
                                // current tiles unchanged, and onFailure ignores errors.
                                if (response != null && response.getData() != null
                                        && response.getData().getGameList() != null) {
                                    if (activity != null) {
                                        // The list rebuild and redraw are posted to the UI thread
                                        // because refreshGameItems changes views. Nothing runs
                                        // when activity is null.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<NewHomeDataBean.DataBean.GroupBean.GameListBean> list = new ArrayList<>();
                                                for (ClassifListBean.DataBean.GameListBean gameBean : response.getData().getGameList()) {
                                                    if (gameBean != null) {
                                                        // Only the fields set below are carried over; the
                                                        // reserved flag, played time, estimated online time
                                                        // and recommendation keep the new bean's defaults.
                                                        NewHomeDataBean.DataBean.GroupBean.GameListBean bean = new NewHomeDataBean.DataBean.GroupBean.GameListBean();
                                                        bean.setGameName(gameBean.getGameName());
                                                        bean.setId(gameBean.getId());
                                                        bean.setTags(gameBean.getTags());
                                                        bean.setCover(gameBean.getCover());
                                                        bean.setIsFinish(gameBean.getIsFinish());
                                                        bean.setLastOnlineTime(gameBean.getLastOnlineTime());
                                                        bean.setCurrentStatusName(gameBean.getCurrentStatusName());
                                                        bean.setDiscountName(gameBean.getDiscountName());
                                                        bean.setSubtitle(gameBean.getSubtitle());
                                                        bean.setCoverGif(gameBean.getCoverGif());
                                                        list.add(bean);
                                                    }
                                                }
                                                // Only the all-games list is replaced.
                                                // refreshGameItems shows it for orderType other than
                                                // 0, so on tab 0 the redraw still shows getGameList.
                                                group.setAllGameList(list);
                                                refreshGameItems(true);
                                            }
                                        });
                                    }

                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {

                            }
                        });

    }

    /**
     * Asks UserLikeManager to flip the game's preregistration. The bean's own isReserved flag is
     * not changed here, and the success callback is empty, so the tile changes only when a
     * ReserveStateEvent or a new bind supplies the new state. A failure shows the error message as
     * a toast.
     */
    final void reserveGame(NewHomeDataBean.DataBean.GroupBean.GameListBean bean) {
        if (bean != null && activity != null) {
            // toggles between reserved and not reserved
            int type = (bean.getIsReserved() + 1) % 2;
            UserLikeManager.getInstance()
                    .userGameReserve(activity, type, bean.getId(), new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String method) {

                        }

                        @Override
                        public void fail(String errorMsg) {
                            ToastUtil.getInstance().toast(errorMsg);
                        }
                    });
        }
    }

    /**
     * A null group or an empty game list collapses the card and returns before group, listeners or
     * any other state is updated. Otherwise the card is restored to its saved size, per-bind state
     * is reset and the first render is drawn without logging.
     */
    @Override
    public void bind(NewHomeDataBean.DataBean.GroupBean bean, int position, PageParamBean pageParamBean) {
        if (bean == null || bean.getGameList() == null || bean.getGameList().size() <= 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            params.height = 0;
            params.bottomMargin = 0;
            baseView.setLayoutParams(params);
            return;
        }
        RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
        baseParams.height = baseViewHeight;
        baseParams.bottomMargin = baseViewBottomMargin;
        baseView.setLayoutParams(baseParams);
        this.position = position;
        rotateIndex = 0;
        group = bean;
        // A non-null all-games list lets later addAll calls on it in refreshGameItems and the
        // change handler work before any request has filled it.
        if (group.getAllGameList() == null) {
            group.setAllGameList(new ArrayList<>());
        }
        if (group.getStyle() == 102 || group.getStyle() == 103) {
            reserveMode = 1;
        } else {
            reserveMode = 0;
        }
        randomGames.clear();
        displayGames.clear();
        recommendGroupId = group.getId();
        recommendId = group.getGroupRecommendId();
        // The location name is set on the bean that copyPageParamBean returns, and that bean is
        // passed on to logs and opened pages.
        this.pageParam = CommonUtil.copyPageParamBean(pageParamBean);
        sourceName = pageParam.getPageName1() + "_" + group.getTitle();
        pageParam.setPageDetailLocationName(sourceName);
        titleText.setText(bean.getTitle());
        category = group.getCategory();
        // This first render is not logged; getShowBean builds the same exposure entries when it is
        // called.
        refreshGameItems(false);
        updateTabs(0);
        // Maps the tapped tab to orderType 0, 1 or 2, highlights it, stores it in the group and
        // drops any change-button picks so the new order shows. Categories 3 and 4 redraw from
        // local lists. Other categories fetch from the network, and when offline they only show a
        // toast, leaving the new tab highlighted over the old tiles.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.time_text_0) {
                    orderType = 0;
                } else if (v.getId() == R.id.time_text_1) {
                    orderType = 1;
                } else if (v.getId() == R.id.time_text_2) {
                    orderType = 2;
                }
                updateTabs(orderType);
                if (group != null) {
                    group.setOrderType1(orderType);
                }
                randomGames.clear();
                if (category == 3 ||
                        category == 4) {
                    refreshGameItems(true);
                } else {
                    if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getResources().getString(R.string.no_network_connection_ple_1));
                    } else {
                        requestGames();
                    }
                }
            }
        };
        tabText0.setOnClickListener(tabClickListener);
        tabText1.setOnClickListener(tabClickListener);
        tabText2.setOnClickListener(tabClickListener);
        // Category 5 posts NavigateEvent(3); categories 6 and 19 open ClassifyFragment with
        // filters built from the group and the current orderType; category 8 opens the group's
        // join-match URL; every other category opens MoreInfoFragment for the whole group. Nothing
        // happens before the first bind.
        showMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group != null) {
                    if (group.getCategory() == 5) {
                        EventBus.getDefault().post(new NavigateEvent(3));
                    } else if (group.getCategory() == 6 || group.getCategory() == 19) {
                        List<GameDetailBean.DataBean.CategoriesBean> categoriesBeans = new ArrayList<>();
                        // For category 6 the filters come from game categories with ids above 0,
                        // keyed by id and named by the category name.
                        if (group.getCategory() == 6 && group.getGameCategories() != null) {
                            for (NewHomeDataBean.DataBean.GroupBean.GameCategoriesBean bean : group.getGameCategories()) {
                                if (bean != null && bean.getId() > 0) {
                                    GameDetailBean.DataBean.CategoriesBean categoriesBean = new GameDetailBean.DataBean.CategoriesBean();
                                    categoriesBean.setName("categories");
                                    categoriesBean.setId(bean.getName());
                                    categoriesBean.setKey(String.valueOf(bean.getId()));
                                    // contains relies on CategoriesBean.equals, so duplicates are
                                    // dropped only as far as that method compares fields.
                                    if (!categoriesBeans.contains(categoriesBean)) {
                                        categoriesBeans.add(categoriesBean);
                                    }
                                }
                            }
                        } else if (group.getCategory() == 7 && group.getTags() != null) {
                            for (NewHomeDataBean.DataBean.GroupBean.TagBean bean : group.getTags()) {
                                if (bean != null && !TextUtils.isEmpty(bean.getTag())) {
                                    GameDetailBean.DataBean.CategoriesBean categoriesBean = new GameDetailBean.DataBean.CategoriesBean();
                                    categoriesBean.setName("tags");
                                    categoriesBean.setId(bean.getName());
                                    categoriesBean.setKey(bean.getTag());
                                    if (!categoriesBeans.contains(categoriesBean)) {
                                        categoriesBeans.add(categoriesBean);
                                    }
                                }
                            }
                        } else if (group.getCreativeTypes() != null) {
                            for (NewHomeDataBean.DataBean.GroupBean.CreativeTypesBean bean : group.getCreativeTypes()) {
                                if (bean != null) {
                                    GameDetailBean.DataBean.CategoriesBean categoriesBean = new GameDetailBean.DataBean.CategoriesBean();
                                    categoriesBean.setName("creativeType");
                                    categoriesBean.setId(bean.getName());
                                    categoriesBean.setKey(String.valueOf(bean.getCreativeType()));
                                    if (!categoriesBeans.contains(categoriesBean)) {
                                        categoriesBeans.add(categoriesBean);
                                    }
                                }
                            }
                        }
                        ClassifyFragment classifyFragment = new ClassifyFragment(categoriesBeans, orderType);
                        classifyFragment.setFromPage(pageParam);
                        // Reserve cards pass status filter 6 to the opened list.
                        if (reserveMode == 1) {
                            classifyFragment.setFilterStatus(6);
                        }
                        A13FragmentManager.getInstance().startActivity(activity, classifyFragment);
                    } else if(group.getCategory() == 8){
                        CommonUtil.openUrl(activity,group.getJoinMatchUrl(),pageParam);
                    } else {
                        MoreInfoFragment fragment = new MoreInfoFragment(group);
                        fragment.setFromPage(pageParam);
                        if (reserveMode == 1) {
                            fragment.setStatusFilter(6);
                        }
                        A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                    }
                }
            }
        });
        // Picks a new set of games from the same source list that refreshGameItems would use
        // without picks, with category 19 also choosing by tab, then redraws with logging. The
        // list is a fresh copy, so removing picks from it does not touch the group's lists.
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NewHomeDataBean.DataBean.GroupBean.GameListBean> list = new ArrayList<>();
                if (category == 3 || category == 4 || category == 6 || category == 7
                        || category == 19) {
                    if (orderType == 0) {
                        list.addAll(group.getGameList());
                    } else {
                        list.addAll(group.getAllGameList());
                    }
                } else {
                    list.addAll(group.getGameList());
                }
                // category 5 rotates through the list, others pick games at random
                randomGames.clear();
                // With fewer games than tiles, all of them are shown in order and the order stays
                // the same on every press.
                if (list.size() >= itemCount) {
                    if (category == 5) {
                        // Rotation increments before each pick: with 4 tiles and 10 games the
                        // first press shows indices 1 to 4, the next 5 to 8, the next 9, 0, 1, 2.
                        for (int i = 0; i < itemCount; i++) {
                            rotateIndex++;
                            NewHomeDataBean.DataBean.GroupBean.GameListBean itemBean = list.get(rotateIndex % list.size());
                            randomGames.add(itemBean);
                        }
                    } else {
                        for (int i = 0; i < itemCount; i++) {
                            // Random picks are removed from the copy, so one press never shows the
                            // same bean twice; Math.random() is below 1, so the index stays below
                            // list.size().
                            int index = (int) (Math.random() * list.size());
                            NewHomeDataBean.DataBean.GroupBean.GameListBean itemBean = list.get(index);
                            list.remove(itemBean);
                            randomGames.add(itemBean);
                        }
                    }
                } else {
                    randomGames.addAll(list);
                }
                refreshGameItems(true);
            }
        });
    }

    /**
     * Reports this card's exposure: id is the adapter position from bind and position is always 0.
     * Entries cover the first itemCount non-null displayed games, or none when appCachedData is
     * not 0 or before any bind. sourceName is rebuilt from the current page name and title each
     * time.
     */
    @Override
    public ShowBean getShowBean() {
        ShowBean bean = new ShowBean();
        bean.setId(position);
        bean.setPosition(0);
        List<ShowEntry> logs = new ArrayList<>();
        if(group != null && displayGames != null && group.appCachedData == 0) {
            sourceName = pageParam.getPageName1() + "_" + group.getTitle();
            for(int i = 0; i < itemCount && i < displayGames.size(); i++) {
                NewHomeDataBean.DataBean.GroupBean.GameListBean data = displayGames.get(i);
                if(data != null) {
                    ShowEntry entry = new ShowEntry();
                    entry.setId(data.getId());
                    entry.setLabel(sourceName);
                    logs.add(entry);
                }
            }
        }
        bean.setItems(logs);
        return bean;
    }

    /**
     * Time of the last accepted preregister tap. ReserveClickListener reads and writes it, so the
     * 500 ms debounce is shared by every reserve button on this card.
     */
    long lastClickTime;

    @Override
    protected void onAttachedToWindow() {
        // Registration lasts only while the view is attached, so detached cards receive no
        // ReserveStateEvent. Exceptions from EventBus, such as a second registration, are
        // swallowed.
        super.onAttachedToWindow();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here pairs with the registration in onAttachedToWindow.
        super.onDetachedFromWindow();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread. Only the first displayed game with the event's id is updated,
     * followed by a redraw without logging; ids of 0 or below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveStateEvent event) {
        if (event != null && event.gameId > 0 && displayGames != null) {
            for (NewHomeDataBean.DataBean.GroupBean.GameListBean bean : displayGames) {
                if (bean != null && bean.getId() == event.gameId) {
                    bean.setIsReserved(event.reserveState);
                    refreshGameItems(false);
                    return;
                }
            }
        }
    }

    /**
     * Only the Activity constructor inflates a layout and finds the views bind and
     * refreshGameItems use; this one leaves them null.
     */
    public HomeFourGameItem(Context context, @Nullable AttributeSet set) {
        super(context, set);
    }
}
