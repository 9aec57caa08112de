/*
 * A Runnable that, when run, passes OpenDialogUtils.showDialog a task with the code 2. That task
 * creates a PermissionDescDialog for the stored activity, keeps it in CommonUtil.sPermissions and
 * shows it.
 */
package com.netease.avg.a13.util;

import android.app.Activity;

import com.netease.avg.a13.common.view.PermissionDescDialog;

class PermissionDialogRunnable implements Runnable {

    final Activity activity;

    PermissionDialogRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OpenDialogUtils.showDialog(activity, new OpenDialogUtils.DialogRunnable() {
            @Override
            public void run() {
                // The new dialog replaces whatever CommonUtil.sPermissions held before, so other
                // code can reach the dialog being shown.
                CommonUtil.sPermissions = new PermissionDescDialog(activity, 0);
                CommonUtil.sPermissions.show();
            }
        }, 2);
    }
}
