/*
 * Hosts the current fragment from A13FragmentManager in container1. The fragment is added only on
 * a fresh start with a non-null fragment, because a restored instance gets its fragment back from
 * the fragment manager.
 */
package com.netease.avg.a13;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.avg.a13.manager.A13FragmentManager;

public class ShowIpActivity extends BaseActivity {

    /**
     * Sets up the activity.
     *
     * @param savedInstanceState The current state data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_layout);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = null;
        fragment = A13FragmentManager.getCurrentFragment();
        if (savedInstanceState != null || fragment == null) {
            return;
        }
        transaction.add(R.id.container1, A13FragmentManager.getCurrentFragment());
        transaction.commit();
    }

    /**
     * The empty body means the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
