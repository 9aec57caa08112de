/*
 * The owner updates this state in place: offsetX and offsetY move the sprite and return the new
 * coordinate, and setState changes kind and zeroes ticks so that tick counts frames within the
 * current state. isVisible and hits tell whether the sprite is drawn and whether a touch lands on
 * it.
 */
package com.netease.avg.a13.common.view.redpackets;

/**
 * One red packet of the red-packet rain: its position, the drawable resource it shows, its state
 * (kind: 0 falling, 3 hit, 5 clicked, 7 opening) and a frame counter that restarts with each
 * state.
 */
public class Sprite {
    private int x;
    private int y;
    private int bitmapId;
    private int id;
    private int kind;
    private int ticks;

    /**
     * bitmapId, id, kind and ticks start at 0, so a new sprite is already in the falling state.
     */
    public Sprite(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Moves the sprite dx px right and returns its new x. */
    public int offsetX(int dx) {
        x += dx;
        return x;
    }

    /** Moves the sprite dy px down and returns its new y. */
    public int offsetY(int dy) {
        y += dy;
        return y;
    }

    public void setBitmap(int bitmapId) {
        this.bitmapId = bitmapId;
    }

    public int bitmapId() {
        return bitmapId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    public int kind() {
        return kind;
    }

    /** Enters state kind; the frame counter starts again. */
    public void setState(int kind) {
        this.kind = kind;
        this.ticks = 0;
    }

    /** Advances the frame counter by n and returns it. */
    public int tick(int n) {
        ticks += n;
        return ticks;
    }

    /** Still falling and already below the top edge. */
    public boolean isVisible() {
        // A sprite placed above the view (negative y) stays invisible until it falls to y 0.
        return kind == 0 && y >= 0;
    }

    /** Whether (px, py) lies on the sprite drawn width x height. */
    public boolean hits(int px, int py, int width, int height) {
        // Edges count as hits: with x 100 and width 50, any px from 100 through 150 matches.
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }
}
