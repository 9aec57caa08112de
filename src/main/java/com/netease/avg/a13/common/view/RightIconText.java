/*
 * setText measures the text at its natural width and resizes the centre icon from that width. It
 * also uses the left and right icon widths, which initViews reads once from the layout. setText
 * therefore depends on initViews having run, and every constructor calls it.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

/**
 * The right-pointing form of LeftIconText (layout right_icon_text, same ids): text with left,
 * centre and right icons behind it, the centre icon stretched so the row follows the text width.
 */
public class RightIconText extends FrameLayout {
    private View root;
    private ImageView leftIcon;
    private ImageView centerIcon;
    private ImageView rightIcon;
    private CommonTextView tipsText;
    private int textWidth;
    private int leftIconWidth;
    private int rightIconWidth;
    private int centerIconWidth;
    private String text;

    public RightIconText(Context context) {
        super(context);
        initViews(context);
    }

    public RightIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RightIconText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void initViews(Context context) {
        // Inflating with this view as the root attaches the layout to it, so root is this view and
        // the lookups search its children.
        root = LayoutInflater.from(context).inflate(R.layout.right_icon_text, this);
        leftIcon = root.findViewById(R.id.left);
        centerIcon = root.findViewById(R.id.center);
        rightIcon = root.findViewById(R.id.right);
        tipsText = root.findViewById(R.id.tips_text);
        // Read from layout params, so the layout must give fixed px widths. WRAP_CONTENT and
        // MATCH_PARENT would read as -2 and -1.
        leftIconWidth = leftIcon.getLayoutParams().width;
        rightIconWidth = rightIcon.getLayoutParams().width;
        centerIconWidth = centerIcon.getLayoutParams().width;
    }

    public void setText(String text) {
        this.text = text;
        tipsText.setText(text);
        // (1 << 30) - 1 is the largest size a MeasureSpec holds. AT_MOST lets the text take its
        // natural width.
        int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        tipsText.measure(w, h);
        // Measured before layout, so the width is the text's own and does not depend on this
        // view's current size.
        textWidth = tipsText.getMeasuredWidth();
        // stretch the center icon so the icons span the text width
        centerIconWidth = textWidth - leftIconWidth - rightIconWidth + 90;
        // Clamped at 0 so short text with wide end icons never gives a negative width. A layout
        // param reads -1 and -2 as MATCH_PARENT and WRAP_CONTENT.
        if (centerIconWidth < 0) {
            centerIconWidth = 0;
        }
        // The cast needs the centre icon's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) centerIcon.getLayoutParams();
        lp.width = centerIconWidth;
        // Setting the params back requests a new layout, so the new width takes effect.
        centerIcon.setLayoutParams(lp);
    }
}
