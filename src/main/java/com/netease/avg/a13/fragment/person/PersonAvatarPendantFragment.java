/*
 * Shows the signed-in user's avatar pendants as a grid with four per row. A header previews the
 * selected pendant on the user's avatar and has a button to equip or unequip it. loadData fetches
 * the whole list in one request and stores it in listResponse. applyListData, posted to the
 * handler, then copies the list into equipItems, fills the header and scrolls once to the selected
 * row. Selection and equip state travel through EventBus: grid cells post EquipClickEvent, equip
 * and unequip responses post EquipStateEvent and UserInfoChangedEvent, and this fragment
 * subscribes to both pendant events itself. A two-page ViewPager holds CommonAvatarListFragment
 * pages, and the top-right button picks and uploads a new avatar photo, with subscriptions and
 * pending handler runnables released in onDestroyView.
 */
package com.netease.avg.a13.fragment.person;

import me.iwf.photopicker.PhotoPicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.SDCardUtil;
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
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.EquipClickEvent;
import com.netease.avg.a13.event.EquipStateEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.UserInfoChangedEvent;

import app.dialog.TipsDialog;
import app.media.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument is the pendant bean, but the rows come from equipItems, four at a time.
 * Selection and equip state sit in fields that the rows, the header and the event handlers all
 * read and write.
 */
public class PersonAvatarPendantFragment
        extends BasePageRecyclerViewFragment<AvatarEquipListBean.DataBean.ListBean> {
    public static String DEFAULT_AVATAR_URL =
            "https://files.example/file/default-avatar";
    /**
     * Collapsed on first load when the selected pendant is not found in the grid.
     */
    @BindView(R.id.app_bar_layout) AppBarLayout mAppBarLayout;
    @BindView(R.id.person_icon) UserIconView mPersonIcon;
    @BindView(R.id.user_name) CommonTextView mName;
    @BindView(R.id.time) CommonTextView mTime;
    /**
     * Equip button; toggleEquip reads its text to decide between equipping and unequipping.
     */
    @BindView(R.id.select_avatar_pendant) CommonTextView mSelect;
    @BindView(R.id.get_avatar) CommonTextView mSource;
    @BindView(R.id.base_recycler_view) MyVRecyclerView mRecyclerView;
    /**
     * Bar holding the equip button, hidden while selectedId is 0.
     */
    @BindView(R.id.select_avatar_layout) View mSelectLayout;
    @BindView(R.id.type_1) CommonTextView mType1;
    @BindView(R.id.type_2) CommonTextView mType2;
    @BindView(R.id.type_1_line) View mTypeLine1;
    @BindView(R.id.type_2_line) View mTypeLine2;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.avatar_type_layout) View mAvatarTypeLayout;

    protected LinearLayoutManager linearLayoutManager;

    /**
     * Name of the equipped pendant. It is copied to the session user after a successful equip,
     * looked up in equipItems, and cleared to empty after an unequip.
     */
    private String attachmentName = "";

    /**
     * Flat pendant list copied from the last response; grid row r shows indices 4r to 4r+3.
     * applyListData refills it wholesale each time.
     */
    private List<AvatarEquipListBean.DataBean.ListBean> equipItems = new ArrayList<>();

    /**
     * Number of grid rows, rewritten by getItemCount whenever the count is read. It is the ceiling
     * of size / 4, so 10 pendants give 3; bindRow uses it to find the last row.
     */
    private int pageCount = 0;

    private int pageIndex = 0;

    /**
     * The two pager pages, built in initAdapter and returned as they are by BaseViewPageAdapter.
     */
    private List<Fragment> pageFragments = new ArrayList<>();

    /**
     * False only when the constructor's item reports isOwned 0; it is passed to both pager pages.
     */
    private boolean isOwned = true;

    // 选中挂饰所在的行，未找到时为-1
    int targetRow = -1;

    /**
     * Rewrites the header from the cached texts and avatar. It is posted after a successful
     * profile update so the new avatar shows.
     */
    private Runnable updateViewsRunnable;

    private LoadingDialog2 loadingDialog;

    /**
     * Set at the end of the first applyListData, so the automatic scroll to the selected row
     * happens only on the first load.
     */
    private boolean dataLoaded;

    /**
     * Id of the pendant shown in the header; 0 means none and hides the equip bar. It is set by
     * the constructor, by the first equipped item on load, by the fallback bean, or by a pendant
     * click.
     */
    private int selectedId;
    /**
     * Copied from EquipStateEvent.selected. In bindRow it chooses which range of rows, relative to
     * pageCount, may show the equipped mark.
     */
    private boolean equipped;
    /**
     * True when the last EquipClickEvent had a nonzero equipType, and grid cells reset it to false
     * before posting. bindRow uses it like equipped, but for the selection highlight.
     */
    private boolean fromOtherTab;
    /**
     * Id of the equipped pendant as last reported by the list, an equip response or an
     * EquipStateEvent. The button reads the unequip text exactly when this equals selectedId.
     */
    private int equippedId;

    /**
     * Header texts and pendant image of the selected pendant, cached so updateViewsRunnable can
     * redraw them. applyListData sets them only when it chooses the selection itself or uses the
     * fallback.
     */
    private String sourceText;
    private String expireText;
    private String avatarName;
    private String avatarUrl;
    private Runnable refreshRunnable;
    /**
     * Time of EventBus registration; a LoginStateEvent2 arriving within one second of it is
     * ignored.
     */
    private long lastEventTime;

    private Runnable dismissDialogRunnable;
    /**
     * The pending 800 ms delayed show of the loading dialog. hideLoadingDialog removes it, so a
     * request that ends sooner never shows the dialog.
     */
    private Runnable showDialogRunnable;
    private Runnable scrollRunnable;

    /**
     * Time of the last accepted equip tap, used for the 800 ms debounce in toggleEquip.
     */
    private long lastClickTime;

    /**
     * Pager page index, 0 or 1. It starts at 1 when the constructor's item has a positive gameId.
     */
    private int currentTab;
    private String userAvatar;

    private int vipLevel;

    private Runnable reloadRunnable;

    /**
     * The pendant passed to the constructor or the one last clicked. It fills the header when the
     * list gave no source text, and it feeds the source dialog when the selection is not in the
     * list.
     */
    private AvatarEquipListBean.DataBean.ListBean fallbackBean;

    /**
     * Last list response. The network callback writes it, and applyListData reads it after being
     * posted to the handler.
     */
    private AvatarEquipListBean listResponse;

    /**
     * Seeds the selection from item: its id becomes selectedId, tab 1 is chosen when gameId > 0,
     * and isOwned turns false when its isOwned is 0. The avatar and VIP level come from the
     * session user and are read only here.
     */
    @SuppressLint("ValidFragment")
    public PersonAvatarPendantFragment(AvatarEquipListBean.DataBean.ListBean item) {
        super();
        if (item != null) {
            selectedId = item.getId();
            fallbackBean = item;
            if (item.getGameId() > 0) {
                currentTab = 1;
            }
            if (item.getIsOwned() == 0) {
                isOwned = false;
            }
        }
        if (UserSession.currentUser != null) {
            vipLevel = UserSession.currentUser.getVip();
            userAvatar = UserSession.currentUser.getAvatar();
        }
    }

    /**
     * Leaves selectedId at 0, so applyListData picks the equipped pendant. The session is not
     * read, so userAvatar stays null and vipLevel stays 0.
     */
    @SuppressLint("ValidFragment")
    public PersonAvatarPendantFragment() {
    }

    // 更新tab状态
    private void updateTabs() {
        // Moving the pager here means the initial tab and each tab click both switch pages.
        mViewPager.setCurrentItem(currentTab);
        // Both tabs are reset to grey with no underline, then only the one matching currentTab is
        // highlighted; any value other than 0 highlights the second tab.
        mTypeLine1.setVisibility(View.INVISIBLE);
        mTypeLine2.setVisibility(View.INVISIBLE);
        mType1.setTextColor(Color.parseColor("#999999"));
        mType2.setTextColor(Color.parseColor("#999999"));
        if (currentTab == 0) {
            mType1.setTextColor(Color.parseColor("#333333"));
            mTypeLine1.setVisibility(View.VISIBLE);
        } else {
            mType2.setTextColor(Color.parseColor("#333333"));
            mTypeLine2.setVisibility(View.VISIBLE);
        }
    }

    // 拉取数据后将缓存的列表和选中信息绑定到列表与顶部挂饰信息
    private void applyListData() {
        updateTabs();
        // Only non-null items are kept for the grid.
        List<AvatarEquipListBean.DataBean.ListBean> datas = new ArrayList<>();
        ArrayList<AvatarEquipListBean.DataBean.ListBean> loadMoreDatas = new ArrayList<>();
        showLoadMoreData(loadMoreDatas);
        if (listResponse != null && listResponse.getData() != null && listResponse.getData().getList() != null) {
            for (AvatarEquipListBean.DataBean.ListBean subBean : listResponse.getData().getList()) {
                if (subBean != null) {
                    datas.add(subBean);
                    // Every equipped entry overwrites equippedId, so if several are flagged the
                    // last one wins.
                    if (subBean.getIsEquipped() == 1) {
                        equippedId = subBean.getId();
                    }
                    // Only when nothing was preselected does the first equipped pendant become the
                    // selection and fill the header cache. selectedId is then nonzero, so later
                    // equipped entries don't replace it.
                    if (selectedId == 0 && subBean.getIsEquipped() == 1) {
                        selectedId = subBean.getId();
                        avatarUrl = subBean.getUrl();
                        sourceText = getString(R.string.how_to_obtain_1) + subBean.getSource();
                        avatarName = subBean.getName();
                        // An expiry of 0 or less means no end date and leaves the expiry line
                        // blank.
                        if (subBean.getExpireTime() > 0) {
                            expireText = getString(R.string.validity_1) +
                                    CommonUtil.longTimeToYearMonthDay(subBean.getExpireTime());
                        } else {
                            expireText = "";
                        }
                    }
                }
            }
        }
        // The list is refilled in place because the adapter reads this same object.
        equipItems.clear();
        equipItems.addAll(datas);
        // Uses the constructor's or last clicked item when no source text has been cached. This
        // happens, for example, when a preselected pendant is not equipped, since the loop fills
        // text only for an equipped one when nothing was preselected. The fallback's id then
        // overrides selectedId.
        if (TextUtils.isEmpty(sourceText) && fallbackBean != null
                && !TextUtils.isEmpty(fallbackBean.getSource())) {
            selectedId = fallbackBean.getId();
            avatarUrl = fallbackBean.getUrl();
            sourceText = getString(R.string.how_to_obtain_1) + fallbackBean.getSource();
            avatarName = fallbackBean.getName();
            if (fallbackBean.getExpireTime() > 0) {
                expireText = getString(R.string.validity_1) +
                        CommonUtil.longTimeToYearMonthDay(fallbackBean.getExpireTime());
            } else {
                expireText = "";
            }
        }
        mSource.setText(sourceText);
        mTime.setText(expireText);
        mName.setText(avatarName);

        mPersonIcon.setAvatarAndPendant(userAvatar, avatarUrl, vipLevel);
        if (selectedId == 0) {
            mSelectLayout.setVisibility(View.GONE);
        } else {
            mSelectLayout.setVisibility(View.VISIBLE);
        }

        mAvatarTypeLayout.setVisibility(View.VISIBLE);

        showLoadMoreData(loadMoreDatas);

        // The row of the selected pendant is its index / 4, so index 9 gives row 2. If the pendant
        // is absent, targetRow keeps its previous value, which starts at -1.
        for (int i = 0; i < equipItems.size(); i++) {
            AvatarEquipListBean.DataBean.ListBean bean = equipItems.get(i);
            if (bean != null && bean.getId() == selectedId) {
                targetRow = i / 4;
                break;
            }
        }

        // Runs only on the first load with a selection: the app bar collapses if the pendant is
        // not in the grid, otherwise the grid scrolls to its row. The action runs on the handler
        // 20 ms later, and any exception it throws is swallowed.
        if (handler != null && !dataLoaded && selectedId > 0) {
            if (targetRow == -1) {
                scrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mAppBarLayout.setExpanded(false, true);
                        } catch (Exception e) {

                        }
                    }
                };
            } else {
                scrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mRecyclerView.scrollToPosition(targetRow);
                        } catch (Exception e) {

                        }
                    }
                };
            }
            handler.postDelayed(scrollRunnable, 20);
        }
        dataLoaded = true;
    }

    // 打开图片选择器以更换头像
    private void openPhotoPicker() {
        // Asks for a single photo with the camera allowed, three columns, no preview and no GIFs.
        // Request code 233 routes the result to onActivityResult.
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setGridColumnCount(3).setPickType(1).setPreviewEnabled(false).setShowGif(false)
                .start(getActivity(), PersonAvatarPendantFragment.this, 233);
    }

    // 返回、更换头像、装备与tab切换的点击处理
    @OnClick({ R.id.ic_back, R.id.ic_top_more, R.id.select_avatar_pendant, R.id.type_1, R.id.type_2 })
    public void click(final View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ic_top_more:
                // The picker opens at once when storage permission is already granted; otherwise
                // the same runnable is handed to the permission helper.
                Runnable hasGrantedRunnable = new Runnable() {
                    @Override
                    public void run() {
                        openPhotoPicker();
                    }
                };
                boolean granted = CommonUtil.isGrantExternalRW(getActivity(), true,
                        hasGrantedRunnable);
                if (granted) {
                    hasGrantedRunnable.run();
                }
                break;
            case R.id.select_avatar_pendant:
                toggleEquip();
                break;
            case R.id.type_1:
                // Tab clicks act only when switching away from the other tab, so tapping the
                // active tab does nothing.
                if (currentTab == 1) {
                    currentTab = 0;
                    updateTabs();
                }
                break;
            case R.id.type_2:
                if (currentTab == 0) {
                    currentTab = 1;
                    updateTabs();
                }
                break;
        }
    }

    // 装备或卸下当前选中的挂饰，未拥有时展示获取方式
    private void toggleEquip() {
        // If the selected pendant is not in the user's list, the method shows how to obtain it
        // instead of calling the server. The source text and game card box id come from
        // fallbackBean, or are empty and 0 without one.
        boolean found = false;
        for (AvatarEquipListBean.DataBean.ListBean bean : equipItems) {
            if (bean != null && bean.getId() == selectedId) {
                found = true;
                break;
            }
        }
        if (!found) {
            String source = "";
            int gameId = 0;
            if (fallbackBean != null) {
                source = fallbackBean.getSource();
                gameId = fallbackBean.getGameCardBoxId();
            }
            showSourceDialog(source, gameId);
            return;
        }
        // Taps within 800 ms of the last accepted one are dropped. Math.abs also drops taps if the
        // clock has moved back by less than 800 ms.
        if (Math.abs(lastClickTime - System.currentTimeMillis()) < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (NetWorkUtils.getNetWorkType(getActivity()) ==
                NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        // The button label chooses the action: the unequip text sends the uninstall request, and
        // any other text sends equip for selectedId. bindRow and the click handler keep the label
        // in step with equippedId.
        if (getString(R.string.unequip).equals(mSelect.getText().toString())) {
            // The dialog appears only if the request is still running after 800 ms.
            showCancellingDialog();
            // 解绑挂饰
            StringBuilder builder = new StringBuilder(
                    "http://api.example/avg-portal-api/user/avatar-attachment/uninstall");
            OkHttpManager.getInstance().putAsyn(builder.toString(), "",
                    new ResultCallback<BaseBean>() {
                        @Override
                        public void onFailure(String msg) {
                            hideLoadingDialog();
                        }

                        @Override
                        public void onResponse(BaseBean response) {
                            // Every response path hides the dialog first. An error is toasted only
                            // when the server sent a message.
                            hideLoadingDialog();
                            if (response != null && response.getState() != null &&
                                    response.getState().getCode() == Constant.NORMAL_CODE) {
                                EventBus.getDefault().post(new UserInfoChangedEvent());
                                equippedId = 0;
                                equipped = false;
                                if (getActivity() != null) {
                                    // View changes go through runOnUiThread inside try, so a
                                    // response that arrives after the view is torn down changes
                                    // nothing visible.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (adapter != null && isAdded()) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                                mSource.setText("");
                                                mName.setText("");
                                                mTime.setText("");

                                                mPersonIcon.setAvatarAndPendant(userAvatar, "",
                                                        vipLevel);
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                                // Announces the unequip with a blank bean. This fragment's own
                                // EquipStateEvent handler also receives it and copies its id and
                                // flag.
                                AvatarEquipListBean.DataBean.ListBean event =
                                        new AvatarEquipListBean.DataBean.ListBean();
                                EventBus.getDefault().post(new EquipStateEvent(equipped, event));
                                if (null != UserSession.currentUser) {
                                    attachmentName = "";
                                    UserSession.currentUser.setAvatarAttachmentName(attachmentName);
                                }
                            } else {
                                if (response != null && response.getState() != null &&
                                        response.getState().getMessage() != null) {
                                    ToastUtil.getInstance().toast(response.getState().getMessage());
                                }
                            }
                        }
                    });

        } else {
            showEquippingDialog();
            // The URL uses the selection at tap time, while the success handler reads selectedId
            // again when it runs.
            int id = selectedId;
            OkHttpManager.getInstance().putAsyn(
                    "http://api.example/avg-portal-api/user/avatar-attachment/" + id + "/equip", "",
                    new ResultCallback<BaseBean>() {
                        @Override
                        public void onFailure(String msg) {
                            hideLoadingDialog();
                        }

                        @Override
                        public void onResponse(BaseBean response) {
                            hideLoadingDialog();
                            if (response != null && response.getState() != null &&
                                    response.getState().getCode() == Constant.NORMAL_CODE) {
                                // On success the selected pendant becomes the equipped one.
                                // equipped takes fromOtherTab, so bindRow marks it in the same row
                                // range as the highlight.
                                equippedId = selectedId;
                                equipped = fromOtherTab;
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The header is refilled from the matching item in
                                                // equipItems; if nothing matches, it is left
                                                // unchanged.
                                                for (AvatarEquipListBean.DataBean.ListBean item : equipItems) {
                                                    if (item != null && item.getId() == selectedId) {
                                                        mSource.setText(
                                                                getString(R.string.how_to_obtain_1) +
                                                                        item.getSource());
                                                        if (item.getExpireTime() > 0) {
                                                            mTime.setText(
                                                                    getString(R.string.validity_1) +
                                                                            CommonUtil.longTimeToYearMonthDay(
                                                                                    item.getExpireTime()));
                                                        } else {
                                                            mTime.setText("");
                                                        }
                                                        mName.setText(item.getName());

                                                        mPersonIcon.setAvatarAndPendant(userAvatar,
                                                                item.getUrl(), vipLevel);
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                                // Announces the new equip to other listeners and to this fragment.
                                // It then looks up the pendant's name for the session user; if the
                                // id is missing, the previous attachmentName is kept.
                                AvatarEquipListBean.DataBean.ListBean event =
                                        new AvatarEquipListBean.DataBean.ListBean();
                                event.setId(equippedId);
                                EventBus.getDefault().post(new EquipStateEvent(equipped, event));
                                EventBus.getDefault().post(new UserInfoChangedEvent());
                                if (null != UserSession.currentUser) {
                                    for (AvatarEquipListBean.DataBean.ListBean item : equipItems) {
                                        if (item != null && item.getId() == equippedId) {
                                            attachmentName = item.getName();
                                        }
                                    }
                                    UserSession.currentUser.setAvatarAttachmentName(attachmentName);
                                }
                            } else {
                                if (response != null && response.getState() != null &&
                                        response.getState().getMessage() != null) {
                                    ToastUtil.getInstance().toast(response.getState().getMessage());
                                }
                            }
                        }
                    });
        }
    }

    // 处理相册选图结果并上传头像
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful pick that carries data and request code 233 from
        // openPhotoPicker.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 233) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.changing_avatar));
                }
                // Each picked path is downscaled and written to storage, and those new paths are
                // what gets uploaded.
                ArrayList<String> list =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                List<String> filePaths = new ArrayList<>();
                for (String path : list) {
                    filePaths.add(SDCardUtil.saveToSdCard(ImageUtils.getSmallBitmap(path)));
                }
                ImageLoadManager.getInstance().upLoadImage(filePaths,
                        new ImageLoadManager.UploadImageListener() {

                            @Override
                            public void progress(int progress) {

                            }

                            @Override
                            public void success(List<String> imageUrls) {
                                // The first uploaded URL becomes the avatar locally and in the
                                // session, then it is saved to the profile. The dialog stays up
                                // until that request ends.
                                if (UserSession.currentUser != null && imageUrls != null &&
                                        imageUrls.size() > 0) {
                                    UserSession.currentUser.setAvatar(imageUrls.get(0));
                                    userAvatar = imageUrls.get(0);
                                    updateUserInfo(UserSession.currentUser, 1);
                                } else {
                                    // With no session user or no URL, the flow stops here and the
                                    // dialog closes.
                                    hideLoadingDialog();
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                hideLoadingDialog();
                            }
                        });
            }
        }
    }

    // 更新用户信息请求封装
    private void updateUserInfo(UserCenterInfoBean.DataBean.UserInfoBean bean, int from) {
        // Sends the whole editable profile built from bean, not only the avatar, as a JSON PUT
        // body. A from value of 1 marks an avatar change and enables the success toast.
        Constant.EditUserBean editUserBean = new Constant.EditUserBean();
        editUserBean.setUserName(bean.getUserName());
        editUserBean.setAuthorIntroduction(bean.getAuthorIntroduction());
        editUserBean.setAvatar(bean.getAvatar());
        editUserBean.setBirthday(bean.getBirthday());
        editUserBean.setGender(bean.getGender());
        Gson gson = new Gson();
        String body = gson.toJson(editUserBean);
        OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/user/info", body,
                new ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.getInstance().toast(msg);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        hideLoadingDialog();
                        if (response != null && response.getState() != null &&
                                response.getState().getCode() == Constant.NORMAL_CODE) {
                            // On success: clear the picker's file cache, toast only while
                            // attached, tell listeners the user changed, and redraw the header.
                            ImageLoadManager.sFilePickerCache.clear();
                            if (from == 1 && isAdded() && !isDetached()) {
                                ToastUtil.getInstance().toast(getString(R.string.avatar_changed));
                            }
                            EventBus.getDefault().post(new UserInfoChangedEvent());
                            if (handler != null && updateViewsRunnable != null) {
                                handler.post(updateViewsRunnable);
                            }
                        } else {
                            if (response != null && response.getState() != null) {
                                ToastUtil.getInstance().toast(response.getState().getMessage());
                            }
                        }
                    }
                });
    }

    // 关闭加载中弹窗
    private void hideLoadingDialog() {
        // The pending delayed show is cancelled before the dismiss is posted, so a request that
        // ends within 800 ms never shows the dialog.
        if (handler != null && showDialogRunnable != null) {
            handler.removeCallbacks(showDialogRunnable);
        }
        if (handler != null && dismissDialogRunnable != null) {
            handler.post(dismissDialogRunnable);
        }
    }

    // 销毁页面时释放事件与回调资源
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initAdapter, so no event handler runs against this view
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        // Drops every tracked pending runnable so none touches released views. Only the latest
        // refreshRunnable is tracked.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (handler != null && showDialogRunnable != null) {
            handler.removeCallbacks(showDialogRunnable);
        }
        if (handler != null && dismissDialogRunnable != null) {
            handler.removeCallbacks(dismissDialogRunnable);
        }
        if (handler != null && updateViewsRunnable != null) {
            handler.removeCallbacks(updateViewsRunnable);
        }
        if (handler != null && scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    // 收到事件后刷新页面，页面初始化1秒内忽略
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        // Skips login events in the first second after registration, then reloads when an event
        // arrives.
        if (Math.abs(System.currentTimeMillis() - lastEventTime) < 1000) {
            return;
        }
        if (event != null) {
            reloadData();
        }
    }

    // 触发下拉刷新并延迟重新加载数据
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads after a 10-second delay on the handler, and each pull replaces
        // refreshRunnable.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 10000);
        }
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_avatar_pendant_layout, container,
                false);
        return view;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Fills the base page parameters with this screen's name, path and types.
        pageParam.setPageName(getString(R.string.my_avatar_charm));
        pageParam.setPageUrl("/me/pendant");
        pageParam.setPageDetailType("me_pendant");
        pageParam.setPageType("WEBSITE");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override protected void initView() {

    }

    @Override
    protected void initAdapter() {
        // Sizes the status bar spacer to the real status bar height.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        CommonUtil.setGradientBackground(mTypeLine1, getActivity(), 1.5f, "#333333");
        CommonUtil.setGradientBackground(mTypeLine2, getActivity(), 1.5f, "#333333");
        updateViewsRunnable = new Runnable() {
            @Override
            public void run() {
                // Guards against running after detach or after the bound views are cleared, when
                // mSource may be null.
                if (!isAdded() || isDetached() || mSource == null) {
                    return;
                }
                mSource.setText(sourceText);
                mTime.setText(expireText);
                mName.setText(avatarName);

                mPersonIcon.setAvatarAndPendant(userAvatar, avatarUrl, vipLevel);
            }
        };

        // One dialog is reused for the avatar upload, equip and unequip, and only its message
        // changes. It does not dim the screen, and a touch outside cancels it.
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.changing_avatar));
        loadingDialog.getWindow().setDimAmount(0.0f);
        loadingDialog.setCanceledOnTouchOutside(true);

        dismissDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };

        // Registration and the time stamp happen together, which sets the one-second window for
        // ignoring LoginStateEvent2.
        EventBus.getDefault().register(this);
        lastEventTime = System.currentTimeMillis();
        adapter = new AvatarPendantAdapter(getActivity());

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        linearLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds the swipe item touch listener to the grid.
        mRecyclerView.addOnItemTouchListener(
                new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        showLoadingNow();
        setEmptyText(getString(R.string.you_do_not_have_any_items));
        setEmptyImage(R.drawable.empty_3);

        mPersonIcon.setAvatarAndPendant(userAvatar, avatarUrl, vipLevel);
        CommonUtil.boldText(mName);

        // When run, it redraws the grid, hides the loading view after 500 ms, and shows the empty
        // state if there are no rows.
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && isAdded()) {
                    hideLoadingDelayed(500);
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        setEmptyText(getString(R.string.you_do_not_have_any_items));
                        setEmptyImage(R.drawable.empty_3);
                        showStateView(true, 0);
                    }
                }
            }
        };

        // Both pager pages receive the selection and ownership known now, before the list loads.
        // Page 0 is type 1 and page 1 is type 2, matching tabs 0 and 1.
        CommonAvatarListFragment common1 =
                new CommonAvatarListFragment(1, isOwned,
                        selectedId);
        CommonAvatarListFragment common2 =
                new CommonAvatarListFragment(2, isOwned,
                        selectedId);

        pageFragments.clear();
        pageFragments.add(common1);
        pageFragments.add(common2);

        if (getActivity() != null) {
            // The pager uses this fragment's child manager, so the pages follow this fragment's view.
            BaseViewPageAdapter pageAdpater =
                    new BaseViewPageAdapter(getChildFragmentManager());
            mViewPager.setAdapter(pageAdpater);
        }

        CommonUtil.boldText(mType1);
        CommonUtil.boldText(mType2);
    }

    @Override
    protected void loadData() {
        // When not logged in, the method shows state view 5 and skips the request.
        if (!TextInfoUtil.hasLogin()) {
            showStateView(true, 5);
            return;
        }
        clearOnLoad = true;

        // Everything is fetched in one call with offset 0 and limit 10000; the adapter reports no
        // load-more.
        loadEquipList(0, 10000);
    }

    private void loadEquipList(long offset, long size) {
        StringBuilder builder = new StringBuilder(
                "http://api.example/avg-portal-api/user/avatar-attachment");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(size));
        params.put("showAll", String.valueOf(1));
        params.put("showUserAll", String.valueOf(0));
        OkHttpManager.getInstance().getAsyn(builder.toString(), params,
                new ResultCallback<AvatarEquipListBean>() {
                    @Override
                    public void onFailure(String msg) {
                        showNetworkState();
                    }

                    @Override
                    public void onResponse(AvatarEquipListBean response) {
                        // The response is stored first, then applied on the handler. The apply is
                        // skipped if the fragment has left its activity, but listResponse keeps
                        // the data.
                        listResponse = response;
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded() || isDetached()) {
                                        return;
                                    }
                                    applyListData();
                                }
                            });
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EquipClickEvent event) {
        if (event != null && event.item != null) {
            fallbackBean = event.item;
            // Grid cells post type 0; any other type sets fromOtherTab.
            if (event.equipType == 0) {
                fromOtherTab = false;
            } else {
                fromOtherTab = true;
            }
            selectedId = event.item.getId();
            mSource.setText(
                    getString(R.string.how_to_obtain_1) + event.item.getSource());
            if (event.item.getExpireTime() > 0) {
                mTime.setText(
                        getString(R.string.validity_1) + CommonUtil.longTimeToYearMonthDay(event.item.getExpireTime()));
            } else {
                mTime.setText("");
            }
            mName.setText(event.item.getName());

            mPersonIcon.setAvatarAndPendant(userAvatar, event.item.getUrl(), vipLevel);
            mSelectLayout.setVisibility(View.VISIBLE);
            // Redraws the rows so the highlight moves. Binding also sets the button label, which
            // the lines below set again.
            adapter.notifyDataSetChanged();
            if (equippedId == selectedId) {
                mSelect.setText(getString(R.string.unequip));
            } else {
                mSelect.setText(getString(R.string.equip_now_1));
            }
        }
    }

    @Override protected RelativeLayout createEmptyView() {
        return null;
    }

    /**
     * One grid row of four pendant cells plus an optional title header and a bottom line. The
     * cells are found once here and refilled in bindRow.
     */
    class AvatarPendantViewHolder extends BaseRecyclerViewHolder {

        View line;
        View headTextLayout;
        CommonTextView titleText;

        View item1;
        View item2;
        View item3;
        View item4;

        View selected1;
        View selected2;
        View selected3;
        View selected4;

        CommonTextView text1;
        CommonTextView text2;
        CommonTextView text3;
        CommonTextView text4;

        CommonTextView expire1;
        CommonTextView expire2;
        CommonTextView expire3;
        CommonTextView expire4;

        UserIconView avatar1;
        UserIconView avatar2;
        UserIconView avatar3;
        UserIconView avatar4;

        public AvatarPendantViewHolder(View itemView) {
            super(itemView);
            item1 = itemView.findViewById(R.id.item_1);
            item2 = itemView.findViewById(R.id.item_2);
            item3 = itemView.findViewById(R.id.item_3);
            item4 = itemView.findViewById(R.id.item_4);

            selected1 = itemView.findViewById(R.id.selected_1);
            selected2 = itemView.findViewById(R.id.selected_2);
            selected3 = itemView.findViewById(R.id.selected_3);
            selected4 = itemView.findViewById(R.id.selected_4);

            text1 = itemView.findViewById(R.id.text_1);
            text2 = itemView.findViewById(R.id.text_2);
            text3 = itemView.findViewById(R.id.text_3);
            text4 = itemView.findViewById(R.id.text_4);

            expire1 = itemView.findViewById(R.id.avatar_expire_1);
            expire2 = itemView.findViewById(R.id.avatar_expire_2);
            expire3 = itemView.findViewById(R.id.avatar_expire_3);
            expire4 = itemView.findViewById(R.id.avatar_expire_4);


            avatar1 = itemView.findViewById(R.id.user_avatar_1);
            avatar2 = itemView.findViewById(R.id.user_avatar_2);
            avatar3 = itemView.findViewById(R.id.user_avatar_3);
            avatar4 = itemView.findViewById(R.id.user_avatar_4);

            line = itemView.findViewById(R.id.line);
            headTextLayout = itemView.findViewById(R.id.head_text_layout);
            titleText = itemView.findViewById(R.id.title_text);
        }

        /**
         * Fills row position from equipItems indices 4 * position to 4 * position + 3. Each bind
         * also refreshes the fragment's equip button label and bar visibility from selectedId and
         * equippedId.
         */
        public void bindRow(final int position) {
            if (isAdded() && line != null && equipItems != null) {
                if (equippedId == selectedId) {
                    mSelect.setText(getString(R.string.unequip));
                } else {
                    mSelect.setText(getString(R.string.equip_now_1));
                }
                if (selectedId == 0) {
                    mSelectLayout.setVisibility(View.GONE);
                } else {
                    mSelectLayout.setVisibility(View.VISIBLE);
                }
                // The bottom line shows only under the last row.
                if (position == pageCount - 1) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
                // The title header shows only above the first row of a non-empty list.
                if (position == 0 && equipItems != null && equipItems.size() > 0) {
                    headTextLayout.setVisibility(View.VISIBLE);

                    titleText.setText(getString(R.string.my));
                    CommonUtil.boldText(titleText);
                } else {
                    headTextLayout.setVisibility(View.GONE);
                }
            }
            // A row has 4 cells unless it is a short last row. With 10 items the remainder is 2:
            // row 2 has 10 - 8 = 2 left, so it gets 2 cells, while rows 0 and 1 get 4. When the
            // size is a multiple of 4, every row gets 4.
            int itemCount = 0;
            int remainder = equipItems.size() % 4;
            if (remainder != 0) {
                if (equipItems.size() - position * 4 < 4) {
                    itemCount = remainder;
                } else {
                    itemCount = 4;
                }
            } else {
                itemCount = 4;
            }

            // Every cell is reset first because holders are reused: white background, hidden but
            // still taking space, no listener and no equipped mark.
            item1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item2.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item3.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item4.setBackgroundColor(Color.parseColor("#FFFFFF"));

            item1.setVisibility(View.INVISIBLE);
            item2.setVisibility(View.INVISIBLE);
            item3.setVisibility(View.INVISIBLE);
            item4.setVisibility(View.INVISIBLE);

            item1.setOnClickListener(null);
            item2.setOnClickListener(null);
            item3.setOnClickListener(null);
            item4.setOnClickListener(null);

            selected1.setVisibility(View.GONE);
            selected2.setVisibility(View.GONE);
            selected3.setVisibility(View.GONE);
            selected4.setVisibility(View.GONE);

            // Cell 1 holds index 4 * position. Its avatar is the shared preview face with this
            // pendant and VIP level 0.
            if (itemCount >= 1) {
                int index = position * 4;
                AvatarEquipListBean.DataBean.ListBean item = equipItems.get(index);
                text1.setText(item.getName());
                avatar1.setAvatarAndPendant(UserSession.pendantPreviewAvatarUrl, item.getUrl(), 0);
                // With fromOtherTab set, the highlight is allowed only on rows at or past
                // pageCount, otherwise only on rows before it. The equipped mark below follows the
                // same rule, using equipped.
                if (fromOtherTab) {
                    if (item.getId() == selectedId && position >= pageCount) {
                        item1.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                } else {
                    if (item.getId() == selectedId && position < pageCount) {
                        item1.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                }
                if (equipped) {
                    if (item.getId() == equippedId && position >= pageCount) {
                        selected1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (item.getId() == equippedId && position < pageCount) {
                        selected1.setVisibility(View.VISIBLE);
                    }
                }
                // The expiry label is hidden but keeps its space when the description is empty.
                if (!TextUtils.isEmpty(item.getExpireDescription())) {
                    expire1.setVisibility(View.VISIBLE);
                    expire1.setText(item.getExpireDescription());
                } else {
                    expire1.setVisibility(View.INVISIBLE);
                }
                item1.setVisibility(View.VISIBLE);
                // A tap clears fromOtherTab and posts EquipClickEvent type 0, which this
                // fragment's main-thread subscriber handles.
                item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fromOtherTab = false;
                        EventBus.getDefault().post(new EquipClickEvent(0, item));
                    }
                });
            }
            // The second cell repeats the first with index offset 1.
            if (itemCount >= 2) {
                int index = position * 4 + 1;
                AvatarEquipListBean.DataBean.ListBean item = equipItems.get(index);
                text2.setText(item.getName());

                avatar2.setAvatarAndPendant(UserSession.pendantPreviewAvatarUrl, item.getUrl(), 0);

                if (fromOtherTab) {
                    if (item.getId() == selectedId && position >= pageCount) {
                        item2.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                } else {
                    if (item.getId() == selectedId && position < pageCount) {
                        item2.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                }
                if (equipped) {
                    if (item.getId() == equippedId && position >= pageCount) {
                        selected2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (item.getId() == equippedId && position < pageCount) {
                        selected2.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(item.getExpireDescription())) {
                    expire2.setVisibility(View.VISIBLE);
                    expire2.setText(item.getExpireDescription());
                } else {
                    expire2.setVisibility(View.INVISIBLE);
                }
                item2.setVisibility(View.VISIBLE);
                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fromOtherTab = false;
                        EventBus.getDefault().post(new EquipClickEvent(0, item));
                    }
                });
            }
            // The third cell, index 4 * position + 2, follows the same highlight, mark, expiry and
            // click rules.
            if (itemCount >= 3) {
                int index = position * 4 + 2;
                AvatarEquipListBean.DataBean.ListBean item = equipItems.get(index);
                text3.setText(item.getName());

                avatar3.setAvatarAndPendant(UserSession.pendantPreviewAvatarUrl, item.getUrl(), 0);

                if (fromOtherTab) {
                    if (item.getId() == selectedId && position >= pageCount) {
                        item3.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                } else {
                    if (item.getId() == selectedId && position < pageCount) {
                        item3.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                }
                if (equipped) {
                    if (item.getId() == equippedId && position >= pageCount) {
                        selected3.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (item.getId() == equippedId && position < pageCount) {
                        selected3.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(item.getExpireDescription())) {
                    expire3.setVisibility(View.VISIBLE);
                    expire3.setText(item.getExpireDescription());
                } else {
                    expire3.setVisibility(View.INVISIBLE);
                }
                item3.setVisibility(View.VISIBLE);
                item3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fromOtherTab = false;
                        EventBus.getDefault().post(new EquipClickEvent(0, item));
                    }
                });
            }

            // The fourth cell is filled only when the row is full.
            if (itemCount >= 4) {
                int index = position * 4 + 3;
                AvatarEquipListBean.DataBean.ListBean item = equipItems.get(index);
                text4.setText(item.getName());

                avatar4.setAvatarAndPendant(UserSession.pendantPreviewAvatarUrl, item.getUrl(), 0);

                if (fromOtherTab) {
                    if (item.getId() == selectedId && position >= pageCount) {
                        item4.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                } else {
                    if (item.getId() == selectedId && position < pageCount) {
                        item4.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                }
                if (equipped) {
                    if (item.getId() == equippedId && position >= pageCount) {
                        selected4.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (item.getId() == equippedId && position < pageCount) {
                        selected4.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(item.getExpireDescription())) {
                    expire4.setVisibility(View.VISIBLE);
                    expire4.setText(item.getExpireDescription());
                } else {
                    expire4.setVisibility(View.INVISIBLE);
                }
                item4.setVisibility(View.VISIBLE);
                item4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fromOtherTab = false;
                        EventBus.getDefault().post(new EquipClickEvent(0, item));
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EquipStateEvent event) {
        if (event != null && event.item != null) {
            equipped = event.selected;
            equippedId = event.item.getId();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns the flat list into rows: getItemCount counts rows, and AvatarPendantViewHolder.bindRow
     * fills each one.
     */
    class AvatarPendantAdapter
            extends BasePageRecyclerViewAdapter<AvatarEquipListBean.DataBean.ListBean> {

        public AvatarPendantAdapter(Context context) {
            super(context);
        }

        @Override public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.all_avatar_pendant_layout, parent, false);
            AvatarPendantViewHolder holder = new AvatarPendantViewHolder(itemView);
            return holder;
        }

        @Override public void onBindViewHolder(BaseRecyclerViewHolder viewholder, int position) {
            if (viewholder instanceof AvatarPendantViewHolder) {
                ((AvatarPendantViewHolder) viewholder).bindRow(position);
            }
        }

        @Override public int getItemCount() {
            // 计算行数，每行4个
            if (equipItems == null || equipItems.size() == 0) {
                pageCount = 0;
            } else {
                // Ceiling division: 8 items give 2 rows and 9 give 3.
                if (equipItems.size() % 4 == 0) {
                    pageCount = equipItems.size() / 4;
                } else {
                    pageCount = equipItems.size() / 4 + 1;
                }
            }
            return pageCount;
        }

        /**
         * No header, footer or load-more rows, since the full list arrives in one request.
         */
        @Override public boolean hasFooter() {
            return false;
        }

        @Override public boolean hasHeader() {
            return false;
        }

        @Override public boolean hasMore() {
            return false;
        }

        @Override public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    /**
     * Schedules the dialog with the equipping message 800 ms later, and hideLoadingDialog cancels
     * it if the request ends first. Each call overwrites showDialogRunnable.
     */
    private void showEquippingDialog() {
        showDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.quickly_equipping));
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(showDialogRunnable, 800);
        }
    }

    /**
     * Works like showEquippingDialog but uses the cancelling message, for unequip.
     */
    private void showCancellingDialog() {
        showDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.cancelling));
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(showDialogRunnable, 800);
        }
    }

    /**
     * Serves the two prebuilt pages from pageFragments. The titles are empty because the tab
     * labels are separate views.
     */
    public class BaseViewPageAdapter extends FragmentStatePagerAdapter {

        BaseViewPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Opens a tips dialog with the pendant's source text and game card box id. toggleEquip calls
     * it when the selected pendant is not in the user's list.
     */
    private void showSourceDialog(final String link, final int gameId) {
        TipsDialog dialog =
                new TipsDialog(getContext(), link, true, gameId);
        dialog.show();
    }

    /**
     * Gives the base fragment the grid as its content view.
     */
    @Override
    public View getContentView() {
        return mRecyclerView;
    }

}
