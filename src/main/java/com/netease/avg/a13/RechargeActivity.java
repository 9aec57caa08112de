/*
 * Same hosting pattern as A13FragmentActivity: on a fresh create it adds A13FragmentManager's
 * current fragment to container1, but it inflates share_ac_layout.
 */
package com.netease.avg.a13;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.netease.avg.a13.manager.A13FragmentManager;

/**
 * The activity the top-up page (opened with A13FragmentManager.startRechargeActivity) lives in.
 */
public class RechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_ac_layout);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        Fragment fragment = A13FragmentManager.getCurrentFragment();
        // After recreation, or with a null or already added fragment, the container is left to the
        // fragment manager's own restore.
        if (savedInstanceState != null || fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container1, fragment);
        transaction.commitAllowingStateLoss();
    }
}
