/*
 * An EditText that treats each mention or link span as one unit. insertAt and insertLink put a
 * name at the cursor and cover it with an AtTextSpan, and the setHtmlString overloads rebuild such
 * spans from saved text. getEditString serialises the text back to HTML, with plain runs escaped
 * and spans turned into anchors. While editing, a backspace at the end of a span first highlights
 * it through deleteAtSpan and then removes it on the next call. onSelectionChanged moves a
 * collapsed cursor out of any span, and the selectionLocked flag stops that from firing during the
 * code's own edits.
 */
package com.netease.avg.a13.common.xrichtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.NonNull;

import com.netease.a13.base.view.CommonEditText;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.util.CommonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * EditText组件将@highlight的文字作为一个独立整体删除
 */
public class AtDeletableEditText extends CommonEditText {

    /**
     * With 1, buildUrlLink turns every non-script link into an anchor; with any other value, only
     * links that CommonUtil.isAtUrl accepts become anchors and the rest are written as escaped
     * text.
     */
    private int linkMode = 1;

    private StringBuilder atText;
    /**
     * Set before programmatic text or selection changes so the next onSelectionChanged neither
     * moves the cursor nor clears the delete highlight; onSelectionChanged resets it to false at
     * its end.
     */
    private boolean selectionLocked = false;

    public AtDeletableEditText(Context context) {
        super(context);
    }

    public AtDeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtDeletableEditText(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared by every instance because it is static; insertAt and insertLink set it to true before
     * each edit step.
     */
    public static boolean ignoreChange;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // The wrapper is mutable, so it can stand in for the InputConnection from the parent view.
        return new DeleteKeyConnection(connection, true);
    }

    private class DeleteKeyConnection extends InputConnectionWrapper {

        public DeleteKeyConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // 删除单个字符时改为发送删除键事件
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }
    }

    /**
     * The span's href is a fixed constant; the real target travels in url, which is empty for @
     * mentions, and getEditString uses that to tell mentions from links.
     */
    private void applyAtSpan(Spannable spannable, SpanRange rangeBean, String url) {
        AtTextSpan atTextSpan = new AtTextSpan(rangeBean.text, url, "https://community.example/home");
        atTextSpan.start = rangeBean.start;
        atTextSpan.end = rangeBean.end;
        // Exclusive-exclusive means text typed right at either edge of the span is not absorbed
        // into it.
        spannable.setSpan(atTextSpan, rangeBean.start, rangeBean.end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Expects name to begin with '@', which substring(1) drops. The rest is URL-encoded into the
     * href and HTML-escaped as the visible text. If an exception is thrown, the builder keeps
     * whatever was appended before it, and that partial string goes to checkUrl.
     */
    private String buildAtLink(String name) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append("<a href=\"");
            stringBuilder.append("http://community.example");
            stringBuilder.append("/user/name/");
            stringBuilder.append(URLEncoder.encode(name.substring(1), "UTF-8"));
            stringBuilder.append("\"");
            stringBuilder.append(">");
            stringBuilder.append("@");
            stringBuilder.append(escapeHtml(name.substring(1)));
            stringBuilder.append("</a>");
        } catch (Exception e) {

        }
        return CommonUtil.checkUrl(stringBuilder.toString());
    }

    public void insertAt(String name) {
        try {
            atText = new StringBuilder();
            atText.append(name);

            ignoreChange = true;
            getText().insert(getSelectionStart(), atText.toString());

            ignoreChange = true;
            getText().insert(getSelectionStart(), " ");

            // The span is applied to a copy and the copy is set back with setText, so the buffer
            // is replaced instead of edited in place.
            SpannableString spannable = new SpannableString(getText());

            int start = getSelectionEnd() - atText.toString().length() - 1;
            int end = getSelectionEnd() - 1;
            SpanRange rangeBean = new SpanRange(start, end, atText.toString());

            ignoreChange = true;
            applyAtSpan(spannable, rangeBean, "");

            ignoreChange = true;
            setText(spannable);

            ignoreChange = true;
            setSelection(end + 1);

            // LinkMovementMethod lets the URLSpan subclasses receive taps, which
            // AtTextSpan.onClick answers.
            setMovementMethod(new LinkMovementMethod());
        } catch (Exception e) {

        }
    }

    /**
     * Removes the one character at start, for example an '@' the user just typed, puts the cursor
     * there, and inserts the full mention in its place.
     */
    public void replaceWithAt(String name, int start) {
        Editable editable = getText();
        editable.delete(start, start + 1);
        setText(editable);
        setSelection(start);
        insertAt(name);
    }

    /**
     * Same as insertAt, but no trailing space is added, so the span runs from start to the cursor.
     * Example: cursor 3, name of length 6, span 3 to 9, cursor 9.
     */
    public void insertLink(String name, String url) {
        try {
            atText = new StringBuilder();
            atText.append(name);

            ignoreChange = true;
            getText().insert(getSelectionStart(), atText.toString());

            ignoreChange = true;
            getText().insert(getSelectionStart(), "");

            SpannableString spannable = new SpannableString(getText());

            int start = getSelectionEnd() - atText.toString().length();
            int end = getSelectionEnd();
            SpanRange rangeBean = new SpanRange(start, end, atText.toString());

            ignoreChange = true;
            applyAtSpan(spannable, rangeBean, url);

            ignoreChange = true;
            setText(spannable);

            ignoreChange = true;
            setSelection(end);

            setMovementMethod(new LinkMovementMethod());
        } catch (Exception e) {

        }
    }

    /**
     * The loop runs hotStarts.size() times and reads hotUrls and hotNames at the same index, so
     * those lists must be at least that long. Entries with an empty URL or name are skipped.
     */
    public void setHtmlString(String content, List<Integer> hotStarts,
                              List<String> hotUrls, List<String> hotNames) {
        try {
            setText(content);
            setSelection(content.length());
            SpannableString spannable = new SpannableString(getText());
            int index = 0;
            if (hotStarts.size() > 0) {
                for (int i = 0; i < hotStarts.size(); i++) {
                    if (!TextUtils.isEmpty(hotUrls.get(i)) && !TextUtils.isEmpty(hotNames.get(i))) {
                        // The search resumes after the previous match, so a name listed twice maps
                        // to its next occurrence. If indexOf returns -1, setSpan throws, and the
                        // catch ends the loop for the remaining entries.
                        index = content.indexOf(hotNames.get(i), index);
                        SpanRange bean = new SpanRange(index, index + hotNames.get(i).length(),
                                hotNames.get(i));
                        applyAtSpan(spannable, bean, hotUrls.get(i));
                        setText(spannable);
                        index = index + hotNames.get(i).length();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each LinkRange gives start and end offsets into content; the text between them becomes the
     * span's name. An out-of-range offset throws inside substring, and the catch then skips the
     * remaining ranges.
     */
    public void setHtmlString(String content, List<A13RichView.LinkRange> linkList) {
        try {
            setText(content);
            setSelection(content.length());
            SpannableString spannable = new SpannableString(getText());
            if (linkList != null && linkList.size() > 0) {
                for (A13RichView.LinkRange range : linkList) {
                    if (range != null) {
                        SpanRange bean = new SpanRange(range.start, range.end,
                                content.substring(range.start, range.end));
                        applyAtSpan(spannable, bean, range.url);
                        setText(spannable);
                        setSelection(spannable.length());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the HTML at once, so the caller gets output built with the new mode.
     */
    public String setLinkMode(int mode) {
        this.linkMode = mode;
        return getEditString();
    }

    /**
     * Covers only the @ mentions that insertAt makes (spans with no URL; inserted links are left
     * out), each name without its leading "@". A mention whose name is a single character is
     * skipped.
     */
    public List<String> getAtNameList() {
        List<String> mAtNameList = new ArrayList<>();
        Editable editable = getText();
        int len = getText().length();
        AtTextSpan[] urls = editable.getSpans(0, len, AtTextSpan.class);
        for (AtTextSpan span : urls) {
            if (TextUtils.isEmpty(span.url) && !TextUtils.isEmpty(span.name.substring(1))) {
                mAtNameList.add(span.name.substring(1));
            }
        }
        return mAtNameList;
    }

    /**
     * Counts mentions and links together.
     */
    public int getAtNumber() {
        AtTextSpan[] spans = getText().getSpans(0, getText().length(), AtTextSpan.class);
        if (spans == null) {
            return 0;
        } else {
            return spans.length;
        }
    }

    public String getEditString() {
        String str = getText().toString();
        AtTextSpan[] urls = getText().getSpans(0, getText().length(), AtTextSpan.class);
        int i = 0;
        List<Integer> temp = new ArrayList<>();
        for (AtTextSpan span : urls) {
            int starti = getText().getSpanStart(span);
            int endi = getText().getSpanEnd(span);
            span.start = starti;
            span.end = endi;
            temp.add(starti);
        }

        Collections.sort(temp);
        List<AtTextSpan> textSpans = new ArrayList<>();
        // For each sorted start, the first span with that start is taken, so textSpans follows the
        // text order.
        for (int start : temp) {
            for (AtTextSpan spanBean : urls) {
                if (start == spanBean.start) {
                    textSpans.add(spanBean);
                    break;
                }
            }
        }
        StringBuilder value = new StringBuilder();
        for (AtTextSpan spanBean : textSpans) {
            value.append(CommonUtil.escapeHtmlWithSpaces(str.substring(i, spanBean.start)));
            if (TextUtils.isEmpty(spanBean.url)) {
                value.append(buildAtLink(spanBean.name));
            } else {
                value.append(buildUrlLink(spanBean.name, spanBean.url));
            }
            // The next plain run begins where this span ends; any text under the span is replaced
            // by its generated markup.
            i = spanBean.end;
        }
        value.append(CommonUtil.escapeHtmlWithSpaces(str.substring(i, str.length())));

        return value.toString();
    }

    /**
     * Plain character count; the span markup produced by getEditString is not counted.
     */
    public int getEditStringNum() {
        String value = TextUtils.isEmpty(getText().toString()) ? "" : getText().toString();
        return value.length();
    }

    public String getHtmlEditString() {
        String temp = getEditString();
        if (TextUtils.isEmpty(temp)) {
            return "";
        } else {
            // Only "\n" is replaced; the whole result sits in a single paragraph.
            return "<p>" + temp.replaceAll("\n", "<br>") + "</p>";
        }
    }

    /**
     * Adds up the lengths of all span names, mentions and links alike, with the '@' included.
     */
    public int getSpanStringNum() {
        AtTextSpan[] urls = getText().getSpans(0, getText().length(), AtTextSpan.class);
        int num = 0;
        for (AtTextSpan span : urls) {
            if (!TextUtils.isEmpty(span.name)) {
                num += span.name.length();
            }
        }

        return num;
    }

    private String buildUrlLink(String name, String url) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if ((linkMode == 1 || CommonUtil.isAtUrl(name, url)) && !isScriptUrl(url)) {
                // URLs that contain this host string get target only; every other URL also gets
                // the rel attributes below.
                if (url.contains("community.example")) {
                    stringBuilder.append("<a href=\"");
                    stringBuilder.append(escapeHtml(url));
                    stringBuilder.append("\"");
                    stringBuilder.append(" target=\"_blank\"");
                    stringBuilder.append(">");
                    stringBuilder.append(escapeHtml(name));
                    stringBuilder.append("</a>");
                } else {
                    stringBuilder.append("<a href=\"");
                    stringBuilder.append(escapeHtml(url));
                    stringBuilder.append("\"");
                    stringBuilder.append(" target=\"_blank\" rel=\"external nofollow noopener noreferrer\"");
                    stringBuilder.append(">");
                    stringBuilder.append(escapeHtml(name));
                    stringBuilder.append("</a>");
                }
            } else {
                // A link that is not allowed keeps only its escaped visible text, with no anchor.
                stringBuilder.append(escapeHtml(name));
            }
        } catch (Exception e) {

        }

        return CommonUtil.checkUrl(stringBuilder.toString());
    }

    private static boolean isScriptUrl(String url) {
        if (url == null) {
            return false;
        }
        // Whitespace and control characters are stripped before the prefix check. Example: "
        // Java\tScript:x" becomes "javascript:x" and is reported as a script URL.
        String compact = url.replaceAll("[\\s\\p{Cntrl}]", "").toLowerCase(Locale.ROOT);
        return compact.startsWith("javascript:") || compact.startsWith("vbscript:");
    }

    /**
     * Escapes the five HTML-special characters so names and URLs cannot break out of the attribute
     * or the element. null gives "".
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Meant to run on backspace and works in two steps. If a highlight span ends at the cursor,
     * the highlighted text is deleted. Otherwise, an AtTextSpan ending at the cursor gets a
     * highlight over its last name.length() characters. It returns true if it acted, so the caller
     * can drop the normal delete.
     */
    public boolean deleteAtSpan() {
        try {
            BackgroundColorSpan[] colorSpans = getText().getSpans(0, getText().length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan span : colorSpans) {
                if (getText().getSpanEnd(span) == getSelectionEnd()) {
                    getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                    return true;
                }
            }
            AtTextSpan[] spans = getText().getSpans(0, getText().length(), AtTextSpan.class);
            for (AtTextSpan span : spans) {
                if (getText().getSpanEnd(span) == getSelectionEnd()) {
                    int endI = getSelectionEnd();
                    // The lock is set before each step because both setText and setSelection can
                    // fire onSelectionChanged. That handler would otherwise remove the highlight
                    // that was just added.
                    selectionLocked = true;

                    SpannableString spannable = new SpannableString(getText());
                    spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#33F9627D")),
                            getSelectionEnd() - span.name.length(), getSelectionEnd(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    selectionLocked = true;
                    setText(spannable);

                    selectionLocked = true;
                    setSelection(endI);
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    protected void onFocusChanged(
            boolean focused,
            int direction,
            Rect previouslyFocusedRect) {
        // The lock is cleared on both sides of super, so a cursor change caused by focus is still
        // moved out of spans.
        selectionLocked = false;
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        selectionLocked = false;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Every text change locks the selection, so the cursor move that follows an edit is left
        // where the edit put it.
        selectionLocked = true;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Acts only on a collapsed cursor that no code step has locked; selection ranges are left
        // alone.
        if (selStart == selEnd && !selectionLocked) {
            AtTextSpan[] spans = getText().getSpans(0, getText().length(), AtTextSpan.class);
            for (AtTextSpan span : spans) {
                // Applies when the cursor is strictly inside a span. The cursor moves to the
                // span's end, or one past it when a space follows, as insertAt adds.
                if (getText().getSpanEnd(span) > selEnd && getText().getSpanStart(span) < selEnd) {
                    try {
                        if (getText().length() >= getText().getSpanEnd(span) + 1 &&
                                getText().toString().charAt(getText().getSpanEnd(span)) == ' ') {
                            setSelection(getText().getSpanEnd(span) + 1);
                        } else {
                            setSelection(getText().getSpanEnd(span));
                        }
                    } catch (Exception e) {

                    }
                }
            }
            BackgroundColorSpan[] spans2 = getText().getSpans(0, getText().length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan span : spans2) {
                // Any tap or cursor move removes the delete highlight, so a later backspace starts
                // the two-step delete again.
                if (span.getBackgroundColor() == Color.parseColor("#33F9627D")) {
                    getText().removeSpan(span);
                }
            }
        }
        selectionLocked = false;
    }

    /**
     * Holds the display name and the target url (empty for mentions). start and end are cached
     * offsets that getEditString refreshes before use.
     */
    private class AtTextSpan extends URLSpan {
        private String name;
        private String url;
        public int start;
        public int end;

        public AtTextSpan(String name, String url, String href) {
            super(href);
            this.name = name;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Only logs, so a tap does not open the fixed href.
            Log.e("SSS", "SSS");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the text is colored but not underlined.
            ds.setColor(Color.parseColor("#288CFF"));
        }
    }

    private class SpanRange {
        int start;
        int end;
        String text;

        SpanRange(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    /**
     * A link-colored URLSpan with a null URL whose taps only log.
     */
    private class UrlTextSpan extends URLSpan {
        @Override
        public void onClick(@NonNull View widget) {
            Log.e("SSS", "SSS");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#288CFF"));
        }

        protected UrlTextSpan() {
            super((String) null);
        }
    }

}
