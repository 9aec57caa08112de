package com.netease.avg.a13.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.A13CommonLineDialog;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GamePayStatusBean;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.bean.LoadInfoBean;
import com.netease.avg.a13.bean.UserMobileBean;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.ntunisdk.base.SdkMgr;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import com.netease.avg.a13.util.ScreenUtil;
import com.netease.a13.base.net.ResultCallback;
import app.media.UserSession;

/**
 * Static helpers for badges, text formatting, share thumbnails and server checks. Many of them
 * swallow exceptions and fall back to a default value or do nothing.
 */
public class CommonUtil {

    public static void buildMessageNum(float width, final Activity activity, View numView, int num) {
        if (numView == null || activity == null) {
            return;
        }
        // Layouts name the count text differently, so three ids are tried in turn. If none is
        // found, the badge is hidden.
        CommonTextView textNum = (CommonTextView) numView.findViewById(R.id.num_text);
        if (textNum == null) {
            textNum = numView.findViewById(R.id.community_num_text);
        }
        if (textNum == null) {
            textNum = numView.findViewById(R.id.message_top_num_text);
        }
        if (num <= 0 || textNum == null) {
            numView.setVisibility(View.GONE);
            return;
        }
        numView.setVisibility(View.VISIBLE);
        // The parent must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) numView.getLayoutParams();
        int padding = sp2px(activity, 5);
        // A badge width of exactly 11 uses tighter padding, 3 instead of 5.
        if (width == 11f) {
            padding = sp2px(activity, 3);
        }
        if (params != null) {
            // Counts above 99 are capped at "99+". Two-digit and capped counts wrap their content
            // with side padding, while a single digit gets the fixed width and no padding.
            if (num > 99) {
                textNum.setText("99+");
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                textNum.setPadding(padding, 0, padding, 0);
            } else if (num > 9) {
                textNum.setText(String.valueOf(num));
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                textNum.setPadding(padding, 0, padding, 0);
            } else if (num > 0) {
                textNum.setText(String.valueOf(num));
                textNum.setPadding(0, 0, 0, 0);
                params.width = sp2px(activity, width);
            }
            numView.setLayoutParams(params);
        }
    }

    public static void buildPageNum(final Activity activity, int unReadNum, CommonTextView bagNum) {
        if (activity == null || bagNum == null) {
            return;
        }
        // The parent must be a FrameLayout, or this cast throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bagNum
                .getLayoutParams();
        if (unReadNum > 99) {
            bagNum.setText("99+");
            if (params != null) {
                params.width = sp2px(activity, 20);
                bagNum.setLayoutParams(params);
                bagNum.setBackgroundResource(R.drawable.number_tag);
            }
        } else {
            bagNum.setText(String.valueOf(unReadNum));
            if (params != null) {
                params.width = sp2px(activity, 15);
                bagNum.setLayoutParams(params);
                bagNum.setBackgroundResource(R.drawable.tags_more);
            }
        }
        // This block runs last, so its background overrides the one chosen above: visible badges
        // always end with number_tag and hidden ones with none.
        if (unReadNum >= 1) {
            bagNum.setVisibility(View.VISIBLE);
            bagNum.setBackgroundResource(R.drawable.number_tag);
        } else {
            bagNum.setVisibility(View.GONE);
            bagNum.setBackground(null);
        }
    }

    public static void buildFansTitle(Activity activity, CommonTextView titleText, ImageView titleIcon, int identity, String medal) {
        if (titleText == null || titleIcon == null) {
            return;
        }
        // Both views end hidden for any identity or medal.
        titleText.setVisibility(View.GONE);
        titleIcon.setVisibility(View.GONE);
    }

    /**
     * Null or empty input yields "" without calling the converter.
     */
    public static String buildNewContentAbstract(String contentDescription) {
        if (!TextUtils.isEmpty(contentDescription)) {
            return A13RichView.htmlToPlainText(contentDescription);
        }
        return "";
    }

    public static String buildPlayTime(long secondTime) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Below one hour, whole minutes are shown, truncated: 125 s shows 2 and 59 s shows 0.
        // Exactly 3600 s takes the hour branch and shows "1.0".
        if (secondTime < 60 * 60) {
            stringBuilder.append(secondTime / 60);
            stringBuilder.append(ScreenUtil.getContext().getString(R.string.m));
        } else {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            // The value is rounded to two decimals and then the last digit is dropped, not rounded
            // again. Example: 5400 s gives 1.5, formatted "1.50", shown as "1.5"; 4000 s gives
            // "1.11", shown as "1.1".
            float s = secondTime / 60f / 60f;
            String num = df.format(s);
            stringBuilder.append(num.substring(0, num.length() - 1));
            stringBuilder.append(ScreenUtil.getContext().getString(R.string.h));
        }
        return stringBuilder.toString();
    }

    public static String buildDownloadString(String gameName, GameTotalConfigBean totalConfigBean, int gameId) {
        // This generic message is returned when gameName is empty, when no size is known, or when
        // anything throws.
        String result = ScreenUtil.getContext().getString(R.string.you_are_not_using_wifi_no_2);
        // A cached per-game config takes precedence. The passed totalConfigBean is used only when
        // nothing is cached, and then the full resource size is shown.
        GameConfigBean gameConfigBean = DBCacheManager.getInstance().getGameConfigBean(gameId);
        try {
            StringBuilder stringBuilder = new StringBuilder(ScreenUtil.getContext().getString(R.string.you_are_not_using_wifi_no_3));
            if (!TextUtils.isEmpty(gameName)) {
                if (gameConfigBean != null) {
                    // Remaining download size. Multiplying before dividing keeps integer division
                    // from losing the percentage: baiFen 40 with size 500 MB gives 300 MB.
                    long size = (100 - gameConfigBean.getBaiFen()) * gameConfigBean.size / 100;
                    result = stringBuilder.append("《")
                            .append(gameName)
                            .append("》")
                            .append(ScreenUtil.getContext().getString(R.string.downloading_the_content_w))
                            .append(ImageCatchUtil.getFormatSize1(size))
                            .append(ScreenUtil.getContext().getString(R.string.data_flow)).toString();
                } else {
                    //使用totalConfigBean
                    if (totalConfigBean != null) {
                        if (totalConfigBean.getResource() != null) {
                            long size = totalConfigBean.getResource().getSize();
                            result = stringBuilder.append("《")
                                    .append(gameName)
                                    .append("》")
                                    .append(ScreenUtil.getContext().getString(R.string.downloading_the_content_w))
                                    .append(ImageCatchUtil.getFormatSize1(size))
                                    .append(ScreenUtil.getContext().getString(R.string.data_flow)).toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;

    }

    public static String buildUpdateString(String gameName, GameTotalConfigBean totalConfigBean, int gameId) {
        String result = ScreenUtil.getContext().getString(R.string.you_are_not_using_wifi_no_4);
        try {
            GameConfigBean gameConfigBean = DBCacheManager.getInstance().getGameConfigBean(gameId);
            StringBuilder stringBuilder = new StringBuilder(ScreenUtil.getContext().getString(R.string.you_are_not_using_wifi_no_3));
            Gson gson = new Gson();
            //确定加载最新的totalConfigBean
            try {
                // The latest config is re-read from storage for this game. If gameConfigBean is
                // null, the exception is caught and the passed totalConfigBean is kept. Gson
                // returns null for empty content, which leads to the generic message.
                String content = SDCardUtil.loadTotalConfigString(gameConfigBean.gameId);
                totalConfigBean = gson.fromJson(content, GameTotalConfigBean.class);
            } catch (Exception e) {
            }
            if (totalConfigBean != null && !TextUtils.isEmpty(gameName)) {
                if (totalConfigBean.getResource() != null && gameConfigBean != null) {
                    long size = totalConfigBean.getResource().getSize() - gameConfigBean.getSize();
                    // When the new resource is no larger than the stored size, a random
                    // placeholder is shown instead: nextInt(4) gives 0 to 3, plus one, times 4, so
                    // 4, 8, 12 or 16 MB.
                    if (size <= 0) {
                        size = (4 * (new Random().nextInt(4) + 1)) * 1024 * 1024;
                    }
                    result = stringBuilder.append("《")
                            .append(gameName)
                            .append("》")
                            .append(ScreenUtil.getContext().getString(R.string.updating_the_app_will_use))
                            .append(ImageCatchUtil.getFormatSize1(size))
                            .append(ScreenUtil.getContext().getString(R.string.data_flow)).toString();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static Bitmap buildVoiceBitmap(Activity activity) {
        Bitmap thumb = null;
        try {
            thumb = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.message_voice_icon);
            thumb = getZoomImage(thumb, 31);
        } catch (Exception e) {
        }
        return thumb;
    }

    /**
     * Uses the view's bitmap, or a GIF's first frame, and otherwise the app icon. Any exception
     * returns null.
     */
    public static Bitmap buildWxBitmap(Activity activity, ImageView imageView) {
        Bitmap thumb = null;
        try {
            if (imageView != null && imageView.getDrawable() != null) {
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    thumb = ((BitmapDrawable) imageView.getDrawable()).getBitmap(); // 获取图片
                } else if (imageView.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                    thumb = gifDrawable.getFirstFrame();
                }
            }
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(
                        activity.getResources(), R.drawable.avg_app);
            }
            thumb = getZoomImage(thumb, 31);
        } catch (Exception e) {
        }
        return thumb;
    }

    public static Bitmap buildWxBitmapNew(Activity activity, ImageView imageView) {
        Bitmap thumb = null;
        try {
            Bitmap bitmap = null;
            if (imageView != null && imageView.getDrawable() != null) {
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap(); // 获取图片
                } else if (imageView.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                    bitmap = gifDrawable.getFirstFrame();
                }
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(
                        activity.getResources(), R.drawable.avg_app);
            }
            thumb = getZoomImage(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    31);
        } catch (Exception e) {
        }
        return thumb;
    }

    public static Bitmap buildSinaBitmap(Activity activity, ImageView imageView) {
        Bitmap thumb = null;
        try {
            // There is no fallback image here. A null imageView is caught and returns null, and a
            // drawable of neither type passes null on to getZoomImage.
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                thumb = ((BitmapDrawable) imageView.getDrawable()).getBitmap(); // 获取图片
            } else if (imageView.getDrawable() instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                thumb = gifDrawable.getFirstFrame();
            }
            thumb = getZoomImage(thumb, 300);
        } catch (Exception e) {
        }
        return thumb;
    }

    public static Bitmap buildQqBitmap(Activity activity, ImageView imageView) {
        Bitmap thumb = null;
        try {
            if (imageView != null && imageView.getDrawable() != null) {
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    thumb = ((BitmapDrawable) imageView.getDrawable()).getBitmap(); // 获取图片
                } else if (imageView.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                    thumb = gifDrawable.getFirstFrame();
                }
            }
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(
                        activity.getResources(), R.drawable.avg_app);
            }
            thumb = getZoomImage(thumb, 100);
        } catch (Exception e) {
        }
        return thumb;
    }

    public static void buildTextColor(CommonTextView tagsText, Context context) {
        if (tagsText == null || context == null) {
            return;
        }
        // Hidden tags return before the counter advances, so only visible tags take a turn in the
        // color rotation.
        if (tagsText.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            // 轮流使用 tag_bg_1..5 / tag_color_1..5
            int color = UserSession.unreadCount % 5 + 1;
            // Resource ids are looked up by field name, so drawables tag_bg_1 to tag_bg_5 and
            // colors tag_color_1 to tag_color_5 must all exist. A missing one throws, the
            // exception is swallowed and the view keeps its old style. Static fields ignore the
            // getInt argument.
            Field bgField = R.drawable.class.getDeclaredField("tag_bg_" + color);
            tagsText.setBackgroundResource(bgField.getInt(R.drawable.class));
            Field colorField = R.color.class.getDeclaredField("tag_color_" + color);
            tagsText.setTextColor(context.getResources().getColor(colorField.getInt(R.color.class)));
            UserSession.unreadCount++;
            // The counter is reset long before int overflow. A negative count would give, for
            // example, -3 % 5 + 1 = -2, and the lookup would ask for a tag_bg_-2 field that does
            // not exist.
            if (UserSession.unreadCount > 1000000) {
                UserSession.unreadCount = 0;
            }
        } catch (Exception e) {
        }
    }

    public static void callGallery(Fragment fragment) {
        me.iwf.photopicker.a_2.a = 0;
        me.iwf.photopicker.a_2.a().d(9).f(true).c(3).i(true).e(false).k(fragment.getActivity(), fragment, 233);
    }

    public static void canAddDynamic(final Activity activity, int gameId, final Runnable runnable) {
        // With no network only a toast is shown; the request is still sent.
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_2));
        }
        // Theme selections are cleared before the ban check, whatever its result.
        AddThemeFragment.selectedThemes.clear();
        HashMap<String, String> param = new HashMap<String, String>();
        if (gameId != 0) {
            param.put("gameId", String.valueOf(gameId));
        }

        StringBuilder stringBuilder = new StringBuilder("https://portal.example/avg-portal-api/topic/banned/me");
        OkHttpManager.getInstance().getAsyn(stringBuilder.toString(), param, new ResultCallback<LoadInfoBean>() {
            @Override
            public void onFailure(String errorString) {
            }

            @Override
            public void onResponse(LoadInfoBean response) {
                if (response != null && response.getData() != null) {
                    // isBanned 0 runs the action at once, and 2 hands over to canSpeech with
                    // false. Any other value shows the server message, else the state message
                    // unless it contains the success text, else the muted notice. A failed request
                    // shows nothing.
                    if (response.getData().getIsBanned() == 0) {
                        activity.runOnUiThread(runnable);
                    } else if (response.getData().getIsBanned() == 2) {
                        canSpeech(activity, runnable, false);
                    } else {
                        if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getMsg())) {
                            ToastUtil.getInstance().toast(response.getData().getMsg());
                        } else if (response != null && response.getState() != null && !TextUtils.isEmpty(response.getState().getMessage())) {
                            if (!response.getState().getMessage().contains(ScreenUtil.getContext().getString(R.string.success_3))) {
                                ToastUtil.getInstance().toast(response.getState().getMessage());
                            }
                        } else {
                            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.you_have_been_muted_becau));
                        }
                    }

                } else if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getMsg())) {
                    ToastUtil.getInstance().toast(response.getData().getMsg());
                } else if (response != null && response.getState() != null && !TextUtils.isEmpty(response.getState().getMessage())) {
                    if (!response.getState().getMessage().contains(ScreenUtil.getContext().getString(R.string.success_3))) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                } else {
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.you_have_been_muted_becau));
                }
            }
        });
    }

    public static void canSpeech(final Activity activity, final Runnable runnable) {
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(activity, null);
            return;
        }
        if (isUrlOpenQuickly(500)) {
            return;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        StringBuilder stringBuilder = new StringBuilder("https://portal.example/avg-portal-api/user/statement/control");
        OkHttpManager.getInstance().getAsyn(stringBuilder.toString(), param, new ResultCallback<UserMobileBean>() {
            @Override
            public void onFailure(String errorString) {
                ToastUtil.getInstance().toast(errorString);
            }

            @Override
            public void onResponse(UserMobileBean response) {
                // Any non-null data passes this check and is forwarded as true to the
                // three-argument canSpeech. A failed request toasts its error string.
                if (response != null && response.getData() != null) {
                    canSpeech(activity, runnable, true);
                } else {
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            }
        });
    }

    public static String changeHtml(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Empty paragraphs must be replaced before the other tags are stripped, or they would
        // vanish instead of becoming line breaks. Example: "<p>a</p><p></p><p>b</p>" becomes
        // "<p>a<br><br>b</p>". Only bare "<p>" tags match; tags with attributes are kept.
        return "<p>" + content.replaceAll("<p></p>", "<br><br>").replaceAll("<p>", "").replaceAll("</p>", "") + "</p>";
    }

    public static String changePicString(String content) {
        if (!TextUtils.isEmpty(content)) {
            // U+FFFC, the object replacement character that marks an embedded object, is replaced
            // by the image label text. Null or empty input is returned unchanged.
            return content.replaceAll("\ufffc", ScreenUtil.getContext().getString(R.string.image_1));
        }
        return content;
    }

    public static boolean checkAppExist(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        // packageName must be non-null once the installed list has entries.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        boolean found = true;
        if (installedPackages != null) {
            found = false;
            for (int i = 0; i < installedPackages.size(); i++) {
                if (packageName.equals(installedPackages.get(i).packageName)) {
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            return true;
        }
        // 列表里没有时再直接查询一次
        boolean exist = false;
        // The direct lookup catches packages absent from the installed list. An unknown name
        // throws NameNotFoundException and yields false.
        try {
            if (packageManager.getPackageInfo(packageName, 256) != null) {
                exist = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return exist;
    }

    public static void checkDeviceId() {
        // sFixDeviceIdTime is set to 1 only in the "do" branch, so the fallback chain runs at most
        // once per process. Without "do", only the UDID lookup repeats on each call while the id
        // stays bad.
        if (ClientInfoManager.isBadDeviceId(ClientInfoManager.sDeviceId) && ClientInfoManager.sFixDeviceIdTime < 1) {
            String deviceId = "";
            try {
                deviceId = SdkMgr.getInst().getPropStr("UDID", "");
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(deviceId)) {
                ClientInfoManager.sDeviceId = deviceId;
            }
            if ("do".equals(ClientInfoManager.sFixDeviceId)) {
                ClientInfoManager.sFixDeviceIdTime = 1;
                // 依次尝试其他 SDK 的 id，最后使用保存的或新生成的 id
                if (ClientInfoManager.isBadDeviceId(deviceId)) {
                    try {
                        deviceId = SdkMgr.getInst().getPropStr("UNISDK_DEVICE_ID", "");
                    } catch (Exception e) {
                    }
                }
                if (ClientInfoManager.isBadDeviceId(deviceId)) {
                    try {
                        deviceId = SdkMgr.getInst().getPropStr("OAID", "");
                    } catch (Exception e) {
                    }
                }
                if (ClientInfoManager.isBadDeviceId(deviceId)) {
                    String fixDeviceId = PreferenceUtil.getFixDeviceId();
                    if (TextUtils.isEmpty(fixDeviceId)) {
                        deviceId = "avg_fix_id_" + UUID.randomUUID().toString().trim().replaceAll("-", "_");
                    } else {
                        deviceId = fixDeviceId;
                    }
                    // Persisting the id keeps the same value across restarts. A newly made one is
                    // "avg_fix_id_" followed by a UUID whose four hyphens are turned into
                    // underscores.
                    PreferenceUtil.setFixDeviceId(deviceId);
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    try {
                        // The URL-encoded result overwrites the "do" marker in sFixDeviceId.
                        // sDeviceId itself is only ever set from UDID above.
                        ClientInfoManager.sFixDeviceId = URLEncoder.encode(deviceId, "utf-8");
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public static void checkGamePayStatus(final Activity activity, final int gameId, final Runnable runnable, final Dialog fromDialog) {
        Log.e("WWWWWWWgameId:", gameId + "");
        // The runnable runs here without a return, so the network check and the request below
        // still follow.
        if (activity == null || gameId < 0) {
            if (runnable != null) {
                runnable.run();
            }
        }
        if (NetWorkUtils.getNetWorkType(activity) ==
                NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_2));
            return;
        }
        // The loading dialog is closed in both callbacks.
        DialogHelper.getInstance().show(activity, 500);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("gameId", String.valueOf(gameId));
        StringBuilder stringBuilder = new StringBuilder("https://portal.example/avg-portal-api/game/pay/check");
        // gameId is sent both as a path segment and as a query parameter.
        stringBuilder.append("/").append(gameId);
        OkHttpManager.getInstance().getAsyn(stringBuilder.toString(), param, new ResultCallback<GamePayStatusBean>() {
            @Override
            public void onFailure(String errorString) {
                DialogHelper.getInstance().close();
            }

            @Override
            public void onResponse(GamePayStatusBean response) {
                DialogHelper.getInstance().close();
                Runnable doRunnable = runnable;
                if (response != null && response.getData() != null) {
                    int level = response.getData().getLevel();
                    // Levels 1 and 2 replace the caller's runnable with a notice showing the
                    // server message, closing fromDialog first. Any other level, or a missing
                    // body, runs the caller's runnable. A failed request runs nothing.
                    if (level != 1 && level != 2) {
                    } else {
                        doRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (fromDialog != null && fromDialog.isShowing()) {
                                    fromDialog.dismiss();
                                }
                                A13CommonLineDialog aDialog = new A13CommonLineDialog(activity, null);
                                aDialog.setDialogInfo(activity.getString(R.string.notes_1), response.getData().getMessage(),
                                        "", activity.getString(R.string.confirm_1),
                                        activity.getResources().getColor(R.color.color_99),
                                        activity.getResources().getColor(R.color.main_theme_color));
                                aDialog.show();
                            }
                        };
                    }
                }
                // The work is posted to the UI thread only while the activity is not finishing.
                // Exceptions from the runnable are swallowed.
                if (activity != null && doRunnable != null && !activity.isFinishing()) {
                    final Runnable finalDoRunnable = doRunnable;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                finalDoRunnable.run();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });
    }

    //检测系统当前语言
    public static void checkLanguage(Activity activity) {
        if (activity == null) {
            return;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        // Country matters only for Chinese: zh with CN maps to 1, and any other zh locale maps to
        // 3.
        if (configuration != null && configuration.locale != null && !TextUtils.isEmpty(configuration.locale.getLanguage())) {
            int languageType = 0;  //使用跟随系统
            String language = configuration.locale.getLanguage();
            switch (language) {
                case "en":
                    languageType = 2;   //英语
                    break;
                case "ko":
                    languageType = 5;   //韩语
                    break;
                case "ja":
                    languageType = 4;   //日语
                    break;
                case "vi":
                    languageType = 6;   //越南语
                    break;
                case "th":
                    languageType = 7;   //泰语
                    break;
                case "zh":
                    if ("CN".equals(configuration.locale.getCountry())) {
                        languageType = 1;   //简体
                    } else {
                        languageType = 3;   //繁体
                    }
                    break;
                default:
                    languageType = 0;
                    break;
            }
            // When the detected type differs from the current one, the saved preference is
            // applied, not the detected type.
            if (languageType != ClientInfoManager.sLanguageType) {
                Log.e("WWWWinitLanguage1:", languageType + "");
                setLanguage(activity, PreferenceUtil.getLanguageType());
            }
        }
    }

}
