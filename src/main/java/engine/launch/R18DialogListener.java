/*
 * Answers R18Dialog. ok starts the game through startTask and then reports consent, with the game
 * id and tag JSON, to exitCallback when one is set. cancel ends the launch silently through
 * onLaunchFailed.
 */
package engine.launch;

import com.netease.a13.base.view.R18Dialog;
import com.netease.avg.sdk.AvgSdkCore;

class R18DialogListener implements R18Dialog.Listener {

    final R18CheckRunnable checkRunnable;

    @Override
    public void ok() {
        checkRunnable.startTask.run();
        if (AvgSdkCore.exitCallback != null) {
            AvgSdkCore.exitCallback.onR18Confirmed(
                    String.valueOf(checkRunnable.callback.gameId),
                    checkRunnable.tagsJson);
        }
    }

    @Override
    public void cancel() {
        checkRunnable.callback.launcher.onLaunchFailed("");
    }

    R18DialogListener(R18CheckRunnable checkRunnable) {
        this.checkRunnable = checkRunnable;
    }
}
