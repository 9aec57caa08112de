/*
 * Hands out a new VisibilityTracker on every call, keyed by the fragment's runtime class name.
 */
package com.cydanex.mobidroid.pageview;

/**
 * Makes the page-view tracker of a fragment, named after the fragment's class.
 */
public class FragmentTrackerFactory {

    private static final FragmentTrackerFactory sInstance = new FragmentTrackerFactory();

    public static FragmentTrackerFactory getInstance() {
        return sInstance;
    }

    public VisibilityTracker create(Object fragment) {
        // getName gives the fully qualified name, so two fragments of the same class report the
        // same page.
        return new VisibilityTracker(fragment.getClass().getName());
    }
}
