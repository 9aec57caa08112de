/*
 * Base layout for emoji menus that only stores the listener told about emoji taps; subclasses read
 * the protected field and must check it for null, since it stays unset until
 * setEmojiconMenuListener is called.
 */
package com.netease.avg.a13.common.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;


public class EmojiconMenuBase extends LinearLayout {
    protected EmojiconMenuListener listener;

    public EmojiconMenuBase(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public EmojiconMenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EmojiconMenuListener {
        void onEmojiconClick(Emojicon emojicon);
    }

}
