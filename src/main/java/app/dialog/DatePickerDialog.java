/*
 * Lets the user pick a date that starts at the user's stored birthday and reports the choice in
 * milliseconds. show() first displays the dialog, which runs onCreate and finds the picker, and
 * then fills the picker from the birthday and caps it at the current time. OK turns the picked
 * year, month and day into a string, converts it with CommonUtil.dateToLong, passes the result to
 * the listener and dismisses. Cancel only dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.util.CommonUtil;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {

    private Context context;

    private DatePicker datePicker;

    private CommonTextView cancelButton;
    private CommonTextView okButton;

    private DateSelectListener listener;

    private UserCenterInfoBean.DataBean.UserInfoBean userInfo;

    public interface DateSelectListener {
        void onDateSelected(long time);
    }

    public DatePickerDialog(Context context, UserCenterInfoBean.DataBean.UserInfoBean userInfo, DateSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.userInfo = userInfo;
    }

    private long selectedDateMillis() {
        // DatePicker months are 0-based, hence the +1; for example, 15 March 2000 becomes
        // "2000-3-15", with no zero padding.
        String selectedTime = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
        return CommonUtil.dateToLong(selectedTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker_layout);

        android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 92 percent of the screen width; for example, 1080 px gives 99360 / 100 = 993 px.
        lp.width = 92 * display.getWidth() / 100;
        getWindow().setAttributes(lp);

        datePicker = findViewById(R.id.date_picker);
        cancelButton = findViewById(com.GoRefresh.R.id.cancel);
        okButton = findViewById(com.GoRefresh.R.id.ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the conversion or the listener throws, the exception is caught before
                // dismiss(), so the dialog stays open.
                try {
                    if (listener != null) {
                        listener.onDateSelected(selectedDateMillis());
                    }
                    dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void show() {
        try {
            // Must come before any use of datePicker, because the picker is looked up in onCreate,
            // which the first show triggers.
            super.show();
            Calendar calendar = Calendar.getInstance();
            if (userInfo.getBirthday() == null) {
                // With no birthday the picker starts at epoch 0, shown in the local time zone, so
                // it opens at 1 January 1970 or 31 December 1969 depending on the zone.
                calendar.setTimeInMillis(0);
            } else {
                calendar.setTimeInMillis(userInfo.getBirthday());
            }
            int mMonth = calendar.get(Calendar.MONTH);
            datePicker.init(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    null);
            // Caps the selectable range at the current moment, so future dates cannot be picked.
            datePicker.setMaxDate(System.currentTimeMillis());
        } catch (Exception e) {

        }
    }
}
