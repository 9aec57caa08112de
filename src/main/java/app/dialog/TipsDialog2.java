/*
 * Shows a single message in a dialog whose only button closes it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class TipsDialog2 extends Dialog {

    private CommonTextView okButton;
    private String message;
    private Context context;

    public TipsDialog2(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tips_dialog_layout);
        // The constructor's context must be an Activity for this cast.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        // Four fifths of the display width, multiplied before the integer division: 1080 gives
        // 864; the height keeps the window's default.
        params.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(params);
        okButton = (CommonTextView) findViewById(R.id.ok);
        CommonTextView title = (CommonTextView) findViewById(R.id.title);
        // The message passed to the constructor goes into the title view; there is no separate
        // body text.
        title.setText(message);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        super.show();
    }
}
