/*
 * Replaces bracketed emotion codes such as "[smile]" in text with inline images. loadEmotions
 * chooses a per-language JSON config from the stored language type and fills the static mEmotions
 * list. dealExpression matches each bracket token and finds its file name in that list, ignoring
 * whitespace. It then resolves a drawable id by reflection on R.drawable and sets an image span
 * over the token. getExpressionString wraps a string and runs this from position 0. mEmotions must
 * be loaded before converting, or no token finds a file.
 */
package com.netease.avg.a13.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.netease.avg.a13.common.view.PointImageSpan;

import com.netease.a13.base.util.PreferenceUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.EmotionBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

public class ExpressionUtil {

    /**
     * The lazy ".+?" makes "[a][b]" match as "[a]" and "[b]" separately.
     */
    public static final String PATTEN_STR = "\\[(.+?)\\]";
    /**
     * This list is shared and replaced by loadEmotions. Until then it is empty, so every token
     * stays as plain text.
     */
    public static List<EmotionBean.ListBean.DataBean> mEmotions = new ArrayList<>();

    /**
     * 将文字中的表情符号转换成图片
     *
     * @param context     上下文
     * @param spannable   要转换的字符串
     * @param size        要显示的图片大小
     * @param patten      表情符号的正则表达式
     * @param startPos    起始点
     * @throws Exception  资源获取失败时
     */
    public static void dealExpression(Context context,
                                      SpannableString spannable, int size, Pattern patten, int startPos) throws Exception {
        Matcher matcher = patten.matcher(spannable);
        while (matcher.find()) {
            String key = matcher.group();
            // 返回第一个字符的索引的文本匹配整个正则表达式,ture 则继续返回以下表情
            if (matcher.start() < startPos) {
                continue;
            }
            String file = "";
            for (EmotionBean.ListBean.DataBean emotion : mEmotions) {
                // The key is the whole match, brackets included, so names are compared with their
                // brackets. Whitespace is removed on both sides, so "[ smile ]" matches "[smile]".
                // The first matching entry wins.
                if (emotion.getName().replaceAll("\\s", "").equals(key.replaceAll("\\s", ""))) {
                    file = emotion.getFile();
                    break;
                }
            }
            int resId = 0;
            if (!TextUtils.isEmpty(file)) {
                // The file name must be a field of R.drawable. An unknown name throws
                // NoSuchFieldException, which stops the whole conversion.
                Field field = R.drawable.class.getDeclaredField(file);
                resId = field.getInt(R.drawable.class);
            }
            // Tokens with no configured emotion, or with an id of 0, are left as text, and the
            // loop moves on to the next match.
            if (resId != 0) {
                int start = matcher.start();
                int end = start + key.length();
                // This one resource is a still image drawn size wide and 0.706 of size high; for
                // example, size 40 gives 40x28. All other resources are decoded as animated GIFs
                // from the raw stream and drawn square.
                if (resId == R.drawable.game_comment_header_top_icon) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.game_comment_header_top_icon);
                    drawable.setBounds(0, 0, size, (int) (size * 0.706));
                    spannable.setSpan(new PointImageSpan(drawable), matcher.start(), start + key.length(), Spanned
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    Drawable drawable = new GifDrawable(context.getResources().openRawResource(resId));
                    drawable.setBounds(0, 0, size, size);
                    //通过图片资源id得到drawable，用一个ImageSpan来包装
                    ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                    //把这个图片替换掉内容
                    spannable.setSpan(span, matcher.start(), start + key.length(), 1);
                }
                // After one replacement, the method recurses from the token's end and then breaks.
                // The new matcher skips matches that start before startPos. For example, in
                // "[a]x[b]", "[a]" covers 0–3; the recursive call skips it and replaces "[b]" at
                // 4. Recursion goes one level deeper for each replaced token.
                if (end < spannable.length()) {
                    // 迭代，递归的调用
                    dealExpression(context, spannable, size, patten, end);
                }
                break;
            }
        }
    }

    /**
     * 得到一个SpanableString对象，通过传入的字符串
     *
     * @param context 上下文
     * @param str     字符串
     * @return SpannableString
     */
    public static SpannableString getExpressionString(Context context, String str, int size) {
        SpannableString spannableString = new SpannableString(str);
        // 正则表达式比配字符串里是否含有表情，
        String zhengze = "\\[(.+?)\\]";
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            // Any failure is swallowed, such as a missing field, a missing resource or a GIF
            // decode error. Spans already set are kept, and later tokens stay as text.
            dealExpression(context, spannableString, size, sinaPatten, 0);
        } catch (Exception e) {
        }
        return spannableString;
    }

    public static void loadEmotions(Activity activity) {
        try {
            // The English file is the default for any language type outside 1–7.
            String languageType = "emotions_config_en.json";
            int type = PreferenceUtil.getLanguageType();
            if (type == 1) {
                languageType = "emotions_config.json";
            } else if (type == 2) {
                languageType = "emotions_config_en.json";
            } else if (type == 3) {
                languageType = "emotions_config_zh_rTW.json";
            } else if (type == 4) {
                languageType = "emotions_config_ja.json";
            } else if (type == 5) {
                languageType = "emotions_config_ko.json";
            } else if (type == 6) {
                languageType = "emotions_config_vi.json";
            } else if (type == 7) {
                languageType = "emotions_config_th.json";
            }
            // Only the first list entry's data is used. If the config is missing, empty or fails
            // to load, the exception is swallowed and the previous mEmotions stays in place.
            if (CommonUtil.getEmotionBean(languageType, activity).getList().get(0).getData() != null) {
                mEmotions = CommonUtil.getEmotionBean(languageType, activity).getList().get(0).getData();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 验证表情
     *
     * @param str 要验证的字符串
     * @return 是否为表情
     */
    public static boolean matchEmotion(String str) {
        if (str == null || str.equals("")) {
            return false;
        }
        Pattern pattern = Pattern.compile("\\[(.+?)\\]", Pattern
                .CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        // matches() needs the whole string to be one token: "[a]" gives true and "x[a]" gives
        // false. "[a][b]" also gives true, because ".+?" can stretch to "a][b".
        return matcher.matches();
    }
}
