/*
 * Asks the user to confirm or cancel saving a profile and forwards the choice to the
 * SaveProfileCallback given at construction. Each button calls its callback method first and then
 * dismisses, so the callback runs while the dialog is still showing. A null callback just closes
 * the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.sdk.R;

public class SaveProfileDialog extends Dialog {
    private CommonTextView cancelButton;
    private CommonTextView okButton;
    private SaveProfileCallback callback;

    /**
     * The callback may be null, since both click handlers check it before use.
     */
    public SaveProfileDialog(Context context,SaveProfileCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.saving_profile_dialog_layout);
        this.cancelButton = (CommonTextView) this.findViewById(R.id.cancel);
        this.okButton = (CommonTextView) this.findViewById(R.id.ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback!=null){
                    callback.cancel();
                }
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback!=null){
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
     * Only the two button listeners call these methods, one per press. Closing the dialog any
     * other way, such as with the back key, calls neither.
     */
    public interface SaveProfileCallback{
        void ok();
        void cancel();
    }
}
