/*
 * Launch screen that resets the app icon badge to 0 and forwards straight to
 * AgreeProtocolActivity, finishing itself.
 */
package com.netease.avg.a13;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.avg.a13.util.CommonUtil;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareIntent();
        getIntent();
        Log.e("WWWWWW","111114");
        processIntent(getIntent());
        CommonUtil.setBadgeNum(this,0);
        // When the launch only brought an existing task to the front, the splash closes without
        // opening the protocol screen again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        startActivity(new Intent(this, AgreeProtocolActivity.class));
        // Transitions are switched off both for starting the next screen and for finishing this
        // one.
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        prepareIntent();
        getIntent();
        processIntent(intent);
        // Each new intent delivered here also resets the badge to 0.
        CommonUtil.setBadgeNum(this,0);
    }

    private void prepareIntent() {
        getIntent();
    }

    private void processIntent(Intent intent) {
    }

}
