/*
 * Answers TWR18Dialog the same way R18DialogListener answers R18Dialog. ok runs startTask and then
 * reports consent with the game id and tag JSON. cancel ends the launch with no message.
 */
package engine.launch;

import com.netease.a13.base.view.TWR18Dialog;
import com.netease.avg.sdk.AvgSdkCore;

class TwrDialogListener implements TWR18Dialog.Listener {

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

    TwrDialogListener(R18CheckRunnable checkRunnable) {
        this.checkRunnable = checkRunnable;
    }
}
