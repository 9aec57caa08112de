/*
 * Shows one avatar pendant in large form, with its name and how it is obtained, and offers one of
 * two buttons: a status button that equips or unequips it, and a go-to button that opens the
 * person avatar page. `displayMode` picks which button is visible. `ownedState` decides whether
 * the status button equips or opens a card box page instead. `equippedId` holds the equip state
 * that both `toggleEquip` and `updateStatusText` read. `onViewCreated` must run first, because it
 * builds the loading dialog and the runnables that show and hide it. Each PUT request schedules
 * the dialog, and its response cancels it.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.person.PersonAvatarPendantFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;

import com.netease.avg.a13.event.UserInfoChangedEvent;
import com.netease.avg.a13.event.BadgeCraftEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Carries non-default constructors, which is why the `ValidFragment` lint check is suppressed here
 * and on each constructor.
 */
@SuppressLint("ValidFragment")
public class ShowAvatarFragment extends BaseFragment {

    @BindView(R.id.go_to)
    CommonTextView mGoto;
    @BindView(R.id.avatar_status)
    CommonTextView mAvatarStatus;
    @BindView(R.id.user_icon)
    UserIconView mUserIconView;
    @BindView(R.id.get_source)
    CommonTextView mSource;
    @BindView(R.id.name)
    CommonTextView mName;
    /**
     * A value of -1 means not equipped. Any other value is the equipped attachment id, so the
     * status text reads "unequip" and the next tap calls uninstall.
     */
    private int equippedId = -1;
    /**
     * Only ever set to the empty string, which is then written into the session user on a
     * successful unequip.
     */
    private String equippedName = "";
    private String avatarUrl;
    private String obtainSource;
    private int attachmentId;
    private String avatarName;
    /**
     * A value of 1 shows the status button; any other value, including the default 0, shows the
     * go-to button.
     */
    private int displayMode;
    private LoadingDialog2 loadingDialog;
    /**
     * A value of 0 means the user does not own the pendant, so the status button opens the card
     * box page instead of equipping.
     */
    private int ownedState;
    private int cardBoxId;

    @SuppressLint("ValidFragment")
    public ShowAvatarFragment() {}

    /**
     * Debounces taps, checks the network, then sends an uninstall or equip PUT depending on
     * `equippedId`. For example, taps at 1000 and 1500 ms differ by 500, so the second is dropped;
     * a tap at 1900 differs by 900 and goes through.
     */
    private void toggleEquip() {
        long curTime = System.currentTimeMillis();
        // ignore repeated taps within 800 ms
        if (Math.abs(lastClickTime - curTime) < 800) {
            return;
        } else {
            lastClickTime = curTime;
        }
        NetWorkUtils.NetWorkType type = NetWorkUtils.getNetWorkType(getActivity());
        if (type == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        // Uninstall carries no attachment id in its URL, so it clears whatever the current user
        // has equipped.
        if (equippedId != -1) {
            postShowCancelling();
            String url = "http://portal.example/avg-portal-api/user/avatar-attachment/uninstall";
            OkHttpManager.getInstance().putAsyn(url, "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    // Cancels before looking at the result, so the dialog neither pops up late nor
                    // stays open, whatever the server answered.
                    cancelPendingTasks();
                    if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                        // Other screens listening for `UserInfoChangedEvent` refresh their user
                        // data.
                        EventBus.getDefault().post(new UserInfoChangedEvent());
                        equippedId = -1;
                        // Must follow the `equippedId` change, because the posted runnable reads
                        // the field when it runs.
                        updateStatusText();
                        if (UserSession.currentUser != null) {
                            equippedName = "";
                            UserSession.currentUser.setAvatarAttachmentName(equippedName);
                        }
                        ToastUtil.getInstance().toast(getString(R.string.unequipped_successfully));
                    } else if (response != null && response.getState() != null && response.getState().getMessage() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A network failure only closes the dialog; `equippedId` and the text stay as
                    // they were.
                    cancelPendingTasks();
                }
            });
        } else {
            postShowLoading();
            String url = "http://portal.example/avg-portal-api/user/avatar-attachment/" + attachmentId + "/equip";
            OkHttpManager.getInstance().putAsyn(url, "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    cancelPendingTasks();
                    if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                        EventBus.getDefault().post(new UserInfoChangedEvent());
                        // Storing the id flips the next tap to uninstall.
                        equippedId = attachmentId;
                        updateStatusText();
                        if (UserSession.currentUser != null) {
                            UserSession.currentUser.setAvatarAttachmentName(avatarName);
                        }
                        ToastUtil.getInstance().toast(getString(R.string.equipped_successfully));
                    } else if (response != null && response.getState() != null && response.getState().getMessage() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }                }

                @Override
                public void onFailure(String msg) {
                    cancelPendingTasks();
                }
            });
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.sticker_large_image_page));
        // The page URL is built from `attachmentId`, so each pendant reports as its own detail
        // page.
        pageParam.setPageUrl("/cabinet/detail/" + attachmentId);
        pageParam.setPageDetailType("cabinet_detail");
        pageParam.setPageType("WEBSITE");

    }

    /**
     * showLoadingDialogTask is null until onViewCreated, so an earlier call does nothing.
     */
    private void postShowLoading() {
        // The 800 ms delay means a response that arrives sooner cancels the task before the dialog
        // ever appears.
        if (handler != null && showLoadingDialogTask != null) {
            handler.postDelayed(showLoadingDialogTask, 800);
        }
    }

    private Runnable showLoadingDialogTask;

    /**
     * Works like `postShowLoading`, but the task it schedules shows the "cancelling" message.
     */
    private void postShowCancelling() {
        if (handler != null && showCancelTask != null) {
            handler.postDelayed(showCancelTask, 800);
        }
    }

    private Runnable showCancelTask;

    /**
     * Leaves `displayMode`, `ownedState` and `cardBoxId` at 0 and `equippedId` at -1, so only the
     * go-to button is shown.
     */
    @SuppressLint("ValidFragment")
    public ShowAvatarFragment(String avatarUrl, String obtainSource, int attachmentId, String avatarName) {
        this.avatarUrl = avatarUrl;
        this.obtainSource = obtainSource;
        this.attachmentId = attachmentId;
        this.avatarName = avatarName;
    }

    /**
     * `equippedState` 1 starts the page as equipped; any other value leaves `equippedId` at -1.
     */
    @SuppressLint("ValidFragment")
    public ShowAvatarFragment(String avatarUrl, String obtainSource, int attachmentId, String avatarName,
                              int displayMode, int ownedState, int equippedState, int cardBoxId) {
        this.avatarUrl = avatarUrl;
        this.obtainSource = obtainSource;
        this.attachmentId = attachmentId;
        this.avatarName = avatarName;
        this.displayMode = displayMode;
        if (equippedState == 1) {
            this.equippedId = attachmentId;
        }
        this.ownedState = ownedState;
        this.cardBoxId = cardBoxId;
    }

    private long lastClickTime;

    /**
     * Both the go-to and status actions are wrapped in a Runnable, so they run at once when logged
     * in, or are handed to `LoginManager` to run after login.
     */
    @OnClick({R.id.ic_back, R.id.avatar_status, R.id.go_to})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.go_to:
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.openPersonAvatarFragment(getActivity(), attachmentId, pageParam);
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    myRunnable.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), myRunnable);
                }
                break;
            case R.id.avatar_status:
                Runnable myRunnable1 = new Runnable() {
                    @Override
                    public void run() {
                        // Not owned: opens the card box detail for `cardBoxId` in a share activity
                        // rather than calling the equip API.
                        if (ownedState == 0) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(),
                                    new CardBoxDetailFragment(cardBoxId));
                        } else {
                            toggleEquip();
                        }
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    myRunnable1.run();
                } else {
                    LoginManager.getInstance().loginIn(getActivity(), myRunnable1);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in `onViewCreated`.
        EventBus.getDefault().unregister(this);
    }

    // a newly opened page posts this event; an older page that is not resumed closes itself
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeCraftEvent event) {
        // Only a page that is not resumed closes, so the page that posted the event stays open.
        if (event != null && !isResumed) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Removes both pending show tasks and posts the hide task. The hide task checks `isShowing`,
     * so it is harmless when the dialog never appeared.
     */
    private void cancelPendingTasks() {
        if (handler != null && showLoadingDialogTask != null) {
            handler.removeCallbacks(showLoadingDialogTask);
        }
        if (handler != null && showCancelTask != null) {
            handler.removeCallbacks(showCancelTask);
        }
        if (handler != null && hideDialogTask != null) {
            handler.post(hideDialogTask);
        }
    }

    private Runnable hideDialogTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_avatar_pic_layout, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the spacer view to the status bar height on every resume.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        // Re-applies avatar, source and name on each resume; the name is set only here, not in
        // `onViewCreated`.
        mUserIconView.setAvatarAndPendant(PersonAvatarPendantFragment.DEFAULT_AVATAR_URL, avatarUrl, 0);
        mSource.setText(new StringBuilder(getString(R.string.how_to_obtain_1)).append(obtainSource));
        mName.setText(avatarName);
        CommonUtil.boldText(mName);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserIconView.setAvatarAndPendant(PersonAvatarPendantFragment.DEFAULT_AVATAR_URL, avatarUrl, 0);
        mSource.setText(new StringBuilder(getString(R.string.how_to_obtain_1)).append(obtainSource));
        // Both buttons are hidden first, so exactly one ends up visible.
        mGoto.setVisibility(View.GONE);
        mAvatarStatus.setVisibility(View.GONE);
        if (displayMode == 1) {
            mAvatarStatus.setVisibility(View.VISIBLE);
        } else {
            mGoto.setVisibility(View.VISIBLE);
        }
        // Posted before this page registers, so it closes older pages without reaching this one.
        EventBus.getDefault().post(new BadgeCraftEvent());
        updateStatusText();
        // The dialog is created once per view, with no dimming, and it cannot be dismissed by an
        // outside touch; it closes only through `hideDialogTask`.
        loadingDialog = new LoadingDialog2(getActivity());
        Window window = loadingDialog.getWindow();
        window.setDimAmount(0.0f);
        loadingDialog.setMessage(getString(R.string.quickly_equipping));
        loadingDialog.setCanceledOnTouchOutside(false);
        hideDialogTask = new Runnable() {
            public void run() {
                // Skips the dismiss once the fragment is detached or the dialog is already closed.
                if (isAdded() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
        EventBus.getDefault().register(this);
        showLoadingDialogTask = new Runnable() {
            public void run() {
                if (loadingDialog != null && isAdded()) {
                    loadingDialog.show();
                    // Resets the message after showing, because the shared dialog may last have
                    // shown "cancelling".
                    loadingDialog.setMessage(getString(R.string.quickly_equipping));
                }
            }
        };
        showCancelTask = new Runnable() {
            public void run() {
                if (loadingDialog != null && isAdded()) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.cancelling));
                }
            }
        };
    }

    /**
     * Posts to the handler rather than setting text directly, so it can be called from network
     * callbacks. Priority order: not owned shows "get now", then not equipped shows "equip now",
     * otherwise "unequip". With no handler, nothing updates.
     */
    private void updateStatusText() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached() && mAvatarStatus != null) {
                        if (ownedState == 0) {
                            mAvatarStatus.setText(getString(R.string.get_now));
                        } else if (equippedId == -1) {
                            mAvatarStatus.setText(getString(R.string.equip_now_1));
                        } else {
                            mAvatarStatus.setText(getString(R.string.unequip));
                        }
                    }
                }
            });
        }
    }
}
