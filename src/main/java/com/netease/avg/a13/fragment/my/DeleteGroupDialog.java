/*
 * Shows a confirmation dialog without a title bar that asks whether to delete a group, with cancel
 * and delete buttons. Each button closes the dialog and then reports the choice to the
 * ConfirmListener passed to the constructor. The views are built in onCreate, so the context and
 * listener must be set before the dialog is first shown.
 */
package com.netease.avg.a13.fragment.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class DeleteGroupDialog extends Dialog {

    /**
     * May be null; both button handlers check it, so with no listener a tap only closes the
     * dialog.
     */
    private ConfirmListener callback;

    public interface ConfirmListener {
        void ok();
        void cancel();
    }

    /**
     * Must be an Activity, because onCreate casts it to read the display size; any other Context
     * type throws ClassCastException there.
     */
    private Context context;
    private CommonTextView cancelButton;
    private CommonTextView okButton;
    private CommonTextView infoText;

    public DeleteGroupDialog(Context context, ConfirmListener confirmListener) {
        super(context);
        this.context = context;
        this.callback = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only outside touches are blocked; the back key can still cancel the dialog, and that
        // path calls neither ok() nor cancel().
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.game_dis_reserve_dialog_layout);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        // Width is 80% of the display width in integer math: a 1080 px display gives 1080 * 4 / 5
        // = 864 px.
        lp.width = display.getWidth() * 4 / 5;
        this.getWindow().setAttributes(lp);

        cancelButton = (CommonTextView) findViewById(R.id.cancel);
        okButton = (CommonTextView) findViewById(R.id.ok);
        infoText = (CommonTextView) findViewById(R.id.info);

        infoText.setText(getContext().getString(R.string.deleting_a_group_only_rem));

        cancelButton.setText(getContext().getString(R.string.cancel_3));
        cancelButton.setTextColor(Color.parseColor("#999999"));

        okButton.setText(getContext().getString(R.string.delete_3));
        okButton.setTextColor(Color.parseColor("#FF4958"));

        // Each button closes the dialog first and only then calls its listener method, so the
        // listener always runs with the dialog already dismissed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
