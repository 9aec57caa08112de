/*
 * Walks a first launch. The splash screen starts the agreement screen, accepting its dialog starts
 * MainActivity, and MainActivity shows MainFragment with its pager on the first tab. Each screen
 * is built from the intent the one before it recorded, so any extras carry over.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.netease.avg.a13.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashAgreeThenMainFragmentOnFirstTab() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toAgree = shadowOf(splash).getNextStartedActivity();
        assertEquals(AgreeProtocolActivity.class.getName(), toAgree.getComponent().getClassName());

        Activity agree = Robolectric.buildActivity(AgreeProtocolActivity.class, toAgree).setup().get();
        // The agreement dialog is shown while the screen is set up, so it is the latest dialog
        // once setup returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        Intent toMain = shadowOf(agree).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Fragment transactions are posted to the main looper; idling it lets MainFragment land in
        // container1 before the lookup.
        ShadowLooper.idleMainLooper();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container1);
        assertTrue(fragment instanceof MainFragment);
        ViewPager pager = fragment.getView().findViewById(R.id.main_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.isShown());
    }
}
