/*
 * Shows a dialog with no title from the copy layout and widens its window. A tap on the copy row
 * calls the listener before dismissing, so the listener runs while the dialog is still on screen.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.avg.a13.R;

/**
 * Long-press menu of a message text with the single action "copy" (layout copy_dialog_layout,
 * row R.id.copy), three quarters of the screen wide. Tapping copy tells the listener and closes.
 */
public class CopyDialog extends Dialog {
    private final OnCopyListener listener;

    public CopyDialog(Context context, OnCopyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.copy_dialog_layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // On a 1080-pixel-wide display the width is 1080 * 3 / 4 = 810 pixels, and integer
        // division rounds down.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 4;
        getWindow().setAttributes(params);
        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the dialog still closes.
                if (listener != null) {
                    listener.onCopy();
                }
                dismiss();
            }
        });
    }

    public interface OnCopyListener {
        void onCopy();
    }
}
