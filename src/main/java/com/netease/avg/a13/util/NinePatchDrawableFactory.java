package com.netease.avg.a13.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a downloaded bitmap into a NinePatchDrawable. A bitmap decoded from a compiled 9-patch keeps
 * its chunk; a raw .9.png has its 1-px border read into a chunk and cropped off; any other bitmap is
 * stretched as a whole.
 */
public class NinePatchDrawableFactory {
    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable convertBitmap(Resources res, Bitmap bitmap, String srcName) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(res, bitmap, chunk, new Rect(), srcName);
        }
        if (isRawNinePatch(bitmap)) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            List<Integer> xDivs = readDivs(bitmap, true, 0);
            List<Integer> yDivs = readDivs(bitmap, false, 0);
            Rect padding = new Rect();
            List<Integer> xPad = readDivs(bitmap, true, h - 1);
            List<Integer> yPad = readDivs(bitmap, false, w - 1);
            if (xPad.size() >= 2) {
                padding.left = xPad.get(0);
                padding.right = w - 2 - xPad.get(xPad.size() - 1);
            }
            if (yPad.size() >= 2) {
                padding.top = yPad.get(0);
                padding.bottom = h - 2 - yPad.get(yPad.size() - 1);
            }
            Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
            return new NinePatchDrawable(res, content, buildChunk(xDivs, yDivs, padding), padding, srcName);
        }
        List<Integer> xDivs = new ArrayList<>();
        xDivs.add(0);
        xDivs.add(bitmap.getWidth());
        List<Integer> yDivs = new ArrayList<>();
        yDivs.add(0);
        yDivs.add(bitmap.getHeight());
        Rect padding = new Rect();
        return new NinePatchDrawable(res, bitmap, buildChunk(xDivs, yDivs, padding), padding, srcName);
    }

    /** A raw 9-patch has transparent corners, a border of only black or clear pixels and some black on top and left. */
    private static boolean isRawNinePatch(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w < 3 || h < 3) {
            return false;
        }
        int[] corners = {bitmap.getPixel(0, 0), bitmap.getPixel(w - 1, 0), bitmap.getPixel(0, h - 1), bitmap.getPixel(w - 1, h - 1)};
        for (int c : corners) {
            if (Color.alpha(c) != 0) {
                return false;
            }
        }
        for (int x = 1; x < w - 1; x++) {
            if (!isBorderPixel(bitmap.getPixel(x, 0)) || !isBorderPixel(bitmap.getPixel(x, h - 1))) {
                return false;
            }
        }
        for (int y = 1; y < h - 1; y++) {
            if (!isBorderPixel(bitmap.getPixel(0, y)) || !isBorderPixel(bitmap.getPixel(w - 1, y))) {
                return false;
            }
        }
        return !readDivs(bitmap, true, 0).isEmpty() && !readDivs(bitmap, false, 0).isEmpty();
    }

    private static boolean isBorderPixel(int color) {
        return Color.alpha(color) == 0 || color == Color.BLACK;
    }

    /**
     * Reads the black runs of one border line (a row when horizontal, else a column) as start/end
     * pairs, in the coordinates of the bitmap without its border.
     */
    private static List<Integer> readDivs(Bitmap bitmap, boolean horizontal, int line) {
        List<Integer> divs = new ArrayList<>();
        int length = (horizontal ? bitmap.getWidth() : bitmap.getHeight()) - 2;
        boolean inside = false;
        for (int i = 0; i < length; i++) {
            int color = horizontal ? bitmap.getPixel(i + 1, line) : bitmap.getPixel(line, i + 1);
            boolean black = color == Color.BLACK;
            if (black != inside) {
                divs.add(i);
                inside = black;
            }
        }
        if (inside) {
            divs.add(length);
        }
        return divs;
    }

    /** Serializes a Res_png_9patch chunk in the layout NinePatch reads. */
    private static byte[] buildChunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int numColors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + numColors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) numColors);
        int xDivsOffset = 32;
        int yDivsOffset = xDivsOffset + 4 * xDivs.size();
        buffer.putInt(xDivsOffset);
        buffer.putInt(yDivsOffset);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(yDivsOffset + 4 * yDivs.size());
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < numColors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
