/*
 * Asks the user to confirm that they want to stop viewing another user. The dialog is sized to
 * four fifths of the display width. The not-look button closes the dialog and then calls the
 * MakeSureListener given to the constructor, if there is one. The cancel button only closes it.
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
import com.netease.avg.a13.util.CommonUtil;

public class NotLookConfirmDialog extends Dialog {

    /**
     * Must be an Activity, because onCreate casts it to one to read the display size.
     */
    private Context context;
    private CommonTextView makeSureInfoText;
    private CommonTextView notLookButton, makeSureButton, cancelButton;
    private MakeSureListener listener;

    public NotLookConfirmDialog(Context context, MakeSureListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_makesure_not_look);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The division is integer arithmetic, so on a 1080 px wide display the width is 1080 * 4 /
        // 5 = 864.
        lp.width = (int) (display.getWidth() * 4 / 5);
        this.getWindow().setAttributes(lp);
        notLookButton = findViewById(R.id.not_look_ta);
        cancelButton = findViewById(com.GoRefresh.R.id.cancel);
        makeSureButton = findViewById(R.id.make_sure_not_look);
        makeSureInfoText = findViewById(R.id.make_sure_info);

        CommonUtil.boldText(makeSureButton);

        String tips = getContext().getString(R.string.you_cannot_view_this_user_1);
        SpannableString spannableString = new SpannableString(tips);
        makeSureInfoText.setText(spannableString);

        notLookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener's work happens with
                // the dialog already gone.
                dismiss();
                // A null listener is allowed, and the button then only dismisses the dialog.
                if (listener != null) {
                    listener.makeSure();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        super.show();
    }

    /**
     * Called once when the user confirms through the not-look button.
     */
    public interface MakeSureListener {
        void makeSure();
    }
}
