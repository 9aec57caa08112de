/*
 * Order matters here: the UniSdkManager, the audio manager and the engine core are set up before
 * the first fragment is added. AvgSdkCore receives one AvgSdkCallback for every listener it takes.
 * Only a fresh create requests the test info and adds MainFragment, while openLink runs from both
 * onCreate and onNewIntent. Two subscriber methods, marked for the main thread, start the download
 * service and open the upgrade page.
 */
package com.netease.avg.a13;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.event.CheckAppVersionEvent;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.event.StartDownloadEvent;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.usercenter.AppUpgradeFragment;
import com.netease.avg.a13.manager.A13AudioPlayManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.AvgSdkCallback;
import com.netease.avg.a13.manager.UniSdkManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.sdk.AvgSdkCore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: hosts MainFragment with its four tabs, and takes the links that other pages
 * hand to it in an intent's data.
 */
public class MainActivity extends BaseActivity {

    /** Server environment: 0 product, 1 dev, 2 test, others gray (see CommonUtil.checkUrl). */
    public static int mNetType = 0;
    /** 1 shows the environment and language rows in the settings. */
    public static int mNetTypeShow = 0;
    public static String sDefaultChannel = "";
    /** 2 once the user has agreed to the protocol. */
    public static int sShowAgreeProtocol = 0;
    public static boolean mHaveNewVersion = false;
    public static Runnable mDoAfterLoginRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_layout);
        // Constructed for its side effects; the instance is not kept here, and mNetType is passed
        // with the value it has at this moment.
        new UniSdkManager(this, mNetType);
        A13AudioPlayManager.init(this);
        // The game engine gets the app's side of its callbacks here, before any game can open.
        AvgSdkCallback sdkCallback = new AvgSdkCallback(this);
        // The same callback object fills all five listener slots and both setters below, so it
        // handles every call from the engine back into the app.
        AvgSdkCore.init(this, ClientInfoManager.sAppChannel, AvgSdkCore.acceptEncoding, mNetType,
                OkHttpManager.getInstance().getOkHttpClient(), sdkCallback, sdkCallback, sdkCallback, sdkCallback,
                sdkCallback, 0);
        AvgSdkCore.setPlayListener(sdkCallback);
        AvgSdkCore.setCallback(sdkCallback);
        // After recreation the fragment manager restores MainFragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            // The server's home flow type, which MainHomePageFragment reads when it builds its
            // tabs, is asked for first and stored.
            CommonUtil.loadAbTestInfo();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container1, new MainFragment());
            transaction.commit();
        }
        // Runs on every create, recreation included, so a link in the launching intent is opened
        // again after a configuration change.
        openLink(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openLink(intent);
    }

    private void openLink(Intent intent) {
        // Only the intent's data URI is read and extras are ignored; the 1 and the empty
        // PageParamBean go to gotoUrl unchanged.
        if (intent != null && intent.getData() != null) {
            CommonUtil.gotoUrl(this, intent.getData().toString(), 1, new PageParamBean());
        }
    }

    /** A download asked for the download manager before its service ran: start the service. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartDownloadEvent event) {
        startService(new Intent(this, DownLoadService.class));
    }

    /** The engine launch found the app older than the version it needs: open the upgrade page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckAppVersionEvent event) {
        A13FragmentManager.getInstance().startActivity(event.mActivity, new AppUpgradeFragment());
    }
}
