/*
 * Shows one of two fixed Q&A dialogs chosen by an int type. Type 1 uses the credit layout with a
 * title built from the tickets string; any other value uses the sand-star layout with a title
 * built from the stars string. The window is four fifths of the display width, and the only button
 * closes the dialog.
 */
package app.dialog;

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

public class InfoDialog extends Dialog {

    private Context context;
    private CommonTextView okButton;
    /**
     * Checked twice in onCreate, once for the layout and once for the title; only the value 1
     * selects the credit variant.
     */
    private int type = 1;

    public InfoDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(type == 1) {
            setContentView(R.layout.credit_info_dialog_layout);
        } else {
            setContentView(R.layout.sand_star_info_dialog_layout);
        }
        // context must be an Activity, because it is cast for its window manager here and again
        // for the gradient background. Any other Context throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Four fifths of the display width, in integer maths: 1080 px gives 1080 * 4 / 5 = 864 px.
        p.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(p);     //设置生效

        okButton = (CommonTextView) findViewById(com.GoRefresh.R.id.ok);

        if(type == 1) {
            ((CommonTextView)findViewById(butterknife.R.id.title)).setText(getContext().getString(R.string.tickets_2) + "Q&A");
        } else {
            ((CommonTextView)findViewById(butterknife.R.id.title)).setText(getContext().getString(R.string.stars_2) + "Q&A");
        }

        // Gives the OK button a gradient background with radius 20 and a fixed red colour before
        // its click handler is set.
        CommonUtil.setGradientBackground(okButton,
                (Activity) context, 20, "#FF4958");

        okButton.setOnClickListener(new View.OnClickListener() {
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
