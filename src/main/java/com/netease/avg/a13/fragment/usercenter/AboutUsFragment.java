/*
 * Shows the installed app's version on an about screen and lets the back button close it. The
 * fragment inflates its layout and, once the view exists, reads its own package info and writes
 * the version into the bound text view. View fields and click routing come from
 * AboutUsFragment_ViewBinding, so mAppVersion is only usable between binding and unbind.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

public class AboutUsFragment extends BaseFragment {

    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.loading_image)
    View mLoadingImg;
    @BindView(R.id.app_version)
    CommonTextView mAppVersion;

    @SuppressLint("ValidFragment")
    public AboutUsFragment() {

    }

    @OnClick({R.id.ic_back, R.id.version_layout})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                // Removes this fragment from the top of the app's fragment stack through the
                // shared manager, returning to the previous screen.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.version_layout:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up this app's own package with flags 0, which is enough for versionName. The text
        // becomes "v" plus that name, e.g. "v2.3.1". Any lookup failure leaves the text view as
        // the layout set it.
        PackageManager manager = getActivity().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            mAppVersion.setText("v" + version);
        } catch (Exception e) {
        }
    }
}
