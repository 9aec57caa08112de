package com.netease.avg.a13.util;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.PhoneAreaBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.SessionLoginBean;
import com.netease.avg.a13.common.view.GameGroupListView;
import com.netease.avg.a13.common.view.PhoneAreaListView;
import com.netease.avg.a13.fragment.dynamic.add.AddDynamicPopupView;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.ntunisdk.base.SdkMgr;

import app.dialog.CommonDialog;
import app.media.UserSession;
import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.event.NavigationRefreshEvent;
import com.netease.avg.a13.event.UserChangeEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

import com.netease.avg.a13.util.ScreenUtil;

public class CommonUtil {
    private static volatile long sLastUrlOpenTime;
    public static PopupWindow sPopupWindow;
    public static long mLastTime = 0;

    public static void setUniSdk(int isLogin) {
        // Each property is pushed only when it has a value, so a missing value leaves whatever the
        // SDK held before. USERINFO_GRADE is always sent as "1".
        if (!TextUtils.isEmpty(TextInfoUtil.getRoleId())) {
            SdkMgr.getInst().setPropStr("USERINFO_UID", TextInfoUtil.getRoleId());
            Log.e("WWWWWWWW", "1111114");
        }
        if (TextInfoUtil.getHostId() > 0) {
            SdkMgr.getInst().setPropInt("USERINFO_HOSTID", TextInfoUtil.getHostId());
            Log.e("WWWWWWWW", "1111118");
        }
        if (!TextUtils.isEmpty(TextInfoUtil.getAId())) {
            SdkMgr.getInst().setPropStr("USERINFO_AID", TextInfoUtil.getAId());
            Log.e("WWWWWWWW", "1111117");
        }
        if (!TextUtils.isEmpty(TextInfoUtil.getSdkUId())) {
            SdkMgr.getInst().setPropStr("UIN", TextInfoUtil.getSdkUId());
            Log.e("WWWWWWWW", "1111116");
        }
        if (!TextUtils.isEmpty(TextInfoUtil.getAppUserName())) {
            SdkMgr.getInst().setPropStr("USERINFO_NAME", TextInfoUtil.getAppUserName());
            Log.e("WWWWWWWW", "1111115" + TextInfoUtil.getAppUserName());
        }
        SdkMgr.getInst().setPropStr("USERINFO_GRADE", "1");
    }

    public static void setUserInfo(SessionLoginBean bean) {
        if (bean != null && bean.getData() != null) {
            if (UserInfo.getUId() != bean.getData()
                    .getId()) {
                EventBus.getDefault().post(new UserChangeEvent(true));
            } else {
                EventBus.getDefault().post(new UserChangeEvent(false));
            }
            UserSession.superManagerLevel = bean.getData().getIsSuperManager();
            UserInfo.setUId(bean.getData()
                    .getId());
            UserInfo.setIsLogin(true);

            if (UserSession.currentUser != null) {
                UserSession.currentUser.setBirthdayStr(bean.getData().getBirthdayStr());
            }
            TextInfoUtil.setRegistMethod(bean.getData().getRegistMethod());
            TextInfoUtil.setAId(String.valueOf(bean.getData().getMatrixAid()));
            TextInfoUtil.setHostId(bean.getData().getHostId());
            TextInfoUtil.setRoleId(String.valueOf(bean.getData().getId()));
            TextInfoUtil.setAppUserName(String.valueOf(bean.getData().getUserName()));
            TextInfoUtil.setAppUserId1(bean.getData().getId());
        } else {
            UserInfo.reset();
        }
    }

    public static void showAddDynamic(final Activity activity, final View view, final int gameId, final List<SearchTopicThemeBean.DataBean.ListBean> selectTopicList,
                                      final PageParamBean pageParamBean) {
        // Debounces to one popup per second. The stamp is taken before the null check, so a call
        // with a null activity still blocks the next second. Math.abs also blocks when the clock
        // has moved back.
        if (Math.abs(mLastTime - System.currentTimeMillis()) < 1000) {//两次点击间隔大于1s才执行
            return;
        }
        mLastTime = System.currentTimeMillis();

        if (activity != null && view != null) {
            // The Runnable is run directly, not posted, so this method must be called on the main
            // thread like any PopupWindow use. Any exception is swallowed and no popup appears.
            new Runnable() {
                public void run() {
                    try {
                        CommonUtil.createSession();
                        final AddDynamicPopupView collectionPopupView = new AddDynamicPopupView(activity, gameId, selectTopicList);
                        final PopupWindow popupWindow = new PopupWindow(collectionPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        collectionPopupView.setPageParamBean(pageParamBean);

                        PageParamBean bean1 = new PageParamBean();
                        bean1.setPageName(ScreenUtil.getAppContext().getString(R.string.select_status_type));
                        bean1.setPageUrl("/topic/add");
                        bean1.setPageDetailType("topic_add_type");
                        bean1.setPageType("COMMUNITY");
                        A13LogManager.getInstance().logPageClick(pageParamBean, bean1);

                        collectionPopupView.setBackListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        popupWindow.setTouchable(true);
                        popupWindow.setFocusable(true);//设置重点，输入框才能获取焦点
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        // 设置窗口弹入弹出动画
                        popupWindow.setAnimationStyle(R.style.pop_anim);
                        //背景变暗
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setBackgroundAlphaAnimation(activity, false);
                            }
                        });
                        // Dimming starts before showing and is undone only by the dismiss
                        // listener.
                        setBackgroundAlphaAnimation(activity, true);
                        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } catch (Exception e) {
                    }
                }
            }.run();
        }
    }

    public static void showAuthorChangeDialog(Context context, String content){
        if (context == null){
            return;
        }
        if (context instanceof Activity){
            final Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()){
                if (TextUtils.isEmpty(content)){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity can finish between the check above and this queued run, so
                        // it is checked again before creating the dialog.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                            // Both callbacks are empty, so the dialog only informs and either
                            // button just closes it.
                            CommonDialog commonDialog = new CommonDialog(context, content, new CommonDialog.ConfirmListener() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void ok() {

                                }
                            }, context.getString(R.string.confirm_1), context.getString(R.string.notes_1), true);

                            commonDialog.show();
                        }

                    }
                });

            }
        }
    }

    public static void showGameGroupList(final Activity activity, final View view, final int groupType, final long albumId, final long albumType, final List<Long> selectedGroupList,
                                         final List<Long> myGroupList, PageParamBean bean) {
        try {
            final GameGroupListView collectionPopupView = new GameGroupListView(activity, groupType, albumId, albumType, selectedGroupList, myGroupList, bean);
            final PopupWindow popupWindow = new PopupWindow(collectionPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            collectionPopupView.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);//设置重点，输入框才能获取焦点
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // 设置窗口弹入弹出动画
            popupWindow.setAnimationStyle(R.style.collection_pop_anim);
            //背景变暗
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(activity, 1.0f);
                }
            });
            setBackgroundAlpha(activity, 0.3f);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
        }

    }

    public static void showPhoneArea(final Activity activity, final CommonEditText codeEt, final PhoneAreaListView.AreaSelectListener listener) {
        if (activity != null && codeEt != null) {
            try {
                hideSoftInput(codeEt, activity);
                PhoneAreaListView phoneAreaListView = new PhoneAreaListView(activity);
                phoneAreaListView.setClickListener(new PhoneAreaListView.AreaSelectListener() {
                    @Override
                    public void click(PhoneAreaBean.DataBean.ListBean.SubListBean listBean) {
                        if (listener != null) {
                            listener.click(listBean);
                        }
                    }

                    @Override
                    public void close() {
                        try {
                            sPopupWindow.dismiss();
                            sPopupWindow = null;
                            if (listener != null) {
                                listener.close();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                // The popup is kept in a static field so that close() can reach it. It is cleared
                // both in close() and on dismiss, so it is null whenever no phone-area popup is
                // showing.
                sPopupWindow = new PopupWindow(phoneAreaListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                sPopupWindow.setTouchable(true);
                sPopupWindow.setFocusable(true);//设置重点，输入框才能获取焦点
                sPopupWindow.setOutsideTouchable(true);
                sPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                // 设置PopupWindow弹出窗体的动画效果
                sPopupWindow.setAnimationStyle(R.style.sdk_phone_pop_anim);
                sPopupWindow.setHeight(activity.getResources().getDisplayMetrics().heightPixels);

                setBackgroundAlpha(activity, 0.6f);
                sPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.close();
                        }
                        setBackgroundAlpha(activity, 1.0f);
                        sPopupWindow = null;
                    }
                });
                sPopupWindow.showAtLocation(codeEt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            } catch (Exception e) {
            }

        }
    }

    public static void showSoftInput(CommonEditText editText, Activity activity) {
        if (editText != null && activity != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so calling this while the keyboard is
            // already up may hide it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static String toHtml(String content, boolean first) {
        if (first) {
            return content;
        }
        return "<br>" + content;
    }

    public static String toWestNumFormat(long num) {
        // 1234567 becomes "1,234,567". The grouping separator follows the default locale.
        return new DecimalFormat("#,###").format(num);
    }

    public static void updateR18Block(int r18Block, boolean notify) {
        if (TextInfoUtil.getR18BLOCK() != r18Block && notify) {
            EventBus.getDefault().post(new NavigationRefreshEvent());
        }
        TextInfoUtil.setR18BLOCK(r18Block);
    }

    /**
     * 按饱和度给控件着色，0 为灰色
     */
    public static void viewGray(View view, int saturation) {
        if (view != null) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            // 0 gives grayscale and 1 leaves colours unchanged. The int parameter allows only
            // whole values.
            colorMatrix.setSaturation(saturation);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            // A hardware layer with this paint filters the whole view, children included, until
            // the layer type is changed.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    public static Bitmap viewSaveToImage(ScrollView view, String name, boolean flag) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap cachebmp = getBitmapByView(view, flag);
        try {
            File dir = new File(SDCardUtil.getSharePictureDir());
            File file = new File(dir, "A13_" + name + ".PNG");
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 40 has no effect. A write failure is
            // swallowed and the bitmap is still returned.
            cachebmp.compress(Bitmap.CompressFormat.PNG, 40, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
        // The cache is dropped after the bitmap is taken and saved, so the returned bitmap must
        // not depend on it.
        view.destroyDrawingCache();
        return cachebmp;
    }

    private static boolean isTargetUrl(String urlString, String path, String params) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        // path is a regular expression, so "." or "?" inside it keep their regex meaning. An empty
        // path never matches, because outUrl must also be non-empty.
        if (!TextUtils.isEmpty(path)) {
            path = path + ".*";
        }
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (Exception e) {
        }
        if (url == null) {
            return false;
        }
        String host = url.getHost();
        String outUrl = urlString;
        if (!TextUtils.isEmpty(host)) {
            outUrl = outUrl.substring(outUrl.indexOf(host) + host.length());
        }
        if (outUrl.contains("?")) {
            outUrl = outUrl.substring(0, outUrl.indexOf("?"));
        }
        if (!TextUtils.isEmpty(outUrl) && outUrl.startsWith("/m/")) {
            // Drops only "/m" and keeps the slash, so "/m/topic" compares as "/topic".
            outUrl = outUrl.substring(2);
        }
        String urlParam = url.getQuery();

        return checkUrl("http://portal.example").replace("http://", "").replace("https://", "").equals(host)
                && !TextUtils.isEmpty(outUrl) && outUrl.matches(path) && (TextUtils.isEmpty(params) || !TextUtils.isEmpty(urlParam) && urlParam.contains(params));
    }

    public static void hideSoftInput(Activity activity) {
        try {
            if (activity == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            // Uses the decor view's token so the keyboard closes whichever view has focus. All
            // failures are ignored.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Returns false and restarts the window only when more than time ms have passed. A blocked
     * call leaves the stamp unchanged, so repeated quick calls do not extend the wait. The stamp
     * starts at 0, so the first call passes.
     */
    public static boolean isUrlOpenQuickly(long time) {
        if (Math.abs(System.currentTimeMillis() - sLastUrlOpenTime) > time) {
            sLastUrlOpenTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    public static String getFuDaiImg(int bagId, int avgGameId, String content) {
        if (TextUtils.isEmpty(content)) {
            // The cover parameter is added only when content is non-empty. The time parameter
            // makes the address change with UserSession.lastRequestTime.
            return "http://portal.example/avg-node-api/genLuckyBagCover?bagId=" + bagId + "&gameId=" + avgGameId + "&time=" + UserSession.lastRequestTime;
        } else {
            return "http://portal.example/avg-node-api/genLuckyBagCover?bagId=" + bagId + "&gameId=" + avgGameId + "&cover=" + content + "&time=" + UserSession.lastRequestTime;
        }
    }


    /**
     * 可用内存（MB）
     */
    public static int getAvailMemory(com.netease.avg.a13.Application application) {
        if (application == null) {
            return -1;
        }
        try {
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

             float a1 = Float.valueOf(mi.availMem);
            // Converts bytes to MB rounding up, so 1572864000 bytes gives 1500 and 1500.2 MB gives
            // 1501. Returns -1 for a null application or any failure.
            return (int)Math.ceil(new Float((a1 / (1024 * 1024))).doubleValue());

        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * 内存单位（MB）
     */
    public static int getAppMemory() {
        try {
            // totalMemory is the heap the runtime has currently reserved, not the free part, and
            // it is truncated. 12582912 bytes gives 12.
            double availableMegs = Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024);
            return (int) availableMegs;
        } catch (Exception e) {
        }
        return -1;
    }


    public static void boldText1(TextView tv) {
        if (tv != null) {
            tv.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            tv.getPaint().setStyle(Paint.Style.FILL);
            tv.getPaint().setStrokeWidth(1.0f);
        }
    }


    /**
     * @param bitmap
     * @param width  -->指定位图显示的宽
     * @param height --->指定位图显示的高
     * @return 伸缩后的位图
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double width, double height) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        // Returns null for a null or recycled bitmap and for non-positive targets.
        if (width <= 0 || height <= 0) {
            return null;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the aspect ratio is not kept. 200x100 to 100x100
        // gives scales 0.5 and 1.0.
        float scaleWidth = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidth, scaleHeight);
        // When both scales are 1, createBitmap may return the source bitmap itself, so recycling
        // the source can also recycle the result.
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, (int) w,
                (int) h, matrix, true);
        return newbmp;
    }
}
