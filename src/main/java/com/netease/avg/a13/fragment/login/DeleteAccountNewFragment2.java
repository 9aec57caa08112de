/*
 * Shows the second step of account deletion. It holds the delete token from the first step and
 * sends it in a delete request when ok (type 0) or cancel (type 1) is pressed. If the response
 * data has status 1, the page opens DeleteAccountSuccessFragment and logs the user out. Any other
 * status shows a reason dialog whose ok posts LoginFailedEvent -1, which closes this page. A
 * response without data shows its state message as a toast, and a request failure toasts the
 * error.
 */
package com.netease.avg.a13.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.netease.avg.a13.bean.DeleteCheckBean;
import com.netease.avg.a13.bean.DeleteUserBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import app.dialog.AccountDeleteDialog;
import app.media.UserSession;

import com.netease.avg.a13.event.ExitPageEvent;
import com.netease.avg.a13.event.LoginFailedEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeleteAccountNewFragment2 extends BaseFragment {
    @BindView(R.id.info_title)
    CommonTextView mInfoTitle;
    @BindView(R.id.info)
    CommonTextView mInfo;

    /**
     * Leaves deleteToken null, so a request sent from an instance built this way carries no token.
     */
    @SuppressLint("ValidFragment")
    public DeleteAccountNewFragment2() {
        super();
    }

    @SuppressLint("ValidFragment")
    public DeleteAccountNewFragment2(String deleteToken) {
        super();
        // The token lives only in this field and not in fragment arguments, so it lasts as long as
        // this instance.
        this.deleteToken = deleteToken;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_account_new_layout_2, container, false);
    }

    @OnClick({R.id.ic_back, R.id.ok, R.id.cancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.cancel:
                // Cancel still calls the server, with type 1; only the back icon leaves without a
                // request.
                deleteAccount(1);
                break;
            case R.id.ok:
                deleteAccount(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set by the one-argument constructor from the authentication response and read by
     * deleteAccount.
     */
    private String deleteToken;

    private void deleteAccount(int type) {
        DeleteUserBean bean = new DeleteUserBean();
        // The token and the type go into the body together, and the same token is sent again if
        // the user presses a button after a response that was not a success.
        bean.setSauthJson(deleteToken, type);
        OkHttpManager.getInstance().deleteAsyn("https://portal.example/avg-portal-api/user", new Gson().toJson(bean), new ResultCallback<DeleteCheckBean>() {
            @Override
            public void onResponse(DeleteCheckBean bean) {
                if (bean != null && bean.getData() != null) {
                    Log.e("uni_sdk_call", new Gson().toJson(bean));
                    // Status 1 is the only success; any other status, including 0, leads to the
                    // dialog.
                    if (bean.getData().getStatus() == 1) {
                        A13FragmentManager.getInstance().startActivity(getContext(), new DeleteAccountSuccessFragment());
                        // Logout runs after the success page is started, so the session is cleared
                        // while that page is shown.
                        CommonUtil.loginOut();
                    } else {
                        // The response can arrive after the fragment is detached, and this check
                        // skips the dialog in that case; runOnUiThread builds the dialog on the
                        // main thread.
                        if (getActivity() != null && isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any exception from building or showing the dialog is caught
                                    // inside the Runnable and goes no further.
                                    try {
                                        AccountDeleteDialog dialog = new AccountDeleteDialog(getActivity(), 1, bean.getData().getReason(), new AccountDeleteDialog.DialogActionListener() {
                                            @Override
                                            public void cancel() {

                                            }

                                            @Override
                                            public void ok() {
                                                // Code -1 is handled by this fragment and by
                                                // DeleteAccountNewFragment1 while it is registered;
                                                // each of them pops the top fragment.
                                                EventBus.getDefault().post(new LoginFailedEvent(-1));
                                            }
                                        });
                                        dialog.show();
                                    } catch (Exception e) {

                                    }

                                }
                            });

                        }

                    }


                } else if (bean != null && bean.getState() != null) {
                    // Reached only when data is null; a null bean or null state gives no feedback
                    // at all.
                    Log.e("uni_sdk_call", new Gson().toJson(bean));
                    ToastUtil.getInstance().toast(bean.getState().getMessage());
                }

            }

            @Override
            public void onFailure(String errorMessage) {
                // A network or parse failure shows the error message exactly as received.
                ToastUtil.getInstance().toast(errorMessage);
                Log.e("uni_sdk_call", "n");
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailedEvent event) {
        // Only -1 and -2 are acted on here; every other code is ignored.
        if (event != null && (event.code == -1 || event.code == -2)) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        CommonUtil.boldText(mInfoTitle);
        // Same fallback as the first step, but it reads the hesitation text.
        if (mInfo != null && UserSession.deleteAccountConfig != null && !TextUtils.isEmpty(UserSession.deleteAccountConfig.getHesitation())) {
            mInfo.setText(UserSession.deleteAccountConfig.getHesitation());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitPageEvent event) {
        if (event != null) {
            // Pops once for each ExitPageEvent, along with every other registered step.
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }
}
