/*
 * Shows a picture popup for an activity from a NewActivityBean.DataBean. onCreate binds the
 * picture and close button, registers a dismiss listener and then calls bindData. Clicking the
 * picture opens the jump URL or shows a toast, and the close button dismisses the dialog and shows
 * a toast. Every dismiss posts a DismissNewActivityEvent on the default EventBus.
 */
package com.netease.avg.a13.common.view;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.netease.avg.a13.BaseActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewActivityBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.DismissNewActivityEvent;

public class PopupAdDialog extends Dialog {
    private NewActivityBean.DataBean data;
    private Activity activity;
    private ImageView picImage;
    private ImageView closeButton;


    public PopupAdDialog(Activity activity, NewActivityBean.DataBean dataBean) {
        super(activity);
        this.activity = activity;
        this.data = dataBean;
    }

    /**
     * Does nothing until onCreate has bound picImage, so calling it before the dialog is first
     * shown has no effect. The picture and URL come from the argument, but the toast text comes
     * from the data field given to the constructor.
     */
    public void bindData(final NewActivityBean.DataBean dataBean) {
        if (dataBean != null && picImage != null && activity != null) {
            ImageLoadManager.getInstance().loadUrlImage3(activity, dataBean.getPopPicUrl(), picImage);
            picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String jumpUrl = dataBean.getPopBtnUrl();
                    // When a jump URL exists, the toast text is stored on a BaseActivity instead
                    // of being shown right away. When there is no URL, the toast shows
                    // immediately, and when there is no toast text either, the click only
                    // dismisses.
                    if(!TextUtils.isEmpty(jumpUrl)) {
                        CommonUtil.openUrl(activity, jumpUrl, null);
                        if (data != null && !TextUtils.isEmpty(data.getToastContent()) &&
                                activity != null && activity instanceof BaseActivity) {
                            ((BaseActivity) activity).mToastString = data.getToastContent();
                        }
                    } else if(data != null && !TextUtils.isEmpty(data.getToastContent())) {
                        ToastUtil.getInstance().toast(data.getToastContent());
                    }

                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_activity_dialog_layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        picImage = findViewById(R.id.img);
        closeButton = findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before showing the toast, and the dismiss listener below still posts
                // its event.
                dismiss();
                if(data != null && !TextUtils.isEmpty(data.getToastContent())) {
                    ToastUtil.getInstance().toast(data.getToastContent());
                }
            }
        });
        // Fires for every way the dialog closes, including picture clicks, the close button and
        // the back key, so the event is posted once per dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus.getDefault().post(new DismissNewActivityEvent());
            }
        });
        bindData(data);
    }
}
