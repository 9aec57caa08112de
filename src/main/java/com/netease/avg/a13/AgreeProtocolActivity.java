/*
 * Gate before the home screen: the stored agreement flag decides between going straight on and
 * showing PrivacyDialog built with 1. The dialog's listener either continues to MainActivity or
 * finishes this activity.
 */
package com.netease.avg.a13;

import android.content.Intent;
import android.os.Bundle;

import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.avg.a13.util.DeviceUtils;

import app.dialog.PrivacyDialog;

/**
 * Shows the user agreement until it has been agreed to, then starts MainActivity. Declining it
 * closes the app.
 */
public class AgreeProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_layout);
        if (PreferenceUtil.getHadAgreeAgreement()) {
            // As PrivacyDialog does on the first agreement, so every start knows the app's version.
            ClientInfoManager.init(this, DeviceUtils.getDeId(), DeviceUtils.getIMEI());
            startMain();
            return;
        }
        // On a first start, the dialog's callback is the only path that reaches startMain.
        PrivacyDialog dialog = new PrivacyDialog(this, 1);
        dialog.setListener(new PrivacyDialog.AgreeListener() {
            @Override
            public void onAgreeResult(boolean agree) {
                if (agree) {
                    startMain();
                } else {
                    finish();
                }
            }
        });
        dialog.show();
    }

    private void startMain() {
        // Set before the start so MainActivity, created afterward, sees the value 2. finish then
        // removes this activity from the back stack.
        MainActivity.sShowAgreeProtocol = 2;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
