/*
 * Runs on the UI thread for RetryTimerTask and restarts the launch with isRetry true, so failCount
 * keeps counting. Exceptions are dropped.
 */
package engine.launch;

class RetryRunnable implements Runnable {

    final RetryTimerTask timerTask;

    @Override
    public void run() {
        try {
            timerTask.launcher.startLaunch(timerTask.activity, timerTask.gameId, true);
        } catch (Exception e) {

        }
    }

    RetryRunnable(RetryTimerTask timerTask) {
        this.timerTask = timerTask;
    }
}
