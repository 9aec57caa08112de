/*
 * Shows a titleless confirmation dialog, three quarters of the screen width, with a styled message
 * and OK and cancel buttons. Each button reports its choice to the optional listener and then
 * closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.FixTextView;

public class ConfirmDialog3 extends Dialog {

    private Context context;

    private ConfirmListener callback;

    private FixTextView infoView;
    private CommonTextView okView;
    private CommonTextView cancelView;
    private SpannableString message;

    /**
     * The context must be an Activity because onCreate casts it to reach the window manager; the
     * listener may be null.
     */
    public ConfirmDialog3(Context context, SpannableString message, ConfirmListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_make_sure_dialog_layout);
        WindowManager m = ((Activity) context).getWindowManager();
        Display defaultDisplay = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Integer math on pixels, multiplying before dividing: a 1080-px display gives 1080 * 3 /
        // 4 = 810 px.
        p.width = defaultDisplay.getWidth() * 3 / 4;
        getWindow().setAttributes(p);

        cancelView = (CommonTextView) findViewById(R.id.cancel);
        okView = (CommonTextView) findViewById(R.id.ok);
        infoView = (FixTextView) findViewById(R.id.info);
        // The same spannable message is given both as the displayed text and as the view's source
        // text.
        infoView.setText(message);
        infoView.setSourceText(message);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before dismiss runs, and with a null listener the button
                // only closes the dialog.
                if(callback != null){
                    callback.cancel();
                }
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.ok();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * cancel is called for the cancel button and ok for the OK button, each just before the dialog
     * closes.
     */
    public interface ConfirmListener {
        void cancel();

        void ok();
    }
}
