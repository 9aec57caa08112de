/*
 * Hosts a single fragment inside container1 and routes activity callbacks to it; the fragment
 * comes from A13FragmentManager.getCurrentFragment() when the activity starts. Most methods look
 * up the first fragment of the support FragmentManager and act on its type. Activity results go to
 * GameDetailFragment, MainDynamicDetailFragment and ShareGameCommentFragment, and a back press
 * first lets GameDetailFragment show a popup. A FragmentCountEvent finishes the activity when it
 * is in the background and that fragment matches the event type. onCreate picks the status bar
 * style from the same current fragment.
 */
package com.netease.avg.a13.fragment.game;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.avg.a13.BaseActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import com.netease.avg.a13.event.FragmentCountEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

public class ShareNewsActivity extends BaseActivity {

    /**
     * Reports whether the hosted fragment is resumed; with no fragment in the manager, or a null
     * first entry, it returns true, so the event handler treats an empty activity as foreground
     * and leaves it open.
     */
    public boolean isForeground() {
        Fragment baseFragment = null;
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null &&
                getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            baseFragment = getSupportFragmentManager().getFragments().get(0);
        }
        return baseFragment == null || baseFragment.isResumed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shared current fragment is only a fallback; when the support manager holds a
        // non-null first fragment, that one receives the result instead.
        Fragment baseFragment = A13FragmentManager.getCurrentFragment();
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null &&
                getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            baseFragment = getSupportFragmentManager().getFragments().get(0);
        }

        // Only the three listed fragment types are called with the result here; other types are
        // skipped.
        if (baseFragment != null) {
            if (baseFragment instanceof GameDetailFragment) {
                baseFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (baseFragment instanceof MainDynamicDetailFragment) {
                baseFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (baseFragment instanceof ShareGameCommentFragment) {
                baseFragment.onActivityResult(requestCode, resultCode, data);

            }

        }
    }

    @Override
    public void onBackPressed() {
        Fragment baseFragment = A13FragmentManager.getCurrentFragment();
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null &&
                getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            baseFragment = getSupportFragmentManager().getFragments().get(0);
        }

        if (baseFragment != null) {
            // A fragment detached from its activity makes the activity finish, but the method
            // still falls through to the popup check and super.onBackPressed().
            if (baseFragment.getActivity() == null) {
                finish();
            }
            if (baseFragment instanceof GameDetailFragment) {
                // tryShowGamePopup returning true consumes the back press, so the activity stays
                // open; false lets normal back handling run.
                if (((GameDetailFragment) baseFragment).tryShowGamePopup()){
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_ac_news_layout);
        // MainRoleCardFragment and MainBigPageCardFragment both get dark status bar font with
        // 0.2f; every other fragment, and a null one, get ImmersionBar's defaults.
        if (A13FragmentManager.getCurrentFragment() != null && A13FragmentManager.getCurrentFragment() instanceof MainRoleCardFragment) {
            ImmersionBar.with(ShareNewsActivity.this).statusBarDarkFont(true, 0.2f).init();
        } else if (A13FragmentManager.getCurrentFragment() != null && A13FragmentManager.getCurrentFragment() instanceof MainBigPageCardFragment) {
            ImmersionBar.with(ShareNewsActivity.this).statusBarDarkFont(true, 0.2f).init();
        } else {
            ImmersionBar.with(ShareNewsActivity.this).init();
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Adding a fragment that is already added throws, so the add is skipped in that case.
        // commitAllowingStateLoss lets the add go through even after state has been saved. A
        // recreated activity already holds the restored fragment, so only the status bar is set.
        if (A13FragmentManager.getCurrentFragment() != null && !A13FragmentManager.getCurrentFragment().isAdded()) {
            if (savedInstanceState == null) {
                transaction.add(R.id.container1, A13FragmentManager.getCurrentFragment());
                transaction.commitAllowingStateLoss();
            }
            // This light-status-bar call runs after the ImmersionBar setup above, and only when
            // the current fragment was not yet added, whether or not state was restored.
            WindowInsetsControllerCompat windowInsetsController =
                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
            if (null != windowInsetsController) {
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3 releases the activity's bar by itself.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentCountEvent event) {
        if (event == null) {
            return;
        }
        // While this activity is in the foreground the event is ignored, so it only closes an
        // activity in the background.
        if (isForeground()) {
            return;
        }
        Fragment baseFragment = null;
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null &&
                getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            baseFragment = getSupportFragmentManager().getFragments().get(0);
        } else {
            return;
        }
        // Each event type finishes the activity only for its matching fragment type: type 2 with a
        // GameDetailFragment as first fragment finishes, while type 2 with a PersonInfoFragment
        // does nothing. Types 4 and 5 both match MainDynamicDetailFragment, and any other type is
        // ignored.
        switch (event.type) {
            case 2: {
                if (baseFragment instanceof GameDetailFragment) {
                    finish();
                }
                break;
            }
            case 1: {
                if (baseFragment instanceof PersonInfoFragment) {
                    finish();
                }
                break;
            }
            case 3: {
                if (baseFragment instanceof TopicDetailFragment) {
                    finish();
                }
                break;
            }
            case 4: {
                if (baseFragment instanceof MainDynamicDetailFragment) {
                    finish();
                }
                break;
            }
            case 5: {
                if (baseFragment instanceof MainDynamicDetailFragment) {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
