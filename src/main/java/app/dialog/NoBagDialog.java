/*
 * Shows the no_bag_dialog layout dimmed at 0.7; its OK button closes the dialog and, for a nonzero
 * card box id, leads to that card box. A logged-in user gets a ShareCardEvent when
 * UserSession.cardBoxDetailResumed is set, or else a newly started CardBoxDetailFragment. A
 * logged-out user goes through LoginManager first, and its callback makes the same choice.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;

import app.media.UserSession;
import com.netease.avg.a13.event.ShareCardEvent;

public class NoBagDialog extends Dialog {
    private Context context;
    private ImageView imageView;
    private CommonTextView okButton;

    /**
     * 0 means OK only closes the dialog.
     */
    private int cardBoxId;

    public NoBagDialog(Context context, int cardBoxId) {
        super(context);
        this.context = context;
        this.cardBoxId = cardBoxId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.no_bag_dialog);
        // Attributes are read and written back unchanged.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        getWindow().setDimAmount(0.7f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        imageView = findViewById(com.GoRefresh.R.id.image);
        okButton = findViewById(com.GoRefresh.R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before navigating, so the dialog is closed before any screen or event
                // follows.
                dismiss();
                if (cardBoxId != 0) {
                    if (TextInfoUtil.hasLogin()) {
                        if (UserSession.cardBoxDetailResumed) {
                            EventBus.getDefault().post(new ShareCardEvent());
                        } else {
                            A13FragmentManager.getInstance().startShareActivity(context, new CardBoxDetailFragment(cardBoxId));
                        }

                    } else {
                        // Casts the stored context to Activity, so this path needs the dialog to
                        // be built with an Activity context.
                        LoginManager.getInstance().loginIn((Activity) context, new Runnable() {
                            @Override
                            public void run() {
                                if (UserSession.cardBoxDetailResumed) {
                                    EventBus.getDefault().post(new ShareCardEvent());
                                } else {
                                    A13FragmentManager.getInstance().startShareActivity(context, new CardBoxDetailFragment(cardBoxId));
                                }
                            }
                        });
                    }
                }
            }
        });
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
