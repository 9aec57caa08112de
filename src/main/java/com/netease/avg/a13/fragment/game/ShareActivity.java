/*
 * Hosts one fragment taken from A13FragmentManager.getCurrentFragment(), adding it to container1
 * on a fresh start and picking the status bar style by its type. After that, the first fragment in
 * the support fragment manager is treated as the hosted one. FragmentCountEvent messages close the
 * activity when that fragment is of the type the event names and is not resumed. Activity results
 * are forwarded to it for three fragment types, and a GameDetailFragment may take a back press.
 */
package com.netease.avg.a13.fragment.game;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.avg.a13.BaseActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.FragmentCountEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;

public class ShareActivity
        extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_ac_layout);

        CommonUtil.setScreenPadding(this, false);
        // MainRoleCardFragment and MainBigPageCardFragment get the chain with A(true, 0.2f). Every
        // other fragment gets plain with(this).init().
        if (A13FragmentManager.getCurrentFragment() != null
                && A13FragmentManager.getCurrentFragment() instanceof MainRoleCardFragment) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } else if (A13FragmentManager.getCurrentFragment() != null
                && A13FragmentManager.getCurrentFragment() instanceof
                MainBigPageCardFragment) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } else {
            ImmersionBar.with(this).init();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The add runs only on a fresh start, since after recreation the fragment manager restores
        // its own fragments, and only if the fragment is not already added, because adding it
        // again would fail; commitAllowingStateLoss lets the commit go through even after state
        // has been saved.
        if (savedInstanceState == null && A13FragmentManager.getCurrentFragment() != null && !A13FragmentManager.getCurrentFragment().isAdded()) {
            fragmentTransaction.add(R.id.container1,
                    A13FragmentManager.getCurrentFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Looks at the first fragment in the manager; with no fragment at all the activity counts as
     * in the foreground, which makes onEventMainThread ignore events.
     */
    public boolean isForeground() {
        Fragment fragment = null;
        if(getSupportFragmentManager()!=null && getSupportFragmentManager().getFragments()!=null && getSupportFragmentManager().getFragments().size()>0 && getSupportFragmentManager().getFragments().get(0)!=null) {
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        return fragment == null || fragment.isResumed();
    }

    /**
     * Runs on the main thread. An event is acted on only while the hosted fragment is not resumed:
     * type 1 closes the activity for PersonInfoFragment, 2 for GameDetailFragment, 3 for
     * TopicDetailFragment, and 4 or 5 for MainDynamicDetailFragment; other types or fragments
     * leave it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentCountEvent fragmentCountEvent) {
        if (fragmentCountEvent != null) {
            if (isForeground()) {
                return;
            }
            if(getSupportFragmentManager() == null || getSupportFragmentManager().getFragments()==null || getSupportFragmentManager().getFragments().size() <= 0 ||getSupportFragmentManager().getFragments().get(0) == null){
                return;
            }
            Fragment f1 = getSupportFragmentManager().getFragments().get(0);
            switch (fragmentCountEvent.type) {
                case 1:
                    if (f1 instanceof PersonInfoFragment) {
                        finish();
                    }
                    break;
                case 2:
                    if (f1 instanceof GameDetailFragment) {
                        finish();
                    }
                    break;
                case 3:
                    if (f1 instanceof TopicDetailFragment) {
                        finish();
                    }
                    break;
                case 4:
                    if (f1 instanceof MainDynamicDetailFragment) {
                        finish();
                    }
                    break;
                case 5:
                    if (f1 instanceof MainDynamicDetailFragment) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager's first fragment takes priority, with the current fragment from
        // A13FragmentManager as fallback; the result goes only to a GameDetailFragment,
        // MainDynamicDetailFragment or ShareGameCommentFragment.
        Fragment fragment = A13FragmentManager.getCurrentFragment();
        if(getSupportFragmentManager()!=null && getSupportFragmentManager().getFragments()!=null && getSupportFragmentManager().getFragments().size()>0 && getSupportFragmentManager().getFragments().get(0)!=null) {
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        if(fragment!=null) {
            if (fragment instanceof GameDetailFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (fragment instanceof MainDynamicDetailFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (fragment instanceof ShareGameCommentFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = A13FragmentManager.getCurrentFragment();
        if(getSupportFragmentManager()!=null && getSupportFragmentManager().getFragments()!=null && getSupportFragmentManager().getFragments().size()>0 && getSupportFragmentManager().getFragments().get(0)!=null) {
            fragment = getSupportFragmentManager().getFragments().get(0);
        }
        if(fragment!=null){
            // A fragment no longer attached to an activity finishes this one; the default back
            // handling still runs afterwards.
            if(fragment.getActivity()==null){
                finish();
            }
            if (fragment instanceof GameDetailFragment) {
                // A true result from tryShowGamePopup consumes the back press, and the default
                // handling is skipped.
                if(((GameDetailFragment)fragment).tryShowGamePopup()){
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3 releases the activity's bar by itself.
    }

}
