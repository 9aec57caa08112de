/*
 * Shows a tips popup with no title bar. Its width is a fraction of the hosting activity's display
 * width, the screen behind it is dimmed, and it shows three bold title lines and a close control
 * that dismisses it. All window and view setup happens once in onCreate, so the width and dim take
 * effect when the dialog is first shown.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class BagTipsDialog extends Dialog {

    /**
     * Kept so onCreate can reach the activity's window manager. The cast there means this must be
     * an Activity, or onCreate throws ClassCastException.
     */
    private Context context;
    private CommonTextView title1View;
    private CommonTextView title2View;
    private CommonTextView title3View;
    private View closeView;

    /**
     * Read only in onCreate to pick the width fraction, so it must be settled before the first
     * show.
     */
    private boolean compactWidth = false;

    private boolean visibleFlag = true;

    public BagTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bag_tips_dialog_layout);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        if (compactWidth) {
            // The multiplication runs before the integer division. A 1080 px wide display gives
            // 1080*2/5 = 432 px here and 864 px in the else branch.
            p.width = d.getWidth() * 2 / 5;
        } else {
            p.width = d.getWidth() * 4 / 5;
        }
        getWindow().setAttributes(p);
        getWindow().setDimAmount(0.60f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        title1View = (CommonTextView) findViewById(R.id.title_1);
        title2View = (CommonTextView) findViewById(R.id.title_2);
        title3View = (CommonTextView) findViewById(R.id.title_3);
        CommonUtil.boldText(title1View);
        CommonUtil.boldText(title2View);
        CommonUtil.boldText(title3View);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
