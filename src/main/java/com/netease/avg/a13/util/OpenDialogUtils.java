/*
 * Keeps one process-wide queue of dialog runnables so that only one dialog shows at a time. A call
 * with any priority other than 1 adds its runnable to the queue. It starts that runnable on the
 * activity's UI thread only when it is now the sole entry. A call with priority 1 removes the head
 * and starts the next entry.
 */
package com.netease.avg.a13.util;

import android.app.Activity;

import com.netease.avg.a13.event.AdDismissEvent2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpenDialogUtils {
    /**
     * The head of the list is the dialog currently shown. The list is synchronized, and showDialog
     * also locks on the class, so queue changes from different callers do not interleave.
     */
    public static List<DialogRunnable> sDialogList = Collections.synchronizedList(new ArrayList<OpenDialogUtils.DialogRunnable>());

    public static synchronized void showDialog(final Activity activity, final DialogRunnable runnable, int priority) {
        try {
            // priority 1 dismisses the current dialog and shows the next queued one
            if (priority != 1) {
                if (runnable != null && sDialogList != null) {
                    runnable.mPriority = priority;
                    sDialogList.add(runnable);
                }
                // A size of exactly 1 means the queue was empty before this add, so nothing else
                // is on screen. Later entries wait until a priority-1 call releases the head.
                if (sDialogList.size() == 1 && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                runnable.run();
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            } else {
                if (sDialogList.size() != 0) {
                    sDialogList.remove(0);
                }
                if (sDialogList.size() != 0) {
                    // Unlike the enqueue path, the next dialog runs directly on the calling
                    // thread, not through runOnUiThread.
                    sDialogList.get(0).run();
                }

                // Once the queue drains, an AdDismissEvent2(false) is posted to EventBus.
                if (sDialogList.size() == 0) {
                    AdDismissEvent2 adDismissEvent2 = new AdDismissEvent2(false);
                    EventBus.getDefault().post(adDismissEvent2);
                }
            }
        } catch (Exception e) {

        }
    }

    public static class DialogRunnable implements Runnable {
        public int mPriority;

        @Override
        public void run() {

        }
    }
}
