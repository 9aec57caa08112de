package com.netease.avg.a13.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.core.view.ViewCompat;

import com.netease.avg.a13.common.view.PointImageSpan;
import com.google.gson.Gson;
import com.netease.a13.base.EnvironmentConfig;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.db.NetUrlDataDaoUtils;
import com.netease.avg.a13.db.entity.NetUrlDataDBBean;
import com.netease.avg.a13.fragment.usercenter.AppUpgradeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AlbumSaver;
import app.imagespan.TextViewImageHelper;
import app.media.UserSession;
import com.netease.avg.a13.manager.UniSdkManager;
import badge.BadgeHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.netease.avg.a13.util.ScreenUtil;

public class CommonUtil {
    public static int APP_FEATURE_VERSION = 2;

    public static void openUrl(Activity activity, String rUrl, int realType, PageParamBean from) {
        if (activity == null || TextUtils.isEmpty(rUrl)) {
            return;
        }
        if (isClickQuickly()) {
            return;
        }
        //适配两个版本
        String url = rUrl;
        if (isCompatibleUrl(rUrl)) {
            try {
                String trueUrl = url.substring(0, url.indexOf("?"));
                int featureVer = Integer.parseInt(rUrl.substring(rUrl.indexOf("app_feature_version=") + "app_feature_version=".length()));
                url = rUrl.substring(rUrl.indexOf("?"));
                // The "- 1" drops the '&' that precedes app_feature_version, so the wrapped URL
                // ends right before that separator.
                url = url.substring(url.indexOf("avg_real_url=") + "avg_real_url=".length(), url.indexOf("app_feature_version=") - 1);
                // Only a version newer than APP_FEATURE_VERSION (now 2) falls back to the outer
                // page, so versions 1 and 2 open the wrapped URL.
                if (featureVer > APP_FEATURE_VERSION) {
                    url = trueUrl;
                }
            } catch (Exception e) {

            }
        }
        // 0 and 4 open in the app, 3 opens the ad dialog behind login, anything above 4 shows the
        // upgrade page, and every other value, including negatives, goes to an external VIEW
        // intent.
        if (realType == 0) {
            openUrl(activity, url, from);
        } else if (realType == 3) {
            // A copy is needed because url is reassigned above, so the anonymous Runnable cannot
            // capture it directly.
            String finalUrl = url;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    PageParamBean paramBean = new PageParamBean();
                    paramBean.setPageName("广告位弹框");
                    paramBean.setPageUrl(finalUrl);
                    paramBean.setPageDetailType("app_ad_dialog");
                    paramBean.setPageType("WEBSITE");
                    A13LogManager.getInstance().logPageClick(paramBean, from);
                    openAdDialog(activity, finalUrl, null);
                }
            };
            // When the user is not logged in, the runnable is handed to LoginManager instead of
            // being run now, so no click is logged yet.
            if (TextInfoUtil.hasLogin()) {
                runnable.run();
            } else {
                LoginManager.getInstance().loginIn(activity, runnable);
            }
        } else if (realType == 4) {
            openUrl(activity, url, from);
        } else if (realType > 4) {
            //版本升级
            A13FragmentManager.getInstance().startActivity(activity, new AppUpgradeFragment().setFromPage2(from));
        } else {
            //外链
            try {
                PageParamBean paramBean = new PageParamBean();
                paramBean.setPageName(ScreenUtil.getAppContext().getString(R.string.external_page));
                paramBean.setPageUrl(url);
                paramBean.setPageDetailType("outside");
                paramBean.setPageType(A13LogManager.OUTSIDE);
                A13LogManager.getInstance().logPageClick(paramBean, from);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                activity.startActivity(intent);
            } catch (Exception e) {

            }

        }
    }

    public static void orderByName(File[] files) {
        try {
            if (files == null) {
                return;
            }
            if (files.length == 0) {
                return;
            }
            // Arrays.asList is backed by the array, so sorting the list reorders the caller's
            // array in place. Reassigning files afterwards only changes the local parameter.
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File file0, File file1) {
                    // Directories come before files, then names follow String.compareTo, which is
                    // case-sensitive, so "B" sorts before "a".
                    if (file0.isDirectory() && file1.isFile())
                        return -1;
                    if (file0.isFile() && file1.isDirectory())
                        return 1;
                    return file0.getName().compareTo(file1.getName());
                }
            });
            files = fileList.toArray(new File[fileList.size()]);
        } catch (Exception e) {

        }
    }

    public static String parseUnicodeToStr(String unicode) {
        // Only decimal entities are matched. "&#65;" becomes "A". An entity with no digits, "&#;",
        // still matches and makes parseInt throw. Code points above 0xFFFF are truncated by the
        // char cast. A null input throws.
        Pattern pattern = Pattern.compile("&#\\d*;");
        Matcher matcher = pattern.matcher(unicode);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps a decoded '$' or '\' from being read as a group reference by
            // appendReplacement.
            matcher.appendReplacement(sb,
                    Matcher.quoteReplacement(Character.toString((char) Integer.parseInt(matcher.group(
                            0).replaceAll("(&#)|;", "")))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                try {
                    // The drawable stays attached to the view after its bitmap is recycled, so the
                    // view must not be drawn with it again.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        //回收
                        bitmap.recycle();
                    }
                } catch (Exception e) {

                }

            }

        } catch (Exception e) {

        }

    }

    /**
     * 去除List中重复元素
     */
    public static List<String> removeDuplicate(List mBaseList) {
        List mCurrentBaseList = new ArrayList();
        try {
            // HashSet does not keep order. A null list throws inside the try, and an empty list is
            // returned.
            HashSet set = new HashSet(mBaseList);
            mCurrentBaseList.addAll(set);
        } catch (Exception e) {

        }
        return mCurrentBaseList;
    }

    /**
     * 对图片进行旋转
     */
    public static Bitmap rotateBitmap(Bitmap bm, int orientationDegree) {
        Matrix matrix = new Matrix();

        // Only 90, 180 and 270 rotate, with 270 done as -90. Any other angle returns the same
        // bitmap and does not recycle it.
        switch (orientationDegree) {
            case 90:
                matrix.setRotate(90);
                break;
            case 180:
                matrix.setRotate(180);
                break;
            case 270:
                matrix.setRotate(-90);
                break;
            default:
                return bm;
        }
        try {
            Bitmap bmp2 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            // On success the input is recycled, so callers must switch to the returned bitmap. On
            // OutOfMemoryError the result is null and bm is left intact.
            bm.recycle();
            return bmp2;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            // Returns "" for a null bitmap, null on an IO failure, and otherwise the absolute
            // path. An existing file is overwritten.
            return "";
        }
        File filePic;
        try {
            // The name is appended directly to getAppDir, with no separator added here.
            filePic = new File(SDCardUtil.getAppDir() + fileName + ".jpg");
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return filePic.getAbsolutePath();
    }


    //把数据写入到数据库
    public static <T> void saveNetUrlData(T t, String urlName) {
        try {
            // A failed insert or serialization is swallowed, so the data is simply not saved.
            NetUrlDataDaoUtils.getInstance().insertOne(new NetUrlDataDBBean(urlName, new Gson().toJson(t), System.currentTimeMillis()));
        } catch (Exception e) {

        }
    }

    public static void savePicBroadcast(Activity activity, File file) {
        if (activity == null || file == null) {
            return;
        }
        try {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtil.getInstance().toast(ScreenUtil.getAppContext().getString(R.string.saved_successfully));
        } catch (Exception e) {

        }
    }

    public static void saveToAlbum(Activity activity, String url) {
        Activity contextFinal = activity;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AlbumSaver.save(activity, url);
            }
        };
        // The runnable runs right away only when isGrantExternalRW returns true. Otherwise it is
        // passed to that call.
        if (isGrantExternalRW(contextFinal, true, runnable)) {
            runnable.run();
        }
    }


    public static void setBackgroundAlpha(Activity activity, float value) {
        if (activity == null) {
            return;
        }
        try {
            // In multi-window mode, dimming below 0.9 is skipped. Values of 0.9 or higher are
            // still applied. isInMultiWindowMode exists only from API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode() && value < 0.9) {
                return;
            }
        } catch (Exception ignored) {

        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = value;
        activity.getWindow().setAttributes(lp);
    }

    public static void setBackgroundAlphaAnimation(Activity activity, boolean enter) {
        if (activity == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                return;
            }
        } catch (Exception ignored) {

        }
        // Entering fades from 1 to 0.3 over 300 ms, and leaving reverses it. In multi-window mode
        // the animation is skipped entirely.
        float startValue = 1;
        float endValue = 0.3f;
        if (!enter) {
            startValue = 0.3f;
            endValue = 1;
        }
        // The same LayoutParams object is mutated on every frame and written back to the window.
        final WindowManager.LayoutParams paramsFinal = activity.getWindow().getAttributes();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.setDuration(300);
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float value = (float) animation.getAnimatedValue();
                    paramsFinal.alpha = value;
                    activity.getWindow().setAttributes(paramsFinal);
                } catch (Exception e) {

                }
            }
        });
        valueAnimator.start();
    }


    public static void setBadgeNum(Context context, int count) {
        if (context == null) {
            return;
        }
        //华为设置应用角标
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
            bundle.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception ignored) {

        }
        //通过广播设置应用角标
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
            intent.putExtra("notificationNum", count);
            context.sendBroadcast(intent);
        } catch (Exception ignored) {

        }
        try {
            BadgeHelper.setBadgeCount(context, count);
        } catch (Exception ignored) {

        }
    }

    //底部渐变背景
    public static void setBottomGradientBackground(View mGradientBg, Activity mContext, float viewRadius, String color) {
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        // parseColor throws IllegalArgumentException on an invalid string, and nothing catches it
        // here.
        myGrad.setColor(Color.parseColor(color));
        float leftBottomCorner = sp2px(mContext, viewRadius);
        float rightBottomCorner = sp2px(mContext, viewRadius);
        // The radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left. Only
        // the last two corners get the radius.
        myGrad.setCornerRadii(new float[]{0, 0, 0, 0, leftBottomCorner, leftBottomCorner, rightBottomCorner, rightBottomCorner});
        mGradientBg.setBackground(myGrad);
    }

    //点击水波纹背景
    public static boolean sRipple = true;

    public static void setClickRippleBg(Activity activity, View view, float viewRadius) {
        // A radius up to 14 uses the small ripple drawable, and anything larger uses the 30 one.
        // view is not null-checked.
        if (sRipple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (viewRadius <= 14) {
                view.setBackgroundResource(R.drawable.click_ripple_bg_6);
            } else {
                view.setBackgroundResource(R.drawable.click_ripple_bg_30);
            }
        }
    }

    //点击水波纹前景 有的view不可用背景 可以用前景
    public static void setClickRippleFg(Activity activity, View view, float viewRadius) {
        // The API 23 (M) check matters here because View.setForeground is available only from that
        // level.
        if (sRipple && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (viewRadius <= 14) {
                view.setForeground(activity.getDrawable(R.drawable.click_ripple_bg_6));
            } else {
                view.setForeground(activity.getDrawable(R.drawable.click_ripple_bg_30));
            }
        }
    }

    //话题有小表情
    public static void setFaceText(Context mContext, String content, CommonTextView mContentText) {
        if (mContext == null || mContentText == null || TextUtils.isEmpty(content)) {
            return;
        }
        // Emoji are drawn at 1.3 times the text size. A 40px text gives 52px emoji.
        int expnSizePX = (int) (mContentText.getTextSize() * 1.3);
        //达到根据TextView字号放大或缩小显示
        CharSequence ss = ExpressionUtil.getExpressionString(mContext, CommonUtil.fromHtml(content).toString(), expnSizePX);
        TextViewImageHelper.setText(mContentText, ss);
    }

    //话题有小表情
    public static void setFaceText1(Context mContext, String content, CommonTextView mContentText) {
        if (mContext == null || mContentText == null || TextUtils.isEmpty(content)) {
            return;
        }
        int expnSizePX = (int) (mContentText.getTextSize() * 1.3);
        //达到根据TextView字号放大或缩小显示
        CharSequence ss = ExpressionUtil.getExpressionString(mContext, CommonUtil.fromHtml(content).toString().replaceAll("\uFFFC", ScreenUtil.getAppContext().getString(R.string.image_1)), expnSizePX);
        TextViewImageHelper.setText(mContentText, ss);
    }

    //渐变背景矩形
    public static void setGradientBackground(View mGradientBg, Activity mContext, float viewRadius, String color) {
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor(color));
        myGrad.setCornerRadius(sp2px(mContext, viewRadius));
        mGradientBg.setBackground(myGrad);
    }

    public static void setHiddenName(String gameName, Activity activity, CommonTextView mGameName) {
        try {
            String name = gameName;
            // The trailing space is the character the image span covers, so the whole name stays
            // visible and the icon follows it.
            SpannableString spannableString = new SpannableString(name + " ");//这里注意用空格站位
            Drawable gameLabel = activity.getResources().getDrawable(R.drawable.my_showcase_miss_2);
            gameLabel.setBounds(sp2px(activity, 4), sp2px(activity, 1), sp2px(activity, 17.26f), sp2px(activity, 13));
            // The span covers only the trailing placeholder space.
            spannableString.setSpan(new PointImageSpan(gameLabel), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mGameName.setText(spannableString);
        } catch (Exception e) {

        }
    }


    public static void setLanguage(Activity activity, int languageType) {
        if (activity == null) {
            return;
        }
        Log.e("WWWWinitLanguage:", "" + languageType);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The type is persisted and the static language fields are set before resources are
        // updated, so code running later sees the new language.
        PreferenceUtil.setLanguageType(languageType);
        ClientInfoManager.sLanguageType = languageType;
        Locale locale;
        String region;
        if (languageType == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
            ClientInfoManager.sLanguageTypeString = EnvironmentConfig.ZH_CN;
            region = "ZH_CN";
        } else if (languageType == 2) {
            locale = Locale.ENGLISH;
            ClientInfoManager.sLanguageTypeString = EnvironmentConfig.EN_US;
            region = "EN";
        } else if (languageType == 3) {
            locale = Locale.TAIWAN;
            ClientInfoManager.sLanguageTypeString = EnvironmentConfig.ZH_TW;
            region = "ZH_TW";
        } else if (languageType == 4) {
            locale = Locale.JAPANESE;
            ClientInfoManager.sLanguageTypeString = EnvironmentConfig.JA_JP;
            region = "JA";
        } else if (languageType == 5) {
            locale = Locale.KOREAN;
            ClientInfoManager.sLanguageTypeString = EnvironmentConfig.KO_KR;
            region = "KO";
        } else if (languageType == 6) {
            locale = new Locale("vi");
            ClientInfoManager.sLanguageTypeString = EnvironmentConfig.VI_VH;
            region = "VI";
        } else if (languageType == 7) {
            locale = new Locale("th");
            ClientInfoManager.sLanguageTypeString = EnvironmentConfig.TH_TH;
            region = "TH";
        } else {
            locale = Locale.ENGLISH;
            ClientInfoManager.sLanguageTypeString = EnvironmentConfig.EN_US;
            region = "EN";
        }
        ExpressionUtil.loadEmotions(activity);
        UniSdkManager.setLanguage(region);
        configuration.locale = locale;
        int sdkInt = Build.VERSION.SDK_INT;
        // The deprecated locale field, setLocale, and on API 24+ a single-entry LocaleList are all
        // set, so every read path sees the same locale.
        configuration.setLocale(locale);
        if (sdkInt >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        resources.updateConfiguration(configuration, displayMetrics);
        activity.createConfigurationContext(configuration);
        loadConfigApp(1);
    }


    //右片渐变背景
    public static void setRightGradientBackground(View mGradientBg, Activity mContext, float viewRadius, String color) {
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor(color));
        float leftTopCorner = 0f;
        float leftBottomCorner = 0f;
        float rightTopCorner = sp2px(mContext, viewRadius);
        float rightBottomCorner = sp2px(mContext, viewRadius);
        myGrad.setCornerRadii(new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner});
        mGradientBg.setBackground(myGrad);
    }

    public static void setScreenPadding(Activity activity, boolean contains) {
        // Insets are applied only on API levels above 34 (UPSIDE_DOWN_CAKE).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), (v, windowInsets) -> applyScreenInsets(contains, v, windowInsets));
        }
    }

    //描边渐变背景
    public static void setStrokeBackground(View mGradientBg, Activity mContext, int viewRadius, String color) {
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        // The fill is transparent and the stroke is a fixed 2px, which is not scaled by density.
        myGrad.setColor(Color.parseColor("#00000000"));
        myGrad.setStroke(2, Color.parseColor(color));
        myGrad.setCornerRadius(sp2px(mContext, viewRadius));
        mGradientBg.setBackground(myGrad);
    }

    //描边渐变背景矩形
    public static void setStrokeGradientBackground(View mGradientBg, Activity mContext, float viewRadius, String color, int strokeWidth, String strokeColor) {
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor(color));
        // Only color is checked above. strokeColor must also be a valid color string.
        myGrad.setStroke(strokeWidth, Color.parseColor(strokeColor));
        myGrad.setCornerRadius(sp2px(mContext, viewRadius));
        mGradientBg.setBackground(myGrad);
    }

    //有描边字体
    public static void setTextViewBlod(CommonTextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        // FILL_AND_STROKE with a stroke width of scaleFactor thickens the glyphs as a fake bold on
        // a normal typeface.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(UserSession.scaleFactor);
    }

    //上下渐变背景矩形
    public static void setTopBottomGradientBackground(View mGradientBg, Activity mContext, float viewRadius, String color1, String color2) {
        // color2 is not checked, and it must parse as well.
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color1)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(color1), Color.parseColor(color2)});
        myGrad.setCornerRadius(sp2px(mContext, viewRadius));
        mGradientBg.setBackground(myGrad);
    }

    //顶部渐变背景
    public static void setTopGradientBackground(View mGradientBg, Activity mContext, int viewRadius, String color) {
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor(color));
        float leftTopCorner = sp2px(mContext, viewRadius);
        float rightTopCorner = sp2px(mContext, viewRadius);
        float leftBottomCorner = 0f;
        float rightBottomCorner = 0f;
        myGrad.setCornerRadii(new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, leftBottomCorner, leftBottomCorner, rightBottomCorner, rightBottomCorner});
        mGradientBg.setBackground(myGrad);
    }

    public static void setTopName(String gameName, Activity activity, CommonTextView mGameName) {
        try {
            String name = gameName;
            SpannableString spannableString = new SpannableString(name + " ");//这里注意用空格站位
            Drawable gameLabel = activity.getResources().getDrawable(R.drawable.make_to_top_new);
            // The icon is 14 by 12 sp, converted to px.
            gameLabel.setBounds(0, 0, sp2px(activity, 14), sp2px(activity, 12));
            PointImageSpan imageSpan1 = new PointImageSpan(gameLabel);
            spannableString.setSpan(imageSpan1, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mGameName.setText(spannableString);
            // Posting defers the check until the TextView has a Layout, and getLayout() is null
            // before the first layout pass.
            mGameName.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mGameName == null || mGameName.getLayout() == null || activity == null || TextUtils.isEmpty(gameName)) {
                            return;
                        }
                        Layout layout = mGameName.getLayout();
                        int line = 1;
                        // Index 1 is the second line, so only ellipsizing there triggers the
                        // rebuild.
                        int num = layout.getEllipsisCount(line);

                        if (num > 0) {

                            String name = gameName;
                            // Drops num + 1 characters and appends the resource text. Example: a
                            // 20-char name with num 3 keeps the first 16. If num + 1 exceeds the
                            // length, substring throws and the first text stays.
                            name = name.substring(0, name.length() - num - 1) + ScreenUtil.getAppContext().getString(R.string.___);
                            SpannableString spannableString = new SpannableString(name + " ");//这里注意用空格站位
                            Drawable gameLabel = activity.getResources().getDrawable(R.drawable.make_to_top_new);
                            gameLabel.setBounds(0, 0, sp2px(activity, 14), sp2px(activity, 12));
                            PointImageSpan imageSpan1 = new PointImageSpan(gameLabel);
                            spannableString.setSpan(imageSpan1, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            mGameName.setText(spannableString);

                        }

                    } catch (Exception ignored) {

                    }

                }
            });
        } catch (Exception e) {

        }
    }


}
