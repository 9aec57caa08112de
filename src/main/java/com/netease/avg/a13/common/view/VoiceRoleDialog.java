/*
 * Congratulates the user on obtaining a voice. The message comes from a string resource filled
 * with the voice name, the user name and the points. The voice and user names are then colored
 * #FF4958 within that text. The popup is 63.9% of the display width and uses the dialogAni window
 * animation; OK closes it.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class VoiceRoleDialog extends Dialog {

    private Context context;
    private CommonTextView infoView;
    private CommonTextView okView;
    /**
     * The constructor replaces these defaults. A null name makes indexOf or length throw inside
     * the try in onCreate, which leaves the text uncolored.
     */
    private String userName = "";
    private String voiceName = "";
    private int points;

    public VoiceRoleDialog(Context context, int points, String userName, String voiceName) {
        super(context);
        this.userName = userName;
        this.points = points;
        this.voiceName = voiceName;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_role_voice_dialog);
        // The context must be an Activity for this cast to succeed.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // A 1080 px display gives 1080*639/1000 = 690 px, with 690.12 truncated.
        p.width = d.getWidth() * 639 / 1000;
        getWindow().setAttributes(p);
        getWindow().setDimAmount(0.60f);
        getWindow().setWindowAnimations(R.style.dialogAni);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        infoView = (CommonTextView) findViewById(R.id.info);
        okView = (CommonTextView) findViewById(R.id.ok);
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.congratulations_on_getting_your_voice, voiceName, userName, String.valueOf(points)));
        // The plain message is set first so it stays visible if the coloring below fails.
        infoView.setText(sb);
        try {
            SpannableString ss = new SpannableString(sb);
            ForegroundColorSpan vcn = new ForegroundColorSpan(Color.parseColor("#FF4958"));
            ForegroundColorSpan un = new ForegroundColorSpan(Color.parseColor("#FF4958"));
            // indexOf finds the first occurrence. If a name is not in the formatted text, indexOf
            // returns -1, setSpan throws, and the catch keeps the plain message.
            ss.setSpan(vcn, sb.indexOf(voiceName), sb.indexOf(voiceName) + voiceName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(un, sb.indexOf(userName), sb.indexOf(userName) + userName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            infoView.setText(ss);
        } catch (Exception ignored) {

        }
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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
