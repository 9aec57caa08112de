/*
 * Shows a dialog without a title that the user cannot cancel, about account deletion or a failed
 * login. An integer type picks the title, the ok button's label and whether the cancel button is
 * shown. Either button reports to an optional listener and then dismisses the dialog. Every
 * dismissal posts a LoginFailEvent(-1, "") on the default EventBus.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.netease.a13.base.event.LoginFailEvent;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import org.greenrobot.eventbus.EventBus;

public class AccountDeleteDialog extends Dialog {
    private Context context;
    /**
     * Picks the title and buttons in onCreate. Only values 1 to 5 are handled; any other value
     * keeps the text from the layout file.
     */
    private int dialogType;
    private DialogActionListener listener;
    /**
     * Replaces the info text only when it is non-empty; null or "" leaves the layout's own text in
     * place.
     */
    private String message;
    private CommonTextView okButton;
    private CommonTextView cancelButton;
    private CommonTextView infoView;
    private CommonTextView titleView;

    /**
     * Only stores the arguments. The views do not exist until onCreate, which Dialog runs on first
     * show, so no view can be set up here.
     */
    public AccountDeleteDialog(Context context, int dialogType, String message, DialogActionListener
            dialogActionListener) {
        super(context);
        this.context = context;
        this.dialogType = dialogType;
        this.listener = dialogActionListener;
        this.message = message;
    }

    /**
     * Posts the event after the window closes, on every path: the ok button, the cancel button or
     * a direct call. Button listeners therefore run before the event is posted.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().post(new LoginFailEvent(-1, ""));
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.deleta_account_dialog_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The back key cannot close the dialog, so with the next line the two buttons are the only
        // way out.
        setCancelable(false);

        setCanceledOnTouchOutside(false);

        infoView = (CommonTextView) findViewById(butterknife.R.id.info);
        titleView = (CommonTextView) findViewById(butterknife.R.id.title);
        CommonUtil.boldText(titleView);
        okButton = (CommonTextView) findViewById(com.GoRefresh.R.id.ok);
        cancelButton = (CommonTextView) findViewById(com.GoRefresh.R.id.cancel);
        if (!TextUtils.isEmpty(message)) {
            infoView.setText(message);
        }
        // Types 1, 3 and 5 hide the cancel button and leave a single confirm button. Types 2 and 4
        // show both buttons. Type 4 labels the ok button with the cancel_deactivation string.
        switch (dialogType) {
            case 1:
                titleView.setText(getContext().getString(R.string.deletion_failed_2));
                okButton.setText(getContext().getString(com.GoRefresh.R.string.confirm_3));
                cancelButton.setVisibility(View.GONE);
                break;
            case 2:
                titleView.setText(getContext().getString(R.string.delete_account_1));
                okButton.setText(getContext().getString(com.GoRefresh.R.string.confirm_3));
                cancelButton.setText(getContext().getString(com.GoRefresh.R.string.close_2));
                break;
            case 3:
                titleView.setText(getContext().getString(R.string.delete_account_1));
                okButton.setText(getContext().getString(com.GoRefresh.R.string.confirm_3));
                cancelButton.setVisibility(View.GONE);
                break;
            case 4:
                titleView.setText(getContext().getString(R.string.login_failed_1));
                okButton.setText(getContext().getString(R.string.cancel_deactivation));
                cancelButton.setText(getContext().getString(com.GoRefresh.R.string.close_2));
                break;
            case 5:
                titleView.setText(getContext().getString(R.string.login_failed_1));
                okButton.setText(getContext().getString(com.GoRefresh.R.string.confirm_3));
                cancelButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // The listener callback runs before dismiss, so it runs before the LoginFailEvent is
        // posted. A null listener just closes the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok();
                }
                dismiss();
            }
        });

        // This is attached even when the button is GONE; a hidden button gets no clicks, so the
        // wiring is unused for types 1, 3 and 5.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
            }
        });


    }

    /**
     * Callers get exactly one of these two calls per button press. Both are followed by dismissal.
     */
    public interface DialogActionListener {
        void ok();

        void cancel();
    }
}
