/*
 * Drives sign-in in two stages. UniSdkManager runs the SDK login and reports back through
 * onSdkLoginDone, then signIn posts the SDK ticket to the app server and, on success, stores the
 * user and rebuilds the HTTP client. An action waiting for a user is held in mPendingRunnable, and
 * finishLogin runs it on the UI thread only after success. mAuthType routes an SDK login that is a
 * re-authentication away from the server sign-in. Server codes 590xxx report the account's
 * deletion state, and cancelDeleteUser withdraws a deletion, then signs in again with the ticket
 * kept in UniSdkManager.pendingSauth.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.event.LoginFailEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.SessionLoginBean;
import com.netease.avg.a13.event.LoginFailedEvent;
import com.netease.avg.a13.event.LoginSauthEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.fragment.login.LoginFragment;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.SdkMgr;

import org.greenrobot.eventbus.EventBus;

/**
 * Signs the user in: the SDK logs in first and hands over its ticket (SAUTH_JSON), which the app
 * server turns into a session cookie. The user is then kept in UserInfo, TextInfoUtil and
 * UserSession. An action that needs a user goes through loginIn: it runs at once when signed in,
 * otherwise after the next successful sign-in.
 */
public class LoginManager {

    private static final String SIGN_IN_URL = "http://api.example/avg-portal-api/session/signin";
    private static final String SIGN_OUT_URL = "http://api.example/avg-portal-api/session/signout";
    private static final String CANCEL_DELETE_URL = "http://api.example/avg-portal-api/user/delete/cancel";

    /** Server codes 590000 to 590999 tell the account's deletion state. */
    private static final int ACCOUNT_STATE_CODES = 590;

    /** 0 for a plain sign-in, set by callers before a bind. */
    public static int sLoginType = 0;

    /** Runs once a re-authentication of type 1 (confirming a scanned code) succeeds. */
    public static Runnable sScanRunnable;

    /** Told by the current activity when a sign-in has finished. */
    public interface LoginFinish {
        void loginFinish(boolean success);
    }

    private static volatile LoginManager sInstance;

    /**
     * Only one action can wait: a later loginIn or login with a runnable replaces it, and the
     * earlier one never runs.
     */
    private Runnable mPendingRunnable;

    /** Type of the running re-authentication, 0 when none: 1 scan, 2 account deletion. */
    private int mAuthType = 0;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }
        return sInstance;
    }

    public static boolean isLogin() {
        // Both the in-memory flag and the stored login flag must be set.
        return UserInfo.isIsLogin() && TextInfoUtil.hasLogin();
    }

    /**
     * Runs runnable now when signed in; otherwise opens the sign-in page and keeps runnable for
     * after the sign-in.
     */
    public void loginIn(Activity activity, Runnable runnable) {
        if (isLogin()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // Kept even when the page can't open, so it runs after whichever sign-in succeeds next.
        mPendingRunnable = runnable;
        if (activity != null && !activity.isFinishing()) {
            A13FragmentManager.getInstance().startActivity(activity, new LoginFragment());
        }
    }

    /**
     * Starts the SDK sign-in; type 2 is a sign-in with the channel the user picked (AUTH_CHANNEL).
     */
    public void loginIn(int type) {
        sLoginType = type;
        // Clears any re-authentication so the SDK result goes on to the server sign-in.
        mAuthType = 0;
        UniSdkManager.login();
    }

    /**
     * Re-authenticates the signed-in user with the SDK before a sensitive step: type 1 confirms a
     * scanned code (sScanRunnable), type 2 an account deletion (posts LoginFailedEvent(1)).
     */
    public void auth(int type) {
        // The next SDK result is taken as this re-authentication and never signs in to the server.
        mAuthType = type;
        UniSdkManager.login();
    }

    public void bind() {
        UniSdkManager.bind();
    }

    public void unBind() {
        UniSdkManager.unBind();
    }

    /**
     * Signs in to the app server with the SDK's ticket. Without a ticket the SDK sign-in starts
     * first. runnable runs after a successful sign-in.
     */
    public void login(Activity activity, Runnable runnable, int from) {
        // A null runnable keeps any action already waiting.
        if (runnable != null) {
            mPendingRunnable = runnable;
        }
        // SAUTH_JSON is the ticket from the SDK's last login. When it is empty, a type 0 SDK
        // sign-in starts and returns through onSdkLoginDone.
        String sauthJson = SdkMgr.getInst().getPropStr("SAUTH_JSON");
        if (TextUtils.isEmpty(sauthJson)) {
            loginIn(0);
            return;
        }
        signIn(sauthJson);
    }

    /**
     * Called by UniSdkManager when an SDK sign-in ends.
     */
    void onSdkLoginDone(boolean success, String sauthJson) {
        // Read and reset first, so a later SDK result is never taken for this re-authentication.
        // Example: auth(1) with sScanRunnable set and a successful login runs the scan step once
        // and clears it. A failed one runs nothing and skips finishLogin, so a waiting action
        // stays.
        int authType = mAuthType;
        mAuthType = 0;
        if (authType > 0) {
            if (success && authType == 1 && sScanRunnable != null) {
                Runnable runnable = sScanRunnable;
                sScanRunnable = null;
                runnable.run();
            } else if (success && authType == 2) {
                EventBus.getDefault().post(new LoginFailedEvent(1));
            }
            return;
        }
        if (success && !TextUtils.isEmpty(sauthJson)) {
            // A plain SDK login goes on to the server; a failure or a missing ticket ends the
            // sign-in as failed.
            signIn(sauthJson);
        } else {
            finishLogin(false);
        }
    }

    private void signIn(final String sauthJson) {
        // The ticket is kept while the server decides. It is cleared on success or network failure
        // and kept on refusal, so cancelDeleteUser can reuse it.
        UniSdkManager.pendingSauth = sauthJson;
        LoginParam param = new LoginParam();
        param.setSauthJson(sauthJson);
        OkHttpManager.getInstance().postAsyn(SIGN_IN_URL, new Gson().toJson(param), new ResultCallback<SessionLoginBean>() {
            @Override
            public void onResponse(SessionLoginBean response) {
                // Success needs code 200000 and data. The deletion range is checked by thousands:
                // 590012 / 1000 = 590 takes the second branch, while 591000 falls to the last.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000
                        && response.getData() != null) {
                    UniSdkManager.pendingSauth = null;
                    TextInfoUtil.setSdkSauth(sauthJson);
                    TextInfoUtil.setHasLogin(true);
                    UserInfo.setToken(TextInfoUtil.getToken());
                    CommonUtil.setUserInfo(response);
                    CommonUtil.setUniSdk(1);
                    OkHttpManager.getInstance().reInit();
                    CommonUtil.loadUserInfo();
                    // The state event and finishLogin come last, so listeners and the waiting
                    // action see the stored user and the rebuilt client.
                    EventBus.getDefault().post(new LoginStateEvent2(true));
                    finishLogin(true);
                } else if (response != null && response.getState() != null
                        && response.getState().getCode() / 1000 == ACCOUNT_STATE_CODES) {
                    // The account is being deleted (or is gone): the activity shows the dialog,
                    // from which a deletion can be withdrawn with cancelDeleteUser.
                    EventBus.getDefault().post(new LoginFailEvent(response.getState().getCode(),
                            response.getState().getMessage()));
                    finishLogin(false);
                } else {
                    // The SDK account is not usable here as it is: the sign-in page offers to move
                    // it over (session transfer), so the ticket stays pending.
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                    // Any other refusal, including a missing response or state, posts the ticket
                    // for the sign-in page and ends as a failure.
                    EventBus.getDefault().post(new LoginSauthEvent(sauthJson));
                    finishLogin(false);
                }
            }

            @Override
            public void onFailure(String message) {
                // A network failure forgets the ticket, so cancelDeleteUser then falls back to the
                // SDK's current one.
                UniSdkManager.pendingSauth = null;
                ToastUtil.getInstance().toast(message);
                finishLogin(false);
            }
        });
    }

    private void finishLogin(final boolean success) {
        final Activity activity = GlobalStatus.sCurrentActivity;
        // The waiting action is taken and cleared on every outcome, so it runs at most once and
        // only on success. Without a current activity it is dropped unrun.
        final Runnable pending = success ? mPendingRunnable : null;
        mPendingRunnable = null;
        if (activity == null) {
            return;
        }
        // Runs on the UI thread because this is reached from network callbacks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof LoginFinish) {
                    ((LoginFinish) activity).loginFinish(success);
                }
                if (pending != null) {
                    pending.run();
                }
            }
        });
    }

    /**
     * Signs out on the server, then clears the local user (SDK, stored flags, UserSession).
     */
    public void loginOut(Activity activity, int type, int from) {
        // The server's answer is ignored; local state is cleared at once without waiting for it.
        OkHttpManager.getInstance().postAsyn(SIGN_OUT_URL, "{}", new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
        // Any action waiting for a sign-in is discarded.
        mPendingRunnable = null;
        CommonUtil.loginOut();
        UserInfo.reset();
        app.media.UserSession.replaceUser(null);
    }

    /**
     * Withdraws the account deletion request of the account whose sign-in was refused for it, then
     * signs in again.
     */
    public void cancelDeleteUser() {
        // Prefers the ticket whose sign-in was refused, falling back to the SDK's current one.
        String sauth = UniSdkManager.pendingSauth;
        if (TextUtils.isEmpty(sauth)) {
            sauth = SdkMgr.getInst().getPropStr("SAUTH_JSON");
        }
        final String sauthJson = sauth;
        LoginParam param = new LoginParam();
        param.setSauthJson(sauthJson);
        OkHttpManager.getInstance().postAsyn(CANCEL_DELETE_URL, new Gson().toJson(param), new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    if (response.getState().getCode() == 200000) {
                        // On success a code -1 LoginFailEvent is posted before signing in again
                        // with the same ticket. With no ticket, no sign-in follows.
                        EventBus.getDefault().post(new LoginFailEvent(-1, ""));
                        if (!TextUtils.isEmpty(sauthJson)) {
                            signIn(sauthJson);
                        }
                    } else {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // Failures only show a toast; nothing is retried.
                ToastUtil.getInstance().toast(message);
            }
        });
    }
}
