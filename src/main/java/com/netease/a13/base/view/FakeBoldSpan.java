/*
 * Character span that thickens glyphs by drawing them both filled and stroked with a 1.2-pixel
 * stroke, and can also recolor them.
 */
package com.netease.a13.base.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;

public class FakeBoldSpan extends CharacterStyle {
    private String mColor;
    public FakeBoldSpan(){

    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1.2f);
        // A null or empty color keeps the paint's current color. Otherwise parseColor accepts
        // forms such as "#RRGGBB" and throws on strings it does not recognize.
        if(!TextUtils.isEmpty(mColor)){
            textPaint.setColor(Color.parseColor(mColor));
        }
    }

    public FakeBoldSpan(String color){
        mColor = color;
    }


}
