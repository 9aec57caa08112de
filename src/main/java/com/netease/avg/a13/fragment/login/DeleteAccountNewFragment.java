/*
 * Shows the account-deletion conditions and, on confirm, asks the server whether the account may
 * be deleted before moving on. checkDeletable sends the request. A normal state code with at most
 * one linked channel in the SDK's BOUND_TYPES opens DeleteAccountNewFragment1; any other response
 * goes through showDialog, which posts dialog creation to the inherited handler. The dialog's ok
 * posts LoginFailedEvent(-1), which this fragment's own subscriber turns into popping the top
 * fragment. EventBus registration lasts from onViewCreated to onDestroyView, where any pending
 * dialog task is also removed.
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

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.HavePublishedBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.SdkMgr;

import com.netease.avg.a13.event.ExitPageEvent;
import com.netease.avg.a13.event.LoginFailedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.AccountDeleteDialog;

import app.media.UserSession;

public class DeleteAccountNewFragment extends BaseFragment {

    @BindView(R.id.info_title)
    CommonTextView mInfoTitle;
    @BindView(R.id.info)
    CommonTextView mInfo;

    /**
     * The latest runnable posted by showDialog; only this one is removed in onDestroyView.
     */
    private Runnable pendingDialogTask;
    private AccountDeleteDialog confirmDialog;
    /**
     * Created in onViewCreated, so it is set before any click can reach showDialog.
     */
    private AccountDeleteDialog.DialogActionListener dialogListener;

    @SuppressLint("ValidFragment")
    public DeleteAccountNewFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_account_new_layout, container, false);
    }

    /**
     * Sends an asynchronous GET with no parameters. Both callbacks return early once the fragment
     * is no longer added, because getString and navigation need an attached fragment.
     */
    private void checkDeletable() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/delete/check", params,
                new ResultCallback<HavePublishedBean>() {
                    @Override
                    public void onResponse(HavePublishedBean havePublishedObj) {
                        if (!isAdded()) {
                            return;
                        }
                        // Succeeds only when a state exists and its code equals
                        // Constant.NORMAL_CODE; a null body or null state takes the error branch.
                        if (havePublishedObj != null && havePublishedObj.getState() != null && havePublishedObj.getState().getCode() == Constant.NORMAL_CODE) {
                            String boundType = SdkMgr.getInst().getPropStr("BOUND_TYPES");
                            Log.e("uni_sdk_call", "type:" + boundType);
                            // Counts the linked channels as raw strings and skips empty tokens:
                            // "4,,18" gives two entries, and an empty property gives zero.
                            List boundTypes = new ArrayList<>();
                            if (!TextUtils.isEmpty(boundType)) {
                                String[] split = boundType.split(",");
                                for (String type : split) {
                                    if (!TextUtils.isEmpty(type)) {
                                        boundTypes.add(type);
                                    }
                                }
                            }
                            // Zero or one linked channel lets deletion go on to the next page; two
                            // or more show the bound-with-other-channels text instead, e.g. "4,18"
                            // shows the dialog.
                            if (boundTypes.size() <= 1) {
                                A13FragmentManager.getInstance().startActivity(getContext(), new DeleteAccountNewFragment1());
                            } else {
                                showDialog(getString(R.string.your_account_is_bound_wit));
                            }
                        } else {
                            // Shows the server's message, or an empty string when no state came
                            // back.
                            String errorMsg = havePublishedObj != null && havePublishedObj.getState() != null ? havePublishedObj.getState().getMessage() : "";
                            showDialog(errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (!isAdded()) {
                            return;
                        }
                        // A network failure only shows a toast; no dialog appears.
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_2));
                    }
                });
    }

    /**
     * Defers dialog creation to the handler; when the handler is null, nothing is shown. The
     * runnable re-checks isAdded and isDetached because the fragment may have left between posting
     * and running.
     */
    private void showDialog(String dialogContent) {
        pendingDialogTask = new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || isDetached()) {
                    return;
                }
                confirmDialog = new AccountDeleteDialog(getActivity(),1, dialogContent, dialogListener);
                confirmDialog.show();
            }
        };
        if (DeleteAccountNewFragment.this.handler != null) {
            DeleteAccountNewFragment.this.handler.post(pendingDialogTask);
        }
    }

    @OnClick({R.id.ic_back, R.id.cancel, R.id.ok})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
            // Back and cancel both just leave the page.
            case R.id.cancel:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ok:
                checkDeletable();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(DeleteAccountNewFragment.this);
        // Drops a dialog task that has not run yet, so it cannot fire after the view is gone.
        if (handler != null && pendingDialogTask != null) {
            handler.removeCallbacks(pendingDialogTask);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitPageEvent exitPageEvent) {
        if (exitPageEvent != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(DeleteAccountNewFragment.this);

        CommonUtil.boldText(mInfoTitle);
        // The condition text replaces the layout's default only when the deletion config has a
        // non-empty condition.
        if (mInfo != null && UserSession.deleteAccountConfig != null && !TextUtils.isEmpty(UserSession.deleteAccountConfig.getCondition())) {
            mInfo.setText(UserSession.deleteAccountConfig.getCondition());
        }
        dialogListener = new AccountDeleteDialog.DialogActionListener() {
            @Override
            public void ok() {
                // Posting -1 makes this fragment's own LoginFailedEvent subscriber pop the top
                // fragment.
                EventBus.getDefault().post(new LoginFailedEvent(-1));
            }

            @Override
            public void cancel() {

            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailedEvent loginFailedEvent) {
        // Codes -1 and -2 both pop the top fragment; other codes are ignored.
        if (loginFailedEvent != null && (loginFailedEvent.code == -1 || loginFailedEvent.code == -2)) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }
}
