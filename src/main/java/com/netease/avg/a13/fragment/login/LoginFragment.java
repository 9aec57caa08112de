/*
 * Shows the sign-in screen: one tappable row per login channel is built into mContent, and a tap
 * hands the chosen channel to the SDK and LoginManager, but only while the agreement box is
 * ticked. EventBus registration in onViewCreated and unregistration in onDestroyView bound the
 * lifetime of both event handlers to the view. While UniSdkManager.pendingSauth is non-empty, the
 * screen hides its back and customer-service entries and does not close on a login-state event.
 * Instead, a LoginSauthEvent posts the sauth JSON to the session-transfer endpoint, and a
 * normal-code reply opens a ShopStatusDialog.
 */
package com.netease.avg.a13.fragment.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.StoreStatusBean;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.fragment.usercenter.PlatformAgreeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.LoginParam;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.SdkMgr;

import app.dialog.ShopStatusDialog;
import com.netease.avg.a13.manager.UniSdkManager;

import com.netease.avg.a13.event.LoginSauthEvent;
import com.netease.avg.a13.event.LoginStateEvent2;

import java.util.ArrayList;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment {
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.text_1)
    CommonTextView mAgree;
    @BindView(R.id.check_box)
    CheckBox mCheckBox;
    @BindView(R.id.text_2)
    CommonTextView mUserAgreement;
    @BindView(R.id.customer)
    View mCustomer;
    @BindView(R.id.ic_back)
    View mIcBack;

    /**
     * Stays 0 until a transfer reply succeeds while an activity is attached, then becomes 1. The
     * LoginSauthEvent handler checks it, so at most one successful transfer is made.
     */
    private int sessionTransferred = 0;

    /**
     * Sets the icon and label for a login type code. Codes other than 4, 5, 13, 14 and 18 leave
     * the inflated row's defaults untouched.
     */
    private void bindLoginTypeView(int type, ImageView imageView, CommonTextView title) {
        switch (type) {
            case 13:
                imageView.setImageResource(R.drawable.kakao3);
                title.setText(getString(R.string.sign_in_with_kakao));
                break;
            case 4:
                imageView.setImageResource(R.drawable.facebook3);
                title.setText(getString(R.string.sign_in_with_facebook));
                break;
            case 14:
                imageView.setImageResource(R.drawable.twitter3);
                title.setText(getString(R.string.sign_in_with_twitter));
                break;
            case 18:
                imageView.setImageResource(R.drawable.line3);
                title.setText(getString(R.string.sign_in_with_line));
                break;
            case 5:
                imageView.setImageResource(R.drawable.google3);
                title.setText(getString(R.string.sign_in_with_google));
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the sauth JSON in a LoginParam, serialises it with Gson and posts it asynchronously.
     * The reply is handled in the callback, so the dialog is shown through runOnUiThread.
     */
    private void transferSession(String sauthJson) {
        LoginParam param = new LoginParam();
        param.setSauthJson(sauthJson);
        OkHttpManager.getInstance().postAsyn("https://api.example/avg-portal-api/session/transfer", new Gson().toJson(param),
                new ResultCallback<StoreStatusBean>() {
                    @Override
                    public void onResponse(StoreStatusBean response) {
                        // Success needs a non-null response and state with a code equal to
                        // Constant.NORMAL_CODE. A state with any other code toasts its message. A
                        // null response or null state is ignored without feedback.
                        if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                // The flag is set only when an activity is still attached. If the
                                // fragment has detached, it stays 0 and a later sauth event posts
                                // again.
                                sessionTransferred = 1;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ShopStatusDialog(activity, response.getData().getRemark(), response.getData().getCode()).show();
                                    }
                                });
                            }
                        } else if (response != null && response.getState() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        ToastUtil.getInstance().toast(e);
                    }
                });
    }

    @SuppressLint("ValidFragment")
    public LoginFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    /**
     * The list order is the on-screen row order. It is filled in onViewCreated before
     * addLoginTypeViews runs.
     */
    private List<Integer> loginTypes = new ArrayList<>();

    /**
     * Does nothing if mContent is unbound. Otherwise it inflates a row per type, tags the row with
     * its code and binds its icon and title.
     */
    private void addLoginTypeViews() {
        if (mContent != null) {
            for (int i = 0; i < loginTypes.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_item, mContent, false);
                view.setTag(loginTypes.get(i));
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                CommonTextView title = (CommonTextView) view.findViewById(R.id.title);
                bindLoginTypeView(loginTypes.get(i), imageView, title);
                // The index is captured so the click handler reads the row's type code from
                // loginTypes when the tap happens.
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blocks login while the agreement is unticked. onViewCreated ticks the
                        // box at start, so the user must untick it to hit this.
                        if (!mCheckBox.isChecked()) {
                            ToastUtil.getInstance().toast(getResources().getString(R.string.please_agree_to_the_user_));
                            return;
                        }
                        // Maps the code to the channel name sent as AUTH_CHANNEL. For example, the
                        // row tagged 14 sends "twitter".
                        String type = "";
                        switch (loginTypes.get(index)) {
                            case 4:
                                type = "facebook";
                                break;
                            case 5:
                                type = "google";
                                break;
                            case 13:
                                type = "kakao";
                                break;
                            case 14:
                                type = "twitter";
                                break;
                            case 18:
                                type = "line";
                                break;
                        }
                        // Both SDK properties are set before loginIn(2), so they are already in
                        // place when the login starts.
                        SdkMgr.getInst().setPropInt("LOGIN_TYPE", 2);
                        SdkMgr.getInst().setPropStr("AUTH_CHANNEL", type);
                        LoginManager.getInstance().loginIn(2);
                    }
                });
                mContent.addView(view);
            }
        }
    }

    /**
     * One handler serves every bound view. LoginFragment_ViewBinding routes the taps here.
     */
    @OnClick({R.id.text_1, R.id.text_2, R.id.check_box1, R.id.customer, R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.customer:
                H5PageFragment fragment = new H5PageFragment(CommonUtil.checkUrl("http://support.example/service.php"), true);
                A13FragmentManager.getInstance().startActivity(getActivity(),
                        fragment);
                break;
            case R.id.text_1:
            // Tapping the agreement text and tapping check_box1 both flip the same mCheckBox.
            case R.id.check_box1:
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
            case R.id.text_2:
                A13FragmentManager.getInstance().startActivity(getContext(),
                        new PlatformAgreeFragment(1));
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so no events reach a fragment without a
        // view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            if (!TextUtils.isEmpty(UniSdkManager.pendingSauth)) {
                return;
            }

            ToastUtil.getInstance().toastCenter(getString(R.string.login_successful));
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds a UniSdkManager with the activity and the current net type. The instance is not
        // kept.
        new UniSdkManager(getActivity(), MainActivity.mNetType);
        EventBus.getDefault().register(this);
        mCheckBox.setChecked(true);

        loginTypes.add(4);
        loginTypes.add(14);
        loginTypes.add(18);
        // The Kakao row is added only for this channel and goes before Google, giving the order 4,
        // 14, 18, 13, 5.
        if ("a13naxx2kr@google_play".equals(ClientInfoManager.sAppChannel)) {
            loginTypes.add(13);
        }
        loginTypes.add(5);

        addLoginTypeViews();

        if ("a13naxx2hmt@google_play".equals(ClientInfoManager.sAppChannel)) {
            mCustomer.setVisibility(View.VISIBLE);
        }

        // Runs after the channel-based reveal of mCustomer, so a pending sauth always wins and
        // neither back nor customer service is offered.
        if (!TextUtils.isEmpty(UniSdkManager.pendingSauth)) {
            mIcBack.setVisibility(View.GONE);
            mCustomer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true without leaving while a sauth is pending. Otherwise it pops this fragment and
     * returns false.
     */
    public boolean isLoggedIn() {
        if (!TextUtils.isEmpty(UniSdkManager.pendingSauth)) {
            return true;
        }

        A13FragmentManager.getInstance().popTopFragment(getActivity());
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSauthEvent event) {
        // Ignores null events, empty sauth JSON and any event after a successful transfer.
        if (event == null || TextUtils.isEmpty(event.sauthJson) || sessionTransferred != 0) {
            return;
        }

        transferSession(event.sauthJson);
    }
}
