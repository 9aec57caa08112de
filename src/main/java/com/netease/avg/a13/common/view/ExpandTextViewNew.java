/*
 * Collapsible text view that cuts text to getMaxLines() the same way as ExpandTextView. While
 * collapsed, taps are handled by LinkSpan spans on appended icons rather than a whole-view
 * listener. setCloseText appends a __picker_name_down icon; tapping it lifts the limit, shows the
 * full text through setExpandText and installs a view listener that collapses again.
 * setVerticalScreenText makes the same cut but appends an ic_vertical_detail icon, whose tap goes
 * to the VerticalClickListener given to setOnVerticalClick. The suffixSpan built in initExpandSpan
 * only sizes the room reserved while measuring, and lastClickTime ties the expanding tap to the
 * collapsing listener.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import android.text.method.LinkMovementMethod;
import com.netease.avg.a13.common.view.PointImageSpan;
import com.netease.avg.a13.R;

public class ExpandTextViewNew extends A13TextView {

    /**
     * The layout width.
     */
    private int layoutWidth = 0;
    /**
     * Collapse target, written only by the setMaxLines override. The expand handlers call
     * super.setMaxLines so Integer.MAX_VALUE never lands here.
     */
    private int collapsedMaxLines;
    /**
     * The suffix span.
     */
    private SpannableString suffixSpan = null;
    /**
     * The expanded span.
     */
    private SpannableString expandedSpan = null;

    /**
     * The original text.
     */
    private String originalText;

    /**
     * The extra text.
     */
    private String extraText = "";

    /**
     * The expand label.
     */
    private String expandLabel;
    private String highlightColor = "#FF4958";
    private VerticalClickListener verticalClickListener;

    /**
     * Instantiates a new expand text view.
     *
     * @param context the context
     */
    public ExpandTextViewNew(final Context context) {
        super(context);
        // A value already recorded through the overridden setMaxLines during super() is kept,
        // since the field has no initializer. Only 0 falls back to three lines.
        if (collapsedMaxLines == 0) {
            collapsedMaxLines = 3;
        }
        initExpandSpan();
    }

    /**
     * Instantiates a new expand text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ExpandTextViewNew(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (collapsedMaxLines == 0) {
            collapsedMaxLines = 3;
        }
        initExpandSpan();
    }

    /**
     * Instantiates a new expand text view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public ExpandTextViewNew(final Context context, final AttributeSet attrs,
                             final int defStyle) {
        super(context, attrs, defStyle);
        if (collapsedMaxLines == 0) {
            collapsedMaxLines = 3;
        }
        initExpandSpan();
    }

    /**
     * Creates the layout.
     *
     * @param text the text
     * @return the layout
     */
    private Layout createLayout(final String text) {
        // Measures at layoutWidth minus padding instead of the view's current width, so
        // setLayoutWidth must be called before truncating.
        return new StaticLayout(text, getPaint(), layoutWidth
                - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }

    private void initExpandSpan() {
        String expandLabel = getContext().getString(R.string.expand);
        this.expandLabel = expandLabel;
        suffixSpan = new SpannableString(expandLabel);
        LinkSpan linkSpan = new LinkSpan(getContext(), new OnClickListener() {

            @Override
            public void onClick(View v) {
                lastClickTime = System.currentTimeMillis();
                ExpandTextViewNew.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText(originalText);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ExpandTextViewNew.super.getMaxLines() == Integer.MAX_VALUE) {
                            // skip the click that has just expanded the text
                            if (Math.abs(System.currentTimeMillis() - lastClickTime) > 400) {
                                ExpandTextViewNew.super.setMaxLines(collapsedMaxLines);
                                setCloseText(originalText);
                            }
                        }
                    }
                });
            }
        }, R.color.main_header_color);
        if (!TextUtils.isEmpty(highlightColor)) {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor(highlightColor)), 0, expandLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor(highlightColor)), 0, expandLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        suffixSpan.setSpan(linkSpan, 0, expandLabel.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Inits the expanded span.
     */
    private void initExpandedSpan() {
        // Built from extraText on the first setExpandText call only.
        StringBuilder sb = new StringBuilder();
        sb.append(extraText);
        expandedSpan = new SpannableString(sb.toString());
    }

    /**
     * Time in milliseconds of the last expanding tap, compared against by the collapse listener.
     */
    long lastClickTime;

    private void appendExpandSpan() {
        // A space and a placeholder character with the PointImageSpan drawn over the second one,
        // so the icon sits one space after the cut text.
        SpannableString point = new SpannableString(" " + 0);
        point.setSpan(new PointImageSpan(getContext(),
                        R.drawable.__picker_name_down), 1, 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Records the tap time, then lifts the limit through super.setMaxLines so
        // collapsedMaxLines is kept. It then shows the full text and installs the whole-view
        // listener used for collapsing.
        LinkSpan linkSpan = new LinkSpan(getContext(), new OnClickListener() {

            @Override
            public void onClick(View v) {
                lastClickTime = System.currentTimeMillis();
                ExpandTextViewNew.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText(originalText);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ExpandTextViewNew.super.getMaxLines() == Integer.MAX_VALUE) {
                            // skip the click that has just expanded the text
                            if (Math.abs(System.currentTimeMillis() - lastClickTime) > 400) {
                                // Example: a click 150 ms after lastClickTime is ignored, while
                                // one 600 ms after collapses. Math.abs also lets a clock moved
                                // back by more than 400 ms pass the check.
                                ExpandTextViewNew.super.setMaxLines(collapsedMaxLines);
                                setCloseText(originalText);
                            }
                        }
                    }
                });
            }
        }, R.color.main_header_color);
        // The LinkSpan covers both characters, the space and the icon, so tapping either one
        // expands.
        point.setSpan(linkSpan, 0, 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        append(point);
    }

    private void appendVerticalSpan() {
        SpannableString point = new SpannableString(" " + 0);
        point.setSpan(new PointImageSpan(getContext(),
                        R.drawable.ic_vertical_detail), 1, 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only forwards the tap; it changes no line limit or listener. If no listener is set, the
        // tap does nothing.
        LinkSpan linkSpan = new LinkSpan(getContext(), new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (verticalClickListener != null) {
                    verticalClickListener.onVerticalClick();
                }
            }
        }, R.color.main_header_color);
        point.setSpan(linkSpan, 0, 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        append(point);
    }

    /**
     * Sets the close text.
     *
     * @param text the new close text
     */
    public void setCloseText(CharSequence text) {
        if (text == null) {
            text = "";
        }

        // Clears any collapse listener left over from the expanded state, so while collapsed only
        // the icon's LinkSpan reacts to taps.
        this.setOnClickListener(null);

        if (suffixSpan == null) {
            initExpandSpan();
        }
        originalText = text.toString();
        boolean isMax = false;
        // 如果文字超过限定行数，添加省略号与全文
        int maxLines = getMaxLines();
        StringBuilder sb = new StringBuilder(originalText);
        String ret = sb.toString();

        if (maxLines != -1) {
            Layout layout = createLayout(ret);

            if (layout.getLineCount() > maxLines) {
                isMax = true;
                // Example: with a limit of 3 and text wrapping to 6 lines, the cut keeps up to
                // getLineEnd(2). Characters are then dropped one by one while the cut text plus
                // ending and label still need a fourth line.
                String text2 = originalText
                        .substring(0, layout.getLineEnd(maxLines - 1)).trim();

                // suffixSpan adds only its characters here, reserving room for the expand label
                // even though the icon is what gets appended.
                Layout test = createLayout(text2
                        + getContext().getString(R.string.___) + suffixSpan);
                // 循环判断当加全文后新的字符串是否超过限定行数
                // 没有超过，跳出循环
                while (test.getLineCount() > maxLines) {
                    int lastSpace = text2.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    text2 = text2.substring(0, lastSpace);
                    test = createLayout(text2
                            + "....." + suffixSpan);
                }
                text2 += getContext().getString(R.string.___);

                ret = text2;
            }
        }

        this.setText(ret);
        if (isMax) {
            // appendExpandSpan runs after setText so the icon follows the cut text.
            // LinkMovementMethod is required for its LinkSpan to receive taps.
            appendExpandSpan();
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Sets the expand text.
     *
     * @param text the new expand text
     */
    public void setExpandText(String text) {
        if (expandedSpan == null) {
            initExpandedSpan();
        }

        // Only the measurement uses the argument; the text shown is originalText.
        Layout test = createLayout(text);
        Layout test2 = createLayout(text + extraText);
        // A newline goes in first when adding extraText would take an extra line.
        if (test2.getLineCount() > test.getLineCount()) {
            this.setText(originalText + "\n");
        } else {
            this.setText(originalText);
        }
        this.append(expandedSpan);
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setMaxLines(int maxlines) {
        collapsedMaxLines = maxlines;
        // Any limit set from outside becomes the limit that collapsing restores.
        super.setMaxLines(maxlines);
    }

    /**
     * Sets the layout width.
     *
     * @param layoutWidth the new layout width
     */
    public void setLayoutWidth(int layoutWidth) {
        // Read by every createLayout call and never refreshed from the view, so it must match the
        // current width.
        this.layoutWidth = layoutWidth;
    }

    public void setVerticalScreenText(CharSequence text) {
        if (text == null) {
            text = "";
        }

        // Clears the view listener so only the appended icon reacts to taps.
        this.setOnClickListener(null);

        if (suffixSpan == null) {
            initExpandSpan();
        }
        originalText = text.toString();
        boolean isMax = false;
        // 如果文字超过限定行数，添加省略号与全文
        int maxLines = getMaxLines();
        StringBuilder sb = new StringBuilder(originalText);
        String ret = sb.toString();

        if (maxLines != -1) {
            Layout layout = createLayout(ret);

            if (layout.getLineCount() > maxLines) {
                isMax = true;
                String text2 = originalText
                        .substring(0, layout.getLineEnd(maxLines - 1)).trim();

                Layout test = createLayout(text2
                        + getContext().getString(R.string.___) + suffixSpan);
                // 循环判断当加全文后新的字符串是否超过限定行数
                // 没有超过，跳出循环
                while (test.getLineCount() > maxLines) {
                    int lastSpace = text2.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    text2 = text2.substring(0, lastSpace);
                    test = createLayout(text2
                            + "....." + suffixSpan);
                }
                text2 += getContext().getString(R.string.___);

                ret = text2;
            }
        }

        this.setText(ret);
        if (isMax) {
            // The ic_vertical_detail icon goes after the cut text, and the movement method lets
            // its LinkSpan be tapped.
            appendVerticalSpan();
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setOnVerticalClick(VerticalClickListener verticalClickListener) {
        // Null is accepted; the icon's tap then does nothing.
        this.verticalClickListener = verticalClickListener;
    }

    public void setTextExpand(String expandStr) {
        // Changes only the expandLabel field; the already-built suffixSpan is left as is.
        this.expandLabel = expandStr;
    }

    /**
     * Callback for taps on the icon appended by setVerticalScreenText.
     */
    public interface VerticalClickListener {
        public void onVerticalClick();
    }
}
