/*
 * Shows a confirmation dialog with a title, a message, an OK button whose label is passed in, and
 * an optional cancel button. Both constructors only store the text and the listener, and onCreate
 * applies them to the views. Each button calls its ConfirmListener method first and then
 * dismisses. show() displays the dialog only when the context is an Activity that is neither
 * finishing nor destroyed, so any other context shows nothing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class CommonDialog extends Dialog {

    private Context context;
    private String info;
    private String okText;
    private String title;

    private CommonTextView cancelButton;
    private CommonTextView okButton;
    private CommonTextView infoText;
    private CommonTextView titleText;

    private ConfirmListener listener;
    /**
     * Hex color for the OK label, parsed by Color.parseColor in onCreate.
     */
    private String highlightColor = "#FF4958";
    private boolean hideCancel = false;

    public interface ConfirmListener {
        void cancel();
        void ok();
    }

    public CommonDialog(Context context, String info, ConfirmListener listener, String okText, String title) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.info = info;
        this.title = title;
        this.okText = okText;
    }

    /**
     * Same as the other constructor, but passing true for hideCancel leaves OK as the only button.
     */
    public CommonDialog(Context context, String info, ConfirmListener listener, String okText, String title, boolean hideCancel) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.info = info;
        this.title = title;
        this.okText = okText;
        this.hideCancel = hideCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a13_common_dialog_layout);

        // The cast requires an Activity context, and any other Context throws ClassCastException
        // here.
        android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is four fifths of the screen width, with integer division; for example, a 1080 px
        // screen gives 864 px.
        lp.width = 4 * display.getWidth() / 5;
        getWindow().setAttributes(lp);

        cancelButton = findViewById(com.GoRefresh.R.id.cancel);
        okButton = findViewById(com.GoRefresh.R.id.ok);
        okButton.setText(okText);
        okButton.setTextColor(Color.parseColor(highlightColor));
        infoText = findViewById(butterknife.R.id.info);
        infoText.setText(info);
        titleText = findViewById(butterknife.R.id.title);
        titleText.setText(title);
        CommonUtil.boldText(titleText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and with null the button still dismisses.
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

        if (hideCancel) {
            // GONE, not INVISIBLE, so the hidden button takes no layout space.
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Only shown when attached to a live Activity
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                super.show();
            }
        }
    }
}
