/*
 * Shows a one-button notice with a message from the caller. It cannot be closed by the back key or
 * by a touch outside, so the "know" button is the only way out. That button dismisses the dialog
 * and then calls OkListener.ok if a listener was given.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class WorksSoldOutDialog extends Dialog {

    private Context context;

    private CommonTextView titleText;
    private CommonTextView infoText;
    private CommonTextView knowButton;

    private OkListener listener;
    private String message;

    public interface OkListener {
        void ok();
    }

    public WorksSoldOutDialog(Context context, OkListener listener, String msg) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.message = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_works_sold_out);

        // The cast requires an Activity context, or it throws ClassCastException.
        android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Four fifths of the screen width; for example, 1080 px gives 864 px.
        lp.width = 4 * display.getWidth() / 5;
        getWindow().setAttributes(lp);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        knowButton = findViewById(R.id.work_sold_out_know);
        infoText = findViewById(R.id.work_sold_out_info);
        infoText.setText(message);

        titleText = findViewById(com.GoRefresh.R.id.title_tips);
        CommonUtil.boldText(titleText);

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, the reverse of the order CommonDialog uses.
                dismiss();

                // A null listener is allowed, and the button then only dismisses.
                if (listener != null) {
                    listener.ok();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
