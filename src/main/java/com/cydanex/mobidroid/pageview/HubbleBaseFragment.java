/*
 * Base for platform fragments that feeds their visibility changes to a VisibilityTracker from
 * FragmentTrackerFactory. The tracker is created on attach and dropped on detach. Hidden, pause,
 * resume and user-visible-hint events are forwarded only while it exists.
 */
package com.cydanex.mobidroid.pageview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cydanex.mobidroid.pageview.FragmentTrackerFactory;

import com.cydanex.mobidroid.pageview.VisibilityTracker;

@RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class HubbleBaseFragment extends Fragment {
    private VisibilityTracker visibilityTracker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        visibilityTracker = FragmentTrackerFactory.getInstance().create(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Before API 23 the framework calls only this overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On API 23 and up, super.onAttach(Context) already reaches this overload, so skipping
            // here avoids creating a second tracker.
            visibilityTracker = FragmentTrackerFactory.getInstance().create(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        visibilityTracker = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tracker is null before attach and after detach, and setUserVisibleHint in particular
        // may be called on a fragment that is not attached.
        if (visibilityTracker != null) {
            visibilityTracker.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibilityTracker != null) {
            visibilityTracker.onPause(getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibilityTracker != null) {
            visibilityTracker.onResume(getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (visibilityTracker != null) {
            // Passes the new hint together with isResumed, so the tracker receives both visibility
            // conditions in one call.
            visibilityTracker.onUserVisibleHintChanged(isVisibleToUser, isResumed());
        }
    }
}
