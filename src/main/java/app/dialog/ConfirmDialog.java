/*
 * A two-button confirm dialog whose title, message and button labels are passed to the constructor
 * and applied only in onCreate, once the layout exists. Each button first notifies
 * OnConfirmListener and then dismisses the dialog, so the listener always runs while the dialog is
 * still showing. The window is four fifths of the screen width, and the context must be an
 * Activity.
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

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.FixTextView;
import com.netease.avg.a13.util.CommonUtil;

public class ConfirmDialog extends Dialog{
    private CommonTextView cancelButton;
    private CommonTextView okButton;
    private FixTextView infoText;
    private CommonTextView titleText;
    private Context context;
    private ConfirmDialog.OnConfirmListener listener;
    private String message;
    private String title;
    private String okText;
    private String cancelText;
    /**
     * Parsed with Color.parseColor for the ok label, so it must stay a valid color string or
     * onCreate throws.
     */
    private String highlightColor = "#FF4958";

    public interface OnConfirmListener {
        void ok();
        void cancel();
    }

    /**
     * The labels arrive as cancel then ok; passing them the other way round puts each text on the
     * wrong button.
     */
    public ConfirmDialog(Context _context,String title,String message,String cancel,String ok,ConfirmDialog.OnConfirmListener _listener) {
        super(_context);
        context = _context;
        listener = _listener;
        this.message = message;
        this.title = title;
        this.okText = ok;
        this.cancelText = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_phone_dialog);

        Display defaultDisplay = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = defaultDisplay.getWidth() * 4 / 5;
        getWindow().setAttributes(params);
        cancelButton = (CommonTextView) findViewById(com.GoRefresh.R.id.cancel);
        okButton = (CommonTextView) findViewById(com.GoRefresh.R.id.ok);
        okButton.setText(okText);
        // The ok button alone gets the highlight color; the cancel button keeps the layout's
        // color.
        okButton.setTextColor(Color.parseColor(highlightColor));
        cancelButton.setText(cancelText);
        infoText = (FixTextView) findViewById(butterknife.R.id.info);
        // The message goes both to the displayed text and to FixTextView's source text.
        infoText.setText(message);
        infoText.setSourceText(message);
        titleText = (CommonTextView) findViewById(butterknife.R.id.title);
        titleText.setText(title);
        CommonUtil.boldText(titleText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button still closes the dialog.
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok();
                }
                dismiss();
            }
        });
    }

    /**
     * Adds nothing to Dialog.show(); onCreate runs on the first show.
     */
    @Override
    public void show() {
        super.show();
    }
}
