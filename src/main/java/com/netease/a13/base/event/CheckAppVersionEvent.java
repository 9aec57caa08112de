/*
 * Carries an activity and its AppVersionBean; MainActivity opens the upgrade page inside that
 * activity when it receives one.
 */
package com.netease.a13.base.event;

import android.app.Activity;
import com.netease.a13.base.bean.AppVersionBean;

public class CheckAppVersionEvent {
    public Activity mActivity;
    public AppVersionBean mResponse;

    public CheckAppVersionEvent(Activity mActivity, AppVersionBean mResponse) {
        this.mActivity = mActivity;
        this.mResponse = mResponse;
    }
}
