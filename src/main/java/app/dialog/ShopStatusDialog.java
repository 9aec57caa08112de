/*
 * Shows a status message in a dialog that neither the back key nor an outside touch can close,
 * with an optional verification code line. onCreate inflates the layout, sizes the window, styles
 * the content and sets the message. When a code is given, it also builds the code line with the
 * code itself spanned.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.avg.a13.common.view.AuthorClickSpan;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class ShopStatusDialog extends Dialog {

    private CommonTextView titleView, infoView;
    private CommonTextView codeView;
    private Context hostContext;
    private String message;
    private View contentView;
    private String verificationCode;

    public ShopStatusDialog(Context context, String message, String verificationCode) {
        super(context);
        this.hostContext = context;
        this.message = message;
        this.verificationCode = verificationCode;
    }

    /**
     * hostContext is cast to Activity here, so it must be an Activity.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题，需要在setContentView()之前
        setContentView(R.layout.shop_status_dialog);

        WindowManager windowManager = ((Activity) hostContext).getWindowManager();
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080-pixel display gives 1080 * 0.91 = 982.8, truncated to 982 pixels.
        layoutParams.width = (int) ((float) display.getWidth() * 0.91); // 宽度设置为屏幕的0.91
        getWindow().setAttributes(layoutParams);
        titleView = findViewById(butterknife.R.id.title);
        infoView = findViewById(butterknife.R.id.info);
        codeView = findViewById(R.id.code);
        contentView = findViewById(com.GoRefresh.R.id.content);
        CommonUtil.setGradientBackground(contentView, (Activity) hostContext, 12, "#ffffff");
        CommonUtil.boldText(titleView);
        infoView.setText(message);

        // Neither the back key nor an outside touch closes the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // With a null or empty code, codeView keeps its layout text. Otherwise the span covers the
        // first occurrence of the code in the formatted string. For example, a four-character code
        // starting at index 10 spans indices 10 to 14, end exclusive.
        if (!TextUtils.isEmpty(verificationCode)) {
            SpannableString info = SpannableString.valueOf(getContext().getString(R.string.info_verification_code, verificationCode));
            info.setSpan(new AuthorClickSpan("#333333"), info.toString().indexOf(verificationCode),
                    info.toString().indexOf(verificationCode) + verificationCode.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            codeView.setText(info);
        }
    }
    public void show() {
        super.show();
    }
}
