/*
 * Cuts plain text to a line limit in an A13TextView and then appends a marker after the cut. The
 * marker can be an expand label, a more label, an image, or a caller's suffix on its own line. The
 * truncating methods share one path: measure the whole string with createLayout at the width given
 * to setLayoutWidth, cut at the end of the last allowed line, then drop characters one at a time
 * until the cut text plus the R.string.___ string and the suffix fit. The suffixSpan field is
 * shared state, so whichever method set it last decides what setCloseText measures and appends.
 * setCloseText and setExpandText switch the view between collapsed and expanded through a click
 * listener, and collapsedMaxLines remembers the limit to return to.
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

import com.netease.avg.a13.common.view.AuthorClickSpan;
import android.text.method.LinkMovementMethod;
import com.netease.avg.a13.common.view.PointImageSpan;
import app.imagespan.TextViewImageHelper;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.ExpressionUtil;

/**
 * The Class ExpandTextView.
 */
public class ExpandTextView extends A13TextView {

    /**
     * The layout width.
     */
    private int layoutWidth = 0;
    /**
     * Line limit restored when expanded text is collapsed again. It is written only by the
     * setMaxLines override. The toggles go through super.setMaxLines, so expanding to
     * Integer.MAX_VALUE never overwrites it.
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
    /**
     * Colour string parsed with Color.parseColor for the label suffixes. Field initializers run
     * after the superclass constructor returns but before the constructor bodies call
     * initExpandSpan, so it is already set when first used there.
     */
    private String highlightColor = "#FF4958";

    /**
     * Instantiates a new expand text view.
     *
     * @param context the context
     */
    public ExpandTextView(final Context context) {
        super(context);
        // The field has no initializer that would reset it after super(). If the superclass
        // constructor reached the overridden setMaxLines, that value is kept here, and only an
        // unset 0 falls back to three lines.
        if (collapsedMaxLines == 0) {
            collapsedMaxLines = 3;
        }
        // Builds the default suffix now, so setCloseText has something to measure and append even
        // if no setTextWith* method ran first.
        initExpandSpan();
    }

    /**
     * Instantiates a new expand text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ExpandTextView(final Context context, final AttributeSet attrs) {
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
    public ExpandTextView(final Context context, final AttributeSet attrs,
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
        return new StaticLayout(text, getPaint(), layoutWidth
                - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }

    /**
     * Sets the shared suffix to the R.string.expand label, with a ForegroundColorSpan in
     * highlightColor over its full length. Any later setTextWith* or setMoreText call replaces it.
     */
    private void initExpandSpan() {
        String expandLabel = getContext().getString(R.string.expand);
        this.expandLabel = expandLabel;
        suffixSpan = new SpannableString(expandLabel);
        if (!TextUtils.isEmpty(highlightColor)) {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor(highlightColor)), 0, expandLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor(highlightColor)), 0, expandLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Inits the expanded span.
     */
    private void initExpandedSpan() {
        // Snapshots extraText once. setExpandText calls this only while expandedSpan is null, so a
        // change to extraText after the first expand is not picked up.
        StringBuilder sb = new StringBuilder();
        sb.append(extraText);
        expandedSpan = new SpannableString(sb.toString());
    }

    /**
     * Replaces the shared suffix with the R.string.more label in the highlight colour. Later
     * setCloseText calls then measure and append this label instead of R.string.expand. The str
     * argument plays no part in the result.
     */
    public void setMoreText(String str) {
        String expandLabel = getContext().getString(R.string.more);
        this.expandLabel = expandLabel;
        suffixSpan = new SpannableString(expandLabel);
        if (!TextUtils.isEmpty(highlightColor)) {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor(highlightColor)), 0, expandLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor(highlightColor)), 0, expandLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Truncates to the view's getMaxLines() limit, reserving room for the R.string.view_all label
     * during measuring. It returns true only when a cut happened and the image was appended, and
     * false when the text fits or no line limit is set.
     */
    public boolean setTextWithViewAll(final CharSequence text, int maxLines) {
        String tempStr = text == null ? "" : text.toString();
        String viewAllLabel = getContext().getString(R.string.view_all);
        suffixSpan = new SpannableString(viewAllLabel);
        // The white AuthorClickSpan covers the whole label. Here the label only takes part in
        // measuring, where it is concatenated into a String.
        AuthorClickSpan authorClickSpan = new AuthorClickSpan("#FFFFFF");
        suffixSpan.setSpan(authorClickSpan, 0, viewAllLabel.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        originalText = tempStr;
        boolean isMax = false;
        // 如果文字超过限定行数，添加省略号与全文
        maxLines = getMaxLines();
        StringBuilder sb = new StringBuilder(originalText);
        String ret = sb.toString();

        // TextView.getMaxLines() returns -1 when the limit is not a line count, for example a
        // pixel max height. In that case the text is shown untruncated and false is returned.
        if (maxLines != -1) {
            Layout layout = createLayout(ret);

            // Example: with a limit of 3 and text wrapping to 5 lines, the cut keeps everything up
            // to getLineEnd(2), the end offset of the third line. Trailing whitespace is then
            // trimmed.
            if (layout.getLineCount() > maxLines) {
                isMax = true;
                String text2 = originalText
                        .substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // String concatenation turns suffixSpan into plain text, so only the label's
                // characters take space in the measurement, not its spans.
                Layout test = createLayout(text2
                        + getContext().getString(R.string.___) + suffixSpan);
                // 循环判断当加全文后新的字符串是否超过限定行数
                // 没有超过，跳出循环
                while (test.getLineCount() > maxLines) {
                    // Index of the last character. Each pass drops that one character and builds a
                    // new StaticLayout, so the cost grows with the number of characters that must
                    // go. An empty text2 gives -1 and ends the loop even if the ending alone still
                    // overflows.
                    int lastSpace = text2.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    text2 = text2.substring(0, lastSpace);
                    test = createLayout(text2
                            + getContext().getString(R.string.___) + suffixSpan);
                }
                // The R.string.___ string joins the displayed text only after the loop. The suffix
                // is not part of ret and is added after setText.
                text2 += getContext().getString(R.string.___);
                ret = text2;
            }
        }

        this.setText(ret);
        if (isMax) {
            // A space and a placeholder character, with a PointImageSpan for
            // __picker_name_down_white drawn over the second character. This image, not the
            // view-all label used in measuring, is what follows the cut text.
            SpannableString ss = new SpannableString(" " + 0);
            ss.setSpan(new PointImageSpan(getContext(), R
                            .drawable.__picker_name_down_white), 1, 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.append(ss);
        }
        return isMax;
    }

    /**
     * Sets the text with more.
     *
     * @param text the text
     * @param more the more
     * @return true, if successful
     */
    public boolean setTextWithMore(CharSequence text, boolean more) {
        // Null is treated as empty. Empty text lays out as a single line, so with a limit of one
        // line or more it is shown as is and false is returned.
        if (text == null) {
            text = "";
        }
        // The colour span covers the whole R.string.more_1 label, and the PointImageSpan covers
        // only its last character, so the label must have at least one character.
        String moreStr = getContext().getString(R.string.more_1);
        suffixSpan = new SpannableString(moreStr);
        if (!TextUtils.isEmpty(highlightColor)) {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor(highlightColor)), 0, moreStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor(highlightColor)), 0, moreStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        PointImageSpan span = new PointImageSpan(getContext(),
                R.drawable.ic_common_to2_normal_2x);
        suffixSpan.setSpan(span, moreStr.length() - 1, moreStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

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
                            + getContext().getString(R.string.___) + suffixSpan);
                }
                text2 += getContext().getString(R.string.___);
                ret = text2;
            }
        }

        this.setText(ret);
        if (isMax) {
            // Only here is the styled suffix used with its colour and image. The measurement above
            // counted just its characters.
            this.append(suffixSpan);
        }
        return isMax;
    }

    /**
     * Sets the text with suffix.
     *
     * @param text   the text
     * @param suffix the suffix
     * @return true, if successful
     */
    public boolean setTextWithSuffix(CharSequence text, String suffix) {
        // Null is treated as empty. The caller's suffix is always coloured #999999, whatever
        // highlightColor holds.
        if (text == null) {
            text = "";
        }
        suffixSpan = new SpannableString(suffix);
        if (!TextUtils.isEmpty(highlightColor)) {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor("#999999")), 0, suffix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            suffixSpan.setSpan(new ForegroundColorSpan(Color
                            .parseColor("#999999")), 0, suffix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        originalText = text.toString();
        boolean isMax = false;
        int maxLines = getMaxLines();
        StringBuilder sb = new StringBuilder(originalText);
        String ret = sb.toString();

        if (maxLines != -1) {
            Layout layout = createLayout(ret);

            // the last line is left for the suffix, appended on its own line
            if (layout.getLineCount() > maxLines - 1) {
                // Example: with a limit of 3, text of exactly 3 lines is also cut. The first cut
                // keeps 3 lines via getLineEnd(2), then the loop trims until 2 remain. With a
                // limit of 1 the budget is 0 lines, so the loop empties text2 and only the newline
                // and suffix are shown.
                isMax = true;
                String text2 = originalText
                        .substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // The suffix is left out of this measurement because it goes on its own line after
                // the appended newline.
                Layout test = createLayout(text2);
                while (test.getLineCount() > maxLines - 1) {
                    int lastSpace = text2.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    text2 = text2.substring(0, lastSpace);
                    test = createLayout(text2);
                }
                ret = text2;
            }
        }

        this.setText(ret);
        if (isMax) {
            this.append("\n");
            this.append(suffixSpan);
        }
        return isMax;
    }

    /**
     * Same truncation as setTextWithMore, but the suffix is " 1" with a big_page_info_more image
     * drawn over the "1". Measuring counts those two plain characters. The more argument plays no
     * part in the result.
     */
    public boolean setTextWithPageInfo(CharSequence text, boolean more) {
        if (text == null) {
            text = "";
        }
        suffixSpan = new SpannableString(" 1");
        PointImageSpan span = new PointImageSpan(getContext(),
                R.drawable.big_page_info_more);
        suffixSpan.setSpan(span, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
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
                            + getContext().getString(R.string.___) + suffixSpan);
                }
                text2 += getContext().getString(R.string.___);
                ret = text2;
            }
        }

        this.setText(ret);
        if (isMax) {
            this.append(suffixSpan);
        }
        return isMax;
    }

    /**
     * Sets the close text.
     *
     * @param text the new close text
     */
    public void setCloseText(CharSequence text) {
        // Collapsed mode. Truncates to getMaxLines(), appends whatever suffix is currently stored,
        // and installs a fresh toggle listener on every call.
        if (text == null) {
            text = "";
        }

        // The toggle reads super.getMaxLines(). Integer.MAX_VALUE means the text is expanded, so a
        // tap collapses it; any other value means collapsed, so a tap expands it.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ExpandTextView.super.getMaxLines() == Integer.MAX_VALUE) {
                    ExpandTextView.super.setMaxLines(collapsedMaxLines);
                    // The collapsed limit is restored first because setCloseText reads
                    // getMaxLines() to decide where to cut.
                    setCloseText(originalText);
                } else {
                    // The limit is lifted first so the TextView does not clip the full text that
                    // setExpandText shows.
                    ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                    setExpandText(originalText);
                }
            }
        });

        // Normally non-null because the constructors build it. The suffix stored by the last
        // setTextWith* or setMoreText call is reused here.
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
                            + getContext().getString(R.string.___) + suffixSpan);
                }
                text2 += getContext().getString(R.string.___);

                ret = text2;
            }
        }

        this.setText(ret);
        if (isMax) {
            this.append(suffixSpan);

            // LinkMovementMethod lets clickable spans inside the appended suffix receive taps. It
            // is set only when a suffix was appended.
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Same collapse path as setCloseText, but the final string goes through
     * ExpressionUtil.getExpressionString and TextViewImageHelper.setText. Truncation is measured
     * on the raw string before that conversion. The toggle re-enters this method, so the
     * conversion also applies after collapsing.
     */
    public void setCloseTextGif(CharSequence text) {
        if (text == null) {
            text = "";
        }

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ExpandTextView.super.getMaxLines() == Integer.MAX_VALUE) {
                    ExpandTextView.super.setMaxLines(collapsedMaxLines);
                    setCloseTextGif(originalText);
                } else {
                    ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                    setExpandText(originalText);
                }
            }
        });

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
                            + getContext().getString(R.string.___) + suffixSpan);
                }
                text2 += getContext().getString(R.string.___);

                ret = text2;
            }
        }
        // The size argument is 1.3 times the text size, truncated to int. Example: 20 px text
        // gives 26.
        TextViewImageHelper.setText(this, ExpressionUtil.getExpressionString(getContext(), ret,
                (int) (getTextSize() * 1.3)));
        if (isMax) {
            this.append(suffixSpan);

            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Sets the expand text.
     *
     * @param text the new expand text
     */
    public void setExpandText(String text) {
        // The argument is used only for measuring; the text displayed is always originalText, so
        // the two should match.
        if (expandedSpan == null) {
            initExpandedSpan();
        }

        Layout test = createLayout(text);
        Layout test2 = createLayout(text + extraText);
        // Inserts a newline when appending extraText would add a line, so the extra text starts on
        // its own line. Example: 4 lines alone against 5 with extraText gives originalText plus a
        // newline.
        if (test2.getLineCount() > test.getLineCount()) {
            this.setText(originalText + "\n");
        } else {
            this.setText(originalText);
        }
        this.append(expandedSpan);
        // Lets any clickable spans in expandedSpan receive taps.
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Only limits set through this override become the collapse target.
        collapsedMaxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    /**
     * Sets the layout width.
     *
     * @param layoutWidth the new layout width
     */
    public void setLayoutWidth(int layoutWidth) {
        // Width in pixels, padding included, read by every createLayout call. It is never taken
        // from the view itself, so it must be updated if the view's width changes.
        this.layoutWidth = layoutWidth;
    }

    public void setTextExpand(String expandStr) {
        // Only the expandLabel field changes. suffixSpan, which is what gets measured and
        // appended, is not rebuilt here.
        this.expandLabel = expandStr;
    }
}
