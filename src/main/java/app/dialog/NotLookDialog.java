/*
 * Shows a bottom-anchored sheet across the full screen width with report, cancel-not-look and
 * cancel actions. The first two close the sheet and then notify the listener; cancel only closes
 * it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class NotLookDialog extends Dialog {

    private Context context;
    private int index;
    private NotLookListener listener;
    private CommonTextView reportView;
    private CommonTextView cancelNotLookView;
    private CommonTextView cancelView;

    /**
     * The context must be an Activity because onCreate casts it to reach the window manager; the
     * listener may be null.
     */
    public NotLookDialog(Context context, NotLookListener listener, int index) {
        super(context);
        this.context = context;
        this.index = index;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_look_ta_layout);
        WindowManager m = ((Activity) context).getWindowManager();
        Display defaultDisplay = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Full display width, a null background and zero decor padding let the sheet reach both
        // screen edges, and bottom gravity pins it to the bottom.
        p.width = defaultDisplay.getWidth();
        getWindow().setAttributes(p);
        getWindow().setBackgroundDrawable(null);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.BOTTOM);
        reportView = (CommonTextView) findViewById(R.id.report);
        cancelNotLookView = (CommonTextView) findViewById(R.id.cancel_not_look);
        cancelView = (CommonTextView) findViewById(R.id.cancel);
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener is called, and a null listener makes
                // this button only close the sheet.
                dismiss();
                if(listener != null){
                    listener.onReport();
                }
            }
        });
        cancelNotLookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onCancelNotLook();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each method is called after the sheet has already been dismissed.
     */
    public interface NotLookListener{
        void onReport();
        void onCancelNotLook();
    }
}
