/*
 * Shows the amount the user is trying to recharge next to the monthly limit for the user's age
 * bracket, with one OK button that closes it. The age comes from CommonUtil.getAge on the given
 * birthday. The limit is found by the same bracket scan over the numerically sorted keys of
 * UserSession.extraParams that BirthConfirmDialog uses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.media.UserSession;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RechargeLimitDialog extends Dialog {

    private Activity activity;
    private long birthTime;
    private String birthStr;
    private CommonTextView titleText;
    private CommonTextView okButton;
    private CommonTextView totalText;
    private CommonTextView limitText;
    /**
     * The amount shown in the total line, formatted in onCreate with the yen suffix string
     * appended.
     */
    private double amount = 0;

    public RechargeLimitDialog(Activity activity, double amount,
                               long birthTime, String birthStr) {
        super(activity);
        this.activity = activity;
        this.birthTime = birthTime;
        this.birthStr = birthStr;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Can't be cancelled, so the OK button is the only way to close it.
        setCancelable(false);
        setContentView(R.layout.dialog_jp_recharge_limit);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 85% of the display width, the same as in the birthday dialogs.
        params.width = display.getWidth() * 85 / 100;
        getWindow().setAttributes(params);
        okButton = findViewById(com.GoRefresh.R.id.ok);
        titleText = findViewById(butterknife.R.id.title);
        totalText = findViewById(R.id.total);
        limitText = findViewById(R.id.limit);
        // "0.##" keeps at most two decimals, drops trailing zeros and adds no grouping separators,
        // and HALF_UP rounds: 1234.567 shows as "1234.57" and 1500.0 as "1500".
        DecimalFormat df = new DecimalFormat("0.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String amountStr = df.format(amount);
        totalText.setText(amountStr + activity.getString(R.string.jpy));
        CommonUtil.boldText(titleText);
        int age = CommonUtil.getAge(birthTime, birthStr);
        // Find the age bracket the user falls in and show its monthly limit
        HashMap<String, String> extraParams = UserSession.extraParams;
        if (extraParams != null) {
            Set<String> keys = extraParams.keySet();
            List<String> keyList = new ArrayList<>(keys);
            Collections.sort(keyList, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                }
            });
            // Key i bounds the bracket from key i-1 up to but not including key i, and ages at or
            // above the highest key get no_limit. With keys "16" and "20", age 15 matches at i=0
            // and shows the value of "16". A null or empty map leaves limitText as the layout set
            // it.
            for (int i = 0; i < keyList.size(); i++) {
                boolean hit = false;
                if (i == 0) {
                    if (age < Integer.parseInt(keyList.get(i))) {
                        limitText.setText(UserSession.extraParams.get(keyList.get(i)) + activity.getString(R.string.jpy));
                        hit = true;
                    }
                } else {
                    if (age >= Integer.parseInt(keyList.get(i - 1))
                            && age < Integer.parseInt(keyList.get(i))) {
                        limitText.setText(UserSession.extraParams.get(keyList.get(i)) + activity.getString(R.string.jpy));
                        hit = true;
                    }
                }
                if (i == keyList.size() - 1) {
                    if (age >= Integer.parseInt(keyList.get(i))) {
                        limitText.setText(activity.getString(R.string.no_limit));
                        hit = true;
                    }
                }
                if (hit) {
                    break;
                }
            }
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
