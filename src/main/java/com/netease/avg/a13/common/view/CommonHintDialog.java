/*
 * Shows a message with an icon chosen by a numeric type, in a popup 64% of the display width. When
 * OK is tapped it posts a DialogConfirmEvent on the default EventBus and then closes, so
 * subscribers elsewhere learn the user confirmed. The type and message are fixed at construction
 * and applied once in onCreate.
 */
package com.netease.avg.a13.common.view;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

import com.netease.avg.a13.event.DialogConfirmEvent;

public class CommonHintDialog extends Dialog {

    /**
     * Decides the icon and whether the message is shown; only the values 1, 2 and 3 are handled.
     */
    private int type;
    private String message;
    private ImageView imageView;
    private CommonTextView infoView;
    private CommonTextView okView;
    private Context context;

    public CommonHintDialog(Context context, int type, String message) {
        super(context);
        this.context = context;
        this.type = type;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hw_ac_common_dialog);
        // The context must be an Activity for this cast to succeed.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // A 1080 px display gives 1080*640/1000 = 691 px, with 691.2 truncated.
        p.width = d.getWidth() * 640 / 1000;
        getWindow().setAttributes(p);
        getWindow().setDimAmount(0.60f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        infoView = (CommonTextView) findViewById(R.id.info);
        okView = (CommonTextView) findViewById(R.id.ok);
        imageView = (ImageView) findViewById(R.id.image);

        // Types 1 and 2 share the first icon and type 3 uses the second. Any other value keeps the
        // text and image from the layout, so the message is never shown.
        switch (type) {
            case 1:
            case 2:
                infoView.setText(message);
                imageView.setImageResource(R.drawable.hw_ac_icon_0);
                break;
            case 3:
                infoView.setText(message);
                imageView.setImageResource(R.drawable.hw_ac_icon_1);
                break;
            default:
                break;
        }

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK creates a DialogConfirmEvent and passes it to EventBus.getDefault().post. Closing with
                // back or an outside touch skips it.
                EventBus.getDefault().post(new DialogConfirmEvent());
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
