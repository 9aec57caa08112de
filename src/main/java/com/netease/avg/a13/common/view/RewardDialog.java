/*
 * Shows one of three messages, chosen by type, in a titleless dialog with a transparent window
 * background. The constructor only stores type and count; all views are set up in onCreate.
 */
package com.netease.avg.a13.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.netease.avg.a13.R;

/**
 * Result of claiming a daily-task reward, from reward_dialog_layout. type 0: claimed, with the
 * activity points gained ("+N"); type 1: the reward was already claimed; type 2: today's claim
 * limit is reached. Each type has its own message view in the layout; the OK button closes.
 */
public class RewardDialog extends Dialog {
    private final int type;
    private final int activityCount;

    public RewardDialog(Context context, int type, int activityCount) {
        super(context);
        this.type = type;
        this.activityCount = activityCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reward_dialog_layout);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Any type other than 0, 1 or 2 hides all three messages.
        findViewById(R.id.reward_success).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.reward_claimed).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.reward_limit).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        TextView count = findViewById(R.id.activity_count);
        // Set for every type, not only type 0. For example, activityCount 5 shows "+5".
        count.setText("+" + activityCount);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
