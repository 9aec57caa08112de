/*
 * Bottom sheet asking whether to save a draft, with save, discard and cancel buttons. All three
 * report to one caller-supplied click listener, which receives the clicked view to tell them
 * apart. Type 1 reuses the same layout for leaving a video and swaps in the stay and abandon
 * texts. Once attached, it turns the sheet background white in multi-window mode.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class SaveDraftBottomPopView extends LinearLayout
{
    private View.OnClickListener clickListener;

    private CommonTextView titleText;

    private View shareLayout;

    private CommonTextView saveButton;

    private CommonTextView noSaveButton;

    private View cancelButton;

    private int type;

    public SaveDraftBottomPopView(Context context, View.OnClickListener listener, int type)
    {
        super(context);
        LayoutInflater.from(context)
                .inflate(R.layout.save_draft_pop_view_layout, this);
        this.type = type;
        titleText = (CommonTextView) findViewById(R.id.title);
        shareLayout = findViewById(R.id.share_layout);
        saveButton = (CommonTextView) findViewById(R.id.save);
        noSaveButton = (CommonTextView) findViewById(R.id.no_save);
        cancelButton = findViewById(R.id.cancel);
        clickListener = listener;
        // The listener must be stored before this call, since binding reads the field.
        bindClickListeners();

        // Any type other than 1 keeps the texts defined in the layout.
        if (this.type == 1)
        {
            titleText.setText(getContext().getString(R.string.leave_now_the_video_will_));
            saveButton.setText(getContext().getString(R.string.stay));
            // In type 1 the stay action sits in the save slot and is coloured blue.
            saveButton.setTextColor(Color.parseColor("#288CFF"));
            noSaveButton.setText(getContext().getString(R.string.exit_and_abandon_video));
        }
    }

    private void bindClickListeners()
    {
        saveButton.setOnClickListener(clickListener);
        noSaveButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        try
        {
            // isInMultiWindowMode exists only from API 24, hence the version check. Any exception
            // here is swallowed so attaching never fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && shareLayout != null
                    && getContext() instanceof Activity
                    && ((Activity) getContext()).isInMultiWindowMode())
            {
                shareLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        catch (Exception e)
        {
        }
    }
}
