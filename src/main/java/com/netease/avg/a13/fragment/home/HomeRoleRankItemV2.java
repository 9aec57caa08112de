/*
 * Shows one home-feed module that ranks game roles, with a looping banner, a stack of swipeable
 * role cards that swipes itself every five seconds, and a rank badge with the current role's name
 * and game. The Activity/Fragment constructor inflates the views and registers the view with
 * EventBus. bindData then fills everything from the first rank list of a group and starts the
 * auto-swipe cycle. As cards settle, the card listener updates the text and badge, logs each
 * role's exposure once, and restarts the timer. Card clicks arrive as RoleCardClickEvent and open
 * the game detail page.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.HomeDataBeanV2;
import com.netease.avg.a13.common.view.HomeBannerRoleLayoutV2;
import com.netease.avg.a13.common.view.stackcards.RoleCard;
import com.netease.avg.a13.common.view.stackcards.StackCard;
import com.netease.avg.a13.common.view.stackcards.StackCardsAdapter;
import com.netease.avg.a13.common.view.stackcards.StackCardsView;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.rank.RoleRankFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.RoleCardClickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsFacade;
import app.analytics.PageParamFilter;
import com.netease.avg.a13.util.ScreenUtil;

public class HomeRoleRankItemV2 extends RelativeLayout {

    /**
     * Supplies the stacked role cards to stackCards. bindData and the scroll listener replace its
     * items with lists from buildCardList.
     */
    private   StackCardsAdapter cardAdapter;
    HomeBannerRoleLayoutV2 bannerLayout;
    ImageView rankBg;
    ImageView backImage1,backImage2,backImage3,backImage4;
    TextView rankTitle;
    TextView roleName;
    TextView gameName;
    ImageView topRankIcon;
    TextView topRankText;
    StackCardsView stackCards;
    View rootView;
    /**
     * Replaced by a copy in bindData. Every page opened from this module receives it as its source
     * page.
     */
    PageParamBean pageParam = new PageParamBean();
    HomeDataBeanV2.DataBean.GroupBean group;
    private LayoutInflater inflater;
    /**
     * Roles already reported as exposed by this instance. Both the initial report and the per-card
     * report check it, so each role is logged at most once while the view lives.
     */
    private List<HomeDataBeanV2.DataBean.GroupBean.RoleRankListBean.RoleListBean> exposedRoles = new ArrayList<>();
    Activity activity;
    Fragment fragment;

    /**
     * This constructor does not call initView, so the child views and cardAdapter stay null.
     * bindData needs the Activity/Fragment constructor.
     */
    public HomeRoleRankItemV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private int currentIndex = 0;
    /**
     * Static, so the 500 ms click guard in onEventMainThread is shared by every instance of this
     * view.
     */
    private static long lastClickTime = 0L;
    private int groupIndex = 0;
    /**
     * Gives the start position and the upper bound that buildCardList uses. All calls shown pass
     * it in with its default of 0.
     */
    private volatile int cardOffset;

    /**
     * Swipes the stack forward one card and reschedules itself on this view's handler, so one post
     * starts an endless 5000 ms cycle. The scroll listener removes it before reposting, which
     * keeps only one pending copy.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            stackCards.autoSwipe(1);
            postDelayed(autoScrollTask, 5000); // 安排下一次切换
        }
    };

    /**
     * Maps the first rank list's roles to painting, name and decoration, then builds a long run of
     * RoleCard objects that cycles through those roles. This lets the stack keep swiping without
     * reaching its end.
     */
    private List<StackCard> buildCardList(int offset){
        List<BannerBean.DataBean> tempList = new ArrayList<>();
        if (group != null && group.getRoleRankList() != null && group.getRoleRankList().size() > 0 && group.getRoleRankList().get(0).getRoleList() != null) {
            for (HomeDataBeanV2.DataBean.GroupBean.RoleRankListBean.RoleListBean roleListBean : group.getRoleRankList().get(0).getRoleList()) {
                BannerBean.DataBean data = new BannerBean.DataBean();
                data.setPhoto(roleListBean.getPainting());
                data.setUrl(roleListBean.getUrl());
                data.setId(roleListBean.getId());
                data.setDecoration(roleListBean.getDecoration());
                data.setName(roleListBean.getRoleName());
                tempList.add(data);
            }
        }
        // Returns null for an empty role list (0 >= 0) or an offset past the end. Callers must
        // handle null.
        if(offset >= tempList.size()){
            return null;
        }
        // The range is capped at the last role index. With 5 roles and cardOffset 0, lastIndex =
        // min(10, 4) = 4.
        int lastIndex = Math.min(cardOffset + 10, tempList.size() - 1);
        List<StackCard> tempCardList = new ArrayList<>();
        // The end bound is lastIndex * 100, inclusive. With 5 roles, keys 0..400 give 401 cards
        // whose roles run 0,1,2,3,4,0,… With a single role, lastIndex is 0 and only one card is
        // built.
        for (int key = offset; key <= lastIndex * 100; key++) {
            int pos = key % tempList.size();
            StackCard card = new RoleCard(activity, tempList.get(pos).getPhoto(), tempList.get(pos).getName(), tempList.get(pos).getDecoration());
            card.flags = 15;
            card.enabled = true;
            tempCardList.add(card);
        }
        return tempCardList;
    }

    /**
     * Fills the module from groupBean and wires its listeners. It then builds the card stack and
     * schedules the first auto-swipe after 5000 ms. The click and exposure analytics report
     * groupIndex + 1 as moduleIndex.
     */
    public void bindData(HomeDataBeanV2.DataBean.GroupBean groupBean, int groupIndex, PageParamBean pageParamBean) {
        pageParam = CommonUtil.copyPageParamBean(pageParamBean);
        this.group = groupBean;
        this.groupIndex = groupIndex;
        List<BannerBean.DataBean> tempList = new ArrayList<>();
        if (group != null && group.getRoleRankList() != null && group.getRoleRankList().size() > 0 && group.getRoleRankList().get(0).getRoleList() != null) {
            for (HomeDataBeanV2.DataBean.GroupBean.RoleRankListBean.RoleListBean roleListBean : group.getRoleRankList().get(0).getRoleList()) {
                BannerBean.DataBean data = new BannerBean.DataBean();
                data.setPhoto(roleListBean.getPainting());
                data.setUrl(roleListBean.getUrl());
                data.setId(roleListBean.getId());
                data.setDecoration(roleListBean.getDecoration());
                tempList.add(data);
            }
            // The header text starts out showing the top-ranked role, which matches the rank-1
            // badge.
            if (!group.getRoleRankList().get(0).getRoleList().isEmpty()) {
                HomeDataBeanV2.DataBean.GroupBean.RoleRankListBean.RoleListBean roleListBean = group.getRoleRankList().get(0).getRoleList().get(0);
                roleName.setText(roleListBean.getRoleName());
                gameName.setText("《" + roleListBean.getGameName() + "》");
            }
        }
        if (!TextUtils.isEmpty(group.getTitle())) {
            String title = group.getTitle();
            // Titles longer than 11 characters keep 10 and add an ellipsis. A 12-character title
            // is shown as 11 characters, and an 11-character title stays as it is.
            if (title.length() > 11) {
                title = title.substring(0, 10) + "…";
            }
            rankTitle.setText(title);
        }
        // Posted so that rankTitle has been laid out and getHeight() returns its real height
        // rather than 0.
        rankTitle.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rankBg.getLayoutParams();
                // Integer math. A title 60 px high gives dpToPx(20 + 20), a 40 dp background, and
                // it is only made visible after this sizing.
                layoutParams.height = ScreenUtil.dpToPx(20 + rankTitle.getHeight() / 3);
                rankBg.setLayoutParams(layoutParams);
                rankBg.setVisibility(VISIBLE);
            }
        });
        // The title background opens the full role ranking page and passes this module's page
        // params as its source.
        rankBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment fragment = new RoleRankFragment(6);
                fragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity(getContext(), fragment);
            }
        });
        bannerLayout.setOnBannerItemClickListener(new HomeBannerRoleLayoutV2.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The index is checked against the role list size, so a banner index with no
                // matching role does nothing.
                if (group != null && group.getRoleRankList() != null && group.getRoleRankList().get(0) != null && group.getRoleRankList().get(0).getRoleList() != null && group.getRoleRankList().get(0).getRoleList().size() > index) {
                    HomeDataBeanV2.DataBean.GroupBean.RoleRankListBean.RoleListBean roleListBean = group.getRoleRankList().get(0).getRoleList().get(index);
                    BaseFragment fragment = new GameDetailFragment(roleListBean.getGameId(), roleListBean.getGameName());
                    HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("itemId", roleListBean.getGameId() + "");
                    dataMap.put("itemType", "GAME");
                    dataMap.put("scene", "feed_rec_tuijian");
                    dataMap.put("module", group.getId() + "");
                    dataMap.put("moduleIndex", (groupIndex + 1) + "");
                    dataMap.put("pos", (index + 1) + "");
                    AnalyticsFacade.trackMapEvent("game-flow-clk", dataMap);
                    fragment.setPageTag(AnalyticsFacade.buildExposureJson("feed_rec_tuijian", group.getId() + "", groupIndex + 1, index + 1));
                    A13FragmentManager.getInstance().startShareActivity(getContext(), fragment.setFromPage(pageParam));
                }
            }
        });
        bannerLayout.setViewUrls(fragment, tempList, 2, tempList);
        // Needs at least 3 roles. The indices 3 and 4 wrap by the list size. With 3 roles,
        // backImage3 gets role 0 (3 % 3) and backImage4 gets role 1 (4 % 3).
        if (tempList.size() > 2) {
            int size = tempList.size();
            ImageLoadManager.getInstance().loadBoxCover(1, fragment, tempList.get(1).getPhoto(), backImage1);
            ImageLoadManager.getInstance().loadBoxCover(1, fragment, tempList.get(2).getPhoto(), backImage2);
            ImageLoadManager.getInstance().loadBoxCover(1, fragment, tempList.get(3 % size).getPhoto(), backImage3);
            ImageLoadManager.getInstance().loadBoxCover(1, fragment, tempList.get(4 % size).getPhoto(), backImage4);
        }
        // The banner only auto-plays when there is more than one role to cycle through.
        if (tempList.size() > 1) {
            bannerLayout.setNovelAutoPlay(true);
            bannerLayout.startLoop();
            bannerLayout.setIndicatorVisible(View.VISIBLE);
        }

        // This runs after the branch above, so the indicator ends up hidden in every case.
        bannerLayout.setIndicatorVisible(View.GONE);

        // Reports the top role as exposed at position 1, since it is the card shown first.
        // exposedRoles stops a repeat bind from logging it again.
        if (group.getRoleRankList() != null && !group.getRoleRankList().isEmpty() && group.getRoleRankList().get(0) != null && group.getRoleRankList().get(0).getRoleList() != null && !group.getRoleRankList().get(0).getRoleList().isEmpty() && group.getRoleRankList().get(0).getRoleList().get(0) != null) {
            HomeDataBeanV2.DataBean.GroupBean.RoleRankListBean.RoleListBean roleListBean1 = group.getRoleRankList().get(0).getRoleList().get(0);
            if (!exposedRoles.contains(roleListBean1)) {
                exposedRoles.add(roleListBean1);
                HashMap<String, String> expDataMap = new HashMap<>();
                expDataMap.put("itemId", group.getRoleRankList().get(0).getRoleList().get(0).getGameId() + "");
                expDataMap.put("itemType", "GAME");
                expDataMap.put("scene", "feed_rec_tuijian");
                expDataMap.put("module", group.getId() + "");
                expDataMap.put("moduleIndex", (groupIndex + 1) + "");
                expDataMap.put("pos", 1 + "");
                AnalyticsFacade.trackMapEvent("game-flow-exp", expDataMap);
            }
        }

        // An empty list is used in place of null, so the adapter never gets null here.
        List<StackCard> tempCardList = buildCardList(cardOffset);
        if (tempCardList == null) {
            tempCardList = new ArrayList<>();
        }
        cardAdapter.setItems(tempCardList);
        // The front card has its info hidden.
        RoleCard firstCard = (cardAdapter.items == null || cardAdapter.items.isEmpty()) ? null : (RoleCard) cardAdapter.items.get(0);
        if (firstCard != null) {
            firstCard.setInfoVisibility(View.GONE);
        }
        // Adds a new listener on each bindData call. It reads tempList and group as they were
        // captured by this call.
        stackCards.addOnCardChangeListener(new StackCardsView.OnCardChangeListener() {
            @Override
            public void onCardDismissed(int pos) {

            }

            @Override
            public void onDrag(View view, float ratio, int position) {

            }

            @Override
            public void onScrollProgress(float progress, int position, View view) {
                // Adapter positions run past the role count, so the modulo maps them back to a
                // role. With 5 roles, position 7 is role 2.
                int pos = position % tempList.size();
                // Only acts once the swipe has fully completed (progress of 1 or more), not during
                // the drag.
                if (progress >= 1) {
                    HomeDataBeanV2.DataBean.GroupBean.RoleRankListBean.RoleListBean roleListBean = group.getRoleRankList().get(0).getRoleList().get(pos);
                    roleName.setText(roleListBean.getRoleName());
                    gameName.setText("《" + roleListBean.getGameName() + "》");
                    currentIndex = pos;
                    topRankText.setVisibility(GONE);
                    // Ranks 1 to 3 each have their own badge image. Any lower rank uses a generic
                    // badge with its number drawn as text.
                    if (pos == 0) {
                        topRankIcon.setImageResource(R.drawable.home_rolerank_top1_v2);
                    } else if (pos == 1) {
                        topRankIcon.setImageResource(R.drawable.home_rolerank_top2_v2);
                    } else if (pos == 2) {
                        topRankIcon.setImageResource(R.drawable.home_rolerank_top3_v2);
                    } else {
                        topRankIcon.setImageResource(R.drawable.home_rolerank_topn_v2);
                        // Shows the 1-based rank. pos 5 displays "6".
                        topRankText.setText((pos + 1) + "");
                        topRankText.setVisibility(VISIBLE);

                    }
                    // Each newly shown role is reported once, with its 1-based rank as pos.
                    if (!exposedRoles.contains(roleListBean)) {
                        exposedRoles.add(roleListBean);
                        HashMap<String, String> expDataMap = new HashMap<>();
                        expDataMap.put("itemId", roleListBean.getGameId() + "");
                        expDataMap.put("itemType", "GAME");
                        expDataMap.put("scene", "feed_rec_tuijian");
                        expDataMap.put("module", group.getId() + "");
                        expDataMap.put("moduleIndex", (groupIndex + 1) + "");
                        expDataMap.put("pos", (pos + 1) + "");
                        AnalyticsFacade.trackMapEvent("game-flow-exp", expDataMap);
                    }
                    // Restarts the 5000 ms countdown after every settled card, whether it was
                    // swiped by hand or by the timer. Without the removal, a second cycle would
                    // run in parallel.
                    removeCallbacks(autoScrollTask);
                    postDelayed(autoScrollTask, 5000);
                    // Hides the info of the card at the adapter position that just settled. The
                    // size check keeps get() in range.
                    if (cardAdapter.items != null && cardAdapter.items.size() > position) {
                        RoleCard pastCard = (RoleCard) cardAdapter.items.get(position);
                        if (pastCard != null) {
                            pastCard.setInfoVisibility(GONE);
                        }
                    }
                    // Fires when the stack wraps back to the first role after moving past position
                    // 0. The adapter is then refilled from the start so the run of cards begins
                    // again.
                    if (position != 0 && pos == 0) {
                        List<StackCard> tempCardList = buildCardList(cardOffset);
                        cardAdapter.setItems(tempCardList);
                        // Waits 100 ms after the refill before hiding the new front card's info,
                        // matching what bindData does for the first list.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RoleCard firstCard = (RoleCard) cardAdapter.items.get(0);
                                if (firstCard != null) {
                                    firstCard.setInfoVisibility(View.GONE);
                                }
                            }
                        }, 100);
                    }
                }
            }
        });
        // Starts the auto-swipe cycle.
        postDelayed(autoScrollTask, 5000);
    }

    /**
     * Returns null when PageParamFilter reports that pageParam is not a recommend page. Otherwise
     * it returns a new RankGroup.
     */
    public RankGroup getGameShowSet() {
        boolean filtered = PageParamFilter.isNotRecommendPage(pageParam);
        if (filtered) {
            return null;
        }
        return new RankGroup();
    }

    /**
     * The only constructor that builds the view. The fragment passed in is used as the owner for
     * banner and cover image loading.
     */
    public HomeRoleRankItemV2(Activity context, Fragment fragment) {
        super(context);
        this.activity = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // Inflates the layout into this view, so every child lookup below searches this view's own
        // tree.
        rootView = inflater.inflate(R.layout.item_home_rolerank_item_v2, this);
        bannerLayout = rootView.findViewById(R.id.banner);

        backImage1 = rootView.findViewById(R.id.back_img1);
        backImage2 = rootView.findViewById(R.id.back_img2);
        backImage3 = rootView.findViewById(R.id.back_img3);
        backImage4 = rootView.findViewById(R.id.back_img4);

        rankTitle = rootView.findViewById(R.id.role_rank_title);
        rankBg = rootView.findViewById(R.id.role_rank_bg);
        roleName = rootView.findViewById(R.id.role_name);
        gameName = rootView.findViewById(R.id.game_name);
        topRankIcon = rootView.findViewById(R.id.top_rank_icon);
        topRankText = rootView.findViewById(R.id.top_rank_text);
        stackCards = rootView.findViewById(R.id.stack_cards);
        cardAdapter = new StackCardsAdapter();
        stackCards.setAdapter(cardAdapter);
        // 注册事件
        EventBus eventBus = EventBus.getDefault();
        // Guarded, because onAttachedToWindow also registers and a second register of the same
        // subscriber would fail.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on detach so a detached view stops receiving card clicks. onAttachedToWindow
        // registers it again if it returns.
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDetachedFromWindow();
    }


    /**
     * Every registered instance receives every RoleCardClickEvent, so the handler first checks
     * that the click belongs to one of its own roles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleCardClickEvent event) {
        if (event != null) {
            // The event position is wrapped by the role count, the same way the scroll listener
            // maps positions.
            int pos = event.position % group.getRoleRankList().get(0).getRoleList().size();
            HomeDataBeanV2.DataBean.GroupBean.RoleRankListBean.RoleListBean roleListBean = group.getRoleRankList().get(0).getRoleList().get(pos);
            // A matching role name ties the click to this module's card. Events from other
            // modules' cards fail this check and are ignored.
            if (event.roleName.equals(roleListBean.getRoleName())) {
                BaseFragment fragment = new GameDetailFragment(roleListBean.getGameId(), roleListBean.getGameName());
                // Drops a click that comes within 500 ms of the last accepted one, counted across
                // all instances.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("itemId", roleListBean.getGameId() + "");
                dataMap.put("itemType", "GAME");
                dataMap.put("scene", "feed_rec_tuijian");
                dataMap.put("module", group.getId() + "");
                dataMap.put("moduleIndex", (groupIndex + 1) + "");
                dataMap.put("pos", (pos + 1) + "");
                AnalyticsFacade.trackMapEvent("game-flow-clk", dataMap);
                // Tags the detail page with the same scene, module, module index and 1-based
                // position as the click event just logged.
                fragment.setPageTag(AnalyticsFacade.buildExposureJson("feed_rec_tuijian", group.getId() + "", groupIndex + 1, pos + 1));
                A13FragmentManager.getInstance().startShareActivity(getContext(), fragment.setFromPage(pageParam));
            }
        }
    }

}
