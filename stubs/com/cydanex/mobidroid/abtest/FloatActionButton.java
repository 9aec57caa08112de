// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. The round floating button shown while the visual editor is open.
package com.cydanex.mobidroid.abtest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class FloatActionButton extends ImageView {

    public FloatActionButton(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#3F7DFF"));
        setBackground(background);
        setClickable(true);
    }
}
