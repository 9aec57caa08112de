/*
 * Base activity that the app's screens extend. It passes most lifecycle, result, intent, back,
 * configuration, focus and saved-state callbacks to UniSdkManager after the framework call. It
 * also reacts to EventBus events posted elsewhere by showing or dismissing dialogs, finishing
 * itself, loading config or signing in again. While mPaused is true, a dialog request is stored in
 * a pending Runnable field for that kind of dialog, and onResume posts each non-null field on
 * mHandler. onCreate raises static per-fragment-type page counters in UserSession and onDestroy
 * lowers them, so the two must stay paired. Permission results either run the shared
 * CommonUtil.sPermissionRunnable or open a RequestPermissionDialog.
 */
package com.netease.avg.a13;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.netease.a13.base.event.CheckDeviceIdEvent;
import com.netease.a13.base.event.ForbidDialogEvent;
import com.netease.a13.base.event.TokenExpiredEvent;
import com.netease.a13.base.event.KillAllActivityEvent;
import com.netease.a13.base.event.LoginFailEvent;
import com.netease.a13.base.event.ServiceUnavailableEvent;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.RequestPermissionDialog;
import com.netease.a13.base.view.ServiceUnavailableDialog;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.NewActivityBean;
import com.netease.avg.a13.bean.NewCommonActivityBean;
import com.netease.avg.a13.bean.SubscribeBean;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.BindPhoneDialog;
import com.netease.avg.a13.common.view.CommonHintDialog;
import com.netease.avg.a13.common.view.PopupAdDialog;
import com.netease.avg.a13.fragment.UnableServiceFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.OpenDialogUtils;
import com.netease.avg.a13.util.StatusBarUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.sdk.AvgSdkUtils;

import com.netease.avg.a13.event.ShowAcCommonEvent;
import com.netease.avg.a13.event.GenericEvent;
import com.netease.avg.a13.event.ShowNewCommonEvent;
import com.netease.avg.a13.event.PermissionEvent;
import com.netease.avg.a13.event.ConfigEvent;
import com.netease.avg.a13.event.DismissNewCommonEvent;
import com.netease.avg.a13.event.CloseActivityEvent;
import com.netease.avg.a13.event.NetworkConnectedEvent;
import com.netease.avg.a13.event.DialogConfirmEvent;
import com.netease.avg.a13.event.DismissNewActivityEvent;
import com.netease.avg.a13.event.ShowA13DialogEvent;
import com.netease.avg.a13.event.ChannelBindEvent;
import com.netease.avg.a13.event.ReloadPreferenceEvent;
import com.netease.avg.a13.event.FragmentCountEvent;
import com.netease.avg.a13.event.DownloadStopEvent;
import com.netease.avg.a13.event.FinishEvent;

import app.media.UserSession;

import app.analytics.AnalyticsFacade;

import com.netease.avg.a13.manager.UniSdkManager;

import app.dialog.InviteDialog;
import app.dialog.PrivacyDialog;
import app.dialog.AccountDeleteDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for the app's activities. It forwards every lifecycle callback to UniSdkManager after the
 * super call, and is registered on EventBus from onCreate to onDestroy. A dialog requested while
 * the activity is paused is kept as a pending runnable and replayed from onResume.
 */
public class BaseActivity extends AppCompatActivity implements LoginManager.LoginFinish {
    // true until onStart
    protected boolean mInitialState = true;

    /**
     * Set true in onCreate and set false at the end of each onResume, so it is true only between
     * creation and the first resume.
     */
    private boolean mJustCreated = false;

    /**
     * Created in onCreate and nulled in onDestroy; every post of a pending runnable in onResume
     * checks it for null first.
     */
    private Handler mHandler;

    /**
     * Only the newest instance is held, because showAcCommonDialog replaces it on every call;
     * DialogConfirmEvent dismisses this held one.
     */
    private CommonHintDialog mAcCommonDialog;

    /**
     * Deferred show calls built by event handlers while paused and replayed from onResume: the
     * login-fail and immediate ones with post, the others with postDelayed of 100 ms. A show
     * method or dismiss event nulls the field; otherwise it stays and is posted again on each
     * resume.
     */
    private Runnable pendingAcCommonRunnable;
    private Runnable pendingNewActivityRunnable;
    private Runnable pendingNewCommonRunnable;
    private Runnable pendingA13Runnable;
    private Runnable pendingChannelBindRunnable;
    private Runnable pendingLoginFailRunnable;
    private Runnable pendingImmediateRunnable;

    /**
     * Guarded by isShowing so only one is open; a LoginFailEvent with code zero or below dismisses
     * it.
     */
    private AccountDeleteDialog mDeleteAccountDialog;

    /**
     * Shown directly by showNewActivityDialog and closed by DismissNewActivityEvent.
     */
    private PopupAdDialog mNewActivityDialog;

    /**
     * Assigned only inside the OpenDialogUtils runnable, so it stays null until that runnable has
     * run.
     */
    private InviteDialog mNewCommonActivityDialog;

    /**
     * Closed by a ChannelBindEvent whose show flag is false.
     */
    private BindPhoneDialog mChannelBindPhoneDialog;

    /**
     * Assigned inside the deferred runnable of showA13Dialog, not at request time.
     */
    private PrivacyDialog mA13Dialog;

    /**
     * onResume toasts this text once if it is non-empty and then clears it, so a message set while
     * in the background appears on the next return to the foreground.
     */
    public String mToastString;

    /**
     * Wraps subscribePush; built in onCreate, removed from mHandler in onDestroy before both are
     * nulled.
     */
    private Runnable pushRunnable;

    /**
     * 页面是否处于暂停状态
     */
    private boolean mPaused;

    /**
     * Called from onCreate. It counts how many activities were created while a fragment of each
     * detail type was current, and posts a FragmentCountEvent once that count passes its limit.
     * For example, a third GameDetailFragment page makes gameDetailPageCount 3, which is above 2, so
     * FragmentCountEvent(2) is posted. The event is posted again on every later creation while the
     * count stays above the limit.
     */
    private void countDetailPage() {
        // Only the fragment A13FragmentManager reports as current at creation time is counted;
        // with no current fragment, or a fragment of another type, nothing changes.
        if (A13FragmentManager.getCurrentFragment() != null) {
            if (A13FragmentManager.getCurrentFragment() instanceof MainDynamicDetailFragment) {
                UserSession.dynamicDetailPageCount++;
                if (UserSession.dynamicDetailPageCount > 3) {
                    // The limits differ by type: more than 3 for dynamic, person and topic pages,
                    // more than 2 for game pages. Each type posts its own distinct event argument
                    // (4, 2, 1, 3).
                    EventBus.getDefault().post(new FragmentCountEvent(4));
                }
            } else if (A13FragmentManager.getCurrentFragment() instanceof GameDetailFragment) {
                UserSession.gameDetailPageCount++;
                if (UserSession.gameDetailPageCount > 2) {
                    EventBus.getDefault().post(new FragmentCountEvent(2));
                }
            } else if (A13FragmentManager.getCurrentFragment() instanceof PersonInfoFragment) {
                UserSession.personInfoPageCount++;
                if (UserSession.personInfoPageCount > 3) {
                    EventBus.getDefault().post(new FragmentCountEvent(1));
                }
            } else if (A13FragmentManager.getCurrentFragment() instanceof TopicDetailFragment) {
                UserSession.topicDetailPageCount++;
                if (UserSession.topicDetailPageCount > 3) {
                    EventBus.getDefault().post(new FragmentCountEvent(3));
                }
            }
        }
    }

    /**
     * Reverses countDetailPage for one fragment with the same four instanceof checks, lowering the
     * matching counter by one. Null or an unmatched fragment type changes nothing, and no floor at
     * zero is applied.
     */
    private void decrementDetailPage(Fragment fragment) {
        if (fragment != null) {
            if (fragment instanceof MainDynamicDetailFragment) {
                UserSession.dynamicDetailPageCount--;
            } else if (fragment instanceof GameDetailFragment) {
                UserSession.gameDetailPageCount--;
            } else if (fragment instanceof PersonInfoFragment) {
                UserSession.personInfoPageCount--;
            } else if (fragment instanceof TopicDetailFragment) {
                UserSession.topicDetailPageCount--;
            }
        }
    }

    /**
     * Mobile-network prompt built by the DownloadStopEvent handler; a DownloadStopEvent of type 3
     * or a NetworkConnectedEvent with state 2 dismisses it.
     */
    private AlertDialog mNetworkDialog;

    private ServiceUnavailableDialog mServiceUnavailableDialog;
    /**
     * Created on the first denial that needs it and reused after that; onDestroy dismisses it if
     * it is still showing.
     */
    private RequestPermissionDialog mRequestPermissionDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        // UniSdkManager receives every result before the request-code switch, including the codes
        // this class otherwise ignores.
        UniSdkManager.handleActivityResult(requestCode, resultCode, Data);

        switch (requestCode) {
            case 11000:
                break;

            // Request code 35624 finishes this activity. 11000 and every other code get only the
            // UniSdkManager forwarding above.
            case 35624:
                finish();
                break;

            default:
                break;
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The framework's default back handling, which may finish the activity, runs before
        // UniSdkManager is told.
        UniSdkManager.handleBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UniSdkManager.handleConfigChanged(newConfig);
        // checkLanguage runs only when the new orientation is portrait; landscape changes are
        // forwarded to the SDK without it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            checkLanguage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics and logging are set up on every activity creation, before the EventBus
        // registration that lets events reach this instance.
        AnalyticsFacade.initSdk(this);
        A13LogManager.init(this);
        // Pairs with unregister in onDestroy; between the two, every @Subscribe method of this
        // instance receives posted events on the main thread.
        EventBus.getDefault().register(this);
        mInitialState = true;
        mJustCreated = true;
        mHandler = new Handler();
        // The shared guest flag is reset to false each time any activity is created.
        UserSession.isGuest = false;

        StatusBarUtil.StatusBarLightMode(this);
        // Runs after registration and before any fragment of this activity exists, reading
        // whatever A13FragmentManager holds as current right now.
        countDetailPage();
        // Any stored after-login action on MainActivity is dropped whenever a new activity is
        // created.
        if (MainActivity.mDoAfterLoginRunnable != null) {
            MainActivity.mDoAfterLoginRunnable = null;
        }

        // Only built here; onDestroy removes it from mHandler so a delayed post of it cannot run
        // after destruction.
        pushRunnable = new Runnable() {
            @Override
            public void run() {
                subscribePush();
            }
        };


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These are static and shared, so destroying any activity discards a pending permission
        // dialog reference and callback, even one set while another activity was in front.
        CommonUtil.sPermissions = null;
        CommonUtil.sPermissionRunnable = null;
        if (mHandler != null && pushRunnable != null) {
            mHandler.removeCallbacks(pushRunnable);
        }
        // Without this the bus would keep delivering events to this finished instance.
        EventBus.getDefault().unregister(this);
        CommonUtil.fixInputMethodManagerLeak(this);
        // The first fragment in the support manager is treated as this activity's page. Its
        // counter is lowered, and A13FragmentManager's current fragment is cleared when it has the
        // same class, except a MainDynamicDetailFragment, which stays current. With no fragments,
        // the counter for the current fragment is lowered instead.
        if (this.getSupportFragmentManager() != null && this.getSupportFragmentManager().getFragments() != null
                && this.getSupportFragmentManager().getFragments().size() > 0
                && this.getSupportFragmentManager().getFragments().get(0) != null) {
            Fragment fragment = this.getSupportFragmentManager().getFragments().get(0);
            decrementDetailPage(fragment);
            if (A13FragmentManager.getCurrentFragment() != null &&
                    A13FragmentManager.getCurrentFragment().getClass() == fragment.getClass()
                    && !(A13FragmentManager.getCurrentFragment() instanceof MainDynamicDetailFragment)) {
                A13FragmentManager.setCurrentFragment(null);
            }
        } else {
            decrementDetailPage(A13FragmentManager.getCurrentFragment());
        }

        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed before the reference is dropped.
        if (mRequestPermissionDialog != null) {
            if (mRequestPermissionDialog.isShowing()) {
                mRequestPermissionDialog.dismiss();
            }
            mRequestPermissionDialog = null;
        }
        // After this, the pending fields and dialogs are null, and onResume's handler checks would
        // skip any posting.
        mHandler = null;
        pushRunnable = null;
        mNetworkDialog = null;
        mRequestPermissionDialog = null;
        mServiceUnavailableDialog = null;
        mAcCommonDialog = null;
        pendingAcCommonRunnable = null;
        mNewActivityDialog = null;
        mNewCommonActivityDialog = null;
        mA13Dialog = null;
        pendingNewActivityRunnable = null;
        pendingChannelBindRunnable = null;
        pendingNewCommonRunnable = null;
        pendingA13Runnable = null;
        pendingImmediateRunnable = null;
        mToastString = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GenericEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkConnectedEvent event) {
        // Only state 2 is handled: it closes the mobile-network download prompt if it is showing.
        // Other states are ignored, and errors from dismiss are swallowed.
        if (event != null && event.state == 2) {
            try {
                if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
                    mNetworkDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UniSdkManager.handleNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UniSdkManager.handlePause();
        // From here until onResume, dialog events are stored as pending runnables instead of
        // shown. ReloadPreferenceEvent, ForbidDialogEvent, ConfigEvent and ServiceUnavailableEvent
        // are ignored in this period.
        mPaused = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public synchronized void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UniSdkManager.handlePermissionsResult(requestCode, permissions, grantResults);
        try {
            EventBus.getDefault().post(new PermissionEvent(0));
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                // Index i pairs each permission name with its result, and the framework gives both
                // arrays the same length.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int result = grantResults[i];
                    if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            // runPermissionCallback nulls the callback after one run, so when a
                            // request grants several permissions at once, only the first grant
                            // runs it.
                            runPermissionCallback();
                        } else {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                BaseLogManager.getInstance().openLog(-1, 500606,
                                        "app_permission\u0020denied_1");
                            } else {
                                // Type 1 is shared by read and write storage denials; audio uses
                                // 2, and camera uses 5 in MainActivity and 4 elsewhere.
                                showRequestPermissionDialog(1);
                            }
                        }
                    } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            runPermissionCallback();
                        } else {
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showRequestPermissionDialog(1);
                            }
                        }
                    } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            runPermissionCallback();
                        } else {
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                                showRequestPermissionDialog(2);
                            }
                        }
                    } else if (permission.equals(Manifest.permission.CAMERA)) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            runPermissionCallback();
                        } else {
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                if (this instanceof MainActivity) {
                                    showRequestPermissionDialog(5);
                                } else {
                                    showRequestPermissionDialog(4);
                                }
                            }

                        }
                    }
                }
            }
            // The shared permission dialog is dismissed and cleared after handling. An exception
            // anywhere above skips the rest of the loop and this step as well.
            if (CommonUtil.sPermissions != null) {
                CommonUtil.sPermissions.dismiss();
                CommonUtil.sPermissions = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns without running when CommonUtil.isUrlOpenQuickly(500) reports true, which leaves the
     * callback stored. Otherwise it runs the callback once and clears it, so further grants in the
     * same result find nothing to run.
     */
    private void runPermissionCallback() {
        if (CommonUtil.isUrlOpenQuickly(500)) {
            return;
        }
        if (CommonUtil.sPermissionRunnable != null) {
            CommonUtil.sPermissionRunnable.run();
            CommonUtil.sPermissionRunnable = null;
        }
    }

    /**
     * One dialog per activity is reused, and a call while it is showing is ignored. For example,
     * two denials in one result open it once, with the type of the first.
     */
    private void showRequestPermissionDialog(int type) {
        try {
            if (mRequestPermissionDialog == null) {
                mRequestPermissionDialog = new RequestPermissionDialog(this);
            }
            if (!mRequestPermissionDialog.isShowing()) {
                mRequestPermissionDialog.show(type);
            }
        } catch (Exception e) {
            Log.e("WWWWWWWWW", e.toString());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UniSdkManager.handleRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UniSdkManager.handleResume();
        // Runs on every resume, so a language change made in another activity takes effect when
        // this one returns.
        checkLanguage();
        Log.e("user name", "name: " + TextInfoUtil.getAppUserName());
        // Cleared before the pending runnables are posted, so events arriving from now on are
        // shown directly instead of stored.
        mPaused = false;
        if (!TextUtils.isEmpty(mToastString)) {
            ToastUtil.getInstance().toast(mToastString);
        }
        // Cleared whether or not a toast was shown, so each message appears at most once.
        mToastString = null;
        // The fields are not nulled here; the show method each runnable calls does that. For
        // example, showA13Dialog returns early when privacyDialogShown is 1 and leaves
        // pendingA13Runnable set, so it is posted again on every resume.
        if (pendingAcCommonRunnable != null && mHandler != null) {
            mHandler.postDelayed(pendingAcCommonRunnable, 100);
        }
        if (pendingNewActivityRunnable != null && mHandler != null) {
            mHandler.postDelayed(pendingNewActivityRunnable, 100);
        }
        if (pendingChannelBindRunnable != null && mHandler != null) {
            mHandler.postDelayed(pendingChannelBindRunnable, 100);
        }
        if (pendingLoginFailRunnable != null && mHandler != null) {
            // The login-fail and immediate runnables are posted with no delay; the dialog
            // runnables wait 100 ms.
            mHandler.post(pendingLoginFailRunnable);
        }
        if (pendingNewCommonRunnable != null && mHandler != null) {
            mHandler.postDelayed(pendingNewCommonRunnable, 100);
        }
        if (pendingA13Runnable != null && mHandler != null) {
            mHandler.postDelayed(pendingA13Runnable, 100);
        }
        if (pendingImmediateRunnable != null && mHandler != null) {
            mHandler.post(pendingImmediateRunnable);
        }
        mJustCreated = false;
    }

    private boolean mUnusedFlag = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UniSdkManager.handleSaveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UniSdkManager.handleStart();
        // Goes false on the first onStart and stays false for this instance, because only onCreate
        // sets it back to true.
        mInitialState = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        UniSdkManager.handleStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UniSdkManager.handleWindowFocus(hasFocus);
    }

    protected void onBaseHook() {

    }

    /**
     * Delegates to CommonUtil. It is called from onResume, from a portrait configuration change,
     * and from ReloadPreferenceEvent while the activity is not paused.
     */
    protected void checkLanguage() {
        CommonUtil.checkLanguage(this);
    }

    protected void setLanguage(Activity activity, int language) {
        CommonUtil.setLanguage(activity, language);
    }

    public void showA13Dialog() {
        try {
            // A dialog still showing in this activity also blocks a second request.
            if (mA13Dialog != null && mA13Dialog.isShowing()) {
                return;
            }
            // UserSession.privacyDialogShown is shared by all activities. Once it is 1, no activity shows
            // this dialog again until something resets it. This check is what prevents duplicates,
            // because mA13Dialog is assigned only when the deferred runnable runs.
            if (UserSession.privacyDialogShown == 1) {
                return;
            }
            UserSession.privacyDialogShown = 1;
            // Creation is handed to OpenDialogUtils as a DialogRunnable with argument 2, so the
            // dialog is built only when run is invoked.
            OpenDialogUtils.showDialog(this, new OpenDialogUtils.DialogRunnable() {
                @Override
                public void run() {
                    super.run();
                    mA13Dialog = new PrivacyDialog(BaseActivity.this, 1);
                    // Neither an outside touch nor the back key closes the dialog, so it closes
                    // only through its own controls.
                    mA13Dialog.setCanceledOnTouchOutside(false);
                    mA13Dialog.setCancelable(false);
                    mA13Dialog.show();
                }
            }, 2);
            // Cleared so onResume does not post the deferred request again once it has been handed
            // on.
            if (pendingA13Runnable != null) {
                pendingA13Runnable = null;
            }
        } catch (Exception e) {
        }
    }

    public void showAcCommonDialog(int type, String message) {
        try {
            // No isShowing check, unlike the other show methods: each call builds a new
            // non-cancellable dialog and overwrites the field.
            mAcCommonDialog = new CommonHintDialog(this, type, message);
            mAcCommonDialog.setCanceledOnTouchOutside(false);
            mAcCommonDialog.setCancelable(false);
            mAcCommonDialog.show();
            // Cleared after show so the same message is not replayed on the next resume.
            if (pendingAcCommonRunnable != null) {
                pendingAcCommonRunnable = null;
            }
        } catch (Exception e) {
        }
    }

    public void showChannelBindPhoneDialog(int mode) {
        try {
            // A request while the bind dialog is already showing is ignored, and the pending field
            // is left as it was.
            if (mChannelBindPhoneDialog != null && mChannelBindPhoneDialog.isShowing()) {
                return;
            }
            mChannelBindPhoneDialog = new BindPhoneDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, mode);
            mChannelBindPhoneDialog.show();
            if (pendingChannelBindRunnable != null) {
                pendingChannelBindRunnable = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Event handlers pass this activity as the dialog's host. Code 590001 gets a type-4 dialog
     * whose ok opens a second, type-2 confirmation; only that second ok calls
     * LoginManager.cancelDeleteUser. Any other code gets a type-5 dialog whose actions do nothing.
     */
    public void showDeleteAccountDialog(Activity activity, int code, String message) {
        try {
            if (mDeleteAccountDialog != null && mDeleteAccountDialog.isShowing()) {
                return;
            }
            if (code == 590001) {
                mDeleteAccountDialog = new AccountDeleteDialog(activity, 4, message,
                        new AccountDeleteDialog.DialogActionListener() {

                            @Override
                            public void ok() {
                                String userStr = activity.getString(R.string.cancel_the_request_for_ac);
                                // This confirmation is a local and is not stored in
                                // mDeleteAccountDialog, so a later LoginFailEvent with code zero
                                // or below does not dismiss it.
                                AccountDeleteDialog dialog = new AccountDeleteDialog(activity,
                                        2,
                                        userStr,
                                        new AccountDeleteDialog.DialogActionListener() {

                                            @Override
                                            public void cancel() {

                                            }

                                            @Override
                                            public void ok() {
                                                //点击ok，取消账号注销请求
                                                LoginManager.getInstance().cancelDeleteUser();
                                            }
                                        });
                                dialog.show();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            } else {
                mDeleteAccountDialog = new AccountDeleteDialog(activity, 5, message,
                        new AccountDeleteDialog.DialogActionListener() {

                            @Override
                            public void ok() {

                            }

                            @Override
                            public void cancel() {

                            }
                        });
            }
            mDeleteAccountDialog.show();

            // Cleared after show so onResume does not open the account dialog a second time.
            if (pendingLoginFailRunnable != null) {
                pendingLoginFailRunnable = null;
            }
        } catch (Exception e) {
        }
    }

    public void showNewActivityDialog(NewActivityBean.DataBean data) {
        try {
            if (mNewActivityDialog != null && mNewActivityDialog.isShowing()) {
                return;
            }
            // Built and shown at once, unlike the privacy and invite dialogs, whose creation goes
            // through OpenDialogUtils.
            mNewActivityDialog = new PopupAdDialog(this, data);
            mNewActivityDialog.setCanceledOnTouchOutside(false);
            mNewActivityDialog.setCancelable(false);
            mNewActivityDialog.show();
            if (pendingAcCommonRunnable != null) {
                pendingAcCommonRunnable = null;
            }
        } catch (Exception e) {
        }
    }

    public void showNewCommonActivityDialog(NewCommonActivityBean.DataBean data) {
        try {
            if (mNewCommonActivityDialog != null && mNewCommonActivityDialog.isShowing()) {
                return;
            }
            // The field is assigned only when this runnable runs, so the isShowing guard above
            // sees only a dialog created by an earlier run, not a request still waiting in
            // OpenDialogUtils.
            OpenDialogUtils.showDialog(BaseActivity.this, new OpenDialogUtils.DialogRunnable() {
                @Override
                public void run() {
                    mNewCommonActivityDialog = new InviteDialog(BaseActivity.this, data, null);
                    mNewCommonActivityDialog.setCanceledOnTouchOutside(false);
                    mNewCommonActivityDialog.setCancelable(false);
                    mNewCommonActivityDialog.show();
                }
            }, 10);
            if (pendingNewCommonRunnable != null) {
                pendingNewCommonRunnable = null;
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent closeActivityEvent) {
        // A tabType of zero or more finishes every registered BaseActivity except MainActivity; a
        // negative tabType is ignored.
        if (closeActivityEvent != null && closeActivityEvent.tabType >= 0) {
            if (!(BaseActivity.this instanceof MainActivity)) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckDeviceIdEvent checkDeviceIdEvent) {
        if (checkDeviceIdEvent != null) {
            CommonUtil.checkDeviceId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadPreferenceEvent reloadPreferenceEvent) {
        if (reloadPreferenceEvent != null) {
            // Only a resumed activity reloads PreferenceUtil and checks language; paused ones skip
            // it, though checkLanguage still runs on their next onResume.
            if (!mPaused) {
                PreferenceUtil.init(this);
                checkLanguage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ForbidDialogEvent forbidDialogEvent) {
        if (forbidDialogEvent != null) {
            // Paused activities drop this event instead of deferring it, so only the one in front
            // shows the forbid dialog, with the event's show flag, code and message.
            if (!mPaused) {
                AvgSdkUtils.showForbidDialog(this, forbidDialogEvent.mShow, forbidDialogEvent.mCode, forbidDialogEvent.mMessage);
            }
        }
    }

    /**
     * The server no longer takes the session: sign in again with the SDK's ticket. autoLogin runs
     * one sign-in at a time, so the other open activities' calls do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TokenExpiredEvent event) {
        UniSdkManager.autoLogin();
    }

    /**
     * Posted once the user agrees to the agreement: the activity in front loads the app config
     * with that type, once for all the open activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigEvent event) {
        if (!mPaused) {
            CommonUtil.loadConfigApp(event.type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceUnavailableEvent serviceUnavailableEvent) {
        if (serviceUnavailableEvent != null && serviceUnavailableEvent.mDataBean != null && !mPaused) {
            // Opens UnableServiceFragment only when isStop is 1 and the current fragment is not
            // already one, so repeated events do not stack a second copy. Paused activities ignore
            // the event.
            if (serviceUnavailableEvent.mDataBean.getIsStop() == 1 && (A13FragmentManager.getCurrentFragment() == null ||
                    !(A13FragmentManager.getCurrentFragment() instanceof UnableServiceFragment))) {
                A13FragmentManager.getInstance().startActivity(this, new UnableServiceFragment(serviceUnavailableEvent.mDataBean));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShowAcCommonEvent event) {
        // An empty message is ignored. While paused, a newer event overwrites the earlier pending
        // runnable, so only the last message is shown after resume.
        if (event != null && !TextUtils.isEmpty(event.message)) {
            if (!mPaused) {
                showAcCommonDialog(event.code, event.message);
            } else {
                pendingAcCommonRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showAcCommonDialog(event.code, event.message);
                    }
                };
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShowNewCommonEvent event) {
        // Requires data with non-empty content; while paused, the request is deferred and
        // overwritten the same way as ShowAcCommonEvent.
        if (event != null && event.data != null && !TextUtils.isEmpty(event.data.getContent())) {
            if (!mPaused) {
                showNewCommonActivityDialog(event.data);
            } else {
                pendingNewCommonRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showNewCommonActivityDialog(event.data);
                    }
                };
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ChannelBindEvent event) {
        // Skipped entirely for the two channel values named here. For other channels, show=true
        // opens or defers the bind-phone dialog, and show=false drops the pending request and
        // closes a showing dialog.
        if (event != null && !"igamecool".equals(ClientInfoManager.sAppChannel) &&
                !"nearme_vivo".equals(ClientInfoManager.sAppChannel)) {
            if (event.show) {
                if (!mPaused) {
                    showChannelBindPhoneDialog(event.mode);
                } else {
                    pendingChannelBindRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showChannelBindPhoneDialog(event.mode);
                        }
                    };
                }
            } else {
                try {
                    if (pendingChannelBindRunnable != null) {
                        pendingChannelBindRunnable = null;
                    }
                    if (mChannelBindPhoneDialog != null && mChannelBindPhoneDialog.isShowing()) {
                        mChannelBindPhoneDialog.dismiss();
                        mChannelBindPhoneDialog = null;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginFailEvent event) {
        if (event != null) {
            // A positive code shows or defers the account dialog. Zero or below acts as a
            // dismissal: it drops the pending runnable and closes a showing dialog.
            if (event.mCode > 0) {
                if (!mPaused) {
                    showDeleteAccountDialog(this, event.mCode, event.mMessage);
                } else {
                    pendingLoginFailRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showDeleteAccountDialog(BaseActivity.this, event.mCode, event.mMessage);
                        }
                    };
                }
            } else {
                try {
                    // removeCallbacks is needed because onResume may already have posted this
                    // runnable to the handler.
                    if (pendingLoginFailRunnable != null && mHandler != null) {
                        mHandler.removeCallbacks(pendingLoginFailRunnable);
                        pendingLoginFailRunnable = null;
                    }
                    if (mDeleteAccountDialog != null && mDeleteAccountDialog.isShowing()) {
                        mDeleteAccountDialog.dismiss();
                        mDeleteAccountDialog = null;
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShowA13DialogEvent event) {
        if (event != null) {
            if (!mPaused) {
                // The shared privacyDialogShown flag inside showA13Dialog still decides whether
                // anything appears, whether the call is direct or deferred.
                showA13Dialog();
            } else {
                pendingA13Runnable = new Runnable() {
                    @Override
                    public void run() {
                        showA13Dialog();
                    }
                };
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KillAllActivityEvent event) {
        // Every registered BaseActivity finishes, MainActivity included, unlike
        // CloseActivityEvent.
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogConfirmEvent event) {
        if (event != null) {
            try {
                // Both the deferred and the showing copy are removed, so a confirmation posted
                // while paused also cancels the replay on resume.
                if (pendingAcCommonRunnable != null) {
                    pendingAcCommonRunnable = null;
                }
                if (mAcCommonDialog != null && mAcCommonDialog.isShowing()) {
                    mAcCommonDialog.dismiss();
                    mAcCommonDialog = null;
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissNewCommonEvent event) {
        if (event != null) {
            try {
                // Clears the deferred invite request too, so it is not shown after resume.
                if (pendingNewCommonRunnable != null) {
                    pendingNewCommonRunnable = null;
                }
                if (mNewCommonActivityDialog != null && mNewCommonActivityDialog.isShowing()) {
                    mNewCommonActivityDialog.dismiss();
                    mNewCommonActivityDialog = null;
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissNewActivityEvent event) {
        if (event != null) {
            try {
                // Clears the deferred request and closes a showing popup; errors from dismiss are
                // swallowed.
                if (pendingNewActivityRunnable != null) {
                    pendingNewActivityRunnable = null;
                }
                if (mNewActivityDialog != null && mNewActivityDialog.isShowing()) {
                    mNewActivityDialog.dismiss();
                    mNewActivityDialog = null;
                }
            } catch (Exception e) {
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DownloadStopEvent downloadStopEvent) {
        // Type 3 only closes the prompt and returns. Both dialog buttons post a type-3 event, so a
        // choice in one activity closes the prompt in every open activity.
        if (downloadStopEvent != null && downloadStopEvent.type == 3) {
            try {
                if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
                    mNetworkDialog.dismiss();
                }
                return;
            } catch (Exception e) {
            }
        }
        try {
            // A prompt is built only when the event carries data and the network type is mobile.
            // Type 0 asks to download, and every other type except 3 asks to update.
            if (downloadStopEvent.data != null && NetWorkUtils.getNetWorkType(this) == NetWorkUtils.NetWorkType.MOBILE) {
                if (downloadStopEvent.type == 0) {
                    mNetworkDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.network_prompt)).setMessage(CommonUtil.buildDownloadString(downloadStopEvent.data.gameName, downloadStopEvent.size, (int) downloadStopEvent.data.gameId)).setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (DownLoadService.getDownLoadManager() != null) {
                                // The download branch passes 0 and the update branch passes 1 to
                                // addGameInfoToDB. Apart from this, the branches differ only in
                                // message builder and button text.
                                DownLoadService.getDownLoadManager().addGameInfoToDB((int) downloadStopEvent.data.gameId, downloadStopEvent.data.getGameVersion(), downloadStopEvent.data.gameName, downloadStopEvent.data.getGameCover(), 0, null, false);
                            }
                            EventBus.getDefault().post(new DownloadStopEvent(null, false, 3));
                        }
                    }).setNegativeButton(getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new DownloadStopEvent(null, false, 3));
                            // stopAllGame runs on a new thread, so the click handler returns
                            // without waiting for it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (DownLoadService.getDownLoadManager() != null) {
                                        DownLoadService.getDownLoadManager().stopAllGame(null);
                                    }
                                }
                            }).start();
                        }
                    }).create();

                } else {
                    mNetworkDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.network_prompt)).setMessage(CommonUtil.buildUpdateString(downloadStopEvent.data.gameName, downloadStopEvent.size, (int) downloadStopEvent.data.gameId)).setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (DownLoadService.getDownLoadManager() != null) {
                                DownLoadService.getDownLoadManager().addGameInfoToDB((int) downloadStopEvent.data.gameId, downloadStopEvent.data.getGameVersion(), downloadStopEvent.data.gameName, downloadStopEvent.data.getGameCover(), 1, null, false);
                            }
                            EventBus.getDefault().post(new DownloadStopEvent(null, false, 3));
                        }
                    }).setNegativeButton(getString(R.string.cancel_3), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new DownloadStopEvent(null, false, 3));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (DownLoadService.getDownLoadManager() != null) {
                                        DownLoadService.getDownLoadManager().stopAllGame(null);
                                    }
                                }
                            }).start();
                        }
                    }).create();

                }
                // AlertDialog creates its buttons during show, so the lookups of button1 and
                // button2 must come after it; earlier they would return null.
                mNetworkDialog.show();
                Button btnPositive = (Button) mNetworkDialog.findViewById(android.R.id.button1);
                btnPositive.setTextColor(Color.parseColor("#FF4958"));
                Button btnNegative = (Button) mNetworkDialog.findViewById(android.R.id.button2);
                btnNegative.setTextColor(Color.parseColor("#999999"));
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        // Finishes every registered instance, MainActivity included, the same way
        // KillAllActivityEvent does.
        if (event != null) {
            finish();
        }
    }

    @Override
    public void loginFinish(boolean success) {

    }

    /**
     * Posts the push id to the subscribe endpoint through OkHttpManager, as a SubscribeBean
     * serialized by Gson. With an empty id nothing is sent. A response with a state only logs, and
     * a failure is ignored, so no retry is made.
     */
    private void subscribePush() {
        String pushId = TextInfoUtil.getPushId();
        if (TextUtils.isEmpty(pushId)) {
            return;
        }

        Log.e("avg_id23: ", pushId);

        // The id is sent under the regid field of the JSON body.
        SubscribeBean bean = new SubscribeBean();
        bean.setRegid(pushId);
        Gson gson = new Gson();
        String s = gson.toJson(bean);


        OkHttpManager.getInstance().postAsyn("http://api.example/avg-portal-api/ngpush/subscribe", s,
                new ResultCallback<BaseBean>() {

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null) {
                            Log.e("111", "111");
                        }
                    }

                    @Override
                    public void onFailure(String desc) {

                    }
                });
    }
}
