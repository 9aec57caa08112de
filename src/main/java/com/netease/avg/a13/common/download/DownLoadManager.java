/*
 * Runs every status change and queue decision as a task on the single-thread mWorker, so public
 * calls take effect in call order and each listener runs after its own work. Network replies and
 * DownLoader callbacks arrive on other threads; they touch mCurrent, mLoaders and mFailed under
 * the object's lock and post the rest back to mWorker. One game passes through startNext,
 * loadTotalConfig and startFiles, then fileDone for each file, until gameDone or gameFailed clears
 * mCurrent and calls startNext again.
 */
package com.netease.avg.a13.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.a13.bean.CommonBean;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.common.download.dbcontrol.bean.SQLDownLoadInfo;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.event.DownloadStopEvent;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.util.NetWorkUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads game packages, one game at a time; the others wait with status 7. A game's package is
 * its config, its scenes and every resource file its total config lists. Each file is fetched by
 * a DownLoader into the game's temp folder and moved to its done folder, so a stopped game
 * resumes with the files it still lacks. Progress and status are kept in the game's
 * GameConfigBean row and announced with GameStatusChangeEvent.
 */
public class DownLoadManager {

    private static final String CONFIG_URL = "http://api.example/avg-portal-api/game/";

    /** The game whose files are being fetched, 0 when none. */
    public static volatile long mDownloadingGameId = 0;

    public interface OperateListener {
        void finish();
    }

    private final Context mContext;
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    /**
     * Three threads and an unbounded queue, handed to every DownLoader; extra work waits in the
     * queue rather than being rejected.
     */
    private final ThreadPoolExecutor mPool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * The loaders of mCurrent that are still running; fileDone removes each one as it reports, and
     * a stop clears the list.
     */
    private final List<DownLoader> mLoaders = new ArrayList<>();
    /**
     * The game row being fetched, or null when idle; it is compared by reference, so callbacks for
     * a game object that was stopped are ignored.
     */
    private GameConfigBean mCurrent;
    /**
     * Counts the files of mCurrent that ended with an error; startNext resets it to 0.
     */
    private int mFailed;

    public DownLoadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Queues a game for download (from 0) or update (from 1). With checkNetwork set and only mobile
     * data available, a DownloadStopEvent asks the user first; the game waits meanwhile.
     */
    public void addGameInfoToDB(final int gameId, final int gameVersion, final String gameName, final String gameCover,
                                final int from, final OperateListener listener, final boolean checkNetwork) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                GameConfigBean bean = DBCacheManager.getInstance().getGameConfigBean(gameId);
                // A missing row, or one from another featureVersion, is replaced by a fresh bean,
                // and the time set here fixes its place in the queue.
                if (bean == null || bean.getFeatureVersion() != GameConfigBean.FEATURE_VERSION) {
                    bean = new GameConfigBean();
                    bean.gameId = gameId;
                    bean.time = System.currentTimeMillis();
                    bean.featureVersion = GameConfigBean.FEATURE_VERSION;
                }
                // A finished game (status 2) given a newer version loses its counts, and totalNum
                // 0 then passes the check below, so it is queued again. Example: done at version 3
                // and called with 4, num and totalNum become 0.
                if (bean.status == 2 && gameVersion > bean.gameVersion) {
                    bean.num = 0;
                    bean.totalNum = 0;
                }
                bean.gameVersion = gameVersion;
                if (!TextUtils.isEmpty(gameName)) {
                    bean.gameName = gameName;
                }
                if (!TextUtils.isEmpty(gameCover)) {
                    bean.gameCover = gameCover;
                }
                // Only unfinished or never-counted games are queued; a finished, fully counted
                // game at the same version is left alone and only gets the listener call.
                if (bean.status != 2 || bean.num < bean.totalNum || bean.totalNum == 0) {
                    // The game already downloading keeps its status 1 instead of going back to
                    // waiting.
                    if (mCurrent == null || mCurrent.gameId != bean.gameId) {
                        bean.status = 7;
                    }
                    DBCacheManager.getInstance().updateOneBean(bean, 2, true);
                    // On mobile data the row is saved as waiting but startNext is not called here;
                    // the posted event carries the bean and the from value.
                    if (checkNetwork && NetWorkUtils.getNetWorkType(mContext) == NetWorkUtils.NetWorkType.MOBILE) {
                        EventBus.getDefault().post(new DownloadStopEvent(bean, false, from));
                    } else {
                        startNext();
                    }
                }
                finish(listener);
            }
        });
    }

    /**
     * Starts the next waiting game when none is downloading.
     */
    public void startPendingGame(final OperateListener listener) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                startNext();
                finish(listener);
            }
        });
    }

    /**
     * After a restart: games that were downloading when the app stopped wait again and the queue
     * goes on.
     */
    public void initDownloadingList() {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                for (GameConfigBean bean : DBCacheManager.getInstance().getGameConfigBeanList()) {
                    // After a restart no loader runs for a row left at 1, so its stored status
                    // goes back to 7.
                    if (bean.status == 1 && (mCurrent == null || mCurrent.gameId != bean.gameId)) {
                        bean.status = 7;
                        DBCacheManager.getInstance().updateOneBean(bean, 2, false);
                    }
                }
                startNext();
            }
        });
    }

    public void startAllGame(final OperateListener listener) {
        changeAll(new int[]{4, 6}, 7, listener);
    }

    public void stopAllGame(final OperateListener listener) {
        // Queued before changeAll's task, and the worker runs tasks in order, so the running game
        // is stopped as 4 first; changeAll then turns every 1 and 7 into 4, which leaves startNext
        // nothing to start.
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                stopCurrent(4);
            }
        });
        changeAll(new int[]{1, 7}, 4, listener);
    }

    /**
     * Games stopped for lack of storage wait again once there is room.
     */
    public void startLackStorageGame(final OperateListener listener) {
        // Without room the statuses stay as they are, but the listener is still called on the
        // worker, so it runs after earlier queued work.
        if (!SDCardUtil.hasMorSize()) {
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    finish(listener);
                }
            });
            return;
        }
        changeAll(new int[]{6}, 7, listener);
    }

    /**
     * Stops one game and gives it the status asked for (4 paused).
     */
    public void stopGameDownload(final int gameId, final int status, final OperateListener listener, final int from) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (mCurrent != null && mCurrent.gameId == gameId) {
                    stopCurrent(status);
                } else {
                    // When this is not the running game only its stored row changes, and a
                    // finished row (status 2) is never overwritten.
                    GameConfigBean bean = DBCacheManager.getInstance().getGameConfigBean(gameId);
                    if (bean != null && bean.status != 2) {
                        bean.status = status;
                        DBCacheManager.getInstance().updateOneBean(bean, 2, true);
                    }
                }
                // If the stopped game was the running one, this starts the next waiting game.
                startNext();
                finish(listener);
            }
        });
    }

    /**
     * Stops the game being downloaded without starting another (its files are about to go).
     */
    public void stopCurrentGameDownload() {
        // Runs on the caller's thread and writes no row, so the stored status stays as it was; a
        // row still at 1 counts as waiting for startNext.
        synchronized (this) {
            for (DownLoader loader : mLoaders) {
                loader.stop();
            }
            mLoaders.clear();
            mCurrent = null;
            mDownloadingGameId = 0;
        }
    }

    /**
     * Forgets a deleted game.
     */
    public void deleteGameTask(GameConfigBean item) {
        if (item == null) {
            return;
        }
        synchronized (this) {
            // Only the running game has loaders to destroy; for any other game nothing changes
            // here, and its row is not touched.
            if (mCurrent != null && mCurrent.gameId == item.gameId) {
                for (DownLoader loader : mLoaders) {
                    loader.destroy();
                }
                mLoaders.clear();
                mCurrent = null;
                mDownloadingGameId = 0;
            }
        }
    }

    /**
     * Queues the given games for update to the version each carries.
     */
    public void updateAllGame(final OperateListener listener, List<GameConfigBean> games) {
        final List<GameConfigBean> copy = new ArrayList<>(games);
        for (GameConfigBean game : copy) {
            addGameInfoToDB((int) game.gameId, game.gameVersion, game.gameName, game.gameCover, 1, null, false);
        }
        // Queued after every addGameInfoToDB task, so the listener runs once all rows are updated,
        // not when their downloads end.
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                finish(listener);
            }
        });
    }

    private void changeAll(final int[] from, final int to, final OperateListener listener) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                for (GameConfigBean bean : DBCacheManager.getInstance().getGameConfigBeanList()) {
                    for (int status : from) {
                        if (bean.status == status) {
                            bean.status = to;
                            DBCacheManager.getInstance().updateOneBean(bean, 2, true);
                            break;
                        }
                    }
                }
                startNext();
                finish(listener);
            }
        });
    }

    private void finish(OperateListener listener) {
        if (listener != null) {
            listener.finish();
        }
    }

    /** Runs on the worker. */
    private void stopCurrent(int status) {
        GameConfigBean current;
        synchronized (this) {
            // Read before stopCurrentGameDownload clears mCurrent, so the status goes to the game
            // that was running; with no game running, nothing is written.
            current = mCurrent;
        }
        stopCurrentGameDownload();
        if (current != null) {
            current.status = status;
            DBCacheManager.getInstance().updateOneBean(current, 2, true);
        }
    }

    /** Runs on the worker: starts the oldest waiting game when none is downloading. */
    private void startNext() {
        synchronized (this) {
            if (mCurrent != null) {
                return;
            }
        }
        GameConfigBean next = null;
        for (GameConfigBean bean : DBCacheManager.getInstance().getGameConfigBeanList()) {
            // Rows at 1 count as well, since such a row has no running loader once mCurrent is
            // empty.
            if (bean.status == 7 || bean.status == 1) {
                // Strict less-than keeps the first row listed when times tie. Example: a row at 7
                // with time 100 and a row at 1 with time 50 gives the second.
                if (next == null || bean.time < next.time) {
                    next = bean;
                }
            }
        }
        if (next == null) {
            return;
        }
        // Without room only this oldest row is marked 6 and nothing starts; the other waiting rows
        // keep their status.
        if (!SDCardUtil.hasMorSize()) {
            next.status = 6;
            DBCacheManager.getInstance().updateOneBean(next, 2, true);
            return;
        }
        next.status = 1;
        // mCurrent and mDownloadingGameId are set under the lock before any network call, so
        // replies and file callbacks can match their game against mCurrent.
        synchronized (this) {
            mCurrent = next;
            mFailed = 0;
            mDownloadingGameId = next.gameId;
        }
        DBCacheManager.getInstance().updateOneBean(next, 2, true);
        loadTotalConfig(next);
    }

    private void loadTotalConfig(final GameConfigBean game) {
        OkHttpManager.getInstance().getAsyn(CONFIG_URL + game.gameId + "/config/total", null, new ResultCallback<CommonBean>() {
            @Override
            public void onResponse(final CommonBean response) {
                // The reply is handled on mWorker so that it is ordered with every other status
                // change.
                mWorker.execute(new Runnable() {
                    @Override
                    public void run() {
                        GameTotalConfigBean config = null;
                        try {
                            if (response != null && response.getData() != null) {
                                // Parsed before saving, so saveTotalConfigString is never reached
                                // with data that failed to parse; any exception leaves config null
                                // and pauses the game.
                                config = new Gson().fromJson(response.getData(), GameTotalConfigBean.class);
                                SDCardUtil.saveTotalConfigString(response.getData(), game.gameId);
                            }
                        } catch (Exception e) {
                            config = null;
                        }
                        if (config == null) {
                            gameFailed(game);
                        } else {
                            startFiles(game, config);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                mWorker.execute(new Runnable() {
                    @Override
                    public void run() {
                        // gameFailed ignores the reply if the game was stopped or replaced while
                        // the request was out.
                        gameFailed(game);
                    }
                });
            }
        });
    }

    /** Runs on the worker. */
    private void startFiles(final GameConfigBean game, GameTotalConfigBean config) {
        List<SQLDownLoadInfo> tasks = buildTasks(game, config);
        String doneDir = SDCardUtil.getGameResourceDone(String.valueOf(game.gameId));
        List<SQLDownLoadInfo> missing = new ArrayList<>();
        for (SQLDownLoadInfo task : tasks) {
            File done = new File(doneDir + task.getTaskID());
            File doneRenamed = new File(doneDir + stripExtension(task.getTaskID()));
            // A file counts as present under its task ID or under the ID without its extension,
            // and only if it is longer than 5 bytes; for bg.png, both bg.png and bg are checked.
            if (!(done.exists() && done.length() > 5) && !(doneRenamed.exists() && doneRenamed.length() > 5)) {
                missing.add(task);
            }
        }
        synchronized (this) {
            // If the game was stopped while the list was being built, its counts are not written
            // and no loader starts.
            if (mCurrent != game) {
                return;
            }
            game.totalNum = tasks.size();
            // num counts the files already present: 10 tasks with 3 missing gives totalNum 10 and
            // num 7.
            game.num = tasks.size() - missing.size();
            if (config.getResource() != null) {
                game.size = config.getResource().getSize();
            }
        }
        DBCacheManager.getInstance().updateOneBean(game, 1, true);
        if (missing.isEmpty()) {
            gameDone(game);
            return;
        }
        List<DownLoader> loaders = new ArrayList<>();
        for (SQLDownLoadInfo task : missing) {
            final DownLoader loader = new DownLoader(mContext, task, mPool, String.valueOf(game.gameId), true, false);
            loader.setDownLodSuccesslistener(new DownLoader.DownLoadSuccess() {
                @Override
                public void onTaskSuccess(String taskID) {
                    fileDone(game, loader, true);
                }

                @Override
                public void onError(String taskID) {
                    fileDone(game, loader, false);
                }
            });
            loaders.add(loader);
        }
        // All loaders join mLoaders before any of them starts, because fileDone ignores a loader
        // it cannot remove from the list.
        synchronized (this) {
            mLoaders.addAll(loaders);
        }
        for (DownLoader loader : loaders) {
            loader.start();
        }
    }

    /**
     * Called from DownLoader callbacks: the counters change under the lock and the rest runs on
     * mWorker.
     */
    private void fileDone(final GameConfigBean game, DownLoader loader, boolean success) {
        final boolean last;
        synchronized (this) {
            // remove fails for a loader already cleared by a stop or delete, so its late report,
            // or a second report, is dropped.
            if (mCurrent != game || !mLoaders.remove(loader)) {
                return;
            }
            if (success) {
                game.num = Math.min(game.num + 1, game.totalNum);
            } else {
                mFailed++;
            }
            // Decided inside the lock, so exactly one report sees the list empty and finishes the
            // game.
            last = mLoaders.isEmpty();
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (!last) {
                    // Storage is checked after each file that is not the last; with no room the
                    // game stops as 6 and the next waiting game is tried.
                    if (!SDCardUtil.hasMorSize()) {
                        stopCurrent(6);
                        startNext();
                    } else {
                        DBCacheManager.getInstance().updateOneBean(game, 1, true);
                    }
                    return;
                }
                // Any failed file pauses the whole game through gameFailed; files that did finish
                // pass the presence check in startFiles next time and are not fetched again.
                if (mFailed == 0) {
                    gameDone(game);
                } else {
                    gameFailed(game);
                }
            }
        });
    }

    /** Runs on the worker. */
    private void gameDone(GameConfigBean game) {
        synchronized (this) {
            if (mCurrent != game) {
                return;
            }
            // Cleared before startNext so the queue can move on.
            mCurrent = null;
            mDownloadingGameId = 0;
        }
        game.status = 2;
        game.num = game.totalNum;
        game.hasNew = 1;
        DBCacheManager.getInstance().updateOneBean(game, 2, true);
        startNext();
    }

    /** Runs on the worker: the game pauses, so the user can resume it; the queue goes on. */
    private void gameFailed(GameConfigBean game) {
        synchronized (this) {
            if (mCurrent != game) {
                return;
            }
        }
        // Pausing as 4 stops any loaders still running before the next game starts.
        stopCurrent(4);
        startNext();
    }

    private List<SQLDownLoadInfo> buildTasks(GameConfigBean game, GameTotalConfigBean config) {
        int gameId = (int) game.gameId;
        String gameKey = String.valueOf(game.gameId);
        List<SQLDownLoadInfo> tasks = new ArrayList<>();
        // The game config is always the first task, named by CommonUtil.getGameConfigName from the
        // id and version; scenes that are null or not positive are skipped below.
        tasks.add(task(gameKey, CONFIG_URL + gameId + "/config", CommonUtil.getGameConfigName(gameId, game.gameVersion)));
        if (config.getScene() != null) {
            for (Integer scene : config.getScene()) {
                if (scene != null && scene > 0) {
                    tasks.add(task(gameKey, CONFIG_URL + gameId + "/config/scene/" + scene,
                            CommonUtil.getGameSceneName(gameId, String.valueOf(scene), game.gameVersion)));
                }
            }
        }
        GameTotalConfigBean.ResourceBean resource = config.getResource();
        if (resource != null) {
            // The LinkedHashSet drops URLs repeated across categories while keeping first-seen
            // order: video, setting, audio, cv, font families, image, roles.
            Set<String> urls = new LinkedHashSet<>();
            addAll(urls, resource.getVideo());
            addAll(urls, resource.getSetting());
            addAll(urls, resource.getAudio());
            addAll(urls, resource.getCv());
            addAll(urls, resource.getFontFamilies());
            addAll(urls, resource.getImage());
            addAll(urls, resource.getRoles());
            for (String url : urls) {
                String name = fileName(url);
                if (!TextUtils.isEmpty(name)) {
                    tasks.add(task(gameKey, url, name));
                }
            }
        }
        return tasks;
    }

    private static void addAll(Set<String> urls, List<String> list) {
        if (list != null) {
            for (String url : list) {
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
    }

    private static SQLDownLoadInfo task(String gameId, String url, String taskId) {
        SQLDownLoadInfo info = new SQLDownLoadInfo();
        info.setGameId(gameId);
        info.setUrl(CommonUtil.checkUrl(url));
        info.setTaskID(taskId);
        return info;
    }

    /** The name a resource is saved under: the last path part of its URL, without the query. */
    private static String fileName(String url) {
        int query = url.lastIndexOf("?");
        // The query is cut only when the ? sits past index 2. Example: a URL ending in
        // /a/b.png?v=2 yields b.png.
        if (query > 2) {
            url = url.substring(0, query);
        }
        int slash = url.lastIndexOf("/");
        // If the URL ends with a slash there is nothing after it, so the URL comes back whole.
        if (slash != -1 && slash + 1 < url.length()) {
            url = url.substring(slash + 1);
        }
        return url;
    }

    private static String stripExtension(String taskId) {
        int index = taskId.lastIndexOf(".");
        // The dot must be past index 1: ab.png gives ab, while a.png and .png come back unchanged.
        return index > 1 ? taskId.substring(0, index) : taskId;
    }
}
