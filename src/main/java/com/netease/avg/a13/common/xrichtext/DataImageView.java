/*
 * An ImageView that also carries a file path and a Bitmap set by its owner. This class only stores
 * them and does not use them for drawing.
 */
package com.netease.avg.a13.common.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DataImageView extends ImageView {

    /**
     * Set through setAbsolutePath; stays null until the owner sets it.
     */
    private String absolutePath;
    private Bitmap bitmap;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public DataImageView(Context context) {
        this(context, null);
    }

    public DataImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
