/*
 * Static tables of drawable ids shared by every caller. randomBitmap picks from FALLING with one
 * Random held for the whole class, and the other arrays list frames in the order they are shown.
 */
package com.netease.avg.a13.common.view.redpackets;

import com.netease.avg.a13.R;

import java.util.Random;

/**
 * Drawable resources of the red-packet rain: the falling packets, the frames of a clicked packet,
 * the steps of a packet moving to the centre and the frames of it opening there.
 */
public class SpriteTable {
    public static final int[] FALLING = {R.mipmap.img_red_packet_1};
    public static final int[] CLICK_FRAMES = {R.mipmap.home_click_icon};
    public static final int[] STEPS = {R.mipmap.red_packet_step_1, R.mipmap.red_packet_step_2,
            R.mipmap.red_packet_step_3, R.mipmap.red_packet_step_4, R.mipmap.red_packet_step_5,
            R.mipmap.red_packet_step_6};
    public static final int[] FRAMES = {R.mipmap.red_packet_open_1, R.mipmap.red_packet_open_2};
    /**
     * One generator serves every call, so each pick does not build a new Random.
     */
    private static final Random random = new Random();

    /** A falling-packet resource, picked at random. */
    public static int randomBitmap() {
        // nextInt(length) yields 0 to length - 1; with FALLING holding one entry, the result is
        // always that entry.
        return FALLING[random.nextInt(FALLING.length)];
    }

    /**
     * Called once a frame of resId has been drawn. The renderer decodes and caches the frames
     * itself, so the table holds nothing to free.
     */
    public static void release(int resId) {
    }
}
