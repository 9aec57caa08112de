/*
 * Lets the user pick a birthday and see the monthly amount allowed for each age bracket before
 * confirming. onCreate builds the bracket rows from the shared UserSession.extraParams map. A tap
 * on the birthday field opens DatePickerDialog, whose result is stored in birthTime and turns the
 * OK button red. OK hides this dialog and opens BirthConfirmDialog with the chosen time and its
 * formatted date. Using hide rather than dismiss keeps this instance alive, so the confirm
 * dialog's cancel can show it again, and a successful save there dismisses both.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.UserSession;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Birthday picker shown before a recharge. It lists the age brackets from
 * UserSession.extraParams and, once a date is picked, passes it on to BirthConfirmDialog.
 */
public class BirthChooseDialog extends Dialog {

    private Activity activity;
    // Marks that no birthday has been picked yet
    private final long unsetTime = -11111111;
    /**
     * Holds the picked time in milliseconds. It stays at unsetTime until the date picker reports a
     * choice, and OK does nothing while it does.
     */
    private long birthTime = unsetTime;
    private CommonTextView titleText;
    private CommonTextView cancelButton;
    private CommonTextView okButton;
    private LinearLayout limitContainer;
    private CommonTextView birthText;

    public BirthChooseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setContentView(R.layout.dialog_jp_choose_birth);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 85% of the display width in pixels, using integer math: a 1080-pixel display
        // gives 1080*85/100 = 918.
        params.width = display.getWidth() * 85 / 100;
        getWindow().setAttributes(params);
        cancelButton = findViewById(com.GoRefresh.R.id.cancel);
        okButton = findViewById(com.GoRefresh.R.id.ok);
        titleText = findViewById(butterknife.R.id.title);
        birthText = findViewById(R.id.birth);
        limitContainer = findViewById(R.id.limit);
        // Starts grey to show that OK is inactive; onDateSelected repaints it red once a date
        // exists.
        CommonUtil.setGradientBackground(okButton, activity, 25, "#CCCCCC");
        CommonUtil.setStrokeGradientBackground(birthText, activity, 4, "#00DBDBE2", CommonUtil.sp2px(activity, 1), "#DBDBE2");
        CommonUtil.boldText(titleText);

        // Keys are age thresholds, values the monthly amount allowed below that age
        List<String> leftList = new ArrayList<>();
        List<String> rightList = new ArrayList<>();
        HashMap<String, String> extraParams = UserSession.extraParams;
        if (extraParams != null) {
            Set<String> keys = extraParams.keySet();
            List<String> keyList = new ArrayList<>(keys);
            // Keys must parse as decimal integers, or Integer.valueOf throws NumberFormatException
            // here. Sorting numerically keeps "9" before "16", which a plain string sort would
            // reverse.
            Collections.sort(keyList, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                }
            });
            // Brackets are built from neighbouring keys in ascending order. With keys "16" and "20"
            // the rows are "under 16" with the value of "16", "16 to under 20" with the value of
            // "20", and "20 and older" with no limit. A null or empty map adds no rows.
            for (int i = 0; i < keyList.size(); i++) {
                if (i == 0) {
                    leftList.add(activity.getString(R.string.x_is_under_the_age_of, keyList.get(i)));
                    rightList.add(activity.getString(R.string.monthly_amount_x_yen_or_l,
                            UserSession.extraParams.get(keyList.get(i))));
                } else {
                    leftList.add(activity.getString(R.string.x_and_above_x_and_below, keyList.get(i - 1), keyList.get(i)));
                    rightList.add(activity.getString(R.string.monthly_amount_x_yen_or_l,
                            UserSession.extraParams.get(keyList.get(i))));
                }
                // This check is separate from the branches above, so the last key adds both its
                // own bracket row and the open-ended row; a single key "18" yields two rows.
                if (i == keyList.size() - 1) {
                    leftList.add(activity.getString(R.string.x_and_older, keyList.get(i)));
                    rightList.add(activity.getString(R.string.no_limit));
                }
            }
        }
        // leftList and rightList grow in step, so index i pairs a bracket label with its limit.
        // Each pair becomes one inflated row added to limitContainer.
        for (int i = 0; i < leftList.size(); i++) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.jp_birth_limit_item, null, false);
            // This local birthText shadows the field of the same name only inside the loop; the
            // click handler below uses the field.
            TextView birthText = view.findViewById(R.id.birth);
            TextView limitText = view.findViewById(R.id.limit);
            birthText.setText(leftList.get(i));
            limitText.setText(rightList.get(i));
            limitContainer.addView(view);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (birthTime != unsetTime) {
                    // The action runs only when CommonUtil.isUrlOpenQuickly(300) returns false, so
                    // a call that reports true drops the tap.
                    if (!CommonUtil.isUrlOpenQuickly(300)) {
                        hide();
                        new BirthConfirmDialog(activity, BirthChooseDialog.this, birthTime,
                                CommonUtil.longTimeToYearMonthDay(birthTime)).show();
                    }
                }
            }
        });
        birthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh user bean here only carries the picker's starting date; it is neither
                // stored nor sent.
                UserCenterInfoBean.DataBean.UserInfoBean userInfoBean = new UserCenterInfoBean.DataBean.UserInfoBean();
                if (birthTime != unsetTime) {
                    userInfoBean.setBirthday(birthTime);
                } else {
                    long initTime;
                    try {
                        // The default start date is parsed in the device's time zone. If parsing
                        // fails, the picker starts at the current time instead.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse("2000-01-01 20:00:00");
                        initTime = date.getTime();
                    } catch (Exception e) {
                        initTime = System.currentTimeMillis();
                    }
                    userInfoBean.setBirthday(initTime);
                }
                if (!CommonUtil.isUrlOpenQuickly(300)) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(activity, userInfoBean, new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onDateSelected(long time) {
                            birthTime = time;
                            birthText.setText(CommonUtil.longTimeToYearMonthDay(birthTime));
                            birthText.setTextColor(Color.parseColor("#333333"));
                            CommonUtil.setGradientBackground(okButton, activity, 25, "#FF4958");
                        }
                    });
                    // Clearing the dim flag lets the picker show without dimming the window behind
                    // it.
                    datePickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    datePickerDialog.show();
                }
            }
        });
    }
}
