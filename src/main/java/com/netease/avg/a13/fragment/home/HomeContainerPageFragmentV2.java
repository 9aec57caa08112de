/*
 * Adds no behaviour of its own: both constructors pass straight through to HomePageFragmentV2, so
 * everything it shows comes from the parent's code.
 */
package com.netease.avg.a13.fragment.home;

import android.annotation.SuppressLint;

import com.netease.avg.a13.bean.HomeNavigationBean;

/**
 * A home tab for one navigation entry (type 3): the home page list of that entry, without the
 * recent-play panel of the main home tab.
 */
public class HomeContainerPageFragmentV2 extends HomePageFragmentV2 {

    /**
     * Used when the framework re-creates the fragment; homeType and navigation are then not passed
     * to the parent.
     */
    @SuppressLint("ValidFragment")
    public HomeContainerPageFragmentV2() {
    }

    @SuppressLint("ValidFragment")
    public HomeContainerPageFragmentV2(int homeType, HomeNavigationBean.DataBean navigation) {
        super(homeType, navigation);
    }
}
