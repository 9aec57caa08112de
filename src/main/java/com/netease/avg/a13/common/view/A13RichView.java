/*
 * Renders an HTML string as a vertical stack of text and image views in an inflated container, and
 * static helpers reduce the same HTML to plain strings. parseAndRenderHtml parses with jsoup,
 * flattens the body with flattenNodes, then walks the nodes building a text block with link
 * ranges. It hands each finished block to addTextView and each image to addImageView. Link ranges
 * become LinkClickSpan spans that read longPressing and pageParam when tapped. Each render resets
 * the per-render state, except remainingLines, which only type 66 resets. Call setImageView before
 * rendering for a cover to load, and setAllOnLongClickListener after, since it reaches only
 * existing children.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ExpressionUtil;
import com.netease.avg.a13.util.ScreenUtils;
import org.jsoup.Jsoup;
import app.imagespan.TextViewImageHelper;
import android.text.method.LinkMovementMethod;
import app.media.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;

public class A13RichView extends LinearLayout {

    /**
     * Set only by the two-argument constructor; addTextView, addImageView and addExpandText
     * inflate every child through it.
     */
    private LayoutInflater inflater;
    /**
     * Parent of every generated text and image view. It is emptied by parseAndRenderHtml,
     * clearContent and addExpandText, so its children always come from the latest of those calls.
     */
    public LinearLayout container;
    /**
     * Most recently inflated text view, assigned even when a type 66 block past its line budget is
     * never added; isSingleLine measures against it.
     */
    private CommonTextView lastTextView;

    /**
     * Line budget for type 66 rendering. Every added text view subtracts its counted lines here
     * whatever the type, but only type 66 reads the value, and only type 66 resets it to 6 per
     * render.
     */
    private int remainingLines = 6;

    /**
     * Every img src in document order, empty ones included, so that a URL's position equals the
     * imageIndex captured by its image view's click handler.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Index the next image view will capture; it equals imageUrls.size() at the moment
     * addImageView runs, because the URL is added right after.
     */
    private int imageIndex = 0;
    /**
     * Forwarded to CommonUtil.openUrl when a link is tapped or confirmed.
     */
    PageParamBean pageParam;

    /**
     * URL of the last non-empty link range addTextView processed in the current render; it is
     * reset to "" at the start of each parseAndRenderHtml call.
     */
    private String clickUrl;

    /**
     * Target for the first image's cover load in addImageView; a null view is passed on to
     * ImageLoadManager as is.
     */
    public ImageView coverView;

    /**
     * First image URL seen; parseAndRenderHtml does not clear it, so later renders leave the cover
     * on the earlier image.
     */
    public String coverUrl;

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * This constructor neither inflates the layout nor sets inflater and container, which the
     * rendering methods dereference.
     */
    public A13RichView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view and keeps its inner LinearLayout as the container for
     * generated children.
     */
    public A13RichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        LayoutInflater.from(context).inflate(R.layout.a13_richview_layout, this);
        container = (LinearLayout) findViewById(R.id.layout);

    }

    /**
     * Set by a long press on a child and cleared on each touch-down or new text view;
     * LinkClickSpan ignores taps while it is true, so a long press does not also open a link.
     */
    boolean longPressing;

    /**
     * A link's character range in one text block, start inclusive and end exclusive, used with
     * SPAN_EXCLUSIVE_EXCLUSIVE. Offsets restart at 0 for every block because the builder is
     * replaced at each flush.
     */
    public static class LinkRange {
        public int start;
        public int end;
        public String url;

        public LinkRange(int start, int end, String url) {
            this.start = start;
            this.end = end;
            this.url = url;
        }
    }

    /**
     * Returns the non-empty img URLs in document order while filling the container. Type 66
     * restarts the six-line budget, and type 11 collects URLs without creating image views. Other
     * type values choose the text layout in addTextView.
     */
    public List<String> parseAndRenderHtml(String html, final int type, PageParamBean pageParam) {
        List<String> list = new ArrayList<>();
        if (type == 66) {
            remainingLines = 6;
        }
        // Any exception ends the walk silently. Views added so far stay, and the URLs collected so
        // far are returned.
        try {
            // State is reset before the empty check, so an empty html string also clears the
            // previous views, URLs and click indexes.
            clickUrl = "";
            this.pageParam = pageParam;
            container.removeAllViews();
            imageUrls.clear();
            imageIndex = 0;
            if (TextUtils.isEmpty(html)) {
                return list;
            }
            // Only one trailing newline is removed, so "a\n\n" becomes "a\n".
            if (html.endsWith("\n")) {
                html = html.substring(0, html.length() - 1);
            }

            // flattenNodes expands multi-child elements, so nodes holds leaves, single-child
            // elements and paragraph markers in document order.
            List<Node> nodes = new ArrayList<>();
            Document doc = Jsoup.parse(html);
            if (doc != null && doc.body() != null && doc.body().childNodes() != null) {
                for (Node child : doc.body().childNodes()) {
                    if (child != null) {
                        nodes.addAll(flattenNodes(child));
                    }
                }
            }

            StringBuilder textBuilder = new StringBuilder();
            List<LinkRange> linkRanges = new ArrayList<>();
            List<Integer> lineBreaks = new ArrayList<>();

            // Branch order matters because each predicate also matches an element containing that
            // tag. For example, a p whose only child is an a has not been flattened and lands in
            // the anchor branch, which then flushes because the node is also a paragraph.
            for (Node node : nodes) {
                if (node == null) {
                    continue;
                }
                if (node instanceof TextNode) {
                    textBuilder.append(((TextNode) node).text());
                } else if (isLineBreak(node)) {
                    textBuilder.append("\n");
                    // Records the offset just after the newline; for a block "ab" followed by a
                    // br, the list gets 3.
                    lineBreaks.add(textBuilder.toString().length());
                } else if (isAdLineBreak(node)) {
                    // A paragraph marker from flattenNodes closes the current block. When the
                    // block is empty, the sentinel is flushed instead, and addTextView drops it,
                    // so no blank view is made. Example: "<p>Hi <a href='x'>link</a></p>" flattens
                    // to [marker, "Hi ", a]. The marker flushes only the sentinel, "Hi " is
                    // appended, the anchor adds range 3..7 with href x, and the final flush
                    // renders "Hi link".
                    if (TextUtils.isEmpty(textBuilder)) {
                        textBuilder.append("a13_ad_line_change_tag_a13_ad_line_change_tag_a13_ad_line_change_tag");
                    }
                    addTextView(textBuilder.toString(), type, linkRanges, lineBreaks);
                    textBuilder = new StringBuilder();
                    linkRanges = new ArrayList<>();
                    lineBreaks = new ArrayList<>();
                } else if (isAnchor(node)) {
                    if (isParagraph(node)) {
                        addTextView(textBuilder.toString(), type, linkRanges, lineBreaks);
                        textBuilder = new StringBuilder();
                        linkRanges = new ArrayList<>();
                        lineBreaks = new ArrayList<>();
                    }
                    // Offsets are taken around the appended text, so they index into this block;
                    // after "Hi " the link "link" gets 3..7.
                    int start = textBuilder.length();
                    textBuilder.append(((Element) node).text());
                    int end = textBuilder.length();
                    String href = node.attr("href");
                    // When href is empty, the first entry of n() is tried instead, if there is
                    // one.
                    if (TextUtils.isEmpty(href) && node.childNodes() != null && !node.childNodes().isEmpty() && node.childNodes().get(0) != null) {
                        href = node.childNodes().get(0).attr("href");
                    }
                    linkRanges.add(new LinkRange(start, end, href));
                } else if (isImageTag(node)) {
                    // An image ends the current text block, so text before and after it land in
                    // separate views on either side of the image.
                    if (!TextUtils.isEmpty(textBuilder.toString())) {
                        addTextView(textBuilder.toString(), type, linkRanges, lineBreaks);
                    }
                    textBuilder = new StringBuilder();
                    linkRanges = new ArrayList<>();
                    lineBreaks = new ArrayList<>();
                    String url = node.attr("src");
                    int width = 0;
                    int height = 0;
                    // Both sizes default to 0. If width parses but height does not, the width is
                    // kept and the height stays 0.
                    try {
                        width = Integer.parseInt(node.attr("width"));
                        height = Integer.parseInt(node.attr("height"));
                    } catch (Exception e) {

                    }
                    // With no src on the element itself, its first child is tried, for a wrapper
                    // whose only child is the img.
                    if (TextUtils.isEmpty(url) && node.childNodes() != null && !node.childNodes().isEmpty() && node.childNodes().get(0) != null) {
                        url = node.childNodes().get(0).attr("src");
                        try {
                            width = Integer.parseInt(node.childNodes().get(0).attr("width"));
                            height = Integer.parseInt(node.childNodes().get(0).attr("height"));
                        } catch (Exception e) {

                        }
                    }
                    // Type 11 makes no image views, but still records URLs and returns them.
                    if (type != 11) {
                        addImageView(url, width, height);
                    }
                    // Added before the empty check so that imageUrls keeps one entry per image
                    // view, keeping click indexes aligned.
                    imageUrls.add(url);
                    if (!TextUtils.isEmpty(url)) {
                        list.add(url);
                    }
                } else if (isParagraph(node)) {
                    // A paragraph gets a view of its own: pending text is flushed first, then the
                    // paragraph text is rendered at once.
                    if (!TextUtils.isEmpty(textBuilder.toString())) {
                        addTextView(textBuilder.toString(), type, linkRanges, lineBreaks);
                    }
                    textBuilder = new StringBuilder();
                    linkRanges = new ArrayList<>();
                    lineBreaks = new ArrayList<>();
                    // A single text child is used as is. A paragraph with a span whose markup
                    // contains one of the three colour styles contributes nothing. Any other
                    // paragraph uses its combined text.
                    if (node.childNodes() != null && node.childNodes().size() == 1 && node.childNodes().get(0) != null && node.childNodes().get(0) instanceof TextNode) {
                        textBuilder.append(((TextNode) ((Element) node).childNodes().get(0)).text());
                    } else if (((Element) node).getElementsByTag("span") != null && ((Element) node).getElementsByTag("span").size() > 0
                            && (node.toString().contains("color:#ffffff") || node.toString().contains("color:#00ffffff")
                            || node.toString().contains("color:#00000000"))) {
                        textBuilder.append("");
                    } else {
                        textBuilder.append(((Element) node).text());
                    }

                    // Called even when the text is empty, so an empty paragraph still produces an
                    // empty text view.
                    addTextView(textBuilder.toString(), type, linkRanges, lineBreaks);
                    textBuilder = new StringBuilder();
                } else if (isListItem(node) || isHeading(node)) {
                    // List items and headings start a new line but stay in the current block
                    // rather than getting their own view.
                    textBuilder.append("\n");
                    textBuilder.append(((Element) node).text());
                } else if (isSpan(node)) {
                    // The style must equal one of the three strings exactly; a value with a space
                    // or a trailing semicolon is not matched and the span text is kept.
                    if (!TextUtils.isEmpty(node.attr("style")) && ("color:#ffffff".equals(node.attr("style")) || "color:#00ffffff".equals(node.attr("style")) || "color:#00000000".equals(node.attr("style")))) {
                        textBuilder.append("");
                    } else {
                        textBuilder.append(((Element) node).text());
                    }
                } else if (isStrong(node) || isEmTag(node) || isInsTag(node) || isDelTag(node)) {
                    textBuilder.append(((Element) node).text());
                }
            }

            // Flushes text left after the last block boundary.
            if (!TextUtils.isEmpty(textBuilder)) {
                addTextView(textBuilder.toString(), type, linkRanges, lineBreaks);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Builds one text view for a block: it chooses the layout by type, converts expressions,
     * attaches link spans and, for type 66, fits the text into the remaining line budget before
     * adding the view.
     */
    public void addTextView(String text, int type, List<LinkRange> linkRanges, List<Integer> lineBreaks) {
        try {
            // The sentinel from an empty block at a paragraph marker produces no view.
            if ("a13_ad_line_change_tag_a13_ad_line_change_tag_a13_ad_line_change_tag".equals(text)) {
                return;
            }
            CommonTextView textView;
            if (type == 2 || type == 33) {
                textView = (CommonTextView) inflater.inflate(R.layout.textview_layout_1, container, false);
                if (type == 33) {
                    textView.setTextSize(13);
                    textView.setMaxLines(2);
                }
            } else if (type == 44) {
                textView = (CommonTextView) inflater.inflate(R.layout.textview_layout_44, container, false);
                textView.setMaxLines(2);
                CommonUtil.boldText(textView);
            } else if (type == 7) {
                textView = (CommonTextView) inflater.inflate(R.layout.textview_layout_2, container, false);
                textView.setMaxLines(1);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                // For type 7 only the first child stays visible; later text views are still added
                // but GONE, including when the first child is an image.
                if (container.getChildCount() > 0) {
                    textView.setVisibility(GONE);
                }
            } else if (type == 8) {
                textView = (CommonTextView) inflater.inflate(R.layout.textview_layout_2, container, false);
                textView.setMaxLines(1000);
                textView.setLineSpacing(CommonUtil.sp2px(getContext(), 4), 1);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (type == 100) {
                textView = (CommonTextView) inflater.inflate(R.layout.textview_layout_100, container, false);
            } else if (type == 55) {
                textView = (CommonTextView) inflater.inflate(R.layout.textview_layout_55, container, false);
            } else if (type == 66) {
                textView = (CommonTextView) inflater.inflate(R.layout.textview_layout, container, false);
            } else {
                textView = (CommonTextView) inflater.inflate(R.layout.textview_layout, container, false);
            }
            // Assigned before the type 66 early return, so isSingleLine may measure a view that
            // was never added.
            lastTextView = textView;


            SpannableString spannableString;
            if (type == 66) {
                // 按剩余行数截断文本
                String ellipsizedText = EllipsizeTextUtil.ellipsize(textView, text, remainingLines);
                // The size argument is 1.3 times the text size in pixels, truncated; a text size
                // of 40 gives 52.
                spannableString = ExpressionUtil.getExpressionString(getContext(),
                        ellipsizedText, (int) (textView.getTextSize() * 1.3));
            } else {
                spannableString = ExpressionUtil.getExpressionString(getContext(),
                        text, (int) (textView.getTextSize() * 1.3));
            }

            if (linkRanges.size() > 0) {
                for (LinkRange range : linkRanges) {
                    if (range != null && !TextUtils.isEmpty(range.url)) {
                        // Each non-empty link overwrites clickUrl, so after rendering it holds the
                        // last link of the last block.
                        clickUrl = range.url;
                        if (type == 66 && remainingLines == 6) {
                            // Only the block that ellipsize gave the prefix (the first, with 6
                            // lines left). This changes the LinkRange objects themselves, moving
                            // both ends right by the prefix length.
                            range.start = range.start + EllipsizeTextUtil.tagPrefix.length();
                            range.end = range.end + EllipsizeTextUtil.tagPrefix.length();
                        }
                        // Ranges that fall past the text are skipped. If type 66 shortens a
                        // 20-character block to 12, a link at 14..18 gets no span, because 18 is
                        // greater than 12.
                        if (range.start >= 0 && range.end <= spannableString.length()) {
                            // 添加点击效果
                            spannableString.setSpan(new LinkClickSpan(this, type, range), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#288CFF")), range.start, range.end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // Lines are counted on the original text, not the ellipsized one, so one block can use
            // up more of the budget than it displays.
            int line = EllipsizeTextUtil.countLines(textView, text);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            spannableBuilder.append(spannableString);
            // The suffix is added to the block that uses up the budget. With 6 lines left, a
            // 4-line block leaves 2. A following 3-line block is ellipsized to 2 lines and gets
            // the suffix, since 2 - 3 = -1.
            if (type == 66) {
                int tempRemainingLines = remainingLines - line;
                if (tempRemainingLines <= 0) {
                    spannableBuilder.append(EllipsizeTextUtil.detailsSuffix);
                }
            }

            TextViewImageHelper.setText(textView, spannableBuilder);


            if (linkRanges.size() > 0) {
                // ClickableSpan only receives taps when the text view has LinkMovementMethod.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            if (type == 66) {
                // Once the budget is zero or below, later blocks are built but not added, and the
                // budget no longer changes.
                if (remainingLines <= 0) {
                    //已经添加完文本了，直接退出
                    return;
                }
            }


            //清除状态
            longPressing = false;
            container.addView(textView);
            // Decremented for every type, but only type 66 reads it; it can go negative, as in the
            // example above.
            remainingLines = remainingLines - line;
        } catch (Exception e) {
            Log.e("1wwww", e.toString() + "");
        }
    }

    /**
     * Flattens HTML to text. Text nodes and link text are kept, br becomes a newline, each image
     * becomes U+FFFC (the object replacement character), and paragraphs are separated by newlines.
     * Elements matching none of these, such as a top-level span or strong, add nothing.
     */
    public static String parseHtmlToText(String htmlContent) {
        StringBuilder textContent = new StringBuilder();
        try {
            if (TextUtils.isEmpty(htmlContent)) {
                return textContent.toString();
            }
            if (htmlContent.endsWith("\n")) {
                htmlContent = htmlContent.substring(0, htmlContent.length() - 1);
            }
            // 解析HTML字符串
            List<Node> nodes = new ArrayList<>();
            Document doc = Jsoup.parse(htmlContent);
            if (doc != null && doc.body() != null && doc.body().childNodes() != null) {
                for (Node child : doc.body().childNodes()) {
                    if (child != null) {
                        nodes.addAll(flattenNodes(child));
                    }
                }
            }

            for (Node node : nodes) {
                if (node == null) {
                    continue;
                }
                if (node instanceof TextNode) {
                    textContent.append(((TextNode) node).text());
                } else if (isLineBreak(node)) {
                    textContent.append("\n");
                } else if (isAdLineBreak(node)) {
                    if (!TextUtils.isEmpty(textContent)) {
                        // A paragraph marker adds a newline only after some text, so leading
                        // markers add no blank line.
                        textContent.append("\n");
                    }
                } else if (isAnchor(node)) {
                    textContent.append(((Element) node).text());
                } else if (isImageTag(node)) {
                    textContent.append("\uFFFC");
                }
                else if (isParagraph(node)) {
                    // No newline before the first paragraph, so "<p>a</p><p>b</p>" gives "a\nb".
                    // The literal input "<p></p>" is the one case that yields a lone newline.
                    if (!TextUtils.isEmpty(textContent.toString()) || "<p></p>".equals(htmlContent)) {
                        textContent.append("\n");
                    }
                    // Same single-text-child rule as in parseAndRenderHtml, but without the
                    // colour-span check.
                    if (node.childNodes() != null && node.childNodes().size() == 1 && node.childNodes().get(0) != null && node.childNodes().get(0) instanceof TextNode) {
                        textContent.append(((TextNode) ((Element) node).childNodes().get(0)).text());
                    } else {
                        textContent.append(((Element) node).text());
                    }
                }
            }
        } catch (Exception e) {

        }
        return textContent.toString();
    }

    /**
     * Same walk as parseAndRenderHtml, except that no trailing newline is stripped, images add
     * nothing, and link targets are written out.
     */
    public static String parseHtmlToTextWithLinks(String htmlContent) {
        StringBuilder textContent = new StringBuilder();
        try {
            if (TextUtils.isEmpty(htmlContent)) {
                return textContent.toString();
            }

            // 解析HTML字符串
            List<Node> nodes = new ArrayList<>();
            Document doc = Jsoup.parse(htmlContent);
            if (doc != null && doc.body() != null && doc.body().childNodes() != null) {
                for (Node child : doc.body().childNodes()) {
                    if (child != null) {
                        nodes.addAll(flattenNodes(child));
                    }
                }
            }

            for (Node node : nodes) {
                if (node == null) {
                    continue;
                }
                if (node instanceof TextNode) {
                    textContent.append(((TextNode) node).text());
                } else if (isLineBreak(node)) {
                    textContent.append("\n");
                } else if (isAdLineBreak(node)) {
                    if (!TextUtils.isEmpty(textContent)) {
                        textContent.append("\n");
                    }
                } else if (isAnchor(node)) {
                    String anchorText = ((Element) node).text();
                    String anchorHref = node.attr("href");
                    if (TextUtils.isEmpty(anchorHref) && node.childNodes() != null && !node.childNodes().isEmpty() && node.childNodes().get(0) != null) {
                        anchorHref = node.childNodes().get(0).attr("href");
                    }
                    if (CommonUtil.isAtUrl(anchorText, anchorHref)) {
                        textContent.append(anchorText);
                    } else {
                        textContent.append(anchorText);
                        textContent.append(anchorHref);
                    }
                } else if (isImageTag(node)) {
                    // 图片不输出文本
                }
                else if (isParagraph(node)) {
                    if (!TextUtils.isEmpty(textContent.toString()) || "<p></p>".equals(htmlContent)) {
                        textContent.append("\n");
                    }
                    if (node.childNodes() != null && node.childNodes().size() == 1 && node.childNodes().get(0) != null && node.childNodes().get(0) instanceof TextNode) {
                        textContent.append(((TextNode) ((Element) node).childNodes().get(0)).text());
                    } else {
                        textContent.append(((Element) node).text());
                    }
                }
            }
        } catch (Exception e) {

        }
        return textContent.toString();
    }


    /**
     * Flattens HTML to one line. Each block is followed by three spaces, and every remaining
     * newline also becomes three spaces. Example: "<p>a<br>b</p>" flattens to [marker, "a", br,
     * "b"]. The marker outputs nothing because the block is empty, and the block "a\nb" is emitted
     * at the end, so the result is "a   b   ".
     */
    public static String htmlToPlainText(String htmlContent) {
        StringBuilder textContent = new StringBuilder();
        try {
            if (TextUtils.isEmpty(htmlContent)) {
                return textContent.toString();
            }
            if (htmlContent.endsWith("\n")) {
                htmlContent = htmlContent.substring(0, htmlContent.length() - 1);
            }

            List<Node> nodes = new ArrayList<>();
            Document doc = Jsoup.parse(htmlContent);
            if (doc != null && doc.body() != null && doc.body().childNodes() != null) {
                for (Node child : doc.body().childNodes()) {
                    if (child != null) {
                        nodes.addAll(flattenNodes(child));
                    }
                }
            }

            StringBuilder textBuilder = new StringBuilder();
            List<LinkRange> linkRanges = new ArrayList<>();
            for (Node node : nodes) {
                if (node == null) {
                    continue;
                }
                if (node instanceof TextNode) {
                    textBuilder.append(((TextNode) node).text());
                } else if (isLineBreak(node)) {
                    textBuilder.append("\n");
                } else if (isAdLineBreak(node)) {
                    if (TextUtils.isEmpty(textBuilder)) {
                        // The sentinel marks an empty block, so the contains check below skips
                        // output and no stray separator appears.
                        textBuilder.append("a13_ad_line_change_tag_a13_ad_line_change_tag_a13_ad_line_change_tag");
                    }
                    if (!textBuilder.toString().contains("a13_ad_line_change_tag_a13_ad_line_change_tag_a13_ad_line_change_tag")) {
                        textContent.append(textBuilder.toString());
                        textContent.append("   ");
                    }
                    textBuilder = new StringBuilder();
                    linkRanges = new ArrayList<>();
                } else if (isAnchor(node)) {
                    if (isParagraph(node)) {
                        // Unlike the other flushes, this one emits the separator even when the
                        // pending block is empty.
                        textContent.append(textBuilder.toString());
                        textContent.append("   ");
                        textBuilder = new StringBuilder();
                        linkRanges = new ArrayList<>();
                    }
                    int start = textBuilder.length();
                    int end = start + ((Element) node).text().length();
                    String href = node.attr("href");
                    if (TextUtils.isEmpty(href) && node.childNodes() != null && !node.childNodes().isEmpty() && node.childNodes().get(0) != null) {
                        href = node.childNodes().get(0).attr("href");
                    }
                    linkRanges.add(new LinkRange(start, end, href));
                    textBuilder.append(((Element) node).text());
                } else if (isImageTag(node)) {
                    if (!TextUtils.isEmpty(textBuilder.toString())) {
                        textContent.append(textBuilder.toString());
                        textContent.append("   ");
                    }
                    textBuilder = new StringBuilder();
                    linkRanges = new ArrayList<>();
                } else if (isParagraph(node)) {
                    if (!TextUtils.isEmpty(textBuilder.toString())) {
                        textContent.append(textBuilder.toString());
                        textContent.append("   ");
                    }
                    textBuilder = new StringBuilder();
                    linkRanges = new ArrayList<>();

                    if (node.childNodes() != null && node.childNodes().size() == 1 && node.childNodes().get(0) != null && node.childNodes().get(0) instanceof TextNode) {
                        textBuilder.append(((TextNode) ((Element) node).childNodes().get(0)).text());
                    } else if (((Element) node).getElementsByTag("span") != null && ((Element) node).getElementsByTag("span").size() > 0
                            && (node.toString().contains("color:#ffffff") || node.toString().contains("color:#00ffffff")
                            || node.toString().contains("color:#00000000"))) {
                        textBuilder.append("");
                    } else {
                        textBuilder.append(((Element) node).text());
                    }

                    // Every paragraph emits its text and a separator, so an empty paragraph still
                    // adds three spaces.
                    textContent.append(textBuilder.toString());
                    textContent.append("   ");
                    textBuilder = new StringBuilder();
                } else if (isSpan(node)) {
                    if (!TextUtils.isEmpty(node.attr("style")) && ("color:#ffffff".equals(node.attr("style")) || "color:#00ffffff".equals(node.attr("style")) || "color:#00000000".equals(node.attr("style")))) {
                        textBuilder.append("");
                    } else {
                        textBuilder.append(((Element) node).text());
                    }
                } else if (isStrong(node)) {
                    textBuilder.append(((Element) node).text());
                }
            }
            if (!TextUtils.isEmpty(textBuilder)) {
                textContent.append(textBuilder.toString());
                textContent.append("   ");
            }
        } catch (Exception e) {

        }
        // Runs on the joined text, so br and list newlines inside a block also become three
        // spaces.
        return textContent.toString().replaceAll("\n", "   ");
    }


    /**
     * Recursively expands every element with more than one child into its descendants. Text nodes
     * and elements with zero or one child are returned whole. A multi-child paragraph is preceded
     * by a synthetic a13_ad_lint_tag element that the callers treat as a block boundary. Example:
     * "<p>x<b>y</b></p>" gives [marker, "x", b]; the b element stays whole because it has one
     * child.
     */
    public static List<Node> flattenNodes(Node node) {
        List<Node> result = new ArrayList<>();
        if (node == null) {
            return result;
        }
        if (node instanceof Element && node.childNodes() != null && node.childNodes().size() > 1) {
            if (isParagraph(node)) {
                // The marker is a childless element, so isLineBreak never matches it and only
                // isAdLineBreak does.
                result.add(new Element(Tag.valueOf("a13_ad_lint_tag"), ""));
            }
            for (Node child : node.childNodes()) {
                result.addAll(flattenNodes(child));
            }
        } else {
            result.add(node);
        }
        return result;
    }

    // 原样返回文本
    public static String passThrough(String text) {
        return text;
    }

    /**
     * jsoup's getElementsByTag searches the element itself and all its descendants. This and the
     * other is* predicates are therefore true for any element that contains the tag, which is why
     * callers test them in a fixed order.
     */
    public static boolean isAnchor(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("a") != null
                && ((Element) node).getElementsByTag("a").size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isEmTag(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("em") != null
                && ((Element) node).getElementsByTag("em").size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isInsTag(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("ins") != null
                && ((Element) node).getElementsByTag("ins").size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isImageTag(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("img") != null
                && ((Element) node).getElementsByTag("img").size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Matches the synthetic marker that flattenNodes inserts before multi-child paragraphs.
     */
    public static boolean isAdLineBreak(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("a13_ad_lint_tag") != null
                && ((Element) node).getElementsByTag("a13_ad_lint_tag").size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isDelTag(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("del") != null
                && ((Element) node).getElementsByTag("del").size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isLineBreak(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("br") != null
                && ((Element) node).getElementsByTag("br").size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isListItem(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("li") != null
                && ((Element) node).getElementsByTag("li").size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isParagraph(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("p") != null
                && ((Element) node).getElementsByTag("p").size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isSpan(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("span") != null
                && ((Element) node).getElementsByTag("span").size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isStrong(Node node) {
        if (node instanceof Element && ((Element) node).getElementsByTag("strong") != null
                && ((Element) node).getElementsByTag("strong").size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Tests tag names h0 through h9, which covers the standard h1 to h6.
     */
    public static boolean isHeading(Node node) {
        for (int i = 0; i < 10; i++) {
            String headingTag = "h" + i;
            if (node instanceof Element && ((Element) node).getElementsByTag(headingTag)
                    != null && ((Element) node).getElementsByTag(headingTag).size() > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Adds one image view, loads url into it, makes the first image of the view the cover, and
     * opens the full-screen viewer at this image's index on click. The width and height arguments
     * are not read here.
     */
    private void addImageView(String url, int width, int height) {
        View view = inflater.inflate(R.layout.imageview_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        RelativeLayout iconLayout = (RelativeLayout) view.findViewById(R.id.icon_layout);

        // Both callbacks return false, so Glide still delivers the result or failure to the target
        // as usual.
        RequestListener listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    if (iconLayout != null) {
                        iconLayout.setBackground(null);
                    }
                    // 过长的图片延迟后按原始尺寸重新加载
                    if (UserSession.replyCount == 0) {
                        // Runs only while UserSession.replyCount is 0. A drawable that is not a
                        // BitmapDrawable makes the cast throw, and the catch below skips the
                        // reload.
                        float width = ((BitmapDrawable) resource).getBitmap().getWidth();
                        float height = ((BitmapDrawable) resource).getBitmap().getHeight();
                        // Example: a 400x2000 bitmap has height 2000 > 1500 and ratio 5 > 3, so it
                        // is reloaded. A 600x1600 bitmap has ratio 2.67 and is left as is.
                        if (width > 0 && height > 1500 && height / width > 3) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The reload bypasses the memory and disk caches, so it
                                        // does not reuse the first, sized result.
                                        Glide.with(getContext()).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageView);
                                    } catch (Exception e) {

                                    }
                                }
                            }, 500);
                        }
                    }
                } catch (Exception e) {

                }
                return false;
            }
        };
        ImageLoadManager.getInstance().loadUrlImageWithListener(getContext(), url, imageView, 0, listener);
        // Only the first image with an empty coverUrl sets the cover. A context that is not an
        // Activity makes the cast throw, which is caught, so no cover loads.
        if (TextUtils.isEmpty(coverUrl)) {
            try {
                coverUrl = url;
                ImageLoadManager.getInstance().loadVideoCoverImg((Activity) getContext(), coverUrl, coverView);
            } catch (Exception e) {

            }
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        container.addView(view);
        // Captured before imageIndex is incremented, so the first image opens at 0, the second at
        // 1, and so on.
        final int index = imageIndex;
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUrls.size() <= index) {
                    return;
                }
                if (getContext() == null) {
                    return;
                }

                // The list is built from imageUrls at click time, so it reflects the latest
                // render, not the one that created this view.
                List<BigCardBean> models = new ArrayList<>();
                for (String string : imageUrls) {
                    BigCardBean model = new BigCardBean();
                    model.setCardUrl(string);
                    models.add(model);
                }
                if (index >= imageUrls.size()) {
                    return;
                }
                A13FragmentManager.getInstance().openBiPicActivityNew((Activity) getContext(), v, models, index);
            }
        });
        imageIndex++;
    }

    /**
     * Replaces all children with a single ExpandTextView capped at six lines. An empty content
     * leaves the container empty. The reason argument is not read.
     */
    private void addExpandText(String content, String reason) {
        container.removeAllViews();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ExpandTextView expandTextView = (ExpandTextView) inflater.inflate(R.layout.expand_text_layout, container, false);
        // The width is the screen width minus 56sp converted to pixels.
        int margin = CommonUtil.sp2px(getContext(), 56);
        expandTextView.setLayoutWidth(ScreenUtils.getScreenWidth(getContext()) - margin);
        expandTextView.setMaxLines(6);
        expandTextView.setMoreText("");
        expandTextView.setTextWithMore(content, false);
        //清除状态
        longPressing = false;
        container.addView(expandTextView);
    }

    public void clearContent() {
        container.removeAllViews();
    }

    public void setImageView(ImageView coverView) {
        this.coverView = coverView;
    }

    /**
     * Converts the HTML with parseHtmlToText and then CommonUtil.changePicString. When the result
     * is empty, addExpandText is not called, so the previous children remain.
     */
    public void setBulletinHtmlString(String content, PageParamBean pageParam) {
        try {
            this.pageParam = pageParam;
            String text = CommonUtil.changePicString(parseHtmlToText(content));
            if (!TextUtils.isEmpty(text)) {
                addExpandText(text, "");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Line height is the paint's recommended spacing times the spacing multiplier plus the extra
     * spacing. The method returns false only when this view has a height, the line height is over
     * 25, and the view height is at most 1.5 line heights. With a line height of 40, heights from
     * 1 to 60 give false; before layout, or with no text view, it returns true.
     */
    public boolean isSingleLine() {
        if (lastTextView != null && getHeight() > 0 && lastTextView.getPaint() != null
                && lastTextView.getPaint().getFontMetricsInt(null) > 0 && (lastTextView.getPaint()
                .getFontMetricsInt(null) * lastTextView.getLineSpacingMultiplier() + lastTextView
                .getLineSpacingExtra()) > 25 && getHeight() <= (lastTextView.getPaint().getFontMetricsInt(null) *
                 lastTextView.getLineSpacingMultiplier() + lastTextView.getLineSpacingExtra()) * 1.5f) {
            return false;
        }
        return true;
    }

    /**
     * Installs the handlers on the container's current children only; views added by a later
     * render do not have them.
     */
    public void setAllOnLongClickListener(final OnLongClickListener longClickListener) {
        if (longClickListener == null || container == null || container.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            if (childView != null) {
                // Each touch-down clears longPressing, and returning false lets the touch continue
                // to the text view's own handling.
                childView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                            longPressing = false;
                        }
                        return false;
                    }
                });
                childView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Set before the callback and never cleared here; LinkClickSpan's tap on
                        // release therefore sees it and does nothing.
                        longPressing = true;
                        if (longClickListener != null) {
                            longClickListener.onLongClick(v);
                        }
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }

        }
    }
}
