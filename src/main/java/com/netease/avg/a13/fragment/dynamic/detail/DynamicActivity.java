/*
 * Hosts one fragment, taken from A13FragmentManager.getCurrentFragment, and sets the status bar
 * style by that fragment's type. On first creation it adds the fragment to the container. The
 * fragment at index 0 in the fragment manager, or the current fragment when there is none,
 * receives activity results and can consume back presses. A FragmentCountEvent closes the activity
 * while it is in the background and shows the fragment type the event names.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.avg.a13.BaseActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.ShareGameCommentFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.FragmentCountEvent;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicActivity extends BaseActivity {
    /**
     * Counts as foreground when there is no fragment, or when the first fragment is resumed.
     */
    public boolean isForeground() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;
        if (fragmentManager != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size
                () > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        return fragment == null || fragment.isResumed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_ac_layout);
        CommonUtil.setScreenPadding(this, false);
        // The two card fragment types get dark status bar text; every other fragment gets the
        // default bar.
        if (A13FragmentManager.getCurrentFragment() != null && A13FragmentManager.getCurrentFragment() instanceof
                MainRoleCardFragment) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } else if (A13FragmentManager.getCurrentFragment() != null && A13FragmentManager.getCurrentFragment() instanceof
                MainBigPageCardFragment) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } else {
            ImmersionBar.with(this).init();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After a restore the framework re-adds fragments itself, and an already-added fragment
        // cannot be added again, so both cases skip the add; commitAllowingStateLoss avoids an
        // exception if the state is already saved.
        if (savedInstanceState == null && null != A13FragmentManager.getCurrentFragment() && !A13FragmentManager.getCurrentFragment()
                .isAdded()) {
            fragmentTransaction.add(R.id.container1, A13FragmentManager.getCurrentFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Prefers the fragment actually attached at index 0 and falls back to the manager's
        // current fragment.
        Fragment currentFragment = A13FragmentManager.getCurrentFragment();
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size
                () > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            currentFragment = getSupportFragmentManager().getFragments().get(0);
        }
        if (currentFragment != null) {
            // Only these three fragment types receive the result.
            if (currentFragment instanceof GameDetailFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (currentFragment instanceof MainDynamicDetailFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (currentFragment instanceof ShareGameCommentFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = A13FragmentManager.getCurrentFragment();
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size
                () > 0 && getSupportFragmentManager().getFragments().get(0) != null) {
            currentFragment = getSupportFragmentManager().getFragments().get(0);
        }
        if (currentFragment != null) {
            if (currentFragment instanceof GameDetailFragment) {
                GameDetailFragment fragment = (GameDetailFragment) currentFragment;
                // A true return means the fragment used the back press, so the activity stays
                // open.
                if (fragment.tryShowGamePopup()) {
                    return;
                }
            } else if (currentFragment instanceof MainDynamicDetailFragment) {
                MainDynamicDetailFragment fragment = (MainDynamicDetailFragment) currentFragment;
                // While the detail fragment's child is playing, back is consumed and the activity
                // stays open.
                if (fragment.isChildPlaying()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentCountEvent event) {
        // Only a page that is not in the foreground closes itself, so the visible page never
        // finishes from this event.
        if (event != null && !isForeground()) {
            if (getSupportFragmentManager() != null && getSupportFragmentManager()
                    .getFragments() != null && getSupportFragmentManager().getFragments()
                    .size() > 0 && getSupportFragmentManager()
                    .getFragments().get(0) != null) {
                Fragment fragment = getSupportFragmentManager().getFragments().get(0);
                int type = event.type;
                // Close this page when it shows the fragment type named by the event
                switch (type) {
                    case 1:
                        //其他个人主页  直接消失掉
                        if (fragment instanceof PersonInfoFragment) {
                            finish();
                        }
                        break;
                    case 2:
                        //游戏详情  直接消失掉
                        if (fragment instanceof GameDetailFragment) {
                            finish();
                        }
                        break;
                    case 3:
                        //话题
                        if (fragment instanceof TopicDetailFragment) {
                            finish();
                        }
                        break;
                    // Event types 4 and 5 both close a page that shows a detail fragment.
                    case 4:
                        if (fragment instanceof MainDynamicDetailFragment) {
                            finish();
                        }
                        break;
                    case 5:
                        if (fragment instanceof MainDynamicDetailFragment) {
                            finish();
                        }
                        break;
                    default:
                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3 releases the activity's bar by itself.
    }
}
