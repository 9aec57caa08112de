/*
 * Fires on the Timer's thread, so it moves the retry onto the activity's UI thread, where
 * startLaunch can create its Handler.
 */
package engine.launch;

import android.app.Activity;

import java.util.TimerTask;

class RetryTimerTask extends TimerTask {

    final EngineLauncher launcher;
    final Activity activity;
    final int gameId;

    @Override
    public void run() {
        activity.runOnUiThread(new RetryRunnable(this));
    }

    RetryTimerTask(EngineLauncher launcher, Activity activity, int gameId) {
        this.launcher = launcher;
        this.activity = activity;
        this.gameId = gameId;
    }
}
