/*
 * Static helpers shared by the app's screens. They cover bitmap scaling and compression,
 * span-built labels, counter badges, date and duration text, runtime permission prompts, popup
 * windows and an in-app link router. The router gotoUrl tests a link against a chain of
 * predicates, most of which go through isTargetUrl, and opens the first matching fragment through
 * A13FragmentManager, often behind a login step; both openUrl overloads throttle and unwrap links
 * before handing them to it. Shared state sits in static fields here and in UserSession,
 * ClientInfoManager and GlobalStatus. Throttles compare against stored timestamps, the permission
 * helpers leave a pending action in sPermissionRunnable, and the loaders fill UserSession caches
 * only while those caches are still null. Network callbacks move view work to the UI thread with
 * runOnUiThread before touching views.
 */
package com.netease.avg.a13.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.DailyCheckInBean;
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.common.view.PermissionDescDialog;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import app.dialog.DailyCheckInDialog;
import app.dialog.H5RuleDialog;
import app.media.UserSession;
import com.netease.avg.a13.common.view.AuthorClickSpan;
import com.netease.avg.a13.common.view.PointImageSpan;
import com.netease.avg.a13.util.ScreenUtil;
import me.iwf.photopicker.PhotoPicker;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.A13CommonLineDialog;
import com.netease.avg.a13.bean.GamePayStatusBean;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.bean.LoadInfoBean;
import com.netease.avg.a13.bean.UserMobileBean;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.ntunisdk.base.SdkMgr;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;
import com.netease.a13.base.net.ResultCallback;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.res.AssetManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.net.SslUtils;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.bean.BindPhoneCreditBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.ReportCrashBean;
import com.netease.avg.a13.manager.A13LogManager;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import app.dialog.BindPhoneSuccessDialog;
import com.bumptech.glide.load.model.GlideUrl;
import android.content.ContentUris;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import app.dialog.ReservePhoneDialog;
import cc.shinichi.library.view.ImagePreviewActivity;
import com.google.gson.reflect.TypeToken;
import com.netease.a13.base.UserInfo;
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
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AnnouncementDetailBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.NewHomeDataBean.DataBean.GroupBean;
import com.netease.avg.a13.fragment.MyLevelFragment;
import com.netease.avg.a13.fragment.TodayActFragment;
import com.netease.avg.a13.fragment.dynamic.CollectionDetailFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.MoreInfoFragment;
import com.netease.avg.a13.fragment.message.MatchMessageFragment;
import com.netease.avg.a13.fragment.person.CommonBadgeListFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.rank.CollectionRankFragment;
import com.netease.avg.a13.fragment.rank.MainRankFragment;
import com.netease.avg.a13.fragment.rank.RoleRankFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.fragment.topic.AnnouncementDetailFragment;
import com.netease.avg.a13.fragment.usercenter.AppUpgradeFragment;
import com.netease.avg.a13.fragment.usercenter.CustomerServiceFragment;
import com.netease.avg.a13.fragment.usercenter.MyCardFragment;
import com.netease.avg.a13.fragment.usercenter.MyCoinFragment;
import com.netease.avg.a13.fragment.usercenter.MyStarFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.event.AdDismissEvent2;
import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import com.netease.avg.a13.manager.UniSdkManager;
import com.netease.avg.a13.BaseActivity;
import com.netease.avg.a13.bean.AbtestInfoBean;
import com.netease.avg.a13.bean.OutWhiteUrlBean;
import com.netease.avg.a13.bean.StarSandConfigBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.bean.WhiteUrlBean;
import com.netease.avg.sdk.AvgSdkCore;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.UserStateEvent;
import com.netease.avg.a13.event.ShowA13DialogEvent;
import com.netease.avg.a13.util.StartupHelper;
import java.net.URL;
import java.util.Map;
import java.util.TimeZone;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Priority;
import com.netease.avg.a13.bean.AdDialogInfoBean;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.ByNameBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.OneAvatarInfoBean;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.fragment.person.PersonActivity;
import com.netease.avg.a13.fragment.person.PersonAvatarPendantFragment;
import app.dialog.AdDialog;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import androidx.core.view.ViewCompat;
import com.netease.a13.base.EnvironmentConfig;
import com.netease.avg.a13.util.AlbumSaver;
import app.imagespan.TextViewImageHelper;
import com.netease.avg.a13.util.BadgeHelper;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.Gravity;
import com.netease.avg.a13.bean.SessionLoginBean;
import com.netease.avg.a13.common.view.GameGroupListView;
import com.netease.avg.a13.common.view.PhoneAreaListView;
import com.netease.avg.a13.fragment.dynamic.add.AddDynamicPopupView;
import app.dialog.CommonDialog;
import com.netease.avg.a13.event.NavigationRefreshEvent;
import com.netease.avg.a13.event.UserChangeEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.netease.avg.a13.bean.GameInfoBean;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.ntunisdk.base.ShareInfo;
import app.dialog.ConfirmDialog;
import com.netease.avg.a13.util.StatusBarUtil;

public class CommonUtil {
    /**
     * Time of the last click that isClickQuickly accepted. Only accepted clicks update it, so a
     * burst of rejected clicks does not push the one-second window forward. It is volatile so a
     * value written on one thread is seen on another.
     */
    private static volatile long sLastClickTime = 0L;
    /**
     * Time of the last send that isSendQuickly accepted. One value serves both the one-second and
     * the three-second window, so the type passed in only changes how long the next call must
     * wait.
     */
    private static volatile long sLastSendTime = 0L;
    /**
     * Single timestamp shared by both isUrlOpenQuickly overloads. Every caller that passes the
     * check rewrites it: openUrl, canSpeech, loadConfigApp, and the whitelist checks when they
     * trigger a load. A pass in one of these paths therefore shortens or blocks the window for the
     * others.
     */
    private static volatile long sLastUrlOpenTime = 0L;
    /**
     * Phone-area popup opened by showPhoneArea. Both its close callback and its dismiss listener
     * set it back to null, so a non-null value means a popup is on screen or is being built.
     */
    public static PopupWindow sPopupWindow;
    /**
     * Pending "bind phone succeeded" action built by getBindPhoneCredit. The runnable sets this
     * field back to null when it finishes, so a non-null value is an action that has not run yet.
     */
    public static Runnable sBindPhoneRunnable;
    /**
     * Action to perform after a runtime permission request. isGrantCamera, isGrantExternalRW and
     * isGrantRecordAudio store it and then call requestPermissions. The stored runnable dismisses
     * sPermissions and then runs the caller's action, swallowing any exception.
     */
    public static Runnable sPermissionRunnable;
    /**
     * Explanation dialog that the permission helpers last showed. The runnable in
     * sPermissionRunnable dismisses it before running the caller's action.
     */
    public static PermissionDescDialog sPermissions;
    /**
     * Check-in entry passed from getOneCheckIdDialog to getDailyCheckDialog when a check-in link
     * is opened before login. getDailyCheckDialog puts a copy of it first in the list, then clears
     * this field in every type-1 response or failure.
     */
    public static DailyCheckInBean.DataBean sDailyCheckInBean;
    /**
     * The most recently created check-in dialog. openDailyCheckIn overwrites it once for each list
     * item, so after a multi-item list it refers to the last dialog.
     */
    public static DailyCheckInDialog sDailyCheckInDialog;
    /**
     * Drawable ids a_1 to a_21 in that order, so index i holds a_(i+1).
     */
    public static int[] sEmotionIcon = new int[]{R.drawable.a_1, R.drawable.a_2, R.drawable.a_3, R.drawable.a_4, R.drawable.a_5, R.drawable.a_6, R.drawable.a_7, R.drawable.a_8, R.drawable.a_9, R.drawable.a_10, R.drawable.a_11, R.drawable.a_12, R.drawable.a_13, R.drawable.a_14, R.drawable.a_15, R.drawable.a_16, R.drawable.a_17, R.drawable.a_18, R.drawable.a_19, R.drawable.a_20, R.drawable.a_21};
    /**
     * Link feature level this build supports. gotoUrl and openUrl compare it with a link's
     * app_feature_version value: a value at or below it opens avg_real_url, and a higher value
     * opens the URL before the query instead.
     */
    public static int APP_FEATURE_VERSION = 2;
    /**
     * Time of the last accepted showAddDynamic call. It gives that method its own one-second
     * guard, independent of sLastClickTime.
     */
    public static long mLastTime = 0l;
    /**
     * Rotating counter for bindFuDai. Each call uses the value modulo 12 to pick a drawable set,
     * then increments it. After 1000000 it resets to 0, which keeps it far from int overflow.
     */
    public static int FuDaiBgNum = 0;
    /**
     * Master switch for the ripple helpers. When false, setClickRippleBg, setClickRippleFg and the
     * ripple parts of setStrokeBackground and setGradientBackground do nothing.
     */
    public static boolean sRipple = true;
    /**
     * Cached result of getTotalRam in MB, where 0 means not computed yet. A failed read stores -1,
     * and because the cache test requires a positive value, the next call reads the file again.
     */
    static int sTotalRam = 0;

    /**
     * Draws bm rotated into a new ARGB_8888 bitmap whose width and height are swapped, whatever
     * the angle. The rotation uses the bitmap's centre as pivot, and the translation is then
     * replaced so that the rotated image lands inside the new canvas.
     */
    public static Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree) {
        Matrix matrix = new Matrix();
        // After setRotate with a pivot, the matrix carries the translation that keeps the pivot
        // fixed. The next steps overwrite that translation.
        matrix.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        float targetX, targetY;
        // Only an angle of exactly 90 uses the target (height, 0). Every other angle uses (height,
        // width). For a 200x100 bitmap rotated by 90, the top-left pixel lands at x=100, the right
        // edge of the 100x200 canvas.
        if (orientationDegree == 90) {
            targetX = bm.getHeight();
            targetY = 0;
        } else {
            targetX = bm.getHeight();
            targetY = bm.getWidth();
        }
        final float[] values = new float[9];
        matrix.getValues(values);
        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];
        // postTranslate adds (target minus current) to the translation, which leaves it equal to
        // exactly (targetX, targetY). Rotation then happens about the origin and is followed by
        // that shift.
        matrix.postTranslate(targetX - x1, targetY - y1);
        Bitmap canvasBitmap = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bm, matrix, paint);
        return canvasBitmap;
    }

    /**
     * True for any channel that getArea maps to a code other than "tw". A channel outside
     * getArea's list gives an empty code, so the result is false.
     */
    public static boolean areaChange() {
        String area = getArea();
        return !TextUtils.isEmpty(area) && !area.equals("tw");
    }

    /**
     * Both views must be present. The author string resource is assumed to be at least three
     * characters long, because the spans cover fixed indices 0 to 3.
     */
    public static void bindAuthorText(Activity activity, CommonTextView authorText) {
        if (authorText != null && activity != null) {
            authorText.setVisibility(View.VISIBLE);
            String replyee = ScreenUtil.getContext().getString(R.string.author);
            SpannableString spannableString = new SpannableString(replyee);
            PointImageSpan span = new PointImageSpan(activity, R.drawable.point_author);
            // The image span replaces the third character, index 2, with the point_author
            // drawable. The next span colours the two characters before it.
            spannableString.setSpan(span, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_66));
            spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            authorText.setText(spannableString);
        }
    }

    static int num = 0;
    static int dynamic_num = 0;

    /**
     * Picks one of five coloured backgrounds from the value modulo 5. For example, state 7 gives
     * 2, the blue background. A negative state gives a negative remainder, no case matches, and
     * the image is left unchanged.
     */
    public static void bindDynamicBg(ImageView bgImg, int state) {
        try {
            int bgNum = state % 5;
            switch (bgNum) {
                case 0:
                    bgImg.setImageResource(R.drawable.topic_red_1);
                    break;
                case 1:
                    bgImg.setImageResource(R.drawable.topic_orange_2);
                    break;
                case 2:
                    bgImg.setImageResource(R.drawable.topic_blue_3);
                    break;
                case 3:
                    bgImg.setImageResource(R.drawable.topic_green_4);
                    break;
                case 4:
                    bgImg.setImageResource(R.drawable.topic_purple_5);
                    break;
            }
        } catch (Exception e) {

        }

    }

    /**
     * A status of 1 draws the grey "following" style. Any other value draws the red button with
     * the follow_back text.
     */
    public static void bindFanStatus(int fanStatus, CommonTextView tv) {
        if (tv != null) {
            if (fanStatus == 1) {
                tv.setBackgroundResource(R.drawable.bg_cc_50);
                tv.setTextColor(Color.parseColor("#CCCCCC"));
                tv.setText(ScreenUtil.getContext().getString(R.string.following));
            } else {
                tv.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                tv.setTextColor(Color.parseColor("#FF4958"));
                tv.setText(ScreenUtil.getContext().getString(R.string.follow_back));
            }
        }
    }

    /**
     * Same two styles as bindFanStatus, except that the non-following case shows R.string.follow
     * instead of follow_back.
     */
    public static void bindFoucsStatus(int focusStatus, CommonTextView collectBtn) {
        if (collectBtn != null) {
            if (focusStatus == 1) {
                collectBtn.setBackgroundResource(R.drawable.bg_cc_50);
                collectBtn.setTextColor(Color.parseColor("#CCCCCC"));
                collectBtn.setText(ScreenUtil.getContext().getString(R.string.following));
            } else {
                collectBtn.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                collectBtn.setTextColor(Color.parseColor("#FF4958"));
                collectBtn.setText(ScreenUtil.getContext().getString(R.string.follow));
            }
        }
    }

    /**
     * Looks up three drawables by name through reflection on R.drawable and sets them. Each lookup
     * has its own try, so a missing drawable in one set does not stop the other two images from
     * updating.
     */
    public static void bindFuDai(ImageView winningBg, ImageView card, ImageView bigCard) {
        // The local num hides the static field of the same name. Because the counter is taken
        // modulo 12 and then incremented by one for the name, the drawable suffix runs from 1 to
        // 12; a counter of 13 gives "bag_bg_2".
        int num = FuDaiBgNum % 12;
        try {
            String bgstr = "bag_bg_" + (num + 1);
            // getDeclaredField throws NoSuchFieldException for a name missing from R.drawable. The
            // catch then leaves that image unchanged.
            Field field = R.drawable.class.getDeclaredField(bgstr);
            int resId = field.getInt(R.drawable.class);
            winningBg.setImageResource(resId);
        } catch (Exception e) {
        }
        try {
            String daistr = "bag_bg_dai_" + (num + 1);
            Field daifield = R.drawable.class.getDeclaredField(daistr);
            int daiId = daifield.getInt(R.drawable.class);
            card.setImageResource(daiId);
        } catch (Exception e) {
        }
        try {
            String bigstr = "bag_big_bg_" + (num + 1);
            Field bigfield = R.drawable.class.getDeclaredField(bigstr);
            int bigId = bigfield.getInt(R.drawable.class);
            bigCard.setImageResource(bigId);
        } catch (Exception e) {
        }
        // The counter advances even when all three lookups failed, so the next call always moves
        // on to the next set.
        FuDaiBgNum++;
        if (FuDaiBgNum > 1000000) {
            FuDaiBgNum = 0;
        }
    }

    /**
     * The view is shown only when the value divided by 60 is at least 1, that is 60 or more. Below
     * 3600 it shows the value divided by 60 with R.string.m, and from 3600 up it shows the value
     * divided by 3600 with R.string.h.
     */
    public static void bindPlayTimeString(CommonTextView playTimeString, long timeMinute) {
        if (playTimeString != null) {
            try {
                if (timeMinute > 0 && timeMinute / 60 > 0) {
                    playTimeString.setVisibility(View.VISIBLE);
                    StringBuilder strBuilder = new StringBuilder(ScreenUtil.getContext().getString(R.string.reading_time_));
                    if(timeMinute < 3600) {
                        strBuilder.append(timeMinute / 60);
                        strBuilder.append(ScreenUtil.getContext().getString(R.string.m));
                    } else {
                        // The hours are formatted to two decimals and the last digit is then
                        // dropped, so the shown value is rounded to hundredths and then cut to
                        // tenths. 5400 gives "1.50" and then "1.5"; 3700 gives 1.0277…, then
                        // "1.03", then "1.0".
                        String hourString = new DecimalFormat("0.00").format((float) timeMinute / 60 / 60);
                        strBuilder.append(hourString.substring(0, hourString.length() - 1));
                        strBuilder.append(ScreenUtil.getContext().getString(R.string.h));
                    }
                    playTimeString.setText(strBuilder.toString());
                } else {
                    playTimeString.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds "you reply nickname: content" with three coloured parts and appends the parsed
     * content. When the nickname is empty it builds the shorter "you content" form, where the name
     * part also carries AuthorClickSpan. Nothing is set when content is empty.
     */
    public static void bindReplyContent(Activity activity, CommonTextView contentText, String content, String nickname) {
        if (activity != null && contentText != null) {
            if (!TextUtils.isEmpty(nickname)) {
                if (!TextUtils.isEmpty(content)) {
                    // Only names longer than 8 characters are cut, and they are cut to 7: a
                    // 9-character name becomes 7 characters, while an 8-character name stays
                    // whole.
                    if (nickname.length() > 8) {
                        nickname = nickname.substring(0, 7);
                    }
                    String replyee = ScreenUtil.getContext().getString(R.string.you);
                    String reply = ScreenUtil.getContext().getString(R.string.reply__1);
                    // The full-width colon is part of the nickname span, so it is coloured
                    // together with the name.
                    String topic = nickname + "：";
                    String strForShow = content;
                    strForShow = fromHtml(strForShow);
                    SpannableString nameText = new SpannableString(replyee);
                    SpannableString replyText = new SpannableString(reply);
                    SpannableString topicText = new SpannableString(topic);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_99));
                    SpannableString contentText1 = new SpannableString(strForShow);

                    nameText.setSpan(colorSpan, 0, replyee.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_66));
                    replyText.setSpan(colorSpan1, 0, reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_99));
                    topicText.setSpan(colorSpan2, 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // setText replaces whatever the view showed before. The appends that follow
                    // then add the parts in display order.
                    contentText.setText(nameText);
                    contentText.append(replyText);
                    contentText.append(topicText);
                    contentText.append(contentText1);
                }
            } else {
                if (!TextUtils.isEmpty(content)) {
                    String replyee = ScreenUtil.getContext().getString(R.string.you_1);
                    String strForShow = content;
                    strForShow = fromHtml(strForShow);
                    SpannableString nameText = new SpannableString(replyee);
                    SpannableString contentText1 = new SpannableString(strForShow);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_99));
                    nameText.setSpan(colorSpan, 0, replyee.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The click span covers the same range as the colour span, so the whole "you"
                    // prefix is the touch target.
                    nameText.setSpan(new AuthorClickSpan(), 0, replyee.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(nameText);
                    contentText.append(contentText1);
                }
            }
        }
    }

    /**
     * Encodes as lossless PNG; the quality argument of 100 has no effect for PNG. Null and
     * recycled bitmaps give null.
     */
    public static byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle) {
        if(bmp == null)
            return null;
        if(bmp.isRecycled())
            return null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has written every byte into the stream, so the
        // returned array is complete even when the source is freed.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Crops the top-left square, with a side equal to the shorter edge, into an RGB_565 bitmap and
     * returns it as JPEG at quality 100. For example, a 300x200 source gives a 200x200 square
     * taken from x 0 to 200. The alpha channel is lost.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        int width = 0;
        int height = 0;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(newBmp);
        // ByteArrayOutputStream.close has no effect and never throws, so in practice the loop
        // returns on its first pass.
        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            newBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
            newBmp.recycle();
            byte[] result = output.toByteArray();
            try {
                output.close();
                return result;
            } catch (Exception e) {
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }

    public static void boldEditText(CommonEditText textView) {
        if (textView != null) {
            // On this channel the view's own boldText is used. Elsewhere, bold is faked by
            // stroking the glyph outline as well as filling it, with a stroke as wide as
            // UserSession.boldStrokeWidth.
            if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
                textView.boldText();
            } else {
                // Resetting to a plain sans-serif typeface first makes the stroke the only source
                // of extra weight, so the text is not double-bolded by a bold typeface.
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                textView.getPaint().setStrokeWidth(UserSession.boldStrokeWidth);
            }
        }
    }

    /**
     * Outside the listed channel it undoes boldEditText: plain FILL style and a stroke width of 1.
     * On that channel it makes the same boldText call that boldEditText makes.
     */
    public static void unboldEditText(CommonEditText textView) {
        if (textView != null) {
            if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
                textView.boldText();
            } else {
                // Resets to the same normal typeface that boldEditText sets, so bold and unbold
                // differ only in paint style and stroke width.
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                textView.getPaint().setStyle(Paint.Style.FILL);
                textView.getPaint().setStrokeWidth(1f);
            }
        }
    }

    /**
     * Unlike boldEditText, the fill-and-stroke style is applied only when GlobalStatus.sUseA13Bold
     * is set. The stroke width is assigned in both cases, but it has a visible effect only once
     * the style includes stroke.
     */
    public static void boldText(CommonTextView textView) {
        if (textView != null) {
            if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
                textView.boldText();
            } else {
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

                if(GlobalStatus.sUseA13Bold)
                    textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                textView.getPaint().setStrokeWidth(UserSession.boldStrokeWidth);
            }
        }
    }

    /**
     * Text-view counterpart of unboldEditText: FILL style and a stroke width of 1 outside the
     * listed channel, and the view's own boldText on it.
     */
    public static void unboldText(CommonTextView textView) {
        if (textView != null) {
            if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
                textView.boldText();
            } else {
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                textView.getPaint().setStyle(Paint.Style.FILL);
                textView.getPaint().setStrokeWidth(1f);
            }
        }
    }

    /**
     * htmlReplace returns its input unchanged, so the work is newline conversion plus toHtml. For
     * example, "a\nb" with regularUrl false becomes "<br>a<br>b"; with true it becomes "a<br>b".
     */
    public static String buildA13Html(String html, boolean regularUrl) {
        html = htmlReplace(html);
        html = html.replaceAll("\n", "<br>");
        // toHtml returns its input as is when regularUrl is true and puts "<br>" in front when it
        // is false.
        html = toHtml(html, regularUrl);
        if (html.endsWith("\n")) {
            int len = html.length();
            html = html.substring(0, len - 1);
        }
        return html;
    }

    /**
     * Renders the greeting banner only when the config bean says isShow equals 1, delegating to
     * the eight-argument buildActivityView with the bean's title, help URL, link, login flag and
     * background. A null bean or any other flag hides the layout.
     */
    public static void buildActivityView(LinearLayout linearLayout, ConfigAppBean.DataBean.EventAdvLocationsBean.GreetConfigBean bean, PageParamBean from, Activity activity) {
        if (linearLayout != null) {
            if (bean != null && bean.getIsShow() == 1) {
                buildActivityView(linearLayout, bean.getTitle(), bean.getHelpUrl(), activity, bean.getUrl(), bean.getNeedLogin(), bean.getBgImg(), from);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses a small markup of <img …/> and <font …>text</font> items from content and fills
     * linearLayout with matching image and text views. It can also load a nine-patch background in
     * the background. The layout ends up hidden when content is empty or when nothing could be
     * added.
     */
    public static void buildActivityViewLine(final LinearLayout linearLayout, String content, final String helpUrl, Activity activity, final String url, final int needLogin, final String bgUrl, final PageParamBean from) {
        if (linearLayout != null && activity != null) {
            try {
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.removeAllViews();
                final Activity finalActivity = activity;
                // The background is loaded only when show9ViewBg returns 1 and a URL is given. It
                // runs on a new thread because Future.get blocks until the download finishes.
                if (TextInfoUtil.show9ViewBg() == 1 && !TextUtils.isEmpty(bgUrl)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Passing Integer.MIN_VALUE for both sizes asks Glide for the original
                            // size. The resulting File is decoded here rather than by Glide, so
                            // that NinePatchDrawableFactory receives the full bitmap.
                            Future future = Glide.with(finalActivity).download(bgUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            try {
                                File imageFile = (File) future.get();
                                finalActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                        // Decoding and setting the background run on the UI
                                        // thread, because views may only be changed there.
                                        NinePatchDrawable ninePatchDrawable = NinePatchDrawableFactory.convertBitmap(finalActivity.getResources(), bitmap, null);
                                        linearLayout.setBackgroundDrawable(ninePatchDrawable);
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }
                // An empty content hides the layout. The final check after the try repeats this
                // for the case where parsing produced no views.
                if (TextUtils.isEmpty(content)) {
                    linearLayout.setVisibility(View.GONE);
                } else {
                    List<ItemBean> list = new ArrayList<>();
                    // The loop consumes content from the front. Any leading text that is not <img
                    // or <font clears content and ends parsing, so the items parsed before it are
                    // kept and everything after it is dropped.
                    while (content.length() > 1) {
                        // Attributes are found with indexOf over the whole remaining string, so
                        // each search returns the first match anywhere ahead. An image tag's
                        // width, height and src must therefore come before any later tag's
                        // attributes.
                        if (content.startsWith("<img")) {
                            ItemBean item = new ItemBean();
                            item.type = 0;
                            // Skips the 7 characters of width=" to reach the value. The closing
                            // quote is searched from one character further on, so a value is
                            // expected to be at least one character long.
                            int start = content.indexOf("width=\"");
                            start += 7;
                            // For width="20" the value runs from start to the quote before end,
                            // and parseInt gives 20. A non-numeric value throws, the outer catch
                            // swallows it, and rendering stops.
                            int end = content.indexOf("\"", start + 1);
                            item.width = Integer.parseInt(content.substring(start, end));
                            start = content.indexOf("height=\"");
                            start += 8;
                            end = content.indexOf("\"", start + 1);
                            item.height = Integer.parseInt(content.substring(start, end));
                            start = content.indexOf("src=\"");
                            start += 5;
                            end = content.indexOf("\"", start);
                            item.img = content.substring(start, end);
                            // The image tag must end with a quote followed by "/>". The +3 skips
                            // those three characters so the next item begins right after the tag.
                            start = content.indexOf("\"/>");
                            start += 3;
                            content = content.substring(start);
                            list.add(item);
                        } else if (content.startsWith("<font")) {
                            ItemBean item = new ItemBean();
                            item.type = 1;
                            int start = content.indexOf("size=\"");
                            // The check is > 0 rather than >= 0 because index 0 is the opening
                            // "<font", so a real size attribute can never start there.
                            if (start > 0) {
                                start += 6;
                                int end = content.indexOf("\"", start + 1);
                                item.textSize = Float.parseFloat(content.substring(start, end));
                            }
                            start = content.indexOf("color=\"");
                            if (start > 0) {
                                start += 7;
                                int end = content.indexOf("\"", start + 1);
                                item.color = content.substring(start, end);
                            }
                            // The text starts after the first quote-and-">" pair, which closes the
                            // opening tag when its last attribute is quoted.
                            start = content.indexOf("\">");
                            start += 2;
                            content = content.substring(start);
                            // The text runs up to the first "</font>", so a nested font tag inside
                            // it would be cut at the inner close.
                            int end = content.indexOf("</font>");
                            item.text = content.substring(0, end);
                            start = content.indexOf("</font>");
                            start += 7;
                            content = content.substring(start);
                            list.add(item);
                        } else
                            content = "";
                    }
                    // Views are added in parse order, so a row alternates images and text exactly
                    // as the markup lists them.
                    if (list.size() > 0) {
                        TextView textView;
                        for (ItemBean bean : list) {
                            if (bean != null) {
                                if (bean.type == 0) {
                                    ImageView imageView = new ImageView(activity);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Image sizes are in dp: sp2px multiplies by display density.
                                    // With width 20 at density 3 the view is 60px wide.
                                    params.width = sp2px(activity, bean.width);
                                    params.height = sp2px(activity, bean.height);
                                    params.rightMargin = 4;
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    linearLayout.addView(imageView, params);
                                    ImageLoadManager.getInstance().loadDynamicCover(activity, bean.img, imageView);
                                    // The child count is checked right after adding, so only an
                                    // image that is the first view in the row gets the help-dialog
                                    // click.
                                    if (linearLayout.getChildCount() == 1 && !TextUtils.isEmpty(helpUrl)) {
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new H5RuleDialog(finalActivity, helpUrl).show();
                                            }
                                        });
                                    }
                                } else {
                                    // The inflated root of daily_dialog_rule must be a
                                    // CommonTextView; otherwise the cast throws and the outer
                                    // catch stops rendering.
                                    textView = (CommonTextView) activity.getLayoutInflater().inflate(R.layout.daily_dialog_rule, null);
                                    textView.setText(bean.text);
                                    // A size of 0 (no size attribute) or of 4 maps to 14dp.
                                    if (bean.textSize == 0 || bean.textSize == 4) {
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                    } else {
                                        // Other sizes are divided by 3 and scaled by density. For
                                        // example, size 42 at density 3 gives 42px, the same as
                                        // 14dp.
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bean.textSize / 3f * activity.getResources().getDisplayMetrics().density);
                                    }
                                    // Color.parseColor throws for a null or malformed color. A
                                    // font item without a color therefore ends rendering in the
                                    // outer catch, leaving only the views added before it.
                                    textView.setTextColor(Color.parseColor(bean.color));
                                    linearLayout.addView(textView);
                                    if (!TextUtils.isEmpty(url)) {
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // With needLogin equal to 1, a logged-out user is
                                                // sent through login, and the link is opened from
                                                // the login success callback.
                                                if (needLogin == 1) {
                                                    if (TextInfoUtil.hasLogin()) {
                                                        openUrl(finalActivity, url, from);
                                                    } else {
                                                        LoginManager.getInstance().loginIn(finalActivity, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                openUrl(finalActivity, url, from);
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    openUrl(finalActivity, url, from);
                                                }
                                            }
                                        });
                                    }
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // Runs outside the main try, so even when parsing threw part way, an empty layout is
        // hidden rather than left visible and blank.
        try {
            if (linearLayout != null && linearLayout.getChildCount() <= 0) {
                linearLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 将已选主题转换为搜索结果条目，加入 AddThemeFragment 的已选列表（已存在的不重复添加）
     */
    public static void buildAddedList(List<ThemeTopicBean.DataBean> selectedList, List<MyCollectionListBean.DataBean.ListBean.ThemesBean> allList) {
        // Copies each selected theme into a search-list bean and adds it to
        // AddThemeFragment.selectedThemes. Duplicates are judged by the list's contains, which
        // uses the bean's equals. Nothing happens when either list is null.
        if (AddThemeFragment.selectedThemes != null && selectedList != null) {
            for (ThemeTopicBean.DataBean data : selectedList) {
                SearchTopicThemeBean.DataBean.ListBean bean = new SearchTopicThemeBean.DataBean.ListBean();
                bean.setId(data.getId());
                bean.setName(data.getName());
                bean.setGameId(data.getGameId());
                bean.setGameName(data.getGameName());
                bean.setRoleId(data.getRoleId());
                // Because contains runs before each add, the same theme repeated in selectedList
                // is added only once.
                if (!AddThemeFragment.selectedThemes.contains(bean)) {
                    AddThemeFragment.selectedThemes.add(bean);
                }
            }
        }
    }

    /**
     * One parsed markup item. type 0 is an image using width, height and img; type 1 is text using
     * text, textSize and color. Fields the item's type does not use stay at their defaults.
     */
    static class ItemBean {
        public String img;
        public String text;
        public String color;
        public int width;
        public int height;
        public float textSize;
        public int type;

        public ItemBean() {}
    }


    /**
     * Shows a count badge. The text view is found by trying three ids in order, and the view is
     * hidden when the count is 0 or less or none of the ids exist. numView's layout params must be
     * RelativeLayout.LayoutParams, or the cast throws.
     */
    public static void buildMessageNum(float width, final Activity activity, View numView, int num) {
        if (numView == null || activity == null) {
            return;
        }
        // The first id that resolves wins, so a layout holding more than one of these ids always
        // uses num_text.
        CommonTextView textNum = (CommonTextView) numView.findViewById(R.id.num_text);
        if (textNum == null) {
            textNum = numView.findViewById(R.id.community_num_text);
        }
        if (textNum == null) {
            textNum = numView.findViewById(R.id.message_top_num_text);
        }
        // Hiding happens before any layout change, so a zero count leaves the previous width and
        // padding in place for the next time the badge is shown.
        if (num <= 0 || textNum == null) {
            numView.setVisibility(View.GONE);
            return;
        }
        numView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) numView.getLayoutParams();
        int padding = sp2px(activity, 5);
        // A badge width of exactly 11 gets a 3dp side padding instead of 5dp, for the smaller
        // badge.
        if (width == 11f) {
            padding = sp2px(activity, 3);
        }
        if (params != null) {
            // Counts above 99 are capped as "99+". Both the capped text and two-digit counts use
            // wrap-content width with side padding.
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
                // A single digit gets a fixed width equal to the given size in dp and no padding.
                // For example, width 16 at density 2 gives a 32px box.
                params.width = sp2px(activity, width);
            }
            numView.setLayoutParams(params);
        }
    }

    /**
     * Shows an unread count on a FrameLayout child: "99+" for more than 99, otherwise the number.
     * It is visible only for counts of 1 or more.
     */
    public static void buildPageNum(final Activity activity, int unReadNum, CommonTextView bagNum) {
        if (activity == null || bagNum == null) {
            return;
        }
        // The view's layout params must be FrameLayout.LayoutParams, or the cast throws. When they
        // are null, the text is still set but width and background are not.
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
        // This step resets the background after the width step. Any count of 1 or more ends with
        // number_tag, and 0 or less ends with no background, so tags_more never remains.
        if (unReadNum >= 1) {
            bagNum.setVisibility(View.VISIBLE);
            bagNum.setBackgroundResource(R.drawable.number_tag);
        } else {
            bagNum.setVisibility(View.GONE);
            bagNum.setBackground(null);
        }
    }

    /**
     * Hides both views whenever both are non-null; the remaining arguments do not change the
     * result.
     */
    public static void buildFansTitle(Activity activity, CommonTextView titleText, ImageView titleIcon, int identity, String medal) {
        if (titleText == null || titleIcon == null) {
            return;
        }
        titleText.setVisibility(View.GONE);
        titleIcon.setVisibility(View.GONE);
    }

    /**
     * Delegates non-empty input to A13RichView.htmlToPlainText; null or empty gives "".
     */
    public static String buildNewContentAbstract(String contentDescription) {
        if (!TextUtils.isEmpty(contentDescription)) {
            return A13RichView.htmlToPlainText(contentDescription);
        }
        return "";
    }

    /**
     * The value is seconds. Under an hour it shows whole minutes, floored, so 59 gives "0" plus
     * the minute label. From an hour up it shows hours rounded to two decimals and then cut to
     * one, so 5400 gives "1.5".
     */
    public static String buildPlayTime(long secondTime) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (secondTime < 60 * 60) {
            stringBuilder.append(secondTime / 60);
            stringBuilder.append(ScreenUtil.getContext().getString(R.string.m));
        } else {
            // DecimalFormat rounds half-even by default. 3700 seconds is 1.0277… hours, which
            // formats as "1.03" and is then cut to "1.0".
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            float s = secondTime / 60f / 60f;
            String num = df.format(s);
            stringBuilder.append(num.substring(0, num.length() - 1));
            stringBuilder.append(ScreenUtil.getContext().getString(R.string.h));
        }
        return stringBuilder.toString();
    }

    /**
     * Starts from a generic no-Wi-Fi message and replaces it with a named message that includes a
     * size when a game name exists. The size comes from the local GameConfigBean when one is
     * cached, otherwise from totalConfigBean's resource. Any exception keeps the generic message.
     */
    public static String buildDownloadString(String gameName, GameTotalConfigBean totalConfigBean, int gameId) {
        String result = ScreenUtil.getContext().getString(R.string.you_are_not_using_wifi_no_2);
        GameConfigBean gameConfigBean = DBCacheManager.getInstance().getGameConfigBean(gameId);
        try {
            StringBuilder stringBuilder = new StringBuilder(ScreenUtil.getContext().getString(R.string.you_are_not_using_wifi_no_3));
            if (!TextUtils.isEmpty(gameName)) {
                if (gameConfigBean != null) {
                    // Takes the part of size not covered by getBaiFen percent. For example, size
                    // 200MB with getBaiFen 30 gives 70 × 200 / 100 = 140MB. The int factor is
                    // multiplied by the long size, so the product is computed as a long.
                    long size = (100 - gameConfigBean.getBaiFen()) * gameConfigBean.size / 100;
                    result = stringBuilder.append("《")
                            .append(gameName)
                            .append("》")
                            .append(ScreenUtil.getContext().getString(R.string.downloading_the_content_w))
                            .append(ImageCatchUtil.getShortFormatSize(size))
                            .append(ScreenUtil.getContext().getString(R.string.data_flow)).toString();
                } else {
                    //使用totalConfigBean
                    if (totalConfigBean != null) {
                        // Without a cached config and without a resource in totalConfigBean, the
                        // generic message from the start is returned.
                        if (totalConfigBean.getResource() != null) {
                            long size = totalConfigBean.getResource().getSize();
                            result = stringBuilder.append("《")
                                    .append(gameName)
                                    .append("》")
                                    .append(ScreenUtil.getContext().getString(R.string.downloading_the_content_w))
                                    .append(ImageCatchUtil.getShortFormatSize(size))
                                    .append(ScreenUtil.getContext().getString(R.string.data_flow)).toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * Builds the update-size message. It reloads the total config saved on the SD card for this
     * game, shows the difference between its resource size and the locally stored size, and falls
     * back to the generic message on any failure.
     */
    public static String buildUpdateString(String gameName, GameTotalConfigBean totalConfigBean, int gameId) {
        String result = ScreenUtil.getContext().getString(R.string.you_are_not_using_wifi_no_4);
        try {
            GameConfigBean gameConfigBean = DBCacheManager.getInstance().getGameConfigBean(gameId);
            StringBuilder stringBuilder = new StringBuilder(ScreenUtil.getContext().getString(R.string.you_are_not_using_wifi_no_3));
            Gson gson = new Gson();
            //确定加载最新的totalConfigBean
            try {
                // When gameConfigBean is null this throws. The inner catch keeps the
                // totalConfigBean passed in, and the null check below then skips the size message.
                String content = SDCardUtil.loadTotalConfigString(gameConfigBean.gameId);
                totalConfigBean = gson.fromJson(content, GameTotalConfigBean.class);
            } catch (Exception e) {
            }
            if (totalConfigBean != null && !TextUtils.isEmpty(gameName)) {
                if (totalConfigBean.getResource() != null && gameConfigBean != null) {
                    // New resource size minus local size. Example: 150MB − 120MB = 30MB is shown.
                    long size = totalConfigBean.getResource().getSize() - gameConfigBean.getSize();
                    if (size <= 0) {
                        // When the difference is zero or negative, a random size of 4, 8, 12 or
                        // 16MB is shown instead: 4 × (0..3 + 1) × 1024 × 1024 bytes.
                        size = (4 * (new Random().nextInt(4) + 1)) * 1024 * 1024;
                    }
                    result = stringBuilder.append("《")
                            .append(gameName)
                            .append("》")
                            .append(ScreenUtil.getContext().getString(R.string.updating_the_app_will_use))
                            .append(ImageCatchUtil.getShortFormatSize(size))
                            .append(ScreenUtil.getContext().getString(R.string.data_flow)).toString();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Decodes the voice icon and shrinks it through getZoomImage until its PNG encoding is at most
     * 31KB. Any failure, a null activity included, gives null.
     */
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
     * Takes the image currently shown in imageView (a bitmap, or a GIF's first frame), falls back
     * to the app icon, and shrinks it to at most 31KB of PNG.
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
            // getZoomImage returns its input unchanged when it is already small enough. The result
            // may then be the view's own bitmap, so recycling it would also clear what the view
            // displays.
            thumb = getZoomImage(thumb, 31);
        } catch (Exception e) {
        }
        return thumb;
    }

    /**
     * Same source choice as buildWxBitmap. The difference is that getZoomImage receives the result
     * of createBitmap over the full bounds rather than the drawable's bitmap directly.
     */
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
            // Any exception, including a null activity when the fallback is needed, leaves thumb
            // null.
            thumb = getZoomImage(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    31);
        } catch (Exception e) {
        }
        return thumb;
    }

    /**
     * Has no null check and no app-icon fallback. A missing view or drawable leaves thumb null,
     * and getZoomImage then returns null.
     */
    public static Bitmap buildSinaBitmap(Activity activity, ImageView imageView) {
        Bitmap thumb = null;
        try {
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                thumb = ((BitmapDrawable) imageView.getDrawable()).getBitmap(); // 获取图片
            } else if (imageView.getDrawable() instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                thumb = gifDrawable.getFirstFrame();
            }
            // The size limit here is 300KB, against 31KB and 100KB in the sibling builders.
            thumb = getZoomImage(thumb, 300);
        } catch (Exception e) {
        }
        return thumb;
    }

    /**
     * Same source and fallback rules as buildWxBitmap, with a 100KB limit.
     */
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
            // Scaling repeats until the PNG size, in whole KB, is at or below 100.
            thumb = getZoomImage(thumb, 100);
        } catch (Exception e) {
        }
        return thumb;
    }

    /**
     * Colours a tag by cycling through tag_bg_1..5 and tag_color_1..5 with the shared
     * UserSession.tagColorCounter. A hidden view is skipped without advancing the counter.
     */
    public static void buildTextColor(CommonTextView tagsText, Context context) {
        if (tagsText == null || context == null) {
            return;
        }
        if (tagsText.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            // 轮流使用 tag_bg_1..5 / tag_color_1..5
            int color = UserSession.tagColorCounter % 5 + 1;
            // counter % 5 + 1 gives 1 to 5. For example, a counter of 7 picks tag_bg_3 and
            // tag_color_3.
            Field bgField = R.drawable.class.getDeclaredField("tag_bg_" + color);
            tagsText.setBackgroundResource(bgField.getInt(R.drawable.class));
            Field colorField = R.color.class.getDeclaredField("tag_color_" + color);
            tagsText.setTextColor(context.getResources().getColor(colorField.getInt(R.color.class)));
            // The counter resets after 1000000 to stay far from int overflow. A failed lookup
            // throws before this point, so the counter does not advance that time.
            UserSession.tagColorCounter++;
            if (UserSession.tagColorCounter > 1000000) {
                UserSession.tagColorCounter = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the photo picker for up to 9 images, with camera, 3 columns, preview and no GIFs,
     * delivering the result to the fragment under request code 233. useFinishListener 0 tells the
     * picker not to use the finish callback that the Activity overload installs.
     */
    public static void callGallery(Fragment fragment) {
        PhotoPicker.useFinishListener = 0;
        PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setGridColumnCount(3).setPreviewEnabled(true).setShowGif(false).start(fragment.getActivity(), fragment, 233);
    }

    /**
     * Asks the server whether the user may post, then runs runnable, shows the phone-binding
     * dialog, or shows a mute message. A null activity throws at the network check.
     */
    public static void canAddDynamic(final Activity activity, int gameId, final Runnable runnable) {
        // The no-network toast does not return, so the request below is still sent.
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_2));
        }
        // The shared selected-theme list is cleared before the request, so a new post starts with
        // no themes, whatever the answer.
        AddThemeFragment.selectedThemes.clear();
        HashMap<String, String> param = new HashMap<String, String>();
        if (gameId != 0) {
            param.put("gameId", String.valueOf(gameId));
        }

        StringBuilder stringBuilder = new StringBuilder("https://portal.example/avg-portal-api/topic/banned/me");
        // getIsBanned decides the outcome: 0 runs the action, 2 goes to the private canSpeech with
        // false, which shows the bind-phone dialog, and any other value shows a message.
        OkHttpManager.getInstance().getAsyn(stringBuilder.toString(), param, new ResultCallback<LoadInfoBean>() {
            @Override
            public void onFailure(String errorString) {
            }

            @Override
            public void onResponse(LoadInfoBean response) {
                if (response != null && response.getData() != null) {
                    // The action is posted with runOnUiThread because callers usually open UI from
                    // it.
                    if (response.getData().getIsBanned() == 0) {
                        activity.runOnUiThread(runnable);
                    } else if (response.getData().getIsBanned() == 2) {
                        canSpeech(activity, runnable, false);
                    } else {
                        // Message priority: the data's message first, then the state message
                        // unless it contains the success text, and finally the default "muted"
                        // string.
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

    /**
     * Checks that the user may speak before running runnable. A logged-out user is sent to login
     * with no continuation, so the caller must call again after login.
     */
    public static void canSpeech(final Activity activity, final Runnable runnable) {
        // Returns right after starting login, so the server check and the runnable are skipped for
        // this call.
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(activity, null);
            return;
        }
        // The 500ms throttle shares sLastUrlOpenTime with link opening, so a link opened just
        // before can block this check.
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
                // Any non-null data counts as permission. The private overload then posts runnable
                // to the UI thread.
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

    /**
     * Normalises paragraphs into one: each empty "<p></p>" becomes "<br><br>", and every other p
     * tag is removed. For example, "<p>a</p><p></p><p>b</p>" becomes "<p>a<br><br>b</p>".
     */
    public static String changeHtml(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Empty paragraphs must be replaced before the plain "<p>" and "</p>" removals, or they
        // would vanish without leaving a break.
        return "<p>" + content.replaceAll("<p></p>", "<br><br>").replaceAll("<p>", "").replaceAll("</p>", "") + "</p>";
    }

    /**
     * Replaces each U+FFFC object-replacement character, which rich text leaves where an image
     * was, with the image_1 label. Null and empty input are returned unchanged.
     */
    public static String changePicString(String content) {
        if (!TextUtils.isEmpty(content)) {
            return content.replaceAll("\ufffc", ScreenUtil.getContext().getString(R.string.image_1));
        }
        return content;
    }

    /**
     * Reports whether packageName is installed. It first scans the installed-package list, then
     * asks PackageManager directly by name. A null context gives false.
     */
    public static boolean checkAppExist(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        // found starts true and is reset only when a list comes back. A null list therefore makes
        // the method return true without querying further.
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
        // A hit in the list ends the check. Otherwise getPackageInfo is asked as well, and it
        // throws NameNotFoundException when the package is absent.
        if (found) {
            return true;
        }
        // 列表里没有时再直接查询一次
        boolean exist = false;
        try {
            if (packageManager.getPackageInfo(packageName, 256) != null) {
                exist = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * Repairs ClientInfoManager.sDeviceId when it is judged bad and no repair has been done yet.
     * When sFixDeviceId is "do", it also fills sFixDeviceId from a chain of fallbacks ending in a
     * stored or newly generated id.
     */
    public static void checkDeviceId() {
        if (ClientInfoManager.isBadDeviceId(ClientInfoManager.sDeviceId) && ClientInfoManager.sFixDeviceIdTime < 1) {
            String deviceId = "";
            try {
                // Any non-empty UDID is stored in sDeviceId, without the bad-id test the later
                // steps apply.
                deviceId = SdkMgr.getInst().getPropStr("UDID", "");
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(deviceId)) {
                ClientInfoManager.sDeviceId = deviceId;
            }
            // sFixDeviceIdTime is set to 1 only inside this branch. Without "do", every call
            // repeats the UDID attempt while the id stays bad.
            if ("do".equals(ClientInfoManager.sFixDeviceId)) {
                ClientInfoManager.sFixDeviceIdTime = 1;
                // 依次尝试其他 SDK 的 id，最后使用保存的或新生成的 id
                if (ClientInfoManager.isBadDeviceId(deviceId)) {
                    try {
                        deviceId = SdkMgr.getInst().getPropStr("UNISDK_DEVICE_ID", "");
                    } catch (Exception e) {
                    }
                }
                // Each fallback runs only while the current candidate is still bad, so the first
                // acceptable id from UNISDK_DEVICE_ID or OAID wins.
                if (ClientInfoManager.isBadDeviceId(deviceId)) {
                    try {
                        deviceId = SdkMgr.getInst().getPropStr("OAID", "");
                    } catch (Exception e) {
                    }
                }
                // The stored id is reused when one exists, so the generated id stays the same
                // across launches. A new one is generated only on first need.
                if (ClientInfoManager.isBadDeviceId(deviceId)) {
                    String fixDeviceId = PreferenceUtil.getFixDeviceId();
                    if (TextUtils.isEmpty(fixDeviceId)) {
                        // UUID dashes become underscores after a fixed prefix, giving an id such
                        // as prefix plus 8_4_4_4_12 hex groups.
                        deviceId = "avg_fix_id_" + UUID.randomUUID().toString().trim().replaceAll("-", "_");
                    } else {
                        deviceId = fixDeviceId;
                    }
                    // Saved even when it was just read back, so the preference always holds the id
                    // in use.
                    PreferenceUtil.setFixDeviceId(deviceId);
                }
                // URL-encoded because the value is later used in request text. An encoding failure
                // leaves sFixDeviceId as "do".
                if (!TextUtils.isEmpty(deviceId)) {
                    try {
                        ClientInfoManager.sFixDeviceId = URLEncoder.encode(deviceId, "utf-8");
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public static void checkGamePayStatus(final Activity activity, final int gameId, final Runnable runnable, final Dialog fromDialog) {
        Log.e("WWWWWWWgameId:", gameId + "");
        // The runnable runs here and the method returns, so no network check or request
        // follows.
        if (activity == null || gameId < 0) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // With no network the method returns after a toast, and runnable is not run.
        if (NetWorkUtils.getNetWorkType(activity) ==
                NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_2));
            return;
        }
        // The loading dialog is closed in both callbacks, so it never outlives the request.
        DialogHelper.getInstance().show(activity, 500);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("gameId", String.valueOf(gameId));
        StringBuilder stringBuilder = new StringBuilder("https://portal.example/avg-portal-api/game/pay/check");
        stringBuilder.append("/").append(gameId);
        OkHttpManager.getInstance().getAsyn(stringBuilder.toString(), param, new ResultCallback<GamePayStatusBean>() {
            @Override
            public void onFailure(String errorString) {
                DialogHelper.getInstance().close();
            }

            @Override
            public void onResponse(GamePayStatusBean response) {
                // In onFailure only the loader is closed, so the original runnable does not run
                // when the request fails.
                DialogHelper.getInstance().close();
                Runnable doRunnable = runnable;
                if (response != null && response.getData() != null) {
                    int level = response.getData().getLevel();
                    // Levels 1 and 2 replace the caller's action with a notice dialog showing the
                    // server's message, dismissing fromDialog first. Other levels, and responses
                    // without data, keep the original runnable.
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
                // The action runs on the UI thread only when the activity is not finishing.
                // Exceptions inside it are swallowed.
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
        // Maps the system locale's language to the app's language codes: 1 simplified Chinese
        // (country CN), 2 English, 3 other Chinese, 4 Japanese, 5 Korean, 6 Vietnamese, 7 Thai, 0
        // anything else.
        if (activity == null) {
            return;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        // configuration.locale is the locale the activity's resources currently use.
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
            // The detected code is used only to notice a mismatch. setLanguage then receives the
            // stored preference, not the detected value.
            if (languageType != ClientInfoManager.sLanguageType) {
                Log.e("WWWWinitLanguage1:", languageType + "");
                setLanguage(activity, PreferenceUtil.getLanguageType());
            }
        }
    }

    /**
     * Reads an asset as text. Lines are joined without their line breaks, which is harmless for
     * JSON. An IOException returns whatever was read before it, possibly "".
     */
    public static String getAssetJson(String fileName, Context context) {
        StringBuilder json = new StringBuilder();
        try {
            //Get the assets directory
            AssetManager assetManager = context.getAssets();
            //Open the corresponding json file according to the file name
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine strips each line ending, so only text between breaks is kept.
            while ((line = bf.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //Compress to 300k
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// Output stream
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // Quality 100 means no compression
        // Quality drops by 10 per pass: 90, 80, … down to 0. After the pass at 0, options becomes
        // −10 and the loop stops even if the result is still above 300KB.
        int options = 90;
        while (baos.toByteArray().length / 1024 > 300 && options >= 0) { // Keep compressing while the image is larger than 300kb
            baos.reset();// Reset the baos, ie clear the baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// Put the compressed data into baos
            options -= 10;// Reduce by 10 each time
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// Store the compressed data in ByteArrayInputStream
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// Generate image from ByteArrayInputStream data
        try {
            isBm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same loop as compressImage with a caller-chosen limit in KB, but it starts at 100. The first
     * pass re-encodes at the quality already used, and the sequence then goes 90 … 0.
     */
    public static Bitmap compressBitmap(Bitmap image, long maxSizeKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// Output stream
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // Quality 100 means no compression
        // Size is measured in whole KB by integer division, so 300.9KB counts as 300 and passes a
        // 300KB limit.
        int options = 100;
        while (baos.toByteArray().length / 1024 > maxSizeKB && options >= 0) { // Keep compressing while the image is larger than the limit
            baos.reset();// Reset the baos, ie clear the baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// Put the compressed data into baos
            options -= 10;// Reduce by 10 each time
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// Store the compressed data in ByteArrayInputStream
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// Generate image from ByteArrayInputStream data
        return bitmap;
    }

    /**
     * Converts older content that uses <br> breaks into <p>-per-line HTML. For example,
     * "a<br>b<br><br>c" becomes "<p>a</p><p>b</p><p><br></p><p>c</p>". The input must not be null.
     */
    public static String contentFromOldContent(String oldContent) {
        String content = oldContent;
        if (content.startsWith("<p>")) {
            content = content.replaceFirst("<p>", "");
        }
        if (content.endsWith("</p>")) {
            content = content.substring(0, content.length() - 4);
        }
        //Empty line processing
        content = content.replaceAll("<br><br>", "<p><br></p>");
        if (content.startsWith("<br>")) {
            content = content.replaceFirst("<br>", "<p><br></p>");
        }
        if (content.endsWith("<br>")) {
            content = content.substring(0, content.length() - 4) + "<p><br></p>";
        }
        // A <br> not already wrapped by <p>…</p> becomes a paragraph boundary. In the example, the
        // string becomes "a</p><p>b<p><br></p>c".
        content = content.replaceAll("(?<!<p>)<br>(?!</p>)", "</p><p>");
        content = content.replaceAll("<p><p>", "<p>");
        content = content.replaceAll("</p></p>", "</p>");
        // Closes an open <p> whose text runs up to the next <img, <p> or the end. In the example,
        // "<p>b" becomes "<p>b</p>".
        content = content.replaceAll("<p>((?!</p>).)*?(?=<img|<p>|$)", "$0</p>");
        // Opens a paragraph for text that ends in </p> but starts at the beginning or right after
        // a closed element. In the example, the leading "a</p>" becomes "<p>a</p>".
        content = content.replaceAll("(?<=<img>|</p>|/>|^)((?!<p>).)*?</p>", "<p>$0");
        // Wraps any remaining bare text run. In the example, the trailing "c" becomes "<p>c</p>".
        content = content.replaceAll("(?<=</p>|\"/>|^)((?!<p>|</p>|<img).)+?(?=<p>|<img|$)", "<p>$0</p>");
        // Paragraphs left empty by the earlier steps are removed. A blank line keeps its
        // "<p><br></p>" form.
        content = content.replaceAll("<p></p>", "");
        Log.e("SDSDSDW8", content);
        return content;
    }

    /**
     * Copies the content at uri into the copy directory under fileName and returns the folder path
     * joined with fileName. The folder path is expected to end with a separator. Any failure,
     * including a null stream, returns "".
     */
    public static String copyFileToPackage(Activity context, Uri uri, String fileName) {
        try {
            String path = "";
            //Get the input stream of the picture
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            //Create a file to save the published image
            String folderUrl = SDCardUtil.getUrlFileCopyDir();
            File uploadImg = new File(folderUrl, fileName);
            //Input stream into output stream, write to sdcard
            FileOutputStream outputStream = null;
            outputStream = new FileOutputStream(uploadImg);
            byte[] buffer = new byte[2048];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            outputStream.close();
            // The path is built as folder plus name rather than taken from uploadImg, so it
            // matches only when getUrlFileCopyDir ends with a separator.
            path = folderUrl + fileName;
            return path;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Puts inputStr on the clipboard. The success toast is shown before the copy, so it appears
     * even if the copy then throws.
     */
    public static void copyString(final Activity context, final String inputStr) {
        try {
            ToastUtil.getInstance().toast(context.getString(R.string.copied_successfully_1));
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(inputStr);
        } catch (Exception e) {

        }
    }

    /**
     * Writes the app icon as A13_app.PNG in the share-picture folder and returns that path. The
     * path is returned whether or not writing succeeded, and without mounted storage it only shows
     * a toast.
     */
    public static String getAppImg(Activity activity) {
        Bitmap appImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.avg_app);
        //Save the picture
        File outFile;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String folderUrl = SDCardUtil.getSharePictureDir();
                File f = new File(folderUrl);
                outFile = new File(f, "A13_app.PNG");
                FileOutputStream fos = new FileOutputStream(outFile);
                appImg.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                return SDCardUtil.getSharePictureDir() + "A13_app.PNG";
            } else {
                ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.no_valid_memory_card_fail_1));
                throw new Exception(ScreenUtil.getContext().getString(R.string.failed_to_create_the_file_1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the catch as well, so callers get the path even when no file was written.
        return SDCardUtil.getSharePictureDir() + "A13_app.PNG";
    }

    /**
     * Picks one of seven default topic backgrounds by position modulo 7; position 9 gives image 2.
     * The URL passes through checkUrl, so it points at the current environment's host.
     */
    public static String getDefaultTopicImg(int position) {
        return checkUrl("http://portal.example/img/topic-theme-bg-" + position % 7 + ".jpg");
    }

    public static String getDefaultTopicIconImg(int position) {
        return checkUrl("http://portal.example/img/topic-theme-icon-" + position % 7 + ".png");
    }

    /**
     * Renders the whole scroll content, not just the visible part, into an RGB_565 bitmap. The
     * width is the scroll view's and the height is the sum of its children's heights.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView, boolean white) {
        int h = 0;
        Bitmap bitmap = null;
        // With white set, each child gets a permanent white background before drawing. The change
        // stays on the views after the call.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            if (white) {
                scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        // A total height of 0 or an unlaid-out view makes createBitmap throw
        // IllegalArgumentException.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(),
                h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Sets the topic session id once, when it is empty. gotoUrl treats an empty id as the signal
     * to pass diffGameTopic true to topic and collection pages.
     */
    public static void createSession() {
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
            A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
        }
    }

    public static void deleteVideoFile() {
        File videoDir = new File(SDCardUtil.getVideoDir());
        if (videoDir.exists()) {
            SDCardUtil.deleteFileOld(videoDir);
        }
    }

    /**
     * Returns the KEY_ROTATION value of the first video track, or 0 when there is no video track
     * or reading fails. The extractor is released on every path.
     */
    public static int getBitmapOriention(String path) {
        MediaExtractor mediaExtractor = null;
        int mRotationDegrees = 0;
        try {
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(path);
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // A track format without KEY_ROTATION makes getInteger throw, and the catch keeps
                // 0.
                if (mime.startsWith("video/")) {
                    mRotationDegrees = format.getInteger(MediaFormat.KEY_ROTATION);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaExtractor != null) {
            mediaExtractor.release();
        }
        return mRotationDegrees;
    }

    /**
     * Maps each of five store channel strings to a two-letter area code. Any other or empty
     * channel gives "".
     */
    public static String getArea() {
        String area = "";
        if (!TextUtils.isEmpty(ClientInfoManager.sAppChannel)) {
            switch (ClientInfoManager.sAppChannel) {
                case "a13naxx2gb@google_play":
                    area = "gb";
                    break;
                case "a13naxx2hmt@google_play":
                    area = "tw";
                    break;
                case "a13naxx2jp@google_play":
                    area = "jp";
                    break;
                case "a13naxx2th@google_play":
                    area = "th";
                    break;
                case "a13naxx2kr@google_play":
                    area = "kr";
                    break;
            }
        }
        return area;
    }

    /**
     * Parses "yyyy-MM-dd" in the default time zone and returns epoch milliseconds for local
     * midnight of that day. Callers must pass a parsable date.
     */
    public static long dateToLong(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date time = null;
        try {
            time = format.parse(date);
        } catch (Exception e) {
        }
        // A failed parse leaves time null, so this line then throws NullPointerException.
        return time.getTime();
    }

    /**
     * Replaces the hard-coded base host in url with the header of the active environment. With
     * isLoadingMore set, the release header is always used; otherwise mNetType picks it: 0
     * product, 1 dev, 2 test, anything else gray. A url without that prefix is not rewritten here.
     */
    public static String checkUrl(String url) {
        String change = null;
        if (UserSession.isLoadingMore) {
            change = url.replace("http://portal.example", Constant.RELEASE_URL_HEADER);
        } else {
            if (MainActivity.mNetType == 0) {
                change = url.replace("http://portal.example", Constant.PRODUCT_URL_HEADER);
            } else if (MainActivity.mNetType == 1) {
                change = url.replace("http://portal.example", Constant.DEV_URL_HEADER);
            } else if (MainActivity.mNetType == 2) {
                change = url.replace("http://portal.example", Constant.TEST_URL_HEADER);
            } else {
                change = url.replace("http://portal.example", Constant.GRAY_URL_HEADER);
            }
        }
        if ((MainActivity.mNetType == 0 || MainActivity.mNetType == 4) && change.contains(Config.URL_TAG)) {
            change = change.replaceFirst("http://", "https://");
        }
        return change;
    }

    /**
     * Age in whole years at the current moment. The birth date comes from time and is overridden
     * field by field by a "y-m-d" birthday string. Parsing stops at the first failing field, so
     * earlier fields keep parsed values and later ones keep values from time.
     */
    public static int getAge(long time, String birthday) {
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(time);
        int bY = selected.get(Calendar.YEAR);
        int bM = selected.get(Calendar.MONTH);
        int bD = selected.get(Calendar.DAY_OF_MONTH);
        // Fields of the string are taken as written, while the fields from time come from
        // Calendar, where MONTH starts at 0.
        if (!TextUtils.isEmpty(birthday)) {
            try {
                String[] split = birthday.split("-");
                bY = Integer.parseInt(split[0]);
                bM = Integer.parseInt(split[1]);
                bD = Integer.parseInt(split[2]);
            } catch (Exception e) {

            }
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // Starts one year short and adds it back once the birthday has passed this year. For
        // example, birth year Y at month 5 day 15, now year Y+24 at month 5 day 14: 23. One day
        // later: 24.
        int years = yearNow - bY - 1;
        // One more year once this year's birthday has been reached
        if (monthNow > bM || (monthNow == bM && dayOfMonthNow >= bD)) {
            years++;
        }
        return years;
    }

    /**
     * One-shot switch. When sNeedCloseSsl is set and this has not run before, OkHttp is rebuilt
     * and Glide's URL loader is swapped for one that uses the new client.
     */
    public static void closeSsl(Activity activity) {
        if (activity != null) {
            if (!SslUtils.sHadClosedSsl && SslUtils.sNeedCloseSsl) {
                SslUtils.sHadClosedSsl = true;
                OkHttpManager.getInstance().reInit();
                // Glide keeps its own network stack, so replacing the GlideUrl loader makes image
                // loads use the same rebuilt client as API calls.
                Glide.get(activity).getRegistry().replace(GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory(OkHttpManager.getInstance().getOkHttpClient()));
            }
        }
    }

    /**
     * Copies a file byte for byte. Identical paths return true without touching the file. A
     * missing, non-regular or unreadable source returns false, as does any I/O error.
     */
    public static boolean copyFile(String srcFileName, String destFileName) {
        String srcFileNameTmp = srcFileName;
        String destFileNameTmp = destFileName;

        try {
            if (destFileNameTmp.equals(srcFileNameTmp)) {// Judging if the source file is the same as the target file
                return true;
            }

            File srcFile = new File(srcFileName);
            if (!srcFile.exists()) {// Source file does not exist
                return false;
            } else if (!srcFile.isFile()) {// Source file is not a file
                return false;
            } else if (!srcFile.canRead()) {// Source file is not readable
                return false;
            }

            // Stream for reading from a file
            FileInputStream in = new FileInputStream(srcFileNameTmp);
            // Output stream to write to a file
            FileOutputStream out = new FileOutputStream(destFileNameTmp);

            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Deep-copies the bean by a Gson round trip, so nested objects are not shared. Null input or a
     * failed round trip gives a new empty bean. Fields Gson skips, such as transient ones, are not
     * carried over.
     */
    public static PageParamBean copyPageParamBean(PageParamBean pageParamBean) {
        PageParamBean copyParam = new PageParamBean();
        try {
            if (pageParamBean != null) {
                Gson gson = new Gson();
                // Gson serialises fields, not getters, so the copy has the same field values
                // whatever the accessors do.
                copyParam = gson.fromJson(gson.toJson(pageParamBean), PageParamBean.class);
            }
        } catch (Exception e) {

        }
        return copyParam;
    }

    /**
     * Parses HTML to display text through A13RichView after removing one trailing newline. A parse
     * exception returns the trimmed raw input instead of failing; null or empty input gives "".
     */
    public static String fromHtml(String origin) {
        String content = "";
        if (TextUtils.isEmpty(origin)) {
            return content;
        }
        String toReplace = origin;
        if (toReplace.endsWith("\n")) {
            toReplace = toReplace.substring(0, toReplace.length() - 1);
        }
        try {
            // Only one trailing "\n" is removed before parsing; further trailing newlines are
            // kept.
            content = A13RichView.parseHtmlToText(toReplace);
        } catch (Exception e) {
            content = toReplace;
        }
        return content;
    }

    /**
     * Like fromHtml, but every newline is removed and image placeholders become the image_1 label.
     * This variant has no catch, so parse errors reach the caller.
     */
    public static String fromHtmlNoBreak(String origin) {
        String content = "";
        if (TextUtils.isEmpty(origin)) {
            return content;
        }
        String toReplace = origin;
        if (toReplace.endsWith("\n")) {
            toReplace = toReplace.substring(0, toReplace.length() - 1);
        }
        // Newlines are removed after parsing, so line breaks produced by block tags also
        // disappear, giving one line of text.
        content = A13RichView.parseHtmlToText(toReplace).replaceAll("\n", "");
        content = content.replaceAll("\ufffc", ScreenUtil.getContext().getString(R.string.image_1));
        return content;
    }

    /**
     * URL-decodes and then renders HTML to plain text. A decode failure keeps the original string.
     * URLDecoder also turns "+" into a space.
     */
    public static String fromUrlEncodedHtml(String origin) {
        String content = "";
        if (TextUtils.isEmpty(origin)) {
            return content;
        }
        if (origin != null) {
            try {
                origin = URLDecoder.decode(origin, "UTF-8");
            } catch (Exception e) {

            }
        }

        // From Android N on, FROM_HTML_OPTION_USE_CSS_COLORS lets CSS colour names be parsed.
        // toString then drops all styling anyway, so only the text remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            content = Html.fromHtml(origin, Html.FROM_HTML_OPTION_USE_CSS_COLORS).toString();
        } else {
            content = Html.fromHtml(origin).toString();
        }
        return content;
    }

    /**
     * Clears the input method manager's internal references to views of this context through
     * reflection, so the manager does not keep them alive.
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // These are private fields of the platform class. On versions without one of them,
        // getDeclaredField throws, and the per-field catch moves on.
        String[] viewNameArr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String viewName : viewNameArr) {
            try {
                Field field = imm.getClass().getDeclaredField(viewName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object viewObj = field.get(imm);
                if (viewObj != null && viewObj instanceof View) {
                    View view = (View) viewObj;
                    if (view.getContext() == context) {// Only clear views that belong to this context
                        field.set(imm, null);// Release the held view
                    } else {
                        // The method returns here, so the remaining field names are not checked
                        // once a view from another context is found.
                        return;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Builds a crash record for the last played game: network data, memory figures and a fixed
     * label for the dump kind. It writes the record only when that game id is positive.
     */
    public static void doNewCrash(int crashType, String timeStamp, Activity activity) {
        ReportCrashBean.CrashInfosBean crashInfosBean = new ReportCrashBean.CrashInfosBean();
        int gameId = TextInfoUtil.getLastGameId();
        crashInfosBean.setGameId(gameId);
        crashInfosBean.setEngineType(1);
        crashInfosBean.setIsp(ClientInfoManager.getInstance().getIsp());
        crashInfosBean.setIp(ClientInfoManager.getInstance().getIPAddress(activity));
        crashInfosBean.setNetwork(ClientInfoManager.getInstance().getNetWork());
        // A recorded app memory value above 0 is preferred. Otherwise the current heap size from
        // getAppMemory is used for both fields.
        if (TextInfoUtil.getLastAppMemo() > 0) {
            crashInfosBean.setAppUsedMemory(TextInfoUtil.getLastAppMemo());
            crashInfosBean.setActiveMemory(TextInfoUtil.getLastAppMemo());
        } else {
            crashInfosBean.setAppUsedMemory(getAppMemory());
            crashInfosBean.setActiveMemory(getAppMemory());
        }
        // crashType 1 and 2 pick the Java and native labels; every other value is labelled as an
        // ANR.
        if (crashType == 1) {
            crashInfosBean.setAppErrorInfo("前往dump查看, dump:java crash");
        } else if (crashType == 2) {
            crashInfosBean.setAppErrorInfo("前往dump查看, dump:native crash");
        } else {
            crashInfosBean.setAppErrorInfo("前往dump查看, dump:anr");
        }
        crashInfosBean.setCrashTime(timeStamp);
        crashInfosBean.setTotalMemorySize(getTotalRam());
        crashInfosBean.setAvailableMemory(getAvailMemory(activity));
        Gson gson = new Gson();
        String crashInfos = gson.toJson(crashInfosBean);
        // The file is named with the current time, not timeStamp. timeStamp travels only inside
        // the JSON.
        if (gameId > 0)
            SDCardUtil.writeCrashToFileSync(crashInfos, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Returns -1 for a null activity; otherwise the heap the runtime has reserved, in whole MB,
     * truncated.
     */
    public static int getAppMemory(Activity activity) {
        int memory = -1;
        if (activity == null) {
            return -1;
        }
        try {
            // Heap currently allocated to the app, in MB
            memory = (int) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        } catch (Exception e) {

        }
        return memory;
    }

    /**
     * Returns -1 for a null activity or on failure. Example: availMem of 1,610,612,736 bytes is
     * 1536.0MB, and ceil keeps 1536.
     */
    public static int getAvailMemory(Activity activity) {
        int memory = -1;
        if (activity == null) {
            return -1;
        }
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Available system memory, in MB, rounded up
            memory = (int) Math.ceil(memoryInfo.availMem / (1024f * 1024f));
        } catch (Exception e) {

        }
        return memory;
    }

    /**
     * Asks whether binding the phone earned credit. With credit above 0 it builds, stores and runs
     * a success dialog action; with none it shows a plain success toast. A failed request shows
     * the same toast.
     */
    public static void getBindPhoneCredit(final Activity activity, final int type) {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/user/mobile/bind/check", params,
                new ResultCallback<BindPhoneCreditBean>() {
                    @Override
                    public void onResponse(final BindPhoneCreditBean response) {
                        // The action is stored in sBindPhoneRunnable before it is posted. When no
                        // activity is current it stays stored; otherwise it sets the field back to
                        // null after showing the dialog.
                        if (response != null && response.getData() != null && response.getData().getBindCredit() > 0) {
                            CommonUtil.sBindPhoneRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Type 0 shows the dialog on the activity passed in. For
                                        // any other type, both later branches show it on
                                        // GlobalStatus.sCurrentActivity.
                                        if (type == 0) {
                                            new BindPhoneSuccessDialog(activity, response.getData().getBindCredit(), type).show();
                                        } else if (type == 2 && GlobalStatus.sCurrentActivity != null
                                                && GlobalStatus.sCurrentActivity.toString().contains("UserCenterActivity")) {
                                            if (GlobalStatus.sCurrentActivity != null) {
                                                new BindPhoneSuccessDialog(GlobalStatus.sCurrentActivity,
                                                        response.getData().getBindCredit(), type).show();
                                            }
                                        } else if (GlobalStatus.sCurrentActivity != null) {
                                            new BindPhoneSuccessDialog(GlobalStatus.sCurrentActivity,
                                                    response.getData().getBindCredit(), type).show();
                                        }
                                    } catch (Exception e) {

                                    }
                                    CommonUtil.sBindPhoneRunnable = null;
                                }
                            };
                            // The current activity is read at posting time, and the dialog is
                            // shown on the UI thread because dialogs need it.
                            Activity currentActivity = GlobalStatus.sCurrentActivity;
                            if (currentActivity != null) {
                                currentActivity.runOnUiThread(CommonUtil.sBindPhoneRunnable);
                            }
                        } else {
                            // This toast uses GlobalStatus.sActivity for the string lookup, while
                            // the failure toast uses ScreenUtil's context.
                            ToastUtil.getInstance().toast(GlobalStatus.sActivity.getString(R.string.binding_successful_1));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.binding_successful_1));
                    }
                });
    }

    /**
     * Fetches the launch check-in activities, keeps those that qualify, and opens them through
     * openDailyCheckIn. Type 0 opens with openType 0 and type 1 with -1. Type 1 is the path after
     * login, where the stashed sDailyCheckInBean is put first.
     */
    public static void getDailyCheckDialog(final Activity activity, final int type) {
        // Skips the request entirely while teenMode is positive.
        if (UserSession.teenMode > 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/activity/common/launch/pop/punch-in", params,
                new ResultCallback<DailyCheckInBean>() {
                    @Override
                    public void onFailure(String msg) {
                        // On failure the type-1 stash is dropped, so it cannot leak into a later
                        // call.
                        if (type == 1) {
                            CommonUtil.sDailyCheckInBean = null;
                        }
                    }

                    @Override
                    public void onResponse(DailyCheckInBean response) {
                        // For type 1, the entry whose activity id equals the stash is skipped in
                        // the loop. A Gson copy of the stash is put first afterwards, so it is
                        // shown first and only once.
                        List<DailyCheckInBean.DataBean> dataList = new ArrayList<>();
                        DailyCheckInBean.DataBean savedBean = null;
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            for (DailyCheckInBean.DataBean dataBean : response.getData()) {
                                // The previously shown activity is re-added from the saved copy
                                if (type == 1 && dataBean != null && CommonUtil.sDailyCheckInBean != null
                                        && dataBean.getActivityId() == CommonUtil.sDailyCheckInBean.getActivityId()) {
                                    Gson gson = new Gson();
                                    try {
                                        savedBean = gson.fromJson(gson.toJson(CommonUtil.sDailyCheckInBean),
                                                DailyCheckInBean.DataBean.class);
                                    } catch (Exception e) {

                                    }
                                    continue;
                                }
                                // An entry qualifies only with UI style 1, at least one reward,
                                // and no show recorded for it by getCheckInShowDate.
                                if (dataBean != null && dataBean.getUi() != null && dataBean.getUi().getStyle() == 1
                                        && dataBean.getRewards() != null && dataBean.getRewards().size() > 0
                                        && dataBean.getUi() != null
                                        && !TextInfoUtil.getCheckInShowDate(dataBean.getActivityId())) {
                                    dataList.add(dataBean);
                                }
                            }
                        }
                        // The stash is cleared on every type-1 response. It is restored into the
                        // list only when the server still returned that activity id.
                        if (type == 1) {
                            CommonUtil.sDailyCheckInBean = null;
                            if (savedBean != null) {
                                dataList.add(0, savedBean);
                            }
                        }
                        // An empty result opens nothing; openDailyCheckIn also checks the first
                        // item again.
                        if (dataList.size() > 0) {
                            if (type == 0) {
                                CommonUtil.openDailyCheckIn(activity, dataList, 0);
                            } else {
                                CommonUtil.openDailyCheckIn(activity, dataList, -1);
                            }
                        }
                    }
                });
    }

    /**
     * Parses an asset JSON file into EmotionBean. A missing asset yields "", which Gson turns into
     * null.
     */
    public static EmotionBean getEmotionBean(String assetFile, Context context) {
        String json = getAssetJson(assetFile, context);
        Type type = new TypeToken<EmotionBean>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Cover image URL for a bag and game id. The time parameter changes whenever
     * UserSession.lastRequestTime changes, so a URL-keyed image cache fetches a fresh cover after
     * it changes.
     */
    public static String getFuDaiImg(int fuDaiId, int gameId) {
        return "http://portal.example/avg-node-api/genLuckyBagCover?bagId=" + fuDaiId + "&gameId=" + gameId
                + "&time=" + UserSession.lastRequestTime;
    }

    /**
     * Loads the user's game favourite groups into UserSession.collectGroups. The gameId parameter
     * is sent only when positive.
     */
    public static void getGameGroupInfo(int gameId) {
        HashMap<String, String> param = new HashMap<>();
        if (gameId > 0) {
            param.put("gameId", String.valueOf(gameId));
        }
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/game/favorite/group", param,
                new ResultCallback<GameCollectGroupBean>() {
                    @Override
                    public void onResponse(GameCollectGroupBean response) {
                        if (response != null && response.getData() != null) {
                            // The shared list is refilled in place, cleared and then filled, so
                            // existing holders of the reference see the new groups. A null shared
                            // list is left null.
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

    /**
     * Collects every src="…" attribute in content, quotes included, in order of appearance. DOTALL
     * lets a value span line breaks.
     */
    public static List<String> getImg(String content) {
        List<String> list = new ArrayList<>();
        // Lazy matching stops at the first closing quote, so two images on one line give two
        // separate matches.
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
        // For each src match, takes the text between the first and last quote and keeps the part
        // after the last "/". For example, src="a/b/c.png" gives "c.png".
        List<String> list = getImg(content);
        String address[] = new String[list.size()];
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // A match always holds exactly two quotes, so first-plus-one and last mark the
                // value's bounds.
                int start = list.get(i).indexOf("\"") + 1;
                int end = list.get(i).lastIndexOf("\"");
                String str = list.get(i).substring(start, end);
                String[] split = str.split("/");
                String name = split[split.length - 1];
                address[i] = name;
            }
        }
        return address;

    }

    /**
     * Finds the limit for the user's age from extraParams, whose keys are age thresholds and whose
     * values are numbers. An age below the first key gets the first key's value; an age between
     * key i-1 and key i gets key i's value; an age at or above the last key, or missing data,
     * gives -1.
     */
    public static double getJpLimit() {
        if (UserSession.extraParams == null || UserSession.currentUser == null) {
            return -1;
        }
        int age = 0;
        // Without a birthday string the age stays 0, so the first key's value applies whenever
        // that key is above 0.
        if (!TextUtils.isEmpty(UserSession.currentUser.getBirthdayStr())) {
            age = getAge(UserSession.currentUser.getBirthday(), UserSession.currentUser.getBirthdayStr());
        }
        Set<String> set = UserSession.extraParams.keySet();
        List<String> keyList = new ArrayList<>(set);
        // The walk follows keySet order, so the keys must come out in rising order. Example with
        // keys 16 then 18, valued 5000 and 10000: age 15 gives 5000, 17 gives 10000, 20 gives -1.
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
        // Parses JSON into clazz. Empty input or malformed JSON gives null instead of throwing.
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

    /**
     * Country code of the default locale, such as "CN", or "" when the locale has none.
     */
    public static String getLocalCountry() {
        String country = "";
        Locale locale = Locale.getDefault();
        if (locale != null) {
            country = locale.getCountry();
        }
        return country;

    }

    /**
     * Builds a media-store image URI from a numeric id. An id that does not parse as an int gives
     * Uri.EMPTY.
     */
    public static Uri getLocalImgUri(String id) {
        Uri uri = Uri.EMPTY;
        try {
            uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Integer.parseInt(id));
        } catch (Exception e) {

        }
        return uri;
    }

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


    /**
     * Reads a cached response saved by saveNetUrlData under key and parses it into clazz. A
     * missing row, empty JSON or parse failure gives null.
     */
    public static <T> T getNetUrlData(Class<T> clazz, String key, Activity activity, boolean isOffline) {
        T t = null;
        try {
            // With isOffline true and no network, returns null at once without reading the cache.
            if (isOffline && NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                return null;
            }
            NetUrlDataDBBean sdkData = NetUrlDataDaoUtils.getInstance().queryOne(key);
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
     * Loads one check-in activity's config by id and shows it, either alone or merged into the
     * launch list. It does nothing in teen mode, when logged out, or without an activity.
     */
    public static void getOneCheckIdDialog(final Activity activity, String id, final int fromLogin) {
        if (UserSession.teenMode > 0) {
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
                        // Only state code 200000 with UI style 1 yields an entry. Any other state
                        // shows the server message as a toast.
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
                                // fromLogin 1 means the link was opened before login. The entry is
                                // stashed and getDailyCheckDialog(1) shows it together with the
                                // other launch check-ins instead of on its own.
                                if (fromLogin == 1) {
                                    sDailyCheckInBean = list.get(0);
                                    getDailyCheckDialog(activity, 1);
                                } else {
                                    openDailyCheckIn(activity, list, 1);
                                }
                            } else {
                                // With no rewards, or no usable entry, the post-login path still
                                // runs the launch list, with the stash cleared so nothing stale is
                                // put first.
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
        // Runs only while ReservePhoneDialog.reserveEnabled is set. The stored version goes out as
        // "ver", and the returned list and its version are saved to preferences.
        if (!ReservePhoneDialog.reserveEnabled) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Sending the version lets the server compare it with its own. Each successful response
        // overwrites the stored list and version.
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

    /**
     * Same asset-to-bean parsing as getEmotionBean, for the rank configuration.
     */
    public static NewRankConfigBean getRankConfigBean(String assetFile, Context context) {
        String json = getAssetJson(assetFile, context);
        Type type = new TypeToken<NewRankConfigBean>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Logs each running process's pid, uid, name, Dalvik private dirty memory in KB, and package
     * list. It returns nothing.
     */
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
     * Creates a full-width, wrap-height popup for view whose dismiss listener restores the window
     * alpha. Null activity or view gives null. The popup does not dim the window itself, so
     * callers dim before showing it.
     */
    public static PopupWindow getSharePopupView(final Activity activity, final View view) {
        if (activity != null && view != null) {
            final PopupWindow sharePopupView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePopupView.setTouchable(true);
            sharePopupView.setFocusable(true);
            sharePopupView.setOutsideTouchable(true);
            // A transparent background drawable together with outside-touchable lets taps outside
            // the content dismiss the popup.
            sharePopupView.setBackgroundDrawable(new ColorDrawable(0x00000000));
            sharePopupView.setAnimationStyle(R.style.pop_anim);
            sharePopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The candy, star-sand and draft views, and BottomPopView inside
                    // ImagePreviewActivity, animate the alpha back. Every other view restores full
                    // alpha at once.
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

    /**
     * 获取设备总内存 单位M
     */
    public static int getTotalRam() {
        // Total device RAM in MB from /proc/meminfo, cached in sTotalRam after the first positive
        // result. Failure returns -1 and is retried next call.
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
            // The first line reads "MemTotal:" followed by a number and "kB". Splitting on
            // whitespace puts the number at index 1.
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
            // kB divided by 1024, rounded up: 3,906,252 kB is 3814.7MB, which becomes 3815.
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
     * Decodes a Base64 user id with the platform default charset. Empty input gives "", and
     * malformed Base64 throws IllegalArgumentException to the caller.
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
        // Splits the query into a key/value map without URL-decoding. For example, "x?a=1&b=2"
        // gives a→1 and b→2. A repeated key keeps its last value. A pair without "=" throws, and
        // the catch keeps only the pairs read before it.
        HashMap<String, String> params = new HashMap<>();
        try {
            // parts[1] is the text between the first "?" and any second one. A URL with no "?"
            // throws here and gives an empty map.
            String[] parts = url.split("\\?");
            String[] values = parts[1].split("&");
            for (String s : values) {
                // A value that itself contains "=" is cut at it. For example, "k=a=b" stores "a".
                String[] contents = s.split("=");
                String key = contents[0];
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
        // Total RAM minus available memory in MB. It is -1 unless both readings are positive.
        int totalMemory = getTotalRam();
        int availMemory = getAvailMemory(activity);
        int usedMemory = -1;
        if (totalMemory > 0 && availMemory > 0) {
            usedMemory = totalMemory - availMemory;
        }
        return usedMemory;
    }

    /**
     * Prefers the stored UserInfo id and falls back to the current session user's id when that is
     * 0. Exceptions leave 0.
     */
    public static int getUserId() {
        int id = 0;
        try {
            id = UserInfo.getUId();
            if (id == 0 && UserSession.currentUser != null) {
                id = UserSession.currentUser.getId();
            }
        } catch (Exception e) {

        }
        return id;
    }

    /**
     * Looks for a fully downloaded copy of the video under the "filedone" folder, named by the
     * last URL segment. Any query text stays part of that name.
     */
    public static String getVideoPreFile(String videoUrl) {
        try {
            // Only a file larger than 100 bytes counts as present; anything else returns "".
            String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
            File file = new File(SDCardUtil.getVideoPre() + "filedone/", fileName);
            if (file.exists() && file.length() > 100) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Writes the voice icon as A13_voice.PNG in the share folder. Like getAppImg, it returns the
     * path even when writing failed.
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

        // Shrinks bitmap until its PNG encoding is at most maxSize KB. It returns the same object
        // when it already fits, and null for a null or recycled input.
        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }

        // Size comes from a full PNG encode of the bitmap, in whole KB. 31.9KB therefore counts as
        // 31 and passes a 31KB limit.
        int size = bitmapToByteArray(bitmap, false).length / 1024;

        while (size > maxSize) {
            // Width and height are each divided by √(size/max), so the pixel count falls by about
            // size/max. For 124KB against 31, the ratio is 4, so each side is halved. The loop
            // repeats if compression did not scale evenly.
            double scale = size / maxSize;
            bitmap = getZoomImage(bitmap,
                    bitmap.getWidth() / Math.sqrt(scale), bitmap.getHeight()
                            / Math.sqrt(scale));
            size = bitmapToByteArray(bitmap, false).length / 1024;
        }
        return bitmap;
    }

    /**
     * Routes an in-app link to the matching screen. It returns true when a route matched and false
     * when none did or parsing threw. For an unmatched link with from equal to 0 it still opens an
     * H5 page and returns false.
     */
    public static boolean gotoUrl(Activity topActivity, String url, int from, PageParamBean pageBean) {
        // Relative links get the base host and then checkUrl, so every later predicate sees a full
        // URL on the current environment's host.
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = checkUrl("http://portal.example" + url);
            }
        }
        // Set to true only after a matched branch finishes without throwing. The unmatched branch
        // returns before that assignment.
        boolean handled = false;
        try {
            // A wrapper link carries avg_real_url and app_feature_version. The branch order
            // matters: this and the other specific routes run before broader patterns. For
            // example, character routes come before isGameDetail, which would also match them.
            if (isCompatibleUrl(url)) {
                int index = url.indexOf("?");
                String leftUrl = url.substring(0, index);
                // Everything after "app_feature_version=", 20 characters long, is the version, so
                // that parameter must come last.
                String appFeatureVersion = url.substring(url.indexOf("app_feature_version=") + 20);
                String rightUrl = url.substring(url.indexOf("?"));
                // The real URL sits between "avg_real_url=" (13 characters) and the "&" just
                // before app_feature_version. For example,
                // "…?avg_real_url=/me/task&app_feature_version=2" yields "/me/task".
                String finalUrl = rightUrl.substring(rightUrl.indexOf("avg_real_url=") + 13, rightUrl.indexOf("app_feature_version=") - 1);
                int feature = Integer.parseInt(appFeatureVersion);
                // A feature level the app supports opens the real link recursively. A newer one
                // opens the wrapper's base URL. The recursive result is not used, and this branch
                // counts as handled.
                if (feature <= APP_FEATURE_VERSION) {
                    //需要打开真实地址
                    gotoUrl(topActivity, finalUrl, from, pageBean);
                } else {
                    //打开合并地址
                    gotoUrl(topActivity, leftUrl, from, pageBean);
                }
            } else if (isPhoneBindInfo(url)) {
                //手机绑定
                if (TextInfoUtil.hasLogin()) {
                    // These four channels are the same ones isA13Sdk rejects. The manager screen
                    // is opened only on other channels.
                    if (!"igamecool".equals(ClientInfoManager.sAppChannel)
                            && !"nearme_vivo".equals(ClientInfoManager.sAppChannel)
                            && !"baidu".equals(ClientInfoManager.sAppChannel)
                            && !"360_assistant".equals(ClientInfoManager.sAppChannel)) {
                        SdkMgr.getInst().ntOpenManager();
                    }
                } else {
                    //先登录
                    loginOut();
                    // The logged-out path first clears any half-set session with loginOut and only
                    // then starts login.
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (!"igamecool".equals(ClientInfoManager.sAppChannel)
                                    && !"nearme_vivo".equals(ClientInfoManager.sAppChannel)
                                    && !"baidu".equals(ClientInfoManager.sAppChannel)
                                    && !"360_assistant".equals(ClientInfoManager.sAppChannel)) {
                                SdkMgr.getInst().ntOpenManager();
                            }
                        }
                    });
                }
            } else if (isMeTask(url)) {
                //任务中心
                if (TextInfoUtil.hasLogin()) {
                    A13FragmentManager.getInstance().startShareActivity(topActivity, new TodayActFragment().setFromPage(pageBean));
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startShareActivity(topActivity, new TodayActFragment().setFromPage(pageBean));
                        }
                    });
                }
            } else if (isDailyCheckIn(url)) {
                //每日签到
                final HashMap<String, String> params = getUrlParams(url);
                // The same page bean is logged in both paths. tabIndex is set just before logging:
                // 0 when logged in, 1 when login is still needed.
                PageParamBean pageParamBean = new PageParamBean();
                pageParamBean.setPageName(ScreenUtil.getContext().getString(R.string.checkin_popup));
                pageParamBean.setPageUrl(url);
                pageParamBean.setPageDetailType("app_daily_check_in");
                pageParamBean.setPageType("WEBSITE");
                if (TextInfoUtil.hasLogin()) {
                    // When logged in, the check-in activity is opened directly with fromLogin 0.
                    // The other path passes fromLogin 1 so it is merged into the launch list after
                    // login.
                    UserSession.tabIndex = 0;
                    A13LogManager.getInstance().logPageClick(pageParamBean, pageBean);
                    //签到confirm
                    if (!TextUtils.isEmpty(params.get("activityId"))) {
                        getOneCheckIdDialog(topActivity, params.get("activityId"), 0);
                    }
                } else {
                    UserSession.tabIndex = 1;
                    A13LogManager.getInstance().logPageClick(pageParamBean, pageBean);
                    Runnable loginSuccess = new Runnable() {
                        @Override
                        public void run() {
                            //签到confirm
                            if (!TextUtils.isEmpty(params.get("activityId"))) {
                                getOneCheckIdDialog(topActivity, params.get("activityId"), 1);
                            }
                        }
                    };
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, loginSuccess);
                }
            } else if (isMeAvatar(url)) {
                //修改头像
                Runnable loginSuccess = new Runnable() {
                    @Override
                    public void run() {
                        openPersonAvatarFragment(topActivity, 0, pageBean);
                    }
                };
                // openPersonAvatarFragment with id 0 opens the pendant screen with an empty item,
                // without a network request.
                if (TextInfoUtil.hasLogin()) {
                    loginSuccess.run();
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, loginSuccess);
                }
            } else if (isMeCard(url)) {
                //我的名片
                if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                    A13FragmentManager.getInstance().startActivity(topActivity, new MyCardFragment(UserSession.currentUser.getId()).setFromPage(pageBean));
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startActivity(topActivity, new MyCardFragment(UserSession.currentUser.getId()).setFromPage(pageBean));
                        }
                    });
                }
            } else if (isHotActivity(url)) {
                //热门活动
                if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                    A13FragmentManager.getInstance().startShareActivity(topActivity, new MatchMessageFragment().setFromPage(pageBean));
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startShareActivity(topActivity, new MatchMessageFragment().setFromPage(pageBean));
                        }
                    });
                }
            } else if (isAppUpGrade(url)) {
                //app升级
                A13FragmentManager.getInstance().startActivity(topActivity, new AppUpgradeFragment().setFromPage(pageBean));
            } else if (isMyStarSand(url)) {
                //我的星砂
                Runnable loginSuccess = new Runnable() {
                    @Override
                    public void run() {
                        int starSand = 0;
                        if (UserSession.currentUser != null) {
                            starSand = UserSession.currentUser.getStarSand();
                        }
                        BaseFragment fragment = new MyStarFragment(starSand);
                        fragment.setFromPage(pageBean);
                        A13FragmentManager.getInstance().startShareActivity(topActivity, fragment);
                    }
                };
                // Unlike most routes, the star-sand and wallet routes call login without loginOut
                // first.
                if (TextInfoUtil.hasLogin()) {
                    loginSuccess.run();
                } else {
                    //先登录
                    LoginManager.getInstance().loginIn(topActivity, loginSuccess);
                }
            } else if (isWalletCharge(url) || isWalletPay(url)) {
                //我的钱包
                final String finalUrl = url;
                Runnable loginSuccess = new Runnable() {
                    @Override
                    public void run() {
                        int coin = 0;
                        if (UserSession.currentUser != null) {
                            coin = UserSession.currentUser.getCoin();
                        }
                        boolean initFlag = false;
                        // "type=2" anywhere in the link opens the coin page on its second tab.
                        if (finalUrl.contains("type=2")) {
                            initFlag = true;
                        }
                        MyCoinFragment fragment = new MyCoinFragment(coin);
                        fragment.setInitialPage(initFlag ? 1 : 0);
                        fragment.setFromPage(pageBean);
                        A13FragmentManager.getInstance().startShareActivity(topActivity, fragment);
                    }
                };
                if (TextInfoUtil.hasLogin()) {
                    loginSuccess.run();
                } else {
                    //先登录
                    LoginManager.getInstance().loginIn(topActivity, loginSuccess);
                }
            } else if (isBugReport(url)) {
                //反馈
                A13FragmentManager.getInstance().startActivity(topActivity, new CustomerServiceFragment().setFromPage(pageBean));
            } else if (isMeLevel(url)) {
                //VIP等级
                if (TextInfoUtil.hasLogin() && UserSession.currentUser != null) {
                    A13FragmentManager.getInstance().startShareActivity(topActivity, new
                            MyLevelFragment(UserSession.currentUser.getUserName(), UserSession.currentUser.getAvatar(),
                            UserSession.currentUser.getAvatarAttachmentUrl(), UserSession.currentUser.getVip()).setFromPage(pageBean));
                } else {
                    //先登录
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (UserSession.currentUser != null) {
                                A13FragmentManager.getInstance().startShareActivity(topActivity, new
                                        MyLevelFragment(UserSession.currentUser.getUserName(), UserSession.currentUser.getAvatar(),
                                        UserSession.currentUser.getAvatarAttachmentUrl(), UserSession.currentUser.getVip()).setFromPage(pageBean));
                            }
                        }
                    });
                }
            } else if (isTopicHome(url)) {
                //动态首页
                showDynamicDialog(topActivity);
            } else if (isMyBadge(url)) {
                //成就
                if (TextInfoUtil.hasLogin()) {
                    A13FragmentManager.getInstance().startActivity(topActivity, new CommonBadgeListFragment(21).setFromPage(pageBean));
                } else {
                    //先登录
                    loginOut();
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            A13FragmentManager.getInstance().startActivity(topActivity, new CommonBadgeListFragment(21).setFromPage(pageBean));
                        }
                    });
                }
            } else if (isGameCagtegoryList(url)) {
                //游戏分类列表
                openClassifFragment(url, topActivity, pageBean);
            } else if (isGameList(url)) {
                //二级列表页
                try {
                    // The list link is decoded before its parameters are read, so encoded titles
                    // and tag lists arrive readable.
                    url = URLDecoder.decode(url);
                } catch (Exception e) {
                }
                // pageType 1 goes to the category screen; other types build a GroupBean for
                // MoreInfoFragment.
                if (url.contains("pageType=1")) {
                    openClassifFragment(url, topActivity, pageBean);
                } else {
                    GroupBean groupBean = new GroupBean();
                    HashMap<String, String> params = getUrlParams(url);
                    groupBean.setTitle(params.get("title"));
                    int status = 2;
                    // A link without pageType makes the switch throw on null. The outer catch
                    // turns that into a false result.
                    switch (params.get("pageType")) {
                        case "2":
                            groupBean.setCategory(3);
                            break;
                        case "3":
                            groupBean.setCategory(4);
                            break;
                        case "4":
                            groupBean.setCategory(20);
                            break;
                        case "5":
                            // Type 5 points at a specific board through two numeric parameters; a
                            // missing one throws and the route fails.
                            groupBean.setId(Integer.parseInt(params.get("boardId")));
                            groupBean.setGroupRecommendId(Integer.parseInt(params.get("recommendId")));
                            break;
                        case "6":
                            groupBean.setCategory(7);
                            //标签筛选
                            String tags6Str = params.get("tags");
                            List<GroupBean.TagBean> tags6 = new ArrayList<>();
                            if (!TextUtils.isEmpty(tags6Str)) {
                                String[] tags6Arr = tags6Str.split(",");
                                if (tags6Arr != null) {
                                    for (int j = 0; j < tags6Arr.length; j++) {
                                        GroupBean.TagBean tagBean = new GroupBean.TagBean();
                                        if (!TextUtils.isEmpty(tags6Arr[j])) {
                                            tagBean.setTag(tags6Arr[j]);
                                            tags6.add(tagBean);
                                        }
                                    }
                                }
                            }
                            groupBean.setTags(tags6);
                            if (!TextUtils.isEmpty(params.get("order"))) {
                                // order is 1-based in the link and 0-based in the bean: order=2
                                // becomes 1.
                                groupBean.setOrderType1(Integer.parseInt(params.get("order")) - 1);
                            }
                            if (!TextUtils.isEmpty(params.get("status"))) {
                                status = Integer.parseInt(params.get("status"));
                            }
                            break;
                    }
                    MoreInfoFragment fragment = new MoreInfoFragment(groupBean);
                    fragment.setFromPage(pageBean);
                    // Only status 6 is forwarded as a filter. Other status values are read but do
                    // not change the page.
                    if (status == 6) {
                        fragment.setStatusFilter(6);
                    }
                    A13FragmentManager.getInstance().startShareActivity(topActivity, fragment);
                }
            } else if (isRank(url)) {
                //排行榜
                int index = 0;
                // The rank tab comes from the link text: character with "#1" is 6, character
                // otherwise 5, collection-hot 32 and collection-like 31. Anything else opens the
                // main rank page with the full URL.
                if (url.contains("character")) {
                    if (url.contains("#1")) {
                        index = 6;
                    } else {
                        index = 5;
                    }
                } else if (url.contains("collection-hot")) {
                    index = 32;
                } else if (url.contains("collection-like")) {
                    index = 31;
                }
                // The tab index selects the fragment class: role ranks for 5 and 6, collection
                // ranks for 31 and 32.
                if (index == 5 || index == 6) {
                    A13FragmentManager.getInstance().startActivity(topActivity, new RoleRankFragment(index).setFromPage(pageBean));
                } else if (index == 31 || index == 32) {
                    A13FragmentManager.getInstance().startActivity(topActivity, new CollectionRankFragment(index).setFromPage(pageBean));
                } else {
                    A13FragmentManager.getInstance().startActivity(topActivity, new MainRankFragment(true, url).setFromPage(pageBean));
                }
            } else if (isGameCommentDetail(url)) {
                //游戏评论详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                // The id is whatever follows "/comment/detail/", 16 characters long, after the
                // query has been cut off.
                String id = url.substring(url.indexOf("/comment/detail/") + 16);
                OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/game/comment/" + id, null, new ResultCallback<GameCommentOne>() {
                    @Override
                    public void onResponse(GameCommentOne gameCommentOne) {
                        if (gameCommentOne == null || gameCommentOne.getData() == null) {
                            ToastUtil.getInstance().toastNoVersion(ScreenUtil.getContext().getString(R.string.content_has_been_deleted_1));
                            return;
                        }
                        A13FragmentManager.getInstance().startActivity(topActivity, new
                                GameCommentDetailFragment(gameCommentOne.getData(), "",
                                "", 0, "").setFromPage(pageBean));
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.opening_failed_please_che));
                    }
                });
            } else if (isCharacter(url)) {
                //角色
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                // The character id follows "#character#", which is 11 characters long. A
                // non-numeric id throws and the route returns false.
                String id = url.substring(url.indexOf("#character#") + 11);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new MainRoleCardFragment(Integer.parseInt(id)).setFromPage(pageBean));
            } else if (isHomeRedPacket(url)) {
                EventBus.getDefault().post(new AdDismissEvent2(true));
            } else if (isCharacterRank(url)) {
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                // "#character_rank#" is 16 characters long. The two-argument fragment constructor
                // opens the rank view of the character card.
                String id = url.substring(url.indexOf("#character_rank#") + 16);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new MainRoleCardFragment(Integer.parseInt(id), 0).setFromPage(pageBean));
            } else if (isRecharge(url)) {
                //充值
                if (TextInfoUtil.hasLogin()) {
                    if (UserSession.currentUser != null) {
                        A13FragmentManager.getInstance().startRechargeActivity(topActivity, new RechargeFragment(UserSession.currentUser.getCoin()).setFromPage(pageBean));
                    } else {
                        A13FragmentManager.getInstance().startRechargeActivity(topActivity, new RechargeFragment(0).setFromPage(pageBean));
                    }
                } else if (NetWorkUtils.getNetWorkType(topActivity) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.network_not_connected_ple));
                } else {
                    //先登录
                    LoginManager.getInstance().loginIn(topActivity, new Runnable() {
                        @Override
                        public void run() {
                            if (UserSession.currentUser != null) {
                                A13FragmentManager.getInstance().startRechargeActivity(topActivity, new RechargeFragment(UserSession.currentUser.getCoin()).setFromPage(pageBean));
                            } else {
                                A13FragmentManager.getInstance().startRechargeActivity(topActivity, new RechargeFragment(0).setFromPage(pageBean));
                            }
                        }
                    });
                }
            } else if (isPersonDetail(url)) {
                //个人详情
                url = URLDecoder.decode(url);
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                // For person detail links the last path segment is a user name.
                // openPersonDetailPage resolves it to an id with a server lookup.
                int index = url.lastIndexOf("/");
                String userId = url.substring(index + 1);
                openPersonDetailPage(topActivity, userId, pageBean);
            } else if (isPersonInfo(url)) {
                //个人信息
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String userId = url.substring(index + 1);
                A13FragmentManager.getInstance().startPersonActivity(topActivity, new PersonInfoFragment(Integer.parseInt(userId)).setFromPage(pageBean));
            } else if (isAnnounceDetail(url)) {
                //公告详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String id = url.substring(index + 1);
                AnnouncementDetailBean.DataBean announceBean = new AnnouncementDetailBean.DataBean();
                announceBean.setId(Integer.parseInt(id));
                BaseFragment fragment = new AnnouncementDetailFragment(announceBean);
                A13FragmentManager.getInstance().startActivity(topActivity, fragment.setFromPage(pageBean));
            } else if (isTopicDetail(url)) {
                //话题详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String topicId = url.substring(index + 1);
                // An empty topic session id is passed on as diffGameTopic true; createSession is
                // what fills it.
                boolean diffGameTopic = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new MainDynamicDetailFragment(Integer.parseInt(topicId), 1, diffGameTopic).setFromPage(pageBean));
            } else if (isGameDetail(url)) {
                //游戏详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String gameId = url.substring(index + 1);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new GameDetailFragment(Integer.parseInt(gameId), "").setFromPage(pageBean));
            } else if (isTopicThemeDetail(url)) {
                //话题专题详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String topicId = url.substring(index + 1);
                boolean diffGameTopic = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new TopicDetailFragment(Integer.parseInt(topicId), diffGameTopic).setFromPage(pageBean));
            } else if (isCollectionDetail(url)) {
                //合集详情
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    url = url.substring(0, index);
                }
                int index = url.lastIndexOf("/");
                String collectionId = url.substring(index + 1);
                boolean diffGameTopic = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
                A13FragmentManager.getInstance().startShareActivity(topActivity, new CollectionDetailFragment(Integer.parseInt(collectionId), diffGameTopic).setFromPage(pageBean));
            } else {
                // Unmatched links are opened as H5 only when from is 0; other from values leave
                // them to the caller.
                if (from == 0) {
                    if (!url.startsWith("http")) {
                        url = "http://portal.example" + url;
                    }
                    openH5Page(topActivity, checkUrl(url), 0, pageBean);
                }
                // Returns false here even when an H5 page was opened, so callers can tell a routed
                // link from a fallback.
                return handled;
            }
            // Reached after any matched branch, including ones whose real work, such as a network
            // fetch or a login, finishes later.
            handled = true;
        } catch (Exception e) {
            //解析失败视为未处理
        }
        return handled;
    }


    /**
     * True when any pixel is non-zero. Only fully transparent black, 0x00000000, counts as empty;
     * opaque black is 0xFF000000 and counts as colour.
     */
    public static boolean haveColor(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean bigFlag = false;
        for (int i = 0; i < pixels.length; i++) {
            // The loop stops at the first coloured pixel. All pixels are still copied into an int
            // array first, 4 bytes each.
            if (pixels[i] != 0) {
                bigFlag = true;
                break;
            }
        }
        return bigFlag;
    }

    /**
     * Hides the keyboard using the window token of v. A null view or activity does nothing.
     */
    public static void hideSoftInput(View v, Activity activity) {
        if (v == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * Escapes HTML special characters and turns every space, no-break space and ideographic space
     * into "&nbsp;". For example, "a <b>" becomes "a&nbsp;&lt;b&gt;". A null input throws.
     */
    public static String escapeHtmlWithSpaces(String content) {
        return content.replaceAll("&", "&amp;")
                .replaceAll("\"", "&quot;")
                .replaceAll("\'", "&apos;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;")

                .replaceAll(" ", "&nbsp;")
                .replaceAll("\u00A0", "&nbsp;")
                .replaceAll("\u3000", "&nbsp;");

    }

    /**
     * Sets the app channel, with MainActivity.sDefaultChannel overriding the argument, and then
     * runs the channel and URL initialisers. The channel is stored first so any of them that read
     * sAppChannel see the final value.
     */
    public static void initUrl(String channel, Context context) {
        if (!TextUtils.isEmpty(MainActivity.sDefaultChannel)) {
            channel = MainActivity.sDefaultChannel;
        }
        // An empty channel with no default leaves the previous value in place.
        if (!TextUtils.isEmpty(channel)) {
            ClientInfoManager.sAppChannel = channel;
        }
        Log.e("appchannel", "channel:" + ClientInfoManager.sAppChannel);
        StartupHelper.onChannelInit();
        PreferenceUtil.init(context);
        Constant.initUrl();
        Config.initUrl();
    }

    /**
     * False for the four channels that gotoUrl excludes from the manager screen, true for every
     * other channel, including an empty one.
     */
    public static boolean isA13Sdk() {
        if ("igamecool".equals(ClientInfoManager.sAppChannel) || "nearme_vivo".equals(ClientInfoManager.sAppChannel)
                || "baidu".equals(ClientInfoManager.sAppChannel)
                || "360_assistant".equals(ClientInfoManager.sAppChannel)) {
            return false;
        }
        return true;
    }

    /**
     * False for null, finishing or destroyed activities; true otherwise.
     */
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

    /**
     * Rejects a click less than or equal to one second after the last accepted click. For example,
     * clicks at 0, 600 and 1100ms give accepted, rejected, accepted, because the window is
     * measured from 0, not from 600.
     */
    public static boolean isClickQuickly() {
        // Math.abs means a clock moved back by more than a second also lets the next click
        // through.
        if (Math.abs(System.currentTimeMillis() - sLastClickTime) > 1000) {
            sLastClickTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when the application is built with the debuggable flag.
     */
    public static boolean isDebug(Context context) {
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * False for null, detached or not-added fragments.
     */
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

    /**
     * A /gameList link counts only with pageType 1 to 6 present as text. Because the check is by
     * substring, "pageType=10" also passes as 1.
     */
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

    /**
     * Returns true when the camera may be used now. Otherwise it may show an explanation dialog,
     * stores the follow-up in sPermissionRunnable, requests the permission and returns false. A
     * null activity or a platform before M returns true.
     */
    public static boolean isGrantCamera(Activity activity, Runnable runnable, int scene) {
        if (activity == null) {
            return true;
        }

        // Runtime permissions exist from Android M on. Earlier, the install-time grant applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity != null && activity.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            String permissiones = PreferenceUtil.getPermissionInfo();
            // The explanation is shown when the system asks for a rationale, or when this scene's
            // digit has not been recorded in the stored string yet, which is the first request for
            // the scene.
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
            // The scene digit is appended on every request, so the stored string grows with
            // repeats. Only its presence is ever checked.
            permissiones += String.valueOf(scene);
            PreferenceUtil.setPermissionInfo(permissiones);
            // The follow-up is stored and not run. The code that receives the permission result is
            // expected to call it.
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
            // Request code 1 is shared with the other permission helpers here.
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            return false;
        }
        return true;
    }

    /**
     * Same flow as isGrantCamera for storage, with "1" as the marker. A null activity or a null
     * runnable returns true without asking.
     */
    public static boolean isGrantExternalRW(Activity activity, boolean flag, Runnable runnable) {
        if (activity == null || runnable == null) {
            return true;
        }
        boolean result = true;
        // Before Android M nothing is checked and the result stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean readPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            boolean writePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            // Both read and write must be granted; missing either one triggers the request for
            // both.
            if ((!readPermission || !writePermission)) {
                result = false;
                String permissiones = PreferenceUtil.getPermissionInfo();
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        !permissiones.contains("1")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The explanation dialog is delayed 300ms and is shown only for
                                // BaseActivity hosts.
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
                // The marker is appended whether or not the dialog was shown, so the first-request
                // test is true only once.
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

    /**
     * Same flow as isGrantCamera for the microphone, with "2" as the stored marker.
     */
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
            // Explained when the system asks for a rationale, or on the first request, when "2" is
            // not yet stored.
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


    /**
     * True when every character is an ASCII digit. The pattern uses *, so an empty string also
     * matches.
     */
    private static boolean isNumeric(String str) {

        Pattern pattern = Pattern.compile("[0-9]*");

        return pattern.matcher(str).matches();

    }

    /**
     * Decodes before matching, so an encoded path still matches "/user/name". Malformed percent
     * escapes make URLDecoder throw IllegalArgumentException.
     */
    public static boolean isPersonDetail(String action) {
        String new1 = URLDecoder.decode(action);
        return isTargetUrl(new1, "^/user/name");
    }

    /**
     * Requires all-digit input. Without a country code it must be exactly 11 digits; with one, 1
     * to 20 digits. For example, 10 digits with no code fails, and 10 digits with a code passes.
     */
    public static boolean isPhoneNumber(String countryCode, String phone) {
        if (!TextUtils.isEmpty(phone) && isNumeric(phone)) {
            if (phone.length() > 0) {
                if (TextUtils.isEmpty(countryCode)) {
                    // An empty country code means the domestic form, so the exact length is
                    // enforced.
                    if (phone.length() != 11) {
                        return false;
                    }
                } else {
                    // With a country code only the upper bound is checked.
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

    /**
     * Any of the four account pages opened with "#showModal" counts as a recharge link. gotoUrl
     * checks the wallet type links first, so those take precedence.
     */
    public static boolean isRecharge(String actionUrl) {
        if (isTargetUrl(actionUrl, "^/me/wallet#showModal")
                || isTargetUrl(actionUrl, "^/me/history#showModal")
                || isTargetUrl(actionUrl, "^/me/collection#showModal")
                || isTargetUrl(actionUrl, "^/me/warehouse#showModal")) {
            return true;
        }
        return false;
    }

    /**
     * True when the URL's host matches an entry in the inner whitelist. Before the list has
     * loaded, the answer is false and a load is started at most once per second.
     */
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
                    // hostMatchesDomain is applied to each entry, so an entry covers its
                    // subdomains and the check stops at the first match.
                    if (hostMatchesDomain(host, item)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            // The throttle writes sLastUrlOpenTime, so a link opened through openUrl within the
            // next 500ms counts as too quick.
            if (!isUrlOpenQuickly(1000)) {
                loadInnerWhiteUrl();
            }
            return false;
        }

    }

    /**
     * Same as isSelfInnerUrl for the outer whitelist, loaded by loadOutWhiteUrl.
     */
    public static boolean isSelfOutUrl(String url) {
        if (UserSession.outWhiteUrls != null) {
            URL linkUrl = null;
            try {
                linkUrl = new URL(url);
            } catch (Exception e) {

            }
            if (linkUrl != null) {
                String host = linkUrl.getHost();
                for (String item : UserSession.outWhiteUrls) {
                    if (hostMatchesDomain(host, item)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            // Shares the same one-second throttle and timestamp as the inner list.
            if (!isUrlOpenQuickly(1000)) {
                loadOutWhiteUrl();
            }
            return false;
        }

    }

    /**
     * Rejects a send within the window after the last accepted one: 3 seconds for type 1, 1 second
     * otherwise. Rejected sends do not move the window.
     */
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

    /**
     * True when the file is under 3MB (3,145,728 bytes). An empty path, a missing file or a read
     * error also returns true, so callers treat unknown files as small.
     */
    public static boolean isSmallPic(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File oldfile = new File(filePath);

            if (oldfile != null && oldfile.exists()) {
                try {
                    FileInputStream fis = null;
                    //文件输入流
                    fis = new FileInputStream(oldfile);
                    // For a FileInputStream just opened, available() gives the bytes left to read,
                    // which is the file length.
                    int size = fis.available();
                    fis.close();
                    // The comparison is strict, so a file of exactly 3MB counts as large.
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
        // Reached for an empty path, a missing file, or an exception while opening.
        return true;
    }

    /**
     * Path check without a query requirement; see the three-argument form.
     */
    private static boolean isTargetUrl(String actionUrl, String targetUrl) {
        return isTargetUrl(actionUrl, targetUrl, "");
    }

    /**
     * Case-insensitive domain check. An entry starting with "." matches only subdomains. A bare
     * entry matches the host itself or any subdomain. For example, for the entry "d.e", "x.d.e"
     * matches but "xd.e" does not.
     */
    private static boolean hostMatchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.isEmpty()) {
            return false;
        }
        // A lone "." is rejected by the length test, because otherwise it would match every host
        // ending in a dot.
        if (d.startsWith(".")) {
            return d.length() > 1 && h.endsWith(d);
        }
        // The dot prepended before endsWith keeps the match on a label boundary.
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Fixed 500ms form of isUrlOpenQuickly(long), sharing the same timestamp.
     */
    public static boolean isUrlOpenQuickly() {
        if (Math.abs(System.currentTimeMillis() - sLastUrlOpenTime) > 500) {
            sLastUrlOpenTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pads the view so content avoids system bars, cutouts and the keyboard. Left and right are
     * set to 0. The top inset is applied only when setPadding is true.
     */
    private static WindowInsetsCompat applyWindowInsets(boolean setPadding, View v,
                                                        WindowInsetsCompat insets) {
        Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets displayCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

        // Taking the larger of bar and cutout insets keeps content clear of whichever intrudes
        // further.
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

        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }


    /**
     * Fetches the A/B flag and stores isFlow through AppPreferenceUtil. Failures leave the stored
     * value unchanged.
     */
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

    /**
     * Draws the view into a new ARGB bitmap of its current size. The view must be laid out; a size
     * of 0 makes createBitmap throw.
     */
    private static Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.draw(c);
        return bmp;
    }

    /**
     * Loads the app config and applies it to sessions and preferences. Nothing is sent until
     * sShowAgreeProtocol equals 2. Type 0 skips when already loaded, and type 1, used after a
     * language change, is throttled to once in 5 seconds.
     */
    public static void loadConfigApp(final int type) {
        // The config request waits until the protocol state reaches 2, so no call goes out before
        // that.
        if (MainActivity.sShowAgreeProtocol != 2) {
            return;
        }
        if (type == 0 && UserSession.configAppLoaded) {
            return;
        }
        // The 5-second throttle writes the shared sLastUrlOpenTime, so it also affects link-open
        // throttling.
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
                            // A stored agreement version of -1 means none was saved before. Only a
                            // real change resets consent and posts ShowA13DialogEvent so the
                            // agreement is shown again.
                            if (version != -1 && version != data.getAggrementVer()) {
                                PreferenceUtil.setHadAgreeAgreement(false);
                                EventBus.getDefault().post(new ShowA13DialogEvent());
                            }
                            PreferenceUtil.setAgreementVer(data.getAggrementVer());
                            UserSession.configAppLoaded = true;
                            // The recharge-limit map is parsed once per process. Spaces are
                            // removed first, and an empty map replaces a null result so getJpLimit
                            // can tell "loaded, no limits" from "not loaded".
                            if (UserSession.extraParams == null) {
                                String limit = data.getRechargeLimitContent();
                                if (!TextUtils.isEmpty(limit)) {
                                    limit = limit.replaceAll(" ", "");
                                    Gson gson = new Gson();
                                    UserSession.extraParams = gson.fromJson(limit, HashMap.class);

                                }
                                // From this point extraParams is non-null, so this block does not
                                // run again on later loads.
                                if (UserSession.extraParams == null) {
                                    UserSession.extraParams = new HashMap<>();
                                }
                            }
                            if (!TextUtils.isEmpty(data.getGetAvatarLayerQQ())) {

                            }
                            if (data.getEventAdvLocations() != null) {
                                UserSession.eventAdvLocation = data.getEventAdvLocations();
                            }
                            // An empty rank config is stored as "", so an old value is cleared
                            // rather than kept.
                            String rankConfig = data.getRankConfigV2();

                            if (TextUtils.isEmpty(rankConfig)) {
                                AppPreferenceUtil.setNewRankConfig("");
                            } else {
                                AppPreferenceUtil.setNewRankConfig(rankConfig);
                            }
                            try {
                                // The tip lists are refilled in place, and only when the server
                                // sent at least one tip; otherwise the current tips stay.
                                if (data.getTeenUnopenedTip() != null && data.getTeenUnopenedTip().size() > 0) {
                                    if (UserSession.teenUnopenedTips != null) {
                                        UserSession.teenUnopenedTips.clear();
                                        UserSession.teenUnopenedTips.addAll(data.getTeenUnopenedTip());
                                    }
                                }
                                if (data.getTeenOpenedTip() != null && data.getTeenOpenedTip().size() > 0) {
                                    if (UserSession.teenOpenedTips != null) {
                                        UserSession.teenOpenedTips.clear();
                                        UserSession.teenOpenedTips.addAll(data.getTeenOpenedTip());
                                    }
                                }
                            } catch (Exception e) {

                            }
                            // The version is saved last. It is sent as "ver" on the next request.
                            PreferenceUtil.setAppConfigVersion(data.getVer());

                        }
                    }
                });

    }

    /**
     * Loads the app config, both link whitelists and the star-sand config. The last three skip
     * their request when the cache is already filled.
     */
    public static void loadGlobalConfig() {
        loadConfigApp(0);
        loadInnerWhiteUrl();
        loadOutWhiteUrl();
        loadStarSandConfig();

    }

    public static void loadInnerWhiteUrl() {
        // The cache is checked before the request, so calls made before the first response each
        // send a request.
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
                                // The list is replaced, not merged, and is assigned only after a
                                // non-null response.
                                UserSession.innerWhiteUrls = new ArrayList<>();
                                UserSession.innerWhiteUrls.addAll(response.getData());
                            } catch (Exception e) {

                            }

                        }

                    }
                });

    }

    public static void loadOutWhiteUrl() {
        if (UserSession.outWhiteUrls != null) {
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
                                // The list is created before parsing, so a parse failure leaves an
                                // empty non-null list, and later calls do not retry.
                                UserSession.outWhiteUrls = new ArrayList<>();
                                Gson gson = new Gson();
                                // The config field holds a JSON array of domains as text. Gson
                                // parses it into a raw List.
                                List<String> whiteUrls = gson.fromJson(response.getData().getConfig(), List.class);
                                if (whiteUrls != null) {
                                    UserSession.outWhiteUrls.addAll(whiteUrls);
                                }
                            } catch (Exception e) {

                            }

                        }
                    }
                });
    }

    /**
     * Fetched once; a non-null starSandConfig ends further requests.
     */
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

    /**
     * Replaces the session user with the fresh server copy whenever data is present.
     */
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
                            // replaceUser receives the server object directly.
                            UserSession.replaceUser(response.getData());

                        }
                    }
                });
    }

    /**
     * Logs out of the SDK, clears login flags and user info, and then posts an event. It posts
     * LoginStateEvent2(false) when the user was logged in and UserStateEvent(0) when not.
     */
    public static void loginOut() {
        AvgSdkCore.quickState=0;
        Log.e("opneLog",""+AvgSdkCore.quickState);
        // 退出UniSdk登录态
        SdkMgr.getInst().ntLogout();

        // The flag is read before setHasLogin(false), which is the only way to know which event
        // applies.
        boolean logined = TextInfoUtil.hasLogin();
        TextInfoUtil.setHadInvitePop(false);
        TextInfoUtil.setHasLogin(false);
        setUserInfo(null);
        UserSession.isUpgradeRequired = false;
        UniSdkManager.loginPending = false;
        UniSdkManager.isLogin = false;
        UserSession.isRefreshing = false;
        if (logined) {
            EventBus.getDefault().post(new LoginStateEvent2(false));
        } else {
            EventBus.getDefault().post(new UserStateEvent(0));
        }

    }

    /**
     * Text for when something expires. today is computed as a fixed time from the current day: the
     * day start in UTC, moved by the zone offset, plus one day. A time within 10 seconds of it
     * reads "expires today", a time between now and it reads as an hh:mm countdown, and anything
     * else reads as a day count.
     */
    public static String longFutureTime(long time) {
        long currentTime = System.currentTimeMillis();
        // Dividing and multiplying by the day length cuts the current time down to UTC day start.
        // The raw offset and one more day are then applied.
        long today = (currentTime / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24) - TimeZone
                .getDefault()
                .getRawOffset() + (1000 * 60 * 60 * 24);
        long diff = time - today;
        // Within 10 seconds either side of that instant counts as exactly today.
        if (Math.abs(diff) <= 10000) {
            return ScreenUtil.getString(R.string.expires_today);
        } else {
            // The countdown shows hours and minutes left. For example, 3h05m gives "03:05". Zero
            // minutes left shows "00:01" rather than "00:00".
            if (time > currentTime && time < today) {
                long temp = (time - currentTime) / 1000;
                long hours = temp / 3600;
                long minutes = (temp - hours * 3600) / 60;

                String hour = String.format("%02d", hours);


                String minute = String.format("%02d", minutes);

                // hours and minutes both zero only when under a minute remains, which is then
                // shown as one minute.
                return (hour + ":" + (hours == 0 && minutes == 0 ? "01" : minute) +
                        ScreenUtil.getString(R.string.after_expiration));
            } else {
                // Whole days past the boundary plus one. For example, 2.5 days gives 2 + 1 = 3.
                return (diff / 1000 / (60 * 60 * 24) + 1) + ScreenUtil.getString(R.string.the_queen_expires);
            }
        }
    }

    /**
     * Hour and minute in the default time zone, or "" for 0 and negative times. Every language
     * uses the same "HH:mm" pattern.
     */
    public static String longTimeHours(long time) {
        if (time <= 0) {
            return "";
        }
        switch (ClientInfoManager.sLanguageType) {

            default:
                return new SimpleDateFormat("HH:mm").format(new Date(time));

        }
    }

    /**
     * Month and day, in day-first order for language types 6 and 7; "" for 0 and negative times.
     */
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

    /**
     * 时间显示的转换操作：刚刚、几分钟前、几小时前、昨天、几天前，更早的显示日期时间
     *
     * @param ctime long值的时间
     */
    public static String longTimeToDate(long ctime) {
        // Relative time text. It is "just now" up to 60 seconds and for future times, then
        // minutes, hours today or "yesterday", then days within a week. Older times in the current
        // year show month, day and time; times in earlier years show the full date and time.
        String ret = null;
        Context context = ScreenUtil.getContext();
        String str = "";
        Date date = null;
        Date now = new Date();
        date = new Date(ctime);
        long seconds = ((now.getTime() - date.getTime()) / 1000);
        // A time in the future or right now also reads "just now".
        if (now.getTime() <= date.getTime()) {
            ret = context.getString(R.string.just_now);
        } else if (seconds <= 60) {
            ret = context.getString(R.string.just_now);
        } else if (seconds > 60 && seconds <= 60 * 60) {
            str = context.getString(R.string.x_minutes_ago_1, String.valueOf(seconds / 60));
            if (seconds / 60 == 1) {
                ret = str.replace("(s)", "");
            } else {
                ret = str.replace("(s)", "s");
            }
        } else if (seconds > (60 * 60) && seconds <= (60 * 60 * 24)) {
            // In the 1 to 24 hour bucket the weekday decides: same weekday gives the clock-hour
            // difference, and a different weekday gives "yesterday".
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            if (nowdate.getDay() == datadate) {
                // Hours are counted by clock hour, not elapsed time. For example, 08:50 seen at
                // 10:20 shows 2 hours, although 1.5 have passed.
                if (nowdate.getHours() - daytime.getHours() > 0) {
                    str = context.getString(R.string.x_hours_ago_2, String.valueOf(nowdate.getHours() - daytime.getHours()));
                    if (nowdate.getHours() - daytime.getHours() == 1) {
                        ret = str.replace("(s)", "");
                    } else {
                        ret = str.replace("(s)", "s");
                    }
                } else {
                    // Same weekday and same clock hour, which only happens across more than an
                    // hour of minutes, still shows 1 hour.
                    str = context.getString(R.string.x_hours_ago_2, String.valueOf(1));
                    ret = str.replace("(s)", "");
                }
            } else {
                ret = context.getString(R.string.yesterday);
            }
        } else if (seconds > (60 * 60 * 24) && seconds <= (60 * 60 * 24 * 7)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            int nowDay = nowdate.getDay();
            // The weekday difference wraps modulo 7. A time exactly 7 days ago has difference 0,
            // which becomes 7.
            long days = nowDay - datadate;
            if (days <= 0) {
                days += 7;
            }
            if (days <= 1) {
                ret = context.getString(R.string.yesterday);
            } else {
                str = context.getString(R.string.x_days_ago_1, String.valueOf(days));
                if (days == 1) {
                    ret = str.replace("(s)", "");
                } else {
                    ret = str.replace("(s)", "s");
                }
            }
        } else if (new Date(ctime).getYear() == new Date(now.getTime()).getYear()) {
            // Beyond a week the calendar year decides the format. Date.getYear compares years in
            // the local time zone.
            ret = longTimeToDayTime(ctime);
        } else {
            ret = longTimeToYearToMinute(ctime);
        }
        return ret;
    }

    public static String longTimeToDate1(long ctime) {
        String ret = null;
        Context context = ScreenUtil.getContext();
        String str = "";
        Date date = null;
        Date now = new Date();
        date = new Date(ctime);
        long seconds = ((now.getTime() - date.getTime()) / 1000);
        // Same buckets as longTimeToDate.
        if (now.getTime() <= date.getTime()) {
            ret = context.getString(R.string.just_now);
        } else if (seconds <= 60) {
            ret = context.getString(R.string.just_now);
        } else if (seconds > 60 && seconds <= 60 * 60) {
            str = context.getString(R.string.x_minutes_ago_1, String.valueOf(seconds / 60));
            if (seconds / 60 == 1) {
                ret = str.replace("(s)", "");
            } else {
                ret = str.replace("(s)", "s");
            }
        } else if (seconds > (60 * 60) && seconds <= (60 * 60 * 24)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            if (nowdate.getDay() == datadate) {
                if (nowdate.getHours() - daytime.getHours() > 0) {
                    str = context.getString(R.string.x_hours_ago_2, String.valueOf(nowdate.getHours() - daytime.getHours()));
                    if (nowdate.getHours() - daytime.getHours() == 1) {
                        ret = str.replace("(s)", "");
                    } else {
                        ret = str.replace("(s)", "s");
                    }
                } else {
                    str = context.getString(R.string.x_hours_ago_2, String.valueOf(1));
                    ret = str.replace("(s)", "");
                }
            } else {
                ret = context.getString(R.string.yesterday);
            }
        } else if (seconds > (60 * 60 * 24) && seconds <= (60 * 60 * 24 * 7)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            int nowDay = nowdate.getDay();
            long days = nowDay - datadate;
            if (days <= 0) {
                days += 7;
            }
            if (days <= 1) {
                ret = context.getString(R.string.yesterday);
            } else {
                str = context.getString(R.string.x_days_ago_1, String.valueOf(days));
                if (days == 1) {
                    ret = str.replace("(s)", "");
                } else {
                    ret = str.replace("(s)", "s");
                }
            }
        } else if (new Date(ctime).getYear() == new Date(now.getTime()).getYear()) {
            // Differs from longTimeToDate only past a week: month and day without a time, or the
            // full date for earlier years.
            ret = longTimeToChineseDay(ctime);
        } else {
            ret = longTimeToYearMonthDay(ctime);
        }
        return ret;
    }

    public static String longTimeToDateMessage(long ctime) {
        String ret = null;
        Context context = ScreenUtil.getContext();
        String str = "";
        Date date = null;
        Date now = new Date();
        date = new Date(ctime);
        long seconds = ((now.getTime() - date.getTime()) / 1000);
        if (now.getTime() <= date.getTime()) {
            ret = context.getString(R.string.just_now);
        } else if (seconds <= 60) {
            ret = context.getString(R.string.just_now);
        } else if (seconds > 60 && seconds <= 60 * 60) {
            str = context.getString(R.string.x_minutes_ago_1, String.valueOf(seconds / 60));
            if (seconds / 60 == 1) {
                ret = str.replace("(s)", "");
            } else {
                ret = str.replace("(s)", "s");
            }
        } else if (seconds > (60 * 60) && seconds <= (60 * 60 * 24)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            if (nowdate.getDay() == datadate) {
                // Same buckets as longTimeToDate1, except that a same-day time between 1 and 24
                // hours ago shows its clock time instead of "n hours ago".
                ret = longTimeHours(ctime);
            } else {
                ret = context.getString(R.string.yesterday);
            }
        } else if (seconds > (60 * 60 * 24) && seconds <= (60 * 60 * 24 * 7)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            int nowDay = nowdate.getDay();
            long days = nowDay - datadate;
            if (days <= 0) {
                days += 7;
            }
            if (days <= 1) {
                ret = context.getString(R.string.yesterday);
            } else {
                str = context.getString(R.string.x_days_ago_1, String.valueOf(days));
                if (days == 1) {
                    ret = str.replace("(s)", "");
                } else {
                    ret = str.replace("(s)", "s");
                }
            }
        } else if (new Date(ctime).getYear() == new Date(now.getTime()).getYear()) {
            ret = longTimeToChineseDay(ctime);
        } else {
            ret = longTimeToYearMonthDay(ctime);
        }
        return ret;
    }

    public static String longTimeToDayTime(long time) {
        String ret = "";
        if (time <= 0) {
            return ret;
        }
        String format = "MM-dd HH:mm";
        // Vietnamese (6) puts the time first and Thai (7) puts the day first. Every other language
        // uses month-day order.
        switch (ClientInfoManager.sLanguageType) {
            case 6:
                format = "HH:mm dd-MM";
                break;
            case 7:
                format = "dd-MM HH:mm";
                break;
            default:
                format = "MM-dd HH:mm";
                break;
        }
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToOnlyDayTime(long time) {
        // 0 and negative values fall back to the current time instead of returning "".
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        String ret = "";
        SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd");
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToYearMonthDay(long time) {
        String ret = "";
        if (time <= 0) {
            return ret;
        }
        String format = "yyyy-MM-dd";
        // Types 6 and 7 use day-month-year; the rest use year-month-day.
        switch (ClientInfoManager.sLanguageType) {
            case 6:
            case 7:
                format = "dd-MM-yyyy";
                break;
            default:
                format = "yyyy-MM-dd";
                break;
        }
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToYearToSecond(long time) {
        String ret = "";
        if (time <= 0) {
            return ret;
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        // Same language ordering as longTimeToDayTime, with seconds and year added.
        switch (ClientInfoManager.sLanguageType) {
            case 6:
                format = "HH:mm:ss dd-MM-yyyy";
                break;
            case 7:
                format = "dd-MM-yyyy HH:mm:ss";
                break;
            default:
                format = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToYearToMinute(long time) {
        String ret = "";
        if (time <= 0) {
            return ret;
        }
        String format = "yyyy-MM-dd HH:mm";
        // Same language ordering as longTimeToYearToSecond, without seconds.
        switch (ClientInfoManager.sLanguageType) {
            case 6:
                format = "HH:mm dd-MM-yyyy";
                break;
            case 7:
                format = "dd-MM-yyyy HH:mm";
                break;
            default:
                format = "yyyy-MM-dd HH:mm";
                break;
        }

        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        ret = dateformat.format(new Date(time));
        return ret;
    }

    /**
     * Fixed year-to-minute format with no language variants and no check for 0.
     */
    public static String longTimeToNormalDate(long time) {
        String ret = "";
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ret = dateformat.format(new Date(time));
        return ret;
    }

    /**
     * Slash-separated year-to-minute format, also with no language variants.
     */
    public static String longTimeToRedPacketrFormat(long time) {
        String ret = "";
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        ret = dateformat.format(new Date(time));
        return ret;
    }

    /**
     * 打开日常签到弹框
     */
    public static void openDailyCheckIn(final Activity activity, final List<DailyCheckInBean.DataBean> list, final int openType) {
        // Nothing is shown for an empty list, for a first item lacking ui or rewards, or while
        // a check-in or reward dialog is showing. Later items are not checked here.
        if (activity == null || list == null || list.size() <= 0 || list.get(0) == null || list.get(0).getUi() == null
                || list.get(0).getRewards() == null || UserSession.checkInDialogShowing) {
            // Nothing is shown unless the first item is complete and no check-in or reward dialog
            // is on screen. Once the first item's background has loaded, every item gets its own
            // dialog.
            return;
        }
        // The background is loaded first so the dialog opens fully drawn. Only onResourceReady is
        // overridden, so a failed load shows nothing.
        Glide.with(activity).load(list.get(0).getUi().getBg()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each item gets its own single-item list and its own
                                        // queued dialog, so several check-ins show one after
                                        // another rather than together.
                                        for (DailyCheckInBean.DataBean dataBean : list) {
                                            final List<DailyCheckInBean.DataBean> dataBeans = new ArrayList<>();
                                            dataBeans.add(dataBean);
                                            Activity tempActivity = activity;
                                            // The current activity is preferred unless it is the
                                            // native game activity or tagCount is negative;
                                            // otherwise the activity passed in is used.
                                            if (GlobalStatus.sCurrentActivity != null && UserSession.tagCount >= 0
                                                    && GlobalStatus.sCurrentActivity.toString() != null
                                                    && !GlobalStatus.sCurrentActivity.toString().contains("NativePlayGameActivity")) {
                                                tempActivity = GlobalStatus.sCurrentActivity;
                                            }
                                            final Activity finalActivity = tempActivity;
                                            // Showing goes through OpenDialogUtils with 6 as its
                                            // last argument. It decides when each dialog actually
                                            // appears.
                                            OpenDialogUtils.showDialog(tempActivity, new OpenDialogUtils.DialogRunnable() {
                                                @Override
                                                public void run() {
                                                    DailyCheckInDialog dailyCheckInDialog = new DailyCheckInDialog(finalActivity);
                                                    dailyCheckInDialog.showCheckIn(dataBeans, openType);
                                                    sDailyCheckInDialog = dailyCheckInDialog;
                                                }
                                            }, 6);
                                        }
                                    }
                                }, 80);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        // 预加载奖励图标
        for (int i = 0; i < list.get(0).getRewards().size(); i++) {
            // Reward icons of the first item are requested in advance with an empty target, so
            // they are cached when the dialog draws them. Other items' icons are not preloaded.
            final DailyCheckInBean.DataBean.RewardsBean rewardsBean = list.get(0).getRewards().get(i);
            if (rewardsBean != null) {
                Glide.with(activity).load(rewardsBean.getIcon()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    }
                });
            }
        }
    }

    /**
     * 打开广告弹框
     */
    public static void openAdDialog(final Activity activity, String url, PageParamBean paramBean) {
        // Loads ad dialog data from url and shows AdDialog once its photo has loaded. Relative
        // URLs get the base host without checkUrl. The paramBean captured from the caller is
        // passed to the dialog.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            url = "http://portal.example" + url;
        }
        String okUrl = null;
        // The query is moved into a parameter map and the request goes to the URL without it, so
        // the parameters are sent the way getAsyn builds them.
        HashMap<String, String> map = getUrlParams(url);
        if (url.contains("?")) {
            okUrl = url.substring(0, url.indexOf("?"));
        } else {
            okUrl = url;
        }
        OkHttpManager.getInstance().getAsyn(okUrl, map, new ResultCallback<AdDialogInfoBean>() {
            @Override
            public void onResponse(final AdDialogInfoBean response) {
                if (response != null && response.getData() != null) {
                    // Waiting for the photo means the dialog appears with its image ready. A
                    // failed load shows nothing.
                    Glide.with(activity).load(response.getData().getPhoto()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            new AdDialog(activity).showAd(response.getData(), paramBean);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Turns link parameters into category filters for the classify screen. Every parameter except
     * title becomes one filter per comma-separated value. status, order and pageType set screen
     * options instead of filters.
     */
    public static void openClassifFragment(String url, Activity activity, PageParamBean pageParamBean) {
        HashMap<String, String> map = getUrlParams(url);
        List<GameDetailBean.DataBean.CategoriesBean> categoriesBeanList = new ArrayList<>();
        int filterStatus = 0;
        int tabIndex = 0;
        if (map != null && map.size() != 0) {
            // HashMap iteration order decides the filter order, not the order in the link.
            for (String key : map.keySet()) {
                if (key.equals("title")) {
                    continue;
                }
                String value = map.get(key);
                // For example, "?tags=a,b&order=2&status=3" gives two filters named tags with keys
                // a and b, tab 1 and status 3.
                String[] values = value.split(",");
                for (int i = 0; i < values.length; i++) {
                    GameDetailBean.DataBean.CategoriesBean categoriesBean = new GameDetailBean.DataBean.CategoriesBean();
                    categoriesBean.setName(key);
                    categoriesBean.setKey(values[i]);
                    if ("isContract".equals(key)) {
                        categoriesBean.setId(ScreenUtil.getContext().getString(R.string.contract));
                    } else if ("isExclusive".equals(key)) {
                        categoriesBean.setId(ScreenUtil.getContext().getString(R.string.exclusive));
                    } else if ("hasCard".equals(key)) {
                        categoriesBean.setId(ScreenUtil.getContext().getString(R.string.lucky_bag));
                    }
                    // Special keys take only their first value. The break leaves the inner loop
                    // before the bean is added to the list.
                    if ("status".equals(key)) {
                        filterStatus = Integer.parseInt(values[i]);
                        break;
                    }
                    if ("order".equals(key)) {
                        tabIndex = Integer.parseInt(values[i]) - 1;
                        break;
                    }
                    if ("pageType".equals(key)) {
                        break;
                    }
                    categoriesBeanList.add(categoriesBean);
                }
            }
        }
        // order is 1-based and maps to tabs 0 to 2. Any value outside that range, including a
        // missing one, uses tab 0.
        if (tabIndex > 2 || tabIndex < 0) {
            tabIndex = 0;
        }
        ClassifyFragment classifyFragment = new ClassifyFragment(categoriesBeanList, tabIndex);
        if (filterStatus != 0) {
            classifyFragment.setFilterStatus(filterStatus);
        }
        classifyFragment.setFromPage(pageParamBean);
        A13FragmentManager.getInstance().startActivity(activity, classifyFragment);
    }

    /**
     * Opens url in an H5 fragment. The fragment receives openType and true as constructor
     * arguments.
     */
    public static void openH5Page(Activity activity, String url, int openType, PageParamBean pageParamBean) {
        if (activity != null) {
            H5PageFragment mineBannerFragment = new H5PageFragment(url, openType, true);
            mineBannerFragment.setFromPage(pageParamBean);
            A13FragmentManager.getInstance().startActivity(activity, mineBannerFragment);
        }
    }

    public static void openPersonAvatarFragment(final Activity activity, int avatarId, PageParamBean fromPageParamBean) {
        // A positive id fetches the item and opens the pendant screen with it. An id of 0 opens
        // the screen with an empty item, and a negative id does nothing.
        if (activity != null && avatarId > 0) {
            if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_2));
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/avatar-attachment/" + avatarId, params, new ResultCallback<OneAvatarInfoBean>() {
                @Override
                public void onResponse(OneAvatarInfoBean response) {
                    if (response != null && response.getData() != null) {
                        AvatarEquipListBean.DataBean.ListBean listBean = null;
                        try {
                            Gson gson = new Gson();
                            // The response data is converted to the list bean type by a Gson round
                            // trip, so fields with matching names carry over.
                            listBean = gson.fromJson(gson.toJson(response.getData()), AvatarEquipListBean.DataBean.ListBean.class);
                        } catch (Exception e) {
                        }
                        if (listBean != null) {
                            PersonAvatarPendantFragment avatarFragment = new PersonAvatarPendantFragment(listBean);
                            avatarFragment.setFromPage(fromPageParamBean);
                            A13FragmentManager.getInstance().startShareActivity(activity, avatarFragment);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        } else if (activity != null && avatarId == 0) {
            // The empty item has id 0, and no network is needed.
            AvatarEquipListBean.DataBean.ListBean listBean = new AvatarEquipListBean.DataBean.ListBean();
            listBean.setId(0);
            PersonAvatarPendantFragment avatarFragment = new PersonAvatarPendantFragment(listBean);
            A13FragmentManager.getInstance().startShareActivity(activity, avatarFragment.setFromPage(fromPageParamBean));
        }
    }

    //打开个人页
    public static void openPersonInfo(Context context, int userId, PageParamBean pageParamBean) {
        // Opens a user's page. Above 15 open person pages nothing happens.
        if (context != null) {
            // When personInfoPageCount is above 15, the person page is not opened at all.
            if (UserSession.personInfoPageCount > 15) {
                return;
            }
            PersonInfoFragment mineUserFragment = new PersonInfoFragment(userId);
            mineUserFragment.setFromPage(pageParamBean);
            A13FragmentManager.getInstance().startPersonActivity(context, mineUserFragment);
            // Starting from inside a person page finishes that page, so person pages replace one
            // another instead of stacking.
            if (context instanceof PersonActivity) {
                ((PersonActivity) context).finish();
            }
        }
    }

    /**
     * Resolves a user name to an id on the server and opens that user's page. An empty name, an
     * unknown user or a zero id shows "user does not exist".
     */
    public static void openPersonDetailPage(final Activity activity, String name, final PageParamBean paramBean) {
        if (activity != null && !TextUtils.isEmpty(name)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", name);
            OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/search/user/by-name", params, new ResultCallback<ByNameBean>() {
                @Override
                public void onResponse(ByNameBean response) {
                    if (response != null && response.getData() != null && response.getData().getId() > 0) {
                        A13FragmentManager.getInstance().startPersonActivity(activity,
                                new PersonInfoFragment(response.getData().getId()).setFromPage(paramBean));
                    } else {
                        ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.user_does_not_exist_1));
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.getInstance().toast(error);
                }
            });
        } else {
            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.user_does_not_exist_1));
        }
    }

    /**
     * Opens rUrl according to realType. 0 and 4 go through the in-app router, 3 opens an ad dialog
     * after login, values above 4 open the upgrade page, and 1, 2 and negatives open an external
     * browser. A wrapper link is unwrapped first.
     */
    public static void openUrl(Activity activity, String rUrl, int realType, PageParamBean from) {
        if (activity == null || TextUtils.isEmpty(rUrl)) {
            return;
        }
        // The one-second click throttle applies before anything else, and openUrl(3) then applies
        // its own 500ms check.
        if (isClickQuickly()) {
            return;
        }
        //适配两个版本
        String url = rUrl;
        if (isCompatibleUrl(rUrl)) {
            try {
                String trueUrl = url.substring(0, url.indexOf("?"));
                // The version is all text after the parameter name, so app_feature_version must be
                // the last parameter.
                int featureVer = Integer.parseInt(rUrl.substring(rUrl.indexOf("app_feature_version=") + "app_feature_version=".length()));
                url = rUrl.substring(rUrl.indexOf("?"));
                // This yields avg_real_url's value, ending at the "&" before app_feature_version.
                url = url.substring(url.indexOf("avg_real_url=") + "avg_real_url=".length(), url.indexOf("app_feature_version=") - 1);
                // A newer feature level switches to the link's base part, as gotoUrl does for
                // wrapper links.
                if (featureVer > APP_FEATURE_VERSION) {
                    url = trueUrl;
                }
            } catch (Exception e) {

            }
        }
        // realType 0 and 4 take the same path.
        if (realType == 0) {
            openUrl(activity, url, from);
        } else if (realType == 3) {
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
            // Ad dialogs need a logged-in user, so login comes first and the dialog opens from its
            // success callback.
            if (TextInfoUtil.hasLogin()) {
                runnable.run();
            } else {
                LoginManager.getInstance().loginIn(activity, runnable);
            }
        } else if (realType == 4) {
            openUrl(activity, url, from);
        } else if (realType > 4) {
            //版本升级
            A13FragmentManager.getInstance().startActivity(activity, new AppUpgradeFragment().setFromPage(from));
        } else {
            //外链
            try {
                // External links are logged as an outside page click and then opened with an
                // ACTION_VIEW intent. Having no app to handle it is swallowed by the catch.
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

    /**
     * Sorts files with directories first and then by name, in place. Arrays.asList writes the sort
     * through to the caller's array; the reassignment of files at the end changes only the local
     * variable.
     */
    public static void orderByName(File[] files) {
        try {
            if (files == null) {
                return;
            }
            if (files.length == 0) {
                return;
            }
            // The list is a view backed by the array, so sorting it reorders the array itself.
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File file0, File file1) {
                    if (file0.isDirectory() && file1.isFile())
                        return -1;
                    if (file0.isFile() && file1.isDirectory())
                        return 1;
                    return file0.getName().compareTo(file1.getName());
                }
            });
            // This assignment affects the parameter only; the caller's array is already sorted.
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
            matcher.appendReplacement(sb,
                    Matcher.quoteReplacement(Character.toString((char) Integer.parseInt(matcher.group(
                            0).replaceAll("(&#)|;", "")))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    /**
     * Recycles the bitmap shown by imageView. The drawable stays set on the view, so the view must
     * get a new image before it draws again.
     */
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
                    // A bitmap already recycled is skipped, since recycling it twice is not
                    // needed.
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
        // Removes duplicates through a HashSet. The result is in hash order, not the original
        // order. A null list throws inside the try and gives an empty list.
        List mCurrentBaseList = new ArrayList();
        try {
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
        // Rotates by 90, 180 or 270 into a new bitmap and recycles the source. Any other angle
        // returns the source unchanged.
        Matrix matrix = new Matrix();

        switch (orientationDegree) {
            case 90:
                matrix.setRotate(90);
                break;
            case 180:
                matrix.setRotate(180);
                break;
            case 270:
                // 270 is written as -90; both describe the same rotation.
                matrix.setRotate(-90);
                break;
            default:
                return bm;
        }
        try {
            // The true filter argument smooths the pixels if the matrix scales them.
            Bitmap bmp2 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            bm.recycle();
            return bmp2;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        // Out of memory gives null, and the source is left unrecycled for the caller.
        return null;
    }

    /**
     * Saves bitmap as JPEG at quality 100 to the app directory under fileName plus ".jpg" and
     * returns the absolute path. A null bitmap gives "" and an I/O error gives null.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return "";
        }
        File filePic;
        try {
            // Missing parent folders are created and an empty file is made before writing.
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
        // Stores t as JSON under urlName with the current time. getNetUrlData reads it back by the
        // same key.
        try {
            NetUrlDataDaoUtils.getInstance().insertOne(new NetUrlDataDBBean(urlName, new Gson().toJson(t), System.currentTimeMillis()));
        } catch (Exception e) {

        }
    }

    /**
     * Asks the media scanner to index file and then shows a saved toast. Null arguments do
     * nothing.
     */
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

    /**
     * Saves the image at url to the album. It runs at once when storage access is granted;
     * otherwise the save waits in sPermissionRunnable for the permission result.
     */
    public static void saveToAlbum(Activity activity, String url) {
        Activity contextFinal = activity;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AlbumSaver.save(activity, url);
            }
        };
        // isGrantExternalRW returns true when no prompt is needed. On false, the runnable is
        // stored rather than run.
        if (isGrantExternalRW(contextFinal, true, runnable)) {
            runnable.run();
        }
    }


    /**
     * Sets the window's alpha to value; 1 is fully opaque.
     */
    public static void setBackgroundAlpha(Activity activity, float value) {
        if (activity == null) {
            return;
        }
        try {
            // In multi-window mode, dimming below 0.9 is skipped, while restoring to a higher
            // alpha still goes through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode() && value < 0.9) {
                return;
            }
        } catch (Exception ignored) {

        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = value;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Animates the window alpha over 300ms, from 1 to 0.3 on enter and back from 0.3 to 1 on exit.
     * In multi-window mode nothing happens in either direction.
     */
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
        // The window attributes object is read once and updated on every frame, so each frame only
        // changes alpha.
        float startValue = 1;
        float endValue = 0.3f;
        if (!enter) {
            startValue = 0.3f;
            endValue = 1;
        }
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


    /**
     * Sets the launcher icon badge in three independent ways: a launcher content-provider call, a
     * broadcast, and BadgeHelper. Each one's failure is ignored, so whichever the device supports
     * takes effect.
     */
    public static void setBadgeNum(Context context, int count) {
        if (context == null) {
            return;
        }
        //华为设置应用角标
        try {
            // The bundle names the package, its launch activity and the count; the provider reads
            // them under these keys.
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
            bundle.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception ignored) {

        }
        //通过广播设置应用角标
        try {
            // Broadcast form of the same request, for launchers that listen for this action.
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
            intent.putExtra("notificationNum", count);
            context.sendBroadcast(intent);
        } catch (Exception ignored) {

        }
        // BadgeHelper is tried last, whatever the first two did.
        try {
            BadgeHelper.setBadgeCount(context, count);
        } catch (Exception ignored) {

        }
    }

    //底部渐变背景
    public static void setBottomGradientBackground(View mGradientBg, Activity mContext, float viewRadius, String color) {
        // Despite its name this is a solid fill. Only the two bottom corners are rounded, by
        // viewRadius in dp.
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor(color));
        float leftBottomCorner = sp2px(mContext, viewRadius);
        float rightBottomCorner = sp2px(mContext, viewRadius);
        // GradientDrawable reads the array as top-left, top-right, bottom-right and bottom-left
        // x/y pairs, so only the last two pairs have a radius.
        myGrad.setCornerRadii(new float[]{0, 0, 0, 0, leftBottomCorner, leftBottomCorner, rightBottomCorner, rightBottomCorner});
        mGradientBg.setBackground(myGrad);
    }

    /**
     * Applies a ripple background when ripples are on and the device is on M or later: the small
     * ripple for radii up to 14, the larger one otherwise.
     */
    public static void setClickRippleBg(Activity activity, View view, float viewRadius) {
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
        // Same choice as setClickRippleBg, but set as the foreground, so the view's own background
        // stays.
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
        // Renders emoji in content at 1.3 times the text size. For example, 42px text gives 54px
        // emoji. HTML is parsed first.
        if (mContext == null || mContentText == null || TextUtils.isEmpty(content)) {
            return;
        }
        // The cast to int truncates the size: 42 × 1.3 = 54.6 becomes 54.
        int expnSizePX = (int) (mContentText.getTextSize() * 1.3);
        //达到根据TextView字号放大或缩小显示
        CharSequence ss = ExpressionUtil.getExpressionString(mContext, CommonUtil.fromHtml(content).toString(), expnSizePX);
        TextViewImageHelper.setText(mContentText, ss);
    }

    //话题有小表情
    public static void setFaceTextWithImageLabel(Context mContext, String content, CommonTextView mContentText) {
        // Same as setFaceText, but image placeholders become the image_1 label before emoji are
        // rendered.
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
        // Solid fill with every corner rounded by viewRadius in dp.
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor(color));
        myGrad.setCornerRadius(sp2px(mContext, viewRadius));
        mGradientBg.setBackground(myGrad);
    }

    /**
     * Shows gameName followed by a small image. A trailing space is added as the span's position,
     * and the icon is drawn in place of that space.
     */
    public static void setHiddenName(String gameName, Activity activity, CommonTextView mGameName) {
        try {
            String name = gameName;
            // The space is needed because an image span has to cover at least one character.
            SpannableString spannableString = new SpannableString(name + " ");//这里注意用空格站位
            Drawable gameLabel = activity.getResources().getDrawable(R.drawable.my_showcase_miss_2);
            // Bounds in dp: left 4, top 1, right 17.26, bottom 13. That is about 13.3dp wide with
            // a 4dp gap before it.
            gameLabel.setBounds(sp2px(activity, 4), sp2px(activity, 1), sp2px(activity, 17.26f), sp2px(activity, 13));
            spannableString.setSpan(new PointImageSpan(gameLabel), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mGameName.setText(spannableString);
        } catch (Exception e) {

        }
    }


    /**
     * Applies a language code, saves it and updates the app's locale. Codes 1 to 7 map to their
     * locales, and anything else is treated as English. It also reloads emotions, tells the SDK
     * the region, and reloads config.
     */
    public static void setLanguage(Activity activity, int languageType) {
        if (activity == null) {
            return;
        }
        Log.e("WWWWinitLanguage:", "" + languageType);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The code is saved before the locale is applied, so checkLanguage later compares against
        // it.
        PreferenceUtil.setLanguageType(languageType);
        ClientInfoManager.sLanguageType = languageType;
        Locale locale;
        String region;
        // Each code sets the locale, the environment string and the SDK region together, so all
        // three always match.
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
        // Emotions are reloaded before the configuration change.
        ExpressionUtil.loadEmotions(activity);
        UniSdkManager.setLanguage(region);
        configuration.locale = locale;
        int sdkInt = Build.VERSION.SDK_INT;
        configuration.setLocale(locale);
        if (sdkInt >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        // updateConfiguration changes the activity's current resources, so strings looked up
        // afterwards use the new language.
        resources.updateConfiguration(configuration, displayMetrics);
        activity.createConfigurationContext(configuration);
        // Reloads app config for the new language. Type 1 is throttled to once in 5 seconds.
        loadConfigApp(1);
    }


    //右片渐变背景
    public static void setRightGradientBackground(View mGradientBg, Activity mContext, float viewRadius, String color) {
        // Solid fill with only the right-hand corners rounded by viewRadius in dp.
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor(color));
        float leftTopCorner = 0f;
        float leftBottomCorner = 0f;
        float rightTopCorner = sp2px(mContext, viewRadius);
        float rightBottomCorner = sp2px(mContext, viewRadius);
        // The pairs are top-left, top-right, bottom-right and bottom-left, so the middle two carry
        // the radius.
        myGrad.setCornerRadii(new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner});
        mGradientBg.setBackground(myGrad);
    }

    /**
     * Registers an insets listener on the decor view on platforms after UPSIDE_DOWN_CAKE. contains
     * decides whether the top inset is applied as padding.
     */
    public static void setScreenPadding(Activity activity, boolean contains) {
        // On earlier platforms nothing is registered and the window's own inset handling applies.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), (v, windowInsets) -> applyWindowInsets(contains, v, windowInsets));
        }
    }

    //描边渐变背景
    public static void setStrokeBackground(View mGradientBg, Activity mContext, int viewRadius, String color) {
        // Transparent fill with a 2px outline in color. The stroke width is in raw pixels while
        // the radius is in dp.
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor("#00000000"));
        myGrad.setStroke(2, Color.parseColor(color));
        myGrad.setCornerRadius(sp2px(mContext, viewRadius));
        mGradientBg.setBackground(myGrad);
    }

    //描边渐变背景矩形
    public static void setStrokeGradientBackground(View mGradientBg, Activity mContext, float viewRadius, String color, int strokeWidth, String strokeColor) {
        // Like setStrokeBackground, but with a fill color and caller-chosen stroke width and
        // color. An empty or malformed strokeColor throws.
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color)) {
            return;
        }
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor(color));
        myGrad.setStroke(strokeWidth, Color.parseColor(strokeColor));
        myGrad.setCornerRadius(sp2px(mContext, viewRadius));
        mGradientBg.setBackground(myGrad);
    }

    //有描边字体
    public static void setTextViewBlod(CommonTextView textView) {
        // Always fakes bold, with no channel check or GlobalStatus flag, unlike boldText.
        if (textView == null) {
            return;
        }
        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        // FILL_AND_STROKE with a stroke width of boldStrokeWidth thickens the glyphs as a fake bold on
        // a normal typeface.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(UserSession.boldStrokeWidth);
    }

    //上下渐变背景矩形
    public static void setTopBottomGradientBackground(View mGradientBg, Activity mContext, float viewRadius, String color1, String color2) {
        // Vertical gradient from color1 to color2. Only color1 is checked, so an empty or
        // malformed color2 makes parseColor throw.
        if (mGradientBg == null || mContext == null || TextUtils.isEmpty(color1)) {
            return;
        }
        // TOP_BOTTOM puts color1 at the top edge.
        GradientDrawable myGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(color1), Color.parseColor(color2)});
        myGrad.setCornerRadius(sp2px(mContext, viewRadius));
        mGradientBg.setBackground(myGrad);
    }

    //顶部渐变背景
    public static void setTopGradientBackground(View mGradientBg, Activity mContext, int viewRadius, String color) {
        // Solid fill with only the top two corners rounded by viewRadius in dp.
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

    /**
     * Shows the name with a trailing "top" icon. After layout, if the second line is ellipsized,
     * it shortens the name itself so the icon stays visible instead of being cut off.
     */
    public static void setTopName(String gameName, Activity activity, CommonTextView mGameName) {
        try {
            String name = gameName;
            SpannableString spannableString = new SpannableString(name + " ");//这里注意用空格站位
            Drawable gameLabel = activity.getResources().getDrawable(R.drawable.make_to_top_new);
            gameLabel.setBounds(0, 0, sp2px(activity, 14), sp2px(activity, 12));
            PointImageSpan imageSpan1 = new PointImageSpan(gameLabel);
            spannableString.setSpan(imageSpan1, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mGameName.setText(spannableString);
            // post runs after layout, when getLayout and the ellipsis counts are known.
            mGameName.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mGameName == null || mGameName.getLayout() == null || activity == null || TextUtils.isEmpty(gameName)) {
                            return;
                        }
                        Layout layout = mGameName.getLayout();
                        int line = 1;
                        // Line index 1 is the second line. A layout with fewer lines throws, and
                        // the catch leaves the text as set.
                        int num = layout.getEllipsisCount(line);

                        if (num > 0) {

                            String name = gameName;
                            // Removes the ellipsized characters plus one and adds the ellipsis
                            // string. For example, a 30-character name with 5 cut keeps 24
                            // characters and the ellipsis before the icon.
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

    /**
     * Sends the stored user fields to the SDK as properties, each only when present. The grade is
     * always sent as "1".
     */
    public static void setUniSdk(int isLogin) {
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
        // The grade is sent on every call, whatever the login state.
        SdkMgr.getInst().setPropStr("USERINFO_GRADE", "1");
    }

    /**
     * Copies login data into UserInfo, the session user and TextInfoUtil. The event tells
     * listeners whether the account changed. A null bean or null data resets UserInfo.
     */
    public static void setUserInfo(SessionLoginBean bean) {
        if (bean != null && bean.getData() != null) {
            // The old id must be compared before setUId below overwrites it, or every login would
            // count as the same user.
            if (UserInfo.getUId() != bean.getData()
                    .getId()) {
                EventBus.getDefault().post(new UserChangeEvent(true));
            } else {
                EventBus.getDefault().post(new UserChangeEvent(false));
            }
            // The manager level is stored before the id changes, together with the other fields.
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
            // Clearing here is how loginOut clears UserInfo, by passing null.
            UserInfo.reset();
        }
    }

    /**
     * Opens the "add post" popup from the bottom with a dimmed background, logging the page click.
     * Calls less than a second apart are ignored.
     */
    public static void showAddDynamic(final Activity activity, final View view, final int gameId, final List<SearchTopicThemeBean.DataBean.ListBean> selectTopicList,
                                      final PageParamBean pageParamBean) {
        if (Math.abs(mLastTime - System.currentTimeMillis()) < 1000) {//两次点击间隔大于1s才执行
            return;
        }
        mLastTime = System.currentTimeMillis();

        if (activity != null && view != null) {
            // The runnable is not posted; it runs right away on the calling thread, and its catch
            // keeps failures from reaching the caller.
            new Runnable() {
                public void run() {
                    try {
                        // A topic session id is created first so pages opened from the popup share
                        // it.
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
                        // The background dims on show and brightens again in the dismiss listener,
                        // using the same 300ms animation.
                        setBackgroundAlphaAnimation(activity, true);
                        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } catch (Exception e) {
                    }
                }
            }.run();
        }
    }

    /**
     * Shows a confirm-only notice with content. Only a live Activity context works, and empty
     * content shows nothing.
     */
    public static void showAuthorChangeDialog(Context context, String content){
        if (context == null){
            return;
        }
        // Non-Activity contexts are ignored, because a dialog needs an activity window.
        if (context instanceof Activity){
            final Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()){
                if (TextUtils.isEmpty(content)){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Liveness is checked again on the UI thread, since the activity may
                        // finish before the runnable runs.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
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

    /**
     * Shows the game-group picker popup from the bottom and dims the window to 0.3 until it is
     * dismissed. Errors are swallowed.
     */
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
            // Unlike showAddDynamic, dimming here is immediate rather than animated.
            setBackgroundAlpha(activity, 0.3f);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
        }

    }

    /**
     * Opens a full-screen country-code list below the keyboard-hidden field and forwards picks and
     * closes to listener. The popup is kept in sPopupWindow until it is dismissed.
     */
    public static void showPhoneArea(final Activity activity, final CommonEditText codeEt, final PhoneAreaListView.OnAreaClickListener listener) {
        if (activity != null && codeEt != null) {
            try {
                // The keyboard is hidden first so the list is not covered.
                hideSoftInput(codeEt, activity);
                PhoneAreaListView phoneAreaListView = new PhoneAreaListView(activity);
                phoneAreaListView.setClickListener(new PhoneAreaListView.OnAreaClickListener() {
                    @Override
                    public void click(PhoneAreaBean.DataBean.ListBean.SubListBean listBean) {
                        if (listener != null) {
                            listener.click(listBean);
                        }
                    }

                    @Override
                    public void close() {
                        try {
                            // Closing from the list dismisses the popup, which also runs the
                            // dismiss listener below, and then sets sPopupWindow to null.
                            sPopupWindow.dismiss();
                            sPopupWindow = null;
                            if (listener != null) {
                                listener.close();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                // Height is set explicitly to the display height, in addition to MATCH_PARENT.
                sPopupWindow = new PopupWindow(phoneAreaListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                sPopupWindow.setTouchable(true);
                sPopupWindow.setFocusable(true);//设置重点，输入框才能获取焦点
                sPopupWindow.setOutsideTouchable(true);
                sPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                // 设置PopupWindow弹出窗体的动画效果
                sPopupWindow.setAnimationStyle(R.style.sdk_phone_pop_anim);
                // Display height in pixels, so the popup covers the whole screen even when the
                // anchor window is smaller.
                sPopupWindow.setHeight(activity.getResources().getDisplayMetrics().heightPixels);

                setBackgroundAlpha(activity, 0.6f);
                // On any dismissal, the listener is told, full alpha comes back and the shared
                // reference is cleared.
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

    /**
     * Focuses editText and toggles the keyboard. A toggle hides a keyboard that is already shown.
     */
    public static void showSoftInput(CommonEditText editText, Activity activity) {
        if (editText != null && activity != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS lets a later non-forced hide request close the keyboard.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns content unchanged when first is true and puts "<br>" in front otherwise.
     */
    public static String toHtml(String content, boolean first) {
        if (first) {
            return content;
        }
        return "<br>" + content;
    }

    /**
     * Groups digits in threes, for example 1234567 as "1,234,567", using the default locale's
     * grouping separator.
     */
    public static String toWestNumFormat(long num) {
        return new DecimalFormat("#,###").format(num);
    }

    /**
     * Stores the new R18 block value. It posts NavigationRefreshEvent only when notify is set and
     * the value changed.
     */
    public static void updateR18Block(int r18Block, boolean notify) {
        // The old value must be read before it is saved, so the comparison sees the change.
        if (TextInfoUtil.getR18BLOCK() != r18Block && notify) {
            EventBus.getDefault().post(new NavigationRefreshEvent());
        }
        TextInfoUtil.setR18BLOCK(r18Block);
    }

    /**
     * 按饱和度给控件着色，0 为灰色
     */
    public static void viewGray(View view, int saturation) {
        // Renders the view through a colour matrix with the given saturation: 0 is grey and 1 is
        // the original colours. A hardware layer with a paint applies the filter to the view's
        // whole drawing.
        if (view != null) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(saturation);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            // A layer paint with a colour filter affects everything the view and its children
            // draw.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    /**
     * Captures the full scroll content with getBitmapByView, saves it as A13_<name>.PNG in the
     * share folder, and returns the bitmap even if saving fails.
     */
    public static Bitmap viewSaveToImage(ScrollView view, String name, boolean flag) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // With flag true, the children get a permanent white background before capture.
        Bitmap cachebmp = getBitmapByView(view, flag);
        try {
            File dir = new File(SDCardUtil.getSharePictureDir());
            File file = new File(dir, "A13_" + name + ".PNG");
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so 40 sets no visual quality here.
            cachebmp.compress(Bitmap.CompressFormat.PNG, 40, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
        view.destroyDrawingCache();
        return cachebmp;
    }

    /**
     * True when urlString is on the current environment's host, its path matches the regex path,
     * and, when params is given, its query contains params. The path's match is anchored at both
     * ends by String.matches, so "^" at the start of a pattern adds nothing.
     */
    private static boolean isTargetUrl(String urlString, String path, String params) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        // Appending ".*" turns each pattern into a prefix test. For example, "^/user/\d+" also
        // matches "/user/12/extra".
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
        // The path is taken from the raw string after the first occurrence of the host, so a "#…"
        // fragment stays in it. That is what lets patterns such as "#character#" match.
        String host = url.getHost();
        String outUrl = urlString;
        if (!TextUtils.isEmpty(host)) {
            outUrl = outUrl.substring(outUrl.indexOf(host) + host.length());
        }
        if (outUrl.contains("?")) {
            outUrl = outUrl.substring(0, outUrl.indexOf("?"));
        }
        // A leading "/m/" mobile prefix is removed down to "/", so "/m/user/12" is matched as
        // "/user/12".
        if (!TextUtils.isEmpty(outUrl) && outUrl.startsWith("/m/")) {
            outUrl = outUrl.substring(2);
        }
        String urlParam = url.getQuery();

        // The expected host is checkUrl of the base with the scheme removed, so links are matched
        // against whichever environment is active.
        return checkUrl("http://portal.example").replace("http://", "").replace("https://", "").equals(host)
                && !TextUtils.isEmpty(outUrl) && outUrl.matches(path) && (TextUtils.isEmpty(params) || !TextUtils.isEmpty(urlParam) && urlParam.contains(params));
    }

    /**
     * Hides the keyboard using the decor view's window token, so it needs no focused view. Errors
     * are swallowed.
     */
    public static void hideSoftInput(Activity activity) {
        try {
            if (activity == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Returns true when called again within time milliseconds of the last accepted call. Only
     * accepted calls reset the timestamp; for example, calls at 0, 300 and 600 with time 500 give
     * false, true, false.
     */
    public static boolean isUrlOpenQuickly(long time) {
        if (Math.abs(System.currentTimeMillis() - sLastUrlOpenTime) > time) {
            sLastUrlOpenTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Same cover URL as getFuDaiImg, with cover=content added when content is non-empty. content
     * is inserted without URL-encoding.
     */
    public static String getFuDaiImg(int bagId, int avgGameId, String content) {
        if (TextUtils.isEmpty(content)) {
            return "http://portal.example/avg-node-api/genLuckyBagCover?bagId=" + bagId + "&gameId=" + avgGameId + "&time=" + UserSession.lastRequestTime;
        } else {
            return "http://portal.example/avg-node-api/genLuckyBagCover?bagId=" + bagId + "&gameId=" + avgGameId + "&cover=" + content + "&time=" + UserSession.lastRequestTime;
        }
    }


    /**
     * 可用内存（MB）
     */
    public static int getAvailMemory(com.netease.avg.a13.Application application) {
        // Available system memory in MB, rounded up, using the application context. Null or a
        // failure gives -1.
        if (application == null) {
            return -1;
        }
        try {
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

             // For example, 1,073,741,824 bytes becomes 1024.0MB, and ceil keeps 1024.
             float a1 = Float.valueOf(mi.availMem);
            return (int)Math.ceil(new Float((a1 / (1024 * 1024))).doubleValue());

        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * 内存单位（MB）
     */
    public static int getAppMemory() {
        // Heap the runtime has currently reserved, in whole MB, truncated. It reports totalMemory,
        // not free memory.
        try {
            double availableMegs = Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024);
            return (int) availableMegs;
        } catch (Exception e) {
        }
        return -1;
    }


    /**
     * Plain TextView version of unboldText: normal typeface, FILL style and a stroke width of 1,
     * with no channel check.
     */
    public static void unboldText(TextView tv) {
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
        // Scales bitmap to the given size in pixels with filtering and returns a new bitmap. Null,
        // recycled or non-positive sizes give null. For example, 400x300 to 200x150 uses scale 0.5
        // on both axes.
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the aspect ratio changes when the target does not
        // keep it.
        float scaleWidth = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, (int) w,
                (int) h, matrix, true);
        return newbmp;
    }

    /**
     * Linear interpolation between the two values. For example, from 10 to 20 with blend 0.25
     * gives 12.5. A blend outside 0 to 1 extrapolates.
     */
    public static float culProgress(float fromProgress, float toProgress, float blend) {
        return fromProgress + (toProgress - fromProgress) * blend;
    }

    public static void deleteGameInfo() {
    }

    public static void saveGameInfo(String art) {
    }

    /**
     * Same markup as buildActivityViewLine, with a different text style. Text views are built in
     * code, stay on one line with an end ellipsis, and take size directly in dp. Empty content
     * hides the layout and returns at once.
     */
    public static void buildActivityView(final LinearLayout bottomLayout,
                                         String content, final String helpUrl, final Activity activity, final String url,
                                         final int needLogin, final String pic, final PageParamBean paramBean) {
        if (bottomLayout != null && activity != null) {
            try {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.removeAllViews();
                // Like the Line variant, the nine-patch background is downloaded on its own thread
                // and set on the UI thread.
                if (TextInfoUtil.show9ViewBg() == 1 && !TextUtils.isEmpty(pic)) {
                    new Thread(new Runnable() {
                        public void run() {
                            final Future future = Glide.with(activity).download(pic).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            try {
                                final File photo = (File) future.get();
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Bitmap bm = BitmapFactory.decodeFile(photo.getAbsolutePath());
                                        NinePatchDrawable ninePatchDrawable = NinePatchDrawableFactory.convertBitmap(activity.getResources(), bm, null);
                                        bottomLayout.setBackgroundDrawable(ninePatchDrawable);
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }
                // This return skips the final empty-layout check, which is not needed since the
                // layout is already hidden.
                if (TextUtils.isEmpty(content)) {
                    bottomLayout.setVisibility(View.GONE);
                    return;
                }
                List<ItemBean> list = new ArrayList<>();
                String parseDes = content;
                // Parsing follows the same rules as in buildActivityViewLine: text that is neither
                // an image nor a font tag ends the loop.
                while (parseDes.length() > 1) {
                    if (parseDes.startsWith("<img")) {
                        ItemBean itemBean = new ItemBean();
                        itemBean.type = 0;
                        int widthIndex = parseDes.indexOf("width=\"") + 7;
                        int widthIndexFinal = parseDes.indexOf("\"", widthIndex + 1);
                        String width = parseDes.substring(widthIndex, widthIndexFinal);
                        itemBean.width = Integer.parseInt(width);
                        int heightIndex = parseDes.indexOf("height=\"") + 8;
                        int heightIndexFinal = parseDes.indexOf("\"", heightIndex + 1);
                        String height = parseDes.substring(heightIndex, heightIndexFinal);
                        itemBean.height = Integer.parseInt(height);
                        int contentIndex = parseDes.indexOf("src=\"") + 5;
                        int contentIndexFinal = parseDes.indexOf("\"", contentIndex);
                        itemBean.img = parseDes.substring(contentIndex, contentIndexFinal);
                        parseDes = parseDes.substring(parseDes.indexOf("\"/>") + 3);
                        list.add(itemBean);
                    } else if (parseDes.startsWith("<font")) {
                        ItemBean itemBean = new ItemBean();
                        itemBean.type = 1;
                        // A missing size attribute keeps -1, so the check below leaves textSize at
                        // 0.
                        int sizeIndex = parseDes.indexOf("size=\"") > 0 ? parseDes.indexOf("size=\"") + 6 : parseDes.indexOf("size=\"");
                        if (sizeIndex > 0) {
                            int sizeIndexFinal = parseDes.indexOf("\"", sizeIndex + 1);
                            String size = parseDes.substring(sizeIndex, sizeIndexFinal);
                            itemBean.textSize = Float.parseFloat(size);
                        }
                        int colorIndex = parseDes.indexOf("color=\"") > 0 ? parseDes.indexOf("color=\"") + 7 : parseDes.indexOf("color=\"");
                        if (colorIndex > 0) {
                            int colorIndexFinal = parseDes.indexOf("\"", colorIndex + 1);
                            itemBean.color = parseDes.substring(colorIndex, colorIndexFinal);
                        }
                        // The text starts after the quote-and-">" that ends the opening tag and
                        // runs up to the first "</font>".
                        int textIndex = parseDes.indexOf("\">") + 2;
                        int textIndexFinal = parseDes.indexOf("</font>");
                        itemBean.text = parseDes.substring(textIndex, textIndexFinal);
                        parseDes = parseDes.substring(parseDes.indexOf("</font>") + 7);
                        list.add(itemBean);
                    } else {
                        parseDes = "";
                    }
                }
                if (list.size() > 0) {
                    for (ItemBean itemBean : list) {
                        if (itemBean != null) {
                            if (itemBean.type == 0) {
                                ImageView imageView = new ImageView(activity);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.width = sp2px(activity, itemBean.width);
                                layoutParams.height = sp2px(activity, itemBean.height);
                                layoutParams.rightMargin = 4;
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                bottomLayout.addView(imageView, layoutParams);
                                ImageLoadManager.getInstance().loadDynamicCover(activity,
                                        itemBean.img, imageView);
                                if (bottomLayout.getChildCount() == 1 && !TextUtils.isEmpty(helpUrl)) {
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            H5RuleDialog alertDialog = new H5RuleDialog(activity, helpUrl);
                                            alertDialog.show();
                                        }
                                    });
                                }
                            } else {
                                // No layout is inflated here; the view gets its style from the
                                // calls below.
                                CommonTextView textView = new CommonTextView(activity);
                                textView.setText(itemBean.text);
                                if (itemBean.textSize == 0 || itemBean.textSize == 4) {
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                } else {
                                    // Sizes are used as dp directly, while the Line variant uses a
                                    // third of the value.
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemBean.textSize);
                                }
                                textView.setTextColor(Color.parseColor(itemBean.color));
                                // One line with an end ellipsis keeps long text from breaking the
                                // row.
                                textView.setMaxLines(1);
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                textView.setIncludeFontPadding(false);
                                bottomLayout.addView(textView);
                                if (!TextUtils.isEmpty(url)) {
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (needLogin == 1) {
                                                if (TextInfoUtil.hasLogin()) {
                                                    openUrl(activity, url, paramBean);
                                                } else {
                                                    LoginManager.getInstance().loginIn(activity, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            openUrl(activity, url, paramBean);
                                                        }
                                                    });
                                                }
                                            } else {
                                                openUrl(activity, url, paramBean);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // Hides the row when no views were added, also after a parsing exception.
        try {
            if (bottomLayout != null && bottomLayout.getChildCount() <= 0) {
                bottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * With canSpeak false it shows the dialog that asks the user to bind a phone; its buttons do
     * nothing. With true it runs runnable on the UI thread and swallows its exceptions. A null
     * activity does nothing.
     */
    private static void canSpeech(final Activity activity, final Runnable runnable, boolean canSpeak) {
        // The dialog is built on the UI thread because this may be called from a network callback.
        if (!canSpeak) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String title = activity.getString(R.string.users_must_bind_their_mob);
                        String content = ScreenUtil.getContext().getString(R.string.according_to_the_regulati);
                        String leftText = ScreenUtil.getContext().getString(R.string.got_it_1);
                        String rightText = ScreenUtil.getContext().getString(R.string.bind_mobile_number);
                        ConfirmDialog.OnConfirmListener listener = new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void ok() {
                            }
                        };
                        new ConfirmDialog(activity, title, content, leftText, rightText, listener).show();
                    }
                });
            }
        } else if (activity != null && runnable != null) {
            // runnable must be non-null here; a null runnable does nothing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Opens a link through the router after a 500ms throttle. Ad and tracking links are loaded in
     * a WebView that is never shown, and each redirect it requests is sent to gotoUrl instead, so
     * the final target opens in-app.
     */
    public static void openUrl(final Activity context, String url, final PageParamBean fromBean) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // Dropped opens are logged with their URL.
            if (isUrlOpenQuickly()) {
                com.netease.a13.base.util.LogUtil.log("open_url", url);
                return;
            }
            // On the listed channel, while the two UserSession values match these conditions, URLs
            // containing either listed substring are dropped.
            if ("baidu".equals(ClientInfoManager.sAppChannel)
                    && UserSession.loadRetryLimit == 0
                    && (url.contains("mqqopensdkapi") || url.contains("qq.com"))
                    && UserSession.imageCacheSize == 1) {
                return;
            }
            try {
                // Decoded first, so both the prefix checks and the router see the plain URL.
                String content = URLDecoder.decode(url, "utf-8");
                if (content.startsWith("http://ads.publisher.example") || content.startsWith("https://ads.publisher.example")
                        || content.startsWith("http://tracer.publisher.example")
                        || content.startsWith("https://tracer.publisher.example")
                        || content.startsWith(UserSession.adServerUrl)) {
                    // The WebView is never added to a layout; it only follows the link's
                    // redirects.
                    WebView webView = new WebView(context);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (TextUtils.isEmpty(url)) {
                                return true;
                            }
                            // Returning true stops the WebView from loading the redirect itself,
                            // so gotoUrl handles each one.
                            gotoUrl(context, url, 0, fromBean);
                            return true;
                        }
                    });
                    webView.loadUrl(content);
                } else {
                    // Ordinary links go straight to the router with from 0, so unmatched ones open
                    // as H5 pages.
                    gotoUrl(context, content, 0, fromBean);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Hides the level image whatever authorLv is.
     */
    public static void bindAuthorLv(ImageView imageView, int authorLv) {
        try {
            imageView.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    public static void bindAuthorLvUserCenter(ImageView imageView, int authorLv) {
        try {
            imageView.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Fixed light-blue pill background with a 50dp radius.
     */
    public static void bindDynamicVoiceBg(Activity fromActivity, View audioLayout, int agoActivity) {
        setGradientBackground(audioLayout, fromActivity, 50, "#F2F6FE");
    }

    /**
     * Opens the picker for up to 9 images and, through the finish listener, opens AddPicsFragment
     * when picking ends. Request code 0X00E9 is 233, the same code the Fragment overload uses.
     */
    public static void callGallery(final Activity activity, final PageParamBean fromBean) {
        PhotoPicker.useFinishListener = 1;
        PhotoPicker.OnFinishListener finishListener = new PhotoPicker.OnFinishListener() {
            @Override
            public void finish() {
                BaseFragment fragment = new AddPicsFragment();
                fragment.setFromPage(fromBean);
                A13FragmentManager.getInstance().startActivity(activity, fragment);
            }
        };
        PhotoPicker.finishListener = finishListener;
        // useFinishListener was set to 1 and finishListener installed just before start, so the
        // picker uses the callback.
        PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setGridColumnCount(3).setPreviewEnabled(true).setShowGif(false).start(activity, 0X00E9);
    }

    /**
     * Fragment-hosted picker with a caller-chosen maximum and no finish listener.
     */
    public static void callGallery(Fragment activity, int maxImg) {
        PhotoPicker.useFinishListener = 0;
        PhotoPicker.builder().setPhotoCount(maxImg).setShowCamera(true).setGridColumnCount(3).setPreviewEnabled(true).setShowGif(false).start(activity.getActivity(), activity, 0X00E9);
    }

    /**
     * Simpler counter badge: "99+" above 99, wrap-content with padding for two digits, and a fixed
     * 16dp box for one digit. A count of 0 or less hides the layout. Its params must be
     * RelativeLayout.LayoutParams.
     */
    public static void buildMessageNum(Activity activity, View messageLayout, CommonTextView messageNum, int count) {
        if (messageLayout == null || messageNum == null || activity == null) {
            return;
        }
        if (count > 0) {
            messageLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageLayout.getLayoutParams();
            int paddingHor = sp2px(activity, 5);
            if (layoutParams != null) {
                if (count > 99) {
                    messageNum.setText("99+");
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    messageNum.setPadding(paddingHor, 0, paddingHor, 0);
                } else if (count > 9) {
                    messageNum.setText(String.valueOf(count));
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    messageNum.setPadding(paddingHor, 0, paddingHor, 0);
                } else if (count > 0) {
                    messageNum.setText(String.valueOf(count));
                    messageNum.setPadding(0, 0, 0, 0);
                    // 16dp gives a single digit a fixed round box.
                    layoutParams.width = sp2px(activity, 16);
                }
                messageLayout.setLayoutParams(layoutParams);
            }
        } else {
            messageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks or requests storage access with a no-op follow-up, so a grant does nothing further.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        return isGrantExternalRW(activity, true, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Transparent fill with a 2px outline and a dp radius. It also applies the ripple foreground
     * matching the radius when ripples are on and the device is on M or later.
     */
    public static void setStrokeBackground(View v, Activity activity, int radius, String colorIn, int stroke) {
        if (v == null || activity == null || TextUtils.isEmpty(colorIn)) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#00000000"));
        drawable.setStroke(2, Color.parseColor(colorIn));
        drawable.setCornerRadius(sp2px(activity, radius));
        v.setBackground(drawable);
        // Radii up to 14 get the small ripple drawable and larger radii the wide one, as in
        // setClickRippleFg.
        if (sRipple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (radius <= 14) {
                v.setForeground(activity.getDrawable(R.drawable.click_ripple_bg_6));
            } else {
                v.setForeground(activity.getDrawable(R.drawable.click_ripple_bg_30));
            }
        }
    }

    /**
     * 加粗
     */
    public static void boldText(TextView textView) {
        // Plain TextView bold: normal typeface, fill-and-stroke only when GlobalStatus.sUseA13Bold
        // is set, and the shared stroke width.
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            if (GlobalStatus.sUseA13Bold) {
                textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            }
            textView.getPaint().setStrokeWidth(UserSession.boldStrokeWidth);
        }
    }

    /**
     * Solid rounded fill plus, when ripples are on and the device is on M or later, the ripple
     * foreground matching the radius.
     */
    public static void setGradientBackground(View v, Activity activity, float radius, String colorIn, int type) {
        if (v == null || activity == null || TextUtils.isEmpty(colorIn)) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(colorIn));
        drawable.setCornerRadius(sp2px(activity, radius));
        v.setBackground(drawable);
        if (sRipple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (radius <= 14) {
                v.setForeground(activity.getDrawable(R.drawable.click_ripple_bg_6));
            } else {
                v.setForeground(activity.getDrawable(R.drawable.click_ripple_bg_30));
            }
        }
    }

    /**
     * Shrinks bitmap to at most 31KB of PNG. It may return the same object when it already fits;
     * null in gives null.
     */
    public static Bitmap buildWxBitmap(Bitmap bitmap) {
        Bitmap wxBit = null;
        try {
            wxBit = getZoomImage(bitmap, 31);
        } catch (Exception e) {

        }
        return wxBit;
    }

    public static void shareWx(final int platform, final Activity fromActivity,
                               final ShareInfo shareInfo) {
    }

    /**
     * Full-width popup whose dismissal goes to the caller's listener. Unlike the two-argument
     * version, it has no alpha handling of its own.
     */
    public static PopupWindow getSharePopupView(Activity context, View hideLayout,
                                                PopupWindow.OnDismissListener listener) {
        if (context == null || hideLayout == null) {
            return null;
        }
        PopupWindow popupWindow = new PopupWindow(hideLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.pop_anim);
        popupWindow.setOnDismissListener(listener);
        return popupWindow;
    }

    /**
     * The resource getters below look names up at run time with getIdentifier, which returns 0 for
     * a missing name.
     */
    public static int getAnimResourceId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    public static int getStrResourceId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getIdResourceId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getStyleResourceId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static int getColorResourceId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    public static int getLayoutResourceId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getDimenResourceId(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    public static int getDrawableResourceId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    /**
     * Dimension in whole pixels, truncated, or 0 for a null context.
     */
    public static int getDimens(Context context, int id) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimensionPixelOffset(id);
    }

    public static int getStatusBarHeight(Activity context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    /**
     * Name lookup inside the app's own package; a missing resource gives 0.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean checkLogon() {
        return TextInfoUtil.hasLogin();
    }

    /**
     * Returns content unchanged; buildA13Html calls it as its first step.
     */
    public static String htmlReplace(String content) {
        return content;
    }

    /**
     * Each predicate below passes a path pattern to isTargetUrl. Because ".*" is appended there,
     * each one matches a prefix of the path on the current environment host.
     */
    public static boolean isAnnounceDetail(String url) {
        return isTargetUrl(url, "^/creator/announcement/detail/\\d+");
    }

    public static boolean isAppUpGrade(String url) {
        return isTargetUrl(url, "^/app/upgrade");
    }

    public static boolean isBugReport(String url) {
        return isTargetUrl(url, "^/app/bugReport");
    }

    public static boolean isCharacter(String url) {
        // The "#character#" part comes from the link's fragment, which isTargetUrl keeps in the
        // path it compares.
        return isTargetUrl(url, "^/game/detail/\\d+#character#\\d+");
    }

    public static boolean isCharacterRank(String url) {
        return isTargetUrl(url, "^/game/detail/\\d+#character_rank#\\d+");
    }

    public static boolean isCollectionDetail(String url) {
        return isTargetUrl(url, "^/topic/collection");
    }

    /**
     * Only checks that both wrapper parameters appear. It does not check the host.
     */
    public static boolean isCompatibleUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("avg_real_url=") && url.contains("app_feature_version=");
    }

    public static boolean isDailyCheckIn(String url) {
        return isTargetUrl(url, "^/app/daily/check-in");
    }

    public static boolean isGameCagtegoryList(String url) {
        return isTargetUrl(url, "^/gameCagtegoryList");
    }

    public static boolean isGameCommentDetail(String url) {
        return isTargetUrl(url, "^/game/\\d+/comment/detail/\\d+");
    }

    public static boolean isGameDetail(String url) {
        return isTargetUrl(url, "^/game/detail/\\d+");
    }

    /**
     * No "^" here, but String.matches anchors the pattern anyway, so the path must start with
     * "/home".
     */
    public static boolean isHome(String url) {
        return isTargetUrl(url, "/home");
    }

    public static boolean isHomeRedPacket(String url) {
        return isTargetUrl(url, "/coupon/activity/red-bag-rain");
    }

    public static boolean isHotActivity(String url) {
        return isTargetUrl(url, "^/activity");
    }

    /**
     * True for a non-empty string with neither a dot nor a slash.
     */
    public static boolean isLocalUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.contains(".") && !url.contains("/");
    }

    public static boolean isMeAvatar(String url) {
        return isTargetUrl(url, "^/me/warehouse#pendant");
    }

    public static boolean isMeCard(String url) {
        return isTargetUrl(url, "^/me/card");
    }

    public static boolean isMeLevel(String url) {
        return isTargetUrl(url, "^/me/level");
    }

    public static boolean isMeTask(String url) {
        return isTargetUrl(url, "^/me/task");
    }

    public static boolean isMyBadge(String url) {
        return isTargetUrl(url, "^/me/warehouse#badge");
    }

    public static boolean isMyStarSand(String url) {
        return isTargetUrl(url, "^/me/wallet#starSand");
    }

    /**
     * True for strings that start with "http" and contain "://".
     */
    public static boolean isNetworkFile(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http") && url.contains("://");
    }

    public static boolean isPersonInfo(String url) {
        return isTargetUrl(url, "^/user/\\d+");
    }

    public static boolean isPhoneBindInfo(String url) {
        return isTargetUrl(url, "^/me/phone/binding");
    }

    /**
     * Always true whatever the activity's state.
     */
    public static boolean isPhoneRead(Activity activity) {
        return true;
    }

    public static boolean isRank(String url) {
        return isTargetUrl(url, "^/rankList");
    }

    /**
     * Always false.
     */
    public static boolean isTeenPage(String url) {
        return false;
    }

    public static boolean isTopicDetail(String url) {
        return isTargetUrl(url, "^/topic/detail/\\d+");
    }

    public static boolean isTopicHome(String url) {
        return isTargetUrl(url, "^/topic/home");
    }

    public static boolean isTopicThemeDetail(String url) {
        return isTargetUrl(url, "^/topic/theme/\\d+");
    }

    public static boolean isWalletCharge(String url) {
        return isTargetUrl(url, "^/me/wallet", "type=1");
    }

    public static boolean isWalletPay(String url) {
        return isTargetUrl(url, "^/me/wallet", "type=2");
    }

    /**
     * Each install check below asks checkAppExist for one fixed package name.
     */
    public static boolean isQqInstall(Context context) {
        return checkAppExist(context, "com.tencent.mobileqq");
    }

    public static boolean isFBInstall(Context context) {
        return checkAppExist(context, "com.facebook.katana");
    }

    public static boolean isInstagramInstall(Context context) {
        return checkAppExist(context, "com.instagram.android");
    }

    public static boolean isTwitterInstall(Context context) {
        return checkAppExist(context, "com.twitter.android");
    }

    public static boolean isWbInstall(Context context) {
        return checkAppExist(context, "com.sina.weibo");
    }

    /**
     * checkUrl rewrites only its own base host prefix. This URL starts with a different host, so
     * only the https step can change it.
     */
    public static String getFuDaiBg(int imgId) {
        String fuDaiBg = "http://game.publisher.example/avg-node-api/genLuckyBagBg?bagId=" + imgId;
        fuDaiBg = checkUrl(fuDaiBg);
        return fuDaiBg;
    }

    /**
     * Delegates to the base library's number formatter of the same name.
     */
    public static String buildNum(long number) {
        return com.netease.a13.base.util.CommonUtil.buildNum(number);
    }

    /**
     * 0 and negative values give "", so empty counts show no text.
     */
    public static String buildNumZero(long number) {
        if (number <= 0) {
            return "";
        }
        return buildNum(number);
    }

    /**
     * Unique-ish id: type followed by the current milliseconds, or just the milliseconds when type
     * is null.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void shareWB(final Activity context, final String showText,
                               Bitmap shareBitmap) {
    }

    public static void showDynamicDialog(Activity activity) {
    }

    public static GameInfoBean loadGameInfo() {
        return null;
    }

    /**
     * Converts using display density, so the argument is treated as dp. Adding 0.5 rounds positive
     * results to the nearest pixel. For example, 14 at density 2.75 gives 38.5 + 0.5 = 39. A null
     * context gives 1.
     */
    public static int sp2px(Context context, float dpValue) {
        if (context == null) {
            return 1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so results follow the system text
     * size. A null context throws.
     */
    public static int sp2pxWZ(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
