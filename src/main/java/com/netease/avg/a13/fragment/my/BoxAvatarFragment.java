/*
 * Lists the logged-in user's avatar pendants in a grid of four per row and previews the selected
 * one in a header over the user's own avatar; tapping a cell equips it, and tapping the
 * highlighted one unequips it, through PUT requests. loadData and onRefresh call loadAvatarList,
 * whose response is posted to the handler and applied by applyLoadedList. applyLoadedList fills
 * equipList, picks the equipped item, updates the header and scrolls to its row once. equipList,
 * selectedEquipId and rowCount are shared by the fragment, its adapter and the row holder.
 * EventBus is registered in initAdapter and unregistered in onDestroyView, and the event handlers
 * keep the header and list in step with other screens.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.UserChangedEvent;

import app.media.UserSession;

import app.dialog.LoadingDialog2;

import com.netease.avg.a13.event.EquipClickEvent;
import com.netease.avg.a13.event.TabSwitchEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.TabIndexEvent;
import com.netease.avg.a13.event.UserInfoChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment whose adapter rows each hold four pendants, so every adapter position is a row index
 * and not an item index.
 */
public class BoxAvatarFragment extends BasePageRecyclerViewFragment<AvatarEquipListBean.DataBean.ListBean> {

    @BindView(R.id.top_more)
    View mTopMore;
    @BindView(R.id.user_name)
    CommonTextView mName;
    @BindView(R.id.base_recycler_view)
    MyVRecyclerView mRecyclerView;
    @BindView(R.id.get_avatar)
    CommonTextView mSource;
    @BindView(R.id.time)
    CommonTextView mTime;
    @BindView(R.id.person_icon)
    UserIconView mPersonIcon;
    @BindView(R.id.header_bg)
    View mHeaderBgView;
    @BindView(R.id.avatar_expire)
    CommonTextView mAvatarExpire;

    /**
     * The VIP level and avatar URL are read from UserSession.currentUser in initAdapter and
     * again on UserChangedEvent. They keep their old values while currentUser is null.
     */
    private int vipLevel;
    private String avatarUrl;
    /**
     * Name of the pendant last put in the header by updateHeader; the equip request copies it into
     * the session user once the server confirms.
     */
    private String avatarAttachmentName = "";

    /**
     * Set in initAdapter; the delayed scroll moves the list through mRecyclerView rather than
     * through this field.
     */
    protected LinearLayoutManager layoutManager;

    /**
     * The one list both the adapter and the row holder read; applyLoadedList clears and refills it
     * in place, so the adapter always sees the same instance.
     */
    private List<AvatarEquipListBean.DataBean.ListBean> equipList = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public BoxAvatarFragment() {
    }

    @Override
    public void startPageTracking() {
    }

    @Override
    public void sendHeartbeat() {

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_box_avatar_layout, container, false);
        return mContentView;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my__showcase__avatar_char));
        pageParam.setPageUrl("me/warehouse#pendant");
        pageParam.setPageDetailType("me_warehouse_pendant");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Opens the full pendant list; a logged-in user goes straight there, otherwise the same
     * runnable is handed to loginIn instead of being run here.
     */
    @OnClick(R.id.top_more)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_more:
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        A13FragmentManager.getInstance().startShareActivity(getActivity(), new AllAvatarFragment().setFromPage(pageParam));
                    }
                };
                if (!TextInfoUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity(), runnable);
                } else {
                    runnable.run();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Row count from the last getItemCount call; bindItems compares positions with it to show the
     * bottom view under the final row only.
     */
    private int rowCount = 0;
    /**
     * Row of the selected pendant, found in applyLoadedList and read later by the delayed scroll.
     */
    int scrollRow = -1;
    /**
     * When run, it redraws the rows and turns on the empty state if the adapter reports no rows;
     * onDestroyView removes any pending copy.
     */
    private Runnable refreshRunnable;
    /**
     * Holds whichever delayed "equipping" or "cancelling" dialog was queued last, so dismissDialog
     * can cancel it before it shows.
     */
    private Runnable dialogRunnable;
    private Runnable scrollRunnable;
    private Runnable dismissRunnable;
    private LoadingDialog2 loadingDialog;
    /**
     * Becomes true after the first applied response, which limits the scroll to the selected row
     * to the first load.
     */
    private boolean dataLoaded;
    private AvatarEquipListBean.DataBean.ListBean selectedEquip;
    /**
     * Id of the pendant that gets the selected background and is sent in the equip URL; -1 once
     * updateHeader clears the selection.
     */
    private int selectedEquipId;

    /**
     * Undoes the EventBus registration done in initAdapter and removes every runnable this
     * fragment may have queued, so none of them fires after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && dialogRunnable != null) {
            handler.removeCallbacks(dialogRunnable);
        }
        if (handler != null && dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        if (handler != null && scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }


    /**
     * Previews a pendant chosen elsewhere: it moves the highlight by changing selectedEquipId and
     * redraws the rows, and sends no request to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EquipClickEvent event) {
        if (event == null || event.item == null) {
            return;
        }
        selectedEquipId = event.item.getId();
        mSource.setText(getString(R.string.how_to_obtain_1) + event.item.getSource());
        mName.setText(event.item.getName());
        mPersonIcon.setAvatarAndPendant(BoxAvatarFragment.this, avatarUrl, event.item.getUrl(), vipLevel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pull to refresh reloads the whole list in one request with offset 0 and limit 10000; the
     * adapter reports no further pages.
     */
    @Override
    public void onRefresh() {
        clearOnLoad = true;
        loadAvatarList(0, 10000);
    }

    /**
     * Does the one-time setup: reads the session user, builds the loading dialog and its dismiss
     * runnable, registers on EventBus and attaches the adapter. The dialog has no dim behind it
     * and closes on an outside tap.
     */
    @Override
    protected void initAdapter() {
        if (UserSession.currentUser != null) {
            vipLevel = UserSession.currentUser.getVip();
            avatarUrl = UserSession.currentUser.getAvatar();
        }
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.changing_avatar));
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setCanceledOnTouchOutside(true);
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        // Registered here, not in onCreateView, so it pairs with the unregister call in
        // onDestroyView.
        EventBus.getDefault().register(this);
        adapter = new AvatarAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The empty text and image are set now, before any data has arrived, so the empty state
        // has them whenever it is shown.
        showLoadingNow();

        setEmptyText(getString(R.string.you_havent_gotten_a_charm));
        setEmptyImage(R.drawable.empty_collection);

        CommonUtil.boldText(mName);
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && isAdded()) {
                    hideLoadingDelayed(500);
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        setEmptyText(getString(R.string.you_havent_gotten_a_charm));
                        setEmptyImage(R.drawable.empty_collection);
                        showStateView(true, 0);
                    }
                }
            }
        };
    }


    /**
     * Same request as onRefresh: the first page is the whole list, with clearOnLoad set.
     */
    @Override
    protected void loadData() {
        clearOnLoad = true;
        loadAvatarList(0, 10000);
    }

    /**
     * Reacts only to index 40 events that carry a pendant, and equips that pendant after a short
     * delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSwitchEvent event) {
        if (event == null || event.index != 40) {
            return;
        }
        if(event.extra != null) {
            equipAfterDelay(event.extra);
        }
    }

    /**
     * Takes the VIP level and avatar from the new session user before reloading, so the header
     * draws the pendant over the current user's avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserChangedEvent event) {
        if (event == null) {
            return;
        }
        if (UserSession.currentUser != null) {
            vipLevel = UserSession.currentUser.getVip();
            avatarUrl = UserSession.currentUser.getAvatar();
        }
        reloadData();
    }

    /**
     * Fills the header from one pendant, or clears it when given null; it also sets
     * selectedEquipId and avatarAttachmentName, which requestEquip reads later. It returns at once
     * while mSource is not bound.
     */
    private void updateHeader(AvatarEquipListBean.DataBean.ListBean equip) {
        if (mSource == null) {
            return;
        }
        if (equip != null) {
            selectedEquipId = equip.getId();
            avatarAttachmentName = equip.getName();
            mSource.setText(getString(R.string.how_to_obtain_1) + equip.getSource());
            mName.setText(equip.getName());
            mPersonIcon.setAvatarAndPendant(avatarUrl, equip.getUrl(), vipLevel);
            // An expire time above zero shows a validity date; the expiry note under it appears
            // only when the server sent a non-empty description.
            if (equip.getExpireTime() > 0) {
                mTime.setText(getString(R.string.validity) + CommonUtil.longTimeToYearMonthDay(equip.getExpireTime()));
                if (!TextUtils.isEmpty(equip.getExpireDescription())) {
                    mAvatarExpire.setVisibility(View.VISIBLE);
                    mAvatarExpire.setText(equip.getExpireDescription());
                }
            } else {
                mTime.setText("");
                mAvatarExpire.setVisibility(View.GONE);
            }
        } else {
            // No selection: the id goes to -1, so no cell matches it, and the icon shows the
            // avatar with an empty pendant URL.
            selectedEquipId = -1;
            mSource.setText("");
            mName.setText("");
            mPersonIcon.setAvatarAndPendant(avatarUrl, "", vipLevel);

            mTime.setText("");
            mAvatarExpire.setVisibility(View.GONE);
        }
    }

    /**
     * Any tab other than index 4 only scrolls this list back to the top; index 4 reloads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabIndexEvent event) {
        if (event == null) {
            return;
        }
        if (event.index != 4) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
        } else {
            reloadData();
        }
    }

    /**
     * Scrolls and reloads; any exception thrown in either step is caught and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent event) {
        if (event == null) {
            return;
        }
        try {
            mRecyclerView.scrollToPosition(0);
            reloadData();
        } catch (Exception e) {

        }
    }

    /**
     * Latest response from loadAvatarList, stored on the callback thread and read by
     * applyLoadedList on the handler.
     */
    private AvatarEquipListBean equipListBean;

    /**
     * Rebuilds equipList from equipListBean and marks the first item with isEquipped == 1 as
     * selected. When the response has no list, equipList ends empty and selectedEquip keeps its
     * earlier value.
     */
    private void applyLoadedList() {
        equipList.clear();
        if (equipListBean != null && equipListBean.getData() != null && equipListBean.getData().getList() != null) {
            equipList.addAll(equipListBean.getData().getList());
            for (AvatarEquipListBean.DataBean.ListBean equip : equipListBean.getData().getList()) {
                if (equip != null && equip.getIsEquipped() == 1) {
                    selectedEquip = equip;
                    break;
                }
            }
        }
        // The header is updated before the scroll row is found, because the search below matches
        // against the selectedEquipId that updateHeader sets.
        updateHeader(selectedEquip);
        showLoadMoreData(equipList);
        // The header background is made visible only when at least one pendant exists; this method
        // never hides it again.
        if (mHeaderBgView != null && equipList != null && equipList.size() > 0) {
            mHeaderBgView.setVisibility(View.VISIBLE);
        }
        // row of the selected avatar, four per row
        for (int i = 0; i < equipList.size(); i++) {
            AvatarEquipListBean.DataBean.ListBean equip = equipList.get(i);
            if (equip != null && equip.getId() == selectedEquipId) {
                // With four cells per row, a selected item at index 9 gives row 9 / 4 = 2.
                scrollRow = i / 4;
                break;
            }
        }
        // Runs only on the first load and only when a real id is selected; the 20 ms delay queues
        // the scroll behind the adapter update.
        if (handler != null && !dataLoaded && selectedEquipId > 0) {
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        mRecyclerView.scrollToPosition(scrollRow);
                    } catch (Exception e) {

                    }
                }
            };
            handler.postDelayed(scrollRunnable, 20);
        }
        dataLoaded = true;
    }

    /**
     * Not logged in: it shows state view 4 and sends no request. Otherwise it asks for up to limit
     * items from offset, with showUserAll set to 0.
     */
    private void loadAvatarList(final long offset, final long limit) {
        if (!TextInfoUtil.hasLogin()) {
            showStateView(true, 4);
            return;
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://api.example/avg-portal-api/user/avatar-attachment");
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("offset", String.valueOf(offset));
        parmas.put("limit", String.valueOf(limit));
        parmas.put("showUserAll", String.valueOf(0));
        OkHttpManager.getInstance().getAsyn(urlBuilder.toString(), parmas, new ResultCallback<AvatarEquipListBean>() {
            @Override
            public void onResponse(AvatarEquipListBean response) {
                // The callback may run off the main thread, so it only stores the bean here and
                // applies it through the handler, and only if the fragment is still added.
                equipListBean = response;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached()) {
                                applyLoadedList();
                            }
                        }
                    });
                }
            }

            // A failure changes no list or header state; it only calls showNetworkState.
            @Override
            public void onFailure(String info) {
                showNetworkState();
            }
        });
    }

    /**
     * Puts the pendant in the header and then sends the equip request, 10 ms later and only if the
     * fragment is still attached; any exception is dropped.
     */
    private void equipAfterDelay(final AvatarEquipListBean.DataBean.ListBean equip) {
        if (handler != null && equip != null && isAdded()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        try {
                            updateHeader(equip);
                            requestEquip(true);
                        } catch (Exception e) {

                        }
                    }
                }
            }, 10);
        }
    }

    /**
     * The dialog is posted 800 ms ahead, so a reply that comes back sooner cancels it in
     * dismissDialog before it appears.
     */
    private void showEquippingDialog() {
        dialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.quickly_equipping));
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(dialogRunnable, 800);
        }
    }

    /**
     * Same 800 ms delayed dialog as the equipping one, with the cancelling message; both share
     * dialogRunnable.
     */
    private void showCancellingDialog() {
        dialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.cancelling));
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(dialogRunnable, 800);
        }
    }

    /**
     * Removes the pending dialog and then posts the dismiss. A reply at 300 ms means the dialog
     * never shows; a reply at 1200 ms means it showed at 800 ms and closes now.
     */
    private void dismissDialog() {
        if (handler != null && dialogRunnable != null) {
            handler.removeCallbacks(dialogRunnable);
        }
        if (handler != null && dismissRunnable != null) {
            handler.post(dismissRunnable);
        }
    }

    /**
     * Sends equip (true) or unequip (false) as a PUT with an empty body. The equip URL uses
     * selectedEquipId, so updateHeader has to run first. Both replies close the dialog whether
     * they succeed or fail.
     */
    private void requestEquip(boolean equip) {
        if (!equip) {   //取消
            showCancellingDialog();
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://api.example/avg-portal-api/user/avatar-attachment/uninstall");
            OkHttpManager.getInstance().putAsyn(urlBuilder.toString(), "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    dismissDialog();
                    // Only a state code equal to Constant.NORMAL_CODE counts as success; any other
                    // code shows the server message when one exists.
                    if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                        EventBus.getDefault().post(new UserInfoChangedEvent());
                        if (UserSession.currentUser != null) {
                            avatarAttachmentName = "";
                            UserSession.currentUser.setAvatarAttachmentName(avatarAttachmentName);
                        }
                        if (isAdded()) {
                            ToastUtil.getInstance().toast(getString(R.string.unequipped_successfully));
                        }
                    } else if (response != null && response.getState() != null && response.getState().getMessage() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }

                @Override
                public void onFailure(String info) {
                    dismissDialog();
                }
            });
        } else {   //穿戴
            showEquippingDialog();
            // Taken before the async call, so a later tap that changes avatarAttachmentName cannot
            // change the name written on success.
            final String equipName = avatarAttachmentName;
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://api.example/avg-portal-api/user/avatar-attachment/");
            urlBuilder.append(selectedEquipId);
            urlBuilder.append("/equip");
            OkHttpManager.getInstance().putAsyn(urlBuilder.toString(), "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    dismissDialog();
                    if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                        EventBus.getDefault().post(new UserInfoChangedEvent());
                        if (isAdded()) {
                            ToastUtil.getInstance().toast(getString(R.string.equipped_successfully));
                        }
                        // The session user is updated only after the server has confirmed, so a
                        // failed equip leaves the stored pendant name as it was.
                        UserCenterInfoBean.DataBean.UserInfoBean currentUser = UserSession.currentUser;
                        if (currentUser != null) {
                            currentUser.setAvatarAttachmentName(equipName);
                        }
                    } else if (response != null && response.getState() != null
                            && response.getState().getMessage() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }

                @Override
                public void onFailure(String info) {
                    dismissDialog();
                }
            });
        }
    }


    /**
     * With no network the tap only shows a toast and changes nothing. Tapping the selected pendant
     * unequips it; tapping any other one equips it. The header and highlight change before the
     * request, and the reply does not undo them.
     */
    private void onEquipItemClick(AvatarEquipListBean.DataBean.ListBean equip) {
        if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        if (equip != null) {
            boolean equpped = false;
            if(selectedEquipId == equip.getId()) {
                equpped = false;
                selectedEquip = null;
            } else {
                equpped = true;
                selectedEquip = equip;
            }
            updateHeader(selectedEquip);
            adapter.notifyDataSetChanged();
            requestEquip(equpped);
        }
    }

    /**
     * Adapter with no header, no footer and no further pages; its item count is a number of rows,
     * not of pendants.
     */
    class AvatarAdapter extends BasePageRecyclerViewAdapter<AvatarEquipListBean.DataBean.ListBean> {

        public AvatarAdapter(Context mContext) {
            super(mContext);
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

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Only this fragment's own row holder is bound; holders of any other type are left
            // untouched.
            if (holder instanceof AvatarViewHolder) {
                ((AvatarViewHolder) holder).bindItems(position);
            }
        }

        /**
         * Every view type gets the same four-cell row layout.
         */
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.box_avatar_item_layout, parent, false);
            return new AvatarViewHolder(view);
        }

        // one row holds four avatars
        @Override
        public int getItemCount() {
            // Rows are rounded up: 10 pendants give 10 / 4 = 2 with remainder 2, so 3 rows; 8 give
            // exactly 2; an empty list gives 0.
            if (equipList != null && equipList.size() != 0) {
                if (equipList.size() % 4 == 0) {
                    rowCount = equipList.size() / 4;
                } else {
                    rowCount = (equipList.size() / 4) + 1;
                }
            } else {
                rowCount = 0;
            }
            return rowCount;
        }
    }

    /**
     * Holds the four cells of one row; each cell has a container, a name, an expiry note and an
     * icon.
     */
    class AvatarViewHolder extends BaseRecyclerViewHolder {
        View item1View, item2View, item3View, item4View;
        CommonTextView text1, text2, text3, text4, expireText1, expireText2, expireText3, expireText4;
        UserIconView avatarIcon1, avatarIcon2, avatarIcon3, avatarIcon4;
        View bottomView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            item1View = itemView.findViewById(R.id.item_1);
            item2View = itemView.findViewById(R.id.item_2);
            item3View = itemView.findViewById(R.id.item_3);
            item4View = itemView.findViewById(R.id.item_4);
            text1 = (CommonTextView) itemView.findViewById(R.id.text_1);
            text2 = (CommonTextView) itemView.findViewById(R.id.text_2);
            text3 = (CommonTextView) itemView.findViewById(R.id.text_3);
            text4 = (CommonTextView) itemView.findViewById(R.id.text_4);
            expireText1 = (CommonTextView) itemView.findViewById(R.id.avatar_expire_1);
            expireText2 = (CommonTextView) itemView.findViewById(R.id.avatar_expire_2);
            expireText3 = (CommonTextView) itemView.findViewById(R.id.avatar_expire_3);
            expireText4 = (CommonTextView) itemView.findViewById(R.id.avatar_expire_4);
            avatarIcon1 = (UserIconView) itemView.findViewById(R.id.user_avatar_1);
            avatarIcon2 = (UserIconView) itemView.findViewById(R.id.user_avatar_2);
            avatarIcon3 = (UserIconView) itemView.findViewById(R.id.user_avatar_3);
            avatarIcon4 = (UserIconView) itemView.findViewById(R.id.user_avatar_4);
            bottomView = itemView.findViewById(R.id.list_bottom);
        }

        /**
         * Fills the cells for row position from equipList, at indexes position * 4 to position * 4
         * + 3, clipped to the list size.
         */
        public void bindItems(int position) {
            if(!isAdded()) {
                return;
            }
            if (bottomView == null) {
                return;
            }
            if (equipList == null || adapter == null) {
                return;
            }
            // rowCount is from the latest getItemCount call, so only the final row shows the
            // bottom view.
            if (position == rowCount - 1) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }

            // number of avatars shown in this row
            int last = (equipList.size() - position * 4) % 4;
            // A row with four or more items still ahead is full. With 10 pendants: row 0 gives 10
            // ≥ 4, so 4 cells; row 2 gives 10 - 8 = 2, so 2 cells. With 8 pendants, row 1 gives 4
            // % 4 = 0, which becomes 4.
            if (equipList.size() - position * 4 >= 4) {
                last = 0;
            }
            if (last == 0) {
                last = 4;
            }
            // Holders are reused, so every cell is reset to a white background, hidden and
            // unclickable first; without this a short last row would keep cells left from a full
            // row.
            item1View.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item2View.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item3View.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item4View.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item1View.setVisibility(View.INVISIBLE);
            item2View.setVisibility(View.INVISIBLE);
            item3View.setVisibility(View.INVISIBLE);
            item4View.setVisibility(View.INVISIBLE);
            expireText1.setVisibility(View.INVISIBLE);
            expireText2.setVisibility(View.INVISIBLE);
            expireText3.setVisibility(View.INVISIBLE);
            expireText4.setVisibility(View.INVISIBLE);
                item1View.setOnClickListener(null);
                item2View.setOnClickListener(null);
                item3View.setOnClickListener(null);
                item4View.setOnClickListener(null);

            if (last >= 1) {
                // Cells preview each pendant on UserSession.pendantPreviewAvatarUrl with VIP level
                // 0, not on the user's own avatar; only the cell whose id equals selectedEquipId
                // gets the selected background.
                final AvatarEquipListBean.DataBean.ListBean equip = equipList.get(position * 4);
                text1.setText(equip.getName());
                avatarIcon1.setAvatarAndPendant(BoxAvatarFragment.this, UserSession.pendantPreviewAvatarUrl, equip.getUrl(), 0);
                if(equip.getId() == selectedEquipId) {
                    item1View.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                }
                if (!TextUtils.isEmpty(equip.getExpireDescription())) {
                    expireText1.setVisibility(View.VISIBLE);
                    expireText1.setText(equip.getExpireDescription());
                } else {
                    expireText1.setVisibility(View.INVISIBLE);
                }
                item1View.setVisibility(View.VISIBLE);
                item1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onEquipItemClick(equip);
                    }
                });
            }

            // Second cell, index position * 4 + 1; the same steps as the first cell.
            if (last >= 2) {
                final AvatarEquipListBean.DataBean.ListBean equip = equipList.get(position * 4 + 1);
                text2.setText(equip.getName());
                avatarIcon2.setAvatarAndPendant(BoxAvatarFragment.this, UserSession.pendantPreviewAvatarUrl, equip.getUrl(), 0);
                if(equip.getId() == selectedEquipId) {
                    item2View.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                }
                if (!TextUtils.isEmpty(equip.getExpireDescription())) {
                    expireText2.setVisibility(View.VISIBLE);
                    expireText2.setText(equip.getExpireDescription());
                } else {
                    expireText2.setVisibility(View.INVISIBLE);
                }
                item2View.setVisibility(View.VISIBLE);
                item2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onEquipItemClick(equip);
                    }
                });
            }
            // Third cell, index position * 4 + 2.
            if (last >= 3) {
                final AvatarEquipListBean.DataBean.ListBean equip = equipList.get(position * 4 + 2);
                text3.setText(equip.getName());
                avatarIcon3.setAvatarAndPendant(BoxAvatarFragment.this, UserSession.pendantPreviewAvatarUrl, equip.getUrl(), 0);
                if(equip.getId() == selectedEquipId) {
                    item3View.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                }
                if (!TextUtils.isEmpty(equip.getExpireDescription())) {
                    expireText3.setVisibility(View.VISIBLE);
                    expireText3.setText(equip.getExpireDescription());
                } else {
                    expireText3.setVisibility(View.INVISIBLE);
                }
                item3View.setVisibility(View.VISIBLE);
                item3View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onEquipItemClick(equip);
                    }
                });
            }
            // Fourth cell, index position * 4 + 3; it is filled only when the row is full.
            if (last >= 4) {
                final AvatarEquipListBean.DataBean.ListBean equip = equipList.get(position * 4 + 3);
                text4.setText(equip.getName());
                avatarIcon4.setAvatarAndPendant(BoxAvatarFragment.this, UserSession.pendantPreviewAvatarUrl, equip.getUrl(), 0);
                if(equip.getId() == selectedEquipId) {
                    item4View.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                }
                if (!TextUtils.isEmpty(equip.getExpireDescription())) {
                    expireText4.setVisibility(View.VISIBLE);
                    expireText4.setText(equip.getExpireDescription());
                } else {
                    expireText4.setVisibility(View.INVISIBLE);
                }
                item4View.setVisibility(View.VISIBLE);
                item4View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onEquipItemClick(equip);
                    }
                });
            }
        }
    }
}
