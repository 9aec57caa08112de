/*
 * Runs a two-stage consent flow chosen by type: 1 shows the full agreement text with a tappable
 * link, and any other value shows a shorter confirmation. Declining in stage 1 dismisses the
 * dialog and opens a stage-2 dialog with the same listener. Declining in stage 2 logs the choice
 * and reports false. Agreeing at either stage reports true, dismisses, stores the agreement flag,
 * runs initSdks and calls OpenDialogUtils.showDialog with flag 1. The dialog is not cancelable, so
 * only its buttons close it.
 */
package app.dialog;

import android.text.method.LinkMovementMethod;
import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.NetWorkUtils;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.fragment.usercenter.PlatformAgreeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.OpenDialogUtils;

import com.netease.avg.a13.event.PrivacyAgreedEvent;
import com.netease.avg.a13.event.ConfigEvent;
import com.netease.a13.base.net.ResultCallback;

public class PrivacyDialog extends Dialog {

    private Context context;

    private CommonTextView cancelButton;
    private CommonTextView okButton;
    private CommonTextView titleText;
    private CommonTextView infoText;

    /**
     * May be null, since every use is guarded. It is also passed on to the stage-2 dialog.
     */
    private AgreeListener listener;

    //1显示大的弹窗 2显示隐私协议确认弹窗
    private int type;

    public interface AgreeListener {
        void onAgreeResult(boolean agree);
    }

    public PrivacyDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only type 1 gets the full layout, and every other value falls through to the
        // confirmation layout.
        if (type == 1) {
            showProtocolLayout();
        } else {
            showCheckLayout();
        }
        // With cancelable false, neither the back key nor a touch outside closes the dialog, which
        // forces an explicit choice.
        setCancelable(false);
    }

    /**
     * Read only when a button is tapped, so it must be set before the user taps a button.
     */
    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    private void showProtocolLayout() {
        setContentView(R.layout.dialog_a13_protocol_layout);

        android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 85 percent of the screen width; for example, 1080 px gives 918 px.
        lp.width = 85 * display.getWidth() / 100;
        getWindow().setAttributes(lp);

        cancelButton = findViewById(com.GoRefresh.R.id.cancel);
        okButton = findViewById(com.GoRefresh.R.id.ok);
        titleText = findViewById(butterknife.R.id.title);
        infoText = findViewById(butterknife.R.id.info);
        CommonUtil.boldText(titleText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                    // The listener is not told of the decline here; the stage-2 dialog reports the
                    // final answer.
                    PrivacyDialog dialog = new PrivacyDialog((Activity)context, 2);
                    dialog.setListener(listener);
                    dialog.show();
                } catch (Exception e) {

                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onAgreeResult(true);
                    }
                    dismiss();
                    // The flag is stored only after the listener has been told and the dialog
                    // dismissed.
                    PreferenceUtil.setHadAgreeAgreement(true);
                    initSdks();
                    OpenDialogUtils.showDialog((Activity)context, null, 1);
                } catch (Exception e) {

                }
            }
        });

        setupAgreementText();
    }

    private void setupAgreementText() {
        String agreementText = getContext().getString(R.string.user_agreement_and_privac_1);
        // The agreement text is inserted into the template as an argument, and the link span is
        // later placed where that text appears.
        String allText = getContext().getString(R.string.to_ensure_our_products_be, agreementText);
        SpannableString spannableString = new SpannableString(allText);

        // The color and click spans both cover the first occurrence of the agreement text, from
        // start to start plus its length.
        int start = allText.indexOf(agreementText);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#288CFF")), start, start + agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement page with PlatformAgreeFragment created with 1.
                A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment(1));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // No default link styling; the color comes from the ForegroundColorSpan
            }
        };
        spannableString.setSpan(clickableSpan, start, start + agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showCheckLayout() {
        setContentView(R.layout.dialog_a13_protocol_check_dialog);

        android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = 85 * display.getWidth() / 100;
        getWindow().setAttributes(lp);

        cancelButton = findViewById(com.GoRefresh.R.id.cancel);
        okButton = findViewById(com.GoRefresh.R.id.ok);
        titleText = findViewById(butterknife.R.id.title);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Logs the decline before dismissing, and then reports false.
                    BaseLogManager.getInstance().openLog(0, 500603, "abort_in_page_user_agreement");
                    dismiss();
                    if (listener != null) {
                        listener.onAgreeResult(false);
                    }
                } catch (Exception e) {

                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onAgreeResult(true);
                    }
                    dismiss();
                    // Same agree sequence as stage 1, in the same order.
                    PreferenceUtil.setHadAgreeAgreement(true);
                    initSdks();
                    OpenDialogUtils.showDialog((Activity)context, null, 1);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Runs only after agreement. It posts PrivacyAgreedEvent and ConfigEvent(0), initializes
     * client info with the device identifiers and the network utilities, re-initializes the HTTP
     * client and then posts to the privacy policy endpoint.
     */
    private void initSdks() {
        EventBus.getDefault().post(new PrivacyAgreedEvent());
        EventBus.getDefault().post(new ConfigEvent(0));
        // The device identifiers are read here, after consent has been stored.
        ClientInfoManager.init((Activity)context, DeviceUtils.getDeId(), DeviceUtils.getIMEI());
        NetWorkUtils.init((Activity)context);
        // The re-init comes before the post below, so the request goes through the re-initialized
        // client.
        OkHttpManager.getInstance().reInit();
        OkHttpManager.getInstance().postAsyn("http://portal.example/avg-portal-api/policy/privacy", "", new ResultCallback<GameHistoryBean>() {
            @Override
            public void onResponse(GameHistoryBean response) {
                if (response != null) {
                    response.getState();
                }
            }

            @Override
            public void onFailure(String content) {

            }
        });
    }
}
