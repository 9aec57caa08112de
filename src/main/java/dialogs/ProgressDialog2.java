/*
 * Displays a titleless dialog with a circular progress ring, a percentage label and a close
 * control. Callers pass progress as a fraction to updateProgress, which only updates the views
 * once the dialog is showing and onCreate has looked them up. show resets the display to 0%. The
 * close view dismisses the dialog and, when AvgSdkCore.exitCallback is set, calls its onClose(0).
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.netease.a13.base.R;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.view.CircularProgressView;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.sdk.AvgSdkCore;

public class ProgressDialog2 extends Dialog {
    private CommonTextView messageView;
    private CommonTextView numberView;
    private CircularProgressView progressView;
    private View closeButton;

    /**
     * Takes a fraction, so 0.456 sets the ring to 0.456 and the label to "45%", because the int
     * cast drops the .6. Calls made while the dialog is hidden or not yet created are dropped, not
     * queued.
     */
    public void updateProgress(float progress){
        if(isShowing()&&progressView!=null){
            progressView.setProgress(progress);
            numberView.setText("" + (int)(progress*100)+"%");
        }
    }
    /**
     * Before onCreate runs, messageView is null and the title is lost, so call this after show().
     */
    public void setTitle(String title) {
        if (messageView != null) {
            messageView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_progress_dialog_layout);
        this.messageView = (CommonTextView) this.findViewById(R.id.text);
        this.progressView = (CircularProgressView) this.findViewById(R.id.progress);
        this.numberView = (CommonTextView) this.findViewById(R.id.number);
        progressView.setRingWidth(CommonUtil.sp2px(getContext(),3));
        this.closeButton = findViewById(R.id.close_dialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first and then the callback is notified. With a null
                // exitCallback the dialog simply closes.
                dismiss();
                if(( AvgSdkCore.exitCallback)!=null){
                    (AvgSdkCore.exitCallback).onClose(0);
                }
            }
        });
    }

    public ProgressDialog2(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on first display, so the views exist and isShowing is true
        // here; the reset to 0% therefore takes effect.
        updateProgress(0f);
    }
}
