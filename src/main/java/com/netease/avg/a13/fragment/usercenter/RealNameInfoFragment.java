/*
 * Shows a user's real-name verification details: the fragment receives a RealNameAuthInfo.DataBean
 * through its constructor, and once the view exists, onViewCreated copies the name, certificate
 * type, certificate number and status hint into four text views. The back button pops the page
 * through A13FragmentManager, and the view fields and click wiring come from
 * RealNameInfoFragment_ViewBinding.
 */
package com.netease.avg.a13.fragment.usercenter;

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

import com.netease.a13.base.bean.RealNameAuthInfo;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

public class RealNameInfoFragment extends BaseFragment {
    @BindView(R.id.name)
    CommonTextView mName;
    @BindView(R.id.type)
    CommonTextView mType;
    @BindView(R.id.num)
    CommonTextView mNum;
    @BindView(R.id.auth_status)
    CommonTextView mAuth;
    /**
     * Stays null when the no-argument constructor is used, as when the system recreates the
     * fragment; then bindAuthInfo leaves every text view as the layout set it.
     */
    private RealNameAuthInfo.DataBean authInfo;

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Fills the page metadata held in BaseFragment's pageParam after the parent call has set
        // its defaults.
        pageParam.setPageName(getString(R.string.real_name_verification));
        pageParam.setPageUrl("/app/realNameInfo");
        pageParam.setPageDetailType("app_real_name_info");
        pageParam.setPageType("WEBSITE");
    }

    @SuppressLint("ValidFragment")
    public RealNameInfoFragment() {
    }

    @SuppressLint("ValidFragment")
    public RealNameInfoFragment(RealNameAuthInfo.DataBean authInfo) {
        this.authInfo = authInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_real_name_info, container, false);
    }

    private void bindAuthInfo() {
        // Stops binding once the fragment has left its activity, when the bound views may already
        // be cleared.
        if (!isAdded() || isDetached()) {
            return;
        }
        if (authInfo != null) {
            // An empty name, type or number leaves that view's current text unchanged. The hint
            // below is handled differently: when it is null the status view is cleared to an empty
            // string.
            if (!TextUtils.isEmpty(authInfo.getFullName())) {
                if (mName != null)
                    mName.setText(authInfo.getFullName());
            }

            if (!TextUtils.isEmpty(authInfo.getCertTypeCn())) {
                if (mType != null)
                    mType.setText(authInfo.getCertTypeCn());
            }
            if (!TextUtils.isEmpty(authInfo.getCertNum())) {
                if (mNum != null)
                    mNum.setText(authInfo.getCertNum());
            }
            if (authInfo.getHint() != null) {
                if (mAuth != null)
                    mAuth.setText(authInfo.getHint());
            } else {
                if (mAuth != null)
                    mAuth.setText("");
            }
        }
    }

    @OnClick({R.id.ic_back, R.id.apply_change})
    public void click(View v) {
        int i = v.getId();
        if (i == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());

        } else if (i == R.id.apply_change) {
            CommonUtil.isClickQuickly();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindAuthInfo();
    }
}
