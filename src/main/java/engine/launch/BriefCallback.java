/*
 * Handles the answer to the game brief request that EngineLauncher.fetchGameBrief sends. The first
 * entry is accepted only when it has a positive latest version id. An accepted entry either starts
 * the game at once or first shows an R18 consent dialog. The start step is always a
 * GameStartRunnable, which R18CheckRunnable and its listeners also run after consent, so every
 * path reaches the same launch step. Every failure, exceptions included, ends through
 * launcher.onLaunchFailed.
 */
package engine.launch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.bean.BriefBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.sdk.AvgSdkCore;
import com.netease.avg.sdk.R;
import com.netease.avg.sdk.manager.GamePlayLogManager;

/**
 * The three fields are package-visible because GameStartRunnable, R18CheckRunnable and the dialog
 * listeners read them through this callback.
 */
class BriefCallback extends ResultCallback<BriefBean> {

    final EngineLauncher launcher;
    final int gameId;
    final Activity activity;

    @Override
    public void onResponse(BriefBean response) {
        try {
            // An empty data list, a null first entry or a latestVersionId of 0 or less all end
            // with the game_not_listed message.
            if (response != null && response.getData() != null && response
                    .getData().size() > 0) {
                if (response.getData().get(0) != null && response.getData().get(0)
                        .getLatestVersionId() > 0) {
                    BriefBean.DataBean bean = response.getData().get(0);
                    Runnable task = new GameStartRunnable(this, bean);
                    if (bean != null) {
                        // Two forms of the tags are built. For tags ["a","b"], content becomes
                        // "a/b" for the dialog text, and contentJson becomes the JSON array for
                        // exitCallback.
                        if (bean.getR18Tags() != null
                                && bean.getR18Tags().size() > 0) {
                            StringBuilder content = new StringBuilder();
                            for (int i = 0; i < bean.getR18Tags().size(); i++) {
                                if (i != 0) {
                                    content.append("/");
                                }
                                content.append(bean.getR18Tags().get(i));
                            }
                            String contentJson = new Gson().toJson(bean
                                    .getR18Tags());
                            // The consent dialog appears only when exitCallback exists, the
                            // launcher has a handler and exitCallback asks for it. In every other
                            // case the game starts directly.
                            if (AvgSdkCore.exitCallback != null
                                    && activity != null
                                    && launcher.handler != null) {
                                if (AvgSdkCore.exitCallback
                                        .shouldShowR18Dialog(
                                                String.valueOf(gameId),
                                                contentJson)) {
                                    // The pending delayed loading dialog is cancelled so it cannot
                                    // open on top of the consent dialog.
                                    if (launcher.showDialogTask != null) {
                                        launcher.handler
                                                .removeCallbacks(launcher.
                                                        showDialogTask);
                                    }
                                    // The dialog is built inside a runnable posted to the
                                    // launcher's handler, so it is created on the thread that owns
                                    // that handler rather than on the network callback's thread.
                                    launcher.handler
                                            .post(new R18CheckRunnable(
                                                    this, task,
                                                    contentJson, bean,
                                                    content));
                                } else {
                                    task.run();
                                }
                            } else {
                                task.run();
                            }
                        } else {
                            task.run();
                        }
                    }
                } else {
                    launcher.onLaunchFailed(
                            activity.getString(R.string.game_not_listed));
                }
            } else {
                launcher.onLaunchFailed(
                        activity.getString(R.string.game_not_listed));
            }
            // The raw response is logged twice: once under a separate code only for devices listed
            // in debugDeviceIds, and once for every device.
            if (!TextUtils.isEmpty(AvgSdkCore.debugDeviceIds) && AvgSdkCore
                    .debugDeviceIds.contains(ClientInfoManager.sDeviceId)) {
                GamePlayLogManager
                        .getInstance()
                        .openLog(-1, 5005059, new Gson()
                                .toJson(response));
            }
            GamePlayLogManager
                    .getInstance()
                    .openLog(-1, 50050591, new Gson().toJson(response));
            Log.e("play", "brief");
        } catch (Exception e) {
            Log.e("play", e.toString());
            launcher.onLaunchFailed("");
        }
    }

    @Override
    public void onFailure(String message) {
        // A network failure ends the launch without a specific message.
        launcher.onLaunchFailed("");
    }

    BriefCallback(EngineLauncher launcher, int gameId, Activity activity) {
        this.launcher = launcher;
        this.gameId = gameId;
        this.activity = activity;
    }
}
