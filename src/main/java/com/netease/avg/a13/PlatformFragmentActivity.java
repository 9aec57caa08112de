/*
 * Hosts whichever fragment A13FragmentManager holds as current, under a light status bar. On a
 * fresh start it adds that fragment to container1. After a recreation, savedInstanceState is
 * non-null and the fragment manager restores the earlier fragment itself, so adding it again would
 * stack a second copy. A LanguageChangedEvent handled on the main thread re-applies the language
 * stored in preferences.
 */
package com.netease.avg.a13;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.a13.base.util.PreferenceUtil;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.StatusBarUtil;

import com.netease.avg.a13.event.LanguageChangedEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class PlatformFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.StatusBarLightMode(this);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageChangedEvent event) {
        if (event != null) {
            setLanguage(this, PreferenceUtil.getLanguageType());
        }
    }
}
