/*
 * Shows HTML content in an A13RichView with two CommonTextView buttons. It switches between a
 * collapsed rendering (argument 8, show_one visible) and an expanded one (argument 7, show_all
 * shown only when needed). On the first expand the content is rendered with 8 while the whole view
 * is invisible. A posted check of contentView.isSingleLine() then decides, and caches in
 * displayState, whether show_all appears, and later expands reuse that cache. Taps on show_all
 * collapse, taps on show_one expand, and taps on the content toggle, each using the last stored
 * content and pageParam.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class ExpansionView extends RelativeLayout {
    private A13RichView contentView;
    private CommonTextView showAllView;
    private CommonTextView showOneView;
    private String content = "";
    private boolean expanded = false;
    private PageParamBean pageParam;

    // 0: not measured yet, 1: "show all" button needed, -1: not needed
    private int displayState = 0;

    /**
     * The content argument is passed on, but pageParam comes from the last collapse or expand
     * call.
     */
    public void toggle(String content) {
        if (expanded) {
            collapse(content, pageParam);
        } else {
            expand(content, pageParam);
        }
    }


    public void collapse(String content, PageParamBean pageParam) {
        // Empty content is ignored and leaves every field as it was. Otherwise content and
        // pageParam are stored for the click listeners.
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
            this.pageParam = pageParam;
            contentView.parseAndRenderHtml(content, 8, pageParam);
            showAllView.setVisibility(GONE);
            showOneView.setVisibility(VISIBLE);
            expanded = false;
        }
    }

    public void expand(final String content, PageParamBean pageParam) {
        // Returns early while expanded, so a second expand during the pending check does not
        // render again.
        if (TextUtils.isEmpty(content) || expanded) {
            return;
        }
        CharSequence plainText = CommonUtil.fromHtmlNoBreak(content);
        // Content that gives no plain text through CommonUtil.fromHtmlNoBreak leaves the view
        // unchanged.
        if (TextUtils.isEmpty(plainText)) {
            return;
        }
        this.pageParam = pageParam;

        this.content = content;

        showOneView.setVisibility(GONE);
        if (displayState == 0) {
            // INVISIBLE rather than GONE, so the view keeps taking part in layout while the first
            // rendering is checked.
            setVisibility(INVISIBLE);
            contentView.parseAndRenderHtml(content, 8, this.pageParam);
            // Posted to the view's message queue, so the single-line check runs later, not during
            // this call.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView != null) {
                        if (contentView.isSingleLine()) {
                            showAllView.setVisibility(VISIBLE);
                            displayState = 1;
                        } else {
                            showAllView.setVisibility(GONE);
                            displayState = -1;
                        }

                        // Rendered again with 7 once the check is done, then made visible.
                        contentView.parseAndRenderHtml(content, 7, ExpansionView.this.pageParam);
                        setVisibility(VISIBLE);
                    }
                }
            });

        } else {
            if (displayState == 1) {
                showAllView.setVisibility(VISIBLE);
            } else {
                showAllView.setVisibility(GONE);
            }
            contentView.parseAndRenderHtml(content, 7, pageParam);
        }

        // Set right away, before the posted check runs, so the flag is already true while the view
        // is still invisible.
        expanded = true;
    }

    /**
     * Inflates expansion_view_layout into this view and wires three click paths. The content
     * listener uses the content field, so it does nothing until collapse or expand has stored
     * non-empty content.
     */
    public ExpansionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.expansion_view_layout, this);

        contentView = (A13RichView) view.findViewById(R.id.content);
        showAllView = (CommonTextView) view.findViewById(R.id.show_all);
        showOneView = (CommonTextView) view.findViewById(R.id.show_one);
        CommonUtil.boldText(showAllView);
        CommonUtil.boldText(showOneView);
        showAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse(content, pageParam);
            }
        });

        showOneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand(content, pageParam);
            }
        });

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(content);
            }
        });
    }
}
