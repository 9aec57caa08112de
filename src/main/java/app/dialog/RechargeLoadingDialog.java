/*
 * A no-title loading dialog with a rotating image and optional text. The rotation is loaded in
 * onCreate and started on each call to show().
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class RechargeLoadingDialog extends Dialog {

    private CommonTextView loadingText;
    private ImageView loadingImage;

    private Context context;

    RotateAnimation rotateAnimation;

    public RechargeLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Takes effect only after onCreate has bound loadingText, that is after the first show().
     * Earlier calls are ignored.
     */
    public void setLoadingText(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.recharge_dialog_layout);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), com.GoRefresh.R.anim.__picker_loading_bg);
        ((Activity) context).getWindowManager();

        loadingText = findViewById(butterknife.R.id.text);
        loadingImage = findViewById(com.GoRefresh.R.id.loading_image);
    }

    @Override
    public void show() {
        // super.show() must come first: on the first call it runs onCreate, which sets the
        // loadingImage and rotateAnimation used on the next line.
        super.show();
        loadingImage.startAnimation(rotateAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
