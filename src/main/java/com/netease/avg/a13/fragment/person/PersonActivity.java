/*
 * Hosts whichever fragment A13FragmentManager holds as current, adding it to container1 under an
 * immersion bar set up when the activity is created.
 */
package com.netease.avg.a13.fragment.person;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.netease.avg.a13.BaseActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.A13FragmentManager;

import com.gyf.immersionbar.ImmersionBar;

public class PersonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_ac_layout);
        ImmersionBar.with(this).init();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Nothing is added when the activity is being recreated or when there is no current
        // fragment; the transaction begun above is then left uncommitted.
        if (savedInstanceState != null || A13FragmentManager.getCurrentFragment() == null) {
            return;
        }
        fragmentTransaction.add(R.id.container1, A13FragmentManager.getCurrentFragment());
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3 releases the activity's bar by itself.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
