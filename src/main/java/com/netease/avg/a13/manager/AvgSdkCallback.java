/*
 * One object answers every callback interface the game engine calls into. Engine lifecycle calls
 * set the playing flag and last game id in TextInfoUtil. Saves are plain JSON files under
 * files/game_saves/<gameId>, and GameSaveHandler reads and writes them there. Per-game download
 * state comes from DBCacheManager and is handed out as SdkGameConfigBean copies, which a weak map
 * ties back to their game id for saveGameConfig. Sign-in, top-up and the activity lifecycle are
 * forwarded to LoginManager, A13FragmentManager and UniSdkManager.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.SdkGameConfigBean;
import com.netease.a13.base.bean.ServiceAavailableBean;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.ForbidDialog;
import com.netease.a13.base.view.ServiceUnavailableDialog;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.ip.ShowIpFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.sdk.callback.ChargeHandler;
import com.netease.avg.sdk.callback.ExitCallback;
import com.netease.avg.sdk.callback.GameSaveHandler;
import com.netease.avg.sdk.callback.LoginCallback;
import com.netease.avg.sdk.callback.LoginManager2;
import com.netease.avg.sdk.callback.RechargeHandler;
import com.netease.avg.sdk.callback.ShowItemView;
import com.netease.avg.sdk.callback.TokenCallback;
import com.netease.ntunisdk.base.ShareInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

import app.media.UserSession;

/**
 * The app's side of the game engine (AvgSdkCore): sign-in, top-up, images, sharing, language and
 * server notices for the engine pages, the game saves (one JSON file each, under the app's files)
 * and each game's download state, and the buttons of the forbid dialog. The main activity hands one
 * instance to AvgSdkCore.init, setPlayListener and setCallback.
 */
public class AvgSdkCallback implements ExitCallback, GameSaveHandler, LoginManager2, ShowItemView, ChargeHandler,
        RechargeHandler, ForbidDialog.Listener {

    /**
     * SharedPreferences file whose keys are the game ids already confirmed for the notice and
     * whose values are the tags JSON.
     */
    private static final String R18_PREFS = "avg_r18_confirmed";

    private final Context mContext;
    /** Which game each handed-out config belongs to, for saveGameConfig. */
    private final Map<SdkGameConfigBean, Long> mConfigGames = new WeakHashMap<>();

    public AvgSdkCallback(Context context) {
        // The application context is kept so this long-lived object never holds on to an activity.
        mContext = context.getApplicationContext();
    }

    // ExitCallback

    @Override
    public void onOpen(int gameId) {
        // Remembers which game was opened last.
        TextInfoUtil.setLastGameId(gameId);
    }

    @Override
    public void onGameStart(int gameId) {
        // The playing flag is set on game start and cleared by both onExit and onClose.
        TextInfoUtil.setAppIsPlaying(true);
    }

    @Override
    public void onExit(int startTime) {
        TextInfoUtil.setAppIsPlaying(false);
    }

    /**
     * The notice is shown once per game; confirming it stores the tags it was shown for.
     */
    @Override
    public boolean shouldShowR18Dialog(String gameId, String tagsJson) {
        // Only the key's presence decides. The stored tags are never compared, so a game is asked
        // once, whatever its tags later become.
        return !mContext.getSharedPreferences(R18_PREFS, Context.MODE_PRIVATE).contains(gameId);
    }

    @Override
    public void onR18Confirmed(String gameId, String tagsJson) {
        // apply writes in the background, but the in-memory preferences change at once, so the
        // next shouldShowR18Dialog already returns false.
        mContext.getSharedPreferences(R18_PREFS, Context.MODE_PRIVATE).edit().putString(gameId, tagsJson).apply();
    }

    @Override
    public void onClose(int reason) {
        TextInfoUtil.setAppIsPlaying(false);
    }

    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public void updateLanguage(Activity activity, int languageType) {
        CommonUtil.setLanguage(activity, languageType);
    }

    @Override
    public void checkIp(Activity activity, int checkType) {
        // Only check type 0 opens the page, and not while one is already showing, so repeated
        // checks don't stack pages.
        if (checkType == 0 && !ShowIpFragment.isShowing) {
            A13FragmentManager.getInstance().startIpActivity(activity, new ShowIpFragment(checkType));
        }
    }

    @Override
    public void showServiceUnavailable(Activity activity, ServiceAavailableBean.DataBean data) {
        // A finishing activity can't host a dialog, so the notice is dropped then.
        if (activity != null && !activity.isFinishing()) {
            new ServiceUnavailableDialog(activity, data).show();
        }
    }

    @Override
    public void share(Activity activity, String channel, ShareInfo shareInfo) {
        UniSdkManager.shareContent(activity, channel, shareInfo);
    }

    // GameSaveHandler

    private File saveDir(int gameId) {
        // The folder is created on demand, so even a game with no saves gets its own empty folder.
        File dir = new File(mContext.getFilesDir(), "game_saves" + File.separator + gameId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Stores the save as gameId/saveId.json; gives "" when it was written, else the error.
     */
    @Override
    public String saveGame(int gameId, String saveId, String image, String save, String saveName, int isAuto,
                           int isZip, long createTime, long modifyTime, int index) {
        // saveId becomes the file name, so saving again with the same id overwrites that save in
        // this game's folder.
        try {
            JSONObject object = new JSONObject();
            object.put("saveId", saveId);
            object.put("image", image);
            object.put("save", save);
            object.put("saveName", saveName);
            object.put("isAuto", isAuto);
            object.put("isZip", isZip);
            object.put("createTime", createTime);
            object.put("modifyTime", modifyTime);
            object.put("index", index);
            FileOutputStream out = new FileOutputStream(new File(saveDir(gameId), saveId + ".json"));
            try {
                out.write(object.toString().getBytes("UTF-8"));
            } finally {
                // Closing in finally releases the stream even when the write fails. Any exception,
                // including a JSON one, becomes the returned text.
                out.close();
            }
            // The empty string is the success signal; any error text is non-empty.
            return "";
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * The game's saves as a JSON array, without their save data.
     */
    @Override
    public String getGameSaveList(int gameId) {
        JSONArray array = new JSONArray();
        File[] files = saveDir(gameId).listFiles();
        if (files != null) {
            for (File file : files) {
                // Files that can't be read or parsed are skipped. The array follows listFiles
                // order, which is unsorted.
                JSONObject object = read(file);
                if (object != null) {
                    // Every stored field is kept except the save data itself, so the list stays
                    // small.
                    object.remove("save");
                    array.put(object);
                }
            }
        }
        return array.toString();
    }

    @Override
    public String getGameSave(String saveId) {
        // Only saveId is given, so every game folder is searched. The first one holding
        // saveId.json wins, and the whole object is returned, save data included. The result is ""
        // when nothing matches or saveId is null.
        File[] games = new File(mContext.getFilesDir(), "game_saves").listFiles();
        if (games != null && saveId != null) {
            for (File game : games) {
                JSONObject object = read(new File(game, saveId + ".json"));
                if (object != null) {
                    return object.toString();
                }
            }
        }
        return "";
    }

    private static JSONObject read(File file) {
        // Missing paths and folders give null, which callers treat as no save.
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the length at open time. The loop handles short reads,
                // and an early end of stream decodes only the bytes actually read.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new JSONObject(new String(bytes, 0, read, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any read or parse failure also gives null.
            return null;
        }
    }

    @Override
    public SdkGameConfigBean getGameConfig(int gameId) {
        GameConfigBean row = DBCacheManager.getInstance().getGameConfigBean(gameId);
        if (row == null) {
            // A game without a download row gives the engine null.
            return null;
        }
        // The engine gets a fresh copy of only status, hasNew and hasPlay. Its game id is kept on
        // the side.
        SdkGameConfigBean config = new SdkGameConfigBean();
        config.status = row.status;
        config.hasNew = row.hasNew;
        config.hasPlay = row.hasPlay;
        // WeakHashMap is not thread-safe, so it shares this lock with saveGameConfig. An entry
        // falls away once the engine drops the config. Lookup needs the engine to pass back the
        // same object, or one equal to it.
        synchronized (mConfigGames) {
            mConfigGames.put(config, row.gameId);
        }
        return config;
    }

    @Override
    public void saveGameConfig(SdkGameConfigBean config) {
        Long gameId;
        synchronized (mConfigGames) {
            gameId = mConfigGames.get(config);
        }
        // A config this instance never handed out, or whose row was deleted since, is ignored.
        GameConfigBean row = gameId == null ? null : DBCacheManager.getInstance().getGameConfigBean(gameId);
        if (row == null) {
            return;
        }
        // The row is re-read so its other columns keep their current values. Only the three copied
        // fields are replaced, and the row is saved as a status change (type 2) that posts a
        // redraw event.
        row.status = config.status;
        row.hasNew = config.hasNew;
        row.hasPlay = config.hasPlay;
        DBCacheManager.getInstance().updateOneBean(row, 2, true);
    }

    // LoginManager2

    @Override
    public void showLogin(String requestId, final LoginCallback callback) {
        // When already signed in, the callback answers at once. Otherwise it runs only after a
        // successful sign-in; LoginManager.finishLogin drops it on failure.
        if (UserInfo.isIsLogin()) {
            callback.loginFinished(true);
            return;
        }
        LoginManager.getInstance().loginIn(GlobalStatus.sCurrentActivity, new Runnable() {
            @Override
            public void run() {
                callback.loginFinished(true);
            }
        });
    }

    @Override
    public void updateToken(final TokenCallback callback) {
        // Signs in to the server again with the stored SDK ticket, or starts the SDK sign-in when
        // there is none. The callback runs only on success.
        LoginManager.getInstance().login(GlobalStatus.sCurrentActivity, new Runnable() {
            @Override
            public void run() {
                callback.updateFinished(true);
            }
        }, 1);
    }

    @Override
    public void onLoginFail(Activity activity, int code, String message) {
        // An empty message gives no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.getInstance().toast(message);
        }
    }

    // ForbidDialog.Listener: the dialog closes on its buttons only; every code's button closes it.

    @Override
    public void ok(int code) {
        AvgSdkUtils.showForbidDialog(null, 0, code, null);
    }

    @Override
    public void cancel(int code) {
        AvgSdkUtils.showForbidDialog(null, 0, code, null);
    }

    // ShowItemView

    @Override
    public void loadImage(Activity activity, ImageView imageView, String url) {
        if (activity != null && !activity.isFinishing() && imageView != null) {
            // A finishing activity is skipped, as Glide refuses to start loads for a destroyed
            // one.
            Glide.with(activity).load(url).into(imageView);
        }
    }

    // ChargeHandler

    /**
     * Opens the top-up page for the engine (cancel 0); the game is told nothing else here.
     */
    @Override
    public void startCharge(int cancel, Activity activity) {
        // Any non-zero cancel, or a missing activity, does nothing.
        if (cancel != 0 || activity == null) {
            return;
        }
        // The page shows the signed-in user's coins, or 0 without a user.
        int coin = UserSession.currentUser != null ? UserSession.currentUser.getCoin() : 0;
        A13FragmentManager.getInstance().startRechargeActivity(activity, new RechargeFragment(coin));
    }

    // RechargeHandler

    @Override
    public void showRecharge(String params) {
        // params is not read; this opens the same page as startCharge, from the current activity.
        startCharge(0, GlobalStatus.sCurrentActivity);
    }

    @Override
    public void globalAdLog(String action, String param) {
        // Tracking events go to the SDK as they are.
        UniSdkManager.trackEvent(action, param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This and the lifecycle calls below forward the engine activity's events unchanged, so
        // the SDK sees them as from its own activity.
        UniSdkManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        UniSdkManager.handleConfigChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        UniSdkManager.handleNewIntent(intent);
    }

    @Override
    public void onPause() {
        UniSdkManager.handlePause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UniSdkManager.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        UniSdkManager.handleRestart();
    }

    @Override
    public void onResume() {
        UniSdkManager.handleResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        UniSdkManager.handleSaveState(outState);
    }

    @Override
    public void onStart() {
        UniSdkManager.handleStart();
    }

    @Override
    public void onStop() {
        UniSdkManager.handleStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        UniSdkManager.handleWindowFocus(hasFocus);
    }
}
