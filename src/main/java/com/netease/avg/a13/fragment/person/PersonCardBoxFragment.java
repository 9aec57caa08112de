/*
 * Builds a user's collection page: a scroll view with four horizontal strips for role cards, card
 * boxes, avatar attachments and badges. onViewCreated wires each strip to a layout manager and
 * adapter and creates the main-thread Handler, but nothing is fetched until loadIfNeeded sets
 * loaded and calls onRefresh, which fires four independent requests keyed by userId. Each response
 * is moved to the main thread, either through handler.post or runOnUiThread, where it replaces
 * that strip's adapter data and shows or hides its section. Item holders set edge margins by
 * position and open a dialog or a detail fragment on click.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.BadgeBean;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.MyHRecyclerView;
import com.netease.avg.a13.common.view.RoleCardView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.usercenter.AvatarEquipFragment;
import com.netease.avg.a13.fragment.usercenter.ShowAvatarFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import app.dialog.BadgeDetailDialog;
import app.dialog.RoleCardDialog;

/**
 * Gets the target user and the outer scrolling container from its constructor; the two adapters
 * for avatars and badges size themselves from the fragment's avatarList and badgeList, not from
 * their own data.
 */
public class PersonCardBoxFragment extends BaseFragment {
    /**
     * Horizontal strip of card boxes, filled by boxPageAdapter.
     */
    @BindView(R.id.tie_zi_view)
    MyHRecyclerView mTieZiView;
    /**
     * Container of the card-box strip, hidden when a response has no boxes.
     */
    @BindView(R.id.tiezhi_layout)
    View mBoxPageLayout;
    @BindView(R.id.card_view)
    MyHRecyclerView mCardView;
    /**
     * Container of the role-card strip, hidden when the role list is empty.
     */
    @BindView(R.id.card_layout)
    View mCardLayout;
    @BindView(R.id.avatar_recycler)
    MyHRecyclerView mAvatarView;
    @BindView(R.id.my_avatar_layout)
    View mMyAvatarLayout;
    @BindView(R.id.badge_recycler)
    MyHRecyclerView mBadgeRecyclerView;
    @BindView(R.id.my_badge_layout)
    View mBadgeLayout;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    /**
     * Link to the full avatar list; loadAvatarEquips hides it when fewer than three avatars come
     * back.
     */
    @BindView(R.id.avatar_more_layout)
    View mMyAvatarMore;
    /**
     * Link to the full badge list; loadBadges hides it when fewer than three badges come back.
     */
    @BindView(R.id.badge_more_layout)
    View mBadgeMore;

    @BindView(R.id.card_text)
    CommonTextView mCardText;
    @BindView(R.id.tie_zi_text)
    CommonTextView mTieZiText;
    @BindView(R.id.avatar_text)
    CommonTextView mAvatarText;
    @BindView(R.id.badge_text)
    CommonTextView mBadgeText;
    private AvatarAdapter avatarAdapter;
    private BadgeAdapter badgeAdapter;
    private PersonBoxPageAdapter boxPageAdapter;
    private RoleCardAdapter roleCardAdapter;
    private LinearLayoutManager boxLayoutManager;
    private LinearLayoutManager roleCardLayoutManager;
    private LinearLayoutManager avatarLayoutManager;
    private LinearLayoutManager badgeLayoutManager;
    /**
     * Gate for onRefresh: false until loadIfNeeded runs, so creating the view alone fetches
     * nothing.
     */
    private boolean loaded;
    /**
     * Path or query value for every request; stays 0 when the no-argument constructor is used.
     */
    private int userId;
    /**
     * Handed to each MyHRecyclerView through setNestParent in onViewCreated; null with the
     * no-argument constructor.
     */
    private ViewGroup nestParent;

    /**
     * Leaves userId at 0 and nestParent at null.
     */
    @SuppressLint("ValidFragment")
    public PersonCardBoxFragment() {
    }

    @SuppressLint("ValidFragment")
    public PersonCardBoxFragment(int userId, ViewGroup nestParent) {
        this.userId = userId;
        this.nestParent = nestParent;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the fragment machinery attaches the view itself.
        View contentView = inflater.inflate(R.layout.fragment_person_box_page_layout, container, false);
        return contentView;
    }

    /**
     * Stored so onDestroyView can remove the task still pending on handler.
     */
    private Runnable boxRefreshTask;
    private Runnable roleCardRefreshTask;
    /**
     * Created in onViewCreated; while it is null, card-box and role-card results are dropped
     * instead of posted.
     */
    private Handler handler;
    /**
     * Written only inside UI-thread runnables, and read by AvatarAdapter.getItemCount.
     */
    private List<AvatarEquipListBean.DataBean.ListBean> avatarList = new ArrayList<>();
    /**
     * Written only inside UI-thread runnables, and read by BadgeAdapter.getItemCount.
     */
    private List<BadgeItemBean> badgeList = new ArrayList<>();

    @Override
    public View getContentView() {
        // Returns the scroll view rather than the inflated root, so the base class sees the
        // scrolling container as content.
        return mScrollView;
    }

    /**
     * Either order with onViewCreated works: if the view exists first, its onRefresh returns early
     * and this call loads; if this runs first, requests start now and onViewCreated's onRefresh
     * starts them a second time.
     */
    public void loadIfNeeded() {
        if (!loaded) {
            loaded = true;
            onRefresh();
        }
    }

    @Override
    public void onPageReset() {
        // Skips the scroll reset when the fragment is detached.
        if(isAdded()) {
            if (mScrollView != null) {
                mScrollView.scrollTo(0, 0);
            }
        }
    }


    /**
     * Each case builds the matching list fragment for userId, tags it with secondaryPageParam as
     * its source and opens it through A13FragmentManager; a click on any other id does nothing.
     */
    @OnClick({R.id.card_more_layout, R.id.more_layout, R.id.avatar_more_layout, R.id.badge_more_layout})
    public void click(View view) {
        BaseFragment f = null;
        switch (view.getId()) {
            case R.id.card_more_layout:
                f = new PersonCardFragment(userId);
                f.setFromPage(secondaryPageParam);

                A13FragmentManager.getInstance().startActivity(getContext(),f);
                break;
            case R.id.more_layout:
                f = new PersonPageCardsFragment(userId, 1);
                f.setFromPage(secondaryPageParam);

                A13FragmentManager.getInstance().startActivity(getContext(),f);
                break;
            case R.id.avatar_more_layout:
                f = new AvatarEquipFragment(userId);
                f.setFromPage(secondaryPageParam);

                A13FragmentManager.getInstance().startActivity(getContext(),f);
                break;
            case R.id.badge_more_layout:
                // The constructor arguments are passed as they stand.
                f = new CommonBadgeListFragment(2, userId, true);
                f.setFromPage(secondaryPageParam);

                A13FragmentManager.getInstance().startActivity(getContext(),f);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes only the last task stored in each field; the tasks themselves also return early
        // when the fragment is no longer added.
        if (handler != null && boxRefreshTask != null) {
            handler.removeCallbacks(boxRefreshTask);
        }
        if (handler != null && roleCardRefreshTask != null) {
            handler.removeCallbacks(roleCardRefreshTask);
        }
    }

    @Override
    public void onRefresh() {
        // Keeps onViewCreated from fetching before loadIfNeeded has been called.
        if (!loaded)
            return;
        // All four requests start at offset 0 with limit 10 and complete in any order; each
        // response touches only its own section and adapter.
        loadRoleCards(0, 10);
        loadPersonBoxes(0, 10);
        loadAvatarEquips(0, 10);
        loadBadges(0, 10);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every strip gets its own horizontal WrapContentLinearLayoutManager and the same
        // nestParent.
        boxLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        boxLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTieZiView.setLayoutManager(boxLayoutManager);
        mTieZiView.setNestParent(nestParent);
        roleCardLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        roleCardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCardView.setLayoutManager(roleCardLayoutManager);
        mCardView.setNestParent(nestParent);
        avatarLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        avatarLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAvatarView.setLayoutManager(avatarLayoutManager);
        mAvatarView.setNestParent(nestParent);
        badgeLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        badgeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBadgeRecyclerView.setLayoutManager(badgeLayoutManager);
        mBadgeRecyclerView.setNestParent(nestParent);

        CommonUtil.boldText(mCardText);
        CommonUtil.boldText(mTieZiText);
        CommonUtil.boldText(mAvatarText);
        CommonUtil.boldText(mBadgeText);

        // Adapters are created fresh on each view creation, so data from an earlier view is not
        // carried over.
        boxPageAdapter = new PersonBoxPageAdapter(getActivity());
        roleCardAdapter =  new RoleCardAdapter(getActivity());
        avatarAdapter = new AvatarAdapter(getActivity());
        badgeAdapter = new BadgeAdapter(getActivity());
        mCardView.setAdapter(roleCardAdapter);
        mTieZiView.setAdapter(boxPageAdapter);
        mAvatarView.setAdapter(avatarAdapter);
        mBadgeRecyclerView.setAdapter(badgeAdapter);
        // new Handler() binds to the looper of the calling thread, which is the main thread here,
        // so tasks posted to it can touch views.
        handler = new Handler();
        // Does nothing until loaded is true; see loadIfNeeded.
        onRefresh();
    }

    protected long pageOffset = 0;
    protected long pageLimit = 10;

    /**
     * Fetches one page of the user's badges, with userId in the path and offset and limit as query
     * parameters.
     */
    private void loadBadges(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/card-box/" + userId + "/badge", params, new ResultCallback<BadgeBean>() {
            @Override
            public void onResponse(final BadgeBean response) {
                // A null response or null data leaves the badge section in its previous state.
                if (response != null && response.getData() != null) {
                    // The copy is made on the callback thread; badgeList itself is only changed
                    // inside the UI runnable so getItemCount never sees it half-updated.
                    final List<BadgeItemBean> datas = new ArrayList<>();
                    for (BadgeItemBean item : response.getData()) {
                        datas.add(item);
                    }
                    // badgeList is replaced on the main thread inside the UI runnable. If
                    // getActivity() is null neither the list nor the views are updated.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing before addAll makes each response replace, not append
                                // to, the previous badges.
                                badgeList.clear();
                                badgeList.addAll(datas);
                                try {
                                    // An empty result hides the whole badge section; a non-empty
                                    // one shows it.
                                    if (badgeList != null && badgeList.size() > 0) {
                                        mBadgeLayout.setVisibility(View.VISIBLE);
                                        // The more link is only ever set to GONE here, so once
                                        // hidden it keeps that state for the life of the view; its
                                        // starting visibility comes from the layout.
                                        if (badgeList.size() < 3) {
                                            mBadgeMore.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mBadgeLayout.setVisibility(View.GONE);
                                    }
                                    // The adapter's data is replaced too, but the count it reports
                                    // is min(badgeList size, 5).
                                    badgeAdapter.clearData();
                                    if (badgeList != null) {
                                        badgeAdapter.addData(badgeList);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String request) {
                // Any failed request shows the base class's network state.
                showNetworkState();
            }
        });
    }

    /**
     * Fetches one page of the user's card boxes, sending order as 1 along with offset and limit.
     */
    private void loadPersonBoxes(long offset, long limit) {
        int tempUserId = userId;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("order", String.valueOf(1));
        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/card-box/user/" + tempUserId, params, new ResultCallback<PersonBoxBean>() {
            @Override
            public void onResponse(final PersonBoxBean response) {
                if (response != null && response.getData() != null) {
                    // copy the owned amount and new flag onto the matching cards
                    for (PersonBoxBean.DataBean dataBean : response.getData()) {
                        if (dataBean != null && dataBean.getOwnedCards() != null && dataBean.getCards() != null) {
                            // For each owned entry, the first card whose id equals its gameCardId
                            // takes its amount and new flag, and the break stops the search; cards
                            // without an owned entry keep their own values. Example: owned
                            // [{gameCardId 7, amount 2}] with cards [5, 7] sets card 7's amount to
                            // 2 and leaves card 5 unchanged.
                            for (int j = 0; j < dataBean.getOwnedCards().size(); j++) {
                                PersonBoxBean.DataBean.OwnedCardsBean ownedCardsBean = dataBean.getOwnedCards().get(j);
                                for (int k = 0; k < dataBean.getCards().size(); k++) {
                                    PersonBoxBean.DataBean.CardsBean cardsBean = dataBean.getCards().get(k);
                                    if (cardsBean.getId() == ownedCardsBean.getGameCardId()) {
                                        cardsBean.setAmount(ownedCardsBean.getAmount());
                                        cardsBean.setIsNew(ownedCardsBean.getIsNew());
                                        break;
                                    }
                                }
                            }
                        }
                    }


                    // Runs on the main thread through handler; the guard drops the result if the
                    // fragment was detached or the views were never bound.
                    boxRefreshTask = new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded() || boxPageAdapter == null || mTieZiView == null) {
                                return;
                            }
                            boxPageAdapter.clearData();
                            // An empty box list hides the section after clearing the adapter, so
                            // stale boxes do not stay on screen.
                            if (response.getData() != null && response.getData().size() > 0) {
                                mBoxPageLayout.setVisibility(View.VISIBLE);
                                boxPageAdapter.addData(response.getData());
                            } else {
                                mBoxPageLayout.setVisibility(View.GONE);
                            }
                        }
                    };
                    // With no handler yet, the merged result is discarded.
                    if (handler != null)
                        handler.post(boxRefreshTask);
                }
            }

            @Override
            public void onFailure(String request) {
                showNetworkState();
            }
        });
    }

    /**
     * Sends userId as a query parameter, not in the path as the other three requests do.
     */
    private void loadRoleCards(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/game-role", params, new ResultCallback<RoleCardListBean>() {
            @Override
            public void onResponse(final RoleCardListBean response) {
                // A response without a role list changes nothing; an empty list reaches the task
                // and hides the section.
                if (response != null && response.getData() != null && response.getData().getUserGameRoleList() != null) {
                    // Kept in roleCardRefreshTask so onDestroyView can remove it before it runs.
                    roleCardRefreshTask = new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded() || roleCardAdapter == null || mCardLayout == null) {
                                return;
                            }
                            roleCardAdapter.clearData();
                            if (response.getData() != null && response.getData().getUserGameRoleList() != null && response.getData().getUserGameRoleList().size() > 0) {
                                mCardLayout.setVisibility(View.VISIBLE);
                                roleCardAdapter.addData(response.getData().getUserGameRoleList());
                            } else {
                                mCardLayout.setVisibility(View.GONE);
                            }
                        }
                    };
                    if (handler != null)
                        handler.post(roleCardRefreshTask);
                }
            }

            @Override
            public void onFailure(String request) {
                showNetworkState();

            }
        });
    }

    /**
     * Fetches the user's avatar attachments with showUserAll set to 0 along with offset and limit.
     */
    private void loadAvatarEquips(long offset, long limit) {
        int tempUserId = userId;
        HashMap<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(offset));
        param.put("limit", String.valueOf(limit));
        param.put("showUserAll", String.valueOf(0));
        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/user/" + tempUserId + "/avatar-attachment", param, new ResultCallback<AvatarEquipListBean>() {
            @Override
            public void onResponse(final AvatarEquipListBean response) {
                // Null entries are skipped while copying, so holders never bind a null avatar from
                // this path.
                final List<AvatarEquipListBean.DataBean.ListBean> datas = new ArrayList<>();
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    for (AvatarEquipListBean.DataBean.ListBean data : response.getData().getList()) {
                        if (data != null) {
                            datas.add(data);
                        }
                    }
                    // With no activity attached, neither avatarList nor the views are updated.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Replaces, not appends, the list that AvatarAdapter.getItemCount
                                // reads.
                                avatarList.clear();
                                avatarList.addAll(datas);
                                try {
                                    if (avatarList != null && avatarList.size() > 0) {
                                        mMyAvatarLayout.setVisibility(View.VISIBLE);
                                        // Same rule as badges: below three avatars the more link
                                        // is hidden, and nothing here shows it again.
                                        if (avatarList.size() < 3) {
                                            mMyAvatarMore.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mMyAvatarLayout.setVisibility(View.GONE);
                                    }
                                    // Adapter data is refilled from avatarList; the visible count
                                    // is capped by getItemCount.
                                    avatarAdapter.clearData();
                                    if (avatarList != null) {
                                        avatarAdapter.addData(avatarList);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String request) {
                showNetworkState();
            }
        });
    }

    /**
     * Reports no header, more row or footer, so adapter positions map straight onto data indexes.
     */
    class PersonBoxPageAdapter extends BasePageRecyclerViewAdapter<PersonBoxBean.DataBean> {

        public PersonBoxPageAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both branches build a PersonPageCardItem with the argument 1, so every view type
            // gets the same kind of holder.
            if (viewType != 1) {
                PersonPageCardItem item  =  new PersonPageCardItem(getActivity(), 1);
                return new PersonCardBoxFragment.PersonPageCardViewHolder(item);
            }
            PersonPageCardItem item  =  new PersonPageCardItem(getActivity(), 1);
            return new PersonCardBoxFragment.PersonPageCardViewHolder(item);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof PersonPageCardViewHolder) {
                // Guards against a bind for a position past the current data, such as one pending
                // from before clearData.
                if (data.size() <= position) {
                    return;
                }
                PersonBoxBean.DataBean v = data.get(position);
                ((PersonCardBoxFragment.PersonPageCardViewHolder) holder).bindPage(v, position);
            }
        }
    }

    /**
     * Role-card adapter with no header, more row or footer; positions equal data indexes.
     */
    class RoleCardAdapter extends BasePageRecyclerViewAdapter<RoleCardListBean.DataBean.UserGameRoleListBean> {

        public RoleCardAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both branches inflate the same item layout, so viewType does not change the holder.
            if (viewType != 1) {
                View v = inflater.inflate(R.layout.person_gui_card_item, parent, false);
                return new PersonCardBoxFragment.RoleCardViewHolder(v);
            }
            View v = inflater.inflate(R.layout.person_gui_card_item, parent, false);
            return new PersonCardBoxFragment.RoleCardViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof RoleCardViewHolder) {
                if (data.size() <= position) {
                    return;
                }
                RoleCardListBean.DataBean.UserGameRoleListBean v = data.get(position);
                ((PersonCardBoxFragment.RoleCardViewHolder) holder).bindRoleCard(v, position);
            }
        }
    }

    /**
     * Avatar adapter; its data is set from avatarList, but its count comes from avatarList
     * directly.
     */
    class AvatarAdapter extends BasePageRecyclerViewAdapter<AvatarEquipListBean.DataBean.ListBean> {

        public AvatarAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same avatar item layout.
            View v = inflater.inflate(R.layout.avatar_equip_item_layout, parent, false);
            return new PersonCardBoxFragment.AvatarViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof AvatarViewHolder) {
                AvatarEquipListBean.DataBean.ListBean v = data.get(position);
                ((PersonCardBoxFragment.AvatarViewHolder) holder).bindAvatar(v, position);
            }
        }

        // shows at most five avatars
        @Override
        public int getItemCount() {
            // Counts the fragment's avatarList, not this adapter's data: with 8 avatars the strip
            // shows 5, with 3 it shows 3.
            if (avatarList.size() <= 5) {
                return avatarList.size();
            }
            return 5;
        }
    }

    class BadgeAdapter extends BasePageRecyclerViewAdapter<BadgeItemBean> {

        public BadgeAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same badge item layout.
            View v = inflater.inflate(R.layout.box_page_badge_item_layout, parent, false);
            return new BadgeViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof BadgeViewHolder) {
                BadgeItemBean v = data.get(position);
                ((BadgeViewHolder) holder).bindBadge(v, position);
            }
        }

        // shows at most five badges
        @Override
        public int getItemCount() {
            // Counts the fragment's badgeList: 7 badges give 5 items, 3 give 3, and 5 gives 5
            // through the else branch.
            if (badgeList.size() < 5) {
                return badgeList.size();
            } else {
                return 5;
            }
        }
    }

    /**
     * Holder whose item view is a PersonPageCardItem; bindPage casts back to that type.
     */
    class PersonPageCardViewHolder extends BaseRecyclerViewHolder {
        View itemView;

        public PersonPageCardViewHolder(View view) {
            super(view);
            itemView = view;
        }

        public void bindPage(PersonBoxBean.DataBean dataBean, int position) {
            // Fresh layout params on every bind: 5 sp on each side between items and 12 sp at the
            // strip's two ends. Both end checks run on their own, so a single box gets 12 sp on
            // both sides.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 5);
            layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 5);
            if (position == 0) {
                layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 12);
            }
            if (position == boxPageAdapter.getItemCount() - 1) {
                layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 12);
            }
            itemView.setLayoutParams(layoutParams);

            ((PersonPageCardItem) itemView).bindData(PersonCardBoxFragment.this, dataBean);
            ((PersonPageCardItem) itemView).setFromPageParamInfo(pageParam);

        }
    }

    /**
     * Holder for one role card; margins go on the inner RoleCardView rather than on the row.
     */
    class RoleCardViewHolder extends BaseRecyclerViewHolder {
        RoleCardView cardView;
        View itemView;


        public RoleCardViewHolder(View view) {
            super(view);
            cardView = (RoleCardView) view.findViewById(R.id.card_img);
            itemView = view;
        }

        public void bindRoleCard(final RoleCardListBean.DataBean.UserGameRoleListBean bean, final int position) {
            // Skips binding when detached, when the bean is null or when the base class's
            // contentView is null.
            if (!isAdded() || bean == null || contentView == null) {
                return;
            }
            // Painting, static and moving decoration and the popular flag all come from the bean.
            cardView.bindCard(bean.getPainting(), bean.getDecoration(), bean.getDecorationMoving(), bean.getIsPopular());
            FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roleCardAdapter != null) {
                        // The dialog gets the adapter's whole role list and the clicked position,
                        // so it opens on this card and can move through the rest; it is kept in
                        // cardPreviewDialog.
                        cardPreviewDialog = new RoleCardDialog(getActivity(), roleCardAdapter.getData(), position);
                        cardPreviewDialog.show();
                    }
                }
            });
            if (frameLayout != null) {
                frameLayout.leftMargin = CommonUtil.sp2px(getContext(), 5);
                frameLayout.rightMargin = CommonUtil.sp2px(getContext(), 5);
                // Because of the else-if, a lone card at position 0 gets only the 12 sp left
                // margin and keeps 5 sp on the right; with 4 cards, index 3 gets the 12 sp right
                // margin.
                if (position == 0) {
                    frameLayout.leftMargin = CommonUtil.sp2px(getContext(), 12);
                } else if (position == roleCardAdapter.getDataSize() - 1) {
                    frameLayout.rightMargin = CommonUtil.sp2px(getContext(), 12);
                }
                cardView.setLayoutParams(frameLayout);
            }
        }
    }

    /**
     * Last role-card preview opened from a card click.
     */
    private RoleCardDialog cardPreviewDialog;

    /**
     * Its own AvatarAdapter is used only for getItemCount, which reads the fragment's avatarList,
     * so the last-item check matches the capped count the strip shows.
     */
    class AvatarViewHolder extends BaseRecyclerViewHolder {
        AvatarAdapter avatarAdapter = new AvatarAdapter(getContext());

        private UserIconView avatarIcon;
        private CommonTextView avatarName;
        private View itemView;

        public AvatarViewHolder(View view) {
            super(view);
            avatarIcon = (UserIconView) view.findViewById(R.id.topic_img);
            avatarName = (CommonTextView) view.findViewById(R.id.title);
            itemView = view;
        }

        public void bindAvatar(final AvatarEquipListBean.DataBean.ListBean bean, int position) {
            // Returns without binding if the fragment is detached or any needed object is missing.
            if (bean == null || itemView == null || getContext() == null || !isAdded() || avatarAdapter == null) {
                return;
            }
            // Edits the params the RecyclerView already gave the row; when there are none, the
            // margins are left alone.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 5);
                layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 5);
                if (position == 0) {
                    layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 12);
                }
                // Example: with 8 avatars the count is 5, so the item at index 4 gets the 12 sp
                // right margin.
                if (position == avatarAdapter.getItemCount() - 1) {
                    layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 12);
                }
                itemView.setLayoutParams(layoutParams);
            }

            avatarName.setText(bean.getName());
            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Draws the bean's URL over the default avatar from PersonAvatarPendantFragment, with
            // 0 as the third argument.
            avatarIcon.setAvatarAndPendant(PersonAvatarPendantFragment.DEFAULT_AVATAR_URL, bean.getUrl(), 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the clicked avatar's source in the fragment field before building
                    // ShowAvatarFragment with the URL, source, id and name, then opens it through
                    // startShareActivity.
                    avatarSource = bean.getSource();
                    BaseFragment f = new ShowAvatarFragment(bean.getUrl(), avatarSource, bean.getId(), bean.getName());
                    f.setFromPage(secondaryPageParam);

                    A13FragmentManager.getInstance().startShareActivity(getContext(), f);
                }
            });
        }
    }

    /**
     * Source of the avatar clicked most recently, written by AvatarViewHolder.
     */
    String avatarSource;

    /**
     * Badge holder; like AvatarViewHolder, its BadgeAdapter instance is used only for a count that
     * reads badgeList.
     */
    class BadgeViewHolder extends BaseRecyclerViewHolder {
        BadgeAdapter badgeAdapter = new BadgeAdapter(getContext());

        private ImageView badgeImage;
        private CommonTextView badgeName;
        private View itemView;

        public BadgeViewHolder(View view) {
            super(view);
            badgeImage = (ImageView) view.findViewById(R.id.badge_img);
            badgeName = (CommonTextView) view.findViewById(R.id.badge_name);
            itemView = view;
        }

        public void bindBadge(final BadgeItemBean bean, int position) {
            if (bean == null || itemView == null || getContext() == null || !isAdded() || badgeAdapter == null) {
                return;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                // Badges sit edge to edge with no inner margin, and only the strip's ends get 7
                // sp.
                layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 0);
                layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 0);
                if (position == 0) {
                    layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 7);
                }
                // Example: with 7 badges the count is 5, so index 4 receives the right end margin.
                if (position == badgeAdapter.getItemCount() - 1) {
                    layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 7);
                }
                itemView.setLayoutParams(layoutParams);
            }

            // Glide loads the icon URL into the badge image, bound to this context.
            Glide.with(getContext()).load(bean.getIconUrl()).into(badgeImage);
            badgeName.setText(bean.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets a one-item list with index 0, so it shows only the clicked
                    // badge and carries secondaryPageParam as its source.
                    List<BadgeItemBean> badgeItemBeans = new ArrayList<>();
                    badgeItemBeans.add(bean);
                    BadgeDetailDialog badgeDetailDialog = new BadgeDetailDialog(getActivity(), badgeItemBeans, 0, secondaryPageParam);
                    badgeDetailDialog.show();
                }
            });
        }
    }
}
