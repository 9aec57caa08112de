/*
 * Measures and truncates text for a CommonTextView by laying it out off-screen in a StaticLayout.
 * The layout uses the view's paint and line spacing, and its width is the screen width minus 66 sp
 * minus the view's padding. ellipsize cuts text to a line limit, ending it with "..." and choosing
 * the cut so that the text plus a colored details suffix would still fit; the returned string does
 * not include the suffix. Every call and every view shares the static fields.
 */
package com.netease.avg.a13.common.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;

public class EllipsizeTextUtil {

    /**
     * Overwritten by every buildLayout call and holds the most recent width.
     */
    private static int layoutWidth;
    private static String lastText;
    public static String tagPrefix = "[N66] ";
    /**
     * Built lazily on the first ellipsize call from the label passed in, then reused for all later
     * labels.
     */
    public static SpannableString detailsSuffix;

    public static int countLines(CommonTextView label, CharSequence text) {
        if (text == null) {
            text = "";
        }
        StringBuilder builder = new StringBuilder(text.toString());
        Layout layout = buildLayout(label, builder.toString());
        // The count matches the real view only when the view spans the screen width minus 66 sp.
        return layout.getLineCount();
    }

    private static Layout buildLayout(CommonTextView label, CharSequence text) {
        // For example, with a 1080 px screen and sp2px(66) returning 198 px, layoutWidth is 882;
        // the label's padding is then subtracted.
        layoutWidth = ScreenUtils.getScreenWidth(label.getContext()) - CommonUtil.sp2px(label.getContext(), 66);
        return new StaticLayout(text, label.getPaint(), layoutWidth - label.getPaddingLeft() - label.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, label.getLineSpacingMultiplier(), label.getLineSpacingExtra(), false);
    }

    public static String ellipsize(CommonTextView label, CharSequence text, int maxLines) {
        if (text == null) {
            text = "";
        }
        if (detailsSuffix == null) {
            initDetailsSuffix(label);
        }
        lastText = text.toString();
        // When the limit is exactly 6, the tag prefix is added before measuring, so it counts
        // toward the limit and is kept in the result.
        if (maxLines == 6) {
            lastText = tagPrefix + lastText;
        }
        StringBuilder builder = new StringBuilder(lastText);

        // A limit of 0 or less skips measuring and returns the whole text, prefixed if that
        // applied.
        if (maxLines > 0) {
            Layout layout = buildLayout(label, builder.toString());

            if (layout.getLineCount() > maxLines) {
                // getLineEnd(maxLines - 1) is the offset just past the last allowed line, so
                // result keeps exactly the first maxLines lines, trimmed.
                String result = lastText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                layout = buildLayout(label, lastText.substring(0, layout.getLineEnd(maxLines - 1)).trim() + "..." + detailsSuffix);
                // drop one character at a time until the text plus suffix fits
                while (layout.getLineCount() > maxLines) {
                    int lastSpace = result.length() - 1;
                    // Once result is empty the loop stops, and the method returns just "...".
                    if (lastSpace == -1) {
                        break;
                    }
                    result = result.substring(0, lastSpace);
                    // Trial layouts are measured with five dots plus the suffix, but the returned
                    // text ends with three dots.
                    layout = buildLayout(label, result + "....." + detailsSuffix);
                }
                return result + "...";
            }
        }

        return builder.toString();
    }

    /**
     * The suffix is a space, the details string and " >", colored with top_comment_text over its
     * full length.
     */
    public static void initDetailsSuffix(CommonTextView label) {
        String details = label.getContext().getString(R.string.details);
        details = " " + details + " >";
        detailsSuffix = new SpannableString(details);
        detailsSuffix.setSpan(new ForegroundColorSpan(label.getResources().getColor(R.color.top_comment_text)), 0, details.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
