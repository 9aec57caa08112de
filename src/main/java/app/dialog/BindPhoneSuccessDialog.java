/*
 * Tells the user how many credits they earned for binding a phone number. Both the close control
 * and the get button only dismiss the dialog. Every dismiss asks OpenDialogUtils to show the next
 * dialog. When UserSession.sessionCounter is 0 and source is 1, dismiss also posts a
 * ChannelBindEvent carrying true and the source on the default EventBus.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.OpenDialogUtils;

import app.media.UserSession;
import com.netease.avg.a13.event.ChannelBindEvent;

public class BindPhoneSuccessDialog extends Dialog {

    /**
     * Passed through to the ChannelBindEvent; only the value 1 leads to the event being posted.
     */
    private int source;
    private View bgView, closeButton;
    private Activity activity;
    private CommonTextView infoText, getButton;
    private int credit;

    public BindPhoneSuccessDialog(Activity context, int credit, int source) {
        super(context);
        this.activity = context;
        this.credit = credit;
        this.source = source;
    }

    // 登录绑定手机号弹窗dismiss后走下一个弹窗
    @Override
    public void dismiss() {
        super.dismiss();
        OpenDialogUtils.showDialog(activity, null, 1);

        // The check runs after super.dismiss() and after the next dialog has been requested, so
        // the event is posted last.
        if (UserSession.sessionCounter == 0 && source == 1) {
            EventBus.getDefault().post(new ChannelBindEvent(true, source));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.bind_phone_credit_layout);
        // Taps outside do not close the dialog, so it can only close through the two buttons or
        // other dismiss paths, all of which run the dismiss logic above.
        this.setCanceledOnTouchOutside(false);
        if (this.getWindow() != null) {
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        bgView = findViewById(R.id.bg);

        CommonUtil.setGradientBackground(bgView, activity, 11f, "#FFFFFF");
        infoText = findViewById(butterknife.R.id.info);
        // The credit value is turned into a String before it is placed into the format resource.
        String creditDescribe = getContext().getString(R.string.binding_successfulnyou_ha_1,
                String.valueOf(credit));
        infoText.setText(creditDescribe);
        getButton = findViewById(R.id.get);

        closeButton = findViewById(com.GoRefresh.R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
