/*
 * Holds one keyboard tab's icon and emoji list as given; the list is kept by reference and not
 * copied, so later changes the caller makes to it show through getEmojiconList.
 */
package com.netease.avg.a13.common.emoji;

import java.util.List;

/**
 * A tab of the emoji keyboard: its tab icon (drawable resource) and its emojis.
 */
public class EmojiconGroupEntity {
    private int icon;
    private List<Emojicon> emojiconList;

    public EmojiconGroupEntity(int icon, List<Emojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public List<Emojicon> getEmojiconList() {
        return emojiconList;
    }
}
