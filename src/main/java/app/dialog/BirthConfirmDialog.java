/*
 * Asks the user to confirm a birthday picked in BirthChooseDialog, showing the date and the
 * monthly limit of the age bracket it falls in. onCreate works out the age with CommonUtil.getAge
 * and scans the sorted keys of UserSession.extraParams for the matching bracket. OK sends the
 * birthday to the server through saveBirthday. On a success code, that dismisses this dialog and
 * its parent and updates the cached UserSession.currentUser. Cancel dismisses this dialog and
 * shows the hidden parent again, so the user can pick another date.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.media.UserSession;
import com.netease.a13.base.net.ResultCallback;
import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BirthConfirmDialog extends Dialog {

    private Activity activity;
    private long birthTime;
    private String birthStr;
    private CommonTextView titleText;
    private CommonTextView cancelButton;
    private CommonTextView okButton;
    private CommonTextView birthText;
    private CommonTextView limitText;
    /**
     * The choose dialog hidden behind this one: cancel shows it again, and a successful save
     * dismisses it.
     */
    private BirthChooseDialog parentDialog;

    public BirthConfirmDialog(Activity activity, BirthChooseDialog parentDialog,
                              long birthTime, String birthStr) {
        super(activity);
        this.activity = activity;
        this.birthTime = birthTime;
        this.birthStr = birthStr;
        this.parentDialog = parentDialog;
    }

    /**
     * Sends the birthday as a JSON body built from EditUserBean in an asynchronous PUT, and with
     * no network it only shows a toast. Only state code 200000 counts as success. Another code
     * with a message shows that message, and onFailure does nothing, so in both cases both dialogs
     * stay open and OK can be tapped again.
     */
    private void saveBirthday() {
        if (NetWorkUtils.getNetWorkType(getContext()) ==
                NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_ple_1));
            return;
        }
        Constant.EditUserBean editUserBean = new Constant.EditUserBean();
        editUserBean.setBirthday(birthTime);
        editUserBean.setBirthdayStr(birthStr);
        Gson g = new Gson();
        String requestBody = g.toJson(editUserBean);
        Log.e("WWWWWWWWW", requestBody);
        OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/user/info", requestBody, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                    if (activity != null) {
                        // The dismissals and the user update are posted with runOnUiThread, since
                        // views must be touched on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dismiss();
                                    parentDialog.dismiss();
                                    // Updating the cached user keeps later reads of
                                    // UserSession.currentUser in step with the saved birthday
                                    // without another fetch. When there is no cached user, only
                                    // the dialogs close.
                                    UserCenterInfoBean.DataBean.UserInfoBean userInfo =
                                            UserSession.currentUser;
                                    if (userInfo != null) {
                                        userInfo.setBirthday(birthTime);
                                        userInfo.setBirthdayStr(birthStr);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } else if (baseBean != null && baseBean.getState() != null &&
                        baseBean.getState().getMessage() != null) {
                    ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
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
        setContentView(R.layout.dialog_jp_sure_birth);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth() * 85 / 100;
        getWindow().setAttributes(params);
        cancelButton = findViewById(com.GoRefresh.R.id.cancel);
        okButton = findViewById(com.GoRefresh.R.id.ok);
        titleText = findViewById(butterknife.R.id.title);
        birthText = findViewById(R.id.birth);
        limitText = findViewById(R.id.limit);
        CommonUtil.boldText(titleText);
        birthText.setText(birthStr);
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
            // Each key is the upper bound of a bracket: key i covers ages from key i-1 up to but
            // not including key i, and ages at or above the last key have no limit. With keys "16"
            // and "20", age 18 fails age < 16 at i=0, then matches 16 <= 18 < 20 at i=1 and shows
            // the value of "20". Age 25 reaches the last-key check and shows no_limit. With a null
            // or empty map, limitText keeps its layout text.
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
                // Stops at the first matching bracket, so the text it set is the one shown.
                if (hit) {
                    break;
                }
            }
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses rather than hides, since the parent builds a new confirm dialog on
                // each OK.
                dismiss();
                if (parentDialog != null) {
                    parentDialog.show();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBirthday();
            }
        });
    }
}
