/*
 * Continues a launch once the brief is accepted. It copies the game name, id and orientation into
 * shared static fields, then calls checkEngineUpdate with the brief's latest version id as the
 * game version and its mode as the edit mode.
 */
package engine.launch;

import com.netease.a13.base.bean.BriefBean;
import com.netease.avg.sdk.AvgSdkCore;

class GameStartRunnable implements Runnable {

    final BriefCallback callback;
    final BriefBean.DataBean dataBean;

    @Override
    public void run() {
        if (dataBean != null) {
            AvgSdkCore.gameName = dataBean.getGameName();
            EngineLauncher.gameId = callback.gameId;
            EngineLauncher.orientationMode = dataBean.getOrientationMode();
            callback.launcher
                    .checkEngineUpdate(
                            callback.activity, callback.gameId,
                            dataBean.getLatestVersionId(), dataBean.getOrientationMode(),
                            dataBean.getMode());
        }
    }

    GameStartRunnable(BriefCallback callback, BriefBean.DataBean dataBean) {
        this.callback = callback;
        this.dataBean = dataBean;
    }
}
