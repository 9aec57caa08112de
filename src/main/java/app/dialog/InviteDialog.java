/*
 * Shows a promotional dialog built from a NewCommonActivityBean, with its content text and a
 * button labeled with its button title. Tapping the button opens the button URL, dismisses the
 * dialog and then posts a DismissNewCommonEvent. The dismiss override calls
 * OpenDialogUtils.showDialog with flag 1 on every close.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewCommonActivityBean;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.OpenDialogUtils;

import com.netease.avg.a13.event.DismissNewCommonEvent;

public class InviteDialog extends Dialog {

    private Activity activity;

    private NewCommonActivityBean.DataBean data;

    private CommonTextView button;

    private PageParamBean pageParam;

    private CommonTextView infoText;

    public InviteDialog(Context context, NewCommonActivityBean.DataBean data, PageParamBean pageParam) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        this.data = data;
        this.pageParam = pageParam;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        OpenDialogUtils.showDialog(activity, null, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_new_dialog_layout);

        if (getWindow() != null) {
            // Dims what lies behind the dialog by 60 percent, while the transparent background
            // lets the layout's own shape show.
            getWindow().setDimAmount(0.6f);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 70 percent of the screen width; for example, 1080 px gives 756 px.
        lp.width = 70 * display.getWidth() / 100;
        getWindow().setAttributes(lp);

        infoText = findViewById(butterknife.R.id.info);
        button = findViewById(com.GoRefresh.R.id.ok);
        CommonUtil.setGradientBackground(button, activity, 20.0f, "#FF4958");

        // With null data the text and label keep their layout defaults and the button gets no
        // click handler.
        if (data != null) {
            infoText.setText(data.getContent());
            button.setText(data.getBtnTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.openUrl(activity, data.getBtnUrl(), pageParam);
                    // dismiss() runs before the event is posted, so the showDialog hand-off
                    // happens first.
                    dismiss();
                    EventBus.getDefault().post(new DismissNewCommonEvent());
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
