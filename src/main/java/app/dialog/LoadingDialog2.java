/*
 * Shows a loading dialog with a message, which can be set either before or after the dialog is
 * created. The message is stored in a field and is applied to the text view once onCreate has
 * found it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class LoadingDialog2 extends Dialog {


    private CommonTextView loadingText;
    /**
     * Must be an Activity, because onCreate casts it to one.
     */
    private Context context;
    private String message;

    public LoadingDialog2(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Kept until onCreate when the dialog has not been shown yet.
     */
    public void setMessage(String message) {
        this.message = message;
        // The text view is null until onCreate runs. In that case the stored message is applied
        // there instead.
        if (loadingText != null) {
            loadingText.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.my_progress_dialog_layout);

        ((Activity) context).getWindowManager();

        loadingText = findViewById(butterknife.R.id.text);
        // A null message leaves the layout's default text in place.
        if (message != null) {
            loadingText.setText(message);
        }
    }

}
