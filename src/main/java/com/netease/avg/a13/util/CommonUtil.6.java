package com.netease.avg.a13.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;
import com.google.gson.Gson;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.BaseActivity;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.AbtestInfoBean;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.OutWhiteUrlBean;
import com.netease.avg.a13.bean.StarSandConfigBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.bean.WhiteUrlBean;
import com.netease.avg.a13.common.view.PermissionDescDialog;
import com.netease.avg.sdk.AvgSdkCore;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.UserStateEvent;
import com.netease.a13.base.net.ResultCallback;
import startup.StartupHelper;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import com.netease.avg.a13.util.ScreenUtil;

public class CommonUtil {
    private static volatile long sLastClickTime;

    private static volatile long sLastSendTime;

    private static volatile long sLastUrlOpenTime;

    public static PermissionDescDialog sPermissions;
    public static Runnable sPermissionRunnable;


    public static boolean haveColor(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean bigFlag = false;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0) {
                bigFlag = true;
                break;
            }
        }
        return bigFlag;
    }

    public static void hideSoftInput(View v, Activity activity) {
        if (v == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    public static String htmlReplace1(String content) {
        return content.replaceAll("&", "&amp;")
                .replaceAll("\"", "&quot;")
                .replaceAll("\'", "&apos;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;")

                .replaceAll(" ", "&nbsp;")
                .replaceAll("\u00A0", "&nbsp;")
                .replaceAll("\u3000", "&nbsp;");

    }

    public static void initUrl(String channel, Context context) {
        if (!TextUtils.isEmpty(MainActivity.sDefaultChannel)) {
            channel = MainActivity.sDefaultChannel;
        }
        if (!TextUtils.isEmpty(channel)) {
            ClientInfoManager.sAppChannel = channel;
        }
        Log.e("appchannel", "channel:" + ClientInfoManager.sAppChannel);
        StartupHelper.onChannelInit();
        PreferenceUtil.init(context);
        Constant.initUrl();
        Config.initUrl();
    }

    public static boolean isA13Sdk() {
        if ("igamecool".equals(ClientInfoManager.sAppChannel) || "nearme_vivo".equals(ClientInfoManager.sAppChannel)
                || "baidu".equals(ClientInfoManager.sAppChannel)
                || "360_assistant".equals(ClientInfoManager.sAppChannel)) {
            return false;
        }
        return true;
    }

    public static boolean isActivityLived(Activity activity) {
        boolean lived = true;
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            lived = false;
        }
        if (activity.isDestroyed()) {
            lived = false;
        }
        return lived;
    }

    public static boolean isAtUrl(String text, String action) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(action)) {
            return false;
        }
        if (text.startsWith("@")) {
            if (isPersonDetail(action)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isClickQuickly() {
        if (Math.abs(System.currentTimeMillis() - sLastClickTime) > 1000) {
            sLastClickTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    public static boolean isDebug(Context context) {
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isFragmentLived(Fragment fragment) {
        boolean lived = true;
        if (fragment == null) {
            return false;
        }
        if (fragment.isDetached()) {
            lived = false;
        }
        if (!fragment.isAdded()) {
            lived = false;
        }
        return lived;
    }

    public static boolean isGameList(String action) {
        if (isTargetUrl(action, "^/gameList")) {
            if (action.contains("pageType=1") || action.contains("pageType=2") || action.contains("pageType=3") ||
                    action.contains("pageType=4") || action.contains("pageType=5") || action.contains("pageType=6")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isGrantCamera(Activity activity, Runnable runnable, int scene) {
        if (activity == null) {
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity != null && activity.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            String permissiones = PreferenceUtil.getPermissionInfo();
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                    !permissiones.contains(String.valueOf(scene))) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sPermissions = new PermissionDescDialog(activity, scene);
                        sPermissions.show();
                    }
                });
            }
            permissiones += String.valueOf(scene);
            PreferenceUtil.setPermissionInfo(permissiones);
            sPermissionRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        sPermissions.dismiss();
                        runnable.run();
                    } catch (Exception e) {

                    }

                }
            };
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            return false;
        }
        return true;
    }

    public static boolean isGrantExternalRW(Activity activity, boolean flag, Runnable runnable) {
        if (activity == null || runnable == null) {
            return true;
        }
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean readPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            boolean writePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            if ((!readPermission || !writePermission)) {
                result = false;
                String permissiones = PreferenceUtil.getPermissionInfo();
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        !permissiones.contains("1")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (activity instanceof BaseActivity) {
                                            sPermissions = new PermissionDescDialog(activity, 1);
                                            sPermissions.show();
                                        }
                                    }
                                }, 300);
                            } catch (Exception e) {

                            }

                        }
                    });
                }
                permissiones += "1";
                PreferenceUtil.setPermissionInfo(permissiones);
                sPermissionRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sPermissions.dismiss();
                            runnable.run();
                        } catch (Exception e) {

                        }

                    }
                };
                activity
                        .requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        return result;
    }

    public static boolean isGrantRecordAudio(Activity activity, Runnable runnable) {
        if (activity == null) {
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            String permissiones = PreferenceUtil.getPermissionInfo();
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) ||
                    !permissiones.contains("2")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sPermissions = new PermissionDescDialog(activity, 2);
                        sPermissions.show();
                    }
                });
            }
            permissiones += "2";
            PreferenceUtil.setPermissionInfo(permissiones);
            sPermissionRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        sPermissions.dismiss();
                        runnable.run();
                    } catch (Exception e) {

                    }

                }
            };
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }
        return true;
    }


    private static boolean isNumeric(String str) {

        Pattern pattern = Pattern.compile("[0-9]*");

        return pattern.matcher(str).matches();

    }

    public static boolean isPersonDetail(String action) {
        String new1 = URLDecoder.decode(action);
        return isTargetUrl(new1, "^/user/name");
    }

    public static boolean isPhoneNumber(String countryCode, String phone) {
        if (!TextUtils.isEmpty(phone) && isNumeric(phone)) {
            if (phone.length() > 0) {
                if (TextUtils.isEmpty(countryCode)) {
                    if (phone.length() != 11) {
                        return false;
                    }
                } else {
                    if (phone.length() > 20) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    public static boolean isRecharge(String actionUrl) {
        if (isTargetUrl(actionUrl, "^/me/wallet#showModal")
                || isTargetUrl(actionUrl, "^/me/history#showModal")
                || isTargetUrl(actionUrl, "^/me/collection#showModal")
                || isTargetUrl(actionUrl, "^/me/warehouse#showModal")) {
            return true;
        }
        return false;
    }

    public static boolean isSelfInnerUrl(String url) {
        if (UserSession.innerWhiteUrls != null) {
            URL linkUrl = null;
            try {
                linkUrl = new URL(url);
            } catch (Exception e) {

            }
            if (linkUrl != null) {
                String host = linkUrl.getHost();
                for (String item : UserSession.innerWhiteUrls) {
                    if (hostMatchesDomain(host, item)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            if (!isUrlOpenQuickly(1000)) {
                loadInnerWhiteUrl();
            }
            return true;
        }

    }

    public static boolean isSelfOutUrl(String url) {
        if (UserSession.recentSearches != null) {
            URL linkUrl = null;
            try {
                linkUrl = new URL(url);
            } catch (Exception e) {

            }
            if (linkUrl != null) {
                String host = linkUrl.getHost();
                for (String item : UserSession.recentSearches) {
                    if (hostMatchesDomain(host, item)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            if (!isUrlOpenQuickly(1000)) {
                loadOutWhiteUrl();
            }
            return true;
        }

    }

    public static boolean isSendQuickly(int type) {
        int space = 1000;
        if (type == 1) {
            space = 3000;
        }
        if (Math.abs(System.currentTimeMillis() - sLastSendTime) > space) {
            sLastSendTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSmallPic(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File oldfile = new File(filePath);

            if (oldfile != null && oldfile.exists()) {
                try {
                    FileInputStream fis = null;
                    //文件输入流
                    fis = new FileInputStream(oldfile);
                    int size = fis.available();
                    fis.close();
                    if (size < 1024 * 1024 * 3) {
                        return true;
                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return true;
    }

    private static boolean isTargetUrl(String actionUrl, String targetUrl) {
        return isTargetUrl(actionUrl, targetUrl, "");
    }

    private static boolean hostMatchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.isEmpty()) {
            return false;
        }
        if (d.startsWith(".")) {
            return d.length() > 1 && h.endsWith(d);
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    public static boolean isUrlOpenQuickly() {
        if (Math.abs(System.currentTimeMillis() - sLastUrlOpenTime) > 500) {
            sLastUrlOpenTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    private static WindowInsetsCompat applyWindowInsets(boolean setPadding, View v,
                                                        WindowInsetsCompat insets) {
        Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets displayCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

        int topInset = Math.max(systemBarsInsets.top, displayCutoutInsets.top);
        int bottomInset = Math.max(systemBarsInsets.bottom, displayCutoutInsets.bottom);
        int imeBottomInset = imeInsets.bottom; // 获取键盘弹出时的底部 inset

        // 仅在非 IME 可见时应用 systemBars 和 displayCutout 的底部 inset
        if (imeBottomInset == 0) {
            v.setPadding(0, setPadding ? topInset : 0, 0, bottomInset);
        } else {
            // 当键盘弹出时，仅处理 IME inset
            v.setPadding(0, setPadding ? topInset : 0, 0, imeBottomInset);
        }

        return insets;
    }


    public static void loadAbTestInfo() {
        Map<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/abTest/value", params, new
                ResultCallback<AbtestInfoBean>() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onResponse(AbtestInfoBean response) {
                        if (response != null && response.getData() != null) {
                            AppPreferenceUtil.setAppHomeFlowType(response.getData().getIsFlow());
                        }
                    }
                });
    }

    private static Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.draw(c);
        return bmp;
    }

    public static void loadConfigApp(final int type) {
        if (MainActivity.sShowAgreeProtocol != 2) {
            return;
        }
        if (type == 0 && UserSession.isAdShown) {
            return;
        }
        if (type == 1 && isUrlOpenQuickly(5000)) {
            return;
        }
        Log.e("WWWWWWW", "lallala");
        Map<String, String> params = new HashMap<>();
        params.put("ver", PreferenceUtil.getAppConfigVersion());
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/config/app", params, new
                ResultCallback<ConfigAppBean>() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onResponse(ConfigAppBean response) {
                        if (response != null && response.getData() != null) {
                            ConfigAppBean.DataBean data = response.getData();
                            UserSession.deleteAccountConfig = data.getDelAccountConfig();
                            int version = PreferenceUtil.getAgreementVer();
                            if (version != -1 && version != data.getAggrementVer()) {
                                PreferenceUtil.setHadAgreeAgreement(false);
                            }
                            PreferenceUtil.setAgreementVer(data.getAggrementVer());
                            UserSession.isAdShown = true;
                            if (UserSession.extraParams == null) {
                                String limit = data.getRechargeLimitContent();
                                if (!TextUtils.isEmpty(limit)) {
                                    limit = limit.replaceAll(" ", "");
                                    Gson gson = new Gson();
                                    UserSession.extraParams = gson.fromJson(limit, HashMap.class);

                                }
                                if (UserSession.extraParams == null) {
                                    UserSession.extraParams = new HashMap<>();
                                }
                            }
                            if (!TextUtils.isEmpty(data.getGetAvatarLayerQQ())) {

                            }
                            if (data.getEventAdvLocations() != null) {
                                UserSession.eventAdvLocation = data.getEventAdvLocations();
                            }
                            String rankConfig = data.getRankConfigV2();

                            if (TextUtils.isEmpty(rankConfig)) {
                                AppPreferenceUtil.setNewRankConfig("");
                            } else {
                                AppPreferenceUtil.setNewRankConfig(rankConfig);
                            }
                            try {
                                if (data.getTeenUnopenedTip() != null && data.getTeenUnopenedTip().size() > 0) {
                                    if (UserSession.pendingUploadPaths != null) {
                                        UserSession.pendingUploadPaths.clear();
                                        UserSession.pendingUploadPaths.addAll(data.getTeenUnopenedTip());
                                    }
                                }
                                if (data.getTeenOpenedTip() != null && data.getTeenOpenedTip().size() > 0) {
                                    if (UserSession.pendingDeleteIds != null) {
                                        UserSession.pendingDeleteIds.clear();
                                        UserSession.pendingDeleteIds.addAll(data.getTeenOpenedTip());
                                    }
                                }
                            } catch (Exception e) {

                            }
                            PreferenceUtil.setAppConfigVersion(data.getVer());

                        }
                    }
                });

    }

    public static void loadGlobalConfig() {
        loadConfigApp(0);
        loadInnerWhiteUrl();
        loadOutWhiteUrl();
        loadStarSandConfig();

    }

    public static void loadInnerWhiteUrl() {
        if (UserSession.innerWhiteUrls != null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/link/whitelist", params, new
                ResultCallback<WhiteUrlBean>() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onResponse(WhiteUrlBean response) {
                        if (response != null && response.getData() != null) {
                            try {
                                UserSession.innerWhiteUrls = new ArrayList<>();
                                UserSession.innerWhiteUrls.addAll(response.getData());
                            } catch (Exception e) {

                            }

                        }

                    }
                });

    }

    public static void loadOutWhiteUrl() {
        if (UserSession.recentSearches != null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/config/system/41", params, new
                ResultCallback<OutWhiteUrlBean>() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onResponse(OutWhiteUrlBean response) {
                        if (response != null && response.getData() != null) {
                            try {
                                UserSession.recentSearches = new ArrayList<>();
                                Gson gson = new Gson();
                                List<String> whiteUrls = gson.fromJson(response.getData().getConfig(), List.class);
                                if (whiteUrls != null) {
                                    UserSession.recentSearches.addAll(whiteUrls);
                                }
                            } catch (Exception e) {

                            }

                        }
                    }
                });
    }

    public static void loadStarSandConfig() {
        if (UserSession.starSandConfig != null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/card-box/card/star-sand/config", params, new
                ResultCallback<StarSandConfigBean>() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onResponse(StarSandConfigBean response) {
                        if (response != null && response.getData() != null) {
                            UserSession.starSandConfig = response.getData();

                        }

                    }
                });
    }

    public static void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/info", params, new
                ResultCallback<UserInfoBean>() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onResponse(UserInfoBean response) {
                        if (response != null && response.getData() != null) {
                            UserSession.replaceUser(response.getData());

                        }
                    }
                });
    }

    public static void loginOut() {
        AvgSdkCore.quickState=0;
        Log.e("opneLog",""+AvgSdkCore.quickState);
        // 退出UniSdk登录态
        SdkMgr.getInst().ntLogout();

        boolean logined = TextInfoUtil.hasLogin();
        TextInfoUtil.setHadInvitePop(false);
        TextInfoUtil.setHasLogin(false);
        setUserInfo(null);
        UserSession.isUpgradeRequired = false;
        UniSdkManager.loginPending = false;
        UserSession.isRefreshing = false;
        if (logined) {
            o8.EventBus.getDefault().post(new LoginStateEvent2(false));
        } else {
            o8.EventBus.getDefault().post(new UserStateEvent(0));
        }

    }

    public static String longFutureTime(long time) {
        long currentTime = System.currentTimeMillis();
        long today = (currentTime / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24) - TimeZone
                .getDefault()
                .getRawOffset() + (1000 * 60 * 60 * 24);
        long diff = time - today;
        if (Math.abs(diff) <= 10000) {
            return ScreenUtil.getString(R.string.expires_today);
        } else {
            if (time > currentTime && time < today) {
                long temp = (time - currentTime) / 1000;
                long hours = temp / 3600;
                long minutes = (temp - hours * 3600) / 60;

                String hour = String.format("%02d", hours);


                String minute = String.format("%02d", minutes);

                return (hour + ":" + (hours == 0 && minutes == 0 ? "01" : minute) +
                        ScreenUtil.getString(R.string.after_expiration));
            } else {
                return (diff / 1000 / (60 * 60 * 24) + 1) + ScreenUtil.getString(R.string.the_queen_expires);
            }
        }
    }

    public static String longTimeHours(long time) {
        if (time <= 0) {
            return "";
        }
        switch (ClientInfoManager.sLanguageType) {

            default:
                return new SimpleDateFormat("HH:mm").format(new Date(time));

        }
    }

    public static String longTimeToChineseDay(long time) {
        if (time <= 0) {
            return "";
        }
        switch (ClientInfoManager.sLanguageType) {
            case 6:
            case 7:
                return new SimpleDateFormat("dd-MM").format(new Date(time));
            default:
                return new SimpleDateFormat("MM-dd").format(new Date(time));
        }
    }

}
