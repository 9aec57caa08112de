package com.netease.avg.a13.util;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameInfoBean;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.ntunisdk.base.ShareInfo;
import app.media.UserSession;
import me.iwf.photopicker.a_2;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import app.dialog.ConfirmDialog;
import app.dialog.H5RuleDialog;
import statusbar.StatusBarUtil;

import com.netease.avg.a13.util.ScreenUtil;

public class CommonUtil {
    /**
     * Global switch read by the background helpers. It affects only views styled after it changes.
     */
    public static boolean sRipple = true;

    /**
     * Linear interpolation without clamping. A blend of 0 gives from and a blend of 1 gives to;
     * from 10 to 30 at 0.25 gives 15. Blends outside 0 to 1 extrapolate.
     */
    public static float culProgress(float fromProgress, float toProgress, float blend) {
        return fromProgress + (toProgress - fromProgress) * blend;
    }

    public static void deleteGameInfo() {
    }

    public static void saveGameInfo(String art) {
    }

    /**
     * One parsed segment of the bottom-bar markup. Image segments use width, height and img; text
     * segments use textSize, color and text.
     */
    static class ItemBean {
        public float textSize;
        public String color;
        public String text;
        public int width;
        public int height;
        public String img;
        /**
         * 0 pic 1text
         */
        public int type;

        public ItemBean() {
        }
    }

    /**
     * Rebuilds bottomLayout from the markup in content: every child is removed first, and then
     * images and single-line text views are added in document order. The layout is hidden when
     * nothing was added.
     */
    public static void buildActivityView(final LinearLayout bottomLayout,
                                         String content, final String helpUrl, final Activity activity, final String url,
                                         final int needLogin, final String pic, final PageParamBean paramBean) {
        if (bottomLayout != null && activity != null) {
            try {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.removeAllViews();
                // The background image is fetched on a separate thread because waiting on the
                // Future blocks. It is then applied through runOnUiThread, since views may only be
                // touched on the main thread. This runs alongside the parsing below, so the
                // background can arrive after the children are added, or on a layout that was
                // already hidden.
                if (TextInfoUtil.show9ViewBg() == 1 && !TextUtils.isEmpty(pic)) {
                    new Thread(new Runnable() {
                        public void run() {
                            final Future future = Glide.with(activity).q(pic).q0(Integer.MIN_VALUE, Integer.MIN_VALUE);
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
                // Empty content hides the layout and stops. A background fetch may already have
                // been started above.
                if (TextUtils.isEmpty(content)) {
                    bottomLayout.setVisibility(View.GONE);
                    return;
                }
                List<ItemBean> list = new ArrayList<>();
                String parseDes = content;
                // This consumes the markup one leading tag at a time. The first segment that
                // starts with neither "<img" nor "<font" ends parsing, and everything after it is
                // discarded. A single leftover character is also ignored.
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
                        int contentIndexFinal = parseDes.indexOf("\"", 15);
                        itemBean.img = parseDes.substring(contentIndex, contentIndexFinal);
                        // The image tag must close with a quote followed by "/>". Parsing resumes
                        // just after those three characters.
                        parseDes = parseDes.substring(parseDes.indexOf("\"/>") + 3);
                        list.add(itemBean);
                    } else if (parseDes.startsWith("<font")) {
                        ItemBean itemBean = new ItemBean();
                        itemBean.type = 1;
                        // If the size attribute is missing, indexOf returns -1 and the index stays
                        // -1. textSize then stays 0, which the rendering step below turns into 14.
                        int sizeIndex = parseDes.indexOf("size=\"") > 0 ? parseDes.indexOf("size=\"") + 6 : parseDes.indexOf("size=\"");
                        if (sizeIndex > 0) {
                            int sizeIndexFinal = parseDes.indexOf("\"", sizeIndex + 1);
                            String size = parseDes.substring(sizeIndex, sizeIndexFinal);
                            itemBean.textSize = Float.parseFloat(size);
                        }
                        // The color attribute must be present. Otherwise color stays null,
                        // Color.parseColor fails, and the outer catch abandons the items that have
                        // not been added yet.
                        int colorIndex = parseDes.indexOf("color=\"") > 0 ? parseDes.indexOf("color=\"") + 7 : parseDes.indexOf("color=\"");
                        if (colorIndex > 0) {
                            int colorIndexFinal = parseDes.indexOf("\"", colorIndex + 1);
                            itemBean.color = parseDes.substring(colorIndex, colorIndexFinal);
                        }
                        // The text starts after the first quote-bracket pair, so the last
                        // attribute of the font tag must be quoted and directly followed by ">".
                        int textIndex = parseDes.indexOf("\">") + 2;
                        int textIndexFinal = parseDes.indexOf("</font>");
                        itemBean.text = parseDes.substring(textIndex, textIndexFinal);
                        // 7 is the length of "</font>", so the next segment starts right after the
                        // closing tag.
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
                                // Widths and heights from the markup are scaled by display
                                // density. The right margin of 4 is raw pixels.
                                layoutParams.width = sp2px(activity, itemBean.width);
                                layoutParams.height = sp2px(activity, itemBean.height);
                                layoutParams.rightMargin = 4;
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                bottomLayout.addView(imageView, layoutParams);
                                ImageLoadManager.getInstance().loadDynamicCover(activity,
                                        itemBean.img, imageView);
                                // The help dialog is attached only when the very first child of
                                // the layout is an image and a help URL is given.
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
                                CommonTextView textView = new CommonTextView(activity);
                                textView.setText(itemBean.text);
                                // A size of 0 means the attribute was absent. Both 0 and 4 fall
                                // back to 14dip; any other value is used as dip.
                                if (itemBean.textSize == 0 || itemBean.textSize == 4) {
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                } else {
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemBean.textSize);
                                }
                                textView.setTextColor(Color.parseColor(itemBean.color));
                                textView.setMaxLines(1);
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                textView.setIncludeFontPadding(false);
                                bottomLayout.addView(textView);
                                if (!TextUtils.isEmpty(url)) {
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // When needLogin is 1 and the user is logged out, the
                                            // URL opens only after the login flow runs the
                                            // callback.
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
        // This runs even when building failed part way. A layout that ended up with no children is
        // hidden.
        try {
            if (bottomLayout != null && bottomLayout.getChildCount() <= 0) {
                bottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Both branches need a non-null activity. When speaking is not allowed, a confirm dialog with
     * no-op callbacks is shown. Otherwise the runnable runs on the UI thread, and any exception it
     * throws is swallowed.
     */
    private static void canSpeech(final Activity activity, final Runnable runnable, boolean canSpeak) {
        if (!canSpeak) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String title = activity.getString(R.string.users_must_bind_their_mob);
                        String content = ScreenUtil.getContext().getString(R.string.according_to_the_regulati);
                        String leftText = ScreenUtil.getContext().getString(R.string.got_it_1);
                        String rightText = ScreenUtil.getContext().getString(R.string.bind_mobile_number);
                        ConfirmDialog.Callback listener = new ConfirmDialog.Callback() {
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

    public static void openUrl(final Activity context, String url, final PageParamBean fromBean) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // A repeated open within the quick-open window is only logged and then dropped.
            if (isUrlOpenQuickly()) {
                com.netease.a13.base.util.LogUtil.log("open_url", url);
                return;
            }
            // For this one channel, with both state flags at these values, URLs containing either
            // marker are silently ignored.
            if ("baidu".equals(ClientInfoManager.sAppChannel)
                    && UserSession.loadRetryLimit == 0
                    && (url.contains("mqqopensdkapi") || url.contains("qq.com"))
                    && UserSession.imageCacheSize == 1) {
                return;
            }
            try {
                // The URL is decoded once. Both the prefix checks and gotoUrl see the decoded
                // form.
                String content = URLDecoder.decode(url, "utf-8");
                if (content.startsWith("http://ads.publisher.example") || content.startsWith("https://ads.publisher.example")
                        || content.startsWith("http://tracer.publisher.example")
                        || content.startsWith("https://tracer.publisher.example")
                        || content.startsWith(UserSession.adServerUrl)) {
                    // Matching URLs are loaded in a WebView that is never attached to the screen.
                    // Every redirect it attempts is handed to gotoUrl instead of being loaded, and
                    // empty redirect targets are swallowed.
                    WebView webView = new WebView(context);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (TextUtils.isEmpty(url)) {
                                return true;
                            }
                            gotoUrl(context, url, 0, fromBean);
                            return true;
                        }
                    });
                    webView.loadUrl(content);
                } else {
                    gotoUrl(context, content, 0, fromBean);
                }
            } catch (Exception e) {

            }
        }
    }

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

    public static void bindDynamicVoiceBg(Activity fromActivity, View audioLayout, int agoActivity) {
        setGradientBackground(audioLayout, fromActivity, 50, "#F2F6FE");
    }

    public static void callGallery(final Activity activity, final PageParamBean fromBean) {
        a_2.a = 1;
        a_2.d_2 finishListener = new a_2.d_2() {
            @Override
            public void finish() {
                BaseFragment fragment = new AddPicsFragment();
                fragment.setFromPage2(fromBean);
                A13FragmentManager.getInstance().startActivity(activity, fragment);
            }
        };
        // The finish listener is held in a static field, so each call replaces the listener from
        // the previous call.
        a_2.d = finishListener;
        // The request code 0x00E9 must match the one checked where the picker result is handled.
        // This overload allows up to 9 images.
        a_2.a().d(9).f(true).c(3).i(true).e(false).j(activity, 0X00E9);
    }

    public static void callGallery(Fragment activity, int maxImg) {
        a_2.a = 0;
        // Same request code as the other overload, but the result goes to the fragment, and maxImg
        // sets the limit.
        a_2.a().d(maxImg).f(true).c(3).i(true).e(false).k(activity.getActivity(), activity, 0X00E9);
    }

    public static void buildMessageNum(Activity activity, View messageLayout, CommonTextView messageNum, int count) {
        if (messageLayout == null || messageNum == null || activity == null) {
            return;
        }
        if (count > 0) {
            messageLayout.setVisibility(View.VISIBLE);
            // The cast requires messageLayout to sit in a RelativeLayout. If it has no layout
            // params, it is shown but the count text is left unchanged.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageLayout.getLayoutParams();
            int paddingHor = sp2px(activity, 5);
            if (layoutParams != null) {
                // Counts above 99 show "99+". Two-digit counts and the cap get wrap_content width
                // with 5dp side padding. Single digits get a fixed 16dp width with no padding.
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
                    layoutParams.width = sp2px(activity, 16);
                }
                messageLayout.setLayoutParams(layoutParams);
            }
        } else {
            messageLayout.setVisibility(View.GONE);
        }
    }

    public static boolean isGrantExternalRW(Activity activity) {
        return isGrantExternalRW(activity, true, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void setStrokeBackground(View v, Activity activity, int radius, String colorIn, int stroke) {
        if (v == null || activity == null || TextUtils.isEmpty(colorIn)) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        // The fill is fully transparent, so only the 2px outline is visible.
        drawable.setColor(Color.parseColor("#00000000"));
        drawable.setStroke(2, Color.parseColor(colorIn));
        drawable.setCornerRadius(sp2px(activity, radius));
        v.setBackground(drawable);
        // View.setForeground exists only from API 23, so older devices get no ripple. Radii up to
        // 14 get the small-corner ripple, and larger radii get the rounder one.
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
        if (textView != null) {
            // The bold look is simulated: the typeface stays normal and the glyphs are stroked.
            // Without the global flag, the paint keeps its fill style and the stroke width has no
            // effect.
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            if (GlobalStatus.sUseA13Bold) {
                textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            }
            textView.getPaint().setStrokeWidth(UserSession.scaleFactor);
        }
    }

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

    public static Bitmap buildWxBitmap(Bitmap bitmap) {
        Bitmap wxBit = null;
        try {
            // Returns null whenever scaling throws, so callers must handle null.
            wxBit = getZoomImage(bitmap, 31);
        } catch (Exception e) {

        }
        return wxBit;
    }

    public static void shareWx(final int platform, final Activity fromActivity,
                               final ShareInfo shareInfo) {
    }

    /**
     * Returns null when either argument is null. Otherwise it returns a full-width popup that is
     * not yet shown.
     */
    public static PopupWindow getSharePopupView(Activity context, View hideLayout,
                                                PopupWindow.OnDismissListener listener) {
        if (context == null || hideLayout == null) {
            return null;
        }
        PopupWindow popupWindow = new PopupWindow(hideLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable, so the back key dismisses the popup before it reaches the activity.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup on older Android
        // versions. A fully transparent color keeps it invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.pop_anim);
        popupWindow.setOnDismissListener(listener);
        return popupWindow;
    }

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
     * A null context yields 0. Otherwise the dimension is converted to pixels and truncated toward
     * zero.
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
     * Lookup by name at runtime returns 0 when no resource of that name and type exists. Callers
     * must check for 0 before using the id.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean checkLogon() {
        return TextInfoUtil.hasLogin();
    }

    public static String htmlReplace(String content) {
        return content;
    }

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
        return isTargetUrl(url, "^/game/detail/\\d+#character#\\d+");
    }

    public static boolean isCharacterRank(String url) {
        return isTargetUrl(url, "^/game/detail/\\d+#character_rank#\\d+");
    }

    public static boolean isCollectionDetail(String url) {
        return isTargetUrl(url, "^/topic/collection");
    }

    public static boolean isCompatibleUrl(String url) {
        // Both query markers must appear somewhere in the URL; their order is not checked.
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
        // This pattern is also a prefix of the character and character_rank patterns.
        return isTargetUrl(url, "^/game/detail/\\d+");
    }

    public static boolean isHome(String url) {
        // Unlike most patterns here, this one has no ^ anchor.
        return isTargetUrl(url, "/home");
    }

    public static boolean isHomeRedPacket(String url) {
        // No ^ anchor here either.
        return isTargetUrl(url, "/coupon/activity/red-bag-rain");
    }

    public static boolean isHotActivity(String url) {
        return isTargetUrl(url, "^/activity");
    }

    public static boolean isLocalUrl(String url) {
        // True only for a non-empty string with no dot and no slash. For example, "home" is true
        // and "me/card" is false.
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

    public static boolean isNetworkFile(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http") && url.contains("://");
    }

    public static boolean isPersonInfo(String url) {
        return isTargetUrl(url, "^/user/\\d+");
    }

    public static boolean isPhoneBindInfo(String url) {
        return isTargetUrl(url, "^/me/phone/binding");
    }

    public static boolean isPhoneRead(Activity activity) {
        return true;
    }

    public static boolean isRank(String url) {
        return isTargetUrl(url, "^/rankList");
    }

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

    public static String getFuDaiBg(int imgId) {
        String fuDaiBg = "http://game.publisher.example/avg-node-api/genLuckyBagBg?bagId=" + imgId;
        fuDaiBg = checkUrl(fuDaiBg);
        return fuDaiBg;
    }

    public static String buildNum(long number) {
        return com.netease.a13.base.util.CommonUtil.buildNum(number);
    }

    public static String buildNumZero(long number) {
        // Zero and negative counts show as an empty string instead of a number.
        if (number <= 0) {
            return "";
        }
        return buildNum(number);
    }

    private static String buildTransaction(final String type) {
        // The result is the type followed by the current milliseconds, or the milliseconds alone
        // for a null type. Two calls within the same millisecond give the same value.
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
     * This scales by density, not by the font scale. A null context returns 1. For example, 5 at
     * density 2.75 gives 13.75 + 0.5 = 14.25, which truncates to 14.
     */
    public static int sp2px(Context context, float dpValue) {
        if (context == null) {
            return 1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * This follows the user's font-size setting through scaledDensity. There is no null check, so
     * context must be non-null.
     */
    public static int sp2pxWZ(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
