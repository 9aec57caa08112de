/*
 * Shows a consent dialog whose body sentence contains a tappable protocol name, and reports the
 * user's choice through OnProtocolListener. onCreate builds the views, sizes the window to four
 * fifths of the screen width and makes the dialog non-cancelable, so back presses do nothing.
 * Neither button dismisses the dialog; the listener gets true or false and must close it. The
 * context must be an Activity, because it is cast for the display size and for opening the
 * protocol page.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

import android.text.method.LinkMovementMethod;

public class AiProtocolDialog extends Dialog {

    private Context context;
    private OnProtocolListener listener;

    public AiProtocolDialog(Context context) {
        super(context);
        this.context = context;
    }

    public interface OnProtocolListener {
        /**
         * agreed is true for the ok button and false for the cancel button.
         */
        void onResult(boolean agreed);
    }

    private CommonTextView infoText;

    private CommonTextView cancelButton;
    private CommonTextView okButton;
    private CommonTextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initViews, since window features cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        setCancelable(false);
    }

    /**
     * Can be set after show(), because the click handlers read the field at tap time; with a null
     * listener both buttons do nothing.
     */
    public void setListener(OnProtocolListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews() {
        setContentView(R.layout.dialog_a13_ai_protocol_layout);
        Display defaultDisplay = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer math on the raw display width, e.g. 1080 px gives 1080*4/5 = 864 px.
        params.width = defaultDisplay.getWidth() * 4 / 5;
        getWindow().setAttributes(params);
        cancelButton = (CommonTextView) findViewById(com.GoRefresh.R.id.cancel);
        okButton = (CommonTextView) findViewById(com.GoRefresh.R.id.ok);
        titleText = (CommonTextView) findViewById(butterknife.R.id.title);
        infoText = (CommonTextView) findViewById(butterknife.R.id.info);
        CommonUtil.boldText(titleText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });

        setupProtocolText();

    }

    private void setupProtocolText() {
        String protocolName = context.getString(R.string.welcome_to_the_aI_draw_p1);
        String fullText = context.getString(R.string.welcome_to_the_aI_draw, protocolName);
        SpannableString ss = new SpannableString(fullText);
        // start and end bound only the protocol name inside the formatted sentence, so only those
        // characters become blue and clickable; e.g. a name of length 6 found at index 10 gives
        // the range 10 to 16.
        int start = fullText.indexOf(protocolName);
        int end = start + protocolName.length();

        // 设置协议文字颜色和点击事件
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#288CFF")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 跳转到协议页面
                String url = "http://games.example/appHelp/aiProtocol.html";
                CommonUtil.openUrl((Activity) context, url, null);
            }

            // Leaving this empty without calling super keeps ClickableSpan from applying its
            // default link color and underline, so the ForegroundColorSpan's blue stays.
            @Override
            public void updateDrawState(TextPaint ds) {
                // 不显示下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 只让协议链接可点击
        infoText.setText(ss);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
