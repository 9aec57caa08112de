/*
 * Shows a web page from a URL inside a card-shaped dialog with a close button. onCreate first
 * checks H5PageFragment.canUse. When it is false, it shows a toast and dismisses without loading
 * anything. Otherwise it loads the URL, keeps link navigation inside the same WebView, and sizes
 * the window and the card from the display width.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.util.ScreenUtil;

public class H5RuleDialog extends Dialog {
    private WebView webView;
    private Activity activity;
    private String url;
    private CardView cardView;

    public H5RuleDialog(Activity context, String url) {
        super(context);
        this.activity = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题，需要在setContentView()之前
        // Returning early skips setContentView, so no view field is set on this path.
        if (!H5PageFragment.canUse) {
            ToastUtil.getInstance().toast(ScreenUtil.getString(R.string.util_cant_use));
            url = "";
            dismiss();
            return;
        }
        Log.e("uni_h5", url);
        setContentView(R.layout.h5_rule_dialog_layout);
        // Touches outside the dialog do not close it; the close button dismisses it.
        setCanceledOnTouchOutside(false);
        getWindow().setDimAmount(0.6f);
        webView = (WebView) findViewById(R.id.web_view);
        cardView = (CardView) findViewById(R.id.card_vew);
        // Returning true after loadUrl keeps followed links inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 在当前的webview中跳转到新的url
                return true;
            }
        });
        webView.loadUrl(url);
        findViewById(com.GoRefresh.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutParams.width = display.getWidth(); // 宽度设置为屏幕宽度
        getWindow().setAttributes(layoutParams);
        RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        // The card is 72% of the display width, and its height is that width divided by 0.72. For
        // a 1080-pixel display that gives 777 by 1079 pixels.
        infoLayoutParams.width = (int) (display.getWidth() * 0.72);
        infoLayoutParams.height = (int) (infoLayoutParams.width / 0.72);
        cardView.setLayoutParams(infoLayoutParams);
    }

    public void show() {
        super.show();
    }
}
