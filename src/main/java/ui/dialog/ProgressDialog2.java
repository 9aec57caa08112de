/*
 * Dialog showing a title, a circular progress ring and a percentage label. onCreate inflates the
 * layout and finds the three views, so setTitle and setProgress have no effect until the first
 * show has created the dialog; show then resets the display to 0%.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.cjt2325.cameralibrary.view.CircularProgressView;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class ProgressDialog2 extends Dialog {

    private CommonTextView titleView;
    private CircularProgressView progressView;

    private CommonTextView numberView;

    /**
     * Kept for the size conversion in onCreate.
     */
    private Context context;

    public ProgressDialog2(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * progress is a fraction: 0.456 sets the ring to 0.456 and the label to (int)45.6 = 45%. Calls
     * while the dialog is hidden are ignored.
     */
    public void setProgress(final float progress) {
        if (isShowing()) {
            if (progressView != null) {
                progressView.setProgress(progress);
                numberView.setText((int) (100 * progress) + "%");
            }
        }
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and writes to the layout's text view,
     * since the window has no title bar; calls before onCreate are dropped.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_progress_dialog_1);

        titleView = (CommonTextView) findViewById(R.id.text);
        progressView = (CircularProgressView) findViewById(R.id.progress);
        numberView = (CommonTextView) findViewById(R.id.number);

        progressView.setRingWidth(CommonUtil.sp2px(context, 5.0F));
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so onCreate has run and isShowing is true; otherwise setProgress
        // would skip the update.
        setProgress(0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
