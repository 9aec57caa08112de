/*
 * Inflates the layout into this vertical LinearLayout and wires every row it finds to the caller's
 * listener. It then sets the like row's selected state and hides rows when the reply is the user's
 * own.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.media.UserSession;
import com.netease.avg.a13.R;

/**
 * Bottom sheet for a reply in the message lists, inflated from reply_bottom_pop_layout: like,
 * reply, block, report and cancel rows, all sent to the one listener, which tells them apart by
 * id. The like row is selected when the reply is already liked. Block and report are hidden for
 * the user's own replies.
 */
public class ReplyBottomPopView extends LinearLayout {

    public ReplyBottomPopView(Context context, OnClickListener listener, boolean liked, int fromUserId) {
        this(context, listener, liked, 0, fromUserId);
    }

    /** type: 0 for a reply to a game comment, 1 for a reply to a topic comment. */
    public ReplyBottomPopView(Context context, OnClickListener listener, boolean liked, int type, int fromUserId) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.reply_bottom_pop_layout, this);
        // A row missing from the layout is skipped by the null check instead of failing.
        int[] rows = {R.id.like, R.id.reply, R.id.block_someone, R.id.report, R.id.cancel};
        for (int id : rows) {
            View row = findViewById(id);
            if (row != null) {
                row.setOnClickListener(listener);
            }
        }
        View like = findViewById(R.id.like);
        if (like != null) {
            like.setSelected(liked);
        }
        // With no logged-in user, the reply never counts as the user's own, so block and report
        // stay visible.
        boolean own = UserSession.currentUser != null && UserSession.currentUser.getId() == fromUserId;
        if (own) {
            hide(R.id.block_someone);
            hide(R.id.report);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space in the sheet.
     */
    private void hide(int id) {
        View row = findViewById(id);
        if (row != null) {
            row.setVisibility(GONE);
        }
    }
}
