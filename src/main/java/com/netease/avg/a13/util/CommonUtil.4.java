package com.netease.avg.a13.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.media.UserSession;
import app.dialog.ReservePhoneDialog;
import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.util.ScreenUtil;

import cc.shinichi.library.view.ImagePreviewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.DailyCheckInBean;
import com.netease.avg.a13.bean.EmotionBean;
import com.netease.avg.a13.bean.GameCollectGroupBean;
import com.netease.avg.a13.bean.NewRankConfigBean;
import com.netease.avg.a13.bean.OneDailyCheckInBean;
import com.netease.avg.a13.bean.PhoneAreaBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.SaveDraftBottomPopView;
import com.netease.avg.a13.common.view.SendCandyPopUpView;
import com.netease.avg.a13.common.view.StarSandBuyPopUpView;
import com.netease.avg.a13.db.NetUrlDataDaoUtils;
import com.netease.avg.a13.db.entity.NetUrlDataDBBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    public static DailyCheckInBean.DataBean sDailyCheckInBean;

    public static EmotionBean getEmotionBean(String assetFile, Context context) {
        String json = getAssetJson(assetFile, context);
        Type type = new TypeToken<EmotionBean>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * The time parameter makes the URL change whenever lastRequestTime changes.
     */
    public static String getFuDaiImg(int fuDaiId, int gameId) {
        return "http://portal.example/avg-node-api/genLuckyBagCover?bagId=" + fuDaiId + "&gameId=" + gameId
                + "&time=" + UserSession.lastRequestTime;
    }

    public static void getGameGroupInfo(int gameId) {
        HashMap<String, String> param = new HashMap<>();
        // A non-positive gameId sends no gameId parameter.
        if (gameId > 0) {
            param.put("gameId", String.valueOf(gameId));
        }
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/favorite/group", param,
                new ResultCallback<GameCollectGroupBean>() {
                    @Override
                    public void onResponse(GameCollectGroupBean response) {
                        if (response != null && response.getData() != null) {
                            // Replaces the contents in place, so holders of the collectGroups list
                            // see the new groups. If either list is null, or the request fails,
                            // the old groups stay.
                            if (UserSession.collectGroups != null && response.getData().getList() != null) {
                                UserSession.collectGroups.clear();
                                UserSession.collectGroups.addAll(response.getData().getList());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    public static List<String> getImg(String content) {
        List<String> list = new ArrayList<>();
        // DOTALL lets a quoted value span line breaks. The lazy group stops at the first closing
        // quote.
        Pattern p = Pattern.compile("src=\"(.*?)\"", Pattern.DOTALL);
        Matcher m = p.matcher(content);
        while (m.find()) {
            if (m.group() != null)
                list.add(m.group());

        }
        return list;
    }

    /**
     * 获取匹配的img地址数组
     */
    public static String[] getImgaddress(String content) {
        List<String> list = getImg(content);
        String address[] = new String[list.size()];
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each match is the whole src="..." text, so the value lies between its first and
                // last quote.
                int start = list.get(i).indexOf("\"") + 1;
                int end = list.get(i).lastIndexOf("\"");
                String str = list.get(i).substring(start, end);
                // Keeps the last path segment, so src="a/b/c.png" gives "c.png". split drops
                // trailing empty parts, so "a/b/" gives "b".
                String[] split = str.split("/");
                String name = split[split.length - 1];
                address[i] = name;
            }
        }
        return address;

    }

    /**
     * Picks a value from extraParams by age band. It assumes keySet iterates the numeric keys in
     * ascending order. Key i covers ages from key i-1 up to key i, and the first key covers
     * everything below it. Example: keys "8","16" and age 10 give the value under "16". Age 20 or
     * more gives -1. A non-numeric key or value throws NumberFormatException to the caller.
     */
    public static double getJpLimit() {
        if (UserSession.extraParams == null || UserSession.currentUser == null) {
            return -1;
        }
        // Age stays 0 when there is no birthday string, so the first band applies.
        int age = 0;
        if (!TextUtils.isEmpty(UserSession.currentUser.getBirthdayStr())) {
            age = getAge(UserSession.currentUser.getBirthday(), UserSession.currentUser.getBirthdayStr());
        }
        Set<String> set = UserSession.extraParams.keySet();
        List<String> keyList = new ArrayList<>(set);
        for (int i = 0; i < keyList.size(); i++) {

            if (i == 0) {
                if (age < Integer.parseInt(keyList.get(i))) {
                    return Double.parseDouble(UserSession.extraParams.get(keyList.get(i)));
                }
            } else {
                if (age >= Integer.parseInt(keyList.get(i - 1)) && age < Integer.parseInt(keyList.get(i))) {
                    return Double.parseDouble(UserSession.extraParams.get(keyList.get(i)));
                }
            }
            if (i == keyList.size() - 1) {
                if (age >= Integer.parseInt(keyList.get(i))) {
                    return -1;
                }
            }

        }
        return -1;
    }

    /**
     * java的泛型转换
     */
    public static <T> T getJsonObject(Class<T> clazz, String json) {
        // Null for empty JSON or any parse error.
        T t = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                t = gson.fromJson(json, clazz);
            }
        } catch (Exception e) {

        }

        return t;
    }

    public static String getLocalCountry() {
        String country = "";
        Locale locale = Locale.getDefault();
        // Returns "" when the locale has no country.
        if (locale != null) {
            country = locale.getCountry();
        }
        return country;

    }

    /**
     * A non-numeric id or one outside int range leaves Uri.EMPTY.
     */
    public static Uri getLocalImgUri(String id) {
        Uri uri = Uri.EMPTY;
        try {
            uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    Integer.parseInt(id));
        } catch (Exception e) {

        }
        return uri;
    }

    /**
     * A non-numeric id or one outside int range leaves Uri.EMPTY.
     */
    public static Uri getLocalVideoUri(String id) {

        Uri uri = Uri.EMPTY;
        try {
            uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    Integer.parseInt(id));
        } catch (Exception e) {

        }
        return uri;
    }


    public static <T> T getNetUrlData(Class<T> clazz, String key, Activity activity, boolean isOffline) {
        T t = null;
        try {
            // When isOffline is set and there is no network, this returns null without looking at
            // the cache.
            if (isOffline && NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                return null;
            }
            NetUrlDataDBBean sdkData = NetUrlDataDaoUtils.getInstance().queryOne(key);
            // A missing row, empty JSON or a parse error all give null.
            if (sdkData != null && !TextUtils.isEmpty(sdkData.getJson())) {
                String json = sdkData.getJson();
                Gson gson = new Gson();
                t = gson.fromJson(json, clazz);
            }
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * When fromLogin is 1, the login flow always goes on to getDailyCheckDialog. sDailyCheckInBean
     * is set when rewards exist and cleared otherwise. On failure it keeps its previous value.
     * Other callers open the check-in only when rewards exist.
     */
    public static void getOneCheckIdDialog(final Activity activity, String id, final int fromLogin) {
        if (UserSession.unsyncedChanges > 0) {
            return;
        }
        if (!TextInfoUtil.hasLogin()) {
            return;
        }
        if (activity == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);
        String url = "http://portal.example/avg-portal-api/activity/common/" + id + "/punch-in/config";
        OkHttpManager.getInstance().getAsyn(url, param,
                new ResultCallback<OneDailyCheckInBean>() {
                    @Override
                    public void onResponse(OneDailyCheckInBean response) {
                        List<DailyCheckInBean.DataBean> list = new ArrayList<>();
                        // Only state code 200000 with ui style 1 is accepted. Any other state
                        // shows its message as a toast.
                        if (response != null && response.getData() != null && response.getState() != null
                                && response.getState().getCode() == 200000) {
                            if (response.getData().getUi() != null && response.getData().getUi().getStyle() == 1) {
                                list.add(response.getData());
                            }
                        } else {
                            if (response != null && response.getState() != null) {
                                ToastUtil.getInstance().toast(response.getState().getMessage());
                            }
                        }
                        if (list != null && list.size() > 0 && list.get(0) != null) {
                            if (list.get(0).getRewards() != null && list.get(0).getRewards().size() > 0) {
                                if (fromLogin == 1) {
                                    sDailyCheckInBean = list.get(0);
                                    getDailyCheckDialog(activity, 1);
                                } else {
                                    openDailyCheckIn(activity, list, 1);
                                }
                            } else {
                                if (fromLogin == 1) {
                                    sDailyCheckInBean = null;
                                    getDailyCheckDialog(activity, 1);
                                }
                            }

                        } else {
                            if (fromLogin == 1) {
                                sDailyCheckInBean = null;
                                getDailyCheckDialog(activity, 1);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        if (fromLogin == 1) {
                            getDailyCheckDialog(activity, 1);
                        }
                    }

                });
    }

    /**
     * 获取手机区号等信息
     */
    public static void getPhoneArea() {
        if (!ReservePhoneDialog.reserveEnabled) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Sends the stored version. The reply's data and version are then saved together.
        params.put("ver", PreferenceUtil.getPhoneAreaVersion());
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/mobile/nation/code/v1", params, new ResultCallback<PhoneAreaBean>() {
            @Override
            public void onResponse(PhoneAreaBean response) {
                if (response != null && response.getData() != null) {
                    Gson gson = new Gson();
                    PreferenceUtil.setStringKey("phone_area", gson.toJson(response.getData()));
                    PreferenceUtil.setPhoneAreaVersion(response.getData().getVer());
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public static NewRankConfigBean getRankConfigBean(String assetFile, Context context) {
        String json = getAssetJson(assetFile, context);
        Type type = new TypeToken<NewRankConfigBean>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public static void getRunningAppProcessInfo(Activity activity) {
        //得到ActivityManager
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        //得到系统运行的进程
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            int pid = appProcess.pid;//pid
            int uid = appProcess.uid;//uid
            String processName = appProcess.processName;//进程名
            //得到该进程占用的内存
            int[] myMempid = new int[]{pid};
            Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(myMempid);
            //dalvik占用的内存
            int memorySize = memoryInfo[0].dalvikPrivateDirty;
            Log.i("ssssssss", "processName: " + processName + "  pid: " + pid + " uid:" + uid + " memorySize is -->" + memorySize + "kb");
            //获取每个包名
            String[] pkgList = appProcess.pkgList;
            Log.i("ssssssss", "process id is " + pid + "has " + pkgList.length);
            for (String pkg : pkgList) {
                Log.i("ssssssss", "packageName " + pkg + " in process id is -->" + pid);
            }
        }
    }

    /**
     * Returns null if either argument is null.
     */
    public static PopupWindow getSharePopupView(final Activity activity, final View view) {
        if (activity != null && view != null) {
            final PopupWindow sharePopupView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePopupView.setTouchable(true);
            sharePopupView.setFocusable(true);
            sharePopupView.setOutsideTouchable(true);
            // A background drawable is what lets an outside touch dismiss the window. The drawable
            // is fully transparent here.
            sharePopupView.setBackgroundDrawable(new ColorDrawable(0x00000000));
            sharePopupView.setAnimationStyle(R.style.pop_anim);
            sharePopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // These views undo the dimming with an animation. Other popups reset alpha to
                    // 1 directly.
                    if(view instanceof SendCandyPopUpView || view instanceof StarSandBuyPopUpView || view instanceof SaveDraftBottomPopView){
                        CommonUtil.setBackgroundAlphaAnimation(activity, false);
                    }else {
                        if (activity instanceof ImagePreviewActivity && view instanceof BottomPopView) {
                            CommonUtil.setBackgroundAlphaAnimation(activity, false);
                        } else {
                            CommonUtil.setBackgroundAlpha(activity, 1);
                        }
                    }

                }
            });
            return sharePopupView;
        }
        return null;
    }

    static int sTotalRam = 0;

    /**
     * 获取设备总内存 单位M
     */
    public static int getTotalRam() {
        // The cache counts only a positive result. A failed read stores -1, so the next call reads
        // /proc/meminfo again.
        if (sTotalRam > 0) {
            return sTotalRam;
        }
        int total = -1;
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // The first meminfo line looks like "MemTotal: 3872000 kB", and token 1 is the kB
            // figure.
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
            if (firstLine != null) {
                //通过kB为单位转为M
                totalRam = (int) Math.ceil((Float.valueOf(Float.valueOf(firstLine) / (1024)).doubleValue()));
                total = totalRam;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sTotalRam = total;
        return total;
    }

    /**
     * Returns "" for null or empty input. Bytes are turned into text with the platform default
     * charset. Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static String getUidFromBase64(String uid) {
        String str = "";
        if (!TextUtils.isEmpty(uid)) {
            if (!TextUtils.isEmpty(uid)) {
                str = new String(Base64.decode(uid.getBytes(), Base64.DEFAULT));
            }

        }
        return str;
    }

    /**
     * 获取url的参数
     */
    public static HashMap<String, String> getUrlParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        try {
            // Reads only the text between the first and second '?'. Values are not URL-decoded,
            // and for a repeated key the last value wins.
            String[] parts = url.split("\\?");
            String[] values = parts[1].split("&");
            // For "k=a=b" the split keeps only "a" as the value.
            for (String s : values) {
                String[] contents = s.split("=");
                String key = contents[0];
                // A pair with no '=' throws here. Pairs parsed before it are kept and later ones
                // are dropped. Example: "a?x=1&y&z=3" gives {x=1}.
                String value = contents[1];
                params.put(key, value);
            }
        } catch (Exception e) {

        }

        return params;
    }

    /**
     * 获取设备已用内存 单位M
     */
    public static int getUsedMemory(Activity activity) {
        int totalMemory = getTotalRam();
        int availMemory = getAvailMemory(activity);
        int usedMemory = -1;
        // Returns -1 unless both figures are known and positive.
        if (totalMemory > 0 && availMemory > 0) {
            usedMemory = totalMemory - availMemory;
        }
        return usedMemory;
    }

    public static int getUserId() {
        int id = 0;
        try {
            // Falls back to the session user when UserInfo reports 0. Returns 0 if neither has an
            // id.
            id = UserInfo.getUId();
            if (id == 0 && UserSession.currentUser != null) {
                id = UserSession.currentUser.getId();
            }
        } catch (Exception e) {

        }
        return id;
    }

    public static String getVideoPreFile(String videoUrl) {
        try {
            // The file name is everything after the last '/', including any query string.
            String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
            File file = new File(SDCardUtil.getVideoPre() + "filedone/", fileName);
            // The file must exceed 100 bytes to count. Otherwise, or on any error, this returns
            // "".
            if (file.exists() && file.length() > 100) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * The returned path is the same even when writing the file failed.
     */
    public static String getVoiceImg(Activity activity) {
        Bitmap bp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.message_voice_icon);
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.no_valid_memory_card_fail_1));
                //不具有sdcard
                throw new Exception(ScreenUtil.getContext().getString(R.string.failed_to_create_the_file_1));
            }
            File dir = new File(SDCardUtil.getSharePictureDir());
            File imgFile = new File(dir, "A13_voice.PNG");
            FileOutputStream fos = new FileOutputStream(imgFile);
            bp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SDCardUtil.getSharePictureDir() + "A13_voice.PNG";
    }

    /**
     * 根据bitmap生成小于一定大小的图片
     *
     * @param maxSize 单位Kb
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double maxSize) {

        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }

        // Integer division counts whole KB only, so anything under 1024 bytes counts as 0.
        int size = bitmapToByteArray(bitmap, false).length / 1024;

        // Each pass scales both sides by 1/sqrt(size/maxSize), so the pixel area shrinks by that
        // ratio. Example: 400 KB with maxSize 100 gives scale 4, which halves width and height. It
        // loops because the encoded size does not track area exactly.
        while (size > maxSize) {
            double scale = size / maxSize;
            bitmap = getZoomImage(bitmap,
                    bitmap.getWidth() / Math.sqrt(scale), bitmap.getHeight()
                            / Math.sqrt(scale));
            size = bitmapToByteArray(bitmap, false).length / 1024;
        }
        return bitmap;
    }

}
