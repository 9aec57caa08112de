/*
 * Shows a confirmation dialog with a message, an OK button and an optional cancel button, and
 * reports the choice to a ConfirmListener. The short constructor labels the OK button with the
 * delete string in the default color; the long one takes both the label and the color. Views are
 * found and wired in onCreate, so updateTitle works only after the dialog has been created. Each
 * button calls the listener before dismissing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.GoRefresh.R;
import com.netease.a13.base.view.CommonTextView;

public class ConfirmDialog2 extends Dialog {

    private Context context;
    private ConfirmListener listener;

    /**
     * Parsed with Color.parseColor in onCreate, so a string that is not a valid color throws
     * there.
     */
    private String confirmColor = "#FF4958";
    private boolean compact = false;
    private boolean boldTitle = true;
    private boolean showCancel = true;
    private String message, okText;

    private CommonTextView titleText, cancelButton, okButton;

    public ConfirmDialog2(Context context, String message, ConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.okText = getContext().getString(R.string.delete);
        this.message = message;
    }

    public ConfirmDialog2(Context context, String message, ConfirmListener listener, String ok, String confirmColor) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.message = message;
        this.okText = ok;
        this.confirmColor = confirmColor;
    }

    /**
     * onCreate must have run first, since it sets titleText. The new text is applied only when a
     * message was given at construction.
     */
    public void updateTitle(String str) {
        if (message != null) {
            titleText.setText(str);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.make_sure_dialog_layout);
        // The context must be an Activity, because the cast is needed to read the display size.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (compact) {
            // Multiplying before dividing keeps integer precision. On a 1080-pixel-wide display
            // the width is 432 in compact mode and 864 otherwise.
            params.width = display.getWidth() * 2 / 5;
        } else {
            params.width = display.getWidth() * 4 / 5;
        }
        getWindow().setAttributes(params);

        cancelButton = (CommonTextView) findViewById(R.id.cancel);
        okButton = (CommonTextView) findViewById(R.id.ok);
        // If the layout has no ok view, setup stops here and neither button gets a listener.
        if (okButton == null) {
            return;
        }
        okButton.setText(okText);
        okButton.setTextColor(Color.parseColor(confirmColor));

        titleText = (CommonTextView) findViewById(butterknife.R.id.title);
        titleText.setText(message);
        if (!boldTitle) {
            titleText.getPaint().setFakeBoldText(false);
        }
        if (!showCancel) {
            cancelButton.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                // The listener is called first, so it runs while the dialog is still showing. With
                // a null listener the button only closes the dialog.
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
            }
        });

        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public interface ConfirmListener {
        void cancel();

        void ok();
    }
}
