/*
 * Asks the user to add the item identified by collectId to their collection and reports each
 * dismissal to the caller. The confirm button sends the request through UserCollectManager;
 * success shows a toast and closes the dialog on the UI thread, while failure shows the returned
 * message and keeps it open. Cancel and close buttons just dismiss, and touching outside or
 * pressing back does nothing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

public class CollectRemindDialog extends Dialog {
    private CommonTextView infoText;
    private CommonTextView cancelButton;
    private CommonTextView okButton;
    private ImageView closeButton;
    private Activity activity;
    /**
     * Called with a null view on each dismissal, whichever button caused it, so the caller cannot
     * use the view argument.
     */
    private View.OnClickListener dismissListener;
    private int collectId;

    public CollectRemindDialog(Context context, int collectId,View.OnClickListener onClickListener) {
        super(context);
        activity = (Activity) context;
        dismissListener = onClickListener;
        this.collectId = collectId;
    }

    /**
     * Runs the caller's listener after the window is dismissed; a successful collect also ends
     * here, so the caller hears about it the same way as a cancel.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(dismissListener != null) {
            dismissListener.onClick(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.game_collect_remind_dialog_layout);
        if(getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Not cancelable, so within this dialog only the three buttons close it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        cancelButton = (CommonTextView) findViewById(R.id.cancel);
        okButton = (CommonTextView) findViewById(R.id.ok);
        closeButton = (ImageView) findViewById(R.id.close);
        infoText = (CommonTextView) findViewById(R.id.info);
        CommonUtil.boldText(infoText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCollectManager.getInstance().userCollect("", activity, 2, true, collectId, new UserCollectManager.UserFavoriteListener(){
                    @Override
                    public void success(String msg) {
                        ToastUtil.getInstance().toast(getContext().getString(R.string.favorited_successfully));
                        if(activity != null) {
                            // Dismissal is posted to the activity's UI thread rather than done
                            // inline, and exceptions from it are ignored; with a null activity the
                            // dialog stays open after the toast.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dismiss();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().toast(msg);
                    }
                });
            }
        });
    }

    public void show() {
        super.show();
    }
}
