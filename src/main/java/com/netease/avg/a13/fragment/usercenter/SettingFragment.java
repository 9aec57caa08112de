/*
 * Runs an app settings screen: it binds layout views, shows stored preferences and server state in
 * them, and turns taps into preference writes, server requests or navigation to other pages.
 * onViewCreated registers for events, builds the loading and logout dialogs, loads the cache size
 * and push status, and sets the initial switch states. onResume then refreshes the login-dependent
 * rows, the real-name label and, when flagged, the bind-credit label. Network callbacks keep their
 * results in fields and reach views by posting runnables to the inherited handler, first checking
 * isAdded and null views. onPause reports recommendation and R18 changes over EventBus, and
 * onDestroyView unregisters and drops queued runnables.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.ResultCallback;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.RealNameAuthInfo;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.BindPhoneCreditBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.PushInfoBean;
import com.netease.avg.a13.bean.R18BlockBean;
import com.netease.avg.a13.bean.SubscribeBean;
import com.netease.avg.a13.common.flutter.AboutFlutterFragment;
import com.netease.avg.a13.fragment.login.BindFragment;
import com.netease.avg.a13.fragment.my.NotLookTaFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.LogUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.dialog.ConfirmDialog2;
import app.media.UserSession;

import com.netease.avg.a13.event.ExitPageEvent;
import com.netease.avg.a13.event.LanguageChangedEvent;
import com.netease.avg.a13.event.LoginFailedEvent;
import com.netease.avg.a13.event.NavigationRefreshEvent;
import com.netease.avg.a13.event.PushToggleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import me.ele.uetool.UETool;

public class SettingFragment extends BaseFragment {

    /**
     * Account binding row. onResume hides it when logged out, or for two channel values once
     * sessionCounter is non-zero. Its window token is also used to hide the soft keyboard.
     */
    @BindView(R.id.bind_layout)
    View mAccountSet;

    /**
     * Shows the photo cache size from loadCacheSize. It is set to "0M" when the measured size is
     * empty and after a cache clear, without measuring again.
     */
    @BindView(R.id.cache_size)
    CommonTextView mCacheSize;

    @BindView(R.id.login_out)
    View mLoginOutLayout;

    /**
     * The five environment boxes behave as one radio group: initNetTypeViews and switchNetType
     * uncheck all five, then check the one that matches the net type.
     */
    @BindView(R.id.release_box)
    CheckBox mReleaseBox;

    @BindView(R.id.debug_box)
    CheckBox mDebugBox;

    @BindView(R.id.test_box)
    CheckBox mTestBox;

    @BindView(R.id.gray_box)
    CheckBox mGrayBox;

    @BindView(R.id.avg_box)
    CheckBox mAvgBox;

    /**
     * Both debug boxes mirror persisted flags, and onResume syncs them again each time the page
     * returns.
     */
    @BindView(R.id.log_print_box)
    CheckBox mLogBox;

    @BindView(R.id.uetool_box)
    CheckBox mUEToolBox;

    @BindView(R.id.net_change_info)
    View mNetChangeInfo;

    @BindView(R.id.not_look_layout)
    View mNotLookLayout;

    @BindView(R.id.message_setting)
    View mMessageSetting;

    /**
     * Set from the server's push state through setMessageSwitchChecked, and flipped by the user's
     * own taps.
     */
    @BindView(R.id.message_switch)
    Switch mMessageSwitch;

    @BindView(R.id.edit_info)
    View mEditInfo;

    @BindView(R.id.community_recommendation)
    View mCommunityRecommendationLayout;

    @BindView(R.id.change_language)
    View mChangeLanguage;

    /**
     * Hidden unless the bind-credit response reports a positive credit.
     */
    @BindView(R.id.bind_info)
    CommonTextView mBindInfo;

    @BindView(R.id.auth_info)
    CommonTextView mAuthInfo;

    @BindView(R.id.community_recommendation_switch)
    Switch mCommunityRecommendationSwitch;

    @BindView(R.id.mature_content)
    RelativeLayout mMatureContent;

    /**
     * Checked means mature content is allowed, which the server stores as blockR18 0; unchecked
     * sends 1.
     */
    @BindView(R.id.mature_content_switch)
    Switch mMatureContentSwitch;

    /**
     * The two jp_coin rows and their divider lines are made visible in onViewCreated for one
     * channel value only; nothing in this class hides them.
     */
    @BindView(R.id.jp_coin)
    View mJpCoin;

    @BindView(R.id.jp_coin_1)
    View mJpCoin1;

    @BindView(R.id.jp_coin_line)
    View mJpCoinLine;

    @BindView(R.id.jp_coin_line_1)
    View mJpCoinLine1;

    /**
     * Created once in onViewCreated. The clear_cache click shows it without a null check, so that
     * click relies on the view already having been created.
     */
    protected LoadingDialog2 loadingDialog;
    /**
     * Kept in fields so onDestroyView can remove a run that is still queued. Only the most recent
     * instance of each is held, so an earlier post that is replaced can no longer be removed.
     */
    private Runnable clearCacheRunnable;
    private Runnable messageSwitchRunnable;

    /**
     * True after the view is created and after the bind page is opened. The next onResume reloads
     * the bind credit once and then clears the flag.
     */
    private boolean needRefreshBind;

    /**
     * Written by the bind-credit callback before it posts, and read later inside the posted
     * runnable.
     */
    private int bindCredit;
    /**
     * Set only when a response carries a non-empty certificate number and never cleared. A later
     * response without one keeps the earlier data, so the label still reads verified.
     */
    private RealNameAuthInfo.DataBean realNameData;

    /**
     * Recommendation value as of view creation or the last pause. The switch code treats 0 as on
     * and any other value as off.
     */
    private int lastCommunityRecommendation;

    private ConfirmDialog2 logoutDialog;

    /**
     * Counts R18 updates that the server accepted; onPause checks whether the count is odd.
     */
    private int r18ChangeCount = 0;

    @SuppressLint("ValidFragment")
    public SettingFragment() {
    }

    /**
     * Sends the chosen R18 setting as JSON in a PUT to the r18 config path. Callers pass 0 to
     * allow mature content and 1 to block it.
     */
    private void updateR18Block(final int blockR18) {
        final R18BlockBean r18BlockBean = new R18BlockBean();
        r18BlockBean.setBlockR18(blockR18);
        Gson gson = new Gson();
        String param = gson.toJson(r18BlockBean);
        OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/user/config/r18", param, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // A null response or null state is dropped silently. Only the normal code stores
                // the value locally and counts the change; any other code shows the server's
                // message as a toast.
                if (response != null && response.getState() != null) {
                    if (response.getState().getCode() == Constant.NORMAL_CODE) {
                        CommonUtil.updateR18Block(blockR18, true);
                        // Example: allow, then block, then allow succeeds three times, leaving the
                        // count at 3. That is odd, so the next onPause posts a navigation refresh.
                        r18ChangeCount++;
                    } else {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }

            }

            @Override
            public void onFailure(String reason) {
                // A transport failure only shows the reason as a toast; no local value is stored
                // and the count is unchanged.
                ToastUtil.getInstance().toast(reason);
            }
        });
    }

    /**
     * Sets up the debug-environment controls from stored state each time the view is created.
     */
    private void initNetTypeViews() {
        // Both rows show when mNetTypeShow is 1 or the session flag hasNotifiedUser is set;
        // otherwise both are gone.
        if (MainActivity.mNetTypeShow == 1 || UserSession.hasNotifiedUser) {
            mNetChangeInfo.setVisibility(View.VISIBLE);
            mChangeLanguage.setVisibility(View.VISIBLE);
        } else {
            mNetChangeInfo.setVisibility(View.GONE);
            mChangeLanguage.setVisibility(View.GONE);
        }
        // All boxes are cleared first so that at most one ends up checked. A stored type outside 0
        // to 4 leaves all five unchecked.
        mReleaseBox.setChecked(false);
        mDebugBox.setChecked(false);
        mTestBox.setChecked(false);
        mGrayBox.setChecked(false);
        mAvgBox.setChecked(false);
        switch (TextInfoUtil.getNetType()) {
            case 3:
                mReleaseBox.setChecked(true);
                break;
            case 1:
                mDebugBox.setChecked(true);
                break;
            case 2:
                mTestBox.setChecked(true);
                break;
            case 4:
                mGrayBox.setChecked(true);
                break;
            case 0:
                mAvgBox.setChecked(true);
                break;
        }
    }

    /**
     * Saves the environment, empties the stored engine version, checks the matching box, shows a
     * restart toast and logs out locally. The codes are 0 avg, 1 debug, 2 test, 3 release and 4
     * gray, the same as in initNetTypeViews and the click cases.
     */
    private void switchNetType(int type) {
        TextInfoUtil.setNetType(type);
        TextInfoUtil.setEngineVersion("");

        mReleaseBox.setChecked(false);
        mDebugBox.setChecked(false);
        mTestBox.setChecked(false);
        mGrayBox.setChecked(false);
        mAvgBox.setChecked(false);
        switch (type) {
            case 0:
                mAvgBox.setChecked(true);
                break;
            case 1:
                mDebugBox.setChecked(true);
                break;
            case 2:
                mTestBox.setChecked(true);
                break;
            case 3:
                mReleaseBox.setChecked(true);
                break;
            case 4:
                mGrayBox.setChecked(true);
                break;
        }
        ToastUtil.getInstance().toast(getString(R.string.switched_please_restart_t));
        // The local logout follows every switch, even when the chosen type equals the current one.
        CommonUtil.loginOut();
    }

    /**
     * Called from the push-status network callback. The view change is posted through the handler
     * and checks the view for null again when it runs, so a callback that arrives after teardown
     * does nothing.
     */
    private void setMessageSwitchChecked(final boolean isChecked) {
        messageSwitchRunnable = new Runnable() {
            @Override
            public void run() {
                if (mMessageSwitch != null)
                    mMessageSwitch.setChecked(isChecked);
            }
        };
        if (handler != null)
            handler.post(messageSwitchRunnable);
    }

    /**
     * Sends a DELETE to the subscribe path with the push registration id as JSON; with no push id
     * nothing is sent. The response is only logged and a failure is ignored, so the switch keeps
     * the user's choice either way.
     */
    private void unsubscribePush() {
        String pushId = TextInfoUtil.getPushId();
        if (TextUtils.isEmpty(pushId))
            return;
        Log.e("avg_i23d: ", pushId);
        SubscribeBean deleteBean = new SubscribeBean();
        deleteBean.setRegid(pushId);
        Gson gson = new Gson();
        String param = gson.toJson(deleteBean);
        OkHttpManager.getInstance().deleteAsyn("http://api.example/avg-portal-api/ngpush/subscribe", param, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    Log.e("111", "111" +
                            "" + response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    /**
     * POST counterpart of unsubscribePush on the same path, with the same early return for an
     * empty id and the same logging-only handling of the response.
     */
    private void subscribePush() {
        String pushId = TextInfoUtil.getPushId();
        if (TextUtils.isEmpty(pushId))
            return;
        Log.e("avg_id234: ", pushId);
        SubscribeBean subscribeBean = new SubscribeBean();
        subscribeBean.setRegid(pushId);
        Gson gson = new Gson();
        String param = gson.toJson(subscribeBean);
        OkHttpManager.getInstance().postAsyn("http://api.example/avg-portal-api/ngpush/subscribe", param, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    Log.e("111", "111" +
                            "" + response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    /**
     * Fetches the credit the server offers for binding a mobile number and shows it in the bind
     * row's label.
     */
    private void loadBindCredit() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/mobile/bind/credit", params, new ResultCallback<BindPhoneCreditBean>() {
            @Override
            public void onResponse(BindPhoneCreditBean response) {
                // Reset to 0 before reading, so a response without data hides the label instead of
                // showing an old count. onFailure posts nothing, which leaves the label as it was.
                bindCredit = 0;
                if (response != null && response.getData() != null) {
                    bindCredit = response.getData().getBindCredit();
                }
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && mBindInfo != null && !isDetached()) {
                                if (bindCredit > 0) {
                                    mBindInfo.setVisibility(View.VISIBLE);
                                    // Example: a credit of 20 shows the first string, then "20",
                                    // then the second string, all joined with no separators added.
                                    mBindInfo.setText(getString(R.string.bind_your_mobile_number_t_2) + bindCredit + getString(R.string.tickets_2));
                                } else {
                                    mBindInfo.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    /**
     * Measures the Glide photo cache directory and reports through a listener. It is skipped when
     * the fragment has no context, and the text is only written while the fragment is added.
     */
    private void loadCacheSize() {
        if (getContext() != null) {
            ImageCatchUtil.getCacheSize(Glide.getPhotoCacheDir(getContext()), new ImageCatchUtil.DeleteFileListener() {
                @Override
                public void finish(String size) {
                    if (isAdded() && mCacheSize != null) {
                        if (TextUtils.isEmpty(size)) {
                            mCacheSize.setText("0M");
                        } else {
                            mCacheSize.setText(size);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches real-name status and labels the auth row; onResume calls it each time, so the label
     * updates after a verification done on another page.
     */
    private void loadRealNameAuth() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/real-name/authentication", params, new ResultCallback<RealNameAuthInfo>() {
            @Override
            public void onResponse(RealNameAuthInfo response) {
                if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getCertNum())) {
                    realNameData = response.getData();
                }
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && mAuthInfo != null && !isDetached()) {
                                // The label reads the field rather than the response, so a later
                                // empty response after an earlier success still shows verified.
                                if (realNameData != null && !TextUtils.isEmpty(realNameData.getCertNum())) {
                                    mAuthInfo.setText(getString(R.string.verified));
                                } else {
                                    mAuthInfo.setText(getString(R.string.not_verified));
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    /**
     * GET on the subscribe path with no parameters. isIsPushOpen from the response drives the
     * message switch through setMessageSwitchChecked. A null response or null data leaves the
     * switch unchanged. onViewCreated calls it once.
     */
    private void loadPushStatus() {
        String pushId = TextInfoUtil.getPushId();
        SubscribeBean loadBean = new SubscribeBean();
        loadBean.setRegid(pushId);
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/ngpush/subscribe", null, new ResultCallback<PushInfoBean>() {
            @Override
            public void onResponse(PushInfoBean response) {
                if (response != null && response.getData() != null) {
                    setMessageSwitchChecked(response.getData().isIsPushOpen());
                    Log.e("111", "111" +
                            "");
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    /**
     * One click handler for every bound id. The switches are wired here too, and a Switch toggles
     * itself before its click listener runs, so isChecked already holds the state the user just
     * chose.
     */
    @OnClick({R.id.release, R.id.testing, R.id.about_us, R.id.debug, R.id.avg, R.id.edit_info, R.id.ic_back, R.id.bind_layout,
            R.id.clear_cache, R.id.not_look_layout, R.id.mature_content_switch, R.id.message_setting, R.id.login_out, R.id.message_switch,
            R.id.change_language, R.id.user_agreement, R.id.community_recommendation_switch, R.id.gray, R.id.log_print, R.id.uetool,
            R.id.jp_coin, R.id.jp_coin_1, R.id.platform_agreement
    })
    public void click(View v) {
        switch (v.getId()) {
            case R.id.edit_info:
                // Editing the profile needs both the login flag and a current user; if either is
                // missing, the click runs the local logout instead.
                if (!TextInfoUtil.hasLogin() || UserSession.currentUser == null) {
                    CommonUtil.loginOut();
                } else {
                    BaseFragment fragment = new UserInfoFragment(UserSession.currentUser);
                    fragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                }
                break;
            // Each environment row maps to the switchNetType code that matches its box.
            case R.id.release:
                switchNetType(3);
                break;
            case R.id.testing:
                switchNetType(2);
                break;
            case R.id.debug:
                switchNetType(1);
                break;
            case R.id.avg:
                switchNetType(0);
                break;
            case R.id.gray:
                switchNetType(4);
                break;
            case R.id.change_language:
                A13FragmentManager.getInstance().startActivity(getContext(), new ChangeLanguageFragment());
                break;
            case R.id.log_print:
                // Flips and saves the log flag, then sets the box from the stored value, so the
                // box always shows what was saved.
                TextInfoUtil.setDoPrintLog(!TextInfoUtil.getDoPrintLog());
                mLogBox.setChecked(TextInfoUtil.getDoPrintLog());
                LogUtil.sPrintLog = true;
                ToastUtil.getInstance().toast(getString(R.string.switched_please_restart_t));
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.user_agreement:
                // PlatformAgreeFragment receives 1 for the user agreement row and 2 or 3 for the
                // two jp_coin rows.
                A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment(1));
                break;
            case R.id.jp_coin:
                A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment(2));
                break;
            case R.id.jp_coin_1:
                A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment(3));
                break;
            case R.id.about_us:
                BaseFragment fragment = new AboutFlutterFragment();
                fragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity(getContext(), fragment);
                break;
            case R.id.bind_layout:
                // Binding needs a network connection. needRefreshBind is set so that returning
                // from BindFragment reloads the credit in onResume.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.network_not_connected_ple));
                } else {
                    needRefreshBind = true;
                    A13FragmentManager.getInstance().startActivity(getContext(), new BindFragment());
                }
                break;
            case R.id.message_setting:
                // Message settings need both a network connection and a login. The network is
                // checked first, so offline users see the network toast even when logged out.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.network_not_connected_ple));
                } else if (!TextInfoUtil.hasLogin()) {
                    ToastUtil.getInstance().toast(getString(R.string.please_log_in_first_2));
                } else {
                    BaseFragment messageSettingFragment = new MessageSettingFragment();
                    messageSettingFragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), messageSettingFragment);
                }
                break;
            case R.id.not_look_layout:
                if (!TextInfoUtil.hasLogin()) {
                    ToastUtil.getInstance().toast(getString(R.string.please_log_in_first_2));
                } else {
                    BaseFragment notLookTaFragment = new NotLookTaFragment();
                    notLookTaFragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance().startActivity(getContext(), notLookTaFragment);
                }
                break;
            case R.id.clear_cache:
                // The runnable is built before the delete starts so the finish callback can post
                // it. It dismisses the dialog only while the fragment is added and the dialog is
                // showing, then shows a toast and sets the size text to "0M".
                clearCacheRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        ToastUtil.getInstance().toastNoVersion(getString(R.string.cleared_successfully));
                        if (mCacheSize != null)
                            mCacheSize.setText("0M");
                    }
                };
                // The dialog is shown with the same message and non-cancelable settings as in
                // onViewCreated, which blocks input until the cleanup reports finish.
                loadingDialog.show();
                loadingDialog.setMessage(getString(R.string.clearing_cache));
                loadingDialog.getWindow().setDimAmount(0f);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                DBCacheManager.getInstance().deleteFreeFile(getActivity(), new DBCacheManager.DeleteFileListener() {
                    @Override
                    public void finish() {
                        if (handler != null && clearCacheRunnable != null)
                            handler.post(clearCacheRunnable);
                    }
                });
                break;
            case R.id.mature_content_switch: {
                // Offline, the click's own toggle is reversed, so the switch keeps its earlier
                // state and no request is sent.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.network_not_connected_ple));
                    mMatureContentSwitch.setChecked(!mMatureContentSwitch.isChecked());
                } else {
                    if (TextInfoUtil.hasLogin()) {
                        // Checked after the click means the user allowed mature content, which is
                        // sent as 0; unchecked sends 1.
                        if (mMatureContentSwitch.isChecked()) {
                            // 接口开启18+
                            updateR18Block(0);
                        } else {
                            // 接口关闭18+
                            updateR18Block(1);
                        }
                    } else {
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast(getString(R.string.network_not_connected_ple));
                            mMatureContentSwitch.setChecked(!mMatureContentSwitch.isChecked());
                        } else {
                            // The click has already flipped the switch, so it is put back before
                            // login starts. The login callback then applies and sends the state
                            // the user chose.
                            final boolean chosenChecked = mMatureContentSwitch.isChecked();
                            mMatureContentSwitch.setChecked(!chosenChecked);
                            LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    mMatureContentSwitch.setChecked(chosenChecked);
                                    if (chosenChecked) {
                                        // 接口开启18+
                                        updateR18Block(0);
                                    } else {
                                        // 接口关闭18+
                                        updateR18Block(1);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            }
            case R.id.message_switch: {
                // Same offline handling as the mature-content switch: the toggle is reversed and
                // nothing is sent.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.network_not_connected_ple));
                    mMessageSwitch.setChecked(!mMessageSwitch.isChecked());
                } else {
                    if (TextInfoUtil.hasLogin()) {
                        // When logged in, the subscribe or unsubscribe call starts at once, and
                        // the toast shows straight away without waiting for the server's reply.
                        if (mMessageSwitch.isChecked()) {
                            subscribePush();
                            ToastUtil.getInstance().toast(getString(R.string.enable_notifications));
                        } else {
                            unsubscribePush();
                            ToastUtil.getInstance().toast(getString(R.string.disable_notifications));
                        }
                    } else {
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast(getString(R.string.network_not_connected_ple));
                            mMessageSwitch.setChecked(!mMessageSwitch.isChecked());
                        } else {
                            // Same revert-then-login flow as the mature-content switch. The chosen
                            // state is restored in the login callback, and the matching push call
                            // is made then.
                            final boolean chosenChecked = mMessageSwitch.isChecked();
                            mMessageSwitch.setChecked(!chosenChecked);
                            LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    mMessageSwitch.setChecked(chosenChecked);
                                    if (chosenChecked) {
                                        subscribePush();
                                        ToastUtil.getInstance().toast(getString(R.string.enable_notifications));
                                    } else {
                                        unsubscribePush();
                                        ToastUtil.getInstance().toast(getString(R.string.disable_notifications));
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            }
            case R.id.login_out: {
                if (TextInfoUtil.hasLogin()) {
                    // While teenMode is positive the confirm dialog is not shown, and the
                    // method returns right away instead of breaking.
                    if (UserSession.teenMode > 0) {
                        CommonUtil.isUrlOpenQuickly(500);
                        return;
                    }
                    // The actual logout runs from the dialog's ok callback set up in
                    // onViewCreated.
                    logoutDialog.show();
                } else {
                    // Already logged out: the local logout runs directly, without asking first.
                    CommonUtil.loginOut();
                }
                break;
            }
            case R.id.uetool: {
                // The flag is flipped and saved first. If enabling and showUETMenu returns false,
                // the flag and box are set back to false, so the enabled state only stays when the
                // menu actually appears.
                TextInfoUtil.setUEToolEnable(!TextInfoUtil.getUEToolEnable());
                mUEToolBox.setChecked(TextInfoUtil.getUEToolEnable());
                if (TextInfoUtil.getUEToolEnable()) {
                    if (!UETool.showUETMenu()) {
                        TextInfoUtil.setUEToolEnable(false);
                        mUEToolBox.setChecked(TextInfoUtil.getUEToolEnable());
                    }
                } else {
                    UETool.dismissUETMenu();
                }
                break;
            }
            case R.id.community_recommendation_switch:
                // Only 0 counts as on. Any other value counts as off, and a click then writes 0.
                // The change is reported at onPause, not here.
                if (TextInfoUtil.getCommunityRecommendation() == 0) {
                    // 关闭个性化推荐
                    TextInfoUtil.setCommunityRecommendation(-1);
                    mCommunityRecommendationSwitch.setChecked(false);
                } else {
                    // 打开个性化推荐
                    TextInfoUtil.setCommunityRecommendation(0);
                    mCommunityRecommendationSwitch.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && clearCacheRunnable != null)
            handler.removeCallbacks(clearCacheRunnable);
        if (handler != null && messageSwitchRunnable != null)
            handler.removeCallbacks(messageSwitchRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailedEvent event) {
        if (event != null) {
            if (event.code == -2) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Compared with the value from view creation or the previous pause, so each changed value
        // is posted once. A setting flipped twice between pauses matches the old value and posts
        // nothing; for example, 0 to -1 to 0 sends no event.
        int value = TextInfoUtil.getCommunityRecommendation();
        if (lastCommunityRecommendation != value) {
            // 发送推荐开关改变消息
            EventBus.getDefault().post(new PushToggleEvent(value));
        }
        lastCommunityRecommendation = value;
        // The count is never reset. Once it is odd, every pause posts the refresh until another
        // accepted update makes it even.
        if (r18ChangeCount % 2 == 1) {
            EventBus.getDefault().post(new NavigationRefreshEvent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bind credit reloads only when flagged, and the flag is cleared right after. The
        // real-name status reloads on every resume.
        if (needRefreshBind) {
            loadBindCredit();
        }
        loadRealNameAuth();
        needRefreshBind = false;
        mLogBox.setChecked(TextInfoUtil.getDoPrintLog());
        mUEToolBox.setChecked(TextInfoUtil.getUEToolEnable());
        // Token presence decides the layout. With no token, the login rows are hidden and the
        // local logout plus a server sign-out POST run on every resume; the sign-out result is
        // only logged.
        if (!TextUtils.isEmpty(UserInfo.getToken())) {
            // 显示登出按钮
            mLoginOutLayout.setVisibility(View.VISIBLE);
            mEditInfo.setVisibility(View.VISIBLE);
            mNotLookLayout.setVisibility(View.VISIBLE);
            // The account row is hidden when sessionCounter is non-zero and the channel equals
            // either of the two literal values.
            if (UserSession.sessionCounter != 0 && ("baidu".equals(ClientInfoManager.sAppChannel)
                    || "360_assistant".equals(ClientInfoManager.sAppChannel))) {
                mAccountSet.setVisibility(View.GONE);
            } else {
                mAccountSet.setVisibility(View.VISIBLE);
            }
            mMessageSetting.setVisibility(View.VISIBLE);
        } else {
            // 不显示登出按钮
            mLoginOutLayout.setVisibility(View.GONE);
            mEditInfo.setVisibility(View.GONE);
            mAccountSet.setVisibility(View.GONE);
            mNotLookLayout.setVisibility(View.GONE);
            mMessageSetting.setVisibility(View.GONE);
            CommonUtil.loginOut();
            OkHttpManager.getInstance().postAsyn("http://api.example/avg-portal-api/session/signout", "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    Log.e("login out", "login out success");
                }

                @Override
                public void onFailure(String reason) {
                    Log.e("login out", "login out fail");
                }
            });
        }
        // Hides the soft keyboard using the account row's window token. Any exception, for example
        // when getActivity returns null, is swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mAccountSet.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void ensurePageParams() {
        // Fills the inherited pageParam, which click passes to child fragments through
        // setFromPage.
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.app_settings));
        pageParam.setPageUrl("/app/setting");
        pageParam.setPageDetailType("app_setting");
        pageParam.setPageType("WEBSITE");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitPageEvent event) {
        // Any non-null ExitPageEvent closes this page.
        if (event != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageChangedEvent event) {
        if (event != null) {
            // Only a language change of type 0 closes this page; other types leave it open.
            if (event.type == 0) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the settings layout without attaching it; the container is used only for layout
        // parameters.
        return inflater.inflate(R.layout.fragment_setting_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here pairs with the unregister in onDestroyView, so events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        loadCacheSize();
        // Baseline for the onPause comparison; the switch is checked only for 0.
        lastCommunityRecommendation = TextInfoUtil.getCommunityRecommendation();
        if (lastCommunityRecommendation == 0) {
            mCommunityRecommendationSwitch.setChecked(true);
        } else {
            mCommunityRecommendationSwitch.setChecked(false);
        }
        // The mature-content row is shown only for one channel value; everywhere else it is gone.
        if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
            mMatureContent.setVisibility(View.VISIBLE);
        } else {
            mMatureContent.setVisibility(View.GONE);
        }
        // onResume runs after onViewCreated, so the first resume loads the bind credit.
        needRefreshBind = true;
        // Built before any click can happen, because the clear_cache case uses it directly.
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.clearing_cache));
        loadingDialog.getWindow().setDimAmount(0f);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);

        // Logout confirmation dialog. ok calls LoginManager.loginOut with 0 and 0, cancel does
        // nothing, and the login_out click shows it.
        logoutDialog = new ConfirmDialog2(getContext(), getString(R.string.log_out_your_account),
                new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void ok() {
                        LoginManager.getInstance().loginOut(getActivity(), 0, 0);
                    }
                }, getString(R.string.leave_2), "#FF4958");

        // Sets the message switch from the server once per view creation; it is not reloaded on
        // resume.
        loadPushStatus();

        initNetTypeViews();

        if ("a13naxx2jp@google_play".equals(ClientInfoManager.sAppChannel)) {
            mJpCoin.setVisibility(View.VISIBLE);
            mJpCoinLine.setVisibility(View.VISIBLE);
            mJpCoin1.setVisibility(View.VISIBLE);
            mJpCoinLine1.setVisibility(View.VISIBLE);
        }
        // A stored value above 0 means blocked, shown as off; 0 or below means allowed, shown as
        // on.
        if (TextInfoUtil.getR18BLOCK() > 0) {
            // 1为关闭18+模式
            mMatureContentSwitch.setChecked(false);
        } else {
            // 0为开启18+模式
            mMatureContentSwitch.setChecked(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
