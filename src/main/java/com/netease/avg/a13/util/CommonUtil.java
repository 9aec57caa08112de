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

public class CommonUtil {
    private static volatile long sLastClickTime = 0L;
    private static volatile long sLastSendTime = 0L;
    private static volatile long sLastUrlOpenTime = 0L;
    public static PopupWindow sPopupWindow;
    public static Runnable sBindPhoneRunnable;
    public static Runnable sPermissionRunnable;
    public static PermissionDescDialog sPermissions;
    public static DailyCheckInBean.DataBean sDailyCheckInBean;
    public static DailyCheckInDialog sDailyCheckInDialog;
    public static int[] sEmotionIcon = new int[]{R.drawable.a_1, R.drawable.a_2, R.drawable.a_3, R.drawable.a_4, R.drawable.a_5, R.drawable.a_6, R.drawable.a_7, R.drawable.a_8, R.drawable.a_9, R.drawable.a_10, R.drawable.a_11, R.drawable.a_12, R.drawable.a_13, R.drawable.a_14, R.drawable.a_15, R.drawable.a_16, R.drawable.a_17, R.drawable.a_18, R.drawable.a_19, R.drawable.a_20, R.drawable.a_21};
    public static int APP_FEATURE_VERSION = 2;
    public static long mLastTime = 0l;
    /**
     * Advances once per bindFuDai call, and bindFuDai wraps it back to 0 after 1000000.
     */
    public static int FuDaiBgNum = 0;
    public static boolean sRipple = true;
    static int sTotalRam = 0;

    /**
     * Draws into a new ARGB_8888 bitmap whose width and height are the source's, swapped. The
     * source is left untouched and is not recycled.
     */
    public static Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        float targetX, targetY;
        // setRotate pivots on the centre, which leaves the image partly off the canvas. The
        // translation below moves the source's top-left corner to (targetX, targetY). For a 90
        // degree turn that corner belongs at the top-right, (height, 0). Example: a 100x60 bitmap
        // rotated about (50, 30) has its origin at (80, -20). Shifting it by (-20, 20) puts the
        // origin at (60, 0) on the 60x100 canvas.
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
        matrix.postTranslate(targetX - x1, targetY - y1);
        Bitmap canvasBitmap = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bm, matrix, paint);
        return canvasBitmap;
    }

    public static boolean areaChange() {
        String area = getArea();
        return !TextUtils.isEmpty(area) && !area.equals("tw");
    }

    public static void bindAuthorText(Activity activity, CommonTextView authorText) {
        if (authorText != null && activity != null) {
            authorText.setVisibility(View.VISIBLE);
            String replyee = ScreenUtil.getContext().getString(R.string.author);
            SpannableString spannableString = new SpannableString(replyee);
            PointImageSpan span = new PointImageSpan(activity, R.drawable.point_author);
            // The string must be at least 3 characters long. Characters 0-1 are coloured and
            // character 2 is replaced by the point image, and setSpan throws on a shorter string.
            spannableString.setSpan(span, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_66));
            spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            authorText.setText(spannableString);
        }
    }

    static int num = 0;
    static int dynamic_num = 0;

    public static void bindDynamicBg(ImageView bgImg, int state) {
        try {
            // Five backgrounds in rotation; for example, state 7 picks index 2. A negative state
            // gives a negative remainder, matches no case and leaves the image as it was.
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

    public static void bindFanStatus(int fanStatus, CommonTextView tv) {
        if (tv != null) {
            // Only 1 counts as following. Any other value shows the follow-back style.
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

    public static void bindFoucsStatus(int focusStatus, CommonTextView collectBtn) {
        if (collectBtn != null) {
            // Only 1 counts as followed. Every other value shows the follow button.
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

    public static void bindFuDai(ImageView winningBg, ImageView card, ImageView bigCard) {
        // The twelve drawable sets are looked up by name through reflection. Renaming or removing
        // one of these resources silently skips that image instead of failing the build.
        int num = FuDaiBgNum % 12;
        try {
            String bgstr = "bag_bg_" + (num + 1);
            // The fields are static, so the argument passed to getInt is ignored. Each lookup has
            // its own try, so one missing drawable does not block the other two.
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
        FuDaiBgNum++;
        // Wraps long before int overflow, so the remainder above never turns negative. The wrap
        // breaks the cycle once: the call at 1000000 uses set 5 (1000000 % 12 = 4), and the next
        // call uses set 1.
        if (FuDaiBgNum > 1000000) {
            FuDaiBgNum = 0;
        }
    }

    public static void bindPlayTimeString(CommonTextView playTimeString, long timeMinute) {
        if (playTimeString != null) {
            try {
                // Values under 60 hide the view. Under 3600, the value is divided by 60 and shown
                // with the m label. From 3600 on, it is divided by 3600 and shown with the h
                // label.
                if (timeMinute > 0 && timeMinute / 60 > 0) {
                    playTimeString.setVisibility(View.VISIBLE);
                    StringBuilder strBuilder = new StringBuilder(ScreenUtil.getContext().getString(R.string.reading_time_));
                    if(timeMinute < 3600) {
                        strBuilder.append(timeMinute / 60);
                        strBuilder.append(ScreenUtil.getContext().getString(R.string.m));
                    } else {
                        // Formats to two decimals and then drops the last digit, which leaves one
                        // decimal that is not rounded up. For example, 4000 gives 1.111, then
                        // "1.11", then "1.1"; 5400 gives "1.50", then "1.5".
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

    public static void bindReplyContent(Activity activity, CommonTextView contentText, String content, String nickname) {
        if (activity != null && contentText != null) {
            if (!TextUtils.isEmpty(nickname)) {
                // With empty content nothing is set, so the view keeps whatever text it had
                // before.
                if (!TextUtils.isEmpty(content)) {
                    // Nicknames longer than 8 characters are cut to their first 7; a nickname of
                    // exactly 8 is kept whole.
                    if (nickname.length() > 8) {
                        nickname = nickname.substring(0, 7);
                    }
                    String replyee = ScreenUtil.getContext().getString(R.string.you);
                    String reply = ScreenUtil.getContext().getString(R.string.reply__1);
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
                    // Builds the label, the reply text, "nickname：" and the content, in that
                    // order. The content gets no span and keeps the view's own colour.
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
                    // Only the form without a nickname makes the leading label clickable.
                    nameText.setSpan(new AuthorClickSpan(), 0, replyee.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(nameText);
                    contentText.append(contentText1);
                }
            }
        }
    }

    public static byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle) {
        // A null or recycled bitmap gives null instead of throwing.
        if(bmp == null)
            return null;
        if(bmp.isRecycled())
            return null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress, because compress reads the pixels.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out
            // above.
            output.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Takes the top-left square whose side is the shorter edge, so 1080x1920 becomes 1080x1080.
     * The square is re-encoded as JPEG from RGB_565, which loses any alpha. The source bitmap is
     * not recycled.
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
            // UserSession.scaleFactor.
            if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
                textView.boldText();
            } else {
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                textView.getPaint().setStrokeWidth(UserSession.scaleFactor);
            }
        }
    }

    /**
     * Undoes the stroke bold set by boldEditText on the same view: plain fill and a stroke width
     * of 1.
     */
    public static void boldEditText1(CommonEditText textView) {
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

    public static void boldText(CommonTextView textView) {
        if (textView != null) {
            if ("a13naxx2gb@google_play".equals(ClientInfoManager.sAppChannel)) {
                textView.boldText();
            } else {
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

                // Without sUseA13Bold the paint stays in fill style, which ignores stroke width,
                // so the text draws at normal weight.
                if(GlobalStatus.sUseA13Bold)
                    textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                textView.getPaint().setStrokeWidth(UserSession.scaleFactor);
            }
        }
    }

    /**
     * Undoes the stroke bold set by boldText on the same view.
     */
    public static void boldText1(CommonTextView textView) {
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

    public static String buildA13Html(String html, boolean regularUrl) {
        // Newlines become <br> after htmlReplace and before toHtml, so toHtml receives them as
        // tags. Only one trailing newline is removed afterwards.
        html = htmlReplace(html);
        html = html.replaceAll("\n", "<br>");
        html = toHtml(html, regularUrl);
        if (html.endsWith("\n")) {
            int len = html.length();
            html = html.substring(0, len - 1);
        }
        return html;
    }

    public static void buildActivityView(LinearLayout linearLayout, ConfigAppBean.DataBean.EventAdvLocationsBean.GreetConfigBean bean, PageParamBean from, Activity activity) {
        if (linearLayout != null) {
            // The view is shown only when isShow is exactly 1. A null bean hides it.
            if (bean != null && bean.getIsShow() == 1) {
                buildActivityView(linearLayout, bean.getTitle(), bean.getHelpUrl(), activity, bean.getUrl(), bean.getNeedLogin(), bean.getBgImg(), from);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    public static void buildActivityViewLine(final LinearLayout linearLayout, String content, final String helpUrl, Activity activity, final String url, final int needLogin, final String bgUrl, final PageParamBean from) {
        if (linearLayout != null && activity != null) {
            try {
                linearLayout.setVisibility(View.VISIBLE);
                // Cleared first, so a repeated call replaces the previous items rather than adding
                // to them.
                linearLayout.removeAllViews();
                final Activity finalActivity = activity;
                // The image is fetched on its own thread because future.get() blocks. Decoding and
                // setting the drawable happen on the UI thread, since views may only be touched
                // there. Any failure leaves the current background in place. This runs even when
                // the content turns out to be empty.
                if (TextInfoUtil.show9ViewBg() == 1 && !TextUtils.isEmpty(bgUrl)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Future future = Glide.with(finalActivity).q(bgUrl).q0(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            try {
                                File imageFile = (File) future.get();
                                finalActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                        NinePatchDrawable ninePatchDrawable = NinePatchDrawableFactory.convertBitmap(finalActivity.getResources(), bitmap, null);
                                        linearLayout.setBackgroundDrawable(ninePatchDrawable);
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }
                if (TextUtils.isEmpty(content)) {
                    linearLayout.setVisibility(View.GONE);
                } else {
                    List<ItemBean> list = new ArrayList<>();
                    // A small parser for a flat run of <img .../> and <font ...>text</font> items
                    // with nothing between them. The first piece that starts with anything else
                    // ends parsing and drops the rest. A single leftover character also ends the
                    // loop.
                    while (content.length() > 1) {
                        if (content.startsWith("<img")) {
                            ItemBean item = new ItemBean();
                            item.type = 0;
                            // Attributes are found with indexOf over the whole remaining string,
                            // so each tag must carry its own width, height and src, or a later
                            // tag's values are taken. The offsets 7, 8 and 5 are the lengths of
                            // width=", height=" and src=". The tag must close with "/>.
                            int start = content.indexOf("width=\"");
                            start += 7;
                            int end = content.indexOf("\"", start + 1);
                            item.width = Integer.parseInt(content.substring(start, end));
                            start = content.indexOf("height=\"");
                            start += 8;
                            end = content.indexOf("\"", start + 1);
                            item.height = Integer.parseInt(content.substring(start, end));
                            start = content.indexOf("src=\"");
                            start += 5;
                            end = content.indexOf("\"", 15);
                            item.img = content.substring(start, end);
                            start = content.indexOf("\"/>");
                            start += 3;
                            content = content.substring(start);
                            list.add(item);
                        } else if (content.startsWith("<font")) {
                            ItemBean item = new ItemBean();
                            item.type = 1;
                            int start = content.indexOf("size=\"");
                            // The tag starts at index 0, so a positive index means the attribute
                            // was found. A missing size leaves textSize at 0.
                            if (start > 0) {
                                start += 6;
                                int end = content.indexOf("\"", start + 1);
                                item.textSize = Float.parseFloat(content.substring(start, end));
                            }
                            // Text items need a color in a form Color.parseColor accepts, such as
                            // "#RRGGBB". Otherwise the exception ends the whole build in the catch
                            // below, and views added so far are kept.
                            start = content.indexOf("color=\"");
                            if (start > 0) {
                                start += 7;
                                int end = content.indexOf("\"", start + 1);
                                item.color = content.substring(start, end);
                            }
                            // The text is everything between the first "> and the next </font>,
                            // taken without any HTML decoding.
                            start = content.indexOf("\">");
                            start += 2;
                            content = content.substring(start);
                            int end = content.indexOf("</font>");
                            item.text = content.substring(0, end);
                            start = content.indexOf("</font>");
                            start += 7;
                            content = content.substring(start);
                            list.add(item);
                        } else
                            content = "";
                    }
                    if (list.size() > 0) {
                        TextView textView;
                        for (ItemBean bean : list) {
                            if (bean != null) {
                                if (bean.type == 0) {
                                    ImageView imageView = new ImageView(activity);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.width = sp2px(activity, bean.width);
                                    params.height = sp2px(activity, bean.height);
                                    // rightMargin is in raw pixels, unlike the width and height
                                    // above, which go through sp2px.
                                    params.rightMargin = 4;
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    linearLayout.addView(imageView, params);
                                    ImageLoadManager.getInstance().loadDynamicCover(activity, bean.img, imageView);
                                    // The child count is 1 only when this image is the first item,
                                    // so only a leading image opens the help page.
                                    if (linearLayout.getChildCount() == 1 && !TextUtils.isEmpty(helpUrl)) {
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new H5RuleDialog(finalActivity, helpUrl).show();
                                            }
                                        });
                                    }
                                } else {
                                    textView = (CommonTextView) activity.getLayoutInflater().inflate(R.layout.daily_dialog_rule, null);
                                    textView.setText(bean.text);
                                    // Size 0 (no size attribute) or 4 gives 14dp. Any other size
                                    // is read as three times a dp value: size 42 gives 14 *
                                    // density px, which is 42 px on a density-3 screen.
                                    if (bean.textSize == 0 || bean.textSize == 4) {
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                    } else {
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bean.textSize / 3f * activity.getResources().getDisplayMetrics().density);
                                    }
                                    textView.setTextColor(Color.parseColor(bean.color));
                                    linearLayout.addView(textView);
                                    if (!TextUtils.isEmpty(url)) {
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // With needLogin set to 1, a user who is not logged
                                                // in goes through login first, and the URL opens
                                                // from the login callback.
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
        try {
            // Also hides the layout when parsing failed before any view was added, or when the
            // content produced no items.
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
        if (AddThemeFragment.selectedThemes != null && selectedList != null) {
            for (ThemeTopicBean.DataBean data : selectedList) {
                SearchTopicThemeBean.DataBean.ListBean bean = new SearchTopicThemeBean.DataBean.ListBean();
                bean.setId(data.getId());
                bean.setName(data.getName());
                bean.setGameId(data.getGameId());
                bean.setGameName(data.getGameName());
                bean.setRoleId(data.getRoleId());
                // Every bean here is a new object, so a duplicate is caught only if ListBean's
                // equals compares field values. Fields other than the five copied above keep their
                // defaults.
                if (!AddThemeFragment.selectedThemes.contains(bean)) {
                    AddThemeFragment.selectedThemes.add(bean);
                }
            }
        }
    }

    /**
     * One parsed item. Type 0 is an image with width, height and img. Type 1 is text with text,
     * color and an optional textSize, where 0 means unset.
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
}
