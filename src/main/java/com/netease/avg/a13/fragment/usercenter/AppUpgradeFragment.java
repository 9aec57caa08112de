/*
 * Checks a version endpoint for a newer build and, when one is offered, reveals an upgrade button
 * that opens the app's store listing. onViewCreated creates the Handler and starts
 * checkForUpgrade. That method reads the installed versionName into currentVersion and sends
 * platform, channel and version as query parameters. On response it applies the R18 block flag and
 * decides whether to show the button. Tapping the button posts upgradeTask to the Handler, and
 * onDestroyView removes any pending post; click does nothing until onViewCreated has run.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AppVersionBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;

import com.netease.a13.base.net.ResultCallback;

public class AppUpgradeFragment extends BaseFragment {
    @BindView(R.id.up_grade)
    CommonTextView mUpGrade;

    /**
     * Holds the installed versionName. It stays empty if the package lookup fails, which makes the
     * numeric comparison below skip and leaves the other checks to decide.
     */
    private String currentVersion = "";
    /**
     * Created in onViewCreated, so posts through it run on the thread that created the view, where
     * network callbacks can then change view state.
     */
    private Handler mainHandler;
    private Runnable upgradeTask;

    @SuppressLint("ValidFragment")
    public AppUpgradeFragment() {

    }

    private void checkForUpgrade() {
        // Wraps openAppStore so that an exception thrown while launching the store does not escape
        // the posted Runnable.
        upgradeTask = new Runnable() {
            @Override
            public void run() {
                try {
                    openAppStore();
                } catch (Exception e) {

                }
            }
        };

        PackageManager manager = getActivity().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            currentVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Turns a null versionName into an empty string, so the later isEmpty and equals checks
        // always get a non-null value.
        if (TextUtils.isEmpty(currentVersion)) {
            currentVersion = "";
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("platform", String.valueOf(2));
        param.put("channel", ClientInfoManager.sAppChannel);
        Log.e("channel:", ClientInfoManager.sAppChannel);
        param.put("version", currentVersion);
        OkHttpManager.getInstance().getAsyn("https://portal.example/portal-api/app/version", param, new ResultCallback<AppVersionBean>() {
            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public void onResponse(AppVersionBean response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                // The block flag is applied from every response that has data, before the upgrade
                // decision and regardless of its result.
                int blockR18 = response.getData().getBlockR18();
                CommonUtil.updateR18Block(blockR18, false);
                if (response.getData().getApp() != null) {
                    // versions are compared as numbers with the dots removed
                    boolean needUpgrade = true;
                    // Example: installed "1.2.3" becomes 123 and offered "1.2.0" becomes 120;
                    // since 123 > 120, needUpgrade turns false. If either side is empty or fails
                    // to parse, needUpgrade stays true.
                    try {
                        if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(response.getData().getApp().getVersion())) {
                            if (Integer.parseInt(currentVersion.replaceAll("\\.", "")) > Integer.parseInt(response.getData().getApp().getVersion().replaceAll("\\.", ""))) {
                                needUpgrade = false;
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (!needUpgrade) {
                        return;
                    }

                    // A null offered version also skips the comparison above, so it is stopped
                    // here before the string checks call methods on it.
                    if (response.getData().getApp().getVersion() == null) {
                        return;
                    }


                    // A blank url or the literal "No" means there is nothing to download, so the
                    // button stays hidden.
                    if (TextUtils.isEmpty(response.getData().getApp().getUrl()) || response.getData().getApp().getUrl().equals("No")) {
                        return;
                    }

                    // Equal numbers are not greater, so equal versions pass the comparison; this
                    // exact string match stops them, e.g. "1.2.3" against "1.2.3".
                    if (response.getData().getApp().getVersion().equals(currentVersion)) {
                        return;
                    }
                    if (mainHandler != null) {
                        // The visibility change is posted to mainHandler so it runs on the view's
                        // thread. By the time it runs, the fragment may be detached or unbound,
                        // hence the checks before touching mUpGrade.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && !isDetached() && mUpGrade != null) {
                                    mUpGrade.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                }

            }
        });
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        // Fills the inherited pageParam with this screen's name, path, detail type and page type.
        pageParam.setPageName(getString(R.string.upgrade_notes_page));
        pageParam.setPageUrl("/app/upgrade");
        pageParam.setPageDetailType("app_upgrade");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back, R.id.up_grade})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.up_grade:
                // Both are set only after onViewCreated and checkForUpgrade have run, so a tap
                // before then does nothing.
                if (mainHandler != null && upgradeTask != null) {
                    mainHandler.post(upgradeTask);
                }
                break;
        }
    }

    /**
     * Tries the Play Store app first by pinning the market URI to com.android.vending. If no
     * activity resolves that, it falls back to the web listing URL for any app that handles it. If
     * neither resolves, nothing starts.
     */
    private void openAppStore() {
        String appPackageName = getActivity().getPackageName();
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse("market://details?id=" + appPackageName));
        goToMarket.setPackage("com.android.vending");
        if (goToMarket.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(goToMarket);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_upgrade_layout, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a store launch still queued from a tap, so it does not run after the view is gone.
        if (mainHandler != null && upgradeTask != null) {
            mainHandler.removeCallbacks(upgradeTask);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.setGradientBackground(mUpGrade, getActivity(), 20, "#FF4958");
        // Must exist before checkForUpgrade, whose response callback posts through it.
        mainHandler = new Handler();
        checkForUpgrade();
    }
}
