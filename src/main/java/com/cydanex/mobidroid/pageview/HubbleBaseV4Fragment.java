/*
 * AndroidX counterpart of the platform base fragment. It creates a VisibilityTracker in
 * onAttach(Context), clears it in onDetach, and forwards hidden, pause, resume and visible-hint
 * changes while the tracker exists. AndroidX always calls onAttach(Context), so no Activity
 * overload is needed.
 */
package com.cydanex.mobidroid.pageview;

import android.content.Context;

import com.cydanex.mobidroid.pageview.FragmentTrackerFactory;

import com.cydanex.mobidroid.pageview.VisibilityTracker;

public class HubbleBaseV4Fragment extends androidx.fragment.app.Fragment {
    private VisibilityTracker visibilityTracker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        visibilityTracker = FragmentTrackerFactory.getInstance().create(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        visibilityTracker = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (visibilityTracker != null) {
            visibilityTracker.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibilityTracker != null) {
            // onPause and onResume pass the current user-visible hint along with the lifecycle
            // event.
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
            // The null check covers hints set before attach or after detach.
            visibilityTracker.onUserVisibleHintChanged(isVisibleToUser, isResumed());
        }
    }
}
