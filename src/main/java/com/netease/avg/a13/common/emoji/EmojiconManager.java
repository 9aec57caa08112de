/*
 * Builds the emoji keyboard's list on demand from ExpressionUtil.mEmotions, turning each emotion's
 * file name into a drawable id by reflection over R.drawable. A single shared instance serves all
 * callers and keeps no state, so every request builds the list again.
 */
package com.netease.avg.a13.common.emoji;

import android.text.TextUtils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.EmotionBean;
import com.netease.avg.a13.util.ExpressionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Source of the emoji keyboard's emojis: the emotions ExpressionUtil loaded for the current
 * language, each with the drawable its file names. Emotions whose drawable is missing are left
 * out.
 */
public class EmojiconManager {
    private static final EmojiconManager INSTANCE = new EmojiconManager();

    public static EmojiconManager getInstance() {
        return INSTANCE;
    }

    /** Hands the emojis to callback (at once, on the calling thread). */
    public void requestEmojicons(EmojiconLoadCallback callback) {
        List<Emojicon> emojicons = new ArrayList<>();
        // Works on a snapshot of mEmotions, so changes to that list made later do not affect this
        // pass; null entries and entries with an empty file name are skipped.
        for (EmotionBean.ListBean.DataBean emotion : new ArrayList<>(ExpressionUtil.mEmotions)) {
            if (emotion == null || TextUtils.isEmpty(emotion.getFile())) {
                continue;
            }
            try {
                // The file name must match an R.drawable field name exactly; getInt(null) reads
                // that static field's resource id.
                Field field = R.drawable.class.getDeclaredField(emotion.getFile());
                emojicons.add(new Emojicon(field.getInt(null), emotion.getName()));
            } catch (Exception e) {
                // No drawable of that name.
            }
        }
        // With a null callback the list is built and then dropped; when no emotion resolved, the
        // callback gets an empty array.
        if (callback != null) {
            callback.onEmojiconsLoaded(emojicons.toArray(new Emojicon[0]));
        }
    }

    public interface EmojiconLoadCallback {
        void onEmojiconsLoaded(Emojicon[] emojicons);
    }
}
