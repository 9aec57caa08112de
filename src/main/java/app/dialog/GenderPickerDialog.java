/*
 * A single-choice gender picker with three rows, each holding a radio button that cannot be tapped
 * directly. Taps land on the row layouts: each row checks its own radio, unchecks the other two
 * and reports a code to OnGenderSelectListener. The codes are 1 for the boy row, 2 for girl and -1
 * for unknown. The current value from userInfo is pre-checked, with any other value shown as
 * unknown. The dialog never closes itself after a choice, and the context must be an Activity.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.UserCenterInfoBean;

public class GenderPickerDialog extends Dialog {

    private Context context;
    private OnGenderSelectListener listener;
    private RadioButton boyRadio, girlRadio, unknownRadio;
    private RelativeLayout boyLayout, girlLayout, unknownLayout;
    private UserCenterInfoBean.DataBean.UserInfoBean userInfo;

    public interface OnGenderSelectListener {
        void onGenderSelected(int gender);
    }

    public GenderPickerDialog(Context context, UserCenterInfoBean.DataBean.UserInfoBean userInfo, OnGenderSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.userInfo = userInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gender_picker_layout);

        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Three fifths of the raw display width, e.g. 1080 px gives 648 px.
        params.width = defaultDisplay.getWidth() * 3 / 5;
        getWindow().setAttributes(params);

        boyRadio = findViewById(R.id.boy);
        girlRadio = findViewById(R.id.girl);
        unknownRadio = findViewById(R.id.unknown);
        // Making the radios non-clickable sends every tap to the surrounding row, so the row
        // handlers alone keep exactly one radio checked.
        boyRadio.setClickable(false);
        girlRadio.setClickable(false);
        unknownRadio.setClickable(false);
        boyRadio.setChecked(false);
        girlRadio.setChecked(false);
        unknownRadio.setChecked(false);
        // With no userInfo the method stops here: all three radios stay unchecked and no row gets
        // a click listener, so nothing can be selected.
        if (userInfo == null) {
            return;
        }
        // A gender of 0, or any value other than 1 and 2, falls through to unknown.
        if (userInfo.getGender() == 1) {
            boyRadio.setChecked(true);
        } else if (userInfo.getGender() == 2) {
            girlRadio.setChecked(true);
        } else {
            unknownRadio.setChecked(true);
        }

        boyLayout = findViewById(R.id.boy_layout);
        girlLayout = findViewById(R.id.girl_layout);
        unknownLayout = findViewById(R.id.unknown_layout);

        boyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boyRadio.setChecked(true);
                girlRadio.setChecked(false);
                unknownRadio.setChecked(false);
                if (listener != null) {
                    listener.onGenderSelected(1);
                }
            }
        });

        girlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boyRadio.setChecked(false);
                girlRadio.setChecked(true);
                unknownRadio.setChecked(false);
                if (listener != null) {
                    listener.onGenderSelected(2);
                }
            }
        });

        unknownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boyRadio.setChecked(false);
                girlRadio.setChecked(false);
                unknownRadio.setChecked(true);
                if (listener != null) {
                    listener.onGenderSelected(-1);
                }
            }
        });


    }

    /**
     * super.show() runs first, and it runs onCreate on the first call, so the radio fields are set
     * before they are used here.
     */
    @Override
    public void show() {
        super.show();
        if (userInfo == null) {
            return;
        }
        // Re-applies the stored gender each time the dialog is shown again.
        if (userInfo.getGender() == 1) {
            boyRadio.setChecked(true);
        } else if (userInfo.getGender() == 2) {
            girlRadio.setChecked(true);
        } else {
            unknownRadio.setChecked(true);
        }
    }
}
