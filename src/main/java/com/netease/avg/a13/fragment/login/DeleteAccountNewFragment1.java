/*
 * Shows the first step of account deletion: a page whose body text comes from the session's
 * delete-account config, where back and cancel close the page and ok calls the login manager's
 * auth with argument 2. The page listens on the event bus only while its view exists, and
 * LoginFailedEvent drives what happens next. Code 1 starts a server authentication call, and -1 or
 * -2 closes the page. An event that carries data shows a reason dialog. A successful
 * authentication opens DeleteAccountNewFragment2 with the returned delete token, and a failed one
 * comes back to this page as a LoginFailedEvent.
 */
package com.netease.avg.a13.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AuthenticationBean;
import com.netease.avg.a13.bean.AuthenticationParam;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.DeleteCheckBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.ntunisdk.base.SdkMgr;

import app.dialog.AccountDeleteDialog;
import app.media.UserSession;

import com.netease.avg.a13.event.ExitPageEvent;
import com.netease.avg.a13.event.LoginFailedEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeleteAccountNewFragment1 extends BaseFragment {
    @BindView(R.id.info_title)
    CommonTextView mInfoTitle;
    @BindView(R.id.info)
    CommonTextView mInfo;

    /**
     * Empty no-argument constructor; the fragment keeps no state apart from its bound views.
     */
    @SuppressLint("ValidFragment")
    public DeleteAccountNewFragment1() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_account_new_layout_1, container, false);
    }

    @OnClick({R.id.ic_back, R.id.ok, R.id.cancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
            case R.id.cancel:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ok:
                // Nothing comes back from this call; the page reacts only through the
                // LoginFailedEvent handler below, where code 1 leads to requestAuthentication.
                LoginManager.getInstance().auth(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so a destroyed view stops getting events and
        // a recreated one can register again.
        EventBus.getDefault().unregister(this);
    }

    private void requestAuthentication() {
        AuthenticationParam param = new AuthenticationParam();
        // Reads the SAUTH_JSON property from the SDK at call time and wraps it as the only field
        // of the request body.
        param.setSauthJson(SdkMgr.getInst().getPropStr("SAUTH_JSON"));
        OkHttpManager.getInstance().postAsyn("https://portal.example/avg-portal-api/user/sdk/authentication", new Gson().toJson(param), new ResultCallback<AuthenticationBean>() {
            @Override
            public void onResponse(AuthenticationBean bean) {
                // Success needs all four checks to pass: a non-null bean, a non-null state, a
                // state code equal to Constant.NORMAL_CODE, and non-null data; only then is the
                // delete token handed to the second step.
                if (bean != null && bean.getState() != null && bean.getState().getCode() == Constant.NORMAL_CODE && bean.getData() != null) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new DeleteAccountNewFragment2(bean.getData().getDeleteToken()));
                } else if (bean != null && bean.getState() != null) {
                    DeleteCheckBean.DataBean dataBean = new DeleteCheckBean.DataBean();
                    // A missing or empty message is stored as an empty reason, which the event
                    // handler later swaps for the default tip string.
                    if (TextUtils.isEmpty(bean.getState().getMessage())) {
                        dataBean.setReason("");
                    } else {
                        dataBean.setReason(bean.getState().getMessage());
                    }
                    // This fragment's own subscriber receives the event; it shows the reason
                    // dialog when the event has data and its code is not 1, -1 or -2.
                    EventBus.getDefault().post(new LoginFailedEvent(dataBean));
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailedEvent event) {
        // Order matters here: the code is checked before the data, so an event with code 1, -1 or
        // -2 never shows the dialog even if it carries data.
        if (event != null && event.code == 1) {
            requestAuthentication();
        } else if (event != null && (event.code == -1 || event.code == -2)) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        } else if (event != null && event.data != null) {
            // Example: the empty reason set by requestAuthentication is replaced with the
            // it_is_detected_that_the_a string before the dialog shows it.
            if (TextUtils.isEmpty(event.data.getReason())) {
                String stringTips = DeleteAccountNewFragment1.this.getString(R.string.it_is_detected_that_the_a);
                event.data.setReason(stringTips);
            }
            AccountDeleteDialog dialog = new AccountDeleteDialog(getActivity(), 1, event.data.getReason(), new AccountDeleteDialog.DialogActionListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void ok() {
                    // Confirming posts code -2, which this handler answers by popping the top
                    // fragment.
                    EventBus.getDefault().post(new LoginFailedEvent(-2));
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration starts only once the view exists, so events posted before then do not reach
        // this fragment.
        EventBus.getDefault().register(this);
        CommonUtil.boldText(mInfoTitle);
        // When there is no config or its protocol text is empty, the text from the layout stays.
        if (mInfo != null && UserSession.deleteAccountConfig != null && !TextUtils.isEmpty(UserSession.deleteAccountConfig.getProtocol())) {
            mInfo.setText(UserSession.deleteAccountConfig.getProtocol());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitPageEvent event) {
        if (event != null) {
            // Any ExitPageEvent closes this page, so one post from the success page closes every
            // step that is still subscribed.
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }
}
