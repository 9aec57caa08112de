/*
 * Shows a titleless engine-failure dialog whose one wired control, the cancel view, closes the
 * dialog and then shuts down the Cocos engine through AvgEngineApi. The back key can cancel it,
 * but touches outside the window do not.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.sdk.R;

import org.cocos2dx.lib.AvgEngineApi;

/**
 * 引擎失败对话框
 */
public class EngineFailDialog extends Dialog {
    private CommonTextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.engine_fail_dialog_layout);
        this.cancelButton = (CommonTextView) this.findViewById(R.id.cancel);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the engine is closed. A back-key cancel only
                // dismisses and never reaches this engine close.
                dismiss();
                AvgEngineApi.closeCocosEngine();
            }
        });
    }

    public EngineFailDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
