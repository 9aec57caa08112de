/*
 * Shows a rules popup 64% of the display width, with a bold title and two text paragraphs from the
 * layout, each given a bullet image in front. OK closes it.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.common.view.PointImageSpan;

public class RuleDialog extends Dialog {

    private Context context;
    private CommonTextView okView;
    private CommonTextView infoView;
    private CommonTextView info1View;
    private CommonTextView titleView;

    public RuleDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_rule_dialog);
        // The context must be an Activity for this cast to succeed.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // A 1080 px display gives 1080*640/1000 = 691 px, with 691.2 truncated.
        p.width = d.getWidth() * 640 / 1000;
        getWindow().setAttributes(p);
        getWindow().setDimAmount(0.60f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        titleView = (CommonTextView) findViewById(R.id.title);
        CommonUtil.boldText(titleView);
        okView = (CommonTextView) findViewById(R.id.ok);
        infoView = (CommonTextView) findViewById(R.id.info);
        info1View = (CommonTextView) findViewById(R.id.info1);
        // Prepends a placeholder character and a space. The span over index 0..1 then draws
        // rule_point through PointImageSpan in place of that character, leaving a space before the
        // text.
        SpannableString spannableString = new SpannableString("1 " + infoView.getText());
        spannableString.setSpan(new PointImageSpan(context, R.drawable.rule_point), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoView.setText(spannableString);

        // Handles the second paragraph the same way, so both paragraphs get identical bullets.
        SpannableString spannableString1 = new SpannableString("1 " + info1View.getText());
        spannableString1.setSpan(new PointImageSpan(context, R.drawable.rule_point), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        info1View.setText(spannableString1);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
