/*
 * Shows the result of scanning a login QR code and reports it to the server. With a ScanBean, view
 * setup immediately sends status 2 for the code. The refresh button sends status 3, which is
 * deferred behind LoginManager's auth(1) call. Each report is a JSON PUT built from the SAUTH_JSON
 * session string, the QR code id and CommonUtil.getArea(), and sent to a host formed from the
 * bean's area prefix. Without a ScanBean the page shows the expired-code state and offers a rescan
 * through CaptureActivity, and a logged-out EventBus event pops the page.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.ChangeQrStatusBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.ScanBean;
import com.netease.avg.a13.common.scan.CaptureActivity;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.SdkMgr;

import com.netease.avg.a13.event.LoginStateEvent2;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class ScanInformationFragment extends BaseFragment {
    @BindView(R.id.question_img)
    ImageView mQuestionImg;
    @BindView(R.id.question_text)
    CommonTextView mQuestionText;
    @BindView(R.id.tips_text)
    CommonTextView mTipsText;
    @BindView(R.id.refresh_button)
    CommonTextView mRefreshButton;
    @BindView(R.id.ic_back)
    ImageView mIcBack;

    /**
     * Null when the no-argument constructor is used, including when the system recreates the
     * fragment; initQrViews then shows the expired-code state.
     */
    private ScanBean scanBean;

    @SuppressLint("ValidFragment")
    public ScanInformationFragment(ScanBean scanBean) {
        this.scanBean = scanBean;
    }

    @SuppressLint("ValidFragment")
    public ScanInformationFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_information_layout, container, false);
    }


    /**
     * The runnable is also assigned to the static LoginManager.sScanRunnable, replacing whatever
     * was stored there before. Status 3 only stores it and calls auth(1); every other status runs
     * it at once on the calling thread.
     */
    private void checkQrStatus(int status) {
        Log.e("WWWWWWWWW", ": " + status);
        // Status 3 runs after re-authentication; other statuses are sent right away
        Runnable run = LoginManager.sScanRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("WWWWWWWWW", ": " + status);
                    // Without a session string nothing is sent and only the network toast appears.
                    String str = SdkMgr.getInst().getPropStr("SAUTH_JSON");
                    if (TextUtils.isEmpty(str)) {
                        ToastUtil.getInstance().toast(getString(R.string.net_cant_use));
                        return;
                    }
                    if (!isHostLabel(scanBean.getAreaPrefix()) || (!TextUtils.isEmpty(scanBean.getAreaPrefix())
                            && !scanBean.getAreaPrefix().endsWith("."))) {
                        ToastUtil.getInstance().toast(getString(R.string.net_cant_use));
                        return;
                    }
                    ChangeQrStatusBean changeQrStatusBean = new ChangeQrStatusBean(scanBean.getQrcodeId(), str, status, CommonUtil.getArea());
                    Gson gson = new Gson();
                    String json = gson.toJson(changeQrStatusBean);
                    OkHttpManager.getInstance().putAsyn("https://" + scanBean.getAreaPrefix() + "portal.example/avg-portal-api/session/qrcode", json, new ResultCallback<BaseBean>() {

                        @Override
                        public void onResponse(BaseBean response) {
                            // Success with status 3 closes this page, while success with status 2
                            // keeps it open so the user can press the button. Any other code, or a
                            // null response or state, replaces this page with a new
                            // ScanInformationFragment that has no ScanBean, so it shows the
                            // expired-code state.
                            if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                                if (status == 3) {
                                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                                }

                            } else {
                                A13FragmentManager.getInstance().popTopFragment(getActivity());
                                A13FragmentManager.getInstance().startActivity(getContext(), new ScanInformationFragment());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On a network failure the page stays as it is and only a toast is
                            // shown, unless the page is gone.
                            if (isAdded()) {
                                ToastUtil.getInstance().toast(getString(R.string.no_network_connection_2));
                            }

                        }
                    });
                } catch (Exception e) {
                    // ignored
                }
            }
        };
        if (status == 3) {
            LoginManager.getInstance().auth(1);
        } else {
            run.run();
        }


    }


    /**
     * Checks each character against ASCII letters, digits, dot and hyphen. Null and the empty
     * string both return true, which is why the caller adds its own trailing-dot rule.
     */
    private static boolean isHostLabel(String prefix) {
        if (prefix == null) {
            return true;
        }
        for (int i = 0; i < prefix.length(); i++) {
            char c = prefix.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '.' || c == '-';
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private void initQrViews() {
        if (scanBean == null) {
            mQuestionImg.setImageResource(R.drawable.scan_fail);
            mQuestionText.setText(R.string.qr_code_has_expired);
            mTipsText.setVisibility(View.VISIBLE);
            mRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without camera permission it only requests it with request code 1 and stays
                    // on this page, so the user must press again after granting.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                1);

                    } else {
                        // With permission, this page is popped before CaptureActivity starts, so
                        // it is not left on the stack behind the scanner.
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                        startActivity(intent);
                    }
                }
            });
            mRefreshButton.setText(R.string.rescan);

        } else {
            // Runs on every view creation, so a recreated view reports status 2 again.
            checkQrStatus(2);
            mRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkQrStatus(3);
                }
            });
        }

        mIcBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, EventBus would keep delivering LoginStateEvent2 to a fragment whose views
        // are destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            // Only a logged-out event closes the page; a logged-in event is ignored.
            if (!event.loggedIn) {
                Log.e("WWWWWW", "1234");
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        }
    }

    /**
     * initQrViews runs before EventBus.getDefault().register(this). onDestroyView makes the matching EventBus.getDefault().unregister(this)
     * call.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initQrViews();
        EventBus.getDefault().register(this);
    }
}
